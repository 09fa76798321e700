/*
 * Runs a slip entry screen in which each saved line becomes a row of the local SQLite dic table,
 * with items picked from pum and customers from ger. Two or more lines of one slip hang under a
 * header row with xgroup 1, and saveSale and the delete handlers rebuild that header's totals from
 * its members. onCreate decodes the caller's ';'-separated idx extra into currentId2, groupId2,
 * groupIdText and userId. refreshList then lists the slip and loadRecord fills the entry fields.
 * The net and VAT unit prices in balance2 and vatAmount feed recalcFromQuantity, while loadingFlag
 * makes the TextWatchers ignore text the code writes itself.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class sales22 extends Activity implements View.OnClickListener {

	/**
	 * Nine static parallel lists, filled together by loadItems and read by SalesListAdapter,
	 * describe one picker row per index: allNames holds the pum rowid, dateLabels the a10 VAT
	 * code, cachedItems the name a2, nameLabels the spec a7, checkCounts check1_su, categoryNames
	 * the formatted price, categoryCodes a121 ("0" when null), checkFlags check1 and amountValues
	 * the price source. Every add in loadItems touches all nine, so an index valid in one is valid
	 * in all; being static, they are shared by every instance of this activity.
	 */
	public static List<String> allNames = new ArrayList<String>();
	private static List<String> dateLabels = new ArrayList<String>();
	private static List<String> cachedItems = new ArrayList<String>();
	private static List<String> nameLabels = new ArrayList<String>();
	private static List<Integer> checkCounts = new ArrayList<Integer>();
	private static List<String> categoryNames = new ArrayList<String>();
	private static List<String> categoryCodes = new ArrayList<String>();
	private static List<Integer> checkFlags = new ArrayList<Integer>();
	private static List<Integer> amountValues = new ArrayList<Integer>();
	/**
	 * Backing lists of categoryAdapter, rebuilt by loadCategories. The labels list gets one extra
	 * leading entry while the other two get one extra trailing entry, so all three end with the
	 * same length: three categories give four entries in each.
	 */
	private static List<String> categoryLabels = new ArrayList<String>();
	private static List<String> categorySuffixes = new ArrayList<String>();
	private static List<String> categoryCodes2 = new ArrayList<String>();
	private Cursor bankCursor;
	private Button backButton;
	private int selectedIndex;
	private DatePicker datePicker;
	private Button bankButton;
	private SQLiteDatabase database;
	ScrollView contentScroll;
	private SalesDataHelper dataHelper;
	FrameLayout contentFrame;
	private Button helpButton;
	private TaxInvoiceService helper2;
	private ListView dicList;
	private StatementHtml recordLoader;
	private ListView bankList;
	private ListView itemList;
	private FrameLayout bankFrame;
	private Button gerButton;
	private FrameLayout bottomPanel;
	private Button addGroupButton;
	private FrameLayout centerPanel;
	private Button exportButton;
	private TextView footerView;
	private Button moveDownButton;
	private TextView totalLabel;
	private Button deleteButton2;
	private ProgressDialog progressDialog;
	private Button backButton2;
	private TextView stockLabel;
	private Button addButton2;
	private EditText totalField;
	private Button confirmButton2;
	private EditText don00Field;
	private Button editButton2;
	private EditText don6Field;
	private Button addItemButton;
	private EditText priceField;
	private Button editItemButton;
	private EditText bankField;
	private Button errorButton;
	private EditText bankEdit;
	private CheckBox selectAllCheckBox;
	private EditText engField;
	private EditText korField;
	private TextView modeLabel;
	private EditText engEdit;
	private EditText descField;
	private EditText vatField;
	private EditText balanceField;
	private EditText flgField;
	private String itemName = "";
	int itemCount;
	private EditText don4Field;
	private EditText amountEdit;
	private TextView labelLeft;
	private SalesListAdapter adapter;
	private TextView bankLabel;
	ListView customerList;
	private TextView priceLabel;
	private TextView countLabel;
	private TextView countText;
	private TextView amountLabel;
	/**
	 * Slip direction taken from the xInOut extra. saveSale writes inout 2 with the don1/don2/qty1
	 * columns when it is 2, and inout 3 with don0/don3/qty2 otherwise; mode 3 also selects the
	 * graded price columns and keeps the extra print and payment buttons visible.
	 */
	private int mode;
	private TextView totalView;
	private int lastPosition;
	private TextView countView;
	private TextView dateView;
	private TextView profitView;
	private TextView balanceView;
	private TextView debugView;
	private TextView sizeView;
	private String userId;
	private EditText searchEdit;
	private String phoneNumber;
	private Button addButton;
	private Button deleteButton;
	private Button refreshButton;
	private Button cancelButton;
	private Cursor listCursor;
	private Button confirmButton;
	private Cursor queryCursor;
	private Button editButton;
	private Cursor cursor2;
	private Button clearButton;
	/**
	 * Set to 1 by a single plus or minus press and back to 0 by the next repeat step, so that
	 * repeat step can take back the unit the press already added.
	 */
	int errorCount = 0;
	/**
	 * Number of checked rows in the item picker; loadItems recounts it, the row checkboxes adjust
	 * it, and updateCountButton enables the picker's confirm button only while it is above zero.
	 */
	int checkedCount = 0;
	int pendingCount = 0;
	/**
	 * 0 puts the customer test inside the LEFT JOIN of loadItems, so every item is listed; 1 puts
	 * it in WHERE, so only items that already have a last price for this customer remain.
	 */
	private int filterMode = 0;
	private CategoryGridAdapter categoryAdapter = new CategoryGridAdapter(this, categoryLabels, categorySuffixes, categoryCodes2);
	/**
	 * True while the item picker is not open; the back key finishes the activity only in that
	 * state.
	 */
	private boolean autoSave = true;
	/**
	 * Number of statement copies chosen for the current print, 1 or 2; onActivityResult reads it
	 * after a signature.
	 */
	private int copies = 1;
	/**
	 * 2 makes the print actions ask for one or two copies instead of printing one.
	 */
	private int endPage = 1;
	private int firstVisiblePosition = 0;
	private int firstVisibleTop = 0;
	private double total = 0.0;
	final BackupAdapter dicAdapter = new BackupAdapter(this);
	final BackupAdapter itemAdapter = new BackupAdapter(this);
	final BackupAdapter bankAdapter = new BackupAdapter(this);
	double balance = 0.0;
	/**
	 * Id fetched from the server by the background thread in onCreate; whenever it is larger than
	 * the local next id, new dic rows take it instead. It stays 0 until that thread sets it or
	 * when sync is off.
	 */
	private int serverId = 0;
	private String itemName2 = "";
	private String lastName = "";
	/**
	 * Number of member rows refreshList last listed; saveSale reads exactly 1 as the moment to
	 * create a group header, and recalcAllRows raises it after each row it saves.
	 */
	private int rowCount = 0;
	private String dicId = "0";
	/**
	 * Group key as text, passed to refreshList as memoKey; "0" means the slip has no group.
	 */
	private String groupIdText = "0";
	private String currentId = "0";
	private int detailMode = 0;
	/**
	 * Slip total shown under the list, supply plus VAT minus the discount; it is also the amount
	 * sent to the payment screens.
	 */
	private double totalAmount = 0.0;
	/**
	 * Sum of the vatm column of the listed rows; it is the VAT figure sent to the payment screens
	 * and decides the invoice VAT flag.
	 */
	private double currentQty = 0.0;
	/**
	 * Customer price grade letter A to K. It picks the pum price column: A gives a4, B a41, C a42
	 * and so on up to K giving a50, and any other letter falls to a41.
	 */
	private String priceGrade = "A";
	/**
	 * balance2 is the unit price without VAT and vatAmount the VAT per unit; recalcFromQuantity
	 * multiplies both by the quantity, and saveSale stores vatAmount in the vat column.
	 */
	private double balance2 = 0.0;
	private double vatAmount = 0.0;
	private double unitPrice = 0.0;
	/**
	 * netAmount and savedVat keep the unit prices replaced by togglePriceVat, with netAmount 0
	 * meaning no toggle is pending; savedVat also holds the VAT removed by the VAT button. pumUnit
	 * records which side of the toggle is active.
	 */
	private double netAmount = 0.0;
	private double savedVat = 0.0;
	private int pumUnit = 0;
	private int groupFlag = 0;
	/**
	 * Id of the group header row of the slip being edited, 0 while the slip has a single row.
	 */
	private long groupId2 = 0L;
	/**
	 * Id of the dic row shown in the entry fields; "0" makes the next save insert a new row
	 * instead of updating.
	 */
	private String currentId2 = "0";
	private String currentId2b = "0";
	/**
	 * Id that printing, invoices and payment actions use for the slip: the header id once grouped,
	 * otherwise the single row id. "0" makes the print actions do nothing.
	 */
	private String groupId3 = "0";
	private int nextSeq = 1;
	/**
	 * Value of the pum a3 column of the current item; the cost field is quantity times this value,
	 * and saveSale records it as the item total when positive.
	 */
	private double overrideAmount = 0.0;
	/**
	 * Set to 1 while code fills the entry fields so the TextWatchers and recalcFromQuantity skip
	 * changes they would otherwise react to.
	 */
	private int loadingFlag = 0;
	/**
	 * Stock figure from getPeriodBalance for the current item, shown in stockLabel and written to
	 * pum a121 after each save.
	 */
	private double balanceDue = 0.0;
    private Button productButton;
    private FrameLayout customerFrame;
    private Button searchButton;
    private Button sortButton;
    private FrameLayout dateFrame;
    private TextView bankSpaceLabel;
    private Button unitPriceButton;
    private TextView salesLabel;
    private Button vatButton;
    private Button closeDateButton;
    private Button scanButton;
    private Button splitButton1;
    private Button splitButton2;
    private CheckBox boughtOnlyCheck;
    private Spinner paymentSpinner;
    private TextView titleText;
    private String lastSpec;
    int statusValue;
    private TextView discountLabel;
    private GridView categoryGrid;
    private TextView amountHolder;
    private TextView priceCaption;
    /**
     * listPosition and listTop keep dicList's first visible row and its pixel offset, so a reload
     * can scroll back to the same place.
     */
    private int listPosition;
    private int listTop;
    private TextView totalCaption;
    private TextView costCaption;
    private TextView bankCaption;
    private String ownerId;
    private Button customerCloseButton;
    private Button productCloseButton;
    private Button confirmButton3;
    private Button bankCloseButton;
    private Button addButton3;
    int viewMode = 0;
    int viewStep = 0;
    private String selectedCategory = "\uc804\uccb4";
    /**
     * 1 makes a two-copy print pause on a dialog before the second copy; read from the second
     * value of setting 8121.
     */
    private int chargeMode = 0;
    private String lastProductName = "";
    private int editMode = 0;
    private int dateFrameOpen = 0;
    private int selectionMode = 0;
    /**
     * VAT rule of the current item from pum a10: 0 adds 10% on top of the price, 1 means the price
     * already includes VAT, 2 means no VAT.
     */
    private int vatType = 0;
    private int statusFlag = 0;
    /**
     * Holds a dic _id as text: the single row saved last while no group exists. When the next line
     * is saved, findOrInsertDic creates a header and links this row to it, and the value then
     * returns to "0".
     */
    private String paidAmount = "0";
    /**
     * 0 after the VAT button removed the VAT; the price watcher then keeps vatAmount at 0 whatever
     * vatType says.
     */
    private int vatOn = 1;
    private double extraAmount = 0.0;
	private SQLiteDatabase db;
	/**
	 * Count of ACTION_MOVE events since the last plus or minus step; every 20th one fires a repeat
	 * step of ten.
	 */
	int cursor = 0;
	private double lastBalance = 0.0;
	private double total2 = 0.0;
	private double vat123 = 0.0;
	private int pum = 0;
	private int iFlgCha = 0;
	private Spinner  categorySpinner;
	private long tempId = 0;
    private int realId;
    int cursor11 = 0;
    private int colorMode = 0;
    private double balAmount = 0;
	private TextView    feeView;
	private Cursor categoryCursor;
	private Cursor col;
	private GridView gridView;
	ListView listView;
	private String allFilter = "전체";
	private int dateVisible = 0;
	private long lastQueryTime=0;

	/**
	 * Converts density-independent pixels to pixels with the screen density, e.g. 71 dp at density
	 * 2.0 gives 142 px.
	 */
	private float dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return dp * density;
	}

	// Returns the group id of the given dic row if it is a group row; otherwise inserts a new group row and links the given row to it.
	private int findOrInsertDic(int itemId, int inOut) {
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		// The _id and user_id filters plus xgroup=1 mean only an existing header row of this user
		// can match, so a row that is found always returns at once with its own _id.
		String sql = "SELECT _id,xgroup,xgroupID,rowid  FROM dic WHERE (_id=" + itemId + " )";
		String userIdSql = sql + " And user_id=?";
		Cursor outerCursor = db.rawQuery(userIdSql + " AND xgroup=1", new String[]{userId});

		try {
			// On an empty result isLast() is false, moveToNext() fails and getInt throws; the
			// empty catch then falls through to creating a new header, which is how a missing or
			// non-header id is handled.
			if (!outerCursor.isLast()) {
				outerCursor.moveToNext();
				int result = outerCursor.getInt(0);
				groupFlag = outerCursor.getInt(1);

				if (groupFlag == 1) {
					outerCursor.close();
					if (ApiDemos.debugMode) {
						debugView.setText("R:" + dicId + "/G4:" + groupIdText + "/_id:" + itemId + "/g_id:" + groupId2 + "/Ph_id:" + userId);
					}
					return result;
				}
			}
		} catch (Exception e) {
		}

		// The new header id is the local next id, raised to the server id when that is larger:
		// local 120 and server 150 give 150. This local variable hides the field of the same name,
		// so the field is read through this.serverId.
		int serverId = dataHelper.nextDicCount(db, userId, "dic_id");
		if (ApiDemos.loginId.equals("sampleadmin") || ApiDemos.loginId.equals("sampleadmin2")) {
			// Two specific login ids see both candidate ids in a toast.
			Toast.makeText(this, "ADM id_from_server=" + this.serverId + " /id=" + serverId, Toast.LENGTH_LONG).show();
		}

		if (this.serverId > serverId) {
			serverId = this.serverId;
		}

		// The header row stores zero amounts, xgroup 1, xgroupid 0, the given inout, the check key
		// column 1 and its own id in jp_number; only user_id and wday are bound, while the id and
		// inout are spliced in as numbers.
		String sh = "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,";
		String updateSql = sh + "eng2,dan,don,vat,vatm,";
		String updateag = updateSql + "inout,don0,don1,";
		String updatesc = updateag + "don2,don3,don4,ccc,qty1,";
		String updatesda = updatesc + "qty2,xgroup,xgroupid,don6,user_id,wday," + dataHelper.buildCheckKey() + ",jp_number) values(";

		String fz = updatesda + serverId + ",0,0,'','','','','','";
		String bybd = fz + "0',0,0,0,0,";
		String wbdfk = bybd + inOut + ",0,0,";
		String bhpw = wbdfk + "0,0,0,0,0,";
		String ec = bhpw + "0,1,0,0,?,?,1,"+serverId+")";
		db.execSQL(ec, new Object[]{userId, dataHelper.getToday()});

		// With sync on, the new header row is uploaded under the same id.
		if (ApiDemos.syncEnabled) {
			dataHelper.uploadDicByUser(ApiDemos.syncTarget, "" + userId, "" + serverId);
		}

		// groupIdText receives the largest rowid of this user, which is the rowid of the row just
		// inserted rather than its _id; it falls back to "0" when the read fails.
		Cursor rowCursor = db.rawQuery("SELECT max(rowid) as row_id  FROM dic Where user_id=?", new String[]{userId});

		try {
			rowCursor.moveToNext();
			groupIdText = rowCursor.getString(0);
		} catch (Exception e) {
			groupIdText = "0";
		}

		if (ApiDemos.debugMode) {
			debugView.setText("R:" + dicId + "/G5:" + groupIdText + "/_id:" + itemId + "/g_id:" + groupId2 + "/Ph_id:" + userId);
		}

		// The row the header was made for points at it through xgroupID and jp_number; an itemId
		// of 0, as parsed from "0", links nothing.
		if (itemId > 0) {
			String l = "update dic set xgroupID=" + serverId;
			String kl = l + ",jp_number=" + serverId;
			String hg = kl + ",wday=?";
			String b = hg + " Where _id=" + itemId;
			db.execSQL(b + " And user_id=?", new Object[]{dataHelper.getToday(), userId});
		}

		return serverId;
	}

	/**
	 * Stores one entry line in dic and returns its id. Arguments come in the order date, customer,
	 * item, spec, quantity, discount, unit price, supply, total, VAT, cost, partial cash, bank,
	 * barcode, memo and payment code. It inserts when currentId2 is "0" and otherwise updates that
	 * row, then keeps the group header and members in step, records price and stock, and resets
	 * the ids so the next call inserts.
	 */
	private int saveSale(SQLiteDatabase db2, String eng2, String gerifile1, String eng, String viet, String flgString1,
			String strDc, String strDan, String strDon4, String strDon, String strVatMen, String strDon6,
			String strDon00, String bank3, String mp33, String desc2, String ccc, double dan6) {
		String strFlg = flgString1;
		String dc = strDc;
		String kor2 = gerifile1.trim();
		String viet2 = viet.trim(), eng3 = eng.trim();

		// Blank, "." and "-" are partial inputs an EditText can hold; they become "0" because
		// Double.valueOf would throw on them and the values are spliced into SQL as numeric
		// literals.
		if (strDc.compareTo("") == 0 || strDc.compareTo(".") == 0 || strDc.compareTo("-") == 0) {
			dc = "0";
		}
		double dc_val = Double.valueOf(dc);

		// A missing quantity counts as 1, and the field is updated to show it.
		if (flgString1.compareTo("") == 0 || flgString1.compareTo(".") == 0 || flgString1.compareTo("-") == 0) {
			flgField.setText("1");
			strFlg = "1";
		}
		double flg = Double.valueOf(strFlg);

		String danga = strDan, don4 = strDon4, dong = strDon, don6 = strDon6, don00 = strDon00;
		if (strDan.equals("")) danga = "0";
		if (strDon4.equals("")) don4 = "0";
		if (strDon.equals("")) dong = "0";
		if (strDon6.equals("")) don6 = "0";
		if (strDon00.equals("")) don00 = "0";

		if (danga.equals("")) { danga = "0"; }
		if (danga.compareTo(".") == 0) danga = "0";
		if (danga.compareTo("-") == 0) danga = "0";
		if (danga.compareTo("") == 0) danga = "0";

		if (don4.compareTo(".") == 0) don4 = "0";
		if (don4.compareTo("-") == 0) don4 = "0";
		if (don4.compareTo("") == 0) don4 = "0";

		if (dong.compareTo(".") == 0) dong = "0";
		if (dong.compareTo("-") == 0) dong = "0";
		if (dong.compareTo("") == 0) dong = "0";

		String vatm2 = strVatMen;
		if (vatm2.compareTo(".") == 0) vatm2 = "0";
		if (vatm2.compareTo("-") == 0) vatm2 = "0";
		if (vatm2.compareTo("") == 0) vatm2 = "0";

		if (don6.compareTo(".") == 0) don6 = "0";
		if (don6.compareTo("-") == 0) don6 = "0";
		if (don6.compareTo("") == 0) don6 = "0";

		if (don00.compareTo(".") == 0) don00 = "0";
		if (don00.compareTo("-") == 0) don00 = "0";
		if (don00.compareTo("") == 0) don00 = "0";

		double dan_val;
		// dan_val is the per-unit value: the entered price when mode is 2, otherwise cost over
		// quantity, so cost 3000 with quantity 3 gives 1000; a zero quantity gives 0 instead of
		// dividing.
		if (flg != 0) {
			if (mode == 2) {
				dan_val = Double.valueOf(danga);
			} else {
				dan_val = Double.valueOf(don6) / flg;
			}
		} else {
			dan_val = 0;
		}
		double don_val = Double.valueOf(dong);

		String don0, don1, don2, don3, qty1, qty2;
		double dc2;
		int iFlg, inout;
		// Mode 2 puts the net amount in don2 and the paid part in don1, with qty1 and inout 2.
		// Total 11000 less discount 1000 gives net 10000; payment code "1" or "2" records the full
		// 10000 as paid, any other code takes the partial cash value.
		if (mode == 2) {
			dc2 = Double.valueOf(dc);
			double net = don_val - dc_val;
			don2 = String.valueOf(net);
			if (ccc.compareTo("1") != 0 && ccc.compareTo("2") != 0) {
				don1 = don00;
			} else {
				don1 = String.valueOf(net);
			}
			don0 = "0";
			qty1 = strFlg;
			iFlg = 1;
			don3 = "0";
			qty2 = "0";
			inout = 2;
		} else {
			String.valueOf(Double.valueOf(dong) - dc_val);
			double net = don_val - dc_val;
			don3 = String.valueOf(net);
			if (ccc.compareTo("1") != 0 && ccc.compareTo("2") != 0) {
				don0 = don00;
			} else {
				don0 = String.valueOf(net);
			}
			qty2 = strFlg;
			iFlg = 0;
			dc2 = 0.0;
			don1 = "0";
			don2 = "0";
			qty1 = "0";
			inout = 3;
		}

		int vat;
		// The flag written to the cnt column is 0 when the line's VAT is positive and 1 when it is
		// zero or less; the per-unit VAT itself goes to the vat column.
		if (Double.parseDouble(vatm2) > 0) { vat = 0; } else { vat = 1; }
		double vat_val = vatAmount;
		balance = 0;
		int aa = rowCount;

		// Grouping starts with the second line: the first save leaves its id in paidAmount and
		// rowCount at 1, so this save builds a header around that row before inserting the new
		// one.
		if (aa == 1 && groupId2 == 0) {
			if (aa == 1 && currentId2.compareTo("0") == 0) {
				groupId2 = findOrInsertDic(Integer.parseInt(paidAmount), mode);
			}
		}

		// Without an amount, the amount is taken from the item's unit price times the quantity
		if (Double.parseDouble(don6) == 0) {
			Cursor ge = db2.query("pum", new String[]{"a1", "a3", "a10"}, "a2=?", new String[]{eng3}, null, null, null);
			if (!ge.isLast()) {
				ge.moveToNext();
				try {
					balance = ge.getInt(1);
					pum = ge.getInt(2);
				} catch (Exception e) {}
			}
			ge.close();
			// Cost becomes the pum a3 value times the quantity, e.g. 1200 with quantity 3 gives
			// 3600.0; with no matching pum row balance stays 0 and so does the cost.
			don6 = Double.toString(balance * Double.valueOf(strFlg));
		}

		int newId;
		if (currentId2.compareTo("0") == 0) {
			// A new line cannot be added to a slip owned by another user; a notice is shown and
			// the id already loaded is returned with nothing written.
			if (!userId.equals(ApiDemos.userId)) {
				AlertDialog.Builder ab = new AlertDialog.Builder(sales22.this);
				ab.setMessage("타인 전표에는 추가 입력할 수 없습니다.");
				ab.show();
				return Integer.valueOf(currentId);
			}
			// Same rule as in findOrInsertDic: the local next id, raised to the server id when
			// that is larger.
			newId = dataHelper.nextDicCount(db2, userId, "dic_id");
			if (ApiDemos.loginId.equals("demoadmin") || ApiDemos.loginId.equals("demoadmin2")) {
				Toast.makeText(sales22.this, "ADM  id_from_server=" + serverId + " /id=" + newId, Toast.LENGTH_LONG).show();
			}
			if (serverId > newId) newId = serverId;
			currentId2 = Integer.toString(newId);
			// The first row saved for a slip becomes its print id until a header takes over.
			if (groupId3.compareTo("0") == 0) groupId3 = currentId2;
			// jp_number gets the group id when one exists, otherwise the row's own id.
			final long xgroupid = groupId2 == 0 ? newId : groupId2;

			String where = "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,";
			where += "eng2,dan,don,vat,vatm,";
			where += "inout,don0,don1,";
			where += "don2,don3,don4,ccc,qty1,";
			where += "qty2,xgroup,xgroupid,";
			where += "don6,dc,dc2,don00,";
			where += "bank,user_id,wday," + dataHelper.buildCheckKey() + ",jp_number) values(";
			where += newId + "," + vat + "," + strFlg + ",?,?,?,?,?,";
			where += "?," + danga + "," + dong + "," + vat_val + "," + vatm2 + ",";
			where += inout + "," + don0 + "," + don1 + ",";
			where += don2 + "," + don3 + "," + don4 + "," + ccc + "," + qty1 + ",";
			where += qty2 + ",0," + groupId2 + ",";
			where += don6 + "," + dc_val + "," + dc2 + "," + don00 + ",";
			where += "?," + userId + ",'" + dataHelper.getToday() + "',1," + xgroupid + ")";
			// The seven bound values fill viet, kor, mp3, eng, desc, eng2 and bank in that order;
			// every numeric value is already spliced into the statement.
			db2.execSQL(where, new Object[]{viet2, kor2, mp33, eng3, desc2, eng2, bank3});
			if (ApiDemos.syncEnabled) dataHelper.uploadDicByUser(ApiDemos.syncTarget, userId, "" + newId);
		} else {
			String where = "update dic set cnt=" + vat + ",viet=?,kor=?,desc=? ,eng=?,";
			where += "eng2=?,flg=" + strFlg + ",dan=" + danga + ",don=" + dong + ",mp3=?,";
			where += "vat=" + vat_val + ",vatm=" + vatm2 + ",inout=" + inout + ",don0=" + don0 + ",don1=" + don1 + ",";
			where += "don2=" + don2 + ",don3=" + don3 + ",don4=" + don4 + ",ccc=" + ccc + ",qty1=" + qty1 + ",";
			where += "qty2=" + qty2 + ",don6=" + don6 + ",dc=" + dc_val + ",dc2=" + dc2 + ",don00=" + don00;
			where += ",bank=?";
			where += ",wday='" + dataHelper.getToday() + "'";
			where += dataHelper.buildCheckFlags(ApiDemos.userId);
			where += " Where _id=" + currentId2;
			where += "  And user_id=" + userId;
			// A zero id is never updated.
			newId = Integer.valueOf(currentId2);
			if (newId > 0) {
				db2.execSQL(where, new Object[]{viet2, kor2, desc2, eng3, eng2, mp33, bank3});
				if (ApiDemos.syncEnabled) dataHelper.uploadDicByUser(ApiDemos.syncTarget, userId, "" + currentId2);
			}
		}

		// Only lines with a positive quantity update the last price kept for this customer and
		// item.
		if (flg > 0) {
			double don632 = Double.valueOf(vatm2);
			double danValue = Double.valueOf(danga);
			Double.valueOf(strFlg).doubleValue();
			dataHelper.saveLastDan(kor2, eng3, viet2, danValue, don632, eng2);
		}

		// With a header present, the following steps link the waiting row, copy shared fields to
		// every row of the group and rebuild the header totals from its members.
		if (groupId2 > 0) {
			// The row left in paidAmount by the previous save joins the group, and the key is
			// cleared so it is linked only once.
			if (paidAmount.compareTo("0") != 0) {
				String where = "update dic set xgroupid=" + groupId2;
				where += ",wday='" + dataHelper.getToday() + "'";
				where += ",jp_number=" + groupId2;
				where += " where _id=" + paidAmount;
				where += " And user_id=" + userId;
				db2.execSQL(where);
				if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, where, "dic", "update", paidAmount, "" + groupId2);
				groupIdText = String.valueOf(groupId2);
				paidAmount = "0";
			}

			// Date, customer and payment code are copied to the header and all members in one
			// update. Payment code 0 takes the partial cash column as the paid amount, 1 takes the
			// full net amount and clears partial cash, any other code takes the full net amount
			// and keeps partial cash.
			String where = "update dic set  eng2=" + DatabaseUtils.sqlEscapeString(eng2);
			where += ", kor=" + DatabaseUtils.sqlEscapeString(kor2);
			where += ",ccc=" + ccc;

			if (ccc.equals("0")) {
				if (mode == 3) {
					where += ",don0=don00";
				} else {
					where += ",don1=don00";
				}
			} else if (ccc.equals("1")) {
				if (mode == 3) {
					where += ",don0=don3";
				} else {
					where += ",don1=don2";
				}
				where += ",don00=0";
			} else {
				if (mode == 3) {
					where += ",don0=don3";
				} else {
					where += ",don1=don2";
				}
			}

			where += ",wday='" + dataHelper.getToday() + "'";
			where += " Where (_id=" + groupId2;
			where += " Or xgroupid=" + groupId2 + ")";
			where += " And user_id=" + userId;
			db2.execSQL(where);
			if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, where, "dic", "update", String.valueOf(groupId2), String.valueOf(groupId2));

			// Members are all non-header rows pointing at the header, read in _id order, so
			// groupEng ends as the last member's name.
			String Query = "select eng,flg,vatm,don,eng2,don2";
			Query += ",don3,don4,don5,don6,don0";
			Query += ",don1,_id,don00,dc,dc2,desc From dic ";
			Query += " Where user_id=" + userId;
			Query += " And xgroupid=" + groupId2;
			Query += " AND xgroup=0";
			Query += " Order by _id";
			Cursor g = db2.rawQuery(Query, null);
			String groupEng = "";
			String desc22 = "";
			int cnt = 0;

			double dong3 = 0, vatm3 = 0, daka3 = 0, dong0 = 0, dong1 = 0, dong2 = 0, dong3_3 = 0, dong4 = 0;
			double dong5 = 0, dong6 = 0, dong7 = 0, dong8 = 0;
			// Sum up the group's member rows
			while (!g.isLast()) {
				// On an empty result isLast() stays false, the first read throws and the catch
				// ends the loop with cnt still 0.
				try {
					g.moveToNext();
					dong3 = dong3 + g.getDouble(3);
					vatm3 = vatm3 + g.getDouble(2);
					daka3 = daka3 + g.getDouble(1);
					groupEng = g.getString(0);
					cnt = cnt + 1;
				} catch (Exception e) {
					break;
				}
				// Column positions here: 10 don0, 11 don1, 5 don2, 6 don3, 7 don4, 9 don6, 13
				// don00, 14 dc, 15 dc2 and 16 desc. A failure in this block also ends the loop,
				// with the first four sums already including that row.
				try {
					dong0 = dong0 + g.getDouble(10);
					dong1 = dong1 + g.getDouble(11);
					dong2 = dong2 + g.getDouble(5);
					dong3_3 = dong3_3 + g.getDouble(6);
					dong4 = dong4 + g.getDouble(7);
					dong5 = dong5 + g.getDouble(9);
					dong8 = dong8 + g.getDouble(13);
					dong6 = dong6 + g.getDouble(14);
					dong7 = dong7 + g.getDouble(15);
					// String.compareTo against "" returns the length, so the first memo longer
					// than one character is kept: "ab" gives 2 and is taken, "a" gives 1 and is
					// skipped.
					if (desc22.equals("") && g.getString(16).compareTo("") > 1) desc22 = g.getString(16);
				} catch (Exception e) {
					break;
				}
			}
			try {
				g.close();
			} catch (Exception e) {
			}
			Log.w("ttt", "8");
			// Two or more members turn the header into their sum: quantity, amounts, VAT and
			// discounts become totals, and the name becomes the last member's name followed by "
			// 외", bound together with the date and memo.
			if (cnt > 1) {
				String where2 = "update dic set  eng2=?, eng=?,flg=" + daka3 + ",dan=" + dong3 + ",don=" + dong3 + ",";
				where2 += "vatm=" + vatm3 + ",don0=" + dong0 + ",don1=" + dong1 + ",don2=" + dong2 + ",don3=" + dong3_3 + ",";
				where2 += "don4=" + dong4 + ",don5=0,qty1=0,qty2=0,qty3=0,";
				where2 += "don6=" + dong5 + ",dc=" + dong6 + ",dc2=" + dong7 + ",";
				where2 += "xgroup=1,ccc=" + ccc + ",don00=" + dong8 + ",desc=?";
				where2 += dataHelper.buildCheckFlags(ApiDemos.userId);
				where2 += ",wday='" + dataHelper.getToday() + "'";
				where2 += " where _id=" + groupId2;
				where2 += " And user_id=" + userId;
				db2.execSQL(where2, new Object[]{eng2, groupEng + " 외", desc22});
				groupId3 = String.valueOf(groupId2);
				if (ApiDemos.syncEnabled) dataHelper.uploadDicByUser(ApiDemos.syncTarget, userId, "" + groupId2);
			} else {
				// With at most one member left, the header is removed or kept according to the
				// xgroup value stored on it, and the remaining members are detached.
				Cursor x = db2.rawQuery("select xgroup from dic Where _id=" + groupId2 + " And user_id=" + userId, null);
				int gx;
				if (!x.isLast()) {
					x.moveToNext();
					gx = x.getInt(0);
				} else {
					gx = 0;
				}
				x.close();
				if (gx == 0) {
					String irgu = "delete from dic  where xgroup=1 And _id=" + groupId2;
					irgu += " And user_id=" + userId;
					db2.execSQL(irgu);
					if (ApiDemos.loginId.equals("demoadmin") || ApiDemos.loginId.equals("demoadmin2")) {
						AlertDialog.Builder ab = new AlertDialog.Builder(sales22.this);
						ab.setMessage(irgu + "(adm)");
						ab.show();
					}
					if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, irgu, "dic", "delete", "" + groupId2, "" + groupId2);
				}
				// Release the remaining members from the group
				String irgu = "update dic set xgroupid=0";
				// Detached rows take their own _id as jp_number again.
				irgu += ",jp_number=_id";
				irgu += ",wday='" + dataHelper.getToday() + "'";
				irgu += " where  xgroupid=" + groupId2;
				irgu += " And user_id=" + userId;
				db2.execSQL(irgu);
				if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, irgu, "dic", "update", "" + groupId2, "" + groupId2);
			}
			// Outside the save made while rowCount is 1, the print id is set to the header here
			// whether or not the header was rebuilt.
			if (rowCount != 1) groupId3 = String.valueOf(groupId2);
		}
		dataHelper.setMode(1);
		// After the row is stored, the customer is added to ger if missing and the transaction
		// recorded; the item's period balance is then written to pum a121 for that name and spec,
		// and the customer's receivable refreshed.
		dataHelper.insertGerIfAbsent(kor2, iFlg);

		// The value recorded as the item total is the pum a3 value when positive, otherwise the
		// per-unit value computed above.
		String itemTotal = overrideAmount > 0 ? String.valueOf(overrideAmount) : String.valueOf(dan_val);
		dataHelper.recordTransaction(eng3, danga, vatAmount, inout, viet2, itemTotal, mp33);
		balanceDue = dataHelper.getPeriodBalance(eng3, viet2, "");
		db2.execSQL("update pum set  a121= " + balanceDue + "  where a2=? AND a7=?", new Object[]{eng3, viet2});
		showReceivable(kor2);

		Toast.makeText(sales22.this, "보관완료 !", Toast.LENGTH_LONG).show();
		// A line saved without a group waits in paidAmount, so the next save can group it with the
		// new line.
		if (groupId2 == 0) paidAmount = currentId2;

		// The entry state is reset so the following save inserts a fresh row.
		bankField.setText("");
		currentId2 = "0";
		dicId = "0";
		nextSeq = 1;
		total2 = 0.0;
		vat123 = 0.0;
		return newId;
	}

	/**
	 * Deletes one row, or a header with all its members when xgroup5 is not "0", for the current
	 * owner, and mirrors the statement when sync is on. With both ids "0" nothing happens and 0 is
	 * returned; otherwise the fields are cleared, the slip switches to the device user and the
	 * list reloads empty, returning 1.
	 */
	private int deleteSale(String selectedId, String xgroup5) {
		Log.i("aaaa", "/@@@@ idx" + selectedId + "/group_idx=" + xgroup5);
		if (selectedId.equals("0") && xgroup5.equals("0")) return 0;

		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		String idx1;
		String groupIdx;
		String sql;
		if (xgroup5.equals("0")) {
			sql = " WHERE _id=" + selectedId;
			idx1 = selectedId;
			groupIdx = "0";
		} else {
			// A group delete matches the header by _id and its members by xgroupid in one
			// statement.
			sql = " WHERE (_id=" + xgroup5 + " Or xgroupid=" + xgroup5 + ")";
			groupIdx = xgroup5;
			idx1 = "0";
		}
		sql += " And user_id=" + userId;

		db.execSQL("delete from dic " + sql);
		// The same statement text is sent for sync, tagged with the single id or the group id.
		if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, "delete from dic " + sql, "dic", "delete", idx1, groupIdx);
		engField.setText("");
		flgField.setText("0");
		priceField.setText("0");
		don4Field.setText("0");
		vatField.setText("0");
		totalField.setText("0");
		descField.setText("");
		don6Field.setText("0");
		bankEdit.setText("");
		engEdit.setText("");
		stockLabel.setText("현재고:");
		profitView.setText("미수:");
		iFlgCha = 0;

		userId = ApiDemos.userId;
		groupIdText = "0";
		// refreshList with "0" and "0" lists nothing, because its query requires _id above 0.
		refreshList("0", groupIdText, userId);
		dicList.setSelectionFromTop(listPosition, listTop);
		groupId2 = 0L;
		addGroupButton.setEnabled(false);
		dataHelper.setMode(1);
		Toast.makeText(getApplicationContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
		return 1;
	}

	/**
	 * Groups thousands and keeps up to two decimals: 1234567.891 gives "1,234,567.89" and 1000.0
	 * gives "1,000".
	 */
	private String formatAmount(double value) {
		DecimalFormat nf = new DecimalFormat("###,###,###.##");
		return nf.format(value);
	}

	/**
	 * Saves every pum row checked in the item picker as a new line of the current slip, one
	 * saveSale call per row, with customer, date, memo and payment taken from the entry fields. It
	 * then reloads the list on the last saved id; any exception is logged and ends the run.
	 */
	private void recalcAllRows() {
		try
		{
			SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			String yname = korField.getText().toString().trim();
			String ynumber = amountEdit.getText().toString();
			String mll = descField.getText().toString().trim();
			// Columns in order: a2, a7, a4, a10, check1_dan, check1_su, a2 again, a4 again and a3;
			// the reads below use these positions.
			String inputSql = "select a2,a7,a4,a10,check1_dan,check1_su,a2,a4,a3 from pum Where check1=1";

			final Cursor inputCursor = db.rawQuery(inputSql, null);
			// Both ids are reset so each saveSale call inserts instead of updating the loaded row.
			currentId2 = "0";
			dicId = "0";
			String sf = "0";
			String f = ((Spinner)findViewById(R.id.spinner)).getSelectedItem().toString();
			// Payment labels map to codes "0", "1" and "2"; any other label is passed on unchanged
			// as the code.
			if (f.compareTo("외상") == 0)
				sf = "0";
			else if (f.compareTo("현금") == 0)
				sf = "1";
			else if (f.compareTo("카드") == 0)
				sf = "2";
			else
				sf = f;
			int saleId = 0;

			while (!inputCursor.isLast())
			{
				inputCursor.moveToNext();
				String engValue = inputCursor.getString(0);
				String specValue = inputCursor.getString(1);
				String danValue = inputCursor.getString(4);
				String codeValue = inputCursor.getString(6);
				String flgValue = inputCursor.getString(5);
				unitPrice = inputCursor.getDouble(4);

				double su = inputCursor.getDouble(5);
				int check1 = inputCursor.getInt(3);
				double dan = inputCursor.getDouble(4);
				double upriceVat = 0;
				// A zero stored price falls back to a4.
				if (dan == 0)
					dan = inputCursor.getDouble(7);

				double cost = inputCursor.getDouble(8);
				// a10: 0 adds 10% VAT, 1 has VAT included, 2 has no VAT
				if (check1 != 2)
				{
					// With a10 0, price 1000 adds VAT 100; with a10 1, price 1100 splits into net
					// 1000 and VAT 100 and the net becomes the unit price; a10 2 leaves VAT at 0.
					if (check1 == 0)
					{
						upriceVat = Math.round(0.1 * dan);
					} else
					{
						double net = Math.round(dan / 1.1);
						upriceVat = dan - net;
						dan = net;
					}
				}
				// Quantity 3 at net 1000 and VAT 100 gives supply 3000, VAT 300 and amount 3300;
				// the cost is quantity times a3.
				double supply = dan * su;
				double vat = upriceVat * su;
				double amount = supply + vat;
				double costSum = su * cost;
				if (flgValue.compareTo("") == 0 || flgValue.compareTo(".") == 0 || flgValue.compareTo("-") == 0)
				{
					flgValue = "1";
					flgField.setText("1");
				}
				saleId = saveSale(db, ynumber, yname, engValue, specValue, flgValue, "0", danValue, String.valueOf(supply), String.valueOf(amount), String.valueOf(vat), String.valueOf(costSum), "0", "", codeValue, mll, sf, unitPrice);
				// Raising rowCount makes the second saved row group with the first: the first call
				// leaves its id in paidAmount and the second call sees rowCount 1.
				rowCount++;
			}
			// The list reloads around the last saved id and the group key saveSale left in
			// groupIdText.
			refreshList(String.valueOf(saleId), groupIdText, userId);
			deleteButton2.setEnabled(false);
			deleteButton.setEnabled(true);
			addButton.setEnabled(true);
			cancelButton.setEnabled(true);
			clearButton.setEnabled(true);
			deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_disable));
			deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
			addButton.setTextColor(addButton.getResources().getColor(R.color.button_color));
			cancelButton.setTextColor(cancelButton.getResources().getColor(R.color.button_color));
			clearButton.setTextColor(clearButton.getResources().getColor(R.color.button_color));
			db.close();
			// Ten or more lines shrink the edit area to 30 px.
			if (rowCount >= 10)
			{
				contentScroll.getLayoutParams().height = 30;
			}
		} catch (Exception e)
		{
			Log.i("aaa", e.toString());
		}
	}

	/**
	 * Writes the picker state of one item back to pum: checked flag, quantity and price text, with
	 * commas removed so "1,200" is stored as "1200". engValue is the pum rowid taken from
	 * allNames; errors are only logged.
	 */
	private void updateCheckFlags(String engValue, int check1, int check1Su, String danValue) {
		try {
			SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			danValue = danValue.replace(",", "");
			String sql = "update pum set ";
			sql += "check1=" + check1 + ",";
			sql += "check1_su=" + check1Su + ",";
			sql += "check1_dan=?";
			sql += " Where rowid=?";
			db.execSQL(sql, new Object[] { danValue, engValue });
			db.close();
		} catch (Exception e) {
			Log.i("aaa", e.toString());
		}
	}

	/**
	 * Moves a slip to the device user's numbering. A single row, when dicValue is "0", gets the
	 * next id and the device user in _id, jp_number and user_id and becomes the current row. For a
	 * group, each row of the group is renumbered in turn and the header's new id becomes the group
	 * key.
	 */
	private void saveDicRecord(String dicValue, String engValue, String ynumberValue) {
		int countId = 0;
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		countId = dataHelper.nextDicCount(db, ApiDemos.userId, "dic_id");

		if (ApiDemos.loginId.equals("adminuser") || ApiDemos.loginId.equals("adminuser2")) {
			Toast.makeText(this, "ADM id_from_server=" + serverId + " /id=" + countId, Toast.LENGTH_LONG).show();
		}
		// A larger server id replaces the local next id, as elsewhere in this class.
		if (serverId > countId) {
			countId = serverId;
		}

		Date today = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String todayString = sdf.format(today);

		if (dicValue.equals("0")) {
			long engLong = Long.valueOf(engValue);
			// The single-row update runs only when both the new id and the old row id are
			// positive.
			if (countId > 0 && engLong > 0) {
				String sql2 = "update dic set user_id=?";
				sql2 += ",_id=" + countId;
				sql2 += ",jp_number=" + countId;
				sql2 += " Where _id=?";
				sql2 += " And user_id=?";
				db.execSQL(sql2, new Object[] { ApiDemos.userId, engValue, ynumberValue });
			}
			currentId = String.valueOf(countId);
			currentId2 = currentId;
			userId = ApiDemos.userId;
		} else {
			String sql = "select rowid,xgroupid from dic Where (_id=? Or xgroupid=?) And user_id=?";
			// Ordering by xgroupid puts the header, whose xgroupid is 0, before its members, so
			// firstID is set before any member needs it.
			sql += " Order by xgroupid";
			int firstID = 0;
			final Cursor dicCursor = db.rawQuery(sql, new String[] { dicValue, dicValue, ynumberValue });
			try {
				while (!dicCursor.isLast()) {
					dicCursor.moveToNext();
					// Ids are handed out consecutively: with countId 200 the header becomes 200
					// and two members become 201 and 202, both pointing at 200 through xgroupid
					// and jp_number. A member read before any header is left unchanged.
					if (dicCursor.getInt(1) == 0) {
						String sql2 = "update dic set _id=" + countId;
						sql2 += ",user_id=?";
						sql2 += ",upload=0";
						sql2 += ",wday=?";
						sql2 += ",jp_number=" + countId;
						sql2 += " Where rowid=" + dicCursor.getInt(0);
						db.execSQL(sql2, new Object[] { ApiDemos.userId, todayString });
						firstID = countId;
					} else {
						if (firstID > 0) {
							String sql2 = "update dic set _id=" + countId;
							sql2 += ",xgroupid=" + firstID;
							sql2 += ",jp_number=" + firstID;
							sql2 += ",upload=0";
							sql2 += ",user_id=?";
							sql2 += ",wday=?";
							sql2 += " Where rowid=" + dicCursor.getInt(0);
							db.execSQL(sql2, new Object[] { ApiDemos.userId, todayString });
						}
					}
					// countId advances for every row read, including a member left unchanged
					// because no header came first.
					countId++;
				}
			} catch (Exception e) {
			}
			// After renumbering, the loaded row id is cleared and groupIdText holds the new header
			// id, so the next reload lists the whole group.
			currentId = "0";
			currentId2 = currentId;
			userId = ApiDemos.userId;
			groupIdText = String.valueOf(firstID);
			dicCursor.close();
			db.close();
		}
	}

	/**
	 * Fills the entry fields for an item chosen in the picker. engValue is the item name,
	 * check1Value the spec, check1SuValue the a10 VAT code and danValue the shown price text. Net
	 * and VAT per unit come from that price, then from the customer's last line for the item
	 * unless ApiDemos.skipLastPrice is set; cost, shown list price and stock come from pum.
	 */
	private void showItemDetails(String engValue, String check1Value, String check1SuValue, String danValue) {
		// loadingFlag stays 1 until the fields are filled, so the watchers do not recalculate
		// halfway.
		loadingFlag = 1;

		double count = 0;
		double upriceVat = 0;
		// An empty or unparseable quantity field keeps count at 0, which is treated as one unit
		// below.
		try {
			count = Double.valueOf(flgField.getText().toString());
		} catch (Exception e) {
		}
		double dan = Double.valueOf(danValue.replace(",", ""));
		String check1 = check1SuValue;
		int check2 = 0;
		if (check1.equals(""))
			check2 = 0;
		else
			check2 = Integer.valueOf(check1);
		// overrideAmount starts as the picker price and is replaced by pum a3 below when the item
		// is found.
		overrideAmount = dan;
		// Code 1 splits a price of 1100 into net 1000 and VAT 100, code 2 has VAT 0, code 0 adds
		// 10% rounded so 1000 gives 100. An empty code counts as 0.
		if (check2 == 1) {
			upriceVat = Math.round(dan / 1.1);
			vatAmount = dan - upriceVat;
			balance2 = upriceVat;
		} else if (check2 == 2) {
			upriceVat = dan;
			balance2 = upriceVat;
			vatAmount = 0;
		} else if (check2 == 0) {
			upriceVat = dan;
			balance2 = upriceVat;
			upriceVat = Math.round(upriceVat * 0.1);
			vatAmount = upriceVat;
		}
		vatType = check2;
		engField.setText(engValue);
		bankEdit.setText(check1Value);
		centerPanel.setVisibility(View.INVISIBLE);
		bankFrame.setVisibility(View.INVISIBLE);
		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		String yname = korField.getText().toString();
		double don6 = 0;
		double don4 = 0;
		double flg = 0;
		if (ApiDemos.skipLastPrice == false) {
			// The latest line of this customer for the same item and spec with a positive price,
			// newest date first and then newest row, overrides the picker price.
			String dicSql = "SELECT dan,vatm,flg ";
			dicSql += " FROM dic WHERE  kor=?";
			dicSql += " AND eng=?";
			dicSql += " AND viet=?";
			dicSql += "  And dan>0";
			dicSql += " ORDER BY eng2 desc,rowid desc";
			dicSql += " LIMIT 1";
			final Cursor cur = database.rawQuery(dicSql, new String[] { yname, String.valueOf(engValue), String.valueOf(check1Value) });
			total = 0;
			// getCount() guards the empty case, where isLast() would be false and the read would
			// throw.
			while (cur.getCount() > 0 && !cur.isLast()) {
				cur.moveToNext();
				try {
					total = cur.getDouble(0);
					flg = cur.getDouble(2);
					if (flg == 0) {
						flg = 1;
					}
					// A VAT-inclusive item whose stored line has no VAT is split from the stored
					// price; otherwise the stored price is the net price and the stored VAT is
					// divided by the stored quantity, e.g. 300 over 3 gives 100 per unit. A stored
					// quantity of 0 counts as 1.
					if (vatType == 1 && cur.getDouble(1) == 0) {
						balance2 = Math.round(total / 1.1);
						vatAmount = total - balance2;
					} else {
						balance2 = total;
						vatAmount = cur.getDouble(1) / flg;
					}
				} catch (Exception e) {
				}
			}
			cur.close();
		}
		// A zero quantity shows the amounts for one unit.
		if (count == 0) {
			don6 = balance2;
		} else {
			don6 = balance2 * count;
		}
		double tax = vatAmount;
		if (count != 0) {
			tax = tax * count;
		}
		double amount = don6 + tax;
		String sp1 = dataHelper.formatNumber(balance2, 0);
		priceField.setText(sp1);
		String sp2 = dataHelper.formatNumber(don6, 0);
		don4Field.setText(sp2);
		String sp3 = dataHelper.formatNumber(tax, 0);
		vatField.setText(sp3);
		String sp4 = dataHelper.formatNumber(amount, 0);
		totalField.setText(sp4);
		Log.w("bbb", "upriceVat :" + vatAmount);
		Log.w("bbb", "Vat:" + tax);
		// Mode 2 reads a3; any other mode reads the column for the customer's price grade.
		String sqlFind = "a4";
		if (mode == 2) {
			sqlFind = "a3";
		} else {
			sqlFind = "a4";
			if (priceGrade.equals("A"))
				sqlFind = "a4";
			else
				sqlFind = "a41";
			if (priceGrade.equals("B"))
				sqlFind = "a41";
			if (priceGrade.equals("C"))
				sqlFind = "a42";
			if (priceGrade.equals("D"))
				sqlFind = "a43";
			if (priceGrade.equals("E"))
				sqlFind = "a44";
			if (priceGrade.equals("F"))
				sqlFind = "a45";
			if (priceGrade.equals("G"))
				sqlFind = "a46";
			if (priceGrade.equals("H"))
				sqlFind = "a47";
			if (priceGrade.equals("I"))
				sqlFind = "a48";
			if (priceGrade.equals("J"))
				sqlFind = "a49";
			if (priceGrade.equals("K"))
				sqlFind = "a50";
		}
		String sql2 = "SELECT a1,a2,a3," + sqlFind + ",a10 ";
		sql2 += " FROM pum WHERE  a2=?";
		sql2 += " AND a7=?";
		sql2 += "  And repose=0";
		// Columns read below: 2 is a3, 3 the mode or grade price and 0 the code a1.
		final Cursor cursor = database.rawQuery(sql2, new String[] { String.valueOf(engValue), String.valueOf(check1Value) });
		if (!cursor.isLast()) {
			cursor.moveToNext();
			try {
				overrideAmount = cursor.getDouble(2);
				don4 = cursor.getDouble(3);
				// With the first-sale option on and no earlier priced line of this customer for
				// the item, mode 3 starts the price and amounts at 0 and says so.
				if (ApiDemos.skipLastPrice == false && ApiDemos.zeroPriceFirstSale == true) {
					if (total == 0 && mode == 3) {
						balance2 = 0;
						vatAmount = 0;
						String spl = dataHelper.formatNumber(balance2, 0);
						priceField.setText(spl);
						don4Field.setText("0");
						vatField.setText("0");
						totalField.setText("0");
						Toast.makeText(this, "첫 거래는 단가가 0으로 설정됩니다.", Toast.LENGTH_LONG).show();
					}
				}
				// The cost field shows a3 times the quantity, or a3 alone for a zero quantity.
				if (count == 0) {
					upriceVat = overrideAmount;
				} else {
					upriceVat = overrideAmount * count;
				}
				if (mode == 3) {
					countView.setText("판매단가: " + formatAmount(don4));
				} else {
					countView.setText("매입단가: " + formatAmount(don4));
				}
				String db6 = dataHelper.formatNumber(upriceVat, 0);
				engEdit.setText(cursor.getString(0));
				don6Field.setText(db6);
			} catch (Exception e) {
			}
		}
		cursor.close();
		String items = engValue;
		String yyyymm = "";
		// The stock label shows the item's balance from getPeriodBalance with an empty period
		// argument, formatted to two decimals.
		balanceDue = dataHelper.getPeriodBalance(items, check1Value, yyyymm);
		String dbTot = dataHelper.formatNumber(balanceDue, 2);
		stockLabel.setText("현재고 : " + dbTot);
		loadingFlag = 0;

		flgField.setFocusable(true);
		flgField.requestFocus();
		final Handler handler = new Handler();
		// The keyboard is toggled 150 ms later so it opens once the quantity field has taken the
		// focus.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, 0);
			}
		}, 150);
	}

	/**
	 * Clears the checked flag, quantity and price of every pum row, ending the picker selection,
	 * then resets the counter and disables the confirm button. A database error is only logged and
	 * the counter is still reset.
	 */
	private void clearCheckFlags() {
		try {
			SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			String sql = "update pum set ";
			sql += "check1=0,";
			sql += "check1_su=0,";
			sql += "check1_dan=0";
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			Log.i("aaa", e.toString());
		}
		checkedCount = 0;
		updateCountButton(checkedCount);
	}

	/**
	 * Recomputes supply, VAT, total and cost from the quantity field and the unit values balance2,
	 * vatAmount and overrideAmount; quantity 3 with net 1000 and VAT 100 shows supply 3,000, VAT
	 * 300 and total 3,300. It writes into fields with their own watchers, so it sets loadingFlag
	 * and returns at once when the flag is already set.
	 */
	private void recalcFromQuantity(int flag) {
		if (loadingFlag == 1) {
			return;
		}
		loadingFlag = 1;
		DecimalFormat df = new DecimalFormat("###,###,##0.####");

		double check1Su = 0;
		double d = 0;
		double ee = 0;
		double flag2 = 0;
		// Blank, "-" or "." leaves the amounts as they are.
		if (flgField.getText().toString().compareTo("") == 0 || flgField.getText().toString().compareTo("-") == 0 || flgField.getText().toString().compareTo(".") == 0) {
			loadingFlag = 0;
		} else {
			String count = flgField.getText().toString();
			count = count.substring(count.length() - 1);
			// A trailing "." means a decimal is still being typed, so the text is not reformatted,
			// which would drop the dot.
			if (count.compareTo(".") == 0) {
				loadingFlag = 0;
			} else {
				count = flgField.getText().toString().replaceAll(",", "");
				check1Su = Double.valueOf(count);
				// The quantity is shown again with grouping and up to four decimals, e.g. "1234.5"
				// becomes "1,234.5"; loadingFlag keeps the quantity watcher from running this
				// method again.
				count = String.valueOf(df.format(check1Su));
				flgField.setText(count);
				ee = balance2;
				ee = ee * check1Su;
				// Supply keeps up to three decimals, while VAT and total are formatted with 0
				// decimals.
				String dd = dataHelper.formatNumber(ee, 3);
				don4Field.setText(dd);
				d = vatAmount;
				d = d * check1Su;
				dd = dataHelper.formatNumber(d, 0);
				vatField.setText(dd);
				flag2 = ee + d;
				dd = dataHelper.formatNumber(flag2, 0);
				totalField.setText(dd);

				if (totalField.getText().toString().compareTo("") != 0 && totalField.getText().toString().compareTo("-") != 0 && totalField.getText().toString().compareTo(".") != 0) {
					totalField.setText(dataHelper.formatNumber(flag2, 0));
				}

				ee = check1Su;
				d = overrideAmount;
				ee = ee * d;
				dd = dataHelper.formatNumber(ee, 3);
				don6Field.setText(dd);
				loadingFlag = 0;
			}
		}
	}

	/**
	 * Loads an item by its code a1 from a scan or the barcode field. The mode or grade price is
	 * split into net and VAT per unit by a10, multiplied by the quantity field, which counts as 1
	 * when unparseable, and shown; name, spec and cost come from the same pum row. An unknown code
	 * changes only the barcode field.
	 */
	private void showItemByCode(String kor) {
		loadingFlag = 1;

		double flag = 1;
		double flag2 = 0;
		double ee = 0;
		double d = 0;
		engEdit.setText(kor);
		engEdit.setSelection(engEdit.getText().length());
		String sqlFind = "a4";
		if (mode == 2) {
			sqlFind = "a3";
		} else {
			sqlFind = "a4";
			if (priceGrade.equals("A"))
				sqlFind = "a4";
			else
				sqlFind = "a41";
			if (priceGrade.equals("B"))
				sqlFind = "a41";
			if (priceGrade.equals("C"))
				sqlFind = "a42";
			if (priceGrade.equals("D"))
				sqlFind = "a43";
			if (priceGrade.equals("E"))
				sqlFind = "a44";
			if (priceGrade.equals("F"))
				sqlFind = "a45";
			if (priceGrade.equals("G"))
				sqlFind = "a46";
			if (priceGrade.equals("H"))
				sqlFind = "a47";
			if (priceGrade.equals("I"))
				sqlFind = "a48";
			if (priceGrade.equals("J"))
				sqlFind = "a49";
			if (priceGrade.equals("K"))
				sqlFind = "a50";
		}
		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		Cursor cur = database.rawQuery("SELECT _id,a1,a2,a3,"+sqlFind+",a5,a6,a7,a8,a10 FROM pum where a1=? And repose=0;", new String[] { String.valueOf(kor) });
		// getCount() guards the empty case; only the first matching row is used.
		if (cur.getCount() > 0) {
			cur.moveToNext();
			try {
				flag = Double.valueOf(flgField.getText().toString());
			} catch (Exception e) {
			}
			balance2 = 0;
			vatAmount = 0;
			flag2 = cur.getDouble(4);
			if (mode == 3) {
				countView.setText("판매단가: " + formatAmount(flag2));
			} else {
				countView.setText("매입단가: " + formatAmount(flag2));
			}
			int check123 = cur.getInt(9);
			vatType = check123;
			// Price 1100 with a10 1 gives net 1000 and VAT 100; with a10 0, price 1000 adds VAT
			// 100; a10 2 has no VAT.
			if (check123 == 1) {
				balance2 = Math.round(flag2 / 1.1);
				vatAmount = flag2 - balance2;
			} else if (check123 == 2) {
				balance2 = flag2;
				vatAmount = 0;
			} else if (check123 == 0) {
				balance2 = flag2;
				vatAmount = Math.round(flag2 * 0.1);
			}
			overrideAmount = cur.getDouble(3);
			ee = balance2;
			// A zero quantity shows one unit's amounts, since neither value is multiplied.
			if (flag != 0)
				ee = ee * flag;
			d = vatAmount;
			if (flag == 0)
				;
			else
				d = d * flag;
			flag2 = ee + d;
			String spl = dataHelper.formatNumber(balance2, 0);
			priceField.setText(spl);
			spl = dataHelper.formatNumber(ee, 0);
			don4Field.setText(spl);
			spl = dataHelper.formatNumber(d, 0);
			vatField.setText(spl);
			spl = dataHelper.formatNumber(flag2, 0);
			totalField.setText(spl);
			engField.setText(cur.getString(2));
			bankEdit.setText(cur.getString(7));
			// Here the cost field shows the a3 value of one unit, not multiplied by the quantity.
			don6Field.setText(cur.getString(3));
			// A missing or zero quantity is shown as 1; loadingFlag is still 1, so this does not
			// trigger a recalculation.
			if (flgField.getText().toString().compareTo("0") == 0 || flgField.getText().toString().compareTo("") == 0 || flgField.getText().toString().compareTo(".") == 0 || flgField.getText().toString().compareTo("-") == 0) {
				flgField.setText("1");
			}
		}
		database.close();
		loadingFlag = 0;
	}
	



    /**
     * Loads row callId, or its group, into the entry fields. For "0" it only sets today's date and
     * disables the add-group button. Otherwise it sets groupId2, currentId2, currentId and userId
     * from the stored rows, fills the fields, derives unit prices and cost, enables the slip
     * buttons and shows stock and receivable. A read error leaves the fields partly filled.
     */
    private void loadRecord(String callId, String memoKey) {
        String korName = "";
        String engName = "";
        String bankKey = "";
        if(callId.compareTo("0")==0) {
            Date dateValue = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            amountEdit.setText(formatter.format(dateValue));
            addGroupButton.setEnabled(false);
        } else {
            loadingFlag = 1;
            database = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE,null);
            String[] columns = {"_id", "eng2","kor","eng","flg","dan","don4","vatm","don","desc","ccc",
                    "xgroupid","xgroup", "don6", "viet", "mp3","dc","dc2","don00","inout","bank","user_id","vat","don0"};
            String selectionArgs= "(_id=? OR xgroupid=?) And user_id=?";
            try {

                // Sorting by xgroup descending puts the header first, so the code can step from it
                // to the first member.
                queryCursor =database.query("dic", columns, selectionArgs, new String[] { callId, callId, userId }, null, null,"xgroup desc,xgroupID");
                if (queryCursor.moveToNext()) {
                    groupFlag=0;
                    groupFlag=queryCursor.getInt(12);

                    if (groupFlag==1) { //표제어
                        // For a header, the group id and its name are kept and the cursor moves
                        // on, so the fields show the first member, which becomes the row being
                        // edited.
                        groupId2 = queryCursor.getInt(0);
                        itemName=queryCursor.getString(3);
                        queryCursor.moveToNext();
                        currentId2 = queryCursor.getString(0);
                    }


                    // Without a group, the loaded row is also the waiting row in paidAmount, so
                    // the next new line groups with it.
                    if (groupId2==0) {
                        currentId= paidAmount= queryCursor.getString(0);
                    }

                    // The slip's owner from the stored row replaces userId, so later saves and
                    // deletes target that owner.
                    userId=queryCursor.getString(21);

                    amountEdit=(EditText) findViewById(R.id.eng2);
                    amountEdit.setText(queryCursor.getString(1));
                    korField=(EditText) findViewById(R.id.kor);
                    korName = queryCursor.getString(2);
                    korField.setText(korName);
                    engName = queryCursor.getString(3);
                    engField=(EditText) findViewById(R.id.eng);
                    engField.setText(queryCursor.getString(3));
                    if (itemName.compareTo("")==0) {
                        itemName=queryCursor.getString(3);
                    }

                    double n0 = queryCursor.getDouble(4);
                    flgField=(EditText) findViewById(R.id.flg);
                    flgField.setText(queryCursor.getString(4));
                    double n = queryCursor.getDouble(5);
//단가
                    bankField.setText(queryCursor.getString(20));
                    String tmp =dataHelper.formatNumber(n, 3 );
                    priceField=(EditText) findViewById(R.id.dan);
                    priceField.setText(tmp);

                    double n4 = queryCursor.getLong(6);

                    don4Field=(EditText) findViewById(R.id.don4);
                    don4Field.setText(dataHelper.formatNumber(n4, 3 ));

                    double n60 = queryCursor.getDouble(7);
                    vatField=(EditText) findViewById(R.id.vatm);
                    vatField.setText(dataHelper.formatNumber(n60, 3 ));

                    // balance2 takes the raw dan unit price, not the formatted text shown in
                    // priceField.
                    balance2 = queryCursor.getDouble(5);
                    // vatAmount is the stored per-unit VAT; a stored value of 1 or less is rebuilt
                    // as VAT amount over quantity, e.g. 300 over 3 gives 100. A zero quantity
                    // leaves vatAmount as it was.
                    if (n0 > 0) {
                        vatAmount=queryCursor.getDouble(22);
                        Log.w("bbb", "upriceVat: 저장된 :::"+vatAmount );
                        if (vatAmount<=1) {
                            vatAmount = n60 / n0;
                        }
                    }

                    n = queryCursor.getLong(8);
                    totalField=(EditText) findViewById(R.id.don);
                    totalField.setText(dataHelper.formatNumber(n, 0 ));

                    descField=(EditText) findViewById(R.id.desc);
                    descField.setText(queryCursor.getString(9));

                    don6Field=(EditText) findViewById(R.id.don6);
                    double tot=queryCursor.getLong(13);
                    don6Field.setText(dataHelper.formatNumber(tot, 3));

                    don00Field=(EditText) findViewById(R.id.don00);
                    double n00=queryCursor.getDouble(18);
                    don00Field.setText(dataHelper.formatNumber(n00, 3 ));
                    bankEdit.setText(queryCursor.getString(14));
                    bankKey=queryCursor.getString(14);

                    engEdit.setText(queryCursor.getString(15));
                    // inout 3 rows show the dc discount, other rows dc2.
                    if (queryCursor.getInt(19) == 3) {
                        balanceField.setText(dataHelper.formatNumber(queryCursor.getDouble(16), 3));
                    } else {
                        balanceField.setText(dataHelper.formatNumber(queryCursor.getDouble(17), 3));
                    }
                    // The pum row for the item and spec supplies overrideAmount from a3; with no
                    // match it stays 0.
                    String sqlcash = "SELECT a1,a2,a3,a4,a10  FROM pum WHERE  a2=? AND a7=? ";
                    Cursor cash = database.rawQuery(sqlcash, new String[] {
                            String.valueOf(queryCursor.getString(3)), String.valueOf(queryCursor.getString(14)) });
                    overrideAmount =0;
                    if (!(cash.isLast())) {
                        cash.moveToNext();
                        try {
                            overrideAmount = cash.getDouble(2);
                        } catch (Exception e) {
                        }
                    }
                    cash.close();
                    // The stored payment code is used as the spinner position.
                    int n6 = queryCursor.getInt(10);
                    // A member row's xgroupid sets groupId2 even when no header came first.
                    if (queryCursor.getInt(11)>0) {
                        groupId2=queryCursor.getInt(11);
                    }
                    Spinner spinner = (Spinner) findViewById(R.id.spinner);
                    spinner.setSelection(n6);

                }
            }catch(Exception e){}
            try {
                queryCursor.close();
                database.close() ;
            }catch(Exception e){}
            queryCursor=null;
            database=null;
            addGroupButton.setEnabled(true);
            deleteButton2.setEnabled(true);
            deleteButton.setEnabled(true);
            addButton.setEnabled(true);
            cancelButton.setEnabled(true);
            clearButton.setEnabled(true);
            backButton2.setEnabled(true);
            backButton.setEnabled(true);
            deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_red));
            backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
            addButton2.setTextColor(addButton2.getResources().getColor(R.color.button_color));
            confirmButton.setTextColor(confirmButton.getResources().getColor(R.color.button_color));
            editButton.setTextColor(editButton.getResources().getColor(R.color.button_color));
            deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
            addButton.setTextColor(addButton.getResources().getColor(R.color.button_color));
            cancelButton.setTextColor(cancelButton.getResources().getColor(R.color.button_color));
            clearButton.setTextColor(clearButton.getResources().getColor(R.color.button_color));
            backButton2.setTextColor(backButton2.getResources().getColor(R.color.button_color));

            balanceDue = dataHelper.getPeriodBalance(engName, bankKey, "");
            stockLabel.setText("현재고 : " + dataHelper.formatNumber(balanceDue, 2));
            showReceivable(korName);

            loadingFlag = 0;
        }
    }
	
	
	// dic 리스트 새로고침
	private void refreshList(final String callId, String memoKey,
                             String viewId) {
        final Resources res = getResources();
        DecimalFormat formatter = new DecimalFormat("###,###,##0.##");
        database = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
        totalAmount = 0;
        countLabel.setText("0건"+"/ DC:"+ "0");
        don00Field.setText("");
        amountLabel.setText("0");
        dateView.setText("0");
        balanceView.setText("0");
        rowCount=0;
        String orderBy = "Order by _id desc";
        String query = "SELECT _id,eng2,eng,kor,flg,dan,don4,vatm,don,desc,xgroup,xgroupid,"
                + "dc,dc2,viet,user_id,rowid,don0,don00  from dic ";

        // _id>0 keeps a callId of "0" from matching anything.
        query+= " Where ((_id=? And _id>0)";
        String[] queryArgs;
        if (memoKey.compareTo("0")!=0) {
            query += " OR xgroupid=?";
            queryArgs = new String[] { callId, memoKey, userId };
        } else {
            queryArgs = new String[] { callId, userId };
        }

        query += ")";
        query += " AND user_id=?";
        query += " AND xgroup=0";
        query += " "+orderBy;
        int j = 0;
        double vatSum=0;
        double amountSum=0;
        double curSum=0;
        double diff=0;
        double xgroupId=0;
        double dcSum=0, dcSum2=0;
        double aValue = 0;
        String customerName = "";
        double bValue=0;
        String a=null,b=null;
        String idText;
        try {
            queryCursor=database.rawQuery(query, queryArgs);
            dicAdapter.clear();
            currentQty=0;

            // An empty result makes the first read throw, landing in the catch with j still 0.
            while(!(queryCursor.isLast())==true) {
                queryCursor.moveToNext();
                // Per row, don4 adds to the supply total, vatm to the VAT total, flg to the item
                // count and don00 to the paid total.
                aValue=queryCursor.getDouble(6);
                a=dataHelper.formatNumber(aValue, 3);
                amountSum += aValue;
                currentQty +=queryCursor.getDouble(7) ;
                vatSum += queryCursor.getDouble(4);
                bValue= queryCursor.getDouble(7);
                b=dataHelper.formatNumber(bValue,0);
                xgroupId=queryCursor.getDouble(11);
                curSum=queryCursor.getDouble(17);
                if (curSum==0) {
                    curSum=queryCursor.getDouble(18);
                }
                diff += queryCursor.getDouble(18);
                j++;
                rowCount++;
                customerName = queryCursor.getString(3);
                // The row tag is _id;xgroup;xgroupid;user_id;rowid, split on ';' by the dicList
                // click handler, which reads parts 0, 2 and 4.
                String ss =queryCursor.getString(0)+";"+queryCursor.getString(10)+";"+queryCursor.getString(11)+";"+queryCursor.getString(15)+";"+queryCursor.getString(16);
                dcSum=queryCursor.getDouble(12);
                dcSum2=queryCursor.getDouble(13);
                if (ApiDemos.showRowId) {
                    idText=queryCursor.getString(0);
                }else {
                    idText="";
                }
                // A row with a nonzero don0, or don00 when don0 is 0, gets the cash icon;
                // otherwise the plain dot.
                if (curSum==0) {
                   dicAdapter.add(  new ListItem(res.getDrawable(R.drawable.dot),queryCursor.getString(2) +" "+ queryCursor.getString(14), queryCursor.getString(4),ss ,a,b,idText));

                }else {
                    dicAdapter.add(  new ListItem(res.getDrawable(R.drawable.s_cash_in),queryCursor.getString(2) +" "+ queryCursor.getString(14), queryCursor.getString(4),ss ,a,b,idText));
                }

            }
            totalAmount = amountSum + currentQty;
            dateView.setText(dataHelper.formatNumber(amountSum, 0));
            balanceView.setText(dataHelper.formatNumber(currentQty, 0));
            if (mode==3) {
                amountHolder.setText("*입금액:"+dataHelper.formatNumber(diff, 0));
            }else {
                amountHolder.setText("*출금액:"+dataHelper.formatNumber(diff, 0));
            }
        }catch (Exception e) {			//데이터가 없으면 여기로 온다.
            // When a group key finds no member rows on the first attempt, the stored header
            // becomes an ordinary row by setting its xgroup to 0 and the method runs again, so
            // that row appears in the list; colorMode lets this happen only once per activity.
            if (j==0 && memoKey.compareTo("0")!=0 && colorMode==0) {
                query = "update dic set xgroup=0  Where  _id=?";
                database.execSQL(query, new Object[] { memoKey });
                database.close();
                queryCursor=null;
                database=null;
                colorMode++;
                Toast.makeText(this, "전표복원", Toast.LENGTH_LONG).show();
                refreshList(callId, memoKey, viewId);
                return;
            }
        }
        // Four or more rows give the list the larger share of the height.
        if (rowCount>=4) {
            contentScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 230, 0.4f));
            contentFrame.setLayoutParams(new LinearLayout.LayoutParams(
                    -1, 79, 0.6f));
        }else {
            contentScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 230, 0.7f));
            contentFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, 79, 0.3f));
        }
        // Invoice and statement buttons are enabled only when at least one row is listed.
        addButton2.setEnabled(j==0 ?false:true );
        confirmButton.setEnabled(j==0?false:true );
        dicAdapter.notifyDataSetChanged();
        dicList.setAdapter(dicAdapter);
        try {
            queryCursor.close();
        }catch (Exception e) {
        };
        // xgroupId holds the last row's group key. Without a group the last row's discount is
        // used, dc in mode 3 and dc2 otherwise; with a group the header's discount and partial
        // cash are read. Supply 10000 plus VAT 1000 minus discount 500 gives a total of 10500.
        if (xgroupId==0) {
            if (mode==3) {
                countLabel.setText(j+"건" +"/ DC:"+dataHelper.formatNumber(dcSum, 3));
                totalAmount = totalAmount - dcSum ;
            }else {
                countLabel.setText("DC:"+dataHelper.formatNumber(dcSum2, 3));
                totalAmount = totalAmount - dcSum2 ;
            }
        }else {
            query = "select dc,dc2,don0,don00 from dic where _id="+ xgroupId + " And user_id=?";
            Cursor cash1 = database.rawQuery(query, new String[] { userId });
            try {
                while(!(cash1.isLast())==true) {
                    cash1.moveToNext();
                    if (mode==3) {
                        countLabel.setText(j+"건" +"/ DC:"+dataHelper.formatNumber(cash1.getDouble(0), 3));
                        totalAmount = totalAmount - cash1.getDouble(0) ;
                    }else {
                        countLabel.setText(j+"건"+ "/ DC:"+dataHelper.formatNumber(cash1.getDouble(1), 3));
                        totalAmount = totalAmount - cash1.getDouble(1) ;
                    }
                    don00Field.setText(dataHelper.formatNumber(cash1.getDouble(3), 3));
                }
                cash1.close();
            } catch (Exception e) {

            };
        }
        // The total label adds the summed quantity as an item count.
        amountLabel.setText(formatter.format(totalAmount)+"(갯수:"+formatter.format(vatSum)+")");
        queryCursor.close();
        Log.i("aaa", "customer_type::::"+priceGrade +"/"+customerName);
        try {
            // The grade of the last listed row's customer replaces priceGrade; when no active ger
            // row matches, priceGrade keeps its value.
            query = "select a20 from ger Where a2=?"
                    + "  And repose=0";
            queryCursor=database.rawQuery(query, new String[] { String.valueOf(customerName) });
            while(!(queryCursor.isLast())==true) {
                queryCursor.moveToNext();
                priceGrade=queryCursor.getString(0);
                Log.i("aaa", "customer_type::::"+priceGrade);
            }
            queryCursor.close();
        }catch (Exception e) {
        };
        database.close() ;
        queryCursor=null;
        database=null;


    }

    /**
     * Enables and colours the picker's confirm button for a positive count, disables and greys it
     * otherwise.
     */
    private void updateCountButton(int count) {
        if (count > 0) {
            confirmButton3.setEnabled(true);
            confirmButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
        } else {
            confirmButton3.setEnabled(false);
            confirmButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color_disable));
        }

    }


    /**
     * Fills the bank picker with distinct names from bank.a1. With search text it lists the names
     * containing it first and then all others; without, every name above ' '.
     */
    private void searchBankList(String userId) {
        database = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE,null);
        bankAdapter.clear();
        final Resources res = getResources();


        String vip ="";
        String search=bankField.getText().toString().trim();
        if (search.length()>=1) {
            // Search text "kb" becomes "%kb%", matching the text anywhere in the name.
            String likeArg = "%" + search + "%";
            String s2="a1 like ? ";
            vip="SELECT _id,a1 FROM bank  Where   "+ s2 +"  group by a1" ;
            try{
                bankCursor=database.rawQuery(vip, new String[] { likeArg });
                while(!(bankCursor.isLast())==true) {
                    bankCursor.moveToNext();
                    bankAdapter.add(  new ListItem(res.getDrawable(R.drawable.arrow_r),bankCursor.getString(1),"","key","","","" ))  ;
                }
            }catch (Exception e) {

            }


            // The two LIKE queries split the table into matching and non-matching names, so each
            // name appears once and matches come first.
            String s1=" not a1 like ? ";
            vip="SELECT _id,a1 FROM bank  Where   "+ s1 +"  group by a1" ;
            try{
                bankCursor=database.rawQuery(vip, new String[] { likeArg });
                while(!(bankCursor.isLast())==true) {
                    bankCursor.moveToNext();
                    bankAdapter.add(  new ListItem(res.getDrawable(R.drawable.arrow_r),bankCursor.getString(1),"","key","","","" ))  ;
                }
            } catch (Exception e) {
            }


        }else {			//검색어가 없는경우
            vip="SELECT _id,a1 FROM bank  Where   "+  "a1>' '"  +"  group by a1" ;
            try{
                bankCursor=database.rawQuery(vip, null);
                while(!(bankCursor.isLast())==true) {
                    bankCursor.moveToNext();
                    bankAdapter.add(  new ListItem(res.getDrawable(R.drawable.arrow_r),bankCursor.getString(1),"","key","","","" ))  ;
                }
            }catch (Exception e) {

            }
        }
        bankAdapter.notifyDataSetChanged();
        bankList.setAdapter(bankAdapter);
        try {
            bankCursor.close();
        }catch (Exception e) {
        };
        try {
            database.close() ;
        }catch (Exception e) {
        };
        bankCursor=null;
        database=null;

    }



	/**
	 * Fills the item picker lists for the current customer. Rows already checked come first, then
	 * unchecked items matching the search text eDate or the code text comeda, each query limited
	 * to 300 rows, and checkedCount is recounted. With ApiDemos.useGradePrice each row shows the
	 * grade price, otherwise the last price for this customer.
	 */
	private void loadItems(String sDate, String eDate, String comeda) {
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

        getResources();
        String customer = korField.getText().toString();
        customer = customer.trim();


        // a5 is the base price column: a4 in mode 3, a3 otherwise.
        String a5 = "a3";
        if(mode==3){
            a5 = "a4";
        }
        else{
            a5 = "a3";
        }

        // All nine lists are cleared together so their indexes stay aligned.
        checkedCount=0;
        updateCountButton(checkedCount);
        allNames.clear();
        dateLabels.clear();
        cachedItems.clear();
        nameLabels.clear();
        categoryCodes.clear();
        checkCounts.clear();
        categoryNames.clear();
        checkFlags.clear();
        amountValues.clear();
        if(ApiDemos.useGradePrice){
            modeLabel.setText(">업체등급별 단가적용");
        }else{
            modeLabel.setText(">최종거래 단가적용");
        }
        // price column chosen by the company grade
        String a3_b;
        if(mode==3){
            if(priceGrade.equals("A")){
                a3_b = "a4";
            }else{
                a3_b = "a41";
            }

            if(priceGrade.equals("B")){
                a3_b = "a41";
            }
            if(priceGrade.equals("C")){
                a3_b = "a42";
            }
            if(priceGrade.equals("D")){
                a3_b = "a43";
            }
            if(priceGrade.equals("E")){
                a3_b = "a44";
            }
            if(priceGrade.equals("F")){
                a3_b = "a45";
            }
            if(priceGrade.equals("G")){
                a3_b = "a46";
            }
            if(priceGrade.equals("H")){
                a3_b = "a47";
            }
            if(priceGrade.equals("I")){
                a3_b = "a48";
            }
            if(priceGrade.equals("J")){
                a3_b = "a49";
            }
            if(priceGrade.equals("K")){
                a3_b = "a50";
            }
        }
        else{
            a3_b = "a3";
        }

        // The joined queries line up with the first one: index 4 base price, 5 a10, 6 grade price,
        // 7 check1, 8 check1_su and 9 the customer's last price b.dan where the first query has
        // check1_dan.
        String joinColumns = "a.rowid,a.a121,a.a2,a.a7,a."+a5+",a.a10";
        joinColumns = joinColumns + ",a."+a3_b+",a.check1,a.check1_su,b.dan ";

        try{
            String sql2  = "SELECT rowid,a121,a2,a7,"+a5+",a10,";
			sql2  = sql2 + a3_b+",check1,check1_su,check1_dan  FROM pum ";
			// First pass: checked rows, which therefore stay at the top of the list across
			// searches.
			sql2  = sql2 + " WHERE check1=1 ";
			sql2 += " And repose=0" ;
			sql2 += " ORDER BY a2";
			sql2 += " LIMIT 300 OFFSET 0";
            cursor2 = database.rawQuery(sql2, null);
			for(   ; cursor2.isLast() != true ;  ) {

				cursor2.moveToNext();
				double com_price = 0;
                int stype = 0;

                // stype 1 marks a last-trade price, shown in blue with its own label; a price
                // falling back to a5 is marked 0.
                if(ApiDemos.useGradePrice){
                    com_price = cursor2.getDouble(6);
                    stype = 0;
                }else{
                    com_price = cursor2.getDouble(9);
                    stype = 1;
                }

                if(mode==3)//업체등급에 따라 단가적용
                {
                    // In mode 3 a zero price falls back to a5; in this first pass other modes
                    // always show a5.
                    if(com_price == 0){
                        com_price = cursor2.getDouble(4);
                        stype = 0;
                    }
                }else{
                    com_price = cursor2.getDouble(4);
                    stype = 0;
                }

                final String priceText = dataHelper.formatNumber(com_price,3);


                // a121 is shown in the row's second value column, "0" when null.
                String hng = cursor2.getString(1);
                if(hng == null) {hng = "0";}

                String kuk = cursor2.getString(2);
                String xx = cursor2.getString(3);

                String com_xx = "-1";
                if (cursor2.isNull(9) != true) {
                    com_xx = cursor2.getString(9);

                }

                allNames.add(cursor2.getString(0));
                dateLabels.add(cursor2.getString(5));
                cachedItems.add(kuk);
                nameLabels.add(xx);
                checkCounts.add(Integer.valueOf(cursor2.getInt(8)));
                categoryNames.add(priceText);
                categoryCodes.add(hng);
                checkFlags.add(Integer.valueOf(cursor2.getInt(7)));
                amountValues.add(Integer.valueOf(stype));


                // checkedCount counts rows whose check1 is 1; it drives the count label and whether the
                // confirm button is enabled.
                if (cursor2.getInt(7)==1)
                {
                    this.checkedCount++ ;
                }

            }
        }catch(Exception e)
        { }

        updateCountButton(checkedCount);
        if(eDate.length() >= 1){
            // consonantToSyllable turns the search text into a start key; when it returns text the
            // query lists names sorting at or after it, otherwise a LIKE search on name and spec
            // is used.
            String a2_cod = dataHelper.consonantToSyllable(eDate);
            try {
                List<String> args = new ArrayList<String>();
                String sql20  = "SELECT "+joinColumns+" FROM pum a";
                sql20  = sql20  + " LEFT OUTER JOIN last_ger_dan b";
                sql20  = sql20  + " on(a.a2=b.pum And a.a7=b.kuk";

                // With filterMode 0 the customer test sits in the ON clause, so items without a
                // last price for this customer still appear with b.dan null, which reads as 0 and
                // falls back to the base price.
                if(filterMode==0){
                    sql20 += " And b.ger=?";
                    args.add(customer);
                }
                sql20 += " And a.repose=0" ;

                sql20 += ")";

                if(a2_cod.length() > 0){
                    sql20 += " Where a.a2>=? ";
                    args.add(a2_cod);
                }
                else{
                    if(eDate.equals("")){
                        if(comeda.equals("")==false){
                            sql20 += " WHere a.a1 like '%' || ? || '%' ";
                            args.add(comeda);
                        }
                    }else{
                        sql20 += " Where (a.a2 like '%' || ? || '%' ";
                        args.add(eDate);
                        // The OR terms are grouped in parentheses, so the later "And a.check1=0"
                        // (and a filterMode 1 ger test) applies to every term.
                        sql20  = sql20 + " OR a7 like '%' || ? || '%' ";
                        args.add(eDate);
                        if(comeda.equals("")==false){
                            sql20  = sql20 + " OR a.a1 like '%' || ? || '%' ";
                            args.add(comeda);
                        }
                        sql20 += ")";
                    }
                }

                // With filterMode 1 the same test in WHERE drops every item without a last price
                // for this customer.
                if(filterMode==1){
                    sql20 += " And b.ger=?";
                    args.add(customer);
                }
                // check1=0 keeps the rows of the first pass from appearing twice.
                sql20 += " And a.check1=0";


                sql20  = sql20 + " ORDER BY a.a2";
                sql20  = sql20 + " LIMIT 300 OFFSET 0";

                cursor2 = database.rawQuery(sql20, args.toArray(new String[0]));
                // checkedCount keeps the first pass's count of checked rows, and this query's
                // checked rows are added to it.

                for(int k2=0 ;  cursor2.isLast() != true ;  k2++) {

                    cursor2.moveToNext();

                    double com_price = 0;
                    int stype = 0;

                    if(ApiDemos.useGradePrice){
                        com_price = cursor2.getDouble(6);
                        stype = 0;
                    }else{
                        com_price = cursor2.getDouble(9);
                        stype = 1;
                    }
                    if(mode==3)//업체등급에 따라 단가적용
                    {
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }else{
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }

                    final String priceText = dataHelper.formatNumber(com_price, 3);


                    String hng = cursor2.getString(1);
                    if(hng == null) {hng = "0";}

                    String kuk = cursor2.getString(2);
                    String xx = cursor2.getString(3);

                    String com_xx = "-1";
                    if (cursor2.isNull(9) != true) {
                        com_xx = cursor2.getString(9);

                    }

                    allNames.add(cursor2.getString(0));
                    dateLabels.add(cursor2.getString(5));
                    cachedItems.add(kuk);
                    nameLabels.add(xx);
                    checkCounts.add(Integer.valueOf(cursor2.getInt(8)));
                    categoryNames.add(priceText);
                    categoryCodes.add(hng);
                    checkFlags.add(Integer.valueOf(cursor2.getInt(7)));
                    amountValues.add(Integer.valueOf(stype));


                    if (cursor2.getInt(7)==1)
                    {
                        this.checkedCount++ ;
                    }

                }
            }catch(Exception e)
            { }

            updateCountButton(checkedCount);
            if(a2_cod.length() > 0){

            }
            updateCountButton(checkedCount);
        }
        else {
            // Without search text, every active item with a name is listed, or those whose code
            // contains comeda.
            try {
                List<String> args = new ArrayList<String>();
                String sql2s  = "SELECT "+joinColumns+" FROM pum a";
                sql2s += " LEFT OUTER JOIN last_ger_dan b";
                sql2s = sql2s  + " on(a.a2=b.pum And a.a7=b.kuk";

                if(filterMode==0){
                    sql2s += " And b.ger=?";
                    args.add(customer);
                }
                sql2s += ")";

                if(comeda.equals("")){
                    sql2s += " Where a.a2>' ' And a.repose=0" ;
                }else{
                    sql2s += " Where a.a1 like '%' || ? || '%'  And a.repose=0";
                    args.add(comeda);
                }
                if(filterMode==1){
                    sql2s += " And b.ger=?";
                    args.add(customer);
                }
                sql2s += " And a.check1=0";

                sql2s  = sql2s + " ORDER BY a.a2";
                sql2s  = sql2s + " LIMIT 300 OFFSET 0";


                cursor2 = database.rawQuery(sql2s, args.toArray(new String[0]));

                for(int k3=0 ;  cursor2.isLast() != true ;  k3++) {

                    cursor2.moveToNext();

                    double com_price = 0;
                    int stype = 0;

                    if(ApiDemos.useGradePrice){
                        com_price = cursor2.getDouble(6);
                        stype = 0;
                    }
                    else{
                        com_price = cursor2.getDouble(9);
                        stype = 1;
                    }
                    if(mode==3)//업체등급에 따라 단가적용
                    {
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }else{
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }

                    final String priceText = dataHelper.formatNumber(com_price, 3);


                    String hng = cursor2.getString(1);
                    if(hng == null) {hng = "0";}

                    String kuk = cursor2.getString(2);
                    String xx = cursor2.getString(3);


                    allNames.add(cursor2.getString(0));
                    dateLabels.add(cursor2.getString(5));
                    cachedItems.add(kuk);
                    nameLabels.add(xx);
                    checkCounts.add(Integer.valueOf(cursor2.getInt(8)));
                    categoryNames.add(priceText);
                    categoryCodes.add(hng);
                    checkFlags.add(Integer.valueOf(cursor2.getInt(7)));
                    amountValues.add(Integer.valueOf(stype));

                    if (cursor2.getInt(7)==1)
                    {
                        this.checkedCount++ ;
                    }

                }
            }catch(Exception e)
            { }
        }


        // The adapter reads the static lists directly, so notifying it is enough; setting it again
        // resets the list view.
        updateCountButton(checkedCount);
        this.adapter.notifyDataSetChanged();
		itemList.setAdapter(adapter);
		
		
		try {
			cursor2.close();
		} catch (Exception e) {
		}
		

		try {
			database.close();
		} catch (Exception e) {
		}

        // The label and confirm button reflect the final count of checked rows.
        countText.setText("선택상품 수:"+checkedCount);
        if(checkedCount==0){
            confirmButton3.setEnabled(false);
            confirmButton3.setTextColor(backButton.getResources().getColor(kr.solnelio.salsesmanagerPro.R.color.button_color_disable));
        }else{
            confirmButton3.setEnabled(true);
            confirmButton3.setTextColor(backButton.getResources().getColor(kr.solnelio.salsesmanagerPro.R.color.button_color));
        }


        cursor2 = null;
        database = null;


	}


	
	/**
	 * Fills customerList from ger. With name text in korField it lists matching customers first
	 * and then, for the "전체" or empty category, every customer whose name does not contain the
	 * text; any other category replaces the search with a0=cat. Rows sort by a10, descending in
	 * mode 2, then by name.
	 */
	private void loadSales(String cat) {

		Resources res = getResources();
		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		// Columns: _id, name a2, a3, a4, a1, a10 and grade a20; each list item keeps name, a3,
		// grade and a4, and the click handler reads the grade from the third value.
		final String[] columns = { "_id", "a2","a3","a4","a1", "a10", "a20" };
       String orderBy="";
        
        if(mode==2){
        	orderBy="a10 desc ,a2";
        }
        else {
         		orderBy="a10  ,a2";
        }
	    
		itemAdapter.clear();
		String keyName="";
		keyName=korField.getText().toString().trim();
		int keylen=keyName.length();
 		String korStr=dataHelper.consonantToSyllable(keyName);
		String where = "";
		String[] whereArgs = null;
        if(keylen>=1){
     		// When consonantToSyllable returns text, names sorting at or after it are listed;
     		// otherwise names containing the typed text.
     		if(korStr.length()>0){
     	   	where = "  a2>=?  And repose=0";
     	   	whereArgs = new String[] { korStr };
        	}
        	else {where = " a2 like ?  And repose=0"; whereArgs = new String[] { "%" + keyName + "%" };}
   		if (!cat.equals("전체") && !cat.equals("")) {	where = " a0=? And repose=0"; whereArgs = new String[] { cat };}
   		Log.e("bbb",where);	
        	try {
                    col = db.query("ger", columns, where, whereArgs, null, null, orderBy);
                    while(col.isLast()== false){
                            col.moveToNext();
                            String key2= col.getString(6);
                            Drawable item = res.getDrawable(R.drawable.custom_a);
                    // The icon shows the grade letter A to K; any other grade keeps the A icon.
                    if(key2.equals("A")) {
                   	     item = res.getDrawable(R.drawable.custom_a);
               	     }
               	     else if(key2.equals("B")){
               	  item = res.getDrawable(R.drawable.custom_b);
               	     }
               	    else if(key2.equals("C")){
               	  item = res.getDrawable(R.drawable.custom_c);
               	     }
               	    else if(key2.equals("D")){
               	  item = res.getDrawable(R.drawable.custom_d);
               	     }
               	    else if(key2.equals("E")){
               	  item = res.getDrawable(R.drawable.custom_e);
               	     }
               	    else if(key2.equals("F")){
               	  item = res.getDrawable(R.drawable.custom_f);
               	     }
               	    else if(key2.equals("G")){
               	  item = res.getDrawable(R.drawable.custom_g);
               	     }
               	   else if(key2.equals("H")){
               	  item = res.getDrawable(R.drawable.custom_h);
               	     }
               	   else if(key2.equals("I")){
               	  item = res.getDrawable(R.drawable.custom_i);
               	     }
               	  else if(key2.equals("J")){
               	  item = res.getDrawable(R.drawable.custom_j);
               	     }
               	else if(key2.equals("K")){
               	  item = res.getDrawable(R.drawable.custom_k);
               	     }
               	   // a10 0 uses the grade icon, while 1 and any other value use fixed arrow icons.
               	   if(col.getInt(5)==0){
                   	itemAdapter.add(new ListItem(item,col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
               	   else if(col.getInt(5)==1){
                   	itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_right),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	
                   	   	}
               	else {itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
                            }
         
                    } catch (Exception ignored) {
                    	
                    }
        		   if(cat.equals("전체") || cat.equals("")){
                     	// the remaining rows that do not contain the search text
                     	where = " a2>'' AND NOT a2 like ?  And repose=0";
                     	whereArgs = new String[] { "%" + keyName + "%" };
                        	try {
                                col = db.query("ger", columns, where, whereArgs, null, null, orderBy);
                                while(col.isLast()== false){
                                        col.moveToNext();
                                        String key2= col.getString(6);
                                        Drawable item = res.getDrawable(R.drawable.custom_a);
                                if(key2.equals("A")) {
                               	     item = res.getDrawable(R.drawable.custom_a);
                           	     }
                           	     else if(key2.equals("B")){
                           	  item = res.getDrawable(R.drawable.custom_b);
                           	     }
                           	    else if(key2.equals("C")){
                           	  item = res.getDrawable(R.drawable.custom_c);
                           	     }
                           	    else if(key2.equals("D")){
                           	  item = res.getDrawable(R.drawable.custom_d);
                           	     }
                           	    else if(key2.equals("E")){
                           	  item = res.getDrawable(R.drawable.custom_e);
                           	     }
                           	    else if(key2.equals("F")){
                           	  item = res.getDrawable(R.drawable.custom_f);
                           	     }
                           	    else if(key2.equals("G")){
                           	  item = res.getDrawable(R.drawable.custom_g);
                           	     }
                           	   else if(key2.equals("H")){
                           	  item = res.getDrawable(R.drawable.custom_h);
                           	     }
                           	   else if(key2.equals("I")){
                           	  item = res.getDrawable(R.drawable.custom_i);
                           	     }
                           	  else if(key2.equals("J")){
                           	  item = res.getDrawable(R.drawable.custom_j);
                           	     }
                           	else if(key2.equals("K")){
                           	  item = res.getDrawable(R.drawable.custom_k);
                           	     }
                           	   if(col.getInt(5)==0){
                               	itemAdapter.add(new ListItem(item,col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
                           	   else if(col.getInt(5)==1){
                               	itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_right),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	
                               	   	}
                           	else {itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
                                        }
                            
                                } catch (Exception ignored) {

                                }                	
    		   }
    		
        }
        else {

       		// Without search text the whole category, or every named customer, is listed.
       		if (!cat.equals("전체") && !cat.equals("")) {	where = " a0=? And repose=0"; whereArgs = new String[] { cat };}
       		else { where = "a2>' ' And repose=0"; }
      	try {
                col = db.query("ger", columns, where, whereArgs, null, null, orderBy);
               while(col.isLast()== false){
           		
                       col.moveToNext();
                       String key2= col.getString(6);
                       Drawable item = res.getDrawable(R.drawable.custom_a);
               if(key2.equals("A")) {
              	     item = res.getDrawable(R.drawable.custom_a);
          	     }
          	     else if(key2.equals("B")){
          	  item = res.getDrawable(R.drawable.custom_b);
          	     }
          	    else if(key2.equals("C")){
          	  item = res.getDrawable(R.drawable.custom_c);
          	     }
          	    else if(key2.equals("D")){
          	  item = res.getDrawable(R.drawable.custom_d);
          	     }
          	    else if(key2.equals("E")){
          	  item = res.getDrawable(R.drawable.custom_e);
          	     }
          	    else if(key2.equals("F")){
          	  item = res.getDrawable(R.drawable.custom_f);
          	     }
          	    else if(key2.equals("G")){
          	  item = res.getDrawable(R.drawable.custom_g);
          	     }
          	   else if(key2.equals("H")){
          	  item = res.getDrawable(R.drawable.custom_h);
          	     }
          	   else if(key2.equals("I")){
          	  item = res.getDrawable(R.drawable.custom_i);
          	     }
          	  else if(key2.equals("J")){
          	  item = res.getDrawable(R.drawable.custom_j);
          	     }
          	else if(key2.equals("K")){
          	  item = res.getDrawable(R.drawable.custom_k);
          	     }
          	    if(col.getInt(5)==0){
              	itemAdapter.add(new ListItem(item,col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
              	   else if(col.getInt(5)==1){
                  	itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_right),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	
                  	   	}
              	else{itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}

                       }
                      
               } catch (Exception ignored) {

               }
       }
		itemAdapter.notifyDataSetChanged();
		customerList.setAdapter(itemAdapter);

		try {
			col.close();
		} catch (Exception ignored) {
		}
		try {
			db.close();
		} catch (Exception ignored) {
		}

		col = null;
		db = null;

	}

	/**
	 * Rebuilds the category grid lists from the distinct non-blank a0 values of active customers,
	 * with an all-categories label first.
	 */
	private void loadCategories() {

		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

		categoryLabels.clear();
		categorySuffixes.clear();
		categoryCodes2.clear();

		categoryLabels.add("전체");
		try {
			categoryCursor = db.rawQuery("SELECT a0 FROM ger Where a0>' '  And repose=0 group by a0 ", null);
			while (categoryCursor.isLast() == false) {
				categoryCursor.moveToNext();

				categoryLabels.add(categoryCursor.getString(0));
				categorySuffixes.add("");
				categoryCodes2.add(categoryCursor.getString(0));
			}
		} catch (Exception ignored) {
		}

		// These trailing entries give both lists the same length as the labels list, which has the
		// extra leading label.
		categorySuffixes.add("");
		categoryCodes2.add(" ");

		categoryCursor.close();
		db.close();
		categoryCursor = null;
		db = null;

	}
    // switches the entered price between VAT-included and net, keeping the previous values to switch back
    private void togglePriceVat(){
    	loadingFlag=1; 
    	// The first press keeps the current net and VAT and reads the shown price as
    	// VAT-inclusive, so 1,100 becomes net 1000 and VAT 100; the next press restores the kept
    	// pair and clears it. Blank, "." or "-" in the price field changes nothing.
    	if((priceField.getText().toString().compareTo("")!=0)&&(priceField.getText().toString().compareTo(".")!=0)&&(priceField.getText().toString().compareTo("-")!=0)){
    		if(netAmount==0) {
    		netAmount = balance2;
    		savedVat = vatAmount;
    		
				double p0=(Double.valueOf(priceField.getText().toString().replaceAll(",", "")));
				pumUnit=1;
				balance2 = Math.round((p0/1.1));
				vatAmount = (p0-balance2);
				Log.i("ddd",p0+"/@@@@upriceNoVat"+balance2+"/upriceVat="+vatAmount);
			 
    		}else{
    		double uNoVat=netAmount;double uVat=savedVat;
    		balance2 = netAmount;vatAmount = savedVat;
    		netAmount = 0;savedVat = 0;
    		Log.i("ddd",uNoVat+uVat+"/@@@@upriceNoVat"+balance2+"/upriceVat="+vatAmount);
    		pumUnit=0;
    	}
		// The price field is rewritten while loadingFlag is 1, so its watcher does not recompute
		// the split.
		priceField.setText(formatAmount(balance2));
	}
	loadingFlag=0; 
    // Amounts are recalculated for the new unit prices after the flag is cleared.
    recalcFromQuantity(-1);
	}
	
	
	/**
	 * Builds the HTML report for the slip with TaxInvoiceService, writes it to a temporary file
	 * and returns its full path, or "" when building or writing fails.
	 */
	String saveReportFile(String reportCode, int startDate, int endDate, int exportId) {
		String fileName = "";
		try {
			
			String htmlString = helper2.buildHtml(reportCode, startDate, endDate, 0, exportId, userId, "", "일반");
			
			File attachOut = dataHelper.writeHtmlToTempFile("" + htmlString);
			if (attachOut != null) {
				fileName = attachOut.getParent()+"/"+attachOut.getName();

			}
			
		} catch (Exception e) {
			Log.e("aaa", "failed to save/queue html", e);
		}
		return fileName;
	}
	/**
	 * Shows the customer's receivable from dataHelper.getSumByKor over a range from this year's
	 * start string up to today, for kind "2" in mode 2 and "1" otherwise. The start pattern yields
	 * the current year followed by "-01-00".
	 */
	public void showReceivable(String kor){
		   Date currentTime = new Date ( ) ;
					      String firstDay = new SimpleDateFormat ( "yyyy-01-00"  ). format ( currentTime ) ;
					      String sToday  =  new SimpleDateFormat ( "yyyy-MM-dd"  ). format ( currentTime ) ;
		    String mode1="1";
		    if(mode==2){mode1="2";}
		    double curretnAmt=dataHelper.getSumByKor(kor,mode1,firstDay,sToday,"<=");
		    String amountText1=dataHelper.formatNumber(Double.valueOf(curretnAmt),3);
		    profitView.setText("미수 : "+amountText1);
	}

	 
	
    /**
     * Prints the statement of groupId3 or asks for a signature first; the argument is the copy
     * count, 1 or 2. Unless setting 812 or ApiDemos.signSetting is "1" it prints directly;
     * otherwise it opens a sign pad with request 811 and onActivityResult prints. It returns false
     * only when the Bluetooth printer is not set up or not ready.
     */
    public boolean printOrSign(int mode){
	   String[] tData = dataHelper.readDateRange(812);    
	    if(!tData[0].equals("1")&&!ApiDemos.signSetting.equals("1")){
    	
    	// ReceiptPrinter2 prints copy "0" and, for two copies, copy "1" at once.
    	if(ApiDemos.isM240&&ApiDemos.printerType==0){
    		ReceiptPrinter2 prt1=new ReceiptPrinter2(this);
    		prt1.printTradeStatement(groupId3,"dic",userId,"0","0");
        	if(mode==2){ 
        		prt1.printTradeStatement(groupId3,"dic",userId,"0","1");
        	}
    	}else{
    
       ReceiptPrinter3 prt=new ReceiptPrinter3(this);    
   	if(mode==2){ 
   		prt.printReceipt(groupId3,"dic",userId,"0","0");
   		// With chargeMode 1 the second copy waits for a confirming dialog.
   		if(chargeMode==1){
   			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setMessage("다음장 출력");
		 
			dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { 	
					 	ReceiptPrinter3 prt=new ReceiptPrinter3(sales22.this);		
		  					prt.printReceipt(groupId3,"dic",userId,"0","1");
		  			
					}
				});
			
			dlg.show();
   			return true;
   		}else{
   		 
   		 prt.printReceipt(groupId3,"dic",userId,"0","1");
   		 
   		}
   	 
   	}else{
   		 
 		prt.printReceipt(groupId3,"dic",userId,"0","0");
    	 
    	}
	 
    	    	}
	        
		}else{
	  if(ApiDemos.isM240&&ApiDemos.printerType==0){
		  Dlg_SignPad.dialogTitle="[거래명세서]";
		  Dlg_SignPad.comments1Text="결제금액 : "+amountLabel.getText().toString()+" 원";
		  Dlg_SignPad.comments2Text="서명해 주세요!";
		  Dlg_SignPad.commandText="확 인";
			Intent intent = new Intent(this, Dlg_SignPad.class);

			intent.putExtra("p3",ApiDemos.signSetting); 
			intent.putExtra("p4",tData[0]); 
			startActivityForResult(intent,811);   

	  }else{
			// With printer type 0, the sign pad opens only after a Bluetooth address and a ready
			// service are present.
			if(ApiDemos.printerType==0){
		  if(ApiDemos.bluetoothAddress.equals("")){AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		        dlg.setMessage("블루투스 설정을 하세요! (설정관리)");dlg.show();return false;}else  if(ApiDemos.bluetoothService==null){AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			        dlg.setMessage("블루투스 프린트가 준비되지 않았습니다.");dlg.show();return false;}
		  }
		       Intent intent = new Intent(this, SignPad.class); 
			 
				intent.putExtra("p1", "[거래명세서]"); 
				intent.putExtra("p2", "금액 : "+amountLabel.getText().toString()+" 원");
				intent.putExtra("p3",ApiDemos.signSetting); 
				intent.putExtra("p4",tData[0]); 
				startActivityForResult(intent,811);  
				return true;
	 
		       }
	    	}
return true;
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==-1){return;}
		AlertDialog.Builder dlg;
		// Request 811 returns from a sign pad and prints: one copy unless copies is 2; the second
		// copy prints at once unless chargeMode is 1, in which case a dialog shown at the end asks
		// first.
		if(requestCode==811){
			// signature done: print the trade statement
			if(ApiDemos.isM240&&ApiDemos.printerType==0){
				ReceiptPrinter2 prt1=new ReceiptPrinter2(this);
				if(copies!=2){
					prt1.printTradeStatement(groupId3,"dic",userId,"0","0");
					return;
				}
				prt1.printTradeStatement(groupId3,"dic",userId,"0","0");
				if(chargeMode!=1){
					prt1.printTradeStatement(groupId3,"dic",userId,"0","1");
					return;
				}
			}else{
				ReceiptPrinter3 prt=new ReceiptPrinter3(this);
				int copyCount=copies;
				prt.printReceipt(groupId3,"dic",userId,"0","0");
				if(copyCount!=2){return;}
				if(chargeMode!=1){
					prt.printReceipt(groupId3,"dic",userId,"0","1");
					return;
				}
			}
			dlg = new AlertDialog.Builder(this);
			dlg.setMessage("다음장 출력");
			dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new ReceiptPrinter3(sales22.this).printReceipt(groupId3,"dic",userId,"0","1");
				}
			});
		}else if(requestCode!=911){
			// barcode scanner result
			if(requestCode==com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE){
				// A cancelled scan gives null contents and changes nothing; otherwise the code is
				// looked up like a typed barcode.
				String contents=com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents();
				if(contents==null){return;}
				showItemByCode(contents);
			}
			return;
		}else{
			// Request 911 returns from invoice printing and offers to store the invoice by copying
			// the slip with copyDicToKss.
			dlg = new AlertDialog.Builder(this);
			dlg.setMessage("발행한 계산서를 보관함에 저장할까요?");
			dlg.setPositiveButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dataHelper.copyDicToKss("3",groupId3,"","");
					Toast.makeText(getApplicationContext(), "보관되었습니다.", Toast.LENGTH_SHORT).show();
				}
			});
			dlg.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), "보관취소", Toast.LENGTH_SHORT).show();
				}
			});
		}
		// One dialog is shown here for the signature and invoice paths; the other paths return
		// before reaching it.
		dlg.show();
	}
	
/**
 * The activity's own click callback is empty; every button has its own listener set in onCreate.
 */
@Override
public void onClick(View view) {}

    @Override
    protected void onCreate(Bundle bundle) {
        // StrictMode default policies are enabled before any other work, so disk and network
        // access on the main thread is reported.
        StrictMode.enableDefaults();
        super.onCreate(bundle);
        setContentView(R.layout.sales22);
        categoryGrid = (GridView) findViewById(R.id.gridView2);
        adapter = new SalesListAdapter(this);
        itemList = (ListView) findViewById(R.id.myListview4);
        int[] dividerColors = {0, -3355444, 0};
        itemList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors));
        itemList.setDividerHeight(1);
        itemList.setAdapter(adapter);
        itemList.setItemsCanFocus(false);
        helper2 = new TaxInvoiceService(this);
        dataHelper = new SalesDataHelper(this);
        recordLoader = new StatementHtml(this);
        dataHelper.setMode(0);
        // Setting 8121: a first value of "1" makes printing ask for one or two copies, a second
        // value of "1" sets chargeMode.
        String[] printSettings = dataHelper.readDateRange(8121);
        if (printSettings[0].equals("1")) {
            endPage = 2;
        }
        if (printSettings[1].equals("1")) {
            chargeMode = 1;
        }
        // The notice is shown once; writing "1" to setting 120001 suppresses it afterwards.
        if (!dataHelper.readDateRange(120001)[0].equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\uc804\ud45c\uc785\ub825 \ubc29\uc2dd\uc774 \ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4.(\uc124\uc815\uad00\ub9ac->\ud310\ub9e4\uc785\ub825\uc5d0\uc11c \ubcc0\uacbd\uac00\ub2a5)");
            builder.show();
            dataHelper.writeDateRange(120001, "1", "");
        }
        boughtOnlyCheck = (CheckBox) findViewById(R.id.checkBox_ptype);
        customerFrame = (FrameLayout) findViewById(R.id.frame1);
        centerPanel = (FrameLayout) findViewById(R.id.frame4);
        dateFrame = (FrameLayout) findViewById(R.id.frame11);
        bankFrame = (FrameLayout) findViewById(R.id.frame5);
        bankSpaceLabel = (TextView) findViewById(R.id.textView515);
        salesLabel = (TextView) findViewById(R.id.textView8001);
        centerPanel.setVisibility(View.INVISIBLE);
        customerFrame.setVisibility(View.INVISIBLE);
        overrideAmount = 0.0;
        bankButton = (Button) findViewById(R.id.button5);
        Calendar.getInstance();
        datePicker = (DatePicker) findViewById(R.id.DatePicker1);
        dicList = (ListView) findViewById(R.id.myListview2);
        int[] dividerColors1 = {0, -3355444, 0};
        dicList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors1));
        dicList.setDividerHeight(1);
        customerList = (ListView) findViewById(R.id.myListview3);
        customerList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors1));
        customerList.setDividerHeight(1);
        bankList = (ListView) findViewById(R.id.myListview5);
        bankList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors));
        bankList.setDividerHeight(1);
        modeLabel = (TextView) findViewById(R.id.TextViewMode);
        amountEdit = (EditText) findViewById(R.id.eng2);
        korField = (EditText) findViewById(R.id.kor);
        engField = (EditText) findViewById(R.id.eng);
        flgField = (EditText) findViewById(R.id.flg);
        priceField = (EditText) findViewById(R.id.dan);
        don4Field = (EditText) findViewById(R.id.don4);
        vatField = (EditText) findViewById(R.id.vatm);
        totalField = (EditText) findViewById(R.id.don);
        don00Field = (EditText) findViewById(R.id.don00);
        descField = (EditText) findViewById(R.id.desc);
        bankEdit = (EditText) findViewById(R.id.viet);
        engEdit = (EditText) findViewById(R.id.mp3);
        don6Field = (EditText) findViewById(R.id.don6);
        priceCaption = (TextView) findViewById(R.id.textView100);
        stockLabel = (TextView) findViewById(R.id.textView900);
        profitView = (TextView) findViewById(R.id.textView800);
        debugView = (TextView) findViewById(R.id.textView809);
        debugView.setText("");
        balanceField = (EditText) findViewById(R.id.editTextDc);
        bankField = (EditText) findViewById(R.id.editTextBank);
        discountLabel = (TextView) findViewById(R.id.textView3_dc);
        bankCaption = (TextView) findViewById(R.id.textViewBank);
        countText = (TextView) findViewById(R.id.textView_p_cnt);
        searchEdit = (EditText) findViewById(R.id.editText_sc);
        countView = (TextView) findViewById(R.id.orgDan);
        addGroupButton = (Button) findViewById(R.id.addgroup_btn);
        deleteButton2 = (Button) findViewById(R.id.delete_btn);
        unitPriceButton = (Button) findViewById(R.id.dan_btn);
        vatButton = (Button) findViewById(R.id.vat_btn);
        closeDateButton = (Button) findViewById(R.id.closeday_btn);
        backButton = (Button) findViewById(R.id.save_btn);
        helpButton = (Button) findViewById(R.id.button_help2);
        addButton2 = (Button) findViewById(R.id.buttonKSS);
        confirmButton = (Button) findViewById(R.id.button_KSM);
        splitButton1 = (Button) findViewById(R.id.button_split1);
        splitButton2 = (Button) findViewById(R.id.button_split2);
        Button splitButton3 = (Button) findViewById(R.id.button_split3);
        editButton = (Button) findViewById(R.id.button1);
        deleteButton = (Button) findViewById(R.id.button3);
        addButton = (Button) findViewById(R.id.button4);
        cancelButton = (Button) findViewById(R.id.button6);
        clearButton = (Button) findViewById(R.id.button7);
        searchButton = (Button) findViewById(R.id.search_button);
        sortButton = (Button) findViewById(R.id.upup_button);
        backButton2 = (Button) findViewById(R.id.menu_btn);
        contentScroll = (ScrollView) findViewById(R.id.widgetEdit);
        contentFrame = (FrameLayout) findViewById(R.id.widgetLIST);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        countLabel = (TextView) findViewById(R.id.textView_cnt);
        dateView = (TextView) findViewById(R.id.textView_don4);
        balanceView = (TextView) findViewById(R.id.textView_vat);
        TextView vatView = (TextView) findViewById(R.id.textView_vat);
        amountHolder = (TextView) findViewById(R.id.textView_don01);
        costCaption = (TextView) findViewById(R.id.textView6);
        totalCaption = (TextView) findViewById(R.id.textView_tot_cap);
        amountLabel = (TextView) findViewById(R.id.textView_tot);
        scanButton = (Button) findViewById(R.id.button111);
        Intent intent = getIntent();
        // The slip buttons start disabled until a slip is loaded or saved.
        deleteButton2.setEnabled(false);
        backButton.setEnabled(true);
        deleteButton.setEnabled(false);
        addButton.setEnabled(false);
        cancelButton.setEnabled(false);
        clearButton.setEnabled(false);
        backButton2.setEnabled(false);
        addButton2.setEnabled(false);
        confirmButton.setEnabled(false);
        deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_disable));
        backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
        deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
        addButton.setTextColor(addButton.getResources().getColor(R.color.button_color_disable));
        cancelButton.setTextColor(cancelButton.getResources().getColor(R.color.button_color_disable));
        clearButton.setTextColor(clearButton.getResources().getColor(R.color.button_color_disable));
        backButton2.setTextColor(backButton2.getResources().getColor(R.color.button_color_disable));
        addButton2.setTextColor(addButton2.getResources().getColor(R.color.button_color_disable));
        confirmButton.setTextColor(confirmButton.getResources().getColor(R.color.button_color_disable));
        // Fetches the user's server id, falling back to the stored one
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only with sync flag "1": a server id above 0 is stored in setting 1701 with
                    // today's date, and when the fetch fails or gives 0 the stored id is used
                    // instead. Any remaining failure is ignored.
                    if (ApiDemos.syncFlag.equals("1")) {
                        try {
                            String serverText = dataHelper.getLastDicCheck();
                            serverId = Integer.parseInt(serverText.replace(" ", ""));
                            Date date = new Date();
                            String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            if (serverId > 0) {
                                dataHelper.writeDateRange(1701, "" + serverId, today);
                            }
                            Log.w("ggg", "id_from_server=" + serverId);
                        } catch (Exception e2) {
                            serverId = 0;
                        }
                        if (serverId == 0) {
                            String[] stored = dataHelper.readDateRange(1701);
                            serverId = Integer.parseInt(stored[0].replace(" ", ""));
                        }
                    }
                } catch (Exception e2) {}
            }
        }).start();
        try {
            // Setting 162 "1" hides the barcode field and scan button; setting 163 "1" hides the
            // bank field and button and widens the spacer to 71 dp.
            if (dataHelper.readDateRange(162)[0].equals("1")) {
                scanButton.setVisibility(View.GONE);
                engEdit.setVisibility(View.GONE);
            } else {
                scanButton.setVisibility(View.VISIBLE);
                engEdit.setVisibility(View.VISIBLE);
            }
            if (dataHelper.readDateRange(163)[0].equals("1")) {
                bankButton.setVisibility(View.GONE);
                bankField.setVisibility(View.GONE);
                float width = dpToPx(71.0F);
                bankSpaceLabel.setWidth((int) width);
            } else {
                bankButton.setVisibility(View.VISIBLE);
                bankField.setVisibility(View.VISIBLE);
                bankSpaceLabel.setWidth(50);
            }
        } catch (Exception e2) {
            Toast.makeText(this, e2.toString(), Toast.LENGTH_LONG).show();
        }
        String stringExtra = intent.getStringExtra("idx");
        // xInOut gives the mode; the captions, and which buttons stay visible, depend on whether
        // it is 3.
        mode = Integer.parseInt(intent.getStringExtra("xInOut"));
        titleText = (TextView) findViewById(R.id.content);
        try {
            TextView amountLabel;
            String amountText;
            if (mode == 3) {
                costCaption.setText("\uc6d0\uac00");
                costCaption.setVisibility(View.VISIBLE);
                if (ApiDemos.hideCost) {
                    don6Field.setVisibility(View.INVISIBLE);
                } else {
                    don6Field.setVisibility(View.VISIBLE);
                }
                priceCaption.setText("\uacf5\uae09\uac00");
                totalCaption.setText("\uacf5\uae09\uac00:");
                titleText.setText("\ub9e4\ucd9c (v5.0)");
                totalField.setHint("\uacf5\uae09+vat");
                bankCaption.setText("\uc77c\ubd80\ud604\uae08");
                salesLabel.setVisibility(View.VISIBLE);
                countView.setText("\ud310\ub9e4\ub2e8\uac00: ");
                amountLabel = amountHolder;
                amountText = "\uc785\uae08\uc561:0";
            } else {
                costCaption.setText("\uc6d0 ");
                costCaption.setVisibility(View.INVISIBLE);
                don6Field.setVisibility(View.INVISIBLE);
                totalCaption.setText("\ub9e4\uc785\uac00:");
                titleText.setText("\ub9e4\uc785 (v5.0)");
                bankCaption.setText("\uc77c\ubd80\ud604\uae08");
                priceCaption.setText("\ub9e4\uc785\uac00");
                totalField.setHint("\ub9e4\uc785+vat");
                deleteButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                addButton2.setVisibility(View.GONE);
                splitButton1.setVisibility(View.GONE);
                splitButton2.setVisibility(View.GONE);
                salesLabel.setVisibility(View.GONE);
                countView.setText("\ub9e4\uc785\ub2e8\uac00: ");
                amountLabel = amountHolder;
                amountText = "\ucd9c\uae08\uc561:0";
            }
            amountLabel.setText(amountText);
        } catch (Exception e2) {
            Toast.makeText(this, "E#:" + e2.toString(), Toast.LENGTH_LONG).show();
        }
        try {
            // The idx extra is ';'-separated: part 0 the row id, 2 the group id, 4 the owner user
            // id and 5 the rowid. A nonzero group id makes the group the current id.
            String[] parts = stringExtra.split(";");
            this.groupId2 = Integer.valueOf(parts[2]).intValue();
            groupIdText = parts[2];
            currentId2 = this.groupId2 == 0L ? parts[0] : parts[2];
            currentId = currentId2;
            // Restores the ids of a slip row that lost them
            if (ApiDemos.edition.equals("solnelio") || ApiDemos.edition.equals("solnelio2")) {
                long rowId = Long.valueOf(parts[5]);
                // Runs only for a row with a rowid but no id. An ordinary row gets back its
                // jp_number as _id when no row uses that id, otherwise the next free id; with no
                // jp_number it gets a new id in both columns.
                if (currentId.equals("0") && rowId > 0L) {
                    database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
                    String ownerPart = parts[4];
                    String rowQuery = "SELECT xgroup,xgroupid ,jp_number,_id  FROM dic where  rowid=" + rowId;
                    Cursor cursor = database.rawQuery(rowQuery, null);
                    boolean restored = false;
                    try {
                        if (!cursor.isLast()) {
                            cursor.moveToNext();
                            long slipNumber = cursor.getLong(2);
                            long xgroup = cursor.getLong(0);
                            if (xgroup == 0L) {
                                if (slipNumber > 0L) {
                                    Cursor idCursor = database.rawQuery("select _id from dic Where _id=" + slipNumber,
                                            null);
                                    String updateSql;
                                    if (idCursor.isLast()) {
                                        updateSql = "update dic set _id=" + slipNumber + " where  rowid=" + rowId;
                                    } else {
                                        updateSql = "update dic set _id=" + dataHelper.nextDicCount(database, ownerPart, "dic_id")
                                                + " where  rowid=" + rowId;
                                    }
                                    database.execSQL(updateSql);
                                    idCursor.close();
                                } else {
                                    int newId = dataHelper.nextDicCount(database, ownerPart, "dic_id");
                                    String updateSql = "update dic set _id=" + newId + ",jp_number=" + newId
                                            + " where  rowid=" + rowId;
                                    database.execSQL(updateSql);
                                }
                                restored = true;
                            } else if (slipNumber > 0L && cursor.getLong(3) == 0L) {
                                Cursor idCursor = database.rawQuery(
                                        "select rowid,jp_number  from dic Where _id=" + slipNumber, null);
                                try {
                                    idCursor.moveToNext();
                                    idCursor.getLong(0);
                                    String updateSql = "update dic set _id=" + dataHelper.nextDicCount(database, ownerPart, "dic_id")
                                            + " where  rowid=" + rowId;
                                    database.execSQL(updateSql);
                                } catch (Exception e4) {
                                    String updateSql = "update dic set _id=" + slipNumber + " where  rowid=" + rowId;
                                    database.execSQL(updateSql);
                                }
                                idCursor.close();
                                String groupQuery = "SELECT rowid,jp_number,_id,xgroup,xgroupid FROM dic where  jp_number="
                                        + slipNumber + " And xgroup=0";
                                Cursor groupCursor = database.rawQuery(groupQuery, null);
                                while (!groupCursor.isLast()) {
                                    groupCursor.moveToNext();
                                    long memberId = groupCursor.getLong(2);
                                    long memberRowId = groupCursor.getLong(0);
                                    if (memberId == 0L) {
                                        String updateSql = "update dic set _id=" + dataHelper.nextDicCount(database, ownerPart, "dic_id")
                                                + " where  rowid=" + memberRowId;
                                        database.execSQL(updateSql);
                                    }
                                }
                                groupCursor.close();
                                restored = true;
                            }
                        }
                        try {
                            cursor.close();
                        } catch (Exception e3) {}
                    } catch (Exception e3) {}
                    // After a repair the user is told to reopen the screen.
                    if (restored) {
                        String kind = mode == 2 ? "\ub9e4\uc785" : "\ub9e4\ucd9c";
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("\uc804\ud45c\uac00 \ubcf5\uc6d0\ub418\uc5c8\uc2b5\ub2c8\ub2e4. " + kind
                                + "\uad00\ub9ac\ub97c \ub2e4\uc2dc \uc2dc\uc791\ud558\uc138\uc694.");
                        builder.show();
                    }
                }
            }
            ownerId = parts[4];
            // A new slip belongs to the device user; a loaded slip keeps its owner, with an empty
            // owner read as "0".
            if (groupIdText.equals("0") && currentId.equals("0")) {
                userId = ApiDemos.userId;
            } else {
                userId = ownerId;
                if (userId.equals("")) {
                    userId = "0";
                }
            }
            // A slip owned by user "0" under sync can be moved to the device user with
            // saveDicRecord, after which the screen closes.
            if (ownerId.equals("0") && ApiDemos.syncFlag.equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("\uc0ac\uc6a9ID u-0\uc744 u-" + ApiDemos.userId
                        + "\ub85c \ubcc0\uacbd\ud560\uae4c\uc694? (\ubcc0\uacbd \ud6c4 PC\ubc84\uc804 \uc5f0\ub3d9\ub428)");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        saveDicRecord(groupIdText, currentId, ownerId);
                        dataHelper.setMode(1);
                        AlertDialog.Builder doneBuilder = new AlertDialog.Builder(sales22.this);
                        doneBuilder.setMessage("\ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4 .(\ub2e4\uc2dc \ubcf4\uad00 \ub610\ub294 \ub3d9\uae30\ud654 \ud6c4 PC\ubc84\uc804\uc5d0 \uc801\uc6a9)");
                        doneBuilder.show();
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        Toast.makeText(getApplicationContext(), "\ucde8\uc18c", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
            // The slip buttons are enabled only when a slip id was passed.
            groupId3 = currentId2;
            if (groupId3.compareTo("0") == 0) {
                addButton2.setEnabled(false);
                confirmButton.setEnabled(false);
                deleteButton.setEnabled(false);
                addButton.setEnabled(false);
                cancelButton.setEnabled(false);
                clearButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
                addButton.setEnabled(true);
                cancelButton.setEnabled(true);
                clearButton.setEnabled(true);
            }
        } catch (Exception e2) {
            Toast.makeText(this, "e~:" + e2.toString(), Toast.LENGTH_LONG).show();
        }
        paymentSpinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.planets,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(adapter);
        // Item id 1, the second spinner entry, disables and clears the partial cash field; other
        // entries enable it.
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                EditText text = don00Field;
                if (id == 1L) {
                    text.setEnabled(false);
                    don00Field.setText("");
                } else {
                    text.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(sales22.this, "unselected", Toast.LENGTH_SHORT).show();
            }
        });
        // The list is shown before loadRecord fills the fields, and loadingFlag 1 around
        // loadRecord keeps the watchers from recalculating the loaded values.
        loadCategories();
        refreshList(currentId2, groupIdText, userId);
        dicList.setSelectionFromTop(listPosition, listTop);
        if (ApiDemos.debugMode) {
            debugView.setText("Row:" + dicId + "/G0:" + groupIdText + "/_id:" + currentId2 + "/xgroup_id:"
                    + this.groupId2 + "/Ph_id:" + userId);
        }
        loadingFlag = 1;
        loadRecord(currentId2, userId);
        loadingFlag = 0;
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
        dataHelper = new SalesDataHelper(this);
        String[] noticeSettings = dataHelper.readDateRange(1000);
        // Counts how often the merged save button notice was shown
        if (noticeSettings[0].compareTo("3") != 0) {
            // The counter moves "" or "0" to "1", "1" to "2" and "2" to "3"; from "3" on the
            // notice is no longer shown. Any other stored value is written back as "".
            noticeSettings[0] = noticeSettings[0].replace(" ", "");
            String step1 = noticeSettings[0].equals("") ? "1" : "";
            String step2 = noticeSettings[0].equals("0") ? "1" : step1;
            String step3 = noticeSettings[0].equals("1") ? "2" : step2;
            String nextStep = noticeSettings[0].equals("2") ? "3" : step3;
            dataHelper.writeDateRange(1000, nextStep, "");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\uc0c1\ud488\ucd94\uac00 \ubc84\ud2bc\uc740 \uc800\uc7a5\ubc84\ud2bc\uc73c\ub85c \ud1b5\ud569\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc800\uc7a5 \ud6c4 \uacc4\uc18d\uc785\ub825 \ud558\uc2dc\uba74 \ub429\ub2c8\ub2e4.");
            builder.show();
        }
        boughtOnlyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String message;
                // The choice is saved as setting 1710 and the picker reloads with the current
                // search text.
                if (boughtOnlyCheck.isChecked()) {
                    dataHelper.writeDateRange(1710, "1", "");
                    filterMode = 1;
                    message = "\uc774\uc804 \uac70\ub798\ud55c \uc0c1\ud488\ub9cc \uc870\ud68c\ub429\ub2c8\ub2e4.";
                } else {
                    filterMode = 0;
                    dataHelper.writeDateRange(1710, "0", "");
                    message = "\uc804\uccb4 \uc0c1\ud488\uc774 \uc870\ud68c \ub429\ub2c8\ub2e4.";
                }
                Toast.makeText(sales22.this, message, Toast.LENGTH_SHORT).show();
                String key = searchEdit.getText().toString().trim();
                loadItems(currentId2, key, "");
            }
        });
        flgField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Recalculation runs only for a parseable quantity while the code is not filling
                // fields itself.
                if (flgField.getText().toString().compareTo("-") != 0
                        && flgField.getText().toString().compareTo("") != 0
                        && flgField.getText().toString().compareTo(".") != 0 && loadingFlag == 0) {
                    recalcFromQuantity(-1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The caret moves to the end after every change, so reformatted text keeps typing
                // at the end.
                Editable text = flgField.getText();
                Selection.setSelection(text, text.length());
            }
        });
        vatField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // loadingFlag is set before the field is rewritten, so the setText below does
                    // not re-enter this watcher. Supply 10,000 and VAT 1,000 give a total of
                    // 11,000; unparseable VAT text throws, is printed and the flag is cleared.
                    if (loadingFlag == 0) {
                        loadingFlag = 1;
                        if (vatField.getText().toString().compareTo("-") != 0
                                && vatField.getText().toString().compareTo("") != 0) {
                            vatField.getText().toString().compareTo(".");
                        }
                        double supply = don4Field.getText().toString().compareTo("") != 0
                                && don4Field.getText().toString().compareTo("-") != 0
                                && don4Field.getText().toString().compareTo(".") != 0
                                ? Double.valueOf(don4Field.getText().toString().replaceAll(",", "")).doubleValue()
                                : 0.0;
                        double vat = Double.valueOf(vatField.getText().toString().replaceAll(",", ""));
                        totalField.setText(dataHelper.formatNumber(Double.valueOf(supply + vat), 3));
                        vatField.setText(dataHelper.formatNumber(Double.valueOf(vat), 3));
                        loadingFlag = 0;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    loadingFlag = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                Editable text = vatField.getText();
                Selection.setSelection(text, text.length());
            }
        });
        don4Field.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same rule for the supply field: total is supply plus VAT, and a blank supply
                    // counts as 0.
                    if (loadingFlag == 0) {
                        loadingFlag = 1;
                        if (vatField.getText().toString().compareTo("-") != 0
                                && vatField.getText().toString().compareTo("") != 0) {
                            vatField.getText().toString().compareTo(".");
                        }
                        double supply;
                        if (don4Field.getText().toString().compareTo("") != 0
                                && don4Field.getText().toString().compareTo("-") != 0
                                && don4Field.getText().toString().compareTo(".") != 0) {
                            supply = Double.valueOf(don4Field.getText().toString().replaceAll(",", ""));
                        } else {
                            supply = 0.0;
                        }
                        double total = Double.valueOf(vatField.getText().toString().replaceAll(",", "")) + supply;
                        totalField.setText(dataHelper.formatNumber(Double.valueOf(total), 3));
                        don4Field.setText(dataHelper.formatNumber(Double.valueOf(supply), 3));
                        loadingFlag = 0;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    loadingFlag = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                Editable text = don4Field.getText();
                Selection.setSelection(text, text.length());
            }
        });
        engEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                // Enter in the barcode field looks the code up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String barcode = engEdit.getText().toString();
                    showItemByCode(barcode);
                    return true;
                }
                return false;
            }
        });
        priceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (loadingFlag == 0) {
                    // Text ending in "." or "-" is still being typed and is left alone.
                    int length = priceField.getText().toString().length();
                    if (length >= 0) {
                        String lastChar;
                        if (length > 0) {
                            lastChar = priceField.getText().toString().substring(length - 1);
                        } else {
                            lastChar = "";
                        }
                        if (lastChar.compareTo(".") != 0 && lastChar.compareTo("-") != 0) {
                            loadingFlag = 1;
                            DecimalFormat format = new DecimalFormat("###,###,##0.####");
                            double price;
                            if (priceField.getText().toString().compareTo("") != 0
                                    && priceField.getText().toString().compareTo("-") != 0
                                    && priceField.getText().toString().compareTo(".") != 0) {
                                // The price is reformatted while loadingFlag is 1, so this watcher
                                // does not run on its own output.
                                price = Double.valueOf(priceField.getText().toString().replaceAll(",", ""));
                                priceField.setText(format.format(price));
                            } else {
                                price = 0.0;
                            }
                            unitPrice = price;
                            // vatType 0: price excludes VAT, 1: price includes VAT, 2: no VAT
                            if (vatType != 2 && vatOn != 0) {
                                // Price 1,000 with vatType 0 gives net 1000 and VAT 100; 1,100
                                // with vatType 1 gives net 1000 and VAT 100. With vatType 2 or VAT
                                // switched off, the whole price is net.
                                if (vatType == 0) {
                                    balance2 = price;
                                    vatAmount = Math.round(price * 0.1);
                                } else {
                                    balance2 = Math.round(price / 1.1);
                                    vatAmount = price - balance2;
                                }
                            } else {
                                balance2 = price;
                                vatAmount = 0.0;
                            }
                            loadingFlag = 0;
                            Log.w("ddd", "upriceNoVat~~:" + balance2 + "  upriceVat:" + vatAmount);
                            recalcFromQuantity(-1);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                Editable text = priceField.getText();
                Selection.setSelection(text, text.length());
            }
        });
        ((EditText) findViewById(R.id.dan)).setOnKeyListener(new View.OnKeyListener() {
            // Key events on the price field are passed on unhandled.
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                return false;
            }
        });
        customerCloseButton = (Button) findViewById(R.id.ger_btn);
        customerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                customerFrame.setVisibility(View.INVISIBLE);
            }
        });
        productCloseButton = (Button) findViewById(R.id.pum_btn);
        productCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // With nothing checked the picker closes at once; otherwise it asks and, on yes,
                // clears every pum check before closing.
                if (checkedCount == 0) {
                    centerPanel.setVisibility(View.INVISIBLE);
                    autoSave = true;
                    checkedCount = 0;
                    updateCountButton(checkedCount);
                    backButton.setEnabled(false);
                    addButton3.setEnabled(true);
                    addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
                    backButton.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                builder.setMessage("\uc0c1\ud488 \uc120\ud0dd\uc774 \uc788\uc2b5\ub2c8\ub2e4. \ucde8\uc18c \ud560\uae4c\uc694?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        centerPanel.setVisibility(View.INVISIBLE);
                        autoSave = true;
                        clearCheckFlags();
                        backButton.setEnabled(false);
                        addButton3.setEnabled(true);
                        addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
                        backButton.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
                        checkedCount = 0;
                        updateCountButton(checkedCount);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        Toast.makeText(getApplicationContext(), "\ucde8\uc18c", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
        });
        confirmButton3 = (Button) findViewById(R.id.pum_btn2);
        confirmButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Checked items are saved as slip lines before their flags are cleared, because
                // recalcAllRows finds them through check1=1.
                centerPanel.setVisibility(View.INVISIBLE);
                autoSave = true;
                recalcAllRows();
                clearCheckFlags();
                backButton.setEnabled(false);
                addButton3.setEnabled(true);
                addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
                backButton.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
            }
        });
        bankCloseButton = (Button) findViewById(R.id.bank_btn);
        bankCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                bankFrame.setVisibility(View.INVISIBLE);
            }
        });
        closeDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dateFrame.setVisibility(View.INVISIBLE);
                dateFrameOpen = 0;
            }
        });
        amountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The date field's yyyy-MM-dd text seeds the picker; DatePicker months are
                // 0-based, so the month is lowered by one here and raised again in the listener.
                // Picking month index 2 and day 5 writes "-03-05" after the year.
                String[] dateParts = amountEdit.getText().toString().split("-");
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]) - 1;
                int day = Integer.parseInt(dateParts[2]);
                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker picker, int pickedYear, int pickedMonth, int pickedDay) {
                        int monthNumber = pickedMonth + 1;
                        String monthText = monthNumber <= 9 ? "0" + Integer.toString(monthNumber)
                                : Integer.toString(monthNumber);
                        String dayText = pickedDay <= 9 ? "0" + Integer.toString(pickedDay) : Integer.toString(pickedDay);
                        amountEdit.setText(pickedYear + "-" + monthText + "-" + dayText);
                    }
                });
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                customerFrame.setVisibility(View.INVISIBLE);
                centerPanel.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                // Each tap toggles the date panel.
                if (dateFrameOpen == 1) {
                    dateFrame.setVisibility(View.INVISIBLE);
                    dateFrameOpen = 0;
                } else {
                    dateFrameOpen = 1;
                    dateFrame.setVisibility(View.VISIBLE);
                }
            }
        });
        korField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                // Enter or numpad Enter in the customer field opens the customer list filtered by
                // its text.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    loadSales("");
                    centerPanel.setVisibility(View.INVISIBLE);
                    dateFrame.setVisibility(View.INVISIBLE);
                    bankFrame.setVisibility(View.INVISIBLE);
                    customerFrame.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        engField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                // Enter in the item field opens the item picker with the item and barcode texts as
                // search values.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String key = engField.getText().toString().trim();
                    String barcode = engEdit.getText().toString().trim();
                    loadItems(currentId2, key, barcode);
                    customerFrame.setVisibility(View.INVISIBLE);
                    dateFrame.setVisibility(View.INVISIBLE);
                    bankFrame.setVisibility(View.INVISIBLE);
                    centerPanel.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                loadSales("");
                centerPanel.setVisibility(View.INVISIBLE);
                dateFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                customerFrame.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                try {
                    new com.google.zxing.integration.android.IntentIntegrator(sales22.this).initiateScan();
                } catch (Exception e2) {}
            }
        });
        productButton = (Button) findViewById(R.id.button2);
        productButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Items can be picked only after a customer is chosen, because the last prices are
                // kept per customer.
                if (korField.getText().toString().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\uc5c5\uccb4 \uc120\ud0dd\uc744 \uba3c\uc800\ud558\uc138\uc694");
                    builder.show();
                    return;
                }
                String key = engField.getText().toString().trim();
                String barcode = engEdit.getText().toString().trim();
                loadItems(currentId2, key, barcode);
                searchEdit.setText(key);
                customerFrame.setVisibility(View.INVISIBLE);
                dateFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                centerPanel.setVisibility(View.VISIBLE);
                backButton.setEnabled(false);
                addButton3.setEnabled(false);
                addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color_disable));
                backButton.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
                // autoSave false keeps the back key from closing the activity while the picker is
                // open.
                autoSave = false;
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
            }
        });
        bankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                searchBankList(currentId2);
                customerFrame.setVisibility(View.INVISIBLE);
                dateFrame.setVisibility(View.INVISIBLE);
                centerPanel.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
            }
        });
        unitPriceButton = (Button) findViewById(R.id.dan_btn);
        unitPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                togglePriceVat();
            }
        });
        helpButton = (Button) findViewById(R.id.button_help2);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Intent helpIntent = new Intent(sales22.this, twitter.class);
                helpIntent.putExtra("url", "file:///android_asset/help.htm");
                startActivity(helpIntent);
            }
        });
        addButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                builder.setMessage("\uacc4\uc0b0\uc11c \ubc1c\ud589 \ubc29\ubc95\uc744 \uc120\ud0dd\ud558\uc138\uc694.");
                builder.setPositiveButton("\uacc4\uc0b0\uc11c", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        progressDialog = ProgressDialog.show(sales22.this, "Please wait....",
                                "\uacc4\uc0b0\uc11c \uc791\uc131");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int vatFlag;
                                    // The VAT flag is 1 when the listed rows carry VAT; it goes to
                                    // the report and to the print screen.
                                    if (currentQty > 0.0) {
                                        vatFlag = 1;
                                    } else {
                                        vatFlag = 0;
                                    }
                                    String invoicePath = saveReportFile(groupId3, 1, 1, vatFlag);
                                    String customerName = korField.getText().toString();
                                    Intent printIntent = new Intent(sales22.this, to_print.class);
                                    printIntent.putExtra("url", "file://" + invoicePath);
                                    printIntent.putExtra("mail_title", "[\uacc4\uc0b0\uc11c] " + itemName);
                                    printIntent.putExtra("kss_idx", groupId3);
                                    printIntent.putExtra("user_id", userId);
                                    printIntent.putExtra("ntsconfirmNum", "");
                                    printIntent.putExtra("gub3", currentQty > 0.0 ? "" + vatFlag : "" + vatFlag);
                                    printIntent.putExtra("ger_name", customerName);
                                    printIntent.putExtra("xgub", "0");
                                    printIntent.putExtra("kss1", "0");
                                    // The result returns as request 911, which offers to store the
                                    // invoice.
                                    startActivityForResult(printIntent, 911);
                                    progressDialog.dismiss();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton("\uc804\uc790\uc138\uae08\uacc4\uc0b0\uc11c",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        String result = dataHelper.saveTaxInvoice(groupId3, userId);
                        // The result is '<f>'-separated: when the first part is "1" or "-1" the
                        // second part is shown and the third is the invoice id passed on with the
                        // fourth; any other result is shown whole.
                        String[] resultParts = result.split("<f>");
                        if (!resultParts[0].equals("1") && !resultParts[0].equals("-1")) {
                            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), resultParts[1], Toast.LENGTH_LONG).show();
                            String invoiceId = resultParts[2];
                            Intent invoiceIntent = new Intent(sales22.this, kss2_sales.class);
                            invoiceIntent.putExtra("viet", "");
                            invoiceIntent.putExtra("kor", "");
                            invoiceIntent.putExtra("flg", resultParts[0]);
                            // The idx passed on uses the same ';' form this activity parses from
                            // its own intent.
                            invoiceIntent.putExtra("idx", invoiceId + ";" + groupId3 + ";0;" + resultParts[3]);
                            invoiceIntent.putExtra("xInOut", Integer.toString(mode));
                            invoiceIntent.putExtra("p1", "FromDic");
                            invoiceIntent.putExtra("p2", "");
                            invoiceIntent.putExtra("p3", "");
                            invoiceIntent.putExtra("p4", "0");
                            invoiceIntent.putExtra("p5", "0");
                            invoiceIntent.putExtra("p6", "0");
                            invoiceIntent.putExtra("p7", "0");
                            invoiceIntent.putExtra("p8", "0");
                            invoiceIntent.putExtra("p9", "");
                            startActivity(invoiceIntent);
                        }
                    }
                });
                builder.show();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                progressDialog = ProgressDialog.show(sales22.this, "Please wait....", "\uacc4\uc0b0\uc11c \uc791\uc131");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Setting 1737 names the statement template.
                            String template = dataHelper.readDateRange(1737)[0];
                            String statementPath = recordLoader.buildStatement(groupId3, "1", "1", userId, template);
                            String customerName = korField.getText().toString();
                            Intent printIntent = new Intent(sales22.this, to_print.class);
                            printIntent.putExtra("url", "file://" + statementPath);
                            printIntent.putExtra("mail_title", "[\uac70\ub798\uba85\uc138\uc11c] " + itemName);
                            printIntent.putExtra("kss_idx", groupId3);
                            printIntent.putExtra("ger_name", customerName);
                            printIntent.putExtra("user_id", userId);
                            printIntent.putExtra("ntsconfirmNum", "");
                            printIntent.putExtra("gub3", currentQty > 0.0 ? 0 + "" : 0 + "");
                            printIntent.putExtra("xgub", "1");
                            printIntent.putExtra("kss1", "0");
                            startActivity(printIntent);
                            progressDialog.dismiss();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }).start();
            }
        });
        vatButton = (Button) findViewById(R.id.vat_btn);
        vatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Toggles VAT, keeping the removed amount to restore it later
                if (vatAmount > 0.0) {
                    // VAT of 100 per unit is set aside in savedVat and restored by the next press;
                    // a press with no VAT and nothing saved only sets vatOn back to 1.
                    vatOn = 0;
                    savedVat = vatAmount;
                    vatAmount = 0.0;
                } else {
                    vatOn = 1;
                    if (savedVat > 0.0) {
                        vatAmount = savedVat;
                        savedVat = 0.0;
                    }
                }
                recalcFromQuantity(vatOn);
            }
        });
        addButton3 = (Button) findViewById(R.id.add_btn);
        addButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Without payment of the fee a notice is shown, and the new slip is refused unless
                // unpaid use is allowed.
                if (!ApiDemos.paid && ApiDemos.feeRequired) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\uc6d4\uc0ac\uc6a9\ub8cc \uacb0\uc81c\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.");
                    builder.show();
                    if (!ApiDemos.allowUnpaid && ApiDemos.feeRequired) {
                        return;
                    }
                }
                contentScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 230, 0.6F));
                contentFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, 79, 0.3F));
                // loadingFlag 1 keeps the watchers quiet while every field is cleared; all slip
                // state then returns to a new slip of the device user with grade A.
                loadingFlag = 1;
                korField.setText("");
                engField.setText("");
                flgField.setText("");
                priceField.setText("");
                don4Field.setText("");
                vatField.setText("");
                totalField.setText("");
                don00Field.setText("");
                descField.setText("");
                don6Field.setText("");
                bankEdit.setText("");
                engEdit.setText("");
                balanceField.setText("");
                don00Field.setText("");
                bankField.setText("");
                stockLabel.setText("\ud604\uc7ac\uace0:");
                profitView.setText("\ubbf8\uc218:");
                loadingFlag = 0;
                userId = ApiDemos.userId;
                editMode = 0;
                currentId2 = "0";
                groupId3 = "0";
                paidAmount = "0";
                itemName = "";
                lastProductName = "";
                lastSpec = "";
                dicId = "0";
                groupIdText = "0";
                dateFrameOpen = 0;
                selectionMode = 0;
                totalAmount = 0.0;
                currentQty = 0.0;
                priceGrade = "A";
                balance2 = 0.0;
                vatAmount = 0.0;
                vatType = 0;
                statusFlag = 0;
                groupId2 = 0L;
                vatOn = 1;
                overrideAmount = 0.0;
                loadingFlag = 0;
                extraAmount = 0.0;
                if (ApiDemos.debugMode) {
                    debugView.setText("R:" + dicId + "/G1:" + groupIdText + "/_id:" + currentId2 + "/g_id:" + groupId2
                            + "/Phone_id:" + userId);
                }
                currentId2 = "0";
                groupId2 = 0L;
                groupId3 = "0";
                // refreshList with "0" ids shows an empty list.
                refreshList(currentId2, groupIdText, userId);
                dicList.setSelectionFromTop(listPosition, listTop);
                deleteButton2.setEnabled(false);
                addGroupButton.setEnabled(false);
                backButton.setEnabled(true);
                addButton2.setEnabled(false);
                confirmButton.setEnabled(false);
                deleteButton.setEnabled(false);
                addButton.setEnabled(false);
                cancelButton.setEnabled(false);
                clearButton.setEnabled(false);
                backButton2.setEnabled(false);
                deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_disable));
                backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
                addButton2.setTextColor(addButton2.getResources().getColor(R.color.button_color_disable));
                confirmButton.setTextColor(confirmButton.getResources().getColor(R.color.button_color_disable));
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
                addButton.setTextColor(addButton.getResources().getColor(R.color.button_color_disable));
                cancelButton.setTextColor(cancelButton.getResources().getColor(R.color.button_color_disable));
                clearButton.setTextColor(clearButton.getResources().getColor(R.color.button_color_disable));
                backButton2.setTextColor(backButton2.getResources().getColor(R.color.button_color_disable));
                korField.setClickable(true);
                korField.setFocusable(true);
                korField.requestFocus();
            }
        });
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                openOptionsMenu();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Under sync a slip owned by another user cannot be saved, unless the device user
                // id is "0" or "1".
                if (ApiDemos.syncEnabled && !userId.equals(ApiDemos.userId) && !ApiDemos.userId.equals("0")
                        && !ApiDemos.userId.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\ud0c0\uc778 \uc804\ud45c\ubcc0\uacbd \ubd88\uac00!");
                    builder.show();
                } else {
                    Log.w("ttt", ">>1");
                    String spec = bankEdit.getText().toString();
                    String customerName = korField.getText().toString().trim();
                    String productName = engField.getText().toString().trim();
                    String memo = descField.getText().toString().trim();
                    String date = amountEdit.getText().toString();
                    String barcode = engEdit.getText().toString();
                    // Amount texts lose their grouping commas so saveSale can parse them and
                    // splice them into SQL.
                    String quantity = flgField.getText().toString().replaceAll(",", "");
                    String bank = bankField.getText().toString().trim();
                    String discount = balanceField.getText().toString().replaceAll(",", "");
                    String price = priceField.getText().toString().replaceAll(",", "");
                    String supply = don4Field.getText().toString().replaceAll(",", "");
                    String total = totalField.getText().toString().replaceAll(",", "");
                    String vat = vatField.getText().toString().replaceAll(",", "");
                    String cost = don6Field.getText().toString().replaceAll(",", "");
                    String partialCash = don00Field.getText().toString().replaceAll(",", "");
                    if (productName.compareTo("") == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                        builder.setMessage("\uc0c1\ud488\uba85\uc744 \uc785\ub825\ud558\uc138\uc694!");
                        builder.show();
                        return;
                    }
                    SQLiteDatabase saveDb = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
                    String payment = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
                    // Payment labels map to codes "0", "1" and "2"; other labels pass unchanged.
                    String paymentCode = payment.compareTo("\uc678\uc0c1") == 0 ? "0"
                            : payment.compareTo("\ud604\uae08") == 0 ? "1"
                            : payment.compareTo("\uce74\ub4dc") == 0 ? "2" : payment;
                    if (quantity.compareTo("") == 0 || quantity.compareTo(".") == 0 || quantity.compareTo("-") == 0) {
                        flgField.setText("1");
                        quantity = "1";
                    }
                    // unitPrice, last set by the picker or the price field, goes as the final
                    // argument.
                    double price1 = unitPrice;
                    int savedId = saveSale(saveDb, date, customerName, productName, spec, quantity, discount, price,
                            supply, total, vat, cost, partialCash, bank, barcode, memo, paymentCode, price1);
                    saveDb.close();
                    String savedIdText = String.valueOf(savedId);
                    engField.setText("");
                    descField.setText("");
                    flgField.setText("");
                    priceField.setText("");
                    totalField.setText("");
                    don6Field.setText("");
                    bankEdit.setText("");
                    engEdit.setText("");
                    vatField.setText("");
                    don4Field.setText("");
                    balanceField.setText("");
                    don00Field.setText("");
                    engField.setClickable(true);
                    engField.setFocusable(true);
                    engField.requestFocus();
                    // The list reloads on the saved id and the group key saveSale left, so a newly
                    // grouped slip lists all its rows.
                    refreshList(savedIdText, groupIdText, userId);
                    dicList.setSelectionFromTop(listPosition, listTop);
                    addGroupButton.setEnabled(true);
                    deleteButton2.setEnabled(false);
                    backButton.setEnabled(true);
                    editButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    addButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                    clearButton.setEnabled(true);
                    backButton2.setEnabled(true);
                    addButton2.setEnabled(true);
                    confirmButton.setEnabled(true);
                    deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_disable));
                    backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
                    addButton2.setTextColor(addButton2.getResources().getColor(R.color.button_color));
                    confirmButton.setTextColor(confirmButton.getResources().getColor(R.color.button_color));
                    editButton.setTextColor(editButton.getResources().getColor(R.color.button_color));
                    deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
                    addButton.setTextColor(addButton.getResources().getColor(R.color.button_color));
                    cancelButton.setTextColor(cancelButton.getResources().getColor(R.color.button_color));
                    clearButton.setTextColor(clearButton.getResources().getColor(R.color.button_color));
                    backButton2.setTextColor(backButton2.getResources().getColor(R.color.button_color));
                }
            }
        });
        addGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Clears only the item fields, keeping customer, date and payment, and resets the
                // row id so the next save adds a line to this slip.
                loadingFlag = 1;
                engField.setText("");
                flgField.setText("");
                priceField.setText("");
                don4Field.setText("");
                vatField.setText("");
                totalField.setText("");
                descField.setText("");
                don6Field.setText("");
                bankEdit.setText("");
                engEdit.setText("");
                balanceField.setText("");
                bankField.setText("");
                loadingFlag = 0;
                currentId2 = "0";
                dicId = "0";
                engField.setFocusable(true);
                editButton.setEnabled(false);
                deleteButton2.setEnabled(false);
                backButton.setEnabled(true);
                deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_disable));
                backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Printing needs a saved slip; endPage 2 asks for the copy count first.
                if (groupId3.equals("0")) {
                    return;
                }
                if (endPage == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\ucd9c\ub825\ub9e4\uc218?");
                    builder.setPositiveButton("2\ub9e4", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            Toast.makeText(getApplicationContext(), "2\ub9e4 \ucd9c\ub825", Toast.LENGTH_SHORT).show();
                            copies = 2;
                            printOrSign(copies);
                        }
                    });
                    builder.setNegativeButton("1\ub9e4", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            Toast.makeText(getApplicationContext(), "1\ub9e4 \ucd9c\ub825", Toast.LENGTH_SHORT).show();
                            copies = 1;
                            printOrSign(copies);
                        }
                    });
                    builder.show();
                } else {
                    copies = 1;
                    printOrSign(copies);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Prints a ledger on the ReceiptPrinter2 path and a deposit receipt otherwise.
                if (ApiDemos.isM240 && ApiDemos.printerType == 0) {
                    new ReceiptPrinter2(sales22.this).printCustomerLedger(groupId3, "dic", userId);
                } else {
                    new ReceiptPrinter(sales22.this).printDepositReceipt(groupId3, "dic", userId);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The woosim_msr screen opens only when setting 800 is not empty; it receives the
                // total and the VAT sum as whole numbers without commas.
                if (dataHelper.readDateRange(800)[0].compareTo("") != 0) {
                    String amount = dataHelper.formatNumber(Double.valueOf(totalAmount), 0).replace(",", "");
                    String vat = dataHelper.formatNumber(Double.valueOf(currentQty), 0).replace(",", "");
                    String customerName = korField.getText().toString().trim();
                    Intent cardIntent = new Intent(sales22.this, woosim_msr.class);
                    cardIntent.putExtra("ger", customerName);
                    cardIntent.putExtra("amount", amount);
                    cardIntent.putExtra("vat", vat);
                    cardIntent.putExtra("gub", "0");
                    startActivity(cardIntent);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String key = searchEdit.getText().toString().trim();
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                loadItems(currentId2, key, "");
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                Log.i("aaa", "keyCode:" + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    Log.i("aaa", "keyCode2:" + keyCode);
                    // Both Enter keys are consumed, but only the main Enter key runs the search.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String key = searchEdit.getText().toString().trim();
                        ((InputMethodManager) getSystemService("input_method"))
                                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        loadItems(currentId2, key, "");
                    }
                    return true;
                }
                return false;
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String key = searchEdit.getText().toString().trim();
                loadItems(currentId2, key, "");
                Toast.makeText(sales22.this, "\uc120\ud0dd\ud56d\ubaa9 \ub9e8\uc704 \uc815\ub82c", Toast.LENGTH_LONG).show();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (dataHelper.readDateRange(800)[0].compareTo("") != 0) {
                    String amount = dataHelper.formatNumber(Double.valueOf(totalAmount), 0).replace(",", "");
                    String vat = dataHelper.formatNumber(Double.valueOf(currentQty), 0).replace(",", "");
                    String customerName = korField.getText().toString().trim();
                    Intent cardIntent = new Intent(sales22.this, woosim_msr2.class);
                    cardIntent.putExtra("ger", customerName);
                    cardIntent.putExtra("amount", amount);
                    cardIntent.putExtra("vat", vat);
                    cardIntent.putExtra("gub", "0");
                    startActivity(cardIntent);
                }
            }
        });
        dicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The row's tag splits into _id, xgroup, xgroupid, user_id and rowid; parts 0, 2
                // and 4 set the current row, group and dicId.
                String[] fields = ((ListItem) dicAdapter.getItem(position)).getValues();
                listPosition = dicList.getFirstVisiblePosition();
                View childAt = dicList.getChildAt(0);
                listTop = childAt == null ? 0 : childAt.getTop();
                String[] ids = fields[2].split(";");
                groupId2 = Integer.valueOf(ids[2]).intValue();
                currentId2 = ids[0];
                dicId = ids[4];
                groupIdText = ids[2];
                // Price column of the customer's price grade
                String priceColumn;
                // priceColumn is chosen by mode and grade in the same way as in showItemDetails.
                if (mode == 2) {
                    priceColumn = "a3";
                } else {
                    priceColumn = priceGrade.equals("A") ? "a4" : "a41";
                    if (priceGrade.equals("B")) {
                        priceColumn = "a41";
                    }
                    if (priceGrade.equals("C")) {
                        priceColumn = "a42";
                    }
                    if (priceGrade.equals("D")) {
                        priceColumn = "a43";
                    }
                    if (priceGrade.equals("E")) {
                        priceColumn = "a44";
                    }
                    if (priceGrade.equals("F")) {
                        priceColumn = "a45";
                    }
                    if (priceGrade.equals("G")) {
                        priceColumn = "a46";
                    }
                    if (priceGrade.equals("H")) {
                        priceColumn = "a47";
                    }
                    if (priceGrade.equals("I")) {
                        priceColumn = "a48";
                    }
                    if (priceGrade.equals("J")) {
                        priceColumn = "a49";
                    }
                    if (priceGrade.equals("K")) {
                        priceColumn = "a50";
                    }
                }
                // The row is loaded with the watchers quiet; the pum row of its item and spec then
                // sets vatType and overrideAmount and shows the list price.
                loadingFlag = 1;
                loadRecord(currentId2, userId);
                loadingFlag = 0;
                String productName = engField.getText().toString();
                String spec = bankEdit.getText().toString();
                database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
                String query = "SELECT a1,a2,a3," + priceColumn + ",a10  FROM pum WHERE  a2=? AND a7=? And repose=0";
                Cursor cursor = database.rawQuery(query, new String[] {productName, spec});
                Log.w("aaa", "temp3_f:" + query);
                if (!cursor.isLast()) {
                    cursor.moveToNext();
                    try {
                        vatType = cursor.getInt(4);
                        Log.w("aaa", "VAT012:" + vatType);
                        overrideAmount = cursor.getDouble(2);
                        double price = cursor.getDouble(3);
                        if (mode == 3) {
                            countView.setText("\ud310\ub9e4\ub2e8\uac00: " + formatAmount(price));
                        } else {
                            countView.setText("\ub9e4\uc785\ub2e8\uac00: " + formatAmount(price));
                        }
                    } catch (Exception e2) {}
                }
                cursor.close();
                database.close();
            }
        });
        customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                String[] fields = ((ListItem) itemAdapter.getItem(position)).getValues();
                // The third value of a customer item is its grade, which selects the price column
                // from now on.
                priceGrade = fields[2];
                korField.setText(fields[0]);
                customerFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                showReceivable(fields[0]);
            }
        });
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                String[] fields = ((ListItem) bankAdapter.getItem(position)).getValues();
                bankField.setText(fields[0]);
                bankFrame.setVisibility(View.INVISIBLE);
            }
        });
        deleteButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                AlertDialog.Builder builder;
                // Under sync another user's line cannot be deleted; the dialog then only shows the
                // notice.
                if (ApiDemos.syncEnabled && !userId.equals(ApiDemos.userId) && !ApiDemos.userId.equals("0")
                        && !ApiDemos.userId.equals("1")) {
                    builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\ud0c0\uc778 \uc804\ud45c\uc0ad\uc81c \ubd88\uac00 ! (\uc124\uc815-'PC\ubc84\uc804 \uc2e4\uc2dc\uac04 \uc5f0\ub3d9' \ud574\uc81c \ud6c4 \uc0ad\uc81c\uac00\ub2a5)");
                } else {
                    builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("[" + engField.getText().toString() + "] \uc0ad\uc81c\ud560\uae4c\uc694?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // A line must be loaded; only rows with inout 2 or 3 are deleted,
                            // under the current owner.
                            if (currentId2.compareTo("0") == 0) {
                                AlertDialog.Builder warnBuilder = new AlertDialog.Builder(sales22.this);
                                warnBuilder.setMessage("\uc0ad\uc81c\ud560 \uc0c1\ud488\uba85\uc744 \uc120\ud0dd\ud558\uc138\uc694!");
                                warnBuilder.show();
                                return;
                            }
                            dataHelper.setMode(1);
                            database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
                            String deleteSql = "delete from dic where _id=" + currentId2 + " And user_id=" + userId
                                    + " And (inout=2 Or inout=3)";
                            database.execSQL(deleteSql);
                            if (ApiDemos.syncEnabled) {
                                dataHelper.sendSql(ApiDemos.syncTarget, userId, deleteSql, "dic", "delete", currentId2, groupIdText);
                            }
                            final String customerName = korField.getText().toString();
                            lastProductName = engField.getText().toString();
                            lastSpec = bankEdit.getText().toString();
                            // The last-price record for the customer and item is updated on a
                            // background thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Date date = new Date();
                                        new SimpleDateFormat("yyyy-MM-dd").format(date);
                                        dataHelper.updateLastGerDan(customerName, lastProductName, "", "");
                                    } catch (Exception e6) {
                                        e6.printStackTrace();
                                    }
                                }
                            }).start();
                            // Recomputes the group row from the items left in the group
                            if (!groupIdText.equals("0")) {
                                // The remaining members are summed after the delete.
                                String sumSql = "select eng,flg,vatm,don,eng2,don2,don3,don4,don5,_id,don6,desc from dic Where xgroupid="
                                        + groupIdText + " And user_id=" + userId + " Order by _id";
                                Cursor sumCursor = database.rawQuery(sumSql, null);
                                double totalSum = 0.0;
                                String memo = "";
                                String productName = "";
                                double vatSum = 0.0;
                                double don2Sum = 0.0;
                                double don3Sum = 0.0;
                                double don4Sum = 0.0;
                                double don6Sum = 0.0;
                                int count = 0;
                                int firstId = 0;
                                try {
                                    while (sumCursor.moveToNext()) {
                                        totalSum += sumCursor.getDouble(3);
                                        vatSum += sumCursor.getDouble(2);
                                        productName = sumCursor.getString(0);
                                        don2Sum += sumCursor.getDouble(5);
                                        don3Sum += sumCursor.getDouble(6);
                                        don4Sum += sumCursor.getDouble(7);
                                        don6Sum += sumCursor.getDouble(10);
                                        if (firstId == 0) {
                                            firstId = sumCursor.getInt(9);
                                        }
                                        if (memo.equals("") && sumCursor.getString(11).compareTo("") > 1) {
                                            memo = sumCursor.getString(11);
                                        }
                                        count++;
                                    }
                                    sumCursor.close();
                                } catch (Exception e5) {}
                                currentId2 = "0";
                                Log.w("aaa", "#### \uac1c\ubcc4\uc0ad\uc81c  cnt:" + count);
                                // No member left: the header is deleted and the slip cleared. One
                                // left: the header is deleted and that row leaves the group and
                                // becomes the print id. More: the header is rewritten with the
                                // sums, quantity 1 and the last member's name.
                                if (count == 0) {
                                    String groupDeleteSql = "delete from dic where _id=" + groupIdText + " And user_id="
                                            + userId + " And (inout=2 Or inout=3)";
                                    database.execSQL(groupDeleteSql);
                                    if (ApiDemos.syncEnabled) {
                                        dataHelper.sendSql(ApiDemos.syncTarget, userId, groupDeleteSql, "dic", "delete",
                                                groupIdText, groupIdText);
                                    }
                                    currentId2 = "0";
                                    groupId2 = 0L;
                                    groupIdText = "0";
                                    userId = ApiDemos.userId;
                                    addGroupButton.setEnabled(false);
                                } else if (count == 1) {
                                    String groupDeleteSql = "delete from dic where _id=" + groupIdText + " And user_id="
                                            + userId + " And (inout=2 Or inout=3)";
                                    database.execSQL(groupDeleteSql);
                                    if (ApiDemos.syncEnabled) {
                                        dataHelper.sendSql(ApiDemos.syncTarget, userId, groupDeleteSql, "dic", "delete",
                                                "" + groupIdText, "" + groupIdText);
                                    }
                                    if (firstId > 0) {
                                        currentId2 = String.valueOf(firstId);
                                        groupId2 = 0L;
                                        groupIdText = "0";
                                        groupId3 = currentId2;
                                        addGroupButton.setEnabled(false);
                                        String ungroupSql = "update dic set xgroupid=0,jp_number=_id where _id=" + currentId2
                                                + " And user_id=" + userId;
                                        database.execSQL(ungroupSql);
                                        if (ApiDemos.syncEnabled) {
                                            dataHelper.sendSql(ApiDemos.syncTarget, userId, ungroupSql, "dic", "update", currentId2,
                                                    "0");
                                        }
                                    }
                                } else if (groupId2 > 0L) {
                                    String groupUpdateSql = "update dic set  eng="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(productName)) + ",flg=1,dan="
                                            + totalSum + ",don=" + totalSum + ",vatm=" + vatSum + ","
                                            + " don0=0,don1=0,don2=" + don2Sum + ",don3=" + don3Sum + ",don4=" + don4Sum
                                            + "," + "don6=" + don6Sum
                                            + ",don5=0,qty1=0,qty2=0,qty3=0,xgroup=1,desc="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(memo))
                                            + dataHelper.buildCheckFlags(ApiDemos.userId) + ",wday='" + dataHelper.getToday() + "'"
                                            + " where _id=" + groupId2 + " And user_id=" + userId;
                                    database.execSQL(groupUpdateSql);
                                    if (ApiDemos.syncEnabled) {
                                        dataHelper.sendSql(ApiDemos.syncTarget, userId, groupUpdateSql, "dic", "update",
                                                String.valueOf(groupId2), String.valueOf(userId));
                                    }
                                }
                            }
                            Toast.makeText(getApplicationContext(), "\uc0ad\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
                                    Toast.LENGTH_SHORT).show();
                            database.close();
                            database = null;
                            dicAdapter.clear();
                            // The list reloads before currentId2 is cleared, so after an ungroup
                            // it shows the remaining row.
                            refreshList(currentId2, groupIdText, userId);
                            dicList.setSelectionFromTop(listPosition, listTop);
                            currentId2 = "0";
                            String currentCustomer = korField.getText().toString();
                            showReceivable(currentCustomer);
                            engField.setText("");
                            flgField.setText("");
                            priceField.setText("");
                            don4Field.setText("");
                            vatField.setText("");
                            totalField.setText("");
                            descField.setText("");
                            don6Field.setText("");
                            bankEdit.setText("");
                            engEdit.setText("");
                            balanceField.setText("");
                            bankField.setText("");
                            stockLabel.setText("\ud604\uc7ac\uace0:");
                            profitView.setText("\ubbf8\uc218:");
                            loadingFlag = 0;
                            if (ApiDemos.debugMode) {
                                debugView.setText("R:" + dicId + "/G4:" + groupIdText + "/_id:" + currentId2 + "/g_id:"
                                        + groupId2 + "/Ph_id:" + userId);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            Toast.makeText(getApplicationContext(), "\ucde8\uc18c", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                builder.show();
            }
        });
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                // The tapped cell's label text is the category filter passed to loadSales.
                selectedCategory = ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString();
                loadSales(selectedCategory);
            }
        });
    }

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean result = super.onCreateOptionsMenu(menu);

		// Print, payment, delete and cost items exist only in mode 3; every mode gets item 10,
		// which switches the slip to the other kind.
		if (mode == 3 ) {
			menu.add(0, 1, 0, "거래명세서(B)").setIcon(R.drawable.bluetooth_30);
	        menu.add(0, 4, 1, "영수증(B)").setIcon(R.drawable.bluetooth_30);
	        if(!ApiDemos.smsMenuHidden) menu.add(0, 9, 0, "거래명세서(SMS)").setIcon(R.drawable.sms);
	        if( !ApiDemos.isM240 ){
	        	menu.add(0, 2, 2, "현금영수증").setIcon(R.drawable.pay_money);
	        	menu.add(0, 3, 3, "카드결제").setIcon(R.drawable.pay_card);
	        }
	        menu.add(0, 5, 1, "전표삭제").setIcon(R.drawable.delete);  
			if( ApiDemos.costDisplayEnabled ) menu.add(0, 16, 8, "원가표시").setIcon(R.drawable.delete);
		}
		menu.add(0, 10, 0, mode == 3 ? "매입전환" : "매출전환").setIcon(R.drawable.refresh);

		return result;
	}
	
    @Override
    public void onDestroy(){
    	super.onDestroy();
    }	

    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {

    	// Back closes the activity only when the picker is not open. With the picker open and
    	// nothing checked it closes the picker; with checked items it asks for the cancel button.
    	// All paths except the first return false.
    	if( nKeyCode == KeyEvent.KEYCODE_BACK){
    		if(autoSave){
    			sales22.this.finish();
    			return true;
    		} else if(checkedCount==0){
    			centerPanel.setVisibility(View.INVISIBLE);
    			autoSave = true; checkedCount = 0;
    			updateCountButton(checkedCount);
    			backButton.setEnabled(false);
    			addButton3.setEnabled(true);
    			addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
    			backButton.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
    			return false;
    		} else {
    			Toast.makeText(this, "취소버튼을 사용하세요.", Toast.LENGTH_SHORT).show();
    		}
    	}
    	return false;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		String ger, vat, amount;
		Intent intent; AlertDialog.Builder builder; String str = "";
		// The item id is kept in detailMode and picks the action.
		detailMode = item.getItemId();

		switch (detailMode) {

        case 1: //거래명세서(B)
			if(groupId3.equals("0") ) return false;

        	// Only when endPage is 2 is the copy count asked; the dialog callbacks call
        	// printOrSign later, after this method has returned.
        	if(endPage==2){
		        builder = new AlertDialog.Builder(this);
		    	builder.setMessage("출력매수?");
		    	builder.setPositiveButton("2매",
		    	    new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface dialog, int whichButton) {
		    	        	Toast.makeText(getApplicationContext(), "2매 출력", Toast.LENGTH_SHORT).show();
		    	        	copies = 2;
							printOrSign(copies);
		    	        }
		    	    });
		    	builder.setNegativeButton("1매",
		    	    new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface dialog, int whichButton) {
		    	        	Toast.makeText(getApplicationContext(), "1매 출력", Toast.LENGTH_SHORT).show();
		    	        	copies = 1;
							printOrSign(copies);
		    	        }
		    	    });
		    	builder.show();
        	} else {
        		copies = 1;
				printOrSign(copies);
        	}
        	break;
        case 2: //현금영수증
        	// The payment screens need setting 800 to be non-empty; they receive the slip total
        	// and VAT sum without commas.
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	dataHelper.checkPrinterConnection();
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(currentQty,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr2.class);
			intent.putExtra("ger", ger);
        	intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 3: //신용카드
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	dataHelper.checkPrinterConnection();
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(currentQty,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr.class);
			intent.putExtra("ger", ger);
			intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 4: //영수증(B)
			if(groupId3.equals("0") ) break;
			if( ApiDemos.isM240 && ApiDemos.printerType==0 ){
				new ReceiptPrinter2(sales22.this).printCustomerLedger( groupId3, "dic", userId );
			}else new ReceiptPrinter(sales22.this).printDepositReceipt( groupId3, "dic", userId );	
        	break;
        case 5: //전표삭제
        	// Deleting needs a loaded row or group and, under sync, ownership; deleteSale then
        	// removes the whole slip and the customer's last-price record is refreshed in the
        	// background.
        	if((currentId2.equals("0"))&&( groupIdText.equals("0") )){
        		builder = new AlertDialog.Builder(this);
            	builder.setMessage("삭제할 상품을 선택하세요!");
            	builder.show();
            	break;
        	}
        	if( ApiDemos.syncEnabled && !userId.equals(ApiDemos.userId) && !ApiDemos.userId.equals("0") && !ApiDemos.userId.equals("1")){
        		builder = new AlertDialog.Builder(this);
            	builder.setMessage("타인 전표삭제 불가! (설정-'PC버전 실시간 연동' 해제 후 삭제가능)");
            	builder.show();
            	break;
        	}
        	builder = new AlertDialog.Builder(this);
        	builder.setMessage("[" + korField.getText().toString() + "] 삭제할까요?");
        	builder.setPositiveButton("Yes",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	deleteSale(currentId2, groupIdText);

						final String keyword = korField.getText().toString();
						Thread thread = new Thread(new Runnable() {
							public void run() {
								try{
									Date date = new Date();
									SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd");
									String time = sdfNow.format(date);
									dataHelper.updateLastGerDan( keyword, "", "", "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						thread.start();

        	        }
        	    });
        	builder.setNegativeButton("No",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
        	        }
        	    });
        	builder.show();
        	break;
        case 6: //카드결제-우심
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(currentQty,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr.class);
			intent.putExtra("ger", ger);
			intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 7: //카드결제
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(currentQty,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr2.class);
			intent.putExtra("ger", ger);
			intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 9: //거래명세서(SMS)
			new ReceiptPrinter(sales22.this).sendStatementSms( groupId3, "dic", userId, "0", "0" );	
        	break;
        case 10: //매입매출로 전환
        	// Conversion moves the paid, net and quantity columns to the other side and sets
        	// inout, for the header and members or for the single row. From mode 2, don1 moves to
        	// don0, don2 to don3 and qty1 to qty2 with inout 3. The activity then closes.
        	str = mode == 2 ? "매출로" : "매입으로";
        	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        	builder1.setMessage( str + " 전환 할까요? (전환 후 매입매출에서 반드시 다시 보관을 해주세요) ");
        	builder1.setPositiveButton("Yes",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	SQLiteDatabase gd;
            			gd = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
            			String sql; int nxMode = 2;
            			if( mode==2 ){
            				sql = "Update dic Set don0=don1,don3=don2,don1=0,don2=0,qty2=qty1,qty1=0";
            				nxMode=3;
            			} else {
            				sql = "Update dic Set don1=don0,don2=don3,don0=0,don3=0,qty1=qty2,qty2=0";
            				nxMode=2;
            			}
            			sql += ",inout=" + nxMode;

            			sql += groupId2 > 0 ? " where (_id=" + groupId2 + " Or xgroupid=" + groupId2 + ")" : " where _id=" + currentId2;
            			sql += " And user_id=" + userId;
            			gd.execSQL(sql);
            			gd.close();
            			dataHelper.setMode( 1 );
						sales22.this.finish();
        	        }
        	    });
        	builder1.setNegativeButton("No",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
        	        }
        	    });
        	builder1.show();
        	break;
        case 16: //원가표시
        	// Shows the cost field that the settings may have hidden.
        	don6Field.setVisibility(View.VISIBLE);
        	break;
		}
		return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}




    /**
     * Adapter of the item picker list over the static parallel lists filled by loadItems; its
     * count is the size of allNames and each item is a pum rowid.
     */
    public class SalesListAdapter extends BaseAdapter implements Filterable
    {
		private LayoutInflater inflater;
		private Context context;

        public SalesListAdapter(Context context){
			inflater = LayoutInflater.from(context);
			this.context = context;
        }

        @Override
        public int getCount() {
            return allNames.size();
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        @Override
        public Object getItem(int position) {
            return allNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds a row's views and the index it currently shows; getView updates position on every
         * call, so listeners created once per view act on the row shown at event time.
         */
        class ItemViewHolder {
			ImageView vatIcon;
			android.widget.TextView name, spec, price, supplyPrice,finalPriceLabel;
			EditText quantityEdit;
			Button plusButton, minusButton;
			int position;
			CheckBox checkBox;
			
		}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // The list's scroll position is recorded each time a row is built.
            firstVisiblePosition = itemList.getFirstVisiblePosition();
            View v = itemList.getChildAt(0);
            firstVisibleTop = (v == null) ? 0 : v.getTop();
			
			// Listeners are attached only when a view is first inflated; reused views keep them
			// and rely on holder.position.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.listitem_pum_s, null);
				holder=new ItemViewHolder();
				
				holder.vatIcon = (ImageView) convertView.findViewById(R.id.iconItem);
				holder.name = (android.widget.TextView) convertView.findViewById(R.id.dataItem01);
				holder.spec = (android.widget.TextView) convertView.findViewById(R.id.dataItem02);
                holder.quantityEdit = (EditText) convertView.findViewById(R.id.dataItem03);
                holder.price = (android.widget.TextView) convertView.findViewById(R.id.dataItem04);
				holder.supplyPrice = (android.widget.TextView) convertView.findViewById(R.id.dataItem05);
				TextView supplyPriceLabel = (android.widget.TextView) convertView.findViewById(R.id.dataItem06);
	            holder.plusButton = (Button) convertView.findViewById(R.id.button1);
	            holder.minusButton = (Button) convertView.findViewById(R.id.button2);
	            holder.finalPriceLabel = (android.widget.TextView) convertView.findViewById(R.id.textView1);
	            holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox1);
                final ItemViewHolder h = holder;/* short long콜 넣기 */
				 convertView.setOnLongClickListener(new View.OnLongClickListener() {
				        @Override
				        public boolean onLongClick(View v) {
				        	 // A long press remembers the row in itemCount and opens dialog 1.
				        	 itemCount=h.position;
						 	 showDialog(1);
				            return true;
				        }
				    });
				System.out.println( new StringBuilder().append("aa").append("").toString() );
			    convertView.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	// A tap loads the item into the entry fields only while nothing is
			            	// checked; once items are checked, taps only show a notice.
			            	if ( outerActivity().checkedCount >=1) {
								Toast.makeText(context, "다중 선택", Toast.LENGTH_SHORT).show();
							} else {

				                int pos=h.position;
								String name=cachedItems.get(pos);
								String spec=nameLabels.get(pos);
								String date=dateLabels.get(pos);
								String amount=categoryNames.get(pos);
								String amount2=amount.replace(",", "");
				            	// The shown price without commas becomes unitPrice and goes to
				            	// showItemDetails with name, spec and the VAT code from
				            	// dateLabels.
				            	unitPrice=Double.valueOf(amount2);
				            	showItemDetails(name, spec, date, amount);
								autoSave=true;
                                backButton.setEnabled(true);
                                addButton3.setEnabled(true);
								addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
								backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
								//해당물품 정보내용 보여주고 수정, 확인 버튼으로 처리//
							}
			            }
			    });

				//plus버튼 처리
				holder.plusButton.setOnTouchListener(new View.OnTouchListener()
		        {
		            @Override
		            public boolean onTouch(View v, MotionEvent event)
		            {
		                // MotionEvent actions: 0 down, 1 up, 2 move, 11 button press. A press adds
		                // one unit and writes it to pum at once; while the finger stays down,
		                // every 20th move adds ten.
		                int action = event.getAction();
		                Integer d1;
		                String amount3;
		                
		                Log.i("aaa","aaa="+action);
		                if (action == 11) {
		                	cursor=0;
				            return true;
		                } else if (action == 0) {
				           
				           int pos=h.position;
				           d1=checkCounts.get(pos)+1;
					       h.quantityEdit.setText(String.valueOf(d1));
					       checkCounts.set(pos, d1);
					       String name=allNames.get(pos);
					       Integer d2=checkFlags.get(pos);
					       String amount=categoryNames.get(pos);
					          
                           amount3 = amount;

					       updateCheckFlags(name, d2, d1, amount3);
					       cursor=0;
					       errorCount=1;
			        	   return true;
		                } else if (action ==1) {
				        	cursor=0;
		                   return true;
		                } else if (action==2) {
		                	
		                	cursor++;
		                	if (cursor==20) {
		                		int pos=h.position;
		    					d1 = checkCounts.get(pos) + 10;
		    					// The press already added one, so the first repeat adds nine to
		    					// land on a step of ten: quantity 1 becomes 2 on the press, 11
		    					// after 20 moves and 21 after 20 more.
		    					if(errorCount==1)d1--;
		    					h.quantityEdit.setText(String.valueOf(d1));
		    					checkCounts.set(pos, d1);
		    					String name = allNames.get(pos);
		    					Integer d2 = checkFlags.get(pos);
		    					String amount = categoryNames.get(pos);

                                amount3 = amount;

		    					updateCheckFlags(name, d2, d1, amount3);
		    					cursor=0;
		    					errorCount=0;
	                		}
                    		return true;
		                } else {
		                	return false;
		                }
		            }
			    });

	            holder.minusButton.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						Integer d1;
						String amount3;

						Log.i("aaa", "aaa=" + action);
						if (action == 11) {
                            cursor = 0;
                            return true;
                        } else if (action == 0) {

                            int pos = h.position;
                            d1 = checkCounts.get(pos) - 1;
                            h.quantityEdit.setText(String.valueOf(d1));
                            checkCounts.set(pos, d1);
                            String name = allNames.get(pos);
                            Integer d2 = checkFlags.get(pos);
                            String amount = categoryNames.get(pos);

						amount3 = amount;

						updateCheckFlags(name, d2, d1, amount3);
						cursor = 0;
						errorCount = 1;
                            return true;
                        } else if (action == 1) {
                            cursor = 0;
                            return true;
                        } else if (action == 2) {

                            cursor++;
                            if (cursor == 20) {

                                    int pos = h.position;
                                    // Mirror of the plus button: a press removes one and every
                                    // 20th move removes ten, giving back the press's unit on the
                                    // first repeat.
                                    d1 = checkCounts.get(pos) - 10;
                                    if (errorCount == 1) d1++;
                                    h.quantityEdit.setText(String.valueOf(d1));
                                    checkCounts.set(pos, d1);
                                    String name = allNames.get(pos);
                                    Integer d2 = checkFlags.get(pos);
                                    String amount = categoryNames.get(pos);

                                    amount3=amount;

                                    updateCheckFlags(name, d2, d1, amount3);
                                cursor = 0;
                                errorCount = 0;


                            }
                            return true;

                        } else {

                            return false;

                        }

                    }});

                /* 체크박스 */
						  holder.checkBox.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {  
							        final int pos=h.position;  
							        double amount2=0; 
							        double amount3; 
							       
							        // Checking a row sets quantity 1 and shows the stepper;
							        // unchecking sets 0 and hides it. checkedCount follows, and
							        // the row's state goes to pum through updateCheckFlags.
							        if(h.checkBox.isChecked()){
							        	checkFlags.set(pos, 1);
							        	checkCounts.set(pos, 1);
							        	h.quantityEdit.setText("1");
							        	h.plusButton.setVisibility(View.VISIBLE);
							        	h.minusButton.setVisibility(View.VISIBLE);
							        	h.plusButton.setVisibility(View.VISIBLE);
							        	h.quantityEdit.setVisibility(View.VISIBLE);
							        	checkedCount++;
                                        updateCountButton(checkedCount);
							        	String amount=categoryNames.get(pos);
							        	try {
							    			amount2=Double.valueOf(amount.replace(",", ""));
							        	}
							        	catch(Exception e){
							        		amount2=0;

                                        }
						        	
							    	}
							        else {
							        	checkFlags.set(pos, 0);
							        	checkCounts.set(pos, 0);
							        	h.quantityEdit.setText("0");
							        	h.plusButton.setVisibility(View.INVISIBLE);
							        	h.minusButton.setVisibility(View.INVISIBLE);
							        	h.plusButton.setVisibility(View.INVISIBLE);
							        	h.quantityEdit.setVisibility(View.INVISIBLE);
							        	checkedCount--;
                                        updateCountButton(checkedCount);
                                        amount2=0;

                                    }

                                    countText.setText("선택상품 수:" + checkedCount);
							        if (checkedCount==0) {
                                        confirmButton3.setEnabled(false);
					            		confirmButton3.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
									}else {
										confirmButton3.setEnabled(true);
										confirmButton3.setTextColor(backButton.getResources().getColor(R.color.button_color));
									}
							        String name=allNames.get(pos);
					       Integer d2=checkFlags.get(pos);
					       int d1=checkCounts.get(pos);
					       String amount;
					       // When the shown price parses to a nonzero number it is stored as that
					       // number's text, e.g. "1,200" as "1200.0"; otherwise the shown text is
					       // stored.
					       if (amount2==0){
					    	   amount=categoryNames.get(pos);
					       }
					       else {
					    	   amount3=amount2;
                               amount = String.valueOf(amount3);

                               }
					       updateCheckFlags(name, d2, d1, amount);
							    }
							});	        	

	            convertView.setTag(holder);
			}
			else {
				holder=(ItemViewHolder) convertView.getTag(); 
			}

            // The a10 code selects the VAT icon; any other code leaves no image.
            String vatCode=dateLabels.get(position);
			int img=0;
			if(vatCode.equals("0")) img=R.drawable.vat_1;
			else if(vatCode.equals("1")) img=R.drawable.vat_2;
			else if(vatCode.equals("2")) img=R.drawable.vat_3;
			
			holder.name.setText(""+cachedItems.get(position));
			holder.spec.setText(""+nameLabels.get(position));
			holder.quantityEdit.setText(""+String.valueOf(checkCounts.get(position)));
			holder.price.setText(""+categoryNames.get(position));
			holder.supplyPrice.setText(""+categoryCodes.get(position));
			// A last-trade price is shown in blue with its own label, a grade or base price in
			// black.
			if(amountValues.get(position)==1){
				holder.price.setTextColor(Color.parseColor("#1E90FF"));
				holder.finalPriceLabel.setText("최종단가");
			}else{
				holder.price.setTextColor(Color.parseColor("#000000"));
				holder.finalPriceLabel.setText("단가");
			}
			int btnVisible= View.INVISIBLE;
			// Only checked rows show the stepper and quantity.
			if(checkFlags.get(position)==1){
				holder.checkBox.setChecked(true);
				btnVisible= View.VISIBLE;
			}else{
				holder.checkBox.setChecked(false);
				btnVisible= View.INVISIBLE;
			}
			holder.minusButton.setVisibility(btnVisible);
        holder.plusButton.setVisibility(btnVisible);
        holder.quantityEdit.setVisibility(btnVisible);
        holder.name.setTag(Integer.valueOf(position));
			
			holder.vatIcon.setImageResource(img);

			holder.position=position;
			
	        return convertView;
        }
        /**
         * Gives the inner listeners the enclosing activity, whose checkedCount they read.
         */
        final sales22 outerActivity(){
			return sales22.this;

		}
	}
}

package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

public class sales22 extends Activity implements View.OnClickListener {

	public static List<String> allNames = new ArrayList<String>();
	private static List<String> dateLabels = new ArrayList<String>();
	private static List<String> cachedItems = new ArrayList<String>();
	private static List<String> nameLabels = new ArrayList<String>();
	private static List<Integer> checkCounts = new ArrayList<Integer>();
	private static List<String> categoryNames = new ArrayList<String>();
	private static List<String> categoryCodes = new ArrayList<String>();
	private static List<Integer> checkFlags = new ArrayList<Integer>();
	private static List<Integer> amountValues = new ArrayList<Integer>();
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
	private Button danButton;
	private SalesDataHelper dataHelper;
	FrameLayout contentFrame;
	private Button helpButton;
	private RecordHelper recordHelper;
	private ListView dicList;
	private Button closeDayButton;
	private StatementHtml recordLoader;
	private ListView bankList;
	private Button confirmCustomerButton;
	private ListView itemList;
	private Button split1Button;
	private FrameLayout gerFrame;
	private Button qrButton;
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
	private Spinner categorySpinner;
	private EditText korField;
	private TextView modeLabel;
	private EditText engEdit;
	private EditText descField;
	private EditText vatField;
	private EditText balanceField;
	private EditText flgField;
	private String itemName;
	int itemCount;
	private EditText don4Field;
	private EditText amountEdit;
	private TextView labelLeft;
	private SalesListAdapter adapter;
	private TextView bankLabel;
	ListView customerList;
	private TextView priceLabel;
	private GridView gridView;
	private TextView countLabel;
	private TextView countText;
	private TextView amountLabel;
	private TextView amountText;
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
	int errorCount = 0;
	int checkedCount = 0;
	int pendingCount = 0;
	private int filterMode = 0;
	private CategoryGridAdapter categoryAdapter = new CategoryGridAdapter(this, categoryLabels, categorySuffixes, categoryCodes2);
	private String allFilter = "전체";
	private boolean autoSave = true;
	private int copies = 1;
	private int endPage = 1;
	private int firstVisiblePosition = 0;
	private int firstVisibleTop = 0;
	private double total = 0.0;
	final BackupAdapter dicAdapter = new BackupAdapter(this);
	final BackupAdapter itemAdapter = new BackupAdapter(this);
	final BackupAdapter bankAdapter = new BackupAdapter(this);
	double balance = 0.0;
	private int serverId = 0;
	private String itemName2 = "";
	private String lastName = "";
	private int rowCount = 0;
	private String dicId = "0";
	private String groupIdText = "0";
	private String currentId = "0";
	private int dateVisible = 0;
	private int detailMode = 0;
	private double totalAmount = 0.0;
	private double currentQty = 0.0;
	private String priceGrade = "A";
	private double balance2 = 0.0;
	private double vatAmount = 0.0;
	private double unitPrice = 0.0;
	private double netAmount = 0.0;
	private double savedVat = 0.0;
	private int pumUnit = 0;
	private int groupFlag = 0;
	private long groupId2 = 0L;
	private String currentId2 = "0";
	private String currentId2b = "0";
	private String groupId3 = "0";
	private int nextSeq = 1;
	private double overrideAmount = 0.0;
	private int loadingFlag = 0;
	private double balanceDue = 0.0;

	/**
	 * Converts density-independent pixels to pixels, e.g. 16dp at density 2.0 gives 32px.
	 */
	private float dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return dp * density;
	}

	// Returns the group id of the given dic row if it is a group row; otherwise inserts a new group row and links the given row to it.
	private int findOrInsertDic(int itemId, int inOut) {
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, 0, null);
		String sql = "SELECT _id,xgroup,xgroupID,rowid  FROM dic WHERE (_id=" + itemId + " )";
		String userIdSql = sql + " And user_id=?";
		// Only rows flagged xgroup=1 match, so a plain item row never returns early and always
		// falls through to creating a new group.
		Cursor outerCursor = db.rawQuery(userIdSql + " AND xgroup=1", new String[]{userId});

		try {
			// Any failure while reading the cursor is swallowed, so the method goes on to insert a
			// group.
			if (!outerCursor.isLast()) {
				outerCursor.moveToNext();
				int result = outerCursor.getInt(0);
				// This stores the flag in the field as well, so callers see the state of the last
				// row read.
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

		// The local next id is a candidate only; a larger id already received from the server wins
		// below.
		int serverId = dataHelper.nextDicCount(db, userId, "dic_id");
		if (ApiDemos.loginId.equals("sampleadmin") || ApiDemos.loginId.equals("sampleadmin2")) {
			Toast.makeText(this, "ADM id_from_server=" + this.serverId + " /id=" + serverId, Toast.LENGTH_LONG).show();
		}

		// The larger of the two ids is used, e.g. server id 120 and local id 95 give 120.
		if (this.serverId > serverId) {
			serverId = this.serverId;
		}

		// The column list and the values assembled below must stay in the same order and count;
		// adding a column means adding its value at the same position.
		String sh = "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,";
		String updateSql = sh + "eng2,dan,don,vat,vatm,";
		String updateag = updateSql + "inout,don0,don1,";
		String updatesc = updateag + "don2,don3,don4,ccc,qty1,";
		String updatesda = updatesc + "qty2,xgroup,xgroupid,don6,user_id,wday," + dataHelper.buildCheckKey() + ",jp_number) values(";

		String fz = updatesda + serverId + ",0,0,'','','','','','";
		String bybd = fz + "0',0,0,0,0,";
		String wbdfk = bybd + inOut + ",0,0,";
		String bhpw = wbdfk + "0,0,0,0,0,";
		// The new row gets xgroup=1 and xgroupid=0, making it a group row. The two placeholders
		// fill user_id and wday, and jp_number repeats the new id.
		String ec = bhpw + "0,1,0,0,?,?,1,"+serverId+")";
		db.execSQL(ec, new Object[]{userId, dataHelper.getToday()});

		// When sync is on, the chosen id is reported to the server so both sides keep the same dic
		// id.
		if (ApiDemos.syncEnabled) {
			dataHelper.uploadDicByUser(ApiDemos.syncTarget, "" + userId, "" + serverId);
		}

		// The highest rowid for this user is taken to be the row just inserted; it becomes
		// groupIdText, or "0" if the read fails.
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

		// The given row is linked to the new group only when a real id was passed; with 0 or a
		// negative id, a standalone group is created.
		if (itemId > 0) {
			String l = "update dic set xgroupID=" + serverId;
			String kl = l + ",jp_number=" + serverId;
			String hg = kl + ",wday=?";
			String b = hg + " Where _id=" + itemId;
			// Linking also refreshes wday to today and sets jp_number to the group id.
			db.execSQL(b + " And user_id=?", new Object[]{dataHelper.getToday(), userId});
		}

		// Returns the id of the newly created group, which matches the xgroupID now stored on the
		// linked row.
		return serverId;
	}
}

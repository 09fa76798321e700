/*
 * Shows a searchable, filterable list of rows from the ger table and runs bulk actions on them
 * from the options menu. loadTrades builds the query from four controls: the checked radio button,
 * the search text, the category picked in the grid and the repose checkbox. It fills nine parallel
 * static lists, and TradeAdapter reads those lists by row index. loadCategories fills the category
 * grid from the distinct a0 values. Menu actions call SalesDataHelper for deleting, importing,
 * exporting, duplicate removal and syncing. Most of them wait for a confirmation dialog, and
 * several reload the list when they finish.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each menu action stores its item id in selectedMenuId before any dialog opens, because the
 * dialog listeners read that field later, when the user answers.
 */
public class ger_list extends Activity implements View.OnClickListener,
		Tagged {
	ListView listView;
	private ProgressDialog progressDialog;
	private TextView countLabel;
	private TextView totalLabel;
	private Button searchButton;
	private EditText searchText;
	private Button addButton;
	private RadioButton radioPurchase;
	private RadioButton radioSales;
	private RadioButton radioBoth;
	private Button emptyButton;
	/**
	 * database and cursor are opened and closed within a single call of loadTrades or
	 * loadCategories and are set back to null afterwards, so no connection stays open between
	 * calls.
	 */
	private SQLiteDatabase database;
	private Cursor cursor;
	private GridView gridView;

	/**
	 * The adapter can use the static category lists here because static fields are initialised
	 * when the class loads, before any instance field initialiser runs.
	 */
	private CategoryGridAdapter categoryAdapter = new CategoryGridAdapter(this,
			categoryNames, categoryCodes, categoryFilters);
	/**
	 * The default category makes loadTrades skip the a0 condition, so the first load shows every
	 * category.
	 */
	private String selectedCategory = "전체";
	/**
	 * The confirmation listeners read this field at click time to pick the sync mode, the import
	 * mode and the gert flag.
	 */
	private int selectedMenuId = 0;
	CheckBox reposeBox;

	/**
	 * paramString is a category value: an empty string or "전체" adds no a0 filter, and any other
	 * value becomes a bound a0=? argument. The list is always sorted by a2.
	 */
	private void loadTrades(String paramString) {
		getResources();

		// Opened fresh on every load and closed at the end of the method.
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		// The cursor indexes below follow this projection: 0 _id, 1 a2, 2 a1, 3 a3, 4 a4, 5 a10, 6
		// a11, 7 a13, 8 a20, 9 a41.
		String[] arrayOfString = { "_id", "a2", "a1", "a3", "a4", "a10", "a11",
				"a13", "a20", "a41" };

		String where = "";
		// 검색어와 분류는 바인딩 인자로 전달
		List<String> whereArgs = new ArrayList<String>();

		String str3 = searchText.getText().toString();
		// The filter is read from the text of the checked radio button, not from its id, so the
		// labels compared below must match the layout text exactly.
		RadioButton localRadioButton = (RadioButton) findViewById(((RadioGroup) findViewById(R.id.radioORD))
				.getCheckedRadioButtonId());
		String str4 = localRadioButton.getText().toString();
		// The three labels map to a10 values 1, 0 and 2. This is the same mapping the add button
		// and row clicks pass on as the gub extra.
		if (str4.compareTo("매입처") == 0) {
			where = where + "a10=1";
		} else if (str4.compareTo("매출처") == 0) {
			where = where + "a10=0";
		} else if (str4.compareTo("매입,매출처") == 0) {
			where = where + "a10=2";
		}
		// The search text is matched against four columns. An empty search adds no condition and
		// no arguments.
		if (!str3.equals("")) {
			where = where + " AND (a2 LIKE ?";
			where = where + " OR a3 LIKE ?   ";
			where = where + " OR a4 LIKE ?   ";
			where = where + " OR a8 LIKE ?   ";
			where = where + ")";
			// For a search of "kim", the argument becomes "%kim%", and the same value is added
			// four times, one for each LIKE placeholder above.
			String likeArg = "%" + str3 + "%";
			for (int k = 0; k < 4; k++) {
				whereArgs.add(likeArg);
			}
		}
		// Worked example: with "매출처" checked, search "kim", category "A" and the box unchecked,
		// the clause is "a10=0 AND (a2 LIKE ? OR a3 LIKE ? OR a4 LIKE ? OR a8 LIKE ?) AND a0=? And
		// repose=0". Its arguments are four copies of "%kim%" followed by "A".
		if (!paramString.equals(""))
			if (!paramString.equals("전체")) {
				where = where + " AND a0=?";
				whereArgs.add(paramString);
			}

		// The checkbox switches between two separate row sets: checked shows only repose=1 rows,
		// unchecked only repose=0 rows.
		if (reposeBox.isChecked())
			where = where + " And repose=1";
		else
			where = where + " And repose=0";

		// All nine lists are cleared together so that index i keeps describing the same row in
		// every one of them. This also drops any delete selections made before the reload.
		tradeIds.clear();
		iconCodes.clear();
		customerNames.clear();
		tradeDetails.clear();
		memoTexts.clear();
		productNames.clear();
		amountTexts.clear();
		rowNumbers.clear();
		checkedFlags.clear();

		try {
			// The argument list is turned into an array in the order the placeholders appear: the
			// LIKE values first, then the category.
			cursor = database.query("ger", arrayOfString, where,
					whereArgs.toArray(new String[0]), null, null, "a2");
			// The pattern groups by thousands with no decimals, so 1234567 prints as "1,234,567"
			// and 0 prints as "0".
			DecimalFormat localDecimalFormat = new DecimalFormat("###,###,##0");
			double sum_money = 0.0;
			long wrow = 0L;
			cursor.getCount();
			// an empty cursor never reports isLast(), so it is checked first
			while (cursor.getCount() > 0 && !cursor.isLast())
			{
				// The cursor starts before the first row, so each pass advances first and then
				// reads. The loop ends once the last row has been read.
				cursor.moveToNext();
				// The total uses the a11 column as a double, while the per-row amount on the line
				// further down reads the same column with getInt.
				sum_money += cursor.getDouble(6);
				wrow++;

				cursor.getString(0);
				// The a20 value becomes the icon code that getView maps to a drawable.
				String str7 = cursor.getString(8);
				String str0 = cursor.getString(0);

				String str1 = cursor.getString(1);
				String str2 = cursor.getString(2);
				String str10 = cursor.getString(3);

				// The memo joins a41 and a4 with a space, and skips whichever of the two is NULL.
				// With both NULL it stays empty.
				String str5 = "";
				if (!cursor.isNull(9)) {
					str5 = cursor.getString(9);
				}
				if (!cursor.isNull(4)) {
					str5 = str5 + " " + cursor.getString(4);
				}

				cursor.getString(5);
				String str9 = cursor.getString(7);
				// The amount text is built from the a11 column.
				String str11 = localDecimalFormat.format(cursor.getInt(6));

				tradeIds.add(str0);
				iconCodes.add(str7);
				customerNames.add(str1);
				tradeDetails.add(str2 + " " + str10);
				productNames.add(str9);
				amountTexts.add(str11);
				memoTexts.add(str5);
				// wrow is incremented before this line, so displayed row numbers start at 1.
				rowNumbers.add("" + wrow);
				checkedFlags.add(0);
			}
			// If the query or reading a row throws, the exception is swallowed and these labels
			// are not updated. Any rows added before the failure stay in the lists.
			countLabel.setText(localDecimalFormat.format(wrow));
			totalLabel.setText(localDecimalFormat.format(sum_money));
		} catch (Exception localException) {
		}
		// The adapter reads the static lists directly, so notifying it after they are refilled
		// makes the list show the new rows.
		tradeAdapter.notifyDataSetChanged();
		listView.setAdapter(tradeAdapter);
		// The cursor and database are released after the adapter is notified. Nothing reads them
		// after this method returns.
		cursor.close();
		database.close();
		cursor = null;
		database = null;
	}

	/**
	 * These three lists have the same length after loadCategories: one for "전체" plus one for each
	 * distinct a0.
	 */
	private static List<String> categoryNames = new ArrayList();
	private static List<String> categoryCodes = new ArrayList();
	private static List<String> categoryFilters = new ArrayList();
	private TradeAdapter tradeAdapter;
	/**
	 * Static and public, so the lists are shared by every instance of this activity. Index i in
	 * all nine lists, including checkedFlags, refers to the same loaded row.
	 */
	public static List<String> tradeIds = new ArrayList();
	private static List<String> iconCodes = new ArrayList();;
	private static List<String> customerNames = new ArrayList();;
	private static List<String> tradeDetails = new ArrayList();;
	private static List<String> productNames = new ArrayList();;
	private static List<String> amountTexts = new ArrayList();;
	private static List<String> memoTexts = new ArrayList();;
	private static List<String> rowNumbers = new ArrayList();;
	private static List<Integer> checkedFlags = new ArrayList();

	/**
	 * Fills the grid lists from the distinct, non-blank a0 values of rows with repose=0. The
	 * entries always start with "전체".
	 */
	private void loadCategories(String paramString) {
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		categoryNames.clear();
		categoryCodes.clear();
		categoryFilters.clear();

		// Only the names list gets this leading entry. The codes and filters lists get their extra
		// entry after the loop instead, so all three end up the same length.
		categoryNames.add("전체");
		try {
			cursor = database
					.rawQuery(
							"SELECT a0 FROM ger Where a0>' ' and repose=0  group by a0 ",
							null);

			// Each distinct a0 adds its value as a name and as a filter, with an empty code.
			while (!cursor.isLast()) {
				cursor.moveToNext();
				categoryNames.add(cursor.getString(0));
				categoryCodes.add("");
				categoryFilters.add(cursor.getString(0));
			}

		} catch (Exception localException) {
		}

		// These trailing entries balance the "전체" name added before the query. For example, with
		// two categories each list ends with three entries.
		categoryCodes.add("");
		categoryFilters.add(" ");
		cursor.close();
		database.close();
		cursor = null;
		database = null;
	}

	/**
	 * Hides the soft keyboard using the window token of the search box.
	 */
	private void hideKeyboard() {
		EditText et = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * Captured in getView from the first visible row and its top offset. They restore the scroll
	 * position after a reload, in the delete handler and in onResume.
	 */
	private int scrollPosition;
	private int scrollOffset;

	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
	}

	@Override
	public void onClick(View paramView) {
	}

	private SalesDataHelper syncHelper;

	/**
	 * Views must be looked up and tradeAdapter created before the first loadTrades call, because
	 * that method reads the search box, the radio group and the checkbox, writes the labels and
	 * notifies the adapter.
	 */
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ger_list);
		gridView = (GridView) findViewById(R.id.gridView2);
		syncHelper = new SalesDataHelper(this);
		countLabel = ((TextView) findViewById(R.id.lb_don4));
		totalLabel = ((TextView) findViewById(R.id.lb_don6));
		reposeBox = (CheckBox) findViewById(R.id.checkBox1);

		searchText = ((EditText) findViewById(R.id.search_text));
		tradeAdapter = new TradeAdapter(this);
		listView = ((ListView) findViewById(R.id.myListview));

		// The divider is a one-pixel horizontal gradient that fades from transparent at both ends
		// to an opaque colour in the middle.
		listView.setDivider(new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x00000000,
						0xffcccccc, 0x00000000 }));
		listView.setDividerHeight(1);
		listView.setAdapter(tradeAdapter);
		listView.setItemsCanFocus(false);

		// Categories are loaded before the trades so the grid has its lists filled when it is
		// attached further down.
		loadCategories("");
		loadTrades(selectedCategory);

		((Button) findViewById(R.id.menu_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramAnonymousView) {
						ger_list.this.openOptionsMenu();
					}
				});

		((EditText) findViewById(R.id.search_text))
				.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only the key-down half of Enter triggers a search, so one press reloads
						// the list once. Returning true consumes the key.
						if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
							ger_list.this.hideKeyboard();
							ger_list.this.loadTrades(ger_list.this.selectedCategory);
							return true;
						} else {
							return false;
						}
					}

				});

		searchButton = ((Button) findViewById(R.id.button111));
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				// The search button and the three radio buttons all reload with the category
				// currently selected.
				ger_list.this.loadTrades(ger_list.this.selectedCategory);
				ger_list.this.hideKeyboard();
			}
		});

		radioPurchase = ((RadioButton) findViewById(R.id.radioButton1));
		radioPurchase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				ger_list.this.loadTrades(ger_list.this.selectedCategory);
				ger_list.this.hideKeyboard();
			}
		});

		radioSales = ((RadioButton) findViewById(R.id.radioButton2));
		radioSales.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				ger_list.this.loadTrades(ger_list.this.selectedCategory);
				ger_list.this.hideKeyboard();
			}
		});

		radioBoth = ((RadioButton) findViewById(R.id.radioButton3));
		radioBoth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				ger_list.this.loadTrades(ger_list.this.selectedCategory);
				ger_list.this.hideKeyboard();
			}
		});

		emptyButton = ((Button) findViewById(R.id.button1));
		emptyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
			}
		});

		addButton = ((Button) findViewById(R.id.add_btn));
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent localIntent = new Intent(ger_list.this,
						ger.class);
				RadioGroup localRadioButton = (RadioGroup) ger_list.this
						.findViewById(R.id.radioORD);
				RadioButton localRadioButton2 = (RadioButton) ger_list.this
						.findViewById(localRadioButton.getCheckedRadioButtonId());
				String str1 = localRadioButton2.getText().toString();
				// gub falls back to "0" when the checked label matches none of the three texts.
				String str2 = "0";
				if (str1.compareTo("매입처") == 0)
					str2 = "1";
				else if (str1.compareTo("매출처") == 0)
					str2 = "0";
				else if (str1.compareTo("매입,매출처") == 0)
					str2 = "2";
				localIntent.putExtra("viet", "");
				localIntent.putExtra("kor", "");
				// idx "0" is passed for a new record. A row click passes the row's _id instead.
				localIntent.putExtra("idx", "0");
				localIntent.putExtra("gub", str2);
				localIntent.putExtra("product_cg",
						ger_list.this.selectedCategory);

				ger_list.this.startActivity(localIntent);
			}
		});

		gridView.setAdapter(categoryAdapter);

		// The category is taken from the label text of the tapped cell. Tapping "전체" therefore
		// clears the a0 filter.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String category = ((TextView) view
						.findViewById(R.id.grid_item_label)).getText()
						.toString();
				selectedCategory = category;

				loadTrades(selectedCategory);
			}
		});

	}

	/**
	 * Items 7 and 9, and item 101, are added only when ApiDemos.syncFlag is "1". Items 4, 5 and 6
	 * sit in the import submenu. The order argument sets the menu position, not the id.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		boolean bool = super.onCreateOptionsMenu(paramMenu);

		paramMenu.add(0, 1, 12, "목록 내보내").setIcon(R.drawable.export);
		paramMenu.add(0, 2, 13, "이월다시적용").setIcon(R.drawable.refresh);
		paramMenu.add(0, 3, 14, "이중거래처 정리").setIcon(R.drawable.search_5);
		paramMenu.add(0, 10, 20, "주소록가져오기").setIcon(R.drawable.contact);
		paramMenu.add(0, 18, 12, "선택삭제").setIcon(R.drawable.check_delete);

		if (ApiDemos.syncFlag.equals("1")) {
			paramMenu.add(0, 101, 0, "PC버전으로 전송").setIcon(R.drawable.upload);
			SubMenu localSubMenu2 = paramMenu.addSubMenu("PC업체자료내려받기")
					.setIcon(R.drawable.download);
			localSubMenu2.add(1, 7, 0, "이어서 받기");
			localSubMenu2.add(1, 9, 0, "전체삭제 후 가져오기");
		}

		SubMenu localSubMenu1 = paramMenu.addSubMenu("목록 가져오기").setIcon(R.drawable.import1);
		localSubMenu1.add(1, 4, 0, "추가하기");
		localSubMenu1.add(1, 5, 0, "덮씌우기");
		localSubMenu1.add(1, 6, 0, "전체삭제 후 가져오기");

		// Only the top-level items are recoloured white: paramMenu.size() counts the submenu
		// entries themselves but not the items inside them.
		for (int i = 0; i < paramMenu.size(); i++) {
			MenuItem localMenuItem = paramMenu.getItem(i);

			SpannableString str9 = new SpannableString(paramMenu.getItem(i)
					.getTitle().toString());

			str9.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str9.length(),
					0);

			localMenuItem.setTitle(str9);

		}
		return bool;

	}

	int longPressPosition;

	/**
	 * Dispatches on the item id. Every branch falls through to the superclass call at the end, so
	 * the return value is always the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		this.selectedMenuId = paramMenuItem.getItemId();

		// Item 18 deletes the rows whose checkedFlags entry is 1. When nothing is checked, it
		// shows a toast and no dialog opens.
		if (this.selectedMenuId == 18) {
			int totalItems = checkedFlags.size();
			// 선택한 목록이 없는경우
			int selectedCount = 0;
			for (int k = 0; k < totalItems; k++) {

				if (checkedFlags.get(k) == 1)
					selectedCount++;
			}

			if (selectedCount == 0) {
				Toast.makeText(this, "선택이없습니다", Toast.LENGTH_SHORT).show();
				return super.onOptionsItemSelected(paramMenuItem);
			}

			DialogInterface.OnClickListener validationListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {

					// The flags are counted again inside the listener, because the user could
					// change checkboxes between opening the dialog and confirming.
					int totalItems = checkedFlags.size();

					String[] myinfoBuffer = syncHelper.getMyInfo();
					String zmyid = "";

					zmyid = myinfoBuffer[0];
					database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

					int selectedCount = 0;

					String str1 = "";
					// Dashes are removed from the first value returned by getMyInfo, so "12-34"
					// becomes "1234".
					zmyid = zmyid.replace("-", "");

					for (int k = 0; k < totalItems; k++) {

						// The local delete targets the row's _id. A second statement that deletes
						// by name (a2) is built only to be sent to sendSql.
						if (checkedFlags.get(k) == 1) {
							selectedCount++;
							str1 = "delete from ger where _id="
									+ tradeIds.get(k);

							database.execSQL(str1);
							String customname = customerNames.get(k);
							// Single quotes in the name are doubled to fit inside the SQL literal,
							// so O'Neil becomes 'O''Neil'.
							str1 = "delete from ger where a2='"
									+ customname.replace("'", "''") + "'";
							// That statement is sent only when syncFlag is "1". The local delete
							// above runs either way.
							if (ApiDemos.syncFlag.equals("1")) {
								syncHelper.sendSql(zmyid, ApiDemos.userId, str1, "ger",
										"delete", customname, "");
							}
						}
					}

					Toast.makeText(ger_list.this, "hh="+selectedCount,
								Toast.LENGTH_SHORT).show();
					// The reload passes "" and so ignores selectedCategory, showing every
					// category. It also resets all checkedFlags to 0.
					loadTrades(""); // reload list

					// Restores the scroll position that getView recorded before the reload.
					listView.setSelectionFromTop(scrollPosition, scrollOffset);

				}

			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					Toast.makeText(ger_list.this, "취소", Toast.LENGTH_SHORT).show();
				}
			};

			new AlertDialog.Builder(this).setTitle("거래처 삭제")
					.setMessage("선택한 " + selectedCount + "개 업체를 모두 삭제할까요? (거래내역은 삭제 안됨)")
					.setPositiveButton("예", validationListener)
					.setNegativeButton("아니오", cancelListener).show();
		} else if ((this.selectedMenuId == 7) || (this.selectedMenuId == 9)
				|| (this.selectedMenuId == 8)) {
			// PC버전연동시 이월잔액 처리하기
			this.syncHelper = new SalesDataHelper(this);
			// "Yes" and "No" run the same syncGer call and differ only in the last argument: true
			// here, false in dlg2.
			DialogInterface.OnClickListener dlg1 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					Toast.makeText(ger_list.this, "이월 잔액에 적용함", Toast.LENGTH_SHORT)
							.show();

					String[] myinfoBuffer = syncHelper.getMyInfo();
					String zmyid = "";
					zmyid = myinfoBuffer[0];
					zmyid = zmyid.replace("-", "");
					String gert = "0";
					// Item 7 sends gert "0". Items 9 and 8 send "1".
					if (selectedMenuId == 7) {
						gert = "0";
					} else {
						gert = "1";
					}

					int k = syncHelper.syncGer(zmyid,
														selectedMenuId, "", "",
														"", "", gert, "0", true);

					// When ApiDemos.gerDownloadDone is false after the call, a dialog reports how
					// many records (k) finished and points the user to the continue item, id 7.
					if (!ApiDemos.gerDownloadDone) {
						AlertDialog.Builder ad = new AlertDialog.Builder(
								ger_list.this);
						ad.setMessage(k + "건만 완료되었습니다. [이어서 받기]를 계속하세요!");
						ad.show();
					} else {
						Toast.makeText(ger_list.this, k + "건이 완료되었습니다.",
								Toast.LENGTH_LONG).show();
					}
				}
			};

			DialogInterface.OnClickListener dlg2 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					Toast.makeText(ger_list.this, "이월 잔액적용 안함", Toast.LENGTH_SHORT)
							.show();
					String[] myinfoBuffer = syncHelper.getMyInfo();
					String zmyid = "";
					zmyid = myinfoBuffer[0];
					zmyid = zmyid.replace("-", "");
					String gert = "0";
					if (selectedMenuId == 7) {
						gert = "0";
					} else {
						gert = "1";
					}

					// 이월잔액에 적용안함
					int k = syncHelper.syncGer(zmyid,
														selectedMenuId, "", "",
														"", "", gert, "0", false);
					if (!ApiDemos.gerDownloadDone) {
						AlertDialog.Builder ad = new AlertDialog.Builder(
								ger_list.this);
						ad.setMessage(k + "건만 완료되었습니다. [이어서 받기]를 계속하세요!");
						ad.show();
					} else {
						Toast.makeText(ger_list.this, k + "건이 완료되었습니다.",
								Toast.LENGTH_LONG).show();
					}
				}
			};

			new AlertDialog.Builder(this).setTitle("이월 잔액 처리 방법!")
					.setMessage("PC버전 업체에 등록된 이월 잔액을 앱의 이월잔액에 적용할까요?")
					.setPositiveButton("예", dlg1).setNegativeButton("아니오", dlg2)
					.show();

		} else if (this.selectedMenuId == 1) {

			// 내보내기

			DialogInterface.OnClickListener sendMail = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					String str6 = "";
					SalesDataHelper localSalesDataHelper = new SalesDataHelper(
							ger_list.this);

					// exportCustomers returns "" on success. Any other string is treated as an
					// error message and shown in the else branch.
					str6 = localSalesDataHelper.exportCustomers();

					// On success, the save path under external storage is shown, and
					// shareExcelByMail is called with the same customers.csv file name.
					if (str6.compareTo("") == 0) {
						String ff = Environment.getExternalStorageDirectory()
								.toString()
								+ "/판매관리Pro/customers.csv";
						AlertDialog.Builder localBuilder3 = new AlertDialog.Builder(
								ger_list.this);
						localBuilder3.setMessage((Html
								.fromHtml("<b><font color=#ff3399ff>" + "저장경로:"
										+ ff + "</font></b>")));
						localBuilder3.setPositiveButton(
								android.R.string.ok,
								(AlertDialog.OnClickListener) null);
						localBuilder3.setTitle("내보내기를 완료 했습니다! ");
						localBuilder3.show();
						localSalesDataHelper
								.shareExcelByMail("[판매관리Pro] 거래처 목록", "거래처",
										"customers.csv");
					} else {
						AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(
								ger_list.this);
						localBuilder2.setMessage(Html.fromHtml("<b><font color=#ff00ff>"
								+ str6 + "</font></b>"));
						localBuilder2.setPositiveButton(android.R.string.ok,
								(AlertDialog.OnClickListener) null);
						localBuilder2.setTitle("거래처 가져오기");
						localBuilder2.show();
					}

				}
			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					Toast.makeText(ger_list.this, "취소", Toast.LENGTH_SHORT).show();
				}
			};

			new AlertDialog.Builder(this).setTitle("거래처 내보내기")
					.setMessage("처리할까요?").setPositiveButton("예", sendMail)
					.setNegativeButton("아니오", cancelListener).show();

		} else if ((this.selectedMenuId == 4) || (this.selectedMenuId == 5)
				|| (this.selectedMenuId == 6)) {

			// 가져오기
			DialogInterface.OnClickListener validationListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					String str6 = "";
					SalesDataHelper localSalesDataHelper = new SalesDataHelper(
							ger_list.this);

					// Ids 4, 5 and 6 become modes 0, 1 and 2 for importCustomersCsv. For example,
					// item 5 passes 1.
					str6 = localSalesDataHelper
							.importCustomersCsv(selectedMenuId - 4);

					if (str6.compareTo("") == 0) {
						Toast.makeText(ger_list.this,
								"가져오기를 완료 했습니다! ", 0).show();
					} else {
						AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(
								ger_list.this);
						localBuilder2.setMessage(Html.fromHtml("<b><font color=#ff00ff>"
								+ str6 + "</font></b>"));
						localBuilder2.setPositiveButton(android.R.string.ok,
								(AlertDialog.OnClickListener) null);
						localBuilder2.setTitle("거래처 가져오기");
						localBuilder2.show();
					}

					// The list reloads whether the import succeeded or returned an error message.
					loadTrades("");

				}
			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					Toast.makeText(ger_list.this, "취소", Toast.LENGTH_SHORT).show();
				}
			};

			new AlertDialog.Builder(this).setTitle("거래처 가져오기")
					.setMessage("처리할까요?")
					.setPositiveButton("예", validationListener)
					.setNegativeButton("아니오", cancelListener).show();

		} else if (this.selectedMenuId == 10) {
			// 주소록에서 가져오기 거래처가져오기
			Intent contactList = new Intent(ger_list.this, contact_list.class);
			// InOut "3" is passed to contact_list, as item 10 requires.
			contactList.putExtra("InOut", "3");
			startActivity(contactList);

		} else if (this.selectedMenuId == 2) {
			// refreshGerYears runs on a worker thread behind a progress dialog. The dialog is
			// dismissed when the call returns or when it throws.
			progressDialog = ProgressDialog.show(this, "Please wait....",
					"이월 적용중입니다.");
			new Thread(new Runnable() {
				public void run() {
					try {

						SalesDataHelper syncHelper2;
						syncHelper2 = new SalesDataHelper(ger_list.this);
						syncHelper2.refreshGerYears("");

						progressDialog.dismiss();

					} catch (Exception e) {

						e.printStackTrace();
						progressDialog.dismiss();
					}
				}
			}).start();
			Toast.makeText(this, "잔액 이월을 완료했습니다!", Toast.LENGTH_SHORT).show();

		} else if (this.selectedMenuId == 3) {
			DialogInterface.OnClickListener validationListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					// Runs removeDuplicateGerEntries for "0" and then for "1". The list is not
					// reloaded afterwards.
					syncHelper = new SalesDataHelper(ger_list.this);
					syncHelper.removeDuplicateGerEntries("0");
					syncHelper.removeDuplicateGerEntries("1");
					Toast.makeText(ger_list.this, "완료했습니다!", Toast.LENGTH_SHORT).show();
				}
			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					Toast.makeText(ger_list.this, "취소", Toast.LENGTH_SHORT).show();
				}
			};

			new AlertDialog.Builder(this).setTitle("같은 이름 거래처 정리")
					.setMessage("나중에 등록된 거래처를 삭제합니다. 처리할까요?")
					.setPositiveButton("예", validationListener)
					.setNegativeButton("아니오", cancelListener).show();

		} else if (this.selectedMenuId == 101) {
			// PC버전으로 전송하기
			DialogInterface.OnClickListener validationListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					// exportGerRows runs on a worker thread. Exceptions are only printed and
					// logged under the tag "ggg".
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {

								Log.i("ggg", "@@ Strat");
								syncHelper.exportGerRows(ApiDemos.syncTarget,
										ApiDemos.userId, "0");

							} catch (Exception e) {
								e.printStackTrace();
								Log.i("ggg", "@@error:" + e.toString());
							}
						}
					}).start();
				}
			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt) {
					Toast.makeText(ger_list.this, "취소", Toast.LENGTH_SHORT).show();
				}
			};

			new AlertDialog.Builder(this).setTitle("PC로 전송")
					.setMessage("전체 거래처를 전송할까요? (50업체당 10초 소요)")
					.setPositiveButton("예", validationListener)
					.setNegativeButton("아니오", cancelListener).show();
		}

		return super.onOptionsItemSelected(paramMenuItem);
	}

	private boolean firstResume = false;

	/**
	 * onCreate already loads everything, so the first resume returns early. Later resumes reload
	 * only when SalesDataHelper.getCounter() returns 1, and then call setMode(0).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!firstResume) {
			firstResume = true;
			return;
		}

		syncHelper = new SalesDataHelper(this);
		if (syncHelper.getCounter() == 1) {
			// This reload uses "" as the category, and categories are loaded after the trades.
			loadTrades("");
			loadCategories("");
			listView.setSelectionFromTop(scrollPosition, scrollOffset);
			syncHelper.setMode(0);
		}

	}

	/**
	 * Serves rows straight from the static lists by index. getFilter returns null, so the adapter
	 * offers no filtering.
	 */
	public class TradeAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater inflater;
		private Context context;

		public TradeAdapter(Context paramContext) {
			this.inflater = LayoutInflater.from(paramContext);
			this.context = paramContext;
		}

		public int getCount() {
			return ger_list.tradeIds.size();
		}

		public Filter getFilter() {
			return null;
		}

		public Object getItem(int paramInt) {
			return ger_list.tradeIds.get(paramInt);
		}

		/**
		 * The row position doubles as the item id. The database _id is available through getItem
		 * instead.
		 */
		public long getItemId(int paramInt) {
			return paramInt;
		}

		public View getView(int paramInt, View paramView,
				ViewGroup paramViewGroup) {
			// Every call records the list's current scroll state, so the saved values follow the
			// last layout pass before a reload.
			scrollPosition = listView.getFirstVisiblePosition();
			View itemView = listView.getChildAt(0);
			scrollOffset = (itemView == null) ? 0 : itemView.getTop();

			final TradeViewHolder viewHolder;
			View currentView;
			// Listeners are attached only when a view is first inflated. They read
			// viewHolder.position at click time, so a recycled view acts on the row it currently
			// shows, not the row it was created for.
			if (paramView == null) {
				currentView = inflater.inflate(R.layout.listitem_chk, null);
				viewHolder = new TradeViewHolder();
				viewHolder.iconView = ((ImageView) currentView
						.findViewById(R.id.iconItem));
				viewHolder.nameText = ((TextView) currentView
						.findViewById(R.id.dataItem01));
				viewHolder.typeText = ((TextView) currentView
						.findViewById(R.id.dataItem02));
				viewHolder.productText = ((TextView) currentView
						.findViewById(R.id.dataItem03));
				viewHolder.amountText = ((TextView) currentView
						.findViewById(R.id.dataItem04));
				viewHolder.memoText = ((TextView) currentView
						.findViewById(R.id.dataItem05));
				viewHolder.countText = ((TextView) currentView
						.findViewById(R.id.dataItem06));
				viewHolder.checkBox = (CheckBox) currentView
						.findViewById(R.id.checkBox1);

				View aa = currentView;

				// A long press records the row index in longPressPosition, then shows managed
				// dialog id 1.
				aa.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						longPressPosition = viewHolder.position;

						showDialog(1);
						return true;
					}
				});

				System.out.println("aa" + "");

				// A tap opens ger with the row's _id as idx, the current radio mapping as gub and
				// the selected category as product_cg.
				currentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RadioGroup localRadioButton = (RadioGroup) ger_list.this
								.findViewById(R.id.radioORD);
						RadioButton localRadioButton2 = (RadioButton) ger_list.this
								.findViewById(localRadioButton
										.getCheckedRadioButtonId());
						String str1 = localRadioButton2.getText().toString();
						String str2 = "0";
						if (str1.compareTo("매입처") == 0)
							str2 = "1";
						else if (str1.compareTo("매출처") == 0)
							str2 = "0";
						else if (str1.compareTo("매입,매출처") == 0)
							str2 = "2";

						int position = viewHolder.position;
						String tradeId = tradeIds.get(position);

						Intent localIntent = new Intent(ger_list.this,
								ger.class);
						localIntent.putExtra("idx", tradeId);
						localIntent.putExtra("gub", str2);
						localIntent.putExtra("product_cg", selectedCategory);

						ger_list.this.startActivity(localIntent);
					}
				});

				// Ticking the checkbox records 1 or 0 in checkedFlags for the bound row. Item 18
				// reads those flags to decide which rows to delete.
				viewHolder.checkBox
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View paramAnonymousView) {
								int position = viewHolder.position;

								if (viewHolder.checkBox.isChecked()) {
									checkedFlags.set(position, 1);
								} else {
									checkedFlags.set(position, 0);
								}

								Toast.makeText(TradeAdapter.this.context, "삭제선택",
										Toast.LENGTH_SHORT).show();
							}
						});

				currentView.setTag(viewHolder);
			} else {
				// A recycled view reuses its holder. Every field below is overwritten, so nothing
				// from the previous row remains on screen.
				currentView = paramView;
				viewHolder = (TradeViewHolder) paramView.getTag();

			}

			String iconCode = iconCodes.get(paramInt);
			// Codes "A" to "K" map to custom_a to custom_k. Any other code maps to 0.
			int iconResource = (iconCode.equals("A")) ? (int) R.drawable.custom_a
					: (iconCode.equals("B")) ? (int) R.drawable.custom_b
							: (iconCode.equals("C")) ? (int) R.drawable.custom_c
									: (iconCode.equals("D")) ? (int) R.drawable.custom_d
											: (iconCode.equals("E")) ? (int) R.drawable.custom_e
													: (iconCode.equals("F")) ? (int) R.drawable.custom_f
															: (iconCode.equals("G")) ? (int) R.drawable.custom_g
																	: (iconCode.equals("H")) ? (int) R.drawable.custom_h
																			: (iconCode.equals("I")) ? (int) R.drawable.custom_i
																					: (iconCode.equals("J")) ? (int) R.drawable.custom_j
																							: (iconCode.equals("K")) ? (int) R.drawable.custom_k
																									: 0;

			viewHolder.nameText.setText("" + customerNames.get(paramInt));
			viewHolder.typeText.setText("" + tradeDetails.get(paramInt));
			viewHolder.productText.setText("" + productNames.get(paramInt));
			viewHolder.amountText.setText("" + amountTexts.get(paramInt));
			viewHolder.memoText.setText("" + memoTexts.get(paramInt));
			viewHolder.countText.setText("" + rowNumbers.get(paramInt));

			// The check state is set from checkedFlags on every bind, because a recycled row could
			// otherwise show the previous row's tick.
			if (checkedFlags.get(paramInt) == 1) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}

			viewHolder.nameText.setTag(Integer.valueOf(paramInt));
			viewHolder.iconView.setImageResource(iconResource);
			// Updated last, so the listeners set up at inflation act on this row.
			viewHolder.position = paramInt;

			return currentView;

		}

		/**
		 * Holds one row's child views and the index of the row it is currently bound to.
		 */
		class TradeViewHolder {
			int position;
			ImageView iconView;
			TextView nameText;
			CheckBox checkBox;
			TextView amountText;
			TextView countText;
			TextView memoText;
			TextView productText;
			TextView typeText;
		}

	}
}

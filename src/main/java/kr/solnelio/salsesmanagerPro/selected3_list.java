/*
 * Lists the rows of the "dic" table that match a key handed over by the calling screen, showing
 * amounts for each row and summary totals below the list. onCreate reads the extras idx, InOut,
 * xgub, date1 and date2 into fields, binds the views and calls reloadList once. reloadList builds
 * a WHERE clause from inOutType and groupMode, fills the BackupAdapter with one ListItem per row
 * while summing amounts, writes the totals, then closes the cursor and database. Tapping a row
 * opens donfm or sales22, chosen by the inout value packed into that row's key string.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

public class selected3_list extends Activity implements View.OnClickListener {
	private SQLiteDatabase database;
	Cursor cursor;
	SalesDataHelper listHelper;
	/**
	 * Parsed from the "InOut" extra. Values 2 and 3 take the inout-equality filters and the
	 * don/vatm sums, and value 1 takes the don0/don1 sums. Any other value takes the inout 0/1
	 * filters and adds nothing to the totals.
	 */
	int inOutType = 0;
	/**
	 * Parsed from the "xgub" extra. Mode 1 filters on one date (eng2 equals selectedKey), 2 on a
	 * date range plus kor, 3 on a range plus eng, and 4 on a range plus bank. Mode 0 or any other
	 * value leaves the selection string empty.
	 */
	int groupMode = 0;
	String selectedKey = "";
	String startDate = "";
	String endDate = "";
	TextView countView;
	TextView don4View;
	TextView don6View;
	TextView sumView;
	TextView monthLabel;
	TextView incomeLabel;
	TextView expenseLabel;
	TextView totalView;
	TextView contentView;
	ListView listView;
	/**
	 * Holds the displayed rows. It is cleared and refilled on every reload, and it is what
	 * listView ends up bound to.
	 */
	final BackupAdapter adapter = new BackupAdapter(this);
	/**
	 * Stays false until the first onResume, which follows onCreate directly. That first resume
	 * therefore does not repeat the load onCreate has just done.
	 */
	private boolean mIsFirstTime = false;

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On later resumes a new helper is built, and the list reloads only when getCounter
		// returns 1.
		if (mIsFirstTime) {
			listHelper = new SalesDataHelper(this);
			int counter = listHelper.getCounter();
			if (counter == 1) {
				reloadList("");
			}
		} else {
			mIsFirstTime = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Must run after onCreate has bound the summary views and set the dates, because it writes to
	 * those views and reads startDate.
	 */
	private void reloadList(String sql) {
		Resources res = getResources();

		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

		String sqlite2 = "";
		String[] sqliteArgs = null;

		// The order of these columns fixes the indices read below: 0 _id, 1 eng2, 2 kor, 3 eng, 4
		// don, 5 vatm, 6 xgroup, 7 xgroupid, 10 don0, 11 don1, 14 inout, 15 dc, 16 user_id, 17
		// rowid. Reordering the array shifts every one of them.
		String arr[] = { "_id", "eng2", "kor", "eng", "don", "vatm", "xgroup", "xgroupid", "flg", "don6", "don0",
				"don1", "don2", "don3", "inout", "dc", "user_id", "rowid" };

		contentView = (TextView) findViewById(R.id.content);

		// inOutType is joined into the SQL as an int. The key and the dates go in as bound ?
		// arguments, in the same order as the placeholders.
		if ((inOutType == 2) || (inOutType == 3)) {
			switch (groupMode) {
			case 0:
				break;
			case 1:
				// Keeps rows whose xgroup is 1 or whose xgroupid is 0, the same rows that later
				// get an xgroupid of their own _id or 0.
				sqlite2 = " (inout =" + inOutType + ") AND (xgroup=1 OR xgroupid=0)  ";// group // 0: 그룹화 안된것 1:그룹

				sqlite2 += " AND eng2=?";// 날짜
				sqliteArgs = new String[] { String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey);

				break;

			case 2:
				sqlite2 = " (inout =" + inOutType + ") AND (xgroup=1 OR xgroupid=0)  ";// group // 0: 그룹화 안된것 1:그룹

				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜

				sqlite2 += " AND kor=?";// 매출처
				sqliteArgs = new String[] { String.valueOf(this.startDate), String.valueOf(this.endDate),
						String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey + " (" + startDate + "~" + endDate + ")");

				break;

			case 3:
				sqlite2 = " (inout =" + inOutType + ") ";// group
				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜
				sqlite2 += " AND eng =?";// 항목
				sqliteArgs = new String[] { String.valueOf(this.startDate), String.valueOf(this.endDate),
						String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey + " (" + startDate + "~" + endDate + ")");

				break;
			// 계좌별
			case 4:
				sqlite2 = " (inout =" + inOutType + ") ";// group
				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜
				sqlite2 += " AND bank =?";
				sqliteArgs = new String[] { String.valueOf(this.startDate), String.valueOf(this.endDate),
						String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey + " (" + startDate + "~" + endDate + ")");

				break;

			}

		} else {
			switch (groupMode) {
			case 0:
				break;
			case 1: // 날짜별 
				// Accepts rows with inout 0 or 1, or with a positive don0 or don1 (mode 1 also
				// accepts ccc of 1 or more). Any row with ccc of 9 or higher is excluded.
				sqlite2 = "  (inout=0 OR inout=1  OR don0>0 OR don1>0 OR ccc>=1) AND  ccc<9";
				sqlite2 += " AND xgroupid=0  ";
				sqlite2 += " AND eng2=?";
				sqliteArgs = new String[] { String.valueOf(this.selectedKey) };
				contentView.setText(selectedKey);

				break;

			case 2: // 지출/수입 처별 
				sqlite2 = " (inout=0 OR inout=1  OR don0>0 OR don1>0) AND ccc<9  "; // inout=3 과 구분
				sqlite2 += " AND xgroup=0  ";
				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜
				sqlite2 += " AND kor=?";// 매출처
				sqliteArgs = new String[] { String.valueOf(this.startDate), String.valueOf(this.endDate),
						String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey + " (" + startDate + "~" + endDate + ")");

				break;
			case 3: // 항목 전체 

				sqlite2 = " (inout=0 OR inout=1  OR don0>0 OR don1>0) AND ccc<9 ";
				sqlite2 += " AND xgroup=0 ";
				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜

				sqlite2 += " AND eng =?";
				sqliteArgs = new String[] { String.valueOf(this.startDate), String.valueOf(this.endDate),
						String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey + " (" + startDate + "~" + endDate + ")");

				break;
			// 계좌 전체  
			case 4:
				sqlite2 = " (inout=0 OR inout=1  OR don0>0 OR don1>0) AND ccc<9 ";
				sqlite2 += " AND xgroup=0 ";
				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜
				sqlite2 += " AND bank =?";
				sqliteArgs = new String[] { String.valueOf(this.startDate), String.valueOf(this.endDate),
						String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey + " (" + startDate + "~" + endDate + ")");

				break;

			}

		}

		// Blanked first so that, if the query throws, no label from an earlier reload is left
		// behind.
		expenseLabel.setText("");

		double monthProfit = 0;
		double monthSum = 0;
		double grandTotal = 0;
		double dcTot = 0;

		String IN_ = "";
		String INV_ = "";
		try {
			// Rows come newest date first, then by inout, then by newest _id, and that order is
			// the display order.
			cursor = database.query("dic", arr, sqlite2, sqliteArgs, null, null, "eng2 desc,inout,_id desc");
			@SuppressWarnings("deprecation")
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, cursor,
					new String[] { "eng2" }, new int[] { android.R.id.text1 });

			this.adapter.clear();

			int cnt = 0;
			// This loop assumes the cursor starts before the first row. On an empty result
			// moveToNext() returns false and the loop body is skipped.
			while (cursor.moveToNext()) {
				// cnt numbers the rows from 1 in display order and is shown together with the
				// optional debug text.
				cnt++;
				cursor.getDouble(8);

				// For types 3 and 2, IN_ is don minus vatm and INV_ is vatm. For example, don
				// 11000 and vatm 1000 give "10,000" and "1,000", add 10000 to monthProfit, 1000 to
				// monthSum and 11000 to grandTotal. Only type 3 also adds dc.
				if (this.inOutType == 3) {

					INV_ = format.format(cursor.getDouble(5));
					IN_ = format.format(cursor.getDouble(4) - cursor.getDouble(5));

					// monthProfit 이익금
					monthProfit = monthProfit + (cursor.getDouble(4) - cursor.getDouble(5));
					monthSum = monthSum + cursor.getDouble(5);
					grandTotal = grandTotal + cursor.getDouble(4);

					dcTot = dcTot + cursor.getDouble(15);

				} else if (this.inOutType == 2) {
					INV_ = format.format(cursor.getDouble(5));
					IN_ = format.format(cursor.getDouble(4) - cursor.getDouble(5));
					// monthProfit 이익금
					monthProfit = monthProfit + (cursor.getDouble(4) - cursor.getDouble(5));
					monthSum = monthSum + cursor.getDouble(5);
					grandTotal = grandTotal + cursor.getDouble(4);
				} else if (this.inOutType == 1) {
					// For type 1, IN_ shows don0 and INV_ shows don1, and grandTotal grows by
					// their difference. For other types IN_ and INV_ keep the previous row's text.
					INV_ = format.format(cursor.getDouble(11));
					IN_ = format.format(cursor.getDouble(10));
					monthProfit = monthProfit + (cursor.getDouble(10));
					monthSum = monthSum + (cursor.getDouble(11));
					grandTotal = grandTotal + (cursor.getDouble(10) - cursor.getDouble(11));
				}

				String xInOut = cursor.getString(14);

				String xgroupid;
				// A row whose xgroup is 1 uses its own _id as the group id. Every other row uses
				// its xgroupid column.
				if (cursor.getInt(6) == 1) {
					xgroupid = cursor.getString(0);
				} else {
					xgroupid = cursor.getString(7);
				}
				String userAuth = "";
				if (ApiDemos.debugMode) {
					userAuth = "_id:" + cursor.getString(0) + " g:" + xgroupid + " u:" + cursor.getString(16);
				}

				// Packed as _id;xgroup;groupid;inout;user_id;rowid. onItemClick splits this string
				// on ';' and reads index 3 (inout) and index 5 (rowid).
				String eng2_au = cursor.getString(0) + ";" + cursor.getString(6) + ";" + xgroupid + ";" + xInOut + ";" + cursor.getString(16) + ";" + cursor.getString(17);

				// An xgroupid of 0 gets the group_no icon, and any other value gets the group
				// icon.
				if (cursor.getInt(7) == 0) {
					this.adapter.add(new ListItem(res.getDrawable(R.drawable.group_no), cursor.getString(1), cursor.getString(2) + " " + cursor.getString(3), eng2_au, IN_, INV_, cnt + userAuth));
				} else {
					this.adapter.add(new ListItem(res.getDrawable(R.drawable.group), cursor.getString(1), cursor.getString(2) + " " + cursor.getString(3), eng2_au, IN_, INV_, cnt + userAuth));
				}

			}

			Double startSum = 0.0;

			// Takes the first four characters of startDate and appends "-00-00", which gives a
			// lower bound that sorts before every day in that year. If startDate is null or
			// shorter than four characters, this throws, the catch swallows it, and the totals are
			// not written.
			String inFromDate = startDate.substring(0, 4);
			inFromDate = inFromDate + "-00-00";

			String tot0 = "11";
			countView.setText(tot0);

			// Mode 3 shows the balance before startDate, income, expense, and the running total
			// startSum − grandTotal + dcTot. For example, 50000 − 11000 + 1000 gives 40000.
			if (this.groupMode == 3) {
				startSum = listHelper.sumDictionaryBalance(this.selectedKey, inFromDate, this.startDate, "<");
				monthLabel.setText("이월:");
				don4View.setText(format.format(startSum));
				incomeLabel.setText("수입액:");
				don6View.setText(format.format(monthProfit));
				expenseLabel.setText("지출액:");
				sumView.setText(format.format(monthSum));
				totalView.setText("누계: " + format.format((startSum - grandTotal + dcTot)));

			} else if (this.groupMode == 4) {

				// Mode 4 gets its opening balance from getBankBalance and adds rather than
				// subtracts: startSum + grandTotal − dcTot. For example, 50000 + 11000 − 1000
				// gives 60000.
				startSum = listHelper.getBankBalance(this.selectedKey, inFromDate, this.startDate, "<");
				monthLabel.setText("이월:");
				don4View.setText(format.format(startSum));
				incomeLabel.setText("수입액:");
				don6View.setText(format.format(monthProfit));
				expenseLabel.setText("지출액:");
				sumView.setText(format.format(monthSum));
				totalView.setText("잔액: " + format.format((startSum + grandTotal - dcTot)));

			} else {
				// For the other modes the count text is cleared. The view shows monthProfit,
				// monthSum, their sum, and then dc alongside grandTotal minus dc.
				countView.setText("");
				don4View.setText(format.format(monthProfit));
				don6View.setText(format.format(monthSum));
				expenseLabel.setText("계: ");
				sumView.setText(format.format(monthProfit + monthSum));

				totalView.setText("DC:" + format.format(dcTot) + "  합계: " + format.format((grandTotal - dcTot)));
			}

		} catch (Exception e) {
		}

		this.adapter.notifyDataSetChanged();

		// The local SimpleCursorAdapter is scoped to the try block, so here adapter resolves to
		// the BackupAdapter field.
		listView.setAdapter(adapter);
		// The cursor and database are closed on every reload, and the next reloadList opens them
		// again.
		cursor.close();

		database.close();

		database = null;
		cursor = null;

	}

	/**
	 * Groups digits with commas and shows no decimal places. For example, 1234567.6 is shown as
	 * "1,234,568".
	 */
	DecimalFormat format = new DecimalFormat("###,###,##0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀(제목)없애기
		setContentView(R.layout.selected3_list);

		listHelper = new SalesDataHelper(this);
		listHelper.setMode(0);


		FrameLayout frame11 = (FrameLayout) findViewById(R.id.frame11);
		
		Button cndbtn = (Button) findViewById(R.id.closeday_btn);

		countView = (TextView) findViewById(R.id.textView_cnt);
		don4View = (TextView) findViewById(R.id.textView_don4);
		don6View = (TextView) findViewById(R.id.textView_don6);
		sumView = (TextView) findViewById(R.id.textView1);
		incomeLabel = (TextView) findViewById(R.id.textView5201);
		monthLabel = (TextView) findViewById(R.id.textView3);
		expenseLabel = (TextView) findViewById(R.id.textView5);
		totalView = (TextView) findViewById(R.id.textViewTot);
		DatePicker date_pic = (DatePicker) findViewById(R.id.widget31);

		Intent intent = getIntent();
		// InOut and xgub must be numeric strings, or Integer.valueOf below throws. date1 feeds the
		// substring in reloadList.
		this.selectedKey = intent.getStringExtra("idx");

		String inOutStr = intent.getStringExtra("InOut");
		String xgubStr = intent.getStringExtra("xgub"); // 1,2,3,4

		this.startDate = intent.getStringExtra("date1");
		this.endDate = intent.getStringExtra("date2");

		this.inOutType = Integer.valueOf(inOutStr);
		this.groupMode = Integer.valueOf(xgubStr);

		listView = (ListView) findViewById(R.id.myListview);
		GradientDrawable gradDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0,-3355444,0});
        listView.setDivider(gradDrawable);
        listView.setDividerHeight(1);
		// The first load happens here, and onResume skips its first call so this load is not
		// repeated.
		reloadList("");

		getAssets();

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

				int pos = position;
				// The code treats element 2 of the values as the ';'-joined key built in
				// reloadList, and passes elements 0 to 2 on as viet, kor and idx.
				String[] arr = ((ListItem) adapter.getItem(pos)).getValues();

				String eng2au = arr[2];

				String[] eng2auInAr = eng2au.split(";");

				int xInOutInt = Integer.parseInt(eng2auInAr[3]);

				Intent intent;

				// inout 0 or 1 opens donfm with the rowid from field 5. Any other inout opens
				// sales22 with the inout value itself.
				if ((xInOutInt == 0) || (xInOutInt == 1)) {
					intent = new Intent(selected3_list.this, donfm.class);
					intent.putExtra("viet", arr[0]);
					intent.putExtra("kor", arr[1]);
					intent.putExtra("idx", arr[2]);
					intent.putExtra("rowid", eng2auInAr[5]);

				} else {
					intent = new Intent(selected3_list.this, sales22.class);
					intent.putExtra("viet", arr[0]);
					intent.putExtra("kor", arr[1]);
					intent.putExtra("idx", arr[2]);
					intent.putExtra("xInOut", eng2auInAr[3]);
				}

				startActivity(intent);

				// Sets the helper's mode to 1 after the next screen has been started.
				listHelper.setMode(1);
			}
		});
	}
}

/*
 * Lists "dic" rows that match a key, a date or a date range passed in by the calling screen, with
 * amounts for each row and summary totals. onCreate reads the extras and a profit-mode setting
 * from readDateRange(202), binds the views and calls reloadList. reloadList filters by inOutType
 * and groupMode, adds one RowData per row to a CashListAdapter while summing amounts, and writes
 * the totals. For type 3 it also writes a sales profit and a profit rate. Tapping a row opens
 * donfm or sales22, chosen by the inout value packed into the row's key string.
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

public class selected_list extends Activity implements View.OnClickListener {
	private SQLiteDatabase database;
	Cursor cursor;
	SalesDataHelper listHelper;
	int inOutType = 0;
	/**
	 * Set in onCreate from readDateRange(202): 1 leaves vatm out of the sales profit, and 0
	 * includes it.
	 */
	int profitMode = 0;
	/**
	 * Parsed from "xgub". Modes 1 to 3 filter the same way as in selected3_list but also require
	 * ccc below 9. Any other value leaves the selection empty.
	 */
	int groupMode = 0;
	String selectedKey = "";
	String startDate = "";
	String endDate = "";
	TextView profitRateView;
	TextView totalAmountView;
	TextView subSumView;
	TextView subtotalView;
	TextView contentView;
	TextView purchaseLabel;
	TextView taxLabel;
	TextView dcSumView;
	ListView listView;
	final CashListAdapter adapter = new CashListAdapter(this);
	/**
	 * Stays false until the first onResume, so that resume does not repeat the load onCreate has
	 * just done.
	 */
	private boolean mIsFirstTime = false;

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIsFirstTime) {
			listHelper = new SalesDataHelper(this);
			int counter = listHelper.getCounter();
			if (counter == 1) {
				// After the first resume, the list reloads only when a new helper's getCounter
				// returns 1.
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
	 * Must run after onCreate has bound the views and set profitMode, because the profit line
	 * depends on it.
	 */
	private void reloadList(String sql) {
		Resources res = getResources();

		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

		String sqlite2 = "";
		String[] sqliteArgs = null;

		// The indices read below come from this order: 4 don, 5 vatm, 6 xgroup, 7 xgroupid, 9
		// don6, 10 don0, 11 don1, 14 inout, 15 dc, 16 user_id, 17 don4, 18 desc, 19 rowid.
		String arr[] = { "_id", "eng2", "kor", "eng", "don", "vatm", "xgroup", "xgroupid", "flg", "don6", "don0", "don1", "don2", "don3", "inout", "dc", "user_id", "don4", "desc", "rowid" };

		contentView = (TextView) findViewById(R.id.content);

		if ((inOutType == 2) || (inOutType == 3)) {
			switch (groupMode) {
			case 0:
				break;
			case 1:
				// inOutType is joined into the SQL as an int. The date and key values are bound as
				// ? arguments in placeholder order.
				sqlite2 = " (inout =" + inOutType + ") AND (xgroup=1 OR xgroupid=0)  ";// group // 0: 그룹화 안된것 1:그룹
				sqlite2 += "AND  ccc<9  ";

				sqlite2 += " AND eng2=?";// 날짜
				sqliteArgs = new String[] { String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey);

				break;

			case 2:
				sqlite2 = " (inout =" + inOutType + ") AND (xgroup=1 OR xgroupid=0)  ";// group // 0: 그룹화 안된것 1:그룹
				sqlite2 += "AND  ccc<9  ";

				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜

				sqlite2 += " AND kor=?";// 매출처
				sqliteArgs = new String[] { String.valueOf(this.startDate), String.valueOf(this.endDate),
						String.valueOf(this.selectedKey) };

				contentView.setText(selectedKey + " (" + startDate + "~" + endDate + ")");

				break;

			case 3:
				sqlite2 = " (inout =" + inOutType + ") ";// group
				sqlite2 += " AND  eng2>=? and eng2<=? ";// 날짜
				sqlite2 += " AND  ccc<9 ";

				sqlite2 += " AND eng =?";// 항목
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
				// Accepts inout 0 or 1 rows, or rows with a positive don0 or don1, and excludes
				// any row with ccc of 9 or more.
				sqlite2 = "  (inout=0 OR inout=1  OR don0>0 OR don1>0 OR ccc>=1) AND  ccc<9";
				sqlite2 += " AND xgroupid=0  ";
				sqlite2 += " AND eng2=?";
				sqliteArgs = new String[] { String.valueOf(this.selectedKey) };
				contentView.setText(selectedKey);

				break;
			case 2: // 지출/수입 전체 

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
			}

		}

		// Label texts depend on the type, and types outside 1 to 3 keep whatever text the layout
		// gives them.
		if (this.inOutType == 3) {
			purchaseLabel.setText("공급가:");
			taxLabel.setText("부가세:");
		} else if (this.inOutType == 2) {
			purchaseLabel.setText("매입가:");
			taxLabel.setText("부가세:");
		} else if (this.inOutType == 1) {
			purchaseLabel.setText("수입액:");
			taxLabel.setText("지출액:");
		}

		String IN_ = "";
		String INV_ = "";

		double monthSum = 0d;
		double sumTAX = 0d;
		double sumDon6 = 0d;
		double sumDON4 = 0d;
		double sumVatm = 0d;

		double dc_Tot = 0d;
		double monthProfit = 0d;
		double amount = 0d;
		String mProfit = "";
		String desc = "";
		double sell_Tot = 0d;// 매출

		try {
			cursor = database.query("dic", arr, sqlite2, sqliteArgs, null, null, "eng2 desc,inout,_id desc");
			@SuppressWarnings("deprecation")
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, cursor, new String[] { "eng2" }, new int[] { android.R.id.text1 });

			this.adapter.clear();

			// The row number counts down from the total. With 3 rows, the first row shown gets 3
			// and the last gets 1.
			int cntInt0 = cursor.getCount(); // 전체 레코드갯수

			// Assumes the cursor starts before the first row. An empty result skips the loop, and
			// the totals show zero.
			while (cursor.moveToNext()) {

				cursor.getDouble(8);

				// For type 3, amount is don and the per-row profit is don − vatm. It sums don into
				// sell_Tot, and also sums don6, don4, dc, and vatm (into both sumVatm and sumTAX).
				// For example, don 11000 and vatm 1000 shows a profit of "10,000".
				if (this.inOutType == 3) {

					amount = cursor.getDouble(4);
					INV_ = format.format(cursor.getDouble(5));
					monthProfit = (cursor.getDouble(4) - cursor.getDouble(5));

					sell_Tot = sell_Tot + cursor.getDouble(4);
					mProfit = format.format(monthProfit);
					dc_Tot = dc_Tot + cursor.getDouble(15);
					sumDon6 = sumDon6 + cursor.getDouble(9);

					sumDON4 = sumDON4 + cursor.getDouble(17);
					sumVatm = sumVatm + cursor.getDouble(5);
					sumTAX = sumTAX + cursor.getDouble(5);

					monthSum = monthSum + monthProfit;

				} else if (this.inOutType == 2) {
					// Type 2 uses the same per-row figures as type 3 but leaves don6, don4 and dc
					// unsummed, so its profit rate stays 0.
					amount = cursor.getDouble(4);
					INV_ = format.format(cursor.getDouble(5));
					monthProfit = (cursor.getDouble(4) - cursor.getDouble(5));
					monthSum = monthSum + monthProfit;
					sumTAX = sumTAX + cursor.getDouble(5);
					sell_Tot = sell_Tot + cursor.getDouble(4);
					mProfit = format.format(monthProfit);

				} else if (this.inOutType == 1) {

					// For type 1, amount is don0 and INV_ is don1. sell_Tot grows by don0 − don1,
					// and the profit column shows don0.
					amount = cursor.getDouble(10);
					INV_ = format.format(cursor.getDouble(11));
					sell_Tot = sell_Tot + (cursor.getDouble(10) - cursor.getDouble(11));
					mProfit = format.format(cursor.getDouble(10));
					sumTAX = sumTAX + cursor.getDouble(11);

					monthSum = monthSum + cursor.getDouble(10);

				}

				// amount is never reset inside the loop, so for types outside 1 to 3 it stays 0,
				// and mProfit stays empty.
				IN_ = format.format(amount);

				desc = cursor.getString(18);

				String xgroupid;
				if (cursor.getInt(6) == 1) {
					xgroupid = cursor.getString(0);
				} else {
					xgroupid = cursor.getString(7);
				}
				String userAuth = "";
				if (ApiDemos.debugMode) {
					userAuth = "_id:" + cursor.getString(0) + " g:" + xgroupid + " u:" + cursor.getString(16);
				}

				String xInOut = cursor.getString(14);

				String eng2_au = cursor.getString(0) + ";" + cursor.getString(6) + ";" + xgroupid + ";" + xInOut + ";" + cursor.getString(16) + ";" + cursor.getString(19);

				// An xgroupid of 0 picks the group_no icon. The key string uses the same layout as
				// in selected3_list, but field 5 is now column 19 (rowid).
				if (cursor.getInt(7) == 0) {
					this.adapter.add(new RowData(res.getDrawable(R.drawable.group_no), cursor.getString(1), cursor.getString(2) + " " + cursor.getString(3), eng2_au, IN_, mProfit, cntInt0 + userAuth, desc, INV_));

				} else {
					this.adapter.add(new RowData(res.getDrawable(R.drawable.group), cursor.getString(1), cursor.getString(2) + " " + cursor.getString(3), eng2_au, IN_, mProfit, cntInt0 + userAuth, desc, INV_));

				}

				cntInt0 = cntInt0 - 1;

			}

			// sales profit and its rate relative to the don4 total
			double salesProfit;
			// Example with don4 100000, vatm 10000 and don6 80000: mode 0 gives 30000 (30%), and
			// mode 1 gives 20000 (20%).
			if (this.profitMode == 0) {
				salesProfit = (sumDON4 + sumVatm - sumDon6);
			} else {
				salesProfit = (sumDON4 - sumDon6);
			}

			double profitRate;
			// A zero don4 sum, which every type other than 3 always has, yields a rate of 0
			// instead of dividing by zero.
			if (sumDON4 == 0) {
				profitRate = 0d;
			} else {
				profitRate = salesProfit / sumDON4 * 100d;
			}

			String strP = format.format(salesProfit);
			// The rate is rounded to a whole number, so 33.3 is shown as "33%".
			String strX = format.format(profitRate);
			strX = strX + "%";

			String strS = "매출이익:" + strP + " 이익율:" + strX;
			profitRateView.setText(strS);

			totalAmountView.setText(format.format(monthSum));
			subSumView.setText(format.format(sumTAX));
			subtotalView.setText("계: " + format.format(monthSum + sumTAX));
			// The net total subtracts the summed dc, which only type 3 accumulates, from sell_Tot.
			dcSumView.setText("DC:" + format.format(dc_Tot) + "  합계: " + format.format((sell_Tot - dc_Tot)));

		} catch (Exception e) {
		}

		this.adapter.notifyDataSetChanged();

		// The local SimpleCursorAdapter is out of scope here, so this binds the CashListAdapter
		// field.
		listView.setAdapter(adapter);
		cursor.close();

		// The database is closed on each reload and reopened by the next call.
		database.close();

		database = null;
		cursor = null;

	}

	/**
	 * Uses comma grouping and no fraction digits, the same format as the amount columns.
	 */
	DecimalFormat format = new DecimalFormat("###,###,##0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀(제목)없애기
		setContentView(R.layout.selected_list);

		listHelper = new SalesDataHelper(this);
		listHelper.setMode(0);
		
		
		FrameLayout frame11 = (FrameLayout) findViewById(R.id.frame11);
		

		
		Button cndbtn = (Button) findViewById(R.id.closeday_btn);

		profitRateView = (TextView) findViewById(R.id.textView_cnt);
		totalAmountView = (TextView) findViewById(R.id.textView_don4);
		subSumView = (TextView) findViewById(R.id.textView_don6);
		subtotalView = (TextView) findViewById(R.id.textView1);
		taxLabel = (TextView) findViewById(R.id.textView5201);
		purchaseLabel = (TextView) findViewById(R.id.textView3);
		dcSumView = (TextView) findViewById(R.id.textViewTot);
		DatePicker date_pic = (DatePicker) findViewById(R.id.widget31);

		Intent intent = getIntent();
		this.selectedKey = intent.getStringExtra("idx");

		String inOutStr = intent.getStringExtra("InOut");
		String xgubStr = intent.getStringExtra("xgub"); // 1,2,3,4

		this.startDate = intent.getStringExtra("date1");
		this.endDate = intent.getStringExtra("date2");

		// InOut and xgub must parse as integers, or onCreate throws here.
		this.inOutType = Integer.valueOf(inOutStr);
		this.groupMode = Integer.valueOf(xgubStr);
		// The profit line is hidden unless the type is 3, the only type that sums don4 and don6.
		if (this.inOutType != 3) {
			profitRateView.setVisibility(View.GONE);
		}

		listView = (ListView) findViewById(R.id.myListview);

		GradientDrawable gradDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0,-3355444,0});
        listView.setDivider(gradDrawable);
        listView.setDividerHeight(1);

		// A first element equal to "1" selects profitMode 1, and any other value selects 0. This
		// must be set before the reloadList call below.
		String source = listHelper.readDateRange(202)[0];

		if (source.equals("1")) {
			this.profitMode = 1;
		} else {
			this.profitMode = 0;
		}

		// The first load happens here, and onResume skips its first call.
		reloadList("");

		getAssets();

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

				int pos = position;
				String[] arr = ((RowData) adapter.getItem(pos)).getValues();

				String eng2au = arr[2];

				String[] eng2auInAr = eng2au.split(";");

				// Field 3 of the key string holds inout. Here 0 or 1 opens donfm with rowid, and
				// any other value opens sales22.
				int xInOutInt = Integer.parseInt(eng2auInAr[3]);

				Intent intent;

				if ((xInOutInt == 0) || (xInOutInt == 1)) {
					intent = new Intent(selected_list.this, donfm.class);
					intent.putExtra("viet", arr[0]);
					intent.putExtra("kor", arr[1]);
					intent.putExtra("idx", arr[2]);
					intent.putExtra("rowid", eng2auInAr[5]);

				} else {
					intent = new Intent(selected_list.this, sales22.class);
					intent.putExtra("viet", arr[0]);
					intent.putExtra("kor", arr[1]);
					intent.putExtra("idx", arr[2]);
					intent.putExtra("xInOut", eng2auInAr[3]);
				}

				startActivity(intent);

				// Sets the helper's mode to 1 once the next screen has been started.
				listHelper.setMode(1);
			}
		});
	}
	
	
}

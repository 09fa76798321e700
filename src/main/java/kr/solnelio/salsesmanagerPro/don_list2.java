/*
 * Shows income and expense totals from the dic table for a date range, grouped by date, company,
 * account or bank according to the numeric "gub" extra, while "InOut" only chooses the title.
 * onCreate reads the extras, fills the date fields, builds the title and runs loadList. Each date
 * field opens a DatePicker in its own frame and gets the picked date written back; the search
 * button reruns loadList. Tapping a row opens a detail screen with the same category, InOut and
 * dates. loadList fills the shared ProductListAdapter and the footer totals, and the account and
 * bank views add a balance carried forward from earlier in the year.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class don_list2 extends Activity implements OnClickListener {

	Button searchButton;

	EditText startDate, endDate;
	DatePicker startPicker, endPicker;

	ListView listView;
	/**
	 * Parsed from the InOut extra, used for the title and passed on to detail screens.
	 */
	int inOut;
	/**
	 * 1 means date, 2 company, 3 account and 4 bank. The value selects the query, the row layout
	 * and the footer formula.
	 */
	int category = 0;
	TextView amountTotalView;
	TextView amountTotalView24;
	TextView sumTotalView;
	TextView content;
	TextView titleView;
	TextView content2;
	TextView content6;
	FrameLayout frame11;
	Button closeday_btn;
	FrameLayout frame112;
	Button closeday_btn2;

	/**
	 * These mirror whether the start and end picker frames are shown, so a second tap on a date
	 * field can close its frame.
	 */
	int frame11_on = 0;
	int frame112_on = 0;

	final ProductListAdapter adapter = new ProductListAdapter(this);
	SalesDataHelper helper;
	private SQLiteDatabase database;
	/**
	 * Name of the column shown as each row's label; loadList sets it per category.
	 */
	private String xfield = "eng2";
	private boolean runFirstTimeOnly = false;

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * paramString is not read. Each call rebuilds the list from scratch, opening the database at
	 * the start and closing it at the end.
	 */
	private void loadList(String paramString){

		Resources res = getResources(); 
		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null); 

		String sql1="";
		double amountTotal=0,amountTotal23=0,amountTotal24=0,sumTotal=0;
		
		String date1 = startDate.getText().toString();
		String date2=endDate.getText().toString();

		// The start date's year plus -00-00 sorts before every real date of that year, so
		// carry-forward sums taken with "<" date1 cover the year up to the day before the range.
		String yearFirst= date1.substring(0, 4)+"-00-00";
				
		// Each query puts sum(don0) in column 1, a row count in column 2, sum(don1) in column 3
		// and the group key in column 4. xgroup=0 leaves out rows written with xgroup 1, such as
		// estimate group rows.
		if (category == 1)// 일자별
		{
			sql1 = "SELECT _id,sum(don0) as d,count(don) as mm,sum(don1) as vvat,eng2 FROM dic WHERE "
					+ " (inout=0 OR inout=1 OR don0>0 OR don1>0) "
					+ " AND "
					+ " eng2>=? and eng2<=? "
					+ "   AND  eng2>' ' AND ccc<9 AND xgroup=0 ";
			sql1 += "  group by eng2";
				
			xfield = "eng2";
		}

		if (category == 2)// 업체별
		{
			sql1 = "SELECT  _id,sum(don0) as d,count(don) as mm,sum(don1) as vvat,kor FROM dic WHERE (inout=0 OR inout=1 "
					+ " OR don0>0 OR don1>0) "
					+ " AND "
					+ " eng2>=? and eng2<=? "
					+ " AND kor>' '  "
					+ " AND ccc<9 AND xgroup=0 ";
			sql1 += " group by kor";
			xfield = "kor";
		}
		if (category == 3)// 계정별
		{
			// Unlike the other views, the account view needs both inout 0 or 1 and a positive don0
			// or don1, rather than either one.
			sql1 = "SELECT  _id,sum(don0) as d,count(don) as mm,sum(don1) as vvat,eng FROM dic WHERE (inout=0 OR inout=1) AND ( don0>0 OR don1>0) "
					+ " AND "
					+ " eng2>=? and eng2<=? " + "   AND eng>' '  AND ccc<9 AND xgroup=0";
			sql1 += " group by eng";
			xfield = "eng";
		}
		if (category == 4)// 계좌별
		{
			sql1 = "SELECT  _id,sum(don0) as d,count(don) as mm,sum(don1) as vvat,bank FROM dic WHERE (inout=0 OR inout=1  "
					+ " OR don0>0 OR don1>0) "
					
					+ " AND "
					+ " eng2>=? and eng2<=? " + "   AND bank>' '  "
					+ " AND ccc<9 AND xgroup=0 ";
					
			sql1 += " group by bank";
			xfield = "bank";
		}

		DecimalFormat thousand2 = new DecimalFormat("###,###,##0");

		try {

			// The two dates bind to the eng2 range and are compared as text, which orders
			// correctly for zero-padded yyyy-MM-dd strings.
			Cursor cursor = database.rawQuery(sql1, new String[] { date1, date2 });
			String[] columns = new String[] { xfield, };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter dataSource = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, cursor, columns, to);

			// Cleared only after the query succeeds, so a failed query leaves the previous rows in
			// place.
			adapter.clear();

			Drawable icon1;

			helper = new SalesDataHelper(this);
			
			while (true) {
				double value1, value4, value3;
				try {
					// isLast is checked before moving, so the loop stops after the last row. On an
					// empty cursor, getDouble throws and the catch ends the loop.
					if (!cursor.isLast()) {
						cursor.moveToNext();
						value1 = cursor.getDouble(1);// ds
						value4 = cursor.getDouble(3);// ss
						int kk4 = cursor.getInt(2);
						String s1 = thousand2.format(value1);
						String s2 = thousand2.format(value4);
						String kk = thousand2.format(kk4) + "건";

						String id_key = cursor.getString(0);

						icon1 = res.getDrawable(R.drawable.arrow_r);

						if (category == 3)// 계정별은 이월..계산
						{
							// sumDictionaryBalance with "<" gives the account's carry-forward
							// before date1. The shown running figure is carry plus column 3 minus
							// column 1, so 1000 + 200 - 500 = 700.
							value3 = helper.sumDictionaryBalance(cursor.getString(4), yearFirst,
									date1,"<");
							String s3 = thousand2.format(value3);
							String temp11 = thousand2.format(value3 + value4
									- value1);
							adapter.add(new ProductRow(icon1, id_key, cursor
									.getString(4), s3, kk, s1, s2, "이월", "",
									"수입", "지출", "누계", temp11));
						} else {
							
							if (category == 4)// 계좌별은 이월..계산
							{
								// The bank view reverses the signs: carry plus column 1 minus
								// column 3, so 1000 + 500 - 200 = 1300.
								value3 = helper.getBankBalance(cursor.getString(4), yearFirst,date1,"<");
								String s3 = thousand2.format(value3);
								String temp11 = thousand2.format(value3
										+ value1 - value4);

								adapter.add(new ProductRow(icon1, id_key,
										cursor.getString(4), s3, kk, s1, s2,
										"이월", "", "수입", "지출", "잔액", temp11));

							} else {
								adapter.add(new ProductRow(icon1, id_key,
										cursor.getString(4), "", kk, s1, s2,
										"", "", "수입", "지출", "", ""));
								// Setting value3 to 0 keeps the carry total at 0 for the date and
								// company views.
								value3 = 0;
							}
						}

					} else
						break;

				} catch (Exception e) {
                    break;
				}
				// Reached only after a row was read and added, so the totals match the listed
				// rows.
				amountTotal += value1;
				amountTotal23 += value4;
				amountTotal24 += value3;
			}

		} catch (Exception e) {

		}

		// The footer applies the row formulas to the summed columns. The account view gives carry
		// - column 1 + column 3, the bank view gives carry + column 1 - column 3, and the other
		// views give column 1 - column 3, so 500 and 200 give 300.
		if (category == 3) {
			String temp11 = thousand2.format(amountTotal24);
			content.setText("이월:" + temp11 + "  수입:");

			content2.setText("지출:");
			content6.setText("누계:");

			amountTotalView.setText(thousand2.format(amountTotal));

			sumTotalView.setText(thousand2.format(amountTotal23));

			sumTotal = amountTotal24 - amountTotal + amountTotal23;

			amountTotalView24.setText(thousand2.format(sumTotal));
		} else {
			if (category == 4) {
				String temp11 = thousand2.format(amountTotal24);
				content.setText("이월:" + temp11 + "  수입:");
				content2.setText("지출:");
				content6.setText("잔액:");

				amountTotalView.setText(thousand2.format(amountTotal));

				sumTotalView.setText(thousand2.format(amountTotal23));

				sumTotal = amountTotal24 + amountTotal - amountTotal23;

				amountTotalView24.setText(thousand2.format(sumTotal));
			} else {
				content.setText("수입:");

				content2.setText("지출:");
				content6.setText("합계:");

				amountTotalView.setText(thousand2.format(amountTotal));

				sumTotalView.setText(thousand2.format(amountTotal23));

				sumTotal = amountTotal - amountTotal23;
				amountTotalView24.setText(thousand2.format(sumTotal));

			}

		}

		adapter.notifyDataSetChanged();

		listView.setAdapter(adapter);

		// Because the database is closed here, every loadList call reopens it.
		database.close();
		database = null;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the first resume follows onCreate, which has already loaded the list
		if (!runFirstTimeOnly) {
			runFirstTimeOnly = true;
			return;
		}

		helper = new SalesDataHelper(this);

		// On later resumes the list reloads only when getCounter returns 1.
		int xxx = helper.getCounter();

		if (xxx == 1) {
			loadList("");

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.don_list2);
		frame11 = (FrameLayout) findViewById(R.id.frame11);
		closeday_btn = (Button) findViewById(R.id.closeday_btn);
		frame112 = (FrameLayout) findViewById(R.id.frame112);
		closeday_btn2 = (Button) findViewById(R.id.closeday_btn2);

		startDate = (EditText) findViewById(R.id.editTexteng2);
		endDate = (EditText) findViewById(R.id.editTexteng22);

		TextView totalCnt = (TextView) findViewById(R.id.textView_cnt);
		amountTotalView = (TextView) findViewById(R.id.textView_don4);
		sumTotalView = (TextView) findViewById(R.id.textView_don6);
		content = (TextView) findViewById(R.id.textView5201);
		content2 = (TextView) findViewById(R.id.textView3);
		amountTotalView24 = (TextView) findViewById(R.id.textView5);
		content6 = (TextView) findViewById(R.id.textView54);

		Date mDate0 = new Date();

		// The digits 01-01 are literal in this pattern, so it yields the first day of the current
		// year. Both defaults are then replaced by the date1 and date2 extras.
		SimpleDateFormat dayTime0 = new SimpleDateFormat("yyyy-01-01");
		SimpleDateFormat dayTime01 = new SimpleDateFormat("yyyy-MM-dd");

		String str0 = dayTime0.format(mDate0);
		String str00 = dayTime01.format(mDate0);
		startDate.setText(str0);
		endDate.setText(str00);
		
		startPicker=(DatePicker) findViewById(R.id.widget31);
		endPicker=(DatePicker) findViewById(R.id.widget312);

		Intent receive_data = getIntent();
		String xinout = receive_data.getStringExtra("InOut");
		String xcategory = receive_data.getStringExtra("gub");
		String date1 = receive_data.getStringExtra("date1");
		String date2 = receive_data.getStringExtra("date2");
		//   set date..
		startDate.setText(date1);
		endDate.setText(date2);
		 

		// Both extras must be integer strings, because Integer.valueOf throws otherwise.
		inOut = Integer.valueOf(xinout);
		category = Integer.valueOf(xcategory);

		titleView = (TextView) findViewById(R.id.content);

		String title = "";

		if (category == 1)// 일자별
			title += " 일자별 ";
		if (category == 2)// 업체별
			title += " 업체별 ";
		if (category == 3)// 계정별
			title += " 계정별 ";
		if (category == 4)// 계좌별
			title += " 계좌별 ";

		// Title words follow inOut 3, 2, 1 and 0; any other value leaves only the category words.
		if (inOut == 3) {

			title += "매출현황";

		} else {
			if (inOut == 2) {

				title += "매입현황";

			} else {
				if (inOut == 1) {

					title += "출금현황";

				}

				else {
					if (inOut == 0) {

						title += "입출금현황";

					}

				}
			}
		}

		titleView.setText(title);

		listView = (ListView) findViewById(R.id.myListview);

		// Transparent ends with a gray middle give a 1-pixel divider that fades at both sides.
		int colors[] = { 0, 0xFFCCCCCC, 0 };
		listView.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		listView.setDividerHeight(1);

		loadList("");
		AssetManager mngr = getAssets(); 

		// Both close buttons hide both picker frames and reset their flags.
		closeday_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				frame11.setVisibility(View.INVISIBLE);
				frame11_on = 0;
				frame112.setVisibility(View.INVISIBLE);
				frame112_on = 0;
			}
		});
		
		closeday_btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				frame11.setVisibility(View.INVISIBLE);
				frame11_on = 0;
				frame112.setVisibility(View.INVISIBLE);
				frame112_on = 0;
			}
		});
		
		startDate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				String startday1 = startDate.getText().toString();  
				// Expects yyyy-MM-dd text. The month is reduced by 1 because DatePicker months
				// start at 0.
				String[] s1 = startday1.split("-"); 

				int nvenue = Integer.parseInt(s1[0]);
				int nvenue2 = Integer.parseInt(s1[1]) - 1;
				int nvenue3 = Integer.parseInt(s1[2]);

				startPicker.init(nvenue, nvenue2, nvenue3, new OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								String dat1, dat2;
								// Adds the 1 back and zero-pads month and day, so month index 2
								// and day 5 give -03-05.
								int dat0 = monthOfYear + 1;

								if (dat0 <= 9)
									dat1 = "0" + Integer.toString(dat0);
								else
									dat1 = Integer.toString(dat0);

								if (dayOfMonth <= 9)
									dat2 = "0" + Integer.toString(dayOfMonth);
								else
									dat2 = Integer.toString(dayOfMonth);

								startDate.setText(year + "-" + dat1 + "-" + dat2);

							}

						});

				InputMethodManager im1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				im1.hideSoftInputFromWindow(startDate.getWindowToken(), 0);
				
				// Toggles the start frame and always hides the end frame, so at most one picker
				// shows at a time.
				if (frame11_on == 1) {
					frame11.setVisibility(View.INVISIBLE);
					frame11_on = 0;
				} else {
					frame11_on = 1;
					frame11.setVisibility(View.VISIBLE);
				}
			    frame112.setVisibility(View.INVISIBLE);
			    frame112_on = 0;
			}
		});


		endDate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String enddate = endDate.getText().toString();
				String[] s2 = enddate.split("-"); 

				int nvenue = Integer.parseInt(s2[0]);
				int nvenue2 = Integer.parseInt(s2[1]) - 1;
				int nvenue3 = Integer.parseInt(s2[2]);

				endPicker.init(nvenue, nvenue2, nvenue3, new OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								String dat1, dat2;
								int dat0 = monthOfYear + 1;

								if (dat0 <= 9)
									dat1 = "0" + Integer.toString(dat0);
								else
									dat1 = Integer.toString(dat0);

								if (dayOfMonth <= 9)
									dat2 = "0" + Integer.toString(dayOfMonth);
								else
									dat2 = Integer.toString(dayOfMonth);

								endDate.setText(year + "-" + dat1 + "-" + dat2);
							}

						});
				InputMethodManager im1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				im1.hideSoftInputFromWindow(endDate.getWindowToken(), 0);
				
				// When the end frame is open, both frames close; otherwise the end frame opens and
				// the start frame closes.
				if (frame112_on == 1) {
					frame11.setVisibility(View.INVISIBLE);
					frame11_on = 0;
					frame112.setVisibility(View.INVISIBLE);
					frame112_on = 0;
				} else {
					frame112_on = 1;
					frame112.setVisibility(View.VISIBLE);

					frame11.setVisibility(View.INVISIBLE);
					frame11_on = 0;
				}
				
			}
		});
		
		
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Reruns the query with the dates now in the fields and closes any open picker.
				loadList("");
				frame11.setVisibility(View.INVISIBLE);
				frame11_on = 0;
				frame112.setVisibility(View.INVISIBLE);
				frame112_on = 0;
				hideKeyboard();
			}

		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// get[1] is passed as idx. Company rows go to selected_list_customer and all
				// others to selected3_list, each with the same category, InOut and date range.
				ProductRow pr = (ProductRow) adapter.getItem(position);
				String[] get = pr.getValues();

				String datex1 = startDate.getText().toString();
				String datex2 = endDate.getText().toString();

				if (category == 2) {
					Intent intent = new Intent(don_list2.this, selected_list_customer.class);
					intent.putExtra("idx", get[1]);
					intent.putExtra("xgub", String.valueOf(category));
					intent.putExtra("InOut", String.valueOf(inOut));
					intent.putExtra("date1", String.valueOf(datex1));
					intent.putExtra("date2", String.valueOf(datex2));

					startActivity(intent);

				} else {
					Intent intent = new Intent(don_list2.this, selected3_list.class);
					intent.putExtra("idx", get[1]);
					intent.putExtra("xgub", String.valueOf(category));
					intent.putExtra("InOut", String.valueOf(inOut));
					intent.putExtra("date1", String.valueOf(datex1));
					intent.putExtra("date2", String.valueOf(datex2));

					startActivity(intent);

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

}

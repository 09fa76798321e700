/*
 * Summarises locally stored records for a date range in two lists: one groups rows of the dic
 * table by eng value, the other breaks the range down by the ccc code and adds deposit, withdrawal
 * and cash-balance rows. onCreate wires the views, reads the start and end dates and the InOut
 * kind from the launching intent, then calls loadSales and loadSummary, which both reread the date
 * fields and open and close the database themselves. loadSummary fills six static parallel lists
 * that DailyListAdapter renders row by row, and it also sets totalDon, which computeDifference
 * compares with a total fetched through SalesDataHelper when syncFlag is "1". Buttons print the
 * range, or upload or download a single day's data on a worker thread.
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
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class today1 extends Activity implements OnClickListener{

	/**
	 * salesList shows the per-eng rows built by loadSales, and dailyList shows the summary rows
	 * built by loadSummary. dailyList is looked up again later in onCreate with the same id.
	 */
	private ListView salesList, dailyList; //Dictionary & Dailysummary
	private TextView titleView;
	private Button closeButton1;
	private FrameLayout datePanel1;
	
	private ProgressDialog progressDialog;
	private Button closeButton2;
	private FrameLayout datePanel2;

	private TextView salesTotalView;
	private TextView cashTotalView;
	private TextView grandTotalView;
	private TextView priceLabelView, vatLabelView;

	/**
	 * dates and the five lists below are parallel: entry i of each belongs to summary row i, so
	 * loadSummary adds to all six together. They are static, so every instance of this activity
	 * shares them, and DailyListAdapter reads them directly.
	 */
	public static List<String> dates = new ArrayList<String>(); // Daily Summary List
	private static List<Object> labels = new ArrayList<Object>(); 
	private static List<String> keys = new ArrayList<String>();
	private static List<String> subtexts = new ArrayList<String>();
	private static List<String> percents = new ArrayList<String>();
	private static List<String> amounts = new ArrayList<String>();
	private Spinner userSpinner;
	private DailyListAdapter dailyAdapter;
	private Button searchButton;
	private Button exportButton;
	private Button sendButton;
	private Button downloadButton;
	private Button splitButtonLeft, splitButtonRight;
	private DatePicker startPicker;
	private DatePicker endPicker;
	private EditText startDateField;
	private EditText endDateField;
	/**
	 * startDate and endDate hold the last text copied from the date fields by loadSales,
	 * computeDifference or the send and download buttons. The print button uses these copies, not
	 * the fields' current text.
	 */
	private String startDate;
	private String endDate;
	/**
	 * inOut is the dic.inout value that both loaders filter on, parsed from the InOut intent
	 * extra; the value 3 selects the sale wording for the price label.
	 */
	private int inOut;
	/**
	 * userId is the spinner's user filter for the queries; 0 adds no user_id condition at all.
	 */
	private long userId = 0;

	/**
	 * Each flag is 1 while its date panel is visible and 0 while hidden, so a second tap on the
	 * same date field closes the panel it opened.
	 */
	private int panel1Open = 0, panel2Open = 0;
	private final EntryListAdapter salesAdapter = new EntryListAdapter(this);

	private SQLiteDatabase database;
	private SalesDataHelper sync;
	/**
	 * totalDon is set by loadSummary from the current range, so computeDifference has to run after
	 * loadSummary to compare the right figure.
	 */
	private double totalDon = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.today1);
		sync = new SalesDataHelper(this);
		// With printerType 0 and auto-connect on, the printer connection starts as soon as the
		// screen opens, but only if a bluetooth service object already exists.
		if (ApiDemos.printerType == 0 && ApiDemos.autoConnect) {
			if (ApiDemos.bluetoothService != null) {
				ApiDemos.connectPrinter(this);
			}
		}
		
		dailyAdapter = new DailyListAdapter(this);
		dailyList = (ListView) findViewById(R.id.myListview0);
		dailyList.setAdapter(dailyAdapter);
		dailyList.setItemsCanFocus(false);
		// A transparent, grey, transparent gradient gives a one-pixel divider that fades out at
		// both ends; the same colors are reused for salesList.
		int[] colors = { 0, 0xFFCCCCCC, 0 };
		GradientDrawable divider = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
		dailyList.setDivider(divider);
		dailyList.setDividerHeight(1);

		datePanel1 = (FrameLayout) findViewById(R.id.frame11);
		closeButton1 = (Button) findViewById(R.id.closeday_btn);

		datePanel2 = (FrameLayout) findViewById(R.id.frame112);
		closeButton2 = (Button) findViewById(R.id.closeday_btn2);
		startDateField = (EditText) findViewById(R.id.editTexteng2);
		endDateField = (EditText) findViewById(R.id.editTexteng22);
		salesTotalView = (TextView) findViewById(R.id.textView_don4);
		cashTotalView = (TextView) findViewById(R.id.textView_don6);

		priceLabelView = (TextView) findViewById(R.id.textView5201);
		vatLabelView = (TextView) findViewById(R.id.textView3);
		
		grandTotalView = (TextView) findViewById(R.id.textView5);
		startPicker = (DatePicker) findViewById(R.id.widget31);
		endPicker = (DatePicker) findViewById(R.id.widget312);

		Intent intent2 = getIntent();
		String date1 = intent2.getStringExtra("date1");
		String date2 = intent2.getStringExtra("date2");
		// The date extras are expected as yyyy-MM-dd: the date field click handlers split the text
		// on '-' and parse three integers from it.
		startDateField.setText(date1);
		endDateField.setText(date2);
		splitButtonLeft = (Button) findViewById(R.id.button_split00);
		splitButtonRight = (Button) findViewById(R.id.button_split11);
		// With syncFlag "0", the split buttons, the user spinner and the send and download buttons
		// are all hidden. The PC comparison further down runs only when syncFlag is "1".
		if (ApiDemos.syncFlag.equals("0")) {
			splitButtonLeft.setVisibility(View.GONE);
			splitButtonRight.setVisibility(View.GONE);
		}
		// Integer.valueOf needs a numeric InOut extra; a missing or non-numeric value throws here,
		// before any list is loaded.
		inOut = Integer.valueOf(intent2.getStringExtra("InOut"));
		titleView = (TextView) findViewById(R.id.content);
		titleView.setText("일마감");

		salesList = (ListView) findViewById(R.id.myListview);
		dailyList = (ListView) findViewById(R.id.myListview0);

		salesList.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		salesList.setDividerHeight(1);

		// Order matters: loadSummary fills the static lists and totalDon before the adapter is
		// notified and before computeDifference reads totalDon.
		loadSales("");
		loadSummary("");
		dailyAdapter.notifyDataSetChanged();
		dailyList.setAdapter(dailyAdapter);

		if (ApiDemos.syncFlag.equals("1")) {
			// A positive difference means the local total is larger, and the message asks for a
			// data transfer. A negative one asks the user to check the PC data. Zero, which
			// computeDifference also returns when the fetch fails, shows nothing.
			double don = computeDifference(totalDon);
			if (don != 0) {
				// The pattern groups thousands and prints no decimals, e.g. 1234567.4 is shown as
				// 1,234,567.
				NumberFormat format=new DecimalFormat("##,###,###,##0");
				String str_don = format.format((don));
				if (don > 0) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("내 ID의 기간내 판매금액이 PC버전과 "+str_don+ "원이 차이가 있습니다.(앱판매가 더 많음) 아래 '자료전송'을 하세요!").
							show();
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("내 ID의 기간내 판매금액이 PC버전과 "+str_don+ "원이 차이가 있습니다. PC버전 자료를 확인하세요!").
							show();
				}
			}
		}
		userSpinner = (Spinner) findViewById(R.id.spinner);
		if (ApiDemos.syncFlag.equals("0")) {
			userSpinner.setVisibility(View.GONE);
		}		
				
		// The spinner items come from the planets_user string array; for an ArrayAdapter the item
		// id passed to onItemSelected equals its position.
		ArrayAdapter<CharSequence> userAdapter = ArrayAdapter.createFromResource(this,R.array.planets_user, android.R.layout.simple_spinner_item); 
		
		userAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);

		userSpinner.setAdapter(userAdapter);
		userSpinner.setOnItemSelectedListener(
				new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 10 maps to user id 99, and every other position is used as the
						// id directly, so position 0 clears the filter and position 3 gives userId
						// 3. The new value only takes effect on the next search.
						if (id == 10)
							userId = 99;
						else 
							userId = id;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {			
						Toast.makeText(today1.this, "unselected", Toast.LENGTH_SHORT).show();
					}
				});	

		// Both close buttons hide both panels and reset both flags, so either one dismisses
		// whichever panel is open.
		closeButton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				datePanel1.setVisibility(View.INVISIBLE);
				panel1Open = 0;
				datePanel2.setVisibility(View.INVISIBLE);
				panel2Open = 0;

			}
		});

		closeButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				datePanel1.setVisibility(View.INVISIBLE);
				panel1Open = 0;
				datePanel2.setVisibility(View.INVISIBLE);
				panel2Open = 0;

			}
		});

		startDateField.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Picker months are 0-based, so one is subtracted from the field's month here and
				// added back in onDateChanged.
				String[] date = startDateField.getText().toString().split("-");

				int year = Integer.parseInt(date[0]);
				int month = Integer.parseInt(date[1])-1;
				int day = Integer.parseInt(date[2]);

				startPicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String month;
						String day;
						// Zero-padding keeps the text in yyyy-MM-dd form so it compares correctly
						// as a string against eng2; e.g. monthOfYear 2 and dayOfMonth 5 give
						// "-03-05" after the year.
						monthOfYear=monthOfYear+1;
						if (monthOfYear<=9) month = "0" + Integer.toString(monthOfYear);
						else month=Integer.toString(monthOfYear);
						if (dayOfMonth<=9) day = "0" + Integer.toString(dayOfMonth);
						else day = Integer.toString(dayOfMonth);
						String mdate = year + "-" + month + "-" + day;
						startDateField.setText(mdate);
						// Picking a start date also sets the end date to it, collapsing the range
						// to a single day; a wider range needs the end date to be changed
						// afterwards.
						endDateField.setText(mdate);

					}
				});

				// hide keyboard
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(startDateField.getWindowToken(),0);


				// Tapping while panel 1 is open closes both panels; otherwise panel 1 opens and
				// panel 2 is hidden, so at most one panel is visible at a time.
				if (panel1Open == 1) {
					datePanel1.setVisibility(View.INVISIBLE);
					panel1Open = 0;
					datePanel2.setVisibility(View.INVISIBLE);
					panel2Open = 0;
				} else {
					panel1Open = 1;
					datePanel1.setVisibility(View.VISIBLE);
					panel2Open = 0;
					datePanel2.setVisibility(View.INVISIBLE);
				}
			}
		});

		endDateField.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] date = endDateField.getText().toString().split("-");

				int year = Integer.parseInt(date[0]);
				int month = Integer.parseInt(date[1])-1;
				int day = Integer.parseInt(date[2]);

				endPicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String month;
						String day;
						monthOfYear=monthOfYear+1;
						if (monthOfYear<=9) month = "0" + Integer.toString(monthOfYear);
						else month=Integer.toString(monthOfYear);
						if (dayOfMonth<=9) day = "0" + Integer.toString(dayOfMonth);
						else day = Integer.toString(dayOfMonth);
						String mdate = year + "-" + month + "-" + day;
						endDateField.setText(mdate);

					}
				});

				// hide keyboard
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(endDateField.getWindowToken(),0);


				// The end field toggles only panel 2 and always hides panel 1, keeping the same
				// single-visible-panel rule.
				if (panel2Open == 1) {
					datePanel2.setVisibility(View.INVISIBLE);
					panel2Open = 0;
				} else {
					panel2Open = 1;
					datePanel2.setVisibility(View.VISIBLE);
				}

				datePanel1.setVisibility(View.INVISIBLE);
				panel1Open = 0;
			}
		});

		
		searchButton = (Button) findViewById(R.id.search_button);

		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A search reloads both lists with the current field text and the current userId,
				// then repeats the PC comparison done in onCreate.
				loadSales("");
				loadSummary("");
				if (ApiDemos.syncFlag.equals("1")) {
					double don = computeDifference(totalDon);
					if (don != 0) {
						NumberFormat format=new DecimalFormat("##,###,###,##0");
						String str_don = format.format((don));
						if (don > 0) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(today1.this);
							dialog.setMessage("내 ID의 기간내 판매금액이 PC버전과 "+str_don+ "원이 차이가 있습니다.(앱판매가 더 많음) 아래 '자료전송'을 하세요!").
									show();
						} else {
							AlertDialog.Builder dialog = new AlertDialog.Builder(today1.this);
							dialog.setMessage("내 ID의 기간내 판매금액이 PC버전과 "+str_don+ "원이 차이가 있습니다. PC버전 자료를 확인하세요!").
									show();
						}
					}
				}

				dailyAdapter.notifyDataSetChanged();
				dailyList.setAdapter(dailyAdapter);

				datePanel1.setVisibility(View.INVISIBLE);
				panel1Open = 0;
				datePanel2.setVisibility(View.INVISIBLE);
				panel2Open = 0;				
				//키보드 숨기기
				hideKeyboard();
			}	
		});

		salesList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				
			}
		
		
		});

		exportButton = (Button) findViewById(R.id.button1);

		exportButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The printer class depends on the M240 flag together with printer type 0; both
				// receive the range as "start,end" plus the table name dic. startDate and endDate
				// here are the values read during the last load or transfer, not the fields' live
				// text.
				if (ApiDemos.isM240 && ApiDemos.printerType == 0) {
					ReceiptPrinter2 receipt2 = new ReceiptPrinter2(today1.this);
					receipt2.printDailySales(startDate + "," + endDate, "dic");
				} else {
					ReceiptPrinter receipt = new ReceiptPrinter(today1.this);
					receipt.printSalesSlip(startDate + "," + endDate, "dic");	
				}
			}
		});

		sendButton = (Button) findViewById(R.id.button2);
		if (ApiDemos.syncFlag.equals("0")) {
			sendButton.setVisibility(View.GONE);
		}
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are copied into startDate and endDate before the dialog opens, and
				// the dialog's handler compares those copies, so a transfer goes ahead only for a
				// single day (start equals end) and only when pcId is not empty.
				startDate =  startDateField.getText().toString();
				endDate =  endDateField.getText().toString();
				new AlertDialog.Builder(today1.this)
				.setTitle("PC로 자료전송")
				.setMessage(startDate + "일 매출자료를 전송할까요? (일전체 전송)")
				.setPositiveButton("예", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){ 
						if (startDate.equals(endDate)) {
							if (!ApiDemos.pcId.equals("")) {
								progressDialog = ProgressDialog.show(today1.this, "Please wait....", "PC로 자료 전송중");
								// The upload runs on a new thread so the UI keeps responding; the
								// progress dialog is dismissed whether uploadDic returns or
								// throws.
								new Thread(new Runnable(){
									public void run() {
										try {
											new SalesDataHelper(today1.this).uploadDic(ApiDemos.syncTarget,ApiDemos.userId,startDate, endDate, true);
											progressDialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
											progressDialog.dismiss();
										}
									}
								}).start();
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(today1.this);
								builder.setMessage("판매관리proPC버전 아이디를 등록하세요. (설정관리)").show();
							}
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(today1.this);
							builder.setMessage("1일 자료만 전송이 가능합니다.").show();		    				
						}
					}
				}).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(today1.this, "취소", Toast.LENGTH_SHORT).show(); 
					}
				}).show();

			}
		});
		downloadButton = (Button) findViewById(R.id.button22);
		if (ApiDemos.syncFlag.equals("0")) {
			downloadButton.setVisibility(View.GONE);
		}
		downloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startDate =  startDateField.getText().toString();
				endDate =  endDateField.getText().toString();
				new AlertDialog.Builder(today1.this)
				.setTitle("PC자료다운로드")
				.setMessage(startDate + "일 매출자료를 다운로드할까요? (일전체 다운로드)")
				.setPositiveButton("예", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){ 
						if (startDate.equals(endDate)) {
							if (!ApiDemos.pcId.equals("")) {
								progressDialog = ProgressDialog.show(today1.this, "Please wait....", "PC자료 다운로드중");
								new Thread(new Runnable(){
									public void run() {
										try {
											// Download mirrors the upload path but calls
											// downloadDictionary with extra arguments, among them
											// "1" and "eng2". The lists are not reloaded when it
											// finishes, so a new search is needed to show the
											// downloaded rows.
											new SalesDataHelper(today1.this).downloadDictionary(ApiDemos.syncTarget,ApiDemos.userId,startDate, endDate, 
													"", "", "1", "eng2");

											progressDialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
											progressDialog.dismiss();
										}
									}
								}).start();
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(today1.this);
								builder.setMessage("판매관리proPC버전 아이디를 등록하세요. (설정관리)").show();
							}
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(today1.this);
							builder.setMessage("1일 자료만 받기가 가능합니다.").show();		    				
						}
					}
				}).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(today1.this, "취소", Toast.LENGTH_SHORT).show(); 
					}
				}).show();
			}
		});
	}

	// Difference between the given local sales total and the PC version's sales total for the period
	private double computeDifference(double don)
	{
		startDate =  startDateField.getText().toString();
		endDate =  endDateField.getText().toString();	
		double sattle_don = 0;
		try {
			// The response is a sequence of records separated by "<r>", each with fields separated
			// by "<f>". The record whose first field is "3" carries the PC total in its second
			// field, and a later such record overrides an earlier one. E.g. "1<f>500<r>3<f>12000"
			// gives 12000; with a local total of 15000 the method returns 3000.
			String salesData = sync.checkDictionaryDownload(ApiDemos.syncTarget, ApiDemos.userId, startDate, endDate);

			String temp[] = salesData.split("<r>");
			for (int i=0;i<temp.length;i++) {
				String col[] = temp[i].split("<f>");
				if (col[0].equals("3"))
					sattle_don = Double.valueOf(col[1]);
			}
		} 
		catch (Exception e) {
			// Any failure, such as a record with no second field or an unparsable number, shows
			// the exception text and returns 0, which both callers treat as no difference.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			return 0;
		}

		double dd = don - sattle_don;
		return dd;

	}
	/**
	 * Fills salesList with one row per distinct eng value for inOut and the date range, and sets
	 * the three total views. It opens the database itself and closes it at the end, so no
	 * connection is held between calls.
	 */
	private void loadSales(String type) {
		Resources res = getResources();
		String sql_txt2="";

		database=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		startDate =  startDateField.getText().toString();
		endDate =  endDateField.getText().toString();	
		double tax_don4 = 0;
		NumberFormat format = new DecimalFormat("###,###,##0");
		double buy_don4 = 0;
		double vat_tot = 0; 
		String strEng="";
		String strEng2="";
		String strEng3="";
		String strCnt="";

		// Column order matters: the reads below use index 1 (sum of don4), 2 (sum of vatm), 3 (sum
		// of don), 6 (sum of flg) and 7 (eng). The date bounds compare eng2 as text, which orders
		// correctly only for zero-padded yyyy-MM-dd values.
		sql_txt2 = "SELECT _id,sum(don4) as aa,sum(vatm) as vvat,sum(don) as mm," +
				"count(don) as cc,sum(dc) as dc1,sum(flg) as flg1,eng" +
				" FROM dic WHERE  (inout=" + inOut + ")";			

		// the dates are bound as query arguments
		sql_txt2 =sql_txt2+ " AND  eng2>=?";
		sql_txt2 =sql_txt2+ " And eng2<=?  ";				
		if (userId >0) {
			sql_txt2 =sql_txt2+ " And user_id="+userId;
		}
		// eng>' ' excludes empty and null eng values; ccc<9 and xgroup=0 narrow the rows further.
		sql_txt2 =sql_txt2 + " AND eng>' '";
		sql_txt2 =sql_txt2 + " AND ccc<9";
		sql_txt2 =sql_txt2 + " AND xgroup=0";	
		sql_txt2 =sql_txt2 + " group by eng";

		try
		{
			Cursor c2 = database.rawQuery(sql_txt2, new String[] { startDate, endDate });			
			salesAdapter.clear();
			tax_don4 =0;
			buy_don4 = 0;
			vat_tot = 0;

			// isLast is checked before moving, so the loop reads every row including the last one.
			// On an empty result moveToNext fails, getDouble throws, and the break ends the loop
			// with all totals still zero.
			while (!c2.isLast() ) {
				c2.moveToNext();
				try {
					buy_don4 = c2.getDouble(1);
				} catch (Exception e) {
					break;
				}
				try {
					double vat = c2.getDouble(2);
					double don =  c2.getDouble(3);
					int cnt = c2.getInt(6);
					strEng =format.format(buy_don4);
					strEng3 = format.format(vat);
					strEng2 = format.format(don);	
					// cnt is the group's sum of flg shown with a count suffix, while tax_don4 and
					// vat_tot add up the groups so the total views cover the whole range.
					strCnt = format.format(cnt)+"개";
					tax_don4 =tax_don4 + buy_don4;
					vat_tot = vat_tot +vat;		
				} 
				catch (Exception e) {
					break;
				}

				try
				{	
					String eng =c2.getString(7);
					salesAdapter.add(new RowData(res.getDrawable(R.drawable.arrow_r),
							eng,c2.getString(7),	strCnt,strEng, strEng3,strEng2,"판매가","VAT"));
				} catch (Exception e) {
					break;
				}			
			}
		}
		catch (Exception e) {
		}
		if (inOut == 3) {
			priceLabelView.setText("판매가:");
			vatLabelView.setText("VAT:");
		} else {
			priceLabelView.setText("매입가 :");
			vatLabelView.setText("VAT:");
		}
		salesTotalView.setText(format.format(tax_don4));
		cashTotalView.setText(format.format(vat_tot));

		// The grand total is the don4 sum plus the VAT sum, e.g. 100,000 and 10,000 show as
		// 110,000.
		grandTotalView.setText(format.format(tax_don4+vat_tot));

		salesAdapter.notifyDataSetChanged();
		salesList.setAdapter(salesAdapter);
		database.close();
		database = null;

	}
	/**
	 * Rebuilds the summary rows: a breakdown by ccc for inOut, the discount, a deposit and
	 * withdrawal section and a cash balance, and it also sets totalDon. All six lists are cleared
	 * first, so repeated calls do not duplicate rows.
	 */
	private void loadSummary(String type) {
		database=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		String date1=  startDateField.getText().toString();
		String date2=  endDateField.getText().toString();

		//총판매금액
		String sql_txt1 = "select sum(don) as dontot from dic ";
		sql_txt1 =sql_txt1+ " WHERE eng2>=?";
		sql_txt1 =sql_txt1+ " and eng2<=? ";
		sql_txt1 =sql_txt1+ " AND   inout=3 ";//판매
		sql_txt1 =sql_txt1+ " And user_id="+ApiDemos.userId;       
		sql_txt1 =sql_txt1+ " And xgroup="+0;	        
		// A SUM with no GROUP BY returns exactly one row, so this loop reads a single value into
		// totalDon.
		Cursor cc1 = database.rawQuery(sql_txt1, new String[] { date1, date2 });

		// totalDon is the period's sale total (inout=3) for ApiDemos.userId only, whatever user
		// the spinner selects; computeDifference compares against this figure.
		totalDon = 0;
		while (!cc1.isLast() ) {		
			cc1.moveToNext();
			totalDon = cc1.getDouble(0);			
		}
		cc1.close();

		String sql_txt2="";
		// The indices read below are 0 for sum(don-dc), 2 for the count, 3 for sum(dc), 6 for
		// sum(don00), 8 for sum(vatm) and 9 for ccc. Grouping by ccc yields one row per code.
		sql_txt1 = "SELECT sum(don-dc) as donx,sum(flg) as flgx," +		
				" count(don) as cc ,sum(dc) as dc1,sum(don0) as don0,sum(don1) as don1,sum(don00) as don00," +
				"sum(don) as don01,sum(vatm) as vatmm,ccc";
		sql_txt2 =sql_txt1+ " FROM dic WHERE  (inout=" + inOut + ")";

		sql_txt2 =sql_txt2+ " AND  eng2>=?";
		sql_txt2 =sql_txt2+ " And eng2<=?  ";				
		if (userId >0) {
			sql_txt2 =sql_txt2+ " And user_id="+userId;
		}
		sql_txt2 =sql_txt2+ " AND eng>' '";
		sql_txt2 =sql_txt2+ " AND ccc<9";
		sql_txt2 =sql_txt2+ " AND xgroupid="+0;
		sql_txt2 =sql_txt2+ " group by ccc";

		//Dailysummary List
		int nn;
		double don = 0.0;   //카드금액
		int cc=0;           //카드건수
		double vat_sum = 0; //카드 VAT

		// don0: 할인금액, don1: 현금금액, don00: 외상금액, donx: 매출총계
		double don0=0.0, don1=0.0, don00=0.0, donx=0.0;
		String strEng="";
		String strCnt="";
		double don_sub0=0;
		dates.clear(); labels.clear(); keys.clear(); subtexts.clear(); percents.clear(); amounts.clear();
		DecimalFormat decFor = new DecimalFormat("###,###,##0");
		try
		{
			Cursor c1 = database.rawQuery(sql_txt2, new String[] { date1, date2 });
			don = 0.0;
			cc=0;
			vat_sum = 0;
			don0=0; don1=0; don00=0; donx=0;
			// Each group adds its net amount to donx and its discount to don0. When the group's
			// net differs from its don00 column, that don00 part is counted as cash and taken out
			// of the group's own bucket. E.g. a ccc=2 group with net 50,000 and don00 10,000 adds
			// 10,000 to don1 and 40,000 to the card amount.
			while (!c1.isLast() ) {
				c1.moveToNext();
				donx = donx + c1.getDouble(0);
				don0 = don0 + c1.getDouble(3);
				nn = c1.getInt(9);
				if (c1.getDouble(0) ==  c1.getDouble(6)) {
					don_sub0 = 0;
				}
				else {
					// the part paid in cash counts as cash sales
					don_sub0 = c1.getDouble(6);
					don1  = don1 + don_sub0;
				}
				// ccc 0 accumulates into don00, ccc 1 into don1, and ccc 2 into the card amount
				// along with its row count and VAT; any other code below 9 counts only toward
				// donx.
				if (nn==0) {
					don00 = don00 + c1.getDouble(0)-don_sub0;
				} else if (nn==1) {
					don1 = don1 + c1.getDouble(0);  //현금금액
				} else if (nn==2) {
					cc=cc+c1.getInt(2);
					don = don+c1.getDouble(0)-don_sub0;  //카드금액
					vat_sum = vat_sum +c1.getDouble(8);
				}		
			}

			//현금매출
			strEng = decFor.format(don1);
			String strRate = "0";
			if (donx>0) {
				// The share is rounded to a whole percent by the format, e.g. 30,000 of 120,000
				// gives 25. When donx is zero or less, "0" is kept and no division happens.
				strRate = decFor.format(don1/donx*100.0);
			}
			// After the loop the cursor sits on the last group, so that group's column 3 (its
			// discount sum) is what goes into dates and keys for the first three rows. If the
			// query returns no groups, the first read throws and this whole section is skipped.
			dates.add(c1.getString(3));
			labels.add("현금매출");
			keys.add(c1.getString(3));
			subtexts.add("");
			percents.add(strRate+"%");
			amounts.add(strEng);

			//카드매출
			strEng = decFor.format(don);
			strRate = "0";
			if (donx>0) {
				strRate = decFor.format(don/donx*100.0);
			}
			strCnt = decFor.format(vat_sum);
			dates.add(c1.getString(3));
			labels.add("카드매출");
			keys.add(c1.getString(3));
			subtexts.add("건수:"+cc+"    (VAT : "+strCnt+")");
			percents.add(strRate+"%");
			amounts.add(strEng);

			//외상매출
			strEng = decFor.format(don00);
			strRate = "0";
			if (donx>0) {
				strRate = decFor.format(don00/donx*100.0);
			}
			dates.add(c1.getString(3));
			labels.add("외상매출");
			keys.add(c1.getString(3));
			subtexts.add("");
			percents.add(strRate+"%");
			amounts.add(strEng);

			//매출총계
			strEng = decFor.format(donx);
			// The total and discount rows carry an empty date and key, and the discount amount is
			// wrapped in parentheses.
			dates.add("");
			labels.add("매출총계");
			keys.add("");
			subtexts.add("할인차감");
			percents.add("100%");
			amounts.add(strEng);

			//할인금액
			strEng = decFor.format(don0);
			dates.add("");
			labels.add("할인금액");
			keys.add("");
			subtexts.add("");
			percents.add("");
			amounts.add("("+strEng+")");
		}
		catch (Exception e) {
		}

		//입금출금 내역
		dates.add("");
		labels.add("[입출금 내역]");
		keys.add("");
		subtexts.add("");
		percents.add("");
		amounts.add("");
		// This section reads rows with inout 0 or 1 over the same range and user filter; column 0
		// (sum of don0) is shown as the deposit row and column 1 (sum of don1) as the withdrawal
		// row.
		String sql_txt4 = "SELECT sum(don0) as d2,sum(don1) as d1,sum(dc) as dc1" +
				"  FROM dic";
		sql_txt4 =sql_txt4+" WHERE  (inout=0 Or inout=1)";
		sql_txt4 =sql_txt4+ " AND  eng2>=?";
		sql_txt4 =sql_txt4+ " And eng2<=?  ";	
		if (userId >0) {
			sql_txt4 =sql_txt4+ " And user_id="+userId;
		}
		sql_txt4 =sql_txt4+ " AND ccc<9";
		sql_txt4 =sql_txt4+ " AND xgroupid=0 ";	
		
		double don_moa = 0;
		double don_post = 0;
		
		try
		{
			Cursor c4 = database.rawQuery(sql_txt4, new String[] { date1, date2 });
			while (!c4.isLast() ) {
				c4.moveToNext();
				don_post = c4.getDouble(0);
				don_moa = c4.getDouble(1);

	         	strCnt = decFor.format(don_post);
	         	dates.add("");
		         labels.add("입금액");
		         keys.add("");
		         subtexts.add("");
		         percents.add("");	         
		         amounts.add("("+strCnt+")");		         
		         strCnt = decFor.format(don_moa);
		         dates.add("");
		         labels.add("출금액");
		         keys.add("");
		         subtexts.add("");
		         percents.add("");	         
		         amounts.add("("+strCnt+")");	
			}
			//현금잔액		        
			strCnt = decFor.format(don1 + don_post - don_moa);
			dates.add("");
	         labels.add("현금잔액");
	         keys.add("");
	         subtexts.add("(현금매출+입금액-출금액)");
	         percents.add("");	         
	         amounts.add("("+strCnt+")");		     
		}
		catch (Exception e) {}

		database.close();
		database = null;
	}
	/**
	 * Hides the soft keyboard using the start date field's window token.
	 */
	private void hideKeyboard() {
		EditText inputSearch = (EditText) findViewById(R.id.editTexteng2);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {

	}

	
	@Override
	public void onClick(View arg0) {
		
		
	}

	

	/**
	 * Renders the summary rows straight from the six static lists. getCount uses dates.size(), so
	 * every other list has to hold at least that many entries for getView to succeed.
	 */
	public class DailyListAdapter extends BaseAdapter implements Filterable {
		public DailyListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			con = context;
		}
		private LayoutInflater inflater;
		private Context con;
		class ViewHolder {

			TextView lineText;
			TextView subText;
			TextView danText;
			TextView donText;
			Button detailButton;
			Button deleteButton;
			TextView dateText;
			CheckBox checkBox;
			int position;
		}
		/**
		 * Row views are inflated once and then recycled; the ViewHolder and its button listeners
		 * are created only for new views, so those listeners read holder.position, which is
		 * rewritten on every bind, to find the row currently shown.
		 */
		public View getView( int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unnecessary calls
			// to findViewById() on each row.
			final ViewHolder holder;		
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adaptor_content_m2, null);		
				// Creates a ViewHolder and stores references to the row's child views.
				holder = new ViewHolder();
				holder.lineText = (TextView) convertView.findViewById(R.id.textLine);
				ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconLine);
				holder.detailButton = (Button) convertView.findViewById(R.id.buttonLine);
				holder.deleteButton = (Button) convertView.findViewById(R.id.DbuttonLine);
				holder.subText = (TextView) convertView.findViewById(R.id.textLine2);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

				holder.danText = (TextView) convertView.findViewById(R.id.textDan);
				holder.donText = (TextView) convertView.findViewById(R.id.textDon);
				holder.dateText = (TextView) convertView.findViewById(R.id.date2);

				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showDialog(1);
						return true;
					}
				});

				String aa="aa";
				System.out.println(aa+"");
				convertView.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						
					}
				});


				holder.detailButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int role = holder.position;
						// the row's date column value is used as the pos id
						String selection = dates.get(role);
						// Each click reopens the database and changes one pos row, then
						// loadSummary rebuilds the lists so the refreshed adapter shows the
						// result.
						database=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						String sql = "update  pos set a4=a4-1 where _id="+selection;		
						database.execSQL(sql);
						loadSummary("");
						dailyAdapter.notifyDataSetChanged();
						dailyList.setAdapter(dailyAdapter);
						
					}
				});
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int role = holder.position;
						// the row's date column value is used as the pos id
						String selection = dates.get(role);
						database=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						// Same pattern as the detail button, but the pos row is deleted before
						// loadSummary rebuilds the lists.
						String sql = "delete from pos where _id="+selection;		
						database.execSQL(sql);
						loadSummary("");
						dailyAdapter.notifyDataSetChanged();
						dailyList.setAdapter(dailyAdapter);
					}
				});

				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			con.getResources().getIdentifier("vat_1", "drawable", con.getString(R.string.package_str));

			// Prefixing "" turns each entry into text; labels holds Objects, so any element type
			// can be shown.
			holder.dateText.setText(""+dates.get(position));
			holder.lineText.setText(""+labels.get(position));
			holder.subText.setText(""+subtexts.get(position));
			holder.danText.setText(""+percents.get(position));
			holder.donText.setText(""+amounts.get(position));
			holder.lineText.setTag(position);
			holder.lineText.setVisibility(View.VISIBLE);
			// Storing the bound position lets the listeners attached when this view was first
			// created act on whichever row it now displays.
			holder.position = position;

			return convertView;
		}
		
		@Override
		public int getCount() {
			
			// The row count follows dates, the list every loadSummary section adds to first.
			return dates.size();
		}

		@Override
		public Filter getFilter() {
			return null;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the row's dates entry, which is empty for the total, discount and deposit
			// rows.
			return dates.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The item id is simply the row position.
			return arg0;
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the activity is destroyed, the shared bluetooth service is stopped if one exists,
		// which also ends the printer connection started in onCreate.
		if (ApiDemos.bluetoothService != null) {
			ApiDemos.bluetoothService.stop();
		}
	}
	/**
	 * resumed skips the first onResume, which comes right after onCreate has built sync; each
	 * later resume builds a new SalesDataHelper and calls getCounter on it.
	 */
	private boolean resumed = false;
	@Override
	protected void onResume() {
		super.onResume();
		if (!resumed) {
			resumed = true;
		} else {
			sync = new SalesDataHelper(this);
			sync.getCounter();
		}
	}
}

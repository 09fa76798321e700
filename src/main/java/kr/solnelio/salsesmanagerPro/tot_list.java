/*
 * Shows sales totals for a date range, grouped by company, product or month, as a list of each
 * group's amount, share of the total, margin rate and profit. onCreate fills the two date fields
 * from SalesDataHelper, wires the date pickers, radio buttons and search button, and calls
 * loadList. loadList queries the dic table, writes the header margin and profit texts, and refills
 * six parallel static lists. TotalListAdapter draws row i from index i of those lists, so every
 * refresh is loadList followed by notifyDataSetChanged and setAdapter. The chosen date range is
 * saved back through SalesDataHelper only when the search button is pressed.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class tot_list extends Activity implements OnClickListener
{
	/**
	 * Row keys: column 0 of the list query (company, product or month). Its size is the adapter's
	 * row count, and being static it keeps the last result until the next loadList clears it.
	 */
	public static List<String> itemKeys = new ArrayList<String>();
	/**
	 * Display labels; for product grouping the key is followed by the summed flg count in
	 * parentheses.
	 */
	private static List<Object> itemLabels = new ArrayList<Object>();
	private static List<String> itemCodes = new ArrayList<String>();
	private static List<String> itemDescriptions = new ArrayList<String>();
	/**
	 * Each group's share of the header sales amount, in percent with one decimal.
	 */
	private static List<Double> itemRatios = new ArrayList<Double>();
	/**
	 * Row amounts, formatted with thousands separators and suffixed with 원.
	 */
	private static List<String> itemAmounts = new ArrayList<String>();
	private TotalListAdapter adapter;
	EditText searchText;
	
	ListView listView;

	SalesDataHelper dbHelper;
	private SQLiteDatabase database;

	Button searchButton;

	/**
	 * Position of the long-pressed row, stored just before showDialog(1).
	 */
	int selectedIndex;

	/**
	 * Looks the search field up again and uses its window token to close the soft keyboard.
	 */
	private void hideKeyboard() 
	{
		EditText searchText = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	} 

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	// 선택한 기간과 구분(업체별/상품별/월별)으로 합계와 목록을 다시 읽는다
	private void loadList(String query) 
	{
		getResources();
		// The database is opened on every refresh and closed with the field nulled at the end, so
		// the handle lives only for one call.
		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		// The parameter is overwritten with the search text, and the SQL below binds only the two
		// dates.
		query = searchText.getText().toString();

		// The radio button fields are assigned only here, and onCreate attaches their listeners
		// after its first loadList call, so that call must come first.
		sortGroup = (RadioGroup) findViewById(R.id.radioORD);
		radioCompany = (RadioButton) findViewById(R.id.radioButton1);
		radioProduct = (RadioButton) findViewById(R.id.radioButton2);
		radioMonth = (RadioButton) findViewById(R.id.radioButton3);
		String ssdate, eedate, sGub;
		int sgubun;

		int flag = 0;

		ssdate = startDateText.getText().toString();
		eedate = endDateText.getText().toString();

		// Element 0 of readDateRange(202) selects VAT handling: "1" sets flag, and below the sales
		// amount then excludes VAT.
		String[] readDates = dbHelper.readDateRange(202);	
		String  IncmBk = readDates[0];
		if ( IncmBk.equals("1") ) 
		  flag=1;
		else
		  flag=0;

		// The grouping is chosen by the checked button's visible label, so the layout texts must
		// match these strings exactly; any other label, 업체별 included, leaves sgubun at 0
		// (company).
		sGub = ((RadioButton) findViewById(sortGroup.getCheckedRadioButtonId()))
				.getText().toString();

		sGub.compareTo("업체별");
		sgubun = 0;

		if (sGub.compareTo("상품별") == 0)
			sgubun = 1;

		if (sGub.compareTo("월별") == 0)
			sgubun = 2;
		String sql = "";

		double incd_total = 0, incd_don6 = 0, season_total = 0,
				incd_vatm = 0, pr_vatm = 0;
	
		// Whole numbers with grouping separators, e.g. 1234567.6 formats as 1,234,568.
		DecimalFormat df = new DecimalFormat("###,###,##0");
		DecimalFormat df_op3 = new DecimalFormat("###,###,##0");
		// One decimal, e.g. 12.34 formats as 12.3.
		DecimalFormat df_f = new DecimalFormat("###,###,##0.0");

		int incd_su1 = 0, mSgubun = sgubun;

		double tr_mipsu_m11 = 0, tr_mipsu_m21 = 0;

		// Both bounds are bound to every query below and compared to eng2 as text, inclusive at
		// each end.
		String[] dateArgs = { ssdate, eedate };
		
		// 총합계
		String sql01 = "SELECT  sum(don-dc) as don,sum(flg) as su,sum(don6) as d6,sum(vatm) as vat"
				+ " FROM dic  WHERE  eng2>=? AND eng2<=?";
		// The company list below uses the same filter, so its rows add up to this total.
		sql01 += " AND kor>' '  AND inout=3 AND ccc<9 AND xgroupid=0"; 

		Cursor cursor;
		try 
		{
			// The aggregate query yields one row; any exception is swallowed and the totals stay
			// 0.
			cursor = database.rawQuery(sql01, dateArgs);
			for(int k01=1; !cursor.isLast(); k01++) 
			{
				cursor.moveToNext();
				incd_total = cursor.getDouble(0);
				incd_don6 = cursor.getDouble(2);
				incd_vatm = cursor.getDouble(3);
			}
		} 
		catch (Exception e) {}
		
		season_total = 0; season_total = incd_total;
		
		// Sales amount with the summed vatm taken off.
		pr_vatm = season_total - incd_vatm;
		
		// 매출액: 설정이 "1"이면 부가세를 뺀 금액
		if ( IncmBk.equals("1") ) {
			tr_mipsu_m11 = pr_vatm;
		}
		else {
			tr_mipsu_m11 = season_total;
		}
		// 이익금 = 매출액 - 원가
		tr_mipsu_m21 = tr_mipsu_m11 - incd_don6;
		
		// incd_su1 carries the grouping into the query choice: 0 company, 1 product, 2 month.
		incd_su1 = mSgubun;

		// 이익률 계산	
		String sTemp4 = "";
		String sTemp5 = "";
		// E.g. sales 1,000,000 and cost 700,000 give profit 300,000 and 300000 / 1000000 * 100 =
		// "30.0"; a zero or negative sales amount shows "0" instead of dividing.
		if (tr_mipsu_m11 > 0)
			sTemp5 = df_f.format(tr_mipsu_m21 / tr_mipsu_m11 * 100);
		else
			sTemp5 = "0";

		// Both branches print tr_mipsu_m11, since flag is 1 exactly when IncmBk is "1"; with
		// showAmounts off the figures are masked with asterisks.
		if ( ApiDemos.showAmounts ) 
		 if ( flag == 1 )  
		   rateText.setText(df.format(season_total-incd_vatm)+" 마진율 : " + sTemp5 + "%");
		  else
		   rateText.setText(df.format(season_total)+" 마진율 : " + sTemp5 + "%");
		else
		   rateText.setText("* 마진율 : *%");	

		if ( ApiDemos.showAmounts ) 
		  profitText.setText(df.format(tr_mipsu_m21));
		else
		  profitText.setText("*");	
		
		// Company grouping, largest amount first.
		if (incd_su1 == 0) {
			// 업체별
			sql = "SELECT kor,sum(don-dc) as don,sum(flg) as su,sum(don6) as d6"
					+ " FROM dic  WHERE  eng2>=? AND eng2<=?";
			sql += " AND kor>' '  AND inout=3 AND ccc<9 AND xgroupid=0";
			sql += " group by kor  ";
			sql += " ORDER BY don DESC ";

		}
		// Product grouping, largest amount first.
		if (incd_su1 == 1) {

			// 상품별
			sql = "SELECT eng,sum(don-dc) as don,sum(flg) as su,sum(don6) as d6 "
					+ "FROM dic WHERE  eng2>=? AND eng2<=?";
           sql += " AND eng>' '  AND inout=3 AND ccc<9 AND xgroup=0";
			sql += " group by eng";
			sql += " ORDER BY don DESC";
		}

		// substr(eng2,0,8) yields the first seven characters in SQLite, so a yyyy-MM-dd value
		// groups as yyyy-MM, sorted oldest month first.
		if (incd_su1 == 2) {
			// 월별
			sql = "SELECT substr(eng2,0,8),sum(don-dc) as don,sum(flg) as su,sum(don6) as d6  FROM dic WHERE  eng2>=? AND eng2<=?";
	
			sql += " AND eng>' '  AND inout=3 AND ccc<9 AND xgroupid=0"; 
			sql += " group by substr(eng2,0,8) ORDER BY substr(eng2,0,8)";
		}

		// All six lists are cleared together so the adapter's indexes line up with fresh rows.
		itemKeys.clear();
		itemLabels.clear();
		itemCodes.clear();
		itemDescriptions.clear();
		itemRatios.clear();
		itemAmounts.clear();

		try 
		{
			cursor = database.rawQuery(sql, dateArgs);
			for(int k=1; !cursor.isLast(); k++) 
			{
				cursor.moveToNext();
				// incd_total is reused for the row amount; the header figures were already
				// written.
				incd_total = cursor.getDouble(1);
				sTemp4 = df.format(incd_total);

				String sCnt = "";
				// Column 3 of every list query is d6, the summed don6. So the profit is the row
				// amount minus don6.
				double rowCost = cursor.getDouble(3);
				
				double profit = ( incd_total - rowCost );

				String mal_rate = "0";
				 
                // E.g. an amount of 200,000 with cost 150,000 gives profit 50,000 and rate 25.0; a
                // row amount of 0 or less keeps "0".
                if ( incd_total > 0 )  
				 mal_rate = df_f.format(profit / incd_total * 100);
				
				sCnt = cursor.getString(2);

				sTemp4 = sTemp4 + "원";

				itemKeys.add(cursor.getString(0));
				if (incd_su1 == 1) {
					itemLabels.add(cursor.getString(0) + "(" + sCnt + "개)");
				} else {
					itemLabels.add(cursor.getString(0));
				}
				itemCodes.add(cursor.getString(0));
				// E.g. a row of 250,000 against a header amount of 1,000,000 gives round(0.25 *
				// 1000) / 10.0 = 25.0; a non-positive header amount gives 0.0.
				itemRatios.add(tr_mipsu_m11 > 0 ? Math.round(incd_total / tr_mipsu_m11 * 1000) / 10.0 : 0.0);	
				
				itemAmounts.add(sTemp4);

				itemDescriptions.add("마진율 : " + mal_rate + "%"
						+ "  이익:" + df_f.format(profit) );

			}
		} 
		catch (Exception e) 
		{
		}

		database.close();
		database = null;
	}

	TextView rateText;
	TextView profitText;
	FrameLayout startDateFrame;
	Button closeStartButton;
	FrameLayout endDateFrame;
	Button closeEndButton;
	RadioGroup sortGroup;
	RadioButton radioCompany;
	RadioButton radioProduct;
	RadioButton radioMonth;
	EditText startDateText;
	EditText endDateText;
	DatePicker startDatePicker;
	DatePicker endDatePicker;
	
	/**
	 * 1 while the start-date picker frame is shown; the field click toggles it, and opening either
	 * picker closes the other.
	 */
	int startPickerOpen=0;
	int endPickerOpen=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tot_list);

		// The adapter reads the static lists directly, so it can be created before any data is
		// loaded.
		adapter = new TotalListAdapter(this);
	
		listView = (ListView) findViewById(R.id.myListview0);
		
		// Divider fades transparent, light grey, transparent across the row width, 1 pixel high.
		int alpha = 0x00000000;
		int edge = 0xFFCCCCCC;
		int[] backgroundColors = { alpha, edge, alpha  };
		GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backgroundColors);
		listView.setDivider( divider ); 
		listView.setDividerHeight( 1 );
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
	
		startDateFrame = (FrameLayout) findViewById(R.id.frame11);
		closeStartButton = (Button) findViewById(R.id.closeday_btn);
		
		endDateFrame = (FrameLayout) findViewById(R.id.frame112);
		closeEndButton = (Button) findViewById(R.id.closeday_btn2);
		
		startDateText = (EditText) findViewById(R.id.editTexteng2);
		endDateText = (EditText) findViewById(R.id.editTexteng22);
		
		TextView data_total = (TextView) findViewById(R.id.textView_cnt);
		TextView data_total3 = (TextView) findViewById(R.id.textView_don4);
		TextView data_total4 = (TextView) findViewById(R.id.textView_don6);
		TextView data_total1 = (TextView) findViewById(R.id.textView5201);

		TextView titleView = (TextView) findViewById(R.id.textView3);
		rateText = (TextView) findViewById(R.id.textView5);
		profitText = (TextView) findViewById(R.id.textView55);
		
		Date todayDate1 = new Date();
		SimpleDateFormat dateFormat3 = new SimpleDateFormat( "yyyy-01-01");
		
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		
		startDatePicker = (DatePicker)findViewById(R.id.widget31);
		searchText = (EditText) findViewById(R.id.search_text);
		endDatePicker = (DatePicker)findViewById(R.id.widget312);
		
		Intent intent1 = getIntent();
		String date1 = intent1.getStringExtra("date1");
		String date2 = intent1.getStringExtra("date2");
		
		dbHelper = new SalesDataHelper(this);
		// Called with mode 0 here and with 1 from the search button, which passes the edited
		// dates; the returned pair fills the date fields.
		String[] orderDates = dbHelper.loadOrSaveDateRange(2, date1, date2, 0);	
	
		startDateText.setText( orderDates[0] ); 
		endDateText.setText( orderDates[1] );

		Intent intent = getIntent();
		String s_InOut = intent.getStringExtra("InOut");
		String s_gub = intent.getStringExtra("gub");

		// Results are discarded, but a missing or non-numeric InOut or gub extra throws
		// NumberFormatException here and stops onCreate.
		Integer.valueOf(s_InOut).intValue();
		Integer.valueOf(s_gub).intValue();

		TextView content = (TextView) findViewById(R.id.content);
		
		listView = (ListView) findViewById(R.id.myListview0);
		
		int alpha1 = 0x00000000;
		int edge1 = 0xFFCCCCCC;
		int[] backgroundColors1 = { alpha1, edge1, alpha1  };
		GradientDrawable divider1 = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backgroundColors1);
		listView.setDivider( divider1 ); 
		listView.setDividerHeight( 1 );

		// First load, done before the radio listeners below are attached.
		loadList("");
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		
		getAssets();
		
		// Each close button hides both picker frames and resets both open flags.
		closeStartButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startDateFrame.setVisibility(View.INVISIBLE);
				startPickerOpen=0;
				endDateFrame.setVisibility( View.INVISIBLE);
				endPickerOpen=0;
			}
		});
		closeEndButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startDateFrame.setVisibility(View.INVISIBLE);
				startPickerOpen=0;
				endDateFrame.setVisibility( View.INVISIBLE);
				endPickerOpen=0;
			}
		});
		
		startDateText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The field must hold yyyy-MM-dd; DatePicker months are 0-based, so March (03)
				// becomes 2.
				String date31 = startDateText.getText().toString();
				String[] date311 = date31.split("-");
				
				int year31 = Integer.parseInt( date311[0] );
			    int month31 = Integer.parseInt( date311[1] );
				int day31= Integer.parseInt( date311[2] );
			    month31 = month31-1;
			
				// The picker is re-initialised on each click, replacing its listener, so it always
				// starts from the text currently in the field.
				startDatePicker.init(year31,month31,day31,new OnDateChangedListener(){
					
				@Override
				public void onDateChanged(DatePicker arg0, int year,
						int monthOfYear, int dayOfMonth) {

						 // Back to a 1-based month, then zero padding: month 3 becomes "03", day 7
						 // becomes "07".
						 monthOfYear++;
						   String monthOfYear0 ="0";
						  
						   if(monthOfYear<=9) 
						      monthOfYear0 = monthOfYear0 + Integer.toString(monthOfYear);
						   else
						     monthOfYear0 = Integer.toString(monthOfYear);
							  
						   String d_ylo = Integer.toString(dayOfMonth);  
						   if( dayOfMonth<=9 )
						     d_ylo ="0"+Integer.toString(dayOfMonth);
						       
						   startDateText.setText(Integer.toString(year)+"-"+monthOfYear0+"-"+d_ylo);					
						
					}   
				});
				
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(startDateText.getWindowToken(), 0);
				
				// A second click on the field closes the frame it opened.
				if( startPickerOpen == 1) {
					startDateFrame.setVisibility(View.INVISIBLE);
					startPickerOpen = 0;
				}else {
					startPickerOpen = 1;
					startDateFrame.setVisibility(View.VISIBLE);
				}
				endDateFrame.setVisibility(View.INVISIBLE);
				endPickerOpen=0;
			}
		});
	
		endDateText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Same flow as the start field, for the end date and its picker.
				String date31 = endDateText.getText().toString();
				String[] date311 = date31.split("-");
				
				int year31 = Integer.parseInt( date311[0] );
			    int month31 = Integer.parseInt( date311[1] );
				int day31= Integer.parseInt( date311[2] );
			    month31 = month31-1;
			
				endDatePicker.init(year31,month31,day31,new OnDateChangedListener(){
					
				@Override
				public void onDateChanged(DatePicker arg0, int year,
						int monthOfYear, int dayOfMonth) {

						 monthOfYear++;
						   String monthOfYear0 ="0";
						  
						   if(monthOfYear<=9) 
						      monthOfYear0 = monthOfYear0 + Integer.toString(monthOfYear);
						   else
						     monthOfYear0 = Integer.toString(monthOfYear);
							  
						   String d_ylo = Integer.toString(dayOfMonth);  
						   if( dayOfMonth<=9 )
						     d_ylo ="0"+Integer.toString(dayOfMonth);
						       
						   endDateText.setText(Integer.toString(year)+"-"+monthOfYear0+"-"+d_ylo);					
						
					}   
				});
				
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(endDateText.getWindowToken(), 0);
				if( endPickerOpen == 1) {
					endDateFrame.setVisibility(View.INVISIBLE);
					endPickerOpen = 0;
				}else {
					endPickerOpen = 1;
					endDateFrame.setVisibility(View.VISIBLE);
				}
				startDateFrame.setVisibility(View.INVISIBLE);
				startPickerOpen = 0;
				
			}
		});
	
		// Each grouping button reloads the list for its grouping and the current dates.
		radioCompany.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadList("");
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter); 
			}
		});
		radioProduct.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadList("");
			
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter); 
			}
		});
		radioMonth.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadList("");
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter); 
			}
		});
		
		EditText editView = (EditText) findViewById(R.id.search_text);
		editView.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter only hides the keyboard and redraws; loadList is not called, so rows stay
				// as last loaded.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					hideKeyboard();
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter); 
					return true;
				}
				return false;
			}
		});
		
		searchButton = (Button) findViewById(R.id.search_button);
		// Reloads, closes both pickers and the keyboard, then saves the current dates with mode 1.
		searchButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadList("");
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter); 
			
				startDateFrame.setVisibility(View.INVISIBLE);
				startPickerOpen=0;
				endDateFrame.setVisibility( View.INVISIBLE);
				endPickerOpen=0;
				hideKeyboard();
				dbHelper.loadOrSaveDateRange(2, startDateText.getText().toString(), endDateText.getText().toString(), 1);	
			}
		});
		
	}
	


	/**
	 * Adapter over the static lists: getItem returns the row key and the item id is the position.
	 */
	public class TotalListAdapter extends BaseAdapter implements Filterable
	{
		private LayoutInflater inflater;
		private Context context;
		
		public TotalListAdapter(Context context)
		{
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

	    public Filter getFilter() {    
            return null;    
        }  
		
		
		public int getCount()
		{
			
			return itemKeys.size();
		}

		public Object getItem(int position)
		{
			return itemKeys.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		
		/**
		 * Listeners are created once per inflated view and read holder.position, which each bind
		 * updates, so a recycled view acts on its current row.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;

			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.adaptor_content_tot, null);
				holder = new ViewHolder();
				holder.lineText = (TextView) convertView.findViewById(R.id.textLine);
				ImageView iconView = (ImageView) convertView.findViewById(R.id.iconLine);
				holder.lineButton = (Button) convertView.findViewById(R.id.buttonLine);
				holder.detailButton = (Button) convertView.findViewById(R.id.DbuttonLine);

				
				holder.profitInfoText = (TextView)convertView.findViewById(R.id.textView1); // 마진율, 이익금액			
			    holder.checkBox     = (CheckBox)convertView.findViewById(R.id.checkBox1);  // 체크박스
			    
			    holder.danText = (TextView) convertView.findViewById(R.id.textDan);	   // percent 
				holder.donText = (TextView) convertView.findViewById(R.id.textDon);	         //금액  
				holder.dateText = (TextView) convertView.findViewById(R.id.date2);
				
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
				
				final ViewHolder cont = holder;
				
				// A long press records the row position and opens dialog 1.
				convertView.setOnLongClickListener(   
				new OnLongClickListener(){   
				@Override   
				public boolean onLongClick(View v){ 
					
					selectedIndex = cont.position;
					showDialog(1);
					return true;   
				}       
				});   
				
				System.out.println("aa");
						
				convertView.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						int n = cont.position;
					}
				});
				// Looks up the row key and redraws the list.
				holder.lineButton.setOnClickListener(new View.OnClickListener()
				{
				public void onClick(View v)
				{
					int nPosition = cont.position;
					String strCntName = itemKeys.get(nPosition);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter); 
				}
				});

				
				holder.detailButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						int nPosition = cont.position;
						String strCntName = itemKeys.get(nPosition);
					
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter); 
		            }
				});
				
				holder.checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
					  int nPosition = cont.position;
					  
					}
				}); 
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
		
			// getIdentifier returns 0 when no drawable named vat_1 exists in that package, and
			// then nothing is decoded.
			int checkBoxImage = context.getResources().getIdentifier("vat_1", "drawable", context.getString(R.string.package_str));

			if (checkBoxImage != 0)
			{
				BitmapFactory.decodeResource(context.getResources(), checkBoxImage);
			}
			
			
			holder.dateText.setText("" + (String)itemKeys.get(position));
			holder.lineText.setText("" + String.valueOf(itemLabels.get(position)));
			holder.danText.setText( String.valueOf(itemRatios.get(position)) + "%" );		 	 //percent
				
			// With showAmounts off, amount and margin text are masked while the percent stays
			// visible.
			if ( ApiDemos.showAmounts ) {
			   holder.donText.setText("" + (String) itemAmounts.get(position));				     //금액
  		       holder.profitInfoText.setText("" + (String) itemDescriptions.get(position));		 // 마진율, 이익금액
			}
			else {
			   holder.donText.setText("**");				     //금액
  		       holder.profitInfoText.setText("마진율:*% 이익금액:*");		 // 마진율, 이익금액
			}
			
			holder.lineText.setTag(position);
			  holder.lineText.setVisibility(View.VISIBLE);
			  
			  holder.position = position;

			
			try
			{
				// 비율의 정수 부분을 진행 막대에 표시
				String ttt = ( String)(itemRatios.get(position)).toString();
				
				ttt = ttt.replace(".", ";");
				String ttt1[] = ttt.split(";");							
				holder.progressBar.setProgress( Integer.valueOf(ttt1[0]) );
				
				
			}
			catch(Exception e){}
	
			return convertView;
		}

		class ViewHolder
		{
			TextView danText;           //% 값
			TextView donText;           //금액	
			TextView dateText;
			TextView lineText;
			Button lineButton;
			
			/**
			 * Row index last bound to this view, read by the click listeners.
			 */
			int position;
			TextView profitInfoText;
			Button detailButton;
			ProgressBar progressBar;
			CheckBox checkBox;
		}
	}

	
	/**
	 * Every button here has its own listener, so the activity-level handler does nothing.
	 */
	@Override
	public void onClick(View v) {
	
	}

}

/*
 * Shows a summary list of sales, purchase, deposit or withdrawal records from the local SQLite
 * table dic, grouped by date, customer or item according to the "InOut" and "gub" intent extras.
 * onCreate reads those extras and the starting date range, builds the title and wires the two
 * date-picker panels, the search field and the row taps, then calls loadList. loadList builds one
 * grouped SQL query from the date fields, the tax radio choice and the search text, fills the
 * shared adapter with one RowData per group and writes the running totals into the footer views.
 * Tapping a row opens a detail screen with the row's group key and the current filters, and
 * onResume reruns loadList on return when SalesDataHelper.getCounter() reports 1.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class daily_list extends Activity implements View.OnClickListener{
	private SQLiteDatabase	db;
	FrameLayout startPanel, endPanel;
	Button closeStart, closeEnd;
	EditText ENG_TEXT, ENG_TEXT2;
	/**
	 * Each flag is 1 while its date panel is visible; opening one panel always hides the other and
	 * resets its flag, so at most one is open.
	 */
	int startPanelOpen = 0, endPanelOpen = 0;
	/**
	 * Holds the column the current query groups by; loadList sets it for each grouping mode.
	 */
	private String sortby = "eng2";
	TextView tv2, tv3, tv4, tv5, tv51, tv6, tv7, tv8, tv52, tv531, tv55;	DatePicker datePicker_start, datePicker_end;
	
	EditText vietName_TEXT; Button Search_Button;
	int Vat;//1 when option 202 is "1": profit is then taken from the supply sum without VAT
	int inOut;//0 = 입금,1 = 출금,2 = 매입,3 = 매출
	int gb;//1 = 일자,2=업체,3=아이템
	ListView lt;
	SalesDataHelper sdh;
	TextView tv_description;
	/**
	 * Created once with the activity as context and reused by every loadList call, which clears it
	 * before refilling.
	 */
	final EntryListAdapter adapter = new EntryListAdapter(daily_list.this);
	/**
	 * False until the first onResume, so the resume right after onCreate does not reload the list
	 * onCreate has just filled.
	 */
	private boolean resume_to_run = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_list);
		startPanel =  (FrameLayout) findViewById(R.id.frame11);
		endPanel =  (FrameLayout) findViewById(R.id.frame112);
		closeStart = (Button) findViewById(R.id.closeday_btn);
		closeEnd = (Button) findViewById(R.id.closeday_btn2);
		ENG_TEXT = (EditText) findViewById(R.id.editTexteng2);
		ENG_TEXT2 = (EditText) findViewById(R.id.editTexteng22);
		
		TextView tv1 = (TextView) findViewById(R.id.textView_cnt);
		tv2 = (TextView) findViewById(R.id.textView_don4);
		tv3 = (TextView) findViewById(R.id.textView_don6);
		tv4 = (TextView) findViewById(R.id.textView_don54);
		tv5 = (TextView) findViewById(R.id.textView_don56);
		tv52 = (TextView) findViewById(R.id.textView520);
		tv531 = (TextView) findViewById(R.id.textView531);
		tv6 = (TextView) findViewById(R.id.textView6);
		tv7 = (TextView) findViewById(R.id.textView7);
		tv51 = (TextView) findViewById(R.id.textView5201);
		tv8 = (TextView) findViewById(R.id.textView3);
		tv55 = (TextView) findViewById(R.id.textView5);
		
		Date now = new Date();
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-01-01");
		fm = new SimpleDateFormat("yyyy-MM-dd");
		datePicker_start = (DatePicker) findViewById(R.id.widget31);
		datePicker_end = (DatePicker) findViewById(R.id.widget312);
		Intent it = getIntent();
		String date1=it.getStringExtra("date1");
		String date2=it.getStringExtra("date2");
		
		sdh=new SalesDataHelper(this);
		// The first two entries of the returned array seed the start and end date fields; the
		// search button later calls the same method with 1 as the last argument.
		String[] date = sdh.loadOrSaveDateRange(1, date1, date2,0);
		ENG_TEXT.setText(date[0]);
		ENG_TEXT2.setText(date[1]);
		
		String gbs = it.getStringExtra("InOut");
		String gb1 = it.getStringExtra("gub");
		// Both extras must be numeric strings; a missing or non-numeric value makes
		// Integer.valueOf throw and the screen fails to open.
		inOut = Integer.valueOf(gbs);
		gb = Integer.valueOf(gb1);
		tv_description=(TextView)findViewById(R.id.content);
		
	    vietName_TEXT =(EditText)findViewById(R.id.search_text);
	    
		// Date grouping has no search filter, because loadList applies search text only for
		// customer and item grouping.
		if(gb==1){vietName_TEXT.setVisibility(View.GONE);}
		else{vietName_TEXT.setVisibility(View.VISIBLE);}
		// The title joins the grouping word and the record kind, so gb 2 with inOut 3 gives " 업체별
		// 매출현황".
		String s = "";
		if(gb==1){s=s+" 일자별 ";}
		else if(gb==2){s=s+" 업체별 ";}
		else if(gb==3){s=s+" 품목별 ";}
		
		if(inOut==3){s=s+"매출현황";}
		else if(inOut==2){s=s+"매입현황";
		}else if(inOut==1){s=s+"출금현황";
		}else if(inOut==0){s=s+"입금현황";}
		
		tv_description.setText(s);	
	    lt = (ListView) findViewById(R.id.myListview);
        // The divider fades from transparent through light gray back to transparent across the row
        // width.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{ 0, 0xFFCCCCCC, 0 });
        lt.setDivider(gradient);
        lt.setDividerHeight(1);
        String[] s1 = sdh.readDateRange(202);
        Vat = 0;
        if(s1[0].equals("1")){
        	Vat=1;
	    }
        // Runs after Vat is set because loadList uses Vat to choose how profit is computed.
        loadList("");
		AssetManager am = getAssets();
	
     
        // Both close buttons hide both panels and reset both flags, whichever panel is open.
        closeStart.setOnClickListener(new View.OnClickListener() {
	  	        public void onClick(View arg0) {
	  	        	startPanel.setVisibility(View.INVISIBLE) ;
	  	        	endPanel.setVisibility(View.INVISIBLE) ;
	  	        	startPanelOpen = 0;endPanelOpen = 0;
	  	        }
	  	    });                
		closeEnd.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			startPanel.setVisibility(View.INVISIBLE) ;
			endPanel.setVisibility(View.INVISIBLE) ;
			startPanelOpen = 0;endPanelOpen = 0;
		}
		});                
		ENG_TEXT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The field must hold yyyy-MM-dd text; the month is lowered by one because
				// DatePicker months start at 0.
				String[] s2 = ENG_TEXT.getText().toString().split("-");
				int _year = Integer.parseInt(s2[0]);int _month = Integer.parseInt(s2[1])-1;int _day = Integer.parseInt(s2[2]);
				datePicker_start.init(_year, _month, _day, new DatePicker.OnDateChangedListener() {
		            public void onDateChanged(DatePicker datePicker, int year,
		                   int month, int day) {
		                // Zero-padding keeps the text in yyyy-MM-dd form, so month index 2 and day
		                // 7 give "-03-07" and the text comparisons on eng2 in loadList order dates
		                // correctly.
		                String _month = (month+1) <=9 ? "0"+Integer.toString(month+1) : Integer.toString(month+1);
		                String _day = day <= 9? "0"+Integer.toString(day) : Integer.toString(day);
		                ENG_TEXT.setText(year + "-" + _month + "-" + _day);
		          }
		       });
			  InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);imm.hideSoftInputFromWindow(ENG_TEXT.getWindowToken(), 0);
			 	// A second tap on the same field closes the open panel instead of reopening it.
			 	if(startPanelOpen==1){
			 		startPanel.setVisibility(View.INVISIBLE) ;	startPanelOpen = 0;
			 		endPanel.setVisibility(View.INVISIBLE) ;		endPanelOpen = 0;
			 	}else{
			 		startPanelOpen = 1;startPanel.setVisibility(View.VISIBLE) ;	endPanelOpen = 0;
			 		endPanel.setVisibility(View.INVISIBLE) ;	
			 		
			 	}
			}
		});                
		ENG_TEXT2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String[] s1 = ENG_TEXT2.getText().toString().split("-");
				int _year = Integer.parseInt(s1[0]);
				int _month = Integer.parseInt(s1[1])-1;
				int _day = Integer.parseInt(s1[2]);
		    	datePicker_end.init(_year, _month, _day, new DatePicker.OnDateChangedListener() {
		            public void onDateChanged(DatePicker datePicker, int year,
		                   int month, int day) {
		                String _month = (month+1) <=9 ? "0"+Integer.toString(month+1) : Integer.toString(month+1);
		                String _day = day <= 9? "0"+Integer.toString(day) : Integer.toString(day);
		                ENG_TEXT2.setText(year + "-" + _month + "-" + _day);
		          }
		      });
		    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);imm.hideSoftInputFromWindow(ENG_TEXT2.getWindowToken(), 0);
			 	if(endPanelOpen==1){
			 		startPanel.setVisibility(View.INVISIBLE) ;	startPanelOpen = 0;
			 		endPanel.setVisibility(View.INVISIBLE) ;		endPanelOpen = 0;
			 	}else{
			 		endPanelOpen = 1;endPanel.setVisibility(View.VISIBLE) ;	
			 	startPanel.setVisibility(View.INVISIBLE) ;startPanelOpen = 0;
			 		
			 	}
			}
		});                
		((EditText)findViewById(R.id.search_text)).setOnKeyListener(new View.OnKeyListener() {     	
	     	public boolean onKey(View v, int keyCode, KeyEvent event)
	     	{
	     		// Only the key-down event reloads, so one Enter press runs the query once rather
	     		// than again on key-up.
	     		if (event.getAction() == KeyEvent.ACTION_DOWN  && keyCode == KeyEvent.KEYCODE_ENTER) {
	     			hideKeyboard();
	     			loadList("");
	     			return true;
		            }
		            return false;
		        }
		    });
			Search_Button =(Button)findViewById(R.id.search_button);
		      Search_Button.setOnClickListener(new View.OnClickListener() {
		        
		          public void onClick(View v) {
		  			loadList("");
		  			startPanel.setVisibility(View.INVISIBLE) ;startPanelOpen = 0;
		  			endPanel.setVisibility(View.INVISIBLE) ;endPanelOpen = 0;
		  			hideKeyboard();
					// The range is passed on with 1 as the last argument after the list has been
					// reloaded from the same field values.
					sdh.loadOrSaveDateRange(1, ENG_TEXT.getText().toString(), ENG_TEXT2.getText().toString(),1);
		          }
	
		       });
		      
		      
		      lt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  		public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
		  			// getValues()[0] is the group key (date, customer or item) that loadList
		  			// placed in the row.
		  			RowData entry = (RowData) adapter.getItem(position);
		            String[] sdk = entry.getValues();
		  					String addr1 = ENG_TEXT.getText().toString();
		  					String addr2 = ENG_TEXT2.getText().toString();
		  					Intent intent;
		  					// Customer grouping opens the customer detail screen and the other
		  					// groupings open selected_list, each receiving the grouping, the
		  					// record kind and the current date range.
		  					if(gb==2){intent = new Intent(daily_list.this,selected_list_customer.class);}
		  					else{intent = new Intent(daily_list.this,selected_list.class);}
		  					intent.putExtra("idx", sdk[0]);
		  					intent.putExtra("xgub", String.valueOf(gb));
		  					intent.putExtra("InOut", String.valueOf(inOut));
		  					intent.putExtra("date1", String.valueOf(addr1));
		  					intent.putExtra("date2", String.valueOf(addr2));
		  					startActivity(intent);   	
		  		}
		  	});	
	}
	private void hideKeyboard() {
		EditText addrObj = (EditText)this.findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(addrObj.getWindowToken(), 0);
		}
	  @Override 
		protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
			
		}
	  @Override 
	    protected void onResume() { 
		  	super.onResume();
		  	if(resume_to_run){
		  		sdh = new SalesDataHelper(this);        
	        // The list is rebuilt only when the counter reads 1; any other value keeps the rows
	        // already shown.
	        int rs = sdh.getCounter(); 
	        
	        	if(rs==1){
	        		loadList("");
	        	}
	        		}else{resume_to_run = true;}
	    		 
	    }
	  public void onClick(View v) {
	    	
	    }
		/**
		 * Opens the database, runs one grouped aggregate query and rebuilds both the list rows and
		 * the footer totals, closing the database at the end of every call.
		 */
		private void loadList(String args2) {  
			final Resources res = getResources();  
	        db=openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE,null);
	        int gu = gb;
	        String args1 = vietName_TEXT.getText().toString();
	    	String taxFilter = "";
	    	ArrayList<String> searchArgs = new ArrayList<String>();
	    	
	    	// The checked radio button's label picks the tax filter: 전체 adds nothing, VAT keeps
	    	// rows with nonzero vatm, VAT없음 keeps rows with vatm equal to 0.
	    	RadioGroup rg = (RadioGroup)findViewById(R.id.radioORD);
			int idx = rg.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton)findViewById(idx);
			String dd = rb.getText().toString();
			if(dd.compareTo("전체")==0){taxFilter=" ";}
			if(dd.compareTo("VAT")==0){taxFilter=" and vatm!=0 ";}
			if(dd.compareTo("VAT없음")==0){taxFilter=" and vatm=0 ";}
	    	// Customer search is a substring match on kor, and item search is a prefix match on
	    	// eng or Viet, with the same term bound twice.
	    	if(args1.equals("")){}else{
	    		if(gb==2){
	    			taxFilter = taxFilter+" And (kor LIKE ?)";
	    			searchArgs.add("%"+args1+"%");
	    		}
	    		if(gb==3){
	    			taxFilter = taxFilter+" And (eng  LIKE ?  OR Viet LIKE ?) ";
	    			searchArgs.add(args1+"%");
	    			searchArgs.add(args1+"%");
	    		}
	    	}
	    	String dc,gub="";
	    	String dbCol;
	    	
	    	String args3 = ENG_TEXT.getText().toString();//start date
	    	
	    	String args4 = ENG_TEXT2.getText().toString();//end date
	    	
	    	// Sales sum the dc column and every other kind sums dc2, and the row label changes
	    	// with it.
	    	if(inOut==3){dc="공급가";dbCol = "dc";}
	    	else {dc= "매입가";dbCol = "dc2";}
	    	
	    	if(gu==1){
	    		// Every grouping returns columns in the same order, 1 aa, 2 vvat, 3 mm, 4 dc1, 5
	    		// d6, 6 cc, 7 flg2, 8 the group key, and the read loop depends on these positions.
	    		gub = "SELECT _id,sum(don4) as aa,sum(vatm) as vvat,sum(don) as mm,sum("+dbCol+") as dc1,sum(don6) as d6,count(*) as cc,sum(flg) as flg2,eng2";
	    		// The blank check on eng2 drops rows with no date, like the check on eng for item
	    		// grouping; customer grouping has no such check.
	    		gub = gub+" FROM dic WHERE  (inout="+inOut+") AND  eng2>=? and eng2<=?  "+taxFilter+" AND eng2>' '  AND ccc<9 AND xgroup=0  And xiw=0 group by eng2";
	    		
	    		sortby = "eng2";
				 }
	    	if(gu==2){
	    		gub = "SELECT _id,sum(don4) as aa,sum(vatm) as vvat,sum(don) as mm,sum("+dbCol+") as dc1,sum(don6) as d6,count(*) as cc,sum(flg) as flg2,kor";
	    		
	    		gub = gub+" FROM dic WHERE  (inout="+inOut+") AND  eng2>=? and eng2<=? "+taxFilter+"  AND ccc<9 AND xgroup=0  And xiw=0  group by kor";
	    		
	    		sortby = "kor";
	    	}
	    	
	    	if(gu==3){
	    		gub = "SELECT _id,sum(don4) as aa,sum(vatm) as vvat,sum(don) as mm,sum("+dbCol+") as dc1,sum(don6) as d6,count(*) as cc,sum(flg) as flg2,eng";
	    		gub = gub+" FROM dic WHERE  (inout="+inOut+") AND  eng2>=? and eng2<=?  "+taxFilter+" AND eng>' '  AND ccc<9 AND xgroup=0 And xiw=0 group by eng";
	    		sortby = "eng";
	    	}
	    	// date bounds come first in the statement, then the search terms
	    	ArrayList<String> queryArgs = new ArrayList<String>();
	    	queryArgs.add(args3);
	    	queryArgs.add(args4);
	    	queryArgs.addAll(searchArgs);
	    	// Shows whole numbers with thousands separators, so 1234567.6 prints as "1,234,568".
	    	DecimalFormat df = new DecimalFormat("###,###,##0");
	    	double aa=0,vat=0,up=0,dcSum=0,dong;String cc;
	    
	    	int flg = 0;
	      	try {
	      		Cursor cursor = db.rawQuery(gub, queryArgs.toArray(new String[0]));
	      		new SimpleCursorAdapter(this,android.R.layout.simple_list_item_single_choice,cursor,new String[] { sortby},new int[] { android.R.id.text1});
	      		adapter.clear();
	      		// On an empty result the first moveToNext fails and the next read throws, which
	      		// the catch absorbs, leaving the cleared list empty and all totals at zero.
	      		while(!cursor.isLast()){
	      			cursor.moveToNext();
	      			double supply = cursor.getDouble(1);//supply money
	      			double vatValue = cursor.getDouble(2);//vat value
	         		dong = cursor.getDouble(3);
	         		up = up + cursor.getDouble(5);//subtracted from the total to get the profit
	         		String  ss=df.format(supply),s0=df.format(vatValue),s3 = df.format(dong);
	         		// Item rows show the summed flg with "ea", while date and customer rows show
	         		// the number of records with "건".
	         		if(gu==3){flg=cursor.getInt(7);
	         		cc = df.format(flg);
	         		cc = cc+"ea";}else{flg = cursor.getInt(6);
	         		cc = df.format(flg)+"건";}
	         		aa = aa+supply;
	         		vat = vat+vatValue;
	         		dcSum = dcSum+cursor.getDouble(4);
	         		// The group key fills both text fields of the row, and getValues()[0] is later
	         		// passed on as "idx" to the detail screen.
	         		adapter.add(new RowData(res.getDrawable(R.drawable.arrow_r), cursor.getString(8),cursor.getString(8),cc,ss,s0,s3,dc,"VAT"));
	             }
	    			
	      		
	      		}
	      	catch (Exception w) {}
	      		
	      	String ds;
		    if(inOut==3){ds="공급가:";}else{ds="매입가 :";}
	      	tv51.setText(ds);tv8.setText("VAT:");
	    	tv2.setText(df.format(aa));//공급가 총합
	    	tv3.setText(df.format(vat));//vat만
	    	// The total adds VAT to the supply sum, and the net figure subtracts the summed
	    	// discount from that total.
	    	double total = vat+aa;
	    	tv6.setText("계:"+df.format(total));
	    	tv7.setText("DC:"+df.format(dcSum));
	    	tv55.setText(df.format(total-dcSum));
	    	double profitSum;
	    	// With aa 1000, vat 100 and up 700, Vat 0 gives a profit of 400 and Vat 1 gives 300,
	    	// and the rate line then turns 300 into 30 percent.
	    	if(Vat==0){profitSum = total-up;}else{profitSum = aa-up;}
	    	//마진율
	    	double rate = aa!=0 ? profitSum/aa*100 : 0;
	    	// Profit and margin appear only for sales and are masked with "*" unless
	    	// ApiDemos.showProfit is set; for other kinds their views are removed from the layout.
	    	if(inOut==3){if(ApiDemos.showProfit){tv4.setText(df.format(profitSum)); tv5.setText(df.format(rate)+"%");}else{tv4.setText("*"); tv5.setText("*%");}}
	    	else{
	    		
	    		tv4.setVisibility(View.GONE);
	    		tv5.setVisibility(View.GONE);
	    		tv52.setVisibility(View.GONE);
	    		tv531.setVisibility(View.GONE);
	    	}
	    	// The adapter is refreshed and attached, then the database is closed and the field
	    	// cleared so the next call opens it again.
	    	adapter.notifyDataSetChanged();lt.setAdapter(adapter);db.close();db=null;
	      }	
		 }

/*
 * Shows a summary list of records grouped by date or by counterparty over a chosen date range,
 * with totals underneath, and opens a detail list when a row is tapped. onCreate reads the
 * grouping mode, record kind and a source flag from the Intent, fills the two date fields through
 * SalesDataHelper, builds the title and calls loadData once. loadData is the one place that
 * queries the database, rebuilds the shared EntryListAdapter and rewrites the total labels; the
 * Enter key, the search button and later resumes all rerun it. Two DatePicker frames, toggled by
 * tapping the date fields, write yyyy-MM-dd text back into those fields, which loadData reads as
 * its range bounds.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class kss_daily_list extends Activity implements View.OnClickListener{

	private SQLiteDatabase db;
	private SalesDataHelper helper;
	private ListView listView;

	private EditText searchText;
	private Button searchButton;
	private EditText editTexteng2;
	private EditText editTexteng22;
	private DatePicker widget31;
	private DatePicker widget312;

	/**
	 * Record kind from the "InOut" extra; it filters kss1 on its gub column, picks the price label
	 * (3 gives the supply-price wording) and is forwarded to the detail screen.
	 */
	private int inOut;
	/**
	 * Grouping mode from the "gub" extra: 1 groups by eng2, 2 groups by kor or by
	 * invoiceeCorpName; it also chooses which detail activity a row tap opens.
	 */
	private int gub ;
	private TextView textView_don4;
	private TextView textView_don6;
	private TextView textView5;
	private TextView contentView;
	private TextView textView3;
	private TextView textView5201;
	private TextView textView6;
	private TextView textView7;
	private FrameLayout frame11;
	private FrameLayout frame112;

	private Button closeday;
	private Button closeday2;
	// 1 while the start / end date picker frame is shown
	private int is_first_111=0;
	private int is_first_112=0;
	/**
	 * Set from the "kss" extra in onCreate; only the value "2" switches grouping mode 2 to the tax
	 * table.
	 */
	private String kss="1";
	/**
	 * Shared by loadData, which clears and refills it, and by the row click handler, which reads
	 * the tapped RowData back from it.
	 */
	private final EntryListAdapter adapter = new EntryListAdapter(this);
	/**
	 * Name of the grouping column of the last query; loadData sets it in each branch.
	 */
	private String sort_field="eng2";
	/**
	 * Set on the first onResume, so only later resumes reload.
	 */
	private boolean resumedOnce=false;

	/**
	 * Hides the soft keyboard using the search field's window token; called after Enter or the
	 * search button starts a reload.
	 */
	private void hideKeyboard() {
	       EditText editText = (EditText) findViewById(R.id.search_text);
	       InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	       imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

@Override
public void onClick(View v) {
	
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
}

/**
 * Runs one grouped query chosen by gub and kss over the range in the two date fields, refills the
 * adapter with one formatted row per group and sums price, VAT and counts into the footer labels;
 * the database is opened here and closed again before returning.
 */
private void loadData(String search) {
	
	Resources res = getResources();
	db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,
			null);

	String sh = searchText.getText().toString();
	
	Cursor cur = null;
	
	RadioGroup rg1 = (RadioGroup) findViewById(R.id.radioORD);    
	int rg1_id= rg1.getCheckedRadioButtonId(); // get selected radio button from radioGroup
	RadioButton rb1 = (RadioButton) findViewById(rg1_id);// find the radiobutton by returned id 
	String rb = rb1.getText().toString();	  
    
	// Bounds are compared as strings, so the inclusive range is correct only when the stored
	// column uses the same zero-padded yyyy-MM-dd form the pickers write.
	String date1=editTexteng2.getText().toString();
	String date2=editTexteng22.getText().toString();
	String sql="";
	String[] args=null;
    // Price label put on each row; inOut 3 switches it to the supply-price wording.
    String unit="매입가";
	String e1="";
	if (inOut==3)			unit="공급가";
	if (gub==1) {

	  // Every query returns the same column order, which the loop reads by position: 0 _id, 1
	  // price sum, 2 VAT sum, 3 total sum, 4 dc1, 5 row count, 6 the group key. inOut is an int,
	  // so the concatenation only inserts a number; the dates go through bound arguments.
	  sql="SELECT _id,"  
		+"sum(don4) as aa"
		+",sum(vatm) as vvat"
		+",sum(don) as mm"
		+",sum(flg) as dc1"
		+",count(*) as cc"
		+",eng2 FROM kss1"
		+" WHERE  (gub="+inOut+")";
		sql+=" AND  eng2>=? and eng2<=?  ";
	  args=new String[] {date1, date2};
	  
	  sql+=" group by eng2";
	  sort_field="eng2";
		}
	if (gub==2) {
		if (kss.equals("2")) {
		     // Tax rows are filtered by writeDate only, not by inOut, and grouped per invoicee
		     // company name; dc1 is a constant 0 so the column layout matches the kss1 queries.
		     sql="SELECT _id"
		    		  +" ,sum(supplyCostTotal)  as aa"
		    		  +" ,sum(taxTotal) as vvat"
		    		  +" ,sum(totalAmount) as mm"
		    		  +" ,0 as dc1"
		    		  +" ,count(*) as cc"
		    		  +" ,invoiceeCorpName"
		    		  +" FROM tax"
		    		  +" WHERE  writeDate>=? and writeDate<=? ";
		     args=new String[] {date1, date2};

		    sql+=    "    group by invoiceeCorpName";
		   
			  sort_field="invoiceeCorpName";

		} else {
		    // Same sums as the date grouping but one row per kor value.
		    sql="SELECT _id,"
		      +"sum(don4) as aa"
		      +",sum(vatm) as vvat"
		      +",sum(don) as mm"
		      +",sum(flg) as dc1"
		      +",count(*) as cc"
		      +",kor FROM kss1"
		      +" WHERE  (gub="+inOut+")"
		      +" AND  eng2>=? and eng2<=? ";
		      args=new String[] {date1, date2};
		      sql+=    "    group by kor";
		      
				  sort_field="kor";
		}
	}
	
	 // Groups digits with commas and drops decimals, rounding half-even: 1234567.6 prints as
	 // 1,234,568 and 0 prints as 0.
	 DecimalFormat df = new DecimalFormat("###,###,##0");
    // Footer accumulators: tamk sums the price column, totalvat the VAT column and tamk1 the
    // per-group row counts.
    double tamk=0, totalvat=0, tamk1=0;

	// an error while querying or reading a row stops the list; the totals are shown anyway
	try {
		cur = db.rawQuery(sql, args);
		// adapter1 is built but never attached; the list shows the EntryListAdapter instead.
		String[] from = new String[] {sort_field};
		int[] to = new int[] { android.R.id.text1 };
		@SuppressWarnings("deprecation")
		SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_single_choice, cur, from, to);
		adapter.clear();
	    tamk=0;
	    tamk1=0;
		  // isLast is checked before moving, so the last row is still read and the loop stops
		  // after it. With no rows isLast is false, moveToNext fails and the first getDouble
		  // throws into the catch, leaving the list empty and every total at zero.
		  while (!cur.isLast()) {
			  cur.moveToNext();
			  double don=cur.getDouble(1) ;
			  double vat=cur.getDouble(2) ;
			  double nuv=cur.getDouble(3) ;
			  // Column 5 is count(*); it is held as a double only to be summed into tamk1, then
			  // cast back for display with the 건 suffix, so 12 shows as 12건.
			  double cc=cur.getInt(5) ;
		 	  String don1=df.format(don) ;
			  String vat1=df.format(vat) ;
			  String nuv1=df.format(nuv) ;
			  String cc1=df.format((int)cc)+"건" ;
			  
			  tamk+=don;

			  totalvat+=vat;

			  tamk1+=cc;

				   // Column 6 is the group key (date, kor or company name); it is passed as both
				   // text arguments after the arrow icon.
				   e1=cur.getString(6);
			
				   adapter.add(new RowData(res
						   .getDrawable(R.drawable.arrow_r), 
						   e1,cur.getString(6),
						   cc1, don1,vat1,
				 		  nuv1,
				 		  unit,"VAT")
				); 			
		  			 
		  }
		  
	} catch (Exception e) {
	} 

			// Example: groups with price sums 1,000 and 2,000, VAT sums 100 and 200 and counts 3
			// and 4 show 3,000, 300, a count of 7 and a grand total of 3,300 in textView5.
			if (inOut==3)			    
				textView5201.setText("공급가:");
			else			    
				textView5201.setText("매입가 :");

		 	  textView3.setText("VAT:");
		 	  textView_don4.setText(df.format(tamk));
			  textView_don6.setText(df.format(totalvat));
		 	  textView6.setText("");
		 	  textView7.setText("총건수:"+df.format(tamk1));
		 	  textView5.setText(df.format(tamk+totalvat));
		 	  // The adapter is set after notifying, so the list is bound to it even on the first
		 	  // load.
		 	  adapter.notifyDataSetChanged();
	 			 			  listView.setAdapter(adapter);

	// Reached after a failed query or row read too, because the catch absorbs the exception; the
	// next loadData reopens the database.
	db.close();
	db = null;
	
}

@Override
protected void onResume() {
	super.onResume();
	// the first resume follows onCreate, which has already loaded the list
	if (!resumedOnce) { resumedOnce=true; return; }
	// A fresh helper is made on each later resume; the list reloads only when its getCounter
	// returns 1.
	helper=new SalesDataHelper(this);
	if(helper.getCounter()==1)			loadData("");

}

	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	setContentView(R.layout.kss_daily_list);
	frame11=(FrameLayout) findViewById(R.id.frame11);
	frame112=(FrameLayout) findViewById(R.id.frame112);
	closeday=(Button) findViewById(R.id.closeday_btn);
	closeday2=(Button) findViewById(R.id.closeday_btn2);
	
	editTexteng2=(EditText) findViewById(R.id.editTexteng2);
	editTexteng22=(EditText) findViewById(R.id.editTexteng22);
	TextView textView_cnt=(TextView)findViewById(R.id.textView_cnt);
    textView_don4=(TextView)findViewById(R.id.textView_don4);
    textView_don6=(TextView)findViewById(R.id.textView_don6);
    textView6 =(TextView)findViewById(R.id.textView6);
    textView7=(TextView)findViewById(R.id.textView7);
	textView5201=(TextView)findViewById(R.id.textView5201);
	textView3=(TextView)findViewById(R.id.textView3);
	textView5=(TextView)findViewById(R.id.textView5);


	Date dt2 = new Date();
	DateFormat dateFormat2 = new SimpleDateFormat("yyyy-01-01");
	DateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
	widget31 = (DatePicker)findViewById(R.id.widget31);
	widget312 = (DatePicker)findViewById(R.id.widget312);

	searchText = (EditText) findViewById(R.id.search_text);

	Intent intent = getIntent();
	String date1= intent.getStringExtra("date1");
	String date2= intent.getStringExtra("date2");
	// The intent's date extras, null when absent, go to loadOrSaveDateRange with mode 0, and the
	// two returned strings become the start and end date fields that loadData filters on.
	helper=new SalesDataHelper(this);
	String date[]=helper.loadOrSaveDateRange(6, date1, date2,0);
	editTexteng2.setText(date[0]);
	editTexteng22.setText(date[1]);

	String inOut2 = intent.getStringExtra("InOut");
	String gub2 = intent.getStringExtra("gub");

	kss = intent.getStringExtra("kss");
	
	// Both extras must be numeric strings; Integer.valueOf throws on null or non-numeric text.
	inOut=Integer.valueOf(inOut2);
	gub=Integer.valueOf(gub2);
	
	contentView=(TextView)findViewById(R.id.content);
	String title="";
	// The title joins the grouping chosen by gub 1 to 3 with the record kind chosen by inOut 0 to
	// 3.
	if (gub==1) title+=" 일자별 ";
	if (gub==2) title+=" 업체별 ";
	if (gub==3) title+=" 품목별 ";

	if (inOut==3) title+="매출 계산서";
	if (inOut==2) title+="매입 계산서";
	if (inOut==1) title+="출금 계산서";
	if (inOut==0) title+="입금 계산서";
			
	contentView.setText(title);
	listView = (ListView) findViewById(R.id.myListview);

	// The divider fades from transparent at both ends to light grey in the middle, one pixel high.
	GradientDrawable grad = new GradientDrawable(
		    GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
		        0,0xFFCCCCCC,0 });
    listView.setDivider(grad);
    listView.setDividerHeight(1);
	loadData("");
	    
	AssetManager assets = getAssets();


		// Both close buttons hide both picker frames and reset both flags, so the next tap on a
		// date field opens its picker again.
		closeday.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 
				 frame11.setVisibility(View.INVISIBLE);
				 is_first_111=0;
				 frame112.setVisibility(View.INVISIBLE);
				 
				 is_first_112=0;
				 
			 }
		 });
		
		closeday2.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 
				 frame11.setVisibility(View.INVISIBLE);
				 is_first_111=0;
				 frame112.setVisibility(View.INVISIBLE);
				 
				 is_first_112=0;
			 }
		 });
		
		
		
		
		 editTexteng2.setOnClickListener (new View.OnClickListener() {
			 public void onClick(View v) {
				 
				  String ci1  = editTexteng2.getText().toString();

				  String delims = "-";
				  
                  String[] value = ci1.split(delims);
                  
                  // The field must hold year, month and day separated by hyphens; DatePicker
                  // months are zero-based, so month 03 is passed as 2.
                  int year = Integer.parseInt(value[0]);
                  int month = Integer.parseInt(value[1])-1;
                  int day = Integer.parseInt(value[2]);
                  
                  widget31.init(year, month, day, new DatePicker.OnDateChangedListener() 
                  {
    			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
    			{
    				// Converts back to one-based and zero-pads: monthOfYear 2 and day 5 end the
    				// text in -03-05, keeping the yyyy-MM-dd form that the string range comparison
    				// in loadData relies on.
    				monthOfYear++;
    				String real_month=Integer.toString(monthOfYear);
    				if (monthOfYear<=9)         real_month="0"+real_month;
    				String real_day=Integer.toString(dayOfMonth);
    				if (dayOfMonth<=9)         real_day="0"+real_day;
    				
    				editTexteng2.setText(year+"-"+real_month+"-"+real_day);	  
    			}
    				});
                  
                  
                  
                  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
          		  imm.hideSoftInputFromWindow(editTexteng2.getWindowToken(), 0);
           
          		// A second tap on the start field hides everything; a first tap shows the start
          		// picker and hides the end picker, so at most one picker frame is visible.
          		if (is_first_111==1)			  
     			 {
           			 frame11.setVisibility(View.INVISIBLE);
           			 is_first_111=0;
           			frame112.setVisibility(View.INVISIBLE);			 
           			 is_first_112=0;	 
     			 }
     			 else  	  
     			 {
          			 is_first_111=1;
          			 frame11.setVisibility(View.VISIBLE);
          			 is_first_112=0;	 
          			frame112.setVisibility(View.INVISIBLE);			 
     			 }
				 
				   
			 }
		 });

		    editTexteng22.setOnClickListener (new View.OnClickListener() {
			 public void onClick(View v) {
				 
				  String ci1  = editTexteng22.getText().toString();

				  String delims = "-";
				  
           String[] value = ci1.split(delims);
           
           int year = Integer.parseInt(value[0]);
           int month = Integer.parseInt(value[1])-1;
           int day = Integer.parseInt(value[2]);
           
           // Same parse and zero-based month as the start field, writing picked dates into the end
           // field.
           widget312.init(year, month, day, new DatePicker.OnDateChangedListener() 
           {
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			{
				monthOfYear++;
				String real_month=Integer.toString(monthOfYear);
				if (monthOfYear<=9)         real_month="0"+real_month;
				String real_day=Integer.toString(dayOfMonth);
				if (dayOfMonth<=9)         real_day="0"+real_day;
				
				editTexteng22.setText(year+"-"+real_month+"-"+real_day);	  
			}
				});
           
              
           
           InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
   		  imm.hideSoftInputFromWindow(editTexteng22.getWindowToken(), 0);
    
   		// Mirror of the start field toggle, for the end picker frame.
   		if (is_first_112==1)			  
			 {
        			frame11.setVisibility(View.INVISIBLE);			 
        			 is_first_111=0;	 
        			 frame112.setVisibility(View.INVISIBLE);
        			 is_first_112=0;
			 }
			 else  	  
			 {
     			 is_first_112=1;
     			 frame112.setVisibility(View.VISIBLE);
     			frame11.setVisibility(View.INVISIBLE);			 
     			 is_first_111=0;	 
			 }
				 
				   
			 }
		 });
		    
			 EditText searchText=(EditText) findViewById(R.id.search_text);

				searchText.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only the key-down of Enter reloads and is consumed; key-up and other
						// keys fall through to the EditText.
						if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
							hideKeyboard();
							loadData(""); return true;
						}
						return false;
					}
				});
		    
			 	searchButton = (Button) findViewById(R.id.search_button);
				searchButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Reloads first, then hides both picker frames, then stores the current
						// range through loadOrSaveDateRange with mode 1 and the same first
						// argument 6 that onCreate passes with mode 0.
						loadData("");

						frame11.setVisibility(View.INVISIBLE);
		 				 is_first_111=0;
		 				frame112.setVisibility(View.INVISIBLE);			 
	        			 is_first_112=0;	 
	        			 
						hideKeyboard();		
						helper.loadOrSaveDateRange(6, editTexteng2.getText().toString(), editTexteng22.getText().toString(),1);
					}
				});

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		            		int position2=position;
		            		 // No header views are added to this list, so the position indexes the
		            		 // adapter directly; the first of the row's values is sent as idx.
		            		 RowData er = (RowData) adapter.getItem(position2);
		            		 String[] druids = er.getValues();
		            		 String key=druids[0];
		           		
		          		String date1=	editTexteng2.getText().toString();
							String date2=	editTexteng22.getText().toString();
						
							
							Intent di50;
						// Company grouping opens the customer detail screen and every other mode
						// opens the general one; all extras are strings, including gub and inOut
						// converted back from int.
						if(gub==2){
							
							di50 = new Intent(kss_daily_list.this, kss_selected_list_customer.class);
						}else{
							di50 = new Intent(kss_daily_list.this, kss_selected_list.class);
						}
							di50.putExtra("idx", key);
							di50.putExtra("xgub", String.valueOf(gub));
							di50.putExtra("InOut",String.valueOf(inOut));
							di50.putExtra("date1",String.valueOf(date1));
							di50.putExtra("date2",String.valueOf(date2));
						
						 startActivity(di50);				
		            }
		        });
	
}

}

/*
 * Shows the sales or purchase records of the local "dic" table for a chosen date range as a list
 * with totals, and launches the entry, detail, export, print and PC sync actions. onCreate reads
 * the "InOut" extra into inoutMode, fills the date fields from stored settings, reads a stored
 * flag into r2, and then calls setDetails to query and fill the list. The radio buttons, the
 * search button, the Enter key and onResume all call setDetails again. Each call reads the shared
 * fields inoutMode, r2, disMode and userId and rewrites orederBy, which the export menu item
 * reuses later. Every view and field that setDetails reads must be set in onCreate before its
 * first call.
 */
package kr.solnelio.salsesmanagerPro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class salse_list extends Activity implements View.OnClickListener {
	private Button					newEntryButton;
	private	Button					add_btn, balJupBtn, maillBtn;
	private 	Button					closeday_btn,closeday_btn2;
	private	Cursor					rs = null;
	private		EditText				startDateEdit, endDateEdit;
	private 	int						mselected = 0;
	private 	boolean					firstResume = false;
	private 	boolean					disMode = false;
	private 	RadioButton				radioButton1, radioButton2,radioButton3, radioButton4;
	private 	ListView				listView;  
	private 	SQLiteDatabase			db = null;
	private		Button					searchBt;
	private		TextView				cntTV,monCostTV, mon6TV, totTV;
	private 	FrameLayout				frame11,frame112;
	private 	DatePicker				datePicker1,datePicker2;
	private 	Spinner 				spinner;	
	private 	String					startDateS = "", endDateS = "";
	private 	String					title = "";
	private		long					userId = 0;
	private		int 					startDateOnOff = 0,endDateOnOff = 0;
	private 	int						mListViewTop,mListViewIndex;
	private 	SalesDataHelper 		sqlHelper;
	private		TextView				textView5201,textView3,content;
	private 	String 					orederBy = "eng";
	private 	String 					inOut = "";
	private 	int 					r2 = 0;
	private 	int 					mset = 1;
	private 	ProgressDialog 			progDialog;
	private		int						inoutMode;

	private		final ItemDetailAdapter adapter = new ItemDetailAdapter(this);
    /**
     * Runs two queries on each call. The first counts the header and ungrouped rows, which drives
     * the descending row numbers; the second fetches the rows to show. It then walks the second
     * cursor and builds one ItemDetailData per row while summing totals, writes the summary
     * TextViews, rebinds the adapter, and closes the cursor and the database. The database is
     * opened anew on every call and set to null at the end.
     */
    private void setDetails(String order) {
    	Resources r = getResources(); 
    	db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null); 
	    // Columns are read below by position, so the order here matters: 0 _id, 1 eng2, 2 kor, 3
	    // eng, 4 don, 5 vatm, 6 xgroup, 7 xgroupid, 8 flg, 9 don6, 10 a switched column, 11 ccc,
	    // 12 ks, 13 dc, 14 user_id, 15 inout, 16 rowid, 17 don00, 18 desc, 19 wday, 20 upload, 21
	    // qty3. Index 10 is don2 when inoutMode is 2; otherwise it is don3 when r2 is 0 and don4
	    // when r2 is 1.
	    String[] m_cols = new String[]{"_id","eng2",  "kor", "eng" , "don" , "vatm" , "xgroup" , "xgroupid" ,"flg", "don6" , ((inoutMode == 2)?"don2":((r2==0)?"don3":"don4")), "ccc" ,"ks" ,"dc" ,"user_id","inout","rowid","don00","desc","wday", "upload","qty3"} ;
	    String[] iCols2 = new String[]{"_id"};
	    
	    // The sort order comes from the label text of the checked button in radioORD. A label that
	    // matches none of the comparisons below keeps the default of newest date first, then
	    // newest rowid.
	    RadioGroup rg = (RadioGroup)findViewById(R.id.radioORD);
	    RadioButton rd = (RadioButton)findViewById(rg.getCheckedRadioButtonId());
	    String ddddSS = rd.getText().toString();
	    orederBy = "eng2 desc,rowid desc";
	    if(ddddSS.compareTo("일자순")==0) {
	    	orederBy = "eng2,rowid desc";
	    }
	    if(ddddSS.compareTo("일자역순")==0) {
	    	orederBy = "eng2 desc,rowid desc";
	    }
	    if(ddddSS.compareTo("입력순")==0) {
	    	orederBy = "rowid desc";
	    }
	    
	    // This line can only switch detail mode on. Switching it back off is left to the radio
	    // button listeners, which reset disMode before they call this method.
	    if(ddddSS.compareTo("상세")==0) disMode = true;

	    String date1 = startDateEdit.getText().toString(); 
	    String date2 = endDateEdit.getText().toString();
		List<String> margs = new ArrayList<String>();
		// inoutMode and userId are pasted into the SQL text, while the two dates are bound through
		// margs. The dates are compared as strings, which works because the fields hold
		// zero-padded "yyyy-MM-dd" text whose text order equals date order.
		String morg= " (inout ="+this.inoutMode+")";
		// In list mode only group header rows (xgroup=1) and ungrouped rows (xgroupid=0) are kept.
		// Detail mode also keeps the group member rows and sorts xgroup descending, so within the
		// same eng2 and jp_number a header row comes before its members.
		if(!disMode){ 
			morg = morg + " AND (xgroup=1 OR xgroupid=0)" ;
		} else  {
			orederBy = "eng2 desc,jp_number desc,xgroup desc";
		}
		morg = morg + " AND ccc<9 ";
		morg = morg+ " AND eng2>=?";
		margs.add(date1);
		morg = morg+ " AND eng2<=?";
		margs.add(date2);
		// A userId of 0 means no user filter. The spinner changes this value, but the new filter
		// only applies on the next call.
		if(userId > 0 ){
			morg = morg+ " AND user_id="+userId;
		}
		// 해당 연도 1월부터 종료일까지 조회
		if(ApiDemos.yearRangeMode){
			String sYear = date1.substring(0,4);
			String nextStern = sYear+"-01-00";
			
			if(ddddSS.compareTo("상세")==0)  {
				morg = 		 "  (eng2>=?";
				morg = morg+ " AND eng2<=?)";
				morg = morg+ " And xiw="+1;
				margs.clear();
				margs.add(nextStern);
				margs.add(date2);
			}
			if(ddddSS.compareTo("일자역순")==0)  {
				morg = 		 "  (eng2>=?";
				morg = morg+ " AND eng2<=?)";
				morg = morg+ " And xiw="+2;
				margs.clear();
				margs.add(nextStern);
				margs.add(date2);
			}
			if(ddddSS.compareTo("입력순")==0)  {
				morg = 		 "  (eng2>=?";
				morg = morg+ " AND eng2<=?)";
				morg = morg+ " And xiw="+3;
				margs.clear();
				margs.add(nextStern);
				margs.add(date2);
			}
			
			Log.w("bbb", morg);
			// In year-range mode this ordering replaces every ordering chosen above, including the
			// detail one.
			orederBy = "eng2,eng,viet";
		}
		
		// 목록 번호를 매기기 위한 전체 건수 조건
		List<String> cargs = new ArrayList<String>();
		// The count condition always uses the list-mode group filter, whatever disMode is, so only
		// header and ungrouped rows are counted for numbering.
		String countWhere = " (inout ="+this.inoutMode+")";
		countWhere = countWhere + " AND (xgroup=1 OR xgroupid=0)" ;
		countWhere = countWhere + " AND ccc<9 ";
		countWhere = countWhere+ " AND eng2>=?";
		cargs.add(date1);
		countWhere = countWhere+ " AND eng2<=?";
		cargs.add(date2);
		if(userId > 0 ){
			countWhere = countWhere+ " AND user_id="+userId;
		}
		// SQL binds AND tighter than OR. The appended clause therefore also counts every row whose
		// wday lies in the range, whatever the other conditions say.
		if(ApiDemos.yearRangeMode){
			countWhere = countWhere+ " OR (wday>=?";
			cargs.add(date1);
			countWhere = countWhere+ " AND wday<=?" + ")";
			cargs.add(date2);
		}
		Log.w("bbbb", countWhere);
     //Cursor 를모두 읽어서 리스트에 표시를 한다.
		DecimalFormat  myFormatter = new DecimalFormat("###,###,##0");
		double mdon = 0 , mdon2 = 0 , dcc = 0, mdon3=0 , mdon6 = 0;
		try {
			rs = db.query("dic", iCols2, countWhere, cargs.toArray(new String[0]), null, null, orederBy); 
			// cnt starts one above the count because it is decremented before each non-member row
			// is numbered. Example: when both queries return the same 3 ungrouped rows, cnt starts
			// at 4 and the rows are numbered 3, 2, 1.
			int cnt = rs.getCount()+1;
			rs.close();
 	 		rs = db.query("dic", m_cols, morg, margs.toArray(new String[0]), null, null, orederBy); 

		    this.adapter.clearItems();
		    int cnt2 = 0 ;
  		    // The loop checks isLast before moving the cursor, so it stops right after reading the
  		    // final row.
  		    while (!rs.isLast()) {
  		    	rs.moveToNext();  
  		    	String tvt1 = rs.getString(1);
  		    	// kod starts as "u-" plus user_id. In detail mode it gets the row id or the parent
  		    	// group id appended, and in year-range mode a member row gets both.
  		    	String kod = "u-"+rs.getString(14);
  		    	
  		    	int xgroupid2 = rs.getInt(7);
		    	double dc2 = (rs.getDouble(13));
		    	
		    	// don3 is the amount after the dc discount, and don05 is that amount less the VAT
		    	// in vatm. Example: don 11000, dc 0, vatm 1000 gives don3 11000, a net text of
		    	// "10,000" and a VAT text of "1,000".
		    	double don3 = rs.getDouble(4)-dc2;
		    	double don09 = rs.getDouble(5); //vat
		    	
		    	double don05 = don3-don09;
		    	String dc = myFormatter.format(don05);
		    	String as = myFormatter.format(don09);
		    	// In year-range mode a positive value in column 21 replaces the net text, and the
		    	// VAT text is blanked.
		    	if(ApiDemos.yearRangeMode && rs.getDouble(21)>0) {
		    		dc = myFormatter.format(rs.getDouble(21));
		    		as = "";
		    	}
		    	double don17 = rs.getDouble(17);
		    	dcc = dcc + dc2;
		    	// mdon3 sums the switched column 10. When r2 is 1 the row's discount is also
		    	// subtracted from it further down.
		    	mdon3 = mdon3 + rs.getDouble(10);
		    	double don6 = rs.getDouble(9);
	    		 
		    	String xGroup="0";
		    	
		    	// xGroup is the row's own id for group header rows and "0" for all other rows. In
		    	// detail mode a member row replaces it with its parent's xgroupid.
		    	if(rs.getInt(6)==1) xGroup = rs.getString(0);
		    	
		    	if(disMode){
					 if (xgroupid2 ==0 ){
						 kod = kod+"/" + rs.getString(0);
					 } else {
						 kod = kod+"/" + xgroupid2;
						 		if(ApiDemos.yearRangeMode){
						 			kod = kod+"/" + rs.getString(0);
						 		}
						 xGroup = String.valueOf(xgroupid2);
					 }
				}
		    	//원가가 판매금액보다 클때 *표시를 한다.
		    	if(this.r2 == 1){
			    	mdon3 = mdon3 - dc2;
			    	if (this.inoutMode == 3 ){
			    		if (don6 > don05) tvt1 = tvt1 +" *";
			    	}
			    }else{
			    	if ((this.inoutMode == 3 ) ){
			    		if (don6 > don3) tvt1 = tvt1 +" *";
			    	}	    		
			    	
			    }
		       	mdon6 = mdon6 + don6;
		       	mdon2 = mdon2 + don09;
		       	mdon = mdon + don3;
		       	// In year-range mode the amount text is left empty, but don3 is still added to the
		       	// totals.
		       	String donText = (ApiDemos.yearRangeMode)?"":myFormatter.format(don3);
		    	int pp = rs.getInt(11);
		    	int pp2 = rs.getInt(12);
		       	// The six fields joined by semicolons are _id, xgroup, the xGroup value, inout,
		       	// user_id and rowid. The new-entry button builds "idx" with the same six-field
		       	// layout.
		       	String dataId = rs.getString(0)+";"+rs.getString(6)+";"+xGroup+";"+rs.getString(15)+";"
		       					+rs.getString(14) + ";"+rs.getString(16);
		    	String uploadFlag = rs.getString(20);
		    	
		    	Drawable 	cashIcon = null;
		    	
		    	//업로드 상태 표시
		    	if (ApiDemos.syncEnabled) {
		    		if(ApiDemos.userId.equals(rs.getString(14))) {
		    			if(uploadFlag.equals("1")) {
		    				cashIcon = r.getDrawable(R.drawable.upload2);
		    			} else {
		    				cashIcon = r.getDrawable(R.drawable.upload2_no);
		    			}
		    		} else {
		    			if(rs.getString(14).equals("0")) {
		    				cashIcon = r.getDrawable(R.drawable.down_up_none);
		    			} else {
		    				cashIcon = r.getDrawable(R.drawable.download2);
		    			}
		    		}
		    	}
		    	
		    	// The payment icon follows column 11 (pp): 0 gives credit, 1 gives cash and 2
		    	// gives card. A nonzero column 12 (pp2) picks the "_on" variant. For credit rows,
		    	// a positive don00 overrides both credit icons, and any other pp value keeps
		    	// icon_cash.
		    	Drawable 	tempInnerImageCardCash = r.getDrawable(R.drawable.icon_cash);
		    	if(pp==0){
		    		tempInnerImageCardCash = r.getDrawable(R.drawable.s_credit);
		    		if(pp2!=0){
		    			tempInnerImageCardCash = r.getDrawable(R.drawable.s_credit_on);
		    		}
		    		if(don17>0) tempInnerImageCardCash = r.getDrawable(R.drawable.s_cash_harf);
		    	} else if(pp==1){
		    		tempInnerImageCardCash = r.getDrawable(R.drawable.s_cash);
		    		if(pp2!=0){
		    			tempInnerImageCardCash = r.getDrawable(R.drawable.s_cash_on);
		    		}
		    	} else if(pp==2){
		    		tempInnerImageCardCash = r.getDrawable(R.drawable.s_card);
		    		if(pp2!=0){
		    			tempInnerImageCardCash = r.getDrawable(R.drawable.s_card_on);
		    		}
		    	}
		    	double qty3= rs.getDouble(8);
		    	String kor;
		    	String no;
		    	String detail;
		    	// Member rows replace both icons, show eng, qty and desc as their text, and are
		    	// numbered "(1)", "(2)", … within the run of members that follows their header.
		    	// Non-member rows take the next descending number and reset that run counter.
		    	if(xgroupid2 > 0){ 
		    		tempInnerImageCardCash = r.getDrawable(R.drawable.group_link);
		    		cashIcon = r.getDrawable(R.drawable.null1);
		    		kor = rs.getString(3) +"*"+qty3+" "+rs.getString(18);
					cnt2++;
					no = "("+cnt2+")";
					tvt1 = "";
					detail = "";
		    	} else {
		    		kor = rs.getString(2);
		    		if (!disMode) { 
		    			detail = rs.getString(3) + "*"+qty3+" "+rs.getString(18);
		    		} else {
		    			detail="";
		    		}
		    		cnt =cnt-1; 
		    		no = cnt+"";
		    		cnt2 = 0;
		    	}
		    	this.adapter.addItem(new ItemDetailData(
		    			tempInnerImageCardCash, cashIcon,
		    			tvt1, kor ,dataId, 	dc, as,no,detail,donText,kod));
		    	
  		    }  	 				
		} catch (Exception e) {
			Log.e("aaaa",e.toString());
		}
		
  		this.cntTV.setText("");
  		// In sales mode (inoutMode 3) the first summary shows the column-10 total with the summed
  		// discount, and the cost total is masked with "**" unless showProfit is set. Other modes
  		// show the net total (gross minus VAT) and the VAT total.
  		if(this.inoutMode == 3 ) {
  			String fff;
  			if(ApiDemos.showProfit) fff = myFormatter.format(mdon6);
  			else{
  				fff = "**";
  			}
  			this.monCostTV.setText(myFormatter.format(mdon3) + " (DC:"+myFormatter.format(dcc)+")");
  			this.mon6TV.setText(fff);
  		} else{
  			this.monCostTV.setText(myFormatter.format(mdon-mdon2));
  			this.mon6TV.setText(myFormatter.format(mdon2));
  		}
  		    
  		// Profit is the column-10 total minus the cost total, and its rate is a percentage of the
  		// column-10 total, guarded against division by zero. Example: 100000 and 70000 give a
  		// profit of 30,000 and "30%". The formatter has no fraction digits, so 33.3 is shown as
  		// "33".
  		double mm1 = (double)((double)mdon3-(double)mdon6); 
  		double rate = (mdon3==0)?0:(double)((double)mm1 / (double)mdon3)*100;
  		String dc;
  		if(inoutMode == 3 ){
  			if(ApiDemos.showProfit) {
  				dc = "매출이익:"+myFormatter.format(mm1)+"  이익율:"+myFormatter.format(rate)+"%";
  			} else {
  				dc = "매출이익:*  이익율:*%";
  			}
  		} else {
  			dc = "합계:"+myFormatter.format(mdon3);
  		}
  		this.totTV.setText(dc);
  		// Setting the adapter again resets the scroll position, so onResume restores the saved
  		// position after calling this method.
  		adapter.notifyDataSetChanged();
  		listView.setAdapter(adapter); 
  		rs.close();
		db.close();
		rs= null;
		db = null;
	}
    
    /**
     * Any window token of this window will do, so the search field's token hides the keyboard
     * whichever field currently has focus.
     */
    private void hideKeyboard(){
			EditText searchEdit = (EditText)findViewById(R.id.search_text);
			InputMethodManager mgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
    
    //임시화일을 삭제한다
    public void clearTempFiles() {
		
    	File root = new File("/sdcard/temp/");
		String[] filesNames = root.list();
		if( filesNames == null ) return;
		for (int i = 0; i < filesNames.length; i++) {
			String fileName = filesNames[i];
			File file = new File("/sdcard/temp/" + fileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}
  
   
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		   StrictMode.enableDefaults();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	      
        setContentView(R.layout.salse_list); 
        
        // A printer connection is attempted only for printer type 0, when a Bluetooth service
        // exists and auto-connect is on.
        if(ApiDemos.printerType == 0 && ApiDemos.bluetoothService != null) if (ApiDemos.autoConnect) ApiDemos.connectPrinter(this);
        
		sqlHelper = new SalesDataHelper(this);
		// When stored setting 293 is "1", mset drops to 0 and the background call to
		// updateLastGerDan with today's date is skipped.
		if(sqlHelper.readDateRange(293)[0].equals("1")) mset = 0;
		if(mset==1) {
			new Thread(new Runnable() {
				public void run() {
					try {
						Date today = new Date();
						SimpleDateFormat date_form = new SimpleDateFormat("yyyy-MM-dd");
						String dates2 = date_form.format(today);
						sqlHelper.updateLastGerDan("", "", "", dates2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		// A remainingDays of exactly 0 triggers isVerifiedToday. A negative value only shows a
		// toast here, and the upload menu item later refuses to run.
		if(ApiDemos.syncEnabled && ApiDemos.remainingDays ==0) {
			sqlHelper.isVerifiedToday();
		}
				
		if(ApiDemos.syncEnabled && ApiDemos.remainingDays <0) Toast.makeText(getApplicationContext(), "PC버전 기간이 만료되어 실시간 전송이 불가능합니다.", Toast.LENGTH_SHORT).show();
		
		
       frame11 = (FrameLayout)this.findViewById(R.id.frame11); 
       frame112 = (FrameLayout)this.findViewById(R.id.frame112);  
       
       closeday_btn = (Button)findViewById(R.id.closeday_btn);
       closeday_btn2 = (Button)findViewById(R.id.closeday_btn2);
       
	   startDateEdit = (EditText) this.findViewById(R.id.editTexteng2);
	   endDateEdit = (EditText)this.findViewById(R.id.editTexteng22);
	   cntTV = (TextView) this.findViewById(R.id.textView_cnt);
	   monCostTV = (TextView) this.findViewById(R.id.textView_don4);
	   mon6TV = (TextView) this.findViewById(R.id.textView_don6);
	   textView5201= (TextView) this.findViewById(R.id.textView5201);
	   
	   textView3= (TextView) this.findViewById(R.id.textView3);
	   
	   totTV = (TextView) this.findViewById(R.id.textViewTot);
	   content = (TextView) this.findViewById(R.id.content);
	   
	   Intent startInt = getIntent();
       inOut = startInt.getStringExtra("InOut");
       
       // The caller must pass "InOut" as a numeric string, because Integer.valueOf throws
       // NumberFormatException on null or non-numeric text. The value 3 selects the sales labels
       // and settings; every other value selects the purchase ones.
       this.inoutMode = Integer.valueOf(inOut); 
       
	   Date now = new Date();     
	   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");   
		
		
	   this.sqlHelper= new SalesDataHelper(this);
	   //저장된 시작날자를 가져온다.
	   String[] dates;
	   
	   // The stored start date is read from setting 0 in sales mode and from setting 40 otherwise.
	   // The search button writes back to the same setting, so each mode keeps its own start date.
	   // An empty stored value falls back to today.
	   if(this.inoutMode == 3 ) { 
		   content.setText("매출");
		   textView5201.setText("원가:");
		   textView3.setText("매출:");
		   dates = sqlHelper.readDateRange(0);
	   } else { 
		   content.setText("매입");
		   textView5201.setText("VAT:");
		   textView3.setText("매입액:");
		   dates = sqlHelper.readDateRange(40);
	   }
	   
	   //저장된 시작날자가 없을경우
	   if(dates[0].equals("")) dates[0]=dateFormat.format(now);
	   startDateEdit.setText(dates[0]);
	   
	   //종료날자는 오늘로 셋팅
	   endDateEdit.setText(dateFormat.format(now));
       
	   datePicker1 = (DatePicker) findViewById(R.id.widget31);
	   datePicker2 = (DatePicker) findViewById(R.id.widget312);
      //리스트뷰 생성
	   listView = (ListView) findViewById(R.id.myListview);

	   listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0,0xFFCCCCCC,0}));
	   listView.setDividerHeight(1);
	   
	   // Setting 202 equal to "1" sets r2 to 1. That switches column 10 to don4, subtracts
	   // discounts from its total and changes the star comparison in setDetails.
	   dates = sqlHelper.readDateRange(202);
	   
	   if(dates[0].equals("1")) {
		   r2 = 1;
	   }  else { 
		   r2=0;
	   }
	   
	   // This first load happens before the listeners below are attached. onResume skips its first
	   // run so that the list is not loaded twice.
	   setDetails("");
	   //메뉴버턴 클릭
       Button menuBtn = (Button) findViewById(R.id.menu_btn);
	   menuBtn.setOnClickListener(new Button.OnClickListener() {
	        public void onClick(View v) {  
	        	
	        	openOptionsMenu(); 

	        }
       });
	   
	   // Both close buttons hide both date picker frames and reset both toggles, so the next tap
	   // on a date field opens its picker again.
	   closeday_btn.setOnClickListener(new Button.OnClickListener() {
	        public void onClick(View v) {   	      	
	        	frame11.setVisibility(FrameLayout.INVISIBLE);
	            frame112.setVisibility(FrameLayout.INVISIBLE);
	            startDateOnOff = 0;
	            endDateOnOff = 0;
	        }
       });
	   
	   closeday_btn2.setOnClickListener(new Button.OnClickListener() {
	        public void onClick(View v) {   	      	
	        	frame112.setVisibility(FrameLayout.INVISIBLE);
	        	frame11.setVisibility(FrameLayout.INVISIBLE);
	            startDateOnOff = 0;
	            endDateOnOff = 0;
	        }
       });
	   
	     //시작날자 조사 선택버턴 클릭
	   startDateEdit.setOnClickListener(new Button.OnClickListener() {
	        public void onClick(View v) {
	        	
	            int Y, M, D;
	    				
	            String sday = startDateEdit.getText().toString();
	            String daySt[] = sday.split("-");
	            
	            Y = Integer.parseInt(daySt[0]);
	            M = Integer.parseInt(daySt[1])-1;
	            D = Integer.parseInt(daySt[2]);
	    				
	            datePicker1.init(Y, M, D, new DatePicker.OnDateChangedListener() {
	    					
	    					public void onDateChanged(DatePicker view, int year,
	    							int monthOfYear, int dayOfMonth) {
	     					// The picker reports zero-based months. After the increment both month
	     					// and day are zero-padded, so month index 4 becomes "05"; yY holds the
	     					// day.
	     					monthOfYear ++;
	     					String yM = monthOfYear<=9?"0"+Integer.toString(monthOfYear):Integer.toString(monthOfYear);
	         					String yY = dayOfMonth<=9?"0"+Integer.toString(dayOfMonth):Integer.toString(dayOfMonth);
	         					
	    						startDateEdit.setText(year+"-"+yM+"-"+yY);
	    		
	    					}
	    				});		
	            
	        	InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	mgr.hideSoftInputFromWindow(startDateEdit.getWindowToken(), 0);
	        	
	            if(startDateOnOff == 1) {
	            	frame11.setVisibility(FrameLayout.INVISIBLE);
	            	frame112.setVisibility(FrameLayout.INVISIBLE);
	            	startDateOnOff = 0;
	            	endDateOnOff = 0;
	            } else {
	            	startDateOnOff = 1;
	            	endDateOnOff = 0;
	            	frame11.setVisibility(FrameLayout.VISIBLE);
	            	frame112.setVisibility(FrameLayout.INVISIBLE);
	            }
	            
	        }
       });
	   
	     
	   //사용자 선택
	 	spinner = (Spinner)findViewById(R.id.spinner);
	 	// When the spinner is hidden userId stays 0, so setDetails applies no user filter.
	 	if(ApiDemos.userSelect.equals("0")){
	 		spinner.setVisibility(View.GONE);
	 	}
	 	
	 	 // This local adapter hides the ItemDetailAdapter field, so inside onCreate from here on
	 	 // the name adapter refers to the spinner's adapter.
	 	 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	             this, R.array.planets_user, android.R.layout.simple_spinner_item);
	 	 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 	 spinner.setAdapter(adapter);
	 	 
	 	 
	 	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
 	        
 	        public void onNothingSelected(AdapterView<?> parent) {
 	           
 	        Toast.makeText(salse_list.this, "unselected",2000).show();
 	        }
 	     
 	        public void onItemSelected(AdapterView<?> parent,
 	            View view, int position, long id) {
 	        	// Row id 10 maps to user 99, and every other row id becomes the user id as it is.
 	        	// Selecting a row does not refresh the list by itself.
 	        	if (id==10) { 
 	        		 userId = 99;
 	        	} else {
 	        		userId = id;
 	        	}
 	        }
 	 });
 		 
	//라디오버턴 클릭
 	radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
    // The first three radio buttons clear disMode and the fourth sets it before reloading.
    // setDetails also derives its ordering from the checked button in radioORD.
    radioButton1.setOnClickListener(new View.OnClickListener() {
            
    		public void onClick(View v) {


    			disMode = false;
    			setDetails("");
    	       	hideKeyboard();
    		}
    		
    });
    radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
    radioButton2.setOnClickListener(new View.OnClickListener() {
            
    		public void onClick(View v) {
    				
    			disMode = false;
    			setDetails("");
    			
    			hideKeyboard();
    		}
    		
    });
    radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
    radioButton3.setOnClickListener(new View.OnClickListener() {
            
    		public void onClick(View v) {
    			disMode = false;
    			setDetails("");
    
    			hideKeyboard();
    		}
    		
    });
    
    radioButton4 = (RadioButton)findViewById(R.id.radioButton4);
    radioButton4.setOnClickListener(new View.OnClickListener() {
            
		public void onClick(View v) {
			disMode = true;
			setDetails("");			
			hideKeyboard();
		}
		
});

   	 //종료날자 조사 선택버턴 클릭
  	endDateEdit.setOnClickListener(new Button.OnClickListener() {
  	        public void onClick(View v) {   	      	
  	        	
  	            int Y, M, D;
  	    				
  	            String sday = endDateEdit.getText().toString();
  	            String daySt[] = sday.split("-");
  	            
  	            Y = Integer.parseInt(daySt[0]);
  	            M = Integer.parseInt(daySt[1])-1;
  	            D = Integer.parseInt(daySt[2]);
  	    				
  	            datePicker2.init(Y, M, D, new DatePicker.OnDateChangedListener() {
  	    					
  	    					public void onDateChanged(DatePicker view, int year,
  	    							int monthOfYear, int dayOfMonth) {
	     						monthOfYear ++;
	     						String yM = monthOfYear<=9?"0"+Integer.toString(monthOfYear):Integer.toString(monthOfYear);
	     						String yY = dayOfMonth<=9?"0"+Integer.toString(dayOfMonth):Integer.toString(dayOfMonth);
	     						
	     						endDateEdit.setText(year+"-"+yM+"-"+yY);
  	    					}
  	    				});	
  	            
  	        	InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  	        	mgr.hideSoftInputFromWindow(endDateEdit.getWindowToken(), 0);
  	        	
  	            if(endDateOnOff == 1) {
  	            	frame112.setVisibility(FrameLayout.INVISIBLE);
  	            	frame11.setVisibility(FrameLayout.INVISIBLE);
  	            	endDateOnOff = 0;
  	            	startDateOnOff = 0;
  	            } else {
  	            	endDateOnOff = 1;
  	            	startDateOnOff = 0;
  	            	frame112.setVisibility(FrameLayout.VISIBLE);
  	            	frame11.setVisibility(FrameLayout.INVISIBLE);
  	            }
  	            
  	        }
       });
  	
  	 	
  	final EditText searchf = (EditText)findViewById(R.id.search_text);
    // Enter on key down reloads the list and consumes the event. Every other key returns false so
    // the field still handles it.
    View.OnKeyListener listener = new View.OnKeyListener() { 
    	@Override
    	public boolean onKey(View v, int keyCode, KeyEvent event) { 
    		if (event.getAction() == KeyEvent.ACTION_DOWN)    
    		{ 
    			if (keyCode == KeyEvent.KEYCODE_ENTER) { 
    				hideKeyboard();
    				
    				setDetails("");
    				
    				return true; 
    			} 
    		}
    	return false; 
    	} 
    };
       searchf.setOnKeyListener(listener);
     
       searchBt = (Button) findViewById(R.id.search_button);
       // Reloads the list, closes both pickers, and saves the start date under the setting key for
       // the current mode (0 or 40), which onCreate reads back.
       searchBt.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {  
    				setDetails("");
    				
    				
    				frame11.setVisibility(FrameLayout.INVISIBLE);
	            	frame112.setVisibility(FrameLayout.INVISIBLE);
	            	startDateOnOff = 0;
	            	endDateOnOff = 0;

    				hideKeyboard();
    				
    				//검색 시작날자를 저장한다.
    				if(inoutMode == 3 ){
    					sqlHelper.writeDateRange(0, startDateEdit.getText().toString(),"");
    				} else {
    					sqlHelper.writeDateRange(40, startDateEdit.getText().toString(),"");
    				} 

           }
       });
       
       
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
  				// The first visible index and the top offset of the first child are saved here.
  				// onResume uses them to restore the scroll position after reloading.
  				mListViewIndex = listView.getFirstVisiblePosition(); 	  
  		 		 // 자신의 위치를 저장.   
  				View getView = listView.getChildAt(0);
  		 		 // 첫번째로 보여지는 자식뷰의 top position 값. 0 이면 0에 붙어있는 것.   
  				mListViewTop = (getView == null) ? 0 : getView.getTop(); 
				// Elements 0 to 2 of the clicked row's values are sent to sales22 as "viet", "kor"
				// and "idx", together with the mode.
				String rss[] = ((ItemDetailData)salse_list.this.adapter.getItem(position)).getValues();
  
				try {
					Intent intent = new Intent(salse_list.this, sales22.class);
					intent.putExtra("viet", rss[0]);
					intent.putExtra("kor", rss[1]);
					intent.putExtra("idx", rss[2]); 
					intent.putExtra("xInOut", Integer.toString(inoutMode));
					
					startActivity(intent);    
				} catch (Exception e1) {
					Toast.makeText(salse_list.this, "오류!"  , Toast.LENGTH_LONG ).show();
				}
  	    } 
       });
        
	   add_btn = (Button) findViewById(R.id.add_btn);
       // The three buttons open daily_list with the same mode and date range and differ only in
       // "gub": 1, 2 or 3.
       add_btn.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
				Log.i("fff", "@@@");
				Intent intent = new Intent(salse_list.this, daily_list.class);
				
				intent.putExtra("InOut", String.valueOf(inoutMode));
				intent.putExtra("gub", "1");
				String date1 = startDateEdit.getText().toString();	
				String date2 = endDateEdit.getText().toString();
				intent.putExtra("date1",date1);
				intent.putExtra("date2",date2);
				
				startActivity(intent);				
			}
       });

	   balJupBtn = (Button) findViewById(R.id.Forword);
       balJupBtn.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
				Log.i("fff", "@1@@");
				Intent intent = new Intent(salse_list.this, daily_list.class);
				
				intent.putExtra("InOut", String.valueOf(inoutMode));
				intent.putExtra("gub", "2");
				
				String date1 = startDateEdit.getText().toString();	
				String date2 = endDateEdit.getText().toString();
				intent.putExtra("date1",date1);
				intent.putExtra("date2",date2);
				
				startActivity(intent);
       }});
       
	   maillBtn = (Button) findViewById(R.id.reload);
       maillBtn.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
				Intent intent = new Intent(salse_list.this, daily_list.class);
				
				intent.putExtra("InOut", String.valueOf(inoutMode));
				intent.putExtra("gub", "3");
				
				String date1 = startDateEdit.getText().toString();	
				String date2 = endDateEdit.getText().toString();
				intent.putExtra("date1",date1);
				intent.putExtra("date2",date2);
				
				startActivity(intent);
      }});
       
		// Bind the button click
		newEntryButton = (Button) findViewById(R.id.imageButton1);
		//initialize the onClick listener for the new entry button
		newEntryButton
				.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						// When the fee is unpaid and required, a notice is shown. The new entry is
						// opened anyway only when allowUnpaid is set.
						if(ApiDemos.paid == false && ApiDemos.feeRequired) {
						   AlertDialog.Builder	dialog = new AlertDialog.Builder(salse_list.this);
		      	    	   dialog.setMessage("월사용료 결제가 필요합니다.");
		      	    	   dialog.show();
		      	    	   if(!ApiDemos.allowUnpaid && ApiDemos.feeRequired){
		      	    		   return;
		      	    	   }
						}
						try{
							Intent intent = new Intent(salse_list.this, sales22.class);
							intent.putExtra("viet", "");
							intent.putExtra("kor", "");
							// A new record is described by the same six-field layout as dataId,
							// with zero ids and the current user id in the fifth field.
							intent.putExtra("idx", "0;0;0;0;" +ApiDemos.userId+";0"); 
							intent.putExtra("xInOut", Integer.toString(inoutMode));
							startActivity(intent); 
						}catch(Exception e){
							Toast.makeText(salse_list.this, "오류!"  , Toast.LENGTH_LONG ).show();
						}
					}
				});
  		
    }
   
 	// Create options menu
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		//handle the return value of the base class call
 		
 		String moth;
 		boolean result = super.onCreateOptionsMenu(menu);
 		
 		

 		// An inOut of "2" gives the purchase title and every other value the sales title. The two
 		// sync items are added only when sync is enabled.
 		if(inOut.compareTo("2")==0){
 			moth = "매입내역";
 		}else{
 			moth = "판매내역";
 		}
 		this.sqlHelper= new SalesDataHelper(this);
 			
 		menu.add(0,MENU_ITEM1,11, "목록 내보내").setIcon(R.drawable.export);
 		menu.add(0,MENU_ITEM3,10, moth).setIcon(R.drawable.bluetooth_30);
 		if (ApiDemos.syncEnabled) {
 			menu.add(0,MENU_ITEM4,14,"PC자료받기(검색일모두)").setIcon(R.drawable.download);
 			
 			menu.add(0,MENU_ITEM8,13,"PC로올리기(미전송자료)").setIcon(R.drawable.upload);
 		}
 		
 		menu.add(0,MENU_ITEM5,9,"검색").setIcon(R.drawable.search_5);

 		return result;
 	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (ApiDemos.bluetoothService != null) {
			ApiDemos.bluetoothService.stop();
		}
	}

	@Override
	public void onClick(View v) {
	}
	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	//When the "Back" key is pressed, finish and the clean up any temp files
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			// Delete any files from temp storage
			clearTempFiles();
			finish();
		}
		
    	return false;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
 		// The dates are copied into fields here so the export dialog callback uses the range as it
 		// was when the menu item was chosen.
 		mselected = item.getItemId(); 
 		startDateS = startDateEdit.getText().toString();
		endDateS = endDateEdit.getText().toString();
	    
		if(inOut.compareTo("2")==0){
 			title = "매입";
 		}else{
 			title = "판매";
 		}
 		
 		AlertDialog.Builder dialog;
        
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	Toast.makeText(salse_list.this, "취소", Toast.LENGTH_SHORT).show();
            }
        };
        
		switch(mselected) {
		
		case MENU_ITEM1: // 목록 내보내기
		 	dialog  = new AlertDialog.Builder(salse_list.this)
			.setTitle(
					title + " 내보내기")
			.setMessage("처리할까요?")
			.setPositiveButton("예",
					new DialogInterface.OnClickListener() {

						@SuppressWarnings("resource")
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
							SalesDataHelper sqlHelper= new SalesDataHelper(salse_list.this);
							// exportSalesCsv returns an empty string on success and a message
							// otherwise. The export reuses orederBy from the last setDetails call,
							// so it follows the order of the list on screen.
							String mm = sqlHelper.exportSalesCsv(inOut,startDateS,
									endDateS,orederBy);
							if(mm.compareTo("") == 0){
								// The file name depends on the mode, and the path shown is built
								// from the external storage directory and the app's folder name.
								String fileName = (inOut.compareTo("2")==0)?"sales_in.csv":"sales_out.csv";
								String filePaths = Environment
										.getExternalStorageDirectory()
										.toString() + "/" + "판매관리Pro" + "/" + fileName;
	
								AlertDialog.Builder	dialog2 = new AlertDialog.Builder(salse_list.this);
								dialog2.setMessage(Html
										.fromHtml("<b><font color=#ff3399ff>저장경로:"
												+ filePaths
												+ "</font></b>"));
								dialog2.setPositiveButton(
										android.R.string.ok, null);
								dialog2.setTitle("내보내기를 완료 했습니다! ");
								dialog2.show();
								
								sqlHelper.shareExcelByMail("[판매관리Pro] "+title+"목록",title,fileName);
							} else {
								AlertDialog.Builder	dialog3 = new AlertDialog.Builder(salse_list.this);
								dialog3.setMessage(Html
										.fromHtml("<b><font color=#ff00ff>"
												+ mm
												+ "</font></b>"));
								dialog3.setPositiveButton(
										android.R.string.ok, null);
								dialog3.setTitle("내보내기");
								dialog3.show();
							}
							
							} });
				
		 		dialog.setNegativeButton("아니오", l).show();
		 		
		break;
		case MENU_ITEM3: // 블루투스
			String printTitle;
			if(inOut.compareTo("2")==0){
	 			printTitle = "매입내역";
	 		}else{
	 			printTitle = "판매내역";
	 		}
			// The M240 report printer is used only when isM240 is set and printerType is 0; every
			// other setup goes to ReceiptPrinter.
			if(ApiDemos.isM240 == true && ApiDemos.printerType ==0){
				ReceiptPrinter2 pt2 = new ReceiptPrinter2(this);
				pt2.printPeriodReport(startDateS+","+endDateS,
					    "dic",printTitle,this.inOut);
			} else {
				ReceiptPrinter printer = new ReceiptPrinter(this);
				printer.printPeriodSales(startDateS+","+endDateS,
					    "dic",printTitle,this.inOut);
			}
			    
		break;  
		
		case MENU_ITEM5: // 검색
			Intent intent = new Intent(salse_list.this, search.class);
             intent.putExtra("InOut", String.valueOf(inoutMode));
             intent.putExtra("date1", "");
             intent.putExtra("date2", "");   
             intent.putExtra("key", "검색");   
     		startActivity(intent);
		break; 
		
		case MENU_ITEM8: //PC로 올리기
			
			
				if(ApiDemos.remainingDays <0) {
					AlertDialog.Builder	dialog2 = new AlertDialog.Builder(salse_list.this);
					dialog2.setMessage(Html.fromHtml("<b><font color=#ff3399ff>PC버전이 만료되어 동기화할 수 없습니다.</font></b>"));
					dialog2.setPositiveButton(android.R.string.ok, null);
					dialog2.setTitle("PC자료동기화");
					dialog2.show();
				} else {
					// Uploads are limited to ranges of 31 days or fewer, measured by daysBetween.
					// The work runs on a new thread, and Looper.prepare gives that thread a
					// message queue. Looper.loop then keeps the thread waiting after the dialog is
					// dismissed.
					if( sqlHelper.daysBetween(startDateS, endDateS) <= 31) {
						progDialog = ProgressDialog.show(salse_list.this,
								"Please wait....", "PC로 자료 전송");
		
						Thread th = new Thread(new Runnable() {
							public void run() { 
									Looper.prepare(); 
									try {
										new SalesDataHelper(salse_list.this).uploadRecords( 
											startDateEdit.getText().toString(),
											endDateEdit.getText().toString(),0,"wday");
										
										// The one-second pause keeps the progress dialog visible
										// after the upload returns.
										Thread.sleep(1000);
										progDialog.dismiss();
										
		
									} catch (Exception e) {
										e.printStackTrace();
		
										progDialog.dismiss();
									}
									
									Looper.loop();
							}
						});
						th.start();
					} else {
						AlertDialog.Builder	dialog2 = new AlertDialog.Builder(salse_list.this);
						dialog2.setMessage("31일 범위 내에서만 가능합니다.");
						dialog2.show();
					}
				}
		break;    
		
		
		case MENU_ITEM4: // PC자료 받기
			sqlHelper= new SalesDataHelper(salse_list.this);		 		
			endDateS = endDateEdit.getText().toString();	
			sqlHelper= new SalesDataHelper(salse_list.this);	
			
			String ddd1 = startDateEdit.getText().toString();
			String ddd2 = endDateEdit.getText().toString();
			// Downloads use the same 31-day limit and thread pattern as uploads, and the dialog is
			// dismissed before the pause. The sqlHelper field is replaced from inside the thread.
			if( sqlHelper.daysBetween(ddd1, ddd2) <= 31) {
				progDialog = ProgressDialog.show(salse_list.this,
						"Please wait....", "PC자로 내려 받기 ");
		    
				Thread th = new Thread(new Runnable() {
				public void run() { 
	 		 				Looper.prepare(); 
	 						try {
	 							sqlHelper = new SalesDataHelper(salse_list.this);
	 							
	 							String date1 = startDateEdit.getText().toString();
	 							String date2 = endDateEdit.getText().toString();
	 							sqlHelper.downloadDictionary(ApiDemos.syncTarget, ApiDemos.userId,date1, date2,"", "","1","eng2");
	 							 
	 							
	 							progDialog.dismiss();
	 							
	 							Thread.sleep(1000);
	 						} catch (Exception e) {
	 							e.printStackTrace();
	 							
	 							String str="BTO_ConnectDevice --> create "+e.getMessage();
	 							Log.i("aaaa", "@@@@@@@@@@@@ "+str);
	 							progDialog.dismiss();
	 						}
	 						
	 						Looper.loop();
				}
			});
			th.start();
		} else {
			AlertDialog.Builder	dialog2 = new AlertDialog.Builder(salse_list.this);
			dialog2.setMessage("31일 범위내에서만 가능합니다.");
			dialog2.show();
		}
			
		break;
		case MENU_ITEM2: // 전표정리
			dialog  = new AlertDialog.Builder(salse_list.this)
			.setTitle("입력 전표 오류 정리.(검색 기간내의 자료)")
			.setMessage("처리할까요? ")
			.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						@SuppressWarnings("resource")
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							progDialog = ProgressDialog.show(salse_list.this,
									"Please wait....", "전표정리");
			
							Thread th = new Thread(new Runnable() {
								public void run() { 
									try {
										// emptyString gets the range from the date fields as they
										// are when the thread runs, and its returned text is shown
										// in the result dialog.
										String dd = new SalesDataHelper(salse_list.this).emptyString(startDateEdit.getText().toString(),endDateEdit.getText().toString(),true);
										
										Thread.sleep(1000);
										progDialog.dismiss();
										
										AlertDialog.Builder	dialog2 = new AlertDialog.Builder(salse_list.this);
										dialog2.setMessage(Html.fromHtml("<b><font color=#ff3399ff>"+dd+"</font></b>"));
										dialog2.setPositiveButton(android.R.string.ok, null);
										dialog2.setTitle("입력 전표 정리");
										dialog2.show();
										
									} catch (Exception e) {
										e.printStackTrace();
				
										progDialog.dismiss();
									}
								}
							});
							th.start();
							  
						}
		 });
			 dialog.setNegativeButton("아니오", l).show();
			 
		break;
			
		}
				
 		// Every case, and every unmatched item id, falls through to the base class call.
 		return super.onOptionsItemSelected(item);
	}
    
    /**
     * Offsets from Menu.FIRST, which is 1, give the ids 1 to 5 and 8. Each id must be unique for
     * the switch to tell the items apart.
     */
    static final int MENU_ITEM1 = Menu.FIRST;
    static final int MENU_ITEM3 = MENU_ITEM1 + 2;
    static final int MENU_ITEM5 = MENU_ITEM1 + 4;
    static final int MENU_ITEM4 = MENU_ITEM1 + 3;
    static final int MENU_ITEM8 = MENU_ITEM1 + 7;
    static final int MENU_ITEM2 = MENU_ITEM1 + 1;
    
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume comes right after onCreate, which has already loaded the list, so it is
		// skipped. Later resumes reload only when the helper's counter is 1, then restore the
		// saved scroll position and call setMode(0).
		if(!firstResume){
			firstResume = true;
			return;
		}
		sqlHelper = new SalesDataHelper(this);
		if(sqlHelper.getCounter() == 1){
			setDetails("");
     		listView.setSelectionFromTop(mListViewIndex, mListViewTop);
			sqlHelper.setMode(0);
		}
	}
}

/*
 * Edits rows of the dic table that have ccc = 9. It lists rows with a nonzero qty4, loads a tapped
 * row into four fields, then saves it back or deletes it. The field mmm holds the selected _id as
 * text, with "0" meaning no selection, and user_id holds that row's owner. Save inserts when mmm
 * is "0"; otherwise it updates, or deletes when the quantity is 0. Every operation opens the
 * database, works, and refreshes the list. When ApiDemos.syncFlag is "1", each change is also
 * passed to dbHelper for syncing.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class jago_edit extends Activity implements OnClickListener {
    /**
     * Reopened by each operation and closed at its end, so it only holds a usable handle inside
     * one operation.
     */
    private SQLiteDatabase db;
    SalesDataHelper dbHelper;	
    /**
     * The one adapter refreshList fills; the item click listener reads rows from it by position.
     */
    final BackupAdapter adapter= new BackupAdapter(this); 
    {
        // two more adapters are built and not kept
        new BackupAdapter(this);
        new BackupAdapter(this);
    }
    Cursor cs;

    ListView listView;
    FrameLayout frame2;
    /**
     * 1 while the date-picker frame is visible. The date field's click toggles it, and the close
     * button resets it to 0.
     */
    int cal_yn = 0;
    /**
     * Set to 1 after a delete was blocked by the in-use check, so the next delete goes through.
     * Save and a completed delete reset it to 0.
     */
    int cnt_yn = 0;
    /**
     * Selected row's _id as text. It is spliced unquoted into WHERE clauses, so it must be
     * numeric, and "0" makes saveRecord insert.
     */
    String mmm = "0";
    /**
     * The eng2 value of the loaded row; the delete check looks for rows whose eng equals it.
     */
    String mmm2 = "";
    Button btnLoad2;
    Button btnSave;
    Button closedayBtn; 
    Button btnSend;	
	private EditText m_editText1;
	private EditText m_editText2;
	private EditText m_editText3;
	private EditText m_editText4;
    /**
     * Owner of the selected row, taken from the list item's key string and spliced unquoted into
     * WHERE clauses next to mmm.
     */
    private String user_id;
    DatePicker dp2;
	private String engparamater2;
	private String vietparamater2;
    
    /**
     * Does nothing; each button gets its own listener in onCreate.
     */
    public void onClick(View v) {
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.jago_edit);
        
        dbHelper = new SalesDataHelper(this);
        Calendar.getInstance();
        
	    // ListView
        listView = (ListView) this.findViewById(R.id.myListview2);
	        
	    // ARGB colours that fade from transparent at both ends to opaque light grey in the middle.
	    Drawable d = new GradientDrawable(Orientation.RIGHT_LEFT, new int[] {0x00000000,0xffcccccc,0x00000000});
	    listView.setDivider(d);
	    listView.setDividerHeight(1);

	    
	    m_editText1 = (EditText) this.findViewById(R.id.a1);
	    m_editText2 = (EditText) this.findViewById(R.id.a2);
	    m_editText3 = (EditText) this.findViewById(R.id.a3);
	    m_editText4 = (EditText) this.findViewById(R.id.a4);
	    
	    Date d3 = new Date();
	    SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
	    // Defaults to today in yyyy-MM-dd, the form the field's click handler splits on '-'.
	    m_editText4.setText(df3.format(d3));
	    
	    
	    btnLoad2 = (Button)findViewById(R.id.delete_btn);
	    
	    Button danBtn = (Button)findViewById(R.id.dan_btn);  
	    closedayBtn = (Button)findViewById(R.id.closeday_btn);
	    dp2 = (DatePicker)this.findViewById(R.id.widget551);
	    frame2 = (FrameLayout)this.findViewById(R.id.frame11);
	    
	    Intent intent = getIntent();
	    // Prefills the first two fields from the "eng" and "viet" extras; missing extras give
	    // null.
	    engparamater2 = intent.getStringExtra("eng");
		vietparamater2 = intent.getStringExtra("viet");
		m_editText1.setText(engparamater2); 
		m_editText2.setText(vietparamater2); 
		m_editText3.setText(""); 
	    // Delete stays disabled until loadRecord has loaded a row.
	    btnLoad2.setEnabled(false);
	    
	    
	    Spinner s5 = (Spinner) findViewById(R.id.spinner);
	    ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(
	            this, R.array.planets5, android.R.layout.simple_spinner_item);
	    adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    s5.setAdapter(adapter5);
	    
		
	    refreshList("");
	    
	    InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(m_editText1.getWindowToken(), 0);
	    
	    
	    m_editText4.setOnClickListener(new OnClickListener() {  
            public void onClick(View view) {  
            	String destDate_ = m_editText4.getText().toString(); 
                // An empty field falls back to a fixed value so split yields three parts; any
                // other text not in yyyy-MM-dd form throws on parsing.
                if (destDate_.compareTo("") == 0) {
                	destDate_ = "2012-11-11";
                }
                String[] dt = destDate_.split("-");
                int iyear = Integer.parseInt(dt[0]);  
                // DatePicker months are zero-based, so a month of "03" becomes 2.
                int imonth = Integer.parseInt(dt[1]) - 1;  
                int iday = Integer.parseInt(dt[2]);  
      
                dp2.init(iyear, imonth, iday,  
                        new OnDateChangedListener() {  
      
                            public void onDateChanged(DatePicker view,  
                                    int year, int monthOfYear, int dayOfMonth) {  
                            	// Converts back to a one-based month and zero-pads month and day,
                            	// e.g. month index 2 and day 5 give "03" and "05".
                            	int monthOfYear2 = monthOfYear + 1;
                            	String monthOfYear2_ym = "";
                            	String dayOfYear2_ym = "";
                            	if (monthOfYear2 <= 9){
                            		monthOfYear2_ym = "0" + Integer.toString(monthOfYear2);
                            	}else {
                            		monthOfYear2_ym = Integer.toString(monthOfYear2);
                            	}
                            	if (dayOfMonth <= 9){
                            		dayOfYear2_ym = "0" + Integer.toString(dayOfMonth);
                            	}else {
                            		dayOfYear2_ym = Integer.toString(dayOfMonth);
                            	}
                                m_editText4.setText ((year) + "-" + monthOfYear2_ym + "-" + dayOfYear2_ym);
                            }  
                        });  
                InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
	    		    imm.hideSoftInputFromWindow(m_editText4.getWindowToken(), 0);
	    		    
	    			
	    			
	    			// Each tap toggles the picker frame, and cal_yn records which state it is in.
	    			if (cal_yn == 1 ){ 
	    				frame2.setVisibility(View.INVISIBLE);
	    				cal_yn = 0;
	    			}else{
	    				cal_yn = 1;
	    				frame2.setVisibility(View.VISIBLE);		    				
		    		}
            }  
        });
	    
	    // ListView Event
	    listView.setOnItemClickListener(listViewClickListener);
	    closedayBtn.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    			frame2.setVisibility(View.INVISIBLE);
	    			cal_yn = 0;
	    	}
	    });
	    
	    btnSend = (Button)findViewById(R.id.add_btn);
	    btnSend.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    			
	    			// Clears the inputs except the date and sets mmm to "0", so the next save
	    			// inserts a new row instead of updating.
	    			m_editText1.setText("");
	    			m_editText2.setText("");
	    			m_editText3.setText("");  
	    			mmm = "0";
	    			btnLoad2.setEnabled(false);
	    			btnSave.setEnabled(true);
	    	}
	    });
	    
	    btnSave = (Button)findViewById(R.id.save_btn);
	    btnSave.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    			saveRecord();
	    			
	    			btnLoad2.setEnabled(false);
	    	}
	    });
	    
	    btnLoad2.setOnClickListener(new Button.OnClickListener() {
	            public void onClick(View v) {
	
	    		AlertDialog.Builder builder2 = new AlertDialog.Builder(jago_edit.this);
	        	
	        	builder2.setMessage("삭제할까요?")
	            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	
	                	db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE,null);
	                	
	                    String sql_ = "select _id  from dic";
	                 	// In-use check: finds at most one row with ccc below 9 whose eng equals
	                 	// mmm2, the value kept by loadRecord.
	                 	sql_ += " where eng=? AND ccc<9 LIMIT 1 OFFSET 0";
	                 	
	                 	int return_id = 0;
	                 	Cursor cs_ = db.rawQuery (sql_, new String[] {String.valueOf(mmm2)});
	              	    // On an empty result isLast is still false, so moveToNext lands past the
	              	    // end and getString throws. The empty catch then leaves return_id at 0,
	              	    // and only a real row sets it to 1.
	              	    if( !( cs_.isLast() ) ){
	              	    	  cs_.moveToNext();
	              	    	  try{
	              	    		  cs_.getString(0);
	              	    		  return_id = 1;
	              	    	  }catch (Exception e){}
	              	    }
	              	  cs_.close();
	              	  // A second press after a blocked attempt skips the check, because cnt_yn is
	              	  // already 1.
	              	  if (cnt_yn == 1) return_id = 0;
	              	  
	              	  
	              	  // The blocked path raises cnt_yn to 1 and returns without deleting anything.
	              	  if ( return_id == 1){
	              		  cnt_yn ++;
	              		  AlertDialog.Builder builder = new AlertDialog.Builder(jago_edit.this);
	        	              builder.setMessage("이미 입출금에 사용된 계좌이므로 지울 수 없습니다! (다시 삭제를 하면 지울 수 있습니다!)")
		                      .show();
	        	        	  return;
	              	  }
	                    String sql = "delete from dic";
	    		 	        // Deletes by both _id and owner; the two values go into the SQL text
	    		 	        // unquoted.
	    		 	        sql += " where _id="+mmm+" And user_id="+user_id;
	    		 	    db.execSQL(sql);
	    		 	    
	    		 	    dbHelper.setMode(1);
	    		 	    
	    		 	    Toast.makeText(getApplicationContext(),"삭제되었습니다.",Toast.LENGTH_SHORT).show();
	    		 	    
	    		 	   if (ApiDemos.syncFlag.equals("1")){
	    		 		  // Sends the same delete text together with the table, action, id and
	    		 		  // owner.
	    		 		  dbHelper.sendSql(ApiDemos.syncTarget, ApiDemos.userId, sql, "dic", "delete", mmm, user_id);
	    		 	  }
	    		 	   
	    		 	    db.close();
	    		 	    db = null;
	    		 	    
	    		 	    
	    		 	    adapter.clear();
	    		        
	    		 	    
	    			    m_editText1.setText("");
	    			    m_editText2.setText("");
	    			    m_editText3.setText("");

	    			    
	    			    refreshList("");
	    			    
	    			    // Clears the selection so the next save inserts, and resets cnt_yn so the
	    			    // in-use check applies again.
	    			    mmm = "0";
	    			    cnt_yn = 0;

	                }
	            })
	            .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	
	                	Toast.makeText(getApplicationContext(),"취소",Toast.LENGTH_SHORT).show();
	                }
	            });
	        	builder2.show();

	    		    
	    	}
	      });
	    
	}
	
	// ListView Event
	AdapterView.OnItemClickListener listViewClickListener = new AdapterView.OnItemClickListener() {
	    // The row's third value is the key string refreshList builds,
	    // "_id;xgroup;xgroupid;user_id". Parts 0 and 3 select the record and owner before it is
	    // loaded.
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    			//ListItem 선택
	    			ListItem current = (ListItem)adapter.getItem(position);
	    		    String[] v = current.getValues();
	    		    String[] paramK_ = v[2].split(";");
	    		    mmm = paramK_[0];
	     	        user_id = paramK_[3];
	    		    loadRecord(mmm); //레코드를 읽는다
	    			
	        
	    }
	};
	
	/**
	 * Validates the quantity field and then writes one ccc = 9 row, chosen by mmm and by the
	 * quantity's sign and zero. Afterwards it syncs if enabled, resets the buttons and reloads the
	 * list.
	 */
	private void saveRecord() {
		
		String eng = m_editText1.getText().toString().trim(); 
		String viet = m_editText2.getText().toString().trim(); 
		// Commas are stripped so "1,250" parses as 1250.
		String kor = m_editText3.getText().toString().replaceAll(",",""); 
		String eng2 = m_editText4.getText().toString().trim(); 
		cnt_yn = 0;
		
		hideKeyboard();
		if (kor.compareTo("")==0){
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setMessage("재고 조정 수량을 입력하세요!")
	        .show(); 
			 return;
		 }
		double kor_;
		try{
			kor_ = Double.valueOf(kor);
		}catch (NumberFormatException e){
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
			builder4.setMessage("재고 조정 수량을 입력하세요!")
	        .show(); 
			return;
		}
		String inout = "0";
		String qty2 = "0";
		// Splits the signed quantity. -3 gives qty1 "0" and qty2 "3.0"; 5 gives qty1 "5.0" and
		// qty2 "0"; 0 leaves both "0". qty4 separately stores the signed value.
		if (kor_ < 0){
			qty2 = String.valueOf(-1 * kor_);
		}else{
			inout = String.valueOf(kor_);
		}
	   db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE,null);
	   
	   
     if (mmm.compareTo("0") == 0) {
    	 // mmm and user_id take the new id and current user, so later saves from this screen
    	 // update the new row.
    	 int new_id = dbHelper.nextDicCount(db, ApiDemos.userId, "dic_id");
    	 mmm = Integer.toString(new_id);
    	 user_id = ApiDemos.userId;
    	 String sql="insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,";
    	    sql+="eng2,dan,don,vat,vatm,";
    	    sql+="inout,don0,don1,";
    	    sql+="don2,don3,don4,ccc,qty1,";
    		sql+="qty2,xgroup,xgroupid,don6,dc,";
    		// One column name comes from dbHelper.buildCheckKey() and receives the value 1 in the
    		// VALUES list below.
    		sql+="dc2,don00,bank,qty4,user_id,wday," + dbHelper.buildCheckKey() + ",jp_number) values(";
    		sql+=new_id+",";//_id
    		sql+="0,";//cnt
    		sql+="0,";//flg
    		sql+="?,";//viet
    		sql+="'',";//kor
    		sql+="'',";//mp3
    		sql+="?,";//eng
    		sql+="'',";//desc
    		sql+="?,";//eng2
    		sql+="0,";//dan
    		sql+="0,";//don
    		sql+="0,";//vat
    		sql+="0,";//vatm
    		sql+="2,";//inout
    		sql+="0,";//don0
    		sql+="0,";//don1
    		sql+="0,";//don2
    		sql+="0,";//don3
    		sql+="0,";//don4
    		sql+="9,";//ccc
    		sql+=inout+",";//qty1
    		sql+=qty2+",";//qty2
    		sql+="0,";//xgroup
    		sql+="0,";//xgroupid
    		sql+="0,";//don6
    		sql+=0.0+",";//dc
    		sql+=0.0+",";//dc2
    		sql+="0,";//don00
    		sql+="'',";//bank
    		sql+="?,";//qty4
    		sql+=ApiDemos.userId+"";//user_id
    		sql+=",'"+dbHelper.getToday()+"',1," + new_id + ")";//wday
	    	
	    	Log.w("aaa",sql);
	    	
	    	// Bind order must match the four placeholders in column order: viet, eng, eng2, qty4.
	    	db.execSQL(sql, new Object[] {viet, eng, eng2, kor_});
	    	
	    	if (ApiDemos.syncFlag.equals("1")){
	    		dbHelper.uploadDicByUser(ApiDemos.syncTarget, ApiDemos.userId, ""+new_id);


	    	}	
	    	

        }else {
        	
        	String sql = "";
        	Object[] bindArgs = new Object[0];
        	// A quantity of 0 on an existing row deletes it instead of updating. bindArgs stays
        	// empty because the delete text has no placeholders.
        	if (kor_ == 0){
        		 sql = "delete from dic";
 		 	        sql += " where _id="+mmm+" And user_id="+user_id;
 		 	   Toast.makeText(this,"수량이 0 이므로 삭제되었습니다!",Toast.LENGTH_SHORT).show();
        	}else{	                	     
		    sql="update dic set cnt=0,";
		    sql+="viet=?,";
		    sql+="kor='',";
		    sql+="desc='' ,";
		    sql+="eng=?,";
		    sql+="eng2=?,";
		    sql+="flg=0,";
		    sql+="dan=0,";
		    sql+="don=0,";
		    sql+="mp3='',";		
		    sql+="vat=0,";		
		    sql+="vatm=0,";		
		    sql+="inout=2,";		
		    sql+="don0=0,";		
		    sql+="don1=0,";		
		    sql+="don2=0,";		
		    sql+="don3=0,";		
		    sql+="don4=0,";		
		    sql+="ccc=9,";		
		    sql+="qty1="+inout+",";		
		    sql+="qty2="+qty2+",";		
		    sql+="don6=0,";		
		    sql+="dc="+0.0+",";		
		    sql+="dc2="+0.0+",";		
		    sql+="don00=0,";		
		    sql+="qty4=?";		
		    sql+=",bank=''";
		    sql+=",wday='"+dbHelper.getToday()+"'";
		    sql+=" where _id="+mmm+" And user_id="+user_id; 
		    bindArgs = new Object[] {viet, eng, eng2, kor_};
        	}
	    	
	    	db.execSQL(sql, bindArgs);
	    	
	    	if (ApiDemos.syncFlag.equals("1")){
	    		if (kor_ == 0){
	    			dbHelper.sendSql(ApiDemos.syncTarget, ApiDemos.userId, sql, "dic", "delete", mmm, user_id);
	    		}else{
	    			// Update sync uploads under the row's owner, while inserts upload under
	    			// ApiDemos.userId.
	    			dbHelper.uploadDicByUser(ApiDemos.syncTarget, user_id, ""+mmm);
	    		}
	    	}
	    	if (kor_ == 0){
	    		// After a delete nothing stays selected, so the next save inserts.
	    		mmm = "0";
	    	}
	    	
	    	        
        }  
     
       db.close();
       btnSave.setEnabled(true);
       btnLoad2.setEnabled(false);
       refreshList("");
       // The zero-quantity delete already showed its own message, so this one is skipped for it.
       if (kor_ != 0){
           Toast.makeText(this,"보관완료 !",Toast.LENGTH_SHORT).show();
       }
       dbHelper.setMode(1);
       
	} 
	
	
	/**
	 * Rebuilds the adapter from every dic row with ccc = 9 and a nonzero qty4, then reattaches it
	 * to the list.
	 */
	private void refreshList(String mass){
		// Resource
	    Resources resources = getResources();
	    DecimalFormat dt2 = new DecimalFormat("###,###,##0");	
	    DecimalFormat dt = new DecimalFormat("###,###,##0.##");	
	    db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE,null);
	    
		// Cursor를 얻고, ListView에 뿌려줍니다.
		String[] sql1 = {"_id","eng2","eng","kor","flg","dan","qty4","vatm","don","desc","xgroup","xgroupid","dc","dc2","viet","user_id"};
   	 
		// This local mmm holds the query text and shadows the selection field, which stays
		// unchanged.
		String mmm = "select [_id],eng2,eng,kor,flg,dan,qty4,vatm,don,[desc],xgroup,xgroupid,dc,dc2,viet,user_id  from dic";
      	mmm += " Where ccc=9  AND qty4<>0 ";
      	
	   
	    int re_no = 0;
	    try{
	    	
	   	   cs = db.rawQuery(mmm, null);
	   	   adapter.clear();
	   	   
	   	   // re_no starts at the row count and drops by one per row, so rows are numbered from the
	   	   // count down to 1 in cursor order.
	   	   re_no = cs.getCount();
	   	   // With no rows, isLast is false, moveToNext goes past the end and the first getDouble
	   	   // throws. The outer catch then ends the loop with the adapter left cleared.
	   	   while( !( cs.isLast() ) ){	   	   
	   		   cs.moveToNext();
	   		   
	  	       double qty4_ = cs.getDouble(6);
	      	   String qty4 = dbHelper.formatNumber(qty4_, 3);
	      	   double flg = cs.getDouble(4);
	      	   double xgroup = cs.getDouble(11);
	      	   // Key string read back by the item click listener: _id, xgroup, xgroupid and
	      	   // user_id joined by ';'.
	      	   String mass1 = cs.getString(0) + ";" + cs.getString(10) + ";" + cs.getString(11) + ";" + cs.getString(15);
	      	   double dc = cs.getDouble(12);
	      	   double dc2 = cs.getDouble(13);
	      	   
		       if (xgroup == 0){
		         adapter.add(new ListItem(resources.getDrawable(R.drawable.icon_pan),cs.getString(2) + " " + cs.getString(14),cs.getString(1),mass1,qty4,"",""+re_no));
		       }else{
		         adapter.add(new ListItem(resources.getDrawable(R.drawable.icon_pan),cs.getString(2) + " " + cs.getString(14),cs.getString(1),mass1,qty4,"",""+re_no));
		       }
	   		   
	   		   re_no -=1;
	   		   
	   	   }
	    }catch (Exception ex){
	    }

	    adapter.notifyDataSetChanged();
	    listView.setAdapter(adapter); 
	    
	    
	    // Guarded because cs is null if rawQuery threw before assignment.
	    try{cs.close();}catch (Exception ex){} 
	    db.close();	    
	    cs = null;
	    db = null;
	}
	
	private void hideKeyboard(){
		 EditText ed;
	     ed=(EditText)findViewById(R.id.a1);
	     
	     InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
	     imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}
	/**
	 * Loads the row matching mass0 and the user_id field, which the item click must set first. It
	 * puts eng, viet, qty4 and eng2 into the four fields and keeps eng2 in mmm2. Delete is enabled
	 * even when no row matched.
	 */
	private void loadRecord(String mass0) {
		Resources resources = getResources();
       db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE,null);

	   String[] sql1 = {"_id","eng2","eng","viet","qty4"};
	   String mmm = "_id="+mass0 + " And user_id="+user_id;

       DecimalFormat df5 = new DecimalFormat("###,###,##0");	
       try{
       // The result is ordered by eng, but only its first row is read.
       cs = db.query("dic", sql1, mmm, null, null, null, "eng");
       
       if( cs.moveToNext() ){
    	   	m_editText1.setText(cs.getString(2));
    	   	m_editText2.setText(cs.getString(3));
    	   	m_editText3.setText(cs.getString(4));
    	   	m_editText4.setText(cs.getString(1));
    	   	mmm2 = cs.getString(1);
            
       }
       }catch (Exception ex){}
       
       
       try{cs.close();db.close();}catch (Exception ex){}
       cs = null;
       db = null;
       btnLoad2.setEnabled(true);
	}
	


}

/*
 * Lists rows of the local "card" table for a date range and status filter, totals the approved and
 * cancelled amounts, and can delete every row in a range. The "xxgub" intent extra is stored in
 * gubun_con, which picks the a9 status values in search() and is bound to the a10 filter in both
 * the query and the delete. Two text fields hold the start and end dates as yyyy-MM-dd, and
 * tapping either field opens its own DatePicker frame. search() opens the database, refills the
 * shared adapter, updates the total views and closes the database again. It runs on create, from
 * the search button, on Enter in the search box, after a delete, and on later resumes when the
 * helper's counter reads 1.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class card_list extends Activity implements OnClickListener{
	private SQLiteDatabase db;
	Button  searchButton, closeDayButton,closeDayButton2 ;
	
	    ListView listView ;

	TextView contentView ;
	TextView balanceView,   countView,cancelLabel,
	approveLabel, blankView;
	TextView approvedTotalView,cancelledTotalView;
	FrameLayout frame11;
	FrameLayout frame112;
	DatePicker widget31;
	DatePicker widget312;
	EditText editTexteng2;
	EditText editTexteng22;
	SalesDataHelper prefs;
	EditText searchText;
	int selectedMenuId=0;
	/**
	 * openclos is 1 while the start-date frame (frame11) is shown and 0 otherwise; openclos2 does
	 * the same for frame112. Every path that opens one frame hides the other and zeroes its flag,
	 * so at most one flag is 1.
	 */
	int openclos=0;
	int openclos2=0;
	/**
	 * Set from the intent: card_main sends "카드" and cash_main sends "현금"; search() and the delete
	 * both compare against it.
	 */
	String gubun_con="";

	@Override
	public void onClick(View v) {
	}

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Cause our defined view layout to be used for the display
        setContentView(R.layout.card_list);        
        
        frame11 = (FrameLayout) this.findViewById(R.id.frame11);
        frame112 = (FrameLayout) this.findViewById(R.id.frame112);
        closeDayButton=(Button) findViewById(R.id.closeday_btn);
        closeDayButton2=(Button) findViewById(R.id.closeday_btn2);
        editTexteng2 = (EditText) this.findViewById(R.id.editTexteng2);
        editTexteng22 = (EditText) this.findViewById(R.id.editTexteng22);
        TextView textView_cnt=(TextView) findViewById(R.id.textView_cnt);
        approvedTotalView = (TextView) findViewById(R.id.textView_don4);//승인총액
        cancelledTotalView = (TextView) findViewById(R.id.textView_don6);//취소총액
        blankView = (TextView)  findViewById(R.id.textView6);
        countView = (TextView) findViewById(R.id.textView7);//승인/취소 건수
        approveLabel= (TextView) findViewById(R.id.textView5201);
        cancelLabel= (TextView) findViewById(R.id.textView3);
        balanceView= (TextView) findViewById(R.id.textView5);
        Date currentTime = new Date();                                                                                
        
        new SimpleDateFormat("yyyy-01-01"); 
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        
    	widget31 = (DatePicker) this.findViewById(R.id.widget31);
    	widget312 = (DatePicker) this.findViewById(R.id.widget312);
        
      searchText=(EditText) this.findViewById(R.id.search_text);
        
      gubun_con = getIntent().getStringExtra("xxgub");
	  prefs = new SalesDataHelper(card_list.this);
      // Only the first element of the returned array is used, and it becomes the initial start
      // date.
      String [] xxxdd = prefs.loadOrSaveDateRange(19, "", "",0);
      editTexteng2.setText(xxxdd[0]);
      
      // The end date defaults to today in the same yyyy-MM-dd form that the click handlers later
      // split on "-".
      editTexteng22.setText(formatter.format(currentTime ));
      contentView=(TextView) findViewById(R.id.content);
      contentView.setText(gubun_con +" 승인내역");
      listView= (ListView) findViewById(R.id.myListview );
     
      // The divider is grey in the middle and fades to transparent at both ends; the height is set
      // to 1 because a drawable divider has no fixed height of its own.
      listView.setDivider(new GradientDrawable(
      GradientDrawable.Orientation.RIGHT_LEFT,
              new int[] {0,0xFFCCCCCC,0})); 
      
      listView.setDividerHeight(1);
      // Must run after both date fields are filled, because search() reads their text for the
      // query bounds.
      search("");
      getAssets();
      
      closeDayButton.setOnClickListener(new OnClickListener() {
  		 
  			@Override
  			public void onClick(View view) {
  	        	// Both close buttons hide both frames and reset both flags, so the next tap on
  	        	// either date field opens its picker again.
  	        	frame11.setVisibility(View.INVISIBLE);
  	        	frame112.setVisibility(View.INVISIBLE);
  	        	openclos=0;
  				openclos2=0;
  			}
  		});      
      
      closeDayButton2.setOnClickListener(new OnClickListener() {
  		 
  			@Override
  			public void onClick(View view) {
  	        	frame11.setVisibility(View.INVISIBLE);
  	        	frame112.setVisibility(View.INVISIBLE);
  	        	openclos=0;
  				openclos2=0;
  			}
  		});   
      
       editTexteng2.setOnClickListener(new OnClickListener() {
          
   			@Override
   			public void onClick(View view) {
   	        	
   	        	// Expects three dash-separated integers. The month is lowered by one because
   	        	// DatePicker months are zero-based, so "-03-05" gives month index 2 and day 5.
   	        	String str = editTexteng2.getText().toString(); 
   	        	String[] strarray = str.split("-");
   	        	int intYear = Integer.parseInt(strarray[0]);
   	        	int intMonth = Integer.parseInt(strarray[1]) - 1;
   	        	int intDay = Integer.parseInt(strarray[2]);
   	        	// init() runs on every tap and attaches a fresh listener that writes the picked
   	        	// date back, zero-padded: month index 2 becomes "03" and day 5 becomes "05".
   	        	widget31.init(intYear, intMonth, intDay, new OnDateChangedListener() {
   	                    
   	                      @Override
   	                      public void onDateChanged(DatePicker picker, int year,
   	                            int month, int day) {
   	                		String smonth=Integer.toString(month+1);
   	                		String sday=Integer.toString(day);
   	                		if((month+1)<=9)
   	                		{smonth="0"+Integer.toString(month+1);}
   	                		if(day <=9)
   	                		{sday ="0"+Integer.toString(day);}
   	                		
   	                		String changeday = year+"-"+smonth+"-"+sday;
   	                        editTexteng2.setText(changeday);
   	                      }
   	                      
   	                  }); 
   	        	// Hides the soft keyboard so it does not cover the picker frame that is about to
   	        	// be shown.
   	        	InputMethodManager mgr = (InputMethodManager)
		     	getSystemService(Activity.INPUT_METHOD_SERVICE);
		//->키보드를 내린다.
		     	mgr.hideSoftInputFromWindow(editTexteng2.getWindowToken(), 0);
	            	// Acts as a toggle: a second tap closes both frames, and the first tap shows
	            	// frame11 and hides frame112.
	            	if(openclos==1){
					frame11.setVisibility(View.INVISIBLE);
					openclos=0;
					frame112.setVisibility(View.INVISIBLE);
					openclos2=0;}else{
		        	openclos=1;
		        	frame11.setVisibility(View.VISIBLE);
		        	openclos2=0;
		        	frame112.setVisibility(View.INVISIBLE);
					}
   			}
   		});

      editTexteng22.setOnClickListener(new
    		  OnClickListener() {
          
   			@Override
   			public void onClick(View view) {
   	        	
   	        	String str = editTexteng22.getText().toString(); 
   	        	String[] strarray = str.split("-");
   	        	int intYear = Integer.parseInt(strarray[0]);
   	        	int intMonth = Integer.parseInt(strarray[1]) - 1;
   	        	int intDay = Integer.parseInt(strarray[2]);
           
            // This mirrors the start-date handler but drives widget312 and writes into
            // editTexteng22.
            widget312.init(intYear, intMonth, intDay, new OnDateChangedListener() {
                
                      @Override
                      public void onDateChanged(DatePicker picker, int year,
                            int month, int day) {
                		String smonth=Integer.toString(month+1);
                		String sday=Integer.toString(day);
                		if((month+1)<=9)
                		{smonth="0"+Integer.toString(month+1);}
                		if(day <=9)
                		{sday ="0"+Integer.toString(day);}
                		
                		String changeday = year+"-"+smonth+"-"+sday;
                        editTexteng22.setText(changeday);
                      }     
                  }); 
            
            InputMethodManager mgr = (InputMethodManager)
	   	     	getSystemService(Activity.INPUT_METHOD_SERVICE);
		//->키보드를 내린다.
            mgr.hideSoftInputFromWindow(editTexteng22.getWindowToken(), 0);
		        	// The same toggle, keyed on openclos2, shows frame112 and hides frame11.
		        	if(openclos2==1){
						frame11.setVisibility(View.INVISIBLE);
						openclos=0;
						frame112.setVisibility(View.INVISIBLE);
						openclos2=0;}else{
			        	openclos2=1;
			        	frame112.setVisibility(View.VISIBLE);
			        	openclos=0;
			        	frame11.setVisibility(View.INVISIBLE);
						}
   			}
   		});
      
      searchText.setOnKeyListener(new OnKeyListener() {
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
              // Only the key-down of Enter is consumed. Every other key returns false, so the
              // EditText still handles normal typing.
              if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                      (keyCode == KeyEvent.KEYCODE_ENTER)) {                
                	  hideKeyboard();
                	  search("");
                      return true;
              }                                
              return false;
          }
      });
      
        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {    
            	search("");
            	frame11.setVisibility(View.INVISIBLE);
				openclos=0;
	        	frame112.setVisibility(View.INVISIBLE);
				openclos2=0;
	        	
				hideKeyboard();
				// Runs after the search, passing the current field texts with a last argument of 1
				// instead of the 0 used in onCreate.
				prefs.loadOrSaveDateRange(19,  editTexteng2.getText().toString(),editTexteng22.getText().toString(),1);
			}});
                          
        listView.setOnItemClickListener(new OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	}
        });	

  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     }
    
    private void hideKeyboard() {
        EditText mEt = (EditText) findViewById(R.id.search_text);

        // 키보드 가리기
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEt.getWindowToken(), 0);
      }
   
  
    /**
     * Callers pass "", and the parameter is then reused to hold the SQL string. The results depend
     * only on the date fields, the checked radio button and gubun_con.
     */
    private void search(String query){
        Resources myresource;
        myresource=getResources();
        
        db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
        
        query = searchText.getText().toString();
        
        // Reads the label of the checked button in radioORD, so one button in that group must be
        // checked when this runs.
        String checkedText=(((RadioButton)findViewById(((RadioGroup)findViewById(R.id.radioORD)).getCheckedRadioButtonId()))).getText().toString();        
        String DB_FIELD_ENG23="";
        // The clause is built in two steps: an a9 condition chosen from the checked label and
        // gubun_con, then the a10 condition. For gubun_con "현금" with "승인취소" checked it becomes "
        // and a9='현금취소'   AND (a10=? OR a10=' ')". With "전체" checked, no a9 condition is added.
        if (checkedText.compareTo("전체")==0){
            DB_FIELD_ENG23=" ";
          }
        if (gubun_con.compareTo("현금")==0){
            if (checkedText.compareTo("승인")==0){
              DB_FIELD_ENG23=" and a9='현금'  ";
            }          	
            if (checkedText.compareTo("승인취소")==0){
                DB_FIELD_ENG23=" and a9='현금취소'  ";
              }          	
        }else{
        if (checkedText.compareTo("승인")==0){
            DB_FIELD_ENG23=" and a9='승인'  ";
          }          	
          if (checkedText.compareTo("승인취소")==0){
              DB_FIELD_ENG23=" and a9='승인취소'  ";
            }
        }
        
        		DB_FIELD_ENG23=DB_FIELD_ENG23+" AND (a10=? OR a10=' ')";       

    	// Kept in fields so the delete dialog uses the same bounds as the last search, even if the
    	// text fields change later.
    	geteng2=editTexteng2.getText().toString();     
    	geteng22=editTexteng22.getText().toString();    

       	   // a3 is compared as text, so the bounds and the "order by a3 desc" both depend on a3
       	   // values sharing one fixed-width format.
       	   query = "SELECT _id, a1,a2,a3,a4,a5,a6,a7,a8,a9,a10 FROM card"
    		       		+ " "
    		       		+ " WHERE " 
    		       		+ (" a3" + ">=?") 
    		       		+ (" and a3" + "<=? "
    		       		+ "" + DB_FIELD_ENG23);        	   
    	query = query + " order by a3 desc";
    	// The dashes become dots to match how a3 is stored. " 23:59:59" is added to the end bound
    	// so that a3 values carrying a time on the end day still compare <= as strings. The third
    	// argument binds the a10 placeholder.
    	String[] queryArgs = new String[] { geteng2.replace("-", "."),
    			geteng22.replace("-", ".") + " 23:59:59", gubun_con };
        sortColumn = "a4";
    	// Rounds to whole units and groups by thousands, so 1234567.4 becomes "1,234,567" and 0
    	// becomes "0".
    	DecimalFormat df2 = new DecimalFormat("###,###,##0");
    	double approvedSum=0;
    	double cancelledSum=0;
    	int approvedCount=0;
    	int cancelledCount=0;
        try {
            Cursor cursor1 = this.db.rawQuery(query,  queryArgs);
            new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, cursor1, new String[] { sortColumn }, new int[] {android.R.id.text1});

                  // The adapter is one shared instance, so it is cleared here or rows from earlier
                  // searches would pile up.
                  adapter.clear();
                  // The cursor starts before the first row. isLast() is checked before each
                  // moveToNext(), so the loop stops right after the last row has been read.
                  while (cursor1.isLast()==false) {                	
                	  cursor1.moveToNext();
                	  cursor1.getDouble(8);
                	  // Column indexes follow the SELECT order: 0 is _id and 1 to 10 are a1 to
                	  // a10, so 7 is the a7 amount and 9 is the a9 status.
                	  double amount = cursor1.getDouble(7);
                	  cursor1.getInt(5);
                	  // Only the first 11 characters of a1 are shown.
                	  String a1Text = cursor1.getString(1).substring(0, 11);
                	  String amountText = df2.format(amount);
                	  String status = cursor1.getString(9);
                	  String a4Text = cursor1.getString(4);
                	  String a3Text = cursor1.getString(3);
                	  String a6Text = cursor1.getString(6);
                	  // The a2 value is shown with an "M" suffix.
                	  String a2Months = cursor1.getString(2) + "M";
                	  String rowStatus = cursor1.getString(9);
                	  // '현금' 또는 '승인' 건을 승인으로 집계한다 (a10 공백 행은 다른 종류일 수 있다).
                	  boolean approved = rowStatus.compareTo("현금")==0
                			  || rowStatus.compareTo("승인")==0;
                	  // Any status other than an approved one is counted as cancelled.
                	  if (approved) {
                		  approvedCount++;
                		  approvedSum += amount;
                	  } else {
                		  cancelledCount++;
                		  cancelledSum += amount;
                	  }
                	  String a6Label = cursor1.getString(6);
                	  // a6 is passed twice, once as the label and again among the detail values.
                	  adapter.add(new RowData(myresource.getDrawable(R.drawable.arrow_r), a6Label, a3Text,
                			  status, a4Text, a1Text, amountText, a6Text, a2Months));
                  }
        } 
        catch (Exception e) {
	             }

         // The labels and totals are set even when the query threw, so they show whatever was
         // counted before the exception.
         approveLabel.setText("승인금액"+" :");
         cancelLabel.setText("취소금액"+" :");
         
		 approvedTotalView.setText(df2.format(approvedSum));
         cancelledTotalView.setText(df2.format(cancelledSum));
         blankView.setText("");
         countView.setText("승인:"+approvedCount+"건 / 취소:"+cancelledCount+"건" );
         // The balance is approved minus cancelled. For example, 50,000 approved and 20,000
         // cancelled shows "30,000".
         balanceView.setText(df2.format(approvedSum-cancelledSum));

         adapter.notifyDataSetChanged();
         // Setting the adapter again after each search keeps the list bound to the cleared and
         // refilled adapter.
         listView.setAdapter(adapter);
         // The database is opened per call and closed here; it is set to null so nothing reuses
         // the closed handle.
         db.close();
         db=null;
        
    }

	/**
	 * search() sets this to "a4" before its first use, so the initial "eng2" is never read there.
	 */
	private String sortColumn = "eng2";
	/**
	 * Created when the activity is constructed and reused by every search() call.
	 */
	final EntryListAdapter adapter = new EntryListAdapter(this);
    /**
     * These hold the start and end field text as of the last search(). onCreate always runs one
     * search, so they are set before the menu can be used.
     */
    String geteng2;
    String geteng22;
    private boolean firstResumeDone = false ;

    /**
     * 3 is the menu item id; the 4 in add() is only its display order.
     */
    final int MENU_14 = 3;
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        
        menu.add(0, MENU_14, 4, "거래내역 지우기").setIcon(
				R.drawable.ic_1);

		return result;
    }   
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // See which menu item the user has selected and take the appropriate action
        selectedMenuId = item.getItemId();
        switch (selectedMenuId) {
        case MENU_14:
			AlertDialog.Builder ad14 = new AlertDialog.Builder(card_list.this);

			ad14.setTitle( gubun_con + " 거래내역 지우기");
			
			// The message shows the last searched bounds, which are also the ones the delete uses.
			ad14.setMessage( geteng2+"~"+geteng22 + "일까지 거래내역을 지울까요?");// 메세지

			ad14.setPositiveButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 // The delete uses the same a3 bounds and a10 filter as search() but no a9
					 // condition, so it removes approvals and cancellations alike within the
					 // range. search() then redraws the list and closes the database again.
					 db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
					 String queryx = "Delete FROM card "; 
					 queryx = queryx+ " WHERE " 
    		       		+ (" a3" + ">=?") ;
					 queryx = queryx+( " And a3" + "<=? "); 
					 queryx = queryx+( " AND (a10=? OR a10=' ')"); 
					 db.execSQL(queryx, new Object[] { geteng2.replace("-", "."),
							 geteng22.replace("-", ".") + " 23:59:59", gubun_con });
					 search("");
					 
					 Toast.makeText(card_list.this,
					 "삭제 했습니다!", Toast.LENGTH_SHORT).show();
				}
			});
			ad14.setNegativeButton("아니오",
					new DialogInterface.OnClickListener() {
						//취소 다이얼로그 클릭 시 이벤트 처리
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(card_list.this, "취소", Toast.LENGTH_SHORT).show();
						}
					});
			ad14.show();
			break;
    }
        return super.onOptionsItemSelected(item);
    }

    // ------------------------------------------
    // onResume
    // 
    // The first call, right after onCreate(), is skipped.
    // ------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
    	// onCreate has already searched, so only the first resume is skipped. The flag is never
    	// reset, so every later resume goes through the counter check.
    	if ( firstResumeDone == false )
		{
    		firstResumeDone = true ;
		}
		else
		{
	    	// 업데이트 하도록 요청된 경우에만 목록을 갱신한다.
    		prefs = new SalesDataHelper(card_list.this);
    		// A new helper is built on each resume before its counter is read; only a value of 1
    		// triggers a reload.
    		int xxcounters=prefs.getCounter();
	    	if (xxcounters ==1) {
	    		search("");
			}
		}
    }
}

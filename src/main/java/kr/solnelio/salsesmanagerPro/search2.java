/*
 * Searches the dic table of the app's SQLite database using two text fields and a radio group, and
 * lists the matches with amounts and a row count. onCreate takes a starting mode from the InOut
 * intent extra and runs a first search. Each runSearch reads the checked radio button again, so
 * the radio choice overrides that starting mode whenever its label is recognised. The second
 * field, when not empty, must match kor, while the main text is matched against viet, eng, mp3 and
 * desc. Rows are copied into ListItems before the cursor and database close, and tapping one opens
 * donfm or sales22 by the row's inout value.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

public class search2 extends Activity implements OnClickListener{

	EditText searchText;
	EditText searchText2;
	TextView totalText;
	ListView listView;
	Button searchButton;
	
	int inOut;
	Cursor cursor;
	/**
	 * False until the first onResume after onCreate; that call only flips it, so the search from
	 * onCreate is not run twice.
	 */
	private boolean firstResume = false;
	

	
	SalesDataHelper dataHelper;
	
	/**
	 * One adapter for the whole activity: runSearch clears and refills it, and the click handler
	 * reads rows from it by position.
	 */
	final BackupAdapter adapter = new BackupAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.search2);
			
		dataHelper = new SalesDataHelper(this);
		// Mode starts at 0 here; the row click handler sets it to 1 after starting a detail
		// screen.
		dataHelper.setMode(0);
		
		FrameLayout f = (FrameLayout)findViewById(R.id.frame11);
        Button b = (Button)findViewById(R.id.closeday_btn);
        totalText = (TextView)findViewById(R.id.textViewTot);
        
		searchText = (EditText) findViewById(R.id.search_text);
		searchText2 = (EditText) findViewById(R.id.search_text2);
		DatePicker datepicker = (DatePicker)findViewById(R.id.widget31);
		
		Intent intent = getIntent();
		String strXinout = intent.getStringExtra("InOut");	// 2:매입조회,3:매출조회
		
		String date1 = intent.getStringExtra("date1");
		String date2 = intent.getStringExtra("date2");
		
		// Throws NumberFormatException when the InOut extra is missing or not numeric. The value
		// read here is kept only until runSearch finds a recognised radio label.
		inOut = Integer.valueOf(strXinout); 
		
		
		listView = (ListView)findViewById(R.id.myListview);
		// Create a new gradient
		GradientDrawable grad = new GradientDrawable(
		    Orientation.RIGHT_LEFT,
		    new int[] {0,0xFFCCCCCC,0});

		// Assign the gray "line" to the divider.
		listView.setDivider(grad);
		
		// The dividers should be "1 pixel" thick.
		listView.setDividerHeight(1);
		
		// The first search uses the literal pattern @#$ for the main text, together with whatever
		// radio button and second field the layout starts with.
		runSearch("@#$");
		
		AssetManager assetManager = getAssets();
		
		Button btnScan = (Button) findViewById(R.id.button3);

		btnScan.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v){
				new com.google.zxing.integration.android.IntentIntegrator(search2.this).initiateScan();
			}
		});
		
		
		searchButton = (Button)findViewById(R.id.search_button);
		searchButton.setOnClickListener(new ButtonOnClick());
		
		listView.setOnItemClickListener( new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
				ListItem list = (ListItem) adapter.getItem(position);
				String[] ss = list.getValues();
				// The third value is split on ';', and fields 3 and 5 are the inout code and rowid
				// in the itemKey layout built by runSearch.
				String[] ssss = ss[2].split(";");
				int it1 =  Integer.parseInt(ssss[3]);
				// Inout 0 or 1 opens donfm with the rowid; any other inout opens sales22 with the
				// inout code. A non-numeric field makes parseInt throw.
				if(it1 == 0 || it1==1) {
					Intent donfm = new Intent(search2.this, donfm.class); 
					donfm.putExtra("viet", ss[0]); 
					donfm.putExtra("kor", ss[1]); 
					donfm.putExtra("idx", ss[2]); 
					donfm.putExtra("rowid", ssss[5]); 					
					startActivity(donfm); 
				}
				else {
					Intent sales22 = new Intent(search2.this, sales22.class); 
					sales22.putExtra("viet", ss[0]); 
					sales22.putExtra("kor", ss[1]); 
					sales22.putExtra("idx", ss[2]); 					
					sales22.putExtra("xInOut", ssss[3]); 
					startActivity(sales22);
				}
				dataHelper.setMode(1);				
			} 			
		});
	}
		
	/**
	 * Searches with the main field's text; the second field is read inside runSearch itself.
	 */
	class ButtonOnClick implements OnClickListener{
        @Override
        public void onClick(View v) {
        	String temp = searchText.getText().toString();
        	runSearch(temp);
        	hideKeyboard();
        }
    }
	
	/**
	 * The search field's window token is what the input method manager needs to close the soft
	 * keyboard.
	 */
	private void hideKeyboard() {
		final EditText searchText  = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(),0);
	}
    /**
     * Opened at the start of each runSearch and closed and set to null at its end.
     */
    private SQLiteDatabase database;
	private void runSearch(String s) {
		String sSql = "";
		Resources res = this.getResources(); 
		String SModeStr;
		database = openOrCreateDatabase(ApiDemos.dbName,	MODE_PRIVATE, null); 

		RadioGroup rg = (RadioGroup) findViewById(R.id.radioORD);
		// The checked button's id is looked up again to read its label, which is compared with
		// three fixed texts: 매입조회 gives mode 2, 매출조회 mode 3 and 전체 mode 0. A label matching none
		// of them leaves inOut at its previous value.
		int rid = rg.getCheckedRadioButtonId(); 
		RadioButton rb = (RadioButton)findViewById(rid);
		SModeStr = rb.getText().toString();
		if(SModeStr.compareTo("매입조회")==0) {
			inOut = 2;
		}
		if(SModeStr.compareTo("매출조회")==0) {
			inOut = 3;
		}
		if(SModeStr.compareTo("전체")==0) {
			inOut = 0;
		}
		TextView tvTxt = (TextView)findViewById(R.id.content);
		// 0:_id,1:eng2,2:kor,3:eng,4:don,5:vatm,6:xgroup,7:xgroupid
		String s2 = searchText2.getText().toString();

		// escape quotes for the SQL string literals
		if (s != null) {
			// The main text arrives as a parameter and is checked for null first; the second field
			// comes straight from the view. Doubling quotes keeps both inside their LIKE literals,
			// e.g. O'Neil becomes O''Neil.
			s = s.replace("'", "''");
		}
		s2 = s2.replace("'", "''");

		// Mode 0 accepts both inout 2 and 3, and modes 2 and 3 only their own value; all three
		// also need ccc below 9 and xgroup 0. Any other mode accepts inout 0 or 1 or a positive
		// don0 or don1 with ccc below 9.
		if(inOut==2 || inOut==3 || inOut==0){
			
			if(inOut==0) { 
				sSql = "  (inout=2 OR inout=3 )";
			}
			else {
				sSql = "  (inout="+Integer.toString(inOut)+" ) ";
			}

			// An empty second field adds no kor condition. Text abc adds kor like '%abc%', ANDed
			// with the main-text group.
			if(s2.compareTo("") != 0) { 
				sSql += " AND  kor like '%" + s2 + "%'" ;
			}
			sSql += " AND( viet like  '%" + s + "%'" ;
			sSql += " OR eng like '%" + s + "%'" ;
			sSql += " OR mp3 like '%" + s + "%'" ;
			sSql += " OR desc like   '%" + s + "%')" ;
			sSql += " AND ccc<9 AND xgroup=0" ; 
			sSql += " ORDER BY eng2 desc" ; 
		} else {
			if(s2.compareTo("") != 0) {
				sSql = "  (inout=0 OR inout=1  OR don0>0 OR don1>0) AND " ;
				sSql += " ccc<9   AND  kor like '%" + s2 + "%'" ; 
			} else {
				sSql = "  (inout=0 OR inout=1  OR don0>0 OR don1>0) AND " ;
				sSql += " ccc<9  "  ; 
			}
			sSql += " AND (viet like  '%" + s + "%'" ;
			sSql += " OR eng like '%" + s + "%'" ;
			sSql += " OR mp3 like '%" + s + "%'" ;
			sSql += " OR desc like '%" + s + "%')" ;
			
			sSql +=  " ORDER BY eng2 desc"; 
		}
		try {
			// The loop reads columns by position: 10 don0, 11 don1, 14 inout, 15 desc, 16 user_id,
			// 17 rowid.
			String sQuery = "select _id,eng2,kor, eng,don,vatm,xgroup,xgroupid,flg,don6,don0,don1,don2,don3,inout,desc,user_id,rowid" ;
			sQuery += " from dic  WHERE " + sSql; 

			cursor = database.rawQuery(sQuery,null);		 

			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,	android.R.layout.simple_list_item_single_choice, cursor,
					new String[] {"eng2"}, new int[] { android.R.id.text1 });
		
			this.adapter.clear();
			
	   		// Groups thousands and rounds to a whole number, e.g. 2500000.4 becomes 2,500,000.
	   		DecimalFormat formatter = new DecimalFormat("###,###,##0");
	   		String sTemp1="",sTemp2="";
	   		double m=0;
			Object itemKey;
			String s1;
			int cnt = 0;
			// The cursor starts before the first row, so each pass moves first; with 2 rows it
			// visits rows 0 and 1 and stops when isLast is true, and with none the count test
			// skips the loop.
			while(cursor.getCount() > 0 && !cursor.isLast()){				
					cursor.moveToNext();
					m=m+1;
					cnt = cnt + 1;

					// Amounts follow each row's own inout column rather than the mode, because
					// mode 0 mixes inout 2 and 3 rows in one list.
					int Iinout = cursor.getInt(14);
					
					// For inout 3 and 2 the first amount is don minus vatm and the second is vatm,
					// e.g. don 5500 and vatm 500 give 5,000 and 500.
					if(Iinout==3) {						// 매출조회
			    		double dT2= cursor.getDouble(4);
			    		double dT3= cursor.getDouble(5);
			    		sTemp1 = formatter.format(dT2-dT3);
			    		sTemp2 = formatter.format(dT3);
			    	}
			    	else if(Iinout==2) {					// 매입조회
			    		double dT2= cursor.getDouble(4);
			    		double dT3= cursor.getDouble(5);
			    		sTemp1 = formatter.format(dT2-dT3);
			    		sTemp2 = formatter.format(dT3);
			    	}
			    	else if(Iinout==1) {
			    		double dT2= cursor.getDouble(10);	
			    		double dT3= cursor.getDouble(11);	
			    		sTemp1 = formatter.format(dT2);
			    		sTemp2 = formatter.format(dT3);		    		
			    	} 
					
					// xgroup 1 rows use their own _id as the group id; others use xgroupid.
					if(cursor.getInt(6)==1) {
						s1 = cursor.getString(0);
					} else {
						s1 = cursor.getString(7);
					}
					
					String  sT1 = "";
					if(ApiDemos.debugMode) {
						sT1 = "_id:"+cursor.getString(0) + " g:"+s1 + " u:"+cursor.getString(16);
					}
					// The click handler reads field 3 of this key as inout and field 5 as rowid,
					// so the field order must stay.
					itemKey = cursor.getString(0) + ";" + cursor.getString(6) + ";" + s1 +";" + cursor.getString(14)+";"+ cursor.getString(16)+";"+ cursor.getString(17);
					
					// Only the icon differs: xgroupid 0 gets group_no and any other value gets
					// group.
					if (cursor.getInt(7)==0) {
						// Running row number, with _id, group id and user_id appended in debug
						// mode.
						String L1 = cnt + sT1;
			    		Drawable icon = res.getDrawable(R.drawable.group_no);
			    		this.adapter.add(new ListItem(icon, cursor.getString(1),cursor.getString(2)+" "+cursor.getString(3) + " " +cursor.getString(15),(String) itemKey, sTemp1,sTemp2, L1)); 
			    	}
			    	else {
			    		String L1 = cnt + sT1;
			    		Drawable icon = res.getDrawable(R.drawable.group);
			    		this.adapter.add(new ListItem(icon, cursor.getString(1),cursor.getString(2)+" "+cursor.getString(3) + " " +cursor.getString(15),(String) itemKey, sTemp1,sTemp2, L1)); 
			    	}
		    	 }
	   		   // m equals the number of rows added, shown in the same grouped format.
	   		   totalText.setText("검색건 : "+formatter.format(m));
	   		   	
		} catch (Exception e) {
		}
			
		// The rows were copied into ListItems, so the list no longer needs the cursor and it can
		// be closed with the database right after binding.
		this.adapter.notifyDataSetChanged();
		listView.setAdapter(this.adapter);
	        
		cursor.close();
    	database.close();
    	cursor = null;
    	database = null; 
		
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any RESULT_OK result is parsed as a ZXing scan; the scanned text fills the main field
		// and is searched at once.
		if ((resultCode == RESULT_OK)) {
			String info = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(
					requestCode, resultCode, intent).getContents();
			
			searchText.setText(info);
			runSearch(info);
		}
	}	

	// event : onClick(view)
	public void onClick(View view) {
	 
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if(!firstResume)
	    {
	        firstResume = true;
	        return;
	    } 
	    // Later resumes rerun the search with the current main text only when a fresh
	    // SalesDataHelper reports a counter of 1.
	    dataHelper = new SalesDataHelper(this);
		if(dataHelper.getCounter()==1) { 
			runSearch(searchText.getText().toString());
		}
	}
}

/*
 * Runs a text search over the dic table of the app's SQLite database and shows the matches in a
 * list, and a barcode scan can also supply the search text. onCreate reads the numeric InOut code
 * from the launching intent and runs a first search. That code decides which rows runSearch
 * filters on and which amount columns it shows. runSearch opens the database, builds a WHERE
 * clause from the text, copies every row into a ListItem in the shared adapter, and closes the
 * cursor and database again. Tapping a row opens donfm or sales22 depending on the row's inout
 * value, and onResume repeats the search when SalesDataHelper reports a counter of 1.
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
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

public class search extends Activity implements OnClickListener{

	EditText searchText;
	TextView totalText;
	ListView listView;
	Button searchButton;
	
	int inOut;
	Cursor cursor;
	/**
	 * False until the first onResume, which directly follows onCreate; that call only flips it, so
	 * the search onCreate already ran is not repeated.
	 */
	private boolean firstResume = false;
	
	SalesDataHelper dataHelper;
	
	/**
	 * Single list adapter reused across searches: runSearch clears and refills it, and the row
	 * click handler reads items back from it by position.
	 */
	final BackupAdapter adapter = new BackupAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.search);
			
		dataHelper = new SalesDataHelper(this);
		// Mode starts at 0 here; the row click handler sets it to 1 after starting a detail
		// screen.
		dataHelper.setMode(0);
		
		FrameLayout f = (FrameLayout)findViewById(R.id.frame11);
        Button b = (Button)findViewById(R.id.closeday_btn);
        totalText = (TextView)findViewById(R.id.textViewTot);
        
		searchText = (EditText) findViewById(R.id.search_text);
		DatePicker datepicker = (DatePicker)findViewById(R.id.widget31);
		
		Intent intent = getIntent();
		String strXinout = intent.getStringExtra("InOut");	// 2:매입조회,3:매출조회
		
		String date1 = intent.getStringExtra("date1");
		String date2 = intent.getStringExtra("date2");
		
		// Integer.valueOf throws NumberFormatException if the InOut extra is missing or not a
		// whole number, so callers must pass it as a numeric string.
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
		
		// The first search uses the literal text @#$ as its pattern, so only rows whose searched
		// columns contain those three characters are listed until the user searches.
		runSearch("@#$");
		
		AssetManager assetManager = getAssets();
		
		Button btnScan = (Button) findViewById(R.id.button3);

		btnScan.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v){
				// Starts the ZXing scanner; its result comes back through onActivityResult.
				new com.google.zxing.integration.android.IntentIntegrator(search.this).initiateScan();
			}
		});
		
		
		searchButton = (Button)findViewById(R.id.search_button);
		searchButton.setOnClickListener(new ButtonOnClick());
		
		listView.setOnItemClickListener( new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
				// The position indexes the ListItems runSearch added, in query order.
				ListItem list = (ListItem) adapter.getItem(position);
				String[] ss = list.getValues();
				// The third value is split on ';' and fields 3 and 5 are read as the inout code
				// and rowid, matching the field order of itemKey built in runSearch
				// (_id;xgroup;group id;inout;user_id;rowid).
				String[] ssss = ss[2].split(";");
				int it1 =  Integer.parseInt(ssss[3]);
				// Rows with inout 0 or 1 go to donfm with their rowid; any other inout, such as 2
				// or 3, goes to sales22 with the inout code instead. A non-numeric field makes
				// parseInt throw here.
				if(it1 == 0 || it1==1) {
					Intent donfm = new Intent(search.this, donfm.class); 
					donfm.putExtra("viet", ss[0]); 
					donfm.putExtra("kor", ss[1]); 
					donfm.putExtra("idx", ss[2]); 
					donfm.putExtra("rowid", ssss[5]); 					
					startActivity(donfm); 
				}
				else {
					Intent sales22 = new Intent(search.this, sales22.class); 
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
	 * Search button handler: searches for the current text as typed, then hides the keyboard.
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
	 * Looks the search field up again to get its window token, which the input method manager
	 * needs to close the soft keyboard.
	 */
	private void hideKeyboard() {
		final EditText searchText  = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(),0);
	}
    /**
     * Opened at the start of each runSearch and closed and cleared at its end, so it is null
     * between searches.
     */
    private SQLiteDatabase database;
	private void runSearch(String s) {
		
		Resources res = this.getResources(); 
		String sSql;
		database = openOrCreateDatabase(ApiDemos.dbName,	MODE_PRIVATE, null); 

		// escape quotes for the SQL string literals
		if (s != null) {
			// Doubling quotes keeps the text inside the quoted LIKE literals below; for example
			// O'Neil becomes O''Neil, which SQLite reads back as O'Neil.
			s = s.replace("'", "''");
		}

		TextView tvTxt = (TextView)findViewById(R.id.content);
		// 0:_id,1:eng2,2:kor,3:eng,4:don,5:vatm,6:xgroup,7:xgroupid
		if(inOut==2 || inOut==3){
		sSql = "  (inout="+Integer.toString(inOut)+" ) ";
		sSql += " AND (kor like '%" + s + "%'" ;
		sSql += " OR viet like '%" + s + "%'" ;
		sSql += " OR eng like '%" + s + "%'" ;
		sSql += " OR mp3 like '%" + s + "%'" ;
		sSql += " OR desc like '%" + s + "%')" ;
		sSql += " AND ccc<9 AND xgroup=0 ORDER BY eng2 desc" ;
		} else {
			sSql = "  (inout=0 OR inout=1  OR don0>0 OR don1>0) AND " ;
			sSql += " ccc<9  " ;   
			sSql += " AND  (kor like '%" + s + "%' " ;
			sSql += " OR viet like  '%" + s + "%'" ;
			sSql += " OR eng like  '%" + s + "%'" ;
			sSql += " OR desc like  '%" + s + "%')" ;
			sSql +=  "   ORDER BY eng2 desc";
		}
		try {
			// The loop reads these columns by position: 10 is don0, 11 don1, 14 inout, 15 desc, 16
			// user_id and 17 rowid.
			String sQuery = "select _id,eng2,kor, eng,don,vatm,xgroup,xgroupid,flg,don6,don0,don1,don2,don3,inout,desc,user_id,rowid" ;
			sQuery += " from dic  WHERE " + sSql; 

			cursor = database.rawQuery(sQuery,null);		 

			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,	android.R.layout.simple_list_item_single_choice, cursor,
					new String[] {"eng2"}, new int[] { android.R.id.text1 });
		
			this.adapter.clear();
			
	   		// Groups thousands and rounds to a whole number, e.g. 1234567.6 becomes 1,234,568.
	   		DecimalFormat formatter = new DecimalFormat("###,###,##0");
	   		String sTemp1="",sTemp2="";
	   		double m=0;
			String s1;
			Object itemKey;
			int cnt = 0;
	   		// The cursor starts before the first row, so each pass moves forward first. With 3
	   		// rows the passes land on rows 0, 1 and 2 and stop once isLast is true; with 0 rows
	   		// the count test skips the loop.
	   		while(cursor.getCount() > 0 && !cursor.isLast()){
				cnt++;	    			
					cursor.moveToNext();
					m=m+1;
					// For modes 3 and 2 the first amount is don minus vatm and the second is vatm,
					// e.g. don 11000 and vatm 1000 give 10,000 and 1,000. Mode 1 shows don0 and
					// don1, and other modes leave both empty.
					if(inOut==3) {						// 매출조회
						double ss = cursor.getDouble(4);
			    		double sss= cursor.getDouble(5);
			    		sTemp1 = formatter.format(ss-sss);
			    		sTemp2 = formatter.format(sss);
			    	}
			    	else if(inOut==2) {					// 매입조회
			    		double ss = cursor.getDouble(4);
			    		double sss= cursor.getDouble(5);
			    		sTemp1 = formatter.format(ss-sss);
			    		sTemp2 = formatter.format(sss);
			    	}
			    	else if(inOut==1) {
			    		double dT2 = cursor.getDouble(10);	
			    		double dT3= cursor.getDouble(11);	
			    		sTemp1 = formatter.format(dT2);
			    		sTemp2 = formatter.format(dT3);
			    	} 
					// A row with xgroup 1 uses its own _id as the group id; any other row uses its
					// xgroupid.
					if(cursor.getInt(6)==1) {
						s1 = cursor.getString(0);
					} else {
						s1 = cursor.getString(7);
					} 
					String  sT1 = "";
					if(ApiDemos.debugMode) {
						sT1 = "_id:"+cursor.getString(0) + " g:"+s1 + " u:"+cursor.getString(16);
					}
					// The click handler depends on this field order, reading field 3 as inout and
					// field 5 as rowid.
					itemKey = cursor.getString(0) + ";" + cursor.getString(6) + ";" + s1 +";" + cursor.getString(14)+";"+ cursor.getString(16)+";"+ cursor.getString(17);
					// Only the icon depends on xgroupid: 0 gets group_no and anything else gets
					// group. The other ListItem arguments are the same in both branches.
					if (cursor.getInt(7)==0) {
						// Running row number, followed by _id, group id and user_id when debug
						// mode is on.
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
	   		   // m counts the rows added, so the label shows the number of matches in the same
	   		   // grouped format.
	   		   totalText.setText("검색건 : "+formatter.format(m));
	   		   	
		} catch (Exception e) {
		}
			
		// The rows now live in ListItem objects, so the adapter can be bound and the cursor and
		// database closed straight after.
		this.adapter.notifyDataSetChanged();
		listView.setAdapter(this.adapter);
	        
		cursor.close();
    	database.close();
    	cursor = null;
    	database = null; 
  
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any RESULT_OK result is read as a ZXing scan; the scanned text replaces the search field
		// and is searched at once.
		if ((resultCode == RESULT_OK)) {
			String info = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(
					requestCode, resultCode, intent).getContents();
			
			searchText.setText(info);
			runSearch(info);
			hideKeyboard();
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
	    // Later resumes, such as returning from donfm or sales22, rerun the current search only
	    // when a fresh SalesDataHelper reports a counter of 1.
	    dataHelper = new SalesDataHelper(this);
		if(dataHelper.getCounter()==1) { 
			runSearch(searchText.getText().toString());
		}
	}
}

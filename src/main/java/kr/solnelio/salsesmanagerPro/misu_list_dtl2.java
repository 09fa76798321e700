/*
 * Shows one account's transactions between two dates from a local SQLite database, with totals for
 * two amount columns. onCreate reads the account key, mode and dates from the launching Intent,
 * looks up the views and calls loadList. loadList classifies the account through the ger table,
 * queries matching dic rows and fills a BackupAdapter with one ListItem per row. Tapping a row
 * opens donfm or sales22 depending on that row's inout value, and onResume reloads the list when
 * the helper's counter reports 1.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

public class misu_list_dtl2 extends Activity implements View.OnClickListener{ 
	SalesDataHelper settings;
	ListView listView;
	private boolean resumed = false;
	int       inOut;
	Cursor    cursor;
	private SQLiteDatabase database;
	
	TextView	rangeText ;
	
	
	TextView countText;
	TextView don4Text;
	TextView don6Text;
	TextView typeLabel;
	TextView amountLabel;
	String key;
	String startDate;
	String endDate;

	/**
	 * Created once with the activity and reused; loadList clears it before refilling, so a reload
	 * does not duplicate rows.
	 */
	final BackupAdapter adapter = new BackupAdapter(this);
	/**
	 * Set from readDateRange(202) to 1 when its first entry is "1", otherwise 0; this happens only
	 * after the first loadList.
	 */
	int flag =0;
    public misu_list_dtl2()
    {
    	key="";
    	startDate="";
    	endDate="";
    }
    
    private void loadList(String resSt) {
		Resources res = getResources();
		database = openOrCreateDatabase(ApiDemos.dbName , Context.MODE_PRIVATE, null);
		// The account's a10 value picks the classification below: 0, 1, or anything else. With no
		// matching ger row, Xinout stays 0.
		Cursor gerCursor =database.rawQuery("select a10 from ger Where a2=?",new String[] { String.valueOf(key) });
         int Xinout=0;
		    if(gerCursor.moveToNext())
			{
	         Xinout=gerCursor.getInt(0);
			}
	        gerCursor.close();
		// The loop reads columns by index, so this order must stay: e.g. 4 is don, 14 is inout, 18
		// is dan, 19 is desc and 20 is rowid.
		String[] fields = new String[] { "_id","eng2", "kor", "eng", "don", "vatm",
				"xgroup", "xgroupid", "flg", "don6", "don0", "don1", "don2",
				"don3", "inout", "dc", "user_id", "don4", "dan" ,"desc","rowid"};
		String whereClause="";
		rangeText=(TextView)findViewById(R.id.content);
	    // In accountMode 0, a type-0 account lists only inout 0 and 3 rows and a type-1 account
	    // only inout 1 and 2. In other modes, and for any other account type, no inout filter is
	    // added and only the labels change.
	    if(Xinout==0) 
		{ 	
	    	if(ApiDemos.accountMode==0)
	    		whereClause=" (inout=0 OR inout=3) AND "  ; 	
			 typeLabel.setText("매출금:");	
			 amountLabel.setText("입금액:");	
		}
		else if(Xinout==1)
		{
    		if(ApiDemos.accountMode==0)
    			whereClause=" (inout=1 OR inout=2) AND "  ; 	
   			 typeLabel.setText("매입금:");	
			 amountLabel.setText("출금액:");	
		}
		else
		{
			 typeLabel.setText("매입.매출:");	
			 amountLabel.setText("입.출금액:");	
		}
	    
        if(inOut==2&&Xinout==2&&ApiDemos.accountMode==1)
		{
		}
		
		// Each earlier prefix ends in AND, so this condition is valid whether or not an inout
		// filter was added.
		whereClause=whereClause+  "  (xgroup=0 OR xgroupid>0)"  ;
		whereClause=whereClause+ " AND  ccc<9  " ;
		whereClause = whereClause + " AND eng2>=? and eng2<=? ";
		
		whereClause=whereClause+ " AND kor=?"  ;
		// Bound in order: start date and end date for the eng2 range, then the account key matched
		// against kor.
		String[] whereArgs = new String[] { String.valueOf(startDate), String.valueOf(endDate), String.valueOf(key) };
		
		rangeText.setText( key+" ("+ startDate + "~" + endDate + ")");
		double imoks = 0;
		try{
		cursor = database.query("dic", fields, whereClause, whereArgs, null, null,
				"eng2 desc,inout,_id desc");
		SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_single_choice, cursor,
				new String[] { "eng2" }, new int[] { android.R.id.text1 });
		adapter.clear();
        DecimalFormat decF = new DecimalFormat("###,###,##0");
        String d4St,d6St,resSt2;
        int tem;
        double don4tot = 0,don6tot=0;
        double fTemp;
        double don4=0,don6=0;
        // jj starts at the row count and drops by one per row, so with 3 rows the labels run 3, 2,
        // 1 from the top.
        int jj=cursor.getCount();
        while (cursor.moveToNext()) {
			fTemp = cursor.getDouble(8);
			tem=cursor.getInt(14);
			
			// For type-0 accounts, inout 3 rows go to the don4 column with a label of eng, flg and
			// the formatted dan joined by '*'. Every other row goes to don6 with eng alone, and
			// both totals simply add.
			if(Xinout==0)
			{
				if(tem!=3)
				 {
				 don6=cursor.getDouble(4);
				 don4=0;
				 
				 resSt=cursor.getString(3);
				 resSt2=cursor.getString(1);
				 }
				else
				{
					don4=cursor.getDouble(4);
					don6=0;
					
					imoks = cursor.getDouble(18);
					
					resSt=cursor.getString(3)+"*"+cursor.getString(8)+"*"+decF.format(imoks);
					resSt2=cursor.getString(1);
				}
				 
				 don4tot =don4tot+ don4;
				 don6tot =don6tot+ don6;
			}
			else if(Xinout==1)
			{
				// Type 1 mirrors type 0, with inout 2 as the row that gets the '*' label and the
				// don4 column.
				if(tem!=2)
				{
					don6=cursor.getDouble(4);
					don4=0;
					
					resSt=cursor.getString(3);
					resSt2=cursor.getString(1);
				}
			else
				{
					don4=cursor.getDouble(4);
					don6=0;
					
					imoks = cursor.getDouble(18);
					resSt=cursor.getString(3)+"*"+cursor.getString(8)+"*"+decF.format(imoks);
					resSt2=cursor.getString(1);
				}
				 
				 don4tot =don4tot+ don4;
				 don6tot =don6tot+ don6;
				 
			}
			else
			{			
				// Mixed accounts net the totals. don4tot adds inout 3 and subtracts inout 2, so a
				// 1000 inout 3 row plus a 400 inout 2 row leaves 600. don6tot adds inout 0, shown
				// in the don4 column, and subtracts every other row.
				if(tem==3)
				{
					don4=cursor.getDouble(4);
					don6=0;
					
					imoks = cursor.getDouble(18);
					
					resSt=cursor.getString(3)+"*"+cursor.getString(8)+"*"+decF.format(imoks);
					resSt2=cursor.getString(1);
					
					don4tot =don4tot+ don4;
				}
				 
				else if(tem==2)
				{
					 don6=cursor.getDouble(4);
					 don4=0;
					 imoks = cursor.getDouble(18);
					 resSt=cursor.getString(3)+"*"+cursor.getString(8)+"*"+decF.format(imoks);
					 resSt2=cursor.getString(1);
					 
					 don4tot =don4tot- don6;
				}
				else if(tem==0)
				{
				 don4=cursor.getDouble(4);
				 don6=0;
				
				 // Cash rows use the desc column as their label instead of eng.
				 resSt=cursor.getString(19);
				 resSt2=cursor.getString(1);
				 don6tot =don6tot+ don4;
				}
				else
				{
					don6=cursor.getDouble(4);
					don4=0;
					resSt=cursor.getString(19);
					resSt2=cursor.getString(1);
					don6tot =don6tot - don6;
				}
			}			
			
			d4St = decF.format(don4);
			// Zero amounts display as blank rather than 0.
			if(don4==0)
				d4St = "";
			d6St = decF.format(don6);
			if(don6==0)
				d6St = "";
			
			fTemp = cursor.getDouble(15);
			int iRem = cursor.getInt(17);
			String gerid2 = "";
			// When the don4 column holds 1, the row's own _id serves as the group id; otherwise
			// xgroupid does.
			if(iRem==1)
				gerid2 = cursor.getString(0);
			else
				gerid2 = cursor.getString(7);
			String xs = "";
			if(ApiDemos.debugMode)
			{	
				xs = "_id:"+cursor.getString(0)+" g:"+gerid2+" u:"+cursor.getString(16);
			}
			// tt1 packs _id;xgroup;group id;inout;user_id;rowid. The click handler splits it on
			// ';' and reads index 3 as inout and index 5 as rowid, so this order must stay.
			String tt1 = cursor.getString(0)+";"+cursor.getString(6)+";"+gerid2+";"+ cursor.getString(14)+";"+
					cursor.getString(16)+";"+cursor.getString(20);
			iRem = cursor.getInt(7);
			
			// Only inout 0 to 3 get a list row; any other value is skipped, yet jj still counts
			// down for it.
			if(tem==0)
			adapter.add(new ListItem(res.getDrawable(R.drawable.s_cash_in),resSt2,resSt, tt1,d4St,d6St,jj+xs));
			else if(tem==1)
				adapter.add(new ListItem(res.getDrawable(R.drawable.s_cash_out),resSt2,resSt, tt1,d4St,d6St,jj+xs));
			else if(tem==2)
				adapter.add(new ListItem(res.getDrawable(R.drawable.s_product_in),resSt2,resSt, tt1,d4St,d6St,jj+xs));
			else if(tem==3)
				adapter.add(new ListItem(res.getDrawable(R.drawable.s_product_out),resSt2,resSt, tt1,d4St,d6St,jj+xs));
			
			jj=jj-1;
			
		}
	    
		d4St = decF.format(flag==1 ? 0.0 : 0.0);
		String dP = decF.format(0.0)+"%";
		
		// Totals are written only when the whole loop finishes; an exception leaves the old totals
		// and whatever rows were already added.
		don4Text.setText(decF.format(don4tot));
		don6Text.setText(decF.format(don6tot));
        }
		catch(Exception e)
		{
			
		}
	
		 // The cursor and database are closed and nulled after every load, so the next call opens
		 // them fresh.
		 adapter.notifyDataSetChanged();
		 listView.setAdapter(adapter);
		 cursor.close();
		 database.close();		
		 cursor = null;
		 database = null;		
	}
    
	protected void onActivityResult(int i, int j, Intent intent){
	    }

	  public void onClick(View v) {
	 }    
	  
	  protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.misu_list_dtl2);
	        settings = new SalesDataHelper(this );
	        settings.setMode(0);
	        
	        FrameLayout fl = (FrameLayout)findViewById(R.id.frame11);
	        Button btn;
			btn = (Button) findViewById(R.id.closeday_btn);

			countText = (TextView)findViewById(R.id.textView_cnt);
			don4Text = (TextView)findViewById(R.id.textView_don4);
			don6Text = (TextView)findViewById(R.id.textView_don6);
			
			TextView dFact = (TextView)findViewById(R.id.textView1);
			amountLabel = (TextView)findViewById(R.id.textView5201);
			typeLabel = (TextView)findViewById(R.id.textView3);
			TextView aFact = (TextView)findViewById(R.id.textViewTot);
	        DatePicker dp = (DatePicker)findViewById(R.id.widget31);
			
			//determine the date we need 
	        Intent intent=getIntent();     
			// idx is the account key matched against ger.a2 and dic.kor; date1 and date2 bound the
			// eng2 range.
			key=intent.getStringExtra("idx");	
			
			String InOut = intent.getStringExtra("InOut");
			startDate=intent.getStringExtra("date1");
			endDate=intent.getStringExtra("date2");
			// InOut must be a numeric string; a missing or non-numeric extra makes Integer.valueOf
			// throw here.
			inOut = Integer.valueOf(InOut);
			if(inOut!=3)
				countText.setVisibility(View.GONE);
			listView = (ListView) findViewById(R.id.myListview);
		    GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, 
	                new int[] {0,0xFFcccccc,0});
		    listView.setDivider(divider);  
			listView.setDividerHeight(1);
			String resSt = "";
			loadList(resSt);		
			 
			getAssets();
            String[] st ;
            st = settings.readDateRange(202);
            if(st[0].equals("1"))
		         flag=1;
			else
		         flag=0;
			
			 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){   
		            
		            public void onItemClick(AdapterView<?> parent, View view, int position,
		                    long id) {
		                 ListItem strings = (ListItem) adapter.getItem(position);
		                 confirm(strings);
		            
		            }
		            private void confirm(ListItem strings){
		            	String [] vals = strings.getValues();
		            	String[] rowStringArray = vals[2].split(";");	            	
		            	int inout = Integer.parseInt(rowStringArray[3]);
				    	// Cash rows (inout 0 or 1) open donfm along with the rowid; product rows
				    	// open sales22 along with the inout value.
				    	if(inout==0 || inout==1 )
				    	{
				    		Intent ii = new Intent(misu_list_dtl2.this,donfm.class);
			            	ii.putExtra("viet", vals[0]);
			            	ii.putExtra("kor", vals[1]);
			            	ii.putExtra("idx", vals[2]);
			            	ii.putExtra("rowid", rowStringArray[5]);
				            startActivity(ii);	
				    	}
				    	else
				    	{
				    		Intent ii = new Intent(misu_list_dtl2.this,sales22.class);
			                ii.putExtra("viet", vals[0]);
			                ii.putExtra("kor", vals[1]);
			                ii.putExtra("idx", vals[2] );
			                ii.putExtra("xInOut",rowStringArray[3] );
				            startActivity(ii);		
				    	}
		            	
				        // Runs after the next screen is started; onResume reloads the list only
				        // when getCounter reports 1.
				        settings.setMode(1);
		        }           }); 
	  } 
	  
	  protected void onResume() {
	        super.onResume();

	        // Skip the first resume, which directly follows onCreate.
	        if (!resumed) {
	            resumed = true;
	            return;
	        }

	        settings = new SalesDataHelper(this );
	        int mode = settings.getCounter();
	        
	        if(mode==1)
	        {
	        	String resSt = "";
				loadList(resSt);
	        }
	  }
}

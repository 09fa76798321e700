/*
 * Builds a summary list from the `tax` table in the app's SQLite database for the two dates in the
 * on-screen fields. Rows are grouped by month of `writeDate`, or by `invoiceeCorpName`, and the
 * footer shows running totals. onCreate reads the range and the `InOut`, `gub` and `kss` extras,
 * builds the title, wires the date popups and search controls, and calls loadList once. loadList
 * opens the database, refills the shared `mAdapter` with one RowData per group, fills the footer
 * views and closes the database. Search, Enter in the keyword box and any onResume after the first
 * rerun loadList.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.KeyEvent;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class kss2_daily_list extends Activity  implements OnClickListener {

	private SQLiteDatabase database = null;
	
	private ListView mList;
	private EditText tvkeyword;
	private Button searchbtn;
	private EditText tvedate;
	private EditText tvbdate;
	private DatePicker selDate;
	private DatePicker selDatee;
	/**
	 * Set from the `InOut` extra; 3 selects one pair of labels for rows and footer, any other
	 * value the other pair.
	 */
	private int inout;
	/**
	 * Set from the `gub` extra: 1 groups by month, 2 (when `kss` is "2") groups by
	 * `invoiceeCorpName`; any other combination builds no query.
	 */
	private int ords;
	private TextView don4;
	private TextView don6;
	private TextView textView6;
	private TextView don55;
	private TextView textView3;
	private TextView textView5;
	/**
	 * Popup holding `selDate` for the start date; `mWheelpop2` holds `selDatee` for the end date.
	 */
	private FrameLayout mWheelpop;
	private FrameLayout mWheelpop2;
	private Button btnClose5;
	private Button btnClose6;
	private TextView contentname;
	
	// 1 while the start/end date picker popup is shown
	private int isSelectedDate=0;
	/**
	 * Same flag for the end-date popup; the field click handlers never leave both flags at 1.
	 */
	private int isSelectedDatee=0;
		
	/**
	 * One adapter for the activity's lifetime; loadList clears it and adds rows again instead of
	 * making a new one.
	 */
	private EntryListAdapter mAdapter = new EntryListAdapter(this);
	/**
	 * `cursort` names the grouping column bound into the row view; `kss` is replaced by the Intent
	 * extra in onCreate.
	 */
	private String cursort="eng2",kss="1";

    
    
	private void loadList(String selectSql)
	{
	    Resources res = this.getResources();
	    	     
		// Opened on each call and closed at the end of this method, so no handle is held between
		// reloads.
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        String sql="";
		
		tvkeyword.getText().toString();
		RadioButton rd=(RadioButton)findViewById(((RadioGroup)findViewById(R.id.radioORD)).getCheckedRadioButtonId());
		String StrOrd=rd.getText().toString();
		
		// `a` is the lower bound and `b` the upper; they fill the two `?` in that order.
		// `writeDate` is compared as text, so the fields must keep the zero-padded `yyyy-MM-dd`
		// form the pickers write.
		String a=tvedate.getText().toString();
		String b=tvbdate.getText().toString();
		String topt="";
		// `topt` is the label passed into every row, chosen by the same `inout` test as the footer
		// label below.
		if (inout==3){
			topt="\uacf5\uae09\uac00";
		}else{
			topt="\ub9e4\uc785\uac00";
		}
		String[] args = new String[]{a,b};
		
		if (ords==1)
		{
			// `substr(writeDate,1,7)` keeps the first seven characters (the `yyyy-MM` part), so
			// every day of one month falls into one group. Column order is fixed: 0 `_id`, 1 `aa`,
			// 2 `vvat`, 3 `mm`, 4 `dc1`, 5 `cc`, 6 key. The loop below reads by index, so
			// inserting a column shifts every read.
			sql = "SELECT _id";
			sql += " ,sum(supplyCostTotal)  as aa";
			sql += " ,sum(taxTotal) as vvat";
			sql += " ,sum(totalAmount) as mm";
			sql += " ,0 as dc1";
			sql += " ,count(*) as cc";
			sql += " ,substr(writeDate,1,7) as wdate";
			sql += " FROM tax WHERE  writeDate>=? and writeDate<=? ";
			// Only rows whose `processType` equals this literal are summed.
			sql += " And processType='\uc804\uc1a1'";
			sql += "    group by substr(writeDate,1,7)";
			cursort="wdate";
		}
		// `&&` short-circuits, so `kss` is read only when `ords` is 2.
		if (ords==2 && kss.equals("2"))
		{
			// Same column layout as the month query, with `invoiceeCorpName` as the key at index
			// 6.
			sql = "SELECT _id";
			sql += " ,sum(supplyCostTotal)  as aa";
			sql += " ,sum(taxTotal) as vvat";
			sql += " ,sum(totalAmount) as mm";
			sql += " ,0 as dc1";
			sql += " ,count(*) as cc";
			sql += " ,invoiceeCorpName";
			sql += " FROM tax WHERE  writeDate>=? and writeDate<=? ";
			sql += " And processType='\uc804\uc1a1'";
			sql += "    group by invoiceeCorpName";
			cursort="invoiceeCorpName";
		}

	    // Adds thousands separators and drops the fraction, e.g. 1234567.6 prints as "1,234,568".
	    DecimalFormat formatter = new DecimalFormat("###,###,##0");

		String[] from = new String[]{cursort};
		Cursor cc=null;
		// `o1` sums supply cost, `o2` sums VAT, and `o5` sums group counts across all rows.
		double o1=0,o2=0,o5=0;
		int[] to = new int[]{android.R.id.text1};
		// If the query throws, `cc` is null, so no rows are read and every total stays 0.
		try{
			cc=database.rawQuery(sql,args);
		
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice,cc,from,to);
        
			mAdapter.clear();
		}
		catch (Exception ep)
		{
			cc=null;
		}
		
		if (cc!=null)
		{
			// The cursor starts before the first row, so the first `moveToNext` lands on row 0,
			// and `isLast` stops the loop once the last row has been read. On an empty cursor
			// `isLast` is false, `moveToNext` moves past the end, `getDouble` throws and the catch
			// ends the loop.
			while(true)
			{
				String kk,vvat,mm,acc;
				try{
					if (cc.isLast())
					{
						break;
					}
					cc.moveToNext();
					double supply=cc.getDouble(1);
					double vat=cc.getDouble(2);
					double total=cc.getDouble(3);
					int count=cc.getInt(5);
					
					kk=formatter.format(supply);
					vvat=formatter.format(vat);
					mm=formatter.format(total);
					// The count is formatted the same way and followed by a fixed suffix.
					acc=formatter.format(count)+"\uac74";
					
					o1=o1+supply;
					o2=o2+vat;
					o5=o5+count;
				}
				catch (Exception ep)
				{
					break;
				}
				try{
					// The group key (index 6) fills both title slots of the row. If building a row
					// throws, the loop ends and keeps the rows already added.
					mAdapter.add(new RowData(res.getDrawable(R.drawable.dot), cc.getString(6),cc.getString(6),acc,kk,vvat,mm,topt,"VAT"));
				}
				catch (Exception ep)
				{
					break;
				}
			}
		}
		
        if (inout==3){
        	textView5.setText("\uacf5\uae09\uac00:");
        }else{
			textView5.setText("\ub9e4\uc785\uac00 :");
        }
        textView3.setText("VAT:");
		// `don7` shows supply plus VAT from the running sums, not the summed `totalAmount` column:
		// e.g. `o1`=1000 and `o2`=100 give "1,100".
		don4.setText(formatter.format(o1));
	    don6.setText(formatter.format(o2));
	    textView6.setText("");
	    don55.setText("\ucd1d\uac74\uc218:"+formatter.format(o5));
	    don7.setText(formatter.format(o1+o2));
	    
	    mAdapter.notifyDataSetChanged();
		// Re-attaches the same adapter each time, after `notifyDataSetChanged` has flagged the new
		// contents.
		mList.setAdapter(mAdapter);
    			             
	 database.close();
	 database = null;

	}

	/**
	 * Created in onCreate and again in onResume; the search button uses it to store the date
	 * range.
	 */
	private SalesDataHelper db;
	/**
	 * False until the first onResume. That call follows onCreate, which has already loaded the
	 * list, so it only sets the flag and skips a second load.
	 */
	private boolean incalldata=false;
	
	 @Override
		/* Refresh screen when switching back */
		protected void onResume() {
		 super.onResume();

		 if (incalldata==false)
		 {
			incalldata=true;
			return;
		 }
		 
		 db = new SalesDataHelper(this);
			// Reloads only when `getCounter` returns 1; any other value leaves the list as it was.
			int isLoadData=db.getCounter();
			if(isLoadData==1)
			{
				loadList("");	
			}
		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  }

	   

	@Override
	protected void onCreate(Bundle icicle){
		
		super.onCreate(icicle);
		
		// Android requires window features to be requested before `setContentView`, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.kss2_daily_list);
		
		  mWheelpop=(FrameLayout)findViewById(R.id.frame11);
	      mWheelpop2=(FrameLayout)findViewById(R.id.frame112);
	      btnClose5=(Button)findViewById(R.id.closeday_btn);
	      btnClose6=(Button)findViewById(R.id.closeday_btn2);
	      
	       tvedate=(EditText)findViewById(R.id.editTexteng2);
	       
	       tvbdate=(EditText)findViewById(R.id.editTexteng22);
	 
	      TextView don5=(TextView)findViewById(R.id.textView_cnt);
	      don4=(TextView)findViewById(R.id.textView_don4);
	      don6=(TextView)findViewById(R.id.textView_don6);
	      textView6=(TextView)findViewById(R.id.textView6);
	      don55=(TextView)findViewById(R.id.textView7);
	      textView5=(TextView)findViewById(R.id.textView5201);
	      textView3=(TextView)findViewById(R.id.textView3); // VAT:
	      
	      // The footer view for supply plus VAT. The field `textView5` is bound to a different id
	      // above.
	      don7=(TextView)findViewById(R.id.textView5);
	      
	      new Date();
	      SimpleDateFormat sdfw = new SimpleDateFormat("yyyy-01-01");
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  
			selDate=(DatePicker) findViewById(R.id.widget31);
			selDatee=(DatePicker) findViewById(R.id.widget312);
			
			tvkeyword=(EditText)findViewById(R.id.search_text);
			Intent intent=getIntent();
		    
			// The Intent dates and slot 6 go to `loadOrSaveDateRange` with last argument 0. The
			// returned array supplies start in [0] and end in [1]. The search button later calls
			// the same slot with 1.
			String tvndate=intent.getStringExtra("date1");
		    String tvndate2=intent.getStringExtra("date2");
		    
		    db = new SalesDataHelper(this);
			String[] ss6=db.loadOrSaveDateRange(6, tvndate, tvndate2,0);
			
			 tvedate.setText(ss6[0]);
		     tvbdate.setText(ss6[1]);
		    
		   String inoutS=intent.getStringExtra("InOut");
		   String ordsS=intent.getStringExtra("gub");
		   kss=intent.getStringExtra("kss");
	       
		   // Precondition: the Intent must carry `InOut` and `gub` as integer strings, since
		   // `Integer.valueOf` throws on null or non-numeric text.
		   inout=Integer.valueOf(inoutS);
		   ords=Integer.valueOf(ordsS);
		    
		   contentname=(TextView)findViewById(R.id.content);
		   
		   String contenttext="";
		   
		   // The title is the `ords` part followed by the `inout` part; a value matching no branch
		   // adds nothing for that part.
		   if (ords==1){
			   contenttext+="";
			   contenttext+=" \uc77c\uc790\ubcc4 ";
		   }else if (ords==2){
			   contenttext+="";
			   contenttext+=" \uc5c5\uccb4\ubcc4 ";
		   }else if (ords==3){
			   contenttext+="";
			   contenttext+=" \ud488\ubaa9\ubcc4 ";
		   }
		   
		   if (inout==3){
			   contenttext+="\ub9e4\ucd9c \uacc4\uc0b0\uc11c";
		   }else if (inout==2){
			   contenttext+="\ub9e4\uc785 \uacc4\uc0b0\uc11c";
		   }else if (inout==1){
				   contenttext+="\ucd9c\uae08 \uacc4\uc0b0\uc11c";
		   }else if (inout==0){
			   contenttext+="\uc785\uae08 \uacc4\uc0b0\uc11c";
		   }
		   
		   contentname.setText(contenttext);
		   
		     mList = (ListView) findViewById(R.id.myListview);
				// A horizontal fade from transparent through light gray and back, drawn 1 pixel
				// high between rows.
				final GradientDrawable grad = new GradientDrawable(
			               Orientation.RIGHT_LEFT, new int[] {0,Color.LTGRAY,0});
				mList.setDivider(grad);
				mList.setDividerHeight(1);
				
		    // The first load runs here, after the date fields, radio group and footer views it
		    // reads have been bound.
		    loadList("");
		    AssetManager as = getAssets();
		    
		    // Both close buttons hide both popups and reset both flags, so the next field tap
		    // opens a popup again.
		    btnClose5.setOnClickListener(new OnClickListener() {
                public void onClick(View v1) {
                	 mWheelpop.setVisibility(View.INVISIBLE);
                	 mWheelpop2.setVisibility(View.INVISIBLE);
                	 isSelectedDate=0;
                	 isSelectedDatee=0;
                }
            });
		    
		    btnClose6.setOnClickListener(new OnClickListener() {
                public void onClick(View v1) {
                	 mWheelpop.setVisibility(View.INVISIBLE);
                	 mWheelpop2.setVisibility(View.INVISIBLE);
                	 isSelectedDate=0;
                	 isSelectedDatee=0;
                }
            });
		    
			
		    // Parses the current `yyyy-MM-dd` text into the picker; the month is reduced by 1
		    // because DatePicker months start at 0. The text must have three numeric parts split
		    // by "-", or `parseInt` throws.
		    tvedate.setOnClickListener(new OnClickListener() {
                public void onClick(View v1) {
                	String pp=tvedate.getText().toString();
        			String[] pm=pp.split("-");
        			int year=Integer.parseInt(pm[0]);
        			int month=Integer.parseInt(pm[1])-1;
        			int day=Integer.parseInt(pm[2]);
               	    selDate.init(year,month,day, new OnDateChangedListener()
    	                    {
    	                          public void onDateChanged(DatePicker view, int year1, int month1, int day1)
    	                          {
    	                        	 
    	                        	  int day2=day1;
    	                        	  int month2=month1+1;
    	                        	  
    	                        	  String kk="";
    	                        	  String kk1="";
    	                        	 
    	                        	  // Zero-pads so string comparison in the SQL stays in date
    	                        	  // order: picker month 2 becomes 3, written "03"; day 12
    	                        	  // stays "12".
    	                        	  if(month2<=9)
    	                        	  {
    	                        		  kk="0"+Integer.toString(month2);
    	                        	  }
    	                        	  else
    	                        	  {
    	                        		  kk=Integer.toString(month2);
    	                        	  }
    	                        	  
    	                        	  
    	                        	  if(day2<=9)
    	                        	  {
    	                        		  kk1="0"+Integer.toString(day2);
    	                        	  }
    	                        	  else
    	                        	  {
    	                        		  kk1=Integer.toString(day2);
    	                        	  }
    	                          
    	                              tvedate.setText(String.valueOf(year1)+"-"+kk+"-"+kk1);
    	                          }
    	                    }); 
                	 
                	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		             imm.hideSoftInputFromWindow(tvedate.getWindowToken(), 0);
		             // Toggle: a second tap on the start field closes both popups; otherwise it
		             // opens the start popup and closes the end one.
		             if(isSelectedDate==1){
		        	  mWheelpop.setVisibility(View.INVISIBLE);
		        	 	isSelectedDate=0;
		        	 	mWheelpop2.setVisibility(View.INVISIBLE);
		        	 	isSelectedDatee=0;
		             }
		             else
		             {
		        	         isSelectedDate=1; 
		        	  
		        	  mWheelpop.setVisibility(View.VISIBLE);
		        	 	isSelectedDatee=0;
		        	 	mWheelpop2.setVisibility(View.INVISIBLE);
		             }	 
                }
            });
		    
			// Mirror of the start-date handler, using `selDatee`, `mWheelpop2` and
			// `isSelectedDatee`.
			tvbdate.setOnClickListener(new OnClickListener() {
                public void onClick(View v1) {
                	
                	String pp=tvbdate.getText().toString();
					String[] pm=pp.split("-");
					int year=Integer.parseInt(pm[0]);
					int month=Integer.parseInt(pm[1])-1;
					int day=Integer.parseInt(pm[2]);
               	    selDatee.init(year,month,day, new OnDateChangedListener()
	                    {
	                          public void onDateChanged(DatePicker view, int year1, int month1, int day1)
	                          {
	                        	 
	                        	  int day2=day1;
	                        	  int month2=month1+1;
	                        	  
	                        	  String kk="";
	                        	  String kk1="";
	                        	 
	                        	  if(month2<=9)
	                        	  {
	                        		  kk="0"+Integer.toString(month2);
	                        	  }
	                        	  else
	                        	  {
	                        		  kk=Integer.toString(month2);
	                        	  }
	                        	  
	                        	  
	                        	  if(day2<=9)
	                        	  {
	                        		  kk1="0"+Integer.toString(day2);
	                        	  }
	                        	  else
	                        	  {
	                        		  kk1=Integer.toString(day2);
	                        	  }
	                          
	                              tvbdate.setText(String.valueOf(year1)+"-"+kk+"-"+kk1);
	                          }
	                    }); 
                	 
                	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		             imm.hideSoftInputFromWindow(tvbdate.getWindowToken(), 0);
		             // Same toggle for the end field: a second tap closes both popups, otherwise
		             // the end popup opens alone.
		             if(isSelectedDatee==1){
		        	  mWheelpop.setVisibility(View.INVISIBLE);
		                isSelectedDate=0;
		                mWheelpop2.setVisibility(View.INVISIBLE);
		                isSelectedDatee=0;
		             }
		             else
		             {
		                 isSelectedDatee=1; 
		        	  
		        	  mWheelpop2.setVisibility(View.VISIBLE);
		        	  
		        	  mWheelpop.setVisibility(View.INVISIBLE);
		        	  isSelectedDate=0;
		             }	
                }
            });
            
			// Looks up the same view as `tvkeyword`, since both use `R.id.search_text`.
			EditText editSearch=(EditText) findViewById(R.id.search_text);
         
			editSearch.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the key-down of Enter is consumed (returns true) to hide the keyboard
					// and reload. Every other key returns false, so normal typing still reaches
					// the field.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
					//If the keyevent is a key-down event on the "enter" button
					if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
						hideKeyboard();
						loadList("");
					   return true;
					}
				}
			return false;
			}
			});

		    searchbtn=(Button)findViewById(R.id.search_button);
		    
		    // The list is reloaded before the popups close. Afterwards the range is stored with
		    // last argument 1, in the same slot 6 that onCreate reads with 0.
		    searchbtn.setOnClickListener(new OnClickListener() {
	            public void onClick(View v1) {
	            	loadList("");
	            	
	            	mWheelpop.setVisibility(View.INVISIBLE);
                	 isSelectedDate=0;
                	 mWheelpop2.setVisibility(View.INVISIBLE);
                	 isSelectedDatee=0;
	
	                hideKeyboard();
	               
	                db.loadOrSaveDateRange(6, tvedate.getText().toString(),tvbdate.getText().toString(), 1);
	            }
	        }); 
            
		    mList.setOnItemClickListener(new OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}});
 	}
	
	/**
	 * The token comes from the search box, but views in one activity window share a window token,
	 * so the keyboard is hidden whichever field opened it.
	 */
	private void hideKeyboard() {
		EditText editSearch1 = (EditText) findViewById(R.id.search_text);
		  InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE); 
	        imm.hideSoftInputFromWindow(editSearch1.getWindowToken(),0);
	    } 
	
	/**
	 * Bound in onCreate and written by loadList with the supply-plus-VAT total.
	 */
	private TextView don7;


	@Override
	public void onClick(View v) {
	}

}

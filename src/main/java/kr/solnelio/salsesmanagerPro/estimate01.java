/*
 * Shows the saved estimates as a scrollable list and routes the user to the screens that view,
 * edit or print them. loadEstimates reads the "estimate" table, filtered by the search box, into
 * the shared BackupAdapter and writes the running amount total into totalText. A tap on a row
 * opens estimate02, and a long press opens a context menu whose choice is handled by the id saved
 * in selectedIdx. The scroll position captured on a tap is restored by onResume after the list is
 * rebuilt, so the user comes back to the same place.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

public class estimate01 extends Activity implements View.OnClickListener
{
    EditText searchText;
	Button searchButton,addButton;
	Cursor cursor;
	private SQLiteDatabase db;
	ListView listView;
	TextView totalText;
	EstimateHtmlBuilder printer;
	SalesDataHelper loader;

	/**
	 * Scroll position captured when a row is tapped and put back by onResume once the list has
	 * been reloaded.
	 */
	int savedPosition;
	int savedOffset;
   public void onClick(View src) { 

   }
   
 	 /**
 	  * _id of the long-pressed row; onCreateContextMenu sets it and onContextItemSelected reads
 	  * it, so it only holds a value while a context menu is open.
 	  */
 	 String selectedIdx="";
	 /**
	  * Backs the ListView; the positions passed to the click and menu handlers index into this
	  * adapter, which loadEstimates clears and refills.
	  */
	 final BackupAdapter adapter = new BackupAdapter(this);
	 /**
	  * Stays false until the first onResume, which comes right after onCreate has already loaded
	  * the list.
	  */
	 private boolean bStart=false;
	 @Override
      public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.estimate01);

        listView    = (ListView) findViewById(R.id.myListview) ;
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[] {0,0xffCCCCCC,0}));
        listView.setDividerHeight(1);
        totalText = (TextView) findViewById(R.id.lb_don4);
        
     	 printer = new EstimateHtmlBuilder(this);
      	 loader = new SalesDataHelper(this);
      	registerForContextMenu(listView);
             
        //부가세 포함/ 별도
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioORD);

        
        searchText = (EditText) findViewById(R.id.search_text);    
        loadEstimates("");
        
      	getAssets();
    
        EditText etext =  (EditText)findViewById(R.id.search_text);
        etext.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                // Only the key-down half of Enter triggers the search, so one press does not
                // reload twice; returning true consumes the key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                	hideKeyboard();
                    loadEstimates("");

                    return true;
                }
                return false;
            }
        });

        searchButton = (Button) findViewById(R.id.button1);
        searchButton.setOnClickListener(new View.OnClickListener() {       // BUTTON --> SEARCH
		public void onClick(View v) {
			loadEstimates("");
			hideKeyboard();
			
		}
		});
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
            	// The first visible row and its pixel offset are stored together;
            	// setSelectionFromTop needs both to bring back the exact scroll position.
            	savedPosition = listView.getFirstVisiblePosition() ;
            	View topItem = listView.getChildAt(0);
                savedOffset = (topItem == null) ? 0 : topItem.getTop();

    	    	// getValues index 2 is the row _id, 1 is a2 and 4 is the formatted amount, as filled
    	    	// in loadEstimates.
    	    	String[] dt = ((ListItem) adapter.getItem(position)).getValues();
    	    	String  kss_idx     	   = dt[2];   
    	    	String ttls 			= dt[1];
    			String kss_ger_name 	= dt[4];
    			
    
    	    	Intent intent;              	intent = new Intent(estimate01.this, estimate02.class);
    	    	intent.putExtra("idx", kss_idx);
    	    	intent.putExtra("ttl", ttls);
    	    	intent.putExtra("ger_name", kss_ger_name);
    			startActivity(intent);    

                }
            });      
        
        addButton = (Button) findViewById(R.id.add_btn);
        addButton.setOnClickListener(new View.OnClickListener() 
        {
          public void onClick(View v)
          {
        	// A new estimate can be added only when the fee is paid or not required; otherwise a
        	// dialog shows and nothing opens.
        	if (ApiDemos.paid || !ApiDemos.feeRequired)
        	{        	
          	  Intent intent = new Intent(estimate01.this, estimate01_add.class);
          	  
          	  // "0" tells estimate01_add that there is no existing row, so it starts a blank form
          	  // and inserts on save.
          	  intent.putExtra("idx", "0");
 			  startActivity(intent);
          	
          	  
        	}
        	else
        	{
      		  AlertDialog.Builder dlg = new AlertDialog.Builder(estimate01.this);
      		  dlg.setMessage("월사용료 결제가 필요합니다.");   		  
      		  dlg.show();
        	}
          }
        });
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    
        // The first call returns early because onCreate has just filled the list; every later
        // return to this screen reloads it so edits made elsewhere appear.
        if (bStart == false)
        {
        	bStart = true;
        	return;
        }
        else 
        	loadEstimates("");
    	
    	listView.setSelectionFromTop(savedPosition, savedOffset);
    }
    
    /**
     * Rebuilds the whole list from the database each time; flg is not read.
     */
    private void loadEstimates(String flg)
	{
		Resources res = getResources();
		
		db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		String  dbPath = db.getPath();
		
		String[] columns = {"_id","a1","a2","a3","a4","a11","a8"};
		String where = "";
		String[] whereArgs = null;
        String sic_name="";
        
        sic_name = searchText.getText().toString();
        
        // An empty box lists every estimate; otherwise the text is a prefix match on a2, e.g.
        // "Kim" becomes the argument "Kim%".
        if (sic_name.equals("") ) { where = ""; } 
		else {  where = " a2 LIKE ?"; whereArgs = new String[] {sic_name + "%"};	}
		
		try
		{
			cursor = db.query("estimate", columns, where, whereArgs, null, null, "a2");
		
			SimpleCursorAdapter listAdapter;  listAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, cursor,new String[] {"a2"}, new int[] {android.R.id.text1});
		
			// Cleared before the loop so a reload replaces the rows instead of appending to them.
			adapter.clear();  
        
	    	// Groups thousands with commas and shows at least one digit, e.g. 1234567 becomes
	    	// "1,234,567" and 0 becomes "0".
	    	DecimalFormat formatter = new DecimalFormat("###,###,##0");
	    	 String sum1="0";
	    	 double sum2=0;
	         String stat_imsi2=""; 

	         int cr=0;

	   	  while (cursor.moveToNext())
	      {
	        // Column index 5 is a11, the estimate amount; it is shown per row as an integer but
	        // summed as a double for the total.
	        sum1 = formatter.format(cursor.getInt(5));
	        sum2 = sum2 + cursor.getDouble(5);        //총합계금액을 더한다.
	      
	        
	      	cr++;
	      	
	      // Column index 6 is a8; rows whose a8 equals "매출" get that word in brackets before their
	      // a2 text.
	      if ( cursor.getString(6).equals("매출"))  {	stat_imsi2 = "[매출]";  	} else {stat_imsi2 ="";}
	        // The a4 suffix is added only when a4 sorts after a space, so an empty a4 adds
	        // nothing, while a1 "Desk" with a4 "Seoul" gives "Desk (Seoul)"; the counter cr
	        // numbers the rows from 1.
	        adapter.add( new ListItem(res.getDrawable(R.drawable.longtouch_off), cursor.getString(1)+(cursor.getString(4).compareTo(" ")>0 ? " ("+cursor.getString(4)+")" : ""),stat_imsi2+cursor.getString(2),cursor.getString(0),sum1,cursor.getString(3),Integer.toString(cr) ));                        

	      }//while end
        
	    	  totalText.setText(formatter.format(sum2));            
		}
		catch (Exception e)	{	}
   	  // Runs after the catch, so if reading any row throws, the rows added before it and the
   	  // previous total are still shown.
   	  adapter.notifyDataSetChanged();
      listView.setAdapter( adapter);
   	  db.close();   
   	  cursor = null; 	db = null;
	}
     
    @Override
  	public void onCreateContextMenu(ContextMenu menu, View v,
  		ContextMenu.ContextMenuInfo menuInfo)
    {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    	
    	int position = info.position;
    	// Index 2 of the item values is the row _id, which the menu handlers use to find the
    	// estimate.
    	String sss = ((ListItem) adapter.getItem(position)).getValues()[2];   	selectedIdx=sss;
    	
		menu.setHeaderTitle("견적관리");
		// Item ids 0 (edit) and 1 (print or mail) are the cases switched on in
		// onContextItemSelected.
		menu.add(0,   0,0, "견적서 수정");   
		menu.add(0,   1,0, "견적서 출력/메일전송");   

  	}
           
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		
		
		Intent intent;
		switch (item.getItemId())
        {
			case 0:       //  수정/변경
			  
			  intent = new Intent(estimate01.this, estimate01_add.class );
			  intent.putExtra("idx", selectedIdx);
			  startActivity(intent);

			break;
				case 1:          // 출력
					String[] dt = loader.getEstimate(selectedIdx);					
					String url_fn = printer.saveEstimateHtml(selectedIdx);
					
				    intent = new Intent(estimate01.this, to_print_est.class);
		            intent.putExtra("url", "file://"+url_fn);
		            intent.putExtra("mail_title", "[견적서] " + dt[1]);
		            intent.putExtra("kss_idx", selectedIdx);
		            intent.putExtra("ger_name", "   ");
		            intent.putExtra("xgub", "1");
		            startActivity(intent);
				 
				break;
				
				
        
        }

		return true;
	}
	
		   private void hideKeyboard()
			{
				EditText editText = (EditText) findViewById(R.id.search_text);
				InputMethodManager imm;

				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// hideSoftInputFromWindow needs the window token of a view in this window; the
				// search box supplies it.
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

			}	
	

}

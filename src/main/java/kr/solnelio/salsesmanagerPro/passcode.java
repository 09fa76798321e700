/*
 * Gates entry to the memo list or sales tools screen behind a code. The target name comes from the
 * launching intent. When the confirm button is pressed, the typed text is compared with a stored
 * code, and on a match the screen closes and starts the screen that name selects. The stored code
 * comes from SalesDataHelper first and falls back to the config table. A second button opens
 * findpass, and the keyboard is raised shortly after the layout is built.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class passcode  extends Activity {  
	
	
 	private EditText ed;
   	private TextView stView;
    /**
     * Target screen name from the "gub" extra; only "memo_list" and "sales_tools" launch anything
     * after a match, and any other value just closes this screen.
     */
    private String gub = "";
    
    SalesDataHelper ap;
    Button bt190;
    Button bt14;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);
	    setContentView(R.layout.passcode);
	    ap= new SalesDataHelper(this);
	    
	    ed = (EditText) findViewById(R.id.editText1);
	    
	    stView = (TextView) findViewById(R.id.textView5201);		    
	    stView.setText("");
	    
	    Intent it = getIntent();
	    gub = it.getStringExtra("gub");   
	    
	    bt190 = (Button)findViewById(R.id.button190);
 	    bt190.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {    		
				String curBox = "";
	    		String value = "";
	        	// The code is taken from the first element of this array unless the second element
	        	// is empty, in which case column a6 of the first config row is used instead.
	        	String[] cabox = ap.readDateRange(1702); 
	            if ( cabox[1].equals("") )  {
	        		  SQLiteDatabase db = openOrCreateDatabase(  ApiDemos.dbName, MODE_PRIVATE, null);
	        		  Cursor cur = db.rawQuery("select a6 from config ", null);			  
	        		  try { 
	        		        // A new cursor sits before the first row, so this test passes and
	        		        // moveToNext reaches row one; with no rows, getString throws, the
	        		        // catch swallows it and value stays empty.
	        		        if ( !cur.isLast() ) {
	        		        	cur.moveToNext();
	        		        	curBox = cur.getString(0);       		        	            
	        		        	value = curBox;
	        		        }
	        		    } catch (Exception e) {   }
	        		    db.close();
	            }
	           	else  {  try { value = cabox[0];}	catch (Exception e) {  } 	 		 
	          	}
    		 
	    		// Exact, case-sensitive match: compareTo returns 0 only for identical strings.
	    		if ( value.compareTo(ed.getText().toString()) == 0 ) 
	       		{
	          	    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	           	    imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	           	    
	           	    // finish only asks for the screen to close once this handler returns, so the
	           	    // launch code below still runs.
	           	    finish(); //강제종료
	           	    if (gub.equals("memo_list"))
	           		{
	              		    Intent i1 = new Intent(passcode.this,memo_list.class);
	                		passcode.this.startActivity(i1);
	           		}  	        		
	           	    if (gub.equals("sales_tools"))
	       		    {
	              		    Intent i1 = new Intent(passcode.this,sales_tools.class);
	                		passcode.this.startActivity(i1);
	       		    }  	   
	           	    stView.setText("");
	                }
	    		else
	    		{	    			
	    			// Clearing the field on a mismatch makes the user retype the whole code.
	    			ed.setText("");
	          	    stView.setText("비밀번호를 확인하세요!!");	    			
	    	
	    		}
	        }
	           
	        });  	 
	    
 	    bt14 = (Button)findViewById(R.id.button14);
 	    bt14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {    		
		   	    Intent i1 = new Intent(passcode.this,findpass.class);
		   		passcode.this.startActivity(i1);
	        }
	           
	        });  	     
	    
	    //---조금 여유시간을 두고 키패드를 띄운다.
	    
	    Handler delayHandler = new Handler();
	    delayHandler.postDelayed(new Runnable(){
	    public void run(){ 
	    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        // toggleSoftInput flips the keyboard state, so this shows it only if it is hidden at
	        // that moment.
	        imm.toggleSoftInput(0, 0);
	             
	        }
	    }, 200);		    
	} 
}

/*
 * Edits two stored profiles, chosen by radio buttons, each held as one row of the myinfo table
 * keyed by id 0 or 1. load clears the eleven text fields and refills them from the row for the
 * given id. save reads the fields back, inserts or updates that row, then refreshes
 * ApiDemos.businessNumber from SalesDataHelper.getMyInfo. selectedId links the two: the radio
 * buttons set it and reload, and save writes to whichever id it holds, starting at 0 to match the
 * first load(0).
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

public class myinfo extends Activity implements View.OnClickListener{
	BackupAdapter adapter  = new BackupAdapter(this);	
	BackupAdapter adapter1 = new BackupAdapter(this);
	BackupAdapter adapter2 = new BackupAdapter(this);
    private EditText nameText;
    private EditText idxText;
    private EditText phoneText;
    private EditText emailText;
    private EditText descText;
    private EditText zipText;
    private EditText addressText;
    private EditText address2Text;
    private EditText sexText;
    private EditText imageText;
    private EditText dobText;
    private RadioButton personRun;
    private RadioButton corpRun;
	LinearLayout ll;
	LinearLayout ll2;
	Button saveButton;
	Button dfmClear;

	Cursor cursor;
	private SQLiteDatabase database;
	/**
	 * Which profile row is on screen and will be saved: 0 for the first radio button, 1 for the
	 * second.
	 */
	int selectedId = 0;

	public void onClick(View v) {
	}
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo);
        WindowManager wm  = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display       display = wm.getDefaultDisplay();
        int h = display.getHeight();
        int w = display.getWidth();
        SalesDataHelper dataHelper = new SalesDataHelper(this ); 
		nameText = (EditText)findViewById(R.id.a1);
		idxText = (EditText)findViewById(R.id.a2);
		phoneText = (EditText)findViewById(R.id.a3);
		descText = (EditText)findViewById(R.id.a4);
		emailText = (EditText)findViewById(R.id.a5);
		zipText = (EditText)findViewById(R.id.a6);
		addressText = (EditText)findViewById(R.id.a7);
		address2Text = (EditText)findViewById(R.id.a8);
		sexText = (EditText)findViewById(R.id.a9);
		imageText = (EditText)findViewById(R.id.a10);
		dobText = (EditText)findViewById(R.id.a11);
		
        Button doncount_list = (Button)findViewById(R.id.dan_btn);	
        
		Button backspace = (Button)findViewById(R.id.closeday_btn);
   
        ll = (LinearLayout) findViewById(R.id.widget471);
        ll2 = (LinearLayout) findViewById(R.id.widget4710);
    	
        // The two extra layouts are shown only when extraInfoMode is 1.
        if(ApiDemos.extraInfoMode==1)
        {
            ll.setVisibility(View.VISIBLE); 
            ll2.setVisibility(View.VISIBLE); 
        }
        else
        {
            ll.setVisibility(View.GONE); 
            ll2.setVisibility(View.GONE); 
        }
        
    	load(0);
    	
  		InputMethodManager imm;
  		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  		imm.hideSoftInputFromWindow(dobText.getWindowToken(), 0);
  		
    	saveButton = (Button) findViewById(R.id.save_btn);

    	saveButton.setOnClickListener(new View.OnClickListener() {
    		 
    		  public void onClick(View v) {
    			  
    			  save() ;
    			  
    		  }
    	  });  
    	
		dfmClear = (Button) findViewById(R.id.button1);
			   
 		dfmClear.setOnClickListener(new View.OnClickListener() {   
 		  public void onClick(View v) {   
 			 // Fills the image field with a fixed value without saving it; the save button must
 			 // still be pressed.
 			 imageText.setText("http://m.demo-host.example/signe/test.gif");			  
       	  }   
 	   });  
	   	  personRun = (RadioButton) findViewById(R.id.radioButton1);
		  personRun.setOnClickListener(new View.OnClickListener() {  
		  
		  public void onClick(View v) {   
		        // Switching profile reloads from the database, so unsaved edits in the fields are
		        // dropped.
		        selectedId = 0;
			    load(selectedId);	      	
				hideKeyboard();

		  }   
		  });  
	   	  corpRun = (RadioButton) findViewById(R.id.radioButton2);
		  corpRun.setOnClickListener(new View.OnClickListener() {   
		        public void onClick(View v) {   
		        	selectedId = 1;
		        	load(selectedId);
		        	hideKeyboard();
		        }   
		      	});  
    }


  	private void save(){
  		// All eleven fields are trimmed, and empty fields are stored as empty strings rather than
  		// null.
  		String ger  = nameText.getText().toString().trim(); 
  		String idx1 = idxText.getText().toString().trim(); 
  		String phoneSt = phoneText.getText().toString().trim(); 
  		String descSt= descText.getText().toString().trim(); 
  		
  		String emailSt = emailText.getText().toString().trim(); 
  		String zipSt = zipText.getText().toString().trim(); 
  		String addressSt = addressText.getText().toString().trim(); 
  		String addressSt2 = address2Text.getText().toString().trim();
  			
  		String sexSt = sexText.getText().toString().trim();
  		String imageSt = imageText.getText().toString().trim();
  		String dobSt = dobText.getText().toString().trim();
  		
			// All spaces are removed from the name, not just the leading and trailing ones, before
			// it is stored.
			ger = ger.replace(" ", "");
			
		String tmp;
  	    InputMethodManager imm;
  		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  		EditText editText = (EditText) findViewById(R.id.a1);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 	    
        
        database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
        // selectedId is joined into the SQL as a number, while the eleven texts go through
        // placeholders.
        cursor =database.rawQuery("SELECT id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11 From myinfo  Where id= "+selectedId,null);
        // The order must match a1 to a11 in both statements: name, idx, phone, desc, email, zip,
        // address, address2, sex, image, dob.
        Object[] values = new Object[] { ger, idx1, phoneSt, descSt, emailSt, zipSt,
                addressSt, addressSt2, sexSt, imageSt, dobSt };
         
   	    if(!cursor.moveToNext()) // no row yet for this id
   	    {
   	    	tmp = "insert into myinfo(id,a1,a2,a3,a4,a5" ;
   	    	// The insert supplies the id literally, then 1 + 4 + 6 = 11 placeholders, one for each
   	    	// entry in values.
   	    	tmp = tmp+",a6,a7,a8,a9,a10,a11) VALUES("+selectedId+",?";
   	    	tmp = tmp+",?,?,?,?,";
   	    	tmp = tmp+"?,?,?,?,?,?)";
 	     	database.execSQL(tmp, values);
		    
   	    }
   	    else{
   	    	// The update binds a1 through a11 in the same order and leaves the id unchanged.
   	    	tmp = "update myinfo set ";
 	    	tmp = tmp + " a1=?";
 	    	tmp = tmp+",a2=?,a3=?,a4=?,a5=?,";
 	    	tmp = tmp+"a6=?,a7=?,a8=?,a9=?,a10=?,a11=? ";
 	    	tmp = tmp+" where id="+selectedId;
            database.execSQL(tmp, values);          	
        }
	    cursor.close();
	    database.close();    
	    // the business number is profile 0's, as the start loads it
	    String[] myInfo = new SalesDataHelper(this).getMyInfo();
	    // Hyphens and spaces are stripped, e.g. "12-34 5" becomes "12345"; a null entry becomes an
	    // empty string.
	    ApiDemos.businessNumber = myInfo[0] == null ? "" : myInfo[0].replace("-", "").replace(" ", "");
		    
  	   Toast.makeText(this, "보관되었습니다.",Toast.LENGTH_SHORT).show();
  
  	}
  	
  	/**
  	 * The fields are blanked first, so an id with no row shows an empty form rather than the
  	 * previous profile.
  	 */
  	private void load(int idx){
       database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

       try{
    	   
    	   nameText.setText("");
    	   idxText.setText("");
    	   phoneText.setText("");
    	   descText.setText("");
    	   emailText.setText("");
    	   zipText.setText("");
    	   addressText.setText("");
    	   address2Text.setText("");
    	   sexText.setText("");
    	   imageText.setText("");
    	   dobText.setText("");
    	   
	       cursor =database.rawQuery("SELECT id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11 From myinfo  Where id= "+idx,null);
	       // Only the first matching row is read; columns 1 to 11 fill the eleven fields in the
	       // same order that save writes them.
	       if(cursor.moveToNext())
	       {

	    	   nameText.setText(cursor.getString(1));
	    	   idxText.setText(cursor.getString(2));
	    	   phoneText.setText(cursor.getString(3));
	    	   descText.setText(cursor.getString(4));
	    	   
	    	   emailText.setText(cursor.getString(5));
	    	   zipText.setText(cursor.getString(6));
	    	   addressText.setText(cursor.getString(7));
	    	   address2Text.setText(cursor.getString(8));
	    	   
	    	   sexText.setText(cursor.getString(9));
	    	   imageText.setText(cursor.getString(10));
	    	   dobText.setText(cursor.getString(11));
	    	   
	    	   cursor.getString(2);
	    	   cursor.getString(7); 
			
	       }
       
	   }
	   catch (Exception e)        
	   { 
	   }
       // Closing runs even if reading failed, and any error while closing is ignored; both fields
       // are then nulled for the next open.
       try{  
	      cursor.close();
	      database.close();
       }catch(Exception e){}
       
       cursor = null;
       database = null;    
    }
  	
  	/**
  	 * Uses the name field's window token to hide the soft keyboard after a profile switch.
  	 */
  	private void hideKeyboard() {
  		InputMethodManager imm;
  		// Hide the soft keyboard
  		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  		EditText editText = (EditText) findViewById(R.id.a1);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 	    
  	}
}

/*
 * Provides the screen for registering, editing and deleting a single product row in the local
 * SQLite table pum, together with its picture in the images table. onCreate binds the form, loads
 * the row named by the "idx" intent extra through loadProduct and its picture through loadImage,
 * then attaches live thousand-separator formatting to the numeric fields. Saving runs through
 * saveProduct, which checks the name, inserts or updates by _id and then clears the form. Deleting
 * takes one or two confirmation dialogs depending on whether the dic table still references the
 * product. The fields _id, a2b and a7b carry the loaded row's identity between handlers, and each
 * action opens and closes its own database handle.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 상품등록 화면
 */
public class pum extends Activity implements OnClickListener{

	//입력 필드
	private EditText codeInput;
	private EditText productNameInput;
	private EditText costInput;
	private EditText priceInput;
	private EditText categoryInput;
	private EditText memoInput;
	private EditText specInput;
	private EditText unitInput;
	private EditText noteInput;	
	/**
	 * Shows the period balance from helper.getPeriodBalance when a row loads, not a stored column;
	 * onCreate disables it unless ApiDemos.userId is "0" or "1".
	 */
	private EditText quantityInput;
	/**
	 * Its value is written to column a14 on both insert and update; an empty field is saved as 0.
	 */
	private EditText rebateInput;
    private EditText discountInput;
    private EditText taxInput;
    private EditText marginInput;
    private EditText rateInput;
    private EditText stockInput;
    private EditText limitInput;
    private EditText extraInput1;
    private EditText extraInput2;
    private EditText extraInput3;
    private EditText extraInput4;
	/**
	 * Stored as the repose column: checked saves 1 and unchecked saves 0; loadProduct checks it
	 * for any non-zero value.
	 */
	private CheckBox reposeCheckBox;

	/**
	 * Replaced in onCreate by ApiDemos.userId; it is passed to every sync call and concatenated
	 * unquoted into the dic delete filter on user_id.
	 */
	private String userId="1";
	/**
	 * Taken from the first element returned by helper.readDateRange; only the exact string "1"
	 * makes the handlers pass their statements to helper.sendSql or helper.uploadPumRows.
	 */
	private String syncEnabled="1";
	/**
	 * First value from helper.getMyInfo with every hyphen removed, so "ab-cd" becomes "abcd"; it
	 * is always the first argument of the sync calls.
	 */
	private String dateKey="";
	
	/**
	 * Comes from the "product_cg" intent extra; every form reset writes it back into categoryInput
	 * instead of blanking that field.
	 */
	private String defaultCategory = "";
	
	/**
	 * Used only by loadProduct, which closes it and sets it back to null in its finally block.
	 */
	Cursor cur;
	/**
	 * loadProduct checks one of radio0, radio1 or radio3 from the stored a10 value and radio4 or
	 * radio7 from a11_1.
	 */
	RadioButton radio0;
	RadioButton radio1;
	RadioButton radio3;
	RadioButton radio4;
	RadioButton radio7;
	
	/**
	 * Each handler opens this handle and closes it again before returning on its normal path, so
	 * no open connection is meant to span two handlers.
	 */
	private SQLiteDatabase db;
	SalesDataHelper helper;
	/**
	 * Written by the delete dialog's Yes handler and read later by its No handler, so it carries
	 * the result of one dialog into the next one.
	 */
	int duplicateFound=0;
	Button addButton;
	
	/**
	 * Notified after each delete so that views backed by the adapter can refresh.
	 */
	private final BackupAdapter listRefresher = new BackupAdapter(this);
	
	/**
	 * Counts the delete stage: 0 asks a plain question, and 1 means the last attempt found the
	 * product in dic, so the next Yes deletes it anyway. Deleting and saving both reset it to 0.
	 */
	int deleteWarnings = 0;

	/**
	 * "0" means the form holds a new, unsaved product; any other value is the pum row's _id, which
	 * is concatenated directly into SQL.
	 */
	String _id="0";
	/**
	 * Name and spec exactly as loaded by loadProduct; an empty a2b means no row is loaded. Save
	 * and delete compare these with the current field text to detect a rename.
	 */
	String a2b="";
	String a7b="";
	/**
	 * Re-entrancy guard shared by all numeric TextWatchers. A watcher sets it to 1 before calling
	 * setText, so the afterTextChanged callback that the reformat itself triggers sees 1 and
	 * returns without formatting again.
	 */
	int formatting = 0;
    /**
     * False until the first onResume has run.
     */
    private boolean resumed;

	    public pum() {
	    	// two extra adapter instances are created and discarded
	    	new BackupAdapter(this);
	    	new BackupAdapter(this);
	    }

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	 
	        setContentView(R.layout.pum);

	        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();
		    int screenHeight = display.getHeight();
		    int screenWidth = display.getWidth();	
	        // One helper instance serves the whole activity for formatting, sync and balance
	        // queries.
	        helper = new SalesDataHelper(this);
	        Calendar cal = Calendar.getInstance();

	    	reposeCheckBox = (CheckBox) findViewById(R.id.checkBox1); 
	    	radio0 = (RadioButton) findViewById(R.id.radioButton1);
	    	radio1 = (RadioButton) findViewById(R.id.radioButton2);
	    	radio3 = (RadioButton) findViewById(R.id.radioButton3);
	    	radio4 = (RadioButton) findViewById(R.id.radioButton21);
	    	RadioButton radio6 = (RadioButton) findViewById(R.id.radioButton22);	    	
	    	radio7 = (RadioButton) findViewById(R.id.radioButton23);	    	
        	codeInput=(EditText) findViewById(R.id.a1);	   
	    	productNameInput=(EditText) findViewById(R.id.a2);	    	
	    	costInput=(EditText)findViewById(R.id.a3);
	    	priceInput=(EditText) findViewById(R.id.a4);
	    	discountInput=(EditText) findViewById(R.id.a41);
	    	taxInput=(EditText) findViewById(R.id.a42);
	    	marginInput=(EditText) findViewById(R.id.a433);
	    	rateInput=(EditText) findViewById(R.id.a44);
	    	stockInput=(EditText) findViewById(R.id.a45);
	    	limitInput=(EditText) findViewById(R.id.a46);
	    	extraInput1=(EditText) findViewById(R.id.a47);
	    	extraInput2=(EditText) findViewById(R.id.a48);
	    	extraInput3=(EditText) findViewById(R.id.a49);
	    	extraInput4=(EditText) findViewById(R.id.a50);
	    	categoryInput=(EditText) findViewById(R.id.a5);
	    	memoInput=(EditText) findViewById(R.id.a6);
	    	specInput=(EditText) findViewById(R.id.a7);	    	
	    	unitInput=(EditText) findViewById(R.id.a8);
	    	noteInput=(EditText) findViewById(R.id.a9);
	    	quantityInput=(EditText) findViewById(R.id.a11);
	    	rebateInput=(EditText) findViewById(R.id.a14);
			deleteButton=(Button)findViewById(R.id.delete_btn);	
			deleteImageButton=(Button)findViewById(R.id.delete_btn2);	
			Button btn1=(Button)findViewById(R.id.dan_btn);
            Button btn2=(Button)findViewById(R.id.closeday_btn);

			// Only users "0" and "1" may type a quantity; for everyone else the field only shows
			// the loaded balance.
			if(ApiDemos.userId.equals("0")|| ApiDemos.userId.equals("1")){

			} else {
				quantityInput.setEnabled(false);
			}
	        Intent intent = this.getIntent();
	        final String a2 = intent.getStringExtra("viet");
	        String a2_2 = intent.getStringExtra("a2");
	        // The "idx" extra is the pum row id to edit; "0" opens an empty form.
	        _id = intent.getStringExtra("idx");
	        defaultCategory = intent.getStringExtra("product_cg");
	        String[] params = helper.readDateRange(813);
	        String[] mydata = helper.getMyInfo();
	        userId = ApiDemos.userId;
			syncEnabled = params[0];
			// For example, a first value of "ab-cd" becomes "abcd" here.
			dateKey = mydata[0].replace("-", "");

			// Both loaders toggle deleteButton and deleteImageButton, so the button lookups above
			// must run first. loadProduct also fills a2b and a7b, which the save and delete
			// handlers later compare against.
			loadProduct(_id);
			loadImage(_id);
			( (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE) ).hideSoftInputFromWindow(quantityInput.getWindowToken(), 0);

            // Live formatting: "1234567" becomes "1,234,567" and "1.5" stays "1.5". Text ending in
            // "." or in "0" after a decimal point is left unformatted so the user can keep typing
            // decimals. For example "1." and "1.50" stay as typed, while "10" has no point and is
            // reformatted to "10".
            quantityInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
		        	// A lone "-", "." or empty text cannot be parsed as a number, so formatting
		        	// waits for more input.
		        	if(quantityInput.getText().toString().compareTo("-")!=0 && quantityInput.getText().toString().compareTo("")!=0 && quantityInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		// Set before setText so that the nested callback fired by setText finds
	            		// the flag raised and skips.
	            		formatting = 1;
	            		 String str = quantityInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 // Formatting "1." or "1.50" through the pattern would drop the trailing
	            		 // "." or zero and stop the user from continuing the decimal part.
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		 // The pattern groups digits in threes and keeps at most four decimals, so
	            		 // 1234.56789 displays as "1,234.5679".
	            		 DecimalFormat df = new DecimalFormat("###,###,##0.####");
					     // Commas from an earlier pass are removed first so that the text parses
					     // back into a Double.
					     Double d = Double.valueOf(quantityInput.getText().toString().replaceAll(",",""));
					     quantityInput.setText(df.format(d));
	            		 formatting = 0;
		        	}
	            }
            }
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
			        	// setText moves the caret to the start, so every change puts it back at
			        	// the end; input is therefore always appended.
			        	Editable editable = quantityInput.getText();
    		            Selection.setSelection(editable, editable.length());
		        }
		    });		

             // Same formatting rules and shared guard as the quantity field. Commas shown here are
             // removed again in saveProduct before the value is written to column a4.
             priceInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
		        	if(priceInput.getText().toString().compareTo("-")!=0 && priceInput.getText().toString().compareTo("")!=0 && priceInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
		        		formatting = 1;
	            		 String str = priceInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
		        		DecimalFormat df = new DecimalFormat("###,###,##0.####");
		        		Double d = Double.valueOf(priceInput.getText().toString().replaceAll(",",""));
		        		priceInput.setText(df.format(d));
		        		formatting = 0;
	            		}
	            	}
		        }
		     
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		     
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = priceInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    }); 
            
            // Same formatting as the quantity field; the value is saved to column a3.
            costInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(costInput.getText().toString().compareTo("-")!=0 && costInput.getText().toString().compareTo("")!=0 && costInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = costInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(costInput.getText().toString().replaceAll(",",""));
					    costInput.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		 
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = costInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });            
            
            // Same formatting as the quantity field; the value is saved to column a41.
            discountInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(discountInput.getText().toString().compareTo("-")!=0 && discountInput.getText().toString().compareTo("")!=0 && discountInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = discountInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(discountInput.getText().toString().replaceAll(",",""));
					    discountInput.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		 
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = discountInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });        
            
            // Same formatting as the quantity field; the value is saved to column a42.
            taxInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
		        	if(taxInput.getText().toString().compareTo("-")!=0 && taxInput.getText().toString().compareTo("")!=0 && taxInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = taxInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(taxInput.getText().toString().replaceAll(",",""));
					    taxInput.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		     
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		     
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = taxInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });        
            
	        // Same formatting as the quantity field; the value is saved to column a43.
	        marginInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(marginInput.getText().toString().compareTo("-")!=0 && marginInput.getText().toString().compareTo("")!=0 && marginInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = marginInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(marginInput.getText().toString().replaceAll(",",""));
					    marginInput.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		     
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		     
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = marginInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });        
	    	
            // Same formatting as the quantity field; the value is saved to column a44.
            rateInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(rateInput.getText().toString().compareTo("-")!=0 && rateInput.getText().toString().compareTo("")!=0 && rateInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = rateInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(rateInput.getText().toString().replaceAll(",",""));
					    rateInput.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		     
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		     
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = rateInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });        
            
            // Same formatting as the quantity field; the value is saved to column a45.
            stockInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(stockInput.getText().toString().compareTo("-")!=0 && stockInput.getText().toString().compareTo("")!=0 && stockInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = stockInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(stockInput.getText().toString().replaceAll(",",""));
					    stockInput.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		 
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = stockInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });        
            
            // Same formatting as the quantity field; the value is saved to column a46.
            limitInput.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(limitInput.getText().toString().compareTo("-")!=0 && limitInput.getText().toString().compareTo("")!=0 && limitInput.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = limitInput.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(limitInput.getText().toString().replaceAll(",",""));
					    limitInput.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		 
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = limitInput.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });      
            
	        // Same formatting as the quantity field; the value is saved to column a47.
	        extraInput1.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(extraInput1.getText().toString().compareTo("-")!=0 && extraInput1.getText().toString().compareTo("")!=0 && extraInput1.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = extraInput1.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(extraInput1.getText().toString().replaceAll(",",""));
					    extraInput1.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		 
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = extraInput1.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });      
            
	        // Same formatting as the quantity field; the value is saved to column a48.
	        extraInput2.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(extraInput2.getText().toString().compareTo("-")!=0 && extraInput2.getText().toString().compareTo("")!=0 && extraInput2.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = extraInput2.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(extraInput2.getText().toString().replaceAll(",",""));
					    extraInput2.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		     
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		     
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = extraInput2.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });      
            
	        // Same formatting as the quantity field; the value is saved to column a49.
	        extraInput3.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(extraInput3.getText().toString().compareTo("-")!=0 && extraInput3.getText().toString().compareTo("")!=0 && extraInput3.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = extraInput3.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(extraInput3.getText().toString().replaceAll(",",""));
					    extraInput3.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		 
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = extraInput3.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });    
            
	        // Same formatting as the quantity field; the value is saved to column a50.
	        extraInput4.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable arg0) {
	            	if(extraInput4.getText().toString().compareTo("-")!=0 && extraInput4.getText().toString().compareTo("")!=0 && extraInput4.getText().toString().compareTo(".")!=0){	
	            		if(formatting==0){
	            		formatting = 1;
	            		 String str = extraInput4.getText().toString();
	            		 String str2 = str.substring(str.length()-1);
	            		 if(str2.compareTo(".")==0 || (str.contains(".") && str2.compareTo("0")==0)){
	            			 formatting = 0; 
	            			 return; 
	            		 }
	            		DecimalFormat df = new DecimalFormat("###,###,##0.####");
					    Double d = Double.valueOf(extraInput4.getText().toString().replaceAll(",",""));
					    extraInput4.setText(df.format(d));
	            		formatting = 0;
	            		}
		        	}
		        }
		     
		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		                int count, int after) {}
		     
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
		        	Editable editable = extraInput4.getText();
		            Selection.setSelection(editable, editable.length());
		        }
		    });  
            
	        // Opens the pic screen for the current product. The id it uses is kept in pictureRowId
	        // so that onResume can reload the picture on return.
	        pictureButton = (Button) findViewById(R.id.button1);
	        pictureButton.setOnClickListener(new OnClickListener() {        	 
	            @Override
	            public void onClick(View v) {
	            	pictureRowId = _id;
	                // For an unsaved product, the id is predicted as max(_id)+1, the same value
	                // saveProduct later assigns on insert, so the picture saved by pic ends up
	                // keyed to the future row.
	                if(pictureRowId.compareTo("0") == 0){
	                	db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
	                	String mx_sql = "select max(_id) as mx from pum ";
	                	Cursor cur = db.rawQuery(mx_sql, null);
	                	int maxlen = 0;
	                	// An aggregate query always yields one row. On an empty table max is NULL,
	                	// getInt reads it as 0 and the predicted id becomes 1.
	                	if(! cur.isLast()){
	                		cur.moveToNext();
	                		maxlen = cur.getInt(0);
	            	    }
	                	cur.close();
	                	db.close();
	                	pictureRowId = String.valueOf(maxlen+1);
	                }
	                
	            	try {
	            		// The pic screen receives the row id as "_id" and the current product name
	            		// as "pname".
	            		Intent intent = new Intent(pum.this, pic.class); 
		            	intent.putExtra("_id", pictureRowId);
		            	intent.putExtra("pname", productNameInput.getText().toString());
		        		startActivity(intent);
		        	} catch(Exception e) {
		      			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		      		}
	            	
	            }         
	        });
	        
	        scanButton = (Button) findViewById(R.id.button22);
	        scanButton.setOnClickListener(new OnClickListener() {        	 
	            @Override
	            public void onClick(View v) {
	            	// Starts an external barcode scan; the scanned text arrives in
	            	// onActivityResult and is written into the code field.
	            	new com.google.zxing.integration.android.IntentIntegrator(pum.this).initiateScan(); 
	            }         
	        });
            
            // Resets the form for a new product: _id becomes "0", the category goes back to the
            // default and the quantity to "0". Both delete buttons are disabled because no stored
            // row is selected.
            addButton = (Button) findViewById(R.id.add_btn);
            addButton.setOnClickListener(new OnClickListener() {        	 
                @Override
                public void onClick(View v) {
    	    		codeInput.setText("");
    		    	productNameInput.setText("");	    	
    		    	costInput.setText("");	    	
    		    	priceInput.setText("");	   
    		    	discountInput.setText("");
    		    	taxInput.setText("");
    		    	marginInput.setText("");
    		    	rateInput.setText("");
    		    	stockInput.setText("");
    		    	limitInput.setText("");
    		    	extraInput1.setText("");
    		    	extraInput2.setText("");
    		    	extraInput3.setText("");
    		    	extraInput4.setText("");
    		    	categoryInput.setText(defaultCategory);	    	
    		    	memoInput.setText("");
    		    	specInput.setText("");
    		    	unitInput.setText("");
    		    	noteInput.setText("");
    		    	rebateInput.setText("");
    		    	_id = "0";
	    			quantityInput.setText("0");
                	deleteButton.setEnabled(false);
                	deleteImageButton.setEnabled(false);
        			saveButton.setEnabled(true);

                }         
            });
            
            saveButton = (Button) findViewById(R.id.save_btn);
            saveButton.setOnClickListener(new OnClickListener() {        	 
                @Override
                public void onClick(View v) {
                	saveProduct();
                }
            });  
            // Two-stage delete. The first Yes checks dic for rows whose eng and viet equal the
            // loaded name and spec with ccc<9. If any exist, it raises deleteWarnings to 1, shows
            // a warning and deletes nothing. The next attempt then offers Yes to delete together
            // with the dic rows, or No to delete the product alone.
            deleteButton.setOnClickListener(new OnClickListener() {        	 
                @Override
                public void onClick(View v) {
                	
	        		AlertDialog.Builder ad = new AlertDialog.Builder(pum.this);
	        		String a2 = productNameInput.getText().toString().trim();
	    			String a7 = specInput.getText().toString().trim();
        			// deleteWarnings is 1 only after an earlier Yes found dic rows, so the
        			// question changes to ask whether those transaction rows should also go.
        			if(deleteWarnings==1)
        			{
        				ad.setMessage("("+a2+" "+a7+")의 거래내역도 삭제할까요? (*주의 Yes:거래내역포함삭제 No:상품만삭제 취소:폰의 이전버튼)");
        			} else {
        				ad.setMessage("상품을 삭제할까요?");
        			}

		        		    ad.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		        		     public void onClick(DialogInterface dialog, int which){	
		        				// Opened here and closed only on the deleting path further down.
		        				db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
		        				duplicateFound = 0;
		        				// The lookup uses a2b and a7b, the name and spec as loaded, not
		        				// the current field text.
		        				String s2="select _id  from dic where eng=? AND viet=?  AND ccc<9 LIMIT 1 OFFSET 0";
		        				Cursor aa2 = db.rawQuery(s2, new String[]{String.valueOf(a2b), String.valueOf(a7b)});
		        				if (!aa2.isLast()) {
		        					aa2.moveToNext();
		        					try{
		        						// Reading the first column proves a row exists; any
		        						// exception leaves duplicateFound at 0.
		        						aa2.getString(0);
		        						duplicateFound=1;
		        					} catch (Exception e){
		        						duplicateFound=0;
		        					}
		        				}				
		        				aa2.close();
	
							// In the second stage, the earlier warning counts as consent, so the
							// reference check is ignored and the delete goes ahead.
							if(deleteWarnings==1){
								duplicateFound = 0;
							}

		        				// First stage with references: the counter moves to 1 and the
		        				// method returns before any delete. Nothing in this branch closes
		        				// db.
		        				if(duplicateFound==1){
		        					deleteWarnings++;
                        			AlertDialog.Builder alertDlg = new AlertDialog.Builder(pum.this);
		        					alertDlg.setMessage("이미 판매에 사용된 상품으로 지울 수 없습니다! (다시 삭제를 하면 지울 수 있습니다! 주의)"+"해당 상품의 모든 거래내역이 삭제됩니다.) ");
		        					alertDlg.show();
		        					return;
		        				} else {
		        					helper.setMode(1);
		        					if(duplicateFound==1){
			        					Toast.makeText(getApplicationContext(), "거래내역 모두 삭제되었습니다.", Toast.LENGTH_LONG).show(); 		        						
		        					}else {
			        					Toast.makeText(getApplicationContext(), "상품이 삭제되었습니다.", Toast.LENGTH_LONG).show();
		        					}
		        					String a2 = productNameInput.getText().toString().trim();
		        					String a7 = specInput.getText().toString().trim();	
		                			// The pum row is removed by id. The sync copy also gets the
		                			// current name and spec as context.
		                			String sql = "delete from pum where _id="+_id;
		             				db.execSQL(sql);
		             				if(syncEnabled.equals("1")) {
		             					helper.sendSql(dateKey, userId, sql, "pum", "delete", a2, a7);
		                			}
		             				// The stored picture shares the product's _id, so it is
		             				// removed together with the row.
		             				sql = "delete from images where _id="+_id;
		             				db.execSQL(sql);
		             				if(syncEnabled.equals("1")) {
		             					helper.sendSql(dateKey, userId, sql, "", "", "", "");
		                			}
	    		            		// dic rows are matched by the current name and spec fields and
	    		            		// by user_id, and only when a name is present.
	    		            		if(a2.compareTo("")!=0){
	    		            			sql = "where eng="+sqlText(a2)+" AND viet="+sqlText(a7);
	    		            			sql = sql + " And user_id="+userId;
	    		            			db.execSQL("delete from dic "+sql);
	    		            			if(syncEnabled.equals("1")) {
	    		            				helper.sendSql(dateKey, userId, "delete from dic "+sql, "dic", "delete2", sql, "");
	    		            			}
	    		            		}

			             			db.close();
		        					db = null;
		        					
		        					// After all the deletes, the adapter is told its data changed,
		        					// then the form is reset as for a new product and the delete
		        					// stage returns to 0.
		        					listRefresher.notifyDataSetChanged();
		           			    	reposeCheckBox.setChecked(false);
		    			    		codeInput.setText("");
		    				    	productNameInput.setText("");	    	
		    				    	costInput.setText("");	    	
		    				    	priceInput.setText("");
		    				    	discountInput.setText("");
		    				    	taxInput.setText("");
		    				    	marginInput.setText("");
		    				    	rateInput.setText("");
		    				    	stockInput.setText("");
		    				    	limitInput.setText("");
		    				    	extraInput1.setText("");
		    				    	extraInput2.setText("");
		    				    	extraInput3.setText("");
		    				    	extraInput4.setText("");
		    				    	categoryInput.setText(defaultCategory);	    	
		    				    	memoInput.setText("");
		    				    	specInput.setText("");
		    				    	unitInput.setText("");
		    				    	noteInput.setText("");
		    				    	rebateInput.setText("");
		    				    	quantityInput.setText("0");
		    				    	_id = "0";
		                        	deleteButton.setEnabled(false);
		                        	deleteWarnings = 0;
		        				}
		        		    	   }
		        		    });
		        		    ad.setNegativeButton("No",new DialogInterface.OnClickListener(){
		        		    	public void onClick(DialogInterface dialog,
		        		    			int which){
				        				// duplicateFound still holds the result of the last Yes,
				        				// so it is 1 only in the second stage. That path deletes
				        				// the pum and images rows but leaves dic untouched; in any
				        				// other case No just cancels.
				        				if(duplicateFound==1){
				        					helper.setMode(1);
				        					db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
				        					Toast.makeText(getApplicationContext(), "상품만 삭제되었습니다.", Toast.LENGTH_LONG).show();  
		                        			String a2a = productNameInput.getText().toString().trim();
		        							String a7a = specInput.getText().toString().trim();	
		        		                	String sql = "delete from pum where _id="+_id;
		        		             		db.execSQL(sql);
		        		             		if(syncEnabled.equals("1")) {
		           	                    		helper.sendSql( dateKey, userId, sql, "pum", "delete", a2a, a7a);
		        		                	}
				             				sql = "delete from images where _id="+_id;
				             				db.execSQL(sql);
				             				if(syncEnabled.equals("1")) {
				             					helper.sendSql(dateKey, userId, sql, "", "", "", "");
				                			}
				             				sql = "delete from pum where a2="+sqlText(a2a)+" AND a7="+sqlText(a7a);
			    		                	db.close();
		        		               	db = null;
		        		               	// The adapter is refreshed and the form is cleared the
		        		               	// same way the Yes path does.
		        		               	listRefresher.notifyDataSetChanged();

		        		               	reposeCheckBox.setChecked(false);
		        				    		codeInput.setText("");
		        					    	productNameInput.setText("");	    	
		        					    	costInput.setText("");	    	
		        					    	priceInput.setText("");
		        					    	discountInput.setText("");
		        					    	taxInput.setText("");
		        					    	marginInput.setText("");
		        					    	rateInput.setText("");
		        					    	stockInput.setText("");
		        					    	limitInput.setText("");
		        					    	extraInput1.setText("");
		        					    	extraInput2.setText("");
		        					    	extraInput3.setText("");
		        					    	extraInput4.setText("");
		        					    	categoryInput.setText(defaultCategory);	    	
		        					    	memoInput.setText("");
		        					    	specInput.setText("");
		        					    	unitInput.setText("");
		        					    	noteInput.setText("");
		        					    	rebateInput.setText("");
		        					    	quantityInput.setText("0");
		        	                        _id = "0";
		        	                    	deleteButton.setEnabled(false);
		                        		    deleteWarnings = 0;
				        				} else {
				        					// Reached whenever No is pressed before any reference
				        					// was found, so nothing is deleted.
				        					Toast.makeText(getApplicationContext(), "취소되었습니다.", Toast.LENGTH_SHORT).show();    
				        				} 					        					
		        				    }
		        		});
		        		    ad.show();
                }
            });
            // Deletes only the images row for the current _id after confirmation; the product row
            // stays.
            deleteImageButton.setOnClickListener(new OnClickListener() {        	 
                @Override
                public void onClick(View v) {
                	
	        		AlertDialog.Builder ad = new AlertDialog.Builder(pum.this);
	        		String a2 = productNameInput.getText().toString().trim();
	    			String a7 = specInput.getText().toString().trim();
	    			ad.setMessage("사진을 삭제할까요?");
		        		    ad.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		        		     public void onClick(DialogInterface dialog, int which){	
		        				db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
	        					db.execSQL("delete from images where _id="+_id);
        						Toast.makeText(getApplicationContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show(); 		        						
			              db.close();
		        		  db = null;
		        		  deleteImageButton.setEnabled(false);
    		            	// Reloading finds no image row, so the placeholder appears and
    		            	// loadImage disables this button again.
    		            	loadImage(_id);
		        				    }
		        		});
		        		ad.setNegativeButton("No",new DialogInterface.OnClickListener(){
		        		    public void onClick(DialogInterface dialog, int which){
		        		    	Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();    	      
		        				}
		        		});
		        		ad.show();
                }
            });

        }

        /**
         * Collects the form, turns empty, "-" and "." numeric entries into 0 and requires a name.
         * A new product with no duplicate name and spec is inserted with id max+1; an existing one
         * is updated by _id after checking that no other row has the same name and spec. Every
         * duplicate stops the save with an alert and changes nothing. On success it records the
         * entry through helper.saveEnglishRecord and clears the form back to new-product state.
         */
        private void saveProduct() {
        	Date date = new Date();                	
   	   		// mday is today's date as text and is stored in the wday column on both insert and
   	   		// update.
   	   		SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd");
   			String mday = mformat.format(date);
           	String a1 = codeInput.getText().toString().trim();
   			String a2 = productNameInput.getText().toString().trim();
   			String a3 = costInput.getText().toString().trim();
   			String a4 = priceInput.getText().toString().trim();	
   			String a51 = discountInput.getText().toString().trim();
   			String a52 = taxInput.getText().toString().trim();
   			String a53 = marginInput.getText().toString().trim();
   			String a54 = rateInput.getText().toString().trim();
   			String a55 = stockInput.getText().toString().trim();
   			String a56 = limitInput.getText().toString().trim();
   			String a57 = extraInput1.getText().toString().trim();
   			String a58 = extraInput2.getText().toString().trim();
   			String a59 = extraInput3.getText().toString().trim();
   			String a510 = extraInput4.getText().toString().trim();
   			String a5 = categoryInput.getText().toString().trim();
   			String a6 = memoInput.getText().toString().trim();
   			String a7 = specInput.getText().toString().trim();
   			String a8 = unitInput.getText().toString().trim();
   			String a9 = noteInput.getText().toString().trim();
   			String a121 = rebateInput.getText().toString().trim();
   			if(a121.compareTo("")==0){
   				a121 = "0";
   			}
   			// Any save cancels a pending second-stage delete.
   			deleteWarnings = 0; 
   			String a11 = quantityInput.getText().toString().trim();	
   			if(a11.compareTo("")==0){
   				a11 = "0";
   			}
   			// Commas added by the live formatting are removed so the text can be parsed as a
   			// number and written as one.
   			a3 = a3.replaceAll(",","");
   			a4 = a4.replaceAll(",","");
   			a51 = a51.replaceAll(",","");
   			a52 = a52.replaceAll(",","");
   			a53 = a53.replaceAll(",","");
   			a54 = a54.replaceAll(",","");
   			a55 = a55.replaceAll(",","");
   			a56 = a56.replaceAll(",","");
   			a57 = a57.replaceAll(",","");
   			a58 = a58.replaceAll(",","");
   			a59 = a59.replaceAll(",","");
   			a510 = a510.replaceAll(",","");
   			a11 = a11.replaceAll(",","");
   			// A quantity of just "." or "-" is saved as 0.
   			if(a11.compareTo(".")==0){
   				a11 = "0";
   			}
   			if(a11.compareTo("-")==0){
   				a11 = "0";
   			}
       		// The same rule applies to cost and price; their empty case is handled further down by
       		// the compare against a space.
       		if(a3.compareTo(".")==0){
       			a3 = "0";
       		}
       		if(a4.compareTo(".")==0){
       			a4 = "0";
       		}
   			if(a3.compareTo("-")==0){
   				a3 = "0";
   			}
   			if(a4.compareTo("-")==0){
   				a4 = "0";
   			}
   			// For the remaining numeric fields, empty, "-" and "." all become 0 in a single check.
   			if ( a51.compareTo("")==0 || a51.compareTo("-")==0 || a51.compareTo(".")==0){	
   				a51 = "0";
   			}
   			if ( a52.compareTo("")==0 || a52.compareTo("-")==0 || a52.compareTo(".")==0){	
   				a52 = "0";
   			}
   			if ( a53.compareTo("")==0 || a53.compareTo("-")==0 || a53.compareTo(".")==0){	
   				a53 = "0";
   			}
   			if ( a54.compareTo("")==0 || a54.compareTo("-")==0 || a54.compareTo(".")==0){	
   				a54 = "0";
   			}
   			if ( a55.compareTo("")==0 || a55.compareTo("-")==0 || a55.compareTo(".")==0){	
   				a55 = "0";
   			}
   			if ( a56.compareTo("")==0 || a56.compareTo("-")==0 || a56.compareTo(".")==0){	
   				a56 = "0";
   			}
   			if ( a57.compareTo("")==0 || a57.compareTo("-")==0 || a57.compareTo(".")==0){	
   				a57 = "0";
   			}
   			if ( a58.compareTo("")==0 || a58.compareTo("-")==0 || a58.compareTo(".")==0){	
   				a58 = "0";
   			}
   			if ( a59.compareTo("")==0 || a59.compareTo("-")==0 || a59.compareTo(".")==0){	
   				a59 = "0";
   			}
   			if ( a510.compareTo("")==0 || a510.compareTo("-")==0 || a510.compareTo(".")==0){	
   				a510 = "0";
   			}
   			// The checked button's label is turned into a code: "별도" gives 0, "포함" gives 1 and
   			// "없음" gives 2; any other label keeps 0. The code goes into column a10 unquoted, which
   			// works because it can only be one of these digits.
   			int Radioselected2 = 
   					((RadioGroup) findViewById(R.id.radioORD)).getCheckedRadioButtonId();
   				final RadioButton radioButton11 = (RadioButton) findViewById(Radioselected2);
   				String a10 = radioButton11.getText().toString();
   				String opt2 = "0";
   				if (a10.compareTo("별도") == 0){
   					opt2 = "0";
   				}
   				if (a10.compareTo("포함") == 0){
   					opt2 = "1";
   				}
   				if (a10.compareTo("없음") == 0){
   					opt2 = "2";
   				}
   				a10 = opt2;
   			// Label "사용" gives 0 and "사용안함" gives 1; the result goes unquoted into column a11_1.
   			int Radioselected4 = 
          		((RadioGroup) findViewById(R.id.radioORD2)).getCheckedRadioButtonId();
          		final RadioButton radioButton44 = (RadioButton) findViewById(Radioselected4);
          		String a111 = radioButton44.getText().toString();
          		String opt4 = "0";
          		if (a111.compareTo("사용") == 0){
          			opt4 = "0";
          		}
          		if (a111.compareTo("사용안함") == 0){
      				opt4 = "1";
          		}
          		a111 = opt4;
   			// "".compareTo(" ") returns -1 (length 0 minus length 1), so this check turns empty
   			// quantity, cost or price text into "0".
   			if (a11.compareTo(" ") == -1){
   				a11 = "0";
   			}
   			if (a3.compareTo(" ") == -1){
   				a3 = "0";
   			}
    		if (a4.compareTo(" ") == -1){
    			a4 = "0";
    		}
				
   			int repose = 0;
   			boolean flag = reposeCheckBox.isChecked();

   			if(flag)
   			{
   				repose = 1;
   			}	            	
   			// A product name is required; this check runs before any database handle is opened.
   			if (a2.compareTo("") == 0){
   				AlertDialog.Builder alertDlg = new AlertDialog.Builder(pum.this);
           		alertDlg.setMessage("상품명을 입력하세요!");
           		alertDlg.show();	
           		return;
           	}
   			db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
   			if (_id.compareTo("0") == 0 ) {

           		// New product: any existing row with the same name and spec blocks the insert.
           		String s12="select a2 from pum where a2=? and a7=?";
           		Cursor aa2 = db.rawQuery(s12, new String[]{a2, a7});
           		int aa=0;
           		if (!aa2.isLast()) {
           			aa2.moveToNext();
           			try{
           				aa2.getString(0);
           				aa=1;
           			} catch (Exception e){
           				aa=0;
           			}
           		}
           		if(aa==1){
           			AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
               		alertDlg.setMessage("이미 등록된 상품입니다. (상품명:"+a2+" 규격:"+a7+")");
               		alertDlg.show();
           			return;            			
           		}            			
               	// The new id is max(_id)+1, matching the id that the picture button predicts for
               	// an unsaved product.
               	String mx_sql = "select max(_id) as mx from pum ";
               	Cursor cur = db.rawQuery(mx_sql, null);
               	int maxlen = 0;
               	if(! cur.isLast()){
               		cur.moveToNext();
               		maxlen = cur.getInt(0);
           	    }
               	cur.close();
           		_id = Integer.toString(maxlen+1);
           		// Values follow the column list in order. The rebate text (a121) goes into column
           		// a14, column a121 always receives 0, and fields a51 to a510 fill columns a41 to
           		// a44 and a45 to a50.
           		String sql2 = "insert into pum(_id,a1,a2,a3,a4,a5";  
               	sql2 = sql2 + ",a6,a7,a8,a9,a10,a11,a11_1,a121,a14,a41,a42,a43,a44,wday";
               	sql2 = sql2 + ",a45,a46,a47,a48,a49,a50,repose";
               	sql2 = sql2 + ") VALUES(";
               	sql2 = sql2 + (maxlen+1)+","+sqlText(a1)+","+sqlText(a2);
               	sql2 = sql2 + ","+sqlNumber(a3)+","+sqlNumber(a4);
               	sql2 = sql2 + ","+sqlText(a5)+","+sqlText(a6)+","+sqlText(a7);
               	sql2 = sql2 + ","+sqlText(a8)+","+sqlText(a9)+","+a10;
               	sql2 = sql2 + ","+sqlNumber(a11)+","+a111+","+"0";
           		sql2 = sql2 + ","+sqlNumber(a121);
               	sql2 = sql2 + ","+sqlNumber(a51)+","+sqlNumber(a52)+","+sqlNumber(a53)+","+sqlNumber(a54)+",'"+mday+"',";
               	sql2 = sql2 + sqlNumber(a55)+","+sqlNumber(a56)+","+sqlNumber(a57)+","+sqlNumber(a58)+","+sqlNumber(a59)+","+sqlNumber(a510)+","+repose+"";	                	
               	sql2 = sql2 + ")";
               	// The complete insert statement is written to the log under the tag "aaa".
               	Log.w("aaa", sql2);
               	db.execSQL(sql2);
           		if(syncEnabled.equals("1")) {
           			// The new row is passed to the helper's upload by its new id.
           			helper.uploadPumRows(dateKey, userId, "", "", ""+(maxlen+1));
               	}
           		aa2.close();
           	} else {
           		// Existing product: the same name and spec on a row with a different _id blocks
           		// the update, so renaming onto another product is refused.
           		String s2="select _id,a2,a7 from pum where a2=? AND a7=? AND _id<>"+_id;
           		Cursor aa2 = db.rawQuery(s2, new String[]{a2, a7});
           		int aa=0;
           		if (!aa2.isLast()) {
           			aa2.moveToNext();
           			try{
           				aa2.getString(0);
           				aa=1;
           			} catch (Exception e){
           				aa=0;
           			}
           		}
           		if(aa==1){
           			AlertDialog.Builder alertDlg = new AlertDialog.Builder(pum.this);
               		alertDlg.setMessage("변경한 상품명이 이미 등록된 상품입니다. (상품명:"+a2+" 규격:"+a7+")");
               		alertDlg.show();
               		return;
           		}
           		// Mirrors the insert's column mapping, with the rebate going to a14. Text goes
           		// through sqlText and numbers through sqlNumber.
           		String sql = "update pum set  a1="+sqlText(a1)+",a2="+sqlText(a2)+",a3="+sqlNumber(a3)+",a4="+sqlNumber(a4)+",a5="+sqlText(a5)+",";
           		sql = sql + "a6="+sqlText(a6)+",a7="+sqlText(a7)+",a8="+sqlText(a8)+",a9="+sqlText(a9)+",a10="+a10+",a11="+sqlNumber(a11)+",a11_1="+a111;
           		sql = sql + ",a14="+sqlNumber(a121);
           		sql = sql + ",a41="+sqlNumber(a51);
           		sql = sql + ",a42="+sqlNumber(a52);
           		sql = sql + ",a43="+sqlNumber(a53);
           		sql = sql + ",a44="+sqlNumber(a54);
           		sql = sql + ",a45="+sqlNumber(a55);
           		sql = sql + ",a46="+sqlNumber(a56);
           		sql = sql + ",a47="+sqlNumber(a57);
           		sql = sql + ",a48="+sqlNumber(a58);
           		sql = sql + ",a49="+sqlNumber(a59);
           		sql = sql + ",a50="+sqlNumber(a510);
           		sql = sql + ",wday='"+mday+"'";
           		sql = sql + ",repose="+repose+"";
           		// the synced statement targets the row by its previous name and spec
           		String syncSql = sql + " where a2="+sqlText(a2b)+" AND a7="+sqlText(a7b);
               	// The local statement targets the row by _id, while the synced copy built above
               	// targets the name and spec the row had when it was loaded.
               	sql = sql + " where _id="+_id;
           		db.execSQL(sql);
           		if(syncEnabled.equals("1")) {
           			helper.sendSql( dateKey, userId, syncSql, "", "update", "", "");
           		}
   				// When the name or spec changed, matching dic rows are renamed so that they keep
   				// pointing at this product.
   				if(a2b.compareTo(a2)!=0||a7b.compareTo(a7)!=0){
           			String sql3 = "update dic set  eng="+sqlText(a2)+",viet="+sqlText(a7);
           			sql3 = sql3 + " where  eng="+sqlText(a2b)+" AND viet="+sqlText(a7b);
           			db.execSQL(sql3);
		            if(syncEnabled.equals("1")) {
           			helper.sendSql( dateKey, userId, sql3, "", "update", "", "");
		            }
   				}
           		aa2.close();
           	}
           	// Closed before the helper call and the form reset, so the helper does not share this
           	// handle.
           	db.close();
      		String flag2=  new SimpleDateFormat("yyyy").format(date);
           	// flag2 is the four-digit current year. The helper receives the new and loaded name
           	// and spec, the quantity and whether the user id is "1".
           	helper.saveEnglishRecord(a2, a2b, a7, a7b, flag2, a11, (ApiDemos.userId.equals("1"))? true:false);
               deleteButton.setEnabled(false);
               saveButton.setEnabled(true);
               Toast toast = Toast.makeText(pum.this,"보관완료 !", Toast.LENGTH_SHORT);
               toast.show();
           	reposeCheckBox.setChecked(false);
    		codeInput.setText("");
	    	productNameInput.setText("");	    	
	    	costInput.setText("");	    	
	    	priceInput.setText("");
	    	discountInput.setText("");
	    	taxInput.setText("");
	    	marginInput.setText("");
	    	rateInput.setText("");
	    	stockInput.setText("");
	    	limitInput.setText("");
	    	extraInput1.setText("");
	    	extraInput2.setText("");
	    	extraInput3.setText("");
	    	extraInput4.setText("");
	    	categoryInput.setText(defaultCategory);	    	
	    	memoInput.setText("");
	    	specInput.setText("");
	    	unitInput.setText("");
	    	noteInput.setText("");
	    	rebateInput.setText("");
	    	quantityInput.setText("0");
	    	// Resetting _id to "0" puts the form back in new-product mode for the next save.
	    	_id = "0";
	    	helper.setMode(1);
        }

        /**
         * Quotes a value as an SQL string literal, doubling any inner quote: it's becomes 'it''s'.
         * A null value passes through String.valueOf and is stored as the text 'null'.
         */
        private static String sqlText(String value) {
        	return DatabaseUtils.sqlEscapeString(String.valueOf(value));
        }

        /**
         * Returns the text unchanged after checking that it parses as a double. Non-numeric text
         * such as "abc" throws NumberFormatException out of the save, so it never reaches the SQL.
         */
        private static String sqlNumber(String value) {
        	Double.parseDouble(value);
        	return value;
        }

        /**
         * Shows the stored picture for the given id and enables the delete-picture button. With no
         * image row, it shows the "noimage" drawable, or nothing if that resource is missing, and
         * disables the button.
         */
        protected void loadImage(String id) {
        	String o_id = "";
            db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);		   
            o_id = id;
         	// The id is concatenated directly into the query, so it must be a numeric string such
         	// as _id or pictureRowId.
         	Cursor c = db.rawQuery("SELECT * FROM images where _id="+o_id+";", null);
           	ImageView image2 = (ImageView)findViewById(R.id.image);
            if(c.getCount() > 0){
           	c.moveToNext();
           	byte [] blob = c.getBlob(c.getColumnIndex("image")); 
            // The blob in the "image" column is decoded as an encoded bitmap.
            Bitmap b1 = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            image2.setImageBitmap(b1);
            deleteImageButton.setEnabled(true);
            } else {
	   	    	// The placeholder is looked up by name in the package named by
	   	    	// R.string.package_str; a result of 0 means it was not found.
	   	    	int id2 = getResources().getIdentifier("noimage", "drawable", getString(R.string.package_str));
    		   	if(id2!=0){
	        		Bitmap b4 = BitmapFactory.decodeResource(getResources(), id2);
	        		image2.setImageBitmap(b4);
    		   	} else {
    		   		image2.setImageBitmap(null);	   		   		
    		   	}
                deleteImageButton.setEnabled(false);
            }
         	db.close();
        }

// 스켄 결과를 다시 텍스트 뷰에 출력합니다.
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	// Parses whatever result comes back, whatever the request code, and writes the scanned
	// contents into the code field.
	com.google.zxing.integration.android.IntentResult scanresult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	// get the result
	codeInput.setText(scanresult.getContents());
}
	        /**
	         * These buttons are assigned in onCreate before loadProduct and loadImage run, since
	         * both of those toggle the delete buttons.
	         */
	        Button saveButton;
	        Button deleteButton;
	        Button deleteImageButton;
			Button pictureButton;
			Button scanButton;			
			/**
			 * Set when the picture screen opens: the current _id, or the predicted id for an
			 * unsaved product.
			 */
			String pictureRowId;
	    	
	        /**
	         * Fills the form from the pum row with this id and remembers its name and spec in a2b
	         * and a7b. When no row matches, only the default category is set, a2b stays as it was
	         * and the delete button stays disabled. Exceptions are swallowed, and the finally
	         * block always closes the cursor and database.
	         */
	        private void loadProduct(String _id){
	        	getResources();
	        	db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
	        	// Cursor indexes follow this array: 13 to 16 are a41 to a44, 17 is a14, 18 to 23
	        	// are a45 to a50 and 24 is repose.
	        	String[] columns = {"_id", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11", "a11_1", "a41", "a42", "a43", "a44", "a14", "a45", "a46", "a47", "a48", "a49", "a50", "repose"};
	            String selection = null;
	            String[] selectionArgs = null;
	            selection = "_id=" + _id;
                new DecimalFormat("###,###,##0");
               	// The default category is set first so that it stays when no row is found.
               	categoryInput.setText(defaultCategory);
	           try{
	        	// The query sorts by a2, but the _id filter selects at most the single row for
	        	// that id.
	        	cur = db.query("pum", columns, selection, selectionArgs, null, null, "a2");	        	
		            if (cur.moveToNext()) {
		            	double a3= cur.getDouble(3);
		            	double a4= cur.getDouble(4);
		            	double a41 = cur.getDouble(13);
		            	double a42 = cur.getDouble(14);
		            	double a43 = cur.getDouble(15);
		            	double a44 = cur.getDouble(16);
		            	double a45 = cur.getDouble(18);
		            	double a46 = cur.getDouble(19);
		            	double a47 = cur.getDouble(20);
		            	double a48 = cur.getDouble(21);
		            	double a49 = cur.getDouble(22);
		            	double a50 = cur.getDouble(23);
		            	cur.getDouble(11);
		            	codeInput.setText(cur.getString(1));
		            	productNameInput.setText(cur.getString(2));
		            	// Numeric columns are read as doubles and shown through
		            	// helper.formatNumber with the argument 3.
		            	costInput.setText(helper.formatNumber(a3, 3));
	    		    	priceInput.setText(helper.formatNumber(a4, 3));
	    		    	discountInput.setText(helper.formatNumber(a41, 3));
	    		    	taxInput.setText(helper.formatNumber(a42, 3));
	    		    	marginInput.setText(helper.formatNumber(a43, 3));
	    		    	rateInput.setText(helper.formatNumber(a44, 3));
	    		    	stockInput.setText(helper.formatNumber(a45, 3));
	    		    	limitInput.setText(helper.formatNumber(a46, 3));
	    		    	extraInput1.setText(helper.formatNumber(a47, 3));
	    		    	extraInput2.setText(helper.formatNumber(a48, 3));
	    		    	extraInput3.setText(helper.formatNumber(a49, 3));
	    		    	extraInput4.setText(helper.formatNumber(a50, 3));
	    		    	categoryInput.setText(cur.getString(5));
	    		    	memoInput.setText(cur.getString(6));
	    		    	specInput.setText(cur.getString(7));
	    		    	unitInput.setText(cur.getString(8));
	    		    	noteInput.setText(cur.getString(9));
	    		    	int a10 = cur.getInt(10);
	    		    	int a11_1 = cur.getInt(12);
	    		    	rebateInput.setText(cur.getString(17));
	    		    	
	    		    	// These originals drive the dic reference check on delete, the rename
	    		    	// detection on save and the where clause of the synced update.
	    		    	a2b = cur.getString(2);
	    		    	a7b = cur.getString(7);
	    		    	
	            		// Stored codes map to buttons: a10 0, 1 and 2 check radio0, radio1 and
	            		// radio3; a11_1 0 checks radio4, and 1 or 2 checks radio7.
	            		if (a10 == 0){
	            			radio0.setChecked(true);	
	            		}
	            		if (a10 == 1){
	            			radio1.setChecked(true);	
	            		}
	            		if (a10 == 2){
	            			radio3.setChecked(true);	
	            		}
	            		if (a11_1 == 0){
	            			radio4.setChecked(true);	
	            		}
	            		if (a11_1 == 1||a11_1 ==2){
	            			radio7.setChecked(true);	
	            		}
	    		    	
	            		Date date = new Date();
	                    // Only the year comes from the clock; the month and day text is literally
	                    // "01" and "00".
	                    SimpleDateFormat yearF = new SimpleDateFormat("yyyy-01-00");
	                    String toDate = yearF.format(date);	
	                    // The quantity field shows the balance computed by the helper for this
	                    // name and spec, not a stored column.
	                    double qty = helper.getPeriodBalance(a2b, a7b, toDate);
            			quantityInput.setText(helper.formatNumber(qty, 3));
	    		    	
	    		    	if (cur.getInt(24) == 0){
	            			reposeCheckBox.setChecked(false);
	            		} else {
		    		    	reposeCheckBox.setChecked(true);
	            		}	
	    		    	
	            	}
	        	
	        	} catch (Exception e) {
	              
	            } finally {
	            	try {
	            		cur.close();
	            		db.close();
	            	} catch (Exception e) {}
	                cur = null;
	                db = null;
	            	// Deleting is offered only when a row with a non-empty name has been loaded.
	            	deleteButton.setEnabled(a2b != null && a2b.length() > 0);	            }	        	
	        }
	    
	        /**
	         * The activity only implements OnClickListener to satisfy the interface; each button
	         * has its own listener, so this method does nothing.
	         */
	        @Override
	    	public void onClick(View v) {

	    	}
	    
	        // the first resume follows onCreate and is skipped; later ones reload the picture
	        @Override
	        protected void onResume() {
            // The first resume follows onCreate, which has already loaded the picture. Later
            // resumes, for example after returning from the pic screen, reload the picture that
            // screen was opened for.
            super.onResume();
            if (!resumed) {
                    resumed = true;
                    return;
            }
        	if (pictureRowId != null) {
        		loadImage(pictureRowId);
        	}
	        }
	}

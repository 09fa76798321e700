/*
 * Runs one credit-card approval or cancellation on a phone that has a card reader and printer.
 * onCreate loads store settings through SalesDataHelper and fills the amount fields from the
 * launching intent. The card number is then typed in or swiped into swipeEdit. For approvals a
 * signature dialog comes first (request 8), and its result leads to requestApproval, while
 * cancellations call requestApproval directly. requestApproval fills the static
 * TransactionRequest, sends it through TerminalClient, and on reply "0000" saves a masked row, may
 * upload it, keeps the last sale in slot 707 for a quick cancel, and prints a slip through
 * printReceipt. The static mode, swipeMode and suppressCardWatch fields decide which path runs,
 * and Dlg_Result (request 9) shows the outcome.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

public class woosim_msr extends Activity implements View.OnClickListener{
	
	private RadioButton memberRadio; 
	private RadioButton storeRadio; 
	private TextView titleView;
	/**
	 * Static, so it can be reached without this instance; its length decides in the card watcher
	 * when approval may be requested.
	 */
	public static EditText cardNoEdit;
	EditText validMonthEdit;
	EditText validYearEdit;
	EditText amountEdit;
	EditText vatEdit;
	EditText periodEdit;
	EditText orgAuthEdit;
	EditText orgDateEdit;
	TextView messageView;

	private Button upButton;
	private Button downButton;
	
	private Button cancelButton;
	
	/**
	 * Set in several places, but requestApproval always overwrites it from the pay type before it
	 * is read.
	 */
	private Boolean signatureOk;
	String approvalDate;
	
	String terminalId;
	
	private String deviceName;
	 /**
	  * Read in onCreate from slot 814; sent with each upload.
	  */
	 private String storeCode = "1";                		//가맹점코드
	 /**
	  * Read from slot 813; only the value "1" makes requestApproval upload the saved card row.
	  */
	 private String sendEnabled = "1";						//외부전송여부 '1'이면 전송
	 /**
	  * First field of getMyInfo with hyphens removed; sent with each upload.
	  */
	 private String deviceSerial = "";				    //단말기번호
	 SalesDataHelper server ;
	 /**
	  * Key handed to CryptoUtil to encrypt the card data saved in slot 707 and to decrypt it for a
	  * quick cancel.
	  */
	 String encryptKey = "YOUR_KEY";
	 /**
	  * 1 makes the amount watcher take VAT out of the amount, as one eleventh of it; 0 gives zero
	  * VAT. The member and store radios switch it.
	  */
	 int vatMode = 1;
	 
	/**
	 * Guards the amount watcher against itself: its own setText call fires afterTextChanged again,
	 * and the 1 here makes that nested call do nothing.
	 */
	int updating = 0;
	
	public static Button mainButton;
	private Button openButton;
	private Button closeButton;
	private Button printButton;
	private Button emailButton;
	private CheckBox protocolCheck;
	
	private EditText firstEdit;
	public static EditText swipeEdit;
	private EditText thirdEdit;
	
	private String businessNo = "";
	private String storeName = "";
	private String phone = "";
	private String address = "";
	/**
	 * Highest _id in the card table plus one after each successful save; it also feeds the
	 * six-digit serial of the next request.
	 */
	int sequence = 0;
	
	String gerCode = "";
	String amountText = "";
	String vatText = "";
	String customerPhone = "";
	String customerEmail = "";
	String gubun = "";
	String receiptTitle = "";
	String serialNo = "";
	
	/**
	 * 1 after a customer copy of a sales slip has printed, 2 after a store copy. Close and cancel
	 * print the store copy only while it is 1.
	 */
	int printType = 0;
	
	/**
	 * Filled after a successful reply (total minus VAT, VAT, total) and formatted onto the printed
	 * slip.
	 */
	double supplyAmount = 0.0;
	double vatAmount = 0.0;
	double totalAmount = 0.0;
			
	
	/**
	 * While 1, the card number watcher ignores every change.
	 */
	public static int suppressCardWatch;
	
	/**
	 * 1 means the card data to send is the text in swipeEdit (entry mode "S"); 0 means the typed
	 * number plus validity (entry mode "K").
	 */
	public static int swipeMode;
	
	FrameLayout frame;
	
	String receiptText = "";
	
	public static int mode; //승인 = 0      취소 = 2
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the call throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.woosim_msr);
        server = new SalesDataHelper(this);
        
        
        // Each settings read returns an array and only element 0 is used; an empty array here
        // would throw.
        String getStoreCode[] = server.readDateRange(814);
        String getSendEnabled[] = server.readDateRange(813);
        String getDeviceSerial[] = server.getMyInfo();
         
         storeCode = getStoreCode[0];
         sendEnabled = getSendEnabled[0];
         deviceSerial = getDeviceSerial[0].replace("-", "");  
        
        ApiDemos.msrMode = "1";
     
        // The views must be bound before the gubun branches below, which change mainButton and
        // openButton.
        bindViews();
        
        // This handle serves only the lookups in onCreate; requestApproval opens its own.
        SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
        
        frame = (FrameLayout)findViewById(R.id.frame11);  
        
        frame.setVisibility(View.INVISIBLE);
        
        Intent i = getIntent();
        
        // gerCode picks the customer row, amount and vat prefill the fields, and gub picks the
        // screen mode. A missing gub extra makes the equals call below throw.
        gerCode = i.getStringExtra("ger");
        amountText = i.getStringExtra("amount");
        vatText = i.getStringExtra("vat");
        
        gubun = i.getStringExtra("gub");
        
        // A quick cancel ("1") sends no reader init command; every other mode sends msrInitCommand
        // first.
        if(gubun.equals("1"))
        {
        	
        }else
        {
        	ApiDemos.sendCommand(ApiDemos.msrInitCommand);
        }
        
        memberRadio =  (RadioButton)findViewById(R.id.radioButton1); 
        storeRadio = (RadioButton)findViewById(R.id.radioButton2); 
        
        // When vatExemptMode is 1 the store radio is fixed on and both radios are locked, and the
        // amount watcher then never adds VAT, whatever vatMode holds.
        if(ApiDemos.vatExemptMode == 1)
    	{
    		memberRadio.setChecked(false);
    		storeRadio.setChecked(true);
    		
    		memberRadio.setEnabled(false);
    		storeRadio.setEnabled(false);
    	}else
    	{
    		memberRadio.setChecked(true);
    		storeRadio.setChecked(false);
    	}        
        
        titleView = (TextView)findViewById(R.id.textTTL);
        
        // gub "0" is an approval. "1" is a cancel of the last sale and "2" a general cancel, and
        // both show the frame and hide the approve button; a quick cancel also locks the reader
        // open button.
        if(gubun.compareTo("0") == 0)		//승인모드
        {
        	titleView.setText("신용카드승인"); 
        }else if(gubun.compareTo("1") == 0)	//직전취소 모드
        {
        	titleView.setText("신용카드직전취소");	
        	frame.setVisibility(View.VISIBLE);
        	mainButton.setVisibility(View.GONE);
        	openButton.setEnabled(false);
        }else if(gubun.compareTo("2") == 0)
        {
        	titleView.setText("신용카드취소");
        	frame.setVisibility(View.VISIBLE);
        	mainButton.setVisibility(View.GONE);
        }
        
        String columns[] = {"_id" , "a4" , "a8"};
		 
		 String selection = " a2=?";              	
		
		 try{
		 // Takes phone (a4) and email (a8) from the ger row whose a2 equals gerCode; they feed the
		 // SMS and email menu items and Dlg_Result. Any failure is swallowed and both stay empty.
		 Cursor cur = db.query("ger", columns,  selection, new String[] { gerCode }, null, null, "a2");
		 if(cur.moveToNext())
		 {
			 try{
				 customerPhone = cur.getString(1);
			 	customerEmail = cur.getString(2);
			 }catch(Exception ex1){}
		 }
		 cur.close();
		 }catch(Exception ex2){}
		 
		 
		 // Slot 800 gives the terminal id, 801 the business number, 802 the store name, 803 the
		 // address and 805 the phone, each printed on the slip.
		 String msg1[] = server.readDateRange(800);
		 String msg2[] = server.readDateRange(801);
		 String msg3[] = server.readDateRange(802);
		 String msg4[] = server.readDateRange(803);
		 String msg5[] = server.readDateRange(805);
		 
		 terminalId = msg1[0];
			businessNo = msg2[0];
			storeName = msg3[0];
			phone = msg5[0];
			address = msg4[0];
			
			String[] columns2 = { "id"  , "a1" , "a2" , "a3" , "a4" , "a5" , "a6" , "a7"  , "a8"   , "a9"  ,"a10" ,"a11" };

	 		String whereflex2 = "id=" + ApiDemos.myInfoId;
	 		
	 		try{
		 		Cursor cur2 = db.query("myinfo", columns2,  whereflex2, null, null, null, "a2");
		 		 
		 		cur2.moveToNext(); 
		 		
		 		cur2.close();
	 		}catch(Exception ex4){}
			
	 		// An empty device name (slot 100) means no reader printer is set; it changes the
	 		// prompts and, together with bluetoothAddress, lets printReceipt skip printing.
	 		String arrData1[] = server.readDateRange(100);
			deviceName = arrData1[0];
			deviceName = deviceName.trim();
        
        messageView = (TextView) findViewById(R.id.textViewMsg);
        
        cardNoEdit = (EditText) findViewById(R.id.tv_CardNo);
        amountEdit = (EditText) findViewById(R.id.tv_Amount);
        vatEdit = (EditText) findViewById(R.id.tv_VatAmt);
        
        periodEdit = (EditText) findViewById(R.id.tv_Period);
        orgAuthEdit = (EditText) findViewById(R.id.tv_OrgAuthNo);
		orgDateEdit = (EditText) findViewById(R.id.tv_OrgDate);
		
        validMonthEdit = (EditText) findViewById(R.id.tv_ValidDateMM);
        validYearEdit = (EditText) findViewById(R.id.tv_ValidDateYY);
        
        // The validity fields stay locked until the card watcher sees a full card number or a
        // swipe is overwritten.
        validMonthEdit.setEnabled(false);
        validYearEdit.setEnabled(false);
        
        
       
        
        // An amount of "0" is shown as empty so the user types one; the approve button stays
        // disabled until the watcher sees at least 1000.
        if(amountText.equals("0"))
        	amountEdit.setText("");
        else
        	amountEdit.setText(amountText);
        
        vatEdit.setText(vatText);        
        
        // The amount watcher is attached only further down, so this prefill is not reformatted,
        // and the installment controls are set here by hand. A null or non-numeric amount extra
        // makes Double.valueOf throw.
        if (Double.valueOf(amountText) >= 50000) 
        {
        	periodEdit.setEnabled(true);
			   upButton.setEnabled(true);
			   downButton.setEnabled(true);				   
		   }
        cardNoEdit.setText("");
        validMonthEdit.setText("");
        validYearEdit.setText("");
                   
        // Slot 707 holds the last approval: element 0 is
        // "maskedCard/MM/YY/amount/vat/installment/approvalNo/yyMMdd" and element 1 is the
        // encrypted card data. An empty element 0 means there is no approval to cancel.
        if(gubun.compareTo("1") == 0)
        {
        	titleView.setText("신용카드직전취소");
        	String[] arrData = server.readDateRange(707);
 			
 	  		
 			
 			if(arrData[0].compareTo("") != 0)
 			{
 				// The indexes 0 to 7 must match the order in which requestApproval builds this
 				// record.
 				String[] dat = arrData[0].toString().split("/");
 				
 				String encData = arrData[1].toString().trim();
 				String decData = "";
 				 
 				try {
	        	 		decData = CryptoUtil.decrypt(encryptKey, encData);	        	 			
	 			}catch(Exception ex){
	 				Toast.makeText(this, ex.toString() , Toast.LENGTH_LONG).show();
	 			}
 				
	 			cardNoEdit.setText(dat[0]);
	 			validMonthEdit.setText(dat[1]);
	 			validYearEdit.setText(dat[2]);
	 			amountEdit.setText(dat[3]);
	 			vatEdit.setText(dat[4]);
	 			periodEdit.setText(dat[5]);
	 			orgAuthEdit.setText(dat[6]);
	 			orgDateEdit.setText(dat[7]);
	 			// requestApproval encrypts the card data whether it was keyed or swiped, so the
	 			// decrypted text here is the exact string first sent, for example "cardNo=YYMM"
	 			// for a keyed card.
	 			swipeEdit.setText(decData);
	 			
	 			// With saved data present, swipeMode 1 makes the cancel resend that string as
	 			// entry mode "S". The card watcher is not attached yet, so the setText calls above
	 			// do not reset it.
	 			if(arrData[1].compareTo("") == 0)
	 			{
	 				swipeMode = 0;
	 			}else
	 			{
	 				swipeMode = 1;
	 			}
	 			
	 			orgAuthEdit.setEnabled(true);
		 		orgDateEdit.setEnabled(true);
		 		
		 		cancelButton.setEnabled(true);
		 		
 			}
 			
        }
        
        
        memberRadio.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View v)
	      {
	    	 // Back to VAT-inclusive mode. Setting the amount to "0" fires the watcher, which
	    	 // formats it and turns the installment controls off.
	    	 vatMode = 1;
	    	  
    		   amountEdit.setText("0");
    		   vatEdit.setText("0");
	      }
	    });
        
        storeRadio.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View v)
	      {
	        // Only the VAT field is zeroed; the amount stays, and the next edit works out VAT as
	        // zero.
	        vatMode = 0;
	        
			   vatEdit.setText("0");
			   
	      }
	    });

        
	    amountEdit.addTextChangedListener(new TextWatcher() 
	    {

			public void afterTextChanged(Editable arg0) 
			{
				// The setText call at the end fires this method again, and the updating flag makes
				// that nested call return without doing anything.
				if(updating == 0)
	            {
					
					updating = 1;
					
	                // Commas from earlier formatting are removed before parsing; an empty field
	                // switches the installment controls off and leaves VAT untouched.
	                String str = amountEdit.getText().toString().replace(",", "");
	                
	                if(str.compareTo("") == 0)
	                {
	                	upButton.setEnabled(false);
	  			   	downButton.setEnabled(false);
	  			   	periodEdit.setEnabled(false);
	                }else
	                {
	                	double dAmt = Double.valueOf(str);
	                	
	                	
		                // Installments are allowed only from 50000 up; below that the up/down
		                // buttons and the field are disabled.
		                if (dAmt < 50000) 
		                {
		                	upButton.setEnabled(false);
		  			   	downButton.setEnabled(false);
		  			   	periodEdit.setEnabled(false);
		  			   	
		                }
		                else 
		                {
		                	upButton.setEnabled(true);
		  			   	downButton.setEnabled(true);
		  			   	periodEdit.setEnabled(true);				   
		                }
		                
		                // This only enables the approve button; nothing in the watcher disables it
		                // again for smaller amounts.
		                if(dAmt >= 1000)
		                mainButton.setEnabled(true);
	                double vat = 0.0;
					 
					 if(ApiDemos.vatExemptMode == 0)
					 {	
						 // VAT is the tax part of a tax-inclusive amount: 11000 - 11000/1.1 =
						 // 1000. The pattern rounds to a whole number, so 10000 gives 909.09,
						 // shown as "909".
						 if(vatMode != 0)
							 vat = dAmt - (double) (dAmt / 1.1);	
					 }					 
					 DecimalFormat df = new DecimalFormat("##,###,###,##0");
					 String vatStr = df.format(vat);
					 vatEdit.setText(String.valueOf(vatStr));
					 
					 String amountStr = df.format(dAmt);
					 String result2 = amountStr;
	                
                
	                // Writing back the grouped amount, for example "11000" becomes "11,000", is
	                // what fires the re-entry the updating flag absorbs.
	                amountEdit.setText(String.valueOf(result2));
	                }
	                updating = 0;
	            }
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// keep the cursor at the end of the formatted amount
				Editable text = amountEdit.getText();
				Selection.setSelection(text, text.length());
			}
		}); 
	    
	    
	    orgAuthEdit.addTextChangedListener(new TextWatcher() 
	    {

			
			public void afterTextChanged(Editable arg0) 
			{
				
				String str = orgAuthEdit.getText().toString().replace(",", "");
                
                // A cancel needs an original approval number of at least 8 characters. This
                // watcher and the date watcher each set the cancel button alone, so the field
                // edited last decides.
                if(str.length() < 8)
                {
                	cancelButton.setEnabled(false);
                }else{
                	cancelButton.setEnabled(true);
                }
			}

			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
	    
	    orgDateEdit.addTextChangedListener(new TextWatcher() 
	    {

			
			public void afterTextChanged(Editable arg0) 
			{
				
				String str2 = orgDateEdit.getText().toString().replace(",", "");
                
                // The original date must be at least 6 characters (yyMMdd) to allow a cancel.
                if(str2.length() < 6)
                {
                	cancelButton.setEnabled(false);
                }else{
                	cancelButton.setEnabled(true);
                }
                
			}

			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		    
	    cardNoEdit.addTextChangedListener(new TextWatcher() 
	    {

			
			public void afterTextChanged(Editable arg0) 
			{
			}

			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				CharSequence text = cardNoEdit.getText();
				
				
				if(suppressCardWatch == 1)
	 			{
					
	 			}
				else
				{
					
					// The first edit after a swipe switches back to keyed entry and unlocks the
					// validity fields, so typing over swiped data sends the typed number instead.
					if(swipeMode == 1)
			 		   {		 
			 			   
			 			  swipeMode = 0;
			 			  validMonthEdit.setEnabled(true);
			 			  validYearEdit.setEnabled(true);
			 			  
			 	
			 			   
			 			  if(deviceName.compareTo("") == 0)
			                {
			                				                	
			               
			                }else
			                {
			                	
			                }
			 		   }else
			 		   {
			 			   // 16 or more characters count as a full number: approval is allowed,
			 			   // validity is unlocked and the soft keyboard is hidden. Shorter input
			 			   // only shows an "entering card number" prompt.
			 			   if(text.length() >= 16)
					       {
			 				  messageView.setText("승인요청을 해주세요.");
			 				  
			 				  mainButton.setEnabled(true);
			 				  
			 				  validMonthEdit.setEnabled(true);
				 			  validYearEdit.setEnabled(true);
			 				  
			 				  ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			 				  		.hideSoftInputFromWindow(cardNoEdit.getWindowToken(), 0);
					       }
					       else
					       {
					    	   messageView.setText("카드번호 입력중...");
					       }
			 		   }
				}
			}
	    });
    }

	@Override
    public void onClick(View v) 
    {
    	if (v.getId() == R.id.btn_open)
        {
    		// These reader command bytes are sent as they are before the screen is reset for a new
    		// card.
    		byte[] pmmrCloseCommand;
    		

           pmmrCloseCommand = new byte[3];

            pmmrCloseCommand[0] = 0x1b;
            pmmrCloseCommand[1] = 0x4d;
            pmmrCloseCommand[2] = 0x45;
            
            	ApiDemos.sendCommand(pmmrCloseCommand);
            
            
            // Clearing the number fires the card watcher; if swipeMode was 1, this also puts entry
            // back to keyed.
            cardNoEdit.setText("");
           
            
            
            cancelButton.setEnabled(false);
            
            validMonthEdit.setEnabled(false);
            validYearEdit.setEnabled(false);

            // With no reader printer set, the user is asked to type the number and a toast says no
            // MSR printer is present; otherwise the prompt asks for a swipe.
            if(deviceName.compareTo("") == 0)
            {
              messageView.setText("카드번호를 입력해 주세요.");
              Toast.makeText(this, "MSR(카드리더) 프린트가 없습니다.", Toast.LENGTH_SHORT).show();
            }
            else
            {
              messageView.setText("카드를 읽혀 주세요.");
              
            }
        }
          if (v.getId() == R.id.btn_close)
          {
        	  // After an approval the customer copy has printed (printType 1), so closing prints
        	  // the store copy first. The waiting thread runs on its own, and finish() follows the
        	  // print call directly.
        	  if(printType == 1)
  			{
  				printReceipt(1, mode);
  				new Thread(new Runnable() {
  	                public void run() 
  	                {
  	                	try {
  	                        synchronized (this) 
  	                        {
  	                          wait(1000);
  	                        }
  	                      } catch (InterruptedException ex) {
  	                      }
  	                }
  	            }).start();
  			}
        	  
             if( deviceName.compareTo("") == 0){             
             }
              finish();
          }
          if (v.getId() == R.id.button1)
          {
  
         	 // Opens a mail chooser for a printer support question, with the subject filled in and
         	 // an empty body.
         	 Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
         	intent.setAction(android.content.Intent.ACTION_SEND);   
         	  
         	intent.setType("text/html");   
         	 
         	  intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"}); 
         	  intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[판매관리Pro] 불루투스 프린트 문의");  
         	   
         	intent.putExtra(android.content.Intent.EXTRA_TEXT, "");  
         	   
         	startActivity(Intent.createChooser(intent, "이메일 전송")); 	   
  
     
          }
    
      if (v.getId() == R.id.btn_main) //승인
       {
        // Disabled at once so a second tap cannot start a second signature flow; the button comes
        // back on after a decline, a dialog cancel or a network error.
        mainButton.setEnabled(false);
        
        mode = 0;
        signatureOk = true;
        
        {
         	String amt = amountEdit.getText().toString().replace(",", "");
         	
         	// An empty amount shows an alert and stops before the signature dialog.
         	if(amt.equals("")){
         		AlertDialog.Builder ad = new AlertDialog.Builder(this) ;
         		
         		ad.setMessage("승인금액을 입력하세요!");			// 메시지 설정
         		
         		ad.show();		// 보여주기
         		
         		return;
         		
         		
         	}
         	double dAmt = Double.valueOf(amt);	
         	DecimalFormat df = new DecimalFormat("##,###,###,##0");
			 String amountStr = df.format(dAmt);
        	
        	// Dlg_SignPad reads these static fields for its labels, so they must be set before the
        	// intent starts. The formatted amount, for example "11,000", appears in the prompt.
        	Dlg_SignPad.dialogTitle = "[신용 카드 승인]";
        	
        	Dlg_SignPad.comments1Text = "결제금액 : " + amountStr + " 원";
        	Dlg_SignPad.comments2Text = "서명해 주세요!";
        	Dlg_SignPad.commandText = "확 인";

        	Intent intent = new Intent(this, Dlg_SignPad.class);
        	intent.putExtra("p3", "0");
        	intent.putExtra("p4", "1");
        	// The signature result arrives in onActivityResult with request code 8, and that is
        	// what starts requestApproval.
        	startActivityForResult(intent, 8);
        }
       }
    
 

     if( v.getId() ==  R.id.btn_cancel) //취소
       {	
    	 mainButton.setEnabled(false);
    	 
    	 // If the customer copy of an approval printed, its store copy prints now. mode still
    	 // holds the earlier value, so it prints as a sales slip before mode changes below.
    	 if(printType == 1)
			{
				printReceipt(1, mode);
				new Thread(new Runnable() {
	                public void run() 
	                {
	                	try {
	                        synchronized (this) 
	                        {
	                          wait(500);
	                        }
	                      } catch (InterruptedException ex) {
	                      }
	                }
	            }).start();
			}
    	 
     	// A cancel skips the signature dialog; requestApproval maps mode 2 to pay type "D2" and
     	// sends no signature.
     	mode = 2;
        
     	signatureOk = true;
        requestApproval();
       }
     
     if (v.getId() == R.id.btn_up)
     {
     	// Adds one month and keeps two digits with the +100 trick: "03" becomes 4, 104, "04". From
     	// 99 it wraps: 100, 200, "00".
     	int cr = 1 + Integer.valueOf(periodEdit.getText().toString());
     	
     	String crStr = String.valueOf(cr + 100).substring(1, 3);
  		
  		periodEdit.setText(crStr);
     }
     
     if (v.getId() == R.id.btn_down)
     {
    	 // The count never drops below zero: "00" becomes -1, clamped to 0, giving "00".
    	 int cr = Integer.valueOf(periodEdit.getText().toString()) - 1;
         if (cr == -1) cr = 0;
         
         String crStr = String.valueOf(cr + 100).substring(1, 3);
   		
   		periodEdit.setText(crStr);
     }
    }

	    /**
	     * Finds the buttons and edits and routes their clicks to onClick. Print, approve, cancel
	     * and the installment buttons start disabled; the amount, card and reply handling turn
	     * them on.
	     */
	    private void bindViews()
	    {

			openButton = (Button) findViewById(R.id.btn_open);
			openButton.setOnClickListener(this);
			closeButton = (Button) findViewById(R.id.btn_close);
			closeButton.setOnClickListener(this);

			printButton = (Button) findViewById(R.id.btn_print);
			printButton.setOnClickListener(this);

			
			printButton.setEnabled(false);
			protocolCheck = (CheckBox) findViewById(R.id.che_protocol);
			protocolCheck.setOnClickListener(this);
			
			
			firstEdit = (EditText) findViewById(R.id.edit1);
			firstEdit.setOnClickListener(this);
			// The static swipeEdit holds the swiped card data that requestApproval sends in swipe
			// mode.
			swipeEdit = (EditText) findViewById(R.id.edit2);
			swipeEdit.setOnClickListener(this);
			thirdEdit = (EditText) findViewById(R.id.edit3);
			thirdEdit.setOnClickListener(this);

			emailButton = (Button) findViewById(R.id.button1);
			emailButton.setOnClickListener(this);
			
			mainButton = (Button) findViewById(R.id.btn_main);
			mainButton.setOnClickListener(this);
			mainButton.setEnabled(false);
        
        cancelButton = (Button) findViewById(R.id.btn_cancel);            
        cancelButton.setOnClickListener(this);
        cancelButton.setEnabled(false);

        	upButton = (Button) findViewById(R.id.btn_up);
        	upButton.setOnClickListener(this);
        	upButton.setEnabled(false);

        	downButton = (Button) findViewById(R.id.btn_down);
        	downButton.setOnClickListener(this);
        	downButton.setEnabled(false);
        }
	    
	/**
	 * Request 8 is the signature pad: a RESULT_OK return sends the request. Request 9 is
	 * Dlg_Result closing and does nothing. Anything else, such as a cancelled signature,
	 * re-enables approval and says confirmation is needed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 8)&&(resultCode == RESULT_OK))
        {
           String result = data.getExtras().getString("RESULT");
           messageView.setText("");
           Toast.makeText(getApplicationContext(), "승인요청중....", Toast.LENGTH_LONG).show();
           signatureOk = false;
           // requestApproval replaces this value from the pay type, so the RESULT extra does not
           // change what gets sent.
           if (result.equals("OK")) signatureOk = true;
           requestApproval();
        } 
        else if (requestCode == 9)
        {
        }
    	else
        {
           Toast.makeText(getApplicationContext(), "확인을 해야 승인이 됩니다.", Toast.LENGTH_LONG).show();
           mainButton.setEnabled(true);
        }

	}
	
	/**
	 * Builds and sends one terminal request and handles the reply. It returns the TerminalClient
	 * result: 0 when the transport succeeded, otherwise an error code that is shown as a network
	 * error.
	 */
	private int requestApproval()
	{
		int result = 99;
	
		
		openButton.setEnabled(false);
		closeButton.setEnabled(false);

		// TransactionRequest keeps its state in static fields, so it is cleared before each
		// request to drop values left from the last one.
		TransactionRequest.reset();

		String payType = "D1";
		
		if (mode == 0) payType = "D1";

		// Mode 0 maps to "D1" (approval), and mode 1 or 2 to "D2" (cancel).
		if ((mode == 1) || (mode == 2)) payType = "D2";

		TransactionRequest.transactionType = payType;
		
		// Only an approval pay type attaches the signature file; cancels always go without one.
		if ((payType.compareTo("D1") == 0) || (payType.compareTo("A1") == 0))
		{
			signatureOk = true;
		} 
		else 
		{
			signatureOk = false;
		}
		
		// Left-pads the sequence to six digits: 42 gives "00000042", and its last six characters
		// are "000042".
		serialNo = "000000" + sequence;
		int arrlen = serialNo.length();
		
		serialNo = serialNo.substring(arrlen - 6, arrlen);

		TransactionRequest.headerCode = "001";
		TransactionRequest.serialNo = serialNo;
		
		String cardInfo = "";
		
		if(swipeMode == 1)
 	   {		 
			TransactionRequest.entryMode = "S";
			
			cardInfo = swipeEdit.getText().toString().replaceAll("-", "");
			
		}
		else
		{
			TransactionRequest.entryMode = "K";
			// Year and month are padded to two digits and written back, so "7" and "3" become "07"
			// and "03", and the card data becomes "number=0703" (year first, then month).
			String sYear = "00" + validYearEdit.getText().toString();
			String sMonth = "00" + validMonthEdit.getText().toString();
			int ylen = sYear.length();
			sYear = sYear.substring(ylen - 2, ylen);
			validYearEdit.setText(sYear);
			
			ylen = sMonth.length();
			sMonth = sMonth.substring(ylen - 2, ylen);
			validMonthEdit.setText(sMonth);
			
			cardInfo = cardNoEdit.getText().toString().replaceAll("-", "") + "=" + sYear + sMonth;
		}
		
		TransactionRequest.cardData = cardInfo;
		TransactionRequest.installment = periodEdit.getText().toString();
		TransactionRequest.amount = amountEdit.getText().toString().replaceAll(",", "");
		
		TransactionRequest.terminalId = terminalId;
		
		// Approvals send the VAT; cancels send the original approval number and date instead.
		if (mode == 0)
		{
			TransactionRequest.vatAmount = vatEdit.getText().toString().replaceAll(",", "");
		} else {
			TransactionRequest.originalApprovalNo = orgAuthEdit.getText().toString();
			TransactionRequest.originalApprovalDate = orgDateEdit.getText().toString();
		}

		if (signatureOk) 
		{
			TransactionRequest.signType = "B";
			// The signature bitmap is taken from sign.bmp on external storage, the same file
			// printReceipt prints.
			TransactionRequest.signFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sign.bmp";
		} else {
			TransactionRequest.signType = "";
			TransactionRequest.signFilePath = "";
		}
		
		TransactionRequest.buildRequest();

		// This return value is replaced by the sendRequest result, so only the send outcome picks
		// the branch below.
		result = welbenia.TerminalClient.selectMode("R");

		String reqBuff = TransactionRequest.requestData;
		result = welbenia.TerminalClient.sendRequest(reqBuff, reqBuff.length(), 
				TransactionRequest.signType, TransactionRequest.signFilePath, TransactionRequest.signFilePath.length(), 
				TransactionRequest.responseBuffer);
		
		Date today = new Date();
		String msgDate = "yyyy.MM.dd HH:mm:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(msgDate);
		
		// The approval date is the device clock when the reply comes back, not a time taken from
		// the reply.
		approvalDate = formatter.format(today);		
		
		 Intent intent;
         
		 if (result == 0) 
		 {		
			 // Fills replyCode, issuerName, merchantNo, approvalNo and replyMessage from
			 // responseBuffer.
			 TransactionRequest.parseResponse();

			if ("0000".equals(TransactionRequest.replyCode)) 
			{

				

				if (mode == 0) {
					receiptText = TransactionRequest.issuerName.trim() + " 매출 전표\n\r";					
					receiptTitle = "매출 전표";
				} else {
					receiptText = TransactionRequest.issuerName.trim() + " 취소 전표\n\r";
					receiptTitle = "취소 전표";
				}				

				// The slip shows only the first 8 characters of the card data followed by
				// asterisks; card data shorter than 8 characters makes substring throw.
				receiptText += "카드번호: " + TransactionRequest.cardData.substring(0, 8) + "***********" + "\n\r";

				if (mode == 0) 
				{
					receiptText += "할부개월: " + TransactionRequest.installment + "\n\r";
				}

				receiptText += "승인일자: " + approvalDate + "\n\r";
				receiptText += "매 입 사 : " + TransactionRequest.issuerName + "\n\r";
				receiptText += "가맹점번호 : " + TransactionRequest.merchantNo + "\n\r";
				receiptText += "승인번호: " + TransactionRequest.approvalNo + "\n\r\n\r";

				DecimalFormat df = new DecimalFormat("##,###,###,##0");
				double dAmt = Double.valueOf(amountEdit.getText().toString().replace(",", ""));
				String amountStr = df.format(dAmt);
				String result2 = amountStr;
				if (mode == 0) {
					receiptText += "결제금액: ";
				} else {
					receiptText += "취소금액: ";
				}
				
				receiptText += result2 + "원\n\r\n\r";
				
				receiptText += "단말기ID: " + terminalId + "\n\r";
				receiptText += "가맹점명: " + storeName + "\n\r";
				receiptText += "사업자번호:" + businessNo + "\n\r";
				receiptText += "주      소: " + address;
				if (!phone.equals("")) receiptText += "전화번호: " + phone + "\n\r";
				else receiptText += "\n\r";
    			
				
				totalAmount = Double.valueOf(amountEdit.getText().toString().replaceAll(",", ""));
				vatAmount = Double.valueOf(vatEdit.getText().toString().replaceAll(",", ""));
				
				// The supply amount is what is left after VAT: 11,000 total and 1,000 VAT give
				// 10,000.
				supplyAmount = totalAmount - vatAmount;
				
				
				
				frame.setVisibility(View.VISIBLE);
				
				// The customer copy prints right away; for a sale this sets printType to 1, so
				// close or cancel later prints the store copy.
				printReceipt(0, mode);
				
				// Takes "yyyy.MM.dd", removes the dots to get yyyyMMdd, and keeps characters 2 to
				// 8 to get yyMMdd, the original-date format a cancel needs.
				String orgDate = approvalDate.substring(0, 10).replace(".", "").substring(2, 8);
				
				// The fields are prefilled so that a cancel can follow this approval at once.
				orgAuthEdit.setText(TransactionRequest.approvalNo);
				orgDateEdit.setText(orgDate);
				
				SQLiteDatabase db =  openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
				 		
 		   		try
 			   	{
 		   			// max(_id) always returns one row, so the cursor is moved onto it and read,
 		   			// and the new row takes that value plus one.
 		   			String query = "select max(_id) as mx from card ";
 		   			Cursor cur = db.rawQuery(query, null);
 		   			if (!cur.isLast()) {
 		   		        cur.moveToNext();
 		   		        sequence = cur.getInt(0);
 		   		    }
 		   			cur.close();
 		   			
 		   			sequence += 1;
 		   			 
 					query = "insert into card" +
 						   "(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10)" +
 						   " values(?,?,?,?,?,?,?,?,?,?,?)";

 					// Stores a1 masked card, a2 installment, a3 date, a4 issuer, a5 business
 					// number, a6 approval number, a7 total, a8 VAT, a9 approval or
 					// approval-cancel, a10 "카드" (card).
 					db.execSQL(query, new Object[] {
 						sequence,
 						TransactionRequest.cardData.substring(0, 8) + "***********",
 						TransactionRequest.installment,
 						approvalDate,
 						TransactionRequest.issuerName,
 						businessNo,
 						TransactionRequest.approvalNo,
 						totalAmount,
 						vatAmount,
 						mode == 0 ? "승인" : "승인취소",
 						"카드" });
 					
 					db.close();
 					
 				// Uploads only when the setting is "1", naming the row by the new sequence id.
 				if(sendEnabled.compareTo("1") == 0)
				 {
					 server.uploadCard(deviceSerial, storeCode,  sequence + "");
				 }			 
 					
 			   	}catch(Exception ex)
 				{
 					Toast.makeText(this, ex.toString(), 3).show();
 				
 				}
				
								
				if (mode == 0) 
				{
					
					 
				
					 // The full, unmasked card data is encrypted and kept for a quick cancel; an
					 // encryption error leaves an empty encrypted part, so a later quick cancel
					 // uses keyed mode.
					 String str = TransactionRequest.cardData;
					 String encData = "";
					 
					 try {
		        	 		encData = CryptoUtil.encrypt(encryptKey, str);
		        	 			
		 				}catch(Exception ex){
		 					Toast.makeText(this, ex.toString() , Toast.LENGTH_LONG).show();
		 				}
				
					 // Built in the slash-separated order that onCreate splits apart; changing the
					 // order breaks the quick cancel.
					 String orgSendData = TransactionRequest.cardData.substring(0, 8) + "***********" + "/";
					 orgSendData += validMonthEdit.getText().toString() +  "/";
					 orgSendData += validYearEdit.getText().toString() + "/";
					 orgSendData += amountEdit.getText().toString().replaceAll(",", "") + "/";
					 orgSendData += vatEdit.getText().toString().replaceAll(",", "") + "/";
					 orgSendData += TransactionRequest.installment + "/";
					 orgSendData += TransactionRequest.approvalNo + "/";
					 orgSendData += orgDate;					 
				
					 server.writeDateRange(707, orgSendData, encData);				
					 
					mainButton.setEnabled(false);
					
					cancelButton.setEnabled(true);
					
					messageView.setText("승인이 완료 되었습니다.");
					
					
				}else		//취소
				{
					mainButton.setEnabled(false);
							
					cancelButton.setEnabled(false);
					
					messageView.setText("취소가 완료 되었습니다.");
					 
					// Clearing slot 707 means a later quick cancel finds nothing left to cancel.
					server.writeDateRange(707, "", "");
					
				}
				
				printButton.setEnabled(true);
                // Dlg_Result reads these static fields, so they are set before it is started
                // below.
                Dlg_Result.dialogTitle = "카드승인";
                Dlg_Result.dialogComments = receiptText;
                Dlg_Result.commandText = "확 인";
                Dlg_Result.phoneNumber = customerPhone;
                Dlg_Result.emailAddress = customerEmail;
				
			} 
			else 
			{
				// A refusal shows the reply code and message, and approval is enabled again for a
				// retry; "0" stands in for phone and email.
				receiptText = "코 드 : [" + TransactionRequest.replyCode + "]\n\r" 
					 + "거 절 : " + TransactionRequest.replyMessage.trim() + "\n\r";
				mainButton.setEnabled(true);
                Dlg_Result.dialogTitle = "카드승인";
                Dlg_Result.dialogComments = receiptText;
                Dlg_Result.commandText = "확 인";
                Dlg_Result.phoneNumber = "0";
                Dlg_Result.emailAddress = "0";
			}
			intent = new Intent(this, Dlg_Result.class);
            startActivityForResult(intent, 9);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} 
		else if (result != 0) 
		{ 
			// A send failure shows its non-zero TerminalClient code.
			receiptText = "사  유 : 네트워크 오류 [" + Integer.toString(result) + "]\n\r";
			mainButton.setEnabled(true);
            Dlg_Result.dialogTitle = "카드승인";
            Dlg_Result.dialogComments = receiptText;
            Dlg_Result.commandText = "확 인";
            Dlg_Result.phoneNumber = "0";
            Dlg_Result.emailAddress = "0";
            intent = new Intent(this, Dlg_Result.class);
            startActivityForResult(intent, 9);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} 
		
		// The open and close buttons come back after every outcome.
		openButton.setEnabled(true);
		closeButton.setEnabled(true);
		
		return result;
	}
	
	/**
	 * Builds one slip as printer bytes. kind 0 is a sales slip and anything else a cancel slip.
	 * printCopy 0 labels a sale as the customer copy and 1 as the store copy.
	 */
	private void printReceipt(int printCopy, int kind)
	{
		 String address1 = deviceName;
         String attachedDevice = ApiDemos.bluetoothAddress;
        
         // Returns without printing when neither a reader device name nor a Bluetooth address is
         // set.
         if( address1.compareTo("") == 0 && attachedDevice.compareTo("") == 0 )
         {
             return;
         }
         
         
         byte[] tabCommand = new byte[3];
         
         tabCommand[0] = (byte) 0x1b;
         tabCommand[1] = (byte) 0x74;
         tabCommand[2] = (byte) 0xff;
        
         ByteArrayBuffer result = new ByteArrayBuffer(2048);
        	 
          
         // initCommand and the three-byte tabCommand begin every slip.
         result.append(ApiDemos.initCommand, 0, ApiDemos.initCommand.length);
         result.append(tabCommand, 0, tabCommand.length);
         
         
         // The three amounts come from the last successful reply in requestApproval and are zero
         // before one has arrived.
         String dispSupplyAmt = server.formatNumber(supplyAmount , 0, 10);
		 String dispVatAmt = server.formatNumber(vatAmount , 0, 10);
		 String dispTotAmt = server.formatNumber(totalAmount , 0, 10);
         
         // COMMAND_14F styles the title, COMMAND_24F the body and COMMAND_24Fbold only the total
         // figure; the style goes back to COMMAND_24F after each switch.
         byte[] COMMAND_14F = {0x1b, 0x45, 0x00, 0x1b, 0x2d, 0x00, 0x1d, 0x21, 0x11, 0x1b, 0x61, 0x01};
         byte[] COMMAND_24F = {0x1b, 0x45, 0x00, 0x1b, 0x2d, 0x00, 0x1d, 0x21, 0x00, 0x1b, 0x61, 0x00};
         byte[] COMMAND_24Fbold = {0x1b, 0x45, 0x01, 0x1b, 0x2d, 0x00, 0x1d, 0x21, 0x00, 0x1b, 0x61, 0x00};
         
         result.append(COMMAND_14F, 0, COMMAND_14F.length);       
         
         String str = "";
        
		if(kind == 0) str += "신용매출전표\r\n\r\n";
		else str += "신용취소전표\r\n\r\n";
		
		try 
		{
			
			  // Text is encoded as EUC-KR for the printer. If that encoding is unsupported, the
			  // segment is dropped and only the stack trace is printed.
			  result.append(str.getBytes("EUC-KR"), 0, str.getBytes("EUC-KR").length);
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		
		result.append(COMMAND_24F, 0, COMMAND_24F.length);
       
       str ="";
        

        str += "--------------------------------\r\n";

        str +="카드번호: " + TransactionRequest.cardData.substring(0, 8) + "***********" + "\n\r";

        if (kind == 0) str +="할부개월: " + TransactionRequest.installment + "\n\r";
    	str += "승인일자: " + approvalDate + "\n\r";
    	str += "매 입 사: " + TransactionRequest.issuerName + "\n\r";
    	str += "가맹점번호 : " + TransactionRequest.merchantNo.trim() + "\n\r";
    	str += "승인번호: " + TransactionRequest.approvalNo + "\n\r";
    	str += "일련번호: " + serialNo + "\n\r";
    	str += "--------------------------------\r\n";

    	// A sales slip lists supply amount, VAT and total; a cancel slip lists only the cancelled
    	// amount. Each flushes the text so far so that the total can be set bold mid-line.
    	if (kind == 0) {
    		str += "거래금액:          " + dispSupplyAmt + "원 " + "\n\r";
    		str += "부 가 세:          " + dispVatAmt + "원 " + "\n\r";
			str += "합계금액:          ";
			
			try {
				  result.append(str.getBytes("EUC-KR"), 0, str.getBytes("EUC-KR").length);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				result.append(COMMAND_24Fbold, 0, COMMAND_24Fbold.length);
				
				try 
				{
					 result.append(dispTotAmt.getBytes("EUC-KR"), 0, dispTotAmt.getBytes("EUC-KR").length);
				} catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}
				
				result.append(COMMAND_24F, 0, COMMAND_24F.length);
				
			// str starts over here because the earlier text has already been appended; the
			// currency unit then follows the bold total on the same line.
			str = "원\n\r";	
			str += "--------------------------------\r\n";
   	
    		
    		
    	} else {
    		str += "취소금액:          ";
    		
    		try {
				  result.append(str.getBytes("EUC-KR"), 0, str.getBytes("EUC-KR").length);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				result.append(COMMAND_24Fbold, 0, COMMAND_24Fbold.length);
				
				try 
				{
				  result.append(dispTotAmt.getBytes("EUC-KR"), 0, dispTotAmt.getBytes("EUC-KR").length);
				} catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}
				
				result.append(COMMAND_24F, 0, COMMAND_24F.length);
				
			str = "원\n\r";	
			str += "--------------------------------\r\n";
    		
    	}

    	str += "단말기ID: " + terminalId + "\n\r";
    	str += "가맹점명: " + storeName + "\n\r";
    	str += "사업자번호:" + businessNo + "\n\r";
    	str += "주    소: " + address + "\n\r\n\r";
  
    	// Only sales slips get a signature line and a copy label; cancel slips leave printType as
    	// it was.
    	if (kind == 0) {
    		if (printCopy == 0) {
    			str += "(서명)          ";
    			str += "[회원용]" + "\n\r";
    			printType = 1;
    		} else {
    			str += "(서명)      ";
    			str += "[가맹점용]" + "\n\r";
    			printType = 2;
    		}

    }
    	
    	try 
    	{
    		  result.append(str.getBytes("EUC-KR"), 0, str.getBytes("EUC-KR").length);
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		
        
        result.append(ApiDemos.endCommand, 0, ApiDemos.endCommand.length);
        
        
        result.append(0x0a);
        
        // The text goes out over bluetoothService only when printerType is not 1.
        if(ApiDemos.printerType != 1)
		  {
        	ApiDemos.bluetoothService.write(result.toByteArray());
		  } 
		
         	   
			  // For a sales slip, the signature bitmap is scaled into a 384x200 raster and sent
			  // between the start and end commands. A missing or unreadable file is swallowed, and
			  // the slip is left without a signature.
			  if(kind==0)
          {
         String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sign.bmp";
              try 
              {    	 	 
                      
                      FileInputStream fis = new FileInputStream(filename);
                      Bitmap bitmap = BitmapFactory.decodeStream(fis , null, null);
                      
                      if(bitmap != null)
                      {                    	  
                      	  byte[] SetStart = {0x1b,0x4c}; 
                            byte[] SetEnd = {0x1b,0x53};
                          byte[] imagebyte = printer.escpos.image.Raster.toRaster(0, 0, 384, 200 , bitmap);

                              bitmap.recycle();
                            
                           
                           ApiDemos.sendCommand(SetStart);
                           ApiDemos.sendCommand(imagebyte);                  
                           ApiDemos.sendCommand(SetEnd);
                           
                      }
                      

              } catch (Exception ex) {
                      
              }
          }
         
         
         // The buffer is cleared and reused for the trailing bytes.
         result.clear();
         
         // Only printerType 1 gets three line feeds and cutCommand added.
         if(ApiDemos.printerType == 1)
         {
         	result.append(0x0a);
            result.append(0x0a);
            result.append(0x0a);
             
            result.append(ApiDemos.cutCommand, 0, ApiDemos.cutCommand.length);
           
         }
        
			 
         if(ApiDemos.printerType != 1)
		  {
        	ApiDemos.bluetoothService.write(result.toByteArray());
		  } 
		 
         
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		   // No key press is handed to super; pressing back only shows a toast asking the user to
		   // use the on-screen button.
		   if(keyCode == KeyEvent.KEYCODE_BACK)
		   {
		     Toast.makeText(this, "앞화면 버튼을 사용하세요.", Toast.LENGTH_SHORT).show();
		     return false;
		   }
		   
		   return false;
	 }
	 
	 
	 @Override
       public boolean onCreateOptionsMenu(Menu menu) 
	   {
	     // The order arguments put Email first, then SMS, then reprint, although the ids are 1
	     // SMS, 2 Email and 3 reprint.
	     boolean result = super.onCreateOptionsMenu(menu);
	      
	     menu.add(0 , 1 , 2 , "SMS")
	         .setIcon(R.drawable.graph);
	     
	     menu.add(0 , 2 , 1 , "Email")
	     .setIcon(R.drawable.search_5);
	     
	     menu.add(0 , 3 , 3 , "재인쇄")
	     .setIcon(R.drawable.estimate_menu);
	  
	     return result;
	   }
	   
	   public boolean onOptionsItemSelected(MenuItem item) {
		   
		   switch(item.getItemId())
		   {
		     case 1 : //바로 SMS전송
		     {
		      
		      // Opens the SMS app for the customer phone found in onCreate, with the last slip or
		      // refusal text as the message body.
		      Uri uri = Uri.parse("smsto:" + customerPhone);
             Intent it = new Intent(Intent.ACTION_SENDTO, uri);
             
             it.putExtra("sms_body", receiptText);
             
             startActivity(it);
		      
		      break;
		     }
		     case 2 : 
		     {
		    	 Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
		     	intent.setAction(android.content.Intent.ACTION_SEND);   
		     	  
		     	intent.setType("text/html");   
		     	 
		     	
		     	  
		     	  // Addressed to the customer email from the ger row; the subject uses
		     	  // receiptTitle, which is set only after a successful reply.
		     	  intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{customerEmail}); 
		     	  
		     	  intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[카드] " + receiptTitle);  
		     	   
		     	  intent.putExtra(android.content.Intent.EXTRA_TEXT, receiptText);  
		     	   
		     	  startActivity(Intent.createChooser(intent, "이메일 전송")); 	   
		   
		    	 break;
		     }
		     
		     case 3 : 
		     {
		    	 // Reprints the customer copy now and the store copy two seconds later on a
		    	 // background thread.
		    	 printReceipt(0, mode);
		    	 Toast.makeText(this, "2초 후 가맹점용 인쇄 됩니다.", Toast.LENGTH_LONG).show();
		    	 new Thread(new Runnable() {
	                    public void run() 
	                    {
	                    	try {
	                            synchronized (this) 
	                            {
	                              wait(2000);
	                            }
	                          } catch (InterruptedException ex) {
	                          }
		    		printReceipt(1, mode);
	                    }
	                }).start();
		    	
		    	// Reset so that closing or cancelling after a reprint does not print the store
		    	// copy a second time.
		    	printType = 0;
		    	
		    	break;
		     }
		   }
		   return super.onOptionsItemSelected(item);
		 }
	   
	   
	   @Override
	     public void onDestroy() 
	     {    
	        super.onDestroy();
	        
	        // One byte is sent to the Bluetooth printer as the screen goes away.
	        byte[] pmmrCloseCommand = {0x04};

	        
	        ApiDemos.bluetoothService.write(pmmrCloseCommand);
	        
	 	   super.onDestroy();
	     }
	   
}

/*
 * Sells time-limited access through in-app billing and keeps the paid term's end date in
 * SalesDataHelper slots, with the date encrypted. Each buy button checks how many days are left,
 * then launches a purchase flow for one of three products. The result returns through
 * onActivityResult to the helper, then to purchaseListener, which consumes the purchase. On a
 * successful consume, consumeListener calls recordPurchase, which computes the new end date,
 * writes it, adds a billing-table row and redraws the history list. Billing setup in onCreate is
 * asynchronous and ends with an inventory query that may also consume an owned item. State moves
 * between handlers through the fields below and through static values of ApiDemos.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import store.billing.iab.play.util.BillingHelper;
import store.billing.iab.play.util.BillingResult;
import store.billing.iab.play.util.PayloadGenerator;
import store.billing.iab.play.util.PurchaseInfo;
import store.billing.iab.play.util.PurchaseInventory;

/**
 * Activity that owns the billing helper and the screen; its fields are shared between the button
 * handlers and the asynchronous billing listeners declared further down, all of which run against
 * the same instance.
 */
public class inapp extends Activity {
    private SalesDataHelper store;
    private EditText tankField;
    private EditText itemField;
    private EditText skuField;
    private WebView webView;
    private EditText orderNumField;
    /**
     * Kept so the anonymous WebChromeClient in onCreate can set this activity's title and
     * progress.
     */
    private final Activity activity = this;

    private boolean debugMode=false;
    /**
     * A new purchase is refused while more than this many days of the current term remain; with 7,
     * a user who has 5 days left may buy, and one who has 20 days left sees the next-payment
     * dialog instead.
     */
    private int warnDays=7;
    /**
     * Set to true just before a purchase flow starts; cleared by consumeListener on success or by
     * purchaseListener on a failed result. While it is true, the back key only shows a "please
     * wait" toast.
     */
    private boolean purchasing=false;
    /**
     * Last computed end date in yyyy-MM-dd form; recordPurchase or the re-confirm path fills it
     * before consumeListener's completion dialog shows it.
     */
    private String nextPaymentDate="";
    /**
     * Product ids compared against currentSku and against stored sku values; recordPurchase gives
     * 365 days for yearSku, 92 for threeMonthSku and 31 for anything else.
     */
    private String gasSku="month2500";
    private String yearSku="year_pro";
	private  String threeMonthSku ="pro_3mm";
    /**
     * Days still left on the old term, carried onto the new one; the buy buttons set it only when
     * 1 to warnDays days remain. Example: 5 days left and a yearly purchase gives an end date 370
     * days after the start date.
     */
    int extraDays=0;

    // The tank, which is persisted in private storage
    int tank;
    /**
     * Static product id of the flow in progress, first taken from the intent extra and then
     * overwritten by the buy buttons; recordPurchase picks the term length from this value, not
     * from the purchase itself, so it must still hold the launched product when consumption
     * finishes.
     */
    static String currentSku="";

    // The helper object
    BillingHelper iabHelper;

    /**
     * The list shows both billing history and debug log lines, because appendLog and
     * loadBillingHistory write to the same adapter.
     */
    private ListView listView;
	private ArrayAdapter<String> listAdapter;
	private ArrayList messages;
	private Button driveButton;
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on: it closes the screen unless a purchase is running; every
		// path returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK)
	 {
			if (purchasing) {
				Toast.makeText(this,
               			 "결제가 완료될 때 까지 기다려 주세요.",
               			 Toast.LENGTH_SHORT).show();
			}
			else
			{
				finish();
			}
			
		return false;
	}
		return false;
   
	
}
	/**
	 * Clears the list and refills it from the billing table, newest first, one "date 주문No:order"
	 * line per row. On an empty table the cursor is not on the last row, so moveToNext goes past
	 * the end and getString throws; the catch then prints the no-history line because no row was
	 * counted.
	 */
	private void loadBillingHistory()
	{
		listAdapter.clear();
		// The database is opened for each call and closed at the end of the method.
		SQLiteDatabase db=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		int cou = 0;
	  	   
	  try
	  {
	  
	  // purchaseDate is stored as yyyy-MM-dd text, so ordering the strings in descending order
	  // also orders the dates from newest to oldest.
	  String sql="select purchaseDate,OrderId from google_billing Order by   purchaseDate desc";
	  Cursor c=db.rawQuery(sql, null);
	  while(!c.isLast()){
	  	c.moveToNext();
	  	appendLog(c.getString(0)+" 주문No:"+c.getString(1));
			cou++;
			 }
	  c.close();
	 
	  }
	 catch (Exception e) {
		 // cou tells an empty table, which fails on the first read, apart from an error that
		 // happens after some rows were already listed.
		 if (cou==0) appendLog("결제내역이 없습니다");
		 else appendLog(e.toString());
	}
	  
	  
	  db.close();	
		
	}
    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        // Disposing and nulling the helper makes every listener below return early if a billing
        // callback arrives after the activity is gone.
        super.onDestroy();
        if (debugMode) appendLog("28: Destroying helper.");
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    

    /**
     * Keeps every link of the billing page inside this WebView; returning true stops the system
     * from handing the URL to another app.
     */
    private class BillingWebViewClient extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
	}


    /**
     * Debug-only reset, because the button is hidden unless debugMode is set: it stores yesterday
     * both as the start date and as the encrypted end date in slot 7777, and an encrypted "0" in
     * slot 7778, so the saved term has already ended.
     */
    public void onDriveButtonClicked(View arg0) throws Exception {
    	//사용기간을 0 으로 초기화
    	Date dat = new Date();
    	
		// yyyy-MM-dd is the one date format used by every date string this class stores and passes
		// to shiftDate and daysBetween.
		String today=new SimpleDateFormat("yyyy-MM-dd").format(dat);
		String sDate=store.shiftDate(today,-1);
		
		
		store.writeDateRange(1705,"0",today);
		CryptoUtil cry=new CryptoUtil(); 
		String strcry=cry.encrypt("Some Key", sDate);
		store.writeDateRange(7777,sDate,strcry);
		strcry=cry.encrypt("Some Key", "0");
		store.writeDateRange(7778,strcry,"");
		
		store.writeDateRange(1705,"0",sDate);
    	Toast.makeText(this, "구매일 초기화(소비)"+sDate, Toast.LENGTH_LONG).show();
  
    }

    /**
     * Asks for confirmation, then rebuilds the term from a billing row looked up by the typed
     * order number. Any failure in the lookup or parsing, such as an unknown order or a
     * non-numeric day count, ends in the catch and shows a "check the order number" toast.
     */
    public void re_conformClicked(View arg0){

    	 AlertDialog.Builder bld = new AlertDialog.Builder(this);
  	    bld.setMessage("입력된 주문번호로 사용기간 설정을 다시 할까요? (1회에 한하여 연장가능합니다)");
  	  
  	    bld.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
  	        @Override
  	        public void onClick(DialogInterface dialog, int which) {
  	        	try {
					
					String orderNum = orderNumField.getText().toString();
					
					if (orderNum.equals("")) {
						Toast.makeText(inapp.this, "주문번호를 입력하세요", Toast.LENGTH_LONG)
						.show();
					}else{ 
						
						String[] billingRow =store.fetchGoogleBilling(orderNum);
						// Field 4 of the row is a flag; when it is "1" the order is refused with a
						// "only once" dialog and nothing is written.
						if (billingRow[4].equals("1") ) {
								AlertDialog.Builder bld = new AlertDialog.Builder(inapp.this);
						  	    bld.setMessage("1회만 연장이 가능합니다.");
								bld.show();
								
								return;
						}
						
						// Field 5 is a day count used only by the fallback branch below; a
						// non-numeric value throws here, before anything is written.
						int m_date= Integer.valueOf(billingRow[5]);
						
						String itemName=billingRow[1];
						String sku=billingRow[3];
						String purchaseDate=billingRow[2];
						String allDone=billingRow[4];
						Date dat = new Date();
		        		
		        		String today=new SimpleDateFormat("yyyy-MM-dd").format(dat);
		        		
		        		// The term starts on the stored purchase date, or on today when that date
		        		// is the epoch placeholder "1970-01-01".
		        		String sDate=today;
		        		if (purchaseDate.equals("1970-01-01")) sDate=today;
		        		else sDate=purchaseDate;
		        		
		        		// Known products get a fixed length from sDate: year is 365 plus
		        		// extraDays, month is 31 plus extraDays, and three-month is 92 with no
		        		// carry-over. Example: a month row with extraDays 3 ends 34 days after
		        		// sDate.
		        		if (sku.equals(yearSku)) {
		        			
		        			store.writeDateRange(1705, "0", purchaseDate);
		        			 nextPaymentDate=store.shiftDate(sDate,extraDays+365);
		        			
		        		}else
		        		if (sku.equals(gasSku)) {
		        			
		        			store.writeDateRange(1705, "0", purchaseDate);
		        			 nextPaymentDate=store.shiftDate(sDate,extraDays+31);
		        		}
		        		else
				       	if (sku.equals(threeMonthSku)) {
				       			
				       			store.writeDateRange(1705, "0", purchaseDate);
				       			 nextPaymentDate=store.shiftDate(sDate,92);
				       			
				       		}else
				       		{
				       			//오직 1회만 연장
				       			nextPaymentDate=store.shiftDate(today,m_date);
				       			// Fallback for any other sku: the term runs from today for field
				       			// 5's days, and the label built from fields 6, 7 and 5 replaces
				       			// itemName, so it is the label that goes into the new row and the
				       			// dialog.
				       			itemName="유료구매:" + billingRow[6] +"일 "+ billingRow[7] +"원(" + billingRow[5] +"일연장)" ;
				       			String labeledName="("+itemName+")" ;
				       			// "1"은 1회만 연장가능하게 하기 위함.
				       			store.writeDateRange(1705, "1", purchaseDate);
				       			
				       			// Clears the shared expired flag at once for this branch only; the
				       			// fixed-product branches leave it unchanged.
				       			ApiDemos.expired=false;
				       		}
		        		
		        		//만료일을 쓴다
		        		CryptoUtil cry=new CryptoUtil(); 
		        		// Slot 7777 holds the start date plus the encrypted end date, and the buy
		        		// buttons decrypt field 1 of it with the same key, so both sides must keep
		        		// the same key and yyyy-MM-dd format.
		        		String strcry=cry.encrypt("Some Key", nextPaymentDate);
		        		store.writeDateRange(7777,sDate,strcry);
		        		strcry=cry.encrypt("Some Key", "0");
		        		store.writeDateRange(7778,strcry,"");
		        		// 테이블에 저장함
		        		SQLiteDatabase db=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		        	  	   
		        		
		        		if (debugMode) appendLog("##: 다음결제일 : (결제일:"+sDate+")"+nextPaymentDate);
		        		
		        		// Twelve columns and twelve placeholders; the values must keep this order.
		        		// Here itemName is stored in the OrderId column and the row's flag in
		        		// purchaseState, so the new row carries the same flag forward.
		        		String sql="Insert into google_billing(OrderId,Sku,purchaseData,signature,purchaseState" ;
		        		     sql +=",ItemType,PackageName,PurchaseTime,getToken,DeveloperPayload,purchaseDate,CorpNum) Values(";
		        		     sql +="?,?,?,?,?,?,?,?,?,?,?,? ";
		        			sql +=")";
		        			db.execSQL(sql, new Object[] {
		        					itemName,
		        					sku,
		        					"",
		        					"",
		        					allDone,
		        					"",
		        					"",
		        					"",
		        					"",
		        					"",
		        					sDate,
		        					String.valueOf(ApiDemos.businessNumber) });
		        		db.close();
		        		
		        		// Redraws the list so the new row appears; this also clears any debug log
		        		// lines.
		        		loadBillingHistory();
		        		
		        		AlertDialog.Builder bld = new AlertDialog.Builder(inapp.this);
		  	    bld.setMessage(nextPaymentDate+"일까지 연장되었습니다."+itemName);
				bld.show();
				
				// Marks the user as paid, so the next buy attempt checks the remaining days first.
				ApiDemos.paid=true;

					}
				} catch (Exception e) {
					
					Toast.makeText(inapp.this, "주문번호를 확인하세요", Toast.LENGTH_LONG)
							.show();
				}
  	        }
  	    });
  	 
  	    bld.setNegativeButton("No", new DialogInterface.OnClickListener() {
  	        @Override
  	        public void onClick(DialogInterface dialog, int which) {
  	            Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
  	        }
  	    });
  	    
  	    bld.show();
  
    }


    /**
     * Monthly purchase. Users who have not paid go straight to the flow (two login ids just see an
     * admin toast first). Paid users have their end date decrypted and compared with today: more
     * than warnDays left shows the next-payment dialog and stops; 1 to warnDays days are saved in
     * extraDays; zero or fewer go on with extraDays unchanged.
     */
    public void onBuyGasButtonClicked(View arg0) throws Exception {
    	currentSku=gasSku;
    	
    	if (!ApiDemos.paid)
    	{
    		// Only these two login ids get the toast, and the purchase goes on for them like for
    		// anyone else.
    		if (ApiDemos.loginId.equals("sampleadmin")||ApiDemos.loginId.equals("sampleadmin2"))
    		{
    		Toast.makeText(getApplicationContext(), "ADM:기간 아님", Toast.LENGTH_SHORT).show();
    		}
    	}
    	else{
    	String[] dateRange=store.readDateRange(7777);
    	String strcry=dateRange[1];
		CryptoUtil cry=new CryptoUtil(); 
		String strRtn=  cry.decrypt("Some Key", strcry);
    		Date date = new Date();
			
			String nvDate=new SimpleDateFormat("yyyy-MM-dd").format(date);
			// nDay is the count of days from today to the stored end date as computed by
			// daysBetween; the branches below treat a positive value as days remaining.
			long nDay = store.daysBetween(nvDate, strRtn);
    	Log.i("vvv", "nday="+nDay);
			
			if (nDay>warnDays) {
    	    	
    	    	AlertDialog.Builder bld = new AlertDialog.Builder(this);
    	    	bld.setMessage("다음 결제일은 "+strRtn+"일(남은일수"+nDay+"일) 입니다. "+warnDays+"일전에 재연장이 가능합니다.");
    	    	bld.setPositiveButton(android.R.string.ok, null);
    	    	bld.setTitle("결제");
    	    	bld.show();
    				return;
    			}
			else if (nDay>0)
			
				{
				// Turns the long into an int by way of its string form; in this branch the value
				// is between 1 and warnDays, so it fits.
				extraDays=Integer.valueOf(""+nDay);
				}
			
    	}
    	
    	// Set before the flow starts, so the back key is held until a listener clears it.
    	purchasing=true;
    	if (debugMode) listAdapter.clear();
    	
    	
    	String payload = new PayloadGenerator(36).generate();
    	// Request code 10001 must match the check in onActivityResult; purchaseListener receives
    	// the outcome.
    	iabHelper.launchPurchaseFlow(this, currentSku, 10001, purchaseListener,payload);
    }

    /**
     * Yearly purchase with the same remaining-days gate as the monthly button; only currentSku
     * differs, which makes recordPurchase add 365 days instead of 31.
     */
    public void onBuyYearButtonClicked(View arg0) throws Exception {
    	currentSku=yearSku;
    	
    	if (!ApiDemos.paid)
    	{
    		
    		if (ApiDemos.loginId.equals("sampleadmin")||ApiDemos.loginId.equals("sampleadmin2"))
    		{
    		Toast.makeText(getApplicationContext(), "ADM:기간 아님", Toast.LENGTH_SHORT).show();
    		}
    		
    		}
    	else{
    	String[] dateRange=store.readDateRange(7777);
    		String strcry=dateRange[1];
    		CryptoUtil cry=new CryptoUtil(); 
    		String strRtn=  cry.decrypt("Some Key", strcry);
    	  		Date date = new Date();
    				
    				String nvDate=new SimpleDateFormat("yyyy-MM-dd").format(date);
    				long nDay = store.daysBetween(nvDate, strRtn);
    	Log.i("vvv", "nday="+nDay);
    				
    				if (nDay>warnDays) {
    			    	
    			    	AlertDialog.Builder bld = new AlertDialog.Builder(this);
    			    	bld.setMessage("다음 결제일은 "+strRtn+"일(남은일수"+nDay+"일) 입니다. "+warnDays+"일전에 재연장이 가능합니다.");
    			    	bld.setPositiveButton(android.R.string.ok, null);
    			    	bld.setTitle("결제");
    			    	bld.show();
    			    	
    			    	return;
    				}
    				else 				if (nDay>0)
    		    	{
    		extraDays=Integer.valueOf(""+nDay);
    		}
    			}
    	
    	purchasing=true;
    	if (debugMode) listAdapter.clear();
    	
    	String payload = new PayloadGenerator(36).generate();
    	
    	iabHelper.launchPurchaseFlow(this, currentSku,10001, purchaseListener,payload);
    }

    /**
     * Three-month purchase with the same gate; recordPurchase adds 92 days plus extraDays for this
     * product.
     */
    public void onBuy3mmButtonClicked(View arg0) throws Exception {
         
       	currentSku=threeMonthSku;
       	
       	if (!ApiDemos.paid)
    	{
    		
       		if (ApiDemos.loginId.equals("sampleadmin")||ApiDemos.loginId.equals("sampleadmin2"))
    		{
    		Toast.makeText(getApplicationContext(), "ADM:기간 아님", Toast.LENGTH_SHORT).show();
    		}
    		}
       	else{
    	String[] dateRange=store.readDateRange(7777);
    		String strcry=dateRange[1];
    		CryptoUtil cry=new CryptoUtil(); 
    		String strRtn=  cry.decrypt("Some Key", strcry);
    	  		Date date = new Date();
    				
    				String nvDate=new SimpleDateFormat("yyyy-MM-dd").format(date);
    				long nDay = store.daysBetween(nvDate, strRtn);
    	Log.i("vvv", "nday="+nDay);
    				
    				if (nDay>warnDays) {
    			    	
    			    	AlertDialog.Builder bld = new AlertDialog.Builder(this);
    			    	bld.setMessage("다음 결제일은 "+strRtn+"일(남은일수"+nDay+"일) 입니다. "+warnDays+"일전에 재연장이 가능합니다.");
    			    	bld.setPositiveButton(android.R.string.ok, null);
    			    	bld.setTitle("결제");
    			    	bld.show();
    			    	
    			    	return;
    				}
    				else 				if (nDay>0)
    	    	{
    	extraDays=Integer.valueOf(""+nDay);
    		}	
       	}
    	
    	
       	purchasing=true;
       	if (debugMode) listAdapter.clear();
       	
       	String payload = new PayloadGenerator(36).generate();
       	iabHelper.launchPurchaseFlow(this, currentSku, 10001, purchaseListener,payload);
        
    }
    
    /**
     * Called by consumeListener after a successful consume. It turns the purchase time into the
     * start date, adds the term length for currentSku, stores the encrypted end date, inserts a
     * billing row and redraws the history. With a null info only the result message is put into
     * the JSON object and nothing is stored.
     */
    protected void recordPurchase(PurchaseInfo info, BillingResult result) { 
    	   JSONObject jo = new JSONObject();
    	try {
    	
		jo.put("Result", result.getMessage());
		
		if (info != null) {
			jo.put("OrderId", info.getOrderId());
			jo.put("Sku", info.getSku());
			jo.put("purchaseData", info.getPurchaseData());
			jo.put("signature", info.getSignature());
			jo.put("purchaseState", info.getPurchaseState());
			
		
			String Mstringa =info.getOrderId(); 
			String sku=info.getSku();
			String Mstringb=info.getPurchaseData();
			String Mstringc = info.getSignature() ;
			String Mstringd = "" + info.getPurchaseState() ;
			String Mstringe = info.getItemType();
			String Mstringf = info.getPackageName();
			String Mstringg = "" + info.getPurchaseTime();
			String Mstringh = info.getToken();
			String Mstringi = info.getDeveloperPayload();

			Date dat = new Date();
    		
    		String today=new SimpleDateFormat("yyyy-MM-dd").format(dat);
			
			long l=Long.parseLong(Mstringg);
           	// PurchaseTime is epoch milliseconds; a zero time formats as the epoch date, which the
           	// next line replaces with today.
           	String sDate= DateFormat.format("yyyy-MM-dd", new Date(l)).toString();
           	
           	if (sDate.equals("1970-01-01")) sDate=today;
           	
    		String storeDate;
           	
    		// Example: a yearly purchase bought with extraDays 4 ends 369 days after sDate; a
    		// monthly one with extraDays 0 ends 31 days after it.
    		if (currentSku.equals(yearSku))
    		{
    			
    			storeDate=store.shiftDate(sDate,extraDays+365);
    			
    		}
    		else if (currentSku.equals(threeMonthSku))
    		{
    			
    			storeDate=store.shiftDate(sDate,extraDays+92);
    			
    		}else
    		{
    			
    			storeDate=store.shiftDate(sDate,extraDays+31);
    		}
    		
    		// Saved in the field because consumeListener's dialog reads nextPaymentDate after this
    		// method returns.
    		nextPaymentDate=storeDate;
    		
    		CryptoUtil cry=new CryptoUtil(); 
    		String strcry=cry.encrypt("Some Key", nextPaymentDate);
			// Same slot layout as the re-confirm path: start date and encrypted end date in 7777,
			// encrypted "0" in 7778.
			store.writeDateRange(7777,sDate,strcry);
			
			strcry=cry.encrypt("Some Key", "0");
			store.writeDateRange(7778,strcry,"");
    		
    		// Slot 1705 receives "0" together with the raw purchase data JSON.
    		store.writeDateRange(1705,"0",Mstringb);
    		
			SQLiteDatabase db=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						
								if (debugMode) appendLog("##: 다음결제일 : (결제일:"+sDate+")"+nextPaymentDate);
								
								String sql="Insert into google_billing(OrderId,Sku,purchaseData,signature,purchaseState" ;
						     sql +=",ItemType,PackageName,PurchaseTime,getToken,DeveloperPayload,purchaseDate,CorpNum) Values(";
						sql +="?,?,?,?,?,?,?,?,?,?,?,? ";
						sql +=")";
						// Values follow the column list order; the purchaseData column gets an
						// empty string while the raw JSON went to slot 1705 above, and
						// purchaseDate holds the start date that the history list sorts by.
						db.execSQL(sql, new Object[] {
								Mstringa,
								sku,
								"",
								Mstringc,
								Mstringd,
								Mstringe,
								Mstringf,
								Mstringg,
								Mstringh,
								Mstringi,
								sDate,
								String.valueOf(ApiDemos.businessNumber) });
						
																db.close();
																loadBillingHistory();
					
		}
    	} catch (Exception e) {
    		// Failures are only printed; any writes made before the failing step stay in place.
    		e.printStackTrace();
    	}
	} 


    /**
     * Views and the adapter are bound before loadTank and loadBillingHistory, because both write
     * to them through tankField and appendLog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.inapp);
        
        Intent intent = getIntent();
		// The product id comes from the launching intent and stays null when the extra is missing,
		// until a buy button sets it.
		currentSku = intent.getStringExtra("SKU_CURRENT");
		debugMode=ApiDemos.debugMode;
		store=new SalesDataHelper(this);
		
		
		 listView = (ListView)this.findViewById(R.id.myListview);

		 messages=new ArrayList();
		 listAdapter=new ArrayAdapter<String>(this.getApplicationContext(),android.R.layout.simple_spinner_item,messages);
		 listView.setAdapter(listAdapter);

    	
        tankField = (EditText) findViewById(R.id.tank);
        
        itemField =(EditText) findViewById(R.id.a8);
        skuField=(EditText) findViewById(R.id.SKU_TYPE);
        skuField.setText(currentSku);
        // tank still holds its default 0 here; loadTank replaces it a few lines below.
        tankField.setText("" + tank);
        orderNumField=(EditText) findViewById(R.id.re_num);
        
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new BillingWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);  // enable javascript
        
       
        webView.loadUrl("file:///android_asset/billing.htm");
        
		webView.getSettings().setJavaScriptEnabled(true);
        
        webView.setWebChromeClient(new WebChromeClient(){
    	      @Override
    	      public void onProgressChanged(WebView view, int progress){
    				// Show "Loading..." while the page loads
    	          activity.setTitle("Loading...");
    				// The window progress range is 0 to 10000, so the WebView's 0 to 100 value is
    				// scaled by 100.
    				activity.setProgress(progress * 100);
    				// Return the app name after finish loading
    				if(progress == 100)
    				activity.setTitle(R.string.app_name);
    			}       
    		});
        
        // Loaded before billing setup starts, so the inventory listener's tank check sees the
        // saved value.
        loadTank();
        loadBillingHistory();
        
        
        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgzF8JwepNnTu86buBqy+7U5F8ylHl83Vy1Ko2ZDoNUrMVMSsQna+6U2IZNj9M8FFnw8gQWtkKTHQQ3jm2PT31uJcjXFnBnIvVMYJsGCRuDm1AuXWo4+jGYeUC2X4WKKG8/JHxxTH6GNphaJbJ8endgApeUZSRcEgjMSmb4S9Neii1UeTnNV23XBfeE3qTpqVpC/yxxITTXvHKgiaNCiFzbDVzUhFpmuu5kcZTnQDN28Tib4ntPIP+erAHw8yLl+GxPJdSA15+Ie5TDINQIpwwnzgjDKQr4iftSIjGM34EP2YhMFsQbW9YVWuMHQOxH5PdZoO5+4Zu6zw+5TCE9l4iwIDAQAB";
        // Sanity checks left over from the billing sample
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
        	 throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }
        try {
			if (getPackageName().startsWith("kr.solnelio.salsesmanagerPro")) {
				 throw new RuntimeException("Please change the sample's package name! See README.");
			}
		} catch (Exception e) {
			
			if (debugMode) appendLog("예외오류0:"+ e.toString());
		}

        // The helper receives the public key string above; debug logging of the helper is switched
        // on whatever debugMode is.
        iabHelper = new BillingHelper(this, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        
        iabHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {

                if (!result.isSuccess()) {
                    return;
                }

                // Setup done: query the owned items asynchronously.
                if (iabHelper == null) return; 
                iabHelper.queryInventoryAsync(inventoryListener);
            }
        });
        
      //디버그모드 일때만
        
        driveButton = (Button) findViewById(R.id.drive);
        // The reset button is shown only in debug mode.
        if (debugMode)
        {
        	driveButton.setVisibility(View.VISIBLE);	
        }
        else
        {
        	
        	driveButton.setVisibility(View.GONE);
        }
        
        
        // Tapping a line copies its text into itemField and shows the full text in a dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				final String item = (String) parent.getAdapter().getItem(
						position);
				itemField.setText(item);
				
					AlertDialog.Builder builder = new AlertDialog.Builder(inapp.this);
					builder.setMessage(item
							);
					builder.setNeutralButton("OK", null);
					builder.create().show();
				
			}
		});
        
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    BillingHelper.InventoryListener inventoryListener  = new BillingHelper.InventoryListener() {

        // Runs after setup with the owned items; an owned, verified item of currentSku is consumed
        // only when the saved tank is 0, which leads to consumeListener and a new recordPurchase.
        // Errors, such as a null inventory after a failed query, are logged in debug mode only.
        @Override
        public void onInventoryLoaded(BillingResult result, PurchaseInventory inventory) {
        	if (debugMode) appendLog("5000:폼로딩시 바로실행됨 ");
        	
            if (iabHelper == null) {
            	if (debugMode) appendLog("5001: mHelper == null ");
            	return;
            }
            
            if (debugMode) appendLog(" ");

            try {
            	
            	// If the current item is already owned, consume it
                PurchaseInfo gasPurchase = inventory.getPurchase(currentSku);
                
                boolean verified = false;
                if (gasPurchase!=null) 
                {
                	if (debugMode) appendLog("5002-2:   변조check  ");
                	verified= verifyPurchase(gasPurchase);
                }
                

                if ((gasPurchase != null) && verified) {
                	
                	if (debugMode) appendLog("*5003-0: 이미 구매 되에 있음(구독)" );
                	
                	if (tank==0)
                	{

                        iabHelper.consumeAsync(inventory.getPurchase(currentSku), consumeListener);
                        if (debugMode) appendLog("5003-1:소비처리3(구독)");	
                	}
                    
                }else{
                	 if (debugMode) appendLog("*5004: 미 구매(구독)");
                }
            } catch (Exception e) {
				if (debugMode) appendLog("예외오류500:"+currentSku+" "+ e.toString());
			}
            
        }
    };


    // Callback for when a purchase is finished
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        // Works in two stages. First, any returned purchase is consumed, whatever the result or
        // verification says. Then a failed result clears purchasing and stops; otherwise a
        // matching sku sets tank to 31 and shows it. Each stage has its own catch, so an error in
        // one does not skip the other.
        @Override
        public void onPurchaseFinished(BillingResult result, PurchaseInfo purchase) {
        	
        	try {

				if (purchase != null ) {

					boolean verified = verifyPurchase(purchase);
					if (!verified) {
						if (debugMode) {
							appendLog("100: 변조됨"
							);
						}
					}
					iabHelper.consumeAsync(purchase, consumeListener);
					appendLog("#3:  소비처리1 ok "
					);
                } else {

					if (debugMode) {
						appendLog("101-1:구매오류  onIabPurchaseFinished :"+ currentSku
						);
					}
				}
			} catch (Exception e) {
				if (debugMode) appendLog("예외오류101:"+ e.toString());
			}
        	
        	try {
            if (iabHelper == null){
            	if (debugMode) appendLog("55-5: mHelper 객체가 소거 "  );
            	return;
            }   

            // Is it a failure?
            if (result.isFailure()) {
            	if (debugMode) appendLog("55: 구매 한적 있는지 확인 실패: " + result);
            	if (debugMode) appendLog("55:  KU_CURRENT : " + currentSku);
            	
            	String[] parts=result.toString().split(":");
            	
            	// Clearing purchasing lets the back key close the screen again after a cancelled
            	// or failed purchase.
            	purchasing=false;
            	
            	return ;
            }

            boolean verified= verifyPurchase(purchase);
            if (!verified) {
            	 if (debugMode) appendLog("#3-1:   변조됨"  + "  Error purchasing. Authenticity verification failed.");
            	 
            	 return;
            }
            if (debugMode) appendLog("#3-1-1:   변조안됨 ");	


            if (purchase.getSku().equals(currentSku)) {
            	if (debugMode) appendLog("#3-2: 구매완료(충전)");
                
                // 31 is the same value consumeListener saves; this path only shows it and does not
                // persist it.
                tank = 31;
                tankField.setText("" +tank);
            }
        	} catch (Exception e) {
        		if (debugMode) appendLog("예외오류onIabPurchaseFinished:"+ e.toString());
        	}
            
        }
    };
    
    // Called when consumption is complete
    BillingHelper.ConsumeListener consumeListener = new BillingHelper.ConsumeListener() {
        // On a successful consume it fills and saves the tank, records the purchase, marks the
        // user as paid and not expired, and shows the thanks dialog. recordPurchase must run
        // before the dialog is built because it sets nextPaymentDate. A failed consume is only
        // logged in debug mode.
        @Override
        public void onConsumeFinished(PurchaseInfo purchase, BillingResult result) {
            if (debugMode) appendLog("#6: Consumption finished. Purchase: " + purchase + " result:" + result);

            if (iabHelper == null) return; 
            
            try {

            if (result.isSuccess()) {
            	if (debugMode) appendLog("#7: 결제성공 \t");
                // successfully consumed: record the purchase and fill the tank
               tank =31 ;
                recordPurchase(purchase, result);
                saveTank();
                tankField.setText("" +tank);
                purchasing=false;
    	    	ApiDemos.paid=true;
    	    	ApiDemos.expired= false;
    	    	
				AlertDialog.Builder bld = new AlertDialog.Builder(inapp.this);
	  	    bld.setMessage("감사합니다. 결제가 완료되었습니다.(다음결제일:"+nextPaymentDate+")");
			bld.setPositiveButton(android.R.string.ok, null);
			bld.setTitle("결제완료");
			bld.show();
            
            // recordPurchase has already redrawn the history, so outside debug mode this redraws
            // it a second time.
            if (!debugMode) {
            	loadBillingHistory();
			}
            } else {
            	if (debugMode) appendLog("57: Error while consuming: " + result);
            }
    	    	
			} catch (Exception e) {
				if (debugMode) appendLog("예외오류1:"+ e.toString());
			}
        }
    };

    void saveTank() {
        /*
         * WARNING: on a real application, we recommend you save data in a secure way to
         * prevent tampering. For simplicity in this sample, we simply store the data using a
         * SharedPreferences.
         */
        
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
        // Stored in this activity's own preferences; commit writes at once and blocks until done.
        spe.putInt("tank", tank);
        spe.commit();
        if (debugMode) appendLog("31: Saved data: tank = " + String.valueOf(tank));
    }

    void loadTank() {
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        // When nothing has been saved yet the value is 2, so the inventory listener's tank == 0
        // test does not pass on a first run.
        tank = sp.getInt("tank", 2);
        if (debugMode) appendLog("32: Loaded data: tank = " + String.valueOf(tank));
        tankField.setText("" +tank);
    }

    void appendLog(String s) {
		
		// messages backs listAdapter, so listAdapter.clear() in loadBillingHistory also empties
		// this list.
		messages.add(s);
		listAdapter.notifyDataSetChanged();
	}
    
    /** Verifies the developer payload of a purchase. */
    boolean verifyPurchase(PurchaseInfo purchase) {
    	   String payload = purchase.getDeveloperPayload();
    	   if (debugMode) appendLog("#2-1:변조체크(구매정보) :"+payload
    	   );
    	   
    	   // 위변조 처리가 필요함
    	   return true;
    	  }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
		if (debugMode)	appendLog("#1: onActivityResult(requestCode:"+requestCode+",resultCode:"+resultCode+",data:"+data);
	    // 10001 is the request code every buy button passes to launchPurchaseFlow; for it the
	    // product id is read from the returned purchase JSON only for a debug log line.
	    if (requestCode == 10001) {
	        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
	
	        if (resultCode == RESULT_OK) {
	            try {
	                JSONObject jo = new JSONObject(purchaseData);
	                String sku = jo.getString("productId");
	                if (debugMode) appendLog("#2: You have bought the " + sku + ". Excellent choice,  adventurer!");
	            }
	            catch (JSONException e) {
	                if (debugMode) appendLog("1001-1: Failed to parse purchase data.");
	                e.printStackTrace();
	            }
	        }
	    }
	try {
         
        // The helper is gone after onDestroy, so the result is dropped instead of being passed on.
        if (iabHelper == null)  {

			if (debugMode) {
				appendLog("71:  처리결과  onActivityResult    mHelper == null"
				);
			}
			
            return ;
        }
		// Pass on the activity result to the helper for handling
        
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
        	if (debugMode) appendLog("#4-1:  처리결과   구매와 관련된 데이터가 아닌 경우 onActivityResult가 처리하도록 함");
        	
            // Only results the billing helper did not claim go to the normal Activity handling;
            // claimed ones reach purchaseListener through the helper.
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
        	if (debugMode) appendLog("#5: onActivityResult handled by IABUtil.");
        	if (debugMode) appendLog("#5:  KU_CURRENT : " + currentSku);
        }
	} catch (Exception e) {
		if (debugMode) appendLog("예외오류3:"+ e.toString());
	}
    }

}

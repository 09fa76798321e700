package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class sales22 extends Activity implements View.OnClickListener {
	private EditText    korField;	
	private int mode;
	int cursor = 0;
	int errorCount = 0,checkedCount=0;
	private EditText    priceField;
	private TextView amountText;
	private TextView footerView;
	private TextView    feeView;
	private TextView    profitView;
	private static   List<String> categoryLabels     = new ArrayList<String>();
	private static   List<String> categorySuffixes     = new ArrayList<String>();
	private static   List<String> categoryCodes2     = new ArrayList<String>();

	private SQLiteDatabase db;
	private SalesDataHelper helper;
	private TaxInvoiceService helper2;
	private Cursor categoryCursor;
	private Cursor col;
	private GridView gridView;
	private ListView customerList;
	ListView listView;
	private int firstVisiblePosition;
	private int firstVisibleTop;

	private String userId;    
	private CategoryGridAdapter categoryAdapter = new CategoryGridAdapter(sales22.this, categoryLabels, categorySuffixes,categoryCodes2);	
	private String allFilter = "전체";
	private boolean autoSave=true;
	private int copies=1;
	private int chargeMode=0;
	final BackupAdapter itemAdapter = new BackupAdapter(this);
	private String itemName="";
	private int dateVisible = 0;
	private double currentQty=0,balance2=0,vatAmount=0,unitPrice=0,netAmount=0,savedVat=0;
	private int pumUnit=0; // 0=부가세미포함,1=부가세 포함	
	private long lastQueryTime=0;
	private String currentId2="0",groupId3="0",paidAmount="0";
	private int loadingFlag=0;
	
	/**
	 * Fills the customer list from table ger. Only rows with repose=0 are listed. Columns read by
	 * index follow the order of columns: 1=a2, 2=a3, 3=a4, 5=a10, 6=a20.
	 */
	private void loadSales(String cat) {

		Resources res = getResources();
		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		final String[] columns = { "_id", "a2","a3","a4","a1", "a10", "a20" };
       String orderBy="";
        
        // With mode 2, rows with a larger a10 come first. Otherwise a10 ascends. Ties are ordered
        // by a2.
        if(mode==2){
        	orderBy="a10 desc ,a2";
        }
        else {
         		orderBy="a10  ,a2";
        }
	    
		itemAdapter.clear();
		String keyName="";
		keyName=korField.getText().toString().trim();
		int keylen=keyName.length();
 		// If the key converts to a syllable, the search becomes a range start (a2 >= key) rather
 		// than a substring match.
 		String korStr=helper.consonantToSyllable(keyName);
		String where = "";
		String[] whereArgs = null;
        if(keylen>=1){
     		if(korStr.length()>0){
     	   	where = "  a2>=?  And repose=0";
     	   	whereArgs = new String[] { korStr };
        	}
        	else {where = " a2 like ?  And repose=0"; whereArgs = new String[] { "%" + keyName + "%" };}
   		// A chosen category replaces the text search entirely, so the typed key is ignored then.
   		if (!cat.equals("전체") && !cat.equals("")) {	where = " a0=? And repose=0"; whereArgs = new String[] { cat };}
   		Log.e("bbb",where);	
        	try {
                    col = db.query("ger", columns, where, whereArgs, null, null, orderBy);
                    while(col.isLast()== false){
                            col.moveToNext();
                            String key2= col.getString(6);
                            // custom_a is the default icon, so an a20 value outside A to K still
                            // gets an icon.
                            Drawable item = res.getDrawable(R.drawable.custom_a);
                    if(key2.equals("A")) {
                   	     item = res.getDrawable(R.drawable.custom_a);
               	     }
               	     else if(key2.equals("B")){
               	  item = res.getDrawable(R.drawable.custom_b);
               	     }
               	    else if(key2.equals("C")){
               	  item = res.getDrawable(R.drawable.custom_c);
               	     }
               	    else if(key2.equals("D")){
               	  item = res.getDrawable(R.drawable.custom_d);
               	     }
               	    else if(key2.equals("E")){
               	  item = res.getDrawable(R.drawable.custom_e);
               	     }
               	    else if(key2.equals("F")){
               	  item = res.getDrawable(R.drawable.custom_f);
               	     }
               	    else if(key2.equals("G")){
               	  item = res.getDrawable(R.drawable.custom_g);
               	     }
               	   else if(key2.equals("H")){
               	  item = res.getDrawable(R.drawable.custom_h);
               	     }
               	   else if(key2.equals("I")){
               	  item = res.getDrawable(R.drawable.custom_i);
               	     }
               	  else if(key2.equals("J")){
               	  item = res.getDrawable(R.drawable.custom_j);
               	     }
               	else if(key2.equals("K")){
               	  item = res.getDrawable(R.drawable.custom_k);
               	     }
               	   // a10 picks the icon. 0 uses the letter icon from a20, 1 uses arrow_right, and
               	   // any other value uses arrow_.
               	   if(col.getInt(5)==0){
                   	itemAdapter.add(new ListItem(item,col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
               	   else if(col.getInt(5)==1){
                   	itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_right),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	
                   	   	}
               	else {itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
                            }
         
                    } catch (Exception ignored) {
                    	
                    }
        		   // With no category, a second pass appends the rows that do not contain the key.
        		   // Matches are listed first, then everything else.
        		   if(cat.equals("전체") || cat.equals("")){
                     	// the remaining rows that do not contain the search text
                     	where = " a2>'' AND NOT a2 like ?  And repose=0";
                     	whereArgs = new String[] { "%" + keyName + "%" };
                        	try {
                                col = db.query("ger", columns, where, whereArgs, null, null, orderBy);
                                while(col.isLast()== false){
                                        col.moveToNext();
                                        String key2= col.getString(6);
                                        Drawable item = res.getDrawable(R.drawable.custom_a);
                                if(key2.equals("A")) {
                               	     item = res.getDrawable(R.drawable.custom_a);
                           	     }
                           	     else if(key2.equals("B")){
                           	  item = res.getDrawable(R.drawable.custom_b);
                           	     }
                           	    else if(key2.equals("C")){
                           	  item = res.getDrawable(R.drawable.custom_c);
                           	     }
                           	    else if(key2.equals("D")){
                           	  item = res.getDrawable(R.drawable.custom_d);
                           	     }
                           	    else if(key2.equals("E")){
                           	  item = res.getDrawable(R.drawable.custom_e);
                           	     }
                           	    else if(key2.equals("F")){
                           	  item = res.getDrawable(R.drawable.custom_f);
                           	     }
                           	    else if(key2.equals("G")){
                           	  item = res.getDrawable(R.drawable.custom_g);
                           	     }
                           	   else if(key2.equals("H")){
                           	  item = res.getDrawable(R.drawable.custom_h);
                           	     }
                           	   else if(key2.equals("I")){
                           	  item = res.getDrawable(R.drawable.custom_i);
                           	     }
                           	  else if(key2.equals("J")){
                           	  item = res.getDrawable(R.drawable.custom_j);
                           	     }
                           	else if(key2.equals("K")){
                           	  item = res.getDrawable(R.drawable.custom_k);
                           	     }
                           	   if(col.getInt(5)==0){
                               	itemAdapter.add(new ListItem(item,col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
                           	   else if(col.getInt(5)==1){
                               	itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_right),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	
                               	   	}
                           	else {itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
                                        }
                            
                                } catch (Exception ignored) {

                                }                	
    		   }
    		
        }
        else {

       		if (!cat.equals("전체") && !cat.equals("")) {	where = " a0=? And repose=0"; whereArgs = new String[] { cat };}
       		else { where = "a2>' ' And repose=0"; }
      	try {
                col = db.query("ger", columns, where, whereArgs, null, null, orderBy);
               while(col.isLast()== false){
           		
                       col.moveToNext();
                       String key2= col.getString(6);
                       Drawable item = res.getDrawable(R.drawable.custom_a);
               if(key2.equals("A")) {
              	     item = res.getDrawable(R.drawable.custom_a);
          	     }
          	     else if(key2.equals("B")){
          	  item = res.getDrawable(R.drawable.custom_b);
          	     }
          	    else if(key2.equals("C")){
          	  item = res.getDrawable(R.drawable.custom_c);
          	     }
          	    else if(key2.equals("D")){
          	  item = res.getDrawable(R.drawable.custom_d);
          	     }
          	    else if(key2.equals("E")){
          	  item = res.getDrawable(R.drawable.custom_e);
          	     }
          	    else if(key2.equals("F")){
          	  item = res.getDrawable(R.drawable.custom_f);
          	     }
          	    else if(key2.equals("G")){
          	  item = res.getDrawable(R.drawable.custom_g);
          	     }
          	   else if(key2.equals("H")){
          	  item = res.getDrawable(R.drawable.custom_h);
          	     }
          	   else if(key2.equals("I")){
          	  item = res.getDrawable(R.drawable.custom_i);
          	     }
          	  else if(key2.equals("J")){
          	  item = res.getDrawable(R.drawable.custom_j);
          	     }
          	else if(key2.equals("K")){
          	  item = res.getDrawable(R.drawable.custom_k);
          	     }
          	    if(col.getInt(5)==0){
              	itemAdapter.add(new ListItem(item,col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}
              	   else if(col.getInt(5)==1){
                  	itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_right),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	
                  	   	}
              	else{itemAdapter.add(new ListItem(res.getDrawable(R.drawable.arrow_),col.getString(1),col.getString(2),key2,col.getString(3),"",""));	}

                       }
                      
               } catch (Exception ignored) {

               }
       }
		// Both the search and the no-search paths reach here, so the adapter is refreshed and
		// reattached once per load.
		itemAdapter.notifyDataSetChanged();
		customerList.setAdapter(itemAdapter);

		// Each close is guarded on its own, so a failing cursor close still lets the database
		// close.
		try {
			col.close();
		} catch (Exception ignored) {
		}
		try {
			db.close();
		} catch (Exception ignored) {
		}

		// Cleared so that later loads always open a fresh database and cursor.
		col = null;
		db = null;

	}

	/**
	 * Rebuilds the shared category lists in place. categoryAdapter was built at field
	 * initialisation with these same static list objects, so it must be cleared and refilled,
	 * never replaced.
	 */
	private void loadCategories() {

		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

		categoryLabels.clear();
		categorySuffixes.clear();
		categoryCodes2.clear();

		// "전체" is only added to the labels. The extra entries added after the loop give suffixes
		// and codes the same length as labels.
		categoryLabels.add("전체");
		try {
			categoryCursor = db.rawQuery("SELECT a0 FROM ger Where a0>' '  And repose=0 group by a0 ", null);
			while (categoryCursor.isLast() == false) {
				categoryCursor.moveToNext();

				categoryLabels.add(categoryCursor.getString(0));
				categorySuffixes.add("");
				categoryCodes2.add(categoryCursor.getString(0));
			}
		} catch (Exception ignored) {
		}

		// These trailing entries give categorySuffixes and categoryCodes2 one entry per label: n
		// categories give n+1 entries in every list.
		categorySuffixes.add("");
		categoryCodes2.add(" ");

		categoryCursor.close();
		db.close();
		categoryCursor = null;
		db = null;

	}
    // switches the entered price between VAT-included and net, keeping the previous values to switch back
    private void togglePriceVat(){
    	// loadingFlag stays 1 while the price field is rewritten. It returns to 0 before the
    	// recalculation runs.
    	loadingFlag=1; 
    	// Empty, "." and "-" are skipped because Double.valueOf would reject them.
    	if((priceField.getText().toString().compareTo("")!=0)&&(priceField.getText().toString().compareTo(".")!=0)&&(priceField.getText().toString().compareTo("-")!=0)){
    		// netAmount == 0 marks that no saved pair exists yet, so this branch splits the price.
    		// The else branch restores the saved pair. A saved net of exactly 0 cannot be told
    		// apart from "not saved".
    		if(netAmount==0) {
    		netAmount = balance2;
    		savedVat = vatAmount;
    		
				// Thousands separators are removed before parsing.
				double p0=(Double.valueOf(priceField.getText().toString().replaceAll(",", "")));
				pumUnit=1;
				// The entered price is treated as VAT-included at 10%. For example, 11000 gives a
				// net of 10000 and VAT of 1000. The net is rounded to a whole unit, and VAT takes
				// the remainder, so net + VAT always equals the entered price.
				balance2 = Math.round((p0/1.1));
				vatAmount = (p0-balance2);
				Log.i("ddd",p0+"/@@@@upriceNoVat"+balance2+"/upriceVat="+vatAmount);
			 
    		}else{
    		double uNoVat=netAmount;double uVat=savedVat;
    		// This restores the values saved before the split and clears the saved pair, so the
    		// next toggle splits again.
    		balance2 = netAmount;vatAmount = savedVat;
    		netAmount = 0;savedVat = 0;
    		Log.i("ddd",uNoVat+uVat+"/@@@@upriceNoVat"+balance2+"/upriceVat="+vatAmount);
    		pumUnit=0;
    	}
		priceField.setText(formatAmount(balance2));
	}
	loadingFlag=0; 
    // -1 is passed on to recalcFromQuantity.
    recalcFromQuantity(-1);
	}
	
	
	/**
	 * Builds the report HTML and writes it to a temporary file. Returns its full path, or "" if
	 * the build or write fails or no file comes back.
	 */
	String saveReportFile(String reportCode, int startDate, int endDate, int exportId) {
		String fileName = "";
		try {
			
			String htmlString = helper2.buildHtml(reportCode, startDate, endDate, 0, exportId, userId, "", "일반");
			
			File attachOut = helper.writeHtmlToTempFile("" + htmlString);
			if (attachOut != null) {
				fileName = attachOut.getParent()+"/"+attachOut.getName();

			}
			
		} catch (Exception e) {
			Log.e("aaa", "failed to save/queue html", e);
		}
		return fileName;
	}
	public void showReceivable(String kor){
		   Date currentTime = new Date ( ) ;
					      // The day field "00" sorts before every real January date, so a string
					      // comparison from firstDay takes in the whole year to date.
					      String firstDay = new SimpleDateFormat ( "yyyy-01-00"  ). format ( currentTime ) ;
					      String sToday  =  new SimpleDateFormat ( "yyyy-MM-dd"  ). format ( currentTime ) ;
		    String mode1="1";
		    if(mode==2){mode1="2";}
		    // The receivable sum is taken up to and including today (the "<=" argument). mode1 is
		    // "2" only in mode 2.
		    double curretnAmt=helper.getSumByKor(kor,mode1,firstDay,sToday,"<=");
		    String amountText1=helper.formatNumber(Double.valueOf(curretnAmt),3);
		    profitView.setText("미수 : "+amountText1);
	}

	 
	
    /**
     * Prints the trade statement directly, or first collects a signature. The signature path is
     * used when readDateRange(812)[0] is "1" or signSetting is "1". Returns false only when the
     * Bluetooth printer is not set up or not ready.
     */
    public boolean printOrSign(int mode){
	   String[] tData = helper.readDateRange(812);    
	    if(!tData[0].equals("1")&&!ApiDemos.signSetting.equals("1")){
    	
    	if(ApiDemos.isM240&&ApiDemos.printerType==0){
    		ReceiptPrinter2 prt1=new ReceiptPrinter2(this);
    		prt1.printTradeStatement(groupId3,"dic",userId,"0","0");
        	// In this method, mode is the parameter, not the field. Mode 2 prints the second copy
        	// (last argument "1").
        	if(mode==2){ 
        		prt1.printTradeStatement(groupId3,"dic",userId,"0","1");
        	}
    	}else{
    
       ReceiptPrinter3 prt=new ReceiptPrinter3(this);    
   	if(mode==2){ 
   		prt.printReceipt(groupId3,"dic",userId,"0","0");
   		// With chargeMode 1, the second copy waits for the user to confirm in a dialog.
   		if(chargeMode==1){
   			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setMessage("다음장 출력");
		 
			dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { 	
					 	ReceiptPrinter3 prt=new ReceiptPrinter3(sales22.this);		
		  					prt.printReceipt(groupId3,"dic",userId,"0","1");
		  			
					}
				});
			
			dlg.show();
   			return true;
   		}else{
   		 
   		 prt.printReceipt(groupId3,"dic",userId,"0","1");
   		 
   		}
   	 
   	}else{
   		 
 		prt.printReceipt(groupId3,"dic",userId,"0","0");
    	 
    	}
	 
    	    	}
	        
		}else{
	  if(ApiDemos.isM240&&ApiDemos.printerType==0){
		  Dlg_SignPad.dialogTitle="[거래명세서]";
		  Dlg_SignPad.comments1Text="결제금액 : "+amountText.getText().toString()+" 원";
		  Dlg_SignPad.comments2Text="서명해 주세요!";
		  Dlg_SignPad.commandText="확 인";
			Intent intent = new Intent(this, Dlg_SignPad.class);

			intent.putExtra("p3",ApiDemos.signSetting); 
			intent.putExtra("p4",tData[0]); 
			// Both signature screens return through request 811 in onActivityResult.
			startActivityForResult(intent,811);   

	  }else{
			// With printerType 0, the Bluetooth address and printer are checked before the
			// signature screen opens, so nothing is signed that cannot be printed.
			if(ApiDemos.printerType==0){
		  if(ApiDemos.bluetoothAddress.equals("")){AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		        dlg.setMessage("블루투스 설정을 하세요! (설정관리)");dlg.show();return false;}else  if(ApiDemos.bluetoothService==null){AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			        dlg.setMessage("블루투스 프린트가 준비되지 않았습니다.");dlg.show();return false;}
		  }
		       Intent intent = new Intent(this, SignPad.class); 
			 
				intent.putExtra("p1", "[거래명세서]"); 
				intent.putExtra("p2", "금액 : "+amountText.getText().toString()+" 원");
				intent.putExtra("p3",ApiDemos.signSetting); 
				intent.putExtra("p4",tData[0]); 
				startActivityForResult(intent,811);  
				return true;
	 
		       }
	    	}
return true;
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles results for 811 (signature done, print), 911 (ask to archive the issued invoice)
		// and the barcode scan request.
		if(requestCode==-1){return;}
		AlertDialog.Builder dlg;
		if(requestCode==811){
			// signature done: print the trade statement
			if(ApiDemos.isM240&&ApiDemos.printerType==0){
				ReceiptPrinter2 prt1=new ReceiptPrinter2(this);
				// The first copy is always printed. The second copy only prints when copies is 2,
				// and chargeMode 1 defers it to the confirmation dialog shown below.
				if(copies!=2){
					prt1.printTradeStatement(groupId3,"dic",userId,"0","0");
					return;
				}
				prt1.printTradeStatement(groupId3,"dic",userId,"0","0");
				if(chargeMode!=1){
					prt1.printTradeStatement(groupId3,"dic",userId,"0","1");
					return;
				}
			}else{
				ReceiptPrinter3 prt=new ReceiptPrinter3(this);
				int copyCount=copies;
				prt.printReceipt(groupId3,"dic",userId,"0","0");
				if(copyCount!=2){return;}
				if(chargeMode!=1){
					prt.printReceipt(groupId3,"dic",userId,"0","1");
					return;
				}
			}
			// Only reached when copies is 2 and chargeMode is 1. The dialog always prints the
			// second copy with ReceiptPrinter3, whichever printer printed the first.
			dlg = new AlertDialog.Builder(this);
			dlg.setMessage("다음장 출력");
			dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new ReceiptPrinter3(sales22.this).printReceipt(groupId3,"dic",userId,"0","1");
				}
			});
		}else if(requestCode!=911){
			// barcode scanner result
			if(requestCode==com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE){
				// A null scan result means nothing was read, and no search is run.
				String contents=com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents();
				if(contents==null){return;}
				searchByBarcode(contents);
			}
			return;
		}else{
			dlg = new AlertDialog.Builder(this);
			dlg.setMessage("발행한 계산서를 보관함에 저장할까요?");
			dlg.setPositiveButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Archives the invoice group groupId3 under document type "3".
					helper.copyDicToKss("3",groupId3,"","");
					Toast.makeText(getApplicationContext(), "보관되었습니다.", Toast.LENGTH_SHORT).show();
				}
			});
			dlg.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), "보관취소", Toast.LENGTH_SHORT).show();
				}
			});
		}
		dlg.show();
	}
	
@Override
public void onClick(View view) {}
}

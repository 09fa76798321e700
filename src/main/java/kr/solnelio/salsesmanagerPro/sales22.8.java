package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity for one sales or purchase slip; mode 3 gets the print, payment and delete menu, and the
 * convert item reads by mode.
 */
public class sales22 extends Activity implements View.OnClickListener{

	private int mode;    
	private int detailMode = 0;
	int cursor = 0;
	private String userId;
	private EditText korField;

	private EditText don6Field;

    private Button addButton3, backButton, cancelButton, confirmButton;
    
	private FrameLayout centerPanel;
	private TextView footerView;

	private SalesListAdapter adapter;
    
    private Button addGroupButton;
	
	int itemCount;
	private int checkedCount = 0;
	private boolean autoSave = true;
	private int copies = 1;
	private int endPage = 1;
	
	private double total = 0;
	private String groupId = "0"; 
	private double totalAmount, vatAmount, balance;
	private long groupId2 = 0;
	private String currentId2 = "0";
	private String groupId3 = "0";
	private SalesDataHelper dataHelper;
	
	private TextView countText; 
    private static List<String> cachedItems = new ArrayList<String>();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean result = super.onCreateOptionsMenu(menu);

		// Everything but the convert item is added only when mode is 3, so ids 1–9 and 16 can
		// reach onOptionsItemSelected only in that mode.
		if (mode == 3 ) {
			menu.add(0, 1, 0, "거래명세서(B)").setIcon(R.drawable.bluetooth_30);
	        menu.add(0, 4, 1, "영수증(B)").setIcon(R.drawable.bluetooth_30);
	        if(!ApiDemos.smsMenuHidden) menu.add(0, 9, 0, "거래명세서(SMS)").setIcon(R.drawable.sms);
	        if( !ApiDemos.isM240 ){
	        	menu.add(0, 2, 2, "현금영수증").setIcon(R.drawable.pay_money);
	        	menu.add(0, 3, 3, "카드결제").setIcon(R.drawable.pay_card);
	        }
	        menu.add(0, 5, 1, "전표삭제").setIcon(R.drawable.delete);  
			if( ApiDemos.costDisplayEnabled ) menu.add(0, 16, 8, "원가표시").setIcon(R.drawable.delete);
		}
		// The label reads "매입전환" when mode is 3, yet the item 10 handler only sets the opposite
		// way for mode 2; any other mode follows the mode-2-to-3 else branch of the SQL.
		menu.add(0, 10, 0, mode == 3 ? "매입전환" : "매출전환").setIcon(R.drawable.refresh);

		return result;
	}
	
    @Override
    public void onDestroy(){
    	super.onDestroy();
    }	

    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {

    	// Back closes the screen only while autoSave is true; with the panel open and nothing
    	// checked it hides the panel and restores buttons, and with checked rows it blocks and
    	// points to the cancel button.
    	if( nKeyCode == KeyEvent.KEYCODE_BACK){
    		if(autoSave){
    			sales22.this.finish();
    			return true;
    		} else if(checkedCount==0){
    			centerPanel.setVisibility(View.INVISIBLE);
    			autoSave = true; checkedCount = 0;
    			updateCountButton(checkedCount);
    			backButton.setEnabled(false);
    			addButton3.setEnabled(true);
    			addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
    			backButton.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
    			// Returns false after handling, so the system still processes this back press.
    			return false;
    		} else {
    			Toast.makeText(this, "취소버튼을 사용하세요.", Toast.LENGTH_SHORT).show();
    		}
    	}
    	return false;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		String ger, vat, amount;
		Intent intent; AlertDialog.Builder builder; String str = "";
		// detailMode keeps the last chosen menu id after this call returns.
		detailMode = item.getItemId();

		switch (detailMode) {

        case 1: //거래명세서(B)
			// groupId3 of "0" means no saved slip to print.
			if(groupId3.equals("0") ) return false;

        	// Only when endPage is 2 is the copy count asked; the dialog callbacks call
        	// printStatement later, after this method has returned.
        	if(endPage==2){
		        builder = new AlertDialog.Builder(this);
		    	builder.setMessage("출력매수?");
		    	builder.setPositiveButton("2매",
		    	    new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface dialog, int whichButton) {
		    	        	Toast.makeText(getApplicationContext(), "2매 출력", Toast.LENGTH_SHORT).show();
		    	        	copies = 2;
							printStatement(copies);
		    	        }
		    	    });
		    	builder.setNegativeButton("1매",
		    	    new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface dialog, int whichButton) {
		    	        	Toast.makeText(getApplicationContext(), "1매 출력", Toast.LENGTH_SHORT).show();
		    	        	copies = 1;
							printStatement(copies);
		    	        }
		    	    });
		    	builder.show();
        	} else {
        		copies = 1;
				printStatement(copies);
        	}
        	break;
        case 2: //현금영수증
        	// An empty first value of setting 800 disables the payment screens; cases 2, 3, 6 and
        	// 7 all check it first.
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	dataHelper.checkPrinterConnection();
        	// Commas are stripped so the payment screen gets a plain digit string, e.g. 12,000
        	// becomes "12000".
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(vatAmount,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr2.class);
			intent.putExtra("ger", ger);
        	intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 3: //신용카드
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	dataHelper.checkPrinterConnection();
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(vatAmount,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr.class);
			intent.putExtra("ger", ger);
			intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 4: //영수증(B)
			if(groupId3.equals("0") ) break;
			if( ApiDemos.isM240 && ApiDemos.printerType==0 ){
				new ReceiptPrinter2(sales22.this).printCustomerLedger( groupId3, "dic", userId );
			}else new ReceiptPrinter(sales22.this).printDepositReceipt( groupId3, "dic", userId );	
        	break;
        case 5: //전표삭제
        	// Deleting needs either a line id or a group id other than "0".
        	if((currentId2.equals("0"))&&( groupId.equals("0") )){
        		builder = new AlertDialog.Builder(this);
            	builder.setMessage("삭제할 상품을 선택하세요!");
            	builder.show();
            	break;
        	}
        	// With PC sync on, only the sync user, or a sync user id of "0" or "1", may delete;
        	// other users' slips are refused.
        	if( ApiDemos.syncEnabled && !userId.equals(ApiDemos.userId) && !ApiDemos.userId.equals("0") && !ApiDemos.userId.equals("1")){
        		builder = new AlertDialog.Builder(this);
            	builder.setMessage("타인 전표삭제 불가! (설정-'PC버전 실시간 연동' 해제 후 삭제가능)");
            	builder.show();
            	break;
        	}
        	builder = new AlertDialog.Builder(this);
        	builder.setMessage("[" + korField.getText().toString() + "] 삭제할까요?");
        	builder.setPositiveButton("Yes",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	deleteSale(currentId2, groupId);

						// The keyword is read on the UI thread before the background sync starts,
						// so the thread never touches the view.
						final String keyword = korField.getText().toString();
						Thread thread = new Thread(new Runnable() {
							public void run() {
								try{
									Date date = new Date();
									SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd");
									String time = sdfNow.format(date);
									// Sync runs off the UI thread; any exception is only printed,
									// and the delete is not rolled back.
									dataHelper.updateLastGerDan( keyword, "", "", "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						thread.start();

        	        }
        	    });
        	builder.setNegativeButton("No",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
        	        }
        	    });
        	builder.show();
        	break;
        case 6: //카드결제-우심
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(vatAmount,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr.class);
			intent.putExtra("ger", ger);
			intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 7: //카드결제
        	if(dataHelper.readDateRange(800)[0].compareTo("")==0) break;
        	amount = dataHelper.formatNumber(totalAmount,0).replace(",",""); 
			vat = dataHelper.formatNumber(vatAmount,0).replace(",","");
			ger = korField.getText().toString().trim();
        	intent = new Intent(sales22.this, woosim_msr2.class);
			intent.putExtra("ger", ger);
			intent.putExtra("amount", amount);
			intent.putExtra("vat", vat);
			intent.putExtra("gub", "0");
			startActivity(intent);
        	break;
        case 9: //거래명세서(SMS)
			new ReceiptPrinter(sales22.this).sendStatementSms( groupId3, "dic", userId, "0", "0" );	
        	break;
        case 10: //매입매출로 전환
        	// mode 2 converts to sales and becomes mode 3; any other mode converts to purchases
        	// and becomes mode 2.
        	str = mode == 2 ? "매출로" : "매입으로";
        	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        	builder1.setMessage( str + " 전환 할까요? (전환 후 매입매출에서 반드시 다시 보관을 해주세요) ");
        	builder1.setPositiveButton("Yes",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	SQLiteDatabase gd;
            			gd = openOrCreateDatabase(ApiDemos.dbName, 0, null);
            			String sql; int nxMode = 2;
            			if( mode==2 ){
            				// Moves columns don1/don2/qty1 into don0/don3/qty2 and zeroes the
            				// source, so running it twice leaves the values in place rather than
            				// swapping back.
            				sql = "Update dic Set don0=don1,don3=don2,don1=0,don2=0,qty2=qty1,qty1=0";
            				nxMode=3;
            			} else {
            				sql = "Update dic Set don1=don0,don2=don3,don0=0,don3=0,qty1=qty2,qty2=0";
            				nxMode=2;
            			}
            			sql += ",inout=" + nxMode;

            			// A positive groupId2 updates the group header and all its member rows;
            			// otherwise only the single row currentId2.
            			sql += groupId2 > 0 ? " where _id=" + groupId2 + " Or xgroupid=" + groupId2 : " where _id=" + currentId2;
            			// Values are joined into the SQL text without binding, so userId and the
            			// ids must be numeric strings to keep the statement valid.
            			sql += " And user_id=" + userId;
            			gd.execSQL(sql);
            			gd.close();
            			// Mode is reset to 1 and the screen closes, since this slip's rows now
            			// belong to the other side and must be saved again there.
            			dataHelper.setMode( 1 );
						sales22.this.finish();
        	        }
        	    });
        	builder1.setNegativeButton("No",
        	    new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
        	        }
        	    });
        	builder1.show();
        	break;
        case 16: //원가표시
        	// Only shows the cost field; no value is loaded here.
        	don6Field.setVisibility(View.VISIBLE);
        	break;
		}
		return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

}

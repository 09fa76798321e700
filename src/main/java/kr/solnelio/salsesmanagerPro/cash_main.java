/*
 * Serves as the cash menu screen, with the same printer check on create as card_main when
 * ApiDemos.printerType is 0. It wires four buttons: two open woosim_msr2 with "ger", "amount",
 * "vat" and "gub" extras, one opens a help page, and one opens card_list with "xxgub" set to "현금".
 * When the helper's readDateRange(800) returns an empty first element, the first three buttons are
 * disabled and a dialog leads to woosim_config. Destroying the screen stops the shared Bluetooth
 * session.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class cash_main extends Activity implements View.OnClickListener{
	Button firstButton,secondButton,thirdButton,listButton;
	SalesDataHelper prefs;
	@Override
	public void onClick(View v) {
	}

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        // Cause our defined view layout to be used for the display
        setContentView(R.layout.cash_main);
        
        Display display = ((WindowManager)getSystemService(
  	      Context.WINDOW_SERVICE)).getDefaultDisplay(); // 해상도 설정용 장치 정의

  	int resY = display.getHeight(); // 세로 해상도
  	int resX = display.getWidth(); // 가로 해상도
   	resX = getResources().getDisplayMetrics().widthPixels;
   	resY = getResources().getDisplayMetrics().heightPixels;
   	
   	// An empty address only shows an alert. A connection is attempted only when
   	// ApiDemos.bluetoothService already exists.
   	if(ApiDemos.printerType == 0){
	if(ApiDemos.bluetoothAddress.equals("")){
	 	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	 		alert.setMessage("블루투스 설정을 하세요! (설정관리)");
	 		alert.show();
	}else{
		if(ApiDemos.bluetoothService != null){
			ApiDemos.connectPrinter(cash_main.this);
		}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("블루투스 프린트가 준비되지 않았습니다.");
			alert.show();
		}
	}
	}
   
        	// handle button activities        
        
      	 prefs = new SalesDataHelper(cash_main.this);
        getIntent();
        firstButton = (Button) findViewById(R.id.btn_01);
        firstButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(cash_main.this, woosim_msr2.class);
            	timeSelect.putExtra("ger", "");
            	timeSelect.putExtra("amount", "0");
            	timeSelect.putExtra("vat", "0");
            	timeSelect.putExtra("gub", "0");
            	  cash_main.this.startActivity(timeSelect);
            }        
        });
                              
        secondButton = (Button) findViewById(R.id.btn_02);
        secondButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(cash_main.this, woosim_msr2.class);
            	timeSelect.putExtra("ger", "");
            	timeSelect.putExtra("amount", "0");
            	timeSelect.putExtra("vat", "0");
            	timeSelect.putExtra("gub", "2");
            	  cash_main.this.startActivity(timeSelect);
            }        
        });
                              
        thirdButton = (Button) findViewById(R.id.btn_03);
        thirdButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(cash_main.this, twitter.class);
            	timeSelect.putExtra("url", "file:///android_asset/cash.htm");
            	  cash_main.this.startActivity(timeSelect);
            }        
        });
                              
        listButton = (Button) findViewById(R.id.btn_04);
        listButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(cash_main.this, card_list.class);
            	// "현금" makes card_list filter on a9 values '현금' and '현금취소' and binds "현금" to its
            	// a10 filter.
            	timeSelect.putExtra("xxgub", "현금");
            	  cash_main.this.startActivity(timeSelect);
            }        
        });
                              
        // The help button is the third button here, so it is disabled along with the two
        // woosim_msr2 buttons, while the list button stays active.
        String[] xxbdind = prefs.readDateRange(800);
     	   if(xxbdind[0].compareTo("")==0)
     	{
     	firstButton.setEnabled(false);
	    secondButton.setEnabled(false);
	    thirdButton.setEnabled(false);	    
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(cash_main.this);
			builder.setMessage("가맹점 다운로드가 필요합니다.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{					
					Intent timeSelect= new
							Intent(cash_main.this, woosim_config.class);
					cash_main.this.startActivity(timeSelect);
					
				}
			});
			builder.show();
     	}     
        
    }
	
    // Called when the activity will be destroyed.
    @Override
    public void onDestroy() {
			
	       super.onDestroy();
	       // The null check skips the stop call when no shared session exists.
	       AppSession session=ApiDemos.bluetoothService;
	        if (session!=null){
	        session.stop();
	        }
	    }
}

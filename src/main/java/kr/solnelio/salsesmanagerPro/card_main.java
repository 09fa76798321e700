/*
 * Serves as the card menu screen. When ApiDemos.printerType is 0, it checks the Bluetooth printer
 * setup and either connects through ApiDemos or shows an alert. It then wires six buttons to other
 * activities: three open woosim_msr with "ger", "amount", "vat" and "gub" extras, one opens the
 * shared list screen with "xxgub" set to "카드", one opens woosim_config and one opens a help page.
 * When the helper's readDateRange(800) returns an empty first element, the three woosim_msr
 * buttons are disabled and a dialog leads to woosim_config. Destroying the screen stops the shared
 * Bluetooth session.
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

public class card_main extends Activity implements View.OnClickListener{
	Button firstButton,secondButton,thirdButton,configButton,helpButton,listButton;
	SalesDataHelper prefs;
	@Override
	public void onClick(View v) {
	}

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        // Cause our defined view layout to be used for the display
        setContentView(R.layout.card_main);
        
        Display display = ((WindowManager)getSystemService(
  	      Context.WINDOW_SERVICE)).getDefaultDisplay(); // 해상도 설정용 장치 정의

  	int resY = display.getHeight(); // 세로 해상도
  	int resX = display.getWidth(); // 가로 해상도
   	   	resX = getResources().getDisplayMetrics().widthPixels;
   	   	resY = getResources().getDisplayMetrics().heightPixels;
   	   	
   	   	// The printer check runs only when printerType is 0. An empty address only shows an alert,
   	   	// and the connect call also needs an existing bluetoothService.
   	   	if(ApiDemos.printerType == 0){
		if(ApiDemos.bluetoothAddress.equals("")){
   	  	AlertDialog.Builder alert = new AlertDialog.Builder(this);
   	  		alert.setMessage("블루투스 설정을 하세요! (설정관리)");
   	  		alert.show();
		}else{
			if(ApiDemos.bluetoothService != null){
				ApiDemos.connectPrinter(card_main.this);
			}else{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage("블루투스 프린트가 준비되지 않았습니다.");
				alert.show();
			}
		}
		}
   
        	// handle button activities        
        
      	 prefs = new SalesDataHelper(card_main.this);
        getIntent();
        firstButton = (Button) findViewById(R.id.btn_01);
        // The first two buttons send identical extras except for "gub", which is "0" here and "2"
        // on the second button.
        firstButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(card_main.this, woosim_msr.class);
            	timeSelect.putExtra("ger", "");
            	timeSelect.putExtra("amount", "0");
            	timeSelect.putExtra("vat", "0");
            	timeSelect.putExtra("gub", "0");
            	  card_main.this.startActivity(timeSelect);
            }        
        });
                              
        secondButton = (Button) findViewById(R.id.btn_02);
        secondButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(card_main.this, woosim_msr.class);
            	timeSelect.putExtra("ger", "");
            	timeSelect.putExtra("amount", "0");
            	timeSelect.putExtra("vat", "0");
            	timeSelect.putExtra("gub", "2");
            	  card_main.this.startActivity(timeSelect);
            }        
        });
                              
        thirdButton = (Button) findViewById(R.id.btn_03);
        thirdButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(card_main.this, woosim_msr.class);
            	// Unlike the other two, this button sends "ger" as "0", "vat" as empty and "gub"
            	// as "1".
            	timeSelect.putExtra("ger", "0");
            	timeSelect.putExtra("amount", "0");
            	timeSelect.putExtra("vat", "");
            	timeSelect.putExtra("gub", "1");
            	  card_main.this.startActivity(timeSelect);
            }        
        });
                              
        listButton = (Button) findViewById(R.id.btn_04);
        listButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(card_main.this, card_list.class);
            	// "카드" makes card_list use its a9 values '승인' and '승인취소' and binds "카드" to its a10
            	// filter.
            	timeSelect.putExtra("xxgub", "카드");
            	card_main.this.startActivity(timeSelect);
            }        
        });
                              
        configButton = (Button) findViewById(R.id.btn_05);
        configButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(card_main.this, woosim_config.class);
            	card_main.this.startActivity(timeSelect);
            }        
        });
                              
        helpButton = (Button) findViewById(R.id.btn_06);                
        helpButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {                	
            	Intent timeSelect= new
            	Intent(card_main.this, twitter.class);
            	timeSelect.putExtra("url", "file:///android_asset/card.htm");            	
            	  card_main.this.startActivity(timeSelect);
            }        
        });
                              
        // An empty first element disables the three woosim_msr buttons. The list, config and help
        // buttons stay active.
        String[] xxbdind = prefs.readDateRange(800);
     	   if(xxbdind[0].compareTo("")==0)
     	{
     	firstButton.setEnabled(false);
	    secondButton.setEnabled(false);
	    thirdButton.setEnabled(false);	    
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(card_main.this);
			builder.setMessage("KIS정보통신 가맹점 개설 (2015년7월 이 후 여신법 개정으로 신규 가맹등록이 불가능합니다.)");
			// Confirming the dialog opens woosim_config; dismissing it any other way leaves the
			// buttons disabled.
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{					
					Intent timeSelect= new
							Intent(card_main.this, woosim_config.class);
					card_main.this.startActivity(timeSelect);
					
				}
			});
			builder.show();
     	}     
        
    }
	
    // Called when the activity will be destroyed.
    @Override
    public void onDestroy() {
			
	       super.onDestroy();
	       // The session is held in the static ApiDemos.bluetoothService, so this stops it for the
	       // whole app; the null check skips the call when no session exists.
	       AppSession session=ApiDemos.bluetoothService;
	        if (session!=null){
	        session.stop();
	        }
	    }
}

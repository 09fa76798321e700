/*
 * Downloads shop details through TerminalClient and stores them together with the inputs used.
 * onCreate restores the four inputs from store key 810, checkBox1977 from key 1977 and the shop
 * text from keys 800 to 805, and leaves print disabled. The main button runs downloadData, which
 * fills the shop fields and enables print only on a zero result. Print then writes those fields,
 * the joined inputs and the checkbox back to the store. Help and email open a bundled page and a
 * mail chooser.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import welbenia.TerminalClient;

public class woosim_config extends Activity implements View.OnClickListener {
	private Button printButton;
	private Button helpButton;
	private CheckBox checkBox1977;
	private CheckBox protocolCheckBox;
	private TextView dddText;
	private TextView downloadPasswordText;
	private TextView businessNoText;
	private TextView serialNoText;
	private TextView shopInfoText;
	private Button emailButton;
	private Button mainButton;

	private String terminalNo;
	private String businessNoValue;
	private String companyName;
	private String ownerName;
	private String phoneNumber;
	private String address;
	private SalesDataHelper configStore;

	/**
	 * Reads the four inputs, asks parseFields for the shop data, shows it and sets the button
	 * states. Returns the call's result code, where 0 counts as success.
	 */
	private int downloadData() {
		Integer downloadReturn = 99;
		
		// Single-element arrays act as out-parameters: the callee can replace element 0, which a
		// plain String argument would not allow.
		String[] strOneLineData = {""};
		String[] strBusinessNo = {""};
		String[] strShopName = {""};
		String[] strShopAddress = {""};
		String[] strOwnerName = {""};
		String[] strJuminZoneCode = {""};
		String[] strShopPhoneNo = {""};

		String businessNo = businessNoText.getText().toString();
		String serialNo = serialNoText.getText().toString();
		String downloadPassword = downloadPasswordText.getText().toString();
		String ddd = dddText.getText().toString();
		
		
		Integer mode = TerminalClient.selectMode("R");
		
		// the downloaded shop info comes back in the first element of each array
		downloadReturn = TerminalClient.parseFields(businessNo,serialNo,downloadPassword, ddd, strOneLineData,strBusinessNo,strShopName,strShopAddress,strOwnerName,strJuminZoneCode,strShopPhoneNo);
		

		// The fields are copied even on failure, but print is only enabled after a successful
		// download.
		terminalNo = strOneLineData[0];
		// The business number saved later comes from the input field, not from the strBusinessNo
		// returned by the download.
		businessNoValue = businessNoText.getText().toString();
		companyName = strShopName[0];
		address = strShopAddress[0];
		ownerName = strOwnerName[0];
		phoneNumber = strShopPhoneNo[0];
		
		String strData1 = "";
		// On failure the toast shows the fixed message followed by the code, e.g. a result of 3
		// ends in " 3".
		String errorMsg = "다운로드 실패 " + downloadReturn;
		if(downloadReturn == 0){
			strData1 = "-단말기번호 : " + strOneLineData[0] + "\n\r-사업장명    : " + strShopName[0] + "\n\r-주소           : " + strShopAddress[0]
					+ "\n\r-대표자명    : " + strOwnerName[0] + "\n\r-전화번호    : " + strShopPhoneNo[0];
			
			if(!"".equals(strData1))
				shopInfoText.setText(strData1);

			
			Toast.makeText(getApplicationContext(), strData1, Toast.LENGTH_SHORT).show();
		}else{
			
			Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
		}

		// The main button is re-enabled whatever the result; print only when the download
		// succeeded.
		mainButton.setEnabled(true);
		// Any non-zero result disables print, so in this screen the copied fields can only be
		// saved after a successful download.
		printButton.setEnabled(downloadReturn == 0);
		printButton.setTextColor(printButton.getResources()
				.getColor(downloadReturn == 0 ? R.color.button_color : R.color.button_color_disable));
		mainButton.setTextColor(mainButton.getResources().getColor(R.color.button_color));
		
		
		
		return downloadReturn.intValue();
	}

	private void bindViews() {		
		printButton = (Button) findViewById(R.id.btn_print);
		printButton.setOnClickListener(this);
		helpButton = (Button) findViewById(R.id.btn_help);
		helpButton.setOnClickListener(this);
		protocolCheckBox = (CheckBox) findViewById(R.id.che_protocol);
		protocolCheckBox.setOnClickListener(this);
		emailButton = (Button) findViewById(R.id.button1);
		emailButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_print) {
			// These are the keys 800 to 805 that onCreate reads back to rebuild the shop text on
			// the next start.
			configStore.writeDateRange(800, terminalNo,"");
			configStore.writeDateRange(801, businessNoValue,"");
			configStore.writeDateRange(802, companyName,"");
			configStore.writeDateRange(803, address,"");
			configStore.writeDateRange(804, ownerName,"");
			configStore.writeDateRange(805, phoneNumber,"");
			
			String downloadSet = "";
			String businessNo = businessNoText.getText().toString();
			downloadSet = businessNo;

			String serialNo = serialNoText.getText().toString();
			// The inputs are joined as business/serial/password/ddd, e.g. "123/45/pw/02", and
			// onCreate splits them on slashes. None of them may contain a slash, or the fields
			// shift on reload.
			downloadSet = downloadSet + "/" + serialNo;

			String downloadPassword = downloadPasswordText.getText().toString();
			downloadSet = downloadSet + "/" + downloadPassword;

			String ddd = dddText.getText().toString();
			downloadSet = downloadSet + "/" + ddd;
			
			configStore.writeDateRange(810, downloadSet,"");

			// Key 1977 is kept as "1" or "0" and mirrored into ApiDemos.vatExemptMode.
			if (checkBox1977.isChecked()) {
				configStore.writeDateRange(1977, "1","");
				ApiDemos.vatExemptMode = 1;
			} else {
				configStore.writeDateRange(1977, "0","");
				ApiDemos.vatExemptMode = 0;
			}
			Toast.makeText(getApplicationContext(), "보관되었습니다.", Toast.LENGTH_SHORT).show();
		}
		if (v.getId() == R.id.btn_help) {
			// Starts the twitter activity class with a url extra that points at a help page in the
			// app's assets.
			Intent i = new Intent(this, twitter.class);
			i.putExtra("url", "file:///android_asset/card0.htm");
			startActivity(i);
		}
		if (v.getId() == R.id.button1) { // 이메일 버튼 click ...
			// Sends HTML-typed mail through a chooser, with a fixed recipient and subject and an
			// empty body.
			Intent it = new Intent(android.content.Intent.ACTION_SEND);
			it.setAction(android.content.Intent.ACTION_SEND);
			it.setType("text/html");
			String[] tos = { "support@mail.example" }; 
			it.putExtra(Intent.EXTRA_EMAIL, tos); 
			it.putExtra(Intent.EXTRA_SUBJECT, "[판매관리Pro] 불루투스 프린트 문의");
			it.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(it, "이메일 전송"));
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS); 
		setContentView(R.layout.woosim_config);

		businessNoText = (TextView) findViewById(R.id.tv_BusinessNo);
		serialNoText = (TextView) findViewById(R.id.tv_SerialNo);
		downloadPasswordText = (TextView) findViewById(R.id.tv_DownloadPassword);
		dddText = (TextView) findViewById(R.id.tv_DDD);
		shopInfoText = (TextView) findViewById(R.id.tv_ShopInfo);
		checkBox1977 = (CheckBox) findViewById(R.id.checkBox1977);
		

		bindViews();

		configStore = new SalesDataHelper(this);

		String[] e = configStore.readDateRange(1977);
		// Only an exact "1" checks the box. An empty or any other stored value unchecks it and
		// sets vatExemptMode to 0.
		if (e[0].equals("1")) {
			checkBox1977.setChecked(true);
			ApiDemos.vatExemptMode = 1;
		} else {
			checkBox1977.setChecked(false);
			ApiDemos.vatExemptMode = 0;
		}

		// An exception while restoring skips the rest of this block silently. Print was already
		// disabled as the first step, so it stays disabled either way.
		try{
			
			printButton.setEnabled(false);
			printButton.setTextColor(printButton.getResources().getColor(R.color.button_color_disable));

			String[] downloadMsg = configStore.readDateRange(810);
			if(downloadMsg[0].equals("")){
				businessNoText.setText("");
				serialNoText.setText("");
				downloadPasswordText.setText("");
				dddText.setText("");			
			}else{
				String input = downloadMsg[0].toString();
		        String[] temp;
		     
		        final String DELIMITER = "/";
		        // For a stored "A/B", the padded string splits into A, B and then single spaces,
		        // so temp[2] and temp[3] become " " instead of being out of range. Split does not
		        // drop the padding pieces as trailing empties because they are spaces.
		        temp = (input + "/ / / / / / /").split(DELIMITER); //스트링뒤에  "/ / / / / / /"를 추가해 주는 이유는 혹시라도 data의 길이가 너무짧아서 그안에 해당하는 내용이 없을경우 오류 발생방지 
	
		        businessNoText.setText(temp[0]);
		        serialNoText.setText(temp[1]);
		        downloadPasswordText.setText(temp[2]);
		        dddText.setText(temp[3]);
			}
	
	
			String[] authName = configStore.readDateRange(100);
			String[] _terminalNo = configStore.readDateRange(800);
			String[] _businessNoValue = configStore.readDateRange(801);
			String[] _companyName = configStore.readDateRange(802);
			String[] _address = configStore.readDateRange(803);
			String[] _ownerName = configStore.readDateRange(804);
			String[] _phoneNumber = configStore.readDateRange(805);
	
			String strData1 = "-단말기번호 : " + _terminalNo[0] + "\n\r-사업장명    : " + _companyName[0] + "\n\r-주소           : " + _address[0]
					+ "\n\r-대표자명    : " + _ownerName[0] + "\n\r-전화번호    : " + _phoneNumber[0];
			
			if(!"".equals(strData1))
				shopInfoText.setText(strData1);
			
		}catch(Exception ex){
			
		}

		// downloadData uses mainButton but is reached only through this listener, so the field is
		// already set by then.
		mainButton = (Button) findViewById(R.id.btn_main);
		mainButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabling the button blocks a second tap while downloadData runs on the click
				// thread; downloadData enables it again whatever the result.
				mainButton.setEnabled(false);
				printButton.setTextColor(printButton.getResources().getColor(R.color.button_color_disable));
				downloadData();
			}
		});

	}
	
	@Override  
    protected void onDestroy() {  
            super.onDestroy();  
             
    }  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; false is returned for every key, back included.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}

}

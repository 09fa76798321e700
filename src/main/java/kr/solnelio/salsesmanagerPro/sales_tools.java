/*
 * Shows and edits the app's numbered settings on one screen. On creation it reads each setting key
 * from SalesDataHelper via readDateRange into checkboxes, text fields and radio buttons, and
 * copies some of them into static fields of ApiDemos. Click listeners keep dependent options
 * consistent: 812 gates 3003, 8121 gates its sub-option, 165 excludes 1709, and sync gates
 * realtime, which in turn gates 4021. The login button resolves a server ID through
 * requestServerId and account checks. The save button validates the password and server ID, then
 * writes every control back and refreshes the ApiDemos mirrors. The device search and options menu
 * start other activities or run database maintenance.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Declares View.OnClickListener, but every control gets its own anonymous listener in onCreate,
 * and the class-level onClick below has an empty body.
 */
public class sales_tools extends Activity implements View.OnClickListener {
	private Button button1, saveSettingsButton, deviceSearchButton, helpButton, accountButton, loginButton, printHelpButton, printSetupHelpButton, purchaseButton, splitButton;
    private RadioButton noneRadio, numberRadio, barcodeRadio;
    /**
     * Most optionNNN checkboxes load from and save to the setting key with the same number. Each
     * is checked when the stored first value is exactly "1".
     */
    private CheckBox passwordCheck, paidFeatureCheck, wifiDefaultCheck, option812Check, option201Check, option160Check, option165Check, option7900Check, accountCheck, option202Check, option820Check, option821Check, option162Check, option163Check, syncCheck, realtimeCheck, option4021Check, option4033Check, option166Check, option167Check;
    private CheckBox option790Check, option8121Check, option8121SubCheck, option3003Check, option3004Check, option1704Check, option1708Check, option1709Check, option292Check, option295Check;
    private EditText passwordEdit, passwordConfirmEdit, setting811Edit, serverIdEdit, setting164Edit, wifiPrinterIpEdit, setting817Edit, setting818Edit, setting204Edit, setting204SubEdit, setting177Edit, setting1707Edit, setting291Edit, setting294Edit, deviceNameEdit;
    private TextView deviceAddressText;
    /**
     * Compared with string literals in onActivityResult, so it must be non-null by the time a
     * device is picked, or equals throws.
     */
    public static String printerType;
    /**
     * Public static fields, so other classes can reach these fields; they point to the views of
     * the most recently created instance of this screen.
     */
    public static EditText userIdEdit;
    public static EditText businessNumberEdit;
    public static EditText pcKeyEdit;
	/**
	 * "0" means no server ID; requestServerId replaces it on login, and the save handler resets it
	 * to "0" when the ID field is empty.
	 */
	private String serverId = "0";
	/**
	 * Holds the user ID text with all spaces removed; it is taken only when settings are saved.
	 */
	private String userId = "";
	/**
	 * Item ID of the last options-menu selection, set at the start of onOptionsItemSelected.
	 */
	private int selectedMenuId = 0;
	/**
	 * Replaced by a fresh SalesDataHelper inside the login and save handlers before they make
	 * their calls.
	 */
	private SalesDataHelper dataHelper;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.sales_tools);

       // Must exist before the first readDateRange call below; every load step depends on it.
       dataHelper = new SalesDataHelper(this);

       noneRadio = (RadioButton)this.findViewById(R.id.radioButton21);
       numberRadio = (RadioButton)this.findViewById(R.id.radioButton22);
       barcodeRadio = (RadioButton)this.findViewById(R.id.radioButton23);


       CheckBox checkBox1 = (CheckBox)this.findViewById(R.id.checkBox1);
       CheckBox checkBox2 = (CheckBox)this.findViewById(R.id.checkBox2);
       CheckBox checkBox3 = (CheckBox)this.findViewById(R.id.checkBox3);
       passwordCheck= (CheckBox)this.findViewById(R.id.checkBox4);
       wifiDefaultCheck= (CheckBox)this.findViewById(R.id.checkBox41);
       option812Check= (CheckBox)this.findViewById(R.id.checkBox5);
       option201Check= (CheckBox)this.findViewById(R.id.checkBox519);
       option7900Check= (CheckBox)this.findViewById(R.id.checkBox7900);
       accountCheck= (CheckBox)this.findViewById(R.id.checkBox3998);

       option160Check= (CheckBox)this.findViewById(R.id.checkBox160);
       option165Check= (CheckBox)this.findViewById(R.id.checkBox165);
       option202Check= (CheckBox)this.findViewById(R.id.checkBox6);
       option820Check= (CheckBox)this.findViewById(R.id.checkBox820);
       option821Check= (CheckBox)this.findViewById(R.id.checkBox821);
       option162Check= (CheckBox)this.findViewById(R.id.checkBox61);
       option163Check= (CheckBox)this.findViewById(R.id.checkBox62);
       syncCheck= (CheckBox)this.findViewById(R.id.checkBox813);
       realtimeCheck= (CheckBox)this.findViewById(R.id.checkBox400);
       paidFeatureCheck= (CheckBox)this.findViewById(R.id.checkBox471);
       option4021Check= (CheckBox)this.findViewById(R.id.checkBox4021);
       option790Check= (CheckBox)this.findViewById(R.id.checkBox790);
       option4033Check= (CheckBox)this.findViewById(R.id.checkBox4033);

       option166Check= (CheckBox)this.findViewById(R.id.checkBox166);
       option167Check= (CheckBox)this.findViewById(R.id.checkBox167);
       option8121Check= (CheckBox)this.findViewById(R.id.checkBox8121);
       option8121SubCheck= (CheckBox)this.findViewById(R.id.checkBox81210);
       option3003Check= (CheckBox)this.findViewById(R.id.checkBox3003);
       option3004Check= (CheckBox)this.findViewById(R.id.checkBox3004);
       option1704Check= (CheckBox)this.findViewById(R.id.checkBox1704);
       option1708Check= (CheckBox)this.findViewById(R.id.checkBox1708);
       option1709Check= (CheckBox)this.findViewById(R.id.checkBox1709);
       option292Check= (CheckBox)this.findViewById(R.id.checkBox292);
       option295Check= (CheckBox)this.findViewById(R.id.checkBox295);


       passwordEdit= (EditText)this.findViewById(R.id.editText1);
       passwordConfirmEdit= (EditText)this.findViewById(R.id.editText2);
       setting811Edit= (EditText)this.findViewById(R.id.editText3);
       serverIdEdit= (EditText)this.findViewById(R.id.editText4);
       setting164Edit= (EditText)this.findViewById(R.id.editText5);

       userIdEdit= (EditText)this.findViewById(R.id.editText6);
       businessNumberEdit= (EditText)this.findViewById(R.id.editText666);
       pcKeyEdit= (EditText)this.findViewById(R.id.editText7);
       deviceAddressText= (TextView)this.findViewById(R.id.editText33);
       wifiPrinterIpEdit= (EditText)this.findViewById(R.id.editText331);
       setting817Edit= (EditText)this.findViewById(R.id.editText333);
       setting818Edit= (EditText)this.findViewById(R.id.editText334);
       deviceNameEdit= (EditText)this.findViewById(R.id.editTextDeviceName);
       setting204Edit= (EditText)this.findViewById(R.id.editText204);
       setting204SubEdit= (EditText)this.findViewById(R.id.editText204p);
       setting291Edit= (EditText)this.findViewById(R.id.editText291);
       setting177Edit= (EditText)this.findViewById(R.id.editText177);
       setting1707Edit= (EditText)this.findViewById(R.id.text1707);
       setting294Edit= (EditText)this.findViewById(R.id.editText294);

       helpButton = (Button) this.findViewById(R.id.button_help2);
       accountButton = (Button) this.findViewById(R.id.button_acc);
       printHelpButton = (Button) this.findViewById(R.id.button4);
       printSetupHelpButton = (Button) this.findViewById(R.id.button5);


       String[] setting_val;

       // readDateRange returns at least two strings: index 0 is the main value, and index 1 is a
       // second slot used by keys 100, 204, 1702 and 8121.
       setting_val=dataHelper.readDateRange(811);

       setting811Edit.setText(setting_val[0]);


       // The server ID field shows ApiDemos.userId, which the login and save handlers set, not a
       // stored key.
       serverId=ApiDemos.userId;
       serverIdEdit.setText(serverId);

       serverId=ApiDemos.userId;
       serverIdEdit.setText(serverId);
       setting_val=dataHelper.readDateRange(164);
       setting164Edit.setText(setting_val[0]);

       setting_val=dataHelper.readDateRange(815);

       // Key 815 is what the save handler writes from the user ID field, so the last saved login
       // ID reappears here.
       userIdEdit.setText(setting_val[0]);

       setting_val=dataHelper.readDateRange(816);
       pcKeyEdit.setText(setting_val[0]);

		// Key 100 keeps the device address in slot 0 and the device name in slot 1, matching
		// writeDateRange(100, address, name) in the save handler.
		setting_val=dataHelper.readDateRange(100);
		deviceAddressText.setText(setting_val[0]);
		deviceNameEdit.setText(setting_val[1]);

		setting_val=dataHelper.readDateRange(150);
		wifiPrinterIpEdit.setText(setting_val[0]);

       // Key 204 fills two fields from its two slots; the save handler writes them back together
       // with saveConfigDates.
       setting_val=dataHelper.readDateRange(204);
       setting204Edit.setText(setting_val[0]);
       setting204SubEdit.setText(setting_val[1]);


       setting_val=dataHelper.readDateRange(291);

       if (setting_val[0].equals("0")) {
       	setting291Edit.setText(setting_val[0]);
       } else {
       	setting291Edit.setText(setting_val[0]);
       }

       setting_val=dataHelper.readDateRange(177);
       setting177Edit.setText(setting_val[0]);

       // An unset key 1707 is shown as "0", so saving without editing stores "0" instead of an
       // empty string.
       setting_val=dataHelper.readDateRange(1707);
       if (setting_val[0].equals(""))
   	   {
   	   	setting_val[0]="0";
   	   }
       setting1707Edit.setText(setting_val[0]);

       // Both an empty value and "0" display as "8". Because saving writes the field text, an
       // unset key 294 becomes "8" after the first save.
       setting_val=dataHelper.readDateRange(294);
       if (setting_val[0].equals(""))
   	   {
   	    	setting_val[0]="8";
   	   }else
   	   {
   	    	if (setting_val[0].equals("0"))
   	    	{
   	    	setting_val[0]="8";
   	    	}
   	   }
       setting294Edit.setText(setting_val[0]);


       setting_val=dataHelper.readDateRange(817);
       setting817Edit.setText(setting_val[0]);

       setting_val=dataHelper.readDateRange(818);
       setting818Edit.setText(setting_val[0]);

       // The business number comes from ApiDemos and is shown read-only; this screen never writes
       // it.
       businessNumberEdit.setText(ApiDemos.businessNumber);
       businessNumberEdit.setEnabled(false);


       // An exact match with this fixed number and an empty value both show the same prompt,
       // asking the user to register a business number in their info.
       if (ApiDemos.businessNumber.equals("1112233333")) {

      	 AlertDialog.Builder adb = new AlertDialog.Builder(this);
      	 adb.setMessage("내정보에 사업자번호를 등록하세요!)");
      	 adb.show();

       }else if (ApiDemos.businessNumber.equals("")) {

         	 AlertDialog.Builder adb = new AlertDialog.Builder(this);
        	 adb.setMessage("내정보에 사업자번호를 등록하세요!)");
        	 adb.show();

        }

       // The account checkbox only reflects state computed here and at login; the user cannot
       // toggle it.
       accountCheck.setEnabled(false);

       // Server IDs "0" and "1" count as active accounts without a lookup. Any other ID asks
       // checkMview with the login ID, and the "1"/"0" result is stored under key 3998 and
       // mirrored in ApiDemos.accountActive.
       if(ApiDemos.userId.equals("0") || ApiDemos.userId.equals("1") ) {
       	ApiDemos.accountActive=true;
       	accountCheck.setChecked(true);


       } else {
       	String a_ok=dataHelper.checkMview(ApiDemos.loginId);

       	  if (a_ok.equals("1"))
       	  {
       		  ApiDemos.accountActive=true;
               	dataHelper.writeDateRange(3998, "1", "");
               	accountCheck.setChecked(true);
       	  }else {
       		ApiDemos.accountActive=false;
       		dataHelper.writeDateRange(3998, "0", "");
               	accountCheck.setChecked(false);
       	  }
       }


       // Key 1702 holds the password in slot 0 and a protection flag in slot 1; the save handler
       // writes it as saveConfigDates(1702, password, idx). When the flag slot is empty, the flag
       // and password are read instead from columns a1 and a6 of the config table.
       String[] config_val = dataHelper.readDateRange(1702);
       int idx=0;
       if(config_val[1].equals("")) {


    	   // Opens the app database by its shared name for this one query and closes it right
    	   // after reading.
    	   SQLiteDatabase data = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE,  null);


       Cursor cs=data.rawQuery("select a1,a6 from config ", null);

		 try{

			 // On an empty result the cursor sits at position -1 and count-1 is also -1, so
			 // isLast() is true and nothing is read; idx stays 0. Otherwise only the first row is
			 // used.
			 if(!cs.isLast()) {
				 cs.moveToNext();
				 passwordEdit.setText(cs.getString(1));
   			passwordConfirmEdit.setText(cs.getString(1));
				 // Column a1 becomes the protection flag; any nonzero value makes the password
				 // checkbox checked below.
				 idx= cs.getInt(0);
			 } else {
			 }
		 }catch(Exception e) {
		 }

		  data.close();


       } else {
       	// 사용변수 중 1번째 값의 id확인
       	try{
       		// The password fields are set only after the flag parses, so a non-numeric flag leaves
       		// both fields blank and idx at 0.
       		idx=Integer.parseInt(config_val[1]);
      		passwordEdit.setText(config_val[0]);
      		passwordConfirmEdit.setText(config_val[0]);
       	}catch(Exception e) {
       		idx=0;
       	}

       }


		   // For example, flag "1" gives a checked box and flag "0" or a parse failure gives an
		   // unchecked one.
		   if(idx==0) {
	        passwordCheck.setChecked(false);
	       }else {
	        passwordCheck.setChecked(true);
	       }


       // Key 400 sets realtime's enabled state here, but the key 813 block further down sets it
       // again, so the sync setting has the final say.
       setting_val=dataHelper.readDateRange(400);

       if (setting_val[0].equals("1")) {
     	  realtimeCheck.setEnabled(true);
     	  realtimeCheck.setChecked(true);
       }else {
     	  realtimeCheck.setEnabled(false);
     	  realtimeCheck.setChecked(false);
       }
       // Only the checked state comes from key 4021; its enabled state stays as the layout has it
       // until login or sync changes it.
       option4021Check.setChecked(dataHelper.readDateRange(4021)[0].equals("1"));



       setting_val=dataHelper.readDateRange(471);

       if (setting_val[0].equals("1")) {
       	paidFeatureCheck.setChecked(true);
       }else {
       	paidFeatureCheck.setChecked(false);
       }

       // Option 790 is loaded from the in-memory ApiDemos.option790 rather than from the store,
       // although the save handler writes both.
       if (ApiDemos.option790 == 1) {
       	option790Check.setChecked(true);
       }else {
       	option790Check.setChecked(false);
       }


       setting_val=dataHelper.readDateRange(166);

       if (setting_val[0].equals("1")) {
       	option166Check.setChecked(true);
       }else {
       	option166Check.setChecked(false);
       }


       // The sub-option is enabled only when key 8121 slot 0 is "1", but its checked state comes
       // from slot 1 on its own, so it can show checked while disabled.
       setting_val=dataHelper.readDateRange(8121);

       if (setting_val[0].equals("1")) {
      	option8121Check.setChecked(true);
      	option8121SubCheck.setEnabled(true);
      }else {
      	option8121Check.setChecked(false);
       	option8121SubCheck.setEnabled(false);
       }

       if (setting_val[1].equals("1")) {
        	option8121SubCheck.setChecked(true);
        }else {
        	option8121SubCheck.setChecked(false);
        }


       setting_val=dataHelper.readDateRange(3003);

       if (setting_val[0].equals("1")) {
      	option3003Check.setChecked(true);
      }else {
      	option3003Check.setChecked(false);
      }

       setting_val=dataHelper.readDateRange(3004);

       if (setting_val[0].equals("1")) {
      	option3004Check.setChecked(true);
      }else {
      	option3004Check.setChecked(false);
      }

       setting_val=dataHelper.readDateRange(1704);

       if (setting_val[0].equals("1")) {
      	option1704Check.setChecked(true);
      }else {
      	option1704Check.setChecked(false);
      }

       setting_val=dataHelper.readDateRange(1708);

       if (setting_val[0].equals("1")) {
      	option1708Check.setChecked(true);
      }else {
      	option1708Check.setChecked(false);
      }


       setting_val=dataHelper.readDateRange(1709);



       if (setting_val[0].equals("1")) {
      	option1709Check.setChecked(true);
      }else {
      	option1709Check.setChecked(false);
      }

       setting_val=dataHelper.readDateRange(292);

       if (setting_val[0].equals("1")) {
      	option292Check.setChecked(true);
      }else {
      	option292Check.setChecked(false);
      }

       setting_val=dataHelper.readDateRange(295);

       if (setting_val[0].equals("1")) {
      	option295Check.setChecked(true);
      }else {
      	option295Check.setChecked(false);
      }



       setting_val=dataHelper.readDateRange(167);

       if (setting_val[0].equals("1")) {
       	option167Check.setChecked(true);
       }else {
       	option167Check.setChecked(false);
       }


       // Key 812 also decides whether 3003 is enabled, the same rule its click listener enforces
       // later.
       setting_val=dataHelper.readDateRange(812);

       if (setting_val[0].equals("1")) {
       	option812Check.setChecked(true);
       	option3003Check.setEnabled(true);

       }else {
       	option812Check.setChecked(false);
       	option3003Check.setEnabled(false);
       }


       setting_val=dataHelper.readDateRange(149);

       if (setting_val[0].equals("1")) {
       	wifiDefaultCheck.setChecked(true);
       }else {
       	wifiDefaultCheck.setChecked(false);
       }

       // Option 201 is checked when stored as "1", or when the key was never stored (empty) and
       // ApiDemos.appType is "tables". A stored "0" always shows unchecked.
       setting_val=dataHelper.readDateRange(201);

       if (setting_val[0].equals("1")) {
       	option201Check.setChecked(true);

       }else {

      	if(ApiDemos.appType.equals("tables")  && setting_val[0].equals("")){
          	option201Check.setChecked(true);
          }else {
          	option201Check.setChecked(false);
          }
       }

       setting_val=dataHelper.readDateRange(7900);

       if (setting_val[0].equals("1")) {
       	option7900Check.setChecked(true);
       }else {
       	option7900Check.setChecked(false);
       }

       setting_val=dataHelper.readDateRange(160);

       if (setting_val[0].equals("1")) {
       	option160Check.setChecked(true);
       }else {
       	option160Check.setChecked(false);
       }

       // This runs after 1709 was loaded, so a stored 165 of "1" overrides 1709 to unchecked and
       // disabled.
       setting_val=dataHelper.readDateRange(165);

       if (setting_val[0].equals("1")) {
       	option165Check.setChecked(true);
           option1709Check.setEnabled(false);
          	option1709Check.setChecked(false);


       }else {
       	option1709Check.setEnabled(true);
       	option165Check.setChecked(false);
       }


       setting_val=dataHelper.readDateRange(202);

       if (setting_val[0].equals("1")) {
       	option202Check.setChecked(true);
       }else {
       	option202Check.setChecked(false);
       }


       setting_val=dataHelper.readDateRange(820);


       if (setting_val[0].equals("1")) {
       	option820Check.setChecked(true);
       }else {
       	option820Check.setChecked(false);
       }

       setting_val=dataHelper.readDateRange(821);

       if (setting_val[0].equals("1")) {
       	option821Check.setChecked(true);
       }else {
       	option821Check.setChecked(false);
       }

    	  noneRadio = (RadioButton) this.findViewById(R.id.radioButton21);
	       numberRadio = (RadioButton) this.findViewById(R.id.radioButton22);
	       barcodeRadio = (RadioButton) this.findViewById(R.id.radioButton23);

      // Stored values "0", "1" and "2" select the three radio buttons in order; any other value,
      // including empty, falls back to the first. Exactly one radio is always checked after this
      // step, which the save handler relies on.
      setting_val=dataHelper.readDateRange(152);

      if (setting_val[0].equals("0")) {
      	noneRadio.setChecked(true);
      }else if (setting_val[0].equals("1")) {
     	numberRadio.setChecked(true);
      }else if (setting_val[0].equals("2")) {
      	barcodeRadio.setChecked(true);
      } else {
      	noneRadio.setChecked(true);
      }



      // Besides setting the checkbox, loading also refreshes ApiDemos.option4033, so the global
      // matches the store even if the user leaves without saving.
      setting_val=dataHelper.readDateRange(4033);

      if (setting_val[0].equals("1")) {
      	option4033Check.setChecked(true);
      	ApiDemos.option4033=1;
      }else {
      	option4033Check.setChecked(false);
      	ApiDemos.option4033=0;
      }
      setting_val=dataHelper.readDateRange(162);

      if (setting_val[0].equals("1")) {
      	option162Check.setChecked(true);
      }else {
      	option162Check.setChecked(false);
      }

      setting_val=dataHelper.readDateRange(163);

      if (setting_val[0].equals("1")) {
      	option163Check.setChecked(true);
      }else {
      	option163Check.setChecked(false);
      }



      // When sync is not "1", the sync box itself is disabled; only a successful login (the end of
      // the login handler) enables it again.
      setting_val=dataHelper.readDateRange(813);

      if (setting_val[0].equals("1")) {
      	syncCheck.setChecked(true);
      	realtimeCheck.setEnabled(true);
      }else {
      	syncCheck.setChecked(false);
      	syncCheck.setEnabled(false);
      	realtimeCheck.setEnabled(false);

      }


      // Unchecking 812 also clears 3003 before disabling it, so the UI cannot save 3003 on while
      // 812 is off.
      option812Check.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {


		       if (option812Check.isChecked()) {
		    	   option3003Check.setEnabled(true);
		       } else {
		    	   option3003Check.setChecked(false);
		    	   option3003Check.setEnabled(false);
		       }

    	    }
    	});


      // The same gating as 812/3003: unchecking 8121 clears and disables its sub-option.
      option8121Check.setOnClickListener(new View.OnClickListener() {
  	    public void onClick(View v) {

	       if (option8121Check.isChecked()) {
	    	   option8121SubCheck.setEnabled(true);
	       } else {
	    	   option8121SubCheck.setChecked(false);
	    	   option8121SubCheck.setEnabled(false);
	       }

  	    }
  	});




      // Opens the twitter activity and passes the help page address as the "url" extra.
      helpButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
      	Intent intent = new Intent(sales_tools.this,twitter.class);
			String addr="http://manual.example/help.htm";
			intent.putExtra("url", addr);
			startActivity(intent); } });


       // Despite the variable name, this button opens the options menu built in
       // onCreateOptionsMenu.
       final Button saveButton = (Button) findViewById(R.id.menu_btn);
       saveButton.setOnClickListener(new View.OnClickListener() {
     	  public void onClick(View view) {

     		  openOptionsMenu();

     	  }
       });


       // Any edit of the ID unchecks sync, so a changed ID cannot be saved with sync on until the
       // user checks it again.
       userIdEdit.addTextChangedListener(new TextWatcher(){
           public void afterTextChanged(Editable s) {
       		syncCheck.setChecked(false);
           }
           public void beforeTextChanged(CharSequence s, int start,
           int count, int after){
           }

           public void onTextChanged(CharSequence s, int start,
           int before, int count){

        		// keeps the cursor at the end of the ID
        		Editable etext = userIdEdit.getText();
        		Selection.setSelection(etext, etext.length());

           }
       });

       // Opens the account activity with no extras.
       accountButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
	    	Intent intent = new Intent(sales_tools.this,account.class);
	    	startActivity(intent); } });


       // Login resolves the typed ID to a server ID, then updates the account and sync controls.
       // Several checks return early and leave some of those updates undone.
       loginButton = (Button) this.findViewById(R.id.button_acc8);
      loginButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
	    	String enteredId=userIdEdit.getText().toString();
	    	// All spaces are removed, not just leading or trailing ones; " a b " becomes "ab".
	    	enteredId=enteredId.replace(" ", "");

	    	// An empty ID turns off sync, realtime and 4021 and resets both the field and serverId
	    	// to "0" before returning.
	    	if(enteredId.equals("")) {

		   	 AlertDialog.Builder adb = new AlertDialog.Builder(sales_tools.this);
	    	 adb.setMessage("아이디를 등록하세요!");
	    	 adb.show();
	          	syncCheck.setChecked(false);
	          	realtimeCheck.setChecked(false);

	          	option4021Check.setChecked(false);
	          	serverIdEdit.setText("0");
	          	serverId="0";
	          	return ;
	    	}

	    	// Realtime and 4021 are enabled before the server check, so they stay enabled even
	    	// when a later check returns early.
	    	realtimeCheck.setEnabled(true);
	    	option4021Check.setEnabled(true);


	    	dataHelper = new SalesDataHelper(sales_tools.this);


            ApiDemos.loginId=enteredId;

    		// ApiDemos.loginId is already set to the entered ID here, so it stays changed even if
    		// one of the checks below returns early.
    		serverId = requestServerId(enteredId );
    		// The global user ID takes the server result even when the checks below reject the
    		// login.
    		ApiDemos.userId=serverId;


    		// ApiDemos.remainingDays is read right after requestServerId; a value of zero or less
    		// disables sync and stops the login with an expiry message.
    		if(ApiDemos.remainingDays<=0)
    		{
    			  syncCheck.setChecked(false);
    			  realtimeCheck.setChecked(false);
    			  option4021Check.setChecked(false);
    			  syncCheck.setEnabled(false);

              	 AlertDialog.Builder adb = new AlertDialog.Builder(sales_tools.this);
              	 adb.setMessage("PC버전 ID를 확인하세요.(사용기간 만료)");
              	 adb.show();
              	 return;
    		}


    		// A result of "0" means requestServerId did not accept the ID. The account is still
    		// marked active, but sync is switched off and disabled.
    		if(serverId.equals("0")) {
    	    	  ApiDemos.accountActive=true;
    	          	accountCheck.setChecked(true);


    	          	syncCheck.setChecked(false);
    	          	syncCheck.setEnabled(false);
    			Toast.makeText(sales_tools.this, "아이디를 확인하세요.", Toast.LENGTH_LONG).show();

    			return;
    		}
    		// Server ID "1" is treated as active directly; the other accepted IDs "2" to "9" go
    		// through checkMview, like in onCreate, and store the result under key 3998.
    		if(serverId.equals("1")) {
    	    	  ApiDemos.accountActive=true;
              	accountCheck.setChecked(true);
    		} else {
    	    	  String a_ok=dataHelper.checkMview(enteredId);
			  	  if (a_ok.equals("1"))
			  	  {
			  		  ApiDemos.accountActive=true;
			          	dataHelper.writeDateRange(3998, "1", "");
			          	accountCheck.setChecked(true);
			  	  }else {
			  		ApiDemos.accountActive=false;
			  		dataHelper.writeDateRange(3998, "0", "");
			          	accountCheck.setChecked(false);
			  	  }
    		}

	          	// Only a login that passes every check above reaches this point and re-enables the
	          	// sync box.
	          	syncCheck.setEnabled(true);
	          	Toast.makeText(sales_tools.this, "로그인 확인되었습니다.", Toast.LENGTH_LONG).show();


    	  } });



      // Opens the print help page in the same web view activity as the main help button.
      printHelpButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
        	Intent intent = new Intent(sales_tools.this,twitter.class);
        	String addr="http://manual.example/help/help_print.htm";
  			intent.putExtra("url", addr);
  			startActivity(intent); } });


      printSetupHelpButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
        	Intent intent = new Intent(sales_tools.this,twitter.class);
        	String addr="http://manual.example/help/help_print_set.htm";
  			intent.putExtra("url", addr);
  			startActivity(intent); } });

      // Looked up again to the same view; the listener below reverts a check when ApiDemos.paid is
      // false or ApiDemos.expired is true, while unchecking is always allowed.
      paidFeatureCheck = (CheckBox)this.findViewById(R.id.checkBox471);
       paidFeatureCheck.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {


		       if (paidFeatureCheck.isChecked()) {

		    	   if(ApiDemos.paid==false || ApiDemos.expired==true)
			    	  {
			          	 AlertDialog.Builder adb = new AlertDialog.Builder(sales_tools.this);
			          	 adb.setMessage("월사용료 결제가 필요합니다!(추가기능)");
			          	 adb.show();

		    		  paidFeatureCheck.setChecked(false);
		    	   }
		       }
    	    }

    	});

       // Unchecking sync clears and disables realtime and 4021. Checking it again does not
       // re-enable them; only the login handler does that.
       syncCheck = (CheckBox)this.findViewById(R.id.checkBox813);
       syncCheck.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {


		       if (!syncCheck.isChecked()) {
		    	   realtimeCheck.setChecked(false);
		    	   realtimeCheck.setEnabled(false);
		    	   option4021Check.setChecked(false);
		    	   option4021Check.setEnabled(false);

		       }

    	    }

    	});


       // 165 and 1709 exclude each other: checking 165 clears and disables 1709, and unchecking it
       // only re-enables 1709 without restoring its old state.
       option165Check.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {


		       if (option165Check.isChecked()) {
		    	   option1709Check.setEnabled(false);
		    	   	option1709Check.setChecked(false);


		       } else {
		    	   option1709Check.setEnabled(true);
		       }

    	    }

    	});

       realtimeCheck = (CheckBox)this.findViewById(R.id.checkBox400);
      // Realtime cannot be turned on while the ID field is empty; the box is reverted and the
      // server ID field is reset to "0".
      realtimeCheck.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {


		       if (realtimeCheck.isChecked()) {
		    		String enteredId=userIdEdit.getText().toString();
			    	enteredId=enteredId.replace(" ", "");

		    		if(enteredId.equals("")) {

			           	 AlertDialog.Builder adb = new AlertDialog.Builder(sales_tools.this);
			           	 adb.setMessage("아이디를 등록하세요!");
			           	 adb.show();
			           	 realtimeCheck.setChecked(false);
			           	 serverIdEdit.setText("0");
		    		}
		       }
    	    }

    	});


      option4021Check = (CheckBox)this.findViewById(R.id.checkBox4021);
      // 4021 can only be checked while realtime is checked; otherwise a message asks for it and
      // the box is reverted.
      option4021Check.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {


		       if (option4021Check.isChecked()) {
		    		String enteredId=userIdEdit.getText().toString();
			    	enteredId=enteredId.replace(" ", "");

			       if(!realtimeCheck.isChecked()) {
			           	 AlertDialog.Builder adb = new AlertDialog.Builder(sales_tools.this);
			           	 adb.setMessage("스마트폰과 스마트폰 실시간 전송을 체크하세요.");
			           	 adb.show();
			           	 option4021Check.setChecked(false);


			       }
		       }
    	    }

    	});


      // Handling click event of the buttons.
       passwordCheck = (CheckBox)this.findViewById(R.id.checkBox4);
       // Unchecking password protection clears both password fields at once; checking it leaves
       // them as they are.
       passwordCheck.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {


		       if (!passwordCheck.isChecked()) {
		    	   passwordEdit.setText("");
		    	   passwordConfirmEdit.setText("");

		       } else {

		       }



    	    }
    	});


       button1 = (Button) this.findViewById(R.id.button1);
       button1.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
           }
       });

       // Both the purchase and split buttons are hidden together when ApiDemos.hidePurchase is
       // set.
       purchaseButton = (Button) this.findViewById(R.id.button22);
        splitButton = (Button) this.findViewById(R.id.button_split_001);
       if(ApiDemos.hidePurchase) {
    	   purchaseButton.setVisibility(View.GONE);
    	   splitButton.setVisibility(View.GONE);
       }

       purchaseButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {

        	// Starts the in-app purchase activity with a fixed product SKU and type passed as
        	// extras.
        	Intent subIntent = new Intent(sales_tools.this, inapp.class);
        	subIntent.putExtra("SKU_CURRENT", "month2500");
        	subIntent.putExtra("SKU_TYPE", "inapp");
        	  startActivity(subIntent);

           }
       });


       saveSettingsButton = (Button) this.findViewById(R.id.button2);

       // Save runs two validations first, an empty password with protection on and a server ID of
       // "0" with sync on. Each returns before anything is written, and then every control is
       // written back in sequence.
       saveSettingsButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {

        	   // idx becomes 1 only when password protection is on and the password is non-empty;
        	   // it is saved as the 1702 flag.
        	   int idx=0;
        	   String[] l_info =new String[]{"","",""};

        	   String password="";
        	   if (passwordCheck.isChecked()) {
          	   	password=passwordEdit.getText().toString();
          	   	password=password.replace(" ", "");
                       	if(password.equals("")) {
                       		 AlertDialog.Builder adb = new android.app.AlertDialog.Builder(sales_tools.this);
                           	 adb.setMessage(Html.fromHtml("<b><font color=#ff00ff>비밀번호를 입력하세요.</font></b>"));

                           	 adb.setPositiveButton(android.R.string.ok, null);
                           	 adb.setTitle("설정");
                           	 adb.show();
                           	 return;


                       	}

        		 idx=1;


        	   }

               // Today's date in yyyy-MM-dd form is written as the second slot of key 1701 when
               // sync is on.
               Date today = new Date();

               SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
               String cdate = smf.format(today);
        	   String get_id_from_server = serverIdEdit.getText().toString();
       		// An empty field only resets serverId. The check below compares the field text itself,
       		// so it blocks the save only when the field reads exactly "0".
       		if (get_id_from_server.equals("")) {
       			serverId="0";
       		}
               if (get_id_from_server.equals("0") && syncCheck.isChecked()) {
              	 AlertDialog.Builder adb = new android.app.AlertDialog.Builder(sales_tools.this);
              	 adb.setMessage(Html.fromHtml("<b><font color=#ff00ff>사용자 아이디가 존재 하지 않습니다. 앱을 다시 시작한 후 보관하세요</font></b>"));
              	 	adb.setPositiveButton(android.R.string.ok, null);
              	 	adb.setTitle("설정");
               	 	adb.show();
              	 return;


              }

        	   // The flag is stored as text ("0" or "1") through idx+"", which onCreate later
        	   // parses with Integer.parseInt.
        	   dataHelper.saveConfigDates(1702, password, idx+"");

        	   // Key 813 and both ApiDemos sync globals follow the checkbox; the block at the
        	   // server-ID check below can still force them back to off.
        	   if(syncCheck.isChecked()) {
        		   dataHelper.writeDateRange(813,"1", "");
        		   ApiDemos.syncFlag="1";
        		   ApiDemos.syncEnabled=true;
        	   }  else {
        		   dataHelper.writeDateRange(813,"0", "");
        		   ApiDemos.syncFlag="0";
        		   ApiDemos.syncEnabled=false;
        	   }
        	   dataHelper.writeDateRange(400, realtimeCheck.isChecked() ? "1" : "0", "");
        	   dataHelper.writeDateRange(4021, option4021Check.isChecked() ? "1" : "0", "");


        	   //디비에 데이터 저장

        	   userId = userIdEdit.getText().toString();userId=userId.replace(" ", "");

        	   // An empty user ID forces the server ID to "0". That makes the next block write
        	   // sync off again, overriding the "1" just written.
        	   if (userId.equals("")) {
        		   serverId="0";
        			 get_id_from_server="0";
        	   }
        	   // The server ID text goes to both ApiDemos.userId and key 814, even when it is "0".
        	   ApiDemos.userId=get_id_from_server;
        	   dataHelper.writeDateRange(814,get_id_from_server, "");
       			if (get_id_from_server.equals("0") ) {

       				dataHelper.writeDateRange(813,"0", "");
       				ApiDemos.syncFlag="0";
       	        	   ApiDemos.syncEnabled=false;
       	        	   syncCheck.setChecked(false);
       			}

       			dataHelper = new SalesDataHelper(sales_tools.this);
        			// With sync on, getLastDicCheck's value is stripped of spaces, parsed and
        			// stored under 1701 with today's date. A parse failure is swallowed and leaves
        			// 1701 as it was.
        			if(ApiDemos.syncFlag.equals("1")) {

        				int id_from_server;
        	       		try {
        	       			get_id_from_server=dataHelper.getLastDicCheck();
        	       			get_id_from_server=get_id_from_server.replace(" ", "");
        	       			id_from_server=Integer.parseInt(get_id_from_server);

        	       			// Only one specific admin login ID sees the parsed value in a toast.
        	       			if(ApiDemos.loginId.equals("sampleadmin")) {

        	    				Toast.makeText(sales_tools.this, "ADM id_from_server="+id_from_server, Toast.LENGTH_LONG).show();
        	    			}
        	       			dataHelper.writeDateRange(1701, id_from_server+"", cdate);
       					Log.w("ggg", "id_from_server="+id_from_server);

        	       		}catch(Exception ert) {
        	       		}

        			}


        	   dataHelper.writeDateRange(811, setting811Edit.getText().toString(), "");


        	   // 장치명

        	   ApiDemos.bluetoothAddress=deviceAddressText.getText().toString();
        	   ApiDemos.wifiPrinterIp=wifiPrinterIpEdit.getText().toString();
        	   String deviceName=deviceNameEdit.getText().toString();
        	   dataHelper.writeDateRange(100, deviceAddressText.getText().toString(), deviceName);
        	   dataHelper.writeDateRange(150, wifiPrinterIpEdit.getText().toString(), "");


        	   // One exact device name forces keys 160, 812 and 110 to "0" whatever the checkboxes
        	   // show. Any other name saves 160 and 812 from their checkboxes.
        	   if(deviceName.equals("M201-Android")) {
        		   dataHelper.writeDateRange(160,"0", "");
        		   dataHelper.writeDateRange(812,"0", "");
        		   dataHelper.writeDateRange(110,"0", "");
        		   ApiDemos.option160Off=true;

        	   }else {
        		   if(option160Check.isChecked()) {
        			   dataHelper.writeDateRange(160,"1", "");
        			   ApiDemos.option160Off=false;
        		   }
        		   else {
        			   dataHelper.writeDateRange(160,"0", "");
        			   ApiDemos.option160Off=true;
        		   }

        		   if(option812Check.isChecked()) {
        			   dataHelper.writeDateRange(812,"1", "");

        		   }else {
        			   dataHelper.writeDateRange(812,"0", "");

        		   }


        	   }

        	   dataHelper.saveConfigDates(204, setting204Edit.getText().toString(), setting204SubEdit.getText().toString());


        	    dataHelper.writeDateRange(291, setting291Edit.getText().toString(), "");
        	    // Key 177 gets the same field text in both slots.
        	    dataHelper.writeDateRange(177, setting177Edit.getText().toString(), setting177Edit.getText().toString());
        	    dataHelper.writeDateRange(1707, setting1707Edit.getText().toString(), "");

        	    dataHelper.writeDateRange(294, setting294Edit.getText().toString(), "");

        	   dataHelper.writeDateRange(817, setting817Edit.getText().toString(), "");
        	   dataHelper.writeDateRange(818, setting818Edit.getText().toString(), "");
        	   dataHelper.writeDateRange(164, setting164Edit.getText().toString(), "");
        	   // The login ID global is replaced by the space-stripped ID and stored under 815,
        	   // which onCreate reads back into the ID field.
        	   ApiDemos.loginId=userId;
        	   dataHelper.saveConfigDates(815, ApiDemos.loginId, "");
        	   dataHelper.saveConfigDates(816, pcKeyEdit.getText().toString(), "");

        	   if(option166Check.isChecked()) {

           		dataHelper.writeDateRange(166,"1", "");

        	   } else {
        		   dataHelper.writeDateRange(166,"0", "");
        	   }

        	   // The sub-option's state is saved in slot 1 whatever the main 8121 box shows,
        	   // matching onCreate, which reads slot 1 on its own.
        	   String b81="0";
        	   if(option8121SubCheck.isChecked()) {
           		b81="1";

           	   }

        	   if(option8121Check.isChecked()) {
        		   dataHelper.writeDateRange(8121,"1", b81);
        	   } else {
        		   dataHelper.writeDateRange(8121,"0", b81);
        	   }


        	   //3003
        	   if(option3003Check.isChecked()) {
       		   		dataHelper.writeDateRange(3003,"1", "");
       		   		ApiDemos.option3003="1";
          	   } else {
       		   		dataHelper.writeDateRange(3003,"0", "");
       		   		ApiDemos.option3003="0";
          	   }


        	   //3004
        	   if(option3004Check.isChecked()) {
       		   		dataHelper.writeDateRange(3004,"1", "");
       		   		ApiDemos.option3004="1";
          	   } else {
       		   		dataHelper.writeDateRange(3004,"0", "");
       		   		ApiDemos.option3004="0";
          	   }



        	   //1704
        	   if(option1704Check.isChecked()) {
       		   		dataHelper.writeDateRange(1704,"1", "");
          	   } else {
       		   		dataHelper.writeDateRange(1704,"0", "");
          	   }


        	   //1708
        	   if(option1708Check.isChecked()) {
       		   		dataHelper.writeDateRange(1708,"1", "");
       		   	ApiDemos.option1708=true;
          	   } else {
       		   		dataHelper.writeDateRange(1708,"0", "");
       		   	ApiDemos.option1708=false;
          	   }


        	   //1709
        	   if(option1709Check.isChecked()) {
       		   		dataHelper.writeDateRange(1709,"1", "");
       		   		ApiDemos.option1709=true;
          	   } else {
       		   		dataHelper.writeDateRange(1709,"0", "");
       		   	ApiDemos.option1709=false;
          	   }


        	   //292
        	   if(option292Check.isChecked()) {
       		   		dataHelper.writeDateRange(292,"1", "");
          	   } else {
       		   		dataHelper.writeDateRange(292,"0", "");
          	   }


        	   //295
        	   if(option295Check.isChecked()) {
       		   		dataHelper.writeDateRange(295,"1", "");
       		   	ApiDemos.option295=true;
          	   } else {
       		   		dataHelper.writeDateRange(295,"0", "");
       		   	ApiDemos.option295=false;
          	   }

        	   if(option167Check.isChecked()) {

           		dataHelper.writeDateRange(167,"1", "");

        	   } else {
        		   dataHelper.writeDateRange(167,"0", "");
        	   }


        	   // Besides the key and global, 201 swaps the background of ApiDemos.posButton, which
        	   // must be non-null at this point.
        	   if(option201Check.isChecked()) {
           		dataHelper.writeDateRange(201,"1", "");
           		ApiDemos.option201 = "1";
           		ApiDemos.posButton.setBackgroundResource(R.drawable.pos2_x);
        	   }  else {
           		dataHelper.writeDateRange(201,"0", "");
           		ApiDemos.option201="0";
        		ApiDemos.posButton.setBackgroundResource(R.drawable.pos_x);

        	   }

        	   if(option7900Check.isChecked()) {
               		dataHelper.writeDateRange(7900,"1", "");
               		ApiDemos.option7900="1";
            	   }  else {
               		dataHelper.writeDateRange(7900,"0", "");
               		ApiDemos.option7900="0";
            	   }


        	   if(paidFeatureCheck.isChecked()) {
               		dataHelper.writeDateRange(471,"1", "");
               		ApiDemos.option471=1;
            	   }  else {
               		dataHelper.writeDateRange(471,"0", "");
               		ApiDemos.option471=0;
            	   }


                //RadioGroup 찾기
                RadioGroup myRadio;
                RadioButton mySelect;
                // onCreate always checks one of the three radios, so a checked ID exists here.
                // Each label comparison is independent, and text matching none of the three labels
                // writes nothing for key 152.
                myRadio = (RadioGroup)findViewById(R.id.radioORD2);

                //선택된 RadioButton 찾기
                mySelect = (RadioButton)findViewById(myRadio.getCheckedRadioButtonId());

                //Text 읽기
                String myText = mySelect.getText().toString();
                // compareTo returns 0 only for identical text, so this works as an equality check
                // against the first label.
                int cc = myText.compareTo("안함");

                if(cc==0) {
                	ApiDemos.option152="0";
         		   dataHelper.writeDateRange(152, "0", "");
                }
                cc = myText.compareTo("숫자만");
                if(cc==0) {
                	ApiDemos.option152="1";
         		   dataHelper.writeDateRange(152, "1", "");

                }

                cc = myText.compareTo("바코드");
                if(cc==0) {
                	ApiDemos.option152="2";
         		   dataHelper.writeDateRange(152, "2", "");

                }

        	   if(option165Check.isChecked()) {
               		dataHelper.writeDateRange(165,"1", "");
               		ApiDemos.option165=true;
            	   }  else {
               		dataHelper.writeDateRange(165,"0", "");
               		ApiDemos.option165=false;
            	   }



        	   // Wi-Fi as default needs an IP address. An empty IP with the box checked stores
        	   // "0", resets printerType, unchecks the box and shows a notice, but the save
        	   // continues.
        	   if(wifiPrinterIpEdit.getText().toString().equals("") && wifiDefaultCheck.isChecked()) {
               		dataHelper.writeDateRange(149,"0", "");
               		ApiDemos.printerType=0;
               		wifiDefaultCheck.setChecked(false);


               		AlertDialog.Builder adb = new AlertDialog.Builder(sales_tools.this);

               		adb.setMessage("Wifi기본은 Wifi프린트 ip를 등록해야합니다.");
               		adb.show();

               	   }else if(wifiDefaultCheck.isChecked())  {
               		dataHelper.writeDateRange(149,"1", "");
               		ApiDemos.printerType=1;
            	   }  else {
               		dataHelper.writeDateRange(149,"0", "");
               		ApiDemos.printerType=0;
            	   }

        	   if(option162Check.isChecked()) {
                		dataHelper.writeDateRange(162,"1", "");
             	   }  else {
                		dataHelper.writeDateRange(162,"0", "");
             	   }

        	   if(option820Check.isChecked()) {
                		dataHelper.writeDateRange(820,"1", "");
             	   }  else {
                		dataHelper.writeDateRange(820,"0", "");
             	   }

        	   if(option821Check.isChecked()) {
           		dataHelper.writeDateRange(821,"1", "");
        	   }  else {
           		dataHelper.writeDateRange(821,"0", "");
        	   }


        	   if(option163Check.isChecked()) {
               		dataHelper.writeDateRange(163,"1", "");
            	   }  else {
               		dataHelper.writeDateRange(163,"0", "");
            	   }

        	   if(option202Check.isChecked()) {
               		dataHelper.writeDateRange(202,"1", "");
            	   }  else {
               		dataHelper.writeDateRange(202,"0", "");
            	   }

        	   if(option790Check.isChecked()) {
               		dataHelper.writeDateRange(790,"1", "");
               		ApiDemos.option790=1;
            	   }  else {
               		dataHelper.writeDateRange(790,"0", "");
               		ApiDemos.option790=0;
            	   }


        	   if(option4033Check.isChecked()) {
               		dataHelper.writeDateRange(4033,"1", "");

               		ApiDemos.option4033=1;

            	   }  else {
               		dataHelper.writeDateRange(4033,"0", "");
               		ApiDemos.option4033=0;
            	   }


        	   // All three entries are empty strings, so each save writes empty values to keys
        	   // 30001 and 30002.
        	   l_info[0]="";
        	   l_info[1]="";
        	   l_info[2]="";
               dataHelper.writeDateRange(30001, l_info[0], "");
               dataHelper.writeDateRange(30002, l_info[2], "");


        	   CharSequence text = "저장되었습니다!";
        	   int duration = Toast.LENGTH_SHORT;

        	   // The toast appears only after every write above has run; the two early returns
        	   // skip it.
        	   Toast toast = Toast.makeText(getApplicationContext(), text, duration);
        	   toast.show();
           }
       });


       // Request code 1 is the case handled in onActivityResult.
       deviceSearchButton = (Button) this.findViewById(R.id.button3);
       deviceSearchButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	   Intent serverIntent = new Intent(sales_tools.this, DeviceList.class);
               startActivityForResult(serverIntent, 1);
           }
       });



       }

   private String requestServerId(String id) {


	   // Starts as "0", the value returned when the ID is too short, checkLogin rejects it, or an
	   // exception occurs. Example: "ab".compareTo("") is 2 (the length difference), so "ab" is
	   // checked, but "a" gives 1 and is not.
	   String id_from_server="0";
	   // only IDs longer than one character are checked against the PC version
	   if (id.compareTo("") > 1)  {

 	       try {
     	       // Passes the ID, the PC key field text, ApiDemos.deviceId and 0. A single digit
     	       // from "1" to "9" counts as accepted and becomes the server ID.
     	       String s=dataHelper.checkLogin(id,pcKeyEdit.getText().toString() ,ApiDemos.deviceId,0);
     	       if 	(

     	        s.equals("1")||
     	        s.equals("2")||
     	        s.equals("3")||
     	        s.equals("4")||
     	        s.equals("5")||
     	        s.equals("6")||
     	        s.equals("7")||
     	        s.equals("8")||

     	        s.equals("9")
     	        ) {

		    	  id_from_server=s;

		       } else {
			   // The toast shows serverId as it was before this call, since the field and the
			   // field are updated only afterwards.
			   Toast.makeText(getApplicationContext(), "PC와 연동할 수 없습니다.(폰ID:"+serverId+")", Toast.LENGTH_SHORT).show();
		       }
		       // Runs on both acceptance and rejection, so the field ends up showing the accepted
		       // digit or "0".
		       serverIdEdit.setText(id_from_server);

 	       }
        	   catch(Exception e){
        	  // Any exception is shown as its text in a toast, and "0" is returned.
        	  Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        	   }
        }

	   return id_from_server;


   }


   /**
    * Only request code 1 (the device list) is handled, and only when the result is RESULT_OK.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
       switch (requestCode) {

       case 1:

           // When DeviceListActivity returns with a device to connect
           if (resultCode == Activity.RESULT_OK) {

               // The address and name arrive as extras under keys defined by DeviceList.
               String address = data.getExtras().getString(
                       DeviceList.deviceAddressExtra);

               String deviceName = data.getExtras().getString(
                       DeviceList.deviceNameExtra);


               // These only fill the fields; nothing is stored until the user saves, which the
               // toast below asks for.
               deviceAddressText.setText(address);
               deviceNameEdit.setText(deviceName);


               // A name containing either of two model substrings unchecks 160 and 812 in the UI,
               // echoing the forced zeros in the save handler.
               if(deviceName.indexOf("M201")>=0 || deviceName.indexOf("M240")>=0) {
                   option160Check.setChecked(false);
                   option812Check.setChecked(false);
               }


               Toast.makeText(getApplicationContext(), "설정저장을 하세요.", Toast.LENGTH_LONG).show();

           // Shows a compatibility warning when the static printerType matches either of two
           // values.
           if(printerType.equals("Syn") || printerType.equals("SMP"))
           {
        	   	AlertDialog.Builder adb=new AlertDialog.Builder(sales_tools.this);
             	adb.setMessage(Html.fromHtml("SynCrown SMP-240은 스마트폰 기종에 따라 지원 안될 수 있습니다."));
             	adb.show();


           }

           }

           break;
       }
   }

	@Override
	public void onClick(View arg0) {

	}


	/**
	 * Item IDs: 3 toggles debug mode (only for two specific admin login IDs), 9 runs the
	 * migration, 4 resets data and 5 opens the sales data list.
	 */
	@Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	      boolean result = super.onCreateOptionsMenu(menu);
	      String currentUser=ApiDemos.loginId;
	      if(currentUser.equals("sampleadmin") || currentUser.equals("sampleadmin2")) {
	    	  menu.add(0, 3, 1, "debug(Adm)").setIcon(R.drawable.data_debug);
	      }



	      menu.add(0, 9, 9, "아이폰용 복원후 변환").setIcon(R.drawable.data_bank);

          menu.add(0, 4, 4, "자료초기화(복구불가)").setIcon(R.drawable.all_delete);

          menu.add(0, 5, 5, "판매자료관리").setIcon(R.drawable.data_bank);

	      return result;
	   }

	   @Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	      // The ID is kept in a field and then compared with each branch below.
	      selectedMenuId = item.getItemId();


	      if (selectedMenuId == 1) {

	    	  AlertDialog.Builder adb = new AlertDialog.Builder(this)
	    	  .setTitle("판매전표 오류 정리.")
	    	  .setMessage("처리할까요?")
	    	  .setPositiveButton("예", new DialogInterface.OnClickListener(){
	    	   public void onClick(DialogInterface dialog, int whichButton){

	    	   }
	    	  })
	    	  .setNegativeButton("아니오", new DialogInterface.OnClickListener(){
	    	   public void onClick(DialogInterface dialog, int whichButton){
	    	    Toast.makeText(sales_tools.this, "취소", Toast.LENGTH_SHORT).show();
	    	   }
	    	  });
	    	  adb.show();


	      }   else if (selectedMenuId == 9) {
	          // Runs dataHelper.migrateDatabase and shows "OK" with no confirmation.
	          dataHelper.migrateDatabase();
	          Toast.makeText(sales_tools.this, "OK", Toast.LENGTH_SHORT).show();

          } else if (selectedMenuId == 3) {
	 	    	  // Flips the global debug flag on every selection.
	 	    	  if(ApiDemos.debugMode==true) {
	 	    		  ApiDemos.debugMode= false;
	 	    	  }else {
	 	    		  ApiDemos.debugMode= true;
	 	    	  }
	 	      } else if (selectedMenuId == 5) {

	 	    	  // Opens the restore_list2 activity with no extras.
	 	    	  Intent subIntent = new Intent(sales_tools.this, restore_list2.class);
	    		  startActivity(subIntent);

	 	      } else if (selectedMenuId == 4) {
	 	          // After confirmation, the reset deletes every row of dic and sets a11 to 0 in
	 	          // pum and ger. The three statements run one by one, so if a later one fails,
	 	          // earlier ones stay applied and the error text is shown.
	 	          AlertDialog.Builder adb = new AlertDialog.Builder(sales_tools.this);
	 	          adb.setMessage("자료초기화(거래처,상품코드,내정보 및 환경설정 제외)를 할까요?");
	 	          adb.setPositiveButton("Yes", new DialogInterface.OnClickListener()
	 	          {
	 	              public void onClick(
	 	                      android.content.DialogInterface dialog,
	 	                      int which) {
	 	        	  try {
	 	              	SQLiteDatabase data = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE,  null);
	 	        	      data.execSQL("delete from dic");
	 	        	      data.execSQL("update pum set a11=0");
	 	        	      data.execSQL("update ger set a11=0");

	 					Toast toast = Toast.makeText(sales_tools.this.getBaseContext(), "초기화 완료 되었습니다!", Toast.LENGTH_LONG);
	 					toast.show();


	 	        	  }catch(Exception er) {

	 	        		 Toast.makeText(sales_tools.this.getBaseContext(), er.toString(), Toast.LENGTH_LONG).show();

	 	        	  }


	 	              }

	 	          });
	 	          adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
	 	              public void onClick(
	 	                      android.content.DialogInterface dialog,
	 	                      int which) {

	 	                  Toast.makeText(getApplicationContext(), "취소",
	 	                          Toast.LENGTH_SHORT).show();
	 	              }
	 	          });
	 	          adb.show();

	      }
	      // Every branch falls through to the superclass, so the result does not depend on which
	      // item was handled.
	      return super.onOptionsItemSelected(item);
	   }



}

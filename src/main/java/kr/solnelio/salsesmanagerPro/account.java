/*
 * Lets the user sign up for, reload and withdraw a server-side account, and keeps the outcome in
 * numbered SalesDataHelper slots. onCreate fetches the account for the id stored under key 815,
 * then offers either save or delete depending on whether that id is empty. save and deleteAccount
 * each post an EUC-KR form, read the whole reply into one string and split it on '&'. In every
 * reply, field 1 is the message shown to the user and field 2 is a status value. Keys 813 to 816
 * are the shared state: save fills them on success and deleteAccount blanks them.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class account extends Activity implements View.OnClickListener {
	private EditText idInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private EditText detailInput;
	private EditText addressInput;
	private EditText memoInput;
	private Button saveButton;
	private Button deleteButton;
	/**
	 * Local store read and written through numbered keys; readDateRange returns an array, and only
	 * its first element is used here.
	 */
	private SalesDataHelper recordStore;
	private String recordIndex = "0";

	/**
	 * Validates the form and posts it to the sign-up endpoint. When the status is not '0', it
	 * stores the id, the password, the returned status and a '1' flag locally, then swaps the
	 * buttons so only withdrawal is offered.
	 */
	private void save() {
		String id = idInput.getText().toString().trim();
		String password1 = passwordInput.getText().toString().trim();
		String password2 = confirmInput.getText().toString().trim();
		String detail = detailInput.getText().toString().trim()   ;
		String address = addressInput.getText().toString().trim()   ;
		String memo = memoInput.getText().toString().trim()  ;
		// Done before any check, so the keyboard is closed on every path through the method,
		// including the early returns.
		hideKeyboard();

		// Each check shows its own alert and returns, so only the first failing rule is reported;
		// because the inputs are trimmed, whitespace-only input counts as empty.
		if (id.compareTo("") == 0) {
			android.app.AlertDialog.Builder putMsg = new AlertDialog.Builder(this);

			putMsg.setMessage("아이디를 입력하세요!");
			putMsg.show();
			return;
		}
		if (password1.compareTo("") == 0) {
			android.app.AlertDialog.Builder putMsg = new AlertDialog.Builder(this);

			putMsg.setMessage("비밀번호를 입력하세요!");
			putMsg.show();
			return;
		}
		
		// Compared after trimming, so a confirm value that differs only by surrounding spaces
		// still passes.
		if (password1.compareTo(password2) != 0) {
			android.app.AlertDialog.Builder putMsg = new AlertDialog.Builder(this);

			putMsg.setMessage("비밀번호를 확인하세요!");
			putMsg.show();
			return;
		}

    	   try {
    	        HttpClient http=new DefaultHttpClient();
    	        // Turns off the Expect: 100-continue handshake, so the form body goes out with the
    	        // request headers at once.
    	        http.getParams().setParameter("http.protocol.expect-continue", false);
    	        // Connect and socket read each wait at most 5000 ms; a stalled server ends in an
    	        // IOException and the '전송오류 2!' toast.
    	        http.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);    // 타임아웃 설정
    	        http.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
    	        
    	        HttpPost httppost=new HttpPost("http://server.example/upload/signeUp.asp");
    			
    	        // Default text for IOException; the ClientProtocolException branch overwrites it,
    	        // and a completed reply returns before the toast is reached.
    	        String errMsg="전송오류 2!";
    	        
    	        try {    	      
    	        	// The 2 is only an initial capacity; the list grows to hold all seven fields,
    	        	// and a10 is always sent as '1'.
    	        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    	        	nameValuePairs.add(new BasicNameValuePair("a1", id));
    	        	nameValuePairs.add(new BasicNameValuePair("a2", password1));
    	        	nameValuePairs.add(new BasicNameValuePair("a3", password2));
    	        	nameValuePairs.add(new BasicNameValuePair("a4", detail));
    				nameValuePairs.add(new BasicNameValuePair("a5", address));
    	        	nameValuePairs.add(new BasicNameValuePair("a6", memo));
    	        	nameValuePairs.add(new BasicNameValuePair("a10", "1"));
    	        	// Both the form body and the reply reader use EUC-KR, so Korean text
    	        	// round-trips only if the server uses the same charset.
    	        	UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "euc-kr");

    	            httppost.setEntity(entityRequest);
    	            HttpResponse resp = http.execute(httppost);
    	            resp.getEntity();
    	            BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "euc-kr"));
    	            String line;
    	            String page="";
    	            // readLine strips line breaks, so a multi-line reply is joined without
    	            // separators before it is split.
    	            while((line=in.readLine())!=null){
    	               page+=line;
    	            }
    	            http.getConnectionManager().shutdown();  
    	     
    	            // Example: the reply 'x&done&42' gives strarr[1] 'done', shown as a toast, and
    	            // strarr[2] '42', stored under key 814. A reply with fewer than three fields
    	            // makes the index throw, and the outer catch ends the method with no message.
    	            String strarr[]=page.split("&");
    	            // Status '0' is the failure case: the message is shown in a dialog and nothing
    	            // is stored.
    	            if(strarr[2].equals("0")) {
    	            	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	                dialog.setMessage(strarr[1]);
    	                dialog.show();
    	            }
    	            else {
    	                Toast.makeText(this, strarr[1], Toast.LENGTH_LONG).show();
    	                // Key 815 receives the id and key 816 the password; onCreate and
    	                // loadAccount later read 815 to find the account.
    	                this.recordStore.writeDateRange(815, id, "");
    	            	this.recordStore.writeDateRange(816, password1, "");
    	            	
    	            	
    	            	// The status field itself is kept under 814, and deleteAccount sends it
    	            	// back as a2.
    	            	this.recordStore.writeDateRange(814, strarr[2], "");
    	            	this.recordStore.writeDateRange(813, "1", "");
    	            	deleteButton.setEnabled(true);
    	            	saveButton.setEnabled(false);
    	            }
    	            
    	            Log.i("aaaa",page);
    	            return;
    	        } catch (ClientProtocolException e) {
    	        	errMsg="전송오류 1!";
    	        } catch (java.io.IOException e) {
    	        }
    	        // Reached only after one of the two caught exceptions, because a completed reply
    	        // returns earlier.
    	        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    	        
    	   }catch(Exception e1){
     	   }  
	}

	private void enableDeleteButton(String idx) {
		deleteButton.setEnabled(true);
	}

	/**
	 * Withdraws the account by posting the stored id (815), the stored status value (814) and the
	 * current memo text. If the reply succeeds, it also clears the local slots and the form.
	 */
	private void deleteAccount() {
		String[] spsRowIDArray =this.recordStore.readDateRange(814);

		String[] spsUserID = this.recordStore.readDateRange(815);
		String memo = memoInput.getText().toString().trim()  ;

    	   try {
    	        HttpClient http=new DefaultHttpClient();
    	        http.getParams().setParameter("http.protocol.expect-continue", false);
    	        http.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);    // 타임아웃 설정
    	        http.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
    	        
    	        HttpPost httppost=new HttpPost("http://server.example/upload/delete_user.asp");
    			
    	        String errMsg="전송오류 2!";
    	        
    	        try {    	      
    	        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    	        	nameValuePairs.add(new BasicNameValuePair("a1", spsUserID[0]));
    	        	nameValuePairs.add(new BasicNameValuePair("a2", spsRowIDArray[0]));
    	        	nameValuePairs.add(new BasicNameValuePair("a3", memo));
    	        	    	       	
    	        	UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "euc-kr");

    	            httppost.setEntity(entityRequest);
    	            HttpResponse resp = http.execute(httppost);
    	            resp.getEntity();
    	            BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "euc-kr"));
    	            String line;
    	            String page="";
    	            while((line=in.readLine())!=null){
    	               page+=line;
    	            }
    	     
    	            String strarr[]=page.split("&");
    	           
    	            // Unlike save, this dialog appears for every reply, whether it succeeded or
    	            // not.
    	            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
   	                dialog.setMessage(strarr[1]);
   	                dialog.show();
    	            
    	            // Here only '1' counts as success, whereas save treats any value other than
    	            // '0' as success.
    	            if(strarr[2].equals("1")) {
    	            	 // Blanks keys 814 to 816 and sets 813 to '0', undoing what save stored.
    	            	 // The next onCreate then finds an empty id and offers sign-up again.
    	            	 this.recordStore.writeDateRange(815, "", "");
    	            	 this.recordStore.writeDateRange(816, "", "");
    	            	 this.recordStore.writeDateRange(814, "", "");
    	            	 this.recordStore.writeDateRange(813, "0", "");
    	            	 this.idInput.setText("");
    	            	 this.passwordInput.setText("");
    	            	 this.confirmInput.setText("");
    	            	 this.detailInput.setText("");
    	            	 this.addressInput.setText("");
    	            	 this.memoInput.setText("");
    	            	 this.deleteButton.setEnabled(false);
                     this.saveButton.setEnabled(true);
    	            }
    	            
    	            Log.i("aaaa",page);
    	            return;
    	        } catch (ClientProtocolException e) {
    	        	errMsg="전송오류 1!";
    	        } catch (java.io.IOException e) {
    	        }
    	        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    	        
    	   }catch(Exception e1){
     	   }  
	}

	/**
	 * Fills the form from the server record of the id stored under key 815. onCreate calls it
	 * before looking up the buttons, which works because it touches only text fields.
	 */
	private void loadAccount() {
		String[] spsUserID = this.recordStore.readDateRange(815);

    	   try {
    	        HttpClient http=new DefaultHttpClient();
    	        http.getParams().setParameter("http.protocol.expect-continue", false);
    	        http.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);    // 타임아웃 설정
    	        http.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
    	        
    	        HttpPost httppost=new HttpPost("http://server.example/upload/get_user.asp");
    			
    	        String errMsg="전송오류 2!";
    	        
    	        try {    	      
    	        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    	        	nameValuePairs.add(new BasicNameValuePair("a1", spsUserID[0]));
    	        	    	       	
    	        	UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "euc-kr");

    	            httppost.setEntity(entityRequest);
    	            HttpResponse resp = http.execute(httppost);
    	            resp.getEntity();
    	            BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "euc-kr"));
    	            String line;
    	            String page="";
    	            while((line=in.readLine())!=null){
    	               page+=line;
    	            }
    	     
    	            String strarr[]=page.split("&");
    	            if(strarr[2].equals("0")) {
    	            	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
       	                dialog.setMessage(strarr[1]);
       	                dialog.show();
    	            }
    	            else {
    	                
    	                String strarr2[]=null;
        	            // Field 3 holds the record values separated by ' ~'. Example: 'a ~b ~c ~d
        	            // ~e ~f ~g ~h' fills id 'a', password 'b', detail 'c', memo 'd' and
        	            // address 'h', and leaves the confirm field empty. With fewer than eight
        	            // parts, index 7 throws after id, password and detail are set, so the memo
        	            // stays unset.
        	            strarr2=strarr[3].split(" ~");
    	            	this.idInput.setText(strarr2[0]);
        	            this.passwordInput.setText(strarr2[1]);
        	            this.detailInput.setText(strarr2[2]);
        	            this.addressInput.setText(strarr2[7]);
        	            this.memoInput.setText(strarr2[3]);
    	            }
    	            
    	            // the response carries the stored password, so it is not logged
    	            return;
    	        } catch (ClientProtocolException e) {
    	        	errMsg="전송오류 1!";
    	        } catch (java.io.IOException e) {
    	        }
    	        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    	        
    	   }catch(Exception e1){
     	   }  
	}

	/**
	 * Closes the soft keyboard through the a1 field's window token; every view in the activity
	 * shares that token.
	 */
	private void hideKeyboard() {
		EditText product_type = (EditText) findViewById(R.id.a1);

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(product_type.getWindowToken(), 0);
	}

	/**
	 * Empty; the buttons are wired to their own anonymous listeners in onCreate.
	 */
	public void onClick(View v) {
	}

	/**
	 * The text fields must be bound before loadAccount runs, because that method writes into them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);

		this.recordStore = new SalesDataHelper(this);
		Calendar cal1 = Calendar.getInstance();

		this.idInput = ((EditText) findViewById(R.id.a1));
		this.passwordInput = ((EditText) findViewById(R.id.a2));
		this.confirmInput = ((EditText) findViewById(R.id.a3));
		this.detailInput = ((EditText) findViewById(R.id.a4));
		this.addressInput = ((EditText) findViewById(R.id.a5));
		this.memoInput = ((EditText) findViewById(R.id.a6));

		loadAccount();
		 saveButton = (Button) findViewById(R.id.save_btn);
        
        deleteButton = (Button) findViewById(R.id.delete_btn);
        
        // An empty stored id means no account, so sign-up is enabled and the memo is editable.
        // Otherwise only delete is enabled and the memo, which deleteAccount sends, is read-only.
        String spsUserID = this.recordStore.readDateRange(815)[0];
        if(spsUserID.equals("")) {
	        deleteButton.setEnabled(false);
            saveButton.setEnabled(true);
            this.memoInput.setEnabled(true);
            
        }
        else {
           deleteButton.setEnabled(true);
           saveButton.setEnabled(false);
           this.memoInput.setEnabled(false);
           
        }
		
        
        Intent intent = getIntent();
        String idx = intent.getStringExtra("idx");
        this.recordIndex = idx;
        enableDeleteButton(idx);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.idInput.getWindowToken(), 0);

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               account.this.save();
            }
        });
        
// Withdrawal needs confirmation: Yes calls deleteAccount, and No only shows a cancel toast.
this.deleteButton.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(account.this);
        dialog.setMessage("탈회시 판매정보는 모두 삭제됩니다. 탈회할까요?");

        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            	account.this.deleteAccount();
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            	Toast.makeText(account.this.getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    
    }
}); 

	}
}

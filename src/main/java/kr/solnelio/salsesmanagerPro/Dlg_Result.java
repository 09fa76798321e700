/*
 * Shows a result dialog whose title, message, button label, phone number and e-mail address come
 * from static fields that the caller must set before starting it, because onCreate reads them
 * straight away. The OK button returns RESULT "YES" on the launching intent. The SMS and e-mail
 * buttons hand the message text to another app and then close the dialog. A phone number or
 * address of "0" hides the matching button.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dlg_Result extends Activity {
	public static String dialogTitle;
	public static String dialogComments;
	public static String commandText;
	public static String resultValue; //결과값 표시용 변수
	public static String phoneNumber, emailAddress; //전화번호, 이메일주소	
	TextView tv_comments1;
	Button bt_command , bt_email, bt_sms;
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_result); 
		
		setTitle(dialogTitle);
		setTitleColor(Color.WHITE);

		tv_comments1 = (TextView) findViewById(R.id.tv_comments1);
		tv_comments1.setText(dialogComments);

		bt_command = (Button) findViewById(R.id.bt_command);
		// commandText must be non-null; trimming drops surrounding spaces from the label.
		bt_command.setText(commandText.trim());
		bt_command.setOnClickListener(new View.OnClickListener() //확인(OK)버튼처리
	    {
			public void onClick(View v) 
			{
				// resultValue is static, so it keeps "YES" after the dialog closes; the same value
				// goes on the launching intent as RESULT so the caller can read it in
				// onActivityResult.
				resultValue = "YES";
				
				Intent i = getIntent();
				i.putExtra("RESULT", resultValue);
				setResult(Activity.RESULT_OK, i);

				finish();
			}
		});
		bt_command.setBackgroundColor(Color.GRAY);
		// Gives press feedback: white while held, gray on release. Returning false for every event
		// leaves the touch unconsumed, so the button still receives its click and runs the
		// listener above.
		bt_command.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	bt_command.setBackgroundColor(Color.WHITE);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	bt_command.setBackgroundColor(Color.GRAY);
                } else {
                    return false;
                }
                return false;
            }
        });
/*-----------------------------------------------------------------------------------*/
		bt_sms = (Button) findViewById(R.id.bt_sms); //sms전송을 위해 전화번호 없어도
		bt_sms.setText("SMS전송");
		bt_sms.setOnClickListener(new View.OnClickListener() 
	    {
			public void onClick(View v) 
			{
				resultValue = "YES";

				//문자메시지 전송 부분 처리
				String uriString = "smsto:"+phoneNumber;
				Uri uriTo = Uri.parse(uriString);
				Intent it = new Intent(Intent.ACTION_SENDTO,uriTo);
				it.putExtra("sms_body",dialogComments);
				startActivity(it);
				
				// The result data here is the SMS intent itself, which carries sms_body but no
				// RESULT extra, unlike the other two buttons.
				setResult(Activity.RESULT_OK, it);

				finish();
			}
		});
		bt_sms.setBackgroundColor(Color.GRAY);
		bt_sms.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	bt_sms.setBackgroundColor(Color.WHITE);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	bt_sms.setBackgroundColor(Color.GRAY);
                } else {
                    return false;
                }
                return false;
            }
        });
/*-----------------------------------------------------------------------------------*/
		bt_email = (Button) findViewById(R.id.bt_email); //Email 전송을 위해 - 이메일 없어도
		bt_email.setText("Email전송");
		bt_email.setOnClickListener(new View.OnClickListener() 
	    {
			public void onClick(View v) 
			{
				Intent itn;
				itn = new Intent(Intent.ACTION_SEND);
				itn.setType("plain/text");
				
				// EXTRA_EMAIL takes an array, so the single address is wrapped in a one-element
				// array; the chooser lets the user pick the mail app.
				itn.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
				
				itn.putExtra(Intent.EXTRA_SUBJECT, dialogTitle);
				itn.putExtra(Intent.EXTRA_TEXT, dialogComments);
				
				startActivity(Intent.createChooser(itn,"Email 전송"));
				// The dialog finishes right after starting the chooser, so the caller gets its
				// result while the chooser is still on screen.
				resultValue = "YES";
				
				Intent i = getIntent();
				i.putExtra("RESULT", resultValue);
				setResult(Activity.RESULT_OK, i);

				finish();
			}

		});
		bt_email.setBackgroundColor(Color.GRAY);
		bt_email.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	bt_email.setBackgroundColor(Color.WHITE);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	bt_email.setBackgroundColor(Color.GRAY);
                } else {
                    return false;
                }
                return false;
            }
        });
//전화번호/이메일 설정값이 없는 경우 버튼처리를 보이지 않도록 조치
		if (phoneNumber.equals("0")) {
			bt_sms.setVisibility(View.INVISIBLE);
			bt_sms.setVisibility(View.GONE);
		}
		if (emailAddress.equals("0")) {
			bt_email.setVisibility(View.INVISIBLE);
			bt_email.setVisibility(View.GONE);
		}
/*-----------------------------------------------------------------------------------*/
	}
}

/*
 * Shows a dialog with a memo box and a signature pad, each switched on by a launching-intent
 * extra: "p3" of "1" shows the memo field, and "p4" of "1" shows the pad and the second comment
 * line. The title, texts and button label come from static fields set beforehand. On confirm the
 * memo is stored back in ApiDemos.memoText and, when the pad is on, the signature is saved as a
 * file.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Dlg_SignPad extends Activity {
	public static String dialogTitle;
	public static String comments1Text;
	public static String comments2Text;
	public static String commandText;
	public static String resultValue; 
	TextView tv_comments1, tv_comments2;
	Button bt_command;
	Sign_View signView;
	private EditText editText;
	String signEnabled;
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_signpad); 
		Intent haveIntent = getIntent();
		// Both extras must be present, because equals is called on them and a missing one throws.
		String noteEnabled = haveIntent.getStringExtra("p3"); //메모입력 버튼처리 여부
		signEnabled = haveIntent.getStringExtra("p4");
		editText = (EditText) findViewById(R.id.editText1);
		editText.setText(ApiDemos.memoText); //메모입력 관련 버튼을 설정에 따라 보이기/감추기
		
		if (noteEnabled.equals("1")) editText.setVisibility(View.VISIBLE);
		else editText.setVisibility(View.GONE);
		
		setTitle(dialogTitle); //대화상자 타이틀 처리
		setTitleColor(Color.WHITE);
		tv_comments1 = (TextView) findViewById(R.id.tv_comments1);
		tv_comments1.setText(comments1Text);
		// The width is in pixels and does not change with screen density.
		tv_comments1.setWidth(470);
		tv_comments2 = (TextView) findViewById(R.id.tv_comments2);
		tv_comments2.setText(comments2Text);

		bt_command = (Button) findViewById(R.id.bt_command);
		bt_command.setText(commandText);
		
		if (!signEnabled.equals("1")) tv_comments2.setVisibility(View.GONE);
		bt_command.setOnClickListener(new View.OnClickListener() 
	    {
			public void onClick(View v) 
			{	//메모를 입력한 경우에는 점포 및 매출 메모정보 입력
				// The signature is written to sign.bmp under external storage when the signature
				// pad is enabled; RESULT is "OK" only when the file was written.
				String ext = Environment.getExternalStorageDirectory().getAbsolutePath(); 
				Intent i = getIntent();
				if (signEnabled.equals("1")) {
					// signView is assigned further down in onCreate, but a click can only arrive
					// after onCreate returns, so it is set by then.
					resultValue = signView.saveBitmap(ext) ? "OK" : "";
					i.putExtra("RESULT", resultValue);		
				} else {
					// With the pad off, no RESULT extra is added to the intent.
					resultValue = "";
				}
				// The memo is saved whether or not the signature was written, so the next dialog
				// opens with the same text.
				ApiDemos.memoText = editText.getText().toString();
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
		bt_command.setBackgroundColor(Color.WHITE);
		bt_command.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	bt_command.setBackgroundColor(Color.GRAY);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	bt_command.setBackgroundColor(Color.WHITE);
                } else {
                    return false;
                }
                return false;
            }
        });

        signView=(Sign_View)findViewById(R.id.id_view);

        if (signEnabled.equals("1")) {
        	signView.setVisibility(View.VISIBLE);
			// Zeroes the pad's 128 by 64 grid buffer and its stroke state before any input.
			signView.clearPixels(); //전자서명 모드인 경우에만 패드를 초기화
		}
		else signView.setVisibility(View.GONE);
	}
}

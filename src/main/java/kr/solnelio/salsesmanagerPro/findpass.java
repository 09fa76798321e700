/*
 * Confirms the user in one of two ways: by the typed id matching the stored business number once
 * dashes and spaces are removed from both, or by the id matching login 815 together with a
 * password equal to setting 816. Only after either check passes are setting 1702 and the config
 * columns reset and the screen closed.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Forgotten passcode: once the business number (myinfo a1) or the PC-version login (815/816) is
 * confirmed, the passcode that guards settings and memos is cleared (1702, config a1/a6).
 */
public class findpass extends Activity {
	private EditText idEdit;
	private EditText passwordEdit;
	private TextView messageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpass);
		idEdit = (EditText) findViewById(R.id.editText1);
		passwordEdit = (EditText) findViewById(R.id.editText2);
		messageView = (TextView) findViewById(R.id.textView3);

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SalesDataHelper helper = new SalesDataHelper(findpass.this);
				String id = idEdit.getText().toString().replace(" ", "");
				String businessNumber = helper.getMyInfo()[0].replace("-", "").replace(" ", "");
				String loginId = helper.readDateRange(815)[0];
				// The login branch removes spaces from the id but keeps dashes, so the login id
				// must match exactly apart from spaces. For example, typed "123-45-67890" matches
				// a stored business number "123 45 67890", because both reduce to "1234567890".
				boolean confirmed = !id.equals("") && (id.replace("-", "").equals(businessNumber)
						|| (id.equals(loginId) && passwordEdit.getText().toString().equals(helper.readDateRange(816)[0])));
				if (!confirmed) {
					messageView.setText("사업자번호 또는 PC버전 아이디를 확인하세요!");
					return;
				}
				helper.saveConfigDates(1702, "", "0");
				SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
				db.execSQL("update config set a1=0, a6=''");
				db.close();
				Toast.makeText(findpass.this, "비밀번호가 초기화되었습니다.", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}

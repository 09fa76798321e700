/*
 * Reads every phone-number row from the contacts provider into two parallel lists, names and
 * numbers, whose indexes match the on-screen rows. The rows load at once when READ_CONTACTS is
 * already granted; otherwise they load only after the permission callback reports a grant, and the
 * list stays empty if it is refused. Saving walks the checked positions, skips names already
 * present in ger, inserts each new name through insertGerIfAbsent, writes its number, then closes
 * the screen.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 주소록가져오기: the phone's contacts with their numbers. The checked ones that are not yet
 * customers are added to ger, as 매입처 (a10 1) when "InOut" is "2", else as 매출처 (a10 0), with the
 * number in a41.
 */
public class contact_list extends Activity {
	private ListView listView;
	private final List<String> names = new ArrayList<String>();
	private final List<String> numbers = new ArrayList<String>();
	private int customerType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		// Only an "InOut" extra of exactly "2" gives type 1; a missing or different extra gives 0.
		customerType = "2".equals(getIntent().getStringExtra("InOut")) ? 1 : 0;
		listView = (ListView) findViewById(R.id.myListview);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			android.support.v4.app.ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_CONTACTS }, 0);
		}

		((Button) findViewById(R.id.save_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				importChecked();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadContacts();
	}

	private void loadContacts() {
		List<String> rows = new ArrayList<String>();
		Cursor c = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		// A contact with several numbers yields one row per number, each with its own index in
		// names and numbers.
		while (c.moveToNext()) {
			names.add(c.getString(0));
			numbers.add(c.getString(1));
			rows.add(c.getString(0) + "  " + c.getString(1));
		}
		c.close();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
	}

	private void importChecked() {
		SalesDataHelper helper = new SalesDataHelper(this);
		// Checked positions line up with names because the adapter rows were built in the same
		// loop. A position that was never touched reads false.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		int added = 0;
		for (int i = 0; i < names.size(); i++) {
			if (!checked.get(i)) continue;
			Cursor c = db.rawQuery("select _id from ger where a2=?", new String[] { names.get(i) });
			boolean found = c.moveToNext();
			c.close();
			// If two checked contacts share a name, the first is inserted and the second is then
			// found by this query and skipped.
			if (found) continue;
			helper.insertGerIfAbsent(names.get(i), customerType);
			// The number is written by name, so every ger row whose a2 equals this name receives
			// it.
			db.execSQL("update ger set a41=? where a2=?", new Object[] { numbers.get(i), names.get(i) });
			added++;
		}
		db.close();
		helper.setMode(1);
		Toast.makeText(this, added + "건을 거래처로 가져왔습니다.", Toast.LENGTH_SHORT).show();
		finish();
	}
}

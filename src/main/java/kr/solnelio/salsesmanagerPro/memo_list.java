/*
 * Keeps the note ids in ids, parallel to the adapter's titles with the newest id first. selectedId
 * tracks the open memo, where 0 means a new, unsaved one. Tapping a title loads it into the two
 * fields, New clears them, and Save inserts or updates; Delete and Print act only when a memo is
 * open. Every change ends in load, which rebuilds titles and ids together so positions keep
 * matching.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Private memos behind the passcode, in table note (_id, ttl, contents, encode). Contents saved with
 * encode=1 are encrypted through CryptoUtil and decrypted here; this screen saves them as text
 * (encode=0), the form ReceiptPrinter.printMemo prints.
 */
public class memo_list extends Activity {
	private EditText titleEdit;
	private EditText contentsEdit;
	private ArrayAdapter<String> listAdapter;
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	/**
	 * Set by open and by save and cleared by New. Delete, Print and the update branch of save all
	 * rely on it.
	 */
	private int selectedId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_list);
		titleEdit = (EditText) findViewById(R.id.editText1);
		contentsEdit = (EditText) findViewById(R.id.editText2);
		ListView listView = (ListView) findViewById(R.id.myListview);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(ids.get(position));
			}
		});

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedId = 0;
				titleEdit.setText("");
				contentsEdit.setText("");
			}
		});
		((Button) findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		((Button) findViewById(R.id.button3)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedId == 0) return;
				AlertDialog.Builder adb = new AlertDialog.Builder(memo_list.this);
				adb.setMessage("삭제할까요?");
				adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
						db.execSQL("delete from note where _id=?", new Object[] { selectedId });
						db.close();
						((Button) findViewById(R.id.button1)).performClick();
						load();
					}
				});
				adb.setNegativeButton("No", null);
				adb.show();
			}
		});
		((Button) findViewById(R.id.button4)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the id of the open note is passed, not the text in the fields.
				if (selectedId != 0) new ReceiptPrinter(memo_list.this).printMemo(String.valueOf(selectedId));
			}
		});
		load();
	}

	private void load() {
		listAdapter.clear();
		ids.clear();
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select _id, ttl from note order by _id desc", null);
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
			listAdapter.add(c.getString(1));
		}
		c.close();
		db.close();
	}

	private void open(int id) {
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select ttl, contents, encode from note where _id=?", new String[] { String.valueOf(id) });
		if (c.moveToNext()) {
			selectedId = id;
			titleEdit.setText(c.getString(0));
			String contents = c.getString(1);
			// If decryption throws, the stored contents are shown as they are, so a note that
			// cannot be decrypted still opens.
			try {
				if (c.getInt(2) == 1) contents = CryptoUtil.decrypt("Some Key", contents);
			} catch (Exception e) {
			}
			contentsEdit.setText(contents);
		}
		c.close();
		db.close();
	}

	private void save() {
		String title = titleEdit.getText().toString().trim();
		// The title is trimmed before this check, so a title of only spaces is refused; the
		// contents may be empty.
		if (title.equals("")) {
			Toast.makeText(this, "제목을 입력하세요!", Toast.LENGTH_SHORT).show();
			return;
		}
		String contents = contentsEdit.getText().toString();
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		if (selectedId == 0) {
			// ifnull covers an empty table, so the first note gets id 1 and later ones get
			// max(_id)+1; for example, ids 3 and 7 give 8.
			Cursor c = db.rawQuery("select ifnull(max(_id),0)+1 from note", null);
			c.moveToNext();
			selectedId = c.getInt(0);
			c.close();
			// Because selectedId is set before the insert, a second Save of the same memo updates
			// this row instead of adding another.
			db.execSQL("insert into note(_id, ttl, contents, encode) values(?,?,?,0)", new Object[] { selectedId, title, contents });
		} else {
			// Saving always writes encode=0, so a note that was opened decrypted is stored back as
			// plain text.
			db.execSQL("update note set ttl=?, contents=?, encode=0 where _id=?", new Object[] { title, contents, selectedId });
		}
		db.close();
		Toast.makeText(this, "저장되었습니다!", Toast.LENGTH_SHORT).show();
		load();
	}
}

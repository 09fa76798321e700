/*
 * Lists every file ending in .mp3 in the folder that holds KManager.mp3, except KManager.mp3
 * itself, and shows which name ApiDemos.dbName currently holds. Choosing 조회 swaps that shared
 * static name, which every screen uses when it opens its database, and the button sets it back to
 * KManager.mp3. load rebuilds both the label and the list after each action.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * 판매자료관리: the view-only copies that restore_list puts into the databases folder as *.mp3.
 * Opening one points ApiDemos.dbName at it, so every screen shows its data until the live file
 * is opened again; a copy can also be deleted.
 */
public class restore_list2 extends Activity {
	private static final String LIVE_DB = "KManager.mp3";
	private ArrayAdapter<String> listAdapter;
	private TextView currentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore_list2);
		currentView = (TextView) findViewById(R.id.textView1);
		ListView listView = (ListView) findViewById(R.id.myListview);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String name = listAdapter.getItem(position);
				new AlertDialog.Builder(restore_list2.this).setTitle(name)
						.setItems(new String[] { "조회", "삭제" }, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									ApiDemos.dbName = name;
									Toast.makeText(restore_list2.this, name + " 조회용 자료입니다.", Toast.LENGTH_LONG).show();
								} else {
									// Deleting the copy that is being viewed first points dbName
									// back at the live file, so the next openOrCreateDatabase does
									// not create an empty database under the deleted name.
									if (ApiDemos.dbName.equals(name)) ApiDemos.dbName = LIVE_DB;
									deleteDatabase(name);
								}
								load();
							}
						}).show();
			}
		});
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ApiDemos.dbName = LIVE_DB;
				load();
			}
		});
		load();
	}

	private void load() {
		currentView.setText("현재 자료: " + ApiDemos.dbName);
		listAdapter.clear();
		// getDatabasePath gives where KManager.mp3 lives, so its parent is the databases folder
		// that holds the copies.
		File[] files = getDatabasePath(LIVE_DB).getParentFile().listFiles();
		for (File f : files) {
			if (f.getName().endsWith(".mp3") && !f.getName().equals(LIVE_DB)) listAdapter.add(f.getName());
		}
	}
}

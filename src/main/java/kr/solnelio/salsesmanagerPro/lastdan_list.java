/*
 * Lists every last_ger_dan row, ordered by customer, product and kuk, and records each row's rowid
 * in rowIds at the same index as its list row. A tap asks for confirmation, deletes by that rowid,
 * and reloads the whole list. Reloading rebuilds rowIds too, so positions and ids stay matched.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 최종단가: the last unit price per customer and product (table last_ger_dan). Tapping a row
 * offers to delete it.
 */
public class lastdan_list extends Activity {
	private ListView listView;
	private final List<Long> rowIds = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastdan_list);
		listView = (ListView) findViewById(R.id.myListview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(lastdan_list.this).setMessage("삭제할까요?")
						.setPositiveButton("예", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
								// position is captured at the tap, and the list reloads only after
								// this delete, so it still points at the tapped row when Yes is
								// pressed.
								db.execSQL("delete from last_ger_dan where rowid=?", new Object[] { rowIds.get(position) });
								db.close();
								Toast.makeText(lastdan_list.this, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
								loadList();
							}
						}).setNegativeButton("아니오", null).show();
			}
		});
		loadList();
	}

	private void loadList() {
		// Prices keep up to two decimals and drop trailing zeros: 1500.5 shows as "1,500.5" and
		// 1200.0 as "1,200".
		DecimalFormat df = new DecimalFormat("###,###,##0.##");
		List<String> rows = new ArrayList<String>();
		rowIds.clear();
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select rowid,ger,pum,kuk,dan,lastdate from last_ger_dan order by ger,pum,kuk", null);
		while (c.moveToNext()) {
			rowIds.add(c.getLong(0));
			// Each row reads "ger | pum kuk | price | lastdate", and a null text column prints as
			// "null".
			rows.add(c.getString(1) + " | " + c.getString(2) + " " + c.getString(3) + " | " + df.format(c.getDouble(4)) + " | " + c.getString(5));
		}
		c.close();
		db.close();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}

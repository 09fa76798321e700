/*
 * Edits one row of the SQLite table named tables. onCreate reads the row id from the intent extra
 * idx, and loadRecord fills the form from that row. The add, save and delete buttons then reset
 * the form, write it back, or remove the row. currentId is shared by all of these steps: "0" means
 * the form holds a new record, so saveRecord inserts with the next _id, and any other value makes
 * it update that row. originalTableName keeps the loaded name, so a rename can be checked for
 * duplicates and carried over to the pos table.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class tablename extends Activity implements View.OnClickListener{
	private EditText vietEdit;
	private EditText tableNameEdit;
	private EditText quantityEdit;
	private EditText priceEdit;
	private EditText korEdit;
	private EditText memoEdit;
	private EditText option1Edit;
	private EditText option2Edit;
	private EditText sortEdit;
	Button addButton;
	Button deleteButton;
	Button saveButton;
	RadioButton separateRadio;
	RadioButton includeRadio;
	RadioButton noneRadio;
	private SQLiteDatabase database;
	Cursor cursor;
	SalesDataHelper stockHelper;
	final BackupAdapter refresher = new BackupAdapter(this);
	
	/**
	 * Id of the row being edited, kept as a string, with "0" meaning a new record. saveRecord and
	 * the delete handler concatenate it into SQL, so it has to hold a numeric id.
	 */
	String currentId = "0";
	
	/**
	 * Name as loaded by loadRecord, and empty until a row is loaded. saveRecord compares against
	 * it to skip the duplicate check, and uses it to find the pos rows to rename.
	 */
	String originalTableName="";

	public tablename() {
		new BackupAdapter(this);
		new BackupAdapter(this);
	}

	/**
	 * Reads and trims every field, then inserts when currentId is "0" and updates otherwise.
	 * Afterwards it clears the form and returns to new-record state. It stops with a dialog when
	 * the name is empty or already belongs to another row.
	 */
	private void saveRecord() {
		Cursor cur;

		String a1 = vietEdit.getText().toString().trim();
		String a2 = tableNameEdit.getText().toString().trim();
		String a3 = quantityEdit.getText().toString().trim();
		String a4 = priceEdit.getText().toString().trim();
		String a5 = korEdit.getText().toString().trim();
		String a6 = memoEdit.getText().toString().trim();
		String a7 = option1Edit.getText().toString().trim();
		String a8 = option2Edit.getText().toString().trim();
		String a11 = sortEdit.getText().toString().trim();
		
		// The checked radio label becomes a10 as "0", "1" or "2", in the same order loadRecord
		// uses for separateRadio, includeRadio and noneRadio. a10 stays "0" if no label matches.
		String a10 = "0";
		String CheckValue = "";
		RadioGroup group = (RadioGroup)findViewById(R.id.radioORD);
		int checkedid = group.getCheckedRadioButtonId();
		RadioButton orderRadio = (RadioButton)findViewById(checkedid);
		CheckValue = orderRadio.getText().toString();
		if(CheckValue.compareTo("별도")==0)a10="0";
		if(CheckValue.compareTo("포함")==0)a10="1";
		if(CheckValue.compareTo("없음")==0)a10="2";
		
		// empty numeric fields default to 0
		if(a11.compareTo(" ")==-1) a11 ="0";
		// trim removes every character up to a space, so a non-empty result starts above " " and
		// compares positive. Only the empty string gives exactly -1 (length 0 minus 1), which is
		// how blank input is detected.
		if(a3.compareTo(" ")==-1) a3 ="0";
		if(a4.compareTo(" ")==-1) a4 ="0";
		// The table name in a2 is required; the check runs before the database is opened.
		if(a2.compareTo("")==0) {
			String cap="테이블명을 입력하세요!";
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setMessage(cap);
			ad.show();
		return;
		}
		
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,
				null);
		
		int maxNo = 0;
		
		if (currentId.compareTo("0") == 0) {
			// Worked example: if the highest stored _id is 7, maxNo is read as 7 and becomes 8 for
			// the new row.
			cur = database.rawQuery("select max(_id) as mx from tables ",
					null);

			// A fresh cursor sits before its first row, so isLast is true only when the cursor has
			// no rows; otherwise the first row is read.
			if (!cur.isLast()) {
				cur.moveToNext();
				maxNo = cur.getInt(0);
			}
			cur.close();
			maxNo++;
			
			String whos = "";
			// Exact-name lookup with a bound argument. A match means the name is taken, and the
			// insert is refused before anything is written.
			cur = database.rawQuery("select a2 from tables Where a2=?", new String[] { a2 });
			try {
				if (!cur.isLast()) {
					cur.moveToNext();
					whos = cur.getString(0); 
				} else {
					whos = "";
				}
				cur.close();
			} catch (Exception e) {
			}
		if(a2.equals(whos)){
			String cap="["+a2+"] 이미 존재합니다!";
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setMessage(cap);
			ad.show();
			return;
		}
				
			currentId = Integer.toString(maxNo);
			String abc = "insert into tables(_id,a1,a2,a3,a4,a5";
			abc += ",a6,a7,a8,a9,a10,a11) VALUES(";
			// The new id is concatenated into the statement and the nine user values are bound in
			// the order a1, a2, a3, a4, a5, a6, a7, a8, a11. a3, a4 and a11 are cast to NUMERIC,
			// a9 is fixed to '0', and a10 can only be "0", "1" or "2".
			abc += maxNo + ",?,?,CAST(? AS NUMERIC),CAST(? AS NUMERIC),?,";
			abc += "?,?,?,'0'," + a10 + ",CAST(? AS NUMERIC))";
			
			Log.w("aaa", abc);
			database.execSQL(abc, new Object[] { a1, a2, a3, a4, a5, a6, a7, a8, a11 });
			
		} else {
			
			// The duplicate check runs only when the name changed; an unchanged name would
			// otherwise find its own row and be refused.
			if(a2.equals(originalTableName) == false){
			String whos = "";
			cur = database.rawQuery("select a2 from tables Where a2=?", new String[] { a2 });
			try {
				if (!cur.isLast()) {
					cur.moveToNext();
					whos = cur.getString(0); 
				} else {
					whos = "";
				}
				cur.close();
			} catch (Exception e) {}
			if(a2.equals(whos)){
				String cap="["+a2+"] 이미 존재합니다!";
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setMessage(cap);
				ad.show();
				return;
			}
			}
			
			String abc = "update tables set ";
			abc += " a1=?,a2=?,a3=CAST(? AS NUMERIC),a4=CAST(? AS NUMERIC),a5=?,";
			abc += "a6=?,a7=?,a8=?,a9='0',a10=" + a10 + ",a11=CAST(? AS NUMERIC)";
			abc += " where _id=" + currentId;
			database.execSQL(abc, new Object[] { a1, a2, a3, a4, a5, a6, a7, a8, a11 });
			
			
			
			// Moves pos rows whose a1 held the old table name over to the new name. When the name
			// is unchanged, this rewrites each matching a1 with the same value.
			String fff = "update pos set a1=? Where a1=?";
			database.execSQL(fff, new Object[] { a2, originalTableName });
			
		}
		database.close();

		Date dd = new Date();
		SimpleDateFormat s1 = new SimpleDateFormat("yyyy");
		s1.format(dd);


		// After saving, the form is a new record, so delete is disabled until a row is loaded
		// again.
		deleteButton.setEnabled(false);
		saveButton.setEnabled(true);
		
		Toast toast = Toast.makeText(tablename.this,  "보관완료 !", Toast.LENGTH_SHORT);            
		    
		toast.show();
		
		vietEdit.setText("");
		tableNameEdit.setText("");
		quantityEdit.setText("");
		priceEdit.setText("");
		memoEdit.setText("");
		option1Edit.setText("");
		option2Edit.setText("");
		sortEdit.setText("0");
		
		currentId = "0";
		// Sets the helper's mode to 1 after a write. tablename_list.onResume reloads only when
		// getCounter() returns 1, and it calls setMode(0) after reloading.
		stockHelper.setMode(1);
		
		
	}
	
	/**
	 * Fills the form from the row whose _id equals id and remembers its name in originalTableName.
	 * For id "0" no row is expected, so the fields keep their layout values.
	 */
	private void loadRecord(String id) {

		Resources res = this.getResources();


		database = openOrCreateDatabase(ApiDemos.dbName,
				Context.MODE_PRIVATE, null);
		String[] columns = { "_id", "a1", "a2","a3", "a4", "a5", "a6", "a7",
				"a8", "a9", "a10", "a11" };
		String wstr = "_id=" + id;
		String whos = "";
		DecimalFormat format = new DecimalFormat("###,###,##0");

		try {

			cursor = database.query("tables", columns, wstr, null, null, null,
					"a2");
			// Only the first returned row is used.
			if (cursor.moveToNext()) {
				double a4 = cursor.getDouble(4);
				double a11 = cursor.getDouble(11);

				// Whole-number format without grouping, so a stored 1500.0 shows as "1500" and can
				// be saved back unchanged.
				DecimalFormat df = new DecimalFormat("########0");

				vietEdit.setText(cursor.getString(1));
				tableNameEdit.setText(cursor.getString(2));
				quantityEdit.setText(cursor.getString(3));
				priceEdit.setText(df.format(a4));
				korEdit.setText(cursor.getString(5));
				memoEdit.setText(cursor.getString(6));
				option1Edit.setText(cursor.getString(7));
				option2Edit.setText(cursor.getString(8));
				int a10 = cursor.getInt(10);
				sortEdit.setText(df.format(a11));
				
				originalTableName = cursor.getString(2);

				whos = cursor.getString(7);

				// Picks the radio that saveRecord maps back to the same a10 value: 0, 1 or 2.
				if (a10 == 0){
					separateRadio.setChecked(true);
				}
				if (a10 == 1)
					includeRadio.setChecked(true);
				if (a10 == 2)
					noneRadio.setChecked(true);

			}
		} catch (Exception e) {

		}

		// If the query threw, cursor may still be null; the catch absorbs the resulting failure of
		// close.
		try {
			cursor.close();
			database.close();
		} catch (Exception e) {

		}

		cursor = null;
		database = null;

		// Delete is enabled after every load, including for id "0".
		deleteButton.setEnabled(true);

	}
	

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tablename);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		stockHelper = new SalesDataHelper((Context) this);
		Calendar c = Calendar.getInstance();
		
		separateRadio = (RadioButton) findViewById(R.id.radioButton1);
		includeRadio = (RadioButton) findViewById(R.id.radioButton2);
		noneRadio = (RadioButton) findViewById(R.id.radioButton3);
		
		vietEdit = (EditText) findViewById(R.id.a1);
		tableNameEdit = (EditText) findViewById(R.id.a2);
		
		quantityEdit = (EditText) findViewById(R.id.a3);
		priceEdit = (EditText) findViewById(R.id.a4);
		korEdit = (EditText) findViewById(R.id.a5);
		memoEdit = (EditText) findViewById(R.id.a6);
		option1Edit = (EditText) findViewById(R.id.a7);
		option2Edit = (EditText) findViewById(R.id.a8);
		EditText imageEdit = (EditText) findViewById(R.id.a9);
		sortEdit = (EditText) findViewById(R.id.a11);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		Button danButton = (Button) findViewById(R.id.dan_btn);
		Button cldayButton = (Button) findViewById(R.id.closeday_btn);
		
		Intent myIntent = getIntent();
		myIntent.getStringExtra("viet");
		myIntent.getStringExtra("a2");
		// tablename_list passes "0" from its add button, or the _id of the tapped grid row.
		currentId = myIntent.getStringExtra("idx");

		// Must run after the edits, the radios and deleteButton are looked up, because loadRecord
		// writes to all of them. saveButton is bound afterwards and loadRecord does not touch it.
		loadRecord(currentId);
				
		
		InputMethodManager lManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		lManager.hideSoftInputFromWindow(sortEdit.getWindowToken(), 0);

		addButton = (Button) findViewById(R.id.add_btn);
		// Puts the form into new-record state: fields are cleared and currentId becomes "0", so
		// the next save inserts. korEdit keeps its text.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				vietEdit.setText("");
				tableNameEdit.setText("");
				quantityEdit.setText("");
				priceEdit.setText("");
				memoEdit.setText("");
				option1Edit.setText("");
				option2Edit.setText("");
				currentId = "0";
				sortEdit.setText("0");
				
				deleteButton.setEnabled(false);
				saveButton.setEnabled(true);

			}
		});

		saveButton = (Button) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete is disabled here as well, including when saveRecord returned early with a
				// dialog.
				saveRecord();
				deleteButton.setEnabled(false);
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

	            // Deletion happens only on "Yes"; "No" just shows a toast.
	            AlertDialog.Builder adb = new AlertDialog.Builder(tablename.this);
	            adb.setMessage("삭제할까요?");
	            adb.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
	                public void onClick(DialogInterface dialog,int which){
	                	stockHelper.setMode(1);

						Toast.makeText(getApplicationContext(), "삭제되었습니다.",
								Toast.LENGTH_SHORT).show();
						database = openOrCreateDatabase(ApiDemos.dbName,
								Context.MODE_PRIVATE, null);
						// Removes the row by currentId and then resets the form to new-record
						// state, so a second delete cannot reuse the same id.
						String where = "delete from tables where _id="
								+ currentId;
						database.execSQL(where);
						database.close();
						database = null;
						refresher.clear();
						vietEdit.setText("");
						tableNameEdit.setText("");
						quantityEdit.setText("");
						priceEdit.setText("");
						memoEdit.setText("");
						option1Edit.setText("");
						option2Edit.setText("");
						sortEdit.setText("0");
						currentId = "0";
	                }
	            });
	            adb.setNegativeButton("No",new DialogInterface.OnClickListener(){
	                public void onClick(DialogInterface dialog,int which){
						Toast.makeText(getApplicationContext(), "취소",
								Toast.LENGTH_SHORT).show();
	                }
	            });
	            adb.show();
				
			}
		});

	}
}

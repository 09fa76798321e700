/*
 * Shows the rows of the tables table as a grid of names and opens the tablename editor for a
 * tapped row or for a new one. loadRecords rebuilds three static lists in step (names,
 * placeholders and ids), ordered by a2 and optionally filtered by the search text as a prefix, and
 * the grid adapter reads those lists. Pressing Enter in the search field or the search button
 * reloads the grid. onResume reloads only after the first resume, and only when the helper reports
 * counter 1. A carry-over button runs SalesDataHelper.updatePumBalances on a background thread
 * behind a progress dialog.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class tablename_list extends Activity implements View.OnClickListener {
    SalesDataHelper stockHelper;

	
	GridView gridView;
    /**
     * Static lists shared with the adapter built below, which is given these same list objects.
     * loadRecords must therefore clear and refill them rather than replace them. Index i in all
     * three lists describes the same row.
     */
    private static List<String> names = new ArrayList<String>();
    private static List<String> placeholders = new ArrayList<String>();
    private static List<String> ids = new ArrayList<String>();
	
	
	
    CategoryGridAdapter adapter = new CategoryGridAdapter(this, names, placeholders,ids);
    final BackupAdapter refresher = new BackupAdapter(this);

    TextView countText;
    EditText searchEdit;
    Button searchButton;
	Button addButton;
	Button carryOverButton;
	
    
	/**
	 * False until the first onResume, which follows onCreate's own load and is skipped.
	 */
	private boolean initialized=false;
	private SQLiteDatabase database;
	Cursor cursor;
	private ProgressDialog progressDialog;
	
	public void onClick(View v) {
		
	}
	
	/**
	 * Builds the filter from searchEdit and ignores its argument. It refills the lists, shows the
	 * row count, and closes the cursor and database before returning.
	 */
	private void loadRecords(String qpleng) {
		
		Resources res = this.getResources();

		database = openOrCreateDatabase(ApiDemos.dbName,
				Context.MODE_PRIVATE, null);
		String path = database.getPath();
		String[] columns = { "_id","a2","a7","a8","a5","a3","a4","a11" };

		String wstr;
		String[] wargs = null;
		
		
		// Worked example: typing "A" gives selection "a2 LIKE ?" with argument "A%", a prefix
		// match. Empty text leaves an empty selection with null arguments, so every row is
		// returned.
		wstr = searchEdit.getText().toString();
		if(wstr.equals("")){ 
			wstr = "";
		} else {
			wargs = new String[] { wstr + "%" };
			wstr = " a2 LIKE ?";
		}
		
		// The lists are cleared before the query, so a failed query leaves the grid empty instead
		// of stale.
		names.clear();
		placeholders.clear();
		ids.clear();

		try {

			cursor = database.query("tables", columns, wstr, wargs, null, null, "a2");

			SimpleCursorAdapter MyCursorAdapter;
			MyCursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, cursor, new String[]{"a2"}, new int[]{android.R.id.text1});
		
			refresher.clear();

			DecimalFormat format = new DecimalFormat("###,###,##0");

			double a4;
			double rcount = 0;

			// Each row adds its name, an empty placeholder and its _id, which keeps the three
			// lists the same length.
			while (cursor.moveToNext()) {
				String a11 = format.format(cursor.getInt(7));
				a4 = cursor.getDouble(6);
				rcount = rcount + 1;

				names.add(cursor.getString(1));
				placeholders.add("");
				ids.add(cursor.getString(0));
			}
				
			// rcount counts the rows read, for example 1234 rows shows as "1,234".
			countText.setText(format.format(rcount));

		} catch (Exception e) {

		}

		refresher.notifyDataSetChanged();

		try {
			cursor.close();
			database.close();
		} catch (Exception e) {

		}

		cursor = null;
		database = null;

		

	}

	private void hideKeyboard() {
		EditText et = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	IBinder token = et.getWindowToken();
	imm.hideSoftInputFromWindow(token,0);
}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		

	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tablename_list);

		gridView = (GridView) findViewById(R.id.gridView1);
	
		countText = (TextView) findViewById(R.id.lb_don4);
		
		searchEdit = (EditText) findViewById(R.id.search_text);
		// Loads once before the adapter is attached, so the grid starts filled.
		loadRecords("");
		adapter.notifyDataSetChanged();
		gridView.setAdapter(adapter);
	
	
		AssetManager am = getAssets();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String gridData = ((TextView)view.findViewById(R.id.grid_item_label)).getText().toString();
				Intent intent = new Intent(tablename_list.this, tablename.class);
				// The tapped position indexes ids, which relies on ids being filled in the same
				// order as names.
				intent.putExtra("idx",ids.get(position));
				
				startActivity(intent);
			}
		});
	
	EditText searcher = (EditText) findViewById(R.id.search_text);
			searcher.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter reloads and is consumed; every other key returns false so
			// the field handles it normally.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
						
			hideKeyboard();
			loadRecords("");
			adapter.notifyDataSetChanged();
			gridView.setAdapter(adapter);
								
			return true;
			}
			}
			return false;
			}
	});
	
	searchButton = (Button)findViewById(R.id.button1);
	searchButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				loadRecords("");
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter);
				hideKeyboard();
			}
		});
	
	carryOverButton = (Button)findViewById(R.id.button2);
	carryOverButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				
				progressDialog = ProgressDialog.show(tablename_list.this, "Please wait....", "이월 적용중입니다.");
		          // The balance update runs off the main thread, and the dialog is dismissed on
		          // both the success path and the exception path.
		          new Thread(new Runnable(){
		          public void run() {
		           try {
						SalesDataHelper stockHelper =  
							new SalesDataHelper(tablename_list.this);
						stockHelper.updatePumBalances("");
		           progressDialog.dismiss();
		           }catch (Exception e) {
		        	   e.printStackTrace();
		        	   progressDialog.dismiss();	
		           }
		          }
		         }).start();
				// This toast is shown as soon as the thread starts, not when the update ends.
				Toast.makeText(tablename_list.this, "재고 이월을 완료했습니다!", Toast.LENGTH_SHORT).show();
			}
		});
	
	addButton = (Button)findViewById(R.id.add_btn);
	addButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(tablename_list.this, tablename.class);
			
			intent.putExtra("viet","");
			intent.putExtra("kor","");
			// idx "0" makes the editor start on a new record, since loadRecord finds no row and
			// saveRecord inserts.
			intent.putExtra("idx","0");
			
			startActivity(intent);
		}
	});
	
    }

	@Override
    protected void onResume() {
        super.onResume();
        // The first resume comes straight after onCreate, which has already loaded the grid.
        if (!initialized ) {
        	initialized = true;
        return;
        }
    	stockHelper = new SalesDataHelper((Context) this);

        // Reloads only when getCounter() returns 1; the editor sets mode 1 after a save or delete,
        // and setMode(0) here resets it after reloading.
        if(stockHelper.getCounter()==1) {

        	loadRecords("");
        	adapter.notifyDataSetChanged();
			gridView.setAdapter(adapter);
			stockHelper.setMode(0);
        }
    }
    
    
	
}

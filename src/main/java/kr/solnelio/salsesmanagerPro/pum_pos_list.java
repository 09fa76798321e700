/*
 * Shows products from the "pum" table in one grid and their distinct a5 categories in a second
 * grid. getData and getCData each open the database, clear and refill the static lists shared with
 * the two CategoryGridAdapters, then close it. Tapping a category reloads the products for it.
 * Enter in the search box reloads them by keyword, and a barcode scan only fills that box. Tapping
 * a product or the add button opens pum with an "idx" extra; the options menu exports or imports
 * products as CSV through SalesDataHelper and then reloads both grids.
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
import android.os.Environment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class pum_pos_list extends Activity implements OnClickListener{
	GridView gridView1,gridView2;

	Button btn_rest, addBtn;
	EditText ed_search;
	TextView lb_don4;
	Cursor cursor;

	private SQLiteDatabase mDB;
	/**
	 * items, items2 and items3 hold each product's name, formatted amount and _id at the same
	 * index. The citems lists hold the same three roles for categories.
	 */
	private static List<String> items = new ArrayList<String>();
	private static List<String> items2 = new ArrayList<String>();
	private static List<String> items3 = new ArrayList<String>();
	private static List<String> citems = new ArrayList<String>();
	private static List<String> citems2 = new ArrayList<String>();
	private static List<String> citems3 = new ArrayList<String>();

	SalesDataHelper mHelper;
	/**
	 * The adapters get these same list objects. The lists are only ever cleared and refilled,
	 * never reassigned, so a refill changes what the grids read.
	 */
	CategoryGridAdapter grid1adapter=new CategoryGridAdapter(this, items,items2,items3);

	CategoryGridAdapter grid2adapter=new CategoryGridAdapter(this, citems,citems2,citems3);
	private boolean tempBool = false;
	/**
	 * Created at field initialisation with this activity as context; getData clears it before each
	 * reload.
	 */
	final BackupAdapter mHelperR = new BackupAdapter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.pum_pos_list);

		gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView2 = (GridView) findViewById(R.id.gridView2);
		lb_don4 = (TextView) findViewById(R.id.lb_don4);
		ed_search = (EditText) findViewById(R.id.search_text);

		mHelper = new SalesDataHelper(this);
		String[] data=mHelper.readDateRange(166);
		// A first field of "1" sorts products by a14 and then a2; anything else sorts by a2 alone.
		if(data[0].equals("1")){
			sort="1";
		}else sort="0";
		// Initial load without a category filter. It must run after the views are found, because
		// getData reads ed_search and writes lb_don4.
		getData("", "전체");
		gridView1.setAdapter(grid1adapter);
		getCData("");
		getAssets();


		gridView1.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Intent intent = new Intent(pum_pos_list.this, pum.class);
				// items3 holds the _id of the product at the same position, so pum receives that
				// row's id as "idx".
				intent.putExtra("idx", items3.get(position));
				startActivity(intent);

			}
		});
		Button btn_camera = (Button) findViewById(R.id.button3);
		btn_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The scan result arrives later in onActivityResult.
				new com.google.zxing.integration.android.IntentIntegrator(pum_pos_list.this).initiateScan();
			}
		});
		ed_search.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter searches. Returning true consumes it so the key-up is
				// not handled again.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					hideKeyboard();

					getData(ed_search.getText().toString(), "");
					grid1adapter.notifyDataSetChanged();
					gridView1.setAdapter(grid1adapter);

					return true;
				}
				return false;
			}
		});

		btn_rest = (Button) findViewById(R.id.button1);
		btn_rest.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reloads all rows without a keyword; the search box text is left as it is.
				getData("", "");
				grid1adapter.notifyDataSetChanged();
				gridView1.setAdapter(grid1adapter);
				hideKeyboard();
			}
		});

		//gridView2
		gridView2.setAdapter(grid2adapter);

		gridView2.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				// The category name is read from the tapped cell's label; the "전체" cell yields the
				// unfiltered list.
				TextView s1 = (TextView) v.findViewById(R.id.grid_item_label);
				String str = s1.getText().toString();
				getData("", str);
				grid1adapter.notifyDataSetChanged();
				gridView1.setAdapter(grid1adapter);

			}
		});
		addBtn = (Button) findViewById(R.id.add_btn);
		addBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


				Intent intent = new Intent(pum_pos_list.this, pum.class);
				intent.putExtra("viet", "");
				intent.putExtra("kor", "");
				// "0" marks a new product, whereas tapping a grid item passes that product's real
				// _id.
				intent.putExtra("idx", "0");
				startActivity(intent);
			}
		});

	}
	@Override
	public void onClick(View v) {

	}
	/**
	 * Default sort mode, overwritten in onCreate from readDateRange(166).
	 */
	String sort="1";
	private void getCData(String keyword) {
		mDB = this.openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
		citems.clear();
		citems2.clear();
		citems3.clear();

		// Grouping by a5 gives one row per category name. The a5>' ' test leaves out NULL and
		// blank names.
		String queryString = "SELECT a5 FROM pum Where a5>' '  group by a5 ";

		try{
			cursor = mDB.rawQuery(queryString, null);


			// When there are no categories, the first getString fails and the empty catch ends the
			// loop, leaving only the "전체" entry.
			while (!cursor.isLast()) {
				cursor.moveToNext();
				citems.add(cursor.getString(0));
				citems2.add("");
				citems3.add(cursor.getString(0));

			}
		}catch(Exception e){

		}
		// "전체" is always appended last, with " " in the id list, after any categories found.
		citems.add("전체"); citems2.add("");citems3.add(" ");
		cursor.close();
		mDB.close();
		cursor = null;
		mDB = null;


	}

	/**
	 * Fills the product lists for one category. a11_1=0 is always required, and "전체" drops the a5
	 * filter. A keyword (Enter in the search box, which passes no category) keeps the products whose
	 * name, code or spec holds it.
	 */
	private void getData(String keyword,String category) {

		String mColumns[] = { "_id", "a2", "a7", "a8","a5" ,"a3","a4"};
		Resources resource = getResources();
		mDB = this.openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);

		String fileName = mDB.getPath();

		String inquery = ed_search.getText().toString();

		String sortOrder = "";
		if (sort.equals("1")) {
			sortOrder = "a14,a2";
		} else {
			sortOrder = "a2";
		}
		String selection = " ";
		String[] selectionArgs = null;
		if(category.equals("전체") || category.equals("")){
			// This row filter is the only condition for "전체" or no category; every other
			// category adds a5=? to it.
			selection = "  a11_1=0";
		}else{
			// the category is bound as an argument, not spliced into the SQL
			selection = "a5=?" + "  AND a11_1=0";
			selectionArgs = new String[] { category };
		}
		if (!keyword.equals("")) {
			// Example: keyword "ab" becomes "%ab%", which matches any name, a1 or a7 containing
			// "ab".
			String pattern = "%" + keyword + "%";
			selection += " AND (a2 LIKE ? OR a1 LIKE ? OR a7 LIKE ?)";
			// The three patterns replace selectionArgs. Every keyword call in this class passes an
			// empty category, so the selection then has exactly these three placeholders.
			selectionArgs = new String[] { pattern, pattern, pattern };
		}

		// The lists are cleared before the query, so if the query fails the grid is left empty
		// rather than stale.
		items.clear();
		items2.clear();
		items3.clear();

		String str;
		try {
			cursor = mDB.query("pum", mColumns, selection, selectionArgs, null, null,
					sortOrder);


			ListAdapter adapter = new SimpleCursorAdapter(this,
					android.R.layout.simple_list_item_single_choice, cursor,
					new String[] { "a2" }, new int[] { android.R.id.text1 });
			mHelperR.clear();
			// Groups thousands and keeps at least one digit, e.g. 1234567 becomes "1,234,567" and
			// 0 becomes "0".
			DecimalFormat df = new DecimalFormat("###,###,##0");
			String amt;
			double count = 0;
			// an empty cursor never reports isLast(), so it is checked first
			while (cursor.getCount() > 0 && !cursor.isLast()) {
				cursor.moveToNext();
				// Column 6 is a4, read as an int and shown as the product's amount.
				amt = df.format(cursor.getInt(6));
				cursor.getDouble(6);
				// count ends as the number of rows read, which lb_don4 then shows with the same
				// number format.
				count++;
				str = cursor.getString(0);

				items.add(cursor.getString(1));
				items2.add(amt.toString());
				items3.add(cursor.getString(0));

			}
			lb_don4.setText(df.format(count));
		} catch (Exception e) {

		}
		// Closed in a separate try so the database is still closed when the query or loop has
		// failed.
		try {
			cursor.close();
			mDB.close();
		} catch (Exception e) {

		}

		cursor = null;
		mDB = null;
	}

	private void hideKeyboard() {
		EditText ed_search = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the search box, so the keyboard it opened is the one that is
		// hidden.
		imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {

		com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent);

		// The scan only fills the search box; a search still needs Enter.
		ed_search.setText(scanResult.getContents());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean supRetVal = super.onCreateOptionsMenu(menu);
		// Item id 1 is export; the submenu ids 4, 5 and 6 are the three import modes.
		menu.add(0, 1, 2, "목록 내보내");

		// submenu for importing the product list
		SubMenu mSubMenu = menu.addSubMenu("목록 가져오기");
		mSubMenu.add(1, 4, 0, "추가하기");
		mSubMenu.add(1, 5, 0, "덮씌우기");
		mSubMenu.add(1, 6, 0, "전체삭제 후 가져오기");

		return supRetVal;
	}

	/**
	 * Kept in a field because the dialog's button callback reads it after this method has
	 * returned.
	 */
	private int mSelectedMenu = 0;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mSelectedMenu = item.getItemId();

		if (mSelectedMenu == 1) {
			new AlertDialog.Builder(this).setTitle("상품 내보내기")
					.setMessage("처리할까요?")
					.setPositiveButton("예", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String msg = new SalesDataHelper(pum_pos_list.this).exportProductsCsv();

							// An empty message means the export succeeded, and the dialog then
							// shows the external storage path of products.csv.
							if (msg.compareTo("") == 0) {
								String msg2 = "/판매관리pro/products.csv";
								msg = Environment.getExternalStorageDirectory()
										.toString()
										+ msg2;
								new AlertDialog.Builder(pum_pos_list.this).setTitle(
										"내보내기를 완료 했습니다! ").setMessage(
										Html.fromHtml("<b><font " + "color=#ff3399ff"
												+ ">" + "저장경로:" + msg + "</font></b>"))
										.setPositiveButton(
												android.R.string.ok,
												null).show();
							} else {
								new AlertDialog.Builder(pum_pos_list.this).setTitle(
										"상품 가져오기")
										.setMessage(
												Html.fromHtml("<b><font "
														+ "color=#ff00ff"
														+ ">" + msg + "</font></b>"))
										.setPositiveButton(
												android.R.string.ok,
												null).show();
							}
						}
					})
					.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							Toast.makeText(
									pum_pos_list.this,
									"취소",
									Toast.LENGTH_SHORT).show();

						}
					})
					.show();

		} else if (mSelectedMenu == 2) {

		} else if (mSelectedMenu == 3) {
			Toast.makeText(this, "불루 ", Toast.LENGTH_SHORT).show();
		} else if (mSelectedMenu == 4 || mSelectedMenu == 5
				|| mSelectedMenu == 6) {
			new AlertDialog.Builder(this).setTitle("상품 가져오기")
					.setMessage("처리할까요?")
					.setPositiveButton("예", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The menu id is mapped to an import mode by subtracting 4, e.g. id 5
							// gives mode 1.
							String msg = new SalesDataHelper(pum_pos_list.this).importProductsCsv(mSelectedMenu - 4);
							if (msg.compareTo("") == 0) {
								Toast.makeText(pum_pos_list.this, "가져오기를 완료 했습니다! ",
										Toast.LENGTH_SHORT).show();
							} else {

								new AlertDialog.Builder(pum_pos_list.this).setTitle(
										"상품 가져오기").setMessage(
										Html.fromHtml("<b><font " + "color=#ff00ff" + ">" + msg
												+ "</font></b>"))
										.setPositiveButton(
												android.R.string.ok,
												null).show();
							}
							// Reloads the product and category lists after the import and
							// notifies both adapters so the grids redraw.
							getData("", "");
							grid1adapter.notifyDataSetChanged();
							getCData("");
							grid2adapter.notifyDataSetChanged();
						}
					})
					.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Toast.makeText(pum_pos_list.this, "취소", Toast.LENGTH_SHORT)
									.show();
						}
					})
					.show();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The first onResume follows onCreate, which has already loaded the grid, so it only sets
		// the flag. Later resumes reload only when getCounter returns 1.
		if (!tempBool) {
			tempBool = true;
			return;
		} else {
			mHelper = new SalesDataHelper(this);
			if (mHelper.getCounter() ==1) {

				getData("", "");
				grid1adapter.notifyDataSetChanged();
				gridView1.setAdapter(grid1adapter);	
				mHelper.setMode(0);
				
			}
		}
	}

}

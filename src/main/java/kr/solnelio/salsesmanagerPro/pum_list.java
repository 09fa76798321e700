/*
 * Lists products from the local SQLite table pum, filtered by a category chosen in a grid, a
 * search text and the checkbox on the repose column. imgselect fills the three static lists behind
 * the grid with the distinct a5 values after a leading 전체 entry. bindviews rebuilds the list
 * adapter from a fresh query; search, Enter, barcode scan, a grid tap and an import all call it,
 * and so does onResume when the helper's counter is 1. Tapping a row or the add button opens pum
 * with name and id extras, and the row tap saves the scroll position that onResume restores. The
 * options menu runs export, import, stock carry-over, duplicate cleanup, image wipe and PC
 * download through SalesDataHelper.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class pum_list extends Activity implements OnClickListener {
	
	/**
	 * One adapter for the activity's lifetime; bindviews clears and refills it rather than
	 * building a new one.
	 */
	private final BackupAdapter adapter = new BackupAdapter(this);

	private Cursor cursor;
	private ListView lv;
	private EditText et;
	private Button b1 ,b4,b5,b2;
	private CheckBox cb1;
	private TextView lb;
	private SQLiteDatabase db;
	private SalesDataHelper helper;
	/**
	 * The three static lists are shared with mData and kept index-aligned: position 0 is the 전체
	 * entry and each later position is one a5 category.
	 */
	static private List<String> title = new ArrayList<String>();
	static private List<String> imgname = new ArrayList<String>();
	static private List<String> imgpath = new ArrayList<String>();
	private GridView gv;
	/**
	 * mData holds these same list objects, so refilling them in imgselect changes what the grid
	 * shows without creating a new adapter.
	 */
	private CategoryGridAdapter mData = new CategoryGridAdapter(this, title, imgname, imgpath);
	/**
	 * Saved on a row tap and passed to setSelectionFromTop in onResume, so the list reopens at the
	 * same spot after returning from pum.
	 */
	private int scrPosition;
	private int top;
	/**
	 * The value 전체 means no category condition in bindviews; a grid tap replaces it with the
	 * tapped label.
	 */
	private String selected_cg="전체";
	private ProgressDialog progressDialog;
	/**
	 * Set by whichever button of the download dialog is pressed, then passed as the last argument
	 * of syncPum.
	 */
	private boolean mChk_빠른입력;
	/**
	 * Kept in a field because the dialog callbacks run after onOptionsItemSelected returns and
	 * read it to pick dell_flag and the import mode.
	 */
	private int menu_item_id=0;
	// 첫 onResume에서는 목록을 다시 읽지 않는다
	private boolean resumedOnce;
	
	/**
	 * Rebuilds the category lists from the database, opening and closing its own connection and
	 * leaving db and cursor null afterwards.
	 */
	private void imgselect(String str) {
		// 리스트의 모든 데이터를 검색한다.
		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		
		title.clear();
		imgname.clear();
		imgpath.clear();
		
		title.add("전체");
		try {
			// Only a5 values that compare greater than a single space are returned, one row per
			// group, so empty and NULL categories get no grid cell.
			cursor = db
					.rawQuery("SELECT a5 FROM pum Where a5>' '  group by a5 "
							, null);

			// The cursor starts before the first row, so each pass moves then reads. With zero
			// rows isLast stays false, the first getString throws, and the catch leaves 전체 as the
			// only title.
			while (!cursor.isLast()) {
				cursor.moveToNext();
				title.add(cursor.getString(0));
	
				imgname.add("");
				imgpath.add(cursor.getString(0));
	
			}

		} catch (Exception e) {
		}

		// The empty name and " " path for the leading "전체" go first, so each entry stays at its
		// title's position.
		imgname.add(0, "");
		imgpath.add(0, " ");
				
			// Closed here so the connection opened at the top does not stay open between calls.
			cursor.close();
			db.close();
			cursor = null;
			db = null; 
		

	}
	
	/**
	 * Builds a WHERE clause with bound arguments from the search box, the selected category and
	 * the checkbox, queries pum ordered by a2, and refills the list. The columns map to cursor
	 * indexes 0 _ID, 1 a2, 2 a7, 3 a8, 4 a5, 5 a3, 6 a4, 7 a10.
	 */
	private void bindviews(String str, int flag) {

		Resources res = getResources();

		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE,
	    null);
		
		db.getPath(); 

   
		String[] retCur = { BaseColumns._ID, "a2", "a7" ,"a8","a5", //pum
	    "a3", "a4","a10"};//pum

		String search_field = et.getText().toString();
		String selection_text = "";
		List<String> selection_args = new ArrayList<String>();

		// Without search text only the category narrows the rows, and 전체 or an empty category adds
		// no condition.
		if (search_field.equals(""))// 검색창이 없으면
		{
			if ((selected_cg.equals("전체")) | (selected_cg.equals("")))
				selection_text = "";
			else {
				selection_text = " a5=? ";
				selection_args.add(selected_cg);
			}
				
		} else {
			// Example: search "ab" with category X gives " (a2 LIKE ? OR a1 LIKE ?  OR a7 LIKE ?)
			// And a5=? " with args %ab%, %ab%, %ab%, X; under 전체 an a5 LIKE ? term is added inside
			// the parentheses and the a5=? part is dropped.
			String pattern = "%" + search_field + "%";
			selection_text += " (a2 LIKE ?";
			selection_args.add(pattern);
			selection_text += " OR a1 LIKE ? ";
			selection_args.add(pattern);
			if ((selected_cg.equals("전체"))) {
				selection_text += " OR a5 LIKE ? ";
				selection_args.add(pattern);
			}
			selection_text += " OR a7 LIKE ?)";
			selection_args.add(pattern);
			if (!(selected_cg.equals("전체"))) {
				selection_text += " And a5=? ";
				selection_args.add(selected_cg);
			}

		}

		// The repose condition is always added, joined with And only when another condition
		// exists. Example: no search under 전체 with the box unchecked gives " repose=0".
		if (selection_text.equals("")) {
			if (cb1.isChecked())
				selection_text += " repose=1";
			else
				selection_text += " repose=0";
		}

		else {
			if (cb1.isChecked())
				selection_text += " And repose=1";
			else
				selection_text += " And repose=0";
		}

		try {
			cursor = db.query("pum", retCur, selection_text,
					selection_args.toArray(new String[0]), null, null,

			"a2");

			
			adapter.clear();

			double tot_vat = 0;
			int count = 0;
			String str_count = "";
			DecimalFormat usa_number = new DecimalFormat("###,###,##0");
			
			// count starts at the row total and drops by one per row, so the rows are numbered
			// from the total down to 1; three rows get "3", "2", "1".
			count=cursor.getCount();
			while (!cursor.isLast()) {
				cursor.moveToNext();
				// a10 picks one of three drawables for the values 0, 1 and 2; a row with any other
				// value is not added.
				int vat_flag = cursor.getInt(7);
				// a4 is formatted with grouping: 12345 becomes "12,345", and 0 stays "0" because
				// of the trailing 0 in the pattern.
				str_count=usa_number.format(cursor.getInt(6));
				double price = cursor.getDouble(5);
				cursor.getDouble(6);
				// Adds one per row, so the label below shows the number of rows listed, for
				// example 1,234.
				tot_vat+=1;
				
				// 가격 표시가 꺼져 있으면 가격 대신 "*"
				String str_price = ApiDemos.showPrice ? usa_number.format(price) : "*";
				
				// Each item joins a2 and a7 as the first line and a5 and a8 as the second, then
				// gets the _ID, quantity, price text and the descending row number.
				if (vat_flag == 0)
					adapter.add(new ListItem(res.getDrawable(R.drawable.vat_1),
							cursor.getString(1) + " "
									+ cursor.getString(2), 
							cursor.getString(4) + " "
									+ cursor.getString(3), cursor.getString(0),
									str_count,str_price,count+""));
				
				else if (vat_flag == 1)
					
					adapter.add(new ListItem(res.getDrawable(R.drawable.vat_2),
							cursor.getString(1) + " "
									+ cursor.getString(2), 
							cursor.getString(4) + " "
									+ cursor.getString(3), cursor.getString(0),
									str_count,str_price,count+""));
				else if (vat_flag == 2)
					
					adapter.add(new ListItem(res.getDrawable(R.drawable.vat_3),
							cursor.getString(1) + " "
									+ cursor.getString(2), 
							cursor.getString(4) + " "
									+ cursor.getString(3), cursor.getString(0),
									str_count,str_price,count+""));
									
				
				
				count--;
			}

			
			lb.setText(usa_number.format(tot_vat));
			
		} catch (Exception e) {

		}

		// Runs after the catch as well, so when a query fails partway the list still shows the
		// rows already added.
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		// The try absorbs the error when cursor was never assigned because the query threw.
		try {
			cursor.close();
			db.close();
		} catch (Exception e) {

		}
		cursor = null;
		db = null;
	}

    /**
     * The scanned barcode text becomes the search text, so the following query matches it with
     * LIKE against a2, a1, a7 and, under 전체, a5.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
      // handle scan result
      et.setText(scanResult.getContents());
      bindviews(selected_cg, 0);
    }

	private void hideKeyboard() {
		EditText et = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The views are looked up before imgselect and bindviews run, because bindviews reads et, cb1,
	 * lv and lb.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pum_list);

		gv = (GridView) findViewById(R.id.gridView2);

		helper = new SalesDataHelper(this);
		lb = (TextView) findViewById(R.id.lb_don4);
		cb1 = (CheckBox) findViewById(R.id.checkBox1);
		et = (EditText) findViewById(R.id.search_text);
		lv = (ListView) findViewById(R.id.myListview);

		// The divider fades from transparent to light gray and back across the row width, drawn
		// one pixel high.
		GradientDrawable divide = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
						Color.TRANSPARENT, Color.LTGRAY,
						Color.TRANSPARENT });
		lv.setDivider(divide);
		lv.setDividerHeight(1);

		imgselect("");
		bindviews(selected_cg, 0);
		getAssets();

		// 상품 바코드 스캔 버튼
		final Activity activity = this;
		 
		Button scanButton = (Button) findViewById(R.id.button3);
		scanButton.setOnClickListener(new OnClickListener() {			
			 
		        public void onClick(View v) {
		        	// Starts the scanner; its result comes back through onActivityResult.
		        	new com.google.zxing.integration.android.IntentIntegrator(activity).initiateScan();
		        }
		    });


		// 액션버튼 클릭
		Button MenuButton = (Button) findViewById(R.id.menu_btn);

		MenuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the menu that onCreateOptionsMenu builds.
				openOptionsMenu();
			}
			
		});
		
	
		
		EditText search_text = (EditText) findViewById(R.id.search_text);
		
		search_text.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is consumed and runs the search; other keys return
				// false so the EditText still handles them.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:

						hideKeyboard();
						bindviews(selected_cg, 0);

						return true;
					}
				return false;

			}

		});

		b1 = (Button) findViewById(R.id.button1);
		b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				bindviews(selected_cg, 0);
				hideKeyboard();
			}
		});

		b2 = (Button) findViewById(R.id.button2);
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 상품 엔트리 화면으로 전환
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The first visible position and the top offset of its view are saved; top falls
				// back to 0 when the list has no child views.
				scrPosition = lv.getFirstVisiblePosition();

				View v = lv.getChildAt(0);
				top = (v == null) ? 0 : v.getTop();
				ListItem item = (ListItem) adapter.getItem(position);
				String str[] = item.getValues();

				// Passes the first three values of the tapped item and the current category to
				// pum.
				Intent i = new Intent(pum_list.this, pum.class);
				i.putExtra("viet", str[0]);
				i.putExtra("kor", str[1]);
				i.putExtra("idx", str[2]);
				i.putExtra("product_cg", selected_cg);
				startActivity(i);
			}
		});

		gv.setAdapter(mData);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				TextView tv = (TextView) v.findViewById(R.id.grid_item_label);
				// The category is read from the tapped cell's label, so the grid's 전체 cell puts
				// the list back to no category filter.
				selected_cg = tv.getText().toString();
				bindviews(selected_cg, 1);

			}
		});

		b4 = (Button) findViewById(R.id.add_btn);
		b4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the same screen as a row tap, but with empty names and idx "0" in place of
				// a row's values.
				Intent i = new Intent(pum_list.this, pum.class);
				i.putExtra("viet", "");
				i.putExtra("kor", "");
				i.putExtra("idx", "0");
				i.putExtra("product_cg", selected_cg);
				startActivity(i);

			}
		});

		b5 = (Button) findViewById(R.id.dan_btn);
		b5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens lastdan_list with no extras.
				Intent i = new Intent(pum_list.this, lastdan_list.class);
				startActivity(i);

			}
		});
		
	}

	/**
	 * Item ids decide the action in onOptionsItemSelected: 1 export, 2 carry-over, 3 duplicates, 8
	 * image wipe, 4 to 6 import modes, and 9 and 11 the PC download, which is offered only when
	 * ApiDemos.syncFlag is "1".
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		
		menu.add(0,1,2,"목록 내보내").setIcon(R.drawable.export);
		menu.add(0,2,3,"이월수량 다시적용").setIcon(R.drawable.refresh);
		menu.add(0,3,4,"중복상품  정리").setIcon(R.drawable.search_5);
		menu.add(0,8,5,"상품 이미지삭제").setIcon(R.drawable.delete);
		if (ApiDemos.syncFlag.equals("1")) {
		SubMenu subMenu1 = menu.addSubMenu("PC상품자료내려받기").setIcon(R.drawable.download);
	
			subMenu1.add(1, 9, 0, "이어서 받기");
			subMenu1.add(1, 11, 0, "전체삭제 후 가져오기");
		}
		
		SubMenu subMenu2 = menu.addSubMenu("목록 가져오기").setIcon(R.drawable.import1);


		subMenu2.add(1, 4, 0, "추가하기");
		subMenu2.add(1, 5, 0, "덮씌우기");	
		subMenu2.add(1, 6, 0, "전체삭제 후 가져오기");
		
		return result;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		AlertDialog dialog;
		menu_item_id = item.getItemId();

		switch(menu_item_id){
		case 9:
		case 10:
		// Both dialog buttons run the same download and differ only in the flag passed last.
		// dell_flag is "0" for 이어서 받기 (id 9) and "1" otherwise. The phone number from getMyInfo
		// loses its hyphens, for example "12-34" becomes "1234".
		case 11:
			   helper = new SalesDataHelper(this);
			    dialog = new AlertDialog.Builder(this)
			        .setTitle("이월 재고 처리 방법!")
			        .setMessage("PC버전 상품에 등록된 이월 재고를 앱의 이월재고에 적용할까요?")
			        .setPositiveButton("예", new DialogInterface.OnClickListener() 
			        {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							mChk_빠른입력 = true;
							
								Toast.makeText(pum_list.this, "재고적용", Toast.LENGTH_SHORT).show();
			
								String phone_num=helper.getMyInfo()[0];
								String emsi_num=phone_num;
								emsi_num=emsi_num.replace("-", "");
								
								String cgs = "";
								String bpums = "";
								String muls = "";
								String kocode = "";
								String barcd1 = "";
								String silman = "";							
								String dell_flag="";
								if (menu_item_id==9) {
									dell_flag="0";
								}
								else
									dell_flag="1";
								int returnValue = helper.syncPum(emsi_num, menu_item_id,kocode, cgs, bpums, muls,
										   barcd1,silman,dell_flag,"0",mChk_빠른입력);

								// When ApiDemos.pumDownloadDone is false after syncPum, the count
								// is shown as partial and the user is told to run 이어서 받기 again.
								if (!ApiDemos.pumDownloadDone) {
									AlertDialog.Builder alert = new AlertDialog.Builder(pum_list.this);
									alert.setMessage(returnValue+"건만 완료되었습니다. [이어서 받기]를 계속하세요!");
									alert.show();
								}
								else
									Toast.makeText(pum_list.this, returnValue+"건이 완료되었습니다.", Toast.LENGTH_LONG).show();
						}

						

			        })
			        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			          @SuppressWarnings("unused")
					public void onClick(DialogInterface dialog, int which) {
			        	//여기서 이월수면 적용 안해야 함
			        	mChk_빠른입력 = false;
			        	Toast.makeText(pum_list.this, "재고적용 안함", Toast.LENGTH_SHORT).show();
						String phone_num=helper.getMyInfo()[0];
						String emsi_num=phone_num;
						emsi_num=emsi_num.replace("-", "");
						
						String cgs = "";
						String bpums = "";
						String muls = "";
						String kocode = "";
						String barcd1 = "";
						String silman = "";							
						String dell_flag="";
						if (menu_item_id==9) {
							dell_flag="0";
						}
						else
							dell_flag="1";
						int returnValue = helper.syncPum(emsi_num, menu_item_id,kocode, cgs, bpums, muls,
								   barcd1,silman,dell_flag,"0",mChk_빠른입력);

						if (!ApiDemos.pumDownloadDone) {
							AlertDialog.Builder alert = new AlertDialog.Builder(pum_list.this);
							alert.setMessage(returnValue+"건만 완료되었습니다. [이어서 받기]를 계속하세요!");
							alert.show();
						}
						else
							Toast.makeText(pum_list.this, returnValue+"건이 완료되었습니다.", Toast.LENGTH_LONG).show();
			        	
			          } 
					
				
			        }).show();
			    		    break;
			    	case 1:
			    		
					    // An empty string from exportProductsCsv means success; any other text is
					    // shown as the error message.
					    dialog = new AlertDialog.Builder(this)
					        .setTitle("상품 내보내기")
					        .setMessage("처리할까요?")
					        .setPositiveButton("예", new DialogInterface.OnClickListener() 
					        {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SalesDataHelper helper = new SalesDataHelper(pum_list.this);
									String errstr = helper.exportProductsCsv();
									if (errstr.compareTo("") == 0) {
										
										// The dialog path is built by appending the app folder and
										// file name to the external storage root; the same file
										// name is passed to shareExcelByMail.
										String filename="/판매관리Pro/products.csv";	
										String file = Environment.getExternalStorageDirectory().toString()+ filename;
	
										AlertDialog.Builder alert = new AlertDialog.Builder(pum_list.this);
										alert.setMessage(Html.fromHtml("<b><font color=#ff3399ff>" +"저장경로:"+file+ "</font></b>"));
										alert.setPositiveButton(android.R.string.ok, null);
										alert.setTitle("내보내기를 완료 했습니다! ");
										alert.show();
										String gmail="[판매관리Pro] 상품 목록";
										String title="상품";
										String fname="products.csv";
							    		helper.shareExcelByMail(gmail,title,fname);
										
									} 
									else {
										AlertDialog.Builder alert = new AlertDialog.Builder(pum_list.this);
										alert.setMessage(Html.fromHtml("<b><font color=#ff00ff>" + errstr + "</font></b>"));
										alert.setPositiveButton(android.R.string.ok, null);
										alert.setTitle("상품 가져오기");
										alert.show();
									}
						
								}
	
								
	
					        })
					        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					          @SuppressWarnings("unused")
							public void onClick(DialogInterface dialog, int which) {
					        	Toast.makeText(pum_list.this, "취소", Toast.LENGTH_SHORT).show();
					          } 
					        }).show();    				
					    break;
			    	
			    	
			    		case 2:
				    	
						    		// updatePumBalances runs on a background thread while the
						    		// progress dialog is showing, and the dialog is dismissed on
						    		// success or on an exception.
						    		progressDialog = ProgressDialog.show(
						    		            pum_list.this, "Please wait....", "이월 적용중입니다.");
						    		new Thread(new Runnable() { 
						    		    @Override
										public void run() {
						    		            try {
						    		            	SalesDataHelper helper = new SalesDataHelper(pum_list.this);
						    		            	helper.updatePumBalances("");
						    		  
						    		            	// hide progress

						    		                progressDialog.dismiss();
	
						    		            } catch (Exception e) {
						    		                e.printStackTrace();
						    		                progressDialog.dismiss();
						    		            }
						    		        }
						    		    }).start();
						    		// Posted right after start(), while the thread may still be
						    		// running.
						    		Toast toast  = Toast.makeText(pum_list.this, "재고 이월을 완료했습니다!", Toast.LENGTH_SHORT);
							        toast.show();
						    		break;
						    		
			    	case 3:
					    dialog = new AlertDialog.Builder(this)
					        .setTitle("같은 이름 상품 정리")
					        .setMessage("나중에 등록된 상품을 삭제합니다. 처리할까요?")
					        .setPositiveButton("예", new DialogInterface.OnClickListener() 
					        {

						          @Override
						          public void onClick(DialogInterface dialog, int which) {
						            //상품삭제한다.
						        	  helper = new SalesDataHelper(pum_list.this);
						        	  // The returned count is shown in the toast.
						        	  int cnt=helper.removeDuplicateProducts();
						        	  
						        	  Toast.makeText(pum_list.this, cnt+"건을 완료했습니다!", Toast.LENGTH_SHORT).show();
						         
							          } 
					        })
					        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					          @SuppressWarnings("unused")
							public void onClick(DialogInterface dialog, int which) {
					        	Toast.makeText(pum_list.this, "취소", Toast.LENGTH_SHORT).show();
					          } 
					        }).show();    				
					    break;
			    		
			    	case 4:
			    	case 5:
			    	case 6:

					    
					    dialog = new AlertDialog.Builder(this)
					        .setTitle("상품 가져오기")
					        .setMessage("처리할까요?")
					        .setPositiveButton("예", new DialogInterface.OnClickListener() 
					        {
	
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									SalesDataHelper helper = new SalesDataHelper(pum_list.this);
									// The ids map to import modes: 4 (추가하기) is 0, 5 (덮씌우기) is 1, 6
									// (전체삭제 후 가져오기) is 2.
									int mode = menu_item_id - 4;
									String errstr = helper.importProductsCsv(mode);
									if (errstr.compareTo("") == 0) {
										Toast.makeText(pum_list.this, "가져오기를 완료 했습니다! ", Toast.LENGTH_SHORT).show();
										} 
									else {
										AlertDialog.Builder alert = new AlertDialog.Builder(pum_list.this);
										alert.setMessage(Html.fromHtml("<b><font color=#ff00ff>" + errstr + "</font></b>"));
										alert.setPositiveButton(android.R.string.ok, null);
										alert.setTitle("상품 가져오기");
										alert.show();
										}
									// Runs after success or failure, so the list shows whatever
									// ended up in the table.
									bindviews(selected_cg, mode);
								}

					        })
					        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					          @SuppressWarnings("unused")
							public void onClick(DialogInterface dialog, int which) {
					        	Toast.makeText(pum_list.this, "취소", Toast.LENGTH_SHORT).show();
					          } 
					        }).show();    	
			    		  
					    break;
			    		    	
			    	case 7:
			    		
				        	// We need to Retrieve HttpClient Object of HttpCore Lib
				        				        	
				           HttpClient httpclient = new DefaultHttpClient();
				           // Expect-continue is turned off so the form body goes out without
				           // waiting for a 100 reply, and connect and read timeouts are both 5000
				           // ms.
				           httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
				           httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				           httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
				           
				           // Set the Url of Server
				           HttpPost httppost = new HttpPost("http://sm.sample-server.example/a.asp");
				           
				           try {
				           List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				           
				           nameValuePairs.add(new BasicNameValuePair("a1", "12345"));
				           nameValuePairs.add(new BasicNameValuePair("a2", "12345"));
				           nameValuePairs.add(new BasicNameValuePair("a3", "12345"));
				           nameValuePairs.add(new BasicNameValuePair("a4", "12345"));
				           nameValuePairs.add(new BasicNameValuePair("a5", "12345"));

				           httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				           			           
				           HttpResponse httpResponse = httpclient.execute(httppost);
				           HttpEntity httpEntity = httpResponse.getEntity();
				           
				           
				           // Shows the server's response body as text.
				           Toast.makeText(getBaseContext(), EntityUtils.toString(httpEntity), Toast.LENGTH_LONG).show();
				            
				           httpclient.getConnectionManager().shutdown();
				           
				           } 
				           catch (ClientProtocolException e) {
				        	   // toast is the variable declared under case 2; all cases share one
				        	   // switch scope, so it is assigned here before use. Message 1 marks
				        	   // a protocol error and message 2 an I/O error.
				        	   toast = Toast.makeText(getBaseContext(),"전송오류 1!", Toast.LENGTH_LONG);
								toast.show(); 
				           } catch (IOException e) {
				        	   toast = Toast.makeText(getBaseContext(),"전송오류 2!", Toast.LENGTH_LONG);
								toast.show(); 
				           }
			    		
			    		break;
			    	case 8:
					    
					    dialog = new AlertDialog.Builder(this)
					        .setTitle("상품 이미지 전체 삭제")
					        .setMessage("처리할까요?")
					        .setPositiveButton("예", new DialogInterface.OnClickListener() 
					        {
	
					          @Override
					          public void onClick(DialogInterface dialog, int which) {
					        	  db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE,
								    		     null);
								try {
									// Each statement has its own try, so a failed delete still
									// lets the CREATE run; the CREATE only succeeds when the
									// images table no longer exists.
									db.execSQL("delete from images");

								} catch (Exception e) {
								}	
								
								// 쿼리 삭제 후 테이블이 필요하다는 사실을 잊지 말자^^
								try {
									db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, image BLOB, tag TEXT);");

								} catch (Exception ee) {
								}
							
								// VACUUM rebuilds the database file so the space freed by the
								// deleted BLOBs is released.
								db.execSQL("vacuum");
								
								Toast.makeText(pum_list.this.getApplicationContext(),"삭제되었습니다.",Toast.LENGTH_SHORT).show();
								db.close();
								db = null;
					            
					          }
					        })
					        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					          @SuppressWarnings("unused")
							public void onClick(DialogInterface dialog, int which) {
					        	Toast.makeText(pum_list.this, "취소", Toast.LENGTH_SHORT).show();
					          } 
					        }).show();    	
					    break;    	
					}
		 // Returned for every id, including those that only opened a dialog.
		 return super.onOptionsItemSelected(item);
		}

	
	@Override
	protected void onResume() {
		super.onResume();

		// 실행처리

		if (!resumedOnce) {
			resumedOnce = true;
			return;
		}

		// The list is re-read only when getCounter returns 1, and setMode(0) is called afterwards.
		helper = new SalesDataHelper(this);

		// 빠른실행으로 화면 재갱신
		if (helper.getCounter() == 1) {
			String search_field = et.getText().toString();
			search_field.equals("");
			bindviews(selected_cg, 1);
			// 여기서 스크롤 위치를 지정
			lv.setSelectionFromTop(scrPosition, top);

			//데이터 변경여부를 변경
			
			helper.setMode(0);
		}

	}
}

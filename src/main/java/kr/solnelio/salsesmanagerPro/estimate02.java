/*
 * Shows the line items of one estimate, picked by the idx extra, from the estimate_dtl table, and
 * writes the estimate's total and chosen sort back to its estimate row. onCreate reads the
 * customer's grade from ger and the saved sort label from estimate, checks the matching radio
 * button, and then calls loadEstimateItems. The sort buttons and later resumes call
 * loadEstimateItems again to rebuild the shared adapter. Each load opens the database, queries,
 * writes the sum and closes it again. Item taps and the add button open estimate022_add with the
 * estimate id, customer name and grade; the other buttons build an HTML copy for printing, send
 * the estimate to a receipt printer, or copy it into sales.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class estimate02 extends Activity implements OnClickListener {
// 메인/////////////////////////////////////////
	ListView						listView;					// 상품리스트
	/**
	 * First visible list position and the top offset of its view, saved on an item tap so onResume
	 * can put the list back where it was after the editor closes.
	 */
	int scrollPosition;
	int scrollOffset;
	EditText						searchText;				// 검색창
	Button							searchButton;			// 검색버튼
	Button							addButton;				// 추가버튼
	Button							printButton;			// 전송버튼
	Button							toolButton;				// 프린터 출력
	Button							saveButton;				// 매출전표 저장
	private RadioButton		sortNameRadio;		// 정렬 품명순
	private RadioButton		sortInputRadio;		// 정렬 입력순
	private RadioButton		sortAmountRadio;	// 정렬 금액역순
	private RadioButton		sortQtyRadio;			// 수량순
	TextView							totalText;				// 상품 합계
// 기타////////////////////////////////////////
	final BackupAdapter		adapter							= new BackupAdapter(this);
	/**
	 * Supplies the estimate header row read by the print button; its second value goes into the
	 * mail title.
	 */
	SalesDataHelper			estimateRepo;
	private SQLiteDatabase	m_db;
	Cursor							m_cur;
	/**
	 * Passed as kss_idx to the print screen and as idx from context item 0; within this class it
	 * is only ever set to the empty string.
	 */
	String							selectedIdx					= "";	// 선택된 idx값
	/**
	 * Sort label stored in estimate.a7, read once in onCreate to pick the radio button that starts
	 * checked.
	 */
	String							sortOrder						= "";	// 정렬순서
	EstimateHtmlBuilder	pdfExporter;			// 견적서 파일 생성
	/**
	 * Stays false until the first onResume, which comes right after onCreate has already loaded
	 * the list.
	 */
	private boolean			mIsResumed 					= false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.estimate02);
// 리스트/////////////////////////////////////////////////////////
		listView = (ListView) findViewById(R.id.myListview);
		// Horizontal gradient, clear at both ends and light grey in the middle, drawn one pixel
		// high between rows.
		listView.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, new int[] { 0, 0xFFCCCCCC, 0 }));
		listView.setDividerHeight(1);
		
		// Connects only when printer type 0 is set, a Bluetooth service exists and auto connect is
		// on.
		if(ApiDemos.printerType==0 && ApiDemos.bluetoothService!=null && ApiDemos.autoConnect)
		{
			ApiDemos.connectPrinter(estimate02.this);
		}
		
// 객체/////////////////////////////////////////////////////////
		pdfExporter = new EstimateHtmlBuilder(this);
		estimateRepo = new SalesDataHelper(this);
		totalText = (TextView)findViewById(R.id.lb_don4);
		titleText = (TextView)findViewById(R.id.content);
		registerForContextMenu(listView);
		Intent intent = getIntent();
		estimate_id = intent.getStringExtra("idx");
		estimate_ttl = intent.getStringExtra("ttl");
		customer_name = intent.getStringExtra("ger_name");
		// The title extra may carry a sales tag in front; it is cut off before the title is shown
		// and passed on to the editor.
		estimate_ttl = estimate_ttl.replace("[매출]", "");
		titleText.setText(estimate_ttl);
// 뷰화면//////////////////////////////////////////////////////
		searchText = (EditText) findViewById(R.id.search_text);
		m_db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
		// Grade used when the customer has no row in ger or the lookup fails; the exception is
		// swallowed and the default stays.
		customer_type = "A";
		// 거래처등급
		Log.i("aaa","customer_type::::"+customer_type+"/"+customer_name);
			try {
				String szquery = "select a20 from ger Where a2=?";
				m_cur = m_db.rawQuery(szquery, new String[] { customer_name });
				// Steps through every matching row, so with several customers of the same name the
				// last row's a20 wins.
				while (!m_cur.isLast()) {
					m_cur.moveToNext();
					customer_type = m_cur.getString(0);
					Log.i("aaa","customer_type::::"+customer_type);
				}
				m_cur.close();
			} catch (Exception e) {
			}
		
		// 정렬상태값	
		try{
			// Same loop pattern as above: the last matching a7 becomes sortOrder, and any failure
			// leaves it empty so no radio is checked here.
			String szquery = "select a7 from estimate Where _id=?";
			m_cur = m_db.rawQuery(szquery, new String[] { estimate_id });
			while (!m_cur.isLast()) {
				m_cur.moveToNext();
				sortOrder = m_cur.getString(0);
			}
			m_cur.close();
		} catch (Exception e) {
		}
		
		// Closed now because loadEstimateItems opens its own connection.
		m_db.close();
		sortNameRadio = (RadioButton) findViewById(R.id.radioButton1);
		sortInputRadio = (RadioButton) findViewById(R.id.radioButton2);
		sortAmountRadio = (RadioButton) findViewById(R.id.radioButton3);
		sortQtyRadio = (RadioButton) findViewById(R.id.radioButton4);
		
		// The labels must match the text stored by loadEstimateItems, which saves the checked
		// button's text as a7.
		if(sortOrder.equals("품명순")){
			sortNameRadio.setChecked(true);
		}
		if(sortOrder.equals("입력순")){
			sortInputRadio.setChecked(true);
		}
		if(sortOrder.equals("금액역순")){
			sortAmountRadio.setChecked(true);
		}
		if(sortOrder.equals("수량순")){
			sortQtyRadio.setChecked(true);
		}
		
		// Built before any listener is attached, so this first load comes from onCreate and not
		// from onResume.
		loadEstimateItems(estimate_id);
		getAssets();
		
// Edit Text 리스너/////////////////////////////////////////////////
		EditText ed = (EditText)findViewById(R.id.search_text);
		ed.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Enter on the search box reloads with an empty id, which loadEstimateItems
					// rejects before querying, so the rows already shown stay.
					hideSoftKeyboard();
					loadEstimateItems("");
					return true;
				}
				return false;
			}
		});
// 검색버튼//////////////////////////////////////////
		searchButton = (Button) findViewById(R.id.button1);
		searchButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Same empty-id reload as the Enter key path.
				loadEstimateItems("");
				hideSoftKeyboard();
			}
		});
// 매출상품리스트 터치
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> perent, View v, int position, long id)
			{
				// Saved before leaving; getChildAt(0) is null when nothing is drawn, so the offset
				// falls back to 0.
				scrollPosition = listView.getFirstVisiblePosition();
				View itemView = listView.getChildAt(0);
				scrollOffset = (itemView == null) ? 0 : itemView.getTop();
				final ListItem todo = (ListItem) adapter.getItem(position);
				final String[] strs = todo.getValues();
				
				Intent intent = new Intent(estimate02.this, estimate022_add.class);
				// The editor gets the item's third value as idx; the add button passes "0" in the
				// same extra.
				intent.putExtra("idx", strs[2]);
				intent.putExtra("estimate_id", estimate_id);
				intent.putExtra("estimate_ttl", estimate_ttl);
				intent.putExtra("customer_type", customer_type);
				intent.putExtra("ger_name", customer_name);
				startActivity(intent);
			}
		});
// 상품추가////////////////////////////////////
		addButton = (Button) findViewById(R.id.add_btn);
		addButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Adding is allowed when the user has paid or no fee is required; otherwise only a
				// payment-needed message is shown.
				if(ApiDemos.paid || !ApiDemos.feeRequired){
					Intent intent = new Intent(estimate02.this, estimate022_add.class);
					intent.putExtra("idx", "0");
					intent.putExtra("estimate_id", estimate_id);
					intent.putExtra("customer_type", customer_type);
					intent.putExtra("ger_name", customer_name);
					startActivity(intent);
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(estimate02.this);
					builder.setMessage("월사용료 결제가 필요합니다.");
					AlertDialog alert = builder.show();
				}
			}
		});
// 출력////////////////////////////////////////////////////
		printButton = (Button) findViewById(R.id.button2);
		printButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The second header value becomes the mail title, and the HTML file just written
				// is passed as a file URL.
				String[] strs = estimateRepo.getEstimate(estimate_id);
				String mpath = pdfExporter.saveEstimateHtml(estimate_id);
				
				Intent intent = new Intent(estimate02.this, to_print_est.class);
				intent.putExtra("url", "file://" + mpath);
				intent.putExtra("mail_title", "[견적서] " + strs[1]);
				intent.putExtra("kss_idx", selectedIdx);
				intent.putExtra("ger_name", customer_name);
				intent.putExtra("xgub", "1");
				startActivity(intent);
			}
		});
// 출력버튼
		toolButton = (Button) findViewById(R.id.button3);
		toolButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Printer type 0 on an M240 only gets a toast; every other setup prints through
				// ReceiptPrinter.
				if(ApiDemos.isM240 && ApiDemos.printerType==0){
					Toast.makeText(getApplicationContext(), "M240은 지원하지 않습니다.",Toast.LENGTH_SHORT).show();	
				}
				else{
					ReceiptPrinter print = new ReceiptPrinter(estimate02.this);
					print.printEstimate(estimate_id);
				}
			}
		});
// 매출전표 저장
		saveButton = (Button) findViewById(R.id.button4);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(estimate02.this);
				builder.setMessage("매출전표에 저장할까요?");
				builder.setPositiveButton("예",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EstimateCopier copy = new EstimateCopier(estimate02.this);
						// The copier's return value is put in front of the confirmation text, so
						// the user sees how many items were registered as sales.
						String res = copy.copyEstimate(estimate_id) + " 상품이 매출등록이 되었습니다.";
						AlertDialog.Builder builder = new AlertDialog.Builder(estimate02.this);
						builder.setMessage(res);
						AlertDialog alert = builder.show();
					}
				});
				builder.setNegativeButton("아니오",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				   }
				});
				AlertDialog alert = builder.show();
				
			}
		});
		
// 정렬버튼
		sortNameRadio.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The checked radio is read inside loadEstimateItems, so a plain reload is enough
				// to apply the new order.
				loadEstimateItems(estimate_id);
				hideSoftKeyboard();
			}
		});
		
		sortInputRadio.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				loadEstimateItems(estimate_id);
				hideSoftKeyboard();
			}
		});
		sortAmountRadio.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				loadEstimateItems(estimate_id);
				hideSoftKeyboard();
			}
		});
		sortQtyRadio.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				loadEstimateItems(estimate_id);
				hideSoftKeyboard();
			}
		});
	}
// 뷰화면부분//////////////////////////////////////////////////////////////////////////////////////////////
	// 키보드 숨기기////////////////////////////////////
	private void hideSoftKeyboard()
	{
		EditText editText = (EditText) findViewById(R.id.search_text);
		InputMethodManager mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mImm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
// 리스트 만들기////////////////////////////////////////////////////////////////////////////////////////////////
	private String 		estimate_id = "";
	private String 		estimate_ttl = "";
	String 		customer_name;
	String 		customer_type = "A";
	TextView    titleText;
	/**
	 * Rebuilds the adapter from estimate_dtl rows whose id2 equals the given id, in the order of
	 * the checked radio, and stores the total and sort label. The parameter hides the field, but
	 * the final update uses the field this.estimate_id.
	 */
	private void loadEstimateItems(String estimate_id)
	{
		Resources r = getResources();
// DB접속/////////////////////////////////////////////////////////////////////////////////////////////////////
		m_db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
		String szPath = m_db.getPath();
// 검색어받기//////////////////////////////////////////////////////////////////////////////////////////////////
		String szinput = searchText.getText().toString();
		RadioGroup radioType = (RadioGroup)findViewById(R.id.radioORD);
		// findViewById on the checked id assumes one button in radioORD is checked; its text
		// decides the ORDER BY.
		int n = radioType.getCheckedRadioButtonId();
		RadioButton btn = (RadioButton)findViewById(n);
		// Default order by a2; a label that matches none of the checks below, 품명순 among them,
		// keeps this default.
		String ord = "a2";
		String sz = btn.getText().toString();
		if (sz.compareTo("상품순")==0) {
			ord = "a2,rowid desc";
		}
		if (sz.compareTo("입력순")==0) {
			ord = "rowid desc";
		}
		if (sz.compareTo("금액역순")==0) {
			ord = "a4 desc";
		}
		if (sz.compareTo("수량순")==0) {
			ord = "a11 desc";
		}
		// Rows are linked to their estimate through id2.
		String strwhere = "id2=?";
		
// SQL문 쿼리//////////////////////////////////////////////////////////////////////////////////////////////////
		try {
			// An empty id jumps to the catch, skipping the query, the adapter clear and the total
			// update.
			if (estimate_id.length() == 0) {
				throw new IllegalArgumentException("id2");
			}
			// Indexes used below: 0 _id, 1 a7, 2 a2, 4 a4 amount, 5 a11, 6 a8, 7 a10.
			String[] strs = { "_id", "a7", "a2", "a3", "a4","a11","a8","a10" };
			m_cur = m_db.query("estimate_dtl", strs, strwhere, new String[] { estimate_id }, null, null, ord);
			
// 등록된 리스트 보여주기///////////////////////////////////////////////////////////////////////////////////////
			SimpleCursorAdapter adats = new SimpleCursorAdapter(
					(Activity) this, android.R.layout.simple_list_item_single_choice, m_cur, new String[] { "a2" },
					new int[] { android.R.id.text1 });
			// The same adapter is reused on every load, so it is cleared before refilling.
			adapter.clear();
			int serial = 0;
			double sum = 0;
			
			// Groups thousands and shows at least one digit, so 1234567 gives 1,234,567 and 0
			// gives 0.
			DecimalFormat df = new DecimalFormat("###,###,##0");
			while (!m_cur.isLast()) {
				m_cur.moveToNext();
				// The amount is read as an int for the row label but as a double for the total.
				int temp_amt = m_cur.getInt(4);
				sum += m_cur.getDouble(4);
				double a10 = m_cur.getDouble(7);
				// Row amount plus a10; a4 12000 and a10 1200 show as 13,200 and add 13200 to sum.
				String gs =df.format(temp_amt+a10);
				sum += a10;
				serial +=1;
				String aa = m_cur.getString(0);
				// Title is a2 then a7, subtitle a11 then a8, followed by the row _id, the
				// formatted amount and a 1-based serial.
				adapter.add(new ListItem(r.getDrawable(R.drawable.arrow_r),
						m_cur.getString(2) + " " + m_cur.getString(1),
						m_cur.getString(5) + " " + m_cur.getString(6),
						aa,gs,"",serial+""));
			}
			// 하단합계
			totalText.setText(df.format(sum)+"원");
			// Stores the total in a11 and the checked label in a7, which onCreate reads back to
			// restore the sort.
			String szquery = "update estimate set a11=?,a7=? where _id=?";
			m_db.execSQL(szquery, new Object[] { sum, sz, this.estimate_id });
		} catch (Exception e) {
		}
		// Runs even after a caught failure, so the list shows whatever the adapter holds.
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		m_db.close();
		m_cur = null;
		m_db = null;
	}

	/**
	 * Screens are started with startActivity, so this never receives a result; fresh data comes
	 * from onResume.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

// 버튼 세팅/////////////////////////////////////////////////////////////////////
	public void onClick(View v){
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}


// 글자 컨텍스트//////////////////////////////////////////////////////////////////
	public boolean onContextItemSelected(MenuItem item)
	{
		// Item 0 opens the editor for selectedIdx; items 1 and 2 only show a toast.
		switch (item.getItemId())
		{
			case 0:
				
				Intent intent = new Intent(this, estimate022_add.class);
				intent.putExtra("idx", selectedIdx);
				intent.putExtra("customer_type",customer_type);
				intent.putExtra("estimate_id", estimate_id);
				intent.putExtra("estimate_ttl", estimate_ttl);
				intent.putExtra("customer_type", customer_type);
				intent.putExtra("ger_name", customer_name);
				startActivity(intent);
				return true;
			case 1:
				Toast.makeText(this, "Rename Folder", Toast.LENGTH_SHORT).show();
				return true;
			case 2:
				Toast.makeText(this, "Copy Folder", Toast.LENGTH_SHORT).show();
				return true;
		}
		// Every item id, known or not, is reported as handled.
		return true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	 
		// Skips the first resume because onCreate has just loaded the list.
		if (!mIsResumed) {
	    mIsResumed = true;
	    return;
		}
		
		// Reload after returning from the editor, add or print screens so changed items and totals
		// appear.
		loadEstimateItems(estimate_id);
		// Restores the position and offset saved on the last item tap.
		listView.setSelectionFromTop(scrollPosition, scrollOffset);
	}
	
}

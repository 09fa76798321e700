/*
 * Shows a per-product stock summary for the year typed in the year field, exports it as a CSV
 * file, and carries each product's closing stock into the next year. doQuery and exportStockCsv
 * run the same grouped query over dic joined to pum: purchases (qty1), sales (qty2) and carry-in
 * (qty3) per name/spec pair, plus the price column held in eng2. Stock is always carry-in +
 * purchases - sales. closeMonth writes that stock as a carry-in row dated the next year's "-01-00"
 * and copies it into pum.a11, sending each change to sync when syncFlag is "1". The menu and
 * buttons change the shared fields gubun2, vMode and eng2 and then call doQuery again to rebuild
 * the list and the totals.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class jago_list extends Activity  implements View.OnClickListener {

	private SQLiteDatabase db;
	SalesDataHelper helper;
	
	ListView listView;
	EditText edit_search;
	Button btn_search,editcancel;
	EditText yearText;
	int gubun;
	int fullscr;
	private RadioButton  radio_btn_new,radio_btn_ready;
	TextView textView_don4,textView_don6,textView5,textView6,textView8; 
    TextView titTextView ,txtViewPum,txtViewBigo;
    FrameLayout frame11;	
    Button  closedayButton;	
    int gubun2=1; //1:기본, 그외:b.a14순 정렬
    int vMode=1;  //0:모두보기, 1:재고있는것만, 2:재고없는것만
    int menuItemId=0;
    String eng2="a3"; //단가 컬럼(a3:매입가, a4:판매가)
	/**
	 * One adapter lives for the whole activity; doQuery clears it and refills it each time, so the
	 * list never keeps rows from an earlier query.
	 */
	final ProductListAdapter adapter = new ProductListAdapter(this);
    private String  nColumn="eng2";
    /**
     * Stays false until the first onResume, which then skips a second query because onCreate has
     * already run one.
     */
    private boolean login = false;
    /**
     * Set when the carry-forward menu item is chosen; only the confirmation dialog title uses
     * them.
     */
    String fromYear="",toYear="";
    
	//상품 품목별 이월처리
	private String closeMonth(String agv0) {
		
		//연도처리
		String year=yearText.getText().toString();
		// A year field that is not a number makes Integer.valueOf throw here, before the database
		// is opened.
		String nextYear=String.valueOf( Integer.valueOf(year).intValue()+1 );
		// Day "00" sorts before every real day in string comparison, so the carry row dated
		// "next-01-00" falls at the very start of next year's "-01-00" to "-12-31" range.
		String strYear=nextYear+"-01-00" ;

		SQLiteDatabase db;
		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null); 
		// Adds the xiw column used to mark carry rows (3). On databases that already have the
		// column the ALTER throws, and the empty catch lets the work go on.
		try {
			String str="alter table dic add xiw integer DEFAULT (0)" ;
			db.execSQL(str);
			str="update dic xiw=0 where xiw is null " ;
			db.execSQL(str);
		} catch (Exception e) {
			//컬럼이 이미 있으면 무시
		}
		
		// (1).해당연도의 매입,매출,이월 합계
		String strYear1=year+"-01-00" ;
		String strYear2=year+"-12-31" ;
		// Column order here is 0 sum qty1, 1 sum qty2, 2 sum vatm, 3 sum qty3, 4 eng, 5 viet. The
		// loop reads by these positions, not by alias.
		String sumSql ="SELECT sum(a.qty1) as d,sum(a.qty2) as mm,sum(a.vatm) as vvat,sum(a.qty3) as iw,a.eng,a.viet"
		+" FROM dic a LEFT JOIN pum b ON(a.eng=b.a2 AND a.viet=b.a7)";
		sumSql+=" WHERE (a.inout=2 OR a.inout=3)";
		sumSql += " AND a.eng>' ' AND a.xgroup=0";//총계가 아닌것만
		sumSql += " AND a.eng2>='"+strYear1+"' and a.eng2<='"+strYear2+"'";
		sumSql += " group by a.eng,a.viet";
		
		// Deletes carry rows made by an earlier run for the same target year before new ones are
		// written, so running the carry again replaces them instead of adding duplicates.
		String str="DELETE from dic WHERE eng2='"+strYear+"' AND xiw=3";
		db.execSQL(str);
		if(ApiDemos.syncFlag.equals("1"))
			helper.sendSql(ApiDemos.syncTarget, ApiDemos.userId, str,"dic","delete2","WHERE eng2='"+strYear+"' AND xiw=3", "");

		// Zeroes every product's a11 first, so a product with no movement this year ends up with 0
		// rather than an old value.
		str="update pum set a11=0"; //재고 0
		db.execSQL(str);
		
		// nextDicCount minus one, because the loop adds one before each insert; the first row then
		// takes exactly the id that nextDicCount returned.
		int count = helper.nextDicCount(db, ApiDemos.userId, "dic_id") - 1; //생성한 자료 번호
		
		String viet,eng; 
		double dd1,dd2,dvat;
		Cursor cursor2 = db.rawQuery(sumSql, null);
		if(cursor2.getCount()==0){
			return "이월자료가 없습니다.";
		}
		
		try {
			// The cursor starts before the first row. Each pass moves one row and the loop ends
			// once the last row has been handled; an empty result has already returned above.
			while(cursor2.isLast()==false){
				cursor2.moveToNext();
				eng=cursor2.getString(4);
				viet=cursor2.getString(5);
				
				eng=eng.trim();
				viet=viet.trim();
				dd1 = cursor2.getDouble(0);     //매입
				dd2 = cursor2.getDouble(1);     //매출
				// Closing stock: with carry-in 5, purchases 10 and sales 7, dvat = 5 + 10 - 7 = 8.
				dvat= cursor2.getDouble(3) + dd1 - dd2;     //이월 +매입 - 매출(qty3)
				count ++;
				
				// (2).이월자료
				str ="insert into dic(_id,cnt,flg,viet,kor,mp3,";
				// Writes the carry row with inout=2, xiw=3 and qty3=dvat, with every amount field
				// set to 0. The same count goes into _id and jp_number, and the helper's check-key
				// column gets 1.
				str+="eng,desc,eng2,dan,don,vat,vatm,inout,don0,don1,don2,don3,don4,don5,ccc,qty3,xiw,user_id,wday,"+helper.buildCheckKey()+",jp_number)";
				str+=" values("+count+",0,0,?,'','";
				str+="',?,'','"+strYear+"',0,"; 
				str+="0,0,0,2,0,";
				str+="0,0,0,0,"+0.0+",9,"+dvat+",3,"+ApiDemos.userId+",'"+helper.getToday()+"',1,"+count+")" ;
				// Name and spec go in as bound arguments. The ? for viet comes first in the values
				// list, so the array order is viet, eng.
				db.execSQL(str, new Object[]{viet, eng});

				if(ApiDemos.syncFlag.equals("1"))
				    helper.uploadDicByUser(ApiDemos.syncTarget, ""+ApiDemos.userId,""+count);
				
				str="update pum set a11='"+dvat+"' WHERE a2=? AND a7=? ";
				db.execSQL(str, new Object[]{eng, viet});
				if(ApiDemos.syncFlag.equals("1")) {
					// Sync gets a finished SQL string rather than bound arguments, so the values
					// are quoted with sqlEscapeString.
					String syncStr="update pum set a11='"+dvat+"' WHERE a2="+DatabaseUtils.sqlEscapeString(eng)+" AND a7="+DatabaseUtils.sqlEscapeString(viet)+" ";
					helper.sendSql(ApiDemos.syncTarget, ApiDemos.userId, syncStr,"pum","update",eng,viet);
				}
			}			
		} catch (Exception e) {
			// On failure the last id used is still saved, so later inserts do not reuse ids of
			// rows already written in this run.
			helper.updateDicCount(db, ApiDemos.userId, count, "dic_id");
			return e.toString();
		}
		
		helper.updateDicCount(db, ApiDemos.userId, count, "dic_id");

		AlertDialog.Builder alert_diloag = new AlertDialog.Builder(this);
		alert_diloag.setMessage( Html.fromHtml("<b><font color=#ff3399ff>"+year 
				+"년을 "+nextYear+"년도 이월을 완료했습니다.</font></b>" ) );
		alert_diloag.setPositiveButton(android.R.string.ok, null);  
		alert_diloag.setTitle("재고 년도 이월");  
		alert_diloag.show();
		return "";
	}

    //입력관리자만 가져오고 키보드는 숨기지 않음
    private void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void doQuery(String agv0,String gubstr ) {
    	
    	// Used only to load the list row icon.
    	Resources res = getResources(); // Resource object to get Drawables
    	db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

    	//keyword2
		String searchText = edit_search.getText().toString();
		String keyword2="";
		ArrayList<String> queryArgs = new ArrayList<String>();
		// With empty search text no extra filter is added. Otherwise name (a2), a5 and spec (a7)
		// are matched with LIKE %text% and a1 must equal the text exactly, giving four bound
		// arguments.
		if (searchText.compareTo("") == 0)
			keyword2 = " ";
		else {
			keyword2 = " AND  (b.a2 like ? ";
			keyword2 += " OR  b.a5 like ? ";
			keyword2 += " OR  b.a7 like ? ";
			keyword2 += " OR  b.a1= ?) ";
			queryArgs.add("%" + searchText + "%");
			queryArgs.add("%" + searchText + "%");
			queryArgs.add("%" + searchText + "%");
			queryArgs.add(searchText);
		}
		
    	Date d = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd");

		//일자
		String strYear=yearText.getText().toString()+"-01-00";
		String strYear2=yearText.getText().toString();
		strYear2=strYear2+"-12-31";
		// The year bounds are added after the search arguments because their ?s come later in the
		// SQL.
		queryArgs.add(strYear);
		queryArgs.add(strYear2);
		
		nColumn="eng";
		// Positions: 0 _id, 1 sum qty1, 2 sum qty2, 3 sum vatm, 4 sum qty3, 5 eng, 6 viet, 7 the
		// price column named by gubstr. gubstr is joined into the SQL as text and is only ever
		// eng2, which holds "a3" or "a4".
		String stra4="SELECT a._id,sum(a.qty1) as d,sum(a.qty2) as mm,sum(a.vatm) as vvat,sum(a.qty3) as iw,a.eng,a.viet, b."+gubstr;  
		stra4+=" FROM dic a LEFT JOIN pum b ON(a.eng=b.a2 AND a.viet=b.a7) ";
		stra4+=" WHERE (a.inout=2 OR a.inout=3) "+keyword2;
		stra4+=" AND a.eng>' ' AND a.xgroup=0 ";  //★제품명이있는것만
		stra4+=" AND eng2>=? and eng2<=?";

		// The price column is in the GROUP BY as well, so a name/spec pair that matches pum rows
		// with different prices shows as several rows.
		String strGroup="  group by a.eng,a.viet,b."+gubstr;
		stra4+=strGroup; 
		
		// The radio buttons only set gubun2; the new order shows on the next query (search button
		// or menu).
		if(gubun2 !=1)
			stra4+="  order by b.a14";
		
		Log.i("ggg",stra4);
    		
		double totQty1=0; //매입 합계
		double totQty2=0; //판매 합계
		double totQty3=0; //재고 합계
		double totQty4=0; //이월 합계
		double totQty5=0; //재고금액 합계

		DecimalFormat numberFormat = new DecimalFormat("###,###,##0");
		
		try {
			Cursor cursor2 = db.rawQuery(stra4, queryArgs.toArray(new String[0]));
			String[] dataColumns = { nColumn };
			int[] viewIDs = { android.R.id.text1  }; 
			new SimpleCursorAdapter(this,
					android.R.layout.simple_list_item_single_choice, cursor2,
					dataColumns, viewIDs);
			
			adapter.clear();

			// If there are no rows, the first read fails after moveToNext. The catch below then
			// leaves every total at zero and the list empty.
			while(cursor2.isLast()==false){
				cursor2.moveToNext();
				
				// A product with no pum match has a null price, and d1 stays 0, so its stock
				// amount is 0.
				boolean b=cursor2.isNull(7);
				double d1=0;
				if(b==false)
					d1=cursor2.getDouble(7); //단가가 있는경우
				
				double qty=cursor2.getDouble(1); //매입
				double d2=cursor2.getDouble(2); //판매
				double dd2=cursor2.getDouble(4); //이월
				
				// With carry 5, purchase 10, sale 7 and price 1000: stock 8 and amount 8000.
				double leftQty=dd2+qty-d2; //재고
				double leftQty3=d1*leftQty; //재고금액

				String LFormat1 = numberFormat.format(qty); //매입
				String LFormat2 = numberFormat.format(d2); //판매
				String LFormat3 = numberFormat.format(dd2); //이월
				String LFormat4 = helper.formatNumber(Double.valueOf(leftQty),2); //재고
				String LFormat5 = numberFormat.format(leftQty3); //재고금액
				
				// Totals take in every row before the vMode filter, so the footer still counts
				// products that are hidden from the list.
				totQty1=totQty1+qty;
				totQty2=totQty2+d2;
				totQty4=totQty4+dd2;
				totQty3=totQty3+leftQty;
				totQty5=totQty5+leftQty3;
				
				// Key is "name;spec". The item click handler splits it to open the edit screen.
				String keys=cursor2.getString(5)+";"+cursor2.getString(6);
				
				// Products with zero or negative stock show in modes 0 and 2; products with
				// positive stock show in modes 0 and 1.
				if(leftQty <= 0 ){ //재고없는 제품
					if(vMode==0 || vMode==2){
						adapter.add(new ProductRow(
					     		res.getDrawable(R.drawable.icon_pan),
					     		keys,
					     		cursor2.getString(5)+" "+cursor2.getString(6), //상품명
					     	    LFormat3,
					     	    LFormat1,
					     	    LFormat2,
					     	    LFormat4,
					     	    "이월","매입","판매","재고","재고금액",
					     	    LFormat5
					    ));
					}
				}else{
					if(vMode!=2){
						adapter.add(new ProductRow(
					     		res.getDrawable(R.drawable.icon_pan),
					     		keys,
					     		cursor2.getString(5)+" "+cursor2.getString(6), //상품명
					     	    LFormat3,
					     	    LFormat1,
					     	    LFormat2,
					     	    LFormat4,
					     	    "이월","매입","판매","재고","재고금액",
					     	    LFormat5
					    ));
					}
				}
			}
		} catch (Exception e) {
			//오류가 나면 그때까지의 합계만 표시
		}

		txtViewPum.setText("매입수:"); 
		txtViewBigo.setText("매출수:");
		// The footer shows purchase, sales, stock and amount totals with thousands separators and
		// no decimals, while each row's stock uses the helper's two-place format.
		textView_don4.setText(numberFormat.format(totQty1));
		textView_don6.setText(numberFormat.format(totQty2));
		textView5.setText(numberFormat.format(totQty3));
		textView8.setText(numberFormat.format(totQty5));
		textView6.setText("이월:"+numberFormat.format(totQty4));

		adapter.notifyDataSetChanged(); 
		listView.setAdapter(adapter);
		db.close(); db=null;
    }
    
    /**
     * Runs the same query as doQuery, without the gubun2 ordering and without the vMode filter, so
     * every product goes into the file.
     */
    private String exportStockCsv(String agv0,String gubstr) {
    	
    	db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
    	
    	//keyword2
		String searchText = edit_search.getText().toString();
		String keyword2="";
		ArrayList<String> queryArgs = new ArrayList<String>();
		if (searchText.compareTo("") == 0)
			keyword2 = " ";
		else {
			keyword2 = " AND  (b.a2 like ? ";
			keyword2 += " OR  b.a5 like ? ";
			keyword2 += " OR  b.a7 like ? ";
			keyword2 += " OR  b.a1= ?) ";
			queryArgs.add("%" + searchText + "%");
			queryArgs.add("%" + searchText + "%");
			queryArgs.add("%" + searchText + "%");
			queryArgs.add(searchText);
		}
    	
        Date d = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd");
		String strYear=yearText.getText().toString()+"-01-00";
		String strYear2=yearText.getText().toString();
		strYear2=strYear2+"-12-31";
		queryArgs.add(strYear);
		queryArgs.add(strYear2);
		
		nColumn="eng";
		String stra4="SELECT a._id,sum(a.qty1) as d,sum(a.qty2) as mm,sum(a.vatm) as vvat,sum(a.qty3) as iw,a.eng,a.viet, b."+gubstr;  
		stra4+=" FROM dic a LEFT JOIN pum b ON(a.eng=b.a2 AND a.viet=b.a7) ";
		stra4+=" WHERE (a.inout=2 OR a.inout=3) "+keyword2;
		stra4+=" AND a.eng>' ' AND a.xgroup=0 ";  //★제품명이있는것만
		stra4+=" AND eng2>=? and eng2<=?";

		String strGroup="  group by a.eng,a.viet,b."+gubstr;
		stra4+=strGroup; 

		try {
		 Cursor cursor2 = db.rawQuery(stra4, queryArgs.toArray(new String[0]));
		
		 String szDir = Environment.getExternalStorageDirectory().toString();
		 
		 // Makes the app folder on external storage. If it already exists mkdir just returns
		 // false.
		 new File(szDir + "/판매관리Pro").mkdir();

		 File file = new File(szDir+"/판매관리Pro/재고.csv");
		 FileOutputStream output2=new FileOutputStream(file);
		 
		 // Header and rows are encoded as EUC-KR. The seven headers match the seven values written
		 // per row.
		 output2.write("품명,규격,전년이월,매입,매출,재고,재고금액\r\n".getBytes ("EUC-KR"));
		  
		  while(cursor2.isLast()==false){
			  // moveToNext is checked here, so an empty result writes only the header.
			  if(!cursor2.moveToNext()) break;
			
			  double d1=cursor2.getDouble(7); //단가
			  double qty=cursor2.getDouble(1); //매입
			  double d2=cursor2.getDouble(2); //매출
			  double dd2=cursor2.getDouble(4); //전년이월
			        	
			  double leftQty=dd2+qty-d2; //재고
			        	
			  String word=cursor2.getString(5)+","+cursor2.getString(6)+",";
				
			  // Numbers are written as raw doubles without grouping separators, since a thousands
			  // comma would split a value across CSV columns.
			  output2.write((word+dd2+","+qty+","+d2+","+leftQty+","+d1*leftQty+"\r\n").getBytes ("EUC-KR"));
		  }
		  output2.close();
		  
		  // Once the file is closed, it is handed to the helper's mail-sharing routine.
		  new SalesDataHelper(this).shareExcelByMail("[판매관리Pro] 재고목록", "재고목록", "재고.csv");
		   
	  } catch(Exception e) {
			return e.toString();
		}
		
		db.close();
		db=null;
		return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Every successful result is treated as a barcode scan. The scanned text replaces the
    	// search text and the list is queried again.
    	if (resultCode == RESULT_OK) {
    		com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    		edit_search.setText(scanResult.getContents());
    		doQuery("",eng2);
    	}
    }

    @Override
    public void onClick(View v) {
    }
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.jago_list);
               
        //이월
        frame11 = (FrameLayout) findViewById(R.id.frame11);
        closedayButton =(Button)findViewById(R.id.closeday_btn);
        
    	yearText= (EditText)findViewById(R.id.editTexteng2);
    	TextView textView_cnt =(TextView)findViewById(R.id.textView_cnt);
    	
    	textView_don4 =(TextView)findViewById(R.id.textView_don4);  //매입
		textView_don6 =(TextView)findViewById(R.id.textView_don6); //판매

		txtViewPum =(TextView)findViewById(R.id.textView5201);  //매입
		txtViewBigo =(TextView)findViewById(R.id.textView3);  //매출
		
		textView5 =(TextView)findViewById(R.id.textView5); //재고수량
		textView6 =(TextView)findViewById(R.id.textView6); //이월
		
		textView8=(TextView)findViewById(R.id.textView8); //재고금액
    	
        Date d = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy");
        
        // The year field starts at the current year, so the first query covers this year.
        yearText.setText(formatter.format(d));
        DatePicker widget31=(DatePicker)findViewById(R.id.widget31);
        edit_search = (EditText) findViewById(R.id.search_text);

		final String gub=getIntent().getStringExtra("gub");
        
        helper =new SalesDataHelper(this);
        // Reads the saved view mode under key 300 (mode 0 reads). An empty value falls back to 1,
        // showing only products in stock.
        String result[]= helper.loadOrSaveDateRange(300,"","",0);
        if(result[0].compareTo("") ==0)
        	vMode=1;
        else
        	vMode=Integer.valueOf(result[0]);
        
        // The "gub" extra must hold an integer string; it is kept in gubun and passed to
        // closeMonth.
        gubun=Integer.valueOf(gub);
        
        titTextView= (TextView) findViewById(R.id.content);
        titTextView.setText("재고관리");
                
        listView = (ListView) findViewById(R.id.myListview);       
     // put a divider
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
			    new int[] {0x00000000,0xFFCCCCCC,0x00000000}));

        listView.setDividerHeight(1);
        // First query runs here; onResume skips its own first call because of this.
        doQuery("",eng2);
        
        getAssets();
        
		Button menuButton4 = (Button) findViewById(R.id.menu_btn);

        menuButton4.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	openOptionsMenu();
		    }
	    });
        
    	radio_btn_new=(RadioButton)findViewById(R.id.radioButton1);
        radio_btn_new.setOnClickListener(new Button.OnClickListener(){
    		public void onClick(View v) { 
    			gubun2=1; //구분
    			hideKeyboard();
    		} });        
    	radio_btn_ready=(RadioButton)findViewById(R.id.radioButton2 );
		radio_btn_ready.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) { 
				gubun2=2; //구분
				hideKeyboard();
			} });
        
        // Hides the frame11 panel and clears fullscr.
        closedayButton.setOnClickListener(new Button.OnClickListener(){
    		public void onClick(View v) { 
    			frame11.setVisibility(View.INVISIBLE);    
    		    fullscr=0;
    		}
    	});
        
        editcancel =(Button)findViewById(R.id.button1);  //바코드 스캔버튼
        // Starts the scan; the result comes back through onActivityResult.
        editcancel.setOnClickListener(new Button.OnClickListener(){
    		public void onClick(View v) { 
				new com.google.zxing.integration.android.IntentIntegrator(jago_list.this).initiateScan();
				hideKeyboard();
    		}
    	});
        
        btn_search = (Button) findViewById(R.id.search_button);
        btn_search.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			doQuery("",eng2);
    			hideKeyboard();
    		}
    	}); 

        listView.setOnItemClickListener(new OnItemClickListener(){
    		 @Override 
    		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 		 
    			 ProductRow item = (ProductRow) adapter.getItem(position);
    			 String strArr[]=item.getValues();
    			 
    		    	Intent intent = new Intent(jago_list.this,jago_edit.class);
    		    	
    		    	//품목명;규격
    				String  keyword = strArr[0]+"; ";
    				String[] dataArr=keyword.split(";");
    				intent.putExtra("eng", dataArr[0]);
    				intent.putExtra("viet", dataArr[1]);
    				startActivity(intent);   	
    		 }
    	});
    }
	
   	@Override  
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result= super.onCreateOptionsMenu(menu);
        MenuItem item;
        
	    // Menu order values 10 to 13 place export (12) before carry-forward (13) even though
	    // export is added last.
	    item =menu.add(0,1 ,10,"매입가기준");
	    item.setIcon(R.drawable.jago_in_icon);
	    item =menu.add(0,2 ,11,"판매가기준");
	    item.setIcon(R.drawable.jago_in_icon2);
		
        // Carry-forward is offered only when the user id is "1", "0" or empty.
        if(ApiDemos.userId.equals("1")||ApiDemos.userId.equals("0")||ApiDemos.userId.equals("")){
		    item =menu.add(0,3,13,"연도이월");
		    item.setIcon(R.drawable.iw01);
        }
		
		item =menu.add(0,4,12,"목록내보내");
		item.setIcon(R.drawable.export);
		
		// Item ids 5, 7 and 6 map to vMode 1, 2 and 0 in onOptionsItemSelected.
		SubMenu subMenu = menu.addSubMenu("재고보기").setIcon(R.drawable.view1);

		subMenu.add(15,5,0, "재고있는것만 보기");   	
		subMenu.add(16,7,0, "재고없는것만 보기");
		subMenu.add(17,6,0, "모두보기");
		return result;
    }
  	
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {
    	menuItemId = item.getItemId();
    	
    	if (menuItemId == 1) { //매입가기준
    		// Pricing by a3 or a4 changes column 7 of the query, so stock amounts are recomputed
    		// with that price.
    		eng2="a3";
    		doQuery("",eng2);
    	}else if(menuItemId == 2) { //판매가기준
    		eng2="a4";
    		doQuery("",eng2);
		}else if (menuItemId == 3) { //연도이월
			fromYear=yearText.getText().toString();
			toYear=String.valueOf( Integer.valueOf(fromYear).intValue()+1 ); //다음해의1월 자료생성
		  	   
		    new AlertDialog.Builder(this).setTitle(fromYear+"년에서 "+toYear+"년으로 이월")
		    .setMessage("처리할까요?")
		    .setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {  
							  // A non-empty return is an error text and is shown in a dialog. The
							  // list is queried again either way, so pum.a11 changes and a partial
							  // carry show up at once.
							  String er=closeMonth( gubun+"");
							  if(er.compareTo("") !=0){
								  AlertDialog.Builder alert_diloag = new AlertDialog.Builder(jago_list.this);
								  alert_diloag.setMessage( Html.fromHtml("<b><font color=#ff00ff>"+er+"</font></b>" ) );  
								  alert_diloag.setPositiveButton(android.R.string.ok, null);  
								  alert_diloag.setTitle("연도이월 오류");  
								  alert_diloag.show();
							  }
							  doQuery("",eng2);
						  }
					  }).setNegativeButton("아니오",  new DialogInterface.OnClickListener( ) {	public void onClick(DialogInterface dialog, int id) {	Toast.makeText(jago_list.this, "취소", Toast.LENGTH_SHORT).show();}
					  }).show();	
		    
		    hideKeyboard();
		}else if (menuItemId == 4) { //내보내기
			
			new AlertDialog.Builder(this).setTitle("재고목록 내보내기").setMessage("처리할까요?")
			.setPositiveButton("예", 				 
 			  new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the export below does the work; the helper created here is not kept.
                    new SalesDataHelper(jago_list.this);
				    String er = exportStockCsv("",eng2);
				    AlertDialog.Builder alert_diloag = new AlertDialog.Builder(jago_list.this);
					if(er.compareTo("") ==0)
					{
					    // The path repeats the one exportStockCsv writes to; if either one
					    // changes, the other must change with it.
					    String pa = Environment.getExternalStorageDirectory().toString()+"/판매관리Pro/재고.csv"; 
						alert_diloag.setMessage( Html.fromHtml("<b><font color=#ff3399ff>저장경로:"+pa+"</font></b>" ) );
					    alert_diloag.setPositiveButton(android.R.string.ok, null);  
					    alert_diloag.setTitle("내보내기를 완료 했습니다! ");  
					}else{
					    alert_diloag.setMessage( Html.fromHtml("<b><font color=#ff00ff>"+er+"</font></b>" ) );
					    alert_diloag.setPositiveButton(android.R.string.ok, null);  
					    alert_diloag.setTitle("재고목록");
					}
					alert_diloag.show();
                 }
			 }).setNegativeButton("아니오",  new DialogInterface.OnClickListener( ) {
			     public void onClick(DialogInterface dialog, int id) {
			         Toast.makeText(jago_list.this, "취소", Toast.LENGTH_SHORT).show();
			     }
			 }).show();
		    	
		}else if (menuItemId == 5) { //재고 있는것만보기
			vMode=1;
			doQuery("",eng2);
	        // Mode 1 saves the new view mode under key 300 so onCreate brings it back next time;
	        // the 6 and 7 branches do the same with "0" and "2".
	        helper.loadOrSaveDateRange(300,"1","",1);
		}else if (menuItemId == 6) { //모두보기
			vMode=0;
			doQuery("",eng2);
	        helper.loadOrSaveDateRange(300,"0","",1);
		}else if (menuItemId == 7) { //재고 없는것만보기
			vMode=2;
			doQuery("",eng2);
	        helper.loadOrSaveDateRange(300,"2","",1);
		}
    	
		return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	//처음 표시될 때는 onCreate에서 이미 조회함
    	if (!login) {
    		login = true;
    		return;
    	}
    	// On later resumes a new helper is made. When its counter reads 1 the list is queried
    	// again and setMode(0) is called.
    	helper = new SalesDataHelper(this);
    	if (helper.getCounter() == 1) {
    		doQuery("",eng2);
    		helper.setMode(0);
    	}
    }
}

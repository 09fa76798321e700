/*
 * Edits one row of the kss1 table in the app's SQLite database, and lets the user pick values from
 * search lists over the ger and pum tables, scan a barcode, compute amounts, save, delete and
 * print. onCreate reads the row id, saleType and optional preset values from the launching Intent.
 * It loads the row through showWork and wires every button to its own anonymous listener. The
 * field sw is set to 1 whenever code writes into the amount fields, so the TextWatchers and recalc
 * do not react to those writes. currentIdx "0" makes the next save insert a new row; any other
 * value makes it update that row. Printing renders HTML into a temp file on a worker thread and
 * passes the file's path to to_print.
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
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The Activity's own onClick is empty; every button gets its own anonymous OnClickListener in
 * onCreate.
 */
public class kss_sales extends Activity implements OnClickListener {
	private ProgressDialog pd;
	private EditText eng2_edit,kor_edit,desc_edit,eng_edit,flg_edit,dan_edit,don4_edit,vatm_edit,don_edit,viet_edit,mp3_edit;
	private TextView textView100;
	private TextView content;
	/**
	 * Filled by load_dic_list; the click handler of myListview3 reads its items back by list
	 * position.
	 */
	final BackupAdapter dic_adapter = new BackupAdapter(this);
	/**
	 * Filled by load_pum_list; the click handler of myListview4 reads its items back by list
	 * position.
	 */
	final BackupAdapter pum_adapter = new BackupAdapter(this);
	DatePicker datePicker1;

	Cursor dic_cursor;
	Cursor pum_cursor;
	Cursor detail_cursor;
	private SQLiteDatabase db;
	/**
	 * Taken from the "p9" extra; save writes it into column datefrom_to on insert, and a preset
	 * entry also shows it in desc_edit.
	 */
	String torpic = "";
	/**
	 * Set from the eng and viet columns of the current row just before the delete confirmation
	 * dialog is shown.
	 */
	String deleteEng,deleteViet;

	FrameLayout frame1,frame4,frame11;
	ListView myListview3,myListview4;

	// 2 and 3 select purchase or sales mode
	int saleType;

	/**
	 * Groups the integer part by thousands and keeps at most two decimals, e.g. 1234567.891 gives
	 * "1,234,567.89".
	 */
	private String formatNumber(double d) {
		DecimalFormat df = null;
		df = new DecimalFormat("###,###,###.##");
		return df.format(d);
	}

	/**
	 * Reads all fields, then either inserts a new kss1 row or updates the one named by currentIdx.
	 * It refreshes taxType from pum first, and afterwards resets the button states.
	 */
	private void save() {
		// Clearing savedDan makes the next recalc_dan treat the price shown in the field as a
		// VAT-inclusive price again.
		savedDan = 0.;

		String s_eng2 = eng2_edit.getText().toString();
		String x4 = kor_edit.getText().toString().trim();
		String x5 = eng_edit.getText().toString().trim();
		String x6 = viet_edit.getText().toString();
		// The fields show grouped numbers, so commas are stripped first; Double.valueOf would
		// throw on "1,000".
		String x7 = flg_edit.getText().toString().replaceAll(",","");
		String x8 = desc_edit.getText().toString().trim();

		// An empty quantity, or one that is only a point or a sign, becomes 1 both on screen and
		// in the saved row.
		if (x7.compareTo("")==0||x7.compareTo(".")==0||x7.compareTo("-")==0) {
			flg_edit.setText("1");
			x7 = "1";
		}

		double d7 = Double.valueOf(x7);

		String x9   = dan_edit.getText().toString().replaceAll(",","");
		String x12a = don4_edit.getText().toString().replaceAll(",","");

		String x10  = vatm_edit.getText().toString().replaceAll(",","");
		String x11  = don_edit.getText().toString().replaceAll(",","");

		// The numeric strings are spliced straight into the SQL text, so an empty or partial
		// number becomes "0" to keep the statement well formed.
		if (x9.compareTo(".")==0) x9="0";
		if (x9.compareTo("-")==0) x9="0";
		if (x9.compareTo("")==0) x9="0";
		if (x12a.compareTo(".")==0) x12a="0";
		if (x12a.compareTo("-")==0) x12a="0";
		if (x12a.compareTo("")==0) x12a="0";
		if (x11.compareTo(".")==0) x11="0";
		if (x11.compareTo("-")==0) x11="0";
		if (x11.compareTo("")==0) x11="0";
		if (x10.compareTo(".")==0) x10="0";
		if (x10.compareTo("-")==0) x10="0";
		if (x10.compareTo("")==0) x10="0";

		double don = 0.;
		if (saleType==2){
			don = Double.valueOf("0");
		}
		else{
			don = Double.valueOf(x11) - Double.valueOf("0");
		}

		double d10 = Double.valueOf(x10);

		// A product name is required. The method returns before opening the database, so nothing
		// is written and the buttons keep their state.
		if (x5.compareTo("")==0){
			AlertDialog.Builder ad1 = new AlertDialog.Builder(this);
			ad1.setMessage("상품명을 입력하세요!");
			ad1.show();
			return ;
		}

		db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE , null);

		// Refreshes taxType from column a10 of the first pum row whose a2 equals the product name.
		// On an empty cursor isLast is false and moveToNext fails, so the read throws, the catch
		// swallows it, and taxType keeps its previous value.
		Cursor pum_cursor_2 = db.query("pum", new String[] { "a1","a3","a10"},"a2=?" , new String[] { x5 },
				null, null, null);
		if(!pum_cursor_2.isLast()){
			pum_cursor_2.moveToNext();
			try{
				pum_cursor_2.getString(0);
				pum_cursor_2.getInt(1);
				taxType = pum_cursor_2.getInt(2);

			}catch (Exception e){}
		}
		pum_cursor_2.close();

		String sql="";
		Object[] sql_args;
		// currentIdx "0" means the screen holds a new entry, so it is inserted; any other value
		// updates that row.
		if (currentIdx.compareTo("0") == 0) {

			// The new id is max(_id)+1. On an empty table max is NULL and getInt returns 0, so the
			// first row gets id 1; with ids 1 to 7 present the next is 8.
			Cursor cursor2 = db.rawQuery("select max(_id) as mx from kss1 ", null);
			int n1 = 0;
			if(!cursor2.isLast()){
				cursor2.moveToNext();
				n1 = cursor2.getInt(0);
			}
			cursor2.close();
			n1=n1+1;
			currentIdx = Integer.toString(n1);

			// printIdx only follows the new row while it is still "0", so later inserts after
			// addgroup keep printing the first row.
			if (printIdx.compareTo("0") == 0) printIdx = currentIdx;
			sql = "insert into kss1(_id,gub,flg,viet,kor,eng,desc,";
			sql = sql + "eng2,dan,don4,vatm,don,from_id,datefrom_to";
			sql = sql + ") values(";
			// Numbers go into the SQL text while strings are bound to ?. sql_args must stay in the
			// order viet, kor, eng, desc, eng2, datefrom_to, and from_id is always written as 0.
			sql = sql +n1+","+saleType+","+x7+",?,?,?,?,?,";
			sql = sql + x9+","+x12a+","+x10+","+x11+",0,?";
			sql = sql +	")";
			sql_args = new Object[] { x6, x4, x5, x8, s_eng2, String.valueOf(torpic) };

			Log.w("aaa",sql);

		}
		else {
			// The bound order here is viet, kor, desc, eng, eng2, then the _id. It differs from
			// the insert order, so each argument list must be kept in step with its own column
			// list.
			sql = "update kss1 set " + " viet=?";
			sql = sql + ",kor=?";
			sql = sql + ",desc=?";
			sql = sql + ",eng=?";
			sql = sql + ",eng2=?";
			sql = sql + ",flg=" + x7;
			sql = sql + ",dan=" + x9;
			sql = sql + ",gub=" + saleType;
			sql = sql + ",vatm=" + x10;
			sql = sql + ",don4=" + x12a;
			sql = sql + ",don=" + x11;
			sql = sql + " where _id=?";
			sql_args = new Object[] { x6, x4, x8, x5, s_eng2, currentIdx };
		}

		db.execSQL(sql, sql_args);
		db.close();

		// setMode(1) is also called before a delete, while onCreate starts with setMode(0).
		Dbhelper.setMode(1);
		// After a save the delete button stays disabled until showWork loads a row again.
		delete_btn.setEnabled(false);
		addgroup_btn.setEnabled(true);
		save_btn.setEnabled(true);
		button1.setEnabled(true);
		delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_disable));
		addgroup_btn.setTextColor(addgroup_btn.getResources().getColor(R.color.button_color));
		save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color));

		// The database is opened again after the close above, and this handle stays in db after
		// the method returns.
		db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE, null);

		Toast.makeText(this, "보관완료 !",Toast.LENGTH_SHORT).show();

	}

	SalesDataHelper Dbhelper;

	String currentIdx;
	String printIdx="0",title="";
	/**
	 * Returns the "temp" folder on external storage and creates it if missing. It returns null
	 * only when the folder neither exists nor can be made.
	 */
	public static File getTempDir()
	{
	    File temp = null;
	    File dir = new File(Environment.getExternalStorageDirectory(), "temp");
	    if(!dir.exists() && !dir.mkdirs()) {
	        Log.e("aaa", "failed to get/create temp directory");
	    } else {
	        temp = dir;
	    }
	    return temp;
	}
	/**
	 * Swallows the IOException from close, so a failure while closing in a finally block cannot
	 * hide the exception thrown by the write.
	 */
	public static void closeQuietly(OutputStream output) {
		  try {
		      if (output != null) {
		          output.close();
		      }
		  } catch (IOException ioe) {
		      // ignore
		 }
		}

	/**
	 * Writes the string as bytes in the platform's default charset into a new file named
	 * "htmlaa...html". Returns null without writing when getTempDir gives null; a write failure
	 * propagates after the stream is closed.
	 */
	public static File writeTempHtml(String html)
			throws IOException
		{
		    File tempFile = null;
		    OutputStream output = null;
		    File temp = getTempDir();
		    if(temp != null) {
		        try {
		        	tempFile = File.createTempFile("htmlaa", ".html", temp);
		            output = new FileOutputStream(tempFile);
		            byte[] bytes = html.getBytes();
		            output.write(bytes);
		        } finally {
		            closeQuietly(output);
		        }
		    }
		    return tempFile;
		}
	/**
	 * Taken from the "p1" extra. When it is not empty, onCreate fills the form from the extras p1
	 * to p9 instead of leaving the values loaded by showWork.
	 */
	String presetEng = "";
	Button ger_btn,pum_btn,add_btn,delete_btn,save_btn,button1,button2,addgroup_btn,dan_btn,closeday_btn
	,button_help2,buttonKSS,button111;
	/**
	 * addPrice holds column a3 of the last pum row matched by a product pick or by showWork.
	 * ak_vatPercent is the VAT rate in percent that recalc and recalc_dan use.
	 */
	double addPrice=0.,ak_vatPercent=10;

	// VAT part of a price that already includes 10% VAT
	private double extractVat(double total) {
		// Uses a fixed 1.1 divisor, not ak_vatPercent. For example, 11000 gives 11000 - 10000 =
		// 1000, and 1000 gives 1000 - 909.09, rounded to 91.
		return Math.round(total - (total / 1.1));
	}

	/**
	 * Fills dic_adapter from the ger table, using the text in kor_edit as the search key, and
	 * shows the result in myListview3.
	 */
	private void load_dic_list (String currentIdx){
		Resources res = getResources();

		db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE, null);
		dic_adapter.clear();
		String kor= kor_edit.getText().toString().trim();

		int kor_i = kor.length();
		// A non-empty result from Dbhelper.consonantToSyllable gives a range search from that
		// value upward; otherwise a substring LIKE runs on a2 or a3.
		String vans = Dbhelper.consonantToSyllable(kor);
		String sql_like = "";
		String[] sql_args;

		if (vans.length()>0){
			sql_like = "  a2>=? ";
			sql_args = new String[] { vans };
		}else{

		sql_like = " a2 like ? ";
		sql_like += " OR a3 like ? ";
		sql_args = new String[] { "%"+kor+"%", "%"+kor+"%" };
		}

		String order_ = "";
		// For saleType 2, rows with the higher a10 come first; otherwise a10 ascends. Names in a2
		// break ties.
		if(saleType==2)order_ = "a10 desc ,a2";else
		order_ = "a10  ,a2";

		try {
			String qq = "SELECT _id,a2,a3,a4,a1  FROM ger WHERE "+sql_like+" ORDER BY "+order_;

			dic_cursor = db.rawQuery(qq, sql_args);
			SimpleCursorAdapter dic_adapter_simple = new SimpleCursorAdapter(this,
					android.R.layout.simple_list_item_1, dic_cursor,
					new String[] { "a2" },
					new int[] { android.R.id.text1 });

			// The row number i1 starts at 1. On an empty cursor isLast stays false and moveToNext
			// fails, so the first getString throws into the catch and the list stays empty.
			int i1=0;
			while(!dic_cursor.isLast()){
				dic_cursor.moveToNext();
				i1+=1;

				dic_adapter.add(new ListItem(res.getDrawable(R.drawable.arrow_r),
						dic_cursor.getString(1),//name
						dic_cursor.getString(2),
						"key",
						dic_cursor.getString(3),
						"",
						""+i1
						));
			}

		} catch (Exception e) {

		}

		// The adapter is attached even after an exception, so rows read before the failure still
		// show.
		dic_adapter.notifyDataSetChanged();
		myListview3.setAdapter(dic_adapter);

		// Cursor and database are closed in separate try blocks, so a failure in one does not skip
		// the other; both fields are then nulled.
		try{
			dic_cursor.close();

		}catch(Exception e){}

		try{
			db.close();

		}catch(Exception e){}
		dic_cursor = null;db=null;

	}

	/**
	 * Recomputes the supply amount (unit price times quantity), the VAT and the total, and
	 * reformats the quantity and price fields. sw blocks the re-entry caused by its own setText
	 * calls, which fire the TextWatchers.
	 */
	private void recalc() {

				if (sw==1) return ;
				sw=1;

				DecimalFormat df = new DecimalFormat("###,###,##0");
				DecimalFormat df2 = new DecimalFormat("###,###,##0.##");
				String et_qut = flg_edit.getText().toString();

				// While the quantity is blank or just a sign or point, nothing is touched, so the
				// user can keep typing.
				if (et_qut.compareTo("")==0||et_qut.compareTo(".")==0||et_qut.compareTo("-")==0){ sw = 0;return;}

				String et_qut2 = flg_edit.getText().toString();
				// A trailing point means the user is typing decimals; reformatting now would drop
				// the point.
				String et_qut3 = et_qut2.substring(et_qut2.length()-1);

				if (et_qut3.compareTo(".")==0){ sw = 0;return;}

				// df2 keeps up to two decimals, so "1234.5" is shown as "1,234.5".
				double qut = Double.valueOf(flg_edit.getText().toString().replaceAll(",",""));
				flg_edit.setText(df2.format(qut));

				double s_dan2=0.;
				String et_dan = dan_edit.getText().toString();

		  	if(et_dan.compareTo("")==0||et_dan.compareTo(".")==0||et_dan.compareTo("-")==0)
		  		{
		  			s_dan2 = 0.;
		  		}
		  	else {
		  		s_dan2 = Double.valueOf(et_dan.replaceAll(",",""));
		  		dan_edit.setText(df2.format(s_dan2));
				}

				String et_rate = don4_edit.getText().toString();
				if(et_rate.compareTo("")!=0&&et_rate.compareTo("-")!=0&&et_rate.compareTo(".")!=0) {
					don4_edit.setText(df.format(Double.valueOf(et_rate.replaceAll(",",""))));
				}

				String et_don = don_edit.getText().toString();
				if(et_don.compareTo("")!=0&&et_don.compareTo("-")!=0&&et_don.compareTo(".")!=0) {
					don_edit.setText(df.format(Double.valueOf(et_don.replaceAll(",",""))));
				}

		  	// For example, price 1,500 and quantity 3 give 4,500. With vat_flg 1 and taxType other
		  	// than 2 the VAT is 450 and the total 4,950. df shows whole numbers only.
		  	double sum = s_dan2 * qut;
				don4_edit.setText(df.format(sum));

				double y11 =0.;
				// VAT is added only while the rate is non-zero and vat_flg is 1. For taxType 2 a
				// toast is shown and the VAT stays 0.
				if (ak_vatPercent!=0&&vat_flg==1){

					double vat = sum * (ak_vatPercent/100);
					if (taxType==2){
						Toast.makeText(this,"부과세 없는 상품!",2000).show();
					}
					else y11 = vat;
				}

				vatm_edit.setText(df.format(y11));
				don_edit.setText(df.format(sum + y11));

			sw=0;
	}

	// a10 of pum: 2 means no VAT
	int taxType=0;
  /**
   * Fills pum_adapter from the pum table, using the text in eng_edit as the search key, and shows
   * the result in myListview4.
   */
  private void load_pum_list (String currentIdx){

		db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE, null);

  	DecimalFormat df = new DecimalFormat("###,###,##0");

		pum_adapter.clear();
		Resources res = getResources();

		String kor= eng_edit.getText().toString().trim();

		int kor_i = kor.length();
		String sql_like = "";
		String[] sql_args;
		// Empty search text lists every row whose a2 sorts above a space; otherwise the search
		// works as in load_dic_list, on a2 and a7.
		if(kor_i<1){
			 sql_like = "a2>' '";
			 sql_args = null;
		}
		else{
			String kor1 = Dbhelper.consonantToSyllable(kor);
			if (kor1.length()>0) {
				sql_like = "  a2>=? ";
				sql_args = new String[] { kor1 };
			}
			else{
			sql_like = " a2 like ? ";
			sql_like += " OR a7 like ? ";
			sql_args = new String[] { "%"+kor+"%", "%"+kor+"%" };
			}


		}

			try {
				String headname="a3";
				// The price column shown is a4 for saleType 3 and a3 for any other type.
				if (saleType==3) headname="a4";

				String qq = "SELECT _id,a121,a2,a7,"+headname+"  FROM pum  WHERE "+sql_like+" ORDER BY a2";
				pum_cursor = db.rawQuery(qq, sql_args);

				SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
						android.R.layout.simple_list_item_1, pum_cursor,
						new String[] { "a2"},
						new int[] { android.R.id.text1});

				int i1=0;String s1="";
				while(!pum_cursor.isLast()){
					pum_cursor.moveToNext();
					i1+=1;
					// The price column is shown as a grouped whole number.
					s1 = df.format(pum_cursor.getDouble(4));

					String yong="0",item,spec;
					yong = pum_cursor.getString(1);
					// A null a121 is shown as "0".
					if (yong==null) yong="0";
					item = pum_cursor.getString(2);
					spec = pum_cursor.getString(3);
					// Rows with an empty a2 are skipped but already counted in i1, so the row
					// numbers can have gaps.
					if (item.compareTo("")==0) continue;
					pum_adapter
							.add(new ListItem(
															res
																	.getDrawable(R.drawable.arrow_r),
							item,
							spec,
							"key",
							s1,
							yong	,
							""+i1));
				}

			} catch (Exception e) {

			}

			// The adapter is attached even after an exception, so rows read before the failure
			// still show.
			pum_adapter.notifyDataSetChanged();
			myListview4.setAdapter(pum_adapter);

			try{
			pum_cursor.close();

			}catch(Exception e){}
			try{
			db.close();

			}catch(Exception e){}
			pum_cursor = null;db=null;

	}

	/**
	 * Builds the bill HTML for renderHtmlFile from a kss1 id.
	 */
	TaxInvoiceService helper;

	// writes the bill html to a temp file and returns its path, or "" on failure
	String renderHtmlFile(String idx, int xGub, int gub3){
		// The path is built as the parent folder plus "/" plus the file name. It stays "" when no
		// temp folder is available or when building or writing the HTML throws.
		String path = "";
		try {
			File temp_file = writeTempHtml("" + helper.buildHtml(idx, xGub, gub3, 1,1,
			ApiDemos.printOption,"", "일반"));

			if (temp_file != null) {
				path = temp_file.getParent()+"/"+temp_file.getName();
			}
		}catch(Exception e){Log.e("aaa", "failed to save/queue html", e);}
		return path;
	}

	@Override
	public void onClick(View v) {


	}

	/**
	 * vat_flg is toggled by vat_btn, and recalc adds VAT only while it is 1. danFlag is set by a
	 * product pick: 1 when the last dic price is above 0, else 0. calendar_flg is 1 while frame11
	 * is shown.
	 */
	int vat_flg=1;
	int danFlag=1;
	int calendar_flg =0;

	/**
	 * 0 means dan_edit shows the price as entered. A non-zero value holds that VAT-inclusive price
	 * while dan_edit shows the net price.
	 */
	double savedDan=0.;
	/**
	 * Builds the screen, reads the Intent extras, loads the row through showWork, applies the
	 * preset values and wires all listeners.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kss_sales);

		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display d = w.getDefaultDisplay();

     int height = d.getHeight();
    int width = d.getWidth();

    helper = new TaxInvoiceService(this);
    Dbhelper = new SalesDataHelper(this);
    new SalesDataHelper(this);
    Dbhelper.setMode(0);

    frame1 = (FrameLayout)findViewById(R.id.frame1);
    frame4 = (FrameLayout)findViewById(R.id.frame4);
    frame11 = (FrameLayout)findViewById(R.id.frame11);
    addPrice = 0.;
		Calendar calendar = Calendar.getInstance();
    datePicker1 = (DatePicker)findViewById(R.id.DatePicker1);

  	myListview3 =(ListView)findViewById(R.id.myListview3);
  	// Each list divider is a one-pixel gradient that runs from transparent through light grey back
  	// to transparent.
  	int[] colors = {0, 0xFFCCCCCC, 0};
    myListview3.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
    myListview3.setDividerHeight(1);

    myListview4 =(ListView)findViewById(R.id.myListview4);
    myListview4.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
    myListview4.setDividerHeight(1);


		eng2_edit = (EditText) findViewById(R.id.eng2);
    kor_edit = (EditText) findViewById(R.id.kor);
    eng_edit = (EditText) findViewById(R.id.eng);
    flg_edit = (EditText) findViewById(R.id.flg);
		dan_edit = (EditText) findViewById(R.id.dan);
		don4_edit = (EditText) findViewById(R.id.don4);
		vatm_edit = (EditText) findViewById(R.id.vatm);
		don_edit = (EditText) findViewById(R.id.don);
		desc_edit = (EditText) findViewById(R.id.desc);
		viet_edit = (EditText) findViewById(R.id.viet);
		mp3_edit = (EditText) findViewById(R.id.mp3);

		textView100 = (TextView) findViewById(R.id.textView100);

		EditText type_edit = (EditText) findViewById(R.id.editTextDc);

		addgroup_btn = (Button) findViewById(R.id.addgroup_btn);
		delete_btn = (Button) findViewById(R.id.delete_btn);
		dan_btn = (Button) findViewById(R.id.dan_btn);
		Button vat_btn = (Button) findViewById(R.id.vat_btn);
		closeday_btn = (Button) findViewById(R.id.closeday_btn);
		save_btn = (Button) findViewById(R.id.save_btn);
		button_help2 = (Button) findViewById(R.id.button_help2);
		buttonKSS = (Button) findViewById(R.id.buttonKSS);

		TextView textView_cnt = (TextView) findViewById(R.id.textView_cnt);
		TextView textView_don4 = (TextView) findViewById(R.id.textView_don4);
		TextView textView_vat = (TextView) findViewById(R.id.textView_vat);

	Intent intent = getIntent();

	intent.getStringExtra("viet");
	intent.getStringExtra("kor");

	String idx = intent.getStringExtra("idx");
	String x4  = intent.getStringExtra("xInOut");

	presetEng = intent.getStringExtra("p1");
	String x5 = intent.getStringExtra("p2");
	String x6 = intent.getStringExtra("p3");
	String x7 = intent.getStringExtra("p4");
	String x9 = intent.getStringExtra("p5");
	String x12a = intent.getStringExtra("p6");
	String x10 = intent.getStringExtra("p7");
	String x11 = intent.getStringExtra("p8");
	torpic = intent.getStringExtra("p9");


	// xInOut must parse as an int. 3 labels the screen for sales; any other value labels it for
	// purchase.
	saleType = Integer.parseInt(x4);
	content = (TextView) findViewById(R.id.content);
	if (saleType==3) {
		textView100.setText("공급가");
		content.setText("매출계산서");
		don_edit.setHint("공급가+VAT)");
	}
		else {
	content.setText("매입계산서");
	textView100.setText("매입가");
			don_edit.setHint("매입가+VAT");
	}

	// idx may carry further fields after ';'; only the first one is used as the row id.
	currentIdx = idx.split(";")[0];
	printIdx = currentIdx;

	// The state set here is overridden a few steps below; showWork enables printing again for any
	// id other than "0".
	if (printIdx.compareTo("0")==0)	buttonKSS.setEnabled(false);
	else	buttonKSS.setEnabled(true);

	Spinner spinner = (Spinner) findViewById(R.id.spinner);
	ArrayAdapter<CharSequence> adapter22 = ArrayAdapter.createFromResource(
	        this, R.array.planets, android.R.layout.simple_spinner_item);
	adapter22.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spinner.setAdapter(adapter22);

	delete_btn.setEnabled(false);
	save_btn.setEnabled(true);

	addgroup_btn.setEnabled(true);

	buttonKSS.setEnabled(false);


	delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_disable));
	addgroup_btn.setTextColor(addgroup_btn.getResources().getColor(R.color.button_color));
	save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color));
	buttonKSS.setTextColor(buttonKSS.getResources().getColor(R.color.button_color_disable));

	// sw stays 1 while showWork fills the fields, so the TextWatchers do not call recalc on
	// half-loaded values.
	sw=1;
	if (currentIdx.compareTo("") != 0){
		showWork(currentIdx);
	}
	sw=0;

	// sw is 0 here, so setting quantity and price fires recalc. The stored don4, vatm and don are
	// written after that and remain on screen. p5 to p8 must parse as doubles and are shown as
	// grouped whole numbers.
	if (presetEng.compareTo("")!=0){
		DecimalFormat df = new DecimalFormat("##,###,###,##0");
		double x9p = Double.valueOf(x9);
		double x12ap = Double.valueOf(x12a);
		double x10p = Double.valueOf(x10);
		double x11p = Double.valueOf(x11);
		eng2_edit.setText(presetEng);
	  kor_edit.setText(x5);
	  eng_edit.setText(x6);
	  flg_edit.setText(x7);
	  dan_edit.setText(df.format(x9p));
	  don4_edit.setText(df.format(x12ap));
	  vatm_edit.setText(df.format(x10p));
	  don_edit.setText(df.format(x11p));
	  desc_edit.setText(torpic);
	}
	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(eng2_edit.getWindowToken(), 0);

	flg_edit.addTextChangedListener(new TextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
			// A lone minus sign is left alone, so the user can go on typing a negative number.
			if (flg_edit.getText().toString().compareTo("-")==0) return;
    	if (sw==0) recalc();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Keeps the cursor at the end after every change, including the reformatting done by
			// recalc.
			Editable etext = flg_edit.getText();
			    Selection.setSelection(etext, etext.length());
    }
  });

	dan_edit.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void afterTextChanged(Editable s) {

	    	// recalc runs only when the last character is not a point or a minus sign, so decimals
	    	// and signs can still be typed.
	    	if (sw==0) {
					String s_len = dan_edit.getText().toString();
					int i_1 = s_len.length();

					if (i_1>0){
						s_len = dan_edit.getText().toString();
						s_len = s_len.substring(i_1-1);

						if ((s_len.compareTo(".")!=0)&&(s_len.compareTo("-")!=0)) {
				    	recalc();
						}
					}
	    	}
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Keeps the cursor at the end after every change, including the reformatting done
				// by recalc.
				Editable etext = dan_edit.getText();
		    Selection.setSelection(etext, etext.length());
	    }
	  });

	ger_btn = (Button) findViewById(R.id.ger_btn);
	ger_btn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {

			frame1.setVisibility(FrameLayout.INVISIBLE);
		}
	});

	pum_btn = (Button) findViewById(R.id.pum_btn);
	pum_btn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {

			frame4.setVisibility(FrameLayout.INVISIBLE);
		}
	});

	closeday_btn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {

			frame11.setVisibility(FrameLayout.INVISIBLE);
			calendar_flg = 0;
		}
	});

	// The date text must have the form year-month-day with numeric parts. Its month is turned into
	// DatePicker's zero-based month, and the listener adds 1 back and pads one-digit months and
	// days to two digits.
	eng2_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _view) {
			String c =eng2_edit.getText().toString();

	    String [] str=c.split("-");

			int year = Integer.parseInt(str[0]);
	    int month = Integer.parseInt(str[1])-1;
			int day = Integer.parseInt(str[2]);
			datePicker1.init(year, month, day,
					new DatePicker.OnDateChangedListener() {
         @Override
         public void onDateChanged(DatePicker view, int year, int month, int day) {

        	 month = month + 1;
        	 String s_month = Integer.toString(month);
        	 String s_day = Integer.toString(day);

        	 if (month<=9) s_month = "0"+month;

        	 if (day<=9) s_day = "0"+day;

           eng2_edit.setText(year+"-"+s_month+"-"+s_day);
         }
     });
			imm.hideSoftInputFromWindow(eng2_edit.getWindowToken(), 0);
				frame1.setVisibility(FrameLayout.INVISIBLE);
				frame4.setVisibility(FrameLayout.INVISIBLE);

				// Each tap toggles the calendar frame11 and hides the two search lists.
				if (calendar_flg==1){
					frame11.setVisibility(FrameLayout.INVISIBLE);
					calendar_flg = 0;
				}else {
					calendar_flg = 1;
					frame11.setVisibility(FrameLayout.VISIBLE);
				}
			}
		});


	button1 = (Button) findViewById(R.id.button1);
	button1.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {

			// Rebuilds the ger list from the current kor_edit text before frame1 is shown.
			load_dic_list(currentIdx);

			frame4.setVisibility(FrameLayout.INVISIBLE);
			frame11.setVisibility(FrameLayout.INVISIBLE);
			frame1.setVisibility(FrameLayout.VISIBLE);
    	imm.hideSoftInputFromWindow(eng2_edit.getWindowToken(), 0);

		}
	});



	button111 = (Button) findViewById(R.id.button111);
	button111.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {
			// Starts the zxing scanner; the scanned code comes back in onActivityResult.
			new com.google.zxing.integration.android.IntentIntegrator(kss_sales.this).initiateScan();
		}
	});

	button2 = (Button) findViewById(R.id.button2);
	button2.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {

			// Rebuilds the pum list from the current eng_edit text before frame4 is shown.
			load_pum_list(currentIdx);

			frame1.setVisibility(FrameLayout.INVISIBLE);
			frame11.setVisibility(FrameLayout.INVISIBLE);
			frame4.setVisibility(FrameLayout.VISIBLE);
			imm.hideSoftInputFromWindow(eng2_edit.getWindowToken(), 0);

		}
	});




	dan_btn = (Button) findViewById(R.id.dan_btn);
	dan_btn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {
			recalc_dan();
		}
	});

	button_help2 = (Button) findViewById(R.id.button_help2);
	button_help2.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View _view) {

		// Opens the bundled help.htm in the twitter activity through the "url" extra.
		Intent intent = new Intent(kss_sales.this,twitter.class);
		intent.putExtra("url", "file:///android_asset/help.htm");
		startActivity(intent);

		}
	});

	buttonKSS.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v){

	    	// The progress dialog is shown on the UI thread. The worker thread builds the HTML,
	    	// starts to_print and dismisses the dialog on success and on failure.
	    	pd = ProgressDialog.show(kss_sales.this, "Please wait....","계산서 작성");


	    	Thread th = new Thread(new Runnable() {
	    		@Override
	    		public void run() {
	    			try {
	    				// It prints printIdx, not currentIdx, so after addgroup the first saved
	    				// row is still the one printed.
	    				String path = renderHtmlFile(printIdx, 1, 1);
	    				String ger_name = kor_edit.getText().toString();

	    				Intent i = new Intent(kss_sales.this, to_print.class);
	    				i.putExtra("url", "file://"+path);
	    				i.putExtra("mail_title", "[계산서] "+title);
	    				i.putExtra("kss_idx",printIdx);
	    				i.putExtra("ger_name",ger_name);
	    				// These extras are fixed values that are passed on to to_print as they
	    				// stand.
	    				i.putExtra("gub3", "1");
	    				i.putExtra("xgub", "0");
	    				i.putExtra("kss1", "1");
	    				i.putExtra("ntsconfirmNum", "");
	    				i.putExtra("processTypeM", "일반");
	    				startActivity(i);

	    				pd.dismiss();
	    			} catch (Exception e) {
	    				e.printStackTrace();

		  						pd.dismiss();
	    			}
	    		}
	    	});
		th.start();
	    }
	});

		vat_btn = (Button) findViewById(R.id.vat_btn);
		vat_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _view) {

				// Switches VAT on or off and recomputes the amounts at once.
				vat_flg = (vat_flg == 0?1:0);
				recalc();

			}
		});

		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _view) {

				// When ApiDemos.paid is false and ApiDemos.feeRequired is true, a dialog is shown
				// and the form is left unchanged.
				if (ApiDemos.paid==false&&ApiDemos.feeRequired==true) {
	    		AlertDialog.Builder ad1 = new AlertDialog.Builder(kss_sales.this);
	    		ad1.setMessage("월사용료 결제가 필요합니다.");
	    		ad1.show();
	    		return;
				}

				// sw is 1 while the fields are cleared, so the TextWatchers do not recompute
				// between half-cleared fields.
				sw=1;
				kor_edit.setText("");
				eng_edit.setText("");
				flg_edit.setText("0");
				dan_edit.setText("0");
				don4_edit.setText("0");
				vatm_edit.setText("0");
				don_edit.setText("0");
				desc_edit.setText("");
				sw=0;

				// Both ids become "0", so the next save inserts a new row and that row becomes the
				// one printed.
				currentIdx = "0";
				printIdx = "0";
				delete_btn.setEnabled(false);

				addgroup_btn.setEnabled(false);

				save_btn.setEnabled(true);
				buttonKSS.setEnabled(false);

				delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_disable));
				addgroup_btn.setTextColor(addgroup_btn.getResources().getColor(R.color.button_color_disable));
				save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color));
				buttonKSS.setTextColor(buttonKSS.getResources().getColor(R.color.button_color_disable));

			}
		});
		save_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _view) {

				// save() may return early when the product name is empty; the button states below
				// are set either way.
				save();

				delete_btn.setEnabled(false);
				buttonKSS.setEnabled(true);

				delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_disable));

				addgroup_btn.setTextColor(addgroup_btn.getResources().getColor(R.color.button_color));
				save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color));
				buttonKSS.setTextColor(buttonKSS.getResources().getColor(R.color.button_color));

			}
		});
		addgroup_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _view) {


				// Starts a further line for the same customer: kor_edit and the date are kept and
				// the item fields are cleared.
				sw=1;

				eng_edit.setText("");
				flg_edit.setText("0");
				dan_edit.setText("0");
				don4_edit.setText("0");
				vatm_edit.setText("0");
				don_edit.setText("0");
				desc_edit.setText("");
				viet_edit.setText("");
				mp3_edit.setText("");

				sw=0;

				// currentIdx becomes "0" so the next save inserts, while printIdx keeps the row
				// printed so far. button1 is disabled so the customer can no longer be changed.
				currentIdx = "0";
				eng_edit.setFocusable(true);
				button1.setEnabled(false);
				save_btn.setEnabled(true);

				save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color));

			}
		});
		myListview3.setOnItemClickListener(new OnItemClickListener(){
			@Override
		  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String[] jj = null;

				// The first value of the picked ger item goes into kor_edit.
				jj = ((ListItem)dic_adapter.getItem(position)).getValues();

				kor_edit.setText(jj[0]);
				frame1.setVisibility(FrameLayout.INVISIBLE);

				updateDateRange(jj[0]);
			}
		});

		myListview4.setOnItemClickListener(new OnItemClickListener(){
			@Override
		  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String[] jj = null;
				double ss1 =0.;

				jj = ((ListItem)pum_adapter.getItem(position)).getValues();
				// A quantity that does not parse leaves ss1 at 0.
				try{
				ss1 = Double.valueOf(flg_edit.getText().toString());
				}catch(Exception e){}

				eng_edit.setText(jj[0]);
				viet_edit.setText(jj[1]);
				// This list price is shown first; the dic and pum lookups below may replace it.
				dan_edit.setText(jj[3]);

				frame4.setVisibility(FrameLayout.INVISIBLE);

				db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE, null);
				DecimalFormat df = new DecimalFormat("###,###,##0");
				// Takes the dic row for this customer, product name and viet with the highest
				// eng2. Its dan replaces the list price, and danFlag becomes 1 only when that
				// price is above 0.
				String sql_like1  = "SELECT dan,vatm  FROM dic WHERE  kor=? AND eng=? AND viet=? ORDER BY eng2 desc LIMIT 1";
				Cursor dic_price_cursor = db.rawQuery(sql_like1, new String[] {
						kor_edit.getText().toString(), String.valueOf(jj[0]), String.valueOf(jj[1]) });
		 		double dan_dic_ = 0.;

				// the last price entered for this customer and product wins
				if(!dic_price_cursor.isLast()){
					dic_price_cursor.moveToNext();
					try{
						dan_dic_ = dic_price_cursor.getDouble(0);
						try{
							String s1 = df.format(dan_dic_);

							if (dic_price_cursor.getDouble(0)>0){
								 danFlag = 1;
							}
							else {
								danFlag = 0;
							}
							dan_edit.setText(s1);
						}catch(Exception e){}
					}catch(Exception e){
						dan_dic_ = 0.;
					}
				}
				dic_price_cursor.close();

				// The pum row matched by name (a2) and a7 sets addPrice from a3, mp3_edit from a1
				// and taxType from a10. For saleType 2 with no dic price, dan_edit takes a3.
				String sql_pum = "SELECT a1,a2,a3,a4,a10  FROM pum WHERE  a2=? AND a7=? ";
				Cursor pum_price_cursor = db.rawQuery(sql_pum, new String[] { String.valueOf(jj[0]), String.valueOf(jj[1]) });
				if(!pum_price_cursor.isLast()){
					pum_price_cursor.moveToNext();
					try{
						addPrice = pum_price_cursor.getDouble(2);
						df.format(ss1 == 0. ? addPrice : ss1 * addPrice);
						mp3_edit.setText(pum_price_cursor.getString(0));
						taxType = pum_price_cursor.getInt(4);
						if (saleType==2 && dan_dic_==0.) dan_edit.setText(pum_price_cursor.getString(2));
					}catch(Exception e){}
				}
				pum_price_cursor.close();

			}
		});

		delete_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _view) {

			// Reads eng and viet of the current row into deleteEng and deleteViet before the user
			// is asked to confirm.
			db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE, null);
			String sql = "SELECT  eng,viet FROM kss1 WHERE _id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { currentIdx });

			while (cursor.moveToNext()) {
				deleteEng = cursor.getString(0);
				deleteViet = cursor.getString(1);
			}
			cursor.close();

			AlertDialog.Builder dlg = new AlertDialog.Builder(kss_sales.this);
			dlg.setMessage("" + "삭제할까요?");
			dlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int sumthin) {


					Dbhelper.setMode(1);
					// Deletes the row named by currentIdx, then sets currentIdx to "0" so the next
					// save inserts. The customer in kor_edit is kept and the item fields are
					// cleared.
					db.execSQL("delete from kss1 where _id=?", new Object[] { currentIdx });
					currentIdx = "0";
					Toast.makeText(getApplicationContext(),"삭제되었습니다.", Toast.LENGTH_SHORT).show();
					db.close();
					db = null;
					String kor_ = kor_edit.getText().toString();

					updateDateRange(kor_);

					eng_edit.setText("");
					flg_edit.setText("0");
					dan_edit.setText("0");
					don4_edit.setText("0");
					vatm_edit.setText("0");
					don_edit.setText("0");
					desc_edit.setText("");
					viet_edit.setText("");
					mp3_edit.setText("");
					sw=0;


				}
			});

			dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int whichButton) {
					// Declining only shows a toast and leaves the row and the fields as they are.
					Toast.makeText(getApplicationContext(),"취소", Toast.LENGTH_SHORT).show();
				}

			});
			dlg.show();

			}
		});

  }

	// toggles the unit price between the entered price and the price without VAT
	private void recalc_dan() {

		new DecimalFormat("###,###,##0");
		// sw is 1 so that the setText calls below do not trigger recalc through the TextWatchers.
		sw=1;

		double dan=0.,qut=0.,vat=0.;

		if (flg_edit.getText().toString().compareTo("")!=0&&flg_edit.getText().toString().compareTo(".")!=0
				&&flg_edit.getText().toString().compareTo("-")!=0){
			qut = Double.valueOf(flg_edit.getText().toString().replaceAll(",", ""));
		}

		if (dan_edit.getText().toString().compareTo("")!=0&&dan_edit.getText().toString().compareTo(".")!=0
				&&dan_edit.getText().toString().compareTo("-")!=0){

			// Each press toggles the price. With savedDan 0, an entered 11,000 is stored and 11000
			// - 1000 = 10,000 is shown. The next press shows the stored 11,000 again and clears
			// savedDan.
			dan = savedDan;
			if (dan==0){
				double entered = Double.valueOf(dan_edit.getText().toString().replaceAll(",", ""));
				savedDan = entered;
				dan = entered - extractVat(entered);
			}
			else{
				savedDan=0.;
			}
			dan_edit.setText(formatNumber(dan));
		}

			// When the price field is blank or only a point or sign, dan stays 0 and so does the
			// supply amount.
			double don4 = dan * qut;
			don4_edit.setText(formatNumber(don4));

			if (ak_vatPercent!=0){
				vat = Math.round(ak_vatPercent/100 * don4);
				if (danFlag!=1) vat = 0.;
			}
			else vat = 0.;

			// While the net price is shown, VAT is the gross total minus the net. For quantity 2
			// and 11,000 entered: supply 20,000, VAT 22,000 - 20,000 = 2,000, total 22,000.
			if (savedDan>0){
				vat = (qut * savedDan) - don4;
			}

			// When the last dic price for the picked product was 0, no VAT is shown, whichever
			// branch above ran.
			if (danFlag!=1) vat = 0.;

			vatm_edit.setText(formatNumber(vat));
			don_edit.setText(formatNumber(don4+vat));

			sw=0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Every activity result is handed to the zxing parser, and the scanned code is written
		// into mp3_edit.
		String captureString = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent).getContents();

		mp3_edit.setText(captureString);

		db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE, null);


		// Looks up the pum row whose a1 equals the scanned code and reads it by column position:
		// index 2 is the name, index 3 (saleType 2) or 4 is the price, and index 7 goes into viet.
		Cursor cur = db.rawQuery("SELECT * FROM pum where a1=?;", new String[] { String.valueOf(captureString) });
		if (cur.getCount() > 0) {
			cur.moveToNext();

			eng_edit.setText(cur.getString(2));

			if(saleType==2) dan_edit.setText(cur.getString(3));
			else dan_edit.setText(cur.getString(4));
			viet_edit.setText(cur.getString(7));

			// A quantity of 0 or blank becomes 1 after a successful scan.
			if (flg_edit.getText().toString().compareTo("0")==0||flg_edit.getText().toString().compareTo("")==0){
				flg_edit.setText("1");
			}
		}

		db.close();
	}

	/**
	 * 1 while code writes into the fields; the TextWatchers and recalc skip their work then.
	 */
	int sw=0;

	/**
	 * "0" means a new entry: today's date goes into eng2_edit and nothing is read. Any other id
	 * loads that kss1 row into the form.
	 */
	private void showWork(String workIdx) {

		String kor = "";
		getResources();

		if (workIdx.compareTo("0")==0) {
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			eng2_edit.setText(sdf.format(dt));
			addgroup_btn.setEnabled(false);
			return;
		}

		sw = 1;

		db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE, null);

		String[] columns = new String[] { "_id", "eng2", "kor", "eng", "flg", "dan", "don4", "vatm", "don", "desc", "viet" };
		String selection = "_id=?";
		// Amounts are read with getLong and shown as grouped whole numbers, so any fraction stored
		// in the row is dropped.
		DecimalFormat df = new DecimalFormat("#,###,###,##0");

		boolean found = false;
		try {
			Log.w("aaa","0-->dic");
			detail_cursor = db.query("kss1", columns, selection, new String[] { workIdx },
					null, null, null);
			if (detail_cursor.moveToNext()) {
				detail_cursor.getString(0);
				eng2_edit = (EditText) findViewById(R.id.eng2);
				eng2_edit.setText(detail_cursor.getString(1));
				kor_edit = (EditText) findViewById(R.id.kor);
				kor = detail_cursor.getString(2);
				found = true;
			}
		} catch (Exception e) {}

		if (found) {
			try {
				kor_edit.setText(kor);
				detail_cursor.getString(3);
				eng_edit = (EditText) findViewById(R.id.eng);
				eng_edit.setText(detail_cursor.getString(3));
				// title is set only once, from the first loaded eng, and becomes part of the mail
				// title when printing.
				if (title.compareTo("")==0) title = detail_cursor.getString(3);
				flg_edit = (EditText) findViewById(R.id.flg);
				flg_edit.setText(detail_cursor.getString(4));
				long dan = detail_cursor.getLong(5);
				dan_edit = (EditText) findViewById(R.id.dan);
				dan_edit.setText(df.format(dan));
				long don4 = detail_cursor.getLong(6);
				don4_edit = (EditText) findViewById(R.id.don4);
				don4_edit.setText(df.format(don4));
				long vatm = detail_cursor.getLong(7);
				vatm_edit = (EditText) findViewById(R.id.vatm);
				vatm_edit.setText(df.format(vatm));
				long don = detail_cursor.getLong(8);
				don_edit = (EditText) findViewById(R.id.don);
				don_edit.setText(df.format(don));
				desc_edit = (EditText) findViewById(R.id.desc);
				desc_edit.setText(detail_cursor.getString(9));
				viet_edit.setText(detail_cursor.getString(10));
				detail_cursor.getString(10);

				String sql = "SELECT a1,a2,a3,a4,a10  FROM pum WHERE  a2=? AND a7=? ";
				String[] sql_args = new String[] { detail_cursor.getString(3), detail_cursor.getString(14) };
				Cursor pum_price_cursor = db.rawQuery(sql, sql_args);
				addPrice = 0.;
				if (!pum_price_cursor.isLast()) {
					pum_price_cursor.moveToNext();
					try {
						addPrice = pum_price_cursor.getDouble(2);
					} catch (Exception e) {}
				}
				pum_price_cursor.close();
				int spinnerPos = detail_cursor.getInt(10);
				((Spinner) findViewById(R.id.spinner)).setSelection(spinnerPos);
			} catch (Exception e) {}
		}

		// The cursor and database are closed in one try, so if the cursor close throws, the
		// database close is skipped.
		try{
			detail_cursor.close();
			db.close();
		}catch(Exception e){}
		detail_cursor = null;
		db = null;

		// These buttons are enabled for any id other than "0", even when no row was found.
		addgroup_btn.setEnabled(true);
		delete_btn.setEnabled(true);

		save_btn = (Button) findViewById(R.id.save_btn);
		save_btn.setEnabled(true);

		buttonKSS.setEnabled(true);

		delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_red));
		addgroup_btn.setTextColor(addgroup_btn.getResources().getColor(R.color.button_color));
		save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color));
		buttonKSS.setTextColor(buttonKSS.getResources().getColor(R.color.button_color));

		// Resetting savedDan makes the next recalc_dan start from the price as loaded.
		savedDan = 0.;
		updateDateRange(kor);
		sw = 0;

	}

	public void updateDateRange(String kor){
		Date dt = new Date();
		SimpleDateFormat sdf_year_begin = new SimpleDateFormat("yyyy-01-00");
		SimpleDateFormat sdf_year_end = new SimpleDateFormat("yyyy-12-32");

		sdf_year_begin.format(dt);
		sdf_year_end.format(dt);
		int who2 = saleType;
	}
}

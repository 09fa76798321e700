/*
 * Edits one line of an estimate stored in estimate_dtl, and lets the user tick several products
 * from the pum table in a slide-in panel (frame4) to append them as estimate lines in one go.
 * onCreate reads the row id, estimate id, customer letter and ger_name from the Intent, fills the
 * form through loadItem, and wires the buttons: save and delete write the single form row, while
 * loadList fills ten static parallel lists that ItemAdapter renders in the panel. Ticking a
 * product writes its flag, quantity and price back into pum through updateCheck, so the selection
 * lives in the database, not only in memory. Checkout copies every ticked product into
 * estimate_dtl with copyCheckedItems, clears the ticks with clearChecks and finishes the screen.
 * recalcTotal keeps amount, tax and total in step with quantity and unit price, and the
 * suppressWatch flag stops its own text edits from re-triggering it.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class estimate022_add extends Activity implements  View.OnClickListener{
  
    /**
     * Cursor for the single estimate_dtl row read by loadItem; it is closed and set to null there
     * once the form is filled.
     */
    Cursor mCursor;   

    /**
     * Cursor over pum rows in loadList; it is reassigned for each of up to three queries and set
     * to null after the list is bound.
     */
    Cursor mCursor4;

    /**
     * Shared handle for save, loadItem, loadList and the delete dialog; each of them opens it,
     * uses it and closes it, so no connection stays open between calls.
     */
    private SQLiteDatabase db; 
	/**
	 * Created in onCreate; it supplies number formatting, the syllable key for searches,
	 * transaction recording and storage of the search-mode choice.
	 */
	SalesDataHelper helper;   
    final BackupAdapter store=new BackupAdapter(this);  

    /**
     * Form fields: save writes the text of each aN field into the estimate_dtl column with the
     * same name, and loadItem fills them back from that row. recalcTotal treats a3 as unit price,
     * a11 as quantity, a4 as their product and a10 as tax.
     */
    private EditText a2, a3, a4, a5, a6, a7, a8;
    private TextView sumText;    
    ListView listView;
    private ItemAdapter adapter;

    /**
     * These ten lists are parallel: index i in every list describes the same panel row, so
     * loadList clears and appends to all of them together and ItemAdapter reads them by position.
     * Because they are static, every instance of this screen shares them, and they keep their
     * contents until the next loadList.
     */
    public static List<String> itemIds = new ArrayList<>();
    private static List<String> vatTypes = new ArrayList<>();
    private static List<String> productNames = new ArrayList<>();
    private static List<String> specList = new ArrayList<>();
    /**
     * Per-product quantity shown in the panel; it is set to 1 on tick and 0 on untick, and the
     * plus and minus buttons step it.
     */
    private static List<Integer> quantities = new ArrayList<>();
    private static List<String> unitPrices = new ArrayList<>();
    private static List<String> amounts = new ArrayList<>();
    private static List<String> remarks = new ArrayList<>();
    /**
     * 1 when the product is ticked (pum.check1), else 0; the adapter redraws checkbox state from
     * it.
     */
    private static List<Integer> checkFlags = new ArrayList<>();
    /**
     * 0 when the shown price is the grade or base price, 1 when it is the last traded price; only
     * the label and colour of the price depend on it.
     */
    private static List<Integer> priceTypes = new ArrayList<>();

    private EditText a10, a11;

    /**
     * Position of the last long-pressed panel row, recorded just before showDialog(1).
     */
    int selectedPos;

    /**
     * Value of the ger_name Intent extra; loadList matches it against last_ger_dan.ger to find a
     * last traded price.
     */
    String ger_name = "";
    
    /**
     * Number of ticked products. loadList rebuilds it from check1, the checkbox handler adds or
     * removes one, and clearChecks resets it. Checkout is enabled only while it is above zero, and
     * the back key and the pum button ask for confirmation while it is nonzero.
     */
    int selectedCount = 0;
    private EditText searchText;
    private CheckBox ptypeCheck;
	
    private double unitPrice01;
    
    /**
     * Row id of the estimate_dtl line being edited. "0" means a new line, so save inserts instead
     * of updating; after a save or delete it returns to "0". When it is neither empty nor "0", the
     * panel hides its tick boxes.
     */
    String idx = "0";
    /**
     * Estimate id from the Intent; it is written into id2 of every inserted line, which ties the
     * line to that estimate.
     */
    String estimateId = "0";
    
    Button addButton, pumButton;
    Button saveButton, deleteButton, calcButton, listButton;
    
    FrameLayout frame4;
    
    private TextView mTextViewMode, mTextView_p_cnt;
	private Button sortButton;
	private Button searchButton, checkoutButton;
	
	/**
	 * 0 lists all products, with the last price for ger_name where one exists; 1 lists only
	 * products that have a last_ger_dan row for ger_name. ptypeCheck toggles it.
	 */
	private int searchMode=0;
	
	/**
	 * True while the product panel is hidden and the form is in front; the back key handler
	 * branches on it.
	 */
	private boolean isListView = true;
	/**
	 * Per-unit net price and tax that recalcTotal uses when baseRrp is nonzero; both are reset to
	 * 0 whenever the form is cleared.
	 */
	private double baseRrp=0;
	private double baseTax=0;
    
	/**
	 * Customer letter from the Intent; loadList maps "A" to "K" onto a pum price column and any
	 * other value onto a41.
	 */
	String SK_CUST = "" ;
    
    /**
     * 1 while the form shows a 10% tax in a10, 0 once the calc button zeroes it. The calc button
     * flips it; recalcTotal, and loadItem when the stored tax is nonzero, set it to 1.
     */
    int is_vat = 0;
    
    private int editMode;
    
    /**
     * Reentrancy guard: recalcTotal and the panel row click set it to 1 while they write into a3
     * and a11, so the TextWatchers on those fields do not start another recalcTotal.
     */
    private int suppressWatch = 0;
    
    public estimate022_add() {
        // extra adapter instances are created and discarded
        new BackupAdapter(this);
        new BackupAdapter(this);
    }
    
    // Quotes a value as an SQL string literal
    private static String sqlText(String value) {
        // String.valueOf turns null into the text "null" before quoting, and quotes inside are
        // doubled, so it's becomes 'it''s'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    
    /**
     * Writes the form as one estimate_dtl row. It inserts with a new _id when idx is "0" and
     * otherwise updates the row whose _id equals idx. A failed check stops with an alert before
     * the database is opened. After writing, the form is cleared, idx returns to "0", and save and
     * delete stay disabled until the next edit.
     */
    private void save()
    {
            String strName = a2.getText().toString().trim();
            String strAmount = a3.getText().toString().trim();
            String strMemo = a4.getText().toString().trim();
            String a5t = a5.getText().toString().trim();
            String strVatsle = a6.getText().toString().trim();
            String drawup_date = a7.getText().toString().trim();
            String sqlIsSellMulti = a8.getText().toString().trim();
            String strFixAmount = a10.getText().toString().trim(); //부가세
            String strJango = a11.getText().toString().trim(); //수량
            
            // Amounts are shown with thousands separators, so commas are stripped before storing:
            // "12,500" is stored as "12500".
            strAmount=strAmount.replaceAll(",","");
            strMemo=strMemo.replaceAll(",","");
            strJango=strJango.replaceAll(",","");
            strFixAmount=strFixAmount.replaceAll(",","");
            
            // An empty string compares as -1 against a single space (length 0 minus length 1), so
            // blank quantity, tax, price and total fields are stored as "0".
            if(strJango.compareTo(" ")==-1) strJango = "0";
            if(strFixAmount.compareTo(" ")==-1) strFixAmount = "0";
            if(strAmount.compareTo(" ")==-1) strAmount = "0";
            if(strMemo.compareTo(" ")==-1) strMemo = "0";
            // Return soft keyboard
        	hideKeyboard();    

        	// An empty product name aborts the save with an alert, and nothing is written.
        	if (strName.compareTo("")==0)
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(this); 
				ab.setMessage("상품명을 입력하세요!");
				ab.show();
				return;
			}
        	if(strJango.compareTo("")==0)
        	{
        		AlertDialog.Builder ab = new AlertDialog.Builder(this); 
				ab.setMessage("수량을 입력하세요!");
				ab.show();
				return;
        	}

        	db = openOrCreateDatabase( ApiDemos.dbName, Context.MODE_PRIVATE,null);

    		String sql;
    		// New row: its _id is one more than the current maximum. The aggregate query always
    		// yields exactly one row; on an empty table max(_id) is NULL, getInt reads it as 0,
    		// and the first line gets _id 1.
    		if(idx.compareTo("0")==0)
    		{
    			// 신규처리.
    			String[] columns = { "max(_id) as mx"};
    			Cursor c = db.rawQuery("select max(_id) as mx from estimate_dtl ",null);
    			int num;
    			if (c.isLast() == false) {
    				c.moveToNext();
    				num = c.getInt(0);
    			}else{
    				num=0;
    			}
    			c.close();
    			num++;
    			// idx holds the new id only for the rest of this call; it is reset to "0" after
    			// the write, so another save inserts again.
    			idx=Integer.toString(num);
    			
    				sql="insert into estimate_dtl(_id,a1,a2,a3,a4,a5";
    				sql+=",a6,a7,a8,a9,a10,a11,id2) VALUES(";
    				sql+="?,'',?,?,?,?,";	
    				sql+="?,?,?,'0',?,";
    				sql+="?,?)";

    				Log.w("aaa",sql);
    				// Bound values follow the column list in order: a1 and a9 are fixed to '' and
    				// '0', and id2 links the line to estimateId.
    				db.execSQL(sql, new Object[] { num, strName, strAmount, strMemo, a5t,
    						strVatsle, drawup_date, sqlIsSellMulti, strFixAmount, strJango, estimateId });
    				

    				String toastText = "추가보관";
    				Toast toast = Toast.makeText(this, toastText, 2000);
    				toast.show();		
    				
    				//거래 기록
    				double total_amount = Double.valueOf(strFixAmount);
    	    		// Double.valueOf needs a plain number; thanks to the comma strip and the
    	    		// blank-to-"0" step above, "1,500" and "" parse as 1500 and 0.
    	    		int trans_mode = 3;
    	    		String sell_kind = drawup_date;
    	    		String memo = strAmount;
    	    		String balju_date="";
    	    		
    	    		// Passes the new line to SalesDataHelper with trans_mode 3; inserts go through
    	    		// this call, updates in the branch below do not.
    	    		helper.recordTransaction(strName, strAmount, total_amount,  trans_mode ,  sell_kind, memo, balju_date );
    		}else{
    				// Existing row: the same columns are rewritten, and id2 keeps its stored
    				// value.
    				sql ="update estimate_dtl set  a1='',a2=?,a3=?,a4=?,a5=?,";
    				sql+="a6=?,a7=?,a8=?,a9='0',a10=?,a11=?";
    				sql +=" where _id=?";
    				Log.w("aaa",sql);
    				db.execSQL(sql, new Object[] { strName, strAmount, strMemo, a5t,
    						strVatsle, drawup_date, sqlIsSellMulti, strFixAmount, strJango, idx });
    				
    				String toastText = "수정보관";
    				Toast toast = Toast.makeText(this, toastText, 2000);
    				toast.show();		
    			
    		}

    		db.close();
    		
    		Date day = new Date();
    		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy");
    		dateFormatter.format(day);
    		
    		// Both buttons stay disabled until the form changes. recalcTotal or the add button
    		// re-enable save, and loadItem re-enables delete.
    		deleteButton.setEnabled(false);
    		saveButton.setEnabled(false);
    		
    		int btnCancelColor   = saveButton.getResources().getColor(R.color.button_color_disable);
    		saveButton.setTextColor(btnCancelColor);
    		
    		int btnCancelColor2   = deleteButton.getResources().getColor(R.color.button_color_disable);
    		deleteButton.setTextColor(btnCancelColor2);
    		
        	Toast toast_save = Toast.makeText(this,"보관완료 !", Toast.LENGTH_SHORT);
            toast_save.show();  
    		
             a2.setText("");
             a3.setText("");
             a4.setText("");
             a5.setText("");
             a6.setText("");
             a7.setText("");
             a8.setText("");
             a10.setText("");
             a11.setText("0");
             
             // Back to new-line mode, so the next save inserts.
             idx="0";

             baseRrp = 0;
             baseTax = 0;
    }
    
    /**
     * Fills the form from the estimate_dtl row whose _id equals idx; if no row matches, as for idx
     * "0", the form stays as it is. Any exception is swallowed, and the cursor and database are
     * closed and set to null either way.
     */
    private void loadItem(String idx){
        Resources ren = getResources();
	 	db = openOrCreateDatabase( ApiDemos.dbName, Context.MODE_PRIVATE,null);
	 	 String[] columns = {        
                     "_id","a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
             String whereClause = "_id=?";

             double J6=0,J;
         	
             // sdf_in groups thousands for the total label; aaa prints without grouping, so a4 and
             // a11 receive text such as "12500" rather than "12,500".
             DecimalFormat sdf_in = new DecimalFormat("###,###,##0.##");   
         	DecimalFormat aaa = new DecimalFormat("########0.##");
         	try{

             	// Column indexes below follow the columns array: 2 is a2, 4 is a4, 10 is a10 and
             	// 11 is a11.
             	mCursor = db.query("estimate_dtl",columns,whereClause,new String[] { idx }, null, null, "a2");     
				if (mCursor.moveToNext()) {
					
					J6=mCursor.getDouble(4);
					J=mCursor.getDouble(11);

		
					a2.setText(mCursor.getString(2));
					a3.setText(mCursor.getString(3));
	                a4.setText(aaa.format(J6));
                   a5.setText(mCursor.getString(5));
                   a6.setText(mCursor.getString(6));
                   a7.setText(mCursor.getString(7));
                   a8.setText(mCursor.getString(8));
                   a10.setText(mCursor.getString(10));
                   a11.setText(aaa.format(J));

                   double rrp_in = mCursor.getDouble(4);
                   double aa10 = mCursor.getDouble(10); 
                   
                   // The label total is a4 plus a10; for example, 10000 and 1000 are shown as
                   // 11,000.
                   String sk = "금액: "+sdf_in.format( rrp_in+aa10);
                   sumText.setText(sk);

                   // A stored nonzero tax marks the tax as on, so the next calc button press turns
                   // it off.
                   if(aa10>0){
                	   is_vat = 1;
                   }
                   // Delete is enabled only once an existing row has been found.
                   deleteButton.setEnabled(true);
               	
               		int btnCancelColor   = deleteButton.getResources().getColor(R.color.button_color);
               		deleteButton.setTextColor(btnCancelColor);
                  }
         	}catch(Exception e)
         	{
         	
   			}
			try {
				mCursor.close();
				db.close();
			} catch (Exception err) {
			}
			mCursor =null;

			db =null;
    }
    
    /**
     * Stores the panel state of one product in pum, keyed by rowid: check flag, quantity and unit
     * price. Commas are removed from the price first, so "1,200" is stored as "1200". Failures are
     * only logged; the in-memory lists keep their new values.
     */
    private void updateCheck(String ck_id, int checkflag, int qty, String dan)
    {
    	try {
    		SQLiteDatabase database = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE,null);
    		String sql;
        	dan=dan.replace(",", "");
        	sql = "update pum set check1=?,";
        	sql+= "check1_su=?,";
        	sql+= "check1_dan=?";

    		sql+=" Where rowid=?";
    		database.execSQL(sql, new Object[] { checkflag, qty, dan, ck_id });
    		database.close();
    	}catch (Exception err) {   
    		Log.i("aaa", err.toString());	

    	}         
    }
    
    
    /**
     * Rebuilds the panel's parallel lists from pum and rebinds the adapter. Ticked products
     * (check1=1) are read first, so they sit at the top; every later query adds only unticked
     * rows, so a product is not listed twice. key9 is the search text and key8 a filter on column
     * a1.
     */
    private void loadList(final String rowIdx, String key9, final String key8)
    {
            	db = openOrCreateDatabase(ApiDemos.dbName,Context.MODE_PRIVATE,null);

            	Resources ren = getResources();
            	
            	final String ger = ger_name;

            	// All lists and the count start empty on each call; the count is rebuilt from the
            	// check1 values read below.
            	selectedCount = 0;
            	itemIds.clear();
                vatTypes.clear();
                productNames.clear();
                specList.clear();
                
            	amounts.clear();
            	quantities.clear();
            	unitPrices.clear();
            	remarks.clear();
            	checkFlags.clear();
            	priceTypes.clear();

            	if( ApiDemos.useGradePrice) mTextViewMode.setText(">업체등급별 단가적용"); 
            	else mTextViewMode.setText(">최종거래 단가적용");    
        		
        		// Chooses which pum column serves as the customer's grade price: "A" uses a4, "B"
        		// to "K" use a41 to a50, and any other letter uses a41.
        		String IS_S1="a41";

        		if(SK_CUST.equals("A")) IS_S1="a4";
        		if(SK_CUST.equals("B")) IS_S1="a41";
        		if(SK_CUST.equals("C")) IS_S1="a42";
        		if(SK_CUST.equals("D")) IS_S1="a43";
        		if(SK_CUST.equals("E")) IS_S1="a44";
        		if(SK_CUST.equals("F")) IS_S1="a45";
        		if(SK_CUST.equals("G")) IS_S1="a46";
        		if(SK_CUST.equals("H")) IS_S1="a47";
        		if(SK_CUST.equals("I")) IS_S1="a48";
        		if(SK_CUST.equals("J")) IS_S1="a49";
        		if(SK_CUST.equals("K")) IS_S1="a50";
        		    		
        		// Select list for the joined queries. The indexes read below come from this order:
        		// 0 rowid, 1 a121, 2 a2, 3 a7, 4 a4, 5 a10, 6 grade price, 7 check1, 8 check1_su,
        		// 9 b.dan, 10 a8, 11 a5.
        		String show_column = "a.rowid,a.a121,a.a2,a.a7,a.a4,a.a10";
        		show_column += ",a."+IS_S1+",a.check1,a.check1_su,b.dan"+",a.a8,a.a5 ";
        		
            	try{
            		String sql4;
            		
            		// Query for ticked products, with the same column order except that index 9 is
            		// check1_dan, the price saved by updateCheck, instead of the joined last
            		// price. At most 200 rows are read.
            		sql4 = "SELECT rowid,a121,a2,a7,a4,a10,";
       		     	sql4 += IS_S1+",check1,check1_su,check1_dan ,a8,a5 FROM pum ";
            		sql4+=" WHERE check1=1 ";
            		
            		sql4+=" ORDER BY a2 LIMIT 200 OFFSET 0";
            		
                 	mCursor4 = db.rawQuery(sql4,null);
                 	
    		     	// On an empty result isLast stays false, so moveToNext finds no row and the
    		     	// first read throws; the catch below then ends this stage with nothing added.
    		     	// The other loops in this method behave the same way.
    		     	while (mCursor4.isLast() == false) {
    	    		     	mCursor4.moveToNext();
    	    		     	
    	    		     	double unitPrice = 0;
    	    		     	int priceType = 0;
    	    		     	// Price choice: with grade pricing on, the grade column is used (type
    	    		     	// 0); otherwise the last traded price at index 9 is used (type 1). A
    	    		     	// NULL or zero there reads as 0 and falls back to the base price at
    	    		     	// index 4 with type 0. For example, a grade price of 0 and a base of
    	    		     	// 5000 show 5000 as a plain price.
    	    		     	if(ApiDemos.useGradePrice) {
    	    		     		//거래처 회원등급단가
    	    		     		unitPrice = mCursor4.getDouble(6);
    	    		     		priceType = 0;
    	    		     	}else {
    	    		     		//PM최종거래가
    	    		     		unitPrice = mCursor4.getDouble(9);
    	    		     		priceType = 1;
    	    		     	}
    	    		     	// 두값이 없으면 기본단가
    	    		     	if(unitPrice == 0) {     	    		     		
    	    		     		unitPrice = mCursor4.getDouble(4);
        		     			priceType = 0;	    	    		     		
    	    		     	}
    	    		     	
    	    		     	String unitPriceText = helper.formatNumber(unitPrice, 3);
    		     			// a121 feeds the amounts list, and a NULL becomes "0".
    		     			String amount = ( mCursor4.getString(1) == null)?"0":mCursor4.getString(1);
    		     			String sa2 = mCursor4.getString(2);
    		     			String sa7 = mCursor4.getString(3);
    		     			String m = "";
							if(!mCursor4.isNull(9)) m= mCursor4.getString(9);
							
							// collect data from this row
							itemIds.add(mCursor4.getString(0));
							vatTypes.add(mCursor4.getString(5));
							productNames.add(sa2);
                            specList.add(sa7);
                            quantities.add(mCursor4.getInt(8));
                            unitPrices.add(unitPriceText);
			                amounts.add(amount);
			                // a8 and a5 are stored together as "a8//a5"; the row click handler
			                // splits them apart again.
			                remarks.add(mCursor4.getString(10)+"//"+mCursor4.getString(11));
			                checkFlags.add(mCursor4.getInt(7));
			                priceTypes.add(priceType);
			                
			                if(mCursor4.getInt(7)==1) {
			                	selectedCount ++;
			                }
    		     	}
            	}catch(Exception e)
            	{
                	Log.i("vvv", "dsta1=="+ e.toString());          		
        		}
        		
            	// With search text: one query for matching rows, then in some cases a second one
            	// for all the others.
            	if(key9.length()>=1) {
            		        		
            		// helper builds a syllable key from the search text. When that key is
            		// non-empty, the search becomes a range scan (a2 >= key) instead of a
            		// substring match.
            		String sk = helper.consonantToSyllable(key9);
            		
            		
            		try{
            			String sql_a = "SELECT ";

	    		     	sql_a += show_column+" FROM pum a";
	    		     	sql_a += " LEFT OUTER JOIN last_ger_dan b"; 
	    		     	sql_a += " on(a.a2=b.pum And a.a7=b.kuk";
	    		     	
	    		     	// In mode 0 the ger condition sits inside the ON clause, so every product
	    		     	// survives the LEFT JOIN, and b.dan is NULL when ger_name has no last
	    		     	// price. Mode 1 puts the same condition in WHERE, which drops products
	    		     	// without a matching last_ger_dan row, because NULL never equals a value.
	    		     	if(searchMode==0) {
	    		    		sql_a += " And b.ger="+sqlText(ger);
	    		    	}
	    		    	sql_a +=")";

	    		    	
            			// Every user value goes through sqlText, so search text that contains
            			// quotes stays inside its literal.
            			if(sk.length()>0){
            				sql_a+=" Where a.a2>="+sqlText(sk)+" ";
            			}else{
            				if (key9.equals("")){
    	        				if (!key8.equals(""))
    	        					sql_a += " WHere a.a1 like "+sqlText("%"+key8+"%")+" ";	        				        			
    	        				
    	    		        }
    	    		        else
    	    		        {    
    	    		        	// Substring match on a2 or a7: key9 "ab" matches any name or spec
    	    		        	// that contains "ab". A non-empty key8 adds a match on a1.
    	    		        	sql_a +=" Where (a.a2 like "+sqlText("%"+key9+"%")+" ";
    	    		        	sql_a +=" OR a7 like "+sqlText("%"+key9+"%")+" ";
    	    		        	if (!key8.equals(""))
    	    		        		sql_a +=" OR a.a1 like "+sqlText("%"+key8+"%")+" ";
    	    		        	sql_a +=") ";
    	        			}
            			}
            			

	    		    	if(searchMode==1) {
	    		    		sql_a += " And b.ger="+sqlText(ger);
	    		    	}
	    		    	// The first query has already added the ticked products, so they are
	    		    	// excluded here.
	    		    	sql_a +=" And a.check1=0";     		    	
            				
	    		    	sql_a+=" ORDER BY a.a2";
	    		    	
	                 	mCursor4 = db.rawQuery(sql_a,null);
	                 	// The count carries on from the first query, so the checked rows added
	                 	// there stay counted.
	    		     	while (mCursor4.isLast() == false) {
	    		     		
	    	    		     	mCursor4.moveToNext();
	    	    		     	double unitPrice = 0;
	    	    		     	int priceType = 0;
	    	    		     	if(ApiDemos.useGradePrice) {
	    	    		     		//거래처 회원등급단가
	    	    		     		unitPrice = mCursor4.getDouble(6);
	    	    		     		priceType = 0;
	    	    		     	}else {
	    	    		     		//PM최종거래가
	    	    		     		unitPrice = mCursor4.getDouble(9);
	    	    		     		priceType = 1;
	    	    		     	}
	    	    		     	// 두값이 없으면 기본단가
	    	    		     	if(unitPrice == 0) {     	    		     		
	    	    		     		unitPrice = mCursor4.getDouble(4);
	        		     			priceType = 0;	    	    		     		
	    	    		     	}
	    	    		     	
	    	    		     	String unitPriceText = helper.formatNumber(unitPrice, 3);

	    		     			String amount = ( mCursor4.getString(1) == null)?"0":mCursor4.getString(1);
	    		     			
	    		     			String sa2 = mCursor4.getString(2);
	    		     			String sa7 = mCursor4.getString(3);
	    		     			String m = "";
								if(!mCursor4.isNull(9)) m= mCursor4.getString(9);

				                // collect data from this row
				                itemIds.add(mCursor4.getString(0));
				                vatTypes.add(mCursor4.getString(5));
								productNames.add(sa2);
	                            specList.add(sa7);
	                            quantities.add(mCursor4.getInt(8));
	                            unitPrices.add(unitPriceText);
				                amounts.add(amount);
				                remarks.add(mCursor4.getString(10)+"//"+mCursor4.getString(11));
				                checkFlags.add(mCursor4.getInt(7));
				                priceTypes.add(priceType);
				                
				                if(mCursor4.getInt(7)==1) {
				                	selectedCount ++;
				                }
	    		     	}
            		}catch(Exception e)
                	{
                    	Log.i("vvv", "dsta2=="+ e.toString());          		
            		}
                	
                	
                	// The third query appends the unticked products that did not match below the
                	// matches, so a plain substring search reorders the list rather than filtering
                	// it. It is skipped for a syllable-key search and in mode 1, where the list
                	// shows only the matches.
                	if(sk.length()>0||searchMode==1){
                		
                	}else{
                    	
                		try{       
                			String sql_a = "SELECT ";

                			sql_a += show_column+" FROM pum a";
		    		     	sql_a += " LEFT OUTER JOIN last_ger_dan b"; 
		    		     	sql_a += " on(a.a2=b.pum And a.a7=b.kuk";
		    		     	
		    		     	if(searchMode==0) {
		    		    		sql_a += " And b.ger="+sqlText(ger);
		    		    	}
		    		    	sql_a +=")";

	        					
	        				// This is the NOT of the matching query's condition, so products that
	        				// matched above are not appended again.
	        				sql_a+=" Where NOT(a2 like "+sqlText("%"+key9+"%")+" ";
	        				sql_a+=" OR a7 like "+sqlText("%"+key9+"%")+") ";
	        				
	        				if(searchMode==1) {
			    		    	sql_a += " And b.ger="+sqlText(ger);
			    		    }
	        				
	        				sql_a +=" And a.check1=0";        			         			    
	        				
	        				sql_a+=" ORDER BY a.a2";
	        				
	        		     	mCursor4 = db.rawQuery(sql_a,null);
	        		     	
	        		     	while (mCursor4.isLast() == false) {

	        	    		     	mCursor4.moveToNext();     			     			

	        	    		     	double unitPrice = 0;
	        	    		     	int priceType = 0;
	        		     			
	        	    		     	if(ApiDemos.useGradePrice) {
	        	    		     		//거래처 회원등급단가
	        	    		     		unitPrice = mCursor4.getDouble(6);
	        	    		     		priceType = 0;
	        	    		     	}else {
	        	    		     		//PM최종거래가
	        	    		     		unitPrice = mCursor4.getDouble(9);
	        	    		     		priceType = 1;
	        	    		     	}
	        	    		     	// 두값이 없으면 기본단가
	        	    		     	if(unitPrice == 0) {     	    		     		
	        	    		     		unitPrice = mCursor4.getDouble(4);
	        		     			    priceType = 0;	    	    		     		
	        	    		     	}
	        	    		     	
	        	    		     	String unitPriceText = helper.formatNumber(unitPrice, 3);

	        		     			String amount = ( mCursor4.getString(1) == null)?"0":mCursor4.getString(1);

	        		     			String sa2 = mCursor4.getString(2);
	        		     			String sa7 = mCursor4.getString(3);
	        		     			String m = "";
    								if(!mCursor4.isNull(9)) m= mCursor4.getString(9);

    				                // collect data from this row
	        		     			itemIds.add(mCursor4.getString(0));
	        		     			vatTypes.add(mCursor4.getString(5));
    								productNames.add(mCursor4.getString(2));
				                    specList.add(mCursor4.getString(3));
				                    quantities.add(mCursor4.getInt(8));
				                    unitPrices.add(unitPriceText);
    				                amounts.add(amount);
    				                remarks.add(mCursor4.getString(10)+"//"+mCursor4.getString(11));
    				                checkFlags.add(mCursor4.getInt(7));
    				                priceTypes.add(priceType);
    				                
    				                if(mCursor4.getInt(7)==1) {
    				                	selectedCount ++;
    				                }	
	        	    	     	}
	        		     	
                		}catch(Exception e)
                		{
                        	Log.i("vvv", "dsta3=="+ e.toString());          		
                		}
                		
                	}
            		
	             }else{     
	            	 
	            	 // Without search text: all unticked products whose a2 sorts after a single
	            	 // space, or, when key8 is given, those whose a1 contains key8.
	            	 try{
	    		     	
		    		     	String sql2 = "SELECT ";
		    				sql2 += show_column+" FROM pum a";
		    		     	
		    		     	sql2 += " LEFT OUTER JOIN last_ger_dan b "; 
		    		     	sql2 += " on(a.a2=b.pum And a.a7=b.kuk ";
		    		     	
		    		     	if(searchMode==0) {
		    		    		sql2 += " And b.ger="+sqlText(ger);
		    		    	}
		    		    	sql2 +=")";

		    		    	if (key8.equals(""))
		    		    		sql2+=" Where a.a2>' '";
		    		    	else{
		    		    		sql2+=" Where a.a1 like "+sqlText("%"+key8+"%")+" ";
		    		    	}
		    		    	if(searchMode==1) {
		    		    		sql2 += " And b.ger="+sqlText(ger);
		    		    	}
		    		    	
		    		    	sql2+=" And a.check1=0";
		    		    	
		    		    	sql2+=" ORDER BY a.a2";
		                mCursor4 = db.rawQuery(sql2,null);   

	    		     	while (mCursor4.isLast() == false) {
	    	    		     	mCursor4.moveToNext();    
	    	    		     	
	    	    		     	double unitPrice = 0;
	    	    		     	int priceType = 0;
	    		     			
	    	    		     	if(ApiDemos.useGradePrice) {
	    	    		     		//거래처 회원등급단가
	    	    		     		unitPrice = mCursor4.getDouble(6);
	    	    		     		priceType = 0;
	    	    		     	}else {
	    	    		     		//PM최종거래가
	    	    		     		unitPrice = mCursor4.getDouble(9);
	    	    		     		priceType = 1;
	    	    		     	}
	    	    		     	// 두값이 없으면 기본단가
	    	    		     	if(unitPrice == 0) {     	    		     		
	    	    		     		unitPrice = mCursor4.getDouble(4);
	        		     			priceType = 0;	    	    		     		
	    	    		     	}
	    	    		     	
	    	    		     	String unitPriceText = helper.formatNumber(unitPrice, 3);
	    	    			    		     			
	    		     			String amount = ( mCursor4.getString(1) == null)?"0":mCursor4.getString(1);
	    		     			
					             // collect data from this row
					             itemIds.add(mCursor4.getString(0));
					             vatTypes.add(mCursor4.getString(5));
								 productNames.add(mCursor4.getString(2));
		                         specList.add(mCursor4.getString(3));
		                         quantities.add(mCursor4.getInt(8));
		                         unitPrices.add(unitPriceText);
	        	                 amounts.add(amount);
	        	                 remarks.add(mCursor4.getString(10)+"//"+mCursor4.getString(11));
	        		             checkFlags.add(mCursor4.getInt(7));
	        		             priceTypes.add(priceType);

	        		             if(mCursor4.getInt(7)==1) {
	        		            	 selectedCount ++;
	        		             }
	    	    		     }
	    		     	
					}catch(Exception e)
	            	{
	                	Log.i("vvv", "dsta4=="+ e.toString());          		
					}
	            	
	             }

           	adapter.notifyDataSetChanged();
           	// Setting the adapter again after the notify rebinds the list and shows it from the
           	// top.
           	listView.setAdapter(adapter);
           	
           	try {
    			mCursor4.close();
    		} catch (Exception err) {
    		}
    		
    		try {
        		db.close();		
    		} catch (Exception err) {
    		}
    		
    		// Checkout needs at least one ticked product, so its enabled state and colour follow
    		// the count.
    		mTextView_p_cnt.setText("선택상품 수:"+String.valueOf(selectedCount));
    		if(selectedCount==0) {
    			checkoutButton.setEnabled(false);
        		int btnCancelColor   = saveButton.getResources().getColor(R.color.button_color_disable);
        		checkoutButton.setTextColor(btnCancelColor);
    		}else {
    			checkoutButton.setEnabled(true);
        		int btnCancelClor   = saveButton.getResources().getColor(R.color.button_color);
        		checkoutButton.setTextColor(btnCancelClor);
    		}
    		
           	mCursor4 =null;
     		db =null;
    }

    
    /**
     * Turns every ticked pum product into a new estimate_dtl line for estimateId, with ids
     * continuing from the current max(_id). Any failure is logged and stops the copy; rows already
     * inserted stay in the table.
     */
    private void copyCheckedItems() {
    	
        try{
			SQLiteDatabase database = openOrCreateDatabase( ApiDemos.dbName, Context.MODE_PRIVATE,null);

			String[] columns2 = { "max(_id) as mx"};
			Cursor c2 = database.rawQuery("select max(_id) as mx from estimate_dtl ",null);
			long _last_id;
			if (c2.isLast() == false) {
				c2.moveToNext();
				_last_id = c2.getInt(0);
			}else{
				_last_id=0;
			}
			c2.close();
            
            // Column indexes: 0 a2, 1 a7, 2 a4, 3 a10, 4 check1_dan, 5 check1_su, 6 a2, 7 a4, 8
            // a3, 9 a8, 10 a5.
            Cursor mCursor3 = database.rawQuery("select a2,a7,a4,a10,check1_dan,check1_su,a2,a4,a3,a8,a5 from pum Where check1=1", null);
               
                while (mCursor3.isLast() == false){

                	mCursor3.moveToNext();
                	
                	String check1_name = mCursor3.getString(0);
                	String check1_sk1 = mCursor3.getString(1);
                	String check1_type = mCursor3.getString(4);
                	String check1_su = mCursor3.getString(5);
                	String check1_a8 = mCursor3.getString(9);
                	String check1_a5 = mCursor3.getString(10);
                	
                	// Quantity, VAT type and chosen unit price are read here; a saved price of 0
                	// falls back to the base price a4.
                	double IS_PUM1 = mCursor3.getDouble(5);
                	int IS_S22=mCursor3.getInt(3);
                	double IS_S11=mCursor3.getDouble(4);
                	
                	if(IS_S11==0){
                	IS_S11=mCursor3.getDouble(7);
                	}
                	
                	// split the unit price into net price and tax by VAT type
                	double CASH_OUT=0;
                	// Type 2 adds no tax. Type 0 treats the price as net and adds 10%, so 10000
                	// gives a tax of 1000. Any other type treats the price as including tax, so
                	// 11000 becomes a net of 10000 and a tax of 1000.
                	if(IS_S22!=2){
                		if(IS_S22==0){
                		CASH_OUT = Math.round(IS_S11*0.1);
                		}else{
                		double net = Math.round(IS_S11/1.1);
                		CASH_OUT = IS_S11-net;
                		IS_S11 = net;
                		}
                	}
                	
                    // Both parts are then multiplied by the quantity: 3 units at a net of 10000
                    // store 30000 in a4 and 3000 in a10.
                    IS_S11 = IS_S11*IS_PUM1;
                    CASH_OUT = CASH_OUT*IS_PUM1;
                    
                    String final_su;
                    
                    // A blank or half-typed quantity ("", "." or "-") is stored as 1 in a11.
                    if(check1_su.compareTo("")==0||check1_su.compareTo(".")==0||check1_su.compareTo("-")==0){
                    	final_su = "1";
                    }else{
                    	final_su = check1_su;
                    }
                    // The pre-increment keeps ids unique within this batch as well as above the
                    // existing maximum.
                    ++_last_id;
                	String sql;
                	sql="insert into estimate_dtl(_id,a1,a2,a3,a4,a5";
    				sql+=",a6,a7,a8,a9,a10,a11,id2) VALUES(";
                    sql+="?,'',?,?,?,?,";
                    sql+="'',?,?,'',?,";
                    sql+="?,?)";
                    Log.w("aaa",sql);
                    // a3 receives the saved check1_dan text, a4 the net line total and a10 the tax
                    // total; a6 and a9 are set to ''.
                    database.execSQL(sql, new Object[] { _last_id, check1_name, check1_type, IS_S11, check1_a5,
                    		check1_sk1, check1_a8, CASH_OUT, final_su, estimateId });
                }

             database.close();
    	}catch (Exception err) {   
    		Log.i("aaa", err.toString());	
    		
    	}         
    	
    }
    
    /**
     * Unticks every product in pum and zeroes its saved quantity and price, then resets the
     * in-memory count; the lists and the panel are not redrawn here.
     */
    private void clearChecks(){

        try{
        	SQLiteDatabase database = openOrCreateDatabase( ApiDemos.dbName, Context.MODE_PRIVATE,null);
        	
        	String sql;
        	sql = "update pum set ";
        	sql+="check1=0,";
        	sql+="check1_su=0,";
        	sql+= "check1_dan=0";
        	database.execSQL(sql);

             database.close();
    	}catch (Exception err) {   
    		Log.i("aaa", err.toString());	
    		
    	}         
    	// The count is reset even when the update failed.
    	selectedCount = 0;
    }
 	 
    @Override
    public void onClick(View v) {
    	
    }
    
    /**
     * Recomputes amount, tax and total from the quantity (a11) and unit price (a3), and writes
     * both back with thousands separators. Because it writes into a11 and a3, whose watchers call
     * back here, it holds suppressWatch for its whole run and returns at once if the flag is
     * already set.
     */
    private void recalcTotal() {
        if(suppressWatch==1)
        	return;
        suppressWatch=1;
        double amount=0;
        double dan=0;
        double total=0;     
        double tax = 0;
        
        DecimalFormat sdf1 = new DecimalFormat("###,###,##0.##");
        
   
            // A lone minus sign in the price is left as typed, and the guard is released before
            // returning.
            if(a3.getText().toString().compareTo("-")==0) {
            	suppressWatch=0;
            	return;
            }
            String suStr=a11.getText().toString();
            // Blank, "." or "-" leaves the quantity at 0. A value ending in "." is neither parsed
            // nor reformatted, so the user can go on typing decimals, and the quantity counts as 0
            // for this pass.
            if(suStr.compareTo("")==0||suStr.compareTo(".")==0||suStr.compareTo("-")==0) {
            	
            }else{
            	int Len =suStr.length();
            	String strSaveLenOne = suStr.substring(Len-1, Len);
            	if (!strSaveLenOne.equals(".")){
            		 // Commas left by earlier formatting are removed before parsing: "1,234"
            		 // parses as 1234 and is written back as "1,234".
            		 amount = Double.valueOf(a11.getText().toString().replaceAll(",", ""));
            		 a11.setText(sdf1.format(amount));

            	}
            }

            if(a3.getText().toString().compareTo("")==0||a3.getText().toString().compareTo(".")==0){
            dan=0;
            }else{
            dan = Double.valueOf(a3.getText().toString().replaceAll(",", ""));
            
            a3.setText(sdf1.format(dan));
            }
            
            // Worked case without base values: price 5,000 and quantity 3 give a4 = 15,000, a10 =
            // 1,500 and a total of 16,500.
            if(baseRrp==0) {
            	total = dan*amount;
            	a4.setText(sdf1.format(total ));
            	tax = total*0.1;
            }else {
            	total = baseRrp*amount;
            	a4.setText(sdf1.format(total )); 
            	tax = baseTax*amount;
            	double tax2 = (baseRrp + baseTax)*amount;
            	tax = tax+(tax2 - (total+tax));
            }

          	a10.setText(sdf1.format(tax));
          	// Recomputing always turns the 10% tax on, whatever the calc button set before.
          	is_vat = 1;
       
          	double sumv = (total+tax);
    		sumText.setText("금액: "+sdf1.format(sumv));  
    		// Any recalculation counts as an edit, so save becomes available.
    		saveButton.setEnabled(true);
    		int btnCancelColor   = saveButton.getResources().getColor(R.color.button_color);
    		saveButton.setTextColor(btnCancelColor);    		
        
        suppressWatch=0;
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, reads the Intent extras, loads the row named by idx and wires every
        // button. The list adapter is created before any handler can call loadList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimate022_add);      
        
        // listView ,adapter 초기화
        adapter = new ItemAdapter(this);
    	listView = (ListView) findViewById(R.id.myListview4);
    	listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
			new int[]{0,0xFFCCCCCC,0}));
    	
    	listView.setDividerHeight(1);
    	listView.setAdapter(adapter);
    	listView.setItemsCanFocus(false);
        
        helper = new SalesDataHelper(this);

    	Calendar mCal = Calendar.getInstance();
		
			WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int iWidth = display.getHeight();
			iWidth = display.getWidth();

    	sumText = (TextView)findViewById(R.id.textView55);

		a2 = (EditText)findViewById(R.id.a2);
		a3 = (EditText)findViewById(R.id.a3);
		a4 = (EditText)findViewById(R.id.a4);
		a5 = (EditText)findViewById(R.id.a5);
		a6 = (EditText)findViewById(R.id.a6);
		a7 = (EditText)findViewById(R.id.a7);
		a8 = (EditText)findViewById(R.id.a8);
		a10 = (EditText)findViewById(R.id.a10);
		a11 = (EditText)findViewById(R.id.a11);
		deleteButton = (Button)findViewById(R.id.delete_btn);
		
		addButton = (Button)findViewById(R.id.add_btn);
		
		frame4  = (FrameLayout)findViewById(R.id.frame4);
		frame4.setVisibility(View.INVISIBLE);
		
		mTextViewMode = (TextView)findViewById(R.id.TextViewMode);
		mTextView_p_cnt = (TextView)findViewById(R.id.textView_p_cnt);
		sortButton= (Button)findViewById(R.id.upup_button);
		searchButton= (Button)findViewById(R.id.search_button);
		
		ptypeCheck = (CheckBox)findViewById(R.id.checkBox_ptype);

		searchText = (EditText)findViewById(R.id.editText_sc);

		// Get the Intent
		Intent intent = getIntent();

		// idx selects the estimate_dtl row to edit; "0" starts a new line.
		idx = intent.getStringExtra("idx");
		estimateId = intent.getStringExtra("estimate_id"); // estimate ID
		
		String estimateTitle = intent.getStringExtra("estimate_ttl"); // estimate title
		SK_CUST = intent.getStringExtra("customer_type");
		ger_name = intent.getStringExtra("ger_name");
		// id 등을 캐치면 수정모드로, 아니면 신규처리
		deleteButton.setEnabled(false);
		int btnCancel = deleteButton.getResources().getColor(R.color.button_color_disable);
		deleteButton.setTextColor(btnCancel);
		
		loadItem(idx);

        InputMethodManager imm = (InputMethodManager)
        getSystemService(Context.INPUT_METHOD_SERVICE);
		
		pumButton = (Button) findViewById(R.id.pum_btn);
		
		// Closes the product panel. With ticked products it asks first: yes clears every tick in
		// pum, and no leaves the panel open.
		pumButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( selectedCount!=0) {																	
					
					AlertDialog.Builder ab = new AlertDialog.Builder(estimate022_add.this);
					ab.setMessage("상품 선택이 있습니다. 취소 할까요?");
					ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {// 예 클릭시
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							frame4.setVisibility(View.INVISIBLE);
							isListView = true;				  
							clearChecks();
						}
					});
					ab.setNegativeButton("No", new DialogInterface.OnClickListener() {// 아니오 클릭시
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast toast_save = Toast.makeText(getApplicationContext(),"취소", Toast.LENGTH_SHORT);
		                	toast_save.show(); 
						}
					});
					ab.show();
						
					
				}else {
					frame4.setVisibility(View.INVISIBLE);
					isListView = true;				  
					selectedCount = 0;
				}
				
			}
		});
		listButton = (Button) findViewById(R.id.button2);
		listButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the panel using the product name typed in a2 as the search text.
				String keyword = a2.getText().toString().trim();

				loadList(idx,keyword,"");
		        frame4.setVisibility(View.VISIBLE);	
		        isListView = false;
		        
		        //키패드닫기
		        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(a2.getWindowToken(),0);
		        
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener() {//클릭이벤트처리
			public void onClick(View v) {
				 // Prepares the form for a new line: fields are cleared, quantity becomes "0", idx
				 // becomes "0" so save inserts, and the base values are zeroed so recalcTotal uses
				 // a plain 10% tax.
				 a2.setText("");
                 a3.setText("");
                 a4.setText("");
                 a5.setText("");
                 a6.setText("");
                 a7.setText("");
                 a8.setText("");
                 a10.setText("");
                 idx = "0";
                 a11.setText("0");
                 
                baseRrp = 0;
                baseTax = 0;
                editMode = 0;
                				
				deleteButton.setEnabled(false);
				saveButton.setEnabled(true);
                
                int btnCancel = saveButton.getResources().getColor(R.color.button_color);
                saveButton.setTextColor(btnCancel);
                
                btnCancel   = deleteButton.getResources().getColor(R.color.button_color_disable);
        		deleteButton.setTextColor(btnCancel);
				
			}
		});


        calcButton = (Button) findViewById(R.id.button1);
		// Toggles tax on quantity times price: if tax is on, a10 becomes 0 and the total is the
		// net amount; if it is off, a10 becomes 10%. Quantity 2 at 3,000 gives 6,000 without tax,
		// or 6,600 with a tax of 600.
		calcButton.setOnClickListener(new View.OnClickListener() {//클릭이벤트처리
			public void onClick(View v) {
				DecimalFormat sdf = new DecimalFormat("###,###,##0.##"); 
				Double a11cnt = 0.0;
				Double a3cnt = 0.0;
				double a4cnt;

				if( a11.getText().toString().compareTo("")==0) {
					a11cnt = 0.0;
				}else {
					a11cnt =Double.valueOf(a11.getText().toString().replaceAll(",", ""));
				}
				if( a3.getText().toString().compareTo("")==0) {
					
				}else {
					a3cnt = Double.valueOf(a3.getText().toString().replaceAll(",", ""));
				}
				a4cnt = a11cnt*a3cnt;

				if(is_vat==1) {
					a10.setText("0");
					is_vat = 0;
					sumText.setText("금액: "+sdf.format(a4cnt));
				}else {
					is_vat = 1;
					double a12 = (double) (a4cnt*0.1);
					a10.setText(sdf.format(a12));
					double sum = a4cnt+ a12;
					sumText.setText("금액: "+sdf.format(sum));
				}
			}
		});
		

		saveButton = (Button) findViewById(R.id.save_btn);
		// save disables delete only when it gets past validation; disabling it here again covers
		// an early return from a validation alert too.
		saveButton.setOnClickListener(new View.OnClickListener() {//클릭이벤트처리
			public void onClick(View v) {
				save(); 
				deleteButton.setEnabled(false);
                
                int btnCancel = deleteButton.getResources().getColor(R.color.button_color_disable);
                deleteButton.setTextColor(btnCancel);				
			}
		});	
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder ab = new AlertDialog.Builder(estimate022_add.this); 
                ab.setMessage("삭제할까요?"); 
                // On yes, the row whose _id equals idx is deleted and the form goes back to
                // new-line mode; with idx "0" no row matches.
                ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
                    public void onClick(DialogInterface dialog, int which) { 
                       String toastText = "삭제되었습니다.";
                	   Toast toast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
                	   toast.show();    			

                	   db = openOrCreateDatabase( ApiDemos.dbName, Context.MODE_PRIVATE,null);

                	   String sql ="delete from estimate_dtl where _id=?";
		               db.execSQL(sql, new Object[] { idx });
		               db.close();
		               db =null;
		               store.notifyDataSetChanged();
		               
                    a2.setText("");
                    a3.setText("");
                    a4.setText("");
                    a5.setText("");
                    a6.setText("");
                    a7.setText("");
                    a8.setText("");
                    a10.setText("");
                    a11.setText("0");
                    idx="0";
                    } 
                }); 
                ab.setNegativeButton("No", new DialogInterface.OnClickListener() { 
                    public void onClick(DialogInterface dialog, int which) { 
                        Toast toast = Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT);
                         toast.show(); 
                    } 
                }); 
                ab.show(); 
    
    			}
    		}); 

        // Quantity watcher: every edit recalculates unless recalcTotal itself is writing.
        a11.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
               if(suppressWatch==0)
            	   recalcTotal();
            }
    
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
    
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Reformatting replaces the text, so the cursor is moved to the end, where typing
                // continues.
                Editable etext = a11.getText();
                Selection.setSelection(etext, etext.length());
            }
    		});   
        
        // Unit price watcher, paired with the quantity watcher above.
        a3.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
               if(suppressWatch==0)
            	   recalcTotal();

            }
    
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
    
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                Editable etext = a3.getText();
                Selection.setSelection(etext, etext.length());
            }
    		});    
        
        // Reloads with the panel's search text; ticked products are queried first, so they move to
        // the top.
        sortButton.setOnClickListener(new View.OnClickListener() {//클릭이벤트처리
			public void onClick(View v) {
				String keyword = searchText.getText().toString().trim();
				loadList(idx,keyword,"");
				Toast toast2 = Toast.makeText(estimate022_add.this,"선택항목 맨위 정렬", Toast.LENGTH_LONG);
				toast2.show();
				
			}
		});
        searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String keyword = searchText.getText().toString().trim();

				loadList(idx,keyword,"");
		        
			}
		});
        
        checkoutButton= (Button)findViewById(R.id.pum_btn2);

		// When an existing line is being edited, checkout starts disabled, and the adapter also
		// hides the tick boxes.
		if(!(idx.equals("") ) && !( idx.equals("0")) ){
			checkoutButton.setEnabled(false);
    		int btnDisable = saveButton.getResources().getColor(R.color.button_color_disable);
    		checkoutButton.setTextColor(btnDisable);
		}
		
		// Confirmed checkout copies before it clears: copyCheckedItems reads the check1=1 rows, so
		// clearing first would leave nothing to copy. The screen then finishes.
		checkoutButton.setOnClickListener(new View.OnClickListener() {//클릭이벤트처리
			public void onClick(View v) {
				//취합하기						
				AlertDialog.Builder ab2 = new AlertDialog.Builder(estimate022_add.this);
				ab2.setMessage("선택한 상품을 저장할까요?");
				ab2.setPositiveButton("예", new DialogInterface.OnClickListener() {// 예 클릭시
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							frame4.setVisibility(View.INVISIBLE);
							isListView = true;                  
			            
			                copyCheckedItems();
			                clearChecks();

			 				finish();

						}
					});
					ab2.setNegativeButton("아니오", new DialogInterface.OnClickListener() {// 아니오 클릭시
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast toast_save = Toast.makeText(getApplicationContext(),"보관취소", Toast.LENGTH_SHORT);
		                	toast_save.show(); 
						}
					});
					ab2.show();
					
				
			}
		});
		
		// Switches searchMode, passes 1710 and "1" or "0" to helper.writeDateRange, and reloads
		// the list so the filter applies at once.
		ptypeCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ptypeCheck.isChecked()) {
					helper.writeDateRange(1710,"1","");
					searchMode=1;
					Toast toast = Toast.makeText(estimate022_add.this,"이전 거래한 상품만 조회됩니다.", Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					searchMode=0;
					helper.writeDateRange(1710,"0","");
					Toast toast = Toast.makeText(estimate022_add.this,"전체 상품이 조회 됩니다.", Toast.LENGTH_SHORT);
					toast.show();
				}
				String keyword = searchText.getText().toString().trim();
				loadList(idx,keyword,"");
			}
		});
  	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("vvv", " frame4.getVisibility()==" + frame4.getVisibility());
	        if( isListView == true ) {
	           	   
	           	   if(idx.equals("") || idx.equals("0")) {
	           		finish();  
	           		return true;
	           	   }else {
	           		
		        	   if(frame4.getVisibility()==View.INVISIBLE) {
		        		   finish();
		        		   return true;
		        	   }else {
		        		   frame4.setVisibility(View.INVISIBLE);
		        	   }
	           	   }			       	            
	       }else { // 상품리스트 창이 올라왔을때
	                if( selectedCount!=0) {
	                							
						Toast toast_save = Toast.makeText(this,"취소버튼을 사용하세.", Toast.LENGTH_SHORT);
	                	toast_save.show(); 	
						
					}else {
						frame4.setVisibility(View.INVISIBLE);
						isListView = true;				  
						selectedCount = 0;
						
						saveButton.setEnabled(false);
		                addButton.setEnabled(true);
		                
		                int btnCancel = saveButton.getResources().getColor(R.color.button_color_disable);
		                saveButton.setTextColor(btnCancel);
					}
	       }
        }
        return false;
    }
    

    /**
     * Adapter over the static parallel lists: the row count is itemIds.size(), and each row's
     * listeners read the lists at holder.position, so they act on the right row after views are
     * recycled.
     */
    public class ItemAdapter extends BaseAdapter implements Filterable {
        
        @Override
        public Filter getFilter() {		
            // No filter is provided; searching happens by querying again in loadList.
            return null;
        }

        private LayoutInflater inflater;
		private Context context;
        private int savedScrollPos = 0, savedScrollTop = 0;

	    public ItemAdapter(Context ctx) {
		    inflater = LayoutInflater.from(ctx);
		    this.context = ctx;
	    }

	    @Override
	    public int getCount() {
			return itemIds.size();
	    }

	    @Override
	    public Object getItem(int position) {
    		return itemIds.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	    	// The position doubles as the id; the pum rowid is kept in itemIds instead.
	    	return position;
	    }

	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// remember scroll position
	        savedScrollPos = listView.getFirstVisiblePosition();
	        View v = listView.getChildAt(0);
	        savedScrollTop = (v == null) ? 0 : v.getTop();
	        
			final ViewHolder holder; 
			
			// A view and its listeners are created only once; reused views keep their listeners,
			// which is why every listener reads holder.position at click time.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.listitem_pum_s, null);
				holder = new ViewHolder();
				holder.iconItem = (ImageView) convertView.findViewById(R.id.iconItem);
				holder.dataItem01 = (TextView) convertView.findViewById(R.id.dataItem01);
				holder.dataItem02 = (TextView) convertView.findViewById(R.id.dataItem02);
				holder.dataItem03 = (EditText) convertView.findViewById(R.id.dataItem03);
				holder.dataItem04 = (TextView) convertView.findViewById(R.id.dataItem04);
				holder.dataItem05 = (TextView) convertView.findViewById(R.id.dataItem05);
				TextView dataItem06 = (TextView) convertView.findViewById(R.id.dataItem06);
				holder.button1 = (Button) convertView.findViewById(R.id.button1);
                holder.button2 = (Button) convertView.findViewById(R.id.button2);
                holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                	@Override
                	public boolean onLongClick(View v) {
                		// Records which row was long-pressed before showing dialog 1.
                		selectedPos = holder.position;
                		showDialog(1);
                		return true;
                	}
                });
                
                System.out.println("aa");
                
                convertView.setOnClickListener(new View.OnClickListener() {
        		    @Override
        		    public void onClick(View v) {
    		             	
    		             	// A row click loads that product into the form only while nothing is
    		             	// ticked; with ticks present it only shows a toast, since ticked
    		             	// products go through checkout.
    		             	if(selectedCount>=1){				
            					Toast toast_save = Toast.makeText(context,"다중 선택", Toast.LENGTH_SHORT);
    		                	toast_save.show(); 	
    		             	}else{
    		             			
    		             			int pos = holder.position;
    		                		String cx4 = productNames.get(pos);
    		                        String cx5 = specList.get(pos);
    		                        String cx6 = vatTypes.get(pos);
    		                        String cx7 = unitPrices.get(pos);
    		                        // The extra "// " keeps split from dropping a trailing empty
    		                        // part, so rowStr always has an index 1: with an empty a5,
    		                        // "X//" plus "// " splits into "X", "" and " ".
    		                        String cx22 = remarks.get(pos)+"// ";
    		                                        
    		                       	String cx8 = cx7.replace(",", "");
    		                        // The shown price is parsed from its formatted text, e.g.
    		                        // "1,200" to 1200.
    		                        unitPrice01 = Double.valueOf(cx8);
    		                        
    		                        String cx9 = "";
    		                        String cx10 = "";

    		                        String [] rowStr = cx22.split("//");
    		                        
    		                        cx9 = rowStr[0];
    		                        cx10 = rowStr[1];
    		                        	                      
    		                        // The watchers are muted while the four fields are set, then
    		                        // one recalcTotal runs on the final values.
    		                        suppressWatch=1;
    		                         
    		                        a2.setText(cx4);
    								a7.setText(cx5);
    								a3.setText(cx7);
    								a8.setText(cx9);
    								a5.setText(cx10);

    								suppressWatch=0;
    								recalcTotal();
    								// Focus moves to the quantity field, and the panel is hidden
    								// to bring the form back.
    								a11.requestFocus();
    								isListView = true;
    								
    								saveButton.setEnabled(true);
    								addButton.setEnabled(true);

    						        frame4.setVisibility(View.INVISIBLE);	
    		             	}
        				
        		    }
        		  });
                
                // Plus button: raises the quantity by one in the list, on the row and in pum.
                holder.button1.setOnClickListener(new View.OnClickListener() {
    			    @Override
    			    public void onClick(View v) {
    			    	int pos = holder.position;
    			    	int su = quantities.get(pos);
    			    	su++;
    			    	holder.dataItem03.setText(String.valueOf(su));
    			    	quantities.set(pos , su);
    			    	
    			    	String ck_id = itemIds.get(pos);
    			    	int checkflag = checkFlags.get(pos);
    			    	String dan = unitPrices.get(pos);
    			    	updateCheck(ck_id, checkflag, su, dan);
    			    }
    			  });  //수량증가

                  // Minus button: the same, with one less.
                  holder.button2.setOnClickListener(new View.OnClickListener() {
    			    @Override
    			    public void onClick(View v) {
    			    	int pos = holder.position;
    			    	int su = quantities.get(pos);
    			    	su--;
    			    	holder.dataItem03.setText(String.valueOf(su));
    			    	quantities.set(pos , su);
    			    	
    			    	String ck_id = itemIds.get(pos);
    			    	int checkflag = checkFlags.get(pos);
    			    	String dan = unitPrices.get(pos);
    			    	updateCheck(ck_id, checkflag, su, dan);
    			    }
    			  });  //수량감소
                  
                  // Ticking sets flag 1 and quantity 1 and shows the quantity controls; unticking
                  // sets both to 0 and hides them. The count, the label and the checkout button
                  // follow, and the change is written to pum.
                  holder.checkBox1.setOnClickListener(new View.OnClickListener() {
                	    
        			  @Override
        		    public void onClick(View v) {

        	              double dan = 0;

        					int d1 = 0;
        					
        					int pos = holder.position;
        					
        	              boolean isChecked = holder.checkBox1.isChecked();

        	              if(isChecked) {    	     
        	            	  d1 = 1;
                              
    				    	  checkFlags.set(pos , d1);
    				    	  quantities.set(pos , d1);
    				    	  holder.dataItem03.setText("1");				                                                
        	                  holder.button1.setVisibility(View.VISIBLE);   
        	                  holder.button2.setVisibility(View.VISIBLE);  
        	                  holder.button1.setVisibility(View.VISIBLE);   
        	                  holder.dataItem03.setVisibility(View.VISIBLE);   
        	                  
        	                  selectedCount++;
        	                  
                              String cx = "";
        	    	            	 
        	    	            	 // The shown price is parsed so that a plain number can be
        	    	            	 // stored; if parsing fails, 0 is used.
        	    	            	 try
        	   	                  	{   	   	                  		
        	                        cx = unitPrices.get(pos) ;
        	                        cx=cx.replace(",", "");
        	   		                dan=Double.valueOf(cx);		   		   			
        			                } catch(Exception ex) {
        							dan = 0;
        						    }        	                 
                             
        	              }
        	              else
        	              {
                            d1 = 0;

    				    	  checkFlags.set(pos , d1);
    				    	  quantities.set(pos , d1);
    				    	  holder.dataItem03.setText("0"); 
    				    	  holder.button1.setVisibility(View.INVISIBLE);   
    		    		          holder.button2.setVisibility(View.INVISIBLE);  
    		    		          holder.button1.setVisibility(View.INVISIBLE);   
    		    		          holder.dataItem03.setVisibility(View.INVISIBLE); 	    	            	  
        	            	  
        	            	  selectedCount--;
        	              } 

      	              mTextView_p_cnt.setText("선택상품 수:"+String.valueOf(selectedCount));
      	              
    	                  if(selectedCount == 0){
    	              		checkoutButton.setEnabled(false);
    	              		int btnCancelColor   = saveButton.getResources().getColor(R.color.button_color_disable);
    	              		checkoutButton.setTextColor(btnCancelColor);
    	                  }else{
    	              		checkoutButton.setEnabled(true);
    	              		int btnCancelClor   = saveButton.getResources().getColor(R.color.button_color);
    	              		checkoutButton.setTextColor(btnCancelClor);
    	                  }
        	              
        	              // With a parsed price (ticked), its numeric text is stored, so "1,200"
        	              // becomes "1200.0". Otherwise the shown text is passed on, and
        	              // updateCheck strips its commas.
        	              if(dan==0){

    	                    	String ck_id = itemIds.get(pos);
    	                    	int checkflag = checkFlags.get(pos);
    	                    	int qty = quantities.get(pos);
    	                    	String dan2 = unitPrices.get(pos);
    	                    	
    	                    	updateCheck(ck_id, checkflag, qty, dan2);
        	              	  }else {
    	                    	String ck_id = itemIds.get(pos);
    	                    	int checkflag = checkFlags.get(pos);
    	                    	int qty = quantities.get(pos);
        	              		
        	                    updateCheck(ck_id, checkflag, qty, String.valueOf(dan));
        	              	}
        			    }}
        			    );
                
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();			
			}
			
            // VAT type "0", "1" or "2" selects one of three icons; any other value leaves resource
            // 0.
            int TaxIcon = 0;
			String TaxFlag = vatTypes.get(position);
			if( TaxFlag.equals("0") ){
   			 TaxIcon = R.drawable.vat_1 ;
   		  }else if( TaxFlag.equals("1") ){
   			  TaxIcon = R.drawable.vat_2 ;
   		  }else if( TaxFlag.equals("2") ){
   			  TaxIcon = R.drawable.vat_3 ;
   		  }

			holder.dataItem01.setText(""+ productNames.get(position));
			holder.dataItem02.setText(""+ specList.get(position));
			holder.dataItem03.setText("" + quantities.get(position));
			holder.dataItem04.setText(""+ unitPrices.get(position));
			holder.dataItem05.setText(""+ amounts.get(position));
			
            
            // While an existing line is being edited, the tick boxes are hidden, so products can
            // only be loaded one at a time by row click.
            if(!idx.equals("") && !idx.equals("0")) {
            	
            	try {
                    holder.checkBox1.setVisibility(View.INVISIBLE);
            	}catch(Exception e) {
            		Log.i("vvv", e.toString());	
            	}
            	
            }
            
            // price_type 1 marks a last traded price, shown in blue with its own label; the lookup
            // falls back to 0 and logs if it fails.
            int price_type = 0;
			try {
				price_type = priceTypes.get(position);
			} catch (Exception e) {
        		Log.i("vvv", e.toString());	
			}
            if(price_type==1) {
            	holder.dataItem04.setTextColor(Color.parseColor("#1E90FF"));
            	holder.textView1.setText("최종단가");
            }else {
            	holder.dataItem04.setTextColor(Color.parseColor("#000000"));
            	holder.textView1.setText("단가");
            }
			

			// Both branches set every visibility, because a recycled view keeps whatever the
			// previous row left.
			if (checkFlags.get(position).equals(1)){
				holder.checkBox1.setChecked(true); 
				holder.button1.setVisibility(View.VISIBLE);   
                holder.button2.setVisibility(View.VISIBLE);  
                holder.button1.setVisibility(View.VISIBLE);   
                holder.dataItem03.setVisibility(View.VISIBLE);
		  }else {
			  holder.checkBox1.setChecked(false);
			  holder.button1.setVisibility(View.INVISIBLE);   
 	                holder.button2.setVisibility(View.INVISIBLE);  
 	                holder.button1.setVisibility(View.INVISIBLE);   
 	                holder.dataItem03.setVisibility(View.INVISIBLE);   
		  }
    
            holder.dataItem01.setTag(Integer.valueOf(position));
            
            holder.iconItem.setImageResource(TaxIcon);           
            
            // Updated on every bind so that the listeners attached at creation act on the row now
            // shown.
            holder.position = position;
	        
			return convertView;
	    }

	    /**
	     * Holds a row's views and the list position it currently shows.
	     */
	    class ViewHolder {
			ImageView iconItem;
			TextView dataItem01;
			TextView dataItem02;
			EditText dataItem03;
			TextView dataItem04;
			TextView dataItem05;
            Button button1,button2;
            TextView textView1;
            CheckBox checkBox1;
            int position;
		}
	}

    /**
     * Hides the soft keyboard, using the window token of the a2 field.
     */
    private void hideKeyboard() {
        EditText tmpEditTextView = (EditText) findViewById(R.id.a2);

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tmpEditTextView.getWindowToken(),
                0);
    }
}

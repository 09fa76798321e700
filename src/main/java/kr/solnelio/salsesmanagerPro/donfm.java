/*
 * Provides an Android screen for creating, editing, deleting and printing one income or expense
 * row of the dic table in a local SQLite database. onCreate reads the row key, owner and rowid
 * from the launching Intent, may first renumber a row's _id, and then either prefills the form or
 * loads the row through loadEntry. Three picker panels fill their lists from the ger, gj and bank
 * tables and copy the chosen name back into a field, refreshing the unpaid, accumulated and
 * balance labels through dbHelper. saveEntry turns the form into an UPDATE or INSERT, can mirror
 * it to a sync target, and records lastUserId and recordId, which the bill button passes to a
 * receipt printer. The shared updating flag stops the amount and discount text watchers from
 * reformatting while code sets field text.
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
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds all screen state in fields shared by the listeners created in onCreate. Database work
 * opens the database by name, assigns the db field, and closes it again within the same method or
 * handler.
 */
public class donfm extends Activity implements View.OnClickListener  { 

    /**
     * Owner user_id of the row on screen, used in the WHERE of updates and deletes. onCreate
     * replaces it with ApiDemos.userId for a new entry, and saveEntry changes it when it moves a
     * row to another owner.
     */
    private String userId ;
    private Button gerButton;
    private Button pumButton;
    private Button addButton;
    private Button deleteButton;
    private Button billButton;
    private Button saveButton;
    private Button gerSearchButton;
    private Button pumSearchButton;
    private Button bankSearchButton;
    private Button companyButton;
    private Button smsButton;
    private Button danButton;
    private Button closeDayButton;
    private Button bankButton;
	private SQLiteDatabase db;
	private SalesDataHelper dbHelper;
	private Cursor dicCursor ;
	private Cursor gjCursor ;
	private Cursor gerCursor ;
	private Cursor bankCursor ;
	private DatePicker datePicker ;
	private CheckBox vatCheckBox ;
	private ListView gerList;
	private ListView pumList;
	private ListView bankList;
	private FrameLayout gerPanel;
	private FrameLayout pumPanel;
	private FrameLayout bankPanel;
	private FrameLayout datePanel;
	private TextView unpaidLabel;
	private TextView balanceLabel;
	private TextView accumulatedLabel;
	private EditText dateField;
	private EditText korField;
	private EditText engField;
	private EditText vatField;
	private EditText amountField;
	private EditText descField;
	private EditText bankField;
	private EditText discountField;
	/**
	 * _id of the row on screen, kept as a numeric string. "0" or "-1" means there is no stored
	 * row, so saveEntry inserts instead of updating. It is set from the Intent, reset by add and
	 * delete, and replaced after each insert or move.
	 */
	private String entryIdx ;
	/**
	 * user_id last written by saveEntry, sent to the receipt printers. Until the first save it is
	 * the current ApiDemos.userId, even when a row owned by someone else was loaded.
	 */
	private String lastUserId = ApiDemos.userId;
	
	/**
	 * The same three adapter instances live for the whole activity. Each load method clears its
	 * adapter and refills it, then sets it on its list again.
	 */
	private final BackupAdapter gerAdapter = new BackupAdapter(this);
	private final BackupAdapter pumAdapter = new BackupAdapter(this);
	private final BackupAdapter bankAdapter = new BackupAdapter(this);
	
	/**
	 * 1 while the date panel is shown. A tap on the date field toggles it, and the close-day
	 * button resets it to 0.
	 */
	private int datePanelOpen = 0;
	/**
	 * Value 2 of the customer list item last picked. It is empty until a pick and again after add,
	 * and the company button refuses to run while it is empty.
	 */
	private String companyNo = "";
	/**
	 * SQLite rowid from the Intent as a numeric string. "0" means rows are addressed by _id and
	 * owner instead. An insert resets it to "0".
	 */
	private String rowid = "0" ;
	/**
	 * Toggled by danButton. While it is 1, updateVat blanks the VAT field. Each save resets it to
	 * 0.
	 */
	private int discountMode = 0;
	/**
	 * _id of the row last loaded or saved. The bill button prints this id.
	 */
	private String recordId = "0";
	/**
	 * 0 for income and 1 for expense, following the spinner. It drives the bill button, the gj
	 * filter, the flag passed to the unpaid query and the SMS template.
	 */
	private int inoutMode = 0 ;
	/**
	 * Re-entry guard for the text watchers. While it is 1 they skip reformatting, so text set by
	 * code is kept as is and the watcher's own setText does not recurse.
	 */
	private int updating = 0;

	/**
	 * Normalizes numeric text through BigDecimal so it can be spliced into SQL as a literal. For
	 * example " 007 " becomes "7", "1E+3" becomes "1000" and "12.50" stays "12.50". Text holding
	 * commas or letters throws NumberFormatException, so callers strip commas first.
	 */
	private static String toNumberLiteral(String value) {
		return new BigDecimal(value.trim()).toPlainString();
	}

    /**
     * Writes the form to dic and returns 1. It returns 0 without opening the database when the
     * amount is blank or zero. After writing it refreshes the ger and gj lookups and the three
     * labels, fixes the button states and stores recordId for printing.
     */
    private int saveEntry(){
		
		String kor = korField.getText().toString().trim();
		String eng = engField.getText().toString().trim();
		String desc = descField.getText().toString().trim();
		String engDay = dateField.getText().toString();
		String bank = bankField.getText().toString();
		// The amount and discount fields show grouped text such as "12,345", and toNumberLiteral
		// rejects commas, so the commas are removed here.
		String don = amountField.getText().toString().replaceAll(",", "");
		String vatm = vatField.getText().toString().replaceAll(",", "");
		String don_  = discountField.getText().toString().replaceAll(",", "");
		
		
		// "", "-" and "." are the partial inputs the amount watcher leaves unformatted, and all of
		// them count as zero. Only the exact text "0" triggers the prompt, which happens before
		// anything is written.
		if(don.compareTo("") == 0) don = "0";
		if(don.compareTo("-") == 0) don = "0";
		if(don.compareTo(".") == 0) don = "0";
		if(don.compareTo("0") == 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("금액을 입력하세요!");
			builder.show();
			amountField.requestFocus();
			return 0 ;
		}
		String don4 = "0";
		int cnt = 0;
		// cnt stores the VAT checkbox state; loadEntry reads it back from the same column to tick
		// the box.
		if( vatCheckBox.isChecked()){
			cnt = 1;
		}
		// A blank discount becomes "0" before normalizing, because BigDecimal rejects empty text.
		if(don_.compareTo("") == 0) don_= "0";
		don = toNumberLiteral(don);
		don_ = toNumberLiteral(don_);
		String s1 = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
		String idc;
		int inout;
		// Any selection other than exactly "지출" is treated as income (inout 0). The discount goes
		// into idc for income and into idc2 for expense, with the other set to 0. loadEntry reads
		// it back by the same rule.
		if(s1.compareTo("수입") == 0 || s1.compareTo("지출") != 0){
			idc = don_;
			don_ = "0";
			inout = 0 ;
		}else{
			idc = "0";
			inout = 1 ;
		}
		
		String don0;
		String don1;
		// don always holds the amount, and it is copied into don0 or don1 by direction. For
		// example, income of 50,000 with a 2,000 discount gives don0=50000, don1=0, idc=2000,
		// idc2=0. The same as an expense gives don0=0, don1=50000, idc=0, idc2=2000.
		if(inout == 0){
			don0 = don;
			don1 = "0";
		}else{
			don1 = don;
			don0 = "0";
		}
		don4.compareTo("");
		if(don.compareTo("") == 0)don = "0" ;
		if(vatm.compareTo("") == 0)vatm = "0" ;
		vatm = toNumberLiteral(vatm);
		int vatFlag = 0;
		// The vat flag is 1 only when the VAT amount is above zero. A blank VAT field, which is
		// what discount mode leaves, stores flag 0 and vatm 0.
		if(Integer.parseInt(vatm)>0) vatFlag= 1;
		    // The database is opened only after every check above has passed, so the early return
		    // leaves nothing open.
		    db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			// This is the update path. Text values are bound in the order kor, desc, eng, eng2,
			// bank, which must match the placeholders. Numeric values are spliced in after
			// toNumberLiteral. Several columns are reset to fixed values on every save.
			if (entryIdx.compareTo("0") != 0 && entryIdx.compareTo("-1") != 0){
				String str = "update dic set cnt=" + cnt + ",viet=''," +
				"kor=?,desc=? ,eng=?," +
				"eng2=?,flg=0,dan=0," +
				"don="+ don + ",mp3=''," +
				"vat="+ vatFlag+ "," + "vatm=" + vatm + "," +
				"inout="+ inout+ ","+ "don0="+ don0 + ","+ "don1="+  don1 + ","+
				"don2=0,don3=0,don4=0,ccc=0,qty1=0," +
				"qty2=0,don6=0,bank=?," +
				"idc="+ idc + ","+ "idc2="+ don_ ;
			    // wday is rewritten with dbHelper's current day string on every save.
			    str += ",wday='"+dbHelper.getToday()+"'";

				String targetUser;
				String targetId;
				int moved;
			    // In userMode "1", a row owned by user "0" is moved in the same UPDATE. It gets a
			    // fresh _id from nextDicCount for the current user, and its user_id becomes
			    // ApiDemos.userId.
			    if(ApiDemos.userMode.equals("1") && userId.equals("0")){
					// 새 번호와 현재 사용자로 옮기고 기존 전표는 아래에서 삭제
					int idx = dbHelper.nextDicCount(db,ApiDemos.userId,"dic_id");
					targetUser = ApiDemos.userId;
					targetId = String.valueOf(idx);
					str += ",_id=" + targetId;
					str += ",user_id=" + targetUser;
					moved = 1;
				}else {
					// Otherwise the row keeps its owner. When dbHelper.resolveDicId returns an id
					// other than entryIdx, the UPDATE also sets _id to that id and user_id to the
					// same owner. targetId still holds entryIdx, and that is the id uploaded
					// below.
					targetUser = userId;
					targetId = entryIdx;
					int idx = Integer.valueOf(targetId);
					int id_fixed = dbHelper.resolveDicId(db, targetUser, targetId);
					if(id_fixed != idx) {
						str += ",_id=" + id_fixed;
						str += ",user_id=" + targetUser;
					}
					moved = 0;
				}
				String str2;
				// The WHERE uses the old entryIdx and userId so it finds the row before the SET
				// changes them. With rowid "0" it matches by _id, owner and inout 0 or 1;
				// otherwise it matches by rowid alone.
				if(rowid.equals("0")) {
					str2 = " Where _id=" + entryIdx + " and (inout=0 or inout=1) And user_id=" + userId;
				}else{
					str2 = " Where rowid=" + rowid;
				}
				Log.w("aaa", str);
				lastUserId = targetUser ;
				db.execSQL(str+str2, new Object[] { kor, desc, eng, engDay, bank });
				// The upload key follows the WHERE form: owner and id when rows are addressed by
				// _id, rowid otherwise.
				if(rowid.equals("0")) {
					if (ApiDemos.syncEnabled) {
						dbHelper.uploadDicByUser(ApiDemos.syncTarget, targetUser, targetId);
					}
				}
				else {
					if (ApiDemos.syncEnabled) {
						dbHelper.uploadDic(ApiDemos.syncTarget, targetUser, "" + rowid);
					}
				}
				// After a move, a delete on the old _id and old owner runs, and the same statement
				// is sent to the sync target. entryIdx and userId then follow the moved row, so
				// later saves, deletes and prints address it.
				if(moved == 1){
					String strDel = "delete from dic where _id=" +  entryIdx ;
					strDel += " And user_id=" + userId +
							" And (inout=0 Or inout=1)";
					db.execSQL(strDel);
					if(ApiDemos.syncEnabled) dbHelper.sendSql(ApiDemos.syncTarget, userId, strDel, "dic", "delete",  entryIdx , "0");
					entryIdx = targetId;
					userId = targetUser;
				}
			}else{
				// A new entry always belongs to ApiDemos.userId, whatever userId was
				// loaded. rowid is reset so later saves in this screen match on _id.
				int idx = dbHelper.nextDicCount(db,ApiDemos.userId,"dic_id");
				entryIdx = Integer.toString(idx);
				rowid = "0" ;

				// Placeholders are bound in the order kor, eng, desc, eng2, bank, which differs
				// from the update because this column list puts eng before desc. The column named
				// by buildCheckKey is set to 1, and jp_number copies the new _id.
				String str = "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc," +
						"eng2,dan,don,vat,vatm," +
						"inout,don0,don1,idc,idc2," +
						"don2,don3,don4,ccc,qty1," +
						"qty2,xgroup,xgroupid,don6,bank,user_id,wday," + dbHelper.buildCheckKey() + ",jp_number) values(";
				str += entryIdx + "," + cnt + "," + "0,'',?,'',?,?,";
				str += "?,"+ "0,"+ don + ","+ vatFlag+ "," + vatm + ",";
				str += inout+ ","+ don0 + ","+  don1 + ","+ idc + ","+ don_ + ",";
				str += "0,0,0,0,0,";
				str += "0,0,0,0,?," + ApiDemos.userId + ",'"+dbHelper.getToday()+"',1," +entryIdx+")";
				lastUserId = ApiDemos.userId ;
				Log.w("aaa", str);
				db.execSQL(str, new Object[] { kor, eng, desc, engDay, bank });
				if(ApiDemos.syncEnabled){
					dbHelper.uploadDicByUser(ApiDemos.syncTarget, ApiDemos.userId, "" + entryIdx );
				}
			}
			// The connection is closed before the dbHelper calls below; they receive plain values
			// and do not use this db field.
			db.close();
			dbHelper.setMode(1);
			//ger 테이블 저장
			dbHelper.insertGerIfAbsent(kor, inout);
			
			// gj 테이블(품명) 저장 -> 지출에 한함
			if(inout == 1)
			{
				dbHelper.ensureGjEntry(eng, 0);
			}
			
			// 미수금액 표시
			showUnpaid(kor);
			
			// 매출 누계액 표시
			showAccumulated(eng);
		
			// 금융정보 표시
			showBalance(bank);
			
			// After a save, save stays disabled until add is pressed, delete is disabled, and bill
			// is enabled. The save button's listener then also enables SMS.
			deleteButton.setEnabled(false);
			saveButton.setEnabled(false);
			billButton.setEnabled(true);
			billButton.setTextColor(billButton.getResources().getColor(R.color.button_color));
			deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
			gerSearchButton.setEnabled(true);
			
			Toast.makeText(this, "보관완료 !", Toast.LENGTH_SHORT).show();
			// recordId takes the saved _id, so the bill button prints the row just written.
			recordId  = entryIdx ;
			discountMode = 0;
			return 1;
			
	}
	
    // 금액에서 부가세 계산
	private void updateVat()
	{
		// Treats the amount as including 10% VAT: vat = amount − amount/1.1, formatted to whole
		// units. For example, 11,000 gives 11000 − 10000 = 1,000, and 5,000 gives 454.54… shown as
		// "455".
		DecimalFormat df = new DecimalFormat("###,###,##0");
		String tmp;
		double var;
		tmp = amountField.getText().toString();	
		try{
		
			if(tmp.compareTo("") == 0){
				var = 0;
			}else{
				tmp = tmp.replaceAll(",", "");
				var = Double.valueOf(tmp);
			}
			// In discount mode the VAT field is blanked; saveEntry reads the blank as 0 and stores
			// vat flag 0.
			if( discountMode==0){
				vatField.setText(df.format(var - (var/1.1)));
			}else{
				vatField.setText( "" );
			}
		}catch (Exception ex1) {}
	}

	
	/**************** 은행사 ***************/
	private void loadBankList(String idx){
		// Fills the bank list from the bank table. With search text, names containing it come
		// first and all other names follow, so nothing is hidden. Without search text, every name
		// above ' ' is listed. group by a1 lists each name once.
		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		bankAdapter.clear();  

		Resources r = getResources();
		String search = "";
		int i = 0;
		
		search = bankField.getText().toString().trim();
		if(search.length() >= 1){
			// The search text goes in as a LIKE parameter. The counter i runs across both passes,
			// so item positions number the whole list.
			String[] args = new String[] { "%"+search+"%" };
			String sql =  "a1 like ? ";
			try{
				String strSQL = "SELECT _id,a1 FROM bank ";
				strSQL+= " Where   " + sql + "  group by a1";
				bankCursor = db.rawQuery(strSQL, args) ;
				// The loop steps with isLast and moveToNext. On an empty result the first
				// getString throws, and the catch ends that pass, keeping any items already added.
				while (!bankCursor.isLast()) {
	    			bankCursor.moveToNext();
	    			i++;
	    			String key   =  "key";
	    			bankAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_r),
						bankCursor.getString(1),"",key,"","","" + i));
					
	    		}
				}catch (Exception ex1) {}			
			
			sql = " not a1 like ? ";
			try{
				String strSQL = "SELECT _id,a1 FROM bank ";
				strSQL+= " Where   " + sql + "  group by a1";
				bankCursor = db.rawQuery(strSQL, args) ;
				while (!bankCursor.isLast()) {
	    			bankCursor.moveToNext();
	    			i++;
	    			String key   =  "key";
	    			bankAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_r),
						bankCursor.getString(1),"",key,"","","" + i));
	    		}
				}catch (Exception ex1) {}	
		}else{    
			String sql =  "a1>' '";
			try{
				String strSQL = "SELECT _id,a1 FROM bank ";
				strSQL+= " Where   " + sql + "  group by a1";
				bankCursor = db.rawQuery(strSQL, null) ;
				while (!bankCursor.isLast()) {
	    			bankCursor.moveToNext();
	    			i++;
	    			String key   =  "key";
	    			bankAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_r),
						bankCursor.getString(1),"",key,"","","" + i));
					}
				}catch (Exception ex1) {}
		}
		// The adapter is set only after all passes have filled it. The cursor and connection are
		// then closed and the fields nulled.
		bankAdapter.notifyDataSetChanged(); 
		bankList.setAdapter(bankAdapter);
		try{bankCursor.close();}catch (Exception ex1) { }	
		try{db.close();}catch (Exception ex1) { }	
		bankCursor  = null;
		db = null; 
	}
	
	/**************** 거래처 ***************/
	private void loadGerList(String idx){
		// Fills the customer list from ger according to the spinner direction and the text in the
		// customer field. Every branch ends with a final pass that appends more rows, so the list
		// order is: the main pass or passes, then the final pass.
		Resources r = getResources();
		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		String[] from = new String[] { "_id","a2","a3","a4","a1","a10"};
		String order;
		String sql  = "";
		String search = "";
		int i = 0;
		gerAdapter.clear();  
		// ger 테이블의 a10 값으로 수입/지출 거래처를 구분해서 보여준다.
		search = korField.getText().toString().trim();
		String inout = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
		// With search text, income sorts a10 ascending and expense sorts it descending, then by
		// a2.
		if(inout.compareTo("수입") == 0 ){
			order = "a10  ,a2";
		}else{
			order = "a10 desc ,a2";
		}
			
		
		// Without search text, only rows whose a10 equals the direction are listed, by a2: '0' for
		// income and '1' for expense.
		if(search.length() < 1){
			if(inout.compareTo("수입") == 0 ){
				sql =  "a2>' ' And a10='0'";
				order = " a2";
			}else{
				sql =  "a2>' ' And a10='1'";
				order = " a2";
			}
			try{
				gerCursor = db.query("ger",from,sql, null, null, null, order);
				while (!gerCursor.isLast()) {
					try{
					
		    			gerCursor.moveToNext();
		    			i++;
		    			// The icon depends on a10. A value of 0 or 1 shows arrow_right, and any
		    			// other value shows arrow_.
		    			if( gerCursor.getInt(5) == 0){
		        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
						  			gerCursor.getString(1),gerCursor.getString(2),"key",gerCursor.getString(3),"","" + i));
		    			}else
		    			if( gerCursor.getInt(5) == 1){
		        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
						  			gerCursor.getString(1),gerCursor.getString(2),"key",gerCursor.getString(3),"","" + i));
		    			}else{
		        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_),
		        					gerCursor.getString(1),gerCursor.getString(2),"key",gerCursor.getString(3),"","" + i));
		    			}
					}catch (Exception ex1) {
						break;
					}
		    		}
			}catch (Exception ex1) {}

		}else{    
			String[] args = new String[] { "%"+search+"%" };
			sql =  " a2 like ? " ;
			try{
				gerCursor = db.query("ger",from,sql, args, null, null, order);
				while (!gerCursor.isLast()) {
	    			gerCursor.moveToNext();
	    			// In this pass the item key is column a1; every other pass passes the literal
	    			// "key".
	    			String key   = gerCursor.getString(4);
	    			i++;
	    			if( gerCursor.getInt(5) == 0){
	        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
					  			gerCursor.getString(1),gerCursor.getString(2),key,gerCursor.getString(3),"","" + i));
	    			}else
	    			if( gerCursor.getInt(5) == 1){
	        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
					  			gerCursor.getString(1),gerCursor.getString(2),key,gerCursor.getString(3),"","" + i));
	    			}else{
	        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_),
					  			gerCursor.getString(1),gerCursor.getString(2),key,gerCursor.getString(3),"","" + i));
	    			}
	    		}
			}catch (Exception ex1) {}

			// The second search pass appends every other non-empty name, with the same ordering.
			sql =  " a2>'' AND NOT a2 like ? " ;
			try{
				gerCursor = db.query("ger",from,sql, args, null, null, order);
				while (!gerCursor.isLast()) {
						try{
					gerCursor.moveToNext();
	    			i++;
	    			if( gerCursor.getInt(5) == 0){
	        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
					  			gerCursor.getString(1),gerCursor.getString(2),"key",gerCursor.getString(3),"","" + i));
	    			}else
	    			if( gerCursor.getInt(5) == 1){
	        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
					  			gerCursor.getString(1),gerCursor.getString(2),"key",gerCursor.getString(3),"","" + i));
	    			}else{
	        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_),
					  			gerCursor.getString(1),gerCursor.getString(2),"key",gerCursor.getString(3),"","" + i));
	    			}
						}catch (Exception ex1) {
							break;
						}
	    		}
			}catch (Exception ex1) {}	
		}
		
		// This pass runs in every case. It appends rows of the opposite direction and rows with
		// a10 '2', by a2 descending.
		if(inout.compareTo("수입") == 0 ){
			sql =  "a2>' ' And (a10='1'  Or a10='2' )";
		}else{
			sql =  "a2>' ' And (a10='0'  Or a10='2' )";
		}
		order = " a2" + " desc";
		try{
			gerCursor = db.query("ger",from,sql, null, null, null, order);
			while (!gerCursor.isLast()) {

    			gerCursor.moveToNext();
    			i++;
					
    			if( gerCursor.getInt(5) == 0){
        			String key   =  "key";
        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
				  			gerCursor.getString(1),gerCursor.getString(2),key,gerCursor.getString(3),"","" + i));
    			}else
    			if( gerCursor.getInt(5) == 1){
        			String key   =  "key";
        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_right),
				  			gerCursor.getString(1),gerCursor.getString(2),key,gerCursor.getString(3),"","" + i));
    			}else{
        			String key   =  "key";
        			gerAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_),
				  			gerCursor.getString(1),gerCursor.getString(2),key,gerCursor.getString(3),"","" + i));
    			}
    		}
		}catch (Exception ex1) {}

		gerAdapter.notifyDataSetChanged(); 
		gerList.setAdapter(gerAdapter);
		try{gerCursor.close();}catch (Exception ex1) {}			
		try{db.close();}catch (Exception ex1) {}		
		gerCursor  = null; 
		db = null; 
	}
	
	/**************** 품명 ***************/
	private void loadGjList(String idx){
		// Fills the item list from gj. Expense (inoutMode 1) lists rows with a4=0 and income lists
		// rows with a4=1. It then uses the same two-pass search as the bank list, ordered by a1,
		// or without search text lists every row with a non-empty a1.
		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		pumAdapter.clear();  

		Resources r = getResources();
		String search = "";
		String sql = "";
		int i = 0;
		
		if(inoutMode == 1){ sql = " WHERE a4=0"; //지출
		}else           { sql = " WHERE a4=1"; }//수입
		
		search = engField.getText().toString().trim();
		if(search.length() >= 1){
			String[] args = new String[] { "%"+search+"%" };
			try{
		String strSQL = "SELECT _id,a1,a2 FROM gj ";
		strSQL+= sql + " AND a1 like ? " + "  order by a1";
		gjCursor = db.rawQuery(strSQL, args) ;
		while (!gjCursor.isLast()) {
    			gjCursor.moveToNext();
    			i++;
    			String key   =  "key";
    			pumAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_r),
		  			gjCursor.getString(1),gjCursor.getString(2),key,
		  			"","","" + i));
    		}
			}catch (Exception ex1) {}			
			try{
		String strSQL = "SELECT _id,a1,a2 FROM gj ";
		strSQL+= sql + " AND NOT a1 like ? " + "  order by a1";
		gjCursor = db.rawQuery(strSQL, args) ;
		while (!gjCursor.isLast()) {
    			gjCursor.moveToNext();
    			i++;
    			String key   =  "key";
    			pumAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_r),
		  			gjCursor.getString(1),gjCursor.getString(2),key,
		  			"","","" + i));
    		}
			}catch (Exception ex1) {}			
		}else{    
			sql = sql+ " AND a1>'' ";
			try{
		String strSQL = "SELECT _id,a1,a2 FROM gj ";
		strSQL+= sql + "  order by a1";
		gjCursor = db.rawQuery(strSQL, null) ;
		while (!gjCursor.isLast()) {
    			gjCursor.moveToNext();
    			i++;
    			String key   =  "key";
    			pumAdapter.add(new ListItem(r.getDrawable(R.drawable.arrow_r),
		  			gjCursor.getString(1),gjCursor.getString(2),key,
		  			"","","" + i));
    		}
			}catch (Exception ex1) {}		
		}
		pumAdapter.notifyDataSetChanged(); 
		pumList.setAdapter(pumAdapter);
		try{gjCursor.close();}catch (Exception ex1) {}		
		try{db.close();}catch (Exception ex1) {}		
		gjCursor  = null; 
		db = null; 
	}
	
	/**************** 내 용 ***************/
	private void loadEntry(String idx){
		// For a stored key, reads one dic row and copies it into the form. It finds the row by
		// rowid when rowid is set, otherwise by _id. Only the first row under the order "xgroup
		// desc,xgroupID" is used. Keys "0" and "-1" only set the date to today. updating stays 1
		// during the load so the watchers do not reformat the loaded amounts.
		getResources();
		if(idx.compareTo("0") != 0 && idx.compareTo("-1") != 0){
			updating = 1;
			db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			try{
		    String[] from = new String[] { "_id","eng2","kor",
		    		"eng","flg","dan","don4","vatm","don","desc",
		    		"ccc","inout","xgroup","don6","viet","mp3","bank","cnt","idc","idc2","rowid"};
			String sql;
			if(rowid.equals("0")) sql   = "_id="+idx;
			else sql = "rowid=" + rowid;
			Log.w("aaa", "0-->dic");
			dicCursor = db.query("dic",from,sql, null, null, null, "xgroup desc,xgroupID");
			// When no row matches, the form is left as it was, but delete and SMS are still
			// enabled below.
			if(dicCursor.moveToNext()){

				recordId = dicCursor.getString(0);
				dateField = (EditText) findViewById(R.id.eng2);
				dateField.setText(dicCursor.getString(1));
				korField = (EditText) findViewById(R.id.kor);
				korField.setText(dicCursor.getString(2));
				engField = (EditText) findViewById(R.id.eng);
				engField.setText(dicCursor.getString(3));
				bankField = (EditText) findViewById(R.id.bank);
				bankField.setText(dicCursor.getString(16));

				// Column cnt (index 17) ticks the VAT box, mirroring how saveEntry writes it.
				if(dicCursor.getLong(17) == 1)
				vatCheckBox.setChecked(true);
				else
				vatCheckBox.setChecked(false);
				
				double vatm = dicCursor.getDouble(7);
				vatField = (EditText) findViewById(R.id.vatm);
				vatField.setText(dbHelper.formatNumber(vatm,3));
				
				double don  = dicCursor.getDouble(8);
				amountField = (EditText) findViewById(R.id.don);
				amountField.setText(dbHelper.formatNumber(don,3));
				
				double don4 = 0;
				// The discount is read from idc for income (inout 0) and from idc2 otherwise, the
				// same split that saveEntry writes.
				if(dicCursor.getInt(11) == 0) {
					don4  = dicCursor.getDouble(18);
					billButton.setEnabled(true);
					billButton.setTextColor(billButton.getResources().getColor(R.color.button_color));
				}else{
					don4  = dicCursor.getDouble(19);
					billButton.setEnabled(false);
					billButton.setTextColor(billButton.getResources().getColor(R.color.button_color_disable));
				}				
				discountField = (EditText) findViewById(R.id.dc);
				discountField.setText(dbHelper.formatNumber(don4,3));
				descField = (EditText) findViewById(R.id.desc);
				descField.setText(dicCursor.getString(9));
				
                // 수입 0, 지출 1
				inoutMode = dicCursor.getInt(11);
				((Spinner) findViewById(R.id.spinner)).setSelection(inoutMode);
				if(inoutMode == 1){
					billButton.setEnabled(false);
					billButton.setTextColor(billButton.getResources().getColor(R.color.button_color_disable));
				}else{
					billButton.setEnabled(true);
					billButton.setTextColor(billButton.getResources().getColor(R.color.button_color));
				}
				
				// 미수금액 표시
				showUnpaid(dicCursor.getString(2));
				
				// 매출 누계액 표시
				showAccumulated(dicCursor.getString(3));
				
				// 금융정보 표시
				showBalance(dicCursor.getString(16));
				
			}
			}catch (Exception ex1) {
				// Any read error is shown as a long toast with the exception text. The cleanup
				// below still runs.
				Toast.makeText(this, ex1.toString(), Toast.LENGTH_LONG).show();
				
			}
			try{dicCursor.close();db.close();}catch (Exception ex1) {}
			dicCursor  = null;
			db = null;
			
			// Delete and SMS are enabled after any load attempt with a stored key, whether or not
			// a row was found.
			deleteButton.setEnabled(true);
			deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
			smsButton.setEnabled(true);
			smsButton.setTextColor(smsButton.getResources().getColor(R.color.button_color));
			updating = 0;
		}else{
			Date today = new Date();
			SimpleDateFormat simpleDate = new SimpleDateFormat ("yyyy-MM-dd");
			dateField.setText(simpleDate.format(today));
		}
	}

	/**
	 * The patterns hold literal month and day parts, so for year Y they give "Y-01-00" and
	 * "Y-12-32". These strings sort before and after every yyyy-MM-dd day of Y. The flag passed to
	 * dbHelper is "2" for expense and "1" otherwise. The formatted sum is returned so the SMS
	 * handler can include it.
	 */
	public String showUnpaid(String s){
	    Date today = new Date();
		SimpleDateFormat  dfFirst = new SimpleDateFormat("yyyy-01-00");
		SimpleDateFormat  dfEnd = new SimpleDateFormat("yyyy-12-32");
		String first = dfFirst.format(today);
		String end = dfEnd.format(today);
		String tmp;
		if(inoutMode == 1 ) tmp = "2"; else tmp = "1";
		double unpaid = dbHelper.getSumByKor(s,tmp,first,end,"<=");
		tmp = dbHelper.formatNumber(unpaid,3);
		unpaidLabel.setText("미수 : " + tmp);
		return tmp;
	}
	
	/**
	 * Same current-year bounds as showUnpaid, queried by item name and shown as the accumulated
	 * total.
	 */
	public void showAccumulated(String s){
	    Date today = new Date();
		SimpleDateFormat  dfFirst = new SimpleDateFormat("yyyy-01-00");
		SimpleDateFormat  dfEnd = new SimpleDateFormat("yyyy-12-32");
		String first = dfFirst.format(today);
		String end = dfEnd.format(today);
		double unpaid = dbHelper.sumDictionaryBalance(s,first,end,"<=");
		String tmp = dbHelper.formatNumber(unpaid,3);
		accumulatedLabel.setText("누계 : " + tmp);
	}	
		
	/**
	 * Same current-year bounds, queried by bank name and shown as the balance.
	 */
	public void showBalance(String s){
	    Date today = new Date();
		SimpleDateFormat  dfFirst = new SimpleDateFormat("yyyy-01-00");
		SimpleDateFormat  dfEnd = new SimpleDateFormat("yyyy-12-32");
		String first = dfFirst.format(today);
		String end = dfEnd.format(today);
		double unpaid = dbHelper.getBankBalance(s,first,end,"<=");
		String str = dbHelper.formatNumber(unpaid,3);
		balanceLabel.setText("잔액 : " + str);
	}	
	

	/**
	 * Does nothing. Each button and list gets its own listener in onCreate.
	 */
	@Override
	public void onClick(View v) {
	}

	
	/**
	 * Finds views, parses the Intent, loads or prefills the entry, and then attaches listeners.
	 * The text watchers are added after the load, so the initial values are not reformatted by
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StrictMode.enableDefaults();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donfm);
		// The printer is connected here only when auto-connect is on, printer type is 0 and a
		// bluetooth service exists.
		if (ApiDemos.autoConnect && ApiDemos.printerType == 0 && ApiDemos.bluetoothService != null)
			ApiDemos.connectPrinter(this);

		dbHelper = new SalesDataHelper(this);
		// The helper starts in mode 0; saves and deletes switch it to 1.
		dbHelper.setMode(0);
		
		vatCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        gerPanel  = (FrameLayout) findViewById(R.id.frame1);
        pumPanel  = (FrameLayout) findViewById(R.id.frame4);
        bankPanel  = (FrameLayout) findViewById(R.id.frame5);
        datePanel  = (FrameLayout) findViewById(R.id.frame11);
    	unpaidLabel = (TextView) findViewById(R.id.textView900);
    	balanceLabel = (TextView) findViewById(R.id.textView901);
    	accumulatedLabel = (TextView) findViewById(R.id.textView902);
		billButton = (Button) findViewById(R.id.bill_btn);
		billButton.setEnabled(false);
		billButton.setTextColor(billButton.getResources().getColor(R.color.button_color_disable));
		saveButton = (Button) findViewById(R.id.save_btn);
		smsButton = (Button) findViewById(R.id.buttonSMS);
		Calendar.getInstance() ;
		datePicker = (DatePicker) findViewById(R.id.DatePicker1);
        gerList = (ListView)findViewById(R.id.myListview3);
		// The divider gradient is transparent at both ends and grey in the middle.
		int[] colors = {0, 0xFFCCCCCC, 0};// 수평이라 우=>중=>좌 색상배열
		gerList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		gerList.setDividerHeight(1);
        pumList = (ListView)findViewById(R.id.myListview4);
		pumList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		pumList.setDividerHeight(1);
        bankList = (ListView)findViewById(R.id.myListview5);
		bankList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		bankList.setDividerHeight(1);
		
		dateField = (EditText) findViewById(R.id.eng2);
		korField = (EditText) findViewById(R.id.kor);
		engField = (EditText) findViewById(R.id.eng);
		vatField = (EditText) findViewById(R.id.vatm);
		amountField = (EditText) findViewById(R.id.don);
		descField = (EditText) findViewById(R.id.desc);
		if(ApiDemos.edition.equals("solnelio")){
			descField.setHint("사용자/만료일자/개월수(숫자만)");
		}
		bankField = (EditText) findViewById(R.id.bank);
		discountField = (EditText) findViewById(R.id.dc);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		danButton = (Button) findViewById(R.id.dan_btn);
		closeDayButton = (Button)findViewById(R.id.closeday_btn);
		companyButton = (Button) findViewById(R.id.button4);
		if(ApiDemos.edition.equals("solnelio")){
			companyButton.setVisibility(View.VISIBLE);
		}else{
			companyButton.setVisibility(View.GONE);
		}
		// The VAT field cannot take focus or clicks. Only updateVat and loadEntry set its text.
		vatField.setFocusable(false);
		vatField.setFocusableInTouchMode(false);
		vatField.setClickable(false);
		
		Intent intent=getIntent();
		String keyWord = intent.getStringExtra("kor");
		String p2 = intent.getStringExtra("idx");
		// Padding ensures res[1] to res[3] exist. For example, idx "12;5" becomes "12;5;0;0;0".
		// res[4] needs idx to have at least two fields, and res[5] needs at least three.
		p2 =  p2 + ";0;0;0";
		rowid = intent.getStringExtra("rowid"); if(rowid  == null) rowid = "0";
		// A missing rowid extra becomes "0", so rows are addressed by _id.
		rowid = toNumberLiteral(rowid);
		String res[] =p2.split(";");
		entryIdx = toNumberLiteral(res[0]);
		// For the two editions checked, a new entry opened with a positive rowid in res[5] may
		// renumber that row's _id before anything else runs.
		if(ApiDemos.edition.equals("solnelio") || ApiDemos.edition.equals("solnelio2")) {
			// This local rowid shadows the field and is used only inside this block.
			long rowid = Long.valueOf(res[5]);
			if (entryIdx.equals("0") && rowid > 0) {
				db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
				String u = res[4];
				String strSQL = "SELECT xgroup,xgroupid ,jp_number,_id  FROM dic";
				strSQL += " where  rowid=" + rowid;
				Cursor pCursor = db.rawQuery(strSQL, null);
				try {
					if (!pCursor.isLast()) {
						pCursor.moveToNext();
						long n = pCursor.getLong(2);
						// Only rows with xgroup 0 are renumbered; n is their jp_number.
						if (pCursor.getLong(0) == 0) {
							String str = "";
							if(n > 0){
								// This probes for an existing row with _id n. If one exists,
								// getLong succeeds and the row gets a fresh id (case 1). If none
								// exists, getLong throws and n itself becomes the _id (case 2).
								// When n ≤ 0, a fresh id is written to both _id and jp_number
								// (case 3). The dialog shows the case number.
								Cursor pC = db.rawQuery("select _id from dic Where _id="+ n, null);
								try{
									pC.moveToNext();
									pC.getLong(0);
									int idx = dbHelper.nextDicCount(db,u,"dic_id");
									str = "update dic set _id=" + idx + " where  rowid=" + rowid;
									db.execSQL(str);
									str = "1";
								}catch(Exception ex3){
									str = "update dic set _id=" + n + " where  rowid=" + rowid;
									db.execSQL(str);
									str = "2";
								}
								pC.close();
							}else{
									int idx = dbHelper.nextDicCount(db,u,"dic_id");
									str = "update dic set _id=" + idx + ",jp_number="+idx+" where  rowid=" + rowid;
									db.execSQL(str);
									str = "3";
							}
							AlertDialog.Builder builder1 = new AlertDialog.Builder(donfm.this);
							builder1.setMessage("전표가 복원되었습니다. 수입지출을 다시 시작하세요.(" + str + ")");
							builder1.show();
						}
					}
					pCursor.close();
				} catch (Exception ex2) {}
			}
		}
		// userId comes from res[4] and is overwritten with the current user for a new entry.
		userId = toNumberLiteral(res[4]);
			// A new entry has nothing to delete, print or text, so those buttons start disabled.
			if(entryIdx.equals("0")){
				userId = ApiDemos.userId;
				deleteButton.setEnabled(false);
				billButton.setEnabled(false);
				billButton.setTextColor(billButton.getResources().getColor(R.color.button_color_disable));
				deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
				smsButton.setEnabled(false);
				smsButton.setTextColor(smsButton.getResources().getColor(R.color.button_color_disable));
			}
		
		
        Spinner s = (Spinner)findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.planets3, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
            @Override
            public void onItemSelected(AdapterView<?> parent,
                    View view, int position, long id) {

            	// ArrayAdapter uses the position as the item id, so id 0 is the first item,
            	// income. Choosing expense disables bill; choosing income does not enable it
            	// again.
            	if(id == 0){ inoutMode = 0; // 수입
            	}else{       inoutMode = 1; // 지출
        			billButton.setEnabled(false);
        			billButton.setTextColor(billButton.getResources().getColor(R.color.button_color_disable));
            	}
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(donfm.this, "unselected", 2000).show();
            }

        });
			
		// Key "-1" prefills a new entry: the customer comes from the "kor" extra, the amount from
		// res[3], and the spinner position from res[4], which must be an integer.
		if(res[0].equals("-1")){
			Date today = new Date();
			SimpleDateFormat simpleDate = new SimpleDateFormat ("yyyy-MM-dd");
			dateField.setText(simpleDate.format(today));
			korField.setText(keyWord);	
		    vatField.setText("");
			amountField.setText(res[3]);
			descField.setText("");
			bankField.setText("");
			discountField.setText("");
			int vv = Integer.valueOf(res[4]);
			((Spinner) findViewById(R.id.spinner)).setSelection(vv);
		}else{
			// Every other key goes to loadEntry, which also handles "0" by setting today's date.
			updating = 1;
			loadEntry(entryIdx);
			updating = 0;
		}
		
		InputMethodManager iMM =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		iMM.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
		
		// Recomputes VAT on every change and then regroups the digits, for example "12345" becomes
		// "12,345". The pattern has no fraction digits, so "12.5" shows as "12" (half-even) and a
		// typed "1." shows as "1".
		amountField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
		            //s값이 변경된 후
				  updateVat();	
		        // The watcher's own setText fires it again. That nested call sees updating 1 and
		        // skips reformatting, but still recomputes VAT.
		        if(updating==0){
		            updating = 1;
		            String str = amountField.getText().toString().replace(",", ""); 
		            if (str.equals("") || str.equals("-") || str.equals(".")) {
		                updating = 0;
		                return;
		            }
		         
		            double longval = Double.valueOf(str);
		         
		            // 천 단위 구분 기호를 넣어 다시 표시
		            DecimalFormat df = new DecimalFormat("##,###,###,##0");
		            String new_str = df.format(longval);             
		            amountField.setText(String.valueOf(new_str));
		            updating = 0;
		        }
		    }
		 
		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {
		            //s값이 변경되기 전
		    }
		 
		    @Override
		    public void onTextChanged(CharSequence s, int start,
		             int before, int count) {
		            //s값이 변경되었을때
		            Editable ea = amountField.getText(); 
		            // The caret is moved to the end after each change, because reformatting
		            // replaces the whole text.
		            Selection.setSelection(ea, ea.length()); 
		    } 
		 });
		
		// Same regrouping as the amount field. updateVat runs here too, although it reads only the
		// amount field.
		discountField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
		            //s값이 변경된 후
				  updateVat();	
		        if(updating==0){
		            updating = 1;
		            String str = discountField.getText().toString().replace(",", ""); 
		            // As in the amount field, partial inputs are left as typed.
		            if (str.equals("") || str.equals("-") || str.equals(".")) {
		                updating = 0;
		                return;
		            }
		         
		            double longval = Double.valueOf(str);
		         
		            // 천 단위 구분 기호를 넣어 다시 표시
		            DecimalFormat df = new DecimalFormat("##,###,###,##0");
		            String new_str = df.format(longval);             
		            discountField.setText(String.valueOf(new_str));
		            updating = 0;
		        }
		    }
		 
		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {
		            //s값이 변경되기전
		    }
		 
		    @Override
		    public void onTextChanged(CharSequence s, int start,
		             int before, int count) {
		            //s값이 변경되었을때
		            Editable ea = discountField.getText(); 
		            Selection.setSelection(ea, ea.length()); 
		    } 
		 });	

		
		gerButton = (Button) findViewById(R.id.ger_btn);
		gerButton.setOnClickListener(new View.OnClickListener() { 
    	    @Override
    	    public void onClick(View v) { 
    	    	gerPanel.setVisibility(FrameLayout.INVISIBLE);
    	    } 
    	});
		pumButton = (Button) findViewById(R.id.pum_btn);
		pumButton.setOnClickListener(new View.OnClickListener() { 
    	    @Override
    	    public void onClick(View v) { 
    	    	pumPanel.setVisibility(FrameLayout.INVISIBLE);
    	    } 
    	});
		bankButton = (Button) findViewById(R.id.bank_btn);
		bankButton.setOnClickListener(new View.OnClickListener() { 
    	    @Override
    	    public void onClick(View v) { 
    	    	bankPanel.setVisibility(FrameLayout.INVISIBLE);
    	    } 
    	});

		closeDayButton.setOnClickListener(new View.OnClickListener() { 
    	    @Override
    	    public void onClick(View v) { 
    	    	datePanel.setVisibility(FrameLayout.INVISIBLE);
    	    	datePanelOpen = 0 ;
    	    } 
    	});
		
		dateField.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
				String eng2 = dateField.getText().toString();
				String res[] =eng2.split("-");
				// The field must hold yyyy-MM-dd, because the parts are parsed by position.
				int year=Integer.parseInt(res[0]);
				// DatePicker months are zero-based, so one is subtracted here, and the listener
				// adds it back and zero-pads. For example, picker month 0 and day 5 write
				// "-01-05".
				int month=Integer.parseInt(res[1])-1;
				int day=Integer.parseInt(res[2]);
				datePicker.init(year, month,day, new DatePicker.OnDateChangedListener(){
					@Override
					public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						String d = dayOfMonth <= 9 ? "0"+Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
				    	monthOfYear++;
				    	String m = monthOfYear <= 9 ? "0"+Integer.toString(monthOfYear) : Integer.toString(monthOfYear);
						dateField.setText(year + "-" + m + "-" +d );
					}
				});
    	    	InputMethodManager iMM =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	iMM.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
    	    	gerPanel.setVisibility(FrameLayout.INVISIBLE);
    	    	pumPanel.setVisibility(FrameLayout.INVISIBLE);
    	    	bankPanel.setVisibility(FrameLayout.INVISIBLE);
    	    	// Each tap opens or closes the date panel, and opening it hides the three picker
    	    	// panels.
    	    	if (datePanelOpen == 1){
					datePanel.setVisibility(FrameLayout.INVISIBLE);
					datePanelOpen = 0;
				}else{
	    	    	datePanelOpen = 1 ;
					datePanel.setVisibility(FrameLayout.VISIBLE);
				}
    	    }
    	});
		
		// Enter or numpad Enter on key-down opens the customer list, using the typed text as the
		// search. Returning true consumes the key.
		korField.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event){
                //입력 이벤트 발생시 이 곳이 호출됩니다.
            	if((event.getAction() == KeyEvent.ACTION_DOWN) &&
                		((keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))||
            		    (event.getAction() == KeyEvent.ACTION_DOWN) &&
            		    ((keyCode == KeyEvent.KEYCODE_ENTER))){
            		loadGerList(entryIdx);
	    	    	pumPanel.setVisibility(FrameLayout.INVISIBLE);
	    	    	datePanel.setVisibility(FrameLayout.INVISIBLE);
	    	    	bankPanel.setVisibility(FrameLayout.INVISIBLE);
	    			gerPanel.setVisibility(FrameLayout.VISIBLE);
		    		InputMethodManager iMM =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	    	iMM.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
                    return true;
            	}
                return false;                
            }
		});

		// Each search button fills its list from the current field text, shows its panel, hides
		// the others and closes the keyboard.
		gerSearchButton = (Button) findViewById(R.id.button1);
		gerSearchButton.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
        		loadGerList(entryIdx);
    	    	pumPanel.setVisibility(FrameLayout.INVISIBLE);
    	    	datePanel.setVisibility(FrameLayout.INVISIBLE);
    	    	bankPanel.setVisibility(FrameLayout.INVISIBLE);
    			gerPanel.setVisibility(FrameLayout.VISIBLE);
	    		InputMethodManager iMM =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	iMM.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
    	    }
    	});
		
		pumSearchButton = (Button) findViewById(R.id.button2);
		pumSearchButton.setOnClickListener(new View.OnClickListener() { 
    	    @Override
    	    public void onClick(View v) { 
        		loadGjList(entryIdx);
    	    	gerPanel.setVisibility(FrameLayout.INVISIBLE);
    	    	datePanel.setVisibility(FrameLayout.INVISIBLE);
    	    	bankPanel.setVisibility(FrameLayout.INVISIBLE);
    			pumPanel.setVisibility(FrameLayout.VISIBLE);
    			
	    		InputMethodManager iMM =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	iMM.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
    	    } 
    	});
		
		bankSearchButton = (Button) findViewById(R.id.button3);
		bankSearchButton.setOnClickListener(new View.OnClickListener() { 
    	    @Override
    	    public void onClick(View v) { 
        		loadBankList(entryIdx);
    	    	gerPanel.setVisibility(FrameLayout.INVISIBLE);
    	    	pumPanel.setVisibility(FrameLayout.INVISIBLE);
    	    	datePanel.setVisibility(FrameLayout.INVISIBLE);
    			bankPanel.setVisibility(FrameLayout.VISIBLE);
    			
	    		InputMethodManager iMM =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	iMM.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
    	    } 
    	});
		
		
		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SMS needs a paid state and must not be locked; otherwise a payment prompt is
				// shown.
				if(ApiDemos.paid == true && ApiDemos.smsLocked == false){
					String str1 = korField.getText().toString().trim();
					String str2 = amountField.getText().toString();
					String str3 = dateField.getText().toString();
					// 미수금액 표시
					String str5 = showUnpaid(str1);
					String msg = "";
					
					// 수입/지출 구분
					if(inoutMode == 0) msg = "입금문자";
					else msg = "송금문자";
					// The template name depends on the direction. The amount is passed with its
					// grouping commas.
					dbHelper.composeSms(msg, str1, str2, str3, str5, inoutMode);
					
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(donfm.this);
					builder.setMessage("월사용료 결제가 필요합니다!(추가기능)");
					builder.show();
				}
			}
		});
		
		companyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast  toast;
				// A company number exists only after a customer is picked from the list.
				if(companyNo.equals("")){
					toast = Toast.makeText(donfm.this, "사업자 번호 없음(업체검색 후 시도)"+companyNo, Toast.LENGTH_LONG);
				}else{
					try{
						String dateStr = dateField.getText().toString();
						String dudetStr = amountField.getText().toString().replaceAll(",", "");
						// String.split drops trailing empty strings, so the appended "//" adds no
						// fields. str[1] and str[2] exist only when the description has text after
						// its second slash, such as "A/B/3". Otherwise the index throws and the
						// catch shows the exception.
						String desc = descField.getText().toString().trim() + "//";
						String desc2 = descField.getText().toString().trim() ;
						String str[] = desc.split("/");
						String result = dbHelper.postAdminRequest(companyNo, dudetStr, dateStr, str[1], str[2]);
						
							// The result is appended to the existing description after a "/".
							descField.setText(desc2 + "/" + result + "사용자");
							toast = Toast.makeText(donfm.this, result+"사용자입니다", Toast.LENGTH_LONG);
					}catch(Exception ex){
						toast = Toast.makeText(donfm.this, ex.toString(), Toast.LENGTH_LONG);
					}
				}
				toast.show();
			}
		});
		
		
		 	
	danButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggling the mode recomputes VAT at once: blank in discount mode, derived from the
			// amount otherwise.
			if (discountMode == 0){ discountMode =1;}
			else                  { discountMode =0;}
			 updateVat();
			}
		});
	
	
		addButton = (Button) findViewById(R.id.add_btn);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fee check blocks starting a new entry only when payment is required and not
				// made.
				if(ApiDemos.paid == false && ApiDemos.feeRequired == true){
					AlertDialog.Builder builder = new AlertDialog.Builder(donfm.this);
					builder.setMessage("월사용료 결제가 필요합니다.");
					builder.show();
					return;
				}  
				
				// updating stays 1 while the fields are cleared, so the watchers leave the blanks
				// alone.
				updating = 1;
				korField.setText("");
				engField.setText("");
				vatField.setText("");
				amountField.setText("");
				descField.setText("");
				bankField.setText("");
				discountField.setText("");
				updating = 0;
				// entryIdx "0" makes the next save insert a new row.
				entryIdx = "0" ;
				companyNo = "";
				deleteButton.setEnabled(false);
				saveButton.setEnabled(true);
				billButton.setEnabled(false);
				billButton.setTextColor(billButton.getResources().getColor(R.color.button_color_disable));
				deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
				smsButton.setEnabled(false);
				smsButton.setTextColor(smsButton.getResources().getColor(R.color.button_color_disable));
			}
		});
	
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveEntry returns 0 when the amount is missing, and the buttons are then left
				// unchanged.
				int rc = saveEntry();
				
				if(rc == 1){
					deleteButton.setEnabled(false);
					billButton.setEnabled(true);
					billButton.setTextColor(billButton.getResources().getColor(R.color.button_color));
					deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
					smsButton.setEnabled(true);
					smsButton.setTextColor(smsButton.getResources().getColor(R.color.button_color));
				}
			}
		});

		
		billButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The printer class depends on isM240 and printer type 0. Both printers receive
				// lastUserId, recordId, the table name and rowid.
				if(ApiDemos.isM240 == true && ApiDemos.printerType == 0 ){
					new ReceiptPrinter2(donfm.this ).printDepositReceipt(lastUserId, recordId,"dic", rowid);
					
				}else{
					new ReceiptPrinter(donfm.this ).printReceiptWithBalance(lastUserId, recordId,"dic", rowid);
				}
			}
		});

		/*
		 * 거래처
		 */
		gerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			// Value 0 of the picked item becomes the customer name, and value 2 becomes
    			// companyNo.
    			String s[]  = ((ListItem) gerAdapter.getItem(position)).getValues();
    			korField.setText(s[0]);
    			gerPanel.setVisibility(FrameLayout.INVISIBLE);
    			companyNo = s[2];
    			// 미수 금액 표시
    			showUnpaid(s[0]);
    		}
    	});

		/*
		 *품명List
		 */
		pumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    				// Value 0 of the picked item becomes the item name, and the accumulated label
    				// is refreshed for it.
    				String s[]  = ((ListItem) pumAdapter.getItem(position)).getValues();
    				engField.setText(s[0]);
    				pumPanel.setVisibility(FrameLayout.INVISIBLE);
    				// 매출 누계액 표시
    				showAccumulated(s[0]);
    		}
    	});
		
		/*
		 * BankList
		 */
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			// Value 0 of the picked item becomes the bank name, and the balance label is
    			// refreshed for it.
    			String s[]  = ((ListItem) bankAdapter.getItem(position)).getValues();
    			bankField.setText(s[0]);
    			bankPanel.setVisibility(FrameLayout.INVISIBLE);
				// 금융정보 표시
				showBalance(s[0]);
    		}
    	});
		
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is deleted until Yes is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(donfm.this);
				builder.setMessage("삭제할까요?");
				
				builder.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
        	      @Override
        	      public void onClick(DialogInterface dialog, int which) {
       	    		// The toast is shown before the delete runs.
       	    		dbHelper.setMode(1);
        	    	  Toast.makeText(getApplicationContext(), "삭제되었습니다." , Toast.LENGTH_SHORT ).show();
          			db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
        		    // The delete matches _id, owner and inout 0 or 1; rowid is not used here. The
        		    // same statement is sent to the sync target.
        		    String strDel = "delete from dic where _id=" +  entryIdx ;
    				strDel += " And user_id=" + userId +
    						" And (inout=0 Or inout=1)";
    			    db.execSQL(strDel);
    			    if(ApiDemos.syncEnabled) dbHelper.sendSql(ApiDemos.syncTarget, userId, strDel, "dic", "delete",  entryIdx , "0");
    			    db.close();
   			  		db = null;
					// Customer and bank fields are kept, and entryIdx is reset so a later
					// save inserts a new entry.
					entryIdx = "0" ;
					updating = 1;
					engField.setText("");
					vatField.setText("");
					amountField.setText("");
					descField.setText("");
					discountField.setText("");
					updating = 0;
        	      }
        	    });

        	    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
        	      @Override
        	      public void onClick(DialogInterface dialog, int which) {
        	    	  Toast.makeText(getApplicationContext(), "취소" , Toast.LENGTH_SHORT ).show();
        	      }
        	    });
				builder.show();
			}
		});		
		
		
	}

   @Override
   public void onDestroy(){
	super.onDestroy();
	// Stops the shared bluetooth service, if one exists, when this screen is destroyed.
	if (ApiDemos.bluetoothService != null) ApiDemos.bluetoothService.stop();
   }
 }

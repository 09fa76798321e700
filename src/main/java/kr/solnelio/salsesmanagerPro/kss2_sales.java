/*
 * Edits one sales tax invoice kept in the local SQLite tables tax (the header) and tax_detail (up
 * to four lines), with pickers that draw customers from ger and items from pum, and moves the
 * invoice through remote states with TaxInvoiceService. onCreate splits the "idx" extra into the
 * invoice id and user id, loads the header with loadTax and the line list with loadDetail, and
 * then wires the buttons, watchers and lists. Handlers share tid, xidx, uid, dtl_id and process,
 * and the updown flag set to 1 stops the text watchers from recalculating while code writes the
 * fields. fnSave creates a header plus first line when tid is "0"; otherwise it inserts or updates
 * one line and rewrites the header totals. hw_process_type calls the service and records the state
 * it reaches, and updateButtons enables the buttons from that state.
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
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class kss2_sales extends Activity implements View.OnClickListener {
	private SQLiteDatabase db;
	/**
	 * Shared cursor used in turn by loadDetail, loadTax, loadDetailItem, fnSave and hw_Add_Del;
	 * each of them closes it before returning.
	 */
	private Cursor c;
	private Cursor c_ger;
	private Cursor c_pum;
	
	private Button ger_btn;
	private Button pum_btn;
	private Button add_btn;
	private Button delete_btn;
	private Button dan_btn;
	private Button closeday_btn;
	private Button vat_btn;
	private Button save_btn;
	
	private Button buttonGer;
	private Button buttonPum01;
	private Button buttonDtl;
	
	private Button buttonsendkss;
	private Button buttonKSS2;
	
	/**
	 * Holds the "p1" extra. "FromDic" shows a notice and is then cleared; any other non-empty
	 * value is used as the write date, and the fields are filled from p2–p9.
	 */
	private String handoverfrom="";
	
	private EditText writeDate;
	private EditText CorpName;
	private EditText desc;
	private EditText itemName01;
	private EditText spec01;
	private EditText qty01;
	private EditText unitCost01;
	private EditText supplyCost01;
	private EditText tax01;
	private EditText amount01;	
	
	private TextView cnt;
	private TextView don4;
	private TextView vat;
	private TextView textView100;
	
	private TextView process_type;
	private TextView content;
	
	private ListView myListview2;
	private ListView myListview3;
	private ListView myListview4;
	
	private final BackupAdapter adapter = new BackupAdapter(this);
	private final BackupAdapter adapterGer = new BackupAdapter(this);
	private final BackupAdapter adapterPum = new BackupAdapter(this);
	
	/**
	 * Local _id of the tax row being edited. "0" means no invoice yet, so the next fnSave
	 * allocates one.
	 */
	private String tid;
	/**
	 * _id of the tax_detail line now loaded into the edit fields. "0" makes the next save insert a
	 * new line instead of updating one.
	 */
	private String dtl_id="0";
	/**
	 * Invoice id passed to the service, the print page and the confirm lookup. It is set equal to
	 * tid on load and on the first save.
	 */
	private String xidx="0";
	
	/**
	 * from_id of the tax row, read in loadDetail. After a send or print, dic rows whose _id or
	 * xgroupid equals this value get ks=2.
	 */
	private int sFrom=0;
	/**
	 * Line count from the last loadDetail. fnSave refuses a new line when it is 4, and delete
	 * removes the whole invoice when it is 1.
	 */
	private int iCnt=0;
	/**
	 * Name of the first item seen. It is set only while still empty and becomes the mail title on
	 * print.
	 */
	private String citemName01="";
	private String snote="";
	/**
	 * Toggled by vat_btn. clacu_hw adds tax only while this is 1.
	 */
	private int xVat=1;
	/**
	 * Parsed from the "xInOut" extra. Value 2 reverses the ger ordering and picks pum price a3 on
	 * item pick and scan. Value 3 makes query4 list price a4.
	 */
	private int xIn;
	/**
	 * clacu_hw2 zeroes the tax unless this is 1. An item pick sets it from whether the last dic
	 * price is above zero.
	 */
	private int bVat=1;
	/**
	 * a10 of the picked pum row. With 2, clacu_hw shows a toast and adds no tax.
	 */
	private int pumVat=0;
	private String uid="0";
	/**
	 * Current remote state string stored in tax.processType, such as "보류", "임시", "전송", "전송취소" or
	 * "삭제". "" means no invoice.
	 */
	private String process="";
	private String corpCode;
	private String confirmNum="";
	
	private double dan=0;
	/**
	 * VAT-inclusive unit price kept by clacu_hw2 between presses. 0 means the next press splits
	 * the price into net and tax.
	 */
	private double preTax=0;
	/**
	 * Tax rate in percent: 10.0 gives tax = supply × 0.10.
	 */
	private double vatv=10.0;
	/**
	 * Re-entrancy flag. While it is 1, the watchers and clacu_hw skip recalculation, so formatting
	 * that writes text back into watched fields does not loop.
	 */
	private int updown=0;
	/**
	 * 1 while the date picker frame was opened by a writeDate tap, so the next tap hides it
	 * instead.
	 */
	private int fff=0;
	
	private DatePicker datePicker;
	
	private FrameLayout frame1;
	private FrameLayout frame4;
	private FrameLayout frame11;
	
	private TaxInvoiceService taxInvoiceService;
	private SalesDataHelper helper;
	private int menu_id=0;
	private ProgressDialog progressDialog;
	
	// Doubles single quotes so the text can sit inside an SQL string literal.
	private static String sqlText(String s){
		// Quotes stay escaped for SQL, e.g. O'Neil becomes O''Neil; null passes through as null.
		return s==null ? null : s.replace("'", "''");
	}
	
	/**
	 * Groups thousands and keeps up to two decimals, e.g. 1234.5 gives "1,234.5" and 1000 gives
	 * "1,000".
	 */
	private String decimalFormat(double t){
		DecimalFormat df1;
		df1 = new DecimalFormat("###,###,###.##"); 
		return df1.format(t);
	}  
	
	/**
	 * Commas are stripped from the numbers. A qty of "", "." or "-" becomes "1", and the same
	 * inputs in cost, tax and amount become "0". An empty item name shows an alert and stops
	 * before the database is opened.
	 */
	private  void fnSave() {
		preTax=0;
		String v3 =sqlText(writeDate.getText().toString());//작성일자
		String v2 =sqlText(CorpName.getText().toString().trim());//거래처
		String v            =sqlText(desc.getText().toString().trim());//비고
		String itemName    =sqlText(itemName01.getText().toString().trim());//품목
		String cspec01     =sqlText(spec01.getText().toString());//규격
		String cqty01      =sqlText(qty01.getText().toString().replaceAll(",", ""));
		String cunitCost01 =sqlText(unitCost01.getText().toString().replaceAll(",", ""));
		String csupplyCost01=sqlText(supplyCost01.getText().toString().replaceAll(",", ""));
		String ctax01      =sqlText(tax01.getText().toString().replaceAll(",", ""));
		String camount01   =sqlText(amount01.getText().toString().replaceAll(",", ""));
		
		if(cqty01.compareTo("")==0||cqty01.compareTo(".")==0||cqty01.compareTo("-")==0){
			qty01.setText("1");
			cqty01="1";
		}
		if(cunitCost01.compareTo(".")==0){
			cunitCost01="0";
		}
		if(cunitCost01.compareTo("-")==0){
			cunitCost01="0";
		}
		if(cunitCost01.compareTo("")==0){
			cunitCost01="0";
		}			
		if(csupplyCost01.compareTo(".")==0){
			csupplyCost01="0";
		}
		if(csupplyCost01.compareTo("-")==0){
			csupplyCost01="0";
		}
		if(csupplyCost01.compareTo("")==0){
			csupplyCost01="0";
		}			
		if(camount01.compareTo(".")==0){
			camount01="0";
		}
		if(camount01.compareTo("-")==0){
			camount01="0";
		}		
		if(camount01.compareTo("")==0){
			camount01="0";
		}	
		if(ctax01.compareTo(".")==0){
			ctax01="0";
		}
		if(ctax01.compareTo("-")==0){
			ctax01="0";
		}		
		if(ctax01.compareTo("")==0){
			ctax01="0";
		}	
		Spinner spinner1 = (Spinner) findViewById(R.id.spinner);
		String purposeType = spinner1.getSelectedItem().toString();
		if(itemName.compareTo("")==0){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("상품명을 입력하세요!");
			alertDialog.show();
			return;
		}
		// The customer's corp number is looked up in ger by name (a2), taking a1. It stays empty
		// when no row matches or the read fails.
		db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);	
		Cursor c_ger = db.query("ger",new String[]{"a1"},"a2='"+v2+"'",null,null,null,null);
		String corpNum="";
		if(!c_ger.isLast()){
			c_ger.moveToNext();															
			try{
				corpNum=sqlText(c_ger.getString(0));
			}catch (Exception e){}				
		}	
		c_ger.close();
		String sql1;
		// New invoice: the id comes from helper.nextDicCount under "tax_id". The management key is
		// the write date without dashes, the user id and that id, e.g. uid "7" and id 12 give
		// "<date digits>-7-12".
		if(tid.compareTo("0")==0){//새 계산서
			int xxx=helper.nextDicCount(db, uid, "tax_id");				
			tid=Integer.toString(xxx);	
			if(xidx.compareTo("0")==0){
				xidx=tid;
			}
			String originalTaxinvoiceKey =v3.replace("-","")+"-"+sqlText(uid)+"-"+xxx;			
			process="보류";	

			// The 27 columns and the 27 values below must stay in the same order. The generated
			// key goes into invoicerMgtKey, originalTaxinvoiceKey is left empty, and from_id is 0.
			sql1="insert into tax(invoiceeCorpNum ,invoiceeType   ,invoiceeCorpName ,supplyCostTotal ,taxTotal";
			sql1+=",totalAmount ,modifyCode ,originalTaxinvoiceKey ,serialNum ,cash";
			sql1+=",chkBill ,note ,credit ,remark1   ,kwon ";
			sql1+=",ho ,_id   , writeDate , chargeDirection , issueType";
			sql1+=", purposeType , issueTiming , taxType,user_id,invoicerMgtKey,processType,from_id) Values('";
			sql1+=corpNum+"','";
			sql1+="사업자"+"','";//invoiceeType -사업자
			sql1+=v2+"','";
			sql1+=csupplyCost01+"','";
			sql1+=ctax01+"','";
			sql1+=camount01+"','";
			sql1+=""+"','";
			sql1+=""+"','";
			sql1+="0"+"','";
			sql1+=""+"','";
			sql1+=""+"','";
			sql1+=""+"','";
			sql1+=""+"','";
			sql1+=v+"','";//비고
			sql1+="0','0','";
			sql1+=tid+"','";
			sql1+=v3+"','";
			sql1+="정과금"+"','";
			sql1+="정발행"+"','";
			sql1+=purposeType+"','";
			sql1+="승인시자동발행"+"','";
			sql1+="과세"+"','";
			sql1+=sqlText(uid)+"','";
			sql1+=originalTaxinvoiceKey+"','";
			sql1+=process+"'";
			sql1+=",0)";
			db.execSQL(sql1);			
			// The first line gets its own id from the "tax_dtl" counter and serialNum 1. The
			// header totals at this point are this line's figures.
			int dtlId=helper.nextDicCount(db, uid, "tax_dtl");
			String sql5="insert into tax_detail (_id , tax_id , serialNum , purchaseDT , itemName";
			sql5+=", spec , qty  , unitCost  , supplyCost  , tax  , remark,user_id ) Values('";
			sql5+=dtlId+"','";
			sql5+=tid+"','";
			sql5+="1"+"','";
			sql5+=v3+"','";
			sql5+=itemName+"','";
			sql5+=cspec01+"','";
			sql5+=cqty01+"','";
			sql5+=cunitCost01+"','";
			sql5+=csupplyCost01+"','";
			sql5+=ctax01+"','";
			sql5+=v+"','";//비고
			sql5+=sqlText(uid)+"')";	
			db.execSQL(sql5);
		}else{//입력된 전표
			    if(dtl_id.equals("0")){       
			    	if(iCnt >= 4){
			    		AlertDialog.Builder alertDialog_sendkss = new AlertDialog.Builder(kss2_sales.this);  
			    		alertDialog_sendkss.setMessage("4개 까지만 입력이 가능합니다.!");
			    		alertDialog_sendkss.show();  
			    		return;
			    	}
					String sql5="insert into tax_detail (_id , tax_id , serialNum , purchaseDT , itemName";
					sql5+=", spec , qty  , unitCost  , supplyCost  , tax  , remark,user_id ) Values('";
					sql5+=helper.nextDicCount(db, uid, "tax_dtl")+"','";
					sql5+=sqlText(tid)+"','";
					sql5+="1"+"','";
					sql5+=v3+"','";
					sql5+=itemName+"','";
					sql5+=cspec01+"','";
					sql5+=cqty01+"','";
					sql5+=cunitCost01+"','";
					sql5+=csupplyCost01+"','";
					sql5+=ctax01+"','";
					sql5+=v+"','";//비고
					sql5+=sqlText(uid)+"')";
					db.execSQL(sql5);
			    }else{
					String sql5="update tax_detail set user_id ='"+sqlText(uid)+"',";
					sql5+="serialNum ='1',";
					sql5+=" purchaseDT ='"+v3+"',";			
					sql5+="itemName ='"+itemName+"',";
					sql5+="spec ='"+cspec01+"',";
					sql5+="qty ='"+cqty01+"',";
					sql5+="unitCost ='"+cunitCost01+"',";
					sql5+=" supplyCost='"+csupplyCost01+"',";
					sql5+="tax ='"+ctax01+"',";
					sql5+=" remark ='"+v+"' ";				
					sql5+=" Where user_id=? And _id=?";
					db.execSQL(sql5, new Object[]{uid, dtl_id});		
					String up="update tax_detail set purchaseDT='"+v3+"' ";
					up+=" Where user_id=?";	
					up+=" And tax_id=?";						
					db.execSQL(up, new Object[]{uid, tid});	
			    }	
			    // Header totals are rebuilt from all lines. getLong drops each line's fraction,
			    // e.g. supply 1000 and 2500 with tax 100 and 250 give 3500, 350 and 3850.
			    sql1="select _id,purchaseDT,' ' as kor,itemName,qty,unitCost,supplyCost,tax ,";
				sql1+=" (supplyCost+tax ) as don,remark ,spec  from tax_detail ";
				sql1+=" Where tax_id=?";	
				sql1+=" And user_id=?";
				sql1+="  Order by _id";
				
				double sum4=0;
				double sum5=0;
				double sum6=0;			
				try{
					c= db.rawQuery(sql1, new String[]{tid, uid});			
					while (c.moveToNext()){
						if(citemName01.compareTo("")==0){citemName01 = c.getString(3);}
						sum4=sum4+c.getLong(6);				
						sum5=sum5+c.getLong(7);
					}
					sum6=sum4+sum5;	
				}catch (Exception e){
					Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
				}			

				try { c.close();} catch (Exception err) {}	
				// Header fields are rewritten and the key and serial fields are reset. processType
				// and invoicerMgtKey are not touched, so the remote state survives edits.
				sql1="update  tax set user_id='"+sqlText(uid)+"',";
				sql1+="invoiceeCorpNum='"+corpNum+"',";
				sql1+="invoiceeType='사업자',";
				sql1+="invoiceeCorpName='"+v2+"',";
				sql1+="supplyCostTotal='"+sum4+"',";
				sql1+="taxTotal='"+sum5+"',";
				sql1+="totalAmount='"+sum6+"',";
				sql1+="modifyCode='',";
				sql1+="originalTaxinvoiceKey='',";
				sql1+="serialNum='0',";
				sql1+="cash='',";
				sql1+="chkBill ='',";
				sql1+="note='',";
				sql1+="credit='',";
				sql1+="remark1='"+v+"',";
				sql1+="kwon='0',";
				sql1+="ho='0',";
				sql1+="writeDate='"+v3+"',"; //작성일자
				sql1+="chargeDirection='정과금',";
				sql1+="issueType='정발행',";
				sql1+="purposeType='"+purposeType+"',";
				sql1+="issueTiming='승인시자동발행',";					
				sql1+="taxType='과세' ";					
				sql1+=" Where user_id=? And _id=?";	
				db.execSQL(sql1, new Object[]{uid, tid});
		}	
		// loadDetail reopens and refreshes the list. db is then opened again and left in the
		// field.
		db.close();
		loadDetail(tid,uid);
		helper.setMode(1);
		delete_btn.setEnabled(false);
		save_btn.setEnabled(true);
		buttonGer.setEnabled(true);
		db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		Toast.makeText( this, "보관완료 !", 0 ).show();
		// The fields are cleared and dtl_id returns to "0", so the next save adds a new line. The
		// empty qty makes clacu_hw return early.
		itemName01.setText("");
		spec01.setText("");
		qty01.setText("");
		unitCost01.setText("");
		supplyCost01.setText("");
		tax01.setText("");
		amount01.setText("");		
		desc.setText("");
		dtl_id="0";
		///////품목명입력칸에 자동으로 커서////////	
		itemName01.setClickable(true);
		itemName01.setFocusable(true);	
		itemName01.requestFocus();
	}
	/**
	 * Used by saveHtmlTemp's finally block, so a close error does not hide the result or an
	 * earlier write exception.
	 */
	public static void closeQuietly(OutputStream output) {
	    if (output != null) {
	        try {
	            output.close();
	        } catch (IOException ioe) {
	        }
	    }
	}
	/**
	 * The header row is found by _id alone. Its user_id replaces phone_Id and its from_id fills
	 * sFrom. With no row, sFrom stays 0 and the passed user id is used.
	 */
	private void loadDetail(String tax_id,String phone_Id){
		Resources res = getResources();
		final DecimalFormat df = new DecimalFormat("###,###,##0.##");
		db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);	
		don4.setText("0");
		vat.setText("0");
		sFrom=0;
		try{
			c= db.rawQuery("select from_id,user_id From tax Where  _id=?", new String[]{tax_id});			
			c.moveToNext();
			sFrom  = c.getInt(0);	
			phone_Id   = c.getString(1);
		}catch(Exception e){}
		c.close();
		adapter.clear();
		String sql = "select _id,purchaseDT,' ' as kor,itemName,qty,unitCost,supplyCost,tax";
			   sql += " ,(supplyCost+tax ) as don,remark ,spec  from tax_detail ";
			   sql +=" Where tax_id=?";	
			   sql +=" And user_id=?";
		iCnt=0;
		double sum4=0;
		double sum5=0;
		double sum6=0;			
		try{
			c= db.rawQuery(sql, new String[]{tax_id, phone_Id});
			// Each list item carries name plus spec, qty, the line _id in the third value (read
			// back by the list click) and the formatted supply and tax, then its ordinal.
			while (c.moveToNext()){
				if(citemName01.compareTo("")==0){citemName01 = c.getString(3);}
		       iCnt++;
			   double f2= c.getDouble(6);//supplyCost
			   double f3= c.getDouble(7);//tax
			   
			   String s2 = helper.formatNumber(f2,3);
			   String s3 = helper.formatNumber(f3,0);
				sum4=sum4+f2;
				sum5=sum5+c.getDouble(7);
				adapter.add(new ListItem( res.getDrawable(R.drawable.dot)
						 ,c.getString(3)+" "+c.getString(10)
						 ,c.getString(4)//qty
						 ,c.getString(0)//_id
						 ,s2
						 ,s3
						 ,""+iCnt));
			}
		} catch (Exception e) {
			  Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}			
		sum6=sum4+sum5;	
		// Example: supply 3500 and tax 350 over two lines show "3,850(2건)".
		cnt.setText(df.format(sum6)+"("+iCnt+"건"+")");
		don4.setText(helper.formatNumber(sum4,0));
		vat.setText(helper.formatNumber(sum5,0));
		adapter.notifyDataSetChanged();
		myListview2.setAdapter(adapter);	
		try {
			c.close();
		} catch (Exception err) {
		}
		c=null;
		db=null;
	}
	/**
	 * Tax part of a 10%-inclusive price, rounded. 11000 gives 1000, and 1000 gives 1000 − 909.09 ≈
	 * 90.9, which rounds to 91.
	 */
	private  double extract_vat(double price){
		double retval1=price-(price/1.1);
		retval1=Math.round(retval1);
		return retval1;
	}
	
	/**
	 * Uses a "temp" folder under external storage. It returns null when the folder neither exists
	 * nor can be made, and saveHtmlTemp checks for that.
	 */
	public static File getTempDir() {
		File tempDir = new File(Environment.getExternalStorageDirectory(), "temp");
		if (!tempDir.exists() && !tempDir.mkdirs()) {
		Log.e("aaa", "failed to get/create temp directory");
		tempDir = null;
		}
		return tempDir;
	}
	/**
	 * Asks the service for the invoice record, split on "<f>". With jChk 1 it returns field 26,
	 * otherwise the whole response. "-1" means failure. Error -11000005 asks the user to do a
	 * temporary send first.
	 */
	private String getConfirmNum(int jChk) {
		String response1=taxInvoiceService.getTaxInfo(uid,xidx);		
		String[] out=response1.split("<f>");
		if(out[0].equals("0")){
			if(jChk==1){
				return out[26];
			}
			return response1;
		}else if(out[0].equals("-11000005")){
			AlertDialog.Builder alertDialog_sendkss = new AlertDialog.Builder(kss2_sales.this);  
			alertDialog_sendkss.setMessage("임시전송을한 후에 다시 보관을 해주세요!");
			alertDialog_sendkss.show();  
		}else{	
			Toast.makeText(this, response1, Toast.LENGTH_LONG).show();
		}
		// Every path other than the two success returns ends here, and callers compare against
		// "-1".
		return "-1";
	}
	/**
	 * Rewrites only the three header totals from the remaining lines. It uses the db field, so the
	 * caller must have opened it; the delete handler does so just before.
	 */
	private void hw_Add_Del(String taxId){
		String sql1="select _id,purchaseDT,' ' as kor,itemName,qty,unitCost,supplyCost,tax ";
		sql1+=" ,(supplyCost+tax ) as don,remark ,spec  from tax_detail ";
		sql1+=" Where tax_id=?";	
		sql1+=" And user_id=?";
		sql1+=" Order by _id";						
		double sum4=0;
		double sum5=0;
		double sum6=0;			
		try{
			c= db.rawQuery(sql1, new String[]{taxId, uid});			
			while (c.moveToNext()){
				if(citemName01.compareTo("")==0){citemName01 = c.getString(3);}
				sum4=sum4+c.getLong(6);				
				sum5=sum5+c.getLong(7);
			}
			sum6=sum4+sum5;	
		}catch (Exception e){
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}			

		try { c.close();} catch (Exception err) {}		
		String up="update  tax set ";
		up+="supplyCostTotal='"+sum4+"' ";
		up+=",taxTotal='"+sum5+"' ";
		up+=",totalAmount='"+sum6+"' ";
		up+=" Where user_id=? And _id=?";		
		db.execSQL(up, new Object[]{uid, taxId});
	}
/**
 * It returns with no change when updown is set, when qty is "", "." or "-", or when qty ends in
 * ".", so typing "1." is not reformatted away. Supply = qty × unit cost and tax = supply ×
 * vatv/100, e.g. 3 × 1,500 gives 4,500, tax 450 and amount 4,950.
 */
private void clacu_hw() {
	if(updown==1) {return;}
	updown=1;
	DecimalFormat df11 = new DecimalFormat("###,###,##0");
	DecimalFormat df1 = new DecimalFormat("###,###,##0.##");
	 if (qty01.getText().toString().compareTo("")==0||qty01.getText().toString().compareTo(".")==0||qty01.getText().toString().compareTo("-")==0) {
		 updown=0;
		 return;
	    }	
	 if (qty01.getText().toString().length() > 0) {
		 String lastStr= qty01.getText().toString();
		 if(lastStr.substring(lastStr.length()-1).compareTo(".")==0) {		
			 updown=0;
		     return;}     
		}	
	  double dval1= Double.valueOf(qty01.getText().toString().replaceAll(",",""));
	  qty01.setText(df1.format(dval1));
	  double dval2=0;
	  if (unitCost01.getText().toString().compareTo("")==0||unitCost01.getText().toString().compareTo(".")==0||unitCost01.getText().toString().compareTo("-")==0) {
	  }else{
		  dval2= Double.valueOf(unitCost01.getText().toString().replaceAll(",",""));
		  unitCost01.setText(df1.format(dval2));
	  }
	  if (supplyCost01.getText().toString().compareTo("")==0||supplyCost01.getText().toString().compareTo("-")==0||supplyCost01.getText().toString().compareTo(".")==0  ) {
	  }else{
		  double dval3= Double.valueOf(supplyCost01.getText().toString().replaceAll(",",""));
		  supplyCost01.setText(df11.format(dval3));
	  }
	  if (amount01.getText().toString().compareTo("")==0||amount01.getText().toString().compareTo("-")==0||amount01.getText().toString().compareTo(".")==0  ) {
    }else{
		  double dval3= Double.valueOf(amount01.getText().toString().replaceAll(",",""));
		  amount01.setText(df11.format(dval3));	  
    }
	  double dan1=dval1*dval2;
	  supplyCost01.setText(df11.format(dan1));

	  {//세액 계산하기
		  double dan2=0;
		  // Tax is added only with a non-zero rate and xVat 1, and not for items whose pumVat is
		  // 2.
		  if(0!= vatv && xVat==1){
			  double tax=dan1*(vatv/100.0);
			  if(pumVat==2){
				  Toast.makeText(this, "부과세 없는 상품!", Toast.LENGTH_SHORT).show();
			  }else{
				  dan2=tax;
			  }
		  }
	    tax01.setText(df11.format(dan2));
	    amount01.setText(df11.format(dan1+dan2));
	  }
	 updown=0;
}
/**
 * Each press switches the unit price between VAT-included and net. It has no updown check, but
 * sets it so the writes do not call clacu_hw.
 */
private void clacu_hw2() {
	updown=1;
	 double dval1=0;
	 if (qty01.getText().toString().compareTo("")==0||qty01.getText().toString().compareTo(".")==0||qty01.getText().toString().compareTo("-")==0  ) {
	}else{
	 dval1= Double.valueOf(qty01.getText().toString().replaceAll(",",""));
	}
	  double dval2=0;
	  if (unitCost01.getText().toString().compareTo("")==0||unitCost01.getText().toString().compareTo(".")==0||unitCost01.getText().toString().compareTo("-")==0  ) {
	  }else{
		  // First press (preTax 0): unit 11,000 with qty 2 becomes 10,000 via extract_vat, giving
		  // supply 20,000. Second press: the stored 11,000 comes back and preTax returns to 0.
		  dval2=preTax;
		  if (dval2==0) {
			  double price= Double.valueOf(unitCost01.getText().toString().replaceAll(",",""));
			  preTax=price;
			  dval2=price-extract_vat(price);
		  }else{
			  // 두 번째 누르면 부가세 포함 단가로 되돌린다
			  preTax=0;
		  }
		  unitCost01.setText(decimalFormat(dval2));		  
	}
	  double dan1=dval1*dval2;
	  supplyCost01.setText(decimalFormat(dan1));
	  {
		  double dan2=0;
		  if(0!= vatv){
			  	dan2=Math.round(vatv/100.0*dan1);
			  	if(bVat==1){}else{dan2=0;}
         }
		  
		   // While split, tax is qty × inclusive price minus supply, so the total matches the
		   // original, e.g. 2 × 11000 − 20000 = 2000 and amount 22,000.
		   if (preTax>0) {
			   dan2=(dval1*preTax-dan1);
			  }
			if(bVat==1){}else{dan2=0;}
	    tax01.setText(decimalFormat(dan2));
	    amount01.setText(decimalFormat(dan1+dan2));	  
	}
	updown=0;
  }
/**
 * The search text is passed to helper.consonantToSyllable. A non-empty result lists names a2 from
 * that value onward; otherwise it matches the text anywhere in a2 or a3. The list is ordered by
 * a10 then a2, with a10 descending when xIn is 2.
 */
private void query1(String from){
	Resources res = getResources();
	int cnt=0;
	db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	adapterGer.clear();	
	String search = CorpName.getText().toString().trim();
	String key = helper.consonantToSyllable(search);
	String where;
	if(key.length()>0){
		where="  a2>='"+sqlText(key)+"' ";
	}else{
		where=" a2 like '%"+sqlText(search)+"%' ";
		where+=" OR a3 like '%"+sqlText(search)+"%' ";
	}
	String order = xIn == 2 ? "a10 desc ,a2" : "a10  ,a2";
	try {	
		String sql="SELECT _id,a2,a3,a4,a1  FROM ger WHERE "+where+" ORDER BY "+order;
		c_ger= db.rawQuery(sql, null);
		// The loop steps until the last row. On an empty result the read after a failed moveToNext
		// throws, is caught, and leaves the list empty.
		while (!c_ger.isLast()){
			c_ger.moveToNext();	
			cnt++;		
			String corpNum=c_ger.getString(4);
			// The item values are name, a3, corp number a1 and a4. The customer click reads the
			// first and third of them.
			adapterGer.add(new ListItem(res.getDrawable(R.drawable.arrow_r),c_ger.getString(1),c_ger.getString(2),corpNum,c_ger.getString(3),"",""+cnt));
		}
	} catch (Exception e){
	}
	adapterGer.notifyDataSetChanged();
	myListview3.setAdapter(adapterGer);
	try {
		c_ger.close();
	} catch (Exception err) {}
	try {
		db.close();
	} catch (Exception err) {}
	c_ger=null;
	db=null;
}
/**
 * "0" only fills today's date. Otherwise it loads one line into the fields and sets dtl_id, so the
 * next save updates that line. Money fields go through getLong, so fractions are dropped.
 */
private void loadDetailItem(String detailId){
	getResources();
	if(detailId.compareTo("0")==0){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		writeDate.setText(sdf.format(date));
		return;
	}
	updown=1;
	db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	String sql1="select _id,purchaseDT,' ' as kor,itemName,qty,unitCost,supplyCost,tax";
	sql1+=" ,(supplyCost+tax ) as don,remark ,spec  from tax_detail ";
	sql1+=" Where _id=?";
	sql1+=" And user_id=?";
	DecimalFormat df1 = new DecimalFormat("#,###,###,##0");
	try{
		c= db.rawQuery(sql1, new String[]{detailId, uid});
		if (c.moveToNext()){
			if(citemName01.compareTo("")==0){citemName01 = c.getString(3);}
			dtl_id=c.getString(0);
			itemName01.setText(c.getString(3));
			spec01.setText(c.getString(10));
			qty01.setText(c.getString(4));
			unitCost01.setText(df1.format(c.getLong(5)));
			supplyCost01.setText(df1.format(c.getLong(6)));
			tax01.setText(df1.format(c.getLong(7)));
			amount01.setText(df1.format(c.getLong(8)));
			desc.setText(c.getString(9));
		}
	} catch (Exception e) {
		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
	}
	try {
		c.close();
		db.close();
	} catch (Exception err) {}
	c=null;
	db=null;
	updateButtons(""+process);
	preTax=0;
	updown=0;
}
/**
 * Writes the bytes in the platform default charset to a new "htmlaa….html" file. It returns null
 * when there is no temp folder.
 */
public static File saveHtmlTemp(String html) throws IOException {
	File tempDir = getTempDir();
	FileOutputStream fos = null;
	File htmlFile;
	if (tempDir != null) {
		try {
			htmlFile = File.createTempFile("htmlaa", ".html", tempDir);
			fos = new FileOutputStream(htmlFile);
			fos.write(html.getBytes());
		} finally {
			closeQuietly(fos);
		}
	} else {
		htmlFile = null;
	}
	return htmlFile;
}
@Override
public void onClick(View arg0) {
}
@Override
	public void onCreate(Bundle savedInstanceState) {
        // Order matters: the helper, service and views must exist before loadDetail and loadTax
        // fill them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kss2_sales);
        myListview2 = (ListView)findViewById(R.id.myListview2);
        // Divider drawn as a transparent–grey–transparent gradient one pixel tall. The same style
        // is used for all three lists.
        int[] colors = {0, 0xFFCCCCCC, 0};
        myListview2.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
        myListview2.setDividerHeight(1); 
        
        taxInvoiceService = new TaxInvoiceService(this);
        helper=new SalesDataHelper (this); helper.setMode(0);
        cnt = (TextView)findViewById(R.id.textView_cnt);
    	don4 = (TextView)findViewById(R.id.textView_don4);
    	vat = (TextView)findViewById(R.id.textView_vat);
    	
    	frame1 = (FrameLayout)findViewById(R.id.frame1);
    	frame4 = (FrameLayout)findViewById(R.id.frame4);
    	frame11= (FrameLayout)findViewById(R.id.frame11);    	  	
    	dan=0;
    	datePicker = (DatePicker)findViewById(R.id.DatePicker1);
    	
		myListview3= (ListView)findViewById(R.id.myListview3);
		int[] colors_2 = {0, 0xFFCCCCCC, 0};
		myListview3.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors_2));
		myListview3.setDividerHeight(1); 
		myListview4= (ListView)findViewById(R.id.myListview4);
		int[] colors_3 = {0, 0xFFCCCCCC, 0};
		myListview4.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors_3));
		myListview4.setDividerHeight(1); 
    	writeDate     = (EditText) findViewById(R.id.writeDate);//작성일자
    	CorpName      = (EditText) findViewById(R.id.CorpName);
    	desc          = (EditText) findViewById(R.id.desc);
    	process_type  = (TextView) findViewById(R.id.textView9_processType); 
    	itemName01    = (EditText) findViewById(R.id.itemName01);
    	spec01        = (EditText) findViewById(R.id.spec01);
    	qty01         = (EditText) findViewById(R.id.qty01);
    	unitCost01    = (EditText) findViewById(R.id.unitCost01);
    	supplyCost01  = (EditText) findViewById(R.id.supplyCost01);
    	tax01	      = (EditText) findViewById(R.id.tax01);
    	amount01      = (EditText) findViewById(R.id.amount01);   	
    	textView100   = (TextView) findViewById(R.id.textView100);
    	delete_btn    = (Button) findViewById(R.id.delete_btn);
    	dan_btn       = (Button) findViewById(R.id.dan_btn);    	
    	vat_btn       = (Button) findViewById(R.id.vat_btn);
    	closeday_btn  = (Button) findViewById(R.id.closeday_btn);
    	save_btn      = (Button) findViewById(R.id.save_btn);
    	buttonsendkss  =  (Button) findViewById(R.id.buttonSendTax);
    	buttonKSS2  =  (Button) findViewById(R.id.buttonKSS2);
    	buttonDtl  =  (Button) findViewById(R.id.buttonDtl);
		
		Intent intent = getIntent();
		delete_btn.setEnabled(false);
		save_btn.setEnabled(true);
		intent.getStringExtra("kor");
		String idx =intent.getStringExtra("idx");
		String gubun =intent.getStringExtra("xInOut");
		
		String sks =intent.getStringExtra("flg");
		
		handoverfrom  = intent.getStringExtra("p1");
		String skind  = intent.getStringExtra("p2");
		String sitem  = intent.getStringExtra("p3");
		String snum   = intent.getStringExtra("p4");
		String scost  = intent.getStringExtra("p5");
		String ssupply= intent.getStringExtra("p6");
		String stax =intent.getStringExtra("p7");
		String samount=intent.getStringExtra("p8");
		snote=intent.getStringExtra("p9");
		
		// xInOut must be numeric, or parseInt throws and creation fails.
		xIn  = Integer.parseInt(gubun);
		
		content= (TextView)findViewById(R.id.content);
		
		// "FromDic" shows a notice unless flg is "-1". Clearing handoverfrom then skips the
		// prefill block below.
		if(handoverfrom.equals("FromDic")){
			handoverfrom="";
			if(sks.equals("-1")){//-1 : 전송->보관
			}else{
			AlertDialog.Builder alertDialog_sendkss = new AlertDialog.Builder(kss2_sales.this);  
			alertDialog_sendkss.setMessage("팝빌전송을 해야 [전자계산서] 발급이 완료됩니다. (미 전송시 일반 '세금계산서')");
			alertDialog_sendkss.show();  
			    }
			}
		
		textView100.setText("공급가");
		content.setText("전자(또는 일반) 세금계산서");
		amount01.setHint("공급가+VAT)");
		// idx is split on ";": part 0 is the invoice id and part 3 the user id, so at least four
		// parts are needed. A user id of "0" or "" falls back to ApiDemos.userId.
		String[] tids = idx.split(";");
		tid=tids[0];
		xidx=tid;
    	uid=tids[3];
    	if(uid.equals("0")||uid.equals("")){
    	  uid=ApiDemos.userId;
    	}
    	loadDetail(tid,uid);
	      
		      Spinner spinner = (Spinner)findViewById(R.id.spinner);
		      ArrayAdapter<CharSequence> adapter1 =
ArrayAdapter.createFromResource(this, R.array.purposeType,  android.R.layout.simple_spinner_item );
		      adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		      spinner.setAdapter(adapter1);		

    	// updown stays 1 while loadTax writes the fields, so the watchers do not recalculate
    	// stored figures.
    	updown=1;
    	if(tid.compareTo("")==0){
    		uid=ApiDemos.userId;
    		process="";
    	}else{
    		loadTax(tid);	
    	}
    	updown=0;
    	process_type.setText(process);
    	updateButtons(process);
    	// Prefill from the extras. Setting qty and unit cost triggers clacu_hw, but supply, tax
    	// and amount are set afterwards, so the passed values win. Numbers show as grouped
    	// integers, e.g. 12345.6 gives "12,346".
    	if(handoverfrom.compareTo("")!=0){

    		DecimalFormat df1 = new DecimalFormat("##,###,###,##0");						
			double dan      =Double.valueOf(scost);//구매가격
		    double csupply  =Double.valueOf(ssupply);//공급가			    
		    double ctax     =Double.valueOf(stax);
		    double camount  =Double.valueOf(samount);
		    
		    writeDate.setText(handoverfrom);
			CorpName.setText(skind);
			itemName01.setText(sitem);
			qty01.setText(snum);
			unitCost01.setText(df1.format(dan));//구매가격
			supplyCost01.setText(df1.format(csupply));			    			 
			tax01.setText(df1.format(ctax));
			amount01.setText(df1.format(camount));
			desc.setText(snote);
    	}
        ///////////키보드 숨기기////////////////////////////////
	    InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(writeDate.getWindowToken(), 0);
	    // A lone "-" is left alone so a sign can be typed. onTextChanged moves the cursor to the
	    // end because reformatting replaces the whole text.
	    qty01.addTextChangedListener(new TextWatcher() {
			   @Override
	     public void afterTextChanged(Editable arg0) {
					if(qty01.getText().toString().compareTo("-")==0) {
						 return; 
						}  
				   if(updown==0){				    		     
					clacu_hw();
		    	 }
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
	     	   Editable etext = qty01.getText();
	     	    Selection.setSelection(etext, etext.length());
			}
			});
	    
	    // It skips recalculation while the text ends in "." or "-", so partial numbers such as
	    // "12." survive typing.
	    unitCost01.addTextChangedListener(new TextWatcher() {
	    	@Override
	    	public void afterTextChanged(Editable arg0) {    	
	    		if(updown==0){
	    			int lencnt=unitCost01.getText().toString().length();
	    			if(lencnt >0){
	    	        	String cs=unitCost01.getText().toString().substring(lencnt-1);
	    	        	if(cs.compareTo(".")!=0&&cs.compareTo("-")!=0){
	    	        		clacu_hw();
	    	        	}
	    	        }
	    		}
	    	}

	        @Override
	        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
	                int arg3) {    
	        }
	        @Override
	        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
	                int arg3) {
	     	   Editable etext = unitCost01.getText();
	     	    Selection.setSelection(etext, etext.length());	   	    
	        }
	    });	    
	    ger_btn = (Button) findViewById(R.id.ger_btn);
		ger_btn.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				frame1 .setVisibility(View.INVISIBLE);	
			}
	    });
		pum_btn = (Button) findViewById(R.id.pum_btn);
		pum_btn.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				frame4.setVisibility(View.INVISIBLE);	
			}
	    });
		
		closeday_btn.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				frame11.setVisibility(View.INVISIBLE);
				fff=0;
			}
	    });
		
		writeDate.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {

				// The date text must be yyyy-MM-dd. DatePicker months are 0-based, hence −1 here
				// and +1 in the listener, which pads to two digits, e.g. month 3 gives "03".
				String[] sdate = writeDate.getText().toString().split("-");
				int year = Integer.parseInt(sdate[0]);
				int month = Integer.parseInt(sdate[1])-1;
				int day =Integer.parseInt(sdate[2]);
				datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {					
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						String sm="";
						String sd="";
							monthOfYear=monthOfYear+1;
							if(monthOfYear<=9){
							sm= "0"+Integer.toString(monthOfYear);
							}else{
							sm=Integer.toString(monthOfYear);
							}
							if(dayOfMonth<=9){
								sd=  "0"+Integer.toString(dayOfMonth);
							}else{
								sd= Integer.toString(dayOfMonth);
							}
				  writeDate.setText(year+"-"+sm+"-"+sd);
					}

				});	
				InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(writeDate.getWindowToken(), 0);
			    frame1 .setVisibility(View.INVISIBLE);	
			    frame4.setVisibility(View.INVISIBLE);				
			    // Each tap toggles the picker frame: fff 1 hides it and resets, otherwise it is
			    // shown and fff set.
			    if( fff==1 ) {
					frame11 .setVisibility(View.INVISIBLE);
					fff=0;return;}
			     fff=1;
			     frame11 .setVisibility(View.VISIBLE);		

			}
	    });
		buttonDtl.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				kss2_sales.this.openOptionsMenu();
			}
	    });
		buttonGer = (Button) findViewById(R.id.buttonGer);
		buttonGer.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				// Lists customers filtered by the current customer text and shows only the
				// customer frame.
				query1(tid);
				frame4 .setVisibility(View.INVISIBLE);
				frame11.setVisibility(View.INVISIBLE);
				frame1 .setVisibility(View.VISIBLE);	
				InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(writeDate.getWindowToken(), 0);				
			}
	    });
		buttonPum01 = (Button) findViewById(R.id.buttonPum01);
		buttonPum01.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				// Lists items filtered by the current item name and shows only the item frame.
				query4(tid);
				frame1 .setVisibility(View.INVISIBLE);
				frame11.setVisibility(View.INVISIBLE);
				frame4 .setVisibility(View.VISIBLE);	
				InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(writeDate.getWindowToken(), 0);
			}
	    });
		dan_btn = (Button) findViewById(R.id.dan_btn);
		dan_btn.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				clacu_hw2();//부가세 포함 단가 나누기
			}
	    });
		
		// A sent invoice first needs field 26 from the service and stops on "-1". The HTML build,
		// the dic update and starting to_print then run on a new thread while a progress dialog
		// shows.
		buttonKSS2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {        
           if(process.equals("전송")){
        	   confirmNum=getConfirmNum(1);
        	   if(confirmNum.equals("-1")){
        		   Toast.makeText(kss2_sales.this, "계산서를 확인하세요.", 0 ).show();
        		   return;
        	   }        	   
           }   
           progressDialog =ProgressDialog.show(kss2_sales.this, "Please wait....", "계산서 작성");
			new Thread(new Runnable() {
					public void run() {
						try{
							String hwfile=kss2_sales.this.printHome(xidx,1,1,confirmNum);
						
					    SQLiteDatabase database = kss2_sales.this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);	
					    // Marks, for the current user, the dic row whose _id equals sFrom and any
					    // row whose xgroupid equals it.
					    String sql="update dic set ks=2 Where user_id=? And (_id="+sFrom;
					    database.execSQL(sql+" Or xgroupid= "+sFrom+")", new Object[]{uid});	
					    database.close();

					    String t= CorpName.getText().toString();				    
						Intent intent = new Intent(kss2_sales.this,to_print.class);
						intent.putExtra("url", "file://"+hwfile);
						intent.putExtra("mail_title", "[전자계산서] "+citemName01);
						intent.putExtra("kss_idx",xidx);
						intent.putExtra("ger_name",t);
						intent.putExtra("user_id",uid);
						intent.putExtra("gub3","1");
						intent.putExtra("xgub","0");
						intent.putExtra("kss1","2");
						intent.putExtra("ntsconfirmNum",confirmNum);
						intent.putExtra("processTypeM",process);
					startActivity(intent);
						progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
						}
					}
				}).start();

           }   
         });
		// After confirmation it registers the invoice. On "1", process becomes "임시" and
		// hw_process_type(3) issues it, which on success moves it to "전송" and writes processType.
		// A failure toasts the message with its code.
		buttonsendkss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
           AlertDialog.Builder alertDialog = new AlertDialog.Builder(kss2_sales.this);  
           alertDialog.setMessage("국세청으로 전송 할까요? (전송 후 익일 3시 이후에 실전송이 됩니다.)");
           alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) { 
        	   
        	   Log.e("aaaa","phoneID:"+uid);
        	   String respTaxInvoiceRegist=taxInvoiceService.registerTaxInvoice(uid,xidx,false);
        		   String[] outKss1=respTaxInvoiceRegist.split("<f>");
        	       if(outKss1[0].equals("1")){       		   
        	    	   process="임시";         	    	   
        	    	   helper.setMode(1);
        	    	   hw_process_type(3);
                       getConfirmNum(0);
                       SQLiteDatabase database = kss2_sales.this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);	
                       String sql="update dic set ks=2 Where user_id=? And (_id="+sFrom;
                       database.execSQL(sql+" Or xgroupid= "+sFrom+")", new Object[]{uid});
                       database.close();
           	    	   Toast.makeText(kss2_sales.this, outKss1[1], Toast.LENGTH_LONG).show(); 
        	           }else{
        	        	   Toast.makeText(kss2_sales.this, outKss1[1]+"("+outKss1[0]+")", Toast.LENGTH_LONG).show(); 
        	           }
        	       // The label and buttons show whatever state was reached, including "임시" when
        	       // the issue step failed.
        	       process_type.setText(process);
        	       updateButtons(process);
	       }
            });
           alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
               Toast.makeText(getApplicationContext(),"취소",Toast.LENGTH_SHORT).show();
               }
           });
           alertDialog.show();
           }
         });
		vat_btn = (Button) findViewById(R.id.vat_btn);
		vat_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
				// Flips xVat between 0 and 1 and recalculates, so tax appears or disappears at
				// once.
				if(xVat==0){xVat=1;}else{xVat=0;}
				clacu_hw();
			}
		});	
        add_btn = (Button) findViewById(R.id.add_btn);////신규만들기
    	add_btn.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				// The fields are cleared under updown 1 so no recalculation runs. With tid "0",
				// loadDetail shows an empty list, and sending and printing are disabled until a
				// save.
				updown=1;
			    CorpName.setText("");
				itemName01.setText("");
				qty01.setText("");
				unitCost01.setText("");
				supplyCost01.setText("");
				tax01.setText("");
				amount01.setText("");
				desc.setText("");
				updown=0;
				tid="0";xidx="0";
		    	loadDetail(tid,uid);
			delete_btn.setEnabled(false);
			delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_disable)); 
			save_btn.setEnabled(true);			
			save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color));
					
			buttonsendkss.setEnabled(false);			
			buttonsendkss.setTextColor(buttonsendkss.getResources().getColor(R.color.button_color_disable)); 
			buttonKSS2.setText("전자계산서");
			buttonKSS2.setEnabled(false);			
			buttonKSS2.setTextColor(buttonKSS2.getResources().getColor(R.color.button_color_disable)); 
			}				
		});
        
		/////////////저장하기/////////////
        save_btn.setOnClickListener(new View.OnClickListener () {				
			@Override
			public void onClick(View arg0) {
				kss2_sales.this.fnSave();
			}
		});				
		myListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// The third value is the line _id set by loadDetail. Its first ";" part selects the
			// line to edit.
			ListItem oldItem = (ListItem)adapter.getItem(position);
			String[] gg= oldItem.getValues();
			String[] tids = gg[2].split(";");
			updown=1;			
			loadDetailItem(tids[0]);
			updown=0;
			}
		});		
		////////////////거래처 선택 ///////////
		myListview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			ListItem oldItem = (ListItem)adapterGer.getItem(position);
			String[] gg= oldItem.getValues();
			CorpName.setText(gg[0]);
			frame1 .setVisibility(View.INVISIBLE);
			// Name goes to the field and the corp number (third value) to corpCode.
			corpCode=gg[2];
			}
		});	
		
		/////////////내역선택/////////////////
		myListview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
 	        ListItem oldItem = (ListItem)adapterPum.getItem(position);
			String[] gg= oldItem.getValues();
			double dq=0;
			try{
				dq=Double.valueOf(qty01.getText().toString());//수량
			}catch(Exception e){}
			   // Fills name, spec and the listed price. Then it looks for the last dic price used
			   // for this customer, item and spec (highest eng2). When found, it replaces the unit
			   // cost and sets bVat to 1 only for a price above zero.
			   itemName01.setText(gg[0]);//품목명
			   spec01.setText(gg[1]);
			   unitCost01.setText(gg[3]);
			   frame4.setVisibility(View.INVISIBLE);
			   db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
			   DecimalFormat df11 = new DecimalFormat("###,###,##0");
			   String sql="SELECT dan,vatm  FROM dic WHERE  kor='"+sqlText(CorpName.getText().toString())+"' AND eng='"+sqlText(gg[0])+"' AND viet='"+sqlText(gg[1])+"' ORDER BY eng2 desc LIMIT 1";
				Cursor danCursor = db.rawQuery(sql, null);
				double sdan=0;
				if(!danCursor.isLast()){
					danCursor.moveToNext();
					try{
						sdan=danCursor.getDouble(0);	
						String sdan2=df11.format(sdan);
						if(danCursor.getDouble(0) > 0){
							bVat=1;
						}else{
							bVat=0;
						}
						unitCost01.setText(sdan2);
					}catch(Exception e){}
				}
				danCursor.close();				
				// The pum row matched by name a2 and spec a7 gives dan from a3 and pumVat from
				// a10. When xIn is 2 and dic gave no price, a3 becomes the unit cost.
				sql="SELECT a1,a2,a3,a4,a10  FROM pum";
			    sql+=" WHERE  a2='"+sqlText(gg[0])+"' AND a7='"+sqlText(gg[1])+"' ";
				Cursor pumCursor = db.rawQuery(sql, null);	
		        if(!pumCursor.isLast()){				
		        	pumCursor.moveToNext();	
		        	try {
		        		dan=pumCursor.getDouble(2);
		        		df11.format(dq == 0 ? dan : dq*dan);
		        		pumVat=pumCursor.getInt(4);	 
		        		if(xIn==2 && sdan==0){
		        			unitCost01.setText(pumCursor.getString(2));
		        		}
		        	} catch (Exception e){}
		        }				
				pumCursor.close();
			}
		});
		
		delete_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alDlg = new AlertDialog.Builder(kss2_sales.this);   
				 String s="";
				 alDlg.setMessage(s+"삭제할까요?");
				 alDlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					 @Override
					public void onClick(DialogInterface dialog, int which) {
						 // "보류" and "삭제" delete locally at once. "임시" and "전송취소" first need a
						 // remote delete returning "1". Any other state, such as "전송", only shows
						 // the refusal message.
						 String r_s="";
						 helper.setMode(1);
						if(process.equals("보류")||process.equals("삭제")){ r_s="del_ok"; }
						else if(process.equals("임시")||process.equals("전송취소")){ 
							r_s=kss2_sales.this.hw_process_type(5);
						}						
						if(r_s.equals("1")||r_s.equals("del_ok")){
							db = kss2_sales.this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						  // With a single line the header and all lines go, and tid and xidx
						  // return to "0". Otherwise the selected line is removed and the totals
						  // rebuilt; with no line selected the user is prompted.
						  if(iCnt==1){
						      db.execSQL("delete from tax where user_id=? And _id=?", new Object[]{uid, tid});
						      db.execSQL("delete from tax_detail where  user_id=? And tax_id=?", new Object[]{uid, tid});
						      tid="0";xidx="0";
							  Toast.makeText(getApplicationContext(),"삭제되었습니다.",Toast.LENGTH_SHORT).show();
						 }else if(!dtl_id.equals("0")){
							db.execSQL("delete from tax_detail where  user_id=? And  _id=?", new Object[]{uid, dtl_id});
							Toast.makeText(getApplicationContext(),"한개 품목이 삭제되었습니다.",Toast.LENGTH_SHORT).show();
							//삭제후 공급가계산
			    			hw_Add_Del(tid);
						}else{
							Toast.makeText(getApplicationContext(),"삭제할 품목을 선택하세요.",Toast.LENGTH_SHORT).show();
						}
						db.close(); db=null;
						
						loadDetail(tid,uid);	
				}else{
					Toast.makeText(getApplicationContext(),"전송되어 삭제할 수 없습니다. (전송취소 후 삭제 가능)",Toast.LENGTH_SHORT).show();
				}itemName01.setText("");
				qty01.setText("0");
				unitCost01.setText("0");
				supplyCost01.setText("0");
				tax01.setText("0");
				amount01.setText("0");
				desc.setText("");
				spec01.setText("");
				updown=0;
				dtl_id="0";				
				 }
				});
				alDlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(),"취소",Toast.LENGTH_SHORT).show();
					}
					});
				         alDlg.show();		   
	    	}
	    }); 
    }
	/**
	 * chk selects the action: 0 temporary register, 3 issue, 4 cancel issue, 5 delete. Only 3, 4
	 * and 5 write processType to the tax row. 1, 2 and any other value return "0" with no call. It
	 * returns "1" on success and always refreshes the buttons.
	 */
	public  String hw_process_type(int chk){
		   SQLiteDatabase database = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
           String return_val="1";
           String response2;
           String[]  out;
		if(chk==0){//임시전송
			response2=taxInvoiceService.registerTaxInvoice(uid,xidx,false);
			 out=response2.split("<f>");
			 if(!out[0].equals("1")){			
				Toast.makeText(this, response2, Toast.LENGTH_LONG).show();
				return_val="0";
			}else{
			    // The state becomes "임시" only in memory here; the tax row keeps its old
			    // processType.
			    process="임시";				
			    process_type.setText(process);
			    helper.setMode(1);
			    Toast.makeText(this, out[1], Toast.LENGTH_LONG).show();
			}
		}else if(chk==1||chk==2){
			return_val="0";
		}else if(chk==3){//임시->전송		
			response2=taxInvoiceService.processQuery(uid,xidx,"issue");
			 out=response2.split("<f>");
			if(!out[0].equals("1")){				
	    		Toast.makeText(this, response2, Toast.LENGTH_LONG).show();
	    		return_val="0";
			}else{
				process="전송";
				database.execSQL("update tax set processType='"+process+"' Where user_id=? And _id=?", new Object[]{uid, xidx});
				process_type.setText(process);
				helper.setMode(1);
			    Toast.makeText(this, out[1], Toast.LENGTH_LONG).show();	
	    	}
	    }else if(chk==4){//전송->취소		
			response2=taxInvoiceService.processQuery(uid,xidx,"cancelissue");
			out=response2.split("<f>");
			if(!out[0].equals("1")){
	    		Toast.makeText(this, response2, Toast.LENGTH_LONG).show();
	    		return_val="0";
			}else{
				process="전송취소";
				database.execSQL("update tax set processType='"+process+"' Where user_id=? And _id=?", new Object[]{uid, xidx});
				process_type.setText(process);
				helper.setMode(1);
				Toast.makeText(this, out[1], Toast.LENGTH_LONG).show();
	    	}			
	    }else if(chk!=5){
	    	return_val="0";
	    }else{//삭제
			response2=taxInvoiceService.processQuery(uid,xidx,"delete");
			out=response2.split("<f>");
			if(!out[0].equals("1")){
	    		Toast.makeText(this, response2, Toast.LENGTH_LONG).show();
	    		return_val="0";
			}else{
				process="삭제";
				database.execSQL("update tax set processType='"+process+"' Where user_id=? And _id=?", new Object[]{uid, xidx});
				process_type.setText(process);
				helper.setMode(1);
				Toast.makeText(this, out[1], Toast.LENGTH_LONG).show();			
	    	}			
	    }
		database.close();	
		updateButtons(process);
		return return_val;
	}

	/**
	 * Lists pum items by name. An empty search uses a2 > ' ' to list all named items, and a
	 * syllable key from helper.consonantToSyllable lists names from that key onward.
	 */
	private void query4(String from) {
		int cnt=0;
		db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		DecimalFormat down = new DecimalFormat("###,###,##0"); 
		adapterPum.clear();
		Resources res = getResources();		
		
		String search = itemName01.getText().toString().trim();
		String where;
		if(search.length()>=1) {
			String retval= helper.consonantToSyllable(search);
			if(retval.length()>0) {//영문,숫자
				where="  a2>='"+sqlText(retval)+"' ";			
			}else{
				where=" a2 like '%"+sqlText(search)+"%' ";
				where+=" OR a7 like '%"+sqlText(search)+"%' ";
			}
		}else{
			where="a2>' '";//빈경우
		}
		try {	
			// The price column is a4 when xIn is 3 and a3 otherwise. It is fifth in the select and
			// read at index 4.
			String sql2 = "SELECT _id,a121,a2,a7,"+(xIn==3 ? "a4" : "a3")+"  FROM pum  WHERE "+where+" ORDER BY a2";
			c_pum= db.rawQuery(sql2, null);		
		  while (!c_pum.isLast()){				
			    c_pum.moveToNext();
			    cnt++;
			    String dis = down.format(c_pum.getDouble(4));
			  	String c3 =c_pum.getString(1)==null ? "0" : c_pum.getString(1);
				String c2 =c_pum.getString(2); //품목
				String c4 =c_pum.getString(3); //규격
				// Rows with an empty name are skipped. The values are name, spec, "key", grouped
				// price and a121, or "0" when a121 is null.
				if(c2.compareTo("")==0){
					continue;
				}
				adapterPum.add(new ListItem( res.getDrawable(R.drawable.arrow_r),c2,c4,"key",dis,c3,""+cnt));
			  }
			} catch (Exception e)
			{
			}
		adapterPum.notifyDataSetChanged();
		myListview4.setAdapter(adapterPum);
		
		try {
			c_pum.close();
		} catch (Exception err) {	}
		try {
			db.close();
		} catch (Exception err) {	}		
		c_pum=null;
		db = null;
}

String printHome(String taxIdx, int x, int y, String pradenum) {
	String path="";
	try {
		File file = saveHtmlTemp(""+taxInvoiceService.buildHtml(taxIdx, x, y, 2, 1, uid, pradenum, process));
		if (file != null) {
			path = file.getParent()+"/"+file.getName();
		}
	} catch (Exception e) {
		Log.e("aaa", "failed to save/queue html", e);
	}
	return path;
}
	
/**
 * Reads the header by id and user. The row's user_id then replaces uid, and process sets the state
 * label. A purposeType of "청구" selects spinner item 0; anything else selects 1.
 */
private void loadTax(String taxId) {
	getResources();
	if(taxId.compareTo("0")==0){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		writeDate.setText(sdf.format(date));
		return;
	}
	updown=1;
	db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	 
	   String sql1="select invoiceeCorpName,writeDate,purposeType,user_id,invoiceeCorpNum,processType from tax Where _id=? And user_id=?";
	   String purpose="";
	   String wdate="";
	   String ccorp="";
	   try{
		   c= db.rawQuery(sql1, new String[]{taxId, uid});
		    if(c.moveToNext()){
			    ccorp    = c.getString(0);
			    wdate    = c.getString(1);
			    purpose= c.getString(2);//영수,청구
				 uid= c.getString(3);
				 c.getString(4);
				process= c.getString(5);
				process_type.setText(process);
		   }
    }catch(Exception e){}	
	CorpName = (EditText)findViewById(R.id.CorpName);
	CorpName.setText(ccorp);	
	
	writeDate = (EditText)findViewById(R.id.writeDate);
	writeDate.setText(wdate);
	int minus=0;
	if(purpose.equals("청구")){minus=0;}else{minus=1;}
	Spinner spinner1 = (Spinner)findViewById(R.id.spinner);
	spinner1.setSelection(minus);
    c.close();
    
    // Only the first line by _id is loaded into the fields, and dtl_id is set, so saving right
    // after opening updates that line.
    sql1="select _id,purchaseDT,' ' as kor,itemName,qty,unitCost,supplyCost,tax";
	sql1+=" ,(supplyCost+tax ) as don,remark ,spec  from tax_detail ";
	sql1+=" Where tax_id=?";	
	sql1+=" And user_id=?";
	sql1+=" Order by _id";
	DecimalFormat df1 = new DecimalFormat("#,###,###,##0");	
	try{
		c= db.rawQuery(sql1, new String[]{taxId, uid});
		if (c.moveToNext()){								 
			    if(citemName01.compareTo("")==0){citemName01 = c.getString(3);}
			    dtl_id=c.getString(0);		
			    itemName01.setText(c.getString(3));
			    spec01.setText(c.getString(10));
			    qty01.setText(c.getString(4));
			    unitCost01.setText(df1.format(c.getLong(5)));
			    supplyCost01.setText(df1.format(c.getLong(6)));
			    tax01.setText(df1.format(c.getLong(7)));
			    amount01.setText(df1.format(c.getLong(8)));
			    desc.setText(c.getString(9));
			}
		} catch (Exception e) {
			  Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}
		try {
			c.close();
			db.close();
		} catch (Exception err) {}
		c=null;
		db=null;
		updateButtons(""+process);
		preTax=0;
		updown=0;
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	
	final boolean outbool = super.onCreateOptionsMenu(menu);
	// Item ids 4, 10 and 5 are the values onOptionsItemSelected and hw_process_type act on.
	menu.add(0, 4, 1, "전송취소").setIcon(R.drawable.download);
	menu.add(0, 10, 2, "임시전송").setIcon(R.drawable.upload2_no);
	menu.add(0, 5, 3, "전송삭제").setIcon(R.drawable.all_delete);
	
	return outbool;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	menu_id=item.getItemId();
	// Id 10 runs the temporary register. It is not in the switch, so the default branch does
	// nothing more.
	if(menu_id==10){
		hw_process_type(0);//임시전송
	}
	
	switch (menu_id) {
		case 1:
		case 2:
			break;
		case 3:	
			hw_process_type(menu_id);
			break;				
		// Cancel is followed by a remote delete, whatever the cancel call returned.
		case 4:
			hw_process_type(menu_id);//전송->취소
			hw_process_type(5);
			break;
		case 5:
			hw_process_type(menu_id);
			break;
		case 6:		
			Toast.makeText(this, getConfirmNum(0), Toast.LENGTH_LONG).show();
			break;
		 default:		 
			 break;
	}
	return super.onOptionsItemSelected(item);
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	// Reads the barcode from the ZXing result and finds the pum row with a1 equal to it. Columns
	// are read by position: 2 name, 3 or 4 price by xIn, 7 spec.
	String scanContent = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent).getContents();
	db = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);		
	Cursor c = db.rawQuery("SELECT * FROM pum where a1='"+sqlText(scanContent)+"';",null);
	if(c.getCount() > 0 ){
		c.moveToNext();
		itemName01.setText(c.getString(2));
		if(xIn==2){
			unitCost01.setText(c.getString(3));
		}else{
			unitCost01.setText(c.getString(4));
		}		
		spec01.setText(c.getString(7));
		// A scanned item with qty "0" or empty gets qty 1.
		if( qty01.getText().toString().compareTo("0")==0 || qty01.getText().toString().compareTo("")==0) qty01.setText("1");
	}
	db.close();
	
}

/**
 * Decides from the process field. "전송" disables delete, save and send and labels the print button
 * "전자계산서". Other states enable delete unless the state is "", and enable send for the four
 * re-sendable states. Save is only ever disabled here, and print is always enabled.
 */
public void updateButtons(String state) {
	if(process.equals("전송")){
		delete_btn.setEnabled(false);
		delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_disable)); 
		
		save_btn.setEnabled(false);
		save_btn.setTextColor(save_btn.getResources().getColor(R.color.button_color_disable)); 
		
		buttonsendkss.setEnabled(false);			
		buttonsendkss.setTextColor(buttonsendkss.getResources().getColor(R.color.button_color_disable));
		buttonKSS2.setText("전자계산서");
	}else{
		if(process.equals("")){    		
			delete_btn.setEnabled(false);
			delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_disable)); 
    	}else{
    		delete_btn.setEnabled(true);
			delete_btn.setTextColor(delete_btn.getResources().getColor(R.color.button_color_red)); 
    	}
		
		if(process.equals("임시")||process.equals("보류")||process.equals("삭제")||process.equals("전송취소")){			
			buttonsendkss.setEnabled(true);			
			buttonsendkss.setTextColor(buttonsendkss.getResources().getColor(R.color.button_color));
		}else{
			buttonsendkss.setEnabled(false);			
			buttonsendkss.setTextColor(buttonsendkss.getResources().getColor(R.color.button_color_disable));			
		}
		buttonKSS2.setText("일반계산서");
	}	
	buttonKSS2.setEnabled(true);			
	buttonKSS2.setTextColor(buttonKSS2.getResources().getColor(R.color.button_color));
}

}

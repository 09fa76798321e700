/*
 * Shows a cash in/out ledger for a date range. List_getData queries the dic table for rows between
 * the dates in editText1 and editText2, fills the shared ItemIconAdapter with one DonRow per row,
 * and writes income and expense totals. onCreate wires the date pickers, sort radio buttons,
 * search controls and buttons that reload the list or open other screens; onResume reloads only
 * when SalesDataHelper reports a change. print_hdepot builds an HTML simple ledger with monthly
 * subtotals over the same range and sort order and hands its file to to_print2, while the options
 * menu exports a CSV, feeds sample bank texts to importBankSms or opens don_list2.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class don_list extends Activity implements View.OnClickListener{
	ListView listView;
	/**
	 * Saved in onItemClick and restored in onResume, together with listScrollOffset, so the list
	 * returns to the row the user opened.
	 */
	int listScrollPosition=0;		// 되돌아가기 위한 리스트위치
	/**
	 * Pixel top of the first visible child when the row was opened; 0 if the list had no children.
	 */
	int listScrollOffset=0;
	/**
	 * Overwritten by every List_getData call from the checked radio button, then reused by
	 * print_hdepot and the CSV export, so those follow whatever order the list last used.
	 */
	String sort_order ="eng2";		// 원하는 순서지정  asc, desc
	/**
	 * Shared by List_getData and print_hdepot; each assigns a fresh query result, closes or drops
	 * it, and sets it back to null.
	 */
	Cursor cur;
	EditText editText1,editText2;
	EditText editSearch;		// 검색창
	SalesDataHelper Hdb;
	private SQLiteDatabase db;
	/**
	 * Created once with the activity and reused across reloads; List_getData clears it before
	 * refilling it.
	 */
	final ItemIconAdapter adapter = new ItemIconAdapter(this);
	
	FrameLayout frame1,frame2;
	Button button1,button2;
	DatePicker datePicker1,datePicker2;
	
	/**
	 * Toggle flags for the two date-picker frames: 1 means that frame is shown. Opening one picker
	 * always hides the other and resets its flag.
	 */
	int clickCounter1=0,clickCounter2=0;		// clickCounter1=0 오픈이 아니다. 
	TextView TV2;			// 제목
	TextView dTV4,dTV6;		// 수입/지출  총금액

	/**
	 * Id of the last options-menu item chosen; onOptionsItemSelected branches on 1, 3 and 4.
	 */
	int g_selected_menu_id=0;		// 어느 메뉴 클릭했는가?
	/**
	 * Snapshot of the two date fields, taken before printing or exporting so the dialog callback
	 * reads the range that was on screen when the menu was used.
	 */
	String dateEng2a="",dateEng2b="";
	
	/**
	 * False until the first onResume, which is skipped because onCreate has already loaded the
	 * list.
	 */
	private boolean mSkipOnResume = false;
	
	// 키보드 사라지게 하기
	private void setHide_content_Keyboard()
    {
    	// Uses the search field's window token; any view in this window would serve to hide the
    	// keyboard.
    	EditText edt=(EditText)this.findViewById(R.id.search_text);
    	((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt.getWindowToken(),0);
    }
	
	/**
	 * Builds the simple ledger as HTML: a title block with myinfo[1] and the date range, a two-row
	 * header, one row per entry, a subtotal row whenever the month changes, a final subtotal and a
	 * grand total row. The result goes to a file from writeHtmlToTempFile and is opened by
	 * to_print2.
	 */
	private void print_hdepot(String menuid ){
		SalesDataHelper dh = new SalesDataHelper(this);

    	// Opens its own connection, closed after the rows are read, so the list's db field is left
    	// untouched.
    	SQLiteDatabase db2 =openOrCreateDatabase(ApiDemos.dbName,SQLiteDatabase.OPEN_READWRITE,null);
    	dateEng2a=editText1.getText().toString();
    	dateEng2b=editText2.getText().toString();
        String[] myinfo =dh.getMyInfo();
    	String tags="<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\r\n";
    	tags+="<p><p><p><table width='800' \u00a0border='0' cellspacing='0' cellpadding='0'>";
    	tags+="<tr>";
    	tags+="<td colspan='2'><div align='center'><strong><font size='5'>간편장부</font></strong></div></td>";
    	tags+="</tr>";
    	tags+="<tr>";
    	tags+="<td colspan='2'><div align='center'><strong><font size='3'>"+myinfo[1];
    	tags+="</font></strong></div></td>";
    	tags+="</tr>";
    	tags+="<tr>";
    	tags+="<td width='11%'>일자 : </td>";
    	tags+="<td width='89%'>"+dateEng2a+"~"+dateEng2b+"</td>";
    	tags+="</tr>";
    	tags+="</table>";
		tags+="<table width='800' border='1' cellpadding='2' cellspacing='0' bordercolor='#CCCCCC' bgcolor='#CCCCCC'>";

		tags+="<tr   height='30' bgcolor='#FFFFFF' >";
		tags+="<th width='6%' rowspan='2' align='center' nowrap style='text-align: center'><font size='2'>일자</font></th>";
		tags+="<th width='10%' rowspan='2'   style='text-align:center;'><font size='2'>거래내용</font></th>";
		tags+="<th width='10%' rowspan='2'  nowrap style='text-align:center;'><font size='2'>업체 </font></th>";
		tags+="<th colspan='2' valign='middle'  style='text-align:center;'><p><font size='2'>수입(매출)</font></p>";
		tags+="</th>";
		tags+="<th colspan='2' valign='middle' nowrap style='text-align: right'><div align='center'> <font size='2'>비용(매입포함)</font></div></th>";
		tags+="<th colspan='2' align='right' valign='middle' nowrap style='text-align: right'><div align='center'><font size='2'>고정자산 증가 </font></div></th>";
		tags+="<th width='10%' rowspan='2'  align='center'  style='text-align: center'><font size='2'>비고</font></th>";
		tags+="</tr>";
		tags+="<tr   height='30'  >";
		tags+="<th width='10%' align='center' bgcolor='#FFFFFF' style='text-align: center'><font size='2'>금액</font></th>";
		tags+="<th width='10%' align='center' nowrap bgcolor='#FFFFFF' style='text-align: center'><font size='2'>부가세</font></th>";
		tags+="<th width='10%' align='center' nowrap bgcolor='#FFFFFF' style='text-align:center'><font size='2'>금액</font></th>";
		tags+="<th width='10%' align='center' nowrap bgcolor='#FFFFFF' style='text-align: center'><font size='2'>부가세</font></th>";
		tags+="<th width='10%' align='center' nowrap bgcolor='#FFFFFF' style='text-align: center'><font size='2'>금액</font></th>";
		tags+="<th width='10%'  align='center' bgcolor='#FFFFFF'  style='text-align: center'><font size='2'>부가세</font></th>";
		tags+="</tr>";

		String sql="select ";
		sql+=" inout,eng,eng2,vatm,dan,don";		// 0,1,2,3,4,5
		sql+=" ,don1,don4,don6,desc,xgroup";	// 6,7,8,9,10
		sql+="  ,ccc,ks,kor";	//11,12,13
		sql+=" from dic  Where  ";
		// Keeps inout 2 rows with don1 above zero and every inout 3 row, but only if they are
		// group heads (xgroup=1) or ungrouped (xgroupid=0); inout 1 rows are kept only when cnt is
		// 0.
		sql+=" (( ((inout =2 And don1>0) Or inout =3)";
		sql+="  AND (xgroup=1 OR xgroupid=0) ";
		sql+=") Or (inout=1 And cnt=0) )";
		sql+=" AND ccc<9";
		// eng2 is compared as text, which orders correctly because dates are stored as zero-padded
		// yyyy-MM-dd; both ends are inclusive.
		sql+=" AND eng2>=? AND eng2<=?";
		// sort_order is appended, not bound, because ORDER BY cannot take a parameter.
		sql+=" order by "+sort_order;
		Log.i("aaa",sql);

		// A subtotal row is written whenever the month changes, so rows must arrive grouped by
		// month; the two date-first orders set in List_getData give that.
		String eng2="";		// 현재 집계중인 월 (yyyy-MM)
		double amt1=0,amt2=0,amt3=0,amt4=0;		// 월계
		double tot_amt1=0,tot_amt2=0,tot_amt3=0,tot_amt4=0;		// 지난 달까지의 합계
		int total_cnt=0;
		try{
			cur = db2.rawQuery(sql, new String[]{dateEng2a, dateEng2b});
			// The loop ends once the cursor reaches the last row; any exception while reading ends
			// it and the rows built so far are kept.
			while(cur.isLast() != true) {
				cur.moveToNext();
				String eng2m=cur.getString(2);
				// First seven characters of yyyy-MM-dd give yyyy-MM, the key used to detect a
				// month change.
				String month=eng2m.substring(0, 7);
				// Seeds the month with the first row so no subtotal is written before any data.
				if(eng2.equals("")) eng2=eng2m.substring(0, 7);
				
				// 달이 바뀌면 지난 달의 월계를 출력한다.
				if(eng2.equals(month)==false){
					tags+="<tr   height='34' bgcolor='#FFFFFF'  >";
					tags+="<td align='center' valign='tmiddle' ><font size='2'><strong>";
					// Characters 5-7 of yyyy-MM are the two-digit month shown before the subtotal
					// label.
					tags+=eng2.substring(5, 7);
					tags+="월계</strong></font></td>";
					tags+="<td align='left' valign='middle'><font size='2'>&nbsp;</font></td>";
					tags+="<td align='left' valign='middle' ><font size='2'>&nbsp;</font> </td>";
					tags+="<td align='right' valign='middle' > <font size='2'><strong>"+dh.formatNumber(amt1,0,11)+"</strong></font></td> ";
					tags+="<td align='right' valign='middle'> <font size='2'><strong>"+dh.formatNumber(amt2,0,11)+"</strong></font></td> ";
					tags+="<td align='right' valign='middle'> <font size='2'><strong>"+dh.formatNumber(amt3,0,11)+"</strong></font></td> ";
					tags+="<td align='right' valign='middle'> <font size='2'><strong>"+dh.formatNumber(amt4,0,11)+"</strong></font></td> ";
					// The two fixed-asset columns are always printed as zero; nothing in this
					// method adds to them.
					tags+="<td align='right' valign='middle' > <font size='2'><strong>"+dh.formatNumber(0.0,0,11)+"</strong></font></td> ";
					tags+="<td align='right' valign='middle' > <font size='2'><strong>"+dh.formatNumber(0.0,0,11)+"</strong></font></td> ";
					tags+="<td width='39' align='center' valign='middle' nowrap><font size='2'>&nbsp;</font></td> ";
					tags+="</tr> ";
					// Running totals collect only finished months; the open month is added
					// separately in the grand total row.
					tot_amt1=tot_amt1+amt1;
					tot_amt2=tot_amt2+amt2;
					tot_amt3=tot_amt3+amt3;
					tot_amt4=tot_amt4+amt4;
					amt1=0;amt2=0;amt3=0;amt4=0;
					eng2=month;
				}
				
				String kor=cur.getString(13);
				int inout=cur.getInt(0);
				String chin;
				double inAmt=0,inVat=0,outAmt=0,outVat=0;
				// inout 3 goes to the income columns and inout 2 to the expense columns, both
				// using don4 with vatm as VAT; any other kept row (inout 1) uses desc as its text.
				if(inout==3) {
					chin=cur.getString(1);
					inAmt=cur.getDouble(7);
					inVat=cur.getDouble(3);
				}else if(inout==2){
					chin=cur.getString(1);
					outAmt=cur.getDouble(7);
					outVat=cur.getDouble(3);
				}else {
					chin=cur.getString(9);
					// don1 here includes VAT, so the net amount is don1 minus vatm: don1 11000
					// with vatm 1000 prints 10000 and 1000.
					outAmt=cur.getDouble(6)-cur.getDouble(3);
					outVat=cur.getDouble(3);
				}
				total_cnt=total_cnt+1;

				String payType="&nbsp;";
				String cardMark="&nbsp;";
				int ccc=cur.getInt(11);
				String taxMark;
				// Payment and tax marks apply only to inout 2 and 3; other rows get blank cells.
				if(inout!=2 && inout!=3){
					taxMark="&nbsp;";
				}else{
					// ccc 0, 1 and 2 choose the credit, cash and card labels; any other ccc leaves
					// both blank.
					if(ccc==0){
						payType="(외상)";
					}else if(ccc==1){
						payType="(현금)";
					}else if(ccc==2){
						cardMark="'카드'";
					}
					// A positive ks replaces the card mark with the tax-invoice mark, so a card
					// row with ks above zero shows only the latter.
					taxMark= cur.getInt(12)>0 ? "'세계'" : cardMark;
				}
				amt1+=inAmt;
				amt2+=inVat;
				amt3+=outAmt;
				amt4+=outVat;
				
				tags+="<tr   height='30' bgcolor='#FFFFFF'   > ";
				tags+="<td align='center' valign='middle'>  <font size='2'>";
				// Characters 5-10 of yyyy-MM-dd give MM-dd, the date shown in each row.
				tags+=eng2m.substring(5, 10);
				tags+="</font></font></td> ";
				tags+="<td align='left' valign='middle' ><font size='2'>"+chin+"</font></td> ";
				tags+="<td align='left' valign='middle'> <font size='2'>"+kor+" </font></td> ";
				tags+="<td align='right' valign='middle' > <font size='2'>"+dh.formatNumber(inAmt,0,11)+"</font></td> ";
				tags+="<td align='right' valign='middle'> <font size='2'>"+dh.formatNumber(inVat,0,11)+"</font></td> ";
				tags+="<td align='right' valign='middle'> <font size='2'>"+dh.formatNumber(outAmt,0,11)+"</font></td> ";
				tags+="<td align='right' valign='middle'> <font size='2'>"+dh.formatNumber(outVat,0,11)+"</font></td> ";
				tags+="<td align='right' valign='middle'> <font size='2'>"+dh.formatNumber(0.0,0,11)+"</font></td> ";
				tags+="<td align='right'  valign='middle'><font size='2'>"+dh.formatNumber(0.0,0,11)+"</font></td> ";
				tags+="<td width='39' align='left' valign='middle'><font size='2'>"+payType+" "+taxMark+"</font></td> ";
				tags+="</tr>";
			}
		}catch(Exception e1){ Log.e("aaa", "failed to save/queue html", e1); }

		// With no rows eng2 stays empty, so the guard avoids a substring exception and the last
		// subtotal row has no month number.
		String last_month= eng2.length()>=7 ? eng2.substring(5, 7) : "";
		tags+="<tr bgcolor='#FFFFFF'  height='30'>";
		tags+="<td align='center' valign='middle' ><font size='2'><strong>";
		tags+=last_month;
		tags+="월계</strong></font></td>";
		tags+="<td align='left' valign='middle'><font size='2'>&nbsp;</font></td>";
		tags+="<td align='left' valign='middle' ><font size='2'>&nbsp;</font> </td>";
		tags+="<td align='right' valign='middle' > <font size='2'><strong>"+dh.formatNumber(amt1,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle'> <font size='2'><strong>"+dh.formatNumber(amt2,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle'> <font size='2'><strong>"+dh.formatNumber(amt3,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle'> <font size='2'><strong>"+dh.formatNumber(amt4,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle' > <font size='2'><strong>"+dh.formatNumber(0.0,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle' > <font size='2'><strong>"+dh.formatNumber(0.0,0,11)+"</strong></font></td> ";
		tags+="<td width='39' align='center' valign='middle' ><font size='2'>&nbsp;</font></td> ";
		tags+="</tr> ";
		
		tags+="<tr   height='36' bgcolor='#FFFFFF'  > ";
		tags+="<td align='center' valign='middle' ><font size='2'><strong>합계</strong></font></td> ";
		tags+="<td align='left' valign='middle'><font size='2'>&nbsp;</font></td> ";
		tags+="<td align='left' valign='middle' ><font size='2'><strong>"+total_cnt+"건&nbsp;</strong></font></td> ";
		// Grand totals add the still-open month's amounts to the finished months kept in
		// tot_amt1..4.
		tags+="<td align='right' valign='middle' ><font size='2'><strong>"+dh.formatNumber(tot_amt1+amt1,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle'><font size='2'><strong>"+dh.formatNumber(tot_amt2+amt2,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle'><font size='2'><strong>"+dh.formatNumber(tot_amt3+amt3,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle'><font size='2'><strong>"+dh.formatNumber(tot_amt4+amt4,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle' ><font size='2'><strong>"+dh.formatNumber(0.0,0,11)+"</strong></font></td> ";
		tags+="<td align='right' valign='middle' ><font size='2'><strong>"+dh.formatNumber(0.0,0,11)+"</strong></font></td> ";
		tags+="<td width='39' align='center' valign='middle' nowrap><font size='2'>&nbsp;</font></td> ";
		tags+="</tr> ";
		tags+="</table> ";
				
		try{
			// Closing is wrapped because cur may be unset if the query itself failed.
			cur.close();
			db2.close();
		}catch(Exception e1){}
		cur=null;
		try{
	        File f=dh.writeHtmlToTempFile(tags);
	        if ( f!=null ) {
	        	sql="/"+f.getName();
	        	sql=f.getParent()+sql;
	        }else sql="";
		}catch(Exception e1){ Log.e("aaa", "failed to save/queue html", e1); sql=""; }
	
        Intent ii = new Intent(this, to_print2.class);
        ii.putExtra("url", "file://"+sql);
        ii.putExtra("web_title", " 간편장부");
        ii.putExtra("myinfo", "");
        ii.putExtra("ger_name", "");
        startActivity(ii);
	}
	// db에서 자료를 읽어 리스트뷰에 보여준다.
	private void List_getData(String str ) {
		Resources res=getResources();
		String val1="",val2="",val3="";		// 왼쪽,오른쪽 금액 
		db=openOrCreateDatabase(ApiDemos.dbName,SQLiteDatabase.OPEN_READWRITE,null);
		RadioGroup r_group=(RadioGroup)findViewById(R.id.radioORD);
		// Assumes one radio button in radioORD is always checked; the sort is picked by comparing
		// its label text.
		RadioButton rb=(RadioButton)findViewById(r_group.getCheckedRadioButtonId());		
		String str_order=rb.getText().toString();

		// Used when the checked label matches none of the three known ones.
		sort_order="eng2 desc,inout,_id desc";		//기본은 이거 
		if(str_order.compareTo("일자순")==0)  sort_order="eng2,rowid desc";
		if(str_order.compareTo("일자역순")==0)  sort_order="eng2 desc,rowid desc";
		if(str_order.compareTo("입력순")==0)  sort_order="_id desc";
		
		String s1=editText1.getText().toString();
		String s2=editText2.getText().toString();
		String strQry="SELECT _id,eng2,kor,eng,don,vatm,inout,xgroupid,flg,don6,don0,don1,dc,dc2,ccc,bank,user_id,xgroup,rowid,desc,upload FROM dic WHERE  eng2>=?"; 
		strQry+=" AND  eng2<=?";
		// Keeps rows with a positive don0 or don1 plus all inout 0 and 1 rows, only ungrouped ones
		// (xgroupid=0), and excludes ccc 9 and above.
		strQry+=" AND (don0>0 OR don1>0";
		strQry+=" OR inout=0 OR inout=1)";
		strQry+=" AND ccc<9 AND xgroupid=0 ORDER BY "+sort_order ;
		try{

		cur = db.rawQuery(strQry, new String[]{s1, s2});
		@SuppressWarnings("deprecation")
		SimpleCursorAdapter curAdapter=new SimpleCursorAdapter(this,android.R.layout.simple_list_item_single_choice,cur,new String[]{"eng2"},new int[]{android.R.id.text1});
		// adapter is reused between calls, so without clearing each reload would append a second
		// copy of every row.
		adapter.clearItems();		// 한번더하면 두번 들어간다.
		DecimalFormat di1 = new DecimalFormat("###,###,##0");
		// cnt starts at the row count and is decremented per row, numbering rows in reverse: the
		// first row shows the total count, the last shows 1.
		int cnt=cur.getCount();
		
		double mamt1=0,mamt2=0;
		// The getCount check is needed because isLast is false on an empty cursor, which would
		// otherwise step past the end.
		while(cur.getCount()>0 && cur.isLast() != true) {
			cur.moveToNext();
			int gubun= cur.getInt(14);		
			double amt;
			// inout 0 and 3 fill the left column and are added to mamt1; others fill the right
			// column and mamt2.
			if( cur.getInt(6) ==0 || cur.getInt(6)==3){	//입금
				// With ccc 0 the income amount is don0; otherwise don minus dc, e.g. don 11000 and
				// dc 1000 show 10000.
				if(gubun==0){
					amt=cur.getDouble(10);
				}else{
					amt=cur.getDouble(4)-cur.getDouble(12);
				}
				val1=di1.format(amt);
				mamt1+=amt;
				val2="";
			}else{
				val1="";
				// With ccc 0 the expense amount is don1; otherwise the plain don value.
				if(gubun==0){
					amt=cur.getDouble(11);
				}else{
					amt=cur.getDouble(4);
				}
				val2=di1.format(amt);
				mamt2+=amt;
			}

			int xG= cur.getInt(17);
			String grnum;
			// A group head (xgroup 1) is its own group, so its _id serves as the group number;
			// other rows use xgroupid.
			if(xG==1){
				grnum=cur.getString(0);
			}else{
				grnum=cur.getString(7);
			}
			// Debug ids are appended after the row counter only when showDebugIds is on.
			if(ApiDemos.showDebugIds){
				val3="_id:"+cur.getString(0)+" g:"+grnum+" u:"+cur.getString(16);
			}else{
				val3="";
			}
			
			Drawable up_down_sign ;
			// With sync enabled, the current user's own rows show upload2 when upload is "1" and
			// upload2_no otherwise; other users' rows show down_up_none when user_id is "0" and
			// download2 otherwise. With sync off no sign is shown.
			if(ApiDemos.syncEnabled==true){
				if(ApiDemos.userId.equals(cur.getString(16))){
					if(cur.getString(20).equals("1")){
						up_down_sign=res.getDrawable(R.drawable.upload2);
					}else{
						up_down_sign=res.getDrawable(R.drawable.upload2_no);
					}
				}else{
					up_down_sign=res.getDrawable(R.drawable.download2);
					if(cur.getString(16).equals("0")){
						up_down_sign=res.getDrawable(R.drawable.down_up_none);
					}else{
						up_down_sign=res.getDrawable(R.drawable.download2);
					}
				}
			}else{
				up_down_sign=null;
			}


			String strU="u-"+cur.getString(16);
			// _id;xgroup;그룹번호;inout;user_id;rowid
			String flg=cur.getString(0)+";"+cur.getString(17)+";"+grnum+";"+cur.getString(6)+";"+cur.getString(16)+";"+cur.getString(18);
			

			// The four inout values differ only in icon, and inout 3 also in its text order; any
			// other inout value adds no row but still decrements cnt.
			if(cur.getInt(6)==0){			// 매출
				adapter.addItem(new DonRow(
								res.getDrawable(R.drawable.plus),		//		아이콘
								up_down_sign,
								cur.getString(1),									//		일자
								cur.getString(2)+" "+cur.getString(3)+" "+cur.getString(15)+" "+cur.getString(19),
								flg,
								val1,
								val2,
								cnt+val3,
								strU) );										//   up/down
				
			}else if(cur.getInt(6)==3){
				adapter.addItem(new DonRow(
						res.getDrawable(R.drawable.plus_green),		//		아이콘
						up_down_sign,
						cur.getString(1),									//		일자
						cur.getString(2)+"  "+cur.getString(15)+cur.getString(3)+" "+cur.getString(19),
						flg,
						val1,
						val2,
						cnt+val3,
						strU) );										//   up/down
				
			}else if(cur.getInt(6)==1){
				adapter.addItem(new DonRow(
						res.getDrawable(R.drawable.minus),		//		아이콘
						up_down_sign,
						cur.getString(1),									//		일자
						cur.getString(2)+" "+cur.getString(3)+" "+cur.getString(15)+" "+cur.getString(19), 
						flg,
						val1,
						val2,
						cnt+val3,
						strU) );										//   up/down
			}else if(cur.getInt(6)==2){
				// 지출
					adapter.addItem(new DonRow(
						res.getDrawable(R.drawable.minus_blue),		//		아이콘
						up_down_sign,
						cur.getString(1),									//		일자
						cur.getString(2)+" "+cur.getString(3)+" "+cur.getString(15)+" "+cur.getString(19), 
						flg,
						val1,
						val2,
						cnt+val3,
						strU) );	
			}

			cnt--;
		}
		
		// 합계액 표시하기 
		dTV4.setText(di1.format(mamt1));
		dTV6.setText(di1.format(mamt2));
		
		}catch(Exception e1){}
		// Runs outside the try so the list is refreshed even when reading failed partway.
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);	// 보여주기
		db.close();
		cur=null;
		db=null;		
	}
	/**
	 * Required by View.OnClickListener; every control here uses its own listener instead.
	 */
	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent ) {
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since window features cannot be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.don_list);
		 // 시작 캘린더 
		frame1=(FrameLayout)findViewById(R.id.frame11);
		button1=(Button)findViewById(R.id.closeday_btn);
		frame2=(FrameLayout)findViewById(R.id.frame112);
		button2=(Button)findViewById(R.id.closeday_btn2);
		
		editText1=(EditText)findViewById(R.id.editTexteng2);
		editText2=(EditText)findViewById(R.id.editTexteng22);
		// 총합계 보여주는 부분
		TextView tV1=(TextView)findViewById(R.id.textView_cnt);
		dTV4=(TextView)findViewById(R.id.textView_don4);
		dTV6=(TextView)findViewById(R.id.textView_don6);
		
		TextView TVMax =(TextView)findViewById(R.id.textView5201);
		TextView TV3=(TextView)findViewById(R.id.textView3);
		Date today = new Date();
		Hdb=new SalesDataHelper(this);
		
		// Mode 0 reads the saved range and only its start date is used; the end field is always
		// set to today.
		String [] str_date=Hdb.loadOrSaveDateRange(10, "", "", 0);		// 시작 날짜를 읽어온다.
		editText1.setText(str_date[0]);
		
		SimpleDateFormat 	formatter = new SimpleDateFormat ( "yyyy-MM-dd");
		editText2.setText(formatter.format(today));
		
		datePicker1 =(DatePicker)findViewById(R.id.widget31);
		datePicker2 =(DatePicker)findViewById(R.id.widget312);
		
		editSearch =(EditText)findViewById(R.id.search_text);
		
    	Intent intent = getIntent();
    	String InOut=intent.getStringExtra("InOut"); 
		
		TV2 =(TextView)findViewById(R.id.content);
		TV2.setText("수입/지출");

		listView=(ListView)this.findViewById(R.id.myListview);	

		// Gradient from transparent through light grey to transparent, drawn 1 pixel high between
		// rows.
		listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] {      
		                    0, 0xFFCCCCCC, 0 }));  
				
		listView.setDividerHeight(1); 

		// First load; onResume skips its first call because of this.
		List_getData("");
		
		getAssets();
		
		Button Button01 = (Button)this.findViewById(R.id.menu_btn);
		Button01.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		openOptionsMenu();
	    	}
	    });
		
		
		// 시작날짜 닫기
		  button1.setOnClickListener(new View.OnClickListener() {
			   

				// Either close button hides both pickers and resets both flags, so the two
				// handlers behave the same.
				public void onClick(View present_view) {				
					frame1.setVisibility(View.INVISIBLE);
					clickCounter1=0;
					frame2.setVisibility(View.INVISIBLE);
					clickCounter2=0;	
				}
			});
		  
		// 끝날짜 선택에 닫기
		  button2.setOnClickListener(new View.OnClickListener() {
			   

				public void onClick(View present_view) {
					frame1.setVisibility(View.INVISIBLE);
					clickCounter1=0;
					frame2.setVisibility(View.INVISIBLE);
					clickCounter2=0;	
				}
			});  
		  
		  // 시작날짜를 클릭하면 
		  editText1.setOnClickListener(new View.OnClickListener() {
			   

				public void onClick(View v) {
			// Expects yyyy-MM-dd; text that does not split into three numbers throws here before
			// the picker opens.
			EditText txt=(EditText) findViewById(R.id.editTexteng2);
			String [] strArray1=(txt.getText().toString()).split("-");
			final int year=Integer.parseInt(strArray1[0]);
			// DatePicker months are zero-based, so the stored month is reduced by 1 here and
			// raised by 1 when written back.
			final int monthOfYear=Integer.parseInt(strArray1[1])-1;
			final int dayOfMonth=Integer.parseInt(strArray1[2]);		// DatePicker달력은 년월일을 숫자로 표시한다.
			// 달력날짜를 Picker(알파창)에 설정한다.
			datePicker1.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
				
				public void onDateChanged(DatePicker view, int year, int month,
						int day) {
					// Pads month and day to two digits so the field stays in yyyy-MM-dd, which the
					// text comparison in the queries relies on; month index 2 with day 5 becomes
					// -03-05.
					String strMonth="",strDay="";
					int imt=month+1;
					if(imt<=9) strMonth="0"+Integer.toString(imt);
					else strMonth=Integer.toString(imt); 
					
					if(day<=9) strDay="0"+Integer.toString(day);
					else strDay=Integer.toString(day);
					editText1.setText(String.valueOf(year)+"-"+strMonth+"-"+strDay);
				}
			});
					((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText1.getWindowToken(),0);
					
					// Each click toggles this picker and always hides the other one.
					if(clickCounter1==1) {
						frame1.setVisibility(View.INVISIBLE);
						clickCounter1=0;
					}else { 
						clickCounter1=1;
						frame1.setVisibility(View.VISIBLE);
					}
					frame2.setVisibility(View.INVISIBLE);
					clickCounter2=0;
				}
			});
		  //끝날짜를 클릭하면   
		  editText2.setOnClickListener(new View.OnClickListener() {
			   

				public void onClick(View v) {
			// Same parsing and toggling as the start field, mirrored for the end date and
			// datePicker2.
			EditText txt=(EditText) findViewById(R.id.editTexteng22);
			String [] strArray1=(txt.getText().toString()).split("-");
			final int year=Integer.parseInt(strArray1[0]);
			final int monthOfYear=Integer.parseInt(strArray1[1])-1;
			final int dayOfMonth=Integer.parseInt(strArray1[2]);		// DatePicker달력은 년월일을 숫자로 표시한다.
			// 달력날짜를 Picker(알파창)에 설정한다.
			datePicker2.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
					
        		public void onDateChanged(DatePicker view, int year, int month,
        					int day) {
        				String strMonth="",strDay="";
        	    		int imt=month+1;
        				if(imt<=9) strMonth="0"+Integer.toString(imt);
        				else strMonth=Integer.toString(imt); 
        				
        				if(day<=9) strDay="0"+Integer.toString(day);
        				else strDay=Integer.toString(day);
        				editText2.setText(String.valueOf(year)+"-"+strMonth+"-"+strDay);
        			}
        		});
        		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText2.getWindowToken(),0);
        		if(clickCounter2==1) {
        			frame2.setVisibility(View.INVISIBLE);
					clickCounter2=0;
				}else { 
					clickCounter2=1;
					frame2.setVisibility(View.VISIBLE);
				}
				frame1.setVisibility(View.INVISIBLE);
				clickCounter1=0;	
			}
		});  	
		 
		  // 정렬 순서 선택
		  RadioButton radbtn1=(RadioButton)findViewById(R.id.radioButton1);
		  radbtn1.setOnClickListener(new View.OnClickListener() {
			   
			// Each sort button reloads at once; List_getData reads the new order from the checked
			// button.
			public void onClick(View v) {
				List_getData("");
				setHide_content_Keyboard();
			}
		  });   
		  radbtn1=(RadioButton)findViewById(R.id.radioButton2);
		  radbtn1.setOnClickListener(new View.OnClickListener() {
			   
			public void onClick(View v) {
				List_getData("");
				setHide_content_Keyboard();				
			}
		  });  
		  radbtn1=(RadioButton)findViewById(R.id.radioButton3);
		  radbtn1.setOnClickListener(new View.OnClickListener() {
			   
			public void onClick(View v) {
				List_getData("");
				setHide_content_Keyboard();				
			}  
		  });  		  
		  		  
		  // 검색창에서 엔터키를 누르면 다시 읽는다.
    	  EditText edt_box=(EditText)findViewById(R.id.search_text);
    	  edt_box.setOnKeyListener( new View.OnKeyListener() {	    
   		   
    	    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	    	// Only ACTION_DOWN of Enter reloads, so one press does not reload twice; returning
    	    	// true consumes it.
    	    	if(event.getAction()==KeyEvent.ACTION_DOWN) {	    			
      	    		if((keyCode==KeyEvent.KEYCODE_ENTER)) {
      	    			setHide_content_Keyboard();

      	    			List_getData("");
      	    			return true;
      	    		}
      	    	}
    	    	return false;
    		}
      	});
		  		  
		
     
        // 검색 부분
          Button btn20 = (Button)this.findViewById(R.id.search_button);
          btn20.setOnClickListener( new View.OnClickListener() {	    
	   	    public void onClick(View v) {
	   	    	// Reloads first, then saves the current range with mode 1, so the next onCreate
	   	    	// starts from this start date.
	   	    	List_getData("");
				frame1.setVisibility(View.INVISIBLE);
				clickCounter1=0;
				frame2.setVisibility(View.INVISIBLE);
				clickCounter2=0;
	    		setHide_content_Keyboard();
	    		// date1,date2 를 업데이트한다.
	    		Hdb.loadOrSaveDateRange(10, editText1.getText().toString(),editText2.getText().toString(),1 );
	    		
	   	    }
          });
	   	  
    	   
        // 리스트뷰에서 아이템을 클릭하면 생긴다.
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// 돌아왔을 때 같은 위치로 스크롤하기 위해 저장한다.
				listScrollPosition=listView.getFirstVisiblePosition();
				View first=listView.getChildAt(0);
				listScrollOffset=(first==null)? 0 : first.getTop();
				
				String [] str_array1;
				DonRow ba=(DonRow)adapter.getItem(position);
				String [] str_array=ba.getValues();

				str_array1=str_array[2].split(";");
				// Field 3 of the key string is inout; 0 and 1 open donfm with the rowid from field
				// 5, every other value opens sales22.
				int xInOut=Integer.parseInt(str_array1[3]);
				
				if(xInOut==0 || xInOut==1){
					Intent ii = new Intent(don_list.this, donfm.class);
        			ii.putExtra("viet", str_array[0]);
        			ii.putExtra("kor", str_array[1]);
        			ii.putExtra("idx", str_array[2]);
        			ii.putExtra("rowid", str_array1[5]);
        			startActivity(ii);
					return;
				}

				Intent ii = new Intent(don_list.this, sales22.class);//매입매출
				ii.putExtra("viet", str_array[0]);
	        	ii.putExtra("kor", str_array[1]);
	        	ii.putExtra("idx", str_array[2]);
    			ii.putExtra("xInOut", str_array1[3]);
	        	startActivity(ii);	        
				
				}
			});	
		
		// 추가하기 클릭하면 
		Button btn = (Button)this.findViewById(R.id.add_btn);
        btn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		
	    		// Add, Forword and reload all open don_list2 with the current range and InOut 1,
	    		// differing only in gub 1, 2 and 3.
	    		Intent ii = new Intent(don_list.this, don_list2.class);
	    		String date1=editText1.getText().toString();
	    		String date2=editText2.getText().toString();
	    		ii.putExtra("date1", date1);
	    		ii.putExtra("date2", date2);
	    		ii.putExtra("InOut", "1");
	    		ii.putExtra("gub", "1");
	    		startActivity(ii);
	    	}
	    });
		btn = (Button)this.findViewById(R.id.Forword);
        btn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		Intent ii = new Intent(don_list.this, don_list2.class);
	    		String date1=editText1.getText().toString();
	    		String date2=editText2.getText().toString();
	    		ii.putExtra("date1", date1);
	    		ii.putExtra("date2", date2);
	    		ii.putExtra("InOut", "1");
	    		ii.putExtra("gub", "2");
	    		startActivity(ii);
	    	}
	    });
		btn = (Button)this.findViewById(R.id.reload);
        btn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		
	    		Intent ii = new Intent(don_list.this, don_list2.class);
	    		String date1=editText1.getText().toString();
	    		String date2=editText2.getText().toString();
	    		ii.putExtra("date1", date1);
	    		ii.putExtra("date2", date2);
	    		ii.putExtra("InOut", "1");
	    		ii.putExtra("gub", "3");
	    		startActivity(ii);
	    	}
	    });
		// 간편장부 출력
		btn = (Button)this.findViewById(R.id.buttonSP);
        btn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// Printing needs an active paid subscription that has not expired.
	    		if(ApiDemos.paid==true && ApiDemos.expired!=true ){
	    			print_hdepot(sort_order);
	    		}else{
	    			AlertDialog.Builder builder = new AlertDialog.Builder(don_list.this);
	     			builder.setMessage("월사용료 결제가 필요합니다!!(추가기능)" );
	     			builder.show();
	    		}
	    	}
	    });
		// 새 입출금 입력
		btn = (Button)this.findViewById(R.id.imageButton1);
        btn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// A new entry is allowed when paid or when no fee is required.
	    		if(ApiDemos.paid==true || ApiDemos.feeRequired==false ){
	    		Intent ii = new Intent(don_list.this, donfm.class);
				ii.putExtra("viet", "");
	        	ii.putExtra("kor", "");
	        	// Six zero fields match the layout built in List_getData, with rowid 0 for a new
	        	// row.
	        	ii.putExtra("idx", "0;0;0;0;0;0");
	        	ii.putExtra("rowid", "0");
				startActivity(ii);
	    		}else{
	    			AlertDialog.Builder builder = new AlertDialog.Builder(don_list.this);
	    			builder.setMessage("월사용료 결제가 필요합니다.");
	    			builder.show();
	    		}
	    	}
	    });	    		
    }  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Order values 2, 3 and 1 make the item with id 4 appear first; id 3 is added only for one
		// vendor code.
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 2, "목록 내보내").setIcon(R.drawable.export);
		if(ApiDemos.vendorCode.equals("samplevendor")==true ) menu.add(0, 3, 3, "은행입금  Test ");
		menu.add(0, 4, 1, "계좌별조회").setIcon(R.drawable.search_5);
		return result;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item ) {
		g_selected_menu_id=item.getItemId();		// 현재 선택된 항목아이디
		// Copied now because the dialog callback runs later and exports this range.
		dateEng2a=editText1.getText().toString();
		dateEng2b=editText2.getText().toString();
		
		if(g_selected_menu_id==1 ){
			new AlertDialog.Builder(this)
	        .setTitle("입출금 내보내기")
	        .setMessage("처리할까요?")
	        .setPositiveButton("예", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	String d_path;
	            	SalesDataHelper dh=new SalesDataHelper(don_list.this);
	    			d_path=dh.exportCashCsv(dateEng2a, dateEng2b, sort_order);
	    			// An empty return from exportCashCsv is taken as success: the fixed cash.csv
	    			// path is shown and the file is shared by mail; any other text is shown as a
	    			// message.
	    			if(d_path.compareTo("")==0){
	    				d_path=Environment.getExternalStorageDirectory().toString()+"/판매관리Pro/cash.csv";
	        			AlertDialog.Builder builder = new AlertDialog.Builder(don_list.this);
	        			builder.setMessage( Html.fromHtml("<b><font color=#ff3399ff>저장경로:"+d_path+"</font></b>") );
	        			builder.setPositiveButton(android.R.string.ok, null);
	        			builder.setTitle("내보내기를 완료 했습니다! ");
	        			builder.show();
	        			dh.shareExcelByMail("[판매관리Pro] 입출금 목록", "입출금","cash.csv");
	    			} else {
	    				AlertDialog.Builder builder = new AlertDialog.Builder(don_list.this);
	        			builder.setMessage( Html.fromHtml("<b><font color=#ff00ff>"+d_path+"</font></b>") );
	        			builder.setPositiveButton(android.R.string.ok, null);
	        			builder.setTitle("입출금 가져오기");
	        			builder.show();
	    			}
	            }
	        })
	        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
					Toast.makeText(don_list.this, "취소", Toast.LENGTH_SHORT).show();
	            } 
	        })
	        .show();     
		}else if(g_selected_menu_id==3){
			// Feeds two sample bank notification texts with their sender numbers to importBankSms.
			Hdb=new SalesDataHelper(this);
			
			String smsWoori="우리 07/26 13:43\n";
			smsWoori+="704*01 \n";
			smsWoori+="지급 61,410원\n";
			smsWoori+="농협삼성화재\n";
			smsWoori+="잔액 550,236원";
			
			String smsDgb="DGB 07/18 19:28\n";
			smsDgb+="22208*01384\n";
			smsDgb+="입금 5,000\n";
			smsDgb+="잔액 195,954\n";
			smsDgb+="국민김영희\n";
			
			Hdb.importBankSms(this,"농협 2013/07/27 150062-51-087*** 100,500원( 043-6224)출금.잔액506,970원","15882100" );
			
			String smsKb="[KB]07/27 15:15\n";
			smsKb+="616101**944\n";
			smsKb+="홍길동\n";
			smsKb+="전자금융입금\n";
			smsKb+="200,000\n";
			smsKb+="잔액6,654,165\n";
			
			String smsHana="하나,08/25,10:10\n";
			smsHana+="528******99407\n";
			smsHana+="입금1,000원\n";
			smsHana+="홍길동\n";
			smsHana+="잔액634,474원\n";
			
			Hdb.importBankSms(this,smsHana,"1599-1111" );
	    		
		}else if(g_selected_menu_id==4 ){
			// Same extras as the buttons above, with gub 4.
			Intent ii1 = new Intent(don_list.this, don_list2.class);
    		String date1=editText1.getText().toString();
    		String date2=editText2.getText().toString();
    		ii1.putExtra("date1", date1);
    		ii1.putExtra("date2", date2);
    		ii1.putExtra("InOut", "1");
    		ii1.putExtra("gub", "4");
    		startActivity(ii1);
		}	
    
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// 처음 한 번은 onCreate에서 이미 읽었으므로 건너뛴다.
		if( !mSkipOnResume ) {
			mSkipOnResume=true;
			return;
		}
		Hdb=new SalesDataHelper(this);
		// Reloads only when the counter reads 1; after reloading it restores the saved scroll
		// position and calls setMode(0).
		int tuch = Hdb.getCounter();		// 1: 변경(추가/삭제) 있음
		if(tuch==1) {
			List_getData("");
			listView.setSelectionFromTop(listScrollPosition, listScrollOffset);
			Hdb.setMode(0);		// 0으로 초기화 하자.
		}
	}	

}

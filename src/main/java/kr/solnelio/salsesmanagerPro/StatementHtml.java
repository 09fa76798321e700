/*
 * Builds a printable HTML statement for one entry in the app's SQLite database, writes it through
 * SalesDataHelper to a temporary file, and returns that file's path. The single method reads the
 * owner's details from myinfo, the entry and its item rows from dic, and the customer's contact
 * details from ger. It then joins header, title, party block, item table, totals and footer
 * strings. Settings 292 and 294 from SalesDataHelper choose the party-block layout and the spacing
 * between copies. statementMode chooses the blue copy, the red copy, or both stacked.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Keeps only the Context, which is used to open the database and to create SalesDataHelper; each
 * buildStatement call opens its own handle and keeps nothing between calls.
 */
public class StatementHtml {
	
	public final Context context;
	
	public StatementHtml(Context context){
		super();
		this.context = context;
	}
	
	
	/**
	 * id matches dic _id or xgroupid and sity_id matches user_id. statementMode "1" gives the blue
	 * copy only, "2" the red copy only, and any other value gives both. printDebtTotal "1" turns
	 * on the balance figures. richText is inserted as raw HTML after the account line. Returns the
	 * written file's path, or "" when the entry is missing or the file step fails.
	 */
	public String buildStatement(String id, String statementMode, String printDebtTotal, String sity_id, 
			String richText) {
		String html = "";
		String html1 = "";
		String html2 = "";
		String html3 = "";
	
	// 나의 정보 		
		SalesDataHelper salesDataHelper = new SalesDataHelper(context);
		
		// Opens the private database named by ApiDemos.dbName, creating it if it does not exist;
		// this one handle serves every query below.
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		
		
    	// The owner record is the myinfo row whose id equals ApiDemos.myInfoId; the value is
    	// concatenated straight into the where text.
    	String where = "id="+ApiDemos.myInfoId;
    	// Cursor indexes follow this array, so getString(1) is a1 and getString(10) is a10;
    	// reordering it shifts every owner field.
    	String[] retdb = { "id", "a1", "a2", "a3","a4","a5", "a6", "a7", "a8","a9", "a10", "a11" };
    	Cursor q;
    	String dongrok="";
    	String comp="";
    	String president="";
    	String uptae="";
    	String jongmok="";
    	String addr="";
    	String account="";
    	String img="";

    	// If the query throws or finds no row, every owner field stays "", so the statement prints
    	// blank owner cells. Only the first row is read.
    	try{
	    	q = db.query("myinfo",retdb, where, null, null, null, "a2");
	    	if (q.moveToNext()) {
	    
	    			dongrok  = q.getString(1);
	    			comp = q.getString(2);
	    			president = q.getString(3);
	    			q.getString(4);
	    			uptae = q.getString(5);
	    			jongmok = q.getString(6);
	    			addr=q.getString(7);
	    			q.getString(8);
	    			account=q.getString(9);
	    			img=q.getString(10);
	    			
	    	}
    	}catch(Exception e){} 
    	
    	q=null;
    	
    	String[] cus = "".split("-");

    	// Must be a decimal integer string: 1 turns on the three balance lookups further down, and
    	// any other number leaves them at zero. A non-numeric value throws here, outside any try
    	// block.
    	int a43 = Integer.parseInt(printDebtTotal);
    	
    	// Later reads depend on these column positions: 0 is kor, 4 is eng2 (used as the date
    	// string) and 16 is dc.
    	String sql = "SELECT kor,viet,desc,eng,eng2,flg,dan,don,_id,cnt,vat,inout,vatm,don4,xgroup,xgroupid,dc FROM dic"; 		
    	    		    	
    	// Matches the entry itself and every row grouped under it; after sorting by xgroup
    	// descending, then _id, the first row supplies the name, date string and discount.
    	sql += " WHERE ( _id= ? OR  xgroupid=? )";
    	sql += " And user_id=?";
    	sql += " ORDER BY xgroup desc,_id ";
    	

    	// id fills both the _id and the xgroupid placeholders; sity_id fills user_id.
    	q=db.rawQuery(sql,new String[] { id, id, sity_id });
    	
    	String kor="";
    	String eng2="";
    	String erp_guid="";
    	double dc =0;
    	// A fresh cursor sits before its first row, so this test passes whenever at least one row
    	// matched; an empty result returns "" right away.
    	if ( q.getCount() > 0 && !q.isLast() ) {
    		q.moveToNext();
			
			kor=q.getString(0);
			// Expected to be shaped YYYY-MM-DD. Its first four characters become year, and its
			// dash-separated parts fill the date cell as cus[0], cus[1] and cus[2]. A shorter
			// value, or one with fewer than three parts, throws outside any try block.
			erp_guid=q.getString(4);
			// Discount amount. A value above zero adds a DC row and is subtracted from the grand
			// total.
			dc = q.getDouble(16);
		} else {
			// No entry has this id: there is no statement to build.
			q.close();
			return "";
		}
    	q.close();
    	q=null;
    	
    	// 거래처 자료읽기    	

    	String cusAddr="";
    	String cusTel="";
    	String cusPhone="";
    	
    	// Finds customer rows whose a2 equals the entry's column 0 value. String.valueOf turns a
    	// null name into the text "null".
    	q=db.rawQuery("SELECT _id ,a1,a2,a3,a4,a5,a6,a7,a8,a9,a41"
    			+ " FROM ger"
    			+ " WHERE  a2=? ",new String[] { String.valueOf(kor) });
    	
    	try{
    	
	    	// Walks every matching row, so when several customers share the name the last one
	    	// wins. The phone (a4) is overwritten on each row, while the address (a7) and the
	    	// other number (a41) are replaced only when non-null. An exception clears the address
	    	// and phone but keeps cusTel.
	    	while ( !q.isLast() ) {
	    		q.moveToNext();
	    		q.getString(0);
	    		q.getString(1);
	    		q.getString(2);
	    		q.getString(3);	  
	    		cusPhone = q.getString(4);
	    		q.getString(5);    		
	    		q.getString(6);    		
				if ( !q.isNull(7) ) {
				  cusAddr = q.getString(7);    		    				
				}
				q.getString(8);    		
	    		q.getString(9);
	    		
				if ( !q.isNull(10) ) {
				    cusTel = q.getString(10);    		    				
				}
	    	}
    	}catch(Exception e){
    		cusAddr = "";
    		cusPhone = "";
    	}
    	
    	// Four-character year prefix, used later to build the cut-off key for the previous-balance
    	// lookup.
    	String year = erp_guid.substring(0, 4);
    	
    	cus = erp_guid.toString().split("-");
    	
		html = "<html>\r\n" +
    			"<head>\r\n";
		html += "<meta http-equiv='Content-Type' content='text/html ; charset=utf-8'>\r\n";
		html += "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'/>";
    	html += "<title>거래명세서</title>\r\n";

		// The classes ending in 2 repeat the plain ones but change the blue accent colour to red.
		html += "<style type='text/css'>\r\n" +
				"#floater {\tZ-INDEX: 10; VISIBILITY: visible; POSITION: absolute;}\r\n" +
				"trxx {border-left-width:1.000px; border-left-color:#0000FF; border-left-style:solid;border-right-width:1.000px; border-right-color:#0000FF; border-right-style:solid;border-top-width:1.000px; border-top-color:#0000FF; border-top-style:solid;border-bottom-width:1.000px; border-bottom-color:#0000FF; border-bottom-style:solid;}\r\n" +
				".tableB{" +
				"\tborder-collapse:collapse;border:none;border-color:#0000FF" +
				"\t}\r\n" +
				".tableR{" +
				"\tborder-collapse:collapse;border:none;border-color:#FF0000" +
				"\t}\r\n" +
				"td \t\t\t{ FONT-SIZE : 8pt ; BACKGROUND-COLOR : #FFFFFF ; FONT-FAMILY : gulim ; }\r\n" +
				"span\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				"input\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				".navitable\t{ FONT-SIZE : 10pt ; COLOR : #0C62C3 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #EDEDED ; FONT-WEIGHT : bold ; }\r\n" +
				".num\t\t{ FONT-SIZE : 12pt ; COLOR : #000000 ; FONT-FAMILY : batang ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n" +
				".comp\t\t{ FONT-SIZE : 8pt ; COLOR : #000000 ; FONT-FAMILY : batang ; VERTICAL-ALIGN : middle ; }\r\n" +
				".title\t\t{ FONT-SIZE : 18pt ; COLOR : #0000FF ; FONT-FAMILY : batang ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n" +
				".subtitle\t{ FONT-SIZE : 9pt ; COLOR : #0000FF ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; TEXT-ALIGN : center }\r\n" +
				".topinfo\t{ FONT-SIZE : 8pt ; COLOR : #0000FF ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; }\r\n" +
				".botinfo\t{ FONT-SIZE : 7pt ; COLOR : #0000FF ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; }\r\n" +
				".contents\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				".mcontents\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : center ; }\r\n" +
				".money\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : right ; }\r\n" +
				".docref\t\t{ FONT-SIZE : 6pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				"span2\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				"input2\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				".navitableR\t{ FONT-SIZE : 10pt ; COLOR : #0C62C3 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #EDEDED ; FONT-WEIGHT : bold ; }\r\n" +
				".num2\t\t{ FONT-SIZE : 12pt ; COLOR : #000000 ; FONT-FAMILY : batang ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n" +
				".comp2\t\t{ FONT-SIZE : 8pt ; COLOR : #000000 ; FONT-FAMILY : batang ; VERTICAL-ALIGN : middle ; }\r\n" +
				".title2\t\t{ FONT-SIZE : 18pt ; COLOR : #FF0000 ; FONT-FAMILY : batang ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n" +
				".subtitle2\t{ FONT-SIZE : 9pt ; COLOR : #FF0000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; TEXT-ALIGN : center }\r\n" +
				".topinfo2\t{ FONT-SIZE : 8pt ; COLOR : #FF0000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; }\r\n" +
				".botinfo2\t{ FONT-SIZE : 7pt ; COLOR : #FF0000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; }\r\n" +
				".contents2\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				".mcontents2\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : center ; }\r\n" +
				".money2\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : right ; }\r\n" +
				".docref2\t\t{ FONT-SIZE : 6pt ; COLOR : #000000 ; FONT-FAMILY : gulim ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n" +
				".mmmTd\t {color:#ffffff;font-size:12px;padding:3 0 0 0}\r\n" +
		 		"margin-left: 0px;\r\n" +
		 		"margin-top: 0px;\r\n" +
		 		"margin-right: 0px;\r\n" +
				"margin-bottom: 0px;\r\n" +
				"}\r\n" ;
			html += "</style>\r\n";
			html += "</head>\r\n";
		html += "<link rel='stylesheet' href='../inc/txtbox.css' type='text/css'>\r\n";
    	html += "<body leftmargin='20' topmargin='0'>\r\n";
    	html += "\r\n";
    	html += "<table>\r\n";
    	html += "<tr>\r\n";
    	html += "<td>\r\n";
    	html += "\r\n";
    	// Saves the head plus the opened body, table and cell so each output mode can prefix it.
    	// html is then reused for the body.
    	String htmlHead = html;
    	// 큰제목
    	
    	html1 = "<table width='612' border='0' class='tableR' bordercolor='#FF0000' align='left' cellpadding='0' cellspacing='0'><tr>\r\n";    	
    	// html1 is the red-bordered title bar and html2 is the blue one. Each mode pairs them with
    	// a body recoloured to the same colour.
    	html1 += "<td height='21' align='center'><strong><font size='3'>거래명세표 (공급자)</font></strong></td></tr>\r\n";
    	html1 += "</table>\r\n";
    	
    	
    	
    	html2 = "<table width='612' border='0' class='tableB' bordercolor='#0000FF'  align='left' cellpadding='0' cellspacing='0'><tr>\r\n";    	
    	html2 += "<td height='21' align='center'><strong><font size='3'>거래명세표 (공급받는자)</font></strong></td></tr>\r\n";
    	html2 += "</table>\r\n";

    	// 자료부분    	

    	html = "<table width='628' border='1' class='tableR' bordercolor='#FF0000' align='left' cellpadding='0' cellspacing='1' bgcolor='#FFFFFF'>\r\n";
    	// The body is written once with red borders (tableR, #FF0000). Blue copies come from text
    	// replacement later, so these exact attribute spellings must stay unchanged or the
    	// recolouring silently misses.
    	html += "  <tr>\r\n";
    	html += "    <td bgcolor='#FFFFFF'><table width='626' border='1' class='tableR' bordercolor='#FF0000' align='center' cellpadding='0' cellspacing='1'>\r\n";




        // When the first value of setting 292 is "1", the date and customer name get separate
        // rows, with the customer address and phones beneath. Otherwise the date spans two rows
        // and the customer address is not printed. Both branches must produce four rows of five
        // cells.
        if(salesDataHelper.readDateRange(292)[0].equals("1")){

    	html += "   <tr bgcolor='#FFFFFF'>\r\n";
    	// Year, month and day text come from splitting erp_guid on dashes. For "YYYY-MM-DD", cus
    	// holds the three parts in that order.
    	html += "   <td width='252' align='center'><font size='3'><strong>"+cus[0]+"년 "+cus[1]+" 월 "+cus[2]+"일 </strong></font></td>\r\n";
    	html += "   <td width='62' height='23' align='center' class='i1' >등록번호</td>\r\n";
    	html += "   <td height='23' colspan='3' align='center' class='i1' ><strong><font size='3'>"+dongrok+"</font></strong>\r\n";
    	html += "   </td>\r\n";
    	html += "    </tr>\r\n";
        html += "   <tr>\r\n";
    	html += "    <td width='252' align='center'><strong><font size='3'>"+kor+"</font></strong> &nbsp;<span class='style1'>귀중</span></td>\r\n";
    	html += "   <td height='23' align='center' bgcolor='#FFFFFF' class='i1' >상&nbsp;호</td>\r\n";
    	html += "   <td width='127' height='23' align='center' bgcolor='#FFFFFF' class='i2' >"+comp+"\r\n";
    	html += "   </td>\r\n";
    	html += "   <td width='44' height='23' align='center' bgcolor='#FFFFFF' class='i1' >성&nbsp;명</td>\r\n";
    	html += "   <td width='135' height='23' align='center' bgcolor='#FFFFFF' class='i1'>"+president+"\r\n";
    	html += "     <span class='style1'>(인) </span></td>\r\n";
    	html += "   </tr>\r\n";   
        html += "   <tr bgcolor='#FFFFFF'>\r\n";
    	html += "   <td rowspan='2' align='center'><div align='left'>&nbsp;주소:"+cusAddr+"<br>\r\n";
    	html += "&nbsp;전화:"+cusTel+" " + cusPhone+"\r\n";
    	html += "   </div></td>\r\n";
    	html += "   <td height='23' align='center' bgcolor='#FFFFFF' class='i1' >주&nbsp;소</td>\r\n";
    	html += "   <td height='23' colspan='3' align='center' bgcolor='#FFFFFF' class='i2' >"+addr+"\r\n";
    	html += "   </td>\r\n";
    	html += "   </tr>\r\n";   
        html += "   <tr>\r\n";
    	html += "   <td height='27' align='center' bgcolor='#FFFFFF' class='i1' >업&nbsp;태</td>\r\n";
    	html += "   <td height='27' align='center' bgcolor='#FFFFFF' class='i1' >"+uptae+"\r\n";
    	html += "   </td>\r\n";
    	html += "   <td height='27' align='center' bgcolor='#FFFFFF' class='i1' >종&nbsp;목</td>\r\n";
    	html += "   <td height='27' align='center' bgcolor='#FFFFFF'  class='i1'>"+jongmok+"\r\n";
    	html += "   </td>\r\n";
    	html += "   </tr>\r\n";

        }else{

        html += "      <tr bgcolor='#FFFFFF'>\r\n";
        html += "        <td width='252' rowspan='2' align='center'><font size='3'><strong>"+cus[0]+"년 "+cus[1]+" 월 "+cus[2]+"일 </strong></font></td>\r\n";
        html += "        <td width='62' height='23' align='center' class='i1' >등록번호</td>\r\n";
        html += "        <td height='23' colspan='3' align='center' class='i1' ><strong><font size='3'>"+dongrok+"</font></strong>\r\n";
        html += "        </td>\r\n";
        html += "      </tr>\r\n";
        html += "      <tr>\r\n";
        html += "        <td height='23' align='center' bgcolor='#FFFFFF' class='i1' >상&nbsp;호</td>\r\n";
        html += "        <td width='127' height='23' align='center' bgcolor='#FFFFFF' class='i2' >"+comp+"\r\n";
        html += "        </td>\r\n";
        html += "        <td width='44' height='23' align='center' bgcolor='#FFFFFF' class='i1' >성&nbsp;명</td>\r\n";
        html += "        <td width='135' height='23' align='center' bgcolor='#FFFFFF' class='i1'>"+president+"\r\n";
        html += "          <span class='style1'>(인) </span></td>\r\n";
        html += "      </tr>\r\n";
        html += "      <tr bgcolor='#FFFFFF'>\r\n";
        html += "        <td rowspan='2' align='center'>\r\n";
        html += "<strong><font size='3'>"+kor+"</font></strong>\r\n";
        html += "&nbsp;<span class='style1'>귀중</span></td>\r\n";
        html += "        <td height='23' align='center' bgcolor='#FFFFFF' class='i1' >주&nbsp;소</td>\r\n";
        html += "        <td height='23' colspan='3' align='center' bgcolor='#FFFFFF' class='i2' >"+addr+"\r\n";
        html += "        </td>\r\n";
        html += "      </tr>\r\n";
        html += "      <tr>\r\n";
        html += "        <td height='23' align='center' bgcolor='#FFFFFF' class='i1' >업&nbsp;태</td>\r\n";
        html += "        <td height='23' align='center' bgcolor='#FFFFFF' class='i1' >"+uptae+"\r\n";
        html += "        </td>\r\n";
        html += "        <td height='23' align='center' bgcolor='#FFFFFF' class='i1' >종&nbsp;목</td>\r\n";
        html += "        <td height='23' align='center' bgcolor='#FFFFFF'  class='i1'>"+jongmok+"\r\n";
        html += "        </td>\r\n";
        html += "      </tr>\r\n";

        }

        html += "    </table>\r\n";

    	
    	// 자료부분
    	html += "    <table width='626' border='1' class='tableR'  bordercolor='#FF0000'align='center' cellpadding='0' cellspacing='1' >\r\n";
    	html += " \r\n";
    	// The unit-price header spans three cells, so each header, item, filler, discount and
    	// subtotal row adds up to ten cells; keep that count when editing any row.
    	html += "      <tr align='center' bgcolor='#E1E1E1'>\r\n";
    	html += "        <td width='26' height='23' class='i1' >No</td>\r\n";
    	html += "        <td width='163' height='23' class='i1' >상&nbsp;품&nbsp;명</td>\r\n";
    	html += "        <td width='90' height='23' class='i1' >규격</td>\r\n";
    	html += "        <td width='33' height='23' class='i1' >단위</td>\r\n";
    	html += "        <td width='42' class='i1' >수량</td>\r\n";
    	html += "        <td colspan='3' class='i1' >단&nbsp;가</td>\r\n";
    	html += "        <td width='97' height='23' bgcolor='#E1E1E1' class='i1' >공급가</td>\r\n";
    	html += "        <td width='80' height='23' bgcolor='#E1E1E1' class='i1' >VAT</td>\r\n";
    	html += "      </tr>\r\n";
    	html += "      \r\n";
    	
    	// 자료읽기
    	int no = 0;
    	
    	String co4="";
    	String inout=""; 
    	String cnt;
    	String dan_p;
    	String don_p;
    	String don2_p;

    	// Running totals of the column 5 values (quantity cell), the column 13 values (supply
    	// amount) and the column 12 values (VAT); they feed the subtotal and grand-total rows.
    	double dansum=0;
    	double donsum3=0;
    	double donsum4=0;
    	
    	
       	// fmt groups thousands with no decimals, so 1234567.4 becomes "1,234,567"; fmt3 keeps one
       	// decimal place.
       	DecimalFormat fmt = new DecimalFormat( "###,###,###,##0" ) ;
       	
       	DecimalFormat fmt3 = new DecimalFormat( "###,###,##0.0" ) ;
       	

    	// Unlike the first query, this one keeps only rows with xgroup=0 and has no ORDER BY, so
    	// the query itself does not fix the order of the item rows.
    	sql = "SELECT kor,viet,desc,eng,eng2,flg,dan,don,_id,cnt,vat,"; 		
    	    	sql += " inout,vatm,don4,xgroup,xgroupid FROM dic"; 
    	    	sql += " WHERE ( _id= ? OR  xgroupid=? )";
    	    	sql += " And user_id=?";
    	    	sql += " AND xgroup=0";

	    	q=db.rawQuery(sql,new String[] { id, id, sity_id });
	    	
	    	// getCount never changes, and the loop stops once the cursor stands on the last row,
	    	// so each matching item prints exactly once.
	    	while ( q.getCount() > 0 && !q.isLast() ) {
	    		q.moveToNext();
				// kor is overwritten with each item's column 0, and eng2 with its column 4. After
				// the loop both hold the last item's values, and the balance lookups below use
				// them.
				kor= q.getString(0);
				q.getInt(14);
				// Column 1 is printed in the specification cell and column 3 in the product-name
				// cell; together they are the key for the pum lookup.
				inout=q.getString(1);    		
				co4=q.getString(3);			
				eng2= q.getString(4);
    			double dong= q.getDouble(5);
				dansum=dansum+ q.getDouble(5);
    			// The quantity is formatted by SalesDataHelper.formatNumber with argument 1; the
    			// subtotal row formats dansum the same way.
    			String donv=salesDataHelper.formatNumber(dong,1);
    			
    			double vatm=q.getDouble(12);
    			
    			// Defaults to a single space so the unit cell stays filled when the pum lookup
    			// finds nothing or fails.
    			cnt      = " ";
    			
    			Cursor q63;
    			
    		   	// Takes a8 from the first pum row matching the product name and specification. Any
    		   	// exception is ignored, leaving cnt as " ".
    		   	q63=db.rawQuery("select a8 from pum Where a2=? And a7=?",
    		   			new String[] { String.valueOf(co4), String.valueOf(inout) });
    		   	try{
    		   	if ( !q63.isLast() ) {
    		   		q63.moveToNext();
    		   		cnt = q63.getString(0);
    		   	}
    	    	q63.close();
    		   	}catch ( Exception e) { }
    			
    			// Each row shows the unit price from column 6, the supply amount from column 13
    			// and the VAT from column 12, all formatted with fmt.
    			double dan=q.getDouble(6);
    			double don=q.getDouble(13);
    			double don2=q.getDouble(7);
    			
    			donsum4 = donsum4 + don;
    			donsum3 = donsum3 + vatm;
    			
    			dan_p=fmt.format(dan);
    			don_p=fmt.format(don);
    			don2_p=fmt.format(vatm);

    			fmt.format(don2);
				fmt3.format(don);
				fmt3.format(0.0);
				
 				// Incremented before the row is written, so numbering starts at 1. The padding
 				// loop below also reads this count.
 				no++;    		
 				// row print 	   
    			
    			
 				html += "      <tr bgcolor='#FFFFFF'>\r\n";
 				html += "        <td height='18' align='center' class='i1' >"+no+"<font size='2'>&nbsp;\r\n";
 				html += "        </font></td>\r\n";
 				html += "        <td height= '5' class='i1' >&nbsp;" + co4+"</td>\r\n";
 				html += "        <td height='18' align='left'><font size='2'>\r\n";
 				html += "&nbsp;" + inout+"          </font></td>\r\n";
 				html += "        <td height='18' align='center'>"+cnt+"<font size='2'>&nbsp;</font></td>\r\n";
 				html += "        <td align='center' class='i1' > "+donv+"&nbsp;</td>\r\n";
 				html += "        <td colspan='3' align='right'><font size='2'>\r\n";
				html += "           "+dan_p+"\r\n";
 				html += "&nbsp;        </font></td>\r\n";
 				html += "        <td align='right'  class='i1'>\r\n";
				html += "          "+don_p+"\r\n";
 				html += "&nbsp; </td>\r\n";
 				html += "        <td align='right'  class='i1'>\r\n";
				html += "          "+don2_p+"&nbsp;</td>\r\n";
 				html += "      </tr>\r\n";


	    	}
	    	// 합계
	    	//row 10
	    	int cdk=10;
	    	// Pads the table to ten rows, or to nine when there is a discount so its extra row
	    	// keeps the total at ten. For example, three items with dc 500 give cdk 9, six blank
	    	// rows and then the DC row. More items than cdk add no padding.
	    	if(dc>0){
	    		cdk--;
	    	}
	    	while(no<cdk) {
	    		no++;
	    	
	    		html += "      <tr bgcolor='#FFFFFF'>\r\n";
				html += "        <td height='18' align='center'><font size='2'>&nbsp;\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";
				html += "        <td height='18'><font size='2'>&nbsp;\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";	
				html += "        <td height='20' align='left'><font size='2'>\r\n";
				html += "          \r\n";
				html += "&nbsp;          </font></td>\r\n";
				html += "        <td height='18' align='center'><font size='2'>&nbsp;\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";
				html += "        <td align='center'><font size='2'>&nbsp;\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";
				html += "        <td colspan='3' align='right'><font size='2'>\r\n";
				html += "          \r\n";
				html += "&nbsp;        </font></td>\r\n";
				html += "        <td align='right'><font size='2'>\r\n";
				html += "          \r\n";
				html += "&nbsp; </font></td>\r\n";
				html += "        <td align='right'><font size='2'>\r\n";
				html += "          \r\n";
				html += "&nbsp;        </font></td>\r\n";
				html += "      </tr>\r\n";
	    	}
	    	
	    	// The discount sits in a cell spanning the last two columns, so this row still has ten
	    	// cells.
	    	if(dc>0){
	    		html += "      <tr bgcolor='#FFFFFF'>\r\n";
				html += "        <td height='18' align='center'><font size='2'>&nbsp;\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";
				html += "        <td height='18'><font size='2'>&nbsp;\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";	
				html += "        <td height='20' align='left'><font size='2'>\r\n";
				html += "          \r\n";
				html += "&nbsp;          </font></td>\r\n";
				html += "        <td height='18' align='center'><font size='2'>&nbsp;\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";
				html += "        <td align='center'  ><font size='2'>\r\n";
				html += "          \r\n";
				html += "        </font></td>\r\n";
				html += "        <td colspan='3' align='right'><font size='2'>\r\n";
				html += "          \r\n";
				html += "&nbsp;        </font></td>\r\n";	
				html += "        <td align='center' colspan='2'><font size='2'>( DC :&nbsp;"+fmt.format(dc)+" )\r\n";
				html += "          \r\n";
				html += "          \r\n";
				html += "</font></td>\r\n";
				html += "      </tr>\r\n";
	    	}
	    	
	    	// The first four columns are merged for the label, then quantity, an empty three-cell
	    	// price span, the supply total and the VAT total.
	    	html += "      <tr bgcolor='#FFFFFF'>\r\n";
	    	html += "        <td height='21' colspan='4' align='center'>\r\n";
	    	html += "        <font size='2'>소 계</font></td>\r\n";
	    	html += "        <td align='center' class='i1' >"+salesDataHelper.formatNumber(dansum,1)+"&nbsp;\r\n";
			html += "          \r\n";
			html += "        </font></td>\r\n";
	    	html += "        <td colspan='3' align='center'>&nbsp;</td>\r\n";
	    	html += "        <td align='right'><font size='2'>\r\n";
	    	html += "        "+fmt.format(donsum4)+"\r\n";
	    	html += "&nbsp;        </font></td>\r\n";
	    	html += "        <td align='right'  class='i1' >"+fmt.format(donsum3)+"&nbsp;\r\n";
	    	html += " </td>\r\n";
	    	html += "      </tr>\r\n";
	    	html += "\r\n";
			
	    	html += "\t  </table>\r\n";
	    	html += "<table width='626' border='1' class='tableR' bordercolor='#FF0000' align='center' cellpadding='0' cellspacing='1'>\r\n";

	    	html += "      <tr bgcolor='#FFFFFF'>\r\n";
	    	// As text, the year followed by "-01-00" sorts before every YYYY-MM-DD day of that
	    	// year. getSumByKor receives it together with "<".
	    	String dates = year+"-01-00";
	    	
	    	double cus3 = 0;
	    	// All three balance lookups run only when printDebtTotal was 1. Otherwise they stay at
	    	// zero and print as "*".
	    	if (a43 ==1 ) {  
	    	    cus3 = salesDataHelper.getSumByKor(kor,"1",dates,eng2,"<");
	    	}
	    	
	    	double du =0 ;
	    	
	    	if (a43 ==1 ) {
	    		du = salesDataHelper.querySumAmount(kor,"1",1,eng2);
	    	}
	    	String du_p;
	    	// A zero deposit prints as "*" instead of an amount.
	    	if(du ==0){
	    		du_p = "*";
	    	}else{
	    		du_p = fmt.format(du);
	    	}
	    	
	    	double dr=0;
        	
	    	if (a43 ==1 ) {  
	    	    dr =salesDataHelper.querySumAmount(kor,"1",2,eng2);
	    	}
	    	if(dr!=0){
	    		fmt.format(dr);
	    	}
    		
    		String cs_p;
    		// The previous balance uses the same convention: "*" for zero, or the ₩ sign followed
    		// by the grouped amount.
    		if(cus3 == 0){
	    		cs_p = "*";
    		}else{
			        cs_p="₩"+fmt.format(cus3);
    		}
			        	
	    	html += "        <td width='165' height='21' align='center' class='i1' ><strong>전잔금:"+cs_p+"</strong> </td>\r\n";
	    	html += "        <td width='166' height='21' align='center' class='i1' ><strong>외상:"+(dr==0?"*":"₩"+fmt.format(dr))+" </strong></td>\r\n";
	    	html += "        <td width='112' height='21' align='center' class='i1' bgcolor='#E1E1E1'><strong>합계</strong></td>\r\n";
    		// Grand total is supply plus VAT minus discount: supply 10000, VAT 1000 and dc 500
    		// print as ₩10,500.
    		html += "        <td width='178' height='21' align='center' class='i1' bgcolor='#E1E1E1'><strong>₩"+fmt.format(donsum4+donsum3-dc)+"</strong></td>\r\n";
	    	html += "      </tr>\r\n";
	    	html += "      <tr bgcolor='#FFFFFF'>\r\n";
	    	html += "        <td height='21' align='center' class='i1' >&nbsp;<strong>입금:"+du_p+"</strong></td>\r\n";
	    	// Current receivable is the previous balance plus credit minus deposit: 20000 + 5000 -
	    	// 3000 gives ₩22,000. Zero prints as "*".
	    	double gg = cus3 + dr - du;

	    	html += "        <td height='21' align='center' class='i1' ><strong>현미수:"+(gg==0?"*":"₩"+fmt.format(gg))+" </strong></td>\r\n";
	    	html += "        <td height='21' align='center' class='i1' ><strong>인수인</strong></td>\r\n";
	    	html += "        <td height='21' align='center' class='i1' > </td>\r\n";
	    	html += "      </tr>\r\n";
	    	html += "    </table></td>\r\n";
	    	html += "  </tr> \r\n";
	    	html += "</table>";
	    	
			
	    	// Closing tags, appended in every mode except "2".
	    	html3 += "";
	    	html3 += "</body>";
	    	html3 += "</html>";
	    	
	    	//상단부 여백설정
	    	String[] pp=salesDataHelper.readDateRange(294);
	    	if(pp[0].equals("")){
	    		pp[0]="8";
	    	}
	    	
	    	int nn=Integer.valueOf(pp[0]);

	    	// Vertical position of the second stamp. With the default 8 it is 8*12 + 474 = 570 px,
	    	// so each extra step adds 12 px and one line break.
	    	int nTopMargin = nn*12 + 474;
	    	
	    	// 도장
	    	String imgurl="";
			
	    	// With a non-empty image path, one stamp is placed at 40 px inside html, so it appears
	    	// with every copy of the body. A second stamp at nTopMargin goes into imgurl, which
	    	// only the combined mode appends.
	    	if (img.compareTo("") == 0) {} else {
				html +="<div id='Layer1' style='position:absolute ; width:56px ; height:60px ; z-index:1 ; left: 590px ; top: 40px ;'>";
				html +="<img src='"+img+"' width='64' height='63'></div>\r\n";
				
				imgurl="<div id='Layer2' style='position:absolute ; width:56px ; height:60px ; z-index:1 ; left: 590px ; top: "+nTopMargin+"px ;'>";
				imgurl +="<img src='"+img+"' width='64' height='63'></div>\r\n";
				
				 
	    	}
	    	
	    	// The try block covers assembling the chosen layout and writing the file. Any
	    	// exception here is logged and gives "".
	    	try {
				File file;
				StringBuilder sb= new StringBuilder();
				
				// 공급받는자용만
				if(statementMode.compareTo("1")==0){
					// Mode "1" writes the head, the blue title and the body recoloured blue,
					// followed by the account line, richText and the closing tags.
					sb.append(htmlHead);
					sb.append("<table width='628' border='0'  align='left' cellpadding='0' cellspacing='0'>");
					sb.append("<tr>");
					sb.append("<td>");
					sb.append(html2);
					sb.append("</td>");
					sb.append("</tr>");
					
					// replaceAll treats its first argument as a regex. These patterns contain no
					// metacharacters, so they match the attribute text literally.
					html = html.replaceAll("class='tableR'","class='tableB'");
					html = html.replaceAll("bordercolor='#FF0000'","bordercolor='#0000FF'");
					sb.append("<tr>");
					sb.append("<td>");
					sb.append(html);
					sb.append("<font size='1'>계좌번호: "+account+"</font>\r\n");
					sb.append("<br>"+richText);
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("</table>");
					sb.append(html3);
				// 공급자용만
				}else if(statementMode.compareTo("2")==0){
					// Mode "2" writes only the head, the red title and the red body, with no
					// account line, richText or closing tags.
					sb.append(htmlHead);
					sb.append(html1);
					sb.append(html);
					
				// 공급받는자용 + 공급자용
				}else{
					// Combined mode writes the blue copy first, then the account line, richText
					// and nn+1 line breaks as a gap, then the red copy, the closing tags and the
					// second stamp.
					sb.append("<table width='628' border='0'  align='left' cellpadding='0' cellspacing='0'>");
					sb.append("<tr>");
					sb.append("<td>");
					sb.append(htmlHead);

					sb.append("<tr>");
					sb.append("<td>");
					sb.append(html2);
					sb.append("</td>");
					sb.append("</tr>");
					
					html = html.replaceAll("class='tableR'","class='tableB'");
					html = html.replaceAll("bordercolor='#FF0000'","bordercolor='#0000FF'");

					sb.append(html);
					sb.append("</td>");
					sb.append("</tr>");
					
					sb.append("<tr>");
					sb.append("<td>");
					sb.append("<font size='1'>계좌번호: "+account+"</font>\r\n");			
					sb.append("<br>"+richText+"");        			
					sb.append("<br>");
					// Adds nn breaks after the one already written, so the default of 8 gives nine
					// breaks. This keeps the gap in step with the 12 px per step used in
					// nTopMargin.
					for(int j=1;j<=nn;j++){
						sb.append("<br>");
					}
					sb.append("</td>");
					sb.append("</tr>");
				
		        	
					sb.append("<tr>");
					sb.append("<td>");
					sb.append(html1);
					sb.append("<tr>");
					sb.append("<td>");
					// html is still blue from the earlier replacement, so it is switched back to
					// red here; without this both copies would print blue.
					html = html.replaceAll("class='tableB'","class='tableR'");
		        	html = html.replaceAll("bordercolor='#0000FF'","bordercolor='#FF0000'");
		        	sb.append("</td>");
		        	sb.append("</tr>");


					sb.append(html);
						
		        	sb.append("</td>");
		        	sb.append("</tr>");
		        	sb.append("</table>");
		        	
					sb.append(html3);
					sb.append(imgurl);
				}

				// SalesDataHelper writes the assembled page; if it returns null, the path built
				// below stays empty and "" is returned.
				file = salesDataHelper.writeHtmlToTempFile(sb.toString());
	            
	
				// The path is rebuilt as the parent directory, "/" and the file name.
				StringBuilder mFileName= new StringBuilder();
				if (file != null) {
					mFileName.append(file.getParent());
					mFileName.append("/");
					mFileName.append(file.getName());
				}  
	            
				
				return mFileName.toString();
			} catch (Exception e) {
				// Logs under the tag "aaa" and returns "", the same value as for a missing entry.
				Log.e("aaa", "failed to save/queue html", e);
				return "";
	    
			}
	}
}

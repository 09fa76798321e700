/*
 * Builds a printable estimate page as one HTML string for a single estimate and passes it to
 * SalesDataHelper to be written to a file, returning that file's path. It reads the issuing
 * company's details from the myinfo table, the estimate header from estimate and its line items
 * from estimate_dtl, all through one database handle opened at the start. Database values go into
 * the markup as they are read, and every number goes through one shared DecimalFormat. The item
 * table always has at least 15 rows and ends with a subtotal row and a grand-total row computed
 * from the items read.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Holds only the Context; each call to saveEstimateHtml opens its own database handle and helper,
 * so calls share no state beyond that Context.
 */
public class EstimateHtmlBuilder {
	/**
	 * Used both to open the database by name and to construct the SalesDataHelper that writes the
	 * finished page.
	 */
	public final Context context;

	public EstimateHtmlBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Returns the parent directory and name of the written file joined by "/", or an empty string
	 * when the helper returns null or writing throws.
	 */
	public String saveEstimateHtml(String currentId) {
		String myPath = "";
		SalesDataHelper sales_data = new SalesDataHelper(context);
		// The myinfo, estimate and estimate_dtl queries below all run on this one handle.
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		String table_name = "myinfo";
		String[] cols = { "id", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11" };
		// The selection is built by concatenating ApiDemos.myInfoId rather than binding it, unlike
		// the two estimate queries further down.
		String PrepK = "id=" + ApiDemos.myInfoId;
		String result = "";
		String images = "";
		String mycompany_num = "";
		String mycompany_name = "";
		String mycompany_address = "";
		String mycompany_phone = "";
		String mycompany_ceo = "";
		String mycompany_email = "";

		try {
			// The result is ordered by a2, but the if below reads only the first row, so with
			// several matching rows only the first in that order is used.
			Cursor c = db.query(table_name, cols, PrepK, null, null, null, "a2");
			if (c.moveToNext()) {
				// Cursor indexes follow the cols array, so index 1 is a1, index 7 is a7 and index
				// 10 is a10; a11 is selected but never read.
				mycompany_num = c.getString(1);
				mycompany_name = c.getString(2);
				mycompany_ceo = c.getString(3);
				mycompany_phone = c.getString(4);
				// The values at indexes 5, 6 and 9 are read and discarded, so those columns never
				// reach the page.
				c.getString(5);
				c.getString(6);
				mycompany_address = c.getString(7);
				mycompany_email = c.getString(8);
				c.getString(9);
				images = c.getString(10);
			}

		} catch (Exception e) {
			// fields not read before the failure stay empty
		}

		// Groups thousands with commas and keeps at most two decimals, for example 1234567.891
		// becomes "1,234,567.89", 5000 becomes "5,000" and 0 becomes "0".
		DecimalFormat formatter = new DecimalFormat("###,###,###,##0.##");

		String query = "SELECT  _id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12 FROM estimate WHERE _id=?";

		// currentId is bound as a parameter here, and the same value later selects the detail rows
		// by id2.
		Cursor c = db.rawQuery(query, new String[] { currentId });

		String date = "";
		String title = "";
		String customer_title = "";
		String customer_name = "";
		String groupname = "";
		String memo = "";
		String price = "";
		String manage = "";

		// A loop rather than a single move, so if several rows matched, the last one's values
		// would win; with no match every field stays "" and groupname stays "", which makes the
		// item order fall back to rowid.
		while (c.moveToNext()) {
			date = c.getString(1);
			title = c.getString(2);
			customer_title = c.getString(3);
			customer_name = c.getString(4);
			groupname = c.getString(7);
			memo = c.getString(9);
			// A null memo becomes "", and each newline becomes <br> so that line breaks survive in
			// the memo cell of the HTML.
			memo = memo == null ? "" : memo.replace("\n", "<br>");
			c.getString(10);
			// The estimate price comes from column a11 as a double and is shown already formatted,
			// for example 1500000 appears as "1,500,000".
			price = formatter.format(c.getDouble(11));
			manage = c.getString(12);
		}

		// The page is assembled by repeated String concatenation in document order, so the
		// position of each += decides where its markup lands in the page.
		result += "<html>\r\n";
		result += "<head>\r\n";
		result += "<title>견적서(Estimate)</title>\r\n";
		result += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\r\n";
		result += "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'/>";
		result += "<style type='text/css'> \r\n";
		result += "<!--\r\n";
		result += "TD {\r\n";
		result += "\tFONT-SIZE: 9pt; COLOR: #333333;  FONT-FAMILY: '맑은 고딕'; TEXT-DECORATION: none\r\n";
		result += "}\r\n";
		result += ".small{\r\n";
		result += "\tFONT-SIZE: 11px; COLOR: #333333;  FONT-FAMILY: '맑은 고딕'; TEXT-DECORATION: none\r\n";
		result += "}\r\n";
		result += ".top_01{\r\n";
		result += "\tFONT-SIZE: 20pt;\tCOLOR: #000000;\tFONT-FAMILY: '맑은 고딕';TEXT-DECORATION: none; font-weight: bold\r\n";
		result += "}\r\n";
		result += ".top_02{\r\n";
		result += "\tFONT-SIZE: 10pt; COLOR: #333333;  FONT-FAMILY: '맑은 고딕'; TEXT-DECORATION: underline; font-weight: bold\r\n";
		result += "}\r\n";
		result += ".top_03{\r\n";
		result += "\tFONT-SIZE: 10pt; COLOR: #333333;  FONT-FAMILY: '맑은 고딕'; TEXT-DECORATION: none; font-weight: bold\r\n";
		result += "}\r\n";
		result += "body {\r\n";
		result += "\tmargin-left: 10px;\r\n";
		result += "\tmargin-top: 50px;\r\n";
		result += "\tmargin-right: 0px;\r\n";
		result += "}\r\n";
		result += "-->\r\n";
		result += "</style>\r\n";
		// The script block is emitted as literal text and calls MM_reloadPage(true) as soon as the
		// page loads.
		result += "<script language=JavaScript type=text/JavaScript>\r\n";
		result += "<!--\r\n";
		result += "function MM_reloadPage(init) {  //reloads the window if Nav4 resized\r\n";
		result += "  if (init==true) with (navigator) {if ((appName==Netscape)&&(parseInt(appVersion)==4)) {\r\n";
		result += "    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\r\n";
		result += "  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\r\n";
		result += "}\r\n";
		result += "MM_reloadPage(true);\r\n";
		result += "//-->\r\n";
		result += "</script>\r\n";
		result += "</head>\r\n";
		result += "<body bgcolor='#FFFFFF' style='margin-top:50;margin-left:30;margin-right:0;'> \r\n";
		result += "<table width='650' height='1' border='0' cellpadding='0' cellspacing='0'>\r\n";
		result += "  <tr>";
		result += "    <td> </td>";
		result += "  </tr>";
		result += "</table>";
		result += "<table width='630' height='0' border='0' cellpadding='0' cellspacing='0'>\r\n";
		result += "  <tr> \r\n";

		result += "    <td height='35' align='center' bgcolor='#E7E7E7' class='top_01'>견&nbsp;&nbsp;적&nbsp;&nbsp;서</td>\r\n";
		result += "  </tr>\r\n";
		result += "  <tr> \r\n";
		// title, like the other database values below, is inserted without any escaping, so markup
		// characters in it become part of the page.
		result += "    <td height='70' class='top_02'>견적명 : " + title + "</td>\r\n";
		result += "  </tr>\r\n";
		result += "  <tr> \r\n";
		result += "    <td height='110' valign='top'> \r\n";
		result += "      <table width='630' border='0' cellspacing='0' cellpadding='0'>\r\n";
		result += "        <tr> \r\n";
		result += "          <td valign='top'>\r\n";
		result += "\t\t    <table width='255' border='0' cellpadding='0' cellspacing='0'>\r\n";
		result += "              <tr> \r\n";
		result += "                <td height='25' align='left' style='padding-right:7'>견적일자 : " + date + " \r\n";
		result += "                 </td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";

		// The divider image uses an absolute path, which the viewer resolves against whatever base
		// the saved file is opened from.
		result += "                <td height='1' align='left'><img src='/Images/Print_img/color_666666.gif' width='100%' height='1'></tr>\r\n";
		result += "              <tr> \r\n";
		result += "                <td height='25' align='left' style='padding-right:7'><strong><font size='4'>" + customer_title + " </font></strong> " + customer_name + " 님 \r\n";
		result += "                  귀하</td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";

		result += "                <td height='1' align='left'><img src='/Images/Print_img/color_666666.gif' width='100%' height='1'></tr>\r\n";
		result += "              <tr> \r\n";

		result += "                <td height='25' align='left' style='padding-right:7'>아래와 같이 견적합니다.</td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";

		result += "                <td height='1' align='left'><img src='/Images/Print_img/color_666666.gif' width='100%' height='1'></tr>\r\n";
		result += "              <tr> \r\n";

		result += "                <td height='25' align='left' style='padding-right:7'>견적가 :<strong><font size='4'>₩" + price + "</font></strong> \r\n";
		result += "                 원</td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";

		result += "                <td height='1'><img src='/Images/Print_img/color_666666.gif' width='100%' height='1'></tr>\r\n";
		result += "            </table></td>\r\n";
		// The supplier table has four rows, matching the rowspan='4' of its first cell, so adding
		// a row here also means raising that rowspan.
		result += "          <td width='380' align='right'><table width='366' border='1' bordercolor='#999999' cellpadding='0' cellspacing='0' style='border-collapse:collapse;'>\r\n";
		result += "            <tr>\r\n";
		result += "              <td width='23' rowspan='4' style='padding-left:7'>공<br>\r\n";
		result += "                <br>\r\n";
		result += "                급<br>\r\n";
		result += "                <br>\r\n";
		result += "                자</td>\r\n";
		result += "              <td width='74' height='25' style='padding-left:7'>사업자번호</td>\r\n";
		result += "              <td width='261' height='25' style='padding-left:7'>" + mycompany_num + "</td>\r\n";
		result += "            </tr>\r\n";
		result += "            <tr>\r\n";
		result += "              <td height='25' style='padding-left:7'>주&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;소</td>\r\n";
		result += "              <td style='padding-left:7'>" + mycompany_address + "</td>\r\n";
		result += "            </tr>\r\n";
		result += "            <tr>\r\n";
		result += "              <td height='25' style='padding-left:7'>상&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;호</td>\r\n";
		result += "              <td style='padding-left:7'>" + mycompany_name + "</td>\r\n";
		result += "            </tr>\r\n";
		result += "            <tr>\r\n";
		result += "              <td height='25' style='padding-left:7'>대&nbsp;&nbsp;표&nbsp;&nbsp;자</td>\r\n";
		result += "              <td style='padding-left:7'>" + mycompany_ceo + "</td>\r\n";
		result += "            </tr>\r\n";
		result += "          </table></td>\r\n";
		result += "        </tr>\r\n";
		result += "    </table></td>\r\n";
		result += "  </tr>  \r\n";
		result += "  <tr> \r\n";
		result += "    <td height='10'></td>\r\n";
		result += "  </tr>\r\n";
		result += "  <tr> \r\n";

		result += "    <td height='35' align='center' bgcolor='#FFFFFF' class='top_03'> 세부 견적 금액</td>\r\n";
		result += "  </tr>\r\n";
		result += "\r\n";
		result += "  <tr> \r\n";
		result += "    <td height='100' valign='top' style='padding:0 0 30 0'> \r\n";
		result += "      \r\n";
		result += "      <table width='630' border='0' cellspacing='0' cellpadding='0'>\r\n";
		result += "        <tr> \r\n";
		result += "          <td>\r\n";
		// The header row defines eight columns; every item row, padding row and total row below
		// must add up to eight cells to keep the grid aligned.
		result += "\t\t    <table width='630' border='1' bordercolor='#999999' cellpadding='0' cellspacing='0' style='border-collapse:collapse;'>\r\n";
		result += "              <tr align='center' bgcolor='#E7E7E7' class='T_01'> \r\n";
		result += "                <td width='61' height='20' class='T_01'>구분</td>\r\n";
		result += "                <td width='132' class='T_01'>상품명</td>\r\n";
		result += "                <td width='61' class='T_01'>규격<font color='#333333' class='small' >&nbsp;</font></td>\r\n";
		result += "                <td width='39' class='T_01'>단위</td>\r\n";
		result += "                <td width='53' class='T_01'>수량<font color='#333333' class='small' >&nbsp;</font></td>\r\n";
		result += "                <td width='84' class='T_01'>단가</td>\r\n";
		result += "                <td width='83' class='T_01'>공급가</td>\r\n";
		result += "                <td width='99' class='T_01'>부가세</td>\r\n";
		result += "              </tr>\r\n";

		String query2 = "SELECT * FROM estimate_dtl WHERE  id2= ?";

		String orderby = "";
		// Each later test overrides the earlier result, so only one of five fixed strings is ever
		// used; for example groupname "금액역순" gives "a4 desc", and any unmatched value keeps "
		// rowid".
		orderby = groupname.equals("품명순") ? "a5,a2" : " rowid";
		orderby = groupname.equals("입력순") ? "_id" : orderby;
		orderby = groupname.equals("금액역순") ? "a4 desc" : orderby;
		orderby = groupname.equals("수량순") ? "a11 desc" : orderby;

		// The leading space in " rowid" only adds an extra space after "Order by", which SQL
		// ignores.
		query2 += " Order by " + orderby;

		// Item rows are selected by id2 matching the estimate's currentId.
		Cursor c2 = db.rawQuery(query2, new String[] { currentId });
		int numofItems = 0;
		double price_sum = 0;
		double price_sum_vat = 0;
		double price_sum_sum = 0;
		// numofItems counts the rows actually written, which the padding loop below uses to decide
		// how many blank rows to add.
		while (c2.moveToNext()) {
			numofItems = numofItems + 1;

			// SELECT * is used, so these indexes depend on the column order of estimate_dtl;
			// indexes 6 and 9 are read and discarded.
			String name2 = c2.getString(2);
			String price2 = formatter.format(c2.getDouble(3));
			double price_dtl_sum = c2.getDouble(4);
			double price_dtl_sum_vat = c2.getDouble(10);
			String price_dtl_sum2 = formatter.format(price_dtl_sum);
			String group = c2.getString(5);
			// The totals add the raw doubles from columns 4 and 10, not the formatted strings, so
			// rounding happens only once when the totals are formatted.
			price_sum += price_dtl_sum;
			c2.getString(6);
			String unit = c2.getString(7);
			String count = c2.getString(8);
			price_sum_vat += price_dtl_sum_vat;
			c2.getString(9);
			String price_dtl_sum_vat_str = formatter.format(price_dtl_sum_vat);
			String amount = formatter.format(c2.getDouble(11));
			// The cells go in this order: group, name2, unit, count, amount, price2, then the line
			// sum and its VAT, filling the eight header columns from left to right.
			result += "              <tr> \r\n";
			result += "                <td style='padding-left:3' align='center' class='T_01'>" + group + "</td>\r\n";
			result += "                <td style='padding-left:3' height='25' align='left'>" + name2 + "</td>\r\n";
			result += "                <td style='padding-left:3' align='left' style='padding-right:2'>" + unit + " </td>\r\n";
			result += "                <td style='padding-left:3' align='center' style='padding-right:2'>" + count + "</td>\r\n";
			result += "                <td style='padding-right:3' align='right'>" + amount + "</td>\r\n";
			result += "                <td style='padding-right:3' align='right'>" + price2 + "</td>\r\n";
			result += "                <td style='padding-right:3' align='right'>" + price_dtl_sum2 + "</td>\r\n";
			result += "                <td style='padding-right:3' align='right'>" + price_dtl_sum_vat_str + "</td>\r\n";
			result += "              </tr>\r\n";
		}
		// The grand total is supply plus VAT, for example 100000 plus 10000 gives 110000, shown as
		// "110,000"; with no items all three totals format as "0".
		price_sum_sum = price_sum + price_sum_vat;
		String price_sum_str = formatter.format(price_sum);
		String price_sum_vat_str = formatter.format(price_sum_vat);
		String price_sum_sum_str = formatter.format(price_sum_sum);
		// pad the item table to 15 rows
		for (int i = numofItems; i < 15; i++) {
			// Adds blank rows until there are 15 in all, for example 3 items give 12 blank rows;
			// with 15 or more items the loop body never runs.
			result += "              <tr> \r\n";
			result += "                <td style='padding-left:3' align='center' class='T_01'>&nbsp;</td>\r\n";
			result += "                <td style='padding-left:3' height='25' align='left'>&nbsp;</td>\r\n";
			result += "                <td style='padding-left:3' align='left' style='padding-right:2'>&nbsp; </td>\r\n";
			result += "                <td style='padding-left:3' align='center' style='padding-right:2'>&nbsp;</td>\r\n";
			result += "                <td style='padding-right:3' align='right'>&nbsp;</td>\r\n";
			result += "                <td style='padding-right:3' align='right'>&nbsp;</td>\r\n";
			result += "                <td style='padding-right:3' align='right'>&nbsp;</td>\r\n";
			result += "                <td style='padding-left:3' align='right'>&nbsp;</td>\r\n";
			result += "              </tr>\r\n";
		}

		result += "              <tr>\r\n";
		// colspan=4 plus the four cells after it make up the eight header columns.
		result += "                <td height=25 colspan=4 align='center' class='T_01'>계</td> \r\n";
		result += "                <td align='center'>&nbsp;</td>\r\n";
		result += "                <td align='center'>&nbsp;</td>\r\n";
		// The subtotal sits under the line-sum column and the VAT subtotal under the VAT column.
		result += "                <td align='right' style='padding-right:3'> " + price_sum_str + "</td>\r\n";
		result += "                <td align='right' style='padding-right:3'>" + price_sum_vat_str + "</td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr>\r\n";
		result += "                <td height=25 colspan=4 align='center' class='T_01'>합계</td> \r\n";
		result += "                <td align='center'>&nbsp;</td>\r\n";
		result += "                <td align='center'>&nbsp;</td>\r\n";
		// colspan=2 lets the grand total span both the line-sum and VAT columns, keeping the row
		// at eight columns.
		result += "                <td align='right' colspan=2 style='padding-right:3'> " + price_sum_sum_str + "</td>\r\n";
		result += "              </tr>\r\n";
		result += "            </table></td>\r\n";
		result += "        </tr>\r\n";
		result += "      </table>\r\n";
		result += "      \r\n";
		result += "    </td>\r\n";
		result += "  </tr> \r\n";

		result += "   <tr>\r\n";
		result += "     <td height='20'></td>\r\n";
		result += "   </tr>\r\n";
		result += "  <tr> \r\n";
		result += "    <td height='100'>\r\n";
		result += "<table width='630' border='0' cellspacing='0' cellpadding='0'>\r\n";
		result += "        <tr> \r\n";
		result += "          <td valign='top'> <table width='255' border='0' cellspacing='0' cellpadding='0'>\r\n";
		result += "              <tr> \r\n";
		result += "                <td width='15' align='center' valign='top'><font style='line-height:15pt'></font></td>\r\n";
		result += "                <td><font style='line-height:15pt'>\r\n";
		result += "                  </font></td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";
		result += "                <td align='center' valign='top'><font style='line-height:15pt'></font></td>\r\n";
		// memo already has <br> in place of newlines, so a multi-line memo wraps here line for
		// line.
		result += "                <td><font style='line-height:15pt'>" + memo + "</font></td>\r\n";
		result += "              </tr>\r\n";
		result += "            </table></td>\r\n";
		result += "          <td width='300' align='right'> \r\n";
		result += "            <table width='280' border='1' bordercolor='#999999' cellpadding='0' cellspacing='0' style='border-collapse:collapse;'>\r\n";
		result += "              <tr align='center'> \r\n";
		result += "                <td height='25' colspan='2' style='padding-left:7'>본 견적에 대한 문의 \r\n";
		result += "                  및 연락처</td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";
		result += "                <td width='56' height='25' align='center'>담당자</td>\r\n";
		// manage comes from the estimate row, while the phone and email in the next rows come from
		// myinfo.
		result += "                <td width=218 style='padding-left:7'>" + manage + "</td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";
		result += "                <td height='25' align='center'>전화</td>\r\n";
		result += "                <td style='padding-left:7'>" + mycompany_phone + "</td>\r\n";
		result += "              </tr>\r\n";
		result += "              <tr> \r\n";
		result += "                <td height='25' align='center'>메일</td>\r\n";
		result += "                <td style='padding-left:7'>" + mycompany_email + "</td>\r\n";
		result += "              </tr>\r\n";
		result += "            </table></td>\r\n";
		result += "        </tr>\r\n";
		result += "      </table></td>\r\n";
		result += "  </tr>\r\n";
		result += "  <tr> \r\n";
		result += "    <td>&nbsp;</td>\r\n";
		result += "  </tr>\r\n";
		result += "</table>\r\n";
		// The stamp image is added only when the myinfo value is non-null and not empty; otherwise
		// no layer is written.
		if (images != null && images.compareTo("") != 0)
			result += "<div id='Layer1' style='position:absolute; width:68px; height:59px; z-index:1; left: 522px; top: 204px;'><img src='" + images + "' width='60' height='60'></div>\r\n";
		result += "</body>\r\n";
		result += "</html>\r\n";
		try {
			// The whole page is handed to the helper in one call; if it returns null, myPath stays
			// "" and no exception is raised.
			File f = sales_data.writeHtmlToTempFile("" + result);
			if (f != null) {
				myPath = "" + f.getParent() + "/" + f.getName();
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, so the caller sees them only as an empty return
			// value.
			Log.e("aaa", "failed to save/queue html", e);
		}

		// Callers should treat "" as meaning no file was produced.
		return myPath;
	}
}

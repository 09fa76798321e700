/*
 * Turns locally stored sales data into a printable HTML tax-invoice form, and exchanges invoice
 * records with a remote server through form-encoded HTTP POSTs. buildHtml takes the supplier from
 * the myinfo row, the item lines from one of three tables picked by its leftusb argument, and the
 * buyer from the ger table. It then writes one or two copies of the paper form, with the totals
 * split into one-digit cells. getTaxInfo, processQuery and registerTaxInvoice each read the
 * supplier and one tax row, post them in EUC-KR, and reduce the server's "<R>"-separated reply to
 * "<f>"-separated fields; popbillRegReq does the same for a business number alone. No state passes
 * between calls except through that database, which is opened through the held Context.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Holds nothing but the Context. Each method opens its own database handle, and each network
 * method builds a fresh DefaultHttpClient per call, so no client or cursor is shared between
 * calls.
 */
public class TaxInvoiceService {

	/**
	 * Opens the database named by ApiDemos.dbName in private mode in every method, and is handed
	 * to SalesDataHelper in buildHtml; it is set once in the constructor and never replaced.
	 */
	private final Context context;

	public TaxInvoiceService(Context context) {
		this.context = context;
	}

	// 세금계산서 HTML 문서를 만든다.
	public String buildHtml(String pos, int jjai, int ebi, int leftusb,
	                        int shipping, String phoneno, String popkey, String gbn) {
		// Returns the whole form as one markup string. leftusb picks the item source: 0 is the dic
		// table, 1 is the kss1 table, and any other value is the tax and tax_detail tables. It
		// also picks, together with gbn, the title and header texts. pos is the key looked up in
		// that source, and phoneno is the user_id filter for sources 0 and 2. shipping picks taxed
		// or untaxed dic rows, ebi picks 영수 for 0 and 청구 otherwise, and jjai equal to 0 adds the
		// supplier's copy under the buyer's copy.
		String filePath = "";
		String bigo = "";
		String gu = "";

		// Only leftusb 2 tells a transmitted document apart. For gbn "전송", the approval number
		// built from popkey goes in the top-right header and the legal notice goes in the footer;
		// any other gbn leaves both empty. For the other leftusb values, popkey is printed in the
		// header as given and the title is spaced out with non-breaking spaces.
		if (leftusb == 2) {
			if (gbn.equals("전송")) {
				gu = "국세청승인번호:" + popkey;
				bigo = "주의 : 본 세금계산서는 국세청고시 기준에 따라 팝빌(http://www.popbill.com)에서 발행된 전자세금계산서로 전자서명 법에 의거한 전자인증 서명으로 인감날인이 없어도 법적 효력을 갖습니다.";
				filePath = "전자세금계산서";
			} else {
				gu = "";
				bigo = "";
				filePath = "세금계산서";
			}
		} else {
			gu = popkey;
			bigo = "";
			filePath = "세&nbsp;금&nbsp;계&nbsp;산&nbsp;서";
		}

		// 사용자정보추출
		String strIDS1 = "";//등록번호
		String strIDS2 = "";//상 호
		String strIDS3 = "";//대 표
		String strIDS5 = "";//업태
		String strIDS6 = "";//종목
		String strIDS7 = "";//사업장 소재지
		String strIDS10 = "";//직인

		// The myinfo row for ApiDemos.myInfoId holds the supplier's own details. Column order is
		// a1..a11 after id, so index 1 is the registration number and index 10 is the seal image
		// source.
		SQLiteDatabase localsdb = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		String[] columns = new String[]{"id", "a1", "a2", "a3", "a4",
				"a5", "a6", "a7", "a8", "a9", "a10", "a11"};
		String selection = "id=" + ApiDemos.myInfoId;

		try {
			Cursor sRes = localsdb.query("myinfo", columns, selection, null, null, null, "a2");
			// Only the first matching row is read. If the query or a read throws, the fields
			// assigned before the failure keep their values and the rest stay empty strings, which
			// the form then prints as blank cells.
			if (sRes.moveToNext()) {
				strIDS1 = sRes.getString(1);
				strIDS2 = sRes.getString(2);
				strIDS3 = sRes.getString(3);
				sRes.getString(4);
				strIDS5 = sRes.getString(5);
				strIDS6 = sRes.getString(6);
				strIDS7 = sRes.getString(7);
				sRes.getString(8);
				sRes.getString(9);
				strIDS10 = sRes.getString(10);
			}
		} catch (Exception e) {
			// 읽지 못한 항목은 빈 값으로 둔다.
		}

		// Each column has four display slots, matching the four item lines of the printed form;
		// slot 3 also absorbs every plain item past the fourth in the loop below. Unused slots
		// stay empty strings, so their cells render blank rather than failing.
		String[] sa_date = {"", "", "", ""};
		String[] sa_pum = {"", "", "", ""};
		String[] sa_gyu = {"", "", "", ""};
		String[] sa_quy = {"", "", "", ""};
		String[] sa_dan = {"", "", "", ""};
		String[] sa_toa = {"", "", "", ""};
		String[] sa_coa = {"", "", "", ""};
		String[] sa_dc = {"", "", "", ""};
		String soa = (ebi == 0) ? "영수" : "청구"; //영수/청구
		// df1 groups by thousands, so 1234500 becomes 1,234,500. df uses a grouping size of one,
		// so every digit is comma-separated: 1234500 becomes 1,2,3,4,5,0,0. The digit-per-cell
		// grids further down split on those commas. Neither pattern keeps fraction digits, so
		// amounts print as whole numbers rounded half-even.
		DecimalFormat df1 = new DecimalFormat("###,###,###,##0");
		DecimalFormat df11 = new DecimalFormat("###,###,##0.0");
		DecimalFormat df = new DecimalFormat("#,#,#,#,#,#,#,#,#,#,#,0");

		Cursor sRes = null;
		String str = "";
		int describenum1 = 0;
		// Every branch yields the same 17-column shape, so the loop can read by index. The loop
		// treats 0 as the partner name, 1 as spec, 3 as item name, 4 as date, 5 as quantity, 6 as
		// unit price, 12 as tax, 13 as supply amount, 14 as group flag and 16 as discount.
		// Branches 1 and 2 fill the group flag and discount with constant 0, so only dic rows can
		// reach the grouped path or carry a discount.
		switch (leftusb) {
			case 0:// 거래명세
				str = "SELECT " + " kor,viet,desc,eng,eng2,flg,dan,don"
						+ ",_id,cnt,vat,inout,vatm,don4,xgroup,xgroupid,dc "
						+ " FROM dic";
				str += " WHERE xgroupid= ?";
				// shipping 0 keeps only untaxed rows (vatm = 0) and any other value keeps only
				// taxed rows (vatm > 0), so one form never mixes the two. The fallback query
				// repeats the same filter.
				str += (shipping == 0) ? " And vatm=0" : " And vatm>0";
				str += " And user_id=?";
				str += " ORDER BY don desc";
				// pos and phoneno are bound in the order of the two placeholders: the group id
				// first, then the user id.
				sRes = localsdb.rawQuery(str, new String[]{pos, phoneno});
				describenum1 = sRes.getCount();
				// When no group matches, pos is retried as a single dic row id with the same user
				// and tax filters.
				if (sRes.getCount() == 0) {

					str = "SELECT " + " kor,viet,desc,eng,eng2,flg,dan,don"
							+ ",_id,cnt,vat,inout,vatm,don4,xgroup,xgroupid,dc "
							+ " FROM dic";
					str += " WHERE _id= ?";
					str += " And user_id=?";
					str += (shipping == 0) ? " And vatm=0" : " And vatm>0";
					str += " ORDER BY don desc";
					sRes = localsdb.rawQuery(str, new String[]{pos, phoneno}

					);
				}

				break;
			case 1:// 품목
				// The kss1 query binds only pos, so phoneno and shipping play no part for this
				// source. cnt, vat, inout and the group columns come back as constants.
				str = "SELECT " + " kor,viet,desc,eng,eng2,flg,dan,don"
						+ ",_id,0 as cnt ,1 as vat,3 as inout"
						+ ",vatm,don4,0 as xgroup ,0 as xgroupid,0 as dc00 "
						+ " FROM kss1"
						+ " WHERE _id= ?  ";
				str += " ORDER BY don desc";
				sRes = localsdb.rawQuery(str
						, new String[]{pos});
				describenum1 = sRes.getCount();
				break;
			default: // 전자세금계산서/세금계산서
				// Header and detail are joined on both _id and user_id. Because the join is a left
				// join, a header without details still gives one row, with null detail columns.
				// The displayed amounts come from the detail side: supplyCost at index 13, tax at
				// index 12, and don as their sum.
				str = "SELECT " + " a.invoiceeCorpName";
				str += ",b.spec";
				str += ",a.remark1";
				str += ",b.itemName";
				str += ",a.writeDate";
				str += ",b.qty";
				str += ",b.unitCost";
				str += ",(b.supplyCost+b.tax) as don";
				str += ",a._id";
				str += ",0 as cnt ,1 as vat,3 as inout";
				str += ",b.tax";
				str += ",b.supplyCost";
				str += ",0 as xgroup ,0 as xgroupid,0 as dc00";

				str += " FROM tax a ";

				str += "  Left Join tax_detail b ON(a._id=b.tax_id And a.user_id=b.user_id)";
				// pos is bound as the tax row id and phoneno as its user_id. Ordering by
				// supplyCost descending puts the largest lines into the four visible slots.
				str += " WHERE a._id= ?  ";
				str += " And a.user_id=?";
				str += " ORDER BY b.supplyCost desc";
				sRes = localsdb.rawQuery(str
						, new String[]{pos, phoneno});
				describenum1 = sRes.getCount();
				break;

		}

		// The helper provides the quantity formatting and the readDateRange values that set the
		// spacing and the seal positions further down.
		SalesDataHelper sdh = new SalesDataHelper(context);

		String partnerName = "";//마지막 행의 거래처명
		String strTE3 = "";//상 호
		double tmm_ttl = 0.0;//세액 합계
		double tmm_don = 0.0;//공급가액 합계
		double tmm_toa = 0.0;//공급가액 누계
		// toa, coa and quy live outside the loop because the overflow branch adds each extra row
		// onto the values slot 3 last received; resetting them per row would drop that slot's
		// amounts.
		double coa = 0.0;//행 세액
		double toa = 0.0;//행 공급가액
		double quy = 0.0;//행 수량
		// row counts every visited item, plain or grouped. It indexes the slots directly, except
		// in the overflow branch, which always writes slot 3.
		int row = 0;
		// 품목을 4줄에 채우고, 넘치는 품목은 마지막 줄에 합산한다.
		while (sRes.getCount() > 0 && !sRes.isLast()) {
			// The loop steps from before the first row up to the last one, because isLast stays
			// false until the cursor sits on the final row. The count check skips an empty result,
			// where moveToNext would fail and the first read would throw.
			sRes.moveToNext();
			// Each row overwrites strTE3, so after the loop it holds the last row's index-0 value.
			// That value becomes partnerName and is used to look up the buyer.
			strTE3 = sRes.getString(0);
			// A zero group flag means a plain item line. Any other value, which only dic rows can
			// carry, takes the grouped branch further down.
			if (sRes.getInt(14) == 0) {
				if (row <= 3) {
					double supply = sRes.getDouble(13);
					double vatm = sRes.getDouble(12);
					double dan = sRes.getDouble(6);
					quy = sRes.getDouble(5);
					double dc = sRes.getDouble(16);
					double dcSupply;
					double dcVat;
					// On a taxed line the discount is treated as tax-inclusive and split at 10%: a
					// discount of 1100 gives a supply part of round(1100/1.1) = 1000 and a tax
					// part of 100. On an untaxed line the whole discount comes off the supply
					// amount.
					if (vatm > 0.0) {
						dcSupply = Math.round(dc / 1.1);
						dcVat = dc - dcSupply;
					} else {
						dcSupply = dc;
						dcVat = 0.0;
					}
					// The 할인 mark in the remark column appears only when the supply part of the
					// discount is positive.
					if (dcSupply > 0.0) {
						sa_dc[row] = "할인";
					}
					// Displayed supply and tax are net of the discount. For example, supply 10000,
					// tax 1000 and discount 1100 show as 9000 and 900, and those net figures are
					// what the totals receive.
					toa = supply - dcSupply;
					coa = vatm - dcVat;
					sa_gyu[row] = sRes.getString(1);
					sa_pum[row] = sRes.getString(3);
					sa_date[row] = sRes.getString(4);
					// Quantity is formatted through SalesDataHelper.formatNumber with 1 as its
					// second argument, while the money cells use df1.
					sa_quy[row] = sdh.formatNumber(Double.valueOf(quy), 1);
					sa_dan[row] = df1.format(dan);
					sa_toa[row] = df1.format(toa);
					sa_coa[row] = df1.format(coa);
					tmm_toa += toa;
					tmm_don += supply - dcSupply;
					tmm_ttl += coa;
				} else {
					// From the fifth plain item on, amounts are folded into slot 3 by adding onto
					// the toa, coa and quy that slot already shows. Example: slot 3 at 5000 supply
					// and 500 tax, plus an extra row of 2000 and 200 with no discount, becomes
					// 7000 and 700. The totals receive only the extra row's own 2000 and 200.
					double supply = toa + sRes.getDouble(13);
					double vatm = coa + sRes.getDouble(12);
					quy += sRes.getDouble(5);
					double dc = sRes.getDouble(16);
					double dcVat;
					// Here the taxed test uses the combined tax of slot 3 and this row, so the
					// discount of an untaxed extra row is still split once slot 3 holds any tax.
					if (vatm > 0.0) {
						double dcSupply = Math.round(dc / 1.1);
						dcVat = dc - dcSupply;
						dc = dcSupply;
					} else {
						dcVat = 0.0;
					}
					toa = supply - dc;
					coa = vatm - dcVat;
					// Only the quantity, supply, tax and remark cells of slot 3 change. The item
					// name, spec and date keep the fourth item's values, and the unit price is
					// cleared because the cell no longer describes a single item.
					sa_quy[3] = sdh.formatNumber(Double.valueOf(quy), 1);
					sa_dan[3] = "";
					sa_toa[3] = df1.format(toa);
					sa_coa[3] = df1.format(coa);
					if (dc > 0.0) {
						sa_dc[3] = "할인";
					}
					// Totals get the supply and tax of the overflow row, less its discount.
					tmm_toa += sRes.getDouble(13) - dc;
					tmm_don += sRes.getDouble(13) - dc;
					tmm_ttl += sRes.getDouble(12) - dcVat;
				}
			} else {
				// A grouped row gets its own slot, but its money cells show running totals rather
				// than its own amounts. The quantity first set to "1" is replaced by the row's own
				// quantity text two lines down.
				sa_quy[row] = "1";
				sa_gyu[row] = sRes.getString(1);
				sa_pum[row] = sRes.getString(3);
				sa_date[row] = sRes.getString(4);
				sa_quy[row] = sRes.getString(5);
				double vatm = sRes.getDouble(12);
				// The row's supply and tax join the totals only when it carries tax; its discount
				// is taken off the totals in either case.
				if (vatm > 0.0) {
					tmm_ttl += vatm;
					tmm_toa += sRes.getDouble(13);
					tmm_don += sRes.getDouble(13);
				}
				double dc = sRes.getDouble(16);
				double dcVat;
				// The split test uses this row's tax.
				if (vatm > 0.0) {
					double dcSupply = Math.round(dc / 1.1);
					dcVat = dc - dcSupply;
					dc = dcSupply;
				} else {
					dcVat = 0.0;
				}
				// The totals are lowered by the supply part and the tax part of the discount,
				// using the same 10% split as plain lines.
				tmm_toa -= dc;
				tmm_don -= dc;
				tmm_ttl -= dcVat;
				if (dc > 0.0) {
					sa_dc[row] = "할인";
				}
				// These cells therefore show everything accumulated so far, not this row alone.
				// For example, a plain line netting 9000 followed by a taxed grouped line with
				// supply 1000 shows 10000 in the grouped slot.
				sa_dan[row] = df1.format(tmm_don);
				sa_toa[row] = df1.format(tmm_toa);
				sa_coa[row] = df1.format(tmm_ttl);
			}
			// row advances for grouped rows too, so a grouped row uses up one of the four slots.
			row++;
			partnerName = strTE3;
		}
		// describenum1 was set from the count right after the main query of each branch. Above
		// four rows, 외 is appended to slot 3's item name, since that slot then stands for several
		// items.
		if (describenum1 > 4) {
			sa_pum[3] = sa_pum[3] + "외";
		}
		//  날짜 가이저
		String[] tmpcoloss = (sa_date[0].toString() + "--").split("-", -1);
		// The grand total is the discounted supply total plus the tax total, formatted with
		// thousands separators.
		String totalText = df1.format(tmm_don + tmm_ttl);//총금액
		//공란수---
		String jji = df.format(tmm_don);
		// The blank count for the supply grid is 11 minus the number of digits in the
		// one-digit-grouped supply total. Example: 1234500 has 7 digits, so chachabj is 4. That
		// number is printed under 공란수 and also sizes the padding for the digit cells.
		int chachabj = (11 - jji.toString().split(",").length);
		String rrr1 = (Integer.toString(chachabj));
		// The first (chachabj+1)*2 characters of this pattern give a leading space plus chachabj
		// single-space cells in front of the digits. With chachabj 4, the joined string is " , , ,
		// , ,1,2,3,4,5,0,0", which splits into 12 parts. Index 0 is the leading pad, and indices 1
		// to 11 fill the eleven place-value cells: four blanks, then the seven digits.
		String tmpgauge = " , , , , , , , , , , , ";
		//공급가액---------
		String[] tmpcolumn9 = (tmpgauge.substring(0,
				(chachabj + 1) * 2) +
				jji).toString().split(",");
		//	세액---------
		String jji2 = df.format(tmm_ttl);
		// The tax grid has ten cells, so it pads to 10 digits instead of 11. A tax of 123450 has 6
		// digits and 4 blanks, and indices 1 to 10 of the split hold four blanks followed by
		// 1,2,3,4,5,0. The grids hold at most 11 supply digits and 10 tax digits.
		String[] tmpcolumn8 = (tmpgauge.substring(0,
				(10 - jji2.toString().split(",").length
						+ 1) * 2) + jji2).toString().split(",");

		//공급 받는자
		String strTE1 = "";//등록번호
		String strTE4 = "";//대 표
		String strTE5 = "";//사업장 소재지
		String strTE7 = "";//업태
		String strTE8 = "";//종목
		//거래처 정보추출-------------------------------------------------
		Cursor gerRes = localsdb.rawQuery("SELECT * FROM ger WHERE  a2=? ", new String[]{String.valueOf(partnerName)});
		// The buyer is found by matching ger.a2 against the partner name from the last item row,
		// and with several matches the last row read wins. On an empty result isLast is false,
		// moveToNext fails and the first getString throws. The catch then blanks every buyer
		// field, including strTE3, the name printed on the form.
		try {
			while (!gerRes.isLast()) {
				gerRes.moveToNext();
				gerRes.getString(0);
				strTE1 = gerRes.getString(1);
				strTE3 = gerRes.getString(2);
				strTE4 = gerRes.getString(3);
				gerRes.getString(4);
				strTE7 = gerRes.getString(5);
				strTE8 = gerRes.getString(6);
				strTE5 = gerRes.getString(7);
				gerRes.getString(8);
				gerRes.getString(9);
			}
		} catch (Exception e) {
			strTE3 = "";
			strTE1 = "";
			strTE4 = "";
			strTE5 = "";
			strTE7 = "";
			strTE8 = "";
		}

		// The document is assembled in one StringBuffer in a fixed order. The style sheet comes
		// first, then the buyer's copy with the blue classes, then optionally the supplier's copy
		// with the red classes ending in 2. The absolutely positioned seal images come last, and
		// they depend on the break counts chosen along the way.
		StringBuffer sb = new StringBuffer("");
		sb.append("").append("<head>\r\n");
		sb.append("<title>세금계산서</title>\r\n");
		sb.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'/>");
		sb.append("<style type='text/css'>\r\n");
		sb.append("#floater {\tZ-INDEX: 10; VISIBILITY: visible; POSITION: absolute;}\r\n");
		sb.append(".tr {border-left-width:1.000px; border-left-color:000099; border-left-style:solid;border-right-width:1.000px; border-right-color:000099; border-right-style:solid;border-top-width:1.000px; border-top-color:000099; border-top-style:solid;border-bottom-width:1.000px; border-bottom-color:000099; border-bottom-style:solid;}");//	경계선 font
		sb.append("trxx {border-left-width:1.000px; border-left-color:000099; border-left-style:solid;border-right-width:1.000px; border-right-color:000099; border-right-style:solid;border-top-width:1.000px; border-top-color:000099; border-top-style:solid;border-bottom-width:1.000px; border-bottom-color:000099; border-bottom-style:solid;}");//	경계선 font
		sb.append(".table1{");
		sb.append("\tborder-collapse:collapse;border:none;border-color:0000FF");
		sb.append("\t}");
		sb.append(".table2{");
		sb.append("\tborder-collapse:collapse;border:none;border-color:FF0000");
		sb.append("\t}");
		sb.append("td \t\t\t{ FONT-SIZE : 8pt ; BACKGROUND-COLOR : #FFFFFF ; FONT-FAMILY : 바탕체 ; }\r\n");// 	Table TD font
		sb.append("span\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	Data font
		sb.append("input\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	입력창	font
		sb.append(".navitable\t{ FONT-SIZE : 10pt ; COLOR : #0C62C3 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #EDEDED ; FONT-WEIGHT : bold ; }\r\n");// 	내비게이션	font
		sb.append(".num\t\t{ FONT-SIZE : 12pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n");// 	국세청 승인번호 font
		sb.append(".comp\t\t{ FONT-SIZE : 8pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; }\r\n");// 	사업자정보 font
		sb.append(".title\t\t{ FONT-SIZE : 18pt ; COLOR : #0000FF ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n");// 	인쇄물제목 font
		sb.append(".subtitle\t{ FONT-SIZE : 9pt ; COLOR : #0000FF ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; TEXT-ALIGN : center }\r\n");// 	소제목 font
		sb.append(".topinfo\t{ FONT-SIZE : 8pt ; COLOR : #0000FF ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; }\r\n");// 	최 상단 인포 font
		sb.append(".botinfo\t{ FONT-SIZE : 7pt ; COLOR : #0000FF ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; }\r\n");// 	최 하단 인포 font
		sb.append(".contents\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	Common String font
		sb.append(".mcontents\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : center ; }\r\n");// 	manual
		sb.append(".money\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : right ; }\r\n");// 	ITEMS DATA font
		sb.append(".docref\t\t{ FONT-SIZE : 6pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	비고	small-font
		// The classes ending in 2 repeat the plain ones, but their headings are red (#FF0000)
		// instead of blue; only the second copy uses them.
		sb.append("span2\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	Data font
		sb.append("input2\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	입력창	font
		sb.append(".navitable2\t{ FONT-SIZE : 10pt ; COLOR : #0C62C3 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #EDEDED ; FONT-WEIGHT : bold ; }\r\n");// 	내비게이션	font
		sb.append(".num2\t\t{ FONT-SIZE : 12pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n");// 	국세청 승인번호 font
		sb.append(".comp2\t\t{ FONT-SIZE : 8pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; }\r\n");// 	사업자정보 font
		sb.append(".title2\t\t{ FONT-SIZE : 18pt ; COLOR : #FF0000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; FONT-WEIGHT : bold ; }\r\n");// 	인쇄물제목 font
		sb.append(".subtitle2\t{ FONT-SIZE : 9pt ; COLOR : #FF0000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; TEXT-ALIGN : center }\r\n");// 	소제목 font
		sb.append(".topinfo2\t{ FONT-SIZE : 8pt ; COLOR : #FF0000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; }\r\n");// 	최 상단 인포 font
		sb.append(".botinfo2\t{ FONT-SIZE : 7pt ; COLOR : #FF0000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; }\r\n");// 	최 하단 인포 font
		sb.append(".contents2\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	Common String font
		sb.append(".mcontents2\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : center ; }\r\n");// 	manual
		sb.append(".money2\t\t{ FONT-SIZE : 9pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; TEXT-ALIGN : right ; }\r\n");// 	ITEMS DATA font
		sb.append(".docref2\t\t{ FONT-SIZE : 6pt ; COLOR : #000000 ; FONT-FAMILY : 바탕체 ; VERTICAL-ALIGN : middle ; BACKGROUND-COLOR : #FFFFFF ; }\r\n");// 	비고	small-font
		sb.append(".mmmTd\t {color:#ffffff;font-size:12px;padding:3 0 0 0}\r\n");
		sb.append("background-image: url(center_bg.gif);\r\n");
		sb.append("margin-left: 0px;\r\n");
		sb.append("margin-top: 0px;\r\n");
		sb.append("margin-right: 0px;\r\n");
		sb.append("margin-bottom: 0px;\r\n");
		sb.append("}\r\n");
		sb.append("</style>\r\n");
		sb.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head>\r\n");
		sb.append("<body leftmargin='30' topmargin='10'>\r\n");
		sb.append("<!-- 우측 Floating Menu Start -->\r\n");
		// drain is the number of break tags written before the first copy. It comes from the first
		// element of sdh.readDateRange(817), where an empty string means none. It is kept because
		// both seal positions are computed from it.
		int drain = 0;
		//잉크드레인 만큼 띄어쓰기 !
		String[] tmpcolu = sdh.readDateRange(817);
		if (tmpcolu[0].equals("")) {}
		else {
			drain = Integer.valueOf(tmpcolu[0]);

			for (int i = 0; i < drain; i++)
			{
				sb.append("<br>");
			}
		}

		//최초 테이블
		//-- 최 상단 ---------------------------------------------------------------------------------------
		sb.append("<table class='table1' bordercolor='#0000FF'   width='608' border='0'  cellpadding='0' cellspacing='0'>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td><table class='table1' bordercolor='#0000FF' border='0' cellspacing='0' cellpadding='0' width='608'>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td><div align='left' class='topinfo'>(별지제11호서식)</div></td>\r\n");
		// The header text chosen at the start, gu, appears at the top right of each copy.
		sb.append("<td><div align='right' class='topinfo'>" + gu + "</div></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td colspan='2' ><table class='table1' bordercolor='#0000FF' width='608' border='0' cellspacing='0' cellpadding='0' align='center' >\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td><table class='table1' bordercolor='#0000FF' border='0' cellspacing='0' cellpadding='0' width='100%' >\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td rowspan='2'><table class='table1' bordercolor='#0000FF' border='1' cellspacing='00' cellpadding='1' width='100%' height='45' align='left' >\r\n");
		sb.append("<tr valign='middle'>\r\n");
		// The title depends on the computed tax total, not on leftusb: any positive tax prints
		// filePath, and otherwise the form is titled 계산서. The same tmm_ttl > 0 test later decides
		// whether the tax headers and cells appear at all.
		if (tmm_ttl > 0.0) {//세액이 있으면 세금계산서, 없으면 계산서
			sb.append("<td rowspan='2'><div align='left'>&nbsp;&nbsp;<span class='title'>" + filePath + "</span><span> <span class='subtitle'>(공급받는자보관용)</span></span> </div></td>\r\n");
		} else {
			sb.append("<td rowspan='2'><div align='left'>&nbsp;&nbsp;<span class='title'>계&nbsp;산&nbsp;서</span><span> <span class='subtitle'>(공급받는자보관용)</span></span> </div></td>\r\n");
		}
		sb.append("<td width='65' class='subtitle'>책 번 호</td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='65' class='subtitle'>일련번호</td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("<td width='150'><table class='table1' bordercolor='#0000FF' width='100%' border='1' cellspacing='00' cellpadding='1' height='45' >\r\n");
		sb.append("<tr\theight='20'>\r\n");
		// The Volume, Number and Serial spans are written empty; this method puts no values into
		// them.
		sb.append("<td  class='subtitle'><div align='right'><span class='num' id='Volume'></span> 권</div></td>\r\n");
		sb.append("<td  class='subtitle'><div align='right'><span class='num' id='Number'></span> 호</div></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr >\r\n");


		sb.append("<form name='buying_serial'>\r\n");
		sb.append("<td colspan='2' width='90' class='mcontents'><span id='Serial'><!--일련번호옆--></span></td>\r\n");
		sb.append("</form>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td><table class='table1' bordercolor='#0000FF' border='1' cellspacing='00' cellpadding='0' width='100%' >\r\n");
		sb.append("<tr height='44'>\r\n");
		sb.append("<td rowspan='2' width='5%' valign='middle' class='subtitle'><p align='center'>공</p>\r\n");
		sb.append("<p align='center'>급</p>\r\n");
		sb.append("<p align='center'>자</p></td>\r\n");
		// The supplier block is a fixed table of registration number, name and representative,
		// address, and business type and class, filled from the myinfo values read at the start.
		sb.append("<td width='45%' valign='middle'><table class='table1' bordercolor='#0000FF' width='272' border='1' cellspacing='00' cellpadding='0'  height='140' >\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>등록번호</td>\r\n");
		sb.append("<td width='201' height='31' colspan='3' align='center'>\r\n");
		sb.append("<strong><font color='#000000' size='3'>\r\n");
		sb.append(strIDS1 + "\r\n");//등록번호
		sb.append("</font></strong> </td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>상&nbsp;&nbsp;&nbsp;&nbsp;호<br/>\r\n");
		sb.append("(법인명)</td>\r\n");
		sb.append("<td width='75' height='31' bgcolor='#000000'>\r\n");
		sb.append("<font size='2' color='#000000'>\r\n");
		sb.append(strIDS2 + "\r\n");//상호
		sb.append("</font> </td>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'><p>성&nbsp;&nbsp;&nbsp;&nbsp;명<br/>\r\n");
		sb.append("(대표자)</p></td>\r\n");
		sb.append("<td width='75' height='31'>\r\n");
		sb.append("<font color='#000000'>\r\n");
		sb.append("<font size='2'>\r\n");
		sb.append(strIDS3 + "\r\n");//대표
		sb.append("</font><font color='#000000' size='2'><font size='1'>인</font></font><font size='2'></span></font></font><font size='2'></font></font></td>\r\n");//인

		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>사업장<br/>\r\n");
		sb.append("소재지</td>\r\n");
		sb.append("<td width='201' colspan='3' height='31'>\r\n");
		sb.append("<font color='#000000'>\r\n");
		sb.append(strIDS7 + "\r\n");//사업장소재지
		sb.append("</font> </td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>업&nbsp;&nbsp;&nbsp;&nbsp;태</td>\r\n");
		sb.append("<td height='31'>\r\n");
		sb.append("<font color='#000000'>\r\n");
		sb.append(strIDS5 + "\r\n");//업태
		sb.append("</font> </td>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>종&nbsp;&nbsp;&nbsp;&nbsp;목</td>\r\n");
		sb.append("<td height='31'>\r\n");
		sb.append("<font color='#000000'>\r\n");
		sb.append(strIDS6 + "\r\n");//종목
		sb.append("</font> </td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("<td rowspan='2' width='5%' valign='middle' class='subtitle'><p align='center'>공<br/>\r\n");
		sb.append("급<br/>\r\n");
		sb.append("받<br/>\r\n");
		sb.append("는<br/>\r\n");
		sb.append("자</p></td>\r\n");
		// The buyer block uses the same layout, filled from the ger lookup. When that lookup found
		// nothing, every cell here is empty.
		sb.append("<td width='45%' valign='middle'><table class='table1' bordercolor='#0000FF' width='284' border='1' cellspacing='00' cellpadding='0'  height='140' >\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>등록번호</td>\r\n");
		sb.append("<td colspan='3' align='center'>\r\n");
		sb.append("<font size='3' color='#000000'>\r\n");
		sb.append("<strong>\r\n");
		sb.append(strTE1 + "\r\n");//등록번호
		sb.append("</strong> </font> </td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>상&nbsp;&nbsp;&nbsp;&nbsp;호<br/>\r\n");
		sb.append("(법인명)</td>\r\n");
		sb.append("<td width='75' height='31'>\r\n");
		sb.append("<font color='#000000' size='2'>\r\n");
		sb.append(strTE3 + "\r\n");//상호
		sb.append("</font> </td>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'><p>성&nbsp;&nbsp;&nbsp;&nbsp;명<br/>\r\n");
		sb.append("(대표자)</p></td>\r\n");
		sb.append("<td width='75' height='31'>\r\n");
		sb.append("<font color='#000000' size='2'>\r\n");
		sb.append(strTE4 + "\r\n");//대표
		sb.append("<font size='1'>인</font></font></td>\r\n");


		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>사업장<br/>\r\n");
		sb.append("소재지</td>\r\n");
		sb.append("<td width='201' colspan='3' height='31'>\r\n");
		sb.append("<font color='#000000'>\r\n");
		sb.append(strTE5 + "\r\n");//사업장소재지
		sb.append("</font> </td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='53' class='subtitle' height='31'>업&nbsp;&nbsp;&nbsp;&nbsp;태</td>\r\n");
		sb.append("<td height='31'>\r\n");
		sb.append("<font color='#000000'>\r\n");
		sb.append(strTE7 + "\r\n");//업태
		sb.append("</font> </td>\r\n");


		sb.append("<td width='53' class='subtitle' height='31'>종&nbsp;&nbsp;&nbsp;&nbsp;목</td>\r\n");
		sb.append("<td height='31'>\r\n");
		sb.append("<font color='#000000'>\r\n");
		sb.append(strTE8 + "\r\n");//종목
		sb.append("</font> </td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td><table class='table1' bordercolor='#0000FF' border='00' cellspacing='00' cellpadding='0' width='100%' >\r\n");

		sb.append("<tr>\r\n");
		String biga = "";
		// With tax cells present, the date-and-amount table is 518 px wide; without them it is 308
		// px, so it narrows when the ten tax cells are dropped.
		if (tmm_ttl > 0.0) biga = "518"; else biga = "308";
		sb.append("<td width='" + biga + "' rowspan='2'><table class='table1' bordercolor='#0000FF' width='" + biga + "' border='1' cellspacing='00' cellpadding='0' height='100%' >\r\n");
		sb.append("<tr valign='middle'>\r\n");
		sb.append("<td colspan='3' height='17' class='subtitle'>작&nbsp;&nbsp;성</td>\r\n");
		sb.append("<td colspan='12' height='17' class='subtitle'>공&nbsp;&nbsp;&nbsp;&nbsp급&nbsp;&nbsp;&nbsp;&nbsp가&nbsp;&nbsp;&nbsp;&nbsp액</td>\r\n");
		if (tmm_ttl > 0.0) sb.append("<td colspan='10' height='17' class='subtitle'><p align='center'>세&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;액</p></td>\r\n");//세금일때-전자/세금계산서
		sb.append("</tr>\r\n");
		sb.append("<tr valign='middle'>\r\n");
		sb.append("<td\theight='17' width='35' class='subtitle'>년</td>\r\n");
		sb.append("<td\theight='17' width='18' class='subtitle'>월</td>\r\n");
		sb.append("<td\theight='17' width='18' class='subtitle'>일</td>\r\n");
		// Eleven place-value headers, running from 백 (hundreds of 억) down to 일, label the supply
		// cells one digit each. The tax section adds ten more, starting at 십.
		sb.append("<td\theight='17' width='40' class='subtitle'>공란수</td>\r\n");

		sb.append("<td\theight='17' width='15' class='subtitle'>백</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>십</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>억</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>천</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>백</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>십</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>만</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>천</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>백</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>십</td>\r\n");
		sb.append("<td\theight='17' width='15' class='subtitle'>일</td>\r\n");
		if (tmm_ttl > 0.0) {//세금계산서 일때....
			sb.append("<td\theight='17' width='15' class='subtitle'>십</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>억</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>천</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>백</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>십</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>만</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>천</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>백</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>십</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle'>일</td>\r\n");
		}
		sb.append("</tr>\r\n");
		sb.append("<tr valign='middle'>\r\n");
		// The forms named docdate, supcost and vatcost only wrap groups of cells in the row; they
		// hold no input fields.
		sb.append("<form name='docdate'>\r\n");

		// The year, month and day cells come straight from tmpcoloss. A date in another format
		// shows whatever the hyphen split produced, and an empty date shows empty cells.
		sb.append("<td height='25' width='35' class='mcontents'>" + tmpcoloss[0] + "</td>\r\n");//년
		sb.append("<td height='25' width='18' class='mcontents'><span id='Doc_month'>" + tmpcoloss[1] + "</span></td>\r\n");//월
		sb.append("<td height='25' width='18' class='mcontents'><span id='Doc_day'>" + tmpcoloss[2] + "</span></td>\r\n");//일
		sb.append("<td height='25' width='40' class='mcontents'><span id='Space'><span id='Gauge1'>\r\n");
		sb.append(rrr1 + "\r\n");
		sb.append("</span></span></td>\r\n");

		//-- 공란수--
		sb.append("</form>\r\n");
		sb.append("<form name='supcost'>\r\n");
		//공급가액---------
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[1] + "</td>\r\n");//백
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[2] + "</td>\r\n");//십
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[3] + "</td>\r\n");//억
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[4] + "</td>\r\n");//천
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[5] + "</td>\r\n");//백
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[6] + "</td>\r\n");//십
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[7] + "</td>\r\n");//만
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[8] + "</td>\r\n");//천
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[9] + "</td>\r\n");//백
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[10] + "</td>\r\n");//십
		sb.append("<td height='25' width='15' class='mcontents'>" + tmpcolumn9[11] + "</td>\r\n");//일
		sb.append("</form>\r\n");

		if (tmm_ttl > 0.0) {//세금계산서 일때....
			//	세액---------
			sb.append("<form name='vatcost'>\r\n");
			// The tax cells use indices 1 to 10 of tmpcolumn8, matching its ten-cell padding.
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[1] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[2] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[3] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[4] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[5] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[6] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[7] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[8] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[9] + "</td>\r\n");
			sb.append("<td height='25' width='15'  class='mcontents'>" + tmpcolumn8[10] + "</td>\r\n");
			sb.append("</form>\r\n");
		}
		//-- 세액-----
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("<td ><table class='table1' bordercolor='#0000FF' border='1' cellspacing='00' cellpadding='0' width='100%' >\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td height='17' width='100%' valign='middle' class='subtitle'><div align='center'>비&nbsp;&nbsp;고</div></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td\twidth='100%' height='43' valign='middle' class='mcontents'><span id='DocRef'></span><!--비고밑 공란--></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		//데이타출력----------------------------
		sb.append("<tr>\r\n");
		sb.append("<td><table class='table1' bordercolor='#0000FF' border='1' cellspacing='00' cellpadding='00' width='100%' >\r\n");
		sb.append("<tbody>\r\n");
		sb.append("<form name= 'items_head'>\r\n");
		sb.append("<tr valign='middle'>\r\n");
		sb.append("<td colspan='2' height='17' class='subtitle'>월&nbsp;일</td>\r\n");

		sb.append("<td width='149' height='17' class='subtitle'>품&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;목</td>\r\n");
		sb.append("<td width='65' height='17' class='subtitle'>규&nbsp;격</td>\r\n");
		sb.append("<td width='36' height='17' class='subtitle'>수&nbsp;량</td>\r\n");
		sb.append("<td width='68' height='17' class='subtitle'>단&nbsp;&nbsp;&nbsp;가</td>\r\n");
		sb.append("<td width='84' height='17' class='subtitle'>공&nbsp;&nbsp;급&nbsp;&nbsp;가&nbsp;&nbsp;액</td>\r\n");
		if (tmm_ttl > 0.0) sb.append("<td width='68' height='17' class='subtitle'>세&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;액</td>\r\n");//세금일때-전자/세금계산서
		sb.append("<td width='40' height='17' class='subtitle'>비&nbsp;고</td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</form>\r\n");
		sb.append("<form name='items'>\r\n");
		sb.append("<tr valign='middle'>\r\n");
		// The first item line always prints the month and day. With no items they are the empty
		// strings produced by splitting an empty date.
		sb.append("<td width='17' height='18'><font color='#000000'>" + tmpcoloss[1] + "</font></td>\r\n");//월
		sb.append("<td width='17' height='18'><font color='#000000'>" + tmpcoloss[2] + "</font></td>\r\n");//일
		sb.append("<td width='149' height='18'><font color='#000000' size='2' face='굴림체, 돋움체, Seoul'>\r\n");//품
		sb.append(sa_pum[0] + "</font></td>\r\n");
		sb.append("<td width='65' height='18'><span id='Gauge'><font color='#000000' size='1'>\r\n");//규
		sb.append(sa_gyu[0] + "</font></span></td>\r\n");
		sb.append("<td width='36' height='18' class='money'><font color='#000000' size='2'>\r\n");//수량
		sb.append(sa_quy[0] + "\r\n");
		sb.append("</font></td>\r\n");
		sb.append("<td width='68' height='18' class='money' style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>" + sa_dan[0] + "</font></td>\r\n");//단가
		sb.append("<td height='18' class='money2'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>\r\n");//공
		sb.append(sa_toa[0] + "\r\n");
		sb.append("</font></td>\r\n");
		if (tmm_ttl > 0.0) {//세금계산서 일때....
			sb.append("<td width='68' height='18' class='money'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>");//세
			sb.append(sa_coa[0] + "</font></td>\r\n");
		}
		sb.append("<td width='40' height='18' valign='middle'  class='subtitle'><font color='#000000'>" + sa_dc[0] + "</font></td>\r\n");//비고
		sb.append("</tr>\r\n");
		//데이타출력--END-----------------------------------------
		for (int i = 1; i <= 3; i++) {
			String liii = ""; // 월
			String lkkk = ""; // 일
			if (sa_pum[i].equals("")) {
				liii = "";
				lkkk = "";
			} else {
				liii = tmpcoloss[1];//월
				lkkk = tmpcoloss[2];//일
			}
			sb.append("<tr valign='middle'>\r\n");
			sb.append("<td width='17' height='18'><font color='#000000'>" + liii + "</font></td>\r\n");
			sb.append("<td width='17' height='18'><font color='#000000'>" + lkkk + "</font></td>\r\n");
			sb.append("<td width='149' height='18'><font color='#000000' size='2' face='굴림체, 돋움체, Seoul'>\r\n");
			sb.append(sa_pum[i] + "</font></td>\r\n");
			sb.append("<td width='65' height='18'><span id='Gauge'><font color='#000000' size='1'>\r\n");
			sb.append(sa_gyu[i] + "</font></span></td>\r\n");
			sb.append("<td width='36' height='18' class='money'><font color='#000000' size='2'>\r\n");
			sb.append(sa_quy[i] + "\r\n");
			sb.append("</font></td>\r\n");
			sb.append("<td width='68' height='18' class='money' style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>" + sa_dan[i] + "</font></td>\r\n");//단가
			sb.append("<td height='18' class='money2'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>\r\n");//공
			sb.append(sa_toa[i] + "\r\n");
			sb.append("</font></td>\r\n");
			if (tmm_ttl > 0.0) {//세금계산서 일때....
				sb.append("<td width='68' height='18' class='money'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>");//세
				sb.append(sa_coa[i] + "</font></td>\r\n");
			}
			sb.append("<td width='40' height='18' valign='middle'  class='subtitle'><font color='#000000'><span id='Ref1'>" + sa_dc[i] + "</span></font></td>\r\n");//비고
			sb.append("</tr>\r\n");
		}
		sb.append("<!-- 품목 값들 문서재작성 페이지로 넘기기 -->\r\n");
		sb.append("</form>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		//합계출력
		sb.append("<tr>\r\n");
		sb.append("<td ><table class='table1' bordercolor='#0000FF' border='1' cellspacing='00' cellpadding='00' width='100%' >\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td width='100' height='17' valign='middle' class='subtitle'>합&nbsp;&nbsp;계&nbsp;&nbsp;금&nbsp;&nbsp;액</td>\r\n");
		sb.append("<td width='75' height='17' valign='middle' class='subtitle'>현&nbsp;&nbsp;&nbsp;&nbsp;금</td>\r\n");
		sb.append("<td width='75' height='17' valign='middle' class='subtitle'>수&nbsp;&nbsp;&nbsp;&nbsp;표</td>\r\n");
		sb.append("<td width='75' height='17' valign='middle' class='subtitle'>어&nbsp;&nbsp;&nbsp;&nbsp;음</td>\r\n");
		sb.append("<td width='75' height='17' valign='middle' class='subtitle'>외상미수금</td>\r\n");

		sb.append("<td rowspan='2'><table class='table1' bordercolor='#0000FF' border='0' cellspacing='0' cellpadding='0' width='100%'>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td rowspan='2' class='subtitle' width='50%'><div align='right'>위 금액을</div></td>\r\n");
		sb.append("<td></td>\r\n");
		sb.append("<td></td>\r\n");
		// soa fills the closing phrase: "[영수] 함." for ebi 0 and "[청구] 함." for any other ebi.
		sb.append("<td rowspan='2' class='subtitle'>[" + soa + "] 함.</td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td></td>\r\n");
		sb.append("<td></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		// Only the total cell is filled; the cash, check, bill and credit spans stay empty.
		sb.append("<td width='100' height='17' class='money' valign='middle' ><span id='TotCost'><font size='2'>\r\n");
		sb.append(totalText + "\r\n");//총금액
		sb.append("</font></span></td>\r\n");
		sb.append("<td width='75' height='17' class='money' valign='middle'><span id='Cash'><span id='TotCost'><font size='2'>\r\n");
		sb.append("</font></span></span></td>\r\n");
		sb.append("<td width='75' height='17' class='money' valign='middle'><span id='Check'></span></td>\r\n");
		sb.append("<td width='75' height='17' class='money' valign='middle'><span id='Bill'></span></td>\r\n");//어음
		sb.append("<td width='75' height='17' class='money' valign='middle'><span id='Credit'></span></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td height='16'><div align='left'><font size='1' class='botinfo'>22226-28132일 96.2.27 개정</font></div></td>\r\n");
		sb.append("<td height='16'><div align='right'><font size='1' class='botinfo'>182mmX128mm 인쇄용지특급 34g/㎡</font></div></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		// bigo is non-empty only for leftusb 2 with gbn "전송", so the other forms end with an empty
		// footer line.
		sb.append("<td height='16' colspan='2'><div align='left'><font size='1' class='botinfo'>" + bigo + "</font></div></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("<tr>\r\n");
		sb.append("<td align='center'></td>\r\n");
		sb.append("</tr>\r\n");
		sb.append("</table>\r\n");
		// With jjai equal to 0, a second copy for the supplier is appended. It uses the red
		// classes and the same figures, slots and names computed once for the buyer's copy.
		if (jjai == 0) {
			//두번째 테이블(공급자보관용)
			int drain2 = 0;
			String[] tmpcol = sdh.readDateRange(818);
			// Spacing between the copies: an empty or "0" first element from
			// sdh.readDateRange(818) falls back to three breaks. drain2 records the count actually
			// written, because the supplier seal position depends on it.
			if (tmpcol[0].equals("") || tmpcol[0].equals("0")) {
				//값이 없으면 3줄을 띄운다.
				drain2 = 3;
				sb.append("<br><br><br>");
			} else {
				drain2 = Integer.valueOf(tmpcol[0]);
				for (int i = 0; i < drain2; i++)
				{
					sb.append("<br>");
				}
			}
			sb.append("<table class='table1' bordercolor='#0000FF' width='608' border='0' cellpadding='0' cellspacing='0'>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td><table class='table2' bordercolor='#FF0000' border='0' cellspacing='0' cellpadding='0' width='608'>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td><div align='left' class='topinfo2'>(별지제11호서식)</div></td>\r\n");
			sb.append("<td><div align='right' class='topinfo2'>" + gu + "</div></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td colspan='2' ><table class='table2' bordercolor='#FF0000' width='608' border='0' cellspacing='0' cellpadding='0' align='center'  >\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td><table class='table2' bordercolor='#FF0000' border='0' cellspacing='0' cellpadding='0' width='100%' >\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td rowspan='2'><table class='table2' bordercolor='#FF0000' border='1' cellspacing='00' cellpadding='1' width='100%' height='45' align='left' >\r\n");
			sb.append("<tr valign='middle'>\r\n");
			if (tmm_ttl > 0.0) {//세액이 있으면 세금계산서, 없으면 계산서
				// The supplier copy follows the same title rule as the buyer copy, with the red
				// classes and the (공급자보관용) label.
				sb.append("<td rowspan='2'><div align='left'>&nbsp;&nbsp;<span class='title2'>" + filePath + "</span><span> <span class='subtitle2'>(공급자보관용)</span></span> </div></td>\r\n");
			} else {
				sb.append("<td rowspan='2'><div align='left'>&nbsp;&nbsp;<span class='title2'>계&nbsp;산&nbsp;서</span><span> <span class='subtitle2'>(공급자보관용)</span></span> </div></td>\r\n");
			}
			sb.append("<td width='65' class='subtitle2'>책 번 호</td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='65' class='subtitle2'>일련번호</td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("<td width='150'><table class='table2' bordercolor='#FF0000' width='100%' border='1' cellspacing='00' cellpadding='1' height='45' >\r\n");
			sb.append("<tr\theight='20'>\r\n");
			sb.append("<td  class='subtitle2'><div align='right'><span class='num' id='Volume'></span> 권</div></td>\r\n");
			sb.append("<td  class='subtitle2'><div align='right'><span class='num' id='Number'></span> 호</div></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr >\r\n");


			sb.append("<form name='buying_serial'>\r\n");
			sb.append("<td colspan='2' width='90' class='mcontents2'><span id='Serial'><!--일련번호옆--></span></td>\r\n");
			sb.append("</form>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td><table class='table2' bordercolor='#FF0000' border='1' cellspacing='00' cellpadding='0' width='100%' >\r\n");
			sb.append("<tr height='44'>\r\n");
			sb.append("<td rowspan='2' width='5%' valign='middle' class='subtitle2'><p align='center'>공</p>\r\n");
			sb.append("<p align='center'>급</p>\r\n");
			sb.append("<p align='center'>자</p></td>\r\n");
			sb.append("<td width='45%' valign='middle'><table class='table2' bordercolor='#FF0000' width='272' border='1' cellspacing='00' cellpadding='0'  height='140' >\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>등록번호</td>\r\n");
			sb.append("<td width='201' height='31' colspan='3' align='center'>\r\n");
			sb.append("<strong><font color='#000000' size='3'>\r\n");
			sb.append(strIDS1 + "\r\n");//등록번호
			sb.append("</font></strong> </td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>상&nbsp;&nbsp;&nbsp;&nbsp;호<br/>\r\n");
			sb.append("(법인명)</td>\r\n");
			sb.append("<td width='75' height='31' bgcolor='#000000'>\r\n");
			sb.append("<font size='2' color='#000000'>\r\n");
			sb.append(strIDS2 + "\r\n");//상호
			sb.append("</font> </td>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'><p>성&nbsp;&nbsp;&nbsp;&nbsp;명<br/>\r\n");
			sb.append("(대표자)</p></td>\r\n");
			sb.append("<td width='75' height='31'>\r\n");
			sb.append("<font color='#000000'>\r\n");
			sb.append("<font size='2'>\r\n");
			sb.append(strIDS3 + "\r\n");//대표
			sb.append("</font><font color='#000000' size='2'><font size='1'>인</font></font><font size='2'></span></font></font><font size='2'></font></font></td>\r\n");//인

			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>사업장<br/>\r\n");
			sb.append("소재지</td>\r\n");
			sb.append("<td width='201' colspan='3' height='31'>\r\n");
			sb.append("<font color='#000000'>\r\n");
			sb.append(strIDS7 + "\r\n");//사업장소재지
			sb.append("</font> </td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>업&nbsp;&nbsp;&nbsp;&nbsp;태</td>\r\n");
			sb.append("<td height='31'>\r\n");
			sb.append("<font color='#000000'>\r\n");
			sb.append(strIDS5 + "\r\n");//업태
			sb.append("</font> </td>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>종&nbsp;&nbsp;&nbsp;&nbsp;목</td>\r\n");
			sb.append("<td height='31'>\r\n");
			sb.append("<font color='#000000'>\r\n");
			sb.append(strIDS6 + "\r\n");//종목
			sb.append("</font> </td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("<td rowspan='2' width='5%' valign='middle' class='subtitle2'><p align='center'>공<br/>\r\n");
			sb.append("급<br/>\r\n");
			sb.append("받<br/>\r\n");
			sb.append("는<br/>\r\n");
			sb.append("자</p></td>\r\n");
			sb.append("<td width='45%' valign='middle'><table class='table2' bordercolor='#FF0000' width='284' border='1' cellspacing='00' cellpadding='0'  height='140' >\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>등록번호</td>\r\n");
			sb.append("<td colspan='3' align='center'>\r\n");
			sb.append("<font size='3' color='#000000'>\r\n");
			sb.append("<strong>\r\n");
			sb.append(strTE1 + "\r\n");//등록번호
			sb.append("</strong> </font> </td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>상&nbsp;&nbsp;&nbsp;&nbsp;호<br/>\r\n");
			sb.append("(법인명)</td>\r\n");
			sb.append("<td width='75' height='31'>\r\n");
			sb.append("<font color='#000000' size='2'>\r\n");
			sb.append(strTE3 + "\r\n");//상호
			sb.append("</font> </td>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'><p>성&nbsp;&nbsp;&nbsp;&nbsp;명<br/>\r\n");
			sb.append("(대표자)</p></td>\r\n");
			sb.append("<td width='75' height='31'>\r\n");
			sb.append("<font color='#000000' size='2'>\r\n");
			sb.append(strTE4 + "\r\n");//대표
			sb.append("<font size='1'>인</font></font></td>\r\n");


			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>사업장<br/>\r\n");
			sb.append("소재지</td>\r\n");
			sb.append("<td width='201' colspan='3' height='31'>\r\n");
			sb.append("<font color='#000000'>\r\n");
			sb.append(strTE5 + "\r\n");//사업장소재지
			sb.append("</font> </td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='53' class='subtitle2' height='31'>업&nbsp;&nbsp;&nbsp;&nbsp;태</td>\r\n");
			sb.append("<td height='31'>\r\n");
			sb.append("<font color='#000000'>\r\n");
			sb.append(strTE7 + "\r\n");//업태
			sb.append("</font> </td>\r\n");


			sb.append("<td width='53' class='subtitle2' height='31'>종&nbsp;&nbsp;&nbsp;&nbsp;목</td>\r\n");
			sb.append("<td height='31'>\r\n");
			sb.append("<font color='#000000'>\r\n");
			sb.append(strTE8 + "\r\n");//종목
			sb.append("</font> </td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td><table class='table2' bordercolor='#FF0000' border='00' cellspacing='00' cellpadding='0' width='100%' >\r\n");

			sb.append("<tr>\r\n");
			if (tmm_ttl > 0.0) biga = "518"; else biga = "308";
			sb.append("<td width='" + biga + "' rowspan='2'><table class='table2' bordercolor='#FF0000' width='" + biga + "' border='1' cellspacing='00' cellpadding='0' height='100%' >\r\n");
			sb.append("<tr valign='middle'>\r\n");
			sb.append("<td colspan='3' height='17' class='subtitle2'>작&nbsp;&nbsp;성</td>\r\n");
			sb.append("<td colspan='12' height='17' class='subtitle2'>공&nbsp;&nbsp;&nbsp;&nbsp급&nbsp;&nbsp;&nbsp;&nbsp가&nbsp;&nbsp;&nbsp;&nbsp액</td>\r\n");
			if (tmm_ttl > 0.0) sb.append("<td colspan='10' height='17' class='subtitle2'><p align='center'>세&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;액</p></td>\r\n");//세금일때-전자/세금계산서
			sb.append("</tr>\r\n");
			sb.append("<tr valign='middle'>\r\n");
			sb.append("<td\theight='17' width='35' class='subtitle2'>년</td>\r\n");
			sb.append("<td\theight='17' width='18' class='subtitle2'>월</td>\r\n");
			sb.append("<td\theight='17' width='18' class='subtitle2'>일</td>\r\n");
			sb.append("<td\theight='17' width='40' class='subtitle2'>공란수</td>\r\n");

			sb.append("<td\theight='17' width='15' class='subtitle2'>백</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>십</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>억</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>천</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>백</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>십</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>만</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>천</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>백</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>십</td>\r\n");
			sb.append("<td\theight='17' width='15' class='subtitle2'>일</td>\r\n");
			if (tmm_ttl > 0.0) {//세금계산서 일때....
				sb.append("<td\theight='17' width='15' class='subtitle2'>십</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>억</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>천</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>백</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>십</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>만</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>천</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>백</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>십</td>\r\n");
				sb.append("<td\theight='17' width='15' class='subtitle2'>일</td>\r\n");
			}
			sb.append("</tr>\r\n");
			sb.append("<tr valign='middle'>\r\n");
			sb.append("<form name='docdate'>\r\n");
			// From here the supplier copy repeats the date, blank-count, digit and item cells
			// computed once above, so both copies show the same figures.
			sb.append("<td height='25' width='35' class='mcontents2'>" + tmpcoloss[0] + "</td>\r\n");//년
			sb.append("<td height='25' width='18' class='mcontents2'><span id='Doc_month'>" + tmpcoloss[1] + "</span></td>\r\n");//월
			sb.append("<td height='25' width='18' class='mcontents2'><span id='Doc_day'>" + tmpcoloss[2] + "</span></td>\r\n");//일
			sb.append("<td height='25' width='40' class='mcontents2'><span id='Space'><span id='Gauge1'>\r\n");
			sb.append(rrr1 + "\r\n");
			sb.append("</span></span></td>\r\n");
			//-- 공란수--
			sb.append("</form>\r\n");
			sb.append("<form name='supcost'>\r\n");
			//공급가액---------
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[1] + "</td>\r\n");//백
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[2] + "</td>\r\n");//십
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[3] + "</td>\r\n");//억
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[4] + "</td>\r\n");//천
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[5] + "</td>\r\n");//백
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[6] + "</td>\r\n");//십
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[7] + "</td>\r\n");//만
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[8] + "</td>\r\n");//천
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[9] + "</td>\r\n");//백
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[10] + "</td>\r\n");//십
			sb.append("<td height='25' width='15' class='mcontents2'>" + tmpcolumn9[11] + "</td>\r\n");//일
			sb.append("</form>\r\n");

			if (tmm_ttl > 0.0) {//세금계산서 일때....
				//	세액---------
				sb.append("<form name='vatcost'>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[1] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[2] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[3] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[4] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[5] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[6] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[7] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[8] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[9] + "</td>\r\n");
				sb.append("<td height='25' width='15'  class='mcontents2'>" + tmpcolumn8[10] + "</td>\r\n");
				sb.append("</form>\r\n");
			}
			//-- 세액-----
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("<td ><table class='table2' bordercolor='#FF0000' border='1' cellspacing='00' cellpadding='0' width='100%' >\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td height='17' width='100%' valign='middle' class='subtitle2'><div align='center'>비&nbsp;&nbsp;고</div></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td\twidth='100%' height='43' valign='middle' class='mcontents2'><span id='DocRef'></span><!--비고밑 공란--></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			//데이타출력----------------------------
			sb.append("<tr>\r\n");
			sb.append("<td><table class='table2' bordercolor='#FF0000' border='1' cellspacing='00' cellpadding='00' width='100%' >\r\n");
			sb.append("<tbody>\r\n");
			sb.append("<form name= 'items_head'>\r\n");
			sb.append("<tr valign='middle'>\r\n");
			sb.append("<td colspan='2' height='17' class='subtitle2'>월&nbsp;일</td>\r\n");

			sb.append("<td width='149' height='17' class='subtitle2'>품&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;목</td>\r\n");
			sb.append("<td width='65' height='17' class='subtitle2'>규&nbsp;격</td>\r\n");
			sb.append("<td width='36' height='17' class='subtitle2'>수&nbsp;량</td>\r\n");
			sb.append("<td width='68' height='17' class='subtitle2'>단&nbsp;&nbsp;&nbsp;가</td>\r\n");
			sb.append("<td width='84' height='17' class='subtitle2'>공&nbsp;&nbsp;급&nbsp;&nbsp;가&nbsp;&nbsp;액</td>\r\n");
			if (tmm_ttl > 0.0) sb.append("<td width='68' height='17' class='subtitle2'>세&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;액</td>\r\n");//세금일때-전자/세금계산서
			sb.append("<td width='40' height='17' class='subtitle2'>비&nbsp;고</td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</form>\r\n");
			sb.append("<form name='items'>\r\n");
			sb.append("<tr valign='middle'>\r\n");
			sb.append("<td width='17' height='18'><font color='#000000'>" + tmpcoloss[1] + "</font></td>\r\n");//월
			sb.append("<td width='17' height='18'><font color='#000000'>" + tmpcoloss[2] + "</font></td>\r\n");//일
			sb.append("<td width='149' height='18'><font color='#000000' size='2' face='굴림체, 돋움체, Seoul'>\r\n");//품
			sb.append(sa_pum[0] + "</font></td>\r\n");
			sb.append("<td width='65' height='18'><span id='Gauge'><font color='#000000' size='1'>\r\n");//규
			sb.append(sa_gyu[0] + "</font></span></td>\r\n");
			sb.append("<td width='36' height='18' class='money2'><font color='#000000' size='2'>\r\n");//수량
			sb.append(sa_quy[0] + "\r\n");
			sb.append("</font></td>\r\n");
			sb.append("<td width='68' height='18' class='money2' style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>" + sa_dan[0] + "</font></td>\r\n");//단가
			sb.append("<td height='18' class='money2'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>\r\n");//공
			sb.append(sa_toa[0] + "\r\n");
			sb.append("</font></td>\r\n");
			if (tmm_ttl > 0.0) {//세금계산서 일때....
				sb.append("<td width='68' height='18' class='money2'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>");//세
				sb.append(sa_coa[0] + "</font></td>\r\n");
			}

			sb.append("<td width='40' height='18'  valign='middle'  class='subtitle' class='subtitle'><font color='#000000'>" + sa_dc[0] + "</font></td>\r\n");//비고
			sb.append("</tr>\r\n");
			//데이타출력--END-----------------------------------------
			for (int i = 1; i <= 3; i++) {
				String liii = ""; // 월
				String lkkk = ""; // 일
				if (sa_pum[i].equals("")) {
					liii = "";
					lkkk = "";
				} else {
					liii = tmpcoloss[1];//월
					lkkk = tmpcoloss[2];//일
				}
				sb.append("<tr valign='middle'>\r\n");
				sb.append("<td width='17' height='18'><font color='#000000'>" + liii + "</font></td>\r\n");//월
				sb.append("<td width='17' height='18'><font color='#000000'>" + lkkk + "</font></td>\r\n");//일
				sb.append("<td width='149' height='18'><font color='#000000' size='2' face='굴림체, 돋움체, Seoul'>\r\n");//품
				sb.append(sa_pum[i] + "</font></td>\r\n");
				sb.append("<td width='65' height='18'><span id='Gauge'><font color='#000000' size='1'>\r\n");//규
				sb.append(sa_gyu[i] + "</font></span></td>\r\n");
				sb.append("<td width='36' height='18' class='money2'><font color='#000000' size='2'>\r\n");//수량
				sb.append(sa_quy[i] + "\r\n");
				sb.append("</font></td>\r\n");
				sb.append("<td width='68' height='18' class='money2' style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>" + sa_dan[i] + "</font></td>\r\n");//단가
				sb.append("<td height='18' class='money2'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>\r\n");//공
				sb.append(sa_toa[i] + "\r\n");
				sb.append("</font></td>\r\n");
				if (tmm_ttl > 0.0) {//세금계산서 일때....
					sb.append("<td width='68' height='18' class='money2'  style='PADDING-RIGHT:3px;'><font color='#000000' size='2'>");//세
					sb.append(sa_coa[i] + "</font></td>\r\n");
				}
				sb.append("<td width='40' height='18'  valign='middle'  class='subtitle' ><font color='#000000'>" + sa_dc[i] + "</font></td>\r\n");//비고
				sb.append("</tr>\r\n");
			}
			sb.append("<!-- 품목 값들 문서재작성 페이지로 넘기기 -->\r\n");
			sb.append("</form>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			//합계출력
			sb.append("<tr>\r\n");
			sb.append("<td ><table class='table2' bordercolor='#FF0000' border='1' cellspacing='00' cellpadding='00' width='100%' >\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='100' height='17' valign='middle' class='subtitle2'>합&nbsp;&nbsp;계&nbsp;&nbsp;금&nbsp;&nbsp;액</td>\r\n");
			sb.append("<td width='75' height='17' valign='middle' class='subtitle2'>현&nbsp;&nbsp;&nbsp;&nbsp;금</td>\r\n");
			sb.append("<td width='75' height='17' valign='middle' class='subtitle2'>수&nbsp;&nbsp;&nbsp;&nbsp;표</td>\r\n");
			sb.append("<td width='75' height='17' valign='middle' class='subtitle2'>어&nbsp;&nbsp;&nbsp;&nbsp;음</td>\r\n");
			sb.append("<td width='75' height='17' valign='middle' class='subtitle2'>외상미수금</td>\r\n");

			sb.append("<td rowspan='2'><table class='table2' bordercolor='#FF0000' border='0' cellspacing='0' cellpadding='0' width='100%'>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td rowspan='2' class='subtitle2' width='50%'><div align='right'>위 금액을</div></td>\r\n");
			sb.append("<td></td>\r\n");
			sb.append("<td></td>\r\n");
			sb.append("<td rowspan='2' class='subtitle2'>[" + soa + "]함.</td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td></td>\r\n");
			sb.append("<td></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td width='100' height='17' class='money2' valign='middle'><span id='TotCost'><font size='2'>\r\n");
			sb.append(totalText + "\r\n");//총금액
			sb.append("</font></span></td>\r\n");
			sb.append("<td width='75' height='17' class='money2' valign='middle'><span id='Cash'><span id='TotCost'><font size='2'>\r\n");
			sb.append("</font></span></span></td>\r\n");
			sb.append("<td width='75' height='17' class='money2' valign='middle'><span id='Check'></span></td>\r\n");
			sb.append("<td width='75' height='17' class='money2' valign='middle'><span id='Bill'></span></td>\r\n");//어음
			sb.append("<td width='75' height='17' class='money2' valign='middle'><span id='Credit'></span></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td > </td>\r\n");
			sb.append("<td > </td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("<tr>\r\n");
			sb.append("<td align='center'></td>\r\n");
			sb.append("</tr>\r\n");
			sb.append("</table>\r\n");

			// 공급자보관용 직인
			if (leftusb != 2 && strIDS10.compareTo("") != 0) {
				String[] tmpcolumn7 = sdh.readDateRange(177);
				int ink = 0;
				// Without a value from sdh.readDateRange(177), the top offset is 545 px plus 20 px
				// for each break beyond the default total of three. Example: drain 2 and drain2 5
				// give 545 + (2+5-3)*20 = 625. A configured value n becomes 3.8*n truncated to
				// whole pixels, so 100 gives 380.
				if (tmpcolumn7[0].equals("") || tmpcolumn7[0].equals("0")) {
					ink = (545) + (drain + drain2 - 3) * (20);//그림배치-추가행 x높이값
				} else {
					Double dk = 3.8 * (Integer.valueOf(tmpcolumn7[0]));
					ink = Integer.valueOf(String.valueOf(new Double(dk).longValue()));
				}
				sb.append("<div id='Layer2' style='position:absolute; width:56px; height:60px; z-index:1; left: 281px; top: " + ink + "px;'><img src='" + strIDS10 + "' width='64' height='63'></div>\r\n");
			}
		}
		// 공급받는자보관용 직인
		if (leftusb != 2 && strIDS10.compareTo("") != 0) {
			// The buyer-copy seal sits at 89 px plus 20 px per leading break, so drain 2 puts it
			// at 129 px. It is drawn whether or not the supplier copy was added, and its placement
			// ignores the readDateRange(177) setting.
			int big3 = (drain * (20));
			sb.append("<div id='Layer1' style='position:absolute; width:56px; height:60px; z-index:1; left: 281px; top: " + (89 + big3) + "px;'><img src='" + strIDS10 + "' width='64' height='63'></div>\r\n");
		}
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}

	// 팝빌 세금계산서 정보조회
	public String getTaxInfo(String phoneId, String writekey) {
		// Asks the server for the stored state of one invoice, identified by the invoicerMgtKey of
		// the tax row for phoneId and writekey. Returns the reply's second and third
		// "<R>"-separated parts joined by "<f>". Failures also come back as strings whose first
		// "<f>" field is empty, so callers can split every result the same way.
		SQLiteDatabase sdb = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		HttpClient httpClient = null;
		httpClient = new DefaultHttpClient();
		// Disabling expect-continue sends the form body without first waiting for a 100 response.
		// The connect and read timeouts are both 50000 ms, so one call can block for close to a
		// minute at each stage.
		httpClient.getParams().setParameter("http.protocol.expect-continue", false);
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 50000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 50000);
		// 통신시작
		HttpPost request = new HttpPost(ApiDemos.SERVER_URL + "tax_getInfo.asp");

		List nameValuePairs = new ArrayList(2);
		String str1 = "";
		try {
			// The supplier's registration number in a1 is sent with hyphens removed, so 1-2-3
			// becomes 123. Column a11 is sent as the user id.
			Cursor sRes1 = sdb.rawQuery("select id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11 from myinfo Where id=" + ApiDemos.myInfoId, null);
			sRes1.moveToNext();

			String testCorpNum = sRes1.getString(1);
			testCorpNum = testCorpNum.replace("-", "");
			String UserID = sRes1.getString(11);

			sRes1.close();

			String sKeyType = "SELL";//-매출-매입

			String tmpcolumn = "select   writeDate ,invoicerMgtKey,remark1";
			String tmpcolumn0 = " From tax ";
			String tmpcolumn1 = " Where user_id=? And _id=?";
			String str = tmpcolumn + tmpcolumn0 + tmpcolumn1;

			// The tax row is found by both user_id and _id, and its invoicerMgtKey becomes the
			// MgtKey that identifies the invoice to the server.
			sRes1 = sdb.rawQuery(str, new String[]{phoneId, writekey});
			sRes1.moveToNext();
			String skeycode = sRes1.getString(1);
			sRes1.getString(2);

			// The database is closed before the request goes out, so no handle is held during the
			// network wait.
			sdb.close();

			nameValuePairs.add(new BasicNameValuePair("testCorpNum", testCorpNum));
			nameValuePairs.add(new BasicNameValuePair("UserID", UserID));
			nameValuePairs.add(new BasicNameValuePair("KeyType", sKeyType));
			nameValuePairs.add(new BasicNameValuePair("MgtKey", skeycode));

			// Form values are encoded as EUC-KR and the reply is decoded with the same charset, so
			// Korean text survives the round trip only when the server uses EUC-KR as well.
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));

			HttpResponse response = null;
			response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			str1 = EntityUtils.toString(entity, "euc-kr");
			httpClient.getConnectionManager().shutdown();
			Log.i("aaaa", "MSG:@@@" + str1);
		} catch (ClientProtocolException e) {
			// Only the two HTTP client exception types are handled, and an unsupported charset
			// also arrives as an IOException. Other runtime failures, such as reading an empty
			// cursor, propagate to the caller.
			return "<f>PC서버연결 오류!";
		} catch (IOException e) {
			return "<f>PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)";
		}

		try {
			// A reply such as "head<R>A<R>B" splits into three parts and returns "A<f>B", and
			// anything after the third part is dropped. Fewer than three parts throws
			// ArrayIndexOutOfBoundsException, which comes back as "<f>" plus the exception text.
			String[] tempre = str1.split("<R>");
			return tempre[1] + "<f>" + tempre[2];
		} catch (Exception e) {
			return "<f>" + e.toString();
		}
	}

	// 팝빌요청처리상태
	public String processQuery(String phoneId, String lkey, String gubun) {
		// Sends a processing request of kind gubun for the invoice row identified by phoneId and
		// lkey, together with that row's write date and its remark1 as the memo. The reply comes
		// back in the same "<f>" form as getTaxInfo.
		SQLiteDatabase sdb =
				context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		HttpClient httpClient = null;
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.expect-continue", false);
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 50000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 50000);
		// 통신시작
		HttpPost request = new HttpPost(ApiDemos.SERVER_URL + "processQuery_50.asp");

		List nameValuePairs = new ArrayList(2);
		String str1 = "";
		try {
			// 자기정보 (사업자번호, 아이디)
			Cursor sRes = sdb.rawQuery("select id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11 from myinfo Where id=" + ApiDemos.myInfoId, null);
			sRes.moveToNext();
			// As in the other calls, the registration number loses its hyphens before sending, and
			// a11 supplies the user id.
			String testCorpNum = sRes.getString(1).replace("-", "");
			String testUserID = sRes.getString(11);
			sRes.close();

			String tmpcolumnt = "select   writeDate ,invoicerMgtKey,remark1";
			String tmpcolumnt0 = " From tax ";
			String tmpcolumnt1 = " Where user_id=? And _id=?";
			String stt1 = tmpcolumnt + tmpcolumnt0 + tmpcolumnt1;

			sRes = sdb.rawQuery(stt1, new String[]{phoneId, lkey});
			sRes.moveToNext();
			// writeDate goes out exactly as stored in tax; registerTaxInvoice strips its hyphens
			// first.
			String writeDate = sRes.getString(0);
			String ccokey = sRes.getString(1);
			String Memo = sRes.getString(2);

			sdb.close();

			String sKeyType = "SELL";

			nameValuePairs.add(new BasicNameValuePair("writeDate", writeDate));
			nameValuePairs.add(new BasicNameValuePair("testCorpNum", testCorpNum));
			nameValuePairs.add(new BasicNameValuePair("testUserID", testUserID));
			nameValuePairs.add(new BasicNameValuePair("KeyType", sKeyType));
			nameValuePairs.add(new BasicNameValuePair("MgtKey", ccokey));
			nameValuePairs.add(new BasicNameValuePair("Memo", Memo));
			// gubun is passed through unchanged as processType; this method does not check its
			// value.
			nameValuePairs.add(new BasicNameValuePair("processType", gubun));
			// CorpNum is the fixed ApiDemos.businessNumber, separate from testCorpNum, which is read
			// from myinfo.
			nameValuePairs.add(new BasicNameValuePair("CorpNum", ApiDemos.businessNumber));//사업자등록번호

			request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
			HttpResponse response = null;
			response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			str1 = EntityUtils.toString(entity, "euc-kr");
			httpClient.getConnectionManager().shutdown();

			Log.i("aaaa", "MSG:@@@" + str1);
		} catch (ClientProtocolException e) {
			return "<f>PC서버연결 오류!";
		} catch (IOException e) {
			return "<f>PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)";
		}

		try {
			String[] tempre = str1.split("<R>");
			// The reply is parsed the same way as in getTaxInfo: parts 1 and 2 of the "<R>" split
			// joined by "<f>", or "<f>" plus the exception text when the reply has fewer than
			// three parts.
			return tempre[1] + "<f>" + tempre[2];
		} catch (Exception e) {
			return "<f>" + e.toString();
		}
	}

	// 팝빌 등록, 수정용 모듈
	public String registerTaxInvoice(String phoneId, String writekey, boolean isUpdate) {
		// Uploads one invoice, with its header, supplier, buyer and up to four item lines, for
		// registration, or for update when isUpdate is true. Once the server has answered, it
		// marks the local tax row. On connection failure the result starts with "0<f>", so the
		// first field is "0" on those paths rather than empty as in the other methods.
		SQLiteDatabase sdb = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		HttpClient httpClient = null;
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.expect-continue", false);
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 50000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 50000);
		// 통신시작
		HttpPost request = new HttpPost(ApiDemos.SERVER_URL + "register_50.asp");

		List nameValuePairs = new ArrayList(2);
		String str1 = "";
		try {
			// 세금계산서 정보
			String str = "select invoiceeCorpNum ,invoiceeType   ,invoiceeCorpName ,supplyCostTotal ,taxTotal"
					+ ",totalAmount ,modifyCode ,originalTaxinvoiceKey ,serialNum ,cash"
					+ ",chkBill ,note ,credit ,remark1   ,kwon "
					+ ",ho ,_id   , writeDate , chargeDirection , issueType"
					+ ", purposeType , issueTiming , taxType ,invoicerMgtKey,from_id From tax ";
			// The select list is read by position, so the column order in str and the getString
			// indices must change together.
			Cursor sRes = sdb.rawQuery(str + " Where user_id=? And _id=?", new String[]{phoneId, writekey});
			sRes.moveToNext();
			String invoiceeCorpNum = sRes.getString(0);
			String invoiceeType = sRes.getString(1);
			String invoiceeCorpName = sRes.getString(2);
			String supplyCostTotal = sRes.getString(3);
			String taxTotal = sRes.getString(4);
			String totalAmount = sRes.getString(5);
			String modifyCode = sRes.getString(6);
			String originalTaxinvoiceKey = sRes.getString(7);
			String serialNum = sRes.getString(8);
			String cash = sRes.getString(9);
			String chkBill = sRes.getString(10);
			String note = sRes.getString(11);
			String credit = sRes.getString(12);
			String remark1 = sRes.getString(13);
			String kwon = sRes.getString(14);
			String ho = sRes.getString(15);
			sRes.getString(16);
			String writeDate = sRes.getString(17);
			String chargeDirection = sRes.getString(18);
			String issueType = sRes.getString(19);
			String purposeType = sRes.getString(20);
			String issueTiming = sRes.getString(21);
			String taxType = sRes.getString(22);
			String invoicerMgtKey = sRes.getString(23);
			// writeDate is sent without hyphens.
			writeDate = writeDate.replace("-", "");
			sRes.getString(24);
			sRes.close();

			// 공급자 (자기정보)
			sRes = sdb.rawQuery("select id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11 from myinfo Where id=" + ApiDemos.myInfoId, null);
			sRes.moveToNext();
			String invoicerCorpNum = sRes.getString(1).replace("-", "");
			String invoicerCorpName = sRes.getString(2);
			String invoicerCEOName = sRes.getString(3);
			String invoicerAddr = sRes.getString(7);
			String invoicerBizClass = sRes.getString(6);
			String invoicerBizType = sRes.getString(5);
			String invoicerContactName = sRes.getString(3);
			String invoicerEmail = sRes.getString(8);
			String invoicerTEL = sRes.getString(4);
			String invoicerHP = sRes.getString(4);
			String userID = sRes.getString(11);
			sRes.close();
			// testCorpNum carries the same hyphen-free number as invoicerCorpNum.
			String testCorpNum = invoicerCorpNum.replace("-", "");

			// 공급받는자 (거래처)
			sRes = sdb.rawQuery("select a2,a3,a7,a5,a6,a8 from ger Where a1=?", new String[]{String.valueOf(invoiceeCorpNum)});
			sRes.moveToNext();
			String invoiceeCEOName = sRes.getString(1);
			String invoiceeAddr = sRes.getString(2);
			String invoiceeBizClass = sRes.getString(4);
			String invoiceeBizType = sRes.getString(3);
			String invoiceeContactName = sRes.getString(1);
			String invoiceeEmail = sRes.getString(5);
			sRes.close();
			String invoiceeCorpNumText = invoiceeCorpNum.replace("-", "");

			// 품목 (최대 4줄)
			sRes = sdb.rawQuery("select serialNum, purchaseDT , itemName , spec , qty  , unitCost  , supplyCost  , tax  , remark"
					+ " From tax_detail " + " Where user_id=? And tax_id=?", new String[]{phoneId, writekey});
			// Detail lines fill dtl1 to dtl4 in the order the query returns them, as date, item
			// name, spec, qty, unit cost, supply cost, tax and remark. The date has its hyphens
			// removed. Lines past the fourth are dropped, and unused slots are sent as empty
			// strings.
			String[] dtl1 = {"", "", "", "", "", "", "", ""};
			String[] dtl2 = {"", "", "", "", "", "", "", ""};
			String[] dtl3 = {"", "", "", "", "", "", "", ""};
			String[] dtl4 = {"", "", "", "", "", "", "", ""};
			int i = 0;
			// This is the same stepping idiom as in buildHtml. i counts rows from 1, and only rows
			// 1 to 4 are stored.
			while (sRes.getCount() > 0 && !sRes.isLast()) {
				sRes.moveToNext();
				i++;
				if (i == 1) {
					String purchaseDT = sRes.getString(1);
					dtl1[1] = sRes.getString(2);
					dtl1[2] = sRes.getString(3);
					dtl1[3] = sRes.getString(4);
					dtl1[4] = sRes.getString(5);
					dtl1[5] = sRes.getString(6);
					dtl1[6] = sRes.getString(7);
					dtl1[7] = sRes.getString(8);
					dtl1[0] = purchaseDT.replace("-", "");
				}
				if (i == 2) {
					String purchaseDT = sRes.getString(1);
					dtl2[1] = sRes.getString(2);
					dtl2[2] = sRes.getString(3);
					dtl2[3] = sRes.getString(4);
					dtl2[4] = sRes.getString(5);
					dtl2[5] = sRes.getString(6);
					dtl2[6] = sRes.getString(7);
					dtl2[7] = sRes.getString(8);
					dtl2[0] = purchaseDT.replace("-", "");
				}
				if (i == 3) {
					String purchaseDT = sRes.getString(1);
					dtl3[1] = sRes.getString(2);
					dtl3[2] = sRes.getString(3);
					dtl3[3] = sRes.getString(4);
					dtl3[4] = sRes.getString(5);
					dtl3[5] = sRes.getString(6);
					dtl3[6] = sRes.getString(7);
					dtl3[7] = sRes.getString(8);
					dtl3[0] = purchaseDT.replace("-", "");
				}
				if (i == 4) {
					sRes.getString(1);
					dtl4[1] = sRes.getString(2);
					dtl4[2] = sRes.getString(3);
					dtl4[3] = sRes.getString(4);
					dtl4[4] = sRes.getString(5);
					dtl4[5] = sRes.getString(6);
					dtl4[6] = sRes.getString(7);
					dtl4[7] = sRes.getString(8);
					dtl4[0] = dtl3[0].replace("-", "");
				}
			}
			sRes.close();

			// The parameter names form the contract with the server. Fields with no local source
			// are sent as empty strings or "false", and KeyType is always "SELL".
			nameValuePairs.add(new BasicNameValuePair("writeDate", writeDate));
			nameValuePairs.add(new BasicNameValuePair("chargeDirection", chargeDirection));
			nameValuePairs.add(new BasicNameValuePair("issueType", issueType));
			nameValuePairs.add(new BasicNameValuePair("purposeType", purposeType));
			nameValuePairs.add(new BasicNameValuePair("issueTiming", issueTiming));
			nameValuePairs.add(new BasicNameValuePair("taxType", taxType));
			nameValuePairs.add(new BasicNameValuePair("invoicerCorpNum", invoicerCorpNum));
			nameValuePairs.add(new BasicNameValuePair("invoicerTaxRegID", ""));
			nameValuePairs.add(new BasicNameValuePair("invoicerCorpName", invoicerCorpName));
			nameValuePairs.add(new BasicNameValuePair("invoicerMgtKey", invoicerMgtKey));
			nameValuePairs.add(new BasicNameValuePair("invoicerCEOName", invoicerCEOName));
			nameValuePairs.add(new BasicNameValuePair("invoicerAddr", invoicerAddr));
			nameValuePairs.add(new BasicNameValuePair("invoicerBizClass", invoicerBizClass));
			nameValuePairs.add(new BasicNameValuePair("invoicerBizType", invoicerBizType));
			nameValuePairs.add(new BasicNameValuePair("invoicerContactName", invoicerContactName));
			nameValuePairs.add(new BasicNameValuePair("invoicerEmail", invoicerEmail));
			nameValuePairs.add(new BasicNameValuePair("invoicerTEL", invoicerTEL));
			nameValuePairs.add(new BasicNameValuePair("invoicerHP", invoicerHP));
			nameValuePairs.add(new BasicNameValuePair("invoicerSMSSendYN", "false"));
			nameValuePairs.add(new BasicNameValuePair("invoiceeType", invoiceeType));
			nameValuePairs.add(new BasicNameValuePair("invoiceeCorpNum", invoiceeCorpNumText));
			nameValuePairs.add(new BasicNameValuePair("invoiceeCorpName", invoiceeCorpName));
			nameValuePairs.add(new BasicNameValuePair("invoiceeMgtKey", ""));
			nameValuePairs.add(new BasicNameValuePair("invoiceeCEOName", invoiceeCEOName));
			nameValuePairs.add(new BasicNameValuePair("invoiceeAddr", invoiceeAddr));
			nameValuePairs.add(new BasicNameValuePair("invoiceeBizClass", invoiceeBizClass));
			nameValuePairs.add(new BasicNameValuePair("invoiceeBizType", invoiceeBizType));
			nameValuePairs.add(new BasicNameValuePair("invoiceeContactName", invoiceeContactName));
			nameValuePairs.add(new BasicNameValuePair("invoiceeEmail", invoiceeEmail));
			nameValuePairs.add(new BasicNameValuePair("supplyCostTotal", supplyCostTotal));
			nameValuePairs.add(new BasicNameValuePair("taxTotal", taxTotal));
			nameValuePairs.add(new BasicNameValuePair("totalAmount", totalAmount));
			nameValuePairs.add(new BasicNameValuePair("modifyCode", modifyCode));
			nameValuePairs.add(new BasicNameValuePair("originalTaxinvoiceKey", originalTaxinvoiceKey));
			nameValuePairs.add(new BasicNameValuePair("serialNum", serialNum));
			nameValuePairs.add(new BasicNameValuePair("cash", cash));
			nameValuePairs.add(new BasicNameValuePair("chkBill", chkBill));
			nameValuePairs.add(new BasicNameValuePair("note", note));
			nameValuePairs.add(new BasicNameValuePair("credit", credit));
			nameValuePairs.add(new BasicNameValuePair("remark1", remark1));
			nameValuePairs.add(new BasicNameValuePair("remark2", ""));
			nameValuePairs.add(new BasicNameValuePair("remark3", ""));
			nameValuePairs.add(new BasicNameValuePair("kwon", kwon));
			nameValuePairs.add(new BasicNameValuePair("ho", ho));
			nameValuePairs.add(new BasicNameValuePair("businessLicenseYN", "false"));
			nameValuePairs.add(new BasicNameValuePair("bankBookYN", "false"));
			nameValuePairs.add(new BasicNameValuePair("KeyType", "SELL"));
			// dtlXY carries slot X (1 to 4) and field Y, where Y-1 is the array index. For
			// example, dtl26 is the second line's supply cost.
			nameValuePairs.add(new BasicNameValuePair("dtl11", dtl1[0]));
			nameValuePairs.add(new BasicNameValuePair("dtl12", dtl1[1]));
			nameValuePairs.add(new BasicNameValuePair("dtl13", dtl1[2]));
			nameValuePairs.add(new BasicNameValuePair("dtl14", dtl1[3]));
			nameValuePairs.add(new BasicNameValuePair("dtl15", dtl1[4]));
			nameValuePairs.add(new BasicNameValuePair("dtl16", dtl1[5]));
			nameValuePairs.add(new BasicNameValuePair("dtl17", dtl1[6]));
			nameValuePairs.add(new BasicNameValuePair("dtl18", dtl1[7]));
			nameValuePairs.add(new BasicNameValuePair("dtl21", dtl2[0]));
			nameValuePairs.add(new BasicNameValuePair("dtl22", dtl2[1]));
			nameValuePairs.add(new BasicNameValuePair("dtl23", dtl2[2]));
			nameValuePairs.add(new BasicNameValuePair("dtl24", dtl2[3]));
			nameValuePairs.add(new BasicNameValuePair("dtl25", dtl2[4]));
			nameValuePairs.add(new BasicNameValuePair("dtl26", dtl2[5]));
			nameValuePairs.add(new BasicNameValuePair("dtl27", dtl2[6]));
			nameValuePairs.add(new BasicNameValuePair("dtl28", dtl2[7]));
			nameValuePairs.add(new BasicNameValuePair("dtl31", dtl3[0]));
			nameValuePairs.add(new BasicNameValuePair("dtl32", dtl3[1]));
			nameValuePairs.add(new BasicNameValuePair("dtl33", dtl3[2]));
			nameValuePairs.add(new BasicNameValuePair("dtl34", dtl3[3]));
			nameValuePairs.add(new BasicNameValuePair("dtl35", dtl3[4]));
			nameValuePairs.add(new BasicNameValuePair("dtl36", dtl3[5]));
			nameValuePairs.add(new BasicNameValuePair("dtl37", dtl3[6]));
			nameValuePairs.add(new BasicNameValuePair("dtl38", dtl3[7]));
			nameValuePairs.add(new BasicNameValuePair("dtl41", dtl4[0]));
			nameValuePairs.add(new BasicNameValuePair("dtl42", dtl4[1]));
			nameValuePairs.add(new BasicNameValuePair("dtl43", dtl4[2]));
			nameValuePairs.add(new BasicNameValuePair("dtl44", dtl4[3]));
			nameValuePairs.add(new BasicNameValuePair("dtl45", dtl4[4]));
			nameValuePairs.add(new BasicNameValuePair("dtl46", dtl4[5]));
			nameValuePairs.add(new BasicNameValuePair("dtl47", dtl4[6]));
			nameValuePairs.add(new BasicNameValuePair("dtl48", dtl4[7]));
			nameValuePairs.add(new BasicNameValuePair("contactName", invoicerCEOName));
			nameValuePairs.add(new BasicNameValuePair("email", invoicerEmail));
			// myCorpNum is the fixed ApiDemos.businessNumber, and PhoneID is the caller's phoneId.
			nameValuePairs.add(new BasicNameValuePair("testCorpNum", testCorpNum));
			nameValuePairs.add(new BasicNameValuePair("writeSpecificationYN", "false"));
			nameValuePairs.add(new BasicNameValuePair("userID", userID));
			nameValuePairs.add(new BasicNameValuePair("PhoneID", phoneId));
			nameValuePairs.add(new BasicNameValuePair("myCorpNum", ApiDemos.businessNumber));
			// isUpdate travels as the text "true" or "false".
			nameValuePairs.add(isUpdate ? new BasicNameValuePair("isUpdate", "true") : new BasicNameValuePair("isUpdate", "false"));

			request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
			HttpResponse response = null;
			response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			str1 = EntityUtils.toString(entity, "euc-kr");
			httpClient.getConnectionManager().shutdown();
			Log.i("aaaa", "MSG:@@@" + str1);
		} catch (ClientProtocolException e) {
			// Both failure paths close the database before returning, because here it stays open
			// for the status update after the exchange.
			sdb.close();
			return "0<f>PC서버연결 오류!";
		} catch (IOException e) {
			sdb.close();
			return "0<f>PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)";
		}

		try {
			// The row is marked '임시' whenever a reply arrives, before its content is parsed, so
			// the mark does not depend on what the server answered. The update binds phoneId and
			// writekey as in the first query.
			sdb.execSQL("update tax set processType='임시' Where user_id=? And _id=?", new Object[]{phoneId, writekey});
			sdb.close();
			String[] tempre = str1.split("<R>");
			return tempre[1] + "<f>" + tempre[2];
		} catch (Exception e) {
			return "0<f>" + e.toString();
		}
	}

	// 사업자번호로 팝빌 서버 페이지를 요청한다.
	public String popbillRegReq(String testCorpNum, String homeUrl) {
		// Posts only the business number, with hyphens removed, to the page named by homeUrl under
		// ApiDemos.SERVER_URL. Returns parts 1 to 4 of the "<R>"-split reply, joined by "<f>".
		context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		testCorpNum = testCorpNum.replace("-", "");

		HttpClient httpClient = null;
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.expect-continue", false);
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 50000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 50000);

		String str1 = "";

		// homeUrl is appended as is, so callers pass a path relative to SERVER_URL.
		HttpPost request = new HttpPost(ApiDemos.SERVER_URL + homeUrl);
		List nameValuePairs = new ArrayList(2);
		try {
			nameValuePairs.add(new BasicNameValuePair("testCorpNum", testCorpNum));

			request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
			HttpResponse response = null;
			response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			str1 = EntityUtils.toString(entity, "euc-kr");

			httpClient.getConnectionManager().shutdown();

			Log.i("aaaa", "MSG:@@@" + str1);
		} catch (ClientProtocolException e) {
			// Connection errors use a padded "<f>" layout that puts the message in the third
			// field, so a caller that reads fixed positions finds it there.
			return "<f> <f>PC서버연결 오류!<f> <f>";
		} catch (IOException e) {
			return "<f> <f>PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)<f> <f>";
		}

		try {
			String[] tmpcol = str1.split("<R>");
			// A reply with fewer than five parts throws here. That error text is returned in the
			// second "<f>" field, not the third field used by the connection messages.
			return tmpcol[1] + "<f>" + tmpcol[2] + "<f>" + tmpcol[3] + "<f>" + tmpcol[4];
		} catch (Exception e) {
			return "<f>" + e.toString() + "<f> <f> <f>";
		}
	}
}

/*
 * Prints Korean-language business documents (daily closing, transaction history, receipts, deposit
 * slips, receivable or payable lists, trade statements, bills, period reports and kitchen orders)
 * to a Bluetooth receipt printer held in the shared slot ApiDemos.printers[0]. Each public method
 * first rebuilds and connects that printer and checks that it is ready. It then reads rows from
 * the SQLite database named by ApiDemos.dbName (tables dic, pos, myinfo, ger and pum) and totals
 * them. Text lines are built with fixed-width numbers from SalesDataHelper.formatNumber, encoded
 * as EUC-KR and written with a reset after each block. Most methods return 1 once printing has
 * started and 0 when the printer cannot be used; printTradeStatement returns 0 on every path.
 * printKitchenOrder also updates the pos table, and printTradeStatement deletes a signature image
 * file after printing.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only an Android Context; all printer and configuration state is read from and written to
 * static members of ApiDemos, so two instances share one printer slot.
 */
public class ReceiptPrinter2 {

    /**
     * Used for toasts, for opening the database and for building SalesDataHelper and printer
     * objects; it must be non-null before any print method runs.
     */
    public final Context context;

    public ReceiptPrinter2(Context context) {
        this.context = context;
    }

    /**
     * Prints a daily closing report for the date range in jumsan, given as "start,end" and
     * compared against dic.eng2, from inout=3 rows. A first query grouped by ccc produces the
     * payment-type summary, and a second query grouped by item name produces the sales detail and
     * the tax totals. The whole text body is built in one string and sent in a single write at the
     * end. The parameter tt is not used to choose a table here. The method returns 1 after
     * printing and 0 when the printer could not be used.
     */
    public int printDailySales(String jumsan, String tt) {
        Toast t;
        // Any printer object left in the shared slot by an earlier call is disconnected before the
        // slot is replaced, so only the connection made below stays open.
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // A new printer object is created on every call, and the shared slot holds this instance
        // after the method returns; release() is called on it before connect().
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        // When connect fails, the error toast is stored in t and shown at the end of the method,
        // which then returns 0 without opening the database.
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            // The success toast is shown at once, before readiness is checked, so a user can see
            // it even when the method later returns 0.
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                // A connected-but-not-ready printer sets the "connecting" toast, and the method
                // returns 0 at the end with nothing printed.
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // The status query runs only for port types other than USB and WiFi; a
                        // status of 3 stops the method with a toast and returns 0 before any text
                        // is sent.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        // ESC t 1: select the character code table
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        // The helper supplies formatNumber, which every amount and quantity column
                        // on this report goes through to line up in fixed widths.
                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        // The database opened here is closed in the final try block; a failure
                        // between here and there leaves it open.
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        tt.compareTo("dic");
                        // jumsan must contain at least two comma-separated parts, because both
                        // splitSt[0] and splitSt[1] are used; with fewer parts an
                        // ArrayIndexOutOfBoundsException escapes, since only
                        // UnsupportedEncodingException is caught around this code.
                        String[] splitSt = jumsan.split(",");

                        // When ApiDemos.wideReceipt is 1, str48 adds twelve dashes to each 32-dash
                        // rule and str50 adds twelve spaces before the numeric columns, so rules
                        // grow from 32 to 44 characters and the numbers move right to match.
                        String str48 = "";
                        String str50 = "";
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");
                        // Each result row is one ccc group of inout=3 rows in the date range with
                        // a non-blank eng, ccc below 9 and xgroupid 0. The column order is fixed:
                        // 0 net amount (don-dc), 1 flg sum, 2 row count, 3 dc sum, 4 don0 sum, 5
                        // don1 sum, 6 don00 sum, 7 ccc. The loop below reads these columns by
                        // index.
                        String sqlx = "SELECT sum(don-dc) as donx,sum(flg) as flgx, count(don) as cc ,sum(dc) as dc1,sum(don0) as don0,sum(don1) as don1,sum(don00) as don00,ccc  FROM dic WHERE  (inout=3) AND  eng2>=? and eng2<=?";
                        sqlx = sqlx + " AND eng>' ' ";
                        sqlx = sqlx + " AND ccc<9 AND xgroupid=0 group by ccc";
                        // The same two bound dates are reused for the detail query further down.
                        String[] dateArgs = new String[]{splitSt[0], splitSt[1]};
                        String str11 = "";
                        double toinc = 0;

                        Cursor mc = null;
                        try {
                            mc = myDB.rawQuery(sqlx, dateArgs);
                            str11 = "    일 마 감\r\n";
                            try {
                                // The title is written on its own with the first setFormat style
                                // and then followed by feedLines(20) and reset(), so the
                                // formatting applies only to the title and not to the body sent
                                // later.
                                ApiDemos.printers[0].setFormat(true, true, false, false, false);
                                byte[] bytes3 = str11.getBytes("euc-kr");
                                ApiDemos.printers[0].write(bytes3, bytes3.length);
                                ApiDemos.printers[0].feedLines(20);
                                ApiDemos.printers[0].reset();

                                SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date currentTime0 = new Date();
                                String dTime0 = formatter0.format(currentTime0);

                                str11 = "    일 마 감\r\n";
                                str11 = str11 + "       Date: " + dTime0 + "\r\n\r\n";

                                // The body starts with the "start~end" period line; everything
                                // from here on is collected in str11 and sent after both queries.
                                str11 = splitSt[0] + "~" + splitSt[1] + "\r\n";
                                str11 = str11 + "--------------------------------" + str48 + "\r\n";
                                double ccsum = 0;
                                toinc = 0;
                                double pcsum = 0;
                                double cksum = 0;
                                double scsum = 0;
                                try {
                                    // Because of the GROUP BY, each iteration handles one ccc
                                    // group. With an empty result, isLast() is false and the first
                                    // read fails, so the catch below ends the loop with all sums
                                    // still 0.
                                    while (!mc.isLast()) {
                                        mc.moveToNext();

                                        // toinc gets the net amount of every group, pcsum every
                                        // dc, and ccsum the cash part, which is column 6 for ccc 2
                                        // and column 4 for all other groups.
                                        double dan10 = mc.getDouble(0);
                                        toinc = toinc + dan10;
                                        pcsum += mc.getDouble(3);
                                        int cc = mc.getInt(7);
                                        double pc1;
                                        double pc0;
                                        if (cc == 2) {
                                            pc1 = mc.getDouble(6);
                                            ccsum += pc1;
                                            pc0 = 0;
                                        } else {
                                            pc0 = mc.getDouble(4);
                                            ccsum += pc0;
                                            pc1 = 0;
                                        }
                                        // scsum and cksum are assigned rather than added, which
                                        // gives the right total because the GROUP BY yields at
                                        // most one row per ccc. For example, a ccc 0 group with
                                        // net 10,000 and don0 6,000 adds 6,000 to ccsum and sets
                                        // scsum to 4,000.
                                        if (cc == 0) {
                                            scsum = mc.getDouble(0) - pc0;
                                        }
                                        if (cc == 2) {
                                            cksum = mc.getDouble(0) - pc1;
                                        }
                                    }
                                    myFormatter01.format(ccsum);
                                    double rate;
                                    // Each percentage is a share of the net total and falls back
                                    // to 0 when toinc is 0 or negative. For example, ccsum 11,000
                                    // of toinc 15,000 gives 73.33 before formatting; the total
                                    // line prints a fixed 100%.
                                    rate = (toinc > 0) ? ((ccsum / toinc) * 100) : 0;
                                    str11 += "현금           " + dh.formatNumber(rate, 0, 3) + "%" + str50 + dh.formatNumber(ccsum, 3, 13) + "\r\n";
                                    rate = (toinc > 0) ? ((cksum / toinc) * 100) : 0;
                                    str11 += "카드           " + dh.formatNumber(rate, 0, 3) + "%" + str50 + dh.formatNumber(cksum, 3, 13) + "\r\n";
                                    rate = (toinc > 0) ? ((scsum / toinc) * 100) : 0;
                                    str11 += "외상           " + dh.formatNumber(rate, 0, 3) + "%" + str50 + dh.formatNumber(scsum, 3, 13) + "\r\n";
                                    str11 += "총계           100%" + str50 + dh.formatNumber(toinc, 0, 13) + "\r\n";
                                    // The discount total is printed in parentheses on its own
                                    // line, followed by a blank line before the detail section.
                                    str11 += "DC                 " + str50 + "(" + dh.formatNumber(pcsum, 0, 11) + ")\r\n\r\n";
                                } catch (Exception e1) {
                                }
                            } catch (Exception e1) {
                                // If writing the title fails, toinc is zeroed and the body text
                                // built so far is kept; the inner catch above leaves whatever
                                // partial sums the loop had reached.
                                toinc = 0;
                            }
                        } catch (Exception e2) {
                            mc = null;
                        }

                        mc.close();

                        // These four sums feed the footer: premi0 the tax-free total, premi the
                        // VAT, premi2 the don sum and premi3 the dc sum; toinc is reused as the
                        // taxable total.
                        double premi = 0;
                        double premi0 = 0;
                        double premi2 = 0;
                        double premi3 = 0;

                        // Items are grouped by eng with columns 0 _id, 1 don4 sum, 2 vatm sum, 3
                        // don sum, 4 row count, 5 dc sum, 6 flg sum, 7 eng. This query filters on
                        // xgroup=0, where the summary query above filters on xgroupid=0.
                        String sqlx1 = "SELECT _id,sum(don4) as aa,sum(vatm) as vvat,sum(don) as mm,count(don) as cc,sum(dc) as dc1,sum(flg) as flg1,eng FROM dic  WHERE  (inout=3) AND  eng2>=? and eng2<=?";
                        sqlx1 += " AND eng>' ' ";
                        sqlx1 += " AND ccc<9 AND xgroup=0";
                        sqlx1 += " group by eng";

                        // the taxable total keeps the first total when the detail query fails
                        try {
                            mc = myDB.rawQuery(sqlx1, dateArgs);
                            byte[] resetCommand = new byte[]{27, 64};
                            // toinc is reset only after the detail query succeeds, so from here on
                            // it holds the taxable detail total and not the net total.
                            toinc = 0;

                            int pageno = 0;
                            int linec = 0;
                            try {
                                while (!mc.isLast()) {
                                    mc.moveToNext();
                                    mc.getString(1);

                                    // The section header is added only before the first item, so
                                    // with no detail rows the report has no header at all.
                                    if (pageno == 0) {
                                        pageno = pageno + 1;
                                        str11 += "[판매상세]\r\n";

                                        str11 += "--------------------------------" + str48 + "\r\n";
                                        str11 += "상품명           " + str50 + "수량       금액\r\n";
                                        str11 += "--------------------------------" + str48 + "\r\n";
                                    }

                                    String dan32 = mc.getString(7);

                                    // The local names do not match the columns. aa and mm are both
                                    // the don4 sum, vat is the flg sum (printed as the quantity),
                                    // vv is the vatm sum, dccc is the don sum (printed as the
                                    // amount) and flgx is the dc sum.
                                    double aa = mc.getDouble(1);
                                    double vat = mc.getDouble(6);
                                    double mm = mc.getDouble(1);
                                    double vv = mc.getDouble(2);
                                    double dccc = mc.getDouble(3);
                                    double flgx = mc.getDouble(5);

                                    // An item whose don4 sum is greater than 0 counts as taxable;
                                    // a zero or negative sum goes to the tax-free total.
                                    if (aa > 0) {
                                        toinc = toinc + mm;
                                    } else {
                                        premi0 = premi0 + mm;
                                    }
                                    premi = premi + vv;
                                    premi2 = premi2 + dccc;
                                    premi3 = premi3 + flgx;

                                    dh.formatNumber(mm, 3);
                                    String str15 = dh.formatNumber(vat, 3, 5);
                                    dh.formatNumber(aa, 3, 11);
                                    String str17 = dh.formatNumber(dccc, 0, 11);
                                    // Each item takes two lines: the name, then the quantity (flg
                                    // sum) and amount (don sum) aligned under the header columns.
                                    str11 += dan32 + " \r\n";
                                    str11 += str50 + "               " + str15 + " " + str17 + "\r\n";

                                    linec++;
                                    if (linec == 10) {
                                        linec = 0;
                                    }
                                }
                            } catch (Exception e2) {
                            }
                        } catch (Exception e2) {
                        }

                        // The whole report, from the summary and detail through the footer, is
                        // encoded as EUC-KR and written at once, so a very long range produces one
                        // large write.
                        String str18 = str11 + "--------------------------------" + str48 + "\r\n";
                        str18 += "면세합 :             " + str50 + dh.formatNumber(premi0, 0, 11) + "\r\n";
                        str18 += "과세합 :             " + str50 + dh.formatNumber(toinc, 0, 11) + "\r\n";
                        str18 += "부가세 :             " + str50 + dh.formatNumber(premi, 0, 11) + "\r\n";
                        // The grand total is the don sum minus the dc sum; for example, 11,000 of
                        // don with 1,000 of dc prints 10,000.
                        str18 += "합  계 :             " + str50 + dh.formatNumber(premi2 - premi3, 0, 11) + "\r\n\r\n";
                        byte[] bytes3 = str18.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].feedLines(20);
                        ApiDemos.printers[0].reset();
                        // The cutter is called only when isPaperOut() returns true.
                        if (ApiDemos.printers[0].isPaperOut())
                            ApiDemos.printers[0].cutPaper(true);

                        // Cursor and database are closed here, and the result is 1 whether or not
                        // closing succeeds.
                        try {
                            mc.close();
                            myDB.close();
                            return 1;
                        } catch (Exception e1) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        // Reached only from the three failure branches, each of which has assigned t, so show()
        // always has a toast to display.
        t.show();
        return 0;
    }

    /**
     * Prints a dated transaction list for one counterparty. in_str is "start,end,kor,inout": the
     * first two bound eng2, the third matches dic.kor and the fourth is parsed as an integer inout
     * kind. When str0 is empty, mode selects the grouping filter; otherwise str0 is matched as a
     * substring of eng or viet. The method returns 1 after printing and 0 when the printer could
     * not be used.
     */
    public int printTransactionHistory(String in_str, String tt, int mode, String str0) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // The printer is rebuilt and reconnected in the same order as in the other print methods:
        // disconnect the old one, create, release, then connect to ApiDemos.bluetoothAddress.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a non-USB, non-WiFi port ends the method with 0 before the
                        // character table command is sent.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        tt.compareTo("dic");
                        String[] splitSt = in_str.split(",");

                        // splitSt must have at least four parts and the fourth must parse as an
                        // integer; otherwise an unchecked exception leaves the method, because
                        // only UnsupportedEncodingException is caught here.
                        int kk = Integer.valueOf(splitSt[3]);

                        String str11 = "";
                        String str48 = "";
                        String str50 = "";
                        // The wide-receipt setting again widens the rules by twelve dashes and
                        // shifts the number columns by twelve spaces.
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");

                        String sqlx = "";
                        String[] args;

                        // With an empty search string, mode 1 takes rows with xgroup=1 or
                        // xgroupid=0 and any other mode takes only xgroup=0, both with ccc below
                        // 9. The args array then holds exactly the three placeholders for start,
                        // end and kor.
                        if (str0.compareTo("") == 0) {
                            if (mode == 1) {
                                sqlx += "  AND (xgroup=1 OR xgroupid=0)   AND ccc<9 ";
                            } else {
                                sqlx += " AND (xgroup=0) AND ccc<9 ";
                            }
                            args = new String[]{splitSt[0], splitSt[1], splitSt[2]};
                        } else {
                            // A search string switches to xgroup=0 rows whose eng or viet contains
                            // it, with no ccc limit. Two extra placeholders are bound, so the args
                            // array grows to five values in placeholder order.
                            sqlx += " AND xgroup=0  AND (eng like ? OR viet like ?)";
                            args = new String[]{splitSt[0], splitSt[1], splitSt[2], "%" + str0 + "%", "%" + str0 + "%"};
                        }

                        // Column 5 is dc2 when the inout kind is 2 and dc otherwise, so the DC
                        // total follows the kind. The other indexes are 0 _id, 1 don4, 2 vatm, 3
                        // don, 4 ccc, 6 flg, 7 eng, 8 eng2, 9 viet, 10 dan, 11 dc2.
                        String sql0 = "_id,don4,vatm,don, ccc," + ((kk == 2) ? "dc2" : "dc") + ",flg,eng,eng2,viet,dan,dc2 FROM dic ";
                        // The inout kind is joined into the SQL text, but it has already passed
                        // Integer.valueOf, so only an integer can reach the query. The other
                        // values are bound through placeholders.
                        sql0 += " WHERE  (inout=" + kk + ") AND  eng2>=? and eng2<=?" + " AND kor=?";

                        sql0 += " AND eng>' '" + sqlx;
                        // Rows come out by date and then by item name, which is the order they are
                        // printed in.
                        sql0 += " ORDER BY eng2,eng";

                        double pcsum = 0;
                        double pcsum2 = 0;
                        double ddsum = 0;
                        double dd2 = 0;

                        Cursor mc = null;
                        try {
                            // sql0 starts with the column list, so the SELECT keyword is added
                            // only here.
                            mc = myDB.rawQuery("SELECT " + sql0, args);
                            byte[] resetCommand = new byte[]{27, 64};

                            int xchk = 0;
                            // The title and header are printed from inside the loop on the first
                            // row, so an empty result prints only the footer with zero totals. An
                            // empty cursor fails on its first read, and the catch below ends the
                            // loop.
                            while (!mc.isLast()) {
                                mc.moveToNext();
                                mc.getString(1);

                                if (xchk == 0) {
                                    xchk = xchk + 1;
                                    str11 = "   [거래내역]\r\n";
                                    ApiDemos.printers[0].setFormat(true, true, false, false, false);
                                    byte[] bytes3 = str11.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].feedLines(20);
                                    ApiDemos.printers[0].reset();
                                    str11 = splitSt[2] + "\r\n";
                                    // substring(5, 10) keeps characters 5 to 9 of the end date,
                                    // which is the MM-dd part of a yyyy-MM-dd value. A shorter
                                    // string throws, and the catch below ends the listing.
                                    str11 += "기간: " + splitSt[0] + "~" + splitSt[1].substring(5, 10) + "\r\n";
                                    str11 += "--------------------------------" + str48 + "\r\n";
                                    str11 += "일자  상품명     " + str50 + "수량       금액\r\n";
                                    str11 += "--------------------------------" + str48 + "\r\n";
                                }

                                String st1 = mc.getString(7);
                                double zj = mc.getDouble(10);
                                double st2 = mc.getDouble(6);
                                double don10 = mc.getDouble(1);
                                double total10 = mc.getDouble(2);
                                mc.getDouble(3);
                                double bon100 = mc.getDouble(5);

                                String c01 = mc.getString(8);
                                // Each row's eng2 is cut the same way to MM-dd, and the dash is
                                // shown as a slash on the printed line.
                                String c02 = c01.substring(5, 10);

                                // The unit price in dan decides the bucket: a positive price adds
                                // don4 to the taxable total, and zero or negative adds it to the
                                // tax-free total.
                                if (zj > 0) {
                                    pcsum += don10;
                                } else {
                                    pcsum2 += don10;
                                }

                                // VAT comes from vatm and DC from column 5, which is dc2 or dc
                                // depending on the inout kind.
                                ddsum += total10;
                                dd2 += bon100;

                                dh.formatNumber(don10, 3);
                                String str20 = dh.formatNumber(st2, 3, 5);
                                String str0x = dh.formatNumber(zj, 3, 11);
                                String str17 = dh.formatNumber(don10, 0, 11);
                                String st3 = mc.getString(9);

                                // Each row prints two lines: the date with item name and viet,
                                // then the unit price, quantity (flg) and don4 amount.
                                str11 += c02.replace("-", "/") + " " + st1 + " " + st3 + "\r\n";
                                str11 += str50 + str0x + "    " + str20 + " " + str17 + "\r\n";
                            }
                        } catch (Exception e2) {
                        }

                        str11 += "--------------------------------" + str48 + "\r\n";
                        str11 += "면세합 :             " + str50 + dh.formatNumber(pcsum2, 0, 11) + "\r\n";
                        str11 += "과세합 :             " + str50 + dh.formatNumber(pcsum, 0, 11) + "\r\n";
                        str11 += "부가세 :             " + str50 + dh.formatNumber(ddsum, 0, 11) + "\r\n";
                        str11 += "D C    :             " + str50 + dh.formatNumber(dd2, 0, 11) + "\r\n";
                        // The grand total is tax-free plus taxable plus VAT minus DC; for example,
                        // 2,000 + 10,000 + 1,000 − 500 prints 12,500.
                        double pp3 = pcsum2 + pcsum + ddsum - dd2;
                        str11 += "합  계 :             " + str50 + dh.formatNumber(pp3, 0, 11) + "\r\n\r\n";
                        // The header block was written separately on the first row, so this write
                        // carries the item lines and footer together.
                        byte[] bytes3 = str11.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].feedLines(20);
                        ApiDemos.printers[0].reset();
                        if (ApiDemos.printers[0].isPaperOut())
                            ApiDemos.printers[0].cutPaper(true);

                        // The result is 1 on this path even when closing the cursor or database
                        // throws.
                        try {
                            mc.close();
                            myDB.close();
                            return 1;
                        } catch (Exception e1) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

    /**
     * Prints a receipt for one transaction, either a dic group (rows whose _id or xgroupid equals
     * in_str, for user uid) or the pos rows of a1=in_str when tt is not "dic". The shop block
     * comes from the myinfo row ApiDemos.myInfoId. Each item is written as soon as it is read,
     * then the tax totals, the grand total, the print date and an optional extra line follow. The
     * method returns 1 after printing and 0 when the printer could not be used.
     */
    public int printCustomerLedger(String in_str, String tt, String uid) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // A fresh printer object replaces the shared slot for this receipt, as in every other
        // print method.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a port other than USB or WiFi ends the method with 0 before
                        // anything is printed.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        // The myinfo query asks for columns id and a1 to a11, so cursor index n is
                        // column an.
                        String[] cols1 = {"id", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11"};
                        Cursor mc0 = null;
                        String str_1 = "";
                        String str_2 = "";
                        String str_3 = "";
                        String str_4 = "";
                        String str_7 = "";
                        try {
                            // ApiDemos.myInfoId is joined into the selection text. If no row
                            // matches, every shop field stays an empty string and the header
                            // prints empty labels.
                            mc0 = myDB.query("myinfo", cols1, "id=" + ApiDemos.myInfoId, null, null, null, "a2");
                            if (mc0.moveToNext()) {
                                // Only a1 (printed under the 사업자 label), a2 (상호), a3 (대표자), a4
                                // (phone) and a7 (a line of its own) are kept; the other reads are
                                // discarded.
                                str_1 = mc0.getString(1);
                                str_1 = mc0.getString(1);
                                str_2 = mc0.getString(2);
                                str_3 = mc0.getString(3);
                                str_4 = mc0.getString(4);
                                mc0.getString(5);
                                mc0.getString(6);
                                str_7 = mc0.getString(7);
                                mc0.getString(8);
                                mc0.getString(9);
                                mc0.getString(10);
                            }
                        } catch (Exception e2) {
                        }
                        mc0.close();

                        String str11;
                        String[] args = null;
                        // In dic mode the column list is 0 _id, 1 eng2, 2 kor, 3 eng, 4 flg, 5
                        // dan, 6 don4, 7 vatm, 8 don, 9 desc, 10 viet, 11 dc.
                        if (tt.compareTo("dic") == 0) {
                            str11 = "select _id,eng2,kor,eng,flg,dan,don4,vatm,don,desc,viet,dc from dic where (_id=? OR xgroupid=?) AND xgroup=0 And user_id=?";
                            args = new String[]{in_str, in_str, uid};
                        } else {
                            // The pos query uses aliases and zero constants so its columns line up
                            // with the dic query by index: 3 a2 is the name, 4 a4 the quantity, 5
                            // a3 the unit price, 10 a6 and 11 a5.
                            str11 = " select _id ,'' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as desc,a6,a5 from pos where a1=?";
                            args = new String[]{in_str};
                            // When ApiDemos.positiveQtyOnly is "1", pos rows with a quantity of 0
                            // or less are left off the receipt.
                            if (ApiDemos.positiveQtyOnly.equals("1"))
                                str11 += " And a4>0";
                        }

                        String str48 = "";
                        String str50 = "";
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        String sql0 = "(_id=" + in_str + " OR xgroupid=" + in_str + ") AND xgroup=0 ";

                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");

                        // taxsum collects the tax-free amount and toinc the taxable amount, and
                        // they are printed under those labels. totalc holds VAT, dccc discounts
                        // and cash_in line totals including VAT.
                        double taxsum = 0;
                        double toinc = 0;
                        double totalc = 0;
                        double dccc = 0;
                        double cash_in = 0;

                        Cursor mc = null;
                        try {
                            mc = myDB.rawQuery(str11, args);
                            // the VAT value is set again for every row
                            double taxx10 = 0;
                            int i33 = 0;
                            int linec = 0;
                            // The receipt header is printed only when the first row arrives, so an
                            // empty query prints no title and only the zero footer. An empty
                            // cursor fails on its first read, and the catch below ends the loop.
                            while (!mc.isLast()) {
                                mc.moveToNext();

                                String str19;
                                mc.getString(1);
                                if (i33 == 0) {
                                    i33 += 1;
                                    ApiDemos.printers[0].setFormat(true, true, false, false, false);
                                    // The title goes out in the setFormat style of the call above
                                    // and is reset at once, so the shop block that follows is in
                                    // normal style.
                                    byte[] bytes3 = "    영 수 증\r\n".getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].reset();
                                    str19 = "--------------------------------" + str48 + "\r\n";
                                    str19 += "상  호 : " + str_2 + "\r\n";
                                    str19 += "사업자 : " + str_1 + "\r\n";
                                    str19 += "대표자 : " + str_3 + "\r\n";
                                    str19 += str_7 + "\r\n";
                                    str19 += "전  화:  " + str_4 + "\r\n";
                                    str19 += "--------------------------------" + str48 + "\r\n";
                                    str19 += "품명      " + str50 + "단가   수량       금액\r\n";
                                    str19 += "--------------------------------" + str48 + "\r\n";
                                } else {
                                    str19 = "";
                                }

                                String name = mc.getString(3);
                                double dan1 = mc.getDouble(5);
                                double qty = mc.getDouble(4);
                                double donx;
                                double donx10;
                                double dcx10;
                                // dic rows carry stored amount, VAT, line total and discount,
                                // while pos rows are computed from price and quantity. pos rows
                                // never have a discount, so their DC line is never printed.
                                if (tt.compareTo("dic") == 0) {
                                    donx = mc.getDouble(6);
                                    taxx10 = mc.getDouble(7);
                                    donx10 = mc.getDouble(8);
                                    dcx10 = mc.getDouble(11);
                                } else {
                                    donx = dan1 * qty;
                                    if (mc.getDouble(11) == 0) {
                                        // This is the same 10% rule as in the trade statement. For
                                        // example, donx 12,345 gives a tax of Math.round(1234.5) =
                                        // 1,235. When a5 is non-zero, the tax is 0.
                                        taxx10 = Math.round(0.1 * donx);
                                    } else {
                                        taxx10 = 0;
                                    }
                                    donx10 = donx + taxx10;
                                    dcx10 = 0;
                                }
                                // As on the other reports, a positive unit price puts the amount
                                // in the taxable total, and any other price puts it in the
                                // tax-free total.
                                if (dan1 > 0) {
                                    toinc += donx;
                                } else {
                                    taxsum += donx;
                                }
                                totalc += taxx10;
                                cash_in += donx10;
                                dccc += dcx10;

                                dh.formatNumber(donx, 3);
                                String str15 = dh.formatNumber(qty, 3, 5);
                                String str20 = dh.formatNumber(dan1, 3, 11);
                                // The amount column shows the line total with VAT (donx10), not
                                // the pre-tax amount.
                                String str17 = dh.formatNumber(donx10, 0, 11);
                                str19 += name + " " + mc.getString(10) + "\r\n";
                                str19 += str50 + "   " + str20 + " " + str15 + " " + str17 + "\r\n";
                                // A DC line is added under an item only when its discount is
                                // positive.
                                if (dcx10 > 0) {
                                    str19 += str50 + "                 DC(" + dh.formatNumber(dcx10, 3, 11) + ")\r\n";
                                }
                                // Each item is encoded and written at once, and a reset follows,
                                // so a long receipt streams out row by row.
                                byte[] bytes3 = str19.getBytes("euc-kr");
                                ApiDemos.printers[0].write(bytes3, bytes3.length);
                                ApiDemos.printers[0].reset();

                                linec++;
                                if (linec == 10) {
                                    linec = 0;
                                }
                            }
                        } catch (Exception e2) {
                        }

                        // The footer lists tax-free, taxable, VAT and discount totals in one
                        // write.
                        String str45 = "--------------------------------" + str48 + "\r\n";
                        str45 += "면세합 :             " + str50 + dh.formatNumber(taxsum, 0, 11) + "\r\n";
                        str45 += "과세합 :             " + str50 + dh.formatNumber(toinc, 0, 11) + "\r\n";
                        str45 += "부가세 :             " + str50 + dh.formatNumber(totalc, 0, 11) + "\r\n";
                        str45 += "할  인 :             " + str50 + dh.formatNumber(dccc, 0, 11) + "\r\n";
                        byte[] bytes3 = str45.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();

                        // The grand total is line totals minus discounts and is sent in its own
                        // block with a different setFormat style. For example, lines of 13,580 and
                        // a discount of 580 print 13,000.
                        str45 = "합  계 :             " + str50 + dh.formatNumber(cash_in - dccc, 0, 11) + "\r\n\r\n";
                        ApiDemos.printers[0].setFormat(false, false, true, false, false);
                        bytes3 = str45.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();

                        str45 = "       Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n";
                        // The first element returned by readDateRange(811) is printed after the
                        // date only when it is not an empty string, followed by three blank lines.
                        String[] str_arr = dh.readDateRange(811);
                        if (str_arr[0].equals("") == false) {
                            str45 += str_arr[0] + "\r\n\r\n\r\n";
                        }

                        bytes3 = str45.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();
                        // Two feeds of 20 advance the paper further than the single feed used on
                        // the other reports.
                        ApiDemos.printers[0].feedLines(20);
                        ApiDemos.printers[0].feedLines(20);

                        if (ApiDemos.printers[0].isPaperOut())
                            ApiDemos.printers[0].cutPaper(true);

                        // The result is 1 on this path whether or not the cursor and database
                        // close cleanly.
                        try {
                            mc.close();
                            myDB.close();
                            return 1;
                        } catch (Exception e2) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

    /**
     * Prints a deposit receipt for one customer, showing the deposited amount and the balance
     * before and after it. For dic, a str0 other than "0" selects a single row by rowid; otherwise
     * the _id or xgroupid group of in_str for user uid is used. Any other tt reads the pos rows of
     * a1=in_str. The method returns 1 after printing and 0 when the printer could not be used.
     */
    public int printDepositReceipt(String uid, String in_str, String tt, String str0) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // The shared printer slot is reset and reconnected here too, so calling any print method
        // drops the connection a previous call made.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a non-USB, non-WiFi port returns 0 before anything is
                        // printed.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        String[] cols1 = {"id", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11"};
                        Cursor mc0 = null;
                        String str_1 = "";
                        String str_2 = "";
                        String str_3 = "";
                        String str_4 = "";
                        String str_7 = "";
                        // str_9 holds myinfo column a9, which this receipt prints under the 계좌
                        // label; the other kept fields match those in the customer receipt.
                        String str_9 = "";
                        try {
                            mc0 = myDB.query("myinfo", cols1, "id=" + ApiDemos.myInfoId, null, null, null, "a2");
                            if (mc0.moveToNext()) {
                                str_1 = mc0.getString(1);
                                str_1 = mc0.getString(1);
                                str_2 = mc0.getString(2);
                                str_3 = mc0.getString(3);
                                str_4 = mc0.getString(4);
                                mc0.getString(5);
                                mc0.getString(6);
                                str_7 = mc0.getString(7);
                                mc0.getString(8);
                                str_9 = mc0.getString(9);
                                mc0.getString(10);
                            }
                        } catch (Exception e2) {
                        }
                        // The myinfo cursor is closed right after its single row is read, before
                        // the main query is opened.
                        mc0.close();

                        String str11;
                        String[] args;
                        // The dic query reads don0 as column 6, where the other receipts read
                        // don4, so the summed value here is the deposit column.
                        if (tt.compareTo("dic") == 0) {
                            if (!str0.equals("0")) {
                                str11 = "select _id,eng2,kor,eng,flg,dan,don0,vatm,don,desc,viet,dc from dic where  rowid=?";
                                args = new String[]{str0};
                            } else {
                                str11 = "select _id,eng2,kor,eng,flg,dan,don0,vatm,don,desc,viet,dc from dic where ";
                                str11 += "(_id=? OR xgroupid=?) AND xgroup=0 And user_id=?";
                                args = new String[]{in_str, in_str, uid};
                            }
                        } else {
                            // For pos rows, column 6 is the constant 0, so cash_in stays 0 and a
                            // pos deposit receipt prints a deposit of zero.
                            str11 = " select _id ,'' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as desc,a6,a5 from pos where a1=?";
                            args = new String[]{in_str};
                        }

                        String str48 = "";
                        String str50 = "";
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        Date currentTime0 = new Date();
                        // The date is formatted with Korean year, month and day units. It is
                        // printed near the end and also passed as the upper bound of the balance
                        // query.
                        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy년 MM월 dd일");
                        String dTime0 = formatter0.format(currentTime0);

                        double cash_in = 0;
                        String str16 = "";
                        String 거래처 = "";

                        Cursor mc = null;
                        try {
                            mc = myDB.rawQuery(str11, args);
                            int pageno = 0;
                            // 거래처 takes column 2 of every row (kor for dic, a1 for pos), so after
                            // the loop it holds the last row's value for the balance lookup.
                            while (!mc.isLast()) {
                                mc.moveToNext();
                                거래처 = mc.getString(2);
                                if (pageno == 0) {
                                    pageno++;
                                    str16 = "   입금영수증\r\n";
                                    ApiDemos.printers[0].setFormat(true, true, false, false, false);
                                    byte[] bytes3 = str16.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].feedLines(20);
                                    ApiDemos.printers[0].reset();

                                    // The customer's ger row is matched on a2 and its second
                                    // column (index 1) is printed under the 사업자 label. With no
                                    // match, isLast() is false and moveToNext() fails, so the
                                    // getString error is caught and the value stays empty.
                                    Cursor mc3 = myDB.rawQuery("SELECT * FROM ger WHERE  a2=? ", new String[]{거래처});
                                    String st_mp3 = "";
                                    if (!mc3.isLast()) {
                                        mc3.moveToNext();
                                        try {
                                            st_mp3 = mc3.getString(1);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    mc3.close();

                                    str16 = "사업자: " + st_mp3 + "\r\n";
                                    // The customer line ends with the honorific 귀하, followed by
                                    // the shop block, which here includes the account field a9.
                                    str16 += 거래처 + " ";
                                    str16 += "귀하\r\n";
                                    str16 += "--------------------------------" + str48 + "\r\n";
                                    str16 += "상  호 : " + str_2 + "\r\n";
                                    str16 += "사업자 : " + str_1 + "\r\n";
                                    str16 += "대표자 : " + str_3 + "\r\n";
                                    str16 += str_7 + "\r\n";
                                    str16 += "전   화 : " + str_4 + "\r\n";
                                    str16 += "계   좌 : " + str_9 + "\r\n";
                                }

                                mc.getString(3);
                                mc.getDouble(5);
                                double qty = mc.getDouble(4);
                                double dan10 = mc.getDouble(6);
                                // Only the don0 column adds to the deposit total; the other
                                // per-row reads and format calls have no effect on the output.
                                cash_in += dan10;
                                dh.formatNumber(dan10, 3);
                                dh.formatNumber(qty, 3, 5);
                                dh.formatNumber(0.0, 0, 11);
                                mc.getString(10);
                            }
                        } catch (Exception e2) {
                        }

                        // The header text was kept in str16, so this write sends the header, the
                        // deposit line and the balance block together.
                        String str19 = str16 + "--------------------------------" + str48 + "\r\n";
                        str19 += "입금액 :             " + str50 + dh.formatNumber(cash_in, 0, 11) + "\r\n\r\n";
                        dh.querySumAmount(거래처, "1", 1, dTime0);
                        // The balance is the helper's sum for this customer with the arguments
                        // "1", a start marker built from the current year plus "-01-00", today's
                        // formatted date and "<=".
                        double beforex = dh.getSumByKor(거래처, "1", dh.getCurrentYear() + "-01-00", dTime0, "<=");
                        // For dic, the deposit is added back so that the previous balance is the
                        // one before this deposit. For example, a sum of 50,000 and a deposit of
                        // 20,000 print a previous balance of 70,000 and a current balance of
                        // 50,000.
                        if (tt.compareTo("dic") == 0) {
                            beforex = beforex + cash_in;
                        }
                        str19 += "전잔액 :             " + str50 + dh.formatNumber(beforex, 0, 11) + "\r\n";
                        str19 += "입금액 :             " + str50 + dh.formatNumber(cash_in, 0, 11) + "\r\n";
                        // The current balance is always the previous balance minus the deposit,
                        // for dic and pos alike.
                        str19 += "현잔액 :             " + str50 + dh.formatNumber(beforex - cash_in, 0, 11) + "\r\n\r\n";
                        str19 += "        " + dTime0 + "\r\n\r\n";
                        // The closing phrase and three blank lines go out in the same write as the
                        // balances; this method uses no feedLines call at the end.
                        byte[] bytes3 = (str19 + "     위 금액을 정히 영수함.\r\n\r\n\r\n").getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();
                        if (ApiDemos.printers[0].isPaperOut())
                            ApiDemos.printers[0].cutPaper(true);

                        try {
                            mc.close();
                            myDB.close();
                            return 1;
                        } catch (Exception e2) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

    /**
     * Prints a list of receivables (mode 1) or payables (any other mode) per customer for the
     * startDate to endDate range, optionally filtered by a partial customer name in kor. Customers
     * are kept only when their ger.a10 kind matches the mode or is 2, and nonZeroOnly 1 hides zero
     * balances. Each kept customer is written as it is read, and the sum of the printed balances
     * closes the list. str0 is not used. The method returns 1 after printing and 0 when the
     * printer could not be used.
     */
    public int printSupplyStatement(String startDate, String endDate, String kor, String str0, int mode, int nonZeroOnly) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // The printer is recreated and reconnected in the same sequence as in the other methods
        // before the title can be printed.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a port other than USB or WiFi returns 0 before the title is
                        // written.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");

                        String str48 = "";
                        String str50 = "";
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        String title = mode == 1 ? "미수금" : "미지급";
                        // The title is written on its own with the first setFormat style, before
                        // the query runs, so it is printed even when no customer qualifies.
                        String str10 = "    " + title + "\r\n\r\n";
                        ApiDemos.printers[0].setFormat(true, true, false, false, false);
                        byte[] bytes3 = str10.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();

                        String str9 = "Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n";

                        String sqlx;
                        int targetKind;
                        if (mode == 1) {
                            // In accountMode 0 only the matching inout kinds are summed. Otherwise
                            // every row is netted, with the opposite direction subtracted.
                            if (ApiDemos.accountMode == 0) {
                                // With ApiDemos.accountMode 0, receivables use only inout 0 and 3
                                // rows. Column 1 is the don3 sum, column 2 is don0 plus idc, and
                                // column 4 is the don5 sum.
                                sqlx = "SELECT _id,sum(don3 ) as d,sum(don0+idc ) as mm,0 as vvat,sum(don5) as iw,sum(dc ) as dc1,kor  FROM dic";
                                sqlx += " WHERE (inout=0 OR inout=3) AND ";
                            } else {
                                // In any other account mode, every row in the range is netted,
                                // with the opposite-direction amounts (don2, don1+idc2, dc2)
                                // subtracted from each sum.
                                sqlx = "SELECT _id,sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,0 as vvat,sum(don5) as iw,sum(dc-dc2) as dc1,kor  FROM dic";
                                sqlx += " WHERE ";
                            }
                            sqlx = sqlx + " eng2>=? and eng2<=?";
                            // The kor LIKE clause is added only for a non-empty filter. Every
                            // variant groups by kor and skips blank names and rows with xgroupid
                            // other than 0.
                            sqlx = (kor.compareTo("") != 0 ? sqlx + " And kor like ?" : sqlx)
                                    + " AND kor>' '  AND xgroupid=0 group by kor";
                            // targetKind 0 means receivable customers for mode 1; the payable
                            // branch below uses 1.
                            targetKind = 0;
                        } else {
                            if (ApiDemos.accountMode == 0) {
                                // For payables with accountMode 0, only inout 1 and 2 rows count,
                                // with don2, don1 plus idc2 and dc2 in the same column positions
                                // as the receivable query.
                                sqlx = "SELECT _id,sum(don2 ) as d,sum(don1+idc2 ) as mm,0 as vvat,sum(don5) as iw,sum(dc2 ) as dc1,kor  FROM dic";
                                sqlx += " WHERE (inout=1 OR inout=2) AND";
                            } else {
                                // The netted payable query mirrors the receivable one with the
                                // directions swapped, so the same balance formula below applies to
                                // both modes.
                                sqlx = "SELECT _id,sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,0 as vvat,sum(don5) as iw,sum(dc2-dc) as dc1,kor  FROM dic";
                                sqlx += " WHERE ";
                            }
                            sqlx = sqlx + " eng2>=? and eng2<=?";
                            sqlx = (kor.compareTo("") != 0 ? sqlx + " And kor like ?" : sqlx)
                                    + " AND kor>' '   AND xgroupid=0   group by kor";
                            targetKind = 1;
                        }
                        // The args array must match the placeholders: two dates alone, or two
                        // dates plus the %kor% pattern when a filter was given.
                        String[] args = kor.compareTo("") != 0
                                ? new String[]{startDate, endDate, "%" + kor + "%"}
                                : new String[]{startDate, endDate};

                        double total = 0;
                        Cursor mc = null;
                        try {
                            mc = myDB.rawQuery(sqlx, args);
                            byte[] resetCommand = new byte[]{27, 64};
                            // The column header is written before the first row is read, so it
                            // appears even for an empty result.
                            str9 = str9 + "--------------------------------" + str48 + "\r\n";
                            str9 = str9 + "업체             " + str50 + "         " + title + "\r\n";
                            str9 = str9 + "--------------------------------" + str48 + "\r\n";
                            bytes3 = str9.getBytes("euc-kr");
                            ApiDemos.printers[0].write(bytes3, bytes3.length);
                            ApiDemos.printers[0].reset();
                            str9 = "";

                            // Each grouped row is one customer name (column 6). An empty cursor
                            // fails on its first read, and the catch below ends the loop.
                            while (!mc.isLast()) {
                                mc.moveToNext();
                                mc.getString(1);
                                String name = mc.getString(6);
                                // a10 of the customer: 0 receivable, 1 payable, 2 both
                                Cursor mc1 = myDB.rawQuery("select a10 from ger Where a2=?", new String[]{name});
                                int kind;
                                if (mc1.moveToNext()) {
                                    kind = mc1.getInt(0);
                                } else {
                                    // A customer with no ger row is treated as kind 0, a
                                    // receivable customer.
                                    kind = 0;
                                }
                                mc1.close();

                                // Kind 2 customers appear in both lists and are the only ones
                                // marked with a leading asterisk.
                                if (kind == targetKind || kind == 2) {
                                    String mark;
                                    if (kind == 0) {
                                        mark = "";
                                    } else if (kind == 1) {
                                        mark = "";
                                    } else {
                                        mark = "*";
                                    }
                                    double d1 = mc.getDouble(1);
                                    double d2 = mc.getDouble(2);
                                    double d3 = mc.getDouble(4);
                                    mc.getDouble(5);
                                    // The balance is column 4 plus column 1 minus column 2. For
                                    // example, 1,000 + 50,000 − 30,000 gives 21,000.
                                    double balance = d3 + d1 - d2;
                                    // && binds tighter than ||, so a row prints when nonZeroOnly
                                    // is 0, or when it is 1 and the balance is not 0; any other
                                    // nonZeroOnly value prints no rows.
                                    if (balance != 0 && nonZeroOnly == 1 || nonZeroOnly == 0) {
                                        myFormatter01.format(d1);
                                        myFormatter01.format(d2);
                                        myFormatter01.format(d3);
                                        myFormatter01.format(balance);
                                        // The total adds only printed balances, so customers
                                        // hidden by kind or by the zero filter do not count.
                                        total += balance;
                                        str9 = mark + name + "\r\n";
                                        str9 = str9 + "                    ";
                                        str9 = str9 + dh.formatNumber(balance, 0, 12) + "\r\n";
                                        bytes3 = str9.getBytes("euc-kr");
                                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                                        ApiDemos.printers[0].reset();
                                        str9 = "";
                                        // continue skips the clearing step at the end of the loop
                                        // body, which is only needed for customers that were not
                                        // printed.
                                        continue;
                                    }
                                }
                                str9 = "";
                            }
                        } catch (Exception e2) {
                        }

                        // str9 has been cleared after each customer, so this write carries only
                        // the closing rule and the total. The feed of 40 here is larger than on
                        // the other reports.
                        String str11 = str9 + "--------------------------------" + str48 + "\r\n";
                        bytes3 = (str11 + "계    :             " + str50 + dh.formatNumber(total, 0, 12) + "\r\n").getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].feedLines(40);
                        ApiDemos.printers[0].reset();
                        if (ApiDemos.printers[0].isPaperOut())
                            ApiDemos.printers[0].cutPaper(true);

                        // The result is 1 on this path, including when closing throws.
                        try {
                            mc.close();
                            myDB.close();
                            return 1;
                        } catch (Exception e2) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

    /**
     * Prints a trade statement for one transaction, from dic (the _id or xgroupid group of in_str
     * for user uid) or from the pos rows of a1=in_str. copyType "1" labels it as the supplier
     * copy, and str0 "1" sorts pos rows by a9 ascending. Returned items (negative quantity) are
     * listed in their own section after the sales, followed by totals, an optional running
     * balance, an optional signature image and a footer. Unlike the other methods, it returns 0 on
     * every path, so callers cannot tell success from failure by the result.
     */
    public int printTradeStatement(String in_str, String tt, String uid, String str0, String copyType) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // A new printer object replaces the shared slot before this statement is printed.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a non-USB, non-WiFi port ends the method with 0 before
                        // anything is printed.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        String str48 = "";
                        String str50 = "";
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        dh.readDateRange(812);
                        // Only the first element of readDateRange(811) is used later, as an
                        // optional line in the footer.
                        String[] str_arr = dh.readDateRange(811);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        String[] cols1 = {"id", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11"};
                        Cursor mc0 = null;
                        String str_1 = "";
                        String str_2 = "";
                        String str_3 = "";
                        String str_4 = "";
                        String str_7 = "";
                        String str_9 = "";
                        try {
                            // The myinfo row ApiDemos.myInfoId supplies the shop block, including
                            // a9 printed under 계좌; if it is missing, the fields print empty.
                            mc0 = myDB.query("myinfo", cols1, "id=" + ApiDemos.myInfoId, null, null, null, "a2");
                            if (mc0.moveToNext()) {
                                str_1 = mc0.getString(1);
                                str_2 = mc0.getString(2);
                                str_3 = mc0.getString(3);
                                str_4 = mc0.getString(4);
                                mc0.getString(5);
                                mc0.getString(6);
                                str_7 = mc0.getString(7);
                                mc0.getString(8);
                                str_9 = mc0.getString(9);
                                mc0.getString(10);
                            }
                        } catch (Exception e2) {
                        }
                        mc0.close();

                        String str11;
                        String[] args = null;
                        if (tt.compareTo("dic") == 0) {
                            // dic rows add don0 as column 12 (summed as deposits) and mp3 as
                            // column 13 (used as an item code) to the column list the receipts
                            // use.
                            str11 = "select _id,eng2,kor,eng,flg,dan,don4,vatm,don,desc,viet,dc,don0,mp3 from dic where ";
                            str11 += "(_id=? OR xgroupid=?) AND xgroup=0 And user_id=?";
                            args = new String[]{in_str, in_str, uid};
                        } else {
                            // pos rows fill column 12 with 0 and column 13 with a single space, so
                            // pos statements never show deposits, and their item codes come only
                            // from the pum lookup.
                            str11 = " select _id ,'' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as desc,a6,a5,0 as don0,' ' as mp3 from pos where a1=?";
                            args = new String[]{in_str};

                            if (str0.equals("1"))
                                str11 += " Order by a9";
                            else
                                str11 += " Order by a9 desc";
                        }

                        Date currentTime0 = new Date();
                        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd");
                        // This yyyy-MM-dd date is the upper bound for the running balance query
                        // near the end.
                        String dTime0 = formatter0.format(currentTime0);

                        String sql0 = "(_id=" + in_str + " OR xgroupid=" + in_str + ") AND xgroup=0 ";

                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");

                        double ccinc = 0;
                        double taxinc = 0;
                        double toinc = 0;
                        double dccc = 0;
                        double cash_in = 0;
                        double don0sum = 0;
                        String 거래처 = "";

                        Cursor mc = null;
                        try {
                            mc = myDB.rawQuery(str11, args);
                            byte[] lineFeed = new byte[1];
                            lineFeed[0] = 10;
                            String str32 = "";
                            double taxsum = 0;
                            // the VAT value is set again for every row
                            double taxx10 = 0;
                            int pageno = 0;
                            // The first row triggers the whole header: title, transaction date,
                            // shop block, customer block and item column header. An empty cursor
                            // fails on its first read, so nothing but the totals is printed.
                            while (!mc.isLast()) {
                                mc.moveToNext();

                                String 일자 = mc.getString(1);
                                거래처 = mc.getString(2);
                                if (pageno == 0) {
                                    pageno++;
                                    ApiDemos.printers[0].setFormat(true, true, false, false, false);
                                    // The character table command is sent again right after
                                    // setFormat, before the Korean title.
                                    ApiDemos.printers[0].write(bytes2, bytes2.length);
                                    byte[] bytes3 = "   거래명세서\r\n".getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].feedLines(20);
                                    ApiDemos.printers[0].reset();

                                    // The transaction date is eng2 for dic rows and an empty
                                    // string for pos rows, followed by the copy label chosen by
                                    // copyType.
                                    String str19 = "거래일자: " + 일자 + ((copyType.equals("1") == true) ? "[공급자용]" : "[공급받는자]") + "\r\n";
                                    str19 = str19 + "--------------------------------" + str48 + "\r\n";
                                    str19 = str19 + "상  호 : " + str_2 + "\r\n";
                                    str19 = str19 + "사업자 : " + str_1 + "\r\n";
                                    str19 = str19 + "대표자 : " + str_3 + "\r\n";
                                    str19 = str19 + str_7 + "\r\n";
                                    str19 = str19 + "전   화 : " + str_4 + "\r\n";
                                    str19 = str19 + "계   좌 : " + str_9 + "\r\n";
                                    bytes3 = str19.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].reset();

                                    // The customer's ger row supplies the 사업자 value from its
                                    // second column. A missing row leaves it empty, because the
                                    // read error is caught.
                                    Cursor mc3 = myDB.rawQuery("SELECT * FROM ger WHERE  a2=? ", new String[]{거래처});
                                    String st_mp3 = "";
                                    if (!mc3.isLast()) {
                                        mc3.moveToNext();
                                        try {
                                            st_mp3 = mc3.getString(1);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    mc3.close();

                                    bytes3 = ("------------<매출처>------------" + str48 + "\r\n").getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].reset();
                                    str19 = "사업자: " + st_mp3 + "\r\n";
                                    str19 = str19 + 거래처 + "\r\n";

                                    // The customer name and number are written in the third-flag
                                    // setFormat style, which is also used for the grand total.
                                    ApiDemos.printers[0].setFormat(false, false, true, false, false);
                                    byte[] bytes1 = str19.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes1, bytes1.length);
                                    ApiDemos.printers[0].reset();

                                    str19 = "--------------------------------" + str48 + "\r\n";
                                    str19 = str19 + "품명      " + str50 + "단가   수량       금액\r\n";
                                    str19 = str19 + "--------------------------------" + str48 + "\r\n";
                                    bytes3 = str19.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].reset();
                                }

                                String name = mc.getString(3);
                                // zj is the unit price and decides taxable versus tax-free; qty is
                                // the quantity and decides sale versus return.
                                double zj = mc.getDouble(5);
                                double qty = mc.getDouble(4);

                                double dp1;
                                double donx10;
                                double dcx10;
                                if (tt.compareTo("dic") != 0) {
                                    dp1 = zj * qty;
                                    // A pos row whose column 11 (a5) is 0 gets 10% VAT rounded to
                                    // a whole unit. For example, a price of 1,500 times qty 3
                                    // gives 4,500, tax 450 and a line total of 4,950. When a5 is
                                    // not 0, taxx10 is 0.
                                    if (mc.getDouble(11) == 0) {
                                        taxx10 = Math.round(0.1 * dp1);
                                    } else {
                                        taxx10 = 0;
                                    }
                                    donx10 = dp1 + taxx10;
                                    dcx10 = 0;
                                } else {
                                    // dic rows take the stored amount, VAT, line total and
                                    // discount instead of computing them.
                                    dp1 = mc.getDouble(6);
                                    taxx10 = mc.getDouble(7);
                                    donx10 = mc.getDouble(8);
                                    dcx10 = mc.getDouble(11);
                                }

                                // A positive unit price adds to the taxable total toinc, and any
                                // other price adds to the tax-free total ccinc. Returns are
                                // included here too, so a negative quantity reduces these totals.
                                if (zj > 0) {
                                    toinc += dp1;
                                } else {
                                    ccinc += dp1;
                                }
                                taxinc += taxx10;
                                cash_in += donx10;
                                dccc += dcx10;
                                // Deposits from don0 are summed over all rows, returns included,
                                // and used only in the balance block.
                                don0sum += mc.getDouble(12);

                                dh.formatNumber(dp1, 3);
                                String str15 = dh.formatNumber(qty, 3, 5);
                                String str20 = dh.formatNumber(zj, 3, 11);
                                String str17 = dh.formatNumber(donx10, 0, 11);
                                String str18 = mc.getString(10);

                                String re1 = mc.getString(13);
                                // Spaces are removed from the item code, so the single-space
                                // placeholder of pos rows becomes empty and leads to the pum
                                // lookup.
                                String re2 = re1.replace(" ", "");

                                // Lines with zero or positive quantity are written at once;
                                // negative quantities go to the return buffer instead.
                                if (qty >= 0) {
                                    String str19 = name + " " + str18 + "\r\n";
                                    // With ApiDemos.showBarcode "1", the code is printed in
                                    // parentheses. An empty code is looked up in pum by name (a2)
                                    // and column 10 (a7), and the code line is skipped if it is
                                    // still empty.
                                    if (ApiDemos.showBarcode.equals("1")) {
                                        String code = re2.replace(" ", "");
                                        if (code.equals("")) {
                                            Cursor mc4 = myDB.rawQuery("SELECT a1 FROM pum WHERE  a2=? And a7=?", new String[]{name, str18});
                                            if (!mc4.isLast()) {
                                                mc4.moveToNext();
                                                try {
                                                    code = mc4.getString(0);
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                            mc4.close();
                                        }
                                        if (code.equals("") == false)
                                            str19 += "(" + code + ")\r\n";
                                    }

                                    str19 += str50 + "   " + str20 + " " + str15 + " " + str17 + "\r\n";
                                    if (dcx10 > 0) {
                                        str19 += str50 + "                 DC(" + dh.formatNumber(dcx10, 3, 11) + ")\r\n";
                                    }
                                    byte[] bytes3 = str19.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].reset();
                                } else {
                                    // returned items are collected and printed after the sales lines
                                    taxsum += donx10;
                                    // Return lines are appended to str32 in the same two-line
                                    // layout as sales, with their line totals summed into taxsum.
                                    String str24 = str32 + name + " " + str18 + "\r\n";
                                    str32 = str24 + str50 + "   " + str20 + " " + str15 + " " + str17 + "\r\n";
                                    if (dcx10 > 0) {
                                        str32 += str50 + "                 DC(" + dh.formatNumber(dcx10, 3, 11) + ")\r\n";
                                    }
                                }
                            }

                            try {
                                // The return section is printed only when at least one return was
                                // buffered; its total line ends without a line break.
                                if (!str32.equals("")) {
                                    String str112 = "\r\n<<반품>>\r\n";
                                    str112 += "--------------------------------" + str48 + "\r\n";
                                    str112 += str32;
                                    str112 += "    계 :             " + str50 + dh.formatNumber(taxsum, 0, 11);
                                    byte[] bytes3 = str112.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].reset();
                                }
                            } catch (Exception e2) {
                            }
                        } catch (Exception e2) {
                        }

                        String str19 = "--------------------------------" + str48 + "\r\n";
                        // With any VAT, tax-free and taxable totals are shown separately when
                        // there is a tax-free amount, or taxable alone under 공급가 otherwise,
                        // followed by the VAT line. With no VAT, only the taxable total is
                        // printed, under 매출액.
                        if (taxinc > 0) {
                            if (ccinc > 0) {
                                str19 += "면세합 :             " + str50 + dh.formatNumber(ccinc, 0, 11) + "\r\n";
                                str19 += "과세합 :             " + str50 + dh.formatNumber(toinc, 0, 11) + "\r\n";
                            } else {
                                String pps = dh.formatNumber(toinc, 0, 11);
                                str19 += "공급가 :             " + str50 + pps + "\r\n";
                            }
                            str19 += "부가세 :             " + str50 + dh.formatNumber(taxinc, 0, 11) + "\r\n";
                        } else {
                            String pps = dh.formatNumber(toinc, 0, 11);
                            str19 += "매출액 :             " + str50 + pps + "\r\n";
                        }
                        str19 += "할  인 :             " + str50 + dh.formatNumber(dccc, 0, 11) + "\r\n";
                        byte[] bytes3 = str19.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();

                        // The grand total is line totals minus discounts, printed in the
                        // third-flag style; for example, 33,000 of lines with 3,000 of discount
                        // print 30,000.
                        double pp3 = cash_in - dccc;
                        str19 = "합  계 :             " + str50 + dh.formatNumber(pp3, 0, 11) + "\r\n\r\n";
                        ApiDemos.printers[0].setFormat(false, false, true, false, false);
                        bytes3 = str19.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();

                        // The balance block is skipped when ApiDemos.hideBalance is "1".
                        if (ApiDemos.hideBalance.equals("1") == false) {
                            double beforex = dh.getSumByKor(거래처, "1", dh.getCurrentYear() + "-01-00", dTime0, "<=");

                            // For dic, this statement's total is taken back out and the deposits
                            // are added back, giving the balance before this transaction. For
                            // example, a sum of 100,000, a total of 30,000 and deposits of 10,000
                            // print a previous balance of 80,000 and a current balance of 100,000.
                            if (tt.compareTo("dic") == 0) {
                                beforex = beforex - pp3;
                            }

                            beforex = beforex + don0sum;
                            str19 = "전잔액 :             " + dh.formatNumber(beforex, 0, 11) + "\r\n";
                            str19 += "매출액 :             " + dh.formatNumber(pp3, 0, 11) + "\r\n";
                            // The deposit line appears only when the deposits are positive, but
                            // they are always subtracted in the current balance.
                            if (don0sum > 0)
                                str19 += "입금액 :             " + dh.formatNumber(don0sum, 0, 11) + "\r\n";
                            str19 += "현잔액 :             " + dh.formatNumber(beforex + pp3 - don0sum, 0, 11) + "\r\n\r\n";
                            bytes3 = str19.getBytes("euc-kr");
                            ApiDemos.printers[0].write(bytes3, bytes3.length);
                            ApiDemos.printers[0].reset();
                        }

                        // The signature is printed only when readDateRange(812) returns "1" as its
                        // first element and sign.bmp exists at the root of external storage; a
                        // decode or print error is caught and printed as a stack trace.
                        if (dh.readDateRange(812)[0].equals("1") == true) {
                            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            File c = new File(absolutePath, "/sign.bmp");
                            if (c.exists()) {
                                bytes3 = "서명:\r\n".getBytes("euc-kr");
                                ApiDemos.printers[0].write(bytes3, bytes3.length);
                                ApiDemos.printers[0].reset();
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(absolutePath + "/sign.bmp");
                                    ApiDemos.printers[0].printBitmap(bitmap, 1);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        String str45 = "       Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n";
                        // An empty readDateRange(811) value becomes a blank line; otherwise the
                        // value is printed on its own line before ApiDemos.receiptFooter.
                        str45 += (str_arr[0].equals("") ? "\r\n" : (str_arr[0] + "\r\n"));

                        bytes3 = (str45 + ApiDemos.receiptFooter + "\r\n\r\n").getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();
                        if (ApiDemos.printers[0].isPaperOut())
                            ApiDemos.printers[0].cutPaper(true);

                        try {
                            mc.close();
                            myDB.close();
                        } catch (Exception e2) {
                        }

                        // sign.bmp is deleted after every statement, whether or not the signature
                        // was printed, so the next statement prints a signature only if a new file
                        // is saved.
                        File c = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/sign.bmp");
                        if (c.exists()) {
                            c.delete();
                        }

                        // This path returns 0 even after a full print.
                        return 0;
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 0;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

    /**
     * Prints a bill for one table or transaction, from dic rows whose _id or xgroupid equals
     * in_str (no user filter) or from pos rows of a1=in_str with positive quantity. Items marked
     * as service are tagged. The bill shows the print date, the seat (in_str), items and tax
     * totals; no cutter call is made. The method returns 1 after printing and 0 when the printer
     * could not be used.
     */
    public int printBill(String in_str, String tt, String str0) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // The shared printer is replaced and reconnected here as well, dropping any connection
        // from an earlier print.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a port other than USB or WiFi returns 0 without printing.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        String[] cols1 = {"id", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11"};
                        Cursor mc0 = null;
                        try {
                            // The myinfo row is read but none of its values are printed on this
                            // bill.
                            mc0 = myDB.query("myinfo", cols1, "id=" + ApiDemos.myInfoId, null, null, null, "a2");
                            if (mc0.moveToNext()) {
                                mc0.getString(1);
                                mc0.getString(1);
                                mc0.getString(2);
                                mc0.getString(3);
                                mc0.getString(4);
                                mc0.getString(5);
                                mc0.getString(6);
                                mc0.getString(7);
                                mc0.getString(8);
                                mc0.getString(9);
                                mc0.getString(10);
                            }
                        } catch (Exception e2) {
                        }
                        mc0.close();

                        String str11;
                        String[] args = null;
                        if (tt.compareTo("dic") == 0) {
                            // dic rows get a one-space column 12, so they are never tagged as
                            // service.
                            str11 = "select _id,eng2,kor,eng,flg,dan,don4,vatm,don,desc,viet,dc,' ' as a8 from dic where (_id=? OR xgroupid=?) AND xgroup=0 ";
                            args = new String[]{in_str, in_str};
                        } else {
                            // pos rows with zero or negative quantity are left out; column 12 is
                            // a8, the service flag, and str0 "1" sorts by a9 ascending, any other
                            // value descending.
                            str11 = " select _id ,'' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as desc,a6,a5,a8 from pos where a1=? And a4>0";
                            args = new String[]{in_str};
                            if (str0.equals("1"))
                                str11 += " Order by a9";
                            else
                                str11 += " Order by a9  desc";
                        }

                        String str48 = "";
                        String str50 = "";
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        String sql0 = "(_id=" + in_str + " OR xgroupid=" + in_str + ") AND xgroup=0 ";
                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");

                        double taxsum = 0;
                        double toinc = 0;
                        double totalc = 0;
                        double cash_in = 0;
                        double dccc = 0;
                        String str8 = "";

                        Cursor mc = null;
                        try {
                            mc = myDB.rawQuery(str11, args);
                            byte[] lineFeed = new byte[1];
                            lineFeed[0] = 10;
                            // the VAT value is set again for every row
                            double taxx10 = 0;
                            int pageno = 0;
                            // An empty cursor fails on its first read, so no header is built and
                            // only the zero footer is printed.
                            while (!mc.isLast()) {
                                mc.moveToNext();
                                mc.getString(1);
                                String service = mc.getString(12);
                                // The title is written alone in the first setFormat style; the
                                // date, seat and column header are kept in str8 and sent with the
                                // items.
                                if (pageno == 0) {
                                    pageno++;
                                    str8 = "   계 산 서\r\n";
                                    ApiDemos.printers[0].setFormat(true, true, false, false, false);
                                    byte[] bytes3 = str8.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].feedLines(20);
                                    ApiDemos.printers[0].reset();
                                    str8 = "       Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n\r\n";
                                    str8 = str8 + "SEAT: " + in_str + "\r\n";
                                    str8 = str8 + "--------------------------------" + str48 + "\r\n";
                                    str8 = str8 + "메뉴명           " + str50 + "수량       금액\r\n";
                                    str8 = str8 + "--------------------------------" + str48 + "\r\n";
                                }
                                // Only a service value of exactly "S" adds the service tag,
                                // whereas the kitchen order uses a different test on the same a8
                                // column.
                                String str9 = service.equals("S") ? "(서비스)" : "";
                                String name = mc.getString(3);
                                double dan1 = mc.getDouble(5);
                                double qty = mc.getDouble(4);
                                double donx;
                                double donx10;
                                double dcx10;
                                if (tt.compareTo("dic") == 0) {
                                    donx = mc.getDouble(6);
                                    taxx10 = mc.getDouble(7);
                                    donx10 = mc.getDouble(8);
                                    dcx10 = mc.getDouble(11);
                                } else {
                                    donx = dan1 * qty;
                                    // The tax test reads a5 with getInt here, where the other
                                    // receipts use getDouble, so a fractional a5 below 1 counts as
                                    // 0 and gets the 10% VAT.
                                    if (mc.getInt(11) == 0) {
                                        taxx10 = Math.round(0.1 * donx);
                                    } else {
                                        taxx10 = 0;
                                    }
                                    donx10 = donx + taxx10;
                                    dcx10 = 0;
                                }
                                // Positive unit prices add to the taxable total and others to the
                                // tax-free total, as on the receipt.
                                if (dan1 > 0) {
                                    toinc += donx;
                                } else {
                                    taxsum += donx;
                                }
                                totalc += taxx10;
                                cash_in += donx10;
                                dccc += dcx10;

                                dh.formatNumber(donx, 3);
                                String str15 = dh.formatNumber(qty, 3, 5);
                                dh.formatNumber(dan1, 3, 11);
                                String str17 = dh.formatNumber(donx10, 0, 11);
                                str8 = str8 + name + " " + mc.getString(10) + " " + str9 + "\r\n";
                                // Each item line shows only quantity and line total including VAT;
                                // the unit price is formatted but not printed.
                                str8 = str8 + str50 + "               " + str15 + " " + str17 + "\r\n";
                            }
                        } catch (Exception e2) {
                        }

                        String str9 = str8 + "--------------------------------" + str48 + "\r\n";
                        str9 += "면세합 :             " + str50 + dh.formatNumber(taxsum, 0, 11) + "\r\n";
                        str9 += "과세합 :             " + str50 + dh.formatNumber(toinc, 0, 11) + "\r\n";
                        str9 += "부가세 :             " + str50 + dh.formatNumber(totalc, 0, 11) + "\r\n";
                        // The grand total is line totals minus discounts; for pos rows the
                        // discount is always 0, so it equals the VAT-inclusive sum.
                        byte[] bytes3 = (str9 + "합  계 :             " + str50 + dh.formatNumber(cash_in - dccc, 0, 11) + "\r\n\r\n").getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].feedLines(20);
                        ApiDemos.printers[0].reset();

                        // The result is 1 on this path whether or not closing succeeds.
                        try {
                            mc.close();
                            myDB.close();
                            return 1;
                        } catch (Exception e2) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

    /**
     * Prints a list of dic rows of one inout kind for a date range, with a caller-given title.
     * in_str is "start,end" and inout is bound as a string parameter. Rows are sent in chunks of
     * 20, and the footer shows the taxable supply, VAT and the grand total of don. The method
     * returns 1 after printing and 0 when the printer could not be used.
     */
    public int printPeriodReport(String in_str, String tt, String title, String inout) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // A new printer object replaces the shared slot before the title is printed.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a non-USB, non-WiFi port returns 0 before the title is
                        // printed.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        SalesDataHelper dh = new SalesDataHelper(this.context);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

                        tt.compareTo("dic");
                        // in_str needs at least two comma-separated parts; otherwise an unchecked
                        // exception leaves the method.
                        String[] splitSt = in_str.split(",");
                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");

                        String str48 = "";
                        String str50 = "";
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                            str50 = "            ";
                        }

                        // The title and the print date are written before the query runs, so they
                        // appear even for an empty result.
                        String str9 = "    " + title + "\r\n";
                        ApiDemos.printers[0].setFormat(true, true, false, false, false);
                        byte[] bytes3 = str9.getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].reset();
                        byte[] bytes1 = ("Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n\r\n").getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes1, bytes1.length);
                        ApiDemos.printers[0].reset();

                        String str5 = splitSt[0] + "~" + splitSt[1] + "\r\n";
                        // Columns are 0 eng2, 1 kor, 2 eng, 3 viet, 4 flg, 5 don, 6 vatm, 7 dan, 8
                        // don4. Rows need ccc below 9 and either xgroup 1 or xgroupid 0. The query
                        // has no ORDER BY, so rows print in whatever order SQLite returns them.
                        String sqlx = "SELECT eng2,kor,eng,viet,flg,don,vatm,dan,don4 FROM dic  WHERE  (inout=?) AND  eng2>=? and eng2<=?";
                        sqlx += " AND ccc<9 AND (xgroup=1 OR xgroupid=0)";

                        double taxfree = 0;
                        double taxable = 0;
                        double vat = 0;
                        double total = 0;

                        Cursor mc = null;
                        try {
                            mc = myDB.rawQuery(sqlx, new String[]{inout, splitSt[0], splitSt[1]});
                            byte[] resetCommand = new byte[]{27, 64};
                            int xchk = 0;
                            int linec = 0;
                            while (!mc.isLast()) {
                                mc.moveToNext();
                                mc.getString(1);
                                // The column header is added to the buffer only on the first row;
                                // with no rows the buffer holds just the period line.
                                if (xchk == 0) {
                                    xchk++;
                                    str5 = str5 + "--------------------------------" + str48 + "\r\n";
                                    str5 = str5 + "상품명/업체      " + str50 + "수량       금액\r\n";
                                    str5 = str5 + "--------------------------------" + str48 + "\r\n";
                                }
                                String date = mc.getString(0);
                                String kor = mc.getString(1);
                                String eng = mc.getString(2);
                                double dan = mc.getDouble(7);
                                double qty = mc.getDouble(4);
                                double don4 = mc.getDouble(8);
                                double vatm = mc.getDouble(6);
                                double don = mc.getDouble(5);
                                // A positive unit price adds don4 to taxable, otherwise to
                                // taxfree; vatm sums to VAT and don to the printed total.
                                if (dan > 0) {
                                    taxable += don4;
                                } else {
                                    taxfree += don4;
                                }
                                vat += vatm;
                                total += don;

                                dh.formatNumber(don4, 3);
                                String str15 = dh.formatNumber(qty, 3, 5);
                                dh.formatNumber(dan, 3, 11);
                                String str17 = dh.formatNumber(don, 0, 11);
                                // Each row prints three lines: date with kor, eng, then quantity
                                // (flg) and amount (don).
                                str5 = str5 + date + " " + kor + "\r\n";
                                str5 = str5 + eng + " \r\n";
                                str5 = str5 + str50 + "               " + str15 + " " + str17 + "\r\n";
                                // send every 20 rows to keep the print buffer small
                                if (++linec == 20) {
                                    bytes3 = str5.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].reset();
                                    str5 = "";
                                    linec = 0;
                                }
                            }
                        } catch (Exception e2) {
                        }

                        // The footer shows the taxable supply and VAT; the tax-free sum is
                        // computed but not printed.
                        str9 = str5 + "--------------------------------" + str48 + "\r\n";
                        dh.formatNumber(taxfree, 0, 11);
                        str9 += "공급가 :             " + str50 + dh.formatNumber(taxable, 0, 11) + "\r\n";
                        str9 += "부가세 :             " + str50 + dh.formatNumber(vat, 0, 11) + "\r\n";
                        // The grand total is the don sum, not the sum of the lines above it.
                        bytes3 = (str9 + "합  계 :             " + str50 + dh.formatNumber(total - 0.0, 0, 11) + "\r\n\r\n").getBytes("euc-kr");
                        ApiDemos.printers[0].write(bytes3, bytes3.length);
                        ApiDemos.printers[0].feedLines(20);
                        ApiDemos.printers[0].reset();
                        if (ApiDemos.printers[0].isPaperOut())
                            ApiDemos.printers[0].cutPaper(true);

                        // The result is 1 on this path even if closing throws.
                        try {
                            mc.close();
                            myDB.close();
                            return 1;
                        } catch (Exception e2) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

    /**
     * Prints a kitchen order slip for table in_str from the pos table, listing only the quantity
     * change since the last slip. a4 holds the current quantity and a7 the quantity already sent,
     * and the difference is printed. With mode "cancel", every quantity of the table is set to 0
     * first, so the slip lists cancellations. After printing, a7 is set to a4 for every row of the
     * table. The method returns 1 after printing and 0 when the printer could not be used.
     */
    public int printKitchenOrder(String in_str, String mode, String str0) {
        Toast t;
        if (ApiDemos.printers[0] != null) {
            ApiDemos.printers[0].disconnect();
        }
        // The printer slot is rebuilt and reconnected before the order can be printed.
        ApiDemos.printers[0] = new ObmeRio.Printer(this.context, "Bluetooth", "SYNCROWN SMP-M240");
        ApiDemos.printers[0].release();
        if (!ApiDemos.printers[0].connect(ApiDemos.bluetoothAddress)) {
            t = Toast.makeText(this.context, "블루투스 프린트 연결 오류!", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(this.context, "프린트 연결 완료", Toast.LENGTH_SHORT).show();
            if (ApiDemos.printers[0] == null) {
                t = Toast.makeText(this.context, "프린트가 없습니다.", Toast.LENGTH_LONG);
            } else {
                if (!ApiDemos.printers[0].isConnected()) {
                    t = Toast.makeText(this.context, "프린트 연결중..", Toast.LENGTH_LONG);
                } else {
                    try {
                        ApiDemos.printers[0].reset();
                        // Status 3 on a port other than USB or WiFi returns 0 before pos is
                        // changed.
                        if (!ApiDemos.portType.equals("USB") && !ApiDemos.portType.equals("WiFi") && ApiDemos.printers[0].queryStatus() == 3) {
                            Toast.makeText(this.context, "PrintIsNotReady", Toast.LENGTH_SHORT).show();
                            return 0;
                        }
                        byte[] bytes2 = new byte[]{27, 116, 1};
                        ApiDemos.printers[0].write(bytes2, bytes2.length);

                        new SalesDataHelper(this.context);
                        SQLiteDatabase myDB = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
                        // The cancel update runs before the diff query, so each row's unsent
                        // quantity becomes minus what was already sent and prints with the cancel
                        // tag.
                        if (mode.equals("cancel")) {
                            myDB.execSQL("update pos set a4=0 Where a1=?", new Object[]{in_str});
                        }

                        DecimalFormat myFormatter0 = new DecimalFormat("#,###,###,##0");
                        DecimalFormat myFormatter01 = new DecimalFormat("#,###,###,##0.00");

                        // Only the rule width follows the wide-receipt setting here; no column
                        // padding is used.
                        String str48;
                        if (ApiDemos.wideReceipt == 1) {
                            str48 = "------------";
                        } else {
                            str48 = "";
                        }

                        String dTime0 = new SimpleDateFormat("HH:mm:ss (yyyy-MM-dd)").format(new Date());
                        // A positive sum of sent quantities means some items were already sent,
                        // which turns the title into the additional-order one; an empty or failed
                        // read keeps the new-order title.
                        Cursor mc = myDB.rawQuery("SELECT sum(a7) as aa FROM pos  WHERE a1=? And a4>=0", new String[]{in_str});
                        // items already sent before make this an additional order
                        String title = "  신 규 주 문";
                        try {
                            mc.moveToNext();
                            if (mc.getInt(0) > 0) {
                                title = "  추 가 주 문";
                            }
                        } catch (Exception e2) {
                        }
                        mc.close();

                        // Columns are 0 a2 (name), 1 a6, 2 a4 (current quantity), 3 a7 (sent
                        // quantity), 4 a8 (service flag); str0 "1" sorts by a9 ascending, any
                        // other value descending.
                        String sqlx = "SELECT a2,a6,a4,a7,a8 FROM pos  WHERE a1=? And a4>=0";
                        if (str0.equals("1"))
                            sqlx += " Order by a9";
                        else
                            sqlx += " Order by a9  desc";

                        int count = 0;
                        String str8 = "";
                        try {
                            mc = myDB.rawQuery(sqlx, new String[]{in_str});
                            byte[] resetCommand = new byte[]{27, 64};
                            int xchk = 0;
                            // The title and table name are written on the first row even if every
                            // row turns out to have no change; an empty cursor fails on its first
                            // read and skips the header.
                            while (!mc.isLast()) {
                                mc.moveToNext();
                                if (xchk == 0) {
                                    xchk++;
                                    str8 = title + "\r\n";
                                    ApiDemos.printers[0].setFormat(true, true, false, false, false);
                                    byte[] bytes3 = str8.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes3, bytes3.length);
                                    ApiDemos.printers[0].feedLines(20);
                                    ApiDemos.printers[0].reset();
                                    str8 = "테이블명:" + in_str + "\r\n";
                                    str8 = str8 + "--------------------------------" + str48 + "\r\n";
                                    byte[] bytes1 = str8.getBytes("euc-kr");
                                    ApiDemos.printers[0].write(bytes1, bytes1.length);
                                    ApiDemos.printers[0].reset();
                                    str8 = "";
                                }

                                // quantity not yet sent to the kitchen
                                int qty = mc.getInt(2) - mc.getInt(3);
                                // Any a8 value other than "N" adds the service tag.
                                String str9 = mc.getString(4).equals("N") ? "" : "(서비스)";
                                String str10 = qty < 0 ? "(취소)" : "";
                                // Rows with no change are skipped before count is raised, so they
                                // never count toward printing the item block.
                                if (qty == 0) {
                                    continue;
                                }
                                // For example, a4 3 and a7 1 print the name followed by "(2)";
                                // after a cancel, a4 0 and a7 2 print the cancel tag, the name and
                                // "(-2)".
                                str8 = str8 + str10 + mc.getString(0) + str9;
                                str8 = str8 + mc.getString(1);
                                str8 = str8 + " (" + qty + ")\r\n";
                                count++;
                            }
                        } catch (Exception e2) {
                        }

                        // The item lines, date and cutter call are sent only when at least one row
                        // changed.
                        if (count > 0) {
                            ApiDemos.printers[0].setFormat(false, true, false, false, false);
                            byte[] bytes3 = str8.getBytes("euc-kr");
                            ApiDemos.printers[0].write(bytes3, bytes3.length);
                            ApiDemos.printers[0].feedLines(20);
                            ApiDemos.printers[0].reset();
                            String str9 = "     Date: " + dTime0 + "\r\n\r\n";
                            byte[] bytes1 = (str9 + "\r\n\r\n").getBytes("euc-kr");
                            ApiDemos.printers[0].write(bytes1, bytes1.length);
                            ApiDemos.printers[0].reset();
                            if (ApiDemos.printers[0].isPaperOut())
                                ApiDemos.printers[0].cutPaper(true);
                        }

                        try {
                            // Marking every row of the table as sent runs even when nothing was
                            // printed, so the next slip lists only changes made after this call.
                            myDB.execSQL("update pos set a7=a4 Where a1=?", new Object[]{in_str});
                            myDB.execSQL("update pos set a7=a4 Where a1=? And a4=0", new Object[]{in_str});
                            mc.close();
                            myDB.close();
                            // The result is 1 on this path, including when the update or closing
                            // throws.
                            return 1;
                        } catch (Exception e2) {
                            return 1;
                        }
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        return 1;
                    }
                }
            }
        }

        t.show();
        return 0;
    }

}

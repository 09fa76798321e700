/*
 * Builds Korean sales documents from the app's SQLite tables and sends them to a receipt printer,
 * or, for the trade statement, hands the text to an SMS app. The documents are an estimate,
 * receipts with and without a running balance, a daily closing, trade and period listings, a
 * receivable or payable summary, a seat bill, a memo and an order ticket. Each print method first
 * checks the printer connection using the static state in ApiDemos, and returns 0 after a dialog
 * when no printer is reachable. It then reads rows through a cursor loop and builds EUC-KR text
 * between style byte sequences in a ByteArrayBuffer that opens with ApiDemos.initCommand and the
 * code-table command. It sums amounts as doubles and closes with ApiDemos.endCommand, sending the
 * buffer by Bluetooth or by Wi-Fi according to ApiDemos.printerType. When printerType is 1, rule
 * lines and amount columns are widened by twelve characters.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

import printer.escpos.command.EscPosCommands;

/**
 * 영수증/명세서 인쇄 클래스
 */
public class ReceiptPrinter {

    /**
     * Assigned only by printSample, which creates a new BluetoothPrinter on every call for the
     * barcode, text and QR sample; no other method here reads it.
     */
    BluetoothPrinter labelPrinter;
    /**
     * Passed to every AlertDialog.Builder and Toast, to openOrCreateDatabase, to each
     * SalesDataHelper, and to startActivity for the SMS intent, so it must be a context that can
     * show dialogs.
     */
    public final Context context;

    /**
     * Only stores the context; no printer connection or database work happens until one of the
     * print methods runs.
     */
    public ReceiptPrinter(Context context) {
        this.context = context;
    }

    /**
     * Used only by printSample: each command or text chunk goes out as its own transmission, and
     * reset() runs before every chunk, even an empty one, while the write itself is skipped for a
     * zero-length array.
     */
    private void printBytes(byte[] data) {
        ApiDemos.bluetoothService.reset();
        if(data.length > 0) ApiDemos.bluetoothService.write(data);
    }

    /**
     * 프린트 테스트
     * @return 성공 시 1
     */
    public int printSample() {
        // Connection gate. For the Wi-Fi printer (printerType 1) it reconnects only when
        // checkWifiPrinter returns 0, and gives up if wifiConnected is still 0 afterward.
        // Otherwise it needs a non-empty Bluetooth address and an existing bluetoothService before
        // checking the link. Unlike the other print methods, this test re-checks Bluetooth even
        // when ApiDemos.bluetoothConnected is already true.
        try {
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }

                int blutoothConnection = ApiDemos.bluetoothConnectionCheck();
                if(blutoothConnection==0) {
                    ApiDemos.connectBluetooth(this.context);
                    // After asking for a connection it waits 2.5 seconds, then calls
                    // bluetoothConnectionCheck up to 11 times (i runs 1 to 11) with no pause
                    // between calls, leaving at the first non-zero result.
                    Thread.sleep(2500);
                    int i=0;
                    while(i<=10) {
                        i++;
                        blutoothConnection = ApiDemos.bluetoothConnectionCheck();

                        if(blutoothConnection!=0)
                            break;
                    }
                    if(blutoothConnection==0) {
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("블루트스 프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
        }
        catch(Exception e) {
            // Reached for any exception in the gate, such as an InterruptedException from the
            // sleep or a null bluetoothAddress; the test then returns 0 with no dialog, only a log
            // line.
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }

        // Byte sequence copied into b1 ahead of the final date line, which goes out as the last
        // Bluetooth write of the test.
        byte[] strongNor  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1b, 0x61, 0 };

        String data = "";
        byte[] bbb1;
        // b1 carries the closing part of the test, which is sent separately from the chunks that
        // printBytes writes.
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);

        try {

            Date today = new Date();

            data = "대한민국 Today is " + new SimpleDateFormat("yyyy.MM.dd HH:mm").format(today);

            // First chunk: the date line is written once after setTextStyle(false, false, false,
            // 1, 1) and once after setTextStyle(false, false, false, 2, 2). It is collected in a
            // local stream, so it leaves in a single printBytes call.
            ByteArrayOutputStream ab = new ByteArrayOutputStream(512);
            try {
                ab.write(EscPosCommands.init());
                ab.write(EscPosCommands.setAlignment(0));
                ab.write(EscPosCommands.setTextStyle(false, false, false, 1, 1));
                ab.write(data.getBytes("EUC-KR"));
                ab.write(EscPosCommands.newLine());

                ab.write(EscPosCommands.setTextStyle(false, false, false, 2, 2));
                ab.write(data.getBytes("EUC-KR"));
                ab.write(EscPosCommands.newLine());

                ab.write(EscPosCommands.feedLines(2));
            } catch (Exception e) { e.printStackTrace(); }
            // If an encoding or write error stops the chunk early, whatever was already written
            // into ab is still sent here.
            printBytes(ab.toByteArray());

            // Second section: every command is its own printBytes call, so the Bluetooth service
            // is reset between each one. The font file name is passed to EscPosCommands.setFont,
            // and the same line is printed through formatText at the size pairs 30, 35, 40 and 45.
            printBytes(EscPosCommands.init());
            printBytes(EscPosCommands.setFont("ReKoPubDotumM.ttf"));

            printBytes(EscPosCommands.formatText(35,35,"FontName:ReKoPubDotumM.ttf"));
            printBytes(EscPosCommands.newLine());
            printBytes(EscPosCommands.formatText(30,30, data));
            printBytes(EscPosCommands.newLine());
            printBytes(EscPosCommands.formatText(35,35, data));
            printBytes(EscPosCommands.newLine());
            printBytes(EscPosCommands.formatText(40,40, data));
            printBytes(EscPosCommands.newLine());
            printBytes(EscPosCommands.formatText(45,45, data));
            printBytes(EscPosCommands.newLine());

            printBytes(EscPosCommands.feedLines(2));

            b1.append(strongNor,0,strongNor.length);
            bbb1 = data.getBytes("EUC-KR"); b1.append(bbb1, 0, bbb1.length); b1.append(0xA);

            // Written directly rather than through printBytes, so no reset precedes it; b1 is then
            // cleared so that it can carry the end command after the try block.
            ApiDemos.bluetoothService.write(b1.toByteArray());
            b1.clear();

            byte[] aa = { 0xA };
            byte[] contents = "01234567890".getBytes("EUC-KR");

            // Prints the same eleven-character sample as a barcode, as plain text and as a QR code
            // through a fresh BluetoothPrinter; the byte argument to printBarcode is passed
            // through unchanged.
            labelPrinter = new BluetoothPrinter(context);
            labelPrinter.printBarcode("01234567890", (byte) 1);
            labelPrinter.printText("01234567890");
            labelPrinter.printQrCode("01234567890");

            // finish() is called only when the Bluetooth service exists; any exception in this
            // block is shown as a long toast instead of ending the method.
            if(ApiDemos.bluetoothService!=null) ApiDemos.bluetoothService.finish();
        } catch (Exception e) {
            Toast.makeText(this.context, e.toString(), Toast.LENGTH_LONG).show();
        }

        // Runs whether or not the block above failed. It sends the end command and a line feed
        // over Bluetooth or Wi-Fi, and the method then returns 1 even if an exception was shown.
        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length); b1.append(0xA);

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        return 1;
    }

    /**
     * 견적서 인쇄
     * @param rDate 견적일련번호
     * @return 성공 시 1
     */
    public int printEstimate(String rDate) {
        // Same gate as the other document printers: Wi-Fi reconnects when checkWifiPrinter returns
        // 0. Bluetooth needs a configured address and service, and is re-checked only when
        // ApiDemos.bluetoothConnected is false, using the 2.5 s wait and up to 11 polls.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");
                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            // Any exception in the gate returns 0; unlike the other gates, this one writes no log
            // line.
            return 0;
        }

        String data = "";
        String line = "";
        String estimate_number = "";

        // On the Wi-Fi printer every rule line gets twelve extra dashes and the amount columns
        // twelve extra leading spaces, so each row is twelve characters wider; on Bluetooth both
        // strings stay empty.
        if(ApiDemos.printerType==1) {
            line = "------------";
            estimate_number = "            ";
        }

        // 문자 코드표 선택 (ESC t)
        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        // Each document buffer starts with ApiDemos.initCommand followed by codeTable; the footer
        // write further down repeats both because it starts a new buffer.
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);

        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);

        Date today = new Date();
        String datestr = new SimpleDateFormat("yyyy-MM-dd").format(today);

        // Each call builds a new helper on this context; the same helper later formats every
        // number on the estimate.
        SalesDataHelper myHelper = new SalesDataHelper(this.context);
        myHelper.readDateRange(812);
        myHelper.readDateRange(811);

        // One database handle serves every query in this method; it is closed together with mc
        // just before the second write.
        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        // 내 정보를 읽어서 Header에 출력
        String uu4, uu5, uu6, uu7, uu8;

        uu4 = "";  uu5 = "";  uu6 = "";  uu7 = "";  uu8 = "";

        // The owner profile is the myinfo row whose id equals ApiDemos.myInfoId; the result is
        // ordered by a2, and only its first row is read.
        String[] my_info_column = new String[]{"id", "a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
        String my_info_where = "id=" + ApiDemos.myInfoId;

        Cursor mc = null;

        try {
            mc = db.query("myinfo", my_info_column, my_info_where, null, null, null, "a2");
            // Column a1 is printed as 사업자 (uu4), a2 as 상호 (uu5), a3 as 대표자 (uu6), a4 as 전화 (uu7),
            // and a7 as an unlabeled line (uu8). The other columns are fetched but not kept, and
            // with no row all five stay empty strings.
            if(mc.moveToNext()) {
                uu4 = mc.getString(1);
                uu5 = mc.getString(2);
                uu6 = mc.getString(3);
                uu7 = mc.getString(4);
                mc.getString(5);
                mc.getString(6);
                uu8 = mc.getString(7);
                mc.getString(8);
                mc.getString(9);
                mc.getString(10);
            }
        } catch (Exception e) {
        }
        mc.close();

        // 견적서 헤더 읽음
        Cursor e1 = db.rawQuery("select _id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12 from estimate "+" Where _id=?", new String[]{ String.valueOf(rDate) });

        String x4 = "";  // 견적일자
        String x5 = "";  // 견적명
        String x6 = "";  // 거래처
        String x7 = "";  // 거래처 담당자
        String x9 = "";  // 정렬 순서
        String x10 = ""; // 하단 문구
        String x12 = ""; // 담당자

        // Reads header rows until the cursor is on its last row. Columns a1, a2, a3, a4, a7, a9
        // and a12 fill the date, name, customer, customer contact, sort label, footer text and
        // staff fields, and with several matches the last row wins. On an empty cursor isLast is
        // false, moveToNext fails and getString throws, so the empty catch leaves every field
        // empty.
        try
        {
            do
            {
                if (e1.isLast())
                    break ;
                e1.moveToNext();
                x4 =e1.getString(1); x5 =e1.getString(2); x6 =e1.getString(3);
                x7 =e1.getString(4); e1.getString(5); e1.getString(6);
                x9 =e1.getString(7); e1.getString(8); x10 =e1.getString(9);
                e1.getString(10); e1.getString(11);
                x12 =e1.getString(12);
            } while (true);
        }
        catch (Exception e)
        {

        }

        e1.close();

        // 견적서 내역
        String sss = x9;
        // The Korean sort label stored in header column a7 chooses the ORDER BY. 품명순 sorts by a5
        // then a2, 입력순 by _id, 금액역순 by a4 descending and 수량순 by a11 descending; any other label,
        // including an empty one, keeps rowid order.
        String q_sort = " rowid";

        if(sss.equals("품명순")) {
            q_sort = "a5,a2";
        }
        if(sss.equals("입력순")) {
            q_sort = "_id";
        }
        if(sss.equals("금액역순")) {
            q_sort = "a4 desc";
        }
        if(sss.equals("수량순")) {
            q_sort = "a11 desc";
        }
        // Aliases map estimate_dtl columns onto the dic names used by the other documents. Index 3
        // is a2, 4 is a11 (quantity), 5 is a3 (unit price), 6 is a4 (supply), 7 is a10 (VAT), 8 is
        // a4+a10, 10 is a7 and 14 is a8. Index 11, the discount, is the constant 0.
        String estimate_dtl_sql = "select _id,'' as eng2,'' as kor,a2 as eng,a11 as flg,a3 as dan,a4 as don4,a10 as vatm,(a4+a10) as don,' ' as desc,a7 as viet,0 as dc,0 as don0,0 as mp3,a8 from estimate_dtl   Where id2=?";
        // q_sort is always one of the fixed strings chosen above, so the header label only picks
        // among those orders and never reaches the SQL itself.
        estimate_dtl_sql = estimate_dtl_sql+" Order by "+q_sort;

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        double q_don1 = 0;   // 과세 공급가
        double q_don2 = 0;   // 면세 공급가
        double q_idc = 0;    // 부가세
        double q_mm = 0;     // 합계
        double q_online = 0; // 할인

        int printQty = 0;

        try {
            mc = db.rawQuery(estimate_dtl_sql, new String[]{ String.valueOf(rDate) });

            byte[] aa = { 0xA };

            // Builds a two-line entry for each detail row. The title, sender and customer blocks
            // are emitted only on the first row (printQty guards them), so an estimate with no
            // detail rows prints only the totals and the footer.
            do
            {
                if (mc.isLast())
                    break ;
                mc.moveToNext();
                mc.getString(1); mc.getString(2);
                if(printQty==0) {
                    printQty=printQty+1;
                    // The title 견적서 is written between boldBig and boldNor; boldNor is appended
                    // again after the customer block to restore the sequence used for body text.
                    byte[] boldBig = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 17, 0x1b, 0x61, 1 };
                    b1.append(boldBig,0,boldBig.length);
                    data = "견적서\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);

                    byte[] boldNor  = new byte[] { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1b, 0x61, 0 };

                    b1.append(boldNor,0,boldNor.length);

                    // The sender block combines the estimate name and date from the header with
                    // the owner profile; uu8 is printed on its own line with no label.
                    data = "\r\n견 적 명 : " + x5 + "\r\n";
                    data = data + "견적일자: " + x4 + "\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                    data = data + "상  호 : " + uu5 + "\r\n";
                    data = data + "사업자 : " + uu4 + "\r\n";
                    data = data + "대표자 : " + uu6 + "\r\n";
                    data = data + uu8 + "\r\n";
                    data = data + "전  화 : " + uu7 + "\r\n";
                    data = data + "담당자 : " + x12 + "\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);

                    String uu88 = "";
                    // Looks up the ger row whose a2 equals the customer name x6 and prints its
                    // second column under 사업자 in the 제출처 block. With no row, moveToNext fails and
                    // getString throws, and the catch leaves the value blank.
                    Cursor bb = db.rawQuery("SELECT * FROM ger WHERE  a2=? ", new String[]{ String.valueOf(x6) });

                    if(!bb.isLast()){
                        bb.moveToNext();
                        try {
                            uu88 = bb.getString(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uu88 = "";
                        }
                    }
                    bb.close();

                    data = "\r\n------------<제출처>------------"+line+"\r\n";
                    data = data + "사업자: " + uu88 + "\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);

                    // The customer name and contact are written between strongBig and boldNor, so
                    // they appear in a different style from the lines around them.
                    byte[] strongBig = { 0x1B, 0x45, 1, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1b, 0x61, 0 };
                    b1.append(strongBig,0,strongBig.length);

                    data = "상  호: " + x6 + "\r\n";
                    data = data + "담당자: " + x7 + "님 귀하\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);

                    b1.append(boldNor,0,boldNor.length);

                    // Column heading for the items: each entry shows its name on one line and unit
                    // price, quantity and amount on the next.
                    data = "\r\n아래와 같이 견적합니다.\r\n"+"--------------------------------"+line+"\r\n";
                    data = data + "품명      "+estimate_number + "단가   수량       금액"+"\r\n";

                    data = data + "--------------------------------"+line+"\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);

                }

                String a5 = mc.getString(3);
                double a6 = mc.getDouble(5);  // 단가
                double a7 = mc.getDouble(4);  // 수량
                double a8 = mc.getDouble(6);  // 공급가
                double a9 = mc.getDouble(7);  // 부가세
                double a10 = mc.getDouble(8); // 합계
                double fd = mc.getDouble(11); // 할인

                // Rows with a positive unit price add their supply to q_don1 and all others to
                // q_don2; VAT, line totals and discount accumulate for every row. Example: with
                // stored supply 3,000 and VAT 300 at unit price 1,000, q_don1 gains 3,000, q_idc
                // 300 and q_mm 3,300.
                if(a6>0) {q_don1 = q_don1 + a8;}
                else {q_don2 = q_don2 + a8;}

                q_idc = q_idc + a9;
                q_mm = q_mm + a10;
                q_online = q_online + fd;
                mc.getDouble(12);

                myHelper.formatNumber(a8, 3);
                String q_yoc1 = myHelper.formatNumber(a7, 3, 5);
                String q_ex = myHelper.formatNumber(a6, 3, 11);
                String q_ex1 = myHelper.formatNumber(a10, 0, 11);

                // Spaces are removed from the row memo at index 14, and a non-empty memo is
                // printed right after the index 10 value with a leading *.
                String orderMemo = mc.getString(14).replace(" ","");
                if(!orderMemo.equals("")) {orderMemo = "*"+orderMemo;}

                // Line one is name, index 10 value and memo; line two is unit price, quantity and
                // line total (supply plus VAT), shifted right by estimate_number on Wi-Fi.
                data = a5 + " "+mc.getString(10)+orderMemo+"\r\n";
                data = data + estimate_number + "   " + q_ex + " " + q_yoc1 + " " + q_ex1+"\r\n";

                b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);

            }while(true);
        }
        catch (Exception e2)
        {

        }

        // 합계
        String q_ex1;
        // When any exempt supply exists both 면세합 and 과세합 are printed, otherwise a single 공급가 line.
        // 견적계 is q_mm minus q_online, which stays 0 because the detail query returns a constant
        // discount.
        data = "--------------------------------"+line+"\r\n";
        if(q_don2>0){
            data = data + "면세합 :             " + estimate_number + myHelper.formatNumber(q_don2, 0, 11)+"\r\n";

            q_ex1 = myHelper.formatNumber(q_don1, 0, 11);
            data = data+"과세합 :             "+estimate_number+q_ex1+"\r\n";
        } else {
            q_ex1 = myHelper.formatNumber(q_don1+( 0 * -1), 0, 11);
            data = data+"공급가 :             "+estimate_number+q_ex1+"\r\n";
        }

        q_ex1 = myHelper.formatNumber((q_idc) + ( 0 * -1), 0, 11);
        data = data+"부가세 :             "+estimate_number+q_ex1+"\r\n";

        q_ex1 = myHelper.formatNumber(q_mm - q_online, 0, 11);
        data = data+"견적계 :             "+estimate_number+q_ex1+"\r\n\r\n";

        try {
            b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        data="";

        data = data + "<서명>\r\n";
        try {
            b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        // The first write ends here. The footer is a second write that starts again with the init
        // command and the code table, so b1 is cleared right after this send.
        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());
        b1.clear();

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String datesr2 = formatter.format(new Date());

        // Footer text is header column a9 followed by the current date and time.
        data = x10 + "\r\n";
        data = data  + "       Date: " + datesr2 + "\r\n";
        data = data + "\r\n\r\n";

        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);
        try {
            b1.append(data.getBytes("EUC-KR"), 0, data.getBytes("EUC-KR").length);
        }
        catch(UnsupportedEncodingException e) { e.printStackTrace(); }

        try {  mc.close();  db.close();  } catch (Exception ai) { }
        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        // Only this second write gets the three extra line feeds and the cut command, and only on
        // the Wi-Fi printer; the first write is sent without a cut.
        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        return 1;
    }

    /**
     * 일마감 인쇄
     * @param datefrom 시작일자,종료일자 (쉼표 구분)
     * @param compoTbl 구분 테이블명
     * @return 성공 시 1
     */
    public int printSalesSlip(String datefrom, String compoTbl) {
        // Connection gate shared with the other document printers; a failing Wi-Fi reconnect or an
        // unreachable Bluetooth printer shows a dialog and returns 0, and any exception is logged
        // and returns 0.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");
                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }

        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);

        SalesDataHelper myHelper = new SalesDataHelper(this.context);

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
        compoTbl.compareTo("dic");

        // datefrom must hold at least two comma-separated dates, which bind inclusively against
        // eng2 in both queries; with fewer parts, building q_args throws
        // ArrayIndexOutOfBoundsException out of this method.
        String[] q_at = datefrom.split(",");

        String line = "";
        String estimate_number = "";

        if(ApiDemos.printerType==1) {
            line = "------------";
            estimate_number = "            ";
        }

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        // 결제 구분별 집계
        String o1 = "SELECT sum(don-dc) as donx,sum(flg) as flgx, count(don) as cc ,sum(dc) as dc1,sum(don0) as don0,sum(don1) as don1,sum(don00) as don00,ccc  FROM dic WHERE  (inout=3) AND  eng2>=? and eng2<=?";
        // Payment summary over inout 3 rows with a non-blank eng, ccc below 9 and xgroupid 0,
        // grouped by ccc. Each group gives net sale (don−dc) at index 0, quantity 1, count 2,
        // discount 3, don0 4, don1 5 and don00 6, with ccc itself at 7.
        o1 = o1 + " AND eng>' '  AND ccc<9 AND xgroupid=0 group by ccc";
        String[] q_args = { q_at[0], q_at[1] };

        String data = "";
        double t_sale = 0;
        double t_cash = 0;
        double t_dc = 0;
        double t_card = 0;
        double t_credit = 0;

        Cursor mc = null;

        try {
            mc = db.rawQuery(o1,q_args);

            // The title is appended to b1 at once; everything after it accumulates in data and is
            // encoded in one piece near the end.
            byte[] strongBig = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 17, 0x1B, 0x61, 1 };
            b1.append(strongBig,0,strongBig.length);
            data = "일 마 감" + "\r\n";
            b1.append(data.getBytes("EUC-KR"), 0, data.getBytes("EUC-KR").length);

            byte[] strongNor = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1B, 0x61, 0 };
            b1.append(strongNor,0,strongNor.length);
            data = "일 마 감" + "\r\n" + "       Date: " + new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n\r\n";

            data = q_at[0]+"~"+q_at[1]+"\r\n";

            data=data + "--------------------------------"+line+"\r\n";

            // Sums each ccc group and writes the summary lines when the cursor is on its last
            // group, after that group has been counted. With no groups the summary is never
            // written, because moveToNext fails, getDouble throws and the catch ends the loop.
            do {
                if (mc.isLast()) {
                    dformat02.format(t_cash);
                    // Each share is the amount divided by t_sale times 100, or 0 when t_sale is
                    // not positive. For example, cash of 50,000 out of sales of 200,000 prints
                    // 25%.
                    double rate = t_sale > 0 ? t_cash / t_sale * 100 : 0;
                    data = data + "현금           " + myHelper.formatNumber(rate, 0, 3) + "%" + estimate_number
                            + myHelper.formatNumber(t_cash, 3, 13) + "\r\n";
                    rate = t_sale > 0 ? t_card / t_sale * 100 : 0;
                    data = data + "카드           " + myHelper.formatNumber(rate, 0, 3) + "%" + estimate_number
                            + myHelper.formatNumber(t_card, 3, 13) + "\r\n";
                    data = data + "외상           " + myHelper.formatNumber(t_sale > 0 ? t_credit / t_sale * 100 : 0, 0, 3)
                            + "%" + estimate_number + myHelper.formatNumber(t_credit, 3, 13) + "\r\n";
                    // 총계 is always printed as 100% regardless of the shares above; the discount
                    // total follows in parentheses.
                    data = data + "총계           100%" + estimate_number + myHelper.formatNumber(t_sale, 0, 13) + "\r\n";
                    data = data + "DC                 " + estimate_number + "(" + myHelper.formatNumber(t_dc, 0, 11) + ")\r\n\r\n";
                    break;
                }
                mc.moveToNext();
                t_sale = t_sale + mc.getDouble(0);
                t_dc = t_dc + mc.getDouble(3);
                // ccc decides where the cash part comes from. For group 2 it is don00, and the
                // rest of that group's net sale becomes the card total. For any other group it is
                // don0, and for group 0 the rest becomes the credit total. Example: group 2 with
                // net 30,000 and don00 10,000 adds 10,000 to cash and sets card to 20,000.
                int ccc = mc.getInt(7);
                double don00;
                double don0;
                if(ccc==2) {
                    don00 = mc.getDouble(6);
                    t_cash = t_cash + don00;
                    don0 = 0;
                } else {
                    don0 = mc.getDouble(4);
                    t_cash = t_cash + don0;
                    don00 = 0;
                }
                if(ccc==0) {
                    // Assigned rather than added; the GROUP BY on ccc yields at most one row per
                    // value, so each total is set at most once.
                    t_credit = mc.getDouble(0) - don0;
                }
                if(ccc==2) {
                    t_card = mc.getDouble(0) - don00;
                }
            }while(true);
        }
        catch (Exception exi) {  }
        mc.close();

        // 상품별 판매 상세
        o1 = "SELECT _id,sum(don4) as aa,sum(vatm) as vvat,sum(don) as mm,count(don) as cc,sum(dc) as dc1,sum(flg) as flg1,eng FROM dic  WHERE  (inout=3) AND  eng2>=? and eng2<=?";
        // Per-product detail for the same period, grouped by eng. Supply is at index 1, VAT 2,
        // total 3, row count 4, discount 5, quantity 6 and name 7. This query filters on xgroup=0,
        // while the summary above used xgroupid=0.
        o1 = o1 + " AND eng>' '  AND ccc<9 AND xgroup=0";
        o1 = o1 + " group by eng";

        double qd1 = 0; // 부가세
        double qd2 = 0; // 할인
        double qd3 = 0; // 면세합
        double qd4 = 0; // 합계

        try {
            mc = db.rawQuery(o1,q_args);
            byte[] z2 = { 0x1B , 0x40 };
            // t_sale is reused from here on as the taxed supply total; the summary that read it
            // has already been written into data.
            t_sale = 0;
            int printQty = 0;
            int i = 0;

            do {
                if (mc.isLast())
                    break;
                mc.moveToNext();
                mc.getString(1);

                // The detail heading is added once, before the first product, so a period with no
                // products prints only the summary and the totals.
                if(printQty==0) {
                    printQty=printQty+1;
                    data = data + "[판매상세]\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                    data = data + "상품명           " + estimate_number + "수량       금액\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                }

                String eng = mc.getString(7);
                double aa1 = mc.getDouble(1);
                double flg = mc.getDouble(6);
                double aa2 = mc.getDouble(1);
                double vvat = mc.getDouble(2);
                double mm = mc.getDouble(3);
                double dc1 = mc.getDouble(5);

                // A product whose summed supply is positive adds it to t_sale (과세합), any other to
                // qd3 (면세합); here the split uses the supply sum, not a unit price as on the
                // receipts.
                if(aa1>0) t_sale = t_sale + aa2;
                else qd3 = qd3 + aa2;

                qd1 = qd1 + vvat;
                qd4 = qd4 + mm;
                qd2 = qd2 + dc1;

                myHelper.formatNumber(aa2, 3);
                String q_yoc2 = myHelper.formatNumber(flg, 3, 5);
                myHelper.formatNumber(aa1, 3, 11);
                String q_ex1 = myHelper.formatNumber(mm, 0, 11);

                // Each product prints its name on one line, then quantity and total on the next,
                // shifted right by estimate_number on Wi-Fi.
                data = data + eng + " \r\n";
                data = data + estimate_number + "               " + q_yoc2 + " " + q_ex1 + "\r\n";

                if(++i==10) i = 0;
            }while(true);
        }
        catch (Exception exi) {  }

        data = data + "--------------------------------"+line+"\r\n";
        data = data + "면세합 :             "+estimate_number+myHelper.formatNumber(qd3, 0, 11)+"\r\n";
        data = data + "과세합 :             "+estimate_number+myHelper.formatNumber(t_sale, 0, 11)+"\r\n";
        data = data + "부가세 :             "+estimate_number+myHelper.formatNumber(qd1, 0, 11)+"\r\n";
        // The grand total is the summed product totals minus the summed discounts; e.g. 120,000 of
        // totals with 5,000 of discounts prints 115,000.
        data = data + "합  계 :             "+estimate_number+myHelper.formatNumber(qd4 - qd2, 0, 11)+"\r\n\r\n";

        try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);}
        catch(UnsupportedEncodingException e1) { e1.printStackTrace(); }

        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        // On the Wi-Fi printer three more line feeds and the cut command follow the end command;
        // the whole closing report then leaves in a single write.
        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);

        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        try {  mc.close();  db.close();  } catch (Exception i1) { }
        return 1;
    }

    /**
     * 거래내역 인쇄
     * @param datefrom 시작일자,종료일자,거래처,구분 (쉼표 구분)
     * @param dateto 구분 테이블명
     * @param fff 거래처 필터가 없을 때의 조회 구분
     * @param llll 상품명 필터
     * @return 성공 시 1
     */
    public int printTradeHistory(String datefrom, String dateto, int fff, String llll) {

        String data = "";

        // Same connection gate as the other print methods; both failure paths return 0 before any
        // database work starts.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");
                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }

        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);

        SalesDataHelper myHelper = new SalesDataHelper(this.context);
        // getMyInfo supplies the issuer lines: index 0 is printed after 사업자 and index 1 after 상호.
        String[] myinfo = myHelper.getMyInfo();

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
        dateto.compareTo("dic");

        // datefrom carries four comma-separated parts: start date, end date, customer (matched
        // against kor and printed as a heading) and an inout number. Fewer than four parts, or a
        // fourth part that is not an integer, throw out of this method after the printer check.
        String[] q_at = datefrom.split(",");

        int inoutx = Integer.valueOf(q_at[3]);

        String line = "";
        String estimate_number = "";

        if(ApiDemos.printerType==1) {
            line = "------------";
            estimate_number = "            ";
        }

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        String q_wh;
        String[] q_args;
        // Without a product filter, fff 1 takes rows with xgroup=1 or xgroupid=0 and any other fff
        // only xgroup=0, both with ccc below 9. With a filter, llll must appear inside eng or
        // viet, xgroup must be 0 and ccc is not limited.
        if(llll.compareTo("")==0) {
            if(fff==1)
                q_wh = "  AND (xgroup=1 OR xgroupid=0)   AND ccc<9 ";
            else
                q_wh = " AND (xgroup=0) AND ccc<9 ";
            q_args = new String[]{ q_at[0], q_at[1], q_at[2] };
        }
        else {
            q_wh = " AND xgroup=0  AND (eng like ? OR viet like ?)";
            // The two %llll% patterns fill the last two placeholders, after the two dates and the
            // customer.
            q_args = new String[]{ q_at[0], q_at[1], q_at[2], "%"+llll+"%", "%"+llll+"%" };
        }

        String o1 = "SELECT _id,don4,vatm,don, ccc";

        // For inout 2 the discount read at index 5 is dc2; for every other inout value it is dc.
        if(inoutx==2) {
            o1 = o1+",dc2";
        }
        else {
            o1 = o1+",dc";
        }
        o1 = o1+",flg,eng,eng2,viet,dan,dc2 FROM dic ";

        // inoutx is an int parsed above, so it enters the SQL as a number; the dates and customer
        // are bound as arguments.
        o1 = o1 + " WHERE  (inout="+inoutx+") AND  eng2>=? and eng2<=?";
        o1 = o1 + " AND kor=?";

        o1 = o1 + " AND eng>' '" + q_wh;

        // Rows come out by date, then by product name, which is the order in which they are
        // printed.
        o1 = o1 + " ORDER BY eng2,eng";

        double qd1 = 0; // 과세합
        double qd2 = 0; // 면세합
        double qd3 = 0; // 부가세
        double qd4 = 0; // 할인

        Cursor mc = null;
        try {
            // Columns: 1 don4 (supply), 2 vatm, 3 don (line total), 5 discount, 6 quantity, 7 eng
            // name, 8 eng2 date, 9 viet, 10 unit price.
            mc = db.rawQuery(o1,q_args);

            byte[] z2 = { 0x1B , 0x40 };
            int printQty=0;
            do {
                if (mc.isLast())
                    break;
                mc.moveToNext();

                mc.getString(1);

                if(printQty==0) {
                    printQty=printQty+1;

                    byte[] boldNor = new byte[]{ 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 17,  0x1B, 0x61, 1 };

                    b1.append(boldNor,0,boldNor.length);
                    data = "[거래내역]\r\n";
                    byte[] bbb1 = data.getBytes("EUC-KR");	b1.append(bbb1,0,bbb1.length);

                    boldNor  = new byte[]{ 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1B, 0x61, 0 };

                    b1.append(boldNor,0,boldNor.length);
                    data = "발행처\r\n" +
                            "사업자:"+myinfo[0]+"\r\n";
                    data = data + "상  호:"+myinfo[1]+"\r\n\r\n";
                    data=data+ q_at[2]+"\r\n";
                    // The period end is cut with substring(5, 10), so the end date must be at
                    // least ten characters in yyyy-MM-dd form, leaving only MM-dd.
                    data=data+"기간: " + q_at[0]+"~" + q_at[1].substring(5, 10)+"\r\n";

                    data=data+"--------------------------------"+line+"\r\n";
                    data=data+"일자  상품명     "+estimate_number+"수량       금액"+"\r\n";
                    data=data+"--------------------------------"+line+"\r\n";
                }

                String c1 = mc.getString(7);
                double dan = mc.getDouble(10);
                double flg = mc.getDouble(6);
                double don4 = mc.getDouble(1);
                double vatm = mc.getDouble(2);
                double don = mc.getDouble(3);
                double dc = mc.getDouble(5);
                // The row date is cut the same way and printed with / in place of -, giving MM/dd
                // before the product name.
                String day = mc.getString(8).substring(5, 10);

                // Here the taxed and exempt split follows the row's VAT: a positive vatm puts its
                // supply into 과세합 (qd1), any other into 면세합 (qd2).
                if(vatm>0) qd1 = qd1 + don4;
                else qd2 = qd2 + don4;

                qd3 = qd3 + vatm;
                qd4 = qd4 + dc;

                myHelper.formatNumber(don4, 3);
                String q_yoc2 = myHelper.formatNumber(flg, 3, 5);
                String q_ex2 = myHelper.formatNumber(dan, 3, 11);
                String q_ex1 = myHelper.formatNumber(don, 0, 11);

                String room = mc.getString(9);

                // Line one is date, product and viet; line two is unit price, quantity and line
                // total.
                data=data + day.replace("-", "/")+" "+c1+" "+room+"\r\n";
                data=data +estimate_number+q_ex2+"    "+q_yoc2+" "+q_ex1+"\r\n";
            }while(true);
        }
        catch (Exception exi) {  }

        data = data + "--------------------------------"+line+"\r\n";
        data = data + "면세합 :             "+estimate_number+myHelper.formatNumber(qd2, 0, 11)+"\r\n";
        data = data + "과세합 :             "+estimate_number+myHelper.formatNumber(qd1, 0, 11)+"\r\n";
        data = data + "부가세 :             "+estimate_number+myHelper.formatNumber(qd3, 0, 11)+"\r\n";
        data = data + "D C    :             "+estimate_number+myHelper.formatNumber(qd4, 0, 11)+"\r\n";

        // The total is rebuilt from the parts rather than from the summed line totals: exempt +
        // taxed + VAT − discount, e.g. 10,000 + 20,000 + 2,000 − 1,000 = 31,000.
        data = data + "합  계 :             "+estimate_number+myHelper.formatNumber((qd2)+( qd1 )+( qd3 )-(qd4), 0, 11)+"\r\n\r\n";

        try {
            b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);

        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        try {  mc.close();  db.close();  } catch (Exception i1) { }
        return 1;
    }


    /**
     * 영수증 인쇄
     * @param rDate 영수증일련번호
     * @param compoTbl 구분 테이블명
     * @param uid 사용자 ID
     * @return 성공 시 1
     */
    public int printDepositReceipt(String rDate, String compoTbl, String uid) {
        // Same connection gate as the other print methods; a missing Bluetooth address or service
        // shows the setup dialog and returns 0 before anything is queried.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");
                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }
        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);

        SalesDataHelper myHelper = new SalesDataHelper(this.context);
        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        // 내 정보를 읽어서 Header에 출력
        String uu4, uu5, uu6, uu7, uu8;

        uu4 = "";  uu5 = "";  uu6 = "";  uu7 = "";  uu8 = "";

        String[] my_info_column = new String[]{"id", "a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
        String my_info_where = "id=" + ApiDemos.myInfoId;

        Cursor mc = null;

        try {
            // Reads the same owner profile as printEstimate into uu4 to uu8, which fill the
            // receipt's sender block.
            mc = db.query("myinfo", my_info_column, my_info_where, null, null, null, "a2");
            if(mc.moveToNext()) {
                uu4 = mc.getString(1);
                uu4 = mc.getString(1);
                uu5 = mc.getString(2);
                uu6 = mc.getString(3);
                uu7 = mc.getString(4);
                mc.getString(5);
                mc.getString(6);
                uu8 = mc.getString(7);
                mc.getString(8);
                mc.getString(9);
                mc.getString(10);
            }
        } catch (Exception e) { }
        mc.close();

        String e1_sql;
        String[] e1_args = null;

        // With compoTbl "dic" it reads a saved slip: the row whose _id is rDate plus rows whose
        // xgroupid is rDate, limited to xgroup 0 and the user id. Any other value reads pos rows
        // for table a1=rDate. There a4 is the quantity, a3 the unit price and a5 the VAT flag at
        // index 11, and the stored amounts are zero.
        if(compoTbl.compareTo("dic")==0) {
            e1_sql="select _id,eng2,kor,eng,flg,dan,don4,vatm,don,desc,viet,dc from dic where (_id=? OR xgroupid=?) AND xgroup=0 And user_id=?";
            e1_args = new String[]{ String.valueOf(rDate), String.valueOf(rDate), String.valueOf(uid) };
        }
        else {
            e1_sql=" select _id ,'' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as desc,a6,a5 from pos where a1=?";
            e1_args = new String[]{ String.valueOf(rDate) };

            // When ApiDemos.positiveQtyOnly is "1", pos rows with zero or negative quantity are
            // left off the receipt.
            if(ApiDemos.positiveQtyOnly.equals("1"))
                e1_sql=e1_sql+" And a4>0";
        }

        String estimate_number = "";
        String data = "";
        String q1_where = "";
        String line = "";

        if(ApiDemos.printerType==1) {
            line = "------------";
            estimate_number = "            ";
        }

        q1_where = "(_id=" + rDate+" OR xgroupid="+rDate+") AND xgroup=0 ";

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        double qd0 = 0; // 합계
        double qd1 = 0; // 과세합
        double qd2 = 0; // 면세합
        double qd3 = 0; // 부가세
        double qd4 = 0; // 할인

        try {
            mc = db.rawQuery(e1_sql,e1_args);

            // 과세 품목이 아니면 부가세는 0
            double vatds = 0;
            int printQty=0;
            int qtt=0;

            // Header lines are added to data on the first row only; with no rows the receipt
            // carries just the title-less totals, date and note.
            do {
                if (mc.isLast())
                    break ;
                mc.moveToNext();
                mc.getString(1);
                if(printQty==0) {
                    printQty=printQty+1;

                    byte[] boldBig = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 17, 0x1B, 0x61, 1 };
                    b1.append(boldBig,0,boldBig.length);

                    data = "영 수 증\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);
                    byte[]  bold2  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1B, 0x61, 0 };
                    b1.append(bold2,0,bold2.length);

                    data = "--------------------------------"+line+"\r\n";
                    data = data + "상  호 : " + uu5 + "\r\n";
                    data = data + "사업자 : " + uu4 + "\r\n";
                    data = data + "대표자 : " + uu6 + "\r\n";
                    data = data + uu8 + "\r\n";
                    data = data + "전  화:  " + uu7 + "\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                    data = data + "품명      "+estimate_number+"단가   수량       금액\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                }

                String a5 = mc.getString(3);
                double dan = mc.getDouble(5);
                double qty = mc.getDouble(4);

                double ds;
                double net_amt;
                double dc_amt;

                // dic rows carry stored supply, VAT, total and discount. pos rows are computed:
                // supply is price × quantity, VAT is 10% rounded when the flag at index 11 is 0
                // (else 0), and the discount is 0. Example: 1,500 × 3 = 4,500 with flag 0 gives
                // VAT 450 and total 4,950.
                if(compoTbl.compareTo("dic")==0) {
                    ds = mc.getDouble(6);
                    vatds = mc.getDouble(7);
                    net_amt = mc.getDouble(8);
                    dc_amt = mc.getDouble(11);
                }
                else {
                    ds = dan*qty;
                    if(mc.getInt(11)==0)
                        vatds = Math.round(0.1*ds);
                    else
                        vatds = 0;
                    net_amt = ds+vatds;
                    dc_amt = 0;
                }

                // A positive unit price sends the supply to 과세합 (qd1); zero or negative prices
                // send it to 면세합 (qd2).
                if(dan>0) qd1 = qd1 + ds;
                else qd2 = qd2 + ds;

                qd3 = qd3 + vatds;
                qd0 = qd0 + net_amt;
                qd4 = qd4 + dc_amt;

                myHelper.formatNumber(ds, 3);
                String q_yoc2 = myHelper.formatNumber(qty, 3, 5);
                String q_ex2 = myHelper.formatNumber(dan, 3, 11);
                String q_ex1 = myHelper.formatNumber(net_amt, 0, 11);

                data = data + a5+" "+mc.getString(10)+"\r\n";  // 품명
                data = data + estimate_number + "   "+q_ex2+" "+q_yoc2+" "+q_ex1+"\r\n";

                // A discount line appears under an item only when that item's discount is
                // positive.
                if(dc_amt>0) {data = data + estimate_number + "                 DC("+ myHelper.formatNumber(dc_amt, 3, 11)+")\r\n";}

                qtt = qtt+1 == 10 ? 0 : qtt+1;
            }while(true);
        }
        catch (Exception e) {  }

        data = data + "--------------------------------"+line+"\r\n";
        data = data + "면세합 :             "+estimate_number+myHelper.formatNumber(qd2, 0, 11)+"\r\n";
        data = data + "과세합 :             "+estimate_number+myHelper.formatNumber(qd1, 0, 11)+"\r\n";
        data = data + "부가세 :             "+estimate_number+myHelper.formatNumber(qd3, 0, 11)+"\r\n";
        data = data + "할  인 :             "+estimate_number+myHelper.formatNumber(qd4, 0, 11)+"\r\n";
        // The grand total is the summed line totals minus the summed discounts; for pos rows the
        // discount is always 0, so it equals the summed totals.
        data = data + "합  계 :             "+estimate_number+myHelper.formatNumber(qd0 - qd4, 0, 11)+"\r\n\r\n";

        data = data  + "       Date: " + new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n";

        // The first element of readDateRange(811) is printed as a closing note when it is not
        // empty; either way three line breaks follow.
        String[] add_info = myHelper.readDateRange(811);

        if(add_info[0].equals(""))
            data = data + "\r\n\r\n\r\n";
        else
        {
            data = data + add_info[0]+"\r\n\r\n\r\n";
        }

        try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e1) { e1.printStackTrace(); }
        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        try {  mc.close();  db.close();  } catch (Exception ai) { }
        return 1;
    }

    /**
     * 입금 영수증 (잔액 포함) 출력
     * @param uid 사용자 ID
     * @param rDate 영수증일련번호
     * @param compoTbl 구분 테이블명
     * @param uid2 rowid ("0"이면 사용 안함)
     * @return 성공 시 1
     */
    public int printReceiptWithBalance(String uid, String rDate, String compoTbl, String uid2) {
        // Same connection gate as the other print methods; the deposit slip is queried only after
        // the printer has been confirmed.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");
                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }

        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);

        SalesDataHelper myHelper = new SalesDataHelper(this.context);
        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        // 내 정보를 읽어서 Header에 출력
        String uu4, uu5, uu6, uu7, uu8;

        uu4 = "";  uu5 = "";  uu6 = "";  uu7 = "";  uu8 = "";

        String[] my_info_column = new String[]{"id", "a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
        String my_info_where = "id=" + ApiDemos.myInfoId;

        String uR = "";

        Cursor mc = null;

        try {
            mc = db.query("myinfo", my_info_column, my_info_where, null, null, null, "a2");
            if(mc.moveToNext()) {
                uu4 = mc.getString(1);
                uu4 = mc.getString(1);
                uu5 = mc.getString(2);
                uu6 = mc.getString(3);
                uu7 = mc.getString(4);
                mc.getString(5);
                mc.getString(6);
                uu8 = mc.getString(7);
                mc.getString(8);
                // Column a9 of the owner profile is kept as uR and printed as the 계좌 line of the
                // sender block.
                uR = mc.getString(9);
                mc.getString(10);
            }
        } catch (Exception e) {

        }

        mc.close();

        String e1_sql;
        String[] e1_args = null;

        if(compoTbl.compareTo("dic")==0) {
            // A uid2 other than "0" selects the dic row with that rowid and ignores rDate and uid;
            // "0" selects the slip rows as in printDepositReceipt. In both dic queries index 6 is
            // don0, the deposited amount.
            if(!uid2.equals("0")) {
                e1_sql="select _id,eng2,kor,eng,flg,dan,don0,vatm,don,desc,viet,dc from dic where  rowid=?";
                e1_args = new String[]{ String.valueOf(uid2) };
            }
            else {
                e1_sql="select _id,eng2,kor,eng,flg,dan,don0,vatm,don,desc,viet,dc from dic where "+
                        "(_id=? OR xgroupid=?)"+" AND xgroup=0 And user_id=?";
                e1_args = new String[]{ String.valueOf(rDate), String.valueOf(rDate), String.valueOf(uid) };
            }
        }
        else {
            // For pos rows index 6 is the constant 0, so the printed deposit stays 0.
            e1_sql=" select _id ,'' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as desc,a6,a5 from pos where a1=?";
            e1_args = new String[]{ String.valueOf(rDate) };
        }

        String data = "";

        String line = "";
        String estimate_number = "";

        if(ApiDemos.printerType==1) {
            line = "------------";
            estimate_number = "            ";
        }

        // toDay uses the Korean long date pattern; it is printed above the closing line and passed
        // as the last argument to querySumAmount and getSumByKor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
        Date date = new Date();
        String toDay = simpleDateFormat.format(date);

        double q_misu = 0;

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        String a2 = ""; // 입금일자
        String a3 = ""; // 거래처

        try {
            mc = db.rawQuery(e1_sql,e1_args);

            int printQty=0;

            // Every row overwrites a2 (eng2, index 1) and a3 (kor, index 2), so after the loop
            // they hold the last row's date and customer, which the balance lookup uses.
            do {
                if (mc.isLast())
                    break ;
                mc.moveToNext();
                a2 = mc.getString(1);
                a3 = mc.getString(2);
                if(printQty==0) {
                    printQty=printQty+1;

                    byte[] boldBig  = new byte[] { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 17, 0x1B, 0x61, 1 };
                    b1.append(boldBig,0,boldBig.length);
                    data = "입금영수증\r\n";
                    byte[] bbb1 = data.getBytes("EUC-KR");	b1.append(bbb1,0,bbb1.length);

                    boldBig = new byte[] { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1B, 0x61, 0 };
                    b1.append(boldBig,0,boldBig.length);

                    // Looks up the ger row whose a2 is the customer name and prints its second
                    // column after 사업자; a missing row or a read error leaves it blank.
                    Cursor bb = db.rawQuery("SELECT * FROM ger WHERE  a2=? ", new String[]{ String.valueOf(a3) });
                    String amName;
                    if(!bb.isLast()) {
                        bb.moveToNext();
                        try {
                            amName = bb.getString(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            amName = "";
                        }
                    }
                    else {
                        amName = "";
                    }
                    bb.close();

                    data = "사업자: " + amName + "\r\n";
                    data = data + a3 + " ";
                    data = data + "귀하\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                    data = data + "상  호 : " + uu5 + "\r\n";
                    data = data + "사업자 : " + uu4 + "\r\n";
                    data = data + "대표자 : " + uu6 + "\r\n";
                    data = data + uu8+ "\r\n";
                    data = data + "전   화 : " +uu7+"\r\n";
                    data = data + "계   좌 : "+uR+"\r\n";
                }

                mc.getString(3);
                double dan = mc.getDouble(5);
                double qty = mc.getDouble(4);
                double a4 = mc.getDouble(6);

                // q_misu is the sum of index 6 over all rows and is the amount printed as 입금액.
                q_misu = q_misu + a4;

                myHelper.formatNumber(a4, 3);
                myHelper.formatNumber(qty, 3, 5);
                myHelper.formatNumber(dan, 3, 11);
                myHelper.formatNumber(0.0, 0, 11);
                mc.getString(10);

            }while(true);
        }
        catch (Exception e2) { }

        // Items are not listed; the body is the header blocks followed by the deposit total.
        String datal = data + "--------------------------------"+line+"\r\n";
        datal = datal + "입금액 :             "+estimate_number+myHelper.formatNumber(q_misu, 0, 11)+"\r\n\r\n";

        myHelper.querySumAmount(a3, "1", 1, toDay);

        // The year-start argument is the first four characters of the slip date followed by
        // -01-00, or SalesDataHelper's current year with the same suffix when no row set a2.
        String date_y = a2.equals("")?(myHelper.getCurrentYear()+"-01-00"):(a2.substring(0, 4)+"-01-00");

        double t_yebi = myHelper.getSumByKor(a3, "1", date_y, toDay,"<=");

        // For dic slips the deposit is added to the summed value to give the balance before it,
        // and the current balance is that minus the deposit. Example: a sum of 80,000 and a
        // deposit of 20,000 print 100,000 before and 80,000 after.
        if(compoTbl.compareTo("dic")==0)
            t_yebi = t_yebi+q_misu;

        datal = datal + "전잔액 :             "+estimate_number+myHelper.formatNumber(t_yebi, 0, 11)+"\r\n";
        datal = datal + "입금액 :             "+estimate_number+myHelper.formatNumber(q_misu, 0, 11)+"\r\n";
        datal = datal + "현잔액 :             "+estimate_number+myHelper.formatNumber(t_yebi-q_misu, 0, 11)+"\r\n\r\n";
        datal = datal + "        " + toDay+"\r\n\r\n" ;

        datal = datal + "     위 금액을 정히 영수함.\r\n\r\n\r\n";

        try {b1.append(datal.getBytes("EUC-KR"),0, datal.getBytes("EUC-KR").length);}
        catch(UnsupportedEncodingException e1) { e1.printStackTrace(); }
        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);

        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        try {
            mc.close();
            db.close();
        } catch (Exception ai) { }

        return 1;

    }


    /**
     * 미수금/미지급 집계 출력
     * @param datefrom 시작일자
     * @param dateto 종료일자
     * @param sss 업체명 필터
     * @param startIno 사용 안함
     * @param fff 1:미수금, 그 외 미지급
     * @param opt 1:잔액이 있는 업체만, 0 전체
     * @return 성공 시 1
     */
    public int printSalesSummary(
            String datefrom,
            String dateto,
            String sss,
            String startIno,
            int fff,int opt) {

        // Same connection gate as the other print methods; both printer failures return 0 before
        // the database is opened.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");
                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }
        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        // Starts at 3,072 bytes; the buffer grows as appends require, and it is cleared after each
        // 20-customer flush below.
        ByteArrayBuffer b1 = new ByteArrayBuffer(3072);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);
        SalesDataHelper myHelper = new SalesDataHelper(this.context);

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        String data = "";
        String line = "";
        String code_number = "";

        if(ApiDemos.printerType==1) {
            line = "------------";
            code_number = "            ";
        }

        // siLn is both the printed title and the heading of the amount column: 미수금 for fff 1, 미지급
        // otherwise.
        String siLn;
        if(fff==1)
            siLn = "미수금";
        else
            siLn = "미지급";

        String rsDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        String o1;
        // 포함할 거래처 구분 (ger.a10)
        int pmode;

        // fff=1 reports receivables from sales-side columns, anything else reports payables.
        // accountMode 0 limits by inout. Other modes net both sides with no inout filter.
        if(fff==1) {
            if(ApiDemos.accountMode==0) {
                o1 = "SELECT _id,sum(don3-don2) as d,sum(don0+idc ) as mm,0 as vvat,sum(don5) as iw,sum(dc ) as dc1," +
                        "kor  FROM dic"+" WHERE (inout=0 OR inout=3) AND ";
            }
            else {
                o1 = "SELECT _id,sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,0 as vvat,sum(don5) as iw," +
                        "sum(dc-dc2) as dc1,kor  FROM dic"
                        + " WHERE ";
            }
            // Both branches bind the from and to dates against eng2. When sss is non-empty they
            // also match %sss% as a substring of kor. Rows need a non-blank kor and xgroupid 0,
            // and one result row is produced per kor.
            o1 = o1 + " eng2>=? and eng2<=?";
            if (sss.compareTo("") != 0) {
                o1 = o1 + " And kor like ?";
            }
            o1= o1+" AND kor>' '  AND xgroupid=0 group by kor";
            // pmode is 0 for the receivable report and 1 for the payable one; each customer's
            // ger.a10 is compared with it below.
            pmode = 0;
        }
        else {
            if(ApiDemos.accountMode==0) {
                o1 = "SELECT _id,sum(don2 ) as d,sum(don1+idc2 ) as mm,0 as vvat,sum(don5) as iw,sum(dc2 ) as dc1," +
                        "kor  FROM dic"+" WHERE (inout=1 OR inout=2) AND";
            }
            else {
                o1 = "SELECT _id,sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,0 as vvat,sum(don5) as iw," +
                        "sum(dc2-dc) as dc1,kor  FROM dic"+" WHERE ";
            }
            o1 = o1 + " eng2>=? and eng2<=?";
            if (sss.compareTo("") != 0) {
                o1 = o1 + " And kor like ?";
            }
            o1= o1+" AND kor>' '   AND xgroupid=0   group by kor";
            pmode = 1;
        }

        String[] q_args;
        // The argument array must match the placeholders: three with a name filter, two without.
        if (sss.compareTo("") != 0)
            q_args = new String[]{ String.valueOf(datefrom), String.valueOf(dateto), "%"+sss+"%" };
        else
            q_args = new String[]{ String.valueOf(datefrom), String.valueOf(dateto) };

        double qt_bunbae = 0;

        Cursor mc = null;

        try {
            mc = db.rawQuery(o1,q_args);

            byte[] aa1 = { 0x1B , 0x40 };
            int printQty = 0;
            int lineCount = 0;

            do {
                if (mc.isLast())
                    break;
                mc.moveToNext();
                mc.getString(1);

                // Title and column heading go into b1 on the first row, and data is then emptied
                // so it only carries customer lines.
                if(printQty==0) {
                    byte[] newH1  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 17, 0x1B, 0x61, 1 };
                    b1.append(newH1,0,newH1.length);
                    data = siLn + "\r\n\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);

                    byte[] newH2  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1B, 0x61, 0 };
                    b1.append(newH2,0,newH2.length);
                    data = "Date: " + rsDate + "\r\n";
                    data = data+"--------------------------------" + line+"\r\n";
                    data = data+"업체             "+code_number+"         "+siLn+"\r\n";
                    data = data+"--------------------------------"+line+"\r\n";
                    b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);
                    printQty=printQty+1;
                    data = "";
                }

                String arName = mc.getString(6);

                int sInt = 0;
                // Reads the customer's a10 from ger; a customer with no ger row keeps 0, so it is
                // listed only in the receivable report.
                Cursor cc1 = db.rawQuery("select a10 from ger Where a2=?", new String[]{ String.valueOf(arName) });
                if(cc1.moveToNext())
                    sInt = cc1.getInt(0);
                cc1.close();

                // A customer is kept when its a10 equals pmode or is 2, and those with 2 are
                // marked with *. continue jumps to the while(true) test, so the next row is read.
                if(!((sInt==pmode)||(sInt==2))) {
                    continue;
                }

                String q_dan;
                if(sInt==0)
                    q_dan = "";
                else if(sInt==1)
                    q_dan = "";
                else
                    q_dan = "*";

                double sq1 = mc.getDouble(1);
                double sq2 = mc.getDouble(2);

                double rt_don = mc.getDouble(4);
                mc.getDouble(5);

                // The balance is sum(don5) + the d column − the mm column; e.g. 5,000 + 2,000 −
                // 12,000 = −5,000. With opt 1 only non-zero balances are listed and totaled, and
                // with opt 0 every kept customer is; any other opt lists none.
                double startBal  = rt_don+sq1-sq2;
                if((startBal!=0&&opt==1)||(opt==0)) {

                    dformat02.format(sq1);
                    dformat02.format(sq2);
                    dformat02.format(rt_don);
                    dformat02.format(startBal);
                    qt_bunbae+=startBal;

                    data = data + q_dan+arName+"\r\n";
                    data = data + "                    ";
                    data = data + myHelper.formatNumber(startBal, 0, 12)+"\r\n";

                    // After every 20 listed customers the pending text goes out as its own write,
                    // with the end command and, on Wi-Fi, the cut. The buffer then restarts with
                    // init and the code table, so a long list prints as several pieces.
                    lineCount = lineCount+1;

                    // 20건마다 나누어 출력
                    if(lineCount==20) {
                        try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e1) { e1.printStackTrace(); }
                        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
                        b1.append(0xA);

                        if(ApiDemos.printerType==1) {
                            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
                            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
                        }
                        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

                        b1.clear();
                        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
                        b1.append(codeTable,0,codeTable.length);
                        data = "";
                        lineCount=0;
                    }
                }
            }while(true);
        }
        catch (Exception plastic)
        {

        }
        // The total line follows whatever customers remain in data since the last flush, and
        // qt_bunbae covers every listed customer, not only the last piece.
        data = data + "--------------------------------"+line+"\r\n";
        data = data + "합계  :             "+code_number+myHelper.formatNumber(qt_bunbae, 0, 12)+"\r\n\r\n\r\n";

        try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e1) { e1.printStackTrace(); }
        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);

        b1.append(0xA);

        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);

        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());
        b1.clear();
        try {
            mc.close();
            db.close();
        } catch (Exception ex1) {

        }
        return 1;
    }

    /**
     * 거래명세서를 SMS로 전송
     * @param rDate 전표일련번호
     * @param compoTbl 구분 테이블명
     * @param uid 사용자 ID
     * @param sortOrder "1"이면 입력순 정렬
     * @param machulp "1"이면 공급자용
     * @return 성공 시 1
     */
    public int sendStatementSms(String rDate, String compoTbl, String uid, String sortOrder, String machulp) {
        // statement[0] is the text and statement[1] the customer's mobile number, which becomes
        // the smsto: recipient; the text goes in the sms_body extra.
        String[] statement = buildStatement(rDate, compoTbl, uid, sortOrder, machulp);
        Uri uri = Uri.parse("smsto:"+statement[1]);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", statement[0]);
        it.putExtra(Intent.EXTRA_SUBJECT, "거래명세서");
        // The intent is handed to whatever app handles ACTION_SENDTO, and the method returns 1
        // without knowing whether a message is sent.
        context.startActivity(it);
        return 1;
    }

    /** The 거래명세서 text and the customer's mobile number (ger.a41), for the SMS or the printer. */
    String[] buildStatement(String rDate, String compoTbl, String uid, String sortOrder, String machulp) {

        // datestr, today's date, is used as the slip date for pos rows and when no row is read.
        Date today = new Date();
        String datestr = new SimpleDateFormat("yyyy-MM-dd").format(today);

        SalesDataHelper myHelper = new SalesDataHelper(this.context);
        myHelper.readDateRange(812);
        // add_info[0] is appended near the end as a closing note when not empty.
        String[] add_info = myHelper.readDateRange(811);

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        // 내 정보를 읽음
        String uu4, uu5, uu6, uu7, uu8;

        uu4 = "";  uu5 = "";  uu6 = "";  uu7 = "";  uu8 = "";

        String[] my_info_column = new String[]{"id", "a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
        String my_info_where = "id="+ApiDemos.myInfoId;

        String uR = "";     Cursor mc = null;

        try {
            mc = db.query("myinfo", my_info_column, my_info_where, null, null, null, "a2");
            if(mc.moveToNext()) {
                uu4 = mc.getString(1);
                uu5 = mc.getString(2);
                uu6 = mc.getString(3);
                uu7 = mc.getString(4);
                mc.getString(5);
                mc.getString(6);
                uu8 = mc.getString(7);
                mc.getString(8);
                uR = mc.getString(9);
                mc.getString(10);
            }
        } catch (Exception e) {

        }

        mc.close();

        String e1_sql;
        String[] e1_args = null;

        // dic rows are selected as in the receipts, with don0 added at index 12 and mp3 at index
        // 13; mp3 is the barcode checked further down.
        if(compoTbl.compareTo("dic")==0) {
            e1_sql="select _id,eng2,kor,eng,flg,dan,don4,vatm,don,desc,viet,dc," +
                    "don0,mp3 from dic where (_id=? OR xgroupid=?)"+
                    " AND xgroup=0 And user_id=?";
            e1_args = new String[]{ String.valueOf(rDate), String.valueOf(rDate), String.valueOf(uid) };
        }
        else {
            // datestr is inserted as a literal day column, so every pos row reports today's date;
            // pos rows sort by a9 ascending when sortOrder is "1" and descending otherwise.
            e1_sql=" select _id ,'"+datestr+"' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as " +
                    "desc,a6,a5,0 as don0,' ' as mp3 from pos where a1=?";
            e1_args = new String[]{ String.valueOf(rDate) };
            if(sortOrder.equals("1")) {e1_sql=e1_sql+" Order by a9";}
            else {e1_sql=e1_sql+" Order by a9 desc";}
        }

        String q1_where = "(_id="+rDate+" OR xgroupid="+rDate+")"+" AND xgroup=0 ";

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        double q_rtn = 0;     // 반품 공급가
        double q_rtnVat = 0;  // 반품 부가세
        double q_dc = 0;      // 할인
        double q_total = 0;   // 합계
        double q_vat = 0;     // 부가세
        double q_taxed = 0;   // 과세합
        double q_free = 0;    // 면세합
        double q_deposit = 0; // 입금액

        String data = "";
        String a2 = datestr;  // 거래일자, today's when the slip has no rows
        String a6 = "";       // 거래처
        String exId = "";     // 거래처 전화번호
        String iwhanList = "";

        try {
            mc = db.rawQuery(e1_sql,e1_args);

            // 과세 품목이 아니면 부가세는 0
            double vatds = 0;
            int printQty=0;

            // Items with zero or positive quantity go into data at once. Negative-quantity items
            // are collected in iwhanList and appended under <<반품>> when the cursor is on its last
            // row, after that row has been handled. An empty result adds neither.
            do {

                if (mc.isLast()) {
                    if(!iwhanList.equals("")) {
                        String rtnText = "\r\n<<반품>>\r\n" + "---------------------------" + "\r\n" + iwhanList;
                        myHelper.formatNumber(q_rtn + q_rtnVat, 0, 11);
                        data = data + rtnText;
                    }
                    break;
                }
                mc.moveToNext();
                a2 = mc.getString(1);
                a6 = mc.getString(2);

                if(printQty==0) {
                    printQty=printQty+1;

                    data  = "       거래명세서\r\n";
                    String sss;
                    // The copy label is [공급자용] when machulp is "1" and [공급받는자] for any other
                    // value.
                    if(machulp.equals("1")) {
                        sss="[공급자용]";
                    }
                    else {
                        sss="[공급받는자]";
                    }
                    data  = data + sss+"\r\n" ;

                    data  = data + "거래일자: " +a2+"\r\n";

                    data  = data + "---------------------------"+"\r\n";

                    data  = data + "상  호 : " + uu5 + "\r\n";
                    data  = data + "사업자 : " + uu4 + "\r\n";
                    data  = data + "대표자 : " + uu6 + "\r\n";
                    data  = data + uu8 + "\r\n";
                    data  = data + "전   화 : " + uu7 + "\r\n";
                    data  = data + "계   좌 : " + uR + "\r\n";

                    // The customer's ger row supplies the business number (index 1) and the mobile
                    // number a41 (index 14) that becomes the SMS recipient. A missing row leaves
                    // both blank; if reading a41 fails, the business number already read is kept.
                    Cursor bb = db.rawQuery("SELECT _id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12,a13,a41 FROM ger"+" WHERE  a2=? ", new String[]{ String.valueOf(a6) });

                    String amName;

                    if(!bb.isLast()) {
                        bb.moveToNext();
                        amName = "";
                        try {
                            amName = bb.getString(1);
                            exId = bb.getString(14);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        amName = "";
                    }
                    bb.close();

                    data  = data + "---------------------------"+"\r\n";
                    data  = data + "매출처" +"\r\n";
                    data  = data + "사업자: " + amName + "\r\n";
                    data  = data + a6  + "\r\n";
                    data  = data + "---------------------------"+"\r\n";
                    data  = data + "품명     수량       금액"+"\r\n";
                    data  = data + "---------------------------"+"\r\n";
                }

                String a5 = mc.getString(3);

                double q_uprc = mc.getDouble(5);
                double q_uqnt = mc.getDouble(4);
                double q_uamt;
                double net_amt;
                double dc_amt;

                // Amounts follow the receipt rules: stored values for dic rows. For pos rows
                // supply is price × quantity, VAT is 10% rounded when the flag at index 11 is 0,
                // and the discount is 0.
                if(compoTbl.compareTo("dic")==0) {
                    q_uamt = mc.getDouble(6);
                    vatds = mc.getDouble(7);
                    net_amt = mc.getDouble(8);
                    dc_amt = mc.getDouble(11);
                }
                else {
                    q_uamt = q_uprc*q_uqnt;
                    double pp = mc.getDouble(11);

                    if(pp==0) {
                        vatds = Math.round(0.1*q_uamt);
                    } else {
                        vatds = 0;
                    }
                    dc_amt = 0;
                    net_amt = q_uamt+vatds;
                }

                if(q_uprc>0) {
                    q_taxed+=q_uamt;
                }
                else {
                    q_free+=q_uamt;
                }

                q_vat+=vatds;
                q_total+=net_amt;
                q_dc+=dc_amt;
                // q_deposit sums index 12: don0 for dic rows and the constant 0 for pos rows.
                q_deposit+=mc.getDouble(12);

                myHelper.formatNumber(q_uamt, 3);
                String q_ex = myHelper.formatNumber(q_uqnt, 3, 5);
                myHelper.formatNumber(q_uprc, 3, 11);
                String q_ex1 = myHelper.formatNumber(net_amt, 0, 11);

                String a7 = mc.getString(10);
                String bcd = mc.getString(13).replace(" ","");
                // When showBarcode is "1" and the row's mp3 is blank after removing spaces, the
                // barcode is taken from pum.a1 where a2 equals the item name and a7 the index 10
                // value; a missing match keeps it blank.
                boolean isBar = ApiDemos.showBarcode.equals("1");

                if(isBar&&bcd.equals("")) {
                    Cursor cc9 = db.rawQuery("SELECT a1 FROM pum"+" WHERE  a2=? And a7=?", new String[]{ String.valueOf(a5), String.valueOf(a7) });

                    if(!cc9.isLast()) {
                        cc9.moveToNext();

                        try {
                            bcd= cc9.getString(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cc9.close();
                }

                // Non-returned items print name and index 10 value, the barcode in parentheses
                // when enabled, then quantity and total, plus a DC line when the discount is
                // positive.
                if(q_uqnt>=0) {
                    data = data + a5+" "+a7+"\r\n";
                    if(ApiDemos.showBarcode.equals("1")&&!bcd.equals("")) data = data + "("+bcd+")\r\n";
                    data = data + "   " + q_ex+" " + q_ex1 + "\r\n";
                    if(dc_amt>0) {
                        data = data + " DC("+myHelper.formatNumber(dc_amt, 3, 11)+")\r\n";
                    }
                    continue;
                }

                // 반품 품목
                q_rtnVat += vatds;
                // Returned items have already been added to the ordinary totals above; q_rtn and
                // q_rtnVat additionally collect their negative supply and VAT for the lines below.
                q_rtn += q_uamt;

                String rtn = iwhanList + a5 + " " + a7 + "\r\n";
                if(ApiDemos.showBarcode.equals("1")&&!bcd.equals("")) rtn = rtn + "("+bcd+")\r\n";
                iwhanList = rtn + q_ex + "   " + q_ex1 + "\r\n";
                if(dc_amt>0) {
                    iwhanList = iwhanList + "                 DC("+myHelper.formatNumber(dc_amt, 3, 11)+")\r\n";
                }
            }while(true);
        }
        catch (Exception e) {
        }

        String datal = data + "---------------------------"+"\r\n";
        String q_ex1;
        // With VAT present: if there is exempt supply, 면세합 and 과세합 print as summed; if not, 공급가
        // and 부가세 subtract the returns. Without VAT one 매출액 line subtracts returns and their VAT.
        // Example: pos sale 2 × 1,000 plus return 1 × 1,000, flag 0, gives 공급가 2,000, 부가세 200, 반품
        // −1,100, 합계 1,100.
        if(q_vat>0) {
            if(q_free>0) {
                datal = datal + "면세합 : " + myHelper.formatNumber(q_free, 0, 11).replace(" ", "") + "\r\n";
                q_ex1 = myHelper.formatNumber(q_taxed, 0, 11);
                datal = datal + "과세합 : " + q_ex1.replace(" ", "") + "\r\n";
            } else {
                q_ex1 = myHelper.formatNumber(q_taxed + q_rtn * -1.0, 0, 11);
                datal = datal + "공급가 : " + q_ex1.replace(" ", "") + "\r\n";
            }

            q_ex1 = myHelper.formatNumber(q_vat + -1.0 * q_rtnVat, 0, 11);
            datal = datal + "부가세 : " + q_ex1.replace(" ", "") + "\r\n";
        } else {
            q_ex1 = myHelper.formatNumber(q_taxed + (q_rtn + q_rtnVat) * -1.0, 0, 11);
            datal = datal + "매출액 : " + q_ex1.replace(" ", "") + "\r\n";
        }

        // Spaces are removed from every formatted amount here, so the SMS text has no column
        // padding.
        datal = datal + "반  품 :  " + myHelper.formatNumber(q_rtn + q_rtnVat, 0, 11).replace(" ", "") + "\r\n";
        datal = datal + "할  인 : " + myHelper.formatNumber(q_dc, 0, 11).replace(" ", "") + "\r\n";

        // okh, the slip's total after discount, is both the printed 합계 and the sales amount used
        // in the balance lines.
        double okh = q_total - q_dc;
        datal = datal + "합  계 : " + myHelper.formatNumber(okh, 0, 11).replace(" ", "") + "\r\n\r\n";

        if(!ApiDemos.hideBalance.equals("1")) {
            // a2 is the slip's date, or today's when no row was read.
            double okh_don1 = myHelper.getSumByKor(a6, "1", a2.substring(0, 4)+"-01-00", a2, "<=");
            // For dic slips, 전잔액 = the getSumByKor value − okh + deposit; e.g. 50,000 − 10,000 +
            // 3,000 = 43,000, and 현잔액 = 43,000 + 10,000 − 3,000 = 50,000. For other tables the sum
            // itself is 전잔액 and 현잔액 adds okh. The lines are left out when hideBalance is "1".
            double okh_don2 = (compoTbl.compareTo("dic")==0 ? okh_don1 - okh : okh_don1) + q_deposit;
            datal = datal + "전잔액 : "+myHelper.formatNumber(okh_don2, 0, 11).replace(" ","")+"\r\n";
            datal = datal + "매출액 : "+myHelper.formatNumber(okh, 0, 11).replace(" ","")+"\r\n";

            if(q_deposit>0) {
                datal = datal + "입금액 : "+myHelper.formatNumber(q_deposit, 0, 11).replace(" ","")+"\r\n";
            }

            datal = datal + "현잔액 : "+myHelper.formatNumber(okh_don2 + okh - q_deposit, 0, 11).replace(" ","")+"\r\n\r\n";
        }

        datal = datal + "Date: " + new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format(new Date())+"\r\n";

        // Either the note from readDateRange(811) or an empty line ends the body, followed by
        // ApiDemos.smsFooter and two line breaks.
        if(add_info[0].equals(""))
            datal = datal + "\r\n";
        else {
            datal = datal+add_info[0]+"\r\n";
        }

        datal = datal + ApiDemos.smsFooter+"\r\n\r\n";
        // Returns the text first and the phone number second; the phone number is blank when the
        // slip has no rows or no customer row.
        return new String[]{ datal, exId };
    }

    /**
     * 간단한 메모 출력
     * @param rDate 메모일련번호
     * @return 성공 시 1
     */
    public int printMemo(String rDate) {

        // Same connection gate as the other print methods; the note is read only after a printer
        // has been confirmed.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");

                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }


        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);
        SalesDataHelper myHelper = new SalesDataHelper(this.context);

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        // Reads the note whose _id is rDate; ttl is printed first as a heading, then contents
        // after passing through formatNote.
        String thirdHEI = "SELECT _id,ttl,contents FROM note"+" WHERE  _id=?";

        Cursor mc= null;

        try {
            mc = db.rawQuery(thirdHEI, new String[]{ String.valueOf(rDate) });
            // With no matching note, getString throws, the catch shows the exception in a long
            // toast, and the date footer is still printed and sent.
            mc.moveToNext();

            byte[] z2  = { 0x1b, '@' };

            byte[] newH = { 0x1B, 0x45, 1, 0x1B, 0x2D, 1, 0x1D, 0x21, 0, 0x1B, 0x61, 0 };
            b1.append(newH,0,newH.length);

            String datal = mc.getString(1)+"\r\n\r\n";
            b1.append(datal.getBytes("EUC-KR"),0, datal.getBytes("EUC-KR").length);

            byte[] newH3 = { 0x1B, 0x45, 0, 0x1B, 0x2D, 0, 0x1D, 0x21, 0, 0x1B, 0x61, 0 };
            b1.append(newH3,0,newH3.length);

            // Contents are written after newH3, which follows the heading's newH, so the two parts
            // print with different sequences in front of them.
            datal = myHelper.formatNote(mc.getString(2))+"\r\n";

            b1.append(datal.getBytes("EUC-KR"),0, datal.getBytes("EUC-KR").length);

        }
        catch (Exception e1) {
            Toast.makeText(this.context, e1.toString(), Toast.LENGTH_LONG).show();
        }

        // The print time and three blank lines end every memo, whether or not the note was found.
        String datal = "\r\nDate: " + new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n\r\n\r\n";

        try { b1.append(datal.getBytes("EUC-KR"),0, datal.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e2) { e2.printStackTrace(); }

        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        try {  mc.close();  db.close();  } catch (Exception e1) { }

        return 1;

    }

    /**
     * 좌석 계산서 출력
     * @param rDate 좌석 ID
     * @param compoTbl 구분 테이블명
     * @param sortOrder "1"이면 입력순 정렬
     * @return 성공 시 1
     */
    public int printSeatBill(String rDate, String compoTbl, String sortOrder) {
        // Same connection gate as the other print methods; a failed Wi-Fi reconnect shows the
        // Wi-Fi dialog and returns 0.
        try {
            if(ApiDemos.printerType==1) {
                int u1 = ApiDemos.checkWifiPrinter();

                if(u1==0) {
                    ApiDemos.connectWifiPrinter(this.context);

                    if(ApiDemos.wifiConnected==0) {
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");
                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }

            }
        }
        catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }

        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);

        SalesDataHelper myHelper = new SalesDataHelper(this.context);

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        String[] my_info_column = new String[]{"id", "a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
        String my_info_where = "id=" + ApiDemos.myInfoId;

        Cursor mc = null;

        try {
            mc = db.query("myinfo", my_info_column, my_info_where, null, null, null, "a2");
            if(mc.moveToNext()) {
                mc.getString(1);
                mc.getString(1);
                mc.getString(2);
                mc.getString(3);
                mc.getString(4);
                mc.getString(5);
                mc.getString(6);
                mc.getString(7);
                mc.getString(8);
                mc.getString(9);
                mc.getString(10);
            }
        } catch (Exception e) { }
        mc.close();

        String e1_sql;
        String[] e1_args = null;

        // dic reads slip rows by _id or xgroupid, without the user filter and with a blank a8
        // column. pos reads table rows whose quantity a4 is above 0, ordered by a9 as sortOrder
        // chooses, and a8 at index 12 is the service flag.
        if(compoTbl.compareTo("dic")==0) {
            e1_sql="select _id,eng2,kor,eng,flg,dan,don4,vatm,don,desc,viet,dc,' ' as a8 from " +
                    "dic where (_id=? OR xgroupid=?)"+" AND xgroup=0 ";
            e1_args = new String[]{ String.valueOf(rDate), String.valueOf(rDate) };
        }
        else {
            e1_sql=" select _id ,'' as day,a1,a2,a4,a3,0 as don4,0 as vatm,0 as don,'' as desc," +
                    "a6,a5,a8 from pos where a1=? And a4>0";
            e1_args = new String[]{ String.valueOf(rDate) };

            if(sortOrder.equals("1")) {
                e1_sql=e1_sql+" Order by a9";
            }
            else {
                e1_sql=e1_sql+" Order by a9  desc";
            }
        }

        String data = "";
        String q1_where = "";
        String line = "";
        String estimate_number = "";

        if(ApiDemos.printerType ==1) {
            line = "------------";
            estimate_number = "            ";
        }

        q1_where = "(_id="+rDate+" OR xgroupid="+rDate+")"+" AND xgroup=0 ";

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        double q_vat = 0;   // 부가세
        double q_dc = 0;    // 할인
        double q_taxed = 0; // 과세합
        double q_free = 0;  // 면세합
        double q_total = 0; // 합계

        try {
            mc = db.rawQuery(e1_sql,e1_args);

            byte[] aa = { 0xA };

            // 과세 품목이 아니면 부가세는 0
            double vatds = 0;
            int printQty=0;

            do {
                if (mc.isLast())
                    break ;
                mc.moveToNext();

                mc.getString(1);
                // Index 12 is read before the header so the service flag is available for every
                // row; dic rows always return a blank here.
                String a8 = mc.getString(12);

                if(printQty==0) {
                    printQty=printQty+1;

                    byte[]  boldNor  = new byte[] { 0x1B, 0x45, 0, 0x1B, 0x2D, 0, 0x1D, 0x21, 0x11, 0x1B, 0x61, 1 };
                    b1.append(boldNor,0,boldNor.length);

                    String datal = "계 산 서\r\n";

                    b1.append(datal.getBytes("EUC-KR"),0, datal.getBytes("EUC-KR").length);

                    byte[]	z2  = new byte[] { 0x1B, 0x45, 0, 0x1B, 0x2D, 0, 0x1D, 0x21, 0, 0x1B, 0x61, 0 };
                    b1.append(z2,0,z2.length);

                    data = "       " + "Date: " + new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n\r\n";

                    data = data + "SEAT: " + rDate+"\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                    data = data + "메뉴명           "+estimate_number+"수량       금액"+"\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                }

                // Only an a8 of exactly "S" marks the item as 서비스; the amounts are still added to
                // the totals as for any other item.
                String service = a8.equals("S") ? "(서비스)" : "";
                String a7 = mc.getString(3);
                double q_uprc = mc.getDouble(5);
                double q_uqnt = mc.getDouble(4);
                double q_uamt;
                double net_amt;
                double dc_amt;

                // Amounts follow the receipt rules: stored values for dic rows; for pos rows price
                // × quantity with 10% rounded VAT when the flag at index 11 is 0, and no discount.
                if(compoTbl.compareTo("dic")==0) {
                    q_uamt = mc.getDouble(6);
                    vatds = mc.getDouble(7);
                    net_amt = mc.getDouble(8);
                    dc_amt = mc.getDouble(11);
                }
                else {
                    q_uamt = q_uprc*q_uqnt;
                    if(mc.getDouble(11) == 0)
                        vatds = Math.round(0.1*q_uamt);
                    else
                        vatds = 0;
                    net_amt = q_uamt+vatds;
                    dc_amt = 0;
                }

                // A positive unit price puts the supply into 과세합, zero or negative into 면세합; VAT,
                // totals and discounts accumulate for every row.
                if(q_uprc>0) q_taxed = q_taxed + q_uamt;
                else q_free = q_free + q_uamt;

                q_vat = q_vat + vatds;
                q_total = q_total + net_amt;
                q_dc = q_dc + dc_amt;

                myHelper.formatNumber(q_uamt, 3);
                String q_ex2 = myHelper.formatNumber(q_uqnt, 3, 5);
                myHelper.formatNumber(q_uprc, 3, 11);
                String q_ex1 = myHelper.formatNumber(net_amt, 0, 11);

                data = data + a7 + " " + mc.getString(10) + " " + service + "\r\n";

                data = data+estimate_number+"               "+q_ex2+" "+q_ex1+"\r\n";
            }while(true);
        }
        catch (Exception e1) {

        }

        data = data+"--------------------------------"+line+"\r\n";
        data = data+"면세합 :             "+estimate_number+myHelper.formatNumber(q_free, 0, 11)+"\r\n";

        data = data + "과세합 :             "+estimate_number+myHelper.formatNumber(q_taxed, 0, 11)+"\r\n";
        data = data + "부가세 :             "+estimate_number+myHelper.formatNumber(q_vat, 0, 11)+"\r\n";

        // The bill total is the summed line totals minus discounts; e.g. totals of 33,000 with a
        // 3,000 discount print 30,000.
        data = data + "합  계 :             "+estimate_number+myHelper.formatNumber(q_total - q_dc, 0, 11)+"\r\n\r\n";
        try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e1k) { e1k.printStackTrace(); }

        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());
        try {  mc.close();  db.close();  } catch (Exception iek) { }

        return 1;
    }

    /**
     * 기간별 매출 목록 출력
     * @param datefrom 시작일자,종료일자 (쉼표 구분)
     * @param dateto 구분 테이블명
     * @param q_chl 제목
     * @param startIno 조회할 inout 구분
     * @return 성공 시 1
     */
    public int printPeriodSales(
            String datefrom,
            String dateto,
            String q_chl,
            String startIno) {

        // Same connection gate as the other print methods; its catch logs and returns 0 for any
        // exception, including an interrupted wait.
        try {
             if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");

                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }

        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(3072);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);
        SalesDataHelper myHelper = new SalesDataHelper(this.context);

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        dateto.compareTo("dic");
        // datefrom must hold the from and to dates separated by a comma; with fewer parts,
        // arr_q[1] throws out of this method.
        String[] arr_q = datefrom.split(",");

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        String line = "";
        String wName = "";

        if(ApiDemos.printerType ==1) {
            wName = "            ";
            line = "------------";
        }

        // The title q_chl is written to b1 at once between the two style sequences; the period
        // line starts the text that follows.
        byte[] boldNor  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 17, 0x1B, 0x61, 1 };
        b1.append(boldNor,0,boldNor.length);

        String data = q_chl + "\r\n";
        try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e) { e.printStackTrace(); }

        byte[] boldNor2 = {  0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1B, 0x61, 0 };
        b1.append(boldNor2,0,boldNor2.length);

        String datal = data + "       Date: " + new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n\r\n";
        data = arr_q[0]+"~"+arr_q[1]+"\r\n";

        String qsql = "SELECT eng2,kor,eng,viet,flg,don,vatm,dan,don4 FROM dic  WHERE  (inout=?) AND  eng2>=? and eng2<=?";
        // Lists individual rows for one inout value in the date range with ccc below 9, taking
        // group heads (xgroup=1) or ungrouped rows (xgroupid=0), in the order the database returns
        // them.
        qsql = qsql + " AND ccc<9 AND (xgroup=1 OR xgroupid=0)";

        double qm_free = 0;  // 면세 공급가
        double qm_total = 0; // 합계
        double qm_vat = 0;   // 부가세
        double qm_taxed = 0; // 과세 공급가

        Cursor mc = null;

        try {
            // startIno fills the inout placeholder, followed by the two dates.
            mc = db.rawQuery(qsql, new String[]{ String.valueOf(startIno), arr_q[0], arr_q[1] });
            byte[] z2 = { 0x1B , 0x40 };
            int printQty = 0;
            int i = 0;

            do {
                if (mc.isLast())
                    break ;
                mc.moveToNext();
                mc.getString(1);

                if(printQty==0) {
                    printQty=printQty+1;
                    data = data + "--------------------------------"+line+"\r\n";
                    data = data + "상품명/업체      "+wName+"수량       금액\r\n";
                    data = data + "--------------------------------"+line+"\r\n";
                }

                // Columns: 0 date, 1 customer kor, 2 product eng, 4 quantity, 5 total, 6 VAT, 7
                // unit price, 8 supply; each row prints date and customer, then product, then
                // quantity and total.
                String eng2 = mc.getString(0);
                String kor = mc.getString(1);
                String eng = mc.getString(2);
                double dan = mc.getDouble(7);
                double flg = mc.getDouble(4);
                double don4 = mc.getDouble(8);
                double vatm = mc.getDouble(6);
                double don = mc.getDouble(5);

                // A positive unit price adds the supply to qm_taxed, otherwise to qm_free; VAT and
                // totals accumulate for every row.
                if(dan>0) qm_taxed = qm_taxed + don4;
                else qm_free = qm_free + don4;

                qm_vat = qm_vat + vatm;
                qm_total = qm_total + don;

                myHelper.formatNumber(don4, 3);
                String q_yoc = myHelper.formatNumber(flg, 3, 5);
                myHelper.formatNumber(dan, 3, 11);
                String q_ex = myHelper.formatNumber(don, 0, 11);

                data = data + eng2 + " " + kor + "\r\n";
                data = data + eng + " \r\n";
                data = data + wName + "               " + q_yoc + " " + q_ex + "\r\n";

                // After every 20 rows the text is flushed as its own write with the end command
                // but no cut, the buffer restarts with init and the code table, and the thread
                // waits 500 ms before continuing.
                i++;
                // 20건마다 나누어 출력
                if(i==20) {
                    try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e) { e.printStackTrace(); }

                    b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
                    b1.append(0xA);
                    if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());
                    b1.clear();
                    b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
                    b1.append(codeTable,0,codeTable.length);
                    Thread.sleep(500);
                    data = "";
                    i = 0;
                }
            } while(true);
        }
        catch (Exception a1) {
        }

        // The footer prints the taxed supply as 공급가, the VAT and the summed totals of every listed
        // row, including rows already flushed in earlier pieces.
        datal = data + "--------------------------------"+line+"\r\n";
        myHelper.formatNumber(qm_free, 0, 11);
        datal = datal + "공급가 :             "+wName+myHelper.formatNumber(qm_taxed, 0, 11)+"\r\n";
        datal = datal + "부가세 :             "+wName+myHelper.formatNumber(qm_vat, 0, 11)+"\r\n";
        datal = datal + "합  계 :             "+wName+myHelper.formatNumber(qm_total - 0.0, 0, 11)+"\r\n\r\n";

        try {b1.append(datal.getBytes("EUC-KR"),0, datal.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e) { e.printStackTrace(); }

        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);

        if(ApiDemos.printerType==1) {
            b1.append((byte) 0xA);b1.append((byte) 0xA);b1.append((byte) 0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
        }

        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());

        b1.clear();

        try {    mc.close();        db.close();    } catch (Exception aa1) {     }

        return 1;
    }


    /**
     * 테이블 주문서 (신규/추가 주문 품목 표시)
     * @param rDate 테이블ID
     * @param compoTbl "cancel"이면 주문 취소
     * @param tbl1 "1"이면 입력순 정렬
     * @return 성공 시 1
     */
    public int printOrderTicket(String rDate, String compoTbl, String tbl1) {
        // Same connection gate as the other print methods; a failure returns 0 before the cancel
        // update below can run.
        try{
            if(ApiDemos.printerType==1) {
                int ok = ApiDemos.checkWifiPrinter();
                if(ok==0) {
                    ApiDemos.connectWifiPrinter(this.context);
                    if(ApiDemos.wifiConnected==0){
                        AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                        builder8.setMessage("WIFI프린트를 확인하세요!");
                        builder8.show();
                        return 0;
                    }
                }
            }
            else {
                if(ApiDemos.bluetoothAddress.equals("")||ApiDemos.bluetoothService==null) {
                    AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                    builder8.setMessage("블루투스 설정을 하세요! (설정관리)");
                    builder8.show();
                    return 0;
                }
                if(!ApiDemos.bluetoothConnected) {
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check Start");
                    int ok = ApiDemos.bluetoothConnectionCheck();
                    Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check end ");

                    if(ok==0) {
                        ApiDemos.connectBluetooth(this.context);
                        Thread.sleep(2500);
                        int i=0;
                        while(i<=10) {
                            i++;
                            ok = ApiDemos.bluetoothConnectionCheck();
                            if(ok!=0)
                                break;
                            Log.d("gg",">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
                        }
                        if(ok==0) {
                            AlertDialog.Builder builder8=new AlertDialog.Builder(this.context);
                            builder8.setMessage("블루트스 프린트를 확인하세요!");
                            builder8.show();
                            return 0;
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            Log.d("gg","판매내역 Exception ex  ");
            return 0;
        }


        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(3072);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);

        new SalesDataHelper(this.context);

        SQLiteDatabase db = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

        // With compoTbl "cancel", every pos row of the table first gets quantity a4 set to 0, so
        // each quantity printed earlier shows up below as a negative change marked (취소).
        if(compoTbl.equals("cancel"))  db.execSQL("update pos set a4=0 Where a1=?", new Object[]{ String.valueOf(rDate) });

        DecimalFormat dformat01 = new DecimalFormat("#,###,###,##0");
        DecimalFormat dformat02 = new DecimalFormat("#,###,###,##0.00");

        String data = "";

        int fontSize;
        String line;

        // fontSize is the byte placed into boldNor1 and boldNor2: 17 for the Wi-Fi printer and 16
        // otherwise; the Wi-Fi rule line is also twelve dashes longer.
        if(ApiDemos.printerType ==1) {
            fontSize = 17;
            line = "------------";
        }
        else {
            fontSize = 16;
            line = "";
        }

        byte[] boldNor2  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, (byte) fontSize, 0x1B, 0x61, 1 };
        byte[] boldNor1  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, (byte) fontSize, 0x1B, 0x61, 0 };
        byte[] boldNor  = { 0x1B, 0x45, 0, 0x1b, 0x2d, 0x0, 0x1d, 0x21, 0, 0x1B, 0x61, 0 };

        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss (yyyy-MM-dd)");
        String rsDate = formatter.format(new Date());
        // a7 holds the quantity already printed on an earlier ticket. A positive sum over rows
        // with non-negative quantity therefore switches the heading from 신규 주문 to 추가 주문; an empty
        // or null sum keeps 신규 주문.
        Cursor cc = db.rawQuery("SELECT sum(a7) as aa FROM pos"+"  WHERE a1=? And a4>=0", new String[]{ String.valueOf(rDate) });

        String datal = "신 규 주 문";

        try {
            cc.moveToNext();
            if(cc.getInt(0)>0) {
                datal = "추 가 주 문";
            }
        }
        catch (Exception e) {
        }
        cc.close();

        int count_1=0;

        // Rows with non-negative quantity are listed in a9 order, ascending when tbl1 is "1" and
        // descending otherwise.
        String df1 = "SELECT a2,a6,a4,a7,a8 FROM pos  WHERE a1=? And a4>=0";
        if(tbl1.equals("1")) {
            df1 = df1+" Order by a9";
        }
        else
            df1 = df1+" Order by a9  desc";

        try
        {
            cc = db.rawQuery(df1, new String[]{ String.valueOf(rDate) });
            byte[] comm1 = { 0x1B, 0x40 };
            int printQty = 0;

            do
            {
                if (cc.isLast())
                    break ;
                cc.moveToNext();

                // The heading, table name and rule are written on the first row, then boldNor1 is
                // set so the item lines use that sequence.
                if(printQty==0) {
                    printQty=printQty+1;
                    b1.append(boldNor2,0,boldNor2.length);
                    data=datal+"\r\n";
                    try {
                        b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);
                    } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
                    b1.append(boldNor,0,boldNor.length);

                    data = "테이블명:"+rDate +"\r\n";
                    data =data + "--------------------------------"+line+"\r\n";

                    try {
                        b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);
                    } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
                    data="";
                    b1.append(boldNor1,0,boldNor1.length);
                }

                // 직전 출력 이후 변경된 수량
                int old_p = cc.getInt(2)-cc.getInt(3);

                // old_p is a4 minus a7, the change since the last ticket. Example: 5 ordered with
                // 3 already printed prints (2); after a cancel a4 is 0, so 3 printed prints
                // (취소)…(-3). Unchanged rows are skipped, and an a8 other than "N" adds (서비스).
                String service = cc.getString(4).equals("N") ? "" : "(서비스)";
                String cancel = ( 0>old_p ) ? "(취소)" : "";

                if(old_p!=0) {
                    data = data + cancel + cc.getString(0) + service;
                    data = data + cc.getString(1);
                    data = data + " ("+old_p+")\r\n";
                    count_1++;
                }
            }
            while(true);
        }

        catch (Exception aij) {
        }

        // Nothing is sent when no row changed, so calling this again for an unchanged table
        // produces no ticket.
        if (count_1>0) {
            try {b1.append(data.getBytes("EUC-KR"),0, data.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e) { e.printStackTrace(); }

            b1.append(boldNor,0,boldNor.length);
            b1.append(0xA);
            b1.append(0xA);

            datal = "     Date: "+rsDate+"\r\n\r\n";
            datal = datal  + "\r\n\r\n";
            try {b1.append(datal.getBytes("EUC-KR"),0, datal.getBytes("EUC-KR").length);} catch(UnsupportedEncodingException e) { e.printStackTrace(); }

            b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
            b1.append(0xA);

            if(ApiDemos.printerType==1) {
                b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
                b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
            }
            if(ApiDemos.printerType!=1)
                ApiDemos.bluetoothService.write(b1.toByteArray());
            else ApiDemos.writeWifiPrinter(b1.toByteArray());
        }

        b1.clear();
        try
        {
            // After printing, a7 is set to a4 for every row of the table, so the next ticket shows
            // only later changes; this runs even when nothing was sent.
            db.execSQL("update pos set a7=a4 Where a1=?", new Object[]{ String.valueOf(rDate) });
            db.execSQL("update pos set a7=a4 Where a1=? And a4=0", new Object[]{ String.valueOf(rDate) });
            cc.close();
            db.close();
        }
        catch (Exception ecxa)
        {
        }

        return 1;

    }

}

/*
 * Builds the statement text with buildStatement and splits it at its last "Date: ", so the
 * signature image can go between the body and that footer. It returns 0 before building anything
 * when checkPrinterConnection reports 0. The finished buffer goes either to the Bluetooth service
 * or to the WiFi writer, depending on printerType.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The 거래명세서 of a slip (dic) or a table (pos) on the receipt printer of ReceiptPrinter:
 * Bluetooth, or WiFi when it is the default. The customer's signature (SignPad) is printed when
 * the statement asks for one (812 or signSetting).
 */
public class ReceiptPrinter3 extends ReceiptPrinter {

    public ReceiptPrinter3(Context context) {
        super(context);
    }

    /**
     * @param copyType "1" 공급자용, else 공급받는자
     * @return 1 when sent, 0 when no printer answers
     */
    public int printReceipt(String rDate, String compoTbl, String uid, String sortOrder, String copyType) {
        SalesDataHelper myHelper = new SalesDataHelper(this.context);
        if(myHelper.checkPrinterConnection()==0) return 0;

        String text = buildStatement(rDate, compoTbl, uid, sortOrder, copyType)[0];
        // The statement text must contain "Date: ". Everything from its last occurrence onward is
        // the footer, which prints after any signature.
        int footer = text.lastIndexOf("Date: ");
        byte[] codeTable = { 0x1B, 0x74, (byte) 255 };
        ByteArrayBuffer b1 = new ByteArrayBuffer(2048);
        b1.append(ApiDemos.initCommand,0,ApiDemos.initCommand.length);
        b1.append(codeTable,0,codeTable.length);
        try {
            // Body and footer are sent as EUC-KR bytes. If encoding fails, the error is only
            // logged, and the job still goes out with the commands but without that text.
            byte[] body = text.substring(0, footer).getBytes("EUC-KR");
            b1.append(body,0,body.length);
            // The signature prints only when setting 812 or signSetting is "1" and the stored
            // image data begins with 0x1D. Image data in any other form is left out.
            if((myHelper.readDateRange(812)[0].equals("1")||ApiDemos.signSetting.equals("1")) && ApiDemos.signImageData[0]==0x1D) {
                byte[] sign = "서명:\r\n".getBytes("EUC-KR");
                b1.append(sign,0,sign.length);
                b1.append(ApiDemos.signImageData,0,ApiDemos.signImageData.length);
                b1.append(0xA);
            }
            byte[] tail = text.substring(footer).getBytes("EUC-KR");
            b1.append(tail,0,tail.length);
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        b1.append(ApiDemos.endCommand,0,ApiDemos.endCommand.length);
        b1.append(0xA);
        // printerType 1 is the WiFi path. Only there do the three extra line feeds and the cut
        // command get added, and the buffer goes to writeWifiPrinter instead of the Bluetooth
        // service.
        if(ApiDemos.printerType==1) {
            b1.append((byte)0xA);b1.append((byte)0xA);b1.append((byte)0xA);
            b1.append(ApiDemos.cutCommand,0,ApiDemos.cutCommand.length);
        }
        if(ApiDemos.printerType!=1) ApiDemos.bluetoothService.write(b1.toByteArray()); else ApiDemos.writeWifiPrinter(b1.toByteArray());
        return 1;
    }
}

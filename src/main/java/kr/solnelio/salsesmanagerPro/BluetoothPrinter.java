/*
 * Turns barcode, text and QR requests into command bytes. The text is encoded as EUC-KR and
 * everything is written through the shared AppSession. When that session has no link,
 * AppSession.write returns at once, so the output is dropped without an error.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * Barcodes, text and QR codes on the Bluetooth receipt printer, sent through the shared print
 * service (ApiDemos.bluetoothService).
 */
public class BluetoothPrinter {

	public BluetoothPrinter(Context context) {
	}

	/** type 1 UPC-A, 2 UPC-E, 3 EAN-13, 4 EAN-8, 5 CODE39, 6 ITF, 7 CODABAR, 8 CODE93, 9 CODE128. */
	public void printBarcode(String data, byte type) throws UnsupportedEncodingException {
		byte[] code = data.getBytes("EUC-KR");
		// height 80 dots, module width 2, the digits printed below
		write(new byte[] { 0x1D, 0x68, 80, 0x1D, 0x77, 2, 0x1D, 0x48, 2, 0x1D, 0x6B, (byte) (64 + type), (byte) code.length });
		write(code);
		write(new byte[] { 0x0A });
	}

	public void printText(String text) throws UnsupportedEncodingException {
		write((text + "\n").getBytes("EUC-KR"));
	}

	/** A QR code (model 2, module size 6, error level M). */
	public void printQrCode(String data) throws UnsupportedEncodingException {
		byte[] code = data.getBytes("EUC-KR");
		// The store command's length counts three bytes besides the data. It is sent low byte then
		// high byte: 300 data bytes give 303, sent as 47 and 1.
		int length = code.length + 3;
		write(new byte[] { 0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0,
				0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 6,
				0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x31,
				0x1D, 0x28, 0x6B, (byte) (length % 256), (byte) (length / 256), 0x31, 0x50, 0x30 });
		write(code);
		// The data is stored first, and only this final command prints it.
		write(new byte[] { 0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30, 0x0A });
	}

	private void write(byte[] data) {
		ApiDemos.bluetoothService.write(data);
	}
}

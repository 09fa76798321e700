package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Picture;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import printer.escpos.image.Raster;
import standin.WifiReceiptPrinter;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
	private static final String ADDRESS = "00:11:22:33:44:55";
	private ApiDemos start;
	private SalesDataHelper helper;
	private PipedInputStream printed;

	@Before
	public void setUp() throws Exception {
		ApiDemos.bluetoothService.stop();
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		helper = new SalesDataHelper(start);
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into myinfo(id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11) values(0,'123-45-67890','한빛상회','김대표','02-123-4567','','','서울시 중구','','농협 111-22','','')");
		db.execSQL("insert into ger(_id,a1,a2,a8,a41) values(1,'222-33-44444','가나상사','gana@mail.example','010-9876-5432')");
		db.execSQL("insert into dic(_id,eng2,kor,eng,viet,flg,dan,don4,vatm,don,don3,desc,dc,don0,mp3,inout,xgroup,xgroupid,user_id,ccc)"
				+ " values(7,'2025-03-02','가나상사','사과','10kg',2,5000,10000,1000,11000,11000,'',0,0,'',3,0,0,0,0)");
		db.execSQL("insert into estimate(_id,a1,a2,a3,a4,a7,a9,a12) values(1,'2025-03-01','봄 납품','가나상사','박과장','입력순','','이담당')");
		db.execSQL("insert into estimate_dtl(_id,id2,a2,a3,a4,a7,a8,a10,a11) values(1,1,'배',15000,30000,'5kg','',3000,2)");
		db.close();
		// the printer's socket under Robolectric: its output is read back here
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		printed = new PipedInputStream(1 << 16);
		shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
		shadowOf(socket).getInputStreamFeeder().write(0x16); // DLE EOT 1 answer: ready
	}

	@After
	public void tearDown() {
		ApiDemos.bluetoothService.stop();
		ApiDemos.wifiPrinterIp = "";
		ApiDemos.connectWifiPrinter(start);
	}

	private String printedText() throws Exception {
		byte[] bytes = new byte[printed.available()];
		printed.read(bytes);
		return new String(bytes, "EUC-KR");
	}

	@Test
	public void signedStatementGoesToTheBluetoothPrinterConnectedAtStart() throws Exception {
		helper.writeDateRange(100, ADDRESS, "WOOSIM");
		helper.writeDateRange(812, "1", "");
		Bitmap sign = Bitmap.createBitmap(384, 200, Bitmap.Config.ARGB_8888);
		sign.eraseColor(Color.BLACK);
		byte[] raster = Raster.toRaster(0, 0, 384, 200, sign);
		System.arraycopy(raster, 0, ApiDemos.signImageData, 0, raster.length);
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		for (int i = 0; i < 50 && ApiDemos.bluetoothConnectionCheck() == 0; i++) Thread.sleep(50);
		assertEquals(1, ApiDemos.bluetoothConnectionCheck());

		assertEquals(1, new ReceiptPrinter3(start).printReceipt("7", "dic", "0", "0", "1"));
		String text = printedText();
		assertTrue(text, text.contains("거래명세서\r\n[공급자용]\r\n거래일자: 2025-03-02"));
		assertTrue(text, text.contains("상  호 : 한빛상회") && text.contains("사과 10kg") && text.contains("합  계 : 11,000"));
		assertTrue(text, text.contains("전잔액 : 0\r\n매출액 : 11,000\r\n현잔액 : 11,000"));
		assertTrue(text.contains("서명:\r\n" + new String(raster, 0, 8, "EUC-KR")));
	}

	@Test
	public void withoutAPrinterTheJobIsRefused() {
		assertEquals(0, new ReceiptPrinter(start).printEstimate("1"));
		assertEquals("블루투스 설정을 하세요! (설정관리)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void statementGoesToTheM240() throws Exception {
		ApiDemos.bluetoothAddress = ADDRESS;
		assertEquals(0, new ReceiptPrinter2(start).printTradeStatement("7", "dic", "0", "0", "0"));
		String text = printedText();
		assertTrue(text, text.contains("   거래명세서\r\n") && text.contains("[공급받는자]"));
		assertTrue(text, text.contains("사과 10kg") && text.contains("합  계 :"));
	}

	@Test
	public void estimateGoesToTheWifiPrinterWideAndCut() throws Exception {
		WifiReceiptPrinter wifi = new WifiReceiptPrinter();
		helper.writeDateRange(150, wifi.address(), "");
		helper.writeDateRange(149, "1", "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();

		assertEquals(1, new ReceiptPrinter(start).printEstimate("1"));
		String text = "";
		for (int i = 0; i < 50 && !text.endsWith("\u001dV\u0001"); i++) {
			Thread.sleep(50);
			text = wifi.text();
		}
		wifi.close();
		assertTrue(text, text.contains("견 적 명 : 봄 납품") && text.contains("담당자 : 이담당") && text.contains("배 5kg\r\n"));
		assertTrue(text, text.contains("--------------------------------------------\r\n"));
		assertTrue(text, text.endsWith("\n\n\n\u001dV\u0001"));
	}

	/** The trade statement preview as sales22 opens it for slip 7. */
	private to_print statementPreview() {
		Intent intent = new Intent(start, to_print.class).putExtra("url", "file:///none.html").putExtra("mail_title", "[거래명세서] 가나상사")
				.putExtra("kss_idx", "7").putExtra("ger_name", "가나상사").putExtra("user_id", "0").putExtra("ntsconfirmNum", "")
				.putExtra("gub3", "0").putExtra("xgub", "1").putExtra("kss1", "0");
		return Robolectric.buildActivity(to_print.class, intent).setup().get();
	}

	@Test
	public void statementPreviewPrintsThroughAndroidPrintingAndMarksTheSlipIssued() {
		to_print preview = statementPreview();
		preview.findViewById(R.id.sms_btn).performClick();
		assertEquals("월사용료 결제가 필요합니다!!(추가기능)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		preview.findViewById(R.id.button1).performClick();
		Intent print = shadowOf(preview).getNextStartedActivity();
		assertEquals(print_dialog.class.getName(), print.getComponent().getClassName());
		assertEquals("거래명세서", print.getStringExtra("title"));
		assertTrue(new java.io.File(print.getData().getPath()).length() > 0);
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery("select ks from dic where _id=7", null);
		c.moveToFirst();
		assertEquals("1", c.getString(0));
		c.close();
		db.close();

		print_dialog dialog = Robolectric.buildActivity(print_dialog.class, print).setup().get();
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(print.getDataString(), shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().onPageFinished(page, print.getDataString());
	}

	@Test
	public void estimatePreviewGoesToPrinting() {
		Intent intent = new Intent(start, to_print_est.class).putExtra("url", "file:///est.html").putExtra("mail_title", "[견적서] 봄 납품")
				.putExtra("kss_idx", "1").putExtra("ger_name", "가나상사").putExtra("xgub", "1");
		to_print_est preview = Robolectric.buildActivity(to_print_est.class, intent).setup().get();
		preview.findViewById(R.id.buttonKAKAO).performClick();
		assertEquals("월사용료 결제가 필요합니다!(추가기능)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		preview.findViewById(R.id.button1).performClick();
		Intent print = shadowOf(preview).getNextStartedActivity();
		assertEquals("견적서", print.getStringExtra("title"));
		assertEquals("file:///est.html", print.getDataString());
	}

	@Test
	public void documentPreviewMailsOnlyWhenPaidAndPrints() throws Exception {
		Intent intent = new Intent(start, to_print2.class).putExtra("url", "file:///ledger.html").putExtra("web_title", "거래내역")
				.putExtra("myinfo", "").putExtra("ger_name", "가나상사");
		to_print2 preview = Robolectric.buildActivity(to_print2.class, intent).setup().get();
		preview.findViewById(R.id.mail_btn).performClick();
		assertEquals("월사용료 결제가 필요합니다!!(추가기능)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		preview.findViewById(R.id.button1).performClick();
		assertEquals("거래내역", shadowOf(preview).getNextStartedActivity().getStringExtra("title"));

		String today = helper.getToday();
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		Robolectric.buildActivity(ApiDemos.class).setup();
		preview.findViewById(R.id.mail_btn).performClick();
		Intent mail = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("gana@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	/** Stands in for the WebView renderer, which Robolectric lacks: the captured document is a blank 480x640 page. */
	@Implements(WebView.class)
	public static class RenderedWebView extends ShadowWebView {
		@Implementation
		protected Picture capturePicture() {
			Picture page = new Picture();
			page.beginRecording(480, 640);
			page.endRecording();
			return page;
		}
	}

	@Test
	@Config(shadows = RenderedWebView.class)
	public void paidStatementGoesAsAnImageBySmsAndKakaoTalk() throws Exception {
		String today = helper.getToday();
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		to_print preview = statementPreview();
		preview.findViewById(R.id.sms_btn).performClick();
		Intent sms = shadowOf(preview).getNextStartedActivity();
		assertEquals("010-9876-5432", sms.getStringExtra("address"));
		assertEquals("거래명세서", sms.getStringExtra("subject"));
		java.io.File image = new java.io.File(((android.net.Uri) sms.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(image.length() > 0);
		preview.findViewById(R.id.kakao_btn).performClick();
		Intent kakao = shadowOf(preview).getNextStartedActivity();
		assertEquals("com.kakao.talk", kakao.getPackage());
		assertTrue(new java.io.File(((android.net.Uri) kakao.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void documentOpensInAnOutsideViewer() {
		to_print preview = statementPreview();
		preview.findViewById(R.id.button2).performClick();
		Intent view = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file:///none.html", view.getDataString());
		assertEquals("text/html", view.getType());
	}
}

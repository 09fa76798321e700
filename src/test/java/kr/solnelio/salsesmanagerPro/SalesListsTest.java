package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.WifiReceiptPrinter;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SalesListsTest {
	static final String MEMBER = "3058112345";
	ApiDemos start;
	SalesDataHelper helper;
	String today;

	/** Today: a card slip of two lines for 가나상사 (14,300) and a cash slip for 다라상회 (5,500), by user 3. */
	@Before
	public void slipsOfToday() {
		ApiDemos.bluetoothService.stop();
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		helper = new SalesDataHelper(start);
		today = helper.getToday();
		exec("insert into myinfo(id,a1,a2,a8) values(0,'305-81-12345','한빛상회','shop@mail.example')");
		exec("insert into ger(_id,a1,a2,a8) values(1,'','가나상사','gana@mail.example')");
		String cols = "insert into dic(_id,xgroup,xgroupid,kor,eng,viet,flg,dan,don4,vatm,don,don3,don0,don6,ccc,inout,user_id,eng2,wday,desc) values";
		exec(cols + "(1,1,0,'가나상사','사과 외','',3,14300,13000,1300,14300,14300,14300,9000,2,3,3,?,?,'')", today, today);
		exec(cols + "(2,0,1,'가나상사','사과','5kg',2,5000,10000,1000,11000,11000,11000,7000,2,3,3,?,?,'')", today, today);
		exec(cols + "(3,0,1,'가나상사','배','3kg',1,3000,3000,300,3300,3300,3300,2000,2,3,3,?,?,'')", today, today);
		exec(cols + "(4,0,0,'다라상회','사과','5kg',1,5000,5000,500,5500,5500,5500,3500,1,3,3,?,?,'')", today, today);
	}

	@After
	public void noPrinter() {
		ApiDemos.bluetoothService.stop();
		ApiDemos.bluetoothAddress = "";
		ApiDemos.wifiPrinterIp = "";
		ApiDemos.connectWifiPrinter(start);
	}

	void exec(String sql, Object... args) {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL(sql, args);
		db.close();
	}

	String query(String sql) {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery(sql, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) s.append(i == 0 ? "" : "|").append(c.getString(i));
			s.append(";");
		}
		c.close();
		db.close();
		return s.toString();
	}

	/** Restarts the program with these settings (key, value, ...). */
	void restartWith(String... settings) {
		for (int i = 0; i < settings.length; i += 2) helper.writeDateRange(Integer.parseInt(settings[i]), settings[i + 1], "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	Intent started(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks a button of the screen and builds the screen it starts. */
	Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return build(started(a));
	}

	Activity build(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	Activity row(Activity a, int list, int position) throws Exception {
		((ListView) a.findViewById(list)).performItemClick(null, position, 0);
		return build(started(a));
	}

	String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	int rows(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits for a background job, the screen's thread running meanwhile. */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/**
	 * The Bluetooth printer's socket under Robolectric; what it gets is read back from the pipe. The
	 * receipt printer is set and linked at start; the M240 (its own link per job) is set as
	 * PrintingTest sets it, with no link opened at start.
	 */
	PipedInputStream bluetoothPrinter(boolean m240) throws Exception {
		String address = "00:11:22:33:44:55";
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		PipedInputStream printed = new PipedInputStream(1 << 16);
		shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
		shadowOf(socket).getInputStreamFeeder().write(0x16);
		if (m240) {
			ApiDemos.bluetoothAddress = address;
			ApiDemos.isM240 = true;
		} else {
			restartWith("100", address);
		}
		return printed;
	}

	static String read(PipedInputStream printed) throws Exception {
		byte[] bytes = new byte[printed.available()];
		printed.read(bytes);
		return new String(bytes, "EUC-KR");
	}

	@Test
	public void salesListTotalsOpensASlipAndNewSlipsNeedTheFee() throws Exception {
		start.findViewById(R.id.menu_purchase).performClick();
		assertEquals("2", started(start).getStringExtra("InOut"));
		Activity list = click(start, R.id.menu_sales);
		assertEquals("매출", text(list, R.id.content));
		assertEquals(2, rows(list, R.id.myListview));
		assertEquals("19,800 (DC:0)", text(list, R.id.textView_don4));
		assertEquals("12,500", text(list, R.id.textView_don6));
		assertEquals("매출이익:7,300  이익율:37%", text(list, R.id.textViewTot));
		list.findViewById(R.id.radioButton4).performClick();
		assertEquals(4, rows(list, R.id.myListview));
		list.findViewById(R.id.radioButton2).performClick();

		Activity slip = row(list, R.id.myListview, 1);
		assertEquals("가나상사", text(slip, R.id.kor));
		assertEquals(2, rows(slip, R.id.myListview2));
		shadowOf(list).clickMenuItem(salse_list.MENU_ITEM5);
		Intent find = started(list);
		assertEquals("검색", find.getStringExtra("key"));
		assertEquals(search.class, build(find).getClass());

		list.findViewById(R.id.imageButton1).performClick();
		assertEquals("월사용료 결제가 필요합니다.", dialogMessage());
		assertNull(started(list));
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		restartWith("814", "3");
		list.findViewById(R.id.imageButton1).performClick();
		assertEquals("0;0;0;0;3;0", started(list).getStringExtra("idx"));

		// with no slips of the day, the last-price refresh that the list starts still ends
		exec("delete from dic");
		java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
		click(start, R.id.menu_purchase);
		for (Thread t : Thread.getAllStackTraces().keySet()) if (!running.contains(t)) { t.join(5000); assertFalse(t.isAlive()); }
	}

	@Test
	public void periodListExportedAsCsvAndMailed() throws Exception {
		Activity list = click(start, R.id.menu_sales);
		shadowOf(list).clickMenuItem(salse_list.MENU_ITEM1);
		yes();
		String[] lines = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "판매관리Pro/sales_out.csv").toPath()), "EUC-KR").split("\r\n");
		assertEquals(3, lines.length);
		assertEquals(today + ",3,다라상회,사과,5kg,1.0,5000.0,5000.0,500.0,5500.0,3500.0,5500.0,0.0,null,", lines[1]);
		assertTrue(lines[2], lines[2].startsWith(today + ",3,가나상사,사과 외,,3.0,14300.0,13000.0,1300.0,14300.0,9000.0,0.0"));
		Intent mail = started(list).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("shop@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("[판매관리Pro] 판매목록", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void periodListPrintsOnTheM240() throws Exception {
		Activity list = click(start, R.id.menu_sales);
		PipedInputStream printed = bluetoothPrinter(true);
		shadowOf(list).clickMenuItem(salse_list.MENU_ITEM3);
		String text = read(printed);
		assertTrue(text, text.contains("판매내역") && text.contains(today + " 가나상사\r\n사과 외") && text.contains(today + " 다라상회"));
		assertTrue(text, text.contains("합  계 :                  19,800"));
	}

	@Test
	public void pcUploadAndDownloadWhileTheRefusedLicenceTurnsTheLinkOff() throws Exception {
		VendorServer.start();
		exec("update myinfo set a1='305-81-12346'");
		restartWith("813", "1", "814", "3", "815", "pcuser");
		Activity list = click(start, R.id.menu_sales);
		waitFor(() -> !ApiDemos.syncEnabled);
		assertEquals("0", ApiDemos.syncFlag);

		shadowOf(list).clickMenuItem(salse_list.MENU_ITEM8);
		waitFor(() -> query("select count(*) from dic where upload='1'").equals("4;"));
		assertEquals("[[4, 14300]]", VendorServer.query("3058112346", "select count(*), sum(don*xgroup) from dic where user_id=3").toString());

		exec("delete from dic");
		shadowOf(list).clickMenuItem(salse_list.MENU_ITEM4);
		waitFor(() -> query("select count(*) from dic").equals("4;"));
		assertEquals("다라상회;", query("select kor from dic where _id=4 and don=5500"));
	}

	@Test
	public void dailyCloseByItemAndPaymentPrinted() throws Exception {
		exec("insert into dic(_id,kor,eng,don0,ccc,inout,user_id,eng2) values(5,'가나상사','수금',4000,0,0,3,?)", today);
		PipedInputStream printed = bluetoothPrinter(false);
		Activity close = click(start, R.id.menu_today);
		assertEquals(2, rows(close, R.id.myListview));
		assertEquals("18,000", text(close, R.id.textView_don4));
		assertEquals("1,800", text(close, R.id.textView_don6));
		assertEquals("19,800", text(close, R.id.textView5));
		assertEquals("현금매출 5,500 28%, 카드매출 14,300 72%, 외상매출 0 0%, 매출총계 19,800 100%, 할인금액 (0) , [입출금 내역]  , "
				+ "입금액 (4,000) , 출금액 (0) , 현금잔액 (9,500) , ", summary(close));

		close.findViewById(R.id.button1).performClick();
		String text = read(printed);
		assertTrue(text, text.contains("현금            28%        5,500\r\n카드            72%       14,300"));
		assertTrue(text, text.contains("사과 \r\n                   3      16,500") && text.contains("합  계 :                  19,800"));
	}

	/** today1's summary lines: label, amount, share. */
	String summary(Activity close) {
		ListView list = (ListView) close.findViewById(R.id.myListview0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View line = list.getAdapter().getView(i, null, list);
			s.append(text(line, R.id.textLine)).append(' ').append(text(line, R.id.textDon)).append(' ').append(text(line, R.id.textDan)).append(", ");
		}
		return s.toString();
	}

	@Test
	public void dailyCloseComparedWithThePcSentAndFetched() throws Exception {
		VendorServer.start();
		restartWith("813", "1", "814", "3", "815", "pcuser");
		Activity close = click(start, R.id.menu_today);
		assertTrue(dialogMessage(), dialogMessage().contains("PC버전과 19,800원이 차이가 있습니다.(앱판매가 더 많음)"));

		close.findViewById(R.id.button2).performClick();
		yes();
		waitFor(() -> VendorServer.query(MEMBER, "select count(*) from dic").toString().equals("[[4]]"));
		ShadowAlertDialog.reset();
		close.findViewById(R.id.search_button).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		exec("delete from dic");
		close.findViewById(R.id.button22).performClick();
		yes();
		waitFor(() -> query("select count(*) from dic").equals("4;"));
	}

	@Test
	public void totalsPerCompanyAndProduct() throws Exception {
		Activity totals = click(start, R.id.menu_totals);
		assertEquals(today.substring(0, 5) + "01-01", text(totals, R.id.editTexteng2));
		assertEquals("19,800 마진율 : 36.9%", text(totals, R.id.textView5));
		assertEquals("7,300", text(totals, R.id.textView55));
		assertEquals("[가나상사, 다라상회]", tot_list.itemKeys.toString());
		totals.findViewById(R.id.radioButton2).performClick();
		assertEquals("[사과, 배]", tot_list.itemKeys.toString());
		assertEquals(2, rows(totals, R.id.myListview0));
	}

	@Test
	public void dailySummaryLeadsToTheDayAndTheCustomer() throws Exception {
		Activity list = click(start, R.id.menu_sales);
		Activity byDate = click(list, R.id.add_btn);
		assertEquals(1, rows(byDate, R.id.myListview));
		assertEquals("계:19,800", text(byDate, R.id.textView6));
		assertEquals("7,300", text(byDate, R.id.textView_don54));
		assertEquals("41%", text(byDate, R.id.textView_don56));
		Activity day = row(byDate, R.id.myListview, 0);
		assertEquals(2, rows(day, R.id.myListview));
		assertEquals("매출이익:7,300 이익율:41%", text(day, R.id.textView_cnt));
		assertEquals(sales22.class.getName(), row(day, R.id.myListview, 0).getClass().getName());

		Activity byCustomer = click(list, R.id.Forword);
		assertEquals(2, rows(byCustomer, R.id.myListview));
		Activity customer = row(byCustomer, R.id.myListview, 0);
		assertEquals("가나상사 (" + today + "~" + today + ")", text(customer, R.id.content));
		assertEquals(1, rows(customer, R.id.myListview));
		assertEquals("DC:0 합계: 14,300  건수:1", text(customer, R.id.textViewTot));
	}

	@Test
	public void customerTradeHistoryPrintedMailedAndMadeADocument() throws Exception {
		WifiReceiptPrinter wifi = new WifiReceiptPrinter();
		restartWith("150", wifi.address(), "149", "1");
		Activity customer = row(click(click(start, R.id.menu_sales), R.id.Forword), R.id.myListview, 0);
		customer.findViewById(R.id.button3).performClick();
		String text = "";
		for (int i = 0; i < 50 && !text.endsWith("\u001dV\u0001"); i++) {
			Thread.sleep(50);
			text = wifi.text();
		}
		wifi.close();
		assertTrue(text, text.contains("가나상사") && text.contains("사과 외"));

		customer.findViewById(R.id.button31).performClick();
		Intent mail = started(customer).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("gana@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("사과 외"));

		customer.findViewById(R.id.radioButton2).performClick();
		assertEquals(2, rows(customer, R.id.myListview));
		Activity document = click(customer, R.id.buttonSMS);
		assertEquals(to_print2.class, document.getClass());
		String html = new String(Files.readAllBytes(new File(document.getIntent().getStringExtra("url").substring(7)).toPath()), "UTF-8");
		assertTrue(html, html.contains("한빛상회") && html.contains("배 3kg") && html.contains("합&nbsp;&nbsp;계 :     14,300"));

		Activity invoices = click(customer, R.id.Button2);
		assertEquals(kss_daily_list.class, invoices.getClass());
		Activity invoice = click(customer, R.id.button1);
		assertEquals("가나상사", ((TextView) invoice.findViewById(R.id.kor)).getText().toString());
		Activity slip = row(customer, R.id.myListview, 0);
		assertEquals(2, rows(slip, R.id.myListview2));
	}

	@Test
	public void cashRowsOfAnAccountItemOrBankWithCarryOver() throws Exception {
		String cols = "insert into dic(_id,kor,eng,bank,don0,don1,ccc,inout,user_id,eng2) values";
		exec(cols + "(5,'가나상사','수금','국민',1000,0,0,0,3,'2025-02-10')");
		exec(cols + "(6,'가나상사','수금','국민',4000,0,0,0,3,'2025-03-05')");
		// the intent don_list2 builds for a bank row (gub 4) and an account item row (gub 3)
		Intent intent = new Intent(start, selected3_list.class).putExtra("idx", "국민").putExtra("xgub", "4")
				.putExtra("InOut", "1").putExtra("date1", "2025-03-01").putExtra("date2", "2025-03-31");
		Activity bank = build(intent);
		assertEquals(1, rows(bank, R.id.myListview));
		assertEquals("1,000", text(bank, R.id.textView_don4));
		assertEquals("잔액: 5,000", text(bank, R.id.textViewTot));
		Activity entry = row(bank, R.id.myListview, 0);
		assertEquals(donfm.class, entry.getClass());
		assertEquals("6;0;0;0;3;" + query("select rowid from dic where _id=6").replace(";", ""), entry.getIntent().getStringExtra("idx"));

		Activity customer = build(new Intent(intent).setClass(start, selected_list_customer.class).putExtra("idx", "가나상사").putExtra("xgub", "2"));
		assertEquals(donfm.class, row(customer, R.id.myListview, 0).getClass());
		Activity item = build(intent.putExtra("idx", "수금").putExtra("xgub", "3"));
		assertEquals("-1,000", text(item, R.id.textView_don4));
		assertEquals("누계: -5,000", text(item, R.id.textViewTot));
	}
}

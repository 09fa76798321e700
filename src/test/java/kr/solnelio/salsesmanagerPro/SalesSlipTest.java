package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.WifiReceiptPrinter;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SalesSlipTest {
	/**
	 * Reassigned each time settings are rewritten, so tests and helpers read the field, never a
	 * copy taken earlier.
	 */
	ApiDemos start;
	/**
	 * Opened once per test in setup on the app's database file, and used for seeding and for every
	 * assertion query.
	 */
	SQLiteDatabase db;

	/**
	 * Writes record 7777 with today and an encrypted date 31 days ahead, then builds a fresh
	 * ApiDemos so it starts with that record; unpaidFeeRefusesANewSlip later rewrites it with
	 * yesterday. Seeds customer 가나상회 (id 1) and products 사과 (8801) and 배 (8802).
	 */
	@Before
	public void paidStartWithCustomerAndProducts() throws Exception {
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SalesDataHelper helper = new SalesDataHelper(start);
		String today = helper.getToday();
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into ger(_id,a2,a3,a4,a1,a10,a20,a0,repose) values(1,'가나상회','','',' ',0,'B','도매',0)");
		db.execSQL("insert into pum(_id,a1,a2,a7,a3,a4,a41,a10,repose,check1,check1_su,check1_dan)"
				+ " values(1,'8801','사과','1kg',700,1000,900,0,0,0,0,0)");
		db.execSQL("insert into pum(_id,a1,a2,a7,a3,a4,a41,a10,repose,check1,check1_su,check1_dan)"
				+ " values(2,'8802','배','2kg',1500,2200,2000,1,0,0,0,0)");
	}

	/** A slip the way a user opens it: the main menu's sales (3) or purchase (2) list, its new-slip button or a row. */
	sales22 fromList(String inOut, int row) {
		// Code "3" picks the sales menu; any other value picks the purchase menu.
		start.findViewById(inOut.equals("3") ? R.id.menu_sales : R.id.menu_purchase).performClick();
		Activity list = build(shadowOf(start).getNextStartedActivity());
		// A negative row presses the list's new-slip button, so newSlip passes -1; 0 or more
		// clicks that list row.
		if (row < 0) list.findViewById(R.id.imageButton1).performClick();
		else ((ListView) list.findViewById(R.id.myListview)).performItemClick(null, row, 0);
		return (sales22) build(shadowOf(list).getNextStartedActivity());
	}

	sales22 newSlip(String inOut) {
		return fromList(inOut, -1);
	}

	/**
	 * Builds and sets up whatever activity the intent names, by loading its class by name; an
	 * unknown class fails the test with an AssertionError.
	 */
	Activity build(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Idles the main looper after the click, so work the click posts (saves, list refreshes) has
	 * run before the test asserts.
	 */
	void click(sales22 slip, int id) {
		slip.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only sets text and does not idle; nothing reacts until a later click.
	 */
	void type(sales22 slip, int id, String text) {
		((EditText) slip.findViewById(id)).setText(text);
	}

	String text(sales22 slip, int id) {
		return ((TextView) slip.findViewById(id)).getText().toString();
	}

	/**
	 * Fills product, quantity and unit price, then saves; each call adds one line to the slip open
	 * in the activity.
	 */
	void saveLine(sales22 slip, String product, String qty, String price) {
		type(slip, R.id.eng, product);
		type(slip, R.id.flg, qty);
		type(slip, R.id.dan, price);
		click(slip, R.id.save_btn);
	}

	/** A saved sales slip for 가나상회: 사과 1 x 1,000 and 배 1 x 2,000 with VAT, 3,300 in all. */
	sales22 twoLineSlip() {
		// Worked number: 1000 + 2000 = 3000 net, 10% VAT = 300, so the header and the line sum
		// both hold 3,300.
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		saveLine(slip, "사과", "1", "1000");
		saveLine(slip, "배", "1", "2000");
		return slip;
	}

	/**
	 * Presses the positive button of the newest alert dialog and idles the looper so the confirmed
	 * action runs.
	 */
	void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** PC sync on for phone 3 under this business number, with today's PC licence check passed (what the check stores: 1700). */
	void syncOn(String businessNumber) throws Exception {
		VendorServer.start();
		db.execSQL("insert into myinfo(id,a1) values(0,?)", new Object[] { businessNumber });
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(813, "1", "");
		helper.writeDateRange(814, "3", "");
		helper.writeDateRange(1700, helper.getToday(), "30");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	/**
	 * Polls up to 200 times 50 ms, about 10 seconds, idling the main looper between checks so
	 * results posted from background threads land; the final assertTrue fails if the condition
	 * never came true.
	 */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	Cursor query(String sql) {
		// Moves to the first row, so callers read columns straight away; every query here returns
		// at least one row in the tests that use it.
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		return c;
	}

	@Test
	public void saleOfTwoProductsIsOneSlip() {
		sales22 slip = newSlip("3");
		// button1 opens the customer picker; row 0 is the only seeded customer, and its receivable
		// shows 0 before any sale.
		click(slip, R.id.button1);
		((ListView) slip.findViewById(R.id.myListview3)).performItemClick(null, 0, 0);
		assertEquals("가나상회", text(slip, R.id.kor));
		assertEquals("미수 : 0", text(slip, R.id.textView800));

		// button2 opens the product picker; both seeded products are ticked and pum_btn2 adds them
		// as two lines.
		click(slip, R.id.button2);
		ListView products = (ListView) slip.findViewById(R.id.myListview4);
		products.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		products.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		assertEquals("선택상품 수:2", text(slip, R.id.textView_p_cnt));
		click(slip, R.id.pum_btn2);

		// Lines and header are read separately: both lines must point at the header's _id through
		// xgroupid, and the header carries the 3,300 total with 300 VAT.
		Cursor lines = query("select count(*),sum(don),sum(vatm),min(xgroupid) from dic where xgroup=0 and inout=3");
		Cursor header = query("select _id,don,vatm,eng from dic where xgroup=1");
		assertEquals(2, lines.getInt(0));
		assertEquals(3300, lines.getDouble(1), 0.001);
		assertEquals(header.getInt(0), lines.getInt(3));
		assertEquals(3300, header.getDouble(1), 0.001);
		assertEquals(300, header.getDouble(2), 0.001);
		// Picking both products writes one last_ger_dan row per product for this customer, with 배
		// stored at 2200.
		assertEquals(2, query("select count(*) from last_ger_dan where ger='가나상회'").getInt(0));
		assertEquals(2200, query("select dan from last_ger_dan where pum='배'").getDouble(0), 0.001);
		// Selling one 사과 moves its a121 from the seeded 0 to -1.
		assertEquals(-1, query("select a121 from pum where a2='사과'").getDouble(0), 0.001);
		// After the save the receivable label shows the new 3,300 balance.
		assertEquals("미수 : 3,300", text(slip, R.id.textView800));
		ListView rows = (ListView) slip.findViewById(R.id.myListview2);
		assertEquals(2, rows.getAdapter().getCount());
		// the line's key (_id;xgroup;group;user_id;rowid) is kept in the row's data, not shown
		assertEquals(android.view.View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.dataItem03).getVisibility());
	}

	@Test
	public void purchaseLinesSaveAsOnePurchaseSlip() {
		// Purchase code "2": amounts land in don2 and qty1 while don3 and qty2 stay 0, the reverse
		// of a sale.
		sales22 slip = newSlip("2");
		type(slip, R.id.kor, "다라상사");
		for (String product : new String[] { "볼펜", "공책" }) {
			type(slip, R.id.eng, product);
			type(slip, R.id.flg, "10");
			type(slip, R.id.dan, "500");
			click(slip, R.id.save_btn);
		}
		// Worked number: 2 lines x 10 x 500 = 10,000, plus 10% VAT = 11,000 in don2, and 20 in
		// qty1.
		Cursor c = query("select count(*),sum(don2),sum(qty1),sum(don3),sum(qty2),min(xgroupid) from dic where inout=2 and xgroup=0");
		assertEquals(2, c.getInt(0));
		assertEquals(11000, c.getDouble(1), 0.001);
		assertEquals(20, c.getDouble(2), 0.001);
		assertEquals(0, c.getDouble(3) + c.getDouble(4), 0.001);
		assertEquals(c.getInt(5), query("select _id from dic where xgroup=1 and inout=2").getInt(0));
		// An unknown customer typed on a purchase slip is added to ger once, not once per line.
		assertEquals(1, query("select count(*) from ger where a2='다라상사'").getInt(0));
		// Buying 10 볼펜 leaves its a121 at 10.
		assertEquals(10, query("select a121 from pum where a2='볼펜'").getDouble(0), 0.001);
	}

	@Test
	public void lineAddedToASavedSlipAndDeletedAgain() {
		// Quantity 1 at 1000 saves as 1,100 once VAT is added, which the reopened slip shows.
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		type(slip, R.id.eng, "사과");
		type(slip, R.id.flg, "1");
		type(slip, R.id.dan, "1000");
		click(slip, R.id.save_btn);
		// reopened the way the lists open a saved line: idx "_id;xgroup;group;inout;user_id;rowid"
		Cursor saved = query("select _id,user_id,rowid from dic");
		Intent open = new Intent(start, sales22.class).putExtra("xInOut", "3")
				.putExtra("idx", saved.getString(0) + ";0;0;3;" + saved.getString(1) + ";" + saved.getString(2));
		slip = Robolectric.buildActivity(sales22.class, open).setup().get();
		assertEquals("1,100", text(slip, R.id.don));
		// addgroup_btn lets a new line join the saved one, so the second save creates a header
		// over both: 1,100 + 2,200 = 3,300.
		click(slip, R.id.addgroup_btn);
		type(slip, R.id.eng, "배");
		type(slip, R.id.flg, "1");
		type(slip, R.id.dan, "2000");
		click(slip, R.id.save_btn);
		Cursor header = query("select _id,don from dic where xgroup=1");
		assertEquals(3300, header.getDouble(1), 0.001);
		assertEquals(2, query("select count(*) from dic where xgroupid=" + header.getInt(0)).getInt(0));

		((ListView) slip.findViewById(R.id.myListview2)).performItemClick(null, 0, 0);
		assertEquals("배", text(slip, R.id.eng));
		click(slip, R.id.delete_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting 배 leaves one row: the header is gone, the 사과 line has xgroupid 0 again and
		// jp_number equal to its own _id.
		Cursor c = query("select count(*),max(xgroupid),max(jp_number=_id),max(eng) from dic");
		assertEquals(1, c.getInt(0));
		assertEquals(0, c.getInt(1));
		assertEquals(1, c.getInt(2));
		assertEquals("사과", c.getString(3));
	}

	@Test
	public void scannedBarcodeFillsTheLine() {
		// A resolvable scanner activity is registered, so button111 starts a scan for a result and
		// does not fall back.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		shadowOf(start.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		sales22 slip = newSlip("3");
		click(slip, R.id.button1);
		((ListView) slip.findViewById(R.id.myListview3)).performItemClick(null, 0, 0);
		click(slip, R.id.button111);
		Intent scan = shadowOf(slip).getNextStartedActivityForResult().intent;
		// The scan returns 8801, the barcode of the seeded 사과 row; the line gets its name, the 1kg
		// size and quantity 1.
		shadowOf(slip).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8801"));
		assertEquals("사과", text(slip, R.id.eng));
		assertEquals("1kg", text(slip, R.id.viet));
		assertEquals("1", text(slip, R.id.flg));
		// 990 is 900, the seeded 8801 row's a41 price, with 10% VAT added.
		assertEquals("990", text(slip, R.id.don));
	}

	@Test
	public void slipSearchFromTheMenuFindsASavedSlip() {
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		type(slip, R.id.eng, "사과");
		// No quantity is typed; the save still stores a line that the search finds.
		type(slip, R.id.dan, "1000");
		click(slip, R.id.save_btn);

		start.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		search2 search = Robolectric.buildActivity(search2.class, intent).setup().get();
		((EditText) search.findViewById(R.id.search_text)).setText("사과");
		search.findViewById(R.id.search_button).performClick();
		ListView hits = (ListView) search.findViewById(R.id.myListview);
		// Exactly one hit, the only saved line, whose click opens sales22 as a sales slip with an
		// idx that starts with its _id.
		assertEquals(1, hits.getAdapter().getCount());
		hits.performItemClick(null, 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(sales22.class.getName(), opened.getComponent().getClassName());
		assertEquals("3", opened.getStringExtra("xInOut"));
		assertTrue(opened.getStringExtra("idx").startsWith(query("select _id from dic").getString(0) + ";"));
	}

	@Test
	public void tradeStatementPrintsFromTheSlip() throws Exception {
		// Records 150 (the printer's address) and 149 are written before start is rebuilt, so the
		// new ApiDemos sees the Wi-Fi printer settings.
		WifiReceiptPrinter wifi = new WifiReceiptPrinter();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(150, wifi.address(), "");
		helper.writeDateRange(149, "1", "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		type(slip, R.id.eng, "사과");
		type(slip, R.id.flg, "2");
		type(slip, R.id.dan, "1000");
		click(slip, R.id.save_btn);
		click(slip, R.id.button3);
		String text = "";
		// Polls the printer up to 50 times 50 ms until the closing balance line has arrived, since
		// printing runs off the test thread.
		for (int i = 0; i < 50 && !text.contains("현잔액"); i++) {
			Thread.sleep(50);
			text = wifi.text();
		}
		wifi.close();
		// Clears the static printer address and calls connectWifiPrinter again before asserting,
		// so static printer state does not carry into later tests.
		ApiDemos.wifiPrinterIp = "";
		ApiDemos.connectWifiPrinter(start);
		// Worked number: 2 x 1000 = 2,000 plus 10% VAT = 2,200, shown both as the total and as the
		// balance.
		assertTrue(text, text.contains("가나상회") && text.contains("합  계 : 2,200") && text.contains("현잔액 : 2,200"));
	}

	@Test
	public void withSyncOnTheSavedSlipGoesToThePc() throws Exception {
		syncOn("214-86-12345");
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		for (String product : new String[] { "사과", "배" }) {
			type(slip, R.id.eng, product);
			type(slip, R.id.flg, "1");
			type(slip, R.id.dan, "1000");
			click(slip, R.id.save_btn);
		}
		// On the PC side, user 3 holds two lines, a header of 2,200 (1,100 + 1,100) and two lines
		// linked to that header.
		assertEquals("[[2, 2200, 2]]", VendorServer.query("2148612345",
				"select sum(xgroup=0), sum(don*xgroup), sum(xgroupid=(select _id from dic where xgroup=1)) from dic where user_id=3").toString());
	}

	@Test
	public void unpaidFeeRefusesANewSlip() throws Exception {
		twoLineSlip();
		SalesDataHelper helper = new SalesDataHelper(start);
		// Record 7777 is rewritten with an encrypted date one day in the past, and start is
		// rebuilt to read it.
		helper.writeDateRange(7777, helper.getToday(), CryptoUtil.encrypt("Some Key", helper.shiftDate(helper.getToday(), -1)));
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		sales22 slip = fromList("3", 0);
		// With the fee unpaid, add_btn keeps the opened slip's customer and shows only the payment
		// alert.
		click(slip, R.id.add_btn);
		assertEquals("가나상회", text(slip, R.id.kor));
		assertEquals("월사용료 결제가 필요합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void wholeSlipDeletedFromTheMenu() {
		twoLineSlip();
		sales22 slip = fromList("3", 0);
		assertEquals(2, ((ListView) slip.findViewById(R.id.myListview2)).getAdapter().getCount());
		// Menu item 5 asks for confirmation; after yes no dic row is left, lines or header.
		shadowOf(slip).clickMenuItem(5);
		yes();
		assertEquals(0, query("select count(*) from dic").getInt(0));
	}

	@Test
	public void receiptPrintsFromTheButtonAndTheMenu() throws Exception {
		// The service is stopped before the socket shadow is set up, so ApiDemos reconnects to
		// this socket when rebuilt.
		ApiDemos.bluetoothService.stop();
		String address = "00:11:22:33:44:55";
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// A 64 KiB pipe buffer holds all print output, so the app's writes do not block while the
		// test reads only after printing.
		PipedInputStream printed = new PipedInputStream(1 << 16);
		shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
		// One byte is queued on the socket's input stream before any print starts.
		shadowOf(socket).getInputStreamFeeder().write(0x16);
		// Record 100 holds the Bluetooth device address that the rebuilt ApiDemos prints to.
		new SalesDataHelper(start).writeDateRange(100, address, "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		sales22 slip = twoLineSlip();
		click(slip, R.id.button4);
		shadowOf(slip).clickMenuItem(4);
		// Stopping the service again before reading means the pipe holds what was printed up to
		// this point.
		ApiDemos.bluetoothService.stop();
		byte[] bytes = new byte[printed.available()];
		printed.read(bytes);
		// The receipt heading splits the EUC-KR text into three parts, the text before the first
		// heading and one part per print; button4 gives one, menu item 4 the other.
		String[] receipts = new String(bytes, "EUC-KR").split("영 수 증");
		assertEquals(3, receipts.length);
		for (int i = 1; i < 3; i++)
			assertTrue(receipts[i], receipts[i].contains("사과") && receipts[i].contains("배") && receipts[i].contains("합  계 :                   3,300"));
	}

	@Test
	public void tradeStatementGoesOutAsAnSms() {
		db.execSQL("update ger set a41='010-1234-5678'");
		sales22 unsaved = newSlip("3");
		// Menu item 9 on a slip that was never saved still starts an ACTION_SENDTO intent.
		shadowOf(unsaved).clickMenuItem(9);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(unsaved).getNextStartedActivity().getAction());
		sales22 slip = twoLineSlip();
		shadowOf(slip).clickMenuItem(9);
		Intent sms = shadowOf(slip).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS goes to the customer's a41 number set above, and its body lists customer, both
		// products and the 3,300 total.
		assertEquals("smsto:010-1234-5678", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.contains("가나상회") && body.contains("사과") && body.contains("배") && body.contains("3,300"));
	}

	@Test
	public void cardPaymentGetsTheSlipTotal() {
		sales22 slip = twoLineSlip();
		// Without record 800 the card button starts nothing, so this first click only proves that
		// refusal.
		click(slip, R.id.button6);
		assertNull(shadowOf(slip).getNextStartedActivity());
		new SalesDataHelper(start).writeDateRange(800, "7001234567", "");
		// With record 800 written, button6 and menu item 3 each start woosim_msr, which the loop
		// reads back one intent at a time.
		click(slip, R.id.button6);
		shadowOf(slip).clickMenuItem(3);
		for (int i = 0; i < 2; i++) {
			Intent card = shadowOf(slip).getNextStartedActivity();
			assertEquals(woosim_msr.class.getName(), card.getComponent().getClassName());
			// Both intents carry the customer, amount 3300, VAT 300 and gub 0 taken from the saved
			// slip.
			assertEquals("가나상회|3300|300|0", card.getStringExtra("ger") + "|" + card.getStringExtra("amount") + "|"
					+ card.getStringExtra("vat") + "|" + card.getStringExtra("gub"));
		}
	}

	@Test
	public void cashReceiptGetsTheSlipTotal() {
		// Record 800 is written before the slip is built, so both button7 and menu item 2 start
		// woosim_msr2 with the same totals.
		new SalesDataHelper(start).writeDateRange(800, "7001234567", "");
		sales22 slip = twoLineSlip();
		click(slip, R.id.button7);
		shadowOf(slip).clickMenuItem(2);
		for (int i = 0; i < 2; i++) {
			Intent cash = shadowOf(slip).getNextStartedActivity();
			assertEquals(woosim_msr2.class.getName(), cash.getComponent().getClassName());
			assertEquals("가나상회|3300|300|0", cash.getStringExtra("ger") + "|" + cash.getStringExtra("amount") + "|"
					+ cash.getStringExtra("vat") + "|" + cash.getStringExtra("gub"));
		}
	}

	@Test
	public void paperInvoiceIsShownAndArchived() throws Exception {
		sales22 slip = twoLineSlip();
		int id = query("select _id from dic where xgroup=1").getInt(0);
		// buttonKSS asks for confirmation, then builds the invoice page in the background; waitFor
		// holds until the activity with request code 911 is queued.
		click(slip, R.id.buttonKSS);
		yes();
		waitFor(() -> shadowOf(slip).peekNextStartedActivityForResult().requestCode == 911);
		ShadowActivity.IntentForResult invoice = shadowOf(slip).getNextStartedActivityForResult();
		assertEquals(to_print.class.getName(), invoice.intent.getComponent().getClassName());
		assertEquals(id + "|가나상회|0|0", invoice.intent.getStringExtra("kss_idx") + "|" + invoice.intent.getStringExtra("ger_name") + "|"
				+ invoice.intent.getStringExtra("xgub") + "|" + invoice.intent.getStringExtra("kss1"));
		// The url's first seven characters are dropped to get a file path; the page read from it
		// must show the customer, a product and the total.
		String html = new String(Files.readAllBytes(new File(invoice.intent.getStringExtra("url").substring(7)).toPath()), "UTF-8");
		assertTrue(html, html.contains("가나상회") && html.contains("사과") && html.contains("3,300"));
		// Returning RESULT_OK and confirming archives the invoice in kss1.
		shadowOf(slip).receiveResult(invoice.intent, Activity.RESULT_OK, null);
		yes();
		Cursor kss1 = query("select gub||'|'||kor||'|'||eng||'|'||cast(don4 as int)||'|'||cast(vatm as int)||'|'||cast(don as int)||'|'||from_id from kss1");
		// The archived row has gub 3, the customer, "배 외" as item text, 3,000 net, 300 VAT, 3,300
		// total and the header's _id as from_id.
		assertEquals("3|가나상회|배 외|3000|300|3300|" + id, kss1.getString(0));
	}

	@Test
	public void salesSlipTurnsIntoAPurchaseAndBack() {
		twoLineSlip();
		sales22 slip = fromList("3", 0);
		// Menu item 10 converts the opened sales slip to a purchase; after yes the activity
		// finishes.
		shadowOf(slip).clickMenuItem(10);
		yes();
		assertTrue(slip.isFinishing());
		// After conversion both lines are purchases with don2 3,300 and qty1 2, and don3 and qty2
		// are cleared.
		Cursor c = query("select count(*),sum(inout=2),sum(don2),sum(qty1),sum(don3)+sum(qty2) from dic where xgroup=0");
		assertEquals("2|2|3300|2|0", c.getInt(0) + "|" + c.getInt(1) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|" + c.getInt(4));
		assertEquals(1, query("select count(*) from dic where xgroup=1 and inout=2").getInt(0));
		slip = fromList("2", 0);
		shadowOf(slip).clickMenuItem(10);
		yes();
		// Converted back, all three rows are sales; don3 sums to 6,600 because the header and the
		// two lines each carry 3,300.
		c = query("select count(*),sum(inout=3),sum(don3),sum(qty2),sum(don2)+sum(qty1) from dic");
		assertEquals("3|3|6600|2|0", c.getInt(0) + "|" + c.getInt(1) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|" + c.getInt(4));
	}

	@Test
	public void searchFromTheSalesListOpensTheSlipOfAHit() {
		twoLineSlip();
		start.findViewById(R.id.menu_sales).performClick();
		Activity list = build(shadowOf(start).getNextStartedActivity());
		// The sales list's MENU_ITEM5 opens search; one hit for 배 reopens the whole two-line slip
		// for 가나상회.
		shadowOf(list).clickMenuItem(salse_list.MENU_ITEM5);
		search find = (search) build(shadowOf(list).getNextStartedActivity());
		((EditText) find.findViewById(R.id.search_text)).setText("배");
		find.findViewById(R.id.search_button).performClick();
		ListView hits = (ListView) find.findViewById(R.id.myListview);
		assertEquals(1, hits.getAdapter().getCount());
		hits.performItemClick(null, 0, 0);
		sales22 slip = (sales22) build(shadowOf(find).getNextStartedActivity());
		assertEquals("가나상회", text(slip, R.id.kor));
		assertEquals(2, ((ListView) slip.findViewById(R.id.myListview2)).getAdapter().getCount());
	}

	@Test
	public void newIdsStartAboveTheLastIdTheServerHolds() throws Exception {
		syncOn("214-86-12346");
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		saveLine(slip, "사과", "1", "1000");
		// dic and dic_count are wiped locally while the server keeps id 1.
		db.execSQL("delete from dic");
		db.execSQL("delete from dic_count");
		SalesDataHelper helper = new SalesDataHelper(start);
		slip = newSlip("3");
		// Opening a new slip reads the last server id back; the test waits until record 1701 holds
		// "2", the next free id.
		waitFor(() -> helper.readDateRange(1701)[0].equals("2"));
		type(slip, R.id.kor, "가나상회");
		saveLine(slip, "배", "1", "2000");
		// The new line gets _id 2, not 1, so the server ends with ids 1 (1,100) and 2 (2,200) and
		// no clash.
		assertEquals(2, query("select _id from dic").getInt(0));
		assertEquals("[[1, 1100], [2, 2200]]", VendorServer.query("2148612346", "select _id, don from dic where user_id=3 order by _id").toString());
	}

	@Test
	public void slipOfUserZeroMovesToThisPhone() throws Exception {
		// The slip is saved before sync is turned on, so its three rows belong to user 0.
		twoLineSlip();
		syncOn("214-86-12347");
		// Record 1000 set to "3" makes opening a user-0 slip ask to move it to u-3.
		new SalesDataHelper(start).writeDateRange(1000, "3", "");
		sales22 slip = fromList("3", 0);
		String m = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(m, m.startsWith("사용ID u-0을 u-3로 변경할까요?"));
		yes();
		assertTrue(slip.isFinishing());
		// After yes all three rows have user_id 3, upload 0 and distinct ids, and both lines still
		// point at the header.
		Cursor c = query("select count(*),sum(user_id=3),sum(upload=0),count(distinct _id) from dic");
		assertEquals("3|3|3|3", c.getInt(0) + "|" + c.getInt(1) + "|" + c.getInt(2) + "|" + c.getInt(3));
		assertEquals(2, query("select count(*) from dic where xgroupid=(select _id from dic where xgroup=1)").getInt(0));
	}
}

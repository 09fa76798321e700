/*
 * Drives the estimate screens through Robolectric: the list, the header form, the lines screen and
 * the line picker and editor. Each screen is built from the intent the previous one started,
 * through next. paidStart prepares a start screen whose payment state, printer choice and seed
 * rows are written to the database before the returned ApiDemos is built. The checks read totals
 * and rows from the screens, the stored estimate, estimate_dtl and dic rows, the generated HTML
 * document, the bytes sent to the Bluetooth printer, and the rows on VendorServer.
 */
package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EstimatesTest {
	private static final String PRINTER = "00:11:22:33:44:55";

	/**
	 * Fails if the last started activity is not the expected screen, then sets that screen up from
	 * the same intent, so extras such as the estimate id reach it.
	 */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * Confirms the latest dialog of any kind and drains the main looper, so that work posted by
	 * the click has run.
	 */
	private static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the display values of a list row, which are the strings the adapter holds, not what
	 * the views show.
	 */
	private static String[] row(Activity a, int list, int position) {
		return ((ListItem) ((ListView) a.findViewById(list)).getAdapter().getItem(position)).getValues();
	}

	private static String query(Activity a, String sql) {
		SQLiteDatabase db = a.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery(sql, null);
		// Returns only the first column of the first row, or null when nothing matches.
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return s;
	}

	/** The start, paid as a purchase stores it, with the Bluetooth printer chosen and the given rows. */
	private static ApiDemos paidStart(String... sql) throws Exception {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SalesDataHelper helper = new SalesDataHelper(start);
		String today = helper.getToday();
		// Stores today and an encrypted date 31 days later under setting 7777.
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		// Setting 100 holds the printer address and its model; the model decides whether printing
		// is allowed.
		helper.writeDateRange(100, PRINTER, "SPP-R200");
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		for (String s : sql) db.execSQL(s);
		db.close();
		// A second start screen is built so that its setup reads the rows written above.
		return Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	@Test
	public void estimateOfTwoProductsHasItsTotalsDocumentSlipAndReceipt() throws Exception {
		ApiDemos.bluetoothService.stop(); // the link of an earlier test in this JVM
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
				.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// The receipt is written and read on the same thread, so the pipe's 65,536-byte buffer
		// must hold the whole receipt or the write would block.
		PipedInputStream printed = new PipedInputStream(1 << 16);
		shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
		ApiDemos start = paidStart("insert into myinfo(id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11) values(0,'123-45-67890','우리상회','','','','','','','','','')",
				"insert into pum(_id,a2,a7,a4,a10,a8,a5) values(1,'사과','1kg',1000,0,'박스','과일')",
				"insert into pum(_id,a2,a7,a4,a10,a8,a5) values(2,'배','5kg',11000,1,'박스','과일')");
		start.findViewById(R.id.menu_estimates).performClick();
		ActivityController<estimate01> listScreen = next(start, estimate01.class);
		estimate01 list = listScreen.get();

		list.findViewById(R.id.add_btn).performClick();
		estimate01_add header = next(list, estimate01_add.class).get();
		((EditText) header.findViewById(R.id.a2)).setText("사무실 견적");
		((EditText) header.findViewById(R.id.a3)).setText("한빛상사");
		header.findViewById(R.id.save_btn).performClick();

		listScreen.pause().resume();
		assertEquals("사무실 견적", row(list, R.id.myListview, 0)[1]);
		// Opening the first estimate leads to its lines screen.
		shadowOf((ListView) list.findViewById(R.id.myListview)).performItemClick(0);
		ActivityController<estimate02> linesScreen = next(list, estimate02.class);
		estimate02 lines = linesScreen.get();

		// tick both products in the picker, the apple twice
		lines.findViewById(R.id.add_btn).performClick();
		estimate022_add picker = next(lines, estimate022_add.class).get();
		picker.findViewById(R.id.button2).performClick();
		ListView products = (ListView) picker.findViewById(R.id.myListview4);
		// Creates the row views so their checkboxes and buttons can be clicked.
		shadowOf(products).populateItems();
		// The pear is listed before the apple.
		View pear = products.getChildAt(0), apple = products.getChildAt(1);
		assertEquals("배", ((TextView) pear.findViewById(R.id.dataItem01)).getText().toString());
		pear.findViewById(R.id.checkBox1).performClick();
		apple.findViewById(R.id.checkBox1).performClick();
		apple.findViewById(R.id.button1).performClick();
		picker.findViewById(R.id.pum_btn2).performClick();
		yes();
		// The picker closes itself after the confirmed add.
		assertTrue(picker.isFinishing());

		// apple 2 x 1,000 + 10% VAT; pear 11,000 with VAT included
		linesScreen.pause().resume();
		// The apple's 2 × 1,000 = 2,000 plus 200 VAT gives 2,200, and the pear's 11,000 already
		// includes its VAT, so the total is 13,200; the same figure is stored in the estimate's
		// a11.
		assertEquals("13,200원", text(lines, R.id.lb_don4));
		assertEquals("13200", query(lines, "select cast(a11 as integer) from estimate"));
		lines.findViewById(R.id.radioButton4).performClick();
		assertEquals("사과 1kg", row(lines, R.id.myListview, 0)[0]);
		lines.findViewById(R.id.radioButton3).performClick();
		assertEquals("배 5kg", row(lines, R.id.myListview, 0)[0]);
		// The radio buttons change the line order, and the pear's amount shows as 11,000.
		assertEquals("11,000", row(lines, R.id.myListview, 0)[3]);

		lines.findViewById(R.id.button2).performClick();
		Intent preview = shadowOf(lines).getNextStartedActivity();
		assertEquals(to_print_est.class.getName(), preview.getComponent().getClassName());
		assertEquals("[견적서] 사무실 견적", preview.getStringExtra("mail_title"));
		// The url extra is a file path with a seven-character prefix, which substring(7) removes.
		String html = new String(Files.readAllBytes(new File(preview.getStringExtra("url").substring(7)).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(html.contains("우리상회"));
		// The document lists the pear above the apple.
		assertTrue(html.indexOf(">배<") < html.indexOf(">사과<"));
		// The document shows the supply amounts, 10,000 for the pear (11,000 with VAT inside) and
		// 2,000 for the apple, and the total of 13,200.
		assertTrue(html.contains(">10,000<") && html.contains(">2,000<") && html.contains(" 13,200<"));

		lines.findViewById(R.id.button4).performClick();
		yes();
		assertEquals("2 상품이 매출등록이 되었습니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Turning the estimate into sales writes one dic line per product, inout 3 and xgroup 0,
		// tagged with the estimate table; the two add up to 13,200.
		assertEquals("2|13200", query(lines, "select count(*)||'|'||cast(sum(don) as integer) from dic where inout=3 and xgroup=0 and tablename='estimate'"));
		// A grouping row with xgroup 1, whose _id the lines point to through xgroupid, carries the
		// slip total.
		assertEquals("13200", query(lines, "select cast(don as integer) from dic where xgroup=1 and _id in (select xgroupid from dic)"));
		listScreen.pause().resume();
		// The estimate's title in the list gains a sales mark once it has been turned into sales.
		assertEquals("[매출]사무실 견적", row(list, R.id.myListview, 0)[1]);

		lines.findViewById(R.id.button3).performClick();
		byte[] bytes = new byte[printed.available()];
		printed.read(bytes);
		String receipt = new String(bytes, "EUC-KR");
		assertTrue(receipt.contains("견 적 명 : 사무실 견적"));
		assertTrue(receipt.contains("상  호: 한빛상사"));
		// Each receipt line ends in CRLF, and the pear's line gives price, quantity and amount
		// under the "name spec*unit" heading.
		assertTrue(receipt.matches("(?s).*배 5kg\\*박스\r\n +11,000 +1 +11,000\r\n.*견적계 : +13,200\r\n.*"));

		new SalesDataHelper(lines).writeDateRange(100, PRINTER, "SMP-M240");
		// A fresh start screen reads the changed printer model before printing is tried again.
		Robolectric.buildActivity(ApiDemos.class).setup();
		lines.findViewById(R.id.button3).performClick();
		// With this model the print is refused with a toast, and nothing reaches the socket.
		assertEquals("M240은 지원하지 않습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, printed.available());
	}

	/**
	 * A typed line of 3 × 500 = 1,500 gets 10% VAT of 150, shown as 1,650. The line is stored with
	 * a4 1500, a10 150 and a11 3, and the name becomes a new product priced at 500.
	 */
	@Test
	public void typedLineGetsItsVatAndBecomesAProduct() throws Exception {
		ApiDemos start = paidStart("insert into estimate values(1,'','견적','','','','','','','',0,0,'')");
		start.findViewById(R.id.menu_estimates).performClick();
		estimate01 list = next(start, estimate01.class).get();
		shadowOf((ListView) list.findViewById(R.id.myListview)).performItemClick(0);
		estimate02 lines = next(list, estimate02.class).get();
		lines.findViewById(R.id.add_btn).performClick();
		estimate022_add line = next(lines, estimate022_add.class).get();
		((EditText) line.findViewById(R.id.a2)).setText("새상품");
		((EditText) line.findViewById(R.id.a3)).setText("500");
		((EditText) line.findViewById(R.id.a11)).setText("3");
		assertEquals("금액: 1,650", text(line, R.id.textView55));
		line.findViewById(R.id.save_btn).performClick();
		assertEquals("1500|150|3", query(line, "select a4||'|'||a10||'|'||a11 from estimate_dtl where id2=1"));
		assertEquals("500", query(line, "select cast(a4 as integer) from pum where a2='새상품'"));
	}

	/**
	 * Without payment, adding an estimate shows the fee message and starts no screen.
	 */
	@Test
	public void newEstimateNeedsTheFeeWhenUnpaid() {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		assertFalse(ApiDemos.paid);
		assertTrue(ApiDemos.feeRequired);
		start.findViewById(R.id.menu_estimates).performClick();
		estimate01 list = next(start, estimate01.class).get();
		list.findViewById(R.id.add_btn).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("월사용료 결제가 필요합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void withSyncOnTheEstimatesSlipGoesToThePc() throws Exception {
		vendor.VendorServer.start();
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(813, "1", "");
		// Setting 814 is set to 4, so the slip appears on the server with user_id 4.
		helper.writeDateRange(814, "4", "");
		start = paidStart("insert into myinfo(id,a1) values(0,'214-86-54323')", "insert into estimate values(1,'','견적','한빛상사','','','','','','',0,0,'')",
				"insert into estimate_dtl(_id,a2,a3,a4,a7,a10,a11,id2) values(1,'사과',1000,2000,'1kg',200,2,1)");
		start.findViewById(R.id.menu_estimates).performClick();
		estimate01 list = next(start, estimate01.class).get();
		shadowOf((ListView) list.findViewById(R.id.myListview)).performItemClick(0);
		estimate02 lines = next(list, estimate02.class).get();
		lines.findViewById(R.id.button4).performClick();
		yes();
		// The server row carries the customer, the product and 2000 + 200 VAT = 2,200.
		assertEquals("[[한빛상사, 사과, 2200]]", vendor.VendorServer.query("2148654323", "select kor,eng,don from dic where user_id=4").toString());
	}

	@Test
	public void estimateIsEditedFromTheListAndDeletedWithItsLines() throws Exception {
		ApiDemos start = paidStart("insert into estimate values(1,'2025-03-01','견적A','가나상사','','','','','','비고',1,5000,'')",
				"insert into estimate values(2,'2025-03-02','견적B','','','','','','','',0,0,'')",
				"insert into estimate_dtl(_id,id2,a2) values(1,1,'사과')", "insert into estimate_dtl(_id,id2,a2) values(2,2,'배')");
		start.findViewById(R.id.menu_estimates).performClick();
		estimate01 list = next(start, estimate01.class).get();
		ListView rows = (ListView) list.findViewById(R.id.myListview);
		// A layout pass creates the list's child views, so getChildAt can return the rows the
		// context menu needs.
		rows.layout(0, 0, 480, 800);
		for (int i = 0; i < 2; i++) {
			rows.showContextMenuForChild(rows.getChildAt(i));
			// Context item 0 opens the header form for the row the menu was shown on.
			list.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
			estimate01_add edit = next(list, estimate01_add.class).get();
			assertEquals(i == 0 ? "가나상사" : "", text(edit, R.id.a3));
			if (i == 0) {
				((EditText) edit.findViewById(R.id.a2)).setText("견적A2");
				edit.findViewById(R.id.save_btn).performClick();
			} else {
				edit.findViewById(R.id.delete_btn).performClick();
				yes();
			}
		}
		// Only the first estimate remains, with the new title; every other column keeps its saved
		// value.
		assertEquals("1|견적A2|가나상사|비고|1|5000", query(list, "select group_concat(_id||'|'||a2||'|'||a3||'|'||a9||'|'||a10||'|'||a11) from estimate"));
		// Deleting the second estimate also removes its line, leaving only the first estimate's
		// line.
		assertEquals("사과", query(list, "select group_concat(a2) from estimate_dtl"));
	}
}

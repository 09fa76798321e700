/*
 * Robolectric tests drive the table screens from the main menu through ordering, kitchen tickets,
 * bills, payment, cancellation, push refreshes and table editing. Each test starts from a freshly
 * built main activity over a database seeded with two dishes, two tables and printer settings. A
 * Bluetooth socket's output is captured in paper. Screens are reached by replaying the intent the
 * previous screen recorded, and grids are tapped through views made by their adapters. Results are
 * read back as printed text through printed and as single SQL values through query.
 */
package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
	/**
	 * This address is used both for the setting written in shop and for the socket whose output is
	 * captured.
	 */
	private static final String PRINTER = "00:11:22:33:44:55";
	/**
	 * Collects every byte written to the shadowed socket; printed() empties it, so each check sees
	 * only what came out since the previous call.
	 */
	private final ByteArrayOutputStream paper = new ByteArrayOutputStream();
	private ApiDemos start;

	/** Two dishes (VAT included), two tables, the kitchen printer (204) and a Bluetooth receipt printer. */
	@Before
	public void shop() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		// This is the well-known Serial Port Profile UUID; the socket it gives is the one whose
		// output stream is replaced below.
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// The anonymous PipedOutputStream is never connected; its write only copies into paper, so
		// nothing waits on a reader.
		shadowOf(socket).setOutputStream(new PipedOutputStream() {
			public void write(byte[] b, int off, int len) {
				paper.write(b, off, len);
			}
		});
		// bluetoothService is static and shared between tests, so it is stopped before the first
		// build here and again after each test.
		ApiDemos.bluetoothService.stop();
		// The first build lets the app create its tables so the inserts and settings below have
		// somewhere to go; the rebuild at the end gives each test a main screen that starts with
		// them.
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		// a4 is the price the totals use: two 김밥 and one 라면 give 2 × 3000 + 4000 = 10,000 in the
		// first test.
		sql("insert into pum(_id,a1,a2,a3,a4,a5,a7,a10,a11_1) values(1,'8801','김밥',1000,3000,'분식','',1,0)",
				"insert into pum(_id,a1,a2,a3,a4,a5,a7,a10,a11_1) values(2,'8802','라면',1500,4000,'분식','',1,0)",
				"insert into tables(_id,a2,a5,a10,a11) values(1,'1번','홀',1,1)",
				"insert into tables(_id,a2,a5,a10,a11) values(2,'2번','홀',1,2)");
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.saveConfigDates(204, "주방", "");
		helper.writeDateRange(100, PRINTER, "BT-58");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	@After
	public void printerOff() {
		ApiDemos.bluetoothService.stop();
	}

	private void sql(String... statements) {
		// Each helper opens and closes its own connection to the app's database, so it sees rows
		// the app has written and the app sees its inserts.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(ApiDemos.dbName, 0, null);
		for (String s : statements) db.execSQL(s);
		db.close();
	}

	private String query(String sql) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery(sql, null);
		// Only the first column of the first row is returned, as text, or null when there are no
		// rows; counts come back like "2" and comparisons like a12=0 as "1" or "0".
		String r = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return r;
	}

	/** What came out of the printer since the last look, spaces folded. */
	private String printed() throws Exception {
		// The bytes are decoded as EUC-KR, in which the Korean checks are written. Runs of spaces
		// fold to one, so "합 계 :    10,000" matches "합 계 : 10,000" whatever the column padding.
		String s = new String(paper.toByteArray(), "EUC-KR").replaceAll(" +", " ");
		paper.reset();
		return s;
	}

	private static Intent nextIntent(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Reading the recorded intent consumes it; if nothing was started, intent is null and the
		// test fails here.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, nextIntent(from, screen)).setup();
	}

	private static void tap(Activity a, int gridId, int position) {
		GridView grid = (GridView) a.findViewById(gridId);
		// The clicked view is made fresh by the adapter, so the grid needs no laid-out children;
		// the position is also passed as the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static String cell(Activity a, int position, int textId) {
		GridView grid = (GridView) a.findViewById(R.id.gridView1);
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(textId)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) a.findViewById(id).performClick();
	}

	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets work posted by the dialog button finish before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a table of the list screen and its dishes of 분식; returns the order screen. */
	private static ActivityController<table2_dtl> table(Activity tables, int position) {
		tap(tables, R.id.gridView1, position);
		ActivityController<table2_dtl> t = open(tables, table2_dtl.class);
		tap(t.get(), R.id.gridView2, 0);
		return t;
	}

	private table2 tableMap() {
		click(start, R.id.menu_table_map);
		return open(start, table2.class).get();
	}

	@Test
	public void orderOfTwoDishesGoesToTheKitchenAndIsFinishedIntoASlip() throws Exception {
		click(start, R.id.menu_tables);
		// Without option201 the tables menu passes tbl = ger; with option201 = "1" the same menu
		// lists the tables, with 1번 first.
		assertEquals("ger", nextIntent(start, table1.class).getStringExtra("tbl"));
		ApiDemos.option201 = "1";
		click(start, R.id.menu_tables);
		table1 tables = open(start, table1.class).get();
		assertEquals("1번", cell(tables, 0, R.id.grid_item_label));

		table2_dtl t = table(tables, 0).get();
		tap(t, R.id.gridView1, 0);
		tap(t, R.id.gridView1, 0);
		tap(t, R.id.gridView1, 1);
		// Taps 0, 0 and 1 add two 김밥 and one 라면: 2 × 3000 + 4000 = 10,000.
		assertEquals("합계 : 10,000 원", text(t, R.id.textViewTOT));
		click(t, R.id.button3);
		assertTrue(t.isFinishing());
		String ticket = printed();
		for (String line : new String[] { "신 규 주 문", "테이블명:1번", "김밥 (2)", "라면 (1)" })
			assertTrue(ticket, ticket.contains(line));

		t = table(tables, 0).get();
		click(t, R.id.button4);
		assertTrue(printed().contains("합 계 : 10,000"));
		// Keypad input 1, 0, 0, 0 followed by man shows 10,000,000, that is 1000 × 10,000.
		click(t, R.id.button1, R.id.num1, R.id.num0, R.id.num0, R.id.num0, R.id.man);
		assertEquals("10,000,000", text(t, R.id.editText2));
		click(t, R.id.button_bill);
		yes();
		assertTrue(t.isFinishing());
		// Paying writes a dic row with xgroup=1 holding the amount, 고객 and the table name, plus
		// two rows whose xgroupid points at it. It then empties pos and sets the table's a12 back
		// to 0.
		assertEquals("10000.0/고객/1번", query("select don||'/'||kor||'/'||tablename from dic where xgroup=1"));
		assertEquals("2", query("select count(*) from dic where xgroupid=(select _id from dic where xgroup=1)"));
		assertEquals("0", query("select count(*) from pos"));
		assertEquals("1", query("select a12=0 from tables where _id=1"));
	}

	@Test
	public void customersBillOnCreditGoesToTheirAccount() throws Exception {
		sql("insert into ger(_id,a2,a10,a11_1,a12) values(1,'가나상사',0,0,0)");
		click(start, R.id.menu_tables);
		table1 customers = open(start, table1.class).get();
		table2_dtl t = table(customers, 0).get();
		tap(t, R.id.gridView1, 1);
		// radioButton3 bills the customer on credit: dic gets don3 4000 and don0 0, and the
		// reopened customer shows 미수금:4,000.
		click(t, R.id.button1, R.id.radioButton3, R.id.button_bill);
		yes();
		assertEquals("가나상사/4000.0/0.0", query("select kor||'/'||don3||'/'||don0 from dic"));
		assertEquals("미수금:4,000", text(table(customers, 0).get(), R.id.textView10));
	}

	@Test
	public void pushedOrdersRefreshTheOpenTableScreens() throws Exception {
		table2 map = tableMap();
		ActivityController<table2_dtl> t = table(map, 0);
		sql("insert into pos(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9) values(9,'1번','라면',4000,1,1,'',0,'N','120000')");
		// In this broadcast msg names the table and title picks the action: "pos" reloads the open
		// order screen, and "jumun" prints the kitchen ticket.
		Intent push = new Intent("kr.solnelio.salsesmanagerPro.PUSH").putExtra("msg", "1번").putExtra("title", "pos");
		map.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("합계 : 4,000 원", text(t.get(), R.id.textViewTOT));
		// putExtra changes this same intent, so the later broadcast for 2번 still carries title
		// jumun.
		map.sendBroadcast(push.putExtra("title", "jumun"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(printed().contains("라면 (1)"));

		click(t.get(), R.id.button3);
		t.pause().stop().destroy();
		sql("insert into pos(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9) values(10,'2번','김밥',3000,2,1,'',0,'N','121000')");
		map.sendBroadcast(push.putExtra("msg", "2번"));
		shadowOf(Looper.getMainLooper()).idle();
		// a3 is the unit price and a4 the count, so the map shows 3000 × 2 = 6,000 for 2번.
		assertEquals("6,000", cell(map, 1, R.id.grid_item_text));
		assertTrue(printed().contains("테이블명:2번"));
	}

	@Test
	public void billAddsVatOnlyToTheTaxedDish() throws Exception {
		// Only the a5 = 0 row takes VAT: 10% of 3000 is 300, and 3000 + 4000 + 300 = 7,300.
		sql("insert into pos(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9) values(9,'1번','김밥',3000,1,0,'',0,'N','120100')",
				"insert into pos(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9) values(10,'1번','라면',4000,1,1,'',0,'N','120000')");
		table2_dtl t = table(tableMap(), 0).get();
		click(t, R.id.button4);
		String bill = printed();
		assertTrue(bill, bill.contains("부가세 : 300") && bill.contains("합 계 : 7,300"));
	}

	@Test
	public void oneDishIsCancelledToTheKitchenAndAnotherPaidByCardOnItsReceipt() throws Exception {
		table2 map = tableMap();
		table2_dtl t = table(map, 0).get();
		tap(t, R.id.gridView1, 0);
		click(t, R.id.button3);
		// Discards the new-order ticket so the next check sees only the cancellation.
		printed();
		t = table(map, 0).get();
		// After confirmation, button2 sends the dish to the kitchen with a negative count and
		// removes its pos row.
		click(t, R.id.button2);
		yes();
		assertTrue(printed().contains("(취소)김밥 (-1)"));
		assertEquals("0", query("select count(*) from pos"));

		tap(t, R.id.gridView1, 1);
		// Setting 800 is written before the card payment. radioButton2 then opens woosim_msr with
		// the table name, the amount 4000 and gub 0.
		new SalesDataHelper(t).writeDateRange(800, "1002003", "");
		click(t, R.id.button1, R.id.radioButton2);
		Intent card = nextIntent(t, woosim_msr.class);
		assertEquals("1번/4000/0", card.getStringExtra("ger") + "/" + card.getStringExtra("amount") + "/" + card.getStringExtra("gub"));
		click(t, R.id.button_bill2);
		yes();
		String receipt = printed();
		assertTrue(receipt, receipt.contains("라면") && receipt.contains("합 계 : 4,000"));
	}

	@Test
	public void tableIsAddedRenamedWithItsOrderAndDeleted() {
		table2 map = tableMap();
		click(map, R.id.button3);
		ActivityController<tablename_list> listCtl = open(map, tablename_list.class);
		tablename_list list = listCtl.get();
		// lb_don4 shows the number of tables: the 2 seeded in shop.
		assertEquals("2", text(list, R.id.lb_don4));
		click(list, R.id.add_btn);
		tablename form = open(list, tablename.class).get();
		((EditText) form.findViewById(R.id.a2)).setText("창가");
		((EditText) form.findViewById(R.id.a5)).setText("룸");
		click(form, R.id.save_btn);
		// The new table takes the next _id, 3, with a10 = 0.
		assertEquals("창가/룸/0", query("select a2||'/'||a5||'/'||a10 from tables where _id=3"));

		// Pausing and resuming the kept controller reloads the list, so the new table appears at
		// position 2.
		listCtl.pause().resume();
		assertEquals("창가", cell(list, 2, R.id.grid_item_label));
		tap(list, R.id.gridView1, 2);
		form = open(list, tablename.class).get();
		assertEquals("창가", text(form, R.id.a2));
		// This order is placed under the old name; saving the rename moves it to 창가2 as well, so
		// it stays with the table.
		sql("insert into pos(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9) values(1,'창가','국수',5000,1,1,'',0,'N','120000')");
		((EditText) form.findViewById(R.id.a2)).setText("창가2");
		click(form, R.id.save_btn);
		assertEquals("창가2", query("select a2 from tables where _id=3"));
		assertEquals("창가2", query("select a1 from pos where _id=1"));

		// Built directly from an intent whose idx extra is the string "3", to reach the delete
		// button of table 3.
		form = Robolectric.buildActivity(tablename.class, new Intent().putExtra("idx", "3")).setup().get();
		click(form, R.id.delete_btn);
		yes();
		assertEquals("0", query("select count(*) from tables where _id=3"));
	}

	@Test
	public void ordersFromBeforeTheServiceColumnStillShow() {
		// pos is recreated with only the columns up to a6. The rebuild below starts the app over
		// that table, and 2 × 3000 still totals 6,000.
		sql("drop table pos", "create table pos(_id INTEGER PRIMARY KEY NOT NULL, a1 TEXT, a2 TEXT, a3 DOUBLE, a4 INTEGER, a5 INTEGER, a6 TEXT)",
				"insert into pos values(1,'1번','김밥',3000,2,1,'')");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		table2_dtl t = table(tableMap(), 0).get();
		assertEquals("합계 : 6,000 원", text(t, R.id.textViewTOT));
	}
}

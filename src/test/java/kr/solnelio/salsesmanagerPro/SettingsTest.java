/*
 * Robolectric tests for the settings, passcode, memo, chart, notice, account, billing and
 * data-file screens. Each test starts from ApiDemos and walks from screen to screen with next,
 * which checks the started class before setting it up with its intent. Settings are written
 * through SalesDataHelper keys and read back after new screens are set up, which tests that values
 * survive a restart. The vendor server is started once for the class because the account and
 * PC-login tests talk to it. Some tests change static fields on ApiDemos, such as printer and
 * service fields, and the memo test restores the Bluetooth service it replaces.
 */
package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import store.billing.iab.play.util.BillingHelper;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@BeforeClass
	public static void server() throws Exception {
		// Started once for the whole class, before any test builds a screen.
		VendorServer.start();
	}

	static ApiDemos start() {
		return Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	/** The screen that `from` started last, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Returns null if nothing was started, so a missing launch fails at the next line.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the class first gives a clear failure when a different screen opened.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * These menu entries go through the passcode screen before reaching their target.
	 */
	static passcode openPasscode(ApiDemos start, int menu) {
		start.findViewById(menu).performClick();
		return next(start, passcode.class);
	}

	static sales_tools openSettings(ApiDemos start, String code) {
		passcode p = openPasscode(start, R.id.menu_settings);
		// An empty code passes while no passcode is set. button190 submits the code.
		type(p, R.id.editText1, code);
		p.findViewById(R.id.button190).performClick();
		return next(p, sales_tools.class);
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Opens and closes its own handle on each call. A NULL result, such as sum over no rows, reads
	 * as 0.
	 */
	static int count(Activity a, String sql) {
		SQLiteDatabase db = a.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void passcodeSetInSettingsGuardsThemAndAWrongOneWarns() {
		sales_tools tools = openSettings(start(), "");
		// checkBox4 turns on the passcode. button2 saves the settings with 1234 as the code.
		tools.findViewById(R.id.checkBox4).performClick();
		type(tools, R.id.editText1, "1234");
		tools.findViewById(R.id.button2).performClick();

		passcode p = openPasscode(start(), R.id.menu_settings);
		type(p, R.id.editText1, "1111");
		p.findViewById(R.id.button190).performClick();
		// A wrong code shows the warning, clears the field and starts nothing.
		assertEquals("비밀번호를 확인하세요!!", text(p, R.id.textView5201));
		assertEquals("", text(p, R.id.editText1));
		assertNull(shadowOf(p).getNextStartedActivity());

		type(p, R.id.editText1, "1234");
		p.findViewById(R.id.button190).performClick();
		// The right code finishes the passcode screen and opens settings with the option still on.
		assertTrue(p.isFinishing());
		tools = next(p, sales_tools.class);
		assertTrue(((CheckBox) tools.findViewById(R.id.checkBox4)).isChecked());
	}

	@Test
	public void findpassClearsThePasscodeOnceTheBusinessNumberIsConfirmed() {
		ApiDemos start = start();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into myinfo(id,a1) values(0,'123-45-67890')");
		db.close();
		// Key 1702 holds the passcode "1234".
		new SalesDataHelper(start).saveConfigDates(1702, "1234", "1");
		passcode p = openPasscode(start, R.id.menu_memo);
		p.findViewById(R.id.button14).performClick();
		findpass f = next(p, findpass.class);
		type(f, R.id.editText1, "999");
		// A wrong number keeps the passcode and leaves findpass open.
		f.findViewById(R.id.button1).performClick();
		assertFalse(f.isFinishing());
		assertEquals("1234", new SalesDataHelper(f).readDateRange(1702)[0]);

		// The business number without hyphens clears the passcode, so an empty submit then opens
		// the memo list.
		type(f, R.id.editText1, "1234567890");
		f.findViewById(R.id.button1).performClick();
		assertTrue(f.isFinishing());
		p.findViewById(R.id.button190).performClick();
		next(p, memo_list.class);
	}

	@Test
	public void memoAddedIsListedEditedPrintedAndDeleted() throws Exception {
		ApiDemos start = start();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// The stored memo body is encrypted. The list shows it decrypted.
		db.execSQL("insert into note(_id,ttl,contents,encode) values(1,'이전 메모',?,1)", new Object[] { CryptoUtil.encrypt("Some Key", "암호") });
		db.close();
		passcode p = openPasscode(start, R.id.menu_memo);
		p.findViewById(R.id.button190).performClick();
		memo_list memo = next(p, memo_list.class);
		ListView list = (ListView) memo.findViewById(R.id.myListview);
		list.performItemClick(null, 0, 0);
		assertEquals("암호", text(memo, R.id.editText2));

		// button1 starts a new memo and button2 saves it. The new memo is listed first.
		memo.findViewById(R.id.button1).performClick();
		type(memo, R.id.editText1, "거래처 방문");
		type(memo, R.id.editText2, "월요일 오전 10시");
		memo.findViewById(R.id.button2).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("거래처 방문", list.getAdapter().getItem(0));
		// Saving again edits the same memo, so after a restart it reads the new body.
		type(memo, R.id.editText2, "화요일");
		memo.findViewById(R.id.button2).performClick();
		memo = Robolectric.buildActivity(memo_list.class).setup().get();
		list = (ListView) memo.findViewById(R.id.myListview);
		list.performItemClick(null, 0, 0);
		assertEquals("화요일", text(memo, R.id.editText2));

		final java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		AppSession printer = ApiDemos.bluetoothService;
		ApiDemos.bluetoothAddress = "00:11:22:AA:BB:CC";
		// The replacement service reports a connected state and captures every write. It is put
		// back right after printing.
		ApiDemos.bluetoothService = new AppSession() {
			public synchronized int getState() { return STATE_CONNECTED; }
			public synchronized void write(byte[] data) { printed.write(data, 0, data.length); }
		};
		memo.findViewById(R.id.button4).performClick();
		ApiDemos.bluetoothService = printer;
		String receipt = new String(printed.toByteArray(), "EUC-KR");
		assertTrue(receipt.contains("거래처 방문") && receipt.contains("화요일"));

		// button3 deletes the memo after confirmation and removes its row.
		memo.findViewById(R.id.button3).performClick();
		confirm();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, count(memo, "select count(*) from note where ttl='거래처 방문'"));
	}

	@Test
	public void settingsSavedAreReadBackAfterARestart() {
		ApiDemos start = start();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(813, "1", "");
		helper.writeDateRange(814, "2", "");
		// Keys 813, 814 and 815 set before the rebuild are what leave checkBox813 checked on
		// reopen.
		helper.saveConfigDates(815, "shop01", "");
		sales_tools tools = openSettings(start(), "");
		type(tools, R.id.editText3, "감사합니다");
		type(tools, R.id.editText331, "127.0.0.1:9100");
		for (int id : new int[] { R.id.checkBox41, R.id.checkBox400, R.id.checkBox4021, R.id.checkBox5 })
			tools.findViewById(id).performClick();
		// Saving with a WiFi address and these options chosen sets printer type 1. It also stores
		// today's date under key 1701.
		tools.findViewById(R.id.button2).performClick();
		assertEquals(1, ApiDemos.printerType);
		assertEquals(helper.getToday(), helper.readDateRange(1701)[1]);

		tools = openSettings(start(), "");
		assertEquals("감사합니다", text(tools, R.id.editText3));
		for (int id : new int[] { R.id.checkBox41, R.id.checkBox400, R.id.checkBox4021, R.id.checkBox5, R.id.checkBox813 })
			assertTrue(((CheckBox) tools.findViewById(id)).isChecked());
		assertEquals("127.0.0.1:9100", ApiDemos.wifiPrinterIp);
		assertEquals(1, ApiDemos.printerType);

		// WiFi as the default printer needs its address
		type(tools, R.id.editText331, "");
		// With the address empty, the save is refused, the printer type drops to 0 and key 149 is
		// written "0".
		tools.findViewById(R.id.button2).performClick();
		assertEquals("Wifi기본은 Wifi프린트 ip를 등록해야합니다.", latestDialogMessage());
		assertEquals(0, ApiDemos.printerType);
		assertEquals("0", helper.readDateRange(149)[0]);
	}

	@Test
	public void bluetoothPrinterPickedFromThePairedListIsStored() throws Exception {
		BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
		shadowOf(printer).setName("SMP-M240");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
		sales_tools tools = openSettings(start(), "");
		tools.findViewById(R.id.button3).performClick();
		ShadowActivity.IntentForResult request = shadowOf(tools).getNextStartedActivityForResult();
		DeviceList devices = Robolectric.buildActivity(DeviceList.class, request.intent).setup().get();
		ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
		// The row view is passed in because the chosen item is taken from its text. Picking the
		// device named SMP-M240 sets isM240.
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
		assertTrue(ApiDemos.isM240);
		// with targetSdkVersion 23 a device lists and discovers devices only for an app that asks for these
		String[] asked = devices.getPackageManager().getPackageInfo(devices.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)));

		// The address returned from the list fills the field and unchecks checkBox5.
		shadowOf(tools).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
		assertEquals("00:11:22:AA:BB:CC", text(tools, R.id.editText33));
		assertFalse(((CheckBox) tools.findViewById(R.id.checkBox5)).isChecked());
		tools.findViewById(R.id.button2).performClick();
		assertEquals("00:11:22:AA:BB:CC", ApiDemos.bluetoothAddress);
		// Key 100 keeps the address and the device name together.
		assertArrayEquals(new String[] { "00:11:22:AA:BB:CC", "SMP-M240" }, new SalesDataHelper(tools).readDateRange(100));
	}

	@Test
	public void purchaseThroughTheBillingStandInMarksPaid() {
		sales_tools tools = openSettings(start(), "");
		tools.findViewById(R.id.button22).performClick();
		inapp shop = next(tools, inapp.class);
		// With no test SKU set, the click records nothing and the app stays unpaid.
		shop.findViewById(R.id.button_month).performClick();
		assertFalse(ApiDemos.paid);
		assertEquals(0, count(shop, "select count(*) from google_billing"));

		// With a SKU set, the purchase completes, adds one google_billing row and marks the app
		// paid. A fresh ApiDemos stays paid.
		BillingHelper.testPurchaseSku = "month2500";
		shop.findViewById(R.id.button_month).performClick();
		assertTrue(ApiDemos.paid);
		assertEquals(1, count(shop, "select count(*) from google_billing"));
		SalesDataHelper helper = new SalesDataHelper(shop);
		start();
		assertTrue(ApiDemos.paid);

		// a second purchase is refused while more than 7 days remain
		BillingHelper.testPurchaseSku = "month2500";
		shop.findViewById(R.id.button_month).performClick();
		// The refusal names the next pay date, 31 days from today.
		assertTrue(latestDialogMessage().startsWith("다음 결제일은 " + helper.shiftDate(helper.getToday(), 31)));
		assertEquals(1, count(shop, "select count(*) from google_billing"));
		// Cleared so that later purchases in other tests do not complete.
		BillingHelper.testPurchaseSku = null;
	}

	@Test
	public void chartsLoadAYearOfSales() {
		ApiDemos start = start();
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// Each row has quantity 1 and no discount. Only inout 3 rows count as sales, so the 7,000
		// row and last year's row are left out of this year's total.
		String insert = "insert into dic(eng2,kor,eng,don,dc,flg,don6,inout,ccc,xgroupid) values(?,'가게','사과',?,0,1,0,?,0,0)";
		db.execSQL(insert, new Object[] { year + "-03-05", 30000, 3 });
		db.execSQL(insert, new Object[] { year + "-05-20", 50000, 3 });
		db.execSQL(insert, new Object[] { year + "-05-21", 7000, 1 });
		db.execSQL(insert, new Object[] { (year - 1) + "-01-10", 10000, 3 });
		db.close();

		start.findViewById(R.id.menu_chart).performClick();
		chart2 bars = next(start, chart2.class);
		// 80,000 = 30,000 + 50,000. 40,000 equals that total over the two months that have sales,
		// and 10,000 is last year's sale.
		assertEquals("80,000", text(bars, R.id.textView30));
		assertEquals("40,000", text(bars, R.id.textView31));
		assertEquals("10,000", text(bars, R.id.textView40));
		com.github.mikephil.charting.charts.BarChart chart = (com.github.mikephil.charting.charts.BarChart) bars.findViewById(R.id.chart1);
		// One bar per month. Index 4 is May, at 50, so bar values are in thousands.
		assertEquals(12, chart.getData().getDataSet().getYVals().size());
		assertEquals(50f, chart.getData().getDataSet().getYVals().get(4).getVal(), 0.001);

		start.findViewById(R.id.menu_chart_year).performClick();
		chart3 years = next(start, chart3.class);
		com.github.mikephil.charting.charts.LineChart line = (com.github.mikephil.charting.charts.LineChart) years.findViewById(R.id.chart1);
		// The yearly chart has one point per year with sales, oldest first. This year shows 80
		// (thousands).
		assertEquals(java.util.Arrays.asList("" + (year - 1), "" + year), line.getData().getXVals());
		assertEquals(80f, line.getData().getDataSet().getYVals().get(1).getVal(), 0.001);
	}

	@Test
	public void noticeBoardAndHelpOpenInTheViewer() {
		ApiDemos start = start();
		// The notice board and the help page open in the same web viewer screen with different
		// pages.
		start.findViewById(R.id.menu_notice).performClick();
		twitter board = next(start, twitter.class);
		assertEquals("http://notice.example/notice2/board.asp?id=판매관리Pro",
				shadowOf((android.webkit.WebView) board.findViewById(R.id.webview)).getLastLoadedUrl());

		sales_tools tools = openSettings(start, "");
		tools.findViewById(R.id.button_help2).performClick();
		twitter help = next(tools, twitter.class);
		assertEquals("http://manual.example/help.htm", shadowOf((android.webkit.WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void resetDataAndIphoneConversionFromTheSettingsMenu() {
		ApiDemos start = start();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// Adds the id column that the conversion reads. The seeded row has _id 0, id 7, flg 2 and
		// don6 500.
		db.execSQL("alter table dic add id integer");
		db.execSQL("insert into dic(_id,id,flg,don6,inout) values(0,7,2,500,3)");
		db.execSQL("insert into pum(_id,a11) values(1,5)");
		db.close();
		sales_tools tools = openSettings(start, "");
		shadowOf(tools).clickMenuItem(9);
		// After menu item 9, the row has _id 7 and don6 1000, which matches 500 scaled by flg 2.
		assertEquals(1, count(tools, "select count(*) from dic where _id=7 and don6=1000"));

		// Menu item 4 with confirmation empties dic and zeroes the a11 column of pum.
		shadowOf(tools).clickMenuItem(4);
		confirm();
		assertEquals(0, count(tools, "select count(*) from dic"));
		assertEquals(0, count(tools, "select sum(a11) from pum"));
	}

	@Test
	public void viewOnlyCopyIsOpenedInsteadOfTheLiveDataAndDeleted() throws Exception {
		ApiDemos start = start();
		// A copy placed in the databases folder with this name pattern is listed as a view-only
		// copy.
		java.io.File copy = start.getDatabasePath("KManager_20240101.mp3");
		java.nio.file.Files.copy(start.getDatabasePath(ApiDemos.dbName).toPath(), copy.toPath());
		sales_tools tools = openSettings(start, "");
		shadowOf(tools).clickMenuItem(5);
		restore_list2 views = next(tools, restore_list2.class);
		ListView list = (ListView) views.findViewById(R.id.myListview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Item 0 switches dbName to the copy. button1 then switches back to the live file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("KManager_20240101.mp3", ApiDemos.dbName);
		views.findViewById(R.id.button1).performClick();
		assertEquals("KManager.mp3", ApiDemos.dbName);

		list.performItemClick(null, 0, 0);
		// Item 1 deletes the copy's file and drops it from the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertFalse(copy.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void pcLoginIsRefusedByTheLicenceServer() {
		sales_tools tools = openSettings(start(), "");
		type(tools, R.id.editText6, "pcuser");
		type(tools, R.id.editText7, "key");
		tools.findViewById(R.id.button_acc8).performClick();
		assertEquals("PC버전 ID를 확인하세요.(사용기간 만료)", latestDialogMessage());
		// The rejected login leaves checkBox813 disabled and userId at "0".
		assertFalse(tools.findViewById(R.id.checkBox813).isEnabled());
		assertEquals("0", ApiDemos.userId);
	}

	@Test
	public void accountSignedUpLoadedAndWithdrawn() throws Exception {
		// The id varies per run, so repeated runs against the same server do not clash on an
		// existing account.
		String id = "shop" + System.nanoTime() % 1000000;
		sales_tools tools = openSettings(start(), "");
		tools.findViewById(R.id.button_acc).performClick();
		account acc = next(tools, account.class);
		type(acc, R.id.a1, id);
		type(acc, R.id.a2, "pw1");
		type(acc, R.id.a3, "pw1");
		type(acc, R.id.a4, "가나상사");
		// Saving signs up on the server. It stores the id under key 815 and sets 813 to "1".
		acc.findViewById(R.id.save_btn).performClick();
		SalesDataHelper helper = new SalesDataHelper(acc);
		assertEquals(id, helper.readDateRange(815)[0]);
		assertEquals("1", helper.readDateRange(813)[0]);
		assertEquals("가나상사", VendorServer.query("_server", "select detail from account where id=?", id).get(0).get(0));

		tools.findViewById(R.id.button_acc).performClick();
		acc = next(tools, account.class);
		assertEquals(id, text(acc, R.id.a1));
		assertEquals("가나상사", text(acc, R.id.a4));
		// Withdrawing after confirmation clears both keys and deletes the server account.
		acc.findViewById(R.id.delete_btn).performClick();
		confirm();
		assertEquals("", helper.readDateRange(815)[0]);
		assertEquals("0", helper.readDateRange(813)[0]);
		assertTrue(VendorServer.query("_server", "select 1 from account where id=?", id).isEmpty());
	}

	@Test
	public void unknownOrderNumberGivesNoExtension() {
		sales_tools tools = openSettings(start(), "");
		tools.findViewById(R.id.button22).performClick();
		inapp shop = next(tools, inapp.class);
		type(shop, R.id.re_num, "GPA.0000-1111");
		// An unknown order number is refused with a toast after confirmation, and no payment is
		// recorded.
		shop.findViewById(R.id.re_conform).performClick();
		confirm();
		assertEquals("주문번호를 확인하세요", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(ApiDemos.paid);
		assertEquals(0, count(shop, "select count(*) from google_billing"));
	}
}

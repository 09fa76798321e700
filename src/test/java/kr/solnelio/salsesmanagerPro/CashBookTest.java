package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.WifiReceiptPrinter;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class CashBookTest {
	ApiDemos start;
	SQLiteDatabase db;
	SalesDataHelper helper;
	/**
	 * The dic slips store dates in this yyyy-MM-dd form, so queries and expected CSV lines compare
	 * against it.
	 */
	String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Paid start; a sales customer with a 3,300 sale and a purchase customer with a 5,000 purchase. */
	@Before
	public void paidStartWithASaleAndAPurchase() throws Exception {
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		helper = new SalesDataHelper(start);
		// The first start creates the database; the paid record written here is read by the second
		// start.
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// Customer 1 has a10 0 and the phone number the SMS tests expect, customer 2 has a10 1;
		// the slips below refer to them by the names in a2.
		db.execSQL("insert into ger(_id,a1,a2,a10,a14,a41) values(1,'111-11-11111','가나상회',0,'KIM','010-1111-2222')");
		db.execSQL("insert into ger(_id,a2,a10) values(2,'다라상사',1)");
		String slip = "insert into dic(_id,eng2,kor,eng,inout,don,don2,don3,don4,vatm,don0,don1,don5,idc,idc2,xgroup,xgroupid,ccc,user_id)"
				+ " values(?,?,?,?,?,?,?,?,?,?,0,0,0,0,0,0,0,0,0)";
		// The sale of 3,300 splits into 3,000 and VAT 300, and the purchase of 5,000 into 4,545
		// and 455.
		db.execSQL(slip, new Object[] { 1, today, "가나상회", "사과", 3, 3300, 0, 3300, 3000, 300 });
		db.execSQL(slip, new Object[] { 2, today, "다라상사", "볼펜", 2, 5000, 5000, 0, 4545, 455 });
	}

	<T extends Activity> T open(Intent intent, Class<T> screen) {
		// The intent must name the expected activity before it is built and taken through its
		// lifecycle.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	<T extends Activity> T fromMenu(int button, Class<T> screen) {
		start.findViewById(button).performClick();
		return open(shadowOf(start).getNextStartedActivity(), screen);
	}

	/** The 은행 entry of the menu: pick 신규 (0) or an account (1, 2, ...). */
	bank bankFromMenu(int item) {
		start.findViewById(R.id.menu_bank).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return open(shadowOf(start).getNextStartedActivity(), bank.class);
	}

	void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	void yes() {
		// Presses the positive button of the newest dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String row(String sql) {
		Cursor c = db.rawQuery(sql, null);
		String s = "";
		while (c.moveToNext()) for (int i = 0; i < c.getColumnCount(); i++) s += (s.isEmpty() ? "" : ",") + c.getString(i);
		c.close();
		return s;
	}

	/** A new cash entry from the cash book. */
	donfm newEntry() {
		don_list book = fromMenu(R.id.menu_cash, don_list.class);
		click(book, R.id.imageButton1);
		return open(shadowOf(book).getNextStartedActivity(), donfm.class);
	}

	donfm receipt(String customer, String amount) {
		donfm entry = newEntry();
		type(entry, R.id.kor, customer);
		type(entry, R.id.don, amount);
		click(entry, R.id.save_btn);
		return entry;
	}

	@Test
	public void cashReceiptIsListedWithTheCustomersNewBalance() {
		start.findViewById(R.id.menu_cash).performClick();
		// Kept as a controller so the list can be paused and resumed to reload after the save.
		ActivityController<don_list> screen = Robolectric.buildActivity(don_list.class, shadowOf(start).getNextStartedActivity()).setup();
		don_list book = screen.get();
		click(book, R.id.imageButton1);
		donfm entry = open(shadowOf(book).getNextStartedActivity(), donfm.class);
		type(entry, R.id.kor, "가나상회");
		type(entry, R.id.don, "1000");
		click(entry, R.id.save_btn);
		// The new entry has inout 0 and carries the amount in both don and don0.
		assertEquals("1000,0,0,1000,0", row("select don,inout,don1,don0,ccc from dic where inout=0"));
		// The sale of 3,300 less the receipt of 1,000 leaves 2,300 owed.
		assertEquals("미수 : 2,300", text(entry, R.id.textView900));
		screen.pause().resume();
		ListView rows = (ListView) book.findViewById(R.id.myListview);
		assertEquals(1, rows.getAdapter().getCount());
		// the row's key (_id;xgroup;group;inout;user_id;rowid) is kept in the row's data, not shown
		assertEquals(android.view.View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.dataItem03).getVisibility());
		assertEquals("1,000 0", text(book, R.id.textView_don4) + " " + text(book, R.id.textView_don6));
	}

	@Test
	public void cashEntryChangedAndDeleted() {
		receipt("가나상회", "1000");
		don_list book = fromMenu(R.id.menu_cash, don_list.class);
		ListView rows = (ListView) book.findViewById(R.id.myListview);
		rows.performItemClick(null, 0, 0);
		donfm entry = open(shadowOf(book).getNextStartedActivity(), donfm.class);
		assertEquals("1,000", text(entry, R.id.don));
		// Saving an opened entry updates its row in place, so a count of 1 remains and the balance
		// becomes 3,300 - 1,500 = 1,800.
		type(entry, R.id.don, "1500");
		click(entry, R.id.save_btn);
		assertEquals("1500,1500,1", row("select don,don0,count(*) from dic where inout=0"));
		assertEquals("미수 : 1,800", text(entry, R.id.textView900));

		rows.performItemClick(null, 0, 0);
		entry = open(shadowOf(book).getNextStartedActivity(), donfm.class);
		click(entry, R.id.delete_btn);
		yes();
		assertEquals("0", row("select count(*) from dic where inout=0"));
		// After the delete the screen is still open, and a save inserts a new row.
		type(entry, R.id.don, "700");
		click(entry, R.id.save_btn);
		assertEquals("700,1", row("select don,count(*) from dic where inout=0"));
	}

	@Test
	public void receivablesAndPayablesPerCustomer() {
		receipt("가나상회", "1000");
		misu_list receivables = fromMenu(R.id.menu_receivable, misu_list.class);
		assertEquals(1, ((ListView) receivables.findViewById(R.id.myListview)).getAdapter().getCount());
		// Sales, received and outstanding: 3,300 - 1,000 = 2,300.
		assertEquals("3,300 1,000 2,300", text(receivables, R.id.textView_don4) + " " + text(receivables, R.id.textView_don6)
				+ " " + text(receivables, R.id.textView5));

		donfm payment = newEntry();
		((android.widget.Spinner) payment.findViewById(R.id.spinner)).setSelection(1);
		type(payment, R.id.kor, "다라상사");
		type(payment, R.id.don, "2000");
		click(payment, R.id.save_btn);
		misu_list payables = fromMenu(R.id.menu_payable, misu_list.class);
		// The purchase of 5,000 less 2,000 paid leaves 3,000.
		assertEquals("5,000 2,000 3,000", text(payables, R.id.textView_don4) + " " + text(payables, R.id.textView_don6)
				+ " " + text(payables, R.id.textView5));
	}

	@Test
	public void oneCustomersLedgerOpensItsSlips() {
		receipt("가나상회", "1000");
		misu_list receivables = fromMenu(R.id.menu_receivable, misu_list.class);
		((ListView) receivables.findViewById(R.id.myListview)).performItemClick(null, 0, 0);
		misu_list_dtl2 ledger = open(shadowOf(receivables).getNextStartedActivity(), misu_list_dtl2.class);
		ListView rows = (ListView) ledger.findViewById(R.id.myListview);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("3,300 1,000", text(ledger, R.id.textView_don4) + " " + text(ledger, R.id.textView_don6));
		for (int i = 0; i < 2; i++) {
			rows.performItemClick(null, i, 0);
			Intent slip = shadowOf(ledger).getNextStartedActivity();
			// The ledger lists the receipt at position 0 and the sale at position 1, each opening
			// its own slip screen.
			assertEquals(i == 0 ? donfm.class.getName() : sales22.class.getName(), slip.getComponent().getClassName());
		}
	}

	@Test
	public void depositSmsBecomesACashEntry() throws Exception {
		// The SMS gives the date as MM/dd: 2024-03-05 becomes 03/05.
		String date = today.substring(5).replace('-', '/');
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] { pdu("15991111", "하나," + date + ",10:10\n528******99407\n"),
						pdu("15991111", "입금1,000원\nKIM\n잔액634,474원") });
		// the depositor's name in Latin letters: the JVM's \w, unlike Android's, is ASCII only
		start.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
		// The depositor KIM matches the a14 of 가나상회 from the setup, so the receipt is booked to
		// that customer.
		assertEquals("가나상회,하나,1000,0," + today, row("select kor,bank,don0,inout,eng2 from dic where inout=0"));
	}

	/** An SMS-DELIVER PDU from the sender, its text in UCS-2. */
	static byte[] pdu(String sender, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, 4, (byte) sender.length(), (byte) 0x81 });
		// Digits are packed two per byte with their order swapped, and an odd count is padded with
		// F: "15991111" gives 0x51, 0x99, 0x11, 0x11.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		out.write(new byte[] { 0, 8, 0x52, 0x21, 0x41, 0x21, 0x43, 0x65, 0 });
		// The text is sent as UTF-16BE, preceded by its byte length.
		byte[] body = text.getBytes("UTF-16BE");
		out.write(body.length);
		out.write(body);
		return out.toByteArray();
	}

	@Test
	public void depositReceiptAndReceivablesSummaryPrint() throws Exception {
		WifiReceiptPrinter wifi = new WifiReceiptPrinter();
		// The printer address and type are read at start, hence the new start right after.
		helper.writeDateRange(150, wifi.address(), "");
		helper.writeDateRange(149, "1", "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		donfm entry = receipt("가나상회", "1000");
		click(entry, R.id.bill_btn);
		String printed = "";
		// Printing runs off the main thread, so the test polls up to 50 times 50 ms until the last
		// line of the receipt appears.
		for (int i = 0; i < 50 && !printed.contains("위 금액"); i++) {
			Thread.sleep(50);
			printed = wifi.text();
		}
		// The printed layout pads with spaces, which are removed before matching.
		printed = printed.replace(" ", "");
		// The previous balance is 3,300 and the current one 3,300 - 1,000 = 2,300.
		assertTrue(printed, printed.contains("입금영수증") && printed.contains("전잔액:3,300") && printed.contains("현잔액:2,300"));

		misu_list receivables = fromMenu(R.id.menu_receivable, misu_list.class);
		shadowOf(receivables).clickMenuItem(4);
		for (int i = 0; i < 50 && !printed.contains("합계"); i++) {
			Thread.sleep(50);
			printed = wifi.text();
		}
		printed = printed.replace(" ", "");
		wifi.close();
		ApiDemos.wifiPrinterIp = "";
		ApiDemos.connectWifiPrinter(start);
		assertTrue(printed, printed.contains("가나상회\r\n2,300") && printed.contains("합계:2,300"));
	}

	@Test
	public void bankAccountWithItsBalance() {
		bank account = bankFromMenu(0);
		type(account, R.id.a1, "국민");
		// The opening balance is 50,000, so the entry's account balance shows 50,000 before the
		// save and 51,000 after.
		type(account, R.id.a3, "50,000");
		click(account, R.id.save_btn);
		donfm entry = newEntry();
		type(entry, R.id.kor, "가나상회");
		type(entry, R.id.don, "1000");
		click(entry, R.id.button3);
		((ListView) entry.findViewById(R.id.myListview5)).performItemClick(null, 0, 0);
		assertEquals("잔액 : 50,000", text(entry, R.id.textView901));
		click(entry, R.id.save_btn);
		assertEquals("잔액 : 51,000", text(entry, R.id.textView901));
		don_list book = fromMenu(R.id.menu_cash, don_list.class);
		shadowOf(book).clickMenuItem(4);
		don_list2 byAccount = open(shadowOf(book).getNextStartedActivity(), don_list2.class);
		// The account view shows 50,000 carried over, 1,000 received and a balance of 51,000.
		assertEquals("이월:50,000  수입: 1,000 잔액: 51,000", text(byAccount, R.id.textView5201) + " " + text(byAccount, R.id.textView_don4)
				+ " " + text(byAccount, R.id.textView54) + " " + text(byAccount, R.id.textView5));
		((ListView) byAccount.findViewById(R.id.myListview)).performItemClick(null, 0, 0);
		selected3_list accountEntries = open(shadowOf(byAccount).getNextStartedActivity(), selected3_list.class);
		assertEquals(1, ((ListView) accountEntries.findViewById(R.id.myListview)).getAdapter().getCount());

		// a rename moves the account's entries (and only them) with it
		account = bankFromMenu(1);
		type(account, R.id.a1, "국민은행");
		click(account, R.id.save_btn);
		// Every dic row with a bank value now carries the new name.
		assertEquals("국민은행,국민은행", row("select bank from dic where bank>'' order by xiw"));
		// The balance from the start of the year to today still sums to 51,000 under the new name;
		// the delta covers the double.
		assertEquals(51000, helper.getBankBalance("국민은행", today.substring(0, 4) + "-01-00", today, "<="), 0.001);

		// an account in use is deleted at the second try
		account = bankFromMenu(1);
		click(account, R.id.delete_btn);
		yes();
		click(account, R.id.delete_btn);
		yes();
		// The bank table is empty after the second delete.
		assertEquals("", row("select a1 from bank"));
	}

	@Test
	public void withSyncOnTheCashRowGoesToThePc() throws Exception {
		VendorServer.start();
		// The business number, without dashes, is the key under which the server stores this
		// shop's data.
		db.execSQL("insert into myinfo(id,a1) values(0,'214-86-54321')");
		helper.writeDateRange(813, "1", "");
		// The user id written here, 4, is what the synced row carries in user_id.
		helper.writeDateRange(814, "4", "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		receipt("가나상회", "1000");
		assertEquals("[[가나상회, 1000]]", VendorServer.query("2148654321", "select kor,don0 from dic where user_id=4 and inout=0").toString());
	}

	@Test
	public void paymentSmsAndSimpleLedgerNeedThePaidFee() throws Exception {
		donfm entry = receipt("가나상회", "1000");
		click(entry, R.id.buttonSMS);
		Intent sms = shadowOf(entry).getNextStartedActivity();
		// The SMS goes to the customer's a41 phone number.
		assertEquals("smsto:010-1111-2222", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("1,000원이 입금되었습니다"));
		don_list book = fromMenu(R.id.menu_cash, don_list.class);
		click(book, R.id.buttonSP);
		Intent ledger = shadowOf(book).getNextStartedActivity();
		assertEquals(to_print2.class.getName(), ledger.getComponent().getClassName());
		// The url minus its first seven characters is read as the path of the generated HTML file.
		String html = new String(java.nio.file.Files.readAllBytes(new java.io.File(ledger.getStringExtra("url").substring(7)).toPath()), "UTF-8");
		// Tags, &nbsp; and whitespace are removed so the cells run together: item, customer,
		// supply 3,000 and VAT 300.
		assertTrue(html.replaceAll("<[^>]*>|&nbsp;|\\s", "").contains("사과가나상회3,000300"));

		// An end date of yesterday, read by a new start, makes both add-ons refuse; their two
		// messages differ by one '!'.
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, -1)));
		Robolectric.buildActivity(ApiDemos.class).setup();
		click(entry, R.id.buttonSMS);
		assertEquals("월사용료 결제가 필요합니다!(추가기능)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(book, R.id.buttonSP);
		assertEquals("월사용료 결제가 필요합니다!!(추가기능)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The lines of an exported CSV file and the mail that carries it. */
	String csvMailed(Activity screen, String name, String subject) throws Exception {
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + name));
		File csv = new File(Environment.getExternalStorageDirectory(), "판매관리Pro/" + name);
		// The CSV is written in EUC-KR; its lines are joined with '|' for a single comparison.
		return String.join("|", Files.readAllLines(csv.toPath(), Charset.forName("EUC-KR")));
	}

	@Test
	public void cashBookExportedAndMailed() throws Exception {
		receipt("가나상회", "1000");
		don_list book = fromMenu(R.id.menu_cash, don_list.class);
		shadowOf(book).clickMenuItem(1);
		yes();
		// The header line, then one row for the receipt, with amounts written as doubles.
		assertEquals("일자,업체,계정,입금,출금액,계좌,부가세,DC,메모|" + today + ",가나상회,,1000.0,0.0,,91.0,0.0,",
				csvMailed(book, "cash.csv", "[판매관리Pro] 입출금 목록"));
	}

	@Test
	public void receivableReminderTextedOnLongPress() {
		misu_list receivables = fromMenu(R.id.menu_receivable, misu_list.class);
		ListView rows = (ListView) receivables.findViewById(R.id.myListview);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		Intent sms = shadowOf(receivables).getNextStartedActivity();
		assertEquals("smsto:010-1111-2222", sms.getDataString());
		String date = new SimpleDateFormat("yyyy년 MM월 dd일").format(new Date());
		// No receipt is entered in this test, so the whole 3,300 sale is outstanding.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("[xxx회사] " + date + " 현재  가나상회님의 미수금이 3,300원입니다."));
	}

	@Test
	public void receivablesExportedAndMailed() throws Exception {
		misu_list receivables = fromMenu(R.id.menu_receivable, misu_list.class);
		shadowOf(receivables).clickMenuItem(1);
		yes();
		// One row per sales customer: nothing carried over, 3,300 sold, nothing received, 3,300
		// outstanding.
		assertEquals("업체 ,전년이월,매출,입금,미수금|가나상회,0.0,3300.0,0.0,3300.0",
				csvMailed(receivables, "미수금.csv", "[판매관리Pro] 미수금 목록"));
	}

	@Test
	public void balancesCarriedIntoNextYearAndUndoneHereAndOnThePc() throws Exception {
		VendorServer.start();
		db.execSQL("insert into myinfo(id,a1) values(0,'214-86-54322')");
		helper.writeDateRange(813, "1", "");
		helper.writeDateRange(814, "1", "");
		db.execSQL("update ger set a10=2 where _id=1");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		// The carry-over slip is dated day 00 of January in the following year.
		String next = (Integer.parseInt(today.substring(0, 4)) + 1) + "-01-00", carry = "select kor,don5,xiw from dic where eng2='" + next + "'";
		misu_list receivables = fromMenu(R.id.menu_receivable, misu_list.class);
		shadowOf(receivables).clickMenuItem(2);
		yes();
		// Carrying over writes the 3,300 balance as a slip of the next year, sets the customer's
		// a11 to it and sends the slip to the server.
		assertEquals("가나상회,3300,1", row(carry));
		assertEquals("3300", row("select a11 from ger where _id=1"));
		assertEquals("[[가나상회, 3300, 1]]", VendorServer.query("2148654322", carry).toString());

		shadowOf(receivables).clickMenuItem(3);
		yes();
		// Undoing removes the slip, resets a11 to 0 and removes the server's copy.
		assertEquals("", row(carry));
		assertEquals("0", row("select a11 from ger where _id=1"));
		assertEquals("[]", VendorServer.query("2148654322", carry).toString());
	}
}

/*
 * Robolectric tests that drive the invoice screens end to end. Each test seeds the app's SQLite
 * database with one seller row and one customer row. It then types into fields and clicks buttons,
 * and checks both the on-screen totals and the stored rows. Helpers move from screen to screen by
 * taking the intent a screen started and building that activity from it. They idle the main looper
 * after each click so that posted work finishes before the asserts. The electronic invoice tests
 * also start VendorServer and read what it stored under the seller's business number.
 */
package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {
	/**
	 * The launcher activity: its context opens the database, and its views hold the menu buttons
	 * the tests click.
	 */
	private ApiDemos start;

	@Before
	public void setUp() {
		// The activity is set up before the inserts, which need the myinfo and ger tables to exist
		// already in ApiDemos.dbName.
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// The seller row, id 0. Its business number without dashes, 1358124680, is the key every
		// VendorServer.query below uses.
		db.execSQL("insert into myinfo(id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11) values(0,'135-81-24680','우리상사','홍길동','02-123-4567','제조','문구','서울','we@shop.kr','','','we01')");
		// The only customer, _id 1. The screens find it by the typed name 가나상회, and the tests
		// expect its number, the business type in a5 and the mail address in a8 to be copied into
		// invoices and mails.
		db.execSQL("insert into ger(_id,a1,a2,a3,a4,a5,a6,a7,a8) values(1,'222-33-44444','가나상회','김대표','010','도소매','잡화','부산','ga@na.kr')");
		db.close();
	}

	/**
	 * Flattens a result by joining columns with "|" and ending each row with ";". Two rows of two
	 * columns give "a|b;c|d;", and no rows give "". Each call opens and closes its own connection,
	 * so it sees what the screens have written.
	 */
	private String query(String sql, String... args) {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery(sql, args);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) s.append(i == 0 ? "" : "|").append(c.getString(i));
			s.append(";");
		}
		c.close();
		db.close();
		return s.toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs whatever the click posted, such as dialogs or handler messages, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answer(int button) {
		// Presses a button on whichever dialog was shown last, so it must come right after the
		// click that opened that dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen started, also from the screens' worker threads. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// Polls up to 200 times with 20 ms sleeps, about 4 seconds, because some screens start the
		// next one from a worker thread. Each round idles the looper so that a posted start can
		// run.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				assertEquals(type.getName(), next.getComponent().getClassName());
				return Robolectric.buildActivity(type, next).setup().get();
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing started");
	}

	private static String document(to_print doc) throws Exception {
		String url = doc.getIntent().getStringExtra("url");
		return new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), "UTF-8");
	}

	private static <T extends Activity> T row(Activity list, int position, Class<T> type) throws InterruptedException {
		((ListView) list.findViewById(R.id.myListview)).performItemClick(null, position, 0);
		return next(list, type);
	}

	/** A sale slip of two apples at 1,000 (+VAT) for 가나상회, opened the way salse_list opens a new slip. */
	private sales22 slip() {
		// These extras are opaque values passed exactly as the slip list sends them for a new
		// slip.
		Intent intent = new Intent(start, sales22.class).putExtra("viet", "").putExtra("kor", "")
				.putExtra("idx", "0;0;0;0;" + ApiDemos.userId + ";0").putExtra("xInOut", "3");
		sales22 slip = Robolectric.buildActivity(sales22.class, intent).setup().get();
		type(slip, R.id.kor, "가나상회");
		type(slip, R.id.eng, "사과");
		// Quantity 2 at 1000 gives supply 2000, tax 200 and total 2200, the figures the later
		// tests assert.
		type(slip, R.id.flg, "2");
		type(slip, R.id.dan, "1000");
		click(slip, R.id.save_btn);
		return slip;
	}

	/** The paper invoice screen as the lists open it for a new invoice. */
	private kss_sales invoiceScreen() {
		Intent in = new Intent(start, kss_sales.class).putExtra("idx", "0;0;0").putExtra("xInOut", "3");
		// For i = 1 to 9, the condition i < 4 or i == 9 leaves p1–p3 and p9 empty and sets p4–p8
		// to "0".
		for (int i = 1; i <= 9; i++) in.putExtra("p" + i, i < 4 || i == 9 ? "" : "0");
		return Robolectric.buildActivity(kss_sales.class, in).setup().get();
	}

	/** A paper invoice of two lines for 가나상회. */
	private void paperInvoice() {
		kss_sales k = invoiceScreen();
		type(k, R.id.kor, "가나상회");
		for (String item : new String[] { "볼펜:3:1000", "공책:1:2000" }) {
			String[] f = item.split(":");
			type(k, R.id.eng, f[0]);
			type(k, R.id.flg, f[1]);
			type(k, R.id.dan, f[2]);
			click(k, R.id.save_btn);
			// Each item is saved and then the group button is clicked. The assertion below shows
			// the two items end up as two kss1 rows.
			click(k, R.id.addgroup_btn);
		}
		// Each line adds 10% tax: 3×1000 = 3000 + 300 = 3300, and 1×2000 = 2000 + 200 = 2200. gub
		// 3 matches the xInOut extra.
		assertEquals("3|볼펜|3000|300|3300;3|공책|2000|200|2200;", query("select gub,eng,don4,vatm,don from kss1 order by _id"));
	}

	@Test
	public void paperInvoiceListedFromTheMenuItsDocumentAndDelete() throws Exception {
		paperInvoice();
		start.findViewById(R.id.menu_invoices).performClick();
		kss_daily_list days = next(start, kss_daily_list.class);
		// The day's totals are the sums of both lines: 3000 + 2000 = 5000, 300 + 200 = 500, and
		// 3300 + 2200 = 5500.
		assertEquals("5,000", text(days, R.id.textView_don4));
		assertEquals("500", text(days, R.id.textView_don6));
		assertEquals("5,500", text(days, R.id.textView5));
		kss_selected_list day = row(days, 0, kss_selected_list.class);
		assertTrue(text(day, R.id.textViewTot).endsWith("합계: 5,500"));
		// In this list, position 1 opens the 볼펜 line.
		kss_sales opened = row(day, 1, kss_sales.class);
		assertEquals("볼펜", text(opened, R.id.eng));
		opened.findViewById(R.id.buttonKSS).performClick();
		String html = document(next(opened, to_print.class));
		assertTrue(html, html.contains("볼펜") && html.contains("3,300") && html.contains("가나상회"));
		click(opened, R.id.delete_btn);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("공책;", query("select eng from kss1"));
		// The screen stays open after the delete, so saving again adds a new row. The new row
		// sorts after 공책 by _id.
		type(opened, R.id.eng, "연필");
		click(opened, R.id.save_btn);
		assertEquals("공책;연필;", query("select eng from kss1 order by _id"));
	}

	@Test
	public void companyListOpensTheCompanysInvoices() throws Exception {
		paperInvoice();
		// the extras the customer ledger's list button sends
		Intent in = new Intent(start, kss_daily_list.class).putExtra("InOut", "3").putExtra("date1", "2000-01-01")
				.putExtra("date2", "2099-12-31").putExtra("gub", "2").putExtra("kss", "1");
		kss_daily_list companies = Robolectric.buildActivity(kss_daily_list.class, in).setup().get();
		kss_selected_list_customer company = row(companies, 0, kss_selected_list_customer.class);
		// The company list also totals both lines, 5500.
		assertTrue(text(company, R.id.textViewTot).startsWith("합계: 5,500"));
		type(company, R.id.search_text, "공책");
		// The search leaves only the 공책 line, so position 0 opens it with total 2200.
		click(company, R.id.search_button);
		kss_sales opened = row(company, 0, kss_sales.class);
		assertEquals("2,200", text(opened, R.id.don));
	}

	@Test
	public void electronicInvoiceRegisteredAndIssuedOnTheServer() throws Exception {
		VendorServer.start();
		sales22 slip = slip();
		click(slip, R.id.buttonKSS);
		// Answering negative to the dialog that buttonKSS shows leads on to kss2_sales.
		answer(DialogInterface.BUTTON_NEGATIVE);
		kss2_sales e = next(slip, kss2_sales.class);
		// Replacing ".0" strips the decimal part the amounts come back with, and replacing ";"
		// removes the single row's terminator.
		assertEquals("보류|가나상회|222-33-44444|2000|200", query("select processType,invoiceeCorpName,invoiceeCorpNum,supplyCostTotal,taxTotal from tax").replace(".0", "").replace(";", ""));
		click(e, R.id.save_btn); // the first line, opened in the fields, saved as it is
		type(e, R.id.itemName01, "배");
		type(e, R.id.qty01, "1");
		type(e, R.id.unitCost01, "1500");
		click(e, R.id.save_btn);
		assertEquals("3500|350|3850;", query("select supplyCostTotal,taxTotal,totalAmount from tax").replace(".0", ""));
		click(e, R.id.buttonSendTax);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("전송", text(e, R.id.textView9_processType));
		String key = query("select invoicerMgtKey from tax").replace(";", "");
		// The local invoicerMgtKey is the key that finds the same invoice on the server.
		assertEquals("[[발행]]", VendorServer.query("1358124680", "select state from invoice where mgtkey=?", key).toString());
		String form = (String) VendorServer.query("1358124680", "select form from invoice").get(0).get(0);
		assertTrue(form, form.contains("invoiceeBizType=" + java.net.URLEncoder.encode("도소매", "UTF-8")));
		// After an issue this counter reads 2, while the trade statement test expects 1.
		assertEquals("2", query("select ks from dic where xgroup=0").replace(";", ""));

		click(e, R.id.buttonKSS2);
		to_print doc = next(e, to_print.class);
		String confirm = (String) VendorServer.query("1358124680", "select confirm from invoice").get(0).get(0);
		// The print intent carries the confirm number the server stored for the invoice.
		assertEquals(confirm, doc.getIntent().getStringExtra("ntsconfirmNum"));
		assertTrue(document(doc).contains("국세청승인번호:" + confirm));

		start.findViewById(R.id.menu_einvoices).performClick();
		kss2_daily_list months = next(start, kss2_daily_list.class);
		// The month list shows the edited invoice's supply and total.
		assertEquals("3,500", text(months, R.id.textView_don4));
		assertEquals("3,850", text(months, R.id.textView5));

		// 전송취소 cancels the issue and deletes the invoice on the server; then it is deleted here
		shadowOf(e).clickMenuItem(4);
		assertEquals("[]", VendorServer.query("1358124680", "select * from invoice").toString());
		assertEquals("삭제", text(e, R.id.textView9_processType));
		((ListView) e.findViewById(R.id.myListview2)).performItemClick(null, 1, 0);
		// The first delete leaves one tax row with one detail. The second clears both tables.
		for (String left : new String[] { "1|1;", "0|0;" }) {
			click(e, R.id.delete_btn);
			answer(DialogInterface.BUTTON_POSITIVE);
			assertEquals(left, query("select (select count(*) from tax),(select count(*) from tax_detail)"));
		}
	}

	@Test
	public void temporarySendIsDeletedOnTheServerAndThenHere() throws Exception {
		VendorServer.start();
		sales22 slip = slip();
		click(slip, R.id.buttonKSS);
		answer(DialogInterface.BUTTON_NEGATIVE);
		kss2_sales e = next(slip, kss2_sales.class);
		String key = query("select invoicerMgtKey from tax").replace(";", ""), state = "select state from invoice where mgtkey=?";
		// Menu item 10 makes the server row 임시, and item 5 removes it there and marks the local
		// row 삭제.
		shadowOf(e).clickMenuItem(10);
		assertEquals("[[임시]]", VendorServer.query("1358124680", state, key).toString());
		shadowOf(e).clickMenuItem(5);
		assertEquals("[]", VendorServer.query("1358124680", state, key).toString());
		assertEquals("삭제", text(e, R.id.textView9_processType));

		// deleting a temporary send deletes it on the server first
		shadowOf(e).clickMenuItem(10);
		assertEquals("[[임시]]", VendorServer.query("1358124680", state, key).toString());
		click(e, R.id.delete_btn);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[]", VendorServer.query("1358124680", state, key).toString());
		// Both local tables are empty once the server copy is gone.
		assertEquals("0|0;", query("select (select count(*) from tax),(select count(*) from tax_detail)"));
	}

	@Test
	public void tradeStatementOfASlip() throws Exception {
		sales22 slip = slip();
		click(slip, R.id.button_KSM);
		to_print doc = next(slip, to_print.class);
		String html = document(doc);
		// The slip's 2200 total appears as ₩2,200 in the statement.
		assertTrue(html, html.contains("거래명세표 (공급받는자)") && html.contains("사과") && html.contains("₩2,200"));
		click(doc, R.id.mail_btn);
		// The mail button starts a chooser, and its EXTRA_INTENT holds the actual mail intent,
		// addressed to the customer's a8.
		Intent mail = shadowOf(doc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("ga@na.kr", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("1", query("select ks from dic where xgroup=0").replace(";", ""));
	}

	@Test
	public void newInvoiceNeedsTheFee() {
		kss_sales k = invoiceScreen();
		type(k, R.id.eng, "볼펜");
		click(k, R.id.add_btn);
		assertEquals("볼펜", text(k, R.id.eng));
		// Without the fee, the add button only shows this dialog, and the typed text stays in the
		// field.
		assertEquals("월사용료 결제가 필요합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

/*
 * Robolectric tests that drive the customer, product, stock and POS screens through taps, typed
 * text and dialog answers, then check the outcome by reading the app's SQLite tables directly.
 * Each test starts from the ApiDemos screen built in setUp and reaches the others through open,
 * which checks the intent a button sends and builds the next screen from it. Data is seeded either
 * through the screens or with SQL through the helpers twoProducts and sql. The PC-link tests first
 * call linkToPc and then read the vendor server's copy through server. Several tests poll with
 * Thread.sleep because some of the app's work finishes after the click returns.
 */
package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class CustomersProductsTest {
	/**
	 * The entry screen for the current test; every database helper opens the app database through
	 * it, and linkToPc replaces it with a freshly built one.
	 */
	private ApiDemos start;

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so every test begins from a
		// fully shown entry screen.
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	/**
	 * Robolectric records the intent a button starts without launching it, so this helper clicks,
	 * checks that the intent targets the expected class and builds that activity from the same
	 * intent, extras included. The controller is returned so a caller can pause and resume the
	 * screen later.
	 */
	private <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/**
	 * Sets the text as if typed; it does not press save, so callers still click the screen's own
	 * button.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Answers the newest AlertDialog with its positive button; it throws if no dialog has been
	 * shown.
	 */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog's handler posted, so the asserts that
		// follow see its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns every row of the query as one string, with columns joined by "|" and each row ended
	 * with ";", so an empty result is "". A null column comes out as the text "null", because
	 * StringBuilder appends a null String that way.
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
		// The database is closed on each call, so a test can mix this helper with its own open and
		// close calls.
		db.close();
		return s.toString();
	}

	@Test
	public void customerAddedFromTheMenuWithItsCarryRow() {
		ActivityController<ger_list> lc = open(start, R.id.menu_customers, ger_list.class);
		ger_list list = lc.get();
		ger g = open(list, R.id.add_btn, ger.class).get();
		type(g, R.id.a2, "가나상사");
		type(g, R.id.a41, "010-1234-5678");
		type(g, R.id.a11, "5000");
		g.findViewById(R.id.save_btn).performClick();
		// The year is read from the clock, so the carry-over keys built from it follow the year
		// the test runs in.
		String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
		assertEquals("가나상사|0|5000|010-1234-5678;", query("select a2,a10,a11,a41 from ger"));
		// The carry-over line for the new customer is keyed by the year plus "-01-00"; with 5000
		// entered in a11 the expected row is inout 3, don5 5000, xiw 1.
		assertEquals("3|5000|1;", query("select inout,don5,xiw from dic where kor=? and eng2=?", "가나상사", year + "-01-00"));
		// Pausing and resuming the list makes it load again after the save, so the count becomes 1
		// and the total becomes 5000 shown as "5,000".
		lc.pause().resume();
		assertEquals("1", ((TextView) list.findViewById(R.id.lb_don4)).getText().toString());
		assertEquals("5,000", ((TextView) list.findViewById(R.id.lb_don6)).getText().toString());

		// the row opens the customer with its carry-over; a rename moves its ledger rows
		ListView rows = (ListView) list.findViewById(R.id.myListview);
		rows.getAdapter().getView(0, null, rows).performClick();
		// The row click only records an intent, so the customer screen is built from that intent
		// here.
		g = Robolectric.buildActivity(ger.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("5000", ((EditText) g.findViewById(R.id.a11)).getText().toString());
		// Opening an existing customer shows no dialog; getLatestAlertDialog returning null
		// confirms that none was ever shown during this test.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		type(g, R.id.a2, "가나상회");
		g.findViewById(R.id.save_btn).performClick();
		// Only the new name remains in dic's kor column, so the rename changed every ledger row
		// and not just the customer record.
		assertEquals("가나상회;", query("select distinct kor from dic"));

		// a 매입.매출처 customer opens again with its carry-over, kept on the purchase side
		g = open(list, R.id.add_btn, ger.class).get();
		type(g, R.id.a2, "다라상사");
		((android.widget.Spinner) g.findViewById(R.id.spinner)).setSelection(2);
		type(g, R.id.a11, "3000");
		g.findViewById(R.id.save_btn).performClick();
		// The filter radio button changes what the list shows, so row 0 is then the customer saved
		// with spinner position 2.
		list.findViewById(R.id.radioButton3).performClick();
		rows.getAdapter().getView(0, null, rows).performClick();
		g = Robolectric.buildActivity(ger.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The carry-over 3000 comes back in a11 even though this customer was saved with a
		// different spinner position from the first one.
		assertEquals("3000", ((EditText) g.findViewById(R.id.a11)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// a search that matches no one shows no count and no total
		type(list, R.id.search_text, "없는이름");
		list.findViewById(R.id.button111).performClick();
		// With no match, both the count and the total read "0".
		assertEquals("0|0", ((TextView) list.findViewById(R.id.lb_don4)).getText() + "|" + ((TextView) list.findViewById(R.id.lb_don6)).getText());
	}

	@Test
	public void customersAddedAreFoundByTheirInitialConsonantInTheSlip() {
		ger_list list = open(start, R.id.menu_customers, ger_list.class).get();
		// Both customers are saved through the screen rather than with SQL, so the slip's search
		// sees rows written by the app itself.
		for (String name : new String[] { "가나상사", "다라상사" }) {
			ger g = open(list, R.id.add_btn, ger.class).get();
			type(g, R.id.a2, name);
			g.findViewById(R.id.save_btn).performClick();
		}
		// the new-slip intent of salse_list's imageButton1 (the lists task's screen)
		Intent intent = new Intent(start, sales22.class).putExtra("viet", "").putExtra("kor", "")
				.putExtra("idx", "0;0;0;0;" + ApiDemos.userId + ";0").putExtra("xInOut", "3");
		// The extras are built by hand here, so the slip opens in new-slip mode without the sales
		// list screen in between.
		sales22 slip = Robolectric.buildActivity(sales22.class, intent).setup().get();
		type(slip, R.id.kor, "ㄷ");
		slip.findViewById(R.id.button1).performClick();
		// The search result appears only after the looper idles, so the list is read after this
		// call.
		shadowOf(Looper.getMainLooper()).idle();
		// the names from 다 on come first, then the others
		((ListView) slip.findViewById(R.id.myListview3)).performItemClick(null, 0, 0);
		assertEquals("다라상사", ((EditText) slip.findViewById(R.id.kor)).getText().toString());
	}

	/**
	 * Row 1 is the second of the two inserted customers, so the test deletes the last row of the
	 * list.
	 */
	@Test
	public void checkedCustomersDeletedIncludingTheLastRow() {
		ger_list list = open(start, R.id.menu_customers, ger_list.class).get();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.insertGerIfAbsent("가게", 0);
		helper.insertGerIfAbsent("나게", 0);
		// The search button is pressed with an empty search box, so the list reloads and shows the
		// two rows inserted after the screen opened.
		list.findViewById(R.id.button111).performClick();
		ListView rows = (ListView) list.findViewById(R.id.myListview);
		// Getting the view from the adapter and clicking its checkbox marks that row without a
		// laid-out ListView.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkBox1).performClick();
		shadowOf(list).clickMenuItem(18);
		yes();
		// Only the unchecked customer is left after the confirmed delete.
		assertEquals("가게;", query("select a2 from ger"));
	}

	@Test
	public void productWithGradePricesAndItsStockAfterASaleAPurchaseAndAnAdjustment() {
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		pum p = open(products, R.id.add_btn, pum.class).get();
		type(p, R.id.a2, "사과");
		type(p, R.id.a7, "1kg");
		type(p, R.id.a3, "1000");
		type(p, R.id.a4, "3000");
		type(p, R.id.a41, "2800");
		type(p, R.id.a50, "2000");
		type(p, R.id.a11, "10");
		p.findViewById(R.id.save_btn).performClick();
		// Every typed field is stored in the matching pum column, in the order of the select.
		assertEquals("사과|1kg|1000|3000|2800|2000|10;", query("select a2,a7,a3,a4,a41,a50,a11 from pum"));

		// the lines a purchase slip (5) and a sales slip (3) write
		String today = new SalesDataHelper(start).getToday();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// inout 2 with qty1 5 stands for a purchase of 5, and inout 3 with qty2 3 in the next line
		// stands for a sale of 3.
		db.execSQL("insert into dic(_id,kor,eng,viet,eng2,inout,qty1,qty2,xgroup,xgroupid,user_id) values(101,'가게','사과','1kg',?,2,5,0,0,101,0)", new Object[] { today });
		db.execSQL("insert into dic(_id,kor,eng,viet,eng2,inout,qty1,qty2,xgroup,xgroupid,user_id) values(102,'가게','사과','1kg',?,3,0,3,0,102,0)", new Object[] { today });
		db.close();

		ActivityController<jago_list> sc = open(start, R.id.menu_stock, jago_list.class);
		jago_list stock = sc.get();
		ListView rows = (ListView) stock.findViewById(R.id.myListview);
		ProductRow row = (ProductRow) rows.getAdapter().getItem(0);
		// The row reads carry-over 10, purchased 5, sold 3, stock 10 + 5 - 3 = 12, and a stock
		// value of 12 × 1000 = "12,000", using the 1000 entered in a3.
		assertEquals("10|5|3|12|12,000", row.getValue(2) + "|" + row.getValue(3) + "|" + row.getValue(4) + "|" + row.getValue(5) + "|" + row.getValue(11));

		// the row opens the adjustment of that product: 2 out
		rows.performItemClick(null, 0, 0);
		// The adjustment screen is built from the intent the stock row click recorded.
		jago_edit edit = Robolectric.buildActivity(jago_edit.class, shadowOf(stock).getNextStartedActivity()).setup().get();
		type(edit, R.id.a3, "-1");
		edit.findViewById(R.id.save_btn).performClick();
		// corrected and saved again without 신규: the same row changes
		type(edit, R.id.a3, "-2");
		edit.findViewById(R.id.save_btn).performClick();
		// The row is stored with ccc 9 and xiw 0, keeping the entered -2 in qty4 and the amount
		// taken out, 2, in qty2.
		assertEquals("2|9|0|2|-2;", query("select inout,ccc,qty1,qty2,qty4 from dic where eng='사과' and ccc=9 and xiw=0"));
		sc.pause().resume();
		// After the reload the stock is 12 - 2 = 10.
		assertEquals("10", ((ProductRow) rows.getAdapter().getItem(0)).getValue(5));

		// 재고없는것만 is kept for the next visit
		shadowOf(stock).clickMenuItem(7);
		assertEquals(0, rows.getAdapter().getCount());
		// A freshly opened stock screen also shows no rows, so the choice outlives the activity.
		stock = open(start, R.id.menu_stock, jago_list.class).get();
		assertEquals(0, ((ListView) stock.findViewById(R.id.myListview)).getAdapter().getCount());
	}

	/**
	 * Seeds two products and two movements for this year: 사과 carries 10 into the year and has a
	 * sale of 4 later; 배 has no movements.
	 */
	private void twoProducts() {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into pum(_id,a1,a2,a7,a3,a4,a10,a11_1,a14,repose) values(1,'880','사과','1kg',1000,3000,0,0,2,0)");
		db.execSQL("insert into pum(_id,a1,a2,a7,a3,a4,a10,a11_1,a14,repose) values(2,'881','배','1kg',2000,5000,1,0,1,0)");
		// The carry-over line uses the "-01-00" key with inout 2, qty3 10, ccc 9 and xiw 3.
		db.execSQL("insert into dic(_id,eng,viet,eng2,inout,qty3,ccc,xiw,user_id) values(100,'사과','1kg',?,2,10,9,3,0)", new Object[] { year() + "-01-00" });
		db.execSQL("insert into dic(_id,kor,eng,viet,eng2,inout,qty2,ccc,user_id) values(101,'가게','사과','1kg',?,3,4,0,0)", new Object[] { year() + "-03-02" });
		db.close();
	}

	/**
	 * The four-digit current year, used to build the yearly keys seen in dic.eng2.
	 */
	private static String year() {
		return new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
	}

	/** The barcode scanner app is installed. */
	private void scannerInstalled() {
		// The package manager is given an activity for the scan intent, so the app finds a handler
		// and starts the scan instead of taking another path.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		shadowOf(start.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
	}

	@Test
	public void productFoundByItsScannedBarcode() {
		scannerInstalled();
		twoProducts();
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		products.findViewById(R.id.button3).performClick();
		// The scan result is handed back as if the scanning app returned "881", the a1 code of 배.
		shadowOf(products).receiveResult(shadowOf(products).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "881"));
		ListView rows = (ListView) products.findViewById(R.id.myListview);
		assertEquals(1, rows.getAdapter().getCount());
		// The list item joins the product name and its size with a space.
		assertEquals("배 1kg", ((ListItem) rows.getAdapter().getItem(0)).getValue(0));
	}

	@Test
	public void stockCarriedIntoNextYear() {
		twoProducts();
		jago_list stock = open(start, R.id.menu_stock, jago_list.class).get();
		// After this command and the yes below, the asserts find a carry-over line for next year.
		shadowOf(stock).clickMenuItem(3);
		yes();
		// Next year's key, e.g. the current year plus 1, followed by "-01-00".
		String next = (Integer.parseInt(year()) + 1) + "-01-00";
		// The carried quantity is 10 carried in minus 4 sold, which is 6, stored as qty3 with xiw
		// 3.
		assertEquals("사과|1kg|6|3;", query("select eng,viet,qty3,xiw from dic where eng2=?", next));
		// The products' a11 takes the new stock as well: 6 for 사과, 0 for 배, which had no
		// movements.
		assertEquals("사과|6;배|0;", query("select a2,a11 from pum order by _id"));
	}

	@Test
	public void posGridListsProductsByCategoryAndOpensOne() {
		twoProducts();
		// Written before the POS screen is built, so the screen's setup runs with this setting
		// already stored.
		new SalesDataHelper(start).writeDateRange(166, "1", "");
		pum_pos_list pos = Robolectric.buildActivity(pum_pos_list.class).setup().get();
		GridView grid = (GridView) pos.findViewById(R.id.gridView1);
		// 배 is the first grid cell on opening; the test takes the view from the adapter, since the
		// grid is not laid out.
		assertEquals("배", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_label)).getText().toString());
		pos.findViewById(R.id.button1).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		EditText search = (EditText) pos.findViewById(R.id.search_text);
		search.setText("881");
		// The search runs on the Enter key and matches 배 by its a1 code 881.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// The tapped cell sends 배's _id, 2, as the idx extra.
		assertEquals("2", shadowOf(pos).getNextStartedActivity().getStringExtra("idx"));

		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// A third product in category 채소 is added after the first screen was built, so a new POS
		// screen is built to pick it up.
		db.execSQL("insert into pum(_id,a2,a5,a10,a11_1,repose) values(3,'무','채소',0,1,0)");
		db.close();
		pos = Robolectric.buildActivity(pum_pos_list.class).setup().get();
		grid = (GridView) pos.findViewById(R.id.gridView1);
		GridView categories = (GridView) pos.findViewById(R.id.gridView2);
		// Tapping the first category cell leaves the product grid empty and the count at 0.
		categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals("0", ((TextView) pos.findViewById(R.id.lb_don4)).getText().toString());
	}

	@Test
	public void contactImportedAsCustomer() {
		// A content provider registered under the contacts authority answers every query, whatever
		// the selection, with the same two rows.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			// The cursor uses the caller's own projection, so the two values per row land in
			// whatever the first two requested columns are.
			public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(columns);
				c.addRow(new Object[] { "김철수", "010-1111-2222" });
				c.addRow(new Object[] { "이영희", "010-3333-4444" });
				return c;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		// Read permission is granted first, so the import is not refused for lack of it.
		shadowOf(start.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		ger_list list = open(start, R.id.menu_customers, ger_list.class).get();
		shadowOf(list).clickMenuItem(10);
		// The contact list is built from the intent the menu command recorded.
		contact_list contacts = Robolectric.buildActivity(contact_list.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((ListView) contacts.findViewById(R.id.myListview)).setItemChecked(1, true);
		contacts.findViewById(R.id.save_btn).performClick();
		// Only the checked second contact is imported, with its name in a2, its number in a41 and
		// 0 in a10.
		assertEquals("이영희|010-3333-4444|0;", query("select a2,a41,a10 from ger"));
	}

	@Test
	public void lastPriceListedAndDeleted() {
		SalesDataHelper helper = new SalesDataHelper(start);
		// The price is stored through the helper, so the list reads a row in the same form the app
		// writes.
		helper.saveLastDan("가게", "사과", "1kg", 2800, 0, "2024-05-01");
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		lastdan_list prices = open(products, R.id.dan_btn, lastdan_list.class).get();
		ListView rows = (ListView) prices.findViewById(R.id.myListview);
		// The list item is one string joining customer, product with size, the price as "2,800"
		// and the date with " | ".
		assertEquals("가게 | 사과 1kg | 2,800 | 2024-05-01", rows.getAdapter().getItem(0));
		rows.performItemClick(null, 0, 0);
		yes();
		// Confirming the dialog after the row click removes the row from last_ger_dan, and the
		// adapter then holds nothing.
		assertEquals("", query("select * from last_ger_dan"));
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void customersAndProductsCsvRoundTrip() {
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.insertGerIfAbsent("가게", 1);
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into pum(_id,a1,a2,a3,a4,a5,a7,a8,a10,a41,a50) values(1,'880','사과',1000,3000,'과일','1kg','개',0,2800,2000)");
		db.close();

		ger_list customers = open(start, R.id.menu_customers, ger_list.class).get();
		// The first command on each list is answered yes here, and the second pair below puts the
		// original values back, so the first pair writes the lists out.
		shadowOf(customers).clickMenuItem(1);
		yes();
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		shadowOf(products).clickMenuItem(1);
		yes();
		db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// Both tables are overwritten between the export and the import, so the asserts can only
		// pass if the import restores them.
		db.execSQL("update ger set a2='x'");
		db.execSQL("update pum set a4=0");
		db.close();

		shadowOf(customers).clickMenuItem(6);
		yes();
		shadowOf(products).clickMenuItem(6);
		yes();
		// The customer's name and its a10 value come back.
		assertEquals("가게|1;", query("select a2,a10 from ger"));
		// Each product field that was written comes back, a4 included after being set to 0.
		assertEquals("880|사과|1000|3000|과일|1kg|개|2800|2000;", query("select a1,a2,a3,a4,a5,a7,a8,a41,a50 from pum"));
	}

	@Test
	public void productPhotoFromTheGalleryStoredAndRemoved() {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into pum(_id,a2,a7,a10,repose) values(1,'사과','1kg',0,0)");
		db.close();
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		((ListView) products.findViewById(R.id.myListview)).performItemClick(null, 0, 0);
		// The controller is kept so the product screen can be paused and resumed after the photo
		// is saved.
		ActivityController<pum> pc = Robolectric.buildActivity(pum.class, shadowOf(products).getNextStartedActivity()).setup();
		pum p = pc.get();
		pic photo = open(p, R.id.button1, pic.class).get();
		// The gallery pick is answered with a content URI, after which the screen asks for a crop.
		photo.findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivity();
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(photo).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the image as a 64 by 64 Bitmap in the "data" extra, and that
		// image is stored for product 1.
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		assertEquals("1;", query("select _id from images where length(image)>0"));

		// The delete button is checked after a reload, so its enabled state reflects the stored
		// image.
		pc.pause().resume();
		assertTrue(p.findViewById(R.id.delete_btn2).isEnabled());
		p.findViewById(R.id.delete_btn2).performClick();
		yes();
		assertEquals("", query("select _id from images"));
	}

	@Test
	public void customerLocationTakenFromThePhoneAndShownOnTheMap() {
		shadowOf(start.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		// The location gets a non-zero time before it is set as the last known fix.
		here.setTime(1);
		LocationManager lm = (LocationManager) start.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		new SalesDataHelper(start).insertGerIfAbsent("가게", 0);

		ger_list list = open(start, R.id.menu_customers, ger_list.class).get();
		ListView rows = (ListView) list.findViewById(R.id.myListview);
		rows.getAdapter().getView(0, null, rows).performClick();
		ger g = Robolectric.buildActivity(ger.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The location button's dialog is answered yes and the customer is saved, which writes
		// 37.5 and 127.0 into xx and yy.
		g.findViewById(R.id.button11).performClick();
		yes();
		g.findViewById(R.id.save_btn).performClick();
		// SQLite evaluates the comparison to 1 when both coordinates match.
		assertEquals("1;", query("select xx=37.5 and yy=127 from ger"));

		rows.getAdapter().getView(0, null, rows).performClick();
		g = Robolectric.buildActivity(ger.class, shadowOf(list).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The map fragment shows text here, and the looper is idled first so that text is already
		// set.
		String map = ((TextView) g.getFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
		assertTrue(map, map.contains("가게 (37.5,127.0)"));
	}

	/** PC link on (813) as phone user 1 (814) of the shop with this business number; the vendor server stand-in runs. */
	private void linkToPc(String businessNumber) throws Exception {
		// The vendor server is started before any setting that turns the link on is written.
		VendorServer.start();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(813, "1", "");
		helper.writeDateRange(814, "1", "");
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// The business number is stored with its dashes; the server keys rows by the same digits
		// without them, e.g. "5551020301".
		db.execSQL("insert into myinfo(id,a1) values(0,?)", new Object[] { businessNumber });
		db.close();
		// A new ApiDemos is built after the settings are written, so its setup runs with the link
		// configured.
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	private static String server(String member, String sql) throws Exception {
		// The result list is rendered with its toString, so rows look like "[[가게]]" and an empty
		// result is "[]".
		return VendorServer.query(member, sql).toString();
	}

	@Test
	public void customerAndProductChangesGoToThePc() throws Exception {
		linkToPc("555-10-20301");
		ger_list customers = open(start, R.id.menu_customers, ger_list.class).get();
		ger g = open(customers, R.id.add_btn, ger.class).get();
		type(g, R.id.a2, "가게");
		g.findViewById(R.id.save_btn).performClick();
		// The saved customer is already on the server when save returns; no polling is done here.
		assertEquals("[[가게]]", server("5551020301", "select a2 from ger"));

		ActivityController<pum_list> pc = open(start, R.id.menu_products, pum_list.class);
		pum_list products = pc.get();
		pum p = open(products, R.id.add_btn, pum.class).get();
		type(p, R.id.a2, "사과");
		type(p, R.id.a7, "1kg");
		type(p, R.id.a11, "10");
		p.findViewById(R.id.save_btn).performClick();
		assertEquals("[[사과, 1kg]]", server("5551020301", "select a2,a7 from pum"));
		// The stock of 10 typed into a11 reaches the server as a carry-over line with qty3 10, xiw
		// 3 and user_id 1.
		assertEquals("[[10]]", server("5551020301", "select qty3 from dic where eng='사과' and xiw=3 and user_id=1"));

		// a product already on a slip: the second delete, answered No, deletes the product only
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// The sale line is written directly, so the product now appears on a slip.
		db.execSQL("insert into dic(_id,kor,eng,viet,eng2,inout,qty2,ccc,user_id) values(90,'가게','사과','1kg','2024-01-05',3,1,0,1)");
		db.close();
		pc.pause().resume();
		((ListView) products.findViewById(R.id.myListview)).performItemClick(null, 0, 0);
		p = Robolectric.buildActivity(pum.class, shadowOf(products).getNextStartedActivity()).setup().get();
		// The first delete is answered yes; the second click raises another dialog, answered No
		// below.
		p.findViewById(R.id.delete_btn).performClick();
		yes();
		p.findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", server("5551020301", "select a2 from pum"));
		// The server logs the delete in sqllog with table pum and the product name.
		assertEquals("[[pum]]", server("5551020301", "select tbl from sqllog where gub='delete' and a1='사과'"));

		// 선택삭제 reaches the PC too
		ListView rows = (ListView) customers.findViewById(R.id.myListview);
		// The reload picks up the customer list as it now stands before a row is checked.
		customers.findViewById(R.id.button111).performClick();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkBox1).performClick();
		shadowOf(customers).clickMenuItem(18);
		yes();
		assertEquals("[]", server("5551020301", "select a2 from ger"));
	}

	@Test
	public void customersSentToThePcAndDownloadedBackWithTheProducts() throws Exception {
		linkToPc("555-10-20302");
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into ger(_id,a1,a2,a10,a11,a11_1,a20,a15) values(1,'','가게',0,5000,0,'B',1)");
		db.execSQL("insert into ger(_id,a1,a2,a10,a11,a11_1,a20,a15) values(2,'','나게',1,0,0,'A',1)");
		db.execSQL("insert into pum(_id,a2,a7,a4,a10,a11,a11_1) values(1,'사과','1kg',3000,0,10,0)");
		db.close();
		SalesDataHelper helper = new SalesDataHelper(start);
		// The product rows are sent to the server first, so the later product download has data to
		// fetch.
		helper.uploadPumRows("5551020302", "1", "", "", "1");

		ger_list customers = open(start, R.id.menu_customers, ger_list.class).get();
		shadowOf(customers).clickMenuItem(101);
		yes();
		// The upload finishes after the click returns, so the test polls up to 100 times at 50 ms,
		// about 5 seconds, until the server holds both customers.
		for (int i = 0; i < 100 && VendorServer.query("5551020302", "select a2 from ger").size() < 2; i++) Thread.sleep(50);
		assertEquals("[[가게, 5000], [나게, 0]]", server("5551020302", "select a2,a11 from ger order by a2"));

		// another phone of the shop: 전체삭제 후 가져오기 with the PC's carry-over, and the products
		db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("delete from ger");
		db.execSQL("delete from pum");
		db.execSQL("delete from dic");
		db.close();
		// Every local customer, product and ledger row was deleted just before, so anything found
		// afterwards came from the server.
		shadowOf(customers).clickMenuItem(9);
		yes();
		// The static flag shows the download ran to its end before the asserts.
		assertTrue(ApiDemos.gerDownloadDone);
		assertEquals("가게|0|5000|B;나게|1|0|A;", query("select a2,a10,a11,a20 from ger order by a2"));
		// Only the customer with 5000 gets a carry-over line with xiw 1; 나게 had 0.
		assertEquals("가게|5000;", query("select kor,don5 from dic where xiw=1"));
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		shadowOf(products).clickMenuItem(11);
		yes();
		assertTrue(ApiDemos.pumDownloadDone);
		assertEquals("사과|1kg|3000;", query("select a2,a7,a4 from pum"));
	}

	/**
	 * Runs each statement in order on one connection and closes it; a failing statement throws and
	 * skips the rest.
	 */
	private void sql(String... statements) {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		for (String q : statements) db.execSQL(q);
		db.close();
	}

	@Test
	public void yearlyCarryOverReappliedForAllCustomers() throws Exception {
		// 가게 already has a carry-over line of 1000 for this year, which the reapply must replace.
		sql("insert into ger(_id,a2,a10,a11,a15) values(1,'가게',0,5000,0)", "insert into ger(_id,a2,a10,a11,a15) values(2,'나게',1,700,0)",
				"insert into dic(_id,kor,eng2,inout,don5,ccc,xiw,user_id) values(50,'가게','" + year() + "-01-00',3,1000,9,1,0)");
		ger_list list = open(start, R.id.menu_customers, ger_list.class).get();
		shadowOf(list).clickMenuItem(2);
		String carried = "select kor,inout,don5,xiw from dic where eng2=? order by kor";
		// The menu command is not confirmed and its work completes later, so the test polls up to
		// about 5 seconds for two carry-over rows.
		for (int i = 0; i < 100 && query(carried, year() + "-01-00").split(";").length < 2; i++) Thread.sleep(50);
		// a10 0 with 5000 gives inout 3 and xiw 1, replacing the earlier 1000; a10 1 with 700
		// gives inout 2 and xiw 2.
		assertEquals("가게|3|5000|1;나게|2|700|2;", query(carried, year() + "-01-00"));
	}

	@Test
	public void duplicateCustomersMerged() {
		// Rows 1 and 2 have the same name and a10; row 3 has the same name but a different a10.
		sql("insert into ger(_id,a2,a10) values(1,'가게',0)", "insert into ger(_id,a2,a10) values(2,'가게',0)", "insert into ger(_id,a2,a10) values(3,'가게',1)");
		ger_list list = open(start, R.id.menu_customers, ger_list.class).get();
		shadowOf(list).clickMenuItem(3);
		yes();
		// The merge keeps the lower _id of the matching pair and leaves row 3, whose a10 differs.
		assertEquals("1|0;3|1;", query("select _id,a10 from ger order by _id"));
	}

	@Test
	public void barcodeScannedIntoTheProductCode() {
		scannerInstalled();
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		pum p = open(products, R.id.add_btn, pum.class).get();
		p.findViewById(R.id.button22).performClick();
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8801234"));
		assertEquals("8801234", ((EditText) p.findViewById(R.id.a1)).getText().toString());
	}

	@Test
	public void duplicateProductsMerged() {
		twoProducts();
		// The third row differs from product 1 only by a trailing space in a7.
		sql("insert into pum(_id,a2,a7,a10) values(3,'사과','1kg ',0)");
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		shadowOf(products).clickMenuItem(3);
		yes();
		// Row 3 is gone after the merge, so the trailing space did not stop the match.
		assertEquals("1|사과;2|배;", query("select _id,a2 from pum order by _id"));
	}

	@Test
	public void allProductImagesDeletedAndTheSpaceReclaimed() {
		// A 500000-byte blob makes the later shrink of the database file measurable.
		sql("insert into images(_id,image) values(1,zeroblob(500000))");
		java.io.File file = start.getDatabasePath(ApiDemos.dbName);
		long size = file.length();
		pum_list products = open(start, R.id.menu_products, pum_list.class).get();
		shadowOf(products).clickMenuItem(8);
		yes();
		assertEquals("0;", query("select count(*) from images"));
		// The file must end more than 400000 bytes smaller than before, so the freed space was
		// given back to the file system.
		assertTrue(file.length() + " < " + size, file.length() < size - 400000);
	}

	@Test
	public void stockListExportedAndMailed() throws Exception {
		twoProducts();
		jago_list stock = open(start, R.id.menu_stock, jago_list.class).get();
		shadowOf(stock).clickMenuItem(4);
		yes();
		// The started intent wraps the mail intent, which is read from EXTRA_INTENT.
		Intent mail = shadowOf(stock).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("[판매관리Pro] 재고목록", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/재고.csv"));
		java.io.File csv = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "판매관리Pro/재고.csv");
		// The CSV is read as EUC-KR; the row gives carry-over 10, no purchases, sales 4, stock 6
		// and a value of 6 × 1000 = 6000.
		assertEquals("[품명,규격,전년이월,매입,매출,재고,재고금액, 사과,1kg,10.0,0.0,4.0,6.0,6000.0]",
				java.nio.file.Files.readAllLines(csv.toPath(), java.nio.charset.Charset.forName("EUC-KR")).toString());
	}

	@Test
	public void stockAdjustmentAndCarryOverGoToThePc() throws Exception {
		linkToPc("555-10-20303");
		twoProducts();
		jago_list stock = open(start, R.id.menu_stock, jago_list.class).get();
		((ListView) stock.findViewById(R.id.myListview)).performItemClick(null, 0, 0);
		jago_edit edit = Robolectric.buildActivity(jago_edit.class, shadowOf(stock).getNextStartedActivity()).setup().get();
		type(edit, R.id.a3, "-2");
		edit.findViewById(R.id.save_btn).performClick();
		// The -2 adjustment reaches the server as qty2 2 under user_id 1.
		assertEquals("[[사과, 2]]", server("5551020303", "select eng,qty2 from dic where ccc=9 and xiw=0 and user_id=1"));
		shadowOf(stock).clickMenuItem(3);
		yes();
		// Next year's carried stock on the server is 10 - 4 - 2 = 4, so the adjustment was counted
		// in the carry-over.
		assertEquals("[[사과, 4]]", server("5551020303", "select eng,qty3 from dic where xiw=3 and eng2='" + (Integer.parseInt(year()) + 1) + "-01-00'"));
	}
}

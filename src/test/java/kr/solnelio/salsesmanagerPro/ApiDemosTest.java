/*
 * Runs the start activity under Robolectric to check what it does when launched: it creates the
 * database tables, reads stored settings into static fields of ApiDemos, derives the paid and
 * expired flags from the stored purchase record, and each menu entry launches a declared activity.
 * Settings are written through SalesDataHelper and a second start reads them back, so each check
 * is a write, then a relaunch, then an assertion.
 */
package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApiDemosTest {
	@Test
	public void startCreatesTablesAndLoadsSettings() {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		// Each table must appear exactly once in sqlite_master after the first start.
		for (String table : new String[] { "dic", "ger", "pum", "myinfo", "note", "estimate", "estimate_dtl", "config_date", "config" }) {
			Cursor c = db.rawQuery("select count(*) from sqlite_master where name=?", new String[] { table });
			c.moveToFirst();
			assertEquals(table, 1, c.getInt(0));
			c.close();
		}
		db.execSQL("insert into myinfo(id,a1) values(0,'123-45-67890')");
		db.close();
		SalesDataHelper helper = new SalesDataHelper(start);
		// These rows are read only when the activity starts, so the second buildActivity below is
		// what moves them into the static fields.
		helper.writeDateRange(150, "127.0.0.1:9100", "");
		helper.writeDateRange(149, "1", "");
		helper.writeDateRange(100, "00:11:22:33:44:55", "SMP-M240");
		helper.writeDateRange(813, "1", "");
		helper.writeDateRange(814, "2", "");
		helper.saveConfigDates(815, "shop01", "");

		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		assertEquals("127.0.0.1:9100", ApiDemos.wifiPrinterIp);
		assertEquals(1, ApiDemos.printerType);
		assertEquals("00:11:22:33:44:55", ApiDemos.bluetoothAddress);
		assertTrue(ApiDemos.isM240);
		// The stored number '123-45-67890' comes back with its dashes removed.
		assertEquals("1234567890", ApiDemos.businessNumber);
		assertTrue(ApiDemos.syncEnabled);
		assertEquals("2", ApiDemos.userId);
		assertEquals("shop01", ApiDemos.loginId);
	}

	@Test
	public void startTakesThePaidStateFromTheStoredPurchase() throws Exception {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		assertFalse(ApiDemos.paid);
		assertFalse(ApiDemos.expired);

		SalesDataHelper helper = new SalesDataHelper(start);
		String today = helper.getToday();
		// An encrypted end date 31 days from today marks the purchase as current; the relaunch
		// recomputes the static flags from it.
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		Robolectric.buildActivity(ApiDemos.class).setup();
		assertTrue(ApiDemos.paid);
		assertFalse(ApiDemos.expired);

		// An end date of yesterday turns paid off and expired on.
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, -1)));
		Robolectric.buildActivity(ApiDemos.class).setup();
		assertFalse(ApiDemos.paid);
		assertTrue(ApiDemos.expired);

		// A value that is not an encrypted date leaves paid false.
		helper.writeDateRange(7777, today, "not a stored date");
		Robolectric.buildActivity(ApiDemos.class).setup();
		assertFalse(ApiDemos.paid);
	}

	@Test
	public void everyMenuEntryOpensItsScreen() throws Exception {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		ViewGroup menu = (ViewGroup) start.findViewById(R.id.menu_sales).getParent();
		// The parent of menu_sales holds all 26 entries, and each one must be visible.
		assertEquals(26, menu.getChildCount());
		for (int i = 0; i < menu.getChildCount(); i++) {
			View entry = menu.getChildAt(i);
			assertEquals(View.VISIBLE, entry.getVisibility());
			entry.performClick();
			// the bank entry asks first: 신규 or an account
			if (entry.getId() == R.id.menu_bank) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Intent next = Shadows.shadowOf(start).getNextStartedActivity();
			// The started intent must resolve to an activity the package declares.
			assertNotNull(start.getPackageManager().getActivityInfo(next.getComponent(), 0));
		}
	}
}

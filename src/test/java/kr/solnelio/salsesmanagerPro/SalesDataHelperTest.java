/*
 * Robolectric tests of SalesDataHelper against the app database, which ApiDemos sets up when
 * built: numbered settings in config_date stored plain or encoded, date-range defaults, number
 * grouping and padding, date arithmetic, and receivable sums per customer. Each test reads results
 * back through the helper or by querying the database directly.
 */
package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesDataHelperTest {
	private ApiDemos start;
	private SalesDataHelper helper;

	@Before
	public void setUp() {
		// The activity is built first because the helper takes it as context, and the tests open
		// its database through ApiDemos.dbName.
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		helper = new SalesDataHelper(start);
	}

	@Test
	public void settingsRoundTripPlainAndEncoded() {
		helper.writeDateRange(811, "감사합니다", "x");
		assertArrayEquals(new String[] { "감사합니다", "x" }, helper.readDateRange(811));
		helper.writeDateRange(811, "다음에 또", "");
		assertEquals("다음에 또", helper.readDateRange(811)[0]);

		// Flag "1" stores the value encoded: the raw fromdate column no longer equals "4321" and
		// encode is 1, yet readDateRange still returns the plain value.
		helper.saveConfigDates(1702, "4321", "1");
		assertArrayEquals(new String[] { "4321", "1" }, helper.readDateRange(1702));
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery("select fromdate, encode from config_date where gub=1702", null);
		c.moveToFirst();
		assertNotEquals("4321", c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
		db.close();

		// A key that was never written reads back as two empty strings, not null.
		assertArrayEquals(new String[] { "", "" }, helper.readDateRange(99999));
	}

	@Test
	public void dateRangeDefaultsAreStoredThenSaved() {
		Date now = new Date();
		// Empty dates with flag 0 make key 10 default to January 1 of this year through today,
		// while key 300 stays empty.
		String[] range = helper.loadOrSaveDateRange(10, "", "", 0);
		assertEquals(new SimpleDateFormat("yyyy-01-01").format(now), range[0]);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), range[1]);
		assertArrayEquals(new String[] { "", "" }, helper.loadOrSaveDateRange(300, "", "", 0));

		// Flag 1 saves the given range, so the next read with flag 0 returns it.
		helper.loadOrSaveDateRange(10, "2026-02-01", "2026-02-28", 1);
		assertArrayEquals(new String[] { "2026-02-01", "2026-02-28" }, helper.loadOrSaveDateRange(10, "", "", 0));
	}

	@Test
	public void numbersAreGroupedAndPadded() {
		assertEquals("1,234,567", helper.formatNumber(1234567.4, 0));
		assertEquals("1,234.57", helper.formatNumber(1234.57, 1));
		// Width 10 pads "1,500" with five leading spaces; a width of 3, smaller than the text,
		// leaves it whole.
		assertEquals("     1,500", helper.formatNumber(1500.0, 0, 10));
		assertEquals("123,456", helper.formatNumber(123456.0, 0, 3));
	}

	@Test
	public void datesShiftAndCount() {
		assertEquals("2026-03-01", helper.shiftDate("2026-02-28", 1));
		assertEquals(31, helper.daysBetween("2026-01-01", "2026-02-01"));
	}

	@Test
	public void receivableSumsSalesLessReceipts() {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into ger(_id,a2,a10,a11) values(1,'가나상사',0,0)");
		db.execSQL("insert into dic(_id,kor,eng2,inout,don3,don0,don5,xgroupid) values(1,'가나상사','2026-03-02',3,10000,0,0,0)");
		db.execSQL("insert into dic(_id,kor,eng2,inout,don3,don0,don5,xgroupid) values(2,'가나상사','2026-03-05',0,0,3000,0,0)");
		db.execSQL("insert into dic(_id,kor,eng2,inout,don2,don1,don5,xgroupid) values(3,'가나상사','2026-03-06',2,5000,0,0,0)");
		db.execSQL("insert into dic(_id,kor,eng2,inout,don3,don0,don5,xgroupid) values(4,'가나상사','2026-04-01',3,800,0,0,0)");
		db.close();
		// Code "1" gives sale 10,000 less receipt 3,000 = 7,000, and the April slip falls outside
		// "<= 2026-03-31"; code "2" takes only purchase slip 3.
		assertEquals(7000, helper.getSumByKor("가나상사", "1", "2026-01-00", "2026-03-31", "<="), 0.001);
		assertEquals(5000, helper.getSumByKor("가나상사", "2", "2026-01-00", "2026-03-31", "<="), 0.001);
		assertEquals(0, helper.getSumByKor("", "1", "2026-01-00", "2026-03-31", "<="), 0.001);
	}
}

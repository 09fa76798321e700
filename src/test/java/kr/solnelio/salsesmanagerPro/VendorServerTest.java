package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class VendorServerTest {
	@BeforeClass
	public static void server() throws Exception {
		VendorServer.start();
	}

	@Test
	public void slipGoesUpAndComesBackIntoAnEmptyDatabase() throws Exception {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into dic(_id,user_id,eng2,kor,eng,viet,don,inout,xgroup,xgroupid,xiw) values(7,3,'2024-03-05','가나상사','사과','1kg',15000,3,0,0,0)");
		db.close();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.uploadDicByUser("1234567890", "3", "7");
		assertEquals("가나상사", VendorServer.query("1234567890", "select kor from dic where _id=7 and user_id=3").get(0).get(0));

		start.deleteDatabase(ApiDemos.dbName);
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		assertEquals("1건 완료 되었습니다.", new SalesDataHelper(start).downloadDictionary("1234567890", "3", "2024-03-01", "2024-03-31", "", "", "1", "eng2"));
		db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery("select kor, eng, viet, don, inout from dic where _id=7 and user_id=3", null);
		assertTrue(c.moveToFirst());
		assertEquals("가나상사", c.getString(0));
		assertEquals("사과", c.getString(1));
		assertEquals("1kg", c.getString(2));
		assertEquals(15000, c.getDouble(3), 0);
		assertEquals(3, c.getInt(4));
		c.close();
		db.close();
	}

	@Test
	public void refusedLicenceTurnsSyncOff() throws Exception {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		ApiDemos.syncEnabled = true;
		ApiDemos.syncFlag = "1";
		ApiDemos.licensedSetting = true;
		ApiDemos.loginId = "pcuser";
		assertFalse(new SalesDataHelper(start).isVerifiedToday());
		for (int i = 0; i < 200 && ApiDemos.syncEnabled; i++) Thread.sleep(50);
		assertFalse(ApiDemos.syncEnabled);
		assertEquals("0", ApiDemos.syncFlag);
		assertEquals("", new SalesDataHelper(start).readDateRange(1700)[0]);
	}
}

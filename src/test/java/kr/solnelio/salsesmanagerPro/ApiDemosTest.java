package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiDemosTest {
	@Test
	public void startCreatesTablesAndLoadsSettings() {
		ApiDemos start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		for (String table : new String[] { "dic", "ger", "pum", "myinfo", "note", "estimate", "estimate_dtl", "config_date", "config" }) {
			Cursor c = db.rawQuery("select count(*) from sqlite_master where name=?", new String[] { table });
			c.moveToFirst();
			assertEquals(table, 1, c.getInt(0));
			c.close();
		}
		db.close();
		new SalesDataHelper(start).writeDateRange(150, "127.0.0.1:9100", "");
		Robolectric.buildActivity(ApiDemos.class).setup();
		assertEquals("127.0.0.1:9100", ApiDemos.wifiPrinterIp);
	}
}

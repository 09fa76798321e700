package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
	private static String query(Activity a, String sql) {
		SQLiteDatabase db = a.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery(sql, null);
		String r = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return r;
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void tableIsAddedRenamedWithItsOrderAndDeleted() {
		Robolectric.buildActivity(ApiDemos.class).setup();
		ActivityController<tablename_list> listCtl = Robolectric.buildActivity(tablename_list.class).setup();
		tablename_list list = listCtl.get();
		list.findViewById(R.id.add_btn).performClick();
		tablename form = next(list, tablename.class);
		((EditText) form.findViewById(R.id.a2)).setText("창가1");
		((EditText) form.findViewById(R.id.a5)).setText("홀");
		form.findViewById(R.id.save_btn).performClick();
		assertEquals("창가1/홀/0", query(form, "select a2||'/'||a5||'/'||a10 from tables where _id=1"));

		listCtl.pause().resume();
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		form = next(list, tablename.class);
		assertEquals("창가1", ((EditText) form.findViewById(R.id.a2)).getText().toString());
		SQLiteDatabase db = form.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into pos(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9) values(1,'창가1','국수',5000,1,0,'',0,'N','120000')");
		db.close();
		((EditText) form.findViewById(R.id.a2)).setText("창가2");
		form.findViewById(R.id.save_btn).performClick();
		assertEquals("창가2", query(form, "select a2 from tables where _id=1"));
		assertEquals("창가2", query(form, "select a1 from pos where _id=1"));

		Intent edit = new Intent().putExtra("idx", "1");
		form = Robolectric.buildActivity(tablename.class, edit).setup().get();
		form.findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", query(form, "select count(*) from tables"));
	}
}

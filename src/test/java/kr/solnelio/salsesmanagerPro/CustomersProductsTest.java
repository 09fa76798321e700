package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomersProductsTest {
	private ApiDemos start;

	@Before
	public void setUp() {
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	private <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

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

	@Test
	public void customerAddedFromTheMenuWithItsCarryRow() {
		ActivityController<ger_list> lc = open(start, R.id.menu_customers, ger_list.class);
		ger_list list = lc.get();
		ger g = open(list, R.id.add_btn, ger.class).get();
		type(g, R.id.a2, "가나상사");
		type(g, R.id.a41, "010-1234-5678");
		type(g, R.id.a11, "5000");
		g.findViewById(R.id.save_btn).performClick();
		String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
		assertEquals("가나상사|0|5000|010-1234-5678;", query("select a2,a10,a11,a41 from ger"));
		assertEquals("3|5000|1;", query("select inout,don5,xiw from dic where kor=? and eng2=?", "가나상사", year + "-01-00"));
		lc.pause().resume();
		assertEquals("1", ((TextView) list.findViewById(R.id.lb_don4)).getText().toString());
		assertEquals("5,000", ((TextView) list.findViewById(R.id.lb_don6)).getText().toString());
	}

	@Test
	public void checkedCustomersDeletedIncludingTheLastRow() {
		ger_list list = open(start, R.id.menu_customers, ger_list.class).get();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.insertGerIfAbsent("가게", 0);
		helper.insertGerIfAbsent("나게", 0);
		list.findViewById(R.id.button111).performClick();
		ListView rows = (ListView) list.findViewById(R.id.myListview);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkBox1).performClick();
		shadowOf(list).clickMenuItem(18);
		yes();
		assertEquals("가게;", query("select a2 from ger"));
	}
}

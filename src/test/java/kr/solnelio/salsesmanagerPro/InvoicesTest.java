package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {
	private ApiDemos start;

	@Before
	public void setUp() {
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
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

	private static Intent started(Activity a) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(20);
		}
		fail("nothing started");
		return null;
	}

	@Test
	public void paperInvoiceSavedAndItsDocument() throws Exception {
		Intent in = new Intent(start, kss_sales.class).putExtra("idx", "0;0;0").putExtra("xInOut", "3");
		for (int i = 1; i <= 9; i++) in.putExtra("p" + i, i < 4 || i == 9 ? "" : "0");
		kss_sales k = Robolectric.buildActivity(kss_sales.class, in).setup().get();
		((EditText) k.findViewById(R.id.kor)).setText("가나상사");
		((EditText) k.findViewById(R.id.eng)).setText("볼펜");
		((EditText) k.findViewById(R.id.flg)).setText("3");
		((EditText) k.findViewById(R.id.dan)).setText("1000");
		k.findViewById(R.id.save_btn).performClick();
		assertEquals("3|가나상사|볼펜|3|3000|300|3300;", query("select gub,kor,eng,flg,don4,vatm,don from kss1"));
		k.findViewById(R.id.buttonKSS).performClick();
		Intent doc = started(k);
		assertEquals(to_print.class.getName(), doc.getComponent().getClassName());
		String html = new String(Files.readAllBytes(Paths.get(doc.getStringExtra("url").substring(7))), "UTF-8");
		assertTrue(html, html.contains("3,300"));
	}

	@Test
	public void newInvoiceNeedsTheFee() throws Exception {
		Intent in = new Intent(start, kss_sales.class).putExtra("idx", "0;0;0").putExtra("xInOut", "3");
		for (int i = 1; i <= 9; i++) in.putExtra("p" + i, i < 4 || i == 9 ? "" : "0");
		kss_sales k = Robolectric.buildActivity(kss_sales.class, in).setup().get();
		((EditText) k.findViewById(R.id.eng)).setText("볼펜");
		k.findViewById(R.id.add_btn).performClick();
		assertEquals("볼펜", ((EditText) k.findViewById(R.id.eng)).getText().toString());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("결제"));
	}
}

package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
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

import standin.WifiReceiptPrinter;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SalesSlipTest {
	ApiDemos start;
	SQLiteDatabase db;

	@Before
	public void paidStartWithCustomerAndProducts() throws Exception {
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SalesDataHelper helper = new SalesDataHelper(start);
		String today = helper.getToday();
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into ger(_id,a2,a3,a4,a1,a10,a20,a0,repose) values(1,'가나상회','','',' ',0,'B','도매',0)");
		db.execSQL("insert into pum(_id,a1,a2,a7,a3,a4,a41,a10,repose,check1,check1_su,check1_dan)"
				+ " values(1,'8801','사과','1kg',700,1000,900,0,0,0,0,0)");
		db.execSQL("insert into pum(_id,a1,a2,a7,a3,a4,a41,a10,repose,check1,check1_su,check1_dan)"
				+ " values(2,'8802','배','2kg',1500,2200,2000,1,0,0,0,0)");
	}

	/** The new-slip intent salse_list's imageButton1 builds (salse_list is the lists task's screen). */
	sales22 newSlip(String inOut) {
		Intent intent = new Intent(start, sales22.class);
		intent.putExtra("viet", "");
		intent.putExtra("kor", "");
		intent.putExtra("idx", "0;0;0;0;" + ApiDemos.userId + ";0");
		intent.putExtra("xInOut", inOut);
		return Robolectric.buildActivity(sales22.class, intent).setup().get();
	}

	void click(sales22 slip, int id) {
		slip.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void type(sales22 slip, int id, String text) {
		((EditText) slip.findViewById(id)).setText(text);
	}

	String text(sales22 slip, int id) {
		return ((TextView) slip.findViewById(id)).getText().toString();
	}

	Cursor query(String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		return c;
	}

	@Test
	public void saleOfTwoProductsIsOneSlip() {
		sales22 slip = newSlip("3");
		click(slip, R.id.button1);
		((ListView) slip.findViewById(R.id.myListview3)).performItemClick(null, 0, 0);
		assertEquals("가나상회", text(slip, R.id.kor));
		assertEquals("미수 : 0", text(slip, R.id.textView800));

		click(slip, R.id.button2);
		ListView products = (ListView) slip.findViewById(R.id.myListview4);
		products.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		products.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		assertEquals("선택상품 수:2", text(slip, R.id.textView_p_cnt));
		click(slip, R.id.pum_btn2);

		Cursor lines = query("select count(*),sum(don),sum(vatm),min(xgroupid) from dic where xgroup=0 and inout=3");
		Cursor header = query("select _id,don,vatm,eng from dic where xgroup=1");
		assertEquals(2, lines.getInt(0));
		assertEquals(3300, lines.getDouble(1), 0.001);
		assertEquals(header.getInt(0), lines.getInt(3));
		assertEquals(3300, header.getDouble(1), 0.001);
		assertEquals(300, header.getDouble(2), 0.001);
		assertEquals(2, query("select count(*) from last_ger_dan where ger='가나상회'").getInt(0));
		assertEquals(-1, query("select a121 from pum where a2='사과'").getDouble(0), 0.001);
		assertEquals("미수 : 3,300", text(slip, R.id.textView800));
		assertEquals(2, ((ListView) slip.findViewById(R.id.myListview2)).getAdapter().getCount());
	}

	@Test
	public void purchaseLinesSaveAsOnePurchaseSlip() {
		sales22 slip = newSlip("2");
		type(slip, R.id.kor, "다라상사");
		for (String product : new String[] { "볼펜", "공책" }) {
			type(slip, R.id.eng, product);
			type(slip, R.id.flg, "10");
			type(slip, R.id.dan, "500");
			click(slip, R.id.save_btn);
		}
		Cursor c = query("select count(*),sum(don2),sum(qty1),sum(don3),sum(qty2),min(xgroupid) from dic where inout=2 and xgroup=0");
		assertEquals(2, c.getInt(0));
		assertEquals(11000, c.getDouble(1), 0.001);
		assertEquals(20, c.getDouble(2), 0.001);
		assertEquals(0, c.getDouble(3) + c.getDouble(4), 0.001);
		assertEquals(c.getInt(5), query("select _id from dic where xgroup=1 and inout=2").getInt(0));
		assertEquals(1, query("select count(*) from ger where a2='다라상사'").getInt(0));
		assertEquals(10, query("select a121 from pum where a2='볼펜'").getDouble(0), 0.001);
	}

	@Test
	public void lineAddedToASavedSlipAndDeletedAgain() {
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		type(slip, R.id.eng, "사과");
		type(slip, R.id.flg, "1");
		type(slip, R.id.dan, "1000");
		click(slip, R.id.save_btn);
		// reopened the way the lists open a saved line: idx "_id;xgroup;group;inout;user_id;rowid"
		Cursor saved = query("select _id,user_id,rowid from dic");
		Intent open = new Intent(start, sales22.class).putExtra("xInOut", "3")
				.putExtra("idx", saved.getString(0) + ";0;0;3;" + saved.getString(1) + ";" + saved.getString(2));
		slip = Robolectric.buildActivity(sales22.class, open).setup().get();
		assertEquals("1,100", text(slip, R.id.don));
		click(slip, R.id.addgroup_btn);
		type(slip, R.id.eng, "배");
		type(slip, R.id.flg, "1");
		type(slip, R.id.dan, "2000");
		click(slip, R.id.save_btn);
		Cursor header = query("select _id,don from dic where xgroup=1");
		assertEquals(3300, header.getDouble(1), 0.001);
		assertEquals(2, query("select count(*) from dic where xgroupid=" + header.getInt(0)).getInt(0));

		((ListView) slip.findViewById(R.id.myListview2)).performItemClick(null, 0, 0);
		assertEquals("배", text(slip, R.id.eng));
		click(slip, R.id.delete_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Cursor c = query("select count(*),max(xgroupid),max(jp_number=_id),max(eng) from dic");
		assertEquals(1, c.getInt(0));
		assertEquals(0, c.getInt(1));
		assertEquals(1, c.getInt(2));
		assertEquals("사과", c.getString(3));
	}

	@Test
	public void scannedBarcodeFillsTheLine() {
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		shadowOf(start.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		sales22 slip = newSlip("3");
		click(slip, R.id.button1);
		((ListView) slip.findViewById(R.id.myListview3)).performItemClick(null, 0, 0);
		click(slip, R.id.button111);
		Intent scan = shadowOf(slip).getNextStartedActivityForResult().intent;
		shadowOf(slip).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8801"));
		assertEquals("사과", text(slip, R.id.eng));
		assertEquals("1kg", text(slip, R.id.viet));
		assertEquals("1", text(slip, R.id.flg));
		assertEquals("990", text(slip, R.id.don));
	}

	@Test
	public void slipSearchFromTheMenuFindsASavedSlip() {
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		type(slip, R.id.eng, "사과");
		type(slip, R.id.dan, "1000");
		click(slip, R.id.save_btn);

		start.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		search2 search = Robolectric.buildActivity(search2.class, intent).setup().get();
		((EditText) search.findViewById(R.id.search_text)).setText("사과");
		search.findViewById(R.id.search_button).performClick();
		ListView hits = (ListView) search.findViewById(R.id.myListview);
		assertEquals(1, hits.getAdapter().getCount());
		hits.performItemClick(null, 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(sales22.class.getName(), opened.getComponent().getClassName());
		assertEquals("3", opened.getStringExtra("xInOut"));
		assertTrue(opened.getStringExtra("idx").startsWith(query("select _id from dic").getString(0) + ";"));
	}

	@Test
	public void tradeStatementPrintsFromTheSlip() throws Exception {
		WifiReceiptPrinter wifi = new WifiReceiptPrinter();
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(150, wifi.address(), "");
		helper.writeDateRange(149, "1", "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		type(slip, R.id.eng, "사과");
		type(slip, R.id.flg, "2");
		type(slip, R.id.dan, "1000");
		click(slip, R.id.save_btn);
		click(slip, R.id.button3);
		String text = "";
		for (int i = 0; i < 50 && !text.contains("현잔액"); i++) {
			Thread.sleep(50);
			text = wifi.text();
		}
		wifi.close();
		ApiDemos.wifiPrinterIp = "";
		ApiDemos.connectWifiPrinter(start);
		assertTrue(text, text.contains("가나상회") && text.contains("합  계 : 2,200") && text.contains("현잔액 : 2,200"));
	}

	@Test
	public void withSyncOnTheSavedSlipGoesToThePc() throws Exception {
		VendorServer.start();
		db.execSQL("insert into myinfo(id,a1) values(0,'214-86-12345')");
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(813, "1", "");
		helper.writeDateRange(814, "3", "");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		for (String product : new String[] { "사과", "배" }) {
			type(slip, R.id.eng, product);
			type(slip, R.id.flg, "1");
			type(slip, R.id.dan, "1000");
			click(slip, R.id.save_btn);
		}
		assertEquals("[[2, 2200, 2]]", VendorServer.query("2148612345",
				"select sum(xgroup=0), sum(don*xgroup), sum(xgroupid=(select _id from dic where xgroup=1)) from dic where user_id=3").toString());
	}

	@Test
	public void unpaidFeeRefusesANewSlip() throws Exception {
		SalesDataHelper helper = new SalesDataHelper(start);
		helper.writeDateRange(7777, helper.getToday(), CryptoUtil.encrypt("Some Key", helper.shiftDate(helper.getToday(), -1)));
		Robolectric.buildActivity(ApiDemos.class).setup();
		sales22 slip = newSlip("3");
		type(slip, R.id.kor, "가나상회");
		click(slip, R.id.add_btn);
		assertEquals("가나상회", text(slip, R.id.kor));
		assertEquals("월사용료 결제가 필요합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

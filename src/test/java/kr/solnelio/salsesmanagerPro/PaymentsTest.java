package kr.solnelio.salsesmanagerPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import van.VanServer;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentsTest {
	private static final String PRINTER = "00:11:22:33:44:55";
	private VanServer van;
	private ApiDemos start;
	private SalesDataHelper helper;
	/** What the Bluetooth printer receives: the link's output goes to a pipe large enough to keep it all. */
	private final PipedInputStream printed = new PipedInputStream(1 << 18);

	@Before
	public void setUp() throws Exception {
		van = VanServer.start();
		van.addMerchant("1234567890", "KS01", "4321", "7001234567", "솔넬상회", "서울 중구", "홍길동", "02", "02-123-4567");
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		ApiDemos.bluetoothService.stop();
		socket().setOutputStream(new PipedOutputStream(printed));
		helper = new SalesDataHelper(Robolectric.buildActivity(ApiDemos.class).setup().get());
		helper.writeDateRange(100, PRINTER, "SMP");
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
	}

	/** What woosim_config keeps after the merchant download. */
	private void merchantSetUp() {
		helper.writeDateRange(800, "7001234567", "");
		helper.writeDateRange(801, "1234567890", "");
		helper.writeDateRange(802, "솔넬상회", "");
	}

	/** Opens the screen the button starts, once the printer link it may have asked for is up. */
	private Activity open(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
		for (int i = 0; i < 300 && ApiDemos.bluetoothService.getState() == AppSession.STATE_CONNECTING; i++) Thread.sleep(10);
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void type(Activity screen, int field, String text) {
		((TextView) screen.findViewById(field)).setText(text);
	}

	private ShadowBluetoothSocket socket() throws Exception {
		return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(UUID.randomUUID()));
	}

	/** The customer signs on Dlg_SignPad; its result goes back to the screen that asked for it. */
	private void sign(Activity screen) {
		Intent request = shadowOf(screen).getNextStartedActivity();
		assertEquals(Dlg_SignPad.class.getName(), request.getComponent().getClassName());
		Dlg_SignPad pad = Robolectric.buildActivity(Dlg_SignPad.class, request).setup().get();
		View view = pad.findViewById(R.id.id_view);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		float[][] stroke = { { 0.2f, 0.3f }, { 0.5f, 0.7f }, { 0.8f, 0.3f } };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < stroke.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					stroke[i][0] * view.getWidth(), stroke[i][1] * view.getHeight(), 0);
			view.dispatchTouchEvent(e);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0.8f * view.getWidth(), 0.3f * view.getHeight(), 0));
		pad.findViewById(R.id.bt_command).performClick();
		shadowOf(screen).receiveResult(request, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
	}

	private String[] lastCardRow() {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		Cursor c = db.rawQuery("select a1, a6, cast(a7 as integer), a9, a10 from card order by _id desc", null);
		String[] row = c.moveToFirst() ? new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) } : null;
		c.close();
		db.close();
		return row;
	}

	@Test
	public void swipedSignedCardApprovalReachesTheVanIsPrintedAndKept() throws Exception {
		merchantSetUp();
		Activity menu = open(start, R.id.menu_card);
		Activity msr = open(menu, R.id.btn_01);

		socket().getInputStreamFeeder().write(";4111111111111111=28121010000000000?".getBytes("US-ASCII"));
		for (int i = 0; i < 200 && woosim_msr.cardNoEdit.length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("4111111111111111", woosim_msr.cardNoEdit.getText().toString());
		assertEquals(1, woosim_msr.swipeMode);
		type(msr, R.id.tv_Amount, "55000");
		assertEquals("5,000", ((TextView) msr.findViewById(R.id.tv_VatAmt)).getText().toString());
		msr.findViewById(R.id.btn_main).performClick();
		sign(msr);

		File bmp = new File(Environment.getExternalStorageDirectory(), "sign.bmp");
		byte[] image = Files.readAllBytes(bmp.toPath());
		assertEquals(1086, image.length);
		assertEquals('B', image[0]);
		assertEquals(1, image[28]);
		int ink = 0;
		for (int i = 62; i < image.length; i++) ink += 8 - Integer.bitCount(image[i] & 0xFF);
		assertTrue(ink > 20);

		String[] row = lastCardRow();
		assertArrayEquals(new String[] { "41111111***********", row[1], "55000", "승인", "카드" }, row);
		String record = van.received.get(van.received.size() - 1);
		assertEquals("D1", record.substring(1, 3));
		assertTrue(record.contains("S4111111111111111=2812101"));
		assertArrayEquals(java.util.Arrays.copyOfRange(image, 62, 1086), van.signatures.get(row[1]));
		byte[] bytes = printed.readNBytes(printed.available());
		String receipt = new String(bytes, "EUC-KR");
		assertTrue(receipt.contains("승인번호: " + row[1]));
		int at = new String(bytes, "ISO-8859-1").indexOf("\u001BL\u001Dv0\u00000\u0000\u00C8\u0000") + 10;
		ink = 0;
		for (int i = at; i < at + 9600; i++) ink += Integer.bitCount(bytes[i] & 0xFF);
		assertTrue(at > 10 && ink > 20);
		assertTrue(receipt.contains("신용매출전표"));
		assertTrue(receipt.contains("합계금액:"));
		assertEquals(Dlg_Result.class.getName(), shadowOf(msr).getNextStartedActivity().getComponent().getClassName());
	}

	/** A card keyed in for 30,000 on woosim_msr, up to the signature pad. */
	private void keyIn(Activity msr) {
		type(msr, R.id.tv_CardNo, "5555555555554444");
		type(msr, R.id.tv_ValidDateMM, "12");
		type(msr, R.id.tv_ValidDateYY, "28");
		type(msr, R.id.tv_Amount, "30000");
		msr.findViewById(R.id.btn_main).performClick();
	}

	/** A keyed card approval of 30,000 on woosim_msr, signed; returns its approval number. */
	private String approve(Activity msr) {
		keyIn(msr);
		sign(msr);
		return lastCardRow()[1];
	}

	@Test
	public void signatureThatCannotBeSavedIsNotReportedAsSigned() throws Exception {
		merchantSetUp();
		Activity msr = open(open(start, R.id.menu_card), R.id.btn_01);
		keyIn(msr);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "sign.bmp").mkdirs());
		Dlg_SignPad pad = Robolectric.buildActivity(Dlg_SignPad.class, shadowOf(msr).getNextStartedActivity()).setup().get();
		pad.findViewById(R.id.bt_command).performClick();
		assertEquals("", shadowOf(pad).getResultIntent().getStringExtra("RESULT"));
	}

	private String printedText() throws Exception {
		return new String(printed.readNBytes(printed.available()), "EUC-KR");
	}

	@Test
	public void lastApprovalIsCancelledAndTheListTotalsThenDeletesThePeriod() throws Exception {
		merchantSetUp();
		Activity menu = open(start, R.id.menu_card);
		String approvalNo = approve(open(menu, R.id.btn_01));

		Activity last = open(menu, R.id.btn_03);
		assertEquals(approvalNo, ((TextView) last.findViewById(R.id.tv_OrgAuthNo)).getText().toString());
		last.findViewById(R.id.btn_cancel).performClick();
		String[] row = lastCardRow();
		assertArrayEquals(new String[] { "55555555***********", row[1], "30000", "승인취소", "카드" }, row);
		assertNotEquals(approvalNo, row[1]);
		assertArrayEquals(new String[] { "", "" }, helper.readDateRange(707));

		Activity list = open(menu, R.id.btn_04);
		assertEquals("30,000", ((TextView) list.findViewById(R.id.textView_don4)).getText().toString());
		assertEquals("30,000", ((TextView) list.findViewById(R.id.textView_don6)).getText().toString());
		assertEquals("승인:1건 / 취소:1건", ((TextView) list.findViewById(R.id.textView7)).getText().toString());
		assertEquals("0", ((TextView) list.findViewById(R.id.textView5)).getText().toString());
		shadowOf(list).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(lastCardRow());
		assertEquals("승인:0건 / 취소:0건", ((TextView) list.findViewById(R.id.textView7)).getText().toString());
	}

	@Test
	public void cancelOfAnUnknownApprovalIsRefused() throws Exception {
		merchantSetUp();
		Activity msr = open(open(start, R.id.menu_card), R.id.btn_02);
		type(msr, R.id.tv_Amount, "30000");
		type(msr, R.id.tv_OrgAuthNo, "99999999");
		type(msr, R.id.tv_OrgDate, "260101");
		msr.findViewById(R.id.btn_cancel).performClick();
		assertTrue(Dlg_Result.dialogComments.contains("[8001]"));
		assertNull(lastCardRow());
	}

	@Test
	public void cashReceiptIsIssuedPrintedAndCancelled() throws Exception {
		merchantSetUp();
		Activity cash = open(open(start, R.id.menu_cashreceipt), R.id.btn_01);
		type(cash, R.id.tv_CardNo, "01012345678");
		type(cash, R.id.tv_Amount, "11000");
		assertEquals("1000", ((TextView) cash.findViewById(R.id.tv_VatAmt)).getText().toString());
		cash.findViewById(R.id.btn_main).performClick();
		String[] row = lastCardRow();
		assertArrayEquals(new String[] { "0101234****", row[1], "11000", "현금", "현금" }, row);
		assertEquals("H1", van.received.get(van.received.size() - 1).substring(1, 3));
		String receipt = new String(printed.readNBytes(printed.available()), "EUC-KR");
		assertTrue(receipt.contains("현금영수증") && receipt.contains("승인번호: " + row[1]));

		cash.findViewById(R.id.btn_cancel).performClick();
		assertArrayEquals(new String[] { "0101234****", lastCardRow()[1], "11000", "현금취소", "현금" }, lastCardRow());
	}

	@Test
	public void withoutTheMerchantTheButtonsStayDisabledAndTheDownloadIsKept() throws Exception {
		Activity cash = open(start, R.id.menu_cashreceipt);
		assertFalse(cash.findViewById(R.id.btn_01).isEnabled() || cash.findViewById(R.id.btn_02).isEnabled());
		Activity card = open(start, R.id.menu_card);
		for (int button : new int[] { R.id.btn_01, R.id.btn_02, R.id.btn_03 }) assertFalse(card.findViewById(button).isEnabled());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity config = Robolectric.buildActivity(woosim_config.class, shadowOf(card).getNextStartedActivity()).setup().get();
		type(config, R.id.tv_BusinessNo, "1234567890");
		type(config, R.id.tv_SerialNo, "KS01");
		type(config, R.id.tv_DownloadPassword, "4321");
		type(config, R.id.tv_DDD, "02");
		((android.widget.CheckBox) config.findViewById(R.id.checkBox1977)).setChecked(true);
		config.findViewById(R.id.btn_main).performClick();
		assertTrue(van.received.get(van.received.size() - 1).contains("\u001C1234567890\u001CKS01\u001C4321\u001C02"));
		config.findViewById(R.id.btn_print).performClick();
		assertEquals("1234567890/KS01/4321/02", helper.readDateRange(810)[0]);
		assertEquals("1", helper.readDateRange(1977)[0]);
		assertEquals(1, ApiDemos.vatExemptMode);
	}

	@Test
	public void signPadRastersTheSignatureForThePrinter() {
		Intent intent = new Intent().putExtra("p1", "[거래명세서]").putExtra("p2", "금액 : 10,000 원").putExtra("p3", "1").putExtra("p4", "1");
		SignPad pad = Robolectric.buildActivity(SignPad.class, intent).setup().get();
		View view = ((android.view.ViewGroup) pad.findViewById(R.id.layout1)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 600, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 600, 400, 0));
		type(pad, R.id.editText1, "잘 받았습니다");
		pad.findViewById(R.id.btn_print).performClick();
		byte[] raster = ApiDemos.signImageData;
		assertArrayEquals(new byte[] { 0x1D, 0x76, 0x30, 0, 48, 0, (byte) 200, 0 }, java.util.Arrays.copyOf(raster, 8));
		int ink = 0;
		for (int i = 8; i < raster.length; i++) ink += Integer.bitCount(raster[i] & 0xFF);
		assertTrue(ink > 100 && ink < 3000);
		assertEquals("잘 받았습니다", ApiDemos.memoText);
		assertTrue(pad.isFinishing());
	}

	@Test
	public void closingPrintsTheMerchantCopyAndReprintGivesBothCopies() throws Exception {
		merchantSetUp();
		Activity msr = open(open(start, R.id.menu_card), R.id.btn_01);
		String approvalNo = approve(msr);
		assertTrue(printedText().contains("[회원용]"));
		msr.findViewById(R.id.btn_close).performClick();
		String merchant = printedText();
		assertTrue(merchant.contains("[가맹점용]") && merchant.contains("승인번호: " + approvalNo));
		assertTrue(msr.isFinishing());

		shadowOf(msr).clickMenuItem(3);
		String reprint = printedText();
		assertTrue(reprint.contains("[회원용]") && !reprint.contains("[가맹점용]"));
		for (int i = 0; i < 40 && !reprint.contains("[가맹점용]"); i++) {
			Thread.sleep(100);
			reprint += printedText();
		}
		assertTrue(reprint.contains("[가맹점용]"));
	}

	@Test
	public void slipOfACustomersSaleGoesToTheCustomerBySmsAndMail() throws Exception {
		merchantSetUp();
		String today = helper.getToday();
		helper.writeDateRange(7777, today, CryptoUtil.encrypt("Some Key", helper.shiftDate(today, 31)));
		start = Robolectric.buildActivity(ApiDemos.class).setup().get();
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into ger(_id,a2,a4,a8) values(1,'가나상회','010-2345-6789','gana@mail.example')");
		db.close();
		Activity slip = open(open(start, R.id.menu_sales), R.id.imageButton1);
		type(slip, R.id.kor, "가나상회");
		Activity msr = open(slip, R.id.button6);
		String approvalNo = approve(msr);

		shadowOf(msr).clickMenuItem(1);
		Intent sms = shadowOf(msr).getNextStartedActivity();
		assertEquals("smsto:010-2345-6789", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("승인번호: " + approvalNo));
		shadowOf(msr).clickMenuItem(2);
		Intent mail = shadowOf(msr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("gana@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("[카드] 매출 전표", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void supportIsMailedFromTheCardAndSetUpScreens() throws Exception {
		merchantSetUp();
		Activity menu = open(start, R.id.menu_card);
		for (Activity screen : new Activity[] { open(menu, R.id.btn_01), open(menu, R.id.btn_05) }) {
			screen.findViewById(R.id.button1).performClick();
			Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertEquals("[판매관리Pro] 불루투스 프린트 문의", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}

	@Test
	public void approvalResultIsShownAndSentBySmsOrMail() throws Exception {
		merchantSetUp();
		Activity msr = open(open(start, R.id.menu_card), R.id.btn_01);
		String approvalNo = approve(msr);
		Intent shown = shadowOf(msr).getNextStartedActivity();
		Dlg_Result result = Robolectric.buildActivity(Dlg_Result.class, shown).setup().get();
		assertEquals("카드승인", result.getTitle().toString());
		assertTrue(((TextView) result.findViewById(R.id.tv_comments1)).getText().toString().contains("승인번호: " + approvalNo));
		result.findViewById(R.id.bt_sms).performClick();
		Intent sms = shadowOf(result).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(Dlg_Result.dialogComments, sms.getStringExtra("sms_body"));
		assertTrue(result.isFinishing());

		result = Robolectric.buildActivity(Dlg_Result.class, shown).setup().get();
		result.findViewById(R.id.bt_email).performClick();
		Intent mail = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("카드승인", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Dlg_Result.dialogComments, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("YES", shadowOf(result).getResultIntent().getStringExtra("RESULT"));
	}

	@Test
	public void approvalAndItsCancelAreUploadedWhenSyncIsOn() throws Exception {
		VendorServer.start();
		merchantSetUp();
		helper.writeDateRange(813, "1", "");
		helper.writeDateRange(814, "2", "");
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL("insert into myinfo(id,a1) values(0,'301-22-45678')");
		db.close();
		Activity msr = open(open(start, R.id.menu_card), R.id.btn_01);
		String approvalNo = approve(msr);
		msr.findViewById(R.id.btn_cancel).performClick();
		String cancelNo = lastCardRow()[1];
		assertEquals("[[2, 1, " + approvalNo + ", 30000, 승인], [2, 2, " + cancelNo + ", 30000, 승인취소]]",
				VendorServer.query("3012245678", "select user_id, _id, a6, cast(a7 as integer), a9 from card order by _id").toString());
	}
}

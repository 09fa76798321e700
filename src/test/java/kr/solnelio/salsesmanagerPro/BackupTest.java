/*
 * Drives the backup screen end to end: local backups of the database file, mailing them, restoring
 * over the live data, the list of dated backups with its context menu, uploads and downloads
 * against the local VendorServer, and the compact action with its progress dialog. Each test
 * starts the app through SettingsTest's helpers, changes the database directly with sql() so a
 * restore has something to undo, then reads files under appDir() and the intents, dialogs and
 * database rows that result.
 */
package kr.solnelio.salsesmanagerPro;

import static kr.solnelio.salsesmanagerPro.SettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	@BeforeClass
	public static void server() throws Exception {
		// One VendorServer serves every test in the class, since the upload and download URLs
		// point at it.
		VendorServer.start();
	}

	static File appDir() {
		return new File(Environment.getExternalStorageDirectory(), "판매관리Pro");
	}

	/**
	 * Opens, executes and closes on each call, so no open handle is left when a screen restores
	 * the file underneath it.
	 */
	static void sql(ApiDemos start, String sql) {
		SQLiteDatabase db = start.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		db.execSQL(sql);
		db.close();
	}

	@Test
	public void myInfoKeepsTwoProfiles() {
		// The screen keeps two profiles, switched by radioButton1 and radioButton2.
		ApiDemos start = start();
		start.findViewById(R.id.menu_myinfo).performClick();
		myinfo info = next(start, myinfo.class);
		type(info, R.id.a1, "123-45-67890");
		type(info, R.id.a8, "shop@mail.example");
		info.findViewById(R.id.button1).performClick();
		info.findViewById(R.id.save_btn).performClick();
		info.findViewById(R.id.radioButton2).performClick();
		// The second profile starts empty, and saving it leaves the business number of the first
		// unchanged.
		assertEquals("", text(info, R.id.a1));
		type(info, R.id.a1, "999-99-99999");
		info.findViewById(R.id.save_btn).performClick();
		assertEquals("1234567890", ApiDemos.businessNumber);
		info.findViewById(R.id.radioButton1).performClick();
		assertEquals("123-45-67890", text(info, R.id.a1));
		assertEquals("http://m.demo-host.example/signe/test.gif", text(info, R.id.a10));
		assertEquals("shop@mail.example", new SalesDataHelper(info).getMyInfo()[7]);
	}

	@Test
	public void backupIsMailedAndRestoredOverTheLiveData() {
		ApiDemos start = start();
		// The stored mail address becomes the recipient of the backup mail.
		sql(start, "insert into myinfo(id,a1,a8) values(0,'1234567890','shop@mail.example')");
		start.findViewById(R.id.menu_backup).performClick();
		backup_restore backup = next(start, backup_restore.class);
		backup.findViewById(R.id.widget31).performClick();
		File file = new File(appDir(), "KManager.smg");
		// The backup is a byte-for-byte copy, so its length equals the database file's.
		assertEquals(start.getDatabasePath(ApiDemos.dbName).length(), file.length());
		Intent chooser = shadowOf(backup).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "shop@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		SalesDataHelper helper = new SalesDataHelper(backup);
		// Making the backup writes today's date into the config table.
		assertEquals(1, count(backup, "select count(*) from config where a7='" + helper.getToday() + "'"));

		// This row is added after the backup, so a restore must remove it.
		sql(start, "insert into ger(_id,a1) values(1,'새 거래처')");
		backup.findViewById(R.id.widget32).performClick();
		confirm();
		assertEquals(0, count(backup, "select count(*) from ger"));

		sql(start, "insert into dic(_id,flg,don6,dan,inout) values(5,2,1000,500,3)");
		// widget311 writes backup.smg, where dic's _id becomes id and the 500 from dan, not don6's
		// 1000, ends up in don6.
		backup.findViewById(R.id.widget311).performClick();
		SQLiteDatabase iphone = SQLiteDatabase.openDatabase(new File(appDir(), "backup.smg").getPath(), null, 0);
		android.database.Cursor c = iphone.rawQuery("select id, don6 from dic", null);
		assertTrue(c.moveToFirst());
		assertEquals(5, c.getInt(0));
		assertEquals(500, c.getInt(1));
		c.close();
		iphone.close();
	}

	@Test
	public void backupListRestoresDeletesMailsAndCopiesForViewing() throws Exception {
		ApiDemos start = start();
		File old = new File(appDir(), "KManager_20240101.smg");
		// A copy made before the ger insert below, so restoring it removes that row.
		java.nio.file.Files.copy(start.getDatabasePath(ApiDemos.dbName).toPath(), old.toPath());
		// An empty second backup, so the list shows two files.
		new File(appDir(), "KManager_20240102.smg").createNewFile();
		sql(start, "insert into ger(_id,a1) values(1,'새 거래처')");
		start.findViewById(R.id.menu_backup).performClick();
		backup_restore backup = next(start, backup_restore.class);
		backup.findViewById(R.id.button1).performClick();
		restore_list list = next(backup, restore_list.class);
		ListView rows = (ListView) list.findViewById(R.id.myListview);
		assertEquals("2", text(list, R.id.lb_don6));

		// Item 4 copies the backup into the databases folder with an .mp3 name, item 3 mails it,
		// item 0 restores it; item 1 on the empty file drops its row and item 2 deletes the file,
		// so deletion comes last.
		choose(list, rows, old.getName(), 4);
		assertTrue(start.getDatabasePath("KManager_20240101.mp3").exists());
		choose(list, rows, old.getName(), 3);
		Intent mail = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(old.getName()));
		choose(list, rows, old.getName(), 0);
		assertEquals(0, count(list, "select count(*) from ger"));
		choose(list, rows, "KManager_20240102.smg", 1);
		assertEquals(1, rows.getAdapter().getCount());
		choose(list, rows, old.getName(), 2);
		assertFalse(old.exists());
	}

	/** Long-press the row of this file and pick the context-menu item. */
	static void choose(restore_list list, ListView rows, String name, int item) {
		// Until the list is laid out it has no child views, so the row could not be long-pressed.
		rows.layout(0, 0, 480, 800);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Column 4 of each row holds the file name that is matched against name.
			if (((ListItem) rows.getAdapter().getItem(i)).getValues()[4].equals(name)) rows.showContextMenuForChild(rows.getChildAt(i));
		}
		list.onContextItemSelected(new RoboMenuItem(item));
		// Every item but 3, the mail, asks for confirmation first.
		if (item != 3) confirm();
	}

	/** Waits for the dialog that the upload thread shows. */
	static String uploadReply() throws InterruptedException {
		// The current dialog is the confirmation; the loop waits for any newer one.
		AlertDialog confirmDialog = ShadowAlertDialog.getLatestAlertDialog();
		// Polls up to 100 times 50 ms while running the main looper, so the thread's posted dialog
		// can appear; on timeout the old dialog's message is returned.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == confirmDialog; i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return latestDialogMessage();
	}

	@Test
	public void uploadsDownloadAndOnlineListGoToTheVendorServer() throws Exception {
		ApiDemos start = start();
		sql(start, "insert into myinfo(id,a1) values(0,'123-45-67890')");
		// A second start reads the business number just inserted, which names the upload on the
		// server.
		start = start();
		start.findViewById(R.id.menu_backup).performClick();
		backup_restore backup = next(start, backup_restore.class);
		shadowOf(backup).clickMenuItem(2);
		confirm();
		long size = new File(appDir(), "KManager.smg").length();
		// The reply quotes the size of the file that was sent.
		assertEquals("전송되었습니다. (" + size + " bytes)", uploadReply());

		// the browser gets the sent backup as an attachment and hands it to the DownloadManager
		shadowOf(backup).clickMenuItem(1);
		twitter browser = next(backup, twitter.class);
		String url = browser.getIntent().getStringExtra("url");
		// The test fetches the URL itself to get the headers that the WebView's download listener
		// would be handed.
		java.net.URLConnection reply = new java.net.URL(url).openConnection();
		shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview)).getDownloadListener()
				.onDownloadStart(url, "", reply.getHeaderField("Content-Disposition"), reply.getContentType(), reply.getContentLength());
		DownloadManager.Request request = shadowOf((DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
		// The DownloadManager request keeps the server URL with the business number and saves into
		// the public Downloads folder under the attachment's name.
		assertEquals("http://sm.vendor.example/downLoad/smg_down.asp?gno=1234567890", shadowOf(request).getUri().toString());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "KManager.smg")),
				shadowOf(request).getDestination());

		// the online list and the large backup are paid add-ons
		backup.findViewById(R.id.widget3110).performClick();
		assertEquals("월사용료 결제가 필요합니다!(추가기능)", latestDialogMessage());
		shadowOf(backup).clickMenuItem(7);
		assertEquals("월사용료 결제가 필요합니다!(추가기능)", latestDialogMessage());

		SalesDataHelper helper = new SalesDataHelper(start);
		// Writing a current purchase and starting again sets the static paid flag, which the open
		// backup screen then reads.
		helper.writeDateRange(7777, helper.getToday(), CryptoUtil.encrypt("Some Key", helper.shiftDate(helper.getToday(), 31)));
		start();
		shadowOf(backup).clickMenuItem(7);
		confirm();
		assertEquals("전송되었습니다. (" + new File(appDir(), "KManager.smg").length() + " bytes)", uploadReply());
		backup.findViewById(R.id.widget3110).performClick();
		assertEquals("http://sm.vendor.example/download/list_db_backup.asp?a4=1234567890",
				shadowOf((android.webkit.WebView) backup.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void compactingShowsItsProgressUntilTheVacuumIsDone() throws Exception {
		// the database deletes free pages at each commit (auto-vacuum), so VACUUM frees no space to see
		ApiDemos start = start();
		start.findViewById(R.id.menu_backup).performClick();
		backup_restore backup = next(start, backup_restore.class);
		// Menu item 3 starts the compact and shows its progress dialog at once.
		shadowOf(backup).clickMenuItem(3);
		AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("자료압축중....", shadowOf(progress).getTitle());
		// Waits up to 100 times 50 ms, running the main looper, until the dialog is dismissed.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
	}
}

/*
 * The main menu activity, which also holds the program's settings and printer links as statics.
 * onCreate builds the database in order: base tables first, then the schema upgrade, then
 * loadSettings. Only after that does it connect the Bluetooth printer, because the connect test
 * reads printerType, and connectBluetooth reads the address that loadSettings fills in. Each menu
 * button opens a screen with fixed extras through addEntry. The Bluetooth printer goes through one
 * shared AppSession. The WiFi printer goes through a WifiConnection whose connects and writes run
 * on a short-lived thread that onNetworkThread waits for.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The start: the main menu, and the holder of the program's shared state and of the printer
 * connections. onCreate opens the database, creates the base tables, upgrades the schema and
 * loads the statics below from the stored settings (config_date) and myinfo.
 */
public class ApiDemos extends Activity {
	// database file; restore_list2 switches it to a view-only copy and back
	public static String dbName = "KManager.mp3";
	public static int myInfoId = 0;
	public static boolean G0 = true;

	// own business number (myinfo a1 without '-') and the member key the server files data under
	public static String businessNumber = "";
	public static String syncTarget = "";
	// PC-version login (815), this phone's id (814, "0" none, "1" master), push registration id
	public static String loginId = "";
	public static String pcId = "";
	public static String userId = "0";
	public static String deviceId = "";
	// PC link / sync (813) as text and as a flag; the stored flag restores the link after a re-check
	public static String syncFlag = "0";
	public static boolean syncEnabled = false;
	public static boolean licensedSetting = false;
	public static int remainingDays = 0;
	public static boolean accountActive = false;

	// monthly fee: paid until a stored date (7777), and a purchase that has run out
	public static boolean paid = false;
	public static boolean expired = false;
	public static boolean feeRequired = true;
	public static boolean allowUnpaid = false;
	public static boolean smsLocked = false;
	public static boolean hideMessageButtons = false;
	public static boolean hideShareButtons = false;
	public static boolean smsMenuHidden = false;
	public static boolean hidePurchase = false;

	// printers: 0 Bluetooth, 1 WiFi (149); Bluetooth address and name (100); WiFi address (150)
	public static int printerType = 0;
	public static String bluetoothAddress = "";
	public static String wifiPrinterIp = "";
	public static boolean isM240 = false;
	public static String orderPrinter = "";
	public static String orderPrinterAlt = "";
	public static String printerName = "";
	public static String portType = "Bluetooth";
	/**
	 * The single Bluetooth print service that all screens share. BluetoothPrinter and sendCommand
	 * write through it, and onDestroy stops it.
	 */
	public static AppSession bluetoothService = new AppSession();
	public static boolean autoConnect = true;
	public static boolean bluetoothConnected = false;
	public static int wifiConnected = 0;
	/**
	 * Set only by a connect that succeeded on the network thread. It is cleared before each new
	 * connect and after a failed write.
	 */
	private static ObmeRio.WifiConnection wifiPrinter;
	// the SMP-M240 stack (ReceiptPrinter2)
	public static ObmeRio.Printer[] printers = new ObmeRio.Printer[1];
	public static byte[] initCommand = { 0x1B, 0x40 };
	public static byte[] endCommand = { 0x0A, 0x0A, 0x0A };
	public static byte[] cutCommand = { 0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x01 };
	public static byte[] msrInitCommand = { 0x1B, 0x4D, 0x45 };
	// the customer's signature as a 384x200 raster (SignPad)
	public static byte[] signImageData = new byte[8 + 384 / 8 * 200];
	public static String msrMode = "0";
	public static String memoText = "";

	// receipt and display options
	public static String receiptFooter = "";
	public static String smsFooter = "";
	public static String signSetting = "0";
	public static String hideBalance = "0";
	public static String positiveQtyOnly = "0";
	public static String showBarcode = "0";
	public static int wideReceipt = 0;
	public static int accountMode = 0;
	public static int vatExemptMode = 0;
	public static int extraInfoMode = 0;
	public static int dupDeleteMode = 0;
	public static boolean showProfit = true;
	public static boolean showAmounts = true;
	public static boolean showPrice = true;
	public static boolean showPurchasePrice = true;
	public static boolean showA15 = false;
	public static boolean showRowId = false;
	public static boolean showDebugIds = false;
	public static boolean hideCost = false;
	public static boolean costDisplayEnabled = true;
	public static boolean yearRangeMode = false;
	public static boolean useGradePrice = false;
	public static boolean skipLastPrice = false;
	public static boolean zeroPriceFirstSale = false;
	public static boolean useCheckFlags = false;
	public static boolean uploadAllXiw = false;
	public static boolean dbInsertCheck = false;
	public static boolean iwMode = false;
	public static boolean debugMode = false;
	public static String storeType = "0";
	public static String userSelect = "0";
	public static String userMode = "0";
	public static String printOption = "";
	public static String edition = "";
	public static String appType = "";
	public static String appVersion = "";
	public static String vendorName = "";
	public static String vendorCode = "";
	public static String SERVER_URL = "http://sm.vendor.example/tax/";

	// settings screen options mirrored here
	public static String option152 = "0";
	public static String option201 = "0";
	public static String option3003 = "0";
	public static String option3004 = "0";
	public static String option7900 = "0";
	public static boolean option160Off = false;
	public static boolean option165 = false;
	public static boolean option1708 = false;
	public static boolean option1709 = false;
	public static boolean option295 = false;
	public static int option471 = 0;
	public static int option790 = 0;
	public static int option4033 = 0;

	// progress of the downloads and uploads
	public static boolean isSyncing = false;
	public static boolean isAutoUploading = false;
	public static boolean pumDownloadDone = false;
	public static boolean gerDownloadDone = false;
	public static boolean dictionaryMarkerFound = false;

	public static ConnectivityManager u1;
	/**
	 * Kept so the POS icon can be set from option201 at the end of onCreate.
	 */
	public static Button posButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StrictMode.enableDefaults();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apidemos);

		// Must run before upgradeSchema, which alters tables that this step creates.
		createBaseTables(this);
		SalesDataHelper helper = new SalesDataHelper(this);
		helper.upgradeSchema();
		// This fills printerType and bluetoothAddress, which the line below and connectBluetooth
		// read.
		loadSettings(this);
		// the Bluetooth printer connects at start
		if (printerType == 0 && autoConnect) connectPrinter(this);

		// The yyyy-MM-dd form lets substring(0, 5) keep the year and its dash. Appending "01-01"
		// then gives January 1 of this year as the start of the year-to-date ranges below.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// sales and purchase lists, daily closing, totals
		addEntry(R.id.menu_sales, salse_list.class, "InOut", "3");
		addEntry(R.id.menu_purchase, salse_list.class, "InOut", "2");
		addEntry(R.id.menu_today, today1.class, "InOut", "3", "date1", today, "date2", today);
		addEntry(R.id.menu_totals, tot_list.class, "InOut", "3", "date1", today.substring(0, 5) + "01-01", "date2", today, "gub", "1");

		// slip search
		addEntry(R.id.menu_search, search2.class, "InOut", "3", "date1", today, "date2", today);

		// cash book, receivables and payables, bank
		addEntry(R.id.menu_cash, don_list.class, "InOut", "1");
		addEntry(R.id.menu_receivable, misu_list.class, "gub", "1");
		addEntry(R.id.menu_payable, misu_list.class, "gub", "2");
		// bank: pick 신규 or an account; bank opens it by its _id ("0" a new one)
		findViewById(R.id.menu_bank).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				Cursor c = db.rawQuery("select _id, a1 from bank", null);
				// One more slot than there are accounts, because slot 0 is the new-account entry.
				// Positions in ids therefore match the dialog rows that 'which' returns.
				final String[] ids = new String[c.getCount() + 1];
				String[] names = new String[ids.length];
				ids[0] = "0";
				names[0] = "신규";
				// Filling starts at 1 so that the rows from the bank table follow the new-account
				// entry.
				for (int i = 1; c.moveToNext(); i++) {
					ids[i] = c.getString(0);
					names[i] = c.getString(1);
				}
				c.close();
				db.close();
				new AlertDialog.Builder(ApiDemos.this).setTitle("은행").setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(ApiDemos.this, bank.class).putExtra("idx", ids[which]));
					}
				}).show();
			}
		});

		// customers, products, stock
		addEntry(R.id.menu_customers, ger_list.class);
		addEntry(R.id.menu_products, pum_list.class);
		addEntry(R.id.menu_stock, jago_list.class, "gub", "1");

		// estimates
		addEntry(R.id.menu_estimates, estimate01.class);

		// invoices and statements
		addEntry(R.id.menu_invoices, kss_daily_list.class, "InOut", "3", "date1", today.substring(0, 5) + "01-01", "date2", today, "gub", "1", "kss", "1");
		addEntry(R.id.menu_einvoices, kss2_daily_list.class, "InOut", "3", "date1", today.substring(0, 5) + "01-01", "date2", today, "gub", "1", "kss", "2");

		// restaurant tables: the POS button opens the tables or the customers as setting 201 (its icon) says
		addEntry(R.id.menu_table_map, table2.class, "tbl", "tables");
		findViewById(R.id.menu_tables).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ApiDemos.this, table1.class).putExtra("tbl", option201.equals("1") ? "tables" : "ger"));
			}
		});

		// card and cash-receipt payments
		addEntry(R.id.menu_card, card_main.class);
		addEntry(R.id.menu_cashreceipt, cash_main.class);

		// settings and memo (behind the passcode), my info, backup, charts, notice board
		new java.io.File(android.os.Environment.getExternalStorageDirectory(), "판매관리Pro").mkdir();
		addEntry(R.id.menu_settings, passcode.class, "gub", "sales_tools");
		addEntry(R.id.menu_memo, passcode.class, "gub", "memo_list");
		addEntry(R.id.menu_myinfo, myinfo.class);
		addEntry(R.id.menu_backup, backup_restore.class);
		addEntry(R.id.menu_chart, chart2.class);
		addEntry(R.id.menu_chart_year, chart3.class);
		addEntry(R.id.menu_notice, twitter.class, "url", "http://notice.example/notice2/board.asp?id=판매관리Pro");

		posButton = (Button) findViewById(R.id.menu_tables);
		// The icon follows setting 201, the same value the POS button's click reads to pick tables
		// or customers.
		posButton.setBackgroundResource(option201.equals("1") ? R.drawable.pos2_x : R.drawable.pos_x);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared Bluetooth link when the menu goes away, so a later connect starts from
		// the none state.
		bluetoothService.stop();
	}

	/** One menu entry: the button opens the screen with these extras (name, value, ...). */
	private void addEntry(int buttonId, final Class<?> screen, final String... extras) {
		View button = findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ApiDemos.this, screen);
				// Extras are read as name, value pairs. An odd trailing name has no value and is
				// skipped: with three extras, only the first pair is added.
				for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
				startActivity(intent);
			}
		});
	}

	/** The tables that nothing else creates; upgradeSchema adds the later columns. */
	static void createBaseTables(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		// "if not exists" makes every statement here a no-op on an existing database, so this runs
		// safely at each start.
		db.execSQL("create table if not exists dic(_id integer, cnt integer, flg double, viet VARCHAR, kor VARCHAR,"
				+ " mp3 VARCHAR, eng VARCHAR, desc VARCHAR, eng2 VARCHAR, dan double, don double, vat double,"
				+ " vatm double, inout integer, don0 double, don1 double, don2 double, don3 double, don4 double,"
				+ " don5 double, don6 double, ccc integer, qty1 double, qty2 double, qty3 double, trans VARCHAR,"
				+ " xgroup integer default 0, xgroupid integer default 0, ks VARCHAR)");
		db.execSQL("create table if not exists ger(_id integer, a1 VARCHAR, a2 VARCHAR, a3 VARCHAR, a4 VARCHAR,"
				+ " a5 VARCHAR, a6 VARCHAR, a7 VARCHAR, a8 VARCHAR, a9 VARCHAR, a10 integer, a11 double)");
		db.execSQL("create table if not exists pum(_id integer, a1 VARCHAR, a2 VARCHAR, a3 double, a4 double,"
				+ " a5 VARCHAR, a6 VARCHAR, a7 VARCHAR, a8 VARCHAR, a9 VARCHAR, a10 integer, a11 double)");
		// Unlike the other tables, myinfo keys on id rather than _id.
		db.execSQL("create table if not exists myinfo(id integer, a1 VARCHAR, a2 VARCHAR, a3 VARCHAR, a4 VARCHAR,"
				+ " a5 VARCHAR, a6 VARCHAR, a7 VARCHAR, a8 VARCHAR, a9 VARCHAR, a10 VARCHAR, a11 VARCHAR)");
		db.execSQL("create table if not exists note(_id integer, ttl VARCHAR, contents VARCHAR)");
		db.execSQL("create table if not exists estimate(_id integer, a1 VARCHAR, a2 VARCHAR, a3 VARCHAR,"
				+ " a4 VARCHAR, a5 VARCHAR, a6 VARCHAR, a7 VARCHAR, a8 VARCHAR, a9 VARCHAR, a10 VARCHAR, a11 VARCHAR)");
		db.execSQL("create table if not exists estimate_dtl(_id integer, a1 VARCHAR, a2 VARCHAR, a3 VARCHAR,"
				+ " a4 numeric, a5 VARCHAR, a6 VARCHAR, a7 VARCHAR, a8 VARCHAR, a9 VARCHAR, a10 VARCHAR,"
				+ " a11 numeric, id2 integer)");
		db.close();
	}

	/** The statics from the stored settings, the purchase and myinfo. */
	static void loadSettings(Context context) {
		SalesDataHelper helper = new SalesDataHelper(context);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		String[] myInfo = helper.getMyInfo();
		// Dashes and spaces are removed. For example, "12-3 4" becomes "1234", and a null a1
		// becomes "".
		businessNumber = myInfo[0] == null ? "" : myInfo[0].replace("-", "").replace(" ", "");
		syncTarget = businessNumber;

		// Any stored value other than "1" leaves the link off.
		syncFlag = helper.readDateRange(813)[0].equals("1") ? "1" : "0";
		syncEnabled = syncFlag.equals("1");
		licensedSetting = syncEnabled;
		userId = helper.readDateRange(814)[0];
		// An empty setting 814 means no phone id, which is stored here as "0".
		if (userId.equals("")) userId = "0";
		loginId = helper.readDateRange(815)[0];
		pcId = loginId;

		// paid until the stored date; a date that has passed leaves the purchase expired
		paid = false;
		expired = false;
		String[] purchase = helper.readDateRange(7777);
		if (!purchase[1].equals("")) {
			try {
				String paidUntil = CryptoUtil.decrypt("Some Key", purchase[1]);
				// The app counts as paid while daysBetween(today, paidUntil) is zero or more. A
				// negative count marks the purchase expired. A failed decrypt falls into the empty
				// catch and leaves both flags false.
				paid = helper.daysBetween(today, paidUntil) >= 0;
				expired = !paid;
			} catch (Exception e) {
			}
		}

		String[] device = helper.readDateRange(100);
		bluetoothAddress = device[0];
		// The second value of setting 100 is the device name. Any name containing "M240" selects
		// the SMP-M240 stack.
		isM240 = device[1].contains("M240");
		wifiPrinterIp = helper.readDateRange(150)[0];
		// Only "1" selects WiFi; anything else, including an empty setting, keeps Bluetooth.
		printerType = helper.readDateRange(149)[0].equals("1") ? 1 : 0;
		receiptFooter = helper.readDateRange(811)[0];
		// kitchen (order) printers 1 and 2, the two values the settings screen keeps under 204
		orderPrinter = helper.readDateRange(204)[0];
		orderPrinterAlt = helper.readDateRange(204)[1];
		vatExemptMode = helper.readDateRange(1977)[0].equals("1") ? 1 : 0;

		option201 = helper.readDateRange(201)[0].equals("1") ? "1" : "0";
		option790 = helper.readDateRange(790)[0].equals("1") ? 1 : 0;

		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		u1 = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** 0 while the Bluetooth printer is not connected. */
	public static int bluetoothConnectionCheck() {
		// Maps the service state to 1 only when it is fully connected; a connect still in progress
		// also reads as 0.
		return bluetoothService.getState() == AppSession.STATE_CONNECTED ? 1 : 0;
	}

	/** Starts connecting the Bluetooth printer; returns at once. */
	public static void connectBluetooth(Context context) {
		// With no stored address, no connect is started. AppSession.connect also ignores calls
		// made while a link exists or is still opening.
		if (!bluetoothAddress.equals("")) bluetoothService.connect(bluetoothAddress);
	}

	/** A screen that prints connects the Bluetooth printer when it opens. */
	public static void connectPrinter(Context context) {
		connectBluetooth(context);
	}

	public static void sendCommand(byte[] command) {
		bluetoothService.write(command);
	}

	/** 0 while the WiFi printer is not connected. */
	public static int checkWifiPrinter() {
		return wifiPrinter != null && wifiPrinter.isOpen() ? 1 : 0;
	}

	/** Connects the WiFi printer at setting 150 ("address" or "address:port", port 9100 by default). */
	public static void connectWifiPrinter(Context context) {
		String host = wifiPrinterIp;
		String port = "9100";
		// lastIndexOf takes the text after the final colon as the port. For example, "host:9101"
		// gives host "host", port "9101" and the identifier "host,9101". A colon at position 0 is
		// not treated as a port separator.
		int colon = host.lastIndexOf(':');
		if (colon > 0) {
			port = host.substring(colon + 1);
			host = host.substring(0, colon);
		}
		final String identifier = host + "," + port;
		final ObmeRio.WifiConnection connection = new ObmeRio.WifiConnection(context, "WiFi", new ObmeRio.PrinterStatus());
		// The old link is closed and the flags are cleared first, so a failed connect leaves the
		// app showing no WiFi printer.
		if (wifiPrinter != null) wifiPrinter.close();
		wifiPrinter = null;
		wifiConnected = 0;
		onNetworkThread(new Runnable() {
			public void run() {
				if (connection.connect(identifier)) wifiPrinter = connection;
			}
		});
		// Read after onNetworkThread has waited, so the flag shows the state at the end of that
		// wait of up to 10 seconds.
		wifiConnected = checkWifiPrinter();
	}

	/** Sends a print job to the WiFi printer; a failed send closes the link so the next job reconnects. */
	public static void writeWifiPrinter(final byte[] data) {
		onNetworkThread(new Runnable() {
			public void run() {
				// A job sent while no printer is connected is dropped without an error. A negative
				// write result means the link failed.
				if (wifiPrinter != null && wifiPrinter.write(data, data.length) < 0) {
					wifiPrinter.close();
					wifiPrinter = null;
					wifiConnected = 0;
				}
			}
		});
	}

	/** Android refuses sockets on the screen's thread: the step runs on its own and is waited for. */
	private static void onNetworkThread(Runnable step) {
		Thread thread = new Thread(step);
		thread.start();
		try {
			// Waits at most 10000 ms for the step. An interrupt ends the wait early, and the step
			// keeps running either way.
			thread.join(10000);
		} catch (InterruptedException e) {
		}
	}
}

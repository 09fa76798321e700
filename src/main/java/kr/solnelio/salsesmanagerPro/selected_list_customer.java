/*
 * Shows one customer's transactions from the SQLite table dic between two dates, with totals, and
 * offers printing, emailing or previewing the same history as HTML. onCreate reads the customer
 * id, the date range and the inOut kind from the Intent extras, then fills the list through
 * loadList and wires the buttons. loadList queries dic with bound parameters, rebuilds rowAdapter
 * and the total labels, and caches summary strings that the sales button later sends on.
 * buildReport runs a similar query and builds an HTML body that either goes to an email chooser or
 * is written to a temp file and opened in to_print2. onResume reloads the list when
 * helper.getCounter() returns 1, and item clicks set the helper's mode to 1 before leaving.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class selected_list_customer extends Activity implements View.OnClickListener {
	private Cursor resultCursor;
	private SQLiteDatabase database;
	private RadioButton firstRadio;
	private RadioButton secondRadio;
	private Button searchButton;
	private EditText searchText;
	private String customerId;
	private String startDate;
	private String endDate;
	/**
	 * Set from the date2 extra and sent to kss_sales as both "viet" and "p1".
	 */
	private String endDateCopy;
	/**
	 * Set by loadList to the kor column of the last row it reads; it stays empty when no row is
	 * read.
	 */
	private String customerNameKor;
	/**
	 * Set by loadList to the eng column of the row with the largest amount, with " 외" appended
	 * once any row was read.
	 */
	private String firstItemName;
	private String summaryFlag;
	/**
	 * These four totals are written by loadList with no digit grouping and are sent as p5 to p8 by
	 * the sales button.
	 */
	private String formattedTotalC;
	private String formattedTotalD;
	private String formattedTotalE;
	private String formattedTotalF;
	private String dateRange;
	private Button salesButton;
	/**
	 * Parsed from the InOut extra. A value of 3, 2 or 1 picks the screen labels and the columns
	 * that loadList sums, and 2 also makes buildReport use dc2 instead of dc.
	 */
	private int inOut;
	private TextView contentText;
	/**
	 * A single adapter, cleared and refilled on every loadList call.
	 */
	private final CashListAdapter rowAdapter = new CashListAdapter(this);
	private SalesDataHelper helper;
	private ListView listView;
	private TextView sumText;
	private TextView countText;
	private TextView amountText;
	private Button reportButton;
	private TextView totalText;
	private TextView amountLabel;
	private Button mailButton;
	/**
	 * False until the first onResume, so that first call skips a reload of the list onCreate has
	 * just built.
	 */
	private boolean firstResume = false;
	/**
	 * The first visible row and its pixel offset, saved on an item click and restored by onResume
	 * after the reload.
	 */
	private int scrollPosition;
	private int scrollTop;
	private Button previewButton;
	private TextView extraLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selected_list_customer);

		this.helper = new SalesDataHelper(this);
		// Mode 0 marks the screen as not waiting for a reload; an item click sets mode 1.
		this.helper.setMode(0);

		// Empty strings keep the sales-button extras non-null if loadList fails before it assigns
		// them.
		customerId = "";
		startDate = "";
		endDate = "";
		endDateCopy = "";
		customerNameKor = "";
		firstItemName = "";
		summaryFlag = "";
		formattedTotalC = "";
		formattedTotalD = "";
		formattedTotalE = "";
		formattedTotalF = "";
		dateRange = "";

		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.frame11);

		Button backButton = (Button) findViewById(R.id.closeday_btn);
		countText = (TextView) findViewById(R.id.textView_cnt);
		sumText = (TextView) findViewById(R.id.textView_don4);
		amountText = (TextView) findViewById(R.id.textView_don6);
		extraLabel = (TextView) findViewById(R.id.textView5201); // 부가세
		amountLabel = (TextView) findViewById(R.id.textView3);
		totalText = (TextView) findViewById(R.id.textViewTot); // 총계금액

		DatePicker datePicker = (DatePicker) findViewById(R.id.widget31);
		searchText = (EditText) findViewById(R.id.search_text);

		Intent intent = getIntent();
		customerId = intent.getStringExtra("idx");
		String inOutStr = intent.getStringExtra("InOut");
		String flgStr = intent.getStringExtra("xgub");
		startDate = intent.getStringExtra("date1");
		endDate = intent.getStringExtra("date2");
		this.endDateCopy = endDate;
		this.dateRange = this.startDate + "~" + this.endDate;
		// InOut and xgub must be numeric strings, or parsing throws and the activity fails to
		// start.
		inOut = Integer.valueOf(inOutStr).intValue();
		int xNomal = Integer.valueOf(flgStr);

		listView = (ListView) findViewById(R.id.myListview);
		// The divider is a 1-pixel horizontal gradient, transparent at both ends and grey in the
		// middle.
		listView.setDivider(new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0,
						0xFFCCCCCC, 0 }));
		listView.setDividerHeight(1);

		// Must come after searchText and the total labels are found, because loadList reads them.
		// It finds the radio group by id, so it does not need the radio fields assigned below.
		this.loadList("");

		AssetManager mgr = getAssets();

		firstRadio = (RadioButton) findViewById(R.id.radioButton1);
		// Either radio button reloads the list. loadList itself reads which button is checked and
		// what is in the search box.
		firstRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				loadList("");
				hideKeyboard();
			}
		});
		secondRadio = (RadioButton) findViewById(R.id.radioButton2);
		secondRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				loadList("");
				hideKeyboard();
			}
		});
		// 조회
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String keyword = searchText.getText().toString();
				loadList(keyword);
				hideKeyboard();
			}
		});
		// 판매
		salesButton = (Button) findViewById(R.id.button1);
		// Sends the summary cached by the last loadList call, with a fixed idx of "0;0;0" and
		// xInOut "3".
		salesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(selected_list_customer.this,
						kss_sales.class);
				intent.putExtra("viet", endDateCopy);
				intent.putExtra("kor", customerNameKor);
				intent.putExtra("idx", "0;0;0");
				intent.putExtra("xInOut", "3");
				intent.putExtra("p1", endDateCopy);
				intent.putExtra("p2", customerNameKor);
				intent.putExtra("p3", firstItemName);
				intent.putExtra("p4", summaryFlag);
				intent.putExtra("p5", formattedTotalC);
				intent.putExtra("p6", formattedTotalD);
				intent.putExtra("p7", formattedTotalE);
				intent.putExtra("p8", formattedTotalF);
				intent.putExtra("p9", dateRange);
				selected_list_customer.this.startActivity(intent);
			}
		});
		// 프린트
		reportButton = (Button) findViewById(R.id.button3);
		reportButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String keyword = searchText.getText().toString();
				RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioORD);
				int someIndex = radioGroup.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton) findViewById(someIndex);
				String someText = radioButton.getText().toString();
				someText.compareTo("건별");
				// groupCheck is 0 only when the checked button's text is "상세", and 1 for any other
				// label.
				int groupCheck = someText.compareTo("상세") == 0 ? 0 : 1;
				// Printer class choice: ReceiptPrinter2 when ApiDemos.isM240 is set and
				// printerType is 0, ReceiptPrinter otherwise. Both receive
				// "start,end,customer,inOut" as one comma-joined string.
				if (ApiDemos.isM240 && (ApiDemos.printerType == 0)) {
					ReceiptPrinter2 receiptPrinter = new ReceiptPrinter2(
							selected_list_customer.this);
					String paramA = startDate + "," + endDate + "," + customerId
							+ "," + inOut;
					receiptPrinter.printTransactionHistory(paramA, "dic",
							groupCheck, keyword);
				} else {
					ReceiptPrinter receiptPrinter = new ReceiptPrinter(
							selected_list_customer.this);
					String paramA = startDate + "," + endDate + "," + customerId
							+ "," + inOut;
					receiptPrinter.printTradeHistory(paramA, "dic", groupCheck,
							keyword);
				}
			}
		});

		mailButton = (Button) findViewById(R.id.button31);
		mailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Flag 1 builds the report for email; flag 2 builds it for preview in to_print2.
				buildReport(1);
			}
		});

		previewButton = (Button) findViewById(R.id.buttonSMS);
		previewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				buildReport(2);
			}
		});

		// 리스트
		listButton = (Button) findViewById(R.id.Button2);
		listButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(selected_list_customer.this,
						kss_daily_list.class);
				intent.putExtra("InOut", "3");
				intent.putExtra("date1", startDate);
				intent.putExtra("date2", endDate);
				intent.putExtra("gub", "2");
				intent.putExtra("kss", "1");
				selected_list_customer.this.startActivity(intent);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int idx,
					long id) {
				// The scroll position is saved before the next screen opens, so onResume can
				// return the list to the same place.
				scrollPosition = listView.getFirstVisiblePosition();
				View firstView = listView.getChildAt(0);
				scrollTop = (firstView == null) ? 0 : firstView.getTop();
				RowData row = (RowData) rowAdapter.getItem(idx);
				String[] rowInfo = row.getValues();
				String switchField = rowInfo[2];

				// rowInfo[2] must split on ';' into at least six fields, with a numeric fourth
				// field. For example, "12;0;7;3;u1;12" gives group 3 and opens sales22 with xInOut
				// "3". A group of 0 or 1 opens donfm instead, with the sixth field as rowid.
				String[] items = switchField.split(";");
				int group = Integer.parseInt(items[3]);
				Intent intent;
				if ((group != 0) && (group != 1)) {
					intent = new Intent(selected_list_customer.this,
							sales22.class);
					intent.putExtra("viet", rowInfo[0]);
					intent.putExtra("kor", rowInfo[1]);
					intent.putExtra("idx", rowInfo[2]);
					intent.putExtra("xInOut", items[3]);
					selected_list_customer.this.startActivity(intent);
				} else {
					intent = new Intent(selected_list_customer.this,
							donfm.class);
					intent.putExtra("viet", rowInfo[0]);
					intent.putExtra("kor", rowInfo[1]);
					intent.putExtra("idx", rowInfo[2]);
					intent.putExtra("rowid", items[5]);
					selected_list_customer.this.startActivity(intent);
				}

				// Set after the next screen starts, marking that this list may need a reload when
				// it returns.
				selected_list_customer.this.helper.setMode(1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate, which has already loaded the list.
		if (!this.firstResume) {
			this.firstResume = true;
			return;
		}

		this.helper = new SalesDataHelper(this);
		int v = this.helper.getCounter();
		if (v == 1) {
			loadList("");
			loadList("");
			// Restores the row and offset that the item click saved.
			listView.setSelectionFromTop(scrollPosition, scrollTop);
			this.helper.setMode(0);

		}
	}

	private void hideKeyboard() {
		EditText editText = (EditText) findViewById(R.id.search_text);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void buildReport(int flag) {

		// A local helper, separate from the field, that supplies getMyInfo, getGerInfo,
		// formatNumber and the temp file.
		SalesDataHelper helper = new SalesDataHelper(this);
		SQLiteDatabase conn = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		DecimalFormat d0 = new DecimalFormat("#,###,###,##0");
		DecimalFormat d = new DecimalFormat("#,###,###,##0.00");

		StringBuilder sb = new StringBuilder();

		String g0, g1;
		Cursor cs = null;
		String txt0 = "";
		String b0 = "DC", b1 = "";
		String inv2[];

		double m = 0, m1 = 0, m2 = 0, m3 = 0;
		String keyword = "";
		keyword = this.searchText.getText().toString();

		// Column 5 of the query is dc2 for inOut 2 and dc otherwise; column 10 is always dan.
		if (inOut == 2) {
			b0 = "dc2";
			b1 = "dan";

		} else {
			b0 = "dc";
			b1 = "dan";
		}

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioORD);
		int selected = radioGroup.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) findViewById(selected);
		String selectedText = radioButton.getText().toString();
		selectedText.compareTo("건별");
		int seleText = selectedText.compareTo("상세") == 0 ? 0 : 1;

		// With no keyword, the non-"상세" choice lists rows where xgroup=1 or xgroupid=0, and g1
		// keeps xgroup=0 for the totals query below. "상세" lists xgroup=0 rows only. A keyword
		// lists xgroup=0 rows whose eng or viet contains it.
		String option = "";
		if (keyword.compareTo("") == 0) {
			if (seleText == 1) {
				option = "  AND (xgroup=1 OR xgroupid=0)   AND ccc<9 ";
				g1 = " AND (xgroup=0) AND ccc<9 ";
			} else {
				g1 = "";
				option = " AND (xgroup=0) AND ccc<9 ";
			}
		} else {
			option = " AND xgroup=0  AND (eng like ? OR viet like ?)";
			g1 = "";
		}

		// Column positions used below: 0 _id, 1 don4, 2 vatm, 3 don, 4 ccc, 5 dc/dc2, 6 flg, 7
		// eng, 8 eng2, 9 viet, 10 dan, 11 dc2.
		String query = "SELECT _id,don4,vatm,don, ccc," + b0 + ",flg,eng,eng2,viet," + b1
				+ ",dc2 FROM dic ";
		// inOut is an int read from the Intent and is joined into the text. The dates and the
		// customer id are bound, and eng2 is compared as text against them.
		String q = query + " WHERE  (inout=" + this.inOut + ")"
				+ " AND  eng2>=? and eng2<=?" + " AND kor=?";

		// eng>' ' drops rows whose eng is empty or made of characters that sort at or below a
		// space.
		q = q + " AND eng>' '" + option;
		q = q + " ORDER BY eng2,eng";

		// values are bound as parameters, in the order of the placeholders
		ArrayList<String> queryArgs = new ArrayList<String>();
		queryArgs.add(String.valueOf(this.startDate));
		queryArgs.add(String.valueOf(this.endDate));
		queryArgs.add(String.valueOf(this.customerId));
		// The two pattern arguments are added only when the LIKE placeholders were added, so the
		// argument count matches the query.
		if (keyword.compareTo("") != 0) {
			queryArgs.add("%" + keyword + "%");
			queryArgs.add("%" + keyword + "%");
		}

		String eng = " ";
		int bb = 0;
		double don = 0;
		double don6 = 0;
		double vat = 0;
		double inout = 0;
		double flg1 = 0;
		double dc1 = 0;

		try {
			cs = conn.rawQuery(q, queryArgs.toArray(new String[0]));

			// bb counts the rows read, so the header is written once, before the first row. If the
			// cursor is empty, moveToNext fails and the column read throws into the catch, so
			// neither header nor rows are added.
			while (cs.isLast() == false) {
				bb = bb + 1;
				cs.moveToNext();
				cs.getString(1);
				txt0 = "";

				if (bb == 1) {
					txt0 = txt0 + "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\r\n";
					txt0 = txt0 + "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'/>";

					// The flag 1 header is a text layout padded with &nbsp; for the email body.
					// The other header is a pair of HTML tables that show the business details
					// from getMyInfo()[0] and [1].
					if (flag == 1) {
						txt0 = txt0
								+ "<html><body>"
								+ "<font size=3  face='굴림체'>"
								+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>거래내역</b><br>";
						txt0 = txt0 + this.customerId + "<br>";
						txt0 = txt0
								+ "기간: "
								+ this.startDate
								+ "~"
								+ this.endDate.substring(5, 10) + "<br>";
						txt0 = txt0 + "<br>";
						txt0 = txt0
								+ ("일&nbsp;자&nbsp;&nbsp;" + padHtml("상품명",
										20, 0, flag) + "수량"
										+ padHtml("금액", 10, 1, flag) + "<br>");
						txt0 = txt0
								+ "-----------------------------------<br>";
					} else {
						txt0 = txt0
								+ "<html><body>"
								+ "";
						String myinfo[] = helper.getMyInfo();
						txt0 += "<table width='99%' \u00a0border='0' cellspacing='0' cellpadding='0'>";

						txt0 += "<tr>";
						txt0 += "<td><div align='center'><strong><font size='3'>거래내역</font></strong></div></td>";
						txt0 += "</tr>";
						txt0 += "<tr>";

						txt0 += "<td>발행처<br>사업자:"
								+ myinfo[0]
								+ "</td>";
						txt0 += "</tr>";
						txt0 += "<tr>";
						txt0 += "<td>상호:" + myinfo[1] + "</td>";
						txt0 += "</tr>";
						txt0 += "<tr>";
						txt0 += "<td><br>" + this.customerId + "</td>";
						txt0 += "</tr>";
						txt0 += "<tr>";
						txt0 += "<td>"
								+ "기간: "
								+ this.startDate
								+ "~"
								+ this.endDate.substring(5, 10) + "</td>";
						txt0 += "</tr>";
						txt0 += "</table>";
						txt0 += "<table width='99%' \u00a0border='0' cellpadding='1' cellspacing='1' bgcolor='#336666'>";

						txt0 += "<tr bgcolor='#FFFFFF'>";

						txt0 += "<td width='14%' height='37'><div align='center'><font size='2'>일자</font></div></td>";
						txt0 += "<td width='33%'><font size='2'>상품명</font></td>";
						txt0 += "\u00a0 \u00a0 <td width='20%'><div align='right'><font size='2'>수량</font></div></td>";
						txt0 += "\u00a0 \u00a0 <td width='33%'><div align='right'><font size='2'>금액</font></div></td>";
						txt0 += "\u00a0 </tr>";

					}
				}

				sb.append(txt0.toString());
				txt0 = "";
				eng = cs.getString(7);
				inout = cs.getDouble(10);
				flg1 = cs.getDouble(6);
				don = cs.getDouble(1);
				vat = cs.getDouble(2);
				don6 = cs.getDouble(3);

				dc1 = cs.getDouble(5);

				// Keeps characters 5 to 9 of eng2 for the date column; '-' is later shown as '/'.
				g0 = cs.getString(8).substring(5, 10);
				String color = "<font color='#000000'>";
				// Rows with vat above zero add don to the taxable sum m1, and the others add to
				// the tax-free sum m and are drawn in a grey-green color. VAT and DC add to m3 and
				// m2 on every row.
				if (vat > 0) {
					m1 = m1 + don;
					color = "<font color='#000000'>";
				} else {
					m = m + don;
					color = "<font color='#2F4F4F'>";
				}
				m3 = m3 + vat;

				m2 = m2 + dc1;
				inv2 = new String[4];
				inv2[0] = helper.formatNumber(don, 3);
				inv2[1] = helper.formatNumber(flg1, 3, 7);
				inv2[2] = helper.formatNumber(inout, 3, 11);
				inv2[3] = helper.formatNumber(don6, 0, 11);

				// Spaces are removed from the formatted quantity and amount, so the text and table
				// layouts do their own alignment.
				inv2[1] = inv2[1].replace(" ", "");
				inv2[3] = inv2[3].replace(" ", "");

				String viet = cs.getString(9);

				if (flag == 1) {
					txt0 += "";
				} else {
					txt0 += "<tr bgcolor='#FFFFFF'>";

				}

				if (flag == 1) {
					// Each row of the email layout takes two lines: the date and a padded name,
					// then padding with the right-aligned quantity and amount.
					txt0 = "";
					txt0 += g0.replace("-", "/");
					txt0 += "&nbsp;" + padHtml(eng + " " + viet, 20, 0, 1)
							+ "<br>";
					txt0 += padHtml("", 30, 0, 1) + padHtml(inv2[1], 7, 1, 1);

					txt0 += "&nbsp;" + padHtml(inv2[3], 13, 1, 1);
					txt0 += "<br>";

				} else {
					txt0 += "<td><div align='center'><font size='2'>"
							+ g0.replace("-", "/") + "</font></div></td>";
					txt0 += "<td><font size='2'>" + eng + " " + viet
							+ "</font></td>";
					txt0 += "<td><div align='right'><font size='2'>"
							+ inv2[1] + "</font></div></td>";
					txt0 += "<td><div align='right'><font size='2'>"
							+ color + inv2[3] + "</font></div></td>";
					txt0 += "</tr>";

				}
				sb.append(txt0.toString());
				txt0 = "";

			}
		} catch (Exception e) {
			// a failing row ends the list; a partly built header is kept
		}

		// Closes the body with a separator line for email, or with the table end for preview.
		String tx = txt0;
		if (flag == 1) {
			tx = tx + "-----------------------------------<br>";
		} else {
			tx = tx + "</table>";
		}
		sb.append(tx.toString());

		String q1;
		// Only with no keyword and the non-"상세" choice: the four sums are reset and recomputed
		// from the rows matching g1 (xgroup=0), not from the rows listed above.
		if (keyword.compareTo("") == 0) {
			if (seleText == 1) {
				q1 = query + " WHERE  (inout=" + this.inOut + ")"
						+ " AND  eng2>=? and eng2<=?" + " AND kor=?";
				q1 = q1 + " AND eng>' '" + g1;
				q1 = q1 + " ORDER BY eng2,eng";
				m = 0;
				m1 = 0;
				m2 = 0;
				m3 = 0;
				try {
					cs.close();
					cs = conn.rawQuery(q1, new String[] {
							String.valueOf(this.startDate),
							String.valueOf(this.endDate),
							String.valueOf(this.customerId) });
					while (cs.isLast() == false) {
						cs.moveToNext();
						don = cs.getDouble(1);
						vat = cs.getDouble(2);
						dc1 = cs.getDouble(5);
						if (vat > 0) {
							m1 = m1 + don;
						} else {
							m = m + don;
						}
						m3 = m3 + vat;
						m2 = m2 + dc1;
					}
				} catch (Exception e) {
					// the totals keep what was summed so far
				}
			}
		}

		// Grand total = m + m1 + m3 - m2. For example, tax-free 1000, taxable 2000, VAT 200 and DC
		// 100 give 3100.
		g0 = "면세합 :" + "<font color='#2F4F4F'>"
				+ helper.formatNumber(m, 0, 11) + "</font><br>";
		g0 = g0 + "과세합 :" + helper.formatNumber(m1, 0, 11)
				+ "<br>";

		g0 = g0 + "부가세 :" + helper.formatNumber(m3, 0, 11)
				+ "<br>";
		g0 = g0 + "D&nbsp;&nbsp;C    :"
				+ helper.formatNumber(m2, 0, 11) + "<br>";
		g0 = g0
				+ "<b>합&nbsp;&nbsp;계 :"
				+ helper.formatNumber(m + m1 + m3 - m2, 0, 11)
				+ "</b><br><br></font>";

		// Only the preview body gets closing body and html tags.
		if (flag == 1) {
		} else {
			g0 = g0 + "</body></html>";
		}
		sb.append(g0.toString());

		try {
			cs.close();
			conn.close();
		} catch (Exception e) {
			// ignore close failures
		}

		String body = sb.toString();
		Intent intent;
		// campo[7] is used as the mail recipient and campo[1] in the preview title.
		String campo[] = helper.getGerInfo(this.customerId);
		String myinfo[] = helper.getMyInfo();

		if (flag == 1) // 메일 전송
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setAction(Intent.ACTION_SEND);
			// The later setType("message/rfc822") replaces text/html. Html.fromHtml turns the body
			// into styled text for the mail app.
			intent.setType("text/html");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { campo[7] });
			intent.putExtra(Intent.EXTRA_SUBJECT, "[" + "거래내역" + "] "
					+ myinfo[1]);

			intent.setType("message/rfc822");

			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
			intent = Intent.createChooser(intent, "이메일 전송");

		} else {
			String fname = "";
			File ff = null;
			try {
				ff = helper.writeHtmlToTempFile(body);
				if (ff != null)
					fname = ff.getParent() + "/" + ff.getName();
			} catch (Exception e) {
				Log.e("aaa", "failed to save/queue html", e);
			}

			intent = new Intent(this, to_print2.class);
			intent.putExtra("url", "file://" + fname);
			intent.putExtra("web_title", "[" + "거래내역" + "] " + campo[1]);
			intent.putExtra("myinfo", myinfo[1]);
			intent.putExtra("ger_name", this.customerId);
		}

		startActivity(intent);
	}

	private void loadList(String filter) {

		Resources resources = getResources();
		int sumCount = 0;
		double sumCount2 = 0;
		double totalDiff = 0;
		double totalDan = 0;
		double dan = 0, iout = 0;
		double rowAmount = 0;
		double totalAmount = 0;
		double totaldc = 0;
		String strDiff = "";
		String strDiff2 = "";
		String finalDan = "";

		// Each call opens its own database handle and closes it at the end, together with the
		// cursor.
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		// Column positions used below: 0 _id, 1 eng2, 2 kor, 3 eng, 4 don, 5 vatm, 6 xgroup, 7
		// xgroupid, 8 flg, 9 don6, 10 don0, 11 don1, 12 don2, 13 don3, 14 inout, 15 viet, 16 dc,
		// 17 dc2, 18 user_id, 19 ccc, 20 ks, 21 desc, 22 rowid.
		String query = "select _id,eng2,kor, eng,don,vatm,xgroup,xgroupid,flg,don6,don0"
				+ ",don1,don2,don3,inout,viet,dc,dc2,user_id,ccc,ks"
				+ ",desc,rowid From dic";
		String keyword = searchText.getText().toString();

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioORD);
		int selected = radioGroup.getCheckedRadioButtonId();

		RadioButton radioButton = (RadioButton) findViewById(selected);
		String selectedText = radioButton.getText().toString();
		selectedText.compareTo("건별");
		int seleText = selectedText.compareTo("상세") == 0 ? 0 : 1;

		String str1;
		// values are bound as parameters, in the order of the placeholders
		ArrayList<String> queryArgs = new ArrayList<String>();
		this.contentText = (TextView) findViewById(R.id.content);

		// For inOut 2 and 3, the grouping filter matches buildReport. Any other inOut lists
		// xgroup=0 rows whose inout is 0 or 1, or whose don0 or don1 is positive.
		if ((inOut == 2) || (inOut == 3)) {
			if (keyword.compareTo("") == 0) {
				if (seleText != 1) {
					str1 = " Where  (inout =" + this.inOut + ")"
							+ "  AND (xgroup=0)";
					str1 = str1 + " AND ccc<9 ";
				} else {
					str1 = " Where  (inout =" + this.inOut + ")"
							+ " AND   (xgroup=1 OR xgroupid=0)   AND ccc<9 ";
				}
			} else {
				str1 = " Where  (inout =" + this.inOut + ") AND xgroup=0";
			}
			str1 = str1 + " AND  eng2>=? and eng2<=? ";
			str1 = str1 + " AND kor=?";
			queryArgs.add(String.valueOf(this.startDate));
			queryArgs.add(String.valueOf(this.endDate));
			queryArgs.add(String.valueOf(this.customerId));
			// The two pattern arguments are added only with their placeholders, which keeps the
			// bound values in placeholder order.
			if (!keyword.equals("")) {
				str1 = str1 + "  AND (eng like ? OR viet like ?)";
				queryArgs.add("%" + keyword + "%");
				queryArgs.add("%" + keyword + "%");
			}

		} else {
			str1 = " Where (inout=0 OR inout=1" + " OR don0>0 OR don1>0)";
			str1 = str1 + " AND ccc<9";
			str1 = str1 + " AND xgroup=0  ";
			str1 = str1 + " AND  eng2>=? and eng2<=? ";
			str1 = str1 + " AND kor=?";
			queryArgs.add(String.valueOf(this.startDate));
			queryArgs.add(String.valueOf(this.endDate));
			queryArgs.add(String.valueOf(this.customerId));

			if (!keyword.equals("")) {
				str1 = str1 + " AND (eng like ? OR viet like ?)";
				queryArgs.add("%" + keyword + "%");
				queryArgs.add("%" + keyword + "%");
			}
		}
		this.contentText.setText(this.customerId + " " + "(" + this.startDate
				+ "~" + this.endDate + ")");

		if (this.inOut == 3) {
			this.amountLabel.setText("매출액:");
			this.extraLabel.setText("부가세:");
		}

		else if (this.inOut == 2) {
			this.amountLabel.setText("매입액:");
			this.extraLabel.setText("부가세:");
		} else if (this.inOut == 1) {
			this.amountLabel.setText("수입액:");
			this.extraLabel.setText("지출액:");
		}
		try {
			query = query + str1 + " Order by eng2  ,inout,_id ";
			this.resultCursor = database.rawQuery(query,
					queryArgs.toArray(new String[0]));

			rowAdapter.clear();

			DecimalFormat d0 = new DecimalFormat("##,###,###,##0");
			DecimalFormat d_sms = new DecimalFormat("##########0");
			// tot counts down as rows are added, so each row shows its position from the end. With
			// three rows, they get "3", "2" and "1".
			int tot = this.resultCursor.getCount();

			// The loop reads each row in turn; with no rows it ends at once, the list stays empty
			// and the totals lines below show zero.
			while (this.resultCursor.moveToNext()) {
				boolean visible = false;
				if (this.resultCursor.getDouble(8) > 0)
					visible = true;

				dan = this.resultCursor.getDouble(10);
				iout = this.resultCursor.getDouble(11);
				double d20 = this.resultCursor.getDouble(12);
				double dd30 = this.resultCursor.getDouble(13);

				String tt = this.resultCursor.getString(1);

				if (tt.equals("2015-03-02"))
					this.resultCursor.getDouble(13);

				sumCount++;

				// Sales: rowAmount is don, and diff = don - vatm. For example, don 11000 and vatm
				// 1000 give a diff of 10000. Purchases do the same but sum dc2 instead of dc. For
				// any other inOut, none of the branches runs and the row values stay as before.
				if (this.inOut == 3) // 판매
				{
					double e = resultCursor.getDouble(4);
					rowAmount = e;
					double doubleValue = resultCursor.getDouble(5);
					double ff1 = resultCursor.getDouble(16);
					double diff = e - doubleValue;
					totaldc = totaldc + ff1;
					totalDiff = totalDiff + diff;
					totalAmount = totalAmount + doubleValue;
					totalDan = totalDan + e;
					strDiff2 = d0.format(diff);
					strDiff = d0.format(doubleValue);
					finalDan = d0.format(doubleValue);
				}

				else if (this.inOut == 2) { // 매입액

					double e = resultCursor.getDouble(4);
					rowAmount = e;
					double doubleValue = resultCursor.getDouble(5);
					double ff1 = resultCursor.getDouble(17);
					double diff = e - doubleValue;
					totaldc = totaldc + ff1;
					totalDiff = totalDiff + diff;
					totalAmount = totalAmount + doubleValue;
					totalDan = totalDan + e;
					strDiff2 = d0.format(diff);
					strDiff = d0.format(doubleValue);
				} else if (this.inOut == 1) { // 수입
					// For inOut 1, the amount is don0 and the second value is don1. totalDan sums
					// their difference, and no DC is added.
					double e = resultCursor.getDouble(10);
					rowAmount = e;
					double doubleValue = resultCursor.getDouble(11);
					totalDiff = totalDiff + e;
					totalAmount = totalAmount + doubleValue;
					totalDan = totalDan + (e - doubleValue);
					strDiff2 = d0.format(e);
					strDiff = d0.format(doubleValue);
				}

				this.customerNameKor = this.resultCursor.getString(2);
				// The comparison is strict and starts from zero, so ties keep the earlier row and
				// rows with amounts of zero or less are never picked.
				if (rowAmount > sumCount2) {
					this.firstItemName = this.resultCursor.getString(3);
					sumCount2 = rowAmount;
				}
				String gocode = "";
				String const_str2 = d0.format(rowAmount);
				String str = this.resultCursor.getString(21);
				String fname = "";
				// The non-"상세" choice passes _id for rows with xgroup 1 and "0" for the others;
				// "상세" passes xgroupid.
				if (seleText == 1) {
					if (this.resultCursor.getInt(6) == 1) {
						gocode = this.resultCursor.getString(0);
					} else {
						gocode = "0";
					}
				} else {
					gocode = this.resultCursor.getString(7);
				}
				if (ApiDemos.debugMode)
					fname = "_id:" + resultCursor.getString(0) + " g:" + gocode
							+ " u:" + resultCursor.getString(18);

				// Item layout is _id;xgroup;gocode;inout;user_id;rowid, so the fourth field is the
				// inout column and the sixth is rowid.
				String item = this.resultCursor.getString(0) + ";"
						+ this.resultCursor.getString(6) + ";" + gocode + ";"
						+ this.resultCursor.getString(14) + ";"
						+ this.resultCursor.getString(18) + ";"
						+ this.resultCursor.getString(22);
				int fordemo = this.resultCursor.getInt(19);
				int fordemo2 = this.resultCursor.getInt(20);
				// With no keyword, the icon depends on ccc and ks: ccc 0 shows cash when don0 or
				// don1 is positive and credit otherwise, ccc 1 shows cash, ccc 2 shows card, and
				// ks picks the "_on" variant. Any other ccc keeps icon_cash.
				if (keyword.compareTo("") == 0) {
					Drawable icon = resources.getDrawable(R.drawable.icon_cash);
					if (fordemo == 0) { // 외상이라면
						if ((dan > 0) || (iout > 0)) {
							icon = resources.getDrawable(R.drawable.s_cash);
						} else {
							if (fordemo2 == 0) {
								icon = resources.getDrawable(R.drawable.s_credit);
							} else {
								icon = resources.getDrawable(R.drawable.s_credit_on);
							}
						}
					} else if (fordemo == 1) { // 현금이라면
						if (fordemo2 == 0) {
							icon = resources.getDrawable(R.drawable.s_cash);
						} else {
							icon = resources.getDrawable(R.drawable.s_cash_on);
						}
					} else if (fordemo == 2) {
						if (fordemo2 == 0) {
							icon = resources.getDrawable(R.drawable.s_card);
						} else {
							icon = resources.getDrawable(R.drawable.s_card_on);
						}
					}

					rowAdapter.add(new RowData(icon, this.resultCursor
							.getString(1), this.resultCursor.getString(3) + " "
							+ this.resultCursor.getString(15) + "*"
							+ this.resultCursor.getString(8), item, const_str2,
							strDiff2, String.valueOf(tot) + fname, str,
							strDiff));

				} else {
					// With a keyword, the icon shows only whether xgroupid is zero, and flg is
					// shown in brackets.
					if (this.resultCursor.getInt(7) == 0) {// 그룹아니면
						rowAdapter.add(new RowData(resources
								.getDrawable(R.drawable.group_no),
								this.resultCursor.getString(1),
								this.resultCursor.getString(3) + " "
										+ this.resultCursor.getString(15)
										+ " [" + this.resultCursor.getString(8)
										+ "]", item, const_str2, strDiff2,
								String.valueOf(tot) + fname, str, strDiff));
					} else {
						rowAdapter.add(new RowData(resources
								.getDrawable(R.drawable.group), this.resultCursor
								.getString(1), this.resultCursor.getString(3)
								+ " " + this.resultCursor.getString(15) + " ["
								+ this.resultCursor.getString(8) + "]", item,
								const_str2, strDiff2, String.valueOf(tot)
										+ fname, str, strDiff));
					}
				}

				tot -= 1;
			}
			// The row count is shown in totalText instead.
			this.countText.setText("");
			this.sumText.setText(d0.format(totalDiff));
			this.amountText.setText(d0.format(totalAmount));
			// 합계 subtracts the summed DC from totalDan. For example, don totals of 11000 with DC
			// 500 show 10500.
			this.totalText.setText("DC:" + d0.format(totaldc) + " 합계: "
					+ d0.format(totalDan - totaldc) + "  건수:" + sumCount);

			if (sumCount > 0) this.firstItemName += " 외";

			this.summaryFlag = "1";
			// For sales, don 11000 and vatm 1000 give C and D "10000", E "1000" and F "11000".
			this.formattedTotalC = d_sms.format(totalDiff);
			this.formattedTotalD = d_sms.format(totalDiff);
			this.formattedTotalE = d_sms.format(totalAmount);
			this.formattedTotalF = d_sms.format(totalDiff + totalAmount);
		} catch (Exception e) {
			// the list keeps the rows read so far
		}
		// Runs even after a failure inside the try, so the list shows the rows added before it.
		this.rowAdapter.notifyDataSetChanged();
		this.listView.setAdapter(this.rowAdapter);
		this.resultCursor.close();
		this.database.close();
		this.resultCursor = null;
		this.database = null;
	}

	/**
	 * Counts characters below 256 as 1 and all others as 2. For example, "ab가" gives 4.
	 */
	private int displayWidth(String text) {
		int len = text.length();
		int dpLen = 0;
		for (int i = 0; i < len; i++) {
			int lt128 = text.charAt(i) < 256 ? 1 : 0;
			dpLen += lt128 != 0 ? 1 : 2;
		}
		return dpLen;
	}

	/**
	 * Adds size - width + 1 &nbsp; entities. For example, width 4 and size 10 give 7 entities. pos
	 * 1 puts the padding first, which right-aligns the text; any other pos puts it after. When the
	 * width exceeds the size, no padding is added.
	 */
	private String padHtml(String text, int size, int pos, int flag) {
		int len = displayWidth(text);
		String pad = "";
		for (int i = 0; i <= size - len; i++) {
			pad = pad + "&nbsp;";
		}

		return pos == 1 ? pad + text : text + pad;

	}

	private Button listButton; // 리스트

	/**
	 * Each button gets its own anonymous listener in onCreate, so this method has no body.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent intent) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

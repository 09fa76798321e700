package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class sales22 extends Activity implements View.OnClickListener
{
	private int mode;
	private EditText amountEdit,korField;
	private TextView stockLabel;
	private Spinner  categorySpinner;
	private EditText engEdit,flgField,descField,bankEdit;
	private Button   addButton,deleteButton,cancelButton;
	private Button   deleteButton2,confirmButton2,clearButton;
	ScrollView contentScroll;
	private FrameLayout centerPanel,bankFrame;	
	private SQLiteDatabase database;
	int itemCount;
	int cursor=0;
	int errorCount=0;
	int checkedCount=0;

	private TextView countView;

	private double total=0;	
	
	private EditText  engField,don4Field,don6Field,supplyField,vatField,totalField;

	private static List<String>  cachedItems = new ArrayList<String>();

	final BackupAdapter bankAdapter = new BackupAdapter(this);

	
	private SalesDataHelper dataHelper;
	private int serverId = 0;
	private int rowCount = 0;
	private String dicId = "0";
	private String groupId = "0";
	private String currentId = "0";
	private double totalAmount = 0;
	private String priceGrade = "A";
	private double balanceDue = 0;
	private double balance2=0;
	private double vatAmount = 0.0;
	private double unitPrice = 0;
	private int vatType = 0;
	private int groupFlag =0;
	private long tempId = 0;
	private String currentId2 = "0";
	private double overrideAmount = 0;
	private int loadingFlag = 0;
	private String userId;

	/**
	 * Saves one sale line for every pum row marked check1=1, using the customer, number, memo and
	 * payment type from the form, and then refreshes the list and switches the buttons to the
	 * editing state. Any exception is only logged, so a partial failure can leave some rows saved
	 * and the buttons unchanged.
	 */
	private void recalcAllRows() {
		try
		{
			SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			String yname = korField.getText().toString().trim();
			String ynumber = amountEdit.getText().toString();
			String mll = descField.getText().toString().trim();
			String inputSql = "select a2,a7,a4,a10,check1_dan,check1_su,a2,a4,a3 from pum Where check1=1";

			final Cursor inputCursor = db.rawQuery(inputSql, null);
			currentId2 = "0";
			dicId = "0";
			String sf = "0";
			String f = ((Spinner)findViewById(R.id.spinner)).getSelectedItem().toString();
			// The payment label is stored as a code: credit "0", cash "1", card "2". Any other
			// label is stored as its text.
			if (f.compareTo("외상") == 0)
				sf = "0";
			else if (f.compareTo("현금") == 0)
				sf = "1";
			else if (f.compareTo("카드") == 0)
				sf = "2";
			else
				sf = f;
			int saleId = 0;

			// isLast() is tested before moveToNext(), so the cursor starts at -1 and the loop
			// stops after the final row. On an empty result isLast() is false and moveToNext()
			// fails, so the catch below skips saving and the button updates entirely.
			while (!inputCursor.isLast())
			{
				inputCursor.moveToNext();
				String engValue = inputCursor.getString(0);
				String specValue = inputCursor.getString(1);
				String danValue = inputCursor.getString(4);
				String codeValue = inputCursor.getString(6);
				String flgValue = inputCursor.getString(5);
				unitPrice = inputCursor.getDouble(4);

				double su = inputCursor.getDouble(5);
				int check1 = inputCursor.getInt(3);
				double dan = inputCursor.getDouble(4);
				double upriceVat = 0;
				// A zero check1_dan falls back to the a4 column, so a row with no entered price
				// still sells at the list price.
				if (dan == 0)
					dan = inputCursor.getDouble(7);

				double cost = inputCursor.getDouble(8);
				// a10: 0 adds 10% VAT, 1 has VAT included, 2 has no VAT
				if (check1 != 2)
				{
					if (check1 == 0)
					{
						// Example with VAT added: dan 1000 gives VAT 100 per unit. With su 3 that
						// is supply 3000, vat 300 and amount 3300.
						upriceVat = Math.round(0.1 * dan);
					} else
					{
						// Example with VAT included: dan 1100 splits into net 1000 and VAT 100.
						// The rounding happens on the net, so net plus VAT always equals the
						// original dan.
						double net = Math.round(dan / 1.1);
						upriceVat = dan - net;
						dan = net;
					}
				}
				double supply = dan * su;
				double vat = upriceVat * su;
				double amount = supply + vat;
				double costSum = su * cost;
				// An empty, "." or "-" quantity is saved as 1. The value is taken as a string, so
				// in that case su above is whatever getDouble parsed (0 for an empty string), and
				// the amounts computed from it use 0, not 1.
				if (flgValue.compareTo("") == 0 || flgValue.compareTo(".") == 0 || flgValue.compareTo("-") == 0)
				{
					flgValue = "1";
					flgField.setText("1");
				}
				// saleId keeps only the id returned for the last saved row. That id selects what
				// refreshList shows.
				saleId = saveSale(db, ynumber, yname, engValue, specValue, flgValue, "0", danValue, String.valueOf(supply), String.valueOf(amount), String.valueOf(vat), String.valueOf(costSum), "0", "", codeValue, mll, sf, unitPrice);
				rowCount++;
			}
			refreshList(String.valueOf(saleId), groupId, userId);
			deleteButton2.setEnabled(false);
			deleteButton.setEnabled(true);
			addButton.setEnabled(true);
			cancelButton.setEnabled(true);
			clearButton.setEnabled(true);
			deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_disable));
			deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
			addButton.setTextColor(addButton.getResources().getColor(R.color.button_color));
			cancelButton.setTextColor(cancelButton.getResources().getColor(R.color.button_color));
			clearButton.setTextColor(clearButton.getResources().getColor(R.color.button_color));
			db.close();
			// After ten or more rows the scroll view's height is forced to 30 px. rowCount is
			// never reset in this method, so the count carries over between calls.
			if (rowCount >= 10)
			{
				contentScroll.getLayoutParams().height = 30;
			}
		} catch (Exception e)
		{
			Log.i("aaa", e.toString());
		}
	}

	/**
	 * Updates the quantity, unit price and check flag of one pum row, addressed by rowid. The
	 * price is bound as a parameter after its thousands commas are stripped, so "1,200" is stored
	 * as 1200. The two ints are concatenated into the SQL. Any failure is only logged.
	 */
	private void updateCheckFlags(String engValue, int check1, int check1Su, String danValue) {
		try {
			SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			danValue = danValue.replace(",", "");
			String sql = "update pum set ";
			sql += "check1=" + check1 + ",";
			sql += "check1_su=" + check1Su + ",";
			sql += "check1_dan=?";
			sql += " Where rowid=?";
			db.execSQL(sql, new Object[] { danValue, engValue });
			db.close();
		} catch (Exception e) {
			Log.i("aaa", e.toString());
		}
	}

	/**
	 * Assigns final dic ids. A value of "0" renumbers a single record identified by engValue. Any
	 * other value renumbers a group: the head row (xgroupid 0) gets countId, and each later row
	 * gets the next id, with xgroupid and jp_number pointing at the head.
	 */
	private void saveDicRecord(String dicValue, String engValue, String ynumberValue) {
		int countId = 0;
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		countId = dataHelper.nextDicCount(db, ApiDemos.userId, "dic_id");

		if (ApiDemos.loginId.equals("adminuser") || ApiDemos.loginId.equals("adminuser2")) {
			Toast.makeText(this, "ADM id_from_server=" + serverId + " /id=" + countId, Toast.LENGTH_LONG).show();
		}
		// The next id is the larger of the local counter and the id reported by the server, so
		// that local ids do not collide with ids already uploaded.
		if (serverId > countId) {
			countId = serverId;
		}

		Date today = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String todayString = sdf.format(today);

		if (dicValue.equals("0")) {
			// engValue must be numeric; otherwise Long.valueOf throws, and this method has no
			// catch around it.
			long engLong = Long.valueOf(engValue);
			if (countId > 0 && engLong > 0) {
				String sql2 = "update dic set user_id=?";
				sql2 += ",_id=" + countId;
				sql2 += ",jp_number=" + countId;
				sql2 += " Where _id=?";
				sql2 += " And user_id=?";
				db.execSQL(sql2, new Object[] { ApiDemos.userId, engValue, ynumberValue });
			}
			currentId = String.valueOf(countId);
			currentId2 = currentId;
			userId = ApiDemos.userId;
		} else {
			String sql = "select rowid,xgroupid from dic Where (_id=? Or xgroupid=?) And user_id=?";
			sql += " Order by xgroupid";
			int firstID = 0;
			final Cursor dicCursor = db.rawQuery(sql, new String[] { dicValue, dicValue, ynumberValue });
			try {
				// Rows are ordered by xgroupid, so the head row (0) comes first and sets firstID
				// before the members are processed. Members seen while firstID is 0 are skipped,
				// but countId is still incremented for them.
				while (!dicCursor.isLast()) {
					dicCursor.moveToNext();
					if (dicCursor.getInt(1) == 0) {
						String sql2 = "update dic set _id=" + countId;
						sql2 += ",user_id=?";
						sql2 += ",upload=0";
						sql2 += ",wday=?";
						sql2 += ",jp_number=" + countId;
						sql2 += " Where rowid=" + dicCursor.getInt(0);
						db.execSQL(sql2, new Object[] { ApiDemos.userId, todayString });
						firstID = countId;
					} else {
						if (firstID > 0) {
							String sql2 = "update dic set _id=" + countId;
							sql2 += ",xgroupid=" + firstID;
							sql2 += ",jp_number=" + firstID;
							sql2 += ",upload=0";
							sql2 += ",user_id=?";
							sql2 += ",wday=?";
							sql2 += " Where rowid=" + dicCursor.getInt(0);
							db.execSQL(sql2, new Object[] { ApiDemos.userId, todayString });
						}
					}
					countId++;
				}
			} catch (Exception e) {
			}
			currentId = "0";
			currentId2 = currentId;
			userId = ApiDemos.userId;
			groupId = String.valueOf(firstID);
			dicCursor.close();
			db.close();
		}
	}

	/**
	 * Fills the entry panel for a chosen item. The base price comes from the passed price and its
	 * VAT flag (0 adds 10%, 1 is included, 2 is none). When ApiDemos.skipLastPrice is false, the
	 * last price sold to this customer for this item overrides it. Then the price grade column is
	 * read from pum, and the stock figure is shown.
	 */
	private void showItemDetails(String engValue, String check1Value, String check1SuValue, String danValue) {
		loadingFlag = 1;

		double count = 0;
		double upriceVat = 0;
		try {
			// A quantity field that cannot be parsed leaves count at 0. A count of 0 is treated as
			// one unit in the totals below.
			count = Double.valueOf(flgField.getText().toString());
		} catch (Exception e) {
		}
		double dan = Double.valueOf(danValue.replace(",", ""));
		String check1 = check1SuValue;
		int check2 = 0;
		if (check1.equals(""))
			check2 = 0;
		else
			check2 = Integer.valueOf(check1);
		overrideAmount = dan;
		if (check2 == 1) {
			upriceVat = Math.round(dan / 1.1);
			vatAmount = dan - upriceVat;
			balance2 = upriceVat;
		} else if (check2 == 2) {
			upriceVat = dan;
			balance2 = upriceVat;
			vatAmount = 0;
		} else if (check2 == 0) {
			upriceVat = dan;
			balance2 = upriceVat;
			upriceVat = Math.round(upriceVat * 0.1);
			vatAmount = upriceVat;
		}
		vatType = check2;
		engField.setText(engValue);
		bankEdit.setText(check1Value);
		centerPanel.setVisibility(4);
		bankFrame.setVisibility(4);
		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		String yname = korField.getText().toString();
		double don6 = 0;
		double don4 = 0;
		double flg = 0;
		if (ApiDemos.skipLastPrice == false) {
			String dicSql = "SELECT dan,vatm,flg ";
			dicSql += " FROM dic WHERE  kor=?";
			dicSql += " AND eng=?";
			dicSql += " AND viet=?";
			dicSql += "  And dan>0";
			dicSql += " ORDER BY eng2 desc,rowid desc";
			dicSql += " LIMIT 1";
			final Cursor cur = database.rawQuery(dicSql, new String[] { yname, String.valueOf(engValue), String.valueOf(engValue) });
			total = 0;
			while (!cur.isLast()) {
				cur.moveToNext();
				try {
					total = cur.getDouble(0);
					flg = cur.getDouble(2);
					if (flg == 0) {
						flg = 1;
					}
					// When the stored vatm is 0 for an included-VAT item, the VAT is split back
					// out of the price. Otherwise vatm is a line total, so dividing it by the
					// stored quantity (flg, with 0 treated as 1) gives the VAT per unit.
					if (vatType == 1 && cur.getDouble(1) == 0) {
						balance2 = Math.round(total / 1.1);
						vatAmount = total - balance2;
					} else {
						balance2 = total;
						vatAmount = cur.getDouble(1) / flg;
					}
				} catch (Exception e) {
				}
			}
			cur.close();
		}
		if (count == 0) {
			don6 = balance2;
		} else {
			don6 = balance2 * count;
		}
		double tax = vatAmount;
		if (count != 0) {
			tax = tax * count;
		}
		double amount = don6 + tax;
		String sp1 = dataHelper.formatNumber(balance2, 0);
		supplyField.setText(sp1);
		String sp2 = dataHelper.formatNumber(don6, 0);
		don4Field.setText(sp2);
		String sp3 = dataHelper.formatNumber(tax, 0);
		vatField.setText(sp3);
		String sp4 = dataHelper.formatNumber(amount, 0);
		totalField.setText(sp4);
		Log.w("bbb", "upriceVat :" + vatAmount);
		Log.w("bbb", "Vat:" + tax);
		String sqlFind = "a4";
		// Mode 2 reads the purchase price a3. Any other mode reads the sales price for the grade:
		// A is a4, B to K are a41 to a50, and an unknown grade falls back to a41.
		if (mode == 2) {
			sqlFind = "a3";
		} else {
			sqlFind = "a4";
			if (priceGrade.equals("A"))
				sqlFind = "a4";
			else
				sqlFind = "a41";
			if (priceGrade.equals("B"))
				sqlFind = "a41";
			if (priceGrade.equals("C"))
				sqlFind = "a42";
			if (priceGrade.equals("D"))
				sqlFind = "a43";
			if (priceGrade.equals("E"))
				sqlFind = "a44";
			if (priceGrade.equals("F"))
				sqlFind = "a45";
			if (priceGrade.equals("G"))
				sqlFind = "a46";
			if (priceGrade.equals("H"))
				sqlFind = "a47";
			if (priceGrade.equals("I"))
				sqlFind = "a48";
			if (priceGrade.equals("J"))
				sqlFind = "a49";
			if (priceGrade.equals("K"))
				sqlFind = "a50";
		}
		String sql2 = "SELECT a1,a2,a3," + sqlFind + ",a10 ";
		sql2 += " FROM pum WHERE  a2=?";
		sql2 += " AND a7=?";
		sql2 += "  And repose=0";
		final Cursor cursor = database.rawQuery(sql2, new String[] { String.valueOf(engValue), String.valueOf(check1Value) });
		if (!cursor.isLast()) {
			cursor.moveToNext();
			try {
				overrideAmount = cursor.getDouble(2);
				don4 = cursor.getDouble(3);
				// With that option on, the first sale of an item to a customer (no earlier dic
				// price, mode 3) shows zero amounts. balance2 and vatAmount are also zeroed, so
				// later quantity edits stay at 0.
				if (ApiDemos.skipLastPrice == false && ApiDemos.zeroPriceFirstSale == true) {
					if (total == 0 && mode == 3) {
						balance2 = 0;
						vatAmount = 0;
						String spl = dataHelper.formatNumber(balance2, 0);
						supplyField.setText(spl);
						don4Field.setText("0");
						vatField.setText("0");
						totalField.setText("0");
						Toast.makeText(this, "첫 거래는 단가가 0으로 설정됩니다.", Toast.LENGTH_LONG).show();
					}
				}
				if (count == 0) {
					upriceVat = overrideAmount;
				} else {
					upriceVat = overrideAmount * count;
				}
				if (mode == 3) {
					countView.setText("판매단가: " + formatAmount(don4));
				} else {
					countView.setText("매입단가: " + formatAmount(don4));
				}
				String db6 = dataHelper.formatNumber(upriceVat, 0);
				engEdit.setText(cursor.getString(0));
				don6Field.setText(db6);
			} catch (Exception e) {
			}
		}
		cursor.close();
		String items = engValue;
		String yyyymm = "";
		balanceDue = dataHelper.getPeriodBalance(items, check1Value, yyyymm);
		String dbTot = dataHelper.formatNumber(balanceDue, 2);
		stockLabel.setText("현재고 : " + dbTot);
		loadingFlag = 0;

		flgField.setFocusable(true);
		flgField.requestFocus();
		// The soft keyboard is toggled after a short delay so that the focus request on the
		// quantity field has taken effect first.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, 0);
			}
		}, 150);
	}

	/**
	 * Clears the selection marks, quantities and prices on every pum row, and resets the selected
	 * count display to 0.
	 */
	private void clearCheckFlags() {
		try {
			SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			String sql = "update pum set ";
			sql += "check1=0,";
			sql += "check1_su=0,";
			sql += "check1_dan=0";
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			Log.i("aaa", e.toString());
		}
		checkedCount = 0;
		updateCountButton(checkedCount);
	}

	/**
	 * Recomputes the line amounts from the typed quantity. loadingFlag guards against re-entry,
	 * because setText on the quantity field calls back into this method. Partial input such as "",
	 * "-", "." or a trailing "." is left untouched so that the user can keep typing.
	 */
	private void recalcFromQuantity(int flag) {
		if (loadingFlag == 1) {
			return;
		}
		loadingFlag = 1;
		DecimalFormat df = new DecimalFormat("###,###,##0.####");

		double check1Su = 0;
		double d = 0;
		double ee = 0;
		double flag2 = 0;
		if (flgField.getText().toString().compareTo("") == 0 || flgField.getText().toString().compareTo("-") == 0 || flgField.getText().toString().compareTo(".") == 0) {
			loadingFlag = 0;
		} else {
			String count = flgField.getText().toString();
			count = count.substring(count.length() - 1);
			if (count.compareTo(".") == 0) {
				loadingFlag = 0;
			} else {
				count = flgField.getText().toString().replaceAll(",", "");
				// Example: quantity "1,5" loses its commas and becomes 15. It is then re-shown as
				// "15", and the supply becomes balance2 times 15.
				check1Su = Double.valueOf(count);
				count = String.valueOf(df.format(check1Su));
				flgField.setText(count);
				ee = balance2;
				ee = ee * check1Su;
				String dd = dataHelper.formatNumber(ee, 3);
				don4Field.setText(dd);
				d = vatAmount;
				d = d * check1Su;
				dd = dataHelper.formatNumber(d, 0);
				vatField.setText(dd);
				flag2 = ee + d;
				dd = dataHelper.formatNumber(flag2, 0);
				totalField.setText(dd);

				if (totalField.getText().toString().compareTo("") != 0 && totalField.getText().toString().compareTo("-") != 0 && totalField.getText().toString().compareTo(".") != 0) {
					totalField.setText(dataHelper.formatNumber(flag2, 0));
				}

				ee = check1Su;
				d = overrideAmount;
				ee = ee * d;
				dd = dataHelper.formatNumber(ee, 3);
				don6Field.setText(dd);
				loadingFlag = 0;
			}
		}
	}

	/**
	 * Loads an item by its a1 code, with the same price grade column selection and VAT split as
	 * showItemDetails. The quantity is reset to 1 when it is empty, zero or only a sign or dot. If
	 * no row matches, the fields are left unchanged.
	 */
	private void showItemByCode(String kor) {
		loadingFlag = 1;

		double flag = 1;
		double flag2 = 0;
		double ee = 0;
		double d = 0;
		engEdit.setText(kor);
		engEdit.setSelection(engEdit.getText().length());
		String sqlFind = "a4";
		if (mode == 2) {
			sqlFind = "a3";
		} else {
			sqlFind = "a4";
			if (priceGrade.equals("A"))
				sqlFind = "a4";
			else
				sqlFind = "a41";
			if (priceGrade.equals("B"))
				sqlFind = "a41";
			if (priceGrade.equals("C"))
				sqlFind = "a42";
			if (priceGrade.equals("D"))
				sqlFind = "a43";
			if (priceGrade.equals("E"))
				sqlFind = "a44";
			if (priceGrade.equals("F"))
				sqlFind = "a45";
			if (priceGrade.equals("G"))
				sqlFind = "a46";
			if (priceGrade.equals("H"))
				sqlFind = "a47";
			if (priceGrade.equals("I"))
				sqlFind = "a48";
			if (priceGrade.equals("J"))
				sqlFind = "a49";
			if (priceGrade.equals("K"))
				sqlFind = "a50";
		}
		database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		Cursor cur = database.rawQuery("SELECT _id,a1,a2,a3,"+sqlFind+",a5,a6,a7,a8,a10 FROM pum where a1=? And repose=0;", new String[] { String.valueOf(kor) });
		if (cur.getCount() > 0) {
			cur.moveToNext();
			try {
				flag = Double.valueOf(flgField.getText().toString());
			} catch (Exception e) {
			}
			balance2 = 0;
			vatAmount = 0;
			flag2 = cur.getDouble(4);
			if (mode == 3) {
				countView.setText("판매단가: " + formatAmount(flag2));
			} else {
				countView.setText("매입단가: " + formatAmount(flag2));
			}
			int check123 = cur.getInt(9);
			vatType = check123;
			if (check123 == 1) {
				balance2 = Math.round(flag2 / 1.1);
				vatAmount = flag2 - balance2;
			} else if (check123 == 2) {
				balance2 = flag2;
				vatAmount = 0;
			} else if (check123 == 0) {
				balance2 = flag2;
				vatAmount = Math.round(flag2 * 0.1);
			}
			overrideAmount = cur.getDouble(3);
			ee = balance2;
			// A quantity of 0 is treated as one unit, matching showItemDetails.
			if (flag != 0)
				ee = ee * flag;
			d = vatAmount;
			if (flag == 0)
				;
			else
				d = d * flag;
			flag2 = ee + d;
			String spl = dataHelper.formatNumber(balance2, 0);
			supplyField.setText(spl);
			spl = dataHelper.formatNumber(ee, 0);
			don4Field.setText(spl);
			spl = dataHelper.formatNumber(d, 0);
			vatField.setText(spl);
			spl = dataHelper.formatNumber(flag2, 0);
			totalField.setText(spl);
			engField.setText(cur.getString(2));
			bankEdit.setText(cur.getString(7));
			don6Field.setText(cur.getString(3));
			if (flgField.getText().toString().compareTo("0") == 0 || flgField.getText().toString().compareTo("") == 0 || flgField.getText().toString().compareTo(".") == 0 || flgField.getText().toString().compareTo("-") == 0) {
				flgField.setText("1");
			}
		}
		database.close();
		loadingFlag = 0;
	}
	
}

package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DecimalFormat;

public class sales22 extends Activity implements View.OnClickListener {
	private int mode;
	private SQLiteDatabase db;
	private SalesDataHelper dataHelper;
	private ListView dicList;
	private Button addGroupButton;
	private EditText engField;
	private EditText donField;
	private EditText flgField;
	private EditText don4Field;
	private EditText don6Field;
	private EditText vatField;
	private EditText totalField;
	private EditText descField;
	private EditText bankEdit;
	private EditText engEdit;
	private EditText bankField;
	private int firstVisiblePosition;
	private int firstVisibleTop;
	private TextView stockLabel;
	private TextView profitView;
	private String userId;
	int cursor = 0;
	int errorCount = 0;
	double balance = 0.0;
	private int serverId = 0;
	private int itemCount = 0;
	private String dicId = "0";
	private String group_idx = "0";
	private String currentId = "0";
	private double lastBalance = 0.0;
	private double vatAmt = 0.0;
	private double total2 = 0.0;
	private double vat123 = 0.0;
	private int pum = 0;
	private long group_idx2 = 0L;
	private String currentId2 = "0";
	private String group_idx3 = "0";
	private String paidAmount = "0";
	private int nextSeq = 1;
	private double overrideAmount = 0.0;
	private int iFlgCha = 0;
	private double balanceDue = 0.0;

	private int saveSale(SQLiteDatabase db2, String eng2, String gerifile1, String eng, String viet, String flgString1,
			String strDc, String strDan, String strDon4, String strDon, String strVatMen, String strDon6,
			String strDon00, String bank3, String mp33, String desc2, String ccc, double dan6) {
		String strFlg = flgString1;
		String dc = strDc;
		String kor2 = gerifile1.trim();
		String viet2 = viet.trim(), eng3 = eng.trim();

		if (strDc.compareTo("") == 0 || strDc.compareTo(".") == 0 || strDc.compareTo("-") == 0) {
			dc = "0";
		}
		double dc_val = Double.valueOf(dc);

		if (flgString1.compareTo("") == 0 || flgString1.compareTo(".") == 0 || flgString1.compareTo("-") == 0) {
			flgField.setText("1");
			strFlg = "1";
		}
		double flg = Double.valueOf(strFlg);

		String danga = strDan, don4 = strDon4, dong = strDon, don6 = strDon6, don00 = strDon00;
		if (strDan.equals("")) danga = "0";
		if (strDon4.equals("")) don4 = "0";
		if (strDon.equals("")) dong = "0";
		if (strDon6.equals("")) don6 = "0";
		if (strDon00.equals("")) don00 = "0";

		if (danga.equals("")) { danga = "0"; }
		if (danga.compareTo(".") == 0) danga = "0";
		if (danga.compareTo("-") == 0) danga = "0";
		if (danga.compareTo("") == 0) danga = "0";

		if (don4.compareTo(".") == 0) don4 = "0";
		if (don4.compareTo("-") == 0) don4 = "0";
		if (don4.compareTo("") == 0) don4 = "0";

		if (dong.compareTo(".") == 0) dong = "0";
		if (dong.compareTo("-") == 0) dong = "0";
		if (dong.compareTo("") == 0) dong = "0";

		String vatm2 = strVatMen;
		if (vatm2.compareTo(".") == 0) vatm2 = "0";
		if (vatm2.compareTo("-") == 0) vatm2 = "0";
		if (vatm2.compareTo("") == 0) vatm2 = "0";

		if (don6.compareTo(".") == 0) don6 = "0";
		if (don6.compareTo("-") == 0) don6 = "0";
		if (don6.compareTo("") == 0) don6 = "0";

		if (don00.compareTo(".") == 0) don00 = "0";
		if (don00.compareTo("-") == 0) don00 = "0";
		if (don00.compareTo("") == 0) don00 = "0";

		double dan_val;
		if (flg != 0) {
			if (mode == 2) {
				dan_val = Double.valueOf(danga);
			} else {
				dan_val = Double.valueOf(don6) / flg;
			}
		} else {
			dan_val = 0;
		}
		double don_val = Double.valueOf(dong);

		String don0, don1, don2, don3, qty1, qty2;
		double dc2;
		int iFlg, inout;
		if (mode == 2) {
			dc2 = Double.valueOf(dc);
			double net = don_val - dc_val;
			don2 = String.valueOf(net);
			if (ccc.compareTo("1") != 0 && ccc.compareTo("2") != 0) {
				don1 = don00;
			} else {
				don1 = String.valueOf(net);
			}
			don0 = "0";
			qty1 = strFlg;
			iFlg = 1;
			don3 = "0";
			qty2 = "0";
			inout = 2;
		} else {
			String.valueOf(Double.valueOf(dong) - dc_val);
			double net = don_val - dc_val;
			don3 = String.valueOf(net);
			if (ccc.compareTo("1") != 0 && ccc.compareTo("2") != 0) {
				don0 = don00;
			} else {
				don0 = String.valueOf(net);
			}
			qty2 = strFlg;
			iFlg = 0;
			dc2 = 0.0;
			don1 = "0";
			don2 = "0";
			qty1 = "0";
			inout = 3;
		}

		int vat;
		if (Double.parseDouble(vatm2) > 0) { vat = 0; } else { vat = 1; }
		double vat_val = vatAmt;
		balance = 0;
		int aa = itemCount;

		if (aa == 1 && group_idx2 == 0) {
			if (aa == 1 && currentId2.compareTo("0") == 0) {
				group_idx2 = findOrInsertDic(Integer.parseInt(paidAmount), mode);
			}
		}

		// Without an amount, the amount is taken from the item's unit price times the quantity
		if (Double.parseDouble(don6) == 0) {
			Cursor ge = db2.query("pum", new String[]{"a1", "a3", "a10"}, "a2=?", new String[]{eng3}, null, null, null);
			if (!ge.isLast()) {
				ge.moveToNext();
				try {
					balance = ge.getInt(1);
					pum = ge.getInt(2);
				} catch (Exception e) {}
			}
			ge.close();
			don6 = Double.toString(balance * Double.valueOf(strFlg));
		}

		int newId;
		if (currentId2.compareTo("0") == 0) {
			if (!userId.equals(ApiDemos.userId)) {
				AlertDialog.Builder ab = new AlertDialog.Builder(sales22.this);
				ab.setMessage("타인 전표에는 추가 입력할 수 없습니다.");
				ab.show();
				return Integer.valueOf(currentId);
			}
			newId = dataHelper.nextDicCount(db2, userId, "dic_id");
			if (ApiDemos.loginId.equals("demoadmin") || ApiDemos.loginId.equals("demoadmin2")) {
				Toast.makeText(sales22.this, "ADM  id_from_server=" + serverId + " /id=" + newId, Toast.LENGTH_LONG).show();
			}
			if (serverId > newId) newId = serverId;
			currentId2 = Integer.toString(newId);
			if (group_idx3.compareTo("0") == 0) group_idx3 = currentId2;
			final long xgroupid = group_idx2 == 0 ? newId : group_idx2;

			String where = "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,";
			where += "eng2,dan,don,vat,vatm,";
			where += "inout,don0,don1,";
			where += "don2,don3,don4,ccc,qty1,";
			where += "qty2,xgroup,xgroupid,";
			where += "don6,dc,dc2,don00,";
			where += "bank,user_id,wday," + dataHelper.buildCheckKey() + ",jp_number) values(";
			where += newId + "," + vat + "," + strFlg + ",?,?,?,?,?,";
			where += "?," + danga + "," + dong + "," + vat_val + "," + vatm2 + ",";
			where += inout + "," + don0 + "," + don1 + ",";
			where += don2 + "," + don3 + "," + don4 + "," + ccc + "," + qty1 + ",";
			where += qty2 + ",0," + group_idx2 + ",";
			where += don6 + "," + dc_val + "," + dc2 + "," + don00 + ",";
			where += "?," + userId + ",'" + dataHelper.getToday() + "',1," + xgroupid + ")";
			db2.execSQL(where, new Object[]{viet2, kor2, mp33, eng3, desc2, eng2, bank3});
			if (ApiDemos.syncEnabled) dataHelper.uploadDicByUser(ApiDemos.syncTarget, userId, "" + newId);
		} else {
			String where = "update dic set cnt=" + vat + ",viet=?,kor=?,desc=? ,eng=?,";
			where += "eng2=?,flg=" + strFlg + ",dan=" + danga + ",don=" + dong + ",mp3=?,";
			where += "vat=" + vat_val + ",vatm=" + vatm2 + ",inout=" + inout + ",don0=" + don0 + ",don1=" + don1 + ",";
			where += "don2=" + don2 + ",don3=" + don3 + ",don4=" + don4 + ",ccc=" + ccc + ",qty1=" + qty1 + ",";
			where += "qty2=" + qty2 + ",don6=" + don6 + ",dc=" + dc_val + ",dc2=" + dc2 + ",don00=" + don00;
			where += ",bank=?";
			where += ",wday='" + dataHelper.getToday() + "'";
			where += dataHelper.buildCheckFlags(ApiDemos.userId);
			where += " Where _id=" + currentId2;
			where += "  And user_id=" + userId;
			newId = Integer.valueOf(currentId2);
			if (newId > 0) {
				db2.execSQL(where, new Object[]{viet2, kor2, desc2, eng3, eng2, mp33, bank3});
				if (ApiDemos.syncEnabled) dataHelper.uploadDicByUser(ApiDemos.syncTarget, userId, "" + currentId2);
			}
		}

		if (flg > 0) {
			double don632 = Double.valueOf(vatm2);
			double danValue = Double.valueOf(danga);
			Double.valueOf(strFlg).doubleValue();
			dataHelper.saveLastDan(kor2, eng3, viet2, danValue, don632, eng2);
		}

		if (group_idx2 > 0) {
			if (paidAmount.compareTo("0") != 0) {
				String where = "update dic set xgroupid=" + group_idx2;
				where += ",wday='" + dataHelper.getToday() + "'";
				where += ",jp_number=" + group_idx2;
				where += " where _id=" + paidAmount;
				where += " And user_id=" + userId;
				db2.execSQL(where);
				if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, where, "dic", "update", paidAmount, "" + group_idx2);
				group_idx = String.valueOf(group_idx2);
				paidAmount = "0";
			}

			String where = "update dic set  eng2=" + DatabaseUtils.sqlEscapeString(eng2);
			where += ", kor=" + DatabaseUtils.sqlEscapeString(kor2);
			where += ",ccc=" + ccc;

			if (ccc.equals("0")) {
				if (mode == 3) {
					where += ",don0=don00";
				} else {
					where += ",don1=don00";
				}
			} else if (ccc.equals("1")) {
				if (mode == 3) {
					where += ",don0=don3";
				} else {
					where += ",don1=don2";
				}
				where += ",don00=0";
			} else {
				if (mode == 3) {
					where += ",don0=don3";
				} else {
					where += ",don1=don2";
				}
			}

			where += ",wday='" + dataHelper.getToday() + "'";
			where += " Where (_id=" + group_idx2;
			where += " Or xgroupid=" + group_idx2 + ")";
			where += " And user_id=" + userId;
			db2.execSQL(where);
			if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, where, "dic", "update", String.valueOf(group_idx2), String.valueOf(group_idx2));

			String Query = "select eng,flg,vatm,don,eng2,don2";
			Query += ",don3,don4,don5,don6,don0";
			Query += ",don1,_id,don00,dc,dc2,desc From dic ";
			Query += " Where user_id=" + userId;
			Query += " And xgroupid=" + group_idx2;
			Query += " AND xgroup=0";
			Query += " Order by _id";
			Cursor g = db2.rawQuery(Query, null);
			String groupEng = "";
			String desc22 = "";
			int cnt = 0;

			double dong3 = 0, vatm3 = 0, daka3 = 0, dong0 = 0, dong1 = 0, dong2 = 0, dong3_3 = 0, dong4 = 0;
			double dong5 = 0, dong6 = 0, dong7 = 0, dong8 = 0;
			// Sum up the group's member rows
			while (!g.isLast()) {
				try {
					g.moveToNext();
					dong3 = dong3 + g.getDouble(3);
					vatm3 = vatm3 + g.getDouble(2);
					daka3 = daka3 + g.getDouble(1);
					groupEng = g.getString(0);
					cnt = cnt + 1;
				} catch (Exception e) {
					break;
				}
				try {
					dong0 = dong0 + g.getDouble(10);
					dong1 = dong1 + g.getDouble(11);
					dong2 = dong2 + g.getDouble(5);
					dong3_3 = dong3_3 + g.getDouble(6);
					dong4 = dong4 + g.getDouble(7);
					dong5 = dong5 + g.getDouble(9);
					dong8 = dong8 + g.getDouble(13);
					dong6 = dong6 + g.getDouble(14);
					dong7 = dong7 + g.getDouble(15);
					if (desc22.equals("") && g.getString(16).compareTo("") > 1) desc22 = g.getString(16);
				} catch (Exception e) {
					break;
				}
			}
			try {
				g.close();
			} catch (Exception e) {
			}
			Log.w("ttt", "8");
			if (cnt > 1) {
				String where2 = "update dic set  eng2=?, eng=?,flg=" + daka3 + ",dan=" + dong3 + ",don=" + dong3 + ",";
				where2 += "vatm=" + vatm3 + ",don0=" + dong0 + ",don1=" + dong1 + ",don2=" + dong2 + ",don3=" + dong3_3 + ",";
				where2 += "don4=" + dong4 + ",don5=0,qty1=0,qty2=0,qty3=0,";
				where2 += "don6=" + dong5 + ",dc=" + dong6 + ",dc2=" + dong7 + ",";
				where2 += "xgroup=1,ccc=" + ccc + ",don00=" + dong8 + ",desc=?";
				where2 += dataHelper.buildCheckFlags(ApiDemos.userId);
				where2 += ",wday='" + dataHelper.getToday() + "'";
				where2 += " where _id=" + group_idx2;
				where2 += " And user_id=" + userId;
				db2.execSQL(where2, new Object[]{eng2, groupEng + " 외", desc22});
				group_idx3 = String.valueOf(group_idx2);
				if (ApiDemos.syncEnabled) dataHelper.uploadDicByUser(ApiDemos.syncTarget, userId, "" + group_idx2);
			} else {
				Cursor x = db2.rawQuery("select xgroup from dic Where _id=" + group_idx2 + " And user_id=" + userId, null);
				int gx;
				if (!x.isLast()) {
					x.moveToNext();
					gx = x.getInt(0);
				} else {
					gx = 0;
				}
				x.close();
				if (gx == 0) {
					String irgu = "delete from dic  where xgroup=1 And _id=" + group_idx2;
					irgu += " And user_id=" + userId;
					db2.execSQL(irgu);
					if (ApiDemos.loginId.equals("demoadmin") || ApiDemos.loginId.equals("demoadmin2")) {
						AlertDialog.Builder ab = new AlertDialog.Builder(sales22.this);
						ab.setMessage(irgu + "(adm)");
						ab.show();
					}
					if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, irgu, "dic", "delete", "" + group_idx2, "" + group_idx2);
				}
				// Release the remaining members from the group
				String irgu = "update dic set xgroupid=0";
				irgu += ",jp_number=_id";
				irgu += ",wday='" + dataHelper.getToday() + "'";
				irgu += " where  xgroupid=" + group_idx2;
				irgu += " And user_id=" + userId;
				db2.execSQL(irgu);
				if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, irgu, "dic", "update", "" + group_idx2, "" + group_idx2);
			}
			if (itemCount != 1) group_idx3 = String.valueOf(group_idx2);
		}
		dataHelper.setMode(1);
		dataHelper.insertGerIfAbsent(kor2, iFlg);

		String itemTotal = overrideAmount > 0 ? String.valueOf(overrideAmount) : String.valueOf(dan_val);
		dataHelper.recordTransaction(eng3, danga, vatAmt, inout, viet2, itemTotal, mp33);
		balanceDue = dataHelper.getPeriodBalance(eng3, viet2, "");
		db2.execSQL("update pum set  a121= " + balanceDue + "  where a2=? AND a7=?", new Object[]{eng3, viet2});
		showReceivable(kor2);

		Toast.makeText(sales22.this, "보관완료 !", Toast.LENGTH_LONG).show();
		if (group_idx2 == 0) paidAmount = currentId2;

		bankField.setText("");
		currentId2 = "0";
		dicId = "0";
		nextSeq = 1;
		total2 = 0.0;
		vat123 = 0.0;
		return newId;
	}

	private int deleteSale(String selectedId, String xgroup5) {
		Log.i("aaaa", "/@@@@ idx" + selectedId + "/group_idx=" + xgroup5);
		if (selectedId.equals("0") && xgroup5.equals("0")) return 0;

		db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		String idx1;
		String groupIdx;
		String sql;
		if (xgroup5.equals("0")) {
			sql = " WHERE _id=" + selectedId;
			idx1 = selectedId;
			groupIdx = "0";
		} else {
			sql = " WHERE (_id=" + xgroup5 + " Or xgroupid=" + xgroup5 + ")";
			groupIdx = xgroup5;
			idx1 = "0";
		}
		sql += " And user_id=" + userId;

		db.execSQL("delete from dic " + sql);
		if (ApiDemos.syncEnabled) dataHelper.sendSql(ApiDemos.syncTarget, userId, "delete from dic " + sql, "dic", "delete", idx1, groupIdx);
		engField.setText("");
		flgField.setText("0");
		donField.setText("0");
		don4Field.setText("0");
		vatField.setText("0");
		totalField.setText("0");
		descField.setText("");
		don6Field.setText("0");
		bankEdit.setText("");
		engEdit.setText("");
		stockLabel.setText("현재고:");
		profitView.setText("미수:");
		iFlgCha = 0;

		userId = ApiDemos.userId;
		group_idx = "0";
		refreshList("0", group_idx, userId);
		dicList.setSelectionFromTop(firstVisiblePosition, firstVisibleTop);
		group_idx2 = 0L;
		addGroupButton.setEnabled(false);
		dataHelper.setMode(1);
		Toast.makeText(getApplicationContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
		return 1;
	}

	private String formatAmount(double value) {
		DecimalFormat nf = new DecimalFormat("###,###,###.##");
		return nf.format(value);
	}

}

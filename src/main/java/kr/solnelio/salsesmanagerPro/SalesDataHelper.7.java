package kr.solnelio.salsesmanagerPro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class SalesDataHelper {

	public static int counter;
	public final Context context;

	public void insertGerIfAbsent(String customerName, int area) {
		if (customerName.compareTo(" ") < 0) {
			Log.w("aaa", "--ok---");
		} else {
			SQLiteDatabase aa;
			Cursor bb, cc;
			int count = 0;
			aa = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
			cc = aa.rawQuery("SELECT * from ger where a2=?",
					new String[] { customerName });
			if (!cc.moveToNext()) {
				String mail = "";
				bb = aa.rawQuery("select max(_id) as mx from ger ", null);
				if (!bb.isLast()) {
					bb.moveToNext();
					count = bb.getInt(0);
				}
				bb.close();
				count++;

				mail = "insert into ger(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10) "
						+ " values(" + count + ",'',?,'','','','','','',''," + area + ")";
				aa.execSQL(mail, new Object[] { customerName });

			}
			cc.close();
			cc = null;
		}

	}

	public void copyDicToKss(String user_id, String id, String eng_df,
			String eng_dt) {
		SQLiteDatabase aa;
		Cursor cursor,c;

		int _id = 0;
		double dxm1m = 0, dxdan3 = 0,dxvatm=0,dxm4=0,dxdon=0;
		String cc1 = "", bb1 = "", bb2 = "", bb3 = "";
		aa = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		cursor = aa
				.rawQuery(
						"SELECT kor,viet,desc,eng,eng2,flg,dan,don,_id,cnt,vat,inout,vatm,don4,xgroup,xgroupid"
								+ " FROM dic WHERE _id= " + id + " AND xgroupid=0"
								+ " ORDER BY don desc", null);
		while (!cursor.isLast()) {
			cursor.moveToNext();
			cc1 = cursor.getString(0);
			bb1 = cursor.getString(1);
			bb2 = cursor.getString(3);
			bb3 = cursor.getString(4);
			dxm1m = cursor.getDouble(5);
			dxdan3 = cursor.getDouble(6);
			dxm4=cursor.getDouble(13);
			dxdon=cursor.getDouble(13);
			dxvatm=cursor.getDouble(12);

		}

		 c = aa.rawQuery(
		 "select max(_id) as kss1 from kss1 ", null);
		 if (!c.isLast()) {
			 c.moveToNext();
			 _id = c.getInt(0);
			}
		 _id++;
		 c.close();
		 c = null;
		 aa.execSQL("delete from kss1 where from_id="+id);
		if (dxvatm>0) {
		 String query = "insert into kss1(_id,gub,kor,eng2,eng,flg,dan,don4,vatm,viet,desc,from_id,datefrom_to,don"
		 +
		 " ) "
		 + "values("
		 + _id
		 + ",'"
		 + user_id
		 + "','"
		 + cc1
		 + "','"
		 + bb3
		 + "','"
		 + bb2
		 + "',"
		 + dxm1m+","+dxdan3+","+dxm4+","+dxvatm+",'"+bb1+"','',"+id+",'"+eng_df+"-"+eng_dt+"',"+dxdon+")";
		 aa.execSQL(query);
		}
	}

	public void saveDicEntry(String string, String edit_eng2, String thn,
			String cnt, String baogia) {

		if (ApiDemos.userId.equals("0") || ApiDemos.userId.equals("1")) {

			String thn2="";
			int a_000 = 0;
			thn2 = thn + "-01-00";

			String query;

			SQLiteDatabase aa = context.openOrCreateDatabase(
					ApiDemos.dbName, 0, null);
			if (edit_eng2.compareTo(string) != 0) {
				if (edit_eng2.compareTo("") != 0) {

					query = "DELETE from dic WHERE eng=?";
					query = query + " AND eng2=?";
					query = query + " AND xiw=5";
					aa.execSQL(query, new Object[] { edit_eng2, thn2 });

				}
				edit_eng2 = edit_eng2.trim();
				if (!edit_eng2.equals("")) {
					query = "UPDATE  dic SET eng=?";
					query = query + " WHERE eng=?";
					query = query + " AND (inout=0 OR inout=1)";
					aa.execSQL(query, new Object[] { string, edit_eng2 });

				}

			}
			if (string.compareTo("") != 0) {

				query = "DELETE from dic WHERE eng=?";
				query = query + " AND eng2=?";
				query = query + " AND xiw=5";
				aa.execSQL(query, new Object[] { string, thn2 });

			}

			a_000 = nextDicCount(aa, ApiDemos.userId, "dic_id");

			query = "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc"
						+ ",eng2,dan,don,vat,vatm,inout,don0";

				query = query + ",don1,don2,don3,don4,don5,ccc,user_id,wday,"
						+ buildCheckKey() + ",xiw,jp_number) " + "values(" + a_000 + ","
						+ "0,0,'','',";

				query = query + "'',";

				query = query + "?,'',?,";


				query = query + "0,0,0,0,"
						+ baogia;
				query = query + ",0," + "0,0,0,0," + cnt + ",9,"
						+ ApiDemos.userId + ",'"
						+ getToday() + "',1,5,"
						+ a_000 + ")";

				aa.execSQL(query, new Object[] { string, thn2 });

			if (ApiDemos.uploadFlag.equals("1")) {
				uploadDicByUser(ApiDemos.accountCode, ""
						+ ApiDemos.userId, "" + a_000);
			}
		}

	}
	public boolean writeDatabaseFile(String ff, String data) {
		File myFile;
		try {
			myFile = new File("//data//data//kr.solnelio.salsesmanagerPro//databases//"
					+ ff);
			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut,
					"UTF-8");
			myOutWriter.write(data);
			myOutWriter.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return true;
	}


	public String[] saveConfigDates(int gub, String dtf, String dtt) {
		String dtf1 = "", dtt1 = "";
		SQLiteDatabase aa = context.openOrCreateDatabase(
				ApiDemos.dbName, 0, null);
		String[] columns = new String[] { "fromdate", "todate", "gub",
				"encode", "rowid" };
		String where = "gub= " + gub;

		Cursor c = aa.query("config_date", columns, where, null, null, null, "");
		boolean first_lan=false;

		// reading the first row fails when no row exists for this gub yet
		try {
			c.moveToNext();
			c.getString(2);
			c.getInt(4);
			c.close();
			first_lan = true;
		} catch (Exception e) {
		}


		CipherHelper th = new CipherHelper();

		try {

			dtf1 = th.encrypt("Some Key", dtf);
			dtt1 = th.encrypt("Some Key", dtt);


		} catch (Exception e) {
		}


		String sql="";
		if(first_lan==false){
			sql = "insert into config_date( gub,fromdate,todate,encode) values("+gub+",'"+dtf1+"','"+dtt1+"',1";

			sql=sql + ")";
		}else{

			ApiDemos.loginId.equals("acmesales");
			sql="update config_date set  fromdate='"+dtf1+"' ,todate='"+dtt1+"',encode=1";
			sql=sql +" where gub="+gub+"";
		}
		aa.execSQL(sql);

		c.close();
		aa.close();
		c=null;
		String[] arr = { dtf, dtt };
		return arr;

	}

	public int nextDicCount(SQLiteDatabase aa, String id, String field1) {
		Cursor cc;
		int c1, c2;
		c1 = getMaxId(aa, id, field1) + 1;
		String query = "select " + field1 + " from dic_count Where  phoneid="
				+ id;
		cc = aa.rawQuery(query, null);
		try {
			if (!cc.isLast()) {
				cc.moveToNext();
				c2 = cc.getInt(0) + 1;
			} else {
				c2 = 0;
			}
			cc.close();

			c1 = (c1 > c2) ? c1 : c2;
			query = "Update  dic_count Set " + field1 + "=" + c1
					+ " Where  phoneid=" + id;
			aa.execSQL(query);
		} catch (Exception e) {
			// no counter row for this phone yet
			c1 = getMaxId(aa, id, field1) + 1;
			query = "insert into dic_count(phoneid," + field1 + ") "
					+ "values('" + id + "'," + c1 + ")";
			aa.execSQL(query);
		}
		return (c1);
	}

	public int downloadDicIds(String vng0, String vng9, String user_id) {
		SQLiteDatabase aa;
		Cursor cc;
		String query = "";

		aa = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 8000);
		HttpPost httppost;
		httppost = new HttpPost("http://sales.example/download/down_dic_ids_33.asp");
		HttpResponse response;
		HttpEntity entity;
		String vDownloadids = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs.add(new BasicNameValuePair("user_id", ApiDemos.userId));
			nameValuePairs.add(new BasicNameValuePair("it_user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("a4", ApiDemos.accountCode));
			nameValuePairs.add(new BasicNameValuePair("fromdate", vng0));
			nameValuePairs.add(new BasicNameValuePair("todate", vng9));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));

			response = httpclient.execute(httppost);

			entity = response.getEntity();
			vDownloadids = EntityUtils.toString(entity, "euc-kr");
			httpclient.getConnectionManager().shutdown();
			String A[] = vDownloadids.split("<R>");

			if (A.length == 2 && !A[1].equals("")) {

				String oo[], kk[], down_str = "";
				int tot = 0;

				oo = A[1].split("<br>");
				while (tot < oo.length) {

					kk = oo[tot].split("<sp>");
					vng0 = kk[0];
					user_id = kk[1];

					query = "select _id from dic Where _id=CAST(? AS NUMERIC)"
							+ " And user_id=CAST(? AS NUMERIC)";
					try {
						cc = aa.rawQuery(query, new String[] { vng0, user_id });
						if (!cc.isLast()) {
							cc.moveToNext();
							cc.getInt(0);
						}
						cc.close();
						cc = null;
					} catch (Exception e) {
						// entry missing locally: queue it for download
						down_str = down_str + vng0 + "^" + user_id + "|";

					}
					tot++;
				}
				if (!down_str.equals("")) {
					tot = syncDictionary(down_str);
					return tot;
				}
				return 0;

			}

		} catch (ClientProtocolException e) {
			Toast toast = Toast.makeText(context,
					"PC서버와 연결할 수 없습니다("+e.toString()+")",
					Toast.LENGTH_LONG);
			toast.show();
			return 0;
		} catch (IOException e) {
			Toast toast = Toast.makeText(context,
					"PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)",
					Toast.LENGTH_LONG);
			toast.show();
			return 0;
		}
aa.close();
		return 0;
	}



	public String fetchTodayWday(){
		String ndong="";
		try {
			Date a_date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String c_date = df.format(a_date);
			String b_date = shiftDate(c_date, -1);
			ndong = downloadDictionary(ApiDemos.accountCode, ApiDemos.userId, b_date, c_date, "", "",
					"0", "wday");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ndong;
	}

	@SuppressLint("SimpleDateFormat")
	public String importCustomersCsv(int vstatus) {
		SQLiteDatabase aa;

		Cursor bb;
		int count = 0;

		String oo[] = {};

		aa = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		bb = aa.rawQuery("select max(_id) as mx from ger ", null);
		if (!bb.isLast()) {
			bb.moveToNext();
			count = bb.getInt(0);
		}
		bb.close();
		bb = null;

		String path = Environment.getExternalStorageDirectory().toString();
		File	file = new File(path + "/판매관리Pro");
		file.mkdir();
		file = new File(path + "/판매관리Pro/customers.csv");

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "euc-kr"));
			String line;
			boolean tab_deli = false;
			int reccount = 0;

			if (vstatus == 2) { // delete all
				aa.execSQL("delete from ger ");
			}

			while ((line = br.readLine()) != null) {

				if (reccount == 0 && line.indexOf("\t") > 0)
					tab_deli = true;
				if (tab_deli) {
					line = line.replace(String.valueOf('"'), "");
					line = line + " \t \t \t \t \t \t \t \t \t \t \t";
					line = line.replace("\t\t", "\t \t");
					oo = line.split("\t");
				} else {
					line = line + " , , , , , , , , , , ,";
					line = line.replace(",,", ", ,");
					oo = line.split(",");
				}
				if (reccount > 0) {

					if (!isNumeric(oo[9])) {
						oo[9] = "0";
					}
					if (!isNumeric(oo[10])) {
						oo[10] = "0";
					}
					if (!isNumeric(oo[11])) {
						oo[11] = "0";
					}
					oo[14] = oo[14].replace(" ", "");

					if (vstatus == 1) {
						aa.execSQL("delete from ger Where a2=? And a10= " + oo[9],
								new Object[] { oo[1] });
					}

					count++;

					String query, st1, st2, st3;
					st1 = oo[9];
					st2 = oo[1];
					st3 = oo[1];
					String st4 = oo[10];
					query = "insert into ger(_id,a1,a2,a3,a4,a5"
							+ ",a6,a7,a8,a9,a10";
					query = query + ",a11,a11_1,a13,a14,a20"
							+ ",a15) " + "VALUES(";
					query = query + count;
					query = query + ",?,?,?,?,?,?,?,?,?," + st1;
					query = query + "," + st4 + "," + oo[11] + ",?,?,?,0)";

					Log.w("aaa", query);

					aa.execSQL(query, new Object[] { oo[0], st2, oo[2], oo[3],
							oo[4], oo[5], oo[6], oo[7], oo[8], oo[12], oo[13],
							oo[14] });
					Date a_date = new Date();
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String c_date = df.format(a_date);

					String langcode = "2";
					if (st1.compareTo("0") == 0) {
						langcode = "3";
					}

					saveKoreanRecord(st2, st3, c_date, st4, langcode,
							false, "0");

				}

				reccount++;

			}
			br.close();

			return "";

		} catch (Exception e) {
			e.printStackTrace();
			return (e.toString());
		}

	}


	public String decryptWithKey(String passwordx){
		CipherHelper th = new CipherHelper();
		String outPass="";

		try {
			outPass = th.decrypt("Some Key", passwordx);
		} catch (Exception e) {
		}
		return outPass;
	}

	
}

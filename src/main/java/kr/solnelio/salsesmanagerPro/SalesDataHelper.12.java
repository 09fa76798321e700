package kr.solnelio.salsesmanagerPro;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SalesDataHelper 
{
	public static int counter;
	public final Context context;
	
	public int uploadGerRecord(String TableName, String a0, String a1)
	{
		SQLiteDatabase db1 = context.openOrCreateDatabase(ApiDemos.H1, 0, null);
		String where = " WHERE _id=?";
	    String sql="SELECT _id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12,a13,a11_1,a14,a20,a15,xx,yy";
	    sql += " FROM ger ";
	    sql += where ;
	    
	    Cursor mCursor = db1.rawQuery(sql, new String[]{a1});
	    // an empty cursor never reports isLast(), so it is checked first
	    while(mCursor.getCount() > 0 && !mCursor.isLast())
	    {
	    	mCursor.moveToNext();
	    	try
	    	{
	    		String contents = "";
	    		contents = mCursor.getString(0) + "^" + mCursor.getString(1) + "^" + mCursor.getString(2) + "^" + mCursor.getString(3) + "^" + mCursor.getString(4) + "^"
	    				+ mCursor.getString(5) + "^" + mCursor.getString(6) + "^" + mCursor.getString(7) + "^" + mCursor.getString(8) + "^" + mCursor.getString(9) + "^"
	    				+ mCursor.getString(10) + "^" + mCursor.getString(11) + "^" + mCursor.getString(12) + "^" + mCursor.getString(13) + "^" + mCursor.getString(14) + "^"
	    				+ mCursor.getString(15) + "^" + mCursor.getString(16) + "^" + mCursor.getString(17) + "^" + mCursor.getString(18) + "^" + mCursor.getString(19);
	    		
		    	String result="";
		    	HttpClient httpclient = new DefaultHttpClient();
		    	httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		    	httpclient.getParams().setParameter("http.connection.timeout", 5000);
		    	httpclient.getParams().setParameter("http.socket.timeout", 5000);
		    	HttpPost httppost = new HttpPost("http://sm.salesvendor.example/upload/ger_527.asp");
		    	try {
		    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    		nameValuePairs.add(new BasicNameValuePair("gub", "insert"));
		    		nameValuePairs.add(new BasicNameValuePair("userid", a0));
		    		nameValuePairs.add(new BasicNameValuePair("a4", TableName));
		    		nameValuePairs.add(new BasicNameValuePair("data", contents));
		    		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
		    		HttpResponse response = httpclient.execute(httppost);
		    		result = EntityUtils.toString(response.getEntity());
		    		httpclient.getConnectionManager().shutdown();
		    		String[] rec = result.split("&");
		    		if (rec[1].equals("0")) Toast.makeText(context, rec[2], Toast.LENGTH_LONG).show();
		    	}
		    	catch(ClientProtocolException e) {
		    		Toast.makeText(context, "업체전송오류 1", Toast.LENGTH_LONG).show();
		    		return 1;
		    	} 
		    	catch (IOException e) {
		    		Toast.makeText(context, "업체전송오류 2", Toast.LENGTH_LONG).show();
		    		return 1;
		    	}
	    	}
	    	catch(Exception e) 
	    	{
	    		
	    	}
	    }
		db1.close();
		return 0;
	}

	public File getTempDir() 
	{
	    File file = new File(Environment.getExternalStorageDirectory(), "temp");
	    if (!file.exists() && !file.mkdirs()) 
	    {
	      Log.e("aaa", "failed to get/create temp directory");
	      return null;
	    }
	    return file;
	}
	
	public String[] fetchGoogleBilling(String referid)
	{
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		httpclient.getParams().setParameter("http.connection.timeout", 5000);
		httpclient.getParams().setParameter("http.socket.timeout", 5000);
		HttpPost httppost = new HttpPost("http://sm.salesvendor.example/download/get_google_biling.asp");

		String result="";
		String[] logdata = {"","","",""};
		try {
		   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		   nameValuePairs.add(new BasicNameValuePair("OrderID", referid));
		   httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
		   HttpResponse response = httpclient.execute(httppost);
		   result = EntityUtils.toString(response.getEntity(), "euc-kr");
		   httpclient.getConnectionManager().shutdown();
		   logdata = result.split("<f>");
		}
		catch(ClientProtocolException ex) {Toast.makeText(context, "PC서버와 연결할 수 없습니다("+ex.toString()+")", Toast.LENGTH_LONG).show();}
		catch(IOException ex) {Toast.makeText(context, "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG).show();}

		return logdata;
	}

	public int exportGerRows(String type1, String idx,String refer)
	{
		SQLiteDatabase db1 = context.openOrCreateDatabase(ApiDemos.H1, 0, null);
		int nCnt = 0;
		int nStep = 0;
		String where = "";
		String[] whereArgs = null;
		if(!refer.equals("0")) {
			where = " WHERE _id=?";
			whereArgs = new String[]{refer};
		}
	    String sql="SELECT _id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12,a13,a11_1,a14,a20,a15";
	    sql += " FROM ger ";
	    sql += where+ " Order by a2";
	    
	    Cursor mCursor = db1.rawQuery(sql, whereArgs);
	    String jcd = "";
	    // an empty cursor never reports isLast(), so it is checked first
	    while(mCursor.getCount() > 0 && !mCursor.isLast())
	    {
	    	mCursor.moveToNext();
	    	try
	    	{
	    		int CODE_실물 = 0;
	    		int a7 = 0;
	    		int flag = 0;
	    		int CODE_미수금 = 0;
	    		if (!mCursor.isNull(11)) a7 = mCursor.getInt(11);
	    		if (!mCursor.isNull(12)) CODE_실물 = mCursor.getInt(12);
	    		if (!mCursor.isNull(17)) flag 	= mCursor.getInt(17);
	    		if (!mCursor.isNull(14)) CODE_미수금 	= mCursor.getInt(14);
	    		
	    		jcd += mCursor.getString(0);
	    		jcd += "^" + mCursor.getString(1);
	    		jcd += "^" + mCursor.getString(2);
	    		jcd += "^" + mCursor.getString(3);
	    		jcd += "^" + mCursor.getString(4);
	    		jcd += "^" + mCursor.getString(5);
	    		jcd += "^" + mCursor.getString(6);
	    		jcd += "^" + mCursor.getString(7);
	    		jcd += "^" + mCursor.getString(8);
	    		jcd += "^" + mCursor.getString(9);
	    		jcd += "^" + mCursor.getString(10);
	    		jcd += "^" + a7;
	    		jcd += "^" + CODE_실물;
	    		jcd += "^" + mCursor.getString(13);
	    		jcd += "^" + CODE_미수금;
	    		jcd += "^" + mCursor.getString(15);
	    		jcd += "^" + mCursor.getString(16);
	    		jcd += "^" + flag;
	    		jcd += "<r>";
	    		nCnt++;
	    	}
	    	catch(Exception e) {
	    		
	    	}
	    	// rows are sent in batches of 50
	    	if (nCnt >= 50) {
	    		nStep += postInsertRecord(type1, idx, jcd);
	    		nCnt = 0;
	    		jcd = "";
	    	}
	    }
	    if (nCnt > 0) {
	    	nStep += postInsertRecord(type1, idx, jcd);
	    }
		db1.close();
		return nStep;
	}
	public String getCurrentYear()
	{
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format ( today );
	}
	
	public String consonantToSyllable(String curval)
	{
		if (curval.compareTo("ㄱ")==0)return "가";
		if (curval.compareTo("ㄴ")==0)return "나";
		if (curval.compareTo("ㄷ")==0)return "다";
		if (curval.compareTo("ㄹ")==0)return "라";
		if (curval.compareTo("ㅁ")==0)return "마";
		if (curval.compareTo("ㅂ")==0)return "바";
		if (curval.compareTo("ㅅ")==0)return "사";
		if (curval.compareTo("ㅇ")==0)return "아";
		if (curval.compareTo("ㅈ")==0)return "자";
		if (curval.compareTo("ㅊ")==0)return "차";
		if (curval.compareTo("ㅋ")==0)return "카";
		if (curval.compareTo("ㅌ")==0)return "타";
		if (curval.compareTo("ㅍ")==0)return "파";
		if (curval.compareTo("ㅎ")==0)return "하";
		return "";
	}
	
	public int getConfigValue()
	{
		int result = 0;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0, null);
		try
		{	
			String sql = "select a11 from config ";
			Cursor c  = db.rawQuery(sql, null);
			if (!c.isLast()) 
			{
				c.moveToNext();
				result  = c.getInt(0);
			}
			c.close();
		}
		catch(Exception sq){result=0;}
		db.close();
		return result;
	}
	
	public String checkMview(String userid)
	{
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		httpclient.getParams().setParameter("http.connection.timeout", 5000);
		httpclient.getParams().setParameter("http.socket.timeout", 5000);
    	HttpPost httppost = new HttpPost("http://sm.salesvendor.example/upload/mview_check.asp");
    	String result="";
    	try {
    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    	    nameValuePairs.add(new BasicNameValuePair("userid", userid));
    	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
    	    HttpResponse response = httpclient.execute(httppost);
    	    result = EntityUtils.toString(response.getEntity(), "euc-kr");
    	    httpclient.getConnectionManager().shutdown();
    	    String[] rec = result.split("<R>");
    	    if (rec.length < 2) return "0";
    	    try {
    	    	if (rec[1].equals("1")) result = "1"; else result ="0";
    	    }
    	    catch (Exception ex) {result ="0"; }
    	    return result;
    	}
    	catch(ClientProtocolException ex) {Toast.makeText(context, "PC서버와 연결할 수 없습니다("+ex.toString()+")", Toast.LENGTH_LONG).show(); return "0";}
    	catch(IOException ex) {Toast.makeText(context, "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG).show();return "0";}
	}
	
	public int getCounter()
	{
		return counter;
	}
	
	public void updatePumBalances(String value)
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0, null);
		
		Date today = new Date();
		SimpleDateFormat formatter ;
		
		formatter = new SimpleDateFormat("yyyy");
		String sYear = formatter.format ( today );
		
		formatter = new SimpleDateFormat("yyyy-01-00");
		String today1 = formatter.format ( today );
		
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		String today2 = formatter.format ( today );
		
		String sql="SELECT  a2,a7,a11,_id FROM  pum";
		
		Cursor c  = db.rawQuery(sql, null);
		
		// an empty cursor never reports isLast(), so it is checked first
		while(c.getCount() > 0 && !c.isLast())
		{
			c.moveToNext();
			try
			{
				String a2 = c.getString(0); //code
				String viet = c.getString(1);
				String id  	= c.getString(3);
				
				String a12 = c.getString(0); //code
				String a11 = c.getString(1);
				String a7 = c.getString(2);
				saveEnglishRecord(a12,a2,a11 ,  viet, sYear, a7,false);
				
				String sql1 = "SELECT a._id,sum(a.qty1) as d,sum(a.qty2) as mm,sum(a.vatm) as vvat,sum(a.qty3) as iw,a.eng,a.viet";
				sql1 += " FROM dic a ";
				sql1 += " WHERE (a.inout=2 OR a.inout=3) AND a.eng=? AND viet=? ";
				sql1 += " AND a.eng>' ' AND a.xgroup=0 ";
				sql1 += " AND eng2>='"+ today1+"' and eng2<='"+ today2+"'";
				String group = "  group by a.eng,a.viet"; 
				sql1 +=  group;
				Cursor c0 = db.rawQuery(sql1, new String[]{String.valueOf(a12), String.valueOf(a11)});
				c0.moveToNext();
				
				double chk = 0.00;
				try
				{
					double qty1_2 = c0.getDouble(1);
					double qty2_2 = c0.getDouble(2);
        			chk = c0.getDouble(4)+qty1_2-qty2_2;
				}
				catch(Exception ex) {}
				db.execSQL("update pum set  a121= " + chk+"  where _id="+ id);
				c0.close();
			}
			catch (Exception ex) {}
		}
	}
	
	public File writeHtmlToTempFile(String html) throws IOException 
	{
		File outputDir = getTempDir();
		File outputFile = null;
		if (outputDir != null)
		{
			FileOutputStream outStream = null;
			try 
			{
				outputFile = File.createTempFile("htmlaa", ".html", outputDir);
				outStream = new FileOutputStream(outputFile);
				outStream.write(html.getBytes());
			} 
			finally 
			{
				closeStream(outStream);
			}
		}
		return outputFile;
	} 
	
	public String getLastDicCheck() 
	{
		String result="";
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		httpclient.getParams().setParameter("http.connection.timeout", 5000);
		httpclient.getParams().setParameter("http.socket.timeout", 5000);
    	HttpPost httppost = new HttpPost("http://sm.salesvendor.example/download/last_dic_check.asp?");
    	
    	
    	try {
    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    		nameValuePairs.add(new BasicNameValuePair("a4", ApiDemos.M0));
    	    nameValuePairs.add(new BasicNameValuePair("phone_id", ApiDemos.K0));

    	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
    	    HttpResponse response = httpclient.execute(httppost);
    	    result = EntityUtils.toString(response.getEntity(), "euc-kr");
    	    httpclient.getConnectionManager().shutdown();
    	    Log.w("ggg", result);
    	    String[] rec = result.split("<R>");
    	    if (rec.length < 2) return "0";
    	    try {
    	    	return rec[1];
    	    }
    	    catch (Exception ex) {result ="0"; }
    	}
    	catch(ClientProtocolException ex) {Toast.makeText(context, "PC서버와 연결할 수 없습니다("+ex.toString()+")", Toast.LENGTH_LONG).show(); return "0";}
    	catch(IOException ex) {Toast.makeText(context, "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG).show();return "0";}
    	return "0";
	}
	
	public int uploadDicData(String data)
	{
		HttpClient httpclient = new DefaultHttpClient();
		int result=0;
    	httpclient.getParams().setParameter("http.protocol.expect-continue", false);
    	httpclient.getParams().setParameter("http.connection.timeout", 20000);
    	httpclient.getParams().setParameter("http.socket.timeout", 20000);
    	
    	HttpPost httppost = new HttpPost("http://sm.salesvendor.example/upload/dic_20_20.asp");
    	try {
    	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    	    nameValuePairs.add(new BasicNameValuePair("gub", "insert"));
    	    nameValuePairs.add(new BasicNameValuePair("userid", ApiDemos.K0));
    	    nameValuePairs.add(new BasicNameValuePair("a4", ApiDemos.M0));
    	    nameValuePairs.add(new BasicNameValuePair("data", data));
    	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
    	    HttpResponse response = httpclient.execute(httppost);
    	    String body = EntityUtils.toString(response.getEntity());
    	    httpclient.getConnectionManager().shutdown();
    	    String[] rec = body.split("&");
    	    result = Integer.valueOf(rec[1]);
    	    return result;
    	}
    	catch (ClientProtocolException e) {result = 0;} 
    	catch (IOException e) {result = 0;return result;}
    	
    	return result;
	}
	
	public String migrateDatabase()
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0, null);
		String info = "처리를 완료 했습니다.";
		try {
			String sql  = "alter table pum add a121 double DEFAULT (0)"; 
			db.execSQL(sql);
			sql  = "update pum set a121=0 where a121 is null "; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "update dic set don6=don6*flg where inout=3 AND flg>1 "; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		
		try {
			String sql  = "alter table dic add _id integer DEFAULT (0)"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "update dic set _id=id Where (_id is null Or _id==0) And id>0"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "alter table ger add _id integer DEFAULT (0)"; 
			db.execSQL(sql);
			sql  = "update ger set _id=id Where (_id is null Or _id==0) And id>0"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "alter table pum add _id integer DEFAULT (0)"; 
			db.execSQL(sql);
			sql  = "update pum set _id=id  Where (_id is null Or _id==0) And id>0"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }

		try {
			String sql  = "CREATE TABLE images (_id INTEGER PRIMARY KEY, image BLOB, tag TEXT);"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "alter table dic add tablename text DEFAULT ('')"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "CREATE TABLE tables(_id integer,a1 text,a2 text,a3 double NUMERIC DEFAULT (0),a4 double NUMERIC DEFAULT (0),a5 text,a6 text,a7 text,a8 text,a9 text,a10 integer, a11 double DEFAULT (0), id2 INTEGER, a12 double DEFAULT (0) )"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		
		try {
			String sql  = "alter table ger add a12 double"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "update ger set a12=0 where a12 is null "; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		
		try {
			String sql  = "CREATE TABLE pos (_id INTEGER PRIMARY KEY  NOT NULL , a1 TEXT, a2 TEXT, a3 DOUBLE, a4 INTEGER, a5 INTEGER,a6 TEXT)"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "alter table estimate add _id integer DEFAULT (0)"; 
			db.execSQL(sql);
			sql  = "update estimate set _id=id Where (_id is null Or _id==0) And id>0"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			String sql  = "alter table estimate_dtl add _id integer DEFAULT (0)"; 
			db.execSQL(sql);
			sql  = "update estimate_dtl set _id=id Where (_id is null Or _id==0) And id>0"; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		// group header rows get the sum of their members' don6
		String sql  = "SELECT  sum(don6) as d6,xgroupid   FROM dic  where xgroupid>0  group by xgroupid"; 
		Cursor ca = db.rawQuery(sql, null);
		try
		{
			while(!ca.isLast())
			{
				ca.moveToNext();
				try
				{
					int a2 =  ca.getInt(1);
					Double unitPrice = ca.getDouble(0);
					
					String sql1 = "update dic set don6="+unitPrice + " where xgroup=1 and _id="+a2;
		    		db.execSQL(sql1);
				}
				catch(Exception ex) {info = ex.toString();return info;} 
				
			}
			ca.close();
		}
		catch(Exception ex)
		{
			info = ex.toString();
			return info;
		}
		
		db.close();
		return info;
	}
	
	public String saveConfigValue(String value)
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0, null);
		String info ="0";
		try {
			String sql  = "update config set a11=?";
			db.execSQL(sql, new Object[]{value});
		}
		catch (Exception ex){ }
		db.close();
		return info;
	}
	public boolean isNetworkConnected()
	{
		try
		{
			NetworkInfo niMobile = ApiDemos.u1.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			niMobile.isConnectedOrConnecting();
			return true;
		}
		catch(Exception ex){}
		return false;
	}
	public String postNfcStatus(String status)
	{
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		httpclient.getParams().setParameter("http.connection.timeout", 5000);
		httpclient.getParams().setParameter("http.socket.timeout", 5000);
    	HttpPost httppost = new HttpPost("http://192.168.100.34:9900");
    
    	try {
    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    	    nameValuePairs.add(new BasicNameValuePair("nfc", "1234"));
    	    nameValuePairs.add(new BasicNameValuePair("status", ""));
    	    nameValuePairs.add(new BasicNameValuePair("esp", ""));
    	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    	    HttpResponse response = httpclient.execute(httppost);
    	    EntityUtils.toString(response.getEntity(), "UTF-8");
    	    httpclient.getConnectionManager().shutdown();
    	}
    	catch(ClientProtocolException ex) {}
    	catch(IOException ex) {}
    	return "0";
	}
	public boolean isAnyNetworkConnected()
	{
		//0=mobile 1=wifi	
		boolean connected2 = false;
		try
		{
			NetworkInfo niMobile = ApiDemos.u1.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connected2 = niMobile.isConnectedOrConnecting();
		}
		catch(Exception ex){}
		boolean connected3 = false;
		try
		{
			NetworkInfo niWifi = ApiDemos.u1.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   
			connected3 = niWifi.isConnectedOrConnecting();
		}
		catch(Exception ex){}
		return (connected2 || connected3 );	
	}
}

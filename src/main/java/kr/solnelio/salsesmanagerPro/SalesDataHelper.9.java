package kr.solnelio.salsesmanagerPro;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;
import java.io.IOException;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SalesDataHelper  {
	public  final Context context;

	public int downloadDicIds(String db_user_id) {
		int count;
		count=0;
		SQLiteDatabase database = context.openOrCreateDatabase(ApiDemos.dbName,
                SQLiteDatabase.OPEN_READWRITE, null);
		// HttpPost 객체 생성
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		HttpParams httpParams = httpclient.getParams();
		httpParams.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000); 
		httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 5000);

		HttpPost httppost = new HttpPost(
				"http://sales.example/download/down_dic_id_33.asp");
		try {
			// Post 전송 데이터 리스트
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>(2);
			postParameters.add(new BasicNameValuePair("userid",ApiDemos.userId));
			postParameters.add(new BasicNameValuePair("a4",ApiDemos.userKey));
			postParameters.add(new BasicNameValuePair("data",db_user_id));
			// UrlEncodedFormEntity 로 전송
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, "euc-kr");
			httppost.setEntity(formEntity);
			// 포스트방식으로 이동
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			String VFY;
			// euc-kr 인코딩방식으로 변환
			VFY = EntityUtils.toString(entity,"euc-kr");
			// 커넥션을 종료
			httpclient.getConnectionManager().shutdown();
			if(VFY.split("<R>").length==4) {
				String tablename=VFY.split("<R>")[1];
				String jupsoks=VFY.split("<R>")[3];
				String[] rgys=jupsoks.split("<br>");
				String deletekeys="";
				for(int i=0;i<rgys.length;i++) {
					String uniq_id=rgys[i].split("<sp>")[0];
					String user_id=rgys[i].split("<sp>")[1];
					String SQL;
					String eng2_key=rgys[i].split("<sp>")[3];
					String kor_key=rgys[i].split("<sp>")[4];
					String eng_key=rgys[i].split("<sp>")[5];
					String viet_key=rgys[i].split("<sp>")[6];
					String xiw_key=rgys[i].split("<sp>")[7];
					String vatm=rgys[i].split("<sp>")[8];
					String iwmoney=rgys[i].split("<sp>")[9];

					int GUBN=Integer.valueOf(xiw_key);
					if(GUBN==0) {
						SQL="delete from "+tablename+" Where _id="+uniq_id+" And user_id="+user_id;
						database.execSQL(SQL);
					}else if(GUBN==1 || GUBN==2) {
						String sizedown="0";
						if(GUBN==1) {
						}else if(GUBN==2) {
							sizedown="1";
						}
						if(ApiDemos.dupDeleteMode==0) {
							//delete 그대로일대
							SQL="delete from "+tablename+" Where eng2="+eng2_key+" And kor="+kor_key+" And xiw="+GUBN+"";
						}else {
							//중복입고,출고
							SQL="delete from "+tablename+" Where eng2="+eng2_key+" And kor="+kor_key+" And (xiw=1 Or iw=2)";
							sizedown="0";
						}
						database.execSQL(SQL);
						SQL="update ger set a11="+vatm+" where a2='"+kor_key+"' And a10="+sizedown;
						database.execSQL(SQL);
					}else if(GUBN==3) {
						SQL="delete from "+tablename+" Where eng2='"+eng2_key+"' And eng='"+eng_key+"' And viet='"+viet_key+"' And xiw="+GUBN+"";
						database.execSQL(SQL);
						SQL="update pum set a11="+iwmoney+" where a2='"+eng_key+"' And a7='"+viet_key+"'";
						database.execSQL(SQL);
					}
					try{
						SQL="insert into "+VFY.split("<R>")[1]+"("+VFY.split("<R>")[2]+") values("+rgys[i].split("<sp>")[2]+")";
						database.execSQL(SQL);
						deletekeys+=uniq_id+"^"+user_id+"|";
						count++;
					}catch(Exception e) {
						Toast.makeText(context,  "다운로드 오류! "+user_id, Toast.LENGTH_LONG).show();
					}
				}
			}else {
				database.close();
			}
		} catch (ClientProtocolException e) {
			Toast.makeText(context,  "PC서버와 연결할 수 없습니다(" + e.toString()+ ")", Toast.LENGTH_LONG).show();
			return 0;
		} catch (IOException e) {
        	Toast.makeText(context,  "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG).show();
        	return 0;
		}
		return count;
	}
	public String buildCheckKey() {
		return "chk"+ApiDemos.userId;
	}
	public String deleteDictionaryRange(String fromDay, String today) {
		SQLiteDatabase database = context.openOrCreateDatabase(ApiDemos.dbName,
                SQLiteDatabase.OPEN_READWRITE, null);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		HttpParams httpParams = httpclient.getParams();
		httpParams.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000); 
		httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 10000);

		HttpPost httppost = new HttpPost("http://sales.example/download/down_dic_delete_33.asp");
		String VFY;
		try {
			// Post 전송 데이터 리스트
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>(2);
			postParameters.add(new BasicNameValuePair("userid",ApiDemos.userId));
			postParameters.add(new BasicNameValuePair("a4",ApiDemos.userKey));
			postParameters.add(new BasicNameValuePair("fromday",fromDay));
			postParameters.add(new BasicNameValuePair("today",today));
			boolean db_InsertChk=ApiDemos.dbInsertCheck;

			// UrlEncodedFormEntity 로 전송
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, "euc-kr");
			httppost.setEntity(formEntity);
			// 포스트방식으로 이동
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// euc-kr 인코딩방식으로 변환
			VFY = EntityUtils.toString(entity,"euc-kr");
			// 커넥션을 종료
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			return "PC서버연결 오류!";
		} catch (IOException e) {
	        	return "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)";
		}
		try {
			if(VFY.split("<R>").length==2) {
				int iN=0;
				String jupsoks=VFY.split("<R>")[1];
				String[] rgys=jupsoks.split("<br>");
				for(int i=0;i<rgys.length;i++) {
					String tmps=rgys[i];
					String[] dicid=tmps.split("<sp>");
					String user_id=dicid[0];String dic_id=dicid[1];String xgroupid=dicid[2];
					if(!(dic_id.equals("0") && xgroupid.equals("0")) && !user_id.equals("0")) {
						String udeitStr="";
						if(dic_id.equals("0")){
							udeitStr="delete from dic Where (_id="+xgroupid+" OR xgroupid="+xgroupid+")  And user_id="+user_id;
						}else {
							udeitStr="delete from dic Where _id="+dic_id+" And user_id="+user_id;
						}
						database.execSQL(udeitStr);
					}
					iN++;
				}
				return String.valueOf(iN)+"건 완료 되었습니다.";
			}
		}catch(Exception ee) {
		}
		// 처리할 수 없는 응답이면 서버 메시지를 보여 준다
		String[] message=(VFY+" &").split("&");
		Toast.makeText(context,  message[1], Toast.LENGTH_LONG).show();
		return message[1];
	}

	public String shareExcelByMail(String array_str, String today, String filename) {
        //array_str-->메일 제목
		//today-->메일 본문
		//filename=>첨부할 excel파일명
		SalesDataHelper salesdatahelper = new SalesDataHelper(context);
        String[] myData=salesdatahelper.getMyInfo();
        String recipient = myData[7];
        String filePath = Environment.getExternalStorageDirectory() + "//판매관리Pro//"+filename;
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setAction(Intent.ACTION_SEND);
        email.setType("application/vnd.ms-excel");
        email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
        email.setType("text/html");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        email.putExtra(Intent.EXTRA_SUBJECT, array_str);
        email.putExtra(Intent.EXTRA_TEXT, today);
        context.startActivity(Intent.createChooser(email, "이메일 전송"));
		return "";
	}

	public double sumDictionaryBalance(String adkey_e, String ger_pos, String ger_condition, String ger_op) {
		if(adkey_e.compareTo("")==0) return 0;
		double xdon2=0;
		SQLiteDatabase database = context.openOrCreateDatabase(ApiDemos.dbName,
                SQLiteDatabase.OPEN_READWRITE, null);
		
		String sql="SELECT sum(don0) as d,sum(don1) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
		sql+=" WHERE (inout=0 OR inout=1)";
		sql+=" AND eng2>=?";
		sql+=" and eng2 "+ger_op+" ?";
		sql+=" AND eng=?";
		sql+=" AND xgroup=0";
		Cursor c = database.rawQuery(sql,	new String[]{String.valueOf(ger_pos), String.valueOf(ger_condition), adkey_e});
		if (c.moveToNext()) {
			double don0=c.getDouble(0);
			double don1=c.getDouble(1);
			double iw=c.getDouble(3);
			xdon2=iw+don1-don0;
        }
		return xdon2;
	}


	public int syncDictionaryCount(String fromday, String today) {
		ApiDemos.isSyncing = true;
		int iN = 0;
		SQLiteDatabase database = context.openOrCreateDatabase(ApiDemos.dbName,
                SQLiteDatabase.OPEN_READWRITE, null);
		// HttpPost 객체 생성
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		HttpParams httpParams = httpclient.getParams();
		httpParams.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 8000); 
		httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 8000);
		
		HttpPost httppost = new HttpPost("http://sales.example/download/down_dic_count.asp");
		try {
			// Post 전송 데이터 리스트
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>(2);
			postParameters.add(new BasicNameValuePair("userid",ApiDemos.userId));
			postParameters.add(new BasicNameValuePair("a4",ApiDemos.userKey));
			postParameters.add(new BasicNameValuePair("fromdate",fromday));
			postParameters.add(new BasicNameValuePair("todate",today));
			// UrlEncodedFormEntity 로 전송
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, "euc-kr");
			httppost.setEntity(formEntity);
			// 포스트방식으로 이동
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			String VFY;
			// euc-kr 인코딩방식으로 변환
			VFY = EntityUtils.toString(entity,"euc-kr");
			Log.i("htm2","내폰에 없는자료 받기MSG:@@@"+VFY);
			// 커넥션을 종료
			httpclient.getConnectionManager().shutdown();
				if(VFY.split("<R>").length!=2 || VFY.split("<R>")[1].equals("")) {
					database.close();
					ApiDemos.isSyncing = false;
					return iN;
				}
				String jupsoks=VFY.split("<R>")[1];
				String[] rgys=jupsoks.split("<RC>");
				for(int i=0;i<rgys.length;i++) {
					String member_seq=rgys[i].split("<sp>")[0];
					String webdic_count=rgys[i].split("<sp>")[1];
					int mDicCount=0;
					String sql="";
					sql="select count(*) as nn from dic Where user_id="+member_seq;
					sql+=" And eng2>=?";
					sql+=" And eng2<=?";
					Cursor c = null;
					try{
						 c = database.rawQuery(sql, new String[]{String.valueOf(fromday), String.valueOf(today)});
						if(!c.isLast()){
							c.moveToNext();
							mDicCount=c.getInt(0);
						}
						c.close();
					}catch (Exception er) {
					}

					// 폰과 서버의 건수가 다르면 삭제 또는 다운로드로 맞춘다
					if(mDicCount!=Integer.valueOf(webdic_count)) {
						if(mDicCount>Integer.valueOf(webdic_count)) {
							deleteDictionaryRange(fromday, today);
						}else {
							int mCount=downloadUserDictionary(fromday, today, member_seq);
							iN+=mCount;
						}
					}
				}
		} catch (ClientProtocolException e) {
			Toast.makeText(context,  "PC서버와 연결할 수 없습니다(" + e.toString()+ ")", Toast.LENGTH_LONG).show();
			ApiDemos.isSyncing = false;
			return 0;
		} catch (IOException e) {
        	Toast.makeText(context,  "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG).show();
        	ApiDemos.isSyncing = false;
			return 0;
		}
		ApiDemos.isSyncing = false;
		return iN;
	}

	public int uploadPumRows(String a4, String user_id,
			String eng_key, String viet_key, String where) {//a2,a7

		SQLiteDatabase database = context.openOrCreateDatabase(ApiDemos.dbName,
                SQLiteDatabase.OPEN_READWRITE, null);
		 String sql = "SELECT _id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a121,a11_1,a41,a42,a43,a44,a14";
	     sql += " FROM pum " ;
		sql+=" WHERE _id="+where;
		Cursor c = database.rawQuery(sql,	null);
		while (c.moveToNext()) {
			try{
				String tmps=c.getString(0)+"^"+c.getString(1);
				tmps+="^"+c.getString(2);
				tmps+="^"+c.getString(3);
				tmps+="^"+c.getString(4);
				tmps+="^"+c.getString(5);
				tmps+="^"+c.getString(6);
				tmps+="^"+c.getString(7);
				tmps+="^"+c.getString(8);
				tmps+="^"+c.getString(9);
				tmps+="^"+c.getString(10);
				tmps+="^"+c.getString(11);
				tmps+="^"+c.getString(12);
				tmps+="^"+c.getString(13);
				tmps+="^"+c.getString(14);
				tmps+="^"+c.getString(15);
				tmps+="^"+c.getString(16);
				tmps+="^"+c.getString(17);
				tmps+="^"+c.getString(18);

				// HttpPost 객체 생성
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter("http.protocol.expect-continue", false);
				httpclient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000); // 타임아웃
				httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
				HttpPost httppost = new HttpPost("http://sales.example/upload/pum3_1_9.asp");
				try {
					// Post 전송 데이터 리스트
					List<NameValuePair> postParameters = new ArrayList<NameValuePair>(2);
					postParameters.add(new BasicNameValuePair("gub","insert"));
					postParameters.add(new BasicNameValuePair("userid",user_id));
					postParameters.add(new BasicNameValuePair("a4",a4));
					postParameters.add(new BasicNameValuePair("a2",eng_key));
					postParameters.add(new BasicNameValuePair("a7",viet_key));
					postParameters.add(new BasicNameValuePair("data",tmps));
					// UrlEncodedFormEntity 로 전송
					UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
							postParameters, "euc-kr");
					httppost.setEntity(formEntity);
					// 포스트방식으로 이동
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					String VFY;
					VFY = EntityUtils.toString(entity);
					// 커넥션을 종료
					httpclient.getConnectionManager().shutdown();
					String [] dnl=VFY.split("&");
					
					if(dnl[1].equals("0")) {
						Toast.makeText(context,  dnl[2], Toast.LENGTH_LONG).show();
					}
					
				} catch (ClientProtocolException e) {
					Toast.makeText(context,  "전송오류 1!", Toast.LENGTH_LONG).show();
					return 1;
				} catch (IOException e) {
					Toast.makeText(context,  "전송오류 2!", Toast.LENGTH_LONG).show();
					return 1;
				}
					
			}catch(Exception e){
				
			}
		}
		database.close();
		
		return 0;
	}
	
	public String getToday(){
		Date date = new Date();
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}
}

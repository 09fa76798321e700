package kr.solnelio.salsesmanagerPro;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class SalesDataHelper {

	public final Context context;

	// Uploads a PNG file; returns "<field1>\n<field2>" from the server's '&'-separated reply
	public String uploadPng(String m_id, File file){

		String rtn = " & & ";

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);
		HttpPost httppost = new HttpPost("http://sm.solnelio.net/upload/sms_png_upload.asp");

		try {
			MultipartEntity mpEntity = new
					MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

					mpEntity.addPart("a4", new StringBody(m_id));
					mpEntity.addPart("file1", new FileBody(file));

			httppost.setEntity(mpEntity);

			HttpResponse response = httpclient.execute(httppost);

			// Process the HTTP Response
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "euc-kr"));
			String responseformurl = "";
			String l;
			while ((l = in.readLine()) != null) {
				responseformurl += l;
			}
			Log.d("aaaa", "Login form get: " + responseformurl);
			httpclient.getConnectionManager().shutdown();
			String[] e_ = responseformurl.split("&");
			if (e_.length >= 3) {
				rtn = e_[1].replace(" ","") + "\n" + e_[2];
			} else{
				rtn = " & & ";
			}
		} catch (Exception e) {

			Log.d("FormReviewer", "Upload failed: " + e.getMessage() + " Stacktrace: " + e.getStackTrace());
			rtn = " & & ";

		}

		return rtn;


	}

	public String emptyString(String m_id, String text, boolean silent){
		return "";
	}


	public String checkLogin(String Userid, String Passwd, String RegId, int kk) {

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);
		HttpPost httppost = new HttpPost("http://sm.solnelio.net/upload/idcheck2.asp");

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("userid", Userid));
			nameValuePairs.add(new BasicNameValuePair("passwd", Passwd));
			nameValuePairs.add(new BasicNameValuePair("regId", RegId));
			nameValuePairs.add(new BasicNameValuePair("app", "sales"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));
			HttpResponse response = httpclient.execute(httppost);
			// Process the HTTP Response
			HttpEntity resEntity = response.getEntity();
			String real_response = EntityUtils.toString(resEntity, "euc-kr");
			String s1 = real_response.replace("/n","");
			httpclient.getConnectionManager().shutdown();

			String[] e_ = s1.split("&");

			ApiDemos.accountStatus = Integer.valueOf(e_[4]);

			if (kk == 0){
				if (e_[1].equals("0"))
					return e_[2];
				else
					return e_[1];
			} else {
				return e_[4];
			}
		} catch (ClientProtocolException e) {
			Toast.makeText(context, "PC\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4(" + e.toString() + ")",Toast.LENGTH_LONG).show();
			if (kk == 0) return "0";
			else { 
				ApiDemos.accountStatus = 1;
				return "?";
			}
		} catch (IOException io) {
			Toast.makeText(context, "PC\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc778\ud130\ub137 \uc5f0\uacb0 \ud655\uc778\uc694!)",Toast.LENGTH_LONG).show();
			if (kk == 0) return "0";
			else { 				
				ApiDemos.accountStatus = 1;
				return "?";
			}
		}

	}

	public String checkDictionaryDownload(String m_id, String PhoneId, String FromDate, String ToDate) {

		String s = "0";

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);
		HttpPost httppost = new HttpPost("http://sm.solnelio.net/download/down_dic_check.asp");

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(	2);
			nameValuePairs.add(new BasicNameValuePair("a4", m_id));
			nameValuePairs.add(new BasicNameValuePair("phone_id", PhoneId));
			nameValuePairs.add(new BasicNameValuePair("fromdate", FromDate));
			nameValuePairs.add(new BasicNameValuePair("todate", ToDate));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));

			HttpResponse response = httpclient.execute(httppost);

			// Process the HTTP Response

			HttpEntity resEntity = response.getEntity();

			String real_response = EntityUtils.toString(resEntity, "euc-kr");

			String[] Fields = real_response.split("<R>");
			httpclient.getConnectionManager().shutdown();

			if (Fields.length >= 2)
				s = Fields[1]; 
			else s = "0";

		} catch (ClientProtocolException e) {
			Toast.makeText(context, "PC\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4("+e.toString()+")",Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(context, "PC\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc778\ud130\ub137 \uc5f0\uacb0 \ud655\uc778\uc694!)",Toast.LENGTH_LONG).show();
		}


		return s;
	}

	public String sendSql(String m_id, String PhoneId, String a1, String a2, String a3, String b1, String b2) {

		String s = "";

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);

		HttpPost httppost = new HttpPost("http://sm.solnelio.net/upload/sql_32.asp");

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 2);
			nameValuePairs.add(new BasicNameValuePair("sql", a1));
			nameValuePairs.add(new BasicNameValuePair("phoneid", PhoneId));

			nameValuePairs.add(new BasicNameValuePair("a1", b1));
			nameValuePairs.add(new BasicNameValuePair("a2", b2));
			nameValuePairs.add(new BasicNameValuePair("a3", a2));
			nameValuePairs.add(new BasicNameValuePair("a4", m_id));
			nameValuePairs.add(new BasicNameValuePair("a44", a3));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,	"euc-kr"));

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();

			String real_response = EntityUtils.toString(resEntity);
			s = real_response + " <R> <R> ";
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			return "\uc804\uc1a1\uc624\ub958 1!";
		} catch (IOException e) {
			return "\uc804\uc1a1\uc624\ub958 2!";

		}

		return s;
	}

	public String downloadDictionary(String search_m_id, String search_userid,
                                     String search_fromday, String search_today, String search_st, 
                                     String str1_, String master_id, String wc){
		 		        
		ApiDemos.dictionaryMarkerFound = false;
		
		str1_ = str1_.replace(" ", "");
		if ( str1_.equals("") ) str1_ = "0";
		int str1 = Integer.valueOf(str1_);
		
		int ss = 0;
		if ( !search_st.equals("") ) ss = Integer.valueOf(search_st);
		int m_id = Integer.valueOf(search_userid);
		
		SQLiteDatabase input_Dictionary = context.openOrCreateDatabase(ApiDemos.dictionaryDbName, 0, null);

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);

		HttpPost search_httppost = new	HttpPost("http://sm.solnelio.net/download/down_dic_new_38.asp");
		
		try {

			// Add your data
			List<NameValuePair> search_nameValuePairs = new ArrayList<NameValuePair>(2);
			search_nameValuePairs.add(new BasicNameValuePair("fromday", search_fromday));
			search_nameValuePairs.add(new BasicNameValuePair("today", search_today));
			search_nameValuePairs.add(new BasicNameValuePair("userid", search_userid));
			search_nameValuePairs.add(new BasicNameValuePair("a4", search_m_id));			
			search_nameValuePairs.add(new BasicNameValuePair("id", search_st));
			search_nameValuePairs.add(new BasicNameValuePair("group_id", str1_));
			String iw;
			if (ApiDemos.iwMode) iw = "true";
			else iw = "false";
			search_nameValuePairs.add(new BasicNameValuePair("iw", iw));
			search_nameValuePairs.add(new BasicNameValuePair("chk", master_id));
			search_nameValuePairs.add(new BasicNameValuePair("wday", wc));
 
			search_httppost.setEntity(new UrlEncodedFormEntity(
					search_nameValuePairs, "euc-kr"));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(search_httppost);

			// Process the HTTP Response
			HttpEntity resEntity = response.getEntity();
			String responseformurl = EntityUtils.toString(resEntity, "euc-kr");
			httpclient.getConnectionManager().shutdown();

			// Reply sections, separated by <R>: [1] rows to delete, [2] column list, [3] rows to insert
			try{
			String[] s0_ = responseformurl.split("<R>");

			if (s0_.length == 4) {

				if (!str1_.equals("")){
					if (str1 > 0 && m_id >= 1){
						input_Dictionary.execSQL("delete from dic Where (xgroupid="	+ str1_	+ " Or _id=" + str1_ + ") And user_id=" + search_userid);
					} else if (ss > 0 &&  m_id > 0){
						input_Dictionary.execSQL("delete from dic Where _id="+ search_st + " And user_id=" + search_userid);
					}
				}

				String[] deletefield = s0_[1].split("<br>");

				for (int i = 0; i < deletefield.length; i++) {
					String[] e_ = deletefield[i].split("<sp>");

					// 0:userid 1:id 2:group id
					String user_id_ = e_[0];
					String id_ = e_[1];
					String gg = e_[2];

					if (id_.equals("0")&& gg.equals("0"))
						;
					else {
						if (!user_id_.equals("0")) {
							if (id_.equals("0"))
								input_Dictionary.execSQL(	"delete from dic Where (_id="+ gg+ " OR xgroupid="+ gg+ ")  And user_id=" + user_id_);
							else
								input_Dictionary.execSQL(	"delete from dic Where _id="+ id_   + " And user_id=" + user_id_);
						}
					}
				}

				if (s0_[3].equals("none")) {
					input_Dictionary.close();
					return "0\uac74 \uc644\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
				} else {

					String[] firstField = s0_[3].split("<br>");
					int count = 0;

					for (int i0 = 0; i0 < firstField.length; i0++) {
						String[] g = firstField[i0].split("<ff>");
						String[] e_ = g[0].split("<sp>");
						boolean ok_value = false;
						// "-99" marks a row that is not inserted
						if (e_[0].equals("-99")) {
							ApiDemos.dictionaryMarkerFound = true;
							ok_value = false;
						} else {
							ok_value = true;
						}

						if (ok_value) {

							// 0:id 1:user_id 2:values to insert
							String id = e_[0];
							String user_id = e_[1];
							String weted_ = g[1];

							if (weted_.equals("0")) {
								input_Dictionary.execSQL("delete from dic Where _id="+ id + " And user_id=" + user_id);

							} else if (weted_.equals("3")) {

								input_Dictionary.execSQL("delete from dic Where eng2='"+ g[2] + "' And eng='"+ g[4] + "' And viet='" + g[5] + "'");

							} else {
								input_Dictionary.execSQL("delete from dic Where eng2='"+ g[2] + "' And kor='"+ g[3] + "' ");

							}
							input_Dictionary.execSQL("insert into dic (" + s0_[2] + ") values(" + e_[2] + ")");
							count++;
						}							
						}
					input_Dictionary.close();
					return String.valueOf(count)+"\uac74 \uc644\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
				}
			}

			}catch(Exception xxe){

			}
			
			String[] error_ = ( responseformurl +" &").split("&");			
			Toast.makeText(context, error_[1], Toast.LENGTH_LONG).show();
			return error_[1];
		} catch (ClientProtocolException e) {
			return "PC\uc11c\ubc84\uc5f0\uacb0 \uc624\ub958!";
		} catch (IOException io) {
			return "PC\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc778\ud130\ub137 \uc5f0\uacb0 \ud655\uc778\uc694!)";
		}
	}	
	

    }

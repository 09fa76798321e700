package kr.solnelio.salsesmanagerPro;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class SalesDataHelper {

	public final Context context;

	// Sync pum
	public int syncPum(String a4, int mode, String a2, String a7, String del_a2, String del_a7,
			String data_date, String reg_date, String rcv_zone, String update, boolean all) {

	ApiDemos.pumDownloadDone = false;
	SQLiteDatabase myDB = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
	HttpResponse response;
	HttpEntity r_entity ;
	String xml = "";

	HttpClient httpclient = new DefaultHttpClient();
	HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), false);
	
	httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); 
	httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); 
	String url = "http://download.sales-server.example/download/down_pum_32.asp";
    HttpPost httppost = new HttpPost(url);

    try {
	List<NameValuePair> params = new ArrayList<NameValuePair>(2);
    params.add(new BasicNameValuePair("fromday", data_date));
	params.add(new BasicNameValuePair("today", reg_date));   
	params.add(new BasicNameValuePair("userid", ApiDemos.userId));
    params.add(new BasicNameValuePair("chk", rcv_zone));
    params.add(new BasicNameValuePair("a4", a4));
    params.add(new BasicNameValuePair("a2", a2));
    params.add(new BasicNameValuePair("a7", a7));
    params.add(new BasicNameValuePair("del", update));

    httppost.setEntity(new UrlEncodedFormEntity(params,"euc-kr"));
    
        response = httpclient.execute(httppost);
        r_entity = response.getEntity();
       
        xml = EntityUtils.toString(r_entity,"euc-kr");        
        
        httpclient.getConnectionManager().shutdown();
        a7.trim();
        
    }catch(ClientProtocolException e) {
        	Toast etoast = Toast.makeText(context, "PC서버와 연결할 수 없습니다("+e.toString()+")", Toast.LENGTH_LONG);
			etoast.show();
			return 0;
         } 
    	
        catch(IOException e) {
        	Toast etoast = Toast.makeText(context, "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG);
			etoast.show();
			return 0;
        }
    
    if ((mode == 8) && (del_a2.compareTo("") >= 1)) 
    {
    	myDB.execSQL("delete from pum Where a2=? And a7=?", new Object[] { del_a2.trim(), del_a7.trim() });
    	}
    
    String[] all_array = xml.split("<R>");
	if (all_array.length!=4)
	{	
		myDB.close();
		return 0;
		}
	
	int a2_seq = 0;
	Cursor c  = myDB.rawQuery("select max(_id) as mx from pum ", null);
	while(!c.isLast()){          
    	c.moveToNext();
    	a2_seq = c.getInt(0);
    } 
    c.close();
	String table = all_array[1];
    if ((mode == 11) )
   	myDB.execSQL("delete from " + "pum" );

    int rwc = 0;
    java.util.Date df1 = new java.util.Date();
	String year = (new SimpleDateFormat("yyyy").format(df1));
	
	String[] rows = all_array[3].split("<br>");
	
	for (int i=0;i<rows.length;i++)
	{
		a2_seq = a2_seq + 1;
		String[] fileds = rows[i].split("<sp>");
		String a2_str = fileds[0];
	    String a7_str = fileds[1];
	    // "-99" marks the end of the data
	    if (fileds[0].equals("-99") == true) 
	    {
	    	ApiDemos.pumDownloadDone = true;
	    	break;
	    }
	    
	    if (fileds[2].equals("del") )
	    	myDB.execSQL("delete from " + table + " Where a2=? And a7=?", new Object[] { a2_str, a7_str });
	    try {
	    if (fileds[2].equals("del") == false)
	    {
	    myDB.execSQL("delete from " + table + " Where a2=? And a7=?", new Object[] { a2_str, a7_str });
	    myDB.execSQL("insert into " + all_array[1] + "(_id," + all_array[2] + ") values(" + a2_seq + "," + 
				fileds[2] + ")");
	    rwc++;
	    } 
	    } catch(Exception e) {Toast etoast = Toast.makeText(context, "다운로드 오류! " + a2_str, Toast.LENGTH_LONG);
		etoast.show();
			} 
	    }
	
    if (all== true)
    {
    String sql_select = "select a2,a7,a11 from pum ";
	Cursor c1  = myDB.rawQuery(sql_select, null);
	while(!c1.isLast()){          
    	c1.moveToNext();
    	saveEnglishRecord(c1.getString(0), "", c1.getString(1),"",year,c1.getString(2),false);
    } 
    	c1.close();
	}
    
	return rwc;
	}
	
	// Sync ger
	public int syncGer(String a4, int mode, String a2,  String del_a2, 
			String data_date,
			String reg_date, String rcv_zone, String update, boolean all) {
		
		ApiDemos.gerDownloadDone = false;
		SQLiteDatabase myDB = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
		HttpResponse response;
		HttpEntity r_entity ;
		String xml = "";

		HttpClient httpclient = new DefaultHttpClient();
		HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), false);
		
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); 
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		String url = "http://download.sales-server.example/download/down_ger_528.asp";
	    HttpPost httppost = new HttpPost(url);

	    try {
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
	    params.add(new BasicNameValuePair("fromday", data_date));
	    params.add(new BasicNameValuePair("today", reg_date));   
	    params.add(new BasicNameValuePair("userid", ApiDemos.userId));
	    params.add(new BasicNameValuePair("chk", rcv_zone));
	    params.add(new BasicNameValuePair("a4", a4));
	    params.add(new BasicNameValuePair("a2", a2));
	    params.add(new BasicNameValuePair("del", update));

		httppost.setEntity(new UrlEncodedFormEntity(params,"euc-kr"));
		    
		    response = httpclient.execute(httppost);
		    r_entity = response.getEntity();
		    
		   xml = EntityUtils.toString(r_entity,"euc-kr");  
		    httpclient.getConnectionManager().shutdown();
		    
		}catch(ClientProtocolException e) {
		    	Toast etoast = Toast.makeText(context, "PC서버와 연결할 수 없습니다("+e.toString()+")", Toast.LENGTH_LONG);
				etoast.show();
				return 0;
		     } 
	    	
	        catch(IOException e) {
	        	Toast etoast = Toast.makeText(context, "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG);
				etoast.show();
				return 0;
	        }
	    
	    if ((mode == 8) && (del_a2.compareTo("") >= 1)) 
	    {
	    	myDB.execSQL("delete from ger Where a2=?", new Object[] { del_a2.trim() });
	    	}
	    
	    String[] all_array = xml.split("<R>");
		if (all_array.length!=4)
		{	
			myDB.close();
			return 0;}
		
		int a2_seq = 0;
		Cursor c  = myDB.rawQuery("select max(_id) as mx from ger ", null);
		while(!c.isLast()){          
	    	c.moveToNext();
	    	a2_seq = c.getInt(0);
	    } 
	    c.close();
	    if (mode == 9) 
	   	myDB.execSQL("delete from " + "ger" );
	    
		String table = all_array[1]; 
		
	    int rwc = 0;
	    java.util.Date df1 = new java.util.Date();
		String year = (new SimpleDateFormat("yyyy").format(df1));
		
		String[] rows = all_array[3].split("<br>");
		
		for (int i=0;i<rows.length;i++)
		{
			a2_seq = a2_seq + 1;
			String[] fileds = rows[i].split("<sp>");
			String a2_str = fileds[1].trim();
			
			// "-99" marks the end of the data
			if (fileds[0].equals("-99") == true) {
				ApiDemos.gerDownloadDone = true;
				break;
			}
			
		    if (fileds[2].equals("del") )
		    	myDB.execSQL("delete from " + table + " Where a2=?", new Object[] { a2_str });
		    try {
		    if (fileds[2].equals("del") == false)
		    {
		    myDB.execSQL("delete from " + table + " Where a2=?", new Object[] { a2_str });
		    myDB.execSQL("insert into " + all_array[1] + "(_id," + all_array[2] + ") values(" + a2_seq + "," + 
					fileds[2] + ")");
		    rwc++;
		    } 
		    } catch(Exception e) {Toast etoast = Toast.makeText(context, "다운로드 오류! " + a2_str, Toast.LENGTH_LONG);
			etoast.show();
				} 

		}
		
	    if (all== true)
	    {
	    String sql_select = "select a2 ,a11,a10,a15 from ger ";
		Cursor c1  = myDB.rawQuery(sql_select, null);
		while(!c1.isLast()){          
	    	c1.moveToNext();
	    	
	    	String a2_s = c1.getString(0);
	    	String flag  = c1.getString(2);
	    	
	    	if (flag.equals("1"))
	    		flag = "2";
	    	else  flag = "3";
	    	saveKoreanRecord(a2_s, "", year, c1.getString(1),flag,false,c1.getString(3));
	    } 
	    	c1.close();
		}
		
		return rwc;
}



public int composeSms(String a2, String sms_a4, String com_name_1, String sms_a12, String pre_sale_1, int End_loop) {
	String body ="";
	String ttl = a2;
	String send_num = "";
	SQLiteDatabase myDB = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
	Cursor c3 = myDB.rawQuery("SELECT contents FROM note_sms Where ttl=?", new String[] { String.valueOf(a2) });
	try {
	while(!c3.isLast()){          
		c3.moveToNext();
		body = c3.getString(0);
		}
	} catch (Exception ex) { }
	
	// no stored text for this title: store the default one
	if (body.compareTo("")==0) {
		String user[] = getMyInfo();
		int sms_seq = 0;
		Cursor c1  = myDB.rawQuery("select max(_id) as mx from note_sms ", null);
		while(!c1.isLast()){          
	    	    	c1.moveToNext();
	    	    	sms_seq = c1.getInt(0);
	    	    } 
	    c1.close();
	    sms_seq = sms_seq +1;
	    
	    if (End_loop == 0) {
		    body = " $$원이 입금되었습니다.\n" +
		     	"입금 후 미수는 $원입니다.\n" +
		     	"입금처:#\n"+
		     	"입금일:@\n";
		    body += "감사합니다\n" +
	    	"[" + user[1] + "]\n";
	    }
	    else
	    {
	    		body = body + "# 님으로\n";
	    		body = "$$원을 송금 하였습니다.\n" +
		     	"송금일:@\n";
		    	body += "감사합니다\n" +
	    	"[" + user[1] + "]\n";
	    }
	    myDB.execSQL("insert into note_sms(_id,ttl,contents,wday,filename,ccc) VALUES(?,?,?,'',' ',1)",
	    		new Object[] { sms_seq, String.valueOf(ttl), body });
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage("입출금 문구는 [SMS문구]에서 변경이 가능합니다.");
	    builder.show();

	}
	
	//*==>$$ = 입금액 /$=미수금/#=입금처/@=입금일/
	body = body.replace("@", sms_a12).replace("$$", com_name_1).replace("$", pre_sale_1).replace("#", sms_a4);
	
	Cursor c2  = myDB.rawQuery("SELECT a41 FROM ger Where a2=?", new String[] { sms_a4 });
	String rcv_num = "";
	try {
	while(!c2.isLast()){          
        	c2.moveToNext();
        	
        	rcv_num = c2.getString(0);
        }
	} catch (Exception ex) { }
	 try {
		 	c2.close();
	        myDB.close();
	        }
	    catch (Exception ex) { }
	 
	java.util.Date df = new java.util.Date();
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	String today = formatter.format(df);

	send_num = rcv_num;
		
	Uri uri = Uri.parse("smsto:" + send_num);
	Intent it = new Intent(Intent.ACTION_SENDTO, uri);
	it.putExtra("sms_body", body);
	  
	context.startActivity(it);
	return 1;
}

}

package kr.solnelio.salsesmanagerPro;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SalesDataHelper {
	
    public final Context context;
    
    

	
	public int uploadDic(String starCode,String c10,String rid){
  	  
	  if(rid.equals("0")) return 0;
	  
	   
  	  String S;
  	  SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);
  	   
 	  Cursor C= null;
 	  
 	   S="SELECT _id,cnt,flg,kor,viet,mp3,eng,desc,eng2,dan,don,";
 	   S+=" vat,vatm,inout,ccc,don0,don1,don2,don3,don4,don5,";
 	   S+=" don6,qty1,qty2,qty3,qty4,trans,xgroup,xgroupid,ks,tablename,";
 	   S+=" dc,dc2,don00,bank,xiw,user_id,idc,idc2";
 	   S+=" FROM dic ";
 	   
 	   S+=" WHERE rowid="+rid;
    
 	   C=tB.rawQuery(S, null);
 	   
 		while(!C.isLast())
		{
 		   // an empty result never reaches the last row
 		   if(!C.moveToNext()) break;
 		   
 		   try{
	  	  S=C.getString(0)+"^"+C.getString(1)+"^"+C.getString(2);				   

	  	  S=S + "^" + C.getString(3);
	  	  S=S + "^" + C.getString(4);
	  	  S=S + "^" + C.getString(5);
	  	  S=S + "^" + C.getString(6);
	  	  S=S + "^" + C.getString(7);
	  	  S=S + "^" + C.getString(8);
	  	  S=S + "^" + C.getDouble(9);
	  	  S=S + "^" + C.getDouble(10);
	  	  S=S + "^" + C.getDouble(11);
	  	  S=S + "^" + C.getDouble(12);
	  	  S=S + "^" + C.getString(13);
	  	  S=S + "^" + C.getString(14);
	  	  S=S + "^" + C.getDouble(15);
	  	  S=S + "^" + C.getDouble(16);
	  	  S=S + "^" + C.getDouble(17);
	  	  S=S + "^" + C.getDouble(18);
	  	  S=S + "^" + C.getDouble(19);
	  	  S=S + "^" + C.getDouble(20);
	  	  S=S + "^" + C.getDouble(21);
	  	  S=S + "^" + C.getString(22);
	  	  S=S + "^" + C.getString(23);
	  	  S=S + "^" + C.getString(24);
	  	  S=S + "^" + C.getString(25);
	  	  S=S + "^" + C.getString(26);
	  	  S=S + "^" + C.getString(27);
	  	  S=S + "^" + C.getString(28);
	  	  S=S + "^" + C.getString(29);
	  	  S=S + "^" + C.getString(30);
	  	  S=S + "^" + C.getString(31);
	  	  S=S + "^" + C.getString(32);
	  	  S=S + "^" + C.getString(33);
	  	  S=S + "^" + C.getString(34);
	  	  S=S + "^" + C.getString(35);

  	String user_id=C.getString(36);
	if(user_id.equals("0")) user_id=c10;	  	
	  	  S=S + "^" + C.getString(37);
		  S=S + "^" + C.getString(38);

  		 final HttpPost request = new HttpPost("http://sm.salesapp.example/upload/dic_20.asp"); 
  		 
  		   final HttpClient httpClient = new DefaultHttpClient();
  		   httpClient.getParams().setParameter("http.protocol.expect-continue", false);
  		   httpClient.getParams().setParameter("http.connection.timeout", 5000);
  		   httpClient.getParams().setParameter("http.socket.timeout", 5000);
  		   
  			//send Form Values Using UrlEncodedFormEntity
    		   try {
    		    final List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>(2);
    		    postParams.add(new BasicNameValuePair("gub","insert")); 
    		    postParams.add(new BasicNameValuePair("userid",user_id)); 
    		    postParams.add(new BasicNameValuePair("a4",starCode)); 
    		    postParams.add(new BasicNameValuePair("data",S)); 
    		           
    		    //encodes URL-encoded value
    		    final HttpEntity entity = new UrlEncodedFormEntity(postParams,"euc-kr");
    		    request.setEntity(entity);
    		        
    		   } catch (final UnsupportedEncodingException uee) {
	   	    	Toast.makeText(this.context, "전송오류 2!", Toast.LENGTH_LONG).show(); 
	   	    	return 1;
    		   } 		  
     		  
     		String myResult="";
     		
     		try {
				final HttpResponse response = httpClient.execute(request);
				myResult =EntityUtils.toString(response.getEntity());//retrieve the response from server
				 httpClient.getConnectionManager().shutdown(); //close connection
				
		    }
			catch (ClientProtocolException e) 
			{
	   	    	Toast.makeText(this.context, "전송오류 1!", Toast.LENGTH_LONG).show(); 
	   	    	return 1;
			}
		    catch (IOException e) 
			{
	   	    	Toast.makeText(this.context, "전송오류 2!", Toast.LENGTH_LONG).show(); 
	   	    	return 1;
		    }

          String[] resultArray=myResult.split("&");          	    	 
    		   
     		
     		if(resultArray[1].equals("0"))
     		{
     		Toast.makeText(this.context, resultArray[2], Toast.LENGTH_LONG).show();
     		tB.execSQL("update dic set upload='0' Where rowid=?", new Object[]{rid});
     		}
     		else
     		{
     		tB.execSQL("update dic set upload='1' Where rowid=?", new Object[]{rid});
     		}
 		   
		}
	  
	  catch(Exception X)
	  {
		  
	  }
 		}
 		   
  	  tB.close();		
  	  		   		   
	return 0;		// 0 성공, 1 실패
	}
	
	public String exportCustomers()
	{  
	//--출력 프로세스  
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);
	Cursor C; 
	  
	String S;
	String Source="";
	   
	   
	C= null;
		S="SELECT " +  " a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a11_1,a13,a14,a20";
		S+=" FROM ger";
		   
		C=tB.rawQuery(S, null);
	   
		String P=Environment.getExternalStorageDirectory().toString(); 
			
	    java.io.File dir = new java.io.File(P+ "/판매관리Pro");
		dir.mkdir();
					
		dir = new java.io.File(P+ "/판매관리Pro/customers.csv");		   
	   
		FileOutputStream out = null;
	   
		try
		{
	    	out = new FileOutputStream(dir);
	    	out.write("사업자번호\t상호\t대표자\t전화\t업태\t업종\t주소\t메일\t계좌번호\t거래처구분(0.매출 1.매입 2.매입매출처)\t이월잔액\tPOS사용(0.사용,1.사용안함)\t메모\tSMS입금자명\t업체등급\r\n".getBytes("EUC-KR")); 
							
		 		while(!C.isLast())
		 		{
		 			C.moveToNext();
		 			S= C.getString(0)+"\t";//사업자번호	
			 		S+=C.getString(1)+"\t"; //상호	
			 		S+=C.getString(2)+"\t"; //대표자	
			 		S+=C.getString(3)+"\t"; //전화
			 		S+=C.getString(4)+"\t"; //업태
			 		S+=C.getString(5)+"\t"; //업종
			 		
			 		S+=C.getString(6)+"\t"; //주소
			 		S+=C.getString(7)+"\t"; //메일
			 		S+=C.getString(8)+"\t"; //계좌번호
			 		S+=C.getString(9)+"\t"; //거래처구분
			 		S+=C.getString(10)+"\t"; //이월잔액

			 		S+=C.getString(11)+"\t"; //POS사용
			 		S+=C.getString(12)+"\t"; //메모
			 		S+=C.getString(13)+"\t"; //SMS입금자명
			 		S+=C.getString(14)+"\r\n"; //업체등급
	       
		 	    out.write(S.getBytes("EUC-KR"));
		 		}	
				out.close();
		}	
		catch(Exception ex)
		{
			Source=ex.toString();
		}
		finally
		{
			try
			{
				out.close();
			}
			catch(Exception ex)
			{
			}
		}
		
		return Source;  
	}
	
public String getOrCreateSmsNote(String note_sms_id, String txt_sms_name)
	{
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);

	
	boolean fin_read=false;
	Cursor C=tB.rawQuery("SELECT contents FROM note_sms Where _id="+note_sms_id+" Or ttl =?", new String[]{String.valueOf(txt_sms_name)});
	String result="";
	result="";
	try{
	if (C.moveToNext()) 
	{
		result=C.getString(0);
		fin_read=true;
	}
	}catch(Exception M){fin_read=false;}
	
	if(!fin_read)
    {
         String S="insert into note_sms(_id,";
         S+="ttl,";
         S+="contents,";
         S+="wday,";
         S+="filename,";
         S+="ccc";
         S += ") VALUES(" ;
         S+= note_sms_id+",";
         S+= "?,";
         S+= "?,";
         S+= "'',";
         S+= "' ',";
         S+= "1)";
         
         String contents="";
         if(note_sms_id.compareTo("0")==0)
         {
        	 contents= "[xxx회사] @일 현재  #님의 미수금이 $원입니다. 아래 계좌로 송금 부탁드립니다.  농협 1111-22-333333 홍길동";
         }
        
			tB.execSQL(S, new Object[]{String.valueOf(txt_sms_name), contents});
			AlertDialog.Builder ad = new AlertDialog.Builder(context);
			ad.setMessage(txt_sms_name+" 문구는 [SMS문구]에서 변경이 가능합니다.");
			ad.show();         
    }
	C.close();
	tB.close();

return result;
}

public String[] getGerInfo(String ger_id)
{
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);
	
	String[] strTBData={"","","","","","","","","","","",""};
	 
	final String[] columns={"_id","a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11","a41"};
	final String WHERE="a2"+"=?";
		    
	  try {
		    Cursor C = tB.query("ger", columns,WHERE,new String[]{ger_id},null,null,"a2");
		    
		    if(C.moveToNext())
		    {
		    strTBData[0]=C.getString(1);
		    strTBData[1]=C.getString(2);
		    strTBData[2]=C.getString(3);
		    strTBData[3]=C.getString(4);
		    strTBData[4]=C.getString(5);
		    strTBData[5]=C.getString(6);
		    strTBData[6]=C.getString(7);
		    strTBData[7]=C.getString(8);
		    strTBData[8]=C.getString(9);
		    strTBData[9]=C.getString(10);
		    strTBData[10]=C.getString(11);
		    strTBData[11]=C.getString(12);
		   }
	 } catch (Exception e) {}
     return strTBData;
}	
	
	public int uploadDicByUser(String starCode,String c10,String rid){
		   
	  	  String S;
	  	  SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);
	  	   
	 	  Cursor C= null;
	 	  
	 	   S="SELECT _id,cnt,flg,kor,viet,mp3,eng,desc,eng2,dan,don,";
	 	   S+=" vat,vatm,inout,ccc,don0,don1,don2,don3,don4,don5,";
	 	   S+=" don6,qty1,qty2,qty3,qty4,trans,xgroup,xgroupid,ks,tablename,";
	 	   S+=" dc,dc2,don00,bank,xiw,user_id,idc,idc2,jp_number";
	 	   S+=" FROM dic ";
	 	   
	 	   S+=" WHERE _id="+rid+" And user_id="+c10;
	    
	 	   C=tB.rawQuery(S, null);
	 	   
	 		while(!C.isLast())
			{
	 		   // an empty result never reaches the last row
	 		   if(!C.moveToNext()) break;
	 		   
	 		   try{
		  	  S=C.getString(0)+"^"+C.getString(1)+"^"+C.getString(2);				   

		  	  S=S + "^" + C.getString(3);
		  	  S=S + "^" + C.getString(4);
		  	  S=S + "^" + C.getString(5);
		  	  S=S + "^" + C.getString(6);
		  	  S=S + "^" + C.getString(7);
		  	  S=S + "^" + C.getString(8);
		  	  S=S + "^" + C.getString(9);
		  	  S=S + "^" + C.getString(10);
		  	  S=S + "^" + C.getString(11);
		  	  S=S + "^" + C.getString(12);
		  	  S=S + "^" + C.getString(13);
		  	  S=S + "^" + C.getString(14);
		  	  S=S + "^" + C.getString(15);
		  	  S=S + "^" + C.getString(16);
		  	  S=S + "^" + C.getString(17);
		  	  S=S + "^" + C.getString(18);
		  	  S=S + "^" + C.getString(19);
		  	  S=S + "^" + C.getString(20);
		  	  S=S + "^" + C.getString(21);
		  	  S=S + "^" + C.getString(22);
		  	  S=S + "^" + C.getString(23);
		  	  S=S + "^" + C.getString(24);
		  	  S=S + "^" + C.getString(25);
		  	  S=S + "^" + C.getString(26);
		  	  S=S + "^" + C.getString(27);
		  	  S=S + "^" + C.getString(28);
		  	  S=S + "^" + C.getString(29);
		  	  S=S + "^" + C.getString(30);
		  	  S=S + "^" + C.getString(31);
		  	  S=S + "^" + C.getString(32);
		  	  S=S + "^" + C.getString(33);
		  	  S=S + "^" + C.getString(34);
		  	  S=S + "^" + C.getString(35);

	  	String user_id=C.getString(36);
		if(user_id.equals("0")) user_id=c10;	  	
		  	  S=S + "^" + C.getString(37);
			  S=S + "^" + C.getString(38);
			  S=S + "^" + C.getString(39);

	  		 final HttpPost request = new HttpPost("http://sm.salesapp.example/upload/dic_20_2.asp"); 
	  		 
	  		   final HttpClient httpClient = new DefaultHttpClient();
	  		   httpClient.getParams().setParameter("http.protocol.expect-continue", false);
	  		   httpClient.getParams().setParameter("http.connection.timeout", 5000);
	  		   httpClient.getParams().setParameter("http.socket.timeout", 5000);
	  		   
	  			//send Form Values Using UrlEncodedFormEntity
	    		   try {
	    		    final List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>(2);
	    		    postParams.add(new BasicNameValuePair("gub","insert")); 
	    		    postParams.add(new BasicNameValuePair("userid",user_id)); 
	    		    postParams.add(new BasicNameValuePair("a4",starCode)); 
	    		    postParams.add(new BasicNameValuePair("data",S)); 
	    		           
	    		    //encodes URL-encoded value
	    		    final HttpEntity entity = new UrlEncodedFormEntity(postParams,"euc-kr");
	    		    request.setEntity(entity);
	    		        
	    		   } catch (final UnsupportedEncodingException uee) {
		   	    	Toast.makeText(this.context, "전송오류 2!", Toast.LENGTH_LONG).show(); 
		   	    	return 1;
	    		   } 		  
	     		  
	     		String myResult="";
	     		
	     		try {
					final HttpResponse response = httpClient.execute(request);
					myResult =EntityUtils.toString(response.getEntity());//retrieve the response from server
					 httpClient.getConnectionManager().shutdown(); //close connection
					
			    }
				catch (ClientProtocolException e) 
				{
		   	    	Toast.makeText(this.context, "전송오류 1!", Toast.LENGTH_LONG).show(); 
		   	    	return 1;
				}
			    catch (IOException e) 
				{
		   	    	Toast.makeText(this.context, "전송오류 2!", Toast.LENGTH_LONG).show(); 
		   	    	return 1;
			    }

	          String[] resultArray=myResult.split("&");          	    	 
	    		   
	     		
	     		if(resultArray[1].equals("0"))
	     		{
	     		Toast.makeText(this.context, resultArray[2], Toast.LENGTH_LONG).show();
	     		tB.execSQL("update dic set upload='0' Where _id=?", new Object[]{rid});
	     		}
	     		else
	     		{
	     		tB.execSQL("update dic set upload='1' Where _id=?", new Object[]{rid});
	     		}
	 		   
			}
		  
		  catch(Exception X)
		  {
			  
		  }
	 		}
	 		   
	  	  tB.close();		
	  	  		   		   
		return 0;		// 0 성공, 1 실패
		}
	
public void setDicKs(String flg, String text)
	{
	  	  SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);
	
	      tB.execSQL("update dic set ks=? Where _id=?", new Object[]{text, flg});
	}
public String[] getMyInfo()
	{
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);
	
	String[] strTBData={"","","","","","","","","","","","",""};
	 
	final String[] columns={"id","a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11","a12"};
	final String WHERE="id="+ApiDemos.D0;
	    Cursor C =null;
		    
		    if(ApiDemos.D0==0)
		    		{
		    	try {
				    C = tB.query("myinfo", columns,WHERE,null,"id",null,"a2");

				    if(C.moveToNext())
				    {
				    strTBData[0]=C.getString(1);
		    
				    }
				    C.close();
		    	} catch (Exception e) {
		    		return strTBData;
		    	}
				    
		    	if(strTBData[0].equals(""))
		    	{
		    	tB.execSQL("update myinfo set id=0 Where id=1");
		    	}
		    		}
		    
	  try {
		    C = tB.query("myinfo", columns,WHERE,null,"id",null,"a2");
		    
		    if(C.moveToNext())
		    {
		    strTBData[0]=C.getString(1);
		    strTBData[1]=C.getString(2);
		    strTBData[2]=C.getString(3);
		    strTBData[3]=C.getString(4);
		    strTBData[4]=C.getString(5);
		    strTBData[5]=C.getString(6);
		    strTBData[6]=C.getString(7);
		    strTBData[7]=C.getString(8);
		    strTBData[8]=C.getString(9);
		    strTBData[9]=C.getString(10);
		    strTBData[10]=C.getString(11);
		    strTBData[11]=C.getString(12);
		    strTBData[10]=strTBData[10].replace(" ", "");
		    }
	 } catch (Exception e) {}
	  tB.close();
     return strTBData;
	}
//---estimate----------
public String[] getEstimate(String ger_id)
{
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.H1, 0, null);
	
	String[] strTBData={"","","","","","","","","","",""};
	 
	final String[] columns={"_id","a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
	final String WHERE="_id"+"="+ger_id;
		    
	  try {
		    Cursor C = tB.query("estimate", columns,WHERE,null,null,null,"a2");
		    
		    if(C.moveToNext())
		    {
		    strTBData[0]=C.getString(1);
		    strTBData[1]=C.getString(2);
		    strTBData[2]=C.getString(3);
		    strTBData[3]=C.getString(4);
		    strTBData[4]=C.getString(5);
		    strTBData[5]=C.getString(6);
		    strTBData[6]=C.getString(7);
		    strTBData[7]=C.getString(8);
		    strTBData[8]=C.getString(9);
		    strTBData[9]=C.getString(10);
		    strTBData[10]=C.getString(11);


		   }
	 } catch (Exception e) {}
     return strTBData;
	
}	
};

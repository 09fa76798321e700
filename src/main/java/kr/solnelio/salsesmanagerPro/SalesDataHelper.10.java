package kr.solnelio.salsesmanagerPro;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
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
import org.apache.http.util.EntityUtils;

public class SalesDataHelper {

	public static int counter;
	public final Context context;
	
	public String importProductsCsv(int mode){
		
	//	mode = 0,1: 같은 품목 삭제 후 불러오기, 2=전체삭제후불러오기
		
		String lines = "";
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE, null);
		int idx = 0;
		String p0,p2,p3,p4,p5,p6,p7 ,p9,p10,p11,p12,p13,p14;
		String b1,b2,b3 ;
		
		Cursor cs = db.rawQuery("select max(_id) as mx from pum ", null);
		while(cs.isLast()==false){
			cs.moveToNext();
			idx = cs.getInt(0);
			break;
		}
		cs.close();

		String root1 = Environment.getExternalStorageDirectory().toString();
		new File(root1+"/판매관리Pro").mkdir();

		File mFile2 = new File(root1+"/판매관리Pro/products.csv");
		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mFile2), "euc-kr"));	    
		    int i=0;
		    int ix1=0;
		    if(mode==2){
		    	db.execSQL("delete from pum ");
		    }
		    while(true){
		    	lines = reader.readLine();
		    	if(lines==null)
		    		break;
		    	String[] ss ;

		    	// 첫 줄에 탭이 있으면 탭 구분 파일로 읽는다
		    	if(i==0 && lines.indexOf("\t")>0){
		    		ix1 = 1;
		    	}
		    	
		    	if(ix1==1){			    		
		    		char c1 = '"';
		    		String ln = lines.replace(String.valueOf(c1), "");
		    		ln = (ln+" \t \t \t \t \t \t \t \t \t \t \t").replace("\t\t", "\t \t");
		    		
		    		ss = ln.split("\t");
		    	}else
		    	{
		    		ss = (lines+" , , , , , , , , , , ,").replace(",,", ", ,").split(",");
		    	}
	    		if(i==0){

	    			ss[2] = ss[2].replace(" ", "");
		    		ss[7] = ss[7].replace(" ", "");
	    			
	    			if(ss[2].equals("품명")==false || ss[16].equals("판매가K")==false){
	    				return "csv구조를 확인하세요!";
	    			}
	    		}
	    		else
	    		{
	    			idx++;
	    			b1 = ss[2]; b2 = ss[3];b3 = ss[4];
	    			b1 = b1.replace("'", "`"); b2 = b2.replace("'", "`"); 
	    			b3 = b3.replace("'", "`").trim(); 
	    			p3 = ss[5]; p4 = ss[6];p5 = ss[7];p6 = ss[8];p7 = ss[9];p14 = ss[10];p9 = ss[11];
	    			p10 = ss[12];p11 = ss[13];
	    			p12 = ss[14];p13 = ss[15] ;
	    			p0 = ss[16];
	    			p3 = p3.replace(",", "");
	    			p4 = p4.replace(",", "");
		    		p5 = p5.replace(",", "");
		    		p6 = p6.replace(",", "");
		    		p7 = p7.replace(",", "");
		    		p14 = p14.replace(",", "");
		    		p9 = p9.replace(",", "");
		    		p10 = p10.replace(",", "");
		    		p11 = p11.replace(",", "");
		    		p12 = p12.replace(",", "");
		    		p13 = p13.replace(",", "");
		    		p0 = p0.replace(",", "");
		    		
		    		int xxx_p = 0;
		    		ss[17] = ss[17].trim();
		    		if(ss[17].compareTo("별도")==0)
		    			xxx_p = 0;
		    		else if(ss[17].compareTo("포함")==0)
		    			xxx_p = 1;
		    		else if(ss[17].compareTo("없음")==0)
		    			xxx_p = 2;
		    		
		    		p2 = ss[18].replace(",", "");
		    		
		    		if(isNumeric(p3)==false)
		    			p3="0";
		    		if(isNumeric(p4)==false)
		    			p4="0";
		    		if(isNumeric(p5)==false)
		    			p5="0";
		    		if(isNumeric(p6)==false)
		    			p6="0";
		    		if(isNumeric(p7)==false)
		    			p7="0";
		    		if(isNumeric(p14)==false)
		    			p14="0";
		    		if(isNumeric(p2)==false)
		    			p2="0";
		    		if(isNumeric(p9)==false)
		    			p9="0";
		    		if(isNumeric(p10)==false)
		    			p10="0";
		    		if(isNumeric(p11)==false)
		    			p11="0";
		    		if(isNumeric(p12)==false)
		    			p12="0";
		    		if(isNumeric(p13)==false)
		    			p13="0";
		    		if(isNumeric(p0)==false)
		    			p0="0";
		    		
		    		ss[1] = ss[1].trim();
		    		ss[2] = ss[2].trim();
		    		ss[4] = ss[4].trim();
		    		ss[20] = ss[20].trim();
		    		if(mode==0 || mode==1){
		    			db.execSQL("delete from pum Where a2=? And a7=?", new Object[]{b1, b3});
		    		}
		    		String sqlStr = 
		    				"insert into pum(_id,a5,a1,a2,a8,a7"+
		    				",a3,a4,a41,a42,a43,a44"+
		    				",a45,a46,a47,a48,a49,a50" +
		    				",a11,a6,a9 ,a10,a121,a11_1) VALUES";
		    		sqlStr+="(";
		    		sqlStr+=idx;
		    		sqlStr+=",?,?,?,?,?,";
		    		sqlStr+=p3+","+p4+","+p5+","+p6+","+p7+","+p14+",";
		    		sqlStr+=p9+","+p10+","+p11+","+p12+","+p13+","+p0+",";
		    		sqlStr+=p2;
		    		sqlStr+=",?,?";
		    		sqlStr+=","+xxx_p+",0,0)";
		    		
		    		Log.w("aaa", sqlStr);
					db.execSQL(sqlStr, new Object[]{ss[0], ss[1], b1, b2, b3, ss[19], ss[20]});
					
					Date now1 = new Date();  
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					String nowStr1 = sdf.format(now1);
					
					saveEnglishRecord(b1, b1, b3, b3, nowStr1, p2, false);
		    	}
		    	i++;
		    }
		    
		} catch (Exception e) {
			e.printStackTrace();
			return e.toString();
		}
		return "";
	}
	
	public void removeDuplicateGerEntries(String type){
		
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE, null);
		Cursor cs;
		cs = db.rawQuery("SELECT a2,count(*) as nn from ger where a10="+type+" group by a2 having count(*)>=2",null);
		
		Cursor cs1 ;
		while(cs.isLast()==false){
			cs.moveToNext();
			
			try{
				cs1 = db.rawQuery("select _id,a2 from ger "+
						"Where a2=?"+
						" AND a10="+type+" "+ 
						" order by _id desc ",new String[]{cs.getString(0)});
				if(cs1.isLast()==false){
					cs1.moveToNext();
					db.execSQL("delete from ger where _id="+cs1.getInt(0));
				}
				cs1.close();
			}	catch (Exception e) {
				break;
			}
		}
		cs.close();
	}
	
	
	public double[] querySalesTotals(String type,String a2,String eng0){

		double d = 0;
		double d1 = 0;
		String where = " WHERE ";
		String sql;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE, null);
		Cursor cs;
		if(a2.compareTo("1")==0){
			if(ApiDemos.X0==0){
				sql = "SELECT sum(don3 ) as d,sum(don0+idc ) as mm,sum(vatm) as vvat,"+
						"sum(don5) as iw" +
						"  FROM dic";
				where = " WHERE  (inout=0 OR inout=3) AND";
			}
			else
				sql = "SELECT sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,sum(vatm) as vvat,"+
						"sum(don5) as iw" +
						"  FROM dic";
			sql = sql+where+" eng2=?";
			sql = sql+" AND kor=?";
			sql = sql+" AND xgroupid=0 ";
		}
		else
		{
			if(ApiDemos.X0==0){
				sql = "SELECT sum(don2 ) as d,sum(don1+idc2 ) as mm,sum(vatm) as vvat,"+
						"sum(don5) as iw" +
						"  FROM dic";
				where = " WHERE (inout=1 OR inout=2) AND";
			}
			else
				sql = "SELECT sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,sum(vatm) as vvat,"+
						"sum(don5) as iw" +
						"  FROM dic";
			sql = sql+where+" eng2=?";
			sql = sql+" AND kor=?";
			sql = sql+" AND xgroupid=0";
		}
		cs = db.rawQuery(sql,new String[]{eng0, type});
		if(cs.moveToNext()){
			try{
				d = cs.getDouble(0);
				d1 = cs.getDouble(1);
			}catch (Exception e) {
				// 읽지 못한 값은 0으로 둔다
			}
		}
		double [] d5 = {d,d1} ;
		return d5;
	}
	
	
	public int uploadCard(String a4,String a5,String a15){
		String data2 = "";
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE, null);
		Cursor cs;
		cs = db.rawQuery("SELECT _id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10" + " FROM card "+" WHERE _id="+a15,null);
		
		while(cs.isLast()==false){
			cs.moveToNext();
			try{
				String data = cs.getString(0)+"^";
				data = data +cs.getString(1)+"^";
				data = data +cs.getString(2)+"^";
				data = data +cs.getString(3)+"^";
				data = data +cs.getString(4)+"^";
				data = data +cs.getString(5)+"^";
				data = data +cs.getString(6)+"^";
				data = data +cs.getString(7)+"^";
				data = data +cs.getString(8)+"^";
				data = data +cs.getString(9)+"^";
				data = data +cs.getString(10);
				
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://sales-upload.example/upload/card.asp");

				httpclient.getParams().setParameter("http.protocol.expect-continue", false);
				
				httpclient.getParams().setParameter("http.connection.timeout", 5000);
				httpclient.getParams().setParameter("http.socket.timeout", 5000);
                try {
                       List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                       nameValuePairs.add(new BasicNameValuePair("gub", "insert"));
                       nameValuePairs.add(new BasicNameValuePair("userid", a5));
                       nameValuePairs.add(new BasicNameValuePair("a4", a4));
                       nameValuePairs.add(new BasicNameValuePair("data", data));
       
                       httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"euc-kr"));
       
                       HttpResponse response = httpclient.execute(httppost);
                       HttpEntity resEntity = response.getEntity();
                       data2 = EntityUtils.toString(resEntity);
                    		   
                       httpclient.getConnectionManager().shutdown();
                       
                       String[] ss = data2.split("&");
                       
                       if(ss[1].equals("0"))
                    	   db.execSQL("update card set upload='0' Where _id=" + a15);
                       else
                    	   db.execSQL("update card set upload='1' Where _id=" + a15);

                } catch (ClientProtocolException e) {
                    Toast.makeText(context, "전송오류 1!", Toast.LENGTH_LONG).show();
                    return 1;
                } catch (IOException e) {
       			Toast.makeText(context, "전송오류 2!", Toast.LENGTH_LONG).show();
                    return 1;
                }
		
   			}	catch (Exception e) {
   			}
			}
		db.close();
		return 0;
	}
	
	
	public String getStoragePath() {     
        String path ="";
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){  
	        //Device sdcard check  
	        File sdcardfile = new File("/storage/extSdCard/");  
	          
	        if( sdcardfile.exists() && sdcardfile.canWrite()){
	        	try{
		        	File testDir = new File("/storage/extSdCard/"+"/12346");  
		            testDir.mkdir();
		            testDir.delete();
		            path = "/storage/extSdCard/";  
	        	}catch (Exception e) {
				}
	        	return path;  
	        }
	        else
	        {
		        sdcardfile = new File("/storage/sdcard1/"); 
		        if( sdcardfile.exists() && sdcardfile.canWrite()){
		            path = "/storage/sdcard1/";  
		            return path;  
		        }  
	        }
        }
        
        File sdcardfile = new File("/storage/sdcard0/");  
        if(sdcardfile.exists() && sdcardfile.canWrite()){
            path = "/storage/sdcard0/";  
            return path;  
        }else{  
            //Getting path of the sdcard   
            path = Environment.getExternalStorageDirectory().getPath()+"/";  
            if (Environment.getExternalStorageDirectory().canWrite()){  
            }else{
                path ="";                  
            }                      
        }  
        return path;  
    }  
	
	public String findGerName(String a4,String canmaek){
		String a5 = "";
		Log.i("ttt",a4);
		
		 Cursor cs1;
		 a4 = a4.replace(" ", "");
		 a4 = a4.replaceAll("[^\\w]+", "");
		 if(a4.equals(""))
			 return a4;
		 
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE, null);
		 // 일치하는 업체가 없으면 정리된 입력값을 돌려준다
		 a5 = a4;
		 String sql = "SELECT a2 FROM ger WHERE a14 like '%"+a4+"%'";
		 cs1 = db.rawQuery(sql,null);
		 Log.i("ttt",sql);
		 while(cs1.isLast()==false){
			 cs1.moveToNext();
			try {
				a5 = cs1.getString(0);
				a5 = a5.trim();
				Log.i("ttt",a5);
			} catch (Exception e) {
				if(canmaek.equals("1"))
					a5 = "@@";
				else
					a5 = "";
				break;
			}
		 }
		 cs1.close();
		 db.close();
		return a5;
	}
	
	public String exportSalesCsv(String csv_sms,String fromDate,String toDate,String sort_fld){
		String ss1;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE, null);

		String root1 = Environment.getExternalStorageDirectory().toString();
		new File(root1+"/판매관리Pro").mkdir();

		String dc_fld = "dc";
		
		File mFile2;
		if(csv_sms.compareTo("2")==0){
			mFile2 = new File(root1+"/판매관리Pro/sales_in.csv");
			dc_fld = "dc2";
		}
		else
			mFile2 = new File(root1+"/판매관리Pro/sales_out.csv");

		ss1 = "SELECT  eng2,inout,kor,eng,viet,flg,dan,don4,vatm,don,don6,don00,"+dc_fld+",mp3 ,desc,ccc";
		ss1 = ss1+" FROM dic";

		ss1 = ss1+" Where eng2>=? AND eng2<=? ";
		ss1 = ss1+" AND  inout="+csv_sms;
		ss1 = ss1+" AND (xgroup=1 OR xgroupid=0) " ;
		ss1 = ss1+" AND ccc<9" ;
		ss1 = ss1 + " ORDER BY "+sort_fld;

		Cursor cs1;
		cs1 = db.rawQuery(ss1,new String[]{fromDate, toDate});

		try {

		FileOutputStream os2 = new FileOutputStream(mFile2); 

		
		String p1;
		double p2,p3,p4,p5,p6,p7,p8,p9,p10;
		p1 = "일자,2.입고/3.출고,업체,상품,규격,수량,단가,공급가,부가세,금액,원가,입금액,DC,바코드,메모" + "\r\n";
		
		os2.write(p1.getBytes("EUC-KR"));
		
		while(cs1.isLast()==false){
			cs1.moveToNext();
			
			try{
				p1 = cs1.getString(0);    //일자
				p1 = p1+","+cs1.getString(1);    //입출고

				p1 = p1+","+cs1.getString(2);    //업체

				p1 = p1+","+cs1.getString(3);    //상품명

				p1 = p1+","+cs1.getString(4);    //규격

				p2 = cs1.getDouble(5);    //수량
				p3 = cs1.getDouble(6);    //단가
				p4 = cs1.getDouble(7);    //공급가
				p5 = cs1.getDouble(8);    //부가세
				p6 = cs1.getDouble(9);    //금액
				p7 = cs1.getDouble(10);    //원가
				p8 = cs1.getDouble(11);    //입금액
				p9 = cs1.getDouble(12);    //DC
				
				p10 = cs1.getInt(15);

				if(p10==1)      // ccc가 1이면 입금액에 금액을 넣는다
					p8=p6;
				
	            p1 = p1+","+String.valueOf(p2); //flg
	            p1 = p1+","+String.valueOf(p3); //dan
	            p1 = p1+","+String.valueOf(p4); //don4
	            p1 = p1+","+String.valueOf(p5); //vatm
	            p1 = p1+","+String.valueOf(p6); //don
	            p1 = p1+","+String.valueOf(p7); //don6
	            p1 = p1+","+String.valueOf(p8); //don00
	            p1 = p1+","+String.valueOf(p9); //dc
				
				p1 = p1+","+cs1.getString(13); //mp3
				p1 = p1+","+cs1.getString(14); //desc
				

				p1 = p1+"\r\n" ;
				os2.write(p1.getBytes("EUC-KR"));

			}catch (Exception e) {
				return e.toString();
			}				
		}    			   			
		os2.close();    			         
		
		}catch (Exception e) {
			return e.toString();
		}
		
		return "";
	}
	
	public void setMode(int mode){
		counter = mode;	
	}
	
	public void refreshGerYears(String a5){
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE, null);

		Cursor cs;
		Date now1 = new Date();  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String nowStr1 = sdf.format(now1);

		cs = db.rawQuery("SELECT  a2,a10,a11,a15"+" FROM  ger",null);
		while(cs.isLast()==false){
			cs.moveToNext();
			
			try {		
				String a2 = cs.getString(0); 
				String a10 = cs.getString(1); 
				String a11 = cs.getString(0); 
				String a21 = cs.getString(2); 
				String a31 = cs.getString(3);
				if(a10.compareTo("0")==0)
					a10 = "3";
				else
					a10 = "2";
				
				saveKoreanRecord(a2,a11,nowStr1,a21,a10,false,a31);
				
			} catch (Exception e) {
			}
		}
	}
}

package kr.solnelio.salsesmanagerPro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class CommonUtil {

	public static int status;
	public final Context context;

	public int uploadDic(String userid, String userName, String startDate,
			String endDate, boolean converseUpload) {
		SQLiteDatabase myDataBase = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);
		String sQuery = "SELECT _id,cnt,flg,kor,viet,mp3,eng,desc,eng2,dan,don,";
		sQuery += " vat,vatm,inout,ccc,don0,don1,don2,don3,don4,don5,";
		sQuery += " don6,qty1,qty2,qty3,qty4,trans,xgroup,xgroupid,ks,tablename,";
		sQuery += " dc,dc2,don00,bank,xiw,user_id,jp_number";
		sQuery += " FROM dic ";
		sQuery += " WHERE eng2>=? And eng2<=?";
		sQuery += " And user_id=" + ApiDemos.userId;
		if (converseUpload == false)
			sQuery += " And upload!='1'";
		
		Cursor c = myDataBase.rawQuery(sQuery, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
		String t1 = "";
		int count=0;
		while (true) {
			if (c.isLast()) {
				break;
			} else
				c.moveToNext();
			try	{
				t1 += c.getString(0);
				t1 += "^" + c.getString(1);
				t1 += "^" + c.getString(2);
				t1 += "^" + c.getString(3);
				t1 += "^" + c.getString(4);
				t1 += "^" + c.getString(5);
				t1 += "^" + c.getString(6);
				t1 += "^" + c.getString(7);
				t1 += "^" + c.getString(8);
				t1 += "^" + c.getDouble(9);
				t1 += "^" + c.getDouble(10);
				t1 += "^" + c.getDouble(11);
				t1 += "^" + c.getDouble(12);
				t1 += "^" + c.getString(13);
				t1 += "^" + c.getString(14);
				t1 += "^" + c.getDouble(15);
				t1 += "^" + c.getDouble(16);
				t1 += "^" + c.getDouble(17);
				t1 += "^" + c.getDouble(18);
				t1 += "^" + c.getDouble(19);
				t1 += "^" + c.getDouble(20);
				t1 += "^" + c.getDouble(21);
				t1 += "^" + c.getString(22);
				t1 += "^" + c.getString(23);
				t1 += "^" + c.getString(24);
				t1 += "^" + c.getString(25);
				t1 += "^" + c.getString(26);
				t1 += "^" + c.getString(27);
				t1 += "^" + c.getString(28);
				t1 += "^" + c.getString(29);
				t1 += "^" + c.getString(30);
				t1 += "^" + c.getString(31);
				t1 += "^" + c.getString(32);
				t1 += "^" + c.getString(33);
				t1 += "^" + c.getString(34);
				t1 += "^" + c.getString(35);
				t1 += "^" + c.getString(36);
				t1 += "|"; 	
				count++;
			} catch (Exception e1) {
				Toast.makeText(this.context, "전송할 자료가 없습니다!",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
		if (t1.equals("")) return 0;

		// user_id of the last row; "0" means the given user name is sent instead
		String sendUserId=c.getString(36);
		if (sendUserId.equals("0")) sendUserId=userName;
		
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		httpClient.getParams().setParameter(
				"http.connection.timeout", 5000);
		httpClient.getParams().setParameter(
				"http.socket.timeout", 5000);
		HttpPost httpost = new HttpPost(
				"http://sm.sales-server.example/upload/dic_today_1.asp");
		try {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
			nvps.add(new BasicNameValuePair("gub", "insert"));

			nvps.add(new BasicNameValuePair("userid", sendUserId));
			nvps.add(new BasicNameValuePair("a4", userid));
			nvps.add(new BasicNameValuePair("data", t1));
			httpost.setEntity(new UrlEncodedFormEntity(nvps, "euc-kr"));

			String sRet = EntityUtils.toString(httpClient
					.execute(httpost).getEntity());
			httpClient.getConnectionManager().shutdown();
			// response fields are separated by '&'; field 1 "0" means failure with the message in field 2
			String[] retList = sRet.split("&");

			if (retList[1].equals("0"))
				Toast.makeText(this.context, retList[2], Toast.LENGTH_LONG)
						.show();
			else {
				String sQuery2 = " update dic";
				sQuery2 += " set upload='1' ";
				sQuery2 += " WHERE eng2>=? And eng2<=?";
				sQuery2 += " And user_id=" + ApiDemos.userId;
				if (converseUpload == false)
					sQuery2 += " And upload!='1'";
				myDataBase.execSQL(sQuery2, new Object[] { String.valueOf(startDate), String.valueOf(endDate) });
			}

			Toast.makeText(this.context, count + "건이 전송되었습니다!", Toast.LENGTH_LONG)
					.show();
		} catch (ClientProtocolException e) {
			Toast.makeText(this.context, "전송오류 1!", Toast.LENGTH_LONG)
					.show();
			return 1;
		} catch (IOException e) {
			Toast.makeText(this.context, "전송오류 2!", Toast.LENGTH_LONG)
					.show();
			return 1;
		}
		myDataBase.close();
		return 0;
	}
	public long getAffectedRowCount(SQLiteDatabase db)
	  {
	      long changes = 0;
	      Cursor c = null;

	      try
	      {
	          c = db.rawQuery("SELECT changes() AS affected_row_count", null);
	          if(c != null && c.getCount() > 0 && c.moveToFirst())
	          {
	              changes = c.getLong(c.getColumnIndex("affected_row_count"));
	          }
	      }
	      catch(SQLException e)
	      {

	      }
	      finally
	      {
	          if(c != null)
	          {
	              c.close();
	          }
	      }
	      return changes;
	  }
	public long daysBetween(String alertTime,String actionTime)
	{
		if (alertTime.equals("")) return 0;
		if (actionTime.equals("")) return 0;
		
		Calendar alertDay = Calendar.getInstance();
		Calendar startDay = Calendar.getInstance();
		String tdate1[] = alertTime.split("-");
		String tdate2[] = actionTime.split("-");

		// Calendar months are zero-based
		alertDay.set(Integer.valueOf(tdate1[0]),Integer
				.valueOf(tdate1[1]) - 1, Integer.valueOf(tdate1[2]));
		
		startDay.set(Integer.valueOf(tdate2[0]),Integer
				.valueOf(tdate2[1]) - 1, Integer.valueOf(tdate2[2]));
		
		final long interval = alertDay.getTimeInMillis();
		final long origin = startDay.getTimeInMillis();
		return (origin - interval) / (1000 * 60 * 60 * 24);
	}
	
	public String findBondedPrinter(){
		String macAddress="";
		String tvBtList="";
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		int cBT=0;
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				String ss= device.getName();
				int sss2 = device.getBondState();
				if (ss.equals("WOOSIM") || ss.indexOf("M201")>=0 || ss.indexOf("M240")>=0 ) {
					if (cBT==0)
					{
						macAddress=device.getAddress();
						ApiDemos.printerName=device.getName();
					}
					tvBtList+=ss+ " ";
					cBT++;
				}
				Log.i("fff",device.toString());
				
				Log.i("fff",ss+"/"+device.getAddress()+"/"+sss2);
				
				
			} //end for
			if (cBT>1)
			{
					AlertDialog.Builder alert = new AlertDialog.Builder(context);   
					alert.setMessage("모바일 프린트가 중복("+tvBtList+")으로 등록되어 있습니다. 블루투스 설정에서 중복을 삭제해주세요.");   
					alert.show();
			}
		}
		return macAddress;
	}
	
	
	public String formatNumber(Double number,int memo)
	{
		String retNumber="";
    	String s1=Double.toString(number);
    	if (s1.indexOf(".")==0 || memo==0)
    	{
    		DecimalFormat myFormatter = new DecimalFormat("##,###,###,##0");
    		retNumber = myFormatter.format(number);
    	}
    	else{
    		DecimalFormat myFormatter = new DecimalFormat("##,###,###,##0.####");
    		retNumber = myFormatter.format(number);
    	}
		return retNumber;
	}
	
	public String formatNumber(Double number,int memo,int len)
	{
		String retNumber="";
    	String s1=Double.toString(number);
    	if (s1.indexOf(".")==0 || memo==0)
    	{
    		DecimalFormat myFormatter = new DecimalFormat("##,###,###,##0");
    		retNumber = myFormatter.format(number);
    	}
    	else{
    		DecimalFormat myFormatter = new DecimalFormat("##,###,###,##0.####");
    		retNumber = myFormatter.format(number);
    	}
    	// left-pad with spaces up to len characters
    	String emptySpace="                                 ";
		len=len-retNumber.length();
		if (len<0) len=0;
		return emptySpace.substring(0, len)+retNumber;
	}



	@SuppressLint("SimpleDateFormat")
	public String backupDatabase(final String gb) {
		try {
			final File sd = Environment.getExternalStorageDirectory();
			final File data = Environment.getDataDirectory();
			Toast toast=null;
			String smgFile="";
			smgFile=ApiDemos.dbName.replace("mp3","smg");
			
			if (sd.canWrite()) {
				String currentDBPath = "//data//kr.solnelio.salsesmanagerPro//databases//"
						+ ApiDemos.dbName;
				String backupDBPath = "//판매관리Pro//"+smgFile;
				File currentDB = new File(data, currentDBPath);
				final File backupDB = new File(sd, backupDBPath);

				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				Date now = new Date();
				String yymmdd = formatter.format(now);
				
				// dated copy into the backup folder of the second external files directory
				try {
					File externalLocation = a.b.c.b.b_2.b(context, null)[1];
					try {
						new File(externalLocation+"/backup").mkdir();
					} catch (Exception e) {
						Log.i("aaa","22:"+e.getMessage());
					}
					if (externalLocation.exists() && externalLocation.canRead() && externalLocation.canWrite()) 
					{
						Log.i("aaa","0:"+externalLocation.toString());
						
						File rf = new File(externalLocation+"/backup","KManager_"+yymmdd+".smg");
						FileChannel rfFC=null,toFC=null;
						try {
							rfFC = new FileInputStream(currentDB).getChannel();
							toFC = new FileOutputStream(rf).getChannel();
							toFC.transferFrom(rfFC, 0, rfFC.size());
						} catch (IOException e) {
						} catch (Exception e) {
							Log.i("aaa","22:"+e.getMessage());
						} finally{
							try { rfFC.close(); } catch (Exception ignored) {  }
							try { toFC.close(); } catch (Exception ignored) {  }
						}
					}
				} catch (Exception e) {
					Log.i("aaa","22:"+e.getMessage());
				}
					        
				try {
					if (  currentDB.exists()) {
						FileChannel src = null;
						FileChannel dst = null;
						try {
							src = new FileInputStream(currentDB).getChannel();
							dst = new FileOutputStream(backupDB).getChannel();
							dst.transferFrom(src, 0, src.size());
						} catch (IOException ignored) {
						} finally {
							try { src.close(); } catch (Exception ignored) {  }
							try { dst.close(); } catch (Exception ignored) {  }
						}
					}
					if (gb.equals("email")) {
						String receiver=getMyInfo()[7];
						String test="판매관리Pro 안드로이드용 백업 (앱버전:"+ApiDemos.appVersion+")";

						String emailBody="";
						String fileName=sd+"//판매관리Pro//"+smgFile;
						File f = new File(fileName.replace("//", "/"));
		                double mb = f.length() / 1024000.0;
						Log.d("aaaa", "Size: " + mb);
						if (mb>=20) Toast.makeText(context, "20메가 이상이므로 메일전송이 안될 수 있습니다.", Toast.LENGTH_LONG).show();
						
						emailBody="현재 "+mb+"Mb입니다. \n\n";
						emailBody+="<< 복원방법 >>\n\n";
						emailBody+="[ 방법 ] 메일 첨부파일을 다운로드 받은 후  '판매관리앱->자료복원->백업목록->다운로드폴더'선택 후 복원을 합니다.";
						emailBody+="\n\n20메가 이상은 메일 전송이 안될 수 있습니다. ('클라우드에 업로드' 또는 '드라이브에저장'을 해주세요)";
                        Intent imail=new Intent(Intent.ACTION_SEND);
                        imail.setAction(Intent.ACTION_SEND);
                        imail.setType("application/vnd.ms-excel");
                        imail.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+fileName));
                        imail.setType("text/html");
                        imail.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
                        imail.putExtra(Intent.EXTRA_SUBJECT, test);
                        imail.putExtra(Intent.EXTRA_TEXT, emailBody);
                        context.startActivity(Intent.createChooser(imail,"이메일 전송"));
					}
					SimpleDateFormat formatter2 = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date now2 = new Date();
					String yymmdd2 = formatter2.format(now2);
					SQLiteDatabase myDataBase = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);
					myDataBase.execSQL("update config set a7='" + yymmdd2 + "' ");
					myDataBase.close();
					
					
					backupDBPath=backupDBPath.replace("//","/");
					toast=Toast.makeText(context, backupDBPath + "(임시백업)", Toast.LENGTH_LONG);
					

				} catch (Exception e) {
					Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
					return "";
				}
			}
			else
			{
				toast=Toast.makeText(context, "SD카드가 없습니다!", Toast.LENGTH_LONG);
			}
			toast.show();
			
		} catch (Exception e) {						
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
		return "";
	}
	
	@SuppressLint("SimpleDateFormat")
	public String shiftDate(String orgDate,int dd)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date tempdate = formatter.parse(orgDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(tempdate);
			cal.add(Calendar.DATE ,dd);
			orgDate=formatter.format(cal.getTime());
		} catch (Exception e) {
		} 
		return orgDate;
	}
	
	@SuppressLint("SimpleDateFormat")
	public String autoBackUp(int days,String uploadGb){
		try
		{
		    ApiDemos.isAutoUploading=true;
			Date now = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String endDate = formatter.format(now);
			String startDate = shiftDate(endDate, days * -1);

			String dicmsg=uploadByPeriod(ApiDemos.loginId,ApiDemos.userId,startDate,  endDate,"","",uploadGb,"wday")
					+ " / " + uploadRecords(  startDate, endDate, 0,"wday");
			ApiDemos.isAutoUploading=false;
			return dicmsg;
		} catch (Exception e) {
			e.printStackTrace();
			ApiDemos.isAutoUploading=false;
			return "";
		}
	}
} // end class

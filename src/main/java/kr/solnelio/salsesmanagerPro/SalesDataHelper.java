/*
 * Collects the app's helpers for one local SQLite database (named by ApiDemos.dbName) and for the
 * HTTP sync server. Most methods open that database through the Context given to the constructor
 * and run their own queries; many also post form fields with the Apache client and split the reply
 * on markers such as "<R>", "<br>", "<sp>", "&" and "<f>". The dic table holds dated ledger rows:
 * eng2 is the date, kor the counterpart, eng/viet the product and spec, inout the row type, and
 * don0..don6 the amounts. New dic ids come from nextDicCount, which reconciles getMaxId with the
 * dic_count table; save methods push new rows through uploadDicByUser when ApiDemos.syncFlag is
 * "1". Download methods delete the matching local rows before inserting the server's rows, and the
 * config_date table, read and written by the date-range methods, doubles as a small settings
 * store.
 */
package kr.solnelio.salsesmanagerPro;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import org.apache.http.util.EntityUtils;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.CoreProtocolPNames;
import java.io.OutputStream;
import java.text.DecimalFormat;
import android.database.DatabaseUtils;
import android.os.Environment;
import java.io.FileOutputStream;
import android.annotation.SuppressLint;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import org.apache.http.params.HttpParams;
import android.os.Build;
import java.io.UnsupportedEncodingException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.database.SQLException;
import java.nio.channels.FileChannel;
import java.util.Set;

/**
 * Instances carry only the Context. The static counter is shared by every instance, and all other
 * state lives in ApiDemos static fields or in the database, so creating a new SalesDataHelper, as
 * isVerifiedToday and shareExcelByMail do, gives the same results as reusing one.
 */
public class SalesDataHelper {
	/**
	 * Used to open the database, build Toasts and dialogs, and start activities. Methods that show
	 * UI must therefore be given an activity or another context that can host dialogs.
	 */
	public final Context context;
	/**
	 * Static, so every instance shares it. setMode writes it and getCounter reads it;
	 * uploadRecords declares a local variable of the same name that hides it inside that method.
	 */
	public static int counter = 0;
	
	public SalesDataHelper(Context context) {		
		this.context = context;
	}	

	/**
	 * Accepts only the ASCII characters '0' to '9'. isNumeric builds on this, so full-width or
	 * other Unicode digits make a string non-numeric.
	 */
	public static boolean isDigit(char ch) 
	{
	    if ((ch < '0') || (ch > '9')) {
	        return false;
	    } else {
	        return true;
	    }
	}

	/**
	 * Posts one batch built by exportGerRows and returns the integer the server reports, which
	 * exportGerRows adds to its total. It returns 0 when the reply has no usable value or when the
	 * request fails with a protocol or IO error.
	 */
	private int postInsertRecord(String a4, String userid, String data)
	{
		HttpClient httpClient = new DefaultHttpClient();
		// Turns off the Expect: 100-continue handshake, so the body goes out with the first
		// request instead of waiting for a server go-ahead.
		httpClient.getParams().setParameter( "http.protocol.expect-continue", false );
		// Sets a 20-second limit for connecting and another for waiting on socket data. Most other
		// requests in this class use 5 to 10 seconds.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 20 * 1000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 20 * 1000);
		HttpPost method = new HttpPost("http://app-server.example/upload/ger_all.asp");		
		int dicid = 0; 
		
		try {						
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			nameValuePairs.add(new BasicNameValuePair("gub", "insert"));
			nameValuePairs.add(new BasicNameValuePair("userid", userid));			
			nameValuePairs.add(new BasicNameValuePair("a4", a4)); 
			nameValuePairs.add(new BasicNameValuePair("data", data));
			
			// Form values are percent-encoded in EUC-KR, the same charset most replies in this
			// class are decoded with.
			method.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));


			HttpResponse resonse = httpClient.execute(method);					
			HttpEntity entity = resonse.getEntity();
			String resposeSTR = EntityUtils.toString(entity);
			
			// The connection manager is shut down only after the body has been read. When execute
			// or toString throws, control jumps to the catch clauses and this line is skipped.
			httpClient.getConnectionManager().shutdown();
			
			// the server answers with the new id between <f> markers
			String[] xMM = resposeSTR.split("<f>");
			// A reply without an "<f>" marker gives 0. A body of exactly " 0 " gives 0,
			// otherwise spaces are stripped and the rest is parsed, so " 42 " becomes 42.
			if (xMM.length < 2 || xMM[1].equals(" 0 ")){
				dicid = 0;
			} else {
				xMM[1] = xMM[1].replace(" ","");
				// Integer.valueOf throws NumberFormatException for text such as "12abc". Neither
				// catch clause below handles it, so it reaches the caller.
				dicid = Integer.valueOf(xMM[1]);
			}
			

		} 
		catch (ClientProtocolException e) { } 
		catch (IOException e) 				{ }
		return dicid;
	}
	// return TRUE if it is a number
    public static boolean isNumeric(String xstr) {
        // Every '.' is removed first, so "1.5", "1.2.3" and "12." all count as numeric, while
        // "-5", "1,000" and " 7" do not. A string that was empty or held only dots is empty at
        // this point and returns false.
        xstr = xstr.replace("." , ""); 
		
    	if (xstr.length() == 0)  return false;
        for (int i = 0; i < xstr.length(); i++) {
            if (SalesDataHelper.isDigit(xstr.charAt(i)) == false)  return false;
        }     
        return true;
    } 

	/**
	 * phone2 "1" sums the don0/don3 side, anything else the don1/don2 side. With ApiDemos.accountMode == 0
	 * only matching inout rows are summed one-sided; otherwise the opposite side is subtracted to
	 * give a net figure. ff == 1 returns the mm column, any other value returns d.
	 */
	public double querySumAmount(String phone, String phone2, int ff, String xdate)
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);	
		StringBuilder sb = new StringBuilder();	
		double dMM2, dD2;
		
		if (phone2.compareTo("1")==0 ){ 
			if (ApiDemos.accountMode == 0){
				// accountMode 0 keeps one side only. d sums don3 and mm sums the received amount
				// don0 plus idc, over rows with inout 0 or 3.
				sb.append("SELECT sum(don3 ) as d,")
				.append("sum(don0+idc ) as mm,")
				.append("sum(vatm) as vvat,")
				.append("sum(don5) as iw ")
				.append(" FROM dic"); 

				sb.append(" WHERE " );	
				// The trailing AND joins this inout filter to the eng2 condition appended after
				// the if/else.
				sb.append(" " + " (inout=0 OR inout=3) AND" );					
			 } else {
				sb.append("SELECT sum(don3-don2) as d,")
				.append("sum(don0+idc-(don1+idc2)) as mm,") 
				.append("sum(vatm) as vvat,")
				.append("sum(don5) as iw ")
				.append(" FROM dic"); 

				sb.append(" WHERE " );	
			 }
			// eng2 is matched exactly against xdate and kor against phone. The bind array passed
			// to rawQuery below must keep this order: date first, then counterpart.
			sb.append(" eng2=?");
			sb.append(" AND kor=?");
			// xgroupid=0 leaves out rows that belong to a group (xgroupid > 0). Only ungrouped
			// rows and group headers are summed.
			sb.append(" AND xgroupid=0 " ); 

		}else{
			if (ApiDemos.accountMode == 0){
				sb.append("SELECT sum(don2 ) as d,")
				.append("sum(don1+idc2 ) as mm,")
				.append("sum(vatm) as vvat,")
				.append("sum(don5) as iw ")																				
				.append(" FROM dic"); 
				
				sb.append(" WHERE " );	
				sb.append(" " + " (inout=1 OR inout=2) AND" );
			} else {
				sb.append("SELECT sum(don2-don3) as d,")
				.append("sum(don1+idc2-(don0+idc)) as mm,")
				.append("sum(vatm) as vvat,")
				.append("sum(don5) as iw ")																				
				.append(" FROM dic"); 
				
				sb.append(" WHERE " );	
			}
			sb.append(" eng2=?");	
			sb.append(" AND kor=?");	
			sb.append(" AND xgroupid=0" );	
		}
		// String.valueOf on a null String gives the text "null", so a null xdate or phone matches
		// nothing instead of throwing.
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(xdate), String.valueOf(phone) });	  
		
		// SUM over no matching rows still returns one row, holding NULLs, and getDouble reads NULL
		// as 0.0. An unknown counterpart therefore returns 0 rather than falling to the last line.
		if (cursor.moveToNext()) {
			try{				
				dD2 = cursor.getDouble(0);				 
				dMM2= cursor.getDouble(1);	
				
 				// Example: two matching rows with don0 1000/idc 50 and don0 400/idc 0 give mm =
 				// 1450. That is returned for ff 1; any other ff returns d.
 				if (ff == 1) {
 					return dMM2;
 				}else{   
 					return dD2; 
 				}	
 			} catch (Exception e){}
		} 																
		return 0;
	}

	 /**
	  * Returns one product's quantity balance from the start of the current year up to xMonth,
	  * with phone as the product (eng) and phone2 as its spec (viet). The formula is the qty3 sum
	  * plus the qty1 sum minus the qty2 sum over rows with inout 2 or 3. When nothing matches, the
	  * cursor read throws and the catch keeps the result at 0.
	  */
	 public double getPeriodBalance(String phone, String phone2, String xMonth){
		 Date currentDate = new Date();
		 // The pattern keeps "-01-00" literal after the year. As text that value sorts before
		 // every real date of the year, so the range also includes the carry-over rows that the
		 // save*Record methods date this way.
		 SimpleDateFormat XFuyyyy = new SimpleDateFormat("yyyy-01-00");		
		 SimpleDateFormat XFuyyyyMM = new SimpleDateFormat("yyyy-MM-dd");		 
		 String xD1year = XFuyyyy.format(currentDate);
		 
		 // An empty xMonth means the range ends today.
		 if (xMonth.equals("")){
			 xMonth = XFuyyyyMM.format(currentDate);
		 }
		 
		 	SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);	
			StringBuilder sb = new StringBuilder();
			
			sb.append("SELECT a._id,sum(a.qty1) as d,sum(a.qty2) as mm,sum(a.vatm) as vvat,sum(a.qty3) as iw,a.eng,a.viet")
			.append(" FROM dic a ");	
			
			sb.append(" WHERE (a.inout=2 OR a.inout=3) AND a.eng=?");
			sb.append(" AND viet=? ");
													
			// eng > ' ' drops rows whose product key is empty. Together with the exact a.eng=?
			// match, it only matters for a blank phone argument.
			sb.append(" AND a.eng>' ' AND a.xgroup=0 ");
			sb.append(" AND eng2>=? and eng2<=?");	
													   
			// eng and viet are both fixed by the WHERE clause, so grouping by them yields at most
			// one row.
			sb.append("  group by a.eng,a.viet" );
		  
		Cursor cursor = db.rawQuery(sb.toString(),
				new String[] { String.valueOf(phone), String.valueOf(phone2), xD1year, xMonth });
		double balance = 0;
		// The result of moveToNext is not checked. When there is no row, the getDouble calls below
		// throw and the catch leaves balance at 0.
		cursor.moveToNext();
		try{
			// Column 4 is iw (sum of qty3), 1 is d (sum of qty1) and 2 is mm (sum of qty2). For
			// example, 10 + 5 − 3 gives 12.
			balance = cursor.getDouble(4) + cursor.getDouble(1) - cursor.getDouble(2); 	
 			} catch (Exception e){} 
		
		db.close();
		return balance;
	}		
	
	
	//#############################################################
	//# 입금 문자(SMS) 발생시 , 입금내용을 자동으로 입력한다.     #
	//#############################################################
	public int importBankSms(Context context, String xMsg, String gPhone)
	{
		// Turns one bank SMS into a dic money row and returns 1 on insert. It returns 0 when the
		// sender is not listed, the text has too few lines or fields, an amount is not numeric,
		// the counterpart lookup rejects the sender, or anything throws. Each sender number
		// selects a parsing branch that fills bankName, yyyyMMdd, the amount fields and the
		// direction myinout. The context parameter hides the field of the same name, so the
		// database opened and the Toast shown here use the argument.
		Date currentDate = new Date();
		SimpleDateFormat yFu = new SimpleDateFormat("yyyy");
		SimpleDateFormat sFu = new SimpleDateFormat("yyyy-MM-dd");
		
		String yyyy = yFu.format(currentDate);
	    String yyyyMMdd = sFu.format(currentDate);
		
		// Dashes are removed so that a dashed sender number compares equal to the plain digit
		// strings tested below.
		String realPhone = gPhone.replace("-", "");
		
		// Strips the web-sent tag together with its newline. The line indexes used below therefore
		// start at the bank's own first line.
		String xRegist = xMsg.replace("[Web발신]\n", "");
		int xz;	
		int x1 = -1;
		int x2 = -1;
		int x3 = -1;	
		int x4 = -1;
		// For the one shared sender number, each x records where one bank marker appears. A branch
		// below is taken for that sender only when its marker is at index 0, and other senders
		// leave all four at -1.
		if (realPhone.equals("01012345678")){ xz=xRegist.indexOf("우리"); x1 = xz; }
		if (realPhone.equals("01012345678")){ xz=xRegist.indexOf("[KB]"); x2 = xz; }
		if (realPhone.equals("01012345678")){ xz=xRegist.indexOf("DGB"); x3 = xz; }
		if (realPhone.equals("01012345678")){ xz=xRegist.indexOf("농협"); x4 = xz; }
		
		try {
			
			String arrayinout1[];									
			String arr1[];
			String arr2[];		
			String senderText = "";  // text used to look up the counterpart name
			String myeng = "";
			String myMsg2 = "";
			String myAmount = "0";  // don, don4
			String mygerdc = "0";  // 입금액 (don0)
			int myinout = 1;  // 0 = 입금, 1 = 출금
			String myinout2 = "0";  // 지급액 (don1)
			String bankName = "";
			// && binds tighter than ||. Either of the first two sender numbers matches on its own,
			// while the shared number also needs its marker at position 0.
			if (realPhone.equals("15995000") || realPhone.equals("15885000") || (realPhone.equals("01012345678")) && (x1 == 0))	{

				// The text is split on line feeds first and on carriage returns as a fallback.
				// Fewer than five lines either way rejects the message.
				arrayinout1 = xRegist.split("\n");
				if (arrayinout1.length < 5){
					arrayinout1 = xRegist.split("\r");
					if (arrayinout1.length < 5){
						return 0;
					}
				}
				arr1 = arrayinout1 [0].split(" ");
							
				arr2 = arrayinout1 [2].split(" ");
								
				// Thousands separators and the won unit are removed, so "1,500원" becomes "1500"
				// for the isNumeric check.
				arr2[1] = arr2[1].replace(",","");	
				arr2[1] = arr2[1].replace("원","");
				senderText = arrayinout1 [3];
				
				// The SMS date has no year, so the current year is prefixed and '/' becomes '-'.
				// An "MM/dd" token becomes "<year>-MM-dd", matching the eng2 format.
				yyyyMMdd = yyyy + "-" + arr1[1].replace("/","-");
				
				bankName = arr1[0];
				
				// All three amounts start equal. The direction test below then zeroes mygerdc (the
				// don0 deposit side) for outgoing rows, or myinout2 (the don1 payment side) for
				// incoming ones.
				mygerdc = arr2[1];
				myinout2 = arr2[1];
				myAmount = arr2[1];
				myMsg2 = arrayinout1 [3];
				
				if (arr2[0].equals("지급") ){
					myinout  = 1;
					mygerdc = "0";
				} else if (arr2[0].equals("출금") ){
					myinout  = 1;
					mygerdc = "0";
				} else {
					myinout = 0;
					myinout2  = "0";
					mygerdc = arr2[1];
				}		
 
			}else if (realPhone.equals("15991111")){
				arrayinout1 = xRegist.split("\n");
				if (arrayinout1.length < 5){
					arrayinout1 = xRegist.split("\r");
					if (arrayinout1.length < 5){
						return 0;
					}
				}				
				
				arr1 = arrayinout1 [0].split(",");
								
				arrayinout1 [2] = arrayinout1 [2].replace("입금","입금 ");    
				arr2 = arrayinout1 [2].split(" ");
								
				arr2[1] = arr2[1].replace(",","");	
				arr2[1] = arr2[1].replace("원","");
				senderText = arrayinout1 [3];
				
				yyyyMMdd = yyyy + "-" + arr1[1].replace("/","-");
				
				bankName = arr1[0];
				
				mygerdc = arr2[1];
				myinout2 = arr2[1];
				myAmount = arr2[1];
				myMsg2 = arrayinout1 [3];
				
				// Here only the deposit word means incoming; every other kind word becomes a
				// withdrawal. This is the opposite default from the first branch.
				if (arr2[0].equals("입금") ){
					myinout = 0;
					myinout2  = "0";
					mygerdc = arr2[1];
				} else {
					myinout  = 1;
					mygerdc = "0";
				}		
			// KB
			}else if ((realPhone.equals("16449999")) || ((realPhone.equals("01012345678")) && (x2 == 0))){
				
				arrayinout1 = xRegist.split("\n");
				if (arrayinout1.length < 5){
					arrayinout1 = xRegist.split("\r");
					if (arrayinout1.length < 5){
						return 0;
					}
				}				
				
				arrayinout1 [0] = arrayinout1 [0].replace("[KB]","KB ");  
					
				arr1 = arrayinout1 [0].split(" ");
				
				yyyyMMdd = yyyy + "-" + arr1[1].replace("/","-");
				
				bankName = arr1[0];
				
				arrayinout1 [4] = arrayinout1 [4].replace(",","");
				arrayinout1 [4] = arrayinout1 [4].replace("원","");
			
				
				mygerdc = arrayinout1 [4];
				myinout2 = arrayinout1 [4];
				myAmount = arrayinout1 [4];
				
				senderText = arrayinout1 [2];
				myMsg2 = arrayinout1 [3] + " " + arrayinout1 [2];												
				if (arrayinout1[3].indexOf("입금") > 0){
					myinout  = 0;
					myinout2  = "0";
				} else {
					myinout = 1;
					mygerdc = "0";
				}
			}else if ((realPhone.equals("15882100")) || ((realPhone.equals("01012345678")) && (x4 == 0))){
				// 농협: the whole message is handled as one line of words
				int webPos = xRegist.indexOf("[Web");
				String flatMsg = xRegist.replace("\n", " ").replace(",", "").replace("원", "");
				// Without that tag, parentheses become spaces, so words in brackets split off as
				// separate words.
				if (webPos < 0) {
					flatMsg = flatMsg.replace("(", " ").replace(")", " ");
				}
				// Dots become spaces and double spaces are collapsed in a single pass. A run of
				// three or more spaces still leaves empty words, which shifts the indexes used
				// below.
				arrayinout1 = flatMsg.replace(".", " ").replace("  ", " ").split(" ");
				
				// The word count decides the layout. Exactly 5 words is a short notice dated
				// today; 6 words, or fewer than 5, returns 0; 7 or more goes on to the auto-debit
				// test and then the general layout.
				if (arrayinout1.length < 7) {
					if (arrayinout1.length != 5) {
						return 0;
					}
					// The amount is glued to the kind word, so a space after "금" splits a token
					// like "입금12000" into kind and amount before arr1[1] is read.
					arrayinout1 [3] = arrayinout1 [3].replace("금", "금 ");
					arr1 = arrayinout1 [3].split(" ");
					yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					senderText = arrayinout1 [2];
					myAmount = arr1[1];
					myMsg2 = arrayinout1 [2];
					// In this short layout, a deposit word found after index 0 stores the row as
					// inout 1 with the amount on the don1 side. Otherwise the row becomes inout 0
					// with the amount in don0.
					if (arrayinout1[3].indexOf("입금") > 0) {
						myinout = 1;
						myinout2 = myAmount;
						mygerdc = "0";
					} else {
						myinout = 0;
						mygerdc = myAmount;
						myinout2 = "0";
					}
					bankName = "농협";
				} else if (arrayinout1[5].equals("자동출금처리")) {
					bankName = arrayinout1 [0];
					myAmount = arrayinout1 [2];
					myMsg2 = arrayinout1 [5];
					myeng = arrayinout1 [3];
					senderText = "";
					myinout = 1;
					myinout2 = myAmount;
					mygerdc = "0";
				} else {
					// inPos and outPos test whether word 1 begins with the deposit or withdrawal
					// word. When neither does, word 1 is the date and word 5 the direction;
					// otherwise word 1 carries kind and amount, and word 2 the date.
					int inPos = arrayinout1[1].indexOf("입금");
					int outPos = arrayinout1[1].indexOf("출금");
					if (inPos != 0 && outPos != 0) {
						senderText = arrayinout1 [4];
						// The date is taken as written, with '/' changed to '-'. Unlike the other
						// path, no year is added here.
						yyyyMMdd = arrayinout1[1].replace("/", "-");
						bankName = arrayinout1 [0];
						myAmount = arrayinout1 [3];
						myMsg2 = arrayinout1 [4];
						if (arrayinout1[5].equals("출금")) {
							myinout = 1;
							myinout2 = myAmount;
							mygerdc = "0";
						} else {
							myinout = 0;
							mygerdc = myAmount;
							myinout2 = "0";
						}
					} else {
						myAmount = arrayinout1[1].replace(",", "").replace("원", "").replace("입금", "")
								.replace("출금", "");
						senderText = arrayinout1 [5];
						yyyyMMdd = arrayinout1[2].replace("/", "-");
						// date without year
						if (yyyyMMdd.length() <= 5) {
							yyyyMMdd = yyyy + "-" + yyyyMMdd;
						}
						bankName = arrayinout1 [0];
						myMsg2 = arrayinout1 [5] + " " + arrayinout1 [4];
						if (outPos == 0) {
							myinout = 1;
							myinout2 = myAmount;
							mygerdc = "0";
						} else {
							myinout = 0;
							mygerdc = myAmount;
							myinout2 = "0";
						}
					}
				}
												
			}else if ((realPhone.equals("15665050")) || ((realPhone.equals("01012345678")) && (x3 == 0))){ //DGB

				arrayinout1 = xRegist.split("\n");
				if (arrayinout1.length < 5){
					arrayinout1 = xRegist.split("\r");
					if (arrayinout1.length < 5){
						return 0;
					}
				}				
				arr1 = arrayinout1 [0].split(" ");
				arr2 = arrayinout1 [2].split(" ");
				arr2[1] = arr2[1].replace(",","");	
				arr2[1] = arr2[1].replace("원","");
				
				senderText = arrayinout1 [4];
				
				yyyyMMdd = yyyy + "-" + arr1[1].replace("/","-");
				
				bankName = arr1[0];
				
				mygerdc = arr2[1];
				myinout2 = arr2[1];
				myAmount = arr2[1];
				myMsg2 = arrayinout1 [4];
				
								
				if (arr2[0].equals("출금") ){
					myinout  = 1;
					mygerdc = "0";
				} else {
					myinout = 0;
					myinout2  = "0";
					mygerdc = arr2[1];
				}
			                                    
			}else if ((realPhone.equals("15662566"))){
			
				arrayinout1 = xRegist.split("\n");  
				// This sender needs six lines on the line-feed split but accepts five after the
				// carriage-return fallback. Index 5 is read below for the bank name, so a
				// five-line message throws there and returns 0.
				if (arrayinout1.length < 6){ 
					arrayinout1 = xRegist.split("\r");
					if (arrayinout1.length < 5){
						return 0;
					}
				}	
				
				arr1 = arrayinout1 [0].split(" ");      
				arr2 = arrayinout1 [1].split(" ");      
				arr2[1] = arr2[1].replace(",","");	
				arr2[1] = arr2[1].replace("원","");
				
				senderText = arrayinout1 [3];
				
				yyyyMMdd = yyyy + "-" + arr1[0].replace("/","-");
				
				bankName = arrayinout1 [5];
				
				mygerdc = arr2[1];
				myinout2 = arr2[1];
				myAmount = arr2[1];
				myMsg2 = arrayinout1 [3]; 
				
								
				if (arr2[0].equals("입금") ){
					myinout = 0;
					myinout2  = "0";
					mygerdc = arr2[1];
				} else {
					myinout  = 1;
					mygerdc = "0";
				}
			} else {
				// Senders not listed above are ignored without touching the database.
				return 0;
			}
			
			// The amounts are spliced into the INSERT as numbers, so each one must pass isNumeric.
			// Dots pass, while a minus sign, letters or an empty field reject the message.
			if (!isNumeric(myAmount) || !isNumeric(mygerdc) || !isNumeric(myinout2)) {
				return 0;
			}
			
			String gerName = "";
			
			// Row 821's first value is passed to findGerName as its mode. With "1", a failed
			// lookup comes back as "@@", and the test below then drops the message.
			String[] timeScope = readDateRange(821); 
			gerName = findGerName(senderText, timeScope[0]);
			
			if (gerName.equals("@@") &&	timeScope[0].equals("1")){
				return 0;
			}
			// The first myinfo field (a1), with dashes removed, becomes the first argument to
			// uploadDicByUser.
			String[] MyInfo = getMyInfo();
            
			String MyPhone = MyInfo[0].replace("-", "");
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
			
			// Row 813's first value decides whether the new row is uploaded. Row 814's first value
			// is the user id stored in the row, with "0" used when it is empty.
			String[] xN813 = readDateRangeFromDb(db , 813);
			String isIUP = xN813[0];
			
			String[] xN814 = readDateRangeFromDb(db , 814);
			String myuser_id = xN814[0];
			if (myuser_id.equals("")){
				myuser_id = "0";
			}
			// nextDicCount both returns the new _id and advances dic_count. It must run exactly
			// once for each inserted row, or two rows could share an id.
			int mydic_id = nextDicCount(db, myuser_id, "dic_id");
			
			String wday = getToday();
			// buildCheckKey names the per-user chk column. The INSERT below sets it to 1.
			String selectKey = buildCheckKey();
			
			StringBuilder sb1 = new StringBuilder();
			// The INSERT lists 32 columns. The six '?' take, in order, kor = counterpart name, eng
			// = account, desc = message, eng2 = date, bank and wday; the amount also goes into don
			// and don4, ccc gets 1, and jp_number repeats the _id.
			sb1.append("insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,")
			.append("eng2,dan,don,vat,vatm,") 
			.append("inout,don0,don1,idc,idc2,")
			.append("don2,don3,don4,ccc,qty1,")
			.append("qty2,xgroup,xgroupid,don6,bank,user_id,wday,")
			.append(selectKey + ",jp_number")
			.append(") values(");
		
			sb1.append(mydic_id + ",0,1,'',?,'',?,?,");
			// myAmount, mygerdc and myinout2 are concatenated into the SQL text. The isNumeric
			// check above limits them to digits and dots.
			sb1.append("?,0," + myAmount + ",0,0," ); //vat=0
			
			sb1.append(myinout + "," + mygerdc + "," + myinout2 + ",0,0,");			 
			sb1.append("0,0," + myAmount + ",1,0,");				
			sb1.append("0,0,0,0");
			
			sb1.append(",?," + myuser_id + ",?,1," + mydic_id + ")");
			String sql = sb1.toString();
			db.execSQL(sql, new Object[] { gerName, myeng, myMsg2, yyyyMMdd, bankName, wday });
			Log.e("bbb", sql);
			
			Toast.makeText(context, "판매관리proSMS", Toast.LENGTH_SHORT).show();
			
			// The row is uploaded only when row 813 holds "1". Upload results do not change the
			// return value, which is already 1 because the row was inserted.
			if (isIUP.equals("1"))
			{
				uploadDicByUser(MyPhone, myuser_id, "" + mydic_id);
			}
			
			return 1;
		}catch(Exception e){
			
			return 0;
		}		
	}	

	 /**
	  * Writes maxdic into the named dic_count column for one phone id and returns 0 on success or
	  * 1 if the statement throws. fieldName and user_id are spliced in, so fieldName must be one
	  * of the dic_count column names.
	  */
	 public int updateDicCount(SQLiteDatabase db, String user_id, int maxdic, String fieldName) 
	    { 		
	    	try{
	    		db.execSQL("Update  dic_count Set " + fieldName + "=" + maxdic + " Where  phoneid=" + user_id);
	    		return 0;
	    	}catch(Exception e){
	    		return 1;
	    	}	
	    }	
	 
	 // Returns idc_id, unless that _id is used more than once for the user:
	 // then the next dic counter + 1.
	    public int resolveDicId(SQLiteDatabase db, String user_id, String idc_id) 
	    {
	    	// idc_id must be numeric: Integer.valueOf throws NumberFormatException before any
	    	// query runs.
	    	int iFirst = Integer.valueOf(idc_id);

	    	// Counts the rows that have this _id for the user. More than one means the id is
	    	// already duplicated locally.
	    	Cursor mCursor = db.rawQuery("select count(_id) as nn from dic Where _id=" + idc_id + " And user_id=" + user_id, null);
	    	
	    	try{
		    	// A count query always returns one row, so isLast is false before the first move
		    	// and the read below runs once.
		    	if (!mCursor.isLast()) {
		    		mCursor.moveToNext();
					int nn = mCursor.getInt(0);
					if (nn > 1){
						// A duplicated id is replaced by one above the value that nextDicCount has
						// just stored in dic_count.
						iFirst = nextDicCount(db, user_id, "dic_id") + 1;
					} 
		    	}
				mCursor.close();	
	    	} catch(Exception e){}
			
			return iFirst;
	    }
	 	



	/** Table or column names from the sync server, each between double quotes, so that none ends the list. */
	static String quoteNames(String names) {
		StringBuilder b = new StringBuilder();
		// Example: the text ` a2, a"7 ` becomes `"a2","a""7"`. Each name is trimmed, its inner
		// quotes are doubled, and it is wrapped in double quotes.
		for (String name : names.split(","))
			b.append(b.length() == 0 ? "\"" : ",\"").append(name.trim().replace("\"", "\"\"")).append('"');
		// An empty input still produces one quoted empty name, `""`.
		return b.toString();
	}

	/**
	 * The sync server's values list ('text' with '' for a quote, numbers, null) as bind arguments,
	 * so that no value runs as SQL. Each value adds a "?" to marks.
	 */
	static Object[] parseValues(String list, StringBuilder marks) {
		// Example: the list `'it''s', 3, 1.5, null, abc` gives "it's", 3L, 1.5, null and "abc",
		// with marks "?,?,?,?,?". Whitespace outside quotes is dropped everywhere, so an unquoted
		// `a b` becomes "ab".
		List<Object> values = new ArrayList<Object>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false, text = false;
		// The loop runs one step past the end and treats that position as a ','. The last value is
		// therefore flushed by the same code as the others.
		for (int i = 0; i <= list.length(); i++) {
			char ch = i < list.length() ? list.charAt(i) : ',';
			if (quoted) {
				// Inside quotes every character is kept, commas and spaces included. A doubled
				// quote adds one quote and skips its partner; a single quote ends the text.
				if (ch != '\'') value.append(ch);
				else if (i + 1 < list.length() && list.charAt(i + 1) == '\'') value.append(list.charAt(++i));
				else quoted = false;
			} else if (ch == '\'') {
				// text marks the value as quoted, so it stays a String even when it reads like a
				// number or like "null".
				quoted = text = true;
			} else if (ch == ',') {
				String v = value.toString();
				Object o = v;
				// Unquoted values are tried as Long, then as Double, and otherwise kept as the raw
				// string. An unquoted empty value, as in "1,,2", stays the empty string.
				if (!text && v.equalsIgnoreCase("null")) o = null;
				else if (!text) {
					try { o = Long.valueOf(v); } catch (NumberFormatException e) {
						try { o = Double.valueOf(v); } catch (NumberFormatException e2) { }
					}
				}
				values.add(o);
				marks.append(marks.length() == 0 ? "?" : ",?");
				// Clears the buffer and the quoted flag, so the next value starts fresh.
				value.setLength(0);
				text = false;
			} else if (!Character.isWhitespace(ch)) value.append(ch);
		}
		return values.toArray();
	}

	// Sync pum
	public int syncPum(String a4, int mode, String a2, String a7, String del_a2, String del_a7,
			String data_date, String reg_date, String rcv_zone, String update, boolean all) {

	// Downloads product (pum) rows for a date range and applies them locally, returning the number
	// inserted. It returns 0 on a network error or when the reply does not split into exactly four
	// "<R>" sections: [1] table name, [2] column list, [3] rows separated by "<br>".
	// pumDownloadDone is cleared here and set only when the "-99" end row is seen, so a caller can
	// tell a complete download from a partial one.
	ApiDemos.pumDownloadDone = false;
	SQLiteDatabase myDB = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
    
    // mode 8 with a non-empty del_a2 first deletes one product by name and spec. compareTo("")
    // returns the string's length, so ">= 1" simply means non-empty.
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
	// Reads the current maximum _id, so new rows get ids that continue after the existing ones. On
	// an empty table MAX is NULL, which getInt reads as 0.
	Cursor c  = myDB.rawQuery("select max(_id) as mx from pum ", null);
	// A MAX query returns one row, so this loop body runs once.
	while(!c.isLast()){          
    	c.moveToNext();
    	a2_seq = c.getInt(0);
    } 
    c.close();
	// The server's table name is quoted, so SQLite reads it only as an identifier.
	String table = quoteNames(all_array[1]);
    // mode 11 empties pum before the rows are applied, turning the download into a full replace.
    if ((mode == 11) )
   	myDB.execSQL("delete from " + "pum" );

    int rwc = 0;
    java.util.Date df1 = new java.util.Date();
	String year = (new SimpleDateFormat("yyyy").format(df1));
	
	String[] rows = all_array[3].split("<br>");
	
	for (int i=0;i<rows.length;i++)
	{
		// a2_seq also advances for "del" rows and failed inserts, so the new ids can skip numbers.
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
	    
	    // A third field of "del" removes the row and inserts nothing. Otherwise the old copy is
	    // deleted before the insert, so a row sent again replaces its earlier copy instead of
	    // adding a duplicate.
	    if (fileds[2].equals("del") )
	    	myDB.execSQL("delete from " + table + " Where a2=? And a7=?", new Object[] { a2_str, a7_str });
	    try {
	    if (fileds[2].equals("del") == false)
	    {
	    myDB.execSQL("delete from " + table + " Where a2=? And a7=?", new Object[] { a2_str, a7_str });
	    StringBuilder marks = new StringBuilder();
	    // The new _id is placed in front of the server's values, matching the "_id," placed in
	    // front of the column list on the next line.
	    Object[] values = parseValues(a2_seq + "," + fileds[2], marks);
	    myDB.execSQL("insert into " + table + "(" + quoteNames("_id," + all_array[2]) + ") values(" + marks + ")", values);
	    rwc++;
	    } 
	    } catch(Exception e) {Toast etoast = Toast.makeText(context, "다운로드 오류! " + a2_str, Toast.LENGTH_LONG);
		etoast.show();
			} 
	    }
	
    // Writes one dic carry-over row per product for the current year, with a11 passed as the
    // quantity argument. engSql is false, so nothing is sent back to the server; saveEnglishRecord
    // returns at once unless the user id is "0" or "1".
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
		
		// Same download protocol as syncPum, applied to customers (ger) keyed by a2 alone. mode 8
		// deletes one named customer first and mode 9 empties ger before applying the rows. When
		// all is true, each customer is then written to dic through saveKoreanRecord.
		ApiDemos.gerDownloadDone = false;
		SQLiteDatabase myDB = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
	    	// Deletes by name only; customers have no spec column in the key, unlike the pum
	    	// delete in syncPum.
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
	    
		String table = quoteNames(all_array[1]); 
		
	    int rwc = 0;
	    java.util.Date df1 = new java.util.Date();
		String year = (new SimpleDateFormat("yyyy").format(df1));
		
		String[] rows = all_array[3].split("<br>");
		
		for (int i=0;i<rows.length;i++)
		{
			a2_seq = a2_seq + 1;
			String[] fileds = rows[i].split("<sp>");
			// Here the key is field 1, not field 0 as in syncPum. Field 0 is only tested for the
			// "-99" end marker.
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
		    StringBuilder marks = new StringBuilder();
		    Object[] values = parseValues(a2_seq + "," + fileds[2], marks);
		    myDB.execSQL("insert into " + table + "(" + quoteNames("_id," + all_array[2]) + ") values(" + marks + ")", values);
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
	    	
	    	// a10 "1" becomes inout "2" and anything else becomes "3". saveKoreanRecord turns "3"
	    	// into xiw 1 and other values into xiw 2. a15 is passed as tab2, which also lets that
	    	// user id through saveKoreanRecord's user check.
	    	if (flag.equals("1"))
	    		flag = "2";
	    	else  flag = "3";
	    	saveKoreanRecord(a2_s, "", year, c1.getString(1),flag,false,c1.getString(3));
	    } 
	    	c1.close();
		}
		
		return rwc;
}



/**
 * Fills an SMS template and opens the messaging app for the customer named sms_a4. The template is
 * the note_sms row titled a2; when none exists, a default is stored first (End_loop 0 gives the
 * received-deposit text, any other value the sent-transfer text) and a notice is shown. "$$" is
 * replaced before "$", so the double marker is not read as two single ones. Example: "$$원" with
 * com_name_1 "5,000" becomes "5,000원". Always returns 1.
 */
public int composeSms(String a2, String sms_a4, String com_name_1, String sms_a12, String pre_sale_1, int End_loop) {
	String body ="";
	String ttl = a2;
	String send_num = "";
	SQLiteDatabase myDB = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	Cursor c3 = myDB.rawQuery("SELECT contents FROM note_sms Where ttl=?", new String[] { String.valueOf(a2) });
	try {
	// When several templates share the title, the contents of the last one read are kept.
	while(!c3.isLast()){          
		c3.moveToNext();
		body = c3.getString(0);
		}
	} catch (Exception ex) { }
	
	// no stored text for this title: store the default one
	if (body.compareTo("")==0) {
		String user[] = getMyInfo();
		int sms_seq = 0;
		// The new template gets an id one above the current maximum.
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
		    // The second myinfo field (a2), in brackets, closes the default text as its signature.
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
		// The dialog does not wait for the user. The default template is already stored, and the
		// SMS intent below still starts.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage("입출금 문구는 [SMS문구]에서 변경이 가능합니다.");
	    builder.show();

	}
	
	//*==>$$ = 입금액 /$=미수금/#=입금처/@=입금일/
	body = body.replace("@", sms_a12).replace("$$", com_name_1).replace("$", pre_sale_1).replace("#", sms_a4);
	
	// The recipient number is a41 of the customer named sms_a4. With no match it stays empty, and
	// the messaging app opens without a recipient.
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
		
	// ACTION_SENDTO with an smsto: URI opens the messaging app with the body prefilled through the
	// sms_body extra.
	Uri uri = Uri.parse("smsto:" + send_num);
	Intent it = new Intent(Intent.ACTION_SENDTO, uri);
	it.putExtra("sms_body", body);
	  
	context.startActivity(it);
	return 1;
}




	// Uploads a PNG file; returns "<field1>\n<field2>" from the server's '&'-separated reply
	public String uploadPng(String m_id, File file){

		// " & & " is the failure value, returned for a reply with fewer than three '&' fields and
		// for any exception.
		String rtn = " & & ";

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);
		HttpPost httppost = new HttpPost("http://sm.solnelio.net/upload/sms_png_upload.asp");

		try {
			// BROWSER_COMPATIBLE mode with UTF-8 sends the a4 text field and the file part the way
			// a browser form upload would.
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
				// Example: the reply "x&ab c&msg" gives "abc\nmsg": spaces are removed from field
				// 1, and field 2 is kept as it is.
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

	/**
	 * Ignores all three arguments and returns an empty string.
	 */
	public String emptyString(String m_id, String text, boolean silent){
		return "";
	}


	/**
	 * Posts the login id, password and device registration id, and reads a reply split on '&'.
	 * Field 4 is stored in ApiDemos.remainingDays on every successful call. With kk 0 the method
	 * returns field 2 when field 1 is "0", else field 1; with any other kk it returns field 4.
	 * Example: the reply "x&0&msg&a&30" gives "msg" for kk 0 and "30" otherwise.
	 */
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
			// This removes the two characters "/n" (slash followed by n), not newline characters.
			String s1 = real_response.replace("/n","");
			httpclient.getConnectionManager().shutdown();

			String[] e_ = s1.split("&");

			// A reply with fewer than five fields throws ArrayIndexOutOfBoundsException, and a
			// non-number throws NumberFormatException. Neither is caught here, so they reach the
			// caller.
			ApiDemos.remainingDays = Integer.valueOf(e_[4]);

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
			// On a network error, kk 0 callers get "0". Other callers get "?" with remainingDays
			// set to 1, which isVerifiedToday skips over.
			if (kk == 0) return "0";
			else { 
				ApiDemos.remainingDays = 1;
				return "?";
			}
		} catch (IOException io) {
			Toast.makeText(context, "PC\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc778\ud130\ub137 \uc5f0\uacb0 \ud655\uc778\uc694!)",Toast.LENGTH_LONG).show();
			if (kk == 0) return "0";
			else { 				
				ApiDemos.remainingDays = 1;
				return "?";
			}
		}

	}

	/**
	 * Asks the server about dictionary rows for a phone and date range, and returns the second
	 * "<R>" section of the reply. It returns "0" when the reply has no such section or the request
	 * fails; a failure also shows a Toast.
	 */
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

	/**
	 * Posts a1 as the "sql" field together with the phone id and other values (a1 ← b1, a2 ← b2,
	 * a3 ← a2, a4 ← m_id, a44 ← a3). saveEnglishRecord uses it to send its DELETE statement. A
	 * protocol or IO error returns a short error text instead of the reply.
	 */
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

			// This reply is decoded with the charset named by the entity, or ISO-8859-1 when none
			// is named, unlike the EUC-KR used for most replies here.
			String real_response = EntityUtils.toString(resEntity);
			// " <R> <R> " is appended, so a caller splitting this reply on "<R>" always gets at
			// least three parts.
			s = real_response + " <R> <R> ";
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			return "\uc804\uc1a1\uc624\ub958 1!";
		} catch (IOException e) {
			return "\uc804\uc1a1\uc624\ub958 2!";

		}

		return s;
	}

	/**
	 * Downloads dic rows for a date range from the sync server and applies them: first a deletion
	 * list, then inserts. On success it returns the inserted count followed by a done message.
	 * When the reply is not four "<R>" sections, or applying it throws, the second '&' field of
	 * the reply is shown as a Toast and returned; rows applied before the failure stay in the
	 * table. dictionaryMarkerFound is set when a "-99" row is seen.
	 */
	public String downloadDictionary(String search_m_id, String search_userid,
                                     String search_fromday, String search_today, String search_st, 
                                     String str1_, String master_id, String wc){
		 		        
		ApiDemos.dictionaryMarkerFound = false;
		
		// Spaces are removed and an empty value becomes "0". Any other non-digit text makes
		// Integer.valueOf throw here, before any request is sent.
		str1_ = str1_.replace(" ", "");
		if ( str1_.equals("") ) str1_ = "0";
		int str1 = Integer.valueOf(str1_);
		
		int ss = 0;
		// search_st may be empty. search_userid must be numeric, because it is parsed with no
		// fallback.
		if ( !search_st.equals("") ) ss = Integer.valueOf(search_st);
		int m_id = Integer.valueOf(search_userid);
		
		SQLiteDatabase input_Dictionary = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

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
			// The server receives the iwMode flag as the text "true" or "false".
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

				// str1_ was already set to "0" when empty, so this test always passes. The group
				// delete runs when str1 > 0 and the user id is at least 1; the single-row delete
				// runs when only search_st is positive.
				if (!str1_.equals("")){
					if (str1 > 0 && m_id >= 1){
						// A group delete removes both the header (_id equal to the group) and its
						// members (xgroupid equal to the group) for that user.
						input_Dictionary.execSQL("delete from dic Where (xgroupid="	+ str1_	+ " Or _id=" + str1_ + ") And user_id=" + search_userid);
					} else if (ss > 0 &&  m_id > 0){
						input_Dictionary.execSQL("delete from dic Where _id="+ search_st + " And user_id=" + search_userid);
					}
				}

				// Each deletion entry is "user<sp>id<sp>group". An id and a group of "0" together
				// mean nothing to delete, and user "0" is skipped; id "0" deletes a whole group,
				// any other id one row.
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

				// A third section of exactly "none" means there is nothing to insert, and the
				// method reports zero rows.
				if (s0_[3].equals("none")) {
					input_Dictionary.close();
					return "0\uac74 \uc644\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
				} else {

					String[] firstField = s0_[3].split("<br>");
					int count = 0;

					for (int i0 = 0; i0 < firstField.length; i0++) {
						// Each insert entry is "id<sp>user<sp>values" followed by "<ff>" fields.
						// g[1] chooses how the old copy is removed, g[2] is the eng2 date, and
						// g[3], g[4] and g[5] are the kor, eng and viet keys.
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

							// Mode "0" deletes by id and user, "3" by date, product and spec, and
							// any other mode by date and customer. Then the row is inserted with
							// the server's column list and values exactly as sent.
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
			
			// Reached when the reply is not four sections or applying it threw. For a reply
			// "x&msg", the appended " &" makes this "msg " (with a trailing space), which is shown
			// and returned.
			String[] error_ = ( responseformurl +" &").split("&");			
			Toast.makeText(context, error_[1], Toast.LENGTH_LONG).show();
			return error_[1];
		} catch (ClientProtocolException e) {
			return "PC\uc11c\ubc84\uc5f0\uacb0 \uc624\ub958!";
		} catch (IOException io) {
			return "PC\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc778\ud130\ub137 \uc5f0\uacb0 \ud655\uc778\uc694!)";
		}
	}	
	



    /**
     * Builds an HTML ledger for customer kukname between sttdate and edddate, writes it to a temp
     * file and opens it in the to_print2 activity. chulTot starts as the carried-over balance
     * passed in. Each row moves it according to its inout type, the tab argument and, for tab 2,
     * gubun: 1 shows the sales headings, 2 the purchase headings. Once a row sets j2, the value
     * carries over to the following rows and decides which cells are bracketed.
     */
    public void printLedger(int gubun, String kukname, String sttdate, String edddate, int tab, double chulTot) {

        final String H1 = ApiDemos.dbName;
        final SQLiteDatabase myDB = context.openOrCreateDatabase(H1, SQLiteDatabase.OPEN_READWRITE, null);

        DecimalFormat mnyform = new DecimalFormat("#,###,###,##0");
        DecimalFormat qtyform = new DecimalFormat("#,###,###,##0.00");

        StringBuilder buffer = new StringBuilder();
        String data ="<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\r\n";
        data += "<p><p><p><table width='800' \u00a0border='0' cellspacing='0' cellpadding='0'>";
        data += "<tr>";
        data += "<td colspan='2'><div align='center'><strong><font size='5'>거래처원장</font></strong></div></td>";
        data += "</tr>";
        data += "<tr>";
        data += "<td width='11%'>일자 : </td>";
        data += "<td width='89%'>"+sttdate+"~"+edddate+"</td>";
        data += "</tr>";
        data += "<tr>";
        data += "<td width='11%'>업체명 :</td>";
        data += "<td width='89%'>"+kukname+"</td>";
        data += "</tr>";
        data += "</table>";
        data += "<table width='800' border='0' cellpadding='4' cellspacing='1' bgcolor='#CCCCCC' id='inboxTable'>";

        data += "<tr bgcolor='#FFFFFF' class='theader'>";
        data += "<th width='5%' nowrap style='text-align:center;'><font size='2'>일자</font></th>";
        data += "<th width='10%' nowrap style='text-align:left;'>상품명</th>";
        data += "<th width='3%' nowrap style='text-align: right'><font size='2'>수량</font></th>";
        data += "<th width='5%' nowrap style='text-align: right'><font size='2'>단가</font></th>";

        if(gubun==1) data += "<th width='5%'  nowrap style='text-align: right'><font size='2'>매출액[출금]</font></th>";
        if(gubun==2) data += "<th width='5%'  nowrap style='text-align: right'>매입액[입금]</th>";
        if(gubun==1) data += "<th width='5%' nowrap style='text-align: center'><font size='2'>입금[매입액] </font></th>";
        if(gubun==2) data += "<th width='5%' nowrap style='text-align: center'>출금[매출액]</th>";
        data += "<th width='5%' nowrap style='text-align: center'><font size='2'>누계</font></th>";
        data += "</tr>";
        String sql = "SELECT  ";
        sql += " _id,kor,eng2,inout,eng,flg";
        sql += " ,dan,(don0+idc) as don00,(don1+idc2) as don11,don2,don3 ";
        sql += " ,desc,viet";
        sql += "  From dic";
        // Rows are limited to the date range, kor = kukname, ccc < 9 and xgroup 0, sorted by date.
        // ccc 9 is the value the save*Record methods give their carry-over rows, so those rows are
        // left out.
        sql += " WHERE eng2>=?";
        sql += "  and eng2<=?";
        sql += " AND kor=?";
        sql += "  AND ccc<9 ";
        sql += "  AND xgroup =0";

        sql += "  order by  eng2   " ;
        Cursor myresult = null;
        double dan=0;
        double jiul=0;
        double mryk =0;
        double chul=0;
        double ykzh=0;
        double kairyang=0;
        int inout=0;
        String color="";
        String viet="";
        String eng2="";
        String ref="";
        // The first table line shows the carried-over balance as passed in, before any row changes
        // it.
        data += "<tr bgcolor='#FFFFFF'   >";
        data += "<td width='5%' align='left' valign='top' ><font size='2'>&nbsp; </font></td>";
        data += "<td width='10%' align='left' valign='top'><font size='2'>[이월]</font></td>";
        data += "<td width='3%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";
        data += "<td width='5%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";

        if(gubun==1) data += "<td width='5%' align='right' valign='top'  ><font size='2'>&nbsp;</font></td>";
        if(gubun==2) data += "<td width='5%' align='right' valign='top' >&nbsp;</td>";
        if(gubun==1) data += "<td width='5%' align='center' valign='top' ><div align='right'><font size='2'></font></div></td>";

        if(gubun==2) data += "<td width='5%' align='center' valign='top' >&nbsp;</td>";
        data += "<td width='5%' align='center' valign='top' ><div align='right'><font size='2'>"+formatNumber(chulTot, 0, 11)+"</font></div></td>";
        data += "</tr>";

        double sumJ = 0,sumG = 0,sumIn = 0,sumOut = 0;
        int j2=0;
        try {
            myresult = myDB.rawQuery(sql, new String[]{String.valueOf(sttdate), String.valueOf(edddate), String.valueOf(kukname)});
            // An empty cursor is not "last", so moveToNext fails, the first getString throws, and
            // the catch ends the table with no rows.
            while(!myresult.isLast())
            {
                myresult.moveToNext();
                viet = myresult.getString(1);
                eng2 = myresult.getString(2);
                inout = myresult.getInt(3);

                // inout 3 rows: tab 0 adds don3 and subtracts the received amount, tab 1 subtracts
                // don3 and shows it in the incoming column, and tab 2 depends on gubun. Example
                // for tab 0: balance 1000, don3 500, don00 200 gives 1300.
                if(inout==3)
                {
                    // ref shows the product name and spec (eng and viet), kairyang the quantity
                    // flg, and dan the unit price.
                    ref = myresult.getString(4)+" "+myresult.getString(12);
                    kairyang = myresult.getDouble(5);
                    dan = myresult.getDouble(6);
                    jiul = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    chul = myresult.getDouble(9);
                    ykzh = myresult.getDouble(10);
                    if(tab==0)
                    {
                        chulTot = chulTot+ykzh-jiul;
                    }else if(tab==1)
                    {
                        chulTot = chulTot-ykzh;
                        mryk = ykzh;
                    }else if(tab==2)
                    {
                        if(gubun==2)
                        {
                            chulTot = chulTot-ykzh+jiul;
                            mryk = ykzh;
                            chul = jiul;
                            j2=3;
                        }else
                        {
                            chulTot = chulTot+ykzh-jiul;
                        }
                    }
                    color ="<font color='#000000' size='2'>";

                }else if(inout==2)
                {

                    // inout 2 rows: tab 0 subtracts don2 and shows it as the received amount; tab
                    // 1 adds don2 minus the paid amount (don1 + idc2).
                    ref = myresult.getString(4);
                    kairyang = myresult.getDouble(5);
                    dan = myresult.getDouble(6);
                    jiul  = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    chul = myresult.getDouble(9);
                    ykzh = myresult.getDouble(10);
                    if(tab==0)
                    {
                        chulTot = chulTot-chul;
                        jiul = chul;

                    }else if(tab==1)
                    {
                        chulTot += chul-mryk;
                    }else if(tab==2)
                    {
                        if(gubun==2)
                        {
                            chulTot += chul-mryk;
                            jiul = chul;
                        }else
                        {
                            chulTot -= chul-mryk;
                            jiul = chul;
                            j2=4;
                        }
                    }
                    color ="<font color='#000000' size='2'>";
                }else if(inout==0)
                {
                    // inout 0 and 1 rows are money rows. They show their description in brackets,
                    // or a default word when desc is empty, and no quantity or price.
                    ref = "["+myresult.getString(11)+"]";
                    kairyang = 0;
                    dan = 0;
                    jiul  = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    if(tab==0)
                    {
                        chulTot = chulTot-jiul;
                        if(ref.equals("[]")) ref = "[입금]";
                        chul = 0;
                    }else if(tab==1)
                    {
                        if(jiul!=0)
                        {
                            if(ref.equals("[]")) ref = "[입금]";
                            j2=2;
                        }
                        chulTot = chulTot+jiul;
                        chul = jiul;

                    }
                    else if(tab==2)
                    {
                        if(jiul!=0)
                        {
                            if(ref.equals("[]")) ref = "[입금]";
                            j2=2;
                        }

                        if(gubun==2)
                        {
                            chulTot = chulTot+jiul;
                        }else
                        {
                            chulTot = chulTot-jiul;
                        }
                        chul = jiul;
                    }
                    else
                    {
                        chul = 0;
                    }
                    // ykzh is zeroed so that the previous row's value is not printed on this money
                    // row.
                    ykzh = 0;
                    color ="<font color='#0000CC' size='2'>";
                }else if(inout==1)
                {
                    ref = "["+myresult.getString(11)+"]";
                    kairyang = 0;
                    dan = 0;
                    jiul  = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    if(tab==0)
                    {
                        chulTot = chulTot+mryk;
                        ykzh = mryk;
                        if(mryk!=0)
                        {
                            if(ref.equals("[]")) ref = "[출금]";
                            j2 = 1;
                        }
                    }else if(tab==1)
                    {
                        chulTot = chulTot-mryk;
                        if(ref.equals("[]")) ref = "[출금]";
                        ykzh = 0;
                    }
                    else if(tab==2)
                    {
                        if(mryk!=0)
                        {
                            if(ref.equals("[]")) ref = "[출금]";
                            j2 = 1;
                        }

                        if(gubun==2)
                        {
                            chulTot = chulTot-mryk;
                        }else
                        {
                            chulTot = chulTot+mryk;
                        }
                        ykzh = mryk;
                    }
                    else
                    {
                        ykzh = 0;
                    }
                    chul = 0;
                    color ="<font color='#0000CC' size='2'>";
                }else
                {
                    // unknown row type: amounts, price and color carry over from the previous row
                    ref = "";
                    kairyang = 0;
                }

                // The column totals add the amounts after the tab adjustments above, so they match
                // the cells printed for each row.
                sumJ = sumJ+jiul;
                sumIn = sumIn+mryk;
                sumG = sumG+chul;
                sumOut = sumOut+ykzh;
                //수량
                String qtyTxt;
                // A zero value prints as a non-breaking space instead of "0".
                if(kairyang==0) qtyTxt = "&nbsp;";
                else qtyTxt = formatNumber(kairyang, 1, 11);

                String jiulTxt;
                if(jiul==0) jiulTxt = "&nbsp;";
                else
                {
                    jiulTxt = formatNumber(jiul, 0, 11);
                    // j2 4 brackets the received column and j2 3 the incoming column; any non-zero
                    // j2 brackets the chul and ykzh columns.
                    if(j2==4)
                        jiulTxt = "["+jiulTxt+"]";
                }

                String mrykTxt;
                if(mryk==0) mrykTxt = "&nbsp;";
                else
                {
                    mrykTxt = formatNumber(mryk, 0, 11);
                    if(j2==3)
                        mrykTxt = "["+mrykTxt+"]";
                }

                String chulTxt;
                if(chul==0) chulTxt = "&nbsp;";
                else
                {
                    chulTxt = formatNumber(chul, 0, 11);
                    if(j2!=0)
                        chulTxt = "["+chulTxt+"]";
                }

                String ykzhTxt;
                if(ykzh==0) ykzhTxt = "&nbsp;";
                else
                {
                    ykzhTxt = formatNumber(ykzh, 0, 11);
                    if(j2!=0)
                        ykzhTxt = "["+ykzhTxt+"]";
                }

                String danTxt = "&nbsp;";
                if(dan!=0) danTxt = formatNumber(dan, 0, 11);

                data += "<tr bgcolor='#FFFFFF'>";
                data += "<td width='5%' align='center' valign='top'>"+color+eng2+"</font></td>";
                data += "<td width='10%' align='left' valign='top' >"+color+ref+"&nbsp;</td>";
                data += "<td width='3%' align='right' valign='top'>"+color+qtyTxt+"</td>";
                data += "<td width='5%' align='right' valign='top'>"+color+danTxt+"</td>";
                if(gubun==1) data += "<td width='5%' align='right' valign='top'>"+color+ykzhTxt+"</td>";
                if(gubun==2) data += "<td width='5%' align='right' valign='top'>"+color+chulTxt+"</td>";
                if(gubun==1) data += "<td width='5%' align='right'  valign='top'  >"+color+jiulTxt+"</td>";
                if(gubun==2) data += "<td width='5%' align='right'  valign='top' >"+color+mrykTxt+"</td>";

                //누계
                data += "<td width='5%' align='right'  valign='top' ><div align='right'><font size='2'>"+formatNumber(chulTot, 0, 11);
            }
        }catch(Exception e){Log.e("aaa", "failed to save/queue html", e);}

        data += "</font></div>";
        data +="<tr bgcolor='#FFFFFF' >";
        data +="<td width='5%' align='center' valign='top' ><font size='2'><strong>합계</strong></font></td>";
        data +="<td width='10%' align='left' valign='top'><font size='2'>&nbsp;</font></td>";
        data +="<td width='3%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";
        data +="<td width='5%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";

        if(gubun==1) data +="<td width='5%' align='right' valign='top' id='cell375885045189858'><font size='2'><strong>"+
                formatNumber(sumOut, 0, 11)+"</strong></font></td>";
        if(gubun==2) data +="<td width='5%' align='right' valign='top' id='cell375885045189858'><font size='2'><strong>"+
                formatNumber(sumG, 0, 11)+"</strong></font></td>";
        if(gubun==1) data +="<td width='5%' align='center' valign='top' ><div align='right'><font size='2'><strong>"+
                formatNumber(sumJ, 0, 11)+"</strong></font></div></td>";
        if(gubun==2) data +="<td width='5%' align='center' valign='top' ><div align='right'><font size='2'><strong>"+
                formatNumber(sumIn, 0, 11)+"</strong></font></div></td>";
        data +="<td width='5%' align='center' valign='top' ><div align='right'><strong><font size='2'>"+
                formatNumber(chulTot, 0, 11)+"</font></strong></div></td>";

        data += "</tr>";
        data += "</table>";

        buffer.append(data);
        try {
            myresult.close();
            myDB.close();
        } catch (Exception e) {
        }

        getGerInfo(kukname);
        String[] MyInfo= getMyInfo();
        String fullPathName="";

        try {
            final File tempFile = writeHtmlToTempFile(buffer.toString());

            if (tempFile != null) {
                fullPathName = tempFile.getParent() + "/" + tempFile.getName();
            }
        } catch (Exception e) {Log.e("aaa", "failed to save/queue html", e);}
        // to_print2 receives the file URL, a title, the second myinfo field and the customer name.
        final Intent intent = new Intent(context, to_print2.class);
        intent.putExtra("url", "file://" + fullPathName);

        intent.putExtra("web_title", kukname+" 거래원장");
        intent.putExtra("myinfo", MyInfo[1]);
        intent.putExtra("ger_name", kukname);
        context.startActivity(intent);
    }
    /**
     * Closes the stream, ignoring a null argument and any IOException on close, so a finally block
     * can call it without further checks.
     */
    public void closeStream(final OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (final IOException e) {
            }
        }
    }

    /**
     * Records money on the pum row whose name is ger and whose spec is pum, or inserts a new pum
     * row when none exists. For an existing row it checks the fourth column of SELECT * for ghap 2
     * and the fifth otherwise; a non-zero value there ends the method with no change. A new row
     * stores name, spec and the two values in a2, a7, a3 and a4.
     */
    public void recordTransaction(String ger, String money, double jego, int ghap, String pum, String currentDate, String sukWon) {
        final String H1 = ApiDemos.dbName;
        final SQLiteDatabase myDB = context.openOrCreateDatabase(H1, SQLiteDatabase.OPEN_READWRITE, null);
        // jego is used only here: a new row's a10 is 0 when jego is positive and 2 otherwise.
        int Rem_gub = jego > 0 ? 0 : 2;

        String zz = pum.trim();
        String yTxt = ger.trim();
        String sql_pum="";
        Object[] bindArgs;
        int id=1;

        String siksng="";
        String chuljenom="";
        // For ghap 2 the money goes to a3 and a4 gets "0". For other values money goes to a4 and
        // currentDate to a3.
        if(ghap==2)
        {
            chuljenom = "0";
            siksng = money;
        }else
        {
            chuljenom = money;
            siksng = currentDate;
        }
        Cursor  myresult = myDB.rawQuery("SELECT * from pum where a2=? AND a7=?", new String[]{yTxt, zz});
        if(myresult.moveToNext()){
            double jei_sung4;
            if(ghap==2)
                jei_sung4 = myresult.getDouble(3);
            else
                jei_sung4 = myresult.getDouble(4);

            // A value already present in the checked column blocks any update, so only the first
            // value is kept.
            if(jei_sung4!=0) return;
            if(ghap==2)
            {
                // a3 takes money, as the insert path stores it.
                sql_pum = "UPDATE  pum SET  a3=?";
                sql_pum += " WHERE a2=? AND a7=?";
                bindArgs = new Object[]{money, yTxt, zz};
            }else
            {
                if(jei_sung4==0)
                {
                    sql_pum = "UPDATE  pum SET  a4=?";
                    sql_pum += "  WHERE a2=?  AND a7=?";
                    bindArgs = new Object[]{money, yTxt, zz};

                }else
                {
                    sql_pum = "UPDATE  pum SET  a3=?";
                    sql_pum += " WHERE a2=?  AND a7=?";
                    bindArgs = new Object[]{currentDate, yTxt, zz};
                }
            }
        }else
        {
            id = 1;
            // The new id is one above the current maximum, or 1 for an empty table, because MAX
            // returns NULL and getInt reads it as 0.
            myresult = myDB.rawQuery("SELECT max(_id) as mx FROM pum", null);
            if(myresult.moveToNext()){
                id = myresult.getInt(0)+1;
            }

            sql_pum = "insert into pum(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a11_1,a121) values("+id+",'";

            sql_pum += "',?,?,?";
            sql_pum +=",'','',?,'',''," +Rem_gub;
            sql_pum += ",0,0,0)";
            bindArgs = new Object[]{yTxt, siksng, chuljenom, zz};
        }
        // each statement takes its values in the order of its placeholders
        myDB.execSQL(sql_pum, bindArgs);
    }

    /**
     * Upserts the last unit price into last_ger_dan and copies the product's a10 flag into vat.
     * Here ger is stored as ger, zzz as pum and pum as kuk, while the a10 lookup uses zzz as the
     * product name and pum as its spec. When the update changes no row, a new row is inserted.
     */
    public void saveLastDan(String ger,String zzz,String pum,double dan,double vat,String lastdate)
    {
        int i1 = 0;

        final String H1 = ApiDemos.dbName;
        final SQLiteDatabase myDB = context.openOrCreateDatabase(H1, SQLiteDatabase.OPEN_READWRITE, null);
        try{
            String query = "select a10 from pum "+ "  Where a2=?";
            query += " And a7=?";

            Cursor c = myDB.rawQuery(query, new String[]{String.valueOf(zzz), String.valueOf(pum)});
            try {
                // isLast() is false for an empty cursor, so moveToNext() then getInt throws; the
                // catch leaves i1, the vat flag stored, at 0.
                if (!c.isLast()) {
                    c.moveToNext();
                    i1 = c.getInt(0);
                    c.close();
                }
            }catch(Exception ex)
            {}
            // dan and the flag are concatenated as numbers, while lastdate and the three keys are
            // bound.
            query = "update last_ger_dan set dan="+dan+",";
            query +="vat="+i1+",";
            query +="lastdate=? ";

            query += " Where ger=?";
            query +=" And pum=?";
            query +=" And kuk=?";

            myDB.execSQL(query, new Object[]{String.valueOf(lastdate), String.valueOf(ger), String.valueOf(zzz), String.valueOf(pum)});
            // getAffectedRowCount reads SQLite's changes() for the statement just run, so no other
            // write may happen between the UPDATE and this check.
            if(getAffectedRowCount(myDB)==0)
            {
                query = "insert into last_ger_dan(ger,pum,kuk,dan,vat,lastdate) values(?,";
                query += "?,";
                query += "?,";
                query += dan+",";
                query += i1+",";
                query += "?)";
                myDB.execSQL(query, new Object[]{String.valueOf(ger), String.valueOf(zzz), String.valueOf(pum), String.valueOf(lastdate)});
            }
        } catch (Exception e) {}
        myDB.close();
    }


    /**
     * Replaces the carry-over dic row (xiw 4, ccc 9) of bank account bankKor for year jq, holding
     * qty in don5 and the given inout. When the name changed, it first removes the old name's
     * carry-over row for that year and renames the old bank on every dic row. The new row is
     * uploaded when syncFlag is "1". Only user ids "0" and "1" get past the first check.
     */
    public void saveBankRecord(String bankKor,String old_bank,String jq,String qty,String inout)
    {	if( ApiDemos.userId.equals("0")==false && ApiDemos.userId.equals("1")==false )
    {
        return;
    }
        // The year gets "-01-00" appended, the carry-over date that sorts before every real date
        // of that year.
        jq = jq+"-01-00";

        String q;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        // Runs only when old_bank is non-empty and differs from the new name. The UPDATE renames
        // the bank on every dic row, in all years.
        if(old_bank.compareTo(bankKor)!=0 && old_bank.compareTo("")!=0){
//수정전 이름삭제
            if(old_bank.compareTo("")!=0){
                q="DELETE from dic WHERE bank=?";
                q=q+" AND eng2=?";
                q=q+" AND xiw=4";
                db.execSQL(q, new Object[] { old_bank, jq });
            }
//수정후 이름을 바꾸어 주기
            q="UPDATE  dic SET bank=? WHERE bank=?  ";
            db.execSQL(q, new Object[] { bankKor, old_bank });
        }

        if(bankKor.compareTo("")!=0){
            q="DELETE from dic WHERE bank=?";
            q=q+" AND eng2=?";
            q=q+" AND xiw=4";
            db.execSQL(q, new Object[] { bankKor, jq });

        }

        int _id = nextDicCount(db, ApiDemos.userId, "dic_id");

        String dbcols = "insert into dic(" + "_id,cnt,flg,viet,kor,mp3";
        dbcols += ",eng,desc,eng2,dan,don,vat" ;
        dbcols += ",vatm,inout,don0" ;
        dbcols += ",don1,don2,don3,don4,don5,ccc" ;
        dbcols += ",bank,user_id,wday," + buildCheckKey() + ",xiw,jp_number) values(";

        String values =_id+ ",0,0,''" ;
        values += ",'','','','',?,0,0,0,0," + inout;
        values += ",0,0,0,0,0";
        values += ","+qty+",9";
        values += ",?," + ApiDemos.userId + ",?,1,4";
        values+=","+_id + ")";
        q=dbcols+values;
        db.execSQL(q, new Object[] { jq, bankKor, getToday() });

        if( ApiDemos.syncFlag.equals("1") ){
            uploadDicByUser(ApiDemos.syncTarget,""+ ApiDemos.userId,""+_id);
        }

    }

    /**
     * Keeps one carry-over dic row (xiw 3, inout 3, ccc 9) per product engKor, spec okor and year
     * jq, holding qty in qty3. When engSql is set and syncFlag is "1", the DELETE statement is
     * also sent with sendSql and the new row is uploaded. Only user ids "0" and "1" get past the
     * first check.
     */
    public void saveEnglishRecord(String engKor,String old_engKor,String okor,String viet,String jq,String qty,boolean engSql){

        if( ApiDemos.userId.equals("0")==false && ApiDemos.userId.equals("1")==false )
        {
            return;
        }

        jq = jq + "-01-00";

        String q;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
//예전거 삭제
        if(old_engKor.compareTo(engKor)!=0 || viet.compareTo(okor)!=0){
            if(old_engKor.compareTo("")!=0){


                q="DELETE from dic WHERE eng=?";
                q+=" AND viet=?";
                q+=" AND eng2=?";
                q+=" AND xiw=3";
                db.execSQL(q, new Object[] { old_engKor, viet, jq });
            }
        }
        if(engKor.compareTo("")!=0){

            // Built as literal SQL with sqlEscapeString quoting, so the exact statement text can
            // be passed to sendSql below.
            q="DELETE FROM dic WHERE eng=" + DatabaseUtils.sqlEscapeString(engKor);
            q+=" AND viet=" + DatabaseUtils.sqlEscapeString(okor);
            q+=" AND eng2=" + DatabaseUtils.sqlEscapeString(jq);
            q+=" AND xiw=3";
            db.execSQL(q);
            if( engSql ){
                if( ApiDemos.syncFlag.equals("1") ){
                    sendSql(ApiDemos.syncTarget, ApiDemos.userId,q,"","","","");
                }
            }
        }

        int _id = nextDicCount(db, ApiDemos.userId, "dic_id");
        String dbcols = "insert into dic(" + "_id,cnt,flg,viet,kor,mp3,";
        dbcols += "eng,desc,eng2,dan,don,vat," ;
        dbcols += "vatm,inout,don0,don1,don2,don3,don4,don5,ccc,qty3,xiw,user_id,wday," + buildCheckKey() + ",jp_number) values(";

        String values = _id+",0,0,?,'','',";
        values += "?,'',?,0,0,";
        values += "0,0,3,";
        values += "0,0,0,0,0,0,";
        values += "9,"+qty+",3,";
        values += ApiDemos.userId + ",?,1," + _id + ")";
        q=dbcols+values;
        db.execSQL(q, new Object[] { okor, engKor, jq, getToday() });
        if( engSql ){
            if( ApiDemos.syncFlag.equals("1") ){
                uploadDicByUser(ApiDemos.syncTarget, ""+ ApiDemos.userId, ""+_id);
            }
        }
    }

    /**
     * Keeps one carry-over dic row (ccc 9) per customer koreanKor and year, with qty in don5 and
     * the given inout. inout "3" stores xiw 1 and any other value xiw 2. The user check admits
     * user ids "0" and "1", and also tab2 when it equals ApiDemos.userId.
     */
    public void saveKoreanRecord(String koreanKor,String old_koreanKor,String jq,String qty,String inout,boolean korSql,String tab2){
        if( ApiDemos.userId.equals("0")==false && ApiDemos.userId.equals("1")==false &&  ApiDemos.userId.equals(tab2)==false )
        {
            return;
        }

        jq = jq + "-01-00";
        int xiw = 1;
        if(inout.equals("3"))
        {
            xiw = 1;
        }
        else
        {
            xiw = 2;
        }

        String q;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        if(old_koreanKor.compareTo(koreanKor)!=0){
//수정전 이름삭제
            if(old_koreanKor.compareTo("")!=0){
                q="DELETE from dic WHERE kor=?";
                q+=" AND eng2=?";

                // accountMode 0 deletes only rows with the same xiw. Other modes delete both xiw 1
                // and 2, so each customer keeps a single carry-over row whichever side it was
                // saved on.
                if( ApiDemos.accountMode == 0 )
                {
                    q+=" AND xiw="+xiw;
                }
                else
                {
                    q+=" AND (xiw=1 or xiw=2)";
                }
                db.execSQL(q, new Object[] { old_koreanKor, jq });
            }

//수정후 이름을 바꾸어 주기
            if( !old_koreanKor.equals("") ){
                // Renames every dic row of the old customer name to the new one, across all years
                // and row types.
                q="UPDATE  dic SET kor=?";
                q+=" WHERE kor=?  ";
                db.execSQL(q, new Object[] { koreanKor, old_koreanKor });
            }
        }

        if(koreanKor.compareTo("")!=0){
            q="DELETE from dic WHERE kor=?";
            q+=" AND eng2=?";

            if( ApiDemos.accountMode == 0 )
            {
                q+=" AND xiw="+xiw;
            }
            else
            {
                q+=" AND (xiw=1 or xiw=2)";
            }

            db.execSQL(q, new Object[] { koreanKor, jq });
        }
        int _id = nextDicCount(db, ApiDemos.userId, "dic_id");

        String curDay = this.getToday();
        String dbcols = "insert into dic(" + "_id,cnt,flg,viet,kor,mp3,eng,desc";
        dbcols += ",eng2,dan,don,vat,vatm,inout,don0" ;
        dbcols += ",don1,don2,don3,don4,don5,ccc,xiw,user_id,wday,"+ buildCheckKey() +",jp_number) values(";

        String values = _id+",0,0,'',?,'','','',";
        values += "?,0,0,0,0,"+inout+",0,";
        values += "0,0,0,0,"+qty+",9,"+xiw+",";
        values += ApiDemos.userId + ",?,1,"+_id + ")";
        q=dbcols+values;
        db.execSQL(q, new Object[] { koreanKor, jq, curDay });

        if( korSql ){
            if( ApiDemos.syncFlag.equals("1") ){
                uploadDicByUser(ApiDemos.syncTarget,""+ ApiDemos.userId,""+_id);
            }
        }

    }

    /**
     * Reads the fromdate and todate values of config_date row gub, decrypting them with CryptoUtil
     * when encode is non-zero. A missing row or any failure gives two empty strings. Rows serve as
     * small settings: 813 holds the upload switch, 816 the stored password and 1700 the license
     * check.
     */
    public String[] readDateRange(int gub) {
        String from_str = "";
        String to_str = "";
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        Cursor qu = db.query("config_date",new String[] { "fromdate","todate","encode" },
                "gub= "+gub,null,null,null,"");
        CryptoUtil CH=new CryptoUtil();
        try {
            qu.moveToNext();
            from_str 	= qu.getString(0);
            to_str 		= qu.getString(1);
            // A NULL encode, as on rows written before the column existed, counts as 0, meaning
            // the values are stored as plain text.
            int encode	= qu.isNull(2)?0:qu.getInt(2);
            if( encode !=0 ){
                from_str = CH.decrypt("Some Key",""+from_str);
                to_str = CH.decrypt("Some Key",""+to_str);
            }

        }catch(Exception e) {
            from_str = "";
            to_str = "";
        }
        qu.close();
        db.close();
        return new String[] {from_str, to_str};
    }

    /**
     * Stores both values as plain text (encode 0) under row gub, inserting when no row can be read
     * and updating otherwise. The two values are returned as given.
     */
    public String[] writeDateRange(int gub, String fromDate, String toDate) {
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        Cursor qu = db.query("config_date",new String[] { "fromdate","todate","gub","encode","rowid" },
                "gub= "+gub,null,null,null,"");
        boolean isInsert = false;

        try {
            qu.moveToNext();
            // These reads only test whether a row exists. On an empty cursor they throw, which
            // selects the insert path.
            qu.getString(2);
            qu.getInt(4);
            isInsert=false;
            qu.close();
        }
        catch(Exception e) {
            isInsert = true;
        }
        String q;
        if( isInsert)
        {
            if (ApiDemos.vendorName.equals("examplevendor")){
                q="insert into config_date( gub,fromdate,todate,encode) values(";
                q=q+gub+",?,?,0";
            }else{
                q="insert into config_date( gub,fromdate,todate,encode) values(";
                q=q+gub+",?,?,0";
            }
            q+=")";
        }
        else
        {
            if (ApiDemos.vendorName.equals("examplevendor")){
                q="update config_date set ";
                q=q+ " fromdate=? ," ;
                q=q+ "todate=?,encode=0";
                q=q+ " where gub="+gub;
            }else{
                q="update config_date set ";
                q=q+ " fromdate=? ," ;
                q=q+ "todate=?,encode=0";
                q=q+ " where gub="+gub;
            }
        }
        db.execSQL(q, new Object[] { fromDate, toDate });
        qu.close();
        db.close();
        return new String[] {fromDate, toDate};
    }

    /**
     * mode 0 returns the stored range for gub, inserting the defaults first when no row exists.
     * Any other mode overwrites the row with the given dates. Empty defaults become the first of
     * January through today, and for gub 100 or above the defaults are empty strings.
     */
    public String[] loadOrSaveDateRange(int gub, String fromDateDefault, String toDateDefault, int mode) {
        String fromDate = fromDateDefault;
        String toDate = toDateDefault;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        if( mode == 0 )
        {
            if(fromDate.compareTo("")==0){
                Date today = new Date();
                // The pattern keeps "-01-01" literal, giving the first day of the current year.
                SimpleDateFormat T = new SimpleDateFormat("yyyy-01-01");
                fromDate = T.format(today);
                SimpleDateFormat T2 = new SimpleDateFormat("yyyy-MM-dd");
                toDate = T2.format(today);
            }

            if(gub>=100){
                fromDate="";toDate="";
            }
            Cursor qu = db.query("config_date",new String[] { "fromdate","todate" },
                    "gub= "+gub,null,null,null,"");

            boolean isFind = false;

            try {
                // An empty cursor is not "last" either, so moveToNext fails, getString throws, and
                // isFind stays false.
                if (!qu.isLast()) {
                    qu.moveToNext();
                    fromDate    = qu.getString(0);
                    toDate      = qu.getString(1);
                    isFind  = true;
                }
            }
            catch(Exception e) {
                isFind = false;
            }

            if(isFind==false){
                // No stored range yet: save the defaults
                String q="insert into config_date( gub,fromdate,todate) values(";
                q=q+gub+",?,?";
                q+=")";
                db.execSQL(q, new Object[] { fromDate, toDate });

            }
        }
        else
        {
            String q="update config_date set ";
            q=q+ " fromdate=? ," ;
            q=q+ "todate=?";
            q=q+ " where gub="+gub;
            db.execSQL(q, new Object[] { fromDate, toDate });
        }
        return new String[] {fromDate,toDate};
    }

    /**
     * Same as readDateRange, but on a database the caller has opened and without decryption, so
     * encoded values come back as stored. A missing row gives two empty strings, and the caller
     * keeps ownership of db.
     */
    public String[] readDateRangeFromDb(SQLiteDatabase db, int gub)
    {
        String fromDate = "";
        String toDate = "";
        Cursor qu = db.query("config_date",new String[] { "fromdate","todate" },
                "gub= "+gub,null,null,null,"");
        try {
            qu.moveToNext();
            // fromDate is assigned only after todate was read too, so a failed read leaves both
            // values empty.
            String firstValue = qu.getString(0);
            toDate = qu.getString(1);
            fromDate = firstValue;
        }
        catch(Exception e) {}
        qu.close();
        return new String[] { fromDate, toDate };
    }

    /**
     * Returns the largest _id for user_id in dic ("dic_id"), tax ("tax_id") or tax_detail (any
     * other name). It returns 0 when the user has no rows or the cursor read fails.
     */
    public int getMaxId(SQLiteDatabase db, String user_id, String forWhat)
    {
        int max_id=0;
        Cursor qu=null;
        if( forWhat.equals("dic_id") )
        {
            qu =  db.rawQuery("select max(_id) as mx from dic Where  user_id=" + user_id,null);
        }
        else if( forWhat.equals("tax_id"))
        {
            qu =  db.rawQuery("select max(_id) as mx from tax Where  user_id=" + user_id,null);
        }
        else {
            qu =  db.rawQuery("select max(_id) as mx from tax_detail Where  user_id=" + user_id,null);
        }

        try {
            int mx=0;
            // MAX over no rows is NULL, which getInt reads as 0.
            if (qu.isLast()==false) {
                qu.moveToNext();
                mx  = qu.getInt(0);
            }
            qu.close();
            max_id = mx;
        }
        catch(Exception e) {}
        return  max_id;

    }

    /**
     * Deletes old backup files in the app folder under getStoragePath. A file is deleted when its
     * name starts with the prefix tested below and its yyyyMMdd date part is earlier than today
     * shifted by betweenDays; pass a negative number to look back. Returns an empty string on
     * every path.
     */
    public String deleteOldBackups(int betweenDays) {
        try {
            Date today = new Date();
            SimpleDateFormat T = new SimpleDateFormat("yyyy-MM-dd");
            String toDate = T.format(today);
            String fromDate = shiftDate(toDate, betweenDays);
            // Dashes are removed, so the cutoff compares as yyyyMMdd text with the date part of
            // each file name.
            fromDate = fromDate.replace("-", "");

            String path = getStoragePath();

            if (path.equals("")) {
                return "";
            }

            File directory = new File(path + "/판매관리Pro");
            File[] files = directory.listFiles();
            Log.d("aaaa", "Size: " + files.length);
            for (int ii = 0; ii < files.length; ii++) {
                Log.d("Files", "FileName:" + files[ii].getName());
                // Appending "_ _" guarantees at least two parts after splitting on '_', so a name
                // without '_' does not make xx[1] throw.
                String aa = files[ii].getName() + "_ _";
                String xx[] = aa.split("_");
                String uu = files[ii].getName();
                if (xx[0].compareTo("KManager") == 0) {
                    String date1 = xx[1].replace(".smg", "");
                    // With both sides in yyyyMMdd form, text order is date order, so an earlier
                    // file date sorts lower. The length > 4 check skips names whose date part is
                    // too short.
                    if (fromDate.compareTo(date1) >= 1 && date1.length() > 4) {
                        String filename = path + "//판매관리Pro";
                        File file = new File(filename, uu);
                        if (file.exists()) {
                            file.delete();
                        }

                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Returns "" unless ApiDemos.useCheckFlags is set. Otherwise it returns a SET-clause fragment
     * that starts with a comma; key "1" gives ",chk1=1,chk2=0,...,chk9=0", and an unknown key
     * gives ",chk1=0,chk2=0,...,chk9=0".
     */
    public String buildCheckFlags(String categoryKey) {
        if (!ApiDemos.useCheckFlags) {
            return "";
        }
        // Only the flag of the highest matching key is kept
        String check;
        check = (categoryKey.equals("1") ? ",chk1=1" : ",chk1=0");
        check = (categoryKey.equals("2") ? ",chk2=1" : check);
        check = (categoryKey.equals("3") ? ",chk3=1" : check);
        check = (categoryKey.equals("4") ? ",chk4=1" : check);
        check = (categoryKey.equals("5") ? ",chk5=1" : check);
        check = (categoryKey.equals("6") ? ",chk6=1" : check);
        check = (categoryKey.equals("7") ? ",chk7=1" : check);
        check = (categoryKey.equals("8") ? ",chk8=1" : check);
        check = (categoryKey.equals("9") ? ",chk9=1" : check);
        check += ",chk2=0,chk3=0,chk4=0,chk5=0,chk6=0,chk7=0,chk8=0,chk9=0";
        return check;
    }

    /**
     * Sends this user's dic rows whose dbtype column lies between the two dates to the sync
     * server, in batches of 50 through uploadDicData, then marks rows of accepted batches
     * upload='1'. dbtype is a column name such as "wday" or "eng2" placed into the SQL. Only xiw 0
     * rows are sent unless uploadAllXiw is set, and only rows not yet uploaded when uploadFlag is
     * 0.
     */
    public String uploadRecords(String fromDate, String toDate, int uploadFlag, String dbtype) {
        context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        SQLiteDatabase db2 = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

        String pp = "";
        // user_id>0 means a user id of 0 matches no rows at all.
        pp = " Where (user_id=" + ApiDemos.userId + " And user_id>0) ";
        pp = pp + " And " + dbtype + ">=?";
        pp = pp + " And " + dbtype + "<=?";
        String[] rangeArgs = new String[] { fromDate, toDate };

        if (!ApiDemos.uploadAllXiw) {
            pp += " And xiw=0";
        }

        if (uploadFlag == 0) {
            pp = pp + " And upload=0";
        }

        String nn = "SELECT count(_id) as nn From dic " + pp;

        Cursor qu = null;
        int nXX = 0;
        try {
            qu = db2.rawQuery(nn, rangeArgs);
            while (qu.isLast() == false) {
                qu.moveToNext();
                nXX = qu.getInt(0);
            }
        } catch (Exception e) {
            nXX = 0;
        }

        qu.close();
        StringBuilder resultMsg = new StringBuilder();
        // More than 1000 matching rows returns a message without sending anything.
        if( nXX>1000)
        {
            db2.close();
            resultMsg.append("(").append(nXX).append("건) 너무많은 자료를 전송할 수 없습니다.(500건미만)");
        }
        else
        {
            String sql = "SELECT _id,cnt,flg,kor,viet,mp3,eng,desc,eng2,dan,don,";
            sql += " vat,vatm,inout,ccc,don0,don1,don2,don3,don4,don5,";
            sql += " don6,qty1,qty2,qty3,qty4,trans,xgroup,xgroupid,ks,tablename,";
            sql += " dc,dc2,don00,bank,xiw,user_id,idc,idc2";
            sql += " FROM dic ";
            sql += pp;
            int totalCount = 0;
            StringBuilder sb = new StringBuilder();
            StringBuilder batchIds = new StringBuilder();
            StringBuilder sentIds = new StringBuilder();
            try {
                qu = db2.rawQuery(sql, rangeArgs);
                int counter = 0;
                while (qu.isLast() == false) {
                    qu.moveToNext();
                    // Each row becomes 39 '^'-separated fields in SELECT order, ended by '|'. A
                    // NULL column is written as "null", because StringBuilder appends null that
                    // way.
                    sb.append(qu.getString(0));
                    sb.append("^").append(qu.getString(1));// cnt
                    sb.append("^").append(qu.getString(2)); // flg
                    sb.append("^").append(qu.getString(3)); // kor
                    sb.append("^").append(qu.getString(4)); // viet
                    sb.append("^").append(qu.getString(5)); // mp3
                    sb.append("^").append(qu.getString(6)); // eng
                    sb.append("^").append(qu.getString(7)); // desc
                    sb.append("^").append(qu.getString(8));//eng2
                    sb.append("^").append(qu.getString(9));//dan
                    sb.append("^").append(qu.getString(10));//Don
                    sb.append("^").append(qu.getString(11));//vat
                    sb.append("^").append(qu.getString(12));//vatm
                    sb.append("^").append(qu.getString(13));// inout
                    sb.append("^").append(qu.getString(14));//ccc
                    sb.append("^").append(qu.getString(15)); //don0
                    sb.append("^").append(qu.getString(16));//don1
                    sb.append("^").append(qu.getString(17));
                    sb.append("^").append(qu.getString(18));
                    sb.append("^").append(qu.getString(19));
                    sb.append("^").append(qu.getString(20));
                    sb.append("^").append(qu.getString(21));
                    sb.append("^").append(qu.getString(22));
                    sb.append("^").append(qu.getString(23));
                    sb.append("^").append(qu.getString(24));
                    sb.append("^").append(qu.getString(25));
                    sb.append("^").append(qu.getString(26));
                    sb.append("^").append(qu.getString(27));
                    sb.append("^").append(qu.getString(28));
                    sb.append("^").append(qu.getString(29)); // ks
                    sb.append("^").append(qu.getString(30)); // tablename
                    sb.append("^").append(qu.getString(31)); // dc
                    sb.append("^").append(qu.getString(32)); //dc2
                    sb.append("^").append(qu.getString(33)); //don00
                    sb.append("^").append(qu.getString(34)); //bank
                    sb.append("^").append(qu.getString(35)); // xiw
                    sb.append("^").append(qu.getString(36));//user_id
                    sb.append("^").append(qu.getString(37));//idc
                    sb.append("^").append(qu.getString(38));//idc2

                    sb.append("|");
                    // batchIds collects the ids of the current batch. They join sentIds only when
                    // the server reports a positive count for that batch.
                    batchIds.append(batchIds.length() > 0 ? "," : "").append(qu.getLong(0));

                    counter++;
                    // Send in batches of 50 rows
                    if (counter >= 50) {
                        // With 120 rows, two batches of 50 are sent inside the loop and the
                        // remaining 20 after it.
                        int sent = uploadDicData(sb.toString());
                        totalCount += sent;
                        if (sent > 0) sentIds.append(sentIds.length() > 0 ? "," : "").append(batchIds);
                        counter = 0;
                        sb = new StringBuilder();
                        batchIds = new StringBuilder();
                    }
                }
            } catch (Exception e) {
                // An exception while reading or sending returns this message. Rows of batches that
                // were already sent are not marked uploaded, so they are sent again next time.
                return "전송할 자료가 없습니다.";
            }

            if (sb.length() > 0) {
                int sent = uploadDicData(sb.toString());
                totalCount += sent;
                if (sent > 0) sentIds.append(sentIds.length() > 0 ? "," : "").append(batchIds);
            }
            if (sentIds.length() > 0) {
                // Adding the id list to the original filter limits the marking to rows that were
                // both sent and accepted. rangeArgs fills the two '?' of pp.
                String q = "update dic set upload='1'  " + pp + " And _id in (" + sentIds + ")";
                db2.execSQL(q, rangeArgs);
            }
            db2.close();
            resultMsg.append(totalCount);
            resultMsg.append("건 전송되었습니다!");

        }
        return resultMsg.toString();
    }

    /**
     * Writes money rows between two dates to cash.csv in the app folder, EUC-KR encoded, and
     * returns "" or the exception text. A row qualifies when don0 or don1 is positive or ccc is at
     * least 1, and ccc is below 9. orderBy is appended as the ORDER BY clause.
     */
    public String exportCashCsv(String fromDate, String toDate, String orderBy) {
        SQLiteDatabase db2 = this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        String query = "SELECT  eng2,kor,eng,inout,don0,don1,vatm,idc,idc2,bank,desc FROM dic Where eng2>=? AND eng2<=? ";
        query = query + " AND (don0>0 OR don1>0 OR ccc>=1)  ";
        query = query + " AND ccc<9";
        query += " ORDER BY " + orderBy;
        String nn = query;
        Cursor qu = db2.rawQuery(nn, new String[] { fromDate, toDate });

        File sdCard = Environment.getExternalStorageDirectory();
        String filepath2 = "";
        filepath2 = sdCard.toString();

        File path = new File(filepath2 + "/판매관리Pro");
        path.mkdir();
        String s2 = "/판매관리Pro/cash.csv";
        File fileTemp = new File(filepath2 + s2);
        String Str = "";
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(fileTemp);
            Str = "일자,업체,계정,입금,출금액,계좌,부가세,DC,메모" + "\r\n";

            byte[] bt1 = Str.getBytes("EUC-KR");
            fout.write(bt1);
            while (qu.isLast() == false) {
                // An empty cursor is not "last", so it is the false result of moveToNext that ends
                // the loop there.
                if (!qu.moveToNext()) break;
                try {
                    String okor = qu.getString(0);//eng2
                    String kor = qu.getString(1);//kor
                    String kor2 = qu.getString(2);//eng
                    int inout = qu.getInt(3);
                    double inAmount = qu.getDouble(4);
                    double xqty = qu.getDouble(5);
                    double vatm = qu.getDouble(6);
                    double dc = 0;
                    // DC comes from idc for inout 0 rows and from idc2 for all others.
                    if (inout == 0) {
                        dc = qu.getDouble(7);
                    } else {
                        dc = qu.getDouble(8);
                    }

                    String bank = qu.getString(9);
                    String memo = qu.getString(10);

                    // Fields are joined with commas and no quoting, so a comma inside a name or
                    // memo shifts the later columns of that line.
                    Str = okor + "," + kor + "," + kor2 + "," + String.valueOf(inAmount) + "," + String.valueOf(xqty) + "," + bank + "," + String.valueOf(vatm) + "," + dc + "," + memo + "\r\n";
                    bt1 = Str.getBytes("EUC-KR");
                    fout.write(bt1);
                } catch (Exception e) {
                    return e.toString();
                }
            }
            fout.close();
        } catch (Exception e) {
            return e.toString();
        }

        return "";
    }




    public static int COUNTER;


	// 없는 테이블과 컬럼을 추가한다. 이미 적용된 단계는 예외가 나므로 무시하고 넘어간다.
	public void upgradeSchema() {
		
    	// Each step sits in its own try, so a statement that fails, usually because the column or
    	// table already exists, skips only the rest of that step. Later steps can rely on earlier
    	// ones: for example, jp_number is filled from xgroupid, and dic_count is seeded from dic.
    	SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
    	
    	// All twelve ALTERs share one try, so once any of them fails, the rest of this block is
    	// skipped.
    	if(ApiDemos.G0) {
    		try {
    			db.execSQL("alter table dic add chk6 int");
    			db.execSQL("update dic set  chk6=0 Where chk6 is null");
    			db.execSQL("alter table dic add chk7 int");
    			db.execSQL("update dic set  chk7=0 Where chk7 is null");
    			db.execSQL("alter table dic add chk8 int");
    			db.execSQL("update dic set  chk8=0 Where chk8 is null");
    			db.execSQL("alter table dic add chk9 int");
    			db.execSQL("update dic set  chk9=0 Where chk9 is null");
    			
    			db.execSQL("alter table pum add chk6 int");
    			db.execSQL("update pum set  chk6=0 Where chk6 is null");
    			db.execSQL("alter table pum add chk7 int");
    			db.execSQL("update pum set  chk7=0 Where chk7 is null");
    			db.execSQL("alter table pum add chk8 int");
    			db.execSQL("update pum set  chk8=0 Where chk8 is null");
    			db.execSQL("alter table pum add chk9 int");
    			db.execSQL("update pum set  chk9=0 Where chk9 is null");
    			
    			db.execSQL("alter table ger add chk6 int");
    			db.execSQL("update ger set  chk6=0 Where chk6 is null");
    			db.execSQL("alter table ger add chk7 int");
    			db.execSQL("update ger set  chk7=0 Where chk7 is null");
    			db.execSQL("alter table ger add chk8 int");
    			db.execSQL("update ger set  chk8=0 Where chk8 is null");
    			db.execSQL("alter table ger add chk9 int");
    			db.execSQL("update ger set  chk9=0 Where chk9 is null");
    			
    			
    		}catch(Exception ex) {}
    	}
    	
    	
    	
    	
		try{
			
			db.execSQL("alter table ger add repose integer default 0");
	    	db.execSQL("update ger set repose=0 Where repose is null");
			
		}catch(Exception ex){}
		
    	try{
    		
    		db.execSQL("alter table pum add repose integer default 0");
	    	db.execSQL("update pum set  repose=0 Where repose is null");
			
		}catch(Exception ex){}
		try{
			
			db.execSQL("alter table ger   add xx double");
			
		}catch(Exception ex){}
		try{
			
			db.execSQL("alter table ger   add yy double");
			
		}catch(Exception ex){}
		
		try{     // 마지막 거래처 단가
			
			// Holds the last unit price per customer, product and spec, written by saveLastDan,
			// updateLastGerDan and rebuildLastGerDan.
			db.execSQL("CREATE TABLE  last_ger_dan (_id integer,ger VARCHAR, pum VARCHAR, kuk VARCHAR,dan Double, vat Double, lastdate VARCHAR)");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table last_ger_dan  add _id integer");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table last_ger_dan  add vat Double");
			
		}catch(Exception ex){}
		
		
		try{
			
			db.execSQL("alter table pum add check1 int default 0");
	        db.execSQL("update note pum  check1=0 Where check1 is null");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table pum add check1_su int default 0");
	        db.execSQL("update note pum  check1_su=0 Where check1_su is null");
			
		}catch(Exception ex){}
		try{
			
			db.execSQL("alter table pum add check1_dan double default 0");
	        db.execSQL("update note pum  check1_dan=0 Where check1_dan is null");
			
		}catch(Exception ex){}
		
		
		try{
			
			db.execSQL("alter table note add encode int");
	        db.execSQL("update note set  encode=0 Where encode is null");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table config_date add encode int");
	        db.execSQL("update config_date set  encode=0 Where encode is null");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table ger add a15 int");
			db.execSQL("update ger set  a15=0 Where a15 is null");
			
		}catch(Exception ex){}
		
		
		// 구글 결제 정보
		try{
			
			db.execSQL("alter table google_billing add purchaseDate  VARCHAR");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table google_billing add  CorpNum  VARCHAR");
			
		}catch(Exception ex){}
			
		
		try{   
			
			String sql ="CREATE TABLE  google_billing( OrderId  VARCHAR,Sku  VARCHAR,purchaseData  VARCHAR,signature  VARCHAR,purchaseState VARCHAR";
			sql += ",ItemType VARCHAR,PackageName VARCHAR,PurchaseTime VARCHAR";
			sql += ",getToken VARCHAR,DeveloperPayload VARCHAR,purchaseDate  VARCHAR";
			sql +=",CorpNum VARCHAR)";
			
			db.execSQL(sql);
			
		}catch(Exception ex){}
    	
		

    	
    	try{ 
    		
    		// tax holds the invoice headers written by saveTaxInvoice. from_id links an invoice to
    		// the dic row or group it was built from.
    		String sql2 = "CREATE TABLE tax (user_id  VARCHAR, invoiceeCorpNum VARCHAR,";
    		sql2 += "invoiceeType VARCHAR DEFAULT (null) ";
    		
    		sql2 = sql2+",invoiceeCorpName VARCHAR";
    		sql2 = sql2+",supplyCostTotal NUMERIC";
    		sql2 = sql2+",taxTotal NUMERIC";
    		sql2 = sql2+",totalAmount NUMERIC";
    		
    		sql2 = sql2+",modifyCode VARCHAR";
    		sql2 = sql2+",originalTaxinvoiceKey VARCHAR";
    		sql2 = sql2+",serialNum VARCHAR";
    		
    		// 현금, 수표
    		sql2 = sql2+",cash NUMERIC";
    		sql2 = sql2+",chkBill NUMERIC";
    		sql2 = sql2+",note NUMERIC";
    		sql2 = sql2+",credit NUMERIC";
    		// 비고
    		sql2 = sql2+",remark1 VARCHAR DEFAULT (null) ";
    		
    		sql2 = sql2+",kwon VARCHAR";
    		sql2 = sql2+",ho VARCHAR";
    		
    		sql2 = sql2+",_id INTEGER DEFAULT (0) ";
    		sql2 = sql2+", writeDate VARCHAR";
    		
    		
    		//과금방향
    		sql2 = sql2+", chargeDirection VARCHAR";
    		sql2 = sql2+", issueType VARCHAR";
    		sql2 = sql2+", purposeType VARCHAR";
    		        		
    		// 발행시기
    		sql2 = sql2+", issueTiming VARCHAR";
    		
    		sql2 = sql2+", taxType VARCHAR";
    		
    		
    		
    		sql2 = sql2+",processType VARCHAR";
    		
    		sql2 = sql2+",from_id INTEGER DEFAULT (0)";
    		
    		sql2 = sql2+",invoicerMgtKey char(12)";
    		
    		sql2 = sql2 +")";
    
			db.execSQL(sql2);
			
		}catch(Exception ex){
			Log.w("bbb", ex.toString());
		}
    	
    	
    	
    	try{ 
    		
    		// tax_detail holds one line per invoice item, tied to its header through tax_id.
    		String sql = "CREATE TABLE tax_detail (user_id  VARCHAR,_id INTEGER,invoicerMgtKey VARCHAR , ";
    		sql +="tax_id INTEGER, serialNum INTEGER, purchaseDT VARCHAR, itemName VARCHAR, spec VARCHAR, ";
			sql +="qty NUMERIC, unitCost NUMERIC, supplyCost NUMERIC, tax NUMERIC, remark VARCHAR )";
    		
			db.execSQL(sql);
			
		}catch(Exception ex){
			Log.w("bbb", ex.toString());
		}
    	
    	
    	
    	try{
			db.execSQL("alter table  myinfo  add  a12 VARCHAR");
			db.execSQL("alter table  myinfo  add  a13 VARCHAR");
			db.execSQL("alter table  myinfo  add  a14 VARCHAR");
			db.execSQL("alter table  myinfo  add  a15 VARCHAR");
			
			
				
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("alter table  tax  add  invoicerMgtKey char(12)");
				
		}catch(Exception ex){   Log.w("bbb", ex.toString());}
    	
    	
    	try{
			db.execSQL("alter table  tax  add  processType char(12)");
			db.execSQL("update tax set  processType='보류' Where processType is null");
				
		}catch(Exception ex){}
    	
    	
    	
    	try{  // 계산서
    		
    		// dic_count is seeded with the current user's next dic id. nextDicCount keeps it at or
    		// above the table's maximum from then on.
    		db.execSQL("create table dic_count(phoneid varchar,dic_id integer,tax_id integer, tax_dtl integer)");
    		int inum2 = getMaxId(db, ApiDemos.userId, "dic_id") + 1;
			String sql2 = "insert into dic_count(phoneid,dic_id,tax_id ,tax_dtl ) values('"+ApiDemos.userId+"',"+inum2+",0,0)";
			db.execSQL(sql2);
			
		}catch(Exception ex){}
    	
    	
    	try{  // 계산서
    		db.execSQL("alter table dic_count add  tax_id  integer default(0) ");
		}catch(Exception ex){}
    	
    	
    	try{  // 계산서
    		db.execSQL("alter table dic_count add  tax_dtl  integer default(0) ");
		}catch(Exception ex){}
    	
    	
    	
    	try{  
    		
    		// 전표 번호를 채운다
    		db.execSQL("alter table dic add  jp_number integer  default(0)");
    		// Fills jp_number on existing rows: group members take their group id, and group
    		// headers and ungrouped rows take their own _id.
    		db.execSQL("update dic set jp_number=xgroupid  where xgroupid>0   ");
    		db.execSQL("update dic set jp_number=_id  where xgroup =1");
    		db.execSQL("update dic set jp_number=_id  where xgroup =0 And xgroupid=0");
    		
		}catch(Exception ex){
			
		}
    	
    	
    	try{
    		db.execSQL("alter table config_date add  _id   integer  default(0)");
		}catch(Exception ex){}
    	
    	
    	try{  // 기본 문자 서식
    		
    		
    		// note_sms holds the SMS templates read by composeSms and getOrCreateSmsNote. The
    		// three default templates are inserted only when the table is created in this step.
    		db.execSQL("create table note_sms(_id integer,ttl VARCHAR,contents VARCHAR,wday VARCHAR,filename VARCHAR,ccc integer) ");
    		
    		
    		db.execSQL("insert into note_sms(_id,ttl,contents,wday,filename,ccc"+ ") VALUES("+"1" +",'미수금안내','[xxx회사] @일 현재  #님의 미수금이 $원입니다. 아래 계좌로 송금 부탁드립니다.  농협 1111-22-333333 홍길동','',' ',1)");
    		
    		
    		
    		
    		db.execSQL("insert into note_sms(_id,ttl,contents,wday,filename,ccc"+ ") VALUES("+"2" +",'새해인사','새해에는 소망하는 일들이 모두 이루어지고 늘행복하고 건강하시길 기원합니다~~ *^^*','',' ',1)");
    		
    		
    		db.execSQL("insert into note_sms(_id,ttl,contents,wday,filename,ccc"+ ") VALUES("+"3" +",'새해인사2','#님. 한 해 동안 베풀어 주신 마음 항상감사드립니다. ','',' ',1)");
    		
    		
    		
		}catch(Exception ex){}
    	
    	
		try{
    		// Indexes for columns used in WHERE clauses elsewhere: wday for date-based uploads,
    		// xgroupid with user_id for groups, and _id with user_id for single rows.
    		db.execSQL("CREATE INDEX dic_wday on dic(wday)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("CREATE INDEX dic_xgroupid_user_id on dic(xgroupid,user_id)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("CREATE INDEX dic_id_user_id on dic(_id,user_id)");
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("alter table pos add barcode VARCHAR"); 
    		db.execSQL("update pos set barcode='' where barcode is null   ");
		}catch(Exception ex){}
    	
    	
    	try{
    		
    		db.execSQL("create table del_mark(gub integer,a1 varchar,a2 varchar,a3 varchar,a4 varchar,chk1 integer,chk2 integer,chk3 integer,chk4 integer,chk5 integer,wday varchar)");
    		
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table ger add wday char(10)"); 
			db.execSQL("update ger set wday='' where wday is null or wday<' ' ");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table pum add wday char(10)"); 
			db.execSQL("update  pum set wday='' where wday is null or wday<' ' ");
			
		}catch(Exception ex){}
		try{
			
			db.execSQL("alter table pum add chk0 integer  default(0)");
			db.execSQL("update pum set chk0=0 where chk0 is null  ");
			
			db.execSQL("alter table pum add chk1 integer  default(0)");
			db.execSQL("update pum set chk1=0 where chk1 is null  ");
			
			db.execSQL("alter table pum add chk2 integer  default(0)");
			db.execSQL("update pum set chk2=0 where chk2 is null  ");
			
			db.execSQL("alter table pum add chk3 integer  default(0)");
			db.execSQL("update pum set chk3=0 where chk3 is null  ");
			
			db.execSQL("alter table pum add chk4 integer  default(0)");
			db.execSQL("update pum set chk4=0 where chk4 is null  ");
			
			db.execSQL("alter table pum add chk5 integer  default(0)");
			db.execSQL("update pum set chk5=0 where chk5 is null  ");
			
			
			
			
			
			db.execSQL("alter table ger add chk0 integer  default(0)");
			db.execSQL("update ger set chk0=0 where chk0 is null  ");
			
			db.execSQL("alter table ger add chk1 integer  default(0)");
			db.execSQL("update ger set chk1=0 where chk1 is null  ");
			
			db.execSQL("alter table ger add chk2 integer  default(0)");
			db.execSQL("update ger set chk2=0 where chk2 is null  ");
			
			db.execSQL("alter table ger add chk3 integer  default(0)");
			db.execSQL("update ger set chk3=0 where chk3 is null  ");
			
			db.execSQL("alter table ger add chk4 integer  default(0)");
			db.execSQL("update ger set chk4=0 where chk4 is null  ");
			
			db.execSQL("alter table ger add chk5 integer  default(0)");
			db.execSQL("update ger set chk5=0 where chk5 is null  ");
			
			
			
			
		}catch(Exception ex){}
    	
    	
    	
    	
		try{
			db.execSQL("alter table dic add wday VARCHAR"); 
			// wday defaults to the row's eng2 date, so wday-based downloads and uploads also cover
			// rows saved before the column existed.
			db.execSQL("update dic set wday=eng2 where wday is null ");
		}catch(Exception ex){}
		
		try{
			db.execSQL("update dic set wday=eng2 where wday is null or wday<=' '");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table dic add chk0 integer default(0)");
			db.execSQL("update dic set chk0=0 where chk0 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk1 integer default(0)");
			db.execSQL("update dic set chk1=0 where chk1 is null ");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table dic add chk2 integer default(0)");
			db.execSQL("update dic set chk2=0 where chk2 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk3 integer default(0)");
			db.execSQL("update dic set chk3=0 where chk3 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk4 integer default(0)");
			db.execSQL("update dic set chk4=0 where chk4 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk5 integer default(0)");
			db.execSQL("update dic set chk5=0 where chk5 is null ");
			
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table ger add a0 VARCHAR");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table ger add a41 VARCHAR");
		}catch(Exception ex){}
    	try{
    		db.execSQL("alter table config add a11 integer");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table ger add a14 VARCHAR");
		}catch(Exception ex){}
		try{
			db.execSQL("alter table pum add a14  double default(9999)");
		}catch(Exception ex){}
		try{ // gcm_sql 메세지 저장소 
			db.execSQL("CREATE TABLE gcm_sql( _id integer,title VARCHAR,msg VARCHAR,chk integer);"); 
		}catch(Exception ex){}
		
		try{
			db.execSQL("CREATE TABLE gcm( _id integer,a1 VARCHAR,a2 VARCHAR,a3 VARCHAR,a4 VARCHAR,a6 VARCHAR);");
		}catch(Exception ex){}
		
		
		try{
			db.execSQL("alter table gcm add a6  VARCHAR");
		}catch(Exception ex){}
		try{
			db.execSQL("alter table gcm add a7 double default(0)");
		}catch(Exception ex){}
		
    	try{
			db.execSQL("alter table pum add a41 double default(0)");
		   	db.execSQL("update pum set a41=0 where a41 is null ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table pum add a42 double default(0)");
		   	db.execSQL("update pum set a42=0 where a42 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a43 double default(0)");
		   	db.execSQL("update pum set a43=0 where a43 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pum add a44 double default(0)");
		   	db.execSQL("update pum set a44=0 where a44 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a45 double default(0)");
		   	db.execSQL("update pum set a45=0 where a45 is null ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table pum add a46 double default(0)");
		   	db.execSQL("update pum set a46=0 where a46 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a47 double default(0)");
		   	db.execSQL("update pum set a47=0 where a47 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a48 double default(0)");
		   	db.execSQL("update pum set a48=0 where a48 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a49 double default(0)");
		   	db.execSQL("update pum set a49=0 where a49 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a50 double default(0)");
		   	db.execSQL("update pum set a50=0 where a50 is null ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table ger add a20 char(1) default('A')"); 
		    db.execSQL("update ger set a20='A' where a20 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table pos add a9 char(6)"); 
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table dic add idc double  default(0)"); 
			db.execSQL("update dic set idc where idc is null Or idc=0 ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table dic add idc2 double  default(0)"); 
			db.execSQL("update dic set idc2 where idc2 is null Or idc2=0 ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table note add _id integer  default(0)"); 
			
			db.execSQL("update note set _id=id where _id is null Or _id=0 ");
			
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("update note set _id=id where _id is null  Or _id=0  ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pos add a8 CHAR(1)"); 
			db.execSQL("update pos set a8='N' where a8 is null ");
		}catch(Exception ex){}
    	
     	try{
			db.execSQL("alter table pos add a7 integer default(0)"); 
			db.execSQL("update pos a7=0 where a7 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table dic add user_id integer default(0)"); 
			db.execSQL("update dic user_id=0 where user_id is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table card add upload CHAR(1) default(0)"); 
			db.execSQL("update card upload='0' where upload is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add upload CHAR(1) default(0)"); 
			db.execSQL("update dic upload='0' where upload is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table estimate add a12 VARCHAR"); 
			db.execSQL("update estimate a12='' where a12 is null ");
		}catch(Exception ex){}
    	
    	
    	
    	try{
			db.execSQL("alter table ger add a11_1 integer DEFAULT (0)"); 
			db.execSQL("update ger a11_1=0 where a11_1 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("CREATE TABLE card( _id integer,a1 VARCHAR,a2 VARCHAR,a3 VARCHAR,a4 VARCHAR,a5 VARCHAR,a6 VARCHAR,a7 double ,a8 double,a9 VARCHAR,a10 VARCHAR,a11 VARCHAR,upload CHAR(1) default(0));"); 
			
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table card add a11 VARCHAR"); 
		}catch(Exception ex){}
        
    	
    	try{
			db.execSQL("alter table dic add xiw integer DEFAULT (0)"); 
		    db.execSQL("update dic xiw=0 where xiw is null ");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("update dic set qty4=0 where qty4 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table dic add qty4 double DEFAULT (0)"); 
			db.execSQL("update dic set qty4=0 where qty4 is null ");
		}catch(Exception ex){}
    	
    	try{ // 계좌 정보
			// The bank table is seeded from the distinct bank names on money rows (inout 0 or 1),
			// numbered from 1.
			db.execSQL("CREATE TABLE bank( _id integer,a1 VARCHAR,a2 VARCHAR,a3 double, a4 integer ,a5 VARCHAR);");
			
			Cursor c2 = db.rawQuery("SELECT bank FROM dic where inout<=1 AND bank>'' group by bank", null);
			int inum = 0;
			while (c2.isLast() == false) {
                                 c2.moveToNext();
                                 String vvv = c2.getString(0);
                                 inum = inum +1;
                                 db.execSQL("insert into bank(_id,a1,a2,a3,a4,a5) values( ?,?,'',0,0,'')", new Object[]{inum, vvv});
                                
                        }
			c2.close();
			
		}catch(Exception ex){}
    	
    	
    	try{ // 계정과목 정보
			// gj is seeded from the distinct eng values of money rows under a generic group, and
			// the fixed list of account names below is appended with continuing numbers.
			db.execSQL("CREATE TABLE gj ( _id integer,a1 VARCHAR,a2 VARCHAR,a3 double, a4 integer ,a5 VARCHAR);");
			
			Cursor c2 = db.rawQuery("SELECT eng FROM dic where inout<=1 AND eng>'' group by eng", null);
			int inum = 0;
			while (c2.isLast() == false) {
                                 c2.moveToNext();
                                 String vvv = c2.getString(0);
                                 inum = inum +1;
                                 db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( ?,?,'기타',0,0,'')", new Object[]{inum, vvv});
                                
                        }
			
			
			
			// 기본 계정과목
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'급료','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'제세공과금','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'임차료','일반관리비',0,0,'')");
			 
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'지급이자','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'접대비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'기부금','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'복리후생비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'여비교통비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'소모품비','일반관리비',0,0,'')");
						                                                                                                          
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'차량유지비','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'소모품지','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'도서인쇠','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'지급수수료','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'보험료','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'광고선전비','일반관리비',0,0,'')");
						
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'수선비','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'잡비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'기타','일반관리비',0,0,'')");
			
			
			c2.close();
			
		}catch(Exception ex){}
    	
    	
    	
    	try{
			db.execSQL("alter table ger add a13 TEXT DEFAULT ('')"); 
			db.execSQL("update ger a13='' where a13 is null ");
		}catch(Exception ex){}
    	
    	try{
			// Created only if missing, with the encode and _id columns that older copies get from
			// the ALTERs earlier and below.
			db.execSQL("CREATE TABLE config_date ( gub integer,fromdate VARCHAR,todate VARCHAR,encode int,_id integer default(0) );");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add don00 double  DEFAULT (0)"); 
			db.execSQL("update dic don00=0 where don00 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add bank TEXT DEFAULT ('')"); 
			db.execSQL("update dic bank='' where bank is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pum add a11_1 integer DEFAULT (0)");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("update pum a11_1=0 where a11_1 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add dc double DEFAULT (0)"); 
			
			db.execSQL("update dic set dc=0 where dc is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add dc2 double DEFAULT (0)"); 
			
			db.execSQL("update dic set dc2=0 where dc2 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pum add a121  double DEFAULT (0)"); 
			
			db.execSQL("update pum set a121=0 where a121 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("create index dic_id on dic(_id)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_kor on dic(kor)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_eng on dic(eng)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_eng2 on dic(eng2)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_inout_eng2 on dic(inout,eng2)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_inout on dic(inout)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index ger_a2 on ger(a2)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index pum_a2 on pum(a2)");
		}catch(Exception ex){}
    	
    	try{
			// kss1 receives the copies of dic rows made by copyDicToKss.
			db.execSQL("CREATE TABLE kss1 (_id INTEGER PRIMARY KEY,gub integer,kor VARCHAR,viet VARCHAR,eng2 VARCHAR,eng VARCHAR,flg double,dan double,don4 double,vatm double,desc VARCHAR,from_id integer,datefrom_to VARCHAR,don double );");
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("alter table kss1 add from_id  integer DEFAULT (0)"); 
    		db.execSQL("update kss1 set from_id=0 where from_id is null ");
    		
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("alter table kss1 add datefrom_to VARCHAR"); 
    		db.execSQL("update kss1 set datefrom_to='' where datefrom_to is null ");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("alter table kss1 add desc VARCHAR"); 
    		db.execSQL("update kss1 set desc='' where desc is null ");
		}catch(Exception ex){}
    	
    	// kss_selected_list reads user_id with the invoice rows
    	try{
    		db.execSQL("alter table kss1 add user_id VARCHAR");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("alter table kss1 add don double");
    		db.execSQL("update kss1 set don=don4+vatm where don is null ");
		}catch(Exception ex){}
    	
    	try{
    		// Runs on every call: gub 1 rows become 3, and don is recomputed as don4 + vatm for
    		// every row.
    		db.execSQL("update kss1 set gub=3 where gub=1 ");
    		
    		db.execSQL("update kss1 set don=don4+vatm  ");
		}catch(Exception ex){}
    	
    	
    	
    	
    	try{
			db.execSQL("CREATE TABLE  config (_id INTEGER PRIMARY KEY, a1 integer, a2 integer, a3 integer, a4 integer, a5 integer, a6 TEXT, a7 TEXT, a8 TEXT, a9 TEXT, a10 TEXT, a11 integer);");
			// config is created with one default row. checkConfigDate and updateConfigDate use its
			// a7, and getConfigValue and saveConfigValue its a11.
			db.execSQL("insert into config(a1,a2,a3,a4,a5,a6,a7,a8,a9,a10) values(0,0,0,0,0,'','','','','') ");
			
		}catch(Exception ex){}
    	
	
    	try{
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, image BLOB, tag TEXT);");
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("alter table dic add tablename text DEFAULT ('')"); 
		}catch(Exception ex){}
    	
    	
		try{
    		db.execSQL("CREATE TABLE tables("+
						           "_id integer,"+
						           "a1 text,"+
						           "a2 text,"+
						           "a3 double NUMERIC DEFAULT (0),"+
						           "a4 double NUMERIC DEFAULT (0),"+
						           "a5 text,"+
						           "a6 text,"+
						           "a7 text,"+
						           "a8 text,"+
						           "a9 text,"+
						           "a10 integer, "+
						           "a11 double DEFAULT (0), "+
						           "id2 INTEGER, "+
						           "a12 double DEFAULT (0) )");
		}catch(Exception ex){}
		
		
		try{
			db.execSQL("alter table ger add a12 double"); 
		}catch(Exception ex){}
		
		try{
    		db.execSQL("update ger set a12=0 where a12 is null ");
		}catch(Exception ex){}
		
		
		try{
    		db.execSQL("CREATE TABLE pos ("+
						           "_id INTEGER PRIMARY KEY  NOT NULL ,"+
						           " a1 TEXT," +
						           " a2 TEXT,"+
						           " a3 DOUBLE,"+
						           " a4 INTEGER,"+
						           " a5 INTEGER," +
						           "a6 TEXT, a7 integer default(0), a8 CHAR(1), a9 char(6), barcode VARCHAR)");
		}catch(Exception ex){}
		
		
		
		try{
			db.execSQL("alter table estimate add _id integer DEFAULT (0)");
    		db.execSQL("update estimate set _id=id ");
    		
			
		}catch(Exception ex){}
		
		
		try{
			db.execSQL("alter table estimate_dtl add _id integer DEFAULT (0)");
    		db.execSQL("update estimate_dtl set _id=id ");
		}catch(Exception ex){}   
		
		
		
		
		db.close();
		
		
   
	}
    
    



	/**
	 * Adds a customer named customerName, with a10 set to area, when ger has no row of that name.
	 * Names that sort below a single space, such as the empty string, are skipped with a log line.
	 */
	public void insertGerIfAbsent(String customerName, int area) {
		if (customerName.compareTo(" ") < 0) {
			Log.w("aaa", "--ok---");
		} else {
			SQLiteDatabase aa;
			Cursor bb, cc;
			int count = 0;
			aa = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
				// The new id is one above the current maximum, or 1 for an empty table.
				count++;

				mail = "insert into ger(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10) "
						+ " values(" + count + ",'',?,'','','','','','',''," + area + ")";
				aa.execSQL(mail, new Object[] { customerName });

			}
			cc.close();
			cc = null;
		}

	}

	/**
	 * Copies the ungrouped dic row whose _id is id into kss1 as a new row, but only when its vatm
	 * is positive. gub receives user_id, and datefrom_to receives the two dates joined by '-'.
	 * When several rows match, the values of the last one read are used.
	 */
	public void copyDicToKss(String user_id, String id, String eng_df,
			String eng_dt) {
		SQLiteDatabase aa;
		Cursor cursor,c;

		int _id = 0;
		double dxm1m = 0, dxdan3 = 0,dxvatm=0,dxm4=0,dxdon=0;
		String cc1 = "", bb1 = "", bb2 = "", bb3 = "";
		aa = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
			dxdon=cursor.getDouble(7);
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
		 // The old copy is deleted even when vatm is 0, so a row without VAT loses its copy and
		 // gets no new one.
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

	/**
	 * Keeps one dic row with xiw 5 and ccc 9 per eng name string and year thn, storing baogia in
	 * inout and cnt in don5. When the name changed from edit_eng2, the old name's row for that
	 * year is removed and money rows (inout 0 or 1) are renamed. Only user ids "0" and "1" write
	 * anything, and the row is uploaded when syncFlag is "1".
	 */
	public void saveDicEntry(String string, String edit_eng2, String thn,
			String cnt, String baogia) {

		if (ApiDemos.userId.equals("0") || ApiDemos.userId.equals("1")) {

			String thn2="";
			int a_000 = 0;
			thn2 = thn + "-01-00";

			String query;

			SQLiteDatabase aa = context.openOrCreateDatabase(
					ApiDemos.dbName, Context.MODE_PRIVATE, null);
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

			if (ApiDemos.syncFlag.equals("1")) {
				uploadDicByUser(ApiDemos.syncTarget, ""
						+ ApiDemos.userId, "" + a_000);
			}
		}

	}
	/**
	 * Writes data as UTF-8 text to the named file in the app's databases directory, replacing any
	 * earlier contents. An IOException is rethrown unchecked, so the method either returns true or
	 * throws.
	 */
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


	/**
	 * The encrypted counterpart of writeDateRange. Both dates are encrypted with CryptoUtil and
	 * stored with encode 1 under row gub, and the plain dates are returned. If encryption throws,
	 * empty strings are stored instead.
	 */
	public String[] saveConfigDates(int gub, String dtf, String dtt) {
		String dtf1 = "", dtt1 = "";
		SQLiteDatabase aa = context.openOrCreateDatabase(
				ApiDemos.dbName, Context.MODE_PRIVATE, null);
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


		CryptoUtil th = new CryptoUtil();

		try {

			dtf1 = th.encrypt("Some Key", dtf);
			dtt1 = th.encrypt("Some Key", dtt);


		} catch (Exception e) {
		}


		String sql="";
		// first_lan is true when a row was read, so false selects the insert.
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

	/**
	 * Allocates the next id for field1 ("dic_id", "tax_id" or "tax_dtl") of one phone id: the
	 * larger of the table maximum + 1 and the stored counter + 1. The result is written back to
	 * dic_count. Example: a maximum dic _id of 40 and a counter of 45 give 46, while a maximum of
	 * 50 gives 51.
	 */
	public int nextDicCount(SQLiteDatabase aa, String id, String field1) {
		Cursor cc;
		int c1, c2;
		c1 = getMaxId(aa, id, field1) + 1;
		String query = "select " + field1 + " from dic_count Where  phoneid="
				+ id;
		cc = aa.rawQuery(query, null);
		try {
			// Without a dic_count row, the empty cursor is not "last", moveToNext fails and getInt
			// throws. The catch then inserts a counter row starting at the maximum + 1.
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

	/**
	 * Asks the server for the ids of dic rows in a date range for user_id, finds the ones missing
	 * locally, and fetches those through downloadDicIds(String). It returns that method's count,
	 * or 0 when nothing is missing, the reply is not two "<R>" sections, or the request fails.
	 */
	public int downloadDicIds(String vng0, String vng9, String user_id) {
		SQLiteDatabase aa;
		Cursor cc;
		String query = "";

		aa = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
			nameValuePairs.add(new BasicNameValuePair("a4", ApiDemos.syncTarget));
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

					// CAST(? AS NUMERIC) lets the bound text values match the numeric _id and
					// user_id columns.
					query = "select _id from dic Where _id=CAST(? AS NUMERIC)"
							+ " And user_id=CAST(? AS NUMERIC)";
					try {
						cc = aa.rawQuery(query, new String[] { vng0, user_id });
						// For a missing row the empty cursor is not "last", moveToNext fails and
						// getInt throws; the catch then queues the id. A row that exists is read
						// without error.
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
				// down_str holds "id^user|" entries, the format downloadDicIds(String) sends as
				// its data field.
				if (!down_str.equals("")) {
					tot = downloadDicIds(down_str);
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



	/**
	 * Downloads the rows for the current user whose wday is yesterday or today, by calling
	 * downloadDictionary with "wday" as its last argument. Returns that method's message, or ""
	 * when it throws.
	 */
	public String fetchTodayWday(){
		String ndong="";
		try {
			Date a_date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String c_date = df.format(a_date);
			String b_date = shiftDate(c_date, -1);
			ndong = downloadDictionary(ApiDemos.syncTarget, ApiDemos.userId, b_date, c_date, "", "",
					"0", "wday");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ndong;
	}

	/**
	 * Reads customers.csv from the app folder into ger and writes a carry-over dic row for each
	 * customer through saveKoreanRecord. The file is EUC-KR, comma- or tab-separated, and its
	 * first line is a header. vstatus 2 deletes all customers first; 1 deletes same-name rows of
	 * the same type before each insert; other values only append. Returns "" or the exception
	 * text.
	 */
	@SuppressLint("SimpleDateFormat")
	public String importCustomersCsv(int vstatus) {
		SQLiteDatabase aa;

		Cursor bb;
		int count = 0;

		String oo[] = {};

		aa = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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

				// The file counts as tab-separated only when the first line has a tab after its
				// first character, and that choice holds for every line.
				if (reccount == 0 && line.indexOf("\t") > 0)
					tab_deli = true;
				if (tab_deli) {
					line = line.replace(String.valueOf('"'), "");
					// Eleven blank fields are appended so that trailing empty columns survive
					// split, which drops trailing empty strings. A line with fewer than four
					// fields still has no oo[14], and the exception ends the import.
					line = line + " \t \t \t \t \t \t \t \t \t \t \t";
					line = line.replace("\t\t", "\t \t");
					oo = line.split("\t");
				} else {
					line = line + " , , , , , , , , , , ,";
					line = line.replace(",,", ", ,");
					oo = line.split(",");
				}
				if (reccount > 0) {

					// a10, a11 and a11_1 are placed into the SQL as numbers, so values that are
					// not numeric become 0.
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
					// CSV fields 0–8 go to a1–a9, 9 to a10, 10 to a11, 11 to a11_1, and 12–14 to
					// a13, a14 and a20. This is the order exportCustomers writes, so an exported
					// file imports field for field.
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
					// Customer type a10 "0" becomes inout "3" (xiw 1) for the carry-over row, and
					// any other type "2" (xiw 2), with a11 as the amount.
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


	/**
	 * Returns passwordx decrypted with CryptoUtil, or "" if decryption throws.
	 */
	public String decryptWithKey(String passwordx){
		CryptoUtil th = new CryptoUtil();
		String outPass="";

		try {
			outPass = th.decrypt("Some Key", passwordx);
		} catch (Exception e) {
		}
		return outPass;
	}

	

// Database and server helpers for sales records: tax invoices, admin requests to the
// PC server, ledger entries, last unit prices, balances and the configuration date check.


		public  String saveTaxInvoice(String kor, String user_id)
		{
			// Creates a pending electronic tax invoice from the dic row or group kor of user_id. A
			// tax_detail line is inserted for each item, then one tax header unless one already
			// exists for this source. Returns "1<f>message<f>tax id<f>user" on creation, or
			// "-1<f>(state) message<f>existing id<f>user" when the invoice is already registered.
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);

			String sql;
			// number of items in the group
			Cursor cc;
			int clm=-1;
			// Counts the group members first. With 1 to 4 members, kor is a group header and its
			// members are itemised; otherwise (0, more than 4, or a failed read) only the
			// ungrouped row whose _id is kor is used.
			sql = "SELECT  count(kor) as nn " +
					" FROM dic Where xgroupid= " + kor;
			cc = db.rawQuery(sql+" And user_id="+user_id, null);
			if (!cc.isLast())
			{
				cc.moveToNext();
				try
				{
					clm = cc.getInt(0);
				}
				catch(Exception e)
				{
					clm=-1;
				}
			}
			cc.close();

			sql="SELECT kor,viet,desc,eng,eng2,flg,dan,don,_id,cnt,vat,inout,vatm"; //0-12
			sql=sql+" ,don4,xgroup,xgroupid,ccc,user_id FROM dic";	//13-17

			if (clm<=4 && clm!=-1 && clm!=0)
			{
				sql=sql+" WHERE xgroupid= "+kor; //코드로 그룹에 속한 아이템 구하기.
			}
			else
			{
				sql=sql+" WHERE _id= "+kor;
				sql=sql+" AND xgroupid=0"; //코드로 그룹핑된 하위 목록에서 하나만.
			}

			sql = sql+" And user_id="+user_id;
			sql=sql+" ORDER BY don desc";

			Cursor c = db.rawQuery(sql, null);
			String ccc="";

			int i_seq=1;
			String ger="";
			String eng2="";
			String user="0";
			int tax_id=0;
			int tax_dtl=0;
			double sum_money=0;
			double sum_vat2=0;
			double vatm=0;

			while (!c.isLast()) {
				c.moveToNext();
					            ger=c.getString(0);
					            String viet=c.getString(1);
					            String eng=c.getString(3);
					            eng2=c.getString(4);
					            double flg=c.getDouble(5);
					            double dan=c.getDouble(6);
					            double don4=c.getDouble(13);
					            vatm=c.getDouble(12);
					            c.getDouble(7);
					            ccc=c.getString(16);
					            user=c.getString(17);
					            sum_vat2 = sum_vat2 + vatm;
					            sum_money = sum_money + don4;
					            // tax_id and the first tax_dtl are allocated once, on the first
					            // item. Later items take consecutive tax_dtl numbers locally,
					            // without another nextDicCount call.
					            if (tax_dtl==0) {
					            	tax_id=nextDicCount(db, user, "tax_id");
					            	tax_dtl=nextDicCount(db, user, "tax_dtl");
					            }
					            //insert tax_detail
					            sql="insert into tax_detail (_id , tax_id , serialNum , purchaseDT , itemName";
								sql=sql+", spec , qty  , unitCost  , supplyCost  , tax  , remark,user_id ) Values(?,?,?,?,?,?,?,?,?,?,?,?)";
									db.execSQL(sql, new Object[] {String.valueOf(tax_dtl), String.valueOf(tax_id), String.valueOf(i_seq),
											eng2, eng, viet, String.valueOf(flg), String.valueOf(dan), String.valueOf(don4),
											String.valueOf(vatm), "", user});

								i_seq=i_seq+1;
								tax_dtl=tax_dtl+1;
			}//while
			String a2="";
			// ccc, user and vatm keep the values of the last item read. ccc "0" selects the
			// billing purpose, any other value the receipt purpose; vatm above 0 selects the taxed
			// type.
			if (ccc.equals("0"))
			{
				a2="청구";
			}
			else
			{
				a2="영수";
			}

			String a1="";

			// The buyer's registration number is taken from a1 of the customer named by the items'
			// kor.
			Cursor c2 = db.query("ger", new String[] {"a1"}, "a2=?", new String[] {ger}, null, null, null);

			if (!c2.isLast())
			{
			   c2.moveToNext();
			try{
			    	a1 = c2.getString(0);
			   }
			   catch(Exception e){
			    	a1="";
			   }
			}
			c2.close();

			String a3=sum_money+"";
			String a4=sum_vat2+"";

			String a5=(sum_money+sum_vat2)+"";

			String a10="";
			if (vatm>0)
			{
				a10="과세";
			}
			else
			{
				a10="비과세";
			}

			String tax_idx="0";
			String processType="";
			// An invoice with the same from_id for this user blocks creating a second one.
			Cursor c3 = db.query("tax", new String[] {"_id", "processType"}, "user_id="+user+" And from_id="+kor, null, null, null, null);
			if (!c3.isLast())
			{
			   c3.moveToNext();
			try{
			    	tax_idx = c3.getString(0);
			    	processType = c3.getString(1);
			   }
			   catch(Exception e){
			    	processType="";
			   }
			}
			c3.close();

			String ans="";
			if (tax_idx.equals("0"))
			{
					// The management key has the form "<date>-<user>-<tax id>".
					String invoicerMgtKey=eng2+"-"+user+"-"+String.valueOf(tax_id);

					String invoiceeType="사업자";
					String invoiceeCorpName= ger;

					String supplyCostTotal=a3;
					String taxTotal=a4;
					String totalAmount=a5;
					String taxType=a10;
					String modifyCode="";
					String originalTaxinvoiceKey="";
					String serialNum="0";
					String cash=""; //현금
					String chkBill=""; //수표
					String note="";
					String credit="";
					String remark1="";

					String purposeType=a2;
					String writeDate=eng2;

					String kwon="0";
					String ho="0";
					String chargeDirection="정과금";
					String issueType="정발행";
					String issueTiming="승인시자동발행";

					sql="insert into tax(invoiceeCorpNum ,invoiceeType   ,invoiceeCorpName ,supplyCostTotal ,taxTotal";
					sql=sql+",totalAmount ,modifyCode ,originalTaxinvoiceKey ,serialNum ,cash";
					sql=sql+",chkBill ,note ,credit ,remark1   ,kwon,ho ";
					sql=sql+" ,_id   , writeDate , chargeDirection , issueType";
					sql=sql+", purposeType , issueTiming , taxType,user_id,invoicerMgtKey,processType,from_id) Values(";
					// 25 bound values, plus the literal pending state and from_id, fill the 27
					// listed columns.
					sql=sql+"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,";
					sql=sql+"'보류',";
					sql=sql+kor+")";
					db.execSQL(sql, new Object[] {a1, invoiceeType, invoiceeCorpName, supplyCostTotal, taxTotal,
							totalAmount, modifyCode, originalTaxinvoiceKey, serialNum, cash,
							chkBill, note, credit, remark1, kwon, ho,
							String.valueOf(tax_id), writeDate, chargeDirection, issueType,
							purposeType, issueTiming, taxType, user, invoicerMgtKey});

					ans="1"+"<f>"+"전자세금계산서에 보관완료"+"<f>"+tax_id;
			  ans=ans+"<f>"+user;
			}
			else
			{
				db.close();
				ans="-1"+"<f>"+"("+processType+") 이미 등록되어 있습니다."+"<f>"+tax_idx;
				  ans=ans+"<f>"+user;
			}

			return ans;

		}

		public  String postAdminRequest(String a4,String p1,String p2,String p3,String p4)
		{
			    // Posts p1 to p4 and a4 to the admin endpoint. It returns field 1 of a reply that
			    // splits into exactly three '&' fields, and "0" otherwise or on a network error.
			    String ret="0";

			    HttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,false);
				HttpParams httpParameters = client.getParams();
				Integer timeoutConnection = 5000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// 소켓 타임아웃 설정
				Integer timeoutSocket = 5000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		    	HttpPost request = new HttpPost("http://server.example/upload/pc_set_admin.asp");

		    	try
		    	{
		    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    		nameValuePairs.add(new BasicNameValuePair("p1", p1));
		    		nameValuePairs.add(new BasicNameValuePair("p2",p2));
		    		nameValuePairs.add(new BasicNameValuePair("p3", p3));
		    		nameValuePairs.add(new BasicNameValuePair("p4", p4));
		    		nameValuePairs.add(new BasicNameValuePair("a4", a4));

				    request.setEntity(new UrlEncodedFormEntity(nameValuePairs,"euc-kr"));
					HttpResponse response = client.execute(request);
					String jsonString = EntityUtils.toString(response.getEntity(),"euc-kr");
					client.getConnectionManager().shutdown();

					String ss[]=jsonString.split("&");
					if (ss.length==3)
					{
						ret=ss[1];
					}

				}
		    	catch (ClientProtocolException e) {
					Toast.makeText(context, "PC서버와 연결할 수 없습니다("+e.toString()+")", Toast.LENGTH_LONG).show();

					} catch (IOException e) {
					Toast.makeText(context, "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG).show();
					}

		    	return ret;
		}

		/**
		 * Adds account name a1 to gj under the general-expense group, with a4 set to the a5
		 * argument, when no row has that name. The new id continues from the current maximum.
		 */
		public void ensureGjEntry(String a1,int a5) {
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
 		    String sql2 = "SELECT * from gj where a1=?";

 		   Cursor ccc = db.rawQuery(sql2, new String[] {a1});
 		   int i=0;
 		   int next_idx=0;
		   while (ccc.moveToNext())
		   {
			   i=1;
		   }

		   ccc.close();

		   if(i==0)
		   {
				 sql2 ="select max(_id) as mx from gj ";
				 ccc = db.rawQuery(sql2, null);
				    next_idx =0;
				   while (!ccc.isLast())
				   {
				    ccc.moveToNext();
				    next_idx=ccc.getInt(0);
				   }
				   ccc.close();
				  next_idx=next_idx+1;
		    sql2="insert into gj(_id,a1,a2,a3,a4,a5";
           sql2=sql2+") VALUES("+next_idx+",?,'일반관리비',0,"+a5+",'"+"')";
          db.execSQL(sql2, new Object[] {a1});
		   }
		}


		/**
		 * Recomputes last_ger_dan entries for every kor/eng/viet combination in dic that passes
		 * the filters; an empty ger, pum or kuk means any value. The xgroup argument filters on
		 * eng2. When xgroup is empty and ger is given, that customer's old entries are deleted
		 * first. Each entry takes its price from the most recent row (by eng2) with flg > 0.
		 */
		public void updateLastGerDan(String ger,String pum,String kuk,String xgroup){
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
	  		String sql = "select";
	  		sql=sql+" kor,eng,viet, count(dan) as nn  from dic ";
	  		List<String> args = new ArrayList<String>();
		    if (ger.equals(""))
		    	sql = sql+" Where kor>' '";
		    else
		    {
		    	sql = sql+" Where kor=?";
		    	args.add(ger);
		    }

		    if (pum.equals(""))
		    	sql=sql+" and eng>' '";
		    else
		    {
		    	sql=sql+" and eng=?";
		    	args.add(pum);
		    }

		    if (!kuk.equals(""))
		    {
		    	sql=sql+" and viet=?";
		    	args.add(kuk);
		    }

		    if (!xgroup.equals(""))
		    {
		    	sql=sql+" and eng2=?";
		    	args.add(xgroup);
		    }

		    		sql=sql+" And xgroup=0";
		    		sql=sql+" And flg>0 ";
		    		sql=sql+" Group by kor,eng,viet";
		    Cursor cc = db.rawQuery(sql, args.toArray(new String[args.size()]));
		    double ds=0;
		    int vat=0;
		    String lastd="";
		    String kor0;
		    String eng0;
		    String viet0;


		    if (xgroup.equals("") && !ger.equals(""))
		    {
		    	List<String> delArgs = new ArrayList<String>();
		    	sql="delete from  last_ger_dan Where ger=?";
		    	delArgs.add(ger);
		    	if (!pum.equals(""))
		    	{
		    		sql=sql+" And pum=?";
		    		delArgs.add(pum);
		    	}
		    	if (!kuk.equals(""))
		    	{
		    		sql=sql+" And kuk=? ";
		    		delArgs.add(kuk);
		    	}
		    		db.execSQL(sql, delArgs.toArray());
		    }

		    // an empty cursor never reports isLast(), so it is checked first
		    while (cc.getCount() > 0 && !cc.isLast()) {
		    	try
		    	{
		    	cc.moveToNext();
		    	kor0=cc.getString(0);
		    	eng0=cc.getString(1).trim();
		    	viet0=cc.getString(2);
		    	ds=0;
		    	vat=0;
		    	lastd="";

		                		        sql="SELECT a.dan,a.vatm,a.flg,a.eng2,b.a10,a.don4   FROM dic a Left join pum b On(a.eng =b.a2 And ";
		    	                		sql=sql+" a.viet=b.a7 ) WHERE ";

		    			                	sql = sql+" a.kor=?";

		    	                	    	sql=sql+" AND a.eng=?";
		    	                	    	sql=sql+" AND a.viet=?";

		    	                	    sql=sql+" And flg>0";

		    	                		        sql=sql+" ORDER BY a.eng2 desc LIMIT 1";

		    		    		Cursor ccc = db.rawQuery(sql, new String[] {kor0, eng0, viet0});
		    		    		int i=0;
		    						while (!ccc.isLast())
		    						{
		    							ccc.moveToNext();
		    							lastd=ccc.getString(3);
		    							int flg=ccc.getInt(2);
		    							ds=ccc.getDouble(0);
		    							double vvat=ccc.getDouble(1);
		    							double vvat0=ccc.getDouble(5);
		    							int a10=ccc.getInt(4);
		    							// When the product's a10 is 1, the price becomes don4 per
		    							// unit plus VAT per unit; vatm is divided by flg when it
		    							// exceeds dan or flg > 1. Example: don4 10000, vatm 1000,
		    							// flg 10 gives 1000 + 100 = 1100.
		    							double per0=vvat0/flg;
		    							if (vvat>ds || flg>1)
		    								vvat=vvat/flg;
		    							if (a10==1)
		    							{
		    								ds=per0+vvat;
		    							}
		    							// vat stores the product's a10 flag, not a tax amount.
		    							vat=ccc.getInt(4);
		    							i=1;
		    						}
		    						if (i==0)
		    						{
		    							ds=0;
		    							lastd="";
		    							vat=0;
		    						}
		    			         ccc.close();
				    		    sql="update last_ger_dan set ";
				    		    sql=sql+" dan=?";
				    		    sql=sql+",vat=?";
				    		    sql=sql+",lastdate=?";
				    		    sql=sql+" Where ger=?";
				    		    sql=sql+" And pum=?";
				    		    sql=sql+" And kuk=? ";
				    				    db.execSQL(sql, new Object[] {String.valueOf(ds), String.valueOf(vat), lastd, kor0, eng0, viet0});
				    		// The UPDATE runs first. When changes() reports no row touched, a new
				    		// entry is inserted.
				    		long id = getAffectedRowCount(db);
		    						// no existing row was updated, so add one
		    						if(id == 0)
		    						{
	    							    sql="insert into last_ger_dan(ger,pum,kuk,dan,vat,lastdate) values(?,?,?,?,?,?)";
	    		    		    		db.execSQL(sql, new Object[] {kor0, eng0, viet0, ds, vat, lastd});
		    						}

		    	} catch(Exception d) {
		    	}
		    }//while

		    db.close();
		}

		/**
		 * Returns the balance of bank account bank_code from a to b: the don5 sum plus the don0
		 * sum minus the don1 sum, over money rows (inout 0 or 1, xgroup 0). d is placed into the
		 * SQL between eng2 and the end date, for example "<=" or "<". An empty code returns 0.
		 */
		public double getBankBalance(String bank_code,String a,String b,String d) {
			// d: comparison operator for the end date
			if (bank_code.compareTo("")==0) return 0f;
			double bank=0;
			double im=0;
			double sul=0;
			double ho=0;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
		String sql = "SELECT sum(don0) as d,sum(don1) as mm,sum(vatm) as vvat,sum(don5) as iw";
	  		sql=sql+"  FROM dic";

	  			sql=sql+" WHERE (inout=0 OR inout=1)";
				sql=sql+" AND eng2>=?";
				sql=sql+" and eng2 "+d +" ?";
	  			sql=sql+" AND bank=?";

	  			sql=sql+" AND xgroup=0";
	  		Cursor c = db.rawQuery(sql, new String[] {a, b, bank_code});
	        if(c.moveToNext())
	        {
	        		bank=c.getDouble(0);
	        		sul=c.getDouble(1);
	        		im=c.getDouble(3);

	            // Example: don0 total 3000, don1 total 1200 and a carried-over don5 of 500 give
	            // 2300.
	            bank=bank+im-sul;
				ho=bank;
	        }

		    return ho;
		}

/**
 * Returns customer ger's balance over a date range. With ms "1" it uses the sales side: d sums
 * don3 and mm the received don0 + idc. Otherwise it uses the purchase side: don2 and don1 + idc2.
 * Other account modes net both sides. The result is d + don5 − mm. Example: don3 5000, received
 * 2000, don5 1000 gives 4000.
 */
public double getSumByKor(String ger,String ms,String a,String b,String d) {

			if (ger.compareTo("")==0)
				return 0f;
			double bank=0;
			double im=0;
			double sul=0;
			int a10 = 0;
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
		    int x0_=1;
		    Cursor c2 = db.rawQuery("select a10 from ger Where a2=?", new String[] {ger});
			if(c2.moveToNext()){
					a10=c2.getInt(0);
			}
		    c2.close();

			//2:매입,1:매출
			if (ms.compareTo("2")==0 && a10==2 && ApiDemos.accountMode!=0 )
				x0_=-1;

			String sql;

			if (ms.compareTo("1")==0)
			{
				if (ApiDemos.accountMode==0)
				{
		  		sql =  "SELECT sum(don3 ) as d,sum(don0+idc ) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
	  			sql=sql+" WHERE (inout=0 OR inout=3) AND ";
				}
				else
				{
					sql =  "SELECT sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
					sql=sql+" WHERE ";
				}

				sql=sql+" eng2>=?";
				sql=sql+" and eng2 "+d +" ?";
				sql=sql+" AND kor=?";

			}
			else
			{
				if (ApiDemos.accountMode==0)
				{
		  		sql = "SELECT sum(don2 ) as d,sum(don1+idc2 ) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
				sql=sql+" WHERE  (inout=1 OR inout=2) AND";
				}
				else
				{
					sql = "SELECT sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
					sql=sql+" WHERE ";
				}
				sql=sql+" eng2>=?";
				sql=sql+" and eng2 "+d +" ?";
				sql=sql+" AND kor=?";
			}

	  			sql=sql+" AND xgroupid=0";
	  		Cursor c = db.rawQuery(sql, new String[] {a, b, ger});
	    if(c.moveToNext())
		{
					bank=c.getDouble(0);
					sul=c.getDouble(1);
					im=c.getDouble(3)*x0_;
				bank=bank+im-sul;
        }

		return bank;
		}


/**
 * Returns 1 when config.a7 is earlier than today minus clm days, and 0 otherwise or on error. An
 * empty a7 is first set to today and gives 0. backupDatabase and updateConfigDate write today into
 * a7.
 */
public int checkConfigDate(int clm) {
	//소급한계치(clm) 판단

    Date dt = new Date();
    Date tt;
    String myDate = null;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	Calendar week;

	week = Calendar.getInstance();
	week.setTime(dt);
	// Moves the calendar back clm days, so clm 7 compares against the date seven days ago.
	week.add(Calendar.DATE, clm * -1);

	tt  = week.getTime();
	myDate =  formatter.format(tt);
	SQLiteDatabase db_config = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE,null);
	       String gg="";

		   String[] selectColumns = new String[]{"a7"};
		   try
		    {
					Cursor ccc = db_config.query("config", selectColumns, "", null, null, null, null);

							  if (ccc.moveToNext())
							  {
								  gg=ccc.getString(0);
							  }
							  if (gg.compareTo("")==0)
							  {
								  db_config.execSQL("update config set a7='"+formatter.format(dt)+"' ");
								  ccc.close();
								  db_config.close();
								  return 0;
							  }
							  ccc.close();
							  db_config.close();
							  // yyyy-MM-dd strings compare in date order, so compareTo < 0 means
							  // a7 is older than the cutoff.
							  if (gg.compareTo(myDate)<0)
							  {
								  return 1;
							  }
		    }
		    catch(Exception e)
		    {

		    }

	return 0;
}



	/**
	 * Fetches complete dic rows for the "id^user|" list in db_user_id and inserts each one after a
	 * cleanup that depends on xiw. The reply is [1] table, [2] column list and [3] rows separated
	 * by "<br>"; each row's "<sp>" fields are id, user, values, eng2, kor, eng, viet, xiw, vatm
	 * and a money value. Returns the number of rows inserted.
	 */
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
			postParameters.add(new BasicNameValuePair("a4",ApiDemos.syncTarget));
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

					// xiw 0 deletes by id and user. xiw 1 and 2 delete by date and customer and
					// set ger.a11 from vatm. xiw 3 deletes by date, product and spec and sets
					// pum.a11. Other values insert without a prior delete.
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
							SQL="delete from "+tablename+" Where eng2='"+eng2_key+"' And kor='"+kor_key+"' And xiw="+GUBN+"";
						}else {
							//중복입고,출고
							SQL="delete from "+tablename+" Where eng2='"+eng2_key+"' And kor='"+kor_key+"' And (xiw=1 Or xiw=2)";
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
	/**
	 * Returns "chk" followed by the user id, for example "chk1". The inserts in this class set
	 * that column to 1.
	 */
	public String buildCheckKey() {
		return "chk"+ApiDemos.userId;
	}
	/**
	 * Gets the server's deletion list for a date range and deletes the matching local dic rows. It
	 * returns the entry count with a done message, counting skipped entries as well. A reply that
	 * is not two "<R>" sections, or one that fails to parse, has its second '&' field shown and
	 * returned.
	 */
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
			postParameters.add(new BasicNameValuePair("a4",ApiDemos.syncTarget));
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
					// Uses the same rules as downloadDictionary's deletion list: id and group both
					// "0", or user "0", are skipped, and id "0" deletes a whole group.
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

	/**
	 * Opens an e-mail chooser addressed to myinfo a8 (index 7), with the named file from the app
	 * folder attached, array_str as the subject and today as the body. The second setType replaces
	 * the first, so the intent carries text/html.
	 */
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

	/**
	 * Returns the balance of account name adkey_e over money rows: the don5 sum plus the don1 sum
	 * minus the don0 sum. That is the opposite sign to getBankBalance, which also filters on bank
	 * instead of eng.
	 */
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


	/**
	 * Compares, member by member, the server's dic count for a date range with the local count.
	 * When the phone has more rows it calls deleteDictionaryRange; when it has fewer it downloads
	 * the member's missing rows through downloadDicIds. Returns the number of rows downloaded.
	 * isSyncing is set while it runs and cleared on each return path.
	 */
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
			postParameters.add(new BasicNameValuePair("a4",ApiDemos.syncTarget));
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
				// Members are separated by "<RC>" here, and each entry is "member<sp>count".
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
							// deleteDictionaryRange applies the server's whole deletion list for
							// the range, not just this member's rows.
							deleteDictionaryRange(fromday, today);
						}else {
							int mCount=downloadDicIds(fromday, today, member_seq);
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

	/**
	 * Sends the pum row or rows whose _id is where, each as one record of 19 '^'-joined fields.
	 * Returns 1 at the first network error and 0 otherwise; a reply whose field 1 is "0" has field
	 * 2 shown as a Toast.
	 */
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
	
	/**
	 * Returns today as yyyy-MM-dd in the default time zone. The insert methods store this value in
	 * wday.
	 */
	public String getToday(){
		Date date = new Date();
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}


	
	/**
	 * Reads products.csv (EUC-KR) from the app folder into pum. It checks the header, numbers new
	 * rows after the current maximum id, and writes each product's carry-over dic row through
	 * saveEnglishRecord. Returns "" or an error text.
	 */
	public String importProductsCsv(int mode){
		
	//	mode = 0,1: 같은 품목 삭제 후 불러오기, 2=전체삭제후불러오기
		
		String lines = "";
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
	    			
	    			// The header must have the name heading in column 2 and the last price heading
	    			// in column 16, the layout exportProductsCsv writes.
	    			if(ss[2].equals("품명")==false || ss[16].equals("판매가K")==false){
	    				return "csv구조를 확인하세요!";
	    			}
	    		}
	    		else
	    		{
	    			idx++;
	    			// Single quotes in the name, unit and spec become backquotes.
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
		    		// The VAT kind words map to 0, 1 and 2, the reverse of exportProductsCsv's
		    		// mapping. Unknown text leaves 0.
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
		    		// Modes 0 and 1 delete rows with the same name and spec before inserting; mode
		    		// 2 emptied the table before the loop.
		    		if(mode==0 || mode==1){
		    			db.execSQL("delete from pum Where a2=? And a7=?", new Object[]{b1, b3});
		    		}
		    		// CSV fields 0–4 go to a5, a1, a2, a8 and a7; prices 5–16 to a3, a4 and
		    		// a41–a50; 18 (carry-over quantity) to a11; 19 to a6; and 20 to a9.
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
					
					// The old and new name and spec are the same, so only this year's carry-over
					// row is replaced, holding quantity p2.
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
	
	/**
	 * For each customer name that appears at least twice with a10 = type, deletes the copy with
	 * the highest _id. A name present three times loses one copy per call.
	 */
	public void removeDuplicateGerEntries(String type){
		
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
	
	
	/**
	 * The same sums as querySumAmount for customer type on date eng0, returned as {d, mm}; a2 "1"
	 * selects the sales side. Values that cannot be read stay 0.
	 */
	public double[] querySalesTotals(String type,String a2,String eng0){

		double d = 0;
		double d1 = 0;
		String where = " WHERE ";
		String sql;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		Cursor cs;
		if(a2.compareTo("1")==0){
			if(ApiDemos.accountMode==0){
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
			if(ApiDemos.accountMode==0){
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
	
	
	/**
	 * Sends card row a15 as 11 '^'-joined fields and sets its upload flag from the reply: field 1
	 * "0" stores '0', anything else '1'. Returns 1 on a network error and 0 otherwise.
	 */
	public int uploadCard(String a4,String a5,String a15){
		String data2 = "";
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
	
	
	/**
	 * Picks a writable storage root. Below API level 18 it tries /storage/extSdCard/ and then
	 * /storage/sdcard1/; on all levels it then tries /storage/sdcard0/ and finally the primary
	 * external storage directory. Returns "" when none is writable, and every other result ends
	 * with '/'.
	 */
	public String getStoragePath() {     
        String path ="";
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){  
	        //Device sdcard check  
	        File sdcardfile = new File("/storage/extSdCard/");  
	          
	        if( sdcardfile.exists() && sdcardfile.canWrite()){
	        	try{
		        	// A directory is created and removed again as a write test. The result of that
		        	// test is not checked, so exists() and canWrite() alone decide.
		        	File testDir = new File("/storage/extSdCard/"+"/12346");  
		            testDir.mkdir();
		            testDir.delete();
		            path = "/storage/extSdCard/";  
	        	}catch (Exception e) {
				}
	        	// Returns here even when the test threw and path is still empty; sdcard1 is then
	        	// not tried.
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
	
	/**
	 * Maps sender text to a customer name. Spaces and the characters matched by [^\w] are removed,
	 * then the a2 of the last customer whose a14 contains the cleaned text is returned. With no
	 * match the cleaned text itself is returned; cleaned text that is empty returns "".
	 */
	public String findGerName(String a4,String canmaek){
		String a5 = "";
		Log.i("ttt",a4);
		
		 Cursor cs1;
		 a4 = a4.replace(" ", "");
		 a4 = a4.replaceAll("[^\\w]+", "");
		 if(a4.equals(""))
			 return a4;
		 
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
				// With canmaek "1", a read failure turns into "@@", which importBankSms treats as
				// a rejection.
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
	
	/**
	 * Writes one row direction to a CSV in EUC-KR: csv_sms is the inout value, "2" writes
	 * sales_in.csv with dc2 and other values write sales_out.csv with dc. Group members are left
	 * out while their headers stay, and so are ccc 9 carry-over rows. sort_fld is appended as the
	 * ORDER BY clause.
	 */
	public String exportSalesCsv(String csv_sms,String fromDate,String toDate,String sort_fld){
		String ss1;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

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
	
	/**
	 * Sets the static counter shared by all instances; getCounter reads it back.
	 */
	public void setMode(int mode){
		counter = mode;	
	}
	
	/**
	 * Rewrites this year's carry-over dic row for every customer through saveKoreanRecord, with
	 * a11 as the amount and a15 as the extra user id. a10 "0" gives inout 3 and other values 2.
	 * The old and new name are both column 0, so no rename happens.
	 */
	public void refreshGerYears(String a5){
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		Cursor cs;
		Date now1 = new Date();  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String nowStr1 = sdf.format(now1);

		cs = db.rawQuery("SELECT  a2,a10,a11,a15"+" FROM  ger",null);
		while(cs.isLast()==false){
			if(!cs.moveToNext()) break;
			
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

	
    
    

	
	/**
	 * Uploads the dic row with SQLite rowid rid as 39 '^'-joined fields and sets its upload flag
	 * from the reply; rid "0" returns 0 at once. Amount columns are read with getDouble, so they
	 * appear as "1500.0", unlike uploadDicByUser which sends getString text. Returns 1 on a
	 * network error and 0 otherwise.
	 */
	public int uploadDic(String starCode,String c10,String rid){
  	  
	  if(rid.equals("0")) return 0;
	  
	   
  	  String S;
  	  SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
  	   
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
	// A row whose user_id is "0" is sent under c10.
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
    		   
     		
     		// Field 1 "0" means the server rejected the row: field 2 is shown and upload stays
     		// '0'. A reply without '&' throws, and the outer catch swallows it.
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
	
	/**
	 * Writes every ger row to customers.csv in EUC-KR, tab-separated with a header, in the column
	 * order importCustomersCsv reads. Returns "" or the exception text.
	 */
	public String exportCustomers()
	{  
	//--출력 프로세스  
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
				// out is closed again in finally. A second close on a FileOutputStream does
				// nothing, and when opening failed the NullPointerException on the null out is
				// ignored.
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
	
/**
 * Returns the contents of the note_sms row whose _id is note_sms_id or whose title is
 * txt_sms_name. When none is found, it inserts a row with that id and title (default text for id
 * "0", empty contents otherwise), shows a notice and returns "".
 */
public String getOrCreateSmsNote(String note_sms_id, String txt_sms_name)
	{
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

	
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

/**
 * Returns a1–a11 and a41 of the customer named ger_id as 12 strings (index 0 is a1, index 11 is
 * a41). All are empty when the customer is not found or the query fails.
 */
public String[] getGerInfo(String ger_id)
{
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	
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
	
	/**
	 * Uploads dic row _id rid of user c10 as 40 '^'-joined fields (uploadDic's 39 plus jp_number),
	 * all read as strings, and sets upload to '1' or '0' from the reply. The save methods call it
	 * after inserting when syncFlag is "1". Returns 1 on a network error and 0 otherwise.
	 */
	public int uploadDicByUser(String starCode,String c10,String rid){
		   
	  	  String S;
	  	  SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	  	   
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
	
/**
 * Sets ks to text on the dic rows whose _id is flg.
 */
public void setDicKs(String flg, String text)
	{
	  	  SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	
	      tB.execSQL("update dic set ks=? Where _id=?", new Object[]{text, flg});
	}
/**
 * Returns a1–a12 of the myinfo row whose id is ApiDemos.myInfoId as 13 strings; the last slot
 * stays empty, and a11 has its spaces removed. For myInfoId 0, an empty a1 on row 0 first
 * renumbers row 1 to id 0. Callers use index 0 (own number), 1 (signature name) and 7 (e-mail
 * address).
 */
public String[] getMyInfo()
	{
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	
	String[] strTBData={"","","","","","","","","","","","",""};
	 
	final String[] columns={"id","a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11","a12"};
	final String WHERE="id="+ApiDemos.myInfoId;
	    Cursor C =null;
		    
		    if(ApiDemos.myInfoId==0)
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
	// Returns a1–a11 of the estimate row whose _id is ger_id, or empty strings when there is none.
	SQLiteDatabase tB=this.context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	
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

	
	/**
	 * Uploads customer _id a1 as 20 '^'-joined fields, with a0 as the user id and TableName as a4.
	 * Returns 1 on a network error and 0 otherwise; a reply whose field 1 is "0" shows field 2.
	 */
	public int uploadGerRecord(String TableName, String a0, String a1)
	{
		SQLiteDatabase db1 = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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

	/**
	 * Returns the "temp" folder on external storage, creating it if needed, or null when it cannot
	 * be created.
	 */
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
	
	/**
	 * Looks up a purchase by order id on the server and returns the reply split on "<f>". On a
	 * network error it returns four empty strings.
	 */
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

	/**
	 * Sends every customer (refer "0") or only the one with _id refer, ordered by name, in batches
	 * of 50 through postInsertRecord, and returns the sum of the values it reports. Each row is 18
	 * '^'-joined fields ended by "<r>", with NULL a11, a12, a11_1 and a15 sent as 0.
	 */
	public int exportGerRows(String type1, String idx,String refer)
	{
		SQLiteDatabase db1 = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
	
	/**
	 * Maps one initial consonant jamo to the first syllable that starts with it, for example ㄱ to
	 * 가 and ㅎ to 하. Any other input gives "".
	 */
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
	
	/**
	 * Reads a11 of the first config row, returning 0 when it is missing, NULL or unreadable.
	 */
	public int getConfigValue()
	{
		int result = 0;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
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
	
	/**
	 * Returns "1" only when the second "<R>" section of the reply is exactly "1"; anything else,
	 * network errors included, gives "0".
	 */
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
	
	/**
	 * For every product, rewrites this year's carry-over dic row through saveEnglishRecord and
	 * stores the current quantity balance in pum.a121. The balance is qty3 + qty1 − qty2 over rows
	 * with inout 2 or 3 from the year's start to today.
	 */
	public void updatePumBalances(String value)
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		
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
        			// Same formula as getPeriodBalance. A product with no rows gets 0, because the
        			// read throws and chk keeps its initial value.
        			chk = c0.getDouble(4)+qty1_2-qty2_2;
				}
				catch(Exception ex) {}
				db.execSQL("update pum set  a121= " + chk+"  where _id="+ id);
				c0.close();
			}
			catch (Exception ex) {}
		}
	}
	
	/**
	 * Writes html in the platform default charset (UTF-8 on Android, matching the meta tag
	 * printLedger adds) to a new temp .html file in getTempDir, and returns that file. Returns
	 * null when the temp folder is unavailable; closeStream in finally closes the stream even if
	 * the write throws.
	 */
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
	
	/**
	 * Returns the second "<R>" section of the server's reply for this user, or "0".
	 */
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
    		nameValuePairs.add(new BasicNameValuePair("a4", ApiDemos.syncTarget));
    	    nameValuePairs.add(new BasicNameValuePair("phone_id", ApiDemos.userId));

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
	
	/**
	 * Posts one batch built by uploadRecords and returns the integer in field 1 of the '&'-split
	 * reply; uploadRecords adds it to its total and counts the batch as sent when it is positive.
	 * Returns 0 on a network error. A reply with no second field, or a non-number there, throws to
	 * the caller.
	 */
	public int uploadDicData(String data)
	{
		HttpClient httpclient = new DefaultHttpClient();
		int result=0;
    	httpclient.getParams().setParameter("http.protocol.expect-continue", false);
    	// 20-second limits, as in postInsertRecord, since one batch carries up to 50 rows.
    	httpclient.getParams().setParameter("http.connection.timeout", 20000);
    	httpclient.getParams().setParameter("http.socket.timeout", 20000);
    	
    	HttpPost httppost = new HttpPost("http://sm.salesvendor.example/upload/dic_20_20.asp");
    	try {
    	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    	    nameValuePairs.add(new BasicNameValuePair("gub", "insert"));
    	    nameValuePairs.add(new BasicNameValuePair("userid", ApiDemos.userId));
    	    nameValuePairs.add(new BasicNameValuePair("a4", ApiDemos.syncTarget));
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
	
	/**
	 * Older schema steps: adds missing columns and tables, copies the old id column into empty _id
	 * values, multiplies don6 by flg on inout 3 rows, and sets each group header's don6 to its
	 * members' sum. Returns a done message, or the error text when the header update fails.
	 */
	public String migrateDatabase()
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		String info = "처리를 완료 했습니다.";
		try {
			String sql  = "alter table pum add a121 double DEFAULT (0)"; 
			db.execSQL(sql);
			sql  = "update pum set a121=0 where a121 is null "; 
			db.execSQL(sql);
		}
		catch (Exception ex){ }
		try {
			// This runs on every call, so don6 is multiplied again each time: 100 with flg 3
			// becomes 300, then 900 on a second call.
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
			// Copies id only where _id is NULL or 0 and id is positive. On a table without an id
			// column the statement throws and the step is skipped.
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
	
	/**
	 * Stores value in a11 of every config row and returns "0" whether or not the update succeeded.
	 */
	public String saveConfigValue(String value)
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		String info ="0";
		try {
			String sql  = "update config set a11=?";
			db.execSQL(sql, new Object[]{value});
		}
		catch (Exception ex){ }
		db.close();
		return info;
	}
	/**
	 * The result depends only on whether the two calls throw; the state returned by
	 * isConnectedOrConnecting is not used.
	 */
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
	/**
	 * Posts fixed nfc, status and esp fields in UTF-8 to a local-network address and ignores the
	 * reply. The status argument is not sent, and the method returns "0" in every case.
	 */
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
	/**
	 * Returns true when either the mobile or the Wi-Fi network reports connected or connecting. A
	 * lookup that throws counts as not connected.
	 */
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

// Runs SQL against the local database, checks the printer and license state,
// rebuilds derived tables and exports products.


	public void executeSql(String ss) {
	
		// Runs one SQL statement on the local database and closes it on success. On failure it
		// shows the statement in a Toast and logs the error.
		SQLiteDatabase db;
		try {
			db = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE,null);
			db.execSQL(ss);
			db.close();
			Log.w("GCM", "sql  :>>>>>>" + ss);
			
		
		} catch (Exception e) {
			Toast.makeText(context, "sql err:>>>>>>" + ss, Toast.LENGTH_SHORT).show();
				
				
				Log.w("GCM", "sql err:>>>>>>" + ss + "//" + e.toString());
		
		}
		
		
	}
	
	/**
	 * Returns true at once when config row 1700 holds today's date and more than 2 remaining days,
	 * setting remainingDays from it. Otherwise it starts a background recheck and returns false.
	 * The thread, when syncEnabled is set, calls checkLogin with the password from row 816. A
	 * positive day count stores today and the count in row 1700 and restores syncEnabled and
	 * syncFlag; a count of 0 or less turns sync off.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean isVerifiedToday() {
			SalesDataHelper sdh2= new SalesDataHelper(context);

			Date dtnn= new Date();
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			String cyymdcc=df.format(dtnn);
			
			// Row 1700 holds the date of the last successful check and the remaining days, both
			// written by the thread below through writeDateRange.
			String dd[]=sdh2.readDateRange(1700);
			try {
					
					int cnt=0;
					if(dd[1].equals("")) {
						ApiDemos.remainingDays =0;
						
					}else {
						cnt=Integer.valueOf(dd[1]);
						ApiDemos.remainingDays =cnt;
					}
					
					// With 2 or fewer days left, the quick path is skipped, so the check repeats
					// on every call, even on the same day.
					if(dd[0].equals(cyymdcc) && cnt>2) {
						  
						return true;
					}
			}catch (Exception e) {
			}
			
			
			// Re-check the license in the background and remember today's result
			Thread thread = new Thread(new Runnable() {
				  
				
				@Override
	            public void run() {
					try{

						
		    			if(ApiDemos.syncEnabled) {
		    				String[] qq =SalesDataHelper.this.readDateRange(816);
		    				String ckckcon=SalesDataHelper.this.checkLogin(ApiDemos.loginId,qq[0],ApiDemos.deviceId,1);
		    				
		   				
		    				
		    				if(!ckckcon.equals("?")){
		    		  			
		    		  			int ddd=0;
		    		  			// A non-numeric reply makes Integer.valueOf throw. The catch
		    		  			// prints the trace, and the sync settings stay as they were.
		    		  			ddd=Integer.valueOf(ckckcon);
		    		  			
		    		  			if(ddd<=0) {
		    		  				ApiDemos.syncEnabled=false;
		    		  				ApiDemos.syncFlag="0";
		    		  				
		    		  				
		    		  			}else {
		    		  				ApiDemos.syncEnabled=ApiDemos.licensedSetting;
		    		  				ApiDemos.syncFlag=SalesDataHelper.this.readDateRange(813)[0];
		    		  				
		    		  				Date dtnn= new Date();
		    						SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		    						String cyymdcc=df.format(dtnn);
		    		  				SalesDataHelper.this.writeDateRange(1700,cyymdcc,ckckcon );
		    		  				
										ApiDemos.remainingDays =ddd;
				    		  			if(ApiDemos.loginId.equals("examplecorp")) {
				    		  				
				    		  			}  
		    		  			}
		    					
		    		  		}  
		    				
		    				
		    			}
	    				
	    				
				}catch (Exception e) {
					e.printStackTrace();
	    		}
	            
				  
				
				  
	         }
				  
			
			  
			  });
			  thread.start(); //run()메서드가 실행, 서브쓰레드 생성

		
		return false;
	}

	/**
	 * Returns 1 when a printer is usable, and otherwise 0 after showing an alert. printerType 1
	 * checks the Wi-Fi printer and reconnects once. Other types need a configured Bluetooth
	 * address and service; when not connected, the method connects, waits 2.5 seconds and polls up
	 * to 11 more times.
	 */
	public int checkPrinterConnection() {
		
		
		try {
			
			if(ApiDemos.printerType == 1){
				if (ApiDemos.checkWifiPrinter()==0){
					
					ApiDemos.connectWifiPrinter(context);
						// After a reconnect attempt, only a still-zero wifiConnected returns 0.
						// The method otherwise falls through to return 1.
						if (ApiDemos.wifiConnected ==0){
							 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
						 		
								dialog.setMessage("WIFI프린트를 확인하세요!");
			
								dialog.show();
								return 0;
						}
				}
			}else{
				if(ApiDemos.bluetoothAddress.equals("") || ApiDemos.bluetoothService==null ){
					 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				 		
						dialog.setMessage("블루투스 설정을 하세요! (설정관리)");
	
						dialog.show();
					return 0;}
				if(!ApiDemos.bluetoothConnected){
				Log.d("aaaa", ">>>>> ApiDemos.bluetooth_Connection_Check Start");

				int xxxx=ApiDemos.bluetoothConnectionCheck();
				Log.d("aaaa", ">>>>> ApiDemos.bluetooth_Connection_Check end ");
				if(xxxx==0){
					
					ApiDemos.connectBluetooth(context);
					
					
					
					// Thread.sleep blocks the calling thread, so on the UI thread the screen
					// freezes for at least 2.5 seconds plus the polling.
					Thread.sleep(2500);
					int i=0;
					
					while(i<=10) {
						i++;
						xxxx=ApiDemos.bluetoothConnectionCheck();
						if(xxxx!=0) {
							
							break;
						}

						Log.d("aaaa", ">>>>> ApiDemos.bluetooth_Connection_Check  /"+i);
						
						}
					if(xxxx==0){

						 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
						 		
								dialog.setMessage("블루트스 프린트를 확인하세요!");
			
								dialog.show();
						return 0;
					}else {
						return 1;
					}
						
				}}
			}
			return 1;
			
		} catch (Exception e) {
			Log.d("aaaa", "판매내역 Exception ex  ");
			return 0;
		}
		
	}

	/** A memo's text for the receipt printer: line ends as CR LF. */
	public String formatNote(String note) {
		// Line ends are first normalised to LF, so existing CR LF pairs are not doubled:
		// "a\r\nb\nc" becomes "a\r\nb\r\nc".
		return note == null ? "" : note.replace("\r\n", "\n").replace("\n", "\r\n");
	}

	/**
	 * Empties last_ger_dan and rebuilds it for every customer, product and spec found in ungrouped
	 * rows with flg > 0. It uses the same latest-row price rule as updateLastGerDan, and vat again
	 * receives the product's a10 flag.
	 */
	public void rebuildLastGerDan() {
		
		
		SQLiteDatabase db;
		Cursor cursor;

			db = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);
		
			
			 String qry="select kor,eng,viet, count(dan) as nn  from dic ";
			  		qry+=" Where kor>' '"; 
			  		qry+=" and eng>' '";
			  		qry+=" And xgroup=0";
			  		qry+=" And flg>0 ";
			  		
					
					qry+=" Group by kor,eng,viet"; 
			  
					cursor=db.rawQuery(qry, null);
					String ger="";
					String pum="";
					String kuk="";
					
				String qry2;
				Cursor cursor2;	
				
				double dan=0;
				String lastdate="";
				int flg=0;
					db.execSQL("delete from  last_ger_dan");
				 while(!cursor.isLast()){
					 try {
					 cursor.moveToNext();
					 ger=cursor.getString(0);
					 pum=cursor.getString(1).trim();
					 kuk=cursor.getString(2);

				 
						qry2="SELECT a.dan,a.vatm,a.flg,a.eng2,b.a10,a.don4   FROM dic a Left join pum b On(a.eng =b.a2 And  a.viet=b.a7 ) WHERE  a.kor=?";
					
						qry2+=" AND a.eng=? AND a.viet=? And flg>0";
				
						qry2+=" ORDER BY a.eng2 desc LIMIT 1";
						
					
						cursor2=db.rawQuery(qry2, new String[] {ger, pum, kuk});
						dan=0;
						 flg=0;
						double vat2=0;
						lastdate="";
						int don=0;
						double don2=0;
						// A product missing from pum leaves b.a10 NULL, which getInt reads as 0,
						// so dan is kept as stored.
						if(!cursor2.isLast()){
							 cursor2.moveToNext();
							 lastdate=cursor2.getString(3);
							 flg=cursor2.getInt(2);
							 dan=cursor2.getDouble(0);
							 vat2=cursor2.getDouble(1);
							 don=cursor2.getInt(4);
							 don2=cursor2.getDouble(5);
							  
							 don2=don2/flg;
							 
							 if (vat2>dan || flg>1){vat2=vat2/flg;}
							 if(don==1){dan=don2+vat2;}
							 
							 
								
						}
						cursor2.close();
						
						
					
						  String Q2="insert into last_ger_dan(ger,pum,kuk,dan,vat,lastdate) values(?,?,?,?,?,?)";
						  
						
						 db.execSQL(Q2, new Object[] {ger, pum, kuk, dan, don, lastdate});
					
					  
					  
					 }catch(Exception ex){}
					}
			db.close();
	
			
	
		

	}

	/**
	 * Trims every spec (a7), then for each name and spec that occurs more than once deletes the
	 * copy with the highest rowid, and returns how many rows it deleted. Three copies lose one per
	 * call.
	 */
	public int removeDuplicateProducts() {// 중복 상품 삭제
    	SQLiteDatabase db;
    	db = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);
    	// Trimming first lets specs that differ only in surrounding spaces group together.
    	db.execSQL("update pum set a7=trim(a7)");
		String qry="SELECT a2,a7,count(*) as nn from pum group by a2,a7 having count(*)>=2";
		Cursor cursor,cursor2;
		 
		cursor=db.rawQuery(qry, null);
		int cnt=0;
			 while(!cursor.isLast()){
					cursor.moveToNext();

						try{
							
							qry="select rowid,a2 from pum Where a2=?" ;
							qry+=" AND  a7=?";
							qry+="  Order by rowid desc ";
							cursor2=db.rawQuery(qry, new String[] {cursor.getString(0), cursor.getString(1).trim()});
							if(!cursor2.isLast()){
								cursor2.moveToNext();
								qry="delete from pum where rowid="+cursor2.getInt(0);
								cnt=cnt+1;
								db.execSQL(qry);
							}
							cursor2.close();
								
					  }catch(Exception ex){cursor.close();return cnt;}
						 
					
					}
					cursor.close();
					return cnt;
	
    }
	/**
	 * Writes every product to products.csv (EUC-KR, tab-separated) in the layout importProductsCsv
	 * reads. The purchase price a3 is written as 0 unless showPurchasePrice is set. Returns "" or
	 * the exception text.
	 */
	public String exportProductsCsv() {// 엑셀 내보내기 상품 자료 , 파일 내보내기
		SQLiteDatabase db1 = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);  

		String qry;
		   
		          
		qry="SELECT  a5,a1,a2,a8,a7,a3,a4,a11,a6,a9,a10";
		  		qry+=",a41,a42,a43,a44";
		  		qry+=",a45,a46,a47,a48,a49,a50 ";
		  		qry +=  " FROM pum ORDER BY a5,a2";

			Cursor cursor = db1.rawQuery(qry,null);

			String Tar2="";
			String Tar3="";

			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			(new File(extStorageDirectory + "/판매관리Pro")).mkdir();
			File file = new File(extStorageDirectory + "/판매관리Pro/products.csv");
			Tar3="분류\t바코드\t품명\t단위\t규격\t매입가\t판매가A\t판매가B\t판매가C\t판매가D\t판매가E\t판매F\t판매가G\t판매가H\t판매가I\t판매가J\t판매가K\t부가세구분\t이월수량\t비고\t거래처\r\n";
		  
			try{
				
				FileOutputStream fpos = new FileOutputStream (file);

				fpos.write(Tar3.getBytes("euc-kr"));
	 

			 while(!cursor.isLast()){
				

				  try {
					  cursor.moveToNext();
				  
				  String a2=cursor.getString(0);
				  Tar2=a2+"\t";

				  a2=cursor.getString(1);
				  Tar2+=a2+"\t";

				  a2=cursor.getString(2);
				  Tar2+=a2+"\t";

				  a2=cursor.getString(3);
				  Tar2+=a2+"\t";

				  a2=cursor.getString(4);
				  Tar2+=a2+"\t";

				// "=+" is assignment of a unary plus, not a sum; each line sets a6 to the new
				// column value.
				double a6=+cursor.getDouble(5);
				if (!ApiDemos.showPurchasePrice) {
					a6=0;
					
				}
				  Tar2+=a6+"\t";

				  a6=+cursor.getDouble(6);
				  Tar2+=a6+"\t";

				  a6=+cursor.getDouble(11);
				  Tar2+=a6+"\t";

				   a6=+cursor.getDouble(12);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(13);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(14);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(15);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(16);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(17);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(18);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(19);
					  Tar2+=a6+"\t";

					   a6=+cursor.getDouble(20);
					  Tar2+=a6+"\t";
					 
					  // a10 is written back as text: 1 and 2 map to their own words, and anything
					  // else to the default word, the reverse of importProductsCsv's mapping.
					  int nnn=cursor.getInt(10);
					   Tar2+=((nnn==1)?"포함" : (nnn==2)?"없음":"별도")+"\t";

				  a2=cursor.getString(7);
				  Tar2+=a2+"\t";

				  a2=cursor.getString(8);
				  Tar2+=a2+"\t";

				  a2=cursor.getString(9);
				  Tar2+=a2;

				  Tar2 = Tar2 + "\r\n";
				 

				  fpos.write(Tar2.getBytes("euc-kr"));

				 
			
				  Tar2 = "";
				} catch (Exception ex) {
					return ex.toString();
				}
			 }
			 	fpos.close();
			 
		    
		      
			}catch (Exception ex){
				return ex.toString();
		}
			  
			
			return "";
 
	}

	/**
	 * Writes today's date into a7 of every config row, the value checkConfigDate compares against.
	 */
	public void updateConfigDate() {
		Date currentTime = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dtd = mSimpleDateFormat.format(currentTime);
		SQLiteDatabase db1 = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);
	
		String qry="update config set a7='"+dtd+"' ";
		
		
			
	
	 
		 
		db1.execSQL(qry);
		db1.close();

		
	}


	public static int status;

	/**
	 * Sends this user's dic rows in an eng2 range as one payload of 37-field records separated by
	 * '|'. Only rows not yet uploaded are sent unless converseUpload is set. When the server
	 * accepts, the same range is marked upload='1'. Returns 0 on success or when there is nothing
	 * to send, and 1 on a network error.
	 */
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
		// The loop stops after the last row. On an empty cursor, moveToNext fails, the first read
		// throws, and the catch shows the no-data Toast and ends the loop.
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
				// The same filter is applied again instead of an id list, so every row that
				// matches at this moment is marked.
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
	/**
	 * Returns SQLite's changes() for this connection: the number of rows touched by the most
	 * recent INSERT, UPDATE or DELETE. It returns 0 if the query fails, so it must run right after
	 * the statement it checks.
	 */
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
	/**
	 * Returns the whole days from alertTime to actionTime (both yyyy-MM-dd), positive when
	 * actionTime is later; an empty argument gives 0. Example: from the 1st to the 10th of the
	 * same month gives 9.
	 */
	public long daysBetween(String alertTime,String actionTime)
	{
		if (alertTime.equals("")) return 0;
		if (actionTime.equals("")) return 0;
		
		Calendar alertDay = Calendar.getInstance();
		Calendar startDay = Calendar.getInstance();
		alertDay.clear();
		startDay.clear();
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
	
	/**
	 * Returns the MAC address of the first paired device whose name matches one of the three
	 * printer names tested below, and stores that device's name in printerName. It warns when more
	 * than one such printer is paired, and returns "" when there is none.
	 */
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
	
	
	/**
	 * memo 0 rounds to a whole number with grouping commas (DecimalFormat's default HALF_EVEN).
	 * Otherwise up to four decimals are kept: 1234.56 gives "1,235" with memo 0 and "1,234.56"
	 * with memo 1.
	 */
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
	
	/**
	 * Example: 1234.0 with memo 0 and len 11 gives "      1,234" (six spaces). A result longer
	 * than len is returned without padding.
	 */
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



	/**
	 * Copies the database file into the app folder on external storage, using the database name
	 * with "mp3" replaced by "smg". When a second external files directory exists, it also writes
	 * a dated copy there. With gb "email" it opens an e-mail chooser with the backup attached, and
	 * it records today in config.a7. Returns "" on every path and reports problems by Toast.
	 */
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
				File currentDB = context.getDatabasePath(ApiDemos.dbName);
				final File backupDB = new File(sd, backupDBPath);

				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				Date now = new Date();
				String yymmdd = formatter.format(now);
				
				// dated copy into the backup folder of the second external files directory
				try {
					// Index 1 of getExternalFilesDirs is the secondary volume. With only one
					// volume this throws ArrayIndexOutOfBoundsException, and the catch skips the
					// dated copy.
					File externalLocation = android.support.v4.content.ContextCompat.getExternalFilesDirs(context, null)[1];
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
							// A channel stays null when opening failed; the NullPointerException
							// from closing it is swallowed.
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
						} catch (IOException e) {
							Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
							return "";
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
		                // Megabytes are counted as 1,024,000 bytes; 20 or more triggers the size
		                // warning before the chooser opens.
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
					// Writing today into a7 resets checkConfigDate's age test.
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
			// toast is set on both branches that reach this line, so show() has a Toast to
			// display.
			toast.show();
			
		} catch (Exception e) {						
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
		return "";
	}
	
	/**
	 * Adds dd days (negative to go back) to a yyyy-MM-dd date; text that does not parse is
	 * returned unchanged. Example: shifting the last day of a month by 1 gives the first day of
	 * the next month.
	 */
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
	
	/**
	 * Downloads the last days of wday-dated rows, then uploads rows not yet uploaded for the same
	 * range, and returns both messages joined by " / ". isAutoUploading is set while this runs and
	 * cleared on both the normal and the exception path.
	 */
	@SuppressLint("SimpleDateFormat")
	public String autoBackUp(int days,String uploadGb){
		try
		{
		    ApiDemos.isAutoUploading=true;
			Date now = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String endDate = formatter.format(now);
			String startDate = shiftDate(endDate, days * -1);

			String dicmsg=downloadDictionary(ApiDemos.loginId,ApiDemos.userId,startDate,  endDate,"","",uploadGb,"wday")
					+ " / " + uploadRecords(  startDate, endDate, 0,"wday");
			ApiDemos.isAutoUploading=false;
			return dicmsg;
		} catch (Exception e) {
			e.printStackTrace();
			ApiDemos.isAutoUploading=false;
			return "";
		}
	}
}

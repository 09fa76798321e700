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

public class SalesDataHelper {
	public final Context context;
	public static int counter = 0;
	
	public SalesDataHelper(Context context) {		
		this.context = context;
	}	

	public static boolean isDigit(char ch) 
	{
	    if ((ch < '0') || (ch > '9')) {
	        return false;
	    } else {
	        return true;
	    }
	}

	private int postInsertRecord(String a4, String userid, String data)
	{
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter( "http.protocol.expect-continue", false );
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
			
			method.setEntity(new UrlEncodedFormEntity(nameValuePairs, "euc-kr"));


			HttpResponse resonse = httpClient.execute(method);					
			HttpEntity entity = resonse.getEntity();
			String resposeSTR = EntityUtils.toString(entity);
			
			// The connection manager is shut down before parsing, so a parse failure still
			// releases the connection; a network failure skips this line.
			httpClient.getConnectionManager().shutdown();
			
			// the server answers with the new id between <f> markers
			String[] xMM = resposeSTR.split("<f>");
			// The reply must contain at least one "<f>" marker, or xMM[1] throws; that
			// ArrayIndexOutOfBoundsException is not caught here. A body of exactly " 0 " gives 0,
			// otherwise spaces are stripped and the rest is parsed, so " 42 " becomes 42.
			if (xMM[1].equals(" 0 ")){
				dicid = 0;
			} else {
				xMM[1] = xMM[1].replace(" ","");
				dicid = Integer.valueOf(xMM[1]);
			}
			

		} 
		catch (ClientProtocolException e) { } 
		catch (IOException e) 				{ }
		// Stays 0 when the post fails with a protocol or I/O error, so 0 covers both "no id" and
		// "request failed".
		return dicid;
	}
	// return TRUE if it is a number
    public static boolean isNumeric(String xstr) {
        // Dots are removed before checking, so "12.5" and "1.2.3" both count as numeric; a sign, a
        // space or a comma does not.
        xstr = xstr.replace("." , ""); 
		
    	// An empty string, or one made only of dots, is not numeric.
    	if (xstr.length() == 0)  return false;
        for (int i = 0; i < xstr.length(); i++) {
            if (SalesDataHelper.isDigit(xstr.charAt(i)) == false)  return false;
        }     
        return true;
    } 

	/**
	 * phone2 "1" sums the don0/don3 side, anything else the don1/don2 side. With ApiDemos.X0 == 0
	 * only matching inout rows are summed one-sided; otherwise the opposite side is subtracted to
	 * give a net figure. ff == 1 returns the mm column, any other value returns d.
	 */
	public double querySumAmount(String phone, String phone2, int ff, String xdate)
	{
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE,null);	
		StringBuilder sb = new StringBuilder();	
		double dMM2, dD2;
		
		if (phone2.compareTo("1")==0 ){ 
			if (ApiDemos.X0 == 0){
				sb.append("SELECT sum(don3 ) as d,")
				.append("sum(don0+idc ) as mm,")
				.append("sum(vatm) as vvat,")
				.append("sum(don5) as iw ")
				.append(" FROM dic"); 

				sb.append(" WHERE " );	
				sb.append(" " + " (inout=0 OR inout=3) AND" );					
			 } else {
				sb.append("SELECT sum(don3-don2) as d,")
				.append("sum(don0+idc-(don1+idc2)) as mm,") 
				.append("sum(vatm) as vvat,")
				.append("sum(don5) as iw ")
				.append(" FROM dic"); 

				sb.append(" WHERE " );	
			 }
			sb.append(" eng2=?");
			sb.append(" AND kor=?");
			sb.append(" AND xgroupid=0 " ); 

		}else{
			if (ApiDemos.X0 == 0){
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
		// The first parameter binds to eng2 and the second to kor, so xdate is matched against
		// eng2 and phone against kor.
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(xdate), String.valueOf(phone) });	  
		
		// With no matching rows, sum() gives NULL, which getDouble reads as 0, so the result is 0
		// either way.
		if (cursor.moveToNext()) {
			try{				
				dD2 = cursor.getDouble(0);				 
				dMM2= cursor.getDouble(1);	
				
 				if (ff == 1) {
 					return dMM2;
 				}else{   
 					return dD2; 
 				}	
 			} catch (Exception e){}
		} 																
		return 0;
	}

	 public double getPeriodBalance(String phone, String phone2, String xMonth){
		 Date currentDate = new Date();
		 // The literal "-01-00" makes day "00", so a range starting here includes every eng2 date
		 // of the current year, for example "2024-01-00" <= "2024-01-01".
		 SimpleDateFormat XFuyyyy = new SimpleDateFormat("yyyy-01-00");		
		 SimpleDateFormat XFuyyyyMM = new SimpleDateFormat("yyyy-MM-dd");		 
		 String xD1year = XFuyyyy.format(currentDate);
		 
		 // An empty month means the range ends today.
		 if (xMonth.equals("")){
			 xMonth = XFuyyyyMM.format(currentDate);
		 }
		 
		 	SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE,null);	
			StringBuilder sb = new StringBuilder();
			
			sb.append("SELECT a._id,sum(a.qty1) as d,sum(a.qty2) as mm,sum(a.vatm) as vvat,sum(a.qty3) as iw,a.eng,a.viet")
			.append(" FROM dic a ");	
			
			sb.append(" WHERE (a.inout=2 OR a.inout=3) AND a.eng=?");
			sb.append(" AND viet=? ");
													
			sb.append(" AND a.eng>' ' AND a.xgroup=0 ");
			sb.append(" AND eng2>=? and eng2<=?");	
													   
			sb.append("  group by a.eng,a.viet" );
		  
		Cursor cursor = db.rawQuery(sb.toString(),
				new String[] { String.valueOf(phone), String.valueOf(phone2), xD1year, xMonth });
		double balance = 0;
		// moveToNext is not checked; on an empty result getDouble throws, the exception is
		// swallowed and the balance stays 0.
		cursor.moveToNext();
		try{
			// Balance is iw + d - mm, that is qty3 + qty1 - qty2, read from the first group only.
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
		Date currentDate = new Date();
		SimpleDateFormat yFu = new SimpleDateFormat("yyyy");
		SimpleDateFormat sFu = new SimpleDateFormat("yyyy-MM-dd");
		
		String yyyy = yFu.format(currentDate);
	    String yyyyMMdd = sFu.format(currentDate);
		
		String realPhone = gPhone.replace("-", "");
		
		// The web-sender prefix line is removed first so the line indexes below match the bank
		// layout.
		String xRegist = xMsg.replace("[Web발신]\n", "");
		int xz;	
		int x1 = -1;
		int x2 = -1;
		int x3 = -1;	
		int x4 = -1;
		// For the shared sender number, the bank is chosen by where its tag appears; each branch
		// below needs the tag at position 0, the very start of the message.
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
			// Operator precedence makes this (A || B || (C && x1 == 0)), so the first two numbers
			// match regardless of x1.
			if (realPhone.equals("15995000") || realPhone.equals("15885000") || (realPhone.equals("01012345678")) && (x1 == 0))	{

				arrayinout1 = xRegist.split("\n");
				// Fewer than five lines after splitting on "\n" retries with "\r"; a message still
				// shorter is ignored and returns 0.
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
				senderText = arrayinout1 [3];
				
				// The SMS date has no year, so the current year is prepended, for example "03/15"
				// becomes "yyyy-03-15". A message received at New Year for a December transaction
				// gets the new year.
				yyyyMMdd = yyyy + "-" + arr1[1].replace("/","-");
				
				bankName = arr1[0];
				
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
								
				// A space is forced after the word so that the amount becomes its own token when
				// the line is split.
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
				// Uses > 0, so the word must appear after the first character of that line to
				// count as a deposit.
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
				if (webPos < 0) {
					flatMsg = flatMsg.replace("(", " ").replace(")", " ");
				}
				// Double spaces collapse once only, so three spaces in a row still leave an empty
				// token and shift the indexes.
				arrayinout1 = flatMsg.replace(".", " ").replace("  ", " ").split(" ");
				
				if (arrayinout1.length < 7) {
					if (arrayinout1.length != 5) {
						return 0;
					}
					arrayinout1 [3] = arrayinout1 [3].replace("금", "금 ");
					arr1 = arrayinout1 [3].split(" ");
					yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					senderText = arrayinout1 [2];
					myAmount = arr1[1];
					myMsg2 = arrayinout1 [2];
					// In this five-token form the mapping is the reverse of the other branches:
					// the matching word gives inout 1 with the amount in don1.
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
					int inPos = arrayinout1[1].indexOf("입금");
					int outPos = arrayinout1[1].indexOf("출금");
					// Neither word is at the start of token 1, so that token is taken as the date;
					// otherwise token 1 carries the amount with the word as its prefix.
					if (inPos != 0 && outPos != 0) {
						senderText = arrayinout1 [4];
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
				// Six lines are required on "\n", but only five on "\r", yet index 5 is read
				// below; a five-line "\r" message throws and is swallowed, returning 0.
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
				return 0;
			}
			
			// All three amounts go into the SQL unquoted, so anything that fails isNumeric is
			// refused with 0.
			if (!isNumeric(myAmount) || !isNumeric(mygerdc) || !isNumeric(myinout2)) {
				return 0;
			}
			
			String gerName = "";
			
			String[] timeScope = readDateRange(821); 
			gerName = findGerName(senderText, timeScope[0]);
			
			// "@@" means no counterpart was found; when setting 821 is "1", such messages are
			// skipped.
			if (gerName.equals("@@") &&	timeScope[0].equals("1")){
				return 0;
			}
			String[] MyInfo = getMyInfo();
            
			String MyPhone = MyInfo[0].replace("-", "");
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, Context.MODE_PRIVATE,null);
			
			String[] xN813 = readDateRangeFromDb(db , 813);
			String isIUP = xN813[0];
			
			String[] xN814 = readDateRangeFromDb(db , 814);
			String myuser_id = xN814[0];
			// An empty user id is replaced with 0 because it is placed unquoted in the insert.
			if (myuser_id.equals("")){
				myuser_id = "0";
			}
			int mydic_id = nextDicCount(db, myuser_id, "dic_id");
			
			String wday = getToday();
			String selectKey = buildCheckKey();
			
			StringBuilder sb1 = new StringBuilder();
			sb1.append("insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,")
			.append("eng2,dan,don,vat,vatm,") 
			.append("inout,don0,don1,idc,idc2,")
			.append("don2,don3,don4,ccc,qty1,")
			.append("qty2,xgroup,xgroupid,don6,bank,user_id,wday,")
			.append(selectKey + ",jp_number")
			.append(") values(");
		
			// Text fields bind in order: kor=gerName, eng=myeng, desc=myMsg2, eng2=yyyyMMdd,
			// bank=bankName, wday=wday.
			sb1.append(mydic_id + ",0,1,'',?,'',?,?,");
			sb1.append("?,0," + myAmount + ",0,0," ); //vat=0
			
			sb1.append(myinout + "," + mygerdc + "," + myinout2 + ",0,0,");			 
			sb1.append("0,0," + myAmount + ",1,0,");				
			sb1.append("0,0,0,0");
			
			sb1.append(",?," + myuser_id + ",?,1," + mydic_id + ")");
			String sql = sb1.toString();
			db.execSQL(sql, new Object[] { gerName, myeng, myMsg2, yyyyMMdd, bankName, wday });
			Log.e("bbb", sql);
			
			Toast.makeText(context, "판매관리proSMS", Toast.LENGTH_SHORT).show();
			
			// The server upload happens only after the local insert succeeds, and only when
			// setting 813 is "1".
			if (isIUP.equals("1"))
			{
				postUserId(MyPhone, myuser_id, "" + mydic_id);
			}
			
			return 1;
		}catch(Exception e){
			
			return 0;
		}		
	}	

	 public int updateDicCount(SQLiteDatabase db, String user_id, int maxdic, String fieldName) 
	    { 		
	    	try{
	    		// Returns 0 on success and 1 on failure, the reverse of the 0/1 used by
	    		// importBankSms. The field name and values are concatenated into the SQL.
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
	    	int iFirst = Integer.valueOf(idc_id);

	    	Cursor mCursor = db.rawQuery("select count(_id) as nn from dic Where _id=" + idc_id + " And user_id=" + user_id, null);
	    	
	    	try{
		    	// isLast is false before the first row is read even when there is one row; count()
		    	// always returns exactly one row. The cursor is not closed if reading it throws.
		    	if (!mCursor.isLast()) {
		    		mCursor.moveToNext();
					int nn = mCursor.getInt(0);
					// A count of 1 means the id is unique; only a duplicate switches to a new id.
					if (nn > 1){
						iFirst = nextDicCount(db, user_id, "dic_id") + 1;
					} 
		    	}
				mCursor.close();	
	    	} catch(Exception e){}
			
			return iFirst;
	    }
	 	
}

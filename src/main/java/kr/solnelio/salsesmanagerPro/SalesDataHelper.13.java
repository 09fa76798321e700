package kr.solnelio.salsesmanagerPro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

// Runs SQL against the local database, checks the printer and license state,
// rebuilds derived tables and exports products.
public class SalesDataHelper {

	public final Context context;

	/**
	 * Errors are shown and logged but never thrown, so callers cannot tell whether the statement
	 * ran.
	 */
	public void executeSql(String ss) {
	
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
	
	@SuppressLint("SimpleDateFormat")
	public boolean isVerifiedToday() {
			SalesDataHelper sdh2= new SalesDataHelper(context);

			Date dtnn= new Date();
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			String cyymdcc=df.format(dtnn);
			
			String dd[]=sdh2.readDateRange(1700);
			try {
					
					int cnt=0;
					if(dd[1].equals("")) {
						ApiDemos.verifyCount =0;
						
					}else {
						cnt=Integer.valueOf(dd[1]);
						ApiDemos.verifyCount =cnt;
					}
					
					// The cached result counts only when it was written today and its count is
					// above 2; an empty count reads as 0 and always falls through to the re-check.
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

						
		    			if(ApiDemos.licensed) {
		    				// Only runs while licensed; a failed check below turns the flag off,
		    				// so later calls skip the re-check until it is set again elsewhere.
		    				String[] qq =SalesDataHelper.this.readDateRange(816);
		    				String ckckcon=SalesDataHelper.this.checkLogin(ApiDemos.userId,qq[0],ApiDemos.deviceId,1);
		    				
		   				
		    				
		    				// "?" means no answer from the server and leaves license state
		    				// untouched; any other text must parse as an integer, or the catch
		    				// swallows it and nothing changes.
		    				if(!ckckcon.equals("?")){
		    		  			
		    		  			int ddd=0;
		    		  			ddd=Integer.valueOf(ckckcon);
		    		  			
		    		  			if(ddd<=0) {
		    		  				ApiDemos.licensed=false;
		    		  				ApiDemos.licenseCode="0";
		    		  				
		    		  				
		    		  			}else {
		    		  				ApiDemos.licensed=ApiDemos.licensedSetting;
		    		  				ApiDemos.licenseCode=SalesDataHelper.this.readDateRange(813)[0];
		    		  				
		    		  				Date dtnn= new Date();
		    						SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		    						String cyymdcc=df.format(dtnn);
		    		  				// Stores today's date with the returned count, so the next
		    		  				// call on the same day can return true straight away without a
		    		  				// re-check.
		    		  				SalesDataHelper.this.writeDateRange(1700,cyymdcc,ckckcon );
		    		  				
										ApiDemos.verifyCount =ddd;
				    		  			if(ApiDemos.userId.equals("examplecorp")) {
				    		  				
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

		
		// Always false when the cache does not settle it, even if the background check later
		// succeeds; callers see the new state only on a later call.
		return false;
	}

	/**
	 * Returns 1 when a printer is usable, 0 otherwise; it sleeps, so it blocks the calling thread.
	 */
	public int checkPrinterConnection() {
		
		
		try {
			
			if(ApiDemos.printerType == 1){
				if (ApiDemos.checkWifiPrinter()==0){
					
					ApiDemos.connectWifiPrinter(context);
						if (ApiDemos.wifiPrinterState ==0){
							 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
						 		
								dialog.setMessage("WIFI프린트를 확인하세요!");
			
								dialog.show();
								return 0;
						}
				}
			}else{
				if(ApiDemos.bluetoothAddress.equals("") || ApiDemos.bluetoothDevice==null ){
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
					
					
					
					// Waits 2.5 s after starting the connection, then polls up to 11 more times
					// with no pause between tries.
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
					// Clears the table before rebuilding; a row that fails is skipped, so the
					// table may end up with fewer rows than the grouped query returned.
					db.execSQL("delete from  last_ger_dan");
				 // isLast() is checked before moveToNext(), so an empty result is treated as not
				 // last and the first move fails; the per-row catch then swallows that.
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
						if(!cursor2.isLast()){
							 cursor2.moveToNext();
							 lastdate=cursor2.getString(3);
							 flg=cursor2.getInt(2);
							 dan=cursor2.getDouble(0);
							 vat2=cursor2.getDouble(1);
							 don=cursor2.getInt(4);
							 don2=cursor2.getDouble(5);
							  
							 // Both prices stored in the row are divided by flg, taken as a
							 // per-unit count; flg is at least 1 here because the query filters
							 // flg>0. Example: don4=3000 and flg=3 give 1000.
							 don2=don2/flg;
							 
							 // Divides the VAT too when it exceeds the unit price or the pack
							 // holds more than one unit; with don=1 the price becomes unit price
							 // plus VAT, for example 1000+100=1100.
							 if (vat2>dan || flg>1){vat2=vat2/flg;}
							 if(don==1){dan=don2+vat2;}
							 
							 
								
						}
						cursor2.close();
						
						
					
						  String Q2="insert into last_ger_dan(ger,pum,kuk,dan,vat,lastdate) values(?,?,?,?,?,?)";
						  
						
						 // The vat column receives the don flag, not vat2; readers of last_ger_dan
						 // depend on this order of values.
						 db.execSQL(Q2, new Object[] {ger, pum, kuk, dan, don, lastdate});
					
					  
					  
					 }catch(Exception ex){}
					}
			db.close();
	
			
	
		

	}

	public int removeDuplicateProducts() {// 중복 상품 삭제
    	SQLiteDatabase db;
    	db = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);
    	// Trims a7 first so entries that differ only by spaces group together.
    	db.execSQL("update pum set a7=trim(a7)");
		// Each pass deletes only the newest rowid of a group, so a group of three keeps two rows;
		// call again until the count returned is 0.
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
			// Header and rows are tab-separated although the file is named .csv, and are written
			// in EUC-KR so spreadsheet software reading Korean text can open them; the 21 header
			// columns must stay in step with the fields written per row.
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

				double a6=+cursor.getDouble(5);
				// The purchase price is exported as 0 unless showPurchasePrice is set.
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
					 
					  // Column a10 maps 1 to 포함, 2 to 없음 and any other value to 별도.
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
					// Returns the error text without closing the file; an empty string from this
					// method means success.
					return ex.toString();
				}
			 }
			 	fpos.close();
			 
		    
		      
			}catch (Exception ex){
				return ex.toString();
		}
			  
			
			return "";
 
	}

	public void updateConfigDate() {
		Date currentTime = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dtd = mSimpleDateFormat.format(currentTime);
		SQLiteDatabase db1 = context.openOrCreateDatabase(ApiDemos.dbName, android.content.Context.MODE_PRIVATE, null);
	
		// No WHERE clause, so every config row gets today's date.
		String qry="update config set a7='"+dtd+"' ";
		
		
			
	
	 
		 
		db1.execSQL(qry);
		db1.close();

		
	}
}

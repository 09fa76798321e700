/*
 * Backs up, restores and uploads the app's SQLite sales database. onCreate loads a local help page
 * into the WebView and wires the screen's buttons. One button copies the live database to external
 * storage, adds and fills id columns in that copy, and hands it to a mail app. Another copies a
 * stored backup file over the live database after a Yes/No prompt. The options menu opens a
 * download page, posts KManager.smg from external storage to a server on a worker thread, or
 * vacuums the database. Worker threads report results only through runOnUiThread dialogs, and the
 * handlers share helper, webView and progressDialog.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * The class is registered as an OnClickListener type, but every button below gets its own
 * anonymous listener instead of this.
 */
public class backup_restore extends Activity implements OnClickListener
{
	
	/**
	 * Reassigned each time a progress dialog is shown (onCreate and menu item 3), so a dismiss
	 * call always targets the most recently shown dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the id of the last chosen options item; it is written and read only inside
	 * onOptionsItemSelected.
	 */
	private int selectedMenuId=0;
	private Button emailButton;
	private Button restoreButton;
	private Button restoreListButton;
	private Button emailBackupButton;
	private Button onlineDownloadButton;
	
	/**
	 * Shared by all handlers: backupDatabase is called with "email" or "", and getMyInfo() is
	 * indexed at 0 (used as the tel value) and 7 (used as the mail recipient).
	 */
	SalesDataHelper helper;
	/**
	 * The same WebView first shows the bundled page and is later pointed at the remote backup list
	 * by the online download button.
	 */
	private WebView webView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_restore);
		helper    = new SalesDataHelper(this);
		webView = (WebView)findViewById(R.id.webView1);
  		webView.getSettings().setJavaScriptEnabled(true);
	  	// The page comes from the APK's assets folder, so it loads without network access.
	  	webView.loadUrl("file:///android_asset/backup.htm");
	  	webView.getSettings().setJavaScriptEnabled(true);
	  	
	  	// A worker thread dismisses the dialog as soon as it starts, so this dialog appears only
	  	// briefly while the screen finishes setting up.
	  	progressDialog = ProgressDialog.show(backup_restore.this, "자료압축중....", "판매관리pro");
		new Thread(new Runnable(){
		@Override
		public void run() 
		{
			try 
			   {
				Message msgcomp = new Message(); 
				msgcomp.what = 1; 
				msgcomp.arg1 = 100; 
				progressDialog.dismiss();
			   } 
			   catch (Exception e) 
			   {
		        	e.printStackTrace();
			   }
		}
		}).start();
		
		                   
                // This button only delegates to helper.backupDatabase("email"); all of its work
                // happens in SalesDataHelper.
                emailButton = (Button) findViewById(R.id.widget31);
                emailButton.setOnClickListener(new OnClickListener() 
 		 		{
 		         	public void onClick(View v) 
 		         	{
 		         	helper.backupDatabase("email");
 		         	} 
 		 		});
                
                ((Button)findViewById(R.id.menu_btn)).setOnClickListener(new OnClickListener() 
		        {
		 	         public void onClick(View v)
		 	         {
		        	 // Shows the menu built in onCreateOptionsMenu, for devices that have no
		        	 // hardware menu key.
		        	 openOptionsMenu();
		        	 }
		        });
                
                // Copy, migrate, then mail: the live DB is copied to backup.smg, the copy gets id
                // columns, and the copy is attached to a send intent.
                emailBackupButton = (Button) findViewById(R.id.widget311);
                emailBackupButton.setOnClickListener(new OnClickListener() 
 		 		{
 		         	public void onClick(View v) 
 		 		{
 		         	 		File sdCard = Environment.getExternalStorageDirectory();
 		    				File data   = Environment.getDataDirectory();
 		    				try
 		    				     {
 		    				        // If external storage cannot be written, a toast is shown and
 		    				        // the handler returns before any copy, migration or mail step.
 		    				        if (sdCard.canWrite()) 
 		    				        {
 		    				            String currentDBPath = "//data//kr.solnelio.salsesmanagerPro//databases//"+ApiDemos.dbName;
 		    				            // getDatabasePath resolves the app-private file behind
 		    				            // ApiDemos.dbName; this is the file that gets copied.
 		    				            File dbFile = getDatabasePath(ApiDemos.dbName);
 		    	    	                
 		    				            // java.io.File collapses the doubled slashes, so this
 		    				            // resolves to the folder 판매관리Pro/backup.smg under the
 		    				            // storage root.
 		    				            File backupDB = new File(sdCard, "//판매관리Pro//backup.smg");
 		    				          
 		    				            // When the live DB file is absent, nothing is copied and
 		    				            // no message appears. The steps after this block still run
 		    				            // against whatever backup.smg already holds, or an empty
 		    				            // database that openOrCreateDatabase creates.
 		    				            if (dbFile.exists()) 
 		    				            {
 		    				            	File backup2DB = new File(sdCard +"//판매관리Pro//backup.smg");
 		    				            	// An existing backup is deleted first so the output
 		    				            	// stream writes a fresh file rather than depending on
 		    				            	// truncation of the old one.
 		    				            	if (backup2DB.exists()) 
 		    				             	  {
 		    				            		backup2DB.delete();
 		    				            	  }
 		    				            	
 		    				            	FileChannel src = null;
 		    				            	FileChannel dst = null;
 		    				            	try {
 		    				            	    src = new FileInputStream(dbFile).getChannel();
 		    				            	    dst = new FileOutputStream(backupDB).getChannel();
 		    				            	    // Copies the whole source in one call, from position
 		    				            	    // 0 for src.size() bytes; a database of 0 bytes
 		    				            	    // yields an empty backup file.
 		    				            	    dst.transferFrom(src, 0, src.size());
 		    				            	} catch (IOException e)
 		    				            	{
 		    				            		// On a copy failure the handler returns, so the
 		    				            		// migration and mail steps are skipped; the finally
 		    				            		// block still closes whichever channels were opened.
 		    				            		Toast.makeText(getBaseContext(), e.toString() ,Toast.LENGTH_LONG).show();
 		    				            		return;
 		    				            	}
 		    				            	finally {
 		    				            	    // Each close has its own try, so a failure closing
 		    				            	    // src does not skip closing dst. Catching Exception
 		    				            	    // also absorbs the case where a channel was never
 		    				            	    // opened and is still null.
 		    				            	    try {
 		    				            	        src.close();
 		    				            	    } catch(Exception e1) {}
 		    				            	    try {
 		    				            	        dst.close();
 		    				            	    } catch(Exception e2) {}
 		    				            	}
 		    	    	                
 		    				                Toast.makeText(getBaseContext(), backupDB.toString(),Toast.LENGTH_LONG).show();
 		    				            }
 		    				        } else 
 		    				        {
 		    				            Toast.makeText(getBaseContext(), "DB카드가 없습니다!" ,Toast.LENGTH_LONG).show();
 		    				            return;
 		    				        }
 		    				    } catch (Exception e) 
 		    				    {
 		    				    	Toast.makeText(getBaseContext(), e.toString() ,Toast.LENGTH_LONG).show();
 		    				    	return;
 		    				    }
 		    				
 		    				
 		    	
 		 		    	  SQLiteDatabase db;
 		 		    	  
 		 		    	  String KFN2;
 		 		 			try
 		 		 			{
 		 		 				KFN2	= Environment.getExternalStorageDirectory()+"//판매관리Pro//backup.smg";
 		 		 				// Opens the copied file as a separate database by absolute path,
 		 		 				// so every ALTER and UPDATE below changes only the backup, never
 		 		 				// the live DB.
 		 		 				db = openOrCreateDatabase(KFN2, Activity.MODE_PRIVATE,null);   		
 		 		 			}catch(Exception e){
 		 		 				Toast.makeText(getBaseContext(), e.toString() ,Toast.LENGTH_LONG).show();
 		 		 				return;
 		 		 			}	
 		 		    		String  SQL ="";
 		 		    		try
 		 		    		{
 		 		    		// Each ALTER sits in its own empty catch, because SQLite fails when
 		 		    		// the column already exists. A copy that already has id in one table
 		 		    		// still gets the column added to the other tables.
 		 		    		SQL = "alter table dic add id integer default(0)";
 		    					db.execSQL(SQL);
 		 		    		}catch (Exception e) {}		    		
 		    				try
 		    				{
 		    				SQL = "alter table pum add id integer default(0)";
 		    				db.execSQL(SQL);
 		    				}catch (Exception e) {}
 		    				try
 		    				{
 		    					SQL = "alter table ger add id integer default(0)";
 		    					db.execSQL(SQL);
 		    				}catch (Exception e) {}
 		    				try
 		    				{
 		    					SQL = "alter table estimate add id integer default(0)";
 		    					db.execSQL(SQL);
 		    				}catch (Exception e) {}
 		    				try
 		    				{
 		    					SQL = "alter table estimate_dtl add id integer default(0)";
 		    					db.execSQL(SQL);
 		    				}catch (Exception e) {}
 		    				
 		    				try
 		    				{
 		    					// Fills the new id column from the row key; for example, a dic row
 		    					// with _id 15 ends with id 15. Rows that existed before the ALTER
 		    					// got the default 0 until this runs.
 		    					SQL ="update dic set id=_id " ;
 		    					db.execSQL(SQL);
 		 		    	    	SQL ="update pum set id=_id " ;
 		    					db.execSQL(SQL);
 		 		    	    	SQL ="update ger set id=_id " ;
 		    					db.execSQL(SQL);
 		 		    	    	SQL ="update estimate set id=_id " ;
 		    					db.execSQL(SQL);
 		 		    	    	SQL ="update estimate_dtl set id=_id " ;
 		    					db.execSQL(SQL);
 		 		    			// Divides don6 by flg only where flg>1, don6>0 and don6>dan.
 		 		    			// Example: flg=3, don6=300, dan=50 gives don6=100, while a row
 		 		    			// with flg=1 is untouched. All six updates share one try, so a
 		 		    			// failure in one skips the rest.
 		 		    			SQL ="update dic set don6=don6/flg where flg>1 AND don6>0 AND don6>dan " ;
 		 	    				db.execSQL(SQL);
 		 		    	    	
 		 		    	    }
 		 		    	    catch (Exception e) 
 		 		    	    {
 		 		    	    }
 		    	
 		    	  	try
 		    	  	{
 		    	  	// The backup database handle is closed before the file is attached, so the
 		    	  	// mail app reads the file after every change above has been written.
 		    	  	db.close();
 		    	  	
 		    	  	 // The one-second wait runs on its own thread; onClick does not wait for it
 		    	  	 // and continues straight to building the intent.
 		    	  	 new Thread() {
	       			        public void run() {
	       			            try{
	       			                synchronized(this){
	       			                    wait(1000);
	       			                 }
	       			             }catch(InterruptedException ex){                    
	       			             }
	       			        }
	       			   }.start();
	       			   
 		    	  	// The recipient comes from element 7 of getMyInfo(). If that call throws, the
 		    	  	// catch below shows the error as a toast and no chooser opens.
 		    	  	String email		= helper.getMyInfo()[7];
	       					
	       					String Subject		= "[From android] 판매관리Pro 아이폰용으로 백업 (앱버전:"+ApiDemos.appVersion+")";
	       					KFN2	= Environment.getExternalStorageDirectory()+"//판매관리Pro//backup.smg";

			    	  		Intent email_intent = new Intent(Intent.ACTION_SEND); 
			    	  		email_intent.setAction(Intent.ACTION_SEND); 
			    	  		email_intent.setType("text/plain"); 
			    	  		email_intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+KFN2)); 
			    	  		email_intent.setType("text/plain"); 
			    	  		email_intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
			    			email_intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
			    			email_intent.putExtra(Intent.EXTRA_TEXT, "첨부 파일을 클릭 후 다운로드가 완료되면 복원이 가능합니다. "); 
			    			backup_restore.this.startActivity(Intent.createChooser(email_intent,"이메일 전송")); 
 		    	  	}
 		    	  	catch (Exception e)
 		    	  	{
 		    	  		Toast.makeText(getBaseContext(), e.toString() ,Toast.LENGTH_LONG).show();
 		    	  	}
			    			
 		 		}
 		     });

                
               
                // The remote backup list is reachable only when ApiDemos.paid is true and
                // ApiDemos.expired is false. ApiDemos.syncTarget is passed as the a4 query value.
                onlineDownloadButton = (Button) findViewById(R.id.widget3110);
                onlineDownloadButton.setOnClickListener(new OnClickListener() 
     		 		{
     		         	public void onClick(View v) 
     		 		{
     		         	if(ApiDemos.paid && !ApiDemos.expired){
     		         	
     		         	webView = (WebView)findViewById(R.id.webView1);
     		         		webView.getSettings().setJavaScriptEnabled(true);
     			  	webView.loadUrl("http://sm.vendor.example/download/list_db_backup.asp?a4="+ApiDemos.syncTarget);
     			  webView.getSettings().setJavaScriptEnabled(true);
     			  
     		         	} else{
     			        		// Users without an active paid status get only a message dialog,
     			        		// and the WebView keeps its current page.
     			        		AlertDialog.Builder dialog = new AlertDialog.Builder(backup_restore.this);
     		 		    		dialog.setMessage("월사용료 결제가 필요합니다!(추가기능)");
     		 		    			dialog.show();
     		         	}
     		 	}  
     		 }); 
                
                
                     
		 restoreButton = (Button) findViewById(R.id.widget32);
		 restoreButton.setOnClickListener(new OnClickListener() 
		 		{
		         	public void onClick(View v) 
		 		{
		         		// Restoring overwrites the live database, so nothing is copied until the
		         		// user taps Yes; No shows a short cancel toast.
		         		AlertDialog.Builder dialog = new AlertDialog.Builder(backup_restore.this);
		 		    		dialog.setMessage("복원할까요?");
		 		    		dialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
		 		    		{
		 	 	         	 
		 	             public void onClick(DialogInterface dialog, int whichButton)
		 	             {
		 	            	File sdCard = Environment.getExternalStorageDirectory();
		 	  				File data   = Environment.getDataDirectory();
		 	  				try
		 	  				     {
		 	  				        if (sdCard.canWrite()) 
		 	  				        {
		 	  				            String currentDBPath = "//data//kr.solnelio.salsesmanagerPro//databases//"+ApiDemos.dbName;
		 	  				            // Restore reads KManager.smg, not the backup.smg file the
		 	  				            // mail button writes. It copies it straight over the file
		 	  				            // behind ApiDemos.dbName.
		 	  				            File backupDB = new File(sdCard, "//판매관리Pro//KManager.smg");
		 	  				            File currentDB  = getDatabasePath(ApiDemos.dbName);

		 	  				            // When KManager.smg does not exist, the handler ends
		 	  				            // without copying and without any message.
		 	  				            if (backupDB.exists()) 
		 	  				            {
		 	  				            	FileChannel src = null;
		 	  				            	FileChannel dst = null;
		 	  				            	 try {
		 	  				            	        src = new FileInputStream(backupDB).getChannel();
		 	  				            	        dst = new FileOutputStream(currentDB).getChannel();
		 	  				            	        // The copy writes into the existing database file in
		 	  				            	        // place; no open SQLiteDatabase handle is closed or
		 	  				            	        // reopened here.
		 	  				            	        dst.transferFrom(src, 0, src.size());
		 	  				            	    } catch(IOException e) {
		 	  				            	        // An IO failure shows the exception text and returns
		 	  				            	        // before the success toast; the channels are still
		 	  				            	        // closed in finally.
		 	  				            	        Toast.makeText(getBaseContext(), e.toString() ,Toast.LENGTH_LONG).show();
		 	  				            	        return;
		 	  				            	    }
		 	  				            	    finally 
		 	  				            	    {
		 	  				            	        try {
		 	  				            	            src.close();
		 	  				            	        } catch(Exception e1) {}
		 	  				            	        try {
		 	  				            	        	dst.close();
		 	  				            	        } catch(Exception e2) {}
		 	  				            	    }
		 	  				        
		 	  				              // The success toast appears only after transferFrom
		 	  				              // returned without an IOException.
		 	  				              Toast.makeText(getBaseContext(), "복원이 완료 되었습니다!" ,Toast.LENGTH_LONG).show();
		 	  				            }
		 	  				        } else {
		 	  				            Toast.makeText(getBaseContext(), "DB카드가 없습니다!" ,Toast.LENGTH_LONG).show();
		 	  				        }
		 	  				    } catch (Exception e) {Toast.makeText(getBaseContext(), e.toString() ,Toast.LENGTH_LONG).show();}
		 	  				
		 	            }
		 	      });
		         			
		         		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int which) {
		            	 Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
		             }
		         		});
		         		
		         		dialog.show();
		 	    } ;
		 	    
		 		});
		 		
		 // Opens the restore_list screen; this handler passes no extras and expects no result.
		 restoreListButton = (Button) findViewById(R.id.button1);
		 restoreListButton.setOnClickListener(new OnClickListener() 
		 		{
		         	public void onClick(View v) 
		 		{
		         		Intent intent = new Intent(backup_restore.this, restore_list.class);	
						  startActivity(intent);
		    } ;
		    
		});
		

	}
	
	/**
	 * Adds items with ids 1, 2, 3 and 7. The third argument sets display order, so id 2 (order 1)
	 * is listed before id 1 (order 2), with the zip and large-backup items after them.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0,1, 2, "앱으로 다운로드"	).setIcon(R.drawable.download);
		menu.add(0,2, 1, "PC버전으로 전송"	).setIcon(R.drawable.upload);
		menu.add(0,3, 3, "자료압축"		).setIcon(R.drawable.zip);
		menu.add(0,7, 7, "백업(대용량)"	).setIcon(R.drawable.upload);
		
		return result;
	}
	////////////////////////////////////////////////////////////////////
	// 옵션메뉴 선택 시.
	////////////////////////////////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Stored in the field so the if/else chain below can branch on it; item ids match those
		// added in onCreateOptionsMenu.
		selectedMenuId = item.getItemId(); // 선택한 항목의 ID를 얻음.
		String tel = "";
		AlertDialog.Builder Dialog = null;
		
		if (selectedMenuId == 1)
		{
			// Element 0 of getMyInfo() with dashes removed becomes the gno parameter; for example,
			// "12-345" becomes "12345".
			tel = helper.getMyInfo()[0];
			tel = tel.replace("-", "");
			
		    	// The download page opens inside the twitter activity, which receives the address
		    	// through the "url" extra.
		    	Intent intent = new Intent(backup_restore.this, twitter.class);
	 			intent.putExtra("url", "http://sm.vendor.example/downLoad/smg_down.asp?gno="+tel);
            	
	 			startActivity(intent);
		    	       
		}
		else if (selectedMenuId == 2)// PC버전으로 전송.
		{
			// backupDatabase("") runs before the confirmation dialog, so it happens even when the
			// user then taps 아니오.
			helper.backupDatabase(""); 
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(backup_restore.this)
			.setTitle("PC버전으로 전송")
			.setMessage("PC버전 로그아웃 5분 후에 실행하세요. 실행할까요?")
			 .setPositiveButton("예", new DialogInterface.OnClickListener() 
			 {
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        	try 
			        	{
			        	
			        		String tel    = helper.getMyInfo()[0];
				        	tel			  = tel.replace("-", "");
				        	// The upload sends the KManager.smg file under the storage root;
				        	// FileBody reads it only when the request is executed.
				        	String url  = android.os.Environment.getExternalStorageDirectory()+"//판매관리Pro//KManager.smg";
				            File file       = new File(url);
			
				            // Copied into final locals because the anonymous Runnable can capture
				            // only final variables.
				            final String fTel = tel;
				            final File fFile = file;
				            // client.execute blocks on the network, so the whole request runs on a
				            // worker thread and never touches views directly.
				            new Thread(new Runnable()
				            {
				            public void run()
				            {
				            String tel = fTel;
				            File file = fFile;
				            try 
			                {
			                    HttpClient client= new DefaultHttpClient();
			                    String postURL   = "http://sm.vendor.example/upload/upload_db_31.asp";
			                    // Expect-continue is off so the body is sent without waiting for a
			                    // 100 response. Connect and socket-read timeouts are each 5000 ms.
			                    client.getParams().setParameter("http.protocol.expect-continue", false);
			                    client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
			                    client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
			                    HttpPost post    = new HttpPost(postURL);
			                    FileBody bab   = new FileBody(file);
			                    final MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			                    
			                    // The charset parameter is set to euc-kr, and the reply below is
			                    // decoded with the same charset.
			                    client.getParams().setParameter("http.protocol.content-charset",   "euc-kr");
			                    
			                    // The server receives the tel value as part a4 and the database
			                    // file as part file1 in one multipart POST.
			                    reqEntity.addPart("a4",   new StringBody(tel));
			                    reqEntity.addPart("file1",  bab);
			                    post.setEntity(reqEntity);
			                    HttpResponse response      = client.execute(post);
			                    HttpEntity resEntity      = response.getEntity();
			                    // readLine drops line terminators and the loop appends lines with
			                    // no separator. For example, the lines "a" and "b" become "ab".
			                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "euc-kr"));
			                    
			                    String iiter = "";
			                    String temp  = "";
			                    
			                    while( ( iiter = reader.readLine()) != null )
			                    	temp += iiter;
			                       client.getConnectionManager().shutdown();
			                    
			                    if (resEntity != null ) 
			                    {
			                    	String res = (String)temp;
			                    	// The body is split on <R>, and the appended "<R> <R> " makes
			                    	// the split return at least three elements so index 2 always
			                    	// exists. Example: "x<R>done<R>1" becomes ["x","done","1","
			                    	// "," "], so the success branch runs with message "done". A
			                    	// bare "OK" gives index 2 " " and takes the failure branch.
			                    	res   = res + "<R> <R> ";
			                        // These replace calls remove the literal two-character text
			                        // "/n" and "/r", not newline characters.
			                        res  = res.replace("/n", "");
			                        res  = res.replace("/r", "");
			                        
			                        Log.i("aaaa", res);
			                        
			                    	String[] response_array             = res.split("<R>");
			                    	// Both branches assign thread before the start call below, so
			                    	// it is never null there. The thread exists only to hand a
			                    	// dialog to the UI thread.
			                    	Thread thread = null;
			                        if (response_array[2].equals("1")) 
			                        {
			                        	final String message = response_array[1];
				                    	thread = new Thread(new Runnable()
				                    	{
				                    	          public void run()
				                    	          {
				                    	               runOnUiThread(new Runnable()
				                    	               {
				                    	                    public void run()
				                    	                    {
						                            			AlertDialog.Builder dialog2 = new AlertDialog.Builder(backup_restore.this);
						                            			dialog2.setMessage(message);
						                            			dialog2.show();	
				                    	                    }
				                    	                });
				                    	           }
				                    	     });	
				                    	   }
			                        else 
			                        {
			                        	// The failure message prefixes fixed retry text to
			                        	// response_array[1]; for "OK" that element is " ".
			                        	final String message = "PC버전 로그아웃 5분 후에 재시도 하세요! " + response_array[1];
				                    	thread = new Thread(new Runnable()
				                    	{
				                    	          public void run()
				                    	          {
				                    	               runOnUiThread(new Runnable()
				                    	               {
				                    	                    public void run()
				                    	                    {
						                            			AlertDialog.Builder dialog = new AlertDialog.Builder(backup_restore.this);
						                            			dialog.setMessage(message);
						                            			dialog.show();
				                    	                    }
				                    	                });
				                    	           }
				                    	     });	
				                    	   }
			                        
			                        thread.start();
			                    }
			                } catch (Exception e) 
			                {
			                	// Any network or parse exception is shown as its toString text in
			                	// a dialog posted to the UI thread.
			                	e.printStackTrace();
			                	final String message = e.toString();
		            	    	new Thread(new Runnable()
		            	    	{
		            	    	          public void run()
		            	    	          {
		            	    	               runOnUiThread(new Runnable()
		            	    	               {
		            	    	                    public void run()
		            	    	                    {
				                            			AlertDialog.Builder dialog = new AlertDialog.Builder(backup_restore.this);
				                            			dialog.setMessage(message);
				                            			dialog.show();
		            	    	     	            }
		            	    	               });
		            	    	          }
		            	    	     }).start();	
			                }
				            }
				            }).start();
					
					} catch (Exception e)
					{
			        		e.printStackTrace();
							// This outer catch covers only setup before the worker starts, such as
							// getMyInfo(). Errors inside the worker are handled by the worker's
							// own catch.
							progressDialog.dismiss();
					}
			        }
			 })
			 .setNegativeButton("아니오", new DialogInterface.OnClickListener() 
			 {
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        	// * Cancel 버튼을 클릭됐을 때 작업 *//
			        	Toast.makeText(backup_restore.this, "취소",Toast.LENGTH_SHORT).show();
			        }
			});    	
			
	    	alertDialog2.show();
		}
		else if (selectedMenuId == 3)
		{
			// VACUUM rebuilds the database file to release unused pages and can take time on a
			// large file, so it runs on a worker thread behind a progress dialog.
			progressDialog = ProgressDialog.show(backup_restore.this, "자료압축중....", "판매관리pro");
			new Thread(new Runnable()
			{
				// 시간이 걸리는 처리 부분. 별도의 쓰레드로 생성한다.
				@Override
				public void run() 
				{
					try 
					{
						Message msgcomp = new Message(); 
						msgcomp.what = 1; 
						msgcomp.arg1 = 100; 
						
						SQLiteDatabase db;
						// Opens the same database by its name from ApiDemos.dbName. It is a
						// separate handle from any that SalesDataHelper holds.
						db = openOrCreateDatabase(ApiDemos.dbName, Activity.MODE_PRIVATE,null);
						
						db.execSQL("vacuum");
						
						db.close();
						
						progressDialog.dismiss();
			       } 
			       catch (Exception e) 
			       {
		        			// If VACUUM or open throws, the exception is only printed and dismiss
		        			// is not reached.
		        			e.printStackTrace();
			       }
				}
			}).start();
		}
		else if (selectedMenuId == 4 || selectedMenuId == 5 || selectedMenuId == 6)
		{
			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(backup_restore.this)
			.setTitle(" 가져오기")
			.setMessage("처리할까요?")
			 .setPositiveButton("예", new DialogInterface.OnClickListener() 
			 {
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        }
			 })

			.setNegativeButton("아니오", new DialogInterface.OnClickListener() 
			{   
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        	// * Cancel 버튼을 클릭됐을 때 작업 *//
			        	Toast.makeText(backup_restore.this, "취소",Toast.LENGTH_SHORT).show();
			        }
			});    	

			alertDialog2.show();
		}
		
		else if (selectedMenuId == 7)
		{
			// The large backup is limited to users with an active paid status. It posts to a
			// different endpoint from menu item 2, with the same a4 and file1 parts.
			if(ApiDemos.paid && !ApiDemos.expired){
				
				// As with item 2, backupDatabase("") runs before the user confirms.
				helper.backupDatabase(""); 
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(backup_restore.this)
				.setTitle("PC버전으로 백업 ")
				.setMessage("PC버전으로 백업할까요? (대용량일 경우 Wifi에서 하세요)")
				 .setPositiveButton("예", new DialogInterface.OnClickListener() 
				 {
				        public void onClick(DialogInterface dialog, int which) 
				        {
				        	try 
				        	{
				        	
				        		String tel    = helper.getMyInfo()[0];
					        	tel			  = tel.replace("-", "");
					        	String url  = android.os.Environment.getExternalStorageDirectory()+"//판매관리Pro//KManager.smg";
					            File file       = new File(url);
				
					            final String fTel = tel;
					            final File fFile = file;
					            new Thread(new Runnable()
					            {
					            public void run()
					            {
					            String tel = fTel;
					            File file = fFile;
					            try 
				                {
				                    HttpClient client= new DefaultHttpClient();
				                    String postURL   = "http://sm.vendor.example/upload/upload_db_backup.asp";
				                    client.getParams().setParameter("http.protocol.expect-continue", false);
				                    client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
				                    client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
				                    HttpPost post    = new HttpPost(postURL);
				                    FileBody bab   = new FileBody(file);
				                    final MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				                    
				                    client.getParams().setParameter("http.protocol.content-charset",   "euc-kr");
				                    
				                    reqEntity.addPart("a4",   new StringBody(tel));
				                    reqEntity.addPart("file1",  bab);
				                    post.setEntity(reqEntity);
				                    HttpResponse response      = client.execute(post);
				                    HttpEntity resEntity      = response.getEntity();
				                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "euc-kr"));
				                    
				                    String iiter = "";
				                    String temp  = "";
				                    
				                    while( ( iiter = reader.readLine()) != null )
				                    	temp += iiter;
				                       client.getConnectionManager().shutdown();
				                    
				                    if (resEntity != null ) 
				                    {
				                    	String res = (String)temp;
				                    	res   = res + "<R> <R> ";
				                        res  = res.replace("/n", "");
				                        res  = res.replace("/r", "");
				                        
				                        Log.i("aaaa", res);
				                        
				                    	String[] response_array             = res.split("<R>");
				                    	
				                    	// On success the server text at index 1 appears both as a
				                    	// toast and in a dialog. Any other status shows a fixed
				                    	// check-your-internet message instead of the server text.
				                    	if (response_array[2].equals("1")) 
				                        {
				                        	final String message = response_array[1];
						                    	
					                    	new Thread(new Runnable()
					                    	{
					                    	          public void run()
					                    	          {
					                    	               runOnUiThread(new Runnable()
					                    	               {
					                    	                    public void run()
					                   	                    {
							                            			Toast.makeText(backup_restore.this, message, Toast.LENGTH_LONG).show();
							                            			AlertDialog.Builder dialog = new AlertDialog.Builder(backup_restore.this);
							                            			dialog.setMessage(message);
							                            			dialog.show();
					                   	                    }
					                    	     	            });
					                    	          }
					                    	     }).start();

				                      	}
				                        else 
				                        {
				                    		new Thread(new Runnable()
					                    	{
					                    	          public void run()
					                    	          {
					                    	               runOnUiThread(new Runnable()
					                    	               {
					                    	                    public void run()
				                   	                     {
								                         			AlertDialog.Builder dialog = new AlertDialog.Builder(backup_restore.this);
								                         			dialog.setMessage("인터넷을 확인하세요!");
								                         			dialog.show();
				                   	                     }
					                    	     	            });
					                    	          }
					                    	     }).start();
				                      	}
						    		}
				                    
				                    	
				                } catch (Exception e) 
				                {
				                	e.printStackTrace();
				                	final String message = e.toString();
			            	    	new Thread(new Runnable()
			            	    	{
			            	    	          public void run()
			            	    	          {
			            	    	               runOnUiThread(new Runnable()
			            	    	               {
			            	    	                    public void run()
			            	    	                    {
					                            			AlertDialog.Builder dialog = new AlertDialog.Builder(backup_restore.this);
					                            			dialog.setMessage(message);
					                            			dialog.show();
			            	    	     	            }
			            	    	               });
			            	    	          }
			            	    	     }).start();	
				                }
					            }
					            }).start();
						
						} catch (Exception e)
						{
				        		e.printStackTrace();
								progressDialog.dismiss();
						}
				        }
				 })
				 .setNegativeButton("아니오", new DialogInterface.OnClickListener() 
				 {
				        public void onClick(DialogInterface dialog, int which) 
				        {
				        	// * Cancel 버튼을 클릭됐을 때 작업 *//
				        	Toast.makeText(backup_restore.this, "취소",Toast.LENGTH_SHORT).show();
				        }
				});    	
				
		    	alertDialog2.show();
		  	}	else{
        		
		    		Dialog = new AlertDialog.Builder(this);
		    		Dialog.setMessage("월사용료 결제가 필요합니다!(추가기능)");
		    		
		    			Dialog.show();
						
		    			
		    			// Returns the same value as the final return below; the extra return only
		    			// ends the unpaid branch early.
		    			return super.onOptionsItemSelected(item);

		    }
		}	
		// Every handled branch falls through to the superclass, so the menu result comes from
		// Activity's default handling.
		return super.onOptionsItemSelected(item);
	}
	
	
	 
	public void onClick(View arg0) 
	{
		
		
	}

}

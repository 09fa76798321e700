/*
 * Shows an estimate page, loaded from an intent-supplied URL in a WebView, with buttons to open it
 * externally, email it, print it, or share it as an image by SMS or messenger. onCreate loads the
 * page and attaches one anonymous listener per button. Only the SMS and messenger buttons check
 * ApiDemos.paid and ApiDemos.expired; view, mail and print always run. The two sharing paths draw
 * the WebView's captured Picture into a bitmap, save it as JPEG under helper.getStoragePath(), and
 * send the file with ACTION_SEND, taking the phone number from helper.getGerInfo(gerName).
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class to_print_est extends Activity implements View.OnClickListener {
	/**
	 * title comes from the mail_title extra and is used only as the email subject; print and SMS
	 * use a fixed estimate label instead.
	 */
	String title="", url="";
	String gerName="";
	Button printButton,viewButton, mailButton;
	SalesDataHelper helper;
	private WebView webView;
	
	Button smsButton,kakaoButton;
	
	/**
	 * Empty; every button is wired to its own anonymous listener in onCreate.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_print_est);
		helper = new SalesDataHelper(this);
		
		// Constructed and discarded; only its constructor runs.
		new EstimateHtmlBuilder(this);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("mail_title");
		intent.getStringExtra("kss_idx");
		gerName = intent.getStringExtra("ger_name");
		intent.getStringExtra("xgub");
		
		webView =(WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.getSettings().setBuiltInZoomControls(true);
        // Overview mode, a wide viewport and an initial scale of 1 percent together start the page
        // zoomed out to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.loadUrl(url);
       
        webView.getSettings().setJavaScriptEnabled(true);  
        
        // loadUrl returns at once and loads asynchronously, so this toast appears while the page
        // is still loading.
        Toast.makeText(this, "loading...", Toast.LENGTH_SHORT).show();
        
		viewButton = (Button)findViewById(R.id.button2);
		viewButton.setOnClickListener(new View.OnClickListener() {         
                @Override
                public void onClick(View v) {
                    // Opens url in whichever app handles text/html, with no payment check.
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    viewIntent.setDataAndType(Uri.parse(url), "text/html");
                    startActivity(viewIntent);
        			
                }
         });
		mailButton = (Button)findViewById(R.id.mail_btn);    
        mailButton.setOnClickListener(new View.OnClickListener() {         
               @Override
               public void onClick(View v) {
            	// Indexes 1 and 3 of the own-business record fill the body after the store-name
            	// and phone labels.
            	String str[] = helper.getMyInfo();
               	String str2 = "상호: "+str[1]+"    전화: "+ str[3];
               	String my_email = str[7];
               	// An empty recipient, so the mail app opens with no address filled in and the user
               	// types it.
               	String to_email = "";
               	
               	
				Intent it = new Intent(Intent.ACTION_SEND);  
				
				it.setAction(Intent.ACTION_SEND);
				//이메일 전송
                it.setType("application/vnd.ms-excel");
                it.putExtra(Intent.EXTRA_STREAM, Uri.parse(url)); //원하는 경로 및 파일명을 설정합니다. 
                // Replaces the earlier type, so the chooser is built for text/html.
                it.setType("text/html");
               	
               	it.putExtra(Intent.EXTRA_EMAIL, new String[]{to_email});
                it.putExtra(Intent.EXTRA_SUBJECT, title);
                it.putExtra(Intent.EXTRA_TEXT, str2);
                
                startActivity(Intent.createChooser(it, "이메일 전송"));
				
               }
        });
		printButton = (Button)findViewById(R.id.button1);
		printButton.setOnClickListener(new View.OnClickListener() {         
               @Override
               public void onClick(View v) {
               	
              	helper.getMyInfo();
                        	
               	helper.getGerInfo(gerName);
				Intent it = new Intent(Intent.ACTION_SEND);  
				
				it.setAction(Intent.ACTION_SEND);
                it.setType("application/vnd.ms-excel");
               	
            	// Opens print_dialog with url as text/html data and the fixed estimate label in
            	// the "title" extra.
            	Intent intent2 = new Intent(to_print_est.this, print_dialog.class);
                intent2.setDataAndType(Uri.parse(url), "text/html");
                intent2.putExtra("title", "견적서"); 	          	
                
                startActivity(intent2);

               }
            
        });
	       smsButton = (Button) findViewById(R.id.buttonSMS);
	       smsButton.setOnClickListener(new View.OnClickListener() {         
	              @Override
	              public void onClick(View v) {
	              	
					if(ApiDemos.paid == true && ApiDemos.expired == false) {
		              	// An empty storage path is treated as no external memory; a toast is shown
		              	// and nothing is captured or sent.
		              	String external = helper.getStoragePath();
		    			    if (external.equals("")) {
		    			      Toast.makeText(to_print_est.this, "외장 메모리를 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
		    			      return;
		    			    }
		              	
	              		String str_ger[] = helper.getGerInfo(gerName);
	              		// The phone number is index 11 of the customer record looked up by
	              		// gerName.
	              		String phone = str_ger[11];
	            	
	            	File pic_file = new File(external+"/판매관리Pro/sms.jpg") ;
	    	    	    // Deleting the old sms.jpg first means a failed write leaves no file
	    	    	    // rather than a stale estimate image.
	    	    	    if(pic_file.exists() == true) pic_file.delete();
	    	    	
	    	    	// The recorded Picture is drawn straight into the bitmap, so the image holds
	    	    	// the whole page content rather than only the visible part. createBitmap
	    	    	// throws if the page has zero width or height.
	    	    	Picture mp2 = webView.capturePicture();
	    			Bitmap bitmap = Bitmap.createBitmap(mp2.getWidth(),
	    				    mp2.getHeight(), Bitmap.Config.ARGB_8888);
	    			mp2.draw(new Canvas(bitmap));
	    			
	    	    	if(bitmap != null) {
	    	    		ByteArrayOutputStream os = new ByteArrayOutputStream(); 
	    	    		// JPEG at quality 90 keeps the SMS attachment smaller than the messenger
	    	    		// image, which uses quality 100.
	    	    		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os); 
	   	    	           	FileOutputStream  out;
	   	    	            // Errors here are only logged; the intent below is still sent with the
	   	    	            // file path.
	   	    	            try {
	   	    	                out = new FileOutputStream(pic_file);
	   	    	                out.write(os.toByteArray());
	   	    	                out.close();
	   	    	            } catch (FileNotFoundException e) {
	   	    	                e.printStackTrace();
	   	    	            } catch (IOException e) {
	   	    	                e.printStackTrace();
	   	    	            }            
	    	    	}
	                try {
	                	String file1 = pic_file.toString();
	                	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	                	sendIntent.putExtra("address", phone);
	                	sendIntent.putExtra("subject", "견적서");
	                	sendIntent.putExtra("sms_body", ""); 
	                	sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file1));
	                	sendIntent.setType("image/png");
	                	startActivity(sendIntent);
	                } catch(Exception e) {
	                	Toast.makeText(to_print_est.this, e.toString(), Toast.LENGTH_LONG).show();
	                }         	    					
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(to_print_est.this);
			     		builder.setMessage("월사용료 결제가 필요합니다!!(추가기능)");
			     		builder.show();
					}
	              }
	       });
	       kakaoButton = (Button) findViewById(R.id.buttonKAKAO);
	       kakaoButton.setOnClickListener(new View.OnClickListener() {         
	              @Override
	              public void onClick(View v) {
	              	
					if(ApiDemos.paid == true && ApiDemos.expired == false) {
		              	String external = helper.getStoragePath();
		    			    if (external.equals("")) {
		    			      Toast.makeText(to_print_est.this, "외장 메모리를 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
		    			      return;
		    			    }
	            	
	            	// A separate kakao.jpg keeps this capture apart from the SMS file.
	            	File pic_file = new File(external+"/판매관리Pro/kakao.jpg") ;
	    	    	if(pic_file.exists() == true) pic_file.delete();
	    	    	
	    			Picture mp = webView.capturePicture();
	    			Bitmap bitmap = Bitmap.createBitmap(mp.getWidth(),
	    			 	mp.getHeight(), Bitmap.Config.ARGB_8888);
	    			mp.draw(new Canvas(bitmap));
	    			
	    	    	if(bitmap != null) {
	    	    		ByteArrayOutputStream os = new ByteArrayOutputStream(); 
	    	    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os); 
	   	    	           	FileOutputStream  out;
	   	    	            try {
	   	    	                out = new FileOutputStream(pic_file);
	   	    	                out.write(os.toByteArray());
	   	    	                out.close();
	   	    	            } catch (FileNotFoundException e) {
	   	    	                e.printStackTrace();
	   	    	            } catch (IOException e) {
	   	    	                e.printStackTrace();
	   	    	            }            
	    	    	}

	                 
	                 try {
	                 	String file1 = pic_file.toString();
	                 	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	                 	sendIntent.putExtra("sms_body", "some text"); 
	                 	 
	                 	sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file1));
	                 	sendIntent.setType("image/png");
	                 	sendIntent.putExtra(Intent.EXTRA_TEXT, "견적서");
	                 	// setPackage restricts the intent to one app. If that app is missing,
	                 	// startActivity throws ActivityNotFoundException, which is caught and
	                 	// shown as a toast.
	                 	sendIntent.setPackage("com.kakao.talk");
	                     startActivity(sendIntent);
	                 } catch(Exception e) {
	                 	Toast.makeText(to_print_est.this, e.toString(), Toast.LENGTH_LONG).show();
	                 }         	    					
	                 	} else {
	                 		AlertDialog.Builder builder = new AlertDialog.Builder(to_print_est.this);
	     			     		builder.setMessage("월사용료 결제가 필요합니다!(추가기능)");
	     			     		builder.show();
	                 	}
	              }
	       });
	}
}

/*
 * Shows an HTML document, loaded from an intent-supplied URL in a WebView, and lets the user view,
 * email, print or share it. onCreate reads the extras, sets up and loads the WebView, then
 * attaches a separate anonymous listener to each button. All buttons except print first require
 * ApiDemos.paid to be true and ApiDemos.expired to be false; otherwise they show a payment dialog.
 * The SMS, MMS and messenger paths each render the WebView through capturePage and write a PNG
 * under helper.getStoragePath(). They then pass that file to another app in an ACTION_SEND intent,
 * with recipients read from helper.getGerInfo(gerName).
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
import java.security.SecureRandom;
import java.util.Random;

public class to_print2 extends Activity implements View.OnClickListener {
       /**
        * Filled in onCreate from the extras web_title, ger_name and myinfo; getStringExtra yields
        * null when an extra is absent. webTitle becomes the activity title and the subject of
        * outgoing messages, and myInfo is used only in the MMS body.
        */
       private String webTitle="",gerName="",myInfo="";
       /**
        * Loaded into the WebView and reused as the data URI by the view, mail and print buttons.
        * The MMS handler declares its own local url, which hides this field inside that handler.
        */
       private String url="";
       private Button printButton,mailButton,smsButton,kakaoButton,mmsButton;
       private Button payButton;
       private Button button_split_0001,button_split_0002,button_split_0003;
       /**
        * Supplies the storage path, the own-business and customer record arrays, and the PNG
        * upload used by the MMS path.
        */
       private SalesDataHelper helper;
       private WebView webView;
      
       /**
        * Left empty; each button gets its own anonymous listener in onCreate instead of routing
        * through this method.
        */
       @Override
       public void onClick(View v) {
             
       }

       @Override
       protected void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              setTheme(android.R.style.Theme_Holo_Light);
              setContentView(R.layout.to_print2);
             
              helper = new SalesDataHelper(this);
              // Both objects are built and immediately discarded; only their constructors run.
              new TaxInvoiceService(this);
              new StatementHtml(this);
             
              Intent intent = getIntent();
              url = intent.getStringExtra("url");
              webTitle = intent.getStringExtra("web_title");
              gerName = intent.getStringExtra("ger_name");
              myInfo = intent.getStringExtra("myinfo");
              intent.getStringExtra("kss1");
             
              webView =(WebView) findViewById(R.id.webView1);
      // A wide viewport combined with an initial scale of 1 percent starts the page fully zoomed
      // out, so the whole document is visible at first and the user zooms in with the built-in
      // controls.
      webView.getSettings().setJavaScriptEnabled(true);  
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setUseWideViewPort(true);
      webView.setInitialScale(1);
              webView.loadUrl(url);      
              setTitle(webTitle);
       
             webView.getSettings().setJavaScriptEnabled(true);  
             smsButton = (Button)findViewById(R.id.sms_btn);
             kakaoButton = (Button)findViewById(R.id.kakao_btn);
             mmsButton = (Button)findViewById(R.id.mms_btn);
             button_split_0001 = (Button)findViewById(R.id.button_split_0001);
             button_split_0002 = (Button)findViewById(R.id.button_split_0002);
             button_split_0003 = (Button)findViewById(R.id.button_split_0003);
             // GONE removes these six buttons from the layout entirely, so they take no space. The
             // listeners set below are still attached to the hidden messaging buttons.
             if(ApiDemos.hideMessageButtons) {smsButton.setVisibility(View.GONE);kakaoButton.setVisibility(View.GONE);mmsButton.setVisibility(View.GONE);button_split_0001.setVisibility(View.GONE);button_split_0002.setVisibility(View.GONE);button_split_0003.setVisibility(View.GONE);}
             payButton = (Button)findViewById(R.id.button2);
             payButton.setOnClickListener(new View.OnClickListener() {         
                    @Override
                    public void onClick(View v) {
     					// Hands url to whatever app is registered for text/html through
     					// ACTION_VIEW.
     					if(ApiDemos.paid == true && ApiDemos.expired == false) {
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            viewIntent.setDataAndType(Uri.parse(url), "text/html");
                            startActivity(viewIntent);
     					} else {
     						AlertDialog.Builder builder = new AlertDialog.Builder(to_print2.this);
     			     		builder.setMessage("월사용료 결제가 필요합니다!!(추가기능)");
     			     		builder.show();
     					}
                    }
             });
             mailButton = (Button)findViewById(R.id.mail_btn);    
             mailButton.setOnClickListener(new View.OnClickListener() {         
                    @Override
                    public void onClick(View v) {
     					if(ApiDemos.paid == true && ApiDemos.expired == false) {
     						// Indexes 1 and 3 of the own-business record go into the body text
     						// after the store-name and phone labels.
     						String str[] = helper.getMyInfo();
                        	String str2 = "상호: "+str[1]+"   전화: "+str[3];
                        	String my_email = str[7];
                        	
                        	// The recipient address is index 7 of the customer record found by
                        	// gerName.
                        	String str_ger[] = helper.getGerInfo(gerName);
                        	String ger_email = str_ger[7];
                        	
                    		Intent it = new Intent(Intent.ACTION_SEND);  
                    		
                    		it.setAction(Intent.ACTION_SEND);
                    		//이메일 전송
                            it.setType("application/vnd.ms-excel");
                            it.putExtra(Intent.EXTRA_STREAM, Uri.parse(url)); //원하는 경로 및 파일명을 설정합니다. 
                            it.setType("text/html");
                            it.putExtra(Intent.EXTRA_EMAIL, new String[]{ger_email});
                            it.putExtra(Intent.EXTRA_SUBJECT, webTitle);
                            it.putExtra(Intent.EXTRA_TEXT, str2);
                            
                            // createChooser makes the user pick a mail app each time instead of
                            // using a default.
                            startActivity(Intent.createChooser(it, "이메일 전송"));
     					} else {
     						AlertDialog.Builder builder = new AlertDialog.Builder(to_print2.this);
     			     		builder.setMessage("월사용료 결제가 필요합니다!!(추가기능)");
     			     		builder.show();
     					}
                    }
             });
             smsButton.setOnClickListener(new View.OnClickListener() {         
                    @Override
                    public void onClick(View v) {
    					if(ApiDemos.paid == true && ApiDemos.expired == false) {

    						// An empty path is treated as no external storage. A toast is shown
    						// and the handler returns before capturing anything.
    						String external = helper.getStoragePath();
    	    			    if (external.equals("")) {
    	    			      Toast.makeText(to_print2.this, "외장 메모리를 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
    	    			      return;
    	    			    }
    						
    	                	String str_ger[] = helper.getGerInfo(gerName);
    	                	// The customer's phone number is index 11 of the same record array
    	                	// used for email.
    	                	String phoneNumber = str_ger[11];
    	                	
    	                	// sms.png is the same file name used by the MMS handler. Deleting it
    	                	// first means a failed write below leaves no file, rather than an
    	                	// older capture that would then be sent.
    	                	File pic_file = new File(external+"/판매관리Pro/sms.png") ;
    	        	    	if(pic_file.exists() == true) pic_file.delete();
    	        	    	
    	        	    	Bitmap bitmap = capturePage(webView);
    	        	    	if(bitmap != null) {
    	        	    		ByteArrayOutputStream os = new ByteArrayOutputStream(); 
    	        	    		// PNG is lossless, so the quality argument of 100 has no effect on
    	        	    		// the output.
    	        	    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os); 
    	   	    	           	FileOutputStream  out;
    	   	    	            // Write failures are only printed to the log; the handler still
    	   	    	            // goes on to send the intent that points at the file.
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
    	                    	sendIntent.putExtra("address", phoneNumber);
    	                    	sendIntent.putExtra("subject", webTitle);
    	                    	sendIntent.putExtra("sms_body", ""); 
    	                    	sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file1));
    	                    	sendIntent.setType("image/png");
    	                    	startActivity(sendIntent);
    	                    } catch(Exception e) {
    	                    	Toast.makeText(to_print2.this, e.toString(), Toast.LENGTH_LONG).show();
    	                    }         	    					
    					} else {
    						AlertDialog.Builder builder = new AlertDialog.Builder(to_print2.this);
    			     		builder.setMessage("월사용료 결제가 필요합니다!!(추가기능)");
    			     		builder.show();
    					}
                    }
             });
             mmsButton.setOnClickListener(new View.OnClickListener() {         
                    @Override
                    public void onClick(View v) {
    					if(ApiDemos.paid == true && ApiDemos.expired == false) {
    						String external = helper.getStoragePath();
    	    			    if (external.equals("")) {
    	    			      Toast.makeText(to_print2.this, "외장 메모리를 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
    	    			      return;
    	    			    }
    					
    					
                    	// Shown before the capture and upload, which run on the UI thread and can
                    	// take noticeable time.
                    	Toast.makeText(to_print2.this, "MMS 작성 중입니다", Toast.LENGTH_LONG).show();
                    	
                    	String str_ger[] = helper.getGerInfo(gerName);
                    	String phoneNumber = str_ger[11];
                    	
                    	File pic_file = new File(external+"/판매관리Pro/sms.png") ;
        	    	    if(pic_file.exists() == true) pic_file.delete();
        	    	
        	    	
        	    	Bitmap bitmap = capturePage(webView);
        	    	if(bitmap != null) {
        	    		ByteArrayOutputStream os = new ByteArrayOutputStream(); 
        	    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os); 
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
                    	// A random int (which may be negative) becomes the upload id, and
                    	// uploadPng returns a link to the uploaded image.
                    	Random generator = new SecureRandom();
                    	
                    	// upload the capture; if no link comes back, attach the file instead
                    	String id = String.valueOf(generator.nextInt());
                    	String url = helper.uploadPng(id,pic_file);
                    	
                    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    	sendIntent.putExtra("address", phoneNumber);
                    	sendIntent.putExtra("subject", webTitle);
                    	// Example: myInfo "A", webTitle "B" and link "L" give the body
                    	// "[A]\nB\nL". With an empty link the body ends in "\n" and the file is
                    	// attached instead.
                    	sendIntent.putExtra("sms_body", "["+myInfo+"]\n"+webTitle+"\n"+ url); 
                    	 if(url.equals("") == true) sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file1));
                    	sendIntent.setType("image/png");
                    	startActivity(sendIntent);
                    } catch(Exception e) {
                    	Toast.makeText(to_print2.this, e.toString(), Toast.LENGTH_LONG).show();
                    }         	    					
    					} else {
    						AlertDialog.Builder builder = new AlertDialog.Builder(to_print2.this);
    			     		builder.setMessage("월사용료 결제가 필요합니다!!(추가기능)");
    			     		builder.show();
    					}
                    }
             });
             kakaoButton.setOnClickListener(new View.OnClickListener() {         
                 @Override
                 public void onClick(View v) {
                 	if(ApiDemos.paid == true && ApiDemos.expired == false) {
                    String external = helper.getStoragePath();
 	    			    if (external.equals("")) {
 	    			      Toast.makeText(to_print2.this, "외장 메모리를 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
 	    			      return;
 	    			    }

                     // A separate kakao.png file is used so this path never overwrites the SMS/MMS
                     // capture.
                     File pic_file = new File(external+"/판매관리Pro/kakao.png") ;
     	    	    if(pic_file.exists() == true) pic_file.delete();
     	    	
     	    	
     	    	Bitmap bitmap = capturePage(webView);
     	    	if(bitmap != null) {
     	    		ByteArrayOutputStream os = new ByteArrayOutputStream(); 
     	    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os); 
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
                 	// Carries fixed sms_body and EXTRA_TEXT labels alongside the attached image.
                 	sendIntent.putExtra("sms_body", "some text"); 
                 	 
                 	sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file1));
                 	sendIntent.setType("image/png");
                 	sendIntent.putExtra(Intent.EXTRA_TEXT, "거래명세서");
                 	// setPackage limits delivery to that one app. If it is not installed,
                 	// startActivity throws ActivityNotFoundException, which the catch below shows
                 	// as a toast.
                 	sendIntent.setPackage("com.kakao.talk");
                     startActivity(sendIntent);
                 } catch(Exception e) {
                 	Toast.makeText(to_print2.this, e.toString(), Toast.LENGTH_LONG).show();
                 }         	    					
                 	} else {
                 		AlertDialog.Builder builder = new AlertDialog.Builder(to_print2.this);
     			     		builder.setMessage("월사용료 결제가 필요합니다!(추가기능)");
     			     		builder.show();
                 	}
                 }
          });
             // add button listener
             printButton = (Button) findViewById(R.id.button1);
             // Printing has no payment check. It opens print_dialog with url as text/html data and
             // webTitle in the "title" extra.
             printButton.setOnClickListener(new View.OnClickListener() {         
                    @Override
                    public void onClick(View v) {
                          
                        Intent it = new Intent(Intent.ACTION_SEND);  
                        it.setAction(Intent.ACTION_SEND);
                        it.setType("application/vnd.ms-excel");
                		Intent intent2 = new Intent(to_print2.this, print_dialog.class);
                        intent2.setDataAndType(Uri.parse(url), "text/html");
                        intent2.putExtra("title", webTitle);    	              	            
                        startActivity(intent2);
                        
                    }
                    
             });
             
          
       }
       /**
        * Sizes an ARGB_8888 bitmap (4 bytes per pixel) to the full content size reported by
        * capturePicture, then draws the WebView onto it. For example, 1000 by 3000 pixels needs
        * 12,000,000 bytes. createBitmap throws if either dimension is 0, as when no content has
        * been laid out yet.
        */
       public Bitmap capturePage(WebView webView) {
    	    final Picture picture = webView.capturePicture();
    	    Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
    	            Bitmap.Config.ARGB_8888);
    	    final Canvas canvas = new Canvas(bitmap);
    	    webView.draw(canvas);
    	    return bitmap;
    	}
}

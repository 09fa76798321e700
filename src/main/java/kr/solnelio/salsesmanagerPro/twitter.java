/*
 * Shows a web page in a WebView with back, forward, reload and reset buttons, and hands file
 * downloads to the system DownloadManager. onCreate takes the start address from the "url" intent
 * extra, keeps followed links inside the view through PageWebViewClient, and reports load progress
 * in the window title and progress bar. The reset button loads the start address kept in the url
 * field again.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class twitter extends Activity{

	private WebView webView;  
    /**
     * Held so the anonymous clients below can set the activity's title and progress.
     */
    final Activity activity = this;
    String url = "";
    Button backButton;
    Button forwardButton;
    Button reloadButton;
    Button resetButton;
	@Override 
    public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    
	   getWindow().requestFeature(Window.FEATURE_PROGRESS); 
	   setContentView(R.layout.twitter);
	   
	   try{	 
	   Intent intent = getIntent();
	   // Falls back to a built-in address only if reading the extra throws.
	   url = intent.getStringExtra("url");}catch(Exception e)
	   {
		   url = "http://notice.example/notice2/board.asp?id=판매관리Pro";
	   }
	   webView = (WebView)findViewById(R.id.webview);
	   
	   // Check webview settings
	    WebSettings webSettings = webView.getSettings();
	    
	    // Pages loaded from file URLs may not read other files or other origins.
	    webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // JavaScript ends up enabled, since the client setup below switches it back on.
        webSettings.setJavaScriptEnabled(false);
	   
	   webView.setWebViewClient(new PageWebViewClient());
       webView.getSettings().setJavaScriptEnabled(true);
       webView.loadUrl(url);
       // a download (the server backup of backup_restore) goes to the DownloadManager, into Downloads
       webView.setDownloadListener(new DownloadListener() {
           public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
               DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
               // The file name is guessed from the URL, Content-Disposition and MIME type, and the
               // file is saved in the public Downloads folder.
               request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
               ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
           }
       });
       webView.setWebChromeClient(new WebChromeClient() { 
           public void onProgressChanged(WebView view, int progress) { 
                   //Make the bar disappear after URL is loaded, and changes string to Loading... 
                   activity.setTitle("Loading..."); 
                   // Scales 0–100 to the window's 0–10000 progress range.
                   activity.setProgress(progress * 100);
               //Return the app name after finish loading 
               if(progress == 100) 
               activity.setTitle(R.string.app_name); 
           } 
       }); 
       
       
       backButton = (Button)findViewById(R.id.add_btn);
       backButton.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			// Back and forward act only when the history has an entry in that direction.
			if (webView.canGoBack() ) {
				  webView.goBack();
				 }
		}}); 
       forwardButton = (Button)findViewById(R.id.Forword);
       forwardButton.setOnClickListener(new View.OnClickListener(){
   		@Override
   		public void onClick(View arg0) {
   		   if (webView.canGoForward() ) {
				  webView.goForward();
				 }
   		}}); 
       
       reloadButton = (Button)findViewById(R.id.reload);
       reloadButton.setOnClickListener(new View.OnClickListener(){
      		@Override
      		public void onClick(View arg0) {
      		  webView.reload();
      		}}); 
          
       resetButton = (Button)findViewById(R.id.imageButton1);
       resetButton.setOnClickListener(new View.OnClickListener(){
      		@Override
      		public void onClick(View arg0) {
      			// Reset reinstalls the client with JavaScript on and reloads the start address,
      			// leaving the history in place.
      			webView = (WebView)findViewById(R.id.webview);       
       
      			webView.setWebViewClient(new PageWebViewClient());
       
      			webView.getSettings().setJavaScriptEnabled(true);
       
      			webView.loadUrl(url);
      		}}); 
   }   
   private class PageWebViewClient extends WebViewClient { 
       /**
        * Loading every link in the same view and returning true keeps navigation inside this
        * activity instead of an external browser.
        */
       public boolean shouldOverrideUrlLoading(WebView view, String url) { 
               view.loadUrl(url);
               return true; 
       } 
   } 
}

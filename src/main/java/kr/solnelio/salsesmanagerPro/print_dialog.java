/*
 * Makes a WebView the whole screen and loads the intent's data address into it. Only when
 * onPageFinished fires does it hand the rendered page to PrintManager with default attributes, so
 * the job is built from loaded content.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Prints an HTML document: the intent's data (a file or web address of type text/html) is loaded
 * into a WebView and handed to Android's print service under the "title" extra.
 */
public class print_dialog extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title serves as both the print job name and the document adapter's name; a missing extra
		// leaves it null.
		final String title = getIntent().getStringExtra("title");
		webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
				printManager.print(title, view.createPrintDocumentAdapter(title),
						new PrintAttributes.Builder().build());
			}
		});
		webView.loadUrl(getIntent().getDataString());
	}
}

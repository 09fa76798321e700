/*
 * Shows a generated invoice-style HTML document in a WebView and lets the user regenerate it with
 * new options, open it externally, email it, print it, or share a screenshot of it by SMS or
 * KakaoTalk. The "xgub" extra picks the kind of document: "0" builds a tax invoice through
 * TaxInvoiceService, and any other value builds a statement through StatementHtml. onCreate reads
 * the intent extras, adapts the radio buttons and checkboxes to that kind, restores the memo saved
 * under setting key 1737, and loads the passed URL. Every option change calls Reload, which writes
 * a fresh HTML file and stores its file URL in the shared url field, so the open, email and print
 * actions that run later always use the latest file.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class to_print extends Activity implements OnClickListener{
	private WebView webView;
	private String mail_title="";
	/**
	 * Document key; it is passed to both HTML builders and to setDicKs when the issue flag is
	 * updated.
	 */
	private String kss_idx="0";
	private String ger_name="";
	/**
	 * "0" selects the tax-invoice layout and generator; any other value selects the statement
	 * layout.
	 */
	private String xgub="0";
	private String url="";
	private String user_id;
	/**
	 * Parsed from the "gub3" extra; 0 checks rdMM2 and makes the SMS subject read 계산서 instead of
	 * 세금계산서.
	 */
	private int gubun=1;	
	private Button printButton;
	private Button openButton;
	private CheckBox cBox1;
	private CheckBox cBox2;
	private Button resetButton;
	private RadioButton rd1;
	private RadioButton rd2;
	private EditText etMemo;
	private Button smsButton;
	private Button mailButton;
	/**
	 * "0" makes email and print mark the document with setDicKs(kss_idx, "1"); in the tax-invoice
	 * layout, "2" gives the electronic-invoice mail title and vSettings4 "2". The field itself is
	 * never changed here, so each later send repeats the setDicKs call.
	 */
	private String kss1="0";		//발행여부
	private String pType="";
	private LinearLayout ll1;
	private LinearLayout llMM;
	private RadioButton rdMM1;
	private RadioButton rdMM2;
	private Button bt1001;
	private Button bt1002;
	private Button btKakao;
	private SalesDataHelper mDbHelper;
	private TaxInvoiceService balFileService;
	private StatementHtml balFileService2;
	private String ntsconfirmNum="";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
         setTheme(android.R.style.Theme_Holo_Light);
        setContentView(R.layout.to_print);
    	rd1 = (RadioButton)findViewById(R.id.radioButton1);
    	rd2 = (RadioButton)findViewById(R.id.radioButton2);
    	etMemo = (EditText)findViewById(R.id.editText1);
    	ll1 = (LinearLayout)findViewById(R.id.linearLayout);
    	llMM = (LinearLayout)findViewById(R.id.linearLayoutMM);
    	rdMM1 = (RadioButton)findViewById(R.id.radioButton21);
    	rdMM2 = (RadioButton)findViewById(R.id.radioButton22);
		
		mDbHelper = new SalesDataHelper(this);
		balFileService = new TaxInvoiceService(this);
		balFileService2 = new StatementHtml(this);
		// 인텐트 정보 수신
		Intent i = getIntent();
		url = i.getStringExtra("url");
		mail_title = i.getStringExtra("mail_title");		
		kss_idx = i.getStringExtra("kss_idx");
		ger_name = i.getStringExtra("ger_name");
		xgub = i.getStringExtra("xgub");
		user_id = i.getStringExtra("user_id");
		// "gub3" must hold a decimal integer string, because Integer.valueOf throws on null or
		// non-numeric text and onCreate would fail.
		gubun = Integer.valueOf(i.getStringExtra("gub3")).intValue();
		ntsconfirmNum = i.getStringExtra("ntsconfirmNum");
		pType = i.getStringExtra("processTypeM");
		
		setTitle(mail_title);
		cBox1 = (CheckBox)findViewById(R.id.checkBox1);	// 공급자
		cBox2 = (CheckBox)findViewById(R.id.checkBox2);	// 공급받는자
		// Tax-invoice layout: offers receipt/claim choices, uses one checkbox for both copies, and
		// hides the statement options and the second checkbox.
		if(xgub.compareTo("0")==0){
			rd1.setText("영수");
			rd2.setText("청구");
			if(gubun==0)		// 계산서
				rdMM2.setChecked(true);
			// rdMM2 may have just been checked above, but the panel that holds it is hidden here
			// anyway.
			llMM.setVisibility(View.GONE);
			cBox1.setText("공급자,받는자 모두");
			cBox1.setChecked(false);
			cBox2.setVisibility(View.GONE);
			
		}else{
			// Statement layout: the radio labels become the previous-balance choices, ll1 is
			// hidden, and by default only the receiver copy (cBox2) is selected.
			rd1.setText("전잔금X");
			rd2.setText("전잔금O");	
			ll1.setVisibility(View.GONE);
			llMM.setVisibility(View.VISIBLE);
			cBox1.setChecked(false);
			cBox2.setChecked(true);
		}
		kss1 = i.getStringExtra("kss1");		
		smsButton = (Button)findViewById(R.id.sms_btn);		
		btKakao = (Button)findViewById(R.id.kakao_btn);		
		
		bt1001 = (Button)findViewById(R.id.button_split_1001);
		bt1002 = (Button)findViewById(R.id.button_split_1002);
		if(ApiDemos.hideShareButtons){
			smsButton.setVisibility(View.GONE);
			btKakao.setVisibility(View.GONE);
			bt1001.setVisibility(View.GONE);
			bt1002.setVisibility(View.GONE);
		}
 	
		// 지난 설정내용 복원		
		String[] pSettings14 = mDbHelper.readDateRange(1737);
		etMemo.setText(pSettings14[0]);		
    	
		// 웹뷰 초기화		
    	webView = (WebView) findViewById(R.id.webView1);    	    	
    	webView.setDrawingCacheEnabled(true);    	    	
    	webView.getSettings().setJavaScriptEnabled(true);    	
    	webView.getSettings().setBuiltInZoomControls(true);
    	webView.getSettings().setUseWideViewPort(true);
    	webView.setInitialScale(1);    	  	
    	// Makes the WebView draw the whole document instead of only the visible area, which
    	// captureWebView needs to produce a full-page screenshot.
    	WebView.enableSlowWholeDocumentDraw();    	
    	webView.loadUrl(url); 
    	webView.getSettings().setJavaScriptEnabled( true );		
		Toast.makeText(this, "loading...", Toast.LENGTH_SHORT).show();  
		
		// Any radio choice changes the generated document, so each of these listeners rebuilds and
		// reloads it.
		rdMM1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
		        Reload();
			}
		});
		rdMM2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
		        Reload();
			}
		});
		rd1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
		        Reload();
			}
		});
		rd2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
		        Reload();
			}
		});
		openButton=(Button)findViewById(R.id.button2);// 열기
		openButton.setOnClickListener(new OnClickListener(){
		public void onClick(View  v) {
					// Hands the current url, which may be a generated file path after any Reload,
					// to an outside viewer as text/html.
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.addCategory(Intent.CATEGORY_DEFAULT);
					it.setDataAndType(Uri.parse(url),"text/html");//읽어오는 파라미터2
					startActivity(it);
						}
					});		
		
		resetButton=(Button)findViewById(R.id.button3);
		resetButton.setOnClickListener(new OnClickListener(){
			public void onClick(View  v) {	
				// 메모 저장				
				String in_memo = etMemo.getText().toString(); // 불러온 내용    			
				llMM.setVisibility(View.GONE);
				llMM.refreshDrawableState();
	    		mDbHelper.writeDateRange(1737, in_memo,"");	    		
	    		Reload();				
			};
		});
		// 이메일
		mailButton = (Button)findViewById(R.id.mail_btn);
		mailButton.setOnClickListener(new OnClickListener(){
			public void onClick(View  v) {	
				String message = "";
		        // By the labels used in the message, index 1 of the array is the trade name and
		        // index 3 is the phone number.
		        String[] myInfo = mDbHelper.getMyInfo();
			    String my_sang = myInfo[1];		   	
			    String my_mobile = myInfo[3];
			    String my_email = myInfo[7];
			    message = "상호: "+my_sang+"   전화: " +my_mobile;
			    // Index 7 of the customer record is used as the recipient address.
			    String email = mDbHelper.getGerInfo(ger_name)[7];
				// Regenerating first makes url point at a file built from the current options
				// before it is attached.
				Reload(); //  모든 파라미터 수정후 문서 작성
    			if(xgub.compareTo("0")==0 && kss1.equals("2"))
    		        mail_title = "[전자세금계산서] " + my_sang;
			    Intent it7 = new Intent(Intent.ACTION_SEND);
			    it7.setAction(Intent.ACTION_SEND);						    
			    it7.setType("application/vnd.ms-excel");						    
			    it7.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			    // This later setType replaces the one above, so the share goes out as text/html.
			    it7.setType("text/html");  
		    	it7.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
	    		it7.putExtra(Intent.EXTRA_SUBJECT, mail_title);
		    	it7.putExtra(Intent.EXTRA_TEXT, message);
		    	startActivity(Intent.createChooser(it7, "이메일 전송"));
		    	// Only a document still flagged "0" is marked "1" once it has been handed to the
		    	// chooser.
		    	if(kss1.compareTo("0")==0){
			    	// 거래명세서 플래그 변경하기
			    	mDbHelper.setDicKs(kss_idx, "1");
		    	}	    				    
			};
		});
	
		// sms
		smsButton.setOnClickListener(new OnClickListener(){
			public void onClick(View  v) {
				// The SMS share runs only on a paid, unexpired licence; otherwise a dialog asks
				// for payment.
				if(ApiDemos.paid && !ApiDemos.expired){	// 정식버전이며 만료 아니면 처리함 
					String mPath = mDbHelper.getStoragePath();  
					// An empty storage path means there is nowhere to write the screenshot, so the
					// share stops here.
					if(mPath.equals("")){
						Toast.makeText(to_print.this, "외장 메모리를 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
						return;
					}
					// Index 11 of the customer record is the mobile number, according to the
					// remark.
					String ger_mobile = mDbHelper.getGerInfo(ger_name)[11];	// 비고(핸드폰번호)
			        llMM.setVisibility(View.GONE);
					llMM.refreshDrawableState();
			    	
				    File imageFile = new File(mPath + "/판매관리Pro/sms.jpg");
					// The old image is deleted first so that a failed capture leaves no file,
					// rather than the image from an earlier share.
					if (imageFile.exists())
						imageFile.delete();

					// 웹뷰 캡쳐	    			
					Bitmap bitmap = captureWebView(webView);
					if (bitmap != null) {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// Quality 100 keeps the most detail; the whole compressed buffer is then
						// written to the file in one call.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);			
						FileOutputStream fo;
						try {
							fo = new FileOutputStream(imageFile);
							fo.write(bytes.toByteArray());
							fo.close();				
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}	
					}
					try{									
						String pathOfScreenshot = imageFile.toString();
						String subject = "";

						// Subject choice: xgub "0" with gubun 0 gives 계산서, xgub "0" with any other
						// gubun gives 세금계산서, and any other xgub gives 거래명세서.
						if(xgub.equals("0")){
							if(gubun==0)			
								subject = "계산서";
							else
								subject = "세금계산서";
						}
						else
							subject = "거래명세서";


						Intent i1 = new Intent(android.content.Intent.ACTION_SEND);
						i1.putExtra("address", ger_mobile);
						i1.putExtra("subject", subject);
						i1.putExtra("sms_body", "");
						i1.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+pathOfScreenshot));
						i1.setType("image/png");
						startActivity(i1);			                		
					}catch(Exception E){	 
						Toast.makeText(to_print.this, E.toString(), Toast.LENGTH_LONG).show();
					}			    										    	

				}else{										
					AlertDialog.Builder bld = new AlertDialog.Builder(to_print.this);  
					bld.setMessage("월사용료 결제가 필요합니다!!(추가기능)");  
					bld.show();
				}
			};
		});

		
		// 카카오톡
		btKakao.setOnClickListener(new OnClickListener(){
			public void onClick(View  v) {	
				if(ApiDemos.paid && !ApiDemos.expired){	// 정식버전이며 만료 아니면 처리함 
					String mPath = mDbHelper.getStoragePath();    
					if(mPath.equals("")){
						Toast.makeText(to_print.this, "외장 메모리를 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
						return;
					}
			    
					// caputre via webview 
					File imageFile20 = new File(mPath + "/판매관리Pro/kakao.jpg");
					if (imageFile20.exists())
						imageFile20.delete();
					// 웹뷰 캡쳐	    			
					Bitmap bitmap = captureWebView(webView);
					if (bitmap != null) {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);			
						FileOutputStream fo;
						try {
							fo = new FileOutputStream(imageFile20);
							fo.write(bytes.toByteArray());
							fo.close();				
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}	
					}
					
					try{									
						String pathOfScreenshot = imageFile20.toString();			    	
						Intent i1 = new Intent(android.content.Intent.ACTION_SEND);
						i1.putExtra("sms_body", "some text");
						i1.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+pathOfScreenshot));
						i1.setType("image/png");
						String title = "거래명세서";
						i1.putExtra(Intent.EXTRA_TEXT, title);	// 캡션추가
						// Limits the share to the KakaoTalk app; if it is not installed,
						// startActivity throws ActivityNotFoundException, which the catch below
						// shows as a toast.
						i1.setPackage("com.kakao.talk");					
						startActivity(i1);				    	
					}catch(Exception E){	 
						Toast.makeText(to_print.this, E.toString(), Toast.LENGTH_LONG).show();
					}				  
				}else{										
					AlertDialog.Builder bld = new AlertDialog.Builder(to_print.this);  
					bld.setMessage("월사용료 결제가 필요합니다!(추가기능)");  
					bld.show();
				}
			};
		});
		
		// 출력
		printButton=(Button)findViewById(R.id.button1);
		printButton.setOnClickListener(new OnClickListener(){
		public void onClick(View  v) {	
			// Regenerates first so print_dialog receives the url of the freshly built file and a
			// title that matches the document kind.
			Reload(); //  모든 파라미터 수정후 문서 작성
	    	String title2 = "거래명세서";
	    	if(xgub.compareTo("0")==0){    	    		
	    		title2 = "세금계산서";
	    	}	    				    				    	
	    	// 출력 
				Intent it4 = new Intent(Intent.ACTION_SEND);
				it4.setAction(Intent.ACTION_SEND);						    
				it4.setType("application/vnd.ms-excel");						    
		    	Intent mApp = new Intent(to_print.this, print_dialog.class);
				mApp.setDataAndType(Uri.parse(url), "text/html");
				mApp.putExtra("title", title2);
				startActivity(mApp);
		    	if(kss1.compareTo("0")==0){
			    	// 거래명세서 플래그 변경하기
			    	mDbHelper.setDicKs(kss_idx, "1");
		    	}	    				    	
			};
	    });
		// 공급자,공급받는자 체크박스				
		cBox1 = (CheckBox)findViewById(R.id.checkBox1);
		cBox1.setOnClickListener(new OnClickListener() {
			
		    public void onClick(View v) {
		        // Perform action on clicks, depending on whether it's now checked
		          if (((CheckBox) v).isChecked()) {
		        	  Toast.makeText(to_print.this, "공급받는자,공급자 모두", Toast.LENGTH_LONG).show();		        	  
		        	  // Statement layout only: rotates setting 1040 unless it is exactly "2".
		        	  // After spaces are removed, "" or "0" becomes "1", "1" becomes "2", "2"
		        	  // becomes "3" and anything else becomes "". For example, a stored " 2"
		        	  // passes the check because of its space, is stripped to "2" and is saved as
		        	  // "3".
		        	  if(xgub.compareTo("1")==0){		// 거래명세서 버젼임
			        	// 구분 컬럼을 확인하여 readmode 자동 변경하기		        		
			              String[] pSettings1 = mDbHelper.readDateRange(1040);
			              if(pSettings1[0].compareTo("2")!=0){
				              pSettings1[0] = pSettings1[0].replace(" ", "");	//공백제거
				              String in_memo;
				              if(pSettings1[0].equals("")) in_memo = "1";
				              else  in_memo = "";
				              if(pSettings1[0].equals("0")) in_memo = "1";
				              if(pSettings1[0].equals("1")) in_memo = "2";
				              if(pSettings1[0].equals("2")) in_memo = "3";				            	  
				              mDbHelper.writeDateRange(1040, in_memo,"");
								AlertDialog.Builder bld = new AlertDialog.Builder(to_print.this);  
								bld.setMessage("거래명세서 공급자와 공급받는자 동시 출력시 서로 위치가 변경되었습니다. ("+in_memo+")");  
								bld.show();	    
			              }
		        	  }		        		  
		          }else{
		        	  		Toast.makeText(to_print.this, "공급받는자 만", Toast.LENGTH_LONG).show();
		        	  }
		          	// Runs whether the box was checked or unchecked, so the preview always matches
		          	// the checkbox state.
		          	Reload(); //  모든 파라미터 수정후 문서 작성				
		        }
		    });
			// 공급자,공급받는자 체크박스				
			cBox2 = (CheckBox)findViewById(R.id.checkBox2);
			cBox2.setOnClickListener(new OnClickListener() {				
			    public void onClick(View v) {
			        // Perform action on clicks, depending on whether it's now checked
			          if (((CheckBox) v).isChecked()) {			        	  
			        	  Toast.makeText(to_print.this, "공급받는자,공급자 모두", Toast.LENGTH_LONG).show();
			        	  // Same rotation of setting 1040 as the first checkbox, triggered when
			        	  // the receiver box becomes checked.
			        	  if(xgub.compareTo("1")==0){		// 거래명세서 버젼임
				              String[] pSettings1 = mDbHelper.readDateRange(1040);
				              if(pSettings1[0].compareTo("2")!=0){		// 구분 컬럼을 확인하여 readmode 자동 변경하기
					              pSettings1[0] = pSettings1[0].replace(" ", "");	//공백제거
					              String in_memo;
					              if(pSettings1[0].equals("")) in_memo = "1";
					              else  in_memo = "";
					              if(pSettings1[0].equals("0")) in_memo = "1";
					              if(pSettings1[0].equals("1")) in_memo = "2";
					              if(pSettings1[0].equals("2")) in_memo = "3";				            	  
					              mDbHelper.writeDateRange(1040, in_memo,"");
									AlertDialog.Builder bld = new AlertDialog.Builder(to_print.this);  
									bld.setMessage("거래명세서 공급자와 공급받는자 동시 출력시 서로 위치가 변경되었습니다. ("+in_memo+")");  
									bld.show();				        		  
				              }
			        	  }
			          }else{
			        	  Toast.makeText(to_print.this, "공급받는자 만", Toast.LENGTH_LONG).show();
			          }
			          Reload(); //  모든 파라미터 수정후 문서 작성
			        }
			    });
			}
	
	 /**
	  * capturePicture gives the full content size, and the bitmap is sized to match before the
	  * WebView draws into it. At ARGB_8888 (4 bytes per pixel), a 1000×3000 page needs 12,000,000
	  * bytes. A zero width or height makes createBitmap throw.
	  */
	 public Bitmap captureWebView(WebView webview){
	    	Picture picture = webview.capturePicture();
	    	Bitmap b = Bitmap.createBitmap( picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
	    	Canvas c = new Canvas(b);
	    	webview.draw(c);
	    	return b;
	    }
	    
	    void Reload(){		// 현재 설정으로 HTML 파일을 다시 만들어 웹뷰에 표시함
			// Reads the label of the checked radio in group radioORD, so one radio in that group
			// must be checked, or the lookup finds no view.
			String vSettings = ((RadioButton)findViewById(((RadioGroup)findViewById(R.id.radioORD)).getCheckedRadioButtonId())).getText().toString();
			int vSettings2 = 0;
			String vSettings4 = "0";
			String htmlPath;
			if(xgub.compareTo("0")==0){
				// 세금계산서 HTML 만들기
				if(vSettings.compareTo("영수")==0) vSettings2 = 0;
				if(vSettings.compareTo("청구")==0) vSettings2 = 1;
				if(kss1.equals("2"))	vSettings4 = "2"; // 전자세금계산서
				int to_demo = gubun;										
				boolean pSettings12 = cBox1.isChecked();
				boolean pSettings13 = cBox2.isChecked();
				// Tax-invoice copy mode: only cBox1 checked gives 1, only cBox2 checked gives 2,
				// and both or neither give 0.
				int to_print = 0;
				if(pSettings12 && !pSettings13)	// 공급자만	공급자에게 발행시
					to_print = 1;
				if(!pSettings12 && pSettings13)	// 고객용 공급받는자 발행
					to_print = 2;					
				htmlPath = createTaxInvoiceFile(kss_idx, to_print, vSettings2, kss1, to_demo, user_id);
			}
			else{
				// 전잔금(계산서 만들기 table)
				boolean vSettings3 = vSettings.compareTo("전잔금X")==0;
				// This line overwrites the previous result, so only the "전잔금O" label sets the
				// flag, which then makes vSettings5 1 instead of 0.
				vSettings3 = vSettings.compareTo("전잔금O")==0;		    			
				vSettings4 = etMemo.getText().toString();
				int vSettings5 = vSettings2;
				if(vSettings3)	vSettings5 = 1;			
				boolean pSettings12 = cBox1.isChecked();
				boolean pSettings13 = cBox2.isChecked();
				int to_print = 0;
				// The statement builder uses the reverse numbering: only cBox1 checked gives 2 and
				// only cBox2 checked gives 1. The default statement state (cBox2 checked only)
				// therefore gives 1.
				if(pSettings12 && !pSettings13)	to_print = 2;
				if(!pSettings12 && pSettings13)	to_print = 1;
				htmlPath = balFileService2.buildStatement(kss_idx,String.valueOf(to_print),String.valueOf(vSettings5),user_id,vSettings4);
			}
			url = "file://" + htmlPath;
			webView = (WebView) findViewById(R.id.webView1);
			WebSettings settings = webView.getSettings();
			// File pages may not read other file URLs or other origins. The later
			// setJavaScriptEnabled(true) calls override the false set next, so JavaScript ends up
			// enabled.
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setJavaScriptEnabled(false);
			webView.setDrawingCacheEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setInitialScale(1);
			WebView.enableSlowWholeDocumentDraw();
			webView.loadUrl(url);			
			webView.getSettings().setJavaScriptEnabled( true );
			Toast.makeText(this, "loading...", Toast.LENGTH_LONG).show();
	    }

	    // 세금계산서 HTML을 만들어 파일로 저장하고 그 경로를 돌려줌 (실패 시 빈 문자열)
	    String createTaxInvoiceFile(String idx, int printMode, int receiptMode, String issueFlag, int docType, String userId){
			String filePath = "";
			try{
				String html = balFileService.buildHtml(idx, printMode, receiptMode, Integer.valueOf(issueFlag).intValue(), docType, userId, ntsconfirmNum, pType);
				File file = mDbHelper.writeHtmlToTempFile("" + html);
				if(file != null)
					filePath = file.getParent() + "/" + file.getName();
			}catch(Exception e){
				Log.e("aaa", "failed to save/queue html", e);
			}
			return filePath;
	    }

	    /**
	     * Required by the OnClickListener interface; every button and checkbox uses its own
	     * anonymous listener instead, so this one does nothing.
	     */
	    @Override
	    public void onClick(View v) {
	    }
}

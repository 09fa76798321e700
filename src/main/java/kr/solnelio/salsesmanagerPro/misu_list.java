/*
 * Shows a yearly receivables or payables summary per trading partner, chosen by the "gub" intent
 * extra, from grouped sums over the dic table for the year typed in the year field. loadList
 * builds the query, keeps each partner whose ger.a10 type fits the list direction, computes
 * balance = carry + amount − paid, fills the shared adapter and fills the footer totals. Menu
 * actions export the same summary to a CSV file and share it, print it, toggle whether zero
 * balances are shown, and run or undo the year-end carry-forward. The carry-forward (yearMonthBy,
 * yearMonthDelete) writes or removes next-year rows dated "<year+1>-01-00" and forwards its SQL
 * for sync when syncFlag is "1". A tap opens a detail screen for the year, and a long press in the
 * receivables list opens an SMS draft.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class misu_list extends Activity implements View.OnClickListener {
	private String columnName = "eng2";
	/**
	 * onResume skips its first call because onCreate has just loaded the list; later resumes
	 * reload only when the helper reports a counter of 1.
	 */
	private boolean firstResume=false;
	/**
	 * Shared by loadList and misuListExcel, which open it at the start and close it and set it to
	 * null at the end.
	 */
	private SQLiteDatabase database = null;
	int menuItemId=0;
	/**
	 * Set to 0 when the close button hides the panel.
	 */
	int panelState;
	
	/**
	 * One adapter instance is reused across reloads: loadList clears and refills it, and the click
	 * handlers read rows from it by position.
	 */
	final ProductListAdapter adapter = new ProductListAdapter(this);
	
	int listType;  // 1:미수금   2:미지급
	
	TextView infoView,don4_textView,don6_textView;
	EditText editTextJumuninSation,search;
	ListView listView;
	Button search_btn,button1,closeDayButton;
	SalesDataHelper syncHelper;
	String yearText="";
	/**
	 * Holds the row last long-pressed in receivables mode.
	 */
	ProductRow selectedRow; 
	TextView sumRightText,leftTitleText,gerinfoLabel,monthText;
	FrameLayout panelLayout;
	/**
	 * Set by onOptionsItemSelected before misuListExcel runs; it names the CSV file and the share
	 * subject and body.
	 */
	String exportTitle="";
	/**
	 * While nonzero, loadList leaves out partners whose balance is exactly zero; menu items 5 and
	 * 6 set it, and the print call receives it.
	 */
	int getType1=1;  // 1: 미수금 있는것만, 0: 모두
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.misu_list);
		// Connects the printer automatically only when printerType is 0, a Bluetooth service
		// exists and autoConnect is on.
		if (ApiDemos.printerType==0 && ApiDemos.bluetoothService!=null && ApiDemos.autoConnect) ApiDemos.connectPrinter(this);

		syncHelper = new SalesDataHelper(this);
		
		panelLayout=(FrameLayout)findViewById(R.id.frame11);
		closeDayButton =(Button) findViewById(R.id.closeday_btn);
		
		editTextJumuninSation = (EditText)findViewById(R.id.editTexteng2);
		search = (EditText)findViewById(R.id.search); 
		TextView cnt_textView =(TextView)findViewById(R.id.textView_cnt);
		don4_textView = (TextView)findViewById(R.id.textView_don4);
		don6_textView = (TextView)findViewById(R.id.textView_don6);
		leftTitleText = (TextView)findViewById(R.id.textView5201);
		gerinfoLabel=(TextView)findViewById(R.id.textView3);
		sumRightText = (TextView)findViewById(R.id.textView5);
		monthText   = (TextView)findViewById(R.id.textView6);
		
		Date dt0 = new Date();
		
		SimpleDateFormat df8 = new SimpleDateFormat("yyyy");
		
		// Every date range in this class is built from this text, as "<year>-01-00" to
		// "<year>-12-31"; the "-01-00" start sorts before "<year>-01-01" as a string, so rows on
		// the first of January are included.
		editTextJumuninSation.setText(df8.format(dt0)); 
		
		DatePicker dp1=(DatePicker)this.findViewById(R.id.widget31);
		
		// A missing or non-numeric "gub" extra makes Integer.valueOf throw here, before any list
		// is shown.
		listType= Integer.valueOf(getIntent().getStringExtra("gub"));
		 
		String cont="";  
		infoView = (TextView)findViewById(R.id.content);
		// Value 3 only changes the header text; loadList and the export treat every value other
		// than 1 as the payables list.
		if ( listType==1 )
		cont=cont+" 미수금현황";
		else if ( listType==2 )
		cont=cont+" 미지급금현황";
		else if ( listType==3 )
		cont=cont+" none ";
		
		infoView.setText(cont);
		
        listView = (ListView)findViewById(R.id.myListview);
        
        // Transparent-grey-transparent gradient drawn as a 1 px divider between rows.
        listView.setDivider(new  
                GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,  
                                new int[] {0,0xFFCCCCCC,0}));     
        listView.setDividerHeight(1);  
         
        // First load uses the current-year default set above.
        loadList("");
        if (listType==1) Toast.makeText(this, "길게 터치 SMS문자 발송", Toast.LENGTH_LONG).show();
         
		getAssets();
		
		Button menu_btn = (Button)findViewById(R.id.menu_btn) ;
		menu_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
				} 
	    });  
		
		// Hides the overlay panel and records the closed state.
		closeDayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick  (View v) { 
				panelLayout.setVisibility(View.INVISIBLE);
				panelState = 0;
			}	
            });	 
		
		button1=(Button)findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) { 
			}

		});

		search_btn=(Button)findViewById(R.id.search_button);
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) { 
				// Reloads with the current year field and search text.
				loadList("");
				hideKeyboard();
			}

		});
		
		// A tap passes the row's first value as idx, the list direction as InOut "1" or "2", and
		// the full-year range of the entered year.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		       public void onItemClick(AdapterView<?> parent, View view,
		               int position, long id) {
				 String[] aa=((ProductRow)adapter.getItem(position)).getValues();
				 
				 Intent intent = new Intent(misu_list.this,misu_list_dtl2.class);
				 intent.putExtra("idx",aa[0]); 
				 intent.putExtra("InOut",listType==1?"1":"2");
				 intent.putExtra("date1",editTextJumuninSation.getText().toString()+"-01-00");
				 intent.putExtra("date2",editTextJumuninSation.getText().toString()+"-12-31");
					startActivity(intent);
		       }
		    });
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		       public boolean onItemLongClick(AdapterView<?> parent, View view,
		               int position, long id) {

		        // Only the receivables list drafts an SMS, but true is returned in both modes, so
		        // the long press is consumed and no tap follows it.
		        if (listType==1) {
			          selectedRow= (ProductRow)adapter.getItem(position);
			         String[] aa=selectedRow.getValues();
			         
			         // The first row value is used as the partner name for the ger lookup, and the
			         // sixth as the amount put into the message.
			         final String gerName=aa[0];
				     final String misuyong= aa[5];
				     
				     java.util.Date dt5 = new Date();
						
					String strDt7; 
					SimpleDateFormat df7 = new SimpleDateFormat("yyyy년 MM월 dd일");
					strDt7 = df7.format(dt5);
					
		            // Phone number comes from ger.a41 for the row whose a2 equals the partner
		            // name; with no match it is empty and the draft opens with no recipient.
		            SQLiteDatabase salesdbuser = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		            Cursor results9 = salesdbuser.rawQuery("select a41 from ger Where a2=?", new String[] { gerName });
					String gerHpNumber = results9.moveToNext() ? results9.getString(0) : "";
		            results9.close();
					salesdbuser.close();
		         
	    	 		// The formatted date already ends in "일", so "@일" is first reduced to "@" to
	    	 		// avoid a doubled suffix; then every "#" becomes the partner name, "@" the
	    	 		// date and "$" the amount.
	    	 		String moss=syncHelper.getOrCreateSmsNote("0", "미수금안내");
	    	 		moss = moss.replace("@일" , "@");
	    	 		moss = moss.replace("#" , gerName);
	    	 		moss = moss.replace("@" , strDt7); 
	    	 		moss = moss.replace("$" , misuyong); 
	
	    	 		// ACTION_SENDTO with an smsto URI opens a message draft; the text goes in the
	    	 		// sms_body extra.
	    	 		Uri uri0 = Uri.parse("smsto:"+gerHpNumber);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri0);
	    	         it.putExtra("sms_body", moss);
					it.putExtra(Intent.EXTRA_SUBJECT, "미수금안내");
					 
					startActivity(it); 
		        }
		          
			    return true;
		       }
		    });
	} 
	
	public void onClick(View v) { 
	}
	
	
	/**
	 * Item ids 1 to 6 match the cases in onOptionsItemSelected; the order values put printing
	 * first. The carry-forward items appear only when userId is "1", "0" or empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
    	boolean supRetVal =  super.onCreateOptionsMenu(menu);
    	
    	menu.add(0, 1, 12, "목록 내보내").setIcon(R.drawable.export);
    	
    	if ( ApiDemos.userId.equals("1") || ApiDemos.userId.equals("0") || ApiDemos.userId.equals("") ) {
    	menu.add(0, 2,13, "연도이월").setIcon(R.drawable.iw01);
    	menu.add(0, 3, 14, "연도이월삭제 ").setIcon(R.drawable.delete);
    	}	
    	
    	menu.add(0, 4,11, "프린트").setIcon(R.drawable.bluetooth_30);
    	
    	SubMenu menuEnv1=menu.addSubMenu("미수보기").setIcon(R.drawable.check001);
    	menuEnv1.add(4, 5, 0, "미수금 있는것만 보기");
    	menuEnv1.add(4, 6, 0, "모두보기");
    	
		return supRetVal;
	}
	
	/**
	 * Exports the same grouped sums as loadList, but only up to today's month and day within the
	 * entered year, with no name filter, no zero-balance filter and no carry sign flip. Returns ""
	 * on success or the exception text, which the caller shows in a dialog.
	 */
	private String misuListExcel(String query2) {
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
			
		String query = null;
		java.util.Date dt1 = new Date();
		SimpleDateFormat df1 = new SimpleDateFormat("MM-dd");
	
		String strDt2 = df1.format(dt1);
		String strDt=editTextJumuninSation.getText().toString()+"-01-00";
		// Upper bound is the entered year plus today's "MM-dd", so the export covers the year up
		// to the same calendar day.
		String strDt3=editTextJumuninSation.getText().toString()+"-"+strDt2 ;
	
		columnName="kor";

		int jung=0;
		// In accountMode 0 only receivable rows (inout 0 or 3) are summed; in other modes every
		// row counts and the sums net one direction against the other, e.g. don3-don2.
		if (listType==1){
			if (ApiDemos.accountMode==0)
			query="SELECT _id,sum(don3 ) as d,sum(don0+idc ) as mm,0 as vvat,sum(don5) as iw,sum(dc ) as dc1,kor";
		    else
			query="SELECT _id,sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,0 as vvat,sum(don5) as iw,sum(dc-dc2) as dc1,kor";
     
			// The mode-0 fragment ends in " AND " so the date condition can be appended directly.
			query=query+(ApiDemos.accountMode==0 ? " FROM dic WHERE (inout=0 OR inout=3) AND " : " FROM dic WHERE ");
	
			query=query + " eng2>=? and eng2<=?";     
	
			query=query+ " AND kor>' '  AND xgroupid=0 group by kor";
			jung=0;	
		} else {
			if (ApiDemos.accountMode==0)
			query="SELECT _id,sum(don2 ) as d,sum(don1+idc2 ) as mm,0 as vvat,sum(don5) as iw,sum(dc2 ) as dc1,kor";
		    else
			query="SELECT _id,sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,0 as vvat,sum(don5) as iw,sum(dc2-dc) as dc1,kor";
	
			query=query+(ApiDemos.accountMode==0 ? " FROM dic WHERE (inout=1 OR inout=2) AND" : " FROM dic WHERE ");
			query=query + " eng2>=? and eng2<=?" ;                 
	
			query=query+ " AND kor>' ' AND xgroupid=0   group by kor";
			jung=1;	
		}
	
		try { 
		   	Cursor 	results = database.rawQuery(query, new String[] { strDt, strDt3 });  
	
			// Output goes to a folder under the external storage root; mkdir simply returns false
			// when the folder exists.
			String targetFilePath = Environment.getExternalStorageDirectory().toString();
			new File(targetFilePath+"/판매관리Pro").mkdir();
	
			File file = new File(targetFilePath+"/판매관리Pro/"+exportTitle+".csv");
			FileOutputStream fos = new FileOutputStream(file);  
	
			String strGridRow;
			if (listType ==1)
			strGridRow = "업체 ,전년이월,매출,입금,미수금\r\n";
		    else
			strGridRow = "업체 ,전년이월,매입,출금,미지급\r\n";
	
			// Header and every row are encoded as EUC-KR.
			fos.write(strGridRow.getBytes("EUC-KR"));
	
			while (results.moveToNext()) {
				double am1=results.getDouble(1);  // 매출
				double am2=results.getDouble(2);  // 입금
				double am3=results.getDouble(4);  // 이월
				// Balance = carry + amount − paid; carry 100, amount 500, paid 200 gives 400.
				double am4=am3+am1-am2;
				String dpt=results.getString(6);
		
				// Partners without a ger row keep type 0, so they appear only in the receivables
				// export.
				Cursor cursor=database.rawQuery("select a10 from ger Where a2=?", new String[] { dpt });
				int suRetVal=0;
				if (cursor.moveToNext()){
					suRetVal = cursor.getInt(0); 
			    }
				cursor.close();
	 
				// jung=0 매출,jung=1 매입,suRetVal==2 매입매출
				if (suRetVal==jung || suRetVal==2) {
					String  strGridCell     = dpt+",";		
					// Values are written with Java's default double text, so 400 appears as 400.0
					// and no thousands separators are added.
					strGridCell=strGridCell+am3+","+am1+","+am2+","+am4+"\r\n";		
					fos.write(strGridCell.getBytes("EUC-KR"));
				}
			}
			fos.close();						
	
			// Sharing starts only after the file has been closed.
			new SalesDataHelper(this).shareExcelByMail("[판매관리Pro] "+exportTitle+" 목록", exportTitle+" 목록", exportTitle+".csv");
		} 
		catch (Exception e) {
			return e.toString();
		}

		database.close();
		database=null;
		return "";
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item) { 
		
		// exportTitle is reset on every menu choice, so it always matches the current list
		// direction.
		menuItemId=item.getItemId(); 
		String pri0="";
		if (listType ==1)
			pri0 ="미수금";
		    else
			pri0 ="미지급";
		exportTitle=pri0;
		switch (menuItemId) {
		case 1: 
		
			// On confirmation the export runs on the UI thread; an empty result shows the saved
			// path, any other result is shown as the error message.
			new AlertDialog.Builder(this).setTitle(pri0+" 내보내기").setMessage("처리할까요?")  
			.setPositiveButton("예", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
					SalesDataHelper syncHelper = new SalesDataHelper(misu_list.this);
					String pri0="";
					pri0=misuListExcel(""); 
					AlertDialog.Builder builder1 = null;
					if ( pri0.compareTo("") == 0 ) {
						String savedPath=Environment.getExternalStorageDirectory().toString()+"/판매관리Pro/"+ exportTitle+".csv";
						builder1 = new AlertDialog.Builder(misu_list.this);
						   builder1.setMessage(Html.fromHtml("<b><font color=#ff3399ff>" + "저장경로:"+ savedPath + "</font></b>"));
						   builder1.setPositiveButton(android.R.string.ok, null);
						   pri0="내보내기를 완료 했습니다! ";
					}  else  {
						 builder1 = new AlertDialog.Builder(misu_list.this);
					  	   builder1.setMessage(Html.fromHtml("<b><font color=#ff00ff>" + pri0 + "</font></b>"));
						   builder1.setPositiveButton(android.R.string.ok, null);
						    pri0=exportTitle+ " 목록";
					}
					builder1.setTitle(pri0);
				   builder1.show();
				}})
			.setNegativeButton("아니오", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
				Toast.makeText(misu_list.this,"취소",Toast.LENGTH_SHORT).show();
				}}).show();

			break;
		case 2:  
			// A year field that is not a number ends this case before any dialog appears.
			yearText=editTextJumuninSation.getText().toString();
			
			int nextYear;
			try { nextYear= Integer.valueOf(yearText)+1; } catch (NumberFormatException e) { break; }
			String nextYearStart=String.valueOf(nextYear)+"-01-00";
			
			AlertDialog.Builder builder2 =new AlertDialog.Builder(this)
			.setTitle(yearText+"년에서 "+String.valueOf(nextYear)+"년으로 이월")
			.setMessage("처리할까요? (30초 소요)")  
			.setPositiveButton("예", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
					String pri0="";
					// yearMonthBy shows its own completion dialog; on an empty result this handler
					// only adds a notice when sync is on and the user is not "1". The list is
					// reloaded in every case.
					pri0=yearMonthBy(String.valueOf(listType)); //1:미수금,2:미지급
					AlertDialog.Builder builder1 = null;
					if ( pri0.compareTo("") == 0 ) {
						if (ApiDemos.syncFlag.equals("1") && !ApiDemos.userId.equals("1")) {
						   builder1 = new AlertDialog.Builder(misu_list.this);
						   builder1.setMessage(Html.fromHtml("<b><font color=#ff00ff>" + pri0 + "</font></b>"));
						   builder1.setPositiveButton(android.R.string.ok, null);
						   pri0="1번 단말기에서만 PC버전 전송이 가능합니다.";
						   builder1.setTitle(pri0);
						   builder1.show();
						} 
					} else {
					 	   builder1 = new AlertDialog.Builder(misu_list.this);
					   	   builder1.setMessage(Html.fromHtml("<b><font color=#ff00ff>" + pri0 + "</font></b>"));
						   builder1.setPositiveButton(android.R.string.ok, null);
							pri0="연도이월 오류";
							
							builder1.setTitle(pri0);
							builder1.show();
					}

					loadList("");
				}})
			.setNegativeButton("아니오", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
				Toast.makeText(misu_list.this, "취소", Toast.LENGTH_SHORT).show();
				}});
			builder2.show();	
							
			hideKeyboard();
			break;
		case 3:   
			// Same guard as case 2: a non-numeric year ends the case silently.
			yearText=editTextJumuninSation.getText().toString();
			
			String deleteYearStart;
			try { deleteYearStart=String.valueOf(Integer.valueOf(yearText)+1)+"-01-00"; } catch (NumberFormatException e) { break; }
	 
			AlertDialog.Builder builder3 =new AlertDialog.Builder(this).setTitle(yearText+"년 이월자료 삭제")
			.setMessage("처리할까요?")  
			.setPositiveButton("예", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
					String pri0="";
					// yearMonthDelete always returns "" after showing its own dialog, so the error
					// branch below is not reached from it.
					pri0=yearMonthDelete(String.valueOf(listType)); //1:미수금,2:미지급
					AlertDialog.Builder builder1 = null;
					if ( pri0.compareTo("") == 0 ) {
						if (ApiDemos.syncFlag.equals("1") && !ApiDemos.userId.equals("1")) {
						   builder1 = new AlertDialog.Builder(misu_list.this);
						   builder1.setMessage(Html.fromHtml("<b><font color=#ff00ff>" + pri0 + "</font></b>"));
						   builder1.setPositiveButton(android.R.string.ok, null);
						   pri0="1번 단말기에서만 PC버전 전송이 가능합니다.";
						   builder1.setTitle(pri0);
						   builder1.show();
						} 
					} else {
					 	   builder1 = new AlertDialog.Builder(misu_list.this);
					   	   builder1.setMessage(Html.fromHtml("<b><font color=#ff00ff>" + pri0 + "</font></b>"));
						   builder1.setPositiveButton(android.R.string.ok, null);
							pri0="연도이월 삭제오류";
							
							builder1.setTitle(pri0);
							builder1.show();
					}

					loadList("");
				}})
			.setNegativeButton("아니오", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
				Toast.makeText(misu_list.this, "취소", Toast.LENGTH_SHORT).show();
				}});
			builder3.show();	
							
			hideKeyboard();
			break;
			
		case 4: 
			// Printing covers the full entered year, the search text and the zero-balance setting;
			// an M240 with printerType 0 uses ReceiptPrinter2, every other setup uses
			// ReceiptPrinter.
			if (listType ==1 )
				pri0 ="미수금";
			    else
		    	pri0 ="미지급";

			exportTitle=pri0;
	   	  
			String dayFrom=editTextJumuninSation.getText().toString()+"-01-00";
			String dayTo=editTextJumuninSation.getText().toString()+"-12-31";
			
			String eng4=search.getText().toString();
			String company_name="";
			if (ApiDemos.isM240 && (ApiDemos.printerType==0)) {
				   	ReceiptPrinter2 prn = new ReceiptPrinter2(this);
			    	prn.printSupplyStatement(dayFrom,dayTo,eng4,company_name,listType,getType1); } 
			else   {		   	 
			   	 ReceiptPrinter prn = new ReceiptPrinter(this);
			    	prn.printSalesSummary(dayFrom,dayTo,eng4,company_name,listType,getType1); 
			   	}
			break;
		case 5:
			// Items 5 and 6 switch between hiding and showing zero balances and reload at once.
			getType1=1;
			loadList("");
			break;
		case 6:
			getType1=0;
			loadList("");
			break;
		}
		return super.onOptionsItemSelected(item);
	} 
	
	
	/**
	 * Rebuilds the list and footer from the dic table for the full entered year, optionally
	 * filtered by partner name. Each grouped partner is checked against its ger.a10 type, given a
	 * balance, added to the totals, and added as a row unless hidden by the zero-balance setting.
	 */
	private void loadList(String where)
	{
		Resources res = getResources();
		database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		
		String query = null;
		java.util.Date dt1 = new Date();
		SimpleDateFormat df1 = new SimpleDateFormat("MM-dd");
	
		// Unlike the export, the range here always ends at December 31 of the entered year.
		String strDt=editTextJumuninSation.getText().toString()+"-01-00";
		String strDt3=editTextJumuninSation.getText().toString()+"-12-31";
		String eng=search.getText().toString();
		String[] queryArgs=null;
		int jung=0; 
		columnName = "kor";
	
		if (listType==1){ 
			if (ApiDemos.accountMode==0)
			query="SELECT _id,sum(don3 ) as d,sum(don0+idc ) as mm,0 as vvat,sum(don5) as iw,sum(dc ) as dc1,kor  FROM dic";
		    else
			query="SELECT _id,sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,0 as vvat,sum(don5) as iw,sum(dc-dc2) as dc1,kor  FROM dic";
			query=query+(ApiDemos.accountMode==0 ? " WHERE  (inout=0 OR inout=3) AND " : " WHERE ");

			query=query + " eng2>=? and eng2<=?";
			// The search text is wrapped in % for a substring match and bound as a third argument
			// only when the clause is added, so the argument count always matches the
			// placeholders.
			if ( !eng.equals("")) {
				query=query+" And kor like ?";
				queryArgs=new String[] { strDt, strDt3, "%"+eng+"%" };
			} else {
				queryArgs=new String[] { strDt, strDt3 };
			}
			// kor>' ' drops blank partner names, and grouping by kor gives one row per partner
			// name.
			query=query+" AND kor>' '  AND xgroupid=0 group by kor";
			jung=0;	
		} else {
			if (ApiDemos.accountMode==0)
			query="SELECT _id,sum(don2 ) as d,sum(don1+idc2 ) as mm,0 as vvat,sum(don5) as iw,sum(dc2 ) as dc1,kor  FROM dic";
		    else
			query="SELECT _id,sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,0 as vvat,sum(don5) as iw,sum(dc2-dc) as dc1,kor  FROM dic";
		
			query=query+(ApiDemos.accountMode==0 ? " WHERE  (inout=1 OR inout=2) AND" : " WHERE ");

			query=query + " eng2>=? and eng2<=?" ;                 
			
			if ( !eng.equals("")) {
				query=query+" And kor like ?";
				queryArgs=new String[] { strDt, strDt3, "%"+eng+"%" };
			} else {
				queryArgs=new String[] { strDt, strDt3 };
			}
			query=query+" AND kor>' '   AND xgroupid=0   group by kor";
		
			jung=1;	
		}
 	
		double totalAmount=0,totalPaid=0,totalCarry=0,totalBalance=0;
	
		DecimalFormat formatter = new DecimalFormat("###,###,##0");
		try {
			// Errors are caught without action; rows and totals gathered before the failure are
			// still shown.
			Cursor results = database.rawQuery(query, queryArgs);
			String[] from = new String[] { columnName  };
			int[] to = new int[] { android.R.id.text1 }; 
			new SimpleCursorAdapter(this,android.R.layout.simple_list_item_single_choice, results, from, to);
		 	adapter.clear();
			results.getCount(); 
		
			while (!results.isLast()) {
				results.moveToNext();			
				double am1=results.getDouble(1);  // 매출 
				double am2=results.getDouble(2);  // 입금
				double am5=results.getDouble(4);  // 이월
				results.getDouble(5);
				String dpt=results.getString(6);  // 업체 
		
				Cursor cur=database.rawQuery("select a10 from ger Where a2=?", new String[] { dpt });
				int a10=0;
				if (cur.moveToNext()){
					a10= cur.getInt(0); 
				}
				cur.close();
		
				// jung=0 매출,jung=1 매입,a10==2 매입매출
		 		if (!(a10==jung || a10==2)) continue;
		
				String c0,c01;
				// Labels follow the partner type: 0 sales, 1 purchases, 2 both.
				if (a10==0) {
					c0="매출";
					c01="입금";
				} else if (a10==1) {
					c0="매입";
					c01="출금";
				} else {
					c0="매입.매출";
					c01="입.출금";
				}
		
				// 통합 거래처는 매입 목록에서 이월금 부호를 바꾼다
				int sign=(jung==1 && a10==2 && ApiDemos.accountMode!=0) ? -1 : 1;
				// Payables list, type 2, accountMode not 0, carry 300, amount 100, paid 50: −300 +
				// 100 − 50 = −250; in every other case 300 + 100 − 50 = 350.
				double realSum=sign*am5+am1-am2;
		
				// Totals accumulate before the zero-balance check, so the footer also counts
				// partners whose rows are hidden.
				totalAmount=totalAmount+am1;
				totalPaid=totalPaid+am2;
				totalCarry=totalCarry+am5;
				totalBalance=totalBalance+realSum;
		
				// Exact comparison of the double balance with 0.
				if (realSum==0 && getType1!=0) continue;
		
			    // Partner name is passed twice, followed by formatted carry, amount, paid and
			    // balance, then the label texts.
			    ProductRow rowData= new ProductRow(res.getDrawable(R.drawable.icon_view),dpt,results.getString(6),formatter.format(am5),formatter.format(am1),formatter.format(am2),formatter.format(realSum),"이월",c0,c01,"미수","","");  
				adapter.add(rowData);
			}
		}
		catch (Exception e) {
		}
	
		if (listType==1) {
			leftTitleText.setText("매출:");
			gerinfoLabel.setText("입금:");
	    }else {
	    	leftTitleText.setText("매입:");
	    	gerinfoLabel.setText("지급:");
	    }
	
		don4_textView.setText(formatter.format(totalAmount));
		don6_textView.setText(formatter.format(totalPaid));
	  	sumRightText.setText(formatter.format(totalBalance));
		this.monthText.setText("이월:"+formatter.format(totalCarry));
	
	  	// The adapter is set again after each refill.
	  	adapter.notifyDataSetChanged();
	  	listView.setAdapter(adapter);
	 
		database.close();
		database = null;
	}
	
	/**
	 * Removes the carry-forward rows dated "<entered year + 1>-01-00", which yearMonthBy wrote from
	 * the entered year, and resets a11 for the matching customer type.
	 */
	private String yearMonthDelete(String inout) {  //연도이월삭제
		
		String yearText =editTextJumuninSation.getText().toString();
		
		String gubin0="",inout1="";
		// Receivables map to partner type 0 and carry rows with xiw 1; payables to type 1 and xiw
		// 2.
		if (inout.compareTo("1")==0){
			gubin0="0";
			inout1="1";
		} else {
			gubin0="1";
			inout1="2";
		}
	 
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	
		String sql2="DELETE from dic WHERE eng2='"+(Integer.valueOf(yearText)+1)+"-01-00'";
		// In accountMode 0 only this direction's carry rows are removed; in other modes rows of
		// both directions are removed.
		sql2=(ApiDemos.accountMode==0 ? sql2+" AND xiw="+inout1 : sql2+" AND (xiw=1 or xiw=2)");
	
		db.execSQL(sql2);
	
		// Statements are forwarded for sync only when sync is on and the user is "1".
		if ( ApiDemos.syncFlag.equals("1") && ApiDemos.userId.equals("1")) {
			syncHelper.sendSql(ApiDemos.syncTarget,ApiDemos.userId,sql2,"dic","delete2","","");
		}
	
		// Resets the stored carry (a11) of this type's partners and of combined partners (type 2),
		// stamping wday with today.
		String sql3="update ger set a11=0,wday='"+syncHelper.getToday()+"'";
		sql3=sql3+" WHERE a10="+gubin0+" Or a10=2"; 
	 
		db.execSQL( sql3);
		 
		if ( ApiDemos.syncFlag.equals("1") && ApiDemos.userId.equals("1")) {
			syncHelper.sendSql(ApiDemos.syncTarget,ApiDemos.userId,sql3,"ger","update","","");
		}
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		
	    builder1.setMessage(Html.fromHtml("<b><font color=#ff3399ff>" + yearText+"년도 이월을 삭했습니다." + "</font></b>"));
	    builder1.setPositiveButton(android.R.string.ok, null);
	    builder1.setTitle("연도 이월");
	    builder1.show();
		    
	 	return "";
	}	
	
	/**
	 * Computes each partner's year-end balance for the entered year and inserts it as a carry row
	 * dated "<year+1>-01-00" (don5 = balance, ccc 9, xiw = direction), also storing it in ger.a11.
	 * Earlier carry rows for that date are deleted and a11 is reset first, so a rerun replaces
	 * rather than adds. Returns "" on success, otherwise a message or the exception text.
	 */
	private String yearMonthBy(String inout) { //1.매출 2.매입	
		
		// Parsing and printing the year again drops leading zeros, so "02024" and "2024" give the
		// same dates.
		String yearText =String.valueOf(Integer.valueOf(editTextJumuninSation.getText().toString()));
		int is= Integer.valueOf(yearText);
		int is2=is+1;
		String yearText2=String.valueOf(is2);
		String newYearDay=yearText2+"-01-00"; //이월 기록일
		
		String query0=yearText+"-01-00"; //매출시작일
		String query1=yearText+"-12-31"; //매출마감일
		
		String query;
		String gubin0;      //ger.a10 값
		String inout1;      //xiw 값
		String inoutValue;  //inout 값
		int strInout;       //0 매출,1 매입
		if (inout.compareTo("1")==0){
			if (ApiDemos.accountMode==0)
			query="SELECT  sum(don3 ) as d,sum(don0+idc ) as mm,0 as vvat,sum(don5) as iw,sum(dc ) as dc1,kor  FROM dic WHERE  (inout=0 OR inout=3) AND ";
			else
			query="SELECT  sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,0 as vvat,sum(don5) as iw,sum(dc-dc2) as dc1,kor  FROM dic WHERE ";
			query=query+" eng2>='"+query0+"' and eng2<='"+query1+"'";		
			query=query+" AND kor>' '  AND xgroupid=0 group by kor";
			// Receivable carry rows get inout 3, which the mode-0 receivables filter includes, so
			// next year's list picks the carry up through sum(don5); payables use inout 2 for the
			// same reason.
			inoutValue="3";
			inout1="1";
			strInout=0;
			gubin0="0";
		} else {
			if (ApiDemos.accountMode==0)
			query="SELECT sum(don2 ) as d,sum(don1+idc2 ) as mm,0 as vvat,sum(don5) as iw,sum(dc2 ) as dc1,kor  FROM dic WHERE  (inout=1 OR inout=2) AND";
			else
			query="SELECT sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,0 as vvat,sum(don5) as iw,sum(dc2-dc) as dc1,kor  FROM dic WHERE ";
			query=query + " eng2>='"+query0+"' and eng2<='"+query1+"'" ;
			query=query+" AND kor>' '   AND xgroupid=0   group by kor";
			inout1="2";
			inoutValue="2";
			gubin0="1";
			strInout=1;
		}
		  
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

		try{
			// Adds the xiw column when it is missing; when it already exists ALTER throws and the
			// catch lets the carry-forward continue.
			db.execSQL("alter table dic add xiw integer DEFAULT (0)"); 
			db.execSQL("update dic xiw=0 where xiw is null ");   
		} catch (Exception e) {  }
		
		String sql2;
		// Receivables delete only xiw 1 rows in accountMode 0 and both directions otherwise;
		// payables always delete only xiw 2 rows.
		if (strInout==0)
			sql2 = (ApiDemos.accountMode==0 ? "DELETE from dic WHERE eng2='"+yearText2+"-01-00' AND xiw="+inout1 : "DELETE from dic WHERE eng2='"+yearText2+"-01-00' AND (xiw=1 OR xiw=2)");
		else
			sql2 = "DELETE from dic WHERE eng2='"+yearText2+"-01-00' AND (xiw=2)";
		db.execSQL(sql2);
		
		// Unlike yearMonthDelete, this forwards the statements whenever sync is on, whatever the
		// user id.
		if ( ApiDemos.syncFlag.equals("1")) {
			syncHelper.sendSql(ApiDemos.syncTarget,ApiDemos.userId,sql2,"dic","delete2","WHERE eng2='"+yearText2+"-01-00' AND xiw="+inout1,"");
		}
		
		String sql3="update ger set a11=0,wday='"+syncHelper.getToday()+"'";
		// Reset scope: mode 0 covers this type plus type 2; other modes cover types 0 and 2 for
		// receivables but only type 1 for payables, matching the skip of combined partners below.
		sql3=sql3+(ApiDemos.accountMode==0 ? " WHERE a10="+gubin0+" Or a10=2":(strInout==0? (" WHERE a10=0 Or a10=2 "):" WHERE a10="+gubin0)); 
		
		db.execSQL( sql3);
		 
		if ( ApiDemos.syncFlag.equals("1")) {
			syncHelper.sendSql(ApiDemos.syncTarget,ApiDemos.userId,sql3,"ger","update",gubin0,"");
		}
		
		// One is subtracted because the loop adds one before each insert, so the first new row
		// gets the value nextDicCount returned.
		int conuter=syncHelper.nextDicCount(db, ApiDemos.userId, "dic_id")-1;
		
		Cursor c99 = db.rawQuery(query, null);
		// With no grouped rows, the deletes and a11 reset above have already been applied and
		// nothing is inserted.
		if (c99.getCount()==0){
			return "이월자료가 없습니다.";
		}

		try { 
			while(c99.isLast()==false ){
				c99.moveToNext();
			
				String t=c99.getString(5);  
				 
				Cursor cur2=db.rawQuery("select a10 from ger Where  a2=?", new String[] { t });
				int strDic=0;
				try{
					if (cur2.isLast()==false){
						cur2.moveToNext();
						strDic= cur2.getInt(0); 
					}
					cur2.close();
				} catch(Exception e2) {  }	
			
				// Partners of the other type are skipped; partners missing from ger count as type
				// 0.
				if (!(strDic==strInout || strDic==2)) continue;
				
				if (ApiDemos.accountMode==1 && strDic==2 && strInout==1) continue; //매입 미수금표시 안함.
				
				double sum0=c99.getDouble(0); //매출
				double sum2=c99.getDouble(1); //매출입금
			
				double sum3=c99.getDouble(3); //전년이월

				// Since accountMode 1 was skipped just above, this flip applies only to modes
				// other than 0 and 1.
				if (strInout==1 && strDic==2 && ApiDemos.accountMode!=0){
					sum3=sum3*-1;
				}
				
				// Carry 100, sales 500, received 200 gives 400, stored in don5 of the new row and
				// in ger.a11.
				double realSum=sum3+sum0-sum2;
				 
				String t0=c99.getString(5);  
			
				conuter=conuter+1;
				String table2 = "insert into dic(_id,cnt,flg,viet,kor,";
				table2 =table2+" mp3,eng,desc,eng2,dan,";
				table2 =table2+" don,vat,vatm,inout,don0,";
				table2 =table2+" don1,don2,don3,don4,don5,";
				// buildCheckKey supplies one extra column name, which is set to 1; jp_number
				// repeats the new id.
				table2 =table2+"ccc,xiw,user_id,wday,"+syncHelper.buildCheckKey()+",jp_number) ";
				
				String table22=" values("+conuter+",0,0,'',?,'";
				table22 =table22+"','','','"+newYearDay+"',0,";  
				table22 =table22+"0,0,0,"+inoutValue+",0,"; 
				table22 =table22+"0,0,0,0,"+String.valueOf(realSum)+",";
				table22 =table22+"9,"+inout1+","+ApiDemos.userId+",'"+syncHelper.getToday()+"',1,"+conuter+")";
					
				// The partner name is bound as a parameter; the other values are part of the SQL
				// text.
				db.execSQL(table2 + table22, new Object[] { t0 });
					
				if ( ApiDemos.syncFlag.equals("1")) {
					syncHelper.uploadDicByUser(ApiDemos.syncTarget,""+ApiDemos.userId,""+conuter);
				} 
					
				// a11 is updated only when a ger row with this name and type exists; quotes in the
				// name are doubled for the SQL literal.
				Cursor results2 = db.rawQuery("select * from ger  WHERE a2=? AND a10="+strDic, new String[] { t0 });
				if ( results2.moveToNext() ){
					String query4="update ger set a11='"+realSum+"'";
					query4=query4+",wday='"+syncHelper.getToday()+"'";
					query4=query4+" WHERE a2='" +t0.replace("'", "''")+ "' AND a10='"+strDic+"'";

					db.execSQL( query4);
	
					if ( ApiDemos.syncFlag.equals("1")) {
						syncHelper.sendSql(ApiDemos.syncTarget,ApiDemos.userId,query4,"ger","update","","");
					}
				}
				results2.close();
			}	

			// Saves the last used id so later inserts continue after it; the catch below saves it
			// too, so ids of rows inserted before a failure are not handed out again.
			syncHelper.updateDicCount(db, ApiDemos.userId, conuter, "dic_id");	
				 
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		
		    builder1.setMessage(Html.fromHtml("<b><font color=#ff3399ff>" + yearText+"년을 "+yearText2+"년도 이월을 완료했습니다." + "</font></b>"));
		    builder1.setPositiveButton(android.R.string.ok, null);
		    builder1.setTitle("연도 이월");
		    builder1.show();
		}
		catch (Exception e) {
			syncHelper.updateDicCount(db, ApiDemos.userId, conuter, "dic_id");
			return e.toString();
		}

		db.close();
		return "";
	}
	 
	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	 
	// Only fetches the input method manager; the keyboard is not hidden.
	private void hideKeyboard() {
	    InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
	}

	@Override
	protected void onResume() {
	  super.onResume();
	  if (!firstResume) {
	        firstResume= true;
	        return;
	    } 
	  
	  syncHelper = new SalesDataHelper(this); 
	  // Reloads only when getCounter returns 1, then calls setMode(0) on the helper.
	  if ( syncHelper.getCounter() ==1) {
  		 loadList("");
	     syncHelper.setMode(0);
	  }
	}
}

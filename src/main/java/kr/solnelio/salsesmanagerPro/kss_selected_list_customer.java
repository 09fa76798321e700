/*
 * Lists kss1 rows for one kor value within a date range, narrowed by a text search over eng and
 * viet, with per-row icons and totals below the list. onCreate binds the views, reads idx, InOut
 * and the dates from the launching Intent and calls reloadList. The search button and later
 * resumes call reloadList again, which reads the search box itself, queries, rebuilds rowAdapter
 * and closes the cursor and database. While rows are read, the eng of the largest amount is kept
 * in top_eng. A tap opens kss_sales for rows whose gub is neither 0 nor 1, and every tap sets the
 * SalesDataHelper mode to 1.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

public class kss_selected_list_customer extends Activity  implements  View.OnClickListener {
	
	private SQLiteDatabase kDB;
	SalesDataHelper helper;
    ListView mkListView;
    TextView cntTv;
    TextView don4Tv;
    TextView don6Tv;
    TextView tvTitle;
    TextView xtv1;
    TextView xtv2;
    TextView mtvTotal;

    /**
     * Search box whose text reloadList reads on each call.
     */
    EditText mtSearchText;
    Button mbSeTButton;

    Cursor kCursor;
    
    /**
     * kor value the query must match exactly; taken from the idx extra.
     */
    String myIndex="";
    /**
     * gub value from InOut; only 2 and 3 build a filter.
     */
    int intInOut=0;
    
    /**
     * Inclusive bounds on eng2.
     */
    String myDate1="";
    String myDate2="";
    /**
     * eng of the row with the largest amount seen, with " 외" appended after a load completes.
     */
    String top_eng="";

    private void initSearchInput(){
        EditText editText = (EditText)findViewById(R.id.search_text);
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Stays false until the first onResume, which follows onCreate's own load.
     */
    private boolean CI_firstCalled = false;
    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        // 첫 호출은 onCreate에서 이미 목록을 읽었으므로 건너뜀
        if ( CI_firstCalled )	{
            helper = new SalesDataHelper(this);
            int iCnt=0;
            // Later resumes reread the list only when the helper counter is 1. Because reloadList
            // reads the box, the current search text is applied again.
            iCnt = helper.getCounter();
            if( iCnt== 1 ) {
                reloadList( "");
            }
        } else CI_firstCalled = true;
    }

    /**
     * Created with the activity and reused; it is cleared at the start of each load.
     */
    final BackupAdapter rowAdapter = new BackupAdapter(this);
    /**
     * The xfind argument is replaced by the search box text, so every caller gets the current
     * search. Typing abc gives the pattern %abc% for both eng and viet. An empty box gives %%,
     * which matches every row whose eng or viet is not null.
     */
    private void reloadList( String xfind){
        Resources r = getResources();
        kDB  =  openOrCreateDatabase( ApiDemos.dbName, MODE_PRIVATE, null);

           String   KEY_ROWID = "_id";
		    String KEY_COL00   = "eng2";
		    String KEY_COL01    = "kor";
		    String KEY_COL02    = "eng";
		    String KEY_COL03    = "don4";
		    String KEY_COL04    = "vatm";
		    String KEY_COL05    = "flg";
		    String KEY_COL06    = "gub";
		    
		    String KEY_COL07    = "viet";
		    String KEY_COL08    = "from_id";
        String sql1 = "";
        String[] sqlArgs = null;

        // The reads below rely on this order: index 4 is don4, 5 vatm, 7 gub, 9 from_id and 10
        // datefrom_to.
        String[] kcolumns = new String[] {  KEY_ROWID,KEY_COL00,KEY_COL01,KEY_COL02,KEY_COL03,KEY_COL04,KEY_COL05,KEY_COL06,KEY_COL07,KEY_COL08,"datefrom_to"  };
                    xfind=mtSearchText.getText().toString();
                    tvTitle = (TextView) findViewById(R.id.content);
                // Both branches of the first assignment give the same clause apart from spacing.
                // For intInOut other than 2 and 3, sql1 stays empty and sqlArgs null, so no filter
                // is applied.
                if (intInOut == 2 || intInOut == 3 ) {
                    if ( xfind.compareTo("")==0)   sql1=" (gub ="+   intInOut   + ")    ";
                    else sql1=" (gub ="+   intInOut   + ") ";
                    sql1 = sql1 + " AND  eng2>=? and eng2<=? ";
                    sql1 = sql1 + " AND kor=?";
                    sql1 = sql1 + "  AND (eng like ? OR viet like ?)";
                    sqlArgs = new String[] { String.valueOf(myDate1), String.valueOf(myDate2), String.valueOf(myIndex),
                            "%" + xfind + "%", "%" + xfind + "%" };
                    tvTitle.setText(myIndex + " ("+myDate1 + "~" +  myDate2 +")");
                }

            if ( intInOut==3 )     { // 매출
                    xtv1.setText("매출액:");
                    xtv2.setText("부가세:");
                }else if ( intInOut==2)     { // 메입
                    xtv1.setText("매입액:");
                    xtv2.setText("부가세:");
                }else if ( intInOut==1)     { // 수입.지출
                    xtv1.setText("수입액:");
                    xtv2.setText("지출액:");
            }
		    double don4,don6;
            // Counts the rows read; shown as 건수 after the loop.
            int     ik=0;

        try{

        // Newest eng2 first, then highest _id.
        kCursor = kDB.query( "kss1",  kcolumns , sql1, sqlArgs, null, null, "eng2 desc,_id desc");
       
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(
        		  	          this, android.R.layout.simple_list_item_single_choice, 
                             kCursor,                                              // Pass in the cursor to bind to.
                             new String[] {  KEY_COL00    },         // Array of cursor columns to bind to.
                             new int[] {   android.R.id.text1 });  // Parallel array of which template objects to bind to those columns.

        rowAdapter.clear();

            String tmptest="";
            String tmp4="";
            String tmpkey="";
            String kcol00="";
            String kcol01="";
            String kcol02="";

            // Groups every three digits and drops decimals; 1234567.6 prints as 1,234,568.
            DecimalFormat df = new DecimalFormat("##,###,###,##0");
            DecimalFormat    df1 = new DecimalFormat("##########0");
            // Numbers the items from the row count down to 1.
            int chkg =kCursor.getCount();
            String execptCnt="";
            double dtotPLUS=0;
            double dtotMINUS=0;
            double dtotTOT=0;
            double ddd=0;
            String dttt="";
            // Starts at 0, so top_eng is only replaced by a row whose amount is above 0.
            double dMax=0;
            int nVat=0;
            // isLast is tested before stepping, so the loop ends right after the final row is
            // handled.
            while ( kCursor.isLast()==false ) {

                kCursor.moveToNext();
                kCursor.getDouble(6);
                 ik=ik+1;
                    // Sales rows show don4 itself, and purchase rows below show don4 minus vatm.
                    // Both add the full don4 to dtotPLUS and dtotTOT and vatm to dtotMINUS. With
                    // don4 22000 and vatm 2000, a sales row shows 22,000 and a purchase row
                    // 20,000.
                    if ( intInOut==3 )     {
                        don4 = kCursor.getDouble(4);
                        don6=kCursor.getDouble(5);
                        dtotPLUS=dtotPLUS+don4;
                        dtotMINUS=dtotMINUS+don6;           //부가세.
                        dtotTOT=dtotTOT+don4;
                        tmptest=df.format(don4);
                        tmp4 =df.format(don6);            //부가세.
                        ddd = don4;
                    } else if ( intInOut==2)     {

                        don4 = kCursor.getDouble(4);
                        don6=kCursor.getDouble(5);
                        dtotPLUS=dtotPLUS+don4;
                        dtotMINUS=dtotMINUS+don6;           //부가세.
                        dtotTOT=dtotTOT+don4;
                        tmptest=df.format((don4-don6));   //공급가
                        tmp4 =df.format(don6);            //부가세.
                        ddd =don4;
                    } else if ( intInOut==1)     { // 수입.지출
                        don4 = kCursor.getDouble(10);
                        don6=kCursor.getDouble(11);
                        dtotPLUS=dtotPLUS+don4;
                        dtotMINUS=dtotMINUS+don6;
                        dtotTOT=dtotTOT+don4;
                        tmptest=df.format(don4);
                        tmp4 =df.format(don6);
                        ddd = don4;
                    }
                    kcol00 = 		    kCursor.getString(1);
                    kcol01 = 		    kCursor.getString(2);
                    kcol02 = 		    kCursor.getString(3);
                    // 금액이 가장 큰 행의 적요를 기억
                    if ( dMax < ddd ) {
                        // The strict comparison keeps the first such row in sort order when
                        // amounts tie.
                        top_eng=kcol02;
                        dMax=ddd;
                    }
                    	// 행 키: _id;0;0;gub
                    	tmpkey  = 		    kCursor.getString(0);
                    	// onItemClick reads field 3 of this key to choose the target screen.
                    	tmpkey=tmpkey + ";0;0;"+kCursor.getString(7);
                        // A null datefrom_to becomes empty so the compareTo below never runs on
                        // null.
                        dttt = kCursor.getString(10);
                        if( dttt==null ) dttt="";

                        // Icon choice: from_id 0 with an empty datefrom_to gives tax3, from_id 0
                        // with a value gives tax2, and any other from_id gives tax4.
                        nVat = kCursor.getInt(9);

                        if (nVat == 0) {
                            if (dttt.compareTo("") == 0) {
                                rowAdapter.add(new ListItem(r.getDrawable(R.drawable.tax3), (kcol00), (kcol01 + " " + kcol02), tmpkey, tmptest, tmp4, chkg + ""));
                            } else {
                                rowAdapter.add(new ListItem(r.getDrawable(R.drawable.tax2), (kcol00), (kcol01 + " " + kcol02), tmpkey, tmptest, tmp4, chkg + ""));
                            }
                        } else {
                            rowAdapter.add(new ListItem(r.getDrawable(R.drawable.tax4), (kcol00), (kcol01 + " " + kcol02), tmpkey, tmptest, tmp4, chkg + ""));
                        }

                chkg=chkg-1;
            }
            
            // execptCnt is never filled, so the count field is cleared.
            cntTv.setText(""+execptCnt + "");
            don4Tv.setText(df.format(dtotPLUS));
            don6Tv.setText(df.format(dtotMINUS));
            // The total adds VAT on top of dtotTOT. Rows with don4 10000 and vatm 1000, and don4
            // 20000 and vatm 2000, show 합계: 33,000 and 건수:2.
            mtvTotal.setText("합계: " + df.format(dtotTOT+dtotMINUS) + "  건수:" + ik );

            top_eng=top_eng + " 외";
            df1.format(dtotPLUS);
            df1.format(dtotPLUS);
            df1.format(dtotMINUS);
            df1.format(dtotPLUS+dtotMINUS);

        } catch(Exception e) {
        }
        
        rowAdapter.notifyDataSetChanged();
        mkListView.setAdapter(this.rowAdapter);
        
        // Closed only after the rows were copied into ListItems.
        kCursor.close();
        kDB.close();
        kCursor=null;
        kDB = null;
    }	

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {


    }    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kss_selected_list_customer);
        helper = new SalesDataHelper(this);
        helper.setMode(0);
        FrameLayout firstTabFrame = ( FrameLayout ) findViewById(R.id.frame11);
        Button closeday_btn =  ( Button ) findViewById(R.id.closeday_btn);
        cntTv = (TextView) findViewById(R.id.textView_cnt);
        don4Tv = (TextView) findViewById(R.id.textView_don4);
        don6Tv = (TextView) findViewById(R.id.textView_don6);
        xtv2 = (TextView) findViewById(R.id.textView5201);
        xtv1 = (TextView) findViewById(R.id.textView3);
        mtvTotal = (TextView) findViewById(R.id.textViewTot);
        mtSearchText = (EditText) findViewById(R.id.search_text);

        Intent intent = getIntent();
        myIndex=intent.getStringExtra("idx");
        String tmpInOut=intent.getStringExtra("InOut");        //.구분값. 1=수입.지출, 2=메입. 3=메출.
        String tmpmode=intent.getStringExtra("xgub");
        myDate1=intent.getStringExtra("date1");
        myDate2= intent.getStringExtra("date2");
        String Date0=myDate1 + "~" + myDate2;
        // InOut and xgub must be integer strings, or Integer.valueOf throws and onCreate stops;
        // the xgub value itself is not kept.
        intInOut=Integer.valueOf(tmpInOut);
        Integer.valueOf(tmpmode);

        mkListView = (ListView) findViewById(R.id.myListview);
        mkListView.setDivider( new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x00000000,0xFFCCCCCC,0x00000000 }) );
        mkListView.setDividerHeight(1);

        // The first load happens here, which is why the first onResume skips reloading.
        reloadList( "");
        getAssets();	                          //assets 폴더 위치를 불러온다

        mbSeTButton = ( Button ) findViewById(R.id.search_button);
        mbSeTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reloadList reads the box itself, so the reload uses the current text.
                String sFind = mtSearchText.getText().toString();
                reloadList( sFind);
                initSearchInput();
            }
        });
        mkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            {
                ListItem r = (ListItem) rowAdapter.getItem(position);

                String[] values = r.getValues();
                String[] tmpvalues = values[2].split(";");

                   int inTmp;

                    inTmp = Integer.parseInt(tmpvalues[3]);

                    // Rows with gub 0 or 1 open nothing. Any other gub opens kss_sales with the
                    // whole key as idx and the gub as xInOut. When the query is filtered to gub 2
                    // or 3, every listed row goes to kss_sales.
                    if ( inTmp != 0 && inTmp != 1 ) {
                        Intent i = new Intent(kss_selected_list_customer.this, kss_sales.class);
                        i.putExtra("viet", values[0]);
                        i.putExtra("kor",values[1]);
                        i.putExtra("idx",values[2]);
                        i.putExtra("xInOut",tmpvalues[3]);  // 구분값.
                        i.putExtra("p1","");
                        i.putExtra("p2","");
                        i.putExtra("p3","");
                        i.putExtra("p4","0");
                        i.putExtra("p5","0");
                        i.putExtra("p6","0");
                        i.putExtra("p7","0");
                        i.putExtra("p8","0");
                        i.putExtra("p9","");

                        startActivity( i );
                    }


                }
                // Set after every tap, whether or not a screen was started; onCreate set it to 0.
                helper.setMode(1);

            }
        });        
    }
}

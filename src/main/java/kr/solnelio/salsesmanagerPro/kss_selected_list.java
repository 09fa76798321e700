/*
 * Shows rows of table kss1 from the app database as a list, filtered by a gub value and a key
 * passed in the launching Intent, with supply-amount, VAT and total sums below it. onCreate binds
 * the views, parses the extras into intInOut, imode, myIndex and the two dates, then calls
 * reloadList. reloadList opens the database, queries, fills rowAdapter with one ListItem per row,
 * then closes the cursor and database. Later resumes reload only when the shared SalesDataHelper
 * counter reads 1. A tap decodes the row key to open donfm or kss_sales and sets the helper mode
 * to 1.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

public class kss_selected_list extends Activity  implements  View.OnClickListener {
	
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
    Cursor kCursor;
    
    /**
     * Value matched against eng2, kor or eng depending on imode; taken from the idx extra.
     */
    String myIndex="";
    /**
     * Filter form chosen in reloadList: 1 matches eng2 exactly, while 2 and 3 limit eng2 to the
     * date range and match kor or eng; any other value leaves the query unfiltered.
     */
    int imode=0;
    /**
     * gub value from the InOut extra; 2 and 3 both filter the query and pick the amount labels,
     * while 1 only changes the labels.
     */
    int intInOut=0;
    
    /**
     * Inclusive lower and upper bounds on eng2, used only by imode 2 and 3.
     */
    String myDate1="";
    String myDate2="";

    /**
     * Stays false until the first onResume, which comes right after onCreate has already loaded
     * the list.
     */
    private boolean CI_firstCalled = false;
    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        // 첫 호출은 onCreate에서 이미 목록을 읽었으므로 건너뜀
        if ( CI_firstCalled )	{
            helper = new SalesDataHelper(this);
            int iCnt=0;
            // A fresh helper is made on each later resume, and the list is reread only when its
            // counter returns 1; any other value leaves the previous rows on screen.
            iCnt = helper.getCounter();
            if( iCnt== 1 ) {
                reloadList( "");
            }
        } else CI_firstCalled = true;
    }


    /**
     * Built with this activity when the instance is created and reused by every reload; reloadList
     * clears it before refilling so rows are not doubled.
     */
    final BackupAdapter rowAdapter = new BackupAdapter(this);
    /**
     * xfind is not read here; the filter comes only from the fields set in onCreate. The database
     * is opened on each call and closed at the end, so no connection is held between loads.
     */
    private void reloadList( String xfind){
        Resources r = getResources();
        kDB  =  openOrCreateDatabase( ApiDemos.dbName, MODE_PRIVATE, null);

           String   KEY_ROWID = "_id";
		    String KEY_COL00   = "eng2";
		    String KEY_COL01    = "kor";
		    String KEY_COL02    = "eng";
		    String KEY_COL03    = "don";
		    String KEY_COL04    = "vatm";
		    String KEY_COL05    = "flg";
		    String KEY_COL06    = "gub";
		    
		    String KEY_COL07    = "viet";
		    String KEY_COL08    = "user_id";
		    String KEY_COL09    = "rowid";
        String sql1 = "";
        String[] sqlArgs = null;

        // The cursor reads below rely on this order: index 4 is don, 5 vatm, 7 gub, 9 user_id and
        // 10 rowid.
        String[] kcolumns = new String[] {  KEY_ROWID,KEY_COL00,KEY_COL01,KEY_COL02,KEY_COL03,KEY_COL04,KEY_COL05,KEY_COL06,KEY_COL07,KEY_COL08,KEY_COL09  };
                tvTitle = (TextView) findViewById(R.id.content);
                // When intInOut is neither 2 nor 3, or imode is outside 1 to 3, sql1 stays empty
                // and sqlArgs null, so the query returns every row of kss1. The search values are
                // bound as ? arguments; only the integer gub is written into the SQL text.
                if (intInOut == 2 || intInOut == 3 ) {
                    if (imode == 1)
                    {
                        sql1=" (gub ="+   intInOut   + ")  ";
                        sql1 = sql1 + " AND eng2=?";
                        sqlArgs = new String[] { String.valueOf(myIndex) };
                        tvTitle.setText(myIndex);
                    }else if (imode == 2)	{
                        sql1=" (gub ="+   intInOut   + ")   ";
                        sql1 = sql1 + " AND  eng2>=? and eng2<=? ";
                        sql1 = sql1 + " AND kor=?";
                        sqlArgs = new String[] { String.valueOf(myDate1), String.valueOf(myDate2), String.valueOf(myIndex) };
                        tvTitle.setText(myIndex + " ("+myDate1 + "~" +  myDate2 +")");
                    }else if (imode == 3)	{
                        sql1=   " (gub ="+   intInOut   + ") ";
                        sql1 = sql1 + " AND  eng2>=? and eng2<=? ";
                        sql1 = sql1 + " AND eng =?";
                        sqlArgs = new String[] { String.valueOf(myDate1), String.valueOf(myDate2), String.valueOf(myIndex) };
                        tvTitle.setText(myIndex + " ("+myDate1 + "~" + myDate2 + ")" );
                    }
                }



                // The labels follow intInOut even when no filter was built.
                if ( intInOut==3 )     { // 매출
                    xtv1.setText("공급가:");
                    xtv2.setText("부가세:");
                }else if ( intInOut==2)     { // 메입
                    xtv1.setText("매입가:");
                    xtv2.setText("부가세:");
                }else if ( intInOut==1)     { // 수입.지출
                    xtv1.setText("수입액:");
                    xtv2.setText("지출액:");
                }
		    double don4,don6;

        try{

        // Newest eng2 first, ties broken by the highest _id; chkg below numbers the rows in this
        // order.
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

            // Whole numbers with thousands grouping; fractions are rounded, so 1234567.6 prints as
            // 1,234,568.
            DecimalFormat df = new DecimalFormat("###,###,##0");
            // Starts at the row count and drops by one per row, so with 3 rows the items get 3, 2
            // and 1.
            int chkg =kCursor.getCount();
            String execptCnt="";
            // Only intInOut 2 and 3 add to these sums. For other values they stay 0, and tmptest
            // and tmp4 keep their empty starting values.
            double dtotPLUS=0;
            double dtotMINUS=0;
            double dtotTOT=0;
            // risk is never changed, so the DC figure shows 0 and the total equals dtotTOT.
            double risk=0;
            // Stepping with moveToNext until it fails: an empty cursor runs no rows, so the
            // totals show zero.
            while ( kCursor.moveToNext() ) {

                kCursor.getDouble(6);
                    // Example with don 11000 and vatm 1000: the row shows 10,000 and 1,000, and
                    // the three sums grow by 10,000, 1,000 and 11,000.
                    if ( intInOut==3 )     {
                        don4 = kCursor.getDouble(4);
                        don6=kCursor.getDouble(5);
                        dtotPLUS=dtotPLUS+don4-don6;   //공급가
                        dtotMINUS=dtotMINUS+don6;           //부가세.
                        dtotTOT=dtotTOT+don4;               //합계.
                        tmptest=df.format(don4-don6);   //공급가
                        tmp4 =df.format(don6);            //부가세.
                    }
                    // Purchase rows are summed the same way as sales rows; only the order of the
                    // statements differs.
                    if ( intInOut==2)     {

                        don4 = kCursor.getDouble(4);
                        don6=kCursor.getDouble(5);
                        dtotMINUS=dtotMINUS+don6;           //부가세.
                        dtotTOT=dtotTOT+don4;               //합계.
                        tmptest=df.format((don4-don6));   //공급가
                        tmp4 =df.format(don6);            //부가세.
                        dtotPLUS=dtotPLUS+don4-don6;    //공급가.
                    }

                    	// 행 키: _id;0;0;gub;user_id;rowid
                    	tmpkey  = 		    kCursor.getString(0);
                    	// The key is split on ';' in onItemClick, where field 3 is gub and field
                    	// 5 is rowid; the field order must stay in step.
                    	tmpkey=tmpkey + ";0;0;"+kCursor.getString(7);
                        tmpkey=tmpkey + ";" + kCursor.getString(9);
                        tmpkey=tmpkey + ";" + kCursor.getString(10);
                    // Item text is eng2, then kor and eng joined by a space; the key carries the
                    // fields that onItemClick needs.
                    rowAdapter.add(new ListItem(r.getDrawable(R.drawable.group_no),	(kCursor.getString(1) ), (kCursor.getString(2) +" " + kCursor.getString(3) ),tmpkey,tmptest,tmp4,chkg+"") );
                chkg=chkg-1;
            }
            
            // execptCnt is never filled, so the count field is cleared.
            cntTv.setText(""+execptCnt + "");
            don4Tv.setText(df.format(dtotPLUS));
            don6Tv.setText(df.format(dtotMINUS));
            mtvTotal.setText("DC:" + df.format(risk) + "  " + "합계: " + df.format(dtotTOT- risk));

        } catch(Exception e) {
        }
        
        rowAdapter.notifyDataSetChanged();
        mkListView.setAdapter(this.rowAdapter);
        
        // Closed only after the rows were copied into ListItems, so the list no longer depends on
        // the cursor.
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
        setContentView(R.layout.kss_selected_list);
        helper = new SalesDataHelper(this);
        helper.setMode(0);
        FrameLayout firstTabFrame = ( FrameLayout ) findViewById(R.id.frame11);
        TextView titleHead = (TextView) findViewById(R.id.textView1);
        Button closeday_btn =  ( Button ) findViewById(R.id.closeday_btn);
        cntTv = (TextView) findViewById(R.id.textView_cnt);
        don4Tv = (TextView) findViewById(R.id.textView_don4);
        don6Tv = (TextView) findViewById(R.id.textView_don6);
        xtv2 = (TextView) findViewById(R.id.textView5201);
        xtv1 = (TextView) findViewById(R.id.textView3);
        mtvTotal = (TextView) findViewById(R.id.textViewTot);
        DatePicker kdate = (DatePicker) findViewById(R.id.widget31);

        mkListView = (ListView) findViewById(R.id.myListview);
        // Horizontal divider fading from transparent to light grey and back, one pixel high.
        mkListView.setDivider( new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x00000000,0xFFCCCCCC,0x00000000 }) );
        mkListView.setDividerHeight(1);

        Intent intent = getIntent();
        String mInOut=intent.getStringExtra("InOut");
        myIndex=intent.getStringExtra("idx");
        String tmpmode=intent.getStringExtra("xgub");
        myDate1=intent.getStringExtra("date1");
        myDate2= intent.getStringExtra("date2");
        // InOut and xgub must hold integer strings; Integer.valueOf throws on a missing or
        // non-numeric extra, and onCreate then stops.
        intInOut=Integer.valueOf(mInOut);
        imode=Integer.valueOf(tmpmode);


        // The first load happens here, which is why the first onResume skips reloading.
        reloadList( "");
        getAssets();	                          //assets 폴더 위치를 불러온다
        
        mkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            {
                ListItem r = (ListItem) rowAdapter.getItem(position);

                String[] values = r.getValues();
                // values[2] carries the semicolon key from reloadList; a key with fewer than six
                // fields would make the index 5 read below throw for gub 0 or 1.
                String[] tmpvalues = values[2].split(";");

                    int inTmp;

                    // Field 3 of the row key is gub. A value of 0 or 1 opens donfm with rowid;
                    // any other value opens kss_sales.
                    inTmp = Integer.parseInt(tmpvalues[3]);

                    if ( inTmp == 0 || inTmp==1 ) 	{
                        // donfm receives the whole key as idx plus the bare rowid.
                        Intent i = new Intent(kss_selected_list.this, donfm.class);
                        i.putExtra("viet", values[0]);
                        i.putExtra("kor",values[1]);
                        i.putExtra("idx",values[2]);
                        i.putExtra("rowid",tmpvalues[5]);  // 인덱스 .로우 아이디
                        startActivity( i );
                    } else {
                        // p1 to p9 are the same fixed values for every row; only viet, kor, idx
                        // and xInOut vary.
                        Intent i = new Intent(kss_selected_list.this, kss_sales.class);
                        i.putExtra("viet", values[0]);
                        i.putExtra("kor",values[1]);
                        i.putExtra("idx",values[2]);
                        i.putExtra("xInOut",tmpvalues[3]);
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
                // Set after either screen is started; onCreate set it to 0.
                helper.setMode(1);

            }
        });        
    }
}

/*
 * Draws two monthly sales bar charts from the local SQLite table dic: one for the year typed in
 * the year field and one for the year before it. Each chart comes with that year's total and
 * per-month average. onCreate fills the field with the current year and draws both charts at once.
 * The search button repeats the same two loadChart1 calls with whatever year and filters are typed
 * at that moment. The shared fields set1, yValsG1, xVals2 and data are rebuilt on every call, so
 * they hold only the chart drawn last.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class chart2 extends Activity implements OnClickListener {

    BarChart mChart1;
    BarChart mChart2;
    
    Button button_search;
    EditText editTexteng2;
    EditText editTextKor;
    EditText editTextEng;
    
    TextView textViewY1;
    TextView textViewY2;
    
    TextView textView30;
    TextView textView31;
    TextView textView40;
    TextView textView41;
    
	BarDataSet set1;
	
	ArrayList<BarEntry> yValsG1;
	
	ArrayList<String> xVals2;
	
	BarData data;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart2);
        
        editTexteng2 = (EditText) findViewById(R.id.editTexteng2);
        editTextKor = (EditText) findViewById(R.id.editTextGer);
        editTextEng = (EditText) findViewById(R.id.editTextPum);
        
                
        textViewY1 = (TextView) findViewById(R.id.textViewY1);
        textViewY2 = (TextView) findViewById(R.id.textViewY2);
        

        textView30 = (TextView) findViewById(R.id.textView30);
        textView31 = (TextView) findViewById(R.id.textView31);
        textView40 = (TextView) findViewById(R.id.textView40);
        textView41 = (TextView) findViewById(R.id.textView41);
        
        //오늘날짜
		Date today = new Date();
		// Only the four-digit year is kept, e.g. "2024"; both the date range and the labels are
		// built from it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String y = sdf.format(today);
        editTexteng2.setText(y);//오늘날짜 기록
        
        

       
        mChart1 = (BarChart) findViewById(R.id.chart1);
		
		// Parses the year just written from the current date, so this cannot fail here; the search
		// button parses user input and ignores a non-numeric field.
		int sj = Integer.valueOf(editTexteng2.getText().toString());
        // Both bounds are inclusive and compared as text against eng2, so eng2 must sort like an
        // ISO date for 2024 to span "2024-01-01" to "2024-12-31".
        String sem_syear = sj + "-01-01";
        String sem_eyear = sj + "-12-31";
		loadChart1(mChart1, sem_syear, sem_eyear,0);
		textViewY1.setText(sj + "년도     단위(1,000)" );
		mChart1.setDescription(sj + "년도");
        // chart
        mChart2 = (BarChart) findViewById(R.id.chart2);
        // The lower chart always covers the year before the upper one, e.g. 2024 on top gives 2023
        // below.
        int yy = sj;
        yy = yy-1;
        String sem_syear2 = yy + "-01-01";
        String sem_eyear2 = yy + "-12-31";
        loadChart1(mChart2, sem_syear2, sem_eyear2,1);
        textViewY2.setText(yy + "년도     단위(1,000)" );
        mChart2.setDescription(yy + "년도");
        
        button_search = (Button) findViewById(R.id.button_search);
        button_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mChart1 = (BarChart) findViewById(R.id.chart1);
				
				// The field is parsed again on every press; an empty or non-numeric year leaves
				// the charts as they are.
				int sj;
				try {
					sj = Integer.valueOf(editTexteng2.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
		        String sem_syear = sj + "-01-01";
		        String sem_eyear = sj + "-12-31";
				loadChart1(mChart1, sem_syear, sem_eyear,0);
				textViewY1.setText(sj + "년도     단위(1,000)" );

		        // chart
		        mChart2 = (BarChart) findViewById(R.id.chart2);
		        int yy = sj;
		        yy = yy-1;
		        String sem_syear2 = yy + "-01-01";
		        String sem_eyear2 = yy + "-12-31";
		        loadChart1(mChart2, sem_syear2, sem_eyear2,1);
		        textViewY2.setText(yy + "년도     단위(1,000)" );
			}
        });
        
        
        
    }
    
    /**
     * sj and ej are the inclusive date bounds. dstype 0 writes the totals to textView30/31, and
     * any other value writes them to textView40/41. The kor and eng filters are read from the edit
     * texts at call time, not passed in.
     */
    public void loadChart1(BarChart mChart,String sj, String ej,int dstype){
	    yValsG1 = new ArrayList<BarEntry>();

	    xVals2 = new ArrayList<String>();
	    
	    String ger = editTextKor.getText().toString();
	    
	    String pum = editTextEng.getText().toString();
	    
	    SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		Cursor c = null;
		
		// 기간과 검색어는 바인딩 인자로 넘긴다
		ArrayList<String> args = new ArrayList<String>();
		// Rows are grouped by the leading part of eng2, which the loop expects to be a year and a
		// month joined by "-".
		String SQL_Qry = "SELECT substr(eng2,0,8),sum(don-dc) as don,sum(flg) as su,sum(don6) as d6  FROM dic";
		SQL_Qry = SQL_Qry + " WHERE  eng2>=? AND eng2<=?";
		args.add(sj);
		args.add(ej);
		// An empty field adds no kor condition; otherwise any kor containing the text matches. The
		// text goes in as a bound argument, so quotes in it need no escaping.
		if (!ger.equals("")) {
			SQL_Qry = SQL_Qry + " And kor like ?";
			args.add("%" + ger + "%");
		}
		// With no item text, rows are still limited to those whose eng sorts above a space, which
		// drops blank eng values.
		if (pum.equals("")) SQL_Qry = SQL_Qry + " AND eng>' ' ";
		else {
			SQL_Qry = SQL_Qry + " And eng like ?";
			args.add("%" + pum + "%");
		}
		SQL_Qry = SQL_Qry + " AND inout=3 AND ccc<9 AND xgroupid=0";
		
		SQL_Qry = SQL_Qry + " group by substr(eng2,0,8) ORDER BY substr(eng2,0,8)";
		Log.i("aaa", SQL_Qry);
		double vD = 0;
		double vD6 = 0;
		// One slot per month, in thousands; months without rows stay 0, so all twelve bars are
		// always drawn.
		float m[] = {0,0,0,0,0,0,0,0,0,0,0,0};
		m[0] = 0;
		double sum = 0;
		double m3 = 0;
		int Count=0;
		try {
			c = db.rawQuery(SQL_Qry, args.toArray(new String[0]));
			
			// On an empty result isLast is false and moveToNext lands past the end, so getDouble
			// throws and the catch leaves every month at 0.
			while(!c.isLast())
			{
				
				int colNum = 0;

				c.moveToNext();
				vD = c.getDouble(colNum + 1);
				
				vD6 = c.getDouble(colNum + 3);
				// The month part of the key picks the slot, e.g. "2024-05" gives "05" and index 4.
				// The net amount don-dc is divided by 1000 to match the 단위(1,000) label, while sum
				// stays in full units.
				m[Integer.valueOf(c.getString(colNum).split("-")[1])-1]= (float) vD/1000;
				
				sum = sum + vD;
				Count++;
				
			}
				
		} catch (Exception e) {
			// 빈 결과 등은 무시하고 지금까지 읽은 값을 쓴다
		}
		db.close();
		// The average covers only months that have rows: 3,000,000 over three months gives
		// 1,000,000 even if the other nine are empty. With no rows it stays 0.
		if (Count!=0)
		m3 = sum/Count;
		SalesDataHelper jhj = new SalesDataHelper(this);
		String mmm = jhj.formatNumber(m3, 0);
		String qqq = jhj.formatNumber(sum, 0);
		
		if (dstype == 0) {
			textView30.setText(qqq);
			textView31.setText(mmm);
		} else {
			
			textView40.setText(qqq);
			textView41.setText(mmm);
		}
		// Each bar's x index is its month index, matching the label at the same position in
		// xVals2.
		yValsG1.add(new BarEntry(m[0], 0));
		yValsG1.add(new BarEntry(m[1], 1));
		yValsG1.add(new BarEntry(m[2], 2));
		yValsG1.add(new BarEntry(m[3], 3));
		yValsG1.add(new BarEntry(m[4], 4));
		yValsG1.add(new BarEntry(m[5], 5));
		yValsG1.add(new BarEntry(m[6], 6));
		yValsG1.add(new BarEntry(m[7], 7));
		yValsG1.add(new BarEntry(m[8], 8));
		yValsG1.add(new BarEntry(m[9], 9));
		yValsG1.add(new BarEntry(m[10], 10));
		  yValsG1.add(new BarEntry(m[11], 11));
		
		
		xVals2.add("1월");
		  xVals2.add("2월");
		  xVals2.add("3월");
		  xVals2.add("4월");
		  xVals2.add("5월");
		  xVals2.add("6월");
		  xVals2.add("7월");
		  xVals2.add("8월");
		  xVals2.add("9월");
		  xVals2.add("10월");
		  xVals2.add("11월");
		  xVals2.add("12월");
	    
	    set1 = new BarDataSet(yValsG1,"월별");	    
	    data = new BarData(xVals2,set1);
		
		set1.a(b.c.a.a.j.a_2.a);
		
		mChart.setData(data);
		mChart.b(1000);
	}

	@Override
	public void onClick(View v) {

	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}

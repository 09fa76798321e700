/*
 * Sums net sales per year from the dic table and shows the yearly figures twice: as a line chart
 * and as a pie chart of percentage shares. onCreate runs everything once. One grouped query feeds
 * a cursor loop that collects an entry and a label per group, and both charts are built from that
 * single entry list.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class chart3 extends Activity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart3);
       
        LineChart mChart1 = (LineChart) findViewById(R.id.chart1);
		
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
	    
	    PieChart mChart2 = (PieChart) findViewById(R.id.piechart1);
	    	
        // Slices show each year's share of the total rather than the raw thousands.
        mChart2.setUsePercentValues(true);
	    
	    SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		
		Cursor c = null;
		int Count=0;
		// The leading part of eng2 is both the grouping key and the label used on the x axis and
		// the slices.
		String SQL_Qry = "SELECT substr(eng2,0,5),sum(don-dc) as don,sum(flg) as su,sum(don6) as d6  FROM dic";
		SQL_Qry = SQL_Qry + " WHERE  eng2>' '";
		SQL_Qry = SQL_Qry + " AND eng>' ' ";
		
		SQL_Qry = SQL_Qry + " AND inout=3 AND ccc<9 AND xgroupid=0";
		
		SQL_Qry = SQL_Qry + " group by substr(eng2,0,5) ORDER BY substr(eng2,0,5)";
		double vD = 0;
		double vD6 = 0;
		// Holds at most 20 keys. A 21st group throws inside the loop, the catch ends reading, and
		// only the first 20 are charted.
		String[] monthdata = new String[20];
		try {
			c = db.rawQuery(SQL_Qry, null);
			
			// An empty result makes the first read throw, which leaves Count at 0 and both charts
			// without entries.
			while(!c.isLast())
			{
				
				int colNum = 0;

				c.moveToNext();
				vD = c.getDouble(colNum + 1);
				
				vD6 = c.getDouble(colNum + 3);
				monthdata[Count] = c.getString(colNum);
				
				// The x index is the row's position, so entry i lines up with label i; values are
				// in thousands.
				yVals1.add(new Entry((float) vD/1000, Count));
				Count++;
			}
					
		} catch (Exception e) {
			// 빈 결과 등은 무시하고 지금까지 읽은 값을 쓴다
		}
		// Trimmed to Count so the label array has exactly one string per entry.
		String[] salesmoneyArrayString = new String[Count];
		db.close();
		for (int i = 0; i < Count; i++) {
			salesmoneyArrayString[i] = monthdata[i];
		}
		
		// 연도별 꺾은선 차트
		LineDataSet lineSet = new LineDataSet(yVals1, "연도");
		LineData lineData = new LineData(salesmoneyArrayString, lineSet);
		mChart1.setData(lineData);
		mChart1.setDescription("연도별");
		mChart1.setBackgroundColor(Color.WHITE);
		mChart1.a(1200);
		lineSet.a(b.c.a.a.j.a_2.b);
		lineData.b(Color.DKGRAY);
		
		/////////////////////////파이차트 그리는 곳/////////////////////////
		PieData xVals = null;
		// The pie reuses the line chart's entry list, so both show the same per-year figures.
		PieDataSet set1 = new PieDataSet(yVals1, "Election Results");

	    xVals = new PieData(salesmoneyArrayString, set1);
	    
	    xVals.a(new b.c.a.a.e.f());
	    
	    set1.a(b.c.a.a.j.a_2.b);

		mChart2.setData(xVals);
		mChart2.setDescription("단순비교");
		

		mChart2.setDrawHoleEnabled(true);
        mChart2.setTransparentCircleRadius(25f);
        mChart2.setHoleRadius(25f);

        xVals.a(13f);
        xVals.b(Color.DKGRAY);
	  
        mChart2.a(1400,1400);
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

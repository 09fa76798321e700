// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served).
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
	public LineData(String[] xVals, LineDataSet dataSet) {
		super(xVals, dataSet);
	}
}

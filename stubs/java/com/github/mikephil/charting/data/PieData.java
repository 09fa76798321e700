// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
	public PieData(String[] xVals, PieDataSet dataSet) {
		super(xVals, dataSet);
	}
}

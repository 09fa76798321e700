// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): x labels and one data set.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
	private final List<String> xVals;
	/**
	 * Holds one data set only, unlike MPAndroidChart's ChartData, which keeps a list of data sets.
	 */
	private final T dataSet;
	private int valueTextColor = 0xFF000000;
	private float valueTextSize = 10f;
	private b.c.a.a.e.f formatter;

	public ChartData(List<String> xVals, T dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public ChartData(String[] xVals, T dataSet) {
		this(Arrays.asList(xVals), dataSet);
	}

	public List<String> getXVals() { return xVals; }
	public T getDataSet() { return dataSet; }
	public int getValueTextColor() { return valueTextColor; }
	public float getValueTextSize() { return valueTextSize; }

	/** The value as drawn: through the formatter when one is set. */
	public String formatValue(float value, float total) {
		return formatter != null ? formatter.a(value, total) : String.valueOf(Math.round(value));
	}

	/** setValueTextColor */
	public void b(int color) { valueTextColor = color; }
	/** setValueTextSize */
	public void a(float size) { valueTextSize = size; }
	/** setValueFormatter */
	public void a(b.c.a.a.e.f formatter) { this.formatter = formatter; }
}

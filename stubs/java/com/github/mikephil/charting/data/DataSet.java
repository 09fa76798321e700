// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): entries, label and colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class DataSet<T extends Entry> {
	private final List<T> entries;
	private final String label;
	private int[] colors = { 0xFF4A90D9 };

	public DataSet(List<T> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<T> getYVals() { return entries; }
	public String getLabel() { return label; }
	public int getColor(int index) { return colors[index % colors.length]; }

	/** setColors */
	public void a(int[] colors) {
		if (colors != null && colors.length > 0) this.colors = colors;
	}
}

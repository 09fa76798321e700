// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): entries and colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class DataSet<T extends Entry> {
	private final List<T> entries;
	private int[] colors = { 0xFF4A90D9 };

	public DataSet(List<T> entries, String label) {
		// The label is dropped here; MPAndroidChart keeps it.
		this.entries = entries;
	}

	public List<T> getYVals() { return entries; }
	public int getColor(int index) { return colors[index % colors.length]; }

	/** setColors */
	public void a(int[] colors) {
		this.colors = colors;
	}
}

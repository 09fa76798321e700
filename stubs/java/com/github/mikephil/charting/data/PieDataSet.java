// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
	public PieDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}
}

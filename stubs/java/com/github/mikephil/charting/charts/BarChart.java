// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {
	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No axes or grid lines are drawn, unlike MPAndroidChart's BarChart, which draws both by
	 * default.
	 */
	@Override
	protected void drawData(Canvas canvas, int w, int h) {
		float slot = (float) w / Math.max(1, data.getXVals().size());
		float top = 30, bottom = h - 24, max = max();
		for (Entry e : entries()) {
			float x = e.getXIndex() * slot, y = bottom - (bottom - top) * e.getVal() / max;
			paint.setColor(data.getDataSet().getColor(e.getXIndex()));
			canvas.drawRect(x + slot * 0.15f, y, x + slot * 0.85f, bottom, paint);
			paint.setColor(data.getValueTextColor());
			paint.setTextSize(Math.min(data.getValueTextSize() * 2, slot / 2.5f));
			canvas.drawText(data.formatValue(e.getVal(), 0), x + slot / 2, y - 4, paint);
			canvas.drawText(label(e.getXIndex()), x + slot / 2, h - 2, paint);
		}
	}
}

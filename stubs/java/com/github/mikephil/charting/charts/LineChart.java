// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a line through the entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No axes or grid lines are drawn, unlike MPAndroidChart's LineChart, which draws them by
	 * default.
	 */
	@Override
	protected void drawData(Canvas canvas, int w, int h) {
		float slot = (float) w / Math.max(1, data.getXVals().size());
		float top = 30, bottom = h - 24, max = max(), px = -1, py = 0;
		paint.setStrokeWidth(3f);
		for (Entry e : entries()) {
			float x = e.getXIndex() * slot + slot / 2, y = bottom - (bottom - top) * e.getVal() / max;
			paint.setColor(data.getDataSet().getColor(0));
			if (px >= 0) canvas.drawLine(px, py, x, y, paint);
			canvas.drawCircle(x, y, 5f, paint);
			paint.setColor(data.getValueTextColor());
			paint.setTextSize(data.getValueTextSize() * 2);
			canvas.drawText(data.formatValue(e.getVal(), 0), x, y - 8, paint);
			canvas.drawText(label(e.getXIndex()), x, h - 2, paint);
			px = x;
			py = y;
		}
	}
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): one slice per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
	private boolean usePercentValues, drawHole = true;
	private float holeRadius = 50f;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
	public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
	public void setHoleRadius(float percent) { holeRadius = percent; }
	/**
	 * The radius is ignored and no translucent ring is drawn, unlike MPAndroidChart's PieChart,
	 * which draws one around the hole at this percentage of the radius.
	 */
	public void setTransparentCircleRadius(float percent) { }

	@Override
	protected void drawData(Canvas canvas, int w, int h) {
		float r = Math.min(w, h) / 2f - 10, cx = w / 2f, cy = h / 2f, total = 0, start = -90;
		for (Entry e : entries()) total += e.getVal();
		RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
		for (Entry e : entries()) {
			float sweep = total == 0 ? 0 : 360f * e.getVal() / total;
			paint.setColor(data.getDataSet().getColor(e.getXIndex()));
			canvas.drawArc(box, start, sweep, true, paint);
			double mid = Math.toRadians(start + sweep / 2);
			float lx = cx + (float) Math.cos(mid) * r * 0.75f, ly = cy + (float) Math.sin(mid) * r * 0.75f;
			paint.setColor(data.getValueTextColor());
			paint.setTextSize(data.getValueTextSize() * 2);
			canvas.drawText(usePercentValues ? data.formatValue(e.getVal(), total) : data.formatValue(e.getVal(), 0), lx, ly, paint);
			canvas.drawText(label(e.getXIndex()), lx, ly + data.getValueTextSize() * 2, paint);
			start += sweep;
		}
		if (drawHole) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
		}
	}
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a plain View that draws the
// data it is given (bars, a line or a pie, by subclass) with the x labels, the values and a description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
	protected T data;
	protected String description = "";
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() { return data; }

	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	/** animateX (drawn at once) */
	public void a(int millis) { invalidate(); }
	/** animateY (drawn at once) */
	public void b(int millis) { invalidate(); }
	/** animateXY (drawn at once) */
	public void a(int millisX, int millisY) { invalidate(); }

	protected List<? extends Entry> entries() {
		return data.getDataSet().getYVals();
	}

	protected String label(int xIndex) {
		List<String> x = data.getXVals();
		return xIndex < x.size() ? x.get(xIndex) : "";
	}

	/**
	 * No legend is drawn, unlike MPAndroidChart's charts, which show one by default.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setTextSize(22f);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(description, w - 4, h - 6, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		if (data == null || entries().isEmpty()) {
			canvas.drawText("No chart data available.", w / 2f, h / 2f, paint);
			return;
		}
		drawData(canvas, w, h - 30);
	}

	protected abstract void drawData(Canvas canvas, int w, int h);

	protected float max() {
		float max = 0;
		for (Entry e : entries()) max = Math.max(max, e.getVal());
		return max == 0 ? 1 : max;
	}
}

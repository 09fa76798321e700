/*
 * Captures a signature on a freehand drawing view and hands it to a printer path. Launch extras p1
 * and p2 fill two labels, p3 of "1" shows the memo box, and p4 of "1" shows the drawing area, its
 * label and the clear button. Strokes build up in a Path while the finger moves and are drawn into
 * a shared bitmap on release. pirntSignature scales that bitmap to a 384 by 200 raster, copies the
 * bytes into ApiDemos.signImageData, saves the memo and closes.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import printer.escpos.image.Raster;

public class SignPad extends Activity {
	private SignDrawView signDrawView;
	/**
	 * Created by SignDrawView's constructor at 1100 by 600 pixels, so it exists once onCreate has
	 * built the view, even when the pad is hidden.
	 */
	private Bitmap signBitmap;
    private TextView p1 , p2, p3;
    private EditText editText;
    private String isTable; 
    private Button btnClear;

    //서명지우기버튼
	public void clearSignature (View view) {
		signDrawView.clearDrawing(); 
	}

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_pad);
		//인텐트 처리를 위한 변수
		Intent i = getIntent();
		String pp1 = i.getStringExtra("p1"); //예약변수
		String pp2 = i.getStringExtra("p2"); //예약변수
		String pp3 = i.getStringExtra("p3"); //예약변수
		// p3 and p4 must be present, since equals is called on them.
		isTable = i.getStringExtra("p4"); //예약변수

        p1 = (TextView) findViewById(R.id.p1);
        p1.setText(pp1);
        p2 = (TextView) findViewById(R.id.p2);
        p2.setText(pp2);
        p3 = (TextView) findViewById(R.id.p3);

        btnClear = (Button) findViewById(R.id.btn_clear);
        
        editText = (EditText) findViewById(R.id.editText1);
		editText.setText(ApiDemos.memoText);
		
		if (pp3.equals("1")) { 
			editText.setVisibility(View.VISIBLE);
		} else {
			editText.setVisibility(View.GONE);
		}
		
		if (isTable.equals("1")) { 
			p3.setVisibility(View.VISIBLE);
		} else {
			p3.setVisibility(View.GONE);
			btnClear.setVisibility(View.GONE);
		}

		LinearLayout signLayout = (LinearLayout) findViewById(R.id.layout1);
		// The view is created in every case, which also allocates signBitmap; only with p4 "1" is
		// it added to the layout.
		signDrawView = new SignDrawView(this);
		if (isTable.equals("1")) { 
			signLayout.addView(signDrawView);
		} else {
			signLayout.setVisibility(View.GONE);
		}
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
	
	public void pirntSignature (View view) {
		// Scaling ignores the aspect ratio: the 1100 by 600 bitmap becomes 384 by 200, and filter
		// false picks the nearest pixels. The scaled copy is recycled once the raster bytes are
		// made.
		Bitmap signBitmap1 = Bitmap.createScaledBitmap(signBitmap, 384, 200, false);
		byte imageData[] = Raster.toRaster(0,0,384,200,signBitmap1);
		signBitmap1.recycle();
		// ApiDemos.signImageData must hold at least as many bytes as the raster, or the copy
		// throws ArrayIndexOutOfBoundsException.
		for (int i=0;i<imageData.length;i++) 
			ApiDemos.signImageData[i] = imageData[i];
		ApiDemos.memoText = editText.getText().toString();

		finish(); //서명이미지를 가져갈수 있도록 기존 영수증정보에 넣어줌
	}

	private class SignDrawView extends View {

	    private Paint paint = new Paint();
	    private Path path;
		//The canvas that draws finished strokes into the signature bitmap.
		private Canvas canvas;
	    private float lastX, lastY;

		public SignDrawView(Context context) {

			super(context);

			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(5);        //lineWidth;

			signBitmap = Bitmap.createBitmap(1100, 600, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(signBitmap);
			path = new Path();
		}

		/**
		 * Moves under 4 pixels on both axes are dropped to smooth out jitter. Each accepted point
		 * ends a quadratic curve at the midpoint between it and the last point, with the last
		 * point as control; e.g. last (10,10) then (14,10) adds a curve to (12,10), while (12,13)
		 * would be ignored.
		 */
		private void continueStroke(float x, float y) {
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
	/*
	 * This threshold is measured in screen pixels, in Android screen
	 * units (not device-dependent physical units like millimetres).
	 * 
	 */
			if (dx >= 4 || dy >= 4) {
				path.quadTo(lastX, lastY, (x+lastX)/2, (y+lastY)/2);
				lastX = x;
				lastY = y;
			}
		}

		/**
		 * The final lineTo closes the gap between the last midpoint and the last accepted point
		 * before the stroke is drawn into the bitmap; resetting the path keeps onDraw from drawing
		 * it a second time on top.
		 */
		private void endStroke() {
			path.lineTo(lastX, lastY);
	// Commit the path to our offscreen
			canvas.drawPath(path, paint);
			// Kill this so we don't double draw
			path.reset();
		}

		private void startStroke(float x,float y) {
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
		}

		/**
		 * Erases the signature.
		 */
		protected void clearDrawing(){
			// Only the committed bitmap is erased; the live path is reset at the start of each
			// stroke.
			signBitmap.eraseColor(Color.TRANSPARENT);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
		    // Draws in layers: gray background, then committed strokes, then the stroke still
		    // being drawn.
		    canvas.drawColor(Color.LTGRAY);
			canvas.drawBitmap(signBitmap, 0, 0, null);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x,y);
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(x,y);
				break;
			case MotionEvent.ACTION_UP:
				endStroke();
				break;
			}
			invalidate();
			// Returning true claims the gesture, so MOVE and UP events keep arriving.
			return true;
		}
	}
}

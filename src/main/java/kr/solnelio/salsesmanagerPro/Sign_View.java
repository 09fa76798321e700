/*
 * A signature pad view that keeps two copies of each stroke: a smoothed path drawn onto a
 * screen-sized bitmap, and a coarse 128 by 64 one-bit grid in pixelBuffer. Touch points are mapped
 * onto the grid through scale factors computed in onDraw, and consecutive grid points are joined
 * by straight segments of two-pixel-wide dots. saveBitmap writes only the grid, flipped and
 * inverted after the fixed header, as sign.bmp; the on-screen bitmap is never saved. clearPixels
 * resets the grid for a new signature.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Sign_View extends View {

    private Bitmap  bitmap;
    private Canvas  canvas;
    private Path    path;
    private Paint   bitmapPaint;
    private Paint   strokePaint;
    private float   lastX, lastY;
	/**
	 * View pixels per grid cell, set in onDraw from the current size divided by 128 and 64.
	 */
	double scaleX, scaleY;
	int pixelX,pixelY;
	/**
	 * The previous grid point of the stroke; 0 on either axis means there is no point to join
	 * from.
	 */
	short prevGridX, gridX;
	short prevGridY,gridY;
	int rangeStart, rangeEnd;
	int spanAxis;
	byte bitValue;
	double interpolatedValue;
	/**
	 * 64 rows of 16 bytes, 8 pixels per byte, with the leftmost pixel in the high bit.
	 */
	byte[] pixelBuffer = new byte[1024];
	byte[] bmpHeader = new byte[]
	    {0x42, 0x4D, //BMP 파일 시그니처('BM')
	     0x3E, 0x04, 0x00, 0x00, //파일 전체 크기
	     0x00, 0x00, 0x00, 0x00,
	     0x3E, 0x00, 0x00, 0x00,
	     0x28, 0x00, 0x00, 0x00, //파일정보사이즈
	     (byte) 0x80, 0x00, 0x00, 0x00,//width-horizontal (128) 
	     0x40, 0x00, 0x00, 0x00,//height-vertical (64) 
	     0x01, 0x00, 0x01, 0x00, 
	     0x00, 0x00, 0x00, 0x00,
	     0x00, 0x04, 0x00, 0x00, //픽셀영역 1024Bytes
	     0x00, 0x00, 0x00, 0x00,
	     0x00, 0x00, 0x00, 0x00,
	     0x00, 0x00, 0x00, 0x00,
	     0x00, 0x00, 0x00, 0x00,
	     0x00, 0x00, 0x00, 0x00,
	     (byte) 0xFF, (byte)0xFF, (byte)0xFF, 0x00}; 

    public Sign_View(Context context) {
        super(context);

        initialize();
    }

    public Sign_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public Sign_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void updateStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

/**
 * This threshold is measured in screen pixels, in Android screen
 * units (not device-dependent physical units like millimetres).
 */
        if (dx >= 3 || dy >= 3) {
            path.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
            lastX = x;
            lastY = y;
        }

		// Grid coordinates of the touch point; e.g. x 240 on a 480-wide view gives scaleX 3.75 and
		// gridX 64.
		gridX = (short)(x/scaleX);
		gridY = (short)(y/scaleY);

		// Points on row or column 0, or outside the grid, reset the previous point, so the next
		// point inside starts a new segment instead of joining across the edge.
		if ((gridY > 0) && (gridY < 64) && (gridX > 0) && (gridX < 128)){
			if ((prevGridX != 0) && (prevGridY != 0)) {
				rangeStart = 0; rangeEnd = 0; //영역의 범위 변수 초기화처리
				// Steps along the axis with the larger span, so each step moves one cell and the
				// line has no gaps. E.g. prev (10,20) to (14,22): span 4 in x against 2 in y, so x
				// runs 10 to 13 and y follows slope 0.5 with intercept 15, giving rows 20, 20, 21,
				// 21. The cell at rangeEnd is left out.
				if (Math.abs(gridX - prevGridX) >= Math.abs(gridY - prevGridY)) {
					spanAxis = 0;
					if (prevGridX < gridX) {
						rangeStart = prevGridX;
						rangeEnd = gridX;
					} else {
						rangeStart = gridX;
						rangeEnd = prevGridX;
					}
				} else {
					spanAxis = 1;
					if (prevGridY < gridY) {
						rangeStart = prevGridY;
						rangeEnd = gridY;
					} else {
						rangeStart = gridY;
						rangeEnd = prevGridY;
					}
				}

				for (int i = rangeStart;i<rangeEnd;i++) {
					if (spanAxis == 0) {
						pixelX = i;
						if (gridX != prevGridX)  {
							//y = (y1 - y2) / (x1 - x2) * x + (y1 - (y1 - y2) / (x1 - x2) * x1)
							interpolatedValue = ((float)gridY - prevGridY) / ((float)gridX - prevGridX) * pixelX +
		    					(gridY - ((float)gridY - prevGridY) / ((float)gridX - prevGridX) * gridX);
		    				pixelY = (int) interpolatedValue;
						} else pixelY = gridY;
					} else {
						pixelY = i;  //x = (y - (y1 - (y1-y2)/(x1-x2)*x1)) / ((y1-y2)/(x1-x2))
						if (gridX != prevGridX) {
							interpolatedValue = ((float)pixelY - (gridY - ((float)gridY - prevGridY) /
								((float)gridX - prevGridX) * gridX)) /
								(((float)gridY - prevGridY) / (	(float)gridX - prevGridX));
		    				pixelX = (int) interpolatedValue;
						} else 	pixelX = gridX;
					}

					bitValue = 0x01;
					// The bit index is (pixelY-1)*128+pixelX, so grid row 1 lands in buffer row 0.
					// For (10,20): index 2442, byte 305, bit offset 2, mask 0x20. The pixel to its
					// right is set too (mask 0x10), or, when the offset is 7, the high bit of the
					// next byte, which makes each dot two pixels wide.
					bitValue = (byte)(bitValue << (7 - (((pixelY-1)*128+pixelX) % 8))); 
					pixelBuffer[(short)(((pixelY-1)*128+pixelX)/8)] = 
						(byte) (pixelBuffer[(short)(((pixelY-1)*128+pixelX)/8)] | bitValue);
					if (((pixelY-1)*128+pixelX) % 8 != 7) {
						bitValue = 0x01;
						bitValue = (byte)(bitValue << (6 - (((pixelY-1)*128+pixelX) % 8))); 
						pixelBuffer[(short)(((pixelY-1)*128+pixelX)/8)] = 
							(byte) (pixelBuffer[(short)(((pixelY-1)*128+pixelX)/8)] | bitValue);
					}
					else {
						pixelBuffer[(short)(((pixelY-1)*128+pixelX)/8+1)] = 
							(byte) (pixelBuffer[(short)(((pixelY-1)*128+pixelX)/8+1)] | (byte)0x80);
					}
    			} //for    
			} //if PrevGridX...
			prevGridX = gridX; 
			prevGridY = gridY;
		} else {
			prevGridX = 0;
			prevGridY = 0;
		} //if Y (grid)...
    }

    private void startStroke(float x,float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
			// Seeds the grid point from the down position so the first move draws a segment from
			// it.
			prevGridX = (short)(x/scaleX);
			prevGridY = (short)(y/scaleY);

    }

    private void endStroke() {
        path.lineTo(lastX, lastY); //이전위치 값에 대한 여백 처리를 위한 부분
        // Commit the path to our offscreen
        canvas.drawPath(path, strokePaint);
        // Kill this so we don't double draw
        path.reset();
    }

    protected void initialize() {
        // Initial size only; onSizeChanged replaces it with the view's real size once the view is
        // laid out.
        bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
        path = new Path();

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        strokePaint = new Paint();
        
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(3);        //size of line
    }

    /** @return false when sign.bmp could not be written */
    public boolean saveBitmap(String dir) {
		byte[] outBuffer = new byte[1024];
		
		// BMP rows are stored bottom-up and inverted (1 = white)
		for (int h = 0;h<64;h++) {
			for(int i = 0;i<16;i++) {
				// Buffer row 63-h goes to output row h, since (64-h)*16-(16-i) equals (63-h)*16+i;
				// e.g. h 0 reads bytes 1008 to 1023.
				outBuffer[h*16+i] =(byte)~pixelBuffer[(64-h)*16-(16-i)];
			}
		}
        // dir must be a writable directory; any IOException is printed and turned into false for
        // the caller.
        File outFile = new File (dir+"/sign.bmp");

        FileOutputStream Stream;
        try {Stream = new FileOutputStream(outFile);
			Stream.write(bmpHeader);
			Stream.write(outBuffer);
			Stream.close();
			return true;
        }
        catch(IOException e) { e.printStackTrace(); return false; }
    }

    public void clearPixels() {
    	for(int i=0;i<1024;i++) pixelBuffer[i] = 0;
    	// Only the grid is cleared; strokes already drawn on the screen bitmap stay visible.
    	prevGridX = gridX = prevGridY = gridY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, strokePaint);

		// Recomputed on each draw, so the grid spans the whole view after a resize.
		scaleX = (double)getWidth()/128;
		scaleY = (double)getHeight()/64;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap oldBitmap = bitmap;
            // Old contents are copied to the top-left of the new bitmap, so shrinking crops them
            // and growing leaves a blank margin.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawBitmap(oldBitmap, 0, 0, null);
        }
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
            updateStroke(x,y);
            break;
        case MotionEvent.ACTION_UP:
            endStroke();
            break;
        // Other actions, such as cancel, are consumed without a redraw.
        default:
            return true;
        }

        invalidate();

        return true;
    }

}

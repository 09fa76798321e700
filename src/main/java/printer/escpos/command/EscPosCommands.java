/*
 * Builds the byte arrays a receipt printer is sent: fixed commands for reset, alignment, style and
 * feeds, and text drawn on the device into a bitmap and turned into a raster image by
 * Raster.toRaster. Each call returns a new array, so callers join the arrays in the order the
 * printer should act on them.
 */
package printer.escpos.command;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import printer.escpos.image.Raster;

/**
 * ESC/POS commands as bytes to send to a receipt printer.
 */
public class EscPosCommands {

	public static byte[] init() {
		return new byte[] { 0x1B, 0x40 };
	}

	/** 0 left, 1 centre, 2 right. */
	public static byte[] setAlignment(int alignment) {
		return new byte[] { 0x1B, 0x61, (byte) alignment };
	}

	/** Bold, underline, white on black, and the character width and height (1-8 times). */
	public static byte[] setTextStyle(boolean bold, boolean underline, boolean reverse, int width, int height) {
		// Width less one goes in the high nibble and height less one in the low: width 2, height 3
		// gives (1 << 4) | 2 = 0x12. Sizes outside 1-8 are not checked.
		int size = (width - 1) << 4 | (height - 1);
		return new byte[] { 0x1B, 0x45, (byte) (bold ? 1 : 0), 0x1B, 0x2D, (byte) (underline ? 1 : 0),
				0x1D, 0x42, (byte) (reverse ? 1 : 0), 0x1D, 0x21, (byte) size };
	}

	public static byte[] newLine() {
		return new byte[] { 0x0A };
	}

	public static byte[] feedLines(int lines) {
		// The byte cast keeps only the low 8 bits, so 300 lines are sent as 44.
		return new byte[] { 0x1B, 0x64, (byte) lines };
	}

	/** The printer holds no font files: formatText draws its text as an image, so this sends nothing. */
	public static byte[] setFont(String fontFile) {
		return new byte[0];
	}

	/** The text drawn at this size (dots) as a raster image of at most the paper width (384 dots). */
	public static byte[] formatText(int width, int height, String text) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(height);
		// Width over height is the horizontal scale: width 12 at height 24 draws glyphs at half
		// width.
		paint.setTextScaleX((float) width / height);
		// Clamped to 8..384 dots, so text wider than the paper is cut off at the right edge.
		int lineWidth = Math.max(8, Math.min(384, (int) Math.ceil(paint.measureText(text))));
		int lineHeight = (int) Math.ceil(paint.descent() - paint.ascent());
		Bitmap bitmap = Bitmap.createBitmap(lineWidth, lineHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		// The baseline sits at -ascent, so the tallest glyphs start at row 0 and descenders end at
		// lineHeight.
		canvas.drawText(text, 0, -paint.ascent(), paint);
		byte[] image = Raster.toRaster(0, 0, lineWidth, lineHeight, bitmap);
		// The bitmap is only read by toRaster, so it is released as soon as the bytes exist.
		bitmap.recycle();
		return image;
	}
}

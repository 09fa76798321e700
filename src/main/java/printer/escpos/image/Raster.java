/*
 * Converts a rectangle of an Android bitmap into a GS v 0 raster command: an 8-byte header, then
 * rows packed at one bit per dot with the leftmost dot in the high bit. Bits start at zero, so
 * white needs no writes and only dark pixels set bits.
 */
package printer.escpos.image;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A bitmap region as an ESC/POS raster image (GS v 0): one bit per dot, dark dots set.
 */
public class Raster {

	/** The region x, y, width, height of the bitmap; parts outside the bitmap print white. */
	public static byte[] toRaster(int x, int y, int width, int height, Bitmap bitmap) {
		// Rounds up to whole bytes: width 10 needs (10 + 7) / 8 = 2 bytes per row.
		int rowBytes = (width + 7) / 8;
		byte[] data = new byte[8 + rowBytes * height];
		data[0] = 0x1D;
		data[1] = 0x76;
		data[2] = 0x30;
		data[3] = 0;
		// Bytes per row and row count each follow as low byte then high byte.
		data[4] = (byte) (rowBytes % 256);
		data[5] = (byte) (rowBytes / 256);
		data[6] = (byte) (height % 256);
		data[7] = (byte) (height / 256);
		// Rows and columns stop at the bitmap's edge; the bytes past it stay zero and print white.
		for (int row = 0; row < height && y + row < bitmap.getHeight(); row++) {
			for (int col = 0; col < width && x + col < bitmap.getWidth(); col++) {
				// Column 9 lands in byte 9 / 8 = 1 of its row, under mask 0x80 >> 1 = 0x40.
				int pixel = bitmap.getPixel(x + col, y + row);
				// the same dark-pixel rule as ObmeRio.Printer.printBitmap; transparent is white
				if (Color.alpha(pixel) > 127 && (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3 < 128)
					data[8 + row * rowBytes + col / 8] |= (byte) (0x80 >> (col % 8));
			}
		}
		return data;
	}
}

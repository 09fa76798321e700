package printer.escpos.image;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A bitmap as an ESC/POS raster image (GS v 0): the region from (x, y) to the bitmap's edge, fitted
 * into w x h dots, one bit a dot. A dot is ink where the pixel is opaque and dark, so a transparent
 * background prints blank.
 */
public class Raster {
	public static byte[] toRaster(int x, int y, int w, int h, Bitmap bitmap) {
		int rowBytes = (w + 7) / 8;
		byte[] image = new byte[8 + rowBytes * h];
		image[0] = 0x1D;
		image[1] = 0x76;
		image[2] = 0x30;
		image[4] = (byte) rowBytes;
		image[5] = (byte) (rowBytes >> 8);
		image[6] = (byte) h;
		image[7] = (byte) (h >> 8);
		int width = bitmap.getWidth() - x, height = bitmap.getHeight() - y;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int pixel = bitmap.getPixel(x + i * width / w, y + j * height / h);
				if (Color.alpha(pixel) >= 128 && Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 3 * 128)
					image[8 + j * rowBytes + i / 8] |= 0x80 >> (i % 8);
			}
		}
		return image;
	}
}

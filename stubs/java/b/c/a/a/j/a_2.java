// Stand-in for MPAndroidChart's ColorTemplate, under the obfuscated name its callers use
// (b.c.a.a = com.github.mikephil.charting, j = utils); the library is not served. Two colour palettes.
package b.c.a.a.j;

public class a_2 {
	public static final int[] a = { 0xFFC12552, 0xFFFF6600, 0xFFF5C700, 0xFF6A961F, 0xFFB36435 };
	public static final int[] b = { 0xFFD9508A, 0xFF4A90D9, 0xFF6ABF69, 0xFFF2A93B, 0xFF8E6CC9 };
}

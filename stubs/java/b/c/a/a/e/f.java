// Stand-in for MPAndroidChart's PercentFormatter, under the obfuscated name its callers use
// (b.c.a.a = com.github.mikephil.charting, e = formatter); the library is not served.
package b.c.a.a.e;

import java.text.DecimalFormat;

public class f {
	private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

	/** A value's share of the total, as "12.5 %". */
	public String a(float value, float total) {
		return format.format(total == 0 ? 0 : value * 100f / total) + " %";
	}
}

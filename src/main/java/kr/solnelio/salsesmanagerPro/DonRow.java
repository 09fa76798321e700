/*
 * Holds the data of one list row: two icons and seven strings, fixed at construction and read back
 * by index.
 */
package kr.solnelio.salsesmanagerPro;

import android.graphics.drawable.Drawable;

/**
 * List row of two icons and seven values, drawn by ListItemDualIconView7.
 */
public class DonRow {

	private String[] values;

	private Drawable icon;

	private Drawable icon2;

	public DonRow(Drawable r, Drawable r2, String strings0, String strings1, String strings2, String strings3, String strings4,
			String strings5, String strings6) {
		icon = r;
		icon2 = r2;
		values = new String[] { strings0, strings1, strings2, strings3, strings4, strings5, strings6 };
	}

	public String getValue(int i){
		// Returns null for an index of 7 or more. A negative index still throws.
		if (values == null || i >= values.length) return null;
		return values[i];
	}

	/**
	 * The array itself is returned, so changes a caller makes to it show in the row.
	 */
	public String[] getValues(){
		return values;
	}

	public Drawable getIcon() {
		return icon;
	}

	public Drawable getIcon2() {
		return icon2;
	}

}

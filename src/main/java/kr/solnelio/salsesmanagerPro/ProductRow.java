/*
 * Holds one product row: an icon plus twelve strings kept in constructor order, read back one at a
 * time by index or all at once as the array.
 */
package kr.solnelio.salsesmanagerPro;

import android.graphics.drawable.Drawable;

/**
 * List row of an icon and twelve values, drawn by ProductRowView.
 */
public class ProductRow {

	private String[] values;

	private Drawable icon;

	public ProductRow(Drawable r, String strings0, String strings1, String strings2, String strings3, String strings4, String strings5,
			String strings6, String strings7, String strings8, String strings9, String strings10, String strings11) {
		icon = r;
		values = new String[] { strings0, strings1, strings2, strings3, strings4, strings5,
				strings6, strings7, strings8, strings9, strings10, strings11 };
	}

	/**
	 * Indexes 0 to 11 map to strings0 to strings11, and any index from 12 up returns null.
	 */
	public String getValue(int i){
		if (values == null || i >= values.length) return null;
		return values[i];
	}

	/**
	 * Returns the held array itself, so a change made through it also shows in later getValue
	 * calls.
	 */
	public String[] getValues(){
		return values;
	}

	public Drawable getIcon() {
		return icon;
	}

}

/*
 * Holds one list row: an icon plus exactly eight text values, all fixed at construction.
 */
package kr.solnelio.salsesmanagerPro;

import android.graphics.drawable.Drawable;

public class RowData {

	private String[] values;

	private Drawable icon;

	public RowData(Drawable r, String strings0, String strings1, String strings2, String strings3, String strings4, String strings5, String strings6, String strings7) {

		icon = r;
		values = new String[8];
		values[0] = strings0;
		values[1] = strings1;
		values[2] = strings2;
		values[3] = strings3;
		values[4] = strings4;
		values[5] = strings5;
		values[6] = strings6;
		values[7] = strings7;
	}

	public String getValue(int i){
		// An index past the eighth value returns null instead of throwing, but a negative index
		// still throws.
		if (values == null || i >= values.length) return null;
		return values[i];
	}

	
	public String[] getValues(){
		// Returns the internal array itself, so a caller's changes show up in later getValue
		// calls.
		return values;

	}


	public Drawable getIcon() {
		return icon;
	}

}

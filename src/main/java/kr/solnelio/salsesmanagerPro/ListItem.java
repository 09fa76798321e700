/*
 * Holds one list row: an icon plus six strings kept in constructor order, read back one at a time
 * by index or all at once as the array.
 */
package kr.solnelio.salsesmanagerPro;

import android.graphics.drawable.Drawable;

/**
 * List row of an icon and six values, drawn by ListItemView6.
 */
public class ListItem {

	private String[] values;

	private Drawable icon;

	public ListItem(Drawable r, String strings0, String strings1, String strings2, String strings3, String strings4, String strings5) {
		icon = r;
		values = new String[] { strings0, strings1, strings2, strings3, strings4, strings5 };
	}

	/**
	 * Any index from 6 up gives null instead of an exception.
	 */
	public String getValue(int i){
		if (values == null || i >= values.length) return null;
		return values[i];
	}

	public String[] getValues(){
		return values;
	}

	public Drawable getIcon() {
		return icon;
	}

}

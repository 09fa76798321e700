/*
 * Keeps RowData entries in an in-memory list and turns each into a CashRowView for a list view.
 * Callers fill the list with add and empty it with clear, and the list view reads it through
 * getCount, getItem and getView. getView either builds a fresh row from the item or overwrites a
 * recycled row's item, icon and eight texts, so nothing from the previous item stays visible.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one CashRowView with eight texts for each item.
 */
public class CashListAdapter extends BaseAdapter {
	private List<RowData> items = new ArrayList<RowData>();
	private Context context;

	public CashListAdapter(Context context) {
		this.context = context;
	}

	public void add(RowData entry) {
		items.add(entry);
	}
	
	public int clear() {
		items.clear();
		// Always returns 0, since the list was just emptied.
		return items.size();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** This is called every time an item in the list needs to be drawn 
	 * (when it's "scrolled into view")*/
	public View getView(int position, View convertView, ViewGroup parent) {
		CashRowView tuple = null;
		if (convertView == null) {
			tuple = new CashRowView(context, items.get(position));
		} else {
			// The cast expects every recycled view to be a CashRowView made here; a view of any
			// other type throws ClassCastException.
			tuple = ((CashRowView) convertView);
			tuple.item = items.get(position);
			tuple.setIcon(items.get(position).getIcon());
			tuple.setDataText(0, items.get(position).getValue(0));
			tuple.setDataText(1, items.get(position).getValue(1));
			tuple.setDataText(2, items.get(position).getValue(2));
			tuple.setDataText(3, items.get(position).getValue(3));
			tuple.setDataText(4, items.get(position).getValue(4));
			tuple.setDataText(5, items.get(position).getValue(5));
			tuple.setDataText(6, items.get(position).getValue(6));
			tuple.setDataText(7, items.get(position).getValue(7));
		}
		return tuple;
	}

}

/*
 * Keeps ProductRow entries in an in-memory list and renders each as a ProductRowView for a list
 * view. Callers fill and empty the list with add and clear, and the list view drives getCount,
 * getItem and getView. A recycled row has its icon and all twelve texts, indexes 0 to 11,
 * overwritten in place instead of being rebuilt, so every ProductRow must answer getValue for all
 * twelve.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one ProductRowView with twelve texts for each item.
 */
public class ProductListAdapter extends BaseAdapter {
	private List<ProductRow> items = new ArrayList<ProductRow>();
	private Context context;

	public ProductListAdapter(Context context) {
		this.context = context;
	}

	public void add(ProductRow entry) {
		items.add(entry);
	}
	
	public int clear() {
		items.clear();
		// Returns the size after clearing, which is always 0.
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
		ProductRowView tuple = null;
		if (convertView == null) {
			tuple = new ProductRowView(context, items.get(position));
		} else {
			// The cast expects recycled views to be ProductRowViews made by this adapter; any
			// other view type throws ClassCastException.
			tuple = ((ProductRowView) convertView);
			tuple.setIcon(items.get(position).getIcon());
			tuple.setDataText(0, items.get(position).getValue(0));
			tuple.setDataText(1, items.get(position).getValue(1));
			tuple.setDataText(2, items.get(position).getValue(2));
			tuple.setDataText(3, items.get(position).getValue(3));
			tuple.setDataText(4, items.get(position).getValue(4));
			tuple.setDataText(5, items.get(position).getValue(5));
			tuple.setDataText(6, items.get(position).getValue(6));
			tuple.setDataText(7, items.get(position).getValue(7));
			
			tuple.setDataText(8, items.get(position).getValue(8));
			tuple.setDataText(9, items.get(position).getValue(9));
			tuple.setDataText(10, items.get(position).getValue(10));
			tuple.setDataText(11, items.get(position).getValue(11));
		}
		return tuple;
	}

}

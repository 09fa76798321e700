/*
 * A grid adapter that reads three parallel caller-owned lists by position. The labels list sets
 * the count, the labels and texts fill each cell, and getItem returns the key. All three lists
 * must be at least as long as labels, or getView or getItem goes out of range. Because the lists
 * are held by reference, refilling them in place and calling notifyDataSetChanged is all a caller
 * needs to do.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells over three parallel lists: the label (list 1) in grid_item_label, the text of list 2
 * under it. The lists are the callers' own, refilled in place before notifyDataSetChanged.
 */
public class CategoryGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> labels;
	private List<String> texts;
	private List<String> keys;

	public CategoryGridAdapter(Context context, List<String> labels, List<String> texts, List<String> keys) {
		this.context = context;
		this.labels = labels;
		this.texts = texts;
		this.keys = keys;
	}

	public int getCount() {
		return labels.size();
	}

	public Object getItem(int position) {
		return keys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and both its texts are overwritten; a new cell is inflated
		// only when there is none to reuse.
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		((TextView) cell.findViewById(R.id.grid_item_label)).setText(labels.get(position));
		((TextView) cell.findViewById(R.id.grid_item_text)).setText(texts.get(position));
		return cell;
	}

}

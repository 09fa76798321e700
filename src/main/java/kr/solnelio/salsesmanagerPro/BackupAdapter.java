/*
 * A list adapter over a list of ListItems, each drawn as a ListItemView6 with an icon and six
 * texts. add and clear change the list, and callers must call notifyDataSetChanged themselves
 * afterwards.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one ListItemView6 with six texts for each ListItem.
 */
public class BackupAdapter extends BaseAdapter {
	private List<ListItem> items = new ArrayList<ListItem>();
	private Context context;

	public BackupAdapter(Context context) {
		this.context = context;
	}

	public void add(ListItem entry) {
		items.add(entry);
	}

	public int clear() {
		items.clear();
		// This always returns 0, because the list has just been emptied.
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView6 tuple;
		if (convertView == null) {
			// A new row takes its icon and texts from the item itself.
			tuple = new ListItemView6(context, items.get(position));
		} else {
			// A recycled row is assumed to be a ListItemView6; its icon and all six texts are
			// overwritten, so nothing stays from its previous item.
			tuple = ((ListItemView6) convertView);
			tuple.setIcon(items.get(position).getIcon());
			for (int i = 0; i < 6; i++)
				tuple.setDataText(i, items.get(position).getValue(i));
		}
		return tuple;
	}

}

/*
 * Holds a list of ItemDetailData rows and renders each one as a ListItemDualIconView9 for a list
 * widget. Rows are appended with addItem and dropped with clearItems. getView either builds a new
 * row view from the data or refills a recycled one, and the position also serves as the row id.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailAdapter extends BaseAdapter {
	/**
	 * Rows in display order; getCount, getItem and getView all index into this list directly.
	 */
	private List<ItemDetailData> items = new ArrayList<ItemDetailData>();
	private Context mContext;

	public ItemDetailAdapter(Context context) {
		mContext = context;
	}

	public void addItem(ItemDetailData it) {
		items.add(it);
	}

	/**
	 * The list is empty after clear, so this always returns 0.
	 */
	public int clearItems() {
		items.clear();
		return items.size();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position is the id, so ids follow the current order and are not stable after
		// clearItems.
		return position;
	}

	// 각 항목의 뷰 생성
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemDualIconView9 itemView;

		// When no recycled view is given, a new view is built from the row object, so no setters
		// are needed.
		if (convertView == null) {
			itemView = new ListItemDualIconView9(mContext, items.get(position));
		} else {
			// The cast holds only if convertView came from this getView, since only
			// ListItemDualIconView9 instances are returned.
			itemView = (ListItemDualIconView9) convertView;
			// A recycled view still shows its previous row, so both icons and all ten text slots,
			// 0 through 9, are overwritten.
			itemView.setIcons(items.get(position).getIcon(), items.get(position).getIcon2());
			itemView.setDataText(0, items.get(position).getValue(0));
			itemView.setDataText(1, items.get(position).getValue(1));
			itemView.setDataText(2, items.get(position).getValue(2));
			itemView.setDataText(3, items.get(position).getValue(3));
			itemView.setDataText(4, items.get(position).getValue(4));
			itemView.setDataText(5, items.get(position).getValue(5));
			itemView.setDataText(6, items.get(position).getValue(6));
			itemView.setDataText(7, items.get(position).getValue(7));
			itemView.setDataText(8, items.get(position).getValue(8));
			itemView.setDataText(9, items.get(position).getValue(9));

		}
		return itemView;
	}
}

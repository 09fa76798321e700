/*
 * Holds a list of DonRow rows and renders each one as a ListItemDualIconView7 for a list widget.
 * Rows are appended with addItem and dropped with clearItems. getView builds a new view from the
 * row or refills a recycled one, and the position serves as the row id.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemIconAdapter extends BaseAdapter {
	private List<DonRow> items = new ArrayList<DonRow>();
	private Context mContext;

	public ItemIconAdapter(Context context) {
		mContext = context;
	}

	public void addItem(DonRow it) {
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
		// Ids are just positions, so they change whenever the list is cleared and refilled.
		return position;
	}

	// 각 항목의 뷰 생성
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemDualIconView7 itemView;

		if (convertView == null) {
			// A fresh view takes its content straight from the row passed to its constructor.
			itemView = new ListItemDualIconView7(mContext, items.get(position));
		} else {
			itemView = (ListItemDualIconView7) convertView;

			// A reused view still holds its old row's content, so both icons and the seven text
			// slots 0 to 6 are reset from the current row.
			itemView.setIcon(items.get(position).getIcon());
			itemView.setIcon2(items.get(position).getIcon2());
			itemView.setDataText(0, items.get(position).getValue(0));
			itemView.setDataText(1, items.get(position).getValue(1));
			itemView.setDataText(2, items.get(position).getValue(2));
			itemView.setDataText(3, items.get(position).getValue(3));
			itemView.setDataText(4, items.get(position).getValue(4));
			itemView.setDataText(5, items.get(position).getValue(5));
			itemView.setDataText(6, items.get(position).getValue(6));
		}
		return itemView;
	}
}

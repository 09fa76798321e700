/*
 * Feeds a product grid from five parallel lists that share one index. The size of names sets the
 * cell count, and the ids list supplies each item. Each cell shows the name, the formatted price
 * with its spec, and a VAT icon. Every list must be at least as long as names, because getView
 * reads all of them at the same position.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Product grid cells: name, price and spec, the VAT icon vat_1/vat_2/vat_3 for types 0/1/2 (as the order list),
 * and the cell's position in the hidden key view, which the click reads as the product's index.
 */
public class PumGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;
	private List<Double> prices;
	private List<String> ids;
	private List<String> specs;
	private List<Integer> vatTypes;

	public PumGridAdapter(Context context, List<String> names, List<Double> prices, List<String> ids,
			List<String> specs, List<Integer> vatTypes) {
		this.context = context;
		this.names = names;
		this.prices = prices;
		this.ids = ids;
		this.specs = specs;
		this.vatTypes = vatTypes;
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return ids.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView is reused, and every field is rewritten, so a cell never keeps the
	 * previous product's icon or text. A price of 1234567.6 shows as "1,234,568" followed by a
	 * space and the spec, or by nothing when the spec is null.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		// Any VAT type other than 1 or 2, including 0, gets the vat_1 icon.
		int vat = vatTypes.get(position);
		((ImageView) cell.findViewById(R.id.grid_item_icon))
				.setImageResource(vat == 2 ? R.drawable.vat_3 : vat == 1 ? R.drawable.vat_2 : R.drawable.vat_1);
		((TextView) cell.findViewById(R.id.grid_item_label)).setText(names.get(position));
		((TextView) cell.findViewById(R.id.grid_item_text))
				.setText(new DecimalFormat("###,###,##0").format(prices.get(position)) + " " + (specs.get(position) == null ? "" : specs.get(position)));
		((TextView) cell.findViewById(R.id.key)).setText(String.valueOf(position));
		return cell;
	}

}

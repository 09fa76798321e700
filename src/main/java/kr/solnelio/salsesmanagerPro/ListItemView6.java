/*
 * Builds one list row from a ListItem. The constructor inflates the listitem layout into this
 * view, shows the item's icon and its values 0 to 5 in six text views, and keeps the item for
 * getIconTextItem. setDataText and setIcon then update only the shown views.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListItemView6 extends LinearLayout {
	private ImageView iconView;
	private TextView dataText01;
	private TextView dataText02;
	private TextView dataText03;
	private TextView dataText04;
	private TextView dataText05;
	private TextView dataText06;
	ListItem item;
	
	public ListItemView6(Context context, ListItem aItem) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must define iconItem and dataItem01 to dataItem06, since each view found
		// below is used immediately.
		inflater.inflate(R.layout.listitem, this, true);
		
		iconView = (ImageView)findViewById(R.id.iconItem);
		iconView.setImageDrawable(aItem.getIcon());
		
		dataText01 = (TextView)findViewById(R.id.dataItem01);
		dataText01.setText(aItem.getValue(0));
		dataText02 = (TextView)findViewById(R.id.dataItem02);
		dataText02.setText(aItem.getValue(1));
		dataText03 = (TextView)findViewById(R.id.dataItem03);
		dataText03.setText(aItem.getValue(2));
		dataText04 = (TextView)findViewById(R.id.dataItem04);
		dataText04.setText(aItem.getValue(3));
		dataText05 = (TextView)findViewById(R.id.dataItem05);
		dataText05.setText(aItem.getValue(4));
		dataText06 = (TextView)findViewById(R.id.dataItem06);
		dataText06.setText(aItem.getValue(5));
		
		
		
		item = aItem;
	}

	public void setDataText(int idx, String data){
		TextView tv = null;
		
		// 0 selects dataText01, up to 5 for dataText06. Any other index, e.g. 6, leaves tv null,
		// so the method returns with nothing changed.
		if(idx == 0) tv = dataText01;
		else if(idx == 1) tv = dataText02;
		else if(idx == 2) tv = dataText03;
		else if(idx == 3) tv = dataText04;
		else if(idx == 4) tv = dataText05;
		else if(idx == 5) tv = dataText06;
		
		if(tv == null) return;
		
		tv.setText(data);
	}
	
	public ListItem getIconTextItem() {
		return item;
	}
	
	/**
	 * Returns the view that shows value index 1.
	 */
	public TextView getText1() {
		return dataText02;
	}
	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}
}

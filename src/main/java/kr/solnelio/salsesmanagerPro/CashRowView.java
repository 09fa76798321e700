/*
 * Builds one list row from a RowData. The constructor inflates listitem6 into this layout, looks
 * up the icon and eight text views by id, and fills them from the item. Later calls to setDataText
 * or setIcon change only what is on screen, and getIconTextItem returns the same RowData reference
 * the row was built with.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row view for one RowData: inflates listitem6 and shows the icon plus eight values.
 */
public class CashRowView extends LinearLayout {
	private ImageView iconView;
	private TextView dataText01;
	private TextView dataText02;
	private TextView dataText03;
	private TextView dataText04;
	private TextView dataText05;
	private TextView dataText06;
	private TextView dataText07;
	private TextView dataText08;
	RowData item;
	
	public CashRowView(Context context, RowData aItem) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view (third argument true) is what lets the findViewById calls below
		// search the inflated children.
		inflater.inflate(R.layout.listitem6, this, true);
		
		iconView = (ImageView)findViewById(R.id.iconItem);
		iconView.setImageDrawable(aItem.getIcon());
		
		// Each lookup is used at once, so the layout must define dataItem01 to dataItem08. Value
		// index i goes to the view numbered i + 1, e.g. getValue(7) fills dataItem08.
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
		dataText07 = (TextView)findViewById(R.id.dataItem07);
		dataText07.setText(aItem.getValue(6));
		dataText08 = (TextView)findViewById(R.id.dataItem08);
		dataText08.setText(aItem.getValue(7));
		
		item = aItem;
	}

	public void setDataText(int idx, String data){
		TextView tv = null;
		
		// Index 0 picks dataText01 and 7 picks dataText08. Any other index, such as 8 or -1,
		// leaves tv null, so the call returns with no change.
		if(idx == 0) tv = dataText01;
		else if(idx == 1) tv = dataText02;
		else if(idx == 2) tv = dataText03;
		else if(idx == 3) tv = dataText04;
		else if(idx == 4) tv = dataText05;
		else if(idx == 5) tv = dataText06;
		else if(idx == 6) tv = dataText07;
		else if(idx == 7) tv = dataText08;
		
		if(tv == null) return;
		
		tv.setText(data);
	}
	
	public RowData getIconTextItem() {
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

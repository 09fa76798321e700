/*
 * Builds one list row from a DonRow. The constructor inflates listitem7 into this layout, fills
 * two image views from getIcon and getIcon2 and seven text views from value indexes 0 to 6, then
 * keeps the item. Afterwards setDataText, setIcon and setIcon2 change only the displayed views,
 * and getIconTextItem returns the DonRow that was passed in.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListItemDualIconView7 extends LinearLayout {
	private ImageView iconView;
	private ImageView iconView2;
	private TextView dataText01;
	private TextView dataText02;
	private TextView dataText03;
	private TextView dataText04;
	private TextView dataText05;
	private TextView dataText06;
	private TextView dataText07;
	DonRow item;
	
	public ListItemDualIconView7(Context context, DonRow aItem) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must contain iconItem, iconItem2 and dataItem01 to dataItem07, because every
		// lookup below is dereferenced immediately.
		inflater.inflate(R.layout.listitem7, this, true);
		
		iconView = (ImageView)findViewById(R.id.iconItem);
		iconView.setImageDrawable(aItem.getIcon());
		
		iconView2 = (ImageView)findViewById(R.id.iconItem2);
		iconView2.setImageDrawable(aItem.getIcon2());
		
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
		
		
		item = aItem;
	}

	public void setDataText(int idx, String data){
		TextView tv = null;
		
		// Indexes are zero-based: 0 selects dataText01 and 6 selects dataText07. An index below 0
		// or above 6 leaves tv null, and nothing changes.
		if(idx == 0) tv = dataText01;
		else if(idx == 1) tv = dataText02;
		else if(idx == 2) tv = dataText03;
		else if(idx == 3) tv = dataText04;
		else if(idx == 4) tv = dataText05;
		else if(idx == 5) tv = dataText06;
		else if(idx == 6) tv = dataText07;
		
		if(tv == null) return;
		
		tv.setText(data);
	}
	
	public DonRow getIconTextItem() {
		return item;
	}
	
	public TextView getText1() {
		return dataText02;
	}
	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}
	
	/**
	 * Replaces only the second image on screen; the stored item is not touched.
	 */
	public void setIcon2(Drawable icon) {
		iconView2.setImageDrawable(icon);
	}
}

/*
 * Builds one product list row. The constructor inflates listitem3 into this layout, shows the
 * ProductRow's icon and twelve of its values, and keeps the row for getIconTextItem. Here the text
 * fields are numbered from 00, so value index i sits in the field with the same number.
 * setDataText and setIcon change only the views afterwards.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProductRowView extends LinearLayout {
	private ImageView iconView;
	private TextView dataText00;
	private TextView dataText01;
	private TextView dataText02;
	private TextView dataText03;
	private TextView dataText04;
	private TextView dataText05;
	private TextView dataText06;
	private TextView dataText07;
	private TextView dataText08;
	private TextView dataText09;
	private TextView dataText10;
	private TextView dataText11;
	ProductRow item;
	
	public ProductRowView(Context context, ProductRow aItem) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view lets findViewById reach the children. The layout must hold
		// iconItem and dataItem00 to dataItem11, and the item must answer getValue for 0 to 11.
		inflater.inflate(R.layout.listitem3, this, true);
		
		iconView = (ImageView)findViewById(R.id.iconItem);
		iconView.setImageDrawable(aItem.getIcon());
		
		dataText00 = (TextView)findViewById(R.id.dataItem00);
		dataText00.setText(aItem.getValue(0));
		dataText01 = (TextView)findViewById(R.id.dataItem01);
		dataText01.setText(aItem.getValue(1));
		dataText02 = (TextView)findViewById(R.id.dataItem02);
		dataText02.setText(aItem.getValue(2));
		dataText03 = (TextView)findViewById(R.id.dataItem03);
		dataText03.setText(aItem.getValue(3));
		dataText04 = (TextView)findViewById(R.id.dataItem04);
		dataText04.setText(aItem.getValue(4));
		dataText05 = (TextView)findViewById(R.id.dataItem05);
		dataText05.setText(aItem.getValue(5));
		dataText06 = (TextView)findViewById(R.id.dataItem06);
		dataText06.setText(aItem.getValue(6));
		dataText07 = (TextView)findViewById(R.id.dataItem07);
		dataText07.setText(aItem.getValue(7));
		dataText08 = (TextView)findViewById(R.id.dataItem08);
		dataText08.setText(aItem.getValue(8));
		dataText09 = (TextView)findViewById(R.id.dataItem09);
		dataText09.setText(aItem.getValue(9));
		dataText10 = (TextView)findViewById(R.id.dataItem10);
		dataText10.setText(aItem.getValue(10));
		dataText11 = (TextView)findViewById(R.id.dataItem11);
		dataText11.setText(aItem.getValue(11));
		
		item = aItem;
	}

	public void setDataText(int idx, String data){
		TextView tv = null;
		
		// Index and field number match, e.g. 10 selects dataText10. Any index outside 0 to 11
		// leaves tv null and returns early.
		if(idx == 0) tv = dataText00;
		else if(idx == 1) tv = dataText01;
		else if(idx == 2) tv = dataText02;
		else if(idx == 3) tv = dataText03;
		else if(idx == 4) tv = dataText04;
		else if(idx == 5) tv = dataText05;
		else if(idx == 6) tv = dataText06;
		else if(idx == 7) tv = dataText07;
		else if(idx == 8) tv = dataText08;
		else if(idx == 9) tv = dataText09;
		else if(idx == 10) tv = dataText10;
		else if(idx == 11) tv = dataText11;
		
		if(tv == null) return;
		
		tv.setText(data);
	}
	
	public ProductRow getIconTextItem() {
		return item;
	}
	
	/**
	 * Returns the view filled from value index 2, since the fields in this class are numbered from
	 * 00.
	 */
	public TextView getText1() {
		return dataText02;
	}
	/**
	 * Changes only the displayed icon; the stored ProductRow is not touched.
	 */
	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}
}

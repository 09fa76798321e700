/*
 * Inflates a row layout into this LinearLayout, fills its icon and eight text views from a RowData
 * when it is built, and keeps that RowData for later lookup. After that, setItemText and setIcon
 * change only the views on screen, so the held item is not updated by them.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One list row: an icon plus eight text slots filled from a RowData, whose item is kept for
 * getIconTextItem.
 */
public class EntryRowView extends LinearLayout {
    public EntryRowView(Context context, RowData aItem) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root with attach set to true makes the inflated views children of
        // this row, so the findViewById calls below search them.
        inflater.inflate(R.layout.listitem2, this, true);


        iconView = (ImageView) findViewById(R.id.iconItem);
        iconView.setImageDrawable(aItem.getIcon());

        text0 = (TextView) findViewById(R.id.dataItem00);
        text0.setText(aItem.getValue(0));
        text1 = (TextView) findViewById(R.id.dataItem01);
        text1.setText(aItem.getValue(1));
        text2 = (TextView) findViewById(R.id.dataItem02);
        text2.setText(aItem.getValue(2));
        text3 = (TextView) findViewById(R.id.dataItem03);
        text3.setText(aItem.getValue(3));
        text4 = (TextView) findViewById(R.id.dataItem04);
        text4.setText(aItem.getValue(4));
        text5 = (TextView) findViewById(R.id.dataItem05);
        text5.setText(aItem.getValue(5));

        // Slots 6 and 7 are read from dataItem07 and dataItem08; dataItem06 is not looked up here.
        text6 = (TextView) findViewById(R.id.dataItem07);
        text6.setText(aItem.getValue(6));

        text7 = (TextView) findViewById(R.id.dataItem08);
        text7.setText(aItem.getValue(7));

        item = aItem;
    }

    /**
     * The same object given to the constructor, returned unchanged by getIconTextItem.
     */
    RowData item;

    /**
     * Indexes 0 through 7 match the slots filled in the constructor; any other n leaves every view
     * unchanged.
     */
    public void setItemText(int n, String sTxt) {
        if (n == 0)
            text0.setText(sTxt);
        else if (n == 1)
            text1.setText(sTxt);
        else if (n == 2)
            text2.setText(sTxt);
        else if (n == 3)
            text3.setText(sTxt);
        else if (n == 4)
            text4.setText(sTxt);
        else if (n == 5)
            text5.setText(sTxt);
        else if (n == 6)
            text6.setText(sTxt);
        else if (n == 7)
            text7.setText(sTxt);
    }

    public RowData getIconTextItem() {
        return item;
    }

    private ImageView iconView;

    private TextView text0;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;

    private TextView text5;
    private TextView text6;
    private TextView text7;

    public TextView getText1() {
        return text2;
    }

    /**
     * Only the image changes; the RowData held in item keeps its own icon.
     */
    public void setIcon(Drawable aIcon) {
        iconView.setImageDrawable(aIcon);
    }
}

// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A list item whose background colour shows its selected state and its place in a card group. */
public class ListSelectedItemLayout extends LinearLayout {
    public static final int POSITION_NONE = 0;
    public static final int POSITION_TOP = 1;
    public static final int POSITION_MIDDLE = 2;
    public static final int POSITION_BOTTOM = 3;
    public static final int POSITION_SINGLE = 4;

    private int itemBackgroundColor;
    private int positionInGroup = POSITION_NONE;

    public ListSelectedItemLayout(Context context) {
        super(context);
    }

    public ListSelectedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListSelectedItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
        setBackgroundColor(color);
    }

    public int getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    public void setPositionInGroup(int position) {
        positionInGroup = position;
        invalidate();
    }

    public int getPositionInGroup() {
        return positionInGroup;
    }
}

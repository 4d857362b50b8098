// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/** A seek bar with a mark at each step. */
public class COUISectionSeekBar extends COUISeekBar {
    /** The radius of the section marks. */
    protected int mMarkRadius;

    public COUISectionSeekBar(Context context) {
        super(context);
    }

    public COUISectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMarkRadius = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    /** The distance between two section positions. */
    public float subtract(float left, float right) {
        return left - right;
    }
}

// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** A nested scroll view no taller than its maximum height. */
public class COUIMaxHeightNestedScrollView extends NestedScrollView {
    /** Told of the scroll view's scroll state. */
    public interface b_2 {
    }

    private int maxHeight = Integer.MAX_VALUE;
    private b_2 scrollStateListener;

    public COUIMaxHeightNestedScrollView(Context context) {
        super(context);
    }

    public COUIMaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setScrollStateListener(b_2 listener) {
        scrollStateListener = listener;
    }

    public b_2 getScrollStateListener() {
        return scrollStateListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }
    }
}

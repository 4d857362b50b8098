// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.COUIRecyclerView;

/** A recycler view whose width follows the layout grid of the window. */
public class COUIPercentWidthRecyclerView extends COUIRecyclerView {
    private boolean parentChildHierarchy;
    private boolean enablePointerDownAction = true;

    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParentChildHierarchy(boolean parentChildHierarchy) {
        this.parentChildHierarchy = parentChildHierarchy;
        requestLayout();
    }

    public boolean isParentChildHierarchy() {
        return parentChildHierarchy;
    }

    public void setEnablePointerDownAction(boolean enable) {
        enablePointerDownAction = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!enablePointerDownAction && e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}

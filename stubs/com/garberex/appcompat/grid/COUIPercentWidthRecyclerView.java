// Stand-in for the phone maker's UI kit list (com.garberex.appcompat.grid.COUIPercentWidthRecyclerView):
// a RecyclerView that keeps the two settings the code gives it.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class COUIPercentWidthRecyclerView extends RecyclerView {
    private boolean parentChildHierarchy;
    private boolean pointerDownAction = true;

    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParentChildHierarchy(boolean parentChildHierarchy) {
        this.parentChildHierarchy = parentChildHierarchy;
    }

    public boolean isParentChildHierarchy() {
        return parentChildHierarchy;
    }

    public void setEnablePointerDownAction(boolean enable) {
        this.pointerDownAction = enable;
    }
}

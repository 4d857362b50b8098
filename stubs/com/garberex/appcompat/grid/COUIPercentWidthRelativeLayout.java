// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A relative layout whose width follows the layout grid of the window. */
public class COUIPercentWidthRelativeLayout extends RelativeLayout {
    private boolean parentChildHierarchy;

    public COUIPercentWidthRelativeLayout(Context context) {
        super(context);
    }

    public COUIPercentWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParentChildHierarchy(boolean parentChildHierarchy) {
        this.parentChildHierarchy = parentChildHierarchy;
        requestLayout();
    }

    public boolean isParentChildHierarchy() {
        return parentChildHierarchy;
    }
}

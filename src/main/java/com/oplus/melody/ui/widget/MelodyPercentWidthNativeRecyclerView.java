/*
 * A RecyclerView that narrows its measured width to a configurable percentage of the screen, with
 * start and end indents, by passing its width spec through PercentWidthUtils.applyPercentWidth
 * before the normal measure. The constructor reads the percent, the indents and the hierarchy flag
 * from styled attributes, and records the original horizontal padding. Screen width and percent
 * are refreshed on configuration change, and each setter requests a new layout so onMeasure
 * applies the new values.
 */
package com.oplus.melody.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MelodyPercentWidthNativeRecyclerView extends RecyclerView {
    public boolean percentIndentEnabled;
    public boolean parentChildHierarchy;
    /**
     * Padding as set from XML, kept so it can be passed to applyPercentWidth and restored when the
     * percent feature is turned off.
     */
    public final int paddingEndOrig;
    public final int paddingStartOrig;
    public int percentWidth;
    public int screenWidth;
    public int widthResId;
    public int indentStart;
    public int indentEnd;

    public MelodyPercentWidthNativeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.percentIndentEnabled = true;
        this.screenWidth = 0;
        if (getContext() != null) {
            TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attrs, styleable.PercentWidthStyleables.PERCENT_WIDTH_RECYCLER_VIEW);
            // Attribute index 0 supplies both the resource id, kept so the value can be re-read on
            // configuration changes, and the current integer value. Without the attribute, both
            // fall back to the same built-in resource.
            this.widthResId = typedArrayObtainStyledAttributes.getResourceId(0, 2131361827);
            this.percentWidth = typedArrayObtainStyledAttributes.getInteger(0, getContext().getResources().getInteger(2131361827));
            this.indentStart = typedArrayObtainStyledAttributes.getInteger(3, 1);
            this.indentEnd = typedArrayObtainStyledAttributes.getInteger(2, 0);
            this.parentChildHierarchy = typedArrayObtainStyledAttributes.getBoolean(1, false);
            typedArrayObtainStyledAttributes.recycle();
        }
        // Read after super has applied the XML attributes, so these values are the padding before
        // any percent adjustment.
        this.paddingStartOrig = getPaddingStart();
        this.paddingEndOrig = getPaddingEnd();
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        updateScreenWidth();
    }

    public final void updateScreenWidth() {
        Context context = getContext();
        if (context != null) {
            getContext();
            Rect sharedRect = percentwidth.PercentWidthUtils.sharedRect;
            if (context instanceof Activity) {
                this.screenWidth = percentwidth.PercentWidthUtils.getScreenWidth((Activity) context);
                return;
            }
            // A context that is not an Activity yields -1 instead of a measured screen width.
            this.screenWidth = -1;
        }
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Integer resources can differ by configuration, so the percent is re-read from the stored
        // id before the new layout.
        if (getContext() != null && this.widthResId != 0) {
            this.percentWidth = getContext().getResources().getInteger(this.widthResId);
        }
        updateScreenWidth();
        requestLayout();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (percentIndentEnabled) {
            // The width spec is replaced by the one applyPercentWidth returns, which is computed
            // from the percent, the indents, the original padding and the screen width.
            widthMeasureSpec = percentwidth.PercentWidthUtils.applyPercentWidth(this, widthMeasureSpec, this.percentWidth, this.indentStart, this.indentEnd, 0, this.paddingStartOrig, this.paddingEndOrig, this.screenWidth, this.parentChildHierarchy);
        } else if (!(getPaddingStart() == this.paddingStartOrig && getPaddingEnd() == this.paddingEndOrig)) {
            setPaddingRelative(this.paddingStartOrig, getPaddingTop(), this.paddingEndOrig, getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsParentChildHierarchy(boolean isParentChildHierarchy) {
        this.parentChildHierarchy = isParentChildHierarchy;
        // parentChildHierarchy is only read in onMeasure, so a new layout is needed for the change
        // to take effect.
        requestLayout();
    }

    public void setPercentIndentEnabled(boolean percentIndentEnabled) {
        this.percentIndentEnabled = percentIndentEnabled;
        requestLayout();
    }
}

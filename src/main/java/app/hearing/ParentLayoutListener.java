/*
 * Global layout listener that switches the fragment's content row to a vertical layout when the
 * parent has less spare width than the given margin. In that case it also gives the help button a
 * top margin.
 */
package app.hearing;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public final class ParentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HearingEnhancementDetectFragment fragment;
    public final float margin;
    public final float topMargin;

    public ParentLayoutListener(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, float margin, float topMargin) {
        this.fragment = hearingEnhancementDetectFragment;
        this.margin = margin;
        this.topMargin = topMargin;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        int width = hearingEnhancementDetectFragment.contentLayout.getWidth();
        // Example: a parent 400 px wide holding 380 px of content leaves 20, so a margin of 24
        // switches to vertical. The check runs on every layout pass, and nothing here switches the
        // row back.
        if (((ViewGroup) hearingEnhancementDetectFragment.contentLayout.getParent()).getWidth() - width < this.margin) {
            // 1 is LinearLayout.VERTICAL.
            hearingEnhancementDetectFragment.contentLayout.setOrientation(1);
            ((LinearLayout.LayoutParams) hearingEnhancementDetectFragment.helpButton.getLayoutParams()).setMargins(0, (int) this.topMargin, 0, 0);
            hearingEnhancementDetectFragment.contentLayout.postInvalidate();
        }
    }
}

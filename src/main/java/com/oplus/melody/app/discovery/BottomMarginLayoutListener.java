/*
 * Keeps a coordinator view tall enough to hold a bottom sheet plus that sheet's bottom margin. On
 * each layout change it reads the owner's current bottomSheet margin and the offset holder's
 * value, logs the sizes, and raises the coordinator's layout height when it is too short. The
 * sheet and the offset are read when the callback runs, so changes made after construction take
 * effect.
 */
package com.oplus.melody.app.discovery;

import android.view.View;
import android.view.ViewGroup;

import com.oplus.melody.common.util.LogUtil;
import formatting.MessageFormatter;
import Da.ResultHolder;

public final class BottomMarginLayoutListener implements View.OnLayoutChangeListener {
    public final View coordinatorView;
    public final ResultHolder offset;
    public final DialogWrapper owner;

    public BottomMarginLayoutListener(DialogWrapper dialogWrapper, View view, ResultHolder resultHolder) {
        this.owner = dialogWrapper;
        this.coordinatorView = view;
        this.offset = resultHolder;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View bottomSheet = this.owner.bottomSheet;
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        ViewGroup.LayoutParams layoutParams = bottomSheet == null ? null : bottomSheet.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        int coordinatorHeight = 0;
        // A missing sheet, or layout params without margins, count as margin 0, which the check
        // below treats as nothing to do.
        int bottomMargin = marginLayoutParams == null ? 0 : marginLayoutParams.bottomMargin;
        View coordinator = this.coordinatorView;
        if (coordinator != null) {
            coordinatorHeight = coordinator.getHeight();
        }
        // Example: margin 24 and offset 600 give 624; a coordinator measured at 580 is resized to
        // 624, while one already 624 or taller is left alone.
        int targetHeight = bottomMargin + this.offset.value;
        ViewGroup.LayoutParams layoutParams2 = coordinator == null ? null : coordinator.getLayoutParams();
        LogUtil.debug("MelodyDialogWrapperImpl", MessageFormatter.twoValues(bottomMargin, coordinatorHeight, "bottomSheetBottomMargin:", " coordinatorHeight:", " coordinatorParamsHeight:").append(layoutParams2 == null ? null : Integer.valueOf(layoutParams2.height)).toString());
        // Grow the coordinator so the bottom sheet's margin stays visible
        if (bottomMargin > 0 && coordinatorHeight < targetHeight && coordinator != null) {
            ViewGroup.LayoutParams layoutParams3 = coordinator.getLayoutParams();
            if (layoutParams3 != null) {
                // Setting the params starts another layout pass; once the measured height reaches
                // the target the height check fails, so the passes stop.
                layoutParams3.height = targetHeight;
                coordinator.setLayoutParams(layoutParams3);
            }
        }
    }
}

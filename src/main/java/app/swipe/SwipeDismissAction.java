/*
 * Accessibility command that dismisses a view without a gesture. If the behavior allows it, the
 * view is shifted one full width off its position and made transparent. The dismiss listener is
 * then notified.
 */
package app.swipe;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.behavior.SwipeDismissBehavior;

/** 侧滑消失运行时操作 */
public final class SwipeDismissAction implements AccessibilityViewCommand {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissAction(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean perform(View v, CommandArguments arguments) {
        if (behavior.canSwipeDismissView(v)) {
            boolean rtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // Start-to-end in RTL, or end-to-start in LTR, both mean moving left; for example, a
            // 300px-wide LTR view with END_TO_START shifts by -300. Every other case moves right.
            if ((behavior.swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl)
                    || (behavior.swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !rtl)) {
                v.offsetLeftAndRight(-v.getWidth());
            } else {
                v.offsetLeftAndRight(v.getWidth());
            }
            v.setAlpha(0.0f);
            SwipeDismissBehavior.OnDismissListener listener = behavior.getListener();
            if (listener != null) {
                listener.onDismiss(v);
            }
            // Returns true only when the dismissal ran; false reports to accessibility that the
            // action was not handled.
            return true;
        } else {
            return false;
        }
    }
}

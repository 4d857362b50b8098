/*
 * Each layout pass reads the window's visible frame; only a changed height touches the view, so
 * passes with the keyboard at rest trigger no new layout.
 */
package util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** Resizes the page's content when the visible part of its window changes (the keyboard). */
public final class KeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KeyBoardReSizeUtil util;
    private final int kind;

    public KeyBoardListener(KeyBoardReSizeUtil util, int kind) {
        this.util = util;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        Activity activity = util.activityRef == null ? null : util.activityRef.get();
        // Nothing happens until the activity, content view and params are all set, or once the
        // activity has been collected.
        if (activity == null || util.contentView == null || util.layoutParams == null) {
            return;
        }
        Rect r = new Rect();
        util.contentView.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight != util.usableHeightPrevious) {
            // A visible frame from 60 to 1260 gives 1200, so with a 60 status bar the content
            // becomes 1260 high.
            util.layoutParams.height = usableHeight + StatusBarUtil.getStatusBarHeight(activity);
            util.contentView.requestLayout();
            util.usableHeightPrevious = usableHeight;
        }
    }
}

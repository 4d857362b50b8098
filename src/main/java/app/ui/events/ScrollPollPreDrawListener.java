/*
 * Pre-draw listener that polls a tooltip's anchor position to detect scrolling. When the anchor's
 * window y moves by 3 or more pixels, the first such move marks the tooltip as scrolling and not
 * showing. Each move also pushes back the scroll end runnable, which the handler runs 60 ms after
 * a poll.
 */
package app.ui.events;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.convert.BundleHelper;
import com.oplus.melody.common.util.LogUtil;

public final class ScrollPollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MelodyCOUIToolTips host;

    public ScrollPollPreDrawListener(MelodyCOUIToolTips host) {
        this.host = host;
    }

    @Override
    public final boolean onPreDraw() {
        long currentTimeMillis = System.currentTimeMillis();
        MelodyCOUIToolTips toolTips = host;
        // Poll the anchor position at most every 60 ms
        if (currentTimeMillis - toolTips.lastCheckTime >= 60) {
            toolTips.lastCheckTime = System.currentTimeMillis();
            View view = toolTips.anchorView;
            int[] location = toolTips.anchorLocation;
            if (view != null) {
                // With no anchor view, the last stored location is reused.
                view.getLocationInWindow(location);
            }
            int nextY = location[1];
            int distance = Math.abs(nextY - toolTips.currentY);
            Handler handler = toolTips.handler;
            androidx.fragment.app.e_2 scrollEndRunnable = toolTips.scrollEndRunnable;
            // Example: currentY 100 and nextY 102 is not a scroll; nextY 104 is, and currentY
            // becomes 104.
            if (distance >= 3) {
                if (!toolTips.isScrolling) {
                    if (LogUtil.isDebugEnabled()) {
                        BundleHelper.logDebug(nextY, toolTips.currentY, "onScrollChange started, nextY = ", ", currentY: ", "MelodyCOUIToolTips");
                    }
                    toolTips.isScrolling = true;
                    toolTips.onScrollStarted();
                    toolTips.isShowing = false;
                }
                handler.removeCallbacks(scrollEndRunnable);
                toolTips.currentY = nextY;
            }
            handler.postDelayed(scrollEndRunnable, 60L);
        }
        // True lets the current draw go ahead.
        return true;
    }
}

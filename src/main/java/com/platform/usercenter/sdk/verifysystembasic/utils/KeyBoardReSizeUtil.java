/*
 * Resizes the activity's root content view to match the visible window frame. init takes the first
 * child of android.R.id.content, hooks a global-layout listener on it and caches its FrameLayout
 * params. On each layout pass possiblyResizeChildOfContent re-measures the visible frame and, when
 * it changed, writes a new height into those params and requests layout. release uses the view
 * that init stored, so init must run first; the activity is held only weakly.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.tools.ui.BarUtils;
import com.platform.usercenter.tools.ui.DisplayUtil;

import java.lang.ref.WeakReference;

/**
 *@description 软键盘弹起重新调整位置
 */
public class KeyBoardReSizeUtil {

    /**
     * Last visible-frame height that was applied; it starts at 0, so the first layout pass with a
     * non-zero frame always resizes.
     */
    private int usableHeightPrevious;
    private View mChildOfContent;
    private WeakReference<Activity> mActivityRef;
    private FrameLayout.LayoutParams frameLayoutParams;

    public KeyBoardReSizeUtil(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    private ViewTreeObserver.OnGlobalLayoutListener listener = new ResizeLayoutListener();

    private class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible display frame shrinks when something such as the soft keyboard covers the
        // bottom of the window, so this height drops while it is shown.
        return (r.bottom - r.top);
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // The system dimen is looked up by name; if it is not found the id is 0 and the status bar
        // adds nothing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void possiblyResizeChildOfContent() {
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        // requestLayout starts another layout pass and fires the listener again, so this equality
        // check is what stops repeated resizing.
        if (usableHeightNow != usableHeightPrevious) {
            Activity activity = mActivityRef.get();
            // Example: visible frame 1500 px and status bar 80 px give a height of 1580 px, plus
            // the nav bar height on S and later.
            int usableHeightSansKeyboard = usableHeightNow + getStatusBarHeight(activity);
            if (Version.hasS()) {
                //底部手势栏问题适配
                usableHeightSansKeyboard = usableHeightSansKeyboard + BarUtils.getNavBarHeight();
            }
            frameLayoutParams.height = usableHeightSansKeyboard;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void init() {
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }
        final FrameLayout content = (FrameLayout) mActivityRef.get().findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * Relies on init having set mChildOfContent.
     */
    public void release() {
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}

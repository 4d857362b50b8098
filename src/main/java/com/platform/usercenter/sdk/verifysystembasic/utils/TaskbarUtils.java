/*
 * Sets a view's bottom padding from the navigation-bar inset through a window-insets listener. In
 * gesture navigation mode the padding is dropped to 0 unless the taskbar feature is reported and
 * the inset reaches 30dp. release removes the listener, but only when PlatformCheck.isSupported is
 * true.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.content.Context;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.platform.usercenter.tools.ui.DisplayUtil;
import com.platform.usercenter.tools.ui.NavigationUtils;

import compat.PlatformCheck;

import feature.FeatureQuery;

/**
 * @description: Taskbar适配策略
 */
public class TaskbarUtils {

    private TaskbarUtils() {
        // do nothing
    }

    /**
     * 手势导航模式最小值30dp
     */
    public static final int NAVIGATION_GESTURE_TASKBAR_LIMIT = 30;
    /**
     * Taskbar 是否启用的特性标识
     */
    private static final String FEATURE_TASKBAR_ENABLE = "com.android.launcher.TASKBAR_ENABLE";

    public static void apply(final Context context, View customContent) {
        if (customContent == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(customContent,
                (v, insets) -> applyTaskbarPadding(context, v, insets));
    }

    /**
     * Example in gesture mode with the feature on: a 24dp inset is below 30dp and gives 0 padding,
     * while a 48dp inset gives 48dp. If the feature is off, the padding is always 0 in gesture
     * mode.
     */
    private static WindowInsetsCompat applyTaskbarPadding(Context context, View v, WindowInsetsCompat insets) {
        Insets insetsSource = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        int bottomInset = insetsSource.bottom;
        if (NavigationUtils.isGestureNavMode(context)) {
            if ((!FeatureQuery.hasFeature(context.getContentResolver(), FEATURE_TASKBAR_ENABLE)
                    || bottomInset < DisplayUtil.dp2px(context, NAVIGATION_GESTURE_TASKBAR_LIMIT))) {
                bottomInset = 0;
            }
        }
        // Left, top and right padding are kept, but any bottom padding from the layout is
        // replaced.
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);
        // The insets are returned unchanged.
        return insets;
    }

    public static void release(View customContent) {
        // When PlatformCheck.isSupported is false the listener stays attached.
        if (PlatformCheck.isSupported()) {
            if (customContent != null) {
                customContent.setOnApplyWindowInsetsListener(null);
            }
        }
    }
}

package com.oplus.melody.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.List;

import app.ApplicationHelper;

/**
 * The screen's shape, from what Android tells about it: a large screen (600 dp wide or more), a
 * tablet (smallest width 600 dp), a foldable (it has a hinge sensor), unfolded or folded.
 */
public final class FoldUtils {
    private static final int LARGE_DP = 600;

    private FoldUtils() {
    }

    private static Configuration config(Context context) {
        return context.getResources().getConfiguration();
    }

    private static boolean hasHinge(Context context) {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isLargeScreen(Context context) {
        return context != null && config(context).screenWidthDp >= LARGE_DP;
    }

    public static boolean isTablet(Context context) {
        return context != null && !hasHinge(context) && config(context).smallestScreenWidthDp >= LARGE_DP;
    }

    public static boolean isTabletDevice(Context context) {
        return isTablet(context);
    }

    public static boolean isFold(Context context) {
        return isFoldDevice(context);
    }

    public static boolean isFoldDevice() {
        return isFoldDevice(ApplicationHelper.getApplication());
    }

    /** A phone that folds like a book: a hinge, and a tall narrow screen it is not. */
    public static boolean isFoldDevice(Context context) {
        return hasHinge(context) && !isFlipDevice(context);
    }

    public static boolean isFoldPhone(Context context) {
        return isFoldDevice(context);
    }

    public static boolean isFoldScreen(Context context) {
        return isFoldDevice(context);
    }

    /** A phone that folds like a clamshell: a hinge, and a screen more than twice as tall as wide. */
    public static boolean isFlipDevice(Context context) {
        if (!hasHinge(context)) {
            return false;
        }
        Configuration c = config(context);
        int shortSide = Math.min(c.screenWidthDp, c.screenHeightDp);
        int longSide = Math.max(c.screenWidthDp, c.screenHeightDp);
        return shortSide > 0 && longSide >= 2 * shortSide && c.smallestScreenWidthDp < LARGE_DP;
    }

    public static boolean isFlipPhone(Context context) {
        return isFlipDevice(context);
    }

    public static boolean isFlipScreen(Context context) {
        return isFlipDevice(context);
    }

    public static boolean isUnfolded(Context context) {
        return isFoldDevice(context) && isLargeScreen(context);
    }

    public static boolean isUnfoldedScreen(Context context) {
        return isUnfolded(context);
    }

    public static boolean isUnfoldedState(Context context) {
        return isUnfolded(context);
    }

    public static boolean isFolded(Context context) {
        return isFoldDevice(context) && !isLargeScreen(context);
    }

    /** The activity shares the screen with another (split screen or a free window). */
    public static boolean isInMagicWindow(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean isMagicWindow(Activity activity) {
        return isInMagicWindow(activity);
    }

    /** The app's screens are shown side by side with another app's. */
    public static boolean isMagicWindow() {
        return isLargeScreen(ApplicationHelper.getApplication()) && FoldUtils.isFoldDevice();
    }

    /** The window is about as wide as high. */
    public static boolean isInSquareWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        Configuration c = config(activity);
        if (c.screenWidthDp <= 0 || c.screenHeightDp <= 0) {
            return false;
        }
        float ratio = (float) c.screenWidthDp / c.screenHeightDp;
        return ratio > 0.8f && ratio < 1.25f;
    }

    /** List and detail side by side: the screen is large enough. */
    public static boolean isParentChildHierarchy(Context context) {
        return isLargeScreen(context);
    }

    public static void openAppSettings(Activity activity, List<String> permissions, boolean finish) {
        PermissionUtils.jumpToPermissionSettings(activity, permissions, finish);
    }

    public static void requestPermissions(Activity activity, List<String> permissions, boolean openSettingsIfDenied) {
        PermissionUtils.requestPermissions(activity, permissions, openSettingsIfDenied);
    }
}

package com.oplus.melody.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import com.heytap.headset.HeyMelodyApplication;

import app.ApplicationHelper;

/**
 * Holds the application for code that has no context of its own. The application sets it once,
 * before its onCreate runs (setApplication); every field names the same object, and
 * ApplicationHelper holds it too for the utils here that need only a Context.
 */
public final class AppContextHolder {
    public static HeyMelodyApplication application;
    public static HeyMelodyApplication context;
    public static HeyMelodyApplication appContext;
    public static HeyMelodyApplication app;
    public static HeyMelodyApplication instance;
    public static HeyMelodyApplication sContext;

    private AppContextHolder() {
    }

    public static void setApplication(HeyMelodyApplication application) {
        AppContextHolder.application = application;
        context = application;
        appContext = application;
        app = application;
        instance = application;
        sContext = application;
        ApplicationHelper.setApplication(application);
    }

    public static HeyMelodyApplication getContext() {
        return context;
    }

    public static boolean isCameraAvailable(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static int parseIntOrDefault(int defaultValue, String text) {
        return ByteUtils.parseIntOrDefault(defaultValue, text);
    }

    /** True while this process is the one the user sees. */
    public static boolean isForeground() {
        return DeviceFeatureUtils.isProcessForeground();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = context == null ? null : context.getSystemService(PowerManager.class);
        return pm != null && pm.isInteractive();
    }

    public static void showToast(Context context, String text) {
        ToastUtil.showNow(context, text);
    }

    /** Starts an activity from any context; a context that is no activity starts a new task. */
    public static boolean startActivity(Context context, Intent intent) {
        return ActivityUtils.startActivity(context, intent);
    }
}

package com.oplus.melody.common.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.heytap.headset.HeyMelodyApplication;

/**
 * Holds the application for code that has no context of its own. The application sets it once,
 * before its onCreate runs (setApplication); every field names the same object.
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
    }

    public static HeyMelodyApplication getContext() {
        return context;
    }

    public static boolean isCameraAvailable(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static int parseIntOrDefault(int defaultValue, String text) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** True while this process is the one the user sees. */
    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = context == null ? null : context.getSystemService(PowerManager.class);
        return pm != null && pm.isInteractive();
    }

    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    /** Starts an activity from any context; a context that is no activity starts a new task. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.w("AppContextHolder", "startActivity " + intent, e);
            return false;
        }
    }
}

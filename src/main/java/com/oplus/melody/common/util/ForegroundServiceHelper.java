package com.oplus.melody.common.util;

import android.app.ActivityManager;
import android.os.Build;

/** Whether the app may start a foreground service now. */
public final class ForegroundServiceHelper {
    private ForegroundServiceHelper() {
    }

    /**
     * Before Android 12 always; from Android 12 on only while the app shows something or runs a
     * foreground service itself (the system refuses a start from the background).
     */
    public static boolean canStart() {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
    }
}

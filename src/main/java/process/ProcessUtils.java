/*
 * Finds the name of the Android process the app runs in and caches it in a static field.
 * getProcessName tries Application.getProcessName on SDK 28 and later, otherwise reflection on
 * ActivityThread. If neither gives a name, it scans the running processes for the current pid.
 * isMainProcess compares the result with the package name, and assertInMainProcess throws when
 * they differ.
 */
package process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.access.SystemAccess;
import app.async.FirmwareRequestFactory;
import logging.LogHelper;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.Collections;
import java.util.List;

public final class ProcessUtils {
    public static String processName;

    public static void assertInMainProcess() {
        // AppContextHolder.appContext must be non-null here, since isMainProcess calls
        // getPackageName on it.
        if (!isMainProcess(AppContextHolder.appContext)) {
            throw new AssertionError("Should do this in main process");
        }
    }

    public static void exitSelf(String reason) {
        LogUtil.v("ProcessUtils", "exitSelf by ".concat(reason));
        // Logs the reason first, then kills the current process by its own pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static String getProcessName(Context context) {
        // A null cached name is looked up again on each call; only a non-null name skips the
        // lookup.
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                Object objCallMethod = FirmwareRequestFactory.reflectClass("android.app.ActivityThread").callMethod("currentProcessName");
                if (objCallMethod != null) {
                    processName = objCallMethod.toString();
                }
            }
            if (processName == null) {
                int iMyPid = android.os.Process.myPid();
                ActivityManager activityManager;
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
                // Uses an empty list when SystemAccess disallows the query, when the activity
                // service is absent or when it returns null; processName then stays null.
                if (!SystemAccess.isAllowed() || (activityManager = (ActivityManager) context.getSystemService("activity")) == null
                        || (runningAppProcesses = activityManager.getRunningAppProcesses()) == null) {
                    runningAppProcesses = Collections.emptyList();
                }
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo.pid == iMyPid) {
                        processName = runningAppProcessInfo.processName;
                        break;
                    }
                }
                // processName may still be null here if no running entry matched this pid.
                LogHelper.appendAndLog(new StringBuilder("getProcessName Running "), processName, "ProcessUtils");
            } else {
                LogHelper.appendAndLog(new StringBuilder("getProcessName Application "), processName, "ProcessUtils");
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        // True only when the process name equals the package name; a null name gives false through
        // TextUtils.equals.
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }
}

package process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Process helpers of the application's start.
 */
public final class RepositoryUtils {

    private RepositoryUtils() {
    }

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** True in the app's main process (the one named after the package), where the repository servers run. */
    public static boolean isMainProcess(Context context) {
        return context != null && TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    /** Logs a repository method that this side (client or base) does not carry out. */
    public static void logUnsupported() {
        Log.w("RepositoryUtils", "unsupported call: " + caller());
    }

    /** Logs the caller of a base-class method that a repository did not override, so nothing is done. */
    public static void checkCaller() {
        Log.w("RepositoryUtils", "not handled here: " + caller() + " (process " + Application.getProcessName() + ")");
    }

    /** Logs that storage was read while the user is still locked (credential-encrypted storage unavailable). */
    public static void reportUserLocked(String where) {
        Log.w("RepositoryUtils", where + ": user is locked");
    }

    /** The method that called into this class's public helper. */
    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "unknown";
        }
        return trace[2].getClassName() + "." + trace[2].getMethodName();
    }

    /** Records that the application came up without part of its package (assets or resources). */
    public static void logError(String where) {
        Log.e("RepositoryUtils", where + ": assets or resources missing, the package may be damaged");
    }
}

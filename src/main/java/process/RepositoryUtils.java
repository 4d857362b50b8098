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

    /** Records that the application came up without part of its package (assets or resources). */
    public static void logError(String where) {
        Log.e("RepositoryUtils", where + ": assets or resources missing, the package may be damaged");
    }
}

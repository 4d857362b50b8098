package core.headset.app.init;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.heytap.headset.HeadsetApplication;

import java.util.List;

/**
 * Decides whether the app's own setup may run in this process: only the main process (the one
 * named like the package) sets up the network state, the connections and the headset SDK.
 */
public final class InitChecker {

    private static final InitChecker INSTANCE = new InitChecker();

    public static InitChecker getInstance() {
        return INSTANCE;
    }

    public boolean canInit() {
        Context context = HeadsetApplication.appContext;
        if (context == null) {
            return false;
        }
        return TextUtils.equals(context.getPackageName(), processName(context));
    }

    private static String processName(Context context) {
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
}

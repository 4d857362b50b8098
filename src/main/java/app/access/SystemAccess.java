package app.access;

import android.content.pm.ApplicationInfo;

import com.oplus.melody.common.util.AppContextHolder;

/**
 * Whether this app may read the system's lists of other apps' processes: only a system app may.
 */
public final class SystemAccess {
    private SystemAccess() {
    }

    public static boolean isAllowed() {
        return AppContextHolder.context != null
                && (AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}

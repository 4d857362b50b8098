package app.version;

import com.oplus.melody.common.util.LogUtil;

/**
 * Warning lines of the binder connection between processes.
 */
public final class VersionLogger {
    private VersionLogger() {
    }

    public static void log(String tag, String message) {
        LogUtil.warn(tag, message);
    }
}

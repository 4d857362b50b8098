/*
 * Static checks of the running Oplus OS version and the Android SDK level.
 */
package app.os.version;

import android.os.Build;

import com.oplus.os.OplusBuild;

/**
 * 系统版本判断工具，Oplus OS 版本通过框架层提供的{@link OplusBuild#getOplusOSVERSION()}获取
 */
public final class OplusVersionUtils {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        isValbeRen22();
        isValbeRen22();
    }

    /**
     * Returns true when the Oplus OS version reported by OplusBuild is 22 or higher. Any Throwable
     * from that call yields false.
     */
    public static boolean isValbeRen22() {
        boolean result = false;
        try {
            int sdkVersion = OplusBuild.getOplusOSVERSION();
            if (sdkVersion >= 22) {
                result = true;
            }
        } catch (Throwable t) {
            t.toString();
        }
        return result;
    }

    /**
     * Same check as above, with a threshold of 23.
     */
    public static boolean isValbeRen23() {
        boolean result = false;
        try {
            int sdkVersion = OplusBuild.getOplusOSVERSION();
            if (sdkVersion >= 23) {
                result = true;
            }
        } catch (Throwable t) {
            t.toString();
        }
        return result;
    }

    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Also true on a build whose codename is "S", even if SDK_INT is below 31.
     */
    public static boolean isAndroid12OrLater() {
        return Build.VERSION.SDK_INT >= 31 || "S".equals(Build.VERSION.CODENAME);
    }
}

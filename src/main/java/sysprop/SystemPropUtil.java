/*
 * Provides static helpers that read Android system properties as a string, as a boolean defaulting
 * to false, or as an int with a caller-given default. Each first reads DEFAULT_VALUE from the
 * version utility class.
 */
package sysprop;

import app.os.version.OplusVersionUtils;
import app.os.version.UnsupportedPlatformException;

import android.os.SystemProperties;

public final class SystemPropUtil {
    public static String getProperty(String key) throws UnsupportedPlatformException {
        // Reading this field makes sure the version class is loaded first.
        int initialized = OplusVersionUtils.DEFAULT_VALUE;
        return SystemProperties.get(key);
    }

    public static boolean getBooleanProperty(String key) throws UnsupportedPlatformException {
        int initialized = OplusVersionUtils.DEFAULT_VALUE;
        // A missing or unparsable value yields false.
        return SystemProperties.getBoolean(key, false);
    }

    public static int getIntProperty(String key, int def) throws UnsupportedPlatformException {
        int initialized = OplusVersionUtils.DEFAULT_VALUE;
        // A missing or unparsable value yields def.
        return SystemProperties.getInt(key, def);
    }
}

/*
 * Reports whether the OS version query returns at least 22; any Throwable from the query, such as
 * a missing class or method, yields false. The method is synchronized, so concurrent callers run
 * the check one at a time.
 */
package app.version;

import com.oplus.os.OplusBuild;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OsVersionUtil {
    public static synchronized boolean isOsVersionSupported() {
        boolean supported;
        try {
            if (OplusBuild.getOplusOSVERSION() >= 22) {
                supported = true;
            } else {
                supported = false;
            }
        } catch (Throwable th) {
            // the message is built but never logged
            StringBuilder sb = new StringBuilder();
            sb.append("Get OsVersion Exception : ");
            sb.append(th.toString());
            return false;
        }
        return supported;
    }
}

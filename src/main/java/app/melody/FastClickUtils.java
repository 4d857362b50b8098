/*
 * Debounces taps per view id: a tap less than 600 ms after the last accepted tap on the same id
 * counts as a double click. Rejected taps are not recorded, so the window always runs from the
 * last accepted tap.
 */
package app.melody;

import android.os.SystemClock;
import android.util.SparseLongArray;

import com.oplus.melody.common.util.LogUtil;

public final class FastClickUtils {
    public static final SparseLongArray lastClickTimes = new SparseLongArray();

    public static boolean isFastDoubleClick(int viewId) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // An id never seen reads as 0, so its first tap passes unless uptime is still under 600
        // ms. Example: last accepted at 1000, tap at 1500 gives 500 < 600 and returns true.
        if (uptimeMillis - lastClickTimes.get(viewId, 0L) < 600L) {
            LogUtil.debug("OperatorUtils", "isFastDoubleClick 0x" + Integer.toHexString(viewId));
            return true;
        }
        lastClickTimes.put(viewId, uptimeMillis);
        return false;
    }
}

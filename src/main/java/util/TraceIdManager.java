package util;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trace id of each web container activity (by its identity hash), as its page fragment was
 * given it; the page's JS API calls are traced under it.
 */
public final class TraceIdManager {
    public static final Map<Integer, String> traceIds = new ConcurrentHashMap<>();

    private TraceIdManager() {
    }

    /** The activity's trace id, or "" when it has none. */
    public static String getTraceId(Activity activity) {
        if (activity == null) {
            return "";
        }
        String traceId = traceIds.get(System.identityHashCode(activity));
        return traceId == null ? "" : traceId;
    }
}

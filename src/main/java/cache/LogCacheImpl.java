/*
 * Stores each trace id's chain JSON as a string entry in a private preferences file. save and
 * remove use apply, which updates memory at once and writes the file in the background, so a later
 * getAll already sees the change. A null id, or a null JSON on save, does nothing.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/** The web log chains kept in the app's preferences, so they outlive the process. */
public class LogCacheImpl implements LogCache {
    private static final String PREFS = "account_web_log_cache";
    private final SharedPreferences prefs;

    public LogCacheImpl(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void save(String traceId, String chainJson) {
        if (traceId != null && chainJson != null) {
            prefs.edit().putString(traceId, chainJson).apply();
        }
    }

    @Override
    public void remove(String traceId) {
        if (traceId != null) {
            prefs.edit().remove(traceId).apply();
        }
    }

    @Override
    public Map<String, String> getAll() {
        Map<String, String> all = new LinkedHashMap<>();
        // getAll returns a new map in the order the preferences give, so callers may change it;
        // entries that are not strings are skipped.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                all.put(e.getKey(), (String) e.getValue());
            }
        }
        return all;
    }
}

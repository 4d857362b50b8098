package cache;

import java.util.Map;

/** Where the web log chains wait, as JSON by trace id, until they are uploaded. */
public interface LogCache {
    void save(String traceId, String chainJson);

    void remove(String traceId);

    /** Every waiting chain, by trace id. */
    Map<String, String> getAll();
}

package app.track;

import com.oplus.melody.common.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tracking event: its name, the group it is counted in ("10610001"...) and its values by key,
 * added as (value, key). commit, send and report hand it on once all values are in.
 */
public class TrackEvent {
    private static final String TAG = "TrackEvent";
    public final String name;
    public final String group;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public TrackEvent(String name, String group) {
        this.name = name;
        this.group = group;
    }

    /** Puts the value under the key; a null value leaves the key out. */
    public TrackEvent put(Object value, String key) {
        if (value != null && key != null) {
            params.put(key, value);
        }
        return this;
    }

    public TrackEvent add(Object value, String key) {
        return put(value, key);
    }

    /** Hands the event to the tracking log. */
    public void commit() {
        LogUtil.info(TAG, "track " + group + "/" + name + " " + params);
    }

    public void send() {
        commit();
    }

    public void report() {
        commit();
    }
}

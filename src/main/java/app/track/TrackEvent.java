package app.track;

import com.oplus.melody.common.util.LogUtil;


/**
 * One tracking event: its name, the group it is counted in ("10610001"...) and its values by key,
 * added as (value, key). commit, send and report hand it to the event reporter (track.TrackEvent)
 * once all values are in.
 */
public class TrackEvent extends track.TrackEvent {
    private static final String TAG = "TrackEvent";
    public final String name;
    public final String group;
    public TrackEvent(String name, String group) {
        super(name, group);
        this.name = name;
        this.group = group;
    }

    /** Puts the value under the key; a null value leaves the key out. */
    @Override
    public TrackEvent put(Object value, String key) {
        if (value != null && key != null) {
            super.put(value, key);
        }
        return this;
    }

    public TrackEvent add(Object value, String key) {
        return put(value, key);
    }

    /** Hands the event to the event reporter. */
    @Override
    public void commit() {
        LogUtil.info(TAG, "track " + group + "/" + name + " " + params);
        super.commit();
    }
}

package track;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tracking event: its name and id (or its type, for events of the statistics SDK), when it
 * happened, and its fields. send(), commit() and report() hand it to the event reporter, which
 * keeps it for upload.
 */
public class TrackEvent {
    public final String eventName;
    public final String eventId;
    public Context context;
    public int type;
    public long time = System.currentTimeMillis();
    public String content;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public TrackEvent(String eventName, String eventId) {
        this.eventName = eventName;
        this.eventId = eventId;
    }

    public TrackEvent(Context context) {
        this(null, null);
        this.context = context;
    }

    /** Sets the field named key to value. */
    public TrackEvent put(Object value, String key) {
        params.put(key, value);
        return this;
    }

    public void send() {
        reporter.EventReporterHolder.Holder.INSTANCE.report(context, this);
    }

    public void commit() {
        send();
    }

    public void report() {
        send();
    }
}

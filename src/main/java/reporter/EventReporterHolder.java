/*
 * Turns each tracking event into one JSON object (name, id, type, time, content and a nested
 * params object) and appends it as one line to a file under the app's files directory. report is
 * synchronized on the instance, so calls on the same instance never interleave their lines. The
 * static appContext is filled by the first caller that passes a context and then serves callers
 * that pass null.
 */
package reporter;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import track.TrackEvent;

/**
 * Keeps tracking events for upload: each event is appended as one JSON line to
 * files/track/events.jsonl of the app. Events made without a context use the last context seen.
 */
public final class EventReporterHolder {
    private static final String TAG = "EventReporter";
    private static volatile Context appContext;

    public static final class Holder {
        public static final EventReporterHolder INSTANCE = new EventReporterHolder();
    }

    public synchronized void report(Context context, TrackEvent event) {
        // A caller's own context is reduced to its application context, and null falls back to the
        // remembered one, so an event sent before any context was ever given is dropped.
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null) {
            Log.w(TAG, "no context, event dropped: " + event.eventName);
            return;
        }
        // Only the first context is remembered; later contexts never replace it.
        if (appContext == null) {
            appContext = ctx;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("eventName", event.eventName);
            json.put("eventId", event.eventId);
            json.put("type", event.type);
            json.put("time", event.time);
            json.put("content", event.content);
            JSONObject params = new JSONObject();
            for (Map.Entry<String, Object> entry : event.params.entrySet()) {
                // wrap turns collections, maps and arrays into JSON types, so nested values are
                // stored as JSON rather than as their toString text.
                params.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
            json.put("params", params);
            File dir = new File(ctx.getFilesDir(), "track");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Log.w(TAG, "cannot make " + dir);
                return;
            }
            // The true flag opens the file for append, so each call adds exactly one line;
            // try-with-resources closes the writer even when the write fails.
            try (FileWriter writer = new FileWriter(new File(dir, "events.jsonl"), true)) {
                writer.write(json.toString());
                writer.write('\n');
            }
        } catch (IOException | org.json.JSONException e) {
            // A failed write or JSON build loses only this event; nothing is thrown to the caller.
            Log.w(TAG, "event not kept: " + e);
        }
    }
}

package com.google.android.play.core.appupdate;

import track.TrackEvent;

/**
 * The app's switch reports (its callers name it by this name, beside app.earbuds.AppTrackHelper):
 * one event per report, in the same group as AppTrackHelper's, with the earphone's product id, its device
 * type and the value that was set. The address is not reported.
 */
public final class AppUpdateUtils {
    private AppUpdateUtils() {
    }

    /** A switch of the earphone was set from a screen: the event (e.g. "noise_reduce") and the value. */
    public static void reportEvent(String eventId, String productId, String address, String deviceType, String value) {
        TrackEvent event = new TrackEvent(eventId, "10610001");
        event.put(productId, "earbuds_id");
        event.put(deviceType, "device_type");
        event.put(value, "value");
        event.commit();
    }
}

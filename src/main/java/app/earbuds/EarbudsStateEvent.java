/*
 * Kotlin callback that fills a TrackEvent with an earbuds state type and value, optional signal
 * and gesture readings, and the earbuds, device, OS and app identifiers, then sends it.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.track2.TrackUtils;

import com.oplus.melody.common.util.DeviceFeatureUtils;

public final class EarbudsStateEvent implements kotlin.jvm.functions.Function1 {
    public final int adjustRssi;
    public final int avgRssi;
    public final String earbudsAddr;
    public final String earbudsId;
    public final int gestureOffset;
    public final int gestureType;
    public final int rssi;
    public final int stateType;
    public final String stateValue;

    public EarbudsStateEvent(int stateType, String stateValue, int rssi, int adjustRssi, int avgRssi, int gestureType, int gestureOffset, String earbudsId, String earbudsAddr) {
        this.stateType = stateType;
        this.stateValue = stateValue;
        this.rssi = rssi;
        this.adjustRssi = adjustRssi;
        this.avgRssi = avgRssi;
        this.gestureType = gestureType;
        this.gestureOffset = gestureOffset;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
    }

    @Override
    public final Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(trackEvent, "it");
        trackEvent.put(this.stateType, "state_type");
        trackEvent.put(this.stateValue, "state_value");
        // The three RSSI values and both gesture fields are recorded together only when rssi is
        // positive; with rssi 0 or -60, none of the five are added, even when the gesture fields
        // are set.
        if (this.rssi > 0) {
            trackEvent.put(this.rssi, "rssi");
            trackEvent.put(this.adjustRssi, "adjust_rssi");
            trackEvent.put(this.avgRssi, "avg_rssi");
            trackEvent.put(this.gestureType, "gesture_type");
            trackEvent.put(this.gestureOffset, "gesture_offset");
        }
        trackEvent.put(this.earbudsId, "earbuds_id");
        // Only a hash of the earbuds address goes into the event, never the raw address.
        trackEvent.put(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        // Unlike the shoot event, this event reads the device, OS and app values directly from
        // TrackUtils and DeviceFeatureUtils.
        trackEvent.put(TrackUtils.getDeviceName(), "device_id");
        trackEvent.put(DeviceFeatureUtils.getOsVersion(), "os_version");
        trackEvent.put(TrackUtils.getTrackId(), "app_version");
        // All fields are put before send, so the dispatched event is complete.
        trackEvent.send();
        return kotlin.Unit.INSTANCE;
    }
}

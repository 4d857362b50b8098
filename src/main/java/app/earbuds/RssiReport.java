/*
 * Writes raw, adjusted and average RSSI with a gesture type and offset to a TrackEvent, along with
 * the earbuds identity, and commits it. It runs as a Kotlin Function1 that is invoked with the
 * event.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class RssiReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final int rssi;
    public final int adjustRssi;
    public final int avgRssi;
    public final int gestureType;
    public final int gestureOffset;

    /**
     * The constructor takes five ints in a row, so callers must keep the order rssi, adjustRssi,
     * avgRssi, gestureType, gestureOffset. A swap still compiles.
     */
    public RssiReport(int rssi, int adjustRssi, int avgRssi, int gestureType, int gestureOffset, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.rssi = rssi;
        this.adjustRssi = adjustRssi;
        this.avgRssi = avgRssi;
        this.gestureType = gestureType;
        this.gestureOffset = gestureOffset;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        // All five ints are added with no filtering, so negative readings and a zero offset are
        // recorded as given.
        trackEvent.add(this.rssi, "rssi");
        trackEvent.add(this.adjustRssi, "adjust_rssi");
        trackEvent.add(this.avgRssi, "avg_rssi");
        trackEvent.add(this.gestureType, "gesture_type");
        trackEvent.add(this.gestureOffset, "gesture_offset");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

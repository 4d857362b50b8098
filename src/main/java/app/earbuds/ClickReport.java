/*
 * Writes one click record to a TrackEvent and commits it, run as a Kotlin Function1 that is
 * invoked with the event. The constructor captures the values, and invoke adds them, leaving out
 * the gap time when it is not positive.
 */
package app.earbuds;

import app.track.TrackEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class ClickReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final int clickType;
    public final int clickValue;
    public final int earStatusType;
    public final int gapTime;

    public ClickReport(int clickType, int clickValue, int earStatusType, int gapTime, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.clickType = clickType;
        this.clickValue = clickValue;
        this.earStatusType = earStatusType;
        this.gapTime = gapTime;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        trackEvent.add(this.clickType, "click_type");
        trackEvent.add(this.clickValue, "click_value");
        trackEvent.add(this.earStatusType, "ear_status_type");
        int gapTime = this.gapTime;
        // gap_time is added only when it is above zero, so 0 or a negative value leaves the key
        // out. For example, gapTime 0 omits the key and 150 adds 150.
        if (gapTime > 0) {
            trackEvent.add(gapTime, "gap_time");
        }
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(this.earbudsVersion, "earbuds_version");
        // Device name and track id are not captured fields: they are read from TrackUtils each
        // time invoke runs, and the track id goes under the app_version key.
        trackEvent.add(TrackUtils.getDeviceName(), "device_id");
        trackEvent.add(TrackUtils.getTrackId(), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

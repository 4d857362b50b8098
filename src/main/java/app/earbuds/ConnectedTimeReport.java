/*
 * Writes battery text, connected time and the earbuds identity to a TrackEvent and commits it, run
 * as a Kotlin Function1 that is invoked with the event. The constructor captures each value, and
 * invoke adds them with no filtering.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class ConnectedTimeReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final String earbudsBatteries;
    public final long connectedTime;

    public ConnectedTimeReport(String earbudsBatteries, long connectedTime, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.earbudsBatteries = earbudsBatteries;
        this.connectedTime = connectedTime;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        trackEvent.add(this.earbudsBatteries, "earbuds_batteries");
        trackEvent.add(this.connectedTime, "connected_time");
        trackEvent.add(this.earbudsId, "earbuds_id");
        // Only the result of TrackUtils.hashData for the address is added, never the earbudsAddr
        // field itself.
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        // buildInfo receives the event itself, the version value and the key names
        // earbuds_version, device_id and os_version. Its return value is added under app_version.
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

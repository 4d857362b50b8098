/*
 * Writes stay time and wear time to a TrackEvent, along with the earbuds identity, and commits it,
 * run as a Kotlin Function1 that is invoked with the event. Either duration is left out when it is
 * not positive.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class WearTimeReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final long stayTime;
    public final long wearTime;

    public WearTimeReport(String earbudsId, String earbudsAddr, String earbudsVersion, long stayTime, long wearTime) {
        this.stayTime = stayTime;
        this.wearTime = wearTime;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        long stayTime = this.stayTime;
        // Each duration is checked separately against zero. For example, stayTime 0 with wearTime
        // 500 adds only wear_time.
        if (stayTime > 0) {
            trackEvent.add(stayTime, "stay_time");
        }
        long wearTime = this.wearTime;
        if (wearTime > 0) {
            trackEvent.add(wearTime, "wear_time");
        }
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        // buildInfo receives the event, the version value and the key names earbuds_version,
        // device_id and os_version. Its return value is added under app_version.
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

/*
 * Writes a play status and a channel status to a TrackEvent, along with the earbuds identity, and
 * commits it. It runs as a Kotlin Function1 that is invoked with the event.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class PlayStatusReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final int playStatus;
    public final int channelStatus;

    public PlayStatusReport(int playStatus, int channelStatus, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.playStatus = playStatus;
        this.channelStatus = channelStatus;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        // Both statuses are added as given, with no range check.
        trackEvent.add(this.playStatus, "play_status");
        trackEvent.add(this.channelStatus, "channel_status");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        // buildInfo receives the event, the version value and the key names earbuds_version,
        // device_id and os_version. Its return value is added under app_version.
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

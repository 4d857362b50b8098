/*
 * Kotlin single-argument callback that fills the TrackEvent it receives with earbuds shoot and
 * record status, earbuds identity and version details, then sends it.
 */
package app.earbuds;

import app.headset.support.GeneralHelper;
import app.track.TrackEvent;
import app.track2.TrackUtils;

public final class EarbudsShootEvent implements kotlin.jvm.functions.Function1 {
    public final String earbudsAddr;
    public final String earbudsId;
    public final String earbudsVersion;
    public final int recordStatus;
    public final int shootStatus;

    public EarbudsShootEvent(int shootStatus, int recordStatus, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.shootStatus = shootStatus;
        this.recordStatus = recordStatus;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public final Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(trackEvent, "it");
        int shoot = this.shootStatus;
        // Negative statuses are left out of the event, but zero is still recorded: a shoot status
        // of 0 is put, while -1 is skipped.
        if (shoot >= 0) {
            trackEvent.put(shoot, "shoot_status");
        }
        int record = this.recordStatus;
        if (record >= 0) {
            trackEvent.put(record, "record_status");
        }
        trackEvent.put(this.earbudsId, "earbuds_id");
        // The earbuds address is stored only in hashed form, through TrackUtils.hashData, under
        // earbuds_addr_id.
        trackEvent.put(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        // buildInfo receives the event with the version and the device and OS key names, and its
        // result is stored under app_version.
        trackEvent.put(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        // send comes last so that every field above is in the event before it is dispatched.
        trackEvent.send();
        return kotlin.Unit.INSTANCE;
    }
}

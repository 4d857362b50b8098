/*
 * Writes one string value to a TrackEvent, along with the earbuds identity, and commits it, run as
 * a Kotlin Function1 that is invoked with the event. actionType only selects which key holds the
 * value; the rest of the record is the same in both branches.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class SettingReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final int actionType;
    public final String resultValue;

    /**
     * resultValue comes first and actionType last in the constructor, which is the reverse of the
     * field order.
     */
    public SettingReport(String resultValue, String earbudsId, String earbudsAddr, String earbudsVersion, int actionType) {
        this.actionType = actionType;
        this.resultValue = resultValue;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        // 0 reports the value as a result, any other type as user settings
        switch (this.actionType) {
            // Only the key for resultValue differs between the two branches. The earbuds id, the
            // hashed address, the buildInfo result and the commit are identical, so a change to
            // these lines in one branch must be repeated in the other.
            case 0:
                trackEvent.add(this.resultValue, "result_value");
                trackEvent.add(this.earbudsId, "earbuds_id");
                trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
                trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
                trackEvent.commit();
                break;
            // Negative action types also land here. For example, -1 writes the value under
            // user_settings.
            default:
                trackEvent.add(this.resultValue, "user_settings");
                trackEvent.add(this.earbudsId, "earbuds_id");
                trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
                trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
                trackEvent.commit();
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Writes a function type, a status value and a result value to a TrackEvent, along with the
 * earbuds identity, and commits it. It runs as a Kotlin Function1 that is invoked with the event.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class FunctionStatusReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final int funType;
    public final int statusValue;
    public final int resultValue;

    public FunctionStatusReport(int funType, int statusValue, int resultValue, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.funType = funType;
        this.statusValue = statusValue;
        this.resultValue = resultValue;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        // All three ints are added with no check, so 0 and negative values are recorded as given.
        // This differs from the reports here that drop values which are not positive.
        trackEvent.add(this.funType, "fun_type");
        trackEvent.add(this.statusValue, "status_value");
        trackEvent.add(this.resultValue, "result_value");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        // buildInfo gets the event and the version with its key names, and its return value goes
        // under app_version.
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

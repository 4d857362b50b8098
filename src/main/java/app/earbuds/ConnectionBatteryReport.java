/*
 * Writes one connection record with battery text to a TrackEvent and commits it, run as a Kotlin
 * Function1 that is invoked with the event. Each of the three numeric fields is added only if it
 * passes its own sign test, so a value that fails the test leaves that key out of the event.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class ConnectionBatteryReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final String earbudsBatteries;
    public final int connectType;
    public final int connectState;
    public final long costTime;

    public ConnectionBatteryReport(String earbudsBatteries, int connectType, int connectState, long costTime, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.earbudsBatteries = earbudsBatteries;
        this.connectType = connectType;
        this.connectState = connectState;
        this.costTime = costTime;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        trackEvent.add(this.earbudsBatteries, "earbuds_batteries");
        int connectType = this.connectType;
        // connect_type needs a value above zero, so 0 and negative values are omitted.
        if (connectType > 0) {
            trackEvent.add(connectType, "connect_type");
        }
        int connectState = this.connectState;
        // connect_state uses a looser bound than the other two fields: 0 is kept and only negative
        // values are dropped. For example, 0 is added but -1 is not.
        if (connectState >= 0) {
            trackEvent.add(connectState, "connect_state");
        }
        long costTime = this.costTime;
        // cost_time is added only when it is above zero, so a duration of 0 or less leaves the key
        // out.
        if (costTime > 0) {
            trackEvent.add(costTime, "cost_time");
        }
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

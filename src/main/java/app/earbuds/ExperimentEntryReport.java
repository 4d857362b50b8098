/*
 * Writes an entry type and an experiment stage to a TrackEvent and commits it, run as a Kotlin
 * Function1 that is invoked with the event. It carries no earbuds version and does not use
 * GeneralHelper.buildInfo; instead it adds device name, OS version and track id itself, reading
 * them when invoke runs.
 */
package app.earbuds;

import com.oplus.melody.common.util.DeviceFeatureUtils;
import app.track.TrackEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class ExperimentEntryReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final int entryType;
    public final int expStage;

    /**
     * The constructor interleaves ints and strings (entryType, earbudsId, expStage, earbudsAddr),
     * so swapping two arguments of the same type still compiles.
     */
    public ExperimentEntryReport(int entryType, String earbudsId, int expStage, String earbudsAddr) {
        this.entryType = entryType;
        this.expStage = expStage;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        trackEvent.add(this.entryType, "entry_type");
        trackEvent.add(this.expStage, "exp_stage");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(TrackUtils.getDeviceName(), "device_id");
        trackEvent.add(DeviceFeatureUtils.getOsVersion(), "os_version");
        trackEvent.add(TrackUtils.getTrackId(), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

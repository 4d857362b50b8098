/*
 * Writes a switch status and a codec type to a TrackEvent and commits it, run as a Kotlin
 * Function1 that is invoked with the event. It has no earbuds version; device name, OS version and
 * track id are read when invoke runs.
 */
package app.earbuds;

import com.oplus.melody.common.util.DeviceFeatureUtils;
import app.track.TrackEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class HiresSwitchReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final int hiresSwitchStatus;
    public final int highAudioCodecType;

    /**
     * The constructor interleaves ints and strings (status, id, codec type, address), so swapping
     * same-typed arguments still compiles.
     */
    public HiresSwitchReport(int hiresSwitchStatus, String earbudsId, int highAudioCodecType, String earbudsAddr) {
        this.hiresSwitchStatus = hiresSwitchStatus;
        this.highAudioCodecType = highAudioCodecType;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        trackEvent.add(this.hiresSwitchStatus, "hires_switch_status");
        trackEvent.add(this.highAudioCodecType, "high_audio_codec_type");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(TrackUtils.getDeviceName(), "device_id");
        trackEvent.add(DeviceFeatureUtils.getOsVersion(), "os_version");
        // The track id is stored under the app_version key.
        trackEvent.add(TrackUtils.getTrackId(), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

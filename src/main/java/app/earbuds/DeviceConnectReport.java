/*
 * Writes one record of a connection to another device to a TrackEvent and commits it, run as a
 * Kotlin Function1 that is invoked with the event. The other device's name and address are
 * optional: each is added only as its TrackUtils.hashData result, and only when it is non-empty.
 * The remaining fields are always added.
 */
package app.earbuds;

import android.text.TextUtils;
import app.track.TrackEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class DeviceConnectReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final String deviceName;
    public final String deviceAddr;
    public final int connectType;
    public final int count;

    public DeviceConnectReport(String deviceName, String deviceAddr, int connectType, int count, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.connectType = connectType;
        this.count = count;
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        trackEvent.add(this.connectType, "connect_type");
        trackEvent.add(this.count, "count");
        String str = this.deviceName;
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves device_name_id
        // out and hashData is not called for it.
        if (!TextUtils.isEmpty(str)) {
            trackEvent.add(TrackUtils.hashData(str), "device_name_id");
        }
        String str2 = this.deviceAddr;
        // The address follows the same rule under device_addr_id. The two checks are independent,
        // so either key can appear without the other.
        if (!TextUtils.isEmpty(str2)) {
            trackEvent.add(TrackUtils.hashData(str2), "device_addr_id");
        }
        trackEvent.add(this.earbudsId, "earbuds_id");
        // The earbuds address, by contrast, goes to hashData with no empty check.
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(this.earbudsVersion, "earbuds_version");
        trackEvent.add(TrackUtils.getDeviceName(), "device_id");
        trackEvent.add(TrackUtils.getTrackId(), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}

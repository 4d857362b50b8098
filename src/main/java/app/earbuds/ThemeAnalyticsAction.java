/*
 * Kotlin callback with two uses chosen by $kind. Kind 0 fills a TrackEvent with a carousel click,
 * its theme list and the earbuds and device identifiers, then sends it. Kind 1 receives a
 * BackgroundCallback and stores it in the ScanViewModel's callback map under a key built from
 * clickType and earbudsId. It then completes the waiting TimeoutFuture with whether a callback
 * arrived.
 */
package app.earbuds;

import app.async.TimeoutFuture;

import app.track.TrackEvent;
import app.track2.TrackUtils;

import com.heytap.headset.component.scan.ScanViewModel;
import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;

public final class ThemeAnalyticsAction implements kotlin.jvm.functions.Function1 {
    public final int $kind;
    /**
     * Earbuds address string for kind 0 and TimeoutFuture for kind 1; payload likewise holds the
     * theme list or the ScanViewModel.
     */
    public final Object carrier;
    public final int clickType;
    public final String earbudsId;
    public final Object payload;

    /**
     * Here clickType and earbudsId are the two parts passed to ScanViewModel.buildKey.
     */
    public ThemeAnalyticsAction(ScanViewModel viewModel, String earbudsId, int clickType, TimeoutFuture timeoutFuture) {
        this.$kind = 1;
        this.payload = viewModel;
        this.earbudsId = earbudsId;
        this.clickType = clickType;
        this.carrier = timeoutFuture;
    }

    public ThemeAnalyticsAction(int clickType, String earbudsId, String earbudsAddr, List themeList) {
        this.$kind = 0;
        this.clickType = clickType;
        this.payload = themeList;
        this.earbudsId = earbudsId;
        this.carrier = earbudsAddr;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$kind) {
            case 0:
                TrackEvent trackEvent = (TrackEvent) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(trackEvent, "it");
                trackEvent.put("1", "theme_id");
                trackEvent.put(this.clickType, "click_type");
                trackEvent.put((List) this.payload, "carousel_theme_list");
                trackEvent.put(this.earbudsId, "earbuds_id");
                // As in the other earbuds events, only a hash of the address is recorded.
                trackEvent.put(TrackUtils.hashData((String) this.carrier), "earbuds_addr_id");
                trackEvent.put(TrackUtils.getDeviceName(), "device_id");
                trackEvent.put(DeviceFeatureUtils.getOsVersion(), "os_version");
                trackEvent.put(TrackUtils.getTrackId(), "app_version");
                trackEvent.send();
                return kotlin.Unit.INSTANCE;
            default:
                BackgroundCallback backgroundCallback = (BackgroundCallback) obj;
                TimeoutFuture timeoutFuture = (TimeoutFuture) this.carrier;
                // A null callback is not stored, and the future completes with false instead of
                // true.
                if (backgroundCallback != null) {
                    ((ScanViewModel) this.payload).callbackMap.put(ScanViewModel.buildKey(this.clickType, this.earbudsId), backgroundCallback);
                    // The callback is stored before the future completes, so code that reacts to
                    // true can already find it in callbackMap.
                    timeoutFuture.complete(Boolean.TRUE);
                } else {
                    LogUtil.v("ScanViewModel", "requestDiscoveryZipConfig getCurrentModePopupResource config is null!");
                    timeoutFuture.complete(Boolean.FALSE);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}

/*
 * Serves as a one-argument callback whose branch is chosen by kind. Kinds 0 and 1 take a
 * ProductCardConfig and look for a resource file under the config's root path: an image for kind
 * 0, the capsule video for kind 1. A file that is found becomes a FileProvider content URI, which
 * is stored in the alive preferences under a key built from the device address and then returned;
 * when no file is found, the result is null. Every other kind takes a TrackEvent, adds the current
 * local time, colorId, deviceAddress and a value built from deviceName, sends it, and returns
 * Unit.
 */
package app.melody;

import androidx.core.content.FileProvider;

import functions.FunctionCallback;

import kotlin.jvm.internal.Intrinsics;

import app.cardconfig.ProductCardConfig;
import app.headset.support.GeneralHelper;
import app.ui.attrs3.MelodyUiUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import app.track.TrackEvent;

import kotlin.Unit;

import java.io.File;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public final class DeviceResourceTask implements FunctionCallback {
    /**
     * Picks the branch in invoke: 0 for the image URI, 1 for the video URI, and any other value
     * for the tracking event.
     */
    public final int kind;
    public final int colorId;
    public final String deviceAddress;
    public final String deviceName;

    /**
     * Fixes kind at 2, so invoke always takes the tracking branch; the argument order here differs
     * from the four-argument constructor.
     */
    public DeviceResourceTask(int colorId, String deviceAddress, String deviceName) {
        this.kind = 2;
        this.colorId = colorId;
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
    }

    public DeviceResourceTask(String deviceAddress, String deviceName, int colorId, int kind) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.colorId = colorId;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                ProductCardConfig productCardConfig = (ProductCardConfig) obj;
                // Versions 38 and above use the detail image and older ones the box image; both
                // are stored under the same key below.
                MelodyResourceDO detailImageRes = DeviceFeatureUtils.getVersion() >= 38 ? productCardConfig.getDetailImageRes() : productCardConfig.getBoxImageRes();
                HeyMelodyApplication context = AppContextHolder.context;
                String str = null;
                // Fails with an uninitialized-property exception naming "context" if the
                // application context has not been set yet; the throw after it is never reached.
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // A null file means the resource is not available, and invoke then returns null
                // without writing to the preferences.
                File resourceFile = MelodyUiUtils.getResourceFile(context, detailImageRes, productCardConfig.getRootPath());
                if (resourceFile != null) {
                    HeyMelodyApplication appContext = AppContextHolder.context;
                    if (appContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Builds a content URI through the app's FileProvider authority;
                    // FileProvider.getUriForFile requires the file to lie under a path that
                    // provider exposes.
                    String uri = FileProvider.getUriForFile(appContext, DeviceResourceHelper.getFileProviderAuthority(appContext), resourceFile).toString();
                    Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                    // Stores the URI with apply() under the key built from 7 and the device
                    // address; the video branch uses 8 with the same address.
                    MelodyAlivePreferencesHelper.getPreferences().edit().putString(MelodyAlivePreferencesHelper.buildKey(7, this.deviceAddress), uri).apply();
                    if (LogUtil.isDebug()) {
                        LogUtil.debug("DeviceResUtils", "requestBoxImage.updateValue " + this.deviceName + " colorId=" + this.colorId + ", boxUri:" + uri);
                    }
                    str = uri;
                }
                return str;
            }
            case 1: {
                ProductCardConfig productCardConfig = (ProductCardConfig) obj;
                HeyMelodyApplication context = AppContextHolder.context;
                String str = null;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Same lookup as kind 0, but for the capsule video resource and with no version
                // check.
                File resourceFile = MelodyUiUtils.getResourceFile(context, productCardConfig.getCapsuleVideoRes(), productCardConfig.getRootPath());
                if (resourceFile != null) {
                    String uri = FileProvider.getUriForFile(context, DeviceResourceHelper.getFileProviderAuthority(context), resourceFile).toString();
                    Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                    MelodyAlivePreferencesHelper.getPreferences().edit().putString(MelodyAlivePreferencesHelper.buildKey(8, this.deviceAddress), uri).apply();
                    str = uri;
                    LogUtil.debug("DeviceResUtils", "requestCapsuleVideo.updateValue " + this.deviceName + " colorId=" + this.colorId + ", capsuleVideoUri:" + uri);
                }
                return str;
            }
            default: {
                TrackEvent trackEvent = (TrackEvent) obj;
                Intrinsics.checkNotNullParameter(trackEvent, "it");
                // Formats the current wall-clock time in the device's default time zone as
                // yyyy-MM-dd HH:mm:ss, on a 24-hour clock.
                String format = LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                // Each put call is given the value first and the label string second, so
                // deviceAddress ends up under "privacy_version" and colorId under "agree_type".
                trackEvent.put(format, "agree_time");
                trackEvent.put(this.colorId, "agree_type");
                trackEvent.put(this.deviceAddress, "privacy_version");
                // The value labelled "app_version" comes from GeneralHelper.buildInfo, which
                // receives the event, three further label strings and deviceName.
                trackEvent.put(GeneralHelper.buildInfo(trackEvent, "user_agreement_version", this.deviceName, "device_id", "os_version"), "app_version");
                trackEvent.send();
                return Unit.INSTANCE;
            }
        }
    }
}

package com.oplus.melody.common.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The phone's region and tracking id, and the devices allowed the tracking checks. */
public final class DeviceInfoUtils {
    /** Track ids of the devices let through TrackUtils.isAllowedDevice (none unless added). */
    public static final Set<String> allowList = ConcurrentHashMap.newKeySet();

    private DeviceInfoUtils() {
    }

    /** The phone's country code, as DeviceFeatureUtils reads it. */
    public static String getRegion() {
        return DeviceFeatureUtils.getRegion();
    }

    /** The region's code in a server host name: the region in lower case ("" without one). */
    public static String getRegionCode(String region) {
        return TextUtils.isEmpty(region) ? "" : region.toLowerCase(Locale.ROOT);
    }

    /** The phone's tracking id, made on first use. */
    public static String obtainCurrentDeviceId() {
        if (DeviceFeatureUtils.trackId == null) {
            DeviceFeatureUtils.initTrackId(AppContextHolder.context);
        }
        return DeviceFeatureUtils.trackId;
    }
}

/*
 * Builds the Ext-* header map for one request from an IBizHeaderManager, and skips each null or
 * empty value through put. Ext-System is always set from the build, for example model X1 on
 * release 13 gives "X1/13".
 */
package com.platform.usercenter.network.header;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The first-generation request headers: the calling app, the device and the client's build.
 */
public final class UCHeaderHelperV1 {
    private UCHeaderHelperV1() {
    }

    public static Map<String, String> buildHeader(Context context, IBizHeaderManager header) {
        Map<String, String> map = new HashMap<>();
        put(map, "Ext-App", header.extApp());
        put(map, "Ext-Instant-Version", header.instantVerson());
        put(map, "Ext-User", header.userDeviceID());
        put(map, "Ext-Push-Id", header.pushId());
        put(map, "Ext-System", Build.MODEL + "/" + Build.VERSION.RELEASE);
        return map;
    }

    /**
     * Package-private so that UCHeaderHelperV2 applies the same skip rule to its device ids.
     */
    static void put(Map<String, String> map, String key, String value) {
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }
}

/*
 * Picks the device type from two checks in order: a present fold mode setting wins over screen
 * size, so a large foldable reports "foldPhone", not "Pad".
 */
package com.platform.usercenter.tools.device;

import android.content.Context;
import android.content.res.Configuration;

/** The kind of device: "Mobile", "foldPhone" or "Pad". */
public final class UCDeviceTypeFactory {
    private UCDeviceTypeFactory() {
    }

    public static String getDeviceType(Context context) {
        if (context != null && !"-1".equals(UCDeviceInfoUtil.getFoldMode(context))) {
            return "foldPhone";
        }
        // Screen size classes are ordered, so large and xlarge both pass; a null context skips
        // both checks and gives "Mobile".
        if (context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return "Pad";
        }
        return "Mobile";
    }
}

package com.oplus.melody.model.helper;

import android.content.Context;
import android.net.Uri;

import com.oplus.melody.common.util.WhitelistUtils;

/**
 * Tells the readers of the whitelist provider (the system's settings and Bluetooth) that the
 * whitelist changed, through a change notice on the provider's URIs; they query it again.
 */
public final class WirelessSettingHelper {
    private WirelessSettingHelper() {
    }

    /** Settings reads the whole whitelist. */
    public static void sendWhiteListChangedToSettings(Context context) {
        notifyChange(context, "all_whitelist");
    }

    /** Bluetooth reads the earphone entries. */
    public static void sendWhiteListChangedToBluetooth(Context context) {
        notifyChange(context, "ears_whitelist");
    }

    private static void notifyChange(Context context, String path) {
        if (context == null) {
            return;
        }
        context.getContentResolver().notifyChange(
                Uri.parse("content://" + WhitelistUtils.getAuthority(context) + "/" + path), null);
    }
}

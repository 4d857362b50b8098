/*
 * Turns Base64 text into a UTF-8 string, giving an empty string instead of throwing.
 */
package com.platform.usercenter.common.util;

import android.text.TextUtils;
import android.util.Base64;

import marker.ApiMarker;

import java.nio.charset.StandardCharsets;

@ApiMarker
public class AcBase64Helper {

    private static final String TAG = "Base64Helper";

    public static String base64Decode(String base64String) {
        try {
            if (TextUtils.isEmpty(base64String)) {
                return "";
            }
            byte[] pb = Base64.decode(base64String, Base64.DEFAULT);
            return new String(pb, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Malformed Base64 makes the decoder throw; the error is only logged, and the method
            // returns an empty string.
            AcLogUtil.e(TAG, e + "");
        }
        return "";
    }


}

/*
 * Reads OkHttp responses and account ID tokens. hasBody decides from the request method, status
 * code and headers whether a response carries a body, using contentLength to read Content-Length.
 * Both public ID token parsers go through parseIdTokenInternal, which Base64-decodes the second
 * dot-separated segment into an IdTokenPayload. parseAccountIdToken returns the payload fields in
 * a map, and parseIdToken copies them onto an AcOpenAuthToken. A payload counts as parsed only
 * when its ssoid is non-empty.
 */
package com.platform.usercenter.account.sdk.open.utils;

import android.text.TextUtils;

import com.platform.usercenter.account.ams.apis.beans.IdTokenPayload;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.common.util.AcBase64Helper;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class AcOpenRequestUtil {

    private static String TAG = "OpenRequestHelper";

    private static long contentLength(Headers headers) {
        String contentLength = headers.get("Content-Length");
        // A missing or unparseable header gives -1, which hasBody reads as "length unknown".
        if (contentLength == null) return -1L;

        try {
            return Long.parseLong(contentLength);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static boolean hasBody(Response response) {

        // A HEAD response never has a body, whatever its headers say.
        if (response.request().method().equals("HEAD")) {
            return false;
        }

        int responseCode = response.code();
        // Any status outside 1xx other than 204 or 304 is taken to have a body. For example, 200
        // returns true here, while 204 falls through to the header checks.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true;
        }

        // For 1xx, 204 and 304, a body is assumed only if Content-Length parses (even to 0) or the
        // transfer encoding is chunked.
        if (contentLength(response.headers()) != -1
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
            return true;
        }

        return false;
    }

    public static Map<String, String> parseAccountIdToken(String idToken) {

        Map<String, String> result = new HashMap<>();

        IdTokenPayload payload = parseIdTokenInternal(idToken);

        boolean success = payload != null && !TextUtils.isEmpty(payload.ssoid);

        // On failure the map is returned empty, not null, so callers must check for the ssoid key.
        if (success) {
            result.put(AcOpenConstant.STR_SSOID, payload.ssoid);
            result.put(AcOpenConstant.STR_IDC, payload.idc);
            result.put("brand", payload.brand);
            result.put("country", payload.country);
        }
        AcLogUtil.i(TAG, "parseIdToken " + success);
        return result;
    }

    public static boolean parseIdToken(AcOpenAuthToken acOpenAuthToken) {

        boolean success = false;

        // A null token gives false and nothing is changed, but the log line still runs.
        if (acOpenAuthToken != null) {
            IdTokenPayload payload = parseIdTokenInternal(acOpenAuthToken.getIdToken());

            success = payload != null && !TextUtils.isEmpty(payload.ssoid);

            if (success) {
                acOpenAuthToken.setId(payload.ssoid);
                acOpenAuthToken.setIdc(payload.idc);
                acOpenAuthToken.setBrand(payload.brand);
                acOpenAuthToken.setCountry(payload.country);
            }
        }
        AcLogUtil.i(TAG, "parseIdToken " + success);
        return success;
    }

    private static IdTokenPayload parseIdTokenInternal(String idToken) {

        if (TextUtils.isEmpty(idToken)) {
            return null;
        }

        // The dot is escaped because split takes a regex. "a.b.c" yields three parts and "b" is
        // decoded. A token with no dot yields one part, so the method returns null.
        String[] idTokens = idToken.split("\\.");

        IdTokenPayload payload = null;
        if (idTokens.length > 1) {

            payload = AcJsonUtils.stringToClass(
                    AcBase64Helper.base64Decode(idTokens[1]), IdTokenPayload.class);
        }
        return payload;
    }
}

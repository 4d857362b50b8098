/*
 * Static helpers: createTraceId makes a fresh random id on each call, and networkErrorTrace writes
 * one error log line and keeps nothing.
 */
package com.platform.usercenter.account.ams.trace;

import com.platform.usercenter.common.util.AcLogUtil;

import java.util.UUID;

/** Trace ids, and the log line of a failed network call. */
public final class AcTraceHelper {
    private static final String TAG = "AcTraceHelper";

    private AcTraceHelper() {
    }

    public static String createTraceId() {
        // A random UUID with its four dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void networkErrorTrace(String requestId, String requestUrl, String requestApi, String requestBody,
            String host, String pkgName, String pkgVersion, long timestamp, int code, String msg, String moduleName) {
        // The host is joined directly to requestUrl with no separator, and the request body is
        // logged as given.
        AcLogUtil.e(TAG, "network error: module=" + moduleName + ", requestId=" + requestId + ", api=" + requestApi
                + ", host=" + host + requestUrl + ", pkg=" + pkgName + "/" + pkgVersion + ", timestamp=" + timestamp
                + ", code=" + code + ", msg=" + msg + ", request=" + requestBody);
    }
}

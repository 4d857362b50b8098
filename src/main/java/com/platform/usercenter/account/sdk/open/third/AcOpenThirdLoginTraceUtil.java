/*
 * Builds a new three-entry map on each call, so a caller may add to it or change it without
 * affecting any other caller.
 */
package com.platform.usercenter.account.sdk.open.third;

import android.app.Activity;

import com.platform.usercenter.common.util.AcEnvUtil;

import java.util.HashMap;
import java.util.Map;

/** The app facts that the trace nodes of a third-party sign-in carry. */
public final class AcOpenThirdLoginTraceUtil {
    private AcOpenThirdLoginTraceUtil() {
    }

    /**
     * activity must not be null. The "activity" entry is the simple name of the runtime class, not
     * of the declared type.
     */
    public static Map<String, String> mapAppInfo(Activity activity) {
        Map<String, String> info = new HashMap<>();
        info.put("packageName", activity.getPackageName());
        info.put("versionName", AcEnvUtil.getPkgVersion(activity));
        info.put("activity", activity.getClass().getSimpleName());
        return info;
    }
}

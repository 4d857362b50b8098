/*
 * Handles activity detection. The earphones' answer to a setting is logged with the module's tag,
 * and a failure in the chain is logged and turned into null.
 */
package com.oplus.melody.alive.component.health.module;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

/** The health app's activity detection requests (cid 3). */
public class HealthActivityDetectModule extends BaseHealthModule {
    private static final String TAG = "HealthActivityDetectModule";

    public HealthActivityDetectModule() {
        super(TAG);
    }

    /**
     * Returns null, so the chain continues with no value.
     */
    public static Object onSetCommandStatus(HealthActivityDetectModule module, SetCommandStatusDTO status) {
        LogUtil.i(module.tag, "onSetCommandStatus " + status);
        return null;
    }

    public static Object handleError(Throwable th) {
        return logFailure(TAG, "activityDetect", th);
    }
}

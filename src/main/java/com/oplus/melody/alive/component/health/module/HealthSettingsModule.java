/*
 * Serves the settings requests. Get and set results are passed unchanged to the callback, and the
 * earphones' answer to a set is logged with the message's id. Each failure kind is logged under
 * its own step name and turned into null, so the chain continues.
 */
package com.oplus.melody.alive.component.health.module;

import com.heytap.health.rpc.RpcMsg;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

/** The health app's settings requests (cids 1 and 2). */
public class HealthSettingsModule extends BaseHealthModule {
    private static final String TAG = "HealthSettingsModule";

    public HealthSettingsModule() {
        super(TAG);
    }

    /** The earphones' answer to a setting that the message asked for. */
    public static Object onSetCommandStatus(RpcMsg msg, SetCommandStatusDTO status) {
        LogUtil.i(TAG, "onSetCommandStatus msgId=" + msg.getMsgId() + " status=" + status);
        return null;
    }

    /**
     * Same as handleOther: both hand the value to the callback as it is.
     */
    public static void handle(HealthModuleCallback callback, Object value) {
        callback.onResult(value);
    }

    public static void handleOther(HealthModuleCallback callback, Object value) {
        callback.onResult(value);
    }

    public static Object handleSetFailure(Throwable th) {
        return logFailure(TAG, "setSettings", th);
    }

    public static Object handleGetFailure(Throwable th) {
        return logFailure(TAG, "getSettings", th);
    }

    public static Object handleError(Throwable th) {
        return logFailure(TAG, "settings", th);
    }
}

package com.oplus.melody.alive.component.health.module;

import com.heytap.health.rpc.RpcMsg;
import com.oplus.melody.common.util.LogUtil;

/**
 * One module of the health app's link (HealthManager makes one per name; HealthMessageListener
 * hands each message to the module of its cid). The payloads of the health app's requests are
 * not in the tree, so a module logs the requests it gets.
 */
public abstract class BaseHealthModule {
    protected final String tag;

    protected BaseHealthModule(String tag) {
        this.tag = tag;
    }

    public void handleHealthEvent(RpcMsg msg) {
        LogUtil.i(tag, "handleHealthEvent sid=" + msg.getSid() + " cid=" + msg.getCid() + " msgId=" + msg.getMsgId());
    }

    /** Logs a failed step of a module's chain; the chain goes on with null. */
    static Object logFailure(String tag, String step, Throwable th) {
        LogUtil.e(tag, step, th);
        return null;
    }
}

/*
 * Logs the end of an asynchronous state move. It is used as a completion callback: accept receives
 * the stage's result and throwable, and logs the target state and trace hash together with that
 * throwable.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

public final class MoveToStateEndConsumer implements BiConsumer {
    public final int state;
    /**
     * Ties this end entry to the matching start entry, which MoveToStateFunction logs with the
     * same traceHashCode.
     */
    public final int traceHashCode;

    public MoveToStateEndConsumer(int state, int traceHashCode) {
        this.state = state;
        this.traceHashCode = traceHashCode;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Throwable th = (Throwable) obj2;
        int initMarker = DiscoveryDialogActivity.INIT_MARKER;
        LogUtil.logWithThrowable("DiscoveryDialogActivity", "moveToStateAsync END " + this.state + " traceHashCode:" + this.traceHashCode, th);
    }
}

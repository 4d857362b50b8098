/*
 * Completion-style BiConsumer that ignores both the result and the error and only flags the ready
 * view for closing.
 */
package com.oplus.melody.app.discovery;

import java.util.function.BiConsumer;

public final class DiscoveryResultConsumer implements BiConsumer {
    public final int mode;
    public final DiscoveryReadyStateView state;

    public DiscoveryResultConsumer(DiscoveryReadyStateView discoveryReadyStateView, int i10) {
        this.mode = i10;
        this.state = discoveryReadyStateView;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        int i10 = this.mode;
        Integer num = (Integer) obj;
        Throwable th2 = (Throwable) obj2;
        switch (i10) {
            case 0:
                // Mode 0 marks a pending close on the view, and any other mode sets the host's
                // close type to 2 instead.
                this.state.pendingClose = true;
                return;
            default:
                this.state.host.closeType = 2;
                return;
        }
    }
}

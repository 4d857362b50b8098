/*
 * Ignores both arguments and, when invoked, sets the state of the host view's owner to 2.
 */
package com.oplus.melody.app.discovery;

import java.util.function.BiConsumer;

public final class StateSetConsumer implements BiConsumer {
    public final DiscoveryReadyStateView host;

    public StateSetConsumer(DiscoveryReadyStateView discoveryReadyStateView) {
        this.host = discoveryReadyStateView;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        this.host.owner.state = 2;
    }
}

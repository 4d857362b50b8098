package com.oplus.melody.app.discovery;

import app.cardconfig.ConnectionStateConfig;

import java.util.Comparator;

public final class DiscoveryStateComparator implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Both arguments must be ConnectionStateConfig, or the cast throws ClassCastException.
        return BackgroundCallback.compareStates((ConnectionStateConfig) first, (ConnectionStateConfig) second);
    }
}

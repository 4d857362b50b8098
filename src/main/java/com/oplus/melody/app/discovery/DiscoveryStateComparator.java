package com.oplus.melody.app.discovery;

import stateconfig.ButtonStateSource;

import java.util.Comparator;

public final class DiscoveryStateComparator implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Both arguments must be ButtonStateSource, or the cast throws ClassCastException.
        return BackgroundCallback.compareStates((ButtonStateSource) first, (ButtonStateSource) second);
    }
}

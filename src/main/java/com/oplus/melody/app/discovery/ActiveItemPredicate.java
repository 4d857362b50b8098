/*
 * Predicate that accepts a discovery list item exactly when its isActive flag is true.
 */
package com.oplus.melody.app.discovery;

import java.util.function.Predicate;

public final class ActiveItemPredicate implements Predicate {

    @Override
    public final boolean test(Object obj) {
        return ((DiscoveryRecycleItemVO)obj).isActive();
    }
}

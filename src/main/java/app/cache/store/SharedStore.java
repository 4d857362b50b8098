/*
 * Builds a single static MapHolder at class load, with an empty map already assigned.
 */
package app.cache.store;

import java.util.HashMap;

public final class SharedStore {
    public static final MapHolder store;

    static {
        MapHolder mapHolder = new MapHolder();
        mapHolder.entries = new HashMap<>();
        store = mapHolder;
    }
}

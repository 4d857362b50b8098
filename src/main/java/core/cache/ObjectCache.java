/*
 * Holds a ConcurrentHashMap in a lazily created singleton. getInstance uses double-checked locking
 * on the class with a volatile field, so concurrent first calls create one instance.
 */
package core.cache;

import java.util.concurrent.ConcurrentHashMap;

public final class ObjectCache {
    /**
     * Raw-typed map with untyped keys and values; ConcurrentHashMap rejects null keys and values.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
    public volatile static ObjectCache instance;

    public ObjectCache() {
        new ConcurrentHashMap<>();
    }

    public static ObjectCache getInstance() {
        if (instance == null) {
            synchronized (ObjectCache.class) {
                if (instance == null) {
                    instance = new ObjectCache();
                }
            }
        }
        return instance;
    }
}

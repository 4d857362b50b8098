package com.oplus.melody.common.util;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** The size of a collection; for another iterable, whose size isn't known, the default. */
    public static int sizeOrDefault(Iterable<?> items, int defaultValue) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultValue;
    }
}

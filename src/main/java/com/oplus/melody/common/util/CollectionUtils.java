package com.oplus.melody.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Null-safe emptiness checks and copies. */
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

    /** The size of a collection, else 10: a capacity to presize a list mapped from the items. */
    public static int sizeOrDefault(Iterable<?> items) {
        return sizeOrDefault(items, 10);
    }

    /** A changeable copy of the map, in its order; null gives an empty map. */
    public static <K, V> Map<K, V> toMutableMap(Map<? extends K, ? extends V> map) {
        return map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
    }

    /** A copy of the collection as an ArrayList; null gives an empty list. */
    public static <T> ArrayList<T> toArrayList(Collection<? extends T> items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /** A copy of the collection as a list; null gives an empty list. */
    public static <T> ArrayList<T> copyOf(Collection<? extends T> items) {
        return toArrayList(items);
    }
}

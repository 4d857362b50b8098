package com.oplus.melody.common.data;

import com.oplus.melody.common.util.JsonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's data objects: a deep copy through JSON, a JSON text for the log, and hash codes
 * of the fields, which the messenger sends beside a value so that the other process can check it.
 */
public abstract class ObjectCopier {

    /** A deep copy of value as an instance of cls, or null for null. */
    public static <T> T copyOf(Object value, Class<T> cls) {
        if (value == null) {
            return null;
        }
        return JsonUtils.fromJson(cls, JsonUtils.toJson(value));
    }

    /** Deep copies of the items, each as an instance of cls. */
    public static <T> List<T> copy(Class<T> cls, List<?> items) {
        if (items == null) {
            return null;
        }
        List<T> copies = new ArrayList<>(items.size());
        for (Object item : items) {
            copies.add(copyOf(item, cls));
        }
        return copies;
    }

    /** A hash of the value's JSON text: the same in every process for equal content; 0 for null. */
    public static int hashCodeOf(Object value) {
        String json = value == null ? null : JsonUtils.toJson(value);
        return json == null ? 0 : json.hashCode();
    }

    /** Each field's name with the hashCodeOf its value, the fields of the super classes too. */
    public Map<String, Integer> getFieldHashCodes() {
        Map<String, Integer> codes = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != null && c != ObjectCopier.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    codes.put(field.getName(), hashCodeOf(field.get(this)));
                } catch (IllegalAccessException | RuntimeException e) {
                    codes.put(field.getName(), 0);
                }
            }
        }
        return codes;
    }

    /** A deep copy of this object, of its own class. */
    @Override
    public Object clone() {
        return copyOf(this, getClass());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + JsonUtils.toJson(this);
    }
}

package com.platform.usercenter.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * The string that an account request is signed over: its fields (its own and its superclasses'),
 * sorted by name, as {@code name=value} joined with "&". Fields marked {@link AcNoSign}, static
 * fields and null values are left out.
 */
public final class AcSignHelper {
    private AcSignHelper() {
    }

    public static String signWithAnnotation(Object bean) {
        if (bean == null) {
            return "";
        }
        Map<String, Object> values = new TreeMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())
                        || field.isAnnotationPresent(AcNoSign.class) || values.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        values.put(field.getName(), value);
                    }
                } catch (IllegalAccessException ignored) {
                    // an inaccessible field is not signed
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}

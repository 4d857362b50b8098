package com.heytap.nearx.cloudconfig.bean;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One query of a config's entries: the config code, the fields that must equal (queryMap) or
 * contain (queryLike) a value, the value to give when nothing matches, extra information for the
 * adapters, and three types: what the caller gets back (an Observable, a List or the entity),
 * the result's shape (List or the entity) and the entity class.
 */
public final class EntityQueryParams {
    public final String configCode;
    public final Map<String, String> queryMap;
    public final Map<String, String> queryLike;
    public Object defaultValue;
    private final Map<String, Object> extInfo;
    private final List<Type> types;

    public EntityQueryParams(String configCode, Map<String, String> queryMap, Map<String, String> queryLike,
                             Object defaultValue, Map<String, Object> extInfo, List<? extends Type> types) {
        this.configCode = configCode;
        this.queryMap = queryMap;
        this.queryLike = queryLike;
        this.defaultValue = defaultValue;
        this.extInfo = extInfo == null ? Collections.emptyMap() : extInfo;
        this.types = Collections.unmodifiableList(types);
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object value) {
        this.defaultValue = value;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    /** What the caller gets back: Observable, List or the entity class. */
    public Type returnType() {
        return types.get(0);
    }

    /** The result's shape: List, or the entity class for a single result. */
    public Type resultType() {
        return types.get(1);
    }

    public Class<?> entityType() {
        Type type = types.get(2);
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    @Override
    public String toString() {
        return "EntityQueryParams(configCode=" + configCode + ", queryMap=" + queryMap + ", queryLike=" + queryLike
                + ", defaultValue=" + defaultValue + ", types=" + types + ")";
    }
}

package com.oplus.melody.model.db;

import java.util.List;

public abstract class ZenModeResourceDao extends BaseEntityDao<ZenModeEntity> {
    /**
     * Both strings are forwarded unchanged to FindResourcesCallable.
     */
    public abstract List<ZenModeEntity> findResources(String type, String packageName);
}

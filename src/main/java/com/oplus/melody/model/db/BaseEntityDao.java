package com.oplus.melody.model.db;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;

/**
 * Every operation works on a whole list of entities at once.
 */
public abstract class BaseEntityDao<T extends ObjectCopier> {
    public abstract int delete(List<T> list);

    public abstract long[] insert(List<T> list);

    public abstract int update(List<T> list);
}

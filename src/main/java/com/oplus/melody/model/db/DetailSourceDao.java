/*
 * Declares data access for detail_source rows and adds insertSource, which tries the list insert
 * first and falls back to the single-entity write.
 */
package com.oplus.melody.model.db;

import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public abstract class DetailSourceDao extends BaseDao<DetailSource> {
    public abstract void insert(DetailSource detailSource);

    public abstract ArrayList querySources(int colorId, String productId);

    public void insertSource(DetailSource detailSource) {
        long[] ids = insert(Collections.singletonList(detailSource));
        LogUtil.debug("DetailSourceDao", "insertSource, ids: " + Arrays.toString(ids));
        // A null or empty array, or a first id below zero such as -1, counts as a failed insert.
        if (ids != null && ids.length > 0 && ids[0] >= 0L) {
            return;
        }
        // No valid row id came back, fall back to the single-entity write
        insert(detailSource);
    }
}

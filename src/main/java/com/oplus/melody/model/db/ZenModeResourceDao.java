/*
 * Room DAO for zenmode_resource_info rows. Rows are looked up by productId and color together
 * through the public queryResource wrapper.
 */
package com.oplus.melody.model.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class ZenModeResourceDao extends BaseEntityDao<ZenModeEntity> {
    /**
     * The zen mode sounds of one product and colour.
     */
    @Query("SELECT * FROM zenmode_resource_info WHERE productId = :productId AND color = :color")
    public abstract List<ZenModeEntity> findResources(String productId, String color);

    /**
     * Both values must match; a null argument matches no row, because SQL "= NULL" is never true.
     */
    public List<ZenModeEntity> queryResource(String productId, String color) {
        return findResources(productId, color);
    }
}

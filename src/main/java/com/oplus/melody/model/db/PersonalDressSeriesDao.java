/*
 * Reads and writes persnoal_dress_series rows. Both queries sort by priority ascending, and rows
 * with equal priority have no fixed order.
 */
package com.oplus.melody.model.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import androidx.lifecycle.LiveData;

import java.util.List;

/** The series of case themes of each product and colour. */
@Dao
public abstract class PersonalDressSeriesDao extends BaseEntityDao<PersonalDressSeriesEntity> {
    @Query("SELECT * FROM persnoal_dress_series WHERE productId = :productId AND colorId = :colorId ORDER BY priority")
    public abstract List<PersonalDressSeriesEntity> queryList(String productId, int colorId);

    @Query("SELECT * FROM persnoal_dress_series ORDER BY priority")
    public abstract LiveData<List<PersonalDressSeriesEntity>> queryAll();

    /**
     * REPLACE only conflicts on primaryId. An entity whose primaryId is 0 is inserted as a new
     * row, so saving the same series twice without setting primaryId stores two rows. Returns the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long save(PersonalDressSeriesEntity entity);

    /**
     * Matches on primaryId alone and returns the number of rows removed.
     */
    @Delete
    public abstract int delete(PersonalDressSeriesEntity entity);
}

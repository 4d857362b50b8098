/*
 * Reads and writes persnoal_dress rows, whose key is the triple (id, productId, colorId).
 */
package com.oplus.melody.model.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import androidx.lifecycle.LiveData;

import java.util.List;

/** The case themes of each product and colour as the server last described them. */
@Dao
public abstract class PersonalDressDao extends BaseEntityDao<PersonalDressEntity> {
    /**
     * A blocking query that returns an empty list when there are no rows. It has no ORDER BY, so
     * row order is not fixed.
     */
    @Query("SELECT * FROM persnoal_dress WHERE productId = :productId AND colorId = :colorId")
    public abstract List<PersonalDressEntity> queryList(String productId, int colorId);

    @Query("SELECT * FROM persnoal_dress")
    public abstract LiveData<List<PersonalDressEntity>> queryAll();

    /**
     * A row with the same key triple is replaced; the return value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(PersonalDressEntity entity);

    /**
     * Matches by the key triple and returns the number of rows changed, which is 0 if the row is
     * absent. It never inserts.
     */
    @Update
    public abstract int update(PersonalDressEntity entity);

    /**
     * Deletes by the key triple and returns the number of rows removed.
     */
    @Delete
    public abstract int delete(PersonalDressEntity entity);
}

/*
 * Room base DAO giving list-wide delete, insert and update for an entity type T.
 */
package com.oplus.melody.model.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

public abstract class BaseEntityDao<T> {
    @Delete
    public abstract int delete(List<T> list);

    /**
     * Rows whose key already exists are skipped, and Room returns -1 for each of them in the
     * array.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long[] insert(List<T> list);

    @Update
    public abstract int update(List<T> list);
}

/*
 * Data access for carousel_dress. observeAll streams every row as LiveData; the other methods
 * return their results directly and select or delete either by product and colour or by
 * carouselId.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The case theme carousels the user made. */
@Dao
public abstract class CarouselDressDao extends BaseEntityDao<CarouselDressEntity> {
    @Query("SELECT * FROM carousel_dress")
    public abstract LiveData<List<CarouselDressEntity>> observeAll();

    @Query("SELECT * FROM carousel_dress WHERE colorId = :colorId AND productId = :productId")
    public abstract List<CarouselDressEntity> queryList(int colorId, String productId);

    /**
     * Passes straight through to queryList and gives the same list.
     */
    public List<CarouselDressEntity> getDresses(int colorId, String productId) {
        return queryList(colorId, productId);
    }

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM carousel_dress WHERE carouselId = :id")
    public abstract CarouselDressEntity queryById(long id);

    /**
     * A row with the same carouselId is overwritten; the return value is the row id of the
     * inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertEntity(CarouselDressEntity entity);

    /**
     * Matches the row by its primary key and returns the number of rows removed, 0 when none
     * matched.
     */
    @Delete
    public abstract int deleteEntity(CarouselDressEntity entity);

    /**
     * Returns how many rows were removed, 0 when the product and colour had none.
     */
    @Query("DELETE FROM carousel_dress WHERE colorId = :colorId AND productId = :productId")
    public abstract int deleteAll(int colorId, String productId);
}

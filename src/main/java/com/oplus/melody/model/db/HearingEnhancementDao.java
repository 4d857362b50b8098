/*
 * Data access for hearing_enhancement. Both reads return rows in ascending create_time order,
 * oldest first.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/** The hearing test results the user kept. */
@Dao
public abstract class HearingEnhancementDao extends BaseEntityDao<HearingEnhancementEntity> {
    @Query("SELECT * FROM hearing_enhancement ORDER BY create_time")
    public abstract LiveData<List<HearingEnhancementEntity>> getAll();

    /**
     * The address is compared exactly as it is stored.
     */
    @Query("SELECT * FROM hearing_enhancement WHERE address = :address ORDER BY create_time")
    public abstract List<HearingEnhancementEntity> queryByAddress(String address);

    /**
     * On a key conflict, the existing row is kept and -1 is returned.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(HearingEnhancementEntity entity);

    /**
     * On a key conflict, the old row is replaced; the return value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrUpdate(HearingEnhancementEntity entity);

    /**
     * Matches by primary key and returns the number of rows changed, 0 when nothing matched.
     */
    @Update
    public abstract int update(HearingEnhancementEntity entity);
}

/*
 * Room DAO for spine_history_data rows ordered newest first by utc_time. Inserts replace rows on
 * conflict, getHistoryPage reads one page, and queryLatest returns the newest row.
 */
package com.oplus.melody.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class SpineHistoryDataDao extends BaseEntityDao<SpineHistoryEntity> {
    /** A later count for the same time replaces the earlier one. */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insert(List<SpineHistoryEntity> list);

    /**
     * start is a zero-based row offset: start 20 with limit 10 returns the 21st to 30th newest
     * rows.
     */
    @Query("SELECT * FROM spine_history_data ORDER BY utc_time DESC LIMIT :limit OFFSET :start")
    public abstract List<SpineHistoryEntity> getHistoryPage(int start, int limit);

    @Query("SELECT * FROM spine_history_data ORDER BY utc_time DESC LIMIT 1")
    public abstract SpineHistoryEntity getLatest();

    public SpineHistoryEntity queryLatest() {
        return getLatest();
    }
}

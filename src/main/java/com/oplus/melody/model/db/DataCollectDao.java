/*
 * Data access for data_collect. queryByType streams the rows of one type, newest first;
 * deleteBefore removes old rows.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class DataCollectDao extends BaseEntityDao<DataCollectEntity> {
    @Query("SELECT * FROM data_collect WHERE dataType = :dataType ORDER BY time DESC")
    public abstract LiveData<List<DataCollectEntity>> queryByType(int dataType);

    /**
     * Only rows strictly older than the cutoff are removed; a row whose time equals it is kept.
     */
    @Query("DELETE FROM data_collect WHERE time < :time")
    public abstract int deleteBefore(long time);
}

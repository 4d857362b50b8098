/*
 * Room DAO for the provisional_whitelist table: reads every row either as LiveData or all at once,
 * and prunes rows whose pid is outside a given set.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.Collection;
import java.util.List;

@Dao
public abstract class ProvisionalWhitelistDao extends BaseEntityDao<ProvisionalWhitelistEntity> {
    @Query("SELECT * FROM provisional_whitelist")
    public abstract LiveData<List<ProvisionalWhitelistEntity>> getAll();

    /**
     * Runs on the calling thread and returns a one-time list of the rows, unlike getAll.
     */
    @Query("SELECT * FROM provisional_whitelist")
    public abstract List<ProvisionalWhitelistEntity> queryAll();

    /** Drops the products that are no longer on the list. */
    @Query("DELETE FROM provisional_whitelist WHERE pid NOT IN (:pids)")
    public abstract int deleteNotIn(Collection<String> pids);
}

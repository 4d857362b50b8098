/*
 * Data access for connected_device. getAll lists rows by time, newest first, so index 0 is the
 * most recent connection.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/** The devices this phone was connected to, newest first. */
@Dao
public abstract class ConnectedDeviceDao extends BaseEntityDao<DeviceRecord> {
    @Query("SELECT * FROM connected_device ORDER BY time DESC")
    public abstract LiveData<List<DeviceRecord>> getAll();

    /**
     * Matches mac_address exactly as it is stored and returns the count of rows changed, 0 when
     * none.
     */
    @Query("UPDATE connected_device SET time = :time WHERE mac_address = :address")
    public abstract int updateTime(long time, String address);
}

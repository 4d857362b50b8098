/*
 * Stores and looks up one device-info row per package name.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenDeviceInfo;

/**
 * The open id of each app package.
 */
@Keep
@Dao
public interface AcOpenDeviceInfoDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(AcOpenDeviceInfo data);

  /**
   * Returns null when the package has no row; LIMIT 1 returns a single row.
   */
  @Query("SELECT * FROM ac_open_device_info_tb WHERE packageName = :packageName LIMIT 1")
  AcOpenDeviceInfo syncQueryDeviceInfo(String packageName);
}

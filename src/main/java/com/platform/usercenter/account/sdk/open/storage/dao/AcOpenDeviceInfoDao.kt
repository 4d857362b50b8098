package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenDeviceInfo

/**
 * The open id of each app package.
 */
@Keep
interface AcOpenDeviceInfoDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: AcOpenDeviceInfo)

  @Query("select * from ac_open_device_info_tb where packageName = :packageName LIMIT 1")
  fun syncQueryDeviceInfo(packageName: String): AcOpenDeviceInfo?
}

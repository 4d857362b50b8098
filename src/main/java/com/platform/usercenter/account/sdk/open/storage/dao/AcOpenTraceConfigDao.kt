package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig

/**
 * The trace upload's bookkeeping values, by key.
 */
@Keep
interface AcOpenTraceConfigDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(acOpenTraceConfig: AcOpenTraceConfig)

  @Query("delete from ac_open_trace_config_tb where configKey = :configKey")
  fun delete(configKey: String): Int

  @Query("select * from ac_open_trace_config_tb where configKey = :key LIMIT 1")
  fun syncQueryTraceConfig(key: String): AcOpenTraceConfig?
}

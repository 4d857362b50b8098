/*
 * Room DAO whose rows are written with replace, and read and deleted one configKey at a time.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;

/**
 * The trace upload's bookkeeping values, by key.
 */
@Keep
@Dao
public interface AcOpenTraceConfigDao {

  /**
   * REPLACE turns an insert that clashes on a primary or unique key into an overwrite of the old
   * row instead of a failure.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(AcOpenTraceConfig acOpenTraceConfig);

  /**
   * Returns how many rows were removed, 0 when the key is absent.
   */
  @Query("DELETE FROM ac_open_trace_config_tb WHERE configKey = :configKey")
  int delete(String configKey);

  /**
   * Null when no row has the key.
   */
  @Query("SELECT * FROM ac_open_trace_config_tb WHERE configKey = :key")
  AcOpenTraceConfig syncQueryTraceConfig(String key);
}

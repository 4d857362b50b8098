package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo

@Keep
interface AcOpenAccountInfoDao {

  /**
   * 更新用户信息
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: AcOpenAccountInfo)

  /**
   * 删除用户信息
   */
  @Query("delete from nearme_openaccountinfo")
  fun delete()

  /**
   * Clears every row first, so afterwards the table holds only this record.
   */
  fun insertOrUpdate(data: AcOpenAccountInfo) {
    delete()
    insert(data)
  }

  /**
   * 拉取默认用户
   */
  @Query("select  *  from nearme_openaccountinfo")
  fun syncQueryAccountInfo(): List<AcOpenAccountInfo>;
}

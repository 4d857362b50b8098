package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken

@Keep
interface AcOpenAccountTokenDao {

  /**
   * 更新用户Token
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: AcOpenAccountToken)

  /**
   * 删除用户Token
   */
  @Query("delete from nearme_openaccounttoken")
  fun delete()

  /**
   * Deletes all tokens first, so only the given token remains after this call.
   */
  fun insertOrUpdate(data: AcOpenAccountToken) {
    delete()
    insert(data)
  }

  /**
   * 拉取默认用户
   */
  @Query("select  *  from nearme_openaccounttoken")
  fun syncQueryAccountToken(): List<AcOpenAccountToken>;

}

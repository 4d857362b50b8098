package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Query
import androidx.room.TypeConverters
import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo

@Keep
interface AcOldAccountInfoDao {

  /**
   * 删除旧版本账号信息
   */
  @Query("delete from nearme_oldaccountinfo where userId = :userId")
  fun deleteAccountById(userId:String)

  /**
   * 拉取旧版本的用户信息
   */
  @TypeConverters(
    AcOpenStringTicketHashMapConverter::class
  )
  /**
   * Looks up by package name. If several rows match, only one is returned.
   */
  @Query("select * from nearme_oldaccountinfo where packageName= :packageName")
  fun syncDefaultQueryInfo(packageName: String):AcOldAccountInfo;
}

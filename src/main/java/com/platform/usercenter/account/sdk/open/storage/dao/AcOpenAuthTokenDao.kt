package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken

/**
 * Auth Token
 */
@Keep
interface AcOpenAuthTokenDao {

  /**
   * 更新用户Auth Token
   */
  @TypeConverters(
    AcOpenAuthTokenConverter::class
  )
  /**
   * REPLACE overwrites the row with the same primary key. Tokens of other app ids stay stored.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: AcOpenAuthToken)

  /**
   * 删除用户Auth Token
   */
  @Query("delete from nearme_openauthtoken")
  fun delete()


  /**
   * 拉取默认用户
   */
  @TypeConverters(
    AcOpenAuthTokenConverter::class
  )
  /**
   * Returns one token per app id. The delete above clears tokens for all apps.
   */
  @Query("select  *  from nearme_openauthtoken where appId = :appId LIMIT 1")
  fun syncQueryAuthTokenByAppId(appId:String): AcOpenAuthToken;

}

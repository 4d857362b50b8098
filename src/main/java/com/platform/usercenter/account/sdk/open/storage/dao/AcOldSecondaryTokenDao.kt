package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Query
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo

/**
 * Package tokens stored by the older SDK.
 */
@Keep
interface AcOldSecondaryTokenDao {

  @Query("delete from secondary_token_tb")
  fun deleteAll()

  @Query("select * from secondary_token_tb")
  fun syncQueryAll(): List<AcOldSecondaryTokenInfo>
}

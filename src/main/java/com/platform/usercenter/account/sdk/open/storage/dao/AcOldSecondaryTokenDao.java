/*
 * Reads and clears the package tokens the older SDK left in secondary_token_tb.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Query;

import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;

import java.util.List;

/**
 * Package tokens stored by the older SDK.
 */
@Keep
@Dao
public interface AcOldSecondaryTokenDao {

  @Query("DELETE FROM secondary_token_tb")
  void deleteAll();

  /**
   * Returns every row, or an empty list when there are none.
   */
  @Query("SELECT * FROM secondary_token_tb")
  List<AcOldSecondaryTokenInfo> syncQueryAll();
}

package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Query;

import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;

@Keep
@Dao
public interface AcOldAccountInfoDao {

  /**
   * 删除旧版本账号信息
   */
  @Query("DELETE FROM user_tb WHERE ssoid = :ssoid")
  void deleteAccountById(String ssoid);

  /**
   * 拉取旧版本的用户信息
   * Looks up by the alive flag. If several rows match, only one is returned.
   */
  @Query("SELECT * FROM user_tb WHERE alive = :alive")
  AcOldAccountInfo syncDefaultQueryInfo(String alive);
}

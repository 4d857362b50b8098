package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;

/**
 * Auth Token
 */
@Keep
@Dao
public interface AcOpenAuthTokenDao {

  /**
   * 更新用户Auth Token
   * REPLACE overwrites the row with the same primary key. Tokens of other app ids stay stored.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(AcOpenAuthToken data);

  /**
   * 删除用户Auth Token
   */
  @Query("DELETE FROM ac_open_auth_token_tb")
  void delete();


  /**
   * 拉取默认用户
   * Returns one token per app id. The delete above clears tokens for all apps.
   */
  @Query("SELECT * FROM ac_open_auth_token_tb WHERE appId = :appId LIMIT 1")
  AcOpenAuthToken syncQueryAuthTokenByAppId(String appId);

}

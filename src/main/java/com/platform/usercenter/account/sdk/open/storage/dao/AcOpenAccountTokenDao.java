/*
 * Keeps the signed-in account's own tokens in ac_open_account_token_tb as a single row.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;

import java.util.List;

@Keep
@Dao
public interface AcOpenAccountTokenDao {

  /**
   * 更新用户Token
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(AcOpenAccountToken data);

  /**
   * 删除用户Token
   */
  @Query("DELETE FROM ac_open_account_token_tb")
  void delete();

  /**
   * Delete and insert run in one transaction, so only the new row remains, and if the insert fails
   * the old row is restored.
   */
  @Transaction
  default void insertOrUpdate(AcOpenAccountToken data) {
    delete();
    insert(data);
  }

  /**
   * 拉取默认用户
   */
  @Query("SELECT * FROM ac_open_account_token_tb")
  List<AcOpenAccountToken> syncQueryAccountToken();

}

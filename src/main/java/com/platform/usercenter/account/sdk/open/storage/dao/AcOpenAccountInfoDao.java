/*
 * Keeps the signed-in account's profile in ac_open_account_info_tb as a single row.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;

import java.util.List;

@Keep
@Dao
public interface AcOpenAccountInfoDao {

  /**
   * 更新用户信息
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(AcOpenAccountInfo data);

  /**
   * 删除用户信息
   */
  @Query("DELETE FROM ac_open_account_info_tb")
  void delete();

  /**
   * Runs delete and then insert in one transaction, so afterwards the table holds only the new
   * row, and a failed insert rolls the delete back.
   */
  @Transaction
  default void insertOrUpdate(AcOpenAccountInfo data) {
    delete();
    insert(data);
  }

  /**
   * 拉取默认用户
   */
  @Query("SELECT * FROM ac_open_account_info_tb")
  List<AcOpenAccountInfo> syncQueryAccountInfo();
}

/*
 * Room DAO for ac_open_trace_chain_tb_new. Chains are inserted, read back in ascending id order or
 * one per traceId, and deleted either by traceId or all at once.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;

import java.util.List;

/**
 * Trace chains waiting for upload.
 */
@Keep
@Dao
public interface AcOpenTraceChainDao {

  /**
   * No conflict strategy is set, so Room's default ABORT applies and a row that clashes on a
   * unique column throws.
   */
  @Insert
  void insert(AcOpenTraceChain data);

  @Query("DELETE FROM ac_open_trace_chain_tb_new")
  void delete();

  @Query("DELETE FROM ac_open_trace_chain_tb_new WHERE traceId = :traceId")
  void deleteByTraceId(String traceId);

  @Query("SELECT * FROM ac_open_trace_chain_tb_new ORDER BY id")
  List<AcOpenTraceChain> syncQueryTraceChainAll();

  /**
   * Null when no row has this traceId; when several do, LIMIT 1 without an ORDER BY returns any
   * one of them.
   */
  @Query("SELECT * FROM ac_open_trace_chain_tb_new WHERE traceId = :traceId LIMIT 1")
  AcOpenTraceChain syncQueryTraceChainByTraceId(String traceId);
}

package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.annotation.Keep
import androidx.room.Insert
import androidx.room.Query
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain

/**
 * Trace chains waiting for upload.
 */
@Keep
interface AcOpenTraceChainDao {

  @Insert
  fun insert(data: AcOpenTraceChain)

  @Query("delete from ac_open_trace_chain_tb_new")
  fun delete()

  @Query("delete from ac_open_trace_chain_tb_new where traceId = :traceId")
  fun deleteByTraceId(traceId: String)

  @Query("select * from ac_open_trace_chain_tb_new")
  fun syncQueryTraceChainAll(): List<AcOpenTraceChain>

  @Query("select * from ac_open_trace_chain_tb_new where traceId = :traceId LIMIT 1")
  fun syncQueryTraceChainByTraceId(traceId: String): AcOpenTraceChain?
}

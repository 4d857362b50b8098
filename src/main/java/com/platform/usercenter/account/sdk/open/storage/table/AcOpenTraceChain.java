/*
 * Room entity storing trace chain content, one piece per row, tagged with the trace id it belongs
 * to; several rows can share one trace id because the primary key is a separate generated id.
 */
package com.platform.usercenter.account.sdk.open.storage.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

import java.io.Serializable;

/**
 * trace链
 */
@Entity(tableName = "ac_open_trace_chain_tb_new")
@ApiMarker
public class AcOpenTraceChain implements Serializable {

    /**
     * Room assigns a fresh id on insert when this is left at 0, so code creating new rows should
     * not set it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @NonNull
    private String traceId;

    @NonNull
    private String chainContent;


    public String getChainContent() {
        return chainContent;
    }

    public int getId() {
        return id;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setChainContent(String chainContent) {
        this.chainContent = chainContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}

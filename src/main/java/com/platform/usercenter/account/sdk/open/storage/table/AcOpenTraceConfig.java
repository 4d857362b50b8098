/*
 * Room entity keeping named numeric trace settings, one row per configKey, with each value held as
 * a long.
 */
package com.platform.usercenter.account.sdk.open.storage.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

import java.io.Serializable;

@Entity(tableName = "ac_open_trace_config_tb")
@ApiMarker
public class AcOpenTraceConfig implements Serializable {

    /**配置key*/
    @PrimaryKey
    @NonNull
    private String configKey;

    /**配置值*/
    private long configValue;

    public String getConfigKey() {
        return configKey;
    }

    public long getConfigValue() {
        return configValue;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    /**
     * A primitive long defaults to 0, so an entity built without calling this setter stores 0
     * rather than null.
     */
    public void setConfigValue(long configValue) {
        this.configValue = configValue;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}

/*
 * Plain serializable holder pairing a key string with a value string; unlike the sibling classes
 * it carries no Room annotations, so Room does not give it a table of its own.
 */
package com.platform.usercenter.account.sdk.open.storage.table;

import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

import java.io.Serializable;

@ApiMarker
public class AcOpenSQLKeyValue implements Serializable {

    /**sql key*/
    private String sqlKey;

    /**sql value*/
    private String sqlValue;

    public String getSqlKey() {
        return sqlKey;
    }

    public String getSqlValue() {
        return sqlValue;
    }

    public void setSqlKey(String sqlKey) {
        this.sqlKey = sqlKey;
    }

    public void setSqlValue(String sqlValue) {
        this.sqlValue = sqlValue;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}

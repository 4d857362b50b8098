/*
 * Room entity mapping each caller package name to its open id in table ac_open_device_info_tb;
 * packageName is the primary key, so a package holds at most one row.
 */
package com.platform.usercenter.account.sdk.open.storage.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

import java.io.Serializable;

@Entity(tableName = "ac_open_device_info_tb")
@ApiMarker
public class AcOpenDeviceInfo implements Serializable {

    /**统一id*/
    @NonNull
    private String openId;

    /**接入方包名*/
    @PrimaryKey
    @NonNull
    private String packageName;


    public String getOpenId() {
        return openId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Delegates to AcJsonUtils, so the string form shows both field values instead of the
        // default class-and-hash text.
        return AcJsonUtils.toJson(this);
    }
}

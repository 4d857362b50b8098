/*
 * Room entity for the connected_device table, with one row per MAC address. It holds product
 * brand, cover image, id, name, type and a time value, reached through plain getters and setters.
 */
package com.oplus.melody.model.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.oplus.melody.common.data.ObjectCopier;

@Entity(tableName = "connected_device")
public class DeviceRecord extends ObjectCopier {
    @ColumnInfo(name = "product_brand")
    private String mBrand;
    @ColumnInfo(name = "cover_image")
    private String mCoverImage;
    @ColumnInfo(name = "product_id")
    private String mId;
    /**
     * The MAC address is the primary key; its empty default keeps a new record's key non-null, as
     * a NonNull primary key requires.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "mac_address")
    private String mMacAddress = "";
    @ColumnInfo(name = "product_name")
    private String mName;
    /**
     * Public field, so the time column can also be read or written without the accessors.
     */
    @ColumnInfo(name = "time")
    public long mTime;
    @ColumnInfo(name = "product_type")
    private String mType;

    public String getBrand() {
        return this.mBrand;
    }

    public String getCoverImage() {
        return this.mCoverImage;
    }

    public String getId() {
        return this.mId;
    }

    public String getMacAddress() {
        return this.mMacAddress;
    }

    public String getName() {
        return this.mName;
    }

    public long getTime() {
        return this.mTime;
    }

    public String getType() {
        return this.mType;
    }

    public void setBrand(String str) {
        this.mBrand = str;
    }

    public void setCoverImage(String str) {
        this.mCoverImage = str;
    }

    public void setId(String str) {
        this.mId = str;
    }

    public void setMacAddress(String str) {
        this.mMacAddress = str;
    }

    public void setName(String str) {
        this.mName = str;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public void setType(String str) {
        this.mType = str;
    }
}

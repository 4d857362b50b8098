package com.oplus.melody.model.db;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * Device row. EntityGrouper groups these by getMacAddress, so records sharing an address end up in
 * one list.
 */
public class DeviceRecord extends ObjectCopier {
    private String mBrand;
    private String mCoverImage;
    private String mId;
    private String mMacAddress;
    private String mName;
    /**
     * Unlike the other fields, mTime is public and can be written without going through setTime.
     */
    public long mTime;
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

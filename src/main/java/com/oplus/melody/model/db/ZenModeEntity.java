/*
 * Room row of zenmode_resource_info, keyed by resid: one zen mode sound with its names, picture,
 * audio and audio bin URLs, digest, times, an audio-present value, product id and colour. The
 * static converter merges a server ZenModeInfoDO into either a new row or an existing one. When
 * the caller passes the stored row, columns the server does not send survive a refresh.
 */
package com.oplus.melody.model.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.oplus.melody.model.net.data.ZenModeInfoDO;

/** One zen mode sound of a product and colour: its names, picture and audio, and whether the audio is on the phone. */
@Entity(tableName = "zenmode_resource_info")
public class ZenModeEntity {
    /**
     * Primary key. The empty default and the converter's null-to-empty mapping keep this non-null
     * column filled.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "resid")
    public String mResId = "";

    @ColumnInfo(name = "randomid")
    public String mRandomId;

    @ColumnInfo(name = "name_cn")
    public String mNameCN;

    @ColumnInfo(name = "name_en")
    public String mNameEN;

    @ColumnInfo(name = "imgurl")
    public String mImgUrl;

    @ColumnInfo(name = "audiourl")
    public String mAudioUrl;

    @ColumnInfo(name = "audiobinurl")
    public String mAudioBinUrl;

    @ColumnInfo(name = "audiobinmd5")
    public String mMD5;

    @ColumnInfo(name = "createtime")
    public String mCreateTime;

    @ColumnInfo(name = "updatetime")
    public String mUpdateTime;

    /**
     * Int column. Nothing in this class derives it from the audio URLs; callers set it with
     * setAudioExist.
     */
    @ColumnInfo(name = "audioexist")
    public int mAudioExist;

    @ColumnInfo(name = "productId")
    public String mProductId;

    @ColumnInfo(name = "color")
    public String mColor;

    public String getResId() {
        return mResId;
    }

    public void setResId(@NonNull String value) {
        this.mResId = value;
    }

    public String getRandomId() {
        return mRandomId;
    }

    public void setRandomId(String value) {
        this.mRandomId = value;
    }

    public String getNameCN() {
        return mNameCN;
    }

    public void setNameCN(String value) {
        this.mNameCN = value;
    }

    public String getNameEN() {
        return mNameEN;
    }

    public void setNameEN(String value) {
        this.mNameEN = value;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String value) {
        this.mImgUrl = value;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public void setAudioUrl(String value) {
        this.mAudioUrl = value;
    }

    public String getAudioBinUrl() {
        return mAudioBinUrl;
    }

    public void setAudioBinUrl(String value) {
        this.mAudioBinUrl = value;
    }

    public String getMD5() {
        return mMD5;
    }

    public void setMD5(String value) {
        this.mMD5 = value;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String value) {
        this.mCreateTime = value;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String value) {
        this.mUpdateTime = value;
    }

    public int getAudioExist() {
        return mAudioExist;
    }

    public void setAudioExist(int value) {
        this.mAudioExist = value;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String value) {
        this.mProductId = value;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String value) {
        this.mColor = value;
    }

    /**
     * The stored row of a scene: the scene's fields from the server over the row given (its
     * product, colour and whether the audio is on the phone stay).
     */
    public static ZenModeEntity covertToZenModeInformationEntity(ZenModeInfoDO info, ZenModeEntity entity) {
        // When a stored row is passed, its randomid, audiobinurl and createtime are kept along
        // with the other columns the converter skips. A fresh row leaves all of those null or 0.
        ZenModeEntity e = entity != null ? entity : new ZenModeEntity();
        // A null server resId becomes "". For example, a scene without one gets resid "" and
        // shares that key with any other such scene.
        e.mResId = info.getResId() == null ? "" : info.getResId();
        e.mNameCN = info.getName();
        e.mNameEN = info.getName();
        e.mImgUrl = info.getImgUrl();
        e.mAudioUrl = info.getAudioUrl();
        e.mMD5 = info.getAudioSha256();
        // Only the update time is refreshed here; the create time stays as it was.
        e.mUpdateTime = info.getUpdateTime();
        return e;
    }
}

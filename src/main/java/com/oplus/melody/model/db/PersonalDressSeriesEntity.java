package com.oplus.melody.model.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;
import java.util.List;
import java.util.Map;

/** One series of case themes of a product and colour: names, banner and the themes it holds. */
@Entity(tableName = "persnoal_dress_series")
@TypeConverters(MelodyTypeConverters.class)
public class PersonalDressSeriesEntity {
    /**
     * Room treats 0 as unset and assigns the next row id on insert. save returns that id, and
     * setting it back on the object makes a later save replace the same row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "primaryId")
    public long primaryId;

    /**
     * Not part of the key, so several rows can share one id.
     */
    @ColumnInfo(name = "id")
    public int id;

    /**
     * Column productId. Unlike in PersonalDressEntity it may be null, and a null value never
     * matches the equality filter in queryList.
     */
    @ColumnInfo(name = "productId")
    public String mProductId;

    @ColumnInfo(name = "colorId")
    public int mColorId;

    @ColumnInfo(name = "identifyId")
    public String identifyId;

    /**
     * Stored through the converters. This class does not define what the map keys are.
     */
    @ColumnInfo(name = "seriesName")
    public Map<String, String> seriesName;

    @ColumnInfo(name = "summary")
    public Map<String, String> summary;

    /**
     * Both DAO queries order by this column ascending, so lower values come first.
     */
    @ColumnInfo(name = "priority")
    public int priority;

    /**
     * Kept separately from themeIdList; nothing here keeps the two in step.
     */
    @ColumnInfo(name = "themeCount")
    public int themeCount;

    @ColumnInfo(name = "bannerImgUrl")
    public String bannerImgUrl;

    /**
     * Kept as text, like updateTime, so any ordering on it would be by characters.
     */
    @ColumnInfo(name = "createTime")
    public String createTime;

    @ColumnInfo(name = "updateTime")
    public String updateTime;

    @ColumnInfo(name = "bottomColor")
    public String bottomColor;

    /**
     * Stored through the converters, and null when unset.
     */
    @ColumnInfo(name = "themeIdList")
    public List<String> themeIdList;

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long value) {
        // Set this to the id returned by save so the next save replaces that row rather than
        // adding one.
        this.primaryId = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getMProductId() {
        return mProductId;
    }

    public void setMProductId(String value) {
        this.mProductId = value;
    }

    public int getMColorId() {
        return mColorId;
    }

    public void setMColorId(int value) {
        this.mColorId = value;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(String value) {
        this.identifyId = value;
    }

    public Map<String, String> getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(Map<String, String> value) {
        this.seriesName = value;
    }

    public Map<String, String> getSummary() {
        return summary;
    }

    public void setSummary(Map<String, String> value) {
        this.summary = value;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public int getThemeCount() {
        return themeCount;
    }

    public void setThemeCount(int value) {
        this.themeCount = value;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String value) {
        this.bannerImgUrl = value;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String value) {
        this.createTime = value;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String value) {
        this.updateTime = value;
    }

    public String getBottomColor() {
        return bottomColor;
    }

    public void setBottomColor(String value) {
        this.bottomColor = value;
    }

    public List<String> getThemeIdList() {
        return themeIdList;
    }

    public void setThemeIdList(List<String> value) {
        this.themeIdList = value;
    }
}

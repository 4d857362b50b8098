/*
 * Room row of spine_history_data, keyed by the record's time: a device's product name, id and MAC
 * with the count of each posture class. A row is built either empty for Room or from a
 * SpineHistoryDataInfo. In the second case the time and counts are copied, and the device fields
 * stay null until set.
 */
package com.oplus.melody.model.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.oplus.melody.btsdk.api.data.SpineHistoryDataInfo;

/** One stored count of neck postures (normal, mild, bad, unknown) at a time. */
@Entity(tableName = "spine_history_data")
public class SpineHistoryEntity {
    /**
     * The time alone is the primary key, so two records with the same utc collide even when they
     * come from different devices.
     */
    @PrimaryKey
    @ColumnInfo(name = "utc_time")
    public long utc;

    @ColumnInfo(name = "product_name")
    public String productName;

    @ColumnInfo(name = "product_id")
    public String productId;

    @ColumnInfo(name = "product_mac")
    public String macAddress;

    @ColumnInfo(name = "normal_times")
    public int normalTimes;

    @ColumnInfo(name = "mild_times")
    public int mildTimes;

    @ColumnInfo(name = "bad_times")
    public int badTimes;

    /**
     * Column unknown_times maps to the field unKnowns, and the accessors getUnKnowns and
     * setUnKnowns follow the field's name.
     */
    @ColumnInfo(name = "unknown_times")
    public int unKnowns;

    /**
     * No-argument constructor that Room uses to build rows read from the table.
     */
    public SpineHistoryEntity() {
    }

    /** The counts of one history record of the earphone (the device fields are set by the caller). */
    @Ignore
    public SpineHistoryEntity(SpineHistoryDataInfo info) {
        // Copies only the time and the four counts; product name, id and MAC keep their null
        // defaults.
        this.utc = info.getUtc();
        this.normalTimes = info.getNormalTimes();
        this.mildTimes = info.getMildTimes();
        this.badTimes = info.getBadTimes();
        this.unKnowns = info.getUnknownTimes();
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long value) {
        this.utc = value;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String value) {
        this.productName = value;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String value) {
        this.productId = value;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    public int getNormalTimes() {
        return normalTimes;
    }

    public void setNormalTimes(int value) {
        this.normalTimes = value;
    }

    public int getMildTimes() {
        return mildTimes;
    }

    public void setMildTimes(int value) {
        this.mildTimes = value;
    }

    public int getBadTimes() {
        return badTimes;
    }

    public void setBadTimes(int value) {
        this.badTimes = value;
    }

    public int getUnKnowns() {
        return unKnowns;
    }

    public void setUnKnowns(int value) {
        this.unKnowns = value;
    }
}

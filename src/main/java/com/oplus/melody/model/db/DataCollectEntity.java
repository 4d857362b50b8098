/*
 * A row of data_collect. The database column names come from ColumnInfo and differ from the
 * m-prefixed field names, so renaming a field leaves the schema and the DataCollectDao queries
 * unchanged.
 */
package com.oplus.melody.model.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One collected record (its type, time and content) kept for the data collection page. */
@Entity(tableName = "data_collect")
public class DataCollectEntity {
    /**
     * While the value is 0, Room treats it as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * Stored as the dataType column, which DataCollectDao.queryByType filters on.
     */
    @ColumnInfo(name = "dataType")
    public int mDataType;

    /**
     * Stored as the time column, which orders queryByType results and is compared against the
     * cutoff in deleteBefore.
     */
    @ColumnInfo(name = "time")
    public long mTime;

    @ColumnInfo(name = "dataContentType")
    public int mDataContentType;

    /**
     * Free text; its meaning depends on mDataContentType.
     */
    @ColumnInfo(name = "dataContent")
    public String mDataContent;

    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public int getMDataType() {
        return mDataType;
    }

    public void setMDataType(int value) {
        this.mDataType = value;
    }

    public long getMTime() {
        return mTime;
    }

    public void setMTime(long value) {
        this.mTime = value;
    }

    public int getMDataContentType() {
        return mDataContentType;
    }

    public void setMDataContentType(int value) {
        this.mDataContentType = value;
    }

    public String getMDataContent() {
        return mDataContent;
    }

    public void setMDataContent(String value) {
        this.mDataContent = value;
    }
}

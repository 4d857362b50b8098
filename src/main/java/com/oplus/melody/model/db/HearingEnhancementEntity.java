/*
 * A Room row of the hearing_enhancement table, keyed by u_id, that is also Parcelable so a record
 * can be passed between Android components. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them. The data object is stored in the database through the class's
 * type converters, and it crosses a Parcel as JSON text built by JsonUtils. findMatchEntity picks
 * a record out of a list by its id and address pair.
 */
package com.oplus.melody.model.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.ApplicationHelper;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;

import java.util.List;

/**
 * One hearing test result the user kept for a pair of earphones: its id, name, the address of the
 * earphones, the measured data, when it was made and its place in the user's list.
 */
@Entity(tableName = "hearing_enhancement")
@TypeConverters(MelodyTypeConverters.class)
public class HearingEnhancementEntity implements Parcelable {
    /**
     * Room needs a non-null primary key, so the default "" keeps a new entity valid until the real
     * id is set.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "u_id")
    public String uid = "";

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "address")
    public String address;

    @ColumnInfo(name = "data")
    public HearingEnhanceDataDTO data;

    @ColumnInfo(name = "create_time")
    public long createTime;

    /**
     * Filled into the default display name; for example, localIndex "3" gives the resource string
     * formatted with "3".
     */
    @ColumnInfo(name = "local_index")
    public String localIndex;

    public HearingEnhancementEntity() {
    }

    /**
     * The name shown for this record: the name the user gave it, else the default-name string
     * {@code resId} ("Hearing test %1$s") filled with the record's local index.
     */
    public String getDisplayName(int resId) {
        // isEmpty is true for both null and "", so a blank name falls through to the default name.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // A null index is passed as "" so that the formatted string does not contain the text
        // "null".
        return ApplicationHelper.getApplication().getString(resId, localIndex == null ? "" : localIndex);
    }

    /**
     * This must match the write order in writeToParcel, because reordering one side alone shifts
     * every later field.
     */
    protected HearingEnhancementEntity(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        // Rebuilds the data object from the JSON text that writeToParcel wrote with
        // JsonUtils.toJson.
        data = JsonUtils.fromJson(HearingEnhanceDataDTO.class, in.readString());
        createTime = in.readLong();
        localIndex = in.readString();
    }

    /**
     * Android's Parcelable contract uses this to rebuild entities and arrays of them from a
     * Parcel.
     */
    public static final Creator<HearingEnhancementEntity> CREATOR = new Creator<HearingEnhancementEntity>() {
        @Override
        public HearingEnhancementEntity createFromParcel(Parcel in) {
            return new HearingEnhancementEntity(in);
        }

        @Override
        public HearingEnhancementEntity[] newArray(int size) {
            return new HearingEnhancementEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(address);
        // The data is sent as a JSON string, so HearingEnhanceDataDTO does not itself have to be
        // Parcelable.
        dest.writeString(JsonUtils.toJson(data));
        dest.writeLong(createTime);
        dest.writeString(localIndex);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /** The entry of the list with the same id and address, or null. */
    public static HearingEnhancementEntity findMatchEntity(List<HearingEnhancementEntity> list, HearingEnhancementEntity entity) {
        // A null list or a null entity gives null instead of throwing.
        if (list == null || entity == null) {
            return null;
        }
        for (HearingEnhancementEntity e : list) {
            // Null entries are skipped, and TextUtils.equals treats two null addresses as equal.
            // With duplicates, the first match in list order wins.
            if (e != null && TextUtils.equals(e.uid, entity.uid) && TextUtils.equals(e.address, entity.address)) {
                return e;
            }
        }
        return null;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public HearingEnhanceDataDTO getData() {
        return data;
    }

    public void setData(HearingEnhanceDataDTO data) {
        this.data = data;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(String localIndex) {
        this.localIndex = localIndex;
    }
}

/*
 * Reads and writes melody_equipment rows, each identified by its macAddress. The single-column
 * setters change one field of one address. If no row has that address, they change nothing and
 * raise no error. insertOrUpdate, in contrast, writes every column of the given object.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The earphones the app knows, one row per address. */
@Dao
public abstract class MelodyEquipmentDao extends BaseEntityDao<MelodyEquipmentEntity> {
    /**
     * Room re-runs this query and emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM melody_equipment")
    public abstract LiveData<List<MelodyEquipmentEntity>> getEquipments();

    /**
     * Returns null when no row has this address; the address must match the stored form exactly.
     */
    @Query("SELECT * FROM melody_equipment WHERE macAddress = :address")
    public abstract MelodyEquipmentEntity queryByAddress(String address);

    /**
     * REPLACE overwrites the whole row, so fields left at their defaults on the object (for
     * example a switch at 0) overwrite stored values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrUpdate(MelodyEquipmentEntity equipment);

    /**
     * Like the other setters below, this affects at most one row because macAddress is the primary
     * key.
     */
    @Query("UPDATE melody_equipment SET autoOTASwitch = :value WHERE macAddress = :address")
    public abstract void setAutoOTASwitch(int value, String address);

    @Query("UPDATE melody_equipment SET channelSwitch = :value WHERE macAddress = :address")
    public abstract void setChannelSwitch(int value, String address);

    @Query("UPDATE melody_equipment SET multiConversationSwitch = :value WHERE macAddress = :address")
    public abstract void setMultiConversationSwitch(int value, String address);

    @Query("UPDATE melody_equipment SET popTheme = :theme WHERE macAddress = :address")
    public abstract void setPopTheme(String address, String theme);

    @Query("UPDATE melody_equipment SET melvaDorSwitch = :value WHERE macAddress = :address")
    public abstract void setMelvaDorSwitch(int value, String address);

    /** Colour (when 0 or more), name and product (when given) of one address. */
    @Query("UPDATE melody_equipment SET colorId = CASE WHEN :colorId >= 0 THEN :colorId ELSE colorId END,"
            + " name = COALESCE(:name, name), productId = COALESCE(:productId, productId) WHERE macAddress = :address")
    public abstract int update(String address, int colorId, String name, String productId);
}

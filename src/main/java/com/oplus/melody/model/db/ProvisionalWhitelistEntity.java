/*
 * Room row of the provisional_whitelist table, one per product pid, holding the product's name,
 * brand, type, uuid and fastDiscovery value with plain accessors.
 */
package com.oplus.melody.model.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A product the app supports until the whitelist from the server says otherwise. */
@Entity(tableName = "provisional_whitelist")
public class ProvisionalWhitelistEntity {
    /**
     * This is the primary key, so there is at most one row per pid. The empty default gives this
     * non-null column a value before setPid runs.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "pid")
    public String pid = "";

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "brand")
    public String brand;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "uuid")
    public String uuid;

    @ColumnInfo(name = "fastDiscovery")
    public int fastDiscovery;

    public String getPid() {
        return pid;
    }

    /**
     * Room reads and writes the public fields directly. setPid marks its argument non-null to
     * match the key column.
     */
    public void setPid(@NonNull String value) {
        this.pid = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String value) {
        this.brand = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public int getFastDiscovery() {
        return fastDiscovery;
    }

    public void setFastDiscovery(int value) {
        this.fastDiscovery = value;
    }
}

/*
 * Room row of melody_equipment keyed by macAddress, with public fields mirrored by plain getters
 * and setters. MelodyEquipmentDao writes either the whole row at once or single columns by
 * address.
 */
package com.oplus.melody.model.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One pair of earphones the app knows: product, colour, name and its switches. */
@Entity(tableName = "melody_equipment")
public class MelodyEquipmentEntity {
    /**
     * Room needs a non-null primary key, so the default "" keeps a new object valid before the
     * address is set.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "macAddress")
    public String macAddress = "";

    @ColumnInfo(name = "productId")
    public String productId;

    /**
     * Defaults to 0 on a new object. The DAO's update overwrites this only when passed 0 or more,
     * so a negative value there keeps the stored colour.
     */
    @ColumnInfo(name = "colorId")
    public int colorId;

    /**
     * The DAO's update keeps the stored name and productId when it is passed null for them.
     */
    @ColumnInfo(name = "name")
    public String name;

    /**
     * This and the other int switches start at 0. What each value means is not defined in this
     * class.
     */
    @ColumnInfo(name = "autoOTASwitch")
    public int autoOTASwitch;

    @ColumnInfo(name = "channelSwitch")
    public int channelSwitch;

    /**
     * Written alone by setPopTheme in the DAO, keyed by address.
     */
    @ColumnInfo(name = "popTheme")
    public String popTheme;

    @ColumnInfo(name = "multiConversationSwitch")
    public int multiConversationSwitch;

    @ColumnInfo(name = "melvaDorSwitch")
    public int melvaDorSwitch;

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * The value must be non-null because it is the primary key column.
     */
    public void setMacAddress(@NonNull String value) {
        this.macAddress = value;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String value) {
        this.productId = value;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int value) {
        this.colorId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getAutoOTASwitch() {
        return autoOTASwitch;
    }

    public void setAutoOTASwitch(int value) {
        this.autoOTASwitch = value;
    }

    public int getChannelSwitch() {
        return channelSwitch;
    }

    public void setChannelSwitch(int value) {
        this.channelSwitch = value;
    }

    public String getPopTheme() {
        return popTheme;
    }

    public void setPopTheme(String value) {
        this.popTheme = value;
    }

    public int getMultiConversationSwitch() {
        return multiConversationSwitch;
    }

    public void setMultiConversationSwitch(int value) {
        this.multiConversationSwitch = value;
    }

    public int getMelvaDorSwitch() {
        return melvaDorSwitch;
    }

    public void setMelvaDorSwitch(int value) {
        this.melvaDorSwitch = value;
    }
}

/*
 * A row of carousel_dress. themeIdList is stored through MelodyTypeConverters, because Room cannot
 * keep a List in a column directly. Rows are looked up by productId and colorId together, or by
 * carouselId alone.
 */
package com.oplus.melody.model.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;
import java.util.List;

/** A carousel of case themes the user made for one product and colour. */
@Entity(tableName = "carousel_dress")
@TypeConverters(MelodyTypeConverters.class)
public class CarouselDressEntity {
    /**
     * While the value is 0, Room treats it as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "carouselId")
    public long carouselId;

    /**
     * Together with colorId, this is the key that CarouselDressDao uses to list and bulk-delete
     * carousels.
     */
    @ColumnInfo(name = "productId")
    public String productId;

    @ColumnInfo(name = "colorId")
    public int colorId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "carouselType")
    public int carouselType;

    /**
     * Read and written through MelodyTypeConverters; an empty list and null are both possible
     * values.
     */
    @ColumnInfo(name = "themeIdList")
    public List<String> themeIdList;

    public long getCarouselId() {
        return carouselId;
    }

    public void setCarouselId(long value) {
        this.carouselId = value;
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

    public int getCarouselType() {
        return carouselType;
    }

    public void setCarouselType(int value) {
        this.carouselType = value;
    }

    public List<String> getThemeIdList() {
        return themeIdList;
    }

    public void setThemeIdList(List<String> value) {
        this.themeIdList = value;
    }
}

/*
 * A plain mutable holder. Either constructor builds it, each setter replaces one field, and the
 * dress list is kept by reference rather than copied.
 */
package com.oplus.melody.model.repository.personaldress;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;

/** The dresses of one series of one product in one colour. */
public class DressBySeriesDTO extends ObjectCopier {
    private int seriesId;
    private String productId;
    private int color;
    private List<PersonalDressDTO.PersonalDressData> personalDressData;

    /**
     * Leaves seriesId and color at 0 and productId and the list null, so readers of a bean built
     * this way must handle a null list.
     */
    public DressBySeriesDTO() {
    }

    /** The form with default arguments that callers use; every default is the zero value. */
    public DressBySeriesDTO(int seriesId, String productId, int color,
            List<PersonalDressDTO.PersonalDressData> personalDressData, int mask, Object marker) {
        // The mask and marker parameters are never read. The four values are stored exactly as
        // passed, so mask 0 with a null marker gives the same object as any other mask.
        this.seriesId = seriesId;
        this.productId = productId;
        this.color = color;
        this.personalDressData = personalDressData;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it also changes this object.
     */
    public List<PersonalDressDTO.PersonalDressData> getPersonalDressData() {
        return personalDressData;
    }

    public void setPersonalDressData(List<PersonalDressDTO.PersonalDressData> personalDressData) {
        this.personalDressData = personalDressData;
    }
}

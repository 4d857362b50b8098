package com.oplus.melody.model.repository.personaldress;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;

/**
 * The custom dresses of one earphone: the ones the user made from a picture or a video (the custom
 * dress screen), in the form of the personal dresses, for the dress lists that show them beside the
 * themes, series and carousels.
 */
public class CustomDressDTO extends ObjectCopier {
    private String address;
    private String productId;
    private List<PersonalDressDTO.PersonalDressData> customDressData;

    public CustomDressDTO() {
    }

    public CustomDressDTO(String address, String productId, List<PersonalDressDTO.PersonalDressData> customDressData) {
        this.address = address;
        this.productId = productId;
        this.customDressData = customDressData;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<PersonalDressDTO.PersonalDressData> getCustomDressData() {
        return customDressData;
    }

    public void setCustomDressData(List<PersonalDressDTO.PersonalDressData> customDressData) {
        this.customDressData = customDressData;
    }
}

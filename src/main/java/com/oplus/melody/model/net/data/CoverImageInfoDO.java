package com.oplus.melody.model.net.data;

/** One product's cover picture from the resource server: the picture the device list shows. */
public class CoverImageInfoDO {
    private String productId;
    private String listCoverImage;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getListCoverImage() {
        return listCoverImage;
    }

    public void setListCoverImage(String listCoverImage) {
        this.listCoverImage = listCoverImage;
    }
}

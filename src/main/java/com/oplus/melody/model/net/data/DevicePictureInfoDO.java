package com.oplus.melody.model.net.data;

/** One picture set of a product from the resource server; the box image is the case's picture. */
public class DevicePictureInfoDO {
    private String boxImage;

    public String getBoxImage() {
        return boxImage;
    }

    public void setBoxImage(String boxImage) {
        this.boxImage = boxImage;
    }
}

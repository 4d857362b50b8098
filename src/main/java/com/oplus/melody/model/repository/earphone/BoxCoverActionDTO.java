package com.oplus.melody.model.repository.earphone;

/**
 * The case of a pair of earphones was opened or closed: which earphones (address, product id,
 * name), whether they can bind to an account and with which key, and the new state of the cover.
 */
public class BoxCoverActionDTO {
    private String macAddress;
    private String productId;
    private String deviceName;
    private String accountKey;
    private boolean supportBindAccount;
    private boolean boxOpen;
    private int productColor;

    public BoxCoverActionDTO() {
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public boolean isSupportBindAccount() {
        return supportBindAccount;
    }

    public int getProductColor() {
        return productColor;
    }

    public boolean isBoxOpen() {
        return boxOpen;
    }

    @Override
    public String toString() {
        return "BoxCoverActionDTO{productId=" + productId + ", boxOpen=" + boxOpen + ", supportBindAccount="
                + supportBindAccount + "}";
    }
}

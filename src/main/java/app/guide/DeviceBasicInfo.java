/*
 * Mutable holder for a device's address, name, connection flag, product id and product color,
 * extending ObjectCopier. GuidePageAdapter hands it to each bound page holder and reads its
 * product id and color when it logs a page whose intro lacks a link placeholder.
 */
package app.guide;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * 设备基本信息
 */
public class DeviceBasicInfo extends ObjectCopier {

    private String mAddress;
    private boolean mConnected;
    private String mDeviceName;
    private int mProductColor;
    private String mProductId;

    public String getAddress() {
        return mAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getProductColor() {
        return mProductColor;
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setProductColor(int productColor) {
        mProductColor = productColor;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

}

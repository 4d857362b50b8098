package com.oplus.melody.app.discovery;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * One earphone in the discovery dialog's list: its address, name, product, colour and product type
 * tag, and whether it is the device the dialog shows now.
 */
public class DiscoveryRecycleItemVO extends ObjectCopier {
    private String macAddress;
    private String name;
    private String productId;
    private int colorId;
    private String type;
    private boolean active;

    public static DiscoveryRecycleItemVO create(String macAddress, String name, String productId, int colorId, String type, boolean active) {
        DiscoveryRecycleItemVO item = new DiscoveryRecycleItemVO();
        item.macAddress = macAddress;
        item.name = name;
        item.productId = productId;
        item.colorId = colorId;
        item.type = type;
        item.active = active;
        return item;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public int getColorId() {
        return colorId;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

package com.oplus.melody.btsdk.manager.support;

import com.oplus.melody.common.data.WhitelistConfigDTO;

/**
 * What the Bluetooth layer takes from a supported product's whitelist entry: the product id, its
 * name, and the UUID of its command channel (SPP, or the GATT service) when the product has its own.
 */
public class SupportDeviceConfig {
    private final String mId;
    private final String mName;
    private final String mUuid;

    public SupportDeviceConfig(WhitelistConfigDTO config) {
        this.mId = config.getId();
        this.mName = config.getName();
        this.mUuid = config.getUuid();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getUuid() {
        return mUuid;
    }
}

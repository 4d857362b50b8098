package com.oplus.melody.btsdk.api.data;

import java.util.ArrayList;
import java.util.List;

/** The host device (type and address) and the devices related to it, as the earphones keep them. */
public class RelatedDeviceInfo {
    private final int hostType;
    private final String hostAddress;
    private final List<RelatedDevice> relatedDevices;

    public RelatedDeviceInfo(int hostType, String hostAddress, List<RelatedDevice> relatedDevices) {
        this.hostType = hostType;
        this.hostAddress = hostAddress;
        this.relatedDevices = relatedDevices == null ? new ArrayList<>() : relatedDevices;
    }

    public int getHostType() {
        return hostType;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public List<RelatedDevice> getRelatedDevices() {
        return relatedDevices;
    }
}

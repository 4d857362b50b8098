package com.oplus.melody.model.repository.hearingenhance;

import com.oplus.melody.common.data.ObjectCopier;

/** One tested point of a hearing detection: the ear (device type), the frequency (type) and the level heard (dB). */
public class HearingDetectInfoDTO extends ObjectCopier {
    private int deviceType;
    private int type;
    private int dbValue;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDbValue() {
        return dbValue;
    }

    public void setDbValue(int dbValue) {
        this.dbValue = dbValue;
    }
}

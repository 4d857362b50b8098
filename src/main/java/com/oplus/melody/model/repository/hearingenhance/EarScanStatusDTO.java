package com.oplus.melody.model.repository.hearingenhance;

import com.oplus.melody.common.data.ObjectCopier;

/** The state of an ear scan of the earphones at one address, as they report it. */
public class EarScanStatusDTO extends ObjectCopier {
    private String address;
    private int status;

    public EarScanStatusDTO() {
    }

    public EarScanStatusDTO(String address, int status) {
        this.address = address;
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }
}

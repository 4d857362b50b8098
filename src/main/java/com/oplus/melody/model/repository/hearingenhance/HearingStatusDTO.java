package com.oplus.melody.model.repository.hearingenhance;

import com.oplus.melody.common.data.ObjectCopier;

/** The state of the hearing detection that the earphone reports. */
public class HearingStatusDTO extends ObjectCopier {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

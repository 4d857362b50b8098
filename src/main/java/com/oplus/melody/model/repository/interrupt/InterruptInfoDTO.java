/*
 * Holds one interrupt report as an immutable value. The constructor sets the three final fields
 * once and the getters only read them, so observers can keep the object without it changing.
 */
package com.oplus.melody.model.repository.interrupt;

import androidx.annotation.NonNull;

/** An interrupt that the earphones reported: which earphones, its type and its reason. */
public final class InterruptInfoDTO {
    private final String mAddress;
    private final int mInterruptType;
    private final int mInterruptReason;

    public InterruptInfoDTO(String address, int interruptType, int interruptReason) {
        this.mAddress = address;
        this.mInterruptType = interruptType;
        this.mInterruptReason = interruptReason;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getInterruptType() {
        return mInterruptType;
    }

    public int getInterruptReason() {
        return mInterruptReason;
    }

    @NonNull
    @Override
    public String toString() {
        // The address is left out of the text, so reports from different earphones with the same
        // type and reason log alike.
        return "InterruptInfoDTO{type=" + mInterruptType + ", reason=" + mInterruptReason + "}";
    }
}

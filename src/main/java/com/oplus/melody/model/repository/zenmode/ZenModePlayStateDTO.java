package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.common.data.ObjectCopier;

/** What the earphone plays in zen mode: the device, the scene's resource and the play state (0 to 3 while a scene is on). */
public class ZenModePlayStateDTO extends ObjectCopier {
    private final String address;
    private final String resId;
    private final int state;

    public ZenModePlayStateDTO(String address, String resId, int state) {
        this.address = address;
        this.resId = resId;
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public String getResId() {
        return resId;
    }

    public int getState() {
        return state;
    }
}

package com.oplus.melody.model.repository.headsettip;

/** The ear tip cleaning reminder of one device: its address, whether it is on, and when it was set. */
public class HeadsetTipCleanDTO {
    public String mAddress;
    public boolean mEnable;
    public long mTime;

    public String getAddress() {
        return mAddress;
    }

    public String getMAddress() {
        return mAddress;
    }

    public boolean getEnable() {
        return mEnable;
    }

    public boolean getMEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public long getTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "HeadsetTipCleanDTO{enable=" + mEnable + ", time=" + mTime + '}';
    }
}

package com.oplus.melody.btsdk.settinglib;

import app.async.ThreadUtils;
import app.bluetooth.log.BtLog;
import app.dispatch4.DeferredAction;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.util.LogUtil;

/**
 * One LE audio earphone pair as RenmeZoDeviceManager keeps it (also stored as JSON): the address of
 * the main earbud, that of the other one, and whether LE audio is on for it.
 */
public final class LeDevice {
    private String mainAddress;
    private String subAddress;
    private boolean leOpen;

    public String getMainAddress() {
        return this.mainAddress;
    }

    public void setMainAddress(String mainAddress) {
        this.mainAddress = mainAddress;
    }

    public String getSubAddress() {
        return this.subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    public boolean isLeOpen() {
        return this.leOpen;
    }

    /** Sets the LE audio flag; a change is handed on (onStateChanged) on the main thread. */
    public void notifyAndSetLeOpen(boolean open) {
        if (this.leOpen == open) {
            return;
        }
        this.leOpen = open;
        ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(this, open, 1));
    }

    /**
     * LE audio was switched on or off: the earphone's data link is rebuilt on the transport that
     * now applies (or closed when no audio profile is connected).
     */
    public static void onStateChanged(LeDevice leDevice, boolean open) {
        BtLog.logInfo("LeDevice", "onStateChanged leOpen=" + open + " " + LogUtil.maskAddress(leDevice.mainAddress));
        HeadsetCoreService service = HeadsetCoreService.Holder.INSTANCE;
        if (service.deviceManager != null) {
            service.deviceManager.disconnect(leDevice.mainAddress);
            service.deviceManager.handleDevice(leDevice.mainAddress);
        }
    }

    @Override
    public String toString() {
        return "LeDevice{main=" + LogUtil.maskAddress(this.mainAddress) + ", sub=" + LogUtil.maskAddress(this.subAddress) + ", leOpen=" + this.leOpen + "}";
    }
}

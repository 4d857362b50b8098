/*
 * Holds one earphone's data for the discovery dialog as plain fields, with getters and setters
 * that add no logic. DiscoveryDialogActivity builds one from the launch intent's extras or from
 * the pager item paged to, and the view model's applyNextDeviceInfo returns another for connected
 * earphones. The activity's getDeviceInfo prefers the connected one.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * The earphone as the discovery dialog shows it: address (id), name, product and colour, the
 * batteries, the firmware state and the dialog's account-binding and audio-share states. The
 * dialog's view model fills it from the earphone state; setters change a copy (ObjectCopier.copyOf).
 */
public class DiscoveryDialogDeviceInfo extends ObjectCopier {
    /**
     * The Bluetooth address: onCreate takes it from the device_mac_info extra and onPageSelected
     * from the list item, and it is the address the dialog's selection uses.
     */
    private String id;
    private String name;
    private String productId;
    /**
     * 0 when the launch intent carries no product_color extra.
     */
    private int productColorId;
    private String softwareVersion;
    private boolean otaEnabled;
    private boolean autoOtaOn;
    private int pairingState;
    /**
     * A copy built in onCreate or onPageSelected sets only id, name, product and colour, so these
     * battery, firmware, pairing, binding and share fields keep Java's defaults (0, false, null)
     * until the view model fills them.
     */
    private int leftBattery;
    private int rightBattery;
    private int boxBattery;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean boxCharging;
    private int accountBindingState;
    private int accountBindingResultCode;
    private int shareAudioState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductColorId() {
        return productColorId;
    }

    public void setProductColorId(int productColorId) {
        this.productColorId = productColorId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public boolean isOtaEnabled() {
        return otaEnabled;
    }

    public void setOtaEnabled(boolean otaEnabled) {
        this.otaEnabled = otaEnabled;
    }

    public boolean isAutoOtaOn() {
        return autoOtaOn;
    }

    public void setAutoOtaOn(boolean autoOtaOn) {
        this.autoOtaOn = autoOtaOn;
    }

    public int getPairingState() {
        return pairingState;
    }

    public void setPairingState(int pairingState) {
        this.pairingState = pairingState;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public int getBoxBattery() {
        return boxBattery;
    }

    public void setBoxBattery(int boxBattery) {
        this.boxBattery = boxBattery;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public void setLeftCharging(boolean leftCharging) {
        this.leftCharging = leftCharging;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    public void setRightCharging(boolean rightCharging) {
        this.rightCharging = rightCharging;
    }

    public boolean isBoxCharging() {
        return boxCharging;
    }

    public void setBoxCharging(boolean boxCharging) {
        this.boxCharging = boxCharging;
    }

    public int getAccountBindingState() {
        return accountBindingState;
    }

    public void setAccountBindingState(int accountBindingState) {
        this.accountBindingState = accountBindingState;
    }

    public int getAccountBindingResultCode() {
        return accountBindingResultCode;
    }

    public void setAccountBindingResultCode(int accountBindingResultCode) {
        this.accountBindingResultCode = accountBindingResultCode;
    }

    public int getShareAudioState() {
        return shareAudioState;
    }

    public void setShareAudioState(int shareAudioState) {
        this.shareAudioState = shareAudioState;
    }
}

/*
 * Holds one key assignment as four ints, built empty, from explicit values, or copied field by
 * field from the Bluetooth layer's KeyFunctionInfo. Only the function has a setter, so reassigning
 * it keeps the earbud, button and action fixed.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.common.data.ObjectCopier;

/** One key assignment of the earphones: which earbud (device type), which button, which action on it, and the function it runs. */
public class KeyFunctionInfoDTO extends ObjectCopier {
    private int deviceType;
    private int deviceButton;
    private int buttonAction;
    private int function;

    public KeyFunctionInfoDTO() {
    }

    public KeyFunctionInfoDTO(int deviceType, int deviceButton, int buttonAction, int function) {
        this.deviceType = deviceType;
        this.deviceButton = deviceButton;
        this.buttonAction = buttonAction;
        this.function = function;
    }

    /**
     * The info must not be null; its four getters are read once, and the copy keeps no reference
     * to it.
     */
    public KeyFunctionInfoDTO(KeyFunctionInfo info) {
        this(info.getDeviceType(), info.getDeviceButton(), info.getButtonAction(), info.getFunction());
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceButton() {
        return deviceButton;
    }

    public int getButtonAction() {
        return buttonAction;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }
}

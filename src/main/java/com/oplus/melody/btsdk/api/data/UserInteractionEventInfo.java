package com.oplus.melody.btsdk.api.data;

import java.util.Arrays;

/**
 * A press on the earphones that they report: which part (device type), which button, the action
 * and the function it stands for, and the option values that go with it.
 */
public class UserInteractionEventInfo {
    private int deviceType;
    private int button;
    private int buttonAction;
    private int function;
    private int[] options;
    /** The situation the press came in (1: the one where function 25 acts); 0 when not reported. */
    private int scene;

    public UserInteractionEventInfo(int deviceType, int button, int buttonAction, int function, int[] options) {
        this.deviceType = deviceType;
        this.button = button;
        this.buttonAction = buttonAction;
        this.function = function;
        this.options = options;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getButton() {
        return button;
    }

    public int getButtonAction() {
        return buttonAction;
    }

    public int getFunction() {
        return function;
    }

    public int[] getOptions() {
        return options;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "UserInteractionEventInfo{type=" + deviceType + ", button=" + button + ", action=" + buttonAction
                + ", function=" + function + ", options=" + Arrays.toString(options) + ", scene=" + scene + "}";
    }
}

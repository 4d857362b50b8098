package com.oplus.melody.model.repository.earphone;

/**
 * One press on the earphones as the app passes it on: which earbud (device type), the action
 * code, the function it triggered and the button.
 */
public class UserInteractionInfo {
    private final int deviceType;
    private final int action;
    private final int function;
    private final int button;

    public UserInteractionInfo(int deviceType, int action, int function, int button) {
        this.deviceType = deviceType;
        this.action = action;
        this.function = function;
        this.button = button;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getAction() {
        return action;
    }

    public int getFunction() {
        return function;
    }

    public int getButton() {
        return button;
    }

    @Override
    public String toString() {
        return "UserInteractionInfo{deviceType=" + deviceType + ", action=" + action + ", function=" + function + ", button=" + button + "}";
    }
}

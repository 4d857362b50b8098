package com.oplus.melody.common.addon;

/** A screen or app that came to the front or left it: its name and when. */
public class MelodyAppSwitchInfo {
    /** The activity's class name, or the app's package name. */
    public final String targetName;
    public final long switchMillis;

    public MelodyAppSwitchInfo(String targetName, long switchMillis) {
        this.targetName = targetName;
        this.switchMillis = switchMillis;
    }

    public String getTargetName() {
        return targetName;
    }

    public long getSwitchMillis() {
        return switchMillis;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + targetName + "}";
    }
}

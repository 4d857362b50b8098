package com.oplus.melody.common.addon;

/** A screen or app that left the front. */
public class MelodyAppExitInfo extends MelodyAppSwitchInfo {
    public MelodyAppExitInfo(String targetName, long switchMillis) {
        super(targetName, switchMillis);
    }
}

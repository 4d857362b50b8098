package com.oplus.melody.common.addon;

/** A screen or app that came to the front. */
public class MelodyAppEnterInfo extends MelodyAppSwitchInfo {
    public MelodyAppEnterInfo(String targetName, long switchMillis) {
        super(targetName, switchMillis);
    }
}

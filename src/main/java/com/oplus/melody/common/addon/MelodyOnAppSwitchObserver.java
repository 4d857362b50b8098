package com.oplus.melody.common.addon;

/** Hears the screens and apps that come to the front and leave it; each method may be left out. */
public interface MelodyOnAppSwitchObserver {
    default void onActivityEnter(MelodyAppEnterInfo info) {
    }

    default void onActivityExit(MelodyAppExitInfo info) {
    }

    default void onAppEnter(MelodyAppEnterInfo info) {
    }

    default void onAppExit(MelodyAppExitInfo info) {
    }
}

package com.oplus.melody.common.util;

import android.content.SharedPreferences;

/**
 * The app-wide service that Koin keeps as one singleton of the root scope: app.log.LogHub asks it
 * whether logging may run (isEnabled) and hands it the lines to keep (write); in the main process
 * app.provider.ServiceFactory (kind 11) hands on its getSharedPreferences as the preferences
 * lookup by file name.
 */
public interface AuditionFileInfo {
    boolean isEnabled();

    void write(String tag, String msg);

    SharedPreferences getSharedPreferences(String name);
}

// Stand-in for the phone maker's feature configuration service (part of its system framework,
// which no registry serves). It answers from the system features that the phone declares.
package com.oplus.content;

import android.app.ActivityThread;
import android.app.Application;

public class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        Application application = ActivityThread.currentApplication();
        return application != null && application.getPackageManager().hasSystemFeature(name);
    }
}

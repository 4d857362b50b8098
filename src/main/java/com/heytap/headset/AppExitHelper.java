package com.heytap.headset;

import core.headset.app.common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Leaving the app from its home screen: every open headset screen closes on the exit event (19).
 */
public final class AppExitHelper {

    public static final int EVENT_ID_EXIT = 19;

    private AppExitHelper() {
    }

    public static void exit() {
        EventBus.getDefault().post(new EventMessage(EVENT_ID_EXIT));
    }
}

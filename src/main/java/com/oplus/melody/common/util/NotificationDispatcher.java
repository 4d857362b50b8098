package com.oplus.melody.common.util;

import android.app.Notification;

/** Where a built notification goes. */
public final class NotificationDispatcher {
    private NotificationDispatcher() {
    }

    /** Puts one notification on screen under its id. */
    public interface NotificationShower {
        void show(int id, Notification notification);
    }
}

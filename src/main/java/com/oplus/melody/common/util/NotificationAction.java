package com.oplus.melody.common.util;

import android.app.PendingIntent;

import kotlin.jvm.functions.Function0;

/** A button of a notification: its title, what a tap sends, and what runs when it is tapped. */
public final class NotificationAction {
    public final CharSequence title;
    public final PendingIntent intent;
    public final Function0 callback;

    public NotificationAction(CharSequence title, PendingIntent intent, Function0 callback) {
        this.title = title;
        this.intent = intent;
        this.callback = callback;
    }
}

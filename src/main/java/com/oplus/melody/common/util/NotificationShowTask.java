/*
 * Shows one notification through the given shower, then records its show, dismiss and per-action
 * callbacks in the shared NotificationHelper map under the notification id. It also stamps the
 * shared last-show time, and catches and logs any exception, so the task never throws out of run.
 */
package com.oplus.melody.common.util;

import android.app.Notification;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class NotificationShowTask implements Runnable {
    public final int notificationId;
    public final NotificationDispatcher.NotificationShower notifier;
    public final Notification notification;
    public final Function0 onShown;
    public final Function0 onDismissed;
    public final NotificationAction[] actions;

    public NotificationShowTask(int id, NotificationDispatcher.NotificationShower notifier,
                                Notification notification,
                                Function0 onShown, Function0 onDismissed,
                                NotificationAction[] actions) {
        this.notificationId = id;
        this.notifier = notifier;
        this.notification = notification;
        this.onShown = onShown;
        this.onDismissed = onDismissed;
        this.actions = actions;
    }

    @Override
    public final void run() {
        int id = this.notificationId;
        NotificationDispatcher.NotificationShower shower = this.notifier;
        Notification notification = this.notification;
        Function0 showCallback = this.onShown;
        Function0 dismissCallback = this.onDismissed;
        try {
            // The time is stamped before showing, so a failed show still updates it.
            NotificationHelper.lastShowTime = System.nanoTime();
            LogUtil.debug("NotificationUtils", "showNotification run " + id);
            // If show throws, the callback registration below is skipped and no entry is stored
            // for this id.
            shower.show(id, notification);
            HashMap<Integer, NotificationHelper.CallbackEntry> callbacks = NotificationHelper.callbacks;
            Integer key = id;
            NotificationAction[] pendingActions = this.actions;
            Function0[] actionCallbacks = null;
            // With no actions the entry gets null action callbacks; otherwise the array keeps the
            // actions' order, so index 0 holds the first action's callback.
            if (pendingActions != null) {
                ArrayList arrayList = new ArrayList(pendingActions.length);
                for (NotificationAction notificationAction : pendingActions) {
                    Function0 function0 = notificationAction.callback;
                    arrayList.add(function0);
                }
                Function0[] emptyCallbacks = new Function0[0];
                actionCallbacks = (Function0[]) arrayList.toArray(emptyCallbacks);
            }
            // HashMap.put replaces any earlier entry with the same id, so re-showing an id drops
            // its old callbacks.
            callbacks.put(key, new NotificationHelper.CallbackEntry(showCallback, dismissCallback, actionCallbacks));
        } catch (Exception exception) {
            LogUtil.error("NotificationUtils", "showNotification error " + notificationId, exception);
        }
    }
}

package com.oplus.melody.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

/**
 * The app's notifications: its channels, showing one (built off the main thread, its texts read
 * only then) and taking it away. The callbacks of a shown notification are kept under its id.
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();
    public static final NotificationHelper instance = INSTANCE;
    public static final String DEFAULT_CHANNEL = "headset_channel";

    /** The callbacks of the notifications on screen, by id. */
    public static final HashMap<Integer, CallbackEntry> callbacks = new HashMap<>();
    /** When the last notification was shown (System.nanoTime). */
    public static volatile long lastShowTime;

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private NotificationHelper() {
    }

    /** What runs when a notification shows, is dismissed, or one of its buttons is tapped. */
    public static final class CallbackEntry {
        public final Function0 onShown;
        public final Function0 onDismissed;
        public final Function0[] actions;

        public CallbackEntry(Function0 onShown, Function0 onDismissed, Function0[] actions) {
            this.onShown = onShown;
            this.onDismissed = onDismissed;
            this.actions = actions;
        }
    }

    /** Creates the channel when it is not there yet. */
    public static void createNotificationChannel(Context context, String channelId, NotificationManagerCompat manager) {
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    DeviceFeatureUtils.getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static boolean hasChannel(Context context, String channelId) {
        return NotificationManagerCompat.from(context).getNotificationChannel(channelId) != null;
    }

    /** Notifications of the app are allowed and the channel (when it exists) is not switched off. */
    public static boolean isChannelEnabled(Context context, String channelId) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (!manager.areNotificationsEnabled()) {
            return false;
        }
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    public static boolean hasPermission(Context context, String channelId) {
        return PermissionUtils.hasNotificationPermission() && isChannelEnabled(context, channelId);
    }

    /**
     * Shows a notification: title and text are read when it is built; flags are Notification
     * flags (16: goes away when tapped); actions may be null.
     */
    public static void show(Context context, int id, String channelId, int icon, Function0 title, Function0 text,
            PendingIntent contentIntent, int flags, NotificationAction[] actions) {
        show(context, id, channelId, icon, title, text, contentIntent, flags, actions, null, null);
    }

    public static void showNotification(Context context, int id, String channelId, int icon, Function0 title,
            Function0 text, PendingIntent contentIntent, int flags, NotificationAction[] actions) {
        show(context, id, channelId, icon, title, text, contentIntent, flags, actions, null, null);
    }

    public static void showNotification(Context context, int id, String channelId, int icon, Function0 title,
            Function0 text, PendingIntent contentIntent) {
        show(context, id, channelId, icon, title, text, contentIntent, Notification.FLAG_AUTO_CANCEL, null, null, null);
    }

    /** On the default channel. */
    public void showNotification(Context context, int id, int icon, Function0 title, Function0 text,
            PendingIntent contentIntent) {
        show(context, id, DEFAULT_CHANNEL, icon, title, text, contentIntent, Notification.FLAG_AUTO_CANCEL, null, null, null);
    }

    private static void show(Context context, int id, String channelId, int icon, Function0 title, Function0 text,
            PendingIntent contentIntent, int flags, NotificationAction[] actions, Function0 onShown, Function0 onDismissed) {
        if (context == null || !hasPermission(context, channelId)) {
            LogUtil.w("NotificationUtils", "showNotification " + id + ": not allowed");
            return;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        createNotificationChannel(context, channelId, manager);
        EXECUTOR.execute(() -> {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(icon)
                    .setContentTitle(title == null ? null : (CharSequence) title.invoke())
                    .setContentText(text == null ? null : (CharSequence) text.invoke())
                    .setContentIntent(contentIntent)
                    .setAutoCancel((flags & Notification.FLAG_AUTO_CANCEL) != 0);
            if (actions != null) {
                for (NotificationAction a : actions) {
                    builder.addAction(0, a.title, a.intent);
                }
            }
            Notification notification = builder.build();
            notification.flags |= flags;
            new NotificationShowTask(id, (nid, n) -> manager.notify(nid, n), notification, onShown, onDismissed, actions).run();
        });
    }

    public static void cancel(int id, Context context) {
        cancelNotification(id, context);
    }

    public static void cancelNotification(int id, Context context) {
        EXECUTOR.execute(() -> {
            if (context != null) {
                NotificationManagerCompat.from(context).cancel(id);
            }
            synchronized (callbacks) {
                callbacks.remove(id);
            }
        });
    }

    /** What the notification of that id said is seen in the app: it is taken away. */
    public static void sendStat(int id, Context context) {
        cancelNotification(id, context);
    }
}

/*
 * Runs upgrade commands on an IntentService worker thread. Static start helpers send an explicit
 * intent carrying an "extra.cmd" code, plus a directory path in "extra.file" for the auto-check,
 * and onHandleIntent dispatches on that code. Before dispatching, it lazily gets the notification
 * manager and the shared UpgradeChecker, and wires this service's MonitorUpgradeListener into the
 * checker. An auto-check makes the UpgradeManager singleton's context this service and sets the
 * singleton as the checker's callback; onDestroy clears that context again.
 * showDownloadNotification posts or refreshes a progress notification under one fixed id and needs
 * the checker to be set up first.
 */
package com.heytap.headset.appupgrade;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import androidx.core.app.NotificationTextLimit;
import androidx.core.app.NotificationActionBundle;

import com.heytap.headset.R;
import com.heytap.headset.activity.AboutActivity;

import common.framework.basic.log.AppLogger;
import common.framework.checker.UpgradeChecker;
import common.framework.checker.UpgradeListener;
import common.framework.checker.log.UpgradeLogger;
import common.framework.module.upgrade.MonitorUpgradeListener;
import common.framework.module.upgrade.UpgradeManager.UpgradeManagerHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class UpgradeMonitorService extends IntentService {
    /**
     * Filled with the UpgradeManager singleton in onCreate; being static, it outlives any single
     * service instance.
     */
    public static UpgradeListener sCoreManager;
    /**
     * Null until the first intent is handled; doCheck, startDownload and showDownloadNotification
     * dereference it, so they rely on onHandleIntent having run first.
     */
    public UpgradeChecker upgradeChecker;
    public NotificationManager notificationManager;
    /**
     * Built with this instance at construction, but installed as the checker's listener only when
     * the checker is first fetched.
     */
    public UpgradeListener upgradeListener = new MonitorUpgradeListener(this);

    public UpgradeMonitorService() {
        super("UpgradeMonitor");
    }

    /**
     * Only type 0 starts a check; any other type just logs and checks the path. A null or empty
     * path returns before any File is made.
     */
    public final void doCheck(String fileDirs, int type) {
        AppLogger.log("UpgradeMonitorService", "doCheck type = " + type);
        if (TextUtils.isEmpty(fileDirs)) {
            AppLogger.log("UpgradeMonitorService", "project root dir file is null !!!");
            return;
        }
        File strDir = new File(fileDirs);
        if (type == 0) {
            AppLogger.log("UpgradeMonitorService", "check upgrade dir = " + fileDirs);
            UpgradeChecker checker = this.upgradeChecker;
            // The singleton gets this service as its context before it becomes the callback, so
            // results arriving through the callback can use it; onDestroy undoes this.
            UpgradeManagerHolder.getInstance().context = this;
            checker.callback = UpgradeManagerHolder.getInstance();
            this.upgradeChecker.checkUpgrade(0, strDir);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sCoreManager = UpgradeManagerHolder.getInstance();
        AppLogger.log("UpgradeMonitorService", "onCreate");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService("notification");
            }
            if (this.upgradeChecker == null) {
                this.upgradeChecker = UpgradeChecker.getInstance(getApplicationContext());
                this.upgradeChecker.listener = this.upgradeListener;
            }
            String dir;
            // A missing command yields -1. That value and codes with no case here, such as 10 and
            // 11 sent by startUpgradeUI and startUpgradeService, do nothing beyond the setup
            // above.
            switch (intent.getIntExtra("extra.cmd", -1)) {
                case 12:
                    dir = intent.getStringExtra("extra.file");
                    doCheck(dir, 0);
                    return;
                case 13:
                    dir = intent.getStringExtra("extra.file");
                    // Type 1 passes the empty-path check in doCheck but starts no check there.
                    doCheck(dir, 1);
                    return;
                case 14:
                    if (this.upgradeChecker != null) {
                        AppLogger.log("UpgradeMonitorService", "CMD_START_DOWNLOAD");
                        this.upgradeChecker.startDownload();
                        return;
                    }
                    return;
            }
        }
    }

    @SuppressLint({"StringFormatInvalid"})
    public void showDownloadNotification(int nofity) {
        if (this.notificationManager != null) {
            String channelId;
            Notification mNotification = null;
            PendingIntent resultPending = PendingIntent.getActivity(this, 0, new Intent(this, AboutActivity.class), 134217728);
            UpgradeChecker checker = this.upgradeChecker;
            // The app label is read through the checker's context. It becomes the ticker, and on
            // releases before O also the title.
            String labelName = checker.context.getApplicationInfo().loadLabel(checker.context.getPackageManager()).toString();
            // A fixed id means each call replaces the previous progress notification instead of
            // adding another one.
            int mNotifyId = 10101;
            String mText = nofity + "%";
            if (Build.VERSION.SDK_INT >= 26) {
                // The channel is created only when absent, so changes to its name or sound here
                // reach only devices where it does not exist yet.
                if (this.notificationManager.getNotificationChannel("Self Upgrade") == null) {
                    channelId = getResources().getString(R.string.app_name, new Object[]{getPackageName()});
                    NotificationChannel mNotificationChannel = new NotificationChannel("Self Upgrade", channelId, 3);
                    // With no sound set, notifications posted to this channel play no tone.
                    mNotificationChannel.setSound(null, null);
                    this.notificationManager.createNotificationChannel(mNotificationChannel);
                }
                // Any channel whose id is the package name is removed, leaving "Self Upgrade" as
                // the channel this method posts to.
                channelId = getApplicationContext().getPackageName();
                if (this.notificationManager.getNotificationChannel(channelId) != null) {
                    this.notificationManager.deleteNotificationChannel(channelId);
                }
                // Marked ongoing so it stays while the download runs; tapping it opens
                // AboutActivity.
                mNotification = new Notification.Builder(this, "Self Upgrade").setContentTitle(getString(R.string.app_upgrade_downing2)).setContentText(mText).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(resultPending).setTicker(labelName).setOngoing(true).setProgress(100, nofity, false).build();
            } else {
                // Before O the notification is assembled by hand with the platform builder
                ArrayList<NotificationCompat.Action> actionxs = new ArrayList();
                ArrayList<NotificationCompat.Action> wearables = new ArrayList();
                Notification version = new Notification();
                long when = System.currentTimeMillis();
                version.when = when;
                Notification n = version;
                n.audioStreamType = -1;
                ArrayList<String> people = new ArrayList();
                Bundle publicExtras = new Bundle();
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    builder = new Notification.Builder(this, (String) null);
                } else {
                    builder = new Notification.Builder(this);
                }

                Notification.Builder b = builder;
                n.icon = R.mipmap.ic_launcher;
                n.tickerText = NotificationTextLimit.limitCharSequenceLength(labelName);
                // Bit 2 is read back below into setOngoing, which matches the ongoing flag used on
                // newer releases.
                n.flags |= 2;
                ArrayList<String> groupKey = new ArrayList();
                // Fields not set on n keep Notification's defaults and are copied into the builder
                // unchanged; the ticker, title and text pass through limitCharSequenceLength
                // first.
                builder.setWhen(n.when).setSmallIcon(n.icon, n.iconLevel).setContent(n.contentView).setTicker(n.tickerText, null).setVibrate(n.vibrate).setLights(n.ledARGB, n.ledOnMS, n.ledOffMS).setOngoing((n.flags & 2) != 0).setOnlyAlertOnce((n.flags & 8) != 0).setAutoCancel((n.flags & 16) != 0).setDefaults(n.defaults).setContentTitle(NotificationTextLimit.limitCharSequenceLength(labelName)).setContentText(NotificationTextLimit.limitCharSequenceLength(mText)).setContentInfo(null).setContentIntent(resultPending).setDeleteIntent(n.deleteIntent).setFullScreenIntent(null, (n.flags & 128) != 0).setLargeIcon((Bitmap) null).setNumber(0).setProgress(100, nofity, false);
                b.setSubText(null).setUsesChronometer(false).setPriority(0);
                Iterator it = actionxs.iterator();
                while (it.hasNext()) {
                    NotificationCompat.Action action = (NotificationCompat.Action) it.next();
                    Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.icon, action.title, action.actionIntent);
                    if (action.getRemoteInputs() != null) {
                        androidx.core.app.RemoteInput[] args = action.getRemoteInputs();
                        RemoteInput[] remoteInputs = new RemoteInput[args.length];
                        if (args.length > 0) {
                            androidx.core.app.RemoteInput arg = args[0];
                            throw null;
                        }
                        for (RemoteInput addRemoteInput : remoteInputs) {
                            actionBuilder.addRemoteInput(addRemoteInput);
                        }
                    }
                    Bundle actionExtras = action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
                    if (Build.VERSION.SDK_INT >= 24) {
                        actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
                    }
                    actionExtras.putInt("android.support.action.semanticAction", action.getSemanticAction());
                    if (Build.VERSION.SDK_INT >= 28) {
                        actionBuilder.setSemanticAction(action.getSemanticAction());
                    }
                    actionExtras.putBoolean("android.support.action.showsUserInterface", action.getShowsUserInterface());
                    actionBuilder.addExtras(actionExtras);
                    b.addAction(actionBuilder.build());
                }
                b.setShowWhen(true);
                b.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
                b.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null).setSound(n.sound, n.audioAttributes);
                it = people.iterator();
                while (it.hasNext()) {
                    b.addPerson((String) it.next());
                }
                Bundle extras = null;
                if (wearables.size() > 0) {
                    extras = new Bundle();
                    Bundle extender = extras.getBundle("android.car.EXTENSIONS");
                    if (extender == null) {
                        extender = new Bundle();
                    }
                    Bundle invisibleActions = new Bundle();
                    for (int index = 0; index < wearables.size(); index++) {
                        invisibleActions.putBundle(Integer.toString(index), NotificationActionBundle.getBundleForAction(wearables.get(index)));
                    }
                    extender.putBundle("invisible_actions", invisibleActions);
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putBundle("android.car.EXTENSIONS", extender);
                    publicExtras.putBundle("android.car.EXTENSIONS", extender);
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    b.setExtras(extras).setRemoteInputHistory((CharSequence[]) null);
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    b.setBadgeIconType(0).setShortcutId(null).setTimeoutAfter(0).setGroupAlertBehavior(0);
                    if (!TextUtils.isEmpty(null)) {
                        b.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                    }
                }
                if (!(Build.VERSION.SDK_INT >= 26 || Build.VERSION.SDK_INT >= 24)) {
                    b.setExtras(publicExtras);
                }
                mNotification = b.build();
            }
            AppLogger.log("UpgradeMonitorService", "showDownloadNotification notify = " + nofity);
            this.notificationManager.notify(mNotifyId, mNotification);
        }
    }

    /**
     * Static accessor for the manager field; it returns null until the given service has handled
     * an intent.
     */
    public static NotificationManager getNotificationManager(UpgradeMonitorService service) {
        return service.notificationManager;
    }

    /**
     * Each starter uses the application context both for the intent and for startService, and
     * ignores a null context.
     */
    public static void startUpgradeService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
            intent.putExtra("extra.cmd", 11);
            context.getApplicationContext().startService(intent);
        }
    }

    /**
     * rootPath is read back as "extra.file" and passed to doCheck with type 0.
     */
    public static void startAutoCheck(Context context, String rootPath) {
        if (context != null) {
            Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
            intent.putExtra("extra.cmd", 12);
            intent.putExtra("extra.file", rootPath);
            AppLogger.log("UpgradeMonitorService", "startAutoCheck CMD_AUTO_CHECK");
            context.getApplicationContext().startService(intent);
        }
    }

    /**
     * Handled as command 14, which calls startDownload on the checker set up by onHandleIntent.
     */
    public static void startDownload(Context context) {
        if (context != null) {
            Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
            intent.putExtra("extra.cmd", 14);
            context.getApplicationContext().startService(intent);
        }
    }

    public static void startUpgradeUI(Context context) {
        if (context != null) {
            Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
            intent.putExtra("extra.cmd", 10);
            context.getApplicationContext().startService(intent);
            // Logged right after startService returns, whether or not the service has handled the
            // intent yet.
            UpgradeLogger.log("UpgradeMonitorService", "invoke startUpgradeUI");
        }
    }

    @Override
    public void onDestroy() {
        // Cleared only while it still points at this instance, so a context set by something else
        // afterwards is left alone.
        if (UpgradeManagerHolder.getInstance().context == this) {
            UpgradeManagerHolder.getInstance().context = null;
        }
        super.onDestroy();
        AppLogger.log("UpgradeMonitorService", "onDestroy");
    }
}

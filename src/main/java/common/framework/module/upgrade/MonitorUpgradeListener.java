package common.framework.module.upgrade;

import android.app.NotificationManager;
import android.content.Intent;

import com.heytap.headset.activity.FindUpgradeActivity;
import com.heytap.headset.appupgrade.UpgradeMonitorService;

import common.framework.checker.UpgradeInfo;
import common.framework.checker.UpgradeListener;

/**
 * The upgrade service's listener: a newer version opens the upgrade page, a download shows its
 * progress in the service's notification, and the end of a download removes it.
 */
public final class MonitorUpgradeListener implements UpgradeListener {

    /** The id under which UpgradeMonitorService.showDownloadNotification shows the progress. */
    private static final int NOTIFY_ID = 10101;

    private final UpgradeMonitorService service;

    public MonitorUpgradeListener(UpgradeMonitorService service) {
        this.service = service;
    }

    @Override
    public void onCheckResult(UpgradeInfo info) {
        if (info != null) {
            Intent intent = new Intent(service, FindUpgradeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
    }

    @Override
    public void onDownloadProgress(int percent) {
        service.showDownloadNotification(percent);
    }

    @Override
    public void onDownloadEnd(boolean success) {
        NotificationManager manager = UpgradeMonitorService.getNotificationManager(service);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }
}

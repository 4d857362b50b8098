/*
 * A Runnable bound to a StatementActivity that performs one of two actions chosen by mode: closing
 * the activity on timeout, or running the post-permission path. That path marks the activity
 * permitted and decides which runtime permissions to request next. If any are needed it launches
 * the permission screen with request code 2001. It then finishes the activity and starts
 * prefetching downloads for the product named in the launch intent.
 */
package app.statement;

import app.melody.PermissionChecks;
import app.melody.PrivacyPreferences;
import app.ui.events.ActivityNavigator;
import app.download.DownloadRepository;
import data.prefs.PreferencesRepository;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.melody.component.statement.StatementActivity;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;

import java.util.ArrayList;

public final class StatementTask implements Runnable {
    // 0 finishes the activity on timeout, anything else runs the post-permission flow
    public final int mode;
    public final StatementActivity activity;

    public StatementTask(StatementActivity statementActivity, int mode) {
        this.mode = mode;
        activity = statementActivity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                {
                    StatementActivity statementActivity = activity;
                    LogUtil.v("StatementActivity", "timeout to finish");
                    statementActivity.finish();
                }
                break;
            default:
                {
                    StatementActivity statementActivity = activity;
                    LogUtil.d("StatementActivity", "onAfterPermitted");
                    // Set before any check, so the flag is true even when no permissions end up
                    // requested.
                    statementActivity.permitted = true;
                    ArrayList<String> permissions = new ArrayList<>();
                    // Permission requests are collected only under the com.oplus.melody package;
                    // otherwise the list stays empty and no screen is launched.
                    if ("com.oplus.melody".equals(statementActivity.getPackageName())) {
                        // Notifications are requested only when all of these hold: the route is
                        // DetailMainActivity, the first-request flag (default true) is still set,
                        // notifications are off, and the system would not show a rationale.
                        if ("DetailMainActivity".equals(statementActivity.routeFrom) && PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("is_first_request_notification_permission", true) && !NotificationPermissionChecker.isNotificationEnabled() && !statementActivity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                            LogUtil.d("StatementActivity", "onAfterPermitted add PERMISSIONS_TYPE_NOTIFICATIONS");
                            permissions.add("type_notifications");
                        }
                        // Bluetooth is requested when it is missing and either the background
                        // counter is below 1 or the route is DetailMainActivity. For example,
                        // counter 0 from another route asks and stores 1; a second visit from that
                        // route, with counter 1, skips.
                        // BluetoothLocalRepository.setBluetoothPermission(true) resets the counter
                        // to 0.
                        if (!NotificationPermissionChecker.isBluetoothPermissionGranted() && (((Integer) PrivacyPreferences.getPrivacyValue(0, "bt_permission_checkcount_from_bg")).intValue() < 1 || "DetailMainActivity".equals(statementActivity.routeFrom))) {
                            // Re-reads the counter rather than reusing the earlier read; from
                            // DetailMainActivity it keeps growing past 1 with each request.
                            int checkCount = ((Integer) PrivacyPreferences.getPrivacyValue(0, "bt_permission_checkcount_from_bg")).intValue() + 1;
                            PreferencesRepository.InstanceHolder.getInstance().createEditor().putInt("bt_permission_checkcount_from_bg", checkCount).apply();
                            permissions.add("type_bluetooth");
                        }
                    }
                    if ("DetailMainActivity".equals(statementActivity.routeFrom)) {
                        PermissionChecks.isPermissionAllowed();
                    }
                    if (permissions.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("key_permissions", permissions);
                        // Launched before finish so the permission screen is started from this
                        // still-live activity.
                        ActivityNavigator.navigateForResult(statementActivity, bundle, 2001);
                    }
                    statementActivity.finish();
                    Intent intent = statementActivity.getIntent();
                    String productId = IntentUtils.getStringExtra(intent, "product_id");
                    String productColor = IntentUtils.getStringExtra(intent, "product_color");
                    // Prefetch runs only when both extras are non-empty. The color must parse as
                    // an int, otherwise parseInt throws NumberFormatException out of run.
                    if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productColor)) {
                        LogUtil.d("StatementActivity", "onAfterPermitted: productId='" + productId + "' color=" + productColor);
                        DownloadRepository.getInstance().prefetchAll(Integer.parseInt(productColor), productId);
                    }
                }
                break;
        }
    }
}

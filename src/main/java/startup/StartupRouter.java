/*
 * Picks the next screen after startup and leaves StartupActivity by building a route, navigating
 * with it and finishing the activity. Action 0 goes to the start-scan route and passes the size of
 * the device map as a string. Any other action runs a one-time connection check. That check reads
 * the activity's device map and device flag, then chooses between the combined list, the
 * start-scan screen, a detail screen for one device, the plain device list, or an asynchronous
 * path whose result is handled on the main executor.
 */
package startup;

import app.melody.SupplierDispatch;

import app.async.BluetoothHelper;
import app.async.FeatureOptions;
import app.async.ThreadUtils;

import app.callback.MultiCallback;

import app.earphone.Router;

import app.tasks.EarphoneInfo;

import app.ui.attrs3.MelodyUiUtils;

import app.ui.multiconnection.DispatchingConsumer;

import com.heytap.headset.activity.StartupActivity;
import com.oplus.melody.common.util.LogUtil;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import kotlin.Lazy;

public final class StartupRouter implements Runnable {

    public final int action;

    public final StartupActivity activity;

    public StartupRouter(StartupActivity startupActivity, int action) {
        this.action = action;
        this.activity = startupActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                StartupActivity startupActivity = this.activity;
                int flag = StartupActivity.sFlag;
                MelodyUiUtils.getInstance().getClass();
                Lazy lazyValue = Router.lazyInstance;
                Router router = Router.PrivacyRouteBuilder.build("/heymelody_app/device_start_scan");
                router.withFlags(1);
                router.withString("route_value", "true");
                // route_value2 carries the count as text; for example, a map of 3 entries sends
                // "3".
                router.withString("route_value2", String.valueOf(startupActivity.mDeviceItemMap.size()));
                router.navigate(startupActivity);
                startupActivity.finish();
                return;
            default:
                StartupActivity startupActivity2 = this.activity;
                // Once mConnectChecked is true, later runs return here without navigating or
                // finishing.
                if (startupActivity2.mConnectChecked) {
                    return;
                }
                startupActivity2.mConnectChecked = true;
                LogUtil.debug("StartupActivity", "checkConnectDevice deviceItemMap?.size = " + startupActivity2.mDeviceItemMap.size() + ", hasOplusDevice = " + startupActivity2.mHasOplusDevice);
                // With the combined-list feature on, any device entry or a true device flag leads
                // to the combined list; otherwise the Bluetooth state decides.
                if (FeatureOptions.isCombineListEnabled) {
                    if (!startupActivity2.mDeviceItemMap.isEmpty() || startupActivity2.mHasOplusDevice) {
                        MelodyUiUtils.getInstance().getClass();
                        Lazy lazyValue2 = Router.lazyInstance;
                        Router router2 = Router.PrivacyRouteBuilder.build("/heymelody_app/device_list_combine");
                        router2.withFlags(1);
                        router2.withString("route_from", "StartupActivity");
                        router2.navigate(startupActivity2);
                        startupActivity2.finish();
                        return;
                    }
                    BluetoothHelper.instance.getClass();
                    if (BluetoothHelper.isBluetoothEnabled()) {
                        MelodyUiUtils.getInstance().getClass();
                        Lazy lazyValue3 = Router.lazyInstance;
                        Router router3 = Router.PrivacyRouteBuilder.build("/heymelody_app/device_start_scan");
                        router3.withFlags(1);
                        router3.navigate(startupActivity2);
                        startupActivity2.finish();
                        return;
                    }
                    // With the map empty, no flagged device and Bluetooth off, the work goes to a
                    // supplier run asynchronously. Its completion passes through a
                    // DispatchingConsumer to a MultiCallback bound to the activity, on the main
                    // executor, and this method neither navigates nor finishes.
                    CompletableFuture future = CompletableFuture.supplyAsync(new SupplierDispatch(5));
                    MultiCallback multiCallback = new MultiCallback(startupActivity2, 13);
                    future.whenCompleteAsync(new DispatchingConsumer(multiCallback, 6), ThreadUtils.ThreadHolder.mainExecutor);
                    return;
                }
                // Without the combined list, a non-empty map is scanned for connected entries;
                // null entries, null values and unconnected values are skipped.
                if (!startupActivity2.mDeviceItemMap.isEmpty()) {
                    int connectedCount = 0;
                    EarphoneInfo earphoneInfo = null;
                    for (Map.Entry<String, EarphoneInfo> entry : startupActivity2.mDeviceItemMap.entrySet()) {
                        if (entry == null || entry.getValue() == null || !entry.getValue().isConnected()) {
                            continue;
                        }
                        // Counting stops at the second connected device, so earphoneInfo keeps the
                        // first one found. For example, three connected entries leave
                        // connectedCount at 2.
                        if (++connectedCount > 1) {
                            break;
                        }
                        earphoneInfo = entry.getValue();
                    }
                    // Exactly one connected device opens its detail screen with its address and
                    // name. Zero, or two or more, go to the device list, and both paths finish the
                    // activity afterwards.
                    if (connectedCount == 1 && earphoneInfo != null) {
                        MelodyUiUtils.getInstance().getClass();
                        Lazy lazyValue4 = Router.lazyInstance;
                        Router router4 = Router.PrivacyRouteBuilder.build("/ui/detail");
                        router4.withString("device_mac_info", earphoneInfo.getAddress());
                        router4.withString("device_name", earphoneInfo.getName());
                        router4.withFlags(1);
                        router4.navigate(startupActivity2);
                    } else {
                        MelodyUiUtils.getInstance().getClass();
                        Lazy lazyValue5 = Router.lazyInstance;
                        Router router5 = Router.PrivacyRouteBuilder.build("/heymelody_app/device_list");
                        router5.withFlags(1);
                        router5.withString("route_from", "StartupActivity");
                        router5.navigate(startupActivity2);
                    }
                    startupActivity2.finish();
                    return;
                }
                // An empty map goes to the start-scan route without the extra strings that action
                // 0 adds.
                MelodyUiUtils.getInstance().getClass();
                Lazy lazyValue6 = Router.lazyInstance;
                Router router6 = Router.PrivacyRouteBuilder.build("/heymelody_app/device_start_scan");
                router6.withFlags(1);
                router6.navigate(startupActivity2);
                startupActivity2.finish();
                return;
        }
    }
}

/*
 * Reports a failed back-connection for one discovered device. It forwards the device's product id
 * and id, the BACK_CONNECT scene and the incoming result string to
 * DiscoveryDialogActivity.reportConnectResult.
 */
package com.oplus.melody.app.discovery;

import java.util.function.BiConsumer;

import report.ConnectScene;

public final class ConnectFailureConsumer implements BiConsumer {
    public final DiscoveryDialogActivity activity;
    public final DiscoveryDialogDeviceInfo device;

    public ConnectFailureConsumer(DiscoveryDialogActivity discoveryDialogActivity, DiscoveryDialogDeviceInfo deviceInfo) {
        activity = discoveryDialogActivity;
        device = deviceInfo;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        String result = (String) obj;
        Throwable throwable = (Throwable) obj2;
        int instanceCount = DiscoveryDialogActivity.sInstanceCount;
        activity.getClass();
        DiscoveryDialogDeviceInfo deviceInfo = device;
        // The Throwable argument is not forwarded. The report carries only the result string, with
        // null as the last argument.
        DiscoveryDialogActivity.reportConnectResult(deviceInfo.getProductId(), deviceInfo.getId(), ConnectScene.BACK_CONNECT, result, null);
    }
}

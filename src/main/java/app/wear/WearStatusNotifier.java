/*
 * Broadcasts one device's left and right wear status and its switch state to a single target app
 * package. Nothing is sent when immersive recording is unavailable for that address.
 */
package app.wear;

import android.content.Context;
import android.content.Intent;

import record.RecordUtils;
import app.util.convert.BundleHelper;

import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.LogUtil;

/**
 * 佩戴检测通知摄像头状态
 */
public final class WearStatusNotifier implements Runnable {
    public final String address;
    public final int leftStatus;
    public final int rightStatus;
    public final boolean switchOpened;
    public final Context context;

    public WearStatusNotifier(String address, int leftStatus, int rightStatus, boolean switchOpened, Context context) {
        this.address = address;
        this.leftStatus = leftStatus;
        this.rightStatus = rightStatus;
        this.switchOpened = switchOpened;
        this.context = context;
    }

    @Override
    public void run() {
        // Without immersive recording support for this address, only a log line is written and no
        // broadcast is sent.
        if (!RecordUtils.isImmersiveRecordAvailable(address)) {
            BundleHelper.appendLog(address, new StringBuilder("checkNotifyCameraEarStatus isImmersiveRecordAvailable is false! mac="), "WearCheckManager");
            return;
        }

        Intent intent = new Intent("heytap.headsets.intent.action.headset.status");
        // Setting the package limits delivery to that one app rather than every matching receiver.
        intent.setPackage("com.oplus.camera");
        intent.putExtra("address", address);
        // True only when both statuses equal 2; for example, left 2 and right 1 gives false.
        intent.putExtra("BOTH_IN_EAR", leftStatus == 2 && rightStatus == 2);
        intent.putExtra("LEFT_HEADSET_STATUS", leftStatus);
        intent.putExtra("RIGHT_HEADSET_STATUS", rightStatus);
        intent.putExtra("WEAR_CHECK_STATUS", switchOpened);
        // The address is masked before logging, while the intent carries it in full.
        LogUtil.info("WearCheckManager", "checkNotifyCameraEarStatus leftStatus=" + leftStatus + ", rightStatus=" + rightStatus + ", switchOpened=" + switchOpened + ", mac=" + LogUtil.mask(address));
        // Sent with a required permission, so only receivers holding that permission get it.
        ActivityUtils.sendBroadcast(context, intent, "oplus.permission.OPLUS_COMPONENT_SAFE");
    }
}

package app.tasks2;

import android.text.TextUtils;

import com.oplus.melody.btsdk.api.data.ZenModeFileVertifyInformation;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import java.io.File;

import app.bluetooth.log.BtLog;

/**
 * The zen mode file transfers of the core service: the transfers themselves and their listeners
 * are kept in the service's transfer registry.
 */
public final class ZenModeTransferManager {
    private static final String TAG = "ZenModeTransferManager";
    public final HeadsetCoreService service;

    public ZenModeTransferManager(HeadsetCoreService service) {
        this.service = service;
    }

    /** Starts sending the file to the earphones of the address, with its check data. */
    public void transferFile(String address, File file, ZenModeFileVertifyInformation information) {
        if (TextUtils.isEmpty(address) || file == null || !file.isFile()) {
            BtLog.logError(TAG, "transferZenModeFile: address or file is invalid");
            return;
        }
        BtLog.logInfoWithAddress(TAG, "transferZenModeFile " + file.getName(), address);
        service.zenModeTransferRegistry.startTransfer(address, file, information);
    }
}

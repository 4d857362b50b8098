package upgrade;

import app.bluetooth.log.BtLog;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import headset.upgrade.HeadsetUpgradeProcessor;

/**
 * The firmware upgrades of the core service by earphone address (HeadsetCommandFacade): each runs
 * in the service's upgrade processor of that address.
 */
public final class UpgradeManager {
    private static final String TAG = "UpgradeManager";

    private static HeadsetUpgradeProcessor processor(String address) {
        return address == null ? null : HeadsetCoreService.Holder.INSTANCE.upgradeProcessors.get(address);
    }

    /** Stops the running upgrade of the address; nothing happens when none runs. */
    public void cancelUpgrade(String address) {
        HeadsetUpgradeProcessor processor = processor(address);
        if (processor == null || !processor.cancelUpgrade()) {
            BtLog.logInfoWithAddress(TAG, "cancelUpgrade: no upgrade running", address);
        }
    }

    /**
     * Sets the upgrade type that the address's next upgrade files run with. what is the caller's
     * code for the switch (10 from HeadsetCommandFacade); it is only logged.
     */
    public void switchType(int what, int upgradeType, String address) {
        HeadsetUpgradeProcessor processor = HeadsetCoreService.Holder.INSTANCE.upgradeProcessors
                .computeIfAbsent(address, key -> new HeadsetUpgradeProcessor(key, HeadsetCoreService.Holder.INSTANCE));
        BtLog.logInfoWithAddress(TAG, "switchType what=" + what + " upgradeType=" + upgradeType, address);
        processor.mode = upgradeType;
    }
}

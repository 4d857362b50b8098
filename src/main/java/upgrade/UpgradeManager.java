package upgrade;

import app.bluetooth.log.BtLog;
import app.dispatch.DispatchTask;
import app.file.sections.CommandListener;
import app.file.sections.SectionFileIndex;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import headset.upgrade.HeadsetUpgradeProcessor;

import java.util.Collections;

/**
 * The firmware upgrades of the core service by earphone address (HeadsetCommandFacade): each runs
 * in the service's upgrade processor of that address.
 */
public final class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    /**
     * How long an upgrade waits before it looks again whether the file on its way to the same
     * earphones (a tone, a zen mode file) is done; the tree names no time.
     */
    private static final long WAIT_MS = 1000L;

    /** Held while an upgrade starts (DispatchTask 2 starts a waiting one under it). */
    public final Object lock = new Object();

    /** An upgrade to start: its type, its file, and the listener that hears its start, progress and result (0 done). */
    public static final class UpgradeCallback {
        public final int upgradeType;
        public final SectionFileIndex file;
        public final CommandListener listener;

        public UpgradeCallback(int upgradeType, SectionFileIndex file, CommandListener listener) {
            this.upgradeType = upgradeType;
            this.file = file;
            this.listener = listener;
        }
    }

    private static HeadsetUpgradeProcessor processor(String address) {
        return address == null ? null : HeadsetCoreService.Holder.INSTANCE.upgradeProcessors.get(address);
    }

    /**
     * Starts the upgrade in a new upgrade processor of the address (a processor counts the bytes of
     * one run); while the address's processor still moves a file, it waits (DispatchTask 2).
     */
    public void startUpgrade(String address, UpgradeCallback callback) {
        HeadsetCoreService service = HeadsetCoreService.Holder.INSTANCE;
        synchronized (this.lock) {
            HeadsetUpgradeProcessor running = processor(address);
            if (running != null && running.isUpgrading()) {
                service.handler.postDelayed(new DispatchTask(this, address, callback, 2), WAIT_MS);
                return;
            }
            HeadsetUpgradeProcessor processor = new HeadsetUpgradeProcessor(address, service);
            service.upgradeProcessors.put(address, processor);
            processor.mode = callback.upgradeType;
            if (!processor.startUpgrade(Collections.singletonList(callback.file), callback.listener)) {
                BtLog.logWarnWithAddress(TAG, "startUpgrade failed, file=" + callback.file.getFile(), address);
                callback.listener.onCommandReceived(1, address);
            }
        }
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

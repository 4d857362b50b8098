package upgrade;

import app.bluetooth.log.BtLog;
import app.file.sections.CommandListener;
import app.file.sections.SectionFileIndex;

import com.oplus.melody.btsdk.api.data.ZenModeFileVertifyInformation;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The zen mode file transfers of the core service, one session per earphone address, and the
 * listeners that hear of them (HeadsetCommandFacade adds and removes them under lock). A transfer
 * sends the file the way the service sends its other files (device type 4, through the
 * UpgradeManager) and reports its start, progress and result to every listener.
 */
public final class ZenModeTransferRegistry {
    private static final String TAG = "ZenModeTransferRegistry";
    /** Device type of a file transfer in the service's upgrade path (HeadsetCommandFacade.startUpgrade). */
    private static final int DEVICE_TYPE_FILE = 4;
    /** A file transfer has no upgrade type (255, as FirmwareUpgradeManager.getUpgradeType has it). */
    private static final int NO_UPGRADE_TYPE = 255;

    public final Object lock = new Object();
    public final List<CommandListener> listeners = new ArrayList<>();
    public final ConcurrentHashMap<String, ZenModeTransferSession> sessions = new ConcurrentHashMap<>();

    /** Starts sending the file to the earphones of the address, unless a transfer runs there. */
    public void startTransfer(String address, File file, ZenModeFileVertifyInformation information) {
        ZenModeTransferSession session = new ZenModeTransferSession(address, file, information);
        ZenModeTransferSession running = this.sessions.putIfAbsent(address, session);
        if (running != null && running.transfer.isOtaing()) {
            BtLog.logWarnWithAddress(TAG, "startTransfer: a transfer is running", address);
            return;
        }
        this.sessions.put(address, session);
        session.transfer.otaing = true;
        HeadsetCoreService.Holder.INSTANCE.upgradeManager.startUpgrade(address, new UpgradeManager.UpgradeCallback(
                NO_UPGRADE_TYPE, new SectionFileIndex(DEVICE_TYPE_FILE, file), session.transfer));
    }

    /**
     * Ends the transfer of the address: the running file is stopped and the listeners hear result
     * (reason is the caller's code for the cancel, only logged).
     */
    public void cancelTransfer(int reason, int result, String address) {
        ZenModeTransferSession session = address == null ? null : this.sessions.get(address);
        if (session == null) {
            BtLog.logInfoWithAddress(TAG, "cancelTransfer: no transfer, reason=" + reason, address);
            return;
        }
        BtLog.logInfoWithAddress(TAG, "cancelTransfer reason=" + reason, address);
        HeadsetCoreService.Holder.INSTANCE.upgradeManager.cancelUpgrade(address);
        session.transfer.onCommandReceived(result, address);
    }

    private List<CommandListener> listenersCopy() {
        synchronized (this.lock) {
            return new ArrayList<>(this.listeners);
        }
    }

    /** One zen mode file on its way to an earphone, with its check data. */
    public final class ZenModeTransferSession {
        public final String address;
        public final File file;
        public final ZenModeFileVertifyInformation information;
        public final Transfer transfer = new Transfer();

        ZenModeTransferSession(String address, File file, ZenModeFileVertifyInformation information) {
            this.address = address;
            this.file = file;
            this.information = information;
        }

        /** The running transfer: hands its start, progress and result on to the registry's listeners. */
        public final class Transfer implements CommandListener {
            volatile boolean otaing;

            public boolean isOtaing() {
                return this.otaing;
            }

            @Override
            public void onAddressChanged(String address) {
                for (CommandListener listener : listenersCopy()) {
                    listener.onAddressChanged(address);
                }
            }

            @Override
            public void onStatusChanged(int percent, String address) {
                for (CommandListener listener : listenersCopy()) {
                    listener.onStatusChanged(percent, address);
                }
            }

            @Override
            public void onCommandReceived(int result, String address) {
                if (!this.otaing) {
                    return;
                }
                this.otaing = false;
                sessions.remove(ZenModeTransferSession.this.address, ZenModeTransferSession.this);
                for (CommandListener listener : listenersCopy()) {
                    listener.onCommandReceived(result, address);
                }
            }
        }
    }
}

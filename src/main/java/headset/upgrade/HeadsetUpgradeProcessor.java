/*
 * Runs a headset firmware upgrade as a chain of section files, one file at a time, each driven by
 * its own UpgradeStateMachine on a shared background HandlerThread. startUpgrade keeps only files
 * that exist, sums their compressed sizes into totalBytes and starts the last one. The listener
 * turns per-file progress into an overall percentage. When a file finishes, the listener clears
 * the worker, may retry it, counts its bytes and starts the next remaining file. Incoming packets
 * go to the active worker's handler, and lock guards upgradeWorker across these threads.
 */
package headset.upgrade;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import app.bluetooth.log.BtLog;
import app.protocol.packet.Packet;
import app.file.sections.CommandListener;
import app.file.sections.DeviceOtaInfo;
import app.file.sections.ResultCallback;
import app.file.sections.SectionFileIndex;
import worker.UpgradeWorker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class HeadsetUpgradeProcessor extends UpgradeProcessorBase {
    /**
     * Held weakly and set by startUpgrade; every use checks get() for null because the referent
     * can be collected.
     */
    public WeakReference<CommandListener> callback;
    public boolean cancelled;
    /**
     * Bytes of files already finished or skipped, added to the current file's progress to get the
     * overall percentage.
     */
    public long completedBytes;
    public final HeadsetCoreService coreService;
    public final DeviceInfoManager deviceInfoManager;
    public final UpgradeListener listener;
    public final Object lock;
    /**
     * Passed to every UpgradeStateMachine.startUpgrade call; starts at 255.
     */
    public int mode;
    /**
     * Restarts of the current file so far; reset to 0 once a file finishes without being retried.
     */
    public int retryCount;
    public List<DeviceOtaInfo> upgradeInfoList;
    /**
     * Non-null only while a file is being upgraded; startUpgradeFile refuses to start another
     * while it is set.
     */
    public UpgradeStateMachine upgradeWorker;
    /**
     * Files still to do, consumed from the end of the list.
     */
    public ArrayList<SectionFileIndex> upgradeFiles;
    /**
     * Created on demand by startUpgradeFile and reused for later files; quit once no file is left.
     */
    public HandlerThread workerThread;
    public long totalBytes;

    public HeadsetUpgradeProcessor(String address, HeadsetCoreService headsetCoreService) {
        this.address = address;
        this.lock = new Object();
        this.mode = 255;
        this.totalBytes = 0;
        this.completedBytes = 0;
        this.retryCount = 0;
        this.cancelled = false;
        this.listener = new UpgradeListener() {
            @Override // headset.upgrade.HeadsetUpgradeProcessor.UpgradeListener
            public void onStart(String address) {
                // Any counted bytes mean an earlier file already ended, so the address change is
                // reported only for the first file.
                if (HeadsetUpgradeProcessor.this.completedBytes > 0) {
                    BtLog.logDebug("HeadSetProcessor", "This is not the first time we start upgrade.");
                } else {
                    CommandListener cb = HeadsetUpgradeProcessor.this.callback.get();
                    if (cb != null) {
                        cb.onAddressChanged(address);
                    }
                }
            }

            @Override // headset.upgrade.HeadsetUpgradeProcessor.UpgradeListener
            public void onProgress(int progress, String address) {
                CommandListener cb = HeadsetUpgradeProcessor.this.callback.get();
                if (cb != null && HeadsetUpgradeProcessor.this.totalBytes > 0) {
                    // The progress value is added to a byte count, e.g. totalBytes 1000,
                    // completedBytes 400, progress 50 gives (450*100)/1000 = 45; multiplying
                    // before dividing keeps integer precision.
                    cb.onStatusChanged((int) (((HeadsetUpgradeProcessor.this.completedBytes + progress) * 100) / HeadsetUpgradeProcessor.this.totalBytes), address);
                }
            }

            @Override
            public void onFinished(String address, SectionFileIndex info, int res) {
                synchronized (HeadsetUpgradeProcessor.this.lock) {
                    final UpgradeStateMachine worker = HeadsetUpgradeProcessor.this.upgradeWorker;
                    if (worker != null) {
                        Handler handler = worker.handler;
                        if (handler != null) {
                            // stop the worker ahead of any queued messages
                            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(-1, UpgradeWorker.Signal.QUIT));
                        }
                        // Clearing the worker under the lock is what lets startUpgradeFile below
                        // create the next one.
                        HeadsetUpgradeProcessor.this.upgradeWorker = null;
                    }
                }
                StringBuilder log = new StringBuilder("Upgrade finished, type = ");
                log.append(info.getIndex()).append(", status ").append(res).append(", retry time 0");
                BtLog.logInfoWithAddress("HeadSetProcessor", log.toString(), address);
                // The worker was just cleared, so cancelUpgrade finds none; setting cancelled here
                // is what stops the remaining files from starting.
                if (res == 6 && !HeadsetUpgradeProcessor.this.cancelled) {
                    HeadsetUpgradeProcessor.this.cancelUpgrade();
                    HeadsetUpgradeProcessor.this.cancelled = true;
                }
                // Only file index 3 ending with status 3 is retried, and only while retryCount is
                // 0, 1 or 2, so a fourth such failure falls through; returning keeps the file
                // listed and its bytes uncounted.
                if (info.getIndex() == 3 && res == 3 && !HeadsetUpgradeProcessor.this.cancelled && HeadsetUpgradeProcessor.this.retryCount < 3) {
                    HeadsetUpgradeProcessor.this.startUpgradeFile(info, this);
                    HeadsetUpgradeProcessor.this.retryCount++;
                    return;
                }
                HeadsetUpgradeProcessor.this.retryCount = 0;
                // The file's bytes count as done whatever the status, so the percentage keeps
                // advancing.
                HeadsetUpgradeProcessor.this.completedBytes += (long) info.getTotalCompressedSize();
                HeadsetUpgradeProcessor.this.upgradeFiles.remove(info);
                if (!HeadsetUpgradeProcessor.this.cancelled) {
                    // Walks from the end, matching startUpgrade; the first file that starts
                    // returns, and its own onFinished continues the chain, while a file that
                    // cannot start is counted and dropped.
                    for (int i = HeadsetUpgradeProcessor.this.upgradeFiles.size() - 1; i >= 0; i--) {
                        SectionFileIndex unfinishInfo = HeadsetUpgradeProcessor.this.upgradeFiles.get(i);
                        if (HeadsetUpgradeProcessor.this.startUpgradeFile(unfinishInfo, this)) {
                            return;
                        }
                        BtLog.logError("HeadSetProcessor", "Start failed for device type " + unfinishInfo);
                        HeadsetUpgradeProcessor.this.completedBytes += (long) unfinishInfo.getTotalCompressedSize();
                        HeadsetUpgradeProcessor.this.upgradeFiles.remove(i);
                    }
                }
                BtLog.logDebug("HeadSetProcessor", "The upgrade task finished.");
                // Reached when no file is left or the run was cancelled; quitting and nulling the
                // thread makes the next run create a new one.
                if (HeadsetUpgradeProcessor.this.workerThread != null) {
                    HeadsetUpgradeProcessor.this.workerThread.quit();
                    HeadsetUpgradeProcessor.this.workerThread = null;
                }
                CommandListener cbInner = HeadsetUpgradeProcessor.this.callback.get();
                if (cbInner != null) {
                    // Only the status of the last finished file reaches the caller.
                    cbInner.onCommandReceived(res, address);
                }
            }
        };
        this.coreService = headsetCoreService;
        this.deviceInfoManager = DeviceInfoManager.Holder.INSTANCE;
    }

    public interface UpgradeListener {
        void onStart(String address);

        void onProgress(int progress, String address);

        void onFinished(String address, SectionFileIndex info, int res);
    }

    @Override
    public void dispatchMessage(Packet protocolPacket) {
        synchronized (this.lock) {
            final UpgradeStateMachine worker = this.upgradeWorker;
            if (worker != null) {
                // The packet key becomes the message what, so the state machine can switch on it.
                int what = protocolPacket.key;
                Handler handler = worker.handler;
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, what, protocolPacket));
                }
            }
        }
    }

    /**
     * Returns false when no file is in progress; otherwise sends a cancel command and sets
     * cancelled so onFinished starts no further files.
     */
    public boolean cancelUpgrade() {
        BtLog.logInfoWithAddress("HeadSetProcessor", "cancelUpgrade device ", this.address);
        synchronized (this.lock) {
            if (this.upgradeWorker == null) {
                return false;
            }
            this.upgradeWorker.sendCommand(UpgradeStateMachine.COMMAND_CANCEL);
            this.cancelled = true;
            return true;
        }
    }

    public boolean queryDeviceInfo(String address, int type, ResultCallback resultCallback) {
        // Type 1 gives battery, 2 version, 3 upgrade info, anything else returns false. Lookup
        // uses the processor's address but the callback receives the passed one, and a known type
        // returns true even when no device info exists and the callback is not called.
        switch (type) {
            case 3:
                DeviceInfo info = this.deviceInfoManager.getDeviceInfo(this.address);
                if (info != null) {
                    resultCallback.onResult(address, info.getUpgradeInfo());
                }
                return true;
            case 2:
                DeviceInfo info2 = this.deviceInfoManager.getDeviceInfo(this.address);
                if (info2 != null) {
                    resultCallback.onResult(address, info2.getVersionInfo());
                }
                return true;
            case 1:
                DeviceInfo info3 = this.deviceInfoManager.getDeviceInfo(this.address);
                if (info3 != null) {
                    resultCallback.onResult(address, info3.getBatteryInfo());
                }
                return true;
            default:
                return false;
        }
    }

    public boolean isUpgrading() {
        synchronized (this.lock) {
            if (this.upgradeWorker != null) {
                return true;
            }
            BtLog.logInfoWithAddress("HeadSetProcessor", "Upgrade is not going for device ", this.address);
            return false;
        }
    }

    public boolean startUpgrade(List<SectionFileIndex> list, CommandListener commandListener) {
        // Resets per-run state; files that do not exist are dropped and not counted in totalBytes.
        this.upgradeFiles = new ArrayList<>();
        this.totalBytes = 0;
        this.completedBytes = 0;
        for (SectionFileIndex info : list) {
            if (!info.getFile().exists()) {
                BtLog.logDebug("HeadSetProcessor", "File is not valid when start upgrade.");
            } else {
                this.upgradeFiles.add(info);
                this.totalBytes += (long) info.getTotalCompressedSize();
            }
        }
        // Returns false before the callback is stored, so the listener never hears about this run.
        if (this.upgradeFiles.isEmpty()) {
            BtLog.logInfoWithAddress("HeadSetProcessor", "There's no valid files for device ", this.address);
            return false;
        }
        BtLog.logDebug("HeadSetProcessor", "Start upgrade mUpgradeFileInfoList.size()" + this.upgradeFiles.size());
        this.cancelled = false;
        DeviceInfo info3 = this.deviceInfoManager.getDeviceInfo(this.address);
        if (info3 != null) {
            this.upgradeInfoList = info3.getUpgradeInfo();
        }
        this.callback = new WeakReference<>(commandListener);
        // Starts with the last entry, e.g. for [A, B, C] the order is C, then B, then A.
        return startUpgradeFile(this.upgradeFiles.get(this.upgradeFiles.size() - 1), this.listener);
    }

    /**
     * Returns false when the file is missing or another file is running; the new state machine
     * reports to the given listener, which is how retries and the next file re-enter the chain.
     */
    public boolean startUpgradeFile(SectionFileIndex sectionFileIndex, UpgradeListener upgradeListener) {
        if (!sectionFileIndex.getFile().exists()) {
            BtLog.logDebug("HeadSetProcessor", "File is not valid when start upgrade.");
            return false;
        }
        BtLog.logWarning("HeadSetProcessor", "startUpgrade: " + sectionFileIndex);
        synchronized (this.lock) {
            if (this.upgradeWorker != null) {
                BtLog.logInfoWithAddress("HeadSetProcessor", "Upgrade is going for device", this.address);
                return false;
            }
            if (this.workerThread == null) {
                // Priority 10 is Android's background thread priority.
                this.workerThread = new HandlerThread("HeadSetProcessor", 10);
                this.workerThread.start();
            }
            this.upgradeWorker = new UpgradeStateMachine(this.workerThread.getLooper(), this.address, this.coreService, upgradeListener);
            this.upgradeWorker.startUpgrade(sectionFileIndex, this.mode);
            return true;
        }
    }
}

/*
 * Holds the mutable upgrade state for one device address: status, upgrade type, two LiveData, a
 * notification flag, the current notifier and one scheduled runnable. Only status is atomic. Each
 * setter logs its change with the masked address. Runnables run on the shared serial handler, and
 * each set cancels the previous one, so at most one is pending per holder.
 */
package app.callbacks;

import android.os.Handler;

import app.async.ThreadUtils;

import app.connection.ActionDispatcher;


import app.util.convert.BundleHelper;

import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;

import java.util.concurrent.atomic.AtomicInteger;

public final class FirmwareStateHolder {
    public final String address;
    public UpgradeNotifier notifier;
    /**
     * Written by setUpgradeEnabled and read by isUpgrading.
     */
    public boolean notificationEnabled;
    public final androidx.lifecycle.MutableLiveData<UpgradeStateInfo> stateLiveData = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<FirmwareDTO> firmwareLiveData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Starts at 0; cancelDownload sets it to 255.
     */
    public int upgradeType;
    /**
     * 0 after a reset, 1 and 2 count as pending, and 3 and 4 are set by a successful or failed
     * finish.
     */
    public final AtomicInteger status = new AtomicInteger(0);
    public Runnable autoUpgradeRunnable;

    public FirmwareStateHolder(String str) {
        this.address = str;
    }

    /**
     * Returns false and changes nothing when the current value differs from the expected one; the
     * failure log shows the current value.
     */
    public final boolean compareAndSetStatus(int i10, int i11) {
        AtomicInteger atomicInteger = this.status;
        boolean compareAndSet = atomicInteger.compareAndSet(i10, i11);
        String str = this.address;
        if (compareAndSet) {
            StringBuilder l10 = ActionDispatcher.appendTriple(i11, "compareAndSetStatus ", " address=");
            BundleHelper.appendLog(str, l10, "FirmwareRepositoryValueHolder");
            return true;
        }
        LogUtil.v("FirmwareRepositoryValueHolder", new StringBuilder("compareAndSetStatus failed ").append(i11).append(", expect old status ").append(i10).append(" but ").append(atomicInteger).append(" address=").append(LogUtil.maskAddress(str)).toString());
        return false;
    }

    /**
     * A null runnable only cancels; otherwise the new one is posted after the delay in
     * milliseconds.
     */
    public final void setAutoUpgradeRunnable(Runnable runnable, long j10) {
        StringBuilder l10 = new StringBuilder("setAutoUpgradeRunnable delay ").append(j10).append(" address=");
        BundleHelper.appendLog(this.address, l10, "FirmwareRepositoryValueHolder");
        Handler handler = ThreadUtils.ThreadHolder.serialToken.getHandler();
        Runnable runnable2 = this.autoUpgradeRunnable;
        if (runnable2 != null) {
            handler.removeCallbacks(runnable2);
        }
        this.autoUpgradeRunnable = runnable;
        if (runnable != null) {
            handler.postDelayed(runnable, j10);
        }
    }

    /**
     * Releases the previous notifier before notifying the new one with this address; passing null
     * only releases.
     */
    public final void setNotification(UpgradeNotifier upgradeNotifier) {
        StringBuilder sb2 = new StringBuilder("setNotification ");
        String str = this.address;
        BundleHelper.appendLog(str, sb2, "FirmwareRepositoryValueHolder");
        UpgradeNotifier upgradeNotifier2 = this.notifier;
        if (upgradeNotifier2 != null) {
            upgradeNotifier2.onRelease();
        }
        this.notifier = upgradeNotifier;
        if (upgradeNotifier != null) {
            upgradeNotifier.onNotify(str);
        }
    }

    /**
     * Unconditional set; compareAndSetStatus is the one to use when the old value matters.
     */
    public final void setStatus(int i10) {
        StringBuilder l10 = ActionDispatcher.appendTriple(i10, "setStatus ", " address=");
        BundleHelper.appendLog(this.address, l10, "FirmwareRepositoryValueHolder");
        this.status.set(i10);
    }

    public final void setUpgradeType(int i10) {
        StringBuilder l10 = ActionDispatcher.appendTriple(i10, "setUpgradeType ", " address=");
        BundleHelper.appendLog(this.address, l10, "FirmwareRepositoryValueHolder");
        this.upgradeType = i10;
    }
}

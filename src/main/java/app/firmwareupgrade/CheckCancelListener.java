/*
 * Handles cancellation of the firmware-check dialog. It cancels the pending check future, allowing
 * interruption, and then marks the fragment's mCheckInProgress flag.
 */
package app.firmwareupgrade;

import android.content.DialogInterface;

import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.CompletableFuture;

public final class CheckCancelListener implements DialogInterface.OnCancelListener {
    public final CompletableFuture future;
    public final FirmwareUpgradeFragment fragment;

    public CheckCancelListener(CompletableFuture completableFuture, FirmwareUpgradeFragment firmwareUpgradeFragment) {
        this.future = completableFuture;
        this.fragment = firmwareUpgradeFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.info("FirmwareUpgradeFragment", "checkFirmware dialog cancel");
        }
        CompletableFuture completableFuture = this.future;
        // A null future is skipped, but the flag below is still set.
        if (completableFuture != null) {
            completableFuture.cancel(true);
        }
        // With mCheckInProgress set, a queued DelayedDismissTask of kind 0 returns early instead
        // of dismissing the dialog and showing the check error tip.
        this.fragment.mCheckInProgress = true;
    }
}

/*
 * A delayed error step that dismisses the fragment's current dialog and shows a fixed error tip
 * resource. DownloadErrorHandler schedules it through runAfterMinDelay. Kind 0 serves a failed
 * firmware check and any other kind a failed download.
 */
package app.firmwareupgrade;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

import com.oplus.melody.common.util.LogUtil;

import kotlin.jvm.functions.Function0;

public final class DelayedDismissTask implements Function0 {
    public final int kind;
    public final FirmwareUpgradeFragment fragment;

    public DelayedDismissTask(FirmwareUpgradeFragment firmwareUpgradeFragment, int kind) {
        this.kind = kind;
        this.fragment = firmwareUpgradeFragment;
    }

    @Override
    public final Object invoke() {
        // Only the check path looks at mCheckInProgress, and only it logs when it skips.
        switch (this.kind) {
            case 0:
                FirmwareUpgradeFragment checkFragment = this.fragment;
                // A set mCheckInProgress, which CheckCancelListener leaves after the user cancels,
                // suppresses both the dismiss and the tip.
                if (checkFragment.mCheckInProgress) {
                    return Unit.INSTANCE;
                }
                // The fragment may have been detached during the delay, so nothing UI-related is
                // touched then.
                if (!checkFragment.isAdded()) {
                    LogUtil.warn("FirmwareUpgradeFragment", "invokeDelay, !isAdded");
                    return Unit.INSTANCE;
                }
                AlertDialog checkDialog = checkFragment.mDialog;
                // The dialog may already be gone, so a null mDialog simply skips the dismiss and
                // the tip is still shown.
                if (checkDialog != null) {
                    checkDialog.dismiss();
                }
                checkFragment.showErrorTipsRes(2131886789);
                return Unit.INSTANCE;
            default:
                FirmwareUpgradeFragment downloadFragment = this.fragment;
                // The download path ignores mCheckInProgress and silently does nothing when the
                // fragment is detached.
                if (downloadFragment.isAdded()) {
                    AlertDialog downloadDialog = downloadFragment.mDialog;
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    downloadFragment.showErrorTipsRes(2131886789);
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * A deferred call that shows the fragment's no-new-version view with the captured firmware and
 * flag. Unlike DeferredAction, it passes a FirmwareDTO instead of null.
 */
package app.firmwareupgrade;

import kotlin.Unit;

import com.oplus.melody.model.repository.firmware.FirmwareDTO;

import kotlin.jvm.functions.Function0;

public final class FirmwareSetupTask implements Function0 {
    public final FirmwareUpgradeFragment fragment;
    public final FirmwareDTO firmware;
    public final boolean flag;

    public FirmwareSetupTask(FirmwareUpgradeFragment firmwareUpgradeFragment, FirmwareDTO firmwareDTO, boolean flag) {
        this.fragment = firmwareUpgradeFragment;
        this.firmware = firmwareDTO;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        FirmwareDTO firmwareDTO = this.firmware;
        FirmwareUpgradeFragment firmwareUpgradeFragment = this.fragment;
        boolean flag = this.flag;
        // The firmware and flag are fixed at construction, so later changes to the fragment's
        // fields are not seen here.
        firmwareUpgradeFragment.showCheckNoNewVersion(firmwareDTO, flag);
        return Unit.INSTANCE;
    }
}

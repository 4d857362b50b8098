/*
 * Handles completion of a foreground firmware upgrade with the upgrade's result and error. When
 * there is no error and the upgrade type is 0, it attaches a FirmwareUpgradeNotifier to the
 * address's value holder; otherwise it logs the status, the type and the masked address.
 */
package app.callbacks;

import app.firmwareupgrade.FirmwareUpgradeNotifier;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

public final class UpgradeCompleteConsumer implements BiConsumer {
    public final FirmwareRepository repository;
    public final FirmwareStateHolder upgradeState;
    public final String address;
    public final String key;

    public UpgradeCompleteConsumer(FirmwareRepository firmwareRepository, FirmwareStateHolder firmwareStateHolder, String address, String key) {
        this.repository = firmwareRepository;
        this.upgradeState = firmwareStateHolder;
        this.address = address;
        this.key = key;
    }

    @Override
    public final void accept(Object result, Object error) {
        FirmwareRepository firmwareRepository = this.repository;
        firmwareRepository.getClass();
        FirmwareStateHolder firmwareStateHolder = this.upgradeState;
        String address = this.address;
        // A successful run with a non-zero upgrade type also takes the logging path, at error
        // level with a null throwable.
        if (error == null && firmwareStateHolder.upgradeType == 0) {
            firmwareRepository.getValueHolder(address).setNotification(new FirmwareUpgradeNotifier());
            return;
        }
        LogUtil.e("FirmwareRepository", "startForegroundUpgrade upgradeStatus=" + firmwareStateHolder.status.get() + " upgradeType=" + firmwareStateHolder.upgradeType + " address=" + LogUtil.maskAddress(address), (Throwable) error);
    }
}

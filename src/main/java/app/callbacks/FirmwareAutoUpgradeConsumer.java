/*
 * Runs once a firmware file is ready and starts the automatic upgrade for the device address
 * through FirmwareRepository.startAutoUpgradeAfterLoading. When SPP over LE is enabled and
 * BluetoothUtil.isRenmeZoOpen reports true for the address, the start waits until
 * EarphoneRepository2.sendParamAsync completes without error. Otherwise it starts at once.
 */
package app.callbacks;

import app.async.FeatureOptions;

import bluetooth4.BluetoothUtil;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.io.File;
import java.util.function.Consumer;

public final class FirmwareAutoUpgradeConsumer implements Consumer<File> {
    public final FirmwareRepository repository;
    public final String address;
    public final FirmwareStateHolder listener;
    public final EarphoneDTO earphone;

    public FirmwareAutoUpgradeConsumer(FirmwareRepository firmwareRepository, String str, FirmwareStateHolder firmwareStateHolder, EarphoneDTO earphoneDTO) {
        this.repository = firmwareRepository;
        this.address = str;
        this.listener = firmwareStateHolder;
        this.earphone = earphoneDTO;
    }

    @Override // java.util.function.Consumer
    public void accept(File file) {
        FirmwareRepository firmwareRepository = this.repository;
        boolean debugEnabled = LogUtil.isDebugEnabled();
        String str = this.address;
        if (debugEnabled) {
            LogUtil.debug("FirmwareRepository", "startAutoUpgradeInner startUpgrade. file=" + file + " mac=" + str, null);
        }
        // If either condition is false the direct path is taken, so the extra parameter send
        // happens only when both hold.
        if (!FeatureOptions.isSppOverLeEnabled() || !BluetoothUtil.isRenmeZoOpen(str)) {
            firmwareRepository.startAutoUpgradeAfterLoading(file, str);
            return;
        }
        // The start runs in the completion callback of the send future rather than inside accept,
        // so accept can return before the upgrade begins.
        com.oplus.melody.model.repository.earphone.EarphoneRepository2.getInstance().sendParamAsync(1, 1, str).whenComplete((status, error) -> {
            // A failed send leaves the upgrade unstarted.
            if (error != null) {
                LogUtil.warn("FirmwareRepository", "startAutoUpgradeInner sendParamAsync failed, mac=" + str, error);
                return;
            }
            firmwareRepository.startAutoUpgradeAfterLoading(file, str);
        });
    }
}

/*
 * Supplies one of several values chosen by the integer type fixed at construction, so one class
 * can serve as several suppliers. Types 0 and 1 return the whitelist from WhitelistRepository.
 * Type 2 reports whether a bonded-device service exists and is enabled, type 3 whether a package
 * is installed, and type 4 runs an app check and returns false. Any other type returns the account
 * manager's Bluetooth state.
 */
package ixmelia;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.function.Supplier;

import app.autoswitch.AccountKeyManager;
import app.autoswitch.BondedDeviceService;
import app.melody.MelodyAppGate;
import app.melody.task.WhitelistRepository;

public final class ValueSupplier implements Supplier {
    public final int type;

    public ValueSupplier(int type) {
        this.type = type;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.type) {
            case 0:
                return WhitelistRepository.getInstance().getWhitelist();
            case 1:
                return WhitelistRepository.getInstance().getWhitelist();
            case 2:
                BondedDeviceService bondedDeviceService = BondedDeviceService.Locator.getInstance();
                // A missing service counts as disabled rather than failing.
                return bondedDeviceService != null && bondedDeviceService.isEnabled();
            case 3:
                return DeviceFeatureUtils.isPackageInstalled(AppContextHolder.getContext(), "com.oplus.melody");
            case 4:
                MelodyAppGate.checkMelodyApp(AppContextHolder.context);
                LogUtil.debug("EarphoneRepository", "checkTriplePinch callSummary not support any summary");
                return Boolean.FALSE;
            default:
                Object lazyInstance = AccountKeyManager.instanceLazy;
                return AccountKeyManager.Holder.getInstance().isBluetoothEnabled();
        }
    }
}

/*
 * Decides whether a discovered device should be offered account binding by running a fixed chain
 * of checks, each of which returns false on its first failure. It also reads the current account's
 * ssoid, which the last check needs. Each log line names the check that stopped the chain;
 * reaching the end logs the filter and returns true.
 */
package discovery;

import android.text.TextUtils;

import app.autoswitch.AccountKeyManager;
import app.autoswitch.BondedDeviceService;
import app.capsule.DeviceService;
import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;
import app.melody.PrivacyPreferences;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;

import java.util.Optional;

public final class DiscoveryActionUtils {
    /**
     * Returns null when the BondedDeviceService locator has no instance or when
     * ResultConverterFunction(5) maps it to null, because Optional.map turns a null result into an
     * empty Optional.
     */
    public static String getSsoid() {
        final ResultConverterFunction resultConverterFunction = new ResultConverterFunction(5);
        return (String) Optional.ofNullable(BondedDeviceService.Locator.getInstance()).map(resultConverterFunction).orElse(null);
    }
    
    public static boolean shouldBindAccount(final String address, final boolean supportBindAccount, final String accountKeyFilter, final String productId, final String deviceName, final boolean limitBindCount) {
        final DeviceService instance = DeviceService.Companion.getInstance();
        final ZenModeResultFunction zenModeResultFunction = new ZenModeResultFunction(11);
        // An absent DeviceService defaults to FALSE, so binding is refused until the service
        // exists and its mapped flag is true.
        if (!(Boolean) Optional.ofNullable(instance).map(zenModeResultFunction).orElse(Boolean.FALSE)) {
            LogUtil.verbose("DiscoveryActionUtils", "shouldBindAccountByFilter hasInitAccountBondData is false!");
            return false;
        }
        final EventSource eventSource = EventSource.Holder.INSTANCE;
        final FeatureKeys.FeatureKey goldHearing = FeatureKeys.FeatureKey.GOLD_HEARING;
        // The AutoSwitchLink feature being enabled for this address refuses binding regardless of
        // the other arguments.
        if (eventSource.isFeatureEnabled(address, "AutoSwitchLink")) {
            LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByFilter lea is on!");
            return false;
        }
        // The per-address counter is read only when limitBindCount is set, and a missing key reads
        // as 0. For example, a stored count of 2 continues, while 3 or more stops here.
        if (limitBindCount && PrivacyPreferences.getPreferences("melody-model-settings").getInt("bind_account_count_" + address, 0) >= 3) {
            LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByFilter bind account exceed max count!");
            return false;
        }
        final Object lock = AccountKeyManager.lock;
        // updateBondState runs only after the earlier checks pass, and a false result from it
        // refuses binding.
        if (!AccountKeyManager.Companion.getInstance().updateBondState(address, supportBindAccount, productId, deviceName)) {
            LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByFilter isSupportBindAccount is false!");
            return false;
        }
        // With an empty filter, the account-match step is skipped entirely and the method returns
        // true.
        if (!TextUtils.isEmpty(accountKeyFilter)) {
            boolean hasBind;
            if (TextUtils.isEmpty(address)) {
                LogUtil.verbose("DiscoveryActionUtils", "hasBindToCurrentAccountByFilter adr is empty");
                hasBind = false;
            } else if (TextUtils.isEmpty(accountKeyFilter)) {
                LogUtil.verbose("DiscoveryActionUtils", "hasBindToCurrentAccountByFilter accountKeyFilter is empty");
                hasBind = false;
            } else {
                // Matching needs the address, the filter and a non-empty ssoid. Lacking any of
                // them counts as not bound, which lets binding go ahead.
                final String ssoid = getSsoid();
                if (!TextUtils.isEmpty(ssoid)) {
                    hasBind = AccountKeyManager.Companion.getInstance().checkAccountMatch(address, accountKeyFilter, ssoid);
                } else {
                    LogUtil.verbose("DiscoveryActionUtils", "hasBindToCurrentAccountByFilter ssoid is empty");
                    hasBind = false;
                }
            }
            // A device already bound to the current account needs no new binding.
            if (hasBind) {
                LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByFilter hasBindToCurrentAccountByFilter!");
                return false;
            }
        }
        LogUtil.d("DiscoveryActionUtils", "shouldBindAccountByFilter return true! accountKeyFilter = " + accountKeyFilter);
        return true;
	}
}

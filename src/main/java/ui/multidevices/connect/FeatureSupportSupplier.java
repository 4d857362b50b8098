/*
 * Supplies one of three Boolean support checks for the multi-device connection screen, chosen by
 * the mode fixed at construction. Mode 0 asks whether unpairing is supported for the fragment's
 * device address. Mode 1 derives auto-switch link support from the whitelist config and the
 * earphone record. Any other mode asks whether the device itself is supported. Each check reads
 * the shared fragment's address, product fields and view model when get runs, so the result
 * reflects the fragment's state at call time, not at construction.
 */
package ui.multidevices.connect;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.function.Supplier;

import app.detail4.DetailMainRecyclerViewManager;
import app.melody.task.WhitelistRepository;

public final class FeatureSupportSupplier implements Supplier {
    /**
     * Selects the branch in get; any value other than 0 and 1 falls to the default device-support
     * check.
     */
    public final int mode;
    public final DeviceConnectFragment fragment;

    public FeatureSupportSupplier(DeviceConnectFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0: {
                // The boolean is autoboxed into the Object result, so callers receive a Boolean.
                boolean supported = DeviceConnectFragment.supportsFunction(this.fragment.address, "unpairDevice");
                LogUtil.d("MultipleDevicesConnectionFragmentV2", "supportUnpairHandheldDevice isFunctionSupport = " + supported);
                return supported;
            }
            case 1: {
                DeviceConnectFragment fragment = this.fragment;
                Boolean result;
                // Without a view model the earphone record cannot be read, so support is reported
                // as false before the whitelist is consulted.
                if (fragment.viewModel == null) {
                    LogUtil.e("MultipleDevicesConnectionFragmentV2", "checkAutoSwitchLinkSupport mViewModel is null!");
                    result = Boolean.FALSE;
                } else {
                    WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(fragment.productId,
                            fragment.productType);
                    // A missing config and a config without a function block both yield false
                    // instead of reaching the support check.
                    if (config == null) {
                        LogUtil.e("MultipleDevicesConnectionFragmentV2",
                                "checkAutoSwitchLinkSupport configDTO is null!");
                        result = Boolean.FALSE;
                    } else if (config.getFunction() == null) {
                        LogUtil.e("MultipleDevicesConnectionFragmentV2",
                                "checkAutoSwitchLinkSupport configDTO.function is null!");
                        result = Boolean.FALSE;
                    } else {
                        EarphoneDTO earphone = fragment.viewModel.getEarphone(fragment.address);
                        // The link support is reported from the config function and earphone.
                        result = DetailMainRecyclerViewManager.isAutoSwitchLinkSupport(config.getFunction(), earphone);
                    }
                }
                return result;
            }
            default:
                return DeviceConnectFragment.isSupportedDevice(this.fragment.address);
        }
    }
}

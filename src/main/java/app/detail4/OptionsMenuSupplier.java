/*
 * Supplier for the detail fragment, chosen by mode. Mode 0 returns the display name of the
 * fragment's device. Every other mode recomputes the account binding state for the options menu:
 * it stores the earphone's account key in pendingName and resets stopRequested. When every binding
 * condition holds, it sets stopRequested and decides accountBound. These modes always return null.
 */
package app.detail4;

import android.text.TextUtils;

import app.autoswitch.AccountKeyManager;
import app.autoswitch.BondedDeviceService;
import app.quaverex.EventSource;
import app.melody.DeviceUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.Optional;
import java.util.function.Supplier;

public final class OptionsMenuSupplier implements Supplier {
    public final int mode;
    public final DetailMainFragment fragment;

    public OptionsMenuSupplier(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return DeviceUtils.getDeviceName(this.fragment.device);
            default:
                DetailMainFragment detailMainFragment = this.fragment;
                // With an empty address nothing changes, not even stopRequested.
                if (!TextUtils.isEmpty(detailMainFragment.deviceAddress)) {
                    EarphoneDTO earphoneDTO = detailMainFragment.viewModel.getEarphone(detailMainFragment.deviceAddress);
                    // stopRequested starts each run as false and becomes true only when every
                    // condition below holds.
                    detailMainFragment.stopRequested = false;
                    if (earphoneDTO != null) {
                        detailMainFragment.pendingName = earphoneDTO.getAccountKey();
                        boolean isFeatureEnabled = EventSource.ToneDownloaderCompanion.INSTANCE.isFeatureEnabled(detailMainFragment.deviceAddress, "AutoSwitchLink");
                        StringBuilder builder = new StringBuilder();
                        builder.append("updateOptionsMenu earphoneDTO.getSupportBindAccount() = ");
                        builder.append(earphoneDTO.getSupportBindAccount());
                        builder.append(", canDisabled = ");
                        builder.append(isFeatureEnabled);
                        LogUtil.d("DetailMainFragment", builder.toString());
                        // Binding is considered only when AutoSwitchLink is off for the address,
                        // updateBondState returns true for the earphone's data, the
                        // BondedDeviceService mapping gives true (a missing service counts as
                        // false), and a current account key exists. The chain stops at the first
                        // false, so when AutoSwitchLink is on, updateBondState is not called.
                        if (!isFeatureEnabled && AccountKeyManager.InstanceHolder.getInstance().updateBondState(detailMainFragment.deviceAddress, earphoneDTO.getSupportBindAccount(), earphoneDTO.getProductId(), earphoneDTO.getName()) && ((Boolean) Optional.ofNullable(BondedDeviceService.Locator.getInstance()).map(new ZenModeResultFunction(25)).orElse(Boolean.FALSE)).booleanValue() && !TextUtils.isEmpty(DetailMainViewModel.getAccountKey())) {
                            boolean shouldBind = false;
                            detailMainFragment.stopRequested = true;

                            // A match needs a non-empty stored key that matchAccountKey accepts
                            // against the current account key.
                            boolean isMatchCurrentAccountBykey = !TextUtils.isEmpty(detailMainFragment.pendingName) && AccountKeyManager.InstanceHolder.getInstance().matchAccountKey(detailMainFragment.deviceAddress, detailMainFragment.pendingName, DetailMainViewModel.getAccountKey());
                            StringBuilder matchBuilder = new StringBuilder();
                            matchBuilder.append("updateOptionsMenu mAccountKey = ");
                            matchBuilder.append(LogUtil.maskSensitive(detailMainFragment.pendingName));
                            matchBuilder.append(", addr = ");
                            matchBuilder.append(LogUtil.maskAddress(detailMainFragment.deviceAddress));
                            matchBuilder.append(", isMatchCurrentAccountBykey = ");
                            matchBuilder.append(isMatchCurrentAccountBykey);
                            LogUtil.d("DetailMainFragment", matchBuilder.toString());
                            // accountBound becomes true when the device has no key or its key does
                            // not match, and false on a match. Example: an empty key gives true,
                            // and a matching key gives false. If an earlier condition failed,
                            // accountBound keeps its previous value.
                            if (TextUtils.isEmpty(detailMainFragment.pendingName) || !isMatchCurrentAccountBykey) {
                                shouldBind = true;
                            }
                            detailMainFragment.accountBound = shouldBind;
                        }
                    }
                }
                return null;
        }
    }

}

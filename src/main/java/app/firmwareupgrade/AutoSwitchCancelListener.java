package app.firmwareupgrade;

import android.content.DialogInterface;

import app.melody.status.EarphoneStatus;
import feature.FeatureType;
import app.util.convert.MultiConverter;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

/**
 * Cancel listener for the auto-switch prompt. It notifies the repository with 0 for the device
 * address, then calls AppTrackHelper.reportFunction with 47, the device's ids and version, and "2".
 */
public final class AutoSwitchCancelListener implements DialogInterface.OnCancelListener {
    public final EarphoneStatus device;
    public final FirmwareUpgradeFragment fragment;

    public AutoSwitchCancelListener(EarphoneStatus earphoneStatus, FirmwareUpgradeFragment firmwareUpgradeFragment) {
        this.device = earphoneStatus;
        this.fragment = firmwareUpgradeFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        EarphoneStatus earphoneStatus = this.device;
        MultiConverter.logInfo("showTurnOnAutoSwitch onCancel ", LogUtil.maskAddress(earphoneStatus.getMacAddress()), "FirmwareUpgradeFragment");
        FirmwareUpgradeFragment firmwareUpgradeFragment = this.fragment;
        // The repository notification runs only while mViewModel is set; the AppTrackHelper.reportFunction call below runs
        // regardless.
        if (firmwareUpgradeFragment.mViewModel != null) {
            String macAddress = earphoneStatus.getMacAddress();
            EarphoneRepository2.getInstance().notifyChange(0, macAddress);
        }
        String productId = earphoneStatus.getProductId();
        String macAddress2 = earphoneStatus.getMacAddress();
        String deviceVersionText = FirmwareUpgradeFragment.deviceVersionText(earphoneStatus);
        FeatureType featureType = FeatureType.NOISE_REDUCE;
        AppTrackHelper.reportFunction(47, productId, macAddress2, deviceVersionText, "2");
    }
}

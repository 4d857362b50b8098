/*
 * An error callback for the fragment: kind 0 handles a failed firmware check and any other kind a
 * failed download. Both paths map the throwable to a code with ErrorFactory.getErrorCode. They
 * then schedule a follow-up through runAfterMinDelay, measured from mStartTime with 1500 ms, and
 * return null.
 */
package app.firmwareupgrade;

import app.async.ErrorFactory;
import app.debug.DebugLog;
import app.melody.status.EarphoneStatus;
import app.track2.TrackUtils;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class DownloadErrorHandler implements Function {
    public final int kind;
    public final FirmwareUpgradeFragment fragment;

    public DownloadErrorHandler(FirmwareUpgradeFragment firmwareUpgradeFragment, int kind) {
        this.kind = kind;
        this.fragment = firmwareUpgradeFragment;
    }

    @Override
    public final Object apply(Object value) {
        int kind = this.kind;
        Throwable error = (Throwable) value;
        switch (kind) {
            case 0:
                LogUtil.error("FirmwareUpgradeFragment", "checkFirmware fail", error);
                final FirmwareUpgradeFragment checkFragment = this.fragment;
                // The state is set and the keep-screen-on flag cleared right away, before the
                // delayed follow-up runs.
                checkFragment.setCurrentState(1);
                checkFragment.clearKeepScreenOnFlag();
                int checkErrorCode = ErrorFactory.getErrorCode(error);
                // Codes 304 and 404 are treated as no new version through DeferredAction with flag
                // true. Every other code gets the error tip through DelayedDismissTask kind 0,
                // which a cancel can suppress.
                if (checkErrorCode == 304 || checkErrorCode == 404) {
                    checkFragment.runAfterMinDelay(checkFragment.mStartTime, 1500L, new DeferredAction(checkFragment, true, 0));
                } else {
                    checkFragment.runAfterMinDelay(checkFragment.mStartTime, 1500L, new DelayedDismissTask(checkFragment, 0));
                }
                return null;
            default:
                FirmwareUpgradeFragment downloadFragment = this.fragment;
                // Only the throwable's cause is logged, together with the masked address.
                LogUtil.error("FirmwareUpgradeFragment", DebugLog.concat("startDownloadFirmware fail, address =  ", LogUtil.maskAddress(downloadFragment.mAddress)), error.getCause());
                int downloadErrorCode = ErrorFactory.getErrorCode(error);
                // Only error code 0 is reported, with the values 2 and 4 and the device version,
                // and only while mDeviceInfo is non-null. The hashing call receives null when no
                // device is known.
                if (downloadErrorCode == 0) {
                    EarphoneStatus earphoneStatus = downloadFragment.mDeviceInfo;
                    if (earphoneStatus != null) {
                        AppTrackHelper.reportFirmwareUpgrade(earphoneStatus.getProductId(), earphoneStatus.getMacAddress(), 2, 4, FirmwareUpgradeFragment.deviceVersionText(earphoneStatus), "");
                    }
                    EarphoneStatus currentDevice = downloadFragment.mDeviceInfo;
                    if (currentDevice != null) {
                        currentDevice.getProductId();
                    }
                    FirmwareUpgradeFragment.deviceVersionText(downloadFragment.mDeviceInfo);
                    EarphoneStatus trackedDevice = downloadFragment.mDeviceInfo;
                    TrackUtils.hashData(trackedDevice != null ? trackedDevice.getMacAddress() : null);
                    LogUtil.redact(error.getMessage());
                    TrackUtils.ensureServiceReady();
                }
                // Code 409 schedules nothing, leaving the dialog open. Any other code dismisses it
                // and shows the error tip once the minimum delay has passed.
                if (downloadErrorCode != 409) {
                    downloadFragment.runAfterMinDelay(downloadFragment.mStartTime, 1500L, new DelayedDismissTask(downloadFragment, 1));
                }
                return null;
        }
    }
}

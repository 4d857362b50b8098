/*
 * An observer for the firmware-upgrade fragment whose kind picks the stream it handles. Kind 0
 * takes EarphoneStatus updates: it stores the device in mDeviceInfo, syncs the auto-check switch
 * and reacts to connect and disconnect transitions. It also refreshes the version text and then
 * either resets to the no-new-version view or re-offers mLatestFirmware. Any other kind forwards
 * an upgrade state DTO to onFirmwareUpgradeStateChanged.
 */
package app.firmwareupgrade;

import app.async.LiveDataRecord;
import app.callbacks.FirmwareUpgradeManager;
import app.melody.status.EarphoneStatus;
import app.fragment.LiveDataObserver;
import androidx.lifecycle.LiveData;
import app.logging.StringBuilderLog;

import android.text.TextUtils;
import android.widget.TextView;

import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeViewModel;
import com.oplus.melody.ui.widget.MelodySwitchPreference;

public final class DeviceVersionObserver implements LiveDataObserver {
    public final int kind;
    public final FirmwareUpgradeFragment fragment;

    public DeviceVersionObserver(FirmwareUpgradeFragment firmwareUpgradeFragment, int kind) {
        this.kind = kind;
        this.fragment = firmwareUpgradeFragment;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        FirmwareUpgradeFragment firmwareUpgradeFragment = this.fragment;
        switch (kind) {
            case 0:
                EarphoneStatus earphoneStatus = (EarphoneStatus) value;
                // Updates that arrive after detach are logged and dropped, so mDeviceInfo keeps
                // its last value.
                if (!firmwareUpgradeFragment.isAdded()) {
                    LogUtil.warn("FirmwareUpgradeFragment", "onDeviceVersionChanged: fragment not added, ignore " + earphoneStatus);
                    return;
                }
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("FirmwareUpgradeFragment", "onDeviceVersionChanged, " + earphoneStatus);
                }
                // The previous device is kept to detect a change in connection. A null previous
                // device on the first update counts as a change.
                EarphoneStatus previousDevice = firmwareUpgradeFragment.mDeviceInfo;
                firmwareUpgradeFragment.mDeviceInfo = earphoneStatus;
                MelodySwitchPreference switchView = firmwareUpgradeFragment.mSwitchView;
                switchView.setChecked(earphoneStatus.isOtaAutoCheckOn());
                // Repeated updates with the same connection state skip this block, so tips and
                // download cancelling run once per transition.
                if (previousDevice == null || previousDevice.isConnected() != earphoneStatus.isConnected()) {
                    if (earphoneStatus.isConnected()) {
                        // Clearing mFirmware on connect makes the later comparison with
                        // mLatestFirmware treat that firmware as new. For example, after a
                        // reconnect a non-null mLatestFirmware is offered again.
                        firmwareUpgradeFragment.mFirmware = null;
                        LogUtil.debug("FirmwareUpgradeFragment", "resetTips");
                        TextView versionTips = firmwareUpgradeFragment.mVersionTips;
                        // 8 is View.GONE, so the tips view is hidden as well as emptied.
                        versionTips.setVisibility(8);
                        versionTips.setText("");
                    } else {
                        int currentState = firmwareUpgradeFragment.mState;
                        // On disconnect, only states 2 and 3 are moved to 4, have their download
                        // cancelled and get the error tip. Every disconnect clears the
                        // keep-screen-on flag.
                        if (currentState == 2 || currentState == 3) {
                            firmwareUpgradeFragment.setCurrentState(4);
                            // The download is cancelled through FirmwareUpgradeManager only while
                            // a view model exists.
                            if (firmwareUpgradeFragment.mViewModel != null) {
                                String address = firmwareUpgradeFragment.mAddress;
                                LogUtil.debug("FirmwareUpgradeViewModel", "cancelUpgrade " + LogUtil.maskAddress(address));
                                FirmwareUpgradeManager.getInstance().cancelDownload(address);
                            }
                            firmwareUpgradeFragment.showErrorTipsRes(2131886778);
                        }
                        firmwareUpgradeFragment.clearKeepScreenOnFlag();
                    }
                }
                // Everything below runs only while the device is connected.
                if (earphoneStatus.isConnected()) {
                    String versionText = FirmwareUpgradeFragment.deviceVersionText(earphoneStatus);
                    // Empty version text leaves the current version view as it was.
                    if (!TextUtils.isEmpty(versionText)) {
                        TextView currentVersion = firmwareUpgradeFragment.mCurrentVersion;
                        // A null mShowNewVersion counts as false here. When it is TRUE, the text
                        // goes through format resource 2131886770. In state 5 with a non-empty
                        // mNewVersionText, that target version replaces the device version.
                        if (Boolean.TRUE.equals(firmwareUpgradeFragment.mShowNewVersion)) {
                            if (firmwareUpgradeFragment.mState == 5 && !TextUtils.isEmpty(firmwareUpgradeFragment.mNewVersionText)) {
                                versionText = firmwareUpgradeFragment.mNewVersionText;
                            }
                            currentVersion.setText(firmwareUpgradeFragment.getString(2131886770, versionText));
                        } else {
                            currentVersion.setText(versionText);
                        }
                    }
                    // Reads the latest upgrade state once from mUpgradeStateTask's LiveData. A
                    // null at any step leaves it null.
                    FirmwareUpgradeStateDTO upgradeState = null;
                    LiveDataRecord<FirmwareUpgradeStateDTO> liveDataRecord = firmwareUpgradeFragment.mUpgradeStateTask;
                    if (liveDataRecord != null) {
                        LiveData<FirmwareUpgradeStateDTO> liveData = liveDataRecord.getLivedata();
                        if (liveData != null) {
                            upgradeState = liveData.getValue();
                        }
                    }
                    boolean upgradeFinished;
                    // Finished requires finish status 0, upgrade state 1048584, a view model, and
                    // a per-address status of 0 from FirmwareUpgradeViewModel. Any of them failing
                    // gives false.
                    if (upgradeState != null && upgradeState.getMUpgradeFinishStatus() == 0 && upgradeState.getMUpgradeState() == 1048584
                            && firmwareUpgradeFragment.mViewModel != null) {
                        String macAddress = earphoneStatus.getMacAddress();
                        upgradeFinished = FirmwareUpgradeViewModel.getUpgradeStatus(macAddress) == 0;
                    } else {
                        upgradeFinished = false;
                    }
                    int state = firmwareUpgradeFragment.mState;
                    String targetVersion = firmwareUpgradeFragment.mNewVersionText;
                    StringBuilderLog.appendAndLog(new StringBuilder("onDeviceVersionChanged: mState=").append(state)
                            .append(" mTargetVersionStr=").append(targetVersion).append(", upgradeFinished="), upgradeFinished,
                            "FirmwareUpgradeFragment");
                    // The equals check keeps the same firmware from being handled twice.
                    // onFirmwareVersionFound runs only once the version has been received and
                    // mLatestFirmware differs from mFirmware.
                    if (firmwareUpgradeFragment.mState != 5 && !upgradeFinished) {
                        if (earphoneStatus.isVersionReceived()) {
                            FirmwareDTO newFirmware = firmwareUpgradeFragment.mLatestFirmware;
                            if (newFirmware != null && !newFirmware.equals(firmwareUpgradeFragment.mFirmware)) {
                                firmwareUpgradeFragment.onFirmwareVersionFound(firmwareUpgradeFragment.mLatestFirmware, false);
                            }
                        }
                    } else {
                        // State 5 or a finished upgrade resets the state to 0 and shows the
                        // no-new-version view with mLatestFirmware.
                        firmwareUpgradeFragment.setCurrentState(0);
                        firmwareUpgradeFragment.showCheckNoNewVersion(firmwareUpgradeFragment.mLatestFirmware, false);
                    }
                }
                return;
            default:
                firmwareUpgradeFragment.onFirmwareUpgradeStateChanged((FirmwareUpgradeStateDTO) value);
                return;
        }
    }
}

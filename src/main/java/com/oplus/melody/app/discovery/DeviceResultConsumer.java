/*
 * Handles the two-value result of an asynchronous device call, with kind choosing the handler.
 * Kind 0 reports a connecting event for the stored device, attaching the RSSI detection result
 * passed first and ignoring the second value. Other kinds handle the result of setting the AI
 * summary type. A status of 0 tells the repository the type changed for the stored device string,
 * a non-zero status is logged as a warning, and an error is logged with the requested type.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.HeadsetRssiDetectionDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.function.BiConsumer;

import report.ReportEvent;

/**
 * The fields mean different things by kind. Kind 0 treats device as a DiscoveryDialogDeviceInfo and state as the
 * connecting state. Other kinds treat owner as an EarphoneRepository, device as a String and state
 * as the requested type.
 */
public final class DeviceResultConsumer implements BiConsumer {
    public final int kind;
    public final Object owner;
    public final Object device;
    public final int state;

    public DeviceResultConsumer(Object owner, Object device, int state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.device = device;
        this.state = state;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object first, Object second) {
        switch (this.kind) {
            case 0:
                HeadsetRssiDetectionDTO rssiDetection = (HeadsetRssiDetectionDTO) first;
                DiscoveryDialogDeviceInfo deviceInfo = (DiscoveryDialogDeviceInfo) this.device;
                // The connecting state goes into the event as decimal text, so state 3 becomes
                // "3".
                DiscoveryDialogActivity.reportEvent(deviceInfo.getProductId(), deviceInfo.getId(), ReportEvent.CONNECTING, Integer.toString(this.state), rssiDetection);
                return;
            default:
                SetCommandStatusDTO commandStatus = (SetCommandStatusDTO) first;
                Throwable error = (Throwable) second;
                EarphoneRepository earphoneRepository = (EarphoneRepository) this.owner;
                // The status is read only when no error came, so a failed call never touches
                // commandStatus.
                if (error == null) {
                    int setCommandStatus = commandStatus.getSetCommandStatus();
                    if (setCommandStatus == 0) {
                        earphoneRepository.onAISummaryTypeChanged((String) this.device);
                        return;
                    } else {
                        LogUtil.w("EarphoneRepository", "setAISummaryType fail, getSetCommandStatus " + setCommandStatus);
                        return;
                    }
                }
                // The error path logs the type that was asked for and leaves the repository
                // unchanged.
                LogUtil.e("EarphoneRepository", "setAISummaryType set type " + this.state, error);
                return;
        }
    }
}

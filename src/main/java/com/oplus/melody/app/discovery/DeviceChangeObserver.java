/*
 * LiveData observer for the connected dialog state, with kind choosing what it watches: kind 0
 * receives firmware info and any other kind receives codec info. Each path tests a condition. If
 * it holds, the path asks the tone downloader companion to check the device for a named feature
 * and passes a callback bound to the connected state.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import audio.AudioCodecInfo;
import com.oplus.melody.common.util.VersionUtil;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;

import app.dispatch4.DressCallbacks;
import app.quaverex.EventSource;
import androidx.lifecycle.Observer;

public final class DeviceChangeObserver implements Observer {
    public final int kind;
    public final DiscoveryViewStateConnectedImpl presenter;

    public DeviceChangeObserver(DiscoveryViewStateConnectedImpl connectedState, int kind) {
        this.kind = kind;
        this.presenter = connectedState;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object value) {
        DiscoveryViewState viewState = this.presenter;
        switch (this.kind) {
            case 0:
                FirmwareDTO firmwareDTO = (FirmwareDTO) value;
                DiscoveryDialogDeviceInfo deviceInfo = viewState.mActivity.getDeviceInfo();
                // An update is offered only when OTA is enabled, auto OTA is off, a software
                // version is known, the product ids match, and the device's version compares below
                // the firmware's (compare < 0). If any check fails, nothing happens.
                if (deviceInfo != null && deviceInfo.isOtaEnabled() && !deviceInfo.isAutoOtaOn() && !TextUtils.isEmpty(deviceInfo.getSoftwareVersion()) && TextUtils.equals(firmwareDTO.getProductId(), deviceInfo.getProductId()) && VersionUtil.compare(deviceInfo.getSoftwareVersion(), firmwareDTO.getSoftwareVersion()) < 0) {
                    EventSource.ToneDownloaderCompanion.INSTANCE.check(deviceInfo.getId(), "firmwareUpdate", new DressCallbacks(viewState, firmwareDTO, deviceInfo));
                    return;
                }
                return;
            default:
                AudioCodecInfo codecInfo = (AudioCodecInfo) value;
                // Only codec type 8 with high tone quality on triggers the check. Here the device
                // is keyed by the codec's address, not by the dialog's device id.
                if (codecInfo.isHighToneQualityOn() && 8 == codecInfo.getCodecType()) {
                    EventSource.ToneDownloaderCompanion.INSTANCE.check(codecInfo.getAddress(), "hiQualityAudio", new HighQualityAudioCallback(viewState));
                    return;
                }
                return;
        }
    }
}

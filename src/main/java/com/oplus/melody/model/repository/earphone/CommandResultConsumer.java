/*
 * Handles the completion of an earphone set-command future, taking the result-or-error pair in the
 * shape CompletableFuture.whenComplete supplies. The mode fixed at construction picks a volume
 * branch (0) or a tap-level branch (any other value). Each branch logs an error when the future
 * failed and logs a warning when the status code is non-zero. On a zero status, it reads the
 * earphone from the repository and reports a tracking event with the stored value as text.
 */
package com.oplus.melody.model.repository.earphone;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

public final class CommandResultConsumer implements BiConsumer<SetCommandStatusDTO, Throwable> {
    public final int mode;
    public final EarphoneRepository repository;
    public final String address;
    public final int volume;

    public CommandResultConsumer(EarphoneRepository earphoneRepository, String address, int volume, int mode) {
        this.mode = mode;
        this.repository = earphoneRepository;
        this.address = address;
        this.volume = volume;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(SetCommandStatusDTO statusDTO, Throwable error) {
        int mode = this.mode;
        String address = this.address;
        int value = this.volume;
        EarphoneRepository earphoneRepository = this.repository;
        switch (mode) {
            case 0:
                if (error == null) {
                    int setCommandStatus = statusDTO.getSetCommandStatus();
                    if (setCommandStatus == 0) {
                        // Only the volume branch notifies listeners, and it does so before the
                        // earphone lookup and report are built.
                        earphoneRepository.notifyVolumeChanged(address);
                        EarphoneDTO earphone = earphoneRepository.getEarphoneDTO(address);
                        String productId = earphone.getProductId();
                        String deviceName = EarphoneUtils.getReportState(earphone);
                        // The value is reported as text, so volume 7 is sent as "7".
                        AppTrackHelper.reportFunction(62, productId, address, deviceName, String.valueOf(value));
                    } else {
                        LogUtil.warn("EarphoneRepository",
                                "setVolumeValueInfo fail, getSetCommandStatus " + setCommandStatus);
                    }
                } else {
                    LogUtil.error("EarphoneRepository", "setVolumeValueInfo set value " + value, error);
                }
                return;
            // Every mode other than 0 lands here, so a new mode added without its own case is
            // handled as a tap-level result.
            default:
                if (error == null) {
                    int setCommandStatus = statusDTO.getSetCommandStatus();
                    if (setCommandStatus == 0) {
                        EarphoneDTO earphone = earphoneRepository.getEarphoneDTO(address);
                        String productId = earphone.getProductId();
                        String deviceName = EarphoneUtils.getReportState(earphone);
                        AppTrackHelper.reportFunction(86, productId, address, deviceName, String.valueOf(value));
                    } else {
                        LogUtil.warn("EarphoneRepository",
                                "setTapLevelSettingValue fail, getSetCommandStatus " + setCommandStatus);
                    }
                } else {
                    LogUtil.error("EarphoneRepository", "setTapLevelSettingValue set value " + value, error);
                }
                return;
        }
    }
}

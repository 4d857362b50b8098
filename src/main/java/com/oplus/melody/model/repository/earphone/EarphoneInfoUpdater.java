/*
 * BiConsumer that applies one part of a received DeviceInfo to an EarphoneStatus, chosen by type.
 * Type 0 records multi-device-connect support, type 1 stores the three noise-reduction switch
 * infos, and any other value picks a noise-reduction mode for the current in-ear state.
 * EarphoneRepository.applyUpdate supplies the DeviceInfo and status, as DeferredInfoRefresh does
 * with type 2. The repository is used only for the earphone lookup; the status is changed only
 * through its setters.
 */
package com.oplus.melody.model.repository.earphone;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import analytics.EarphoneStateMapper;
import app.melody.PrivacyPreferences;
import app.melody.task.WhitelistRepository;

import java.util.function.BiConsumer;

public final class EarphoneInfoUpdater implements BiConsumer {
    public final int type;
    public final EarphoneRepository repository;

    public EarphoneInfoUpdater(EarphoneRepository earphoneRepository, int type) {
        this.type = type;
        this.repository = earphoneRepository;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        int resolveNoiseMode;
        int type = this.type;
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        EarphoneStatus status = (EarphoneStatus) obj2;
        switch (type) {
            case 0:
                EarphoneRepository earphoneRepository = this.repository;
                earphoneRepository.getClass();
                boolean supportMultiDeviceConnect = deviceInfo.getSupportMultiDeviceConnect();
                LogUtil.log("EarphoneRepository", "onEarphoneSupportMultiDeviceChange isSupportMultiDeviceConnect = " + supportMultiDeviceConnect);
                status.setSupportMultiDeviceConnect(supportMultiDeviceConnect);
                // Only when support is reported and the "melody-model-settings" preferences lack
                // "native_bt_address_crc16" is startWithExtra called, with code 1047 and the
                // address under "param_address". If the key is present, or support is false, only
                // the flag is stored.
                if (supportMultiDeviceConnect) {
                    if (!PrivacyPreferences.getPreferences("melody-model-settings").contains("native_bt_address_crc16")) {
                        String deviceAddress = deviceInfo.getDeviceAddress();
                        HeyMelodyApplication application = AppContextHolder.application;
                        EarphoneStateMapper.startWithExtra(application, 1047, "param_address", deviceAddress, application);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                EarphoneRepository earphoneRepository2 = this.repository;
                earphoneRepository2.getClass();
                NoiseReductionInfo switchInfo = deviceInfo.getSwitchNoiseReductionInfo();
                NoiseReductionInfo leftEarInfo = deviceInfo.getSwitchLeftEarNoiseReductionInfo();
                NoiseReductionInfo rightEarInfo = deviceInfo.getSwitchRightEarNoiseReductionInfo();
                LogUtil.log("EarphoneRepository", "refreshNoiseReductionInfo: originNoiseReductionInfo:");
                // Whole-switch, left-ear and right-ear infos are each converted by
                // toNoiseReductionDTO and written to their matching status fields.
                NoiseReductionInfoDTO switchDto = EarphoneRepository.toNoiseReductionDTO(switchInfo);
                NoiseReductionInfoDTO leftEarDto = EarphoneRepository.toNoiseReductionDTO(leftEarInfo);
                NoiseReductionInfoDTO rightEarDto = EarphoneRepository.toNoiseReductionDTO(rightEarInfo);
                status.setSwitchNoiseReductionInfo(switchDto);
                status.setSwitchLeftEarNoiseReductionInfo(leftEarDto);
                status.setSwitchRightEarNoiseReductionInfo(rightEarDto);
                return;
            default:
                EarphoneRepository earphoneRepository3 = this.repository;
                earphoneRepository3.getClass();
                EarphoneDTO findEarphone = earphoneRepository3.findEarphone(deviceInfo.getDeviceAddress());
                // The mode is set only when the earphone is known, has an ear status with at least
                // one bud in, and shouldAdjustNoiseMode agrees; otherwise the status is left
                // unchanged.
                if (findEarphone != null && findEarphone.getEarStatus() != null && findEarphone.getEarStatus().leastOneInEar() && EarphoneUtils.shouldAdjustNoiseMode(findEarphone)) {
                    WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(findEarphone.getProductId(), findEarphone.getName());
                    WhitelistConfigDTO.Function function;
                    // With a whitelist config found by product id and name that has a function,
                    // resolveNoiseMode combines the earphone's current index with the configured
                    // mode. Without one, the mode falls back to 1.
                    if (findConfig != null && (function = findConfig.getFunction()) != null) {
                        resolveNoiseMode = EarphoneUtils.resolveNoiseMode(findEarphone.getNoiseReductionModeIndex(), function.getNoiseReductionMode());
                    } else {
                        resolveNoiseMode = 1;
                    }
                    // Both buds in ear write the both-ear mode; exactly one bud in writes the
                    // one-ear mode, so the two values are stored separately.
                    if (findEarphone.getEarStatus().bothInEar()) {
                        status.setBothEarNoiseReduceMode(resolveNoiseMode);
                        return;
                    } else {
                        status.setOneEarNoiseReduceMode(resolveNoiseMode);
                        return;
                    }
                }
                return;
        }
    }
}

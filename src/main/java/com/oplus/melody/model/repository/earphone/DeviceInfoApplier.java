/*
 * Copies fields from a device update into an EarphoneStatus, one field group per applier instance.
 * The type given to the constructor picks which case accept runs. Types 7 and 9 take a Boolean as
 * the first argument and every other type casts it to DeviceInfo; the second argument is always
 * cast to EarphoneStatus. Key functions and ear tones are converted on the way through
 * EarphoneInfoMapper types 16 and 22, and version info through DeviceVersionDTO.fromVersionList.
 * Several cases skip the write on null or empty input, so the status keeps its previous value.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.EarTone;
import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;
import com.oplus.melody.common.util.LogUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

/**
 * Holds no state besides the final type, so one instance can be reused for every update of its
 * kind.
 */
public final class DeviceInfoApplier implements BiConsumer {
    /**
     * Selects the case in accept; any value outside 0 to 15, negatives included, falls to the
     * volume branch.
     */
    public final int type;

    public DeviceInfoApplier(int type) {
        this.type = type;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                DeviceInfo deviceInfo = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setAiTranslationAppStatus(deviceInfo.getAITranslationAppStatus());
                return;
            case 1:
                DeviceInfo deviceInfo2 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus = (EarphoneStatus) obj2;
                // A null info skips the write and leaves the earlier NoiseReductionInfoDTO in
                // place; otherwise the SDK object is wrapped in a new DTO.
                NoiseReductionInfo noiseReductionInfo = deviceInfo2.getNoiseReductionInfo();
                if (noiseReductionInfo != null) {
                    earphoneStatus.setSupportNoiseReductionInfo(new NoiseReductionInfoDTO(noiseReductionInfo));
                    return;
                }
                return;
            case 2:
                DeviceInfo deviceInfo3 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus2 = (EarphoneStatus) obj2;
                List<KeyFunctionInfo> keyFunctionInfo = deviceInfo3.getKeyFunctionInfo();
                // A null or empty list returns before logging and leaves the previous key function
                // list untouched, so a device that reports no key functions does not clear the
                // stored ones.
                if (keyFunctionInfo == null || keyFunctionInfo.isEmpty()) {
                    return;
                }
                LogUtil.d("EarphoneRepository", "refreshKeyFunction: start convert keyFunction");
                // Null entries are dropped (KeyFunctionFilter 6 exists nowhere), then each is converted
                // to a DTO. The result keeps the source order.
                List list = (List) keyFunctionInfo.stream().filter(java.util.Objects::nonNull).map(new EarphoneInfoMapper(16)).collect(Collectors.toList());
                // The guard keeps the list's toString from being built when debug logging is off.
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.d("EarphoneRepository", "refreshKeyFunction:after convert infoList size:" + list.size() + " " + list);
                }
                earphoneStatus2.setKeyFunctionInfoList(list);
                return;
            case 3:
                DeviceInfo deviceInfo4 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus4 = (EarphoneStatus) obj2;
                // Logs the new map beside the one the status still holds, so it has to run before
                // the setters below replace that map.
                if (LogUtil.isDebugEnabled()) {
                    EarphoneStatus earphoneStatus5 = (EarphoneStatus) obj2;
                    LogUtil.log("EarphoneRepository", "refreshRenmeZoConnectionState newState=" + deviceInfo4.getDeviceRenmeZoConnectStateMap() + " oldState=" + earphoneStatus5.getRenmeZoConnectionStateMap() + " mac=" + deviceInfo4.getDeviceAddress(), null);
                }
                // Both maps are stored as returned by CollectionUtils.toMutableMap. The init flag
                // is refreshed here as well as in type 8.
                earphoneStatus4.setRenmeZoConnectionStateMap(CollectionUtils.toMutableMap(deviceInfo4.getDeviceRenmeZoConnectStateMap()));
                earphoneStatus4.setRenmeZoConnectionTimeMap(CollectionUtils.toMutableMap(deviceInfo4.getRenmeZoConnectionTimeMap()));
                earphoneStatus4.setInitCmdCompleted(deviceInfo4.isInitCmdCompleted());
                // The ACL state is copied only when it is 2 itself or when no entry of the connect
                // state map holds 2. Example: ACL 0 with a map of {addr: 2} keeps the old ACL
                // state, ACL 0 with {addr: 0} stores 0, and ACL 2 is stored whatever the map
                // holds.
                if (deviceInfo4.getDeviceAclConnectState() == 2 || !deviceInfo4.getDeviceRenmeZoConnectStateMap().containsValue(2)) {
                    earphoneStatus4.setAclConnectionState(deviceInfo4.getDeviceAclConnectState());
                    return;
                }
                return;
            case 4:
                DeviceInfo deviceInfo5 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setCodecList(deviceInfo5.getCodecList());
                return;
            case 5:
                DeviceInfo deviceInfo6 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus6 = (EarphoneStatus) obj2;
                // The key is logged only in masked form but stored exactly as received.
                String accountKey = deviceInfo6.getAccountKey();
                LogUtil.d("EarphoneRepository", "onAccountKeyChanged accountKey = " + LogUtil.maskKey(accountKey));
                earphoneStatus6.setAccountKey(accountKey);
                return;
            case 6:
                // A null equalizer info leaves eqType unchanged; otherwise only the mode type is
                // taken from it.
                DeviceInfo deviceInfo7 = (DeviceInfo) obj;
                // Earphones without the equaliser command (not in their capabilities) send no mode.
                if (deviceInfo7.getEqualizerModeInfo() != null) {
                    ((EarphoneStatus) obj2).setEqType(deviceInfo7.getEqualizerModeInfo().getEqualizerModeType());
                }
                return;
            case 7:
                // Types 7 and 9 run identical code, storing the Boolean argument as the bonded
                // flag.
                Boolean bool = (Boolean) obj;
                EarphoneStatus earphoneStatus7 = (EarphoneStatus) obj2;
                earphoneStatus7.setDeviceBonded(bool);
                return;
            case 8:
                DeviceInfo deviceInfo8 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setInitCmdCompleted(deviceInfo8.isInitCmdCompleted());
                return;
            case 9:
                Boolean bool2 = (Boolean) obj;
                EarphoneStatus earphoneStatus8 = (EarphoneStatus) obj2;
                earphoneStatus8.setDeviceBonded(bool2);
                return;
            case 10:
                DeviceInfo deviceInfo9 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus9 = (EarphoneStatus) obj2;
                // One converted list feeds both the headset and the device version lists, and the
                // received flag is raised only after both are set; DeviceStateApplier type 3 sets
                // the device list alone.
                List<DeviceVersionDTO> fromVersionList = DeviceVersionDTO.fromVersionList(deviceInfo9.getVersionInfo());
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.d("EarphoneRepository", "refreshHeadsetVersions: after convert refreshVersion size:" + fromVersionList.size() + ", " + fromVersionList);
                }
                earphoneStatus9.setHeadsetVersionList(fromVersionList);
                earphoneStatus9.setDeviceVersionList(fromVersionList);
                earphoneStatus9.setVersionListReceived(true);
                return;
            case 11:
                DeviceInfo deviceInfo10 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setZenModeStatus(deviceInfo10.getZenModeSwitchStatus());
                return;
            case 12:
                DeviceInfo deviceInfo11 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus11 = (EarphoneStatus) obj2;
                boolean supportMelvaLio = deviceInfo11.getSupportMelvaLio();
                LogUtil.d("EarphoneRepository", "onEarphoneSupportMelvaLioChange isSupportMelvaLio = " + supportMelvaLio);
                earphoneStatus11.setSupportMelvaLio(supportMelvaLio);
                return;
            case 13:
                DeviceInfo deviceInfo12 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus12 = (EarphoneStatus) obj2;
                // The tap level setting and its default are read from the same update and stored
                // together.
                int tapLevelSettingValue = deviceInfo12.getTapLevelSettingValue();
                int tapLevelDefaultValue = deviceInfo12.getTapLevelDefaultValue();
                earphoneStatus12.setTapLevelSettingValue(tapLevelSettingValue);
                earphoneStatus12.setTapLevelDefaultValue(tapLevelDefaultValue);
                return;
            case 14:
                DeviceInfo deviceInfo13 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setAiSummaryType(deviceInfo13.getAISummaryType());
                return;
            case 15:
                DeviceInfo deviceInfo14 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus13 = (EarphoneStatus) obj2;
                Collection<EarTone> earTone = deviceInfo14.getEarTone();
                // A null collection becomes an empty list, so unlike the null checks in types 1
                // and 2 this case still writes and replaces any earlier tones with an empty list.
                if (earTone == null) {
                    earTone = Collections.emptyList();
                }
                // Each EarTone becomes an EarToneDTO through EarphoneInfoMapper type 22; entries
                // are not filtered for null here as they are in type 2.
                List<EarToneDTO> list2 = (List) earTone.stream().map(new EarphoneInfoMapper(22)).collect(Collectors.toList());
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.d("EarphoneRepository", "onEarphoneEarToneChange earTone = " + list2);
                }
                earphoneStatus13.setEarTones(list2);
                return;
            default:
                // Copies the volume info as is, with no null check.
                DeviceInfo deviceInfo15 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setVolumeValueInfo(deviceInfo15.getVolumeValueInfo());
                return;
        }
    }
}

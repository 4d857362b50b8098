/*
 * Maps one input value to another, with the conversion chosen by the type fixed at construction
 * and numbered independently of EarphoneDataMapper. Types 0 to 13 and 23 to 26 parse a JSON
 * string, mostly into SetCommandStatusDTO. The rest read fields of an EarStatusDTO, wrap SDK
 * objects in DTOs or unwrap them, read a Bundle or an adapter's bonded devices, or build a new
 * holder object. DeviceInfoApplier relies on types 16 and 22 to convert key functions and ear
 * tones inside its streams.
 */
package com.oplus.melody.model.repository.earphone;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import com.oplus.melody.btsdk.api.data.EarTone;
import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import app.service.speech.ObservableValue;

import java.util.function.Function;

public final class EarphoneInfoMapper implements Function {
    public final int type;

    public EarphoneInfoMapper(int type) {
        this.type = type;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        HearingEnhancementEntity parcelable;
        // Types 0 to 28 have a branch; every other value treats the input as a ZenModeInfoDO.
        switch (this.type) {
            case 0:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 1:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 2:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 3:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 4:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 5:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 6:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 7:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 8:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 9:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 10:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 11:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 12:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 13:
                return JsonUtils.fromJson(BoxCoverActionDTO.class, (String) obj);
            case 14:
                // Types 14 and 15 read the box and right status of an EarStatusDTO;
                // EarphoneDataMapper type 14 reads the left one.
                return ((EarStatusDTO) obj).getBoxStatus();
            case 15:
                return ((EarStatusDTO) obj).getRightStatus();
            case 16:
                // Called once per element from DeviceInfoApplier type 2, after null entries are
                // filtered out there.
                return new KeyFunctionInfoDTO((KeyFunctionInfo) obj);
            case 17:
                // Types 17 and 18 ignore the input and return a new ObservableValue on each call.
                return new ObservableValue();
            case 18:
                return new ObservableValue();
            case 19:
                NoiseReductionInfoDTO noiseReductionInfoDTO = (NoiseReductionInfoDTO) obj;
                // Turns the DTO back into the SDK NoiseReductionInfo, the opposite direction of
                // the wrapping in DeviceInfoApplier type 1.
                return noiseReductionInfoDTO.toNoiseReductionInfo();
            case 20:
                // Ignores the input and creates a new VersionTracker on each call.
                return new EarphoneRepository.VersionTracker();
            case 21:
                // The input must be a BluetoothAdapter, and its set of bonded devices is returned.
                return ((BluetoothAdapter) obj).getBondedDevices();
            case 22:
                // Called once per element from DeviceInfoApplier type 15 to build the stored ear
                // tone list.
                return new EarToneDTO((EarTone) obj);
            case 23:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 24:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 25:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 26:
                return JsonUtils.fromJson(HearingEnhancementEntity.class, (String) obj);
            case 27:
                Bundle bundle = (Bundle) obj;
                // Reads the HearingEnhancementEntity parcelable stored under "value", as
                // EarphoneDataMapper type 22 does.
                parcelable = IntentUtils.getParcelable(bundle, "value", HearingEnhancementEntity.class);
                return parcelable;
            case 28:
                String str = (String) obj;
                // Same rule as EarphoneDataMapper type 23: null gives FALSE, and only "true" in
                // any letter case gives true.
                return str != null ? Boolean.valueOf(str) : Boolean.FALSE;
            default:
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) obj;
                // A new ZenModeInfo is built on each call, and the only thing set on it here is
                // the DO as its default V2 scene.
                ZenModeInfo zenModeInfo = new ZenModeInfo();
                zenModeInfo.setDefaultSceneV2(zenModeInfoDO);
                return zenModeInfo;
        }
    }
}

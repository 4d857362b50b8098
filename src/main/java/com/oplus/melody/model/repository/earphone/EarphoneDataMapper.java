/*
 * Converts one input value into another for the earphone repository, with the conversion chosen by
 * the type given at construction. Most types parse a JSON string through JsonUtils.fromJson,
 * usually into a SetCommandStatusDTO and otherwise into EarphoneDTO, HeadsetRssiDetectionDTO or
 * ZenModeEntity. The other types unpack a Bundle, a map entry, a Bluetooth device or a config
 * file, or turn a KeyFunctionInfoDTO back into a KeyFunctionInfo. Some ignore the input and hand
 * back a fresh CompletableFuture or MutableLiveData. Type 16 reverses EarphoneInfoMapper type 16,
 * and type 14 reads the left status where that class reads the box and right ones.
 */
package com.oplus.melody.model.repository.earphone;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.oplus.melody.btsdk.api.data.CompactnessDetectionInfo;
import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.db.ZenModeEntity;
import app.cardconfig.ProductCardConfig;
import app.melody.ZipConfigUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class EarphoneDataMapper implements Function {
    public final int type;

    public EarphoneDataMapper(int type) {
        this.type = type;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        HearingEnhancementEntity parcelable;
        // Types 0 to 28 have a branch; every other value returns a new MutableLiveData.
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
                return JsonUtils.fromJson(EarphoneDTO.class, (String) obj);
            case 7:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 8:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 9:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 10:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 11:
                return JsonUtils.fromJson(HeadsetRssiDetectionDTO.class, (String) obj);
            case 12:
                return JsonUtils.fromJson(EarphoneDTO.class, (String) obj);
            case 13:
                CompactnessDetectionInfo compactnessDetectionInfo = (CompactnessDetectionInfo) obj;
                // Only the device type and compact status are carried over from the detection
                // info.
                return new DeviceDetectStatus(compactnessDetectionInfo.getDeviceType(), compactnessDetectionInfo.getCompactStatus());
            case 14:
                return ((EarStatusDTO) obj).getLeftStatus();
            case 15:
                // The entry's key is returned, cast to String, and its value is dropped.
                return (String) ((Map.Entry) obj).getKey();
            case 16:
                KeyFunctionInfoDTO keyFunctionInfoDTO = (KeyFunctionInfoDTO) obj;
                // Rebuilds the SDK object field by field from the DTO, passing device type,
                // button, action and function in that argument order.
                return new KeyFunctionInfo(keyFunctionInfoDTO.getDeviceType(), keyFunctionInfoDTO.getDeviceButton(), keyFunctionInfoDTO.getButtonAction(), keyFunctionInfoDTO.getFunction());
            case 17:
                return ((BluetoothDevice) obj).getAddress();
            case 18:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 19:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 20:
                // Reads the int stored under "value", with 0 when the key is absent; an empty
                // Bundle therefore yields 0.
                return Integer.valueOf(((Bundle) obj).getInt("value", 0));
            case 21:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 22:
                Bundle bundle = (Bundle) obj;
                // Reads the HearingEnhancementEntity parcelable stored under "value".
                parcelable = IntentUtils.getParcelable(bundle, "value", HearingEnhancementEntity.class);
                return parcelable;
            case 23:
                String str = (String) obj;
                // Null gives FALSE. Any other string goes through Boolean.valueOf, which is true
                // only for "true" in any letter case, so "yes" or "1" give false.
                return str != null ? Boolean.valueOf(str) : Boolean.FALSE;
            case 24:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            case 25:
                // Parses the given file into a ProductCardConfig through ZipConfigUtils.
                return ZipConfigUtils.parseConfig((File) obj, ProductCardConfig.class);
            case 26:
                return JsonUtils.fromJson(ZenModeEntity.class, (String) obj);
            case 27:
                // This mapping always yields null.
                return null;
            case 28:
                // Ignores the input and returns a new, uncompleted future on each call.
                return new CompletableFuture();
            default:
                // Ignores the input; each call creates a separate MutableLiveData with no value
                // set.
                return new MutableLiveData<>();
        }
    }
}

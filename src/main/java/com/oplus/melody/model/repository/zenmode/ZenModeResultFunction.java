/*
 * Collects many small future-chain adapters in one Function, chosen by kind. Some parse config
 * folders or strings, some log a failure and return a fallback, some pull out a field, and one
 * copies control config into a UI action. Kinds with no case, including 1 and any number above 28,
 * reach the default, which parses the string to a Boolean.
 */
package com.oplus.melody.model.repository.zenmode;

import app.async.ErrorFactory;
import app.capsule.DeviceService;
import app.autoswitch.BondedDeviceService;
import app.detail4.EarphoneDetail;
import app.melody.ZipConfigUtils;
import bluetooth.BluetoothDeviceRepository;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ZenModeEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO;
import com.oplus.melody.ui.component.control.ZaldaRioVO;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseItem;

import java.io.File;
import java.util.function.Function;

public final class ZenModeResultFunction implements Function {
    public final int kind;

    public ZenModeResultFunction(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                // Only a non-null directory is parsed as a ZenModeInfo config. A null or a plain
                // file throws an error naming it, for example "Unknown file null".
                if (file != null && file.isDirectory()) {
                    return ZipConfigUtils.parseConfig(file, ZenModeInfo.class);
                }
                throw ErrorFactory.create(0, "Unknown file " + file);
            case 2:
                // The logging kinds (2, 7, 14, 18, 20 and 22) return null after logging, so the
                // chain goes on with a null value instead of failing.
                LogUtil.e("ZenModeRepository", "getZenModeServerInformationList or database operation", (Throwable) obj);
                return null;
            case 3:
                // The conversion is called with null as its second argument.
                return ZenModeEntity.covertToZenModeInformationEntity((ZenModeInfoDO) obj, null);
            case 4:
                return PersonalNoiseItem.handleError((Throwable) obj);
            case 5:
                return PersonalNoiseItem.handleFailure((Throwable) obj);
            case 6:
                return PersonalNoiseItem.handleThrowable((Throwable) obj);
            case 7:
                LogUtil.e("DeviceDetailFragment", "showEntranceFragment", (Throwable) obj);
                return null;
            case 8:
                // Boolean.parseBoolean gives true only for "true", ignoring case; any other text,
                // or null, gives false.
                return Boolean.parseBoolean((String) obj);
            case 9:
                return ((HeadsetTipCleanDTO) obj).getMAddress();
            // Only checks for null through getClass, then returns null.
            case 10:
                ((DeviceService) obj).getClass();
                return null;
            case 11:
                return ((DeviceService) obj).isConnected();
            case 12:
                return (String) obj;
            case 13:
                LogUtil.e("NoiseReductionContentUtils", "trackNoiseClickAsync", (Throwable) obj);
                // Returns Unit, not null, for Kotlin callers that expect it.
                return Unit.INSTANCE;
            case 14:
                LogUtil.e("BaseZaldaRioFragment", "onZaldaRioChange", (Throwable) obj);
                return null;
            case 15:
                return ((WhitelistContentDO) obj).getTxMusicCollectUrl();
            case 16:
                ZaldaRioVO.ControlAction controlAction = (ZaldaRioVO.ControlAction) obj;
                // Changes the incoming action in place to group 1 and returns the same object.
                controlAction.setGroup(1);
                return controlAction;
            case 17:
                WhitelistConfigDTO.Control control = (WhitelistConfigDTO.Control) obj;
                // Builds a new action from nine control fields; the action value is passed both to
                // the constructor and to setAction.
                ZaldaRioVO.ControlAction newAction = new ZaldaRioVO.ControlAction(control.getAction());
                newAction.setAction(control.getAction());
                newAction.setSupport(control.getSupport());
                newAction.setEar(control.getEar());
                newAction.setShowEar(control.getShowEar());
                newAction.setMinSelectCount(control.getMinSelectCount());
                newAction.setDefaultFunction(control.getDefaultFunction());
                newAction.setButton(control.getButton());
                newAction.setGroup(control.getGroup());
                newAction.setEntryStrModify(control.getEntryStrModify());
                return newAction;
            case 18:
                LogUtil.e("ScanFragment", "updateBackground", (Throwable) obj);
                return null;
            case 19:
                // For example, "12" gives 12, while "1.5", an empty string or null throws
                // NumberFormatException.
                return Integer.valueOf(Integer.parseInt((String) obj));
            case 20:
                LogUtil.e("WelleVelFragment", "onDestroyAsync", (Throwable) obj);
                return null;
            case 21:
                LogUtil.e("EarDetectViewModel", "requestControlSource apply: ", (Throwable) obj);
                // Falls back to -1, not null, so the caller still gets a number.
                return -1;
            case 22:
                LogUtil.e("GuideEarDetectFragment", "enter control guide mode", (Throwable) obj);
                return null;
            case 23:
                return ((WhitelistConfigDTO.Function) obj).getMultiDevicesConnect();
            case 24:
                return new EarphoneDetail((EarphoneDTO) obj);
            case 25:
                return ((BondedDeviceService) obj).isEnabled();
            case 26:
                return ((BluetoothDeviceRepository) obj).observeAddresses();
            case 27:
                // Logs at level 5 and records only the cause, not the wrapper.
                LogUtil.log(5, "DevicePicRepository", "requestPicUrls", ((Throwable) obj).getCause());
                return null;
            case 28:
                String text = (String) obj;
                // Unlike case 8, a null string throws here before parsing; the default does the
                // same.
                Intrinsics.checkNotNullParameter(text, "it");
                return Boolean.valueOf(Boolean.parseBoolean(text));
            default:
                String value = (String) obj;
                Intrinsics.checkNotNullParameter(value, "it");
                return Boolean.valueOf(Boolean.parseBoolean(value));
        }
    }
}

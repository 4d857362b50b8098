/*
 * One Function whose behaviour is picked by kind, used both to handle errors and to convert
 * values. Most error kinds log the Throwable under a component tag and return null. Kind 3 logs
 * the cause and returns Kotlin Unit, and kind 6 hands off to GameModeItem.handleFailure. The
 * conversion kinds turn a string into a Boolean, LiveData into its current list, a device service
 * into its charging level, or a ParcelUuid into a UUID. Others read a whitelist config's function,
 * parse response strings through ResponseParser, take a Bundle's "value" file, or read JSON into
 * earphone, command-status or noise-exist DTOs.
 */
package app.hearing;

import android.os.Bundle;
import android.os.ParcelUuid;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.ResponseParser;
import com.oplus.melody.model.net.data.FirmwareInfoDO;
import com.oplus.melody.model.net.data.ResourceInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.NoiseExistResult;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.gamemode.GameModeItem;

import app.device.service.DeviceServiceBase;

import java.io.File;
import java.util.List;
import java.util.function.Function;

public final class ResultMapper implements Function {
    /**
     * Selects the case in apply; any value without its own case, such as 8, 12, 13 or 18 to 20,
     * falls to the default.
     */
    public final int kind;

    public ResultMapper(int i2) {
        this.kind = i2;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Stays null, so case 3 logs a null cause when it is given a null Throwable.
        Throwable th2 = null;
        switch (this.kind) {
            case 0:
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                LogUtil.log(5, "HearingEnhancementDetectingFragmentV2", "stopHearingDetection cancel or exception", (Throwable) obj);
                return null;
            case 1:
                List<Integer> list2 = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                LogUtil.error("HearingEnhancementDetectingFragmentV2", "switchCurrentNodeEnhancementInfo cancel or exception", (Throwable) obj);
                return null;
            case 2:
                LogUtil.error("HearingEnhancementListFragment", "setSwitchFeature cancel or exception", (Throwable) obj);
                return null;
            case 3:
                Throwable th4 = (Throwable) obj;
                // Logs the cause of the Throwable instead of the Throwable itself; a null input is
                // passed through as a null cause.
                LogUtil.error("WhitelistRepository", "<init> exceptionally", th4 != null ? th4.getCause() : th2);
                // Returns Unit instead of null, unlike the other error cases.
                return kotlin.Unit.INSTANCE;
            case 4:
                LogUtil.error("MultipleConnection", "triggerEarphoneMultiConnectState: ", (Throwable) obj);
                return null;
            case 5:
                LogUtil.error("MultipleDevicesConnectionFragmentV2", "triggerEarphoneMultiConnectState: ", (Throwable) obj);
                return null;
            case 6:
                return GameModeItem.handleFailure((Throwable) obj);
            case 7:
                LogUtil.error("GameSetFragment", "setGameModeMainEnable", (Throwable) obj);
                return null;
            case 9:
                LogUtil.error("DeviceCardManager", "requestCapsuleVideo", (Throwable) obj);
                return null;
            case 10:
                String str = (String) obj;
                // A null string throws here before parsing. parseBoolean gives true only for
                // "true" in any letter case, and false for anything else.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "it");
                return Boolean.valueOf(Boolean.parseBoolean(str));
            case 11:
                // Returns null while the LiveData holds no value.
                return (List) ((androidx.lifecycle.LiveData) obj).getValue();
            case 14:
                return ((DeviceServiceBase) obj).getChargingLevel();
            case 15:
                LogUtil.error("ZendeDexManager", "setHeadSetZendeDexEnable error ", (Throwable) obj);
                return null;
            case 16:
                LogUtil.error("AboutFragment", "onCreatePreferences whitelist", (Throwable) obj);
                return null;
            case 17:
                return ((ParcelUuid) obj).getUuid();
            case 21:
                return ((WhitelistConfigDTO) obj).getFunction();
            case 22:
                // Cases 22 to 25 pass the same response string to ResponseParser; the marker class
                // decides which shape is parsed and what type is returned.
                return (List) ResponseParser.parse(ResponseParser.ListResultType.class, (String) obj);
            case 23:
                return (FirmwareInfoDO) ResponseParser.parse(ResponseParser.FirmwareInfoType.class, (String) obj);
            case 24:
                return (ResourceInfoDO) ResponseParser.parse(ResponseParser.ResourceInfoType.class, (String) obj);
            case 25:
                return (List) ResponseParser.parse(ResponseParser.ListBodyType.class, (String) obj);
            case 26:
                // A missing "value" key yields null, and a serializable value that is not a File
                // fails the cast.
                return (File) ((Bundle) obj).getSerializable("value");
            case 27:
                return JsonUtils.fromJson(EarphoneDTO.class, (String) obj);
            case 28:
                return JsonUtils.fromJson(SetCommandStatusDTO.class, (String) obj);
            // Handles kind 29 and every other kind without its own case.
            default:
                return JsonUtils.fromJson(NoiseExistResult.class, (String) obj);
        }
    }

    public ResultMapper(ResponseParser responseParser, int i2) {
        this.kind = i2;
    }
}

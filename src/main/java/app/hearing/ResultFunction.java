/*
 * A Function whose classId selects one of many small mappings. These include parsing a config
 * file, whitelist content, network responses or JSON strings. Others turn an error into a logged
 * null or into a handler's result. The rest pull a value out of a device service, an earphone, a
 * reflective Field or a whitelist function. Any id without a case, such as 8, 11, 16, 17 or values
 * above 28, falls to the default, which casts the input to EarphoneDTO. The two-argument
 * constructor keeps only classId.
 */
package app.hearing;

import app.async.ErrorFactory;
import app.async.FirmwareRequestFactory;
import app.async.TypedArg;
import app.capsule.DeviceService;
import app.cardconfig.ProductCardConfig;
import app.device.service.DeviceServiceBase;
import app.melody.ZipConfigUtils;
import app.playtone.CallbackFunction;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.alive.component.clicktakephoto.CameraManager;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.NetDataParser;
import com.oplus.melody.model.net.data.PersonalDressInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.function.Function;

public final class ResultFunction implements Function {
    public final int classId;

    public ResultFunction(int classId) {
        this.classId = classId;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        Object parseFunction;
        switch (this.classId) {
            case 0:
                // Optional.of throws if parseConfig returns null, so this case never yields an
                // empty Optional.
                parseFunction = Optional.of(ZipConfigUtils.parseConfig((File) obj, ProductCardConfig.class));
                break;
            case 1:
                // Accepts content that is already parsed, or JSON as bytes or a string; any other
                // type is rejected with an error from ErrorFactory, and a null obj reaches
                // getClass() and throws NullPointerException.
                boolean isContent = obj instanceof WhitelistContentDO;
                if (isContent) {
                    parseFunction = (WhitelistContentDO) obj;
                } else if (obj instanceof byte[]) {
                    parseFunction = JsonUtils.fromBytes((byte[]) obj, WhitelistContentDO.class);
                } else if (obj instanceof String) {
                    parseFunction = JsonUtils.parseJson(WhitelistContentDO.class, (String) obj);
                } else {
                    throw ErrorFactory.create(0, "Unknown value type " + String.valueOf(obj.getClass()));
                }
                break;
            case 2:
                // This and the other logging cases turn a failure into a null result after logging
                // it.
                LogUtil.error("WhitelistRepository", "<init> readLocalWhitelistFile", (Throwable) obj);
                parseFunction = null;
                break;
            case 3: {
                Throwable th = (Throwable) obj;
                // A CancellationException cause means the user cancelled, so it is only logged as
                // a warning; anything else is logged as an error, and both return null.
                if (th.getCause() instanceof CancellationException) {
                    LogUtil.warn("MultipleDevicesConnectionFragmentV2", "unpairHandheldDevice user operator canceled, return");
                } else {
                    LogUtil.error("MultipleDevicesConnectionFragmentV2", "unpairHandheldDevice exception", th);
                }
                parseFunction = null;
                break;
            }
            case 4: {
                Throwable th = (Throwable) obj;
                // Same handling as case 3, for the priority request.
                if (th.getCause() instanceof CancellationException) {
                    LogUtil.warn("MultipleDevicesConnectionFragmentV2", "setHighPriorityHandheldDevice user operator canceled, return");
                } else {
                    LogUtil.error("MultipleDevicesConnectionFragmentV2", "setHighPriorityHandheldDevice exception", th);
                }
                parseFunction = null;
                break;
            }
            case 5:
                LogUtil.error("GameSetFragment", "setGameSoundEnable", (Throwable) obj);
                parseFunction = null;
                break;
            case 6:
                LogUtil.error("DeviceCardManager", "requestBoxImage", (Throwable) obj);
                parseFunction = null;
                break;
            case 7:
                parseFunction = ((DeviceService) obj).getDevices();
                break;
            case 9:
                LogUtil.error("HighAudioDetailFragment", "set codec type", (Throwable) obj);
                parseFunction = null;
                break;
            case 10:
                parseFunction = ((EarphoneDTO) obj).getMacAddress();
                break;
            case 12:
                // The result is the application handler's boolean decision, boxed.
                parseFunction = Boolean.valueOf(HeyMelodyApplication.handleError((Throwable) obj));
                break;
            case 13:
                parseFunction = ((Field) obj).getName();
                break;
            case 14:
                // Passes the input through unchanged; null stays null.
                parseFunction = obj == null ? null : obj;
                break;
            case 15:
                parseFunction = CameraManager.handleError((Throwable) obj);
                break;
            case 18: {
                // Reflective call with a single int argument of 0
                TypedArg[] typedArgs = new TypedArg[1];
                typedArgs[0] = new TypedArg<>(int.class, 0);
                parseFunction = ((FirmwareRequestFactory) obj).invoke("getInitialDisplayDensity", typedArgs);
                break;
            }
            case 19:
                parseFunction = ((WhitelistConfigDTO.Function) obj).getMutexFunctions();
                break;
            case 20:
                // Cases 20 and 21 ignore the input and return a new empty list on every call.
                parseFunction = new ArrayList();
                break;
            case 21:
                parseFunction = new ArrayList();
                break;
            case 22:
                // Cases 22 to 25 expect a JSON string and choose the parsed type by the
                // NetDataParser type token.
                parseFunction = (PersonalDressInfoDO) NetDataParser.parse(NetDataParser.PersonalDressType.class, (String) obj);
                break;
            case 23:
                parseFunction = (List) NetDataParser.parse(NetDataParser.DeviceListType.class, (String) obj);
                break;
            case 24:
                parseFunction = (List) NetDataParser.parse(NetDataParser.RecordListType.class, (String) obj);
                break;
            case 25:
                parseFunction = (List) NetDataParser.parse(NetDataParser.ItemListType.class, (String) obj);
                break;
            case 26:
                // File.length() gives 0 for a file that does not exist.
                parseFunction = Long.valueOf(((File) obj).length());
                break;
            case 27:
                // Cases 27 and 28 parse a JSON string into the given DTO type with JsonUtils.
                parseFunction = JsonUtils.parseJson(EarphoneDTO.class, (String) obj);
                break;
            case 28:
                parseFunction = JsonUtils.parseJson(SetCommandStatusDTO.class, (String) obj);
                break;
            default:
                // Every id without its own case ends here, so a non-EarphoneDTO input fails the
                // cast.
                parseFunction = (EarphoneDTO) obj;
                break;
        }
        return parseFunction;
    }

    /**
     * The parser argument is not stored; only classId affects apply.
     */
    public ResultFunction(NetDataParser netDataParser, int classId) {
        this.classId = classId;
    }
}

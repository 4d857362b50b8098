/*
 * Packs another set of one-argument callbacks into one Function whose branch is chosen by the
 * fixed mode. The branches read a FirmwareDTO from a Bundle, parse strings, decode JSON, extract a
 * field, create placeholder values, or log a Throwable and return a fallback. Input is cast to the
 * type each branch expects, so mode and input must match. Mode 3 has no case of its own, so, like
 * any value outside 0 to 28, it reaches the default branch and must be given a Throwable.
 */
package app.callbacks;

import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.HearingEnhancementDetectingFragmentV2;

import app.melody.ZipConfigUtils;

import android.os.Bundle;

import app.util.convert.BundleHelper;

import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import app.async.ErrorFactory;
import app.dispatch4.SwitchFunction;
import app.file.sections.DeviceOtaInfo;
import app.hearing.HearingResources;
import app.service.speech.ObservableValue;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class ViewModelResultMapper implements Function {
    public final int mode;

    public ViewModelResultMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        boolean z = false;
        Integer numValueOf = null;
        switch (this.mode) {
            case 0:
                // Reads the parcelable stored under the key "value" as a FirmwareDTO.
                return IntentUtils.getParcelable((Bundle) obj, "value", FirmwareDTO.class);
            case 1:
                String number = (String) obj;
                if (number != null) {
                    // Null stays null, "7" gives 7, and non-numeric text throws
                    // NumberFormatException.
                    numValueOf = Integer.valueOf(Integer.parseInt(number));
                }
                return numValueOf;
            case 2:
                String flag = (String) obj;
                // Null, or any text other than "true" ignoring case, gives FALSE.
                return Boolean.valueOf(flag != null && Boolean.parseBoolean(flag));
            case 4:
                LogUtil.error("WearingVideoTutorialViewModel", "requestControlSource apply: ", (Throwable) obj);
                // Logs and then returns Unit instead of null; mode 10 ends the same way.
                return kotlin.Unit.INSTANCE;
            case 5:
                return new ObservableValue();
            case 6:
                // Ignores the input and returns the shared immutable empty list, so callers must
                // not add to it.
                return Collections.EMPTY_LIST;
            case 7:
                // Warns with the Throwable's toString appended to the message, so no stack trace
                // is logged; mode 9 does the same.
                LogUtil.warn("PersonalDressViewModel", "startRequestPersonalDressDto error:" + ((Throwable) obj));
                return null;
            case 8:
                LogUtil.error("ZenModeFragment", "triggerEarPhoneToZenMode", (Throwable) obj);
                return null;
            case 9:
                LogUtil.warn("CarouselDressEditViewModel", "startRequestPersonalDressDto error:" + ((Throwable) obj));
                return null;
            case 10:
                // Only the Throwable's message is logged; a null input throws NullPointerException
                // when its message is read.
                BundleHelper.logWarning("applyEquipmentCarousel error:", ((Throwable) obj).getMessage(), "CarouselDressListViewModel");
                return kotlin.Unit.INSTANCE;
            case 11:
                return ((DeviceOtaInfo) obj).deviceType;
            case 12:
                // Modes 12 to 14 log the failure and report it as Boolean.FALSE.
                LogUtil.error("CustomDressViewModel", "loadDefaultConfig", (Throwable) obj);
                return Boolean.FALSE;
            case 13:
                LogUtil.error("CustomDressViewModel", "getCurrentDress", (Throwable) obj);
                return Boolean.FALSE;
            case 14:
                LogUtil.error("CustomDressViewModel", "applyDress", (Throwable) obj);
                return Boolean.FALSE;
            case 15:
                String json = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "it");
                // Null input throws through the Kotlin check; otherwise the JSON is decoded into a
                // MultiConnectStateDTO.
                return JsonUtils.fromJson(MultiConnectStateDTO.class, json);
            case 16:
                return new ObservableValue();
            case 17:
                return new ObservableValue();
            case 18:
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                // Modes 18 and 19 return the string unchanged once it is known not to be null.
                return value;
            case 19:
                String text = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "it");
                return text;
            case 20:
                // Mode 20, the one the SwitchFunction constructor fixes, ignores its input and
                // returns Unit.
                return kotlin.Unit.INSTANCE;
            case 21:
                LogUtil.error("FitDetectionViewModel", "requestControlSource", (Throwable) obj);
                return null;
            case 22:
                // Only a value equal to Boolean.TRUE gives true; null or any other object gives
                // false.
                return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual(obj, Boolean.TRUE));
            case 23:
                // Modes 23 to 25 and 28 log at level 5 instead of through error; modes 24 and 25
                // log the same message.
                LogUtil.log(5, "EarScanFragmentV2", "startEarScan cancel or exception", (Throwable) obj);
                return null;
            case 24:
                LogUtil.log(5, "EarScanFragmentV2", "stopEarScan cancel or exception", (Throwable) obj);
                return null;
            case 25:
                LogUtil.log(5, "EarScanFragmentV2", "stopEarScan cancel or exception", (Throwable) obj);
                return null;
            case 26:
                File file = (File) obj;
                int defaultIndex = HearingEnhancementActivity.DEFAULT_INDEX;
                if (file != null && file.isDirectory()) {
                    return ZipConfigUtils.parseConfig(file, HearingResources.class);
                }
                // A null or non-directory file throws an error of code 0 naming the file; a
                // directory is parsed as HearingResources config.
                throw ErrorFactory.create(0, "Unknown file " + file);
            case 27:
                float[] frequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                LogUtil.error("HearingEnhancementDetectFragment", "tryInitHearingEnhancementAuditionMusic error ", (Throwable) obj);
                return null;
            case 28:
                LogUtil.log(5, "HearingEnhancementDetectingFragment", "stopHearingDetection cancel or exception", (Throwable) obj);
                return null;
            default:
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                LogUtil.error("HearingEnhancementDetectingFragmentV2", "switchChooseNode pauseCurrentNode cancel or exception", (Throwable) obj);
                return null;
        }
    }

    public ViewModelResultMapper(SwitchFunction switchFunction) {
        this.mode = 20;
    }
}

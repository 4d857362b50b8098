/*
 * Packs many small one-argument callbacks into one Function, with the branch chosen by the mode
 * fixed at construction. Branches parse or JSON-decode strings, build a value object from their
 * input, or schedule delayed work on a file. Others log a Throwable under a fixed tag and then
 * return a fallback of null or Boolean.FALSE. Input is cast to the type each branch expects, so a
 * caller must pair each mode with matching input or get a ClassCastException. Any mode outside 0
 * to 28 reaches the default logging branch.
 */
package app.callbacks;

import app.dispatch4.TaskDispatcher;

import app.hearing.HearingEnhancementDetectFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.async.ThreadUtils;
import app.async.FirmwareRequestFactory;
import app.async.ErrorFactory;
import app.dispatch.TaskRunnable;
import app.melody.ZipConfigUtils;
import app.hearing.HearingResources;
import app.service.speech.ObservableValue;

import com.oplus.melody.btsdk.api.data.MultiConnectInformationElement;
import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class ViewModelCallbackMapper implements Function {
    public final int mode;

    public ViewModelCallbackMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object input) {
        boolean z = false;
        Integer integer = null;
        switch (mode) {
            case 0:
                String flag = (String) input;
                // Null, or any text other than "true" in any letter case, gives FALSE: "TRUE"
                // yields true, while "yes" or null yields false.
                return Boolean.valueOf(flag != null && Boolean.parseBoolean(flag));
            case 1:
                String s = (String) input;
                if (s != null) {
                    // Null input yields null instead of failing, but non-numeric text such as "4a"
                    // makes parseInt throw NumberFormatException; "42" yields 42.
                    integer = Integer.valueOf(Integer.parseInt(s));
                }
                return integer;
            case 2:
                Bundle bundle = (Bundle) input;
                int defaultValue = FirmwareRemoteClient.DEFAULT_VALUE;
                // Returns null whatever the bundle holds; the bundle is never read.
                return null;
            case 3:
                File file = (File) input;
                CompletableFuture completableFuture = new CompletableFuture();
                // The future goes back to the caller uncompleted. It is handed, together with the
                // file, to a task that runs on the shared scheduler after a 2 second delay, so any
                // completion by that task comes no sooner than that.
                ThreadUtils.SchedulerHolder.executor.schedule(new TaskRunnable(3, completableFuture, file), 2L, TimeUnit.SECONDS);
                return completableFuture;
            case 4:
                String json = (String) input;
                return JsonUtils.fromJson(SetCommandStatusDTO.class, json);
            case 5:
                // Error branches log the Throwable with the tag and message of the failed
                // operation. Most then return null, while modes 9 and 10 give Boolean.FALSE so the
                // caller still receives a boolean.
                LogUtil.error("PersonalDressViewModel", "startRequestPersonalDressSeriesDto error", (Throwable) input);
                return null;
            case 6:
                LogUtil.error("CarouselDressEditViewModel", "saveCarouselDress or applyCarouselDress failed", (Throwable) input);
                return null;
            case 7:
                LogUtil.error("CarouselDressEditViewModel", "startRequestPersonalDressSeriesDto error", (Throwable) input);
                return null;
            case 8:
                LogUtil.error("CarouselDressListViewModel", "unApplyEquipmentCarousel failed", (Throwable) input);
                return null;
            case 9:
                LogUtil.error("CustomDressViewModel", "createDress", (Throwable) input);
                return Boolean.FALSE;
            case 10:
                LogUtil.error("CustomDressViewModel", "deleteDress", (Throwable) input);
                return Boolean.FALSE;
            case 11:
                LogUtil.error("CustomDressViewModel", "getBoxBudsRes", (Throwable) input);
                return null;
            case 12:
                return FirmwareRequestFactory.create(input);
            case 13:
                // Modes 13 and 14 ignore their input and return a fresh ObservableValue on each
                // call.
                return new ObservableValue();
            case 14:
                return new ObservableValue();
            case 15:
                MultiConnectInformationElement element = (MultiConnectInformationElement) input;
                // Copies the seven fields of the connection element into a
                // MultiConnectStateDTO.Element; a null element throws NullPointerException here.
                return new MultiConnectStateDTO.Element(element.getAddress(), element.getDeviceName(), element.getConnectionState(), element.isCurrentDevice(), element.isMainAudioDevice(), element.isAudioActive(), element.getDeviceType());
            case 16:
                LogUtil.error("MelvaLioFragment", "setBassEngineValue", (Throwable) input);
                return null;
            case 17:
                return EqualizerItem.fromFile((File) input);
            case 18:
                return EqualizerItem.fromFragmentManager((FragmentManager) input);
            case 19:
                String dressJson = (String) input;
                // Null input throws through the Kotlin parameter check before decoding, unlike
                // modes 0 and 1, which turn null into a default.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dressJson, "it");
                return JsonUtils.fromJson(PersonalDressEntity.class, dressJson);
            case 20:
                String flagText = (String) input;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flagText, "it");
                return Boolean.valueOf(Boolean.parseBoolean(flagText));
            case 21:
                LogUtil.error("PersonalDressRepository", "setDefaultTone", (Throwable) input);
                return null;
            case 22:
                Bundle bundle2 = (Bundle) input;
                // Mode 22, the one the TaskDispatcher constructor fixes, ignores the bundle and
                // only signals completion with Unit.
                return kotlin.Unit.INSTANCE;
            case 23:
                String value = (String) input;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                return value;
            case 24:
                // Only a value equal to Boolean.TRUE maps to true; null, FALSE or any other object
                // maps to false.
                return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual(input, Boolean.TRUE));
            case 25:
                File file2 = (File) input;
                int activityIndex = HearingEnhancementActivity.DEFAULT_INDEX;
                if (file2 != null && file2.isDirectory()) {
                    return ZipConfigUtils.parseConfig(file2, HearingResources.class);
                }
                // A null file or a path that is not a directory ends here with an error of code 0
                // whose message names the file, e.g. "Unknown file null".
                throw ErrorFactory.create(0, "Unknown file " + file2);
            case 26:
                int defaultIndex = HearingEnhancementActivity.DEFAULT_INDEX;
                return null;
            case 27:
                float[] frequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                LogUtil.error("HearingEnhancementDetectFragment", "startAudition cancel or exception", (Throwable) input);
                return null;
            case 28:
                LogUtil.error("HearingEnhancementDetectingFragment", "switchCurrentNodeEnhancementInfo cancel or exception", (Throwable) input);
                return null;
            default:
                LogUtil.error("HearingEnhancementDetectingFragment", "pauseCurrentNode cancel or exception", (Throwable) input);
                return null;
        }
    }

    /**
     * The dispatcher is not kept; this constructor only fixes mode 22.
     */
    public ViewModelCallbackMapper(TaskDispatcher taskDispatcher) {
        this.mode = 22;
    }
}

/*
 * Bundles many unrelated one-argument callbacks into a single Function class, and the integer kind
 * picks which one runs. The constructor fixes the kind and a captured target, and apply switches
 * on that kind and casts both the target and the argument to the types that branch expects. Most
 * branches pass the argument to the target's invoke method and cast the result. Others handle a
 * Throwable by logging it and resetting a flag or selection, and then return null. The remaining
 * branches convert data: JSON into DTOs or types, spine history into a database entity, and a
 * sound list into a downloaded resource.
 */
package app.playtone;

import com.oplus.melody.common.util.CollectionUtils;
import app.channelswitch.SwitchCallback;
import app.dispatch4.SwitchFunction;
import app.callbacks2.DeviceDataHandler;
import app.devicecard.DeviceActionCallback;
import androidx.lifecycle.LiveData;
import app.hearing.HearingEnhancementDetectingFragmentV2;
import app.hearing.HearingEnhancementListFragment;
import app.hearing.HearingEnhancementPrepareDetectFragment;
import app.hearing.HearingEnhancementPrepareDetectFragmentV2;
import app.hearing.VideoTransitionCallback;
import app.melody.ZipConfigUtils;
import app.tutorial.FeatureContent;
import app.async.ErrorFactory;
import app.async.MessengerClientLiveData;
import app.ui.lambda.DispatchingCallback;
import carousel.MelodyCallbackTask;

import android.net.Uri;

import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.SpineHistoryDataInfo;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.DbOperationFunction;
import com.oplus.melody.model.db.MacAddressCipher;
import com.oplus.melody.model.db.SpineHistoryEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselRepositoryClientImpl;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;
import java.util.stream.Collectors;

import kotlin.Unit;

public final class CallbackFunction implements Function {
    /**
     * Selects the branch of apply, and stays fixed for the life of the instance.
     */
    public final int kind;
    /**
     * Captured object that the chosen branch casts to its own type, so a kind paired with a target
     * of another type fails with ClassCastException inside apply.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, which is the reverse of the field order.
     */
    public CallbackFunction(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Any kind without its own case, such as 16 or a negative value, falls to the default
        // branch, which treats the target as a MelodyCallbackTask.
        switch (i) {
            case 0:
                PlayToneStateMachine.ExitFindModeState exitFindModeState = (PlayToneStateMachine.ExitFindModeState) obj2;
                Throwable th = (Throwable) obj;
                LogUtil.log(5, "PlayToneStateMachine", "ExitFindModeState setFindMode", th.getCause());
                // A cancelled find-mode request is only logged, while any other cause reports the
                // exit as failed.
                if (th.getCause() instanceof CancellationException) {
                    return null;
                }
                exitFindModeState.onExitFindModeResult(false);
                return null;
            case 1:
                return (Integer) ((SwitchFunction) obj2).invoke(obj);
            case 2:
                return (LiveData) ((SwitchFunction) obj2).invoke(obj);
            case 3:
                return (LiveData) ((MelodyCallbackTask) obj2).invoke(obj);
            case 4:
                String str = (String) obj;
                // The JSON string is parsed with the Type object held by the repository client, so
                // a client with a different dtoType still gives a value that is cast to
                // EquipmentCarouselDTO.
                return (EquipmentCarouselDTO) JsonUtils.fromJson(str, ((EquipmentCarouselRepositoryClientImpl) obj2).dtoType);
            case 5:
                return ZipConfigUtils.resolveString((String) obj, (androidx.collection.ArrayMap) obj2);
            case 6:
                return (MessengerClientLiveData) ((SwitchCallback) obj2).invoke(obj);
            case 7:
                return (CompletionStage) ((VideoTransitionCallback) obj2).invoke(obj);
            case 8:
                return (CompletionStage) ((VideoTransitionCallback) obj2).invoke(obj);
            case 9:
                return (CompletionStage) ((VideoTransitionCallback) obj2).invoke(obj);
            case 10:
                // Kinds 10 to 13 take a Throwable and return null, and each one resets UI state so
                // the screen can be used again after the failed call.
                HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragment2 = (HearingEnhancementDetectingFragmentV2) obj2;
                Throwable th2 = (Throwable) obj;
                LogUtil.error("HearingEnhancementDetectingFragmentV2", "clickPrev pauseCurrentNode cancel or exception", th2);
                // Makes the button tappable again, so that a failed pause does not leave the
                // previous-step button disabled.
                hearingEnhancementDetectingFragment2.btnClickable = true;
                return null;
            case 11:
                HearingEnhancementListFragment hearingEnhancementListFragment = (HearingEnhancementListFragment) obj2;
                Throwable th3 = (Throwable) obj;
                LogUtil.verbose("HearingEnhancementListFragment",
                        "onConnectStateChanged CONNECTED getUsageEnhanceEntityFuture cancel or exception: " + th3);
                // Clears both the fragment's current entity and the adapter's selection, then
                // stops the repository, so that no stale selection remains after the lookup
                // failed.
                hearingEnhancementListFragment.currentEntity = null;
                hearingEnhancementListFragment.adapter.selectedEntity = null;
                HearingEnhancementRepository.getInstance().onStop();
                return null;
            case 12:
                HearingEnhancementPrepareDetectFragment hearingEnhancementPrepareDetectFragment = (HearingEnhancementPrepareDetectFragment) obj2;
                Throwable th4 = (Throwable) obj;
                LogUtil.log(5, "HearingEnhancementPrepareDetectFragment", "startHearingEnhancementDetection cancel or exception", th4.getCause());
                hearingEnhancementPrepareDetectFragment.clickable = true;
                return null;
            case 13:
                HearingEnhancementPrepareDetectFragmentV2 hearingEnhancementPrepareDetectFragmentV2 = (HearingEnhancementPrepareDetectFragmentV2) obj2;
                Throwable th5 = (Throwable) obj;
                LogUtil.log(5, "HearingEnhancementPrepareDetectFragmentV2", "startHearingEnhancementDetection cancel or exception", th5.getCause());
                hearingEnhancementPrepareDetectFragmentV2.clickable = true;
                return null;
            case 14:
                return (FeatureContent) ((SwitchCallback) obj2).invoke(obj);
            case 15:
                return (CompletionStage) ((DeviceDataHandler) obj2).invoke(obj);
            case 17:
                SpineHistoryDataInfo spineHistoryDataInfo = (SpineHistoryDataInfo) obj;
                // The entity is first filled from the spine data, and then its device fields are
                // overwritten from the DeviceInfo captured as the target.
                SpineHistoryEntity spineHistoryEntity = new SpineHistoryEntity(spineHistoryDataInfo);
                DeviceInfo deviceInfo = (DeviceInfo) obj2;
                // Address and name are stored through MacAddressCipher.encrypt. The product id is stored
                // as its decimal string, for example 42 becomes "42".
                spineHistoryEntity.setMacAddress(MacAddressCipher.encrypt(deviceInfo.getDeviceAddress()));
                spineHistoryEntity.setProductId(String.valueOf(deviceInfo.getProductId()));
                spineHistoryEntity.setProductName(MacAddressCipher.encrypt(deviceInfo.getDeviceName()));
                return spineHistoryEntity;
            case 18:
                Type type = (Type) obj2;
                // When the target type is a Class and the argument is already an instance of it,
                // the argument is returned unparsed; for example, String.class with "abc" returns
                // "abc" as it is.
                if (type instanceof Class) {
                    Class cls = (Class) type;
                    if (cls.isInstance(obj)) {
                        Object cast = cls.cast(obj);
                        return cast != null ? cast : null;
                    }
                }
                // Any other argument is parsed as JSON when it is a String, and null is passed to
                // fromJson otherwise.
                String str3 = obj instanceof String ? (String) obj : null;
                return JsonUtils.fromJson(str3, type);
            case 19:
                return (Boolean) ((SwitchCallback) obj2).invoke(obj);
            case 20:
                ZenModeRepository zenModeRepository = (ZenModeRepository) obj2;
                List list = (List) obj;
                // An empty list makes apply throw the error with code 404, and that error reaches
                // the caller of apply.
                if (CollectionUtils.isEmpty(list)) {
                    throw ErrorFactory.create(404, "sounds is empty");
                }
                String str4 = "melody-model-sound";
                // Only the first sound in the list is used, and the rest are ignored.
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) list.get(0);
                // Use the sound file already on disk, otherwise download it
                return ZenModeRepository.getResourceFile(zenModeInfoDO, str4).exists()
                        ? CompletableFuture.completedFuture(zenModeInfoDO) : zenModeRepository.downloadResource(zenModeInfoDO, str4, null);
            case 21:
                return (CompletionStage) ((DispatchingCallback) obj2).invoke(obj);
            case 22:
                // Ignores the argument and maps every element of the captured list through
                // ResultConverterFunction(2) into a new list.
                return (List) ((List) obj2).stream().map(new ResultConverterFunction(2)).collect(Collectors.toList());
            case 23:
                return (Unit) ((DbOperationFunction) obj2).invoke(obj);
            case 24:
                return (Uri) ((DeviceActionCallback) obj2).invoke(obj);
            case 25:
                return (BackgroundCallback) ((SwitchFunction) obj2).invoke(obj);
            case 26:
                return (BackgroundCallback) ((SwitchFunction) obj2).invoke(obj);
            case 27:
                // Only logs the failure under the view model's tag and returns null, with no state
                // change.
                WelleVelViewModel welleVelViewModel = (WelleVelViewModel) obj2;
                Throwable th6 = (Throwable) obj;
                LogUtil.error(welleVelViewModel.tag, "loadWelleVelResource", th6);
                return null;
            case 28:
                return (CompletionStage) ((DbOperationFunction) obj2).invoke(obj);
            default:
                return (Integer) ((MelodyCallbackTask) obj2).invoke(obj);
        }
    }
}

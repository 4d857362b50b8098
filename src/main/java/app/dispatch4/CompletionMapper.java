/*
 * Adapts one of many callable targets to java.util.function.Function so it can be passed to
 * CompletionStage methods such as thenCompose. The integer kind decides how apply treats its
 * input. Most kinds cast the stored target to a specific function type, forward the argument, and
 * cast the result to what the caller expects, such as a CompletionStage, File, Boolean or Unit. A
 * few kinds do their work inline instead: they log a failure and update load state, build a
 * zen-mode scene's display state, or move the upgrade state machine to its complete state. The
 * constructor's caller fixes the pairing of kind and target type, and a mismatched pair fails with
 * ClassCastException only when apply runs.
 */
package app.dispatch4;

import android.text.TextUtils;

import app.async.ErrorFactory;
import app.callbacks2.CarouselDeleteHandler;
import app.callbacks2.CarouselDeleteSaveHandler;
import app.callbacks2.CarouselSaveHandler;
import app.callbacks2.DeviceDataHandler;
import app.callbacks2.RepositoryActionHandler;
import app.cardconfig.ProductCardConfig;
import app.channelswitch.SwitchCallback;
import app.dress.DressSeriesSyncFunction;
import app.dress.PersonalDressBundleFunction;
import app.dress.PersonalDressDownloadFunction;
import headset.upgrade.UpgradeStateMachine;
import app.service.speech.ObservableValue;
import ui.zenmode.scene.ZenModeSceneFragment;
import ui.zenmode.scene.ZenModeState;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import kotlin.Unit;

public final class CompletionMapper implements Function {
    /**
     * Selects the branch in apply. Values 0 to 28 each have a case, and any other value falls to
     * the default, which treats the target as a RepositoryActionHandler.
     */
    public final int kind;
    /**
     * The object each branch acts on. It may be null only in the target-less form of kind 1,
     * because every other branch casts and dereferences it.
     */
    public final Object target;

    public CompletionMapper(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * The form without a target (ZenModeSceneFragment's play flag): kind 1 maps the earphones'
     * data (EarphoneDTO) to whether a scene may play, both buds in the ears.
     */
    public CompletionMapper(int kind) {
        this(null, kind);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // The input is the File handed to ToneTransferFunction. Its result is the stage
                // that completes after the tone transfer and the follow-up DressActionFunction
                // step, so this kind chains that whole sequence.
                return (CompletionStage) ((ToneTransferFunction) target).invoke(obj);
            case 1:
                // A null target marks the one-argument form. A null DTO or a missing ear status
                // yields false instead of throwing.
                if (target == null) {
                    EarphoneDTO earphone = (EarphoneDTO) obj;
                    return earphone != null && earphone.getEarStatus() != null && earphone.getEarStatus().bothInEar();
                }
                ((SwitchFunction) target).invoke(obj);
                return "ok";
            case 2:
                return (CompletionStage) ((SwitchCallback) target).invoke(obj);
            case 3:
                return (CompletionStage) ((DressActionFunction) target).invoke(obj);
            case 4:
                return (ProductCardConfig) ((SwitchFunction) target).invoke(obj);
            case 5:
                return (Unit) ((SeriesDressLoader) target).invoke(obj);
            case 6:
                return (CompletionStage) ((SwitchLambda) target).invoke(obj);
            case 7:
                // The input here is the failure itself. postValue lets the load-state change to 3
                // be made from whichever thread completes the future.
                LogUtil.error("PersonalDressViewModel", "Error waiting for both futures", (Throwable) obj);
                ((PersonalDressViewModel) target).mLoadState.postValue(3);
                return Unit.INSTANCE;
            case 8: {
                Throwable th3 = (Throwable) obj;
                // Only logs the failure together with the series id. No state is changed for this
                // error.
                LogUtil.error("CarouselDressEditViewModel", "startRequestDressBySeriesDto error seriesId:" + ((DressSeriesDTO.SeriesData) target).getId(), th3);
                return Unit.INSTANCE;
            }
            case 9:
                return (List) ((SwitchCallback) target).invoke(obj);
            case 10:
                return (CompletionStage) ((CarouselDeleteSaveHandler) target).invoke(obj);
            case 11:
                return (CompletionStage) ((DressActionFunction) target).invoke(obj);
            case 12:
                return (CompletionStage) ((CarouselSaveHandler) target).invoke(obj);
            case 13: {
                SwitchCallback callback = (SwitchCallback) target;
                Boolean bool = (Boolean) obj;
                return (Integer) callback.target;
            }
            case 14:
                return (Boolean) ((SwitchLambda) target).invoke(obj);
            case 15:
                return (ProductCardConfig) ((SwitchFunction) target).invoke(obj);
            case 16:
                return (Boolean) ((DeviceDataHandler) target).invoke(obj);
            case 17:
                return (CompletionStage) ((SwitchLambda) target).invoke(obj);
            case 18:
                return (Boolean) ((CarouselDeleteHandler) target).invoke(obj);
            case 19: {
                Throwable th = (Throwable) obj;
                UpgradeStateMachine upgradeStateMachine = (UpgradeStateMachine) target;
                // A failed upgrade start is reported as finished with code 257 before the machine
                // moves to its complete state, so listeners get the terminal notification ahead of
                // the transition.
                String message = "startUpgrade" + ErrorFactory.describe(th);
                LogUtil.warning("UpgradeStateMachine", message, null);
                upgradeStateMachine.notifyState(UpgradeStateMachine.STATE_FINISHED, 257);
                upgradeStateMachine.transitionTo(upgradeStateMachine.completeState);
                return null;
            }
            case 20: {
                ZenModeInfoDO zenModeInfo = (ZenModeInfoDO) obj;
                ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter = (ZenModeSceneFragment.ZenModeSceneAdapter) target;
                // Builds one scene's display state. The scene is selected when its resId matches
                // the adapter's selected scene, and playing when the play state lies in 0..3 and
                // names the same resId.
                String resId = zenModeInfo.getResId();
                ZenModeInfoDO selectedScene = zenModeSceneAdapter.selectedScene;
                boolean zEquals = selectedScene != null && TextUtils.equals(selectedScene.getResId(), resId);
                ZenModePlayStateDTO playStateDTO = zenModeSceneAdapter.playStateDTO;
                int state;
                boolean zEquals2 = playStateDTO != null && (state = playStateDTO.getState()) >= 0 && state <= 3 && TextUtils.equals(zenModeSceneAdapter.playStateDTO.getResId(), resId);
                // progressByResId has no entry for scenes that never started downloading, and that
                // case is handled below.
                Integer numR = zenModeSceneAdapter.downloadProgresses.get(resId);
                // A recorded progress of 100 or more counts as downloaded without checking the
                // file system. Otherwise, including when no progress is recorded, the scene file's
                // existence decides. For example, progress 40 with an existing file still gives
                // downloaded true.
                boolean downloaded = (numR == null || numR.intValue() < 100) ? ZenModeRepository.getInstance().getSceneFile(zenModeInfo).exists() : true;
                // A missing progress entry is passed on as -1.
                return new ZenModeState(zenModeInfo, zEquals, zEquals2, downloaded, numR == null ? -1 : numR.intValue());
            }
            case 21:
                return (File) ((PersonalDressBundleFunction) target).invoke(obj);
            case 22:
                return (File) ((PersonalDressBundleFunction) target).invoke(obj);
            case 23:
                return (Unit) ((SwitchFunction) target).invoke(obj);
            case 24:
                return (File) ((PersonalDressBundleFunction) target).invoke(obj);
            case 25:
                return (ObservableValue) ((PersonalDressDownloadFunction) target).invoke(obj);
            case 26:
                return (ObservableValue) ((PersonalDressDownloadFunction) target).invoke(obj);
            case 27:
                return (Unit) ((SwitchFunction) target).invoke(obj);
            case 28:
                return (DressSeriesDTO) ((DressSeriesSyncFunction) target).invoke(obj);
            default:
                return (ObservableValue) ((RepositoryActionHandler) target).invoke(obj);
        }
    }
}

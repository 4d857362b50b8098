/*
 * Implements Consumer as one class that serves many unrelated callbacks: the type given at
 * construction picks a case in accept, and both the stored target and the accepted value are cast
 * to whatever that case expects. Many cases only forward the value to the target's invoke or to a
 * static dispatchValue helper. Others interpret SetCommandStatusDTO results for the find-mode
 * state machine and the hearing enhancement screens, update window-feature live data, reset a
 * connected device card, deliver an event to a subscriber, edit a list of hearing entities or add
 * a cursor row. Every type not listed falls to the default case.
 */
package app.dispatch4;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.async.EventBus;
import app.async.ThreadUtils;
import app.buildconfig.TimestampedHolder;
import app.capsule.DeviceService;
import app.channelswitch.CallbackDispatcher;
import app.channelswitch.DispatchFunction;
import app.dispatch2.DispatchLambda;
import app.dispatch2.ResourceLoadFunction;
import app.gamemode.GameModeSetResultHandler;
import app.gamemode.GameModeStateConsumer;
import app.gamemode.GameSoundSetResultHandler;
import app.health.HealthManager;
import app.hearing.EarScanFragment;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementPrepareDetectFragment;
import app.hearing.HearingEnhancementPrepareDetectFragmentV2;
import app.melody.callback.DispatchingFunction;
import app.melody.dispatch.ConsumerDispatcher;
import app.melody.dispatch.FunctionDispatcher;
import app.playtone.PlayToneStateMachine;
import app.service.speech.ObservableValue;
import app.ui.events.NoiseReductionDialogFragment;
import app.ui.lambda.DispatchingCallback;
import discovery.DiscoveryDeviceInfo;
import process.ProcessUtils;
import app.devicecard.DeviceActionCallback;
import app.devicecard.EarDeviceCardRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.garberex.component.responsiveui.ResponsiveUIFeature;
import com.garberex.component.responsiveui.status.WindowFeature;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class DressResultConsumer implements Consumer {
    public final int type;

    public final Object target;

    /**
     * The target is stored untyped, so a target or value whose class does not match the type's
     * case fails with ClassCastException when accept runs, not here.
     */
    public DressResultConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Cases 5 and 6 report success through this flag, which stays true only for status 0; for
        // example, status 3 turns it false.
        boolean z7 = true;
        // Each instance serves one of several callbacks, selected by type.
        switch (this.type) {
            // Forwarding cases like this one pass obj unchanged to the target's invoke, so what
            // happens next depends only on the target.
            case 1:
                ((DispatchFunction) this.target).invoke(obj);
                return;
            case 2:
                ((CallbackDispatcher) this.target).invoke(obj);
                return;
            case 3:
                WindowFeature windowFeature = (WindowFeature) obj;
                ResponsiveUIFeature responsiveUIFeature = (ResponsiveUIFeature) this.target;
                // The Kotlin check throws NullPointerException naming windowFeature if obj is
                // null, before the live data is touched.
                Intrinsics.checkNotNullParameter(windowFeature, "windowFeature");
                MutableLiveData<WindowFeature> liveData = responsiveUIFeature.b;
                // LiveData.setValue must run on the main thread, so the current thread is compared
                // with the main looper's thread. Any other thread uses postValue, which hands the
                // value to the main thread later, so a read right after posting may still see the
                // old value.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    liveData.setValue(windowFeature);
                    return;
                } else {
                    liveData.postValue(windowFeature);
                    return;
                }
            case 4:
                EqualizerItem.onItemSelected((EqualizerItem) this.target, (NoiseReductionDialogFragment.SelectionItemInfo) obj);
                return;
            case 5:
                SetCommandStatusDTO setFindMode = (SetCommandStatusDTO) obj;
                PlayToneStateMachine.EnterFindModeState enterFindModeState = (PlayToneStateMachine.EnterFindModeState) this.target;
                PlayToneStateMachine playToneStateMachine = enterFindModeState.outer;
                // A result is dropped unless the state machine has an address and the result
                // carries that same non-empty address, so a status from another device never moves
                // this state.
                if (playToneStateMachine.deviceAddress == null || setFindMode == null || TextUtils.isEmpty(setFindMode.getAddress()) || !setFindMode.getAddress().equals(playToneStateMachine.deviceAddress)) {
                    return;
                }
                int setCommandStatus = setFindMode.getSetCommandStatus();
                LogUtil.d("PlayToneStateMachine", "EnterFindModeState setFindMode setCommandStatus = " + setCommandStatus);
                if (setCommandStatus != 0) {
                    z7 = false;
                }
                enterFindModeState.onEnterFindModeResult(z7, false);
                return;
            case 6:
                setFindMode = (SetCommandStatusDTO) obj;
                PlayToneStateMachine.ExitFindModeState exitFindModeState = (PlayToneStateMachine.ExitFindModeState) this.target;
                PlayToneStateMachine playToneStateMachine2 = exitFindModeState.outer;
                // Applies the same address filter as case 5, here for the exit state; only
                // matching results reach onExitFindModeResult.
                if (playToneStateMachine2.deviceAddress == null || setFindMode == null || TextUtils.isEmpty(setFindMode.getAddress()) || !setFindMode.getAddress().equals(playToneStateMachine2.deviceAddress)) {
                    return;
                }
                int setCommandStatus2 = setFindMode.getSetCommandStatus();
                LogUtil.d("PlayToneStateMachine", "ExitFindModeState setFindMode setCommandStatus = " + setCommandStatus2);
                if (setCommandStatus2 != 0) {
                    z7 = false;
                }
                exitFindModeState.onExitFindModeResult(z7);
                return;
            case 7:
                ((EarScanFragment.ResultCallback) this.target).invoke(obj);
                return;
            case 8:
                SetCommandStatusDTO setCommandStateDTO = (SetCommandStatusDTO) obj;
                // Status 0 starts the next step; any other status is only logged, and the scan
                // fragment is left as it is.
                Intrinsics.checkNotNullParameter(setCommandStateDTO, "setCommandState");
                if (setCommandStateDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("EarScanFragmentV2", "stopEarScan success，startHearingEnhancementDetection");
                    EarScanFragment earScanFragment = (EarScanFragment) this.target;
                    HearingEnhancementViewModel hearingEnhancementViewModel = earScanFragment.mViewModel;
                    if (hearingEnhancementViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // The query is made with argument 1 and the view model's device address. It
                    // may return null, and then the chain stops quietly with nothing attached.
                    CompletableFuture future = HearingEnhancementViewModel.queryEarRestore(1, hearingEnhancementViewModel.deviceAddress);
                    if (future == null) {
                        return;
                    }
                    // thenAcceptAsync on the main executor delivers the query result to
                    // startHearingEnhancementDetectionCallback on the main thread. exceptionally
                    // is attached to this derived future, so it sees failures from the query as
                    // well as from that callback.
                    CompletableFuture callbackFuture = future.thenAcceptAsync(new ConsumerDispatcher(new DispatchLambda(1, earScanFragment, EarScanFragment.class, "startHearingEnhancementDetectionCallback", "startHearingEnhancementDetectionCallback(Lcom/oplus/melody/model/repository/earphone/SetCommandStatusDTO;)V", 0, 14), 12), ThreadUtils.ThreadHolder.mainExecutor);
                    if (callbackFuture == null) {
                        return;
                    }
                    callbackFuture.exceptionally(new FunctionDispatcher(earScanFragment, 26));
                    return;
                }
                LogUtil.d("EarScanFragmentV2", "stopEarScan send, setCommandState:" + LogUtil.describe(setCommandStateDTO));
                return;
            case 9:
                ((HearingEnhancementActivity) this.target).onCommandFinished();
                return;
            case 10:
                SetCommandStatusDTO setCommandStateDTO2 = (SetCommandStatusDTO) obj;
                HearingEnhancementPrepareDetectFragment hearingEnhancementPrepareDetectFragment = (HearingEnhancementPrepareDetectFragment) this.target;
                // Status 0 moves to the detecting fragment by casting the host activity and
                // calling switchFragment with two resource ids and the class name. clickable is
                // set back to true on both outcomes, so the prepare screen accepts taps again
                // whether or not the command worked.
                if (setCommandStateDTO2.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementPrepareDetectFragment", "startHearingEnhancementDetection send success...");
                    hearingEnhancementPrepareDetectFragment.clickable = true;
                    ((HearingEnhancementActivity) hearingEnhancementPrepareDetectFragment.activity).switchFragment(2130772026, 2130772028, HearingEnhancementDetectingFragment.class.getName());
                    LogUtil.debug("HearingEnhancementActivity", "switchToDetectingFragment ok");
                    return;
                }
                LogUtil.error("HearingEnhancementPrepareDetectFragment", "startHearingEnhancementDetection send fail, setCommandState:" + LogUtil.describe(setCommandStateDTO2));
                hearingEnhancementPrepareDetectFragment.clickable = true;
                int setCommandStatus3 = setCommandStateDTO2.getSetCommandStatus();
                // Failure statuses map to dialogs: 8 and 9 share one message, while 15 and 16 each
                // have their own, and 16's text is formatted with "20". Any other failure status
                // is only logged.
                if (setCommandStatus3 == 8 || setCommandStatus3 == 9) {
                    hearingEnhancementPrepareDetectFragment.showDialog(hearingEnhancementPrepareDetectFragment.getString(2131887731));
                    return;
                } else if (setCommandStatus3 == 15) {
                    hearingEnhancementPrepareDetectFragment.showDialog(hearingEnhancementPrepareDetectFragment.getString(2131888089));
                    return;
                } else if (setCommandStatus3 != 16) {
                    return;
                } else {
                    hearingEnhancementPrepareDetectFragment.showDialog(hearingEnhancementPrepareDetectFragment.getString(2131887886, "20"));
                    return;
                }
            case 11:
                // Mirrors case 10 for the second version of the prepare fragment, with the same
                // clickable reset and the same status-to-dialog mapping.
                SetCommandStatusDTO setCommandStateDTO3 = (SetCommandStatusDTO) obj;
                HearingEnhancementPrepareDetectFragmentV2 hearingEnhancementPrepareDetectFragmentV2 = (HearingEnhancementPrepareDetectFragmentV2) this.target;
                if (setCommandStateDTO3.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementPrepareDetectFragmentV2", "startHearingEnhancementDetection send success...");
                    hearingEnhancementPrepareDetectFragmentV2.clickable = true;
                    ((HearingEnhancementActivity) hearingEnhancementPrepareDetectFragmentV2.activity).switchFragment(2130772026, 2130772028, HearingEnhancementDetectingFragment.class.getName());
                    LogUtil.debug("HearingEnhancementActivity", "switchToDetectingFragment ok");
                    return;
                }
                LogUtil.error("HearingEnhancementPrepareDetectFragmentV2", "startHearingEnhancementDetection send fail, setCommandState:" + LogUtil.describe(setCommandStateDTO3));
                hearingEnhancementPrepareDetectFragmentV2.clickable = true;
                int setCommandStatus4 = setCommandStateDTO3.getSetCommandStatus();
                if (setCommandStatus4 == 8 || setCommandStatus4 == 9) {
                    hearingEnhancementPrepareDetectFragmentV2.showDialog(hearingEnhancementPrepareDetectFragmentV2.getString(2131887731));
                    return;
                } else if (setCommandStatus4 == 15) {
                    hearingEnhancementPrepareDetectFragmentV2.showDialog(hearingEnhancementPrepareDetectFragmentV2.getString(2131888089));
                    return;
                } else if (setCommandStatus4 != 16) {
                    return;
                } else {
                    hearingEnhancementPrepareDetectFragmentV2.showDialog(hearingEnhancementPrepareDetectFragmentV2.getString(2131887886, "20"));
                    return;
                }
            case 12:
                // FreeDialogItem's static helper receives the target and the value, as the helpers
                // of LongPowerItem and MultiDevicesManagerItem do in cases 21 and 28.
                FreeDialogItem.dispatchValue((DispatchingFunction) this.target, obj);
                return;
            case 13:
                ((GameModeSetResultHandler) this.target).invoke(obj);
                return;
            case 14:
                ((GameModeStateConsumer) this.target).invoke(obj);
                return;
            case 15:
                ((GameSoundSetResultHandler) this.target).invoke(obj);
                return;
            case 16:
                ((ResourceLoadFunction) this.target).invoke(obj);
                return;
            case 17:
                ((DeviceActionCallback) this.target).invoke(obj);
                return;
            case 18:
                DeviceInfo deviceInfo = (DeviceInfo) obj;
                EarDeviceCardRepository earDeviceCardRepository = (EarDeviceCardRepository) this.target;
                // getClass() is called here only so that a null target throws NullPointerException
                // at once; case 22 and the default do the same on their accepted values.
                earDeviceCardRepository.getClass();
                // Only a device whose connection is non-null and CONNECTED changes; any other
                // device returns untouched.
                if (deviceInfo.getConnection() != null && deviceInfo.getConnection().getConnectState() == ConnectState.CONNECTED) {
                    LogUtil.log("EarDeviceCardRepository", "resetDevicesConnectState device " + deviceInfo.getMacAddress(), null);
                    // The connection is replaced with DISCONNECTED and zero times before the
                    // removal check, so the object is changed in memory even when it is not
                    // pushed.
                    deviceInfo.setConnection(new Connection(ConnectState.DISCONNECTED, 0L, 0L));
                    // Boolean.TRUE.equals treats a missing map entry (null) as not removing, so
                    // such a device is updated and pushed; only an explicit TRUE skips the update.
                    if (!Boolean.TRUE.equals(earDeviceCardRepository.removingDevices.get(deviceInfo.getMacAddress()))) {
                        EarDeviceCardRepository.updateDeviceSecondaryType(deviceInfo);
                        DeviceInfoManager2.INSTANCE.getClass();
                        DeviceInfoManager2.updateDevice(deviceInfo);
                        return;
                    }
                    LogUtil.info("EarDeviceCardRepository", "resetDevicesConnectState device is removing bond, do not update!");
                    return;
                }
                return;
            case 20:
                ((HealthManager) this.target).getModule((String) obj);
                return;
            case 21:
                LongPowerItem.dispatchValue((DispatchingFunction) this.target, obj);
                return;
            case 22:
                EventBus.Subscription subscription = (EventBus.Subscription) obj;
                TimestampedHolder holder = (TimestampedHolder) this.target;
                subscription.getClass();
                // obj is the subscription and the target is the published holder. Delivery runs on
                // the subscription's own executor, so the consumer's thread is whatever that
                // subscriber chose.
                subscription.executor.execute(() -> subscription.consumer.accept(holder));
                return;
            case 25:
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) obj;
                ObservableValue observableValue = (ObservableValue) this.target;
                // The match is looked up in the list the ObservableValue currently holds and
                // removed from that same list in place. No new value is set, and no match means no
                // change.
                HearingEnhancementEntity findMatchEntity = HearingEnhancementEntity.findMatchEntity((List) observableValue.getValue(), hearingEnhancementEntity);
                if (findMatchEntity != null) {
                    ((List) observableValue.getValue()).remove(findMatchEntity);
                    return;
                }
                return;
            case 27:
                // Each call appends exactly one row, with the DTO's JSON form in the content
                // column.
                WhitelistConfigDTO whitelistConfigDTO = (WhitelistConfigDTO) obj;
                ((MatrixCursor) this.target).newRow().add("content", JsonUtils.toJson(whitelistConfigDTO));
                return;
            case 28:
                MultiDevicesManagerItem.dispatchValue((DispatchingCallback) this.target, obj);
                return;
            // Every type without its own case ends here, for example 0, 19, 23, 24 or 26, so such
            // an instance must be built with a DiscoveryDeviceInfo target and given a
            // DeviceService.
            default:
                DeviceService deviceService = (DeviceService) obj;
                DiscoveryDeviceInfo discoveryDeviceInfo = (DiscoveryDeviceInfo) this.target;
                discoveryDeviceInfo.getAddress();
                deviceService.getClass();
                ProcessUtils.assertInMainProcess();
                return;
        }
    }
}

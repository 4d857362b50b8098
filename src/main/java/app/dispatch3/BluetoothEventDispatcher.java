/*
 * Routes LiveData change callbacks to one of many owners, chosen by the integer type given at
 * construction. Each branch casts the owner and the value to what it expects, then updates
 * repositories, observable values, dialogs or views. Branches fed with BluetoothReceiveDTO read
 * the event id and act only on the ids they know, ignoring the rest. The largest branch hands
 * EarphoneRepository events to handleEarphoneEvent, which drops matching pending receive tasks and
 * then, per id, updates earphone records, completes waiting futures, posts live data, schedules
 * deferred work or records tracking data. Type and owner must match, since every cast is
 * unchecked.
 */
package app.dispatch3;


import app.dispatch4.ResultFilter;
import app.dispatch4.SwitchFunction;

import app.melvalio.EqItemPredicate;

import app.hearing.BackPressCallback;
import app.hearing.EarScanFragment;
import app.hearing.ResultMapper;

import app.fragment.LiveDataObserver;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.media3.session.j1_2;
import androidx.media3.session.l0_2;
import androidx.media3.session.s_2;

import app.util.convert.BundleHelper;

import app.async.LiveDataHelper;
import app.async.RssiConfig;
import app.async.SerialExecutor;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;

import app.about.CallbackConsumer;
import app.callback.ConsumerDispatch;
import app.remote.ipc.ConnectionOrderComparator;
import app.cardconfig.MicToneResources;
import app.download.DownloadRepository;
import app.service.speech.TranslationHelper;
import app.service.speech.MeetingMicController;
import app.service.speech.ObservableValue;
import app.service.speech.SpeechAssistConnection;
import app.bluetooth.event.DeviceInfoTask;
import app.melody.status.EarphoneStatus;
import app.melody.dispatch.ConsumerDispatcher;
import app.melody.dispatch.FunctionDispatcher;
import app.gamemode.GameModeInfo;
import app.dispatch2.LambdaDispatcher;
import app.headset.codec.HighAudioDetailFragment;
import app.interaction.ClickTrackTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.oplus.melody.renmezo.model.RenmeZoRepositoryServer;
import app.quaverex.CarouselDressRepositoryServerImpl;
import app.locate.DeviceLocationCache;
import app.melody.task.RetryHandler;
import app.melody.task.WhitelistRepository;
import analytics.EarphoneStateMapper;
import app.monitor.TranslationSceneMonitor;
import app.playtone.PlayToneStateMachine;
import app.track2.TrackUtils;
import app.dispatch.TaskDispatcher;
import app.dispatch.TaskRunnable;
import app.dispatch.DispatchRunnable;
import app.melody.DispatchFunction;
import app.melody.PrivacyPreferences;
import app.melody.AiTranslationUtils;
import app.connection.DeviceConnection;
import app.connection.SpineHealthRepository;
import ixmelia.ValueSupplier;
import app.sync.SyncManager;
import app.earphone.model.EarStatusCallback;
import app.earbuds.CommandReport;
import app.earbuds.FirmwareTrackHelper;
import app.earbuds.RssiReport;
import app.ear.command.EarSideCommand;
import track.TrackEvent;
import app.callbacks.FirmwareUpgradeManager;
import app.callbacks.ResultCallback;
import app.callbacks.ViewModelCallbackMapper;
import app.callbacks.ViewModelResultMapper;
import ui.zenmode.scene.ZenModeBaseActivity;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.alive.component.health.module.HealthHistoryDataModule;
import com.oplus.melody.alive.component.health.module.MelodyInfoModule;
import com.oplus.melody.app.discovery.DiscoveryLogUtil;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.DiagnosisJsonDataInfo;
import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.btsdk.api.data.MultiConnectInformationElement;
import com.oplus.melody.btsdk.api.data.MultiConnectInformations;
import com.oplus.melody.btsdk.api.data.PersonalizedNoiseReductionResult;
import com.oplus.melody.btsdk.api.data.PersonalizedNoiseReductionResultExist;
import com.oplus.melody.btsdk.api.data.SetCommandStateInfo;
import com.oplus.melody.btsdk.parcel.SimpleStateInfo;
import com.oplus.melody.btsdk.api.data.SpineHistoryDataInfo;
import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.btsdk.api.data.ZenModeFileInformation;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.db.ConnectedDeviceEncryptDao;
import com.oplus.melody.model.db.EntityGrouper;
import com.oplus.melody.model.db.MacEncryptMapper;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;
import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.repository.earphone.ConnectionStateUpdater;
import com.oplus.melody.model.repository.earphone.BoxCoverActionDTO;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.DeviceInfoApplier;
import com.oplus.melody.model.repository.earphone.DeviceStateApplier;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.InteractionCompleteAction;
import com.oplus.melody.model.repository.earphone.EarphoneRepoAction;
import com.oplus.melody.model.repository.earphone.ActiveSceneCallback;
import com.oplus.melody.model.repository.earphone.HeadsetRssiDetectionDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.EarphoneInfoMapper;
import com.oplus.melody.model.repository.earphone.NoiseExistResult;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.earphone.UserInteractionInfo;
import com.oplus.melody.model.repository.earphone.ReceiveTask;
import com.oplus.melody.model.repository.earphone.EarphoneInfoUpdater;
import com.oplus.melody.model.repository.earphone.ReceivedInfoApplier;
import com.oplus.melody.model.repository.earphone.DeferredInfoRefresh;
import com.oplus.melody.model.repository.earphone.EarphoneTaskRunnable;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.model.repository.multidevicesconnect.MultiDevicesConnectRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.model.repository.personaldress.PersonalDressUpgradeRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeFileInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.ui.component.detail.earphonefunctionsettings.EarphoneControlsItem;
import com.oplus.melody.ui.component.detail.gamemode.GameModeItem;
import com.oplus.melody.ui.component.detail.hearingenhancement.HearingEnhancementItem;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialog;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogController;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogHelper;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseNotExistDialog;
import com.oplus.melody.ui.component.finddevice.preference.FindDevicePreference;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;

import app.tasks.MicStateTask;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Lets one class act as the LiveDataObserver for many unrelated owners. Each instance is bound to
 * one owner and one type code, and onChanged switches on that code, so the same value type
 * arriving through two observers with different codes can lead to entirely different work.
 * Instances hold no state beyond these two final fields, so any state a branch changes lives on
 * the owner.
 */
public final class BluetoothEventDispatcher implements LiveDataObserver {
    /**
     * Selects the branch of onChanged. It must agree with the runtime class of owner and with the
     * value type the observed LiveData emits, because each branch casts both without checking.
     * Codes without a case, such as 2 and 5, fall into the default branch.
     */
    public final int type;

    /**
     * Object whose state the selected branch reads and writes, for example an EarphoneRepository
     * for type 23 or a PlayToneStateMachine for type 8. It is held for as long as this observer is
     * kept.
     */
    public final Object owner;

    /**
     * Stores the owner and type code without validating them; a mismatched pair only shows up as a
     * ClassCastException when the first value arrives.
     */
    public BluetoothEventDispatcher(Object obj, int i6) {
        this.type = i6;
        this.owner = obj;
    }

    /**
     * Filters one Bluetooth event for EarphoneRepository (type 23). A null DTO is ignored.
     * Otherwise pending receive tasks that ResultFilter mode 3 matches for this DTO are dropped
     * first, and then the event id picks a case. Most cases pass the DTO to updateEarphone with an
     * applier whose integer selects which part of the earphone record it refreshes; connection
     * cases also call postConnectionEvent even when the payload is null. Ids without a case fall
     * to the default and do nothing.
     */
    private final void handleEarphoneEvent(Object obj) {
        // Set to 0 only by the voice recognition case when the device reports state 0; any other
        // state keeps 1, which opens the voice command activity.
        int voiceOpen = 1;
        // Stays false; the bond case uses it as the answer when the address is empty, so an empty
        // address counts as not paired through the dialog.
        boolean noAddressPaired = false;
        EarphoneRepository earphoneRepository = (EarphoneRepository) this.owner;
        BluetoothReceiveDTO<? extends Parcelable> bluetoothReceiveDTO = (BluetoothReceiveDTO<? extends Parcelable>) obj;
        if (bluetoothReceiveDTO == null) {
            earphoneRepository.getClass();
        } else {
            // The removal runs while holding the list's own monitor; other code that changes
            // pendingReceiveTasks must take the same lock for this to exclude it.
            synchronized (earphoneRepository.pendingReceiveTasks) {
                earphoneRepository.pendingReceiveTasks.removeIf(new ResultFilter(bluetoothReceiveDTO, 3));
            }
            int eventId = bluetoothReceiveDTO.getEventId();
            // Hex formatting only happens when debug logging is on. Event 1048576, for example, is
            // logged as 0x100000.
            if (LogUtil.isDebug()) {
                LogUtil.debug("EarphoneRepository", "filterBluetoothData, eventId: 0x" + Integer.toHexString(eventId));
            }
            String noCmd = null;
            // The label lets the multi-connect loop further down leave the whole switch with break
            // dispatch when no element is the current device. Ending a case with break or return
            // has the same effect here, because nothing follows the switch.
            dispatch: switch (eventId) {
                // Command acknowledgement; onSetCommandResult matches the response to its request.
                case 1048576:
                    earphoneRepository.onSetCommandResult(bluetoothReceiveDTO);
                    return;
                case 1048577:
                    earphoneRepository.refreshBondedDevices(AppContextHolder.application);
                    return;
                // Adapter state change. Each SimpleStateInfo state is published to
                // bluetoothStateLiveData, and only state 10 triggers cleanup: cached data is
                // cleared for every address in earphoneMap, EarphoneRepoAction mode 0 is applied
                // to each entry, and onBluetoothOff runs last, after the per-device work.
                case 1048579: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof SimpleStateInfo) {
                        int state = ((SimpleStateInfo) data).getState();
                        LogUtil.d("EarphoneRepository", "filterBluetoothData: receive adapter state:" + state);
                        earphoneRepository.bluetoothStateLiveData.updateValue(state);
                        earphoneRepository.getClass();
                        LogUtil.d("EarphoneRepository", "onBluetoothStateChanged " + state);
                        if (state != 10) {
                            break;
                        }
                        ConcurrentHashMap earphoneMap = earphoneRepository.earphoneMap;
                        // The key set comes from a live ConcurrentHashMap, whose iteration is
                        // weakly consistent, so devices added concurrently may or may not be
                        // included.
                        EarphoneRepository.clearDeviceCaches(((AbstractMap) earphoneMap).keySet());
                        earphoneMap.forEach(new EarphoneRepoAction(earphoneRepository, 0));
                        earphoneRepository.onBluetoothOff();
                    }
                    break;
                }
                // Cases 1048582 to 1048584 hand an UpgradeStateInfo to the FirmwareUpgradeManager
                // singleton to clear, save or report it; any other payload type is skipped without
                // logging.
                case 1048582: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof UpgradeStateInfo) {
                        UpgradeStateInfo upgradeStateInfo = (UpgradeStateInfo) data;
                        FirmwareUpgradeManager.getInstance().clearUpgradeState(upgradeStateInfo);
                    }
                    return;
                }
                case 1048583: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof UpgradeStateInfo) {
                        UpgradeStateInfo upgradeStateInfo = (UpgradeStateInfo) data;
                        FirmwareUpgradeManager.getInstance().saveUpgradeState(upgradeStateInfo);
                    }
                    return;
                }
                case 1048584: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof UpgradeStateInfo) {
                        UpgradeStateInfo upgradeStateInfo = (UpgradeStateInfo) data;
                        FirmwareUpgradeManager.getInstance().reportUpgradeState(upgradeStateInfo);
                        return;
                    }
                    break;
                }
                // Cases 1048585 to 1048587 forward transfer start, progress and finish to the
                // personal dress upgrade repository, again only for an UpgradeStateInfo payload.
                case 1048585: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof UpgradeStateInfo) {
                        UpgradeStateInfo upgradeStateInfo = (UpgradeStateInfo) data;
                        PersonalDressUpgradeRepository.Holder.getInstance().onTransferStart(upgradeStateInfo);
                        return;
                    }
                    break;
                }
                case 1048586: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof UpgradeStateInfo) {
                        UpgradeStateInfo upgradeStateInfo = (UpgradeStateInfo) data;
                        PersonalDressUpgradeRepository.Holder.getInstance().onTransferProgress(upgradeStateInfo);
                        return;
                    }
                    break;
                }
                case 1048587: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof UpgradeStateInfo) {
                        UpgradeStateInfo upgradeStateInfo = (UpgradeStateInfo) data;
                        PersonalDressUpgradeRepository.Holder.getInstance().onTransferFinish(upgradeStateInfo);
                        return;
                    }
                    break;
                }
                // Refreshes the record with ReceiveTask mode 0 before notifying listeners, so the
                // notification follows the update.
                case 1048588:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new ReceiveTask(earphoneRepository, bluetoothReceiveDTO, 0));
                    EarphoneRepository.notifyEarphoneUpdated(bluetoothReceiveDTO);
                    return;
                // These three ids share one path. ReceivedInfoApplier mode 2 runs before
                // ReceiveTask mode 0 on the same DTO, and the update notification is sent only
                // after both.
                case 1048589:
                case 1048590:
                case 1048591:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new ReceivedInfoApplier(earphoneRepository, bluetoothReceiveDTO, 2));
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new ReceiveTask(earphoneRepository, bluetoothReceiveDTO, 0));
                    EarphoneRepository.notifyEarphoneUpdated(bluetoothReceiveDTO);
                    return;
                // Overall connection state. Profile slot 3 and the device info are stored first.
                // updateConnectionState reports whether the stored state actually changed, and
                // only a real change drives the follow-up work, so a repeated event carrying the
                // same state does not redo it.
                case 1048592: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null) {
                        int deviceConnectState = deviceInfo.getDeviceConnectState();
                        earphoneRepository.updateProfileState(3, deviceInfo);
                        earphoneRepository.updateDeviceInfo(deviceInfo);
                        String deviceAddress = deviceInfo.getDeviceAddress();
                        Pattern pattern = EarphoneUtils.ADDRESS_PATTERN;
                        boolean updated = earphoneRepository.updateConnectionState(deviceAddress, deviceConnectState, deviceInfo);
                        // On a fresh connection (state 2) the address leaves
                        // pendingConnectAddresses and is flagged in newlyConnected. The version
                        // event 1048599 reads that flag later to start its background task. A
                        // component is also started through EarphoneStateMapper with code 1022 and
                        // the address as the param_address extra.
                        if (updated && deviceConnectState == 2) {
                            earphoneRepository.pendingConnectAddresses.remove(deviceAddress);
                            earphoneRepository.newlyConnected.put(deviceAddress, Boolean.TRUE);
                            HeyMelodyApplication application = AppContextHolder.application;
                            EarphoneStateMapper.startWithExtra(application, 1022, "param_address", deviceAddress, application);
                        }
                        // A change to state 2 or 3 pushes the earphone record to the upgrade
                        // manager when the earphone is known, and posts the address to
                        // connectedAddressLiveData. Other state changes skip this.
                        if (updated && (deviceConnectState == 3 || deviceConnectState == 2)) {
                            EarphoneDTO connectedEarphone = earphoneRepository.findEarphone(deviceAddress);
                            if (connectedEarphone != null) {
                                FirmwareUpgradeManager.getInstance().updateEarphoneInfo(deviceAddress, connectedEarphone);
                            }
                            LiveDataHelper.postValue(earphoneRepository.connectedAddressLiveData, deviceAddress);
                        }
                        EarphoneRepository.logConnectionState(deviceConnectState, deviceInfo);
                    }
                    // Sent even when the payload is null, so connection listeners see every
                    // connection-state event.
                    earphoneRepository.postConnectionEvent(bluetoothReceiveDTO);
                    return;
                }
                case 1048593:
                    earphoneRepository.refreshBondDevice(bluetoothReceiveDTO);
                    return;
                // Headset profile state. recordHeadsetConnected runs for every report of state 2,
                // even a repeated one. onProfileConnected and checkDeviceReady with the tag HFP
                // run only when updateHeadsetState reports a change to state 2.
                case 1048594: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null) {
                        int deviceHeadsetConnectState = deviceInfo.getDeviceHeadsetConnectState();
                        earphoneRepository.updateProfileState(2, deviceInfo);
                        earphoneRepository.updateDeviceInfo(deviceInfo);
                        if (deviceHeadsetConnectState == 2) {
                            earphoneRepository.recordHeadsetConnected(AppContextHolder.application, deviceInfo.getDeviceAddress(), deviceInfo.getDeviceName());
                        }
                        String deviceAddress = deviceInfo.getDeviceAddress();
                        Pattern pattern = EarphoneUtils.ADDRESS_PATTERN;
                        if (earphoneRepository.updateHeadsetState(deviceHeadsetConnectState, deviceAddress) && deviceHeadsetConnectState == 2) {
                            earphoneRepository.onProfileConnected(deviceInfo);
                            earphoneRepository.checkDeviceReady(deviceInfo, "HFP");
                        }
                        EarphoneRepository.logConnectionState(deviceHeadsetConnectState, deviceInfo);
                    }
                    earphoneRepository.postConnectionEvent(bluetoothReceiveDTO);
                    return;
                }
                // A2DP state, handled like the headset case but through updateEarphoneField with a
                // ConnectionStateUpdater for the address; the readiness check carries the tag
                // A2DP. Unlike the headset case, no profile slot is updated and nothing is
                // recorded.
                case 1048595: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null) {
                        earphoneRepository.updateDeviceInfo(deviceInfo);
                        int deviceA2dpConnectState = deviceInfo.getDeviceA2dpConnectState();
                        String deviceAddress = deviceInfo.getDeviceAddress();
                        if (earphoneRepository.updateEarphoneField(true, deviceAddress, deviceA2dpConnectState, new ConnectionStateUpdater(deviceAddress, 0))
                                && deviceA2dpConnectState == 2) {
                            earphoneRepository.onProfileConnected(deviceInfo);
                            earphoneRepository.checkDeviceReady(deviceInfo, "A2DP");
                        }
                    }
                    earphoneRepository.postConnectionEvent(bluetoothReceiveDTO);
                    return;
                }
                // Stores this connection-related info through updateEarphoneField with
                // DeviceInfoApplier mode 3, then posts the connection event like the other
                // connection ids.
                case 1048596: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null) {
                        earphoneRepository.updateDeviceInfo(deviceInfo);
                        earphoneRepository.updateEarphoneField(true, deviceInfo.getDeviceAddress(), deviceInfo, new DeviceInfoApplier(3));
                    }
                    earphoneRepository.postConnectionEvent(bluetoothReceiveDTO);
                    return;
                }
                // Only forwarded as a connection event; no earphone state changes here.
                case 1048597:
                    earphoneRepository.postConnectionEvent(bluetoothReceiveDTO);
                    return;
                // Applies ReceiveTask mode 1 at once and schedules DeferredInfoRefresh on the
                // shared scheduler five seconds later. The delayed task is queued on each such
                // event, independent of later events for the same device.
                case 1048598:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new ReceiveTask(earphoneRepository, bluetoothReceiveDTO, 1));
                    ThreadUtils.SchedulerHolder.executor.schedule(new DeferredInfoRefresh(earphoneRepository, bluetoothReceiveDTO, 0), 5L, TimeUnit.SECONDS);
                    return;
                // Version refresh. The version fields are applied first. Then, for a device
                // flagged in newlyConnected by the connection case, l0_2 with code 13 runs on the
                // background executor with the address. Devices not flagged get only the update,
                // and a null payload stops after it.
                case 1048599: {
                    LogUtil.info("EarphoneRepository", "start refreshVersion: ");
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(3));
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo == null) {
                        break;
                    }
                    String deviceAddress = deviceInfo.getDeviceAddress();
                    Boolean isNewlyConnected = earphoneRepository.newlyConnected.get(deviceAddress);
                    if (isNewlyConnected != null && isNewlyConnected) {
                        ThreadUtils.ThreadHolder.backgroundExecutor.execute(new l0_2(13, earphoneRepository, deviceAddress));
                        return;
                    }
                    break;
                }
                // Cases 1048600 through 1048606 each apply one update selector. The integer given
                // to DeviceInfoApplier, DeviceStateApplier or EarphoneInfoUpdater chooses which
                // part of the record the payload refreshes, so moving an id to another case
                // changes which fields it writes.
                case 1048600:
                    LogUtil.info("EarphoneRepository", "start refreshHeadsetVersions: ");
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(10));
                    return;
                case 1048601:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new ReceivedInfoApplier(earphoneRepository, bluetoothReceiveDTO, 0));
                    return;
                case 1048602:
                    LogUtil.info("EarphoneRepository", "start refreshKeyFunction: ");
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(2));
                    return;
                case 1048603:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new EarphoneRepoAction(earphoneRepository, 1));
                    return;
                case 1048604:
                    LogUtil.info("EarphoneRepository", "start refreshNoiseReductionInfo: ");
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new EarphoneInfoUpdater(earphoneRepository, 1));
                    return;
                case 1048605:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(1));
                    return;
                case 1048606:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(10));
                    return;
                // Connection failure report. The error state decides whether the stored connection
                // state is forced to 5. Error 4 forces it at once. Errors 1 and 3 set the headset
                // state to 5 first, then force it only if A2DP is 5, 3 or 0. Error 2 needs the
                // headset state at 5, 3 or 0, and error 5 needs the RenmeZo state at 5 or 3. Other
                // errors only log. Example: error 3 with A2DP state 2 marks the headset 5 but
                // leaves the connection state alone.
                case 1048613: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null) {
                        String deviceAddress = deviceInfo.getDeviceAddress();
                        int deviceErrorState = deviceInfo.getDeviceErrorState();
                        int deviceHeadsetConnectState = deviceInfo.getDeviceHeadsetConnectState();
                        int deviceA2dpConnectState = deviceInfo.getDeviceA2dpConnectState();
                        int deviceRenmeZoConnectState = deviceInfo.getDeviceRenmeZoConnectState();
                        // Address and state values go to the warning log with the address masked,
                        // as in the other log lines of this method.
                        LogUtil.warn("EarphoneRepository",
                                new StringBuilder("filterBluetoothData: connect failed ").append(deviceErrorState).append(" hfpState:")
                                        .append(deviceHeadsetConnectState).append(" a2dpState:")
                                        .append(deviceA2dpConnectState).append(" leState:")
                                        .append(deviceRenmeZoConnectState).append(' ').append(LogUtil.maskAddress(deviceAddress))
                                        .toString());
                        if (deviceErrorState == 4) {
                            earphoneRepository.updateConnectionState(deviceAddress, 5, null);
                            return;
                        }
                        // Errors 1 and 3 skip this block and reach the shared headset handling
                        // below it; the nested checks inside cover errors 2 and 5.
                        if (deviceErrorState != 3 && deviceErrorState != 1) {
                            if (deviceErrorState == 2) {
                                if (deviceHeadsetConnectState != 5 && deviceHeadsetConnectState != 3
                                        && deviceHeadsetConnectState != 0) {
                                    break;
                                }
                                earphoneRepository.updateConnectionState(deviceAddress, 5, null);
                                return;
                            }
                            if (deviceErrorState == 5
                                    && (deviceRenmeZoConnectState == 5 || deviceRenmeZoConnectState == 3)) {
                                earphoneRepository.updateConnectionState(deviceAddress, 5, null);
                                return;
                            }
                            break;
                        }
                        earphoneRepository.updateHeadsetState(5, deviceAddress);
                        if (deviceA2dpConnectState != 5 && deviceA2dpConnectState != 3
                                && deviceA2dpConnectState != 0) {
                            break;
                        }
                        earphoneRepository.updateConnectionState(deviceAddress, 5, null);
                        return;
                    }
                    break;
                }
                // Device color report. The product id is formatted with j1_2.colorToHex, logged
                // with masked name and address, and stored with the color id and name through
                // updateDeviceColor.
                case 1048614: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo == null) {
                        break;
                    }
                    String productId = j1_2.colorToHex(deviceInfo.getProductId());
                    int colorId = deviceInfo.getColorId();
                    LogUtil.info("EarphoneRepository",
                            "afterReceiveDeviceColor eventId: 0x" + Integer.toHexString(bluetoothReceiveDTO.getEventId())
                                    + ", productId: " + productId + ", colorId: " + colorId + ", name: "
                                    + LogUtil.maskName(deviceInfo.getDeviceName()) + ", mac: " + LogUtil.maskAddress(deviceInfo.getDeviceAddress()));
                    if (bluetoothReceiveDTO.getEventId() == 1048614 || earphoneRepository.getCachedDevice(deviceInfo.getDeviceAddress()) != null) {
                        earphoneRepository.updateDeviceColor(deviceInfo.getDeviceAddress(), colorId, deviceInfo.getDeviceName(), productId);
                    }
                    // Since && binds tighter than ||, the readiness check is skipped when the
                    // device is not waiting in pendingReadyDevices, or when its color id is
                    // negative and it supports SPP. Example: a pending device with color id 2 runs
                    // checkDeviceReady; a pending SPP device with color id -1 does not.
                    if (deviceInfo.getColorId() < 0 && deviceInfo.isSupportSpp() || !earphoneRepository.pendingReadyDevices.containsKey(deviceInfo.getDeviceAddress())) {
                        break;
                    }
                    earphoneRepository.checkDeviceReady(deviceInfo, "afterReceiveDeviceColor");
                    return;
                }
                // Two more single-selector updates follow: ReceivedInfoApplier mode 1 here and
                // DeviceInfoApplier mode 6 for the next id.
                case 1048616:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new ReceivedInfoApplier(earphoneRepository, bluetoothReceiveDTO, 1));
                    return;
                case 1048617:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(6));
                    return;
                // User interaction from the earbuds. The interaction summary and the raw device
                // info are posted for each report that carries interaction data. The rest of the
                // handling needs a known earphone and an action of at least 1, so action 0 only
                // reaches the observers.
                case 1048620: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null && deviceInfo.getUserInteractionEventInfo() != null) {
                        UserInteractionInfo userInteractionInfo = new UserInteractionInfo(deviceInfo.getUserInteractionEventInfo().getDeviceType(),
                                deviceInfo.getUserInteractionEventInfo().getButtonAction(),
                                deviceInfo.getUserInteractionEventInfo().getFunction(),
                                deviceInfo.getUserInteractionEventInfo().getButton());
                        LiveDataHelper.postValue(earphoneRepository.userInteractionLiveData, userInteractionInfo);
                        LiveDataHelper.postValue(earphoneRepository.userInteractionDeviceLiveData, deviceInfo);
                        EarphoneDTO earphoneDTO = earphoneRepository.findEarphone(deviceInfo.getDeviceAddress());
                        if (earphoneDTO != null && userInteractionInfo.getAction() >= 1) {
                            // Average of the reported option values is used as the gap time.
                            int gapTime = 0;
                            // Integer division truncates: options {200, 300, 400} give 300, while
                            // {1, 2} give 1. A null or empty array leaves 0, and an exception
                            // while reading is logged rather than thrown.
                            try {
                                int[] options = deviceInfo.getUserInteractionEventInfo().getOptions();
                                if (options != null && options.length > 0) {
                                    for (int option : options) {
                                        gapTime += option;
                                    }
                                    gapTime /= options.length;
                                }
                            } catch (Exception e) {
                                LogUtil.log(5, "EarphoneRepository", "getUserInteractionEventInfo", e);
                            }
                            // Click value used for tracking and logging. Action 2 while the app is
                            // in the foreground with the screen on maps to 100, unless the
                            // function is 14, 15 or 16; every other case uses function + 512.
                            // Example: action 1 with function 8 gives 520, logged as 0x208; action
                            // 2 in the foreground with function 3 gives 100.
                            int clickValue;
                            if (userInteractionInfo.getAction() == 2) {
                                HeyMelodyApplication application = AppContextHolder.application;
                                if (AppContextHolder.isForeground() && AppContextHolder.isScreenOn(application)
                                        && userInteractionInfo.getFunction() != 14 && userInteractionInfo.getFunction() != 15
                                        && userInteractionInfo.getFunction() != 16) {
                                    clickValue = 100;
                                } else {
                                    clickValue = userInteractionInfo.getFunction() + 512;
                                }
                            } else {
                                clickValue = userInteractionInfo.getFunction() + 512;
                            }
                            int buttonAction = deviceInfo.getUserInteractionEventInfo().getButtonAction();
                            int function = deviceInfo.getUserInteractionEventInfo().getFunction();
                            int scene = deviceInfo.getUserInteractionEventInfo().getScene();
                            // Functions 26 and 27 take the translation branch at the bottom.
                            // Function 25 takes the scene-dependent path. Every other function may
                            // toggle the meeting mic and is then tracked.
                            if (26 != function && 27 != function) {
                                if (25 == function) {
                                    String deviceAddress = deviceInfo.getDeviceAddress();
                                    // Only scene 1 does anything for function 25. A value is
                                    // produced on the common pool by ValueSupplier mode 4, and
                                    // InteractionCompleteAction receives it on the worker executor
                                    // together with the click value, gap time and address. Other
                                    // scenes produce no tracking for this function.
                                    if (scene == 1) {
                                        CompletableFuture.supplyAsync(new ValueSupplier(4))
                                                .whenCompleteAsync(new InteractionCompleteAction(earphoneRepository, earphoneDTO, userInteractionInfo, clickValue, gapTime, deviceAddress),
                                                        ThreadUtils.ThreadHolder.workerExecutor);
                                    }
                                } else {
                                    // The labeled block lets the path that already has both mic
                                    // tone resources leave early, skipping the download fallback.
                                    // Only function 30 on devices where meeting is supported
                                    // enters it.
                                    micTone: {
                                        if (30 == function && DeviceFeatureUtils.isMeetingSupported(AppContextHolder.application)) {
                                            MeetingMicController meetingMicController = MeetingMicController.InstanceHolder.INSTANCE.getInstance();
                                            meetingMicController.getClass();
                                            // An earphone that is not active gets no mic
                                            // broadcast; only a log line is written.
                                            if (!earphoneDTO.isActive()) {
                                                DiscoveryLogUtil.log("sentMicChangedBroadcast device is not active, name: ",
                                                        earphoneDTO.getName(), "MeetingMicController", null);
                                            } else {
                                                MicToneResources micToneConfig = meetingMicController.getMicResourceModel();
                                                // The resource model is read twice. Both the on and
                                                // the off resource must be non-null for MicStateTask
                                                // mode 1 to run on the common pool.
                                                if (micToneConfig != null && micToneConfig.getMicToneOn() != null) {
                                                    MicToneResources micToneConfig2 = meetingMicController.getMicResourceModel();
                                                    if ((micToneConfig2 != null ? micToneConfig2.getMicToneOff() : null) != null) {
                                                        ForkJoinPool.commonPool().execute(new MicStateTask(earphoneDTO, 1));
                                                        break micTone;
                                                    }
                                                }
                                                // Fallback when either tone resource is missing. A
                                                // resource download is started with arguments 0, 12
                                                // and a fixed id string, and LambdaDispatcher mode
                                                // 18 bound to the controller handles the result when
                                                // the future completes. The current click does not
                                                // wait for it.
                                                LogUtil.verbose("MeetingMicController",
                                                        "sentMicChangedBroadcast micToneCfg is null, " + meetingMicController.getMicResourceModel());
                                                CompletableFuture future = DownloadRepository.getInstance().downloadResource(0, 12, "000000");
                                                LambdaDispatcher configResultHandler = new LambdaDispatcher(meetingMicController, 18);
                                                future.whenComplete(new CallbackConsumer(configResultHandler, 17));
                                            }
                                        }
                                    }
                                    // Function 8 is tracked through ClickTrackTask after a 300 ms
                                    // delay on the scheduler. Every other function in this branch,
                                    // including 30 after its mic handling, is tracked at once with
                                    // the click value and gap time.
                                    if (8 == function) {
                                        ThreadUtils.SchedulerHolder.executor.schedule(new ClickTrackTask(deviceInfo, earphoneDTO, userInteractionInfo, clickValue), 300L,
                                                TimeUnit.MILLISECONDS);
                                    } else {
                                        String productId = earphoneDTO.getProductId();
                                        String macAddress = earphoneDTO.getMacAddress();
                                        String budsVersion = EarphoneUtils.getBudsVersion(earphoneDTO);
                                        FirmwareTrackHelper.INSTANCE.trackFirmwareTouchClick(userInteractionInfo.getAction(), clickValue, gapTime, userInteractionInfo.getDeviceType(), productId, macAddress,
                                                budsVersion);
                                    }
                                }
                            } else {
                                // Translation functions need a whitelist entry for the product
                                // whose AI translate flag parses as true, with false as the
                                // default. Without one the case breaks out at once, before the
                                // summary log at the end.
                                WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(j1_2.colorToHex(deviceInfo.getProductId()), deviceInfo.getDeviceName());
                                if (config == null || config.getFunction() == null
                                        || !WhitelistUtils.parseBoolean(config.getFunction().getAiTranslate(), false)) {
                                    LogUtil.warn("EarphoneRepository",
                                            "whitelist config is null or not found ai translation in whitelist");
                                    break;
                                }
                                // Button actions 1 and 2 rebind the AI translation service only
                                // when the translation app is active and its scene is in the
                                // foreground; otherwise a log line is written. Tracking happens
                                // only on the path that binds.
                                if (buttonAction == 1 || buttonAction == 2) {
                                    if (TranslationHelper.Companion.getInstance().getTranslationAppActive()) {
                                        if (TranslationSceneMonitor.Holder.getInstance().isTranslationForeground()) {
                                            TranslationHelper.Companion.getInstance().bindAITranslationService(new SwitchFunction(14));
                                            String productId = earphoneDTO.getProductId();
                                            String macAddress = earphoneDTO.getMacAddress();
                                            String budsVersion = EarphoneUtils.getBudsVersion(earphoneDTO);
                                            FirmwareTrackHelper.INSTANCE.trackFirmwareTouchClick(userInteractionInfo.getAction(), clickValue, gapTime, userInteractionInfo.getDeviceType(), productId,
                                                    macAddress, budsVersion);
                                        } else {
                                            LogUtil.info("EarphoneRepository",
                                                    "isAITranslationFunction scene is calling or translation app is not in foreground or phone screen off");
                                        }
                                    } else {
                                        LogUtil.info("EarphoneRepository",
                                                "isAITranslationFunction scene is calling or translation app is not in foreground or phone screen off");
                                    }
                                }
                                // Button action 3 opens the translation app with the
                                // from_ear_control source, but only outside scene 1, while the app
                                // is not already active and the scene monitor reports foreground.
                                // A button action cannot be both 1 or 2 and 3, so at most one of
                                // these blocks acts per event.
                                if (buttonAction == 3 && scene != 1 && !TranslationHelper.Companion.getInstance().getTranslationAppActive()) {
                                    if (TranslationSceneMonitor.Holder.getInstance().isTranslationForeground()) {
                                        AiTranslationUtils.openTranslate(AppContextHolder.application, function, "from_ear_control");
                                        String productId = earphoneDTO.getProductId();
                                        String macAddress = earphoneDTO.getMacAddress();
                                        String budsVersion = EarphoneUtils.getBudsVersion(earphoneDTO);
                                        FirmwareTrackHelper.INSTANCE.trackFirmwareTouchClick(userInteractionInfo.getAction(), clickValue, gapTime, userInteractionInfo.getDeviceType(), productId, macAddress,
                                                budsVersion);
                                    }
                                }
                            }
                            // Summary logged at error level for each handled interaction, with the
                            // click value in hex. The translation whitelist break skips it.
                            LogUtil.error("EarphoneRepository",
                                    "EVENT_ID_BT_USER_INTERACTION, addr: " + deviceInfo.getDeviceAddress()
                                            + ", clickValue: 0x" + Integer.toHexString(clickValue) + ", gapTime: " + gapTime + ", "
                                            + deviceInfo.getUserInteractionEventInfo(), null);
                        }
                    }
                    break;
                }
                // Multi-connect report. The loop finds the first element marked as the current
                // device; if none is marked, break dispatch ends handling without touching
                // preferences.
                case 1048626: {
                    MultiConnectInformations multiConnectInformations = (MultiConnectInformations) bluetoothReceiveDTO.getData();
                    List<MultiConnectInformationElement> multiConnectInformationList = multiConnectInformations.getMultiConnectInformationList();
                    Iterator iterator = (multiConnectInformationList == null ? Collections.EMPTY_LIST
                            : multiConnectInformationList).iterator();
                    MultiConnectInformationElement element;
                    do {
                        if (!iterator.hasNext()) {
                            break dispatch;
                        }
                        element = (MultiConnectInformationElement) iterator.next();
                    } while (!element.isCurrentDevice());
                    // The current device's address is kept only if
                    // BluetoothAdapter.checkBluetoothAddress accepts it. It is then mapped through
                    // ResultConverterFunction mode 26 and ResultMapper mode 9 to an int. A missing
                    // or malformed address stores 0.
                    int intValue = (Integer) Optional.ofNullable(element.getAddress()).filter(BluetoothAdapter::checkBluetoothAddress)
                            .map(new ResultConverterFunction(26)).map(new app.autoswitch.ResultMapper(9)).orElse(0);
                    // SharedPreferences.apply writes to disk asynchronously, while reads in this
                    // process see the new value at once.
                    PrivacyPreferences.getPreferences("melody-model-settings").edit().putInt("native_bt_address_crc16", intValue).apply();
                    if (LogUtil.isVerbose()) {
                        Integer.toHexString(intValue);
                        LogUtil.maskAddress(multiConnectInformations.getAddress());
                        return;
                    }
                    break;
                }
                // Single-selector update. The zen mode branch of onChanged reacts to this same id
                // separately when it observes the same source.
                case 1048627:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(11));
                    return;
                case 1048629: {
                    // Personalized noise reduction result. computeIfAbsent creates one observable
                    // per address on first use, so each later result for that address goes to the
                    // same observable.
                    PersonalizedNoiseReductionResult noiseReductionResult = (PersonalizedNoiseReductionResult) bluetoothReceiveDTO.getData();
                    if (noiseReductionResult == null) {
                        break;
                    }
                    NoiseExistResult noiseExistResult = new NoiseExistResult();
                    noiseExistResult.setNoiseReductionResult(noiseReductionResult.getNoiseReductionResult());
                    String address = noiseReductionResult.getAddress();
                    earphoneRepository.noiseReductionResults.computeIfAbsent(address, new EarphoneInfoMapper(17))
                            .updateValue(noiseExistResult);
                    return;
                }
                case 1048630: {
                    // Existence check answer. It completes noiseExistFuture when one is set.
                    // Completing a future that has already completed has no effect, and with no
                    // future set the answer is dropped.
                    PersonalizedNoiseReductionResultExist resultExist = (PersonalizedNoiseReductionResultExist) bluetoothReceiveDTO.getData();
                    if (resultExist == null) {
                        break;
                    }
                    NoiseExistResult noiseExistResult = new NoiseExistResult();
                    noiseExistResult.setExistResult(resultExist.getExistResult());
                    CompletableFuture<NoiseExistResult> timeoutFuture = earphoneRepository.noiseExistFuture;
                    if (timeoutFuture != null) {
                        timeoutFuture.complete(noiseExistResult);
                        return;
                    }
                    break;
                }
                // Bond state change. updateEarphoneField stores whether the state equals 12. State
                // 10 clears that address's caches, drops a box cover action that belongs to this
                // address and republishes the bonded list; state 12 refreshes the bonded device.
                case 1048633: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo == null) {
                        break;
                    }
                    int deviceBondState = deviceInfo.getDeviceBondState();
                    String deviceAddress = deviceInfo.getDeviceAddress();
                    LogUtil.debug("EarphoneRepository",
                            new StringBuilder("onEarphoneBondStateChange state=").append(deviceBondState).append(" addr=")
                                    .append(LogUtil.maskAddress(deviceAddress)).toString());
                    earphoneRepository.updateEarphoneField(true, deviceAddress, deviceBondState == 12,
                            new DeviceInfoApplier(7));
                    if (deviceBondState == 10) {
                        EarphoneRepository.clearDeviceCaches(Collections.singleton(deviceAddress));
                        BoxCoverActionDTO boxCoverActionDTO = earphoneRepository.boxCoverActionLiveData.getValue();
                        if (boxCoverActionDTO != null && TextUtils.equals(boxCoverActionDTO.getMacAddress(), deviceAddress)) {
                            earphoneRepository.updateBoxCoverAction(null, "onEarphoneBondStateChange");
                        }
                        earphoneRepository.bondedDevicesLiveData.updateValue(earphoneRepository.getBondedDevices());
                    } else if (deviceBondState == 12) {
                        earphoneRepository.refreshBondDevice(bluetoothReceiveDTO);
                    }
                    // Any state other than 12 clears the per-address hashed flag and the alive
                    // preference built with key 16, then stops. The tracking below is reserved for
                    // state 12.
                    if (deviceBondState != 12) {
                        PrivacyPreferences.setHashedFlag(deviceInfo.getDeviceAddress(), false);
                        String key = MelodyAlivePreferencesHelper.buildKey(16, deviceAddress);
                        MelodyAlivePreferencesHelper.getPreferences().edit().putBoolean(key, false).apply();
                        return;
                    }
                    // Tracks a bond made without the pairing dialog. It needs a known earphone, a
                    // stored RSSI detection for the address, and the address absent from
                    // dialogPairedAddresses. RSSI, adjusted and average RSSI are cast to int,
                    // dropping any fraction.
                    EarphoneDTO earphoneDTO = earphoneRepository.findEarphone(deviceAddress);
                    HeadsetRssiDetectionDTO rssiDetectionDTO = earphoneRepository.getRssiDetection(deviceAddress);
                    boolean dialogPaired = !TextUtils.isEmpty(deviceAddress) ? earphoneRepository.dialogPairedAddresses.contains(deviceAddress) : noAddressPaired;
                    if (earphoneDTO != null && rssiDetectionDTO != null && !dialogPaired) {
                        int rssi = (int) rssiDetectionDTO.getRssi();
                        int adjustRssi = (int) rssiDetectionDTO.getAdjustRssi();
                        int averageRssi = (int) rssiDetectionDTO.getAverageRssi();
                        int gestureType = rssiDetectionDTO.getGestureType();
                        if (LogUtil.isDebug()) {
                            app.debug.DebugLog.appendAndLog(new StringBuilder("onEarphoneBondStateChange, user manual BOND_BONDED , name: ")
                                            .append(LogUtil.maskName(rssiDetectionDTO.getName())).append(", addr: ")
                                            .append(LogUtil.maskAddress(rssiDetectionDTO.getAddress())).append(", rssi: ").append(rssi)
                                            .append(", adjRssi: ").append(adjustRssi).append(", avgRssi: ").append(averageRssi)
                                            .append(", gestureType: ").append(gestureType).append(", gestureOffset: "),
                                    RssiConfig.gestureOffset, "EarphoneRepository");
                        }
                        String productId = earphoneDTO.getProductId();
                        String budsVersion = EarphoneUtils.getBudsVersion(earphoneDTO);
                        int gestureOffset = RssiConfig.gestureOffset;
                        // The report, with the RSSI values and the gesture offset, is sent on the
                        // common pool only when the product id is non-empty and
                        // TrackUtils.isValidAddress accepts it together with the address;
                        // otherwise a warning names the product id.
                        if (!TextUtils.isEmpty(productId) && TrackUtils.isValidAddress(productId, deviceAddress)) {
                            RssiReport trackData = new RssiReport(rssi, adjustRssi, averageRssi, gestureType, gestureOffset, productId, deviceAddress, budsVersion);
                            TrackEvent trackEventInfo = new TrackEvent("melody_no_dialog_paired", "10610001");
                            ForkJoinPool.commonPool().execute(new DispatchRunnable(25, trackData, trackEventInfo));
                            return;
                        }
                        BundleHelper.logWarning("trackNoDialogPaired, someone is null, earbudsId: ", productId, "AppTrackHelper");
                        return;
                    }
                    break;
                }
                case 1048634:
                    // DeviceStateApplier mode 7 refreshes its part of the record.
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(7));
                    return;
                case 1048639: {
                    // Devices connected to the earphone. The info is posted whenever the list is
                    // present. When the earphone is known, each list entry is passed to
                    // ActionDispatchConsumer mode 2 bound to that earphone.
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null && deviceInfo.getConnectDeviceList() != null) {
                        LogUtil.error("EarphoneRepository",
                                "EVENT_ID_BT_CONNECT_DEVICES_INFO, addr: " + deviceInfo.getDeviceAddress()
                                        + ", connectDeviceList: " + deviceInfo.getConnectDeviceList(), null);
                        LiveDataHelper.postValue(earphoneRepository.connectDevicesLiveData, deviceInfo);
                        EarphoneDTO earphoneDTO = earphoneRepository.findEarphone(deviceInfo.getDeviceAddress());
                        if (earphoneDTO != null) {
                            deviceInfo.getConnectDeviceList().forEach(new ActionDispatchConsumer(earphoneDTO, 2));
                            return;
                        }
                    }
                    break;
                }
                case 1048648: {
                    // Diagnosis JSON from the device. It is posted as it is, then offered to
                    // firmware tracking when the earphone is known, its product id is non-empty
                    // and it passes the address check.
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof DiagnosisJsonDataInfo) {
                        DiagnosisJsonDataInfo diagnosisInfo = (DiagnosisJsonDataInfo) data;
                        LiveDataHelper.postValue(earphoneRepository.diagnosisLiveData, diagnosisInfo);
                        LogUtil.error("EarphoneRepository",
                                "EVENT_ID_BT_DEVICES_BURIED_POINT, addr: " + diagnosisInfo.getAddress() + ", jsonData: "
                                        + diagnosisInfo.getJsonData(), null);
                        EarphoneDTO earphoneDTO = earphoneRepository.findEarphone(diagnosisInfo.getAddress());
                        if (earphoneDTO != null) {
                            String productId = earphoneDTO.getProductId();
                            String macAddress = earphoneDTO.getMacAddress();
                            String budsVersion = EarphoneUtils.getBudsVersion(earphoneDTO);
                            String jsonData = diagnosisInfo.getJsonData();
                            WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(earphoneDTO.getProductId(), earphoneDTO.getName());
                            if (!TextUtils.isEmpty(productId) && TrackUtils.isValidAddress(productId, macAddress)) {
                                LogUtil.error("FirmwareTrackHelper",
                                        BundleHelper.concatFive("trackFirmwareAllCmdData, earbudsId: ", productId, ", address: ",
                                                macAddress, ", budsVers: ").append(budsVersion).append(", jsonData: ")
                                                .append(jsonData).toString(), null);
                                // The JSON is parsed into EarSideCommand, and supportTrack decides
                                // from its cmd and the whitelist config whether to report. A null
                                // parse result passes a null cmd. A payload that fails to parse is
                                // logged with the raw JSON and not reported.
                                try {
                                    EarSideCommand cmdData = JsonUtils.fromJson(EarSideCommand.class, jsonData);
                                    if (!FirmwareTrackHelper.INSTANCE.supportTrack(cmdData != null ? cmdData.getCmd() : noCmd, config)) {
                                        LogUtil.verbose("FirmwareTrackHelper",
                                                "trackFirmwareAllCmdData, supportTrack: false, return, earbudsId: "
                                                        + productId);
                                        break;
                                    }
                                    FirmwareTrackHelper.INSTANCE.reportAsync("firmware_all_cmd_data",
                                            new CommandReport(cmdData, jsonData, productId, macAddress, budsVersion));
                                    break;
                                } catch (Exception e) {
                                    LogUtil.warnThrowable("FirmwareTrackHelper",
                                            "\u68c0\u6d4b\u5230\u8033\u673a\u56fa\u4ef6\u57cb\u70b9JSON\u683c\u5f0f\u9519\u8bef\uff1a"
                                                    + jsonData, e);
                                    break;
                                }
                            }
                            BundleHelper.logWarning("trackFirmwareAllCmdData, someone is null, earbudsId: ", productId,
                                    "FirmwareTrackHelper");
                        }
                    }
                    break;
                }
                case 1048649: {
                    // Capability initialization complete. After the capability update, a device
                    // lacking capability 303 gets DeviceInfoTask mode 3 after 500 ms, and a device
                    // waiting in pendingReadyDevices is checked for readiness. A connected
                    // earphone (state 2) with a whitelist function entry then goes through
                    // translation setup. In every non-null case, s_2 mode 16 is posted 500 ms
                    // later.
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo == null) {
                        break;
                    }
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new ConsumerDispatch(deviceInfo, 26));
                    if (!EarphoneUtils.hasCapability(303, deviceInfo.getCapability())) {
                        ThreadUtils.ThreadHolder.backgroundExecutor.getHandler().postDelayed(new DeviceInfoTask(3, deviceInfo), 500L);
                    }
                    if (earphoneRepository.pendingReadyDevices.containsKey(deviceInfo.getDeviceAddress())) {
                        earphoneRepository.checkDeviceReady(deviceInfo, "onCapabilityInitComplete");
                    }
                    String deviceAddress = deviceInfo.getDeviceAddress();
                    EarphoneDTO earphoneDTO = earphoneRepository.getEarphone(deviceInfo.getDeviceAddress());
                    if (earphoneDTO != null && earphoneDTO.getConnectionState() == 2) {
                        WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(earphoneDTO.getProductId(), earphoneDTO.getName());
                        if (config != null && config.getFunction() != null) {
                            // The translation helper is pointed at this earphone's address before
                            // the support check, so the address changes even when AI translation
                            // is unsupported.
                            TranslationHelper.Companion.getInstance().setDeviceAddress(earphoneDTO.getMacAddress());
                            if (AiTranslationUtils.isAiTranslationSupported(AppContextHolder.application, config.getFunction().getAiTranslate(),
                                    earphoneDTO.getEarCapability())) {
                                boolean isRegistered = TranslationHelper.Companion.getInstance().getConnected();
                                LogUtil.d("EarphoneRepository", "checkTranslationFunction isRegistered:" + isRegistered);
                                // First registration reads the top activity names from the
                                // translation app's manifest metadata. It uses the first package
                                // name when that package is installed and the second one
                                // otherwise, then registers the activity switch observer on the
                                // main thread.
                                if (!isRegistered) {
                                    TranslationHelper translationHelper = TranslationHelper.Companion.getInstance();
                                    translationHelper.getClass();
                                    LogUtil.info("AITranslationHelper", "getTranslationAppTopClassNames start");
                                    HeyMelodyApplication context = translationHelper.getMContext();
                                    BaseBundle bundle = DeviceFeatureUtils.getAppMetaData(context,
                                            !DeviceFeatureUtils.isPackageInstalled(context, "com.oplus.translate") ? "com.coloros.translate"
                                                    : "com.oplus.translate");
                                    if (bundle != null) {
                                        String string = bundle.getString("earphone_dialogue_translation_top_activity");
                                        if (string != null) {
                                            // The metadata value is split on a literal |, and the
                                            // first two parts become the primary and secondary
                                            // target names. Example: A|B|C sets A and B and
                                            // ignores C, while a value without | logs a failure
                                            // and leaves both unchanged. The tertiary name comes
                                            // from a second key either way.
                                            List list = StringsKt.split(string, new String[]{"|"}, false, 0);
                                            if (list.size() >= 2) {
                                                translationHelper.setPrimaryTargetName((String) list.get(0));
                                                translationHelper.setSecondaryTargetName((String) list.get(1));
                                            } else {
                                                LogUtil.warn("AITranslationHelper",
                                                        "getTranslationAppTopClassNames fail, metaData error");
                                            }
                                        }
                                        translationHelper.setTertiaryTargetName(bundle.getString("earphone_simultaneous_top_activity"));
                                    }
                                    TranslationHelper translationHelper2 = TranslationHelper.Companion.getInstance();
                                    translationHelper2.getClass();
                                    LogUtil.info("AITranslationHelper", "registerActivitySwitchObserver start");
                                    ThreadUtils.runOnMainThread(new app.tasks.TaskRunnable(translationHelper2, 19));
                                }
                                // Reports translation status 1 for this address only when the app
                                // is active, the earphone's capabilities are ready and its
                                // recorded app status is still 0.
                                if (TranslationHelper.Companion.getInstance().getTranslationAppActive() && earphoneDTO.isCapabilityReady()
                                        && earphoneDTO.getAiTranslationAppStatus() == 0) {
                                    earphoneRepository.setTranslationAppStatus(1, TranslationHelper.Companion.getInstance().getStatus(), deviceAddress);
                                }
                            } else {
                                LogUtil.info("EarphoneRepository", "checkTranslationFunction is not support AITranslation");
                            }
                        } else {
                            LogUtil.info("EarphoneRepository", "checkTranslationFunction config or function is null");
                        }
                    }
                    ThreadUtils.ThreadHolder.backgroundExecutor.getHandler().postDelayed(new s_2(16, earphoneRepository, deviceInfo), 500L);
                    return;
                }
                // Another run of single-selector updates up to 1048670; each id maps to exactly
                // one applier mode.
                case 1048651:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(1));
                    return;
                case 1048652:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new EarphoneInfoUpdater(earphoneRepository, 0));
                    return;
                case 1048653:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(15));
                    return;
                case 1048654:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(6));
                    return;
                case 1048655:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(12));
                    return;
                case 1048657:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(4));
                    return;
                case 1048661:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(13));
                    return;
                case 1048662:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(5));
                    return;
                case 1048664:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(0));
                    return;
                case 1048665:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(11));
                    return;
                case 1048669:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(9));
                    return;
                case 1048670:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(8));
                    return;
                // SPP-over-GATT state. The state is stored through ActiveSceneCallback mode 0.
                // States 2 and 3 also run EarphoneTaskRunnable on the background executor with the
                // state and address.
                case 1048674: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null) {
                        String deviceAddress = deviceInfo.getDeviceAddress();
                        int sppOverGattConnectionState = deviceInfo.getSppOverGattConnectionState();
                        earphoneRepository.updateEarphoneField(true, deviceAddress, sppOverGattConnectionState, new ActiveSceneCallback(deviceAddress, 0));
                        if (sppOverGattConnectionState != 2 && sppOverGattConnectionState != 3) {
                            break;
                        }
                        ThreadUtils.ThreadHolder.backgroundExecutor.execute(new EarphoneTaskRunnable(earphoneRepository, sppOverGattConnectionState, deviceAddress));
                        return;
                    }
                    break;
                }
                // Binaural record connection. One shared observable holds the address of the
                // device in state 2, and a report of any other state from any device sets it to
                // null. Null payloads and empty addresses only log.
                case 1048676: {
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo == null) {
                        LogUtil.warn("EarphoneRepository", "refreshBinauralRecordConnectionState deviceInfo is null!");
                        return;
                    }
                    String deviceAddress = deviceInfo.getDeviceAddress();
                    if (TextUtils.isEmpty(deviceAddress)) {
                        LogUtil.warn("EarphoneRepository", "refreshBinauralRecordConnectionState macAddress is empty!");
                        return;
                    }
                    int deviceBinauralRecordConnectState = deviceInfo.getDeviceBinauralRecordConnectState();
                    BundleHelper.appendLog(deviceAddress,
                            new StringBuilder("refreshBinauralRecordConnectionState binauralRecordConnectState = ")
                                    .append(deviceBinauralRecordConnectState).append(", address = "),
                            "EarphoneRepository");
                    ObservableValue<String> binauralRecordAddress = earphoneRepository.binauralRecordAddress;
                    if (deviceBinauralRecordConnectState == 2) {
                        binauralRecordAddress.updateValue(deviceAddress);
                        return;
                    }
                    binauralRecordAddress.updateValue(null);
                    return;
                }
                // Ids from here to 1048689 are again single-selector updates.
                case 1048677:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(8));
                    return;
                case 1048678:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(14));
                    return;
                case 1048679:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(16));
                    return;
                case 1048685:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(12));
                    return;
                case 1048686:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(0));
                    return;
                case 1048687:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceInfoApplier(13));
                    return;
                case 1048689:
                    earphoneRepository.updateEarphone(bluetoothReceiveDTO, new DeviceStateApplier(5));
                    return;
                // Free music start. The speech assist connection is flagged first, and with no
                // component name the directive is unsupported and only logged. Without a service
                // messenger the service is bound with flag 1 (BIND_AUTO_CREATE); with one, message
                // 1001 is sent directly.
                case 1048692: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof SimpleStateInfo) {
                        LogUtil.info("EarphoneRepository",
                                "EVENT_ID_BT_START_FREE_MUSIC mac=" + LogUtil.maskAddress(((SimpleStateInfo) data).getAddress()));
                        SpeechAssistConnection.getInstance(AppContextHolder.application).freeMusicStarted = true;
                        SpeechAssistConnection connection = SpeechAssistConnection.INSTANCE;
                        if (connection.componentName == null) {
                            LogUtil.warn("SpeechAssistConnection", "TEXT_DIRECTIVE not support !");
                            return;
                        }
                        LogUtil.info("SpeechAssistConnection", "start, mService=" + connection.serviceMessenger);
                        if (connection.serviceMessenger == null) {
                            Intent intent = new Intent();
                            intent.setAction("heytap.speech.intent.action.TEXT_DIRECTIVE");
                            intent.setComponent(connection.componentName);
                            AppContextHolder.application.bindService(intent, SpeechAssistConnection.INSTANCE, 1);
                            return;
                        }
                        connection.sendServiceMessage(connection.handler, 1001, null);
                        return;
                    }
                    break;
                }
                // Voice recognition request. State 0 cannot close the assistant from the app, so
                // it only logs. Any other state starts the VOICE_COMMAND activity with flag
                // 268435456 (FLAG_ACTIVITY_NEW_TASK), which Android requires when starting from a
                // non-activity context. Start failures are logged, not rethrown.
                case 1048693: {
                    Parcelable data = bluetoothReceiveDTO.getData();
                    if (data instanceof SimpleStateInfo) {
                        SimpleStateInfo simpleStateInfo = (SimpleStateInfo) data;
                        LogUtil.info("EarphoneRepository",
                                "EVENT_ID_BT_RECEIVE_VOICE_RECOGNITION isOpen=" + simpleStateInfo.getState() + " mac="
                                        + LogUtil.maskAddress(simpleStateInfo.getAddress()));
                        SpeechAssistConnection connection = SpeechAssistConnection.getInstance(AppContextHolder.application);
                        if (simpleStateInfo.getState() == 0) {
                            voiceOpen = 0;
                        }
                        LogUtil.info("SpeechAssistConnection", "startAssistService, mComponentName = " + connection.componentName);
                        try {
                            Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
                            intent.setFlags(268435456);
                            if (voiceOpen != 0) {
                                AppContextHolder.startActivity(AppContextHolder.application, intent);
                                break;
                            }
                            LogUtil.verbose("SpeechAssistConnection", "startAssistService, can't close by app");
                        } catch (Exception e) {
                            LogUtil.errorThrowable("SpeechAssistConnection", "startAssistService, error: ", e);
                        }
                    }
                    break;
                }
                case 1048694: {
                    // Location sync trigger: any device info with a non-empty address makes
                    // SyncManager refresh.
                    DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                    if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceAddress())) {
                        HashMap<String, DeviceLocationCache.Entry> entries = DeviceLocationCache.entries;
                        String deviceAddress = deviceInfo.getDeviceAddress();
                        deviceInfo.getDeviceName();
                        deviceInfo.getProductId();
                        Intrinsics.checkNotNullParameter(deviceAddress, "address");
                        SyncManager.getInstance().refresh();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Entry point from LiveData. It dispatches on type and casts the value for that branch.
     * Branches given a BluetoothReceiveDTO ignore null values and unrelated event ids. Several
     * Integer and Boolean branches unbox the value directly, so a null value there throws.
     */
    @Override
    public final void onChanged(Object obj) {
        List list;
        switch (this.type) {
            // Game sound repository. Command acks resolve waiting requests, capability completion
            // may schedule a follow-up, and game sound info is cached per address.
            case 0:
                BluetoothReceiveDTO<? extends Parcelable> bluetoothReceiveDTO = (BluetoothReceiveDTO<? extends Parcelable>) obj;
                GameSoundHandler gameSoundHandler = (GameSoundHandler) this.owner;
                gameSoundHandler.getClass();
                if (bluetoothReceiveDTO != null) {
                    int eventId = bluetoothReceiveDTO.getEventId();
                    if (eventId != 1048576) {
                        // Devices lacking capability 303 get TaskRunnable mode 5 for this handler
                        // 600 ms after capability init completes; devices with it need nothing
                        // here.
                        if (eventId == 1048649) {
                            LogUtil.info("GameSoundRepository", "capability init complete");
                            DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                            if (deviceInfo != null && !EarphoneUtils.hasCapability(303, deviceInfo.getCapability())) {
                                ThreadUtils.SchedulerHolder.executor.schedule(new TaskRunnable(5, gameSoundHandler, deviceInfo), 600L, TimeUnit.MILLISECONDS);
                            }
                        } else if (eventId == 1048673) {
                            DeviceInfo deviceInfo2 = (DeviceInfo) bluetoothReceiveDTO.getData();
                            if (deviceInfo2 != null) {
                                // Each address has its own observable, created on its first report
                                // by computeIfAbsent; new info replaces the old value.
                                String deviceAddress = deviceInfo2.getDeviceAddress();
                                ((ObservableValue) gameSoundHandler.infoCache.computeIfAbsent(deviceAddress, new ViewModelResultMapper(5))).updateValue(deviceInfo2.getGameSoundInfo());
                                LogUtil.info("GameSoundRepository", "update GameSoundInfo:" + deviceInfo2.getGameSoundInfo());
                            }
                        }
                    } else {
                        SetCommandStateInfo setCommandStateInfo = (SetCommandStateInfo) bluetoothReceiveDTO.getData();
                        if (setCommandStateInfo != null) {
                            // The response command carries the request command with the 0x8000 flag set.
                            CompletableFuture completableFuture = (CompletableFuture) gameSoundHandler.pendingRequests.remove(setCommandStateInfo.getAddress() + "_" + (~0x8000 & setCommandStateInfo.mResponseCommand));
                            // remove takes the entry out of pendingRequests whether or not it is
                            // completed, so a later duplicate response finds nothing. Example:
                            // response command 0x8012 becomes 18 once bit 0x8000 is cleared,
                            // giving the key address_18. A future that is already done is left as
                            // it is.
                            if (completableFuture != null && !completableFuture.isDone()) {
                                SetCommandStatusDTO setCommandStatusDTO = new SetCommandStatusDTO();
                                setCommandStatusDTO.setAddress(setCommandStateInfo.getAddress());
                                setCommandStatusDTO.setSetCommandStatus(setCommandStateInfo.getSetStatus());
                                completableFuture.complete(setCommandStatusDTO);
                            }
                        }
                    }
                }
                return;
            // Zen mode screen removes its task when the observed flag turns false; true is
            // ignored.
            case 1:
                Boolean bool = (Boolean) obj;
                int i6 = ZenModeBaseActivity.DEFAULT_CODE;
                ZenModeBaseActivity zenModeBaseActivity = (ZenModeBaseActivity) this.owner;
                zenModeBaseActivity.getClass();
                if (!bool.booleanValue()) {
                    zenModeBaseActivity.finishAndRemoveTask();
                    return;
                }
                return;
            // Multi-device connection repository. By event id it resolves command acks, tracks
            // multi-connect lists, trims lists on disconnection and updates handheld device
            // priority.
            case 3:
                BluetoothReceiveDTO<? extends Parcelable> bluetoothReceiveDTO2 = (BluetoothReceiveDTO<? extends Parcelable>) obj;
                MultiDevicesConnectRepository multiDevicesConnectRepository = (MultiDevicesConnectRepository) this.owner;
                multiDevicesConnectRepository.getClass();
                if (bluetoothReceiveDTO2 != null) {
                    int eventId2 = bluetoothReceiveDTO2.getEventId();
                    if (eventId2 == 1048576) {
                        SetCommandStateInfo setCommandStateInfo2 = (SetCommandStateInfo) bluetoothReceiveDTO2.getData();
                        if (setCommandStateInfo2 != null) {
                            // Same ack matching as the game sound branch: the pending command is
                            // keyed by address and the response command with bit 0x8000 cleared,
                            // removed on lookup and completed once.
                            CompletableFuture completableFuture2 = multiDevicesConnectRepository.pendingCommands.remove(setCommandStateInfo2.getAddress() + "_" + (~0x8000 & setCommandStateInfo2.mResponseCommand));
                            if (completableFuture2 != null && !completableFuture2.isDone()) {
                                Pattern pattern = EarphoneUtils.ADDRESS_PATTERN;
                                SetCommandStatusDTO setCommandStatusDTO2 = new SetCommandStatusDTO();
                                setCommandStatusDTO2.setAddress(setCommandStateInfo2.getAddress());
                                setCommandStatusDTO2.setSetCommandStatus(setCommandStateInfo2.getSetStatus());
                                completableFuture2.complete(setCommandStatusDTO2);
                            }
                        }
                    } else if (eventId2 != 1048592) {
                        if (eventId2 != 1048626) {
                            if (eventId2 != 1048680) {
                                return;
                            }
                            // Handheld priority info must be a HandheldDeviceInfo with a non-empty
                            // earphone address. It is stored in the live value picked by that
                            // address and its high-level flag.
                            if (bluetoothReceiveDTO2.getData() instanceof HandheldDeviceInfo) {
                                HandheldDeviceInfo handheldDeviceInfo = (HandheldDeviceInfo) bluetoothReceiveDTO2.getData();
                                if (handheldDeviceInfo == null) {
                                    LogUtil.warn("MultiDevicesConnectRepository", "updatePriorityHandheldDeviceInfo handheldDeviceInfo is null!");
                                } else if (TextUtils.isEmpty(handheldDeviceInfo.getEarphoneAddress())) {
                                    LogUtil.warn("MultiDevicesConnectRepository", "updatePriorityHandheldDeviceInfo mEarphoneAddress is empty!");
                                } else {
                                    LogUtil.error("MultiDevicesConnectRepository", "updatePriorityHandheldDeviceInfo handheldDeviceInfo = " + handheldDeviceInfo, null);
                                    multiDevicesConnectRepository.getPriorityLiveData(handheldDeviceInfo.getEarphoneAddress(), handheldDeviceInfo.isHighLevel()).updateValue(handheldDeviceInfo);
                                }
                            } else {
                                LogUtil.verbose("MultiDevicesConnectRepository", "EVENT_ID_BT_RECEIVE_HANDHELD_DEVICE_INFO getData is error!");
                            }
                        } else {
                            // Multi-connect list. The list is sorted with
                            // ConnectionOrderComparator mode 0, mapped into elements, and
                            // published as a new MultiConnectStateDTO stamped with elapsedRealtime
                            // in the per-address observable. A null list becomes empty, giving a
                            // count of 0.
                            MultiConnectInformations multiConnectInformations = (MultiConnectInformations) bluetoothReceiveDTO2.getData();
                            LogUtil.verbose("MultiDevicesConnectRepository", "filterBluetoothData multi devices connect, connectList:" + LogUtil.formatList(multiConnectInformations.getMultiConnectInformationList()));
                            if (TextUtils.isEmpty(multiConnectInformations.getAddress())) {
                                LogUtil.error("MultiDevicesConnectRepository", "filterBluetoothData multi devices connect, connectInfo.getAddress() is empty!", null);
                            } else {
                                HashMap hashMap = multiDevicesConnectRepository.connectCounts;
                                int intValue = ((Integer) hashMap.getOrDefault(multiConnectInformations.getAddress(), 0)).intValue();
                                MultiConnectStateDTO multiConnectStateDTO = new MultiConnectStateDTO(multiConnectInformations.getAddress(), Long.valueOf(SystemClock.elapsedRealtime()), (List) Optional.ofNullable((List) multiConnectInformations.getMultiConnectInformationList()).orElse(Collections.EMPTY_LIST).stream().sorted(new ConnectionOrderComparator(0)).map(new ViewModelCallbackMapper(15)).collect(Collectors.toList()));
                                multiDevicesConnectRepository.statesByAddress.computeIfAbsent(multiConnectInformations.getAddress(), new ViewModelResultMapper(17)).updateValue(multiConnectStateDTO);
                                int i10 = 0;
                                if (multiConnectStateDTO.getElements() != null) {
                                    i10 = multiConnectStateDTO.getElements().size();
                                } else {
                                    LogUtil.warn("MultiDevicesConnectRepository", "filterBluetoothData getElements is null!");
                                }
                                // The count goes into connectCounts and into alive preference key
                                // 19 only when it differs from the previous count, which defaults
                                // to 0. Example: counts 2, 2, 3 cause two writes, the first report
                                // and the change to 3.
                                if (intValue != i10) {
                                    hashMap.put(multiConnectInformations.getAddress(), Integer.valueOf(i10));
                                    String countKey = MelodyAlivePreferencesHelper.buildKey(19, multiConnectInformations.getAddress());
                                    MelodyAlivePreferencesHelper.getPreferences().edit().putInt(countKey, i10).apply();
                                }
                                // With two or more entries, a per-address PendingUpdate is
                                // refreshed and reposted on the serial handler. Removing the
                                // callback first means a burst of reports within 500 ms runs the
                                // update once, with the last state.
                                if (i10 >= 2) {
                                    MultiDevicesConnectRepository.PendingUpdate pendingUpdate = multiDevicesConnectRepository.pendingUpdates.computeIfAbsent(multiConnectInformations.getAddress(), new FunctionDispatcher(multiDevicesConnectRepository, 13));
                                    pendingUpdate.address = multiConnectInformations.getAddress();
                                    pendingUpdate.state = multiConnectStateDTO;
                                    SerialExecutor serialExecutor = ThreadUtils.ThreadHolder.serialToken;
                                    serialExecutor.getHandler().removeCallbacks(pendingUpdate);
                                    serialExecutor.getHandler().postDelayed(pendingUpdate, 500L);
                                }
                                EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(multiConnectStateDTO.getAddress());
                                // Firmware tracking counts entries in state 2. When at least two
                                // are connected, each connected entry with a name and an address
                                // is tracked with that count. Example: three entries, two
                                // connected and named, give two track calls with count 2.
                                if (findEarphone != null && multiConnectStateDTO.getElements() != null && multiConnectStateDTO.getElements().size() >= 2) {
                                    int i11 = 0;
                                    for (MultiConnectStateDTO.Element element : multiConnectStateDTO.getElements()) {
                                        if (element.getConnectionState() == 2) {
                                            i11++;
                                        }
                                    }
                                    if (i11 >= 2) {
                                        for (MultiConnectStateDTO.Element element2 : multiConnectStateDTO.getElements()) {
                                            if (element2.getConnectionState() == 2 && !TextUtils.isEmpty(element2.getDeviceName()) && !TextUtils.isEmpty(element2.getAddress())) {
                                                FirmwareTrackHelper.INSTANCE.trackFirmwareConnectDevices(findEarphone.getProductId(), findEarphone.getMacAddress(), EarphoneUtils.getBudsVersion(findEarphone), 0, i11, element2.getDeviceName(), element2.getAddress(), null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Connection states 0 and 3 rebuild the stored multi-connect list for that
                        // address through ConsumerDispatcher mode 6 into a new list, and republish
                        // it with a fresh timestamp. An empty or missing stored list is left as it
                        // is.
                        DeviceInfo deviceInfo3 = (DeviceInfo) bluetoothReceiveDTO2.getData();
                        if (deviceInfo3 != null) {
                            int deviceConnectState = deviceInfo3.getDeviceConnectState();
                            LogUtil.info("MultiDevicesConnectRepository", "EVENT_ID_BT_CONNECTION_STATE connectState = " + deviceConnectState);
                            String deviceAddress2 = deviceInfo3.getDeviceAddress();
                            if (!TextUtils.isEmpty(deviceAddress2) && (deviceConnectState == 0 || deviceConnectState == 3)) {
                                ObservableValue observableValue = (ObservableValue) multiDevicesConnectRepository.statesByAddress.get(deviceAddress2);
                                if (observableValue != null && observableValue.getValue() != null) {
                                    MultiConnectStateDTO multiConnectStateDTO2 = (MultiConnectStateDTO) observableValue.getValue();
                                    if (!com.oplus.melody.common.util.CollectionUtils.isEmpty(multiConnectStateDTO2.getElements())) {
                                        ArrayList arrayList = new ArrayList();
                                        multiConnectStateDTO2.getElements().forEach(new ConsumerDispatcher(arrayList, 6));
                                        observableValue.updateValue(new MultiConnectStateDTO(deviceAddress2, Long.valueOf(SystemClock.elapsedRealtime()), arrayList));
                                    }
                                }
                            }
                        }
                    }
                    if (LogUtil.isVerbose()) {
                        Integer.toHexString(eventId2);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                EarphoneControlsItem.applyConnectionState((EarphoneControlsItem) this.owner, (Integer) obj);
                return;
            // Find device preference. The view state is applied only when it differs from the
            // stored one, together with whether the stored connect state is 2; a repeated value
            // only logs its name from VIEW_STATE_NAMES.
            case 6:
                int intValue3 = ((Integer) obj).intValue();
                SparseArray viewStateNames = FindDevicePreference.VIEW_STATE_NAMES;
                FindDevicePreference findDevicePreference = (FindDevicePreference) this.owner;
                LogUtil.d("FindDevicePreference", "onViewStateChange viewState = " + FindDevicePreference.VIEW_STATE_NAMES.get(intValue3));
                if (findDevicePreference.viewState != intValue3) {
                    findDevicePreference.viewState = intValue3;
                    findDevicePreference.updateViewState(intValue3, findDevicePreference.connectState == 2);
                    return;
                }
                return;
            // Personal dress repository fed with database entities. An entity passes only if
            // matchesFilter accepts its theme id against the product's whitelist dress filter
            // list, which is null when there is no config or function. Accepted entities are
            // stored in dressMap, grouped by product and color, turned into DTOs and published as
            // personalDressList.
            case 7:
                PersonalDressRepositoryServerImpl personalDressRepository2 = (PersonalDressRepositoryServerImpl) this.owner;
                Iterable iterable = (List) obj;
                Intrinsics.checkNotNullParameter(iterable, "entities");
                ArrayList<PersonalDressEntity> arrayList2 = new ArrayList<>();
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    PersonalDressEntity personalDressEntity = (PersonalDressEntity) next;
                    String themeId = personalDressEntity.getThemeId();
                    WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(personalDressEntity.getMProductId(), null);
                    WhitelistConfigDTO.Function function;
                    if (personalDressRepository2.matchesFilter(themeId, (config == null || (function = config.getFunction()) == null) ? null : function.getDressFilterList())) {
                        arrayList2.add(personalDressEntity);
                    }
                }
                // This path only adds or replaces dressMap entries, keyed by color, theme and
                // product; an entity whose key repeats overwrites the earlier one.
                for (PersonalDressEntity personalDressEntity2 : arrayList2) {
                    personalDressRepository2.dressMap.put(PersonalDressRepositoryServerImpl.buildKey(personalDressEntity2.getMColorId(), personalDressEntity2.getThemeId(), personalDressEntity2.getMProductId()), personalDressEntity2);
                }
                personalDressRepository2.getClass();
                // LinkedHashMap keeps groups in first-seen order. Example: entities for product
                // and color P1/0, P1/0 and P2/1 yield groups P1_0 with two entities and P2_1 with
                // one, giving two DTOs in that order.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (PersonalDressEntity personalDressEntity3 : arrayList2) {
                    String str = personalDressEntity3.getMProductId() + "_" + personalDressEntity3.getMColorId();
                    Object obj2 = linkedHashMap.get(str);
                    if (obj2 == null) {
                        obj2 = new ArrayList();
                        linkedHashMap.put(str, obj2);
                    }
                    ((List) obj2).add(personalDressEntity3);
                }
                ArrayList arrayList3 = new ArrayList(linkedHashMap.size());
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    // Each group's product id and color come from its first entity; a group is
                    // only created when an entity is added, so it has at least one.
                    PersonalDressDTO personalDressDTO = new PersonalDressDTO(null, 0, null, 7, null);
                    personalDressDTO.setProductId(((PersonalDressEntity) ((List) entry.getValue()).get(0)).getMProductId());
                    personalDressDTO.setColor(((PersonalDressEntity) ((List) entry.getValue()).get(0)).getMColorId());
                    Iterable iterable2 = (Iterable) entry.getValue();
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                    Iterator it2 = iterable2.iterator();
                    while (it2.hasNext()) {
                        PersonalDressEntity personalDressEntity4 = (PersonalDressEntity) it2.next();
                        // Each entity is copied field by field into a fresh PersonalDressData.
                        // Title and summary go through JsonUtils.decodeText, a null theme id
                        // becomes "-1", and getAnimStatic feeds both the static flag and the
                        // animation type.
                        PersonalDressDTO.PersonalDressData personalDressData = new PersonalDressDTO.PersonalDressData(null, 0, 0, null, null, null, 0, null, null, null, null, 0, null, 0, 0, null, null, 0, null, null, null, null, null, null, 0, null, null, null, 0, null, 0, 0, null, null, null, 0, false, -1, 31, null);
                        personalDressData.setAnimSHA256(personalDressEntity4.getAnimSHA256());
                        personalDressData.setAnimSize(personalDressEntity4.getAnimSize());
                        personalDressData.setAnimUploadTime(personalDressEntity4.getAnimUploadTime());
                        personalDressData.setAnimUrl(personalDressEntity4.getAnimUrl());
                        personalDressData.setDarkAnimSHA256(personalDressEntity4.getDarkAnimSHA256());
                        personalDressData.setDarkAnimSize(personalDressEntity4.getDarkAnimSize());
                        personalDressData.setDarkAnimUploadTime(personalDressEntity4.getDarkAnimUploadTime());
                        personalDressData.setDarkAnimUrl(personalDressEntity4.getDarkAnimUrl());
                        personalDressData.setDarkPreviewAnim(personalDressEntity4.getDarkPreviewAnim());
                        personalDressData.setDarkPreviewAnimSHA256(personalDressEntity4.getDarkPreviewAnimSHA256());
                        personalDressData.setDarkPreviewAnimSize(personalDressEntity4.getDarkPreviewAnimSize());
                        personalDressData.setId(personalDressEntity4.getId());
                        personalDressData.setStatic(personalDressEntity4.getAnimStatic());
                        personalDressData.setPreviewAnim(personalDressEntity4.getPreviewAnim());
                        personalDressData.setPreviewAnimSHA256(personalDressEntity4.getPreviewAnimSHA256());
                        personalDressData.setPreviewAnimSize(personalDressEntity4.getPreviewAnimSize());
                        personalDressData.setPreviewDetailImgUrl(personalDressEntity4.getPreviewDetailImgUrl());
                        personalDressData.setPreviewListImgUrl(personalDressEntity4.getPreviewListImgUrl());
                        personalDressData.setSummary(JsonUtils.decodeText(personalDressEntity4.getSummary()));
                        String themeId2 = personalDressEntity4.getThemeId();
                        if (themeId2 == null) {
                            themeId2 = "-1";
                        }
                        personalDressData.setThemeId(themeId2);
                        personalDressData.setTitle(JsonUtils.decodeText(personalDressEntity4.getTitle()));
                        personalDressData.setToneSHA256(personalDressEntity4.getToneSHA256());
                        personalDressData.setToneSize(personalDressEntity4.getToneSize());
                        personalDressData.setToneUploadTime(personalDressEntity4.getToneUploadTime());
                        personalDressData.setToneUrl(personalDressEntity4.getToneUrl());
                        personalDressData.setTonePreviewSHA256(personalDressEntity4.getTonePreviewSHA256());
                        personalDressData.setTonePreviewSize(personalDressEntity4.getTonePreviewSize());
                        personalDressData.setTonePreviewUrl(personalDressEntity4.getTonePreviewUrl());
                        personalDressData.setMaterialType(personalDressEntity4.getMaterialType());
                        personalDressData.setAnimType(personalDressEntity4.getAnimStatic());
                        personalDressData.setPublishStatus(personalDressEntity4.getPublishStatus());
                        personalDressData.setPriority(personalDressEntity4.getPriority());
                        personalDressData.setTags(personalDressEntity4.getTags());
                        personalDressData.setCardZipUrl(personalDressEntity4.getCardZipUrl());
                        personalDressData.setCardZipSHA256(personalDressEntity4.getCardZipSHA256());
                        personalDressData.setDownloadCount(personalDressEntity4.getDownloadCount());
                        personalDressData.setActivity(personalDressEntity4.getActivity());
                        arrayList4.add(personalDressData);
                    }
                    personalDressDTO.setPersonalDressData(arrayList4);
                    arrayList3.add(personalDressDTO);
                }
                personalDressRepository2.personalDressList = arrayList3;
                // Debug-only dump that lists, for each product and color, every theme id with its
                // priority.
                if (LogUtil.isDebug()) {
                    Iterable<PersonalDressDTO> iterable3 = personalDressRepository2.personalDressList;
                    ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
                    for (PersonalDressDTO personalDressDTO2 : iterable3) {
                        String productId = personalDressDTO2.getProductId();
                        int color = personalDressDTO2.getColor();
                        Iterable personalDressData2 = personalDressDTO2.getPersonalDressData();
                        if (personalDressData2 != null) {
                            list = new ArrayList(CollectionsKt.collectionSizeOrDefault(personalDressData2, 10));
                            Iterator it3 = personalDressData2.iterator();
                            while (it3.hasNext()) {
                                PersonalDressDTO.PersonalDressData personalDressData3 = (PersonalDressDTO.PersonalDressData) it3.next();
                                list.add(personalDressData3.getThemeId() + " " + personalDressData3.getPriority());
                            }
                        } else {
                            list = null;
                        }
                        arrayList5.add(BundleHelper.concatMixed(color, "productId:", productId, " color:", " dress:").append(list).toString());
                    }
                    LogUtil.info("PersonalDressRepository", "personalDressDtoList db:" + arrayList5);
                }
                // The first delivery notifies with dressMap and then completes loadFuture. Later
                // deliveries replace the list without that notification.
                CompletableFuture<Unit> completableFuture3 = personalDressRepository2.loadFuture;
                if (!completableFuture3.isDone()) {
                    personalDressRepository2.notifyDressChanged(personalDressRepository2.dressMap);
                    completableFuture3.complete(null);
                    return;
                }
                return;
            // Play tone state machine. The latest ear status is stored on every change, but
            // listeners are notified only while the device address is a valid Bluetooth address
            // and the machine is not idle.
            case 8:
                PlayToneStateMachine playToneStateMachine = (PlayToneStateMachine) this.owner;
                EarStatusDTO earStatusDTO = (EarStatusDTO) obj;
                playToneStateMachine.earStatus = earStatusDTO;
                if (BluetoothAdapter.checkBluetoothAddress(playToneStateMachine.deviceAddress) && !playToneStateMachine.isIdle()) {
                    // Listeners are called under the list's lock, by index over the size read
                    // before the loop, and null entries are skipped.
                    synchronized (playToneStateMachine.stateListeners) {
                        LogUtil.info("PlayToneStateMachine", "onEarStatusInfoChanged  earStatus = " + earStatusDTO + ", listeners num = " + playToneStateMachine.stateListeners.size());
                        ArrayList<EarStatusCallback> arrayList6 = playToneStateMachine.stateListeners;
                        int size = arrayList6.size();
                        for (int i11 = 0; i11 < size; i11++) {
                            EarStatusCallback earStatusCallback = arrayList6.get(i11);
                            if (earStatusCallback != null) {
                                earStatusCallback.onEarStatusChanged(earStatusDTO);
                            }
                        }
                    }
                    return;
                }
                return;
            // Ear scan screen. Both buds in ear hides the tips (GONE) and enables Continue; a null
            // status or a bud out of ear shows the tips (VISIBLE) and disables Continue. A view
            // still unset throws the Kotlin uninitialized property exception.
            case 9:
                EarStatusDTO earStatusDTO2 = (EarStatusDTO) obj;
                LogUtil.info("EarScanFragmentV2", "onEarStatusInfoChanged, bothInEar: " + (earStatusDTO2 != null ? Boolean.valueOf(earStatusDTO2.bothInEar()) : null) + ", statusInfo: " + earStatusDTO2);
                EarScanFragment earScanFragment = (EarScanFragment) this.owner;
                if (earStatusDTO2 == null || !earStatusDTO2.bothInEar()) {
                    View view = earScanFragment.earStatusTips;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEarStatusTips");
                        throw null;
                    }
                    view.setVisibility(0);
                    View view2 = earScanFragment.continueBtn;
                    if (view2 != null) {
                        view2.setEnabled(false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContinueBtn");
                        throw null;
                    }
                }
                View view3 = earScanFragment.earStatusTips;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mEarStatusTips");
                    throw null;
                }
                view3.setVisibility(8);
                View view4 = earScanFragment.continueBtn;
                if (view4 != null) {
                    view4.setEnabled(true);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContinueBtn");
                    throw null;
                }
            // Hearing enhancement screen finishes when the adapter state is 13 or 10, the
            // BluetoothAdapter values for turning off and off.
            case 10:
                int intValue4 = ((Integer) obj).intValue();
                int i7 = HearingEnhancementActivity.DEFAULT_CODE;
                HearingEnhancementActivity hearingEnhancementActivity = (HearingEnhancementActivity) this.owner;
                hearingEnhancementActivity.getClass();
                LogUtil.info("HearingEnhancementActivity", "onBluetoothStateChanged, state: " + intValue4);
                if (intValue4 == 13 || intValue4 == 10) {
                    hearingEnhancementActivity.finish();
                }
                return;
            // Back press handling stays enabled only while the observed state is 2.
            case 11:
                ((BackPressCallback) this.owner).setEnabled(((Integer) obj).intValue() == 2);
                return;
            // Screen state change. The retry helper gets the default delay and the inverted flag,
            // so false from the source is passed as true.
            case 12:
                ((RetryHandler) this.owner).retryWithDelay(RetryHandler.DEFAULT_DELAY, "ScreenStateRepository", !((Boolean) obj).booleanValue());
                return;
            case 13:
                AutoSwitchLinkSwitchPreference.applyStatus((AutoSwitchLinkSwitchPreference) this.owner, (EarphoneStatus) obj);
                return;
            case 14:
                GameModeItem.applyGameModeInfo((GameModeItem) this.owner, (GameModeInfo) obj);
                return;
            case 15:
                HearingEnhancementItem.applyStatus((HearingEnhancementItem) this.owner, (EarphoneStatus) obj);
                return;
            // High audio detail. State 2 shows a pending toast once and clears its flag; any other
            // state disables the audio switch. This branch does not enable the switch again on
            // state 2.
            case 16:
                int intValue5 = ((Integer) obj).intValue();
                HighAudioDetailFragment highAudioDetailFragment = (HighAudioDetailFragment) this.owner;
                BundleHelper.logInfo(intValue5, "onConnectionChanged: ", "HighAudioDetailFragment");
                if (intValue5 == 2) {
                    if (highAudioDetailFragment.pendingToast) {
                        highAudioDetailFragment.pendingToast = false;
                        com.oplus.melody.common.util.ToastUtil.show(highAudioDetailFragment.context, highAudioDetailFragment.context.getString(2131886929));
                    }
                } else {
                    highAudioDetailFragment.audioSwitch.setEnabled(false);
                }
                return;
            // Spine health repository. It handles history, fatigue time and cervical remind time
            // events; other ids return at once without the verbose step.
            case 17:
                BluetoothReceiveDTO<? extends Parcelable> bluetoothReceiveDTO3 = (BluetoothReceiveDTO<? extends Parcelable>) obj;
                SpineHealthRepository spineHealthRepository = (SpineHealthRepository) this.owner;
                spineHealthRepository.getClass();
                if (bluetoothReceiveDTO3 != null) {
                    int eventId3 = bluetoothReceiveDTO3.getEventId();
                    switch (eventId3) {
                        // History goes to the common pool only when the list is non-empty; an
                        // empty list logs and stops.
                        case 1048666:
                            DeviceInfo deviceInfo4 = (DeviceInfo) bluetoothReceiveDTO3.getData();
                            List<SpineHistoryDataInfo> spineHistoryDatas = deviceInfo4.getSpineHistoryDatas();
                            if (com.oplus.melody.common.util.CollectionUtils.isEmpty(spineHistoryDatas)) {
                                LogUtil.warn("SpineHealthRepository", "no history data");
                                break;
                            } else {
                                ForkJoinPool.commonPool().execute(new app.task.TaskRunnable(spineHealthRepository, spineHistoryDatas, deviceInfo4, 4));
                                break;
                            }
                        // Fatigue time is published before DeviceInfoTask mode 1 runs on the
                        // common pool. Cervical remind time follows the same order with
                        // TaskDispatcher mode 26.
                        case 1048667:
                            DeviceInfo deviceInfo5 = (DeviceInfo) bluetoothReceiveDTO3.getData();
                            Integer spineFatigueTime = deviceInfo5.getSpineFatigueTime();
                            spineHealthRepository.fatigueTime.updateValue(spineFatigueTime);
                            ForkJoinPool.commonPool().execute(new DeviceInfoTask(1, deviceInfo5));
                            break;
                        case 1048668:
                            DeviceInfo deviceInfo6 = (DeviceInfo) bluetoothReceiveDTO3.getData();
                            Integer cervicalSpineRemindTime = deviceInfo6.getCervicalSpineRemindTime();
                            spineHealthRepository.cervicalTime.updateValue(cervicalSpineRemindTime);
                            ForkJoinPool.commonPool().execute(new TaskDispatcher(deviceInfo6, 26));
                            break;
                        default:
                            return;
                    }
                    if (LogUtil.isVerbose()) {
                        Integer.toHexString(eventId3);
                        return;
                    }
                    return;
                }
                return;
            case 18:
                HeyMelodyApplication.updateLaunchState((HeyMelodyApplication) this.owner, (Boolean) obj);
                return;
            // Health history and info modules each receive the DeviceConnection through their own
            // static handler.
            case 19:
                HealthHistoryDataModule.onConnectionChanged((HealthHistoryDataModule) this.owner, (DeviceConnection) obj);
                return;
            case 20:
                MelodyInfoModule.onConnectionChanged((MelodyInfoModule) this.owner, (DeviceConnection) obj);
                return;
            // Connected device DAO. Raw rows are mapped with DispatchFunction mode 10, filtered
            // with EqItemPredicate mode 5, and grouped into an ArrayMap by EntityGrouper. A copy
            // of the filtered list is published before the groups are passed to CallbackConsumer
            // mode 5.
            case 21:
                List list2 = (List) obj;
                com.oplus.melody.model.db.ConnectedDeviceEncryptDao connectedDeviceEncryptDao = (com.oplus.melody.model.db.ConnectedDeviceEncryptDao) this.owner;
                List collect = (List) list2.stream().map(new DispatchFunction(connectedDeviceEncryptDao, 10)).filter(new EqItemPredicate(5)).collect(Collectors.toList());
                ArrayMap arrayMap = new ArrayMap();
                collect.forEach(new EntityGrouper(arrayMap, 0));
                ArrayList arrayList7 = new ArrayList(collect);
                connectedDeviceEncryptDao.devicesLiveData.updateValue(arrayList7);
                arrayMap.forEach(new CallbackConsumer(connectedDeviceEncryptDao, 5));
                return;
            // Equipment DAO. Rows are mapped through MacEncryptMapper and filtered by
            // EqItemPredicate bound to the DAO. The log shows the input size and the uptime in
            // milliseconds spent on mapping and publishing.
            case 22:
                List list3 = (List) obj;
                com.oplus.melody.model.db.MelodyEquipmentEncryptDao melodyEquipmentEncryptDao = (com.oplus.melody.model.db.MelodyEquipmentEncryptDao) this.owner;
                long uptimeMillis = SystemClock.uptimeMillis();
                List collect2 = (List) list3.stream().map(new MacEncryptMapper(melodyEquipmentEncryptDao)).filter(new EqItemPredicate(melodyEquipmentEncryptDao)).collect(Collectors.toList());
                melodyEquipmentEncryptDao.equipmentsLiveData.updateValue(collect2);
                LogUtil.info("MelodyEquipmentEncryptDao", "queryAll size=" + list3.size() + " time=" + (SystemClock.uptimeMillis() - uptimeMillis));
                return;
            case 23:
                handleEarphoneEvent(obj);
                return;
            // Zen mode repository. It reacts to connection, zen switch status, zen file info and
            // capability events; other ids return at once.
            case 24:
                BluetoothReceiveDTO<? extends Parcelable> bluetoothReceiveDTO4 = (BluetoothReceiveDTO<? extends Parcelable>) obj;
                ZenModeRepositoryServerImpl zenModeRepository2 = (ZenModeRepositoryServerImpl) this.owner;
                zenModeRepository2.getClass();
                if (bluetoothReceiveDTO4 != null) {
                    int eventId4 = bluetoothReceiveDTO4.getEventId();
                    switch (eventId4) {
                        case 1048592:
                            Parcelable data2 = bluetoothReceiveDTO4.getData();
                            // Any connection state other than 2 refreshes zen mode for the device,
                            // with the event name as the reason.
                            if ((data2 instanceof DeviceInfo) && ((DeviceInfo) data2).getDeviceConnectState() != 2) {
                                zenModeRepository2.refreshZenMode(((DeviceInfo) data2).getDeviceAddress(), "EVENT_ID_BT_CONNECTION_STATE");
                                break;
                            }
                            break;
                        case 1048627:
                            Parcelable data3 = bluetoothReceiveDTO4.getData();
                            if (data3 instanceof DeviceInfo) {
                                DeviceInfo deviceInfo7 = (DeviceInfo) data3;
                                String str2 = "EVENT_ID_BT_GET_ZEN_MODE_SWITCH_STATUS_" + deviceInfo7.getZenModeSwitchStatus();
                                String deviceAddress3 = deviceInfo7.getDeviceAddress();
                                // A non-zero switch status waits for the zen mode future for the
                                // address and hands its result to ResultCallback mode 4; status 0
                                // refreshes at once. The reason carries the status, so status 1
                                // gives EVENT_ID_BT_GET_ZEN_MODE_SWITCH_STATUS_1.
                                if (deviceInfo7.getZenModeSwitchStatus() != 0) {
                                    zenModeRepository2.getZenModeFuture(deviceAddress3).whenComplete(new ResultCallback(zenModeRepository2, deviceAddress3, str2, 4));
                                    break;
                                } else {
                                    zenModeRepository2.refreshZenMode(deviceAddress3, str2);
                                    break;
                                }
                            }
                            break;
                        case 1048628:
                            Parcelable data4 = bluetoothReceiveDTO4.getData();
                            if (data4 instanceof ZenModeFileInformation) {
                                ZenModeFileInformation zenModeFileInformation = (ZenModeFileInformation) data4;
                                // The file id, name and well flag are copied into a fresh
                                // ZenModeFileInfo before it is published.
                                ZenModeFileInfo zenModeFileInfo = new ZenModeFileInfo();
                                zenModeFileInfo.setFileId(zenModeFileInformation.getFileId());
                                zenModeFileInfo.setFileName(zenModeFileInformation.getFileName());
                                zenModeFileInfo.setFileWell(zenModeFileInformation.isFileWell());
                                zenModeRepository2.zenFileInfo.updateValue(zenModeFileInfo);
                                break;
                            }
                            break;
                        case 1048649:
                            Parcelable data5 = bluetoothReceiveDTO4.getData();
                            if (data5 instanceof DeviceInfo) {
                                DeviceInfo deviceInfo8 = (DeviceInfo) data5;
                                WhitelistConfigDTO config2 = WhitelistRepository.getInstance().findConfig(j1_2.colorToHex(deviceInfo8.getProductId()), deviceInfo8.getDeviceName());
                                // The config value mapped through ResultMapper mode 21 and
                                // ResultConverterFunction mode 0 must equal 2. A missing config
                                // maps to 0, so config2 is non-null whenever the fetch runs.
                                if (((Integer) Optional.ofNullable(config2).map(new ResultMapper(21)).map(new ResultConverterFunction(0)).orElse(0)).intValue() == 2) {
                                    String deviceAddress4 = deviceInfo8.getDeviceAddress();
                                    String configId = config2.getId();
                                    zenModeRepository2.fetchZenModeFile(deviceAddress4, deviceInfo8.getColorId(), configId, "ZenModeRepository").whenComplete(new ActiveSceneCallback(deviceAddress4, 1));
                                    break;
                                }
                            }
                            break;
                        default:
                            return;
                    }
                    if (LogUtil.isVerbose()) {
                        Integer.toHexString(eventId4);
                        return;
                    }
                    return;
                }
                return;
            // Personal noise dialog closes on any non-null result and ignores null.
            case 25:
                NoiseExistResult noiseExistResult = (NoiseExistResult) obj;
                PersonalNoiseDialog personalNoiseDialog = (PersonalNoiseDialog) this.owner;
                if (noiseExistResult == null) {
                    personalNoiseDialog.getClass();
                    return;
                } else {
                    personalNoiseDialog.dismiss();
                    return;
                }
            // These two dialogs close once the observed state is not 2; the controller first
            // checks that its alert dialog exists.
            case 26:
                Integer num = (Integer) obj;
                PersonalNoiseDialogHelper personalNoiseDialogHelper = (PersonalNoiseDialogHelper) this.owner;
                personalNoiseDialogHelper.getClass();
                if (num.intValue() != 2) {
                    personalNoiseDialogHelper.dismiss();
                    return;
                }
                return;
            case 27:
                Integer num2 = (Integer) obj;
                PersonalNoiseDialogController personalNoiseDialogController = (PersonalNoiseDialogController) this.owner;
                personalNoiseDialogController.getClass();
                if (num2.intValue() != 2) {
                    AlertDialog alertDialog = personalNoiseDialogController.alertDialog;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            // Keeps whether both buds are in ear on the dialog; a null status only logs and keeps
            // the old value.
            case 28:
                EarStatusDTO earStatusDTO3 = (EarStatusDTO) obj;
                PersonalNoiseNotExistDialog personalNoiseNotExistDialog = (PersonalNoiseNotExistDialog) this.owner;
                personalNoiseNotExistDialog.getClass();
                if (earStatusDTO3 == null) {
                    LogUtil.info("PersonalizedNoiseNotExistDialogFragment", "PersonalNoiseItem: earStatusDTO is null");
                    return;
                }
                personalNoiseNotExistDialog.bothInEar = earStatusDTO3.bothInEar();
                LogUtil.d("PersonalizedNoiseNotExistDialogFragment", "PersonalNoiseItem: mBothInEar:" + personalNoiseNotExistDialog.bothInEar);
                return;
            // Every other type, including codes without a case, treats the owner as a repository
            // with mode, pendingFuture and addressLiveData. Carousel owners go through
            // filterSwitch; any other owner is cast to RenmeZoRepositoryServer, so an unrelated
            // owner type throws here.
            default:
                BluetoothReceiveDTO<? extends Parcelable> bluetoothReceiveDTO5 = (BluetoothReceiveDTO<? extends Parcelable>) obj;
                // The Koin repository 25000 (CarouselDressRepositoryServerImpl) keeps a switch
                // state of its own under this kind too, read by the same rules.
                if (this.owner instanceof CarouselDressRepositoryServerImpl) {
                    filterSwitch((CarouselDressRepositoryServerImpl) this.owner, bluetoothReceiveDTO5);
                    return;
                }
                RenmeZoRepositoryServer renmeZoRepository = (RenmeZoRepositoryServer) this.owner;
                renmeZoRepository.getClass();
                if (bluetoothReceiveDTO5 != null) {
                    int eventId5 = bluetoothReceiveDTO5.getEventId();
                    // mode records which connection is awaited. Mode 0 waits for headset or A2DP
                    // state 2 from ids 1048594 and 1048595; mode 1 waits for the RenmeZo profile
                    // from 1048596. A match completes pendingFuture with status 0 and the address,
                    // clears it, and sets mode to -1 so later events complete nothing. Example: in
                    // mode 1, an A2DP connect is ignored.
                    if (eventId5 != 1048671) {
                        switch (eventId5) {
                            case 1048594:
                            case 1048595:
                                DeviceInfo deviceInfo9 = (DeviceInfo) bluetoothReceiveDTO5.getData();
                                if (renmeZoRepository.mode == 0 && deviceInfo9 != null && (deviceInfo9.getDeviceHeadsetConnectState() == 2 || deviceInfo9.getDeviceA2dpConnectState() == 2)) {
                                    LogUtil.info("m_bt_le.RenmeZoRepository", "filterBluetoothData, headsetState = " + deviceInfo9.getDeviceHeadsetConnectState() + ", a2dpState = " + deviceInfo9.getDeviceA2dpConnectState());
                                    String deviceAddress5 = deviceInfo9.getDeviceAddress();
                                    if (renmeZoRepository.pendingFuture != null) {
                                        SetCommandStatusDTO setCommandStatusDTO3 = new SetCommandStatusDTO();
                                        setCommandStatusDTO3.setAddress(deviceAddress5);
                                        setCommandStatusDTO3.setSetCommandStatus(0);
                                        renmeZoRepository.pendingFuture.complete(setCommandStatusDTO3);
                                        renmeZoRepository.pendingFuture = null;
                                    }
                                    renmeZoRepository.mode = -1;
                                    break;
                                }
                                break;
                            case 1048596:
                                DeviceInfo deviceInfo10 = (DeviceInfo) bluetoothReceiveDTO5.getData();
                                if (renmeZoRepository.mode == 1 && deviceInfo10 != null && deviceInfo10.isRenmeZoProfileConnected()) {
                                    LogUtil.info("m_bt_le.RenmeZoRepository", "filterBluetoothData, isRenmeZoProfileConnected = " + deviceInfo10.isRenmeZoProfileConnected());
                                    String deviceAddress6 = deviceInfo10.getDeviceAddress();
                                    if (renmeZoRepository.pendingFuture != null) {
                                        SetCommandStatusDTO setCommandStatusDTO4 = new SetCommandStatusDTO();
                                        setCommandStatusDTO4.setAddress(deviceAddress6);
                                        setCommandStatusDTO4.setSetCommandStatus(0);
                                        renmeZoRepository.pendingFuture.complete(setCommandStatusDTO4);
                                        renmeZoRepository.pendingFuture = null;
                                    }
                                    renmeZoRepository.mode = -1;
                                    break;
                                }
                                break;
                            default:
                                return;
                        }
                    } else {
                        // Id 1048671 posts the device address to addressLiveData whatever the
                        // mode.
                        DeviceInfo deviceInfo11 = (DeviceInfo) bluetoothReceiveDTO5.getData();
                        if (deviceInfo11 != null) {
                            String deviceAddress7 = deviceInfo11.getDeviceAddress();
                            LiveDataHelper.postValue(renmeZoRepository.addressLiveData, deviceAddress7);
                        }
                    }
                    if (LogUtil.isVerbose()) {
                        Integer.toHexString(eventId5);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /** The default case's event filter, on CarouselDressRepositoryServerImpl's switch state. */
    private static void filterSwitch(CarouselDressRepositoryServerImpl server, BluetoothReceiveDTO<? extends Parcelable> dto) {
        // A null DTO reads as id 0 and, like any id outside the four handled ones, yields no
        // DeviceInfo and returns.
        int eventId = dto == null ? 0 : dto.getEventId();
        DeviceInfo info = eventId == 1048594 || eventId == 1048595 || eventId == 1048596 || eventId == 1048671
                ? (DeviceInfo) dto.getData() : null;
        if (info == null) {
            return;
        }
        // Posting the address does not depend on mode, as in the inline RenmeZo branch.
        if (eventId == 1048671) {
            LiveDataHelper.postValue(server.addressLiveData, info.getDeviceAddress());
        } else if (eventId == 1048596 ? server.mode == 1 && info.isRenmeZoProfileConnected()
                : server.mode == 0 && (info.getDeviceHeadsetConnectState() == 2 || info.getDeviceA2dpConnectState() == 2)) {
            // The ternary picks the awaited condition from the id: 1048596 needs mode 1 and the
            // RenmeZo profile, while the two profile ids need mode 0 and headset or A2DP state 2.
            // On a match, a pending future completes with status 0 and is cleared, and mode
            // becomes -1 even when no future was waiting.
            if (server.pendingFuture != null) {
                SetCommandStatusDTO status = new SetCommandStatusDTO();
                status.setAddress(info.getDeviceAddress());
                status.setSetCommandStatus(0);
                server.pendingFuture.complete(status);
                server.pendingFuture = null;
            }
            server.mode = -1;
        }
    }
}

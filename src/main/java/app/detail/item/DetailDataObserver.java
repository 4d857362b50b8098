/*
 * Routes change notifications to many unrelated screens and repositories through one class. Each
 * instance pairs a target object with an integer type, and onChanged casts both the target and the
 * incoming value according to that type before acting. Some branches only forward to a method on
 * the target. Others do the work inline: enabling or disabling controls from a connection state,
 * choosing which resource image or animation to show, or completing pending command futures. The
 * type passed to the constructor must match both the target's class and the kind of value the
 * observed source emits, because every cast is unchecked until it runs; a mismatch throws
 * ClassCastException on the first change.
 */
package app.detail.item;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import app.async.ThreadUtils;
import app.util.convert.BundleHelper;
import app.headset.support.GeneralHelper;
import app.fragment.LiveDataObserver;
import app.task2.TimedTask;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import app.cardconfig.ProductCardConfig;
import app.cardconfig.ResourcePathConfig;
import app.zaldario.IntPair;
import app.zaldario.ZaldaRioFragment;
import app.zaldario.NeckZaldaRioFragment;
import app.ui.attrs3.MelodyUiUtils;
import app.wellevel.CommandStatus;
import app.detail4.DetailItem;
import app.detail4.DetailMainPreferenceFragment;
import app.melody.status.EarphoneStatus;
import app.noisereduction2.NoiseReductionState;
import app.noisereduction2.EqDialogDismissListener;
import app.multiselect.MultiSelectDialogBuilder;
import app.multiselect.MultiSelectListPreferenceDialogFragment;
import headset.shoot.HeadSetShootFragment;
import app.ui.actions.ActionSupplier;
import app.about.CallbackConsumer;
import app.callback.SupplierDispatch;
import fragment.callbacks.ReportLogger;
import app.resource.ProductResource;
import app.service.speech.ObservableValue;
import app.mapping.ResultMapper;
import app.media.TaskDispatcher;
import app.melody.task.WhitelistRepository;
import vocal.VocalEnhanceVO;
import ixrovo.BassEngineValue;
import ixrovo.EqRepositoryServerImpl;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import androidx.fragment.app.DialogFragment;
import com.oplus.melody.alive.service.MelodyAliveService;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.SetCommandStateInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import com.oplus.melody.ui.component.control.ZaldaRioVO;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesConnectItem;
import com.oplus.melody.ui.component.detail.noisereduction.NoiseReductionItem;
import com.oplus.melody.ui.component.detail.opsreduction.OpsReductionVO;
import com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar.NoiseReductionButtonSeekBarView;
import com.oplus.melody.ui.component.detail.spinehealth.SpineHealthItem;
import com.oplus.melody.ui.component.detail.vocalenhance.VocalEnhanceSwitchItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Holds no state beyond its two final fields, so one instance is made per observed source;
 * ModelViewItem.observeData, for example, creates one with type 0.
 */
public final class DetailDataObserver implements LiveDataObserver {
    /**
     * Receiver of every update; its runtime class must match the branch chosen by type.
     */
    public final Object target;
    /**
     * Branch selector for onChanged; any value without its own case, including 8 and 12, falls
     * through to the default VoiceAssistController branch.
     */
    public final int type;

    public DetailDataObserver(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object obj) {
        // Scratch flag reused by several branches for a disabled state or a log value; each branch
        // starts from false.
        boolean flag = false;
        Object obj2 = this.target;
        // type selects which observer callback this instance handles
        switch (this.type) {
            case 0:
                ModelViewItem.dispatchSourceChanged((ModelViewItem) obj2, (ProductResource) obj);
                return;
            case 1:
                // Unboxing throws NullPointerException if the source emits null instead of a
                // Boolean.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                LogUtil.info("MelodyAliveService", "getBluetoothPermission value=" + booleanValue);
                // Only a granted value does any work; false leaves the service and the timed task
                // untouched.
                if (booleanValue) {
                    MelodyAliveService melodyAliveService = (MelodyAliveService) obj2;
                    // Starts the service itself with command code 1001 before the timed task runs.
                    ServiceUtils.startService(melodyAliveService, ServiceUtils.commandIntent(1001, melodyAliveService));
                    KClass classRef = Reflection.getOrCreateKotlinClass(TimedTask.class);
                    // getOrNull returns null when no Koin application has been started, and this
                    // branch turns that into IllegalStateException rather than silently skipping
                    // the task.
                    Koin koin = GlobalContext.INSTANCE.getOrNull();
                    if (koin != null) {
                        // Resolved from the root scope with no qualifier and no parameters; a null
                        // result skips execution.
                        TimedTask timedTask = (TimedTask) koin.getScopeRegistry().getRootScope().get(classRef, null, null);
                        if (timedTask != null) {
                            timedTask.execute();
                            return;
                        }
                        return;
                    }
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                return;
            case 2:
                MultiDevicesConnectItem.dispatchStatusChanged((MultiDevicesConnectItem) obj2, (EarphoneStatus) obj);
                return;
            case 3:
                ((NoiseReductionItem) obj2).onEarphoneDataChanged((NoiseReductionState) obj);
                return;
            case 4:
                OpsReductionVO opsReductionVO = (OpsReductionVO) obj;
                NoiseReductionButtonSeekBarView noiseReductionButtonSeekBarView = (NoiseReductionButtonSeekBarView) obj2;
                noiseReductionButtonSeekBarView.getClass();
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.info("NoiseReductionButtonSeekBarView", "onEarphoneDataChanged opsReductionVO = " + opsReductionVO, null);
                }
                int currentNoiseReductionModeIndex = opsReductionVO.getCurrentNoiseReductionModeIndex();
                // The switch info is replaced on every update, even when the mode index below is
                // negative.
                noiseReductionButtonSeekBarView.mSwitchNoiseReductionInfo = opsReductionVO.getSwitchNoiseReductionInfo();
                // A negative index keeps the previously stored mNoiseReductionInfo; zero or above
                // builds a fresh info of type 1, so index 2 is stored as current mode value 2.
                if (currentNoiseReductionModeIndex >= 0) {
                    NoiseReductionInfo noiseReductionInfo = new NoiseReductionInfo();
                    noiseReductionInfo.setType(1);
                    noiseReductionInfo.setCurrentNoiseReductionModeValue(opsReductionVO.getCurrentNoiseReductionModeIndex(), true);
                    noiseReductionButtonSeekBarView.mNoiseReductionInfo = noiseReductionInfo;
                }
                // Any connection state other than 2 disables the view; state 3, for example, gives
                // setDisabled(true), and refresh then redraws with the new info and disabled
                // state.
                if (opsReductionVO.getConnectionState() != 2) {
                    flag = true;
                }
                noiseReductionButtonSeekBarView.setDisabled(flag);
                noiseReductionButtonSeekBarView.refresh();
                return;
            case 5:
                ZaldaRioVO zaldaRioVO = (ZaldaRioVO) obj;
                BaseZaldaRioFragment controlFragment = (BaseZaldaRioFragment) obj2;
                StringBuilder message = new StringBuilder("onZaldaRioChange: zaldaRioVO==null:");
                if (zaldaRioVO == null) {
                    flag = true;
                }
                TaskDispatcher.logResult(message, flag, "BaseZaldaRioFragment");
                // A null value is only logged above; nothing on the fragment changes.
                if (zaldaRioVO != null) {
                    LogUtil.info("BaseZaldaRioFragment", "onZaldaRioChange:zaldaRioVO: " + zaldaRioVO, null);
                    // On large screens the fragment stays open across state changes and toggles
                    // its controls instead.
                    if (DeviceFeatureUtils.isLargeScreen(controlFragment.requireContext())) {
                        // State 2 re-enables the controls and clears mDialogDismissed, so the next
                        // drop out of state 2 may dismiss dialogs again.
                        if (zaldaRioVO.getConnectState() == 2) {
                            controlFragment.mBinding.controlContainer.setEnabled(true);
                            controlFragment.mDialogDismissed = false;
                            controlFragment.mControlEntry.setEnabled(true);
                        } else {
                            // Only the topmost fragment of the parent manager is checked; an open
                            // bottom sheet there is dismissed at most once, because
                            // mDialogDismissed stays true until state 2 returns.
                            if (controlFragment.getParentFragmentManager().getFragments().size() > 0) {
                                Fragment fragment = controlFragment.getParentFragmentManager().getFragments().get(controlFragment.getParentFragmentManager().getFragments().size() - 1);
                                if (fragment instanceof DialogFragment) {
                                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                                    if ((dialog instanceof COUIBottomSheetDialog) && !controlFragment.mDialogDismissed) {
                                        ((COUIBottomSheetDialog) dialog).dismiss(true);
                                        controlFragment.mDialogDismissed = true;
                                    }
                                }
                            }
                            // Same check on the child manager's topmost fragment for a
                            // multi-select dialog; if the parent check already dismissed a dialog,
                            // mDialogDismissed blocks this one.
                            if (controlFragment.getChildFragmentManager().getFragments().size() > 0) {
                                Fragment fragment2 = controlFragment.getChildFragmentManager().getFragments().get(controlFragment.getChildFragmentManager().getFragments().size() - 1);
                                if (fragment2 instanceof MultiSelectListPreferenceDialogFragment) {
                                    Dialog dialog2 = ((MultiSelectListPreferenceDialogFragment) fragment2).getDialog();
                                    if ((dialog2 instanceof MultiSelectDialogBuilder) && !controlFragment.mDialogDismissed) {
                                        ((MultiSelectDialogBuilder) dialog2).dismiss();
                                        controlFragment.mDialogDismissed = true;
                                    }
                                }
                            }
                            controlFragment.mBinding.controlContainer.setEnabled(false);
                            controlFragment.mControlEntry.setEnabled(false);
                        }
                    }
                    // On other screens state 3 finishes the host activity and skips building the
                    // list; a detached fragment with no activity simply returns.
                    if ((!DeviceFeatureUtils.isLargeScreen(controlFragment.requireContext())) && zaldaRioVO.getConnectState() == 3) {
                        Activity activity = controlFragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                            return;
                        }
                        return;
                    }
                    // Collects converted entries: the general control list always, and the call
                    // and music lists only on vendor devices at OS version 19 or higher, or on
                    // large screens.
                    ArrayList arrayList = new ArrayList();
                    List<ZaldaRioVO.ControlAction> control = zaldaRioVO.getControl();
                    List<ZaldaRioVO.ControlAction> callControl = zaldaRioVO.getCallControl();
                    List<ZaldaRioVO.ControlAction> musicControl = zaldaRioVO.getMusicControl();
                    if (control != null && !control.isEmpty()) {
                        arrayList.addAll((Collection) control.stream().map(new ResultConverterFunction(8)).collect(Collectors.toList()));
                    }
                    if ((DeviceFeatureUtils.isVendorDevice(controlFragment.getContext()) && DeviceFeatureUtils.getOsVersion() >= 19) || DeviceFeatureUtils.isLargeScreen(controlFragment.getContext())) {
                        if (callControl != null && !callControl.isEmpty()) {
                            arrayList.addAll((Collection) callControl.stream().map(new ZenModeResultFunction(16)).collect(Collectors.toList()));
                        }
                        if (musicControl != null && !musicControl.isEmpty()) {
                            arrayList.addAll((Collection) musicControl.stream().map(new ResultConverterFunction(6)).collect(Collectors.toList()));
                        }
                    }
                    // With no entries at all, the fragment handles the empty case and no async
                    // work is started.
                    if (arrayList.isEmpty()) {
                        controlFragment.onControlListEmpty();
                        return;
                    }
                    controlFragment.mNoiseReductionModeList = zaldaRioVO.getNoiseReductionModeList(controlFragment.mModeListKey, controlFragment.mModeListConfig);
                    StringBuilder versionMessage = new StringBuilder("onZaldaRioChange: zaldaRioVO.getVersionInfoList() == null:");
                    // flag is still false at this point because zaldaRioVO was non-null, so it now
                    // records only whether the version list is null.
                    if (zaldaRioVO.getDeviceVersionList() == null) {
                        flag = true;
                    }
                    versionMessage.append(flag);
                    LogUtil.debug("BaseZaldaRioFragment", versionMessage.toString());
                    // The supplier runs on the serial executor; its result is then consumed on the
                    // main executor together with the collected list, and exceptionally attaches a
                    // handler for a failure in either stage.
                    CompletableFuture.supplyAsync(new SupplierDispatch(12, controlFragment, zaldaRioVO), ThreadUtils.ThreadHolder.serialToken).thenAcceptAsync(new EqDialogDismissListener(controlFragment, arrayList, zaldaRioVO, 1), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new ZenModeResultFunction(14));
                    return;
                }
                return;
            case 6:
                IntPair intPair = (IntPair) obj;
                ZaldaRioFragment zaldaRioFragment = (ZaldaRioFragment) obj2;
                // Without a resource root no lookup happens, and the ear images keep their current
                // visibility.
                ResourcePathConfig resourcePathConfig = zaldaRioFragment.mResourceRoot;
                if (resourcePathConfig != null) {
                    // Both ears use the same pair (first, second) but are looked up in separate
                    // left and right resource lists.
                    MelodyResourceDO leftResource = zaldaRioFragment.findMelodyResource(intPair.first, resourcePathConfig.getRootPath(), intPair.second, zaldaRioFragment.mLeftResources);
                    List<MelodyResourceDO> list = zaldaRioFragment.mRightResources;
                    String rootPath = zaldaRioFragment.mResourceRoot.getRootPath();
                    int first = intPair.first;
                    // When bindEarResources returns true, both static ear images are set to GONE
                    // (8); otherwise they stay as they are.
                    if (zaldaRioFragment.bindEarResources(leftResource, zaldaRioFragment.findMelodyResource(first, rootPath, intPair.second, list))) {
                        zaldaRioFragment.mLeftEarImage.setVisibility(8);
                        zaldaRioFragment.mRightEarImage.setVisibility(8);
                    }
                }
                return;
            case 7:
                File imageFile;
                ProductCardConfig productCardConfig = (ProductCardConfig) obj;
                NeckZaldaRioFragment neckZaldaRioFragment = (NeckZaldaRioFragment) obj2;
                // A null config returns at once, before any field on the fragment is touched.
                if (productCardConfig != null) {
                    neckZaldaRioFragment.resourceManager = productCardConfig;
                    imageFile = MelodyUiUtils.getResourceFile(neckZaldaRioFragment.getContext(), productCardConfig.getDetailImageRes(), productCardConfig.getRootPath());
                    neckZaldaRioFragment.resourceList = productCardConfig.getLottieRes();
                    // selectedIndex -1 means no selection yet, so the first whitelist control's
                    // button and action seed resourceIndex and selectedIndex; later updates keep
                    // that stored pair.
                    if (neckZaldaRioFragment.selectedIndex == -1) {
                        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(neckZaldaRioFragment.productId, neckZaldaRioFragment.deviceName);
                        if (config != null) {
                            WhitelistConfigDTO.Function function = config.getFunction();
                            if (function != null) {
                                List<WhitelistConfigDTO.Control> controls = function.getControl();
                                if (controls != null && controls.size() > 0) {
                                    neckZaldaRioFragment.resourceIndex = controls.get(0).getButton();
                                    neckZaldaRioFragment.selectedIndex = controls.get(0).getAction();
                                }
                            }
                        }
                    }
                    int button = neckZaldaRioFragment.resourceIndex;
                    int action = neckZaldaRioFragment.selectedIndex;
                    // A pair already held in controlEventLiveData overrides the stored one; a pair
                    // (1, 3), for example, looks up button 1 with action 3.
                    IntPair selection = neckZaldaRioFragment.viewModel.controlEventLiveData.getValue();
                    if (selection != null) {
                        button = selection.first;
                        action = selection.second;
                    }
                    MelodyResourceDO resource = neckZaldaRioFragment.findResource(button, productCardConfig.getRootPath(), action, neckZaldaRioFragment.resourceList);
                    // A shown resource hides the header image and ends the branch; otherwise the
                    // static detail image is used only if its file was resolved.
                    if (neckZaldaRioFragment.showResource(resource)) {
                        neckZaldaRioFragment.headerImage.setVisibility(8);
                        return;
                    } else if (imageFile == null) {
                        return;
                    }
                } else {
                    return;
                }
                // Fallback path: the static image is made VISIBLE (0) and the animation view GONE
                // (8).
                neckZaldaRioFragment.headerImage.setImageURI(Uri.fromFile(imageFile));
                neckZaldaRioFragment.headerImage.setVisibility(0);
                neckZaldaRioFragment.animationView.setVisibility(8);
                return;
            // Types 9, 10, 11 and 14 only cast the value and forward it to the target.
            case 9:
                ((DetailItem) obj2).onConnectionChange((Integer) obj);
                return;
            case 10:
                ((DetailMainPreferenceFragment) obj2).settingListChanged((Map) obj);
                return;
            case 11:
                SpineHealthItem.dispatchStateChanged((SpineHealthItem) obj2, (Integer) obj);
                return;
            case 13:
                String address = (String) obj;
                HeadSetShootFragment headSetShootFragment = (HeadSetShootFragment) obj2;
                ReportLogger.logValue(BundleHelper.concatThree("getRenmeZoSwitchStatusChanged, addr: ", address, ", mAddress: "), headSetShootFragment.mAddress, "HeadSetShootFragment", null);
                // TextUtils.equals treats two nulls as equal, so a null address matches a null
                // mAddress; any other mismatch means the change is for a different device, and it
                // is ignored.
                if (!TextUtils.equals(address, headSetShootFragment.mAddress)) {
                    LogUtil.warn("HeadSetShootFragment", "getRenmeZoSwitchStatusChanged addr not same");
                    return;
                } else {
                    // supplyAsync without an executor runs the supplier on the common
                    // ForkJoinPool; whenComplete then receives either its result or its exception.
                    CompletableFuture.supplyAsync(new ActionSupplier(10, headSetShootFragment, address)).whenComplete(new CallbackConsumer(headSetShootFragment, 26));
                    return;
                }
            case 14:
                ((VocalEnhanceSwitchItem) obj2).onEarphoneDataChanged((VocalEnhanceVO) obj);
                return;
            case 15:
                BluetoothReceiveDTO bluetoothReceiveDTO = (BluetoothReceiveDTO) obj;
                EqRepositoryServerImpl eqRepository = (EqRepositoryServerImpl) obj2;
                eqRepository.getClass();
                // A null event is ignored; only event ids 1048576, 1048619 and 1048658 change
                // state, and any other id does nothing.
                if (bluetoothReceiveDTO != null) {
                    int eventId = bluetoothReceiveDTO.getEventId();
                    if (eventId != 1048576) {
                        if (eventId != 1048619) {
                            if (eventId == 1048658) {
                                DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                                deviceInfo.getDeviceAddress();
                                // eqStateData is not keyed by address, so the latest device's bass
                                // value replaces any earlier one.
                                BassEngineValue bassEngineVO = new BassEngineValue(deviceInfo.getBassEngineValue());
                                eqRepository.eqStateData.updateValue(bassEngineVO);
                            }
                        } else {
                            DeviceInfo deviceInfo2 = (DeviceInfo) bluetoothReceiveDTO.getData();
                            if (deviceInfo2 != null) {
                                String deviceAddress = deviceInfo2.getDeviceAddress();
                                // computeIfAbsent creates the per-address observable on the first
                                // event and reuses it afterwards, so observers of that address
                                // keep getting updates.
                                ObservableValue eqInfoValue = (ObservableValue) eqRepository.eqInfoFlows.computeIfAbsent(deviceAddress, new ResultMapper(4));
                                Collection eqInfoList = deviceInfo2.getEqInfoList();
                                // A null EQ list publishes an empty list rather than skipping the
                                // update, which replaces any earlier values.
                                eqInfoValue.updateValue((List) (eqInfoList == null ? Collections.emptyList() : eqInfoList).stream().map(new ResultMapper(5)).collect(Collectors.toList()));
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.debug("EqRepository", "EVENT_ID_BT_ALL_EQ_DATA " + LogUtil.maskAddress(deviceInfo2.getDeviceAddress()) + " infoList: " + deviceInfo2.getEqInfoList());
                                }
                            }
                        }
                    } else {
                        SetCommandStateInfo setCommandStateInfo = (SetCommandStateInfo) bluetoothReceiveDTO.getData();
                        if (setCommandStateInfo != null) {
                            // Clear bit 0x8000 to get the key of the pending request.
                            int command = setCommandStateInfo.mResponseCommand & (-32769);
                            // The key is address, an underscore, then the masked command; a
                            // response command of 0x8012 masks to 0x12 = 18, giving
                            // "<address>_18". Removing the entry means each pending future is
                            // completed at most once, and a missing or already finished future is
                            // left alone.
                            CompletableFuture completableFuture = (CompletableFuture) eqRepository.pendingQueries.remove(setCommandStateInfo.getAddress() + "_" + command);
                            if (completableFuture != null && !completableFuture.isDone()) {
                                SetCommandStatusDTO setCommandStatusDTO = new SetCommandStatusDTO();
                                setCommandStatusDTO.setAddress(setCommandStateInfo.getAddress());
                                setCommandStatusDTO.setSetCommandStatus(setCommandStateInfo.getSetStatus());
                                completableFuture.complete(setCommandStatusDTO);
                            }
                            // After an EQ set response, successful or not, the full EQ info for
                            // that address is requested again.
                            if (setCommandStateInfo.isSetEqInfoRsp()) {
                                LogUtil.debug("EqRepository", "dispatchSetCommandResult setEqInfo isSuccess = " + setCommandStateInfo.isSuccess() + ", eqid = " + setCommandStateInfo.mRspValue);
                                eqRepository.requestAllEqInfo(setCommandStateInfo.getAddress());
                            }
                        }
                    }
                    if (LogUtil.isVerboseEnabled()) {
                        Integer.toHexString(eventId);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((VoiceAssistController) obj2).mEnableSwitch.setEnabled(((Integer) obj).intValue() == 2);
                return;
        }
    }
}

/*
 * Routes each LiveData update to one of several screen handlers. The handler is chosen by a type
 * fixed at construction, and it works directly on the target's fields and views. Case 0 records
 * whether both earbuds are in the ear. Case 1 rebuilds the ear images or animations from a product
 * card config, and case 3 swaps a neck device header for a resource. Case 5 updates the detail
 * view model and, on the first detail, wires up the screen's observers; the other cases forward
 * the value or sync voice assistant switches. The adapter keeps no state of its own beyond its two
 * final fields, so every change lands in the target.
 */
package app.detail3;

import app.dispatch.DispatchTask;
import app.dispatch.DispatchRunnable;

import app.channelswitch.DispatchAdapter;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;

import app.earbuds.AppTrackHelper;
import app.fragment.LiveDataObserver;
import app.service.speech.ObservableValue;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.preference.TwoStatePreference;

import app.async.LiveDataHelper;
import app.async.LiveDataRecord;

import app.earphone.BaseFragment;


import app.melody.task.WhitelistRepository;

import app.remote.ipc.MultiConnectManager;

import app.model.ModelManager;


import app.track2.TrackUtils;

import analytics.EarphoneDtoFunction;
import analytics.EarphoneStateMapper;

import app.devicecard.DeviceActionCallback;

import app.cardconfig.ProductCardConfig;
import app.cardconfig.ResourcePathConfig;

import app.detail4.DetailMainObserver;
import app.detail4.DetailMainRecyclerViewManager;
import app.detail4.DetailMainSourceObserver;
import app.detail4.EarphoneDetail;
import app.detail4.MultiConnectStateListener;

import app.zaldario.ZaldaRioFragment;
import app.zaldario.IntPair;
import app.zaldario.NeckZaldaRioFragment;

import app.common.LogFormat;

import app.ui.attrs3.MelodyUiUtils;

import app.ui.voiceassist.VoiceAssistStatus;


import track.TrackEvent;
import feature.FeatureType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.control.ZaldaRioVO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;
import com.oplus.melody.ui.component.detail.camera.HeadsetShootItem;
import com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar.NoiseReductionButtonSeekBarView;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

/**
 * One LiveData observer for several screens. type picks the branch, and target must be the class
 * that branch casts to: 0 NoiseReductionButtonSeekBarView, 1 ZaldaRioFragment, 2
 * ObservableValue, 3 NeckZaldaRioFragment, 5 DetailMainRecyclerViewManager, 6
 * AutoFirmwareUpdateItem, 8 HeadsetShootItem, anything else
 * VoiceAssistController. A mismatch throws ClassCastException on the first update.
 */
public final class ObserverAdapter implements LiveDataObserver {
    /**
     * Selects the onChanged branch. Any value other than 0, 1, 2, 3, 5, 6 and 8 falls to the voice
     * assistant default.
     */
    public final int type;
    public final Object target;

    /**
     * Takes the target first and the type second, the reverse of the field order, and checks
     * neither.
     */
    public ObserverAdapter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Null handling differs by branch. Cases 0, 1 and 5 test for null themselves. Case 3
     * dereferences the pair only once a resource config exists. The default dereferences the
     * status at once.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                EarStatusDTO earStatusDTO = (EarStatusDTO) obj;
                int level = NoiseReductionButtonSeekBarView.DEFAULT_LEVEL;
                NoiseReductionButtonSeekBarView noiseReductionButtonSeekBarView = (NoiseReductionButtonSeekBarView) this.target;
                // getClass() throws NullPointerException here if the target is null, before the
                // status is looked at.
                noiseReductionButtonSeekBarView.getClass();
                // A null status only logs, and bothInEar keeps whatever value it had before.
                if (earStatusDTO == null) {
                    LogUtil.error("NoiseReductionButtonSeekBarView", "init: earStatusDTO is null");
                } else {
                    noiseReductionButtonSeekBarView.bothInEar = earStatusDTO.bothInEar();
                }
                break;
            case 1:
                ProductCardConfig productCardConfig = (ProductCardConfig) obj;
                ZaldaRioFragment zaldaRioFragment = (ZaldaRioFragment) this.target;
                // Any running countdown is cancelled first, even when the new config is null, so
                // it does not run on past the image change below.
                CountDownTimer countDownTimer = zaldaRioFragment.mCountDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (productCardConfig != null) {
                    // Stored as the fragment's resource root before the lookups below use the same
                    // config.
                    zaldaRioFragment.mResourceRoot = productCardConfig;
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.info("ZaldaRioFragment", "refreshImage: left=" + productCardConfig.getLeftLottieRes());
                        LogUtil.info("ZaldaRioFragment", "refreshImage: right=" + productCardConfig.getRightLottieRes());
                    }
                    // Both still image files are resolved against the config's root path. Either
                    // may be null, and that choice of branch happens further down.
                    File leftFile = MelodyUiUtils.getResourceFile(zaldaRioFragment.getContext(), productCardConfig.getLeftImageRes(), productCardConfig.getRootPath());
                    File rightFile = MelodyUiUtils.getResourceFile(zaldaRioFragment.getContext(), productCardConfig.getRightImageRes(), productCardConfig.getRootPath());
                    zaldaRioFragment.mLeftResources = productCardConfig.getLeftLottieRes();
                    zaldaRioFragment.mRightResources = productCardConfig.getRightLottieRes();
                    // A default is taken from the whitelist only while mPendingAction is -1. A
                    // missing config, a missing function or an empty control list leaves both
                    // pending fields unchanged, so -1 can persist.
                    if (zaldaRioFragment.mPendingAction == -1) {
                        WhitelistConfigDTO whitelistConfig = WhitelistRepository.getInstance().findConfig(zaldaRioFragment.mProductId, zaldaRioFragment.mDeviceName);
                        if (whitelistConfig != null) {
                            WhitelistConfigDTO.Function function = whitelistConfig.getFunction();
                            if (function != null) {
                                List<WhitelistConfigDTO.Control> control = function.getControl();
                                if (control != null && control.size() > 0) {
                                    // The first control supplies the button as the tab and its
                                    // action, the same order a selected IntPair gives as first and
                                    // second below.
                                    zaldaRioFragment.mPendingTab = control.get(0).getButton();
                                    zaldaRioFragment.mPendingAction = control.get(0).getAction();
                                }
                            }
                        }
                    }
                    int button = zaldaRioFragment.mPendingTab;
                    int action = zaldaRioFragment.mPendingAction;
                    // A pair already held in the model's control event LiveData overrides the
                    // pending pair. Example: pending (0, 2) with selected (1, 3) looks up button
                    // 1, action 3 for both ears.
                    IntPair selected = zaldaRioFragment.mModel.controlEventLiveData.getValue();
                    if (selected != null) {
                        int selectedButton = selected.first;
                        int selectedAction = selected.second;
                        button = selectedButton;
                        action = selectedAction;
                    }
                    // Both ears use the same button and action but their own lottie lists, stored
                    // on the fragment just above.
                    MelodyResourceDO leftResource =
                            zaldaRioFragment.findMelodyResource(
                                    button,
                                    productCardConfig.getRootPath(),
                                    action,
                                    zaldaRioFragment.mLeftResources);
                    MelodyResourceDO rightResource =
                            zaldaRioFragment.findMelodyResource(
                                    button,
                                    productCardConfig.getRootPath(),
                                    action,
                                    zaldaRioFragment.mRightResources);
                    // View.post queues the task on the header's message loop, so it runs only
                    // after this callback has returned and the visibility below is set.
                    zaldaRioFragment.mHeader.post(
                            new DispatchTask(
                                    zaldaRioFragment,
                                    leftResource,
                                    rightResource,
                                    16));
                    // When bindEarResources accepts the pair, both still images are hidden (8 is
                    // View.GONE) and neither file is used.
                    if (zaldaRioFragment.bindEarResources(
                            leftResource, rightResource)) {
                        zaldaRioFragment.mLeftEarImage.setVisibility(8);
                        zaldaRioFragment.mRightEarImage.setVisibility(8);
                    } else if (leftFile == null || rightFile == null) {
                        int leftPlaceholder =
                                WhitelistUtils.isAltStyle(zaldaRioFragment.mProductName)
                                        ? 2131232136
                                        : 2131232135;
                        int rightPlaceholder =
                                WhitelistUtils.isAltStyle(zaldaRioFragment.mProductName)
                                        ? 2131232138
                                        : 2131232137;
                        ((RequestBuilder)
                                        ((RequestBuilder)
                                                Glide.with(zaldaRioFragment)
                                                        .load(leftFile)
                                                        .fallback(leftPlaceholder))
                                                .error(leftPlaceholder))
                                .into(zaldaRioFragment.mLeftEarImage);
                        ((RequestBuilder)
                                        ((RequestBuilder)
                                                Glide.with(zaldaRioFragment)
                                                        .load(rightFile)
                                                        .fallback(rightPlaceholder))
                                                .error(rightPlaceholder))
                                .into(zaldaRioFragment.mRightEarImage);
                    } else {
                        // Both files exist. They are shown directly by URI (0 is View.VISIBLE) and
                        // both animation views are hidden.
                        zaldaRioFragment.mLeftEarImage.setImageURI(Uri.fromFile(leftFile));
                        zaldaRioFragment.mRightEarImage.setImageURI(Uri.fromFile(rightFile));
                        zaldaRioFragment.mLeftEarImage.setVisibility(0);
                        zaldaRioFragment.mRightEarImage.setVisibility(0);
                        zaldaRioFragment.mLeftEarAnimation.setVisibility(8);
                        zaldaRioFragment.mRightEarAnimation.setVisibility(8);
                    }
                } else if (WhitelistUtils.isAltStyle(zaldaRioFragment.mProductName)) {
                    zaldaRioFragment.mLeftEarImage.setImageResource(2131232136);
                    zaldaRioFragment.mRightEarImage.setImageResource(2131232138);
                } else {
                    zaldaRioFragment.mLeftEarImage.setImageResource(2131232135);
                    zaldaRioFragment.mRightEarImage.setImageResource(2131232137);
                }
                break;
            case 2:
                ZaldaRioVO zaldaRioVO = (ZaldaRioVO) obj;
                ((ObservableValue) this.target).updateValue(zaldaRioVO);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug(
                            "ZaldaRioViewModel",
                            "getZaldaRioVO: white list data live observe:" + zaldaRioVO);
                }
                break;
            case 3:
                // The pair supplies the button as first and the action as second, in the same
                // argument order findResource uses in case 1.
                IntPair intPair = (IntPair) obj;
                NeckZaldaRioFragment neckZaldaRioFragment =
                        (NeckZaldaRioFragment) this.target;
                ResourcePathConfig resourcePathConfig = neckZaldaRioFragment.resourceManager;
                // Without a resource path config nothing changes. The header is hidden only when
                // showResource accepts the resource; otherwise it stays as it was.
                if (resourcePathConfig != null) {
                    MelodyResourceDO resource =
                            neckZaldaRioFragment.findResource(
                                    intPair.first,
                                    resourcePathConfig.getRootPath(),
                                    intPair.second,
                                    neckZaldaRioFragment.resourceList);
                    if (neckZaldaRioFragment.showResource(resource)) {
                        neckZaldaRioFragment.headerImage.setVisibility(8);
                        break;
                    }
                }
                break;
            case 5:
                EarphoneDetail earphoneDetail = (EarphoneDetail) obj;
                DetailMainRecyclerViewManager detailMainRecyclerViewManager =
                        (DetailMainRecyclerViewManager) this.target;
                DetailMainViewModel detailMainViewModel = detailMainRecyclerViewManager.viewModel;
                // A null detail only logs the view model's address, and none of the view model
                // fields below are touched.
                if (earphoneDetail == null) {
                    LogFormat.logAddress(
                            detailMainViewModel.deviceAddress,
                            new StringBuilder(
                                    "onEarphoneChanged: earphone is null, mac="),
                            "DetailMainRecyclerViewManager");
                } else {
                    String productId = earphoneDetail.productId;
                    // Resource loading and launch tracking need a product id and a known colour,
                    // where colorId -1 counts as unknown. When either is missing, only a warning
                    // is logged, but the view model fields below are still updated.
                    if (TextUtils.isEmpty(productId) || earphoneDetail.colorId == -1) {
                        LogUtil.warn(
                                "DetailMainRecyclerViewManager",
                                "mEarphoneObserver, product id is null or color id"
                                    + " unknown. name: "
                                        + LogUtil.mask(earphoneDetail.name)
                                        + ", productId: "
                                        + productId
                                        + ", colorId: "
                                        + earphoneDetail.colorId);
                    } else {
                        // After product resources are requested, any earlier loadingTask
                        // observation is detached and the reference cleared, so it stops
                        // delivering once real product data has arrived.
                        detailMainViewModel.loadProductResources(earphoneDetail.colorId, productId);
                        LiveDataRecord<EarphoneDetail> liveDataRecord =
                                detailMainRecyclerViewManager.loadingTask;
                        if (liveDataRecord != null) {
                            liveDataRecord.removeObserver();
                        }
                        detailMainRecyclerViewManager.loadingTask = null;
                        // The try block only feeds launch tracking. Any exception, such as
                        // requireActivity throwing on a detached fragment, is logged and does not
                        // stop the field updates that follow.
                        try {
                            String routeFrom =
                                    detailMainRecyclerViewManager
                                            .scope
                                            .requireActivity()
                                            .getIntent()
                                            .getStringExtra("route_from");
                            String trackValue =
                                    EarphoneUtils.toTrackValue(
                                            detailMainViewModel.getEarphone(earphoneDetail.macAddress));
                            // Without a route_from extra the activity's referrer is used.
                            // String.valueOf turns a null referrer into the text "null".
                            if (TextUtils.isEmpty(routeFrom)) {
                                routeFrom =
                                        String.valueOf(
                                                detailMainRecyclerViewManager
                                                        .scope
                                                        .requireActivity()
                                                        .getReferrer());
                            }
                            // The launch event is sent only when TrackUtils accepts this product
                            // and address. It is handed to the common ForkJoinPool, so it runs off
                            // the observer's thread.
                            if (!TextUtils.isEmpty(productId)
                                    && TrackUtils.isValidAddress(productId, earphoneDetail.macAddress)) {
                                DeviceActionCallback deviceActionCallback =
                                        new DeviceActionCallback(
                                                routeFrom, productId, earphoneDetail.macAddress, trackValue);
                                TrackEvent trackEvent =
                                        new TrackEvent(
                                                "melody_app_launch",
                                                "10610001");
                                ForkJoinPool.commonPool()
                                        .execute(
                                                new DispatchRunnable(
                                                        25, deviceActionCallback, trackEvent));
                            } else {
                                LogUtil.warn(
                                        "AppTrackHelper",
                                        "trackAppLaunch, someone is null, earbudsId: "
                                                + productId);
                            }
                        } catch (Exception e) {
                            LogUtil.exception(
                                    "DetailMainRecyclerViewManager", "mEarphoneObserver", e);
                        }
                    }
                    // Address, name and product id are overwritten only by non-empty values, so an
                    // update that lacks one never blanks a value already set.
                    String macAddress = earphoneDetail.macAddress;
                    if (!TextUtils.isEmpty(macAddress)) {
                        detailMainViewModel.setAddress(macAddress);
                    }
                    String deviceName = earphoneDetail.name;
                    if (!TextUtils.isEmpty(deviceName)) {
                        detailMainViewModel.getClass();
                        Intrinsics.checkNotNullParameter(deviceName, "<set-?>");
                        detailMainViewModel.deviceName = deviceName;
                    }
                    String newProductId = earphoneDetail.productId;
                    if (!TextUtils.isEmpty(newProductId)) {
                        detailMainViewModel.getClass();
                        Intrinsics.checkNotNullParameter(newProductId, "<set-?>");
                        detailMainViewModel.productId = newProductId;
                        // productId and model receive the same id.
                        detailMainViewModel.model = newProductId;
                    }
                    // lastState takes colorId unconditionally, including -1.
                    detailMainViewModel.lastState = earphoneDetail.colorId;
                    // The observers below are registered only once.
                    if (!detailMainRecyclerViewManager.hasLoaded) {
                        // The flag is set before any registration, so an exception part way
                        // through is not retried on the next update.
                        detailMainRecyclerViewManager.hasLoaded = true;
                        // Values are captured from this first detail only. A later detail with a
                        // different address does not register new observers.
                        final BaseFragment baseFragment = detailMainRecyclerViewManager.scope;
                        final String address = earphoneDetail.macAddress;
                        final String id = earphoneDetail.productId;
                        final String name = earphoneDetail.name;
                        Intrinsics.checkNotNullParameter(baseFragment, "owner");
                        ViewModelStore viewModelStore = baseFragment.getViewModelStore();
                        ViewModelProvider.Factory defaultViewModelProviderFactory =
                                baseFragment.getDefaultViewModelProviderFactory();
                        Intrinsics.checkNotNullParameter(viewModelStore, "store");
                        Intrinsics.checkNotNullParameter(defaultViewModelProviderFactory, "factory");
                        // This resolves with the fragment's own store and factory, the same inputs
                        // its default ViewModelProvider uses.
                        ViewModelProvider viewModelResolver =
                                new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory);
                        KClass modelClass =
                                Reflection.getOrCreateKotlinClass(HearingEnhancementViewModel.class);
                        String qualifiedName = modelClass.getQualifiedName();
                        // getQualifiedName returns null only for local or anonymous classes, and
                        // the check mirrors the library's own rule for ViewModel classes.
                        if (qualifiedName == null) {
                            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                        }
                        // The key repeats the default key that ViewModelProvider.get(Class)
                        // builds, so this returns the same shared instance as a plain get on this
                        // fragment.
                        HearingEnhancementViewModel hearingEnhancementViewModel =
                                viewModelResolver.get(
                                        "androidx.lifecycle.ViewModelProvider.DefaultKey:"
                                                .concat(qualifiedName),
                                        HearingEnhancementViewModel.class);
                        // The repository's cached records of this address are dropped on every
                        // first load (the saved profiles stay). The device itself is removed only
                        // when the view model reports enabled.
                        HearingEnhancementRepository.getInstance()
                                .deleteEntities(address);
                        if (hearingEnhancementViewModel.isEnabled()) {
                            HearingEnhancementRepository.getInstance()
                                    .removeDevice(address);
                        }
                        // Every observer here is bound to the fragment as lifecycle owner.
                        // Whitelist content, mapped with this product id and name, goes to
                        // DetailMainObserver kind 2.
                        LiveDataHelper.mapOnMain(
                                        WhitelistRepository.getInstance().getContentFlow(),
                                        new DispatchAdapter(
                                                5, id, name))
                                .observe(
                                        baseFragment,
                                        new DetailMainObserver(
                                                detailMainRecyclerViewManager, address, 2));
                        // Connection state and earphone state are each mapped, then passed through
                        // mirrorLiveData. The same earphone state source is observed twice, with
                        // different mappers, by observer kinds 3 and 1.
                        LiveDataHelper.mirrorLiveData(
                                        LiveDataHelper.mapOnMain(
                                                MultiConnectManager.getInstance()
                                                        .observeConnectionState(address),
                                                new EarphoneStateMapper(16)))
                                .observe(
                                        baseFragment,
                                        new MultiConnectStateListener(
                                                detailMainRecyclerViewManager, 1));
                        LiveDataHelper.mirrorLiveData(
                                        LiveDataHelper.mapOnMain(
                                                EarphoneRepository2.getInstance()
                                                        .getEarphoneState(address),
                                                new EarphoneDtoFunction(29)))
                                .observe(
                                        baseFragment,
                                        new DetailMainObserver(
                                                detailMainRecyclerViewManager, address, 3));
                        // Earphone data from the view model goes to observer kind 0.
                        detailMainViewModel
                                .getEarphoneData(address)
                                .observe(
                                        baseFragment,
                                        new DetailMainObserver(
                                                detailMainRecyclerViewManager, address, 0));
                        LiveDataHelper.mirrorLiveData(
                                        LiveDataHelper.mapOnMain(
                                                EarphoneRepository2.getInstance()
                                                        .getEarphoneState(address),
                                                new EarphoneStateMapper(18)))
                                .observe(
                                        baseFragment,
                                        new DetailMainObserver(
                                                detailMainRecyclerViewManager, address, 1));
                        // Called only after the five observers above are attached, and before the
                        // source items are observed.
                        DetailMainViewModel.prepareDevice(
                                address, id, name);
                        detailMainViewModel
                                .getSourceItems(address)
                                .observe(
                                        baseFragment,
                                        new DetailMainSourceObserver(
                                                detailMainRecyclerViewManager, address, 1));
                        // ModelManager support is queried only when the device feature check
                        // passes.
                        if (DeviceFeatureUtils.isFeatureEnabled(AppContextHolder.context)) {
                            ModelManager.getInstance().isSupported();
                        }
                    }
                    // The earphones' personal dress list (what observer kind 0 counts; the view model's
                    // sourceData carries the product's resources) is kept by product and colour: it is
                    // observed and asked for once, when both are known.
                    if (!detailMainRecyclerViewManager.dressLoaded && !TextUtils.isEmpty(productId) && earphoneDetail.colorId != -1) {
                        // Keyed on the first detail that has both values, so a later colour change
                        // for the same device does not request the list again.
                        detailMainRecyclerViewManager.dressLoaded = true;
                        com.oplus.melody.model.repository.personaldress.PersonalDressRepository.getInstance()
                                .getDressLiveData(earphoneDetail.macAddress)
                                .observe(
                                        detailMainRecyclerViewManager.scope,
                                        new DetailMainSourceObserver(
                                                detailMainRecyclerViewManager, earphoneDetail.macAddress, 0));
                        com.oplus.melody.model.repository.personaldress.PersonalDressRepository.getInstance()
                                .requestDressList(earphoneDetail.macAddress);
                    }
                }
                break;
            case 6:
                // The item is passed explicitly to the static handler together with the cast
                // firmware value.
                AutoFirmwareUpdateItem.onFirmwareChanged(
                        (AutoFirmwareUpdateItem) this.target, (FirmwareDTO) obj);
                break;
            case 8:
                // The shoot state is passed on as the boxed Integer it arrived as.
                HeadsetShootItem.onShootStateChanged((HeadsetShootItem) this.target, (Integer) obj);
                break;
            default:
                VoiceAssistStatus status = (VoiceAssistStatus) obj;
                VoiceAssistController voiceAssistController = (VoiceAssistController) this.target;
                LogUtil.info(
                        "VoiceAssistFragment",
                        "onVoiceAssistStatusChanged "
                                + status.isVoiceAssistEnable()
                                + " "
                                + status.isVoiceCommandEnable());
                // With no switch view nothing is updated and nothing is reported, since
                // matchesSwitch stays false.
                TwoStatePreference twoStatePreference = voiceAssistController.switchView;
                // Reported only when the switch already shows the received state.
                boolean matchesSwitch = false;
                if (twoStatePreference != null) {
                    // The comparison runs before setChecked, so it sees the switch as it was.
                    // Example: switch on and status enabled gives true and a report; switch off
                    // and status enabled gives false and no report.
                    if (twoStatePreference.isChecked() == status.isVoiceAssistEnable()) {
                        matchesSwitch = true;
                    }
                    // The switch is usable only while connected. The incoming-call switch follows
                    // its status only when that feature is supported for this address.
                    voiceAssistController.switchView.setEnabled(status.isConnected());
                    voiceAssistController.switchView.setChecked(status.isVoiceAssistEnable());
                    VoiceAssistItem.Companion companion = VoiceAssistItem.Companion;
                    String address = voiceAssistController.address;
                    companion.getClass();
                    if (VoiceAssistItem.Companion.isIncomingCallSupported(address)) {
                        voiceAssistController.incomingCallSwitch.setChecked(status.isIncomingCallControlEnable());
                    }
                }
                if (matchesSwitch) {
                    FeatureType featureType = FeatureType.NOISE_REDUCE;
                    // The last argument is "1" when voice assist is enabled and "0" otherwise.
                    AppTrackHelper.reportFunction(
                            17,
                            voiceAssistController.productId,
                            voiceAssistController.address,
                            EarphoneUtils.toTrackValue(
                                    EarphoneRepository2.getInstance()
                                            .findEarphone(voiceAssistController.address)),
                            String.valueOf((int) (status.isVoiceAssistEnable() ? 1L : 0L)));
                }
                break;
        }
    }
}

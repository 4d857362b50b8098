/*
 * Routes LiveData change events to one of many handlers, so one Observer class serves many
 * unrelated owners. Each instance holds an integer tag and a target object, both fixed at
 * construction. onChanged casts the target and the new value to the types that tag expects and
 * runs the matching body. Those bodies update widgets, rebuild repository caches from database
 * rows, hand work to executors, or send wear-status broadcasts. The instance stores only the tag
 * and target; all other state lives in the targets, which the bodies read and write directly.
 */
package app.melody.dispatch;

import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.model.db.MelodyEquipmentEntity;
import app.dispatch.DispatchRunnable;

import app.dispatch4.DressResultConsumer;
import app.dispatch4.SwitchFunction;

import app.melvalio.EqItemPredicate;

import carousel.CarouselDressRepositoryImpl;

import app.hearing.HearingEnhancementPrepareDetectFragment;
import app.hearing.HearingEnhancementPrepareDetectFragmentV2;

import app.headset.codec.HighAudioDetailFragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.media3.session.j1_2;


import app.async.ThreadUtils;
import app.async.LiveDataHelper;
import app.async.LiveDataRecord;
import app.async.EventBus;
import app.async.MessengerServerHelper;

import com.oplus.melody.alive.component.clicktakephoto.CameraManager;
import com.oplus.melody.alive.component.clicktakephoto.ClickTakePhotoEvent;
import com.oplus.melody.alive.component.speechfind.SpeechFindManager;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.model.db.CarouselDressEntity;
import com.oplus.melody.model.db.PersonalDressSeriesEntity;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.DeviceRecord;
import com.oplus.melody.model.db.EntityGrouper;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneInfo;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import com.oplus.melody.ui.component.detail.connectioninfo.ConnectionInfoItem;
import com.oplus.melody.ui.component.detail.firmwareversion.FirmwareVersionItem;
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem;
import com.oplus.melody.ui.component.detail.functionintroductionguide.FunctionIntroductionGuideItem;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseNotExistDialog;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialog;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogHelper;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogController;
import com.oplus.melody.ui.component.detail.zenmode.ZenModeItem;
import com.oplus.melody.ui.component.finddevice.preference.FindDevicePreference;

import app.detail.EarphoneBatteryState;
import app.detail4.EarphoneSnapshot;
import app.melody.status.EarphoneStatus;
import app.devicecard.DeviceCardManager;
import app.device3.DeviceCard;
import app.melody.task.LocalWhitelistRepository;
import app.melody.task.WhitelistRepository;
import app.melody.DispatchFunction;
import app.health.HealthManager;
import app.health.HealthMessageListener;
import app.rpc.security.RpcSharedState;
import app.about.CallbackConsumer;
import app.wear.WearStatusNotifier;
import app.wear.WearCheckManager;
import app.playtone.CallbackFunction;
import app.guide.DeviceBasicInfo;
import app.guide.GuideFragment;
import app.autoswitch.AccountKeyManager;
import ui.zenmode.scene.ZenModeMainFragment;
import model.holder.EarphonePairHolder;
import kotlin.collections.CollectionsKt;
import com.oplus.melody.alive.component.zendedex.ZendeDexManager;
import devicedata.DeviceStateEvent;
import kotlin.Unit;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

/**
 * Both fields are final, so an instance's behaviour cannot change after it is registered; a
 * separate instance is needed for each owner and tag pair.
 */
public final class ObserverDispatcher implements Observer {

    // Selects which observer body below handles the change
    public final int type;

    /**
     * The object the selected body acts on. Its runtime class must match the cast used by the case
     * for the tag, or onChanged throws ClassCastException at the first change.
     */
    public final Object target;

    /**
     * Takes the target first and the tag second. Nothing checks that the pair fits together, so a
     * mismatch shows up only when a value is first delivered.
     */
    public ObserverDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The posted value is cast without checks to the type its case expects. A tag with no case,
     * such as 24 or any negative number, falls out of the switch and the change is ignored.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                // Tags 0, 1, 9, 10, 12, 17 and 21 pass the cast value straight to a method on or
                // for the target; all the logic for those tags is in the target's own class.
                ConnectionInfoItem.onConnectionInfoChanged((ConnectionInfoItem) this.target, (EarphoneSnapshot) obj);
                return;
            case 1:
                ZenModeItem.onZenModeChanged((ZenModeItem) this.target, (EarphoneBatteryState) obj);
                return;
            case 2:
                ZenModePlayStateDTO zenModePlayStateDTO = (ZenModePlayStateDTO) obj;
                ZenModeMainFragment zenModeMainFragment = (ZenModeMainFragment) this.target;
                // getActivity can return null for a detached fragment. The loop below then ends
                // with a null activity, and the switch is not touched.
                Context currentContext = zenModeMainFragment.getActivity();
                Activity activity;
                // Unwrap the context until the hosting activity is found
                while (true) {
                    // The loop follows getBaseContext links while the context is a wrapper but not
                    // an Activity. It stops at the first Activity it finds, and a context that is
                    // not a wrapper ends the walk with null.
                    if (currentContext instanceof ContextWrapper) {
                        if (!Activity.class.isInstance(currentContext)) {
                            currentContext = ((ContextWrapper) currentContext).getBaseContext();
                            continue;
                        }
                        if (currentContext instanceof Activity) {
                            activity = (Activity) currentContext;
                            break;
                        }
                    }
                    activity = null;
                    break;
                }
                // A host that is finishing or destroyed is skipped, so a play-state value that
                // arrives late does not change a screen that is going away.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // The switch is checked only for a non-null DTO whose state lies from 0
                    // through 3 inclusive. For example, state 3 checks it, while state 4, state -1
                    // or a null DTO leaves it unchecked.
                    boolean checked = zenModePlayStateDTO != null && zenModePlayStateDTO.getState() >= 0 && zenModePlayStateDTO.getState() <= 3;
                    LogUtil.e("ZenModeMainFragmentV2", "onPlayStateChanged: " + zenModePlayStateDTO, null);
                    zenModeMainFragment.manualSwitchPreference.setChecked(checked);
                    return;
                }
                return;
            case 3:
                FindDevicePreference findDevicePreference = (FindDevicePreference) this.target;
                // The posted value must be a non-null Integer, because unboxing a null one throws.
                int intValue = ((Integer) obj).intValue();
                findDevicePreference.connectState = intValue;
                LogUtil.debug("FindDevicePreference", "onConnectionStateChange mConnectState = " + findDevicePreference.connectState);
                return;
            case 4:
                // Groups dress-series rows by product and colour, builds one DTO per group with a
                // SeriesData entry per row, and stores the list on the repository before
                // completing its future.
                List list = (List) obj;
                PersonalDressRepositoryServerImpl personalDressRepository = (PersonalDressRepositoryServerImpl) this.target;
                List list2 = list;
                // LinkedHashMap keeps the groups in the order each key first appears, so the DTO
                // list follows the row order of the incoming list.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (Object obj2 : list2) {
                    PersonalDressSeriesEntity personalDressSeriesEntity = (PersonalDressSeriesEntity) obj2;
                    String mProductId = personalDressSeriesEntity.getMProductId();
                    int mColorId = personalDressSeriesEntity.getMColorId();
                    // An example key: product id "A1" with colour 3 gives "A1_3". An int has no
                    // underscore, so the last underscore splits each key back into a single
                    // product and colour pair.
                    String str = mProductId + "_" + mColorId;
                    if (!linkedHashMap.containsKey(str)) {
                        linkedHashMap.put(str, new ArrayList());
                    }
                    ((List) linkedHashMap.get(str)).add(obj2);
                }
                ArrayList arrayList = new ArrayList(linkedHashMap.size());
                Iterator it2 = linkedHashMap.entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    // The constructor's arguments are only placeholders; the fields that matter
                    // are set right after. Product and colour come from the group's first row, and
                    // the key makes them the same for every row in the group.
                    DressSeriesDTO dressSeriesDTO = new DressSeriesDTO(null, 0, null, 7, null);
                    dressSeriesDTO.setProductId(((PersonalDressSeriesEntity) ((List) entry.getValue()).get(0)).getMProductId());
                    dressSeriesDTO.setColor(((PersonalDressSeriesEntity) ((List) entry.getValue()).get(0)).getMColorId());
                    Iterable<PersonalDressSeriesEntity> iterable = (Iterable) entry.getValue();
                    // Each group's row list is never empty, because a list is created only when a
                    // row is about to be added to it.
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (PersonalDressSeriesEntity personalDressSeriesEntity2 : iterable) {
                        // One SeriesData per row, copying every field the DTO exposes. Name,
                        // summary and theme ids go through CollectionUtils conversion rather than
                        // being shared with the entity.
                        DressSeriesDTO.SeriesData seriesData = new DressSeriesDTO.SeriesData(0, 0, null, null, null, 0, 0, null, null, null, null, null, 4095, null);
                        seriesData.setPrimaryId(personalDressSeriesEntity2.getPrimaryId());
                        seriesData.setId(personalDressSeriesEntity2.getId());
                        seriesData.setIdentifyId(personalDressSeriesEntity2.getIdentifyId());
                        seriesData.setSeriesName(CollectionUtils.toMutableMap(personalDressSeriesEntity2.getSeriesName()));
                        seriesData.setSummary(CollectionUtils.toMutableMap(personalDressSeriesEntity2.getSummary()));
                        seriesData.setPriority(personalDressSeriesEntity2.getPriority());
                        seriesData.setThemeCount(personalDressSeriesEntity2.getThemeCount());
                        seriesData.setBannerImgUrl(personalDressSeriesEntity2.getBannerImgUrl());
                        seriesData.setCreateTime(personalDressSeriesEntity2.getCreateTime());
                        seriesData.setUpdateTime(personalDressSeriesEntity2.getUpdateTime());
                        seriesData.setBottomColor(personalDressSeriesEntity2.getBottomColor());
                        seriesData.setThemeIdList(CollectionUtils.toArrayList(personalDressSeriesEntity2.getThemeIdList()));
                        arrayList2.add(seriesData);
                    }
                    dressSeriesDTO.setSeriesList(arrayList2);
                    arrayList.add(dressSeriesDTO);
                }
                // The field is set only after every group is built, so it is never seen half
                // filled by this code.
                personalDressRepository.mSeriesDtoList = arrayList;
                // The summary is built only when logging is on, since it walks every series in
                // every group.
                if (LogUtil.isLoggable()) {
                    Iterable<DressSeriesDTO> iterable2 = personalDressRepository.mSeriesDtoList;
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                    for (DressSeriesDTO dressSeriesDTO2 : iterable2) {
                        String dressProductId = dressSeriesDTO2.getProductId();
                        int dressColor = dressSeriesDTO2.getColor();
                        List<DressSeriesDTO.SeriesData> seriesList = dressSeriesDTO2.getSeriesList();
                        ArrayList seriesDescriptions;
                        // A null series list is logged as null rather than walked.
                        if (seriesList != null) {
                            seriesDescriptions = new ArrayList(CollectionsKt.collectionSizeOrDefault(seriesList, 10));
                            for (DressSeriesDTO.SeriesData seriesData2 : seriesList) {
                                seriesDescriptions.add("seriesId:" + seriesData2.getId() + " themeIdList:" + seriesData2.getThemeIdList());
                            }
                        } else {
                            seriesDescriptions = null;
                        }
                        arrayList3.add("productId:" + dressProductId + " color:" + dressColor + " series:" + seriesDescriptions);
                    }
                    LogUtil.debug("PersonalDressRepository", "mSeriesDtoList db:" + arrayList3);
                }
                // Completion is signalled only after mSeriesDtoList is set, so anything that waits
                // on the future and then reads the field sees the new list. Completing with null
                // carries no value; it is only the signal.
                personalDressRepository.seriesFuture.complete(null);
                return;
            case 5:
                List list3 = (List) obj;
                // Converts carousel rows to DTOs, groups them by cache key, posts each group to
                // its own LiveData, and sets every cached key that got no rows this time to an
                // empty list.
                CarouselDressRepositoryImpl carouselDressRepositoryImpl = (CarouselDressRepositoryImpl) this.target;
                Iterable<CarouselDressEntity> iterable3 = list3;
                ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
                for (CarouselDressEntity carouselDressEntity : iterable3) {
                    arrayList5.add(CarouselDressRepositoryImpl.toDto(carouselDressEntity));
                }
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                for (Object obj3 : arrayList5) {
                    CarouselDressDTO carouselDressDTO = (CarouselDressDTO) obj3;
                    String productId = carouselDressDTO.getProductId();
                    int colorId = carouselDressDTO.getColorId();
                    // buildCacheKey takes the colour id first and the product id second; grouping
                    // uses the same key that the LiveData cache is indexed by.
                    String buildCacheKey = CarouselDressRepositoryImpl.buildCacheKey(colorId, productId);
                    if (!linkedHashMap2.containsKey(buildCacheKey)) {
                        linkedHashMap2.put(buildCacheKey, new ArrayList());
                    }
                    ((List) linkedHashMap2.get(buildCacheKey)).add(obj3);
                }
                for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap2.entrySet()) {
                    String str2 = (String) entry2.getKey();
                    List list4 = (List) entry2.getValue();
                    ConcurrentHashMap<String, MutableLiveData<List<CarouselDressDTO>>> concurrentHashMap = carouselDressRepositoryImpl.dressLiveDataCache;
                    SwitchFunction switchFunction = new SwitchFunction(7);
                    // computeIfAbsent on the ConcurrentHashMap makes at most one LiveData per key.
                    // Observers that registered on a key before its first rows arrived get this
                    // post on the same instance.
                    Object computeIfAbsent = concurrentHashMap.computeIfAbsent(str2, new CallbackFunction(switchFunction, 2));
                    ((MutableLiveData) computeIfAbsent).postValue(list4);
                }
                // Clear the cached entries that have no rows any more
                for (Map.Entry<String, MutableLiveData<List<CarouselDressDTO>>> entry3 : carouselDressRepositoryImpl.dressLiveDataCache.entrySet()) {
                    String key = entry3.getKey();
                    MutableLiveData value = entry3.getValue();
                    // Stale keys are set to an empty list rather than removed. Observers already
                    // attached to them see the data go away instead of keeping the last list.
                    // postValue hands the write to the main thread, as with all the LiveData writes in this
                    // case.
                    if (!linkedHashMap2.containsKey(key)) {
                        value.postValue(EmptyList.INSTANCE);
                    }
                }
                return;
            case 6:
                DeviceBasicInfo deviceBasicInfo = (DeviceBasicInfo) obj;
                GuideFragment guideFragment = (GuideFragment) this.target;
                // The adapter gets the new device info before the view model query starts, so both
                // use the same value.
                guideFragment.pageAdapter.deviceInfo = deviceBasicInfo;
                guideFragment.viewModel.queryFunction(deviceBasicInfo);
                return;
            case 7:
                EarStatusDTO earStatusDTO = (EarStatusDTO) obj;
                HearingEnhancementPrepareDetectFragment hearingEnhancementPrepareDetectFragment = (HearingEnhancementPrepareDetectFragment) this.target;
                // A null status only logs a warning; the title and button keep their current
                // state.
                if (earStatusDTO == null) {
                    LogUtil.warn("HearingEnhancementPrepareDetectFragment", "onEarStatusInfoChanged, statusInfo is null");
                    return;
                }
                LogUtil.debug("HearingEnhancementPrepareDetectFragment", "onEarStatusInfoChanged, bothInEar: " + earStatusDTO.bothInEar() + ", statusInfo: " + earStatusDTO);
                // With both buds in, the title is hidden (GONE, 8) and the start button enabled.
                // In any other case the title is shown (VISIBLE, 0) and the button disabled, so
                // detection can start only when bothInEar is true.
                if (earStatusDTO.bothInEar()) {
                    hearingEnhancementPrepareDetectFragment.titleView.setVisibility(8);
                    hearingEnhancementPrepareDetectFragment.startButton.setEnabled(true);
                    return;
                }
                hearingEnhancementPrepareDetectFragment.titleView.setVisibility(0);
                hearingEnhancementPrepareDetectFragment.startButton.setEnabled(false);
                return;
            case 8:
                // Same rules as tag 7, applied to the V2 fragment's title and start button.
                EarStatusDTO earStatusDTO2 = (EarStatusDTO) obj;
                HearingEnhancementPrepareDetectFragmentV2 hearingEnhancementPrepareDetectFragmentV2 = (HearingEnhancementPrepareDetectFragmentV2) this.target;
                if (earStatusDTO2 == null) {
                    LogUtil.warn("HearingEnhancementPrepareDetectFragmentV2", "onEarStatusInfoChanged, statusInfo is null");
                    return;
                }
                LogUtil.debug("HearingEnhancementPrepareDetectFragmentV2", "onEarStatusInfoChanged, bothInEar: " + earStatusDTO2.bothInEar() + ", statusInfo: " + earStatusDTO2);
                if (earStatusDTO2.bothInEar()) {
                    hearingEnhancementPrepareDetectFragmentV2.titleView.setVisibility(8);
                    hearingEnhancementPrepareDetectFragmentV2.startButton.setEnabled(true);
                    return;
                }
                hearingEnhancementPrepareDetectFragmentV2.titleView.setVisibility(0);
                hearingEnhancementPrepareDetectFragmentV2.startButton.setEnabled(false);
                return;
            case 9:
                ((FirmwareVersionItem) this.target).onEarphoneDataChanged((EarphoneStatus) obj);
                return;
            case 10:
                FitDetectionItem.update((FitDetectionItem) this.target, (EarphoneStatus) obj);
                return;
            case 11:
                WhitelistContentDO whitelistContentDO = (WhitelistContentDO) obj;
                LocalWhitelistRepository localWhitelistRepository = (LocalWhitelistRepository) this.target;
                // The new whitelist is stored as given, and diagnosisList is set to null each time
                // it is replaced. A null whitelist is allowed here and is logged as size 0.
                localWhitelistRepository.allWhitelist = whitelistContentDO.getWhiteList();
                localWhitelistRepository.diagnosisList = null;
                if (LogUtil.isLoggable()) {
                    StringBuilder sizeBuilder = new StringBuilder("mClientWhitelistContentLiveData.onChanged size=");
                    Collection allWhitelist = localWhitelistRepository.allWhitelist;
                    LogUtil.debug("WhitelistRepository", sizeBuilder.append(allWhitelist != null ? allWhitelist.size() : 0).append(" ver=").append(whitelistContentDO.getVersionCode()).toString());
                    return;
                }
                return;
            case 12:
                FunctionIntroductionGuideItem.onGuideStateChanged((FunctionIntroductionGuideItem) this.target, (Integer) obj);
                return;
            case 13:
                DeviceCard deviceCard = (DeviceCard) obj;
                DeviceCardManager deviceCardManager = (DeviceCardManager) this.target;
                // The card update runs on the serial executor rather than on the thread that
                // delivered the change. DispatchRunnable tag 23, with the manager and the card,
                // picks the work.
                ThreadUtils.ThreadHolder.serialToken.execute(new DispatchRunnable(23, deviceCardManager, deviceCard));
                return;
            case 14:
                boolean enabled = ((Boolean) obj).booleanValue();
                HighAudioDetailFragment highAudioDetailFragment = (HighAudioDetailFragment) this.target;
                LogUtil.i("HighAudioDetailFragment", "onApplyEnableChanged: " + enabled);
                // The switch's enabled state follows the posted Boolean; a null value throws on
                // unboxing.
                highAudioDetailFragment.switchButton.setEnabled(enabled);
                return;
            case 15:
                HealthManager healthManager = (HealthManager) this.target;
                EarphoneDTO earphoneDTO = (EarphoneDTO) obj;
                // Goes on only for a non-null, bonded device while moduleCache is empty; a null or
                // unbonded device, or a filled cache, ends the call at once.
                if (earphoneDTO != null && earphoneDTO.isDeviceBonded() && healthManager.moduleCache.isEmpty()) {
                    WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(earphoneDTO.getProductId(), earphoneDTO.getName());
                    // The spine-health flag defaults to false when the config or its function
                    // block is missing or the flag is absent, and in each of those cases
                    // registration is skipped.
                    if (findConfig != null && findConfig.getFunction() != null
                            && WhitelistUtils.toBoolean(findConfig.getFunction().getSpineHealth(), false)) {
                        HealthMessageListener healthMessageListener = healthManager.messageListener;
                        LogUtil.debug("HealthApiHelper", "addMsgListener");
                        // A null shared instance means setup has not run. sneakyThrow raises the
                        // checked exception without a throws clause on onChanged.
                        if (RpcSharedState.INSTANCE == null) {
                            throw sneakyThrow(new Exception("Call init method first"));
                        }
                        ArrayList listeners = RpcSharedState.pendingMessages;
                        // The contains check runs under the list's own lock, so calling this again
                        // cannot add the same listener twice.
                        synchronized (listeners) {
                            if (!listeners.contains(healthMessageListener)) {
                                listeners.add(healthMessageListener);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                        // Each of the six module names is passed, in this order, to
                        // DressResultConsumer tag 20 along with the manager.
                        Arrays.asList("HealthActivityDetectModule", "HealthNotificationModule", "HealthCalibrationModule", "HealthHistoryDataModule", "HealthSettingsModule", "MelodyInfoModule").forEach(new DressResultConsumer(healthManager, 20));
                        // The field is set to null before removeObserver, and the null check lets
                        // a later pass skip removal. After this the manager holds no earphone
                        // subscription.
                        LiveDataRecord<EarphoneDTO> liveDataRecord = healthManager.earphoneSubscription;
                        healthManager.earphoneSubscription = null;
                        if (liveDataRecord != null) {
                            liveDataRecord.removeObserver();
                        }
                    }
                }
                return;
            case 16:
                DeviceInfo deviceInfo = (DeviceInfo) obj;
                ZendeDexManager deviceInfoListener = (ZendeDexManager) this.target;
                // Device-info handling goes to the common ForkJoinPool, so onChanged returns
                // without waiting and the work runs on a pool thread.
                ForkJoinPool.commonPool().execute(new DispatchRunnable(26, deviceInfoListener, deviceInfo));
                return;
            case 17:
                SpeechFindManager.handleEvent((SpeechFindManager) this.target, (DeviceStateEvent) obj);
                return;
            case 18:
                EarphoneInfo earphoneInfo = (EarphoneInfo) obj;
                WearCheckManager wearCheckManager = (WearCheckManager) this.target;
                // A null or empty address ends the call before any state changes.
                String address = earphoneInfo.getAddress();
                if (TextUtils.isEmpty(address)) {
                    return;
                }
                EarphoneInfo earphoneInfo2 = wearCheckManager.pairedDevices.get(address);
                // A value equal to the stored entry for this address is dropped: nothing is
                // stored, posted or broadcast, and only an info log is written.
                if (earphoneInfo.equals(earphoneInfo2)) {
                    if (LogUtil.isLoggable()) {
                        LogUtil.i("WearCheckManager", "onWearStatusChanged NOT_MODIFY mac=" + LogUtil.maskAddress(address));
                        return;
                    }
                    return;
                }
                // The map is updated and the new and old pair posted before the switch status is
                // checked, so even an invalid status is recorded. For an address seen for the
                // first time the old value is null.
                wearCheckManager.pairedDevices.put(address, earphoneInfo);
                EventBus.post(new EarphonePairHolder(earphoneInfo, earphoneInfo2));
                int switchStatus = earphoneInfo.getSwitchStatus();
                // A switch status of -1 ends the call after the store and the post, before any
                // notifier or broadcast.
                if (switchStatus == -1) {
                    if (LogUtil.isLoggable()) {
                        LogUtil.i("WearCheckManager", "onWearStatusChanged INVALID status=" + switchStatus + " mac=" + LogUtil.maskAddress(address));
                        return;
                    }
                    return;
                }
                // Wear check counts as open only when the status is exactly 1 and the channel
                // switch is on. Status 0 with the channel on gives false, and so does status 1
                // with it off.
                boolean switchOpened = switchStatus == 1 && earphoneInfo.isChannelSwitchOn();
                if (LogUtil.isLoggable()) {
                    LogUtil.debug("WearCheckManager", "onWearStatusChanged switchOpened=" + switchOpened + " " + earphoneInfo);
                }
                Context context3 = wearCheckManager.context;
                String wearAddress = earphoneInfo.getAddress();
                int leftStatus = earphoneInfo.getLeftStatus();
                int rightStatus = earphoneInfo.getRightStatus();
                // The notifier runs on the serial executor with the statuses read just above. A
                // null context or an empty address logs instead and skips the notifier, but the
                // steps below still run.
                if (context3 != null && !TextUtils.isEmpty(wearAddress)) {
                    ThreadUtils.ThreadHolder.serialToken.execute(new WearStatusNotifier(wearAddress, leftStatus, rightStatus, switchOpened, context3));
                } else {
                    LogUtil.debug("WearCheckManager", "checkNotifyCameraEarStatus address is empty!");
                }
                Object accountKeyManagerInstance = AccountKeyManager.instance;
                // An address that AccountKeyManager reports as supported returns here, so the
                // Bluetooth broadcast below is never sent for it.
                if (AccountKeyManager.InstanceHolder.getInstance().isDeviceSupported(address)) {
                    if (LogUtil.isLoggable()) {
                        LogUtil.debug("WearCheckManager", "onWearStatusChanged isInForceUnActiveState! mac=" + LogUtil.maskAddress(address));
                        return;
                    }
                    return;
                } else {
                    // The broadcast is sent only when the ear status is valid; otherwise nothing
                    // more happens.
                    if (earphoneInfo.isEarStatusValid()) {
                        Context broadcastContext = wearCheckManager.context;
                        int leftStatus1 = earphoneInfo.getLeftStatus();
                        int rightStatus1 = earphoneInfo.getRightStatus();
                        // setPackage limits the intent to one receiving package. The extras carry
                        // the address, each side's status and the wear-check flag worked out
                        // above.
                        Intent intent = new Intent("heytap.headsets.intent.action.headset.status");
                        intent.setPackage("com.android.bluetooth");
                        intent.setFlags(32);
                        intent.putExtra("address", address);
                        intent.putExtra("LEFT_HEADSET_STATUS", leftStatus1);
                        intent.putExtra("RIGHT_HEADSET_STATUS", rightStatus1);
                        intent.putExtra("WEAR_CHECK_STATUS", switchOpened);
                        LogUtil.v("WearCheckManager", "notifyBluetoothEarStatus leftStatus=" + leftStatus1 + ", rightStatus=" + rightStatus1 + ", switchOpened=" + switchOpened + ", mac=" + LogUtil.maskAddress(address));
                        ActivityUtils.sendBroadcast(broadcastContext, intent, "oplus.permission.OPLUS_COMPONENT_SAFE");
                        return;
                    }
                    return;
                }
            case 19:
                LiveDataRecord liveDataRecord2 = (LiveDataRecord) this.target;
                // Passes the change to the wrapped observer on the record's executor, so it runs
                // on that executor rather than in this call; obj is captured as it was delivered.
                liveDataRecord2.getExecutor().execute(() -> liveDataRecord2.getObserver().onChanged(obj));
                return;
            case 20:
                Bundle bundle = (Bundle) obj;
                // For this tag the target is the request Message, and the posted Bundle is sent
                // back as its reply.
                MessengerServerHelper.INSTANCE.reply((Message) this.target, bundle);
                return;
            case 21:
                CameraManager.handle((CameraManager) this.target, (ClickTakePhotoEvent) obj);
                return;
            case 22:
                Collection list5 = (List) obj;
                HearingEnhancementEncryptDao hearingEnhancementEncryptDao = (HearingEnhancementEncryptDao) this.target;
                // Each row is mapped through DispatchFunction tag 11 and filtered with
                // EqItemPredicate tag 6. The rows that remain are then grouped into an ArrayMap by
                // EntityGrouper.
                List list6 = (List) list5.stream().map(new DispatchFunction(hearingEnhancementEncryptDao, 11)).filter(new EqItemPredicate(6)).collect(Collectors.toList());
                ArrayMap groupedEntities = new ArrayMap();
                list6.forEach(new EntityGrouper(groupedEntities, 1));
                // The cache gets its own copy of the filtered list. The whole list is published
                // before any per-group callback runs.
                hearingEnhancementEncryptDao.cachedEntities.updateValue(new ArrayList(list6));
                groupedEntities.forEach(new CallbackConsumer(hearingEnhancementEncryptDao, 6));
                return;
            case 23:
                List list7 = (List) obj;
                EarphoneRepository earphoneRepository = (EarphoneRepository) this.target;
                // For each equipment row: fill in the live device colour if needed, store the row
                // by MAC address, and send notifications only when the row really changed.
                Iterator it3 = list7.iterator();
                while (it3.hasNext()) {
                    MelodyEquipmentEntity deviceRecord = (MelodyEquipmentEntity) it3.next();
                    String macAddress = deviceRecord.getMacAddress();
                    DeviceInfo recordDeviceInfo = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(macAddress);
                    // Only a colour id of -1 on the live device info is replaced with the row's
                    // colour; any other value is left as it is.
                    if (recordDeviceInfo != null && recordDeviceInfo.getColorId() == -1) {
                        recordDeviceInfo.setColorId(deviceRecord.getColorId());
                    }
                    // put returns the record it replaced. Notifications fire only for a product
                    // with a valid (non-zero) product id and only when the record actually changed.
                    MelodyEquipmentEntity previousRecord = earphoneRepository.deviceMap.put(macAddress, deviceRecord);
                    if (j1_2.parseHexInt(deviceRecord.getProductId()) > 0 && !Objects.equals(previousRecord, deviceRecord)) {
                        earphoneRepository.onDeviceUpdated(macAddress);
                        // Only for a MAC address seen for the first time are the three LiveData
                        // values set, each passed the address as both key and value.
                        if (previousRecord == null) {
                            LiveDataHelper.setValueIfKeyMatches(earphoneRepository.deviceLiveData, macAddress, macAddress);
                            LiveDataHelper.setValueIfKeyMatches(earphoneRepository.connectionLiveData, macAddress, macAddress);
                            LiveDataHelper.setValueIfKeyMatches(earphoneRepository.configLiveData, macAddress, macAddress);
                        }
                    }
                }
                // The dress refresh runs once per batch, after every row is stored, and also runs
                // when the list is empty.
                PersonalDressRepository.PersonalDressManagerHolder.getInstance().refresh();
                return;
            case 25:
                Integer num = (Integer) obj;
                PersonalNoiseDialog personalNoiseDialog = (PersonalNoiseDialog) this.target;
                // Any status other than 2 dismisses the dialog; status 2 leaves it open.
                if (num.intValue() != 2) {
                    personalNoiseDialog.dismiss();
                    return;
                }
                return;
            case 26:
                EarStatusDTO earStatusDTO3 = (EarStatusDTO) obj;
                PersonalNoiseDialogHelper personalNoiseDialogHelper = (PersonalNoiseDialogHelper) this.target;
                // A null status is logged, and the previous bothInEar value is kept.
                if (earStatusDTO3 == null) {
                    LogUtil.debug("PersonalizedNoiseExistDialogFragment", "PersonalNoiseItem: earStatusDTO is null");
                    return;
                }
                personalNoiseDialogHelper.bothInEar = earStatusDTO3.bothInEar();
                LogUtil.debug("PersonalizedNoiseExistDialogFragment", "PersonalNoiseItem: mBothInEar:" + personalNoiseDialogHelper.bothInEar);
                return;
            case 27:
                EarStatusDTO earStatusDTO4 = (EarStatusDTO) obj;
                PersonalNoiseDialogController personalNoiseDialogController = (PersonalNoiseDialogController) this.target;
                // Same rule as tag 26, writing the flag on the controller.
                if (earStatusDTO4 == null) {
                    LogUtil.debug("PersonalizedNoiseFailedDialogFragment", "PersonalNoiseItem: earStatusDTO is null");
                    return;
                }
                personalNoiseDialogController.bothInEar = earStatusDTO4.bothInEar();
                LogUtil.debug("PersonalizedNoiseFailedDialogFragment", "PersonalNoiseItem: mBothInEar:" + personalNoiseDialogController.bothInEar);
                return;
            case 28:
                Integer num2 = (Integer) obj;
                PersonalNoiseNotExistDialog personalNoiseNotExistDialog = (PersonalNoiseNotExistDialog) this.target;
                // Same rule as tag 25: any status other than 2 dismisses this dialog.
                if (num2.intValue() != 2) {
                    personalNoiseNotExistDialog.dismiss();
                    return;
                }
                return;
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the throwable leaves with no throws
        // clause. The RuntimeException return type exists only so callers can write "throw
        // sneakyThrow(...)"; the method never returns.
        throw (T) thrown;
    }
}

/*
 * Routes one FunctionCallback entry point to one of many unrelated handlers, chosen by the integer
 * kind fixed at construction. Each branch casts the stored target to its own type, so a dispatcher
 * works only when it is built with a matching kind and target; a mismatch surfaces as a
 * ClassCastException inside invoke. A call takes the incoming value and acts on the target, for
 * example by refreshing preferences, loading cover images, reordering or diffing lists, restoring
 * bundled values or starting downloads. It then returns the handler's result or Unit.INSTANCE.
 * Both fields are final, so one instance always runs the same branch.
 */
package app.channelswitch;

import functions.FunctionCallback;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.dispatch4.DressItem;
import app.dispatch4.EarphoneInfo;
import app.dispatch4.PersonalDressAdapter;
import app.dispatch4.PersonalDressGroup;

import app.callbacks2.CarouselDressAdapter;

import androidx.lifecycle.MutableLiveData;

import app.async.ThreadUtils;

import app.melody.task.RetryHandler;

import app.connection.ActionDispatcher;


import app.download.DownloadRepository;

import app.guide.GuideShowHelper;

import app.detail2.DeviceDetailAction;
import app.detail4.DetailMainFragment;

import app.detail4.DetailMainPreferenceFragment;
import app.detail4.EarphoneSnapshot;

import app.detail.preference.DropDetectionFragment;

import app.lab.MelodyLabFragment;

import lab.ui.LabFragment;

import meeting.assist.MeetingAssistFragment;

import keepalive.guide.KeepAliveGuideFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.heytap.health.rpc.RpcMsg;
import com.oplus.melody.alive.component.health.module.HealthActivityDetectModule;
import com.oplus.melody.alive.component.health.module.HealthSettingsModule;
import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.spy.SpyTapItem;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailActivity;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalDressFunctionFragment;
import com.oplus.melody.ui.component.detail.dress.PersonalDressItem;
import com.oplus.melody.ui.component.detail.dress.PersonalDressListFragment;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditFragment;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListViewModel;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressSelectFragment;
import com.oplus.melody.ui.widget.MelodyDraggableListPreference;
import app.callbacks2.CarouselDressGroupAdapter;
import app.callbacks2.CarouselDressSelectVO;
import app.callbacks2.GroupDiffCallback;
import app.core.TimelineAdapter;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.meetingassist.MeetingAssistItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;
import com.oplus.melody.ui.widget.MelodyTagJumpPreference;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.Collections;

/**
 * One class serves many callback sites: callers pair a receiver object with a branch number
 * instead of writing a separate callback type for each site.
 */
public final class CallbackDispatcher implements FunctionCallback {
    /**
     * Selects the switch branch in invoke and must agree with the runtime type of target, because
     * every branch casts target without checking it.
     */
    public final int kind;
    /**
     * Receiver for the selected branch. It may be a fragment, activity, view holder, view model,
     * DTO, reflective Type or another callback, depending on kind.
     */
    public final Object target;

    /**
     * Stores the pair as given; nothing is checked here, so a wrong combination only fails later,
     * when invoke first runs.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Casts value and target for the chosen branch and returns whatever that branch produces, so
     * the result type differs per kind. A null value reaches branches that unbox it (17, 23, 24)
     * or check it (5, 12, 13) as a NullPointerException.
     */
    @Override
    public final Object invoke(Object value) {
        // Kinds 0 to 13 and 15 to 28 have their own case. Any other value falls to default, which
        // treats target as a LabFragment.
        int kind = this.kind;
        // Only case 26 clears connected. Case 6 relies on result starting as null when
        // nothing is assigned.
        boolean connected = true;
        Object result = null;

        Object receiver = this.target;
        switch (kind) {
            case 0:
                return SmartPlayItem.onConnectionStateChanged((SmartPlayItem) receiver, (Integer) value);
            case 1:
                File file = (File) value;
                // A null or missing file is skipped, so the default cover keeps whatever image it
                // already showed.
                if (file != null && file.exists()) {
                    PersonalDressAdapter.DressViewHolder dressViewHolder = (PersonalDressAdapter.DressViewHolder) receiver;
                    Glide.with(dressViewHolder.itemView.getContext()).load(file).into(dressViewHolder.getDefaultCover());
                }
                return Unit.INSTANCE;
            case 2:
                EarphoneInfo earphoneInfo = (EarphoneInfo) value;
                int requestCode = PersonalDressDetailActivity.REQUEST_CODE;
                if (LogUtil.isDebug()) {
                    LogUtil.d("PersonalDressDetailActivity", "onEarphoneVOReceived " + earphoneInfo);
                }
                int connectionState = earphoneInfo.getConnectionState();
                PersonalDressDetailActivity detailActivity = (PersonalDressDetailActivity) receiver;
                app.log.LogHelper.logValue(connectionState, "onConnectionStateChange = ", "PersonalDressDetailActivity");
                // State 3 finishes the activity, but execution continues, so the dress-list
                // request below can still be sent for an activity that is closing.
                if (connectionState == 3) {
                    detailActivity.finish();
                }
                // The list is requested only when the earphone reports both tone and multi-connect
                // capability. An unset mViewModel then throws UninitializedPropertyAccessException
                // instead of skipping the request.
                if (earphoneInfo.getHasToneCapability() && earphoneInfo.getHasMultiConnectCapability()) {
                    PersonalDressDetailViewModel personalDressDetailViewModel = detailActivity.mViewModel;
                    if (personalDressDetailViewModel != null) {
                        Object companion = PersonalDressRepository.Companion;
                        PersonalDressRepository.PersonalDressManagerHolder.getInstance().requestDressList(personalDressDetailViewModel.address);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 3:
                EquipmentCarouselDTO equipmentCarouselDTO = (EquipmentCarouselDTO) value;
                PersonalDressFunctionFragment functionFragment = (PersonalDressFunctionFragment) receiver;
                // A null DTO or a negative carousel id hides the tag; for example, id -1 hides it
                // and id 0 shows it.
                if (equipmentCarouselDTO == null || equipmentCarouselDTO.getCarouselId() < 0) {
                    MelodyTagJumpPreference melodyTagJumpPreference = functionFragment.carouselPreference;
                    if (melodyTagJumpPreference != null) {
                        melodyTagJumpPreference.showTag = false;
                        melodyTagJumpPreference.notifyChanged();
                    }
                } else {
                    // The tag text is set and published before showTag turns on. Each step calls
                    // notifyChanged so the preference redraws with the new state.
                    MelodyTagJumpPreference melodyTagJumpPreference2 = functionFragment.carouselPreference;
                    if (melodyTagJumpPreference2 != null) {
                        melodyTagJumpPreference2.tagText = functionFragment.getString(2131887899);
                        melodyTagJumpPreference2.notifyChanged();
                    }
                    MelodyTagJumpPreference melodyTagJumpPreference3 = functionFragment.carouselPreference;
                    if (melodyTagJumpPreference3 != null) {
                        melodyTagJumpPreference3.showTag = true;
                        melodyTagJumpPreference3.notifyChanged();
                    }
                }
                return Unit.INSTANCE;
            case 4:
                return PersonalDressItem.onRefreshEvent((PersonalDressItem) receiver, (Unit) value);
            case 5:
                List<PersonalDressGroup> dressGroups = (List) value;
                PersonalDressListFragment personalDressListFragment = (PersonalDressListFragment) receiver;
                // Throws NullPointerException on a null list before anything is logged or
                // submitted.
                Intrinsics.checkNotNull(dressGroups);
                int groupIndex = 0;
                for (Object element : dressGroups) {
                    int nextGroupIndex = groupIndex + 1;
                    // Guards the running index against wrapping past Integer.MAX_VALUE; on
                    // overflow CollectionsKt.throwIndexOverflow throws.
                    if (groupIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    PersonalDressGroup personalDressGroup = (PersonalDressGroup) element;
                    Iterable iterable = personalDressGroup.dressList;
                    // Each dress renders as "themeId isCurrentTopic isCurrentTone"; for example,
                    // theme 7 that is the current topic but not the current tone becomes "7 true
                    // false".
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator itemIterator = iterable.iterator();
                    while (itemIterator.hasNext()) {
                        DressItem dressItem = (DressItem) itemIterator.next();
                        arrayList.add(dressItem.getThemeId() + " " + dressItem.isCurrentTopic() + " " + dressItem.isCurrentTone());
                    }
                    // One debug line per group: the group's position, its priority and the
                    // rendered dress list.
                    StringBuilder message = ActionDispatcher.appendTriple(groupIndex, "Group[", "] priority=");
                    message.append(personalDressGroup.priority);
                    message.append(", themeIds=");
                    message.append(arrayList);
                    LogUtil.d("PersonalDressListFragment", message.toString());
                    groupIndex = nextGroupIndex;
                }
                // The list is submitted after logging; a null adapter means it is logged but never
                // shown.
                ListAdapter listAdapter = personalDressListFragment.adapter;
                if (listAdapter != null) {
                    listAdapter.submitList(dressGroups);
                }
                return Unit.INSTANCE;
            case 6:
                // The incoming value carries nothing; the work uses only the DTO held as target.
                Void ignored = (Void) value;
                DressSeriesDTO dressSeriesDTO = (DressSeriesDTO) receiver;
                Iterable seriesList = dressSeriesDTO.getSeriesList();
                if (seriesList != null) {
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(seriesList, 10));
                    Iterator seriesIterator = seriesList.iterator();
                    while (seriesIterator.hasNext()) {
                        DressSeriesDTO.SeriesData seriesData = (DressSeriesDTO.SeriesData) seriesIterator.next();
                        arrayList2.add("seriesId:" + seriesData.getId() + " dress:" + seriesData.getThemeIdList());
                    }
                    // With a null series list, result keeps its initial null and the log reads
                    // "dto:null".
                    result = arrayList2;
                }
                LogUtil.d("PersonalDressViewModel", "startRequestPersonalDressSeriesDto all series completed, dto:" + result);
                // Returns the raw series list, not the formatted strings, so callers receive the
                // DTO's own data, which may be null.
                return dressSeriesDTO.getSeriesList();
            case 7:
                // Forwards the file to the wrapped callback, discards that callback's result and
                // returns Unit.INSTANCE instead.
                File file2 = (File) value;
                ((FunctionCallback) receiver).invoke(file2);
                return Unit.INSTANCE;
            case 8:
                List<MelodyDraggableListPreference.DraggableItem> newItems = (List) value;
                Intrinsics.checkNotNullParameter(newItems, "items");
                // The id list is built only for the debug log line below.
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(newItems, 10));
                Iterator idIterator = newItems.iterator();
                while (idIterator.hasNext()) {
                    arrayList3.add(((MelodyDraggableListPreference.DraggableItem) idIterator.next()).id);
                }
                LogUtil.d("CarouselDressEditFragment", "onItemsChanged: " + arrayList3);
                // Collects the view model's existing entries in the new drag order. Example:
                // dragged ids [b, a] with current items [a, b, c] produce [b, a], and c is
                // dropped.
                ArrayList arrayList4 = new ArrayList();
                CarouselDressEditFragment editFragment = (CarouselDressEditFragment) receiver;
                // Each dragged item is looked up by a linear scan of the current list. An id with
                // no match adds nothing, and a repeated id adds the same entry twice.
                for (MelodyDraggableListPreference.DraggableItem draggableItem : newItems) {
                    CarouselDressEditViewModel carouselDressEditViewModel = editFragment.viewModel;
                    MutableLiveData itemData;
                    Iterable currentItems;
                    CarouselDressSelectVO carouselDressSelectVO = null;
                    if (carouselDressEditViewModel != null && (itemData = carouselDressEditViewModel.itemList) != null
                            && (currentItems = (List) itemData.getValue()) != null) {
                        // find the existing entry with the same id as the dragged item
                        Iterator currentIterator = currentItems.iterator();
                        while (currentIterator.hasNext()) {
                            Object candidate = currentIterator.next();
                            if (Intrinsics.areEqual(((CarouselDressSelectVO) candidate).getThemeId(), draggableItem.id)) {
                                carouselDressSelectVO = (CarouselDressSelectVO) candidate;
                                break;
                            }
                        }
                    }
                    // Items whose id is missing, or whose view model or list is not yet set, are
                    // left out and not kept as nulls.
                    if (carouselDressSelectVO != null) {
                        arrayList4.add(carouselDressSelectVO);
                    }
                }
                CarouselDressEditViewModel carouselDressEditViewModel2 = editFragment.viewModel;
                if (carouselDressEditViewModel2 != null) {
                    // The reordered entries go into a fresh list before setValue, then
                    // onItemsReordered runs so it sees the updated itemList.
                    ArrayList reorderedItems = new ArrayList(arrayList4);
                    carouselDressEditViewModel2.itemList.setValue(reorderedItems);
                    carouselDressEditViewModel2.onItemsReordered();
                }
                return Unit.INSTANCE;
            case 9:
                // Hands the list to the view model as is, with no null check here.
                List dressList = (List) value;
                CarouselDressListViewModel carouselDressListViewModel = (CarouselDressListViewModel) receiver;
                carouselDressListViewModel.updateList(dressList);
                return Unit.INSTANCE;
            case 10:
                File file3 = (File) value;
                if (file3 != null && file3.exists()) {
                    CarouselDressAdapter.DressViewHolder carouselViewHolder = (CarouselDressAdapter.DressViewHolder) receiver;
                    Glide.with(carouselViewHolder.itemView.getContext()).load(file3).into(carouselViewHolder.getCustomCover());
                }
                return Unit.INSTANCE;
            case 11:
                List selectGroups = (List) value;
                CarouselDressSelectFragment carouselDressSelectFragment = (CarouselDressSelectFragment) receiver;
                CarouselDressGroupAdapter carouselDressAdapter2 = carouselDressSelectFragment.adapter;
                if (carouselDressAdapter2 != null) {
                    // A null group list is treated as empty, so the diff removes every current
                    // group.
                    if (selectGroups == null) {
                        selectGroups = Collections.emptyList();
                    }
                    // The diff is computed before groups is overwritten. Swapping these lines
                    // would give the callback an adapter that already holds the new list.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GroupDiffCallback(carouselDressAdapter2, selectGroups));
                    carouselDressAdapter2.groups = selectGroups;
                    // The diff results are passed to a TimelineAdapter built around the group
                    // adapter, not to the group adapter itself.
                    diffResult.dispatchUpdatesTo(new TimelineAdapter(carouselDressAdapter2));
                }
                return Unit.INSTANCE;
            case 12:
                Boolean bool = (Boolean) value;
                DropDetectionFragment dropDetectionFragment = (DropDetectionFragment) receiver;
                // With the switch present, a null Boolean throws NullPointerException at
                // checkNotNull; with the switch absent, the value is not checked.
                TwoStatePreference twoStatePreference = dropDetectionFragment.mDropDetectionSwitch;
                if (twoStatePreference != null) {
                    Intrinsics.checkNotNull(bool);
                    twoStatePreference.setChecked(bool.booleanValue());
                }
                // The permission dialog is requested whether or not the switch exists.
                dropDetectionFragment.showPermissionDialog();
                return Unit.INSTANCE;
            case 13:
                // Rejects a null value, then ignores it and returns the wrapped Function0's
                // result.
                Intrinsics.checkNotNullParameter(value, "it");
                return ((Function0) receiver).invoke();
            case 15:
                RetryHandler retryHandler = (RetryHandler) receiver;
                // Prefers the current value of the LiveData from lazyWhitelistContent; if it is
                // null, whitelistContent's value is returned instead.
                WhitelistContentDO whitelistContentDO = (WhitelistContentDO) ((MutableLiveData) retryHandler.lazyWhitelistContent.getValue()).getValue();
                return whitelistContentDO == null ? retryHandler.whitelistContent.getValue() : whitelistContentDO;
            case 16:
                return GameSetItem.onGameSoundInfoChanged((GameSetItem) receiver, (GameSoundInfo) value);
            case 17:
                // Unboxing throws NullPointerException on a null state.
                int spyState = ((Integer) value).intValue();
                return SpyTapItem.onConnectionStateChanged((SpyTapItem) receiver, spyState);
            case 18:
                return HighAudioItem.onTextChanged((HighAudioItem) receiver, (String) value);
            case 19:
                Integer labState = (Integer) value;
                MelodyLabFragment melodyLabFragment = (MelodyLabFragment) receiver;
                // Null or any state other than exactly 2 finishes the hosting activity.
                if (labState == null || labState.intValue() != 2) {
                    melodyLabFragment.requireActivity().finish();
                }
                return Unit.INSTANCE;
            case 20:
                Bundle bundle = (Bundle) value;
                Type reifiedType = (Type) receiver;
                // The class loader is set from the application context before reading, so values
                // stored in the bundle can be unmarshalled with the app's classes. An unset
                // context throws.
                if (bundle != null) {
                    Context context = AppContextHolder.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    bundle.setClassLoader(context.getClassLoader());
                }
                // A null bundle leads to a null stored value, which then goes down the JSON path
                // as the text "null".
                Object storedValue = bundle != null ? bundle.get("value") : null;
                // A plain Class whose instance is already stored is returned by direct cast; for
                // example, String.class with "abc" stored returns "abc". Parameterized types such
                // as a list type are not Class objects and always go to JSON.
                if (reifiedType instanceof Class) {
                    Class typeClass = (Class) reifiedType;
                    if (typeClass.isInstance(storedValue)) {
                        if (storedValue != null) {
                            return typeClass.cast(storedValue);
                        }
                        return null;
                    }
                }
                // Any other case, such as Integer.class with the string "5" stored, passes the
                // value's text form to JsonUtils.fromJson with the requested type.
                return JsonUtils.fromJson(String.valueOf(storedValue), reifiedType);
            case 21:
                return HealthActivityDetectModule.onSetCommandStatus((HealthActivityDetectModule) receiver, (SetCommandStatusDTO) value);
            case 22:
                return HealthSettingsModule.onSetCommandStatus((RpcMsg) receiver, (SetCommandStatusDTO) value);
            case 23:
                // Both the meeting preference and the mic control switch are enabled only while
                // the state is exactly 2 and disabled for any other value. Each is skipped if it
                // is null.
                int meetingState = ((Integer) value).intValue();
                MeetingAssistFragment meetingAssistFragment = (MeetingAssistFragment) receiver;
                Preference preference = meetingAssistFragment.meetingPreference;
                if (preference != null) {
                    preference.setEnabled(meetingState == 2);
                }
                Preference preference2 = meetingAssistFragment.micControlSwitch;
                if (preference2 != null) {
                    preference2.setEnabled(meetingState == 2);
                }
                return Unit.INSTANCE;
            case 24:
                int assistState = ((Integer) value).intValue();
                return MeetingAssistItem.onConnectionStateChanged((MeetingAssistItem) receiver, assistState);
            case 25:
                // Passes the map through to the fragment unchanged and returns Unit.INSTANCE.
                Map map = (Map) value;
                ((DetailMainPreferenceFragment) receiver).settingListChanged(map);
                return Unit.INSTANCE;
            case 26:
                EarphoneSnapshot snapshot = (EarphoneSnapshot) value;
                DetailMainFragment detailViewHolder = (DetailMainFragment) receiver;
                if (snapshot != null) {
                    // SPP devices are judged by getConnectionState and others by
                    // getHeadsetConnectionState; only the value 2 in the chosen field counts as
                    // connected.
                    if (snapshot.getIsSpp() ? snapshot.getConnectionState() != 2 : snapshot.getHeadsetConnectionState() != 2) {
                        connected = false;
                    }
                    detailViewHolder.requireActivity().invalidateOptionsMenu();
                    if (connected != detailViewHolder.connected) {
                        detailViewHolder.requireActivity().invalidateOptionsMenu();
                    }
                    // The stored flag is updated before the guide check, which reads it back as
                    // connectedNow.
                    detailViewHolder.connected = connected;
                    DetailBaseViewModel detailBaseViewModel = detailViewHolder.viewModel;
                    if (detailBaseViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // The guide and download path needs a non-empty product id and snapshot
                    // address; if either is empty, any existing guide is dismissed below.
                    if (!TextUtils.isEmpty(detailBaseViewModel.productId) && !TextUtils.isEmpty(snapshot.getAddress())) {
                        boolean connectedNow = detailViewHolder.connected;
                        DetailBaseViewModel detailBaseViewModel2 = detailViewHolder.viewModel;
                        if (detailBaseViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                        String deviceName = detailBaseViewModel2.deviceName;
                        String address = snapshot.getAddress();
                        Intrinsics.checkNotNullExpressionValue(address, "getAddress(...)");
                        // Passes the device name, address and the connection flag just stored to
                        // GuideCheck.canShowFragment, which decides whether a guide fragment may
                        // be shown.
                        if (GuideShowHelper.GuideCheck.canShowFragment(deviceName, address, connectedNow)) {
                            DetailMainViewModel detailMainViewModel = detailViewHolder.viewModel;
                            if (detailMainViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                throw null;
                            }
                            // Continues only when the view model reports dialog state 0. Any other
                            // state falls through to dismissing the guide.
                            if (detailMainViewModel.getDialogState() == 0) {
                                // The helper is created and shown only once; later snapshots reuse
                                // the existing helper and do not show it again.
                                if (detailViewHolder.guideHelper == null) {
                                    DetailMainViewModel detailMainViewModel2 = detailViewHolder.viewModel;
                                    if (detailMainViewModel2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                        throw null;
                                    }
                                    (detailViewHolder.guideHelper = new GuideShowHelper(detailMainViewModel2)).showGuide(false);
                                }
                                // Starts the control download and the resource download (type 4)
                                // for the view model's last state and model, then joins them with
                                // allOf.
                                DownloadRepository downloadRepository = DownloadRepository.getInstance();
                                DetailBaseViewModel detailBaseViewModel3 = detailViewHolder.viewModel;
                                if (detailBaseViewModel3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                    throw null;
                                }
                                String model = detailBaseViewModel3.model;
                                CompletableFuture downloadControl = downloadRepository.downloadControl(detailBaseViewModel3.lastState, model);
                                DownloadRepository downloadRepository2 = DownloadRepository.getInstance();
                                DetailBaseViewModel detailBaseViewModel4 = detailViewHolder.viewModel;
                                if (detailBaseViewModel4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                    throw null;
                                }
                                CompletableFuture[] futures = new CompletableFuture[2];
                                futures[0] = downloadControl;
                                String model2 = detailBaseViewModel4.model;
                                futures[1] = downloadRepository2.downloadResource(detailBaseViewModel4.lastState, 4, model2);
                                CompletableFuture allOf = CompletableFuture.allOf(futures);
                                // When both downloads finish, the DeviceDetailAction runs on the
                                // main executor; a failure in either future goes to
                                // ZenModeResultFunction(7) instead.
                                DeviceDetailAction deviceDetailAction = new DeviceDetailAction(0, detailViewHolder);
                                allOf.thenAcceptAsync(new ActionDispatchConsumer(deviceDetailAction, 4), ThreadUtils.ThreadHolder.mainExecutor)
                                        .exceptionally(new ZenModeResultFunction(7));
                                // Returns early so the guide just shown is not dismissed by the
                                // code below.
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    // Reached when any guide condition fails; an existing guide is dismissed, and
                    // a null helper means there is nothing to do.
                    GuideShowHelper guideShowHelper = detailViewHolder.guideHelper;
                    if (guideShowHelper != null) {
                        guideShowHelper.dismissGuide();
                    }
                }
                return Unit.INSTANCE;
            case 27:
                List list = (List) value;
                MoreSettingViewModel moreSettingViewModel = (MoreSettingViewModel) receiver;
                // settingList is stored before the items are built from it. updateValue posts, so
                // this may run off the main thread.
                moreSettingViewModel.settingList = list;
                // Items are rebuilt from the view model's whitelistConfig together with the new
                // list, so both inputs shape the published items.
                ArrayList settingItems = MoreSettingItem.Companion.buildItems(moreSettingViewModel.whitelistConfig, list);
                moreSettingViewModel.itemsData.updateValue(settingItems);
                return Unit.INSTANCE;
            case 28:
                Map map2 = (Map) value;
                // A null map leaves brandMap untouched. A non-null map replaces its whole
                // contents: clear first, then copy every entry.
                if (map2 != null) {
                    KeepAliveGuideFragment guideFragment = (KeepAliveGuideFragment) receiver;
                    guideFragment.brandMap.clear();
                    guideFragment.brandMap.putAll(map2);
                }
                return Unit.INSTANCE;
            default:
                Integer state = (Integer) value;
                LabFragment labFragment = (LabFragment) receiver;
                // Same rule as case 19 for the lab screen: the activity stays open only when the
                // state is exactly 2, and null finishes it.
                if (state == null || state.intValue() != 2) {
                    labFragment.requireActivity().finish();
                }
                return Unit.INSTANCE;
        }
    }
}

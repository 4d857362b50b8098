/*
 * Routes one single-argument callback interface to many unrelated handlers, choosing the handler
 * by the integer callbackId fixed at construction. The target object is cast to a different type
 * in each case, so an id and its target must be created together. Most cases either update a
 * fragment, activity or item from the input and return Unit.INSTANCE, or delegate to a static
 * handler and return its result; a few return other values such as a future, a list, a preferences
 * helper or the handler's post result. Ids with no case, including 16, fall to the default branch.
 */
package app.channelswitch;

import functions.FunctionCallback;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

import androidx.lifecycle.LiveData;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;

import android.app.Activity;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.ListAdapter;

import app.async.EventBus;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.async.SerialExecutor;

import app.about.AboutFragment;
import app.dispatch3.BluetoothEventDispatcher;
import app.callbacks2.CarouselDressSelectVO;
import app.melody.dispatch.ConsumerDispatcher;
import app.melody.dispatch2.DeviceInfoFragment;
import app.melody.status.EarphoneStatus;
import model.holder.IntegerHolder;
import app.ui.longpress.LongPressVolumeFragment;
import meeting.assist.MeetingAssistFragment;
import app.callbacks.ViewModelResultMapper;
import app.melody.task.RetryHandler;
import app.melody.task.WhitelistObserver;
import ai.AiTranslateManager;
import app.melody.ZipConfigUtils;
import app.dispatch2.ImageHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.button.COUIButton;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.helper.KeyedPreferencesHelper;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ResourceFetchDO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.personaldress.CustomDressDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.ui.component.detail.deviceinfo.DeviceInfoItem;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import app.dispatch4.DressDetailFragment;
import android.text.TextUtils;
import android.widget.TextView;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditFragment;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListActivity;
import com.oplus.melody.ui.widget.MelodyDraggableListPreference;
import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.lab.LabItem;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsActivity;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsViewModel;
import com.oplus.melody.ui.component.tutorialguide.spatialaudio.TutorialGuideSpatialAudioActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.wellevel.WelleVelConfig;
import kotlin.Unit;

import app.zendedex.SpatialResourceSet;

public final class SwitchCallback implements FunctionCallback {
    /**
     * Selects the switch case in invoke and cannot change after construction.
     */
    public final int callbackId;

    /**
     * Receiver cast to the type the chosen case expects; a mismatch throws ClassCastException
     * inside invoke.
     */
    public final Object target;

    public SwitchCallback(Object target, int callbackId) {
        this.callbackId = callbackId;
        this.target = target;
    }

    @Override // FunctionCallback
    public final Object invoke(Object input) {
        // Set to 1 only in case 3, once a video URI has been handed to the video view.
        int handled = 0;
        Object receiver = this.target;
        switch (this.callbackId) {
            case 0:
                // Cases 0, 2, 4, 15, 18, 20, 21 and 22 pass the input to the item's static handler
                // and return its result; 2, 15 and 18 unbox the Integer first, so a null input
                // throws there.
                return SmartPlayItem.onStateChanged((SmartPlayItem) receiver, (Integer) input);
            case 1:
                // Input is cast to Integer and unboxed, so a null status throws; any value other
                // than 2 closes the host activity.
                if (((Integer) input).intValue() != 2) {
                    ((DeviceInfoFragment) receiver).requireActivity().finish();
                }
                return Unit.INSTANCE;
            case 2:
                return DeviceInfoItem.onStateChanged((DeviceInfoItem) receiver, ((Integer) input).intValue());
            case 3:
                ResourceFetchDO resourceFetchDO = (ResourceFetchDO) input;
                ImageHolder imageHolder = (ImageHolder) receiver;
                // The video path is used only when the fetch result, its URL and the video view
                // all exist; every other outcome falls through to the Lottie fallback below.
                if (resourceFetchDO != null) {
                    String resourceUrl = resourceFetchDO.getResourceUrl();
                    if (resourceUrl != null) {
                        if (imageHolder.videoView != null) {
                            imageHolder.videoView.setVideoUri(Uri.parse(resourceUrl));
                            handled = 1;
                        }
                        if (handled != 0) {
                            return Unit.INSTANCE;
                        }
                    }
                }
                // Fallback: starts the animation and makes it visible (0 is View.VISIBLE); the
                // warning is logged on every path that reaches here, including a valid URL with no
                // video view.
                LottieAnimationView lottieAnimationView = imageHolder.animationView;
                if (lottieAnimationView != null) {
                    lottieAnimationView.playAnimation();
                }
                View view = imageHolder.animationView;
                if (view != null) {
                    view.setVisibility(0);
                }
                LogUtil.warn("WearingVideoTutorialFragment", "fetchUrlResource get resource url fail");
                return Unit.INSTANCE;
            case 4:
                return DiagnosticItem.onEarphoneStatusChanged((DiagnosticItem) receiver, (EarphoneStatus) input);
            case 5:
                // Input is ignored; the tone list is fetched for the view model's address and the
                // future, with ViewModelResultMapper(6) as its exceptionally handler, is returned.
                return EarphoneRepository2.getInstance().getEarToneList(((PersonalDressDetailViewModel) receiver).address).exceptionally(new ViewModelResultMapper(6));
            case 6:
                List list = (List) input;
                DressDetailFragment dressDetailFragment = (DressDetailFragment) receiver;
                // Hides the error layout (8 is View.GONE), shows the list and submits the input to
                // the adapter; an unset mErrorLayout, mRecyclerView or mAdapter throws the Kotlin
                // uninitialized-property exception instead.
                View errorLayout = dressDetailFragment.mErrorLayout;
                if (errorLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mErrorLayout");
                    throw null;
                }
                errorLayout.setVisibility(8);
                View recyclerView = dressDetailFragment.mRecyclerView;
                if (recyclerView != null) {
                    recyclerView.setVisibility(0);
                    ListAdapter adapter = dressDetailFragment.mAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    adapter.submitList(list);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                throw null;
            case 7:
                PersonalDressViewModel personalDressViewModel = (PersonalDressViewModel) receiver;
                // Recombines the view model's current dress value with the incoming custom dress
                // and its four dress lists.
                personalDressViewModel.combineDressData(personalDressViewModel.dressLiveData.getValue(), (CustomDressDTO) input, personalDressViewModel.themeDressList, personalDressViewModel.seriesDressList, personalDressViewModel.carouselDressList, personalDressViewModel.customDressList);
                return Unit.INSTANCE;
            case 8:
                List selectedThemes = (List) input;
                // A null list throws here. The list is walked twice: once to log theme IDs, and
                // once to build draggable items keyed by theme id, titled from the VO and carrying
                // the VO itself; collectionSizeOrDefault sizes each ArrayList to the list's size.
                Intrinsics.checkNotNull(selectedThemes);
                ArrayList themeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedThemes, 10));
                Iterator iterator = selectedThemes.iterator();
                while (iterator.hasNext()) {
                    themeIds.add(((CarouselDressSelectVO) iterator.next()).getThemeId());
                }
                LogUtil.debug("CarouselDressEditFragment", "selectedThemes changed: " + themeIds);
                CarouselDressEditFragment carouselDressEditFragment = (CarouselDressEditFragment) receiver;
                ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedThemes, 10));
                Iterator itemIterator = selectedThemes.iterator();
                while (itemIterator.hasNext()) {
                    CarouselDressSelectVO carouselDressSelectVO = (CarouselDressSelectVO) itemIterator.next();
                    items.add(new MelodyDraggableListPreference.Item(carouselDressSelectVO.getThemeId(), carouselDressSelectVO.getTitle(), carouselDressSelectVO));
                }
                MelodyDraggableListPreference melodyDraggableListPreference = carouselDressEditFragment.draggableListPreference;
                // If the preference is not bound, the built items are dropped.
                if (melodyDraggableListPreference != null) {
                    melodyDraggableListPreference.setItems(items);
                }
                return Unit.INSTANCE;
            case 9:
                // Input is ignored; the receiver is the series DTO. It logs each series as
                // "seriesId:<id> dress:<themeIds>", or null when there is no list, and returns
                // that same list, which may be null.
                DressSeriesDTO dressSeriesDTO = (DressSeriesDTO) receiver;
                Iterable<DressSeriesDTO.SeriesData> seriesList = dressSeriesDTO.getSeriesList();
                Object seriesSummary;
                if (seriesList != null) {
                    ArrayList seriesInfo = new ArrayList(CollectionsKt.collectionSizeOrDefault(seriesList, 10));
                    for (DressSeriesDTO.SeriesData seriesData : seriesList) {
                        seriesInfo.add("seriesId:" + seriesData.getId() + " dress:" + seriesData.getThemeIdList());
                    }
                    seriesSummary = seriesInfo;
                } else {
                    seriesSummary = null;
                }
                LogUtil.debug("CarouselDressEditViewModel", "startRequestPersonalDressSeriesDto all series completed, dto:" + seriesSummary);
                return dressSeriesDTO.getSeriesList();
            case 10:
                // Returns the captured Integer whatever the input.
                return (Integer) receiver;
            case 11:
                ((FunctionCallback) receiver).invoke((File) input);
                return Unit.INSTANCE;
            case 12:
                boolean loaded = ((Boolean) input).booleanValue();
                View loadingView = ((CarouselDressListActivity) receiver).getLoadingView();
                if (loadingView != null) {
                    // The loading view is shown (0) while input is false and hidden (8) once it is
                    // true; a null input throws on unboxing.
                    loadingView.setVisibility(!loaded ? 0 : 8);
                }
                return Unit.INSTANCE;
            case 13:
                LogUtil.debug("CarouselDressSelectFragment", "downloadTheme progress: " + ((CarouselDressSelectVO) receiver).getThemeId() + ", " + ((Integer) input) + "%");
                return Unit.INSTANCE;
            case 14:
                CustomDressActivity customDressActivity = (CustomDressActivity) receiver;
                String appliedDressId = (String) input;
                // mViewModel is re-read and null-checked before each use; a null at any read
                // throws the uninitialized-property exception.
                CustomDressViewModel customDressViewModel = customDressActivity.mViewModel;
                if (customDressViewModel != null) {
                    LogUtil.debug("CustomDressActivity", "initData getAppliedDressId:" + appliedDressId + " mDressId:" + customDressViewModel.dressId);
                    CustomDressViewModel customDressViewModel2 = customDressActivity.mViewModel;
                    if (customDressViewModel2 != null) {
                        // A null applied ID throws here before it is stored.
                        Intrinsics.checkNotNull(appliedDressId);
                        customDressViewModel2.appliedDressId = appliedDressId;
                        CustomDressViewModel customDressViewModel3 = customDressActivity.mViewModel;
                        if (customDressViewModel3 != null) {
                            // When the applied ID matches this screen's dress ID, the apply button
                            // shows the applied label and is disabled; when they differ, the
                            // button is left untouched.
                            if (TextUtils.equals(customDressViewModel3.dressId, appliedDressId)) {
                                TextView textView = customDressActivity.mApplyBtn;
                                if (textView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mApplyBtn");
                                    throw null;
                                }
                                textView.setText(customDressActivity.getString(com.oplus.melody.R.string.melody_ui_custom_dress_applied));
                                TextView applyButton = customDressActivity.mApplyBtn;
                                if (applyButton == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mApplyBtn");
                                    throw null;
                                }
                                applyButton.setEnabled(false);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                return Unit.INSTANCE;
            case 15:
                return DropDetectionItem.onStateChanged((DropDetectionItem) receiver, ((Integer) input).intValue());
            case 17:
                RetryHandler retryHandler = (RetryHandler) receiver;
                // Case 17 registers both observers and the network-change (IntegerHolder) subscription on one
                // serial executor. refresh runs last, so the first refresh happens after every
                // listener is in place.
                LiveData liveData = (LiveData) retryHandler.configLiveData.getValue();
                SerialExecutor serialExecutor = ThreadUtils.ThreadHolder.serialToken;
                // Throws if the shared serial executor is null, before any observer is registered.
                Intrinsics.checkNotNullExpressionValue(serialExecutor, "serialThread(...)");
                // Each registration is given the same serial executor as its dispatch executor.
                LiveDataHelper.observeForeverOn(liveData, new WhitelistObserver(0), serialExecutor);
                EventBus.register(IntegerHolder.class, serialExecutor, new ConsumerDispatcher(retryHandler, 17));
                LiveDataHelper.observeForeverOn(AiTranslateManager.Companion.getInstance().getStateLiveData(), new BluetoothEventDispatcher(retryHandler, 12), serialExecutor);
                retryHandler.refresh("<init>");
                return Unit.INSTANCE;
            case 18:
                return FreeDialogItem.onStateChanged((FreeDialogItem) receiver, ((Integer) input).intValue());
            case 19:
                File file = (File) input;
                // A null or non-directory input returns null without touching the view model.
                if (file == null || !file.isDirectory()) {
                    return null;
                }
                TutorialGuideFunctionsViewModel tutorialGuideFunctionsViewModel = ((TutorialGuideFunctionsActivity) receiver).mViewModel;
                if (tutorialGuideFunctionsViewModel != null) {
                    // The directory is stored on the view model before parseGuideResources runs,
                    // and the parse result is returned to the caller.
                    tutorialGuideFunctionsViewModel.resourceDir = file;
                    return tutorialGuideFunctionsViewModel.parseGuideResources();
                }
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            case 20:
                return HighAudioItem.onEarphoneStatusChanged((HighAudioItem) receiver, (EarphoneStatus) input);
            case 21:
                return LabItem.onStateChanged((LabItem) receiver, (Integer) input);
            case 22:
                return LongPowerItem.onStateChanged((LongPowerItem) receiver, (Integer) input);
            case 23:
                // Runs only when the honor-wall preference exists.
                if (((AboutFragment) receiver).getHonorWallPreference() != null) {
                    WhitelistConfigDTO whitelistConfigDTO = (WhitelistConfigDTO) input;
                    WhitelistConfigDTO.Function function;
                    boolean honorWallVisible = true;
                    // Visible only when the config and its function block are present and the
                    // honor-wall flag is 1; e.g. a missing function block or a flag of 0 hides the
                    // entry.
                    if (whitelistConfigDTO == null || (function = whitelistConfigDTO.getFunction()) == null || function.getHonorWall() != 1) {
                        honorWallVisible = false;
                    }
                    ((AboutFragment) receiver).getHonorWallPreference().setVisible(honorWallVisible);
                }
                return Unit.INSTANCE;
            case 24:
                // Builds a new KeyedPreferencesHelper on every call, from the application receiver
                // and the input string.
                return new KeyedPreferencesHelper((HeyMelodyApplication) receiver, (String) input);
            case 25:
                WelleVelConfig guideImage = (WelleVelConfig) input;
                // A null config throws here.
                Intrinsics.checkNotNullParameter(guideImage, "it");
                LongPressVolumeFragment longPressVolumeFragment = (LongPressVolumeFragment) receiver;
                CountDownTimer countDownTimer = longPressVolumeFragment.getTimer();
                // Cancels the pending countdown, if any, before the new guide image is loaded.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                longPressVolumeFragment.loadGuideImage(guideImage);
                return Unit.INSTANCE;
            case 26:
                File spatialDir = (File) input;
                // Case 26 parses on the calling thread and hands the result to the main handler
                // through the Ref.ObjectRef. The value stays null when the directory is null or not a
                // directory. The return value is post's boolean.
                Ref.ObjectRef objectRef = new Ref.ObjectRef();
                if (spatialDir != null && spatialDir.isDirectory()) {
                    objectRef.element = ZipConfigUtils.parseConfig(spatialDir, SpatialResourceSet.class);
                }
                Handler handler = ThreadUtils.ThreadHolder.mainHandler;
                TutorialGuideSpatialAudioActivity spatialActivity = (TutorialGuideSpatialAudioActivity) receiver;
                // The lambda reads objectRef.element on the main thread, so showContent can
                // receive null.
                return handler.post(() -> spatialActivity.showContent(objectRef.element));
            case 27:
                Integer status = (Integer) input;
                LogUtil.debug("MeetingAssistFragment", "onCreate.getMicControlStatus, Change status: " + status);
                TwoStatePreference twoStatePreference = ((MeetingAssistFragment) receiver).micControlSwitch;
                if (twoStatePreference != null) {
                    boolean checked = false;
                    // Only status 1 checks the switch; null or any other value unchecks it.
                    // Without a bound switch, the status is only logged.
                    if (status != null && status.intValue() == 1) {
                        checked = true;
                    }
                    twoStatePreference.setChecked(checked);
                }
                return Unit.INSTANCE;
            case 28:
                ((AppCompatActivity) receiver).invalidateOptionsMenu();
                return Unit.INSTANCE;
            default:
                // Covers id 16 and any unlisted id: input 3 finishes the hosting activity, unless
                // getActivity returns null because the fragment is detached. Other values do
                // nothing, and a null input throws on unboxing.
                if (((Integer) input).intValue() == 3) {
                    Fragment lambdaFragment = (Fragment) receiver;
                    Activity activity = lambdaFragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}

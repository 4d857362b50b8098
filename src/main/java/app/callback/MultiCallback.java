/*
 * Routes many screens' asynchronous completions through one Function2, where the int kind picks a
 * branch of invoke and target holds the object that branch acts on. Most branches read the two
 * arguments as a result value and a Throwable, then update a fragment, view model or activity and
 * return Unit. The dress branches take two lists instead, the delimiter branch takes a text and a
 * start index, and the packet branch takes a key and a packet. Kinds 17, 19 and 21 to 23 run in
 * private helpers, and kind 5 and any kind without a case fall to the default voice-assist branch.
 * Each branch casts target to its own type, so kind and target must match when the callback is
 * built.
 */
package app.callback;

import kotlin.jvm.functions.Function2;

import app.dispatch4.LazyInitSupplier;
import app.dispatch4.PersonalDressGroup;
import app.dispatch4.TaskDispatcher;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.CarouselDressSelectGroup;
import app.callbacks2.ClickDispatcher;
import app.callbacks2.MultiKeyComparator;
import app.callbacks2.SortKeyComparator;

import app.melvalio.EqualizerUtils;


import app.melody.ZipConfigUtils;
import app.melody.dispatch2.MultiActionListener;
import app.melody.task.WhitelistRepository;

import app.cardconfig.ProductCardConfig;

import app.tutorial.FeatureContent;
import app.tutorial.TutorialGuideFunctionsFragment;

import app.headset.support.GeneralHelper;

import app.util.convert.BundleHelper;

import app.about.AboutFragment;

import app.async.ThreadUtils;

import app.dialog.AlertDialogBuilder;

import app.tasks.ErrorCallback;

import app.earphone.BaseErrorActivity;
import app.earphone.Router;

import app.wellevel.WelleVelConfig;

import app.service.speech.TranslationHelper;

import app.detail4.DetailMainRecyclerViewManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.Lazy;

import app.soundplaying.SoundPlayingFragment;

import app.device2.AISummaryFragment;

import app.zendedex.ZendeDexContentFragment;
import app.zendedex.SpatialDescriptionUtils;

import app.guide2.CleanDirtyGuide;
import app.guide2.GuidePage;

import app.ui.voiceassist.VoiceAssistRunnable;

import app.channelswitch.SwitchCallback;

import app.dispatch2.LambdaDispatcher;

import app.protocol.packet.Packet;

import app.ui.attrs3.MelodyUiUtils;

import ui.callback.DialogClickListener;

import keepalive.guide.KeepAliveGuideFragment;

import control.ControlResult;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.garberex.appcompat.preference.COUIPreference;
import com.garberex.appcompat.preference.COUIPreferenceCategory;
import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideActivity;
import com.heytap.headset.activity.StartupActivity;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel;
import com.oplus.melody.ui.component.detail.aisummary.AISummaryViewModel;
import com.oplus.melody.ui.component.detail.cleandirty.CleanDirtyViewModel;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalSeriesVO;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.sound.playing.SoundPlayingActivity;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideButtonPreference;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsActivity;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsViewModel;
import com.oplus.melody.ui.widget.MelodyUiCOUIJumpPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

// Two-argument callback; the kind selects which owner and behaviour the call is routed to.
public final class MultiCallback implements Function2 {
    /**
     * Selects the branch of invoke. Values 0 to 4 and 6 to 23 have their own case. Any other
     * value, 5 included, runs the default voice-assist branch.
     */
    public final int kind;
    /**
     * Receiver for the selected branch. Each branch casts it to the type it expects (a fragment,
     * view model, activity, future or function). A kind paired with a target of another type
     * throws ClassCastException when invoke runs, not when the callback is built.
     */
    public final Object target;

    /**
     * Arguments come in the order target, kind. Nothing is checked here, so a wrong pairing shows
     * up only on the first invoke.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Enables the AI summary if the accessibility notice was accepted, otherwise unchecks the switch and shows the notice dialog.
    private final Object onAccessibilityResult(Object value, Object throwable) {
        // The Boolean is unboxed only on the no-error path. A null value arriving together with a
        // null error would throw at that point.
        Boolean enabled = (Boolean) value;
        Throwable error = (Throwable) throwable;
        // An error is only logged. The switch, the view model and any dialog stay as they were, so
        // the user sees no change.
        if (error != null) {
            LogUtil.error("AISummaryFragment", "get accessibilityAssistantNoticeAccepted status error", error);
        } else {
            boolean booleanValue = enabled;
            AISummaryFragment fragment = (AISummaryFragment) target;
            if (booleanValue) {
                // These checks throw if the view model or the address was never assigned. The
                // fragment must set both before this callback can run.
                AISummaryViewModel y = fragment.aiSummaryViewModel;
                if (y == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAISummaryVM");
                    throw null;
                }
                String address = fragment.address;
                if (address == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAddress");
                    throw null;
                }
                // The device address is handed to the view model, and what follows from the flag 1
                // is up to queryAiSummaryState.
                y.queryAiSummaryState(address, 1);
            } else {
                TwoStatePreference switchPreference = fragment.mAISummarySwitchPreference;
                if (switchPreference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAISummarySwitchPreference");
                    throw null;
                }
                // The switch is turned back off before the dialog opens, so the preference shows
                // off until the user answers the dialog.
                switchPreference.setChecked(false);
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                String address = fragment.address;
                if (address == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAddress");
                    throw null;
                }
                LogUtil.info("AISummaryFragment", "dealSwitchAISummaryDialog, address: ".concat(address), null);
                // The dialog is built once and cached on the fragment. Later calls reuse it and
                // only reset its title and message, so the button listeners bound here stay the
                // ones from the first build.
                if (fragment.dialog == null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(context);
                    builder.setPositiveButton(2131887890, new ClickDispatcher(fragment, 16));
                    builder.setNegativeButton(2131887286, new DialogClickListener(fragment, 18));
                    // setCancelable(false) stops back presses and outside touches from dismissing
                    // the dialog, so its two buttons are the only way out.
                    fragment.dialog = builder.setCancelable(false).create();
                    Unit unit = Unit.INSTANCE;
                }
                // Title, message and show each read the cached field again and are skipped when it
                // is null.
                androidx.appcompat.app.AlertDialog alertDialog = fragment.dialog;
                if (alertDialog != null) {
                    alertDialog.setTitle(2131887888);
                }
                androidx.appcompat.app.AlertDialog messageTarget = fragment.dialog;
                if (messageTarget != null) {
                    messageTarget.setMessage(context.getResources().getString(2131887889));
                }
                Dialog dialog = fragment.dialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 19 logs the result of a spatial option update along with the fragment's address and any
     * error. It then calls setDetectionAsync with that address, 24 and false, but only when the
     * status reports 0.
     */
    private final Object onSpatialOptionUpdated(Object value, Object throwable) {
        SetCommandStatusDTO status = (SetCommandStatusDTO) value;
        Throwable error = (Throwable) throwable;
        ZendeDexContentFragment fragment = (ZendeDexContentFragment) target;
        LogUtil.info("ZendeDexContentFragment",
                "onButtonClick.updateSelectedOption.whenComplete, address: " + fragment.address + ", state: " + status, error);
        // A null status or a nonzero status skips the follow-up call. The error itself only
        // reaches the log.
        if (status != null && status.getSetCommandStatus() == 0) {
            EarphoneRepository2.getInstance().setDetectionAsync(fragment.address, 24, false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 21 forwards a fetched card config to the ErrorCallback target, and a null config only
     * logs a warning. The Throwable is never read, so a non-null config is forwarded even if an
     * error came with it.
     */
    private final Object onResourceFetched(Object value, Object throwable) {
        ProductCardConfig config = (ProductCardConfig) value;
        Throwable error = (Throwable) throwable;
        if (config != null) {
            ((ErrorCallback) target).invoke(config);
        } else {
            LogUtil.warn("LongPressVolumeViewModel", "fetchResource fail");
        }
        return Unit.INSTANCE;
    }

    // Parses the clean-dirty guide config, resolves its texts and paths and publishes the pages and the load state.
    private final Object onCleanDirtyFileLoaded(Object value, Object throwable) {
        File file = (File) value;
        Throwable error = (Throwable) throwable;
        CleanDirtyViewModel viewModel = (CleanDirtyViewModel) target;
        // Fixed at 1. It is the state posted whenever the device list holds a value.
        int loadedState = 1;
        // A null file skips parsing entirely and goes straight to the state update at the end.
        if (file != null) {
            CleanDirtyGuide guide = ZipConfigUtils.parseConfig(file, CleanDirtyGuide.class);
            // The string table loaded from the parsed guide is what resolveString uses to turn
            // each page's title and summary into display text.
            androidx.collection.ArrayMap strings = ZipConfigUtils.loadStrings(guide);
            List<GuidePage> cleanDirtyGuidePages = guide.getCleanDirtyGuidePages();
            // Logs whether the page list is null or empty, before the check that acts on that same
            // condition.
            GeneralHelper.logBoolean("pages.isNullOrEmpty:", "CleanDirtyViewModel",
                    cleanDirtyGuidePages == null || cleanDirtyGuidePages.isEmpty());
            if (cleanDirtyGuidePages != null && !cleanDirtyGuidePages.isEmpty()) {
                for (GuidePage page : cleanDirtyGuidePages) {
                    page.setTitle(ZipConfigUtils.resolveString(page.getTitle(), strings));
                    page.setSummary(ZipConfigUtils.resolveString(page.getSummary(), strings));
                    // Every page gets the same root path, read again for each page. The non-null
                    // check throws if the config has no root path, which can happen only when at
                    // least one page exists.
                    String rootPath = guide.getRootPath();
                    Intrinsics.checkNotNullExpressionValue(rootPath, "getRootPath(...)");
                    page.setAnimationRootPath(rootPath);
                    // Only non-empty animation names are prefixed, so an empty or null name stays
                    // as it is. Example: root path "guide" and name "clean.webp" become
                    // "guide/clean.webp" where the separator is '/'.
                    if (!TextUtils.isEmpty(page.getWebpAnimation())) {
                        page.setWebpAnimation(guide.getRootPath() + File.separator + page.getWebpAnimation());
                    }
                }
                // The page objects, now edited in place, are published as the device list. Nothing
                // is published when the list is null or empty.
                viewModel.getDeviceList().updateValue(cleanDirtyGuidePages);
            }
        }
        // The state follows deviceList's value, not this load alone. A null there posts 3, anything
        // else posts 1. A file or page list that fails here leaves deviceList as it was, so an
        // earlier published list can make a failed reload report 1.
        viewModel.getResultState().updateValue(viewModel.getDeviceList().getValue() == null ? 3 : loadedState);
        return Unit.INSTANCE;
    }

    /**
     * Kind 23 hands the loaded earphone and any error to CollectLogsItem and returns whatever that
     * call returns.
     */
    private final Object onCollectLogsDone(Object value, Object throwable) {
        EarphoneDTO dto = (EarphoneDTO) value;
        Throwable error = (Throwable) throwable;
        return CollectLogsItem.onEarphoneLoaded((CollectLogsItem) target, dto, error);
    }

    /**
     * Dispatches on kind. Most kinds return Unit; kind 4 returns a Pair or null, and kinds 0, 7,
     * 8, 12 and 23 return their delegate's result. The locals declared first are each used by only
     * some branches.
     */
    @Override
    public final Object invoke(Object value, Object throwable) {
        // The dress branches use this when a series has no theme id list, so such a series adds no
        // ids to the set of ids used by series.
        EmptyList emptyList = EmptyList.INSTANCE;
        int defaultCapacity = 16;
        // resultCode and result hold values within a single branch. Kind 15 uses both for the
        // bundle's result code, kind 6 uses result for the guide activity, and kind 4 uses it for
        // its Pair.
        Integer resultCode = null;
        TutorialGuideFunctionsActivity guideActivity = null;
        Object result = null;
        // Only kind 3 adds to this. Kind 20 reads it while it is still 0.
        int itemTotal = 0;
        Object target = this.target;
        switch (kind) {
            // Kinds 0, 7, 8 and 12 share one shape: a loaded EarphoneDTO plus an error, passed to
            // the matching item class's static onEarphoneLoaded.
            case 0: {
                EarphoneDTO dto = (EarphoneDTO) value;
                Throwable error = (Throwable) throwable;
                return DiagnosticItem.onEarphoneLoaded((DiagnosticItem) target, dto, error);
            }
            // Here the two arguments are not a value and an error. The first is a string key and
            // the second a Packet, and both go to the dispatcher target unchanged.
            case 1: {
                String key = (String) value;
                Packet packet = (Packet) throwable;
                ((LambdaDispatcher) target).invoke(key, packet);
                return Unit.INSTANCE;
            }
            case 2: {
                // Groups personal dresses by series; dresses of no series form a leading group.
                Iterable personalDresses = (List) value;
                // The second argument is the series list, not an error.
                Iterable seriesList = (List) throwable;
                PersonalDressViewModel model = (PersonalDressViewModel) target;
                Unit unit;
                // Both lists are required. If either is null, no groups are published and
                // loadState is set to 3 instead of 1.
                if (personalDresses != null && seriesList != null) {
                    // Initial map capacity comes from Kotlin's mapCapacity for the dress count,
                    // raised to at least 16. It only sizes the map and does not cap it.
                    int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(personalDresses, 10));
                    int mapSize = capacity >= 16 ? capacity : defaultCapacity;
                    LinkedHashMap dressMap = new LinkedHashMap<>(mapSize);
                    // Dresses are keyed by theme id. With duplicate ids the later dress replaces
                    // the earlier one, so series lookups find only the last dress with that id.
                    for (Object item : personalDresses) {
                        Object cast;
                        Object element = cast = item;
                        dressMap.put(((PersonalDressDTO.PersonalDressData) cast).getThemeId(), element);
                    }
                    // Every theme id named by any series goes into one list, then into a set. Ids
                    // that match no dress stay in the set but never match anything.
                    ArrayList allThemeIds = new ArrayList<>();
                    for (DressSeriesDTO.SeriesData data : (Iterable<DressSeriesDTO.SeriesData>) seriesList) {
                        List themeIdList = data.getThemeIdList();
                        if (themeIdList == null) {
                            themeIdList = emptyList;
                        }
                        kotlin.collections.CollectionsKt.addAll(allThemeIds, themeIdList);
                    }
                    Set usedThemeIds = CollectionsKt.toSet(allThemeIds);
                    // Example: dresses A, B, C and D with series S1 listing [B, X] and S2 listing
                    // [C] give three groups: the unassigned [A, D], then S1 with [B] and S2 with
                    // [C]. X is skipped because no dress has it.
                    ArrayList<PersonalDressGroup> groups = new ArrayList<>();
                    ArrayList unassigned = new ArrayList<>();
                    // A dress counts as unassigned when its theme id is non-null and appears in no
                    // series. Each dress in the original list is checked on its own, so dresses
                    // sharing an id can all land here. A dress with a null theme id is never added
                    // to this group.
                    for (Object item : personalDresses) {
                        Object cast;
                        Object element = cast = item;
                        PersonalDressDTO.PersonalDressData data = (PersonalDressDTO.PersonalDressData) cast;
                        if (data.getThemeId() != null && !CollectionsKt.contains(usedThemeIds, data.getThemeId())) {
                            unassigned.add(element);
                        }
                    }
                    // An empty list becomes null, so no unassigned group is created.
                    if (unassigned.isEmpty()) {
                        unassigned = null;
                    }
                    if (unassigned != null) {
                        ArrayList unassignedItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(unassigned, 10));
                        // Each unassigned dress is converted through the view model's toDressVO,
                        // in the order of the incoming dress list.
                        int size = unassigned.size();
                        int i3 = 0;
                        while (i3 < size) {
                            Object item = unassigned.get(i3);
                            i3++;
                            PersonalDressDTO.PersonalDressData data = (PersonalDressDTO.PersonalDressData) item;
                            model.getClass();
                            unassignedItems.add(PersonalDressViewModel.toDressVO(data));
                        }
                        // The unassigned group takes Integer.MAX_VALUE as both id and priority and
                        // has no series VO. It is added before every series group, and this branch
                        // never sorts, so it stays first.
                        groups.add(new PersonalDressGroup(Integer.MAX_VALUE, Integer.MAX_VALUE, unassignedItems, null));
                    }
                    // The app context must already be set on AppContextHolder. If it is not, this
                    // throws before anything is published, so neither groups nor loadState change.
                    Context appContext = AppContextHolder.context;
                    if (appContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // The string read here is the key used to pick the series name and summary
                    // from their per-language maps. A map without that key gives a null name or
                    // summary.
                    String string = appContext.getString(2131886957);
                    Intrinsics.checkNotNullExpressionValue(string, "getLocaleLanguage(...)");
                    // Series are walked in list order, and the dresses inside each series follow
                    // its theme id order, not the order of the dress list. A series with a null
                    // list, or with no matching dress, adds no group.
                    for (DressSeriesDTO.SeriesData data : (Iterable<DressSeriesDTO.SeriesData>) seriesList) {
                        Iterable themeIdList = data.getThemeIdList();
                        if (themeIdList != null) {
                            ArrayList seriesItems = new ArrayList<>();
                            for (String s : (Iterable<String>) themeIdList) {
                                // Lookups go through the id map, so a series lists each matching
                                // dress once per time its id appears in the series list.
                                PersonalDressDTO.PersonalDressData data1 = (PersonalDressDTO.PersonalDressData) dressMap.get(s);
                                if (data1 != null) {
                                    seriesItems.add(data1);
                                }
                            }
                            if (seriesItems.isEmpty()) {
                                seriesItems = null;
                            }
                            if (seriesItems != null) {
                                // The group takes its id and priority straight from the series.
                                // The VO below copies the remaining display fields one by one.
                                int id = data.getId();
                                int priority = data.getPriority();
                                ArrayList seriesDressItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(seriesItems, 10));
                                int size = seriesItems.size();
                                int i3 = 0;
                                while (i3 < size) {
                                    Object item = seriesItems.get(i3);
                                    i3++;
                                    PersonalDressDTO.PersonalDressData data1 = (PersonalDressDTO.PersonalDressData) item;
                                    model.getClass();
                                    seriesDressItems.add(PersonalDressViewModel.toDressVO(data1));
                                }
                                PersonalSeriesVO vo = new PersonalSeriesVO();
                                vo.setId(data.getId());
                                vo.setIdentifyId(data.getIdentifyId());
                                Map<String, String> seriesName = data.getSeriesName();
                                vo.setSeriesName(seriesName != null ? seriesName.get(string) : null);
                                Map<String, String> summary = data.getSummary();
                                vo.setSummary(summary != null ? summary.get(string) : null);
                                vo.setPriority(data.getPriority());
                                vo.setThemeCount(data.getThemeCount());
                                vo.setBannerImgUrl(data.getBannerImgUrl());
                                vo.setCreateTime(data.getCreateTime());
                                vo.setUpdateTime(data.getUpdateTime());
                                vo.setBottomColor(data.getBottomColor());
                                Unit unitValue = Unit.INSTANCE;
                                groups.add(new PersonalDressGroup(id, priority, seriesDressItems, vo));
                            }
                        }
                    }
                    // Groups are set before the state, so anything that reacts to state 1 can
                    // already read them.
                    model.dressGroups.setValue(groups);
                    model.loadState.setValue(1);
                    unit = Unit.INSTANCE;
                } else {
                    model.loadState.setValue(3);
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
            case 3: {
                // Like case 2, restricted to material types 0 and 2, with sorted items and groups.
                Iterable personalDresses = (List) value;
                Iterable seriesList = (List) throwable;
                CarouselDressEditViewModel model = (CarouselDressEditViewModel) target;
                Unit unit;
                // Same null rule as kind 2: if either list is null, no groups are posted and the
                // state becomes 3.
                if (personalDresses != null && seriesList != null) {
                    ArrayList materialItems = new ArrayList<>();
                    // Only dresses with material type 0 or 2 are kept. The others never reach the
                    // map, the unassigned check or the series lookups, so a series whose dresses
                    // are all filtered out adds no group.
                    for (Object item : personalDresses) {
                        Object cast;
                        Object element = cast = item;
                        PersonalDressDTO.PersonalDressData data = (PersonalDressDTO.PersonalDressData) cast;
                        if (data.getMaterialType() != 0 && data.getMaterialType() != 2) {
                            continue;
                        }
                        materialItems.add(element);
                    }
                    int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(materialItems, 10));
                    int mapSize = capacity >= 16 ? capacity : defaultCapacity;
                    // The id map is sized and filled from the filtered dresses only. Duplicate ids
                    // keep the last dress, as in kind 2.
                    LinkedHashMap dressMap = new LinkedHashMap<>(mapSize);
                    int size = materialItems.size();
                    int i3 = 0;
                    while (i3 < size) {
                        Object item = materialItems.get(i3);
                        i3++;
                        dressMap.put(((PersonalDressDTO.PersonalDressData) item).getThemeId(), item);
                    }
                    ArrayList allThemeIds = new ArrayList<>();
                    for (DressSeriesDTO.SeriesData data : (Iterable<DressSeriesDTO.SeriesData>) seriesList) {
                        List themeIdList = data.getThemeIdList();
                        if (themeIdList == null) {
                            themeIdList = emptyList;
                        }
                        kotlin.collections.CollectionsKt.addAll(allThemeIds, themeIdList);
                    }
                    Set usedThemeIds = CollectionsKt.toSet(allThemeIds);
                    // The selected theme ids are read once and passed to every toSelectItem call.
                    // Each item's selection state therefore reflects the model as it was at this
                    // moment.
                    Set<String> editableIds = model.getSelectedThemeIds();
                    ArrayList<CarouselDressSelectGroup> groups = new ArrayList<>();
                    ArrayList unassigned = new ArrayList<>();
                    int size1 = materialItems.size();
                    int i5 = 0;
                    while (i5 < size1) {
                        Object item = materialItems.get(i5);
                        i5++;
                        PersonalDressDTO.PersonalDressData data = (PersonalDressDTO.PersonalDressData) item;
                        // The unassigned test runs over the filtered dresses, so a dress of
                        // another material type is never unassigned even when no series names it.
                        if (data.getThemeId() != null && !CollectionsKt.contains(usedThemeIds, data.getThemeId())) {
                            unassigned.add(item);
                        }
                    }
                    if (unassigned.isEmpty()) {
                        unassigned = null;
                    }
                    if (unassigned != null) {
                        ArrayList unassignedItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(unassigned, 10));
                        int size2 = unassigned.size();
                        int i6 = 0;
                        while (i6 < size2) {
                            Object item = unassigned.get(i6);
                            i6++;
                            unassignedItems.add(model.toSelectItem((PersonalDressDTO.PersonalDressData) item, editableIds));
                        }
                        // Unassigned items are sorted with MultiKeyComparator(0) before their
                        // group is built.
                        List sortedUnassigned = kotlin.collections.CollectionsKt.sortedWith(unassignedItems, new MultiKeyComparator(0));
                        groups.add(new CarouselDressSelectGroup(Integer.MAX_VALUE, Integer.MAX_VALUE, sortedUnassigned, null));
                    }
                    Context appContext = AppContextHolder.context;
                    if (appContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // The same string key as in kind 2 selects the series name and summary, with
                    // null when a map lacks it.
                    String string = appContext.getString(2131886957);
                    Intrinsics.checkNotNullExpressionValue(string, "getLocaleLanguage(...)");
                    for (DressSeriesDTO.SeriesData data : (Iterable<DressSeriesDTO.SeriesData>) seriesList) {
                        Iterable themeIdList = data.getThemeIdList();
                        if (themeIdList != null) {
                            ArrayList seriesItems = new ArrayList<>();
                            for (String s : (Iterable<String>) themeIdList) {
                                PersonalDressDTO.PersonalDressData data1 = (PersonalDressDTO.PersonalDressData) dressMap.get(s);
                                if (data1 != null) {
                                    seriesItems.add(data1);
                                }
                            }
                            if (seriesItems.isEmpty()) {
                                seriesItems = null;
                            }
                            if (seriesItems != null) {
                                int id = data.getId();
                                int priority = data.getPriority();
                                ArrayList seriesDressItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(seriesItems, 10));
                                int size2 = seriesItems.size();
                                int i6 = 0;
                                while (i6 < size2) {
                                    Object item = seriesItems.get(i6);
                                    i6++;
                                    seriesDressItems.add(model.toSelectItem((PersonalDressDTO.PersonalDressData) item, editableIds));
                                }
                                // Items inside each series are sorted with SortKeyComparator(1),
                                // so their order no longer follows the series' theme id list.
                                List sortedSeries = kotlin.collections.CollectionsKt.sortedWith(seriesDressItems, new SortKeyComparator(1));
                                PersonalSeriesVO vo = new PersonalSeriesVO();
                                vo.setId(data.getId());
                                vo.setIdentifyId(data.getIdentifyId());
                                Map<String, String> seriesName = data.getSeriesName();
                                vo.setSeriesName(seriesName != null ? seriesName.get(string) : null);
                                Map<String, String> summary = data.getSummary();
                                vo.setSummary(summary != null ? summary.get(string) : null);
                                vo.setPriority(data.getPriority());
                                vo.setThemeCount(data.getThemeCount());
                                vo.setBannerImgUrl(data.getBannerImgUrl());
                                vo.setCreateTime(data.getCreateTime());
                                vo.setUpdateTime(data.getUpdateTime());
                                vo.setBottomColor(data.getBottomColor());
                                Unit unitValue = Unit.INSTANCE;
                                groups.add(new CarouselDressSelectGroup(id, priority, sortedSeries, vo));
                            }
                        }
                    }
                    // With two or more groups the whole list is re-sorted with
                    // SortKeyComparator(0). The unassigned group, added first, therefore need not
                    // stay first. A single group is left as it is.
                    if (groups.size() > 1) {
                        kotlin.collections.CollectionsKt.sortWith(groups, new SortKeyComparator(0));
                    }
                    // The group count and the summed item count are used only for the debug log.
                    // Example: groups of 3 and 2 items log size 2 and total 5.
                    int size3 = groups.size();
                    int size4 = groups.size();
                    int i7 = 0;
                    while (i7 < size4) {
                        Object group = groups.get(i7);
                        i7++;
                        itemTotal += ((CarouselDressSelectGroup) group).getDressList().size();
                    }
                    BundleHelper.logDebug(size3, itemTotal, "initData dressGroups size: ", ", total items: ", "CarouselDressEditViewModel");
                    // The initialized flag is set before the groups and the state are posted. On
                    // the null-list path it is never set.
                    model.dataInitialized = true;
                    // Unlike kind 2, groups and state are posted rather than set, in the same
                    // order.
                    model.dressGroups.postValue(groups);
                    model.loadState.postValue(1);
                    unit = Unit.INSTANCE;
                } else {
                    model.loadState.postValue(3);
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
            case 4: {
                // Finds the next delimiter for a split on characters. target is the array of
                // delimiter chars, and the second argument is the start index, not an error.
                CharSequence sequence = (CharSequence) value;
                int startIndex = (Integer) throwable;
                Intrinsics.checkNotNullParameter(sequence, "$this$DelimitedRangesSequence");
                // Searches case-sensitively from startIndex for any delimiter char. Example: text
                // "a,b;c" with delimiters ',' and ';' from start 2 finds index 3 and returns
                // Pair(3, 1); from start 4 it finds none and returns null.
                int index = kotlin.text.StringsKt.indexOfAny(sequence, (char[]) target, startIndex, false);
                if (index >= 0) {
                    Integer first = index;
                    // The match length is always 1 because every delimiter is a single character.
                    Integer second = 1;
                    result = new Pair<>(first, second);
                }
                return result;
            }
            case 6: {
                // Rebuilds the tutorial function preferences from the view model's function list.
                FeatureContent feature = (FeatureContent) value;
                Throwable error = (Throwable) throwable;
                TutorialGuideFunctionsFragment fragment = (TutorialGuideFunctionsFragment) target;
                // A null config only logs. The fragment keeps whatever adapter it had before, and
                // the per-function cases below read that.
                if (feature != null) {
                    fragment.setFunctionAdapter(feature);
                } else {
                    LogUtil.warn("TutorialGuideFunctionsPreferenceFragment", "onCreate zipConfig is null");
                }
                // The view model is fetched and checked again at each use. Every check throws if
                // it was never assigned.
                TutorialGuideFunctionsViewModel viewModel = fragment.getViewModel();
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                ArrayList functions = viewModel.functionList;
                LogUtil.debug("TutorialGuideFunctionsPreferenceFragment",
                        "updatePreferences mFunctionList.size = "
                        + String.valueOf(functions != null ? Integer.valueOf(functions.size()) : null));
                TutorialGuideFunctionsViewModel viewModel1 = fragment.getViewModel();
                if (viewModel1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                ArrayList<String> functionList = viewModel1.functionList;
                // With a null or empty function list nothing else happens: the container is not
                // cleared, no state is set and no button is added.
                if (functionList != null && !functionList.isEmpty()) {
                    WhitelistRepository repository = WhitelistRepository.getInstance();
                    TutorialGuideFunctionsViewModel viewModel2 = fragment.getViewModel();
                    if (viewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // The whitelist config and the earphone are looked up once by the view model's
                    // address and shared by every function. Either may be null; the spy tap and
                    // voice assist cases allow for that, and the earphone is also passed to each
                    // click listener.
                    WhitelistConfigDTO whitelist = repository.loadConfig(viewModel2.address);
                    EarphoneRepository2 earphoneRepository = EarphoneRepository2.getInstance();
                    TutorialGuideFunctionsViewModel viewModel3 = fragment.getViewModel();
                    if (viewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    EarphoneDTO earphone = earphoneRepository.findEarphone(viewModel3.address);
                    // The container is cleared first, so a repeated call rebuilds the list rather
                    // than adding duplicates.
                    PreferenceGroup group = fragment.getContainerCategory();
                    if (group != null) {
                        group.removeAll();
                    }
                    Iterator<String> iterator = functionList.iterator();
                    Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                        String functionType = (String) next;
                        Context context = fragment.requireContext();
                        // Each function type gets a new jump preference keyed by that type, with a
                        // one-line summary. It is kept only if a case below reaches the found
                        // label.
                        COUIJumpPreference preference = new COUIJumpPreference(context);
                        preference.setKey(functionType);
                        preference.setCouiSummaryLine(1);
                        // The two labels decide what happens to the preference. break found keeps
                        // it. break notFound drops it silently. Falling out of notFound after the
                        // warning also drops it.
                        found: {
                            notFound: {
                                // The switch matches on hash code and then confirms with equals. A
                                // failed equals, or a hash with no case, breaks out of the switch
                                // to the title check below.
                                switch (functionType.hashCode()) {
                                    case -1765066129: {
                                        if (!functionType.equals("AI_SUMMARY")) {
                                            break;
                                        }
                                        // Like most cases, this one needs a summary from the
                                        // feature content. With no adapter or a null summary it
                                        // ends at notFound, hiding the function without a warning.
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String aiSummaryFunctionSummary = feature1.getAiSummaryFunctionSummary();
                                            if (aiSummaryFunctionSummary != null) {
                                                preference.setSummary(aiSummaryFunctionSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887245) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                // Icons are loaded from the app-wide context on
                                                // AppContextHolder, not from the fragment. That
                                                // context must be set, or the lookup throws.
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232280));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -1274350437: {
                                        if (!functionType.equals("SPATIAL_AUDIO")) {
                                            break;
                                        }
                                        TutorialGuideFunctionsViewModel viewModel4 = fragment.getViewModel();
                                        if (viewModel4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                            throw null;
                                        }
                                        // Spatial audio also needs both the product id and the
                                        // product name, because they feed the title lookup. If
                                        // either is null the function is hidden.
                                        if (viewModel4.productId != null && viewModel4.productName != null) {
                                            FeatureContent feature1 = fragment.getFunctionAdapter();
                                            if (feature1 != null) {
                                                String zendeDexFunctionSummary = feature1.getZendeDexFunctionSummary();
                                                if (zendeDexFunctionSummary != null) {
                                                    preference.setSummary(zendeDexFunctionSummary);
                                                    TutorialGuideFunctionsViewModel viewModel5 = fragment.getViewModel();
                                                    if (viewModel5 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                                        throw null;
                                                    }
                                                    String c = viewModel5.productId;
                                                    Intrinsics.checkNotNull(c);
                                                    TutorialGuideFunctionsViewModel viewModel6 = fragment.getViewModel();
                                                    if (viewModel6 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                                        throw null;
                                                    }
                                                    String d1 = viewModel6.productName;
                                                    Intrinsics.checkNotNull(d1);
                                                    preference.setTitle(SpatialDescriptionUtils.INSTANCE.getSpatialDescriptionByProduct(c, d1));
                                                    HeyMelodyApplication appContext = AppContextHolder.context;
                                                    if (appContext == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("context");
                                                        throw null;
                                                    }
                                                    preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232291));
                                                    break found;
                                                }
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -1271167392: {
                                        // Spy tap is offered only when a whitelist exists and
                                        // reports spy tap support. Any failed test breaks to the
                                        // title check, where the title was never set, so the type
                                        // is logged as unknown and dropped.
                                        if (!functionType.equals("SPY_TAP") || whitelist == null || !WhitelistUtils.isSpyTapSupported(whitelist.getFunction())) {
                                            break;
                                        }
                                        Context activity1 = fragment.getActivity();
                                        preference.setTitle(activity1 != null ? activity1.getString(2131887234) : null);
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        String spyTapSummary;
                                        // When the feature content has no spy tap summary, a
                                        // string resource from the activity is used instead. With
                                        // no activity the summary is null, but spy tap is kept
                                        // either way.
                                        if (feature1 == null || (spyTapSummary = feature1.getSpyTapSummary()) == null) {
                                            Context activity2 = fragment.getActivity();
                                            if (activity2 != null) {
                                                spyTapSummary = activity2.getString(2131887232);
                                            } else {
                                                spyTapSummary = null;
                                            }
                                        }
                                        preference.setSummary(spyTapSummary);
                                        HeyMelodyApplication appContext = AppContextHolder.context;
                                        if (appContext == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("context");
                                            throw null;
                                        }
                                        preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131231988));
                                        break found;
                                    }
                                    case -1245500552: {
                                        if (!functionType.equals("SMART_BLUETOOTH")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String smartBluetoothFunctionSummary = feature1.getSmartBluetoothFunctionSummary();
                                            if (smartBluetoothFunctionSummary != null) {
                                                preference.setSummary(smartBluetoothFunctionSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887986) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232290));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -1133455088: {
                                        if (!functionType.equals("NOISE_REALTIME")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String realtimeNoiseFunctionSummary = feature1.getRealtimeNoiseFunctionSummary();
                                            if (realtimeNoiseFunctionSummary != null) {
                                                preference.setSummary(realtimeNoiseFunctionSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131886694) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232286));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -893859586: {
                                        if (!functionType.equals("VOICE_COMMAND")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String voiceCommandSummary = feature1.getVoiceCommandSummary();
                                            if (voiceCommandSummary != null) {
                                                preference.setSummary(voiceCommandSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887197) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232294));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -664842574: {
                                        if (!functionType.equals("EQUALIZER")) {
                                            break;
                                        }
                                        TutorialGuideFunctionsViewModel viewModel4 = fragment.getViewModel();
                                        if (viewModel4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                            throw null;
                                        }
                                        // The equalizer needs the product name. The product id may
                                        // be null and is passed to getEqTitle as it is.
                                        if (viewModel4.productName == null) {
                                            break notFound;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String equalizerFunctionSummary = feature1.getEqualizerFunctionSummary();
                                            if (equalizerFunctionSummary != null) {
                                                preference.setSummary(equalizerFunctionSummary);
                                                FragmentActivity activity1 = fragment.getActivity();
                                                TutorialGuideFunctionsViewModel viewModel5 = fragment.getViewModel();
                                                if (viewModel5 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                                    throw null;
                                                }
                                                // The title comes from getEqTitle, using the host
                                                // activity and the product id and name, rather than
                                                // from a fixed string.
                                                preference.setTitle(EqualizerUtils.getEqTitle(activity1, viewModel5.productId, viewModel5.productName));
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232283));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -554279004: {
                                        if (!functionType.equals("MULTI_CONNECT")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String multiConnectFunctionSummary = feature1.getMultiConnectFunctionSummary();
                                            if (multiConnectFunctionSummary != null) {
                                                preference.setSummary(multiConnectFunctionSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887859) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232284));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -268698037: {
                                        if (!functionType.equals("ADAPTIVE_HEARING")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String adaptiveHearingSummary = feature1.getAdaptiveHearingSummary();
                                            if (adaptiveHearingSummary != null) {
                                                preference.setSummary(adaptiveHearingSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131886916) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232276));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case -188586585: {
                                        if (!functionType.equals("AI_CLEAR_CALL")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String aiClearCallFunctionSummaryV2 = feature1.getAiClearCallFunctionSummaryV2();
                                            if (aiClearCallFunctionSummaryV2 != null) {
                                                preference.setSummary(aiClearCallFunctionSummaryV2);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887237) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232279));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case 333419062: {
                                        if (!functionType.equals("VOICE_ASSIST")) {
                                            break;
                                        }
                                        DetailMainRecyclerViewManager.checkVoiceAssistSupport(whitelist != null ? whitelist.getFunction() : null,
                                                earphone != null ? earphone.getEarCapability() : null);
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        String voiceAssistFunctionSummary;
                                        // The summary falls back to the compat getter when the
                                        // main one is null. Only when both are null, or there is
                                        // no adapter, is voice assist hidden.
                                        if (feature1 == null
                                                || (voiceAssistFunctionSummary = feature1.getVoiceAssistFunctionSummary())
                                                == null) {
                                            FeatureContent feature2 = fragment.getFunctionAdapter();
                                            if (feature2 != null) {
                                                voiceAssistFunctionSummary = feature2.getVoiceAssistFunctionSummaryCompat();
                                            } else {
                                                voiceAssistFunctionSummary = null;
                                            }
                                        }
                                        if (voiceAssistFunctionSummary != null) {
                                            preference.setSummary(voiceAssistFunctionSummary);
                                            Context activity1 = fragment.getActivity();
                                            preference.setTitle(activity1 != null
                                                    ? activity1.getString(2131887725) : null);
                                            HeyMelodyApplication appContext = AppContextHolder.context;
                                            if (appContext == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                                throw null;
                                            }
                                            preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232292));
                                            break found;
                                        }
                                        break notFound;
                                    }
                                    case 578976262: {
                                        if (!functionType.equals("GAME_LOW_LATENCY")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String gameLowLatencySummary = feature1.getGameLowLatencySummary();
                                            if (gameLowLatencySummary != null) {
                                                preference.setSummary(gameLowLatencySummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887628) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232278));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case 711744789: {
                                        if (!functionType.equals("DROP_DETECTION")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String dropDetectionSummary = feature1.getDropDetectionSummary();
                                            if (dropDetectionSummary != null) {
                                                preference.setSummary(dropDetectionSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131886730) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232277));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case 1245114618: {
                                        if (!functionType.equals("AI_TRANSLATION")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String aiTranslationFunctionSummary = feature1.getAiTranslationFunctionSummary();
                                            if (aiTranslationFunctionSummary != null) {
                                                preference.setSummary(aiTranslationFunctionSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887259) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232281));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    case 2059863074: {
                                        if (!functionType.equals("SPEECH_PERCEPTION")) {
                                            break;
                                        }
                                        FeatureContent feature1 = fragment.getFunctionAdapter();
                                        if (feature1 != null) {
                                            String speechPerceptionSummary = feature1.getSpeechPerceptionSummary();
                                            if (speechPerceptionSummary != null) {
                                                preference.setSummary(speechPerceptionSummary);
                                                Context activity1 = fragment.getActivity();
                                                preference.setTitle(activity1 != null
                                                        ? activity1.getString(2131887707) : null);
                                                HeyMelodyApplication appContext = AppContextHolder.context;
                                                if (appContext == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                                    throw null;
                                                }
                                                preference.setIcon(androidx.core.content.ContextCompat.getDrawable(appContext, 2131232293));
                                                break found;
                                            }
                                        }
                                        break notFound;
                                    }
                                    default:
                                        break;
                                }
                                // Reached after a break out of the switch. A preference whose
                                // title is set is kept; otherwise the type is logged as unknown
                                // and the preference is dropped.
                                if (preference.getTitle() != null) {
                                    break found;
                                }
                                LogUtil.warn("TutorialGuideFunctionsPreferenceFragment",
                                        "makePreference unknown functionType:".concat(functionType));
                            }
                            preference = null;
                        }
                        // Kept preferences are added to the container and get a click listener
                        // bound to the fragment and the earphone found earlier, which may be null.
                        if (preference != null) {
                            PreferenceGroup group1 = fragment.getContainerCategory();
                            if (group1 != null) {
                                group1.addPreference(preference);
                            }
                            preference.setOnPreferenceClickListener(new MultiActionListener(4, fragment, earphone));
                        }
                    }
                    // An empty container after the loop means no function survived. If the host is
                    // the guide activity it is set to state 3, and the fragment removes itself in
                    // a transaction.
                    PreferenceGroup group1 = fragment.getContainerCategory();
                    if (group1 != null && group1.getPreferenceCount() == 0) {
                        FragmentActivity activity1 = fragment.getActivity();
                        if (activity1 instanceof TutorialGuideFunctionsActivity) {
                            guideActivity = (TutorialGuideFunctionsActivity) activity1;
                            result = guideActivity;
                        }
                        // result was set only when the host is the guide activity, so for any
                        // other host the state call is skipped.
                        if (result != null) {
                            guideActivity.setState(3);
                        }
                        FragmentActivity activity2 = fragment.getActivity();
                        if (activity2 != null) {
                            FragmentManager fragmentManager = activity2.getSupportFragmentManager();
                            if (fragmentManager != null) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.remove(fragment);
                                transaction.commit();
                            }
                        }
                    } else {
                        // This path also runs when there is no container at all. The host, if it
                        // is the guide activity, is set to state 1.
                        FragmentActivity activity1 = fragment.getActivity();
                        BaseErrorActivity errorActivity;
                        if (activity1 instanceof TutorialGuideFunctionsActivity) {
                            errorActivity = (TutorialGuideFunctionsActivity) activity1;
                        } else {
                            errorActivity = null;
                        }
                        if (errorActivity != null) {
                            errorActivity.setState(1);
                        }
                        Context context = fragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                        // The button's click action is a LazyInitSupplier over this fragment.
                        LazyInitSupplier supplier = new LazyInitSupplier(fragment, 2);
                        TutorialGuideButtonPreference preference = new TutorialGuideButtonPreference(context, null);
                        preference.clickAction = supplier;
                        // The button is added only when the screen was not opened from
                        // DetailMainFragment. From there it is built but never shown.
                        if (!"DetailMainFragment".equals(fragment.getRouteFrom())) {
                            PreferenceGroup group2 = fragment.getButtonCategory();
                            if (group2 != null) {
                                group2.addPreference(preference);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                EarphoneDTO dto = (EarphoneDTO) value;
                Throwable error = (Throwable) throwable;
                return GameSetItem.onEarphoneLoaded((GameSetItem) target, dto, error);
            }
            case 8: {
                EarphoneDTO dto = (EarphoneDTO) value;
                Throwable error = (Throwable) throwable;
                return HighAudioItem.onEarphoneLoaded((HighAudioItem) target, dto, error);
            }
            case 9: {
                // Kind 9 reads a Triple. Its first element says whether a version string is
                // available, the second is that string, and the third decides click handling, red
                // dot and jump view. The error is not read.
                kotlin.Triple state = (kotlin.Triple) value;
                Throwable error = (Throwable) throwable;
                // Both Booleans are unboxed, so a null first or third element throws.
                boolean booleanValue = (Boolean) state.getFirst();
                AboutFragment fragment = (AboutFragment) target;
                if (booleanValue) {
                    Preference preference = fragment.getMelodyAppVersionPreference();
                    if (preference != null) {
                        preference.setSummary((CharSequence) state.getSecond());
                    }
                } else {
                    // Without a version, the summary falls back to a string resource from the app
                    // context, which must be set.
                    Preference preference = fragment.getMelodyAppVersionPreference();
                    if (preference != null) {
                        Context appContext = AppContextHolder.context;
                        if (appContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        preference.setSummary(appContext.getString(2131886979));
                    }
                }
                // The third element switches the click listener, the end red dot mode and the jump
                // view together, so the three never disagree.
                if ((Boolean) state.getThird()) {
                    Preference preference = fragment.getMelodyAppVersionPreference();
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(fragment);
                    }
                    COUIPreference couiPreference = fragment.getMelodyAppVersionPreference();
                    if (couiPreference != null) {
                        couiPreference.setEndRedDotMode(1);
                    }
                    MelodyUiCOUIJumpPreference jumpPreference = fragment.getMelodyAppVersionPreference();
                    if (jumpPreference != null) {
                        jumpPreference.hideJumpView(false);
                    }
                } else {
                    COUIPreference couiPreference = fragment.getMelodyAppVersionPreference();
                    if (couiPreference != null) {
                        couiPreference.setEndRedDotMode(0);
                    }
                    Preference preference = fragment.getMelodyAppVersionPreference();
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(null);
                    }
                    MelodyUiCOUIJumpPreference jumpPreference = fragment.getMelodyAppVersionPreference();
                    if (jumpPreference != null) {
                        jumpPreference.hideJumpView(true);
                    }
                }
                return Unit.INSTANCE;
            }
            case 10: {
                // Kind 10 does for a WelleVelConfig what kind 21 does for a card config: a
                // non-null value goes to the SwitchCallback target, and a null one only logs.
                WelleVelConfig resource = (WelleVelConfig) value;
                Throwable error = (Throwable) throwable;
                if (resource != null) {
                    ((SwitchCallback) target).invoke(resource);
                } else {
                    LogUtil.warn("LongPressVolumeViewModel", "fetchResource fail");
                }
                return Unit.INSTANCE;
            }
            case 11: {
                Boolean success = (Boolean) value;
                Throwable error = (Throwable) throwable;
                int requestCode = KeepAliveGuideActivity.CLASS_INIT;
                // Only Boolean.TRUE counts as success. Null and false both lead to state 3.
                boolean isTrue = Intrinsics.areEqual(success, Boolean.TRUE);
                KeepAliveGuideActivity activity = (KeepAliveGuideActivity) target;
                if (isTrue) {
                    activity.setState(1);
                    String name = KeepAliveGuideFragment.class.getName();
                    // A fragment already registered under the tag is reused. Otherwise one is
                    // built through the fragment factory from the class name.
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("KeepAliveGuideFragment");
                    if (fragment == null) {
                        FragmentFactory factory = activity.getSupportFragmentManager().getFragmentFactory();
                        activity.getClassLoader();
                        fragment = factory.instantiate(activity.getClassLoader(), name);
                    }
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    fragmentManager.getClass();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, fragment, "KeepAliveGuideFragment");
                    // commitAllowingStateLoss lets the replace go ahead even after the activity
                    // has saved its state, at the risk of losing the transaction if the activity
                    // is restored.
                    transaction.commitAllowingStateLoss();
                } else {
                    activity.setState(3);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                EarphoneDTO dto = (EarphoneDTO) value;
                Throwable error = (Throwable) throwable;
                return MultiDevicesManagerItem.onEarphoneLoaded((MultiDevicesManagerItem) target, dto, error);
            }
            case 13: {
                Boolean success = (Boolean) value;
                Throwable error = (Throwable) throwable;
                int requestCode = StartupActivity.CLASS_INIT;
                // A null result, for example when the lookup completed with an error, counts as
                // false.
                boolean booleanValue = success != null && success;
                // Both routes use the same flags, and the activity finishes afterwards either way.
                // Only the true path adds the route_from and route_value extras.
                Activity activity = (StartupActivity) target;
                if (booleanValue) {
                    MelodyUiUtils.getInstance().getClass();
                    Lazy lazyRouter = Router.lazyInstance;
                    Router router = Router.PrivacyRouteBuilder.create("/heymelody_app/device_list_combine");
                    router.withFlags(1);
                    router.withString("route_from", "StartupActivity");
                    router.intent.putExtra("route_value", true);
                    router.navigate(activity);
                } else {
                    MelodyUiUtils.getInstance().getClass();
                    Lazy lazyRouter = Router.lazyInstance;
                    Router router = Router.PrivacyRouteBuilder.create("/heymelody_app/device_start_scan");
                    router.withFlags(1);
                    router.navigate(activity);
                }
                // Finishing here, after navigating, removes the start screen whichever route was
                // chosen.
                activity.finish();
                return Unit.INSTANCE;
            }
            case 14: {
                Void voidValue = (Void) value;
                Throwable error = (Throwable) throwable;
                // Kind 14 only logs. The error is concatenated as it is, so a successful load logs
                // null.
                LogUtil.info(((WelleVelViewModel) target).tag, "loadWelleVelResource: " + error);
                return Unit.INSTANCE;
            }
            case 15: {
                // Maps the mic state change result bundle to a control result.
                BaseBundle bundle = (Bundle) value;
                // With an error nothing is dispatched and nothing is logged, so the dispatcher
                // receives no result at all.
                if ((Throwable) throwable == null) {
                    Integer resultInt;
                    if (bundle != null) {
                        // Bundle.getInt returns 0 for a missing key, so a bundle without "result"
                        // counts as success.
                        resultInt = bundle.getInt("result");
                    } else {
                        resultInt = null;
                    }
                    ControlResult successState = ControlResult.CONTROL_SUCCESS;
                    TaskDispatcher dispatcher = (TaskDispatcher) target;
                    // Worked cases: result 0 gives CONTROL_SUCCESS; a nonzero result with
                    // resultCode 1000 gives CONTROL_FAIL; a nonzero result with any other code, or
                    // a null bundle, gives CONTROL_UNKNOWN_ERROR.
                    if (resultInt == null || resultInt.intValue() != 0) {
                        if (bundle != null) {
                            resultCode = bundle.getInt("resultCode");
                            result = resultCode;
                        }
                        if (result == null || resultCode.intValue() != 1000) {
                            dispatcher.invoke(ControlResult.CONTROL_UNKNOWN_ERROR);
                            LogUtil.warn("AITranslationHelper", "unknown error");
                        } else {
                            dispatcher.invoke(ControlResult.CONTROL_FAIL);
                            LogUtil.warn("AITranslationHelper", "AI translation page not foreground");
                        }
                    } else {
                        dispatcher.invoke(successState);
                    }
                    LogUtil.debug("AITranslationHelper", "changeMicState, result:" + resultInt);
                    Unit unit = Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Boolean success = (Boolean) value;
                Throwable error = (Throwable) throwable;
                int requestCode = SoundPlayingActivity.CLASS_INIT;
                // The value is unboxed only when there is no error. A false value or any error
                // just logs a warning.
                if (error == null && success) {
                    SoundPlayingActivity activity = (SoundPlayingActivity) target;
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("SoundPlayingFragment");
                    if (fragment == null) {
                        FragmentFactory factory = activity.getSupportFragmentManager().getFragmentFactory();
                        activity.getClassLoader();
                        fragment = factory.instantiate(activity.getClassLoader(), SoundPlayingFragment.class.getName());
                    }
                    // The activity's intent extras become the fragment's arguments, for a reused
                    // fragment as well as a new one.
                    fragment.setArguments(activity.getIntent().getExtras());
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    fragmentManager.getClass();
                    // A fragment that is already added is left alone, so a second success does not
                    // add it twice.
                    if (!fragment.isAdded()) {
                        GeneralHelper.addFragment(fragmentManager, R.id.fragment_container, fragment, "SoundPlayingFragment").commitAllowingStateLoss();
                    }
                } else {
                    LogUtil.warn("SoundPlayingActivity", "getPlayerController error");
                }
                return Unit.INSTANCE;
            }
            case 17:
                return onAccessibilityResult(value, throwable);
            case 18: {
                SetCommandStatusDTO status = (SetCommandStatusDTO) value;
                // The status is not examined. Any completion without an error runs the Function0
                // target.
                if ((Throwable) throwable == null) {
                    ((Function0) target).invoke();
                    Unit unit = Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 19:
                return onSpatialOptionUpdated(value, throwable);
            case 20: {
                SetCommandStatusDTO status = (SetCommandStatusDTO) value;
                Throwable error = (Throwable) throwable;
                // itemTotal is still 0 in this branch. The future therefore gets true only for a
                // status of 0, and false for a null status, any other status or an error; it is
                // never completed exceptionally.
                Boolean flag = status != null && status.getSetCommandStatus() == 0 ? true : itemTotal != 0;
                ((CompletableFuture) target).complete(flag);
                return Unit.INSTANCE;
            }
            case 21:
                return onResourceFetched(value, throwable);
            case 22:
                return onCleanDirtyFileLoaded(value, throwable);
            case 23:
                return onCollectLogsDone(value, throwable);
            default: {
                // Shows or removes the voice wake and call/message preferences depending on support.
                Unit unit = (Unit) value;
                Throwable error = (Throwable) throwable;
                VoiceAssistFragment fragment = (VoiceAssistFragment) target;
                // Both checks are static. When voice wake is supported and available, a
                // VoiceAssistRunnable is scheduled 500 ms later and the voice wake category is
                // made visible right away.
                if (VoiceAssistFragment.isVoiceWakeSupported()
                        && VoiceAssistFragment.isVoiceWakeAvailable()) {
                    ThreadUtils.SchedulerHolder.executor.schedule(new VoiceAssistRunnable(fragment, 1), 500L, TimeUnit.MILLISECONDS);
                    Preference voiceWakePreference = fragment.voiceWakeCategory;
                    if (voiceWakePreference != null) {
                        voiceWakePreference.setVisible(true);
                    }
                } else {
                    // Otherwise the voice wake category and its detail category are removed from
                    // the preference screen rather than hidden. Each is skipped when null.
                    COUIPreferenceCategory voiceWakeCategory = fragment.voiceWakeCategory;
                    if (voiceWakeCategory != null) {
                        PreferenceGroup g = fragment.getPreferenceScreen();
                        if (g != null) {
                            g.removePreference(voiceWakeCategory);
                        }
                    }
                    COUIPreferenceCategory category = fragment.voiceWakeDetailCategory;
                    if (category != null) {
                        PreferenceGroup g = fragment.getPreferenceScreen();
                        if (g != null) {
                            g.removePreference(category);
                        }
                    }
                    LogUtil.info("VoiceAssistFragmentV3", "initVoiceAssist, voice wake not support remove " + fragment.voiceWakeCategory);
                }
                // Call and message support is checked separately, so that preference is removed
                // whatever the voice wake result was.
                if (!VoiceAssistFragment.isCallAndMessageSupported()) {
                    COUIJumpPreference preference = fragment.callAndMessagePreference;
                    if (preference != null) {
                        PreferenceGroup group = fragment.callAndMessageCategory;
                        if (group != null) {
                            group.removePreference(preference);
                        }
                    }
                    LogUtil.info("VoiceAssistFragmentV3", "initVoiceAssist, call and msg not support, remove " + fragment.callAndMessagePreference);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds a kind-15 callback. The helper argument is not stored, and the dispatcher becomes the
     * target that receives the control result.
     */
    public MultiCallback(TranslationHelper helper, TaskDispatcher dispatcher) {
        this.kind = 15;
        this.target = dispatcher;
    }
}

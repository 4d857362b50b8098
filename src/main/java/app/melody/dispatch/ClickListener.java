/*
 * Routes a view click to one of several handlers, chosen by the int kind passed at construction.
 * The target and argument fields hold the objects that handler needs, and each branch casts them
 * to its own types. Kinds 0 and 1 hand off to item click methods. Kind 2 commits an equalizer
 * rename from an edit text, kinds 4 and 5 drive the keep-alive guide's brand sheet and detail
 * navigation, and kind 6 passes a multi-device row click through a feature check. Any kind outside
 * 0 to 6 treats the click as a sound list item, and its state tag picks between starting a
 * download and opening the player with a rebuilt playlist. Pairing a kind with objects of the
 * wrong types surfaces only at click time, as a ClassCastException.
 */
package app.melody.dispatch;

import app.melody.FunctionTracker;
import com.oplus.melody.common.util.ToastUtil;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.melody.dispatch2.MultiActionListener;

import kotlin.collections.CollectionsKt;

import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.panel.COUIListBottomSheetDialog;
import com.heytap.headset.R;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideViewModel;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.connectioninfo.ConnectionInfoItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem;

import app.melvalio.MelvaLioFragment;
import app.melvalio.EqNameMatchPredicate;

import ixrovo.EqRepositoryClient;

import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;

import feature.FeatureType;

import app.melody.FastClickUtils;

import keepalive.guide.KeepAliveGuideFragment;

import settings.guide.HelpConfig;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import listeners.ChoiceItemListener;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;


import app.ui.multiconnection.MultiDevicesAdapter;

import soundplay.SoundPlayUtils;
import soundplay.PlayerController;

import prefetch.ResourceTask;


import app.earphone.Router;

import kotlin.jvm.functions.Function1;
import app.sound.main.SoundCategory;
import app.sound.main.SoundListItem;
import app.sound.main.SoundItemAdapter;
import app.sound.main.SoundItemState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no state beyond its three final fields, so one instance can be attached to a view and
 * reused for every click on it.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Set once at construction and read on every click; values 0 to 6 have their own branches, and
     * any other value reaches the sound item branch.
     */
    public final int kind;
    /**
     * Object the chosen handler acts on; its runtime type must match the kind, e.g. a
     * MelvaLioFragment for kind 2, a setting item for kind 5, a MultiDevicesAdapter for kind 6, a
     * SoundItemAdapter for the default branch.
     */
    public final Object target;
    /**
     * Second input, also cast per kind: a Context for kinds 0 and 4, a String for 1, the edit text
     * for 2, the fragment for 5, a connection element for 6, and the clicked SoundListItem for the
     * default branch.
     */
    public final Object argument;

    public ClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind selects which bundled click handler runs
        switch (this.kind) {
            case 0:
                ConnectionInfoItem.onItemClick((ConnectionInfoItem) this.target, (Context) this.argument, view);
                return;
            case 1:
                ChannelSwitchItem.onItemClick((ChannelSwitchItem) this.target, (String) this.argument, view);
                return;
            case 2:
                MelvaLioFragment melvaLioFragment = (MelvaLioFragment) this.target;
                // The rename runs only while the dialog exists; without one, the branch just
                // clears editingEq.
                if (melvaLioFragment.renameDialog != null) {
                    AppCompatEditText editText = (COUIEditText) this.argument;
                    if (editText != null && editText.getText() != null) {
                        String trimmed = editText.getText().toString().trim();
                        // A blank or whitespace-only name skips the save but still falls through
                        // to dismiss the dialog below, so an empty entry closes the dialog without
                        // renaming.
                        if (melvaLioFragment.editingEq != null && !TextUtils.isEmpty(trimmed)) {
                            int eqId = melvaLioFragment.editingEq.getEqId();
                            Collection collection = melvaLioFragment.melvaLioList;
                            boolean nameExists = false;
                            if (collection != null) {
                                // The predicate is built from the edited entry's id and the new
                                // name; a true result for any entry in the list blocks the rename,
                                // and a null list counts as no clash.
                                nameExists = collection.stream().anyMatch(new EqNameMatchPredicate(eqId, trimmed));
                            }
                            // A clash returns before the dismiss and before editingEq is cleared,
                            // so the dialog stays open on the same entry for another try.
                            if (nameExists) {
                                ToastUtil.show(melvaLioFragment.getActivity(), melvaLioFragment.getActivity().getString(R.string.melody_eq_custom_next_cannot_use));
                                return;
                            }
                            melvaLioFragment.editingEq.setName(trimmed);
                            // The byte length is stored rather than the char count: e.g. two
                            // characters that each take three bytes in UTF-8 give 6, while "abc"
                            // gives 3.
                            melvaLioFragment.editingEq.setNameLength(trimmed.getBytes(StandardCharsets.UTF_8).length);
                            // Local name fields are set before the entry is sent for the
                            // fragment's device address, so the object passed in already carries
                            // the new name.
                            EqRepositoryClient.getInstance().setEqInfo(melvaLioFragment.deviceAddress, melvaLioFragment.editingEq, 2);
                        }
                    }
                    melvaLioFragment.renameDialog.dismiss();
                }
                // Cleared on every path except the name clash above, so a later rename cannot
                // reuse a stale entry.
                melvaLioFragment.editingEq = null;
                return;
            case 3:
                return;
            case 4:
                KeepAliveGuideFragment guideFragment = (KeepAliveGuideFragment) this.target;
                // The sheet is built from brandMap: its keys are matched against currentBrand, and
                // its values become the displayed items. A null or empty map makes the click do
                // nothing.
                if (guideFragment.brandMap != null) {
                    LinkedHashMap choiceItems = guideFragment.brandMap;
                    if (!choiceItems.isEmpty()) {
                        Set keySet = choiceItems.keySet();
                        KeepAliveGuideViewModel guideViewModel = guideFragment.viewModel;
                        if (guideViewModel != null) {
                            // A current brand missing from the keys is replaced by "other" and the
                            // view model refreshed. The index computed next then points at that
                            // key if the map has one; otherwise it is -1.
                            if (CollectionsKt.indexOf(keySet, guideViewModel.currentBrand) == -1) {
                                KeepAliveGuideViewModel guideViewModel2 = guideFragment.viewModel;
                                if (guideViewModel2 != null) {
                                    guideViewModel2.currentBrand = "other";
                                    guideViewModel2.refresh();
                                } else {
                                    // Kotlin lateinit check: this throws when viewModel was never
                                    // set, so the throw null after it is never reached.
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            }
                            Set keySet2 = choiceItems.keySet();
                            KeepAliveGuideViewModel guideViewModel3 = guideFragment.viewModel;
                            if (guideViewModel3 != null) {
                                int selectedIndex = CollectionsKt.indexOf(keySet2, guideViewModel3.currentBrand);
                                COUIListBottomSheetDialog choiceDialog = guideFragment.getBrandSheetDialog();
                                // A sheet still showing from an earlier click is dismissed before
                                // it is replaced, so at most one brand sheet from this fragment is
                                // on screen.
                                if (choiceDialog != null && choiceDialog.isShowing() && (choiceDialog = guideFragment.getBrandSheetDialog()) != null) {
                                    choiceDialog.dismiss();
                                }
                                // LinkedHashMap keeps insertion order, so the value at a given
                                // position matches the key whose index was computed above. Choices
                                // are sent to a ChoiceItemListener bound to the fragment.
                                COUIListBottomSheetDialog createDialog = new COUIListBottomSheetDialog.Builder((Context) this.argument).setTitle(R.string.melody_setting_item_choice1).setSingleChoiceItems((CharSequence[]) choiceItems.values().toArray(new String[0]), selectedIndex, new ChoiceItemListener(guideFragment, 10)).createDialog();
                                // Stored on the fragment so the next click can find this sheet and
                                // dismiss it.
                                guideFragment.setBrandSheetDialog(createDialog);
                                if (createDialog != null) {
                                    createDialog.show();
                                }
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    return;
                }
                return;
            case 5:
                KeepAliveGuideFragment detailFragment = (KeepAliveGuideFragment) this.argument;
                KeepAliveGuideViewModel detailViewModel = detailFragment.viewModel;
                if (detailViewModel != null) {
                    String rootPath = detailViewModel.rootPath;
                    HelpConfig.SettingItem entry = (HelpConfig.SettingItem) this.target;
                    // The root path is copied into the item before serialisation, so the detail
                    // page receives it inside the JSON.
                    entry.setRootPath(rootPath);
                    Router.getInstance().getClass();
                    Lazy detailRouteHolder = Router.lazyInstance;
                    // Opens the keep-alive detail route with the whole setting item as JSON under
                    // route_value, navigating from the clicked view.
                    Router detailRequest = Router.Factory.create("/heymelody_app/keep_alive_guide/detail");
                    detailRequest.putExtra("route_value", JsonUtils.toJson(entry));
                    detailRequest.navigateFrom(view);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            case 6:
                var listener = ((MultiDevicesAdapter) this.target).getListener();
                // An adapter with no listener drops the click; otherwise the listener's item
                // supplies the state, context and view model used below.
                if (listener != null) {
                    MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) this.argument;
                    MultiDevicesManagerItem multiDevicesManagerItem = listener.item;
                    // The click only acts when the connection state is 2, and the action still
                    // goes through the feature gate (MultiActionListener's device row branch runs
                    // once the function can be used). In any other state the click is ignored.
                    if (multiDevicesManagerItem.mConnectionState == 2) {
                        EventSource featureGate = EventSource.Holder.INSTANCE;
                        Context itemContext = multiDevicesManagerItem.mContext;
                        // The address comes from the row item's view model, so the feature check
                        // runs for the device that row belongs to.
                        String itemAddress = multiDevicesManagerItem.mViewModel.getAddress();
                        FeatureKeys.FeatureKey feature = FeatureKeys.FeatureKey.GOLD_HEARING;
                        featureGate.checkFeature(itemContext, itemAddress, "multiConnect", new MultiActionListener(13, multiDevicesManagerItem, element));
                    }
                }
                return;
            default:
                // A click arriving too soon after the previous one is dropped, so a double tap
                // cannot start two downloads or two player launches.
                if (!FastClickUtils.isFastDoubleClick(0)) {
                    // The state is stored on the view as an enum name. A missing tag is logged and
                    // ignored, while a name that is not a SoundItemState constant makes valueOf
                    // throw IllegalArgumentException.
                    Object tag = view.getTag(R.id.melody_ui_sound_item_state_id);
                    if (tag == null) {
                        LogUtil.error("SoundItemAdapter", "onClickListener soundItemStateValue is null!");
                        return;
                    }
                    int ordinal = SoundItemState.valueOf((String) tag).ordinal();
                    SoundItemAdapter adapter = (SoundItemAdapter) this.target;
                    SoundListItem soundItem = (SoundListItem) this.argument;
                    // Ordinal 1 starts a download and 2 does nothing. Ordinals 0, 3 and 4 open the
                    // player, and any other ordinal throws.
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            adapter.getClass();
                            String backgroundUrl = soundItem.getSoundInfoDO().getBackgroundUrl();
                            String resId = soundItem.getSoundInfoDO().getResId();
                            String imgUrl = soundItem.getSoundInfoDO().getImgUrl();
                            Intrinsics.checkNotNullParameter(resId, "resId");
                            // Starts a ResourceTask with the background and image URLs on the
                            // common fork-join pool without waiting for it; only the future's
                            // non-null result is checked.
                            Intrinsics.checkNotNullExpressionValue(CompletableFuture.runAsync(new ResourceTask(backgroundUrl, resId, imgUrl, 20)), "runAsync(...)");
                            String downloadResId = soundItem.getSoundInfoDO().getResId();
                            ConcurrentHashMap downloadProgress = adapter.downloadProgress;
                            // downloadProgress also serves as the in-flight set keyed by resId, so
                            // a repeat click while that resId is present only logs its current
                            // progress.
                            if (downloadProgress.containsKey(downloadResId)) {
                                LogUtil.warn("SoundItemAdapter", "startDownload IGNORE " + downloadResId + " progress=" + downloadProgress.get(downloadResId));
                                return;
                            }
                            LogUtil.debug("SoundItemAdapter", "startDownload START " + downloadResId);
                            // The entry is added before refresh, so the redraw already sees the
                            // item in the map.
                            downloadProgress.put(downloadResId, 0);
                            adapter.refresh();
                            // Both the audio URL and its SHA-256 are needed. If either is missing,
                            // the entry is removed and the row refreshed again, so the item does
                            // not stay marked as downloading.
                            if (soundItem.getSoundInfoDO().getAudioUrl() != null && soundItem.getSoundInfoDO().getAudioSha256() != null) {
                                ZenModeRepository.getInstance().download(soundItem.getSoundInfoDO(), "melody-model-sound");
                                return;
                            }
                            LogUtil.warn("SoundItemAdapter", "startDownload audioUrl or audioSha256 is null!");
                            downloadProgress.remove(downloadResId);
                            adapter.refresh();
                            return;
                        }
                        if (ordinal == 2) {
                            return;
                        }
                        if (ordinal != 3 && ordinal != 4) {
                            throw new NoWhenBranchMatchedException();
                        }
                    }
                    // Both lookups must give a live activity; a missing, finishing or destroyed
                    // one leads to the error log at the end instead of navigation.
                    Activity activity = ActivityUtils.findActivity(view.getContext());
                    if (activity != null) {
                        Activity hostActivity = ActivityUtils.findActivity(activity);
                        if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                            Router.getInstance().getClass();
                            Lazy playRouteHolder = Router.lazyInstance;
                            Router playRequest = Router.Factory.create("/ui/sound/playing");
                            playRequest.putExtra("device_mac_info", adapter.address);
                            playRequest.putExtra("product_id", adapter.productId);
                            // The player page opens before the sound file is checked, so an item
                            // whose file is missing still opens the page and only the playback
                            // setup below is skipped.
                            playRequest.start(activity);
                            activity.overridePendingTransition(R.anim.melody_base_open_swipe_entry, 0);
                            ZenModeInfoDO soundInfoDO = soundItem.getSoundInfoDO();
                            ZenModeRepository.getInstance().getClass();
                            if (!ZenModeRepository.getSoundFile(soundInfoDO).exists()) {
                                LogUtil.debug("SoundItemAdapter", "handlePlayItem: file not exists, resId=" + soundInfoDO.getResId());
                                return;
                            }
                            Object playerLock = PlayerController.instanceLock;
                            MediaController controller = PlayerController.Companion.getInstance().getController();
                            // When no controller is bound or nothing is queued, mediaId is null,
                            // currentCategory stays null, and the click takes the rebuild-playlist
                            // path.
                            MediaItem currentMedia = controller != null ? controller.getCurrentMediaItem() : null;
                            String mediaId = currentMedia != null ? currentMedia.mediaId : null;
                            Function1 categoryLookup;
                            SoundCategory currentCategory;
                            // categoryLookup maps the playing media id to its category. Comparing
                            // that category's resId with the adapter's own decides between
                            // switching track and replacing the queue.
                            if (mediaId != null && (categoryLookup = adapter.categoryLookup) != null) {
                                currentCategory = (SoundCategory) categoryLookup.invoke(mediaId);
                            } else {
                                currentCategory = null;
                            }
                            Integer currentResId = currentCategory != null ? Integer.valueOf(currentCategory.resId) : null;
                            SoundCategory clickedCategory = adapter.category;
                            Integer clickedResId = clickedCategory != null ? Integer.valueOf(clickedCategory.resId) : null;
                            LogUtil.debug("SoundItemAdapter", "handlePlayItem: currentMediaId=" + mediaId + ", currentCategory.resId=" + currentResId + ", clickedCategory.resId=" + clickedResId);
                            // Same category: e.g. resId 7 playing and resId 7 clicked keeps the
                            // existing queue, and only the clicked sound is played.
                            if (currentCategory != null && clickedCategory != null && currentCategory.resId == clickedCategory.resId) {
                                LogUtil.debug("SoundItemAdapter", "handlePlayItem: same category, switch to play");
                                SoundItemAdapter.play(soundInfoDO);
                            } else {
                                LogUtil.debug("SoundItemAdapter", "handlePlayItem: different category, clear and set new playlist");
                                // With a null clicked category or item list, nothing is queued or
                                // played, but the tracking report below still runs.
                                if (clickedCategory != null) {
                                    Iterable categoryItems = clickedCategory.items;
                                    if (categoryItems != null) {
                                        ArrayList availableItems = new ArrayList();
                                        // Only items whose sound file exists go into the new
                                        // queue, so sounds not yet downloaded never reach the
                                        // player; e.g. 5 items with 3 files on disk give a 3-item
                                        // playlist.
                                        for (Object next : categoryItems) {
                                            SoundListItem candidate = (SoundListItem) next;
                                            ZenModeRepository candidateRepository = ZenModeRepository.getInstance();
                                            ZenModeInfoDO candidateInfo = candidate.getSoundInfoDO();
                                            candidateRepository.getClass();
                                            if (ZenModeRepository.getSoundFile(candidateInfo).exists()) {
                                                availableItems.add(next);
                                            }
                                        }
                                        // The capacity is the filtered list's size, since
                                        // collectionSizeOrDefault uses 10 only for an Iterable
                                        // that is not a Collection.
                                        ArrayList<MediaItem> playlist = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(availableItems, 10));
                                        int size = availableItems.size();
                                        int index = 0;
                                        while (index < size) {
                                            Object next = availableItems.get(index);
                                            index++;
                                            SoundListItem available = (SoundListItem) next;
                                            ZenModeRepository availableRepository = ZenModeRepository.getInstance();
                                            ZenModeInfoDO availableInfo = available.getSoundInfoDO();
                                            availableRepository.getClass();
                                            playlist.add(SoundPlayUtils.INSTANCE.buildMediaItem(ZenModeRepository.getSoundFile(availableInfo), available.getSoundInfoDO()));
                                        }
                                        Object playlistLock = PlayerController.instanceLock;
                                        // The queue is replaced before play is called, so the play
                                        // call acts on the new playlist rather than the previous
                                        // category's.
                                        PlayerController.Companion.getInstance().clearAndSetMediaItems(playlist);
                                        SoundItemAdapter.play(soundInfoDO);
                                    }
                                }
                            }
                            // The click is reported with the sound's resId only for a device the
                            // repository knows; an unknown address skips the report but not the
                            // playback above.
                            EarphoneRepository earphoneRepository = EarphoneRepository.getInstance();
                            String deviceAddress = adapter.address;
                            EarphoneDTO earphone = earphoneRepository.getEarphone(deviceAddress);
                            if (earphone != null) {
                                String productId = earphone.getProductId();
                                String displayName = EarphoneUtils.getReportString(earphone);
                                FeatureType functionType = FeatureType.NOISE_REDUCE;
                                FunctionTracker.report(100, productId, deviceAddress, displayName, soundInfoDO.getResId());
                            }
                            return;
                        }
                    }
                    // Reached when either activity lookup returns null or the host activity is
                    // finishing or destroyed.
                    LogUtil.error("SoundItemAdapter", "navigation failed: Activity is null or not alive");
                }
                return;
        }
    }
}

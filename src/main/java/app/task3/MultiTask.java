/*
 * Runs one of several unrelated deferred actions on whatever thread executes it, chosen by the
 * kind code given at construction. Each case casts payload and extra to the types it expects, so a
 * caller must pair each kind with matching objects or run fails with ClassCastException. The cases
 * migrate a stored equipment row, bind a PlayerController to its MediaController, unregister a
 * summary listener, open a screen, react to earphone changes, handle a finished sound download and
 * publish device lists. Kinds 3 and 12 have no case, so they and any unknown value take the
 * default branch. Every throwable leaves run unchanged through sneakyThrow.
 */
package app.task3;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.media3.session.j1_2;
import androidx.media3.session.MediaController;

import app.melody.actions.PlayState;
import app.async.FeatureOptions;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import bluetooth3.CallbackRunnable;
import com.oplus.melody.common.util.CollectionUtils;
import app.util.convert.BundleHelper;
import androidx.media3.common.MediaItem;
import app.detail4.DetailMainActivity;
import app.detail4.DetailMainRecyclerViewManager;
import app.detail4.EarphoneSnapshot;
import app.model2.DeviceRepositoryServerImpl;
import app.model2.ProductInfo;
import app.media.TaskDispatcher;
import app.ui.events.ActivityNavigator;
import feature.FeatureType;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;
import app.tasks2.HeadsetCommandFacade;
import logging.LogHelper;
import java.util.function.Consumer;
import com.google.common.util.concurrent.ListenableFuture;
import app.migration.tasks.TablePodsMigrateTask;
import headset.shoot.HeadSetShootFragment;
import headset.shoot.ShootStatus;
import app.sound.main.SoundMainObserver;
import app.sound.main.SoundCategory;
import app.sound.main.SoundListItem;
import app.sound.main.SoundItemAdapter;
import soundplay.PlayerController;
import soundplay.PlayerListener;
import soundplay.SoundPlayUtils;
import app.service.speech.SummaryHelper;
import summary.ipc.GlobalSummaryListener;
import summary.ipc.GlobalSummaryService;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.DeviceRecord;
import com.oplus.melody.model.db.MelodyEquipmentEntity;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * The three fields are set once in the constructor and only read by run, so one instance always
 * repeats the same action.
 */
public final class MultiTask implements Runnable {
    /**
     * Selects the switch branch; 1, 2, 4 to 11, 13 and 14 have their own cases, and every other
     * value runs the VoiceAssistItem branch.
     */
    public final int kind;
    /**
     * Its meaning depends on kind, for example the CompletableFuture that receives the connection
     * result for kind 2, or the resource id of a finished download for kind 7.
     */
    public final Object extra;
    /**
     * Its meaning depends on kind, for example a PlayerController for kind 2 or a Map.Entry of
     * equipment items for kind 1.
     */
    public final Object payload;

    public MultiTask(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The whole switch sits inside one try so that checked exceptions, such as those from
        // Future.get in kind 2, can leave run, which declares none.
        try {
            switch (this.kind) {
                case 1:
                    // Kind 1 copies one migrated equipment item into a new entity; only the
                    // entry's value is read, never its key.
                    MelodyEquipmentEntity deviceRecord2 = new MelodyEquipmentEntity();
                    Map.Entry entry = (Map.Entry) this.payload;
                    deviceRecord2.setMacAddress(((TablePodsMigrateTask.EquipmentItem) entry.getValue()).getMac());
                    deviceRecord2.setName(((TablePodsMigrateTask.EquipmentItem) entry.getValue()).getName());
                    deviceRecord2.setProductId(((TablePodsMigrateTask.EquipmentItem) entry.getValue()).getProductId());
                    // A colour id that is not a decimal integer throws NumberFormatException here,
                    // before anything is stored.
                    deviceRecord2.setColorId(Integer.parseInt(((TablePodsMigrateTask.EquipmentItem) entry.getValue()).getColorId()));
                    int productCode = j1_2.parseHexInt(((TablePodsMigrateTask.EquipmentItem) entry.getValue()).getProductId());
                    // For these four product codes the stored colour id is raised by one, so a
                    // migrated colour 0 is saved as 1.
                    if (productCode == 394260 || productCode == 395284 || productCode == 427028 || productCode == 428052) {
                        deviceRecord2.setColorId(deviceRecord2.getColorId() + 1);
                    }
                    deviceRecord2.setAutoOTASwitch(((TablePodsMigrateTask.EquipmentItem) entry.getValue()).getOtaStatus());
                    LogUtil.e("TableMigrate", "migrate table: " + deviceRecord2, null);
                    ((MelodyEquipmentEncryptDao) this.extra).insertOrUpdate(deviceRecord2);
                    return;
                case 2:
                    PlayerController playerController = (PlayerController) this.payload;
                    ListenableFuture<MediaController> connectFuture = playerController.getConnectFuture();
                    // get blocks until the connection attempt finishes; a failed attempt throws
                    // ExecutionException, passed on unchanged, while a null future leaves the
                    // controller null and the result false.
                    MediaController controller = connectFuture != null ? connectFuture.get() : null;
                    playerController.setController(controller);
                    boolean connected = true;
                    if (controller != null) {
                        MediaController controllerImpl = controller;
                        // Each command checks the connection again and only logs a warning when
                        // the controller is disconnected, so a dropped connection skips the
                        // command without failing.
                        if (!controllerImpl.isConnected()) {
                            Log.w("MediaController", "The controller is not connected. Ignoring setRepeatMode().");
                        } else {
                            // In Media3, repeat mode 1 repeats the current item; shuffle is then
                            // switched off.
                            controllerImpl.setRepeatMode(1);
                        }
                        MediaController controllerImpl2 = controller;
                        if (!controllerImpl2.isConnected()) {
                            Log.w("MediaController", "The controller is not connected. Ignoring setShuffleMode().");
                        } else {
                            controllerImpl2.setShuffleModeEnabled(false);
                        }
                        MediaItem currentMediaItem = controller.getCurrentMediaItem();
                        if (currentMediaItem != null) {
                            // The shared mediaItems value is only overwritten when the controller
                            // has a current item, so an empty controller keeps the earlier value.
                            playerController.mediaItems.setValue(currentMediaItem);
                        }
                        MutableLiveData liveData = playerController.playState;
                        MediaController controller2 = playerController.getController();
                        Integer playbackState = controller2 != null ? controller2.getPlaybackState() : null;
                        // Maps the Media3 playback state to PlayState: 1 (idle) or 4 (ended) gives
                        // IDLE, 2 gives BUFFERING, 3 gives PLAYING when play-when-ready is set and
                        // PAUSE otherwise, and a null or other value gives IDLE.
                        liveData.setValue((playbackState == null || playbackState.intValue() != 1) && (playbackState == null || playbackState.intValue() != 4) ? (playbackState == null || playbackState.intValue() != 2) ? (playbackState == null || playbackState.intValue() != 3) ? PlayState.IDLE : controller.getPlayWhenReady() ? PlayState.PLAYING : PlayState.PAUSE : PlayState.BUFFERING : PlayState.IDLE);
                        // The listener is added after the initial state has been published, so
                        // later state changes reach playState through it.
                        controller.addListener(new PlayerListener(playerController, controller));
                    }
                    if (playerController.getController() == null) {
                        connected = false;
                    }
                    ((CompletableFuture) this.extra).complete(Boolean.valueOf(connected));
                    return;
                case 4:
                    GlobalSummaryService globalSummaryService = (GlobalSummaryService) this.payload;
                    // A null service means no listener is removed and nothing is logged.
                    if (globalSummaryService != null) {
                        globalSummaryService.unregisterListener((GlobalSummaryListener) ((SummaryHelper) this.extra).summaryListener.getValue());
                        return;
                    }
                    return;
                case 5:
                    DetailMainActivity detailMainActivity = (DetailMainActivity) this.payload;
                    // Skips navigation when the activity is finishing or already destroyed, so no
                    // screen opens from a dying activity.
                    if (detailMainActivity.isFinishing() || detailMainActivity.isDestroyed()) {
                        return;
                    }
                    // The bundle in extra and request code 1002 go to ActivityNavigator.open
                    // unchanged.
                    ActivityNavigator.open(detailMainActivity, (Bundle) this.extra, 1002);
                    return;
                case 6:
                    DetailMainRecyclerViewManager detailMainRecyclerViewManager = (DetailMainRecyclerViewManager) this.payload;
                    // Without a whitelist configuration the branch only builds a message and hands
                    // it to appendInfo with the device address.
                    if (detailMainRecyclerViewManager.whitelistConfig != null) {
                        if (FeatureOptions.isRenmeZoHogpSupported()) {
                            EarphoneSnapshot earphoneSnapshot = (EarphoneSnapshot) this.extra;
                            boolean supportSpp = detailMainRecyclerViewManager.whitelistConfig.getSupportSpp();
                            // Devices that support SPP report connectionState, others
                            // headsetConnectionState; the result is handled on the main thread by
                            // a CallbackRunnable of kind 7.
                            ThreadUtils.runOnMainThread(new CallbackRunnable(detailMainRecyclerViewManager, supportSpp ? earphoneSnapshot.getConnectionState() : earphoneSnapshot.getHeadsetConnectionState(), earphoneSnapshot, 7));
                        }
                        // A missing function configuration stops the branch after the message
                        // below; the feature check above still runs first.
                        if (detailMainRecyclerViewManager.whitelistConfig.getFunction() != null) {
                            // Asks the earphones for their multi-connect information only when both
                            // the connection state and the multi-device setting equal 2.
                            if (((EarphoneSnapshot) this.extra).getConnectionState() == 2 && detailMainRecyclerViewManager.whitelistConfig.getFunction().getMultiDevicesConnect() == 2) {
                                HeadsetCommandFacade commands = HeadsetCommandFacade.SingletonHolder.INSTANCE;
                                DetailBaseViewModel detailBaseViewModel = detailMainRecyclerViewManager.viewModel;
                                commands.requestMultiConnectInformation(detailBaseViewModel.deviceAddress);
                                return;
                            }
                            return;
                        }
                        StringBuilder builder = new StringBuilder("onConnectStateChange getFunction is null! adr = ");
                        // The address and the tag are passed to appendInfo together with the
                        // prefix already in the builder.
                        TaskDispatcher.appendInfo(detailMainRecyclerViewManager.viewModel.deviceAddress, builder, "DetailMainRecyclerViewManager");
                        return;
                    }
                    StringBuilder builder2 = new StringBuilder("onConnectStateChange configDTO is null! adr = ");
                    TaskDispatcher.appendInfo(detailMainRecyclerViewManager.viewModel.deviceAddress, builder2, "DetailMainRecyclerViewManager");
                    return;
                case 7:
                    SoundItemAdapter soundItemAdapter = (SoundItemAdapter) this.payload;
                    // The fragment is held weakly; when it has been collected or is not attached,
                    // the download result is dropped without clearing its progress.
                    Fragment fragment = soundItemAdapter.fragmentRef.get();
                    if (fragment != null && fragment.isAdded()) {
                        List<SoundListItem> list = soundItemAdapter.sourceItems;
                        SoundListItem soundItem2 = null;
                        if (list != null) {
                            Iterator<SoundListItem> iterator = list.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                SoundListItem next = iterator.next();
                                // The first item whose resource id equals extra is chosen; when
                                // there is none, nothing more happens, not even a refresh.
                                if (Intrinsics.areEqual(next.getSoundInfoDO().getResId(), this.extra)) {
                                    soundItem2 = next;
                                    break;
                                }
                            }
                        }
                        if (soundItem2 != null) {
                            ZenModeInfoDO soundInfoDO = soundItem2.getSoundInfoDO();
                            ZenModeRepository.getInstance().getClass();
                            File soundFile = ZenModeRepository.getSoundFile(soundInfoDO);
                            // A missing file is only logged, yet the progress entry below is still
                            // removed and the list refreshed.
                            if (!soundFile.exists()) {
                                BundleHelper.logVerbose("handleDownloadComplete: file not exists, resId=", soundInfoDO.getResId(), "SoundItemAdapter");
                            } else {
                                PlayerController playerController2 = PlayerController.Companion.getInstance();
                                MediaItem mediaItemData = LiveDataHelper.mirrorLiveData(playerController2.mediaItems).getValue();
                                String currentMediaId = mediaItemData != null ? mediaItemData.mediaId : null;
                                SoundMainObserver stateSource;
                                // Asks the adapter's stateSource which category the currently
                                // playing media id belongs to; no media id or no stateSource
                                // leaves it null.
                                SoundCategory currentCategory = (currentMediaId == null || (stateSource = soundItemAdapter.stateSource) == null) ? null : (SoundCategory) stateSource.invoke(currentMediaId);
                                Integer currentResId = currentCategory != null ? Integer.valueOf(currentCategory.resId) : null;
                                SoundCategory soundCategory = soundItemAdapter.category;
                                Integer downloadedResId = soundCategory != null ? Integer.valueOf(soundCategory.resId) : null;
                                LogUtil.d("SoundItemAdapter", "handleDownloadComplete: currentMediaId=" + currentMediaId + ", currentCategory.resId=" + currentResId + ", downloadedCategory.resId=" + downloadedResId);
                                // The new sound is added to the live playlist only when the
                                // category now playing is the one this adapter shows.
                                if (currentCategory != null && soundCategory != null && currentCategory.resId == soundCategory.resId) {
                                    LogUtil.d("SoundItemAdapter", "handleDownloadComplete: same category, insert to playlist");
                                    List<SoundListItem> items = soundCategory.items;
                                    if (items != null) {
                                        Iterator<SoundListItem> iterator2 = items.iterator();
                                        int index = 0;
                                        while (true) {
                                            if (!iterator2.hasNext()) {
                                                // An item absent from the category's list gives -1,
                                                // and then nothing is inserted.
                                                index = -1;
                                                break;
                                            } else if (Intrinsics.areEqual(iterator2.next().getSoundInfoDO().getResId(), soundInfoDO.getResId())) {
                                                break;
                                            } else {
                                                index++;
                                            }
                                        }
                                        if (index >= 0) {
                                            // Position among the items before it whose files are already downloaded
                                            int insertIndex = 0;
                                            // Counts earlier items whose files exist, because only
                                            // downloaded items are in the playlist; with items A
                                            // (file), B (none), C (file) before the new one at
                                            // index 3, insertIndex is 2.
                                            for (int i = 0; i < index; i++) {
                                                ZenModeRepository instance = ZenModeRepository.getInstance();
                                                ZenModeInfoDO soundInfoDO2 = items.get(i).getSoundInfoDO();
                                                instance.getClass();
                                                if (ZenModeRepository.getSoundFile(soundInfoDO2).exists()) {
                                                    insertIndex++;
                                                }
                                            }
                                            MediaItem buildMediaItem = SoundPlayUtils.INSTANCE.buildMediaItem(soundFile, soundInfoDO);
                                            PlayerController playerController3 = PlayerController.Companion.getInstance();
                                            playerController3.getClass();
                                            String newMediaId = buildMediaItem.mediaId;
                                            LogUtil.d("PlayerController", "insertMediaItem index=" + insertIndex + ", mediaId=" + newMediaId);
                                            List<MediaItem> mediaItems = playerController3.getMediaItems();
                                            boolean canInsert;
                                            // An empty playlist always accepts the item; otherwise
                                            // any entry with the same media id blocks the insert,
                                            // so a repeated download is not added twice.
                                            if (mediaItems.isEmpty()) {
                                                canInsert = true;
                                            } else {
                                                boolean found = false;
                                                for (MediaItem mediaItemData2 : mediaItems) {
                                                    if (Intrinsics.areEqual(mediaItemData2.mediaId, newMediaId)) {
                                                        found = true;
                                                    }
                                                }
                                                canInsert = !found;
                                            }
                                            MediaController controller3;
                                            // Without a controller nothing is added, but the index
                                            // is still logged below.
                                            if (canInsert && (controller3 = playerController3.getController()) != null) {
                                                MediaController controllerImpl3 = controller3;
                                                if (!controllerImpl3.isConnected()) {
                                                    Log.w("MediaController", "The controller is not connected. Ignoring addMediaItem().");
                                                } else {
                                                    controllerImpl3.addMediaItem(insertIndex, buildMediaItem);
                                                }
                                            }
                                            LogHelper.logInt(insertIndex, "handleDownloadComplete: inserted at index=", "SoundItemAdapter");
                                        }
                                    }
                                }
                            }
                            // Clears the progress for this resource id and redraws the list
                            // whether or not the file existed.
                            soundItemAdapter.downloadProgress.remove(this.extra);
                            soundItemAdapter.refresh();
                            return;
                        }
                        return;
                    }
                    return;
                case 8:
                    ZendeDexItem.onEarphoneChanged((ZendeDexItem) this.payload, (EarphoneDTO) this.extra);
                    return;
                case 9:
                    ((Consumer) this.payload).accept(this.extra);
                    return;
                case 10:
                    DeviceRepositoryServerImpl deviceRepositoryImpl2 = (DeviceRepositoryServerImpl) this.payload;
                    // The posted list holds one ProductInfo per record in extra.
                    ArrayList arrayList = new ArrayList();
                    for (DeviceRecord deviceRecord : (List<DeviceRecord>) this.extra) {
                        ProductInfo productInfo = new ProductInfo();
                        productInfo.mProductId = deviceRecord.getId();
                        productInfo.mBrand = deviceRecord.getBrand();
                        productInfo.mName = deviceRecord.getName();
                        productInfo.mType = deviceRecord.getType();
                        productInfo.mCoverImage = deviceRecord.getCoverImage();
                        productInfo.mMacAddress = deviceRecord.getMacAddress();
                        productInfo.mTime = deviceRecord.getTime();
                        EarphoneDTO earphoneDTO = EarphoneRepository2.getInstance().findEarphone(productInfo.mMacAddress);
                        if (earphoneDTO != null) {
                            productInfo.mColorId = earphoneDTO.getColorId();
                        }
                        arrayList.add(productInfo);
                    }
                    // The whole new list replaces the previous value of the devices flow.
                    deviceRepositoryImpl2.getDevicesFlow().updateValue(arrayList);
                    return;
                case 11:
                    HeadSetShootFragment headSetShootFragment = (HeadSetShootFragment) this.payload;
                    headSetShootFragment.getClass();
                    // Each change builds a new ShootStatus from the current EarphoneDTO.
                    headSetShootFragment.onStatusChanged(new ShootStatus((EarphoneDTO) this.extra));
                    return;
                case 13:
                    CollectLogsItem.onEarphoneChanged((CollectLogsItem) this.payload, (EarphoneDTO) this.extra);
                    return;
                case 14:
                    // The earphone is looked up by the fragment's address; when none is found, no
                    // event is reported.
                    EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(((VoiceAssistFragment) this.payload).address);
                    if (earphone != null) {
                        String productId = earphone.getProductId();
                        String deviceAddress = ((VoiceAssistFragment) this.payload).address;
                        String deviceInfo = EarphoneUtils.getDeviceInfo(earphone);
                        FeatureType featureType = FeatureType.NOISE_REDUCE;
                        // Reports event 81 with the product id, address, device info and the
                        // string in extra.
                        app.melody.FunctionTracker.report(81, productId, deviceAddress, deviceInfo, (String) this.extra);
                        return;
                    }
                    return;
                default:
                    // Every kind without its own case lands here, including 3 and 12.
                    VoiceAssistItem.onEarphoneChanged((VoiceAssistItem) this.payload, (EarphoneDTO) this.extra);
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw only tells the compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those from Future.get) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Since T is inferred as RuntimeException at the call site, no throws clause is needed,
        // and the erased cast lets the original object escape as it is.
        throw (T) thrown;
    }
}

/*
 * Runs one of several unrelated background jobs through a single Runnable: saving a bond state and
 * opening a tutorial route, inserting spine-health rows, sending a Messenger message, broadcasting
 * an intent, installing downloaded 3D model files, rebuilding zen-mode lists, filling keep-alive
 * guide steps, handling a failed noise-reduction action, saving a video's first frame, and sizing
 * a scroll container. The four final fields are set once in a constructor and only read by run(),
 * so one instance holds exactly one job and its inputs. Every case returns after its own work, so
 * no case falls through into another.
 */
package app.task;




import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.autoswitch.AccountKeyManager;
import app.autoswitch.AutoBondTask;
import app.autoswitch.BondedDeviceService;
import app.async.MessengerClientHelper;
import app.capsule.DeviceService;
import app.detail4.EarphoneMapper;
import app.download.DownloadRepository;
import app.font.DataStore;
import app.hearing.FunctionHandler;
import settings.guide.HelpConfig;
import app.log.LogHelper;
import app.cardconfig.ModelResources;
import app.noisereduction2.NoiseReductionChildModeManager;
import app.noisereduction2.AbstractNoiseReductionItem;
import app.noisereduction2.NoiseReductionState;
import app.playtone.CallbackFunction;
import app.melody.PrivacyPreferences;
import app.earphone.Router;
import app.text.StringBuilderUtil;
import soundplay.SoundPlayUtils;
import app.connection.SpineHealthRepository;
import app.tutorial.TutorialGuideFunctionsFragment;
import app.ui.attrs3.MelodyUiUtils;

import com.heytap.headset.component.keepaliveguide.KeepAliveGuideViewModel;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.BaseEntityDao;
import com.oplus.melody.model.db.ZenModeEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenModeSceneHelper;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsViewModel;
import com.oplus.mydevices.sdk.MyDevicesSdk;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;


/**
 * Runs one of several unrelated jobs, chosen by taskId. Each case casts first, second and third to the
 * types that case expects, so a caller must put each argument in the slot its case reads, or run()
 * throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Chosen at construction and read only by run(); ten ids (2, 4, 8, 9, 10, 13, 15, 16, 20, 21)
     * have cases.
     */
    public final int taskId;
    /**
     * What each slot holds depends entirely on taskId; the same slot carries a Fragment, List,
     * Messenger, Context, String or View in different cases.
     */
    public final Object second;
    public final Object first;
    public final Object third;

    /**
     * Fixes taskId to 9 and stores the context in second, the intent in first and the permission
     * in third, which are the slots case 9 reads.
     */
    public TaskRunnable(Context context, Intent intent, String permission) {
        taskId = 9;
        this.second = context;
        first = intent;
        third = permission;
    }

    /**
     * taskId picks the case in run(). An id with no case does nothing.
     */
    public TaskRunnable(Object first, Object second, Object third, int taskId) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 2: {
                // A null earphone skips the whole case, so no bond state is saved and no
                // navigation happens.
                EarphoneDTO earphoneDTO = (EarphoneDTO) first;
                if (earphoneDTO != null) {
                    AccountKeyManager bindManager = AccountKeyManager.getInstance();
                    TutorialGuideFunctionsFragment fragment = (TutorialGuideFunctionsFragment) second;
                    TutorialGuideFunctionsViewModel viewModel = fragment.getViewModel();
                    // The boolean result is not checked here; it is handed to the tutorial screen
                    // as the route_value extra.
                    boolean saveBondState = bindManager.saveBondState(viewModel.address,
                            earphoneDTO.getSupportBindAccount(), earphoneDTO.getProductId(), earphoneDTO.getName());
                    MelodyUiUtils.getInstance();
                    Router router = Router.Companion.build("/ui/tutorial_guide/multi_connect");
                    router.withParam("product_id", fragment.getViewModel().productId);
                    router.withParam("device_mac_info", fragment.getViewModel().address);
                    router.withParam("device_name", fragment.getViewModel().deviceName);
                    router.withParam("product_color", fragment.getViewModel().colorId);
                    // The function adapter is passed as a JSON string because route parameters
                    // carry plain values.
                    router.withParam("resZipConfig", JsonUtils.toJson(fragment.getFunctionAdapter()));
                    router.intent.putExtra("route_value", saveBondState);
                    // third must be the FragmentActivity that launches the route, or the cast
                    // throws.
                    router.start((androidx.fragment.app.FragmentActivity) third);
                }
                return;
            }
            case 4: {
                // With no DAO nothing is inserted and the list in second is never read.
                BaseEntityDao baseEntityDao = ((SpineHealthRepository) first).spineHistoryDao;
                if (baseEntityDao != null) {
                    Stream stream = ((List) second).stream();
                    com.oplus.melody.btsdk.api.data.DeviceInfo deviceInfo = (com.oplus.melody.btsdk.api.data.DeviceInfo) third;
                    // Each element of second is mapped through a CallbackFunction built with the
                    // device info in third, and the whole result is inserted in one call.
                    baseEntityDao.insert((List) stream.map(new CallbackFunction(deviceInfo, 17)).collect(Collectors.toList()));
                }
                return;
            }
            case 8: {
                Messenger messenger = (Messenger) second;
                Messenger replyMessenger = (Messenger) MessengerClientHelper.replyMessenger.getValue();
                Message sendMsg = (Message) first;
                // Setting replyTo lets the receiving side answer through this helper's reply
                // messenger.
                sendMsg.replyTo = replyMessenger;
                try {
                    messenger.send(sendMsg);
                } catch (DeadObjectException e) {
                    LogUtil.recordError("MelodyMessengerClientHelper.DeadObjectException");
                } catch (RemoteException e) {
                    LogUtil.error("MelodyMessengerClientHelper", "sendMessages", e);
                }
                // Elapsed uptime since the callback was created, measured whether or not the send
                // succeeded; for example a start time of 1000 and a current uptime of 1250 gives
                // time=250.
                long uptimeMillis = SystemClock.uptimeMillis() - ((MessengerClientHelper.FutureCallback) third).getStartTime();
                // The log text is only assembled when debug logging is on, so the string work is
                // skipped otherwise.
                if (LogUtil.isDebugEnabled()) {
                    int what = sendMsg.what;
                    int arg1 = sendMsg.arg1;
                    int arg2 = sendMsg.arg2;
                    LogUtil.debug("MelodyMessengerClientHelper",
                            StringBuilderUtil.joinParts(what, arg1, "sendMessage ", " id=", "_").append(arg2).append(" time=")
                                    .append(uptimeMillis).toString());
                }
                return;
            }
            case 9: {
                String permission = (String) third;
                Intent intent = (Intent) first;
                Context context = (Context) second;
                // A null context drops the broadcast silently.
                if (context != null) {
                    try {
                        // TextUtils.isEmpty is true for both null and "", so either sends the
                        // broadcast without a permission.
                        if (TextUtils.isEmpty(permission)) {
                            context.sendBroadcast(intent);
                        } else {
                            context.sendBroadcast(intent, permission);
                        }
                    } catch (Throwable th) {
                        LogUtil.error("ContextExt", "sendBroadcastCompat", th);
                    }
                }
                return;
            }
            case 10: {
                // first, second and third are parallel lists read at the same index i: source file
                // paths, resource ids and version strings. second and third must be at least as
                // long as first.
                ArrayList extractPaths = (ArrayList) first;
                for (int i = 0; i < extractPaths.size(); i++) {
                    System.currentTimeMillis();
                    File file = new File((String) extractPaths.get(i));
                    // Directories and paths that do not exist are skipped without touching the
                    // other lists at that index.
                    if (!file.isDirectory() && file.exists()) {
                        String resId = (String) ((ArrayList) second).get(i);
                        // Integer.parseInt throws NumberFormatException for a non-numeric version;
                        // it is not caught, so it ends run() and leaves later entries unprocessed.
                        int version = EarphoneUtils.resolveResourceVersion(Integer.parseInt((String) ((ArrayList) third).get(i)), resId);
                        // The directory name and the preference key below are the same string; for
                        // resId "abc" and a resolved version 3 both are "fetch14_abc_3".
                        File resourceDir = DownloadRepository.getModelFile("fetch14_" + resId + "_" + version);
                        // If the directory can be neither found nor created, the entry is skipped
                        // and no preference is written.
                        if (resourceDir.exists() || resourceDir.mkdirs()) {
                            StringBuilder builder = new StringBuilder().append(resourceDir);
                            String separator = File.separator;
                            String modelPath = EarphoneMapper.appendBoth(separator, builder, "res/raw/detail_model.vfxms");
                            FileCopyUtils.copy(file, new File(modelPath));
                            // config.json sits in the resource directory and records the model
                            // path relative to that directory, which matches the relative path the
                            // file was copied to.
                            String configPath = resourceDir + separator + "config.json";
                            File configFile = new File(configPath);
                            ModelResources modelResources = new ModelResources();
                            MelodyResourceDO melodyResourceDO = new MelodyResourceDO();
                            melodyResourceDO.setPath("res/raw/detail_model.vfxms");
                            modelResources.setModel3D(melodyResourceDO);
                            if (FileCopyUtils.ensureDirectory(configFile.getParentFile())) {
                                // A failed JSON write is only logged; the preference below is
                                // still saved, pointing at a directory whose config may be
                                // missing.
                                try (FileOutputStream writer = new FileOutputStream(configFile)) {
                                    JsonUtils.writeJson(writer, modelResources);
                                } catch (Exception e) {
                                    LogUtil.error("FileUtils", "writeJsonFile: " + configFile, e);
                                }
                            }
                            // The key maps to the directory path, so a later lookup by resource id
                            // and version can find the installed files.
                            SharedPreferences.Editor editor = PrivacyPreferences.getPreferences("melody-model-download").edit();
                            editor.putString("fetch14_" + resId + "_" + version, FileCopyUtils.toPathString(resourceDir))
                                    .apply();
                        }
                    }
                }
                return;
            }
            case 13: {
                ZenModeSceneHelper sceneCard = (ZenModeSceneHelper) first;
                // The query takes the two strings in second and third; the resulting list replaces
                // zenModeList and is the source for the rebuild below.
                sceneCard.zenModeList = ZenModeRepository.getInstance().getZenModeList((String) second, (String) third);
                ArrayList zenModeInfoList = sceneCard.zenModeInfoList;
                // The info list is cleared and refilled in place, so any holder of that list
                // object sees the new contents in the same order as zenModeList.
                zenModeInfoList.clear();
                for (ZenModeEntity entity : sceneCard.zenModeList) {
                    ZenModeInfoDO info = new ZenModeInfoDO();
                    info.setResId(entity.getResId());
                    info.setName(entity.getNameCN());
                    info.setImgUrl(entity.getImgUrl());
                    info.setAudioUrl(entity.getAudioUrl());
                    // The entity's MD5 value is copied unchanged into the audioSha256 field.
                    info.setAudioSha256(entity.getMD5());
                    info.setUpdateTime(entity.getUpdateTime());
                    zenModeInfoList.add(info);
                }
                return;
            }
            case 15: {
                String rootPath = ((HelpConfig) second).getRootPath();
                KeepAliveGuideViewModel viewModel = (KeepAliveGuideViewModel) first;
                // rootPath is set before steps is replaced, and steps is cleared and refilled in
                // place with the list from third rather than swapped for a new list.
                viewModel.rootPath = rootPath;
                ArrayList steps = viewModel.steps;
                steps.clear();
                steps.addAll((List) third);
                return;
            }
            case 16: {
                NoiseReductionChildModeManager manager = (NoiseReductionChildModeManager) first;
                // When a current state exists it is pushed back to the item in third before the
                // error is handled.
                NoiseReductionState noiseReductionState = manager.getCurrentVO();
                if (noiseReductionState != null) {
                    ((AbstractNoiseReductionItem) third).onStateChanged(noiseReductionState);
                }
                // second must be a non-null Throwable, since getCause() is called on it
                // unconditionally.
                Throwable error = (Throwable) second;
                // A CancellationException cause produces neither toast nor log; any other cause
                // shows a toast and logs the error.
                if (!(error.getCause() instanceof CancellationException)) {
                    com.oplus.melody.common.util.ToastUtil.show(manager.getContext(), manager.getContext().getString(2131887378));
                    LogUtil.error("NoiseReductionChildModeManager", "onModeActionClick", error);
                }
                return;
            }
            case 20: {
                String media = (String) second;
                String videoUrl = (String) first;
                String emid = (String) third;
                // A null or empty URL only logs and returns, so the retriever is never created.
                if (videoUrl != null && videoUrl.length() != 0) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        try {
                            // An empty header map is passed for the data source.
                            retriever.setDataSource(videoUrl, new HashMap());
                            Bitmap frame = retriever.getFrameAtTime(0L, 2);
                            // A null frame is only logged.
                            if (frame == null) {
                                LogUtil.verbose("SoundPlayUtils", "extractAndSaveVideoFirstFrame: failed to extract first frame bitmap");
                            } else {
                                ZenModeRepository.getInstance();
                                // The cache file is named after second; for media "rain" it is
                                // "rain_first_frame.jpg". A null media throws inside the try and
                                // is logged.
                                File frameFile = ZenModeRepository.getCacheFile(media.concat("_first_frame.jpg"));
                                try (FileOutputStream out = new FileOutputStream(frameFile)) {
                                    // JPEG at quality 90; try-with-resources closes the stream,
                                    // and a write error goes to the outer catch, which then skips
                                    // recycle().
                                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    out.flush();
                                }
                                LogUtil.debug("SoundPlayUtils", "extractAndSaveVideoFirstFrame: saved first frame ("
                                        + frame.getWidth() + "x" + frame.getHeight() + ") to " + frameFile.getAbsolutePath());
                                // Width and height are read for the log before recycle(), since
                                // the bitmap must not be used afterwards.
                                frame.recycle();
                            }
                        } catch (Exception e) {
                            LogUtil.error("SoundPlayUtils", "extractAndSaveVideoFirstFrame: error extracting first frame", e);
                        }
                    } finally {
                        // Releasing in finally frees the retriever on both success and error; its
                        // own exception is logged so it cannot escape run().
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            LogUtil.error("SoundPlayUtils", "extractAndSaveVideoFirstFrame: error releasing retriever", e);
                        }
                    }
                } else {
                    LogUtil.verbose("SoundPlayUtils", "extractAndSaveVideoFirstFrame: videoUrl is null or empty");
                }
                return;
            }
            case 21: {
                // If the view with that id is not found, no sizing is done.
                View modelView = ((View) first).findViewById(2131297234);
                if (modelView != null) {
                    // Both views' layout params must be MarginLayoutParams, or the casts throw.
                    ViewGroup.MarginLayoutParams modelParams = (ViewGroup.MarginLayoutParams) modelView.getLayoutParams();
                    View containerView = (View) second;
                    ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) containerView.getLayoutParams();
                    View scrollView = (NestedScrollView) third;
                    LogUtil.debug("DetailMainFragment", "scrollView height:" + scrollView.getHeight() + " modelView height:"
                            + modelView.getHeight() + " modelView.topMargin:" + modelParams.topMargin
                            + " containerView.topMargin:" + containerParams.topMargin);
                    // Minimum height is the scroll height minus the model view's height and both
                    // top margins, plus 10; for example 2000 - 800 - 100 - 50 + 10 = 1060.
                    containerView.setMinimumHeight(scrollView.getHeight() - modelView.getHeight() - modelParams.topMargin
                            - containerParams.topMargin + 10);
                }
                return;
            }
            default:
                return;
        }
    }
}

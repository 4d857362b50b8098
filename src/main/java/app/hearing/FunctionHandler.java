/*
 * Provides one Function that serves as a stage of several CompletableFuture chains, with the
 * branch chosen by caseId and the context passed in owner and extra. Cases 0, 2, 7 and 8 handle a
 * failure and return null, so the recovered value is null. Cases 1, 4 and the default map a result
 * to the next future, which a caller would compose. Case 5 attaches a video surface and passes the
 * stored Uri on, and case 6 ignores its input. Ids with no branch of their own, such as 3, run the
 * default download branch.
 */
package app.hearing;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;
import app.devicecard.DeviceSdkHelper;
import com.oplus.mydevices.sdk.ResultCallback;
import discovery.DiscoveryActionManager;
import app.download.ResourceDownloader;
import app.melody.PrivacyPreferences;
import app.noisereduction2.AbstractNoiseReductionItem;
import app.noisereduction2.NoiseReductionChildModeManager;
import zenmode.scene.ZenModeSceneMapper;
import app.task.TaskRunnable;
import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.MelodyTypeConverters;
import com.oplus.melody.model.net.data.ResourceFetchDO;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.ActiveSceneCallback;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVM;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.widget.MelodyVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class FunctionHandler implements Function {
    public final int caseId;
    public final Object owner;
    public final Object extra;

    public FunctionHandler(int caseId, Object owner, Object extra) {
        this.caseId = caseId;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        // The local copy of the owner field is read by every branch below.
        Object owner = this.owner;
        switch (this.caseId) {
            case 0:
                Throwable usageError = (Throwable) input;
                HearingEnhancementActivity hearingEnhancementActivity = (HearingEnhancementActivity) owner;
                LogUtil.error("HearingEnhancementActivity", "getUsageEnhanceEntityFuture cancel or exception", usageError);
                // The failure is only logged; content is still loaded from the stored Bundle, so
                // the screen opens without the usage data.
                hearingEnhancementActivity.loadContent((Bundle) this.extra);
                return null;
            case 1:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) input;
                HearingEnhancementDetectFragment hearingEnhancementDetectFragment = (HearingEnhancementDetectFragment) owner;
                CompletableFuture future;
                // The ear-scan audition is sent only when connected, scan data exists and the
                // previous command returned status 0; otherwise the status itself is wrapped in a
                // completed future so the chain continues with the same value.
                if (hearingEnhancementDetectFragment.viewModel.isConnected() && hearingEnhancementDetectFragment.earScanData != null && setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment", "startAudition send success , and then start to send start ear scan audition...");
                    // When the list passed as extra is empty, an empty byte array is sent in place
                    // of the stored scan data.
                    if (com.oplus.melody.common.util.CollectionUtils.isEmpty((ArrayList) this.extra)) {
                        future = HearingEnhancementRepository.getInstance().sendEarScanData(hearingEnhancementDetectFragment.viewModel.deviceAddress, 1, 0, new byte[0]);
                    } else {
                        future = HearingEnhancementRepository.getInstance().sendEarScanData(hearingEnhancementDetectFragment.viewModel.deviceAddress, 1, 0, hearingEnhancementDetectFragment.earScanData);
                    }
                } else {
                    future = CompletableFuture.completedFuture(setCommandStatusDTO);
                }
                return future;
            case 2:
                Throwable removeError = (Throwable) input;
                LogUtil.error("DeviceSdkHelper", "removeAccountBondedDevice onEnter", removeError);
                Context context = AppContextHolder.context;
                String networkError = context.getString(R.string.melody_common_network_error);
                ResultCallback bondedDeviceCallback = (ResultCallback) this.extra;
                // The caller always receives code -1 with the localized network-error text,
                // whatever the cause of the failure.
                DeviceSdkHelper.showResultTitle(bondedDeviceCallback, -1, networkError);
                return null;
            case 4:
                Class<ZenModeInfoDO> cls = ZenModeInfoDO.class;
                String sceneId = (String) input;
                ZenModeRepositoryServerImpl zenModeRepository2 = (ZenModeRepositoryServerImpl) owner;
                String address = (String) this.extra;
                EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
                if (earphone != null) {
                    String listKey = ZenModeRepositoryServerImpl.buildKey("list", earphone.getProductId(), earphone.getColorId());
                    // The known scene ids are stored as a JSON list under a key built from "list",
                    // product id and color id; a missing or empty list leaves activeScene null.
                    List<String> sceneIds = MelodyTypeConverters.stringListFromJson(PrivacyPreferences.getPreferences("melody-model-zen2").getString(listKey, null));
                    String activeScene = null;
                    if (sceneIds != null && !sceneIds.isEmpty()) {
                        // Example: stored ids [a, b] and input c saves a as the active scene and
                        // uses it; input b is used as is.
                        if (!sceneIds.contains(sceneId)) {
                            // Fall back to the first known scene and remember it
                            String firstScene = sceneIds.get(0);
                            zenModeRepository2.saveActiveScene(address, firstScene);
                            activeScene = firstScene;
                        } else {
                            activeScene = sceneId;
                        }
                    }
                    if (!TextUtils.isEmpty(activeScene)) {
                        String sceneKey = ZenModeRepositoryServerImpl.buildKey("scene", activeScene, earphone.getProductId(), earphone.getColorId(), AppContextHolder.context.getString(R.string.melody_model_preinstall_sender));
                        android.content.SharedPreferences preferences = PrivacyPreferences.getPreferences("melody-model-zen2");
                        ZenModeInfoDO zenModeInfoDO = JsonUtils.fromJson(cls, preferences.getString(sceneKey, null));
                        // The local copy is used only when its stored JSON parses and its resource
                        // file exists on disk; otherwise the scenes are fetched again.
                        if (!(zenModeInfoDO == null || !ZenModeRepository.getResourceFile(zenModeInfoDO).exists())) {
                            LogUtil.debug("ZenModeRepository", "getActiveSceneV2 LOCAL " + zenModeInfoDO.getResId() + " mac=" + LogUtil.maskAddress(address));
                            return CompletableFuture.completedFuture(zenModeInfoDO);
                        }
                    }
                    // The remote path also runs when activeScene is null, and the chosen scene is
                    // handed to the mapper so the fetched list can be resolved against it.
                    return zenModeRepository2.fetchScenes(earphone.getColorId(), earphone.getProductId()).thenApply(new ZenModeSceneMapper(3, zenModeRepository2, activeScene, address)).whenComplete(new ActiveSceneCallback(address, 2));
                }
                // An unknown address throws instead of returning a failed future; when this runs
                // inside a CompletableFuture stage, that stage completes exceptionally with this
                // error.
                throw ErrorFactory.create(0, "getActiveSceneV2 " + LogUtil.maskAddress(address) + " NOT_FOUND");
            case 5:
                SurfaceTexture surfaceTexture = (SurfaceTexture) input;
                MelodyVideoView melodyVideoView = (MelodyVideoView) owner;
                // The Surface is created only for the first texture and reused afterwards, so
                // later calls do not create a new Surface.
                if (melodyVideoView.surface == null) {
                    melodyVideoView.surface = new Surface(surfaceTexture);
                }
                melodyVideoView.player.mediaPlayer.setSurface(melodyVideoView.surface);
                LogUtil.debug("MelodyVideoView", "initMediaPlayer setSurface");
                // The stored Uri is returned so the next stage receives what to play once the
                // surface is attached.
                return (Uri) this.extra;
            case 6:
                return DiscoveryActionManager.resolve((String) this.extra, null);
            case 7:
                Throwable modeError = (Throwable) input;
                // Error handling is moved to the thread used by ThreadUtils.post, with the
                // manager, the error and the item given to task 16.
                ThreadUtils.post(new TaskRunnable((NoiseReductionChildModeManager) owner, modeError, (AbstractNoiseReductionItem) this.extra, 16));
                return null;
            case 8:
                Throwable spatialError = (Throwable) input;
                LogUtil.warn("HeadSetZendeDexVM", "set SPATIAL_TYPE_CLOSED error: " + spatialError);
                // The message is logged even when there is no error, but the stored state is
                // posted back only when an error occurred.
                if (spatialError != null) {
                    LiveDataHelper.postValue(((HeadSetZendeDexVM) owner).zendeDexState, (Integer) this.extra);
                }
                return null;
            default:
                ResourceFetchDO resourceFetchDO = (ResourceFetchDO) input;
                ResourceDownloader resourceDownloader = (ResourceDownloader) owner;
                String resourceId = (String) this.extra;
                // A null fetch result becomes a failed future carrying code 404 and the resource
                // id rather than a null return.
                if (resourceFetchDO == null) {
                    return TimeoutFuture.failedFuture(ErrorFactory.create(404, resourceId));
                }
                // The download receives the fetched URL and SHA-256 value for the resource id.
                return resourceDownloader.download(resourceId, resourceFetchDO.getResourceUrl(), resourceFetchDO.getSha256(), null);
        }
    }
}

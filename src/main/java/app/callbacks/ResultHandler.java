/*
 * Holds one Function whose behaviour depends on type. holder and extra are cast to different
 * classes in each case, so a wrong pairing of type and objects fails with a ClassCastException
 * inside apply. The cases serve unrelated callers: failure handlers for auto-upgrade, hearing
 * detection, scene lists, noise reduction, HeadSetZendeDexVM and voice wake, plus result steps
 * that prepare a media player, load images and download popup resources. Type 5, negative types
 * and types above 8 all fall to the voice-wake branch.
 */
package app.callbacks;

import android.content.Context;
import android.text.TextUtils;

import analytics.OwnerRunnable;

import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;
import app.dispatch.TaskRunnable;
import app.download.ResourceDownloader;
import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.HearingEnhancementListFragment;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.PersonalDressInfoDO;
import com.oplus.melody.ui.component.detail.noisereduction.NoiseReductionItem;
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVM;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController;
import com.oplus.melody.ui.widget.MelodyCompatImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

// Shared callback; type selects which of the behaviours below runs.
public final class ResultHandler implements Function {
    public final int type;
    public final Object holder;
    public final Object extra;

    public ResultHandler(int type, Object holder, Object extra) {
        this.type = type;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public Object apply(Object o) {
        Object extra = this.extra;
        Object holder = this.holder;
        switch(this.type) {
            case 0:
                Throwable thr = (Throwable)o;
                // holder is the device address, masked before it is logged; extra is the
                // FirmwareStateHolder, which is then given compareAndSetStatus with 1 and 4.
                LogUtil.error("FirmwareRepository", "startAutoUpgradeInner exceptionally autoOTA " + LogUtil.mask(((String)holder)), thr);
                ((FirmwareStateHolder)extra).compareAndSetStatus(1, 4);
                return null;
            case 1:
                TimeoutFuture timeoutFuture = (TimeoutFuture)extra;
                File file = (File)o;
                float[] frequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                HearingEnhancementDetectFragment fragment = (HearingEnhancementDetectFragment)holder;
                try {
                    // prepareAsync returns before preparation ends; an IOException from
                    // setDataSource instead completes the returned timeoutFuture exceptionally.
                    fragment.mediaPlayer.setDataSource(file.getAbsolutePath());
                    fragment.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    timeoutFuture.completeExceptionally(e);
                }
                return timeoutFuture;
            case 2:
                Throwable thr2 = (Throwable)o;
                HearingEnhancementListFragment listFragment = (HearingEnhancementListFragment)holder;
                LogUtil.error("HearingEnhancementListFragment", "sendProcessHearingDetectionData cancel or exception", thr2);
                // The switch update is posted through ThreadUtils.post as TaskRunnable 18, with
                // the fragment and the COUISwitch from extra, rather than run on the calling
                // thread.
                ThreadUtils.post(new TaskRunnable(18, listFragment, (COUISwitch)extra));
                return null;
            case 3:
                Throwable thr3 = (Throwable)o;
                LogUtil.error("ZenModeRepository", "getSceneListV2 REMOTE END " + ((String)holder), thr3);
                List sceneList = (List)extra;
                // extra is the scene list already held. When it is non-empty it is returned in
                // place of the failed remote result; an empty list rethrows as an ErrorFactory
                // error that carries the cause text.
                if (com.oplus.melody.common.util.CollectionUtils.isEmpty(sceneList)) {
                    throw ErrorFactory.create(0, "getSceneListV2 " + thr3);
                }
                return sceneList;
            case 4:
                List list = (List)o;
                return MelodyCompatImageView.onImagesLoaded(((MelodyCompatImageView)holder), ((List)extra), list);
            case 6:
                Throwable thr4 = (Throwable)o;
                NoiseReductionItem.ModeActionHandler modeActionHandler = (NoiseReductionItem.ModeActionHandler)holder;
                // A failure counts as a user cancel only when its cause is a
                // CancellationException; a CancellationException passed in directly is not
                // unwrapped and goes to the error path.
                if(thr4.getCause() instanceof CancellationException) {
                    LogUtil.logInfo("NoiseReductionItem", "user operator canceled, return");
                    return null;
                }
                // The item goes back to the last state the earphone reported, and the failure is shown.
                NoiseReductionItem item = modeActionHandler.noiseReductionItem;
                Context toastContext = (Context)extra;
                // Runs on the item's handler; the state is reapplied only when the presenter state
                // is non-null, but the toast from the Context in extra is shown either way.
                NoiseReductionItem.getHandler(item).post(() -> {
                    app.noisereduction2.NoiseReductionState state = NoiseReductionItem.getPresenter(item);
                    if(state != null) {
                        item.applyState(state);
                    }
                    com.oplus.melody.common.util.ToastUtil.show(toastContext, toastContext.getString(2131887378));
                });
                LogUtil.error("NoiseReductionItem", "onModeActionClick exception", thr4);
                return null;
            case 7:
                Throwable thr5 = (Throwable)o;
                LogUtil.logWarn("HeadSetZendeDexVM", "set SPATIAL_TYPE_FIXED error: " + thr5);
                // The value from extra is posted to zendeDexState only when an error is
                // present. The warning is logged either way.
                if(thr5 != null) {
                    LiveDataHelper.postValue(((HeadSetZendeDexVM)holder).zendeDexState, ((Integer)extra));
                }
                return null;
            case 8:
                PersonalDressInfoDO personalDressInfoDO = (PersonalDressInfoDO)o;
                ResourceDownloader downloader = (ResourceDownloader)extra;
                String key = (String)holder;
                CompletableFuture future;
                if (personalDressInfoDO == null) {
                    // A null dress info fails the future at once with a 404 error carrying the
                    // key, and nothing is downloaded.
                    future = TimeoutFuture.failedFuture(ErrorFactory.create(404, key));
                }
                else {
                    LogUtil.logDebug("DownloadRepository", "downloadPopupResource " + key);
                    // The dark animation is chosen only when the key ends with night and a dark
                    // URL is present. For example, a night key with an empty dark URL still
                    // downloads the normal animation and its SHA-256.
                    if (!key.endsWith("night") || TextUtils.isEmpty(personalDressInfoDO.getDarkAnimUrl())) {
                        future = downloader.download(key, personalDressInfoDO.getAnimUrl(), personalDressInfoDO.getAnimSHA256(), null);
                    }
                    else {
                        future = downloader.download(key, personalDressInfoDO.getDarkAnimUrl(), personalDressInfoDO.getDarkAnimSHA256(), null);
                    }
                }
                return future;
            default:
                Throwable thr6 = (Throwable)o;
                VoiceAssistController voiceAssistController = (VoiceAssistController)holder;
                // The task is posted with the VoiceAssistController and the Boolean from extra
                // before the error is logged.
                ThreadUtils.post(new OwnerRunnable(14, voiceAssistController, (Boolean)extra));
                LogUtil.error("VoiceAssistFragment", "set voice wake", thr6);
                return null;
        }
    }

    /**
     * Sets type 8 directly; the key goes into holder and the downloader into extra, matching the
     * casts in case 8.
     */
    public ResultHandler(ResourceDownloader downloader, String key) {
        this.type = 8;
        this.extra = downloader;
        this.holder = key;
    }
}

/*
 * Provides one completion callback for several unrelated CompletableFuture results, each taking
 * the completed value and the throwable. The branch is chosen by caseId, which is fixed at
 * construction. The types of target and payload depend on that id, so the creator must pass
 * matching objects or the casts in accept throw ClassCastException. Case 0 stores hearing
 * resources in the activity and updates its load state, case 2 forwards a filter result, and case
 * 3 loads the left-ear animation. Every other id decides whether the detail fragment shows, keeps
 * or dismisses its guide.
 */
package app.hearing;

import android.app.Dialog;
import android.text.TextUtils;


import app.async.FeatureOptions;
import app.detail4.DetailMainFragment;
import app.detail4.DetailResultConsumer;
import app.detail4.EarphoneSnapshot;
import app.detail4.FragmentFunction;
import app.melody.task2.TaskDispatchRunnable;
import app.download.DownloadRepository;
import app.zaldario.ZaldaRioFragment;
import app.zaldario.ViewAnimations;
import app.guide.GuideShowHelper;
import app.renmezo.RenmeZoDialogHelper;
import app.quaverex.EventSource;
import app.melody.LowStorageHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.function.BiConsumer;

public final class CompletionHandler implements BiConsumer {
    /**
     * Ids 0, 2 and 3 have their own branches; 1 and any other value run the default branch.
     */
    public final int caseId;
    public final Object target;
    public final Object payload;

    public CompletionHandler(int caseId, Object target, Object payload) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object first, Object second) {
        switch (this.caseId) {
            case 0:
                HearingResources hearingResources = (HearingResources) first;
                Throwable resourceError = (Throwable) second;
                HearingEnhancementActivity hearingEnhancementActivity = (HearingEnhancementActivity) this.target;
                LogUtil.debug("HearingEnhancementActivity", "fetchResource.whenCompleteAsync, config=" + hearingResources + ", error=" + resourceError + ", callBack=" + ((HearingEnhancementActivity.ResourceCallback) this.payload));
                // A failed future also gives a null result, so a failure and a missing config both
                // end in load state 3; the callback is only told about success.
                if (hearingResources != null) {
                    hearingEnhancementActivity.hearingResources = hearingResources;
                    hearingEnhancementActivity.setLoadState(1);
                    HearingEnhancementActivity.ResourceCallback resourceCallback = (HearingEnhancementActivity.ResourceCallback) this.payload;
                    if (resourceCallback != null) {
                        resourceCallback.onResourceReady();
                        return;
                    }
                    return;
                }
                hearingEnhancementActivity.setLoadState(3);
                return;
            case 2:
                Boolean canDisable = (Boolean) first;
                Throwable disableError = (Throwable) second;
                LogUtil.trace("m_bt_le.RenmeZoFilterFunHelper", "canDisabled.whenComplete, address: " + ((String) this.target) + ", canDisable: " + canDisable, disableError);
                ((EventSource.RenmeZoFilterCallback) this.payload).onResult(canDisable);
                return;
            case 3:
                Integer animationResult = (Integer) first;
                Throwable animationError = (Throwable) second;
                ZaldaRioFragment zaldaRioFragment = (ZaldaRioFragment) this.target;
                // Neither the result nor the error is read here, so the animation is loaded and
                // faded in whatever the future's outcome.
                MelodyLottieAnimationView melodyLottieAnimationView = zaldaRioFragment.mLeftEarAnimation;
                MelodyResourceDO melodyResourceDO = (MelodyResourceDO) this.payload;
                melodyLottieAnimationView.setResource(melodyResourceDO, zaldaRioFragment.mResourceRoot.getRootPath());
                ViewAnimations.fadeIn(zaldaRioFragment.mLeftEarAnimation);
                return;
            default:
                Boolean renmeZoOpen = (Boolean) first;
                Throwable connectError = (Throwable) second;
                DetailMainFragment detailMainFragment = (DetailMainFragment) this.target;
                LogUtil.info("DetailMainFragment", "onConnectStateChange.whenComplete, isRenmeZoOpen: " + renmeZoOpen, connectError);
                EarphoneSnapshot earphoneSnapshot = (EarphoneSnapshot) this.payload;
                EarphoneDTO earphoneDTO = detailMainFragment.viewModel.getEarphone(earphoneSnapshot.getAddress());
                // Guide handling runs when the feature is unsupported, or the open flag is not
                // exactly TRUE (null counts as not open), or the loading dialog is hidden and the
                // earphone is found with its init commands completed; e.g. supported, TRUE and the
                // dialog showing goes to the warning below.
                if (!FeatureOptions.isRenmeZoSupport() || !Boolean.TRUE.equals(renmeZoOpen) || (!RenmeZoDialogHelper.INSTANCE.isInitLoadingDialogShowing() && earphoneDTO != null && earphoneDTO.isInitCmdCompleted())) {
                    Dialog dialog = LowStorageHelper.lowStorageDialog;
                    // Any one of these blocks the guide: a visible low-storage dialog, an empty
                    // device name or address, no connection, or a non-zero dialog state.
                    if ((dialog != null && dialog.isShowing()) || TextUtils.isEmpty(detailMainFragment.deviceName) || TextUtils.isEmpty(earphoneSnapshot.getAddress()) || !detailMainFragment.connected || detailMainFragment.viewModel.getDialogState() != 0) {
                        GuideShowHelper currentGuide = detailMainFragment.guideHelper;
                        if (currentGuide != null) {
                            currentGuide.dismissGuide();
                        }
                        return;
                    }
                    if (GuideShowHelper.GuideCheck.canShowFragment(detailMainFragment.deviceName, earphoneSnapshot.getAddress(), detailMainFragment.connected)) {
                        // The helper is created and shown only once; a later pass reuses the
                        // existing helper without calling showGuide again.
                        if (detailMainFragment.guideHelper == null) {
                            detailMainFragment.guideHelper = new GuideShowHelper(detailMainFragment.viewModel);
                            detailMainFragment.guideHelper.showGuide(false);
                        }
                        // Both downloads start together; allOf completes only when both have
                        // finished, the consumer then runs asynchronously, and a failure of either
                        // download goes to the exceptionally handler.
                        CompletableFuture.allOf(DownloadRepository.getInstance().downloadControl(detailMainFragment.viewModel.lastState, detailMainFragment.viewModel.model), DownloadRepository.getInstance().downloadResource(detailMainFragment.viewModel.lastState, 4, detailMainFragment.viewModel.model)).thenAcceptAsync(new DetailResultConsumer(detailMainFragment, 1)).exceptionally(new FragmentFunction(detailMainFragment, 1));
                        return;
                    }
                    GuideShowHelper guideShowHelper = detailMainFragment.guideHelper;
                    if (guideShowHelper != null) {
                        guideShowHelper.dismissGuide();
                    }
                    // When the guide is not allowed, it is dismissed first and then task 11 is run
                    // on the common fork-join pool.
                    ForkJoinPool.commonPool().execute(new TaskDispatchRunnable(detailMainFragment, 11));
                    return;
                }
                LogUtil.warn("DetailMainFragment", "m_bt_le.onConnectStateChange, isInitLoadingDialogShowing = true or isInitCmdCompleted = false or RenmeZo not Support, isShowing: " + RenmeZoDialogHelper.INSTANCE.isInitLoadingDialogShowing() + ", isRenmeZoSupport: " + FeatureOptions.isRenmeZoSupport());
                return;
        }
    }
}

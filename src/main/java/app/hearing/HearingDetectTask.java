/*
 * Runs one of four actions against the detecting fragment, chosen by the action code. Action 0
 * records the current node's result and advances to the next task. Action 1 records the result and
 * steps back one task. Action 2 saves the ear scan result to the repository. Any other code
 * disables the previous button, calls switchToNextTask(true) and starts a repeating one-second
 * timer. Results go into the fragment's resultMap under a "deviceType|type" key, so revisiting a
 * node overwrites its earlier result. Actions 0 and 1 both reset the level index to 10 and the dB
 * value to -25 before moving on.
 */
package app.hearing;

import android.animation.ValueAnimator;
import android.app.Dialog;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.EarScanResultDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingDetectInfoDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import app.async.ThreadUtils;
import app.headset.support.GeneralHelper;
import app.playtone.CallbackFunction;
import app.ui2.AnimatorFuture;
import androidx.core.view.animation.PathInterpolatorCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CompletableFuture;

public final class HearingDetectTask implements Runnable {

    public final int mAction;
    public final HearingEnhancementDetectingFragmentV2 mFragment;

    public HearingDetectTask(
            HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2,
            int i) {
        this.mAction = i;
        this.mFragment = hearingEnhancementDetectingFragmentV2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.mFragment;
        switch (this.mAction) {
            case 0: {
                // Clicks are re-enabled before any early return, so a press with no task, or while
                // the end dialog is showing, does not leave the buttons locked.
                hearingEnhancementDetectingFragmentV2.btnClickable = true;
                // Because && binds tighter than ||, the dialog check applies only when a current
                // task exists.
                if (hearingEnhancementDetectingFragmentV2.currentTask == null
                        || hearingEnhancementDetectingFragmentV2.endDialog != null
                        && ((Dialog) hearingEnhancementDetectingFragmentV2.endDialog)
                        .isShowing()) {
                    LogUtil.info("HearingEnhancementDetectingFragmentV2",
                            "clickNext current task is null or dialog showing, return. currentTaskInfo: "
                                    + hearingEnhancementDetectingFragmentV2.currentTask);
                    return;
                }
                HearingDetectInfoDTO hearingDetectInfoDTO = new HearingDetectInfoDTO();
                hearingDetectInfoDTO.setDeviceType(
                        hearingEnhancementDetectingFragmentV2.currentTask.deviceType);
                hearingDetectInfoDTO.setType(hearingEnhancementDetectingFragmentV2.currentTask.type);
                // The stored value is the fragment's dbValue passed through getDetectResultValue,
                // not the raw value.
                hearingDetectInfoDTO.setDbValue(
                        HearingEnhancementDetectingFragmentV2.getDetectResultValue(
                                hearingEnhancementDetectingFragmentV2.dbValue));
                LogUtil.debug("HearingEnhancementDetectingFragmentV2",
                        "clickNext current node task test complete, info:"
                                + hearingDetectInfoDTO);
                Map resultMap = hearingEnhancementDetectingFragmentV2.resultMap;
                // For example, device type 1 and type 3 give the key "1|3"; a later result for the
                // same node replaces this entry.
                resultMap.put(hearingEnhancementDetectingFragmentV2.currentTask.deviceType + "|"
                        + hearingEnhancementDetectingFragmentV2.currentTask.type, hearingDetectInfoDTO);
                // Every node restarts from index 10 and -25 dB, so the next node's test begins at
                // the same default level.
                hearingEnhancementDetectingFragmentV2.currentIndex = 10;
                hearingEnhancementDetectingFragmentV2.dbValue = -25;
                hearingEnhancementDetectingFragmentV2.switchToNextTask(false);
                hearingEnhancementDetectingFragmentV2.updateProgress();
                return;
            }
            case 1: {
                hearingEnhancementDetectingFragmentV2.btnClickable = true;
                if (hearingEnhancementDetectingFragmentV2.currentTask == null) {
                    LogUtil.info("HearingEnhancementDetectingFragmentV2", "clickPrev current task is null, return");
                    return;
                }
                HearingDetectInfoDTO hearingDetectInfoDTO2 = new HearingDetectInfoDTO();
                hearingDetectInfoDTO2.setDeviceType(
                        hearingEnhancementDetectingFragmentV2.currentTask.deviceType);
                hearingDetectInfoDTO2.setType(
                        hearingEnhancementDetectingFragmentV2.currentTask.type);
                hearingDetectInfoDTO2.setDbValue(
                        HearingEnhancementDetectingFragmentV2.getDetectResultValue(
                                hearingEnhancementDetectingFragmentV2.dbValue));
                LogUtil.debug("HearingEnhancementDetectingFragmentV2", "clickPrev current node task test complete, info:" + hearingDetectInfoDTO2);
                Map resultMap2 = hearingEnhancementDetectingFragmentV2.resultMap;
                resultMap2.put(hearingEnhancementDetectingFragmentV2.currentTask.deviceType + "|"
                        + hearingEnhancementDetectingFragmentV2.currentTask.type, hearingDetectInfoDTO2);
                hearingEnhancementDetectingFragmentV2.currentIndex = 10;
                hearingEnhancementDetectingFragmentV2.dbValue = -25;
                HearingEnhancementDetectingFragmentV2.DetectingTaskInfo detectingTaskInfo = hearingEnhancementDetectingFragmentV2.currentTask;
                // The null case already returned above, so i here holds the device type of the
                // task being left. That value is used to detect a right-to-left ear switch.
                int i = -1;
                if (detectingTaskInfo != null) {
                    i = detectingTaskInfo.deviceType;
                }
                ArrayList list = hearingEnhancementDetectingFragmentV2.taskList;
                HearingEnhancementDetectingFragmentV2.DetectingTaskInfo detectingTaskInfo2;
                // The index is decremented before the lookup. From index 0 it becomes -1, which
                // yields no previous task and is pinned to -1 below.
                if (!list.isEmpty()) {
                    hearingEnhancementDetectingFragmentV2.currentTaskIndex--;
                    detectingTaskInfo2 = hearingEnhancementDetectingFragmentV2.currentTaskIndex >= 0
                            ? (HearingEnhancementDetectingFragmentV2.DetectingTaskInfo) list.get(
                                    hearingEnhancementDetectingFragmentV2.currentTaskIndex)
                            : null;
                } else {
                    detectingTaskInfo2 = null;
                }
                if (detectingTaskInfo2 != null) {
                    // Stepping back from a right-ear task (device type 2) to a left-ear task
                    // (device type 1) plays the switch animation. This happens only when the
                    // parent fragment is a HearingDetectFragment.
                    if (detectingTaskInfo2.deviceType == 1 && i == 2
                            && hearingEnhancementDetectingFragmentV2.getParentFragment() instanceof HearingDetectFragment) {
                        HearingDetectFragment hearingDetectFragment = (HearingDetectFragment) hearingEnhancementDetectingFragmentV2.getParentFragment();
                        LogUtil.debug("GoldHearingDetectFragmentV2", "doSwitchRightToLeftAnim");
                        MelodyVideoAnimationView melodyVideoAnimationView = hearingDetectFragment.mAnimView;
                        // mAnimView is a late-initialised property, so reading it before it is set
                        // throws UninitializedPropertyAccessException.
                        if (melodyVideoAnimationView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAnimView");
                            throw null;
                        }
                        // The animator runs from 1 to 0 over 200 ms with the given path curve. It
                        // is wrapped in an AnimatorFuture with a completion listener. The two
                        // video transition callbacks are chained after that future on the main
                        // executor, the second running after the first.
                        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
                        ofFloat.setDuration(200L);
                        ofFloat.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f));
                        AnimatorFuture animatorFuture = new AnimatorFuture(ofFloat);
                        ofFloat.addUpdateListener(new ReduceAnimUpdateListener(melodyVideoAnimationView, 0));
                        ofFloat.addListener(new CompletionAnimatorListener(animatorFuture, 0));
                        ofFloat.start();

                        CompletableFuture nextStep = animatorFuture.thenComposeAsync(
                                new CallbackFunction(new VideoTransitionCallback(hearingDetectFragment, 0), 7),
                                ThreadUtils.ThreadHolder.mainExecutor);
                        nextStep.thenComposeAsync(
                                new CallbackFunction(new VideoTransitionCallback(hearingDetectFragment, 1), 8),
                                ThreadUtils.ThreadHolder.mainExecutor);
                    }
                    hearingEnhancementDetectingFragmentV2.currentTask = detectingTaskInfo2;
                    // The bar is placed at step 10 of DETECT_NODES.size() - 1 equal steps,
                    // matching the reset index of 10. For example, a 0..100 bar with 11 nodes
                    // gives (100 * 10) / 10 = 100, using integer division.
                    hearingEnhancementDetectingFragmentV2.seekBar.setProgress(
                            ((hearingEnhancementDetectingFragmentV2.seekBar.getMax() - hearingEnhancementDetectingFragmentV2.seekBar.getMin()) * 10) / (HearingEnhancementDetectingFragmentV2.DETECT_NODES.size() - 1));
                    hearingEnhancementDetectingFragmentV2.switchCurrentNode(
                            hearingEnhancementDetectingFragmentV2.currentTask);
                } else {
                    // With no previous task, the index is pinned to -1 rather than left further
                    // negative or unchanged on an empty list.
                    hearingEnhancementDetectingFragmentV2.currentTaskIndex = -1;
                }
                // The previous button is disabled once the first task is reached or there is
                // nothing earlier to go to.
                if (detectingTaskInfo2 == null || hearingEnhancementDetectingFragmentV2.currentTaskIndex == 0) {
                    hearingEnhancementDetectingFragmentV2.prevButton.setEnabled(false);
                }
                // While later tasks remain, the next button's text is set to the resource string,
                // padded with one space on each side.
                if (hearingEnhancementDetectingFragmentV2.currentTaskIndex < list.size() - 1) {
                    StringBuilder sb = new StringBuilder(" ");
                    sb.append(hearingEnhancementDetectingFragmentV2.getString(2131886848));
                    sb.append(" ");
                    hearingEnhancementDetectingFragmentV2.nextButton.setText(sb.toString());
                }
                hearingEnhancementDetectingFragmentV2.updateProgress();
                return;
            }
            case 2:
                EarScanResultDTO earScanResultDTO = hearingEnhancementDetectingFragmentV2.earScanResult;
                boolean isSupportEarScan = hearingEnhancementDetectingFragmentV2.viewModel.isEarScanEnabled();
                GeneralHelper.logBoolean("getEarScanFilterData isSupportEarScan = ", "HearingEnhancementDetectingFragmentV2", isSupportEarScan);
                // Nothing is written unless a scan result exists and the view model reports ear
                // scan as enabled.
                if (earScanResultDTO == null || !isSupportEarScan) {
                    return;
                }
                LogUtil.debug("HearingEnhancementDetectingFragmentV2", "getEarScanFilterData earScanResultDTO = " + earScanResultDTO);
                // Only the scan's result data is saved, filed under the device address and this
                // detection id.
                HearingEnhancementRepository.getInstance().saveScanResult(hearingEnhancementDetectingFragmentV2.viewModel.deviceAddress, hearingEnhancementDetectingFragmentV2.detectionId, earScanResultDTO.getResultData());
                return;
            default:
                hearingEnhancementDetectingFragmentV2.prevButton.setEnabled(false);
                hearingEnhancementDetectingFragmentV2.switchToNextTask(true);
                // An existing timer is reused; the change listener cancels it and sets it to null
                // on state changes, so a new one is created here after that.
                if (hearingEnhancementDetectingFragmentV2.timer == null) {
                    hearingEnhancementDetectingFragmentV2.timer = new Timer();
                }
                // ElapsedTimerTask first runs after one second and then every second until the
                // timer is cancelled.
                hearingEnhancementDetectingFragmentV2.timer.schedule(
                        new ElapsedTimerTask(hearingEnhancementDetectingFragmentV2), 1000L, 1000L);
                return;
        }
    }
}

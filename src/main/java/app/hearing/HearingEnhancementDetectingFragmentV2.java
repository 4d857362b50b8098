/*
 * Runs a step-by-step hearing detection on a connected headset. There are twelve tasks: the same
 * six types, first with deviceType 1 and then with deviceType 2. They are submitted one at a time
 * with the current level value (dbValue), and the user moves between them with the previous and
 * next buttons. Each button press first sends a pause command through pauseCurrentNode and carries
 * on in a consumer once that future completes. When the task index runs past the list and
 * resultMap holds an entry for every task, the entries are copied into detectingInfoList and
 * onDetectionComplete turns the screen into a result-generation view. The host activity must be a
 * HearingEnhancementActivity, because onViewCreated and dismissDialogs cast to it.
 */
package app.hearing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.async.ThreadUtils;
import app.callbacks.ViewModelResultMapper;
import app.dispatch.DispatchTask2;
import app.dispatch2.DispatchClickListener2;
import app.earphone.BaseFragment;
import app.melody.FastClickUtils;
import app.melody.dispatch.ConsumerDispatcher;
import app.melody.dispatch.FunctionDispatcher;
import app.playtone.CallbackFunction;
import app.recycler.AlertDialogBuilder;
import ui.callback.UiTask;

import com.garberex.appcompat.seekbar.COUISeekBar;
import com.garberex.appcompat.tips.def.COUIDefaultTopTips;
import com.oplus.melody.R;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.EarScanResultDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingDetectInfoDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.melody.ui.component.hearingenhance.widget.DetectingProgressBar;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CompletableFuture;

/**
 * 听力增强检测Fragment（V2）
 */
public class HearingEnhancementDetectingFragmentV2 extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HearingEnhancementDetectingFragmentV2";

    /**
     * Ordered level nodes that the seek bar position indexes into; updateDetectValue reads
     * DETECT_NODES.get(20), so the list must hold at least 21 entries.
     */
    public static final List<Integer> DETECT_NODES = HearingEnhanceDataUtils.DB_LEVEL_VALUES;
    /**
     * Levels a result may take; getDetectResultValue snaps any other node to the closest of these.
     */
    public static final List<Integer> RESULT_VALUES = HearingEnhanceDataUtils.DB_LEVEL_SUBSET;
    /**
     * Filled in onViewCreated with twelve tasks and walked in order by currentTaskIndex; onDestroy
     * empties it.
     */
    public final ArrayList<DetectingTaskInfo> taskList = new ArrayList<DetectingTaskInfo>();
    /**
     * Receives resultMap's values, in insertion order, once every task has a result, and is the
     * list that createDetectionRecord hands to the record's data.
     */
    public final ArrayList<HearingDetectInfoDTO> detectingInfoList = new ArrayList<HearingDetectInfoDTO>();
    /**
     * Keeps insertion order, so detectingInfoList gets results in the order the tasks were first
     * recorded. Its size is compared with totalTaskCount to decide whether detection is finished.
     */
    public final LinkedHashMap<Integer, HearingDetectInfoDTO> resultMap = new LinkedHashMap<Integer, HearingDetectInfoDTO>();
    /**
     * Stays null until createDetectionRecord runs. onDetectionComplete treats a null record like
     * one with missing curve or ear-scan data and schedules the matching work.
     */
    public HearingEnhancementEntity detectionRecord;
    public boolean isTracking = false;
    /**
     * Wall-clock millis of the last level change applied by updateDetectValue.
     */
    public long lastUpdateTime;
    /**
     * Reset to 0 whenever a new level is applied or the previous or next button starts a pause
     * command.
     */
    public int retryCount;
    public boolean showGuide = true;
    /**
     * Cleared after the first time a level at or above node 20 is applied, so the too-high dialog
     * shows at most once per fragment instance.
     */
    public boolean needWarnDialog = true;
    /**
     * Cleared while a pause command or task switch is in flight, and by the end-of-list path in
     * onClick. It blocks further previous and next presses until something sets it back.
     */
    public boolean btnClickable = true;

    /**
     * Runs on the main looper, so updateDetectValue and the dialogs it shows always touch the UI
     * on the main thread. onDestroy drops every pending message and runnable.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message 101 applies the level at whatever currentIndex holds when the message is
                // handled, not when it was sent.
                case 101:
                    HearingEnhancementDetectingFragmentV2.updateDetectValue(HearingEnhancementDetectingFragmentV2.this, HearingEnhancementDetectingFragmentV2.this.currentIndex);
                    return;
                default:
            }
        }
    };
    /**
     * Starts at node index 10, the same position that the seek bar's initial progress in
     * onViewCreated and switchToNextTask points to.
     */
    public int currentIndex = 10;
    public DetectingProgressBar progressBar;
    public TextView statusText;
    public TextView resultText;
    public MelodyLottieAnimationView guideView;
    public Button prevButton;
    public Button nextButton;
    public FragmentActivity hostActivity;
    public HearingEnhancementViewModel viewModel;
    public AlertDialog interruptDialog;
    public AlertDialog wearDialog;
    public AlertDialog tooHighDialog;
    public AlertDialog endDialog;
    public Button interruptButton;
    public Button wearButton;
    public COUISeekBar seekBar;
    public COUIDefaultTopTips topTips;
    public View contentView;
    public View rootView;
    public EarScanResultDTO earScanResult;
    /**
     * Level sent with each task in switchCurrentNode; replaced with DETECT_NODES.get(currentIndex)
     * by updateDetectValue.
     */
    public int dbValue = -25;
    /**
     * Starts at -1 so the first switchToNextTask call increments it to 0 and picks the first task.
     */
    public int currentTaskIndex = -1;
    /**
     * Set to taskList.size(), which is 12, after the task list is built. Used both for the
     * completion check and for the halfway split in updateProgress.
     */
    public int totalTaskCount;
    /**
     * Read from the host intent's "detection_id" extra (default 0). Sent with pause commands and
     * used as the record uid.
     */
    public int detectionId = 0;
    public Timer timer;
    /** Seconds the detection has run, counted by the timer's ticks. */
    public int elapsedCount;
    public DetectingTaskInfo currentTask;
    /**
     * Only the latest status query is kept; requestDetectStatus cancels the previous one before
     * replacing it.
     */
    public CompletableFuture<SetCommandStatusDTO> pendingRequest = null;

    /**
     * Both builders are created on first need and reused, so later displays reuse the same title,
     * message and listeners.
     */
    public AlertDialogBuilder tooHighBuilder = null;
    public AlertDialogBuilder endBuilder = null;

    // 按档位索引应用检测分贝值，达到高音量档位时弹出一次提示
    public static void updateDetectValue(HearingEnhancementDetectingFragmentV2 fragment, int index) {
        fragment.lastUpdateTime = System.currentTimeMillis();
        // Throws IndexOutOfBoundsException if index is outside DETECT_NODES. The new level is
        // stored before the pause command is sent, so the consumer sees the updated dbValue.
        int nodeValue = DETECT_NODES.get(index);
        fragment.retryCount = 0;
        fragment.dbValue = nodeValue;
        // The pause future's result goes to NodeCommandConsumer variant 1; a failed future is
        // mapped by ViewModelResultMapper variant 29.
        fragment.pauseCurrentNode().thenAccept(new NodeCommandConsumer(fragment, 1)).exceptionally(new ViewModelResultMapper(29));
        LogUtil.d(TAG, "detect_value.current value = " + fragment.dbValue + ", currentIndex = " + fragment.currentIndex + ", " + fragment.currentTask);
        // The warning applies to levels at or above the value of the 21st node. Because
        // needWarnDialog is cleared right after, crossing back and forth later never shows it
        // again.
        if (nodeValue >= DETECT_NODES.get(20) && fragment.needWarnDialog) {
            // Skips creating a new dialog when one is already on screen, but still clears
            // needWarnDialog.
            if (fragment.tooHighDialog == null || !fragment.tooHighDialog.isShowing()) {
                if (fragment.tooHighBuilder == null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.hostActivity);
                    builder.setTitle(2131886838);
                    builder.setMessage(2131886840);
                    builder.setNegativeButton(2131886839, new DialogCancelListener(fragment, 2));
                    fragment.tooHighBuilder = (AlertDialogBuilder) builder.setCancelable(false);
                }
                fragment.tooHighDialog = fragment.tooHighBuilder.show();
            }
            fragment.needWarnDialog = false;
        }
    }

    /**
     * A value that is already a result value is returned unchanged. Otherwise the code scans every
     * node and keeps the result value with the smallest distance that is strictly below the
     * current best. The starting bound is the magnitude of the first node, so ties keep the
     * earlier node. If no result value is nearer than that bound, currentNode itself is returned.
     */
    public static int getDetectResultValue(int currentNode) {
        if (RESULT_VALUES.contains(currentNode)) {
            LogUtil.i(TAG, "getDetectResultValue = " + currentNode);
            return currentNode;
        }
        int spaceDiff = Math.abs(DETECT_NODES.get(0));
        int targetNode = currentNode;
        for (int node : DETECT_NODES) {
            int curDiff = Math.abs(node - currentNode);
            // Strict less-than: for example, with a bound of 25, a result value 10 away replaces
            // the target and a later one also 10 away does not.
            if (curDiff < spaceDiff && RESULT_VALUES.contains(node)) {
                spaceDiff = curDiff;
                targetNode = node;
            }
        }
        LogUtil.i(TAG, "getDetectResultValue , currentNode = " + currentNode + ";targetNode = " + targetNode);
        return targetNode;
    }

    /**
     * Returns true only for non-null data whose left or right curve list is null or empty. A null
     * argument returns false, which is why onDetectionComplete checks for a null record
     * separately.
     */
    public static boolean isCurveDataEmpty(HearingEnhanceDataDTO enhanceInfo) {
        return (!((enhanceInfo == null || (enhanceInfo.getFrequencyLeftCurveData() != null && !enhanceInfo.getFrequencyLeftCurveData().isEmpty())) && (enhanceInfo == null || (enhanceInfo.getFrequencyRightCurveData() != null && !enhanceInfo.getFrequencyRightCurveData().isEmpty()))));
    }


    /** The "retest" answer to a failed result: the collected results are processed again. */
    public final void saveNodes(ArrayList<HearingDetectInfoDTO> detectInfos) {
        onDetectionComplete(detectInfos);
    }

    /**
     * Moves the screen into result generation. It stops the timer, hides the seek bar, tips,
     * progress bar and both buttons, shows the loading texts, starts the parent's generating
     * animation and re-queries detection status. It then schedules delayed work on the handler.
     * Any exception thrown partway is caught and logged, which can leave the UI only partly
     * switched.
     */
    public final void onDetectionComplete(ArrayList<HearingDetectInfoDTO> detectInfos) {
        LogUtil.d(TAG, "onDetectionComplete, detectingInfoList:" + detectInfos);
        try {
            // The timer is nulled after cancel so onDestroy does not cancel it twice.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }

            this.seekBar.setVisibility(View.GONE);
            setTipsVisible(false);
            startGeneratingAnim();
            this.resultText.setText(getString(R.string.melody_ui_common_detecting_generate_result));
            this.statusText.setText(getString(R.string.melody_ui_unified_hearing_detect_result_loading));
            this.progressBar.setVisibility(View.INVISIBLE);
            this.prevButton.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.INVISIBLE);
            requestDetectStatus();
            // After 500 ms, runnable variant 0 gets the results, but only when there is no record
            // yet or its left or right curve data is missing.
            if (detectionRecord == null || isCurveDataEmpty(detectionRecord.getData())) {
                handler.postDelayed(new HearingDetectRunnable(this, detectInfos, 0), 500);
            }
            // In parallel, HearingDetectTask variant 2 runs after 500 ms when there is no record
            // or ear-scan curves are missing, and isEarScanDataEmpty only reports missing curves
            // while ear scan is enabled.
            if (detectionRecord == null || isEarScanDataEmpty(detectionRecord.getData())) {
                handler.postDelayed(new HearingDetectTask(this, 2), 500);
            }
            // Variant 1 is always scheduled, 5 s later, whatever the two checks above decided.
            handler.postDelayed(new HearingDetectRunnable(this, detectInfos, 1), 5000L);
        } catch (Exception e) {
            LogUtil.e(TAG, "onDetectionComplete", e);
        }
    }

    /**
     * Sends an ear-restore update with code 4 for the current detection id and returns the future,
     * so callers chain their own next step onto it.
     */
    public final CompletableFuture<SetCommandStatusDTO> pauseCurrentNode() {
        LogUtil.d(TAG, "pauseCurrentNode");
        return HearingEnhancementViewModel.updateEarRestoreData(this.viewModel.deviceAddress, 4, this.detectionId, "", null);
    }

    /**
     * Resends the current task at the current level. If no task has been chosen yet, it starts the
     * first one with switchToNextTask(true), which submits immediately.
     */
    public final void resumeDetection() {
        LogUtil.d(TAG, "resumeDetection :" + this.currentTask);
        if (this.currentTask != null) {
            switchCurrentNode(this.currentTask);
        } else {
            switchToNextTask(true);
        }
    }

    /**
     * The tips banner and the main content are never visible together: showing one hides the
     * other.
     */
    public final void setTipsVisible(boolean visible) {
        this.topTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing unless the parent fragment is a HearingDetectFragment.
     */
    public final void startGeneratingAnim() {
        if (getParentFragment() instanceof HearingDetectFragment) {
            ((HearingDetectFragment) getParentFragment()).doGeneratingAnim();
        }
    }

    public final void requestDetectStatus() {
        if (this.pendingRequest != null) {
            // Cancelling completes the old future with a CancellationException, so its
            // exceptionally stage still runs.
            this.pendingRequest.cancel(true);
        }
        this.pendingRequest = HearingEnhancementViewModel.queryEarRestore(0, this.viewModel.deviceAddress);
        // The status result goes to CommandResultConsumer variant 1; failures go to ResultMapper
        // variant 0.
        this.pendingRequest.thenAccept(new CommandResultConsumer(1)).exceptionally(new ResultMapper(0));
    }

    /**
     * Builds a detect-info object from the task's deviceType and type plus the current dbValue and
     * submits it for the device. A null task is ignored.
     */
    public final void switchCurrentNode(DetectingTaskInfo currentTask) {
        if (currentTask == null) {
            return;
        }
        HearingDetectInfoDTO enhancementInfo = new HearingDetectInfoDTO();
        enhancementInfo.setDeviceType(currentTask.deviceType);
        enhancementInfo.setType(currentTask.type);
        enhancementInfo.setDbValue(this.dbValue);
        LogUtil.d(TAG, "switchCurrentNodeEnhancementInfo :" + enhancementInfo);
        // thenAcceptAsync on the main executor delivers the submit result on the UI thread;
        // failures go to ResultMapper variant 1.
        HearingEnhancementRepository.getInstance().submitDetectInfo(this.viewModel.deviceAddress, enhancementInfo).thenAcceptAsync(new HearingEnhancementCommandConsumer(3), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new ResultMapper(1));
    }

    /**
     * Advances to the next task. isCancel true submits the task right away. false re-enables the
     * previous button, blocks clicks and posts DispatchTask2 variant 19 after 50 ms. Past the last
     * task, currentTask becomes null and detection completes only if every task has a result.
     */
    public final void switchToNextTask(boolean isCancel) {
        int preTaskType;
        if (!isCancel) {
            this.prevButton.setEnabled(true);
        }
        if (this.currentTask != null) {
            preTaskType = this.currentTask.deviceType;
        } else {
            preTaskType = -1;
        }
        // With an empty list the index is not incremented, thanks to short-circuit evaluation.
        // Otherwise it increments on every call, including calls made after the end has been
        // reached.
        if (this.taskList.isEmpty() || ++this.currentTaskIndex >= this.taskList.size()) {
            this.currentTask = null;
        } else {
            this.currentTask = this.taskList.get(this.currentTaskIndex);
        }
        if (this.currentTask != null) {
            // The parent's right-side animation runs only when moving from a deviceType 1 task to
            // a deviceType 2 task, which happens once between the sixth and seventh tasks.
            if (!(preTaskType != 1 || this.currentTask.deviceType != 2 || !(getParentFragment() instanceof HearingDetectFragment))) {
                ((HearingDetectFragment) getParentFragment()).doRightDetectingAnim();
            }
            // Puts the seek bar back at node 10 for each new task. For example, a range of 100
            // with 21 nodes gives 100 * 10 / 20 = 50; integer division drops any remainder.
            this.seekBar.setProgress(((this.seekBar.getMax() - this.seekBar.getMin()) * 10) / (DETECT_NODES.size() - 1));
            if (isCancel) {
                LogUtil.d(TAG, "switchToNextTask firstTime, start call mCurrentTaskInfo = " + this.currentTask);
                switchCurrentNode(this.currentTask);
            } else {
                // Clicks stay blocked from here until something sets btnClickable back, presumably
                // after the posted task runs.
                this.btnClickable = false;
                this.handler.postDelayed(new DispatchTask2(this, 19), 50);
            }
        } else {
            LogUtil.d(TAG, "switchToNextTask is null when call function switchToStartNode");
            // If fewer results than tasks were recorded, nothing further happens and the screen
            // stays on the last task.
            if (this.resultMap.size() == this.totalTaskCount) {
                LogUtil.d(TAG, "hearing enhancement detection complete, start send data to headset");
                for (Map.Entry<Integer, HearingDetectInfoDTO> entry : this.resultMap.entrySet()) {
                    this.detectingInfoList.add(entry.getValue());
                }
                onDetectionComplete(this.detectingInfoList);
            }
        }
        // From the last task onward, the next button reads as finish. getContext() is checked
        // because getString needs an attached fragment.
        if (this.currentTaskIndex + 1 >= this.taskList.size() && getContext() != null) {
            this.nextButton.setText(" " + getString(R.string.melody_ui_detecting_freq_finish) + " ");
        }
    }


    @Override
    public final void onClick(View v) {
        // Presses in quick succession are dropped before any state is read.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.w(TAG, "click too frequently, return");
            return;
        }
        LogUtil.d(TAG, "onClick, mBtnClickable: " + this.btnClickable + ", getId: " + v.getId());
        // While isTracking is set, both buttons are ignored.
        if (this.isTracking) {
            LogUtil.w(TAG, "onClick, mIsTracking=true, return");
        } else if (v.getId() == R.id.button_prev) {
            if (this.btnClickable) {
                LogUtil.d(TAG, "click, button_prev");
                if (this.currentTask == null) {
                    LogUtil.i(TAG, "clickPrev current task is null, return");
                    return;
                }
                this.retryCount = 0;
                this.btnClickable = false;
                // Resets the retry count, blocks clicks, and continues in NodeCommandConsumer
                // variant 0 once the pause completes; failures go to CallbackFunction variant 10.
                pauseCurrentNode().thenAccept(new NodeCommandConsumer(this, 0)).exceptionally(new CallbackFunction(this, 10));
            }
        } else if (v.getId() == R.id.button_next && this.btnClickable) {
            LogUtil.d(TAG, "click, button_next, mCurrentDetectIndex = " + this.currentTaskIndex + ", size = " + this.taskList.size());
            // On the last task the next button does not advance. It blocks clicks and shows a
            // confirm dialog whose positive button is DialogButtonListener variant 2.
            if (this.currentTaskIndex + 1 >= this.taskList.size()) {
                this.btnClickable = false;
                // The end dialog is built once and reused; a second press while it is showing does
                // nothing more.
                if (this.endDialog == null || !this.endDialog.isShowing()) {
                    if (this.endBuilder == null) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this.hostActivity);
                        builder.setTitle(R.string.melody_ui_detecting_un_generate_result_title);
                        builder.setMessage(R.string.melody_ui_detecting_un_generate_result_message);
                        builder.setNegativeButton(R.string.melody_ui_detecting_exit_cancel_btn_text, new DialogCancelListener(this, 4));
                        builder.setPositiveButton(R.string.melody_ui_detecting_finish_btn_text, new DialogButtonListener(this, 2));
                        this.endBuilder = (AlertDialogBuilder) builder.setCancelable(false);
                    }
                    this.endDialog = this.endBuilder.show();
                }
            } else if (this.endDialog == null || !this.endDialog.isShowing()) {
                clickNext();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        this.rootView = inflater.inflate(R.layout.melody_ui_hearing_enhancement_detecting, container, false);
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        // Clears pending handler work and the timer so no delayed runnable or tick runs against a
        // destroyed fragment.
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.taskList.clear();
        // detectingInfoList stays as it is: the test's record (detectionRecord) holds that list,
        // and the result page saves the record after this page is gone.
        this.btnClickable = true;
        // Clears the repository's detect data and sends one more status query whose result is not
        // used here.
        HearingEnhancementRepository.getInstance().clearDetectData();
        HearingEnhancementViewModel.queryEarRestore(0, this.viewModel.deviceAddress);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hostActivity is only filled if it has not already been set.
        if (this.hostActivity == null) {
            this.hostActivity = getActivity();
        }
        DisplayUtils.setStatusBarColor(this.hostActivity, this.hostActivity.getColor(R.color.melody_ui_common_main_background_color));
        DisplayUtils.setNavigationBarColor(this.hostActivity, this.hostActivity.getColor(R.color.melody_ui_common_main_background_color));
        // The view model is scoped to the activity, so it is shared with other fragments of the
        // same activity.
        this.viewModel = new ViewModelProvider(getActivity()).get(HearingEnhancementViewModel.class);
        LogUtil.d(TAG, "onViewCreated");
        MelodyCompatToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(this.hostActivity.getColor(R.color.melody_ui_common_main_background_color));
        // Casting to HearingEnhancementActivity, and to AppCompatActivity below, fails with
        // ClassCastException under any other host.
        toolbar.setTitle(((HearingEnhancementActivity) this.hostActivity).getPageTitle());
        ((AppCompatActivity) this.hostActivity).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) this.hostActivity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        this.prevButton = view.findViewById(R.id.button_prev);
        this.prevButton.setText(" " + getString(R.string.melody_ui_detecting_recheck) + " ");
        this.nextButton = view.findViewById(R.id.button_next);
        this.nextButton.setText(" " + getString(R.string.melody_ui_detecting_next) + " ");
        this.progressBar = view.findViewById(R.id.progressbar);
        this.statusText = view.findViewById(R.id.detecting_status_id);
        this.resultText = view.findViewById(R.id.detecting_result_id);
        this.topTips = view.findViewById(R.id.topTips);
        if (this.topTips != null) {
            this.topTips.setTipsText(getResources().getString(R.string.melody_ui_headset_maybe_blocked));
            this.topTips.setTipsTextColor(androidx.core.content.ContextCompat.getColor(this.topTips.getContext(), 2131101420));
            this.topTips.setStartIcon(androidx.core.content.ContextCompat.getDrawable(this.topTips.getContext(), 2131232114));
            this.topTips.setCloseDrawable(androidx.core.content.ContextCompat.getDrawable(this.topTips.getContext(), 2131231591));
            this.topTips.setCloseBtnListener(new DispatchClickListener2(this, 8));
        }
        this.contentView = view.findViewById(R.id.content_layout);
        this.seekBar = view.findViewById(R.id.cui_seekbar);
        this.seekBar.setMaxMovingDistance(0);
        this.seekBar.setMaxWidthDeformed(0.0f);
        this.seekBar.setMaxHeightDeformed(0.0f);
        // Same initial progress formula as in switchToNextTask, matching currentIndex 10.
        this.seekBar.setProgress(((this.seekBar.getMax() - this.seekBar.getMin()) * 10) / (DETECT_NODES.size() - 1));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.left_icon)).setImageResource(2131232087);
        ((TextView) view.findViewById(R.id.left_tip)).setTextColor(getResources().getColor(2131102595, requireContext().getTheme()));
        ((ImageView) view.findViewById(R.id.right_icon)).setImageResource(R.drawable.melody_ui_earphone_icon_right);
        ((ImageView) view.findViewById(R.id.left_icon_2)).setImageResource(2131232090);
        ((TextView) view.findViewById(R.id.left_tip_2)).setTextColor(getResources().getColor(2131102658, requireContext().getTheme()));
        // Extras are read only when the activity has an intent. A non-zero "detecting_status" is
        // replayed through a UiTask 500 ms later, after the view has settled.
        if (this.hostActivity.getIntent() != null) {
            this.earScanResult = IntentUtils.getTypedExtra(this.hostActivity.getIntent(), "ear_scan_data", EarScanResultDTO.class);
            this.detectionId = IntentUtils.getIntExtra(this.hostActivity.getIntent(), "detection_id", 0);
            int status = IntentUtils.getIntExtra(this.hostActivity.getIntent(), "detecting_status", 0);
            if (status != 0) {
                this.handler.postDelayed(new UiTask(status, 4, this), 500);
            }
        }
        this.taskList.clear();
        // Each of the six types is added first with deviceType 1 and then with deviceType 2,
        // giving twelve tasks in a fixed order.
        int[] listenTypes = {1, 2, 3, 4, 5, 6};
        for (int type : listenTypes) {
            DetectingTaskInfo aTaskInfo = new DetectingTaskInfo();
            aTaskInfo.deviceType = 1;
            aTaskInfo.type = type;
            this.taskList.add(aTaskInfo);
        }
        for (int type : listenTypes) {
            DetectingTaskInfo aTaskInfo = new DetectingTaskInfo();
            aTaskInfo.deviceType = 2;
            aTaskInfo.type = type;
            this.taskList.add(aTaskInfo);
        }
        // Repository detect data is cleared before the observers attach, so they start from a
        // clean state.
        this.totalTaskCount = this.taskList.size();
        HearingEnhancementRepository.getInstance().clearDetectData();
        // Observers are tied to the view lifecycle, so they detach when the view is destroyed even
        // if the fragment lives on.
        HearingEnhancementRepository.getInstance().getDetectingStatus().observe(getViewLifecycleOwner(), new HearingStatusObserverV2(this, 0));
        HearingEnhancementRepository.getInstance().getDetectChange().observe(getViewLifecycleOwner(), new HearingDetectChangeListener(this, 0));
        HearingEnhancementRepository.getInstance().getDetectResult().observe(getViewLifecycleOwner(), new HearingStatusObserverV2(this, 1));
        this.viewModel.getEarRestoreLevel(this.viewModel.deviceAddress).observe(getViewLifecycleOwner(), new HearingDetectChangeListener(this, 1));
        // The guide animation plays once per fragment instance, because showGuide is cleared
        // afterwards and a recreated view will not replay it.
        if (this.showGuide) {
            this.guideView = (MelodyLottieAnimationView) ((ViewStub) this.rootView.findViewById(R.id.seek_bar_guide_lottie)).inflate();
            LogUtil.d(TAG, "playSeekBarGuide, mGuideView = " + this.guideView);
            this.guideView.setAnimation(R.raw.melody_ui_lottie_hearing_enhancement_guide_animation);
            this.guideView.setVisibility(View.VISIBLE);
            this.guideView.setRepeatCount(0);
            this.guideView.playAnimation();
            this.showGuide = false;
        }
        // HearingDetectTask variant 3 runs 500 ms after setup.
        this.handler.postDelayed(new HearingDetectTask(this, 3), 500);
    }

    /**
     * Does nothing without a current task. Otherwise it resets the retry count, blocks clicks and
     * sends the pause command, continuing in ConsumerDispatcher variant 15 or, on failure,
     * FunctionDispatcher variant 28.
     */
    public final void clickNext() {
        if (this.currentTask == null) {
            LogUtil.i(TAG, "clickNext current task is null, return");
            return;
        }
        this.retryCount = 0;
        this.btnClickable = false;
        pauseCurrentNode().thenAccept(new ConsumerDispatcher(this, 15)).exceptionally(new FunctionDispatcher(this, 28));
    }

    /**
     * Progress equals the task index, or 0 before the first task. With 12 tasks, indices 0 to 5
     * show the first status text and 6 to 11 the second. At index 12 or more the text is left as
     * it was.
     */
    public final void updateProgress() {
        int curProgress = 0;
        if (this.currentTaskIndex >= 0) {
            curProgress = this.currentTaskIndex;
        }
        this.progressBar.setProgress(curProgress);
        int progressPart = this.totalTaskCount / 2;
        if (curProgress < progressPart) {
            this.statusText.setText(this.hostActivity.getString(2131886835));
        } else if (curProgress < this.totalTaskCount) {
            this.statusText.setText(this.hostActivity.getString(2131886836));
        }
    }

    /**
     * Builds a new record for this detection and replaces any earlier one. The uid is the
     * detection id as a string, the name is the local time formatted as year/month/day
     * hours:minutes, and the create time is epoch millis.
     */
    public final void createDetectionRecord(int freqLevel, List<Float> left_curve_data, List<Float> right_curve_data, int algorithm_version, EarScanResultDTO earScanResultDTO) {
        LocalDateTime now = LocalDateTime.now();
        String formattedDate = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").format(now);
        this.detectionRecord = new HearingEnhancementEntity();
        this.detectionRecord.setUid(this.detectionId + "");
        this.detectionRecord.setAddress(this.viewModel.deviceAddress);
        this.detectionRecord.setName(formattedDate);
        HearingEnhanceDataDTO data = new HearingEnhanceDataDTO();
        data.setFreqType(freqLevel);
        data.setEnhanceType(algorithm_version);
        // The record's data takes the field detectingInfoList itself, which is why onDestroy
        // leaves that list alone.
        data.setHearingEnhancementList(this.detectingInfoList);
        data.setFrequencyLeftCurveData(left_curve_data);
        data.setFrequencyRightCurveData(right_curve_data);
        // Ear-scan data is only set when a scan result is passed in; otherwise that part of the
        // record stays unset.
        if (earScanResultDTO != null) {
            data.setEarScanData(earScanResultDTO.getResultData());
        }
        this.detectionRecord.setData(data);
        this.detectionRecord.setCreateTime(System.currentTimeMillis());
        LogUtil.d(TAG, "createDetectionRecord, mHearingEnhanceInfo = " + this.detectionRecord);
    }

    /**
     * Reacts to numeric status codes. 1 and 3 show the interrupt dialog with its positive button
     * disabled, and 2 and 4 enable that button. 5 and 6 do the same with the wear dialog. 7 closes
     * all dialogs and leaves detection, 8 and 9 show or hide the tips banner, and any other code
     * is ignored.
     */
    public final void dealHearingDetectingStatus(int status) {
        switch (status) {
            case 1:
            case 3:
                try {
                    // The interrupt dialog is created only once. A repeated 1 or 3 only disables
                    // its positive button again.
                    if (this.interruptDialog != null) {
                        if (this.interruptButton != null) {
                            this.interruptButton.setEnabled(false);
                        }
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this.hostActivity);
                        builder.setTitle(R.string.melody_ui_hearing_detecting_interrupt_title);
                        builder.setPositiveButton(R.string.melody_ui_hearing_detecting_retest, new DialogCancelListener(this, 0));
                        builder.setNegativeButton(R.string.melody_ui_detecting_exit_cancel_btn_text, new DialogButtonListener(this, 0));
                        this.interruptDialog = builder.setOnDismissListener(new DialogDismissListenerV2(this, 0)).setCancelable(false).show();
                        // getButton(-1) is the dialog's positive button, which stays disabled
                        // until status 2 or 4 arrives.
                        this.interruptButton = this.interruptDialog.getButton(-1);
                        if (this.interruptButton != null) {
                            this.interruptButton.setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "dealHearingDetectingStatus MUSIC_INTERRUPT", e);
                }
                return;
            // Only takes effect once both the interrupt dialog and its button exist; before that,
            // the code is ignored.
            case 2:
            case 4:
                if (this.interruptDialog != null && this.interruptButton != null) {
                    this.interruptButton.setEnabled(true);
                }
                return;
            case 5:
                // A new wear dialog is built whenever the dialog or its button reference is
                // missing. Otherwise the existing positive button is just disabled again.
                if (this.wearDialog == null || this.wearButton == null) {
                    try {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this.hostActivity);
                        builder.setTitle(R.string.melody_ui_common_detecting_wear_disable_message);
                        builder.setPositiveButton(R.string.melody_ui_hearing_detecting_retest, new DialogCancelListener(this, 1));
                        builder.setNegativeButton(R.string.melody_ui_detecting_exit_cancel_btn_text, new DialogButtonListener(this, 1));
                        this.wearDialog = builder.setOnDismissListener(new DialogDismissListenerV2(this, 1)).setCancelable(false).show();
                        this.wearButton = this.wearDialog.getButton(-1);
                        if (this.wearButton != null) {
                            this.wearButton.setEnabled(false);
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        LogUtil.e(TAG, "dealHearingDetectingStatus WEAR_STATUS_INTERRUPT", e2);
                        return;
                    }
                } else {
                    this.wearButton.setEnabled(false);
                    return;
                }
            // Enables the wear dialog's positive button if one was captured; otherwise does
            // nothing.
            case 6:
                if (this.wearButton == null) {
                    return;
                }
                this.wearButton.setEnabled(true);
                return;
            case 7:
                dismissDialogs();
                return;
            case 8:
                setTipsVisible(true);
                return;
            case 9:
                setTipsVisible(false);
                return;
            default:
        }
    }

    /**
     * Dismisses and nulls each of the four dialogs that exists, so later status codes build fresh
     * ones. It then queries status and asks the host activity to exit detection.
     */
    public final void dismissDialogs() {
        if (this.interruptDialog != null) {
            this.interruptDialog.dismiss();
            this.interruptDialog = null;
        }
        if (this.wearDialog != null) {
            this.wearDialog.dismiss();
            this.wearDialog = null;
        }
        if (this.tooHighDialog != null) {
            this.tooHighDialog.dismiss();
            this.tooHighDialog = null;
        }
        if (this.endDialog != null) {
            this.endDialog.dismiss();
            this.endDialog = null;
        }
        requestDetectStatus();
        ((HearingEnhancementActivity) this.hostActivity).exitDetect();
    }

    /**
     * Only reports empty while ear scan is enabled and the data is non-null; then a missing or
     * empty left or right ear-scan curve counts as empty.
     */
    public final boolean isEarScanDataEmpty(HearingEnhanceDataDTO enhanceInfo) {
        return this.viewModel.isEarScanEnabled() && enhanceInfo != null && (enhanceInfo.getEarScanFrequencyLeftCurveData() == null || enhanceInfo.getEarScanFrequencyLeftCurveData().isEmpty() || enhanceInfo.getEarScanFrequencyRightCurveData() == null || enhanceInfo.getEarScanFrequencyRightCurveData().isEmpty());
    }

    /**
     * One detection step: the device type and the type value sent with the current level.
     */
    public static final class DetectingTaskInfo {
        public int deviceType;
        public int type;

        @Override
        public final String toString() {
            // The type field is labelled dbType in log output.
            return "DetectingTaskInfo{deviceType=" + this.deviceType + ", dbType=" + this.type + '}';
        }
    }

}

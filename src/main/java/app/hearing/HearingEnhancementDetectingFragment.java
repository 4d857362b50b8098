/*
 * Runs an interactive hearing test made of twelve tasks: device type 1 and device type 2, each
 * paired with level types 1 to 6. It turns the user's button answers into one value per task.
 * onViewCreated builds the task queue, starts a one-second timer and subscribes to the
 * repository's streams. switchToNextTask then pops tasks, and switchCurrentNode submits the
 * current node for each. Each tap on the bigger or smaller button narrows a range between -60 and
 * 20 by halving a step until the node sits within 2 (non-negative) or 4 (negative) of a bound. The
 * value is then recorded, the range is reset and the next task starts. Once the result list holds
 * all tasks, onDetectionComplete replaces the test controls with the result view, while
 * dealHearingDetectingStatus maps status codes to interrupt dialogs and a tips banner.
 */
package app.hearing;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.async.ThreadUtils;
import app.callbacks.ViewModelCallbackMapper;
import app.callbacks.ViewModelResultMapper;
import app.connection.ActionDispatcher;
import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchTask;
import app.dispatch.TaskRunnable;
import app.dispatch2.DispatchClickListener2;
import app.download.DownloadRepository;
import app.earphone.BaseFragment;
import app.recycler.AlertDialogBuilder;
import androidx.core.content.ContextCompat;
import ui.callback.UiTask;

import com.garberex.appcompat.tips.def.COUIDefaultTopTips;
import com.oplus.anim.EffectiveAnimationView;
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
import com.heytap.headset.view.VoiceWaveView;
import com.oplus.melody.ui.widget.MelodyCompatImageView;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Fragment that owns the whole test state; every field is touched from the main thread through the
 * main-looper handler, the main executor or view callbacks, except the Timer task, which runs on
 * the Timer's own thread.
 */
public class HearingEnhancementDetectingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Obtained in onViewCreated from the activity's ViewModelStore, so it is the same instance the
     * host activity sees; it supplies the device address, product id and color id.
     */
    public HearingEnhancementViewModel mViewModel;
    /**
     * Host activity; code below casts it to HearingEnhancementActivity and AppCompatActivity, so
     * the fragment must be hosted by that activity.
     */
    public FragmentActivity mActivity;

    /**
     * Main-looper handler created in onViewCreated; every delayed step is posted here so that
     * onDestroy can drop them all at once.
     */
    public Handler mHandler;
    public View mEarScanResultView;
    public EffectiveAnimationView mEarScanIcon;
    public MelodyCompatImageView mEarScanAnimationView;
    public TextView mEarScanTitle;
    public TextView mDetectStateText;
    public Button mBtnBigger;
    public DetectingProgressBar mProgressBar;
    public EarScanResultDTO mEarScanResult;
    /**
     * Queue of tasks still to run; switchToNextTask removes from index 0, so tasks run in
     * insertion order, first all six device-type-1 tasks, then the six device-type-2 tasks.
     */
    public final ArrayList<DetectingTaskInfo> mDetectingTaskInfos = new ArrayList<>();
    /**
     * Finished results, in completion order; completion is detected when its size equals
     * mTotalTaskSize.
     */
    public final ArrayList<HearingDetectInfoDTO> mDetectingInfoList = new ArrayList<>();
    public Button mBtnSmaller;
    public VoiceWaveView mVoiceWaveView;

    /**
     * One test step: mDeviceType is 1 or 2 and mDbType is 1 to 6, as filled in onViewCreated;
     * mDbType also selects the wave amplitude in switchToNextTask.
     */
    public static final class DetectingTaskInfo {
        public int mDbType;
        public int mDeviceType;

        @Override //Object
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("DetectingTaskInfo{mDeviceType="); stringBuilder.append(mDeviceType); stringBuilder.append(", mDbType="); stringBuilder.append(mDbType); stringBuilder.append('}'); return stringBuilder.toString();
        }
    }

    /**
     * Number of tasks queued in onViewCreated, 12; updateProgress derives the count of completed
     * tasks as this minus the remaining queue size.
     */
    public int mTotalTaskSize = 0;
    /**
     * Gate for both answer buttons; onClick ignores taps while it is false, and it is set to false
     * whenever a new node is scheduled one second ahead.
     */
    public boolean mBtnClickable = true;
    /**
     * Task being tested; it is no longer in mDetectingTaskInfos once switchToNextTask has removed
     * it.
     */
    public DetectingTaskInfo mCurrentTaskInfo;
    /**
     * Lower bound of the search range, reset to -60 by resetNodes; a smaller answer that is not
     * final sets mNodeEnd to the current node.
     */
    public int mNodeStart = -60;
    /**
     * Upper bound of the search range, reset to 20; a bigger answer that is not final moves
     * mNodeStart up to the current node.
     */
    public int mNodeEnd = 20;
    /**
     * Node currently played; each task starts at 0 and moves halfway toward a bound with every
     * answer.
     */
    public int mCurrentNode = 0;
    /**
     * Step size between answers; Integer.MIN_VALUE is a sentinel meaning no answer yet, so the
     * first step is half the distance from the node to the bound being moved toward.
     */
    public int mNodeSelectCount = Integer.MIN_VALUE;
    public HearingEnhancementEntity mHearingEnhanceInfo;

    /**
     * Dialog for status codes 1 and 3; null whenever it is not showing, so the next such status
     * builds a new one.
     */
    public AlertDialog mDialogInterface;
    /**
     * Dialog for status codes 5 and 6, kept separately from mDialogInterface so both can be open
     * at once.
     */
    public AlertDialog mWearDialogInterface;
    public Button mPositiveButton;
    public Button mWearDialogPositiveButton;
    /**
     * Detection id read from the intent extra detection_id, default 0; sent with every pause
     * command and used as the record uid.
     */
    public int mDetectId = 0;
    /**
     * Latest status query; queryDetectionStatus cancels it before replacing it.
     */
    public CompletableFuture<SetCommandStatusDTO> mQueryDetectStatusFuture = null;
    /**
     * Reset to 0 on every answer in onClick.
     */
    public int counting;
    public Timer mDetectTimer;
    public COUIDefaultTopTips tipsView;

    /**
     * True if either the left or the right frequency curve is null or empty; a null DTO gives
     * false, so onDetectionComplete only reschedules when data exists but is incomplete, or when
     * no record exists at all.
     */
    public static boolean hasEmptyCurveData(HearingEnhanceDataDTO hearingEnhanceDataDTO) {
        if (hearingEnhanceDataDTO == null) {
            return false;
        }
        return hearingEnhanceDataDTO.getFrequencyLeftCurveData() == null || hearingEnhanceDataDTO.getFrequencyLeftCurveData().isEmpty() || hearingEnhanceDataDTO.getFrequencyRightCurveData() == null || hearingEnhanceDataDTO.getFrequencyRightCurveData().isEmpty();
    }

    /**
     * Same check for the ear-scan curves, but always false while the view model reports ear scan
     * disabled, so a device without ear scan never triggers the ear-scan retry in
     * onDetectionComplete.
     */
    public final boolean hasEmptyEarScanCurveData(HearingEnhanceDataDTO hearingEnhanceDataDTO) {
        if (this.mViewModel.isEarScanEnabled() && hearingEnhanceDataDTO != null) {
            return hearingEnhanceDataDTO.getEarScanFrequencyLeftCurveData() == null || hearingEnhanceDataDTO.getEarScanFrequencyLeftCurveData().isEmpty() || hearingEnhanceDataDTO.getEarScanFrequencyRightCurveData() == null || hearingEnhanceDataDTO.getEarScanFrequencyRightCurveData().isEmpty();
        }
        return false;
    }

    /**
     * Maps a status code to UI: 1/3 and 5/6 are show-and-block and unblock pairs for two dialogs,
     * 7 leaves detection, 8 shows and 9 hides the tips banner; any other code is ignored.
     */
    public final void dealHearingDetectingStatus(int i) {
        switch (i) {
            // If the dialog is already up, a repeated code only disables its positive button again
            // rather than stacking a second dialog.
            case 1:
            case 3:
                try {
                    if (this.mDialogInterface != null) {
                        Button button = this.mPositiveButton;
                        if (button != null) {
                            button.setEnabled(false);
                        }
                        return;
                    }
                    // The dialog is not cancelable, so it closes only through its buttons or
                    // exitDetection; listener argument 0 ties the callbacks to this dialog, and
                    // argument 1 to the wear dialog.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.mActivity);
                    alertDialogBuilder.setTitleRes(2131887731);
                    alertDialogBuilder.setPositiveButtonRes(2131887757, new DetectionDialogClickListener(this, 0));
                    alertDialogBuilder.setNegativeButtonRes(2131887286, new CancelDialogClickListener(this, 0));
                    this.mDialogInterface = alertDialogBuilder.setOnDismissListener(new DialogDismissListener(this, 0)).setCancelable(false).show();
                    // -1 is DialogInterface.BUTTON_POSITIVE; it stays disabled until code 2 or 4
                    // arrives.
                    Button b = this.mDialogInterface.getButton(-1);
                    this.mPositiveButton = b;
                    if (b != null) {
                        b.setEnabled(false);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    LogUtil.e("HearingEnhancementDetectingFragment",  "dealHearingDetectingStatus MUSIC_INTERRUPT", e);
                    return;
                }
            // Re-enables the positive button only if a dialog from code 1 or 3 exists; before
            // that, the code has nothing to act on.
            case 2:
            case 4:
                if (this.mDialogInterface == null || this.mPositiveButton == null) {
                    return;
                }
                this.mPositiveButton.setEnabled(true);
                return;
            case 5:
                // Unlike the music case, reuse requires both the dialog and its positive button to
                // be set; otherwise a new dialog is built and its positive button starts disabled
                // until code 6.
                if (this.mWearDialogInterface != null && this.mWearDialogPositiveButton != null) {
                    this.mWearDialogPositiveButton.setEnabled(false);
                    return;
                }
                try {
                    AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(this.mActivity);
                    alertDialogBuilder2.setTitleRes(2131887796);
                    alertDialogBuilder2.setPositiveButtonRes(2131887757, new DetectionDialogClickListener(this, 1));
                    alertDialogBuilder2.setNegativeButtonRes(2131887286, new CancelDialogClickListener(this, 1));
                    this.mWearDialogInterface = alertDialogBuilder2.setOnDismissListener(new DialogDismissListener(this, 1)).setCancelable(false).show();
                    Button b2 = this.mWearDialogInterface.getButton(-1);
                    this.mWearDialogPositiveButton = b2;
                    if (b2 != null) {
                        b2.setEnabled(false);
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    LogUtil.e("HearingEnhancementDetectingFragment",  "dealHearingDetectingStatus WEAR_STATUS_INTERRUPT", e2);
                    return;
                }
            case 6:
                Button button = this.mWearDialogPositiveButton;
                if (button != null) {
                    button.setEnabled(true);
                    return;
                }
                return;
            case 7:
                exitDetection();
                return;
            case 8:
                // 0 is View.VISIBLE and 8 is View.GONE, so the banner takes no layout space when
                // hidden.
                this.tipsView.setVisibility(0);
                return;
            case 9:
                this.tipsView.setVisibility(8);
                return;
            default:
                return;
        }
    }

    /**
     * Closes both dialogs and nulls them so later status codes build fresh ones, issues a status
     * query, then asks the host activity to leave detection.
     */
    public final void exitDetection() {
        AppCompatDialog dialog = this.mDialogInterface;
        if (dialog != null) {
            dialog.dismiss();
            this.mDialogInterface = null;
        }
        AppCompatDialog wearDialog = this.mWearDialogInterface;
        if (wearDialog != null) {
            wearDialog.dismiss();
            this.mWearDialogInterface = null;
        }
        queryDetectionStatus();
        ((HearingEnhancementActivity) this.mActivity).exitDetect();
    }

    /**
     * Pops the next task, or null if the queue is empty. The first call, with z true, submits the
     * node at once; later calls disable the buttons and post EarScanRunnable with code 0 after one
     * second. With no task left, completion runs only when the result list holds every task, so an
     * empty queue with missing results does nothing.
     */
    public final void switchToNextTask(boolean z) {
        this.mCurrentTaskInfo = this.mDetectingTaskInfos.isEmpty() ? null : this.mDetectingTaskInfos.remove(0);
        DetectingTaskInfo detectingTaskInfo = this.mCurrentTaskInfo;
        if (detectingTaskInfo != null) {
            int i = detectingTaskInfo.mDbType;
            // Amplitude by level type: 1 or 2 gives 0.6, 5 or 6 gives 1.4, and 3 or 4 falls
            // through to 0.9.
            this.mVoiceWaveView.setAmplitude(i != 1 && i != 2 ? i != 5 && i != 6 ? 0.9f : 1.4f : 0.6f);
            if (z) {
                LogUtil.d("HearingEnhancementDetectingFragment",  "switchToNextTask firstTime, start call mCurrentTaskInfo = " + this.mCurrentTaskInfo);
                switchCurrentNode(this.mCurrentTaskInfo);
                return;
            }
            this.mBtnClickable = false;
            this.mHandler.postDelayed(new EarScanRunnable(this, 0), 1000L);
            return;
        }
        LogUtil.d("HearingEnhancementDetectingFragment",  "switchToNextTask is null when call function switchToStartNode");
        if (this.mDetectingInfoList.size() == this.mTotalTaskSize) {
            LogUtil.d("HearingEnhancementDetectingFragment",  "hearing enhancement detection complete, start send data to headset");
            onDetectionComplete(this.mDetectingInfoList);
        }
    }

    /**
     * Builds a detect-info DTO from the task and mCurrentNode and submits it for the view model's
     * device; the result is handled on the main executor by EnhancementResultConsumer with code 0,
     * and failures go to ViewModelCallbackMapper with code 28. A null task is ignored.
     */
    public final void switchCurrentNode(DetectingTaskInfo detectingTaskInfo) {
        if (detectingTaskInfo == null) {
            return;
        }
        HearingDetectInfoDTO hearingDetectInfoDTO = new HearingDetectInfoDTO();
        hearingDetectInfoDTO.setDeviceType(detectingTaskInfo.mDeviceType);
        hearingDetectInfoDTO.setType(detectingTaskInfo.mDbType);
        hearingDetectInfoDTO.setDbValue(this.mCurrentNode);
        LogUtil.d("HearingEnhancementDetectingFragment",  "switchCurrentNodeEnhancementInfo :" + hearingDetectInfoDTO);
        HearingEnhancementRepository.getInstance().submitDetectInfo(this.mViewModel.deviceAddress, hearingDetectInfoDTO).thenAcceptAsync(new EnhancementResultConsumer(this, 0), ThreadUtils.ExecutorHolder.mainExecutor).exceptionally(new ViewModelCallbackMapper(28));
    }

    /**
     * Replays the node of the interrupted task without changing the search range; if no task is
     * current, it starts the queue as on first entry.
     */
    public final void resumeDetection() {
        LogUtil.d("HearingEnhancementDetectingFragment",  "resumeDetection :" + this.mCurrentTaskInfo);
        DetectingTaskInfo detectingTaskInfo = this.mCurrentTaskInfo;
        if (detectingTaskInfo != null) {
            switchCurrentNode(detectingTaskInfo);
        } else {
            switchToNextTask(true);
        }
    }

    /**
     * Keeps at most one outstanding status query: the earlier future is cancelled, the new one
     * stored, its result passed to HearingEnhancementCommandConsumer with code 1 and failures to
     * ViewModelResultMapper with code 28.
     */
    public final void queryDetectionStatus() {
        if (this.mQueryDetectStatusFuture != null) {
            this.mQueryDetectStatusFuture.cancel(true);
        }
        this.mQueryDetectStatusFuture = HearingEnhancementViewModel.queryEarRestore(0, this.mViewModel.deviceAddress);
        this.mQueryDetectStatusFuture.thenAccept(new HearingEnhancementCommandConsumer(1)).exceptionally(new ViewModelResultMapper(28));
    }

    @Override //androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(2131493200, viewGroup, false);
        LogUtil.d("HearingEnhancementDetectingFragment",  "onCreateView");
        return viewInflate;
    }

    /**
     * Order matters here: mActivity and the view model must exist before the toolbar, and mHandler
     * before the intent check posts to it. The task queue must be full before
     * switchToNextTask(true) starts the first node.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.mActivity == null) {
            this.mActivity = getActivity();
        }
        DisplayUtils.setStatusBarColor(this.mActivity, this.mActivity.getColor(2131102632));
        DisplayUtils.setNavigationBarColor(this.mActivity, this.mActivity.getColor(2131102632));
        // The provider and key below reproduce the default key that ViewModelProvider.get(Class)
        // uses, so this returns the activity-scoped instance shared with the host.
        ComponentActivity activity = getActivity();
        ViewModelStore viewModelStore = activity.getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        ViewModelProvider viewModelResolver = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory);
        KClass<?> modelClass = Reflection.getOrCreateKotlinClass(HearingEnhancementViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        // A null qualified name means a local or anonymous class, which cannot be keyed; this
        // mirrors the provider's own check.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.mViewModel = viewModelResolver.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), HearingEnhancementViewModel.class);
        LogUtil.d("HearingEnhancementDetectingFragment",  "onViewCreated");
        MelodyCompatToolbar melodyCompatToolbar = (MelodyCompatToolbar) view.findViewById(2131297762);
        melodyCompatToolbar.setBackgroundColor(this.mActivity.getColor(2131102632));
        melodyCompatToolbar.setTitle(((HearingEnhancementActivity) this.mActivity).getPageTitle());
        ((AppCompatActivity) this.mActivity).setSupportActionBar(melodyCompatToolbar);
        ActionBar actionBar = ((AppCompatActivity) this.mActivity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Created here rather than in a field initializer, and always bound to the main looper, so
        // posted runnables touch views on the UI thread.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mBtnBigger = (Button) view.findViewById(2131296471);
        this.mBtnSmaller = (Button) view.findViewById(2131296474);
        this.mProgressBar = (DetectingProgressBar) view.findViewById(2131297439);
        this.mDetectStateText = (TextView) view.findViewById(2131296697);
        this.mEarScanResultView = view.findViewById(2131296355);
        this.mEarScanIcon = (EffectiveAnimationView) view.findViewById(2131296752);
        this.mEarScanAnimationView = (MelodyCompatImageView) view.findViewById(2131296460);
        this.mEarScanTitle = (TextView) view.findViewById(2131296686);
        this.mVoiceWaveView = (VoiceWaveView) view.findViewById(2131297899);
        this.tipsView = (COUIDefaultTopTips) view.findViewById(2131297767);
        COUIDefaultTopTips cOUIDefaultTopTips = this.tipsView;
        if (cOUIDefaultTopTips != null) {
            cOUIDefaultTopTips.setTipsText(getResources().getString(2131887779));
            this.tipsView.setTipsTextColor(ContextCompat.getColor(this.tipsView.getContext(), 2131101420));
            this.tipsView.setStartIcon(ContextCompat.getDrawable(this.tipsView.getContext(), 2131232114));
            this.tipsView.setCloseDrawable(ContextCompat.getDrawable(this.tipsView.getContext(), 2131231591));
            this.tipsView.setCloseBtnListener(new DispatchClickListener2(this, 7));
        }
        this.mBtnBigger.setOnClickListener(this);
        this.mBtnSmaller.setOnClickListener(this);
        this.mVoiceWaveView.setMaxHeight((int) getResources().getDimension(2131167492));
        this.mVoiceWaveView.setMinHeight((int) getResources().getDimension(2131167493));
        this.mVoiceWaveView.startWave();
        // Restores state passed by the activity: ear-scan data, detection id and a pending status.
        // A nonzero status is replayed through UiTask 500 ms later, after the views below exist.
        if (this.mActivity.getIntent() != null) {
            this.mEarScanResult = IntentUtils.getParcelableExtra(this.mActivity.getIntent(), "ear_scan_data", EarScanResultDTO.class);
            this.mDetectId = IntentUtils.getIntExtra(this.mActivity.getIntent(), "detection_id", 0);
            int detectingStatus = IntentUtils.getIntExtra(this.mActivity.getIntent(), "detecting_status", 0);
            if (detectingStatus != 0) {
                this.mHandler.postDelayed(new UiTask(detectingStatus, 3, this), 500L);
            }
        }
        // Builds 12 tasks: level types 1 through 6 for device type 1, then the same six for device
        // type 2.
        int[] iArr = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < 6; i++) {
            int i2 = iArr[i];
            DetectingTaskInfo detectingTaskInfo = new DetectingTaskInfo();
            detectingTaskInfo.mDeviceType = 1;
            detectingTaskInfo.mDbType = i2;
            this.mDetectingTaskInfos.add(detectingTaskInfo);
        }
        for (int i3 = 0; i3 < 6; i3++) {
            int i4 = iArr[i3];
            DetectingTaskInfo detectingTaskInfo2 = new DetectingTaskInfo();
            detectingTaskInfo2.mDeviceType = 2;
            detectingTaskInfo2.mDbType = i4;
            this.mDetectingTaskInfos.add(detectingTaskInfo2);
        }
        this.mTotalTaskSize = this.mDetectingTaskInfos.size();
        switchToNextTask(true);
        // A cancelled Timer cannot schedule again, which is why cancelTimer nulls the field; here
        // a fresh Timer is made when needed and CountdownTask runs every second after a one-second
        // delay.
        if (this.mDetectTimer == null) {
            this.mDetectTimer = new Timer();
        }
        this.mDetectTimer.schedule(new CountdownTask(this), 1000L, 1000L);
        // Paired with onStop in onDestroy; the observers use the view lifecycle owner, so they
        // detach when the view is destroyed.
        HearingEnhancementRepository.getInstance().onStart();
        HearingEnhancementRepository.getInstance().observeHearingStatus().observe(getViewLifecycleOwner(), new HearingStatusObserver(this, 0));
        HearingEnhancementRepository.getInstance().getEnhanceDataMap().observe(getViewLifecycleOwner(), new EnhanceDataObserver(this, 0));
        HearingEnhancementRepository.getInstance().observeEnhanceDataMap().observe(getViewLifecycleOwner(), new HearingStatusObserver(this, 1));
        HearingEnhancementViewModel hearingEnhancementViewModel5 = this.mViewModel;
        hearingEnhancementViewModel5.getEarRestoreLevel(hearingEnhancementViewModel5.deviceAddress).observe(getViewLifecycleOwner(), new EnhanceDataObserver(this, 1));
        HearingEnhancementViewModel hearingEnhancementViewModel6 = this.mViewModel;
        // Fetches control data for this product and color; the mapped result, or the fallback from
        // AccountBindingFunction, reaches EnhancementResultConsumer with code 1.
        String productId = hearingEnhancementViewModel6.productId;
        int colorId = hearingEnhancementViewModel6.colorId;
        // exceptionally comes before thenAcceptAsync, so the consumer still runs on the main
        // thread after a failed fetch, with whatever value AccountBindingFunction returns.
        DownloadRepository.getInstance().downloadControl(colorId, productId).thenApply(new ResultFunction(0)).exceptionally(new AccountBindingFunction(colorId, productId, 0)).thenAcceptAsync(new EnhancementResultConsumer(this, 1), ThreadUtils.ExecutorHolder.mainExecutor);
    }

    /**
     * Bigger-button taps raise the node and smaller-button taps lower it; both are ignored while
     * mBtnClickable is false or no task is current, and each tap that proceeds resets counting.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LogUtil.d("HearingEnhancementDetectingFragment",  "onClick, mBtnClickable: " + this.mBtnClickable + ", getId: " + view.getId());
        if (view.getId() == 2131296471) {
            if (this.mBtnClickable) {
                LogUtil.d("HearingEnhancementDetectingFragment",  "click, button_no");
                if (this.mCurrentTaskInfo == null) {
                    LogUtil.w("HearingEnhancementDetectingFragment",  "current task is null, return");
                    return;
                }
                this.counting = 0;
                int i = this.mCurrentNode;
                // The node is close enough to the upper bound (2 dB above zero, 4 dB below): take the upper bound as result.
                if (i == 20 || i == this.mNodeEnd || (i >= 0 ? this.mNodeEnd <= i + 2 : this.mNodeEnd <= i + 4)) {
                    // Example: mNodeEnd 20 and node 18 gives 20 <= 18 + 2, so 20 is recorded for
                    // this task without another round.
                    this.mCurrentNode = this.mNodeEnd;
                    HearingDetectInfoDTO hearingDetectInfoDTO = new HearingDetectInfoDTO();
                    hearingDetectInfoDTO.setDeviceType(this.mCurrentTaskInfo.mDeviceType);
                    hearingDetectInfoDTO.setType(this.mCurrentTaskInfo.mDbType);
                    hearingDetectInfoDTO.setDbValue(this.mCurrentNode);
                    LogUtil.d("HearingEnhancementDetectingFragment",  "current node task test complete, info:" + hearingDetectInfoDTO);
                    this.mDetectingInfoList.add(hearingDetectInfoDTO);
                    resetNodes();
                    updateProgress();
                    switchToNextTask(false);
                    return;
                }
                // The current node is paused before the range changes, whether or not the new node
                // ends up being played.
                pauseCurrentNode();
                // The pause call does not clear the task here; the check guards the DTO built
                // below.
                if (this.mCurrentTaskInfo == null) {
                    return;
                }
                // Binary search upward: the step halves on every answer.
                float f = (this.mNodeSelectCount == Integer.MIN_VALUE ? this.mNodeEnd - this.mCurrentNode : this.mNodeSelectCount) / 2.0f;
                // The cast truncates toward zero, so a step of 1 halves to 0 and the next node
                // equals the old one, which then fails the range test and ends the task.
                this.mNodeSelectCount = (int) (f > 0.0f ? Math.floor(f) : Math.ceil(f));
                // The old node becomes the new lower bound; mNodeEnd stays, so the range only
                // shrinks.
                this.mNodeStart = this.mCurrentNode;
                this.mCurrentNode = this.mNodeSelectCount + this.mNodeStart;
                // Example from a fresh task: step (20 - 0) / 2 = 10, node 10, and 20 > 12 and 10 >
                // 2, so play again. Next step 5 gives node 15, still inside. Next step floor(2.5)
                // = 2 gives node 17, and 17 > 17 fails, so 17 is recorded.
                if (this.mCurrentNode != 20 && this.mCurrentNode != this.mNodeEnd
                        && (this.mCurrentNode >= 0
                                ? this.mNodeEnd > this.mCurrentNode + 2 && this.mCurrentNode > this.mNodeStart + 2
                                : this.mNodeEnd > this.mCurrentNode + 4 && this.mCurrentNode > this.mNodeStart + 4)) {
                    // Buttons stay blocked until the next node has been scheduled; EarScanRunnable
                    // with code 0 runs one second later.
                    this.mBtnClickable = false;
                    this.mHandler.postDelayed(new EarScanRunnable(this, 0), 1000L);
                    ActionDispatcher.logWithIndex(new StringBuilder("selectNextBiggerNode, mNodeStart: ").append(this.mNodeStart).append(", mNodeEnd: ").append(this.mNodeEnd).append(", mCurrentNode: "), this.mCurrentNode, "HearingEnhancementDetectingFragment");
                    return;
                }
                // The node that failed the range test is recorded as is, not snapped to a bound as
                // in the early exit above.
                HearingDetectInfoDTO hearingDetectInfoDTO2 = new HearingDetectInfoDTO();
                hearingDetectInfoDTO2.setDeviceType(this.mCurrentTaskInfo.mDeviceType);
                hearingDetectInfoDTO2.setType(this.mCurrentTaskInfo.mDbType);
                hearingDetectInfoDTO2.setDbValue(this.mCurrentNode);
                LogUtil.d("HearingEnhancementDetectingFragment",  "selectNextBiggerNode, current node task test complete, info:" + hearingDetectInfoDTO2);
                this.mDetectingInfoList.add(hearingDetectInfoDTO2);
                resetNodes();
                updateProgress();
                switchToNextTask(false);
                return;
            }
            return;
        }
        // The step carries over from earlier bigger answers. Example: after bigger to 10 with step
        // 10, smaller halves it to 5, sets mNodeEnd to 10 and plays node 5.
        if (view.getId() == 2131296474 && this.mBtnClickable) {
            LogUtil.d("HearingEnhancementDetectingFragment",  "click, button_yes");
            if (this.mCurrentTaskInfo == null) {
                LogUtil.w("HearingEnhancementDetectingFragment",  "current task is null, return");
                return;
            }
            this.counting = 0;
            int i2 = this.mCurrentNode;
            // The node is close enough to the lower bound (2 dB above zero, 4 dB below): take the lower bound as result.
            if (i2 == -60 || i2 == this.mNodeStart || (i2 >= 0 ? i2 <= this.mNodeStart + 2 : i2 <= this.mNodeStart + 4)) {
                // Example: mNodeStart -60 and node -58 gives -58 <= -56, so -60 is recorded for
                // this task.
                this.mCurrentNode = this.mNodeStart;
                HearingDetectInfoDTO hearingDetectInfoDTO3 = new HearingDetectInfoDTO();
                hearingDetectInfoDTO3.setDeviceType(this.mCurrentTaskInfo.mDeviceType);
                hearingDetectInfoDTO3.setType(this.mCurrentTaskInfo.mDbType);
                hearingDetectInfoDTO3.setDbValue(this.mCurrentNode);
                LogUtil.d("HearingEnhancementDetectingFragment",  "current node task test complete, info:" + hearingDetectInfoDTO3);
                this.mDetectingInfoList.add(hearingDetectInfoDTO3);
                resetNodes();
                updateProgress();
                switchToNextTask(false);
                return;
            }
            pauseCurrentNode();
            if (this.mCurrentTaskInfo == null) {
                return;
            }
            // Binary search downward: the step halves on every answer.
            float halfStep = (this.mNodeSelectCount == Integer.MIN_VALUE ? this.mCurrentNode - this.mNodeStart : this.mNodeSelectCount) / 2.0f;
            // Example from a fresh task: (0 - (-60)) / 2 = 30, so the next node is -30.
            this.mNodeSelectCount = (int) (halfStep > 0.0f ? Math.floor(halfStep) : Math.ceil(halfStep));
            // The old node becomes the new upper bound; mNodeStart stays.
            this.mNodeEnd = this.mCurrentNode;
            this.mCurrentNode = this.mNodeEnd - this.mNodeSelectCount;
            // For node -30 with range -60 to 0: -30 > -56 and 0 > -26, so another round is played,
            // this time through EarScanRunnable with code 2.
            if (this.mCurrentNode != -60 && this.mCurrentNode != this.mNodeStart
                    && (this.mCurrentNode >= 0
                            ? this.mCurrentNode > this.mNodeStart + 2 && this.mNodeEnd > this.mCurrentNode + 2
                            : this.mCurrentNode > this.mNodeStart + 4 && this.mNodeEnd > this.mCurrentNode + 4)) {
                this.mBtnClickable = false;
                this.mHandler.postDelayed(new EarScanRunnable(this, 2), 1000L);
                ActionDispatcher.logWithIndex(new StringBuilder("selectNextSmallerNode, mNodeStart: ").append(this.mNodeStart).append("; mNodeEnd: ").append(this.mNodeEnd).append("; mCurrentNode: "), this.mCurrentNode, "HearingEnhancementDetectingFragment");
                return;
            }
            // Same as the bigger branch: the out-of-range node itself becomes the task's result.
            HearingDetectInfoDTO hearingDetectInfoDTO4 = new HearingDetectInfoDTO();
            hearingDetectInfoDTO4.setDeviceType(this.mCurrentTaskInfo.mDeviceType);
            hearingDetectInfoDTO4.setType(this.mCurrentTaskInfo.mDbType);
            hearingDetectInfoDTO4.setDbValue(this.mCurrentNode);
            LogUtil.d("HearingEnhancementDetectingFragment",  "selectNextSmallerNode, current node task test complete, info:" + hearingDetectInfoDTO4);
            this.mDetectingInfoList.add(hearingDetectInfoDTO4);
            resetNodes();
            updateProgress();
            switchToNextTask(false);
        }
    }

    /**
     * Restores the search state for a new task: range -60 to 20, node 0, and the step sentinel so
     * the next first answer computes the step from the range.
     */
    public final void resetNodes() {
        this.mNodeStart = -60;
        this.mNodeEnd = 20;
        this.mCurrentNode = 0;
        this.mNodeSelectCount = Integer.MIN_VALUE;
    }

    /**
     * Completed count is total minus queued. Example: after the first answer, 11 tasks remain, so
     * progress is 1. The text switches once 6 are done, which is when device type 1's tasks are
     * finished.
     */
    public final void updateProgress() {
        int size = this.mTotalTaskSize - this.mDetectingTaskInfos.size();
        this.mProgressBar.setProgress(size);
        if (size < this.mTotalTaskSize / 2) {
            this.mDetectStateText.setText(this.mActivity.getString(2131887781));
        } else {
            this.mDetectStateText.setText(this.mActivity.getString(2131887782));
        }
    }

    /** Stops the running detection (the activity leaves it): the timer ends and the wave fades. */
    public final void stopDetect() {
        // The timer is cancelled and nulled, so only a new onViewCreated schedules the countdown
        // again.
        cancelTimer();
        this.mVoiceWaveView.fadeOut();
    }

    /**
     * Called before every node change in onClick; it fades the wave and sends update command 4
     * with the detection id, an empty string and null, logging the outcome through consumer code 2
     * and mapper code 29.
     */
    public final void pauseCurrentNode() {
        LogUtil.d("HearingEnhancementDetectingFragment",  "pauseCurrentNode");
        // Stops the wave and fades the current wave heights out.
        this.mVoiceWaveView.fadeOut();
        HearingEnhancementViewModel.updateEarRestoreData(this.mViewModel.deviceAddress, 4, this.mDetectId, "", null).thenAccept(new HearingEnhancementCommandConsumer(2)).exceptionally(new ViewModelCallbackMapper(29));
    }

    /**
     * Builds the in-memory record that onDetectionComplete checks: uid from mDetectId, the device
     * address, a minute-resolution timestamp name, and data with the given frequency type, enhance
     * type, both curves and this fragment's result list. Nothing here stores it.
     */
    public final void createDetectionRecord(int i, List<Float> list, List<Float> list2, int i2, EarScanResultDTO earScanResultDTO) {
        String strFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").format(LocalDateTime.now());
        HearingEnhancementEntity hearingEnhancementEntity = new HearingEnhancementEntity();
        this.mHearingEnhanceInfo = hearingEnhancementEntity;
        hearingEnhancementEntity.setUid(this.mDetectId + "");
        this.mHearingEnhanceInfo.setAddress(this.mViewModel.deviceAddress);
        this.mHearingEnhanceInfo.setName(strFormat);
        HearingEnhanceDataDTO hearingEnhanceDataDTO = new HearingEnhanceDataDTO();
        hearingEnhanceDataDTO.setFreqType(i);
        hearingEnhanceDataDTO.setEnhanceType(i2);
        hearingEnhanceDataDTO.setHearingEnhancementList(this.mDetectingInfoList);
        hearingEnhanceDataDTO.setFrequencyLeftCurveData(list);
        hearingEnhanceDataDTO.setFrequencyRightCurveData(list2);
        // Ear-scan data is optional; without it, the field in the data DTO is left unset.
        if (earScanResultDTO != null) {
            hearingEnhanceDataDTO.setEarScanData(earScanResultDTO.getResultData());
        }
        this.mHearingEnhanceInfo.setData(hearingEnhanceDataDTO);
        // The name comes from LocalDateTime.now() and the create time from
        // System.currentTimeMillis(), two separate clock reads.
        this.mHearingEnhanceInfo.setCreateTime(System.currentTimeMillis());
        LogUtil.d("HearingEnhancementDetectingFragment",  "createDetectionRecord, mHearingEnhanceInfo = " + this.mHearingEnhanceInfo);
    }

    /**
     * Clears everything the fragment started: pending handler posts, wave, icon animation, timer,
     * both lists and the button gate, then stops the repository and issues one more status query
     * whose result is not used.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so no delayed step runs against a destroyed
        // fragment.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        VoiceWaveView voiceWaveView = this.mVoiceWaveView;
        if (voiceWaveView != null) {
            voiceWaveView.stopWave();
        }
        EffectiveAnimationView effectiveAnimationView = this.mEarScanIcon;
        if (effectiveAnimationView != null) {
            effectiveAnimationView.cancelAnimation();
        }
        cancelTimer();
        this.mDetectingTaskInfos.clear();
        this.mDetectingInfoList.clear();
        this.mBtnClickable = true;
        HearingEnhancementRepository.getInstance().onStop();
        HearingEnhancementViewModel.queryEarRestore(0, this.mViewModel.deviceAddress);
    }

    /**
     * Nulling after cancel lets onViewCreated and onDetectionComplete call this repeatedly and
     * lets a later start build a new Timer.
     */
    public final void cancelTimer() {
        Timer timer = this.mDetectTimer;
        if (timer != null) {
            timer.cancel();
            this.mDetectTimer = null;
        }
    }

    /** The "retest" answer to a failed result: the collected results are processed again. */
    public final void saveResults(ArrayList<HearingDetectInfoDTO> arrayList) {
        // Delegates to onDetectionComplete with the given list, which repeats the whole completion
        // sequence including the delayed posts.
        onDetectionComplete(arrayList);
    }

    /**
     * Switches to the result view and schedules follow-up work; any exception is logged and
     * swallowed, so a failure midway leaves the UI partly switched.
     */
    public final void onDetectionComplete(ArrayList<HearingDetectInfoDTO> arrayList) {
        LogUtil.d("HearingEnhancementDetectingFragment",  "onDetectionComplete, detectingInfoList:" + arrayList);
        try {
            cancelTimer();
            View view = this.mEarScanResultView;
            if (view != null) {
                view.setVisibility(0);
            }
            this.tipsView.setVisibility(8);
            EffectiveAnimationView effectiveAnimationView = this.mEarScanIcon;
            if (effectiveAnimationView != null) {
                effectiveAnimationView.playAnimation();
            }
            this.mEarScanTitle.setText(getString(2131887730));
            this.mDetectStateText.setText(getString(2131887761));
            // 4 is View.INVISIBLE, so the buttons and progress keep their layout space, while the
            // wave uses 8, View.GONE, and collapses.
            this.mProgressBar.setVisibility(4);
            this.mBtnSmaller.setVisibility(4);
            this.mBtnBigger.setVisibility(4);
            this.mVoiceWaveView.stopWave();
            this.mVoiceWaveView.setVisibility(8);
            queryDetectionStatus();
            HearingEnhancementEntity hearingEnhancementEntity = this.mHearingEnhanceInfo;
            // With no record yet, or a record whose left or right curve is missing, TaskRunnable
            // 16 is posted after 500 ms with the same result list. A record with null data does
            // not match, since hasEmptyCurveData returns false for null.
            if (hearingEnhancementEntity == null || hasEmptyCurveData(hearingEnhancementEntity.getData())) {
                this.mHandler.postDelayed(new TaskRunnable(16, this, arrayList), 500L);
            }
            HearingEnhancementEntity hearingEnhancementEntity2 = this.mHearingEnhanceInfo;
            // The ear-scan retry is posted only when ear scan is enabled and its curves are
            // missing, or when no record exists.
            if (hearingEnhancementEntity2 == null || hasEmptyEarScanCurveData(hearingEnhancementEntity2.getData())) {
                this.mHandler.postDelayed(new EarScanRunnable(this, 1), 500L);
            }
            // Posted on every completion regardless of the two checks above, 5 seconds later, so
            // it runs after either 500 ms retry.
            this.mHandler.postDelayed(new DispatchRunnable(16, this, arrayList), 5000L);
        } catch (Exception e) {
            LogUtil.e("HearingEnhancementDetectingFragment",  "onDetectionComplete", e);
        }
    }
}

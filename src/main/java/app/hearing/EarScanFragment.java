package app.hearing;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.EarScanResultDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

import java.util.Random;
import java.util.concurrent.CompletableFuture;

import app.dialog.AlertDialogBuilder;
import app.dispatch2.DispatchLambda;
import app.dispatch3.BluetoothEventDispatcher;
import app.dispatch4.DressResultConsumer;
import app.earphone.model.DismissListener;
import app.melody.dispatch.FunctionDispatcher;
import kotlin.jvm.functions.Function1;

/**
 * The ear-scan step of the hearing test (inside HearingDetectFragment): with both earbuds worn,
 * "continue" starts the scan under the run's detection id (the prepare step puts it in the
 * intent), and the earphones measure the ear canals; their result (tagged with that id) enables
 * "continue" again, which stops the scan and starts the hearing detection (DressResultConsumer 8
 * -> DispatchLambda 14). The scan times out after a minute; back asks before stopping it.
 */
public class EarScanFragment extends Fragment {
    private static final String TAG = "EarScanFragmentV2";
    private static final long SCAN_TIMEOUT = 60_000L;

    /** The hearing view model of the activity; the hubs name it mViewModel or viewModel. */
    public HearingEnhancementViewModel mViewModel;
    public HearingEnhancementViewModel viewModel;
    public FragmentActivity mActivity;
    public int mDetectionId;
    public EarScanResultDTO mEarScanResult;
    public boolean mCommandSent;
    public boolean cancelled;
    private boolean scanning;

    public TextView mScanTitle;
    public TextView mScanTips;
    /** The continue button; some hubs name it continueBtn. */
    public View mContinueBtn;
    public View continueBtn;
    /** The "wear both earbuds" hint; some hubs name it mTvTip. */
    public View earStatusTips;
    public View mTvTip;
    public View progressView;

    /** The scan timeout; the dialogs' listeners name it scanTimer or countdownTask. */
    public CountDownTimer mScanTimer;
    public CountDownTimer scanTimer;
    public CountDownTimer countdownTask;

    /** The stop-scan confirmation (yes: StopDetectionClickListener 0, no: 1). */
    public AlertDialog dialog;
    public View yesButton;
    /** The timeout dialog (its button: ActionClickListener 2). */
    public AlertDialog scanDialog;
    public View dialogButton;
    public AlertDialog exitDialog;
    public Dialog rationaleDialog;
    public Dialog mCompatDialog;
    public Dialog mAlertDialog;

    /** The detection data for the scanned ear, observed once a result is in. */
    public LiveData mStateData;
    public final Observer mStateObserver = value -> {
        if (value != null && mContinueBtn != null) {
            mContinueBtn.setEnabled(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_ear_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = requireActivity();
        mViewModel = new ViewModelProvider(mActivity).get(HearingEnhancementViewModel.class);
        viewModel = mViewModel;
        mScanTitle = view.findViewById(R.id.ear_scan_title);
        mScanTips = view.findViewById(R.id.ear_scan_tips);
        mContinueBtn = view.findViewById(R.id.ear_scan_continue);
        continueBtn = mContinueBtn;
        earStatusTips = view.findViewById(R.id.ear_scan_status_tips);
        mTvTip = earStatusTips;
        progressView = view.findViewById(R.id.ear_scan_progress);
        mContinueBtn.setOnClickListener(v -> onContinueClick());
        mScanTimer = new CountDownTimer(SCAN_TIMEOUT, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (scanning) {
                    LogUtil.w(TAG, "ear scan timed out");
                    onScanError(-2);
                }
            }
        };
        scanTimer = mScanTimer;
        countdownTask = mScanTimer;

        mViewModel.getEarStatus(mViewModel.deviceAddress)
                .observe(getViewLifecycleOwner(), new BluetoothEventDispatcher(this, 9));
        HearingEnhancementRepository.getInstance().observeEarScanResult()
                .observe(getViewLifecycleOwner(), result -> new DispatchLambda(1, this, EarScanFragment.class,
                        "onEarScanResult", "onEarScanResult(Ljava/lang/Object;)V", 0, 13).invoke(result));
        mActivity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (scanning) {
                    showStopDialog();
                } else {
                    setEnabled(false);
                    mActivity.getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
        mDetectionId = mActivity.getIntent().getIntExtra("detection_id", Math.abs(new Random().nextInt()));
    }

    /** A scan under the run's detection id; the earphones' result comes on the live data. */
    public void startScan() {
        cancelled = false;
        mCommandSent = false;
        mEarScanResult = null;
        setScanning(true);
        mScanTimer.cancel();
        mScanTimer.start();
        CompletableFuture<?> future = HearingEnhancementRepository.getInstance().setEarScan(mViewModel.deviceAddress, 1, mDetectionId);
        if (future != null) {
            future.thenAccept(new DressResultConsumer(new ResultCallback(this), 7))
                    .exceptionally(new FunctionDispatcher(this, 26));
        }
    }

    /** Scanning shows the progress and hides "continue"; otherwise the other way round. */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
        if (progressView != null) {
            progressView.setVisibility(scanning ? View.VISIBLE : View.GONE);
        }
        if (mContinueBtn != null) {
            mContinueBtn.setVisibility(scanning ? View.GONE : View.VISIBLE);
        }
        if (scanning && mScanTitle != null) {
            mScanTitle.setText(R.string.ear_scan_scanning_title);
            mScanTips.setText(R.string.ear_scan_scanning_tips);
        }
    }

    /** The scan failed (code from the earphones, -1 no data, -2 timeout): it can be tried again. */
    public void onScanError(int code) {
        LogUtil.w(TAG, "onScanError " + code);
        mEarScanResult = null;
        mScanTimer.cancel();
        setScanning(false);
        mScanTitle.setText(R.string.ear_scan_failed_title);
        mScanTips.setText(R.string.ear_scan_failed_tips);
        if (code == -2 && isAdded()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
            builder.setTitle(R.string.ear_scan_failed_title);
            builder.setPositiveButton(android.R.string.ok, new ActionClickListener(this, 2));
            scanDialog = builder.create();
            mAlertDialog = scanDialog;
            scanDialog.setOnDismissListener(new app.melvalio.DialogDismissListener(this, 2));
            scanDialog.show();
            dialogButton = scanDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        }
    }

    /** Back to the retry state after a failed or stopped scan. */
    public void refreshScanState() {
        setScanning(false);
        mContinueBtn.setEnabled(true);
        mScanTitle.setText(R.string.ear_scan_failed_title);
        mScanTips.setText(R.string.ear_scan_failed_tips);
    }

    /** Stops a running scan (the page is left or the detection step takes over). */
    public void stopScanning() {
        mScanTimer.cancel();
        if (scanning) {
            HearingEnhancementRepository.getInstance().cancelEarScan(mViewModel.deviceAddress);
        }
        setScanning(false);
    }

    /** "Continue": with a result, the scan stops and the detection starts; without, the scan restarts. */
    private void onContinueClick() {
        if (mEarScanResult == null) {
            startScan();
            return;
        }
        mContinueBtn.setEnabled(false);
        CompletableFuture<?> stop = HearingEnhancementRepository.getInstance().setEarScan(mViewModel.deviceAddress, 0, mDetectionId);
        if (stop != null) {
            stop.thenAccept(new DressResultConsumer(this, 8))
                    .exceptionally(throwable -> {
                        LogUtil.w(TAG, "stop ear scan failed " + throwable);
                        mActivity.runOnUiThread(() -> onCommandFailed(-1));
                        return null;
                    });
        }
    }

    /** The detection could not start: the earphones' status is shown and "continue" is back. */
    public void onCommandFailed(int status) {
        LogUtil.w(TAG, "onCommandFailed " + status);
        if (isAdded()) {
            Toast.makeText(requireContext(), getString(R.string.ear_scan_start_failed, status), Toast.LENGTH_SHORT).show();
        }
        mContinueBtn.setEnabled(true);
    }

    private void showStopDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
        builder.setTitle(R.string.ear_scan_stop_title);
        builder.setPositiveButton(android.R.string.ok, new StopDetectionClickListener(this, 0));
        builder.setNegativeButton(android.R.string.cancel, new StopDetectionClickListener(this, 1));
        dialog = builder.create();
        dialog.setOnDismissListener(new DismissListener(this, 1));
        dialog.show();
        yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    /** Leaves the hearing test. */
    public void exitScan() {
        stopScanning();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void exitEarScan() {
        exitScan();
    }

    /** The stop dialog was declined: the scan goes on. */
    public void resumeEarScan() {
        if (!scanning) {
            startScan();
        }
    }

    @Override
    public void onDestroyView() {
        if (mScanTimer != null) {
            mScanTimer.cancel();
        }
        super.onDestroyView();
    }

    /** The answer to the scan request: a refused request ends the scan with the earphones' status. */
    public static final class ResultCallback implements Function1<Object, kotlin.Unit> {
        public final EarScanFragment fragment;

        public ResultCallback(EarScanFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public kotlin.Unit invoke(Object result) {
            if (result instanceof SetCommandStatusDTO && ((SetCommandStatusDTO) result).getSetCommandStatus() != 0) {
                int status = ((SetCommandStatusDTO) result).getSetCommandStatus();
                fragment.mActivity.runOnUiThread(() -> fragment.onScanError(status));
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}

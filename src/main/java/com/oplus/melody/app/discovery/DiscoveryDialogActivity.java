/*
 * Runs the discovery pop-up as an activity that hosts one Dialog. onCreate reads the launch
 * extras, builds the views and pager, and registers seven view states under the numbers 1 to 7. It
 * then shows the dialog, observes the nearby-earphone list and connected earphones, and starts in
 * state 2 when an address came in, else in state 1. Every state change goes through
 * moveToStateAsync: it leaves the current state and gets the card config (loaded once, then cached
 * in backgroundCallback), then runs MoveToStateFunction on the main executor, and lastMove keeps
 * the newest chain. Every path to closing ends in dismissDialog, which dismisses the dialog or, if
 * it is not showing, finishes the activity.
 */
package com.oplus.melody.app.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.cardconfig.CardPageConfig;
import app.earphone.BaseActivity;
import app.view.ViewAnimations;
import app.melody.actions.DelayedActionRunnable;
import carousel.CarouselQueryRunnable;
import report.ConnectScene;
import report.ReportEvent;

/**
 * The dialog that pops up when earphones nearby are discovered: a card with the product's video or
 * image, the device list when several are found (its pager), and one DiscoveryViewState per step
 * (init, ready, pairing, connecting, error, connected, disconnected).
 */
public class DiscoveryDialogActivity extends BaseActivity {
    private static final String TAG = "DiscoveryDialogActivity";
    /** The state number before any state has been entered. */
    public static final int INIT_MARKER = 0;
    /**
     * Shared by every instance and bound to the main looper; postTask, postAction and updateState
     * all post here, so onDestroy's cleanup of the instance handler does not remove these tasks.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Live instances: onCreate adds one and onDestroy takes one away; moveToStateAsync mixes it
     * into its trace hash.
     */
    public static int sInstanceCount;

    /**
     * Per-instance main-thread handler for the no-data timer and the video-end posts; onDestroy
     * and beforeLeave drop everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable dismissRunnable = this::finish;
    /**
     * Keys are the state numbers 1 to 7 registered in onCreate; getViewState looks them up by
     * absolute value.
     */
    public final SparseArray<DiscoveryViewState> viewStates = new SparseArray<>();
    public DiscoveryDialogViewModel viewModel;
    public DiscoveryRecycleAdapter adapter;
    public DiscoveryRecycleAdapter itemAdapter;
    public Dialog dialog;
    public View rootView;
    public View backgroundView;
    public View deviceView;
    public ViewPager2 viewPager;
    public MelodyVideoAnimationView videoView;
    /**
     * mVideoView and videoController are set in onCreate to the same view as videoView.
     */
    public MelodyVideoAnimationView mVideoView;
    public MelodyVideoAnimationView videoController;
    public ImageView mImageView;
    public View mMaskView;
    public View mOverlayView;
    /** The card's picture, shown again with the connected card's battery views (ResDelayDisplayRunnable). */
    public View resView;
    /**
     * INIT_MARKER (0) has no entry in viewStates, so the first move finds nothing to leave.
     */
    public int currentState = INIT_MARKER;
    public int previousState = INIT_MARKER;
    public int lastState = INIT_MARKER;
    /**
     * Target of the latest move request; resetState sets it back to null.
     */
    public Integer pendingState;
    /** The last move to a state (moveToStateAsync), done or not. */
    public CompletableFuture<Integer> lastMove = CompletableFuture.completedFuture(INIT_MARKER);
    public int enterState;
    public int state;
    public int closeType;
    public int targetPosition;
    public int resultCode;
    public CardPageConfig currentVideoConfig;
    /**
     * Once non-null, every later move reuses this config instead of asking the target state to
     * load one.
     */
    public BackgroundCallback backgroundCallback;
    public String launchAction;
    public DiscoveryDialogDeviceInfo connectedDevice;
    public DiscoveryDialogDeviceInfo deviceInfo;
    public boolean pagerVisible;
    public boolean simpleAnimation;
    public boolean mMultiDeviceEnabled;
    /**
     * onDestroy sets this to false just before it dismisses a dialog that is still showing;
     * otherwise it stays true.
     */
    public boolean resetOnDismiss = true;
    /**
     * Posted 10 s after onCreate when no address came in, and 3 s after the list empties; choosing
     * an item removes it.
     */
    private DelayedActionRunnable noDataDismissRunnable;

    /** Runs a task on the main thread. */
    public static void postTask(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    public static void postAction(Runnable action) {
        MAIN_HANDLER.post(action);
    }

    /** Runs a state change of the discovery flow on the main thread. */
    public static void updateState(Runnable stateChange) {
        MAIN_HANDLER.post(stateChange);
    }

    /**
     * Only writes a debug log, with the address passed through LogUtil.redact; the connect-result
     * variant below does the same.
     */
    public static void reportEvent(String productId, String address, ReportEvent event, String value, Object extra) {
        LogUtil.d(TAG, "reportEvent " + event + " product=" + productId + " addr=" + LogUtil.redact(address) + " value=" + value + " extra=" + extra);
    }

    public static void reportConnectResult(String productId, String address, ConnectScene scene, String result, Object extra) {
        LogUtil.d(TAG, "reportConnectResult " + scene + " product=" + productId + " addr=" + LogUtil.redact(address) + " result=" + result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted first so the trace hash of the opening move already includes this instance.
        sInstanceCount++;
        Intent intent = getIntent();
        // The discovery manager sends every extra as a string.
        this.launchAction = intent.getStringExtra("route_from");
        // deviceInfo exists only when the address extra is present, and that decides the starting
        // state at the end of onCreate.
        String address = intent.getStringExtra("device_mac_info");
        if (address != null) {
            this.deviceInfo = new DiscoveryDialogDeviceInfo();
            this.deviceInfo.setId(address);
            this.deviceInfo.setName(intent.getStringExtra("device_name"));
            this.deviceInfo.setProductId(intent.getStringExtra("product_id"));
            String color = intent.getStringExtra("product_color");
            // A missing colour gives 0; a colour string that is not a number makes
            // Integer.parseInt throw out of onCreate.
            this.deviceInfo.setProductColorId(color == null ? 0 : Integer.parseInt(color));
        }
        this.viewModel = new ViewModelProvider(this).get(DiscoveryDialogViewModel.class);
        this.viewModel.from = this.launchAction;
        this.rootView = getLayoutInflater().inflate(R.layout.melody_ui_activity_discovery_dialog, null);
        this.backgroundView = this.rootView.findViewById(R.id.melody_ui_discovery_background);
        this.deviceView = this.rootView.findViewById(R.id.melody_ui_discovery_device);
        this.viewPager = this.rootView.findViewById(R.id.melody_ui_discovery_pager);
        this.videoView = this.rootView.findViewById(R.id.melody_ui_discovery_video);
        this.mVideoView = this.videoView;
        this.videoController = this.videoView;
        this.mImageView = this.rootView.findViewById(R.id.melody_ui_discovery_image);
        this.mMaskView = this.rootView.findViewById(R.id.melody_ui_discovery_mask);
        this.mOverlayView = this.rootView.findViewById(R.id.melody_ui_discovery_overlay);
        // resView is the same view as mImageView, and itemAdapter below is the same object as
        // adapter.
        this.resView = this.mImageView;
        this.adapter = new DiscoveryRecycleAdapter(this, this.viewModel);
        this.itemAdapter = this.adapter;
        this.viewPager.setAdapter(this.adapter);
        // The pages beside the current one show smaller and paler.
        this.viewPager.setPageTransformer(new CarouselPageTransformer());
        // Paging to other earphones selects them (onPageSelected).
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                DiscoveryDialogActivity.this.onPageSelected(position);
            }
        });
        // The number each handler receives is the key it is stored under, so getViewState(n)
        // returns the handler built with n.
        this.viewStates.put(1, new InitialStateHandler(this, 1));
        this.viewStates.put(2, new DiscoveryReadyStateView(this, 2));
        this.viewStates.put(3, new PairingStateHandler(this, 3));
        this.viewStates.put(4, new AccountBindingPresenter(this, 4));
        this.viewStates.put(5, new ErrorStateHandler(this, 5));
        this.viewStates.put(6, new DiscoveryViewStateConnectedImpl(this, 6));
        this.viewStates.put(7, new DiscoveryCloseStateView(this, 7));
        this.dialog = new Dialog(this);
        this.dialog.setContentView(this.rootView);
        this.dialog.setOnKeyListener(new BackKeyListener(this));
        this.dialog.setOnDismissListener(new DiscoveryDismissListener(this));
        this.dialog.show();
        // With no device arriving in time the dialog closes itself.
        this.noDataDismissRunnable = new DelayedActionRunnable(1, SystemClock.uptimeMillis(), this);
        // The earphones it lists: several show in the pager, none closes the dialog.
        this.viewModel.getDiscoveries(address).observe(this, new DiscoveryChangeObserver(0, this, this.noDataDismissRunnable));
        // The chosen earphones connect: the connected card shows them.
        EarphoneRepository2.getInstance().getConnectedLiveData().observe(this, this::onEarphoneConnected);
        // With an address the device is selected and the dialog goes straight to ready (2);
        // without one it starts at init (1) and the 10 s no-data close is armed.
        if (this.deviceInfo != null) {
            this.viewModel.selectionData.setValue(new DiscoveryDialogViewModel.Selection(this.deviceInfo.getId()));
            setDialogState(2);
        } else {
            this.handler.postDelayed(this.noDataDismissRunnable, 10000L);
            setDialogState(1);
        }
    }

    @Override
    public void onDestroy() {
        sInstanceCount--;
        // Drops this instance's pending posts (no-data timer, video ends) before the dialog is
        // torn down.
        this.handler.removeCallbacksAndMessages(null);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.resetOnDismiss = false;
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    public DiscoveryDialogDeviceInfo getDeviceInfo() {
        // connectedDevice, once set by onEarphoneConnected or onPageSelected, takes precedence;
        // resetState and onPageSelected clear it, and then the plain deviceInfo is returned.
        return this.connectedDevice != null ? this.connectedDevice : this.deviceInfo;
    }

    /** The view state of a state number; negative numbers are the same state, left. */
    public DiscoveryViewState getViewState(int state) {
        // For example -6 finds the connected state just as 6 does, while 0 finds none.
        return this.viewStates.get(Math.abs(state));
    }

    public DiscoveryViewState findViewState(int state) {
        return getViewState(state);
    }

    /** Moves to the given state once the card config is loaded. */
    public void setDialogState(int state) {
        moveToStateAsync(state);
    }

    public void updateState(int state) {
        moveToStateAsync(state);
    }

    public CompletableFuture<Integer> moveToStateAsync(int toState) {
        this.pendingState = toState;
        // The trace hash is toState * 31 + instances, for example state 2 with one live instance
        // gives 63. lastMove is replaced on every call, even before the move completes.
        return this.lastMove = moveToStateAsync(this.currentState, toState, toState * 31 + sInstanceCount, 0);
    }

    public CompletableFuture<Integer> moveToStateAsync(int fromState, int toState, int traceHashCode, int viewFlags) {
        DiscoveryViewState leaving = getViewState(fromState);
        // Moving to the same state, or from a number with no view state, skips leaveState and
        // passes fromState on at once.
        CompletableFuture<Integer> left = leaving == null || fromState == toState ? CompletableFuture.completedFuture(fromState) : leaving.leaveState(toState);
        this.lastState = fromState;
        // Only the first load goes through the target state's loadConfig; later moves reuse the
        // cached config.
        CompletableFuture<BackgroundCallback> config = this.backgroundCallback != null ? CompletableFuture.completedFuture(this.backgroundCallback) : loadConfig(toState);
        // Waits for both the leave and the config, keeps only the config, then runs
        // MoveToStateFunction on the main executor and returns its future. If either input fails,
        // the result fails and the function never runs.
        return left.thenCombine(config, (ignored, callback) -> callback)
                .thenComposeAsync(callback -> (CompletableFuture<Integer>) new MoveToStateFunction(this, fromState, toState, traceHashCode, viewFlags, 0).apply(callback), ThreadUtils.ThreadHolder.mainExecutor);
    }

    private CompletableFuture<BackgroundCallback> loadConfig(int toState) {
        DiscoveryViewState viewState = getViewState(toState);
        // An unknown state gives a null config and caches nothing.
        if (viewState == null) {
            return CompletableFuture.completedFuture(null);
        }
        return viewState.loadConfig().thenApply(callback -> {
            // A null result is cached as null, which leaves the field empty, so the next move
            // loads again.
            this.backgroundCallback = callback;
            return callback;
        });
    }

    /** Applies the card of the state just entered: its page config becomes the current one. */
    public void applyState(int state, BackgroundCallback callback) {
        // The ready state (2) brings the card in with its own animation.
        if (Math.abs(state) != 2) {
            this.deviceView.setVisibility(View.VISIBLE);
        }
        // getViewState takes the absolute value, so negative state numbers apply the same card as
        // their positive ones.
        DiscoveryViewState viewState = getViewState(state);
        if (viewState != null) {
            applyPageState(viewState.getPageConfig(callback), callback);
        }
    }

    public void applyPageState(CardPageConfig config, BackgroundCallback callback) {
        // A null config keeps the previous currentVideoConfig but still hides the mask.
        if (config != null) {
            this.currentVideoConfig = config;
        }
        this.mMaskView.setVisibility(config == null ? View.GONE : View.VISIBLE);
    }

    public void showState(int state, BackgroundCallback callback) {
        DiscoveryViewState viewState = getViewState(state);
        if (viewState != null) {
            viewState.refreshState(state, callback);
        }
    }

    /** Shows the current state's card again with the loaded config; answers the state shown. */
    public CompletableFuture<Integer> refreshState() {
        // Uses the cached config, which may be null, and answers immediately without waiting for
        // any move in progress.
        showState(this.currentState, this.backgroundCallback);
        return CompletableFuture.completedFuture(this.currentState);
    }

    /** The selected earphones are connected now: the dialog goes to the connected state (6). */
    public void onEarphoneConnected(EarphoneDTO earphone) {
        DiscoveryDialogViewModel.Selection selection = this.viewModel.selectionData.getValue();
        // The state is read again from the repository by address, not taken from the LiveData
        // value.
        EarphoneDTO now = earphone == null ? null : EarphoneRepository2.getInstance().getEarphoneDto(earphone.getMacAddress());
        // Goes on only for the selected earphones in connection state 2, and never when the dialog
        // already shows state 6 or -6.
        if (selection == null || now == null || now.getConnectionState() != 2 || !TextUtils.equals(selection.address, now.getMacAddress())
                || Math.abs(this.currentState) == 6) {
            return;
        }
        this.connectedDevice = this.viewModel.applyNextDeviceInfo(now.getMacAddress(), now, getDeviceInfo());
        // After the move under way, which would otherwise end after this one.
        this.lastMove.whenCompleteAsync((state, error) -> setDialogState(6), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Done on the connected card (DiscoveryConnectedRunnable): the dialog closes. */
    public void onDoneClicked() {
        dismissDialog();
    }

    /** The auto-close that the ready and close states post (DiscoveryActionRunnable 1). */
    public void performDelayedAction() {
        // Goes through handleDismiss, so the current state is left before the dialog closes.
        handleDismiss("autoClose");
    }

    /**
     * Leaves lastMove, backgroundCallback and deviceInfo as they are.
     */
    public void resetState() {
        this.currentState = INIT_MARKER;
        this.previousState = INIT_MARKER;
        this.pendingState = null;
        this.enterState = 0;
        this.connectedDevice = null;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Also passed to Activity.setResult, so the caller receives the code when the activity
        // finishes.
        setResult(resultCode);
    }

    public void dismiss() {
        dismissDialog();
    }

    public void dismissDialog() {
        // A dialog that is already gone cannot fire its dismiss listener, so the activity is
        // finished directly instead.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            finish();
        }
    }

    public void closeDialog(String reason) {
        LogUtil.d(TAG, "closeDialog " + reason);
        dismissDialog();
    }

    public void handleDismiss(String reason) {
        LogUtil.d(TAG, "handleDismiss " + reason);
        // Leaving first runs the current state's leave work and clears pending posts before the
        // dialog goes away.
        beforeLeave();
        dismissDialog();
    }

    /** Leaving the dialog (back key, guide button): the current state is left first. */
    public void beforeLeave() {
        DiscoveryViewState viewState = getViewState(this.currentState);
        if (viewState != null) {
            // The future from leaveState is not waited on; dismissal follows at once.
            viewState.leaveState(INIT_MARKER);
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    public void handleEmptyList() {
        // The remove before the post keeps a single pending close, restarted at 3 s each time the
        // list empties.
        showDeviceList(false, false);
        this.handler.removeCallbacks(this.noDataDismissRunnable);
        this.handler.postDelayed(this.noDataDismissRunnable, 3000L);
    }

    public void showDeviceList(boolean show, boolean animate) {
        this.pagerVisible = show;
        this.viewPager.setVisibility(show ? View.VISIBLE : View.GONE);
        updatePageIndicator(show, animate);
    }

    public void selectItem(int position, List list) {
        // Choosing an item cancels the pending no-data close. The position must be within the
        // list, and its items must be DiscoveryRecycleItemVO.
        this.handler.removeCallbacks(this.noDataDismissRunnable);
        DiscoveryRecycleItemVO item = (DiscoveryRecycleItemVO) list.get(position);
        if (this.pagerVisible) {
            this.viewPager.setCurrentItem(position, false);
        }
        this.viewModel.selectionData.setValue(new DiscoveryDialogViewModel.Selection(item.getMacAddress()));
    }

    /** The pager's page changed: its earphones are selected, and the card shows them. */
    public void onPageSelected(int position) {
        DiscoveryDialogViewModel.Selection selection = this.viewModel.selectionData.getValue();
        // Returns early for a position beyond the adapter's items or a page whose address is
        // already selected, so the same earphones do not enter a state twice.
        if (position >= this.adapter.items.size() || selection != null && TextUtils.equals(selection.address, this.adapter.items.get(position).getMacAddress())) {
            return;
        }
        DiscoveryRecycleItemVO item = this.adapter.items.get(position);
        this.deviceInfo = new DiscoveryDialogDeviceInfo();
        this.deviceInfo.setId(item.getMacAddress());
        this.deviceInfo.setName(item.getName());
        this.deviceInfo.setProductId(item.getProductId());
        this.deviceInfo.setProductColorId(item.getColorId());
        // A new page drops the earlier connected info until the check below sets it again.
        this.connectedDevice = null;
        this.viewModel.selectionData.setValue(new DiscoveryDialogViewModel.Selection(item.getMacAddress()));
        // Connected earphones show on the connected card, the others on the ready card.
        EarphoneDTO earphone = EarphoneRepository2.getInstance().getEarphoneDto(item.getMacAddress());
        // 2 is the same connection state that onEarphoneConnected takes to mean connected.
        if (earphone != null && earphone.getConnectionState() == 2) {
            this.connectedDevice = this.viewModel.applyNextDeviceInfo(item.getMacAddress(), earphone, this.deviceInfo);
            setDialogState(6);
        } else {
            setDialogState(2);
        }
    }

    public void updatePageIndicator(boolean visible, boolean animate) {
        // Swiping between earphones works only while the pager is shown; the animate flag is not
        // used here.
        this.viewPager.setUserInputEnabled(visible);
    }

    /** Plays the card video from the current position up to stopTime, then ends the segment. */
    public void playSegment(BackgroundCallback callback, CardPageConfig config, Integer stopTime) {
        this.videoView.playFrom(this.videoView.getCurrentPosition());
        // A null stopTime plays on with no end scheduled.
        if (stopTime != null) {
            postVideoEndDelayed(callback, config, stopTime);
        }
    }

    /** Seeks the card video; with animate the video fades out, seeks, and fades in again. */
    public CompletableFuture<Void> seekVideo(int position, boolean animate) {
        // Recorded before the seek starts, so it holds the requested position even while a fade is
        // still running.
        this.targetPosition = position;
        if (!animate) {
            return this.videoController.seekTo(position);
        }
        long start = System.nanoTime();
        List<View> views = Collections.singletonList(this.videoView);
        return ViewAnimations.fadeOutViews(views)
                .thenCompose(new VideoSeekFunction(this, position, start))
                .thenCompose(new VideoSeekFunction(start, views, position))
                .thenApply(ignored -> (Void) null);
    }

    public void showSegmentEnd(CardPageConfig config, BackgroundCallback callback) {
        this.videoView.pause();
        onVideoEnd(config, callback);
    }

    public void postVideoEndDelayed(BackgroundCallback callback, CardPageConfig config, long expectedMillis) {
        // For example an expected 3000 ms with the video at 2500 ms waits 500 ms; a position
        // already past the stop waits the 16 ms floor.
        long delay = Math.max(16L, expectedMillis - this.videoView.getCurrentPosition());
        // Posted on the instance handler, so onDestroy and beforeLeave cancel a pending segment
        // end.
        this.handler.postDelayed(new CarouselQueryRunnable(this, (int) expectedMillis, callback, config, 2), delay);
    }

    public void onVideoEnd(CardPageConfig config, BackgroundCallback callback) {
        this.videoView.pause();
        applyPageState(config, callback);
    }

    public void onAnimationStopped(BackgroundCallback callback, CardPageConfig config, int stopTime) {
        // The stop time becomes the target position so later seeks start from where the animation
        // stopped.
        this.targetPosition = stopTime;
        applyPageState(config, callback);
    }
}

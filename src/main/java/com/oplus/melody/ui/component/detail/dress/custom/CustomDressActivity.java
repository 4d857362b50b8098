package com.oplus.melody.ui.component.detail.dress.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.battery.BatteryViewWrapperDefault;
import app.battery.DiscoveryBatteryViewWrapper;
import app.callback.ConsumerDispatch;
import app.callback.SupplierDispatch;
import app.callbacks.ViewModelResultMapper;
import app.channelswitch.DispatchConsumer;
import app.channelswitch.SwitchCallback;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import app.dialog.AlertDialogBuilder;
import app.dispatch.TaskRunnable;
import app.dispatch2.DispatchClickListener2;
import app.dispatch2.DispatchLambda;
import app.dispatch4.CallbackDispatcher;
import app.dress.task.AlbumTempFileTask;
import app.dress.task.DocumentCropResultCallback;
import app.dress.task.DressPickerClickListener;
import app.dress.task.PickMediaResultCallback;
import app.dress.task.VideoPlaybackCallback;
import app.earphone.BaseActivity;
import ui.callback.DialogClickListener;

/**
 * Page where the user makes a dress of their own: a picture or a video from the album or the
 * camera is copied into the dress folder, shown (a picture blurred to the chosen level, a video
 * playing), and saved or previewed through the view model. Extras: device_mac_info, product_id,
 * device_name, product_color.
 */
public class CustomDressActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1001;
    public static final int CLASS_INIT = 0;
    public static final int sClassInit = 0;
    public static final int INIT_MARKER = 0;
    private static final String TAG = "CustomDressActivity";
    /** The dress that the earphones have while no other is recorded (the app records "1" when it takes one off). */
    private static final String DEFAULT_THEME = "1";

    /** The same view model; the dress tasks read it as viewModel, the hubs as mViewModel. */
    public CustomDressViewModel viewModel;
    public CustomDressViewModel mViewModel;

    public TextView mApplyBtn;
    public ViewGroup videoContainer;
    public View modelLayout;
    public ImageView mImageResView;
    public TextView mModelPromptTv;
    public View mModelBtnLayout;
    public View resLoadingView;
    public View pickResLayout;
    public View mErrorLayout;
    public ImageView boxImg;
    public ImageView budsImg;
    public DiscoveryBatteryViewWrapper mLightView1;
    public DiscoveryBatteryViewWrapper mLightView2;
    public DiscoveryBatteryViewWrapper mLightView3;
    public BatteryViewWrapperDefault mLightItem1;
    public BatteryViewWrapperDefault mLightItem2;
    public BatteryViewWrapperDefault mLightItem3;
    public BatteryViewWrapperDefault mLightItem4;
    public BatteryViewWrapperDefault mLightItem5;
    public BatteryViewWrapperDefault mLightItem6;
    public MelodyVideoAnimationView mVideoView;

    public Dialog mPickDialog;
    public AlertDialog mLoadingDialog;
    public AlertDialog dressDialog;
    public Handler mHandler;
    public Runnable mDelayedRunnable;
    public DelayedPlayTask delayedPlayTask;
    public boolean mIsDelayPending;
    public boolean mIsBlurring;
    public boolean mIsResetting;
    public boolean mImageLoaded;
    public boolean applyingDress;

    public ActivityResultLauncher<Object> pickMediaLauncher;
    public ActivityResultLauncher<Intent> documentLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> cropLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CustomDressViewModel.class);
        mViewModel = viewModel;
        Intent intent = getIntent();
        // The dress tasks send name as the device address and address as the product id.
        viewModel.setName(extra(intent, "device_mac_info"));
        viewModel.setAddress(extra(intent, "product_id"));
        viewModel.setDisplayName(extra(intent, "device_name"));
        viewModel.setColorId(extra(intent, "product_color"));

        pickMediaLauncher = registerForActivityResult(new PickMediaContract(),
                uri -> new PickMediaResultCallback(this, 0).onResult(uri));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> new PickMediaResultCallback(this, 1).onResult(result));
        documentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> new DocumentCropResultCallback(this, 0).onResult(result));
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> new DocumentCropResultCallback(this, 1).onResult(result));

        View.OnClickListener clicks = new DispatchClickListener2(this, 3);
        findViewById(R.id.iv_dress_back).setOnClickListener(clicks);
        mApplyBtn = findViewById(R.id.iv_dress_save);
        mApplyBtn.setOnClickListener(clicks);
        findViewById(R.id.iv_dress_pic).setOnClickListener(clicks);
        findViewById(R.id.btn_reset).setOnClickListener(clicks);
        findViewById(R.id.melody_audio_notice_btn).setOnClickListener(clicks);
        videoContainer = findViewById(R.id.custom_dress_video_container);
        modelLayout = findViewById(R.id.custom_dress_model_layout);
        mImageResView = findViewById(R.id.custom_dress_image);
        mModelPromptTv = findViewById(R.id.custom_dress_model_prompt);
        mModelBtnLayout = findViewById(R.id.custom_dress_model_btn_layout);
        resLoadingView = findViewById(R.id.custom_dress_res_loading);
        pickResLayout = findViewById(R.id.custom_dress_pick_res);
        mErrorLayout = findViewById(R.id.custom_dress_error);
        boxImg = findViewById(R.id.custom_dress_box_img);
        budsImg = findViewById(R.id.custom_dress_buds_img);
        mLightView1 = new DiscoveryBatteryViewWrapper(findViewById(R.id.custom_dress_battery_left));
        mLightView2 = new DiscoveryBatteryViewWrapper(findViewById(R.id.custom_dress_battery_right));
        mLightView3 = new DiscoveryBatteryViewWrapper(findViewById(R.id.custom_dress_battery_box));
        pickResLayout.setOnClickListener(v -> showSourceChooser());
        mErrorLayout.setOnClickListener(v -> viewModel.loadDefaultPopupSource(true));

        // The view model's values drive the page through the hub's bound functions.
        viewModel.getTitleText().observe(this, value -> bound("onModelPromptChanged", 6).invoke(value));
        viewModel.getLowBrightnessState().observe(this, value -> bound("onLightChanged", 7).invoke(value));
        viewModel.getSelectedPosition().observe(this, value -> bound("onStateChanged", 9).invoke(value));
        viewModel.getPopupSource().observe(this, value -> bound("onPopupSourceStateChanged", 10).invoke(value));
        viewModel.getLoadingState().observe(this, value -> bound("onLoadingChanged", 11).invoke(value));
        viewModel.getProgressValue().observe(this, value -> bound("onProgressChanged", 12).invoke(value));
        viewModel.loadDefaultPopupSource(false);
        // Whether this dress is the one the earphones have (SwitchCallback 14), read off the main thread.
        SwitchCallback appliedCheck = new SwitchCallback(this, 14);
        CompletableFuture.supplyAsync(() -> PersonalDressRepository.getInstance().getPopTheme(viewModel.getName()))
                .thenAcceptAsync(theme -> appliedCheck.invoke(theme != null ? theme : DEFAULT_THEME), ThreadUtils.ThreadHolder.mainExecutor);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_custom_dress;
    }

    private DispatchLambda bound(String method, int kind) {
        return new DispatchLambda(1, this, CustomDressActivity.class, method, method + "(Ljava/lang/Object;)V", 0, kind);
    }

    private static String extra(Intent intent, String key) {
        String value = intent != null ? intent.getStringExtra(key) : null;
        return value != null ? value : "";
    }

    /** Album or camera, as the chooser's items 0 and 1. */
    private void showSourceChooser() {
        String[] items = {getString(R.string.custom_dress_source_album), getString(R.string.custom_dress_source_camera)};
        mPickDialog = new AlertDialog.Builder(this)
                .setItems(items, new DressPickerClickListener(this, 0))
                .show();
    }

    /** Leaving with a picture or video not saved asks first; otherwise the page closes. */
    public void handleBackClick() {
        if (viewModel == null || !viewModel.getHasCustomImage()) {
            finish();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.custom_dress_exit_title);
        builder.setPositiveButton(R.string.custom_dress_exit_confirm, (dialog, which) -> {
            new DialogClickListener(this, 1).onClick(dialog, which);
            finish();
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        dressDialog = builder.show();
    }

    @Override
    public void onBackPressed() {
        handleBackClick();
    }

    /** A picked item is copied into the dress folder off the main thread, then shown by its type. */
    public void handleMedia(Uri uri, String mimeType) {
        LogUtil.debug(TAG, "handleMedia " + mimeType);
        pickResLayout.setVisibility(View.GONE);
        resLoadingView.setVisibility(View.VISIBLE);
        CompletableFuture.supplyAsync(new AlbumTempFileTask(viewModel, mimeType, uri, 0))
                .whenCompleteAsync(new ConsumerDispatch(new CallbackDispatcher(2, mimeType, this), 9), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** The camera wrote its picture to the fixed file; it is shown as a picked picture. */
    public void handleCameraFile(File file) {
        applyCustomImage(file);
    }

    /** A still picture becomes the preview file and is shown blurred to the chosen level. */
    public void applyCustomImage(File file) {
        viewModel.setPreviewFile(file);
        viewModel.setHasCustomImage(true);
        processImage("image/png");
    }

    /** Shows the preview file: a picture is decoded and blurred, a video or GIF plays. */
    public void processImage(String mimeType) {
        applyMediaType(mimeType);
        File file = viewModel.getPreviewFile();
        if (file == null || !isStill(mimeType)) {
            return;
        }
        mImageLoaded = false;
        ThreadUtils.execute(new TaskRunnable(10, this, file));
    }

    /**
     * Switches the preview between the picture and the playing video by the item's type, and loads
     * that type's default dress config, which the save reads (SupplierDispatch 1, on the main thread:
     * it sets the selected dress).
     */
    public void applyMediaType(String mimeType) {
        CompletableFuture.supplyAsync(new SupplierDispatch(1, viewModel, mimeType), ThreadUtils.ThreadHolder.mainExecutor)
                .exceptionally(new ViewModelResultMapper(12));
        resLoadingView.setVisibility(View.GONE);
        pickResLayout.setVisibility(View.GONE);
        boolean still = isStill(mimeType);
        mImageResView.setVisibility(still ? View.VISIBLE : View.GONE);
        if (mVideoView != null) {
            MelodyVideoAnimationView old = mVideoView;
            mVideoView = null;
            old.stop();
            ThreadUtils.ThreadHolder.mainHandler.post(new app.dispatch.DispatchRunnable(6, this, old));
        }
        if (still || viewModel.getPreviewFile() == null) {
            return;
        }
        MelodyVideoAnimationView videoView = new MelodyVideoAnimationView(this);
        mVideoView = videoView;
        videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.playVideo(viewModel.getPreviewFile())
                .whenCompleteAsync(new DispatchConsumer(new VideoPlaybackCallback(videoView, false, this), 13), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** A picture that is not a GIF (GIFs and videos play). */
    private static boolean isStill(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/") && !"image/gif".equals(mimeType);
    }

    /** The prompt and the model buttons in the light style (dark text on a bright dress). */
    public static void applyLight(View view) {
        if (view != null) {
            view.setAlpha(1.0f);
            view.setSelected(true);
        }
    }

    /** The prompt and the model buttons in the normal style. */
    public static void applyNormal(View view) {
        if (view != null) {
            view.setAlpha(1.0f);
            view.setSelected(false);
        }
    }

    /** A dress item is selected (a position of 0 or more): it can be saved; none: it can't. */
    public static void onStateChanged(CustomDressActivity activity, int state) {
        LogUtil.debug(TAG, "onStateChanged " + state);
        if (activity.mApplyBtn != null) {
            activity.mApplyBtn.setEnabled(state >= 0);
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null && mDelayedRunnable != null) {
            mHandler.removeCallbacks(mDelayedRunnable);
        }
        if (delayedPlayTask != null) {
            ThreadUtils.MainThread.handler.removeCallbacks(delayedPlayTask);
        }
        if (mVideoView != null) {
            mVideoView.release(0);
        }
        super.onDestroy();
    }

    /**
     * Blurs the decoded picture to level index (0 sharp, higher softer) and shows it; runs off the
     * main thread and holds the page weakly.
     */
    public static final class UpdateTask implements Runnable {
        public final int index;
        public final WeakReference<CustomDressActivity> reference;

        public UpdateTask(int index, WeakReference<CustomDressActivity> reference) {
            this.index = index;
            this.reference = reference;
        }

        @Override
        public void run() {
            CustomDressActivity activity = reference.get();
            if (activity == null || activity.viewModel == null) {
                return;
            }
            Bitmap source = activity.viewModel.getPreviewBitmap();
            if (source == null) {
                return;
            }
            activity.mIsBlurring = true;
            try {
                Bitmap result = blur(source, index);
                activity.viewModel.setResultBitmap(result);
                ThreadUtils.ThreadHolder.mainHandler.post(new TaskRunnable(11, activity, result));
            } finally {
                activity.mIsBlurring = false;
            }
        }

        /** Scales down by 1 + level and back up, which averages neighbouring pixels. */
        static Bitmap blur(Bitmap source, int level) {
            if (level <= 0) {
                return source;
            }
            int width = Math.max(1, source.getWidth() / (1 + level));
            int height = Math.max(1, source.getHeight() / (1 + level));
            Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }
    }

    /** The last blur level asked for within the debounce: the picture is blurred to it. */
    public static final class DelayedRunnable implements Runnable {
        public final int value;
        public final WeakReference<CustomDressActivity> reference;

        public DelayedRunnable(int value, WeakReference<CustomDressActivity> reference) {
            this.value = value;
            this.reference = reference;
        }

        @Override
        public void run() {
            CustomDressActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.mIsDelayPending = false;
            if (activity.mImageLoaded) {
                new UpdateTask(value, reference).run();
            }
        }
    }

    /** The video has played to its end time: playback stops there. */
    public static final class DelayedPlayTask implements Runnable {
        public final WeakReference<CustomDressActivity> reference;

        public DelayedPlayTask(WeakReference<CustomDressActivity> reference) {
            this.reference = reference;
        }

        @Override
        public void run() {
            CustomDressActivity activity = reference.get();
            if (activity != null && activity.mVideoView != null) {
                activity.mVideoView.pause();
            }
        }
    }

    /** Opens the system picker for a picture or a video and gives back the picked item's uri. */
    static final class PickMediaContract extends ActivityResultContract<Object, Uri> {
        @Override
        public Intent createIntent(Context context, Object input) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            return resultCode == RESULT_OK && intent != null ? intent.getData() : null;
        }
    }
}

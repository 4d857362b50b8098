/*
 * Runs one timed scan per created view. startScan starts the headset scan and posts a timeout;
 * onScanTimeout stops it and shows the empty state if nothing was found. Four scan sources feed
 * per-type device lists held in the view model. Each found device is de-duplicated by MAC address,
 * gets its picture requested, and the combined list is republished. onDevicesChanged either posts
 * the result animator while scanning or submits the list to the adapter once the scan is finished.
 * The pairing tip dialog's video loops on the main handler until the dialog closes. onDestroyView
 * stops the scan and clears every posted callback.
 */
package app.melody.task2;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import app.async.ThreadUtils;
import app.autoswitch.ResultMapper;
import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import app.devicecard.DeviceActionCallback;
import app.dispatch2.DispatchLambda;
import app.dispatch4.ResourceCallback;
import app.dispatch4.SwitchFunction;
import app.scan.ScanRepository;
import app.state.SharedDataHolder;
import app.tasks2.HeadsetCommandFacade;
import app.ui.attrs3.MelodyUiUtils;
import app.ui.lambda.DispatchingCallback;
import app.zaldario.SettingsCallback;
import com.heytap.headset.R;
import com.heytap.headset.component.scan.ScanViewModel;
import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.net.NetworkDownloader;
import com.oplus.melody.model.net.ResponseParser;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;
import kotlin.jvm.internal.Ref;

/**
 * The device scan page: scans for earphones (BLE and classic) while the big animation runs, then
 * moves the animation into the small one and shows the found devices (ScanResultAnimator 0); with
 * nothing found it shows the empty state and the rescan button. A tapped device is connected
 * (ClickHandler, ProfileConnectListener) and a pairing tip dialog with the product's video is shown
 * (CallbackDispatcher 6, showVideoTip).
 */
public class ScanFragment extends Fragment {
    private static final String TAG = "ScanFragment";
    /** HeadsetCommandFacade.startScan mask: BLE (0x1), classic discovery (0x2), low latency (0x8). */
    private static final int SCAN_FILTER = 0x1 | 0x2 | 0x8;
    /**
     * Length of one scan, in ms, before onScanTimeout stops it.
     */
    private static final long SCAN_DURATION = 12000L;

    /**
     * Main-looper handler for the scan timeout, the result animator and the video loop.
     * onDestroyView clears all of them.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from startScan until cancelScan. Scan results that arrive while it is false are
     * dropped.
     */
    public boolean mIsScanning;
    /**
     * Once true, new device lists go straight to the adapter instead of through the result
     * animator.
     */
    public boolean mScanFinished;
    public boolean mShowScanningTips = true;
    public ScanViewModel mViewModel;
    public ScanDeviceAdapter mScanDeviceAdapter;
    /**
     * Read and written by both the cached and the snapshot accessors.
     */
    public ScanDeviceInfo mCachedDeviceInfo;
    public ScanDeviceInfo mSelectedDevice;
    public String mClickedMacAddress;

    public View mLottieViews;
    public MelodyLottieAnimationView mScanLottieView;
    public MelodyLottieAnimationView mScanLottieViewBg;
    public MelodyLottieAnimationView mScanningLottieSmall;
    public View mTxtViews;
    public TextView mControlTips;
    public View mScanningTipViews;
    public RecyclerView mScanRecyclerView;
    public ImageView mNoDeviceScannedImageView;
    public TextView mNoDeviceScannedTextView;
    public TextView mGotoConnectGuideTextView;
    public Button mRescanButton;

    // the pairing tip dialog (CallbackDispatcher 6 builds it)
    public Dialog dialog;
    public View dialogRoot;
    public View backgroundView;
    public View mBackgroundHint;
    public MelodyVideoAnimationView videoView;
    public List<MelodyLottieAnimationView> pairLottieViews;
    public int mCurrentIndex = -1;
    /**
     * The end of the looping video segment, set by startVideo.
     */
    public int endTime;

    /**
     * Kept as one instance so removeCallbacks finds the posted runnable; a new method reference
     * each time would not match.
     */
    private final Runnable scanTimeout = this::onScanTimeout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the device lists outlive a view re-creation.
        mViewModel = new ViewModelProvider(this).get(ScanViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLottieViews = view.findViewById(R.id.scan_lottie_views);
        mScanLottieView = view.findViewById(R.id.scan_lottie);
        mScanLottieViewBg = view.findViewById(R.id.scan_lottie_bg);
        mScanningLottieSmall = view.findViewById(R.id.scanning_lottie_small);
        mTxtViews = view.findViewById(R.id.scan_txt_views);
        mControlTips = view.findViewById(R.id.control_tips);
        mScanningTipViews = view.findViewById(R.id.scanning_tip_views);
        mScanRecyclerView = view.findViewById(R.id.scan_recycler_view);
        mNoDeviceScannedImageView = view.findViewById(R.id.no_device_scanned_image);
        mNoDeviceScannedTextView = view.findViewById(R.id.no_device_scanned_text);
        mGotoConnectGuideTextView = view.findViewById(R.id.goto_connect_guide);
        mRescanButton = view.findViewById(R.id.rescan_button);

        mScanDeviceAdapter = new ScanDeviceAdapter(new DeviceDiffCallback());
        // ClickHandler's device branch finds this page through the adapter's handler
        mScanDeviceAdapter.actionHandler = new SettingsCallback(this, 6);
        mScanRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mScanRecyclerView.setAdapter(mScanDeviceAdapter);

        String guide = getString(R.string.melody_ui_scan_connect_guide);
        SpannableString text = new SpannableString(guide);
        // The whole guide text is one clickable span. LinkMovementMethod is needed for the span to
        // receive taps.
        text.setSpan(new GuideLinkSpan(this), 0, guide.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGotoConnectGuideTextView.setText(text);
        mGotoConnectGuideTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mRescanButton.setOnClickListener(new app.dispatch2.DispatchClickListener2(this, 25));

        // BLE sources use types 2 and 3 and fill mBleDevices; classic sources use types 0 and 1
        // and fill mBrDevices. The type is passed to ScanElementMapper.
        observeScan(ScanRepository.INSTANCE.getBleFirst(), 2, mViewModel.mBleDevices);
        observeScan(ScanRepository.INSTANCE.getBleSecond(), 3, mViewModel.mBleDevices);
        observeScan(ScanRepository.INSTANCE.getBrFirst(), 0, mViewModel.mBrDevices);
        observeScan(ScanRepository.INSTANCE.getBrSecond(), 1, mViewModel.mBrDevices);
        mViewModel.getScanDevices().observe(getViewLifecycleOwner(), this::onDevicesChanged);
        // The products' list pictures (SharedDataHolder) become the rows' cover images (DispatchLambda 21).
        DispatchLambda images = new DispatchLambda(1, mViewModel, ScanViewModel.class, "updateImages", "updateImages(Ljava/util/Map;)V", 0, 21);
        SharedDataHolder.SharedInstanceHolder.instance.data.observe(getViewLifecycleOwner(), images::invoke);
        // Listed devices follow their connection state (DispatchingCallback 6).
        DispatchingCallback connection = new DispatchingCallback(mViewModel, 6);
        EarphoneRepository2.getInstance().getConnectedLiveData().observe(getViewLifecycleOwner(), connection::invoke);
        EarphoneRepository2.getInstance().getDisconnectedLiveData().observe(getViewLifecycleOwner(), connection::invoke);
        // A scan starts every time the view is created.
        startScan();
    }

    /** Asks the resource server for the list picture of a found device's product, once a product. */
    private void requestImage(ScanDeviceInfo info) {
        SharedDataHolder images = SharedDataHolder.SharedInstanceHolder.instance;
        Map<String, String> known = images.data.getValue();
        // Skipped without a product id, or when a picture entry for the product already exists.
        if (info.getProductId() == null || (known != null && known.containsKey(info.getProductId()))) {
            return;
        }
        // One product per request. The parsed answer goes to the shared picture holder's consumer,
        // and failures go to ResultMapper 7.
        NetworkDownloader.getInstance().fetchImageUrls(Collections.singletonList(info.getProductId()))
                .thenApply(json -> ResponseParser.parse(ResponseParser.CoverImageListType.class, json))
                .thenAccept(new ActionDispatchConsumer(images, 17))
                .exceptionally(new ResultMapper(7));
    }

    /** Each scan element found is mapped to a device row and kept once per address. */
    private void observeScan(LiveData<?> source, int type, List<ScanDeviceInfo> into) {
        // ScanElementMapper turns each scan element into a device row; it may yield null, which is
        // ignored below.
        LiveData<Object> devices = Transformations.map((LiveData<Object>) source, new ScanElementMapper(mViewModel, type));
        devices.observe(getViewLifecycleOwner(), value -> {
            ScanDeviceInfo info = (ScanDeviceInfo) value;
            // Results that arrive after the scan stops are ignored.
            if (info == null || !mIsScanning) {
                return;
            }
            // An older entry with the same MAC is replaced, so each device appears once with its
            // latest data. The break matters: removing inside a for-each and iterating on would
            // throw ConcurrentModificationException.
            for (ScanDeviceInfo old : into) {
                if (old.getMacAddress() != null && old.getMacAddress().equals(info.getMacAddress())) {
                    into.remove(old);
                    break;
                }
            }
            into.add(info);
            requestImage(info);
            // Rebuilds the combined list from both per-type lists, then publishes the result of
            // copyDeviceList.
            mViewModel.refreshDeviceList();
            mViewModel.mDeviceListLiveData.setValue(ScanViewModel.copyDeviceList(mViewModel.mDeviceList));
        });
    }

    private void onDevicesChanged(List<ScanDeviceInfo> list) {
        // Empty lists are ignored, so the adapter keeps what it shows.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Before the scan finishes, the result animator is posted to show the list. If the scan is
        // neither finished nor running, nothing happens.
        if (mScanFinished) {
            mScanDeviceAdapter.submitList(ScanViewModel.buildDisplayList(list));
        } else if (mIsScanning) {
            mHandler.post(new ScanResultAnimator(this, 0));
        }
    }

    public void startScan() {
        // Removes any earlier timeout, so a rescan gets the full 12 s.
        mHandler.removeCallbacks(scanTimeout);
        mIsScanning = true;
        mNoDeviceScannedImageView.setVisibility(View.GONE);
        mNoDeviceScannedTextView.setVisibility(View.GONE);
        mGotoConnectGuideTextView.setVisibility(View.GONE);
        mRescanButton.setVisibility(View.GONE);
        // On a rescan with results already shown, only the small animation plays. Otherwise the
        // big animation and its texts come back.
        if (mScanRecyclerView.getVisibility() != View.VISIBLE) {
            mLottieViews.setVisibility(View.VISIBLE);
            mScanLottieView.setVisibility(View.VISIBLE);
            mScanLottieViewBg.setVisibility(View.VISIBLE);
            mTxtViews.setVisibility(View.VISIBLE);
            mScanLottieView.playAnimation();
            mScanLottieViewBg.playAnimation();
        } else {
            mScanningLottieSmall.playAnimation();
        }
        LogUtil.debug(TAG, "startScan");
        HeadsetCommandFacade.SingletonHolder.INSTANCE.startScan(SCAN_FILTER);
        mHandler.postDelayed(scanTimeout, SCAN_DURATION);
    }

    public void cancelScan() {
        mHandler.removeCallbacks(scanTimeout);
        // stopScan is sent only while scanning, so the timeout followed by onDestroyView stops the
        // scan once.
        if (mIsScanning) {
            LogUtil.debug(TAG, "cancelScan");
            HeadsetCommandFacade.SingletonHolder.INSTANCE.stopScan(SCAN_FILTER);
        }
        mIsScanning = false;
    }

    private void onScanTimeout() {
        cancelScan();
        // The view can be gone when the timeout fires.
        if (getView() == null) {
            return;
        }
        mScanLottieView.cancelAnimation();
        mScanLottieViewBg.cancelAnimation();
        mScanningLottieSmall.cancelAnimation();
        // The empty state appears only when nothing was found and the list was never shown. A
        // rescan that finds nothing keeps the earlier list on screen.
        if (mViewModel.mDeviceList.isEmpty() && mScanRecyclerView.getVisibility() != View.VISIBLE) {
            mLottieViews.setVisibility(View.GONE);
            mTxtViews.setVisibility(View.GONE);
            mNoDeviceScannedImageView.setVisibility(View.VISIBLE);
            mNoDeviceScannedTextView.setVisibility(View.VISIBLE);
            mGotoConnectGuideTextView.setVisibility(View.VISIBLE);
            mRescanButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the pairing state of the product's pop-up resource in the tip dialog: its video (from
     * the adjusted start, DeviceActionCallback) and, when the video can't be had or the config
     * asks for it, the header image and lotties (ResourceCallback 1).
     */
    public void showVideoTip(AppCompatImageView headerImage, BackgroundCallback config) {
        ConnectionStateConfig states = config.getDiscoveryStates();
        // Each step tolerates null, and a missing state, pairing config or video leads to a null
        // file.
        CardPageConfig pairing = states != null ? states.getPairingState() : null;
        ResourceCallback background = new ResourceCallback(this, config, headerImage);
        MelodyResourceDO video = pairing != null ? pairing.getBgVideoRes() : null;
        File file = MelodyUiUtils.getResourceFile(getContext(), video, config.getRootPath());
        // No file or no video view goes straight to the background path, with neither a uri nor an
        // error.
        if (file == null || videoView == null) {
            background.invoke(null, null);
            return;
        }
        // The video resource is passed in a Ref holder to DeviceActionCallback.
        Ref.ObjectRef<MelodyResourceDO> resource = new Ref.ObjectRef<>();
        resource.element = video;
        DeviceActionCallback play = new DeviceActionCallback(this, pairing, config, resource, 2);
        // Both steps run on the main executor because they touch views. The uri or the error from
        // loading reaches the background callback either way.
        videoView.setVideoFile(file)
                .thenApplyAsync(uri -> (Uri) play.invoke(uri), ThreadUtils.ThreadHolder.mainExecutor)
                .whenCompleteAsync((uri, error) -> background.invoke(uri, error), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Plays the segment start..end of the tip video over and over while the dialog shows. */
    public void startVideo(BackgroundCallback config, CardPageConfig pairing, int start, int end) {
        endTime = end;
        // Reposts itself after the segment length, seeks back to start and plays, so the segment
        // repeats. The loop ends once the dialog is dismissed or nulled.
        mHandler.postDelayed(() -> {
            if (dialog != null && dialog.isShowing() && videoView != null) {
                videoView.seekTo(start);
                videoView.start();
                startVideo(config, pairing, start, end);
            }
        }, Math.max(end - start, 50));
    }

    public ScanDeviceInfo getCachedDeviceInfo() {
        return mCachedDeviceInfo;
    }

    public void setCachedDeviceInfo(ScanDeviceInfo info) {
        mCachedDeviceInfo = info;
    }

    public ScanDeviceInfo getDeviceInfoSnapshot() {
        return mCachedDeviceInfo;
    }

    public void setDeviceInfoSnapshot(ScanDeviceInfo info) {
        mCachedDeviceInfo = info;
    }

    public ScanViewModel getViewModel() {
        return mViewModel;
    }

    public ScanViewModel getScanViewModel() {
        return mViewModel;
    }

    public Dialog getPairTipDialog() {
        return dialog;
    }

    public void setPairTipDialog(Dialog pairTipDialog) {
        dialog = pairTipDialog;
    }

    public boolean getScanFinished() {
        return mScanFinished;
    }

    public void setScanFinished(boolean finished) {
        mScanFinished = finished;
    }

    public ScanDeviceAdapter getScanDeviceAdapter() {
        return mScanDeviceAdapter;
    }

    public View getLottieViews() {
        return mLottieViews;
    }

    public MelodyLottieAnimationView getScanLottieView() {
        return mScanLottieView;
    }

    public MelodyLottieAnimationView getScanLottieViewBg() {
        return mScanLottieViewBg;
    }

    public View getTxtViews() {
        return mTxtViews;
    }

    public TextView getControlTips() {
        return mControlTips;
    }

    public View getScanningTipViews() {
        return mScanningTipViews;
    }

    public RecyclerView getScanRecyclerView() {
        return mScanRecyclerView;
    }

    @Override
    public void onDestroyView() {
        // Stops the scan first, then drops every posted runnable (timeout, animator, video loop),
        // then dismisses the dialog. Nulling dialog also stops any video pass already posted.
        cancelScan();
        mHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    /** What the Kotlin callers reach as ScanFragment.Companion. */
    public static final class Companion {
        /** Parses a downloaded pop-up resource folder into its config (null without a folder). */
        public static Function<File, BackgroundCallback> getConfigFile() {
            // One parser instance, shared by every call of the returned function.
            SwitchFunction parse = new SwitchFunction(18);
            return file -> (BackgroundCallback) parse.invoke(file);
        }
    }
}

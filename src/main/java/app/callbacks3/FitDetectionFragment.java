package app.callbacks3;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.garberex.appcompat.panel.COUIPanelFragment;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.melody.R;
import com.oplus.melody.btsdk.api.data.CompactnessDetectionInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.DeviceDetectStatus;
import com.oplus.melody.model.repository.earphone.EarphoneDataMapper;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;

import app.bluetooth.BluetoothRepository;
import app.cardconfig.ProductCardConfig;
import app.download.DownloadRepository;
import app.dispatch2.DispatchClickListener;
import app.melody.task.WhitelistRepository;
import app.melvalio.FragmentMenuClickListener;

/**
 * Ear-tip fit test in a bottom-sheet panel: with both earbuds worn, the app connects the data
 * channel, asks the earphones to test (doFitDetection) and shows the result they report
 * (CompactnessDetectionInfo on the Bluetooth layer) before the countdown runs out. Arguments:
 * device_mac_info, product_id, product_color.
 */
public class FitDetectionFragment extends COUIPanelFragment {
    public static final int CLASS_INIT = 0;
    public static final int INIT_FLAG = 0;
    private static final String TAG = "FitDetectionFragment";
    private static final long DETECTION_TIMEOUT = 20_000L;

    public String address;
    public String productId;
    /** The whitelist type of the product ("N" shows one detail picture, others left and right). */
    public String productType;
    public int connectState;
    public CompletableFuture<SetCommandStatusDTO> future;
    public DialogInterface.OnDismissListener dismissListener;

    public COUIToolbar toolbar;
    public TextView tipText;
    public TextView statusText;
    public View firstView;
    public View secondView;
    public View thirdView;
    public ImageView stepImageLeft;
    public ImageView stepImageRight;
    public ImageView detailImage;
    public ImageView leftImage;
    public ImageView rightImage;
    public Toast toast;
    public Toast checkToast;
    public Toast errorToast;
    public long lastClickTime;
    public CountDownTimer countdownTimer;
    private boolean detecting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        address = args.getString("device_mac_info");
        productId = args.getString("product_id");
        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(productId, args.getString("device_name"));
        productType = config != null ? config.getType() : null;
        countdownTimer = new CountDownTimer(DETECTION_TIMEOUT, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (detecting) {
                    LogUtil.w(TAG, "fit detection timed out");
                    showResult(null);
                }
            }
        };
    }

    @Override
    public void initView(View rootView) {
        toolbar = getToolbar();
        toolbar.setTitle(R.string.fit_detection_title);
        toolbar.getMenu().add(R.string.melody_common_close).setOnMenuItemClickListener(new FragmentMenuClickListener(this, 1));
        View page = LayoutInflater.from(requireContext()).inflate(R.layout.melody_ui_fit_detection, (android.view.ViewGroup) getContentView(), true);
        tipText = page.findViewById(R.id.fit_tip);
        statusText = page.findViewById(R.id.fit_status);
        firstView = page.findViewById(R.id.fit_step_first);
        secondView = page.findViewById(R.id.fit_step_second);
        thirdView = page.findViewById(R.id.fit_step_third);
        stepImageLeft = page.findViewById(R.id.fit_step_image_left);
        stepImageRight = page.findViewById(R.id.fit_step_image_right);
        detailImage = page.findViewById(R.id.fit_detail_image);
        leftImage = page.findViewById(R.id.fit_left_image);
        rightImage = page.findViewById(R.id.fit_right_image);
        statusText.setOnClickListener(new DispatchClickListener(this, 5));
        resetDetection(null);

        EarphoneRepository2 repository = EarphoneRepository2.getInstance();
        app.async.LiveDataHelper.mapOnMain(repository.getEarphoneStateLiveData(address), com.oplus.melody.model.repository.earphone.EarphoneDTO::getConnectionState)
                .observe(getViewLifecycleOwner(), new FitDetectionObserver(this, 0));
        MutableLiveData<ProductCardConfig> resources = new MutableLiveData<>();
        resources.observe(getViewLifecycleOwner(), new FitDetectionObserver(this, 1));
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int colorId = parseColor(args.getString("product_color"));
        CompletableFuture<?> control = DownloadRepository.getInstance().downloadControl(colorId, productId);
        if (control != null) {
            control.thenAccept(config -> resources.postValue((ProductCardConfig) config));
        }
        // The earphones report the test's outcome as a compactness event on the Bluetooth layer.
        BluetoothRepository.getInstance().getReceiveData().observe(getViewLifecycleOwner(), dto -> {
            if (detecting && dto != null && dto.getData() instanceof CompactnessDetectionInfo) {
                showResult(new EarphoneDataMapper(13).apply(dto.getData()));
            }
        });
    }

    private static int parseColor(String color) {
        try {
            return color != null ? Integer.parseInt(color) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The start button takes taps (true) or not, while the data channel connects. */
    public void setDetecting(boolean enabled) {
        detecting = !enabled && future != null;
        if (statusText != null) {
            statusText.setEnabled(enabled);
        }
    }

    /** Back to the start: the three steps, the earbud pictures, the start button. */
    public void resetDetection(Object ignored) {
        detecting = false;
        if (future != null) {
            future.cancel(true);
            future = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        toolbar.setTitle(R.string.fit_detection_title);
        tipText.setVisibility(View.GONE);
        firstView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        thirdView.setVisibility(View.VISIBLE);
        stepImageLeft.setImageDrawable(null);
        stepImageRight.setImageDrawable(null);
        statusText.setText(R.string.fit_detection_start);
        statusText.setEnabled(true);
    }

    /** The test failed (an error reply, or the chain failed): the failure is shown. */
    public void refresh(Object ignored) {
        showResult(null);
    }

    /** The earphones refused the test; message (or a general one) is shown, and it can be tried again. */
    public void handleResult(String message) {
        detecting = false;
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(message != null ? message : getString(R.string.fit_detection_failed));
        statusText.setText(R.string.fit_detection_retry);
        statusText.setEnabled(true);
    }

    /**
     * The test's outcome: a DeviceDetectStatus the earphones reported, or null when it failed or
     * timed out.
     */
    public void showResult(Object result) {
        detecting = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (!isAdded()) {
            return;
        }
        DeviceDetectStatus status = result instanceof DeviceDetectStatus ? (DeviceDetectStatus) result : null;
        int text;
        if (status == null || status.isDetectError()) {
            text = R.string.fit_detection_failed;
        } else if (status.getDetectStatus() == DeviceDetectStatus.DETECT_STATUS_SUCCESS) {
            text = R.string.fit_detection_good;
        } else {
            text = R.string.fit_detection_stopped;
        }
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(text);
        statusText.setText(R.string.fit_detection_retry);
        statusText.setEnabled(true);
    }

    /** A tap on "test again": back to the start, and the test starts over on the next tap. */
    public void restart() {
        resetDetection(null);
    }

    /** The earphones disconnected: a running test ends and the page says so. */
    public void onConnectionLost() {
        if (tipText == null) {
            return;
        }
        resetDetection(null);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.fit_detection_disconnected_tip);
        statusText.setEnabled(false);
    }

    /** The earbuds are not both worn: the test does not start; the hint toast goes. */
    public void dismissStatus() {
        checkToast = toast;
        tipText.setVisibility(View.GONE);
        statusText.setEnabled(BluetoothAdapter.checkBluetoothAddress(address));
    }

    /** The close item: the panel closes, and the host page with it. */
    public void handleMenuItemClick() {
        resetDetection(null);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (future != null) {
            future.cancel(true);
        }
        super.onDestroy();
    }
}

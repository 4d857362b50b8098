/*
 * Receives the result of an SPP connection attempt made for fit detection and, when the connection
 * to the fragment's own address succeeds, sends the detection request and puts the fragment's
 * views into the measuring state. Any other result leaves the fragment in its detecting state
 * instead.
 */
package app.callbacks3;

import android.text.TextUtils;
import android.view.View;

import app.quaverex.RenmeZoConnectSppManager;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

public final class FitDetectionConnectListener implements RenmeZoConnectSppManager.ConnectCallback {
    public final FitDetectionFragment fragment;

    public FitDetectionConnectListener(FitDetectionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override // app.quaverex.RenmeZoConnectSppManager$ConnectCallback
    public final void onConnecting() {
        // Passes false to setDetecting while the link is still pending, the same value used once a
        // successful result arrives.
        this.fragment.setDetecting(false);
    }

    @Override // app.quaverex.RenmeZoConnectSppManager$ConnectCallback
    public final void onResult(int status, String address) {
        LogUtil.info("FitDetectionFragment", "m_spp_le.onConnectResult.doFitDetection, status: "+status+", addr: "+address, null);
        FitDetectionFragment fragment = this.fragment;
        // Both checks must pass. A status of 0 reported for some other address, such as a leftover
        // attempt, falls to the else branch like a failure.
        if (TextUtils.equals(address, fragment.address) && status == 0) {
            // Any earlier request is cancelled before the field is overwritten, so the fragment
            // tracks only the newest request.
            if (fragment.future != null) {
                fragment.future.cancel(true);
            }
            fragment.future = EarphoneRepository2.getInstance().doFitDetection(fragment.address);
            // Kind 1 selects the detection-result branch in both objects. The consumer reads the
            // command status, and the handler deals with a cancel or an exception.
            fragment.future.thenAccept(new FitDetectionStatusConsumer(fragment, 1)).exceptionally(new FitDetectionErrorHandler(fragment, 1));
            fragment.setDetecting(false);
            fragment.tipText.setVisibility(View.VISIBLE);
            fragment.tipText.setText(2131887534);
            fragment.toolbar.setTitle(2131887535);
            // INVISIBLE rather than GONE keeps the three step views' layout space while the
            // countdown runs.
            fragment.firstView.setVisibility(View.INVISIBLE);
            fragment.secondView.setVisibility(View.INVISIBLE);
            fragment.thirdView.setVisibility(View.INVISIBLE);
            fragment.stepImageLeft.setImageResource(2131232077);
            fragment.stepImageRight.setImageResource(2131232080);
            // The timer starts only after the request is sent, and FitDetectionStatusConsumer
            // cancels it when the send status is nonzero.
            fragment.countdownTimer.start();
        } else {
            // A failed status or a mismatched address hands control back to the detecting state.
            fragment.setDetecting(true);
        }
    }
}

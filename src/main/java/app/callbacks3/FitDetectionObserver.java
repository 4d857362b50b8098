/*
 * Observes two kinds of values for the fit-detection fragment, with kind choosing which. Kind 0
 * receives connection-state integers, records each one in connectState and calls onConnectionLost
 * for any state other than 1 or 2. Any other kind receives a ProductCardConfig and loads earbud
 * images from the config's resource files. Product type "N" gets a single detail image, and every
 * other type gets a left/right pair. If either file of the pair is missing, Glide loads both
 * sides, using built-in drawables chosen by whether the product type is whitelisted.
 */
package app.callbacks3;

import android.net.Uri;

import app.cardconfig.ProductCardConfig;
import androidx.lifecycle.Observer;
import app.logging.LogFormatter;
import app.ui.attrs3.MelodyUiUtils;

import com.bumptech.glide.Glide;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;

import java.io.File;

public final class FitDetectionObserver implements Observer {
    public final int kind;
    public final FitDetectionFragment fragment;

    public FitDetectionObserver(FitDetectionFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (kind) {
            case 0: {
                int state = ((Integer) arg).intValue();
                // The state is stored on every change, including those that lead to the
                // lost-connection path.
                this.fragment.connectState = state;
                LogFormatter.logWithValue(state, "onConnectionStateChanged, connectState: ", "FitDetectionFragment");
                // Only states 1 and 2 keep the page as it is, so for example 0 or 3 calls
                // onConnectionLost.
                if (state != 1) {
                    if (state != 2) {
                        this.fragment.onConnectionLost();
                    }
                }

                return;
            }
            default: {
                ProductCardConfig config = (ProductCardConfig) arg;
                FitDetectionFragment fragment = this.fragment;
                // The "N" path shows one detail image and never touches the left/right views. A
                // null file leaves the detail view unchanged.
                if ("N".equals(fragment.productType)) {
                    File detailFile = MelodyUiUtils.getResourceFile(fragment.getContext(), config.getDetailImageRes(), config.getRootPath());
                    if (detailFile != null) {
                        fragment.detailImage.setImageURI(Uri.fromFile(detailFile));
                    }

                    return;
                }

                File leftFile = MelodyUiUtils.getResourceFile(fragment.getContext(), config.getLeftImageRes(), config.getRootPath());
                File rightFile = MelodyUiUtils.getResourceFile(fragment.getContext(), config.getRightImageRes(), config.getRootPath());
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.info("FitDetectionFragment", "tryToLoadResource, left: " + leftFile + ", right: " + rightFile, null);
                }

                // setImageURI is used only when both files exist. One missing file sends both
                // sides through Glide so they stay consistent.
                if (leftFile != null && rightFile != null) {
                    fragment.leftImage.setImageURI(Uri.fromFile(leftFile));
                    fragment.rightImage.setImageURI(Uri.fromFile(rightFile));
                } else {
                    int leftFallback;
                    int rightFallback;
                    if (WhitelistUtils.isWhitelisted(fragment.productType)) {
                        leftFallback = 2131232136;
                        rightFallback = 2131232138;
                    } else {
                        leftFallback = 2131232135;
                        rightFallback = 2131232137;
                    }

                    // Glide shows the fallback drawable when the loaded model is null and the
                    // error drawable when a load fails. For example, an existing left file with a
                    // null right file loads the real left image and shows rightFallback on the
                    // right.
                    Glide.with(fragment).load(leftFile).fallback(leftFallback).error(leftFallback).into(fragment.leftImage);
                    Glide.with(fragment).load(rightFile).fallback(rightFallback).error(rightFallback).into(fragment.rightImage);
                }

                return;
            }
        }
    }
}

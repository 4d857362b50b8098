/*
 * Handles two click targets on the lab screen: kind 0 opens the auto-volume control page, and any
 * other kind opens the speech-perception page. Both build a Router route to a fixed path and pass
 * the fragment's address, device name, product id and product color as extras under the same keys.
 * Only the speech-perception path also reports a statistics event, and it depends on the
 * fragment's view model being set.
 */
package lab.ui;

import android.view.View;

import app.earphone.Router;

import app.ui.attrs3.MelodyUiUtils;

import app.melody.FunctionTracker;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import feature.FeatureType;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class LabClickListener implements View.OnClickListener {
    public final int kind;
    public final LabFragment host;

    public LabClickListener(final LabFragment fragment, final int n) {
        this.kind = n;
        this.host = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0:
                // Only this branch passes the clicked view, which the route navigates from.
                openAutoVolume(host, view);
                break;
            default:
                openSpeechPerception(host);
                break;
        }
    }

    private static void openSpeechPerception(final LabFragment fragment) {
        MelodyUiUtils instance = MelodyUiUtils.getInstance();
        instance.getClass();
        Lazy lazyValue = Router.lazyInstance;
        Router route = Router.Factory.create("/ui/speech_perception");
        route.putExtra("device_mac_info", fragment.address);
        route.putExtra("device_name", fragment.deviceName);
        route.putExtra("product_id", fragment.productId);
        route.putExtra("product_color", fragment.productColor);
        // The route starts from the fragment's context before the view-model check, so the page
        // opens even if the check below throws.
        route.start(fragment.getContext());
        String productId = fragment.productId;
        String address = fragment.address;
        // When viewModel is set, tracker event 64 is reported with the product id, the address and
        // the earphone's statistics name, built from whatever findEarphone returns. When it is not
        // set, an UninitializedPropertyAccessException naming mLabVM is thrown.
        if (fragment.viewModel != null) {
            EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
            FeatureType featureType = FeatureType.NOISE_REDUCE;
            FunctionTracker.report(64, productId, address, EarphoneUtils.toStatisticsName(earphone), "");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mLabVM");
            throw null;
        }
    }

    private static void openAutoVolume(final LabFragment fragment, final View view) {
        MelodyUiUtils instance = MelodyUiUtils.getInstance();
        instance.getClass();
        Lazy lazyValue = Router.lazyInstance;
        Router route = Router.Factory.create("/ui/control_auto_volume");
        route.putExtra("device_mac_info", fragment.address);
        route.putExtra("device_name", fragment.deviceName);
        route.putExtra("product_id", fragment.productId);
        route.putExtra("product_color", fragment.productColor);
        // route_from marks the lab screen as the origin, and the speech-perception route sets no
        // such extra.
        route.putExtra("route_from", "lab");
        route.navigateFrom(view);
    }
}

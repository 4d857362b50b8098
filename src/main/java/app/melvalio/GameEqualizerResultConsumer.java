/*
 * Receives the result of a game equalizer set command. Only when the status is zero does it log
 * success and report a tracking event. That event carries the fragment's product id and device
 * address, a value derived from the earphone found at that address, and the requested state.
 */
package app.melvalio;

import app.melody.FunctionTracker;
import com.oplus.melody.common.util.LogUtil;
import feature.FeatureType;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class GameEqualizerResultConsumer implements Consumer {

    public final MelvaLioFragment fragment;
    public final boolean enable;

    public GameEqualizerResultConsumer(MelvaLioFragment melvaLioFragment, boolean z10) {
        this.fragment = melvaLioFragment;
        this.enable = z10;
    }

    @Override
    public final void accept(Object obj) {
        // Any nonzero status counts as failure; it is logged and nothing is reported.
        if (((SetCommandStatusDTO) obj).getSetCommandStatus() != 0) {
            LogUtil.i("MelvaLioFragment", "setGameEqualizerEnable failed ");
            return;
        }
        LogUtil.i("MelvaLioFragment", "setGameEqualizerEnable succeed ");
        MelvaLioFragment melvaLioFragment = fragment;
        String str = melvaLioFragment.productId;
        String str2 = melvaLioFragment.deviceAddress;
        melvaLioFragment.viewModel.getClass();
        // Throws if the device address is null, before that address is used to look up the
        // earphone.
        Intrinsics.checkNotNullParameter(str2, "macAddress");
        String t9 = EarphoneUtils.t(EarphoneRepository2.getInstance().findEarphone(str2));
        FeatureType featureType = FeatureType.NOISE_REDUCE;
        // Reports event code 40 with the enable flag as text, so true is sent as "1" and false as
        // "0".
        FunctionTracker.report(40, str, str2, t9, String.valueOf(enable ? 1 : 0));
    }
}

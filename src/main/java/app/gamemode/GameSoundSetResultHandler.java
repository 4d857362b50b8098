/*
 * Result callback for a game sound switch request. On status 0 it posts a UI update to the
 * fragment's view, logs success and reports a tracking event with product info from the view
 * model; any other status is only logged. Both cases return Unit.
 */
package app.gamemode;

import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import feature.FeatureType;

import app.dispatch4.SwitchRunnable;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment;
import com.oplus.melody.ui.component.detail.gamemode.GameSetViewModel;

import kotlin.Unit;

public final class GameSoundSetResultHandler implements Function1 {
    public final String address;
    public final boolean enable;
    public final GameSetFragment fragment;
    public final String productId;

    public GameSoundSetResultHandler(GameSetFragment gameSetFragment, boolean enable, String address, String productId) {
        this.fragment = gameSetFragment;
        this.enable = enable;
        this.address = address;
        this.productId = productId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int setCommandStatus = ((SetCommandStatusDTO) obj).getSetCommandStatus();
        boolean enable = this.enable;
        if (setCommandStatus == 0) {
            GameSetFragment gameSetFragment = this.fragment;
            View view = gameSetFragment.getView();
            if (view != null) {
                // The update is queued on the view and carries the requested enable value; it is
                // skipped when the fragment has no view.
                view.post(new SwitchRunnable(gameSetFragment, enable, 3));
            }
            LogUtil.i("GameSetFragment", "setGameSoundEnable enable:" + enable + " succeed ");
            // The view model is late-initialised; if it is unset this throws, even though the UI
            // update has already been posted.
            GameSetViewModel gameSetViewModel = this.fragment.mGameSetVM;
            if (gameSetViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGameSetVM");
                throw null;
            }
            String address = this.address;
            String productId = this.productId;
            String productInfo = EarphoneUtils.describe(gameSetViewModel.getProductInfo(productId));
            FeatureType featureType = FeatureType.NOISE_REDUCE;
            // Event code 45 tags this report, with "1" for enable or "0" for disable.
            AppTrackHelper.reportFunction(45, address, productId, productInfo, enable ? "1" : "0");
        } else {
            LogUtil.i("GameSetFragment", "setGameSoundEnable enable:" + enable + " failed ");
        }
        return Unit.INSTANCE;
    }
}

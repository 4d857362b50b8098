/*
 * Result callback for a game-mode switch request, built with the requested enable value, address,
 * product id, owning fragment and a mode. Mode 0 handles the main game-mode switch and any other
 * mode the game-mode enable setting. Both paths log success or failure and, on success, look up
 * product info through the fragment's view model and report a tracking event. It returns Unit so
 * it fits a Kotlin single-argument function.
 */
package app.gamemode;

import feature.FeatureType;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment;
import com.oplus.melody.ui.component.detail.gamemode.GameSetViewModel;

import kotlin.Unit;

public final class GameModeSetResultHandler implements Function1 {
    public final boolean enable;
    public final String address;
    public final String productId;
    public final GameSetFragment fragment;
    public final int mode;

    public GameModeSetResultHandler(boolean enable, String address, String productId, GameSetFragment gameSetFragment, int mode) {
        this.mode = mode;
        this.enable = enable;
        this.address = address;
        this.productId = productId;
        this.fragment = gameSetFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean enable = this.enable;
        String address = this.address;
        String productId = this.productId;
        GameSetFragment gameSetFragment = this.fragment;
        // Numeric form of the flag, 1 or 0, used by the default branch's report value.
        int enableValue = enable ? 1 : 0;
        int mode = this.mode;
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
        switch (mode) {
            case 0:
                // A set-command status of 0 means the command succeeded; any other value is
                // treated as a failure and only logged.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.i("GameSetFragment", "setGameModeMainEnable enable:" + enable + " succeed");
                    GameSetViewModel gameSetViewModel = gameSetFragment.mGameSetVM;
                    // The view model is a late-initialised fragment field; reaching this before it
                    // is set throws an uninitialised-property exception instead of continuing with
                    // null.
                    if (gameSetViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameSetVM");
                        throw null;
                    }
                    String productInfo = EarphoneUtils.describe(gameSetViewModel.getProductInfo(productId));
                    FeatureType featureType = FeatureType.NOISE_REDUCE;
                    // Event code 48 tags the main-switch report, with "1" for enable and "0" for
                    // disable.
                    AppTrackHelper.reportFunction(48, address, productId, productInfo, enable ? "1" : "0");
                    break;
                } else {
                    LogUtil.i("GameSetFragment", "setGameModeMainEnable enable:" + enable + " failed");
                    break;
                }
            default:
                // In this branch a null result fails fast with a descriptive exception before its
                // status is read.
                Intrinsics.checkNotNullParameter(setCommandStatusDTO, "result");
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.i("GameSetFragment", "setGameModeEnable enable:" + enable + " success");
                    GameSetViewModel gameSetViewModel = gameSetFragment.mGameSetVM;
                    if (gameSetViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameSetVM");
                        throw null;
                    }
                    String productInfo = EarphoneUtils.describe(gameSetViewModel.getProductInfo(productId));
                    FeatureType featureType = FeatureType.NOISE_REDUCE;
                    // Event code 29 tags this report; String.valueOf(enableValue) gives the same
                    // "1" or "0" text as the main-switch branch.
                    AppTrackHelper.reportFunction(29, address, productId, productInfo, String.valueOf(enableValue));
                    break;
                } else {
                    LogUtil.i("GameSetFragment", "setGameModeEnable enable:" + enable + " failed ");
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Positive-button handler of the game sound conflict dialog. It ignores rapid repeat taps,
 * dismisses and clears the shared notice dialog, and then starts an asynchronous request chosen by
 * package name and the low-latency flag. When that future completes, the outcome is handed to a
 * result consumer together with the position, the callback and the address.
 */
package app.gamemode;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.melody.FastClickUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.gamemode.GameSetViewModel;

import app.channelswitch.DispatchFunction;

import app.dispatch2.ResourceLoadFunction;

import app.dispatch4.DressResultConsumer;

import logging.LogHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class GameSoundMutexClickListener implements DialogInterface.OnClickListener {
    public final String address;
    public final int position;
    public final boolean lowLatencyDisabled;
    public final GameSetViewModel viewModel;
    public final GameSoundMutexHelper.MutexCallback callback;

    public GameSoundMutexClickListener(GameSetViewModel gameSetViewModel, String address, boolean lowLatencyDisabled, int position, GameSoundMutexHelper.MutexCallback mutexCallback) {
        this.viewModel = gameSetViewModel;
        this.address = address;
        this.lowLatencyDisabled = lowLatencyDisabled;
        this.position = position;
        this.callback = mutexCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        CompletableFuture future;
        // A second tap inside the fast-click window returns early, so the request is not sent
        // twice.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.v("GameSoundMutexHelper", "isFastDoubleClick return");
            return;
        }
        // The dialog lives in a static field on GameSoundMutexHelper; clearing it after dismissing
        // leaves no reference to the closed dialog.
        AlertDialog noticeDialog = GameSoundMutexHelper.noticeDialog;
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        GameSoundMutexHelper.noticeDialog = null;
        LogUtil.debug("GameSoundMutexHelper", "dealMutexNoticeDialog setPositiveButton");
        GameSetViewModel gameSetViewModel = this.viewModel;
        gameSetViewModel.getClass();
        String address = this.address;
        Intrinsics.checkNotNullParameter(address, "address");
        StringBuilder builder = new StringBuilder("safeCloseGameSound lowLatencyDisabled:");
        boolean lowLatencyDisabled = this.lowLatencyDisabled;
        LogHelper.appendAndLog(builder, lowLatencyDisabled, "GameSetViewModel");
        Context context = AppContextHolder.context;
        // The application context is a late-initialised static; if it is unset, an
        // uninitialised-property exception ends the click.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        List<String> list = DeviceFeatureUtils.names;
        // For this one package name the main game-mode switch is turned off directly, whatever the
        // low-latency flag says.
        if ("com.oneplus.twspods".equals(context.getPackageName())) {
            future = EarphoneRepository2.getInstance().setGameModeMainEnable(address, 40, false, false);
            Intrinsics.checkNotNullExpressionValue(future, "setGameModeMainEnable(...)");
        } else if (lowLatencyDisabled) {
            // turn game mode off first, then continue with the follow-up step
            CompletableFuture mainEnableFuture = EarphoneRepository2.getInstance().setGameModeMainEnable(address, 40, false, false);
            Intrinsics.checkNotNullExpressionValue(mainEnableFuture, "setGameModeMainEnable(...)");
            // The follow-up request is composed to start only after the first future completes, so
            // the two requests run in order rather than at the same time.
            future = mainEnableFuture.thenCompose(new app.melody.DispatchFunction(new DispatchFunction(7, gameSetViewModel, address), 5));
            Intrinsics.checkNotNullExpressionValue(future, "thenCompose(...)");
        } else {
            // When the flag is false, only the game sound state is set to 0 and the main switch is
            // left as it is.
            future = gameSetViewModel.setGameSoundState(0, address);
        }
        GameSoundMutexHelper.MutexCallback mutexCallback = this.callback;
        int position = this.position;
        // Position, callback and address are bound here so that the consumer receives them along
        // with the result.
        ResourceLoadFunction resourceLoadFunction = new ResourceLoadFunction(position, mutexCallback, address);
        // thenAccept runs on the completing thread, or at once if the future is already done;
        // onClick itself does not wait.
        future.thenAccept(new DressResultConsumer(resourceLoadFunction, 16));
    }
}

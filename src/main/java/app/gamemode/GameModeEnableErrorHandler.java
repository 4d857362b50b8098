/*
 * Error callback for a game-mode enable request: it receives the failure as a Throwable, logs it
 * together with the enable value it was built with, and returns null.
 */
package app.gamemode;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class GameModeEnableErrorHandler implements Function {
    public final boolean enable;

    public GameModeEnableErrorHandler(boolean enable) {
        this.enable = enable;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        // The captured enable value goes into the message so the log shows which direction of the
        // toggle failed.
        LogUtil.error("GameSetFragment", "setGameModeEnable enable:" + this.enable, throwable);
        return null;
    }
}

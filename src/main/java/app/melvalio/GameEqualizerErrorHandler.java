/*
 * Logs the Throwable passed to apply as an error under the MelvaLioFragment tag, then returns
 * null.
 */
package app.melvalio;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class GameEqualizerErrorHandler implements Function {
    @Override
    public final Object apply(Object obj) {
        LogUtil.e("MelvaLioFragment", "setGameEqualizerEnable", (Throwable) obj);
        return null;
    }
}

package callbacks;

import com.oplus.melody.common.util.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs once the earphones took a long-press option of the long-press volume page (kind 16 the
 * first earbud's, 15 the second's): it logs that they did.
 */
public final class SimpleCallback implements Function0<Unit> {
    public final int kind;

    public SimpleCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        LogUtil.i("LongPressVolumeViewModel", "setKeyFunction done for longPressVolume, option kind " + kind);
        return Unit.INSTANCE;
    }
}

/*
 * Supplies a value on demand, chosen by kind. Kind 0 returns the Looper of a SerialExecutor's
 * thread. Any other kind asks a Providers.Factory to create an object for the tag.
 */
package app.async;

import android.os.Looper;

import com.oplus.melody.common.util.LogUtil;

import kotlin.jvm.functions.Function0;

import provider.Providers;

public final class LooperSupplier implements Function0 {
    public final int kind;
    public final Object owner;
    public final String tag;

    public LooperSupplier(int kind, String tag, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.tag = tag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Message logging is attached only if verbose logging is enabled when invoke runs;
                // enabling it later does not add a printer to an already returned looper.
                Looper looper = ((SerialExecutor) this.owner).thread.getLooper();
                if (LogUtil.isVerboseEnabled()) {
                    looper.setMessageLogging(new LogPrinter(this.tag));
                }
                return looper;
            default:
                return ((Providers.Factory) this.owner).create(this.tag);
        }
    }
}

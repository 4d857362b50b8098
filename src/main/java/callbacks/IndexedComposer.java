package callbacks;

import com.oplus.melody.triangle.utils.BindAccountUtils;

import java.util.concurrent.CompletionStage;
import java.util.function.Function;

/**
 * The last stage of an account bind. Kind 11: the device centre's sync result for the address is
 * handed to BindAccountUtils with the key that the earphone held before.
 */
public final class IndexedComposer implements Function<Object, CompletionStage> {
    public final int kind;
    public final String address;
    public final String oldAccountKey;

    public IndexedComposer(int kind, String address, String oldAccountKey) {
        this.kind = kind;
        this.address = address;
        this.oldAccountKey = oldAccountKey;
    }

    @Override
    public CompletionStage apply(Object result) {
        if (this.kind != 11) {
            throw new IllegalStateException("IndexedComposer: unknown kind " + this.kind);
        }
        return BindAccountUtils.handleSyncToMyDeviceResult(this.address, this.oldAccountKey, (Integer) result);
    }
}

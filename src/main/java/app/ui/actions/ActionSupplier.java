package app.ui.actions;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.function.Supplier;

/**
 * Work handed to CompletableFuture.supplyAsync, by kind:
 * 10: the earphone record of the address (second argument) for HeadSetShootFragment, whose
 * CallbackConsumer 26 reads it.
 */
public final class ActionSupplier implements Supplier<Object> {
    private final int kind;
    private final Object target;
    private final Object argument;

    public ActionSupplier(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 10:
                return EarphoneRepository2.getInstance().getEarphone((String) argument);
            default:
                // Kind 8 (DeviceListFragment) is not described anywhere in the tree.
                LogUtil.w("ActionSupplier", "unsupported kind " + kind + " for " + argument);
                return null;
        }
    }
}

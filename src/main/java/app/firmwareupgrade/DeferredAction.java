/*
 * A deferred callback that casts its target to FirmwareUpgradeFragment and shows the
 * no-new-version view without firmware. DownloadErrorHandler schedules it with flag true after a
 * 304 or 404 check error.
 */
package app.firmwareupgrade;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kinds 0 and 1 both show the no-new-version view with no firmware and the flag.
 */
public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * Parameters come in the order target, flag, kind.
     */
    public DeferredAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 and 1 also falls through default to the same call, so no value is
        // rejected.
        switch (this.kind) {
            case 0:
                ((FirmwareUpgradeFragment) this.target).showCheckNoNewVersion(null, this.flag);
                return Unit.INSTANCE;
            case 1:
            default:
                ((FirmwareUpgradeFragment) this.target).showCheckNoNewVersion(null, this.flag);
                return Unit.INSTANCE;
        }
    }
}

/*
 * A deferred call that reports an upgrade error to the fragment. It calls onEventUpgradeError with
 * the mode captured at construction and returns Unit.
 */
package app.firmwareupgrade;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ModeCallTask implements Function0 {
    public final FirmwareUpgradeFragment fragment;
    public final int mode;

    public ModeCallTask(FirmwareUpgradeFragment firmwareUpgradeFragment, int mode) {
        this.fragment = firmwareUpgradeFragment;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // The mode is passed on as given, with no check of its range here.
        this.fragment.onEventUpgradeError(this.mode);
        return Unit.INSTANCE;
    }
}

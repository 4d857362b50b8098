package actions;

import app.firmwareupgrade.FirmwareUpgradeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A fragment's function of one value; kind 12: the firmware page's download progress (its view
 * model's state, in percent) goes to FirmwareUpgradeFragment.onDownloadProgress.
 */
public final class FragmentFunction implements Function1 {
    public final Object fragment;
    public final int kind;

    public FragmentFunction(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 12:
                ((FirmwareUpgradeFragment) this.fragment).onDownloadProgress((Integer) value);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}

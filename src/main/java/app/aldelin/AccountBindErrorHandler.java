/*
 * Error callback for a failed asynchronous step, chosen by kind. Kind 0 hands the throwable,
 * target and flag to HearingOptimizeItem.onSetCommandFailed. Any other kind logs the throwable for
 * a DetailMainFragment target and reports result 2 with the flag.
 */
package app.aldelin;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;

import java.util.function.Function;

import app.detail4.DetailMainFragment;

public final class AccountBindErrorHandler implements Function {

    public final int kind;
    public final Object target;
    public final boolean enabled;

    /**
     * obj must be a Throwable, and target must match the kind's cast, or a ClassCastException is
     * thrown.
     */
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return HearingOptimizeItem.onSetCommandFailed((HearingOptimizeItem) this.target, this.enabled, (Throwable) obj);
            default:
                Throwable th = (Throwable) obj;
                DetailMainFragment detailMainFragment = (DetailMainFragment) this.target;
                // Throws NullPointerException here, before anything is logged, when target is
                // null.
                detailMainFragment.getClass();
                LogUtil.log(5, "DetailMainFragment", "OnBindOrUnbindAccountClick e2", th);
                detailMainFragment.notifyResult(2, this.enabled);
                return null;
        }
    }

    public AccountBindErrorHandler(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.enabled = z;
    }
}

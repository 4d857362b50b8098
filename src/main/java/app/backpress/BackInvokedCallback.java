/*
 * Bridges the platform back-invoked callback to a target chosen by kind: kind 0 runs the target as
 * a no-argument Kotlin function, and any other kind calls handleBackInvoked on it.
 */
package app.backpress;

import android.window.OnBackInvokedCallback;

import back.BackInvokedHandler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackInvokedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                // The target must match the kind given to the constructor, or this cast throws
                // ClassCastException.
                Function0 onBackInvoked = (Function0) this.target;
                Intrinsics.checkNotNullParameter(onBackInvoked, "$onBackInvoked");
                onBackInvoked.invoke();
                break;
            default:
                ((BackInvokedHandler) this.target).handleBackInvoked();
                break;
        }
    }
}

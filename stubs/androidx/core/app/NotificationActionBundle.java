// Stand-in for a shrunk AndroidX Core helper (an action written into a Bundle, not public API); the
// upgrade service's pre-Android-8 notification branch calls it for the car extender's actions.
package androidx.core.app;

import android.os.Bundle;

public final class NotificationActionBundle {
    public static Bundle getBundleForAction(NotificationCompat.Action action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.icon);
        bundle.putCharSequence("title", action.title);
        bundle.putParcelable("actionIntent", action.actionIntent);
        bundle.putBundle("extras", action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle());
        bundle.putBoolean("showsUserInterface", action.getShowsUserInterface());
        bundle.putInt("semanticAction", action.getSemanticAction());
        return bundle;
    }
}

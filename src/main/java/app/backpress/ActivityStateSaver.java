/*
 * Copies the host activity's result registry into a new Bundle when saved state is requested: the
 * registered keys with their request codes, the launched keys and the pending results, each under
 * its own key.
 */
package app.backpress;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import results.ResultRegistry;
import savedstate.StateRegistry;

public final class ActivityStateSaver implements StateRegistry.StateProvider {
    public final EqDialogDismissListener host;

    public ActivityStateSaver(EqDialogDismissListener host) {
        this.host = host;
    }

    @Override
    public final Bundle saveState() {
        int initToken = EqDialogDismissListener.INIT_TOKEN;
        EqDialogDismissListener activity = this.host;
        Bundle bundle = new Bundle();
        ResultRegistry registry = activity.resultRegistry;
        // getClass() throws NullPointerException here if the registry is null, so a missing
        // registry fails before any field is read.
        registry.getClass();
        LinkedHashMap linkedHashMap = registry.requestCodes;
        // Codes and keys both come from the same LinkedHashMap, so the two lists share one
        // iteration order and position i of each describes the same registration.
        bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(linkedHashMap.values()));
        bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(linkedHashMap.keySet()));
        bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
        bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.pendingResults));
        return bundle;
    }
}

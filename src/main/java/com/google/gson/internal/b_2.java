package com.google.gson.internal;

import android.content.Context;
import android.content.Intent;

import com.oplus.melody.common.util.ServiceUtils;

/**
 * The app's command intent: a request code (1001..1098) for the app's own background service,
 * with its arguments as param_* extras put by the caller. The name is the one the callers import;
 * only the two command members are here (the tree's other helpers
 * under this name are mended at their callers).
 */
public final class b_2 {

    private b_2() {
    }

    /** An explicit intent for the alive service that carries the request code as its action. */
    public static Intent w(int code, Context context) {
        return new Intent(String.valueOf(code))
                .setClassName(context.getPackageName(), ServiceUtils.ALIVE_SERVICE);
    }

    /** Sends the command intent to the service. */
    public static void T(Context context, Intent intent) {
        ServiceUtils.startService(context, intent);
    }
}

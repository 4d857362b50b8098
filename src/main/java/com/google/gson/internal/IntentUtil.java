package com.google.gson.internal;

import host.DressHost;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** DressCallbackAdapter's call on a dress host: the block runs on the host, at once. */
public final class IntentUtil {
    private IntentUtil() {
    }

    public static Object callSuspend(DressHost host, Function1 block, Continuation continuation) {
        return block.invoke(host);
    }
}

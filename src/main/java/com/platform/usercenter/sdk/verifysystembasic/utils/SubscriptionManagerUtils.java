package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.content.Context;
import android.telephony.SubscriptionManager;

import java.lang.reflect.Method;

/**
 * The subscription ids of a SIM slot.
 */
public final class SubscriptionManagerUtils {

    private SubscriptionManagerUtils() {
    }

    /** Android 5.1 and later: the int ids of the slot, or null when the slot has none. */
    public static int[] getSubIdAfter21(Context context, int slotIndex) {
        SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
        return manager == null ? null : manager.getSubscriptionIds(slotIndex);
    }

    /** Android 5.0: the long ids of the slot (SubscriptionManager.getSubId(int) of that version). */
    public static long[] getSubId21(Context context, int slotIndex) throws ReflectiveOperationException {
        Method getSubId = SubscriptionManager.class.getMethod("getSubId", int.class);
        return (long[]) getSubId.invoke(null, slotIndex);
    }
}

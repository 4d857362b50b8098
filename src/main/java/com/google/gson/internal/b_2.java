package com.google.gson.internal;

import android.content.Context;
import android.content.Intent;

import com.oplus.melody.common.util.ServiceUtils;

/**
 * The app's command intent: a request code (1001..1098) for the app's own background service,
 * with its arguments as param_* extras put by the caller. The name is the one the callers import;
 * only the two command members and the CRC-16 of a byte array are here (the tree's other helpers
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

    /** CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF, no reflection, no final xor) of the first length bytes. */
    public static int A(int length, byte[] bytes) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}

package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

/**
 * Kind 0 records the SPP-over-GATT state that event 1048674 reports in the earphone's status (the
 * setter of updateEarphoneField). Kind 1 logs how fetching the zen mode file of the address ended,
 * kind 2 how loading its active scene ended.
 */
public final class ActiveSceneCallback implements BiConsumer {
    private static final String TAG = "ZenModeRepository";
    private final String address;
    private final int kind;

    public ActiveSceneCallback(String address, int kind) {
        this.address = address;
        this.kind = kind;
    }

    @Override
    public void accept(Object first, Object second) {
        switch (kind) {
            case 0:
                ((EarphoneStatus) second).setSppOverGattConnectionState((Integer) first);
                return;
            case 1:
                if (second instanceof Throwable) {
                    LogUtil.w(TAG, "fetchZenModeFile failed " + LogUtil.maskAddress(address), (Throwable) second);
                } else {
                    LogUtil.d(TAG, "fetchZenModeFile done " + LogUtil.maskAddress(address) + " " + first);
                }
                return;
            default:
                if (second instanceof Throwable) {
                    LogUtil.w(TAG, "getActiveSceneV2 failed " + LogUtil.maskAddress(address), (Throwable) second);
                } else {
                    LogUtil.d(TAG, "getActiveSceneV2 " + LogUtil.maskAddress(address) + " " + first);
                }
                return;
        }
    }
}

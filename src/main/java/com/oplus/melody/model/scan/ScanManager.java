package com.oplus.melody.model.scan;

import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the user-agreement screens that are open; while one is, the scan waits for the answer. */
public final class ScanManager {
    private static final String TAG = "ScanManager";
    private static final ScanManager INSTANCE = new ScanManager();

    public final AtomicInteger count = new AtomicInteger();

    private ScanManager() {
    }

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void onCountChanged(int count) {
        LogUtil.debug(TAG, "statement screens open: " + count);
    }
}

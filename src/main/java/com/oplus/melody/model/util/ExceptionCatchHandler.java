package com.oplus.melody.model.util;

import com.oplus.melody.common.util.LogUtil;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The main process's handler of uncaught exceptions: made once (lazyInstance), it puts itself in
 * front of the default handler, logs the exception with its thread and hands it on.
 */
public final class ExceptionCatchHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ExceptionCatchHandler";
    public static final Lazy<ExceptionCatchHandler> lazyInstance = LazyKt.lazy(ExceptionCatchHandler::new);

    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionCatchHandler() {
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtil.e(TAG, "uncaughtException in " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

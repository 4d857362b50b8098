/*
 * Routes a completion result (a value and a throwable) by kind: kind 0 passes the Void result and
 * error, with the context payload and start time, to HeyMelodyApplication.onInitFinished; any
 * other kind treats the payload as a download key, drops it from the shared pendingDownloads map
 * and may log the outcome.
 */
package app.koin;

import app.hearing.ResultFunction;

import android.content.Context;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.SmartHomeIotCallHelper;

import java.io.File;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

public final class DownloadCompleteCallback implements BiConsumer {
    public final int kind;
    public final Object payload;
    /**
     * Subtracted from System.nanoTime(), so it must be a reading from that same clock.
     */
    public final long startTimeNanos;

    public DownloadCompleteCallback(int kind, long startTimeNanos, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.startTimeNanos = startTimeNanos;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Void arg0 = (Void) obj;
                Throwable th = (Throwable) obj2;
                HeyMelodyApplication.onInitFinished((Context) payload, startTimeNanos, arg0, th);
                return;
            }
            default: {
                File file = (File) obj;
                Throwable th = (Throwable) obj2;
                ConcurrentHashMap concurrentHashMap = SmartHomeIotCallHelper.pendingDownloads;
                String key = (String) payload;
                // The key is removed before logging and whether or not th is set, so failed
                // downloads leave the map too.
                concurrentHashMap.remove(key);
                if (LogUtil.isLoggable()) {
                    // A null file logs size=0; a 2,500,000 ns gap logs time=2 because toMillis
                    // truncates.
                    String str = "downloadFile END " + key + " size=" + ((Long) Optional.ofNullable(file).map(new ResultFunction(26)).orElse(0L)) + " time=" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNanos);
                    LogUtil.e("SmartHomeIotCallHelper", str, th);
                    return;
                }
                return;
            }
        }
    }
}

/*
 * Logs how many uptime milliseconds passed between a start time and the completion of an
 * asynchronous settings load, passing the optional failure along to the log call at level 5 under
 * the MelodyModelManager tag.
 */
package app.model;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

public final class InitTimingCallback implements BiConsumer {
    public final long startTime;

    public InitTimingCallback(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Used as a whenComplete callback, so obj is the loaded SharedPreferences (null on failure)
     * and obj2 is the Throwable (null on success).
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        long startTime = this.startTime;
        SharedPreferences sharedPreferences = (SharedPreferences) obj;
        Throwable error = (Throwable) obj2;
        StringBuilder builder = new StringBuilder("<init> settings timeMillis=");
        // Uses SystemClock.uptimeMillis on both ends, so the value ignores deep sleep and
        // wall-clock changes; starting at 1000 and completing at 1250 logs timeMillis=250.
        builder.append(SystemClock.uptimeMillis() - startTime);
        LogUtil.log(5, "MelodyModelManager", builder.toString(), error);
    }
}

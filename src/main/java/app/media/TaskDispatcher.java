/*
 * Groups small static helpers with one callback object. closeRetriever ends the given object
 * according to its runtime type. The append helpers write values into a caller-supplied
 * StringBuilder and log the whole text through LogUtil at a chosen level, masking string values
 * first. An instance maps an EarphoneDTO to a value chosen by kind, and as a preference click
 * handler it shows a toast. The helpers leave the caller's builder changed, so reusing one builder
 * carries old text into the next log line.
 */
package app.media;

import com.oplus.melody.common.util.ToastUtil;

import android.media.MediaMetadataRetriever;

import androidx.arch.core.util.Function;
import androidx.preference.Preference;

import discovery.EarphoneBatteryState;


import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;



import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class TaskDispatcher implements Function<Object, Object>, Preference.OnPreferenceClickListener {
    // Selects which callback behaviour this instance provides.
    public final int kind;

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    // Closes the retriever; an executor is shut down and awaited instead.
    public static void closeRetriever(MediaMetadataRetriever retriever) throws IOException {
        try {
            if (retriever instanceof AutoCloseable) {
                ((AutoCloseable) retriever).close();
                return;
            }
            if (retriever instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) retriever;
                // The shared common pool is left running, because shutting it down has no effect
                // and waiting for it to terminate would not end.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in day-long steps until termination. The first interrupt triggers
                        // shutdownNow and later ones are absorbed. The interrupt flag is restored
                        // after the loop so the caller still sees it.
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            }
            // Reached only when neither type test matched. release then frees the retriever's
            // resources.
            retriever.release();
        } catch (Throwable thrown) {
            // Any failure, including the checked IOException from close, leaves unchanged through
            // sneakyThrow, which always throws, so no value is ever returned here.
            throw sneakyThrow(thrown);
        }
    }

    public static void appendMaskedAndLog(String value, StringBuilder builder, String tag) {
        // Only the new value is masked, not the text already in the builder. The whole line is
        // logged at verbose level.
        builder.append(LogUtil.mask(value));
        LogUtil.verbose(tag, builder.toString());
    }

    /**
     * Example: first 2, separator "/", second 5 and suffix ")" append "2/5)". Nothing is logged.
     */
    public static void appendValues(StringBuilder builder, int first, String separator, int second, String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    public static void appendAndLog(StringBuilder builder, boolean flag, String tag) {
        builder.append(flag);
        LogUtil.debug(tag, builder.toString());
    }

    /** The value is masked and appended, and the line is logged at info level. */
    public static void appendInfo(String value, StringBuilder builder, String tag) {
        builder.append(LogUtil.mask(value));
        LogUtil.info(tag, builder.toString());
    }

    /** The same, logged at debug level. */
    public static void debugAppendAddress(String value, StringBuilder builder, String tag) {
        builder.append(LogUtil.mask(value));
        LogUtil.debug(tag, builder.toString());
    }

    /** The same, logged as a warning. */
    public static void logFailure(String value, StringBuilder builder, String tag) {
        builder.append(LogUtil.mask(value));
        LogUtil.warn(tag, builder.toString());
    }

    /**
     * appendBoolean and logResult both delegate to appendAndLog, so each appends the flag and logs
     * at debug level.
     */
    public static void appendBoolean(StringBuilder builder, boolean flag, String tag) {
        appendAndLog(builder, flag, tag);
    }

    public static void logResult(StringBuilder builder, boolean flag, String tag) {
        appendAndLog(builder, flag, tag);
    }

    /**
     * at and appendFields both forward their arguments to appendValues unchanged.
     */
    public static void at(StringBuilder builder, int first, String separator, int second, String suffix) {
        appendValues(builder, first, separator, second, suffix);
    }

    public static void appendFields(StringBuilder builder, int first, String separator, int second, String suffix) {
        appendValues(builder, first, separator, second, suffix);
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        // Kind 4 returns null for a null DTO. The other branches read the connection state
        // directly from the DTO.
        EarphoneDTO dto = (EarphoneDTO) obj;
        switch (this.kind) {
            case 1:
                // Kind 1 boxes the state with Integer.valueOf. Kind 2 and every other value except
                // 4 return it directly.
                return Integer.valueOf(dto.getConnectionState());
            case 2:
                return dto.getConnectionState();
            case 4:
                return dto == null ? null : new EarphoneBatteryState(dto);
            default:
                return dto.getConnectionState();
        }
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // Shows a toast built from a string resource through the application context. Returning
        // true marks the click as handled.
        ToastUtil.show(AppContextHolder.context, AppContextHolder.context.getString(2131888047));
        return true;
    }

    // Rethrows any throwable without wrapping it in a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

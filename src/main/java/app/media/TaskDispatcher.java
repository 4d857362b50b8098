package app.media;

import C0.n_2;
import C0.r_2;

import android.media.MediaMetadataRetriever;

import androidx.preference.Preference;

import app.earphone.EarphoneSummary;

import app.util.convert.x_2;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.ui.base.DetailBaseViewModel.ConnectionStateProperty;

import app.media.util.q_2;

import j1.y_2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * One class serves several callback interfaces. The kind field decides which branch each callback
 * takes.
 */
public final class TaskDispatcher implements o.a_2, r_2, Preference.OnPreferenceClickListener, q_2.a_2 {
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
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // The loop waits up to a day per round until the executor terminates. The
                        // first interrupt triggers shutdownNow() once, and waiting continues after
                        // that.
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
                        // The interrupt was swallowed to keep waiting, so the thread's interrupt
                        // flag is restored here.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            }
            retriever.release();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The value is masked before it goes into the log line. The whole builder, not just the value,
     * is logged at verbose level.
     */
    public static void appendMaskedAndLog(String value, StringBuilder builder, String tag) {
        builder.append(LogUtil.mask(value));
        LogUtil.verbose(tag, builder.toString());
    }

    /**
     * Appends without spaces. For example, 3, "x", 4, ")" adds "3x4)".
     */
    public static void appendValues(StringBuilder builder, int first, String separator, int second, String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    /**
     * Same as above, but logged at debug level.
     */
    public static void appendAndLog(StringBuilder builder, boolean flag, String tag) {
        builder.append(flag);
        LogUtil.debug(tag, builder.toString());
    }

    /**
     * Kinds 6 and 7 get their own entry. Every other kind falls back to k1.a_2.
     */
    @Override // C0.r_2
    public n_2[] e() {
        switch (this.kind) {
            case 6:
                return new n_2[]{new j1.c_2()};
            case 7:
                return new n_2[]{new y_2()};
            default:
                return new n_2[]{new k1.a_2()};
        }
    }

    /**
     * Only kind 4 accepts a null dto and returns null. Kinds 1 and 2 call into the dto and throw
     * on null.
     */
    @Override // o.a_2
    public Object apply_2(Object obj) {
        EarphoneDTO dto = (EarphoneDTO) obj;
        switch (this.kind) {
            case 1:
                return Integer.valueOf(dto.getConnectionState());
            case 2:
                return dto.getConnectionState();
            case 4:
                return dto == null ? null : new EarphoneSummary(dto);
            default:
                return (Integer) ConnectionStateProperty.INSTANCE.get(dto);
        }
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        com.google.gson.internal.b_2.X(2131888047, AppContextHolder.context);
        return true;
    }

    /**
     * These constructors keep none of their arguments. Each one only fixes kind, so the overload
     * chosen selects the branch in invoke.
     */
    public TaskDispatcher(l0.b_2.a_2 eventTime) {
        this.kind = 22;
    }

    public TaskDispatcher(l0.b_2.a_2 eventTime, int value) {
        this.kind = 18;
    }

    public TaskDispatcher(l0.b_2.a_2 eventTime, int first, int second, boolean flag) {
        this.kind = 20;
    }

    public TaskDispatcher(l0.b_2.a_2 eventTime, int value, long time) {
        this.kind = 28;
    }

    public TaskDispatcher(l0.b_2.a_2 eventTime, long time, int value) {
        this.kind = 29;
    }

    /**
     * Here the caller supplies kind directly.
     */
    public TaskDispatcher(l0.b_2.a_2 eventTime, Object value, int kind) {
        this.kind = kind;
    }

    public TaskDispatcher(l0.b_2.a_2 eventTime, String name, long first, long second) {
        this.kind = 23;
    }

    public TaskDispatcher(l0.b_2.a_2 eventTime, boolean flag) {
        this.kind = 17;
    }

    public TaskDispatcher(l0.b_2.a_2 eventTime, boolean flag, int value) {
        this.kind = 16;
    }

    @Override // f0.q_2.a_2
    public void invoke(Object obj) {
        switch (this.kind) {
            // Reports a release-timeout error to the listener.
            case 10:
                x_2.c_2 listener = (x_2.c_2) obj;
                Oa.q_2 timeout = new Oa.q_2("Player release timed out.");
                listener.f(new k0.n_2(2, timeout, 1003));
                return;
            case 11:
                ((x_2.c_2) obj).z();
                return;
            // These branches only cast the argument and call getClass(). A null or wrongly typed
            // argument throws; otherwise nothing happens.
            case 15:
                ((l0.b_2) obj).getClass();
                return;
            case 16:
                ((l0.b_2) obj).getClass();
                return;
            case 17:
                ((l0.b_2) obj).getClass();
                return;
            case 18:
                ((l0.b_2) obj).getClass();
                return;
            case 19:
                ((l0.b_2) obj).getClass();
                return;
            case 20:
                ((l0.b_2) obj).getClass();
                return;
            case 21:
                ((l0.b_2) obj).getClass();
                return;
            case 22:
                ((l0.b_2) obj).getClass();
                return;
            case 23:
                ((l0.b_2) obj).getClass();
                return;
            case 24:
                ((l0.b_2) obj).getClass();
                return;
            case 25:
                ((l0.b_2) obj).getClass();
                return;
            case 26:
                ((l0.b_2) obj).getClass();
                return;
            case 27:
                ((l0.b_2) obj).getClass();
                return;
            case 28:
                ((l0.b_2) obj).getClass();
                return;
            default:
                ((l0.b_2) obj).getClass();
                return;
        }
    }

    // Rethrows any throwable without wrapping it in a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

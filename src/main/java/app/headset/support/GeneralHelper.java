package app.headset.support;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.session.L_2;
import androidx.media3.session.U0_2;
import androidx.media3.session.U_2;
import androidx.media3.session.V_2;
import androidx.media3.session.Y0_2;
import androidx.media3.session.Z_2;
import androidx.media3.session.d1_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.n0_2;
import androidx.media3.session.r_2;
import androidx.recyclerview.widget.RecyclerView;

import app.track.TrackEvent;
import app.track2.TrackUtils;

import app.util.convert.F_2;
import app.util.convert.m_2;
import app.util.convert.x_2;

import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import app.media.util.l_2;
import app.media.util.q_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * One class serving many callback interfaces. `kind` picks the behavior in each method, so the
 * same instance can answer differently per interface.
 */
public final class GeneralHelper implements o.a_2, z3.c_2, q_2.a_2, U_2.a_2, n0_2.e_2, U0_2.e_2, l_2, U0_2.c_2 {
    public final int kind;

    /**
     * The index and owner are ignored; the kind is always 10.
     */
    public GeneralHelper(int index, d1_2 owner) {
        this.kind = 10;
    }

    public GeneralHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Both arguments are ignored; the kind is always 20.
     */
    public GeneralHelper(String name, V_2 owner) {
        this.kind = 20;
    }

    /**
     * The source is ignored; the kind is always 13.
     */
    public GeneralHelper(F_2 source) {
        this.kind = 13;
    }

    /**
     * int arithmetic wraps silently on overflow, and a null text throws NullPointerException.
     * Example: "a" has hashCode 97, so offset 3 and factor 31 give (97 + 3) * 31 = 3100.
     */
    public static int combineHash(int offset, int factor, String text) {
        return (text.hashCode() + offset) * factor;
    }

    /**
     * Only add is called on the new transaction; any later step on it is left to the caller.
     */
    public static androidx.fragment.app.FragmentTransaction addFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        return transaction;
    }

    /**
     * Mind the parameter order: `value` is stored under `key`. The returned id comes from
     * TrackUtils, not from the event.
     */
    public static String buildInfo(track.TrackEvent trackEvent, String value, String key, String deviceNameValue, String deviceModelValue) {
        trackEvent.put(key, value);
        trackEvent.put(TrackUtils.getDeviceName(), deviceNameValue);
        trackEvent.put(DeviceFeatureUtils.getDeviceModel(), deviceModelValue);
        return TrackUtils.getTrackId();
    }

    public static K1.d_2 createWithValues(float first, float second) {
        K1.d_2 result = new K1.d_2();
        result.a(first);
        result.b(second);
        return result;
    }

    /**
     * A null resource matches none of the instanceof checks and ends in IllegalArgumentException.
     */
    public static void closeResource(AutoCloseable resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            resource.close();
        } else if (resource instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) resource;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean isTerminated = executorService.isTerminated();
                if (!isTerminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    do {
                        try {
                            isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    } while (!isTerminated);
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
        } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
        } else if (!(resource instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        } else {
            ((MediaDrm) resource).release();
        }
    }

    /**
     * The tag comes second here, unlike LogUtil.i. The value is appended as "true" or "false", so
     * "ok: " with true logs "ok: true".
     */
    public static void logBoolean(String message, String tag, boolean value) {
        LogUtil.i(tag, message + value);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
    }

    /**
     * The item is always appended at the end of the list; position is only advanced and returned,
     * so 4 with step 2 returns 6.
     */
    public static int readParcelableInto(Parcelable.Creator creator, Parcel parcel, ArrayList list, int position, int step) {
        list.add(creator.createFromParcel(parcel));
        return position + step;
    }

    /**
     * The caller's builder is changed, not copied. For example, "t=" with 5 and "ms" returns
     * "t=5ms" and leaves that text in the builder.
     */
    public static String appendAndBuild(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    @Override
    public void a(h0_2.c_2 callback, int index) {
        // getClass() only forces a NullPointerException when callback is null.
        callback.getClass();
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 15:
                ((Y0_2) obj).t();
                return;
            case 16:
                ((Y0_2) obj).B();
                return;
            // Kind 17 and any kind outside 15 to 19 both call m().
            case 17:
            default:
                ((Y0_2) obj).m();
                return;
            case 18:
                ((Y0_2) obj).w0();
                return;
            case 19:
                ((Y0_2) obj).g();
                return;
        }
    }

    @Override
    public Object apply_2(Object obj) {
        switch (this.kind) {
            case 0:
                return ((EarphoneDTO) obj).getKeyFunctionInfoList();
            case 1:
                return Integer.valueOf(((EarphoneDTO) obj).getConnectionState());
            case 2:
                return Integer.valueOf(((EarphoneDTO) obj).getCodecType());
            case 3:
                long value = ((Z0.c_2) obj).b;
                // Only this exact value, Long.MIN_VALUE + 1, maps to 0; Long.MIN_VALUE itself is
                // returned unchanged.
                if (value == -9223372036854775807L) {
                    return 0L;
                }
                return Long.valueOf(value);
            case 4:
                List<Integer> spineCalibrationResult = ((EarphoneDTO) obj).getSpineCalibrationResult();
                // This kind never returns null; a missing list becomes an immutable empty list.
                return spineCalibrationResult == null ? Collections.emptyList() : spineCalibrationResult;
            case 5:
                return Integer.valueOf(((EarphoneDTO) obj).getConnectionState());
            case 6:
                return Integer.valueOf(((EarphoneDTO) obj).getConnectionState());
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            default:
                // Every kind from 7 up lands here. A null field is rendered as "null" in the
                // joined text.
                m_2 entry = (m_2) obj;
                return entry.a + ": " + entry.b;
        }
    }

    @Override
    public void b(L_2 source) {
        switch (this.kind) {
            case 9:
                if (((androidx.media3.session.q_2) source).l()) {
                    throw null;
                }
                return;
            case 10:
                if (source.l()) {
                    r_2 config = source.K();
                    config.getClass();
                    f0.a_2.g(Looper.myLooper() == config.e.getLooper());
                    config.d.getClass();
                }
                return;
            default:
                if (((androidx.media3.session.q_2) source).l()) {
                    throw null;
                }
                return;
        }
    }

    @Override
    public void d(Y0_2 target, h0_2.d_2 controller, List list) {
        target.l(list);
    }

    @Override
    public void invoke(Object obj) {
        ((x_2.c_2) obj).Q(1);
    }

    @Override
    public Object j(n0_2 session, h0_2.d_2 controller, int index) {
        switch (this.kind) {
            case 14:
                ((Z_2) session).v(controller);
                throw null;
            default:
                Z_2 target = (Z_2) session;
                target.getClass();
                controller.d.getClass();
                throw null;
        }
    }
}

/*
 * Collects small stateless static helpers: a string-based hash combiner, a fragment-add step,
 * tracking-event filling, release of a resource by its runtime type, boolean logging, reading one
 * parcelable into a list, and appending to a builder. An instance also works as a Function from
 * EarphoneDTO to one of its fields, with the field fixed by the kind given at construction. The
 * instance holds only kind, which apply reads on each call.
 */
package app.headset.support;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.track.TrackEvent;
import app.track2.TrackUtils;

import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers, and a LiveData map function over EarphoneDTO picked by `kind`.
 */
public final class GeneralHelper implements androidx.arch.core.util.Function<EarphoneDTO, Object> {
    /**
     * Kind selects the branch in apply. Values 0, 1, 2 and 4 pick specific fields; 3, 5, 6 and any
     * other value return the connection state.
     */
    public final int kind;

    public GeneralHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Adds offset to the string's hash, then multiplies by factor in int arithmetic, so overflow
     * wraps. Example: text "a" (hash 97), offset 3 and factor 31 give (97 + 3) * 31 = 3100. A null
     * text throws NullPointerException.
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
     * Writes three entries into trackEvent: value under key, deviceNameValue under the key from
     * TrackUtils.getDeviceName(), and deviceModelValue under the key from
     * DeviceFeatureUtils.getDeviceModel(). It then returns TrackUtils.getTrackId().
     */
    public static String buildInfo(track.TrackEvent trackEvent, String value, String key, String deviceNameValue, String deviceModelValue) {
        trackEvent.put(key, value);
        trackEvent.put(TrackUtils.getDeviceName(), deviceNameValue);
        trackEvent.put(DeviceFeatureUtils.getDeviceModel(), deviceModelValue);
        return TrackUtils.getTrackId();
    }

    /**
     * Branches are tested in order. A null resource fails every instanceof test and ends in
     * IllegalArgumentException.
     */
    public static void closeResource(AutoCloseable resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            resource.close();
        } else if (resource instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) resource;
            // The common ForkJoinPool is never shut down here; only other executors go through the
            // shutdown-and-wait path.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean isTerminated = executorService.isTerminated();
                if (!isTerminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices until the executor terminates. The first interrupt
                    // escalates to shutdownNow, later interrupts are swallowed, and the loop keeps
                    // waiting either way.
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
                    // Restores the interrupt status that the loop swallowed, so the caller can
                    // still observe it.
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
     * The value is concatenated onto message, so "ok: " with true is logged under tag as "ok:
     * true".
     */
    public static void logBoolean(String message, String tag, boolean value) {
        LogUtil.i(tag, message + value);
    }

    /**
     * Reads one object from parcel through creator, appends it to list, and returns position
     * advanced by step. Example: position 4 with step 1 returns 5.
     */
    public static int readParcelableInto(Parcelable.Creator creator, Parcel parcel, ArrayList list, int position, int step) {
        list.add(creator.createFromParcel(parcel));
        return position + step;
    }

    /**
     * The returned string includes anything the builder already held. Example: an empty builder
     * with 42 and "ms" returns "42ms", and the builder keeps that text.
     */
    public static String appendAndBuild(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Boxes the int fields. Kind 4 replaces a null calibration list with an empty list, so that
     * branch never yields null; kind 0 returns the key-function list as it is, null included.
     */
    @Override
    public Object apply(EarphoneDTO obj) {
        switch (this.kind) {
            case 0:
                return obj.getKeyFunctionInfoList();
            case 1:
                return Integer.valueOf(obj.getConnectionState());
            case 2:
                return Integer.valueOf(obj.getCodecType());
            case 4:
                List<Integer> spineCalibrationResult = obj.getSpineCalibrationResult();
                return spineCalibrationResult == null ? Collections.emptyList() : spineCalibrationResult;
            case 5:
                return Integer.valueOf(obj.getConnectionState());
            case 6:
            default:
                return Integer.valueOf(obj.getConnectionState());
        }
    }
}

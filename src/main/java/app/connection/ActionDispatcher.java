/*
 * Turns earphone and Bluetooth objects into derived values through apply, with the branch picked
 * by the kind fixed at construction. Kind 0 yields the spine range list, kind 1 the three spine
 * switch states, and kind 2 a DeviceInfo pulled from one Bluetooth event. Kind 3 and any other
 * kind yield the connection state. The static helpers build text on a StringBuilder and either
 * return it or log it at debug level, and one writes the header of a list into a Parcel.
 */
package app.connection;

import android.os.Parcel;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Earphone mappers chosen by the kind fixed at construction, and text helpers for log lines.
 */
public final class ActionDispatcher implements Function {
    /**
     * Chooses the branch apply takes for the whole life of the instance.
     */
    public final int kind;
    /**
     * Returns the text of the whole builder, not just the appended part, and the builder keeps the
     * additions; "id=" with 5 and ';' gives "id=5;".
     */
    public static String appendPair(StringBuilder builder, int v, char suffixChar) {
        builder.append(v);
        builder.append(suffixChar);
        return builder.toString();
    }
    /**
     * Returns the builder still open so callers can keep appending; v 3 with "x" and ": " gives
     * "x3: ".
     */
    public static StringBuilder appendTriple(int v, String prefix, String middle) {
        return new StringBuilder(prefix).append(v).append(middle);
    }
    /**
     * Logs everything the builder holds after v is appended, so earlier appends show up in the
     * same log line.
     */
    public static void logWithIndex(StringBuilder builder, int v, String tag) {
        builder.append(v);
        LogUtil.d(tag, builder.toString());
    }
    /** The names other callers use for appendTriple and logWithIndex. */
    public static StringBuilder buildWithValue(int v, String prefix, String middle) {
        return appendTriple(v, prefix, middle);
    }
    public static StringBuilder concatInt(int v, String prefix, String middle) {
        return appendTriple(v, prefix, middle);
    }
    public static void appendAndLog(StringBuilder builder, int v, String tag) {
        logWithIndex(builder, v, tag);
    }
    public static void logAppended(StringBuilder builder, int v, String tag) {
        logWithIndex(builder, v, tag);
    }
    public static void appendBoolean(StringBuilder builder, boolean v, String tag) {
        builder.append(v);
        LogUtil.d(tag, builder.toString());
    }
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }
    public static String concatFour(String prefix, String first, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(suffix).toString();
    }
    /**
     * Offset 1 reads the last element: on a list of size 4 it reads index 3, while offset 0 or one
     * above the size asks List.get for an index out of range.
     */
    public static Object getFromEnd(int offset, List list) {
        return list.get(list.size() - offset);
    }
    public static String appendIndex(int index, String prefix) {
        return new StringBuilder(prefix).append(index).toString();
    }
    /**
     * Writes the flags and then the element count, and leaves each element for the caller to write
     * from the returned iterator, so a reader sees the count before the elements.
     */
    public static Iterator writeListHeader(Parcel dest, int writeFlags, List list) {
        dest.writeInt(writeFlags);
        dest.writeInt(list.size());
        return list.iterator();
    }

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object it) {
        switch (this.kind) {
            case 0:
                List<Float> spineRangeDetection = ((EarphoneDTO) it).getSpineRangeDetection();
                // A missing range becomes an immutable empty list, so callers never get null from
                // kind 0.
                return spineRangeDetection == null ? Collections.emptyList() : spineRangeDetection;
            case 1:
                EarphoneDTO dto = (EarphoneDTO) it;
                // The order is fixed as live monitor, cervical, then exercise remind, and readers
                // index the list by that position.
                return Arrays.asList(dto.getSpineLiveMonitorStatus(), dto.getSpineCervicalStatus(), dto.getSpineExerciseRemindStatus());
            case 2:
                BluetoothReceiveDTO bluetoothReceiveDTO = (BluetoothReceiveDTO) it;
                // A null event, a payload that is not a DeviceInfo, or any other event id all map
                // to null.
                if (bluetoothReceiveDTO == null || !(bluetoothReceiveDTO.getData() instanceof DeviceInfo) || bluetoothReceiveDTO.getEventId() != 1048649) {
                    return null;
                }
                return (DeviceInfo) bluetoothReceiveDTO.getData();
            case 3:
            default:
                return ((EarphoneDTO) it).getConnectionState();
        }
    }
}

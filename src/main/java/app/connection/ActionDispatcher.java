package app.connection;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.e_2;
import androidx.media3.session.L_2;
import androidx.media3.session.U0_2;
import androidx.media3.session.U_2;
import androidx.media3.session.W0_2;
import androidx.media3.session.Y0_2;
import androidx.media3.session.Z_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.n0_2;

import app.media.TaskDispatcher;
import app.media.util.RemoteCommand;
import app.util.convert.ConvertUtils;
import app.util.convert.MediaHandle;
import app.util.convert.MediaItemData;

import callback.Callback;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import function.Function2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A single class serves many callback interfaces. The kind value fixed at construction picks which
 * branch each method runs.
 */
public final class ActionDispatcher implements Function2, U_2.a_2, n0_2.e_2, RemoteCommand, U0_2.e_2, U0_2.c_2, U0_2.d_2, Callback {
    public final int kind;
    public static String appendPair(StringBuilder builder, int v, char suffixChar) {
        builder.append(v);
        builder.append(suffixChar);
        return builder.toString();
    }
    public static StringBuilder appendTriple(int v, String prefix, String middle) {
        return new StringBuilder(prefix).append(v).append(middle);
    }
    public static void logWithIndex(StringBuilder builder, int v, String tag) {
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
     * The offset counts from the end: 1 returns the last element and list.size() returns the
     * first.
     */
    public static Object getFromEnd(int offset, List list) {
        return list.get(list.size() - offset);
    }
    public static String appendIndex(int index, String prefix) {
        return new StringBuilder(prefix).append(index).toString();
    }
    /**
     * This writes the flags and then the element count, and returns an iterator so the caller can
     * write the elements after that header.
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
    public void a(h0_2.c_2 callback, int value) throws RemoteException {
        switch (this.kind) {
            case 12:
                // Kind 12 only null-checks the callback; getClass throws NullPointerException on
                // null and nothing else is invoked.
                callback.getClass();
                break;
            default:
                callback.c(value);
                break;
        }
    }

    @Override
    public void accept(Object param) {
        Y0_2 target;
        switch (this.kind) {
            case 14:
                target = (Y0_2)param;
                target.r0();
                break;
            case 15:
                target = (Y0_2)param;
                target.F();
                break;
            case 16:
                target = (Y0_2)param;
                target.A();
                break;
            case 17:
                target = (Y0_2)param;
                target.G();
                break;
            case 18:
                target = (Y0_2)param;
                target.H();
                break;
            case 20:
                target = (Y0_2)param;
                target.E();
                break;
            case 22:
                target = (Y0_2)param;
                target.n();
                break;
            // Every kind not listed above, including 19 and 21, falls through to b().
            default:
                target = (Y0_2)param;
                target.b();
                break;
        }
    }

    @Override
    public Object apply(Object it) {
        switch (this.kind) {
            case 0:
                List<Float> spineRangeDetection = ((EarphoneDTO) it).getSpineRangeDetection();
                // A missing detection list becomes an empty list, so callers never get null from
                // kind 0.
                return spineRangeDetection == null ? Collections.emptyList() : spineRangeDetection;
            case 1:
                EarphoneDTO dto = (EarphoneDTO) it;
                // The order is fixed: live-monitor, cervical, then exercise-remind status.
                return Arrays.asList(dto.getSpineLiveMonitorStatus(), dto.getSpineCervicalStatus(), dto.getSpineExerciseRemindStatus());
            case 2:
                BluetoothReceiveDTO bluetoothReceiveDTO = (BluetoothReceiveDTO) it;
                // This returns null unless the DTO is present, carries a DeviceInfo, and has this
                // exact event id.
                if (bluetoothReceiveDTO == null || !(bluetoothReceiveDTO.getData() instanceof DeviceInfo) || bluetoothReceiveDTO.getEventId() != 1048649) {
                    return null;
                }
                return (DeviceInfo) bluetoothReceiveDTO.getData();
            case 3:
                return ((EarphoneDTO) it).getConnectionState();
            default:
                Bundle bundle = (Bundle) it;
                Uri uri = (Uri) bundle.getParcelable(MediaItemData.Info.KEY_URI);
                // A Bundle without a URI fails here with NullPointerException before any other
                // field is read.
                uri.getClass();
                String string = bundle.getString(MediaItemData.Info.KEY_TITLE);
                String string2 = bundle.getString(MediaItemData.Info.KEY_ARTIST);
                // Missing start or end times default to 0.
                int i = bundle.getInt(MediaItemData.Info.KEY_START, 0);
                int i2 = bundle.getInt(MediaItemData.Info.KEY_END, 0);
                String string3 = bundle.getString(MediaItemData.Info.KEY_ALBUM);
                String string4 = bundle.getString(MediaItemData.Info.KEY_PATH);
                MediaItemData.Info.Builder builder = new MediaItemData.Info.Builder();
                builder.uri = uri;
                builder.title = ConvertUtils.normalize(string);
                builder.artist = string2;
                builder.startTime = i;
                builder.endTime = i2;
                builder.album = string3;
                builder.path = string4;
                return new MediaItemData.Info(builder);
        }
    }

    @Override
    public void b(L_2 impl) {
        switch (this.kind) {
            case 9:
                impl.h_2.e(26, new TaskDispatcher(11));
                break;
            default:
                impl.K().s(new e_2(impl.K(), 1));
                break;
        }
    }

    @Override
    public void c(Y0_2 target, h0_2.e_2 event) {
        W0_2.f(target, event);
    }

    @Override
    public void d(Y0_2 target, h0_2.d_2 info, List list) {
        target.l(list);
    }

    @Override
    public Object j(n0_2 source, h0_2.d_2 info, int i) {
        Z_2 impl = (Z_2) source;
        switch (this.kind) {
            case 19:
                impl.v(info);
                throw null;
            case 23:
                impl.v(info);
                throw null;
            default:
                impl.v(info);
                throw null;
        }
    }

    /**
     * The handle is not stored; this constructor only sets kind 12.
     */
    public ActionDispatcher(MediaHandle handle) {
        this.kind = 12;
    }
}

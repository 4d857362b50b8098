package app.gamemode;

import android.os.RemoteException;

import androidx.media3.session.L_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.m_2;
import androidx.media3.session.o_2;
import androidx.media3.session.u0_2;

import app.quaverex.EventSource;

import app.util.convert.x_2;

import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesConnectItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;

import app.media.util.q_2;

import playback.N_2;

/**
 * One adapter serves several callbacks. The target is cast to the type each callback expects, so
 * it has to match the callback that is invoked.
 */
public final class GameSetCallbackAdapter implements EventSource.RenmeZoFilterCallback, L_2.c_2, u0_2.f_2, q_2.a_2 {
    public final int arg;
    public final int mode;
    public final Object target;

    /**
     * The argument order is arg, mode, target; arg is passed unchanged to whichever callback runs.
     */
    public GameSetCallbackAdapter(int arg, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override // androidx.media3.session.L_2.c_2
    public void f(m_2 receiver, int value) throws RemoteException {
        receiver.o(((L_2) this.target).c, value, this.arg);
    }

    @Override // androidx.media3.session.u0_2.f_2
    public void g(h0_2.d_2 info) {
        ((u0_2) this.target).g.t.u0(o_2.s(this.arg));
    }

    @Override // app.quaverex.EventSource.RenmeZoFilterCallback
    public void onResult(boolean result) {
        // Modes 0, 3 and 5 each have their own item; every other mode treats the target as a
        // CollectLogsItem.
        switch (this.mode) {
            case 0:
                GameSetItem.handleFilterResult((GameSetItem) this.target, this.arg, result);
                return;
            case 3:
                MultiDevicesConnectItem.handleFilterResult((MultiDevicesConnectItem) this.target, this.arg, result);
                return;
            case 5:
                HiQualityAudioItem.handleFilterResult((HiQualityAudioItem) this.target, this.arg, result);
                return;
            default:
                CollectLogsItem.handleFilterResult((CollectLogsItem) this.target, this.arg, result);
                return;
        }
    }

    @Override // f0.q_2.a_2
    public void invoke(Object listener) {
        ((x_2.c_2) listener).s0(((N_2) this.target).a, this.arg);
    }
}

package app.callback;

import L.j_2;

import android.os.RemoteException;
import android.view.View;

import androidx.media3.session.h0_2;
import androidx.media3.session.o_2;
import androidx.media3.session.p_2;
import androidx.media3.session.u0_2;

import app.quaverex.EventSource;

import app.util.convert.n_2;
import app.util.convert.x_2;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.common.util.concurrent.u_2;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;

import app.media.util.l_2;
import app.media.util.q_2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * This class implements several listener types at once. Each method casts target to what its
 * interface needs, so an instance works only for the interface it was built for. kind is read only
 * by onResult.
 */
public final class CallbackDispatch implements EventSource.ResultListener, u0_2.f_2, l_2, j_2, q_2.a_2 {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The argument order is value, kind, target.
     */
    public CallbackDispatch(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        p_2 result;
        h0_2.d_2 controller = (h0_2.d_2) this.target;
        int value = this.value;
        Future future = (u_2) obj;
        // Cancellation and failure each map to a fallback result, so the browser still gets a
        // reply for this value.
        try {
            result = (p_2) future.get();
            f0.a_2.d(result, "LibraryResult must not be null");
        } catch (CancellationException e) {
            f0.c_2.i("MediaSessionStub", "Library operation cancelled", e);
            result = p_2.b(1);
        } catch (ExecutionException | InterruptedException e) {
            f0.c_2.i("MediaSessionStub", "Library operation failed", e);
            result = p_2.b(-1);
        }
        try {
            h0_2.c_2 callback = controller.d;
            f0.a_2.h(callback);
            callback.h(value, result);
        } catch (RemoteException e) {
            f0.c_2.i("MediaSessionStub", "Failed to send result to browser " + controller, e);
        }
    }

    @Override
    public final void g(h0_2.d_2 controller) {
        u0_2 stub = (u0_2) this.target;
        stub.g.t.v0(o_2.u(this.value));
    }

    @Override
    public final void onResult(boolean enabled) {
        switch (this.kind) {
            case 0:
                DiagnosticItem.onResult((DiagnosticItem) this.target, this.value, enabled);
                break;
            case 1:
                FitDetectionItem.onResult((FitDetectionItem) this.target, this.value, enabled);
                break;
            case 2:
                HighAudioItem.onResult((HighAudioItem) this.target, this.value, enabled);
                break;
            // Kinds other than 0 to 2 go to VoiceAssistItem.
            default:
                VoiceAssistItem.onResult((VoiceAssistItem) this.target, this.value, enabled);
                break;
        }
    }

    @Override
    public final void invoke(Object obj) {
        x_2.c_2 listener = (x_2.c_2) obj;
        n_2 data = (n_2) this.target;
        listener.f0(this.value, data);
    }

    @Override
    public final boolean perform(View view, j_2.a_2 arguments) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        sideSheetBehavior.setState(this.value);
        // The action is always reported as handled.
        return true;
    }
}

/*
 * Receives summary-state callbacks over binder. For code 1, onTransact reads a state, a type and
 * an optional Bundle. It then runs a SummaryStateTask with the stub's callback on the main thread.
 * The descriptor query is answered directly, and any other code goes to Binder.
 */
package summary.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.async.ThreadUtils;

import com.oplus.melody.common.util.LogUtil;

import app.service.speech.GlobalSummaryListenerStub;

import task.SummaryStateTask;

public interface GlobalSummaryListener extends IInterface {

    public static abstract class ListenerStub extends Binder implements GlobalSummaryListener {
        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only real call codes carry the token, and a caller that wrote a different token
            // makes enforceInterface throw.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.oplus.summary.IGlobalSummaryListener");
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.oplus.summary.IGlobalSummaryListener");
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            int state = data.readInt();
            int type = data.readInt();
            // A leading int of 0 means no Bundle was written, so the task receives null.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            GlobalSummaryListenerStub stub = (GlobalSummaryListenerStub) this;
            LogUtil.d("AISummaryHelper", "onCallSummaryState, state=" + state + ", type=" + type);
            // Posted to the main thread instead of running on the binder thread that received the
            // call.
            ThreadUtils.runOnMainThread(new SummaryStateTask(state, type, (kotlin.jvm.functions.Function3) stub.callback, bundle));
            reply.writeNoException();
            return true;
        }
    }
}

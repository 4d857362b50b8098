// Stand-in for the health app's RPC SDK: the service that the health app binds to and sends its
// messages to. Each call is checked against the caller's uid before the message is handed on.
package rpc;

import android.app.Service;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.heytap.health.rpc.RpcApi;
import com.heytap.health.rpc.RpcMsg;

public abstract class RpcBaseService extends Service {
    /** Transaction code of a message call. */
    public static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

    protected final IBinder binder = new CallBinder();

    /** Whether the app with this uid may send messages. */
    protected abstract boolean isTrustedCaller(int uid);

    /** Handles a message from a trusted caller. */
    protected abstract void postMessage(RpcMsg msg);

    private final class CallBinder extends Binder implements RpcApi {
        @Override
        public void call(RpcMsg msg) {
            if (!isTrustedCaller(Binder.getCallingUid())) {
                throw new SecurityException("caller not trusted: uid " + Binder.getCallingUid());
            }
            postMessage(msg);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            if (code != TRANSACTION_CALL) {
                return super.onTransact(code, data, reply, flags);
            }
            call(RpcMsg.CREATOR.createFromParcel(data));
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}

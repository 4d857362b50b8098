/*
 * Defines a Binder callback that carries an event id and a Bundle and returns a Bundle, in stub
 * and proxy form. On the receiving side, the stub unpacks transaction code 1 and calls dispatch on
 * itself as a DeviceServiceConnection.AppCallbackStub, then writes the result back. On the sending
 * side, the proxy packs the same layout into a transaction on the remote binder. Both sides use
 * the same descriptor string, and enforceInterface rejects calls whose token does not match.
 */
package heytap.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.mydevices.sdk.internal.DeviceServiceConnection;

public interface DeviceAppCallback extends IInterface {

    /**
     * 回调事件分发
     * @param eventId 事件ID
     * @param data 回调数据
     * @return 回调结果
     */
    Bundle dispatch(int eventId, Bundle data) throws RemoteException;

    abstract class DeviceAppCallbackStub extends Binder implements DeviceAppCallback {

        public static final int defaultValue = 0;

        public DeviceAppCallbackStub() {}

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.heytap.deviceinfo.DeviceAppCallbackInterface");
                    int event = data.readInt();
                    Bundle bundle_args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // Code 1 can only be served by a subclass of
                    // DeviceServiceConnection.AppCallbackStub; any other subclass fails this cast.
                    Bundle result = ((DeviceServiceConnection.AppCallbackStub)this).dispatch(event, bundle_args);
                    reply.writeNoException();
                    // The 1 marks that a Bundle follows, which the proxy checks before reading
                    // one.
                    reply.writeInt(1);
                    result.writeToParcel(reply, 1);
                    return true;
                // Answers a descriptor query with the interface name and nothing else.
                case 1598968902:
                    reply.writeString("com.heytap.deviceinfo.DeviceAppCallbackInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class DeviceAppCallbackProxy implements DeviceAppCallback {

            /**
             * Must be set before dispatch is called; the proxy sends every call to this binder.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final Bundle dispatch(int event, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Bundle result;
                try {
                    _data.writeInterfaceToken("com.heytap.deviceinfo.DeviceAppCallbackInterface");
                    // 写入 event
                    _data.writeInt(event);
                    // The presence flag is always 1, so the data Bundle must not be null.
                    _data.writeInt(1);
                    data.writeToParcel(_data, 0);
                    if(!this.remote.transact(1, _data, _reply, 0)) {
                        int fallback = DeviceAppCallbackStub.defaultValue;
                    }

                    // Rethrows any exception the remote side reported before the result is read.
                    _reply.readException();
                    result = _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }
        }
    }
}

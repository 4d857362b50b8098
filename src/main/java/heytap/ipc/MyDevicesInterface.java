/*
 * Defines a Binder request interface that takes a request type and a Bundle and returns a Bundle.
 * Only the calling side is built here: the proxy sends transaction code 2 under its own descriptor
 * and reads an optional Bundle from the reply.
 */
package heytap.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MyDevicesInterface extends IInterface {

    /**
     * 发送请求
     * @param type 请求类型
     * @param args 请求参数
     * @return 请求结果
     */
    Bundle request(int type, Bundle args) throws RemoteException;

    abstract class MyDevicesStub extends Binder implements MyDevicesInterface {

        public static final int defaultValue = 0;

        public MyDevicesStub() {}

        public static final class MyDevicesProxy implements MyDevicesInterface {

            /**
             * Must be set before request is called; every request goes to this binder.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final Bundle request(int type, Bundle args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Bundle result;
                try {
                    _data.writeInterfaceToken("com.heytap.deviceinfo.MyDevicesInterface");
                    _data.writeInt(type);
                    // The presence flag is always 1, so args must not be null.
                    _data.writeInt(1);
                    args.writeToParcel(_data, 0);
                    if(!this.remote.transact(2, _data, _reply, 0)) {
                        int fallback = MyDevicesStub.defaultValue;
                    }

                    // A remote exception is rethrown here, and a zero marker in the reply yields a
                    // null result.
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

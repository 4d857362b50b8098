/*
 * Client proxy that asks a remote binder pool for a further IBinder. getBinderPool sends the
 * interface token, two fixed strings and a null interface in one blocking call with code 1, and
 * returns whatever binder the reply holds.
 */
package summary.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SummaryBinderPool extends IInterface {
    IBinder getBinderPool() throws RemoteException;

    public static abstract class BinderPoolStub extends Binder implements SummaryBinderPool {
        public static final int defaultFlags = 0;

        public static final class BinderPoolProxy implements SummaryBinderPool {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final IBinder getBinderPool() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.summary.ISummaryBinderPool");
                    // Fixed caller identity strings, so the pool receives the same values on every
                    // call.
                    obtain.writeString("com.coloros.accessibilityassistant");
                    obtain.writeString("earphone");
                    obtain.writeStrongInterface(null);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    // readException runs first, so a reported failure throws before the binder is
                    // read; the binder read here may be null.
                    return obtain2.readStrongBinder();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}

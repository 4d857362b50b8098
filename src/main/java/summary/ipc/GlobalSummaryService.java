/*
 * Client side of the summary service: ServiceProxy turns each interface method into one
 * synchronous transact on the IBinder held in remote. Every call writes the same interface token
 * first, sends its arguments and waits for the reply. It then lets readException rethrow any
 * failure the service reported, and recycles both parcels in a finally block. Only getSummaryState
 * reads a result, and listeners are sent as binder objects.
 */
package summary.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GlobalSummaryService extends IInterface {
    void init() throws RemoteException;

    void registerListener(GlobalSummaryListener globalSummaryListener) throws RemoteException;

    void release() throws RemoteException;

    void unregisterListener(GlobalSummaryListener globalSummaryListener) throws RemoteException;

    Bundle getSummaryState() throws RemoteException;

    public static abstract class ServiceStub extends Binder implements GlobalSummaryService {
        public static final int defaultFlags = 0;

        public static final class ServiceProxy implements GlobalSummaryService {
            /**
             * Must be set before any call, since every method transacts on it and asBinder returns
             * it.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final Bundle getSummaryState() throws RemoteException {
                // obtain carries the request and obtain2 receives the reply; both go back to the
                // Parcel pool in finally, even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                Bundle bundle = null;
                try {
                    obtain.writeInterfaceToken("com.oplus.summary.IGlobalSummaryServiceBinder");
                    // Code 6 with flags 0 is a blocking two-way call, so the reply is filled when
                    // transact returns.
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                    // The reply starts with a presence flag: 0 yields null, and anything else
                    // means a Bundle follows, the same layout the listener reads on its incoming
                    // call.
                    if (obtain2.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(obtain2);
                    }
                    return bundle;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void init() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.summary.IGlobalSummaryServiceBinder");
                    // init sends a single int argument, 0, after the token; release and
                    // getSummaryState send nothing, and the listener calls send a binder.
                    obtain.writeInt(0);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void registerListener(GlobalSummaryListener globalSummaryListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.summary.IGlobalSummaryServiceBinder");
                    // Writes the listener's binder, or a null binder when the listener is null.
                    obtain.writeStrongInterface(globalSummaryListener);
                    this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void release() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.summary.IGlobalSummaryServiceBinder");
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void unregisterListener(GlobalSummaryListener globalSummaryListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.summary.IGlobalSummaryServiceBinder");
                    obtain.writeStrongInterface(globalSummaryListener);
                    // Same payload shape as registerListener, sent under code 8 instead of 7.
                    this.remote.transact(8, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}

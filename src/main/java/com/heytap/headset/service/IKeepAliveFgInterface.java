/*
 * Stub is the service side: its constructor registers it under DESCRIPTOR, so asInterface returns
 * the object itself within its own process and a Proxy over the binder otherwise. Proxy writes the
 * interface token, sends the forceForeground transaction code and rethrows any exception carried
 * in the reply. Stub.onTransact checks the token, calls forceForeground and writes a no-exception
 * reply. Both sides must agree on the descriptor and the code.
 */
package com.heytap.headset.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of KeepAliveFgService (in the form the AIDL compiler gives): a bound client
 * asks the service to go to the foreground.
 */
public interface IKeepAliveFgInterface extends IInterface {

    /**
     * Written by Proxy and checked by Stub, so both processes must use the same string.
     */
    String DESCRIPTOR = "com.heytap.headset.service.IKeepAliveFgInterface";

    void forceForeground() throws RemoteException;

    abstract class Stub extends Binder implements IKeepAliveFgInterface {
        static final int TRANSACTION_forceForeground = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the service's process, or a proxy to a remote one. */
        public static IKeepAliveFgInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IKeepAliveFgInterface) {
                return (IKeepAliveFgInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers a request for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_forceForeground) {
                // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                forceForeground();
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements IKeepAliveFgInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void forceForeground() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so the caller waits until the service's
                    // forceForeground returns.
                    remote.transact(TRANSACTION_forceForeground, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

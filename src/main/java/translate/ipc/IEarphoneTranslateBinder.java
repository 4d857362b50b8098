/*
 * Provides the client side of a Binder interface with two calls. requestTranslate sends a Bundle
 * and returns a Bundle, and registerCallback hands a callback stub to the remote side. Proxy
 * writes each call into a Parcel headed by the interface descriptor token and transacts on remote
 * with a fixed code. It then reads any exception the service reported before reading results. Both
 * parcels are recycled in finally, so they are released even when transact or readException
 * throws.
 */
package translate.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.service.speech.TranslationCallbackStub;

public interface IEarphoneTranslateBinder extends IInterface {

    abstract class Stub extends Binder implements IEarphoneTranslateBinder {
        public static final int DEFAULT_VALUE;

        static {
            DEFAULT_VALUE = 0;
        }

        public static final class Proxy implements IEarphoneTranslateBinder {
            /**
             * Must be assigned before any call, since every method transacts on it and asBinder
             * returns it.
             */
            public IBinder remote;

            @Override
            public final Bundle requestTranslate(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.translate.engine.IEarphoneTranslateBinder");
                    // Writes 1 as a presence flag ahead of the bundle. The bundle must be
                    // non-null, because writeToParcel is called on it unconditionally.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the remote side wrote, before the result is read.
                    reply.readException();
                    Parcelable.Creator<Bundle> bundle_creator = Bundle.CREATOR;
                    // Uses the same flag convention in the reply: a nonzero int means a bundle
                    // follows, and zero yields null.
                    Bundle result = reply.readInt() != 0 ? bundle_creator.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void registerCallback(TranslationCallbackStub callback_stub) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.translate.engine.IEarphoneTranslateBinder");
                    // Writes the stub's binder so the remote side can call back into this process.
                    data.writeStrongInterface(callback_stub);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    Bundle requestTranslate(Bundle bundle) throws RemoteException;

    void registerCallback(TranslationCallbackStub callback_stub) throws RemoteException;
}

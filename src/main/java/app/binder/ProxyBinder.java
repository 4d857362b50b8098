/*
 * Wraps a target binder so that each transaction is forwarded through the shared master binder
 * held by SlaveConnector. transact builds a new parcel holding an interface token, the target
 * binder, the original code, the caller's class and method, and then the original payload. It
 * sends that parcel with code 1 to the master and reconnects first if no master is held. The other
 * IBinder methods pass straight to the wrapped binder, and RemoteException is rethrown as
 * IllegalStateException whose message is the exception's simple class name.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.FileDescriptor;
import java.util.Objects;

import app.version.OsVersionUtil;
import bluetooth4.ByteUtil;

public final class ProxyBinder implements IBinder {

    /**
     * The real target; it is written into every forwarded parcel so the master can tell which
     * binder the call was meant for.
     */
    public final IBinder delegate;

    public ProxyBinder(IBinder delegate) {
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final void dump(FileDescriptor fd, String[] args) {
        try {
            delegate.dump(fd, args);
        } catch (RemoteException e) {
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Override
    public final void dumpAsync(FileDescriptor fd, String[] args) {
        try {
            delegate.dumpAsync(fd, args);
        } catch (RemoteException e) {
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Override
    public final String getInterfaceDescriptor() {
        try {
            return delegate.getInterfaceDescriptor();
        } catch (RemoteException e) {
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Override
    public final boolean isBinderAlive() {
        return delegate.isBinderAlive();
    }

    @Override
    public final void linkToDeath(DeathRecipient recipient, int flags) {
        try {
            delegate.linkToDeath(recipient, flags);
        } catch (RemoteException e) {
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Override
    public final boolean pingBinder() {
        return delegate.pingBinder();
    }

    @Override
    public final IInterface queryLocalInterface(String descriptor) {
        // Returning null means no local implementation exists, so interface lookups on this binder
        // always treat it as remote and send calls through transact.
        return null;
    }

    @Override
    public final boolean transact(int sourceCode, Parcel sourceData, Parcel sourceReply, int flags) throws RemoteException {
        Parcel data = Parcel.obtain();

        // wraps the call with the target binder and forwards it through the master binder
        try {
            // The master reads this header first; the token is a fixed string when the OS version
            // check passes, and null otherwise.
            data.writeInterfaceToken(
                    OsVersionUtil.isOsVersionSupported()
                            ? "com.oplus.prinodor.binder"
                            : null
            );
            data.writeStrongBinder(delegate);
            data.writeInt(sourceCode);
            data.writeStringArray(ByteUtil.getCallerClassAndMethod());
            // Copies the caller's whole payload after the header, so the master sees the target
            // binder, the code, the caller strings and then the original arguments in that order.
            data.appendFrom(sourceData, 0, sourceData.dataSize());

            // Connects lazily using the stored application context; if that fails, the call aborts
            // before anything is sent.
            if (SlaveConnector.masterBinder == null && !SlaveConnector.connectMaster(SlaveConnector.application)) {
                throw new IllegalStateException("Can not find master... Try again");
            }

            // The reply goes straight into the caller's reply parcel; the caller's flags are kept,
            // but the code is always 1.
            SlaveConnector.masterBinder.transact(1, data, sourceReply, flags);
        } finally {
            // Only the parcel built here is recycled, even when the send throws; the caller's data
            // and reply parcels stay with the caller.
            data.recycle();
        }
        // Returns true whenever no exception was thrown, because the master's own return value is
        // ignored.
        return true;
    }

    @Override
    public final boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return delegate.unlinkToDeath(recipient, flags);
    }
}

/*
 * Declares a binder interface for wrapped objects. Its nested Stub turns a raw IBinder into an
 * IObjectWrapper, reusing an in-process implementation when the binder has one and otherwise
 * wrapping the binder in an ObjectWrapperProxy with the same descriptor.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import ipc.BaseBinder;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends BaseBinder implements IObjectWrapper {
        public static IObjectWrapper asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (localInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) localInterface;
            }
            return new ObjectWrapperProxy(binder, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public Stub(String descriptor) {
            super(descriptor);
        }
    }
}

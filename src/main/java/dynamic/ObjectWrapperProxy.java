/*
 * Client-side proxy for IObjectWrapper that passes its binder and descriptor to BaseProxy and adds
 * no methods of its own.
 */
package dynamic;

import android.os.IBinder;

import ipc.BaseProxy;

public final class ObjectWrapperProxy extends BaseProxy implements IObjectWrapper {
    public ObjectWrapperProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}

/*
 * Intercepts calls to the process's window session. prepare builds a dynamic IWindowSession proxy
 * whose handler sends every call to invokeOnSession. invokeOnSession re-invokes the method on an
 * interface rebuilt over a ProxyBinder that wraps the real session binder. prepare has to run
 * first, since invokeOnSession reads proxyBinder.
 */
package app.windowsession;

import android.content.Context;
import android.os.IBinder;
import android.view.IWindowSession;
import android.view.WindowManagerGlobal;

import app.binder.ProxyBinder;
import app.hook.BinderServiceHook;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class WindowSessionHolder extends BinderServiceHook<IWindowSession> {

    @Override
    public final void prepare(Context context) {
        windowSession = WindowManagerGlobal.getWindowSession();
        IBinder binder = windowSession.asBinder();
        proxyBinder = new ProxyBinder(binder);
        proxy = (IWindowSession) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                new Class[]{IWindowSession.class},
                new WindowSessionInvocationHandler(this));
    }

    @Override
    public final void inject(Context context, Object original) {
        IWindowSession session = (IWindowSession) original;
        throw null;
    }

    @Override
    public final void install(Context context) {
        inject(context, windowSession);
        throw null;
    }

    public final Object invokeOnSession(Method method, Object[] args) throws Throwable {
        // Stub.asInterface is given the ProxyBinder rather than the session's own binder, so each
        // call is carried through that wrapper.
        return method.invoke(IWindowSession.Stub.asInterface(proxyBinder), args);
    }
}

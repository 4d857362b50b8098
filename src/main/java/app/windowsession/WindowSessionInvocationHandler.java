/*
 * Forwards every method call made on the IWindowSession proxy to
 * WindowSessionHolder.invokeOnSession with its arguments, ignoring the proxy object itself.
 */
package app.windowsession;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class WindowSessionInvocationHandler implements InvocationHandler {
    public final WindowSessionHolder handler;

    public WindowSessionInvocationHandler(WindowSessionHolder handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return handler.invokeOnSession(method, args);
    }
}

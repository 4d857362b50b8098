package androidx.window.embedding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.Unit;

/* Answers every proxied call with Unit and does nothing else. */
public final class StubInvocationHandler implements InvocationHandler {
    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Every call gets the same shared Unit whatever its arguments; void methods' proxies drop
        // it.
        return Unit.INSTANCE;
    }
}

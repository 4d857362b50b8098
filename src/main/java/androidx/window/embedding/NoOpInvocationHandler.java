package androidx.window.embedding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.Unit;

/* Answers every proxied call with Unit and does nothing else. */
public final class NoOpInvocationHandler implements InvocationHandler {
    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Method and arguments are ignored; a proxy discards this Unit when the called method
        // returns void.
        return Unit.INSTANCE;
    }
}

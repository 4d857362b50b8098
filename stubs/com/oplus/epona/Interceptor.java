package com.oplus.epona;

/**
 * Stand-in for the platform IPC framework's interceptor: each one either answers the request
 * through the chain's callback or lets the chain proceed to the next.
 */
public interface Interceptor {

    interface Chain {
        Request request();

        ResponseCallback callback();

        boolean isAsync();

        void proceed();
    }

    void intercept(Chain chain);
}

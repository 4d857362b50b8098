/*
 * Hands out account server services whose calls go through a dynamic proxy. Each call gets a
 * client for AccountUrlProvider's current address from retrofit(), builds the service from it and
 * invokes the same method. The client is kept in a shared volatile field.
 */
package com.heytap.usercenter.accountsdk.http;

import com.platform.account.net.netrequest.converter.CloudGsonConverterFactory;
import com.platform.usercenter.ac.env.AccountUrlProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The older SDK's access to the account server (its address from AccountUrlProvider).
 */
public final class UCProviderRepository {
    private static volatile Retrofit retrofit;

    private UCProviderRepository() {
    }

    /**
     * The service; each call goes to the server that is set at the time of the call, so the service
     * may be made before the address is set.
     */
    @SuppressWarnings("unchecked")
    public static <T> T provideAccountService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            // The proxy answers equals, hashCode and toString itself without a client, so they
            // work even when no address is set.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return service.getName() + " of the account server";
                }
            }
            try {
                return method.invoke(retrofit().create(service), args);
            } catch (InvocationTargetException e) {
                // Rethrows the service method's own exception instead of the reflection wrapper,
                // so callers see the real failure.
                throw e.getCause();
            }
        });
    }

    private static Retrofit retrofit() {
        Retrofit r = retrofit;
        String url = AccountUrlProvider.serverUrl();
        // Reuses the kept client while its base address matches the current one; otherwise a new
        // client replaces it.
        if (r == null || !r.baseUrl().toString().equals(url)) {
            if (url.isEmpty()) {
                // With no address, the failure comes on each call, not when the service is made.
                throw new IllegalStateException("no account server is set (" + AccountUrlProvider.KEY_SERVER_URL + ")");
            }
            r = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build())
                    .addConverterFactory(CloudGsonConverterFactory.create())
                    .build();
            retrofit = r;
        }
        return r;
    }
}

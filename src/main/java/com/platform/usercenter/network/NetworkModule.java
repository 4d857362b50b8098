/*
 * Builder collects the base url, an optional IBizHeaderManager, two interceptor lists and a debug
 * flag, and build wraps them without creating anything. provideNormalRetrofit creates the OkHttp
 * client and the Retrofit on its first call and returns that same instance afterwards.
 * Interceptors run in the order they are added: the first list, then the header interceptor, then
 * the last list. So first interceptors see a request without the business headers, and last
 * interceptors see it with them.
 */
package com.platform.usercenter.network;

import com.platform.account.net.netrequest.converter.CloudGsonConverterFactory;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.network.header.IBizHeaderManager;
import com.platform.usercenter.network.header.UCHeaderHelperV1;
import com.platform.usercenter.network.header.UCHeaderHelperV2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * The HTTP client of an account module: a Retrofit for one server, whose requests pass the
 * module's first interceptors, get the module's business headers, then pass its last
 * interceptors. Service methods may return {@code LiveData<ApiResponse<T>>}.
 */
public class NetworkModule {
    private final Builder builder;
    private Retrofit retrofit;

    private NetworkModule(Builder builder) {
        this.builder = builder;
    }

    /**
     * synchronized, so that concurrent first calls build a single Retrofit. Builder changes made
     * after the first call never reach it.
     */
    public synchronized Retrofit provideNormalRetrofit() {
        if (retrofit == null) {
            // Connect and read timeouts are 10 seconds each. No write or call timeout is set, so
            // OkHttp's defaults apply to those.
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            for (Interceptor interceptor : builder.firstInterceptors) {
                client.addInterceptor(interceptor);
            }
            // Without a header manager, no business headers are added to any request.
            if (builder.bizHeaderManager != null) {
                client.addInterceptor(headerInterceptor(builder.bizHeaderManager));
            }
            for (Interceptor interceptor : builder.lastInterceptors) {
                client.addInterceptor(interceptor);
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(builder.url)
                    .client(client.build())
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .addConverterFactory(CloudGsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public boolean isDebug() {
        return builder.debug;
    }

    private static Interceptor headerInterceptor(IBizHeaderManager header) {
        return chain -> {
            // The headers are rebuilt for every request from BaseApp.mContext, so the locale and
            // time zone in X-Context follow the device's current settings. putAll means a V2 value
            // wins on any key that both sets share.
            Map<String, String> headers = UCHeaderHelperV1.buildHeader(BaseApp.mContext, header);
            headers.putAll(UCHeaderHelperV2.buildHeader(BaseApp.mContext, header));
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // A header already on the request, set by the service method or by a first
                // interceptor, is kept, so the module's value never overrides it.
                if (chain.request().header(e.getKey()) == null) {
                    request.header(e.getKey(), e.getValue());
                }
            }
            return chain.proceed(request.build());
        };
    }

    public static class Builder {
        private final String url;
        private IBizHeaderManager bizHeaderManager;
        private List<Interceptor> firstInterceptors = new ArrayList<>();
        private List<Interceptor> lastInterceptors = new ArrayList<>();
        private boolean debug;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setBizHeaderManager(IBizHeaderManager bizHeaderManager) {
            this.bizHeaderManager = bizHeaderManager;
            return this;
        }

        public Builder setFirstInterceptorList(List<Interceptor> interceptors) {
            // The list is copied, so later changes to the caller's list do not reach the builder.
            this.firstInterceptors = new ArrayList<>(interceptors);
            return this;
        }

        public Builder setLastInterceptorList(List<Interceptor> interceptors) {
            this.lastInterceptors = new ArrayList<>(interceptors);
            return this;
        }

        public Builder setLastInterceptors(Interceptor... interceptors) {
            return setLastInterceptorList(Arrays.asList(interceptors));
        }

        public Builder setIsDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public NetworkModule build() {
            return new NetworkModule(this);
        }
    }
}

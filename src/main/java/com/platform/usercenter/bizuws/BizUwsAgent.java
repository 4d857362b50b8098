/*
 * Holds process-wide state for business web pages. A Builder collects interceptors keyed by full
 * method name; build publishes the context, business id and interceptors to static fields and
 * registers InterceptorExecutor with JsApiRegister under each name. When a page calls such a
 * method, the executor looks up the interceptor by the request's full method name.
 */
package com.platform.usercenter.bizuws;

import android.content.Context;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiExecutor;
import com.heytap.webpro.jsapi.JsApiRegister;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.JsApiResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jsapi.BaseJsApiInterceptor;

/**
 * Sets up the web pages of a business: its JS API interceptors answer their calls ("product.method")
 * in place of the executors registered for them.
 */
public final class BizUwsAgent {
    /**
     * Shared across builds: a later build overwrites entries with the same name and keeps all
     * others.
     */
    private static final Map<String, BaseJsApiInterceptor> INTERCEPTORS = new ConcurrentHashMap<>();
    /**
     * Null until build runs; each build replaces both this and the business id.
     */
    private static volatile Context sContext;
    private static volatile String sBusinessId;

    private BizUwsAgent() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getBusinessId() {
        return sBusinessId;
    }

    /** Runs the interceptor registered for the call's method. */
    public static final class InterceptorExecutor implements JsApiExecutor {
        @Override
        public void handleJsApi(JsApiContext context, JsApiRequest request, JsApiCallback callback) {
            BaseJsApiInterceptor interceptor = INTERCEPTORS.get(request.getFullMethodName());
            // A false return means the interceptor declined, so the page still gets a failure
            // answer instead of none.
            if (interceptor == null || !interceptor.intercept(context, request, callback)) {
                JsApiResponse.invokeFailed(callback, "not handled: " + request.getFullMethodName());
            }
        }
    }

    public static final class Builder {
        private final Context context;
        private final String businessId;
        private final Map<String, BaseJsApiInterceptor> interceptors = new ConcurrentHashMap<>();

        public Builder(Context context, String businessId) {
            // Storing the application context keeps the static field from holding on to an
            // activity.
            this.context = context.getApplicationContext();
            this.businessId = businessId;
        }

        public Builder addJsApiInterceptor(BaseJsApiInterceptor interceptor) {
            interceptors.put(interceptor.getFullMethodName(), interceptor);
            return this;
        }

        public void build() {
            sContext = context;
            sBusinessId = businessId;
            for (Map.Entry<String, BaseJsApiInterceptor> e : interceptors.entrySet()) {
                INTERCEPTORS.put(e.getKey(), e.getValue());
                JsApiRegister.INSTANCE.registerJsApiExecutor(e.getKey(), InterceptorExecutor.class);
            }
        }
    }
}

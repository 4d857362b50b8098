package jsapi;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.JsApiResponse;

import org.json.JSONObject;

/**
 * Answers one JS API call of the web pages ("product.method") in place of its executor; registered
 * through BizUwsAgent.
 */
public abstract class BaseJsApiInterceptor {
    private final String product;
    private final String method;

    protected BaseJsApiInterceptor(String product, String method) {
        this.product = product;
        this.method = method;
    }

    public String getProduct() {
        return product;
    }

    public String getMethod() {
        return method;
    }

    public String getFullMethodName() {
        return product + "." + method;
    }

    /** Handles the call; true when it answered (or will answer) the callback. */
    public abstract boolean intercept(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback);

    protected void onSuccess(JsApiCallback callback, JSONObject data) {
        JsApiResponse.invokeSuccess(callback, data);
    }

    protected void onFailed(JsApiCallback callback) {
        JsApiResponse.invokeFailed(callback);
    }

    protected void onFailed(JsApiCallback callback, String message) {
        JsApiResponse.invokeFailed(callback, message);
    }
}

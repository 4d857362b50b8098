package api;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;

/** Does the work of one kind of JS API call for the executor that holds it. */
public interface JsApiHandler {
    void handle(String tag, JsApiContext context, JsApiRequest request, JsApiCallback callback);
}

package com.heytap.webpro.core;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiExecutor;
import com.heytap.webpro.jsapi.JsApiRegister;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.score.JsApiScore;
import com.heytap.webpro.score.WebProScoreManager;

import annotation.JsApiMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the web container. Subclasses build their views in onCreateView(container, state,
 * holder) and load the page; the page reaches the app through the JS bridge "WebProJsBridge":
 * {@code WebProJsBridge.invoke(product, method, paramsJson, callbackId)}, answered by
 * {@code window.WebProJsBridge.callback(callbackId, response)}. The page's own calls (finish,
 * openWebView, setClientTitle, onDomLoadFinish, refresh) go to this fragment; the others go to
 * the executor registered for "product.method", when the page's domain has the trust score the
 * executor asks for.
 */
public abstract class WebProFragment extends Fragment {
    public static final String KEY_URL = "url";
    public static final String BRIDGE_NAME = "WebProJsBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebProViewHolder viewHolder;
    private IStateViewAdapter stateViewAdapter;

    public abstract String getProductId();

    /** Builds the page's views into the holder: at least its root view and web view. */
    public abstract void onCreateView(ViewGroup container, Bundle savedInstanceState, WebProViewHolder holder);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new WebProViewHolder();
        onCreateView(container, savedInstanceState, viewHolder);
        WebView webView = viewHolder.webView;
        if (webView != null) {
            configWebView(webView);
        }
        return viewHolder.rootView != null ? viewHolder.rootView : webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void configWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(onCreateWebViewClient());
        webView.setWebChromeClient(onCreateWebChromeClient());
        webView.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        stateViewAdapter = onCreateStateViewAdapter();
        onConfigWebView(webView);
    }

    /** Last settings of the web view before it loads, for subclasses. */
    public void onConfigWebView(WebView webView) {
    }

    public IStateViewAdapter onCreateStateViewAdapter() {
        return null;
    }

    public WebProViewClient onCreateWebViewClient() {
        return new WebProViewClient(this);
    }

    public WebProChromeClient onCreateWebChromeClient() {
        return new WebProChromeClient(this);
    }

    public WebView getWebView() {
        return viewHolder == null ? null : viewHolder.webView;
    }

    /** The page's address, from the argument "url". */
    public Uri getUri() {
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(KEY_URL);
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /** Loads the page's address into the web view. */
    public void startLoad() {
        WebView webView = getWebView();
        Uri uri = getUri();
        if (webView != null && uri != null) {
            webView.loadUrl(uri.toString());
        }
    }

    /** Whether this page is the one on top of its activity. */
    public boolean isTop() {
        return isAdded() && isResumed() && !isHidden();
    }

    /** What the page is told of its visibility. */
    public JSONObject getVisibleInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("visible", isTop());
        } catch (JSONException ignored) {
            // A boolean under a string key is always accepted.
        }
        return info;
    }

    void onStateLoading() {
        if (stateViewAdapter != null) {
            stateViewAdapter.onLoading();
        }
    }

    void onStateSuccess() {
        if (stateViewAdapter != null) {
            stateViewAdapter.onSuccess();
        }
    }

    void onStateError(int errorCode, String description) {
        if (stateViewAdapter != null) {
            stateViewAdapter.onError(errorCode, description);
        }
    }

    /** The page asks to close; true when handled. */
    public boolean onJsFinish(JsApiRequest request, JsApiCallback callback) {
        if (getActivity() == null) {
            return false;
        }
        getActivity().finish();
        JsApiResponse.invokeSuccess(callback);
        return true;
    }

    /** The page asks to open another page; true when handled. */
    public boolean onOpenWebView(JsApiRequest request, JsApiCallback callback) {
        return false;
    }

    public void setClientTitle(JsApiRequest request, JsApiCallback callback) {
        String title = request.getParam("title");
        if (getActivity() != null && title != null) {
            getActivity().setTitle(title);
        }
        JsApiResponse.invokeSuccess(callback);
    }

    public void onDomLoadFinish(JsApiRequest request, JsApiCallback callback) {
        JsApiResponse.invokeSuccess(callback);
    }

    public void refresh(JsApiRequest request, JsApiCallback callback) {
        WebView webView = getWebView();
        if (webView != null) {
            webView.reload();
        }
        JsApiResponse.invokeSuccess(callback);
    }

    /** Runs one call of the page, on the main thread. */
    void dispatch(JsApiRequest request, JsApiCallback callback) {
        if (request.getMethod() == null) {
            JsApiResponse.invokeFailed(callback, "no such method: " + request.getProduct() + ".null");
            return;
        }
        switch (request.getMethod()) {
            case "finish":
                if (!onJsFinish(request, callback)) {
                    JsApiResponse.invokeFailed(callback, "not handled");
                }
                return;
            case "openWebView":
                if (!onOpenWebView(request, callback)) {
                    JsApiResponse.invokeFailed(callback, "not handled");
                }
                return;
            case "setClientTitle":
                setClientTitle(request, callback);
                return;
            case "onDomLoadFinish":
                onDomLoadFinish(request, callback);
                return;
            case "refresh":
                refresh(request, callback);
                return;
            default:
                break;
        }
        if (dispatchToOwnMethod(request, callback)) {
            return;
        }
        Class<? extends JsApiExecutor> type = JsApiRegister.INSTANCE.getJsApiExecutor(request.getFullMethodName());
        if (type == null) {
            JsApiResponse.invokeFailed(callback, "no such method: " + request.getFullMethodName());
            return;
        }
        JsApiScore score = type.getAnnotation(JsApiScore.class);
        WebView webView = getWebView();
        String url = webView == null ? null : webView.getUrl();
        if (score != null && score.score() > 0
                && (url == null || WebProScoreManager.WebProScoreHolder.INSTANCE.getScore(score.permissionType(), url) < score.score())) {
            JsApiResponse.invokeFailed(callback, "permission denied: " + request.getFullMethodName());
            return;
        }
        try {
            type.getDeclaredConstructor().newInstance().handleJsApi(new JsApiContext(this), request, callback);
        } catch (Exception e) {
            JsApiResponse.invokeFailed(callback, String.valueOf(e.getMessage()));
        }
    }

    /** Runs a method of this fragment that is annotated with the call's product and method; true when one ran. */
    private boolean dispatchToOwnMethod(JsApiRequest request, JsApiCallback callback) {
        for (Class<?> c = getClass(); c != null && c != WebProFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                JsApiMethod api = m.getAnnotation(JsApiMethod.class);
                if (api == null || !api.product().equals(request.getProduct()) || !api.method().equals(request.getMethod())) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(this, request, callback);
                } catch (Exception e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    JsApiResponse.invokeFailed(callback, String.valueOf(cause == null ? null : cause.getMessage()));
                }
                return true;
            }
        }
        return false;
    }

    private final class JsBridge {
        @JavascriptInterface
        public void invoke(String product, String method, String params, String callbackId) {
            JSONObject json;
            try {
                json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            JsApiRequest request = new JsApiRequest(product, method, json);
            JsApiCallback callback = response -> mainHandler.post(() -> {
                WebView webView = getWebView();
                if (webView != null) {
                    webView.evaluateJavascript("window." + BRIDGE_NAME + " && window." + BRIDGE_NAME
                            + ".callback(" + JSONObject.quote(callbackId) + "," + response + ")", null);
                }
            });
            mainHandler.post(() -> dispatch(request, callback));
        }
    }
}

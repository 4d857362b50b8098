/*
 * Sets up the shared web container for the open account SDK and tracks pending login pages. The
 * first getInstance call builds the singleton. When an account config exists, init configures
 * WebViewManager and registers the JS API executors. In every case it adds the BizUws
 * interceptors, starts fetching the domain whitelist on an IO thread and installs the
 * sensitive-info provider for verification. Later getInstance calls reapply brand and region when
 * needReset is set. getWebContainerIntent builds the intent that opens a page, while addLoginPage,
 * addLoginSuccessCallback and invokeCallbackFail share two maps to track and settle pending login
 * callbacks.
 */
package com.platform.usercenter.account.sdk.open.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.heytap.webpro.jsapi.JsApiRegister;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.platform.account.webview.api.IWebViewCallback;
import com.platform.account.webview.api.WebViewManager;
import com.platform.account.webview.api.config.AppConfig;
import com.platform.account.webview.api.config.WebViewConfig;
import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.third.executor.AcOpenGgLoginExecutor;
import com.platform.usercenter.account.sdk.open.third.executor.AcOpenOpIsLoginExecutor;
import com.platform.usercenter.account.sdk.open.third.executor.AcOpenOpLoginExecutor;
import com.platform.usercenter.account.sdk.open.third.executor.AcOpenThirdLoginSupportExecutor;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.account.sdk.open.web.executor.AcOpenCallMethodExecutor;
import com.platform.usercenter.account.sdk.open.web.executor.AcOpenGetCurrentDomainExecutor;
import com.platform.usercenter.account.sdk.open.web.executor.AcOpenGetSDKConfigExecutor;
import com.platform.usercenter.account.sdk.open.web.executor.AcOpenInvalidTokenExecutor;
import com.platform.usercenter.account.sdk.open.web.executor.AcOpenRefreshTokenExecutor;
import com.platform.usercenter.account.sdk.open.web.executor.AcOpenSetTokenExecutor;
import com.platform.usercenter.account.sdk.open.web.executor.AcOpenUpdateDomainExecutor;
import com.platform.usercenter.account.sdk.open.web.interceptor.AcOpenGetClientContextInterceptorImpl;
import com.platform.usercenter.account.sdk.open.web.interceptor.AcOpenGetTokenInterceptorImpl;
import com.platform.usercenter.account.sdk.open.web.interceptor.AcOpenHeaderInterceptorImpl;
import com.platform.usercenter.bizuws.BizUwsAgent;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.sdk.verifysystembasic.api.VerifySensitiveInfoInterface;
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AcOpenWebViewHelper {
    private static final String TAG = AcOpenWebViewHelper.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile AcOpenWebViewHelper mInstance = null;
    /**
     * Application context, or null if init received a null context, in which case nothing else is
     * set up.
     */
    private Context mContext;
    /**
     * Static flag read by getInstance: when true, the next call pushes the current config's brand
     * and region into WebViewManager and clears it.
     */
    protected static boolean needReset = false;

    /**
     * Pending login callbacks keyed by app id; putIfAbsent keeps the first one until
     * invokeCallbackFail removes it.
     */
    private final ConcurrentHashMap<String, AcCallback<AcApiResponse<AcAccountToken>>> loginSuccessCallbacks = new ConcurrentHashMap<>();
    /**
     * Page id to the app ids that opened a login page there; an entry is dropped once its list
     * becomes empty.
     */
    private final ConcurrentHashMap<String, List<String>> loginPageMap = new ConcurrentHashMap<>();


    private AcOpenWebViewHelper(Context context) {
        init(context);
    }

    /**
     * Only the first call's context is used, to build the instance; later contexts are ignored.
     */
    public static AcOpenWebViewHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AcOpenWebViewHelper.class) {
                if (mInstance == null) {
                    mInstance = new AcOpenWebViewHelper(context);
                }
            }
        }
        // Lets a changed config's brand and region take effect without rebuilding the singleton;
        // the flag is cleared even when no config exists.
        if (needReset) {
            AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
            if (config != null) {
                WebViewManager.getInstance().setBrand(config.getBrand());
                WebViewManager.getInstance().setRegionCode(config.getCountry());
            }
            needReset = false;
        }
        return mInstance;
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }

        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            return;
        }

        AcLogUtil.i_ignore(TAG, "init...");
        AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
        // Without a config, WebViewManager is not initialized and no executors are registered, but
        // the steps after this block still run.
        if (config != null) {
            // WebView debugging follows the debug environment, and every JS API call is first
            // checked by isDomainNotAllowed against the page URL.
            AppConfig appConfig = new AppConfig.Builder(mContext)
                    .setBusinessId("account")
                    .setBrand(config.getBrand())
                    .setRegionCode(config.getCountry())
                    .setIsOpenSdk(true)
                    .setEnableWebViewDebugging(AccountUrlProvider.isDebug())
                    .setJsApiInterceptor((url, jsApiContext, jsApiRequest, jsApiCallback) ->
                            isDomainNotAllowed(url, jsApiContext, jsApiRequest, jsApiCallback))
                    .setWebLogCallback((
                            String traceId,
                            String webLog,
                            long startTime,
                            long endTime,
                            boolean isFromH5
                    ) -> {
                        addWebLogNode(traceId, webLog, startTime, endTime, isFromH5);
                    })
                    .build();
            WebViewManager.getInstance().init(appConfig);

            // Maps each JS API name that page scripts invoke to the executor class that handles
            // it.
            JsApiRegister.INSTANCE.registerJsApiExecutor("account.getCurrentDomain", AcOpenGetCurrentDomainExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("accountExternalSdk.invalidToken", AcOpenInvalidTokenExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("account.CallMethodExecutor", AcOpenCallMethodExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("account.updateDomainByRegion", AcOpenUpdateDomainExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("account.refreshToken", AcOpenRefreshTokenExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("accountExternalSdk.getSDKConfig", AcOpenGetSDKConfigExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("accountExternalSdk.setToken", AcOpenSetTokenExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("accountExternalSdk.opLoginAndAuth", AcOpenOpLoginExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("accountExternalSdk.isOpLogin", AcOpenOpIsLoginExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("accountExternalSdk.getSupportThirdLoginTypes", AcOpenThirdLoginSupportExecutor.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor("accountExternalSdk.ggLoginAndAuth", AcOpenGgLoginExecutor.class);
        }

        new BizUwsAgent.Builder(mContext, "account")
                .addJsApiInterceptor(new AcOpenGetClientContextInterceptorImpl())
                .addJsApiInterceptor(new AcOpenGetTokenInterceptorImpl())
                .addJsApiInterceptor(new AcOpenHeaderInterceptorImpl())
                .build();

        // The whitelist request runs on an IO thread so init does not block the caller on the
        // network.
        AcThreadPoolUtils.runOnIoThread(() -> this.requestDomainWhiteList());

        String processName = AcOpenAppUtil.getMyProcessName(mContext);
        // From Android P, processes of one app may not share a WebView data directory, so each
        // non-main process gets a suffix equal to its process name; the main process, whose name
        // equals the package name, keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!TextUtils.isEmpty(processName) && !processName.equals(mContext.getPackageName())) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // The verification SDK asks for the DUID through this hook; it is answered with the stored
        // open id for this app's package, read afresh on each call.
        VerifyAgent.INSTANCE.setVerifySensitiveInfoInterface(new VerifySensitiveInfoInterface() {
            @Override
            public String getDUID() {
                return AcOpenStorageHelper.getInstance(mContext).getOpenId(mContext.getPackageName());
            }
        });

        // Cleared here so the first getInstance call does not reapply the brand and region that
        // init just set.
        needReset = false;
    }

    // 不在域名白名单内的页面，拦截其 JsApi 调用
    private static boolean isDomainNotAllowed(String url, JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        // Inverts the whitelist result: a URL whose domain is not listed makes isAvailableDomain
        // false, so the interceptor receives true.
        boolean isAvailableDomain = AcOpenWhiteListHelper.isAvailableDomain(url);
        return !isAvailableDomain;
    }

    /**
     * Records a web log, from H5 or native, as a "webLog" chain node under the given trace, timed
     * by the supplied start and end.
     */
    private void addWebLogNode(String traceId, String webLog, long startTime, long endTime, boolean isFromH5) {
        HashMap<String, Object> eventLog = new HashMap<>();
        eventLog.put("webLog", webLog);
        eventLog.put("isFromH5", isFromH5);
        AcChainManager.addChainNode(
                traceId,
                mContext,
                eventLog,
                startTime,
                endTime,
                "webLog",
                null,
                null,
                null,
                false);
    }

    /**
     * Method-reference target for the IO-thread task started in init.
     */
    private void requestDomainWhiteList() {
        AcOpenWhiteListHelper.requestDomainWhiteList(mContext);
    }

    public static void setNeedReset(boolean isNeed) {
        needReset = isNeed;
    }

    /**
     * Appends rather than replaces, and duplicates are kept: calls ("p1","a") then ("p1","b")
     * leave p1 mapped to ["a","b"].
     */
    public void addLoginPage(String pageId, String appId){

        List<String> traceList = loginPageMap.get(pageId) == null
                ? new ArrayList<>()
                : loginPageMap.get(pageId);

        traceList.add(appId);
        loginPageMap.put(pageId, traceList);
    }

    /**
     * A second callback for the same app id is ignored while the first is still pending.
     */
    public void addLoginSuccessCallback(String appId, AcCallback<AcApiResponse<AcAccountToken>> callback){
        loginSuccessCallbacks.putIfAbsent(appId, callback);
    }

    /**
     * Returns the live map, so callers that modify it change this helper's state directly.
     */
    public ConcurrentHashMap<String, List<String>> getLoginPageMap(){
        return loginPageMap;
    }

    /**
     * Returns the live callback map; removals made here by invokeCallbackFail are visible to
     * holders of it.
     */
    public ConcurrentHashMap<String, AcCallback<AcApiResponse<AcAccountToken>>> getLoginSuccessCallbacks(){
        return loginSuccessCallbacks;
    }


    public Intent getWebContainerIntent(
            String appId, String traceId,
            WebViewConfig webViewConfig,
            Handler webHandler,
            IWebViewCallback iWebViewCallback
    ) {
        if (webViewConfig != null && !TextUtils.isEmpty(webViewConfig.getUrl())) {
            webViewConfig.setUrl(new StringBuilder(webViewConfig.getUrl())
                    .append(webViewConfig.getUrl().contains("?") ? "&" : "?")
                    .append("appId=" + appId + "&traceId=" + traceId)
                    .toString());
        }
        // The intent is built after the URL is rewritten, so the page gets appId and traceId.
        Intent webContainerIntent = WebViewManager.getInstance().getWebContainerIntent(mContext, webViewConfig, webHandler, iWebViewCallback);
        // A null intent is returned as is, and no chain node is logged.
        if (webContainerIntent == null) {
            return null;
        }
        webContainerIntent.putExtra("appId", appId);
        long currentTime = System.currentTimeMillis();
        // The extras are stored as a string in the trace node, recording what was passed to the
        // web container.
        String dataStr = webContainerIntent.getExtras() != null ? webContainerIntent.getExtras().toString() : null;
        AcChainManager.addChainNode(
                traceId,
                mContext,
                new HashMap<>(),
                currentTime,
                currentTime,
                "AcOpenAccountManager_getWebContainerIntent",
                null,
                null,
                dataStr,
                null);
        return webContainerIntent;
    }

    /**
     * Removing the callback before calling it means it fires at most once; if none is pending, the
     * page map is left untouched.
     */
    public void invokeCallbackFail(String pageId, String appId,AcApiResponse<AcAccountToken> fail){
        AcCallback<AcApiResponse<AcAccountToken>> callback = loginSuccessCallbacks.remove(appId);
        if (callback == null){
            AcLogUtil.e(TAG, "invoke callback but callback is null");
            return;
        }
        callback.call(fail);

        List<String> traceList = loginPageMap.get(pageId);
        if (traceList == null){
            AcLogUtil.e(TAG, "remove traceList but traceList = null");
            return;
        }
        // List.remove(Object) drops only the first match, so ["a","a"] becomes ["a"] and the page
        // entry stays.
        traceList.remove(appId);
        if (traceList.isEmpty()){
            loginPageMap.remove(pageId);
        }
    }
}

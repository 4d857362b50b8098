/*
 * Process-wide singleton that sets up the web container and hands out ways to show it. init stores
 * the app configuration, initialises the app context, loads web setup, then registers JS API
 * executors by method name and a fragment style, and only then sets the init flag. The launch
 * methods return null or do nothing until that flag is set. Each launch packs the config values
 * and a result receiver wrapping the caller's callback and handler into an activity intent or a
 * fragment. setBrand and setRegionCode write into the stored config, so they need init to have run
 * first.
 */
package com.platform.account.webview.api;

import appconfig.AppConfigHolder;

import util.TraceIdManager;

import registry.WebProSetup;

import appcontext.AppContextProvider;

import util.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.heytap.webpro.core.StyleRegister;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRegister;
import com.heytap.webpro.score.WebProScoreManager;
import com.platform.account.webview.activity.AccountWebViewActivity;
import com.platform.account.webview.api.config.AppConfig;
import com.platform.account.webview.api.config.WebViewConfig;
import com.platform.account.webview.bean.DomainEntity;
import com.platform.account.webview.executor.CloseChainExecutor;
import com.platform.account.webview.executor.CommonOpenExecutor;
import com.platform.account.webview.executor.MakeToastExecutor;
import com.platform.account.webview.executor.PrintLogExecutor;
import com.platform.account.webview.executor.ReportLogExecutor;
import com.platform.account.webview.executor.ReportWebLogExecutor;
import com.platform.account.webview.executor.ScreenSecureExecutor;
import com.platform.account.webview.executor.StartChainExecutor;
import com.platform.account.webview.fragment.AccountWebViewFragment;

import marker.ApiMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView管理类
 */
@ApiMarker
public class WebViewManager {

    private static final String TAG = "WebViewManager";

    /**
     * Only init sets it, and only after a non-null config; nothing resets it.
     */
    private boolean mIsInit = false;

    private WebViewManager() {

    }

    /**
     * 获取SDK实例
     */
    public static WebViewManager getInstance() {
        // SingletonHolder is initialised on first access, and JVM class initialisation creates the
        // instance once even across threads.
        return SingletonHolder.instance;
    }

    /**
     * 单例模式
     */
    public static final class SingletonHolder {
        public static final WebViewManager instance = new WebViewManager();
    }

    /**
     * Js端JsApi调用时需要使用到traceId
     */
    public String getTraceId(JsApiContext jsApiContext) {
        // A null context is passed on as a null activity to the Activity overload.
        return getTraceId(jsApiContext == null ? null : jsApiContext.getActivity());
    }

    public String getTraceId(Activity activity) {
        return TraceIdManager.getTraceId(activity);
    }

    /**
     * 获取启动WebView界面的Intent
     *
     * @param context       启动界面的Context
     * @param config        WebView配置信息
     * @param resultHandler 结果返回handler，务必避免导致内存泄露
     * @param callback      结果回调
     * @return Intent
     */
    public Intent getWebContainerIntent(Context context, WebViewConfig config, Handler resultHandler, IWebViewCallback callback) {
        // Checks run in order and the first failure logs and returns null, so callers must
        // null-check the result.
        if (!mIsInit) {
            Logger.e(TAG, "getWebContainerIntent, must call init() first");
            return null;
        }

        if (context == null) {
            Logger.e(TAG, "getWebContainerIntent, context is null");
            return null;
        }

        if (config == null) {
            Logger.e(TAG, "getWebContainerIntent, webview config is null");
            return null;
        }

        if (callback == null) {
            Logger.e(TAG, "getWebContainerIntent, webview callback is null");
            return null;
        }

        Intent intent = new Intent(context, AccountWebViewActivity.class);
        // The receiver carries the callback to the web screen; resultHandler is not checked and is
        // passed as given.
        WebViewResultReceiver resultReceiver = new WebViewResultReceiver(callback, resultHandler);
        // The five extra keys form the contract with the launched activity; openWebView sets the
        // same keys.
        intent.putExtra("key_result_receiver", resultReceiver);
        intent.putExtra("url", config.getUrl());
        intent.putExtra("is_panel", config.isPanel());
        intent.putExtra("key_is_verify_or_teenage", config.isVerifyOrTeenage());
        intent.putExtra("key_trace_id", config.getTraceId());
        return intent;
    }

    /**
     * 获取WebView界面的Fragment。注：此方法返回有开发者自行管理
     *
     * @param config        WebView配置信息
     * @param resultHandler 结果返回handler，务必避免导致内存泄露
     * @param callback      结果回调
     * @return Fragment
     */
    public Fragment getWebViewFragment(WebViewConfig config, Handler resultHandler, IWebViewCallback callback) {
        if (!mIsInit) {
            Logger.e(TAG, "getWebViewFragment, must call init() first");
            return null;
        }

        if (config == null) {
            Logger.e(TAG, "getWebViewFragment, webview config is null");
            return null;
        }

        if (callback == null) {
            Logger.e(TAG, "getWebViewFragment, webview callback is null");
            return null;
        }

        WebViewResultReceiver resultReceiver = new WebViewResultReceiver(callback, resultHandler);
        // Unlike the intent path, no context is needed; the same four config values and the
        // receiver go to the fragment factory.
        return AccountWebViewFragment.Companion.newInstance(config.getUrl(), config.isPanel(),
                config.isVerifyOrTeenage(), config.getTraceId(), resultReceiver);
    }

    /**
     * 初始化，App启动时调用一次即可。
     *
     * @param appConfig 初始化配置信息
     */
    public void init(AppConfig appConfig) {
        // A null config returns early and leaves the manager uninitialised.
        if (appConfig == null) {
            Logger.e(TAG, "init, appConfig is null");
            return;
        }

        // Stored globally; setBrand and setRegionCode later change this same object.
        AppConfigHolder.config = appConfig;
        Context context = appConfig.getContext();
        AppContextProvider.init(context);
        Context businessContext = appConfig.getContext();
        AppContextProvider.init(businessContext);
        WebProSetup.Loader.load();

        JsApiRegister register = JsApiRegister.INSTANCE;
        // Each string is bound to the executor class that handles it.
        register.registerJsApiExecutor("vip.reportLog", ReportLogExecutor.class);
        register.registerJsApiExecutor("vip.printLog", PrintLogExecutor.class);
        register.registerJsApiExecutor("vip.reportWebLog", ReportWebLogExecutor.class);
        register.registerJsApiExecutor("vip.makeToast", MakeToastExecutor.class);
        register.registerJsApiExecutor("vip.startChain", StartChainExecutor.class);
        register.registerJsApiExecutor("vip.closeChain", CloseChainExecutor.class);
        register.registerJsApiExecutor("common.openCandidate", CommonOpenExecutor.class);
        register.registerJsApiExecutor("vip.forbidScreenShot", ScreenSecureExecutor.class);
        // Registers the fragment class under a style name.
        StyleRegister.registerFragment("verify_sys", AccountWebViewFragment.class);

        // Set only after every registration, so launch methods are refused until setup has
        // completed.
        mIsInit = true;
    }

    /**
     * 启动WebView界面的Intent
     *
     * @param context       启动界面的Context
     * @param config        WebView配置信息
     * @param resultHandler 结果返回handler，务必避免导致内存泄露
     * @param callback      结果回调
     */
    public void openWebView(Context context, WebViewConfig config, Handler resultHandler, IWebViewCallback callback) {
        if (!mIsInit) {
            Logger.e(TAG, "openWebView, must call init() first");
            return;
        }

        if (context == null) {
            Logger.e(TAG, "openWebView, context is null");
            return;
        }

        if (config == null) {
            Logger.e(TAG, "openWebView, webview config is null");
            return;
        }

        if (callback == null) {
            Logger.e(TAG, "openWebView, webview callback is null");
            return;
        }

        Intent intent = new Intent(context, AccountWebViewActivity.class);
        WebViewResultReceiver resultReceiver = new WebViewResultReceiver(callback, resultHandler);
        intent.putExtra("key_result_receiver", resultReceiver);
        intent.putExtra("url", config.getUrl());
        intent.putExtra("is_panel", config.isPanel());
        intent.putExtra("key_is_verify_or_teenage", config.isVerifyOrTeenage());
        intent.putExtra("key_trace_id", config.getTraceId());

        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 设置域名白名单
     *
     * @param domainWhiteList 域名白名单
     */
    public void setDomainWhiteList(List<String> domainWhiteList) {
        // A null or empty list only logs an error and leaves the scores unchanged.
        if (domainWhiteList != null && !domainWhiteList.isEmpty()) {
            List<DomainEntity> domainEntities = new ArrayList<>();
            for (String url : domainWhiteList) {
                DomainEntity entity = new DomainEntity();
                entity.setUrl(url);
                // Every listed domain gets the same score of 100.
                entity.setScore(100);
                domainEntities.add(entity);
            }
            // Serialised as a JSON array of DomainEntity objects; for example, two urls give a
            // two-element array, each entry with score 100.
            String json = new Gson().toJson(domainEntities);
            WebProScoreManager.WebProScoreHolder.INSTANCE.updateScoreList(json);
            return;
        }
        Logger.e("WebViewDiff", "domain white list is null or empty");
    }

    /**
     * 设置品牌
     * @param brand 品牌
     */
    public void setBrand(String brand) {
        // A null or empty brand is ignored; a non-empty one needs init to have stored a config,
        // since it is written straight into it.
        if (!TextUtils.isEmpty(brand)) {
            AppConfigHolder.config.setBrand(brand);
        }
    }

    /**
     * 设置地区码
     * @param regionCode 地区码
     */
    public void setRegionCode(String regionCode) {
        // A null or empty region code is ignored; otherwise the value is written into the config
        // stored by init.
        if (!TextUtils.isEmpty(regionCode)) {
            AppConfigHolder.config.setRegionCode(regionCode);
        }
    }
}

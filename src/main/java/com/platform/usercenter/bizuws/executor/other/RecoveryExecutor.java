/*
 * Handles the recover call. Page parameters are built into a RecoverParam, and the snack bar guide
 * type is checked for a link before handing off to MbaAgent.recover. MbaAgent's callbacks are
 * mapped onto the JS callback. Failures and loading notices reach the page through
 * invokeBusinessFail as a code and msg object on a success result, and on code 5501 the snack bar
 * link is also opened.
 */
package com.platform.usercenter.bizuws.executor.other;

import annotation.JsApiMethod;

import android.content.Intent;
import android.webkit.WebView;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;
import com.platform.usercenter.account.mba.IResultCallback;
import com.platform.usercenter.account.mba.MbaAgent;
import com.platform.usercenter.account.mba.entity.RecoverParam;
import com.platform.usercenter.account.mba.entity.RecoverTypeEnum;
import com.platform.usercenter.account.router.util.RouterIntentUtil;
import com.platform.usercenter.account.router.wrapper.IntentWrapper;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 恢复 执行类
 */
@JsApiMethod(method = "recover", product = "vip")
@JsApiScore(score = 0)
@Keep
public class RecoveryExecutor extends BaseJsApiExecutor {

    private static final String TAG = "RecoveryExecutor";


    /**
     * Defaults are snackBarDuration 2000, minVersion 0 and isAutoOpen false. The type string is
     * mapped to a RecoverTypeEnum, and the WebView's root view is passed in with it.
     */
    private RecoverParam buildParam(JsApiContext jsApiContext, JsApiRequest jsApiRequest) {
        int snackBarDuration = jsApiRequest.paramJson.optInt("snackBarDuration", 2000);
        int minVersion = jsApiRequest.paramJson.optInt("minVersion", 0);
        String type = jsApiRequest.getString("type");
        String pkg = jsApiRequest.getString("pkg");
        boolean isAutoOpen = jsApiRequest.paramJson.optBoolean("isAutoOpen", false);
        RecoverParam recoverParam = new RecoverParam(RecoverTypeEnum.getEnumByTypeString(type),
                snackBarDuration, minVersion, jsApiContext.getWebView(WebView.class).getRootView());
        recoverParam.autoOpen = isAutoOpen;
        // pkg is set on the RecoverParam only when non-empty; otherwise whatever the constructor
        // left there stays.
        if (!StringUtil.isEmpty(pkg)) {
            recoverParam.pkg = pkg;
        }
        return recoverParam;
    }


    /**
     * The link is parsed as an intent URI. A URISyntaxException is only logged, so nothing opens
     * and the page is not told.
     */
    private void openTargetUrl(JsApiContext jsApiContext, String snackBarLinkUrl) {
        try {
            RouterIntentUtil.openInstalledApp(jsApiContext.getActivity(),
                    IntentWrapper.parseUriSecurity(jsApiContext.getActivity(), snackBarLinkUrl,
                            Intent.URI_INTENT_SCHEME),
                    null
            );
        } catch (URISyntaxException e) {
            UCLogUtil.e(TAG, e);
        }
    }

    public void executeInner(JsApiContext jsApiContext, RecoverParam recoverParam, String snackBarLinkUrl, JsApiCallback jsApiCallback) {
        // Only the snack bar guide type needs the link. If the link is empty the page gets code
        // 4444 and MbaAgent.recover is never called.
        if (recoverParam.recoverTypeEnum == RecoverTypeEnum.SNACK_BAR_GUIDE) {
            if (StringUtil.isEmpty(snackBarLinkUrl)) {
                invokeBusinessFail(jsApiCallback, 4444, "snackBarLinkUrl must not be empty");
                return;
            }
        }
        MbaAgent.recover(jsApiContext.getActivity(), recoverParam, new IResultCallback() {


            @Override
            public void onLoading(int code, String msg) {
                // 5501: 需要打开目标链接
                if (code == 5501) {
                    // The toast shows MbaAgent's own message before the link opens.
                    CustomToast.showToast(jsApiContext.getActivity(), msg);
                    openTargetUrl(jsApiContext, snackBarLinkUrl);
                }
                // Every loading code, 5501 included, is passed to the page as a code and msg
                // result.
                invokeBusinessFail(jsApiCallback, code, msg);
            }

            @Override
            public void onSuccess() {
                // This is the only path that reports success without a code and msg payload.
                invokeSuccess(jsApiCallback);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                invokeBusinessFail(jsApiCallback, errorCode, msg);
            }
        });
    }

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        // The link is kept outside RecoverParam and passed to executeInner alongside it, where it
        // is checked and later opened on code 5501.
        String snackBarLinkUrl = jsApiRequest.getString("snackBarLinkUrl");
        RecoverParam recoverParam = buildParam(jsApiContext, jsApiRequest);
        executeInner(jsApiContext, recoverParam, snackBarLinkUrl, jsApiCallback);
    }

    /**
     * 业务级别失败
     *
     * @param jsApiCallback jsapi 回调接口
     * @param code          错误码
     * @param msg           错误信息
     */
    public void invokeBusinessFail(JsApiCallback jsApiCallback, int code, String msg) {
        // For the empty-link case the page receives {"code": 4444, "msg": "snackBarLinkUrl must
        // not be empty"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            UCLogUtil.e(TAG, e);
        }
        // A business failure is delivered as a successful call carrying code and msg, so the page
        // must read code to tell the outcomes apart.
        invokeSuccess(jsApiCallback, jsonObject);
    }

}

/*
 * Answers a web page's getClientContext JS API call with a JSON object describing the device, the
 * app and the locale. intercept takes the account config from the AcOpenAccountManager singleton
 * and hands it, with the page's activity, to getClientContextJsonObject, which combines the stored
 * openId, Build fields and locale and time zone data. Every path through intercept ends in either
 * onSuccess or onFailed on the callback.
 */
package com.platform.usercenter.account.sdk.open.web.interceptor;

import android.content.Context;
import android.os.Build;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenDeviceInfoUtil;
import com.platform.usercenter.common.util.AcEnvUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import jsapi.BaseJsApiInterceptor;
import response.JsApiResponse;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AcOpenGetClientContextInterceptorImpl extends BaseJsApiInterceptor {

    private static final String TAG = "OpenGetClientContextInterceptorImpl";

    public AcOpenGetClientContextInterceptorImpl() {
        super("vip", "getClientContext");
    }

    public static JSONObject getClientContextJsonObject(Context context, AcOpenAccountConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        String packageName = context.getPackageName();
        // The stored openId is written under three keys (GUID, deviceId and openId), so all three
        // always carry the same value.
        String openId = AcOpenStorageHelper.getInstance(context).getOpenId(packageName);
        String country = config.getCountry();

        object.put("GUID", openId);
        object.put("model", Build.MODEL);
        object.put("deviceId", openId);
        // ColorOsVersion, payApkVersionCode and buzRegion are fixed values here, the same on every
        // device.
        object.put("ColorOsVersion", "0");
        object.put("romBuildDisplay", Build.DISPLAY);
        object.put("packagename", packageName);
        object.put("appVersion", AcEnvUtil.getPkgVersionCode(context));
        object.put("openId", openId);
        object.put("fromPackageName", packageName);
        object.put("language", AcOpenDeviceInfoUtil.getLanguage());
        object.put("languageTag", AcOpenDeviceInfoUtil.getLanguageTag(context));
        object.put("payApkVersionCode", 0);
        object.put("deviceRegion", country);
        object.put("buzRegion", "");
        // Locale.toString gives the underscore form, such as "en_US", which differs from the
        // hyphenated BCP 47 form a language tag uses.
        object.put("locale", Locale.getDefault().toString());
        object.put("timeZone", Calendar.getInstance().getTimeZone().getID());
        object.put("isHTExp", AcOpenAppUtil.isExp());

        return object;
    }

    @Override
    public boolean intercept(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        JsApiResponse<JSONObject> result = null;
        try {
            // Without an activity no response is built, result stays null and the page gets
            // onFailed.
            if (jsApiContext.getActivity() != null) {
                AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
                // A missing config still yields a success response with an empty object, so the
                // page receives onSuccess with {} rather than a failure.
                if (config == null) {
                    result = new JsApiResponse<>(true, new JSONObject(), "config is null");
                } else {
                    JSONObject object = getClientContextJsonObject(jsApiContext.getActivity(), config);
                    result = new JsApiResponse<>(true, object, "success");
                }
            }
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + e.getMessage());
            // Any Throwable, not only a JSONException, is turned into an empty success response,
            // so the page again gets onSuccess with {}.
            result = new JsApiResponse<>(true, new JSONObject(), "json transform");

        }
        // Every response built above has success true and non-null data, so only the no-activity
        // case reaches onFailed.
        if (result != null && result.success && result.data != null) {
            onSuccess(jsApiCallback, result.data);
        } else {
            onFailed(jsApiCallback);
        }

        return true;
    }
}

/*
 * Builds the request headers offered to web pages as one flat JSON object that maps header names
 * to values. getH5HeaderInfo delegates to getHeaderJson, which merges four header maps, including
 * the URL-encoded X-Sys header from HeaderXSystem, and then adds the TalkBack state, the client
 * GUID and, when a token is stored, the device id. HeaderXSystem keeps static state across calls:
 * constant system fields captured once and a single map it hands back each time.
 */
package com.platform.usercenter.account.sdk.open.web.interceptor;

import header.AcOpenMapUtil;
import header.CommonHeaderBuilder;

import android.content.Context;
import android.os.Build;


import com.heytap.webpro.jsbridge.interceptor.impl.HeaderInterceptor;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.account.sdk.open.interceptor.AcOpenCommonBizHeader;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenDeviceInfoUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenMultiUserUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AcOpenHeaderInterceptorImpl extends HeaderInterceptor {

    private static final String TAG = "OpenHeaderInterceptorImpl";

    @Override
    public JSONObject getH5HeaderInfo(Context context, String packageName) {
        AcLogUtil.d(TAG, "getH5HeaderInfo");
        JSONObject jsonObject = new JSONObject();
        try {
            // getHeaderJson fills the very object passed in, so if it throws partway the returned
            // object keeps whatever keys were written before the failure.
            return getHeaderJson(context, jsonObject);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "getH5HeaderInfo e = " + e.getMessage());
        }
        return jsonObject;
    }

    private JSONObject getHeaderJson(Context context, JSONObject sHeaderJson) throws JSONException {

        String openId = AcOpenStorageHelper.getInstance(context).getOpenId(context.getPackageName());
        AcOpenCommonBizHeader commonBizHeader = new AcOpenCommonBizHeader(context);
        HashMap<String, String> commonMap = CommonHeaderBuilder.buildCommonHeader(context, commonBizHeader);
        HashMap<String, String> commonExtraMap = AcOpenMapUtil.buildExtraHeader(context, commonBizHeader);
        HashMap<String, String> xSystemMap = HeaderXSystem.buildHeader(context, openId);
        Map<String, String> map = commonBizHeader.getCommonHeader();
        // The merge order sets precedence on duplicate keys, since each later putAll overwrites
        // earlier ones: business headers beat X-Sys, which beats the extra headers, which beat the
        // common ones.
        commonMap.putAll(commonExtraMap);
        commonMap.putAll(xSystemMap);
        commonMap.putAll(map);
        // The TalkBack state is read through BaseApp.mContext, not through the context argument.
        commonMap.put("X-Sys-TalkBackState", String.valueOf(AcOpenDeviceInfoUtil.getTalkBackState(BaseApp.mContext)));
        if (commonMap.size() > 0) {
            Set<String> keys = commonMap.keySet();
            for (String key : keys) {
                sHeaderJson.put(key, commonMap.get(key));
            }
        }
        // X-Client-GUID is written after the loop, so it replaces any same-named key from the
        // merged maps. X-Client-Device is added only when a token is stored.
        sHeaderJson.put("X-Client-GUID", openId);
        AcOpenAccountToken loginRes = AcOpenStorageHelper.getInstance(context).getAcOpenAccountToken();
        if (loginRes != null) {
            sHeaderJson.put("X-Client-Device", loginRes.getDeviceId());
        }
        AcLogUtil.d(TAG, "getHeaderJson sHeaderJson = " + sHeaderJson);
        return sHeaderJson;
    }

    /**
     * Builds the X-Sys header, keeping its constant fields in static fields.
     */
    public static class HeaderXSystem {
        public static final String X_SYSTEM = "X-Sys";
        /**
         * Holds the constant system fields together with the guid from the most recent call.
         */
        private static JSONObject sConstantJSONObject;
        /**
         * The single map returned to every caller; its only key is X-Sys, which is overwritten on
         * each call.
         */
        private static HashMap<String, String> xSys;

        /**
         * The constant fields are cached on the first call. The guid is updated on every call, and
         * the same map instance is returned each time.
         */
        public static HashMap<String, String> buildHeader(Context context, String guid) {
            if (xSys == null) {
                xSys = new HashMap<>();
            }
            if (sConstantJSONObject == null) {
                sConstantJSONObject = new JSONObject();
                try {
                    // romVersion and rotaver are fixed at "0" and betaEnv is always false.
                    sConstantJSONObject.put("romVersion", "0");
                    sConstantJSONObject.put("osVersion", Build.VERSION.RELEASE);
                    sConstantJSONObject.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                    sConstantJSONObject.put("osVersionCode", String.valueOf(Build.VERSION.SDK_INT));
                    sConstantJSONObject.put("osBuildTime", Build.TIME);
                    // uid and utype are read only when the constant object is first built, so
                    // later calls keep the values captured then.
                    int uid = AcOpenMultiUserUtil.getUserId();
                    sConstantJSONObject.put("uid", String.valueOf(uid));
                    String utype = AcOpenMultiUserUtil.getUserType(context);
                    sConstantJSONObject.put("utype", utype);
                    sConstantJSONObject.put("betaEnv", false);
                    sConstantJSONObject.put("rpname", Build.PRODUCT);
                    sConstantJSONObject.put("rotaver", "0");
                } catch (Exception e) {
                    // The constant fields are not retried: sConstantJSONObject is already set.
                    AcLogUtil.e(TAG, "HeaderXSystem buildHeader e = " + e.getMessage());
                }
            }
            try {
                // The guid replaces the previous call's value. The whole object is then serialized
                // and URL-encoded as UTF-8, so for example "{" becomes "%7B", a quote becomes
                // "%22" and a space becomes "+".
                sConstantJSONObject.put("guid", guid);
                xSys.put(X_SYSTEM, URLEncoder.encode(sConstantJSONObject.toString(), "utf-8"));
            } catch (Exception e) {
                // If this step fails, xSys keeps the value from the previous call, or stays empty
                // on the first call.
                AcLogUtil.e(TAG, "HeaderXSystem buildHeader e = " + e.getMessage());
            }
            return xSys;
        }
    }
}

/*
 * Reports a failed network request to AcTraceHelper with the request id, URL, API, request text
 * and timestamp, the host for the current region, package name and version from AcEnvUtil, and the
 * response code and message.
 */
package com.platform.usercenter.account.sdk.open.utils;

import android.content.Context;

import com.platform.usercenter.common.util.AcLogUtil;


import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.BasicInfoBean;
import com.platform.usercenter.account.ams.trace.AcTraceHelper;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenBaseBizkRequestBean;
import com.platform.usercenter.common.util.AcEnvUtil;

public class AcOpenNetErrorTraceUtil {

    /**
     * 网络访问错误上报
     * @param context
     * @param requestId
     * @param requestUrl
     * @param requestApi
     * @param requestBean
     * @param response
     * @param moduleName
     */
    public static void networkErrorTrace(Context context, String requestId, String requestUrl,
                                         String requestApi, AcOpenBaseBizkRequestBean requestBean,
                                         AcApiResponse response, String moduleName) {

        // Any Exception, such as one from a null requestBean, response or basic info, is logged
        // under "NetErrorTrace" and swallowed, so tracing does not disturb the caller.
        try{
            BasicInfoBean basicInfoBean = AcEnvUtil.getBasicInfo(context);
            // A null response message is sent as "none".
            AcTraceHelper.networkErrorTrace(requestId, requestUrl, requestApi, requestBean.toString(),
                    AcOpenNetworkUtil.getInstance(context).getHostByCurrentRegion(),
                    basicInfoBean.getPkgName(), basicInfoBean.getPkgVersion(),
                    requestBean.getTimestamp(), response.getCode(),
                    response.getMsg() != null ? response.getMsg() : "none", moduleName);
        }catch (Exception e){
            AcLogUtil.e("NetErrorTrace", "error = " + e.getMessage());
        }

    }
}

/*
 * Wraps an ApiResponse so the info payload can be fetched through parserData. It returns the
 * body's data only when the HTTP reply succeeded and the body is non-null, and null otherwise.
 */
package com.heytap.usercenter.accountsdk.http;

import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;

import remote.ApiResponse;

import org.json.JSONObject;

/**
 * 基础用户信息请求的响应，数据取自响应体
 */
public final class AccountNameResponse extends UCCommonResponse {

    public final ApiResponse apiResponse;

    public AccountNameResponse(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    @Override
    public BasicUserInfo parserData(JSONObject respJo) {
        if (apiResponse.rawResponse.isSuccessful() && apiResponse.body != null) {
            // The cast is unchecked, because apiResponse is held as a raw ApiResponse.
            CoreResponse<BasicUserInfo> responseBody = (CoreResponse<BasicUserInfo>) apiResponse.body;
            return responseBody.data;
        }
        return null;
    }
}

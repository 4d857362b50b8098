/*
 * Fetches basic user info for a token and reports the outcome through a callback, with a shortcut
 * for tokens already known to be invalid. requestTask first compares the token's MD5 with a stored
 * MD5; on a match it finishes at once with error 3040 and sends no request. Otherwise it queues a
 * getBasicUserInfo call and maps either the HTTP reply or the failure into a UCCommonResponse. A
 * 3040 reply stores the token's MD5, so later calls with the same token take the shortcut.
 * Statistics are recorded only for failed HTTP replies, error bodies and transport failures.
 */
package com.heytap.usercenter.accountsdk.http;

import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.tools.UCStatisticsHelper;
import com.heytap.usercenter.accountsdk.utils.GsonUtil;
import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.basic.annotation.NoSign;
import com.platform.usercenter.basic.annotation.Path;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.tools.algorithm.MD5Util;
import com.platform.usercenter.tools.algorithm.UCSignHelper;
import com.platform.usercenter.tools.log.UCLogUtil;

import remote.ApiCall;
import remote.ApiCallback;
import remote.ApiResponse;

import org.json.JSONObject;

@Keep
@Deprecated
public class AccountNameProtocol {
    private static final String TAG = "AccountNameProtocol";

    public static void requestTask(final String userToken,
            AccountNameTask.onReqAccountCallback<UCCommonResponse<BasicUserInfo>> callback) {
        // Without a callback nothing is requested at all, not even the statistics setup.
        if (callback == null) {
            return;
        }
        callback.onReqStart();
        callback.onReqLoading();

        UCStatisticsHelper.StatBuilder statBuilder = new UCStatisticsHelper.StatBuilder().logTag("106")
                .eventId("AccountNameProtocol");

        AccountBasicParam param = new AccountBasicParam(userToken);
        statBuilder.putInfo("param", GsonUtil.toJson(param));

        //判断Token是否有失效Token
        final String md5Token = MD5Util
                .md5Hex(userToken);
        final String invalidTokenMd5 = AccountPrefUtils.getString(BaseApp.mContext, OP_INVALID_TOKEN_MD5);
        // Only the last token rejected with 3040 is remembered, because a single preference key
        // holds one MD5 and each new 3040 overwrites it.
        if (TextUtils.equals(md5Token, invalidTokenMd5)) {
            UCLogUtil.e(TAG, "token invalid, return and callback");
            UCCommonResponse<BasicUserInfo> invalidResponse = new UCCommonResponse<BasicUserInfo>() {
                @Override
                public BasicUserInfo parserData(JSONObject respJo) {
                    return null;
                }
            };
            invalidResponse.setSuccess(false);
            UCCommonResponse.ErrorResp errorResp = new UCCommonResponse.ErrorResp();
            errorResp.code = "3040";
            errorResp.message = StatusCodeUtil.matchResultMsg("3040");
            invalidResponse.error = errorResp;
            callback.onReqFinish(invalidResponse);
            return;
        }

        final ApiCall<CoreResponse<BasicUserInfo>> call = UCProviderRepository.provideAccountService(AccountService.class)
                .getBasicUserInfo(param);
        call.enqueue(new ApiCallback<CoreResponse<BasicUserInfo>>() {
            @Override
            public void onResponse(ApiCall<CoreResponse<BasicUserInfo>> call, ApiResponse<CoreResponse<BasicUserInfo>> response) {
                UCCommonResponse<BasicUserInfo> ucCommonResponse = new AccountNameResponse(response);
                // Both the message here and the code read from the raw response below are used
                // only when the HTTP reply failed or had no body.
                final String errorMessage = response.rawResponse.c;
                final CoreResponse<BasicUserInfo> responseBody = response.body;
                if (!response.rawResponse.isSuccessful() || responseBody == null) {
                    //异常
                    ucCommonResponse.setSuccess(false);
                    ucCommonResponse.error = new UCCommonResponse.ErrorResp();
                    ucCommonResponse.error.code = String.valueOf(response.rawResponse.k);
                    ucCommonResponse.error.message = errorMessage;
                } else {
                    //正常
                    ucCommonResponse.setSuccess(responseBody.isSuccess());
                    ucCommonResponse.data = responseBody.data;
                    if (responseBody.error != null) {
                        ucCommonResponse.error = new UCCommonResponse.ErrorResp();
                        ucCommonResponse.error.code = String.valueOf(responseBody.error.code);
                        ucCommonResponse.error.message = responseBody.error.message;
                    }
                }
                callback.onReqFinish(ucCommonResponse);
                // This runs after onReqFinish, so the callback sees the 3040 before the token is
                // cached as invalid.
                if (ucCommonResponse.error != null && "3040".equals(ucCommonResponse.error.code)) {
                    UCLogUtil.e(TAG, "token invalid, cache authToken");
                    AccountPrefUtils.setString(BaseApp.mContext, OP_INVALID_TOKEN_MD5, MD5Util.md5Hex(userToken));
                }

                //统计
                if (!response.rawResponse.isSuccessful()) {
                    statBuilder.putInfo("response", response.rawResponse.k + "  " + errorMessage)
                            .statistics();
                } else if (responseBody != null && responseBody.error != null) {
                    statBuilder.putInfo("response",
                            responseBody.error.code + "  " + responseBody.error.message)
                            .statistics();
                }
            }

            @Override
            public void onFailure(ApiCall<CoreResponse<BasicUserInfo>> call, Throwable t) {
                // If anything here throws before onReqFinish, the exception is only logged and the
                // callback never gets a finish call.
                try {
                    UCCommonResponse<BasicUserInfo> ucCommonResponse = new AccountNameFailureResponse();
                    ucCommonResponse.setSuccess(false);
                    // This writes through error without creating it, so it relies on
                    // AccountNameFailureResponse having a non-null error.
                    ucCommonResponse.error.message = t.getMessage();
                    callback.onReqFinish(ucCommonResponse);
                    statBuilder.putInfo("onFailure", t.getMessage()).statistics();
                } catch (Exception e) {
                    UCLogUtil.e(e);
                }
            }
        });
    }

    private static final String OP_INVALID_TOKEN_MD5 = "op_invalid_token_md5";

    /**
     * Returns null for null info. Otherwise the result has code 30001001, treats the name as
     * modified when userNameNeedModify is false, and needs binding when boundPhone is empty.
     * canJump2Bind is true from version 331 up, so 330 gives false.
     */
    private static AccountResult formatByBasicInfo(BasicUserInfo info,
            int versionCode, boolean matchExp) {
        if (info != null) {
            AccountResult result = new AccountResult();
            result.setResultCode(30001001);
            result.setResultMsg("success");
            result.setOldUserName(info.userName);
            result.setAccountName(info.accountName);
            result.setNameModified(!info.userNameNeedModify);
            result.setNeedBind(TextUtils.isEmpty(info.boundPhone));
            result.setCanJump2Bind(versionCode > 330);
            formatByExp(matchExp, result, info, versionCode);
            return result;
        }
        return null;
    }

    /**
     * @param matchExp    是否符合实验规则
     * @param result      返回值
     * @param info        详细信息
     * @param versionCode 版本号
     */
    private static void formatByExp(boolean matchExp, AccountResult result, BasicUserInfo info,
            int versionCode) {
        if (result == null || info == null) {
            return;
        }
        //跳过改名校验：不管之前nameModified的值是什么，赋值为true
        //accountName为空时，优先返回boundEmail，否则返回userName
        if (matchExp) {
            // The override applies only with matchExp set and versionCode below 500. For example,
            // 499 forces nameModified to true, while 500 keeps the value from formatByBasicInfo.
            if (versionCode < 500) {
                result.setNameModified(true);

                // For an empty accountName a non-empty boundEmail wins and the method returns
                // early; otherwise userName is used, even if it is empty too.
                if (TextUtils.isEmpty(result.getAccountName())) {
                    if (!TextUtils.isEmpty(info.boundEmail)) {
                        result.setAccountName(info.boundEmail);
                        return;
                    }

                    result.setAccountName(info.userName);
                }
            }
        }
    }


    @Path(path = "v5.0/userinfo/basic")
    @Keep
    @Deprecated
    public static class AccountNameParam extends UCAccountHostParam {

        /**
         * The timestamp is taken when the parameter object is created, not when the request is
         * sent.
         */
        private long timestamp = System.currentTimeMillis();
        private String userToken;
        @NoSign
        public String sign;


        public AccountNameParam(String userToken) {
            this.userToken = userToken;
            // The signature is computed last in the constructor, after timestamp and userToken
            // hold their values, because signWithAnnotation reads this object.
            sign = MD5Util.md5Hex(UCSignHelper.signWithAnnotation(this));
        }

    }

}

/*
 * Turns a token into a SignInAccount delivered through the caller's callback, choosing among a
 * live request, locally stored user info and fixed status codes. reqAccountInfo picks the route:
 * offline goes to the cache, a token whose MD5 matches the stored rejected hash gets 3040 at once,
 * and otherwise the request is enqueued. postReqAccountInfoResult reads the response and stores
 * fresh user info, which postReqAccountInfoCache reads back. The rejected-token hash is shared
 * state: the result path writes it and the request path reads it.
 */
package com.heytap.usercenter.accountsdk.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.usercenter.accountsdk.AccountAsyncTask;
import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.heytap.usercenter.helper.NoNetworkUtil;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.tools.algorithm.MD5Util;
import com.platform.usercenter.tools.log.UCLogUtil;

@Keep
@Deprecated
public class UCDataRepository {
    private static final String TAG = "UCDataRepository";
    /**
     * Preference key for the MD5 hex of the last token the server answered with error code 3040.
     */
    public static final String OP_INVALID_TOKEN_MD5 = "op_invalid_token_md5";
    private static final AccountInfoApi sServiceApi = UCProviderRepository.provideAccountService(AccountInfoApi.class);


    /**
     * With a null callback nothing happens at all. Each branch below either invokes the callback
     * directly or hands it to a step that does.
     */
    @SuppressLint("StaticFieldLeak")
    public static void reqAccountInfo(final Context context, final String token, final AccountEntity entity, String str, AccountNameTask.onReqAccountCallback<SignInAccount> onreqaccountcallback) {
        if (onreqaccountcallback != null) {
            if (!NoNetworkUtil.isConnectNet(context)) {
                UCLogUtil.i("netErr post cache");
                if (entity != null) {
                    postReqAccountInfoCache(context, entity, onreqaccountcallback);
                    return;
                }
                // Offline without an entity, an AccountAsyncTask supplies one, and its
                // onPostExecute answers from the cache with it.
                new AccountAsyncTask(context, str) {
                    public void onPostExecute(AccountEntity account) {
                        UCDataRepository.postReqAccountInfoCache(context, account, onreqaccountcallback);
                    }
                };
            // The stored value is the MD5 of a token the server already rejected
            } else if (TextUtils.equals(TextUtils.isEmpty(token) ? token : MD5Util.md5Hex(token), AccountPrefUtils.getString(context, OP_INVALID_TOKEN_MD5))) {
                // An empty or null token is compared unhashed. On a match no request is sent, and
                // isLogin reflects only whether the token is non-empty.
                UCLogUtil.e(TAG, "token invalid, return and callback");
                SignInAccount signInAccount = new SignInAccount();
                signInAccount.isLogin = !TextUtils.isEmpty(token);
                signInAccount.token = token;
                signInAccount.resultCode = "3040";
                signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("3040");
                onreqaccountcallback.onReqFinish(signInAccount);
            } else {
                UCLogUtil.i("UCDataRepository start");
                // ResponseCallback keeps the token, entity and package name, so the result or
                // fallback step can use them after the call returns.
                sServiceApi.request(new AccountBasicParam(token)).enqueue(new ResponseCallback(context,token,entity,str,onreqaccountcallback));
            }
        }
    }

    /**
     * The callback must be non-null, since it is invoked at the end or inside
     * postReqAccountInfoCache. A successful response with no entity gives 1002, one with no data
     * falls back to the cache, and one with data gives 1000.
     */
    @SuppressLint("StaticFieldLeak")
    static void postReqAccountInfoResult(final Context context, CoreResponse<BasicUserInfo> reqResult, final AccountEntity account, final String str, final AccountNameTask.onReqAccountCallback<SignInAccount> onreqaccountcallback) {
        SignInAccount signInAccount = new SignInAccount();
        if (reqResult != null && reqResult.isSuccess()) {
            UCLogUtil.i("UCDataRepository postReqAccountInfoResult success");
            if (account == null) {
                UCLogUtil.i("UCDataRepository postReqAccountInfoResult success account null");
                signInAccount.isLogin = false;
                signInAccount.resultCode = "1002";
                signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("1002");
            } else if (reqResult.data == null) {
                UCLogUtil.i("UCDataRepository postReqAccountInfoResult success reqResult.data = null");
                postReqAccountInfoCache(context, account, onreqaccountcallback);
                return;
            } else {
                signInAccount.isLogin = true;
                signInAccount.resultCode = "1000";
                signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("1000");
                signInAccount.token = account.authToken;
                signInAccount.deviceId = account.deviceId;
                signInAccount.userInfo = reqResult.data;
                if (TextUtils.isEmpty(signInAccount.userInfo.ssoid)) {
                    signInAccount.userInfo.ssoid = account.ssoid;
                }
                // The info is marked valid for 600000 ms, that is, until ten minutes after it was
                // received.
                signInAccount.userInfo.validTime = System.currentTimeMillis() + 600000;
                // The storage key is the server ssoid, else the entity ssoid copied in above, else
                // the account name. postReqAccountInfoCache looks up by entity ssoid and then
                // account name, so the keys line up when the ssoids agree.
                AccountPrefUtils.saveUserInfo(context, TextUtils.isEmpty(signInAccount.userInfo.ssoid) ? account.accountName : signInAccount.userInfo.ssoid, signInAccount.userInfo);
                UCLogUtil.i("UCDataRepository postReqAccountInfoResult success signInAccount = " + signInAccount.toString());
            }
        } else {
            UCLogUtil.i("UCDataRepository postReqAccountInfoResult failure " + (account != null));
            if (!(reqResult == null || reqResult.error == null)) {
                String errorMsg = ""+ reqResult.error.code;
                // Concatenation turns the numeric error code into a string for this comparison.
                // Storing the token hash lets reqAccountInfo answer 3040 next time without a
                // request.
                if ("3040".equals(errorMsg)) {
                    UCLogUtil.e(TAG, "token invalid, cache authToken");
                    AccountPrefUtils.setString(context, OP_INVALID_TOKEN_MD5, MD5Util.md5Hex(str));
                }
            }
            // With an entity present, any failure is answered from stored info instead of with the
            // error code.
            if (account != null) {
                postReqAccountInfoCache(context, account, onreqaccountcallback);
                return;
            }
            signInAccount.isLogin = !TextUtils.isEmpty(str);
            signInAccount.token = str;
            // A body without an error object and a missing body, as from onFailure, both give
            // 1003.
            if (reqResult != null) {
                if (reqResult.error != null) {
                    signInAccount.resultCode = String.valueOf(reqResult.error.code);
                    signInAccount.resultMsg = reqResult.error.message;
                } else {
                    signInAccount.resultCode = "1003";
                    signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("1003");
                }
            } else {
                signInAccount.resultCode = "1003";
                signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("1003");
            }
        }
        onreqaccountcallback.onReqFinish(signInAccount);
    }

    /**
     * The result depends only on the entity and stored info, never on the network. It is 2000 with
     * stored info, and 2001 when the entity is null, has neither account name nor ssoid, or has
     * nothing stored. The callback must be non-null.
     */
    public static void postReqAccountInfoCache(Context context, AccountEntity account, AccountNameTask.onReqAccountCallback<SignInAccount> onReqAccountCallback) {
        SignInAccount signInAccount = new SignInAccount();
        if (account == null || (TextUtils.isEmpty(account.accountName) && TextUtils.isEmpty(account.ssoid))) {
            Log.i(TAG, "postReqAccountInfoCache account isLogin = false");
            signInAccount.isLogin = false;
            signInAccount.resultCode = "2001";
            signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("2001");
            onReqAccountCallback.onReqFinish(signInAccount);
            return;
        }
        Log.i(TAG, "postReqAccountInfoCache account is not null");
        BasicUserInfo userInfo = AccountPrefUtils.getUserInfo(context, TextUtils.isEmpty(account.ssoid) ? account.accountName : account.ssoid);
        if (userInfo != null) {
            Log.i(TAG, "postReqAccountInfoCache account userInfo = " + userInfo.toJson());
            signInAccount.isLogin = true;
            signInAccount.resultCode ="2000";
            signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("2000");
            signInAccount.userInfo = userInfo;
            signInAccount.token = account.authToken;
            signInAccount.deviceId = account.deviceId;
            onReqAccountCallback.onReqFinish(signInAccount);
            return;
        }
        Log.i(TAG, "postReqAccountInfoCache account isLogin = false");
        signInAccount.isLogin = false;
        signInAccount.resultCode ="2001";
        signInAccount.resultMsg = StatusCodeUtil.matchResultMsg("2001");
        onReqAccountCallback.onReqFinish(signInAccount);
    }
}

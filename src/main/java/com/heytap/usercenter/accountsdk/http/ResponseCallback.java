/*
 * Receives the Retrofit result of the basic user info request and passes it to
 * UCDataRepository.postReqAccountInfoResult, together with the token, account entity and caller
 * callback captured at construction. When no entity was supplied but the HTTP exchange succeeded,
 * it first starts a ResponseFallbackTask for the package name. That task supplies an entity and
 * then posts the same response body.
 */
package com.heytap.usercenter.accountsdk.http;

import android.content.Context;

import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.tools.log.UCLogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback<CoreResponse<BasicUserInfo>> {
    public final AccountNameTask.onReqAccountCallback callback;
    public final Context context;
    public final String token;

    public final String packageName;
    public final AccountEntity entity;

    public ResponseCallback(Context context, String str, final AccountEntity account,final String str2 ,AccountNameTask.onReqAccountCallback onreqaccountcallback) {
        this.entity = account;
        this.context = context;
        this.token = str;
        this.callback = onreqaccountcallback;
        this.packageName = str2;
    }

    /**
     * A transport failure passes a null result, so postReqAccountInfoResult takes its failure
     * branch. It answers with cached info if an entity exists, and with code 1003 otherwise.
     */
    public final void onFailure(Call<CoreResponse<BasicUserInfo>> call, Throwable th) {
        UCDataRepository.postReqAccountInfoResult(this.context, null, this.entity, this.token, this.callback);
    }

    public final void onResponse(Call<CoreResponse<BasicUserInfo>> call, Response<CoreResponse<BasicUserInfo>> response) {
        if (entity == null && response.raw().isSuccessful()) {
            UCLogUtil.i("UCDataRepository onResponse failure");
            new ResponseFallbackTask(this, context, packageName, response);
            return;
        }
        UCLogUtil.i("UCDataRepository onResponse success");
        UCDataRepository.postReqAccountInfoResult(context, response.body(), entity, token, callback);
    }
}

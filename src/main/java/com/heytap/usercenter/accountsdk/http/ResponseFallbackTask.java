/*
 * Holds a successful response while an AccountAsyncTask runs, so the entity it produces can be
 * paired with that response body. The context, token and caller callback are read back from the
 * owning ResponseCallback.
 */
package com.heytap.usercenter.accountsdk.http;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAsyncTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.account.net.netrequest.uc.CoreResponse;

import retrofit2.Response;

public final class ResponseFallbackTask extends AccountAsyncTask {
    public final ResponseCallback owner;
    public final Response<CoreResponse<BasicUserInfo>> response;

    public ResponseFallbackTask(ResponseCallback that, Context context, String str, Response<CoreResponse<BasicUserInfo>> apiResponse) {
        super(context, str);
        this.owner = that;
        this.response = apiResponse;
    }

    /**
     * A null entity here still yields result code 1002 if the body reports success.
     */
    public final void onPostExecute(AccountEntity accountEntity) {
        ResponseCallback that = this.owner;
        UCDataRepository.postReqAccountInfoResult(that.context, this.response.body(), accountEntity, that.token, that.callback);
    }
}

/*
 * Serves account tokens, the account id and account info for one appId by reading cached tokens
 * from local storage and handing network and web-login work to AcOpenAccountTokenHelper. The
 * callback methods run their work on a worker thread and deliver the helper's response unchanged,
 * while getAccountToken blocks the caller on the async variant up to the configured timeout. login
 * first tries to exchange a cached account token for an auth token and falls back to the web login
 * flow when there is no cached token or the account has expired. Steps are recorded as chain nodes
 * under the caller's traceId.
 */
package com.platform.usercenter.account.sdk.open.client;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.helper.AcOpenAccountTokenHelper;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenRequestUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenTransferBeanUtil;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5用户中心客户端实现类
 */
public class AcOpenH5AccountClient implements IAcOpenAccountClient{

    private static final String TAG = "AcOpenH5AccountClient";

    private final Context mContext;

    /**
     * Key for per-app auth tokens in storage and for AcAccountManager config lookups such as
     * timeout and app key.
     */
    protected String appId;

    public AcOpenH5AccountClient(Context context, String appId){
        this.mContext = context;
        this.appId = appId;
    }

    @Override
    public boolean isTokenExist(String traceId) {
        AcLogUtil.i_ignore(TAG, "isTokenExist invoke appId=" + appId + " traceId=" + traceId);
        // Runs storage reads on the caller's thread; the auth token is looked up per appId, but
        // the old account info is read without any appId.
        AcOpenAuthToken acOpenAuthToken = AcOpenStorageHelper.getInstance(mContext).getAcOpenAuthToken(appId);
        boolean hasAcOpenAuthToken = acOpenAuthToken != null;
        boolean hasAcOldAccountInfo = AcOpenStorageHelper.getInstance(mContext).getAcOldAccountInfo() != null;
        AcLogUtil.i(TAG, "isTokenExist hasAcOpenAuthToken =" + hasAcOpenAuthToken + "hasAcOldAccountInfo" + hasAcOldAccountInfo);

        Map<String, Boolean> nodeMap = new HashMap<>();
        nodeMap.put("hasAcOpenAuthToken", hasAcOpenAuthToken);
        nodeMap.put("hasAcOldAccountInfo", hasAcOldAccountInfo);
        // Either source is enough: with no auth token for this appId but old account info present,
        // the result is still true.
        if (hasAcOpenAuthToken || hasAcOldAccountInfo){
            return true;
        }
        return false;
    }

    @Override
    public void login(String traceId, Context activity, boolean isForceReg, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        // The whole body runs on a worker thread, so the callback is invoked off the caller's
        // thread, or is passed to openLoginWeb, which then decides when to call it.
        AcThreadPoolUtils.runOnWorkerThread(()->{
            AcLogUtil.i_ignore(TAG, "login invoke appId=" + appId + " traceId=" + traceId);
            // The cached account token is read without an appId, unlike the auth token used by
            // isTokenExist and getId.
            AcOpenAccountToken acOpenAccountToken = AcOpenStorageHelper.getInstance(mContext).getAcOpenAccountToken();
            final String acOpenAccountTokenStr = acOpenAccountToken == null ? "AcOpenAccountToken is null" : "AcOpenAccountToken is not null";
            AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), "AcOpenH5AccountClient_login",
                    null, null, acOpenAccountTokenStr, null);
            if (acOpenAccountToken != null) {
                AcLogUtil.d(TAG, "AcOpenH5AccountClient_login cache accountToken not null");
                // Trades the cached device id and id token for an auth token, using the
                // application context rather than the passed activity.
                AcApiResponse acApiResponse = AcOpenAccountTokenHelper.getInstance().authToken(activity.getApplicationContext(), appId,
                        acOpenAccountToken.getDeviceId(), acOpenAccountToken.getIdToken(), isForceReg, traceId);
                final String acApiResponseStr = acApiResponse == null ? "response is null" : acApiResponse.toString();
                AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), "AcOpenH5AccountClient_login",
                        null, "AcOpenAccountTokenHelper", acApiResponseStr, null);
                // A missing response becomes NETWORK_DATA_NULL so the callback always receives a
                // non-null response on this branch.
                if (acApiResponse == null) {
                    AcLogUtil.d(TAG, "AcOpenH5AccountClient_login_authToken acApiResponse is null");
                    callback.call(new AcApiResponse(ResponseEnum.NETWORK_DATA_NULL.getCode(), "AcOpenH5AccountClient_login_authToken acApiResponse is null", null));
                } else if (acApiResponse.getCode() == ResponseEnum.NET_ACCOUNT_EXPIRED.getCode()){
                    AcLogUtil.d(TAG, "AcOpenH5AccountClient_login_authToken code is 4043,account expired,goto openLoginWeb");
                    AcOpenAccountTokenHelper.getInstance().openLoginWeb(activity, appId, isForceReg, traceId, callback);
                } else if (acApiResponse.isSuccess() && acApiResponse.getData() != null) {
                    AcLogUtil.d(TAG, "AcOpenH5AccountClient_login_authToken success and data not null");
                    callback.call(acApiResponse);
                } else{
                    AcLogUtil.d(TAG, "AcOpenH5AccountClient_login_authToken fail,code = " + acApiResponse.getCode() + "--" + acApiResponse.getMsg());
                    // Rewraps the failure with the same code, a prefixed message and no data, so
                    // no partial data reaches the caller.
                    callback.call(new AcApiResponse(acApiResponse.getCode(), "AcOpenH5AccountClient_login_authToken fail,msg " + acApiResponse.getMsg(), null));
                }
            } else {
                //无缓存 token，走openLoginWeb
                AcLogUtil.d(TAG, "AcOpenH5AccountClient_login cache accountToken is null,goto openLoginWeb");
                AcOpenAccountTokenHelper.getInstance().openLoginWeb(activity, appId, isForceReg, traceId, callback);
            }
        });
    }

    @Override
    public AcApiResponse<AcAccountToken> getAccountToken(String traceId) {
        AcLogUtil.i_ignore(TAG, "getAccountToken invoke appId=" + appId + " traceId=" + traceId);
        //设置藕链节点
        AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), "AcOpenH5AccountClient_getAccountToken",
                "start", null, null, null);
        // Blocks the calling thread for up to the per-appId timeout; the response reaches
        // runInBlock through submitter.submit in the async callback, and the lambda's own return
        // value is null.
        AcApiResponse acApiResponse = AcThreadPoolUtils.runInBlock(AcAccountManager.getConfig(appId).getTimeout(), submitter -> {
            //异步获取结果
            getAccountTokenAsync(traceId, response -> {
                AcLogUtil.i(TAG, "AcOpenH5AccountClient_getAccountToken getAccountTokenAsync callback");
                submitter.submit(response);
            });
            return null;
        });
        // The chain node gets the full response as JSON here, unlike login, which records
        // toString().
        final String acApiResponseStr = acApiResponse == null ? "response is null" : AcJsonUtils.toJson(acApiResponse);
        AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), "AcOpenH5AccountClient_getAccountToken",
                null, null, acApiResponseStr, null);
        // A null result from runInBlock is replaced with ERROR_UNKNOWN_INNER_ERROR, so this method
        // never returns null.
        if (acApiResponse == null) {
            acApiResponse = new AcApiResponse(ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.getCode(), ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.getRemark(), null);
        }
        // Logs the caller's thread id, which shows which thread was blocked while waiting.
        AcLogUtil.i(TAG, "AcOpenH5AccountClient_getAccountToken response on " + Thread.currentThread().getId() + " code: " + acApiResponse.getCode() + ", appId: " + appId);
        return acApiResponse;
    }

    @Override
    public void getAccountTokenAsync(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcThreadPoolUtils.runOnWorkerThread(()->{
            AcLogUtil.i_ignore(TAG, "getAccountTokenAsync invoke appId=" + appId + " traceId=" + traceId);
            // The helper's response, null included, is passed to the callback without any checks
            // or rewrapping.
            AcApiResponse accountToken = AcOpenAccountTokenHelper.getInstance().getAuthToken(mContext, appId, traceId);
            callback.call(accountToken);
        });
    }


    @Override
    public void refreshToken(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcThreadPoolUtils.runOnWorkerThread(()->{
            AcLogUtil.i_ignore(TAG, "refreshToken invoke appId=" + appId + " traceId=" + traceId);
            // Unlike getAccountTokenAsync, the refresh also needs the app key, read from the same
            // per-appId config used for the timeout.
            AcApiResponse accountToken = AcOpenAccountTokenHelper.getInstance().refreshAuthToken(mContext, appId, AcAccountManager.getConfig(appId).getAppKey(), traceId);
            callback.call(accountToken);
        });
    }

    @Override
    public AcApiResponse<String> getId(String traceId) {
        AcLogUtil.i_ignore(TAG, "getId invoke appId=" + appId + " traceId=" + traceId);
        // Runs synchronously on the caller's thread; with no stored auth token for this appId the
        // result is ERROR_NOT_AUTH with no data.
        AcOpenAuthToken authToken = AcOpenStorageHelper.getInstance(mContext).getAcOpenAuthToken(appId);
        if (authToken == null) {
            AcLogUtil.e(TAG, "AcOpenH5AccountClient_getId AcOpenAuthToken is null");
            return new AcApiResponse<>(ResponseEnum.ERROR_NOT_AUTH.getCode(), ResponseEnum.ERROR_NOT_AUTH.getRemark(), null);
        }

        // The id is filled in lazily: when it is empty, parseIdToken is given the token object,
        // and only a successful parse is saved back to storage, so a later call finds the id
        // without parsing again.
        if (TextUtils.isEmpty(authToken.getId())) {
            AcLogUtil.d(TAG, "AcOpenH5AccountClient_getId cache authToken.getId is null");
            boolean isParseSuccess = AcOpenRequestUtil.parseIdToken(authToken);
            if (isParseSuccess) {
                AcLogUtil.d(TAG, "AcOpenH5AccountClient_getId parse authToken success,saveAuthToken");
                AcOpenStorageHelper.getInstance(mContext).saveAuthToken(appId, authToken);
            }
        }

        // Checked again after the parse attempt; if the id is still empty, whether the parse
        // failed or produced nothing, the result is PARSE_ID_ERROR.
        if (!TextUtils.isEmpty(authToken.getId())) {
            AcLogUtil.d(TAG, "AcOpenH5AccountClient_getId cache authToken.getId not null");
            return new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(), authToken.getId());
        } else {
            AcLogUtil.e(TAG, "AcOpenH5AccountClient_getId parse token to id error. id is null!");
            return new AcApiResponse<>(ResponseEnum.PARSE_ID_ERROR.getCode(), ResponseEnum.PARSE_ID_ERROR.getRemark(), null);
        }
    }

    @Override
    public void getH5Token(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        // getH5Token and getSdkToken make the same call with the same arguments, so both return
        // the same token transfer result.
        AcOpenTransferBeanUtil.transferOldToken(mContext, appId, callback, traceId);
    }

    @Override
    public void getSdkToken(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcOpenTransferBeanUtil.transferOldToken(mContext, appId, callback, traceId);
    }

    /**
     * A null overseas flag is resolved from AcOpenAppUtil before use; the flag sets the default
     * environment on the shared network util instance, and the method returns true in every case.
     */
    public boolean switchEnv(int env, Boolean overseas) {
        if (overseas == null) {
            overseas = AcOpenAppUtil.isOverseaOnePlus();
        }
        // The two values are joined without a separator, so env 1 with overseas true logs as
        // "1true".
        AcLogUtil.i(TAG, "switchEnv to " + env + overseas);
        AcOpenNetworkUtil acOpenNetworkUtil = AcOpenNetworkUtil.getInstance(mContext);
        acOpenNetworkUtil.setDefaultEnv(overseas);
        return true;
    }

    @Override
    public void getAccountInfo(String traceId, AcCallback<AcApiResponse<AcAccountInfo>> callback) {
        AcThreadPoolUtils.runOnWorkerThread(()->{
            AcLogUtil.i_ignore(TAG, "getAccountInfo invoke appId=" + appId + " traceId=" + traceId);
            // Same worker-thread pattern as getAccountTokenAsync: the helper's response is handed
            // to the callback without any checks.
            AcApiResponse accountInfo = AcOpenAccountTokenHelper.getInstance().getAccountInfo(mContext, appId, traceId);
            callback.call(accountInfo);
        });
    }

}

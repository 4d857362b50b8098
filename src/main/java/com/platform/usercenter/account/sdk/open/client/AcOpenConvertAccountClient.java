/*
 * Wraps an AcOpenH5AccountClient built for the same context and appId, and adds a token conversion
 * step in front of most account operations. For getAccountInfo, getAccountTokenAsync, login,
 * refreshToken and refreshOldToken, it creates a trace chain under a fresh trace id and records a
 * "start" node. It then asks the AcOpenAccountTokenHelper singleton to convert the stored account
 * token, and only inside that helper's callback continues to the H5 client with the same trace id.
 * The caller's callback is wrapped so the chain is closed right after the caller has received the
 * result. A conversion failure is reported with the CONVERT_ERROR code, keeping the helper's
 * message. getAccountToken, getH5Token, getId, getSdkToken, isTokenExist and switchEnv skip
 * conversion and go straight to the H5 client.
 */
package com.platform.usercenter.account.sdk.open.client;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.bean.AcLoginParam;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.ams.trace.AcTraceHelper;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.constants.AcOpenResponseEnum;
import com.platform.usercenter.account.sdk.open.helper.AcOpenAccountTokenHelper;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenRequestUtil;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * H5账号折叠 -》H5账号代理
 */
public class AcOpenConvertAccountClient implements IAcAccountClient {

    private static final String TAG = "AcOpenConvertAccountClient";

    private final Context mContext;
    private final String appId;
    /**
     * Delegate that does the real work for every operation. The only exceptions are login, which
     * may answer from a cached auth token, and refreshOldToken, which builds its token from
     * storage.
     */
    private final AcOpenH5AccountClient acOpenH5AccountClient;

    public AcOpenConvertAccountClient(Context context, String appId) {
        this.mContext = context;
        this.appId = appId;
        this.acOpenH5AccountClient = new AcOpenH5AccountClient(context, appId);
    }

    /**
     * Conversion always runs first. Whether or not it reports needConvert, convertComplete sends
     * the request on to the H5 client under the same trace id, so later nodes land in this chain.
     */
    @Override
    public void getAccountInfo(AcCallback<AcApiResponse<AcAccountInfo>> callback) {
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG, "getAccountInfo invoke" + " appId=" + appId + "traceId=" + traceId);
        AcChainManager.createChain(traceId, appId, "0");
        HashMap<String, String> extMap = new HashMap<>();
        String action = "AcOpenConvertAccountClient_getAccountInfo";
        AcChainManager.addChainNode(traceId, mContext, extMap, System.currentTimeMillis(), System.currentTimeMillis(), action, "start", null, null, null);
        // Wrapping the callback means the chain is closed only after the caller has been given the
        // result, on both the success and the conversion-failure path.
        AcCallback<AcApiResponse<AcAccountInfo>> acCallback = result -> onAccountInfoComplete(callback, traceId, result);
        AcOpenAccountTokenHelper.getInstance().convertAccountToken(mContext, appId, traceId, new AcOpenAccountTokenHelper.ConvertCallback() {
            @Override
            public void convertComplete(boolean needConvert) {
                AcLogUtil.d(TAG, "getAccountInfo convertComplete" + " needConvert=" + needConvert);
                // Middle node with a null stage, placed between the "start" node and the end
                // handled by the wrapper.
                AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), action, null, null, null, null);
                acOpenH5AccountClient.getAccountInfo(traceId, acCallback);
            }

            @Override
            public void convertFail(AcApiResponse<AcAccountToken> result) {
                AcLogUtil.d(TAG, "getAccountInfo convertFail" + " convertFail,code=" + result.getCode() + "msg=" + result.getMsg());
                AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), action, "end", null, result.toString(), false);
                // The helper's own code is replaced by CONVERT_ERROR but its message is kept, and
                // the data is null. Calling acCallback rather than callback makes sure the chain
                // is still closed.
                acCallback.call(new AcApiResponse<>(AcOpenResponseEnum.CONVERT_ERROR.getCode(), result.getMsg(), null));
            }
        });
    }

    /**
     * Synchronous, with no conversion step. The chain is opened and closed around the H5 call, and
     * closeChain gets true when the response is null or not successful.
     */
    @Override
    public AcApiResponse<AcAccountToken> getAccountToken() {
        String traceId = AcTraceHelper.createTraceId();
        AcChainManager.createChain(traceId, appId, "0");
        AcApiResponse<AcAccountToken> acOpenAccountToken = acOpenH5AccountClient.getAccountToken(traceId);
        AcOpenAppUtil.closeChain(traceId, mContext, acOpenAccountToken == null || !acOpenAccountToken.isSuccess());
        return acOpenAccountToken;
    }

    /**
     * Same flow as getAccountInfo. Unlike getAccountInfo, it adds no middle node when conversion
     * completes before delegating.
     */
    @Override
    public void getAccountTokenAsync(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG, "getAccountTokenAsync invoke" + " appId=" + appId + "traceId=" + traceId);
        AcChainManager.createChain(traceId, appId, "0");
        HashMap<String, String> extMap = new HashMap<>();
        String action = "AcOpenConvertAccountClient_getAccountTokenAsync";
        AcChainManager.addChainNode(traceId, mContext, extMap, System.currentTimeMillis(), System.currentTimeMillis(), action, "start", null, null, null);
        AcCallback<AcApiResponse<AcAccountToken>> finalCallback = result -> onAccountTokenAsyncComplete(callback, traceId, result);
        AcOpenAccountTokenHelper.getInstance().convertAccountToken(mContext, appId, traceId, new AcOpenAccountTokenHelper.ConvertCallback() {

            @Override
            public void convertComplete(boolean needConvert) {
                AcLogUtil.d(TAG, "getAccountTokenAsync convertComplete" + " needConvert=" + needConvert);
                acOpenH5AccountClient.getAccountTokenAsync(traceId, finalCallback);
            }

            @Override
            public void convertFail(AcApiResponse<AcAccountToken> result) {
                AcLogUtil.d(TAG, "getAccountTokenAsync convertFail" + " convertFail,code=" + result.getCode() + "msg=" + result.getMsg());
                // The last argument here is result.isSuccess(), where getAccountInfo and
                // refreshToken pass a literal false on this path.
                AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), action, "end", null, result.toString(), result.isSuccess());
                finalCallback.call(new AcApiResponse<>(AcOpenResponseEnum.CONVERT_ERROR.getCode(), result.getMsg(), null));
            }
        });
    }

    /**
     * No chain is created here; the trace id only goes along to the H5 client.
     */
    @Override
    public void getH5Token(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG, "getH5Token invoke" + " appId=" + appId + "traceId=" + traceId);
        // The raw-typed wrapper passes the H5 client's response to the caller's callback
        // unchanged.
        AcCallback finalCallback = (AcCallback<AcApiResponse>) acOpenAccountToken -> {
            callback.call(acOpenAccountToken);
        };
        acOpenH5AccountClient.getH5Token(traceId, finalCallback);
    }

    /**
     * A fresh trace id is made but no chain is opened, and the result comes straight from the H5
     * client.
     */
    @Override
    public AcApiResponse<String> getId() {
        String traceId = AcTraceHelper.createTraceId();
        return acOpenH5AccountClient.getId(traceId);
    }

    /**
     * No conversion and no chain. onSdkTokenComplete only forwards the result.
     */
    @Override
    public void getSdkToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG, "getSdkToken invoke" + " appId=" + appId + "traceId=" + traceId);
        AcCallback<AcApiResponse<AcAccountToken>> finalCallback = result -> onSdkTokenComplete(callback, result);
        acOpenH5AccountClient.getSdkToken(traceId, finalCallback);
    }

    /**
     * Like getId, this is a direct synchronous pass-through that takes a trace id but opens no
     * chain.
     */
    @Override
    public boolean isTokenExist() {
        String traceId = AcTraceHelper.createTraceId();
        return acOpenH5AccountClient.isTokenExist(traceId);
    }

    /**
     * Conversion and storage use the application context of the given context, so an activity is
     * not held by the singleton helper. The given context itself goes to the H5 login.
     */
    @Override
    public void login(Context context, boolean isShowPage, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String traceId = AcTraceHelper.createTraceId();
        AcChainManager.createChain(traceId, appId, "0");
        HashMap<String, String> extMap = new HashMap<>();
        String action = "AcOpenConvertAccountClient_login";
        AcChainManager.addChainNode(traceId, mContext, extMap, System.currentTimeMillis(), System.currentTimeMillis(), action, "start", null, null, null);
        AcLogUtil.i_ignore(TAG, "login invoke" + " appId=" + appId + "traceId=" + traceId);
        AcCallback<AcApiResponse<AcAccountToken>> finalCallback = result -> onLoginComplete(callback, traceId, result);
        // This is the same value as traceId. Both the cached-token node and the H5 login run under
        // it, so they join the chain opened above.
        String convertTraceId = traceId;
        AcOpenAccountTokenHelper.getInstance().convertAccountToken(context.getApplicationContext(), appId, convertTraceId, new AcOpenAccountTokenHelper.ConvertCallback() {
            @Override
            public void convertComplete(boolean needConvert) {
                AcLogUtil.d(TAG, "login_convertComplete" + " needConvert=" + needConvert);
                // A cached token is looked up only when conversion actually ran. With needConvert
                // false, login always goes straight to the H5 client.
                if (needConvert) {
                    AcOpenStorageHelper storageHelper = AcOpenStorageHelper.getInstance(context.getApplicationContext());
                    AcOpenAuthToken acOpenAuthToken = storageHelper.getAcOpenAuthToken(appId);
                    // A fixed marker telling whether a token is cached is recorded in the trace
                    // node.
                    String extInfo = acOpenAuthToken == null ? "acOpenAuthToken is null" : "acOpenAuthToken is not null";
                    AcChainManager.addChainNode(convertTraceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), action, "start", null, extInfo, null);
                    // When an auth token is cached for this appId, the caller gets it with the
                    // SUCCESS code and no H5 login is started, so no page is shown even when
                    // isShowPage is true.
                    if (acOpenAuthToken != null) {
                        AcLogUtil.w(TAG, "login_convertComplete" + " cache AcOpenAuthToken not null");
                        // Maps the stored fields one to one: the access token, device id, id,
                        // brand, country and idc of the cached AcOpenAuthToken.
                        AcAccountToken token = new AcAccountToken(acOpenAuthToken.getAccessToken(), acOpenAuthToken.getDeviceId(), acOpenAuthToken.getId(),
                                acOpenAuthToken.getBrand(), acOpenAuthToken.getCountry(), acOpenAuthToken.getIdc());
                        finalCallback.call(new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(), token));
                        return;
                    }
                }
                // Reached both when no conversion was needed and when conversion ran but nothing
                // was cached for this appId.
                AcLogUtil.d(TAG, "login_" + " not needConvert or convert fail,goto super.login");
                acOpenH5AccountClient.login(convertTraceId, context, isShowPage, finalCallback);
            }

            @Override
            public void convertFail(AcApiResponse<AcAccountToken> result) {
                AcLogUtil.d(TAG, "login" + " convertFail" + " convertFail,code=" + result.getCode() + "msg=" + result.getMsg());
                // No end node is added here. The chain is closed by onLoginComplete through
                // finalCallback.
                finalCallback.call(new AcApiResponse<>(AcOpenResponseEnum.CONVERT_ERROR.getCode(), result.getMsg(), null));
            }
        });
    }

    /**
     * loginParam is ignored. isShowLoading is passed on as login's isShowPage flag.
     */
    @Override
    public void loginWithParam(Context context, boolean isShowLoading, AcLoginParam loginParam, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcLogUtil.i(TAG, "not support login with param, just common login");
        login(context, isShowLoading, callback);
    }

    /**
     * Same convert-then-delegate flow as getAccountInfo, ending in the H5 client's refreshToken.
     * The chain is closed by onRefreshTokenComplete.
     */
    @Override
    public void refreshToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String traceId = AcTraceHelper.createTraceId();
        AcChainManager.createChain(traceId, appId, "0");
        HashMap<String, String> extMap = new HashMap<>();
        String action = "AcOpenConvertAccountClient_refreshToken";
        AcChainManager.addChainNode(traceId, mContext, extMap, System.currentTimeMillis(), System.currentTimeMillis(), action, "start", null, null, null);
        AcLogUtil.i_ignore(TAG, "refreshToken invoke" + " appId=" + appId + "traceId=" + traceId);
        AcCallback<AcApiResponse<AcAccountToken>> finalCallback = result -> onRefreshTokenComplete(callback, traceId, result);
        AcOpenAccountTokenHelper.getInstance().convertAccountToken(mContext, appId, traceId, new AcOpenAccountTokenHelper.ConvertCallback() {
            @Override
            public void convertComplete(boolean needConvert) {
                AcLogUtil.d(TAG, "refreshToken convertComplete" + " needConvert=" + needConvert);
                acOpenH5AccountClient.refreshToken(traceId, finalCallback);
            }

            @Override
            public void convertFail(AcApiResponse<AcAccountToken> result) {
                AcLogUtil.d(TAG, "refreshToken convertFail" + " convertFail,code=" + result.getCode() + "msg=" + result.getMsg());
                AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), action, "end", null, result.toString(), false);
                finalCallback.call(new AcApiResponse<>(AcOpenResponseEnum.CONVERT_ERROR.getCode(), result.getMsg(), null));
            }
        });
    }

    /**
     * Not part of IAcAccountClient. After conversion it refreshes the account token synchronously
     * inside the conversion callback, then builds the returned token from what is in storage, not
     * from the refresh response.
     */
    public void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG, "refreshOldToken invoke" + " traceId=" + traceId);
        AcChainManager.createChain(traceId, appId, "0");
        HashMap<String, String> extMap = new HashMap<>();
        String action = "AcOpenAccountManager_refreshOldToken";
        AcChainManager.addChainNode(traceId, mContext, extMap, System.currentTimeMillis(), System.currentTimeMillis(), action, "start", null, null, null);
        AcCallback<AcApiResponse<AcAccountToken>> finalCallback = result -> onRefreshOldTokenComplete(callback, traceId, result);
        AcOpenAccountTokenHelper.getInstance().convertAccountToken(mContext, appId, traceId, new AcOpenAccountTokenHelper.ConvertCallback() {
            @Override
            public void convertComplete(boolean needConvert) {
                AcLogUtil.d(TAG, "refreshOldToken convertComplete" + " needConvert=" + needConvert);
                // Blocking call on whatever thread the helper uses to run convertComplete. Its
                // code and message become the final response's code and message.
                AcApiResponse acApiResponse = AcOpenAccountTokenHelper.getInstance().refreshAccountToken(mContext, traceId);
                boolean isOK = acApiResponse.isSuccess();
                AcAccountToken token = null;
                String extInfo = null;
                if (isOK) {
                    AcOpenAccountToken acOpenAccountToken = AcOpenStorageHelper.getInstance(mContext).getAcOpenAccountToken();
                    // A refresh that succeeds is still reported as REFRESH_OLD_TOKEN_ERROR when no
                    // account token is stored or its secondary token is null or empty. This path
                    // adds no end node, but finalCallback still closes the chain.
                    if (acOpenAccountToken == null || TextUtils.isEmpty(acOpenAccountToken.getSecondaryToken())) {
                        AcLogUtil.d(TAG, "refreshOldToken convertComplete" + " acOpenAccountToken is null");
                        finalCallback.call(new AcApiResponse<>(AcOpenResponseEnum.REFRESH_OLD_TOKEN_ERROR.getCode(), AcOpenResponseEnum.REFRESH_OLD_TOKEN_ERROR.getRemark(), null));
                        return;
                    }
                    // Brand, country and idc are read from the map parsed out of the id token.
                    // Keys missing from that map give null fields in the token.
                    Map<String, String> map = AcOpenRequestUtil.parseAccountIdToken(acOpenAccountToken.getIdToken());
                    // The secondary token is used as the access token and the ssoid as the id.
                    token = new AcAccountToken(acOpenAccountToken.getSecondaryToken(), acOpenAccountToken.getDeviceId(), acOpenAccountToken.getSsoid(),
                            map.get("brand"), map.get("country"), map.get(AcOpenConstant.STR_IDC));
                }
                // On a failed refresh, token stays null and the refresh response text is logged as
                // extInfo. On success, extInfo stays null.
                extInfo = token == null ? acApiResponse.toString() : extInfo;
                AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), action, "end", null, extInfo, true);
                // A success returns the built token under the refresh response's code. A failure
                // passes its code and message through with null data.
                finalCallback.call(new AcApiResponse<>(acApiResponse.getCode(), acApiResponse.getMsg(), token));
            }

            @Override
            public void convertFail(AcApiResponse<AcAccountToken> result) {
                AcLogUtil.d(TAG, "refreshOldToken" + " convertFail" + " convertFail,code=" + result.getCode() + "msg=" + result.getMsg());
                // The last argument here is true, as on the completion path of this method.
                AcChainManager.addChainNode(traceId, mContext, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), action, "end", null, result.toString(), true);
                finalCallback.call(new AcApiResponse<>(AcOpenResponseEnum.CONVERT_ERROR.getCode(), result.getMsg(), null));
            }
        });
    }

    /**
     * Switching environment is delegated entirely, with no conversion and no tracing.
     */
    @Override
    public boolean switchEnv(int accountEnv, Boolean enableChina) {
        return acOpenH5AccountClient.switchEnv(accountEnv, enableChina);
    }

    /**
     * The caller is notified first, then the chain is closed with true whatever the result was.
     * onRefreshTokenComplete and onRefreshOldTokenComplete do the same.
     */
    private void onLoginComplete(AcCallback<AcApiResponse<AcAccountToken>> callback, String traceId, AcApiResponse<AcAccountToken> result) {
        callback.call(result);
        AcOpenAppUtil.closeChain(traceId, mContext, true);
    }

    /**
     * The closeChain flag is true when the result is null or not successful.
     * onAccountTokenAsyncComplete uses the same rule.
     */
    private void onAccountInfoComplete(AcCallback<AcApiResponse<AcAccountInfo>> callback, String traceId, AcApiResponse<AcAccountInfo> result) {
        callback.call(result);
        AcOpenAppUtil.closeChain(traceId, mContext, result == null || !result.isSuccess());
    }

    private void onRefreshTokenComplete(AcCallback<AcApiResponse<AcAccountToken>> callback, String traceId, AcApiResponse<AcAccountToken> result) {
        callback.call(result);
        AcOpenAppUtil.closeChain(traceId, mContext, true);
    }

    private void onRefreshOldTokenComplete(AcCallback<AcApiResponse<AcAccountToken>> callback, String traceId, AcApiResponse<AcAccountToken> result) {
        callback.call(result);
        AcOpenAppUtil.closeChain(traceId, mContext, true);
    }

    /**
     * Static and trace-free, because getSdkToken opens no chain to close.
     */
    private static void onSdkTokenComplete(AcCallback<AcApiResponse<AcAccountToken>> callback, AcApiResponse<AcAccountToken> result) {
        callback.call(result);
    }

    private void onAccountTokenAsyncComplete(AcCallback<AcApiResponse<AcAccountToken>> callback, String traceId, AcApiResponse<AcAccountToken> result) {
        callback.call(result);
        AcOpenAppUtil.closeChain(traceId, mContext, result == null || !result.isSuccess());
    }
}

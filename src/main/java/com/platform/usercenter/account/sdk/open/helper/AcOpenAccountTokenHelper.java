/*
 * Keeps the account's tokens for each app id. It takes over an account left by the older SDK,
 * opens the account's sign-in and settings pages, trades the account's id token for a per-app
 * token, refreshes app and account tokens, fetches the profile and can wipe all of it. Every path
 * reads and writes through the same AcOpenStorageHelper, so a token saved by convert, authToken or
 * refreshAuthToken is the one getAuthToken later returns. Network calls go through
 * AcOpenNetworkUtil.retrofitCallSync and block the caller; only convertAccountToken moves its work
 * to a worker thread.
 */
package com.platform.usercenter.account.sdk.open.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.platform.account.webview.api.IWebViewCallback;
import com.platform.account.webview.api.config.WebViewConfig;
import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.account.ams.AcAccountConfig;
import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.apis.beans.AcTokenBean;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.apis.AcOpenRefreshTokenRequestImpl;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenAccountInfoBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenAuthorizeBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenConvertBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenRefreshAccountBean;
import com.platform.usercenter.account.sdk.open.apis.interfaces.AcOpenAccountApi;
import com.platform.usercenter.account.sdk.open.constants.AcOpenResponseEnum;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenPackageSignUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenRequestUtil;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebActivity;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebViewHelper;
import com.platform.usercenter.common.util.AcEnvUtil;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

import java.util.Map;

/**
 * The tokens of the open account SDK. The account signs in on the account's web page (the page
 * hands its tokens to the JS API accountExternalSdk.setToken, which stores them and calls
 * {@link #authToken}); each app id then gets its own token from the account's id token
 * ({@link #authToken}), kept until it is due for refresh. The network calls run on the calling
 * thread, which must not be the main thread.
 */
public final class AcOpenAccountTokenHelper {
    private static final String TAG = "AcOpenAccountTokenHelper";
    /** The account's sign-in page and its settings page, under the web address of the account. */
    private static final String PATH_LOGIN = "account/login";
    private static final String PATH_ACCOUNT_SETTINGS = "account/settings";
    /** The code of a sign-in that the user left without signing in. */
    public static final int CODE_LOGIN_CANCELED = 3001;

    /**
     * The helper has no fields of its own, so this single instance carries no state; all state
     * lives in storage.
     */
    private static final AcOpenAccountTokenHelper INSTANCE = new AcOpenAccountTokenHelper();

    /** Told when the old SDK's account has been taken over (or did not need to be). */
    public interface ConvertCallback {
        /**
         * needConvert is true when an old account was converted, and false when storage reported
         * nothing to convert.
         */
        void convertComplete(boolean needConvert);

        /**
         * Gets the failed response of convert: CONVERT_ERROR when the old account or its token is
         * missing, otherwise the server's code and message.
         */
        void convertFail(AcApiResponse<AcAccountToken> result);
    }

    private AcOpenAccountTokenHelper() {
    }

    public static AcOpenAccountTokenHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Takes over the account that the older SDK stored, once: its token of this package is turned
     * into a token of {@code appId}. Without such an account the callback is told at once.
     */
    public void convertAccountToken(Context context, String appId, String traceId, ConvertCallback callback) {
        AcOpenStorageHelper storage = AcOpenStorageHelper.getInstance(context);
        // This check runs on the calling thread, so with nothing to convert the callback runs
        // before this method returns.
        if (!storage.needConvert()) {
            callback.convertComplete(false);
            return;
        }
        // The conversion makes a blocking network call, so it and either callback outcome run on a
        // worker thread, not on the caller's thread.
        AcThreadPoolUtils.runOnWorkerThread(() -> {
            AcApiResponse<AcAccountToken> result = convert(context, appId, traceId);
            if (result.isSuccess()) {
                callback.convertComplete(true);
            } else {
                callback.convertFail(result);
            }
        });
    }

    private AcApiResponse<AcAccountToken> convert(Context context, String appId, String traceId) {
        AcOpenStorageHelper storage = AcOpenStorageHelper.getInstance(context);
        AcOldAccountInfo oldAccount = storage.getAcOldAccountInfo();
        AcOldSecondaryTokenInfo oldToken = storage.getSecondaryTokenBeforeH5();
        // An empty package token counts as missing, so a stored row with a blank token still fails
        // with CONVERT_ERROR before any request is made.
        if (oldAccount == null || oldToken == null || TextUtils.isEmpty(oldToken.getSecondaryToken())) {
            return new AcApiResponse<>(AcOpenResponseEnum.CONVERT_ERROR.getCode(), "no token of the old account", null);
        }
        AcAccountConfig config = AcAccountManager.getConfig(appId);
        String pkgSign = AcOpenPackageSignUtil.getSignFormPackage(context, context.getPackageName());
        // The env info carries the old account's device id, and that same id is stored with the
        // new token below.
        String envInfo = AcEnvUtil.INSTANCE.getEnvInfo(context, appId, config.getAppKey(), pkgSign, oldAccount.getDeviceId());
        AcOpenNetworkUtil network = AcOpenNetworkUtil.getInstance(context);
        AcApiResponse<AcTokenBean> response = network.retrofitCallSync(network.getRetrofitApi(AcOpenAccountApi.class)
                .convert(new AcOpenConvertBean.ConvertRequest(oldToken.getSecondaryToken(), envInfo)), traceId);
        AcLogUtil.i(TAG, "convert code=" + response.getCode() + " traceId=" + traceId);
        // On failure the server's code and message are passed on with no token.
        if (!response.isSuccess() || response.getData() == null) {
            return new AcApiResponse<>(response.getCode(), response.getMsg(), null);
        }
        // The new token is saved under appId, and the profile is saved, before the old account is
        // deleted. If a save throws, the old rows are still in place.
        AcOpenAuthToken authToken = toAuthToken(appId, response.getData(), pkgSign, oldAccount.getDeviceId());
        storage.saveAuthToken(appId, authToken);
        // The profile is rebuilt from the old account with the fetch time set to now. Compared
        // with getAccountInfo, gender, age class, status, phone, email and register time stay
        // empty here.
        storage.saveAcOpenAccountInfo(new AcOpenAccountInfo(oldAccount.getAvatar(), oldAccount.getUserName(),
                oldAccount.getAccountName(), oldAccount.getSsoid(), "", "", "", "", "", oldAccount.getCountry(),
                oldAccount.getIsNameModified(), "", System.currentTimeMillis()));
        storage.deleteOldAccountTokenAndInfo(oldAccount.getSsoid());
        return success(toAccountToken(authToken));
    }

    /**
     * Opens the account's sign-in page. The callback is told once: with the token of {@code appId}
     * when the user has signed in, or with {@link #CODE_LOGIN_CANCELED} when the page is left.
     */
    public void openLoginWeb(Context context, String appId, boolean isForceReg, String traceId,
                             AcCallback<AcApiResponse<AcAccountToken>> callback) {
        // Without a configured web address the callback fails at once with
        // ERROR_UNKNOWN_INNER_ERROR and no page opens.
        String webUrl = AccountUrlProvider.webUrl();
        if (TextUtils.isEmpty(webUrl)) {
            AcLogUtil.e(TAG, "openLoginWeb: no account web address is set (" + AccountUrlProvider.KEY_WEB_URL + ")");
            callback.call(new AcApiResponse<>(ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.getCode(), "no account web address", null));
            return;
        }
        AcOpenWebViewHelper webHelper = AcOpenWebViewHelper.getInstance(context);
        // The caller's callback is registered under appId before the page starts. Every failure
        // path below reaches it through invokeCallbackFail with the same appId pair, so these keys
        // must stay equal.
        webHelper.addLoginSuccessCallback(appId, callback);
        webHelper.addLoginPage(appId, appId);
        WebViewConfig config = new WebViewConfig();
        // The two strings are simply joined, so the base address must end with a slash. A base
        // "x/" gives "x/account/login", but a base "x" gives "xaccount/login".
        config.setUrl(webUrl + PATH_LOGIN);
        config.setTraceId(traceId);
        Intent intent = webHelper.getWebContainerIntent(appId, traceId, config, null, new IWebViewCallback() {
            @Override
            public void onSuccess(String result) {
                // the page closed itself; a sign-in that happened has already taken the callback
                webHelper.invokeCallbackFail(appId, appId, new AcApiResponse<>(CODE_LOGIN_CANCELED, "sign-in page closed", null));
            }

            // The error code and message are dropped. Any error from the container becomes
            // CODE_LOGIN_CANCELED, the same code the closed-page path uses.
            @Override
            public void onError(int errorCode, String errorMsg) {
                webHelper.invokeCallbackFail(appId, appId, new AcApiResponse<>(CODE_LOGIN_CANCELED, "sign-in canceled", null));
            }
        });
        // Without a container intent, the registered callback is failed with
        // ERROR_UNKNOWN_INNER_ERROR, so the caller is still answered.
        if (intent == null) {
            webHelper.invokeCallbackFail(appId, appId, new AcApiResponse<>(ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.getCode(), "no web container", null));
            return;
        }
        // The intent is pointed at AcOpenWebActivity, whatever class getWebContainerIntent had
        // set.
        intent.setClass(context, AcOpenWebActivity.class);
        intent.putExtra("isForceReg", isForceReg);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Gets the token of {@code appId} for the account whose id token is {@code idToken}, and keeps
     * it. A code {@link ResponseEnum#NET_ACCOUNT_EXPIRED} means the account must sign in again.
     */
    public AcApiResponse<AcAccountToken> authToken(Context context, String appId, String deviceId, String idToken,
                                                   boolean isForceReg, String traceId) {
        AcLogUtil.i_ignore(TAG, "authToken appId=" + appId + " isForceReg=" + isForceReg + " traceId=" + traceId);
        // The request is tied to this app through its app key and this package's signature, which
        // are packed with the device id into envInfo.
        AcAccountConfig config = AcAccountManager.getConfig(appId);
        String pkgSign = AcOpenPackageSignUtil.getSignFormPackage(context, context.getPackageName());
        String envInfo = AcEnvUtil.INSTANCE.getEnvInfo(context, appId, config.getAppKey(), pkgSign, deviceId);
        AcOpenNetworkUtil network = AcOpenNetworkUtil.getInstance(context);
        AcApiResponse<AcOpenAuthorizeBean.BizAuthResponse> response = network.retrofitCallSync(network.getRetrofitApi(AcOpenAccountApi.class)
                .authorize(new AcOpenAuthorizeBean.AuthorizeRequest(idToken, config.getAppKey(), envInfo)), traceId);
        // A null bizToken counts as a failure even with a success code. A success reply that lacks
        // data becomes NETWORK_DATA_NULL; any other failure passes the server's code on unchanged,
        // for example NET_ACCOUNT_EXPIRED.
        if (!response.isSuccess() || response.getData() == null || response.getData().bizToken == null) {
            AcLogUtil.e(TAG, "authToken failed code=" + response.getCode() + " msg=" + response.getMsg());
            return new AcApiResponse<>(response.isSuccess() ? ResponseEnum.NETWORK_DATA_NULL.getCode() : response.getCode(),
                    response.getMsg(), null);
        }
        // The device id sent by the server wins. An empty one falls back to the caller's deviceId,
        // and the chosen id is stored with the token.
        String bizDeviceId = TextUtils.isEmpty(response.getData().deviceId) ? deviceId : response.getData().deviceId;
        AcOpenAuthToken authToken = toAuthToken(appId, response.getData().bizToken, pkgSign, bizDeviceId);
        // The token is stored under appId, the key that getAuthToken and refreshAuthToken read
        // back.
        AcOpenStorageHelper.getInstance(context).saveAuthToken(appId, authToken);
        return success(toAccountToken(authToken));
    }

    /** The kept token of {@code appId}, refreshed first when it is due. */
    public AcApiResponse<AcAccountToken> getAuthToken(Context context, String appId, String traceId) {
        AcOpenAuthToken authToken = AcOpenStorageHelper.getInstance(context).getAcOpenAuthToken(appId);
        // No stored token means this app id has not been authorized; this is answered with
        // ERROR_NOT_AUTH and no request is made.
        if (authToken == null) {
            return new AcApiResponse<>(ResponseEnum.ERROR_NOT_AUTH.getCode(), ResponseEnum.ERROR_NOT_AUTH.getRemark(), null);
        }
        // Due means within the refresh advance of the expiry. With accessTokenExp 10,000,000 and
        // an advance of 600,000, any time from 9,400,000 triggers a refresh. The refresh result,
        // failure included, is returned in place of the stored token.
        if (isDue(authToken.getAccessTokenExp(), authToken.getAccessTokenRfAdv())) {
            AcLogUtil.i(TAG, "getAuthToken: access token due, refreshing");
            // The app key comes from the app id's config, and refreshAuthToken reads the stored
            // token again itself.
            return refreshAuthToken(context, appId, AcAccountManager.getConfig(appId).getAppKey(), traceId);
        }
        return success(toAccountToken(authToken));
    }

    /** Renews the token of {@code appId} with its refresh token. */
    public AcApiResponse<AcAccountToken> refreshAuthToken(Context context, String appId, String appKey, String traceId) {
        AcOpenStorageHelper storage = AcOpenStorageHelper.getInstance(context);
        AcOpenAuthToken authToken = storage.getAcOpenAuthToken(appId);
        if (authToken == null) {
            return new AcApiResponse<>(ResponseEnum.ERROR_NOT_AUTH.getCode(), ResponseEnum.ERROR_NOT_AUTH.getRemark(), null);
        }
        // The refresh token is judged with no advance. Once it is past its expiry only a new
        // sign-in helps, so NET_ACCOUNT_EXPIRED is returned without a request. An expiry of 0 is
        // never due.
        if (isDue(authToken.getRefreshTokenExp(), 0)) {
            return new AcApiResponse<>(ResponseEnum.NET_ACCOUNT_EXPIRED.getCode(), ResponseEnum.NET_ACCOUNT_EXPIRED.getRemark(), null);
        }
        AcApiResponse<AcOpenRefreshAccountBean.Response> response =
                AcOpenRefreshTokenRequestImpl.requestBiz(context, appId, appKey, traceId, authToken);
        // The same rule applies here: a success without v3TokenResp becomes NETWORK_DATA_NULL, and
        // any other failure keeps the server's code.
        if (!response.isSuccess() || response.getData() == null || response.getData().v3TokenResp == null) {
            return new AcApiResponse<>(response.isSuccess() ? ResponseEnum.NETWORK_DATA_NULL.getCode() : response.getCode(),
                    response.getMsg(), null);
        }
        // toAuthToken takes the package signature and device id apart from the reply, so both are
        // carried over from the old token.
        AcOpenAuthToken renewed = toAuthToken(appId, response.getData().v3TokenResp, authToken.getPkgSign(), authToken.getDeviceId());
        storage.saveAuthToken(appId, renewed);
        return success(toAccountToken(renewed));
    }

    /** Renews the account's own tokens (and this package's token) with the account's refresh token. */
    public AcApiResponse<AcOpenRefreshAccountBean.Response> refreshAccountToken(Context context, String traceId) {
        AcOpenStorageHelper storage = AcOpenStorageHelper.getInstance(context);
        AcOpenAccountToken accountToken = storage.getAcOpenAccountToken();
        // Without the account's own token nobody is signed in, which is reported as
        // NOT_LOGIN_ERROR.
        if (accountToken == null) {
            return new AcApiResponse<>(AcOpenResponseEnum.NOT_LOGIN_ERROR.getCode(), AcOpenResponseEnum.NOT_LOGIN_ERROR.getRemark(), null);
        }
        AcApiResponse<AcOpenRefreshAccountBean.Response> response = AcOpenRefreshTokenRequestImpl.requestAccount(context,
                accountToken.getPrimaryToken(), accountToken.getRefreshTicket(), traceId, accountToken);
        // Storage changes only on a full success. The raw response is returned in every case, so
        // callers read the outcome from it.
        if (response.isSuccess() && response.getData() != null && response.getData().v3TokenResp != null) {
            AcTokenBean tokens = response.getData().v3TokenResp;
            Map<String, String> secondary = response.getData().secondaryTokenMap;
            // The new package token is the map entry under this package's name. A missing map or a
            // missing entry keeps the stored token.
            String secondaryToken = secondary != null && secondary.get(context.getPackageName()) != null
                    ? secondary.get(context.getPackageName()) : accountToken.getSecondaryToken();
            // An empty new id token keeps the old one. The access and refresh tokens come from the
            // reply, while the ssoid, primary token, refresh ticket and device id are carried over
            // unchanged.
            storage.saveAccountToken(new AcOpenAccountToken(accountToken.getSsoid(),
                    TextUtils.isEmpty(tokens.idToken) ? accountToken.getIdToken() : tokens.idToken,
                    tokens.accessToken, tokens.refreshToken, secondaryToken, accountToken.getPrimaryToken(),
                    accountToken.getRefreshTicket(), accountToken.getDeviceId()));
        }
        return response;
    }

    /** The signed-in account's profile, fetched from the server and kept. */
    public AcApiResponse<AcAccountInfo> getAccountInfo(Context context, String appId, String traceId) {
        AcOpenStorageHelper storage = AcOpenStorageHelper.getInstance(context);
        String userToken = null;
        // The account's access token is used first. Only when there is no account token does the
        // code fall back to the app's token, which getAuthToken may refresh first.
        AcOpenAccountToken accountToken = storage.getAcOpenAccountToken();
        if (accountToken != null) {
            userToken = accountToken.getAccessToken();
        } else {
            AcApiResponse<AcAccountToken> authToken = getAuthToken(context, appId, traceId);
            if (authToken.isSuccess() && authToken.getData() != null) {
                userToken = authToken.getData().getAccessToken();
            }
        }
        // Either source may give no token or an empty one; both cases end in ERROR_NOT_AUTH
        // without a request.
        if (TextUtils.isEmpty(userToken)) {
            return new AcApiResponse<>(ResponseEnum.ERROR_NOT_AUTH.getCode(), ResponseEnum.ERROR_NOT_AUTH.getRemark(), null);
        }
        AcOpenNetworkUtil network = AcOpenNetworkUtil.getInstance(context);
        AcApiResponse<AcOpenAccountInfoBean.BasicUserInfo> response = network.retrofitCallSync(network.getRetrofitApi(AcOpenAccountApi.class)
                .getAccountInfo(new AcOpenAccountInfoBean.AccountInfoRequest(userToken)), traceId);
        if (!response.isSuccess() || response.getData() == null) {
            AcLogUtil.e(TAG, "getAccountInfo failed code=" + response.getCode() + " msg=" + response.getMsg());
            return new AcApiResponse<>(response.isSuccess() ? ResponseEnum.NETWORK_DATA_NULL.getCode() : response.getCode(),
                    response.getMsg(), null);
        }
        AcOpenAccountInfoBean.BasicUserInfo info = response.getData();
        // Null fields are stored as empty strings. The stored name flag is 0 when the server asks
        // for a user name change and 1 otherwise.
        storage.saveAcOpenAccountInfo(new AcOpenAccountInfo(nonNull(info.getAvatarUrl()), nonNull(info.getUserName()),
                nonNull(info.getAccountName()), nonNull(info.getSsoid()), nonNull(info.getGender()), nonNull(info.getClassifyByAge()),
                nonNull(info.getStatus()), nonNull(info.getBoundPhone()), nonNull(info.getBoundEmail()), nonNull(info.getCountry()),
                info.isUserNameNeedModify() ? 0 : 1, nonNull(info.getRegisterTime()), System.currentTimeMillis()));
        // The returned info takes the raw values, so a field the server left null is null here,
        // while the stored copy holds an empty string.
        return new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(),
                new AcAccountInfo(info.getSsoid(), info.getUserName(), info.getAccountName(), info.getAvatarUrl(),
                        info.getCountry(), info.getClassifyByAge()));
    }

    /** The account's settings page, in the account's web container. */
    public Intent getAccountInfoIntent(Context context, String appId, String traceId) {
        // This returns null instead of an intent when no web address is configured, so callers
        // must check before starting it.
        String webUrl = AccountUrlProvider.webUrl();
        if (TextUtils.isEmpty(webUrl)) {
            AcLogUtil.e(TAG, "getAccountInfoIntent: no account web address is set (" + AccountUrlProvider.KEY_WEB_URL + ")");
            return null;
        }
        WebViewConfig config = new WebViewConfig();
        config.setUrl(webUrl + PATH_ACCOUNT_SETTINGS);
        config.setTraceId(traceId);
        // The settings page's outcome is only logged; nothing is reported back to the caller.
        return AcOpenWebViewHelper.getInstance(context).getWebContainerIntent(appId, traceId, config, null, new IWebViewCallback() {
            @Override
            public void onSuccess(String result) {
                AcLogUtil.i(TAG, "account settings page closed");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AcLogUtil.i(TAG, "account settings page left: " + errorCode);
            }
        });
    }

    /** Forgets the account: its tokens, profile and the tokens of every app id; the network settings are taken again. */
    public void cleanAccountAndNetCache(Context context) {
        // The database is wiped first, then the network layer is marked for reset. The region is
        // set again from the manager's config only when a config exists.
        AcOpenStorageHelper.getInstance(context).cleanAllDB();
        AcOpenNetworkUtil.setNeedReset(true);
        if (AcOpenAccountManager.getInstance().getConfig() != null) {
            AcOpenNetworkUtil.getInstance(context).setRegion(AcOpenAccountManager.getInstance().getConfig().getCountry());
        }
    }

    /**
     * Returns true once the current time reaches expiry minus advance. A non-positive expiry is
     * never due, and a negative advance counts as 0: expiry 5,000 with advance -100 is due from
     * 5,000.
     */
    private static boolean isDue(long expiry, long advance) {
        return expiry > 0 && System.currentTimeMillis() >= expiry - Math.max(0, advance);
    }

    private static AcOpenAuthToken toAuthToken(String appId, AcTokenBean tokens, String pkgSign, String deviceId) {
        // A null access token, refresh token, package signature or device id is stored as an empty
        // string; the id token is passed as it is. The last four fields start empty, and the token
        // goes through AcOpenRequestUtil.parseIdToken before it is returned.
        AcOpenAuthToken authToken = new AcOpenAuthToken(appId, tokens.idToken, nonNull(tokens.accessToken),
                nonNull(tokens.refreshToken), nonNull(pkgSign), nonNull(deviceId), tokens.accessTokenExp, tokens.refreshTokenExp,
                tokens.accessTokenRfAdv, tokens.refreshTokenRfAdv, "", "", "", "");
        AcOpenRequestUtil.parseIdToken(authToken);
        return authToken;
    }

    private static AcAccountToken toAccountToken(AcOpenAuthToken token) {
        // Only these six fields reach callers; the refresh token and the expiry times stay in
        // storage.
        return new AcAccountToken(token.getAccessToken(), token.getDeviceId(), token.getId(), token.getBrand(),
                token.getCountry(), token.getIdc());
    }

    private static AcApiResponse<AcAccountToken> success(AcAccountToken token) {
        return new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(), token);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}

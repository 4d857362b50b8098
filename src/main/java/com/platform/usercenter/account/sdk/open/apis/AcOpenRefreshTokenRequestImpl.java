/*
 * Sends token refresh calls to the tokenRefresh endpoint in two forms: one for the account itself
 * and one for a business app. Both build a signed AcOpenRefreshAccountBean.Request and get a
 * Retrofit Call from the AcOpenNetworkUtil singleton. They run it through retrofitCallSync with
 * the traceId and report failures through AcOpenNetErrorTraceUtil. Each then adds a chain node for
 * the traceId, whether the call succeeded or not, and returns the response unchanged.
 */
package com.platform.usercenter.account.sdk.open.apis;

import android.content.Context;

import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenRefreshAccountBean;
import com.platform.usercenter.account.sdk.open.apis.interfaces.AcOpenAccountApi;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetErrorTraceUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenPackageSignUtil;
import com.platform.usercenter.common.util.AcEnvUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.HashMap;
import java.util.TreeMap;

import retrofit2.Call;

public class AcOpenRefreshTokenRequestImpl {
	private final static String TAG = "AcOpenRefreshTokenRequestImpl";

	/**
	 * 请求账号刷新
	 */
	public static AcApiResponse<AcOpenRefreshAccountBean.Response> requestAccount(Context context, String primaryToken, String refreshTicket, String traceId, AcOpenAccountToken refreshToken) {
		AcLogUtil.i_ignore(TAG, "requestAccount invoke traceId=" + traceId);

		// The environment info uses the stored token's device id and the account package. It is
		// built before the Request, whose constructor signs the fields as they are when it runs.
		String envInfo = AcEnvUtil.INSTANCE.getEnvInfoPkg(context, "YOUR_APP_ID", refreshToken.getDeviceId(), AcOpenConstant.ACCOUNT_PKG, "YOUR_APP_KEY");

        // A TreeMap keeps its keys in sorted order. Here it holds a single entry: this app's
        // package name mapped to the stored secondary token.
        TreeMap<String, String> packageSignMap = new TreeMap<>();
		packageSignMap.put(context.getPackageName(), refreshToken.getSecondaryToken());

		// The account variant uses the fixed account bizk and takes ssoid, refresh token and
		// access token from the stored AcOpenAccountToken.
		AcOpenRefreshAccountBean.Request request = new AcOpenRefreshAccountBean.Request(AcOpenConstant.ACCOUNT_BIZK, refreshToken.getRefreshToken(), refreshToken.getSsoid(), primaryToken, packageSignMap, refreshTicket, envInfo, refreshToken.getAccessToken());
		Call<CoreResponse<AcOpenRefreshAccountBean.Response>> refreshApi = AcOpenNetworkUtil.getInstance(context).getRetrofitApi(AcOpenAccountApi.class).tokenRefresh(request);
		AcLogUtil.s(TAG, "requestAccount token by " + request.toString() + ", sign: " + request.getSign() + ", traceId: " + traceId);
        AcApiResponse<AcOpenRefreshAccountBean.Response> syncResp = AcOpenNetworkUtil.getInstance(context).retrofitCallSync(refreshApi, traceId);
        if (!syncResp.isSuccess()) {
            // When the manager has no config, an empty string is passed as the appId.
            AcOpenNetErrorTraceUtil.networkErrorTrace(context, AcOpenAccountManager.getInstance().getConfig() != null ? AcOpenAccountManager.getInstance().getConfig().getAppId() : "", "", TAG, request, syncResp, traceId);
        }
		// Start and end are both taken at this moment, so the node records an instant, not a
		// duration. Its success flag mirrors the response.
		AcChainManager.addChainNode(traceId, context, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), TAG + "_account_request", null, request.toString(), syncResp.toString(), syncResp.isSuccess());
        return syncResp;
	}

	/**
	 * 请求业务端刷新
	 */
	public static AcApiResponse<AcOpenRefreshAccountBean.Response> requestBiz(Context context, String appId, String appKey, String traceId, AcOpenAuthToken refreshToken) {
		AcLogUtil.i_ignore(TAG, "requestBiz invoke appId=" + appId + " traceId=" + traceId);

		// The business variant reads the calling package's signature and passes it into the
		// environment info together with the given appId and appKey.
		String pkgSign = AcOpenPackageSignUtil.getSignFormPackage(context, context.getPackageName());
		String envInfo = AcEnvUtil.INSTANCE.getEnvInfo(context, appId, appKey, pkgSign, refreshToken.getDeviceId());

		// Here appKey fills the bizk slot and the auth token's id fills the ssoid slot. Primary
		// token, package map and refresh ticket are sent as null.
		AcOpenRefreshAccountBean.Request request = new AcOpenRefreshAccountBean.Request(appKey, refreshToken.getRefreshToken(), refreshToken.getId(), null, null, null, envInfo, refreshToken.getAccessToken());
		Call<CoreResponse<AcOpenRefreshAccountBean.Response>> refreshApi = AcOpenNetworkUtil.getInstance(context).getRetrofitApi(AcOpenAccountApi.class).tokenRefresh(request);
		AcLogUtil.s(TAG, "requestBiz openRefresh token by " + request + ", sign: " + request.getSign() + " traceId:" + traceId);
        AcApiResponse<AcOpenRefreshAccountBean.Response> refreshAccessTokenResp = AcOpenNetworkUtil.getInstance(context).retrofitCallSync(refreshApi, traceId);
        // An account-expired code resets the network region to the configured country. This runs
        // before the general failure report, so both happen for that code.
        if (refreshAccessTokenResp.getCode() == ResponseEnum.NET_ACCOUNT_EXPIRED.getCode()) {
			AcOpenNetworkUtil.getInstance(context).setRegion(AcOpenAccountManager.getInstance().getConfig().getCountry());
        }
        if (!refreshAccessTokenResp.isSuccess()) {
            AcOpenNetErrorTraceUtil.networkErrorTrace(context, appId, "", TAG, request, refreshAccessTokenResp, traceId);
        }
        AcChainManager.addChainNode(traceId, context, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), TAG + "_biz_request", null, request.toString(), refreshAccessTokenResp.toString(), refreshAccessTokenResp.isSuccess());
        return refreshAccessTokenResp;
	}

}

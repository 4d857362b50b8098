/*
 * A lazily created single instance of AcNetworkBase that supplies this SDK's network settings.
 * These are the biz key, host-config header, region, log provider, common biz header and an SDK
 * header interceptor. getInstance creates the instance once and runs init again whenever the
 * needReset flag is set; init clears that flag afterwards. setRegion writes a new region into
 * NetRequestManager's current AppConfig.
 */
package com.platform.usercenter.account.sdk.open.utils;

import netclient.HttpClientConfig;

import android.content.Context;
import android.text.TextUtils;

import com.platform.account.net.NetRequestManager;
import com.platform.account.net.app.AppConfig;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.interceptor.AcOpenCommonBizHeader;
import com.platform.usercenter.account.sdk.open.interceptor.AcOpenHostConfigBizHeader;
import com.platform.usercenter.account.sdk.open.interceptor.AcOpenSdkHeaderInterceptor;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.common.net.AcNetworkBase;

import marker.ApiMarker;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

/**
 * @Description 网络相关操作 帮助类
 */
@ApiMarker
public class AcOpenNetworkUtil extends AcNetworkBase {

    private static final String TAG = "AcOpenNetworkUtil";

    /**
     * Set through setNeedReset, read by getInstance and cleared by init.
     */
    private static boolean needReset = false;

    /**
     * volatile so that the instance published by the double-checked locking in getInstance is
     * fully constructed when other threads see it.
     */
    private volatile static AcOpenNetworkUtil mInstance;

    private AcOpenNetworkUtil(Context context) {
        super(context);
    }

    public static AcOpenNetworkUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AcOpenNetworkUtil.class) {
                if (mInstance == null) {
                    // The first caller's context builds the instance; later contexts are only used
                    // when a reset is pending.
                    mInstance = new AcOpenNetworkUtil(context);
                }
            }
        }
        // Because init clears the flag, one setNeedReset(true) leads to one re-initialisation,
        // using the context of the next getInstance caller.
        if (needReset) {
            mInstance.init(context);
        }
        return mInstance;
    }

    public static void setNeedReset(boolean needReset) {
        AcOpenNetworkUtil.needReset = needReset;
    }


    public String getHostByCurrentRegion() {
        // Resolves the host for the environment URL according to NetRequestManager's current
        // region.
        return NetRequestManager.getInstance().getHostByCurrentRegion(getUrlByEnvironment());
    }


    public String getHostByRegion(String region) {
        return NetRequestManager.getInstance().getHostByRegion(getUrlByEnvironment(), region);

    }

    @Override
    public void init(Context pContext) {
        // The flag is cleared only after super.init returns, so if it throws, the next getInstance
        // tries again.
        super.init(pContext);
        setNeedReset(false);
    }

    @Override
    public boolean isOpen() {
        // Always reports true.
        return true;
    }

    @Override
    public boolean isOverseaOnePlus() {
        return AcOpenAppUtil.isOverseaOnePlus();
    }

    @Override
    public AppConfig.Builder setNetConfig(AppConfig.Builder builder) {
        // A null builder is returned unchanged.
        if (builder == null) {
            return builder;
        }
        builder.setRequestBizKey(AcOpenConstant.ACCOUNT_BIZK).setBizHeaderManager(new AcOpenHostConfigBizHeader(mContext));
        // Uses the same precedence as AcOpenAppUtil.getRealRegion: a non-empty stored account
        // country overrides the config country, and an empty result leaves the builder's region
        // untouched.
        String region = AcOpenAccountManager.getInstance().getConfig().getCountry();
        AcOpenAccountInfo accountInfo = AcOpenStorageHelper.getInstance(mContext).getAcOpenAccountInfo();
        if (accountInfo != null) {
            String accountCountry = accountInfo.getCountry();
            if (!TextUtils.isEmpty(accountCountry)) {
                region = accountCountry;
            }
        }
        if (!TextUtils.isEmpty(region)) {
            builder.setRegion(region);
        }
        builder.setLogProvider(new LogLongPrintImpl());
        return builder;
    }

    @Override
    public HttpClientConfig.Builder setNetworkBuilder(String userAgent, HttpClientConfig.Builder builder) {
        if (builder == null) {
            return builder;
        }
        builder.bizHeader = new AcOpenCommonBizHeader(mContext);
        // The single SDK interceptor is appended after any already in the builder; null entries
        // would be skipped.
        List<Interceptor> interceptors = Arrays.asList(new AcOpenSdkHeaderInterceptor(mContext));
        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0, size = interceptors.size(); i < size; i++) {
                if (interceptors.get(i) != null) {
                    builder.interceptors.addLast(interceptors.get(i));
                }
            }
        }
        return builder;
    }

    public void setRegion(String region) {
        AppConfig appConfig = NetRequestManager.getInstance().getAppConfig();
        // Does nothing until NetRequestManager has an AppConfig or when the region is empty.
        // Otherwise the updated config is set back so the region takes effect.
        if (appConfig == null || TextUtils.isEmpty(region)) {
            return;
        }
        appConfig.setRegion(region);
        NetRequestManager.getInstance().setAppConfig(appConfig);

    }

}

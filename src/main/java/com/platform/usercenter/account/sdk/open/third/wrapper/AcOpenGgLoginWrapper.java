/*
 * Wraps a third-party login provider that ProviderRouter looks up once, and always asks it for the
 * ThirdType.GG channel. isSupportThird reports support only when the provider lists GG among its
 * types and the package in AcOpenConstant.GG_PKG is installed and enabled. login and logout follow
 * the same three-step pattern. They report a provider error if no provider was found, and an API
 * error if the provider returns null LiveData. Otherwise they forward each Resource that the
 * LiveData emits to the callback, for as long as the activity's lifecycle allows.
 */
package com.platform.usercenter.account.sdk.open.third.wrapper;

import router.ProviderRouter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.constants.AcOpenResponseEnum;
import com.platform.usercenter.account.sdk.open.third.IAcOpenThirdLoginCallback;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.account.third.ThirdType;
import com.platform.usercenter.account.third.api.IThirdPartyLoginProvider;
import com.platform.usercenter.account.third.data.ThirdPartyBean;
import com.platform.usercenter.basic.core.mvvm.Resource;

import java.lang.reflect.InvocationTargetException;

public class AcOpenGgLoginWrapper {
    /**
     * Resolved once in the constructor and may be null, so every entry point checks it before use.
     */
    private final IThirdPartyLoginProvider mIThirdPartyLoginProvider;

    public AcOpenGgLoginWrapper() {
        mIThirdPartyLoginProvider = ProviderRouter.getInstance().getProvider(IThirdPartyLoginProvider.class);
    }

    public boolean isSupportThird(Context context) {
        // A provider whose supportType() is null counts as unsupported; contains is only reached
        // after both null checks pass.
        boolean isSupportApi = (mIThirdPartyLoginProvider != null && mIThirdPartyLoginProvider.supportType() != null
                && mIThirdPartyLoginProvider.supportType().contains(ThirdType.GG));
        // A package that is present but disabled also yields false here.
        boolean isInstallApp = AcOpenAppUtil.isAppInstalled(context, AcOpenConstant.GG_PKG);
        return isSupportApi && isInstallApp;
    }

    public void login(FragmentActivity fragment, IAcOpenThirdLoginCallback<ThirdPartyBean> callback) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        // With no provider, the callback gets an error Resource built from
        // THIRD_AUTH_GG_PROVIDER_ERROR with null data, synchronously, and nothing is observed.
        if (mIThirdPartyLoginProvider == null) {
            AcOpenResponseEnum responseEnum = AcOpenResponseEnum.THIRD_AUTH_GG_PROVIDER_ERROR;
            callback.onCallBack(Resource.error(responseEnum.getCode(), responseEnum.getRemark(), null));
            return;
        }
        LiveData<Resource<ThirdPartyBean>> accountLiveData = mIThirdPartyLoginProvider.login(fragment, ThirdType.GG);
        if (accountLiveData == null) {
            AcOpenResponseEnum responseEnum = AcOpenResponseEnum.THIRD_AUTH_GG_THIRD_API_ERROR;
            callback.onCallBack(Resource.error(responseEnum.getCode(), responseEnum.getRemark(), null));
            return;
        }

        // Observation is tied to the activity's lifecycle, so the callback may run once per
        // emitted value and stops receiving values once that lifecycle ends.
        accountLiveData.observe(fragment, callback::onCallBack);
    }

    public void logout(FragmentActivity fragment, IAcOpenThirdLoginCallback<ThirdPartyBean> callback) throws
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        if (mIThirdPartyLoginProvider == null) {
            AcOpenResponseEnum responseEnum = AcOpenResponseEnum.THIRD_AUTH_GG_PROVIDER_ERROR;
            callback.onCallBack(Resource.error(responseEnum.getCode(), responseEnum.getRemark(), null));
            return;
        }
        // The LiveData is raw here, so each emitted value is cast to Resource<ThirdPartyBean>
        // before it reaches the callback.
        LiveData accountLiveData = mIThirdPartyLoginProvider.logout(fragment, ThirdType.GG);
        if (accountLiveData == null) {
            AcOpenResponseEnum responseEnum = AcOpenResponseEnum.THIRD_AUTH_GG_THIRD_API_ERROR;
            callback.onCallBack(Resource.error(responseEnum.getCode(), responseEnum.getRemark(), null));
            return;
        }

        accountLiveData.observe(fragment, resource -> callback.onCallBack((Resource<ThirdPartyBean>) resource));

    }
}

package com.platform.usercenter.account.sdk.open.third.wrapper;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.platform.usercenter.account.sdk.open.constants.AcOpenResponseEnum;
import com.platform.usercenter.account.sdk.open.third.IAcOpenThirdLoginCallback;
import com.platform.usercenter.basic.core.mvvm.Resource;

/**
 * Sign-in with the account of the device's own account app. That app, and the account signed in
 * there, are outside this app: where the app is not installed, there is no such sign-in.
 */
public class AcOpenOpLoginWrapper {

    public boolean isSupportThird(Context context) {
        return AccountHelper.getUserCenterVersionCode(context) > 0;
    }

    /**
     * Whether the device's account app has an account signed in. Without the app none is; with it,
     * the app does not tell other apps, so none is taken.
     */
    public boolean isLogin(Context context) {
        return false;
    }

    /** The device's account app offers other apps no sign-in, so this answers with an error. */
    public void login(FragmentActivity activity, IAcOpenThirdLoginCallback<String> callback) {
        AcOpenResponseEnum error = AcOpenResponseEnum.THIRD_AUTH_GG_PROVIDER_ERROR;
        callback.onCallBack(Resource.error(error.getCode(), "sign-in with the device's account app is not available", null));
    }
}

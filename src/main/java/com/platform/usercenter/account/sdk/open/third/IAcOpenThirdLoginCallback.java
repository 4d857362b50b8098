package com.platform.usercenter.account.sdk.open.third;

import com.platform.usercenter.basic.core.mvvm.Resource;

/** Told the result of a third-party sign-in. */
public interface IAcOpenThirdLoginCallback<T> {
    void onCallBack(Resource<T> resource);
}

package com.platform.usercenter.network.header;

import android.content.Context;

import com.platform.usercenter.network.data.HeaderOpenIdBean;

/**
 * The facts of the calling app and device that a module's requests carry in their headers.
 */
public interface IBizHeaderManager {

    String extApp();

    String instantVerson();

    String userDeviceID();

    String pushId();

    HeaderOpenIdBean getHeaderOpenId(Context context);

    String fromPkg(Context context);

    int fromPkgVersion(Context context, String pkgName);
}

/*
 * Supplies header facts from this app's own context. Ext-App and fromPkg come from the app's
 * package. Each device, instant and push field is empty or null, and the header helpers leave
 * those headers out.
 */
package com.platform.usercenter.network.header;

import android.content.Context;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.network.data.HeaderOpenIdBean;
import com.platform.usercenter.tools.ApkInfoHelper;

/**
 * The header facts of this app itself, with no device ids.
 */
public class UCDefaultBizHeader implements IBizHeaderManager {

    @Override
    public String extApp() {
        Context context = BaseApp.mContext;
        // Example: version code 1200 in package a.b gives "/1200/a.b". With no app context, the
        // empty string makes UCHeaderHelperV1 skip Ext-App.
        return context == null ? "" : "/" + ApkInfoHelper.getVersionCode(context) + "/" + context.getPackageName();
    }

    @Override
    public String instantVerson() {
        return "";
    }

    @Override
    public String userDeviceID() {
        return "";
    }

    @Override
    public String pushId() {
        return null;
    }

    @Override
    public HeaderOpenIdBean getHeaderOpenId(Context context) {
        return new HeaderOpenIdBean("", "", "", "", "");
    }

    @Override
    public String fromPkg(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    @Override
    public int fromPkgVersion(Context context, String pkgName) {
        return ApkInfoHelper.getVersionCode(context, pkgName);
    }
}

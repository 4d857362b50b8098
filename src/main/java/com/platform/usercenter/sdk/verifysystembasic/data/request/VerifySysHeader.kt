/*
 * Supplies the per-request header values that the shared network module asks an IBizHeaderManager
 * for. It reads them from the app context, AuthenticateUtil, VerifyAgent.DUID and the package
 * helpers; the instant version and push id are left blank.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import android.content.Context

import com.platform.usercenter.BaseApp
import com.platform.usercenter.network.data.HeaderOpenIdBean
import com.platform.usercenter.network.header.IBizHeaderManager
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthenticateUtil
import com.platform.usercenter.tools.ApkInfoHelper

class VerifySysHeader : IBizHeaderManager {

    override fun extApp(): String {
        // Gives "/<versionCode>/<packageName>" for the host app from BaseApp.mContext, so that
        // context must be set before any request builds headers.
        return "/" + ApkInfoHelper.getVersionCode(BaseApp.mContext) + "/" + BaseApp.mContext.packageName
    }

    override fun instantVerson(): String {
        return ""
    }

    override fun userDeviceID(): String {
        return AuthenticateUtil.getDeviceId()
    }

    override fun pushId(): String? {
        return null
    }

    override fun getHeaderOpenId(context: Context?): HeaderOpenIdBean {
        // A null DUID becomes an empty string; the DUID fills the first and third fields and the
        // other three stay empty.
        return HeaderOpenIdBean(VerifyAgent.DUID ?: "", "", VerifyAgent.DUID ?: "", "", "")
    }

    override fun fromPkg(context: Context): String {
        return ApkInfoUtil.getBusinessPkgName(context)
    }

    override fun fromPkgVersion(context: Context?, pkgName: String?): Int {
        return ApkInfoHelper.getVersionCode(context, pkgName)
    }


}

/*
 * Supplies a minimal header set through BizHeaderBase. getCommonHeader returns four entries: SDK
 * type, SDK version, host package and host version. Every other getter returns an empty string,
 * zero or null, and nothing is read from storage or the account config.
 */
package com.platform.usercenter.account.sdk.open.interceptor;

import bizheader.BizHeaderBase;

import android.content.Context;

import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcEnvUtil;

import java.util.HashMap;
import java.util.Map;

public class AcOpenHostConfigBizHeader extends BizHeaderBase {

    /**
     * May be null, in which case getCommonHeader sends empty package and version values; no other
     * method reads it.
     */
    private final Context mContext;

    public AcOpenHostConfigBizHeader(Context context) {
        this.mContext = context;
    }

    @Override
    public String getAcPackage() {
        // Unlike AcOpenCommonBizHeader, the account package and version here are blank and zero.
        return "";
    }

    @Override
    public int getAcVersion() {
        return 0;
    }

    @Override
    public String getApid() {
        return "";
    }

    @Override
    public Map getAppMap() {
        return null;
    }

    @Override
    public String getAuid() {
        return "";
    }

    @Override
    public Map<String, String> getCommonHeader() {
        // Compared with AcOpenCommonBizHeader.getCommonHeader, this map leaves out
        // X-Client-package, Ext-Mobile, Ext-System and X-BusinessSystem, so building it needs no
        // account config or device id.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("X-SDK-TYPE", "open");
        headerMap.put("X-SDK-VERSION", AcAppHelper.getSdkVersionName());
        headerMap.put("X-BIZ-PACKAGE", mContext == null ? "" : mContext.getPackageName());
        headerMap.put("X-BIZ-VERSION", mContext == null ? "" : AcEnvUtil.getPkgVersion(mContext));
        return headerMap;
    }

    @Override
    public String getDuid() {
        return "";
    }

    /**
     * No open id is looked up here, so the guid is always empty.
     */
    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getImei1() {
        return "";
    }

    @Override
    public String getMac() {
        return "";
    }

    @Override
    public String getOuid() {
        return "";
    }

    @Override
    public int getPayVersion() {
        return 0;
    }

    @Override
    public String getSerial() {
        return "";
    }

    @Override
    public String getSerialNum() {
        return "";
    }

    @Override
    public String getSerialNumberForUser() {
        return "";
    }

    @Override
    public String getSlot0Iccid() {
        return "";
    }

    @Override
    public String getSlot0Imsi() {
        return "";
    }

    @Override
    public String getSlot0PhoneNum() {
        return "";
    }

    @Override
    public String getSlot1Iccid() {
        return "";
    }

    @Override
    public String getSlot1Imsi() {
        return "";
    }

    @Override
    public String getSlot1PhoneNum() {
        return "";
    }

    @Override
    public String getUcPackage() {
        return "";
    }

    @Override
    public int getUcVersion() {
        return 0;
    }

    @Override
    public String getWifiSsid() {
        return "";
    }
}

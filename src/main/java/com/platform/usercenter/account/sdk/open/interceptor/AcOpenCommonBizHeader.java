/*
 * Supplies the header values the open SDK attaches to account requests by extending BizHeaderBase.
 * getCommonHeader builds a map of X- headers plus two slash-delimited strings. Ext-Mobile combines
 * userDeviceID with the account config country, and Ext-System combines build, network and
 * operator data. The device id comes from storage, preferring the saved account token over older
 * saved account info. Identifiers such as IMEI, serials, SIM slots, MAC and Wi-Fi SSID are
 * reported empty or zero.
 */
package com.platform.usercenter.account.sdk.open.interceptor;

import bizheader.BizHeaderBase;


import android.content.Context;
import android.os.Build;

import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenDeviceInfoUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetInfoHelper;
import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcEnvUtil;

import java.util.HashMap;
import java.util.Map;

public class AcOpenCommonBizHeader extends BizHeaderBase {

    private final Context mContext;

    public AcOpenCommonBizHeader(Context context) {
        this.mContext = context;
    }

    /**
     * Fields are separated by "/" with an empty slot before the operator. When isExp() is false
     * the result is model/release/netTypeId/brand//operators/200304/, e.g. "M/13/1/B//op/200304/".
     * When isExp() is true the network id and brand are empty, giving "M/13////op/200304/". The
     * trailing number is the same value getAcVersion returns.
     */
    public static String createExtSystem(Context context) {
        return Build.MODEL + "/" + Build.VERSION.RELEASE + "/"
                + (AcOpenAppUtil.isExp() ? "" : String.valueOf(AcOpenNetInfoHelper.getNetTypeId(context)))
                + "/" + (AcOpenAppUtil.isExp() ? "" : Build.BRAND) + "//"
                + AcOpenDeviceInfoUtil.getOperators(context) + "/200304/";
    }

    // Format: //deviceId/{0 for exp, 1 otherwise}/country
    public String createExtMobile(AcOpenAccountConfig config) {
        // A null config leaves the country empty. For example, device id "d1" with isExp() false
        // gives "//d1/1/CN" when the config country is "CN", and "//d1/1/" with no config.
        String country = "";
        if (config != null) {
            country = config.getCountry();
        }
        return new StringBuilder("//").append(userDeviceID()).append("/")
                .append(AcOpenAppUtil.isExp() ? "0" : "1").append("/").append(country).toString();
    }

    @Override
    public String getAcPackage() {
        return AcOpenConstant.ACCOUNT_PKG;
    }

    @Override
    public int getAcVersion() {
        return 200304;
    }

    /**
     * From here on most identity getters return an empty string or 0, so this header source
     * supplies none of those values; getAppMap returns null rather than an empty map.
     */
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
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("X-Client-package", AcOpenConstant.ACCOUNT_PKG);
        headerMap.put("X-SDK-TYPE", "open");
        headerMap.put("X-SDK-VERSION", AcAppHelper.getSdkVersionName());
        // A null context is handled here by sending empty package and version strings.
        headerMap.put("X-BIZ-PACKAGE", mContext == null ? "" : mContext.getPackageName());
        headerMap.put("X-BIZ-VERSION", mContext == null ? "" : AcEnvUtil.getPkgVersion(mContext));

        // The config is fetched once and shared by Ext-Mobile and X-BusinessSystem; with no
        // config, both the country slot and the business-system header are empty.
        AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
        headerMap.put("Ext-Mobile", createExtMobile(config));
        headerMap.put("Ext-System", createExtSystem(mContext));
        headerMap.put("X-BusinessSystem", config != null ? config.getBrand() : "");

        return headerMap;
    }

    @Override
    public String getDuid() {
        return "";
    }

    @Override
    public String getGuid() {
        // Looks up the stored open id keyed by the host app's own package name.
        return AcOpenStorageHelper.getInstance(mContext).getOpenId(mContext.getPackageName());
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

    @Override
    public String userDeviceID() {
        // A saved token's device id is returned whenever the token exists, even if that id is
        // empty. The old account info is consulted only when no token is stored, and with neither
        // the result is "".
        AcOpenAccountToken cachedAccountToken = AcOpenStorageHelper.getInstance(mContext).getAcOpenAccountToken();
        if (cachedAccountToken != null) {
            return cachedAccountToken.getDeviceId();
        }
        AcOldAccountInfo cachedOldAccountInfo = AcOpenStorageHelper.getInstance(mContext).getAcOldAccountInfo();
        if (cachedOldAccountInfo == null) {
            return "";
        }
        return cachedOldAccountInfo.getDeviceId();
    }
}

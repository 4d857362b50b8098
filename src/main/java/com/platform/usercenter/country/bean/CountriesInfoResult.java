/*
 * Holds the country code list response: the default calling code, code and name, plus countryList,
 * which stays untyped so callers can convert whatever structure the JSON parser produced.
 */
package com.platform.usercenter.country.bean;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;

/**
 * 国家码列表结果结构体（含默认国家信息）
 */
@Keep
public class CountriesInfoResult {
    private static final String TAG = "Select Country:CountriesInfoResult";
    public String defaultCountryCallingCode;
    public String defaultCountryCode;
    public String defaultCountryName;
    public Object countryList;

    /**
     * Ignores its own fields and returns a freshly parsed object, or null when the input is empty
     * or malformed; only JsonSyntaxException is caught here.
     */
    public CountriesInfoResult fromGson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtil.stringToClass(json, CountriesInfoResult.class);
        } catch (JsonSyntaxException e) {
            UCLogUtil.e(TAG, e.getMessage());
        }
        return null;
    }
}

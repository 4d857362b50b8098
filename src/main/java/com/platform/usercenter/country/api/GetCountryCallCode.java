package com.platform.usercenter.country.api;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.country.bean.CountriesInfoResult;

import apicall.ApiCall;

import apihttp.Body;
import apihttp.Post;

/**
 * description:获取国家码列表接口
 */
public interface GetCountryCallCode {

    /**
     * 获取国家码接口
     *
     * @param param params
     * @return call
     */
    @Post("api/country/country-calling-codes")
    ApiCall<CoreResponse<CountriesInfoResult>> getCountriesCallingCodes(@Body CountriesInfoParam param);
}

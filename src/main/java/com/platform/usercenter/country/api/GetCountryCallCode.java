package com.platform.usercenter.country.api;

import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.country.bean.CountriesInfoResult;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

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
    @POST("api/country/country-calling-codes")
    Call<CoreResponse<CountriesInfoResult>> getCountriesCallingCodes(@Body CountriesInfoParam param);
}

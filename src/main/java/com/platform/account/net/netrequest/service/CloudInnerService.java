/*
 * Retrofit interface with one POST call that sends a signed DynamicHostRequest and returns the
 * domain configuration wrapped in CoreResponse.
 */
package com.platform.account.net.netrequest.service;

import interceptor.HostInterceptor;
import interceptor.SignInterceptor;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.annotation.NoIntercept;
import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.uc.CoreResponse;

import marker.ApiMarker;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 云端接口服务
 */
@ApiMarker
public interface CloudInnerService {
    /**
     * Marked NoDynamicHost and lists HostInterceptor and SignInterceptor in NoIntercept, so code
     * that reads these annotations treats this call differently.
     */
    @NoDynamicHost
    @NoIntercept({HostInterceptor.class, SignInterceptor.class})
    @POST("/api/config/domain-config")
    Call<CoreResponse<DynamicHostResponse>> getDynamicHostConfig(@Body DynamicHostRequest request);
}

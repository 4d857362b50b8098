/*
 * Retrofit interface with two POSTs to the same path, carrying the same timestamp, nonce, package
 * name and signature headers and a list of chain strings as the body.
 */
package com.platform.usercenter.account.ams.apis;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.uc.CoreResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** Uploads the account SDK's trace chains. */
public interface LogUploadApi {
    @POST("api/trace/chain-log/upload")
    Call<CoreResponse<Object>> uploadByDynamicHost(@Header("timestamp") long timestamp, @Header("nonce") int nonce,
            @Header("packageName") String packageName, @Header("sign") String sign, @Body List<String> chains);

    /**
     * Same request as the one above; the only difference is the NoDynamicHost annotation.
     */
    @NoDynamicHost
    @POST("api/trace/chain-log/upload")
    Call<CoreResponse<Object>> uploadByNoDynamicHost(@Header("timestamp") long timestamp, @Header("nonce") int nonce,
            @Header("packageName") String packageName, @Header("sign") String sign, @Body List<String> chains);
}

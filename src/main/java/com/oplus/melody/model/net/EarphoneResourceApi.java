/*
 * Declares the Retrofit endpoints for earphone resources. There is one streamed GET to any URL,
 * and a set of POSTs under v1/earphone that each send caller-supplied headers and a String body
 * and resolve to a String. Every call returns a CompletableFuture, so callers chain on completion
 * instead of blocking. Headers are passed per call through a map, not fixed by annotations.
 */
package com.oplus.melody.model.net;

import db.ToneTransferStep;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

interface EarphoneResourceApi {
    @Streaming
    @GET
    CompletableFuture<ToneTransferStep> downloadUrl(@Url String url, @HeaderMap Map<String, String> headers);

    @POST("v1/earphone/firmwareCoverImage")
    CompletableFuture<String> fetchFirmwareCoverImage(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/firmwareImage")
    CompletableFuture<String> fetchFirmwareImage(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/firmwareInfo")
    CompletableFuture<String> fetchFirmwareInfo(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/meditate")
    CompletableFuture<String> fetchMeditate(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/policyResources")
    CompletableFuture<String> fetchPolicyResources(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * The {type} segment is filled from the type argument and URL-encoded by Retrofit. For
     * example, type "abc" posts to v1/earphone/resource/abc relative to the base URL.
     */
    @POST("v1/earphone/resource/{type}")
    CompletableFuture<String> fetchResourceByType(@Path("type") String type, @HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/personalize/get_default_theme")
    CompletableFuture<String> getDefaultTheme(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/personalize/list_series")
    CompletableFuture<String> listSeries(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/personalize/list_series_theme")
    CompletableFuture<String> listSeriesTheme(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/personalize/list_theme")
    CompletableFuture<String> listTheme(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("v1/earphone/resource/fetch")
    CompletableFuture<String> fetchResource(@HeaderMap Map<String, String> headers, @Body String body);
}

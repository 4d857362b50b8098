/*
 * Rewrites outgoing request headers with the region, brand and export flag from the SDK config,
 * then forwards the request. In debug builds it also logs the status, URL, elapsed time, request
 * headers and a summary of the response body. Headers are rewritten only when the config exists
 * and is open; any exception while doing so is logged and the original request goes out unchanged.
 * The response is returned as received, because its body is only peeked through the source buffer.
 */
package com.platform.usercenter.country.net;

import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import kotlin.text.StringsKt;

import android.text.TextUtils;

import com.platform.usercenter.country.open.SelectCountrySdkClient;
import com.platform.usercenter.country.open.SelectCountrySdkConfig;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.io.EOFException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * description:请求头拦截器
 */
public class SdkHeaderInterceptor implements Interceptor {
    private static final String TAG = "SdkHeaderInterceptor";
    private static final String X_CONTEXT = "X-Context";
    private static final String X_APP = "X-APP";
    private static final String X_CLIENT_COUNTRY = "X-Client-Country";
    private static final String EXT_MOBILE = "Ext-Mobile";
    private static final String X_BUSINESS_SYSTEM = "X-BusinessSystem";
    private static final String COUNTRY = "country";
    private static final String UTF_8 = "utf-8";
    private static final Charset UTF8 = StandardCharsets.UTF_8;


    @Override
    public Response intercept(Chain chain) throws java.io.IOException {
        Request newRequest = chain.request();
        try {
            SelectCountrySdkConfig mSdkConfig = SelectCountrySdkClient.get().getSelectCountrySdkConfig();
            if (mSdkConfig != null && mSdkConfig.isOpen()) {
                String clientCountry = mSdkConfig.getCurRegion();
                Headers requestHeaders = newRequest.headers();
                String context = requestHeaders.get(X_CONTEXT);
                String appJson = requestHeaders.get(X_APP);
                Headers.Builder builder = requestHeaders.newBuilder();
                // set replaces any value the caller already placed under the same name, so the
                // config region and brand take precedence.
                builder.set(X_CLIENT_COUNTRY, clientCountry);
                builder.set(EXT_MOBILE, createExtMobile(clientCountry, mSdkConfig.isExp()));
                builder.set(X_BUSINESS_SYSTEM, mSdkConfig.getCurBrand());
                builder.set(COUNTRY, clientCountry);
                // X-Context and X-APP are rewritten only when the caller sent them; missing ones
                // are not added.
                if (context != null) {
                    builder.set(X_CONTEXT, createXContext(context, clientCountry));
                }
                if (appJson != null) {
                    // isExp + "" turns the flag into the text true or false, which createXApp
                    // stores as a JSON string, not a boolean.
                    builder.set(X_APP, createXApp(appJson, mSdkConfig.isExp() + ""));
                }
                Headers headers = builder.build();
                Request.Builder requestBuilder = newRequest.newBuilder();
                requestBuilder.headers(headers);
                newRequest = requestBuilder.build();
            }
        } catch (Exception exception) {
            UCLogUtil.e(exception);

        }

        StringBuilder resInfo = new StringBuilder();
        // The elapsed time runs from proceed until the response headers arrive; the later body
        // buffering is not counted.
        long startNs = System.nanoTime();
        Response response = chain.proceed(newRequest);
        ResponseBody responseBody = response.body();
        responseBody.contentLength();
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        resInfo.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)");
        resInfo.append("<--request head ");
        Headers headers = newRequest.headers();
        Headers responseHeaders = response.headers();
        // Logs the headers of the possibly rewritten request, not those the caller first built.
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            resInfo.append(name).append(": ").append(headers.value(i));
        }
        resInfo.append(" request head -->");
        if (!HttpHeaders.promisesBody(response)) {
            resInfo.append("<-- END HTTP");
        } else if (bodyEncoded(responseHeaders)) {
            resInfo.append("<-- END HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes buffers the whole body inside the source without
            // consuming it, so the caller can still read the full body from the returned response.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Only checks that the declared charset is supported and discards the result;
                    // when it is not supported, the method returns early and nothing is logged.
                    contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    resInfo.append("Couldn't decode the response body; charset is likely malformed.<-- END HTTP");
                    return response;
                }
            }
            // Binary bodies also return early, so the debug log is skipped for them too.
            if (!isPlaintext(buffer)) {
                resInfo.append("<-- END HTTP (binary ").append(buffer.size())
                        .append("-byte body omitted)");
                return response;
            }
            resInfo.append("<-- END HTTP (").append(buffer.size()).append("-byte body)");
        }
        resInfo.append("toString ").append(newRequest.toString());
        if (EnvConstantManager.getInstance().DEBUG()) {
            UCLogUtil.i(TAG, resInfo.toString());
        }
        return response;
    }

    /**
     * Any Content-Encoding other than identity, for example gzip, counts as encoded, and the body
     * is then not inspected.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Samples at most the first 64 bytes and 16 code points of a copy, leaving the buffer itself
     * unread. A control character that is not whitespace marks the body as binary: a leading tab
     * or newline passes, a NUL byte fails. A multibyte sequence cut off by the 64-byte limit
     * raises EOFException and also counts as binary.
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Truncated UTF-8 sequence.
            return false;
        }
    }

    /**
     * Three empty slots, then 0 for export or 1 otherwise, then the region: isExp true with region
     * IN gives ///0/IN.
     */
    private String createExtMobile(String region, boolean isExp) {
        return StringsKt.append(new StringBuilder("///"), isExp ? "0" : "1", "/", region).toString();
    }

    /**
     * Treats the header as URL-encoded JSON: it decodes it, sets or replaces the country field and
     * encodes it again, so %7B%7D with region IN becomes the encoded form of {"country":"IN"}.
     * Empty input, or any decode or parse failure, returns the header as it came.
     */
    private String createXContext(String xContext, String region) {
        if (TextUtils.isEmpty(xContext)) {
            return xContext;
        }
        try {
            String oldXContext = URLDecoder.decode(xContext, UTF_8);
            JSONObject JsonXContext = new JSONObject(oldXContext);
            JsonXContext.put("country", region);
            String newContext = JsonXContext.toString();
            return URLEncoder.encode(newContext, UTF_8);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return xContext;
    }

    /**
     * Runs the same decode, edit and re-encode cycle as createXContext, but writes overseaClient
     * with the text true or false; on any failure the original header is kept.
     */
    private String createXApp(String xContext, String isExp) {
        if (TextUtils.isEmpty(xContext)) {
            return xContext;
        }
        try {
            String oldXContext = URLDecoder.decode(xContext, UTF_8);
            JSONObject JsonXContext = new JSONObject(oldXContext);
            JsonXContext.put("overseaClient", isExp);
            String newContext = JsonXContext.toString();
            return URLEncoder.encode(newContext, UTF_8);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return xContext;
    }
}

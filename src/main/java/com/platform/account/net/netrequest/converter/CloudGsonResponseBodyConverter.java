/*
 * Reads the whole response body as a string and parses it with Gson into the target type.
 */
package com.platform.account.net.netrequest.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

import okhttp3.ResponseBody;

import marker.ApiMarker;

import com.platform.usercenter.common.util.AcLogUtil;

/**
 * Converter for cloud
 */
@ApiMarker
public class CloudGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "CloudGsonResponseBodyConverter";

    private Gson gson;

    private Type type;

    public CloudGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Loads the full body into memory; an IOException here propagates to the caller.
        String response = value.string();
        try {
            return (T) gson.fromJson(response, type);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "convert Exception " + e.getMessage());
            return null;
        } finally {
            // Closes the body whether parsing succeeds or fails.
            value.close();
        }
    }
}

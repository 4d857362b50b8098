/*
 * Retrofit converter factory that turns request bodies into JSON through Gson and parses response
 * bodies back with the same Gson instance. For request bodies it looks up a TypeAdapter up front.
 * For response bodies it keeps only the Type and parses when each response arrives.
 */
package com.platform.account.net.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import marker.ApiMarker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter Factory for cloud
 */
@ApiMarker
public class CloudGsonConverterFactory extends Converter.Factory {
	private Gson gson;
	
	public static CloudGsonConverterFactory create() {
		// Uses a Gson with default settings.
		return create(new GsonBuilder().create());
	}
	
	public static CloudGsonConverterFactory create(Gson gson) {
		return new CloudGsonConverterFactory(gson);
	}
	
	private CloudGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Resolved once here, so every conversion through the returned converter reuses this
        // adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CloudGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Neither converter method returns null, so this factory accepts every type Retrofit
        // offers it.
        return new CloudGsonResponseBodyConverter<>(gson, type);
    }
}

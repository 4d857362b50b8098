/*
 * Serialises a value to UTF-8 JSON into an in-memory Okio buffer, using the given Gson settings,
 * and wraps the bytes as a JSON request body.
 */
package com.platform.account.net.netrequest.converter;


import okio.Buffer;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import marker.ApiMarker;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * GSON 请求模型转化类
 */
@ApiMarker
public class CloudGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Content type attached to every body this converter builds.
     */
    private static final MediaType sMEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset sUTF_8 = Charset.forName("UTF-8");
    private Gson gson;
    private TypeAdapter<T> adapter;

    public CloudGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), sUTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes both the JsonWriter and the OutputStreamWriter into the buffer; reading
        // bytes before this could miss characters still held in the writers.
        jsonWriter.close();
        MediaType contentType = sMEDIA_TYPE;
        // Drains the whole buffer, so the body holds exactly the bytes written.
        byte[] content = buffer.readByteArray(buffer.size());
        return RequestBody.create(content, contentType);

    }
}

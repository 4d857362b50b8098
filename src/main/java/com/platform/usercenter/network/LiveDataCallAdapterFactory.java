/*
 * Plugs into Retrofit as a call adapter factory. get accepts only return types of
 * LiveData<ApiResponse<T>> and builds an Adapter that makes Retrofit decode the body as T. adapt
 * wraps the Call in a LiveData that enqueues it the first time it becomes active. It then posts
 * one ApiResponse, built either from the Response or from the failure's Throwable.
 */
package com.platform.usercenter.network;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a Retrofit service method return {@code LiveData<ApiResponse<T>>}: the call is sent when the
 * value is first observed, and its answer (or failure) becomes the value.
 */
public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories for any return type that is
        // not LiveData.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // A LiveData of anything else, or an ApiResponse with no type argument, throws here
        // instead of falling through to another factory.
        if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("the value of a LiveData result must be ApiResponse<T>");
        }
        // Example: LiveData<ApiResponse<User>> gives the responseType User, which the converter
        // decodes.
        return new Adapter<>(getParameterUpperBound(0, (ParameterizedType) observableType));
    }

    private static final class Adapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
        private final Type responseType;

        Adapter(Type responseType) {
            this.responseType = responseType;
        }

        @NonNull
        @Override
        public Type responseType() {
            return responseType;
        }

        @NonNull
        @Override
        public LiveData<ApiResponse<R>> adapt(@NonNull Call<R> call) {
            return new LiveData<ApiResponse<R>>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    // Only the first activation sends the call. A later re-activation, after all
                    // observers left and one came back, keeps the posted value and sends nothing,
                    // because a Call can be enqueued only once.
                    if (!started.compareAndSet(false, true)) {
                        return;
                    }
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(@NonNull Call<R> c, @NonNull Response<R> response) {
                            // Every HTTP answer, error codes included, arrives here rather than in
                            // onFailure. postValue works from any thread the callback runs on.
                            postValue(new ApiResponse<>(response));
                        }

                        @Override
                        public void onFailure(@NonNull Call<R> c, @NonNull Throwable t) {
                            postValue(new ApiResponse<>(t));
                        }
                    });
                }
            };
        }
    }
}

package com.platform.usercenter.basic.core.mvvm;

import retrofit2.Response;

/**
 * What one HTTP call gave: the parsed body of a successful answer, or the HTTP code and the reason
 * of a failed one (code -1 when the call got no answer at all).
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        this.code = -1;
        this.body = null;
        this.errorMessage = error == null ? "network error" : String.valueOf(error.getMessage());
    }

    public ApiResponse(Response<T> response) {
        this.code = response.code();
        if (response.isSuccessful()) {
            this.body = response.body();
            this.errorMessage = null;
        } else {
            this.body = null;
            this.errorMessage = response.message();
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}

/*
 * An envelope that Gson fills from the account server's JSON, with factories for responses that
 * the client makes itself.
 */
package com.platform.account.net.netrequest.uc;

import com.google.gson.annotations.SerializedName;

import marker.ApiMarker;

/**
 * The body of every account server answer: {@code {"code", "message" (or "msg"), "data",
 * "success", "error"}}.
 */
@ApiMarker
public class CoreResponse<Result> {
    public int code;
    /**
     * Either JSON name fills this field.
     */
    @SerializedName(value = "message", alternate = "msg")
    public String message;
    public Result data;
    /**
     * Taken as the server sent it; it is not derived from code.
     */
    public boolean success;
    public CoreResponseAndError.ErrorResp<Object> error;

    /**
     * Marks success and carries the data; code stays 0, and message and error stay null.
     */
    public static <T> CoreResponse<T> success(T data) {
        CoreResponse<T> response = new CoreResponse<>();
        response.success = true;
        response.data = data;
        return response;
    }

    /**
     * Carries code, message and data but leaves success false, so isSuccess reports failure
     * whatever the code is.
     */
    public static <T> CoreResponse<T> error(int code, String message, T data) {
        CoreResponse<T> response = new CoreResponse<>();
        response.code = code;
        response.message = message;
        response.data = data;
        return response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public CoreResponseAndError.ErrorResp<Object> getError() {
        return error;
    }
}

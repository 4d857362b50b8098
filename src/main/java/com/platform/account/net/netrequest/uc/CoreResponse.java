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
    @SerializedName(value = "message", alternate = "msg")
    public String message;
    public Result data;
    public boolean success;
    public CoreResponseAndError.ErrorResp<Object> error;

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

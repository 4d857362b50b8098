/*
 * Result carrier whose fields are set once. The two-argument constructor leaves data null for
 * error results, and isSuccess compares the code with ResponseEnum.SUCCESS.
 */
package com.platform.usercenter.account.ams.apis.beans;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

/** The result of an account call: a code ({@link ResponseEnum#SUCCESS} on success), a message and the data. */
@ApiMarker
public class AcApiResponse<T> {
    private final int code;
    private final String msg;
    private final T data;

    public AcApiResponse(int code, String msg) {
        this(code, msg, null);
    }

    public AcApiResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // A response built with code 1004 returns false even if it has data; only code 0 returns
        // true.
        return code == ResponseEnum.SUCCESS.getCode();
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}

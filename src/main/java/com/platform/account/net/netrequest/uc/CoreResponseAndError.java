/*
 * Response envelope with a status code, a message, a result payload, a success flag and a nested
 * error object, all public so Gson can fill them. The error factory builds a failure instance with
 * a separate errorData value that is not stored in the nested error. The success flag alone drives
 * both the log policy and the trace policy.
 */
package com.platform.account.net.netrequest.uc;

import com.google.gson.annotations.SerializedName;

import logpolicy.LogControl;

import marker.ApiMarker;

import java.util.Map;

/**
 * 返回结果
 *
 */
@ApiMarker
public class CoreResponseAndError<Result, ErrorData> {
    public int code;
    /**
     * Accepts either a message or a msg key from JSON.
     */
    @SerializedName(value = "message", alternate = "msg")
    public String message;
    public Result data;
    public boolean success;

    //异常数据, 包含错误码信息等
    public ErrorResp<ErrorData> error;

    /**
     * Set by the error factory; Gson can also fill it from an errorData key, otherwise it stays
     * null.
     */
    private ErrorData errorData;

    private CoreResponseAndError(int code, String message, ErrorData error) {
        this.code = code;
        this.message = message;
        this.errorData = error;
    }

    /**
     * Leaves success false and data null, so logControl returns LOG_ALL and traceControl returns
     * true for such instances.
     */
    static public <Result, ErrorData> CoreResponseAndError<Result, ErrorData> error(int code, String message, ErrorData error) {
        return new CoreResponseAndError<>(code, message, error);
    }

    public int getCode() {
        return code;
    }

    public Result getData() {
        return data;
    }

    public ErrorResp<ErrorData> getError() {
        return error;
    }

    public ErrorData getErrorData() {
        return errorData;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * 日志策略：请求成功返回 LOG_CLEARTEXT_PART，请求失败返回 LOG_ALL
     */
    public LogControl logControl() {
        if (success) {
            return LogControl.LOG_CLEARTEXT_PART;
        } else {
            return LogControl.LOG_ALL;
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public void setError(ErrorResp<ErrorData> error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 处理 trace 的策略
     * trace 策略 1.请求正常不打印任何 trace
     * 2.请求异常打印 trace
     */
    public boolean traceControl(Map<String, String> attrs) {
        //false 为success时不输出 ，true为正常输出
        return !success;
    }

    /**
     * Nested error shape with its own code, message (also read from msg) and payload.
     */
    @ApiMarker
    public static class ErrorResp<ErrorData> {
        public int code;
        @SerializedName(value = "message", alternate = "msg")
        public String message;
        public ErrorData errorData;
    }
}

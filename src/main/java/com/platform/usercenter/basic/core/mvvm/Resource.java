/*
 * An immutable holder that pairs a Status with a code, message and data. The factories fill the
 * fields a state does not use: success and loading have code 0 and a null message, and cancel has
 * null data. The is* helpers test a status.
 */
package com.platform.usercenter.basic.core.mvvm;

/**
 * A request's state with its data or error, as the account modules hand results to the pages.
 */
public class Resource<T> {
    public final Status status;
    /**
     * This is 0 except for error, where it carries the caller's code, for example -1 when
     * BaseProtocolNoTokenHandle got no response.
     */
    public final int code;
    public final String message;
    public final T data;

    public Resource(Status status, int code, String message, T data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, 0, null, data);
    }

    /**
     * Keeping data on an error lets BaseProtocolNoTokenHandle pass along whatever the server sent
     * with a failed answer.
     */
    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, code, message, data);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, 0, null, data);
    }

    public static <T> Resource<T> cancel(String message) {
        return new Resource<>(Status.CANCELED, 0, message, null);
    }

    public static boolean isSuccessed(Status status) {
        return status == Status.SUCCESS;
    }

    public static boolean isError(Status status) {
        return status == Status.ERROR;
    }

    public static boolean isLoading(Status status) {
        return status == Status.LOADING;
    }

    public static boolean isCanceled(Status status) {
        return status == Status.CANCELED;
    }
}

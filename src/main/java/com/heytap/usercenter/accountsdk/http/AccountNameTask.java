package com.heytap.usercenter.accountsdk.http;

/**
 * Requests about the signed-in account's name and profile.
 */
public final class AccountNameTask {
    private AccountNameTask() {
    }

    /** Told as a request starts, while it runs and with its result. */
    public interface onReqAccountCallback<T> {
        void onReqStart();

        void onReqLoading();

        void onReqFinish(T result);
    }
}

package com.platform.usercenter.account.ams.apis;

/** A caller's callback waiting for a scheduled call, with the trace id of that caller's call. */
public class AcInnerCallbackWrapper {
    private final String traceId;
    private final AcCallback<Object> callback;

    public AcInnerCallbackWrapper(String traceId, AcCallback<Object> callback) {
        this.traceId = traceId;
        this.callback = callback;
    }

    public String getTraceId() {
        return traceId;
    }

    public AcCallback<Object> getCallback() {
        return callback;
    }
}

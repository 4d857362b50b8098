package com.platform.usercenter.account.ams.trace;

import android.content.Context;

import com.platform.usercenter.common.util.AcJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trace of one account call: its nodes (one for each step, with its timing and result) in the
 * order they were added. Its JSON form (toString) is what is stored and uploaded, and reads back
 * through Gson.
 */
public class Chain {
    private static final String TERMINAL = "ACCOUNT_OPEN_SDK";

    private String traceId;
    private String businessId;
    private String logParentId;
    private String terminal = TERMINAL;
    private long timestamp;
    private List<Map<String, String>> list = new ArrayList<>();
    private int nodeId;

    public Chain(String traceId, String businessId, String logParentId) {
        this.traceId = traceId;
        this.businessId = businessId;
        this.logParentId = logParentId;
        this.timestamp = System.currentTimeMillis();
    }

    public String getTraceId() {
        return traceId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Map<String, String>> getList() {
        return list;
    }

    /** Adds one step; its span id is the parent id and the step's number ("0.3" for the third under "0"). */
    public synchronized void add(Context context, Map<String, ?> ext, long startTime, long endTime, String methodId,
            String methodProtocol, String requestMethod, String requestUrl, Boolean isSuccess) {
        Map<String, String> node = new HashMap<>();
        if (ext != null) {
            for (Map.Entry<String, ?> e : ext.entrySet()) {
                node.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        nodeId++;
        node.put("logParentId", logParentId);
        node.put("logSpanId", logParentId + "." + nodeId);
        node.put("startTime", String.valueOf(startTime));
        node.put("endTime", String.valueOf(endTime));
        node.put("methodId", methodId);
        if (methodProtocol != null) {
            node.put("methodProtocol", methodProtocol);
        }
        if (requestMethod != null) {
            node.put("requestMethod", requestMethod);
        }
        if (requestUrl != null) {
            node.put("requestUrl", requestUrl);
        }
        if (isSuccess != null) {
            node.put("isSuccess", String.valueOf(isSuccess));
        }
        if (context != null) {
            node.put("packageName", context.getPackageName());
        }
        list.add(node);
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}

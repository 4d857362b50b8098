/*
 * A trace chain: a random trace id, creation time, business id and terminal tag, plus a list of
 * string maps, one per added node. addNode flattens each Node through Gson into a map and stamps
 * it with a span id, parent id, sdk and app versions and device id. The app context and device id
 * come from ConfigHolder.config, which LogReportManager.init must have set. Only the @Expose
 * fields go through toJson and fromJson.
 */
package com.platform.account.webview.logreport.bean;

import com.platform.account.webview.logreport.ConfigHolder;
import util.Logger;
import appinfo.AppDeviceInfo;

import com.google.gson.annotations.Expose;

import marker.ApiMarker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 调用链
 */
@ApiMarker
public class Chain {
    private static final String TAG = "Chain";

    private static final String DEFAULT_TERMINAL = "ACCOUNT_WEBVIEW_SDK";
    public static final int DEFAULT_PARENT_ID = 0;

    // 唯一id
    @Expose
    private String traceId;
    // 创建时间
    @Expose
    private long timestamp;
    // 业务id
    @Expose
    private String businessId;
    // 终端标识
    @Expose
    private String terminal;
    // 携带nodes的集合
    @Expose
    private List<Map<String, String>> list;

    // 日志的标识
    private String logSpanId;
    // 父日志的标识
    private int logParentId;
    // 日志的序号
    private int nodeId;

    public static Chain fromJson(String json) {
        try {
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, Chain.class);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        return null;
    }

    public static String toJson(Chain chain) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(chain);
    }

    public Chain(String businessId, int parentId) {
        // UUID text with the dashes removed, giving 32 hex characters.
        this.traceId = UUID.randomUUID().toString().replace("-", "");
        this.timestamp = System.currentTimeMillis();
        this.businessId = businessId;
        this.terminal = DEFAULT_TERMINAL;
        this.list = new ArrayList<>();

        this.logParentId = parentId;
        this.nodeId = 0;
    }

    /**
     * The Node to JSON to Map round trip uses default Gson, which skips null fields, so only the
     * Node fields that were set appear, keyed by their serialized names (result becomes
     * "_result"). If the conversion fails, the entry still gets added, holding only the stamped
     * keys.
     */
    public void addNode(Node node) {
        if (node == null) {
            Logger.error(TAG, "node is null");
            return;
        }

        Gson gson = new Gson();
        Map<String, String> nodeMap = null;
        try {
            nodeMap = gson.fromJson(
                    gson.toJson(node),
                    new TypeToken<Map<String, String>>() {
                    }.getType()
            );
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        HashMap<String, String> tempMap = new HashMap<>();
        if (nodeMap != null) {
            tempMap.putAll(nodeMap);
        }
        // Span ids are numbered from 1 within each chain: with parent 0 the third node gets "3",
        // and with parent 2 it gets "2.3".
        nodeId++;

        // 设置节点携带的参数
        if (logParentId == DEFAULT_PARENT_ID) {
            logSpanId = String.valueOf(nodeId);
        } else {
            logSpanId = logParentId + "." + nodeId;
        }
        // These keys are put after putAll, so they override any same-named keys from the node.
        tempMap.put("logParentId", String.valueOf(logParentId));
        tempMap.put("logSpanId", logSpanId);
        tempMap.put("sdkVersion", "1.2.1");
        String appVersion = AppDeviceInfo.getVersionName(ConfigHolder.config.getContext());
        tempMap.put("appVersion", appVersion == null ? "" : appVersion);
        String deviceId = ConfigHolder.config.getDeviceId();
        tempMap.put("deviceId", deviceId == null ? "" : deviceId);
        list.add(tempMap);
    }

    public String getBusinessId() {
        return businessId;
    }

    public List<Map<String, String>> getList() {
        return list;
    }

    public String getTerminal() {
        return terminal;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        return toJson(this);
    }
}

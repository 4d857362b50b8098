/*
 * Mutable bean for one traced event. Every field is a String, including the start and end millis,
 * so Chain.addNode can flatten it into a Map<String, String> through Gson.
 */
package com.platform.account.webview.logreport.bean;

import com.google.gson.annotations.SerializedName;

import marker.ApiMarker;

/**
 * 节点
 */
@ApiMarker
public class Node {
    // 唯一事件Id
    private String eventId;
    // 方法id
    private String methodId;
    // 源：h5，native
    private String source;
    // 事件名称
    private String name;
    // 开始毫秒数
    private String startMillis;
    // 结束毫秒数
    private String endMillis;
    // 请求参数
    private String requestBody;
    // 响应参数
    private String responseBody;
    // 调用结果
    @SerializedName("_result")
    private String result;
    // 扩展字段
    private String extra;

    /**
     * Defaults the source to "native" (NodeSource.NATIVE). setSource overrides it, for example
     * with NodeSource.H5.getSource().
     */
    public Node() {
        this.source = NodeSource.NATIVE.getSource();
    }

    public String getEndMillis() {
        return endMillis;
    }

    public String getEventId() {
        return eventId;
    }

    public String getExtra() {
        return extra;
    }

    public String getMethodId() {
        return methodId;
    }

    public String getName() {
        return name;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }

    public String getStartMillis() {
        return startMillis;
    }

    /**
     * Nothing checks that end comes after start; Chain treats both as opaque strings.
     */
    public void setEndMillis(String endMillis) {
        this.endMillis = endMillis;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Any string is accepted here; nothing restricts it to the NodeSource values.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setStartMillis(String startMillis) {
        this.startMillis = startMillis;
    }
}

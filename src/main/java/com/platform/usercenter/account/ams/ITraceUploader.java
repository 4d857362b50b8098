/*
 * Trace-upload contract: init receives host and auth app identifiers, and upload sends one event
 * with its origin, id, label and map.
 */
package com.platform.usercenter.account.ams;

import marker.ApiMarker;

import java.util.Map;

@ApiMarker
public interface ITraceUploader {

    String SDK_TRACE_ID = "sdk_trace_id";

    void init(String hostAppDocId, String hostAppKey, String authAppId);

    void upload(String from, String eventId, String label, Map<String, String> map);
}

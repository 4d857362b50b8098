/*
 * Allowed node origins, each carrying the lowercase string stored in Node.source.
 */
package com.platform.account.webview.logreport.bean;

import marker.ApiMarker;

/**
 * 节点来源
 */
@ApiMarker
public enum NodeSource {
    NATIVE("native"),
    H5("h5");

    private String source;

    private NodeSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}

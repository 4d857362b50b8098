package com.platform.account.webview.api.config;

/**
 * What a web page of the account is opened with: its address, whether it shows as a panel, whether
 * it is a verification or age check page, and the trace id of the call that opens it.
 */
public class WebViewConfig {
    private String url;
    private boolean isPanel;
    private boolean isVerifyOrTeenage;
    private String traceId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPanel() {
        return isPanel;
    }

    public void setIsPanel(boolean isPanel) {
        this.isPanel = isPanel;
    }

    public boolean isVerifyOrTeenage() {
        return isVerifyOrTeenage;
    }

    public void setIsVerifyOrTeenage(boolean isVerifyOrTeenage) {
        this.isVerifyOrTeenage = isVerifyOrTeenage;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}

package com.platform.usercenter.uws.view;

import android.content.Context;
import android.util.AttributeSet;

import com.heytap.webpro.core.WebProFragment;
import android.webkit.WebView;

import com.heytap.webpro.core.WebProViewClient;

/**
 * 带自定义异常检测的webview
 */
public class UwsCheckWebView extends WebView {
    public UwsCheckWebView(Context context) {
        super(context);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract static class NetCheckWebViewClient extends WebProViewClient {
        public NetCheckWebViewClient(WebProFragment fragment) {
            super(fragment);
        }

        /**
         * webview 加载错误回调
         *
         * @param errorCode 错误码
         * @param desc      错误描述
         */
        public abstract void onReceiveNetError(int errorCode, String desc);
    }
}

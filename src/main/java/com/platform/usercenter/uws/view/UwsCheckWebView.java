/*
 * Provides a WebView that reports each scroll change to one optional listener, and an abstract
 * page client that adds a network-error callback. The listener is called only after the base
 * WebView has handled the scroll.
 */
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
    /** Told each scroll of the page, with the new and the old offsets. */
    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the calls.
     */
    private OnScrollListener mOnScrollListener;

    public UwsCheckWebView(Context context) {
        super(context);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(scrollX, scrollY, oldX, oldY);
        }
    }

    /**
     * Subclasses must implement onReceiveNetError; the fragment is passed straight to
     * WebProViewClient.
     */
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

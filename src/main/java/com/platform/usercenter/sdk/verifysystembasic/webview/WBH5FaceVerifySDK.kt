package com.platform.usercenter.sdk.verifysystembasic.webview

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * The web page's side of the face check: the page's camera settings, and the page's pending
 * request for a recorded video (answered, or given up with no file).
 */
class WBH5FaceVerifySDK private constructor() {
    private var pendingFiles: ValueCallback<Array<Uri>>? = null

    fun setWebViewSettings(webView: WebView?, activity: Activity) {
        webView?.settings?.apply {
            mediaPlaybackRequiresUserGesture = false
            javaScriptEnabled = true
        }
    }

    fun setPendingFiles(callback: ValueCallback<Array<Uri>>?) {
        resetReceive()
        pendingFiles = callback
    }

    /** Answers the page's pending file request with {@code files} (null: none). */
    fun receiveFiles(files: Array<Uri>?) {
        pendingFiles?.onReceiveValue(files)
        pendingFiles = null
    }

    /** Gives up the page's pending file request. */
    fun resetReceive() {
        receiveFiles(null)
    }

    companion object {
        private val INSTANCE = WBH5FaceVerifySDK()

        @JvmStatic
        fun getInstance(): WBH5FaceVerifySDK = INSTANCE
    }
}

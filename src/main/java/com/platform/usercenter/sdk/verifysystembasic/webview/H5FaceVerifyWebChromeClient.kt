package com.platform.usercenter.sdk.verifysystembasic.webview

import android.net.Uri
import android.os.Build
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysBasicWebExtFragment
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.view.web_client.UwsWebViewChromeClient

/**
 * The browser client of the verification page for the face check: the page's camera request
 * (live mode) is granted once the app holds the camera permission; its request for a recorded
 * video (older mode) has no recorder here and is answered with no file.
 */
class H5FaceVerifyWebChromeClient(private val fragment: VerifySysBasicWebExtFragment) : UwsWebViewChromeClient(fragment) {
    private var pendingPermission: PermissionRequest? = null

    override fun onPermissionRequest(request: PermissionRequest) {
        if (request.resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            pendingPermission = request
            fragment.requestCameraPermission(true, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        } else {
            request.deny()
        }
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                   fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        WBH5FaceVerifySDK.getInstance().setPendingFiles(filePathCallback)
        fragment.requestCameraPermission(false, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        return true
    }

    fun enterTrtcFaceVerify() {
        pendingPermission?.let { it.grant(it.resources) }
        pendingPermission = null
    }

    fun enterOldModeFaceVerify(belowApi21: Boolean) {
        UCLogUtil.i(TAG, "no video recorder for the page (belowApi21=$belowApi21)")
        WBH5FaceVerifySDK.getInstance().resetReceive()
    }

    companion object {
        private const val TAG = "H5FaceVerifyWebChromeClient"
    }
}

/*
 * Hosts a verification web page in a WebView and connects it to the native flows the page asks
 * for. Arguments set in dealParam decide the URL and whether the page sits inside a bottom panel
 * (mPanel), which changes padding, colours and which fragment manager handles navigation. JS calls
 * can open a nested copy of this fragment or finish the flow, and each exit writes a JSON result
 * under "key_verifyResult" with result code 145 on the activity. Camera access for face
 * verification goes through a permission request, a denial dialog and the app's system settings
 * page, and granted access is handed to the chrome client.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import annotations.InternalNavAnnotation
import annotation.JsApiMethod

import com.heytap.webpro.jsapi.JsApiResponse
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiRequest
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseVerifySysWebExtFragment
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.WebViewHelper
import com.platform.usercenter.sdk.verifysystembasic.webview.H5FaceVerifyWebChromeClient
import com.platform.usercenter.sdk.verifysystembasic.webview.WBH5FaceVerifySDK
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.view.web_client.UwsWebViewChromeClient
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

import org.json.JSONObject

@InternalNavAnnotation(activity = VerifySysWebExtActivity::class)
class VerifySysBasicWebExtFragment : BaseVerifySysWebExtFragment() {
    /**
     * Lazy, so requireActivity is only called once the fragment is attached.
     */
    private val mActivity by lazy { requireActivity() }
    /**
     * Set only in dealParam; reading it before then throws.
     */
    private lateinit var mUrl: String
    private var mOpenSdk = false
    private var mBrand: String? = null
    private var mPanel = false
    private var defaultToDeviceProtectedStorage = false

    // 上下文弹窗
    private var mPermissionDeniedDialog: AlertDialog? = null
    /**
     * Shared by onCreateUcWebChromeClient and the camera permission paths, so face verification
     * starts on the same client the WebView uses.
     */
    private val mH5WebChromeClient by lazy { H5FaceVerifyWebChromeClient(this) }

    /**
     * Activity-result launchers are registered during construction because the Activity Result API
     * requires registration before the fragment is started.
     */
    @Suppress("ktlint:standard:property-naming")
    private val mSystemSettingsLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSystemSettingsResult(it)
    }

    // 调用该方法进行权限请求
    private val mCameraPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onCameraPermissionResult(it)
    }

    // 是否新方案
    private var isTrtc = false

    // 是否系统低于21
    private var mBelowApi21 = false

    companion object {

        private const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    }

    /**
     * Reads the launch arguments written by openNewWebView or by the panel host.
     */
    override fun dealParam() {
        super.dealParam()
        val args = requireArguments()
        mUrl = args.getString("key_web_url", "null")
        mOpenSdk = args.getBoolean("key_open_sdk", false)
        mBrand = args.getString("key_brand", null)
        mPanel = args.getBoolean("key_is_panel", false)
        defaultToDeviceProtectedStorage = args.getBoolean("key_defaultToDeviceProtectedStorage", false)
        UCLogUtil.w(
            "VerifySysBasicWebExtFragment",
            "VerifySysBasicWebExtFragment defaultToDeviceProtectedStorage=$defaultToDeviceProtectedStorage",
        )
    }
    /**
     * In panel mode the root gets a negative top padding of 20dp, pulling the content up under the
     * panel top, and the app bar takes the panel background colour.
     */
    override fun onCreateView(parent: ViewGroup?, savedInstanceState: Bundle?, webView: com.heytap.webpro.core.WebProViewHolder) {
        super.onCreateView(parent, savedInstanceState, webView)
        if (mPanel) {
            mRootView.setPadding(0, -resources.getDimension(R.dimen.verify_sys_20dp).toInt(), 0, 0)
            mColorAppBarLayout.setBackgroundColor(resources.getColor(R.color.ac_panel_global_bg))
        }
    }
    /**
     * In panel mode the fragment goes into the parent fragment's child manager, not the
     * activity's, so nested pages stay inside the panel.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun showNewFragment(fm: FragmentActivity, fragment: androidx.fragment.app.Fragment?, containerId: Int, args: Bundle?, addToBackStack: Boolean) {
        if (fragment == null) {
            return
        }
        if (args != null) {
            fragment.arguments = args
        }
        if (mPanel) {
            // Throws if there is no parent fragment; panel mode assumes it is hosted by the panel
            // fragment.
            val parentFm = parentFragment?.childFragmentManager!!
            val trans = parentFm.beginTransaction()
            try {
                if (addToBackStack) {
                    // Slide animations apply only when addToBackStack is true, but the transaction
                    // is pushed to the back stack either way, and backStack depends on that count.
                    trans.setCustomAnimations(
                        0,
                        R.anim.verify_sys_slide_in_left,
                        0,
                        R.anim.verify_sys_slide_out_right,
                    )
                }
                trans.add(containerId, fragment)
                trans.addToBackStack(null)
                trans.commitAllowingStateLoss()
            } catch (e: Exception) {
                UCLogUtil.e("VerifySysBasicWebExtFragment", e)
            }
        } else {
            super.showNewFragment(fm, fragment, containerId, args, addToBackStack)
        }
    }

    /**
     * With count 1 (only the page the panel added) the activity finishes; with 2 or more the top
     * page is popped. If there is no parent fragment nothing happens.
     */
    override fun backStack(fm: FragmentActivity) {
        if (mPanel) {
            val parentFm = parentFragment?.childFragmentManager
            if (parentFm != null) {
                val bsCount = parentFm.backStackEntryCount
                if (bsCount > 1) {
                    parentFm.popBackStack()
                } else {
                    fm.finish()
                }
            }
        } else {
            super.backStack(fm)
        }
    }

    /**
     * The back callback is tied to this fragment's lifecycle, so it is removed when the fragment
     * is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    checkWebBack()
                }
            },
        )
    }

    /**
     * When checkBackPress is set the press goes to the page through runJSMethod; otherwise the
     * flow is cancelled through backAction.
     */
    fun checkWebBack() {
        UCLogUtil.i("checkBackPress: $checkBackPress")
        if (checkBackPress) { // 走JS截流
            runJSMethod(KEY_JS_BACK_PRESS)
        } else {
            backAction()
        }
    }

    /**
     * Also loaded in startLoad when the URL is non-empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView?.loadUrl(mUrl)
    }

    @Suppress("ktlint:standard:function-naming")
    override fun startLoad() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView?.loadUrl(mUrl)
        }
    }

    /**
     * Builds the user agent from the open-SDK state, brand and export flag, and adds the "account"
     * business tag.
     */
    override fun customUaString(ua: String?): String? {
        return WebViewHelper.getUaBuilder(
            ua,
            requireActivity(),
            OpenSdkClient.get().isOpen,
            OpenSdkClient.get().curBrand,
            OpenSdkClient.get().isExp,
        )?.appendBusiness("account")?.buildString()
    }

    override fun onCreateUcWebChromeClient(): UwsWebViewChromeClient {
        return mH5WebChromeClient
    }

    /**
     * onPageFinished is passed on only when progress is 100, so reports for pages that have not
     * fully loaded are dropped.
     */
    override fun onCreateUcWebViewClient(): UwsWebViewClient {
        return object : UwsWebViewClient(this) {
            override fun onPageFinished(webView: WebView, url: String) {
                if (webView.getProgress() == 100) {
                    super.onPageFinished(webView, url)
                }
            }
        }
    }

    /**
     * The toolbar home button follows the same back logic as the system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            checkWebBack(); true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Base settings are applied first, then the face-verification SDK adjusts the same WebView.
     */
    override fun setWebViewSettings(webSettings: WebSettings?) {
        super.setWebViewSettings(webSettings)
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(mWebView, mActivity)
    }

    @JsApiMethod(product = "verify_sys", method = "open")
    fun onOpenWebViewEx(request: JsApiRequest?, callback: JsApiCallback?) {
        openNewWebView(request, callback)
    }

    override fun onOpenWebView(request: JsApiRequest?, callback: JsApiCallback?): Boolean {
        openNewWebView(request, callback)
        return true
    }
    /**
     * Reports success to the page before the new fragment is shown, so the callback fires even if
     * the activity is already gone.
     */
    private fun openNewWebView(request: JsApiRequest?, callback: JsApiCallback?) {
        val argumentJsonObject = request?.paramJson
        if (argumentJsonObject != null) {
            JsApiResponse.invokeSuccess(callback, JSONObject())
        } else {
            JsApiResponse.invokeFailed(callback, "argumentJsonObject is null ")
            return
        }
        UCLogUtil.i(
            "VerifySysBasicWebExtFragment",
            "onOpenWebViewExecutor" +
                " done setResult ",
        )
        val activity = activity
        if (activity != null) {
            // A missing "content" key gives an empty URL, which startLoad skips.
            val finalUri = (argumentJsonObject?.optString("content") ?: "")
            val args = Bundle().apply { putString("key_web_url", finalUri) }
            args.putBoolean("key_open_sdk", OpenSdkClient.get().isOpen)
            args.putString("key_brand", OpenSdkClient.get().curBrand)
            args.putBoolean("key_is_panel", mPanel)
            args.putBoolean("key_defaultToDeviceProtectedStorage", defaultToDeviceProtectedStorage)
            // The nested page inherits panel mode and storage flag from this one and picks the
            // container that matches.
            if (mPanel) {
                showNewFragment(activity, VerifySysBasicWebExtFragment(), R.id.panel_container, args, false)
            } else {
                showNewFragment(activity, VerifySysBasicWebExtFragment(), R.id.fragment_container_view, args, false)
            }
        }
    }
    /**
     * Reads data.ticket and data.callbackUrl from the request. An empty ticket, including when the
     * JSON cannot be parsed, goes back one page. The value "isFinish" only makes the window
     * visible again. Any other ticket finishes the activity, or loads callbackUrl when it is
     * non-empty. For {"data":{"ticket":"t1","callbackUrl":""}} the activity finishes with the raw
     * JSON as result.
     */
    override fun onJsFinish(request: JsApiRequest?, callback: JsApiCallback?): Boolean {
        val argumentJsonObject: JSONObject? = request?.paramJson

        UCLogUtil.i("onJsFinish done setResult")

        var newUrl = ""
        // A null request becomes "", which makes the JSONObject constructor throw and leaves
        // isFinish empty.
        var jossStr: String? = argumentJsonObject?.toString()
        if (jossStr == null) {
            jossStr = ""
        }
        val activity = activity
        if (activity != null) {
            var isFinish = ""
            try {
                val json = JSONObject(jossStr)
                isFinish = JsonUtil.getjsonString(json.optJSONObject("data"), "ticket")
                try {
                    newUrl = JsonUtil.getjsonString(json.optJSONObject("data"), "callbackUrl")
                } catch (e: Exception) {
                    UCLogUtil.e("VerifySysBasicWebExtFragment", e)
                }
            } catch (e: Exception) {
                UCLogUtil.e("VerifySysBasicWebExtFragment", e)
            }

            // 存储验证结果到本地
            activity.intent?.putExtra("key_verifyResult", jossStr)
            activity.setResult(145, activity.intent)

            // 跳转到对应情况
            if (TextUtils.isEmpty(isFinish)) {
                backStack(activity)
            } else if (isFinish.equals("isFinish")) {
                activity.window.decorView.visibility = View.VISIBLE
            } else {
                if (newUrl.length == 0) {
                    activity.finish()
                } else {
                    mWebView?.loadUrl(newUrl)
                }
            }
        }
        return true
    }

    override fun getProductId(): String {
        return ApkInfoUtil.getProductStr(requireContext())
    }

    private fun checkSdkPermission(permission: String): Int {
        val sdk = ContextCompat.checkSelfPermission(mActivity, permission)

        UCLogUtil.d("VerifySysBasicWebExtFragment", "checkSdkPermission >=23 $sdk permission=$permission")
        return sdk
    }

    /**
     * Cancelling writes a CANCEL result under the same key and code as onJsFinish, then navigates
     * back.
     */
    private fun backAction() {
        val verifyResult = InnerVerifyResultData(
            "VERIFY_RESULT_CODE_CANCEL",
            "VERIFY_RESULT_CODE_CANCEL",
            InnerVerifyResultData.Data(null, true),
        )
        val resultString = JsonUtils.toJson(verifyResult)
        val activity = activity
        if (activity != null) {
            // 存储验证结果到本地
            activity.intent?.putExtra("key_verifyResult", resultString)
            activity.setResult(145, activity.intent)
            this.backStack(activity)
        }
    }

    // 申请相机权限
    fun requestCameraPermission(isTrtc: Boolean, mBelowApi21: Boolean) {
        this.isTrtc = isTrtc
        this.mBelowApi21 = mBelowApi21
        val isGranteded = checkSdkPermission(CAMERA_PERMISSION) ==
            PackageManager.PERMISSION_GRANTED
        UCLogUtil.d("VerifySysBasicWebExtFragment", "$CAMERA_PERMISSION is granted:$isGranteded")
        if (isGranteded) {
            if (isTrtc) {
                mH5WebChromeClient.enterTrtcFaceVerify()
            } else {
                mH5WebChromeClient.enterOldModeFaceVerify(mBelowApi21)
            }
        } else {
            // The answer arrives in onCameraPermissionResult.
            mCameraPermissionLaunch.launch(CAMERA_PERMISSION)
        }
    }

    private fun onSystemSettingsResult(result: ActivityResult) {
        // 不需要处理结果
    }

    /**
     * Opens the settings page and then closes this activity, so returning from settings does not
     * resume this flow.
     */
    private fun enterSettingActivityAndFinish() {
        enterSettingActivity()
        if (!mActivity.isFinishing) {
            mActivity.finish()
        }
    }

    private fun enterSettingActivity() {
        val packageUri = Uri.fromParts("package", mActivity.applicationContext.packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        // The launch is skipped when no activity can handle app-details settings.
        if (null != mActivity.packageManager.resolveActivity(intent, 0)) {
            mSystemSettingsLaunch.launch(intent)
        }
    }
    /**
     * A denial shows the warning dialog, not the settings page.
     */
    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            if (isTrtc) {
                mH5WebChromeClient.enterTrtcFaceVerify()
            } else {
                mH5WebChromeClient.enterOldModeFaceVerify(mBelowApi21)
            }
        } else {
            openAppDetail()
        }
    }

    /**
     * 打开自身 app 详情
     */
    private fun openAppDetail() {
        showWarningDialog()
    }

    /**
     * Not cancelable, so the user has to pick a button.
     */
    private fun showWarningDialog() {
        mPermissionDeniedDialog = AlertDialogBuilder(mActivity).setCancelable(false)
            .setTitle(R.string.verify_sys_permission_dialog_title_denied)
            .setMessage(R.string.verify_sys_permission_dialog_content_denied)
            .setPositiveButton(R.string.verify_sys_permission_dialog_positive) { dialog, which -> onWarningPositiveClick(dialog, which) }
            .setNegativeButton(R.string.verify_sys_permission_dialog_negative) { dialog, which -> onWarningNegativeClick(dialog, which) }
            .show()
    }

    /**
     * 选择去设置时，启动系统设置界面，然后关闭当前的 WebViewActivity
     */
    private fun onWarningPositiveClick(dialog: DialogInterface, which: Int) {
        // 重新弹启权限弹窗,如果可以的话
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, CAMERA_PERMISSION)) {
            // The system dialog can still be shown, so the permission is requested again;
            // otherwise only settings can grant it.
            mCameraPermissionLaunch.launch(CAMERA_PERMISSION)
        } else {
            enterSettingActivityAndFinish()
        }
    }

    /**
     * 点击取消时，重置中台，然后关闭当前的 WebViewActivity
     */
    private fun onWarningNegativeClick(dialog: DialogInterface, which: Int) {
        // Resets the face-verification SDK's receive state before closing the activity.
        WBH5FaceVerifySDK.getInstance().resetReceive()
        if (!mActivity.isFinishing) {
            mActivity.finish()
        }
    }
}

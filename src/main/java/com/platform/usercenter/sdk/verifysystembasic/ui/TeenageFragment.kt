/*
 * Hosts the teenage verification web page in a wrap-content web layout and turns the page's JS
 * calls and the back key into verify results for the calling activity. newFragment stores the URL,
 * dealParam reads it into mUrl, onCreateView builds the view tree and fills the WebView holder,
 * and onViewCreated loads the URL. Back presses go to checkWebBack, which either hands the key to
 * the page or sets a cancel result and leaves. The page's finish call sends the result through the
 * Messenger in the launch intent and closes the bottom sheet and activity, while its open and
 * webLayoutResize calls start a new web activity or let the container size to its content.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Messenger
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.heytap.webpro.core.WebProViewHolder as WebViewHolder
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiRequest
import com.heytap.webpro.jsapi.JsApiResponse
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseVerifySysWebExtFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.WebViewHelper
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.view.UwsCheckWebView
import com.platform.usercenter.uws.view.observer.UwsWebExtObserver
import annotation.JsApiMethod
import org.json.JSONObject

class TeenageFragment : BaseVerifySysWebExtFragment() {

    /**
     * Set in dealParam from the "url" argument; as a lateinit property it throws if read before
     * that.
     */
    private lateinit var mUrl: String

    companion object {
        fun newFragment(urlStr: String): TeenageFragment {
            val fragment = TeenageFragment()
            val bundle = Bundle()
            bundle.putString("url", urlStr)
            // Matches the value getLayoutType returns, so the fragment is always set up for the
            // wrap-content web layout.
            bundle.putString("layout_type_key", "layout_type_web_wrap_content")
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Reports a user cancel: the cancel code is serialized to JSON and put under
     * "key_verifyResult" on the activity's own launch intent, which is then passed to setResult
     * with result code 145 before backStack runs. Nothing happens if the fragment is no longer
     * attached to an activity.
     */
    private fun backAction() {
        val verifyResultData = InnerVerifyResultData(
            "VERIFY_RESULT_CODE_CANCEL",
            "VERIFY_RESULT_CODE_CANCEL",
            InnerVerifyResultData.Data(null, true)
        )
        val json = JsonUtils.toJson(verifyResultData)
        activity?.let { activity ->
            val intent = activity.intent
            intent?.putExtra("key_verifyResult", json)
            activity.setResult(145, activity.intent)
            backStack(activity)
        }
    }

    /**
     * When the base flag checkBackPress is set, the page receives the back key through the
     * KEY_JS_BACK_PRESS script and handles it itself; otherwise the native cancel path runs at
     * once.
     */
    private fun checkWebBack() {
        UCLogUtil.i("checkBackPress: $checkBackPress")
        if (checkBackPress) {
            runJSMethod(KEY_JS_BACK_PRESS)
        } else {
            backAction()
        }
    }

    /**
     * The JS callback is answered before the activity starts. With no args, or args without
     * "content", the URL becomes empty.
     */
    private fun openNewWebView(jsApiRequest: JsApiRequest?, jsApiCallback: JsApiCallback?) {
        val jsonObject = jsApiRequest?.paramJson
        if (jsonObject != null) {
            JsApiResponse.invokeSuccess(jsApiCallback, JSONObject())
        } else {
            JsApiResponse.invokeFailed(jsApiCallback, "argumentJsonObject is null ")
        }

        UCLogUtil.i("VerifySysBasicWebExtFragment", "onOpenWebViewExecutor done setResult ")
        // The JS callback above is answered even when no activity is attached, and in that case
        // nothing is launched.
        activity?.let {
            var url = jsonObject?.optString("content")
            url = url ?: ""

            val intent = Intent(requireActivity(), VerifySysWebExtActivity::class.java)
            // With CLEAR_TOP, any activities above an existing VerifySysWebExtActivity in the task
            // are closed rather than another copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("key_web_url", url)
            // The new page gets the same open-SDK flag and brand as this one, read from
            // OpenSdkClient.get() at launch time.
            intent.putExtra(
                "key_open_sdk",
                OpenSdkClient.get().isOpen
            )
            intent.putExtra(
                "key_brand",
                OpenSdkClient.get().curBrand
            )
            it.startActivity(intent)
        }
    }

    override fun getProductId(): String {
        return ApkInfoUtil.getProductStr(requireContext())
    }

    /**
     * Builds the user agent from the incoming one plus the open-SDK, brand and isExp flags, tags
     * it with the "account" business, and returns null when WebViewHelper gives no builder.
     */
    override fun customUaString(ua: String?): String? {
        val uaBuilder = WebViewHelper.getUaBuilder(
            ua,
            requireActivity(),
            OpenSdkClient.get().isOpen,
            OpenSdkClient.get().curBrand,
            OpenSdkClient.get().isExp
        )
        return uaBuilder?.appendBusiness("account")?.buildString()
    }

    override fun dealParam() {
        super.dealParam()
        // newFragment always supplies "url"; the default text "null" only applies when the
        // fragment is created another way.
        mUrl = requireArguments().getString("url", "null")
    }

    override fun getLayoutType(): String {
        return "layout_type_web_wrap_content"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Using this fragment as lifecycle owner ties the callback to the fragment's lifecycle, so
        // it stops intercepting back once the fragment is destroyed; while enabled, every back
        // press reaches checkWebBack instead of the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    checkWebBack()
                }
            })
    }

    override fun onCreateView(
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        holder: WebViewHolder
    ) {
        val layoutId = ResourceIds.layout.verify_sys_activity_teenage_web
        // Copied from getLayoutType, which always returns the wrap-content type.
        mLayoutType = layoutType

        mRootView = LayoutInflater.from(activity).inflate(layoutId, null)
        mContentLayout = mRootView.findViewById(ResourceIds.id.container)
        mErrorView = mRootView.findViewById(ResourceIds.id.error_loading_view)
        mErrorView.setBackgroundColor(resources.getColor(ResourceIds.color.verify_sys_panel_bg_white))
        // Tapping the error view retries through startLoad, which skips loading when mUrl is
        // empty.
        mErrorView.setOnClickListener { startLoad() }

        val contentView = getContentView()
        if (contentView != null && mContentLayout != null) {
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            mContentLayout.addView(contentView, lp)
            // The content view may be the WebView itself or a layout holding one under the wv_web
            // id.
            if (contentView is UwsCheckWebView) {
                mWebView = contentView
            } else {
                mWebView = contentView.findViewById(ResourceIds.id.wv_web)
            }
        }

        // Without a WebView the holder stays unfilled and no observer or settings are set up.
        if (mWebView == null) {
            UCLogUtil.e("WebView is null, please provide a WebView in method getContentView,if in xml,webview's id must be webView")
            return
        }

        holder.rootView = mRootView
        holder.webView = mWebView
        holder.frameLayout = FrameLayout(requireActivity())
        mCoreObserver = UwsWebExtObserver(this)
        setWebViewSettings(mWebView.settings)

        mWebView?.let { setWebViewSettings(it.settings) }
    }

    override fun onJsFinish(jsApiRequest: JsApiRequest?, jsApiCallback: JsApiCallback?): Boolean {
        val jsonObject: JSONObject? = jsApiRequest?.paramJson

        // 结束当前页面
        UCLogUtil.i("onJsFinish done setResult")
        // With no params the text is empty, JSONObject("") throws, and the catch makes the ticket
        // an empty string, which leads to a cancel result.
        val data = jsonObject?.toString() ?: ""
        activity?.let {
            val ticket = try {
                JsonUtil.getjsonString(JSONObject(data).optJSONObject("data"), "ticket")
            } catch (e: Exception) {
                UCLogUtil.e("VerifySysBasicWebExtFragment", e)
                ""
            }
            val intent = it.intent
            //获取Messenger并回传结果
            if (intent != null) {
                val verifyResultMsg = intent.getParcelableExtra<Messenger>("key_messenger")
                // The ticket picks the code: {"data":{"ticket":"abc"}} sends
                // VERIFY_RESULT_CODE_SUCCESS with "abc" and a false second Data field, while an
                // empty ticket sends VERIFY_RESULT_CODE_CANCEL with that field true. No message is
                // sent when the activity has no intent.
                SendMsgUtil.sendVerifyResultMessage(verifyResultMsg, InnerVerifyResultData(
                    if (TextUtils.isEmpty(ticket)) {
                        "VERIFY_RESULT_CODE_CANCEL"
                    } else {
                        "VERIFY_RESULT_CODE_SUCCESS"
                    },
                    "",
                    InnerVerifyResultData.Data(ticket, TextUtils.isEmpty(ticket))
                ), null, null, "TEENAGE_TYPE"
                )
            }

            // The ticket "isFinish" keeps the activity open and only makes its window content
            // visible again; any other ticket closes it.
            if (ticket != "isFinish") {
                activity?.let { innerActivity ->
                    val fragment =
                        innerActivity.supportFragmentManager.findFragmentByTag(
                            "bottom_sheet"
                        ) as? COUIBottomSheetDialogFragment
                    if (fragment != null && fragment.isAdded) {
                        // The listener is set before dismiss so the activity finishes only once
                        // the sheet is dismissed; with no added "bottom_sheet" fragment the
                        // activity finishes at once.
                        fragment.setOnDismissListener {
                            innerActivity.finish()
                        }
                        fragment.dismiss()
                    } else {
                        innerActivity.finish()
                    }
                }
            } else {
                it.window.decorView.setVisibility(View.VISIBLE)
            }
        }
        return true
    }

    override fun onOpenWebView(
        jsApiRequest: JsApiRequest?,
        jsApiCallback: JsApiCallback?
    ): Boolean {
        openNewWebView(jsApiRequest, jsApiCallback)
        return true
    }

    @JsApiMethod(product = "verify_sys", method = "open")
    fun onOpenWebViewEx(jsApiRequest: JsApiRequest?, jsApiCallback: JsApiCallback?) {
        openNewWebView(jsApiRequest, jsApiCallback)
    }

    @JsApiMethod(product = "verify_sys", method = "webLayoutResize")
    fun onUpdateWebLayout(jsApiRequest: JsApiRequest?, jsApiCallback: JsApiCallback?) {
        // Posting to the view's queue applies the change on the UI thread; WRAP_CONTENT lets the
        // container take the height of the page's content.
        mContentLayout.post {
            val layoutParams = mContentLayout.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mContentLayout.layoutParams = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads mUrl without the empty check that startLoad makes.
        mWebView?.loadUrl(mUrl)
    }

    override fun startLoad() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView?.loadUrl(mUrl)
        }
    }
}

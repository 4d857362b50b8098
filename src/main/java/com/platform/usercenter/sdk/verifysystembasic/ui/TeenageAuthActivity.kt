/*
 * Resolves a child-account web address with the stored account token, shows it inside a bottom
 * sheet panel, and reports cancel or failure results back through a Messenger passed in the
 * launching intent. onCreate has to inject the component and build both view models before it
 * observes progress or starts the URL query. The scene, package and process token are read from
 * the intent before showFragment adds them to the address as query parameters. A progress LiveData
 * shows, refreshes or dismisses a loading or environment-check dialog, reusing a copy already held
 * by the fragment manager under the same tag.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Messenger
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import com.platform.usercenter.sdk.verifysystembasic.TechnologyTrace
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.env.EnvConstantManager
import com.platform.usercenter.tools.log.UCLogUtil

import java.lang.ref.SoftReference

import javax.inject.Inject
import javax.inject.Provider

class TeenageAuthActivity : BaseActivity() {

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    /**
     * Both view models in onCreate get their factory from this provider, so inject must have set
     * it before they are created.
     */
    @Inject
    @JvmField
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null
    private var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null
    private var mMessenger: Messenger? = null
    /**
     * These three default to empty and are filled from intent extras in onCreate; an empty
     * processToken is left out of the address.
     */
    private var scene: String = ""
    private var appPkg: String = ""
    private var processToken: String = ""
    private lateinit var mSessionViewModel: SessionViewModel
    private lateinit var mViewModel: VerifySysBasicViewModel
    /**
     * Refers to the sheet while it is showing and is set back to null in its dismiss listener.
     */
    private var mColorBottomSheetDialogFragment: COUIBottomSheetDialogFragment? = null

    private fun showFragment(url: String) {
        var targetUrl = url + if (url.contains("?")) "&appPkg=" else "?appPkg="
        targetUrl += appPkg
        targetUrl += "&appScene=$scene"
        targetUrl = if (!TextUtils.isEmpty(processToken)) {
            "$targetUrl&processToken=$processToken"
        } else {
            targetUrl
        }

        val bottomSheetDialogFragment = COUIBottomSheetDialogFragment()
        bottomSheetDialogFragment.setMainPanelFragment(TeenagePanelFragment.newFragment(targetUrl))
        bottomSheetDialogFragment.setDraggable(false)
        var id = ResourceIds.id.account_topmost_layout
        // The cancel result is sent only when the user dismisses the sheet while the activity is
        // still running; if the sheet closes because finish was called elsewhere, no cancel
        // message goes out.
        bottomSheetDialogFragment.setOnDismissListener {
            mColorBottomSheetDialogFragment = null
            if (!isFinishing) {
                intent?.let {
                    (it.getParcelableExtra<Messenger>("key_messenger")).run {
                        SendMsgUtil.sendVerifyResultMessage(this,
                            InnerVerifyResultData("VERIFY_RESULT_CODE_CANCEL", msg = "",
                                data = InnerVerifyResultData.Data(ticket = null, cancel = true)), null, null, "TEENAGE_TYPE")
                    }
                }
                finish()
            }
        }
        bottomSheetDialogFragment.show(supportFragmentManager, "bottom_sheet")
        // The sheet's dialog exists only after the show transaction has run, so the
        // follow-window-change flag is set in a posted task; if the topmost layout is not found,
        // the flag is never set.
        val contextView = findViewById<View>(id)
        if (contextView != null) {
            contextView.post {
                val colorBottomSheetDialog = bottomSheetDialogFragment.dialog as? COUIBottomSheetDialog
                colorBottomSheetDialog?.setFollowWindowChange(true)
            }
        }
        mColorBottomSheetDialogFragment = bottomSheetDialogFragment
    }

    private fun showProgress() {
        // The observer is bound to this activity's lifecycle. A shown dialog that implements
        // IRefreshStatus is updated in place rather than shown again, and dismissAllowingStateLoss
        // lets a hide still take effect after the state has been saved.
        mSessionViewModel.mProgressLiveData.observe(this) { progressBean ->
            val progressfragment = FragmentFactory.createInstance(supportFragmentManager, progressBean)
            if (progressBean.isShow) {
                if (progressfragment != null && progressfragment.isAdded) {
                    if (progressfragment is IRefreshStatus) {
                        progressfragment.change(progressBean)
                    }
                } else {
                    progressfragment?.show(supportFragmentManager, FragmentFactory.getFragmentTag(progressfragment!!))
                }
            } else {
                if (progressfragment != null && progressfragment.isAdded) {
                    progressfragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(ResourceIds.style.verify_sys_ColorTranslucentHasActionBarStyle)
        super.onCreate(savedInstanceState)
        // Portrait is locked on phones, and on foldable phones only while they are folded.
        if (ConstantProvider.isMobilePhone() || (ConstantProvider.isFoldPhone && ConstantProvider.isScreenFold())) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(ResourceIds.layout.verify_sys_activity_teenage_main)
        // Without initialized injection, the component and factories below cannot be obtained, so
        // the activity closes before touching any injected field.
        if (!VerifySystemAppInject.mHasInit) {
            finish()
            return
        }
        //上报启动事件
        VerifySysAutoTrace.get().upload(TechnologyTrace.teenageVerify("init", "TeenageMainActivity"))
        UCLogUtil.i("TeenageAuthActivity", "create::init")
        mVerifySystemBasicComponent = VerifySystemAppInject.getInstance()
            .provideVerifySystemBasicComponentFactory().create()
        mVerifySystemBasicComponent?.inject(this)
        mSessionViewModel = ViewModelProvider(this, mFactoryProvider!!.get())[SessionViewModel::class.java]
        mViewModel = ViewModelProvider(this, mFactoryProvider!!.get())[
            VerifySysBasicViewModel::class.java]
        showProgress()
        intent?.let {
            mMessenger = it.getParcelableExtra("key_messenger")
            scene = it.getStringExtra("KEY_SCENE_PARAM") ?: ""
            appPkg = it.getStringExtra("KEY_PACKAGE_PARAM") ?: ""
            processToken = it.getStringExtra("KEY_PROCESS_TOKEN_PARAM") ?: ""
        }
        UCLogUtil.i("TeenageAuthActivity", "env-----" + EnvConstantManager.getInstance().ENV())
        val token = AccountAgent.getToken(this, "")
        UCLogUtil.i("TeenageAuthActivity", "token-----isEmpty=" + TextUtils.isEmpty(token))
        // With no token, the URL query is never made: a failed result with message "noToken" is
        // sent and the activity closes.
        if (TextUtils.isEmpty(token)) {
            SendMsgUtil.sendVerifyResultMessage(mMessenger,
                InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED", "noToken",
                    data = InnerVerifyResultData.Data(ticket = null, cancel = false)), null, null, "VERIFY_TYPE")
            finish()
            return
        }
        mViewModel.queryChildAccountUrl(
            token,
            "child.account.url"
        ).observe(this) { resource ->
            if (Resource.isLoading(resource.status)) {
                return@observe
            }
            if (resource.data != null) {
                UCLogUtil.i("TeenageAuthActivity", "queryChildAccountUrl-- success--")
                val url = resource.data!!.requestUrl
                showFragment(url)
            } else {
                UCLogUtil.i("TeenageAuthActivity", "queryChildAccountUrl--request--fail--")
                // A success status that carries no data reports "VERIFY_RESULT_CODE_FAILED"; any
                // other failure reports the resource code as a string, with the resource message.
                SendMsgUtil.sendVerifyResultMessage(mMessenger,
                    InnerVerifyResultData(if (Resource.isSuccessed(resource.status)) "VERIFY_RESULT_CODE_FAILED" else resource.code.toString(), resource.message,
                        data = InnerVerifyResultData.Data(ticket = null, cancel = false)), null, null, "VERIFY_TYPE")
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the requesting package name held in ApkInfoUtil when this screen goes away.
        ApkInfoUtil.reqPkgName = ""
    }

    /**
     * Maps a progress bean's loadingType to its dialog. It first looks up an existing instance by
     * tag, so repeated emissions reuse one dialog instead of stacking copies; any other
     * loadingType yields null, and showProgress then does nothing.
     */
    internal object FragmentFactory {
        const val SHOW_CHECK_TYPE = "show_check_type"
        const val SHOW_LOADING_TYPE = "show_loading_type"
        fun createInstance(supportFragmentManager: FragmentManager, progressBean: VerifySysProgressBean): DialogFragment? {
            val mSoftReference = SoftReference(supportFragmentManager)
            val progressfragment: DialogFragment? = null
            val loadingType = progressBean.loadingType
            if (loadingType == SHOW_LOADING_TYPE) {
                val rotatingFragment = mSoftReference.get()?.findFragmentByTag(VerifyRotatingFragment.TAG) as VerifyRotatingFragment?
                return rotatingFragment ?: VerifyRotatingFragment.newInstance(progressBean.tip, progressBean.isCancel)
            } else if (loadingType == SHOW_CHECK_TYPE) {
                val checkFragment = mSoftReference.get()?.findFragmentByTag(VerifySysCheckEnvFragment.TAG) as VerifySysCheckEnvFragment?
                return checkFragment ?: VerifySysCheckEnvFragment.newInstance(progressBean.tip)
            }
            return progressfragment
        }

        /**
         * Returns the same tags that createInstance uses for lookup, so a dialog shown with this
         * tag is found again on the next emission; other fragment types get null.
         */
        fun getFragmentTag(fragment: Fragment): String? {
            if (fragment is VerifyRotatingFragment) {
                return VerifyRotatingFragment.TAG
            } else if (fragment is VerifySysCheckEnvFragment) {
                return VerifySysCheckEnvFragment.TAG
            }
            return null
        }
    }
}

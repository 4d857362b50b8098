/*
 * Hosts the verification flow on a translucent themed window and turns session progress beans into
 * dialog fragments. onCreate injects the factories, obtains the view models and starts observing
 * mProgressLiveData. A bean with isShow true either refreshes an added dialog through
 * IRefreshStatus or shows a new one under a fixed tag. A bean with isShow false dismisses it.
 * FragmentFactory maps loadingType to the rotating or the check-env dialog, reusing an instance it
 * finds by tag, so showing and lookup must use the same tag.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.VerifyImpl
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil
import java.lang.ref.SoftReference
import javax.inject.Inject
import javax.inject.Provider

class VerifySystemBasicMainActivity : BaseActivity() {

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    /**
     * Both view models are obtained through a factory taken from this provider.
     */
    @Inject
    @JvmField
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null

    private lateinit var mViewModel: VerifySysBasicViewModel
    private lateinit var mSessionViewModel: SessionViewModel
    @JvmField
    var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null
    private var mVerifyImpl = VerifyImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window is created with it.
        setTheme(ResourceIds.style.verify_sys_ColorTranslucentHasActionBarStyle)
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.verify_sys_activity_basic_main)
        // Returning right after finish avoids touching the lateinit view models, which stay unset
        // here.
        if (!VerifySystemAppInject.mHasInit) {
            UCLogUtil.i("VerifySystemBasicMainActivity", "create::init false")
            finish()
            return
        }
        mVerifySystemBasicComponent = VerifySystemAppInject.getInstance()
            .provideVerifySystemBasicComponentFactory().create()
        mVerifySystemBasicComponent?.inject(this)
        mSessionViewModel =
            ViewModelProvider(this, mFactoryProvider!!.get()).get(SessionViewModel::class.java)
        mViewModel =
            ViewModelProvider(this, mFactoryProvider!!.get()).get(VerifySysBasicViewModel::class.java)
        showProgress()
    }

    private fun showProgress() {
        // Tied to the activity's lifecycle, so beans posted by VerifySysMainFragment through the
        // shared SessionViewModel arrive here.
        mSessionViewModel.mProgressLiveData.observe(this) { progress ->
            val fragment = FragmentFactory.createInstance(supportFragmentManager, progress)
            // For example, the first check bean finds no tagged fragment, so a new
            // VerifySysCheckEnvFragment is shown. A later safe-result bean finds that added
            // instance and calls change() on it.
            if (progress.isShow) {
                fragment?.let {
                    if (it.isAdded) {
                        if (it is IRefreshStatus) {
                            (it as IRefreshStatus).change(progress)
                        }
                    } else {
                        // Shown under the same tag that createInstance looks up, so later beans
                        // reach this instance.
                        it.show(
                            supportFragmentManager,
                            FragmentFactory.getFragmentTag(it)
                        )
                    }
                }
            } else {
                // A hide bean for a type with no existing dialog yields a fresh, unadded fragment,
                // so nothing is dismissed.
                fragment?.let {
                    if (it.isAdded) {
                        // Allowing state loss lets the dismissal run even after the activity state
                        // has been saved.
                        it.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    object FragmentFactory {
        const val SHOW_LOADING_TYPE = "show_loading_type"
        const val SHOW_CHECK_TYPE = "show_check_type"

        fun createInstance(supportFragmentManager: FragmentManager, progress: VerifySysProgressBean): DialogFragment? {
            // If the soft reference returns null, the lookup yields null and a new instance is
            // created.
            val reference = SoftReference(supportFragmentManager)
            // A loading bean gives the rotating dialog with its tip and isCancel, and a check bean
            // gives the check-env dialog. Any other type returns null.
            val isLoading = (progress.loadingType == SHOW_LOADING_TYPE)
            if (isLoading) {
                val fragment = reference.get()?.findFragmentByTag(
                    VerifyRotatingFragment.TAG
                ) as VerifyRotatingFragment? ?: VerifyRotatingFragment.newInstance(
                    progress.tip,
                    progress.isCancel
                )
                return fragment
            } else if (progress.loadingType == SHOW_CHECK_TYPE) {
                val fragment = reference.get()?.findFragmentByTag(
                    VerifySysCheckEnvFragment.TAG
                ) as VerifySysCheckEnvFragment? ?: VerifySysCheckEnvFragment.newInstance(
                    progress.tip
                )
                return fragment
            }
            return null
        }

        /**
         * Returns null for other fragment types.
         */
        fun getFragmentTag(fragment: Fragment): String? {
            return when (fragment) {
                is VerifyRotatingFragment -> VerifyRotatingFragment.TAG
                is VerifySysCheckEnvFragment -> {
                    VerifySysCheckEnvFragment.TAG
                }
                else -> null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears ApkInfoUtil.reqPkgName when the activity is destroyed.
        ApkInfoUtil.reqPkgName = ""
    }
}

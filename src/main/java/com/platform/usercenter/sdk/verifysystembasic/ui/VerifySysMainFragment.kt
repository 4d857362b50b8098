/*
 * Starts the verification flow when the fragment is created, provided injection has been
 * initialised. It reads the messenger, parameter config, optional extra JSON and panel flag from
 * the activity intent. It then obtains activity-scoped view models, which are shared with the host
 * activity. Two lifecycle observers are built on these view models, and lock-screen support is
 * recorded. checkEnv then posts a check-type progress bean, which makes the activity show
 * VerifySysCheckEnvFragment. Once environment gathering emits, the result is stored in the session
 * and SelectActionTypeObserver.startWork runs.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.os.Messenger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.observer.SelectActionTypeObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseFragment
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil
import javax.inject.Inject

class VerifySysMainFragment : BaseFragment() {

    /**
     * Filled by inject(this) in onCreate; reading it earlier throws.
     */
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    private lateinit var mViewModel: VerifySysBasicViewModel
    private lateinit var mSessionViewModel: SessionViewModel
    private lateinit var mSelectActionTypeObserver: SelectActionTypeObserver
    private lateinit var mWebViewObserver: WebViewObserver
    /**
     * Stays null when initialisation has not happened.
     */
    var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null
    private var mMessenger: Messenger? = null
    private var mVerifyBusinessParamConfig: VerifyBusinessParamConfig? = null
    private var mIsPanel = false
    private var defaultToDeviceProtectedStorage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without initialisation, no observers are added and checkEnv never runs. The lateinit
        // fields stay unset, while onCreateView still inflates the layout.
        if (!VerifySystemAppInject.mHasInit) {
            UCLogUtil.i(TAG, "create::init false")
            return
        }
        mVerifySystemBasicComponent = VerifySystemAppInject.getInstance()
            .provideVerifySystemBasicComponentFactory().create()
        mVerifySystemBasicComponent?.inject(this)
        activity?.intent?.let {
            // Each extra is null when it is absent from the intent.
            mMessenger = it.getParcelableExtra("key_messenger")
            mVerifyBusinessParamConfig = it.getParcelableExtra("key_verify_param")
            // When the extra JSON exists, the config is rebuilt from the current one, which may
            // still be null, with deviceId taken from the JSON.
            it.getStringExtra("key_extra_params")?.let {
                val params = GsonUtil.fromJson(it, VerifyBusinessExtraParams::class.java)
                mVerifyBusinessParamConfig = VerifyBusinessParamConfig.Builder(mVerifyBusinessParamConfig)
                    .deviceId(params.deviceId)
                    .create()
                // This flag is passed to both observers created below.
                defaultToDeviceProtectedStorage = params.defaultToDeviceProtectedStorage
                UCLogUtil.w(TAG, "VerifySysMainFragment defaultToDeviceProtectedStorage = $defaultToDeviceProtectedStorage")
            }
            mIsPanel = it.getBooleanExtra("key_is_panel", false)
        }
        // Scoped to the activity, so both calls return the same instances that
        // VerifySystemBasicMainActivity gets. A progress bean set here therefore reaches the
        // activity's observer.
        mSessionViewModel =
            ViewModelProvider(requireActivity(), mFactory).get(SessionViewModel::class.java)
        mViewModel =
            ViewModelProvider(requireActivity(), mFactory).get(VerifySysBasicViewModel::class.java)
        // Set before the observers are built, since both receive mSessionViewModel.
        mSessionViewModel.mVerifyBusinessParamConfig = mVerifyBusinessParamConfig
        mWebViewObserver =
            WebViewObserver(this, mMessenger, mSessionViewModel, mIsPanel, defaultToDeviceProtectedStorage)
        // Both observers receive this fragment's lifecycle events from now on.
        lifecycle.addObserver(mWebViewObserver)
        mSelectActionTypeObserver = SelectActionTypeObserver(
            this,
            mMessenger,
            mWebViewObserver,
            mViewModel,
            mSessionViewModel,
            defaultToDeviceProtectedStorage
        )
        lifecycle.addObserver(mSelectActionTypeObserver)
        // Only ever switches lock-screen support on; nothing here resets it to false.
        setBiometricData()
        checkEnv()
    }

    private fun setBiometricData() {
        //根据系统是否设置了安全锁屏来判断是否支持锁屏验证
        val keyguard = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (keyguard.isKeyguardSecure) {
            AuthenticateUtil.setSupportLockScreen(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            ResourceIds.layout.verify_sys_fragment_main,
            container,
            false
        )
    }

    private fun checkEnv() {
        // SHOW_CHECK_TYPE makes the activity's FragmentFactory create or reuse
        // VerifySysCheckEnvFragment. With this tip, that dialog only logs.
        mSessionViewModel.mProgressLiveData.value = VerifySysProgressBean.create(
            ResourceIds.string.verify_sys_check_env_str, true, true, VerifySystemBasicMainActivity.FragmentFactory.SHOW_CHECK_TYPE
        )
        //环境信息收集
        mViewModel.gatherInfo().liveData.observe(this) {
            UCLogUtil.i(TAG, "gatherInfo done")
            mSessionViewModel.mEnvStr = it
            // mEnvStr is assigned first, so it is already set when startWork runs.
            mSelectActionTypeObserver.startWork()
        }
    }

    companion object {
        const val TAG = "VerifySysMainFragment"
    }
}

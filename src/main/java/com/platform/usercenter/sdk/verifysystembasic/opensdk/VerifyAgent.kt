/*
 * This singleton wraps one lazily built VerifyImpl. Every start call runs init first, which
 * initializes the delegate once. For non-open configs, when the host has not supplied a DUID, init
 * also fetches one on the disk IO executor. DUID exposes the cached value, which is set either by
 * the host interface or by that background fetch. Both writes take the object's lock, so a
 * non-empty host value is never overwritten by the fetch.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.platform.usercenter.account.sdk.open.utils.AcOpenAppExecutors as AppExecutors
import com.platform.usercenter.sdk.verifysystembasic.api.VerifySensitiveInfoInterface
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.VerifyImpl
import com.platform.usercenter.sdk.verifysystembasic.utils.AcOpenIdHelper
import com.platform.usercenter.tools.log.UCLogUtil

object VerifyAgent {

    /**
     * The VerifyImpl is created on first access, which happens on the first init call.
     */
    @JvmStatic
    private val mAgentDelegate: VerifyImpl by lazy {
        VerifyImpl()
    }

    /**
     * Guards the delegate's init so it runs only on the first init call; later calls only log.
     */
    private var hasInit = false

    /**
     * Volatile so that a value written on the disk IO thread is seen by readers of DUID on other
     * threads.
     */
    @Volatile
    private var duid = ""

    val DUID: String get() = duid

    var mVerifySensitiveInfoInterface: VerifySensitiveInfoInterface? = null

    @JvmStatic
    fun init(context: Context, isOpen: Boolean) {
        // The fetch starts only when the host interface is missing or returns an empty DUID and
        // the config is not open; an open config never triggers it.
        if (TextUtils.isEmpty(mVerifySensitiveInfoInterface?.getDUID()) && !isOpen) {
            AppExecutors.getInstance().diskIO().execute {
                val fetched = AcOpenIdHelper.getInstance(context).duid
                // Re-checks under the lock because the host may have set its interface while the
                // fetch was running; a non-empty host DUID then keeps priority.
                synchronized(this) {
                    if (TextUtils.isEmpty(mVerifySensitiveInfoInterface?.getDUID())) {
                        duid = fetched
                    }
                }
            }
        }
        if (!hasInit){
            mAgentDelegate.init(context)
            UCLogUtil.i("VerifyAgent", "init () ")
            hasInit = true
        } else {
            UCLogUtil.i("VerifyAgent", "not init () ")
        }
    }

    /**
     * processToken 为空时的 [startTeenageVerifyForResult]
     * @param activity 上下文
     * @param handler 回调
     */
    @JvmStatic
    fun startTeenageVerifyForResult(activity: Context, app: String, scene: String, handler: Handler) {
        // This is the same call with an empty processToken.
        UCLogUtil.i("VerifyAgent", "startTeenageVerify")
        startTeenageVerifyForResult(activity, app, scene, "", handler)
    }

    /**
     * @param activity 上下文
     * @param handler 回调
     */
    @JvmStatic
    fun startTeenageVerifyForResult(activity: Context, app: String, scene: String, processToken: String = "", handler: Handler) {
        // init is called with isOpen false, so the background DUID fetch applies whenever the host
        // gave none.
        init(activity, false)
        mAgentDelegate.startTeenageVerifyForResult(activity, app, scene, processToken, handler)
    }

    /**
     * @param activity 上下文
     * @param param 注入参数
     * @param handler 回调
     * @param needResult 是否需要结果回调
     */
    @JvmStatic
    @JvmOverloads
    fun startVerifyForResult(activity: Context, param: VerifyBusinessParamConfig, handler: Handler,
                             needResult: Boolean? = false,
                             params: VerifyBusinessExtraParams? = null) {
        // The config's own isOpen flag decides whether the DUID fetch may run.
        init(activity, param.isOpen())
        mAgentDelegate.startVerifyForResult(activity, param, handler, needResult, params)
    }

    /**
     * 宿主设置敏感信息回调接口。
     * @param verifySensitiveInfoInterface 设置宿主敏感信息回调
     */
    fun setVerifySensitiveInfoInterface(
        verifySensitiveInfoInterface: VerifySensitiveInfoInterface
    ) {
        // Takes the same lock as the background fetch, and the host's DUID immediately replaces
        // any cached value, including a fetched one.
        synchronized(this) {
            this.mVerifySensitiveInfoInterface = verifySensitiveInfoInterface
            this.duid = verifySensitiveInfoInterface.getDUID()
        }
    }
}

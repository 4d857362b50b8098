/*
 * Connects the app to the account SDK, keeps a short-lived cache of the sign-in state and ssoid,
 * and offers the account as the app's bonded-device service. init reads the app id and key,
 * configures AccountAgentClient and AcAccountManager, registers a receiver for the login and
 * logout actions, and fills the cache on a pool thread. The other methods query the clients that
 * init configures. isLogin and getSsoid return cached values while they are younger than
 * cacheDuration, and reload them when older. Token, login, user-info and logout requests run on
 * the common ForkJoinPool and report through CompletableFutures that the SDK callbacks complete.
 */
package com.oplus.melody.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.AccountSDKConfig
import com.heytap.usercenter.accountsdk.AccountExtension
import com.heytap.usercenter.accountsdk.helper.AccountHelper
import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.AccountEntity
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider
import com.oplus.melody.common.data.AccountInfoDTO
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.ActivityUtils
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.AcOpenAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool
import app.async.FirmwareRequestFactory
import app.autoswitch.BondedDeviceService
import org.koin.core.module.Module
import org.koin.dsl.module

/** The account as the app's bonded-device service (code 21000): its name, its ssoid and whether it is signed in. */
class AccountSdkAgent : BondedDeviceService() {
    /**
     * Each property read goes straight to the SDK or the cache, so reads can block when a cached
     * value has expired. A missing name or ssoid becomes an empty string.
     */
    override val name: String
        get() = getAccountName().orEmpty()
    override val description: String
        get() = getSsoid().orEmpty()
    override val isEnabled: Boolean
        get() = isLogin()

    /** Reads the account's sign-in state and ssoid again. */
    override fun refresh() {
        // Both reloads run synchronously on the caller's thread, with no check on how old the
        // cached values are.
        updateLoginState()
        updateSsoid()
    }

    /**
     * The cache fields are volatile because pool threads write them and callers on any thread read
     * them.
     */
    @Volatile
    private var isLogin: Boolean = false

    /**
     * A value of zero means the state has never been loaded, and isLogin treats that as expired.
     */
    @Volatile
    private var loginStateTime: Long = 0 // 访问loginStateTime的时间戳

    @Volatile
    private var ssoid: String? = null

    @Volatile
    private var ssoidTime: Long = 0 // 访问ssoid的时间戳

    /**
     * 缓存时间，超过该时间需要重新访问接口，默认缓存时间两小时
     * 当收不到登录广播时，缓存时间为2秒
     */
    var cacheDuration: Long = 2 * 60 * 60 * 1000

    /**
     * The receiver hands both reloads to the common pool, so onReceive itself does no SDK lookups.
     */
    private val accountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtil.info(TAG, "onReceive action = ${intent?.action}", null)
            ForkJoinPool.commonPool().execute {
                updateLoginState()
                updateSsoid()
            }
        }
    }

    private var loginAction: String? = null
    private var logoutAction: String? = null

    fun init() {
        LogUtil.debug(TAG, "init")
        val context = AppContextHolder.context
        // ACCOUNT_APP_ID and ACCOUNT_APP_KEY are read from the object returned for the package's
        // BuildConfig name and cast to String. They must be set before the AcAccountManager config
        // builders below read them.
        val buildConfig = FirmwareRequestFactory.forName("${context.packageName}.BuildConfig")
        appId = buildConfig.get("ACCOUNT_APP_ID") as String
        appKey = buildConfig.get("ACCOUNT_APP_KEY") as String
        LogUtil.debug(TAG, "APP_ID:$appId")
        AccountAgentClient.get().init(
                AccountSDKConfig.Builder()
                        .context(context)
                        .env(AccountSDKConfig.ENV.ENV_RELEASE)
                        .extension(object : AccountExtension {
                            // The extension always reports that the app is not in the foreground.
                            override fun isForeground(): Boolean {
                                return false
                            }

                            override fun a(): Boolean {
                                return false
                            }
                        })
                        .create())

        // The SDK config depends on the user-center version code. A value above zero selects
        // AcAccountConfig. Zero or below selects AcOpenAccountConfig, with brand BRAND_OTHER,
        // country "CN" and a timeout of 3000.
        if (AccountHelper.getUserCenterVersionCode(context) > 0) {
            LogUtil.debug(TAG, "account scene is not outgoing scene")
            LogUtil.debug(TAG, "initSelfSceneConfig")
            AcAccountManager.init(
                    context, AcAccountConfig.Builder()
                    .setAppId(appId)
                    .setAppKey(appKey)
                    .create()
            )
        } else {
            LogUtil.debug(TAG, "account scene is outgoing scene")
            LogUtil.debug(TAG, "initOpenSceneConfig")
            AcAccountManager.init(
                    context, AcOpenAccountConfig.Builder()
                    .setAppId(appId)
                    .setAppKey(appKey)
                    .setBrand(AcOpenAccountConfig.Brand.BRAND_OTHER)
                    .setCountry("CN")
                    .setTimeout(3000)
                    .create()
            )
        }

        val filter = IntentFilter()
        // If either action is null or empty, it is left out of the filter and cacheDuration drops
        // to 2000. Broadcasts cannot then keep the cache current, so cached values expire after
        // two seconds instead.
        loginAction = UCAccountXor8Provider.getProviderUsercenterAccountLoginComponentSafeXor8()
        if (loginAction != null && loginAction!!.isNotEmpty()) {
            filter.addAction(loginAction)
        } else {
            LogUtil.warn(TAG, "init mLoginAction = $loginAction")
            cacheDuration = 2000
        }
        logoutAction = UCAccountXor8Provider.getProviderUsercenterAccountLogoutComponentSafeXor8()
        if (logoutAction != null && logoutAction!!.isNotEmpty()) {
            filter.addAction(logoutAction)
        } else {
            LogUtil.warn(TAG, "init mLogoutAction = $logoutAction")
            cacheDuration = 2000
        }
        ActivityUtils.registerReceiver(context, accountReceiver, filter,
                "oplus.permission.OPLUS_COMPONENT_SAFE", null)
        // This first load fills the cache in the background, so init does not wait for the SDK
        // lookups.
        ForkJoinPool.commonPool().execute {
            updateLoginState()
            updateSsoid()
        }
    }

    /**
     * 打开用户中心
     */
    fun startUserActivity() {
        val context = AppContextHolder.context
        val intent: Intent? = AcAccountManager.getAccountSettingIntent(context)
        if (intent == null) {
            LogUtil.debug(TAG, "startUserActivity: intent == null")
            return
        }
        // The flags are replaced rather than added to. FLAG_ACTIVITY_NEW_TASK is required because
        // the activity is started from the application context, not from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 请求用户账号的静默登录状态
     */
    fun requestSignInAccount() {
        LogUtil.debug(TAG, "requestSignInAccount")
        val context = AppContextHolder.context
        // The callback only logs its progress. The result does not update isLogin or the ssoid
        // cache.
        AccountAgent.reqSignInAccount(
                context, "", object : AccountNameTask.onReqAccountCallback<SignInAccount> {
            override fun onReqStart() {
                LogUtil.debug(TAG, "requestSignInAccount onReqStart...")
            }

            override fun onReqFinish(signInAccount: SignInAccount?) {
                LogUtil.debug(TAG, "requestSignInAccount onReqFinish isLogin = " + signInAccount?.isLogin)
            }

            override fun onReqLoading() {
                LogUtil.debug(TAG, "requestSignInAccount onReqLoading...")
            }
        }
        )
    }

    fun isLogin(): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        // Example with the default duration of 7,200,000 ms: 90 minutes after the last load the
        // age is 5,400,000 ms. That is under the limit, so the cached value is returned now, and
        // because it is over 3,600,000 ms a background reload starts. With a 2000 ms duration, an
        // age of 2500 ms reloads synchronously before returning.
        if (loginStateTime != 0L && Math.abs(currentTime - loginStateTime) < cacheDuration) {
            // 默认缓存下超过一小时则在后台刷新
            if (cacheDuration == 2 * 60 * 60 * 1000L
                    && Math.abs(currentTime - loginStateTime) > 60 * 60 * 1000) {
                ForkJoinPool.commonPool().execute {
                    updateLoginState()
                }
            }
        } else {
            updateLoginState()
        }
        return isLogin
    }

    private fun updateLoginState() {
        // A caller may still get the old value while the background reload runs. The volatile
        // write makes the new value visible to later reads.
        isLogin = isLoginFromAccountEntity()
        loginStateTime = SystemClock.elapsedRealtime()
        LogUtil.verbose(TAG, "updateLoginState mIsLogin = $isLogin")
    }

    /**
     * 根据账号信息判断是否已登录
     *
     * @return true 已登录；false 未登录
     */
    fun isLoginFromAccountEntity(): Boolean {
        // The account counts as signed in only when an entity exists and its authToken is
        // non-empty. getAccountName and updateSsoid use the same rule.
        val context = AppContextHolder.context
        val account: AccountEntity? = AccountAgent.getAccountEntity(context, "")
        val authToken = account?.authToken
        return !TextUtils.isEmpty(authToken)
    }

    /**
     * 查看用户授权的token
     *
     * @return 是否获取到token
     */
    fun isTokenExist(): CompletableFuture<Boolean> {
        // The future runs isLogin on CompletableFuture's default async executor, so a stale cache
        // is reloaded off the caller's thread.
        return CompletableFuture.supplyAsync {
            isLogin()
        }
    }

    /**
     * 获取用户授权token
     *
     * @return token
     */
    fun getAccountToken(): CompletableFuture<String> {
        // The future completes with null when there is no account or its token is empty. It does
        // not complete exceptionally in those cases.
        val future = CompletableFuture<String>()
        ForkJoinPool.commonPool().execute {
            val context = AppContextHolder.context
            val account: AccountEntity? = AccountAgent.getAccountEntity(context, "")
            var t : String? = null
            if (account == null || TextUtils.isEmpty(account.authToken)) {
                LogUtil.verbose(TAG, "can not get token from login acount!")
            } else {
                t = account.authToken
            }
            future.complete(t)
        }
        return future
    }

    fun getAccountName(): String? {
        val context = AppContextHolder.context
        val account: AccountEntity? = AccountAgent.getAccountEntity(context, "")
        if (account != null && !TextUtils.isEmpty(account.authToken)) {
            return account.accountName
        }
        return null
    }

    /**
     * This is public and bypasses the cache age check. Each call queries the SDK and resets
     * ssoidTime.
     */
    fun updateSsoid() {
        val context = AppContextHolder.context
        val account: AccountEntity? = AccountAgent.getAccountEntity(context, "")
        val authToken = account?.authToken
        ssoid = if (account == null || TextUtils.isEmpty(authToken)) {
            null
        } else {
            account.ssoid
        }
        ssoidTime = SystemClock.elapsedRealtime()
        LogUtil.verbose(TAG, "updateSsoid isEmpty = ${TextUtils.isEmpty(ssoid)}")
    }

    /**
     * 获取userInfo的ssoid
     *
     * @return SSOID
     */
    fun getSsoid(): String? {
        val currentTime = SystemClock.elapsedRealtime()
        // This uses the same expiry rule as isLogin, but it has no separate check for a zero
        // timestamp, so only the age decides.
        if (Math.abs(currentTime - ssoidTime) < cacheDuration) {
            // 默认缓存下超过一小时则在后台刷新
            if (cacheDuration == 2 * 60 * 60 * 1000L
                    && Math.abs(currentTime - ssoidTime) > 60 * 60 * 1000) {
                ForkJoinPool.commonPool().execute {
                    updateSsoid()
                }
            }
        } else {
            updateSsoid()
        }
        return ssoid
    }

    fun registerLogoutCallback(): CompletableFuture<Boolean> {
        val future = CompletableFuture<Boolean>()
        // Only the first logout completes the future with true. Later logouts call complete on a
        // future that is already done, which has no effect.
        AcAccountManager.registerLogoutCallback {
            LogUtil.debug(TAG, "onLogout")
            future.complete(true)
        }
        return future
    }

    fun unregisterLogoutCallback() {
        LogUtil.debug(TAG, "unregisterLogoutCallback")
        AcAccountManager.unregisterLogoutCallback { LogUtil.debug(TAG, "onLogout") }
    }

    /**
     * 用户登录
     */
    fun login(): CompletableFuture<Boolean> {
        val future = CompletableFuture<Boolean>()
        // The SDK login call is made from a pool thread, and LoginCallback completes the future.
        ForkJoinPool.commonPool().execute {
            AcAccountManager.login(LoginCallback(future))
        }
        return future
    }

    fun getUserInfo(): CompletableFuture<AccountInfoDTO> {
        val future = CompletableFuture<AccountInfoDTO>()
        ForkJoinPool.commonPool().execute {
            AcAccountManager.getUserInfo(UserInfoCallback(future))
        }
        return future
    }

    class LoginCallback(private val future: CompletableFuture<Boolean>) : AcCallback<AcApiResponse<AcAccountInfo>> {
        override fun call(response: AcApiResponse<AcAccountInfo>) {
            // The future carries only response.isSuccess. The code and msg appear only in the log.
            val success = response.isSuccess
            future.complete(success)
            LogUtil.debug(TAG, "login code: " + response.code + ", msg:" + response.msg)
        }
    }

    class UserInfoCallback(private val future: CompletableFuture<AccountInfoDTO>) : AcCallback<AcApiResponse<AcAccountInfo>> {
        override fun call(response: AcApiResponse<AcAccountInfo>) {
            LogUtil.debug(
                    TAG, "getUserInfo code: " + response.code + ", msg:"
                    + response.msg
            )
            // The DTO is built whether or not the call succeeded. When response.data is null, both
            // fields are null.
            val dto =
                    AccountInfoDTO(response.data?.userName, response.data?.accountName)
            future.complete(dto)
        }
    }

    companion object {
        private const val TAG = "AccountSdkAgent"
        /**
         * Kotlin's default lazy is synchronized, so every caller shares one agent. The Koin module
         * binds that same object.
         */
        private val sInstanceDelegate = lazy { AccountSdkAgent() }
        @JvmStatic
        val instance: AccountSdkAgent by sInstanceDelegate

        /** Binds the agent as the BondedDeviceService (loaded by KoinSetupAction). */
        @JvmField
        val module: Module = module {
            // Injecting BondedDeviceService returns the shared instance, not a new agent.
            single<BondedDeviceService> { instance }
        }
        /**
         * appId and appKey stay empty until init assigns them from BuildConfig.
         */
        var appId: String = ""
        var appKey: String = ""
    }
}

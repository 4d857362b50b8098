/*
 * Routes third-party login and logout to a per-type IThirdParty and picks an operator-specific
 * traffic login. init stores the context and registers each implementation class that loads.
 * getThirdParty then builds one instance per type on demand through its Context constructor and
 * caches it. Each login or logout call makes this client observe the activity's lifecycle. Those
 * events track which activities are live, and the cache is released once the last one is
 * destroyed. Failures come back as LiveData that emits an error Resource with code -3000 when
 * observed.
 */
package com.platform.usercenter.account.third

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.alibaba.android.arouter.facade.annotation.Route
import router.ProviderRouter
import com.platform.usercenter.account.third.api.ICtTrafficProvider
import com.platform.usercenter.account.third.api.ICuTrafficProvider
import com.platform.usercenter.account.third.api.IThirdPartyLoginProvider
import com.platform.usercenter.account.third.api.ITrafficProvider
import com.platform.usercenter.account.third.data.ThirdPartyBean
import com.platform.usercenter.account.third.utils.SimUtils
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.tools.log.UCLogUtil

import java.util.ArrayList
import java.util.EnumMap
import java.util.HashSet

@Route(path = "/third_client/provider", name = "三方登录入口")
class ThirdClient : ITrafficProvider, IThirdPartyLoginProvider, LifecycleEventObserver {

    private var mContext: Context? = null

    override fun hasTrafficLogin(): Boolean {
        return super.hasTrafficLogin()
    }

    /**
     * Holds at most one instance per type; entries are created lazily and cleared in
     * onStateChanged.
     */
    private val cacheMap: MutableMap<ThirdType, IThirdParty> = EnumMap(ThirdType::class.java)

    /**
     * Holds the hash codes of lifecycle owners that have sent a non-destroy event; an empty set
     * means no observed activity remains.
     */
    private val activityBackStack: HashSet<Int> = HashSet()

    fun getThirdParty(type: ThirdType): IThirdParty? {
        var result = cacheMap[type]
        // Without a context nothing is built, so before init any uncached type yields null, as
        // does a type with no registered class.
        if (result == null && mContext != null) {
            val cls = MODULE_MAP[type]
            // The registered class must declare a constructor taking a single Context; otherwise
            // getDeclaredConstructor throws, and the exception reaches the caller.
            val constructor = cls?.getDeclaredConstructor(Context::class.java)
            result = constructor?.newInstance(mContext)
            if (result != null) {
                cacheMap[type] = result
            }
        }
        return result
    }

    override fun init(context: Context?) {
        mContext = context
        // A class that is not present makes Class.forName throw. The exception is logged and that
        // type stays unregistered, so getThirdParty returns null for it and supportType omits it.
        mapOf(
                ThirdType.WEI_XIN to "com.platform.usercenter.account.weixin.WxThirdParty",
                ThirdType.LN to "com.platform.usercenter.account.ln.LineThirdParty",
                ThirdType.FB to "com.platform.usercenter.account.lianshu.FBThirdParty",
                ThirdType.KOU_KOU to "com.platform.usercenter.account.koukou.KouKouThirdParty",
                ThirdType.GG to "com.platform.usercenter.account.gg.GGThirdParty"
        ).entries.forEach {
            val key: ThirdType = it.key
            val value: String = it.value
            try {
                val className = Class.forName(value) as Class<IThirdParty>
                UCLogUtil.d("${className.simpleName}register:className:")
                register(key, className)
            } catch (e: Exception) {
                UCLogUtil.e(e)
            }

        }
    }

    override fun login(activity: FragmentActivity?, thirdType: ThirdType): LiveData<Resource<ThirdPartyBean>> {
        if (activity == null) {
            return DefaultLiveData(-3000, "activity is null")
        }
        // Observing the activity lets onStateChanged record it and release the cached parties
        // after it and every other observed activity are destroyed.
        activity.lifecycle?.addObserver(this)
        val party: IThirdParty? = getThirdParty(thirdType)
        if (party == null) {
            return DefaultLiveData(-3000, "-3000 + login fail")
        }
        return party.login(activity)
    }

    override fun logout(activity: FragmentActivity, thirdType: ThirdType): LiveData<Resource<ThirdPartyBean>> {
        activity.lifecycle.addObserver(this)
        val party: IThirdParty? = getThirdParty(thirdType)
        if (party == null) {
            return DefaultLiveData(-3000, "-3000 + login fail")
        }
        return party.logout(activity)
    }

    /**
     * Every event other than ON_DESTROY adds the owner again, but the set keeps one entry.
     * Example: activities A and B both log in. When A is destroyed the set still holds B, and only
     * B's destroy empties it and releases every cached party.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            activityBackStack.remove(source.hashCode())
            if (activityBackStack.isEmpty()) {
                // Walks the registered types, so every cached instance is removed and released.
                for (key in MODULE_MAP.keys) {
                    val party = cacheMap.remove(key)
                    party?.release()
                }
            }
        } else {
            activityBackStack.add(source.hashCode())
        }
    }

    /**
     * Emits its error only when an observer becomes active, so the failure is still delivered when
     * observe is called after creation.
     */
    open class DefaultLiveData(var code: Int, var message: String?) : LiveData<Resource<ThirdPartyBean>>() {

        override fun onActive() {
            super.onActive()
            value = Resource.error(code, message, null)
        }

    }

    interface IThirdParty {


        fun login(activity: FragmentActivity): LiveData<Resource<ThirdPartyBean>>

        fun logout(activity: FragmentActivity): LiveData<Resource<ThirdPartyBean>>

        /**
         * Called when the cache is cleared; the default does nothing.
         */
        fun release() {

        }
    }

    override fun supportType(): List<ThirdType> {
        val supportTypes = ArrayList<ThirdType>()
        // 过滤掉未安装的应用
        MODULE_MAP.filter {
            // The loop starts from the registered types, not the cache, so a type can be listed
            // before any instance exists.
            return@filter it.key.isApkAvailable(mContext)
        }.map {
            supportTypes.add(it.key)
        }
        return supportTypes
    }


    override fun trafficLogin(): LiveData<Resource<String>> {
        return try {
            // A null context before init throws here, and the catch below turns it into the error
            // LiveData; operator codes other than the three matched fall to else.
            when (SimUtils.getOperatorType(mContext!!)) {
                "CU" -> {
                    val iCuTrafficProvider = ProviderRouter.getInstance()
                            .getProvider<ICuTrafficProvider>(ICuTrafficProvider::class.java)
                    // A missing provider makes the !! throw, and the catch turns that into the
                    // same -3000 error result.
                    iCuTrafficProvider!!.preGetToken()
                }
                "CT" -> {
                    val iCtTrafficProvider = ProviderRouter.getInstance()
                            .getProvider<ICtTrafficProvider>(ICtTrafficProvider::class.java)
                    iCtTrafficProvider!!.requestPreLogin("CT");
                }
                "CM" -> {
                    val iCtTrafficProvider = ProviderRouter.getInstance()
                            .getProvider<ICtTrafficProvider>(ICtTrafficProvider::class.java)
                    iCtTrafficProvider!!.requestPreLogin("CM");
                }
                // TODO: 目前简单处理
                else -> object : LiveData<Resource<String>>() {
                    override fun onActive() {
                        super.onActive()
                        value = Resource.error(-3000, "-3000 + traffic login fail", null)
                    }
                }
            }
        } catch (e: Exception) {
            object : LiveData<Resource<String>>() {
                override fun onActive() {
                    super.onActive()
                    value = Resource.error(-3000, "-3000 + traffic login fail", null)
                }
            }
        }
    }

    companion object {

        /**
         * Lives in the companion object, so every ThirdClient instance shares it; calling register
         * again for a type replaces its earlier class.
         */
        private val MODULE_MAP = EnumMap<ThirdType, Class<out IThirdParty>>(ThirdType::class.java)

        /**
         * 注册三方登录
         */
        @JvmStatic
        fun register(type: ThirdType, provider: Class<out IThirdParty>) {
            MODULE_MAP[type] = provider
        }
    }
}

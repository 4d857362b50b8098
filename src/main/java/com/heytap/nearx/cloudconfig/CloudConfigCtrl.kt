/*
 * Builds and caches one controller per build key, which loads local and hardcoded configs, holds
 * runtime components and schedules network update checks for a product. Builder collects settings.
 * It either returns a still-referenced instance for the same key, after merging and logging
 * mismatches, or constructs a new one, registers its components and calls init, which runs
 * cloudInit off the main thread. Update requests from checkUpdate, notifyProductUpdated and init
 * all reach innerForceUpdate. That method either calls DataSourceManager.checkUpdate at once or
 * posts the key list to a HandlerThread after a random delay, where DispatchCallBack runs the
 * check. Entity providers are built lazily per config code and cached. Adapters and converters are
 * picked by walking ordered factory lists.
 */
package com.heytap.nearx.cloudconfig

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.heytap.nearx.cloudconfig.anotation.AnnotationParser
import com.heytap.nearx.cloudconfig.api.AreaCode
import com.heytap.nearx.cloudconfig.api.AreaHost
import com.heytap.nearx.cloudconfig.api.ConfigParser
import com.heytap.nearx.cloudconfig.api.DefaultStatisticHandler
import com.heytap.nearx.cloudconfig.api.EntityAdapter
import com.heytap.nearx.cloudconfig.api.EntityConverter
import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.api.ExceptionHandler
import com.heytap.nearx.cloudconfig.api.ICloudConfig
import com.heytap.nearx.cloudconfig.api.ICloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.IConfigStateListener
import com.heytap.nearx.cloudconfig.api.IHardcodeSources
import com.heytap.nearx.cloudconfig.api.StatisticHandler
import com.heytap.nearx.cloudconfig.basekit.sp.SPUtils
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.bean.QueryBuilder
import com.heytap.nearx.cloudconfig.bean.isExist
import com.heytap.nearx.cloudconfig.bean.isSuccess
import com.heytap.nearx.cloudconfig.datasource.DataSourceManager
import com.heytap.nearx.cloudconfig.datasource.DirConfig
import com.heytap.nearx.cloudconfig.datasource.DiscreteTimeManager
import com.heytap.nearx.cloudconfig.device.ApkBuildInfo
import com.heytap.nearx.cloudconfig.device.BuildKey
import com.heytap.nearx.cloudconfig.device.DeviceInfo
import com.heytap.nearx.cloudconfig.device.MatchConditions
import com.heytap.nearx.cloudconfig.impl.EntitiesAdapterImpl
import com.heytap.nearx.cloudconfig.impl.EntityConverterImpl
import com.heytap.nearx.cloudconfig.impl.EntityDBProvider
import com.heytap.nearx.cloudconfig.impl.EntityFileProvider
import com.heytap.nearx.cloudconfig.impl.EntityPluginFileProvider
import com.heytap.nearx.cloudconfig.impl.FileServiceImpl
import com.heytap.nearx.cloudconfig.impl.FixedAreaCodeHost
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.cloudconfig.proxy.ParameterHandler
import com.heytap.nearx.cloudconfig.proxy.ProxyManager
import com.heytap.nearx.cloudconfig.receiver.NetStateChangeReceiver
import com.heytap.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.heytap.nearx.cloudconfig.retry.IRetryPolicy
import com.heytap.nearx.cloudconfig.stat.TrackExceptionState
import com.heytap.nearx.cloudconfig.util.LogUtils
import com.heytap.nearx.cloudconfig.util.ProcessProperties
import com.heytap.nearx.cloudconfig.util.getStorageContext
import com.heytap.nearx.cloudconfig.util.isMainThread
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.INetworkCallback
import platform.compat.ApiCompat
import logging.ConnectionState
import logging.LogLevel
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Only Builder.build creates instances, and it registers components and calls init before
 * returning one. matchConditions feeds DirConfig, DataSourceManager, SPUtils and the retry policy.
 * matchConditiones is passed only to DirConfig. statisticRatio goes to DataSourceManager, and
 * configRootDir and processName go to DirConfig.
 */
class CloudConfigCtrl private constructor(
    val context: Context,
    private val apiEnv: Env,
    val logger: ConnectionState,
    statisticRatio: Int,
    private val providerFactory: EntityProvider.Factory<*>,
    private val entityConverterFactory: EntityConverter.Factory,
    private val adapterFactories: MutableList<EntityAdapter.Factory>,
    private val localConfigs: MutableList<IHardcodeSources>,
    private val defaultConfigs: List<Class<*>>,
    private val productId: String,
    configRootDir: String,
    private var matchConditions: MatchConditions,
    private val matchConditiones: MatchConditions,
    val fireUntilFetched: Boolean = false,
    val networkChangeUpdateSwitch: Boolean = false,
    processName: String,
    var isGatewayUpdate: Boolean = false,
    var enableRandomTimeRequest: Boolean = false,
    defaultConfigcodes: List<String>
) : ICloudConfigCtrl, ICloudConfig {
    /**
     * Holds only the core entity factory, so nextEntityConverter has exactly one candidate to try.
     */
    private val converterFactories: List<EntityConverter.ConverterFactory>
    private val proxyManager: ProxyManager
    private val runtimeComponents: NearXServiceManager
    /**
     * One provider per config code. newEntityProvider replaces an entry when called with newEntity
     * = true.
     */
    private val configsCache: ConcurrentHashMap<String, EntityProvider<*>>
    /**
     * Filled by create(service, configId, configType). The first type recorded for a code stays,
     * and later calls with another type do not overwrite it.
     */
    private val configsCodeTypeCache: ConcurrentHashMap<String, Int>
    private val dataSourceManager: DataSourceManager
    private val dirConfig: DirConfig
    /**
     * Set only when networkChangeUpdateSwitch is on. destroy unregisters it and clears the field.
     */
    private var mNetStateChangeReceiver: NetStateChangeReceiver? = null
    /**
     * In-memory time of the last check that returned true. Starting at 0 lets the first request
     * pass both interval gates, and the field is shared by isMinCheckUpdateInterval and
     * isMinGatewayRequestInterval.
     */
    private var lastCheckUpdateTime: Long = 0
    /**
     * When true, checkUpdate skips the network and interval tests, and innerForceUpdate skips the
     * random delay.
     */
    private var disableInterval: Boolean = false
    /**
     * Created lazily under lock by innerForceUpdate on the delay thread's looper. destroy removes
     * its pending messages.
     */
    private var mDelayHandler: Handler? = null
    private var discreteDelayThread: HandlerThread? = null
    /**
     * Becomes true after local configs are validated. That happens before the first network check,
     * unless fireUntilFetched is set, in which case it happens after that check or when offline.
     * Preloading of missing configs waits on this flag.
     */
    private val isInitialized: AtomicBoolean
    /**
     * Guards the lazy creation of the delay thread and handler, so concurrent callers create at
     * most one.
     */
    private val lock = Any()

    /**
     * innerForceUpdate sets this to true before posting a delayed check. While it is true, further
     * delayed posts are refused.
     */
    internal var isTaskRunning: AtomicBoolean
    private val intervalParamsKey: String
    private val lastCheckUpdateTimeKey: String
    internal val discreteTimeManager: DiscreteTimeManager

    /**
     * dirConfig must be built before dataSourceManager, which receives it as an argument.
     */
    init {
        converterFactories = listOf(
            EntityConverterImpl.coreEntityFactory
        )
        proxyManager = ProxyManager(this)
        runtimeComponents = NearXServiceManager()
        configsCache = ConcurrentHashMap()
        configsCodeTypeCache = ConcurrentHashMap()

        dirConfig = DirConfig(
            context, apiEnv, productId, configRootDir,
            matchConditions, logger, networkChangeUpdateSwitch, processName, matchConditiones
        )

        dataSourceManager = DataSourceManager.create(
            this, productId, statisticRatio,
            dirConfig, matchConditions, defaultConfigcodes
        )
        isInitialized = AtomicBoolean(false)
        // For productId "abc" the two keys are "abc-intervalParameter" and
        // "abc-lastCheckUpdateTime". cloudInit passes them to discreteTimeManager.
        intervalParamsKey = StringBuilder().apply {
            append(productId)
            append("-")
            append("intervalParameter")
        }.toString()
        lastCheckUpdateTimeKey = StringBuilder().apply {
            append(productId)
            append("-")
            append("lastCheckUpdateTime")
        }.toString()
        discreteTimeManager = DiscreteTimeManager(this)
        isTaskRunning = AtomicBoolean(false)
    }

    /**
     * Called by Builder.mergeInstance when a cached instance is reused. It maps each class to its
     * config code through proxyManager, registers those codes with the data source, then forces an
     * update. A null or empty array does nothing.
     */
    private fun appendDefaultConfigs(defaultConfigs: Array<out Class<*>>?) {
        if (defaultConfigs != null && defaultConfigs.isNotEmpty()) {
            val defaultConfigKeysModule = defaultConfigs.map {
                innerConfigInfo(it).first
            }
            // append defaultConfig
            dataSourceManager.onConfigBuild(defaultConfigKeysModule)

            // In gateway mode the request is skipped, unless the stored product version is 0,
            // which still forces it.
            if (!isGatewayUpdate || dirConfig.productVersion() == 0) {
                innerForceUpdate()
            } else {
                logger.log("InitCheckUpdate", "本地存在配置并且已有网关，初始化不进行请求更新", null)
            }
        }
    }

    /**
     * Runs once per instance from init, on an IO thread when build was called on the main thread.
     * It initialises preferences before the timing parameters, then attaches the area host, the
     * network receiver, the exception collector and the retry policy. Last, it validates local and
     * default configs, whose callback decides whether to run the first network check.
     */
    private fun cloudInit() {
        SPUtils.init(context, matchConditions.processName)
        discreteTimeManager.initProductTimeParams(
            enableRandomTimeRequest,
            intervalParamsKey,
            lastCheckUpdateTimeKey
        )
        getComponent(AreaHost::class.java)?.onAttach(this)
        if (networkChangeUpdateSwitch) {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            val receiver = NetStateChangeReceiver(this, dirConfig)
            mNetStateChangeReceiver = receiver
            // From API 33 registration goes through ApiCompat. Below that, the receiver is
            // registered with a broadcast permission, so only senders holding CHANGE_NETWORK_STATE
            // can deliver to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerNetStateReceiver(context, receiver, intentFilter)
            } else {
                context.registerReceiver(
                    receiver, intentFilter,
                    "android.permission.CHANGE_NETWORK_STATE", null
                )
            }
        }

        TrackExceptionState.registerExceptionCollector(context, "2.4.3.7")
        // The retry policy receives the match conditions as a string map.
        getComponent(IRetryPolicy::class.java)?.attach(this, context, matchConditions.toMap())
        // Default config classes are turned into config codes, so the data source can treat them
        // as defaults during validation.
        val defaultConfigKeys = ArrayList<String>(defaultConfigs.size)
        // append defaultConfig
        for (elt in defaultConfigs) {
            val pair = innerConfigInfo(elt)
            defaultConfigKeys.add(pair.first)
        }

        // The callback runs after local validation. Without fireUntilFetched the instance is
        // marked initialized before the listener fires. With it, the flag is set only after the
        // network attempt below, or in the offline branch.
        dataSourceManager.validateLocalConfigs(
            context,
            localConfigs,
            defaultConfigKeys
        ) { _, stateListener ->

            if (!fireUntilFetched) {
                isInitialized.set(true)
            }
            stateListener()
            if (isNetworkAvailable) {
                logger.log("InitCheckUpdate", "isGatewayUpdate : $isGatewayUpdate", null)
                logger.log(
                    "InitCheckUpdate",
                    "dirConfig.productVersion() : ${dirConfig.productVersion()}",
                    null
                )
                if (!isGatewayUpdate || dirConfig.productVersion() == 0) {
                    logger.log("InitCheckUpdate", "初始化进行请求更新", null)
                    // Passing retryState true bypasses the random delay, so updated is the real
                    // result of the check rather than the false returned for a queued request.
                    val updated = innerForceUpdate(true)
                    isInitialized.compareAndSet(false, true)

                    print(
                        "on ConfigInstance initialized , net checkUpdating "
                                + (if (updated) "success" else "failed")
                                + ", and fireUntilFetched[" + fireUntilFetched + "]\n"
                    )
                    // A failed first check is reported to the data source, the same as the offline
                    // branch does.
                    if (!updated) {
                        dataSourceManager.callOnCheckFailed()
                    }
                } else {
                    logger.log("InitCheckUpdate", "本地存在配置并且已有网关，初始化不进行请求更新", null)
                }

            } else {
                // Offline: no request is made. Initialization is marked done and the check is
                // reported as failed.
                isInitialized.compareAndSet(false, true)
                dataSourceManager.callOnCheckFailed()
            }
        }
    }

    /**
     * Returns the data source's result and stamps lastCheckUpdateTime only when it is true, so a
     * failed check does not start the 120-second wait. Example: success at t = 0, a checkUpdate at
     * 100 s is refused (100 000 ≤ 120 000), and one at 121 s passes.
     */
    private fun dataCheckUpdate(keyList: List<String>) = dataSourceManager.checkUpdate(context, keyList)
        .apply {
            if (this) lastCheckUpdateTime = System.currentTimeMillis()
        }

    private fun error(msg: Any, tag: String = "CloudConfig") {
        logger.error(tag, msg.toString(), null)
    }

    private fun error(msg: String) {
        logger.error("CloudConfig", msg, null)
    }

    private fun print(msg: Any, tag: String = "CloudConfig") {
        logger.log(tag, msg.toString(), null)
    }

    /**
     * dirConfig.needCompatibles always runs before cloudInit. On the main thread both are handed
     * to Scheduler's IO executor. On any other thread they run inline, so build blocks its caller
     * until setup finishes.
     */
    private fun init() {
        if (isMainThread()) {
            Scheduler.executeIO(Runnable {
                dirConfig.needCompatibles()
                LogUtils.d("CloudConfigCtrl", " running Main Thread")
                cloudInit()
            })
        } else {
            dirConfig.needCompatibles()
            LogUtils.d("CloudConfigCtrl", "running IO Thread")
            cloudInit()
        }
    }

    /**
     * The public form never counts as a retry, so the 120-second gate always applies to it.
     */
    override fun checkUpdate(): Boolean = checkUpdate(false)

    /**
     * Sends when the network is up and the interval allows it, or whenever disableInterval is set,
     * which skips both tests. retryState bypasses only the interval. The result is false whenever
     * innerForceUpdate queues the request instead of sending it.
     */
    internal fun checkUpdate(retryState: Boolean): Boolean {
        return if ((isNetworkAvailable && isMinCheckUpdateInterval(retryState)) || disableInterval) innerForceUpdate(
            retryState
        ) else false
    }


    /**
     * Synchronized with notifyProductUpdated. The conditions change first, so the following check
     * uses them, and that check is still subject to the interval gate.
     */
    @Synchronized
    override fun notifyConditionDimenChanged(dimen: Int) {
        dataSourceManager.changeConditions(dimen)
        checkUpdate()
    }

    /**
     * Example: product "p1" and code "c1" give ("p1_c1", version stored by dirConfig for "c1").
     */
    override fun configCodeVersion(configCode: String) = Pair(
        productId + "_" + configCode,
        dirConfig.configVersion(configCode)
    )


    override fun conditions(): MutableMap<String, String> = dataSourceManager.matchConditionsMap()

    fun configStateListener(): IConfigStateListener = dataSourceManager.stateListener

    override fun <T> create(service: Class<T>): T =
        proxyManager.newProxy(service)

    /**
     * An empty configId is logged but not rejected, and a proxy is still returned. The type is
     * stored in configsCodeTypeCache only if that code has none yet.
     */
    fun <T> create(service: Class<T>, configId: String, configType: Int = 0): T {
        if (configId.isNotEmpty()) {
            proxyManager.registerConfigInfo(service, configId, configType)
        } else {
            logger.logException(
                "Create",
                "create方法中配置项config_code 参数没有设置，请检查设置..."
            )
        }
        if (!configsCodeTypeCache.containsKey(configId)) {
            configsCodeTypeCache[configId] = configType
        }
        return proxyManager.newProxy(service, configId, configType)
    }

    /**
     * Synchronized on this instance. Pending delayed checks are removed. The thread is quit and
     * both references are cleared only when the thread is still alive. Then caches, proxies and
     * the data source are torn down, and the receiver is unregistered if one was registered.
     */
    override fun destroy() {
        synchronized(this) {
            mDelayHandler?.apply {
                removeMessages(CLOUD_HANDLER_WHAT_TAG)
                discreteDelayThread?.let {
                    if (it.isAlive) {
                        discreteDelayThread?.quit()
                        discreteDelayThread = null
                        mDelayHandler = null
                    }
                }
            }
            configsCache.clear()
            proxyManager.clear()
            dataSourceManager.destroy()
            if (networkChangeUpdateSwitch) {
                mNetStateChangeReceiver?.let {
                    context.unregisterReceiver(it)
                    mNetStateChangeReceiver = null
                }
            }
        }
    }

    override fun fileService(): FileServiceImpl = proxyManager.fileService

    override fun debuggable() = apiEnv.isDebug()

    /**
     * Types 1, 2 and 3 expect an EntityDBProvider, an EntityFileProvider and an
     * EntityPluginFileProvider. When the cached provider is not of that class, newEntityProvider
     * is called with newEntity = true to bypass the cache. Any other type is only logged.
     */
    override fun onConfigItemChecked(configType: Int, configId: String, version: Int) {
        print(
            "onConfigChecked: NetWork configType:" + configType
                    + ", configId:" + configId + ", version:" + version, "ConfigState"
        )
        when (configType) {
            1 -> {
                if (configsCache[configId] !is EntityDBProvider) {
                    newEntityProvider(configId, 1, true)
                }
            }

            2 -> {
                if (configsCache[configId] !is EntityFileProvider) {
                    newEntityProvider(configId, 2, true)
                }
            }

            3 -> {
                if (configsCache[configId] !is EntityPluginFileProvider) {
                    newEntityProvider(configId, 3, true)
                }
            }

            else -> {
                print(
                    "NewWork excation configType：" + configType + ",configId:" + configId + ",version:" + version,
                    "ConfigCheck"
                )
            }
        }

    }

    /**
     * Requires network and the gateway interval, then updates only for a newer version. Example:
     * with stored version 5, a notice of 6 calls innerForceUpdate, while 5 or 4 does nothing. The
     * call is not a retry, so it may be queued behind the random delay.
     */
    @Synchronized
    override fun notifyProductUpdated(version: Int) {

        print("notify Update :productId $productId, new version $version")
        if (!isNetworkAvailable || !isMinGatewayRequestInterval()) {
            return
        }
        if (version > dirConfig.productVersion()) {
            innerForceUpdate()
        }
    }

    override fun productVersion(): Pair<String, Int> = Pair(productId, dirConfig.productVersion())


    /**
     * Recomputed from matchConditions on every read, so it reflects updateRegionCode.
     */
    val statisticMap: Map<String, String>
        get() = matchConditions.toMap()

    override fun <T> regComponent(clazz: Class<T>, impl: T) {
        runtimeComponents.apply {
            registerService(clazz, impl)
        }
    }

    /**
     * Dropped silently when no ExceptionHandler is registered.
     */
    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        getComponent(ExceptionHandler::class.java)?.onUnexpectedException(
            msg,
            throwable
        )
    }

    /**
     * Returns whatever the service manager holds. Callers use a safe call for components that may
     * be absent.
     */
    override fun <T> getComponent(clazz: Class<T>): T {
        return runtimeComponents.getService(clazz)
    }


    /**
     * The given context and map pass through unchanged, with a fixed numeric argument placed
     * before the category id. Nothing is recorded when no StatisticHandler is registered.
     */
    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        getComponent(StatisticHandler::class.java)?.recordCustomEvent(
            context,
            20246,
            categoryId,
            eventId,
            map
        )
    }

    fun from(configCode: String): QueryBuilder =
        QueryBuilder.from(this, configCode)

    fun trace(configId: String): ConfigTrace =
        dataSourceManager.stateListener.trace(configId)

    /**
     * Codes never registered through create report type 0.
     */
    fun getConfigsCodeType(configCode: String) =
        configsCodeTypeCache[configCode] ?: 0

    internal fun <T> newEntityConverter(
        type: Type, annotations: Array<Annotation>
    ): EntityConverter<CoreEntity, T> = entityConverterFactory.entityConverter(type, annotations, this)

    /**
     * Returns the cached provider unless newEntity is true. Otherwise it resolves the config type,
     * optionally preloads, builds a provider through providerFactory, registers a change observer,
     * has the file service watch it and caches it under moduleId.
     */
    internal fun newEntityProvider(
        moduleId: String,
        type: Int,
        newEntity: Boolean = false
    ): EntityProvider<out Any> {

        if (!newEntity) {
            configsCache[moduleId]?.let {
                @Suppress("UNCHECKED_CAST")
                return it as EntityProvider<out Any>
            }
        }
        val configTrace = trace(moduleId)
        // The caller's type fills in only an unset trace type. A type registered through create
        // then overrides both. Example: trace type 0, called with 2, registered 1 gives a final
        // type of 1.
        if (configTrace.configType == 0) {
            configTrace.configType = type
        }
        // Preload happens only after initialization and only when the trace asks for it.
        if (isInitialized.get() && configTrace.needPreload())
            preloadIfConfigUnExists(moduleId)
        if (configsCodeTypeCache.containsKey(moduleId)) {
            configTrace.configType = configsCodeTypeCache[moduleId]!!
        }
        logger.log("CloudConfig", "configTrace.configType : ${configTrace.configType}", null)
        val entityProvider =
            providerFactory.newEntityProvider(context, configTrace).apply {
                configTrace.run {
                    // 配置内容变更的回调
                    registerObserver {
                        // Change callbacks reach onConfigChanged only for the exist or success
                        // states, with the trace's current id, version and path.
                        if (isExist(configTrace.state)
                            || isSuccess(configTrace.state)
                        ) {
                            onConfigChanged(configId, configVersion, configPath)
                        }
                    }
                }
            }
        // The new provider replaces any earlier one for the same code, both in the file service's
        // watch and in the cache.
        proxyManager.fileService.watch(entityProvider)
        configsCache[moduleId] = entityProvider
        return entityProvider
    }

    /**
     * Allows a request when more than MIN_UPDATE_INTERVAL ms have passed since the last successful
     * check, or when retryState is set. Otherwise it logs and refuses. Example: 119 000 ms elapsed
     * and no retry gives false.
     */
    private fun isMinCheckUpdateInterval(retryState: Boolean): Boolean {
        val delast = System.currentTimeMillis() - lastCheckUpdateTime
        return if (!((delast > MIN_UPDATE_INTERVAL) || retryState)) {
            error(
                "you has already requested in last ${MIN_UPDATE_INTERVAL / 1000} seconds "
                        + "from CheckUpdate",
                "Update($productId)"
            )
            false


        } else {
            true
        }
    }


    /**
     * Uses the same timestamp as the check gate but compares it with MIN_REQUEST_INTERVAL_GATEWAY
     * (90 000 ms unless Builder.setIntervalTime changed it). An elapsed time exactly equal to the
     * limit is refused.
     */
    private fun isMinGatewayRequestInterval(): Boolean {
        val delastGateway = System.currentTimeMillis() - lastCheckUpdateTime
        if (!(delastGateway > MIN_REQUEST_INTERVAL_GATEWAY)) {
            error(
                "you has already requested in last ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds "
                        + "[Gateway version checker] form Gateway", "Update($productId)"
            )
            return false
        }
        return true
    }

    /**
     * Affects both checkUpdate's gating and innerForceUpdate's delay path, until it is called
     * again with false.
     */
    fun disableIntervalTime(disable: Boolean) {
        disableInterval = disable
    }

    /**
     * Retry, a disabled interval or disabled random timing send at once and return the check's
     * result; otherwise the request is queued on the delay thread after a random delay (or sent at
     * once when that thread can't be had), and false is returned.
     */
    fun innerForceUpdate(
        retryState: Boolean = false,
        keyList: List<String> = CopyOnWriteArrayList<String>()
    ): Boolean {
        try {
            // Retries and a disabled interval always run synchronously, so their boolean is
            // meaningful to callers such as cloudInit.
            if (retryState || disableInterval) {
                return dataCheckUpdate(keyList)
            }
            val enableRandomTimeRequest = discreteTimeManager.enableRandomTimeRequest()
            logger.log("Delay", "远程离散参数enableRandomTimeRequest : $enableRandomTimeRequest", null)
            if (!enableRandomTimeRequest) {
                return dataCheckUpdate(keyList)
            }

            // When the random-time limit does not allow a request, nothing is sent and false is
            // returned below.
            val allowRequestWithLimit = discreteTimeManager.isAllowRequestWithLimit()
            logger.log("Delay", "是否满足随机时间间隔isAllowRequestWithLimit : $allowRequestWithLimit", null)
            if (allowRequestWithLimit) {
                // 满足随机时间间隔，执行时间间隔的处理逻辑。
                // 查看离散线程是否创建,没有创建创建离散线程.
                synchronized(lock) {
                    // The thread is created on first use and reused afterwards. Its name combines
                    // productId, "dd" and the creation time in milliseconds.
                    if (mDelayHandler == null) {
                        // 创建离散线程Looper
                        val threadName = productId + "_" + "dd" + "_" + System.currentTimeMillis()
                        discreteDelayThread = HandlerThread(threadName).apply {
                            start()
                        }
                        val delayThread = discreteDelayThread!!
                        // HandlerThread.getLooper returns null for a thread that is not alive and
                        // otherwise waits for the looper, so a null here means the thread could
                        // not run.
                        val delayLooper = if (delayThread.isAlive) delayThread.looper else null
                        if (delayLooper != null) {
                            mDelayHandler = Handler(delayLooper, DispatchCallBack(this))
                        } else {
                            logger.log("Delay", "创建离散线程不成功", null)
                            // Fallback: sends the check at once, then discards the thread, so the
                            // next call tries to create it again.
                            dataCheckUpdate(keyList)
                            discreteDelayThread?.let {
                                it.quitSafely()
                                discreteDelayThread = null
                            }
                            mDelayHandler = null
                            return false
                        }
                    }
                }

                // Checked again outside the lock. With no handler, the request is sent immediately
                // and the thread is discarded.
                if (mDelayHandler == null) {
                    logger.log("Delay", "没有准备好离散，直接发送请求", null)
                    dataCheckUpdate(keyList)
                    discreteDelayThread?.quitSafely()
                    discreteDelayThread = null
                    return false
                }

                // A pending message means a delayed check is already queued, so a second one is
                // not added.
                if (mDelayHandler!!.hasMessages(CLOUD_HANDLER_WHAT_TAG)) {
                    logger.log("Delay", "正在延迟期间，请稍后重试。", null)
                    return false
                }

                // Only one caller can claim the task slot. Any other caller returns false without
                // sending.
                if (!isTaskRunning.compareAndSet(false, true)) {
                    logger.log("Delay", "当前有任务尚未完成，请稍后重试。", null)
                    return false
                }

                // The key list travels as the message object. DispatchCallBack casts it back to
                // List<String>.
                mDelayHandler?.obtainMessage()?.apply {
                    what = CLOUD_HANDLER_WHAT_TAG
                    obj = keyList
                }?.let {
                    // The delay, in milliseconds, comes from discreteTimeManager for each request.
                    val randomDiscreteTime = discreteTimeManager.getDiscreteTime()
                    mDelayHandler?.sendMessageDelayed(it, randomDiscreteTime)
                }
            }
        } catch (t: Throwable) {
            // Any failure on this path is logged and reported as false.
            logger.logException("", "forceUpdate error", t)
        }
        return false
    }

    /**
     * Runs on the delay thread's looper. Messages with CLOUD_HANDLER_WHAT_TAG trigger
     * dataCheckUpdate with the posted keys. Every message is reported as handled.
     */
    class DispatchCallBack(private val configCtrl: CloudConfigCtrl) : Handler.Callback {

        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == CLOUD_HANDLER_WHAT_TAG) {
                // 传入需要更新的配置列表。
                configCtrl.dataCheckUpdate(msg.obj as List<String>)
            }
            return true
        }
    }


    internal fun <H> parseParamsHandler(
        method: Method,
        p: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ParameterHandler<H> {
        return proxyManager.parseParamsHandler(
            method,
            p,
            type,
            annotations,
            annotation
        )
    }

    /**
     * Starts just after skipPast. A null skipPast gives indexOf −1 and so a start of 0. The first
     * factory returning an adapter wins. If none does, the exception lists the skipped and tried
     * factory class names. Builder places EntitiesAdapterImpl.FACTORY first.
     */
    private fun nextEntityAdapter(
        skipPast: EntityAdapter.Factory?,
        returnType: Type?,
        annotations: Array<Annotation>?
    ): EntityAdapter<*, *> {
        if (returnType == null) throw IllegalArgumentException("returnType == null")
        if (annotations == null) throw java.lang.IllegalArgumentException("annotations == null")

        val start = adapterFactories.indexOf(skipPast) + 1
        for (i in start until adapterFactories.size) {
            val adapter = adapterFactories[i].get(returnType, annotations, this)
            if (adapter != null) return adapter
        }
        val builder = StringBuilder("Could not locate call adapter for ").append(returnType)
            .append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until adapterFactories.size) {
            builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
        }
        throw java.lang.IllegalArgumentException(builder.toString())
    }

    fun entityAdapter(returnType: Type, annotations: Array<Annotation>): EntityAdapter<*, *> =
        nextEntityAdapter(null, returnType, annotations)

    /**
     * A factory already present is ignored. An index at or past the end appends, and a negative
     * index inserts at 0. Example: size 2, index 5 appends, and index −3 inserts first.
     */
    fun appendEntityAdapter(index: Int, entityAdapterFactory: EntityAdapter.Factory) {
        if (adapterFactories.contains(entityAdapterFactory)) {
            return
        }

        if (index >= adapterFactories.size) {
            adapterFactories.add(entityAdapterFactory)
        } else {
            adapterFactories.add(Math.max(0, index), entityAdapterFactory)
        }
    }

    /**
     * Same search as nextEntityAdapter, over converterFactories, which here holds one factory. A
     * null result from it leads to the exception.
     */
    private fun <In, Out> nextEntityConverter(
        skipPast: EntityConverter.ConverterFactory?,
        inType: Type?, outType: Type?
    ): EntityConverter<In, Out> {

        val start = converterFactories.indexOf(skipPast) + 1
        for (i in start until converterFactories.size) {
            val converter: EntityConverter<*, *>? =
                converterFactories[i].createConverter(this, inType, outType)
            converter?.let {
                @Suppress("UNCHECKED_CAST")
                return it as EntityConverter<In, Out>
            }

        }
        val builder =
            StringBuilder("Could not locate converter from ").append(inType).append(" to ")
                .append(outType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(converterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ").append(converterFactories[i].javaClass.name)
        }
        throw java.lang.IllegalArgumentException(builder.toString())
    }

    fun <In, Out> entityConverter(inType: Type, outType: Type): EntityConverter<In, Out> =
        nextEntityConverter(null, inType, outType)

    /**
     * Mutates the matchConditions object that was also handed to DirConfig and DataSourceManager
     * at construction.
     */
    fun updateRegionCode(countryCode: String) {
        this.matchConditions.regionCode = countryCode
    }

    fun regionCode(): String = this.matchConditions.regionCode


    /**
     * Adds to the same list cloudInit passes to validateLocalConfigs, and returns this for
     * chaining.
     */
    fun appendHardcodeSource(iSource: IHardcodeSources): CloudConfigCtrl {
        localConfigs.add(iSource)
        return this
    }

    /**
     * A null or DEFAULT parser is ignored. Otherwise the classes are registered with proxyManager,
     * together with the environment and logger.
     */
    fun registerConfigParser(
        configParser: ConfigParser? = null, vararg clazz: Class<*>
    ) {
        if (null != configParser && configParser != ConfigParser.DEFAULT) {
            proxyManager.registerConfigParser(
                configParser,
                apiEnv,
                logger,
                *clazz
            )
        }
    }

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        proxyManager.registerAnnotationParser(annotationParser)
    }

    fun registerModuleParser(
        configParser: ConfigParser? = null, vararg clazz: Class<*>
    ) {
        registerConfigParser(configParser, *clazz)
    }

    /**
     * Returns false when no provider is cached for the class's config code.
     */
    fun isModuleInitialized(service: Class<*>): Boolean = configsCache[innerConfigInfo(service).first]?.hasInit() ?: false

    fun innerConfigInfo(service: Class<*>): Pair<String, Int> =
        proxyManager.configInfo(service)

    internal fun isInitialized() = isInitialized.get()

    /**
     * Does nothing before initialization. Afterwards the data source decides, using the current
     * network state.
     */
    internal fun preloadIfConfigUnExists(configId: String) {
        if (!isInitialized.get()) return
        dataSourceManager.preloadIfConfigUnExists(
            context, configId,
            isNetworkAvailable
        )
    }

    /**
     * Reports false when no INetworkCallback is registered. Builder always registers one.
     */
    val isNetworkAvailable: Boolean
        get() {
            getComponent(INetworkCallback::class.java)?.let {
                return it.isNetworkAvailable
            }
            return false
        }

    /**
     * Collects settings for one product. Every setter returns the builder, and build either reuses
     * a cached controller or creates one.
     */
    class Builder {
        private var areaHost: AreaHost? = null
        private var assetConfigs: Array<out String>? = null
        private var defaultModule: Array<out Class<*>>? = null
        private var enableRandomTimeRequest = false
        private var exceptionHandler: ExceptionHandler? = null
        private var fireUntilFetched = false
        private var isGatewayUpdate = false
        private var logHooker: ConnectionState.LogHook? = null
        private var mIRetryPolicy: IRetryPolicy? = null
        private var statisticHandler: StatisticHandler? = null
        private var switch = false
        private var version = 0
        private var apiEnv = Env.RELEASE
        private var logLevel = LogLevel.LEVEL_ERROR
        private var areaCode = AreaCode.CN
        private var productId = ""
        private var configDir = ""
        private var localConfigs: MutableList<IHardcodeSources> = CopyOnWriteArrayList()
        private var statisticRatio = 100
        private var configParser: ConfigParser = ConfigParser.DEFAULT
        private var dataProviderFactory: EntityProvider.Factory<*> = EntityProvider.DEFALUT
        private var entityConverterFactory: EntityConverter.Factory = EntityConverterImpl.DEFAULT
        private var entityAdaptFactories: MutableList<EntityAdapter.Factory> =
            CopyOnWriteArrayList<EntityAdapter.Factory>().apply {
                add(EntitiesAdapterImpl.FACTORY)
            }
        private var apkBuildInfo = ApkBuildInfo()
        private var httpClient: ICloudHttpClient = ICloudHttpClient.DEFAULT
        private var networkCallback: INetworkCallback = INetworkCallback.DEFAULT
        private var mProcessName = ""
        private var mAppName = ""
        private var defaultConfigCodes: List<String> = CopyOnWriteArrayList()

        /**
         * Produces the conditions passed as matchConditiones. The app name comes from
         * DeviceInfo.appName, while buildCustomParams uses mAppName or the package name. A version
         * above 0 overrides the device version code. The region is trimmed and upper-cased (" cn "
         * becomes "CN"), an empty brand falls back to Build.BRAND, and adg is reduced modulo 10000
         * (123456 becomes 3456).
         */
        private fun ApkBuildInfo.buildCustomParames(context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val versionCode = deviceInfo.versionCode
            val appVersion = if (this@Builder.version > 0) this@Builder.version else versionCode
            val processName = if (mProcessName.isNotEmpty()) {
                mProcessName
            } else {
                ProcessProperties.getProcessName(context) ?: ""
            }
            val appName = deviceInfo.appName
            val romVersion = deviceInfo.romVersion
            val regionCode = region.trim().uppercase(Locale.getDefault())
            val brandName = if (brand.isEmpty()) Build.BRAND else brand
            return MatchConditions(
                processName, regionCode, appName, appVersion, buildNo, channelId, brandName,
                romVersion = romVersion,
                adg = adg % 10000,
                customParams = customParams.toMutableMap()
            )
        }

        /**
         * Produces the main matchConditions. It matches buildCustomParames except that a non-empty
         * mAppName is used as the app name, with the package name as the fallback.
         */
        private fun ApkBuildInfo.buildCustomParams(context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val versionCode = deviceInfo.versionCode
            val appVersion = if (this@Builder.version > 0) this@Builder.version else versionCode
            val processName = if (mProcessName.isNotEmpty()) {
                mProcessName
            } else {
                ProcessProperties.getProcessName(context) ?: ""
            }
            val appName = if (mAppName.isNotEmpty()) mAppName else deviceInfo.packageName
            val romVersion = deviceInfo.romVersion
            val regionCode = region.trim().uppercase(Locale.getDefault())
            val brandName = if (brand.isEmpty()) Build.BRAND else brand
            return MatchConditions(
                processName, regionCode, appName, appVersion, buildNo, channelId, brandName,
                romVersion = romVersion,
                adg = adg % 10000,
                customParams = customParams.toMutableMap()
            )
        }

        /**
         * Applied when a cached controller is reused. Differing environment, clients, handlers,
         * policies and factories are only logged and never replace the cached ones. Only a new log
         * hook is installed, plus, when a non-default parser is given, the parser for the default
         * classes. The default configs are then appended, which may force an update.
         */
        private fun mergeInstance(ccfit: CloudConfigCtrl) {
            if (apiEnv.ordinal != ccfit.apiEnv.ordinal) {
                ccfit.error("you have set different apiEnv with same cloudInstance[$productId], current env is " + ccfit.apiEnv)
            }
            if (httpClient != ccfit.getComponent(ICloudHttpClient::class.java)) {
                ccfit.error("you have reset httpClient with cloudInstance[$productId]")
            }
            val exceptionHandler = this.exceptionHandler
            if (exceptionHandler != null && exceptionHandler != ccfit.getComponent(ExceptionHandler::class.java)) {
                ccfit.error("you have reset ExceptionHandler with cloudInstance[$productId]")
            }
            val statisticHandler = this.statisticHandler
            if (statisticHandler != null && statisticHandler != ccfit.getComponent(StatisticHandler::class.java)) {
                ccfit.error("you have reset StatisticHandler with cloudInstance[$productId]")
            }
            val mIRetryPolicy = this.mIRetryPolicy
            if (mIRetryPolicy != null && mIRetryPolicy != ccfit.getComponent(IRetryPolicy::class.java)) {
                ccfit.error("you have reset IRetryPolicy with cloudInstance[$productId]")
            }
            val networkCallback = this.networkCallback
            if (networkCallback != ccfit.getComponent(INetworkCallback::class.java)) {
                ccfit.error("you have reset INetworkCallback with cloudInstance[$productId]")
            }
            if (dataProviderFactory != ccfit.providerFactory) {
                ccfit.error("you have set different dataProviderFactory with same cloudInstance[$productId]..")
            }
            if (entityConverterFactory != ccfit.entityConverterFactory) {
                ccfit.error("you have set different entityConverterFactory with same cloudInstance[$productId]..")
            }
            if (entityAdaptFactories != ccfit.adapterFactories) {
                ccfit.error("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
            }
            if (logHooker != null) {
                ccfit.logger.logHook = logHooker!!
            }
            if (configParser != ConfigParser.DEFAULT) {
                val defaultModule = this.defaultModule
                if (defaultModule != null && defaultModule.isNotEmpty()) {
                    ccfit.registerConfigParser(configParser, *defaultModule)
                }
            }
            ccfit.appendDefaultConfigs(this.defaultModule)
            ccfit.logger.info("CloudConfig", "use cached cloudConfig Instance...", null)
        }

        /**
         * Appends after EntitiesAdapterImpl.FACTORY, so the default factory is tried first.
         */
        fun addAdapterFactory(factory: EntityAdapter.Factory): Builder {
            entityAdaptFactories.add(factory)
            return this
        }

        /**
         * A debug environment raises logging to verbose. A later logLevel call overrides that.
         */
        fun apiEnv(env: Env): Builder {
            apiEnv = env
            if (env.isDebug()) {
                logLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        fun areaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }

        fun areaHost(areaHost: AreaHost): Builder {
            this.areaHost = areaHost
            return this
        }

        /**
         * Synchronized on the builder. A blank productId throws. The cache key comes from
         * apkBuildInfo and productId. Components are registered before init, because cloudInit
         * reads AreaHost, IRetryPolicy and INetworkCallback and may already be running on an IO
         * thread.
         */
        @Synchronized
        fun build(ctx: Context): CloudConfigCtrl {
            if (productId.isBlank()) {
                throw IllegalArgumentException("ensure you have set correct product id before use configs!")
            }
            val storageContext = getStorageContext(ctx) ?: ctx
            val key = apkBuildInfo.buildKey(productId)
            // Entries are weak, so once the returned controller has been collected, a later build
            // creates a fresh one.
            if (ccMap[key] != null && ccMap[key]!!.get() != null) {
                val cachedInstance = ccMap[key]!!.get()!!
                mergeInstance(cachedInstance)
                return cachedInstance
            }
            // Without an explicit host, debug environments use a fixed host built from the test
            // URL, and others use the host of the selected area code.
            if (this.areaHost == null) {
                this.areaHost = if (apiEnv.isDebug()) {
                    FixedAreaCodeHost(apiEnv.testUpdateUrl())
                } else {
                    areaCode.areaHost()
                }
            }
            assetConfigs?.let { configs ->
                localConfigs.addAll(configs.map { asset ->
                    object : IHardcodeSources {
                        // Each call reopens the asset and reads it fully, so the bytes are not
                        // kept between calls.
                        override fun sourceBytes(): ByteArray {
                            return storageContext.assets.open(asset).let {
                                val bytes = it.readBytes()
                                it.close()
                                bytes
                            }
                        }
                    }
                })
            }
            // The logger is named after the product and is attached to LogUtils, so later LogUtils
            // calls go through it.
            val logger = ConnectionState(logLevel, "NearX.CloudConfig($productId)")
            logHooker?.let {
                logger.logHook = it
            }
            LogUtils.attach(logger)
            val ctrl = CloudConfigCtrl(
                getStorageContext(storageContext) ?: storageContext,
                apiEnv,
                logger,
                statisticRatio,
                dataProviderFactory,
                entityConverterFactory,
                entityAdaptFactories,
                localConfigs,
                defaultModule?.toMutableList() ?: CopyOnWriteArrayList<Class<*>>(),
                productId,
                configDir,
                apkBuildInfo.buildCustomParams(storageContext),
                apkBuildInfo.buildCustomParames(storageContext),
                fireUntilFetched,
                switch,
                mProcessName,
                isGatewayUpdate,
                enableRandomTimeRequest,
                defaultConfigCodes
            )
            ctrl.regComponent(
                StatisticHandler::class.java,
                statisticHandler ?: DefaultStatisticHandler(storageContext, logger)
            )
            exceptionHandler?.let {
                ctrl.regComponent(ExceptionHandler::class.java, it)
            }
            ctrl.regComponent(ICloudHttpClient::class.java, httpClient)
            // Non-null here, because the block above fills in any missing host.
            ctrl.regComponent(AreaHost::class.java, areaHost!!)
            ctrl.regComponent(IRetryPolicy::class.java, mIRetryPolicy ?: DefaultRetryPolicy())
            ctrl.regComponent(INetworkCallback::class.java, networkCallback)
            // Default classes are registered with the configured parser, which
            // registerConfigParser ignores when it is DEFAULT.
            defaultModule?.let {
                if (it.isNotEmpty()) {
                    ctrl.registerConfigParser(configParser, *it)
                }
            }
            // init runs only after every component is registered. The instance is cached after
            // init starts.
            ctrl.init()
            ccMap[key] = WeakReference(ctrl)
            return ctrl
        }

        fun configDir(dir: String): Builder {
            configDir = dir
            return this
        }

        fun configUpdateUrl(url: String): Builder {
            areaHost = FixedAreaCodeHost(url)
            return this
        }

        fun convertFactory(factory: EntityConverter.Factory): Builder {
            entityConverterFactory = factory
            return this
        }

        fun defaultConfigs(vararg clazz: Class<*>): Builder {
            defaultModule = clazz
            return this
        }

        /**
         * A null parser keeps the parser set earlier. Either overload replaces the previous
         * default classes.
         */
        fun defaultConfigs(configParser: ConfigParser? = null, vararg clazz: Class<*>): Builder {
            defaultModule = clazz
            if (configParser != null) {
                this.configParser = configParser
            }
            return this
        }

        fun enableRandomTimeRequest(enableRandomTimeRequest: Boolean): Builder {
            this.enableRandomTimeRequest = enableRandomTimeRequest
            return this
        }

        fun entityProviderFactory(factory: EntityProvider.Factory<*>): Builder {
            dataProviderFactory = factory
            return this
        }

        fun exceptionHandler(exceptionHandler: ExceptionHandler): Builder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        /**
         * Sets Scheduler's shared IO executor, which init then uses for work started from the main
         * thread.
         */
        fun executorService(executorService: ExecutorService): Builder {
            Scheduler.ioExecutor(executorService)
            return this
        }

        fun fireUntilFetched(): Builder {
            fireUntilFetched = true
            return this
        }

        /**
         * Appends to the hardcoded sources. localAssetConfigs instead replaces the asset list,
         * which is wrapped into sources at build.
         */
        fun hardcodeConfigs(vararg configs: IHardcodeSources): Builder {
            localConfigs.addAll(configs)
            return this
        }

        fun localAssetConfigs(vararg localConfigs: String): Builder {
            assetConfigs = localConfigs
            return this
        }

        fun logHook(hook: ConnectionState.LogHook): Builder {
            logHooker = hook
            return this
        }

        fun logLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun networkCallback(networkCallback: INetworkCallback): Builder {
            this.networkCallback = networkCallback
            return this
        }

        fun productId(productId: String): Builder {
            this.productId = productId
            return this
        }

        fun setAppName(appName: String): Builder {
            mAppName = appName
            return this
        }

        fun setBuildInfo(params: ApkBuildInfo): Builder {
            apkBuildInfo = params
            return this
        }

        fun setDefaultConfigs(configs: List<String>): Builder {
            defaultConfigCodes = configs
            return this
        }

        fun setGatewayUpdate(): Builder {
            isGatewayUpdate = true
            return this
        }

        fun setHttpClient(client: ICloudHttpClient): Builder {
            httpClient = client
            return this
        }

        /**
         * Takes seconds and stores milliseconds in a shared companion field, so it affects every
         * instance. Example: 30 gives 30 000.
         */
        fun setIntervalTime(time: Int): Builder {
            MIN_REQUEST_INTERVAL_GATEWAY = time * 1000
            LogUtils.d(
                "CloudConfigCtrl",
                "MIN_REQUEST_INTERVAL_GATEWAY is " + MIN_REQUEST_INTERVAL_GATEWAY / 1000 + " seconds"
            )
            return this
        }

        fun setNetWorkChangeUpdate(): Builder {
            switch = true
            return this
        }

        fun setProcessName(processName: String): Builder {
            mProcessName = processName
            return this
        }

        fun setRetryPolicy(mIRetryPolicy: IRetryPolicy): Builder {
            this.mIRetryPolicy = mIRetryPolicy
            return this
        }

        fun setVersion(version: Int): Builder {
            this.version = version
            return this
        }

        /**
         * The sample ratio is clamped to 1..100. Example: 0 becomes 1 and 250 becomes 100.
         */
        @JvmOverloads
        fun statisticHandler(statisticHandler: StatisticHandler, sampleRatio: Int = 100): Builder {
            this.statisticHandler = statisticHandler
            statisticRatio = Math.min(Math.max(1, sampleRatio), 100)
            return this
        }
    }

    companion object {

        /**
         * The only message code posted to and handled on the delay thread.
         */
        const val CLOUD_HANDLER_WHAT_TAG = 0x1

        /**
         * 120 seconds, the minimum gap checkUpdate enforces between successful checks.
         */
        const val MIN_UPDATE_INTERVAL: Int = 120 * 1000

        /**
         * Mutable and shared by all instances. Builder.setIntervalTime rewrites it.
         */
        var MIN_REQUEST_INTERVAL_GATEWAY: Int = 90 * 1000

        /**
         * Created on first access. Maps each build key to a weak reference to its controller.
         */
        internal val ccMap: ConcurrentHashMap<BuildKey, WeakReference<CloudConfigCtrl>> by lazy {
            ConcurrentHashMap<BuildKey, WeakReference<CloudConfigCtrl>>()
        }
    }

}

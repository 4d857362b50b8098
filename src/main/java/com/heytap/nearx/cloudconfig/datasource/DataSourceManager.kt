/*
 * Manages cloud config data for one product. It seeds storage from hardcoded sources, checks the
 * cached config files, and hands network update checks to an update logic that is built lazily.
 * Startup goes through validateLocalConfigs(context, ...). That call registers the default ids,
 * copies valid hardcoded sources into the database, file or zip dirs, and reports them as
 * hardcode-loaded. It then scans local files and passes the result to the caller. checkUpdate and
 * preloadIfConfigUnExists start requests, and finished loads come back through onResult. One
 * stateListener is shared with the update logic and with task stats, and it tracks which config
 * ids are still being checked.
 */
package com.heytap.nearx.cloudconfig.datasource

import android.content.Context
import com.heytap.env.TestEnv
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.AreaHost
import com.heytap.nearx.cloudconfig.api.Callback
import com.heytap.nearx.cloudconfig.api.IHardcodeSources
import com.heytap.nearx.cloudconfig.bean.ConfigData
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.UpdateConfigItem
import com.heytap.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.LocalSourceCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.LogicDispatcher
import com.heytap.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.cloudconfig.device.MatchConditions
import com.heytap.nearx.cloudconfig.impl.CloudConfigStateListener
import com.heytap.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.heytap.nearx.cloudconfig.retry.IRetryPolicy
import com.heytap.nearx.cloudconfig.stat.TaskStat
import com.heytap.nearx.cloudconfig.util.LogUtils
import com.heytap.nearx.net.ICloudHttpClient
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Built only through create. It implements ILogic so tasks can get stats and report events, and
 * Callback<ConfigData> so finished loads are forwarded to the update logic.
 */
internal class DataSourceManager private constructor(
        private val controller: CloudConfigCtrl,
        private val productId: String,
        private val sampleRatio: Int = 0,
        private val dirConfig: DirConfig,
        private val matchConditions: MatchConditions,
        private val defaultConfigs: MutableList<String>
) : ILogic, Callback<ConfigData> {
    /**
     * Not the source of truth: changeConditions reloads it from dirConfig before it compares.
     */
    private var dimen: Int = 0

    internal val stateListener: CloudConfigStateListener = CloudConfigStateListener(this, dirConfig, controller.logger)

    /**
     * Null when no AreaHost component is registered. In that case checkUpdate returns false, and
     * destroy and onResult do nothing. Components are looked up on first access, not at
     * construction.
     */
    private val configsLogic: ConfigsUpdateLogic? by lazy {
        val httpClient: ICloudHttpClient = controller.getComponent(ICloudHttpClient::class.java)
                ?: ICloudHttpClient.DEFAULT

        val areaHost = controller.getComponent(AreaHost::class.java)

        val retryPolicy: IRetryPolicy = controller.getComponent(IRetryPolicy::class.java)
                ?: DefaultRetryPolicy()

        // An AreaHost is required; the http client and retry policy fall back to defaults when
        // missing.
        if (areaHost != null) {
            val checkUpdateRequest = CheckUpdateRequest(httpClient, controller, productId, matchConditions)
            ConfigsUpdateLogic(dirConfig, controller, stateListener,
                    httpClient, areaHost, retryPolicy, checkUpdateRequest, signatureKey(), this)
        } else {
            null
        }
    }

    /**
     * Each source is parsed and signature-checked by LocalSourceCloudTask. Valid results are
     * written according to configType and collected. Invalid ones are logged and skipped. A throw
     * from one source is reported and the loop moves on to the next.
     */
    private fun copyAssetsConfigs(context: Context, localConfigs: MutableList<IHardcodeSources>): List<ConfigData> {
        return CopyOnWriteArrayList<ConfigData>().apply {
            localConfigs.forEach {
                try {
                    // The lambda lets the task fetch the state listener's trace for a config id.
                    LocalSourceCloudTask(dirConfig, it.sourceBytes().inputStream(), signatureKey()) {
                        trace(it)
                    }.execute().let { res ->
                        if (res.isDataValid) {
                            // 1: database, 2: file, 3: zip file
                            when (res.updateConfig!!.configType) {
                                1 -> {
                                    print("Local unzip ConfigItem[${res.updateConfig?.configId}] and copy to database dir: $res", "Asset")
                                    DatabaseHandleCloudTask(dirConfig, res, null).execute()
                                }
                                2 -> {
                                    print("Local unzip ConfigItem[${res.updateConfig?.configId}] and copy to file dir: $res", "Asset")
                                    FileHandleCloudTask(dirConfig, res, null).execute()
                                }
                                3 -> {
                                    print("Local unzip ConfigItem[${res.updateConfig?.configId}] and copy to ZipFile dir: $res", "Asset")
                                    // apply makes the task itself the branch value; that value is
                                    // not used.
                                    PluginFileHandlerCloudTask(dirConfig, res, null).apply { execute() }
                                }
                            }
                            // Added even when configType matches no branch, so nothing was written
                            // for it.
                            add(res.updateConfig!!)
                        } else {
                            print("Local ConfigItem[${res.updateConfig?.configId}] ," +
                                    "$res taskName:LocalSourceCloudTask checkFileFailed", "Asset")
                        }
                    }

                } catch (e: Throwable) {
                    // Falls back to a fixed text when the throwable has no message.
                    val msg = e.message ?: "copy default assetConfigs failed: "
                    print("copy default assetConfigs failed: $e", "Asset")
                    controller.onUnexpectedException(msg, e)
                }
            }
        }
    }

    private fun print(message: Any?, tag: String = "DataSource") {
        controller.logger.d(tag, message = "$message")
    }

    /**
     * Debuggable controllers use the TestEnv key, and all others use the fixed key. The same key
     * goes to local source tasks and to the update logic.
     */
    private fun signatureKey(): String {
        return if (controller.debuggable()) TestEnv.cloudConfigSignatureKey() else "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da"
    }

    private fun trace(configId: String): ConfigTrace {
        return stateListener.trace(configId)
    }

    /**
     * If the directory scan fails, the exception goes to the controller and an empty list is
     * returned, so startup still continues.
     */
    private fun validateLocalConfigs(): List<ConfigData> {
        print("start checkout local configFiles and do merge when duplicated.", "DataSource")
        val data = try {
            dirConfig.validateLocalConfigs()
        } catch (e: Throwable) {
            print("checkUpdateRequest failed, reason is $e", "Request")
            controller.onUnexpectedException(e.message ?: "", e)
            CopyOnWriteArrayList<ConfigData>()
        }
        print("refresh local configs and newConfigList is $data", "DataSource")
        return data
    }

    /**
     * Fails every id still being checked with code -4. This is the same code
     * preloadIfConfigUnExists uses when the network is off.
     */
    @Synchronized
    internal fun callOnCheckFailed() {
        stateListener.checkingList().forEach { configId ->
            stateListener.onConfigLoadFailed(0, configId, -4, IllegalStateException("request configs failed [timeInterval or network Useless] when checking update.."))
        }
    }

    internal fun callOnConfigChecked(configId: String, configType: Int, version: Int) {
        controller.onConfigItemChecked(configType, configId, version)
    }

    /**
     * Example: dirConfig holds 1 and the caller passes 2, so 2 is stored and written to dirConfig.
     * Passing 1 changes nothing.
     */
    internal fun changeConditions(dimen: Int) {
        this.dimen = dirConfig.dimen()
        if (this.dimen != dimen) {
            this.dimen = dimen
            dirConfig.updateDimen(dimen)
        }
    }

    fun checkUpdate(context: Context, keyList: MutableList<String>): Boolean {
        // Duplicates are not removed here. Example: keyList [a], checking [b] and defaults [a]
        // give [a, b, a].
        val updateKeyList = keyList + stateListener.checkingList() + defaultConfigs
        return if(updateKeyList.isNotEmpty()){
            // Returns false when there are no keys or no update logic.
            configsLogic?.requestUpdateConfigs(context, productId, updateKeyList.toList())?:false
        } else false
    }

    internal fun destroy() {
        configsLogic?.clear()
    }

    internal fun matchConditionsMap(): Map<String, String> {
        return matchConditions.toMap()
    }

    /**
     * The !! calls throw if config_code, type or version is null. Log lines from the stat go out
     * with tag TASK.
     */
    override fun newStat(configItem: UpdateConfigItem): TaskStat {
        return TaskStat.newStat(sampleRatio,
                productId, configItem.config_code!!, configItem.type!!, configItem.version!!,
                matchConditions.package_name, matchConditions.toMap(), controller, stateListener) {
            print(it, "TASK")
        }
    }

    internal fun onConfigBuild(configList: MutableList<String>) {
        stateListener.onConfigBuild(configList)
    }

    override fun onFailure(t: Throwable) {
        print("on config Data loaded failure: $t")
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        controller.onUnexpectedException(msg, throwable)
    }

    /**
     * Skips ids that already have a local version above 0 or a running logic. With the network
     * off, it reports failure -4 at once. Under gateway update with a non-zero product version,
     * the init request is skipped. Otherwise it forces an update for this single id.
     */
    internal fun preloadIfConfigUnExists(context: Context, configId: String, networkEnable: Boolean = true) {
        if (dirConfig.configVersion(configId) > 0 || LogicDispatcher.instance.existRunningLogic(configId)) return
        if (!networkEnable) {
            stateListener.onConfigLoadFailed(0, configId, -4, IllegalStateException("request configs failed [timeInterval or network Useless] when checking update.."))
            return
        }
        // The log notes that local configs and a gateway both exist, so init does not request.
        if (controller.isGatewayUpdate && dirConfig.productVersion() != 0) {
            LogUtils.d("InitCheckUpdate", "本地存在配置并且已有网关，初始化不进行请求更新")
            return
        }
        controller.innerForceUpdate(false, listOf(configId))
    }

    override fun recordCustomEvent(context: Context, categoryId: String, eventId: String, map: MutableMap<String, String>) {
        controller.recordCustomEvent(context, categoryId, eventId, map)
    }

    /**
     * Lets the update logic mark the item loaded with its id, type and version.
     */
    override fun onResult(result: ConfigData) {
        configsLogic?.callConfigItemLoaded(result.configId, result.configType, result.configVersion)
    }

    /**
     * Order matters: defaults are registered first, then hardcoded copies are reported, then the
     * local scan runs. The lambda passed to callback reports the scanned list as cache-loaded, so
     * the caller decides when that happens. The defaultConfigs parameter shadows the property of
     * the same name.
     */
    internal fun validateLocalConfigs(context: Context,
                                      localConfigs: MutableList<IHardcodeSources>,
                                      defaultConfigs: MutableList<String>,
                                      callback: (List<ConfigData>, () -> Unit) -> Unit) {
        stateListener.onConfigBuild(defaultConfigs)
        val copyConfigs = copyAssetsConfigs(context, localConfigs)
        stateListener.onHardCodeLoaded(copyConfigs)
        validateLocalConfigs().let {
            callback(it) {
                stateListener.onCacheConfigLoaded(it)
            }
        }

    }

    /**
     * Passes every argument unchanged to the private constructor.
     */
    companion object {
        internal fun create(controller: CloudConfigCtrl,
                   productId: String,
                   sampleRatio: Int = 0,
                   dirConfig: DirConfig,
                   matchConditions: MatchConditions,
                   defaultConfigs: MutableList<String>): DataSourceManager

            = DataSourceManager(
                controller,
                productId, sampleRatio, dirConfig, matchConditions, defaultConfigs
        )


    }
}

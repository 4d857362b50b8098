/*
 * Keeps one ConfigTrace per config id and tracks each config's progress through the loading
 * callbacks. Each event creates a trace if none exists, updates its fields and calls changeState
 * with a fixed code for that event. The event is then forwarded to every registered listener.
 * Failures, updates and new versions are also reported to DataSourceManager. Ids announced through
 * onConfigBuild are remembered in buildConfigList, which sets each trace's preload flag and puts
 * those ids first in checkingList. The collections are concurrent because events can arrive from
 * different threads.
 */
package com.heytap.nearx.cloudconfig.impl

import logging.Logger

import com.heytap.nearx.cloudconfig.api.IConfigStateListener
import com.heytap.nearx.cloudconfig.bean.ConfigData
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.datasource.DataSourceManager
import com.heytap.nearx.cloudconfig.datasource.DirConfig

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CloudConfigStateListener(
    private val callback: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: Logger,
) : IConfigStateListener {
    /**
     * Callbacks iterate over a snapshot of this list, so a listener added during dispatch does not
     * disturb the loop in progress.
     */
    private val stateListeners = CopyOnWriteArrayList<IConfigStateListener>()
    /**
     * Ids are kept in first-announced order, and onConfigBuild keeps duplicates out of this list.
     */
    private val buildConfigList = CopyOnWriteArrayList<String/*config id*/>()
    private val configMap = ConcurrentHashMap<String/*config id*/, ConfigTrace>()

    override fun addConfigStateListener(stateListener: IConfigStateListener) {
        // Registering the same listener twice, as judged by equals, has no effect.
        if (!stateListeners.contains(stateListener)) {
            stateListeners.add(stateListener)
        }
    }

    private fun out(message: String) = logger.debug("ConfigState", message, null)
    private fun warn(message: String) = logger.warn("ConfigState", message, null)

    /**
     * The version is written to dirConfig before the trace path is computed. The path depends on
     * the id, version and type, so the trace ends up pointing at this cached file.
     */
    override fun onCacheConfigLoaded(configList: List<ConfigData>) {
        out("onConfig cached .. $configList")
        configList.forEach {
            dirConfig.updateConfigVersion(it.configId, it.configVersion)
            // Both branches reread buildConfigList, so preload reflects every build announcement
            // received so far.
            if (configMap[it.configId] == null) {
                configMap[it.configId] = ConfigTrace(dirConfig, it.configId,
                    it.configType, it.configVersion, preload = buildConfigList.contains(it.configId))
                out("new Trace[${it.configId}] is create when onCacheConfigLoaded....")
            } else {
                configMap[it.configId]!!.apply {
                    configType = it.configType
                    configVersion = it.configVersion
                    preload = buildConfigList.contains(it.configId)
                }
            }
            // Either branch above leaves a trace in the map, so this block runs for every cached
            // config and moves it to state 1.
            configMap[it.configId]?.apply {
                configPath = dirConfig.filePath(it.configId, it.configVersion,
                    it.configType)
                changeState(1)
            }
        }
        stateListeners.forEach {
            it.onCacheConfigLoaded(configList)
        }
    }

    override fun onConfigBuild(configIdList: List<String>) {
        out("onConfigBuild and preload.. $configIdList")
        if (configIdList.isNotEmpty()) {
            // The filter and addAll run under one lock, so two racing calls cannot both add the
            // same id. Only traces that already exist get preload set here; later traces read it
            // from buildConfigList when they are created.
            synchronized(buildConfigList) {
                val list = configIdList.filter { !buildConfigList.contains(it) }
                list.forEach { configMap[it]?.preload = true }
                buildConfigList.addAll(list)
            }
            // Listeners receive the original list, including ids that were already known.
            stateListeners.forEach {
                it.onConfigBuild(configIdList)
            }
        }
    }

    override fun onConfigLoadFailed(
        configType: Int,
        configId: String,
        currentStep: Int,
        e: Throwable?,
    ) {
        // Produces text such as "onConfig loading failed.. [id, 2] -> 3(message:null)".
        val msg = StringBuilder().apply {
            append("onConfig loading failed.. [").append(configId)
            append(", ").append(configType)
            append("] -> ").append(currentStep)
            append("(message:").append(e).append(')')
        }.toString()
        warn(msg)
        // A failure only updates an existing trace and never creates one.
        configMap[configId]?.apply {
            currStep = currentStep
            changeState(200)
        }
        stateListeners.forEach {
            it.onConfigLoadFailed(configType, configId, currentStep, e)
        }
        // When no Throwable is given, the callback still receives an exception that carries the
        // step number.
        callback.onFailure(e ?: IllegalStateException("download failed, current step is $currentStep"))
    }

    override fun onConfigLoading(configType: Int, configId: String, step: Int) {
        if (configMap[configId] == null) {
            // putIfAbsent keeps any trace another thread inserted in the meantime, and the map is
            // read again below so the update goes to that trace.
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigLoading....")
        }
        configMap[configId]?.apply {
            currStep = step
            changeState(40)
        }
        stateListeners.forEach {
            it.onConfigLoading(configType, configId, step)
        }
    }

    override fun onConfigNewVersion(configType: Int, configId: String, version: Int) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigNewVersion....")
        }
        configMap[configId]?.apply {
            this.configType = configType
            changeState(20)
        }
        stateListeners.forEach {
            it.onConfigNewVersion(configType, configId, version)
        }
        // DataSourceManager hears about the new version only after every listener has been
        // notified.
        callback.callOnConfigChecked(configId, configType, version)
    }

    override fun onConfigUpdated(configType: Int, configId: String, version: Int, path: String) {
        out("onConfigUpdated .. [$configId, $configType, $version] -> $path")
        // An empty path leaves the version stored in dirConfig unchanged, although the trace below
        // still records the new version.
        if (path.isNotEmpty()) {
            dirConfig.updateConfigVersion(configId, version)
        }

        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig,configId))
            out("new Trace[$configId] is create when onConfigUpdated....")
        }
        configMap[configId]?.apply {
            this.configType = configType
            configPath = path
            configVersion = version
            // A version of zero or less marks the trace with -8 instead of 101. For example,
            // version 0 gives -8.
            val state = if (version > 0) 101 else -8
            changeState(state)
        }
        stateListeners.forEach {
            it.onConfigUpdated(configType, configId, version, path)
        }
        callback.onResult(ConfigData(configId, configType, version))
    }

    override fun onConfigVersionChecking(configId: String) {
        if (configMap[configId] == null) {
            // The preload flag is set only when the trace is created here; an existing trace keeps
            // the value it has.
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId,
                preload = buildConfigList.contains(configId)))
            out("new Trace[$configId] is create when onConfigVersionChecking....")
        }
        configMap[configId]?.changeState(10)
        stateListeners.forEach {
            it.onConfigVersionChecking(configId)
        }
    }

    override fun onHardCodeLoaded(configList: List<ConfigData>) {
        out("on hardcoded Configs copied and preload.. $configList")
        configList.forEach {
            // Unlike the cache path, hard-coded configs update neither dirConfig nor the trace
            // path or state. They only record the type, version and the hardcode flag.
            if (configMap[it.configId] == null) {
                configMap[it.configId] = ConfigTrace(dirConfig, it.configId,
                    it.configType,
                    configVersion = it.configVersion,
                    preload = buildConfigList.contains(it.configId),
                    hardcode = true)
                out("new Trace[${it.configId}] is create when onHardCodeLoaded....")
            } else {
                configMap[it.configId]!!.apply {
                    configType = it.configType
                    configVersion = it.configVersion
                    hardcode = true
                    preload = buildConfigList.contains(it.configId)
                }
            }
        }
        stateListeners.forEach {
            it.onHardCodeLoaded(configList)
        }
    }

    /**
     * Net状态变化
     */
    override fun onNetStateChanged(networkType: String) {
        // No trace changes; the event is only passed on.
        stateListeners.forEach {
            it.onNetStateChanged(networkType)
        }
    }

    fun checkingList(): List<String> {
        if (configMap.isNotEmpty()) {
            // Build ids come first, followed by the other traced ids. For example, buildConfigList
            // [a] with traces {a, b} gives [a, b].
            val list = configMap.keys.filter { !buildConfigList.contains(it) }
            return buildConfigList + list
        }
        // With no traces, the live buildConfigList is returned itself rather than a copy.
        return buildConfigList
    }

    /**
     * Always returns the trace stored in the map. If another thread inserts one first, putIfAbsent
     * hands back that instance, and the return inside also leaves trace with it.
     */
    fun trace(configId: String): ConfigTrace {
        return configMap[configId] ?: let {
            ConfigTrace(dirConfig, configId).also {
                out("new Trace[$configId] is created.")
                return configMap.putIfAbsent(configId, it) ?: it
            }
        }
    }
}

/*
 * Supplies the TapManifest entries for one configuration, built from its ConfigTrace.
 * queryEntities first returns a single placeholder manifest when the trace's current step matches
 * one of four listed steps. Otherwise it reads the configuration directory, decodes the file named
 * TapManifest, and attaches a path to each listed plugin by matching it against the other file
 * names in that directory. observeFileChanged and onConfigChanged share the fileListener and
 * configFile fields, and both call the listener with the config id and the current file.
 */
package com.heytap.nearx.cloudconfig.impl

import La.o_2
import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.EntityQueryParams
import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.TapManifest
import com.heytap.nearx.cloudconfig.bean.isExist
import com.heytap.nearx.cloudconfig.bean.isFailed
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import pa.p_2

/*
 * @Description 配置实体提供方
 */
internal class EntityPluginFileProvider(private val configTrace: ConfigTrace) : 
    EntityProvider<TapManifest> {

    private val configId = configTrace.configId
    private var configFile: File = File(configTrace.configPath)
    /**
     * Holds one listener at a time; registering a new one replaces the old.
     */
    private var fileListener: ((String, File) -> Unit)? = null


    //根据当前下载步骤生成带状态的占位实体
    private fun MutableList<TapManifest>.downloadExceptionHandle() {
        // Steps -8, -3, -2 and -1 each add exactly one placeholder with an empty plugin list. For
        // -3 and -2 the version and the last argument are fixed values; for -8 and -1 they come
        // from the trace's version and 1. Any other step adds nothing, so queryEntities goes on to
        // read the files.
        when (configTrace.currStep) {
            -8 -> add(
                TapManifest(
                    configId,
                    configTrace.configVersion,
                    emptyList(),
                    null,
                    false,
                    1
                )
            )

            -3 -> add(
                TapManifest(
                    configId,
                    -2,
                    emptyList(),
                    null,
                    false,
                    1
                )
            )
            -2 -> add(
                TapManifest(
                    configId,
                    -3,
                    emptyList(),
                    null,
                    false,
                    2
                )
            )
            -1 -> add(
                TapManifest(
                    configId,
                    configTrace.configVersion,
                    emptyList(),
                    null,
                    false,
                    1
                )
            )

            else -> {

            }
        }
    }

    private fun notifyFileChanged() {
        fileListener?.invoke(configId, configFile)
    }

    override fun hasInit(): Boolean {
        return configFile.exists()
    }

    /*
     * 监听配置文件改变
     */
    fun observeFileChanged(fileListener: (String, File) -> Unit) {
        // Registering the same lambda instance again does nothing. A new listener is called
        // straight away if the trace state already counts as existing or failed, so it does not
        // wait for the next change.
        if (this.fileListener == fileListener) return
        this.fileListener = fileListener
        if (isExist(configTrace.state) || isFailed(
                configTrace.state
            )
        ) {
            notifyFileChanged()
        }

    }

    override fun onConfigChanged(configId: String, version: Int, moduleName: String) {
        // The path is read again from the trace rather than taken from the arguments. The file is
        // switched and the listener called only when the id matches and that path exists.
        val _file = File(configTrace?.configPath)
        configTrace?.apply {
            if (this.configId == configId && _file.exists()) {
                configFile = _file
                //通知文件回调
                notifyFileChanged()
            }
        }
    }

    override fun queryEntities(queryParams: EntityQueryParams): List<TapManifest> {
        var tapManifest: MutableList<TapManifest> = CopyOnWriteArrayList<TapManifest>()
        val fileNames = ConcurrentHashMap<String, String>()
        var tapManifestPlugins: MutableList<PluginInfo> = CopyOnWriteArrayList<PluginInfo>()
        tapManifest.downloadExceptionHandle()
        // A placeholder from downloadExceptionHandle is returned as it is, without touching the
        // disk.
        if (!tapManifest.isNullOrEmpty()) return tapManifest
        //从本地获取配置实体
        if (configFile.exists() && configFile.isDirectory) {
            configFile.listFiles()?.forEach {
                if (it.name == "TapManifest") {
                    val inputStream = it.readBytes()
                    if (it.canRead() && inputStream.size != 0) {
                        tapManifest.add(TapManifest.ADAPTER.decode(inputStream))
                    }
                } else {
                    fileNames[it.name] = it.absolutePath
                }
            }
        } else {
            return listOf(
                TapManifest()
            )
        }
        if (tapManifest.isEmpty()) return listOf(TapManifest())
        // Each plugin collects the absolute paths of the file names that o_2.t0 accepts for its
        // pluginName, and p_2.r0 turns them into the plugin's path. A null pluginName makes the
        // let return null, and the !! then throws NullPointerException.
        for (item in tapManifest[0].pluginList) {
            val itemPathMap = fileNames.asIterable().filter { map ->
                item.pluginName?.let { o_2.t0(map.key, it) }!!
            }.associate { it.key to it.value }.mapNotNull {
                it.value
            }
            val itemPath = p_2.r0(itemPathMap)
            val pluginInfoItem = item.copy(
                item.pluginName,
                item.md5,
                item.size,
                itemPath
            )
            tapManifestPlugins.add(pluginInfoItem)
        }
        // Only the first entry is replaced, keeping its artifact fields and extInfo. It receives
        // the rebuilt plugin list together with true and 0, in place of the placeholders' false
        // and 1 or 2.
        tapManifest[0] = tapManifest[0].copy(
            tapManifest[0].artifactId,
            tapManifest[0].artifactVersion,
            tapManifestPlugins,
            tapManifest[0].extInfo,
            true,
            0
        )
        return tapManifest
    }


}

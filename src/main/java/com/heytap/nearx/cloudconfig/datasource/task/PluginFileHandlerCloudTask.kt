/*
 * Prepares a plugin package after download and checks its files. decompress gunzips the verified
 * temporary file into an intermediate file and then unzips that into a version directory.
 * convertTapManifest reads the TapManifest in that directory and checks each other file's MD5
 * against the listed plugin hashes. onConfigure runs only when the manifest has plugins. The
 * isInitializing flag is shared between steps: decompress sets it and onConfigure clears it, so a
 * second decompress that runs before onConfigure can reuse an intermediate file that already
 * exists.
 */
package com.heytap.nearx.cloudconfig.datasource.task

import com.heytap.nearx.cloudconfig.api.Callback
import com.heytap.nearx.cloudconfig.api.ICloudStepTask
import com.heytap.nearx.cloudconfig.api.IFilePath
import com.heytap.nearx.cloudconfig.bean.ConfigData
import com.heytap.nearx.cloudconfig.bean.TapManifest
import com.heytap.nearx.cloudconfig.bean.toBuffer
import com.heytap.nearx.cloudconfig.bean.toGzip
import com.heytap.nearx.cloudconfig.bean.toSink
import com.heytap.nearx.cloudconfig.bean.toSource
import com.heytap.nearx.cloudconfig.stat.TaskStat
import com.heytap.nearx.cloudconfig.util.md5
import com.heytap.nearx.cloudconfig.util.unzip
import java.io.File
import java.sql.SQLException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @description 每个配置对应的处理任务(解压，验证并写入private)
 * @param dirConfig 文件目录配置
 * @param data 下载结果数据
 * @param stat 上报数据
 */
internal class PluginFileHandlerCloudTask(
    private val dirConfig: IFilePath,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, TapManifest> {

    private val configItem: ConfigData by lazy {
        // Throws on first access if the download result has no updateConfig.
        data.updateConfig!!
    }

    /**
     * Set by the first decompress and cleared only in onConfigure.
     */
    private var isInitializing: AtomicBoolean = AtomicBoolean(false)

    //抽离出 PluginFileHandlerLogic类
    private val logic by lazy {
        PluginFileHandlerLogic(this)
    }

    override fun configId(): String {
        return configItem.configId
    }


    private fun zipFileName(): String? {
        // Target directory the package is unzipped into.
        return dirConfig.filePath(configItem.configId, configItem.configVersion, 3)
    }

    private fun configName(): String? {
        // Intermediate file that holds the gunzipped package before it is unzipped.
        return dirConfig.filePath(
            configItem.configId + "_plugin_temp",
            configItem.configVersion,
            2
        )
    }

    /**
     * 解压下载下来的完整包
     */
    private fun decompress(inData: SourceDownRet): File {
        val configFile = File(configName())
        val rootDir = File(zipFileName())
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
        // Invalid data skips all processing; only the directory creation above takes effect.
        if (inData.isDataValid()) {
            stat?.setStep(2)
            // The first caller wins the compareAndSet and does the work. A later caller, while the
            // flag is still set and the intermediate file exists, deletes the download and reuses
            // that file.
            if (!isInitializing.compareAndSet(false, true) && configFile.exists()) {
                //删除之前下载的临时文件
                File(inData.tempConfigFile).run {
                    if (this.exists()) {
                        this.delete()
                    }
                }
                // This returns the intermediate file, not rootDir.
                return configFile
            }
            //将临时文件中的数据复制到临时配置文件中
            try {
                val configFileSink = configFile.toSink().toBuffer()
                try {
                    // Reads the verified download as gzip; writeAll copies the whole decompressed
                    // stream.
                    val gzipSource = File(inData.tempConfigFile!!).toSource().toGzip()
                    try {
                        configFileSink.writeAll(gzipSource)
                        configFileSink.flush()
                    } finally {
                        gzipSource.close()
                    }
                } finally {
                    configFileSink.close()
                }
                //删除临时文件
                File(inData.tempConfigFile).delete()
                //对下载的压缩包进行解压
                if (unzip(configFile, rootDir, stat)) {
                    configFile.delete()
                    return rootDir
                }
            } catch (e: Throwable) {
                stat?.onException(e)
            }
        }
        return rootDir
    }

    /**
     * 配置项文件可读
     */
    private fun onConfigure(configFile: File) {
        // A missing file leaves isInitializing set.
        if (configFile.exists()) {
            stat?.setStep(3)
            try {
                configFile.setWritable(true)
                // Allows the next decompress to redo the full gunzip and unzip.
                isInitializing.set(false)
                if (configFile.canRead()) {
                    stat?.setStep(4, configFile.absolutePath)
                    return
                }
            } catch (e: SQLException) {
                stat?.onException(e)
                return
            }

        }
    }

    /**
     * 校验下载好的文件MD5值
     */
    private fun convertTapManifest(file: File): TapManifest {
        val tempMd5List =
            CopyOnWriteArrayList<String>()
        // Anything other than an existing directory, such as the intermediate file returned above,
        // yields an empty TapManifest.
        if (file.exists() && file.isDirectory) {
            val tapManifestFile = file.listFiles { it ->
                it.name == "TapManifest"
            }
            var tapManifest: TapManifest? = null

            if (tapManifestFile != null){
                tapManifest = tapManifestFile.firstOrNull()?.let {
                    if (it.canRead()) {
                        val readFileBytes = it.readBytes()
                        if (readFileBytes.isEmpty()) {
                            return@let null
                        } else TapManifest.ADAPTER.decode(readFileBytes)
                    } else {
                        null
                    }
                }
            }
            // A missing, unreadable or empty manifest file falls back to a default TapManifest.
            if(tapManifest == null) {
                tapManifest = TapManifest()
            }


            val pluginList = tapManifest.pluginList
            if (pluginList.isNotEmpty()) {
                tapManifest.pluginList.forEach {
                    val md5 = it.md5
                    // A single blank hash rejects the whole package.
                    if (md5.isNullOrEmpty()) {
                        stat?.onException(RuntimeException("TapManifest中${it.pluginName}插件文件MD5值为空...请检查TapManifest文件!"))
                        return TapManifest()
                    }
                    tempMd5List.add(md5)
                }
                // Each non-manifest file must match some listed hash. Listed hashes with no
                // matching file are not checked, and one mismatch returns an empty manifest.
                file?.listFiles()?.filter {
                    it.name != "TapManifest"
                }?.forEachIndexed { _, file ->
                    val md5 = file.md5()
                    if (!tempMd5List.contains(md5)) {
                        stat?.setStep(-6)
                        stat?.onException(RuntimeException("${file.name}文件MD5值校验失败，${file.name} MD5：$md5 PluginInfo MD5：$tempMd5List ...请检查插件文件！"))
                        return TapManifest()
                    }
                }
                return tapManifest
            } else {
                return TapManifest()
            }

        } else {
            return TapManifest()
        }
    }


    /**
     * Decompresses, then checks the result; the returned manifest is what the caller receives.
     */
    override fun process(): TapManifest {
        var configFile = data
            .let {
                decompress(it)
            }
        val tapManifest = convertTapManifest(configFile)
        // onConfigure runs, and the flag is cleared, only when the plugin list is non-empty.
        if (tapManifest.pluginList.isNotEmpty()) {
            onConfigure(configFile)
        }
        return tapManifest
    }

    fun enqueue(callback: Callback<TapManifest>) {
        logic.enqueue(callback)
    }

    fun execute(): TapManifest {
        return logic.execute()
    }

}

/*
 * Unpacks a downloaded, gzip-compressed config into a plain file and checks that it is readable.
 * process runs decompress and then onConfigure, and returns the file's absolute path whether or
 * not the write succeeded. An AtomicBoolean is set on the first decompress and cleared in
 * onConfigure. While it is set, a repeat run that finds the file already present keeps that file
 * instead of rewriting it.
 */
package com.heytap.nearx.cloudconfig.datasource.task

import com.heytap.nearx.cloudconfig.api.Callback
import com.heytap.nearx.cloudconfig.api.ICloudStepTask
import com.heytap.nearx.cloudconfig.bean.toBuffer
import com.heytap.nearx.cloudconfig.bean.toGzip
import com.heytap.nearx.cloudconfig.bean.toSink
import com.heytap.nearx.cloudconfig.bean.toSource
import com.heytap.nearx.cloudconfig.datasource.DirConfig
import com.heytap.nearx.cloudconfig.stat.TaskStat
import java.io.File
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

class FileHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, String> {

    override fun configId(): String = configItem.configId

    private var isInitializing = AtomicBoolean(false)

    private val configItem by lazy { data.updateConfig!! }

    private val logic: RealExecutor<SourceDownRet, String> by lazy {
        object : RealExecutor<SourceDownRet, String>(this) {}
    }

    /**
     * The path uses a fixed type value of 2 rather than configItem.configType.
     */
    private fun configName(): String = dirConfig.filePath(
        configItem.configId,
        configItem.configVersion,
        2
    )

    /**
     * If the flag was already set and the file exists, nothing is rewritten and the temp file is
     * removed if present. Otherwise the temp file is gunzipped over the target and then deleted,
     * with any error passed to stat.
     */
    private fun decompress(inData: SourceDownRet): File {
        val name = configName()
        val configFile = File(name)
        if (inData.isDataValid) {
            stat?.setStep(2)
            val beginInitializing = isInitializing.compareAndSet(false, true)
            // Another run is already handling this file: just drop the downloaded temp file
            if (beginInitializing.not() && configFile.exists()) {
                val srcFile = File(inData.tempConfigFile)
                if (srcFile.exists()) {
                    srcFile.delete()
                    return configFile
                }
            } else {
                try {
                    configFile.toSink().toBuffer().use { buffer ->
                        File(inData.tempConfigFile!!).toSource().toGzip().use { gzipSource ->
                            buffer.writeAll(gzipSource)
                            buffer.flush()
                        }
                    }
                    File(inData.tempConfigFile!!).delete()
                } catch (ex: Throwable) {
                    stat?.onException(ex)
                }
            }
        }
        return configFile
    }

    private fun onConfigure(configFile: File) {
        if (configFile.exists()) {
            stat?.setStep(3)
            try {
                configFile.setWritable(true)
                // Cleared before the readability check, so a later run may rewrite the file even
                // if it proves unreadable.
                isInitializing.set(false)
                if (configFile.canRead()) {
                    stat?.setStep(4, configName())
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

    fun execute(): String {
        return logic.execute()
    }

    override fun process(): String {
        val configFile = decompress(data)
        onConfigure(configFile)
        return configFile.absolutePath
    }

}

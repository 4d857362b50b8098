/*
 * Reads a packaged config from an input stream, checks its signature against the public key and
 * copies the verified content to a temp file. process wraps the outcome in SourceDownRet: success
 * with the temp path and the id, type and version, or failure with an empty path. Nothing is
 * copied, and null is returned, when the id and version are already marked as handled or when an
 * equal or newer version already exists on disk. configId is filled in while parsing, so
 * configId() returns an empty string until the stream has been read.
 */
package com.heytap.nearx.cloudconfig.datasource.task

import security.SignatureVerifier
import com.heytap.nearx.cloudconfig.api.Callback
import com.heytap.nearx.cloudconfig.api.ICloudStepTask
import com.heytap.nearx.cloudconfig.bean.ConfigData
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.toBuffer
import com.heytap.nearx.cloudconfig.bean.toSink
import com.heytap.nearx.cloudconfig.bean.toSource
import com.heytap.nearx.cloudconfig.datasource.DirConfig
import java.io.File
import java.io.InputStream

class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val inputStream: InputStream,
    private val publicKey: String = "",
    private val newTrace: (String) -> ConfigTrace
) : ICloudStepTask<InputStream, SourceDownRet> {

    private var configId =  ""

    private val logic: RealExecutor<InputStream, SourceDownRet> by lazy {
        object : RealExecutor<InputStream, SourceDownRet>(this) {}
    }

    override fun configId(): String = configId

    /**
     * Every exit closes the input stream, and any parse or I/O error yields null rather than
     * throwing.
     */
    private fun checkAndCopyStream(inputStream: InputStream?): ConfigTrace? {
        return inputStream?.let {
            try {
                // Layout: two shorts, total length, id length, id, version, type, signature, content
                val inBuffer = inputStream.toSource().toBuffer()
                inBuffer.readShort()
                inBuffer.readShort()
                val length = inBuffer.readInt()
                val configIdLen = inBuffer.readShort()
                val configIdBuf = inBuffer.readByteArray(configIdLen.toLong())
                val configVersion = inBuffer.readInt()
                val configType = inBuffer.readByte().toInt()
                // Once the id-length short (2), the id, the version int and the type byte (5) are
                // taken out, the rest of length is the signature; for example, length 100 with a
                // 10-byte id leaves 83 signature bytes.
                val sigLen = length - 2 - configIdLen - 5
                val sig = inBuffer.readByteArray(sigLen.toLong())
                // Everything after the signature is the content that is verified and copied.
                val tmpContentBuf = inBuffer.readByteArray()
                inBuffer.close()
                configId = String(configIdBuf)
                val isAssetHandledConfigId = dirConfig.isAssetsHandled(configId, configVersion)
                if (isAssetHandledConfigId) {
                    inputStream.close()
                    return null
                }
                val curVersion = dirConfig.configVersion(configId)
                val path = dirConfig.filePath(configId, curVersion, configType)
                if (curVersion >= configVersion && File(path).exists()) {
                    val trace = newTrace(configId)
                    trace.configType = configType
                    trace.configVersion = curVersion
                    trace.configPath = path
                    inputStream.close()
                    return null
                }
                val isVerify: Boolean =
                    SignatureVerifier.verify(tmpContentBuf, publicKey, sig)
                return if (isVerify) {
                    val configFile =
                        dirConfig.filePath(configId, configVersion, 0, "temp_config")
                    val tmpFileStream = File(configFile).toSink().toBuffer()
                    try {
                        tmpFileStream.write(tmpContentBuf)
                        tmpFileStream.flush()
                    } finally {
                        tmpFileStream.close()
                    }
                    val trace = newTrace(configId)
                    trace.configType = configType
                    trace.configVersion = configVersion
                    trace.configPath = configFile
                    // Recorded only after the temp file is written, so a failed write leaves this
                    // id and version unmarked.
                    trace.dirConfig.markAssetsHandled(trace.configId, configVersion)
                    inputStream.close()
                    trace
                } else {
                    inputStream.close()
                    null
                }
            } catch (ex: Throwable) {
                inputStream.close()
                return null
            }
        }
    }

    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    fun execute(): SourceDownRet {
        return logic.execute()
    }

    override fun process(): SourceDownRet {
        val trace = checkAndCopyStream(this.inputStream)
        return if (trace == null) {
            SourceDownRet(false, "", null)
        } else {
            SourceDownRet(
                true, trace.configPath,
                ConfigData(
                    trace.configId,
                    trace.configType,
                    trace.configVersion
                )
            )
        }

    }
}

/*
 * Turns one update item into a verified configuration file on disk, in two steps that process
 * chains. First downloadFile fetches the item's URL over HTTP into a temporary file. Then
 * checkAndCopyFile parses a binary header from that file, checks the payload's signature with
 * publicKey, and writes the payload to a second temporary file. The result goes into a
 * SourceDownRet along with a ConfigData built from configItem. enqueue and execute hand off to a
 * lazily built NetSourceDownLogic that holds this task.
 */
package com.heytap.nearx.cloudconfig.datasource.task

import com.heytap.nearx.cloudconfig.api.Callback
import com.heytap.nearx.cloudconfig.api.ICloudStepTask
import com.heytap.nearx.cloudconfig.bean.ConfigData
import com.heytap.nearx.cloudconfig.bean.UpdateConfigItem
import com.heytap.nearx.cloudconfig.bean.toBuffer
import com.heytap.nearx.cloudconfig.bean.toSink
import com.heytap.nearx.cloudconfig.bean.toSource
import com.heytap.nearx.cloudconfig.datasource.DirConfig
import com.heytap.nearx.cloudconfig.stat.TaskStat
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import signature.CloudCodeHelp
import java.io.File

/**
 * description：下载资源任务，继承自 ICloudStepTask
 * @param dirConfig 资源文件目录配置
 * @param client Http 客户端
 * @param stat 下载统计，可以为空
 * @param configItem 配置项，包含下载所需的相关信息
 * @param publicKey 应用的验签公钥字符串，用以校验下载文件的数字签名
 * @param retryTimeOut 重传超时时间
 */
internal class NetSourceDownCloudTask(
    private val dirConfig: DirConfig,
    private val client: ICloudHttpClient,
    private val stat: TaskStat? = null,
    private val configItem: UpdateConfigItem,
    private val publicKey: String = "",
    private val retryTimeOut: Int = 30 * 1000
) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {

    /**
     * Byte widths of the fixed header fields. checkAndCopyFile subtracts them, together with the
     * id length, from the signed length to get the size of the signature header.
     */
    companion object {
        const val CONFIG_CODE_VERSION_BYTES = 4
        const val CONFIG_CODE_LEN_BYTES = 2
        const val CONFIG_TYPE_BYTES = 1
    }

    //抽离出 NetSourceDownLogic类
    private val logic by lazy {
        // Receives this task instance; enqueue and execute both delegate to it.
        NetSourceDownLogic(this)
    }


    override fun configId(): String {
        // Also used by checkAndCopyFile to build the verified file's path.
        return configItem.config_code.toString()
    }

    /**
     * 下载配置项
     */
    private fun downloadFile(): String? {
        // Returns null if url is null, if the response is not a success, or if anything throws; a
        // throwable is reported to stat.
        try {
            configItem.url?.let { url ->
                stat?.setStep(0)
                // The second timeout is capped at 30000, so 45000 becomes 30000 while 20000 stays
                // 20000.
                val request = IRequest.Builder().url(url).setTimeOut(
                    10000,
                    if (retryTimeOut > 30000) 30000 else retryTimeOut,
                    -1
                ).build()
                val response: IResponse = client.sendRequest(request)
                if (response.isSuccess()) {
                    //如果请求成功，获取到请求返回的数据
                    val targetFile =
                        dirConfig.filePath(configItem.config_code!!, configItem.version!!, 0, "temp_file")
                    //创建写入通道
                    val fileBufferSink = File(targetFile).toSink().toBuffer()
                    // The finally closes the sink even if the write fails. A null body still
                    // leaves an empty file, and its path is returned.
                    try {
                        // 把写入数据写入到文件
                        response.body()?.let {
                            fileBufferSink.write(it)
                        }
                        fileBufferSink.flush()
                    } finally {
                        fileBufferSink.close()
                    }
                    return targetFile
                }
            }
        } catch (e: Throwable) {
            //如果请求失败，记录该日志
           stat?.onException(e)
        }
        return null
    }

    /**
     * 配置项信息校验并拷贝配置文件
     * @param downloadFile 下载的临时文件路径
     */
    private fun checkAndCopyFile(downloadFile: String?): Pair<Boolean, String?> {
        // A null path from downloadFile skips straight to Pair(false, null).
        downloadFile?.let {
            var closeSource: (() -> Unit)? = null
            try {
                stat?.setStep(1)
                val unzipFileBufferSource = File(it).toSource().toBuffer()
                // Set right after opening so the catch block can close the source if parsing
                // throws partway.
                closeSource = { unzipFileBufferSource.close() }
                //读取配置项Code长度 占位2位
                val configCodeLen = unzipFileBufferSource.readShort()
                //读取配置项版本号长度 占位2位
                val configVersionLen = unzipFileBufferSource.readShort()
                //从下载数据的文件中读取到签名数据的长度
                val signLenth = unzipFileBufferSource.readInt()
                //读取配置项Code的长度
                val cofigIdLen = unzipFileBufferSource.readShort()
                // The id bytes are read only to skip past them.
                unzipFileBufferSource.readByteArray(cofigIdLen.toLong())
                //读取配置项版本号
                val confingVersion = unzipFileBufferSource.readInt()

                // Skips the one-byte type field counted by CONFIG_TYPE_BYTES.
                unzipFileBufferSource.readByte()
                //获取签名头部文件
                val mHeaderBuffer =
                    unzipFileBufferSource.readByteArray(
                        (signLenth - CONFIG_CODE_LEN_BYTES - cofigIdLen
                                - CONFIG_CODE_VERSION_BYTES - CONFIG_TYPE_BYTES).toLong()
                    )
                // Everything left after the header is the payload, and it is both verified and
                // copied.
                val mBufferdata = unzipFileBufferSource.readByteArray()
                unzipFileBufferSource.close()
                // Cleared after the explicit close so the catch block does not close the source a
                // second time.
                closeSource = null
                // 验签，
                CloudCodeHelp.signatureVerifier.verify(mBufferdata, publicKey, mHeaderBuffer).also { verified ->
                    if (verified) {
                        //验签成功 拷贝文件到配置目录里
                        val targetFile = dirConfig.filePath(configId(), confingVersion, 0, "temp_config")
                        val configFileBufferSink = File(targetFile).toSink().toBuffer()
                        try {
                            configFileBufferSink.write(mBufferdata)
                            configFileBufferSink.flush()
                        } finally {
                            configFileBufferSink.close()
                        }
                        //拷贝成功后删除原文件
                        File(it).delete()
                        return Pair(true, targetFile)
                    } else {
                        // Marks the step as a signature failure before reporting it.
                        stat?.setStep(-101)
                        stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    }
                }

            } catch (e: Throwable) {
                closeSource?.invoke()
                stat?.onException(e)
            }
        }
        return Pair(false, null)
    }

    override fun process(): SourceDownRet {
        // Download and verification run in order on the calling thread.
        val copyFileResult = checkAndCopyFile(downloadFile())
        // The !! checks sit outside any try, so a missing code, type or version throws from
        // process.
        return SourceDownRet(
            copyFileResult.first, copyFileResult.second,
            ConfigData(
                configItem.config_code!!, configItem.type!!, configItem.version!!
            )
        )
    }

    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    fun execute():SourceDownRet {
        return logic.execute()
    }


}

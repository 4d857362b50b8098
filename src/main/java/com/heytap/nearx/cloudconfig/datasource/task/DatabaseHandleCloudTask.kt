/*
 * Unpacks a downloaded, gzip-compressed config into a database file and confirms that SQLite can
 * open it. process runs decompress and then onConfigure, and returns whether the database opened
 * together with its target path; the path is returned even on failure. An AtomicBoolean is set
 * when decompress starts and is cleared only once onConfigure has opened the database. While the
 * flag is set, a repeat run that finds the file already present keeps that file. enqueue and
 * execute both hand off to a RealExecutor that wraps this task.
 */
package com.heytap.nearx.cloudconfig.datasource.task

import android.database.sqlite.SQLiteDatabase
import com.heytap.nearx.cloudconfig.api.Callback
import com.heytap.nearx.cloudconfig.api.ICloudStepTask
import com.heytap.nearx.cloudconfig.bean.toBuffer
import com.heytap.nearx.cloudconfig.bean.toGzip
import com.heytap.nearx.cloudconfig.bean.toSink
import com.heytap.nearx.cloudconfig.bean.toSource
import com.heytap.nearx.cloudconfig.datasource.DirConfig
import com.heytap.nearx.cloudconfig.stat.TaskStat
import java.io.File
import android.database.SQLException
import java.util.concurrent.atomic.AtomicBoolean

class DatabaseHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, Pair<Boolean, String>> {

    override fun configId(): String = configItem.configId

    private var isInitializing = AtomicBoolean(false)

    /**
     * Forced non-null, so reading configId or the path throws if the download carried no
     * updateConfig.
     */
    private val configItem by lazy { data.updateConfig!! }

    private val logic: RealExecutor<SourceDownRet, Pair<Boolean, String>> by lazy {
        object : RealExecutor<SourceDownRet, Pair<Boolean, String>>(this) {}
    }

    /**
     * The target path is built from the config's id, version and type.
     */
    private fun databasePath(): String = dirConfig.filePath(
        configItem.configId,
        configItem.configVersion,
        configItem.configType
    )

    /**
     * Returns the database file, or null when the download is invalid or unpacking throws; a
     * thrown error is passed to stat.
     */
    private fun decompress(inData: SourceDownRet): File? {
        if (inData.isDataValid) {
            stat?.setStep(2)
            val beginInitializing = isInitializing.compareAndSet(false, true)
            val databasePath = databasePath()
            val dbFile = File(databasePath)
            // Another run is already handling this database: just drop the downloaded temp file
            if (beginInitializing.not() && dbFile.exists()) {
                val srcFile = File(inData.tempConfigFile)
                if (srcFile.exists()) srcFile.delete()
                return dbFile
            }
            dbFile.parentFile?.apply {
                if (exists().not()) mkdirs()
            }
            try {
                // Streams the temp file through the gzip source into the database file; use closes
                // both streams even if writeAll throws, and the temp file is deleted only after a
                // full copy.
                dbFile.toSink().toBuffer().use { buffer ->
                    File(inData.tempConfigFile!!).toSource().toGzip().use { gzipSource ->
                        buffer.writeAll(gzipSource)
                        buffer.flush()
                    }
                }
                File(inData.tempConfigFile).delete()
                return dbFile
            } catch (ex: Throwable) {
                stat?.onException(ex)
            }
        }
        return null
    }

    private fun onConfigure(databaseFile: File): Boolean {
        if (databaseFile.exists()) {
            stat?.setStep(3)
            try {
                databaseFile.setWritable(true)
                val sqLiteDatabase: SQLiteDatabase =
                    SQLiteDatabase.openDatabase(
                        databaseFile.absolutePath, null,
                        SQLiteDatabase.OPEN_READONLY
                    )
                // Cleared only after the open succeeds, so a later run may rewrite the file; if
                // openDatabase throws, the flag stays set.
                isInitializing.set(false)
                if (sqLiteDatabase.isOpen) {
                    sqLiteDatabase.close()
                    stat?.setStep(4, databasePath())
                    return true
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
        return false
    }

    fun enqueue(callback: Callback<Pair<Boolean, String>>) {
        logic.enqueue(callback)
    }

    fun execute(): Pair<Boolean, String> {
        return logic.execute()
    }

    override fun process(): Pair<Boolean, String> {
        val dbFile = decompress(data)
        val onConfig = dbFile?.let { onConfigure(it) } ?: false
        return Pair(onConfig, databasePath())
    }


}

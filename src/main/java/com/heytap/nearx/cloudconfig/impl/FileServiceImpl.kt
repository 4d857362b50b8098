/*
 * Keeps an in-memory map from config id to its downloaded File and lets callers either read it
 * once or observe it. The map is filled only through watch, which hooks the file-change callbacks
 * of file and plugin-file entity providers; each changed file is stored and then pushed to the
 * Observable kept for that id. observeFile builds that Observable lazily, and file() serves reads
 * from the same map.
 */
package com.heytap.nearx.cloudconfig.impl

import logging.Logger
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.api.FileService
import com.heytap.nearx.cloudconfig.observable.Observable
import com.heytap.nearx.cloudconfig.observable.OnSubscribe
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal class FileServiceImpl(
    private val cloudconfig: CloudConfigCtrl,
    private val logger: Logger
) : FileService {

    /**
     * Filled only by the change callbacks set up in watch, so an id stays absent until its
     * provider reports a file.
     */
    private val fileMap = ConcurrentHashMap<String, File>()

    private val configObservableMap =
        ConcurrentHashMap<String, Observable<File>>()

    /**
     * Returns the cached file; on a miss it asks the controller to preload the config and returns
     * null, so a caller must retry later or observe instead.
     */
    override fun file(configId: String): File? {
        val file = fileMap[configId]
        if (file != null) {
            return file
        }
        cloudconfig.preloadIfConfigUnExists(configId)
        print("config【$configId】 is uncached, check file online .. ")
        return null
    }

    override fun listFiles(): List<File> {
        return fileMap.values.toList()
    }

    override fun observeFile(configId: String): Observable<File> {
        // One Observable is reused per id; its dispose callback removes the entry, so the next
        // call builds a fresh Observable and a fresh entity provider.
        return configObservableMap.getOrPut(configId) {
            cloudconfig.newEntityProvider(configId, 2)
            Observable.create(object : OnSubscribe<File> {
                // A new subscriber gets the currently cached file at once, or nothing if none is
                // cached yet.
                override fun call(subscriber: (File) -> Unit) {
                    file(configId)?.run {
                        subscriber(this)
                    }
                }
            }) {
                configObservableMap.remove(configId)
            }
        }
    }

    internal fun watch(provider: EntityProvider<*>) {
        if (provider is EntityFileProvider) {
            // The file is stored and emitted only when it differs by equals from the cached one,
            // so repeated reports of the same file fire nothing.
            provider.observeFileChanged { configId, file ->
                if (fileMap[configId] != file) {
                    fileMap[configId] = file
                    configObservableMap.filterKeys { it == configId }.values.forEach {
                        it.invoke(file)
                    }
                    print("on File configChanged: $configId -> $file ..")
                }
            }
        }
        if (provider is EntityPluginFileProvider) {
            provider.observeFileChanged { configId, file ->
                if (fileMap[configId] != file) {
                    fileMap[configId] = file
                    configObservableMap.filterKeys { it == configId }.values.forEach {
                        it.invoke(file)
                    }
                    print("on File configChanged: $configId -> $file ..")
                }
            }
        }
    }

    private fun print(msg: Any?, tag: String = "FileService") {
        logger.verbose(tag, msg.toString())
    }
}

/*
 * Contract for product resource lookup and downloads, with one process-wide instance built lazily
 * by ServiceFactory. PRE_INDEX goes to BaseRepository, and the three message codes follow directly
 * after it, shared by the client and server implementations for routing.
 */
package app.resource

import app.feature.BaseRepository
import app.provider.ServiceFactory
import java.util.concurrent.CompletableFuture

abstract class ResourceRepository : BaseRepository(PRE_INDEX) {

    /**
     * 获取耳机资源信息
     */
    abstract fun getResource(cId: Int, pId: String?): ProductResource?

    /**
     * 下载默认资源
     */
    abstract fun downloadDefaultSource(cId: Int, pId: String?): CompletableFuture<Void>

    /**
     * 下载耳机图片，视频资源
     */
    abstract fun downloadSource(cId: Int, pId: String?): CompletableFuture<Void>

    companion object {
        private const val PRE_INDEX = 11000
        const val MESSAGE_FETCH_RESOURCE = 11001
        const val MESSAGE_DOWNLOAD_DEFAULT = 11002
        const val MESSAGE_DOWNLOAD_RESOURCE = 11003

        // SYNCHRONIZED makes concurrent first calls build a single instance; if the factory result
        // is not a ResourceRepository, first access throws ClassCastException.
        private val sInstance: ResourceRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceFactory(25).invoke() as ResourceRepository
        }

        fun getInstance(): ResourceRepository = sInstance
    }
}

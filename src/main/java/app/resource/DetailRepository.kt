/*
 * Serves product resources. getResource reads from a concurrent cache, and download requests
 * arrive as messages. Lookups use the key from CacheKeys.buildCacheKey and return the entry's
 * clone() result when it is a ProductResource. Each download chains a DownloadRepository future
 * into an async mapping step and an exceptionally handler. handleMessage hands that future to
 * MessengerServerHelper.completeMessageWith together with the incoming message.
 */
package app.resource

import android.os.Message
import app.async.MessengerServerHelper
import carousel.MelodyCallbackTask
import app.detail4.MappingFunction
import app.dispatch2.ResourceLoadFunction
import app.download.DownloadRepository
import app.hearing.ResultMapper2
import app.melody.DispatchFunction
import app.ui.events.HeadsetSpatialFunction
import com.oplus.melody.common.util.LogUtil
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

class DetailRepository : ResourceRepository() {
    @JvmField
    val cache = ConcurrentHashMap<String, ProductResource>()

    override fun getResource(cId: Int, pId: String?): ProductResource? {
        val resource: ProductResource? = cache[CacheKeys.buildCacheKey(cId, pId)]
        val copy: Any? = resource?.clone()
        // A missing entry yields null through the safe call; a clone of another type also yields
        // null through the safe cast.
        return copy as? ProductResource
    }

    override fun downloadDefaultSource(cId: Int, pId: String?): CompletableFuture<Void> {
        if (LogUtil.isDebug()) {
            LogUtil.d("DetailRepository", "downloadDefaultSource, pid: $pId, cId: $cId")
        }
        return DownloadRepository.getInstance().downloadControl(cId, pId)
            .thenApplyAsync(DispatchFunction(ResourceLoadFunction(pId, cId, 2, this), 26))
            .exceptionally(ResultMapper2(this, pId, cId, 2)) as CompletableFuture<Void>
    }

    override fun downloadSource(cId: Int, pId: String?): CompletableFuture<Void> {
        // Fixed file type passed to downloadResource; the debug log labels it modelId.
        val fileType = 14
        if (LogUtil.isDebug()) {
            LogUtil.d("DetailRepository", "downloadSource, pid: $pId, cId: $cId, modelId: $fileType")
        }
        return DownloadRepository.getInstance().downloadResource(
            cId,
            fileType,
            pId
        ).thenApplyAsync(
            MappingFunction(
                MelodyCallbackTask(
                    pId,
                    cId,
                    5,
                    this
                ),
                8
            )
        ).exceptionally(
            HeadsetSpatialFunction(
                this,
                pId,
                cId,
                2
            )
        ) as CompletableFuture<Void>
    }

    override fun handleMessage(msg: Message): Boolean {
        val data = msg.data
        // Both download codes read the product id from "arg1" and the color id from "arg2". Any
        // other code, MESSAGE_FETCH_RESOURCE included, returns false.
        return when (msg.what) {
            MESSAGE_DOWNLOAD_DEFAULT -> {
                val pId = data.getString("arg1")
                // Bundle.getInt gives 0 when "arg2" is absent; getString above gives null.
                val cId = data.getInt("arg2")
                MessengerServerHelper.completeMessageWith(msg, downloadDefaultSource(cId, pId), null)
                true
            }

            MESSAGE_DOWNLOAD_RESOURCE -> {
                val pId = data.getString("arg1")
                val cId = data.getInt("arg2")
                MessengerServerHelper.completeMessageWith(msg, downloadSource(cId, pId), null)
                true
            }
            else -> false
        }
    }

    object CacheKeys {

        /**
         * 构建缓存Key
         */
        @JvmStatic
        fun buildCacheKey(cId: Int, pId: String?): String {
            // Example: pId "abc" with cId 3 gives "abc&3", and a null pId gives "null&3".
            // Locale.ENGLISH keeps the digits ASCII on every device locale.
            return String.format(Locale.ENGLISH, "%s&%d", pId, cId)
        }
    }

}

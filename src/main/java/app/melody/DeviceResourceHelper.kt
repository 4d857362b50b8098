/*
 * Supplies image and video URIs for earphone product cards and shares them with other apps. Image
 * lookups first start a background download of the product card config. They then return any
 * cached string for the device address, or fall back to a bundled asset copied into app storage
 * and exposed through a FileProvider URI. Download futures are kept per product and color for one
 * minute, so repeated requests reuse one download. The grant methods move a URI to this app's
 * provider authority before granting read and write access.
 */
package app.melody

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import app.cardconfig.ProductCardConfig
import app.download.DownloadRepository
import app.melody.task.WhitelistRepository
import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.FileCopyUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.function.Function

/**
 * Headphone box / capsule image + video URI helper.
 */
object DeviceResourceHelper {
    /**
     * Keyed by productId and colorId joined with an underscore. An expired or failed entry is
     * replaced on the next request, not removed.
     */
    private val futureCache: ConcurrentHashMap<String, ControlSourceValue> = ConcurrentHashMap()

    @JvmStatic
    fun getCapsuleImageUri(colorId: Int, address: String?, productId: String?): String {
        // The returned future is not awaited: this only starts the download and task, and the
        // cache read below sees whatever is stored at this moment.
        requestBoxImage(colorId, address, productId)
        val cachedImage = getCachedBoxImage(colorId, address, productId)
        if (!cachedImage.isNullOrEmpty()) return cachedImage

        val context = AppContextHolder.context
        var fileName = "melody_ui_img_capsule.webp"

        // Picks the asset by config type: "N" gives the neck variant and an OWS type gives the OWS
        // variant. Anything else, or no productId, keeps the default name.
        if (!productId.isNullOrEmpty()) {
            val configType: String = WhitelistRepository.getInstance().getConfigType(productId)
            fileName = when {
                "N" == configType -> "melody_ui_neck_img_capsule.webp"
                WhitelistUtils.isOwsType(configType) -> "melody_ui_ows_img_capsule.webp"
                else -> fileName
            }
        }

        // The asset is copied once into filesDir and reused afterwards; an existing copy is not
        // refreshed.
        val file = File(context.filesDir, "android_asset_export/$fileName")
        if (!file.exists()) {
            context.assets.open("export/$fileName").use { stream ->
                FileCopyUtils.copy(file, stream)
            }
        }

        return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file).toString()
    }

    @JvmStatic
    fun getCachedBoxImage(colorId: Int, address: String?, productId: String?): String? {
        // Returns an empty string, not null, for a missing address or productId or a colorId of
        // -1. Only the address goes into the key, so colorId and productId serve just as checks.
        if (address.isNullOrEmpty() || productId.isNullOrEmpty() || colorId == -1) {
            return ""
        }
        val key = MelodyAlivePreferencesHelper.g(7, address)
        return MelodyAlivePreferencesHelper.e().getString(key, "")
    }

    @JvmStatic
    fun getCachedCapsuleVideo(colorId: Int, address: String?, productId: String?): String? {
        if (address.isNullOrEmpty() || productId.isNullOrEmpty() || colorId == -1) {
            return ""
        }
        // Same as getCachedBoxImage, but with 8 in place of 7 in the key call.
        val key = MelodyAlivePreferencesHelper.g(8, address)
        return MelodyAlivePreferencesHelper.e().getString(key, "")
    }

    /** Loads the image (or the video's first frame) at [uri] into Glide's cache, so the card shows it at once. */
    @JvmStatic
    fun preload(uri: String) {
        Glide.with(AppContextHolder.context).load(Uri.parse(uri)).preload()
    }

    @JvmStatic
    fun grantHeyTapBoxUri(boxUriStr: String) {
        grantBoxUriPermission("com.heytap.headset", boxUriStr)
    }

    @JvmStatic
    fun grantMyDevicesBoxUri(boxUriStr: String) {
        grantBoxUriPermission("com.heytap.mydevices", boxUriStr)
    }

    @JvmStatic
    fun grantBoxUriPermission(targetPackage: String?, boxUriStr: String) {
        var uri = Uri.parse(boxUriStr)
        val context = AppContextHolder.context
        val authority = getFileProviderAuthority(context)

        if (authority != uri.authority) {
            LogUtil.v("DeviceResUtils", "grantUriPermissionToHeyMelody unexpected authority ${uri.authority}")
            uri = uri.buildUpon().authority(authority).build()
        }

        AppContextHolder.context.grantUriPermission(targetPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    @JvmStatic
    fun getFileProviderAuthority(context: HeyMelodyApplication): String {
        // Both getCapsuleImageUri and grantBoxUriPermission use this, so URIs that are built and
        // URIs that are granted carry the same authority.
        return context.packageName + ".fileProvider"
    }

    @JvmStatic
    fun requestBoxImage(colorId: Int, address: String?, productId: String?): CompletableFuture<*> {
        // Invalid input gives an already completed future holding an empty string, so callers can
        // chain on it without a null check.
        if (address.isNullOrEmpty() || productId.isNullOrEmpty() || colorId == -1) {
            LogUtil.e("DeviceResUtils", "requestBoxImage address = $address, productId = $productId, colorId = $colorId", null)
            return CompletableFuture.completedFuture("")
        }
        val future = fetchDeviceResource(colorId, productId)
        // The task runs on the common async pool once the config arrives. Argument 0 here, against
        // 1 in requestCapsuleVideo, is the only difference between the two requests.
        return future.thenApplyAsync(
            Function<ProductCardConfig, Any?> { config -> DeviceResourceTask(address, productId, colorId, 0).invoke(config) }
        )
    }

    @JvmStatic
    fun requestCapsuleVideo(colorId: Int, address: String?, productId: String?): CompletableFuture<*> {
        if (address.isNullOrEmpty() || productId.isNullOrEmpty() || colorId == -1) {
            LogUtil.e("DeviceResUtils", "requestCapsuleVideo address = $address, productId = $productId, colorId = $colorId", null)
            return CompletableFuture.completedFuture("")
        }
        val future = fetchDeviceResource(colorId, productId)
        return future.thenApplyAsync(
            Function<ProductCardConfig, Any?> { config -> DeviceResourceTask(address, productId, colorId, 1).invoke(config) }
        )
    }

    private fun fetchDeviceResource(colorId: Int, productId: String): CompletableFuture<ProductCardConfig> {
        val key = "${productId}_$colorId"
        val entry = futureCache[key]
        // A cached future is reused while it has not failed and its minute has not passed. A
        // future still running also counts, so callers within that minute share one download.
        if (entry != null && !entry.future.isCompletedExceptionally && entry.expiresAtNanos >= System.nanoTime()) {
            return entry.future
        }

        val future = DownloadRepository.getInstance().downloadControl(colorId, productId)
        // thenApplyAsync with identity wraps the download in a new future, and that new future is
        // the one stored and returned.
        val newEntry = ControlSourceValue((future as CompletableFuture<ProductCardConfig>).thenApplyAsync(Function.identity()))
        futureCache[key] = newEntry
        return newEntry.future
    }

    data class ControlSourceValue(
        val future: CompletableFuture<ProductCardConfig>,
    ) {
        /**
         * Fixed at construction to one minute after creation, and compared with System.nanoTime in
         * fetchDeviceResource.
         */
        val expiresAtNanos: Long = System.nanoTime() + TimeUnit.MINUTES.toNanos(1)
    }
}

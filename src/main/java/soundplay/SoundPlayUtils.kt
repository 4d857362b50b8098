/*
 * Helpers for the sound player that hold no state. One downloads a picture into a temporary file,
 * one formats a length in milliseconds as minutes and seconds, and one wraps a zen-mode entry as a
 * Media3 MediaItem pointing at a local file.
 */
package soundplay

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.net.data.ZenModeInfoDO
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Locale
import kotlin.math.ceil

object SoundPlayUtils {

    /**
     * Blocks the calling thread until the download ends. A null url does nothing, and errors are
     * logged, not thrown. Every call with the same key writes to the same "<key>_temp.jpg" file,
     * replacing its content.
     */
    fun downloadTemporaryPicture(key: String, url: String?) {
        if (url != null) {
            val zenModeRepository = ZenModeRepository.getInstance()
            val file = ZenModeRepository.getFile("${key}_temp.jpg")
            try {
                URL(url).openStream().use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        // The use blocks close both streams on success and on error.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        outputStream.flush()
                    }
                }
                LogUtil.d("SoundPlayUtils", "downloadTemporaryPicture: downloaded image from $url to ${file.absolutePath}")
            } catch (e: Exception) {
                LogUtil.e("SoundPlayUtils", "downloadTemporaryPicture: failed to download image from $url", e)
            }
        }
    }

    /**
     * Negative input gives an empty string, and partial seconds round up. For example, 61500 ms
     * becomes 62 s, shown as "01:02", and 0 gives "00:00".
     */
    fun formatDuration(durationMs: Long): String {
        if (durationMs < 0) return ""
        val totalSeconds = ceil(durationMs.toDouble() / 1000).toInt()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // Minutes above 100 are padded to three digits, so 6060000 ms gives "101:00". Two-digit
        // padding never truncates, so 100 minutes also shows "100:00".
        return if (minutes > 100) String.format(Locale.ENGLISH, "%03d:%02d", minutes, seconds)
        else String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
    }

    fun buildMediaItem(file: File?, item: ZenModeInfoDO): MediaItem {
        // The item's URI is the local file, while backgroundUrl is kept only in the metadata
        // extras under "video_player_file_key".
        val videoUrlUri = Uri.fromFile(file)
        val extra = Bundle().apply {
            putString("video_player_file_key", item.backgroundUrl)
        }
        // resId becomes the media id and must be set. A null resId throws NullPointerException
        // here.
        val resId = item.resId!!
        val imgUrl = item.imgUrl
        val mediaMetadata = MediaMetadata.Builder()
            .setTitle(item.name)
            // A null imgUrl leaves the artwork unset.
            .setArtworkUri(if (imgUrl != null) Uri.parse(imgUrl) else null)
            .setExtras(extra)
            .build()
        return MediaItem.Builder()
            .setMediaId(resId)
            .setUri(videoUrlUri)
            .setMediaMetadata(mediaMetadata)
            .build()
    }
}

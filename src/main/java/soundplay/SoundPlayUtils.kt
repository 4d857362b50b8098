package soundplay

import A3.N_2
import android.net.Uri
import android.os.Bundle
import app.util.convert.n_2
import app.util.convert.q_2
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.net.data.ZenModeInfoDO
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import app.media.util.a_2
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Collections
import java.util.Locale
import kotlin.math.ceil

object SoundPlayUtils {

    /**
     * A null url does nothing. Failures are logged, not thrown.
     */
    fun downloadTemporaryPicture(key: String, url: String?) {
        if (url != null) {
            val zenModeRepository = ZenModeRepository.getInstance()
            // An existing file with this name is overwritten.
            val file = ZenModeRepository.getFile("${key}_temp.jpg")
            try {
                URL(url).openStream().use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        // Copies in 8 KB chunks until read() returns -1 at end of stream.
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
     * Negative durations return "". Partial seconds round up: 1001 ms gives 2 s, "00:02", and
     * 61000 ms gives "01:01".
     */
    fun formatDuration(durationMs: Long): String {
        if (durationMs < 0) return ""
        val totalSeconds = ceil(durationMs.toDouble() / 1000).toInt()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // Above 100 minutes the minutes get at least three digits: 6060000 ms gives "101:00".
        // Locale.ENGLISH keeps ASCII digits.
        return if (minutes > 100) String.format(Locale.ENGLISH, "%03d:%02d", minutes, seconds)
        else String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
    }

    fun buildMediaItem(file: File?, item: ZenModeInfoDO): n_2 {
        val videoUrlUri = Uri.fromFile(file)
        val extra = Bundle().apply {
            // backgroundUrl travels in the metadata extras under this key.
            putString("video_player_file_key", item.backgroundUrl)
        }
        val clippingBuilder = n_2.c_2.a_2()
        val drmBuilder = n_2.e_2.a_2()
        val streamKeys = Collections.EMPTY_LIST
        val subtitleConfigurations = N_2.k
        val liveBuilder = n_2.f_2.a_2()
        val requestMetadata = n_2.h.d
        // resId is required; a null value throws NullPointerException.
        val resId = item.resId!!
        val metadataBuilder = q_2.a_2()
        metadataBuilder.a = item.name
        val imgUrl = item.imgUrl
        // A null imgUrl leaves metadataBuilder.m null.
        metadataBuilder.m = if (imgUrl != null) Uri.parse(imgUrl) else null
        metadataBuilder.H = extra
        val mediaMetadata = q_2(metadataBuilder)
        a_2.g(drmBuilder.b == null || drmBuilder.a != null)
        val localConfiguration = if (videoUrlUri != null) {
            n_2.g_2(
                videoUrlUri, null, if (drmBuilder.a != null) n_2.e_2(drmBuilder) else null, null, streamKeys, null,
                subtitleConfigurations, -9223372036854775807L
            )
        } else null
        return n_2(resId, n_2.d_2(clippingBuilder), localConfiguration, n_2.f_2(liveBuilder), mediaMetadata, requestMetadata)
    }
}

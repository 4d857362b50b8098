/*
 * Decides whether immersive sound recording can use an earphone, either the active one or one
 * given by address. Both methods stop at the first failed gate. The gates are the
 * audioSpatializerRecord feature flag, the earphone lookup, a headset sound-record status of 1,
 * and an immersive-record whitelist value that converts to true. The last two are
 * isRenmeZoOpen(address, "soundRecord") returning false and a stored headset record mode of 2. The
 * first method returns the address or null; the second returns a boolean.
 */
package record

import android.text.TextUtils
import app.async.FeatureOptions
import app.quaverex.EventSource
import app.melody.PrivacyPreferences
import app.melody.task.WhitelistRepository
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository

object RecordUtils {

    @JvmStatic
    fun getBinauralRecordConnectedAddress(): String? {
        if (!FeatureOptions.audioSpatializerRecord) {
            LogUtil.debug("RecordUtils", "getBinauralRecordConnectedAddress isImmersiveRecordSupport is false!")
            return null
        }
        // Uses the active earphone, not a caller-given address; no active earphone gives null.
        val earphoneDto = EarphoneRepository.getInstance().getActiveEarphone()
        if (earphoneDto == null) {
            LogUtil.debug("RecordUtils", "getBinauralRecordConnectedAddress no binaural record active earphone!")
            return null
        }
        val address = earphoneDto.getMacAddress()
        // A null or empty address stops here, before the address-keyed checks below.
        if (TextUtils.isEmpty(address)) {
            LogUtil.warn("RecordUtils", "getBinauralRecordConnectedAddress adr is empty!")
            return null
        }
        LogUtil.debug("RecordUtils", "getBinauralRecordConnectedAddress earphone! ${LogUtil.maskAddress(earphoneDto.getMacAddress())}")
        if (earphoneDto.getHeadsetSoundRecordStatus() != 1) {
            LogUtil.debug("RecordUtils", "getBinauralRecordConnectedAddress sound record switch is not open!")
            return null
        }
        val whitelistConfig = WhitelistRepository.getInstance().findConfig(earphoneDto.getProductId(), earphoneDto.getName())
        val immersive = whitelistConfig?.getFunction()?.getImmersiveRecord()
        // A missing config, function or immersive value, or one that toBoolean turns into false,
        // falls through to the final null.
        if (immersive != null && WhitelistUtils.toBoolean(immersive, false)) {
            if (EventSource.ToneDownloaderCompanion.instance.isRenmeZoOpen(earphoneDto.getMacAddress(), "soundRecord")) {
                LogUtil.debug("RecordUtils", "getBinauralRecordConnectedAddress lea is open")
                return null
            }
            val readMode = PrivacyPreferences.getHeadsetRecordMode(earphoneDto.getMacAddress())
            // Only mode 2 passes; any other stored mode, such as 0 or 1, gives null.
            if (readMode != 2) {
                LogUtil.warn("RecordUtils", "getBinauralRecordConnectedAddress current mode not immersive!")
                return null
            }
            LogUtil.debug("RecordUtils", "getBinauralRecordConnectedAddress return true!")
            return earphoneDto.getMacAddress()
        }
        LogUtil.debug("RecordUtils", "getBinauralRecordConnectedAddress config not support immersiveRecord!")
        return null
    }

    @JvmStatic
    fun isImmersiveRecordAvailable(adr: String): Boolean {
        if (!FeatureOptions.audioSpatializerRecord) {
            LogUtil.debug("RecordUtils", "isImmersiveRecordAvailable isImmersiveRecordSupport is false!")
            return false
        }
        // Looks the earphone up by the given address, so it can answer for one that is not active,
        // and it has no separate empty-address check.
        val earphoneDto = EarphoneRepository.getInstance().getEarphone(adr)
        if (earphoneDto == null) {
            LogUtil.debug("RecordUtils", "isImmersiveRecordAvailable earphoneDTO is null!!")
            return false
        }
        LogUtil.debug("RecordUtils", "isImmersiveRecordAvailable hfp active earphone!${LogUtil.maskAddress(earphoneDto.getMacAddress())}")
        if (earphoneDto.getHeadsetSoundRecordStatus() != 1) {
            LogUtil.debug("RecordUtils", "isImmersiveRecordAvailable sound record switch is not open!")
            return false
        }
        val whitelistConfig = WhitelistRepository.getInstance().findConfig(earphoneDto.getProductId(), earphoneDto.getName())
        val immersive = whitelistConfig?.getFunction()?.getImmersiveRecord()
        if (immersive != null && WhitelistUtils.toBoolean(immersive, false)) {
            if (EventSource.ToneDownloaderCompanion.instance.isRenmeZoOpen(earphoneDto.getMacAddress(), "soundRecord")) {
                LogUtil.debug("RecordUtils", "isImmersiveRecordAvailable lea is open")
                return false
            }
            val readMode = PrivacyPreferences.getHeadsetRecordMode(earphoneDto.getMacAddress())
            LogUtil.info("RecordUtils", "isImmersiveRecordAvailable mode=$readMode")
            // The mode is logged, then compared; only 2 gives true.
            return readMode == 2
        }
        LogUtil.debug("RecordUtils", "isImmersiveRecordAvailable config not support immersiveRecord!")
        return false
    }
}

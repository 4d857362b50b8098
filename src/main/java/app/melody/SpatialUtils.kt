/*
 * Works out a spatial audio type code for an earphone or for the phone, and whether the phone
 * itself should provide spatial audio. Earphone answers come from the repository's DTO. Phone
 * answers come from the Spatializer on API 33 and above, plus a vendor audio parameter for the
 * desired head-tracking mode. Codes are -1 for no answer, 0 for off, 1 for enabled without head
 * tracking and 2 for head tracking in use.
 */
package app.melody

import android.bluetooth.BluetoothAdapter
import android.media.AudioManager
import android.os.Build
import app.melody.task.WhitelistRepository
import app.provider.ServiceFactory
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils

object SpatialUtils {

  /**
   * This is resolved once on first use and may be null, so every caller uses null-safe access.
   */
  private val audioManager: Any? by lazy { ServiceFactory(8).invoke() }

  fun getAudioManager(): AudioManager? = audioManager as AudioManager?

  @JvmStatic
  fun getSpatialType(address: String?, isPhone: Boolean): Int {
    if (!isPhone) {
      // If no earphone matches the address, execution falls through and the method returns -1.
      val dto = EarphoneRepository2.getInstance().findEarphone(address)
      if (dto != null) {
        // With capability 298 the device's own headsetSpatialType is returned unchanged; otherwise
        // spatialSoundStatus 1 maps to 1 and anything else to 0.
        if (EarphoneUtils.hasCapability(298, dto.earCapability)) {
          return dto.headsetSpatialType
        }
        return if (dto.spatialSoundStatus == 1) 1 else 0
      }
    } else if (Build.VERSION.SDK_INT >= 33) {
      var headTrackingType = 0
      if (getAudioManager()?.spatializer?.isEnabled == true &&
          getAudioManager()?.spatializer?.isHeadTrackerAvailable == true && isHeadTrackerMode()) {
        // This needs all three conditions: enabled, tracker available and desired mode 1.
        headTrackingType = 2
      }
      // Enabled spatializer without head tracking in use reports 1
      val spatialType =
          if (getAudioManager()?.spatializer?.isEnabled == true &&
              (getAudioManager()?.spatializer?.isHeadTrackerAvailable == false ||
                  (getAudioManager()?.spatializer?.isHeadTrackerAvailable == true && !isHeadTrackerMode()))) {
            1
          } else {
            // For example, a disabled spatializer fails both tests and gives 0, while enabled with
            // a tracker and mode 1 gives 2.
            headTrackingType
          }
      val isAvailable = getAudioManager()?.spatializer?.isAvailable
      val isEnabled = getAudioManager()?.spatializer?.isEnabled
      val isHeadTracker = getAudioManager()?.spatializer?.isHeadTrackerAvailable
      LogUtil.v(
        "SpatialUtils",
        "updateSpatializerType, isAvailable: $isAvailable, isEnabled: $isEnabled, isHeadTrackerAvailable: $isHeadTracker, spatialType: $spatialType"
      )
      return spatialType
    }
    return -1
  }

  fun isHeadTrackerMode(): Boolean {
    // A null manager or reply gives false.
    val parameters = getAudioManager()?.getParameters("OPLUS_AUDIO_GET_SPATIALIZER_AUDIO;getDesiredHeadTrackingMode")
    if (parameters != null) {
      LogUtil.i("SpatialUtils", "isHeaderTrackerMode: $parameters")
      // Only a reply that parses exactly to 1 counts; empty or non-numeric text gives false.
      if (parameters.toIntOrNull() == 1) {
        return true
      }
    }
    return false
  }

  @JvmStatic
  fun isPhoneSupportSpatial(address: String?): Boolean {
    if (Build.VERSION.SDK_INT <= 32) return false
    val appContext = AppContextHolder.context
    // This package always answers false.
    if ("com.heytap.headset" == appContext.getPackageName()) {
      LogUtil.i(
        "SpatialUtils",
        "isPhoneSupportSpatial, hey melody do not support phone spatial"
      )
      return false
    }
    // The whitelist is consulted only for a valid address. If earphone-first spatial is enabled
    // there, the phone defers and returns false, and a missing config passes -1 as the function
    // value.
    if (BluetoothAdapter.checkBluetoothAddress(address)) {
      val firstPass = WhitelistRepository.getInstance().loadConfig(address)
      val spatialEarphoneFirst = firstPass?.function?.spatialEarphoneFirst ?: -1
      if (WhitelistUtils.isFunctionEnabled(spatialEarphoneFirst, WhitelistUtils.functionState(firstPass))) {
        LogUtil.i("SpatialUtils", "isPhoneSupportSpatial, use earphone spatial first")
        return false
      }
    }
    val audioManager = getAudioManager()
    var isAvailable = false
    // The final answer is Spatializer.isAvailable, and a null manager counts as false.
    if (audioManager?.spatializer?.isAvailable == true) {
      isAvailable = true
    }
    LogUtil.i("SpatialUtils", "isPhoneSupportSpatial, phone spatial audio support: $isAvailable")
    return isAvailable
  }

}

/*
 * Decides whether the speech assistant's multi-conversation (full duplex) switch can be offered.
 * Two secure settings are read with -1 as the default, so only a stored 1 counts. The installed
 * assistant version is compared with "12.6.0". hasMultiConversationSwitch first asks a provider
 * cache, falls back to the setting, and then also requires the version check to pass.
 */
package app.melody

import android.os.Bundle
import android.provider.Settings
import com.oplus.melody.common.addon.MelodyAppCacheManager
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil

object SpeechAssistUtils {
  
  @JvmStatic
  fun isMultiConversationSwitchOn(): Boolean {
    val value = Settings.Secure.getInt(AppContextHolder.context.contentResolver, "speech_full_duplex_switch_state", -1)
    LogUtil.d("SpeechAssistUtils", "getSpeechMultiConversationSwitch switch = $value")
    return value == 1
  }
  
  @JvmStatic
  fun isSpeechAssistVersionSupported(): Boolean {
    val speechAssistVersionName = DeviceFeatureUtils.getPackageVersionName(AppContextHolder.context, "com.heytap.speechassist")
    val versionResult = DeviceFeatureUtils.compareVersion("12.6.0", speechAssistVersionName)
    // A non-negative compareVersion result is treated as supported.
    val isSupported = versionResult >= 0
    LogUtil.d("SpeechAssistUtils", "isNewVersion126 = $isSupported")
    return isSupported
  }
  
  @JvmStatic
  fun hasMultiConversationSetting(): Boolean {
    val result = Settings.Secure.getInt(AppContextHolder.context.contentResolver, "is_support_full_duplex", -1)
    LogUtil.d("SpeechAssistUtils", "isSpeechAssistHasMultiConversationSwitch switch = $result")
    return result == 1
  }
  
  @JvmStatic
  fun hasMultiConversationSwitch(): Boolean {
    // Falls back to the settings value when the cache has no entry or the query fails
    val serverPackage = "com.heytap.speechassist"
    
    val isSpeechAssistHasMultiConversationSwitch = try {
      MelodyAppCacheManager.queryProviderCache("query", Bundle().apply {
        putString("server_pkg", serverPackage)
        putString("client_pkg", "com.oplus.melody")
        // The app version is initialised lazily here so that client_version is filled before the
        // query.
        if (DeviceFeatureUtils.appVersionName == null) {
          DeviceFeatureUtils.initAppVersion(AppContextHolder.context)
        }
        putString("client_version", DeviceFeatureUtils.appVersionName)
        putString("uri", "content://$serverPackage.provider")
        putString("call_method", "getSpeechAssistStates")
      })?.let {
        // A missing key reads as -1, so the cached answer is false unless it is exactly 1.
        val result = it.getInt("is_support_full_duplex", -1)
        LogUtil.log("SpeechAssistUtils", "isSpeechAssistHasMultiConversationSwitchFromCache cache result = $result")
        result == 1
      } ?: hasMultiConversationSetting().also { LogUtil.log("SpeechAssistUtils", "isSpeechAssistHasMultiConversationSwitchFromCache setting result = $it") }
    } catch (except: Throwable) {
      // Any Throwable, including one from the bundle setup, falls back to the setting value and is
      // logged with the exception.
      hasMultiConversationSetting().also { LogUtil.logThrowable("SpeechAssistUtils", "isSpeechAssistHasMultiConversationSwitchFromCache except setting result = $it", except) }
    }
    
    // This repeats the isSpeechAssistVersionSupported comparison inline without its log line.
    val isSpeechAssistVersionSupported =
      DeviceFeatureUtils.compareVersion("12.6.0", DeviceFeatureUtils.getPackageVersionName(AppContextHolder.context, serverPackage)) >= 0
    // Both conditions must hold, so a cached 1 with a failing version check still returns false.
    val resultCode = isSpeechAssistHasMultiConversationSwitch && isSpeechAssistVersionSupported
    LogUtil.d(
      "SpeechAssistUtils",
      "isSpeechAssistHasMultiConversationSwitch $isSpeechAssistHasMultiConversationSwitch, isSpeechAssistVersionSupport = $isSpeechAssistVersionSupported"
    )
    return resultCode
  }
  
}

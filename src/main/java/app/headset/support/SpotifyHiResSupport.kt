/*
 * Decides whether the hi-res feature can be offered. The whitelist function must be enabled. When
 * checkSpotify is set, the Spotify app must also be installed at a version that passes the
 * comparison with 9.1.14.864. Finally, the earphone must be non-null and report capability 61191.
 */
package app.headset.support

import android.content.Context
import android.text.TextUtils
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import app.model.ModelManager

object SpotifyHiResSupport {
    @JvmStatic
    fun isHiResAvailable(function: WhitelistConfigDTO.Function, earphone: EarphoneDTO?, checkSpotify: Boolean): Boolean {
        ModelManager.getInstance().isSupported()
        if (!WhitelistUtils.isFunctionEnabled(function)) {
            return false
        }

        if (checkSpotify) {
            val context: Context = AppContextHolder.context
            val pkgVer: String = DeviceFeatureUtils.getVersionName(context, "com.spotify.music")

            // Status 2 means the version name is empty, 0 means the comparison returned zero or
            // more, and 1 covers every other result. Only 0 lets the checks continue.
            val installStatus = if (TextUtils.isEmpty(pkgVer)) {
                2  // not installed
            } else {
                val compareResult = DeviceFeatureUtils.compareVersion("9.1.14.864", pkgVer)
                if (compareResult >= 0) 0 else 1
            }

            LogUtil.e("SpyTopHelper", "pkgInstallState, result=$installStatus, SUPPORT_VER=9.1.14.864, versionName=$pkgVer", null)

            if (installStatus != 0) {
                return false
            }
        }

        // A null earphone gives false even when every earlier check passed.
        return earphone != null && EarphoneUtils.isSupportCapability(61191, earphone.earCapability)
    }
}

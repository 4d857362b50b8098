/*
 * Gives the build's fixed settings as a value type with no state: every instance equals every
 * other, `hashCode` uses only constants and a resource id, and `toString` prints the fixed
 * settings.
 */
package app.buildconfig

import com.heytap.headset.R
import app.util.convert.BundleHelper

class AppBuildConfig() {

    /**
     * The flag is ignored, so this builds the same stateless instance as the no-argument
     * constructor.
     */
    constructor(flag: Int) : this()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppBuildConfig) {
            return false
        }
        // No fields are compared, so any two instances are equal.
        return true
    }

    override fun hashCode(): Int {
        // Only constants and the whitelist resource id feed the hash, never instance state, so
        // every instance gets the same value.
        var result = BundleHelper.hashMix(R.array.whitelist_devices, 1646059836, 31)
        result = 31 * (106100L.hashCode() + result) + 1514275
        result = 31 * result - 325765140
        return result
    }

    override fun toString(): String {
        return "AppBuildConfig(" +
                "buildType=release, " +
                "flavorRegion=export, " +
                "flavorProduct=pall, " +
                "accountId=, " +
                "accountKey=, " +
                "whitelistResId=" + R.array.whitelist_devices + ", " +
                "nearxTrackAppId=YOUR_APP_ID, " +
                "nearxTrackAppKey=YOUR_APP_KEY, " +
                "nearxTrackAppSecret=YOUR_APP_SECRET)"
    }

}

/*
 * Builds the base HTTPS URL for the region's earbuds host and returns it with a key part. The key
 * part is picked by hashing the host name and matching it against a fixed table, then
 * Base64-decoded.
 */
package app.url

import android.util.Base64
import com.oplus.melody.common.util.ByteUtils
import com.oplus.melody.common.util.DeviceInfoUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.net.UrlKeyProvider
import java.nio.charset.StandardCharsets

object GlobalUrlProvider : UrlKeyProvider {
  override fun getUrlAndKey(): Pair<String, String> {
    val httpUrl = "iot-earbuds-${DeviceInfoUtils.getRegionCode(DeviceInfoUtils.getRegion())}.api.example"
    var prt = ""
    // The key part is chosen by the SHA-256 of the host name.
    val hashUrl = ByteUtils.hash(httpUrl, "SHA-256")
    // Only the four listed hashes set prt; any other host keeps the initial value, only a warning
    // is logged, and the URL is still returned.
    when (hashUrl) {
      "daa3ce442a9626d1c78652a13cd13140bf0021d09efd0e911e94ac70413c53c4" ->
        prt = "JiolZWFyYnVkcy1PUDZydXMtZWFzdHMqJSQ"
      "9a5a8431f01ed6e12aef05f34dc6bead1ef6b0a45592725dffe15311b8605f1a" ->
        prt = "JiolZWFycGhvbmUtT1A5VTM1NDQqKiUk"
      "5d2979b132ee412c9f4454b8606c869311d8df1693db0938cbdfaa11ca7b9aa3" ->
        prt = "JiolZWFycGhvbmUtT1A2cjg4OHMqKiUk"
      "fae5b3fe7788745986169cc624d8a356212f8778b3a6a3922692df60bb2bfced" ->
        prt = "JiolZWFycGhvbmUtT1A5VTM1NDQqKiUk"
      else -> LogUtil.warn("GlobalUrl", "getKey unknown $httpUrl")
    }
    val baseUrl = "https://$httpUrl/"
    // Decoded with the URL-safe Base64 alphabet and read as UTF-8.
    val partKey = String(Base64.decode(prt, Base64.URL_SAFE), StandardCharsets.UTF_8)
    return Pair(baseUrl, partKey)
  }
}

package app.wellevel

import app.cardconfig.ResourcePathConfig
import app.ui.longpress.LongPressGuide

/**
 * The long-press volume guide's resource config (config.json of the downloaded resource, read
 * with ZipConfigUtils.parseConfig, which sets the root path): the guide image, relative to the
 * root path. LongPressVolumeFragment.loadGuideImage shows it.
 */
class WelleVelInfo : ResourcePathConfig() {
    var longPressGuide: LongPressGuide? = null
}

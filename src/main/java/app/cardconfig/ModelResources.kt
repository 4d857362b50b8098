/*
 * Adds optional 3D and WebP model resources to the path configuration, both null by default.
 */
package app.cardconfig

import com.oplus.melody.model.zipdata.MelodyResourceDO

class ModelResources : ResourcePathConfig() {
    var model3D: MelodyResourceDO? = null
    var modelWebp: MelodyResourceDO? = null
}

/*
 * Holds nullable audio (m4a) and video (mp4) resource entries per spatial-audio state, on top of
 * ResourcePathConfig. SpatialTypeObserver picks one mp4 entry by mode and resolves it against
 * rootPath. It skips the video when that entry is null.
 */
package app.zendedex

import app.cardconfig.ResourcePathConfig
import com.oplus.melody.model.zipdata.MelodyResourceDO

internal class SpatialResourceSet : ResourcePathConfig() {
    public var m4aClosed: MelodyResourceDO? = null
    public var m4aFixed: MelodyResourceDO? = null
    public var m4aFixedV2: MelodyResourceDO? = null
    public var m4aHeader: MelodyResourceDO? = null
    public var m4aHeaderV2: MelodyResourceDO? = null
    public var mp4Closed: MelodyResourceDO? = null
    public var mp4Fixed: MelodyResourceDO? = null
    public var mp4Header: MelodyResourceDO? = null
}

/*
 * Adds optional mic tone resources for on, off and failed states; each stays null until assigned.
 */
package app.cardconfig

import com.oplus.melody.model.zipdata.MelodyResourceDO

class MicToneResources : ResourcePathConfig() {
    var micToneOn: MelodyResourceDO? = null
    var micToneOff: MelodyResourceDO? = null
    var micToneFailed: MelodyResourceDO? = null
}

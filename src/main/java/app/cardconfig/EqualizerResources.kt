/*
 * Adds two optional equaliser resources to the inherited path configuration; both stay null until
 * assigned.
 */
package app.cardconfig

import com.oplus.melody.model.zipdata.MelodyResourceDO

class EqualizerResources : ResourcePathConfig() {
    var equalizerDynaudio: MelodyResourceDO? = null
    var equalizerJoeHisaishi: MelodyResourceDO? = null
}

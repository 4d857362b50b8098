/*
 * Holds four optional resource descriptors on top of ResourcePathConfig; each stays null until
 * assigned.
 */
package app.hearing

import app.cardconfig.ResourcePathConfig
import com.oplus.melody.model.zipdata.MelodyResourceDO

class HearingResources : ResourcePathConfig() {

    var auditionMp3: MelodyResourceDO? = null
    var bgMp4: MelodyResourceDO? = null
    var goldHearingBg: MelodyResourceDO? = null
    var goldHearingBgNight: MelodyResourceDO? = null
}

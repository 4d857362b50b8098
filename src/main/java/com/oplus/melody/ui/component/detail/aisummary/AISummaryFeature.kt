package com.oplus.melody.ui.component.detail.aisummary

import java.util.concurrent.ConcurrentHashMap

/** The AI summary state that each earphone (by address) last reported in its config. */
object AISummaryFeature {
    private val states = ConcurrentHashMap<String, Int>()

    @JvmStatic
    fun setAiSummaryState(address: String?, state: Int) {
        if (address != null) {
            states[address] = state
        }
    }
}

package com.oplus.melody.ui.component.control.guide

import androidx.lifecycle.ViewModel
import app.cardconfig.ProductCardConfig
import app.wellevel.GuideSummary
import app.service.speech.ObservableValue

/**
 * Only holds the two observable values and a flag; no methods act on them.
 */
class EarDetectViewModel : ViewModel() {
    @JvmField
    val earDetectData = ObservableValue<GuideSummary>()
    @JvmField
    val earStateData = ObservableValue<ProductCardConfig>()
    @JvmField
    var test = false
    /** Set by the ear-detect step's Check (DispatchClickListener 28): the detection was asked for. */
    @JvmField
    var detectEnabled = false
    /** The wear step was shown once: a new control-source result goes straight to the next step. */
    @JvmField
    var mEarWearShown = false
}

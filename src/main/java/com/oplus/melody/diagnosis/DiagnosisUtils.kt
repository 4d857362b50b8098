package com.oplus.melody.diagnosis

/**
 * State of the earphone diagnosis screen: while it runs a detection, the discovery dialog and
 * capsules stay away (on pads).
 */
object DiagnosisUtils {
    @Volatile
    private var uiDetecting = false

    fun isDiagnosisUiDetecting(): Boolean = uiDetecting

    fun setDiagnosisUiDetecting(detecting: Boolean) {
        uiDetecting = detecting
    }
}

/*
 * Exposes supportedTypes, the fixed set 16, 17 and 18, as a Java static field.
 */
package com.oplus.melody.ui.component.detail.aitranslation

import com.oplus.melody.ui.base.BaseViewModel

class AITranslationViewModel : BaseViewModel() {

    companion object {
        @JvmField
        val supportedTypes: Set<Int> = setOf(16, 17, 18)
    }
}

/*
 * Pairs a noise-reduction result code with an existence result code, both defaulting to 0.
 */
package com.oplus.melody.model.repository.earphone

import com.oplus.melody.common.data.ObjectCopier

data class NoiseExistResult(var noiseReductionResult: Int = 0,
                       var existResult: Int = 0) : ObjectCopier()

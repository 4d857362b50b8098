package com.oplus.melody.alive.component.ixmelia

import com.oplus.melody.ui.base.BaseViewModel

/**
 * Declares no members; all behavior comes from BaseViewModel.
 */
class GameEqualizerViewModel: BaseViewModel()

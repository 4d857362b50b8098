package com.oplus.melody.alive.component.ixmelia

import base.BaseViewModel

/**
 * Declares no members; all behavior comes from BaseViewModel.
 */
class GameEqualizerViewModel: BaseViewModel()

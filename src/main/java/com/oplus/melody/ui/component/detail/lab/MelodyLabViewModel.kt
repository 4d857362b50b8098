package com.oplus.melody.ui.component.detail.lab

import androidx.lifecycle.ViewModel

/** The lab screen's view model: MelodyLabFragment keeps it for the screen's lifetime and reads the earphone through the repository itself. */
class MelodyLabViewModel : ViewModel()

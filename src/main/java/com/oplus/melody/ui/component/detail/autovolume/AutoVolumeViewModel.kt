/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.oplus.melody.ui.component.detail.autovolume

import com.oplus.melody.ui.base.BaseViewModel

class AutoVolumeViewModel : BaseViewModel()

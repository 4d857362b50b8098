/*
 * Empty view model for sleep detection; all behaviour comes from BaseViewModel.
 */
package com.oplus.melody.ui.component.detail.sleepdetection

import com.oplus.melody.ui.base.BaseViewModel

class SleepDetectionViewModel : BaseViewModel()

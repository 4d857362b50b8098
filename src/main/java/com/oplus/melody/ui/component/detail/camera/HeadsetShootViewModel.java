package com.oplus.melody.ui.component.detail.camera;

import androidx.lifecycle.ViewModel;

/** The view model of the shooting screen, shared with its activity; it holds no state of its own. */
public class HeadsetShootViewModel extends ViewModel {
}

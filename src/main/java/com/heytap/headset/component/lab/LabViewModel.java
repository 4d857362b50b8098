package com.heytap.headset.component.lab;

import androidx.lifecycle.ViewModel;

/** The view model of the lab screen; the screen reads its switches from the model settings. */
public class LabViewModel extends ViewModel {
}

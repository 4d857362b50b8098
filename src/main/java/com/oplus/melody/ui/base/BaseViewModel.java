/*
 * Shared abstract base for the app's ViewModels, adding nothing to ViewModel.
 */
package com.oplus.melody.ui.base;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
}

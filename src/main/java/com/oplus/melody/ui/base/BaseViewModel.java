package com.oplus.melody.ui.base;

import app.fragment.ViewModelBase;

/**
 * Shared parent for the app's view models. It declares no members of its own.
 */
public abstract class BaseViewModel extends ViewModelBase {
}

/*
 * Exposes one observable product card config, as fit detection state, for screens to observe.
 */
package com.oplus.melody.ui.component.fitdetection;

import app.cardconfig.ProductCardConfig;

import com.oplus.melody.ui.base.BaseViewModel;

import app.service.speech.ObservableValue;

public final class FitDetectionViewModel extends BaseViewModel {
    public final ObservableValue<ProductCardConfig> fitDetectionState = new ObservableValue<>();
}

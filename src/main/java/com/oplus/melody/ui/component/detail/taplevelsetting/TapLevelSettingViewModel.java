package com.oplus.melody.ui.component.detail.taplevelsetting;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.CompletableFuture;

import app.cardconfig.ProductCardConfig;

/**
 * The tap level page's state that outlives its views: the download of the earphones' resource in
 * flight (the page starts one only when none is running, LazyInitSupplier 15).
 */
public class TapLevelSettingViewModel extends ViewModel {
    public CompletableFuture<ProductCardConfig> functionFuture;
}

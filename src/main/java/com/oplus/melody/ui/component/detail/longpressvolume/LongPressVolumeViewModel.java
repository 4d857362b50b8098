package com.oplus.melody.ui.component.detail.longpressvolume;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.CompletableFuture;

/**
 * The long-press volume page's state that outlives its views: the guide resource load in flight
 * (LongPressVolumeFragment starts one only when none is running) and whether the first state of
 * the earphones has been shown (the key function page asks before turning the function on only
 * for later states).
 */
public class LongPressVolumeViewModel extends ViewModel {
    public CompletableFuture<?> loadFuture;
    public boolean mHasInitialized;
}

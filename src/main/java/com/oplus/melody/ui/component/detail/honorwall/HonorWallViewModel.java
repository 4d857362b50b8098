package com.oplus.melody.ui.component.detail.honorwall;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.honorwall.HonorWallResource;

/**
 * The honor wall page's state. LambdaDispatcher 11 fills it from the downloaded resource zip:
 * honorResource with what to show, loadState 1 when a resource is there, 3 when none is.
 */
public class HonorWallViewModel extends ViewModel {
    public final MutableLiveData<HonorWallResource> honorResource = new MutableLiveData<>();
    public final MutableLiveData<Integer> loadState = new MutableLiveData<>();
}

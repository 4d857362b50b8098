package com.oplus.melody.ui.component.detail.wearingvideotutorial;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.wellevel.GuideSummary;

/**
 * The wearing tutorial's state: the product's wear guide, which ResourceLoadFunction 0 posts once
 * the guide config of the downloaded control resource has been parsed.
 */
public class WearingVideoTutorialViewModel extends ViewModel {
    public final MutableLiveData<GuideSummary> mWearGuideData = new MutableLiveData<>();
}

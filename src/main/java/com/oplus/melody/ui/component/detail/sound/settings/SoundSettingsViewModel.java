package com.oplus.melody.ui.component.detail.sound.settings;

import com.oplus.melody.ui.base.BaseViewModel;

/**
 * The view model of the sound settings page. The page keeps its settings in the preferences and
 * reads the cache state from ZenModeRepository; it only needs this model to exist (the video
 * duration is measured only once the page has one).
 */
public class SoundSettingsViewModel extends BaseViewModel {
}

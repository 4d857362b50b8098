package com.oplus.melody.ui.component.detail.voiceassist;

import androidx.lifecycle.ViewModel;

/**
 * The voice command page's view model; the page sends its commands through the earphone repository
 * and keeps its state in the fragment.
 */
public class VoiceViewModel extends ViewModel {
}

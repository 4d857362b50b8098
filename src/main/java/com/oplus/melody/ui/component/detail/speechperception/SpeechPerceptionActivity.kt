package com.oplus.melody.ui.component.detail.speechperception

import app.fragment2.FragmentHostActivity

/**
 * Hosts the speech perception page (route /ui/speech_perception); the page's content is not in the tree, so the page shows no fragment.
 */
class SpeechPerceptionActivity : FragmentHostActivity()
